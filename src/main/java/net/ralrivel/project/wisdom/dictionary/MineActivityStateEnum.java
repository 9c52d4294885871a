/*
 * Maps activity-state codes 1 to 8 to labelled constants, with separate constants for the
 * publish-audit and end-audit stages. parse inverts getValue, and getEnumValues lists the eight
 * states in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum MineActivityStateEnum implements IDictionary {
	Uncommitted(1, "未提交"),
	PendingAudit(2, "发布审核中"),
	AuditFailed(3, "发布审核不通过"),
	NotBegin(4, "未开始"),
	Starting(5, "进行中"),
	EndingPendingAudit(6, "审核中"),
	EndingAuditFailed(7, "未通过"),
	Finished(8, "已完结");

	/**
	 * The value is stored boxed: the int constructor argument is autoboxed and getValue unboxes
	 * it. This cannot throw, because the final field is always set from a primitive.
	 */
	private final Integer value;
	private final String label;

	private MineActivityStateEnum(int value, String label) {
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

	public static MineActivityStateEnum parse(int i) {
		// Codes outside 1 to 8 match no case and return null.
		MineActivityStateEnum mase = null;
		switch (i) {
		case 1:
			mase = Uncommitted;
			break;
		case 2:
			mase = PendingAudit;
			break;
		case 3:
			mase = AuditFailed;
			break;
		case 4:
			mase = NotBegin;
			break;
		case 5:
			mase = Starting;
			break;
		case 6:
			mase = EndingPendingAudit;
			break;
		case 7:
			mase = EndingAuditFailed;
			break;
		case 8:
			mase = Finished;
			break;
		}
		return mase;
	}

	public static List<MineActivityStateEnum> getEnumValues() {
		return Arrays.asList(MineActivityStateEnum.values());
	}
}
