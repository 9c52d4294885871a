/*
 * Small string helpers: blank checks and random UUID text.
 */
package net.ralrivel.project.corelib.utils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只含空白时为空
	 */
	public static boolean isEmpty(CharSequence str) {
		// Trimming makes whitespace-only text empty, e.g. "  " gives true.
		return str == null || str.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * 生成新的UUID字符串
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

}
