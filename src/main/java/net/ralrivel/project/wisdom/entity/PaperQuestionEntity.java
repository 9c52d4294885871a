/*
 * Models one question on a page of a paper: the question text, number, analysis and answer from
 * the server, plus the user's current answers and answer state. A composite question nests its
 * children in subquestionList, and each child is again a PaperQuestionEntity. The HTML-rendered
 * title is cached in a transient Spanned, so Java serialization skips it and it is null after
 * deserialization until rebuilt. Index fields place the question in the whole paper (index,
 * 1-based) and in its section (parentIndex, 0-based).
 */
package net.ralrivel.project.wisdom.entity;

import android.text.Spanned;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/** 
 * Description: 当一页试卷中 试题的对象  包括题目信息，解答信息，选项信息
 *  
 * */
public class PaperQuestionEntity extends CommonEntity{

	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	/*
	 * questionId : 试题定义的逻辑外键
	 * name : 题目
	 * number : 题号
	 * orderNumber : 题目排序号(主要用于该题在试卷中的排序)，对于分析题，该属性是作默认显示排序号用，真正答案以用户输入的为准
	 * parse : 分析解答
	 * answer : 答案
	 * isRight : 解答是否正确
	 * */
	private String questionId;
	private String name;
	/**
	 * The number and orderNumber are kept as strings, so no numeric check or sorting is done here.
	 */
	private String number;
	private String orderNumber;
	private String parse;
	/**
	 * Holds the correct answer in its own OtsPaperQuestionAnswer object, kept apart from the
	 * user's answers stored further down.
	 */
	private OtsPaperQuestionAnswer answer;
	/**
	 * Read through isRight() and written through setIsRight(); both touch this same flag, which
	 * defaults to false.
	 */
	private boolean isRight;
	private String solution;
	
	/**
	 * 选项列表
	 */
	private List<PaperOptionEntity> options;
	
	/**
	 * 子题目列表(子试题类型只可能是 选择、判断、填空、问答;不可能为材料题)
	 */
	private  List<PaperQuestionEntity> subquestionList;
	
	/**
	 * 选择题题目过长,
	 * html转过后的显示题目过程，避免每次都转换速度太慢
	 */
	private transient Spanned spanned;
	
	/**
	* HashMap<题目在整份试卷中的全局下标(由1开始), 填空题答案 >
	* 用户填空题填空答案
	*/
	private HashMap<Integer, String> userBlankFillingAnswer;
	
	/**
	 * The list of OtsAnswerPair values, with no further rule on it in this class.
	 */
	private List<OtsAnswerPair> answerPairList;
	
	/**
	* 用户选择选项
	*/
	private String userChoiceAnswer;

	/* 
	* required : 是否是必做题(0非必做题,1必做题)
	* 答题器使用
	* */
	private int required;
	/*
	* questionType : 题目类型(0 选择 1 判断 2 填空 3 问答 4 材料 5 口语题  6情景对话  7 分析题  8 任务驱动 10 情境题
	* 注意所有题目在试卷中的全局questionType类型不会为 4 材料  注意：选择作为情境对话的子题时候，是复合题目，跟单独的选择不同）
	* */
	private int questionType;     
	
	/**
	* evalQuestionType ：评估考试中题目类型（0 材料题 ，1  问答题， 2 文件题， 3 选择题， 4 多选，5 判断， 6 填空）
	* */
	private int evalQuestionType; 
	
	/**
	* userShortAnswer : 用户问答题答案
	* */
	private String userShortAnswer;
	
	/**
	* score : 题目分值
	* */
	private float score;
	
	/**
	* index : 题目在整份试卷中的全局顺序（由1开始）（所有题包括子试题在整份试卷中的顺序，子试题有自己顺序（由1开始），该顺序不是在整份试卷中的顺序）
	* (由于这里list支持复合题目，题目获取不含层级，故有该考试中的顺序属性，该属性值表示非常用)
	* */
	private int index;
	
	/**
	* questionTypeName : 当题目类型为材料（4）时， 给出复合题目类型名称
	* */
	private String questionTypeName;
	
	/**
	* parentIndex : 表示该题属于哪道大题（josn中的题目对象index从1开始，该域从0开始至n-1）
	* 用于提交答案到提交页面的所在大题中的题目 ，以提交到正确页面
	* */
	private int parentIndex;
	
	/**
	* answerOptionId : 答题器
	* */
	private String answerOptionId;
	
	/**
	* answerOptionContent : 答案标签
	* */
	private String answerOptionContent;
	
