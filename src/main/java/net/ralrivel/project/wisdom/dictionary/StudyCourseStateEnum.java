/*
 * Classifies a course as being learned, not yet learned or already learned, coded 1 to 3 with a
 * label each. parse and getEnumValues convert between codes and constants.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 课程学习状态
 * 1:在学课程
 * 2:未学课程
 * 3:已学课程
 *
 */
public enum StudyCourseStateEnum implements IDictionary {
    Learning(1, "在学课程"),
    /**
     * NotLearn is code 2, between Learning at 1 and Learned at 3. Comparing codes numerically
     * therefore does not follow study progress.
     */
    NotLearn(2, "未学课程"),
    Learned(3, "已学课程");

    private int value;
    private String label;

    StudyCourseStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Codes outside 1 to 3 return null.
     */
    public static StudyCourseStateEnum parse(int value) {
        StudyCourseStateEnum studyCourseState = null;
        switch (value) {
            case 1:
                studyCourseState = StudyCourseStateEnum.Learning;
                break;
            case 2:
                studyCourseState = StudyCourseStateEnum.NotLearn;
                break;
            case 3:
                studyCourseState = StudyCourseStateEnum.Learned;
                break;
            default:
                break;
        }
        return studyCourseState;
    }

    public static List<StudyCourseStateEnum> getEnumValues() {
        return Arrays.asList(StudyCourseStateEnum.values());
    }
}
