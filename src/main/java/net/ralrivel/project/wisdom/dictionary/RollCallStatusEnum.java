/*
 * Maps the four roll-call statuses (present, absent, late, on leave) to integer codes 1 to 4, each
 * with a display label, and converts codes back. parse turns a stored code into its constant.
 * getValue and getLabel give the IDictionary view. Two list methods each return every constant in
 * declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 签到状态
 * 1:已到
 * 2:缺勤
 * 3:迟到
 * 4:请假
 *
 */
public enum RollCallStatusEnum implements IDictionary {
    Attend(1, "已到"),
    Absence(2, "缺勤"),
    Late(3, "迟到"),
    Leave(4, "请假");

    private int value;
    private String label;

    RollCallStatusEnum(int value, String label) {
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
     * Each code from 1 to 4 has its own case; for example parse(3) gives Late. Any other code,
     * such as 0, falls to default and returns null, so callers must check for null.
     */
    public static RollCallStatusEnum parse(int value) {
        RollCallStatusEnum rollCallStatus = null;
        switch (value) {
            case 1:
                rollCallStatus = RollCallStatusEnum.Attend;
                break;
            case 2:
                rollCallStatus = RollCallStatusEnum.Absence;
                break;
            case 3:
                rollCallStatus = RollCallStatusEnum.Late;
                break;
            case 4:
                rollCallStatus = RollCallStatusEnum.Leave;
                break;
            default:
                break;
        }
        return rollCallStatus;
    }

    /**
     * Builds a new, modifiable ArrayList on every call, so one caller can add or remove entries
     * without changing what another caller gets.
     */
    public static List<RollCallStatusEnum> getRollCallStatusList() {
        List<RollCallStatusEnum> rollCallStatusList = new ArrayList<>();
        rollCallStatusList.add(Attend);
        rollCallStatusList.add(Absence);
        rollCallStatusList.add(Late);
        rollCallStatusList.add(Leave);
        return rollCallStatusList;
    }

    /**
     * Arrays.asList over values() gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<RollCallStatusEnum> getEnumValues() {
        return Arrays.asList(RollCallStatusEnum.values());
    }
}
