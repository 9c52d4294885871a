/*
 * Single-date picker: the Builder collects texts, colors, sizes, a year range and an initial
 * "yyyy-MM-dd" date. The private constructor parses that date into the inherited year, month and
 * day fields and then builds the popup. On confirm, the listener receives the picked year, month
 * and day together with the formatted date text.
 */
package com.lansarix.pickerview.loop.date;

import android.content.Context;
import android.graphics.Color;

import com.lansarix.pickerview.loop.DateLoopPopWin;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日滚轮选择器，确定时回调所选日期及 "yyyy-MM-dd" 文本
 */
public class DatePickerPopWin extends DateLoopPopWin {

	public interface OnDatePickedListener {
		void onDatePickCompleted(int year, int month, int day, String dateDesc);
	}

	/**
	 * Defaults are a year range from 1900 to next year, with today's date selected.
	 */
	public static class Builder {
		private Context context;
		private OnDatePickedListener listener;
		private String textCancel = "取消";
		private String textConfirm = "确定";
		private int btnTextSize = 16;
		private int viewTextSize = 25;
		private int colorCancel = Color.parseColor("#999999");
		private int colorConfirm = Color.parseColor("#303F9F");
		private int minYear = 1900;
		private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		private String dateChose = DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date());

		public Builder(Context context, OnDatePickedListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder textCancel(String textCancel) {
			this.textCancel = textCancel;
			return this;
		}

		public Builder textConfirm(String textConfirm) {
			this.textConfirm = textConfirm;
			return this;
		}

		public Builder btnTextSize(int btnTextSize) {
			this.btnTextSize = btnTextSize;
			return this;
		}

		public Builder viewTextSize(int viewTextSize) {
			this.viewTextSize = viewTextSize;
			return this;
		}

		public Builder colorCancel(int colorCancel) {
			this.colorCancel = colorCancel;
			return this;
		}

		public Builder colorConfirm(int colorConfirm) {
			this.colorConfirm = colorConfirm;
			return this;
		}

		public Builder minYear(int minYear) {
			this.minYear = minYear;
			return this;
		}

		public Builder maxYear(int maxYear) {
			this.maxYear = maxYear;
			return this;
		}

		/**
		 * @param dateChose 初始日期 "yyyy-MM-dd"
		 */
		public Builder dateChose(String dateChose) {
			this.dateChose = dateChose;
			return this;
		}

		public DatePickerPopWin build() {
			return new DatePickerPopWin(this);
		}
	}

	private Builder mBuilder;

	/**
	 * The date fields must be set before init runs, because init selects the wheels from them.
	 */
	private DatePickerPopWin(Builder builder) {
		super(builder.btnTextSize, builder.viewTextSize);
		mBuilder = builder;
		Calendar calendar = Calendar.getInstance();
		// If the string cannot be parsed (null returned), the calendar stays at the current
		// moment.
		Date chose = DateUtils.string2Date(builder.dateChose, DateUtils.DEFAULT_DATE_FORMAT);
		if (chose != null) {
			calendar.setTime(chose);
		}
		// Only the year is clamped into [minYear, maxYear], e.g. a chosen year of 1850 becomes
		// 1900; the day is later limited to the month length inside init.
		mYear = Math.min(Math.max(calendar.get(Calendar.YEAR), builder.minYear), builder.maxYear);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		init(builder.context, builder.textCancel, builder.colorCancel, builder.textConfirm, builder.colorConfirm, builder.minYear, builder.maxYear);
	}

	@Override
	protected void onConfirm() {
		// With no listener, confirm only closes the popup.
		if (mBuilder.listener != null) {
			mBuilder.listener.onDatePickCompleted(mYear, mMonth, mDay, dateDesc());
		}
	}
}
