/*
 * Binds the tasks the user has joined to RecyclerView rows and reports which row's header was
 * tapped. setData replaces the list reference and redraws. onBindViewHolder fills each row and
 * stores the row's position as the tag of its header layout. The adapter's own onClick reads that
 * tag back and passes it to the OnItemClickListener, if one is set.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RecruitStateEnum;
import net.ralrivel.project.wisdom.entity.TaskItemEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * @description 我参与的任务适配器
 */
public class JoinedTaskAdapter extends RecyclerView.Adapter<JoinedTaskAdapter.JoinedTaskViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private List<TaskItemEntity> mDataList;

    /**
     * Keeps the caller's list reference rather than a copy; null is allowed and shows no rows.
     */
    public void setData(List<TaskItemEntity> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public JoinedTaskAdapter(Context context) {
        mContext = context;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public JoinedTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_join_task, parent, false);
        return new JoinedTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JoinedTaskViewHolder holder, int position) {
        TaskItemEntity item = mDataList.get(position);
        holder.taskName.setText(item.getTitle());

        holder.teacherName.setText(item.getRealName());
        // The count is followed by the suffix 人报名, so a count of 5 shows as 5人报名.
        holder.enterNum.setText(item.getPartakeNum() + "人报名");
        // An unknown recruit state parses to null, and the text is then cleared so a recycled row
        // does not keep its old label.
        RecruitStateEnum recruitStateEnum = RecruitStateEnum.parse(item.getRecruitState());
        if(recruitStateEnum != null){
        	holder.recruitState.setText(recruitStateEnum.getLabel());
        }else{
        	holder.recruitState.setText("");
        }
        // The label is kept even without a delivery time, so a null time reads as just 交付日期：.
        if(item.getDeliveryTime() != null){
        	holder.time.setText("交付日期：" + item.getDeliveryTime());
        }else{
        	holder.time.setText("交付日期：");
        }
        holder.type.setText(item.getTaskCategoryName());
        holder.topLayout.setOnClickListener(this);
        // The tag is set again on every bind because recycled views move between positions;
        // onClick unboxes it back to an int.
        holder.topLayout.setTag(position);

        // Rows without an image URL get the default task logo. Rows with one load it
        // asynchronously, using the same logo as the placeholder.
        if(!StringUtil.isEmpty(item.getImageUrl())) {
    		  String imageUrl = item.getImageUrl();
              if (StringUtil.isNotEmpty(imageUrl)) {
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),imageUrl, holder.headIv,mContext.getResources().getDrawable(R.mipmap.ic_task_logo), null);
              }
        }else{
        	holder.headIv.setImageResource(R.mipmap.ic_task_logo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_recruit_top_layout:
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a non-null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class JoinedTaskViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headIv;

        private TextView taskName;
        private TextView recruitState;
        private TextView teacherName;
        private TextView enterNum;
        private TextView type;
        private LinearLayout topLayout;
        private TextView time;

        public JoinedTaskViewHolder(View itemView) {
            super(itemView);

            headIv = (RoundedImageView) itemView.findViewById(R.id.task_recruit_my_joined_task_img);
            taskName = (TextView) itemView.findViewById(R.id.task_recruit_my_joined_task_title);
            teacherName = (TextView) itemView.findViewById(R.id.task_racruit_teacher_name);
            enterNum = (TextView) itemView.findViewById(R.id.task_racruit_enter_num);
            recruitState = (TextView) itemView.findViewById(R.id.task_recruit_my_joined_task_originator);
            type = (TextView) itemView.findViewById(R.id.task_recruit_my_joined_task_name);
            time = (TextView) itemView.findViewById(R.id.task_recruit_my_joined_time);
            topLayout = (LinearLayout) itemView.findViewById(R.id.task_recruit_top_layout);


        }
    }

    /**
     * Receives the adapter position of a tapped row; it is registered through
     * setmOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
