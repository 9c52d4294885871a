/*
 * Distinguishes required courses (code 1) from optional ones (code 2), with Chinese labels exposed
 * through IDictionary.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 课程类型:1=必修、2=选修
 */
public enum CourseTypeEnum implements IDictionary {
    RequiredCourse(1, "必修"),
    OptionalCourse(2, "选修");

    /**
     * Stored as a boxed Integer but assigned from a primitive int in the constructor. It is
     * therefore never null when getValue unboxes it.
     */
    private final Integer value;
    private final String label;

    private CourseTypeEnum(int value, String label) {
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
     * Returns null for any code other than 1 or 2. The default branch adds no other behavior.
     */
    public static CourseTypeEnum parse(int value) {
        CourseTypeEnum cte = null;
        switch (value) {
            case 1:
                cte = RequiredCourse;
                break;
            case 2:
                cte = OptionalCourse;
                break;
            default:
                break;
        }
        return cte;
    }

    public static List<CourseTypeEnum> getEnumValues() {

        return Arrays.asList(CourseTypeEnum.values());
    }
}
