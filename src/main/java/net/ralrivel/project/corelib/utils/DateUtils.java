/*
 * Formats and parses date strings with SimpleDateFormat in the default locale, building a new
 * formatter on each call. Most methods that take a string go through parse, which tries the
 * seconds, minutes and date-only patterns in turn; when none match they return the input unchanged
 * or null. Comparison, weekday labels, week ends and relative friendly times all work on the
 * resulting Date with Calendar in the default time zone.
 */
package net.ralrivel.project.corelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	public static final String DEFAULT_DATE_FORMAT2 = "yyyyMMdd";

	public static final String HM_24HOUR_DATE_FORMAT = "HH:mm";

	public static final String YMDHM_24HOUR_DATE_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String YMDHMS_24HOUR_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus 1 picks the label.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static String date2String(String format, Date date) {
		// A null date gives an empty string.
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public static String formatDate(Date date, String format) {
		return date2String(format, date);
	}

	/**
	 * @return 解析出的时间；text 不符合 format 时返回 null
	 */
	public static Date String2Date(String text, String format) {
		// Null text returns null before any parsing.
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 依次尝试解析
	 */
	private static Date parse(String text) {
		// Order matters: SimpleDateFormat.parse accepts text with extra characters after the
		// match, so a date-only pattern tried first would match a full timestamp and drop its time
		// part.
		Date date = String2Date(text, YMDHMS_24HOUR_DATE_FORMAT);
		if (date == null) {
			date = String2Date(text, YMDHM_24HOUR_DATE_FORMAT);
		}
		if (date == null) {
			date = String2Date(text, DEFAULT_DATE_FORMAT);
		}
		return date;
	}

	/**
	 * 把时间字符串转为 format 格式；无法解析时原样返回
	 */
	public static String formatTime(String time, String format) {
		Date date = parse(time);
		return date == null ? time : date2String(format, date);
	}

	/**
	 * 当前日期，yyyy-MM-dd
	 */
	public static String getStringDateShort() {
		return date2String(DEFAULT_DATE_FORMAT, new Date());
	}

	/**
	 * 时间a是否早于时间b
	 */
	public static boolean compareDate(String a, String b) {
		// If either side cannot be parsed, the result is false.
		Date dateA = parse(a);
		Date dateB = parse(b);
		if (dateA == null || dateB == null) {
			return false;
		}
		return dateA.before(dateB);
	}

	public static boolean isSameDay(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		// Only year and day of year are compared, so the times within the day do not matter.
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 整点小时转为 HH:mm，如 8 -> "08:00"
	 */
	public static String getHMByHour(int hour) {
		Calendar calendar = Calendar.getInstance();
		// Sets the hour on today's date; lenient Calendar rolls over, so 25 gives "01:00".
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		return date2String(HM_24HOUR_DATE_FORMAT, calendar.getTime());
	}

	/**
	 * 同 getHMByHour，小时为字符串，空时按0点
	 */
	public static String getHMByHourString(String hour) {
		// Text that is not a number throws NumberFormatException from Integer.parseInt.
		return getHMByHour(StringUtil.isNotEmpty(hour) ? Integer.parseInt(hour.trim()) : 0);
	}

	public static String getHMByHour(String hour) {
		return getHMByHourString(hour);
	}

	/**
	 * 秒数转为 HH:mm:ss，不足一小时为 mm:ss
	 */
	public static String secToTime(long seconds) {
		// Example: 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05".
		long hour = seconds / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		if (hour > 0) {
			return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
	}

	/**
	 * 同 secToTime(long)，秒数为字符串，空时按0
	 */
	public static String secToTime(String seconds) {
		// Parsed as a double and truncated: "90.7" becomes 90, which gives "01:30".
		return secToTime(StringUtil.isNotEmpty(seconds) ? (long) Double.parseDouble(seconds.trim()) : 0);
	}

	/**
	 * 如 "2018-03-05 14:30 星期一"
	 */
	public static String getYMDHMForDayOfWeek(Date date) {
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return date2String(YMDHM_24HOUR_DATE_FORMAT, date) + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getYMDHMForDayOfWeek(String time) {
		Date date = parse(time);
		// Text that cannot be parsed is returned as it is.
		return date == null ? time : getYMDHMForDayOfWeek(date);
	}

	/**
	 * 所在周（周一至周日）的最后一天，与 date 同格式
	 */
	public static String getLastDayOfWeek(String date, String format) {
		Date d = String2Date(date, format);
		if (d == null) {
			// Unlike formatTime, a failed parse returns null here.
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		// The first day is set to Monday before setTime so the week runs Monday to Sunday: a
		// Wednesday gives the following Sunday, and a Sunday gives itself.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(d);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return date2String(format, calendar.getTime());
	}

	/**
	 * 友好时间：刚刚、x分钟前、x小时前、昨天 HH:mm，更早为 yyyy-MM-dd HH:mm
	 */
	public static String getFriendlyTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// Whole seconds elapsed; a future time is negative and skips the first three branches.
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff >= 0 && diff < 60) {
			return "刚刚";
		}
		// Integer division: a diff of 150 gives "2分钟前".
		if (diff >= 0 && diff < 3600) {
			return diff / 60 + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		// A diff of 7300 on the same day gives "2小时前".
		if (diff >= 0 && isSameDay(date, now.getTime())) {
			return diff / 3600 + "小时前";
		}
		// Moves the calendar back one day to test for yesterday.
		now.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(date, now.getTime())) {
			return "昨天 " + date2String(HM_24HOUR_DATE_FORMAT, date);
		}
		return date2String(YMDHM_24HOUR_DATE_FORMAT, date);
	}

}
