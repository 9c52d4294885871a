/*
 * Binds team members to list rows for the team audit detail screen. Each row shows a circular
 * avatar, real name, student number, role name and a leader badge. The row container carries its
 * position as a tag, and the adapter itself is the click listener, so a tap looks the member up by
 * that position and hands it to the registered listener. The data list is held by reference, and
 * neither addAll nor resetData notifies the view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.UserTeamRoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamUserResultEntity;

public class TeamAuditDetailMemberListAdapter extends RecyclerView.Adapter<TeamAuditDetailMemberListAdapter.MemberViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<ActivityTeamUserResultEntity> mDataList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list by reference; a null list shows zero rows.
     */
    public TeamAuditDetailMemberListAdapter(Context mContext, List<ActivityTeamUserResultEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Creates the list on first use so appending works when the adapter started with null.
     */
    public void addAll(List<ActivityTeamUserResultEntity> data) {
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
    }

    public void resetData(List<ActivityTeamUserResultEntity> mDataList){
        this.mDataList = mDataList;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.team_audit_detail_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ActivityTeamUserResultEntity activityTeamUserResultEntity = mDataList.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The tag is refreshed on each bind because recycled holders change positions, and onClick
        // depends on it.
        holder.itemContainer.setTag(position);
        // The URL goes to Glide, which shows the default avatar while loading and crops the result
        // to a circle. Glide ties each request to its target view, so a recycled row does not keep
        // showing the previous member's image.
        String url = activityTeamUserResultEntity.getImageUrl();
        //  加载图片, 实现圆形效果
        Glide.with(mContext).load(url).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);

        holder.itemNameTv.setText(activityTeamUserResultEntity.getRealName());
        // The student number is inserted into a format string shared with the member manager list.
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number),activityTeamUserResultEntity.getStudentNo()));

        holder.itemRoleTypeNameTv.setText(activityTeamUserResultEntity.getRoleName());
        int userTeamRoleType = activityTeamUserResultEntity.getUserTeamRoleType();

        // The leader badge shows for both the creator and the team leader role types. Every other
        // role hides it, which also resets rows that a leader used earlier.
        holder.itemTeamLeaderTv.setVisibility((userTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || userTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) ? View.VISIBLE :View.GONE);

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer ;
        ImageView itemAvatar;
        TextView itemNameTv ;
        TextView itemRoleTypeNameTv;
        TextView itemTeamLeaderTv;
        TextView itemSchoolNoTv;

        public MemberViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout)itemView.findViewById(R.id.team_audit_detail_member_list_item_container);
            itemAvatar = (ImageView) itemView.findViewById(R.id.team_audit_detail_member_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.team_audit_detail_member_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.team_audit_detail_member_list_item_role_type_name_tv);
            itemTeamLeaderTv = (TextView) itemView.findViewById(R.id.team_audit_detail_member_list_item_team_leader_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.team_audit_detail_member_list_item_school_no_tv);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads back the position set during bind. Only the container is registered as a click
        // source, so the id check is the only path.
        int position = (Integer)view.getTag();
        if(view.getId() == R.id.team_audit_detail_member_list_item_container){
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mDataList.get(position));
            }
        }
    }


    /**
     * 获取数据列表
     */
    public List<ActivityTeamUserResultEntity> getDataList() {
        return mDataList;
    }

    /**
     * A single callback that receives the tapped member's entity.
     */
    public interface OnItemClickListener {
        void onItemClick(ActivityTeamUserResultEntity user);
    }
}
