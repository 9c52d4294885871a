/*
 * Binds a list of RewardedMemberEntity items to an AdapterView, one inflated grid item per entry
 * showing its number and name. The constructor keeps the caller's list itself rather than a copy,
 * and rows are recycled through a holder stored in each view's tag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;

public class CertificateAwardGvAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<RewardedMemberEntity> mData;
	
	public CertificateAwardGvAdapter(Context context, ArrayList<RewardedMemberEntity> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no items instead of failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCertificateAwardGvViewHolder holder;
		// A fresh row is inflated and its two TextViews are looked up only once; when a row is
		// reused, the views come from the holder in its tag instead.
		if (convertView == null) {
			holder = new MyCertificateAwardGvViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_member_gridview_item, parent, false);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_gv_name);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_gv_number);
			convertView.setTag(holder);
		}else {
			holder = (MyCertificateAwardGvViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row never shows an earlier entry's
		// values.
		holder.numberTv.setText(mData.get(position).getNumber());
		holder.nameTv.setText(mData.get(position).getName());
		return convertView;
	}
	
	private class MyCertificateAwardGvViewHolder{
		
		TextView nameTv;
		TextView numberTv;
	
	}

}
