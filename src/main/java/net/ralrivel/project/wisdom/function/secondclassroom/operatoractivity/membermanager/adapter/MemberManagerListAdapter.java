/*
 * Binds a list of member entities to swipeable RecyclerView rows that show avatar, real name, role
 * label and student number, and reports taps to one listener. onCreateViewHolder inflates each
 * row, and the holder looks up its child views once. onBindViewHolder fills those views and makes
 * the adapter the click handler of each clickable view, storing the row position as that view's
 * tag. onClick reads the tag back and passes the entity at that position in the shared list to the
 * listener, so the list must still hold that index when the tap arrives.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import net.ralrivel.project.wisdom.entity.MemberDataEntity;

/**
 * @Description: 成员管理列表适配器
 */
public class MemberManagerListAdapter extends RecyclerView.Adapter<MemberManagerListAdapter.MemberManagerViewHolder>
        implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 数据源
     */
    private List<MemberDataEntity> mDatas;

    /**
     * 任务完成审核状态
     */
    private int mFinishAuditStateTask;

    /**
     * 活动完成审核状态
     */
    private int mFinishAuditStateActivity;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show in
     * the rows.
     */
    public MemberManagerListAdapter(Context mContext, List<MemberDataEntity> mDatas, int mFinishAuditStateTask, int mFinishAuditStateActivity) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mFinishAuditStateTask = mFinishAuditStateTask;
        this.mFinishAuditStateActivity = mFinishAuditStateActivity;
    }


    /**
     * Without a listener, taps still reach onClick but are dropped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * 添加数据
     */
    public void addAll(List<MemberDataEntity> list) {
        // A null source list, which getItemCount allows, is replaced by an empty ArrayList before
        // appending; a null argument list throws from addAll.
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
        this.mDatas.addAll(list);
    }

    /**
     * 重新设置数据
     */
    public void resetData(List<MemberDataEntity> list) {
        // Swaps in the given list, which may be null; getItemCount then reports zero rows.
        this.mDatas = list;
    }

    @Override
    public MemberManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches rows itself.
        return new MemberManagerViewHolder(inflater.inflate(R.layout.member_manager_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberManagerViewHolder holder, int position) {
        MemberDataEntity memberFailViewEntity = mDatas.get(position);
        // Called on every bind, before the swipe setting, so a recycled row gets the same starting
        // call whatever item it showed before.
        holder.itemSwipeLayout.SimulateScroll(1);
        // Role type 1 turns swiping off and every other value turns it on; both branches are
        // needed because holders are reused, e.g. a holder that showed a role-1 row and is rebound
        // to a role-2 row must be re-enabled.
        if (memberFailViewEntity.getRoleType() == 1) {
            holder.itemSwipeLayout.setMove(false);
        } else {
            holder.itemSwipeLayout.setMove(true);
        }
        holder.itemContainer.setOnClickListener(this);
        // The tag is the adapter position at bind time and is rewritten on each bind, since the
        // holder may have shown another row before.
        holder.itemContainer.setTag(position);
        String imgPath = memberFailViewEntity.getImageUrl();
        // Glide shows the blue default avatar until the image arrives and crops the loaded bitmap
        // to a circle.
        Glide.with(mContext).load(imgPath).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);
        holder.itemNameTv.setText(memberFailViewEntity.getRealName());
        holder.itemRoleTypeNameTv.setText(memberFailViewEntity.getRoleTypeLabel());
        // The same role-type-1 test picks the badge background, set in both branches so a reused
        // label drops the previous item's background.
        if(memberFailViewEntity.getRoleType() == 1){
            holder.itemRoleTypeNameTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_organizer_bg);
        }else {
            holder.itemRoleTypeNameTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        }
        // The string resource is a format pattern that the student number is inserted into.
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number), memberFailViewEntity.getStudentNo()));
        holder.itemChangeRoleTypeBtn.setOnClickListener(this);
        holder.itemChangeRoleTypeBtn.setTag(position);
        holder.itemDeleteLl.setOnClickListener(this);
        holder.itemDeleteLl.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this handler carries an Integer position tag, so the cast unboxes
        // it.
        int position = (int) v.getTag();
        // Dispatch is by view id: the row container calls onItemClick, the change-role button
        // calls onChange2Manager and the delete area calls onDelete, each only when a listener is
        // set.
        if (v.getId() == R.id.member_manager_list_item_container && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mDatas.get(position));
        }
        if (v.getId() == R.id.member_manager_list_item_change_role_type_btn && mOnItemClickListener != null) {
            mOnItemClickListener.onChange2Manager(mDatas.get(position));
        }
        if (v.getId() == R.id.member_manager_list_item_delete_ll && mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(mDatas.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MemberDataEntity memberDataEntity);

        void onChange(MemberDataEntity memberDataEntity);

        void onChange2Manager(MemberDataEntity memberDataEntity);

        void onDelete(MemberDataEntity memberDataEntity);
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public List<MemberDataEntity> getDatas() {
        return mDatas;
    }

    /**
     * 成员管理视图控制器
     */
    class MemberManagerViewHolder extends RecyclerView.ViewHolder {

        CustomSwipeLayout itemSwipeLayout;

        RelativeLayout itemContainer;

        ImageView itemAvatar;

        TextView itemNameTv;

        TextView itemRoleTypeNameTv;

        TextView itemSchoolNoTv;

        Button itemChangeRoleTypeBtn;

        LinearLayout itemDeleteLl;

        public MemberManagerViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.member_manager_list_item_sl);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.member_manager_list_item_container);
            itemAvatar = (ImageView) itemView.findViewById(R.id.member_manager_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.member_manager_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.member_manager_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.member_manager_list_item_school_no_tv);
            itemChangeRoleTypeBtn = (Button) itemView.findViewById(R.id.member_manager_list_item_change_role_type_btn);
            itemDeleteLl = (LinearLayout) itemView.findViewById(R.id.member_manager_list_item_delete_ll);
        }
    }

}
