/*
 * Shows a list of class history entries, each row holding a nested list of that entry's
 * interactions, and opens the matching screen when an interaction is tapped. Every bind hands an
 * entry's interaction list to a new CourseClassHistoryDetailsAdapter on the row's inner
 * CustomRecyclerView. That adapter's item clicks come back here and go to toActivity. toActivity
 * picks the target from the interaction's activity type and, for documents, from its resource
 * type.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.function.course.DiscussionActivity;
import net.ralrivel.project.wisdom.function.course.DocumentPreviewActivity;
import net.ralrivel.project.wisdom.function.course.VideoPlayActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 课堂历史适配器
 **/
public class CourseClassHistoryAdapter extends RecyclerView.Adapter<CourseClassHistoryAdapter.CourseClassHistoryViewHolder> implements View.OnClickListener {

    /**
     * Holds only the nested adapter created by the most recent bind, because each onBindViewHolder
     * call replaces it.
     */
    private CourseClassHistoryDetailsAdapter mAdapter;

    /**
     * The entries to display, kept as passed in; getItemCount treats null as an empty list.
     */
    private List<ClassHistoryListEntity> mList;

    private Context mContext;

    public CourseClassHistoryAdapter(Context context, List<ClassHistoryListEntity> datas) {
        this.mContext = context;
        this.mList = datas;
    }

    @Override
    public CourseClassHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is
        // passed only so the layout params are resolved.
        View contactPersonLayoutView = LayoutInflater.from(mContext).inflate(R.layout.course_class_history_recycler_view_item, parent, false);
        CourseClassHistoryViewHolder holder = new CourseClassHistoryViewHolder(contactPersonLayoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseClassHistoryViewHolder holder, final int position) {
        // The schedule label is filled in and then hidden, so a row shows only its nested
        // interaction list.
        holder.classHistoryScheduleTv.setText(String.format(mContext.getString(R.string.lesson), mList.get(position).getScheduleName()));
        holder.classHistoryScheduleTv.setVisibility(View.GONE);
        // A new layout manager is built on every bind, because a RecyclerView accepts one layout
        // manager per assignment and the row may be reused.
        AdapterHeightLinearLayoutManager headerLayoutManager = new AdapterHeightLinearLayoutManager(holder.courseHistoryDetailsRv.getContext());
        holder.courseHistoryDetailsRv.setLayoutManager(headerLayoutManager);
        // Each bind builds a fresh inner adapter over this position's interaction list, so a
        // recycled row never shows the previous entry's items.
        mAdapter = new CourseClassHistoryDetailsAdapter(mContext, mList.get(position).getInteractionList());
        holder.courseHistoryDetailsRv.setAdapter(mAdapter);
        // Clicks inside the nested list are passed up here so that all navigation goes through
        // toActivity.
        mAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity entity) {
                toActivity(entity);
            }
        });
    }

    class CourseClassHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView classHistoryScheduleTv;
        private CustomRecyclerView courseHistoryDetailsRv;

        public CourseClassHistoryViewHolder(View itemView) {
            super(itemView);
            classHistoryScheduleTv = (TextView) itemView.findViewById(R.id.course_class_history_schedule_tv);
            courseHistoryDetailsRv = (CustomRecyclerView) itemView.findViewById(R.id.course_history_details_rv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 执行跳转
     *
     * @param entity
     */
    private void toActivity(InteractionDtoEntity entity) {
        // Each handled branch returns or ends the method after starting its screen, so at most one
        // target opens per click.
        int activityType = entity.getActivityType();
        // Video interactions send the url, target id and task name to the player.
        if (activityType == InteractionActivityTypeEnum.GVideo.getValue()) {
            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra("url", entity.getUrl());
            intent.putExtra("targetId", entity.getTargetId());
            intent.putExtra("taskName", entity.getTaskName());
            mContext.startActivity(intent);
            return;
        }
        if (activityType == InteractionActivityTypeEnum.Etext.getValue()) {
            //文档
            int resourceType = entity.getResourceType();
            // For these eight file types the dialog is shown first and the file is then opened
            // through OpenFilesUtil. It uses the local save path in Configs, the url and the
            // resource type.
            if (resourceType == FileTypeEnum.Doc.getValue() ||
                    resourceType == FileTypeEnum.Docx.getValue() ||
                    resourceType == FileTypeEnum.Ppt.getValue() ||
                    resourceType == FileTypeEnum.Pptx.getValue() ||
                    resourceType == FileTypeEnum.Xls.getValue() ||
                    resourceType == FileTypeEnum.Xlsx.getValue() ||
                    resourceType == FileTypeEnum.Txt.getValue() ||
                    resourceType == FileTypeEnum.Pdf.getValue()) {
                LoadingProgressDialog.showLoadingProgressDialog(mContext, "文件加载中，请稍后...");
                OpenFilesUtil.openFile(mContext, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, entity.getUrl(), entity.getTaskName(), entity.getResourceType());
            } else {
                // Any other document resource type falls back to the preview screen, which gets
                // only the task name.
                Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                intent.putExtra("taskName", entity.getTaskName());
                mContext.startActivity(intent);
            }
            return;
        }
        if (activityType == InteractionActivityTypeEnum.Webpage.getValue()) {
            // Webpage interactions open the same preview screen with no extras.
            Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
            mContext.startActivity(intent);
        } else if (activityType == InteractionActivityTypeEnum.Exam3.getValue()) {
        } else if (activityType == InteractionActivityTypeEnum.Discuss.getValue()) {
            //讨论
            Intent intent = new Intent(mContext, DiscussionActivity.class);
            intent.putExtra("interactionId", entity.getInteractionId());
            intent.putExtra("taskId", entity.getTaskId());
            intent.putExtra("taskName", entity.getTaskName());
            // The discussion screen gets the interaction id, task id and task name, with
            // isHistoryTag set to true.
            intent.putExtra("isHistoryTag", true);
            mContext.startActivity(intent);
        }
    }

}
