/*
 * A RecyclerView adapter that lists organization levels. Each row shows a level name, an up or
 * down arrow, and a flow of child tags when the level is expanded and has children. Expand state
 * lives on each data entity rather than in the holders, so it survives row recycling. Tapping a
 * row header toggles that flag. Collapsing redraws every row at once, while expanding sets the
 * flag and hands the entity to onItemClick without redrawing here. Tapping a child tag reports
 * that child through onItemChildClick.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultListEntity;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

public class ActiveLevelAdapter extends RecyclerView.Adapter<ActiveLevelAdapter.ActiveLevelViewHolder> implements
		View.OnClickListener {

	private Context mContext;
	private List<ActivityOrgLevelResultListEntity> mDataList;
	private OnItemClickListener mOnItemClickListener;

	public ActiveLevelAdapter(Context context, List<ActivityOrgLevelResultListEntity> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	/**
	 * onItemClick receives a level being expanded, and onItemChildClick receives a tapped child
	 * tag.
	 */
	public interface OnItemClickListener {
		void onItemClick(ActivityOrgLevelResultListEntity entity);

		void onItemChildClick(ActivityOrgLevelResultEntity entity);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public ActiveLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(mContext).inflate(R.layout.active_level_rv_item, parent, false);
		return new ActiveLevelViewHolder(item);
	}

	@Override
	public void onBindViewHolder(ActiveLevelViewHolder holder, int position) {
		final ActivityOrgLevelResultListEntity data = mDataList.get(position);
		holder.mLevelTv.setText(data.getActivityOrgLevelName());
		// Each header uses this adapter as its click listener. The position tag set next is how
		// onClick finds the entity.
		holder.mLevelLl.setOnClickListener(this);
		holder.mLevelLl.setTag(position);
		// The arrow follows the expand flag, but the else branch below forces the down arrow when
		// there is nothing to show.
		holder.mLevelIv.setImageResource(data.isExpand() ? R.mipmap.active_up_gray : R.mipmap.active_down_gray);

		final List<ActivityOrgLevelResultEntity> childList = data.getChildList();
		// Tags are shown only when the level is expanded and has at least one child. For example,
		// an expanded level with an empty child list gets the down arrow and a hidden flow.
		if (childList != null && !childList.isEmpty() && data.isExpand()) {
			holder.mTagFlowLayout.setVisibility(View.VISIBLE);
			// A new TagAdapter wraps this level's child list on every bind, so the tags always
			// match the current data.
			final TagAdapter tagAdapter = new TagAdapter<ActivityOrgLevelResultEntity>(childList) {
				@Override
				public View getView(FlowLayout parent, int position, ActivityOrgLevelResultEntity item) {
					return getSelectedTagView(parent, item);
				}
			};
			holder.mTagFlowLayout.setAdapter(tagAdapter);
			holder.mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// Reading from the tag adapter's own list means the tag position indexes this
					// row's child list. An empty or null list reports nothing.
					List dataList = tagAdapter.getDataList();
					if (dataList != null && !dataList.isEmpty()) {
						ActivityOrgLevelResultEntity entity = (ActivityOrgLevelResultEntity) dataList.get(position);
						if (null != mOnItemClickListener) {
							mOnItemClickListener.onItemChildClick(entity);
						}
					}
					return false;
				}
			});
		} else {
			// Resets both the arrow and the flow, since a recycled holder may still show another
			// level's expanded tags.
			holder.mLevelIv.setImageResource(R.mipmap.active_down_gray);
			holder.mTagFlowLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Inflates one tag view per child, showing the child's name.
	 */
	private View getSelectedTagView(FlowLayout parent, ActivityOrgLevelResultEntity entity) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		TextView tv = null;
		View tagLl = mInflater.inflate(R.layout.activie_home_list_level_item, parent,
				false);
		tv = (TextView) tagLl.findViewById(R.id.tv_active_home_list_level_tag);
		tv.setText(entity.getName());

		return tagLl;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Returns the adapter's own list reference, so changes made through it affect what the adapter
	 * shows.
	 */
	public List<ActivityOrgLevelResultListEntity> getDataList() {
		return mDataList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_active_level_item_level_top:
				// The Integer tag is the position stored in onBindViewHolder.
				int position = (int) v.getTag();
				ActivityOrgLevelResultListEntity entity = mDataList.get(position);

				boolean expand = entity.isExpand();
				// Collapsing clears the flag and redraws all rows. Expanding only sets the flag
				// and notifies the listener, so the tags appear on the next redraw of this row.
				if (expand) {
					entity.setExpand(false);
					notifyDataSetChanged();

				} else {
					entity.setExpand(true);
					if (null != mOnItemClickListener) {
						mOnItemClickListener.onItemClick(entity);
					}
				}

				break;
		}
	}


	/**
	 * Looks up the four row views once when the holder is created.
	 */
	public class ActiveLevelViewHolder extends RecyclerView.ViewHolder {
		private TextView mLevelTv;
		private RelativeLayout mLevelLl;
		private TagFlowLayout mTagFlowLayout;
		private ImageView mLevelIv;

		public ActiveLevelViewHolder(View itemView) {
			super(itemView);
			mTagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tfl_active_level_item_level);
			mLevelTv = (TextView) itemView.findViewById(R.id.tv_active_level_item_level);
			mLevelIv = (ImageView) itemView.findViewById(R.id.iv_active_level_item_level);
			mLevelLl = (RelativeLayout) itemView.findViewById(R.id.rl_active_level_item_level_top);
		}
	}
}
