/*
 * Maps interview-state codes 1 to 3 to labelled constants. parse inverts getValue, and
 * getEnumValues lists the three states in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum InterviewStateTypeEnum implements IDictionary {
	APPLYING(1,"申请中"),
	WAITINTERVIEW(2,"待约谈"),
	YETINTERVIEW(3,"已约谈");

	private int value;
	private String label;

	private InterviewStateTypeEnum(int value, String label) {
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

	public static InterviewStateTypeEnum parse(int i) {
		// Codes other than 1, 2 or 3 match no case, so parse returns null for them.
		InterviewStateTypeEnum entity = null;
		switch (i) {
		case 1:
			entity = APPLYING;
			break;
		case 2:
			entity = WAITINTERVIEW;
			break;
		case 3:
			entity = YETINTERVIEW;
			break;
		}
		return entity;
	}

	public static List<InterviewStateTypeEnum> getEnumValues() {
		return Arrays.asList(InterviewStateTypeEnum.values());
	}
}
