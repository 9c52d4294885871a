/*
 * Lists the prize levels of a team application, each row showing the level name with its quota and
 * a nested list of the teams already placed in it. For every row, onBindViewHolder builds a fresh
 * PrizeApplyTeamAdapter over that level's team list. It forwards that adapter's delete taps upward
 * with both the team position and the level position. It also decides whether the add-team button
 * shows, from the team count, the quota and the activity state given to the constructor.
 * setEditOrFinish and resetData change shared state and then redraw every row.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.TeamPrizeEntity;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;

/**
 * 团队报名 提交申请 奖项等级列表
 */

public class PrizeApplyLevelAdapter extends RecyclerView.Adapter<PrizeApplyLevelAdapter.prizeApplyLevelViewHolder> {
    private Context mContext;
    //数据
    private List<TeamPrizeEntity> mData;
    //删除监听
    private OnDeleteClickListener mOnDeleteClickListener;
    //是否能编辑   false为完成按钮，true是为编辑按钮
    private boolean mEditOrFinish = false;
    /**
     * Receives the level entity and its position when a row's add-team button is tapped.
     */
    private OnChoiceTeamClickListener mOnChoiceTeamClickListener;
    /**
     * Activity state value compared with ActivityStateEnum; the two ending states hide the
     * add-team button on every row.
     */
    private int mFinishAuditStateActivity;

    public void setOnDeleteOnClickListener(OnDeleteClickListener onDeleteOnClickListener) {
        mOnDeleteClickListener = onDeleteOnClickListener;
    }

    public void setOnChoiceTeamClickListener(OnChoiceTeamClickListener onChoiceTeamClickListener) {
        mOnChoiceTeamClickListener = onChoiceTeamClickListener;
    }


    /**
     * 对外开放reset方法
     */
    public void resetData(List<TeamPrizeEntity> data) {
        // The list is held as passed, so getData returns the same list object the caller gave.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 对外开放获取最新的数据方法
     */
    public List<TeamPrizeEntity> getData() {
        return mData;
    }


    //初始化
    public PrizeApplyLevelAdapter(Context context, List<TeamPrizeEntity> data, int finishAuditStateActivity) {
        mContext = context;
        mData = data;
        mFinishAuditStateActivity = finishAuditStateActivity;
    }

    /**
     * 外部方法，运营删除按钮的显示与隐藏
     */
    public void setEditOrFinish(boolean editOrFinish) {
        // The flag is handed to each new team adapter on bind, where true shows the delete
        // buttons; notifyDataSetChanged rebinds all rows so the change shows at once.
        mEditOrFinish = editOrFinish;
        //刷新数据
        notifyDataSetChanged();
    }


    @Override
    public prizeApplyLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明d布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_prize_apply_level_item, parent, false);