	/**
	* answerOptionScore : 答题器选项对应的分数
	* */
	private String answerOptionScore;
	
	/**
	* 记录试题中答题的状态.
	* -1 不需要答题的
	* 0 未答题
	* 1 已答题
	*
	* */
	private int answerState;
	
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getParse() {
		return parse;
	}
	public void setParse(String parse) {
		this.parse = parse;
	}


	public boolean isRight() {
		return isRight;
	}
	/**
	 * The setter is named setIsRight while the getter is isRight(); both work on the one isRight
	 * field.
	 */
	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}	
	public String getSolution() {
		return solution;
	}
	public void setSolution(String solution) {
		this.solution = solution;
	}
	
	/**
	 * @return the options
	 */
	public List<PaperOptionEntity> getOptions() {
		return options;
	}
	/**
	 * @param options the options to set
	 */
	public void setOptions(List<PaperOptionEntity> options) {
		this.options = options;
	}
	public Spanned getSpanned() {
		return spanned;
	}
	public void setSpanned(Spanned spanned) {
		// The field is transient, so this cached value is lost whenever the object goes through
		// Java serialization and must be set again afterwards.
		this.spanned = spanned;
	}
	public int getQuestionType() {
		return questionType;
	}
	public void setQuestionType(int questionType) {
		// Takes any int; the documented type codes are not checked here.
		this.questionType = questionType;
	}
	public String getUserShortAnswer() {
		return userShortAnswer;
	}
	public void setUserShortAnswer(String userShortAnswer) {
		this.userShortAnswer = userShortAnswer;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		// The score is a float, while answerOptionScore below is kept as a string; nothing here
		// converts between the two.
		this.score = score;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		// The index is 1-based across the whole paper, while parentIndex is 0-based; for example,
		// a question in the second section has parentIndex 1 whatever its index is.
		this.index = index;
	}
	public  List<PaperQuestionEntity> getsubquestionList() {
		return subquestionList;
	}
	public void setsubquestionList( List<PaperQuestionEntity> subquestionList) {
		// The getter and setter use a lowercase "s" after get and set, and both keep the caller's
		// list itself.
		this.subquestionList = subquestionList;
	}
	public String getQuestionTypeName() {
		return questionTypeName;
	}
	public void setQuestionTypeName(String questionTypeName) {
		this.questionTypeName = questionTypeName;
	}
	public int getParentIndex() {
		return parentIndex;
	}
	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}
	public HashMap<Integer, String> getUserBlankFillingAnswer() {
		return userBlankFillingAnswer;
	}
	public void setUserBlankFillingAnswer(HashMap<Integer, String> userBlankFillingAnswer) {
		// Keeps the caller's map itself, so answers put into that map later are seen through this
		// object too.
		this.userBlankFillingAnswer = userBlankFillingAnswer;
	}
	public List<OtsAnswerPair> getAnswerPairList() {
		return answerPairList;
	}
	public void setAnswerPairList(List<OtsAnswerPair> answerPairList) {
		this.answerPairList = answerPairList;
	}
	public String getUserChoiceAnswer() {
		return userChoiceAnswer;
	}
	public void setUserChoiceAnswer(String userChoiceAnswer) {
		this.userChoiceAnswer = userChoiceAnswer;
	}
	public int getRequired() {
		return required;
	}
	public void setRequired(int required) {
		// Any int is accepted; only 0 and 1 have a documented meaning.
		this.required = required;
	}
	public String getAnswerOptionId() {
		return answerOptionId;
	}
	public void setAnswerOptionId(String answerOptionId) {
		this.answerOptionId = answerOptionId;
	}
	public String getAnswerOptionContent() {
		return answerOptionContent;
	}
	public void setAnswerOptionContent(String answerOptionContent) {
		this.answerOptionContent = answerOptionContent;
	}
	public String getAnswerOptionScore() {
		return answerOptionScore;
	}
	public void setAnswerOptionScore(String answerOptionScore) {
		// The score is stored as text exactly as given, with no parsing.
		this.answerOptionScore = answerOptionScore;
	}
	public int getAnswerState() {
		return answerState;
	}
	public void setAnswerState(int answerState) {
		// Takes any int; the documented states -1, 0 and 1 are not checked.
		this.answerState = answerState;
	}
	public int getEvalQuestionType() {
		return evalQuestionType;
	}
	public void setEvalQuestionType(int evalQuestionType) {
		this.evalQuestionType = evalQuestionType;
	}

}
