/*
 * Shows the teams placed in one prize level, each row with its name, passed-member count, leader
 * name, head image and delete button. The edit flag passed at construction decides, for every row,
 * whether delete is visible. A tap on delete reads the row position stored as the button's tag at
 * bind time and passes it to the listener. Head images load asynchronously, with a fixed
 * placeholder shown until a loaded image arrives, or shown outright when the row has no URL.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamListBean;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 团队报名 提交申请 团队列表
 */

public class PrizeApplyTeamAdapter extends RecyclerView.Adapter<PrizeApplyTeamAdapter.prizeApplyLevelViewHolder> {
    private Context mContext;
    //数据
    private List<TeamListBean> mData;
    //删除按钮
    private OnDeleteClickListener mOnDeleteClickListener;

    //设置team删除按钮
    public void setOnDeleteOnClickListener(OnDeleteClickListener onDeleteOnClickListener) {
        mOnDeleteClickListener = onDeleteOnClickListener;
    }

    //是否能编辑   false为完成按钮，true是为编辑按钮
    private boolean mEitOrFinish = false;


    //初始化
    public PrizeApplyTeamAdapter(Context context, List<TeamListBean> data, boolean eitOrFinish) {
        mContext = context;
        // The list is held as given; the level adapter reads it back through getData to compare
        // the team count with the quota.
        mData = data;
        mEitOrFinish = eitOrFinish;
    }

    @Override
    public prizeApplyLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明d布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_prize_apply_team_item, parent, false);

        return new prizeApplyLevelViewHolder(view);
    }

    //获取团队数据
    public List<TeamListBean> getData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(final prizeApplyLevelViewHolder holder, final int position) {
        //设置团队的名称
        holder.mNameTv.setText(mData.get(position).getName());
        //设置团队的通过人数
        holder.mNumberTv.setText(mData.get(position).getPassNum() + "人");
        //设置团队的队长名称
        if (mData.get(position).getTeamLeaderName() != null) {
            holder.mLeaderTv.setText(mData.get(position).getTeamLeaderName());
        } else {
            // A null leader name clears the text, so a reused row does not keep the previous
            // team's leader.
            holder.mLeaderTv.setText("");
        }
        // Set on every bind, because holders are reused across rows.
        if (mEitOrFinish) {
            holder.mDeleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.mDeleteTv.setVisibility(View.GONE);
        }
        holder.mHeadIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //处理图片
        String imageUrl = mData.get(position).getImageUrl();
        if (StringUtil.isNotEmpty(imageUrl)) {
            // The placeholder drawable is passed along with the view, and the callback replaces it
            // only with a non-null loaded image.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl,
                    holder.mHeadIv, mContext.getResources().getDrawable(R.mipmap.play_history_img),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (imageDrawable == null) {
                                return;
                            }
                            // The image is applied only when the view's tag equals the URL the
                            // callback reports, so a row rebound to another URL keeps its own
                            // image.
                            if (imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // With no URL, the placeholder is set directly, which also replaces any image left
            // from an earlier bind.
            holder.mHeadIv.setImageResource(R.mipmap.play_history_img);
        }
        //设置删除tag
        holder.mDeleteTv.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    //复写viewHolder
    public class prizeApplyLevelViewHolder extends RecyclerView.ViewHolder {
        //团队的名称
        private TextView mNameTv;
        //团队的人数
        private TextView mNumberTv;
        //队长姓名
        private TextView mLeaderTv;
        //删除
        private TextView mDeleteTv;
        private ImageView mHeadIv;

        public prizeApplyLevelViewHolder(View view) {
            super(view);

            mHeadIv = (ImageView) view.findViewById(R.id.iv_team_sign_up_prize_apply_level_head);
            mNameTv = (TextView) view.findViewById(R.id.tv_team_sign_up_prize_apply_level_team_name);
            mNumberTv = (TextView) view.findViewById(R.id.tv_sign_up_prize_apply_level_team_number_content);
            mLeaderTv = (TextView) view.findViewById(R.id.tv_team_sign_up_prize_apply_level_list_item_team_leader_name);
            mDeleteTv = (TextView) view.findViewById(R.id.tv_team_sign_up_prize_apply_level_list_item_delete);
            mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is wired once per holder, so the tag set on each bind is what
                    // ties a tap to the row currently shown.
                    int position = (Integer) mDeleteTv.getTag();
                    if (mOnDeleteClickListener != null) {
                        mOnDeleteClickListener.onDeleteClickListener(position);
                    }
                }
            });
        }
    }

    public interface OnDeleteClickListener {
        /**
         * position indexes this adapter's team list.
         */
        void onDeleteClickListener(int position);
    }
}
