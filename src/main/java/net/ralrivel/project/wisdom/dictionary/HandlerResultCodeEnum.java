/*
 * Maps remote-request result codes to constants, and each constant carries an int value, a label
 * and a string detail code. The value and the detail code are two numbering schemes for the same
 * outcome, and they are always two apart: the detail code is the value minus 2, written as text.
 * parse(int) looks up by value and falls back to the error constant. parse(String) looks up by
 * detail code and returns null when nothing matches. Callers that hold a detail code from a
 * response use the string overload, and code that stores the int uses the other.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 远程请求响应码枚举
 */
public enum HandlerResultCodeEnum implements IDictionary{

    /**
     * 系统处理错误
     */
    UNKNOWN_ERROR(1,"系统处理错误","-1"),
    /**
     * 系统处理正常
     */
    DETAIL_SUCCESS(2,"系统处理正常","0"),
    /**
     * 服务不存在
     */
    NOT_FIND_SERVICE(3,"服务不存在","1"),
    /**
     * 互动活动已结束
     */
    INTERACTION_FINISHED(4,"互动活动已结束","2"),
    /**
     * 课堂已结束
     */
    CLASSROOM_RECORD_FINISHED(5,"课堂已结束","3"),
    /**
     * 租户无效
     */
    INVALID_TENANT(6,"租户无效","4"),
    /**
     * 参数不合法
     */
    INVALID_PARAMETER(7,"参数不合法","5"),
    /**
     * 没有课堂
     */
    INVALID_CLASSROOM_RECORD(8,"没有课堂","6"),
    /**
     * 老师没有开始上课
     */
    NOT_EXISTED_CLASSROOM_RECORD(9,"老师没有开始上课","7"),
    /**
     * 考试未开始
     */
    TEST_NOT_STARTED(10,"考试未开始","8"),
    /**
     * 考试已结束
     */
    TEST_EXPIRED(11,"考试已结束","9");

    //值
    private int value;
    //名意
    private String label;
    //详细码
    private String detailCode;

    /**
     * Nothing enforces the offset between value and detailCode, so a new constant must keep it by
     * hand; value 12 would pair with "10".
     */
    HandlerResultCodeEnum(int value, String label, String detailCode) {
        this.value = value;
        this.label = label;
        this.detailCode = detailCode;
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
     * Here INVALID_PARAMETER gives "5", whose value is 7, so the two must not be mixed up;
     * parse("7") returns TEST_NOT_STARTED, not INVALID_PARAMETER.
     */
    public String getDetailCode() {
        return detailCode;
    }

    /**
     * 通过value获得枚举HandlerResultCodeEnum
     *
     * @param handlerResultCode
     * @return
     */
    public static HandlerResultCodeEnum parse(int handlerResultCode) {
        // Any value outside 1–11 ends at the empty default and returns UNKNOWN_ERROR, not null, so
        // parse(0) or parse(12) is treated as a system error.
        HandlerResultCodeEnum hrce = UNKNOWN_ERROR;
        switch (handlerResultCode) {
            case 1:
                hrce = UNKNOWN_ERROR;
                break;
            case 2:
                hrce = DETAIL_SUCCESS;
                break;
            case 3:
                hrce = NOT_FIND_SERVICE;
                break;
            case 4:
                hrce = INTERACTION_FINISHED;
                break;
            case 5:
                hrce = CLASSROOM_RECORD_FINISHED;
                break;
            case 6:
                hrce = INVALID_TENANT;
                break;
            case 7:
                hrce = INVALID_PARAMETER;
                break;
            case 8:
                hrce = INVALID_CLASSROOM_RECORD;
                break;
            case 9:
                hrce = NOT_EXISTED_CLASSROOM_RECORD;
                break;
            case 10:
                hrce = TEST_NOT_STARTED;
                break;
            case 11:
                hrce = TEST_EXPIRED;
                break;
            default:
                break;
        }
        return hrce;
    }

    /**
     * 通过详细码获得枚举HandlerResultCodeEnum
     *
     * @param name
     * @return
     */
    public static HandlerResultCodeEnum parse(String name) {
        // The chain compares against detail codes, not labels, and tries them in declaration order
        // until one matches. The comparison is exact text, so "05" or " 5" gives null, as do null
        // and any code not in "-1" to "9". For example, "0" gives DETAIL_SUCCESS.
        return UNKNOWN_ERROR.getDetailCode().equals(name) ? UNKNOWN_ERROR :
                DETAIL_SUCCESS.getDetailCode().equals(name) ? DETAIL_SUCCESS :
                        NOT_FIND_SERVICE.getDetailCode().equals(name) ? NOT_FIND_SERVICE :
                                INTERACTION_FINISHED.getDetailCode().equals(name) ? INTERACTION_FINISHED :
                                        CLASSROOM_RECORD_FINISHED.getDetailCode().equals(name) ? CLASSROOM_RECORD_FINISHED :
                                                INVALID_TENANT.getDetailCode().equals(name) ? INVALID_TENANT :
                                                        INVALID_PARAMETER.getDetailCode().equals(name) ? INVALID_PARAMETER :
                                                                INVALID_CLASSROOM_RECORD.getDetailCode().equals(name) ? INVALID_CLASSROOM_RECORD :
                                                                        NOT_EXISTED_CLASSROOM_RECORD.getDetailCode().equals(name) ? NOT_EXISTED_CLASSROOM_RECORD :
                                                                                TEST_NOT_STARTED.getDetailCode().equals(name) ? TEST_NOT_STARTED :
                                                                                        TEST_EXPIRED.getDetailCode().equals(name) ? TEST_EXPIRED : null;
    }

    /**
     * 获取 HandlerResultCodeEnum 枚举类的数据集合
     *
     * @return
     */
    public static List<HandlerResultCodeEnum> getEnumValues() {
        // The list is a fixed-size view over a new copy of values(), in declaration order, which
        // is also value order 1 to 11.
        return Arrays.asList(HandlerResultCodeEnum.values());
    }
}
