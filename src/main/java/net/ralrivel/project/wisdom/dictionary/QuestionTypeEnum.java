/*
 * Eleven question types, each with an integer code 1 to 11, a display label and an ext string
 * equal to the constant's name. Three lookups resolve a constant: parse by code,
 * getQuestionTypeEnumByExt by ext text and getQuestionTypeEnumByLabel by label. All three return
 * null when nothing matches. The fields are final, so the constants cannot change after creation.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 题目类型
 */
public enum QuestionTypeEnum implements IDictionary {

    /**
     * 单选题(1,"单选题"),
     */
    SingleSelection(1, "单选题", "SingleSelection"),
    /**
     * 多选题(2,"多选题")
     */
    MultiSelection(2, "多选题", "MultiSelection"),
    /**
     * 填空题(3,"填空题")
     */
    BlankFilling(3, "填空题", "BlankFilling"),
    /**
     * 判断题(4,"判断题")
     */
    Judgement(4, "判断题", "Judgement"),
    /**
     * 判断改错
     */
    JudgementCorrectsMistakes(5, "判断改错", "JudgementCorrectsMistakes"),
    /**
     * 简答题(6,"简答题")
     */
    EssayQuestion(6, "简答题", "EssayQuestion"),
    /**
     * 作文题
     */
    Composition(7, "作文题", "Composition"),
    /**
     * 完形填空
     */
    ClozeTest(8, "完形填空", "ClozeTest"),
    /**
     * 阅读理解
     */
    ReadingComprehension(9, "阅读理解", "ReadingComprehension"),
    /**
     * 交际用语
     */
    Conversation(10, "交际用语", "Conversation"),
    /**
     * 复合题
     */
    Composite(11, "复合题", "Composite");


    private final int value;
    private final String label;
    /**
     * Holds the same text as the constant's name(), so getQuestionTypeEnumByExt behaves like
     * valueOf, except that an unknown name gives null instead of throwing
     * IllegalArgumentException.
     */
    private final String ext;

    QuestionTypeEnum(int value, String label, String ext) {
        this.value = value;
        this.label = label;
        this.ext = ext;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getExt() {
        return ext;
    }

    public static QuestionTypeEnum parse(int qution) {
        QuestionTypeEnum qte;
        // Maps 1 to 11 in declaration order; for example, parse(9) gives ReadingComprehension,
        // while 0 or 12 give null.
        switch (qution) {
            case 1:
                qte = QuestionTypeEnum.SingleSelection;
                break;
            case 2:
                qte = QuestionTypeEnum.MultiSelection;
                break;
            case 3:
                qte = QuestionTypeEnum.BlankFilling;
                break;
            case 4:
                qte = QuestionTypeEnum.Judgement;
                break;
            case 5:
                qte = QuestionTypeEnum.JudgementCorrectsMistakes;
                break;
            case 6:
                qte = QuestionTypeEnum.EssayQuestion;
                break;
            case 7:
                qte = QuestionTypeEnum.Composition;
                break;
            case 8:
                qte = QuestionTypeEnum.ClozeTest;
                break;
            case 9:
                qte = QuestionTypeEnum.ReadingComprehension;
                break;
            case 10:
                qte = QuestionTypeEnum.Conversation;
                break;
            case 11:
                qte = QuestionTypeEnum.Composite;
                break;
            default:
                qte = null;
                break;
        }
        return qte;
    }

    public static QuestionTypeEnum getQuestionTypeEnumByExt(String ext) {

        // Linear scan over the eleven constants. equals is called on the stored ext, so a null
        // argument returns null rather than throwing, and the match is case-sensitive, so
        // "clozetest" finds nothing.
        for (QuestionTypeEnum qte : QuestionTypeEnum.values()) {
            if (qte.getExt().equals(ext)) {
                return qte;
            }
        }
        return null;
    }

    public static QuestionTypeEnum getQuestionTypeEnumByLabel(String label) {

        // Same scan on labels. The labels are all distinct, so at most one constant can match and
        // the scan order does not change the result.
        for (QuestionTypeEnum qte : QuestionTypeEnum.values()) {
            if (qte.getLabel().equals(label)) {
                return qte;
            }
        }
        return null;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<QuestionTypeEnum> getEnumValues() {
        return Arrays.asList(QuestionTypeEnum.values());
    }
}
