/*
 * Replaces runs of a marker character with answers wrapped in var tags, taking the answers in list
 * order. underline2Var resets the static answerIndex and starts executeReplace, which calls
 * replace once per step until no marker is left or the answers are used up. Each replace step uses
 * up one answer index.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Underline2VarTag {

	/**
	 * 计数器，当前获取的答案下标
	 */
	static private int answerIndex = 0;

	/************************************************************************/
	/** 方法类型：public */
	/** 功能简述：将多个连续下划线填充为填空题正确答案 */
	/** 参数说明： */
	/** 返 回 值： String */
	/************************************************************************/
	public static String underline2Var(String text, String replace,
			int minReplacelCount, List<String> answerList) {
		// The reset is required because the counter is static and would otherwise carry over from
		// the previous call.
		answerIndex = 0;
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		if (!text.contains("_") || answerList == null || answerList.isEmpty()) {
			return text;// 没有下划线，直接返回，不需要进行替换
		} else {
			return executeReplace(text, replace, minReplacelCount, answerList);
		}
	}

	/************************************************************************/
	/** 方法类型：private */
	/** 功能简述：递归 */
	/** 参数说明： */
	/** 返 回 值： String */
	/************************************************************************/
	private static String executeReplace(String text, String replace,
			int minReplacelCount, List<String> answerList) {
		if (!text.contains(replace) || answerIndex >= answerList.size()) {
			return text;
		} else {
			String result = replace(text, replace, minReplacelCount, answerList);
			if (result.contains(replace)) {
				return executeReplace(result, replace, minReplacelCount,
						answerList);
			} else {
				return result;
			}

		}
	}

	/************************************************************************/
	/** 方法类型：private */
	/** 功能简述：替换 */
	/** 参数说明： */
	/** 返 回 值： String */
	/************************************************************************/
	private static String replace(String text, String replace,
			int minReplacelCount, List<String> answerList) {
		int index = text.indexOf(replace);
		int end = index;
		if (index < text.length() - 1) {// 游标指向replace
			// 如果index < text.length()-1说明index下标基于的后面还能继续遍历
			// 如果进入循环表示_后面还有字符
			for (int i = index; i < text.length() - 1; i++) {// 遍历索引
				// A run of L markers ends with end - index equal to L - 1, so a run needs at least
				// minReplacelCount + 1 markers to be replaced; with 2, "__" stays and "___" is
				// replaced.
				if (text.regionMatches(i + 1, replace, 0, 1)) {// 如果下一个字符仍是replace则加1
					end++;
				} else if (end - index < minReplacelCount && text.indexOf(replace, i + 1) >= 0) {
					// A run too short to be a blank is passed over; the scan goes on at the next run.
					index = end = text.indexOf(replace, i + 1);
					// Setting i just before the new run makes the loop's i++ land on the run's
					// first marker.
					i = index - 1;
				} else {// 否则停止遍历
					break;
				}
			}
		}
		StringBuilder sb = new StringBuilder();

		if (end - index >= minReplacelCount) {
			sb.append(text.substring(0, index));
			sb.append(addVarTag(answerList.get(answerIndex)));
			// end points at the last marker of the run, hence the +1 to keep only the text after
			// it.
			sb.append(text.substring(end + 1));
		}

		// answerIndex advances even when no run was long enough, which lets executeReplace stop
		// once the answers run out instead of recursing on unchanged text.
		if (answerIndex < answerList.size()) {
			answerIndex++;
		}
		if (StringUtils.isEmpty(sb.toString())) {
			sb.append(text);
		}
		return sb.toString();
	}

	private static String addVarTag(String text) {
		return "<var>" + text + "</var>";
	}

}
