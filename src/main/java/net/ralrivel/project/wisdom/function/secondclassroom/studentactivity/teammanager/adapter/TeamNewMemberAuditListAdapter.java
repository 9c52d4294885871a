/*
 * Shows applicants to a team for review, each with avatar, name, role and student number.
 * Depending on its state, a row also shows pass and reject buttons, a state label or a selection
 * checkbox. The two finish states given to the constructor decide, through canOperate, whether any
 * audit controls appear: once either is EndingPendingAudit or Finished, rows offer no pass, reject
 * or checkbox. setIsBatchManage switches pending rows between per-row buttons and checkboxes, and
 * in batch mode a container tap toggles the entity's checked flag instead of reporting a click.
 * Other taps reach the OnItemClickListener through onClick, which finds the entity by the position
 * tag set during binding.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamAuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamRoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberResultEntity;

/**
 * @description 团队管理-新成员审核列表适配器
 */
public class TeamNewMemberAuditListAdapter extends RecyclerView.Adapter<TeamNewMemberAuditListAdapter.NewMemberReviewViewHolder> implements View.OnClickListener{

    private Context mContext;
    
    private List<ActivityTeamMemberResultEntity> mDataList;
    
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * The task's finish state, compared with ActivityStateEnum values in canOperate. It is fixed
     * at construction.
     */
    private int mFinishAuditStateTask;
    
    /**
     * The activity's finish state, checked against the same two ActivityStateEnum values as the
     * task state.
     */
    private int mFinishAuditStateActivity;
    
