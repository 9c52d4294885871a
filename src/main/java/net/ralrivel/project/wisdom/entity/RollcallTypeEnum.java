/*
 * Defines the two roll-call modes as dictionary entries, each pairing an integer code with a
 * display label; parse turns a stored code back into its constant, and getEnumValues lists every
 * mode in declaration order.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.dictionary.IDictionary;

/**
 * 点名方式
 *
 */
public enum RollcallTypeEnum implements IDictionary {
	
	QR(1,"扫码"),
	Number(2,"数字");
	
	private int value;
	private String label;

	/**
	 * @param value
	 * @param label
	 */
	private RollcallTypeEnum(int value, String label) {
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
	
	/**
	 * 解析字典
	 * 
	 * @param i
	 * @return
	 */
	public static RollcallTypeEnum parse(int i) {
		RollcallTypeEnum rte = null;
		// Any code other than 1 or 2 takes the default branch and yields null, so callers must
		// check the result before using it.
		switch(i) {
			case 1:
				rte = QR;break;
			case 2:
				rte = Number;break;
			default:rte = null;break;
		}
		return rte;
	}
	
	/**
	 * 获取字典列表
	 * 
	 * @return
	 */
	public static List<RollcallTypeEnum> getEnumValues() {
		return Arrays.asList(values());
	}

}
