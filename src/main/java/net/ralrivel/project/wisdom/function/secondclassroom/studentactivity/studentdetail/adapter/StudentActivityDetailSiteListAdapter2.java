/*
 * Shows on-site images in a RecyclerView, one Glide-loaded image per ActiveSceneImageEntity with a
 * fixed placeholder. Every row container uses the adapter as its click listener and stores its
 * position as a tag, and onClick maps that position back to an entity for OnItemClickListener. The
 * list can be swapped with resetData.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;

/**
 * 
 * 功能：学生端open活动详情 现场列表适配器类
 *
 */
public class StudentActivityDetailSiteListAdapter2 extends RecyclerView.Adapter<StudentActivityDetailSiteListAdapter2.AttachmentViewHolder> implements View.OnClickListener {

	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
    private List<ActiveSceneImageEntity> mDatas;

	public StudentActivityDetailSiteListAdapter2(Context context, List<ActiveSceneImageEntity> data) {
		mContext = context;
        mDatas = data;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

    /**
     * Only the reference is replaced. No notify call happens here, so the caller must notify the
     * adapter, or the RecyclerView keeps the old item count and may index past the end of the new
     * list.
     */
    public void resetData(List<ActiveSceneImageEntity> data) {
        mDatas = data;
    }

	@Override
	public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AttachmentViewHolder holder = new AttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_site_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        ActiveSceneImageEntity entity = mDatas.get(position);
		holder.itemContainer.setOnClickListener(this);
		// Overwritten on every bind, so a recycled holder reports the position of its current row
		// when clicked.
		holder.itemContainer.setTag(position);
        String attachmentPath = entity.getImageUrl();
        // Glide ties the request to mContext and, for a reused ImageView, replaces any earlier
        // request on that view, so an old image does not land on a new row.
        Glide.with(mContext)
                .load(attachmentPath)
                .placeholder(R.mipmap.default_list_img)
                .into(holder.itemAttachmentIv);
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.student_activity_detail_site_list_item_container:
				int position = (int) view.getTag();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mDatas.get(position));
				}
				break;
			default:
				break;
		}

	}


	public List<ActiveSceneImageEntity> getDatas() {
		return mDatas;
	}

	class AttachmentViewHolder extends RecyclerView.ViewHolder {
		LinearLayout itemContainer;
        ImageView itemAttachmentIv;

		public AttachmentViewHolder(View itemView) {
			super(itemView);
			itemContainer = (LinearLayout) itemView.findViewById(R.id.student_activity_detail_site_list_item_container);
			itemAttachmentIv = (ImageView) itemView.findViewById(R.id.student_activity_detail_site_list_item_attachment_iv);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(ActiveSceneImageEntity entity);
	}
}
