/*
 * Binds team members to swipeable rows showing avatar, name, role, student number and a leader
 * badge, and passes row taps and delete taps to one OnItemClickListener. Each bind stores the
 * row's position as a tag on the clickable views, and onClick reads that tag back to index
 * mDataList. The list must therefore keep the same order between a bind and a click unless the
 * rows are refreshed. A row can swipe only when setCanDelete(true) has been called and the member
 * is neither Creator nor TeamLeader. The data methods replace or extend mDataList without
 * notifying the RecyclerView.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.UserTeamRoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberResultEntity;

/**
 * @description 团队管理-团队成员列表适配器
 */
public class TeamManagerMemberListAdapter extends RecyclerView.Adapter<TeamManagerMemberListAdapter.MemberViewHolder> implements View.OnClickListener{
    
    private Context mContext;
    
    private List<ActivityTeamMemberResultEntity> mDataList;
    
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * Defaults to false, so no row can swipe until setCanDelete(true) is called. It is read at
     * bind time, so a change reaches only rows bound afterwards.
     */
    private boolean mCanDelete;
    
    public TeamManagerMemberListAdapter(Context context, List<ActivityTeamMemberResultEntity> list) {
        this.mContext = context;
        this.mDataList = list;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    /**
     * Appends into the list object already held, which may be the one passed to the constructor. A
     * null field is first replaced by a new ArrayList, and a null argument throws from addAll.
     */
    public void addAll(List<ActivityTeamMemberResultEntity> list) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }   
        this.mDataList.addAll(list);
    }
    
    /**
     * Swaps in the given reference without copying it. A null list is allowed and makes
     * getItemCount return 0.
     */
    public void resetData(List<ActivityTeamMemberResultEntity> list) {
        this.mDataList = list;
    }
    
    public void setCanDelete(boolean canDelete) {
        this.mCanDelete = canDelete;
    }
    
    
    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.team_manager_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        ActivityTeamMemberResultEntity entity = mDataList.get(position);
        // Runs on every bind before setMove, so each recycled holder goes through the same call
        // before swiping is enabled or disabled for its new row.
        holder.itemSwipeLayout.SimulateScroll(1);
        // Example: with mCanDelete true, a TeamMember row can swipe but a Creator or TeamLeader
        // row cannot. With mCanDelete false, no row can swipe.
        holder.itemSwipeLayout.setMove(mCanDelete && !isTeamleader(entity));
        holder.itemContainer.setOnClickListener(this);
        // The adapter position is boxed into an Integer tag, and onClick casts it back to fetch
        // the entity.
        holder.itemContainer.setTag(position);
        String imageUrl = entity.getImageUrl();
        // Glide shows the blue default avatar until the image arrives and crops the result to a
        // circle.
        Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);
        holder.itemNameTv.setText(entity.getName());
        holder.itemRoleTypeNameTv.setText(entity.getRoleName());
        // Every row gets the same role background here, whatever its role.
        holder.itemRoleTypeNameTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        // Uses the same Creator-or-TeamLeader test as isTeamleader, without the null check,
        // because entity has already been dereferenced above.
        holder.itemTeamLeaderTv.setVisibility(entity.getUserTeamRoleType() == UserTeamRoleTypeEnum.Creator.getValue() 
                || entity.getUserTeamRoleType() == UserTeamRoleTypeEnum.TeamLeader.getValue() ? View.VISIBLE : View.GONE);
        holder.itemSchoolNoTv.setText(String.valueOf(entity.getStudentNo()));
        // The delete area shares this adapter as its listener and gets the same position tag, so
        // onClick tells it apart from the container only by view id.
        holder.itemDeleteLl.setOnClickListener(this);
        holder.itemDeleteLl.setTag(position);
    }
    
    /**
     * Returns false for a null entity, so null is handled like an ordinary member.
     */
    private boolean isTeamleader(ActivityTeamMemberResultEntity entity) {
        if (entity != null && (entity.getUserTeamRoleType() == UserTeamRoleTypeEnum.Creator.getValue() 
                || entity.getUserTeamRoleType() == UserTeamRoleTypeEnum.TeamLeader.getValue())) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }
    
    class MemberViewHolder  extends RecyclerView.ViewHolder {
        
        CustomSwipeLayout itemSwipeLayout;
        
        RelativeLayout itemContainer;
        //用户头像
        ImageView itemAvatar;
        
        //真实姓名
        TextView itemNameTv;
        
        //角色类型名称
        TextView itemRoleTypeNameTv;
        
        //是否是组长
        TextView itemTeamLeaderTv;
        
        //学号
        TextView itemSchoolNoTv;
        
        //删除按钮所在的布局
        LinearLayout itemDeleteLl;
        
        public MemberViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.team_manager_member_list_item_sl);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.team_manager_member_list_item_container);
            itemAvatar = (ImageView) itemView.findViewById(R.id.team_manager_member_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.team_manager_member_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.team_manager_member_list_item_role_type_name_tv);
            itemTeamLeaderTv = (TextView) itemView.findViewById(R.id.team_manager_member_list_item_team_leader_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.team_manager_member_list_item_school_no_tv);
            itemDeleteLl = (LinearLayout) itemView.findViewById(R.id.team_manager_member_list_item_delete_ll);
        }
    }
    
    public interface OnItemClickListener {
        
        void onItemClick(ActivityTeamMemberResultEntity entity);
        
        void onDelete(ActivityTeamMemberResultEntity entity);
        
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id is checked, so every view routed here must carry an
        // Integer tag, or the unboxing cast throws.
        int position = (Integer) v.getTag(); 
        // The tap is dropped when no listener is set.
        if (v.getId() == R.id.team_manager_member_list_item_container && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mDataList.get(position)); 
        }
        if (v.getId() == R.id.team_manager_member_list_item_delete_ll && mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(mDataList.get(position)); 
        }
    }

    /**
     * 获取适配器真实数据
     */
    public List<ActivityTeamMemberResultEntity> getDataList() {
        // Returns the field itself, not a copy, so changes made through it change what the adapter
        // shows.
        return mDataList;
    }
}
