/*
 * Shows a list of notice type labels in a RecyclerView as a pick list. Each bind tags the row
 * container with its position and registers the adapter as its click listener. onClick then passes
 * that position to the OnItemClickListener given at construction, if there is one.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class NoticeTypeSpinnerAdapter extends RecyclerView.Adapter<NoticeTypeSpinnerAdapter.NoticeTypeSpinnerViewHolder>implements View.OnClickListener{

	private Context mContext;
	/**
	 * One label per row, shown in list order.
	 */
	private List<String> mDatas;
	private OnItemClickListener mOnItemClickListener;
	
	public NoticeTypeSpinnerAdapter(Context context, List<String> datas, OnItemClickListener onItemClickListener) {
		this.mContext =context;
		this.mDatas = datas;
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public NoticeTypeSpinnerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new NoticeTypeSpinnerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spinner_notice_type_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(NoticeTypeSpinnerViewHolder viewHolder, int position) {
		viewHolder.itemContainer.setOnClickListener(this);
		// onClick reads this position back to report which type was picked.
		viewHolder.itemContainer.setTag(position);
		viewHolder.itemTxt.setText(mDatas.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	/**
	 * Looks up the row's container and label once per created view, so binding only sets data.
	 */
	class NoticeTypeSpinnerViewHolder extends RecyclerView.ViewHolder{
		
		LinearLayout itemContainer;
		TextView itemTxt;
		
		public NoticeTypeSpinnerViewHolder(View itemView) {
			super(itemView);
			itemContainer = (LinearLayout) itemView.findViewById(R.id.spinner_notice_type_list_item_container);
			itemTxt = (TextView)itemView.findViewById(R.id.spinner_notice_type_list_item_txt);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every listened-to container carries an Integer position tag from onBindViewHolder.
		int position = (Integer)v.getTag();
		switch (v.getId()) {
		case R.id.spinner_notice_type_list_item_container:
			if(mOnItemClickListener != null) {
				// Clicks are ignored when no listener was supplied.
				mOnItemClickListener.OnItemClick(position);
			}
			break;

		default:
			break;
		}
	}
		
	public interface OnItemClickListener {
		public void OnItemClick(int position);
    }
}
