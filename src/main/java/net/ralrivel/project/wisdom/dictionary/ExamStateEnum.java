/*
 * Gives each exam state an int code from 1 to 5 and a display label; parse maps a stored code back
 * to its state, and getEnumValues returns all states in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 考试状态类型
 */
public enum ExamStateEnum implements IDictionary {
    Comments(1, "已评阅"),
    UnComments(2, "待评分"),
    NotStarted(3, "未开始"),
    UnFinished(4, "未完成"),
    Ended(5, "已结束");

    /**
     * The fields are final, so each constant's code and label stay fixed after construction.
     */
    private final int value;
    private final String label;

    private ExamStateEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Codes outside 1 to 5 match no case and return null, so callers must check the result before
     * using it.
     */
    public static ExamStateEnum parse(int value){
        ExamStateEnum examStateEnum = null;
        switch (value) {
            case 1:
                examStateEnum = Comments;
                break;
            case 2:
                examStateEnum = UnComments;
                break;
            case 3:
                examStateEnum = NotStarted;
                break;
            case 4:
                examStateEnum = UnFinished;
                break;
            case 5:
                examStateEnum = Ended;
                break;
        }
        return examStateEnum;
    }

    public static List<ExamStateEnum>getEnumValues() {
        return Arrays.asList(ExamStateEnum.values());
    }
}
