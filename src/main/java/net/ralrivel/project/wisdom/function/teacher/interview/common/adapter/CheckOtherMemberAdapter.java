/*
 * A RecyclerView adapter that shows a list of InterViewPersonalInfoEntity as rows of avatar, name,
 * specialty and organisation name, and reports row taps by position. The constructor stores the
 * list it is given without copying it, so the owner must call the adapter's notify methods after
 * changing that list. onCreateViewHolder inflates a row, and its holder caches the five views.
 * onBindViewHolder fills them and stores the position in the top layout's tag, which the click
 * listener reads back.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;

/**
 * 查看外部团队成员
 */

public class CheckOtherMemberAdapter extends RecyclerView.Adapter<CheckOtherMemberAdapter.TeamRecruitViewHolder> {


    /**
     * 传递过来的上下文
     */
    private Context mContext;

    /**
     * 传递过来的数据
     */
    private List<InterViewPersonalInfoEntity> mData;



    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 该招聘是否存在
     */
    private int exitingRecruit;


    /**
     * A null list is allowed and shows as zero rows, because getItemCount checks for null.
     */
    public CheckOtherMemberAdapter(Context mContext, List<InterViewPersonalInfoEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_other_interview_member_item, parent, false);
        // 创建一个ViewHolder
        TeamRecruitViewHolder holder = new TeamRecruitViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamRecruitViewHolder holder, final int position) {
        // Every bind sets all three texts and the avatar, so a recycled holder never keeps values
        // from the row it showed before.
        holder.profession.setText(mData.get(position).getSpecialty());
        holder.name.setText(mData.get(position).getUserName());
        holder.college.setText(mData.get(position).getOrgName());
        // Picasso rejects an empty path string, so an empty or missing URL is passed as null; the
        // error image covers URLs that fail to load.
        Picasso.with(mContext)
                .load(StringUtil.isEmpty(mData.get(position).getImageUrl()) ? null : mData.get(position).getImageUrl())
                .error(R.mipmap.default_avatar_blue)
                .into(holder.headImg);
        // The position is captured in the tag at bind time, so a row bound at position 3 reports
        // onItemClick(3). A fresh listener replaces the old one on each bind.
        holder.topLayout.setTag(position);
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * RecyclerView的ViewHolder，包含头像、姓名、专业、学院
     */
    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headImg;
        private TextView name;
        private TextView profession;
        private TextView college;
        private RelativeLayout topLayout;

        public TeamRecruitViewHolder(View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.check_other_interview_member_img);
            name = (TextView) itemView.findViewById(R.id.check_other_interview_member_name);
            profession = (TextView) itemView.findViewById(R.id.check_other_interview_member_profession);
            college = (TextView) itemView.findViewById(R.id.check_other_interview_member_college);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.check_other_interview_member_top_layout);

        }
    }

    /**
     * 自定义点击监听事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
