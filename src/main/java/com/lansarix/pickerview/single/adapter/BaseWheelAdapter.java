/*
 * Base adapter for a wheel: it holds the data list, answers count and item queries from it, and
 * hands every getView call to the subclass's bindView.
 */
package com.lansarix.pickerview.single.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮数据适配器，子类在 bindView 中为一行数据生成视图
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	public void setData(List<T> list) {
		// A null list is replaced by an empty one; a non-null list is stored as given and then
		// observers are notified.
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		// Throws for an out-of-range position; callers must stay below getCount().
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	protected abstract View bindView(int position, View convertView, ViewGroup parent);

}
