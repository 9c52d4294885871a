/*
 * Gives the integer state codes that MultiNodeProgress compares against a name and a label. parse
 * maps a code back to its constant and returns null for any other code.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

public enum NodeStateEnum {
	FAILURE(-1, "审核未通过"),
	SUCCESS(1, "已通过"),
	PROGRESSING(2, "审批中");
	
	int value;
	String label;
	
	private NodeStateEnum(int value, String label) {
		this.value = value;
		this.label = label;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * parse is an instance method, so it can only be called on an existing constant.
	 */
	public NodeStateEnum parse(int value) {
		switch (value) {
		case -1:
			return FAILURE;
		case 1:
			return SUCCESS;
		case 2:
			return PROGRESSING;
		default:
			return null;
		}
	}
}
