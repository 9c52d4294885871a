package net.ralrivel.project.wisdom.global;

/**
 * 常量
 */
public class Contants {

    /**
     * 选择题选项字母
     */
    public static final String[] CHOICE_OPTION_LETTER = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * 判断题选项字母（A:正确;B:错误）
     */
    public static final String[] JUDGE_OPTION_LETTER = {"A", "B"};
}
