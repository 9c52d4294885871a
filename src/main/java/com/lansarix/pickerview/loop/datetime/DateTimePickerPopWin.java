package com.lansarix.pickerview.loop.datetime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 年、月、日、时、分滚轮选择器，确定时回调所选时间及 "yyyy-MM-dd HH:mm" 文本
 */
public class DateTimePickerPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {

	private static final int REQUEST_YEAR = 1;
	private static final int REQUEST_MONTH = 2;
	private static final int REQUEST_DAY = 3;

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

	private static class NumberItem implements PickerItem {
		final int value;
		final String text;

		NumberItem(int value, String text) {
			this.value = value;
			this.text = text;
		}

		@Override
		public String getText() {
			return text;
		}
	}

	private Builder mBuilder;
	private View contentView;
	private LinearLayout pickerContainerV;
	private Button cancelBtn;
	private Button confirmBtn;
	private PickerView yearPickerV;
	private PickerView monthPickerV;
	private PickerView dayPickerV;
	private PickerView hourPickerV;
	private PickerView minutePickerV;

	private int mYear;
	private int mMonth;
	private int mDay;

	private DateTimePickerPopWin(Builder builder) {
		mBuilder = builder;
		Calendar calendar = Calendar.getInstance();
		Date chose = DateUtils.string2Date(builder.dateChose, DateUtils.DEFAULT_DATE_TIME_FORMAT);
		if (chose != null) {
			calendar.setTime(chose);
		} else {
			// 只给了日期时，时分取当前时刻
			chose = DateUtils.string2Date(builder.dateChose, DateUtils.DEFAULT_DATE_FORMAT);
			if (chose != null) {
				Calendar day = Calendar.getInstance();
				day.setTime(chose);
				calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			}
		}
		mYear = Math.min(Math.max(calendar.get(Calendar.YEAR), builder.minYear), builder.maxYear);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		init(calendar.get(Calendar.HOUR_OF_DAY), builder.showMinuteLoop ? calendar.get(Calendar.MINUTE) : 0);
	}

	private void init(int hour, int minute) {
		Context context = mBuilder.context;
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.parseColor("#66000000"));
		contentView = root;

		pickerContainerV = new LinearLayout(context);
		pickerContainerV.setOrientation(LinearLayout.VERTICAL);
		pickerContainerV.setBackgroundColor(Color.WHITE);
		pickerContainerV.setClickable(true);
		root.addView(pickerContainerV, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		cancelBtn = newButton(context, mBuilder.textCancel, mBuilder.colorCancel);
		confirmBtn = newButton(context, mBuilder.textConfirm, mBuilder.colorConfirm);
		bar.addView(cancelBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirmBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pickerContainerV.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		yearPickerV = addPicker(context, pickers, REQUEST_YEAR, 1.4f);
		monthPickerV = addPicker(context, pickers, REQUEST_MONTH, 1f);
		dayPickerV = addPicker(context, pickers, REQUEST_DAY, 1f);
		hourPickerV = addPicker(context, pickers, 0, 1f);
		minutePickerV = addPicker(context, pickers, 0, 1f);
		if (!mBuilder.showMinuteLoop) {
			minutePickerV.setVisibility(View.GONE);
		}
		pickerContainerV.addView(pickers, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		List<PickerItem> years = new ArrayList<PickerItem>();
		for (int y = mBuilder.minYear; y <= mBuilder.maxYear; y++) {
			years.add(new NumberItem(y, y + "年"));
		}
		yearPickerV.setData(years);
		yearPickerV.setSelected(mYear - mBuilder.minYear);
		monthPickerV.setData(numbers(1, 12, "月"));
		monthPickerV.setSelected(mMonth - 1);
		initDays();
		hourPickerV.setData(numbers(0, 23, "时"));
		hourPickerV.setSelected(hour);
		minutePickerV.setData(numbers(0, 59, "分"));
		minutePickerV.setSelected(minute);

		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		contentView.setOnClickListener(this);

		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.FadeInPopWin);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
	}

	private Button newButton(Context context, String text, int color) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(mBuilder.btnTextSize);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	private PickerView addPicker(Context context, LinearLayout parent, int requestCode, float weight) {
		PickerView picker = new PickerView(context);
		picker.setTextSize(mBuilder.viewTextSize * 0.7f);
		picker.setRequestCode(requestCode);
		picker.setOnPickedListener(this);
		parent.addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	private static List<PickerItem> numbers(int from, int to, String unit) {
		List<PickerItem> items = new ArrayList<PickerItem>();
		for (int i = from; i <= to; i++) {
			items.add(new NumberItem(i, DateUtils.fillZero(i) + unit));
		}
		return items;
	}

	/** 按当前年月重建日滚轮，原来的日超出本月天数时取本月最后一天 */
	private void initDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth - 1, 1);
		int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDay = Math.min(mDay, dayCount);
		dayPickerV.setData(numbers(1, dayCount, "日"));
		dayPickerV.setSelected(mDay - 1);
	}

	@Override
	public void onPicked(int requestCode, PickerItem item) {
		switch (requestCode) {
			case REQUEST_YEAR:
				mYear = ((NumberItem) item).value;
				initDays();
				break;
			case REQUEST_MONTH:
				mMonth = ((NumberItem) item).value;
				initDays();
				break;
			case REQUEST_DAY:
				mDay = ((NumberItem) item).value;
				break;
			default:
				break;
		}
	}

	public void showPopWin(Activity activity) {
		if (activity == null) {
			return;
		}
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		translateAnim.setDuration(400L);
		translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		pickerContainerV.startAnimation(translateAnim);
	}

	public void dismissPopWin() {
		TranslateAnimation transAnimDismiss = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		transAnimDismiss.setDuration(400L);
		transAnimDismiss.setInterpolator(new AccelerateInterpolator());
		transAnimDismiss.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		pickerContainerV.startAnimation(transAnimDismiss);
	}

	@Override
	public void onClick(View v) {
		if (v == contentView || v == cancelBtn) {
			dismissPopWin();
		} else if (v == confirmBtn) {
			if (mBuilder.listener != null) {
				int hour = ((NumberItem) hourPickerV.getSelectedItem()).value;
				int minute = mBuilder.showMinuteLoop ? ((NumberItem) minutePickerV.getSelectedItem()).value : 0;
				String dateTime = mYear + "-" + DateUtils.fillZero(mMonth) + "-" + DateUtils.fillZero(mDay)
						+ " " + DateUtils.fillZero(hour) + ":" + DateUtils.fillZero(minute);
				mBuilder.listener.onDateTimePickCompleted(mYear, mMonth, mDay, hour, minute, dateTime);
			}
			dismissPopWin();
		}
	}

}
