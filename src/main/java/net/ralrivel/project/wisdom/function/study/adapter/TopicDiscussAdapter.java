/*
 * Shows discussions grouped by course version. Each row holds a title and a nested ListView with
 * its own TopicDiscussNextAdapter, and a tap on the row's container passes the row position to an
 * OnItemClickListener. The position goes through the container's tag and is read back in onClick.
 * setData replaces the backing list and redraws at once.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicDiscussEntity;

public class TopicDiscussAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<TopicDiscussEntity> mList;

	private OnItemClickListener mOnItemClickListener;

	public void click() {
		
	}
	public TopicDiscussAdapter(List<TopicDiscussEntity> mList, Context context) {
		this.mList = mList;
		mContext = context;
	}

	/**
	 * Keeps the given reference rather than a copy, and a null list is shown as empty.
	 */
	public void setData(List<TopicDiscussEntity> data) {
		mList = data;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row twice.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_discuss_listview_item, parent, false);
			holder.textView = convertView.findViewById(R.id.topic_discuss_course_txt);
			holder.listView = convertView.findViewById(R.id.topic_discuss_item_lv);
			holder.container = convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		}

		holder.container.setOnClickListener(this);
		// Set on every bind so a recycled container reports its current position.
		holder.container.setTag(position);
		// A new nested adapter is built on every bind and is not cached in the holder.
		TopicDiscussNextAdapter adapter = new TopicDiscussNextAdapter(mList.get(position).getDiscussList(), mContext);
		holder.listView.setAdapter(adapter);
		holder.textView.setText(mList.get(position).getCourseVersionName());
		// Runs after the nested adapter is set, so it works with the current discussion rows.
		AndroidUtils.adapterListViewHeight(holder.listView);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the container gets this listener, so the tag is always the Integer position set in
		// getView.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.container:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(position);
			}
			break;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	class ViewHolder {
		private TextView textView;
		private ListView listView;
		private View container;
	}
}
