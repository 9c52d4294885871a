/*
 * Builds a full-screen popup with a translucent backdrop and a white bottom sheet. The sheet holds
 * a cancel/confirm bar and a row of year, month and day PickerViews. A subclass must set mYear,
 * mMonth and mDay before calling init, because init selects the wheels from them. Each pick writes
 * back into those fields through onPicked, and a year or month change rebuilds the day wheel to
 * fit the new month. Confirm calls the subclass's onConfirm and then slides the sheet away; cancel
 * or a tap on the backdrop only slides it away.
 */
package com.lansarix.pickerview.loop;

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
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 底部弹出的年、月、日滚轮选择器的共同部分：按钮栏、年月日滚轮、弹出与收起；子类在滚轮行后加滚轮并处理确定
 */
public abstract class DateLoopPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {

	/**
	 * Request codes that onPicked uses to tell the three date wheels apart; any other code is
	 * ignored there.
	 */
	private static final int REQUEST_YEAR = 1;
	private static final int REQUEST_MONTH = 2;
	private static final int REQUEST_DAY = 3;

	/**
	 * A wheel row that keeps its numeric value next to its label, so onPicked and onConfirm can
	 * read the number back without parsing the text.
	 */
	protected static class NumberItem implements PickerItem {
		public final int value;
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

	private final int mBtnTextSize;
	private final int mViewTextSize;
	private View contentView;
	private LinearLayout pickerContainerV;
	private Button cancelBtn;
	private Button confirmBtn;
	private PickerView dayPickerV;

	/**
	 * The currently picked date, with the month 1-based (1..12), shared by init, onPicked,
	 * dateDesc and the subclasses.
	 */
	protected int mYear;
	protected int mMonth;
	protected int mDay;

	protected DateLoopPopWin(int btnTextSize, int viewTextSize) {
		mBtnTextSize = btnTextSize;
		mViewTextSize = viewTextSize;
	}

	/**
	 * 建出弹窗；年月日取 mYear、mMonth、mDay
	 * @return 滚轮行，子类可在其后再加滚轮
	 */
	protected LinearLayout init(Context context, String textCancel, int colorCancel, String textConfirm, int colorConfirm, int minYear, int maxYear) {
		FrameLayout root = new FrameLayout(context);
		// Semi-transparent black backdrop that fills the screen behind the sheet.
		root.setBackgroundColor(Color.parseColor("#66000000"));
		contentView = root;

		pickerContainerV = new LinearLayout(context);
		pickerContainerV.setOrientation(LinearLayout.VERTICAL);
		pickerContainerV.setBackgroundColor(Color.WHITE);
		// Making the sheet clickable consumes taps on it, so they do not reach the backdrop's
		// click listener, which would dismiss the popup.
		pickerContainerV.setClickable(true);
		root.addView(pickerContainerV, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		cancelBtn = newButton(context, textCancel, colorCancel);
		confirmBtn = newButton(context, textConfirm, colorConfirm);
		bar.addView(cancelBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A zero-width spacer with weight 1 takes the free space and pushes the confirm button to
		// the far right.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirmBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pickerContainerV.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		// The year wheel gets weight 1.4 against 1 for the month and day wheels, because its
		// labels are longer.
		PickerView yearPickerV = addPicker(context, pickers, REQUEST_YEAR, 1.4f);
		PickerView monthPickerV = addPicker(context, pickers, REQUEST_MONTH, 1f);
		dayPickerV = addPicker(context, pickers, REQUEST_DAY, 1f);
		pickerContainerV.addView(pickers, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		List<PickerItem> years = new ArrayList<PickerItem>();
		for (int y = minYear; y <= maxYear; y++) {
			years.add(new NumberItem(y, y + "年"));
		}
		yearPickerV.setData(years);
		// The year list starts at minYear, so the row index is the offset from it; an out-of-range
		// index is ignored by setSelected.
		yearPickerV.setSelected(mYear - minYear);
		monthPickerV.setData(numbers(1, 12, "月"));
		monthPickerV.setSelected(mMonth - 1);
		// Must run after mMonth is set and after the day wheel exists, since it reads both.
		initDays();

		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// A tap on the backdrop arrives here as contentView and dismisses the popup.
		contentView.setOnClickListener(this);

		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.FadeInPopWin);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The wheel row is returned so a subclass can append more wheels after the day wheel.
		return pickers;
	}

	private Button newButton(Context context, String text, int color) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(mBtnTextSize);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	protected PickerView addPicker(Context context, LinearLayout parent, int requestCode, float weight) {
		PickerView picker = new PickerView(context);
		// Wheel text is 70% of the configured size; for example, the default 25 gives 17.5sp for
		// the selected row.
		picker.setTextSize(mViewTextSize * 0.7f);
		picker.setRequestCode(requestCode);
		picker.setOnPickedListener(this);
		parent.addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	/**
	 * Builds rows for from..to inclusive, each labelled with DateUtils.fillZero(i) followed by the
	 * unit; an empty list results when from is greater than to.
	 */
	protected static List<PickerItem> numbers(int from, int to, String unit) {
		List<PickerItem> items = new ArrayList<PickerItem>();
		for (int i = from; i <= to; i++) {
			items.add(new NumberItem(i, DateUtils.fillZero(i) + unit));
		}
		return items;
	}

	/** 按当前年月重建日滚轮，原来的日超出本月天数时取本月最后一天 */
	private void initDays() {
		// clear() resets every field, so the day count depends only on the year and month set
		// next.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth - 1, 1);
		int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Keeps the day inside the month; for example, day 31 becomes 28 when February of a
		// non-leap year is chosen.
		mDay = Math.min(mDay, dayCount);
		// The day wheel is rebuilt on each call, so its row count always matches the current
		// month.
		dayPickerV.setData(numbers(1, dayCount, "日"));
		dayPickerV.setSelected(mDay - 1);
	}

	@Override
	public void onPicked(int requestCode, PickerItem item) {
		switch (requestCode) {
			case REQUEST_YEAR:
				// Items from the date wheels are always NumberItem, so the cast holds; the day
				// wheel must be rebuilt because the number of days depends on the year (leap
				// years).
				mYear = ((NumberItem) item).value;
				initDays();
				break;
			case REQUEST_MONTH:
				mMonth = ((NumberItem) item).value;
				initDays();
				break;
			case REQUEST_DAY:
				// A day change does not affect the other wheels, so nothing is rebuilt.
				mDay = ((NumberItem) item).value;
				break;
			default:
				break;
		}
	}

	/** 所选年月日，"yyyy-MM-dd" */
	protected String dateDesc() {
		// Used by subclasses to build the text they pass to their listeners on confirm.
		return mYear + "-" + DateUtils.fillZero(mMonth) + "-" + DateUtils.fillZero(mDay);
	}

	/** 点击确定时回调所选结果 */
	protected abstract void onConfirm();

	/**
	 * Shows the window over the whole activity, then slides the sheet up from one sheet-height
	 * below into place over 400ms; a null activity makes this a no-op.
	 */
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

	/**
	 * Slides the sheet down by its own height, and closes the window only when the animation ends,
	 * so the sheet stays visible while it moves.
	 */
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
		// The backdrop and the cancel button both close the popup without reporting a result.
		if (v == contentView || v == cancelBtn) {
			dismissPopWin();
		} else if (v == confirmBtn) {
			// onConfirm runs before the exit animation starts, so the subclass reads the picked
			// values while the wheels are still unchanged.
			onConfirm();
			dismissPopWin();
		}
	}
}
