/*
 * Maps invited-state codes 1 to 4 to labelled constants. parse inverts getValue, and getEnumValues
 * lists all four in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum InvitedStateEnum implements IDictionary {
	Invitations(1, "待通过"),
	Received(2, "通过"),
	Refused(3, "拒绝"),
	TimeOut(4, "过期");

	private int value;
	private String label;

	private InvitedStateEnum(int value, String label) {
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

	public static InvitedStateEnum parse(int i) {
		// Any code outside 1 to 4 leaves this null, so parse(5) returns null.
		InvitedStateEnum entity = null;
		switch (i) {
		case 1:
			entity = Invitations;
			break;
		case 2:
			entity = Received;
			break;
		case 3:
			entity = Refused;
			break;
		case 4:
			entity = TimeOut;
			break;
		}
		return entity;
	}

	public static List<InvitedStateEnum> getEnumValues() {
		return Arrays.asList(InvitedStateEnum.values());
	}
}
