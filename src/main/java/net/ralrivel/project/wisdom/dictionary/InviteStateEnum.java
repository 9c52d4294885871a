/*
 * Maps invitation-state codes 1 to 5 to labelled constants. parse returns the constant whose
 * getValue equals the code, and getEnumValues returns all five in declaration order, which is also
 * code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum InviteStateEnum implements IDictionary {
	NotInvited(1, "未邀请"),
	Invitation(2, "邀请中"),
	Accept(3, "达成"),
	Refuse(4, "教师拒绝"),
	Invalid(5, "失效");

	private int value;
	private String label;

	private InviteStateEnum(int value, String label) {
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

	public static InviteStateEnum parse(int i) {
		// Null is the result for any unmatched code, for example 0 or 6, so callers must check
		// before using it.
		InviteStateEnum entity = null;
		switch (i) {
		case 1:
			entity = NotInvited;
			break;
		case 2:
			entity = Invitation;
			break;
		case 3:
			entity = Accept;
			break;
		case 4:
			entity = Refuse;
			break;
		case 5:
			entity = Invalid;
			break;
		}
		return entity;
	}

	public static List<InviteStateEnum> getEnumValues() {
		return Arrays.asList(InviteStateEnum.values());
	}
}
