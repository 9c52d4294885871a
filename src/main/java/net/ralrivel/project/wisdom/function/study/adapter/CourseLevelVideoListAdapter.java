/*
 * Adapts a course's video catalogue to RecyclerView rows. Each bind highlights the playing video,
 * then asks StudyCourseDao whether it is cached and StudyCourseHistoryDao, together with the
 * entity's watch spot, whether it has been watched. Taps on a row container come back to this
 * adapter, which reports the position and the video id to the click listener given at
 * construction.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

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
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;

/**
 * 描述：视频目录列表Adapter
 */

public class CourseLevelVideoListAdapter extends RecyclerView.Adapter<CourseLevelVideoListAdapter.VideoViewHolder> implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 资源（视频）列表实体
     */
    private List<StudyCourseVideoListEntity> mDatas;
    /**
     * 点击监听器
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 选中监听器
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * Sets only the click listener; the checked listener stays null.
     */
    public CourseLevelVideoListAdapter(Context context, List<StudyCourseVideoListEntity> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Sets only the checked listener, so mOnItemClickListener stays null and row taps report
     * nothing.
     */
    public CourseLevelVideoListAdapter(Context context, List<StudyCourseVideoListEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.study_detail_course_level_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        StudyCourseVideoListEntity entity = mDatas.get(position);
        holder.container.setOnClickListener(this);
        holder.container.setTag(position);
        holder.tvVideoName.setText(entity.getName());
        // The playing entity gets the frame colour and a visible play icon. INVISIBLE keeps the
        // icon's space in the layout when the entity is not playing.
        holder.tvVideoName.setTextColor(entity.isPlaying() ? mContext.getResources().getColor(R.color.frame) : mContext.getResources().getColor(R.color.gray));
        holder.ivVideoPlayImg.setVisibility(entity.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        try {
            StudyCourseDao dao = new StudyCourseDao(mContext);
            // New DAOs are created on every bind, so both markers are queried again each time a
            // row is bound.
            if (dao.checkVideoForTopic(entity.getId(),entity.getResourceId(),entity.getCourseVersionId())) {
                holder.ivCacheComplete.setVisibility(View.VISIBLE);
            } else {
                holder.ivCacheComplete.setVisibility(View.GONE);
            }
            StudyCourseHistoryDao historyDao = new StudyCourseHistoryDao(mContext);
            // Marked watched if a history record exists or the watch spot is above zero. A watch
            // spot of 0 with no history hides the marker.
            if (historyDao.isExist(entity.getId(), entity.getResourceId(), entity.getCourseVersionId()) || entity.getWatchSpot() > 0) {
                holder.tvWatched.setVisibility(View.VISIBLE);
            } else {
                holder.tvWatched.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If the first DAO throws, the history check is skipped too, and both markers keep the
            // state an earlier bind left on this holder.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // No null check: mDatas must be non-null here.
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.container://条目点击监听
                StudyCourseVideoListEntity entity = mDatas.get(position);
                if (mOnItemClickListener != null) {
                    // Reports the entity's id along with the position taken from the tag.
                    mOnItemClickListener.OnItemClick(position, entity.getId());
                }
                break;
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container; //布局容器
        ImageView ivVideoPlayImg; //正在播放标识
        TextView tvVideoName; //视频name
        ImageView ivCacheComplete; //已缓存完成标识
        TextView tvWatched; //已观看标识

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            ivVideoPlayImg = (ImageView) itemView.findViewById(R.id.iv_video_play_img);
            tvVideoName = (TextView) itemView.findViewById(R.id.tv_video_name);
            ivCacheComplete = (ImageView) itemView.findViewById(R.id.iv_cache_complete);
            tvWatched = (TextView) itemView.findViewById(R.id.tv_watched);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, String videoId);
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }
}
