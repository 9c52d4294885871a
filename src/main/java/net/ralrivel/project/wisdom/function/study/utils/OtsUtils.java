/*
 * Grades exam answers and reshapes question lists. Grouping builds an ordered map from question
 * type name to questions and flattens composite questions into their sub-questions. The compute
 * methods check choice, true/false and blank answers against a question's solution string or
 * answer pairs. The get...Solution methods turn answer ids into option letters by matching option
 * numbers. getPaperQuestionErrorData relies on the isRight flag already stored on each entity
 * instead of grading again.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;

/**
 * 
 * 考试工具类
 */
public class OtsUtils {

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：根据题型名称对题目进行分组并返回 **/
    /** 参数说明： **/
    /** 返 回 值： LinkedHashMap<String,List<PaperQuestionEntity>> **/
    /************************************************************************/
    public static LinkedHashMap<String, List<PaperQuestionEntity>> getExamSplitPaperQuestionEntityList(
            List<PaperQuestionEntity> mPaperQuestionEntityList) {
        // The map keeps keys in the order they are first inserted, so groups come out in the order
        // their first question appears; a null or empty input gives an empty map, never null.
        LinkedHashMap<String, List<PaperQuestionEntity>> mExamSplitPaperQuestionEntityMap = null;
        mExamSplitPaperQuestionEntityMap = new LinkedHashMap<String, List<PaperQuestionEntity>>();

        if (mPaperQuestionEntityList != null && mPaperQuestionEntityList.size() > 0) {
            List<PaperQuestionEntity> typeQuestionList = null;
            for (int i = 0; i < mPaperQuestionEntityList.size(); i++) {
                PaperQuestionEntity mPaperQuestionEntity = mPaperQuestionEntityList.get(i);
                String mQuestionTypename = mPaperQuestionEntity.getQuestionTypeName();

                // A composite question is never stored itself: each of its sub-questions is added
                // under the composite's type name, and a composite with no sub-questions adds no
                // key.
                if (mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    List<PaperQuestionEntity> mSubQuestionList = mPaperQuestionEntity.getsubquestionList();
                    for (int j = 0; j < mSubQuestionList.size(); j++) {
                        if (mExamSplitPaperQuestionEntityMap.containsKey(mQuestionTypename)) {
                            typeQuestionList = mExamSplitPaperQuestionEntityMap.get(mQuestionTypename);
                        } else {
                            typeQuestionList = new ArrayList<PaperQuestionEntity>();
                            mExamSplitPaperQuestionEntityMap.put(mQuestionTypename, typeQuestionList);
                        }
                        typeQuestionList.add(mSubQuestionList.get(j));
                    }
                } else {
                    // Any other question is appended to the list for its own type name, and that
                    // list is created the first time the name is seen.
                    if (mExamSplitPaperQuestionEntityMap.containsKey(mQuestionTypename)) {
                        typeQuestionList = mExamSplitPaperQuestionEntityMap.get(mQuestionTypename);
                    } else {
                        typeQuestionList = new ArrayList<PaperQuestionEntity>();
                        mExamSplitPaperQuestionEntityMap.put(mQuestionTypename, typeQuestionList);
                    }
                    typeQuestionList.add(mPaperQuestionEntity);
                }
            }
        }
        return mExamSplitPaperQuestionEntityMap;
    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：根据计算是否选择的单选题组对 **/
    /** 参数说明： **/
    /** 返 回 值： boolean :返回值为作答正确或错误 **/
    /************************************************************************/
    public static boolean computeSelectionIsRight(PaperQuestionEntity paperQuestionEntity) {
        // Option i is paired with the letter at index i of CHOICE_OPTION_LETTER. The answer is
        // right only if every option whose letter the solution contains is checked and every other
        // option is unchecked. When StringUtil.isEmpty reports the solution empty, the answer is
        // wrong as soon as there is one option, and a question with no options counts as right.
        // Example: if the solution holds the letters of options 0 and 2, exactly those two must be
        // checked, and also checking option 1 makes it wrong.
        boolean isRight = true;
        for (int i = 0; i < paperQuestionEntity.getOptions().size(); i++) {
            PaperOptionEntity paperOptionEntity = paperQuestionEntity.getOptions().get(i);
            if (StringUtil.isEmpty(paperQuestionEntity.getSolution())) {
                isRight = false;

            } else if (paperQuestionEntity.getSolution().contains(Contants.CHOICE_OPTION_LETTER[i])) {
                if (!paperOptionEntity.isChecked()) {
                    isRight = false;
                }
            } else {
                if (paperOptionEntity.isChecked()) {
                    isRight = false;
                }
            }

        }
        return isRight;
    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：根据计算判断是否正确 **/
    /** 参数说明： **/
    /** 返 回 值： boolean :返回值为作答正确或错误 **/
    /************************************************************************/
    public static boolean computeJudgementIsRight(PaperQuestionEntity paperQuestionEntity) {
        // Uses the same rule as computeSelectionIsRight, but options are paired with
        // JUDGE_OPTION_LETTER, so the checked options must be exactly those whose letter the
        // solution contains.
        boolean isRight = true;
        for (int i = 0; i < paperQuestionEntity.getOptions().size(); i++) {
            PaperOptionEntity paperOptionEntity = paperQuestionEntity.getOptions().get(i);
            if (StringUtil.isEmpty(paperQuestionEntity.getSolution())) {
                isRight = false;

            } else if (paperQuestionEntity.getSolution().contains(Contants.JUDGE_OPTION_LETTER[i])) {
                if (!paperOptionEntity.isChecked()) {
                    isRight = false;
                }
            } else {
                if (paperOptionEntity.isChecked()) {
                    isRight = false;
                }
            }

        }
        return isRight;
    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：根据计算填空题是否正确 **/
    /** 参数说明： **/
    /** 返 回 值： boolean :返回值为作答正确或错误 **/
    /************************************************************************/
    public static boolean computeBlankFillingIsRight(PaperQuestionEntity paperQuestionEntity) {
        // Starts false, so a null or empty map of user answers is graded wrong.
        boolean isRight = false;
        Map<Integer, String> userBlankFillingAnswerMap = paperQuestionEntity.getUserBlankFillingAnswer();
        List<OtsAnswerPair> answerPairList = paperQuestionEntity.getAnswerPairList();
        if (userBlankFillingAnswerMap != null && !userBlankFillingAnswerMap.isEmpty()) {
            isRight = true;
            // Each user entry is compared with every answer pair whose id equals the entry key
            // written as a string. The answer is wrong if any such pair's content list lacks the
            // user's text by exact equality. Entries with no matching pair, and pairs the user
            // never filled, do not change the result. Example: {1:"x"} against pair "1" with
            // contents ["x","y"] is right, and {1:"z"} is wrong.
            for (Map.Entry<Integer, String> entry : userBlankFillingAnswerMap.entrySet()) {
                for (OtsAnswerPair otsAnswerPair : answerPairList) {
                    if (otsAnswerPair.getId().equals(String.valueOf(entry.getKey()))) {
                        if (!otsAnswerPair.getContentList().contains(entry.getValue())) {
                            isRight = false;
                            // break only leaves the inner loop; the outer loop keeps going, but
                            // nothing sets isRight back to true.
                            break;
                        }
                    }
                }
            }
        }
        return isRight;
    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：获取单选题答案 **/
    /** 参数说明： **/
    /** 返 回 值： String :返回答案 **/
    /************************************************************************/
    public static String getSingleSelectionSolution(OtsPaperQuestionAnswer ansewr, List<PaperOptionEntity> options) {
        // Appends the letter of each option whose number equals the answer id, in option order; a
        // null answer, or an id that matches no option, gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (ansewr != null) {
            String answerId = ansewr.getId();

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getNumber().equals(answerId)) {
                    sb.append(Contants.CHOICE_OPTION_LETTER[i]);
                }
            }
        }

        return sb.toString();

    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：获取多选题答案 **/
    /** 参数说明： **/
    /** 返 回 值： String :返回答案 **/
    /************************************************************************/
    public static String getMultiSelectionSolution(OtsPaperQuestionAnswer ansewr, List<PaperOptionEntity> options) {
        // Options are scanned in their own order, so the letters follow option order and not the
        // order of the id list. For example, ids for options 2 and 0 give the letter of option 0
        // followed by the letter of option 2.
        StringBuilder sb = new StringBuilder();
        if (ansewr != null) {
            List<String> answerIdList = ansewr.getIdList();

            for (int i = 0; i < options.size(); i++) {
                if (answerIdList.contains(options.get(i).getNumber())) {
                    sb.append(Contants.CHOICE_OPTION_LETTER[i]);
                }
            }
        }

        return sb.toString();

    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：获取判断题答案 **/
    /** 参数说明： **/
    /** 返 回 值： String : 返回值为判断类用户选择A:正确;B错误 **/
    /************************************************************************/
    public static String getJudgementSolution(OtsPaperQuestionAnswer ansewr, List<PaperOptionEntity> options) {
        // Matches options the same way as getSingleSelectionSolution, but takes the letters from
        // JUDGE_OPTION_LETTER.
        StringBuilder sb = new StringBuilder();
        if (ansewr != null) {
            String answerId = ansewr.getId();

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getNumber().equals(answerId)) {
                    sb.append(Contants.JUDGE_OPTION_LETTER[i]);
                }
            }
        }

        return sb.toString();
    }

    /************************************************************************/
    /** 方法类型：public **/
    /** 功能简述：获取错误题型 **/
    /** 参数说明： **/
    /** 返 回 值： ArrayList<PaperQuestionEntity> **/
    /************************************************************************/
    public static ArrayList<PaperQuestionEntity> getPaperQuestionErrorData(List<PaperQuestionEntity> list) {
        // Selection, judgement and blank questions are kept when their stored flag says not right.
        // Essay questions are always kept, and questions of any other type are dropped.
        ArrayList<PaperQuestionEntity> errorQuestionDataList = new ArrayList<PaperQuestionEntity>();
        PaperQuestionEntity mPaperQuestionEntity = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {

            mPaperQuestionEntity = list.get(i);

            if (mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                    || mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()
                    || mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()
                    || mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                if (!mPaperQuestionEntity.isRight())
                    errorQuestionDataList.add(mPaperQuestionEntity);

            } else if (mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                errorQuestionDataList.add(mPaperQuestionEntity);

            } else if (mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                // For a composite, the wrong sub-questions are collected. If there is at least
                // one, a new entity copies the parent's fields and takes only those sub-questions;
                // the parent's own sub-question list is not modified.
                List<PaperQuestionEntity> subQuestionList = new ArrayList<PaperQuestionEntity>();
                int Subsize = mPaperQuestionEntity.getsubquestionList().size();
                PaperQuestionEntity entity;
                for (int j = 0; j < Subsize; j++) {
                    entity = mPaperQuestionEntity.getsubquestionList().get(j);

                    if (!entity.isRight()) {
                        subQuestionList.add(entity);
                    }
                }
                // A composite whose sub-questions are all right is left out entirely, whatever the
                // parent's own isRight flag says.
                if (subQuestionList.size() > 0) {
                    PaperQuestionEntity subpaperQuestionEntity = new PaperQuestionEntity();
                    subpaperQuestionEntity.setIsRight(mPaperQuestionEntity.isRight());
                    subpaperQuestionEntity.setOptions(mPaperQuestionEntity.getOptions());
                    subpaperQuestionEntity.setIndex(mPaperQuestionEntity.getIndex());
                    subpaperQuestionEntity.setScore(mPaperQuestionEntity.getScore());
                    subpaperQuestionEntity.setName(mPaperQuestionEntity.getName());
                    subpaperQuestionEntity.setNumber(mPaperQuestionEntity.getNumber());
                    subpaperQuestionEntity.setQuestionType(mPaperQuestionEntity.getQuestionType());
                    subpaperQuestionEntity.setParentIndex(mPaperQuestionEntity.getParentIndex());
                    subpaperQuestionEntity.setParse(mPaperQuestionEntity.getParse());
                    subpaperQuestionEntity.setQuestionId(mPaperQuestionEntity.getQuestionId());
                    subpaperQuestionEntity.setQuestionType(mPaperQuestionEntity.getQuestionType());
                    subpaperQuestionEntity.setQuestionTypeName(mPaperQuestionEntity.getQuestionTypeName());
                    subpaperQuestionEntity.setSolution(mPaperQuestionEntity.getSolution());
                    subpaperQuestionEntity.setUserShortAnswer(mPaperQuestionEntity.getUserShortAnswer());
                    subpaperQuestionEntity.setsubquestionList(subQuestionList);
                    errorQuestionDataList.add(subpaperQuestionEntity);
                }

            }

        }

        return errorQuestionDataList;

    }

}
