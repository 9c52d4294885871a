/*
 * Lists certificate levels, each row showing the level name, its student count and a two-column
 * NoScrollGridView of that level's users. getView builds or reuses a row through
 * AwardShowViewHolder, then takes the user list from the same level entity and hands it to a
 * freshly created AwardShowGvAdapter. mCertificateUserListData and mGvAdapter are overwritten on
 * every getView call, so between calls they hold only the last bound row's values.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

public class AwardShowAdapter extends BaseAdapter {
	private Context mContext;
	private List<CertificateLevelEntity> mCertificateLevelData;
	private List<CertificateUserListEntity> mCertificateUserListData;
	private AwardShowGvAdapter mGvAdapter;

	public AwardShowAdapter(Context context, List<CertificateLevelEntity> AwardShowAdapterData) {
		this.mContext = context;
		this.mCertificateLevelData = AwardShowAdapterData;

	}
	public List<CertificateLevelEntity> getData(){
		return mCertificateLevelData;
	}
	@Override
	public int getCount() {
		// A null level list counts as zero rows.
		return mCertificateLevelData == null ? 0 : mCertificateLevelData.size();
	}

	@Override
	public Object getItem(int position) {
		return mCertificateLevelData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardShowViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new AwardShowViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.award_show_listview_item,parent,false);
			viewHolder.awardShowCertificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_show_list_certificate);
			viewHolder.awardShowNumberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_show_list_number);
			viewHolder.awardShowCertificateGv = (NoScrollGridView) convertView.findViewById(R.id.gv_certificate_award_show);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (AwardShowViewHolder) convertView.getTag();
		}
		// Appending "" turns the count into a String before it reaches setText.
		viewHolder.awardShowNumberTv.setText(mCertificateLevelData.get(position).getStudentNum()+"");
		viewHolder.awardShowCertificateTv.setText(mCertificateLevelData.get(position).getCertificateLevelName());

		// When the level list has nothing at this position, the grid receives a new empty list
		// instead of a null one.
		if (mCertificateLevelData == null || mCertificateLevelData.isEmpty() || mCertificateLevelData.size() <= position) {
			mCertificateUserListData = new ArrayList<CertificateUserListEntity>();
		} else {
			mCertificateUserListData = mCertificateLevelData.get(position).getUserList();
		}
		// A new grid adapter is built on each bind, so a recycled row's grid shows this level's
		// users rather than the previous ones.
		mGvAdapter = new AwardShowGvAdapter(mContext,mCertificateUserListData);
		// Fixed at two columns on every bind.
		viewHolder.awardShowCertificateGv.setNumColumns(2);
		viewHolder.awardShowCertificateGv.setAdapter(mGvAdapter);
		return convertView;
	}

	public class AwardShowViewHolder {

		TextView awardShowCertificateTv;
		TextView awardShowNumberTv;

		NoScrollGridView awardShowCertificateGv;
	}
}
