/*
 * Encodes yes as 1 and no as 2, not as 1 and 0, so a stored 0 parses to null rather than False.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum BooleanEnum implements IDictionary {
    True(1, "是"),
    False(2, "否");

    /**
     * The initializer 0 runs before the constructor body, which always overwrites it, so no
     * constant keeps 0.
     */
    private int value = 0;
    private String label;

    private BooleanEnum(int value, String label){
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

    public static BooleanEnum parse(int value) {
        BooleanEnum be = null;
        switch (value) {
            case 1:
                be = True;
                break;
            case 2:
                be = False;
                break;
        }
        return be;
    }

    public static List<BooleanEnum> getEnumValues() {

        return Arrays.asList(BooleanEnum.values());
    }
}