    /**
     * False by default, so pending rows start with pass and reject buttons. It is read at both
     * bind and click time.
     */
    private boolean mIsBatchManage;
    
    
    public TeamNewMemberAuditListAdapter(Context context, int finishAuditStateTask, int finishAuditStateActivity, List<ActivityTeamMemberResultEntity> list) {
        this.mContext = context;
        this.mFinishAuditStateTask = finishAuditStateTask;
        this.mFinishAuditStateActivity = finishAuditStateActivity;
        this.mDataList = list;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    /**
     * Appends into the list object already held, creating an ArrayList when the field is null. A
     * null argument throws.
     */
    public void addAll(List<ActivityTeamMemberResultEntity> list) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }   
        this.mDataList.addAll(list);
    }
    
    /**
     * Replaces the reference without copying it; null shows an empty list.
     */
    public void resetData(List<ActivityTeamMemberResultEntity> list) {
        this.mDataList = list;
    }
    
    /**
     * Only stores the flag, so existing rows show the new mode once they are rebound.
     */
    public void setIsBatchManage(boolean isBatchManage) {
        mIsBatchManage = isBatchManage;
    }
    
    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMemberReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.team_manager_new_audit_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewMemberReviewViewHolder holder, int position) {
        ActivityTeamMemberResultEntity entity = mDataList.get(position); 
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        String imageUrl = entity.getImageUrl();
        Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);
        holder.itemNameTv.setText(entity.getName());
        holder.itemRoleTypeNameTv.setText(entity.getRoleName());
        // Any role other than TeamMember, such as Creator or TeamLeader, gets the organizer
        // background; TeamMember gets the other one.
        holder.itemRoleTypeNameTv.setBackgroundResource(entity.getUserTeamRoleType() != UserTeamRoleTypeEnum.TeamMember.getValue() ? 
                R.drawable.common_member_manager_list_item_role_type_organizer_bg : R.drawable.common_member_manager_list_item_role_type_other_bg);
        holder.itemSchoolNoTv.setText(String.valueOf(entity.getStudentNo()));
        // The pass and reject buttons are tagged with the position like the container, and onClick
        // tells the three views apart by id.
        holder.itemPassBtn.setOnClickListener(this);
        holder.itemPassBtn.setTag(position);
        holder.itemRejectBtn.setOnClickListener(this);
        holder.itemRejectBtn.setTag(position);
        
        // This one state drives three controls: the state label, the pass/reject area and the
        // checkbox.
        int teamAuditState = entity.getTeamAuditState();
        // This check compares against AuditStateEnum, while the checks below compare against
        // UserTeamAuditStateEnum. A pending entry hides the state label.
        if (teamAuditState == AuditStateEnum.PendingAudit.getValue()) {
            holder.itemStateBtn.setVisibility(View.GONE);
            holder.itemCb.setVisibility(View.GONE);
        } else {
            // A decided entry takes its label text from UserTeamAuditStateEnum. When parse returns
            // null, the text is left as it was and the button is still shown.
            UserTeamAuditStateEnum userTeamAuditStateEnum = UserTeamAuditStateEnum.parse(teamAuditState);
            if (userTeamAuditStateEnum != null) {
                holder.itemStateBtn.setText(userTeamAuditStateEnum.getLabel());
            }
            holder.itemStateBtn.setVisibility(View.VISIBLE);
            // The checkbox is hidden in both branches; its final visibility is set again below.
            holder.itemCb.setVisibility(View.GONE);
        }
        
        
        // Example: with canOperate true and batch mode off, a pending row shows pass and reject.
        // With batch mode on, it shows the checkbox instead. Non-pending rows, and every row when
        // canOperate is false, show neither.
        holder.itemEnableLl.setVisibility(canOperate() && !mIsBatchManage && teamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue() 
                ?  View.VISIBLE : View.GONE);
        holder.itemCb.setVisibility(canOperate() && mIsBatchManage && teamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue() ? View.VISIBLE : View.GONE);
        // The checked state is restored from the entity on every bind, so the selection lives in
        // the entity and not in the recycled CheckBox.
        holder.itemCb.setChecked(entity.isChecked());
    }
    
    /**
     * 是否能操作数据
     */
    private boolean canOperate() {
        // Both states must avoid EndingPendingAudit and Finished. For example, a Finished activity
        // blocks operations even while the task is still in another state.
        return (mFinishAuditStateTask != ActivityStateEnum.EndingPendingAudit.getValue() && mFinishAuditStateTask != ActivityStateEnum.Finished.getValue()) &&
                (mFinishAuditStateActivity != ActivityStateEnum.EndingPendingAudit.getValue() && mFinishAuditStateActivity != ActivityStateEnum.Finished.getValue());
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
    
    class NewMemberReviewViewHolder  extends RecyclerView.ViewHolder {
        
        RelativeLayout itemContainer;
        
        CheckBox itemCb;
        
        ImageView itemAvatar;

        TextView itemNameTv;
    
        TextView itemRoleTypeNameTv;
        
        TextView itemSchoolNoTv;
        
        LinearLayout itemEnableLl;
        
        Button itemPassBtn;
        
        Button itemRejectBtn;
        
        Button itemStateBtn;
        
        public NewMemberReviewViewHolder(View itemView) {
            super(itemView);
            itemContainer =  (RelativeLayout) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_container);
            itemCb =  (CheckBox) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_cb);
            itemAvatar = (ImageView) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_school_no_tv);
            itemEnableLl = (LinearLayout) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_enable_ll);
            itemPassBtn = (Button) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_pass_btn);
            itemRejectBtn = (Button) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_reject_btn);
            itemStateBtn = (Button) itemView.findViewById(R.id.team_manager_new_audit_member_list_item_state_btn);
        }
    }
    
    public interface OnItemClickListener {
        
        void onItemClick(ActivityTeamMemberResultEntity entity);
        
        void onPass(ActivityTeamMemberResultEntity entity);
        
        void onReject(ActivityTeamMemberResultEntity entity);
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id checks, so all three views that use this listener must
        // carry their Integer position tag.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.team_manager_new_audit_member_list_item_container) {
            ActivityTeamMemberResultEntity entity = mDataList.get(position);
            // In batch mode, a tap on a pending row only flips its checked flag.
            // notifyDataSetChanged then rebinds every row so the CheckBox shows the new flag, and
            // the early return skips onItemClick. Non-pending rows still report a normal click.
            if (mIsBatchManage && entity.getTeamAuditState() == UserTeamAuditStateEnum.PendingAudit.getValue()) {
                entity.setChecked(!entity.isChecked());
                notifyDataSetChanged();
                return;
            }
            
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(entity);
            }
        }
        // Pass and reject are only reported to the listener, and only when one is set; no entity
        // state changes here.
        if (v.getId() == R.id.team_manager_new_audit_member_list_item_pass_btn && mOnItemClickListener != null) {
            mOnItemClickListener.onPass(mDataList.get(position)); 
        }
        if (v.getId() == R.id.team_manager_new_audit_member_list_item_reject_btn && mOnItemClickListener != null) {
            mOnItemClickListener.onReject(mDataList.get(position)); 
        }
    }
    
    
    /**
     * 获取适配器真实数据
     */
    public List<ActivityTeamMemberResultEntity> getDataList() {
        // Returns the field itself, so the entities marked checked in batch mode can be read from
        // this list.
        return mDataList;
    }

}
