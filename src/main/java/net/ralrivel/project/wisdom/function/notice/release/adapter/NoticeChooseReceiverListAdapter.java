/*
 * Lists receivers of any kind in a single list with a checkbox on each row. Organisation users
 * also get an avatar, and organisations that have children get an arrow. A row click flips the
 * entity's isChecked flag in the caller's list, rebinds the row and notifies the checked listener
 * if one was given. An arrow click on an organisation row opens
 * NoticeChooseReceiverOrgDetailActivity for a result. The two constructors differ only in which
 * listener they store.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.NoticeChooseReceiverOrgDetailActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeChooseReceiverListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverListAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private OnItemCheckedListener mOnItemCheckedListener;


    /**
     * Stores only the click listener, so mOnItemCheckedListener stays null and a row toggle
     * notifies nobody.
     */
    public NoticeChooseReceiverListAdapter(Context context, List<NoticeChooseReceiverEntity> selectedReceiverlist, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = selectedReceiverlist;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores only the checked listener, leaving mOnItemClickListener null.
     */
    public NoticeChooseReceiverListAdapter(Context context, List<NoticeChooseReceiverEntity> selectedReceiverlist, OnItemCheckedListener onItemCheckedListener) {
        this.mContext = context;
        this.mDatas = selectedReceiverlist;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_list_item, viewGroup, false);
        return new NoticeChooseReceiverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The position tag lets the one shared onClick find the entity for this row.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(bean.getName());
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        holder.itemCheckBox.setChecked(bean.getIsChecked() == BooleanEnum.True.getValue());
        // GONE removes the arrow's space. It shows only for parent rows whose receiveType is Org.
        holder.itemArrowParent.setVisibility(bean.getIsParent() == BooleanEnum.True.getValue() && bean.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue() ? View.VISIBLE : View.GONE);
        // The avatar shows only for OrgUser rows; other receiver types collapse it.
        holder.itemUserImg.setVisibility(bean.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue() ? View.VISIBLE : View.GONE);
        if (bean.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
            // The full image address is the current file-server root from HttpRootUrlManager
            // followed by the entity's relative imgUrl.
            String url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + bean.getImgUrl();
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url ,
                    holder.itemUserImg, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // The image is set only when a drawable loaded and the view's tag
                            // equals the URL that was loaded.
                            if (null != imageDrawable && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Tags hold the position at bind time; notifyItemChanged rebinds the row and refreshes
        // them.
        int position = (int) v.getTag();
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        if (v.getId() == R.id.notice_choose_receiver_list_item_container) {
            // Any row can be toggled here, with no user-count check; the flag flips between the
            // True and False values of BooleanEnum.
            bean.setIsChecked(bean.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, bean.getIsChecked() == BooleanEnum.True.getValue());
            }
        }
        if (v.getId() == R.id.notice_choose_receiver_list_item_arrow_parent) {
            // Rechecks the receive type, so only Org rows open the detail screen even if the arrow
            // is clicked on another type.
            if (bean.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                Intent intent = new Intent(mContext, NoticeChooseReceiverOrgDetailActivity.class);
                intent.putExtra("parentCode", bean.getOrgCode());
                intent.putExtra("firstLevelOrgName", bean.getName());
                ((Activity) mContext).startActivityForResult(intent, 1213);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever rows shift.
        return position;
    }

    public interface OnItemClickListener {
        void OnItemClick(int index);
    }

    public interface OnItemCheckedListener {
        /**
         * index is the adapter position; isChecked is the state after the toggle.
         */
        void OnItemChecked(int index, boolean isChecked);

    }


    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemUserImg;
        TextView itemName;
        LinearLayout itemArrowParent;
        ImageView itemArrow;


        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            itemContainer = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_list_item_CheckBox);
            itemUserImg = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_list_item_userImg);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_list_item_name);
            itemArrowParent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_list_item_arrow_parent);
            itemArrow = (ImageView) view.findViewById(R.id.notice_choose_receiver_list_item_arrow);
        }
    }

}
