/*
 * Catalogs activity types, each with a numeric code, a Chinese label and a short type name. Codes
 * are resolved through a static map built once when the enum class loads. Codes are not
 * contiguous: 10 is unused, and the last three sit at 97 to 99.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;

public enum ActivityTypeEnum  implements IDictionary {
    Video(1,"音视频资源","video"),
    Etext(2,"文本资源","etext"),
    Efile(3,"下载类资源","efile"),
    Webpage(4,"网页资源","webpage"),
    Exam1(5,"在线考试","exam"),
    Exam2(6,"在线作业","exam"),
    Exam3(7,"在线练习","exam"),
    Exam4(8,"模拟考试","exam"),
    Offline(9,"线下活动","offline"),
    Discuss(11,"主题讨论","discuss"),
    TeamDiscuss(12,"分组讨论","discuss"),
    Homework(13,"命题作业","homework"),
    Test(97,"随堂练习","test"),
    Question(98,"提问","question"),
    Rollcall(99,"签到","rollcall");

    /**
     * Java initializes the enum constants first, then this field, then the static block below. The
     * map is therefore filled from every constant before parse can run.
     */
    private static Map<Integer,ActivityTypeEnum> cache = new HashMap<>();

    static {
        for (ActivityTypeEnum ate : ActivityTypeEnum.getEnumValues()) {
            cache.put(ate.getValue(), ate);
        }
    }

    private final int value;
    private final String label;
    /**
     * Not unique: the four exam types share exam and both discussion types share discuss, so this
     * value cannot identify a single constant.
     */
    private final String name;

    private ActivityTypeEnum(int value, String label, String name){
        this.value = value;
        this.label = label;
        this.name = name;
    }
    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    /**
     * True only for codes 5 to 8, the four constants whose name is exam.
     */
    public boolean isExam() {
        return (this.value==ActivityTypeEnum.Exam1.value
                ||this.value==ActivityTypeEnum.Exam2.value
                ||this.value==ActivityTypeEnum.Exam3.value
                ||this.value==ActivityTypeEnum.Exam4.value);
    }

    /**
     * Returns null for an unused code such as 10.
     */
    public static ActivityTypeEnum parse(int value) {

        return cache.get(value);
    }

    public static ActivityTypeEnum parse(String s) {
        if(StringUtil.isNotEmpty(s)){
            // Integer.valueOf throws NumberFormatException for non-numeric text such as "abc".
            // Input that StringUtil.isNotEmpty rejects returns null instead.
            return cache.get(Integer.valueOf(s));
        }

        return null;
    }

    public static List<ActivityTypeEnum> getEnumValues() {
        return Arrays.asList(ActivityTypeEnum.values());
    }
}
