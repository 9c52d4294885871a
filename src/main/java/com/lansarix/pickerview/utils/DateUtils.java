/*
 * Formats and parses dates with a new SimpleDateFormat in the default locale on each call, and
 * pads numbers to two digits for picker labels.
 */
package com.lansarix.pickerview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择器用的日期工具
 */
public class DateUtils {

	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public static String date2String(String format, Date date) {
		// Each call builds its own formatter, so callers on different threads share no formatter
		// state.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * @return 解析出的时间；text 不符合 format 时返回 null
	 */
	public static Date string2Date(String text, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 补零到两位，如 5 -> "05"
	 */
	public static String fillZero(int value) {
		// Values of 10 and above pass unchanged, e.g. 12 -> "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

}
