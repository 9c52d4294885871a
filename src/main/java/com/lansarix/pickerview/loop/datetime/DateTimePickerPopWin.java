/*
 * Date-and-time picker that builds the shared year/month/day popup and appends hour and minute
 * wheels to its row. The initial value comes from a "yyyy-MM-dd HH:mm" string or, failing that, a
 * "yyyy-MM-dd" string; when neither parses, the current moment is used. The date part is tracked
 * through the inherited fields, while hour and minute are read from their wheels only when the
 * user confirms. The listener then receives all five numbers and the combined text.
 */
package com.lansarix.pickerview.loop.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.lansarix.pickerview.loop.DateLoopPopWin;
import com.lansarix.pickerview.picker.common.view.PickerView;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日、时、分滚轮选择器，确定时回调所选时间及 "yyyy-MM-dd HH:mm" 文本
 */
public class DateTimePickerPopWin extends DateLoopPopWin {

	public interface OnDateTimePickedListener {
		void onDateTimePickCompleted(int year, int month, int day, int hour, int min, String dateTime);
	}

	public static class Builder {
		private Context context;
		private OnDateTimePickedListener listener;
		private String textCancel = "取消";
		private String textConfirm = "确定";
		private int btnTextSize = 16;
		private int viewTextSize = 25;
		private int colorCancel = Color.parseColor("#999999");
		private int colorConfirm = Color.parseColor("#303F9F");
		private int minYear = 1900;
		private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		private String dateChose = DateUtils.date2String(DateUtils.DEFAULT_DATE_TIME_FORMAT, new Date());
		/**
		 * When false, the minute wheel is hidden and the reported minute is 0.
		 */
		private boolean showMinuteLoop = true;

		public Builder(Context context, OnDateTimePickedListener listener) {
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
		 * @param dateChose 初始时间，"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
		 */
		public Builder dateChose(String dateChose) {
			this.dateChose = dateChose;
			return this;
		}

		/**
		 * @param showMinuteLoop false 时不显示分钟滚轮，分钟固定为 0
		 */
		public Builder showMinuteLoop(boolean showMinuteLoop) {
			this.showMinuteLoop = showMinuteLoop;
			return this;
		}

		public DateTimePickerPopWin build() {
			return new DateTimePickerPopWin(this);
		}
	}

	private Builder mBuilder;
	private PickerView hourPickerV;
	private PickerView minutePickerV;

	private DateTimePickerPopWin(Builder builder) {
		super(builder.btnTextSize, builder.viewTextSize);
		mBuilder = builder;
		Calendar calendar = Calendar.getInstance();
		// Tries the full date-time format first; on failure, tries the date-only format below.
		Date chose = DateUtils.string2Date(builder.dateChose, DateUtils.DEFAULT_DATE_TIME_FORMAT);
		if (chose != null) {
			calendar.setTime(chose);
		} else {
			// 只给了日期时，时分取当前时刻
			chose = DateUtils.string2Date(builder.dateChose, DateUtils.DEFAULT_DATE_FORMAT);
			if (chose != null) {
				Calendar day = Calendar.getInstance();
				day.setTime(chose);
				// Copies only the year, month and day, so the hour and minute stay at the current
				// time.
				calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			}
		}
		// Only the year is clamped into the builder's range; the day is limited to the month
		// length inside init.
		mYear = Math.min(Math.max(calendar.get(Calendar.YEAR), builder.minYear), builder.maxYear);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// init builds the year, month and day wheels; the returned row receives the hour and
		// minute wheels after them.
		LinearLayout pickers = init(builder.context, builder.textCancel, builder.colorCancel, builder.textConfirm, builder.colorConfirm, builder.minYear, builder.maxYear);
		// Request code 0 matches no case in the base onPicked, so scrolling these wheels changes
		// no shared state; their values are read in onConfirm.
		hourPickerV = addPicker(builder.context, pickers, 0, 1f);
		minutePickerV = addPicker(builder.context, pickers, 0, 1f);
		if (!builder.showMinuteLoop) {
			// GONE also removes the minute wheel's space, so the remaining wheels share the width.
			minutePickerV.setVisibility(View.GONE);
		}
		hourPickerV.setData(numbers(0, 23, "时"));
		hourPickerV.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
		minutePickerV.setData(numbers(0, 59, "分"));
		// A hidden minute wheel is set to row 0, matching the 0 that onConfirm reports.
		minutePickerV.setSelected(builder.showMinuteLoop ? calendar.get(Calendar.MINUTE) : 0);
	}

	@Override
	protected void onConfirm() {
		if (mBuilder.listener != null) {
			// The hour rows are 0..23, so the NumberItem value equals the hour.
			int hour = ((NumberItem) hourPickerV.getSelectedItem()).value;
			int minute = mBuilder.showMinuteLoop ? ((NumberItem) minutePickerV.getSelectedItem()).value : 0;
			// Combines dateDesc() with the hour and minute through fillZero, separated by a space
			// and a colon.
			String dateTime = dateDesc() + " " + DateUtils.fillZero(hour) + ":" + DateUtils.fillZero(minute);
			mBuilder.listener.onDateTimePickCompleted(mYear, mMonth, mDay, hour, minute, dateTime);
		}
	}
}
