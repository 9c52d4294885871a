/*
 * Maps interview-source codes 1 to 9 to constants with a display label. parse reverses getValue,
 * and getEnumValues returns all nine constants in declaration order, which is also code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum InterviewSourceTypeEnum implements IDictionary{
	INTERVIEWHOME(1,"约谈首页"),
	INTERVIEWAPPLY(2,"约谈申请"),
	LAUNCHINTERVIEW(3,"发起约谈"),
	TEACHER(4,"导师"),
	STUDENT(5,"学生"),
	INTERVIEWRESULTRECORD(6,"约谈结果记录"),
	INVITEMORE(7,"邀请更多"),
	CHECKOTHERMEMBER(8,"查看其他成员"),
	OTHER(9,"其他");
	

	private int value;
	private String label;
	
	private InterviewSourceTypeEnum (int value, String label){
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
	
	public static InterviewSourceTypeEnum parse(int i){
		// Stays null for any code outside 1 to 9, so parse(0) returns null and callers must handle
		// that.
		InterviewSourceTypeEnum ret = null;
		switch (i) {
		case 1:
			ret = INTERVIEWHOME;
			break;
		case 2:
			ret = INTERVIEWAPPLY;
			break;
		case 3:
			ret = LAUNCHINTERVIEW;
			break;
		case 4:
			ret = TEACHER;
			break;
		case 5:
			ret = STUDENT;
			break;
		case 6:
			ret = INTERVIEWRESULTRECORD;
			break;
		case 7:
			ret = INVITEMORE;
			break;
		case 8:
			ret = CHECKOTHERMEMBER;
			break;
		case 9:
			ret = OTHER;
			break;

		}
		return ret;
	}
	

	/**
	 * The list is fixed-size because Arrays.asList backs it with the array from values(), so add
	 * or remove throws UnsupportedOperationException.
	 */
	public static List<InterviewSourceTypeEnum> getEnumValues()
    {
    	return Arrays.asList(InterviewSourceTypeEnum.values());
    }
}
