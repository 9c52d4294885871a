/*
 * ListView-based single-column wheel showing wheelSize rows. An inner adapter wraps the user's
 * BaseWheelAdapter with wheelSize/2 empty pad rows above and below, so the first and last items
 * can reach the center row. When scrolling stops, settle aligns the top row to the list, then
 * takes the first visible position as the data index at the center, records it and notifies the
 * listener. The first data row is measured once to fix the row height, which sizes both the pad
 * rows and the view itself.
 */
package com.lansarix.pickerview.single.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansarix.pickerview.single.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * 单列滚轮：ListView 显示 wheelSize 行，中间一行为选中行；滚动停止后对齐到最近一行并回调
 */
public class WheelView<T> extends ListView {

	public enum Skin {
		Common, Holo, None
	}

	/**
	 * The values -1 and 0 mean "not set", so the view keeps its own color or size for that field.
	 */
	public static class WheelViewStyle {
		/** 背景色 */
		public int backgroundColor = -1;
		/** Holo 样式的边线颜色 */
		public int holoBorderColor = -1;
		/** 未选中项字体颜色 */
		public int textColor = 0;
		/** 选中项字体颜色 */
		public int selectedTextColor = 0;
		/** 字体大小(sp) */
		public int textSize = -1;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T data);
	}

	private int mWheelSize = 3;
	private boolean mLoop;
	private boolean mWheelClickable;
	private Skin mSkin = Skin.None;
	private WheelViewStyle mStyle = new WheelViewStyle();
	private List<T> mList;
	private BaseWheelAdapter<T> mWheelAdapter;
	private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
	/**
	 * Data index of the centered item; -1 until something is selected.
	 */
	private int mCurrentPosition = -1;
	private int mItemHeight;
	private Paint mBorderPaint = new Paint();

	/**
	 * Example with wheelSize 5 and 10 items: pad is 2, the list has 14 rows, and list row p shows
	 * data item p - 2, so rows 0, 1, 12 and 13 are pads.
	 */
	private final BaseAdapter mInnerAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mWheelAdapter == null ? 0 : mWheelAdapter.getCount() + getPadCount() * 2;
		}

		@Override
		public Object getItem(int position) {
			int index = position - getPadCount();
			return index >= 0 && index < mWheelAdapter.getCount() ? mWheelAdapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Separate view types keep pad rows and data rows from being recycled into each other.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Pads, and any null data item, are type 1.
			return getItem(position) == null ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = position - getPadCount();
			if (getItemViewType(position) == 1) {
				View pad = convertView != null ? convertView : new View(getContext());
				// Before the row height is known, pads are 1px tall; they are resized after
				// onMeasure learns the real height.
				pad.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(mItemHeight, 1)));
				return pad;
			}
			View view = mWheelAdapter.getView(index, convertView, parent);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (mStyle.textSize > 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.textSize);
				}
				// Colors the centered item by comparing its data index with mCurrentPosition; a
				// color of 0 keeps the adapter's own color.
				int color = index == mCurrentPosition ? mStyle.selectedTextColor : mStyle.textColor;
				if (color != 0) {
					textView.setTextColor(color);
				}
			}
			return view;
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setDividerHeight(0);
		setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		setOverScrollMode(OVER_SCROLL_NEVER);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Called on each stop, including the stop after settle's own corrective
					// scroll, which then records the selection.
					settle();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the list row to a data index; a tap on a pad gives an index out of
				// range and is ignored.
				int index = position - getPadCount();
				if (mWheelClickable && index >= 0 && mList != null && index < mList.size()) {
					setSelection(index);
				}
			}
		});
	}

	private int getPadCount() {
		// Rows of padding on each side: 3 gives 1, and 5 gives 2.
		return mWheelSize / 2;
	}

	public void setWheelSize(int wheelSize) {
		mWheelSize = wheelSize;
		mInnerAdapter.notifyDataSetChanged();
	}

	public void setLoop(boolean loop) {
		mLoop = loop;
	}

	public void setSkin(Skin skin) {
		mSkin = skin;
		invalidate();
	}

	public void setWheelClickable(boolean clickable) {
		mWheelClickable = clickable;
	}

	public void setStyle(WheelViewStyle style) {
		mStyle = style;
		if (style.backgroundColor != -1) {
			setBackgroundColor(style.backgroundColor);
		}
		mInnerAdapter.notifyDataSetChanged();
	}

	public void setWheelData(List<T> list) {
		mList = list;
		if (mWheelAdapter != null) {
			mWheelAdapter.setData(list);
			// Without an adapter the list is only stored, and setWheelAdapter applies it later.
			mInnerAdapter.notifyDataSetChanged();
		}
	}

	public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
		mWheelAdapter = adapter;
		// Passing the stored list lets the data and the adapter be set in either order.
		mWheelAdapter.setData(mList);
		setAdapter(mInnerAdapter);
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
		mOnWheelItemSelectedListener = listener;
		// A listener attached after a selection is told about it right away.
		if (mCurrentPosition >= 0) {
			notifySelected();
		}
	}

	/**
	 * 把第 selection 条数据滚到中间一行并选中
	 */
	@Override
	public void setSelection(int selection) {
		// Putting data item n's row at the top puts it at the center, because the pad rows shift
		// every item down by half the wheel.
		super.setSelection(selection);
		if (mList != null && selection >= 0 && selection < mList.size()) {
			mCurrentPosition = selection;
			mInnerAdapter.notifyDataSetChanged();
			notifySelected();
		}
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	private void notifySelected() {
		if (mOnWheelItemSelectedListener != null && mList != null && mCurrentPosition < mList.size()) {
			mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, mList.get(mCurrentPosition));
		}
	}

	/** 滚动停止后对齐到最近一行 */
	private void settle() {
		// Aligns the top row to the list: with a height of 80, a top of -30 scrolls back by 30 to
		// reveal that row, while a top of -50 scrolls forward by 30 to the next row.
		View first = getChildAt(0);
		if (first == null || mList == null || mList.isEmpty()) {
			return;
		}
		int top = first.getTop();
		int height = first.getHeight();
		if (top != 0 && height > 0) {
			smoothScrollBy(-top > height / 2 ? height + top : top, 100);
			return;
		}
		// Once aligned, the first visible list position equals the data index of the centered row,
		// because of the pads.
		int index = Math.min(getFirstVisiblePosition(), mList.size() - 1);
		if (index != mCurrentPosition) {
			mCurrentPosition = index;
			mInnerAdapter.notifyDataSetChanged();
			notifySelected();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first data row is measured only once, so rows of different heights are not
		// supported; notifying afterward resizes the pad rows.
		if (mItemHeight == 0 && mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
			View item = mWheelAdapter.getView(0, null, this);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mItemHeight = item.getMeasuredHeight();
			mInnerAdapter.notifyDataSetChanged();
		}
		if (mItemHeight > 0) {
			// Forces the height to exactly wheelSize rows once the row height is known.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSkin == Skin.Holo && mItemHeight > 0) {
			mBorderPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : Color.LTGRAY);
			mBorderPaint.setStrokeWidth(2);
			// For the Holo skin, lines are drawn above and below the center row, which starts
			// after the pad rows.
			int top = mItemHeight * getPadCount();
			canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
			canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mBorderPaint);
		}
	}

}
