/*
 * Lists the discussion entries of one course as rows of name, content and creation time. getView
 * inflates a row once, caches its three text views in a ViewHolder kept as the view tag, and
 * refills them from the entity at the given position on every bind.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;

/**
 * 一门课程下的讨论列表（嵌在 TopicDiscussAdapter 的每一行中）
 */
public class TopicDiscussNextAdapter extends BaseAdapter {
	private Context mContext;
	private List<DiscussListEntity> mList;

	public TopicDiscussNextAdapter(List<DiscussListEntity> mList, Context context) {
		this.mList = mList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never asks getItem or getView for a
		// position in a missing list.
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
		// A recycled row without a ViewHolder tag is not reused; a fresh row is inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_discuss_next_listview_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.topic_discuss_next_name_txt);
			holder.content = (TextView) convertView.findViewById(R.id.topic_discuss_next_content_txt);
			holder.time = (TextView) convertView.findViewById(R.id.topic_discuss_next_time_txt);
			convertView.setTag(holder);
		}
		DiscussListEntity entity = mList.get(position);
		holder.name.setText(entity.getRealName());
		holder.content.setText(entity.getContent());
		holder.time.setText(entity.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
	}
}
