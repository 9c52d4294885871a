/*
 * Blank checks on strings, where text that is only whitespace counts as empty after trim.
 */
package com.lansarix.pickerview.utils;

public class StringUtil {

	/**
	 * null、空串或只含空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

}
