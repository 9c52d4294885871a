/*
 * Encodes eight sign-up states as codes from -4 to 3, each with a label. Codes -2 and -1 are
 * not-signed-up states, and 0 means sign-up is open. Codes 1 to 3 are signed-up states under
 * review, rejected or approved. parse maps a code back, and getEnumValues lists all eight in
 * declaration order, from -4 up to 3.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 报名状态
 * -4：入学但未报到
 * -3: 团队组队中
 * -2：未报名，活动人数已满
 * -1：未报名，不能报名（报名未开始 | 报名结束）
 * 0：可以报名
 * 1：已报名，审核中
 * 2：已报名，审核不通过
 * 3：已报名，审核通过
 *
 */
public enum SignUpStateEnum implements IDictionary {
    NotReported(-4, "入学但未报到"),
    TeamPrepare(-3, "团队组队中"),
    NotRegisteredAndNumberIsFull(-2, "未报名，活动人数已满"),
    CanNotRegistered(-1, "未报名，不能报名（报名未开始 | 报名结束）"),
    CanRegister(0, "可以报名"),
    RegisteredAndAuditing(1, "已报名，审核中"),
    RegisteredAndNotPass(2, "已报名，审核不通过"),
    RegisteredAndPass(3, "已报名，审核通过");

    private int value;
    private String label;

    SignUpStateEnum(int value, String label) {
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
     * Negative codes and zero are valid here, so 0 maps to CanRegister rather than null. For
     * example parse(-2) gives NotRegisteredAndNumberIsFull, while parse(4) or parse(-5) give null.
     */
    public static SignUpStateEnum parse(int value) {
        SignUpStateEnum signUpState = null;
        switch (value) {
            case -4:
                signUpState = SignUpStateEnum.NotReported;
                break;
            case -3:
                signUpState = SignUpStateEnum.TeamPrepare;
                break;
            case -2:
                signUpState = SignUpStateEnum.NotRegisteredAndNumberIsFull;
                break;
            case -1:
                signUpState = SignUpStateEnum.CanNotRegistered;
                break;
            case 0:
                signUpState = SignUpStateEnum.CanRegister;
                break;
            case 1:
                signUpState = SignUpStateEnum.RegisteredAndAuditing;
                break;
            case 2:
                signUpState = SignUpStateEnum.RegisteredAndNotPass;
                break;
            case 3:
                signUpState = SignUpStateEnum.RegisteredAndPass;
                break;
            default:
                break;
        }
        return signUpState;
    }

    public static List<SignUpStateEnum> getEnumValues() {
        return Arrays.asList(SignUpStateEnum.values());
    }
}
