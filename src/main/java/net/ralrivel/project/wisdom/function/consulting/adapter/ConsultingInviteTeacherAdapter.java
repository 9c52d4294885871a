/*
 * Backs a RecyclerView that lists teachers who can be invited to answer a question. setData swaps
 * in the list and triggers a full rebind. onCreateViewHolder inflates each row, and the holder
 * looks up its views once. onBindViewHolder then fills in the avatar, name, organisation and an
 * optional title badge. A tap on a row is forwarded as a position to the listener registered
 * through setmOnItemClickListener, which must be set before any row is tapped.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingInviteTeacherInfoEntity;

/**
 * @description 邀请老师回答-老师适配器
 */
public class ConsultingInviteTeacherAdapter extends RecyclerView.Adapter<ConsultingInviteTeacherAdapter.InviteTeacherViewHolder> {

    private Context mContext; // 上下文
    private List<ConsultingInviteTeacherInfoEntity> mData; // 结果集
    /**
     * Receives only the adapter position of a tapped row, not the entity, so the caller maps it
     * back into the list it passed to setData.
     */
    private OnItemClickListener mOnItemClickListener; // 监听

    public ConsultingInviteTeacherAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 结果集设置函数
     *
     * @param dataList 查询全部结果
     */
    public void setData(List<ConsultingInviteTeacherInfoEntity> dataList) {
        mData = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * 接口实现设置参数
     *
     * @param onItemClickListener 接口
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        /**
         * 点击实现
         *
         * @param position 位置
         */
        void onClick(int position);
    }

    @Override
    public InviteTeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consulting_invite_teacher, parent, false);
        InviteTeacherViewHolder holder = new InviteTeacherViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteTeacherViewHolder holder, final int position) {

        ConsultingInviteTeacherInfoEntity consultingInviteTeacherInfoEntity = mData.get(position);
        // The URL is passed to Glide without a null check. The image is cropped to a circle, and a
        // failed load shows the default blue avatar.
        Glide.with(mContext)
                .load(consultingInviteTeacherInfoEntity.getImageUrl())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.mipmap.default_avatar_blue)
                .into(holder.mHeader);
        holder.mName.setText(consultingInviteTeacherInfoEntity.getRealName());
        holder.mCollege.setText(consultingInviteTeacherInfoEntity.getOrgName());

        // 老师
        if (consultingInviteTeacherInfoEntity.getTeacherTitleName() != null && !"".equals(consultingInviteTeacherInfoEntity.getTeacherTitleName())) {
            holder.mDuty.setVisibility(View.VISIBLE);
            holder.mDuty.setText(consultingInviteTeacherInfoEntity.getTeacherTitleName());
        } else {
            holder.mDuty.setVisibility(View.GONE);
        }

        // 监听
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be laid out before setData is
        // called.
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    class InviteTeacherViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mParent;
        ImageView mHeader;
        TextView mName;
        TextView mDuty;
        TextView mCollege;
        TextView mMajors;

        /**
         * Looks up the row's views once when the holder is created, so binding only has to set
         * their content.
         */
        public InviteTeacherViewHolder(View itemView) {
            super(itemView);
            mHeader = (ImageView) itemView.findViewById(R.id.iv_item_consulting_answer_question_header);
            mName = (TextView) itemView.findViewById(R.id.tv_item_consulting_answer_question_name);
            mDuty = (TextView) itemView.findViewById(R.id.tv_item_consulting_answer_question_duty);
            mCollege = (TextView) itemView.findViewById(R.id.tv_item_consulting_answer_question_college);
            mParent = (RelativeLayout) itemView.findViewById(R.id.rl_item_consulting_answer_question_parent);
        }
    }
}
