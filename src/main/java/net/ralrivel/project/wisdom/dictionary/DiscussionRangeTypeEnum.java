/*
 * Selects which discussions a management view covers, all of them (code 1) or only the user's own
 * (code 2), with Chinese labels exposed through IDictionary.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 区分讨论管理的范围 1:全部 2:我的
 */
public enum DiscussionRangeTypeEnum implements IDictionary {
    All(1, "全部"),
    Mine(2, "我的");


    private final int value;
    private final String label;

    DiscussionRangeTypeEnum(int value, String label) {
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
     * Any code other than 1 or 2 returns null, so callers need their own fallback range.
     */
    public static DiscussionRangeTypeEnum parse(int value) {
        DiscussionRangeTypeEnum drte = null;
        switch (value) {
            case 1:
                drte = All;
                break;
            case 2:
                drte = Mine;
                break;
        }
        return drte;
    }


    public static List<DiscussionRangeTypeEnum> getEnumValues() {
        return Arrays.asList(DiscussionRangeTypeEnum.values());
    }
}
