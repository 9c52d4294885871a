/*
 * Holds the interface version strings 1.0, 2.0, 2.1 and 3.0 as constants.
 */
package net.ralrivel.project.wisdom.global;

public class InterfaceVersionConfig {

	/**
	 * 接口版本 1.0
	 */
	public static final String VERSION_1 = "1.0";
	/**
	 * 接口版本 2.0
	 */
	public static final String VERSION_2 = "2.0";
	/**
	 * 接口版本 2.1
	 */
	public static final String VERSION_2_1 = "2.1";
	/**
	 * 接口版本 3.0
	 */
	public static final String VERSION_3 = "3.0";
}
