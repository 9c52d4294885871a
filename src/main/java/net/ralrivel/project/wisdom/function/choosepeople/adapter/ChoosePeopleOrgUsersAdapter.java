/*
 * Shows organisation users as rows with an avatar, a name and a check box, and flips a user's
 * checked flag when the row is tapped. Unlike ChoosePeopleMembersAdapter, it builds the avatar URL
 * from the root URL and the raw avatar path, clears the image tag for users without an avatar, and
 * leaves the availability flag alone on toggle. Clicks find their row through the position tag set
 * in onBindViewHolder, flip the entity's flag, rebind that row and pass the new state to the
 * OnItemCheckedListener; getDatas gives the owner the same list the rows are bound from.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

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
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class ChoosePeopleOrgUsersAdapter extends RecyclerView.Adapter<ChoosePeopleOrgUsersAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {

    /**
     * Entities are changed in place on toggle, so the list returned by getDatas reflects every
     * click.
     */
    private List<PeopleEntity> mDatas;
    private Context mContext;
    private OnItemCheckedListener mOnItemCheckedListener;

    public ChoosePeopleOrgUsersAdapter(Context context, List<PeopleEntity> data, OnItemCheckedListener listener) {
        this.mContext = context;
        this.mDatas = data;
        this.mOnItemCheckedListener = listener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        NoticeChooseReceiverViewHolder holder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_people_org_users_list_item,
                viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        PeopleEntity peopleEntity = mDatas.get(position);
        // This adapter is the click listener for every row; the position tag set next identifies
        // which row was tapped.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(Integer.valueOf(position));
        holder.itemName.setText(peopleEntity.getRealName());
        if (StringUtil.isNotEmpty(peopleEntity.getAvatar())) {
            // No thumbnail conversion here: the avatar path is appended to the root URL as stored.
            String key = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + peopleEntity.getAvatar();
            holder.itemAvatar.setTag(key);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), key, holder.itemAvatar, this.mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A result is dropped once the view has been rebound to another URL or
                            // to no avatar; when imageDrawable is null nothing is set here.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending load for the view's earlier user fail the equals
            // check, since equals(null) returns false.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        holder.itemCheckBox.setChecked(peopleEntity.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        public NoticeChooseReceiverViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.choose_people_org_users_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.choose_people_org_users_list_item_CheckBox);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.choose_people_org_users_list_item_avatar);
            itemName = (TextView) itemView.findViewById(R.id.choose_people_org_users_list_item_name);
        }
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written at the last bind; the entity is read before the
        // switch, so any view routed here must carry that tag.
        int position = (Integer) view.getTag();
        PeopleEntity noticeReceiverViewVO = mDatas.get(position);
        switch (view.getId()) {
            case R.id.choose_people_org_users_list_item_container:
                noticeReceiverViewVO.setIsChecked(noticeReceiverViewVO.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue()
                        : BooleanEnum.True.getValue());
                // Rebinding the row redraws the check box from the new flag.
                notifyItemChanged(position);
                if (mOnItemCheckedListener != null)
                    mOnItemCheckedListener.OnItemChecked(position,noticeReceiverViewVO.getIsChecked() == BooleanEnum.True.getValue());
                break;
        }
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }

    /**
     * Returns the adapter's own list rather than a copy, so the owner can read the checked flags
     * after toggles.
     */
    public List<PeopleEntity> getDatas() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
