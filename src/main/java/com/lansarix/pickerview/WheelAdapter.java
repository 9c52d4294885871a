/*
 * Builds each wheel row as a centered, single-line TextView with 10dp padding. It reuses the
 * recycled view when the list passes one back and creates a new one otherwise. It then sets the
 * row text from the item at that position.
 */
package com.lansarix.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.single.adapter.BaseWheelAdapter;

/**
 * 单列滚轮的文本行适配器：PickerItem 显示 getText()，其他数据显示 toString()
 */
public class WheelAdapter<T> extends BaseWheelAdapter<T> {

	private Context mContext;

	public WheelAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		// A recycled view comes from an earlier call to this method, so the cast to TextView holds
		// as long as every row is built here.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			// Converts 10dp to pixels for the current screen density, then applies it as padding
			// on all four sides.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		T item = getItem(position);
		// A null item that is not a PickerItem shows the text "null", because String.valueOf does
		// not throw.
		textView.setText(item instanceof PickerItem ? ((PickerItem) item).getText() : String.valueOf(item));
		return textView;
	}

}
