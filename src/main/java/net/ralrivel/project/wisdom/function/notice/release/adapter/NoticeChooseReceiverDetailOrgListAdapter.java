/*
 * Shows the organisations or sub-organisations of a receiver choice as a list whose rows can be
 * checked, and from which a sub-level can be opened. Each row keeps its position as a tag, so the
 * single click handler can find its entity. A row click flips the entity's isChecked flag in place
 * in the shared list, redraws that row and tells the listener. An arrow click opens
 * NoticeChooseReceiverOrgDetailActivity for that organisation. Rows whose userCount is 0 cannot be
 * toggled; if such a row is already checked it is drawn with a grey checkbox.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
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
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.NoticeChooseReceiverOrgDetailActivity;

/**
 * Serves as the click listener for every row, so onClick tells row clicks and arrow clicks apart
 * by view id.
 */
public class NoticeChooseReceiverDetailOrgListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailOrgListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * This list is shared with the caller, and toggling a row changes its entities directly.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    private Button mSelectedNum;
    private int mTotalNum;

    /**
     * The list may be null, and getItemCount then reports 0 rows. mContext must be an Activity,
     * because an arrow click casts it to start a screen for a result.
     */
    public NoticeChooseReceiverDetailOrgListAdapter(Context mContext, List<NoticeChooseReceiverEntity> list, OnItemCheckedListener onItemChecked, Button selectedNum, int totalNum) {
        this.mContext = mContext;
        this.mDatas = list;
        this.mOnItemCheckedListener = onItemChecked;
        mSelectedNum = selectedNum;
        mTotalNum = totalNum;
    }

    public NoticeChooseReceiverDetailOrgListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_detail_org_list_item, viewGroup, false);
        return new NoticeChooseReceiverDetailOrgListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverDetailOrgListAdapter.ViewHolder holder, int position) {
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The position is stored as the tag at bind time; onClick reads it back to index mDatas.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(bean.getName());
        holder.itemNum.setText(String.valueOf(bean.getUserCount()));
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        holder.itemCheckBox.setChecked(bean.getIsChecked() == BooleanEnum.True.getValue());
        // Example: if isChecked is True and userCount is 0, the row shows the grey icon; if
        // userCount is 5, it shows the normal one.
        if (bean.getIsChecked() == BooleanEnum.True.getValue()&&bean.getUserCount()==0) {
            holder.itemCheckBox.setButtonDrawable(R.mipmap.checked_gray);
        } else {
            // A recycled holder may still carry the grey icon from another row, so the drawable
            // captured in the constructor is put back.
            holder.itemCheckBox.setButtonDrawable(holder.defaultButton);
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so rows without an arrow stay
        // aligned. The arrow shows only when isParent is True and receiveType is Org.
        holder.itemArrowParent.setVisibility(bean.getIsParent() == BooleanEnum.True.getValue() && bean.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue() ? View.VISIBLE : View.INVISIBLE);
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        // This check and the container check below are independent and matched by view id; a view
        // matches at most one of them.
        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_arrow_parent) {
            Intent intent = new Intent(mContext, NoticeChooseReceiverOrgDetailActivity.class);
            intent.putExtra("parentCode", bean.getOrgCode());
            intent.putExtra("firstLevelOrgName", bean.getName());
            // The row's current check state is passed on, so the detail screen can start from it.
            intent.putExtra("parentChecked", bean.getIsChecked());
            ((Activity) mContext).startActivityForResult(intent, 1213);
        }
        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_container) {
            // An organisation with no users cannot be selected; the toast explains this, and the
            // flag, the row and the listener are left untouched.
            if(bean.getUserCount()==0){
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_org_receiver_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            bean.setIsChecked(bean.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // Rebinds the row, so the checkbox and its grey or normal icon follow the new flag.
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, bean.getIsChecked() == BooleanEnum.True.getValue());
            }
        }
    }

    public interface OnItemCheckedListener {
        /**
         * index is the adapter position; isChecked is the state after the toggle.
         */
        void OnItemChecked(int index, boolean isChecked);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        TextView itemNum;
        LinearLayout itemArrowParent;
        ImageView itemArrow;
        Drawable defaultButton;


        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_CheckBox);
            // Read here, before onBindViewHolder can replace it, so the holder keeps the layout's
            // original checkbox drawable for later restores.
            defaultButton = CompoundButtonCompat.getButtonDrawable(itemCheckBox);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_name);
            itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_num);
            itemArrowParent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow_parent);
            itemArrow = (ImageView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow);
        }
    }

}
