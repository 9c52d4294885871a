/*
 * Converts question data from the OTS paper model, and teacher lesson-evaluation data, into
 * PaperQuestionEntity objects for papers and exams. The public entry points read each question's
 * answer-mode string and match it against the ext code of a QuestionTypeEnum constant. They then
 * pass the question, with that enum's numeric value, to one private converter. That converter
 * fills the common fields and then the type-specific options, solutions, answer pairs or
 * sub-questions. Options come from a shared helper, and OtsUtils resolves choice and judgement
 * solutions from the OTS answer and the converted options. The class holds no state and every
 * method is static.
 */
package net.ralrivel.project.wisdom.function.study.convert;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsAnswerArea;
import net.ralrivel.project.wisdom.entity.OtsOptionChoice;
import net.ralrivel.project.wisdom.entity.OtsPaper;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestionAnswer;
import net.ralrivel.project.wisdom.entity.OtsPsOutputDto;
import net.ralrivel.project.wisdom.entity.OtsSubQuestion;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingOptionEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingQuestionEntity;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * OTS试卷数据转换帮助类
 */
public class OtsDataConvert {
    
    /**
     * 将题目OTS选项转换为 试卷/考试实体中的选项对象
     * @param answerArea
     * @return
     */
    private static List<PaperOptionEntity> convertOtsAnswerArea2PaperOptionEntity(OtsAnswerArea answerArea) {
        // Always returns a list, empty when the answer area or its option list is null or empty,
        // so callers can set it on an entity without a null check. Each OTS option's id becomes
        // the option number and its content the option name, kept in input order.
        List<PaperOptionEntity> options = new ArrayList<PaperOptionEntity>();
        if (answerArea != null) {
            List<OtsOptionChoice> optionChoices = answerArea.getOptionList();
            if(optionChoices != null && !optionChoices.isEmpty()) {
                for (OtsOptionChoice otsOptionChoice : optionChoices) {
                    PaperOptionEntity paperOptionEntity = new PaperOptionEntity();
                    paperOptionEntity.setNumber(otsOptionChoice.getId());
                    paperOptionEntity.setName(otsOptionChoice.getContent());
                    options.add(paperOptionEntity);
                }
            }
        }
        return options;
    }
    
