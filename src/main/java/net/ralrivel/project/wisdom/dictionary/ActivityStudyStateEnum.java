/*
 * Gives three study states of an activity, codes 1 to 3, with Chinese labels for not started, in
 * progress and finished. Unlike ActivityStateEnum, numbering starts at 1, so a stored 0 has no
 * constant here and parse returns null for it.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动学习状态枚举
 *
 */
public enum ActivityStudyStateEnum implements IDictionary {
    UnStart(1,"未开始"),
    Processing(2,"进行中"),
    Finished(3,"已结束");

    private int value;
    private String label;

    private ActivityStudyStateEnum(int value,String label){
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
     * Returns null for any code outside 1 to 3.
     */
    public static ActivityStudyStateEnum parse(int value) {
        ActivityStudyStateEnum asse =null;
        switch (value){
            case 1 :
                asse =UnStart;
                break;
            case 2 :
                asse =Processing;
                break;
            case 3 :
                asse =Finished;
                break;
        }
        return asse;
    }

    public static List<ActivityStudyStateEnum> getEnumValues() {
        return Arrays.asList(ActivityStudyStateEnum.values());
    }
}
