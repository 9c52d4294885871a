/*
 * Lists the users of an organisation, one checkable row each, with name and avatar. A row click
 * flips that entity's isChecked flag in the caller's list, rebinds the row and reports the change
 * to the listener. Avatars load from the file-server root plus the entity's image path, and the
 * URL is stored as the image view's tag. The load callback only sets the picture if the view's tag
 * still holds that URL. getDatas returns the same list, so the caller can collect the checked
 * users.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeChooseReceiverOrgUsersListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverOrgUsersListAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemCheckedListener mOnItemCheckedListener;

    public NoticeChooseReceiverOrgUsersListAdapter(Context context, List<NoticeChooseReceiverEntity> selectedReceiverlist, OnItemCheckedListener onItemCheckedListener) {
        this.mContext = context;
        this.mDatas = selectedReceiverlist;
        // The listener may be null; onClick checks before calling it.
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_org_users_list_item, viewGroup, false);
        return new NoticeChooseReceiverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // onClick reads this tag back to find the entity.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(bean.getName());
        if (StringUtil.isNotEmpty(bean.getImgUrl())) {
            String url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + bean.getImgUrl();
            // The tag is set before the load starts, so the callback can compare it to the URL it
            // loaded.
            holder.itemAvatar.setTag(url);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // If the view was rebound to another user in the meantime, its tag holds a
                    // different URL or null, and the stale image is dropped.
                    if (null != imageDrawable && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending load for a previous user fail the comparison; the
            // default avatar is shown at once.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

        holder.itemCheckBox.setChecked(bean.getIsChecked() == BooleanEnum.True.getValue());
    }

    public int getItemCount() {
        // The list must be non-null; its size is read with no check.
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        if (v.getId() == R.id.notice_choose_receiver_org_users_list_item_container) {
            // Flips between the True and False values of BooleanEnum, with no user-count check;
            // rebinding then updates the checkbox.
            bean.setIsChecked(bean.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, bean.getIsChecked() == BooleanEnum.True.getValue());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemCheckedListener {
        /**
         * index is the adapter position; isChecked is the state after the toggle.
         */
        void OnItemChecked(int index, boolean isChecked);
    }


    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        RoundedImageView itemAvatar;

        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_name);
        }
    }

    /**
     * Returns the same list the adapter edits, so the check flags already reflect every toggle.
     */
    public List<NoticeChooseReceiverEntity> getDatas() {
        return mDatas;
    }
}
