/*
 * Shows a flat list of organisation names, one text row per scope entry, with the entity's org
 * name as the only bound value. The adapter keeps the caller's list reference, treats a null list
 * as empty, and hands back that same reference through getDatas.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityScopeResultEntity;

/**
 * 活动显示组织列表数据适配器类
 */
public class StudentActivityDetailOrgListAdapter extends RecyclerView.Adapter<StudentActivityDetailOrgListAdapter.OrgViewHolder> {
	
	private List<ActivityScopeResultEntity> mDatas;
	
	private Context mContext;
	
	public StudentActivityDetailOrgListAdapter(Context mContext,List<ActivityScopeResultEntity> mDatas){
		this.mContext = mContext;
		this.mDatas = mDatas;
	}
	
	@Override
	public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		OrgViewHolder holder = new OrgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_org_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(OrgViewHolder holder,int position) {
		// Only the organisation name is read from the entity; no other field affects the row.
		ActivityScopeResultEntity entity = mDatas.get(position);
		holder.itemName.setText(entity.getOrgName());//组织名称
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0:mDatas.size();
	}
	
	public List<ActivityScopeResultEntity> getDatas(){
		return this.mDatas;
	}
	
	class OrgViewHolder extends RecyclerView.ViewHolder{
		
		TextView itemName;

		public OrgViewHolder(View view) {
			super(view);
			// The single name view is looked up once when the holder is created, so binding only
			// sets its text.
			itemName = (TextView)view.findViewById(R.id.student_activity_detail_org_list_item_name_tv);
		}
		
	}
}
