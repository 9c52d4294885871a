/*
 * A RecyclerView adapter that lists people with name, organisation and avatar, in one of two modes
 * chosen through setType. In the apply mode the role reads "老师" and a "已申请" badge shows for
 * invited entries. In the launch mode the role is hidden, the specialty name is shown and the
 * badge reads "已邀请". A row tap reports its position to the registered listener. The list is kept
 * by reference: addData appends to it and refreshes, while setData swaps it without refreshing.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;

/**
 * 面谈申请和发起约谈适配器
 *
 */
public class InterViewApplyAdapter extends RecyclerView.Adapter<InterViewApplyAdapter.TeamRecruitViewHolder> {

    /**
     * The caller's list itself, not a copy; addData appends into it, so it must be non-null before
     * addData is called.
     */
    private List<InterViewPersonalInfoEntity> mData;

    private List<InterViewPersonalInfoEntity> mCompairData;
    private Context mContext;
    private int exitingRecruit;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared against the two InterviewSourceTypeEnum values in onBindViewHolder; any other
     * value, including the default 0, binds only name, college and avatar.
     */
    private int type;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public InterViewApplyAdapter(Context context, List<InterViewPersonalInfoEntity> data) {
        super();
        mContext = context;
        this.mData = data;
    }

    public List<InterViewPersonalInfoEntity> getData() {
        return mData;
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.teacher_interview_teacher_list_item, parent, false);
        TeamRecruitViewHolder viewHolder = new TeamRecruitViewHolder(view);
        return viewHolder;
    }

    /**
     * Does not refresh, so set it before rows are bound or call notifyDataSetChanged afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces the list without notifyDataSetChanged; the caller must notify, or the RecyclerView
     * keeps stale rows and counts.
     */
    public void setData(List<InterViewPersonalInfoEntity> data) {
        mData = data;
    }

    /**
     * Appends into the current list and redraws every row; a null mData or null argument throws
     * here.
     */
    public void addData(List<InterViewPersonalInfoEntity> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TeamRecruitViewHolder holder, final int position) {
        InterViewPersonalInfoEntity item = mData.get(position);
        
        holder.name.setText(item.getRealName());
        holder.college.setText(item.getOrgName());
        // An empty URL cancels any load still pending for this row and sets the default avatar
        // directly. Loading and failure both show the same default image.
        try {
            if (!StringUtil.isEmpty(item.getImageUrl())) {
                Picasso.with(mContext)
                    .load(item.getImageUrl())
                    .placeholder(R.mipmap.default_avatar_blue)
                    .error(R.mipmap.default_avatar_blue)
                    .into(holder.headImg);
            } else {
                Picasso.with(mContext).cancelRequest(holder.headImg);
                holder.headImg.setImageResource(R.mipmap.default_avatar_blue);
            }
        } catch (Exception e) {
        }
        //面谈申请
        if (type == InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue()) {
            holder.role.setText("老师");
            // An isInvited value of 1 shows the badge, and any other value hides it; both branches
            // set visibility because recycled rows may still carry the previous row's badge.
            if (mData.get(position).getIsInvited() == 1) {
                holder.state.setText("已申请");
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        }
        //发起面谈
        if (type == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
            holder.role.setVisibility(View.GONE);
            holder.professional.setText(mData.get(position).getSpecialtyName());
            if (mData.get(position).getIsInvited() == 1) {
                holder.state.setText("已邀请");
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        }

        // The tag is rewritten on every bind, so a recycled row reports the position it was last
        // bound to rather than its first one.
        holder.topLayout.setTag(position);
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Reads back the Integer tag stored during binding; the listener is optional, and
                // clicks are dropped while it is null.
                int position = (int)v.getTag();
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once at creation so binding avoids repeated findViewById calls.
     */
    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {
        
        private RoundedImageView headImg;
        private TextView name;
        private TextView college;
        private TextView role;
        private TextView state;
        private RelativeLayout topLayout;
        private TextView professional;
        
        public TeamRecruitViewHolder(View view) {
            super(view);
            headImg = (RoundedImageView)view.findViewById(R.id.teacher_interview_teacher_img);
            name = (TextView)view.findViewById(R.id.teacher_interview_teacher_name);
            college = (TextView)view.findViewById(R.id.teacher_interview_teacher_college);
            role = (TextView)view.findViewById(R.id.teacher_interview_teacher_role);
            topLayout = (RelativeLayout)view.findViewById(R.id.teacher_interview_teacher_top_layout);
            state = (TextView)view.findViewById(R.id.teacher_yet_interview_result_tv);
            professional = (TextView)view.findViewById(R.id.teacher_interview_teacher_professional);
        }
        
    }

    /**
     * Receives the adapter position of the tapped row, which indexes into getData().
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
