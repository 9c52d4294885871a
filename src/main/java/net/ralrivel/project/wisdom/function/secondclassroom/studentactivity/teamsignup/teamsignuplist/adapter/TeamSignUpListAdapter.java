/*
 * Binds a list of teams into RecyclerView rows showing the team name, leader name, pass count and
 * an image, and reports taps on each row's sign-up button to an optional listener with that row's
 * position. The caller hands over the backing list in the constructor and can append pages with
 * addData, which grows that same list and refreshes every row. Each holder wires its button
 * listener once when it is created. onBindViewHolder stores the current position in the button's
 * tag, and the click reads that tag back, so a recycled holder reports the row it is bound to now.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamResultListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 团队报名列表
 */

public class TeamSignUpListAdapter extends RecyclerView.Adapter<TeamSignUpListAdapter.TeamRecruitViewHolder>{

    /**
     * list数据
     */
    private List<TeamResultListEntity.PaginateDataBean.ExtraActivityTeamResultListBean> mData;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 加号点击事件
     */
    private onApplyAddClickListener mOnApplyAddClickListener;

    /**
     * Can be set or replaced at any time; taps made while no listener is set are ignored by the
     * null check in the holder.
     */
    public void setOnApplyAddClickListener(onApplyAddClickListener onApplyAddClickListener) {
        mOnApplyAddClickListener = onApplyAddClickListener;
    }

    /**
     * Keeps the passed list reference itself, so addData and getData operate on the caller's list.
     */
    public TeamSignUpListAdapter(Context context,List<TeamResultListEntity.PaginateDataBean.ExtraActivityTeamResultListBean> data){
        this.mContext=context;
        mData = data;
    }

    /**
     * 设置数据
     * @param data
     */
    public void addData(List<TeamResultListEntity.PaginateDataBean.ExtraActivityTeamResultListBean>data) {
        // Appends after the existing rows and redraws all of them; an empty list only triggers the
        // refresh.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     * @return 数据
     */
    public List<TeamResultListEntity.PaginateDataBean.ExtraActivityTeamResultListBean> getData() {
        // Returns the live backing list, so a position from the click callback indexes directly
        // into it.
        return mData;
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view=LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_item,parent,false);
        return new TeamRecruitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamRecruitViewHolder holder, int position) {
        holder.teamNameTv.setText(mData.get(position).getName());
        holder.teamLeaderNameTv.setText(mData.get(position).getTeamLeaderName());
        // Concatenating with an empty string makes the count a String, so the CharSequence
        // overload of setText is used whatever type the count has.
        holder.teamNumberTv.setText("" + mData.get(position).getPassNum());
        // Refreshed on every bind because holders are reused; the click listener reads this tag
        // instead of a position captured at creation.
        holder.teamApplyAddTv.setTag(position);
        holder.headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String url = mData.get(position).getImageUrl();
        // With a non-empty URL the placeholder goes to the loader as its default image; with a
        // null or empty URL the placeholder is set directly below.
        if (StringUtil.isNotEmpty(url)) {
            NewAsyncImageLoader asyncImageLoader = NewAsyncImageLoader.getInstance();
            Drawable defaultImage = mContext.getResources().getDrawable(R.mipmap.play_history_img);
            asyncImageLoader.loadDrawable(WisdomApplication
                    .getInstance(), url, holder.headImg, defaultImage, new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable drawable, String imageUrl, ImageView mImageView) {
                    // The drawable is applied only when it is non-null and the view's tag still
                    // equals the URL that was loaded; otherwise the view keeps what it already
                    // shows.
                    if (drawable != null && imageUrl.equals(mImageView.getTag())) {
                        mImageView.setImageDrawable(drawable);
                    }
                }
            });
        } else {
            holder.headImg.setImageResource(R.mipmap.play_history_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {

        /**
         * 报头
         */
        private ImageView headImg;
        /**
         * 团队名字
         */
        private TextView teamNameTv;
        /**
         * 队长名字
         */
        private TextView teamLeaderNameTv;
        /**
         * 团队人数
         */
        private TextView teamNumberTv;
        /**
         * 上部分布局
         */
        private LinearLayout teamTopLayout;
        /**
         * 报名按钮
         */
        private TextView teamApplyAddTv;

        public TeamRecruitViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.iv_team_sign_up_head);
            teamNameTv = (TextView) view.findViewById(R.id.tv_team_sign_up_team_name);
            teamLeaderNameTv = (TextView) view.findViewById(R.id.tv_team_sign_up_list_item_team_leader_name);
            teamNumberTv = (TextView) view.findViewById(R.id.tv_team_number_content);
            teamTopLayout = (LinearLayout) view.findViewById(R.id.team_sign_up_top_layout);
            teamApplyAddTv = (TextView) view.findViewById(R.id.tv_team_sign_up_apply_add);
            // Registered once per holder; e.g. a holder first bound to row 2 and later rebound to
            // row 9 reports 9, because the position is read from the tag at click time.
            teamApplyAddTv.setOnClickListener(new View.OnClickListener() {  // 设置报名按钮的点击监听事件
                @Override
                public void onClick(View v) {
                    if (mOnApplyAddClickListener != null) {
                        // The cast unboxes the Integer written by onBindViewHolder.
                        mOnApplyAddClickListener.onAddClickListener((Integer) teamApplyAddTv.getTag());
                    }
                }
            });
        }
    }
    public interface onApplyAddClickListener {
        /**
         * 报名按钮点击回调
         *
         * @param position 数据位置
         */
        void onAddClickListener(int position);
    }
}
