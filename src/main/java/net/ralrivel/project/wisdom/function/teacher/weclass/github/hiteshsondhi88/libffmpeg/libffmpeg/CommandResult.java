/*
 * Pairs a command's success flag with its output; success counts only a non-null exit value of 0
 * as success.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

/**
 * 一次命令行执行的结果：是否成功及输出文本
 */
class CommandResult {
    final String output;
    final boolean success;

    CommandResult(boolean success, String output) {
        this.success = success;
        this.output = output;
    }

    static boolean success(Integer exitValue) {
        return exitValue != null && exitValue == 0;
    }
}
