/*
 * Shows a list of members waiting for audit and turns taps on each row into callbacks.
 * onBindViewHolder stores the row position as the tag of the row container and of the pass and
 * reject buttons, and all of them share this adapter as their click listener; onClick reads that
 * tag back to find the member in mDataList. The shared mIsBatchManage flag switches every row
 * between a pass/reject button mode and a checkbox mode. In checkbox mode, a row tap flips the
 * member's checked flag instead of calling the listener. The data list is held by reference and
 * can be replaced, extended or read back.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NewMemberAuditListAdapter extends RecyclerView.Adapter<NewMemberAuditListAdapter.NewMemberReviewViewHolder> implements View.OnClickListener {

    /** 上下文*/
    private Context mContext;

    /** 待审核成员数据集合*/
    private List<MemberDataEntity> mDataList;

    /** 审核任务 通过值*/
    private int mFinishAuditStateTask;

    /** 审核活动 通过值*/
    private int mFinishAuditStateActivity;

    /** 是否是批量管理状态*/
    private boolean mIsBatchManage;

    /** item点击事件*/
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造函数
     * @param context
     * @param dataList
     * @param finishAuditStateTask
     * @param finishAuditStateActivity
     */
    public NewMemberAuditListAdapter(Context context, List<MemberDataEntity> dataList, int finishAuditStateTask, int finishAuditStateActivity) {
        this.mContext = context;
        // The list is kept by reference, not copied, so getDataList and the checked flags set by
        // row taps act on the caller's own list.
        this.mDataList = dataList;
        this.mFinishAuditStateTask = finishAuditStateTask;
        this.mFinishAuditStateActivity = finishAuditStateActivity;
    }

    /**
     * 设置OnItemClickListener
     * @param l
     */
    public void setOnItemClickListener(OnItemClickListener l){
        this.mOnItemClickListener = l;
    }

    /**
     * 重置整个数据源
     * @param taskList
     */
    public void resetData(List<MemberDataEntity> taskList){
        // Only swaps the reference; nothing here calls a notify method, so rows already shown stay
        // as they are until the adapter is notified.
        this.mDataList = taskList;
    }

    /**
     * 将集合中所有的数据添加到数据源中
     * @param taskList
     */
    public void addAll(List<MemberDataEntity> taskList){
        // A null list, as left by a null constructor argument or resetData(null), is replaced with
        // an empty ArrayList so the new items have somewhere to go.
        if(mDataList == null){
            mDataList = new ArrayList<MemberDataEntity>();
        }
        mDataList.addAll(taskList);
    }

    /**
     * 设置是否是批量管理状态
     * @param isBatchManage true:管理状态,false:显示状态
     */
    public void setIsBatchManage(boolean isBatchManage){
        // Rows take the new mode only when they are bound again, since onBindViewHolder reads this
        // flag to swap the buttons and the checkbox.
        this.mIsBatchManage = isBatchManage;
    }

    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_member_audit_list_item, parent, false);
        return new NewMemberReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMemberReviewViewHolder holder, int position) {
        MemberDataEntity task = mDataList.get(position);

        // 设置item container的列表点击事件及position
        holder.itemContainer.setOnClickListener(this);
        // The position is boxed as an Integer tag and onClick casts it back, so the tag must stay
        // an Integer for every view using this listener.
        holder.itemContainer.setTag(position);
        // 设置成员头像
        String imgUrl = task.getImageUrl();
        if(StringUtil.isNotEmpty(imgUrl)){
            // The URL tag marks which image this possibly recycled view currently wants; the
            // callback below checks it before drawing.
            holder.itemAvatar.setTag(imgUrl);
            NewAsyncImageLoader imageLoader = NewAsyncImageLoader.getInstance();
            imageLoader.loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // If the view was rebound to another member before the load finished, its tag
                    // no longer equals this URL and the late image is dropped.
                    if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for an earlier URL fail the tag check,
            // so it cannot overwrite the default avatar.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

        // 设置成员名
        holder.itemNameTv.setText(task.getRealName());
        // 设置角色类型
        holder.itemRoleTypeNameTv.setText(task.getRoleTypeLabel());
        // Role type 1 gets the organizer background; every other value, for example 0 or 2, gets
        // the shared other background.
        holder.itemRoleTypeNameTv.setBackgroundResource(task.getRoleType() == 1 ? R.drawable.common_member_manager_list_item_role_type_organizer_bg : R.drawable.common_member_manager_list_item_role_type_other_bg);
        // 设置学号
        holder.itemSchoolNoTv.setText(String.valueOf(task.getStudentNo()));

        // 设置按钮点击事件及position
        holder.itemPassBtn.setOnClickListener(this);
        holder.itemPassBtn.setTag(position);
        holder.itemRejectBtn.setOnClickListener(this);
        holder.itemRejectBtn.setTag(position);
        // Buttons and checkbox are mutually exclusive: batch mode hides the button row and shows
        // the checkbox, and normal mode does the reverse.
        holder.itemBtnLl.setVisibility(mIsBatchManage ? View.GONE : View.VISIBLE);

        // 是否显示checkbox
        holder.itemCb.setVisibility(mIsBatchManage ? View.VISIBLE : View.GONE);
        // The checked state comes from the entity on every bind, so a recycled row never keeps the
        // checkbox state of the member it showed before.
        holder.itemCb.setChecked(task.isChecked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        int count = 0;
        if(mDataList != null){
            count = mDataList.size();
        }
        return count;
    }

    class NewMemberReviewViewHolder extends RecyclerView.ViewHolder {

        /** 整个item的容器*/
        RelativeLayout itemContainer;
        /** 批量操作的复选框*/
        CheckBox itemCb;
        /** 成员头像*/
        RoundedImageView itemAvatar;
        /** 成员名称*/
        TextView itemNameTv;
        /** 角色类型*/
        TextView itemRoleTypeNameTv;
        /** 学号*/
        TextView itemSchoolNoTv;
        /** 按钮容器*/
        LinearLayout itemBtnLl;
        /** 通过按钮*/
        Button itemPassBtn;
        /** 拒绝按钮*/
        Button itemRejectBtn;
        /** 状态按钮*/
        Button itemStateBtn;

        public NewMemberReviewViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.new_member_audit_list_item_container);
            itemCb = (CheckBox) itemView.findViewById(R.id.new_member_audit_list_item_cb);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.new_member_audit_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.new_member_audit_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.new_member_audit_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.new_member_audit_list_item_school_no_tv);
            itemBtnLl = (LinearLayout) itemView.findViewById(R.id.new_member_audit_list_item_btn_ll);
            itemPassBtn = (Button) itemView.findViewById(R.id.new_member_audit_list_item_pass_btn);
            itemRejectBtn = (Button) itemView.findViewById(R.id.new_member_audit_list_item_reject_btn);
            itemStateBtn = (Button) itemView.findViewById(R.id.new_member_audit_list_item_state_btn);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener carries its bound position as its tag; for
        // example, tapping pass on the third row gives 2, which indexes mDataList.
        int position = (Integer) v.getTag();
        // 列表项容器的点击事件
        if(v.getId() == R.id.new_member_audit_list_item_container){
            MemberDataEntity task = mDataList.get(position);
            if(mIsBatchManage){
                // 批量管理状态下，点击整个item相当于点击checkbox
                task.setChecked(!task.isChecked());
                notifyDataSetChanged();
            } else {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
            }
        }

        // 通过按钮的点击事件
        if(v.getId() == R.id.new_member_audit_list_item_pass_btn){
            if(mOnItemClickListener != null){
                mOnItemClickListener.onPass(mDataList.get(position));
            }
        }

        // 拒绝按钮的点击事件
        if(v.getId() == R.id.new_member_audit_list_item_reject_btn){
            if(mOnItemClickListener != null){
                mOnItemClickListener.onReject(mDataList.get(position));
            }
        }
    }

    /**
     * item点击回调
     */
    public interface OnItemClickListener {
        /**
         * 列表项的点击事件
         * @param task
         */
        public void onItemClick(MemberDataEntity task);

        /**
         * 通过按钮的点击事件
         * @param task
         */
        public void onPass(MemberDataEntity task);

        /**
         * 拒绝按钮的点击事件
         * @param task
         */
        public void onReject(MemberDataEntity task);
    }

    public List<MemberDataEntity> getDataList() {
        // Returns the live list, so callers see the members' checked flags as toggled in batch
        // mode.
        return mDataList;
    }
}
