/*
 * Binds CertificateUserListEntity items to a list, each row showing a student number, a real name
 * and a checkbox that mirrors the entity's checked flag. The caller's list is kept as passed, and
 * rows are recycled through a holder stored in each view's tag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;

public class MemberListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<CertificateUserListEntity> mData;
	
	public MemberListAdapter(Context context, List<CertificateUserListEntity> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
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
		MyMemberListViewHolder holder;
		// Views are looked up only when a row is first inflated; reused rows take the holder from
		// the tag.
		if (convertView == null) {
			holder = new MyMemberListViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.member_list_listview_item, parent, false);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_member_list_gv_name);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_member_list_gv_number);
			holder.mCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox_member_list);
			convertView.setTag(holder);
		}else {
			holder = (MyMemberListViewHolder) convertView.getTag();
			
		}
		holder.numberTv.setText(mData.get(position).getStudentNo());
		holder.nameTv.setText(mData.get(position).getRealName());
		// The checkbox is redrawn from the entity each time, so the check state lives in the data
		// and a recycled row cannot carry another member's tick.
		holder.mCheckbox.setChecked(mData.get(position).isChecked());
		return convertView;
	}
	
	/**
	 * This class and its checkbox field are public, so code holding a row view can read this
	 * holder from its tag and reach the checkbox.
	 */
	public class MyMemberListViewHolder{
		
		TextView nameTv;
		TextView numberTv;
		public CheckBox mCheckbox;
	}
}
