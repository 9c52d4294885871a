/*
 * Lists the activity types available in a course, reusing nine codes from ActivityTypeEnum (1, 2,
 * 4, 7, 11, 12, 97, 98, 99). Some labels differ there, such as question-and-answer for 98 and
 * small-group discussion for 12. Codes 3, 5, 6, 8, 9 and 13 have no constant here.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum CourseActivityTypeEnum implements IDictionary {
    GVideo(1,"音视频资源"),
    Etext(2,"文本资源"),
    Webpage(4,"网页资源"),
    Exam3(7,"在线练习"),
    Discuss(11,"主题讨论"),
    GroupDiscuss(12,"小组讨论"),
    TEST(97,"随堂练习"),
    Question(98,"问答"),
    Signin(99,"签到");

    private int value;
    private String label;
    private CourseActivityTypeEnum(int value,String label){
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

    public static CourseActivityTypeEnum parse(int value){
        // The result starts as GVideo and the switch has no default. Any unmatched code, such as 3
        // or 5, therefore parses to GVideo instead of null, unlike the other parse methods in this
        // package.
        CourseActivityTypeEnum cate = CourseActivityTypeEnum.GVideo;
        switch (value){
            case 1 : cate = CourseActivityTypeEnum.GVideo;
                break;
            case 2 : cate = CourseActivityTypeEnum.Etext;
                break;
            case 4 : cate = CourseActivityTypeEnum.Webpage;
                break;
            case 7 : cate = CourseActivityTypeEnum.Exam3;
                break;
            case 11 : cate = CourseActivityTypeEnum.Discuss;
                break;
            case 12 : cate = CourseActivityTypeEnum.GroupDiscuss;
                break;
            case 97 : cate = CourseActivityTypeEnum.TEST;
                break;
            case 98 : cate = CourseActivityTypeEnum.Question;
                break;
            case 99 : cate = CourseActivityTypeEnum.Signin;
                break;
        }
        return cate;
    }


    /**
     * Lists the nine constants in declaration order, which is also ascending code order.
     */
    public static List<CourseActivityTypeEnum> getEnumValues() {
        return Arrays.asList(CourseActivityTypeEnum.values());
    }
}