    /**
     * OTS试卷题目对象转换为试卷/考试实体中的题目对象
     * @param paperQuestion 题目
     * @param questionType 题目类型
     * @param index 复合题在列表中的序号，其他题型为-1
     * @return
     */
    private static PaperQuestionEntity convertOtsPaperQuestion2PaperQuestionEntity(
            OtsPaperQuestion paperQuestion, int questionType, int index) {
        // Copies the fields shared by every type, then fills type-specific data chosen by the
        // numeric questionType; a type that matches no branch keeps only these shared fields. The
        // index argument is stored as the parent index, so the -1 passed for non-composite
        // questions marks a question that has no composite position.
        PaperQuestionEntity paperQuestionEntity = new PaperQuestionEntity();
        paperQuestionEntity.setQuestionId(paperQuestion.getQuestionId());
        paperQuestionEntity.setScore(paperQuestion.getScore());
        paperQuestionEntity.setQuestionType(questionType);
        paperQuestionEntity.setQuestionTypeName(paperQuestion.getQuestiontypename());
        paperQuestionEntity.setNumber(paperQuestion.getSequenceNumber());
        paperQuestionEntity.setName(paperQuestion.getStem());
        paperQuestionEntity.setParse(paperQuestion.getSolvingProcess());
        paperQuestionEntity.setParentIndex(index);
        if (questionType == QuestionTypeEnum.SingleSelection.getValue() 
                || questionType == QuestionTypeEnum.MultiSelection.getValue()
                || questionType == QuestionTypeEnum.Judgement.getValue()) {// 单选题、多选题或判断题
            // Options are converted before the solution because OtsUtils resolves the solution
            // against this converted option list.
            List<PaperOptionEntity> options = convertOtsAnswerArea2PaperOptionEntity(paperQuestion.getAnswerArea());
            paperQuestionEntity.setOptions(options);
            if (questionType == QuestionTypeEnum.SingleSelection.getValue()) {
                paperQuestionEntity.setSolution(
                        OtsUtils.getSingleSelectionSolution(paperQuestion.getAnswer(), options));
            } else if (questionType == QuestionTypeEnum.MultiSelection.getValue()) {
                paperQuestionEntity.setSolution(
                        OtsUtils.getMultiSelectionSolution(paperQuestion.getAnswer(), options));
            } else if (questionType == QuestionTypeEnum.Judgement.getValue()) {
                paperQuestionEntity.setSolution(
                        OtsUtils.getJudgementSolution(paperQuestion.getAnswer(), options));
            }
        } else if (questionType == QuestionTypeEnum.EssayQuestion.getValue()) {// 问答题
            paperQuestionEntity.setParse(paperQuestion.getSolvingProcess());
            // An essay question without an answer object keeps a null solution instead of failing.
            OtsPaperQuestionAnswer otsPaperQuestionAnswer = paperQuestion.getAnswer();
            if (otsPaperQuestionAnswer != null) {
                paperQuestionEntity.setSolution(otsPaperQuestionAnswer.getContent());
            }
        } else if (questionType == QuestionTypeEnum.Composite.getValue()) {// 复合题
            List<OtsSubQuestion> otsSubQuestions = paperQuestion.getSubqustionList();
            List<PaperQuestionEntity> subQuestions = new ArrayList<PaperQuestionEntity>();
            // i counts only the sub-questions kept after the answer-mode check, so sub indexes
            // stay contiguous: sub modes single, empty, blank-filling give indexes 0 and 1. The
            // sub-question list is iterated directly and must be non-null.
            int i = 0;
            for (OtsSubQuestion otsSubQuestion : otsSubQuestions) {
                // A sub-question without an answer mode is dropped entirely and does not use up an
                // index.
                if (StringUtil.isEmpty(otsSubQuestion.getAnswerMode())) {
                    continue;
                }
                PaperQuestionEntity subQuestion = new PaperQuestionEntity();
                subQuestion.setQuestionId(otsSubQuestion.getQuestionId());
                subQuestion.setScore(otsSubQuestion.getScore());
                // Every sub-question records the composite's own index, linking it back to the
                // parent's position in the converted list.
                subQuestion.setParentIndex(index);
                subQuestion.setIndex(i);
                // Stays -1 when the answer mode matches none of the four supported sub-question
                // types; such a sub-question is still added, with its shared fields but no
                // options, solution or answer pairs.
                int subQuestionType = -1;
                if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                    subQuestionType = QuestionTypeEnum.SingleSelection.getValue();
                    List<PaperOptionEntity> options = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                    subQuestion.setOptions(options);
                    subQuestion.setSolution(
                            OtsUtils.getSingleSelectionSolution(otsSubQuestion.getAnswer(), options));
                }else if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                    subQuestionType = QuestionTypeEnum.MultiSelection.getValue();
                    List<PaperOptionEntity> options = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                    subQuestion.setOptions(options);
                    subQuestion.setSolution(
                            OtsUtils.getMultiSelectionSolution(otsSubQuestion.getAnswer(), options));
                } else if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                    subQuestionType = QuestionTypeEnum.Judgement.getValue();
                    List<PaperOptionEntity> options = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                    subQuestion.setOptions(options);
                    subQuestion.setSolution(
                            OtsUtils.getJudgementSolution(otsSubQuestion.getAnswer(), options));
                } else if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
                    subQuestionType = QuestionTypeEnum.BlankFilling.getValue();
                    // Blank-filling sub-questions carry the answer's pair list instead of options,
                    // so the answer must be non-null here.
                    subQuestion.setAnswerPairList(otsSubQuestion.getAnswer().getPairList());
                }
                subQuestion.setQuestionType(subQuestionType);
                // The numeric sequence is turned into a string for the number field, e.g. 3
                // becomes "3".
                subQuestion.setNumber(String.valueOf(otsSubQuestion.getSequence()));
                subQuestion.setName(otsSubQuestion.getStem());
                subQuestion.setParse(otsSubQuestion.getSolvingProcess());
                subQuestions.add(subQuestion);
                i++;
            }
            paperQuestionEntity.setsubquestionList(subQuestions);
        } else if (questionType == QuestionTypeEnum.BlankFilling.getValue()) { // 填空题
            // Top-level blank-filling questions also need a non-null answer to read the pair list
            // from.
            paperQuestionEntity.setAnswerPairList(paperQuestion.getAnswer().getPairList());
        }
        return paperQuestionEntity;
    }
    
    /**
     * OTS复合题子题对象转换为试卷/考试实体中的题目对象
     * @param subquestion 题目
     * @param questionType 题目类型
     * @return
     */
    public static PaperQuestionEntity convertOtsSubQuestion2PaperQuestionEntity(
            OtsSubQuestion subquestion, int questionType) {
        // Unlike the private converter, this sets options only for single selection and sets no
        // solution, parent index or question type name; other types get only the shared fields. It
        // reads the sequence-number field, not the numeric sequence used for sub-questions built
        // during composite conversion.
        PaperQuestionEntity paperQuestionEntity = new PaperQuestionEntity();
        paperQuestionEntity.setQuestionId(subquestion.getQuestionId());
        paperQuestionEntity.setScore(subquestion.getScore());
        paperQuestionEntity.setQuestionType(questionType);
        paperQuestionEntity.setNumber(subquestion.getSequenceNumber());
        paperQuestionEntity.setName(subquestion.getStem());
        paperQuestionEntity.setParse(subquestion.getSolvingProcess());
        
        if (questionType == QuestionTypeEnum.SingleSelection.getValue()) {// 单选题
            paperQuestionEntity.setOptions(convertOtsAnswerArea2PaperOptionEntity(subquestion.getAnswerArea()));
        }
        return paperQuestionEntity;
    }

    /**
     * 将OTS试卷对象转换为试卷实体对象集合
     * @param paper OTS试卷对象
     * @return
     */
    public static List<PaperQuestionEntity> otsDataConvert2List(OtsPaper paper) {
        // Flattens the questions of every PS output group into one list, in group order and then
        // question order; a null or empty group list gives an empty result.
        List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
        // PS分类类型集合
        List<OtsPsOutputDto> otsProcessOutputs = paper.getPsOutputDto();
        if (otsProcessOutputs != null && !otsProcessOutputs.isEmpty()) {
            // i is the question's position across all groups and is counted for every question,
            // including those whose answer mode matches no branch and are left out. With groups
            // [single, composite] and [composite], the two composites get indexes 1 and 2. It
            // equals the position in the result only while every mode is recognized.
            int i = 0;
            for (OtsPsOutputDto outputDto : otsProcessOutputs) {
                List<OtsPaperQuestion> paperQuestions = outputDto.getPaperQuestionList();
                if (paperQuestions != null && !paperQuestions.isEmpty()) {
                    for (OtsPaperQuestion paperQuestion : paperQuestions) {
                        // The answer mode must be non-null because equals is called on it; a mode
                        // matching no ext code leaves the question out of the list.
                        if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.SingleSelection.getValue(), -1));
                        } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.MultiSelection.getValue(), -1));
                        } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.Judgement.getValue(), -1));
                        } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.Composite.getValue(), i));
                        } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.EssayQuestion.getValue(), -1));
                        } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                                    paperQuestion, QuestionTypeEnum.BlankFilling.getValue(), -1));
                        }
                        i++;
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * 将OTS试卷题目对象转换为试卷实体对象集合
     * @param questions OTS试卷题目集合
     * @return
     */
    public static List<PaperQuestionEntity> otsDataConvert2List(List<OtsPaperQuestion> questions) {
        // Same dispatch as the paper overload but over a flat list, which must be non-null. i
        // counts every input question, skipped ones included, and is passed only to composite
        // questions as their parent index.
        List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
        int i = 0;
        for (OtsPaperQuestion paperQuestion : questions) {
            if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.SingleSelection.getValue(), -1));
            } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.MultiSelection.getValue(), -1));
            } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.Judgement.getValue(), -1));
            } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.Composite.getValue(), i));
            } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.EssayQuestion.getValue(), -1));
            } else if (paperQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(
                        paperQuestion, QuestionTypeEnum.BlankFilling.getValue(), -1));
            }
            i++;
        }
        return list;
    }
    
    /**
     * 老师评课数据转换为题目实体列表
     * @param entity
     * @return
     */
    public static List<PaperQuestionEntity> evaluateDataConvert2List(TeacherEvaluatingEntity entity) {
        // Returns null rather than an empty list when the evaluation has no questions, so callers
        // must check for null.
        List<TeacherEvaluatingQuestionEntity> questions = entity.getQuestionList();
        if (questions != null && !questions.isEmpty()) {
            List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
            for (TeacherEvaluatingQuestionEntity evaluatingQuestionEntity : questions) {
                PaperQuestionEntity paperQuestionEntity = new PaperQuestionEntity();
                paperQuestionEntity.setQuestionId(evaluatingQuestionEntity.getId());
                // The answer state comes from the whole evaluation, so every question entity gets
                // the same value.
                paperQuestionEntity.setAnswerState(entity.getAnswerState()); 
                paperQuestionEntity.setEvalQuestionType(evaluatingQuestionEntity.getQuestionType());
                paperQuestionEntity.setNumber(evaluatingQuestionEntity.getSequence());
                paperQuestionEntity.setName(evaluatingQuestionEntity.getContent());
                paperQuestionEntity.setRequired(evaluatingQuestionEntity.getRequired());
                paperQuestionEntity.setAnswerState(entity.getAnswerState());
                paperQuestionEntity.setAnswerOptionId(evaluatingQuestionEntity.getAnswerOptionId());
                paperQuestionEntity.setAnswerOptionContent(evaluatingQuestionEntity.getAnswerOptionContent());
                paperQuestionEntity.setAnswerOptionScore(evaluatingQuestionEntity.getAnswerOptionScore());
                // Evaluation type 1 maps to single selection and type 3 to essay. Any other type
                // keeps its raw value in the evaluation question type but gets no question type or
                // type name here.
                if (evaluatingQuestionEntity.getQuestionType() == 1) {
                    /********** 老师评课单选题 **********/
                    paperQuestionEntity.setQuestionTypeName("单选题");
                    paperQuestionEntity.setQuestionType(QuestionTypeEnum.SingleSelection.getValue());
                    // Options are built only when present; a single-choice evaluation question
                    // without options leaves its options unset.
                    if (evaluatingQuestionEntity.getOptionList() != null && !evaluatingQuestionEntity.getOptionList().isEmpty()) {
                        List<PaperOptionEntity> options = new ArrayList<PaperOptionEntity>();
                        for (TeacherEvaluatingOptionEntity optionEntity : evaluatingQuestionEntity.getOptionList()) {
                            PaperOptionEntity paperOptionEntity = new PaperOptionEntity();
                            // The evaluation option id fills both the option id and the option
                            // number, so the two fields hold the same value.
                            paperOptionEntity.setOptionId(optionEntity.getId());// 选项ID
                            paperOptionEntity.setNumber(optionEntity.getId());// 选项序号
                            paperOptionEntity.setName(optionEntity.getContent());// 选项内容
                            // Only a selected value of exactly 1 counts as checked; any other
                            // value, e.g. 0 or 2, leaves the option unchecked.
                            paperOptionEntity.setChecked(optionEntity.getSelected() == 1);// 选中状态
                            // The per-option score is copied so the chosen option's score travels
                            // with the options, alongside the answer option score set on the
                            // question.
                            paperOptionEntity.setScore(optionEntity.getScore());// 选项分数
                            options.add(paperOptionEntity);
                        }
                        paperQuestionEntity.setOptions(options);
                    }
                } else if (evaluatingQuestionEntity.getQuestionType() == 3) {
                    /********** 老师评课问答题 **********/
                    paperQuestionEntity.setQuestionTypeName("问答题");
                    paperQuestionEntity.setQuestionType(QuestionTypeEnum.EssayQuestion.getValue());
                }
                list.add(paperQuestionEntity);
            }
            return list;
        }
        return null;
    }

    /**
     * OTS题目对象转实体
     * @param question
     * @return
     */
    public static PaperQuestionEntity otsDataConvert2Entity(OtsPaperQuestion question) {
        // Converts a single question with the same dispatch as the list overloads, but a composite
        // always gets parent index 0 because it stands alone. Returns null when the answer mode
        // matches no supported type, and the mode must be non-null.
        PaperQuestionEntity paperQuestionEntity = null;
        if (question.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.SingleSelection.getValue(), -1);
        } else if (question.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.MultiSelection.getValue(), -1);
        } else if (question.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.Judgement.getValue(), -1);
        } else if (question.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.Composite.getValue(), 0);
        } else if (question.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.EssayQuestion.getValue(), -1);
        } else if (question.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(
                    question, QuestionTypeEnum.BlankFilling.getValue(), -1);
        }
        return paperQuestionEntity;
    }
    
}
