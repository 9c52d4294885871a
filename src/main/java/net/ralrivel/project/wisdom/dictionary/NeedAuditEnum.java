/*
 * Maps audit-flag codes 1 and 2 to the constants True and False with labels. parse inverts
 * getValue, and getEnumValues lists both.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NeedAuditEnum implements IDictionary {
	True(1, "需要审核"), 
	False(2, "不需要审核");

	private int value;
	private String label;

	private NeedAuditEnum(int value, String label) {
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

	public static NeedAuditEnum parse(int i) {
		// Any code other than 1 or 2, including 0, returns null rather than False.
		NeedAuditEnum nae = null;
		switch (i) {
		case 1:
			nae = True;
			break;
		case 2:
			nae = False;
			break;
		}
		return nae;
	}

	public static List<NeedAuditEnum> getEnumValues() {
		return Arrays.asList(NeedAuditEnum.values());
	}
}
