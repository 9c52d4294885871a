/*
 * Feeds an expandable list of sign-in history. Each group row shows one string from the parent
 * list, and its children are the records in the child list at the same index, so the two lists
 * must match in size and order. Group and child views are inflated once and then reused through
 * holder objects kept in each view's tag. A child row shows a start time, a state icon that is
 * shown for value 1 and hidden for 0, and a connecting line that is hidden on the last child of
 * its group.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;

public class SignedHistoryAdapter extends BaseExpandableListAdapter{
	/**
	 * 父选项数据源
	 */
	private List<String> mParentData;
	/**
	 * 子选项数据源
	 */
	private List<List<UserRollcallHistory>> mChildData;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * Both lists are stored by reference, so later changes to them appear once the list view is
	 * told to refresh.
	 */
	public SignedHistoryAdapter(List<String> parentData,List<List<UserRollcallHistory>> childData,Context context){
		this.mParentData = parentData;
		this.mChildData = childData;
		this .mContext = context;
	}
	@Override
	public int getGroupCount() {
		return mParentData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group position indexes both lists, so this throws if the child list has fewer
		// entries than the parent list.
		return mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParentData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MyParentHolder myParentHolder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is stored as the tag. Otherwise the holder is read back from that tag.
		if(convertView==null){
			myParentHolder = new MyParentHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signedhistory_group, null);
			
			myParentHolder.signedHistoryTimeTv = (TextView)convertView.findViewById(R.id.tv_signedhistory_time);
			
			convertView.setTag(myParentHolder);
		}else{
			myParentHolder = (MyParentHolder)convertView.getTag();
		}
		
		myParentHolder.signedHistoryTimeTv.setText(mParentData.get(groupPosition));
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MyChildHolder myChildHolder = null;
		if(convertView==null){
			myChildHolder = new MyChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signedhistory_child, null);
		
			myChildHolder.signedHistoryStartTimeTv = (TextView)convertView.findViewById(R.id.tv_signedhistory_start_time);
			myChildHolder.signedHistoryStateIv = (ImageView)convertView.findViewById(R.id.tv_signedhistory_state);
			myChildHolder.signedHistoryLineTv = (View)convertView.findViewById(R.id.tv_signenhistory_line);
			
			convertView.setTag(myChildHolder);
		}else{
			myChildHolder = (MyChildHolder)convertView.getTag();
		}
		myChildHolder.signedHistoryStartTimeTv.setText(mChildData.get(groupPosition).get(childPosition).getStartTime());
		// The last child of a group hides its connector line but keeps its space (INVISIBLE, not
		// GONE), so rows stay the same height. The else branch shows the line again on a recycled
		// view that was last before. For example, with 3 children only position 2 hides it.
		if(childPosition == mChildData.get(groupPosition).size()-1){
			myChildHolder.signedHistoryLineTv.setVisibility(View.INVISIBLE);
		}else{
			myChildHolder.signedHistoryLineTv.setVisibility(View.VISIBLE);
		}
		if(mChildData.get(groupPosition).get(childPosition).getIsRollcall()==1){
			myChildHolder.signedHistoryStateIv.setVisibility(View.VISIBLE);
		}else if(mChildData.get(groupPosition).get(childPosition).getIsRollcall()==0){
			myChildHolder.signedHistoryStateIv.setVisibility(View.INVISIBLE);
		}
		
			
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public class MyParentHolder{
		private TextView signedHistoryTimeTv;
	}
	public class MyChildHolder{
		private TextView signedHistoryStartTimeTv;
		private ImageView signedHistoryStateIv;
		private View signedHistoryLineTv;
	}
}
