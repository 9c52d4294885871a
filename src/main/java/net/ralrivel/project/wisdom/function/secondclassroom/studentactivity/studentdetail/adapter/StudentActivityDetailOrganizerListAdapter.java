/*
 * Lists the organizers of one organizer role as rows of name and contact number. The member-list
 * adapter creates a new instance for each organizer row it binds and passes in that entity's
 * organizer list. The list is kept by reference, a null list gives zero rows, and each bind sets
 * both text views, so a recycled row keeps no text from its previous item.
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
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;

/**
 * 主办方列表数据适配器类
 */
public class StudentActivityDetailOrganizerListAdapter extends RecyclerView.Adapter<StudentActivityDetailOrganizerListAdapter.OrganizerViewHolder> {
	
	private List<ActiveChildOrgMemberEntity> mDatas;
	
	private Context mContext;
	
	public StudentActivityDetailOrganizerListAdapter(Context mContext,List<ActiveChildOrgMemberEntity> mDatas){
		this.mContext = mContext;
		this.mDatas = mDatas;
	}
	
	@Override
	public OrganizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		OrganizerViewHolder holder = new OrganizerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_organizer_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(OrganizerViewHolder holder,int position) {
		// The position comes from RecyclerView and stays below getItemCount, so this line is
		// reached only with a non-null list.
		ActiveChildOrgMemberEntity entity = mDatas.get(position);
		holder.itemName.setText(entity.getName());//主办方名称
		holder.itemMobile.setText(entity.getMobile());//主办方联系方式
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0:mDatas.size();
	}
	
	public List<ActiveChildOrgMemberEntity> getDatas(){
		return this.mDatas;
	}
	
	class OrganizerViewHolder extends RecyclerView.ViewHolder{
		
		TextView itemName;
		TextView itemMobile;

		/**
		 * Both views are looked up once when the holder is created; binding then only replaces
		 * their text.
		 */
		public OrganizerViewHolder(View view) {
			super(view);
			itemName = (TextView)view.findViewById(R.id.student_activity_detail_organizer_list_item_name_tv);
			itemMobile = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_mobile_tv);
		}
		
	}
}
