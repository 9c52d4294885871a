/*
 * Lists certificates, each row showing the certificate's number and name and a two-column
 * NoScrollGridView of its rewarded members. mRewardedMemberDatas is a parallel list: entry i holds
 * the members of certificate i. getView passes that entry to a new CertificateAwardGvAdapter, with
 * an empty list when no entry exists for the row. mRewardedMemberData and mGvAdapter are
 * overwritten on every getView call and keep only the last row's values.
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
import net.ralrivel.project.wisdom.entity.CertificateEntity;
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

public class CertificateAwardAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CertificateEntity> mCertificateData;
	private ArrayList<RewardedMemberEntity> mRewardedMemberData;
	/**
	 * Indexed by the same position as mCertificateData; it may be shorter or null.
	 */
	private ArrayList<ArrayList<RewardedMemberEntity>> mRewardedMemberDatas;
	private CertificateAwardGvAdapter mGvAdapter;

	public CertificateAwardAdapter(Context context, ArrayList<CertificateEntity> certificateData, ArrayList<ArrayList<RewardedMemberEntity>> RewardedMemberDatas) {
		this.mContext = context;
		this.mCertificateData = certificateData;
		this.mRewardedMemberDatas = RewardedMemberDatas;

	}

	@Override
	public int getCount() {
		// Row count comes from the certificate list only, not from the member lists.
		return mCertificateData == null ? 0 : mCertificateData.size();
	}

	@Override
	public Object getItem(int position) {
		return mCertificateData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCertificateAwardViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new MyCertificateAwardViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_listview_item,parent,false);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_number);
			viewHolder.certificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_certificate);
			viewHolder.certificateGv = (NoScrollGridView) convertView.findViewById(R.id.gv_certificate_award);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyCertificateAwardViewHolder) convertView.getTag();
		}
		// Appending "" turns the number into a String for setText.
		viewHolder.numberTv.setText(mCertificateData.get(position).getNumber()+"");
		viewHolder.certificateTv.setText(mCertificateData.get(position).getCertificate());
		// With 3 certificates and 2 member lists, row 2 fails the size check and gets an empty
		// grid, while rows 0 and 1 get their own lists.
		if (mRewardedMemberDatas == null || mRewardedMemberDatas.isEmpty() || mRewardedMemberDatas.size() <= position) {
			mRewardedMemberData = new ArrayList<RewardedMemberEntity>();
		} else {
			mRewardedMemberData = mRewardedMemberDatas.get(position);
		}
		// A new grid adapter on each bind keeps a recycled row from showing the previous
		// certificate's members.
		mGvAdapter = new CertificateAwardGvAdapter(mContext,mRewardedMemberData);
		viewHolder.certificateGv.setNumColumns(2);
		viewHolder.certificateGv.setAdapter(mGvAdapter);
		return convertView;
	}
	private class MyCertificateAwardViewHolder {

		NoScrollGridView certificateGv;
		TextView numberTv;
		TextView certificateTv;
	}
}
