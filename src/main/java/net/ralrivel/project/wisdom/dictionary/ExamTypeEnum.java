/*
 * Enumerates exam formats with int codes from 0 to 7 and display labels; parse turns a stored code
 * into its format, and getEnumValues returns all eight in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 考试类型
 */
public enum ExamTypeEnum implements IDictionary {
    /**
     * Codes start at 0, unlike several other dictionaries here that start at 1, so 0 is a valid
     * code meaning OpenBookExam.
     */
    OpenBookExam(0, "开卷"),
    ClosedBookExam(1, "闭卷"),
    SemiClosedBookExam(2, "半闭卷"),
    OnlineExam(3, "在线考试"),
    TestMode(4, "A4模式"),
    HearingTest(5, "听力"),
    OralExam(6, "口语"),
    GuitarLessons(7, "结课作业");

    private final int value;
    private final String label;

    private ExamTypeEnum(int value, String label) {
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
     * Each case repeats a constructor value; a code such as 8 or -1 matches nothing, and the
     * method returns null.
     */
    public static ExamTypeEnum parse(int value) {
        ExamTypeEnum examTypeEnum = null;
        switch (value) {
            case 0:
                examTypeEnum = OpenBookExam;
                break;
            case 1:
                examTypeEnum = ClosedBookExam;
                break;
            case 2:
                examTypeEnum = SemiClosedBookExam;
                break;
            case 3:
                examTypeEnum = OnlineExam;
                break;
            case 4:
                examTypeEnum = TestMode;
                break;
            case 5:
                examTypeEnum = HearingTest;
                break;
            case 6:
                examTypeEnum = OralExam;
                break;
            case 7:
                examTypeEnum = GuitarLessons;
                break;
        }
        return examTypeEnum;
    }

    /**
     * The list is backed by a new array from values() on each call and is fixed in size.
     */
    public static List<ExamTypeEnum> getEnumValues() {
        return Arrays.asList(ExamTypeEnum.values());
    }
}
