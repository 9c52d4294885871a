/*
 * Holds five online-test states as integer codes 1 to 5 with labels. parse maps a stored code back
 * to its constant, and getEnumValues gives all five in declaration order, which is also ascending
 * code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 在线测试状态
 *
 */
public enum OnlineTestStateEnum implements IDictionary {

    /**
     * 已评阅
     */
    StartAnswerQuestion(1,"已评阅"),
    /**
     * 未评阅
     */
    UnMarked(2,"未评阅"),
    /**
     * 开始答题
     */
    Marked(3,"开始答题"),
    /**
     * 未开始
     */
    NotStarted(4,"未开始"),
    /**
     * 缺考
     */
    LackTest(5,"缺考");

    private int value;
    private String label;

    private OnlineTestStateEnum(int value,String label){
        this.value=value;
        this.label=label;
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
     * The case values mirror the codes given to the constants, so a new state needs both a
     * constant and a matching case here. An unmapped code such as 0 or 6 returns null.
     */
    public static OnlineTestStateEnum parse(int type){
        OnlineTestStateEnum otse;
        switch (type){
            case 1:
                otse =OnlineTestStateEnum.StartAnswerQuestion;
                break;
            case 2:
                otse = OnlineTestStateEnum.UnMarked;
                break;
            case 3:
                otse = OnlineTestStateEnum.Marked;
                break;
            case 4:
                otse = OnlineTestStateEnum.NotStarted;
                break;
            case 5:
                otse = OnlineTestStateEnum.LackTest;
                break;
            default:
                otse = null;
                break;
        }
        return otse;
    }
    /**
     * 封装枚举类所有数据
     */
    public static List<OnlineTestStateEnum> getEnumValues() {
        return Arrays.asList(OnlineTestStateEnum.values());
    }

}
