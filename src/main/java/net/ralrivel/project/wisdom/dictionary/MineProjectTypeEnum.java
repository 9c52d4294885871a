/*
 * Maps project-list filter codes 0 to 2 to labelled constants. parse inverts getValue, and
 * getEnumValues lists all three in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum MineProjectTypeEnum implements IDictionary {
	/**
	 * Codes start at 0 here, so each constant's code equals its ordinal.
	 */
	MyGuidance(0, "我指导的"),
	MyOrganized(1, "我组队的"),
	MyInterested(2, "我感兴趣的");

	private int value;
	private String label;

	private MineProjectTypeEnum(int value, String label) {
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

	public static MineProjectTypeEnum parse(int i) {
		// Any code other than 0, 1 or 2 returns null.
		MineProjectTypeEnum mpte = null;
		switch (i) {
		case 0:
			mpte = MyGuidance;
			break;
		case 1:
			mpte = MyOrganized;
			break;
		case 2:
			mpte = MyInterested;
			break;
		}
		return mpte;
	}

	public static List<MineProjectTypeEnum> getEnumValues() {
		return Arrays.asList(MineProjectTypeEnum.values());
	}
}
