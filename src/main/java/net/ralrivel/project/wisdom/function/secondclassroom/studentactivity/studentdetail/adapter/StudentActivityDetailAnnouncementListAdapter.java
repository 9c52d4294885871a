/*
 * RecyclerView adapter for the announcement list on the activity detail screen. Each row shows an
 * announcement's title, creator and creation time, and a tap hands that announcement to the
 * optional listener. The adapter keeps the list it is given by reference. resetData swaps the list
 * without notifying the view, so callers must call notifyDataSetChanged. Each row's container
 * carries its position as a tag for onClick.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;

/**
 * 详情 - 公告区
 */
public class StudentActivityDetailAnnouncementListAdapter extends RecyclerView.Adapter<StudentActivityDetailAnnouncementListAdapter.AnnouncementViewHolder> implements View.OnClickListener {
    /**
     * The caller's list, not a copy; null is allowed and shows no rows.
     */
    private List<AnnouncementDataEntity> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AnnouncementDataEntity announcementDataEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public StudentActivityDetailAnnouncementListAdapter(Context Context, List<AnnouncementDataEntity> memberDatas) {
        mContext = Context;
        mDatas = memberDatas;
    }


    /**
     * Replaces the list reference only; a null list makes getItemCount return 0.
     */
    public void resetData(List<AnnouncementDataEntity> memberDatas) {
        this.mDatas = memberDatas;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AnnouncementViewHolder holder = new AnnouncementViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.student_activity_detail_announcement_list_item, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        AnnouncementDataEntity data = mDatas.get(position);
        // Every row shares this adapter as its click listener, and the tag set next lets onClick
        // map the view back to its entity.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemTitle.setText(data.getTitle());
        holder.itemAuthor.setText(data.getCreateUser());
        holder.itemReleaseDate.setText(data.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Only the row container id is handled; taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.student_activity_detail_announcement_list_item_container:
                if (mOnItemClickListener != null) {
                    // The listener is optional; without one, taps do nothing.
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        TextView itemTitle;
        TextView itemAuthor;
        TextView itemReleaseDate;

        public AnnouncementViewHolder(View itemView) {
            super(itemView);

            itemContainer = (RelativeLayout) itemView.findViewById(R.id.student_activity_detail_announcement_list_item_container);
            itemTitle = (TextView) itemView.findViewById(R.id.student_activity_detail_announcement_list_item_title_tv);
            itemAuthor = (TextView) itemView.findViewById(R.id.student_activity_detail_announcement_list_item_author_tv);
            itemReleaseDate = (TextView) itemView.findViewById(R.id.student_activity_detail_announcement_list_item_release_date_tv);
        }
    }

    public List<AnnouncementDataEntity> getDatas() {
        return mDatas;
    }

}
