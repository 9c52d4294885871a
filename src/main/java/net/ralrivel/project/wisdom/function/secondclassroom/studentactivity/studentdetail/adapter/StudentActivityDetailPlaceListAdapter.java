/*
 * Shows the venue and session entries of an activity, one row per place entity with a time line
 * and a place name. The time line fills a string resource with the entity's date interval and time
 * interval, in that order; the place name is set as given. The list is held by reference, and a
 * null list counts as zero rows.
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
import net.ralrivel.project.wisdom.entity.PlaceEntity;

/**
 * 场地、报名列表数据适配器类
 */
public class StudentActivityDetailPlaceListAdapter extends RecyclerView.Adapter<StudentActivityDetailPlaceListAdapter.PlaceViewHolder> {
	
	private List<PlaceEntity> mDatas;
	
	private Context mContext;
	
	public StudentActivityDetailPlaceListAdapter(Context mContext,List<PlaceEntity> mDatas){
		this.mContext = mContext;
		this.mDatas = mDatas;
	}
	
	@Override
	public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PlaceViewHolder holder = new PlaceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_place_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(PlaceViewHolder holder,int position) {
		PlaceEntity entity = mDatas.get(position);
		// The date interval fills the first placeholder and the time interval the second; swapping
		// the arguments would swap them in the shown text.
		holder.itemTime.setText(String.format(mContext.getString(R.string.student_activity_detail_place_time),entity.getDateInterval(),entity.getTimeInterval()));
		holder.itemPlace.setText(entity.getPlaceName());
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0:mDatas.size();
	}
	
	public List<PlaceEntity> getDatas(){
		return this.mDatas;
	}
	
	class PlaceViewHolder extends RecyclerView.ViewHolder{
		
		TextView itemTime;
		TextView itemPlace;

		/**
		 * Both text views are looked up once per holder; each bind overwrites both, so a recycled
		 * row shows only the current entity.
		 */
		public PlaceViewHolder(View view) {
			super(view);
			itemTime = (TextView)view.findViewById(R.id.student_activity_detail_place_list_item_time_tv);
			itemPlace = (TextView)view.findViewById(R.id.student_activity_detail_place_list_item_place_tv);
		}
		
	}
}
