/*
 * Custom wheel that draws up to seven rows around the selected one, shrinking and fading them with
 * distance from the center. Dragging accumulates a pixel offset and moves the selection one row
 * each time the offset passes half a row height. Releasing the finger zeroes the offset, which
 * snaps to the current row, and reports the row to the listener with this wheel's request code.
 */
package com.lansarix.pickerview.picker.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择的滚轮：中间一行为选中行，松手时对齐到最近一行并回调 onPicked
 */
public class PickerView extends View {

	/** 可见行数 */
	private static final int VISIBLE_COUNT = 5;

	public interface OnPickedListener {
		void onPicked(int requestCode, PickerItem item);
	}

	/**
	 * Never null; setData replaces null with an empty list.
	 */
	private List<PickerItem> mData = new ArrayList<PickerItem>();
	/**
	 * Index into mData of the row drawn between the two center lines.
	 */
	private int mSelected;
	private int mRequestCode;
	private OnPickedListener mListener;

	private Paint mTextPaint;
	private Paint mLinePaint;
	private float mTextSize;
	private int mTextColor = Color.GRAY;
	private int mSelectedTextColor = Color.BLACK;
	private float mItemHeight;

	/** 手指拖动产生的偏移，松手后归零 */
	private float mOffset;
	/**
	 * Y position of the previous touch event, used to turn each move event into a delta.
	 */
	private float mLastY;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(1);
		setTextSize(18);
	}

	public void setData(List<PickerItem> data) {
		// Stores the list as given; when the old selection is past the end, it moves to the last
		// row (for example, index 30 becomes 27 for a 28-row list) or to 0 when the list is empty.
		mData = data == null ? new ArrayList<PickerItem>() : data;
		if (mSelected >= mData.size()) {
			mSelected = mData.isEmpty() ? 0 : mData.size() - 1;
		}
		mOffset = 0;
		invalidate();
	}

	public void setSelected(int index) {
		// An out-of-range index is ignored, and the previous selection stays.
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			mOffset = 0;
			invalidate();
		}
	}

	public int getSelected() {
		return mSelected;
	}

	public PickerItem getSelectedItem() {
		// Returns null when the list is empty.
		return mSelected < mData.size() ? mData.get(mSelected) : null;
	}

	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	public void setOnPickedListener(OnPickedListener listener) {
		mListener = listener;
	}

	/**
	 * @param sp 选中行字号(sp)
	 */
	public void setTextSize(float sp) {
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
		// Each row is 2.2 times the text height, so the view's measured height follows the text
		// size.
		mItemHeight = mTextSize * 2.2f;
		requestLayout();
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requests five rows of height, reduced to fit the parent's limit if needed.
		int height = resolveSize((int) (mItemHeight * VISIBLE_COUNT), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);

		// half is 3 for five visible rows, so one extra row on each side is drawn and can slide in
		// smoothly during a drag.
		int half = VISIBLE_COUNT / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mSelected + i;
			if (index < 0 || index >= mData.size() || mData.get(index) == null) {
				continue;
			}
			float y = centerY + i * mItemHeight + mOffset;
			// Distance from the center as a fraction of three rows, capped at 1; a row three rows
			// away is drawn at 60% size and alpha 76 (255 × 0.3).
			float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * half));
			float scale = 1f - 0.4f * distance;
			mTextPaint.setTextSize(mTextSize * scale);
			mTextPaint.setColor(i == 0 ? mSelectedTextColor : mTextColor);
			mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Puts the middle of the glyphs on y, instead of placing the text baseline there.
			float baseline = y - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mData.get(index).getText(), centerX, baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Stops a scrolling parent from intercepting the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Example with a 40px row height: a downward drag of 25px makes the offset greater
				// than 20, so the selection moves up one row and the offset becomes -15.
				mOffset += event.getY() - mLastY;
				mLastY = event.getY();
				while (mOffset > mItemHeight / 2 && mSelected > 0) {
					mSelected--;
					mOffset -= mItemHeight;
				}
				while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
					mSelected++;
					mOffset += mItemHeight;
				}
				// 到头后不再继续拖动
				if ((mSelected == 0 && mOffset > 0) || (mSelected == mData.size() - 1 && mOffset < 0)) {
					mOffset = 0;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Zeroing the offset snaps the wheel to the selected row; the listener fires on
				// every release, even when the selection did not change.
				mOffset = 0;
				invalidate();
				if (mListener != null && mData.get(mSelected) != null) {
					mListener.onPicked(mRequestCode, mData.get(mSelected));
				}
				break;
			default:
				break;
		}
		return true;
	}

}