        return new prizeApplyLevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final prizeApplyLevelViewHolder holder, final int position) {
        //能否显示暂无队伍(null也不行)
        if (mData.get(position) == null || mData.get(position).getTeamList() == null) {
            // A null level or a null team list counts as empty and shows the no-team note together
            // with the bottom line.
            setNoDataVisible(holder, View.VISIBLE);
        } else if (mData.get(position).getTeamList().size() > 0) {
            setNoDataVisible(holder, View.GONE);
        } else {
            // A non-null but empty team list shows the note as well.
            setNoDataVisible(holder, View.VISIBLE);
        }
        //设置头部内容  奖项等级名称（人数）
        String prizeName = mData.get(position).getCertificateLevelName() + "(" + mData.get(position).getStudentNum() + ")";

        //设置名称
        holder.prizeNameTv.setText(prizeName);
        //设置布局管理器
        holder.teamListRv.setLayoutManager(new LinearLayoutManager(mContext));

        //加载 团队列表adapter
        PrizeApplyTeamAdapter adapter = new PrizeApplyTeamAdapter(mContext, mData.get(position).getTeamList(), mEditOrFinish);
        //设置recycler
        holder.teamListRv.setAdapter(adapter);

        /**
         * 设置  团队列表删除按钮点击事件
         * 回调team的position
         */
        adapter.setOnDeleteOnClickListener(new PrizeApplyTeamAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClickListener(int teampPosition) {
                if (mOnDeleteClickListener != null) {
                    // The team adapter reports only its own row index, so the level position
                    // captured at this bind is added to let the listener find the team inside
                    // mData.
                    mOnDeleteClickListener.onDeleteClickListener(teampPosition, position);
                }
            }
        });
        // The add button set in this block is set again by the check below whenever the team list
        // is non-null, so for a non-null list that later check decides it.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            holder.mNoDataTv.setVisibility(View.GONE);
            // Example: a quota of 3 with 3 teams hides the add button; with 2 teams it shows
            // unless the activity is ending or finished.
            if (adapter.getData().size() >= mData.get(position).getStudentNum()) {
                holder.mAddTeamTv.setVisibility(View.GONE);
            } else {
                //当列表没有达到奖项人数的时，还可加入
                //当活动状态为结束待审核和已结束时，添加按钮应该隐藏
                if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                        || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
                    holder.mAddTeamTv.setVisibility(View.GONE);
                } else {
                    holder.mAddTeamTv.setVisibility(View.VISIBLE);
                }
            }
        } else {//暂无队伍
            // Reached for a null or empty team list.
            holder.mNoDataTv.setVisibility(View.VISIBLE);
            holder.mBottomLineIv.setVisibility(View.VISIBLE);
            //当活动状态为结束待审核和已结束时，添加按钮应该隐藏
            if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                    || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
                holder.mAddTeamTv.setVisibility(View.GONE);
            } else {
                holder.mAddTeamTv.setVisibility(View.VISIBLE);
            }
        }

        if (adapter.getData() != null) {
            // The quota rule again: a full quota hides the button, and below the quota it shows
            // only outside the two ending states. Example: 0 teams against a quota of 0 hides it.
            if (adapter.getData().size() >= mData.get(position).getStudentNum()) {
                holder.mAddTeamTv.setVisibility(View.GONE);
            } else {
                if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                        || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
                    //当活动状态为结束待审核和已结束时，添加按钮应该隐藏
                    holder.mAddTeamTv.setVisibility(View.GONE);
                } else {
                    //当列表没有达到奖项人数的时，还可加入
                    holder.mAddTeamTv.setVisibility(View.VISIBLE);

                }
            }
        }
        //加入团队点击事件
        holder.mAddTeamTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChoiceTeamClickListener != null) {
                    // Reads mData at the position captured when this row was last bound.
                    mOnChoiceTeamClickListener.setOnChoiceTeamClickListener(mData.get(position), position);
                }
            }
        });
    }

    //是否显示暂无队伍
    private void setNoDataVisible(prizeApplyLevelViewHolder holder, int visible) {
        // The no-team note and the bottom line always share one visibility.
        holder.mNoDataTv.setVisibility(visible);
        holder.mBottomLineIv.setVisibility(visible);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    //复写viewHolder
    public class prizeApplyLevelViewHolder extends RecyclerView.ViewHolder {
        //团队内容等级名称（人数）
        private TextView prizeNameTv;
        //团队详情recycler
        private CustomRecyclerView teamListRv;
        //暂无队伍
        private TextView mNoDataTv;
        //底部线
        private ImageView mBottomLineIv;
        //添加团队
        private TextView mAddTeamTv;


        /**
         * The five views are looked up once per inflated row and reused on every rebind.
         */
        public prizeApplyLevelViewHolder(View view) {
            super(view);
            teamListRv = (CustomRecyclerView) view.findViewById(R.id.rv_team_sign_up_prize_apply_level_team_detail);
            mNoDataTv = (TextView) view.findViewById(R.id.rv_team_sign_up_prize_apply_level_no_team);
            mBottomLineIv = (ImageView) view.findViewById(R.id.iv_team_prize_apply_bottom_line);
            mAddTeamTv = (TextView) view.findViewById(R.id.tv_team_sign_up_prize_apply_level_state);
            prizeNameTv = (TextView) view.findViewById(R.id.tv_team_sign_up_prize_apply_level_some_one_invite_you);

        }
    }

    /**
     * 删除按钮
     */
    public interface OnDeleteClickListener {
        /**
         * teamPosition indexes the level's team list; levelPosition indexes the level list.
         */
        void onDeleteClickListener(int teamPosition, int levelPosition);
    }

    /**
     * 加入团队按钮
     */
    public interface OnChoiceTeamClickListener {
        /**
         * Gets the level entity and its index in the level list.
         */
        void setOnChoiceTeamClickListener(TeamPrizeEntity data, int position);
    }

}
