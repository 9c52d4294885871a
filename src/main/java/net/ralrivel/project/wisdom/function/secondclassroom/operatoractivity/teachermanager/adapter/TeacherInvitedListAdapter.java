/*
 * Shows a RecyclerView list of invited teachers, each row with a circular avatar, name,
 * organization, specialty and a badge for the invitation's state. onBindViewHolder fills a row
 * from the entry at its position and stores that position as the row container's tag. The shared
 * onClick handler reads the tag back, looks up the entry and passes it to the registered listener.
 * The list is held by reference, can be appended to or replaced, and getItemCount treats a missing
 * list as empty.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.adapter;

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
import net.ralrivel.project.wisdom.dictionary.InviteStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityTutorteacherinvitationResultEntity;

/**
 * Acts as its own click listener for every row, so one handler serves all rows and tells them
 * apart by view id and tag.
 */
public class TeacherInvitedListAdapter extends RecyclerView.Adapter<TeacherInvitedListAdapter.TeacherViewHolder> implements View.OnClickListener {
    private Context                                     mContext;
    private List<ActivityTutorteacherinvitationResultEntity> mDataList;

    /**
     * Caches the row's child views once per inflated layout, so rebinding a recycled row reuses
     * them instead of searching the layout again.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView      itemAvatar;
        TextView       itemNameTv;
        TextView       itemOrgNameTv;
        TextView       itemSpecialtyNameTv;
        TextView       itemTutorTv;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.teacher_manager_invited_list_item_container);
            itemAvatar = (ImageView) itemView.findViewById(R.id.teacher_manager_invited_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invited_list_item_name_tv);
            itemOrgNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invited_list_item_org_name_tv);
            itemSpecialtyNameTv = (TextView) itemView.findViewById(R.id.teacher_manager_invited_list_item_specialty_name_tv);
            itemTutorTv = (TextView) itemView.findViewById(R.id.teacher_manager_invited_list_item_tutor_tv);
        }
    }

    public TeacherInvitedListAdapter(Context context, List<ActivityTutorteacherinvitationResultEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActivityTutorteacherinvitationResultEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Appends to the current list, or to a new ArrayList if none is held; when a list came in
     * through the constructor, the entries land in that same caller-owned list. A null dataList
     * throws NullPointerException, and the RecyclerView is not notified here, so the caller
     * triggers the redraw.
     */
    public void addAll(List<ActivityTutorteacherinvitationResultEntity> dataList){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
    }
    /**
     * Swaps in the given list by reference, without copying or notifying; passing null makes
     * getItemCount report zero rows.
     */
    public void resetData(List<ActivityTutorteacherinvitationResultEntity> dataList){
        this.mDataList = dataList;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_manager_invited_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        // The position is in range because getItemCount reported the size of this same list.
        ActivityTutorteacherinvitationResultEntity data = mDataList.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The tag records the position at bind time, and onClick uses it to index mDataList, so it
        // only points at the right entry while the list matches the last bind.
        holder.itemContainer.setTag(position);
        String imageUrl = data.getImageUrl();
        // Glide shows the default avatar while the URL loads, then crops the bitmap to a circle;
        // loading into the same ImageView replaces any earlier request from a recycled row.
        Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.default_avatar_blue).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.itemAvatar);
        holder.itemNameTv.setText(data.getRealName());
        holder.itemOrgNameTv.setText(data.getOrgName());
        holder.itemSpecialtyNameTv.setText(data.getSpecialtyName());
        // Only the Accept and Refuse values get their own label and shape; any other state value
        // falls through to the invitation label and shape.
        if(data.getInviteState() == InviteStateEnum.Accept.getValue()){
            holder.itemTutorTv.setText(mContext.getString(R.string.teacher_manager_invite_state_accept));
            holder.itemTutorTv.setBackgroundResource(R.drawable.teacher_manager_invited_accept_shape);
        }else if(data.getInviteState() == InviteStateEnum.Refuse.getValue()){
            holder.itemTutorTv.setText(mContext.getString(R.string.teacher_manager_invite_state_refuse));
            holder.itemTutorTv.setBackgroundResource(R.drawable.teacher_manager_invited_refuse_shape);
        }else{
            holder.itemTutorTv.setText(mContext.getString(R.string.teacher_manager_invite_state_invitation));
            holder.itemTutorTv.setBackgroundResource(R.drawable.teacher_manager_invited_invitation_shape);
        }
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer in onBindViewHolder, so the cast unboxes it back to the
        // row's position.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // Only the row container is registered with this listener, so any other id reaches the
            // default branch and is ignored.
            case R.id.teacher_manager_invited_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the adapter
     * shows.
     */
    public List<ActivityTutorteacherinvitationResultEntity> getDataList() {
        return mDataList;
    }
}
