/*
 * Fills a popup list with plain strings, coloring the first entry blue and the rest gray, and
 * reports taps on a row's layout to a registered listener with that row's position. Rows are
 * reused through a holder stored as the row's tag, and the position is stored on the clicked
 * layout's tag so the single shared onClick can look it up.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;

/**
 * 发布签到头部pop adapter
 */
public class SignTimingPopAdapter extends BaseAdapter implements View.OnClickListener {

	private Context	mContext;
	private ArrayList<String>	mData;
    private	OnItemClickListener mOnItemClickListener;

	public SignTimingPopAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		mData = list;
	}

	public interface OnItemClickListener	{
		void OnItemClick(int pos);
	}

	public void	setOnItemClickListener(OnItemClickListener  onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyViewHolder	myViewHolder;
		// A recycled view with no holder tag is treated like no view, and a fresh row is inflated.
		if(convertView == null || (MyViewHolder) convertView.getTag() == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_timing_listview_item,parent,false);
			myViewHolder.mTimingTv = (TextView) convertView.findViewById(R.id.tv_sign_timing_pop_time);
			myViewHolder.mTimingLl = (LinearLayout) convertView.findViewById(R.id.ll_sign_timing_pop);
			convertView.setTag(myViewHolder);
		}  else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		// Set on every bind; it is always this same adapter, so repeating it has no further
		// effect.
		myViewHolder.mTimingLl.setOnClickListener(this);
		myViewHolder.mTimingLl.setTag(position);

		myViewHolder.mTimingTv.setText(mData.get(position));
		// The gray branch is needed because a recycled row may still carry the blue color from
		// position 0.
		if (position == 0 ){
			myViewHolder.mTimingTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
		} else {
			myViewHolder.mTimingTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
		}


		return convertView;
	}


	public class MyViewHolder	{
		private LinearLayout  mTimingLl;
		private TextView mTimingTv;

	}
	@Override
	public void onClick(View v) {

		// Only clicks on the row layout are forwarded; its tag holds the position set at bind
		// time.
		if (v.getId() == R.id.ll_sign_timing_pop) {
			int pos = (int)v.getTag();
			if(mOnItemClickListener!=null){
				mOnItemClickListener.OnItemClick(pos);
			}
		}

	}
}
