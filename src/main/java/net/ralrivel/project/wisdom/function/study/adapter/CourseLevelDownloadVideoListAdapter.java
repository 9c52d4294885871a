/*
 * Adapts a course's video list for picking downloads. Each bind asks StudyCourseDao whether the
 * video is already cached. A cached row is greyed and disabled, and its entity is marked as
 * succeeded and unchecked; any other row mirrors the entity's checked flag. Tapping a row toggles
 * that flag on the entity and rebinds the row. The getChecked methods read the flags back as a
 * map, list or id list for the caller.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;

/**
 * 描述：视频目录列表Adapter
 */

public class CourseLevelDownloadVideoListAdapter extends RecyclerView.Adapter<CourseLevelDownloadVideoListAdapter.VideoViewHolder> implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 资源（视频）列表实体
     */
    private List<StudyCourseVideoListEntity> mDatas;


    /**
     * Keeps the caller's list reference, so flag changes made here are visible through it.
     * getItemCount needs the list to be non-null.
     */
    public CourseLevelDownloadVideoListAdapter(Context context, List<StudyCourseVideoListEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.study_download_course_level_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Binding writes to the entity as well as the views, so binding a cached row changes the
        // data that the getChecked methods later read.
        StudyCourseVideoListEntity entity = mDatas.get(position);
        holder.childClassName.setText(entity.getName());
        holder.container.setOnClickListener(this);
        holder.container.setTag(position);
        // A new DAO is created on every bind, so the cache check runs again each time a row is
        // bound.
        StudyCourseDao dao = new StudyCourseDao(mContext);
        try {
            // A cached video has its download state written back into the entity during binding.
            // Its checkbox is greyed out, unchecked and disabled, and the entity's checked flag is
            // cleared.
            if (dao.checkVideoForTopic(entity.getId(), entity.getResourceId(), entity.getCourseVersionId())) {
                entity.setDownloadState(DownloadStateEnum.Succeed.getValue());
                entity.setChecked(false);
                holder.childCheckBox.setChecked(false);
                holder.childClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
                //已缓存完成，checkBox显示成灰色，表示不可选择
                holder.childCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
                holder.childCheckBox.setEnabled(false);
            } else {
                //未缓存，checkBox为正常可选择状态
                holder.childClassName.setTextColor(holder.defaultTextColors);
                holder.childCheckBox.setChecked(entity.isChecked());
                holder.childCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
                holder.childCheckBox.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // No null check: mDatas must be non-null here.
        return mDatas.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<StudyCourseVideoListEntity> getDatas() {
        return mDatas;
    }


    /**
     * 获取选中的数据集合
     *
     * @return
     */
    public Map<String, StudyCourseVideoListEntity> getCheckedDataMap() {
        // Keyed by resource id, so two checked entities with the same resource id leave only the
        // later one in the map.
        Map<String,StudyCourseVideoListEntity> dataMap = new HashMap<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            for (StudyCourseVideoListEntity entity : mDatas) {
                if (!entity.isChecked()) {
                    continue;
                }
                dataMap.put(entity.getResourceId(), entity);
            }
        }
        return dataMap;
    }

    /**
     * 获取选中的数据集合
     *
     * @return
     */
    public List<StudyCourseVideoListEntity> getCheckedDataList() {
        // Returns null when the list is null or empty, but an empty list when there are items and
        // none is checked.
        List<StudyCourseVideoListEntity> datas = null;
        if (mDatas != null && !mDatas.isEmpty()) {
            datas = new ArrayList<>();
            for (StudyCourseVideoListEntity entity : mDatas) {
                if (!entity.isChecked()) {
                    continue;
                }
                datas.add(entity);
            }
        }
        return datas;
    }

    /**
     * 获取选中的资源Id集合
     *
     * @return
     */
    public List<String> getCheckedResourceIds() {
        // Unlike getCheckedDataList, this returns an empty list in every case with nothing
        // checked; duplicate resource ids are kept.
        List<String> resourceIds = new ArrayList<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            for (StudyCourseVideoListEntity entity : mDatas) {
                if (!entity.isChecked()) {
                    continue;
                }
                resourceIds.add(entity.getResourceId());
            }
        }
        return resourceIds;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.container://条目点击监听
                StudyCourseVideoListEntity entity = mDatas.get(position);
                // The clicked view is the container, so the search covers only this row. A
                // disabled checkbox marks a cached video and the tap is ignored; if no checkbox is
                // found, the flag still toggles.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.video_checkBox);
                if (checkBox != null && !checkBox.isEnabled()) {
                    break;
                }
                // Only the model is toggled here. notifyItemChanged rebinds the row, and the bind
                // copies the flag onto the checkbox.
                entity.setChecked(!entity.isChecked());
                this.notifyItemChanged(position);
                break;
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container; //布局容器
        TextView childClassName; //视频name
        CheckBox childCheckBox; //checkBox
        ColorStateList defaultTextColors;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            childClassName = (TextView) itemView.findViewById(R.id.tv_video_name);
            // Read before any bind can grey the text, so these are the layout's own colours.
            defaultTextColors = childClassName.getTextColors();
            childCheckBox = (CheckBox) itemView.findViewById(R.id.video_checkBox);
        }
    }


    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }
}
