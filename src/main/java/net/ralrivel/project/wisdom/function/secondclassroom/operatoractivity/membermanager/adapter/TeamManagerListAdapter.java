/*
 * Binds team audit results to RecyclerView rows with team image, team name, leader name and
 * approved member count, and reports row taps to one listener. onBindViewHolder tags the row
 * container with its position so that onClick can look up the entity in the shared list. Each team
 * image is loaded through a shared asynchronous loader. The image view's tag holds the URL it
 * currently expects, so callbacks from earlier binds of a recycled view cannot overwrite the
 * current image.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * @Description: 团队管理列表适配器
 */
public class TeamManagerListAdapter extends RecyclerView.Adapter<TeamManagerListAdapter.NewMemberReviewViewHolder>
        implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 团队数据源
     */
    private List<ActivityTeamAuditResultEntity> mDataList;

    /**
     * 是否是批量管理
     */
    private boolean mIsBatchManage;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show in the
     * rows.
     */
    public TeamManagerListAdapter(Context context, List<ActivityTeamAuditResultEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * 设置团队条目点击监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 团队条目点击监听器
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActivityTeamAuditResultEntity entity);
    }

    /**
     * 重新设置数据
     */
    public void resetData(List<ActivityTeamAuditResultEntity> list) {
        // Replaces the source list reference; null is allowed and gives zero rows.
        this.mDataList = list;
    }

    /**
     * 添加数据
     */
    public void addAll(List<ActivityTeamAuditResultEntity> list) {
        // Creates a list when the source was null or was reset to null, then appends; a null
        // argument list throws from addAll.
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }
        this.mDataList.addAll(list);
    }

    /**
     * 设置是否批量管理
     * @param mIsBatchManage
     */
    public void setIsBatchManage(boolean mIsBatchManage) {
        this.mIsBatchManage = mIsBatchManage;
    }

    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new NewMemberReviewViewHolder(inflater.inflate(R.layout.team_manager_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewMemberReviewViewHolder holder, int position) {
        ActivityTeamAuditResultEntity activityTeamAuditResultEntity = mDataList.get(position);
        holder.itemContainerLl.setOnClickListener(this);
        // This position tag is read back by onClick and is refreshed on every bind because holders
        // are reused.
        holder.itemContainerLl.setTag(position);
        String imagePath = activityTeamAuditResultEntity.getImageUrl();
        // Only a non-empty URL goes to the loader, and the tag is set first so the callback can
        // compare against it.
        if (StringUtil.isNotEmpty(imagePath)) {
            holder.itemTeamImageIv.setTag(imagePath);
            //操作图片异步加载
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imagePath, holder.itemTeamImageIv,
                    mContext.getResources().getDrawable(R.mipmap.team_default),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawableReset, String imageUrlReset, ImageView imageView) {
                            // Applies the drawable only when the URL it was loaded for still
                            // equals the view's tag, e.g. a view bound to URL A and then rebound
                            // to URL B ignores A's late result because A no longer equals the tag.
                            if (imageDrawableReset != null && imageUrlReset.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawableReset);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending load for the previous URL fail the equals check
            // in the callback, so the default image stays.
            holder.itemTeamImageIv.setTag(null);
            holder.itemTeamImageIv.setImageResource(R.mipmap.team_default);
        }
        holder.itemNameTv.setText(activityTeamAuditResultEntity.getName());
        // Both strings are format patterns, filled with the leader name and with the count from
        // getPassNum.
        holder.itemTeamLeaderNameTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_leader), activityTeamAuditResultEntity.getTeamLeaderName()));
        holder.itemNumTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_num), activityTeamAuditResultEntity.getPassNum()));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // Only the container is wired to this handler, so its Integer tag is the position it was
        // bound at.
        int position = (int) v.getTag();
        if (v.getId() == R.id.team_manager_list_item_container_ll && onItemClickListener != null) {
            onItemClickListener.onItemClick(mDataList.get(position));
        }
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public List<ActivityTeamAuditResultEntity> getDataList() {
        return mDataList;
    }

    /**
     * 团队管理视图控制器
     */
    class NewMemberReviewViewHolder extends RecyclerView.ViewHolder {

        /**
         * 条目容器
         */
        LinearLayout itemContainerLl;

        /**
         * 团队图片
         */
        ImageView itemTeamImageIv;

        /**
         * 队伍名称
         */
        TextView itemNameTv;

        /**
         * 队长名称
         */
        TextView itemTeamLeaderNameTv;

        /**
         * 团队成员数量
         */
        TextView itemNumTv;

        /**
         * Each child view is looked up once per holder, so later binds do not search the view tree
         * again.
         */
        public NewMemberReviewViewHolder(View itemView) {
            super(itemView);
            itemContainerLl = (LinearLayout) itemView.findViewById(R.id.team_manager_list_item_container_ll);
            itemTeamImageIv = (ImageView) itemView.findViewById(R.id.team_manager_list_item_team_image_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.team_manager_list_item_name_tv);
            itemTeamLeaderNameTv = (TextView) itemView.findViewById(R.id.team_manager_list_item_team_leader_name_tv);
            itemNumTv = (TextView) itemView.findViewById(R.id.team_manager_list_item_num_tv);
        }
    }
}
