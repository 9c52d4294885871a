/*
 * Shows a RecyclerView list of teachers who can be invited, each row with a circular avatar, name,
 * organization, specialty and an invite button. Binding a row tags both the row container and the
 * invite button with the row's position. The shared onClick handler reads that tag and, by the
 * clicked view's id, sends the entry either to onItemClick or to onInvite on the registered
 * listener. The list is held by reference, can be appended to or replaced, and counts as empty
 * when null.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityTutorteacherinvitationResultEntity;

public class TeacherManagerInvitableListAdapter extends RecyclerView.Adapter<TeacherManagerInvitableListAdapter.TeacherViewHolder> implements View.OnClickListener {
    private Context                                     mContext;
    private List<ActivityTutorteacherinvitationResultEntity> mDataList;

    /**
     * Holds the row's child views, found once at inflation, so rebinding a recycled row reuses
     * them.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView      itemAvatar;
        TextView       itemNameTv;
        TextView       itemOrgNameTv;
        TextView       itemSpecialtyNameTv;
        Button         itemInviteBtn;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.teacher_manager_invitable_list_item_container);
            itemAvatar = (ImageView) itemView.findViewById(R.id.teacher_manager_invitable_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invitable_list_item_name_tv);
            itemOrgNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invitable_list_item_org_name_tv);
            itemSpecialtyNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invitable_list_item_specialty_name_tv);
            itemInviteBtn = (Button) itemView.findViewById(R.id.teacher_manager_invitable_list_item_invite_btn);
        }
    }

    public TeacherManagerInvitableListAdapter(Context context, List<ActivityTutorteacherinvitationResultEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Row taps and invite-button taps arrive through separate callbacks, and both receive the
     * entry at the clicked row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(ActivityTutorteacherinvitationResultEntity entity);

        void onInvite(ActivityTutorteacherinvitationResultEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Appends into the held list, which may be the caller's own, or into a new ArrayList if none
     * is held; a null dataList throws NullPointerException, and the RecyclerView is not notified
     * here.
     */
    public void addAll(List<ActivityTutorteacherinvitationResultEntity> dataList){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
    }
    /**
     * Replaces the list reference as given, without copying; a null list makes getItemCount report
     * zero rows.
     */
    public void resetData(List<ActivityTutorteacherinvitationResultEntity> dataList){
        this.mDataList = dataList;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_manager_invitable_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        ActivityTutorteacherinvitationResultEntity data = mDataList.get(position);
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        // The button gets its own listener and tag, so a tap on it is handled as an invite rather
        // than as a tap on the row.
        holder.itemInviteBtn.setOnClickListener(this);
        holder.itemInviteBtn.setTag(position);
        String imageUrl = data.getImageUrl();
        // Shows the default avatar until the image loads, then crops it to a circle.
        Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);
        holder.itemNameTv.setText(data.getRealName());
        holder.itemOrgNameTv.setText(data.getOrgName());
        holder.itemSpecialtyNameTv.setText(data.getSpecialtyName());
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // Both tagged views carry the Integer position set at bind time, and it indexes mDataList,
        // so it is only meaningful while the list matches the last bind.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.teacher_manager_invitable_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
                break;
            // With no listener set, invite taps are dropped, just like row taps.
            case R.id.teacher_manager_invitable_list_item_invite_btn:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onInvite(mDataList.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives out the live list rather than a copy.
     */
    public List<ActivityTutorteacherinvitationResultEntity> getDataList() {
        return mDataList;
    }
}
