/*
 * Formats a count of seconds as zero-padded clock text for video time points. The String overload
 * falls back to zero on bad input.
 */
package net.ralrivel.project.wisdom.function.note.common;

/**
 * 笔记中视频时间点的显示
 */
public class NoteDateTimeUtils {

    /**
     * 秒数转成时间文本：不足一小时为 "mm:ss"，否则 "HH:mm:ss"，如 75 -> "01:15"，3725 -> "01:02:05"
     */
    public static String secToTime(int seconds) {
        // Zero and negative values both print "00:00".
        if (seconds <= 0) {
            return "00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour == 0) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 同 secToTime(int)，秒数以文本给出（如笔记的时间点），不是整数时按 0 处理
     */
    public static String secToTime(String seconds) {
        try {
            return secToTime(Integer.parseInt(seconds.trim()));
        } catch (Exception e) {
            return secToTime(0);
        }
    }

    private static String unitFormat(int value) {
        // Pads only single digits, so 100 hours prints as "100".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
