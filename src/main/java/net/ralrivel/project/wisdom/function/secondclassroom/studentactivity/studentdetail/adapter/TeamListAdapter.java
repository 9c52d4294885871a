/*
 * Feeds a RecyclerView of activity teams, one row per ActivityTeamDataEntity, showing the team
 * image, name, leader and member count. onCreateViewHolder inflates a row into a
 * TeamReviewViewHolder, and onBindViewHolder fills it. Binding tags the row container with its
 * position and the image view with its URL, and loads the image through NewAsyncImageLoader. A
 * click on the container reaches onClick, which turns the tag back into a position and passes that
 * team to the registered OnItemClickListener. resetData and addAll swap or extend the held list
 * without notifying the RecyclerView, so the caller must notify after using them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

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
import net.ralrivel.project.wisdom.entity.ActivityTeamDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 团队列表页面Adapter
 */
public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.TeamReviewViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows and to read drawables and format strings.
     */
    private Context mContext;
    /**
     * Held by reference; null means zero rows.
     */
    private List<ActivityTeamDataEntity> mDataList;

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the team at the clicked row's position, looked up when the click happens.
         */
        void onItemClick(ActivityTeamDataEntity dataEntity);
    }
    /**
     * Only one listener is kept; while it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public TeamListAdapter(Context context, List<ActivityTeamDataEntity> dataList ){

        this.mContext = context;
        // The list is not copied, so later addAll calls also grow the caller's list.
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        // Replaces any earlier listener.
        mOnItemClickListener = listener;
    }

    /**
     * 重置数据列表
     * @param dataList 数据列表
     */
    public void resetData(List<ActivityTeamDataEntity> dataList){
        // Takes the caller's list as is; null shows zero rows because getItemCount returns 0.
        this.mDataList = dataList;
    }

    /**
     * 添加数据列表
     * @param dataList 数据列表
     */
    public void addAll(List<ActivityTeamDataEntity> dataList){
        // With no list yet, a fresh one is created so the first page has somewhere to go.
        if(this.mDataList == null){
            this.mDataList = new ArrayList<>();
        }
        // A null dataList makes List.addAll throw a NullPointerException.
        this.mDataList.addAll(dataList);
    }

    @Override
    public TeamReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so the root's layout params are resolved.
        TeamReviewViewHolder holder = new TeamReviewViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.student_detail_team_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamReviewViewHolder holder, int position) {
        ActivityTeamDataEntity dataEntity = mDataList.get(position);
        // The adapter is the single click listener for all rows; the position tag set next tells
        // rows apart.
        holder.itemContainerLl.setOnClickListener(this);
        // Re-tagged on every bind because holders are recycled: a holder bound at 2 and reused at
        // 7 must report 7.
        holder.itemContainerLl.setTag(position);
        String teamImage =  dataEntity.getImageUrl();
        // Rows whose URL passes StringUtil.isNotEmpty load it asynchronously; the others go
        // straight to the default image.
        if(StringUtil.isNotEmpty(teamImage)) {
            // The URL goes on the view before the load starts, so the callback can tell whether
            // the view has since been rebound to another team.
            holder.itemTeamImageIv.setTag(teamImage);
            // team_default is passed to the loader as the placeholder drawable.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), teamImage, holder.itemTeamImageIv,
                    mContext.getResources().getDrawable(R.mipmap.team_default),new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A null drawable sets team_default on the view; a tag that no longer
                            // matches this URL leaves the view unchanged.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }else if (imageUrl.equals(imageView.getTag())){
                                imageView.setImageResource(R.mipmap.team_default);
                            }
                        }
                    });
        }else{
            // A null tag makes any load still pending for this view's previous team fail the URL
            // check, so it cannot replace the default image.
            holder.itemTeamImageIv.setTag(null);
            holder.itemTeamImageIv.setImageResource(R.mipmap.team_default);
        }
        holder.itemNameTv.setText(dataEntity.getName());
        // The string resource is a format pattern taking the leader's name as its one argument.
        holder.itemTeamLeaderNameTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_leader), dataEntity.getTeamLeaderName()));//组长

        // The string resource is a format pattern taking the member count as its one argument.
        holder.itemNumTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_num), dataEntity.getPassNum()));//组员数量
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList==null?0:mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // The Integer set as tag in onBindViewHolder is unboxed to the row's position.
        int position = (Integer)v.getTag();
        // Only the row container registers this listener, and the id check confirms the click came
        // from it.
        if(v.getId()==R.id.student_detail_team_list_item_container_ll){//item
            // The position indexes the list as it is now, so the list must not shrink between bind
            // and click.
            ActivityTeamDataEntity dataEntity = mDataList.get(position);
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(dataEntity);
            }
        }

    }

    /**
     * Views are looked up once per holder, so binding does not repeat findViewById.
     */
    class TeamReviewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainerLl;
        ImageView itemTeamImageIv;                      //团队图片
        TextView itemNameTv;                            //团队名称
        TextView itemTeamLeaderNameTv;                  //团队组长名称
        TextView itemNumTv;                             //团队人数
        public TeamReviewViewHolder(View view) {
            super(view);
            itemContainerLl = (LinearLayout)view.findViewById(R.id.student_detail_team_list_item_container_ll);
            itemTeamImageIv = (ImageView)view.findViewById(R.id.student_detail_team_list_item_team_image_iv);
            itemNameTv = (TextView)view.findViewById(R.id.student_detail_team_list_item_name_tv);
            itemTeamLeaderNameTv = (TextView)view.findViewById(R.id.student_detail_team_list_item_team_leader_name_tv);
            itemNumTv = (TextView)view.findViewById(R.id.student_detail_team_list_item_num_tv);
        }
    }

    /**
     *获取数据列表
     * @return                                  数据列表
     */
    public List<ActivityTeamDataEntity> getDataList(){
        // Returns the live list, so changes made through it show up in the adapter.
        return mDataList;
    }

}
