/*
 * Starts an external command with Runtime.exec and, in runWaitFor, blocks until it exits, then
 * reads only one stream into a CommandResult: standard output when the exit code counts as
 * success, the error stream otherwise. run returns null when exec throws an IOException, and
 * runWaitFor then skips waiting and builds its result with no output.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

import java.io.IOException;

class ShellCommand {
	/**
	 * 运行命令行，返回process处理对象
	 */
	Process run(String[] cmdLineAsStringArray) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmdLineAsStringArray);
		} catch (IOException e) {
			Log.e("Exception while trying to run: "
					+ (Object[]) cmdLineAsStringArray, e);
		}
		return process;
	}

	/**
	 * 等待处理执行完成，并获取处理状态，若处理成功，则返回处理成功时的输入流数据。若处理失败，则返回处理失败时的异常流的数据。
	 */
	CommandResult runWaitFor(String cmdline[]) {
		Boolean success = null;
		String output = null;
		Process process = run(cmdline);
		Integer exitValue = null;
		if (process != null) {
			try {
				try {
					exitValue = Integer.valueOf(process.waitFor());
					// when exitValue is not ZERO, usually we treat the
					// commands as failed, and check output to catch the
					// error.
					if (CommandResult.success(exitValue)) {
						output = Util.convertInputStreamToString(process
								.getInputStream());
					} else {
						output = Util.convertInputStreamToString(process
								.getErrorStream());
					}
				} catch (InterruptedException e) {
					Log.e("Interrupt exception", e);
				}
			} catch (Throwable e) {
				// An unexpected error while waiting or reading still destroys the child process
				// before it propagates; the normal path destroys it after the try.
				Util.destroyProcess(process);
				throw e;
			}
		}
		Util.destroyProcess(process);
		success = CommandResult.success(exitValue);
		return new CommandResult(success, output);
	}
}
