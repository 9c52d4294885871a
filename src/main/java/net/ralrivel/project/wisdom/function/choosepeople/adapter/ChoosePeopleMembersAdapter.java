/*
 * Binds PeopleEntity rows, each with an avatar, a name and a check box, and toggles a row's
 * checked state when its container is tapped. Avatars load asynchronously from a thumbnail URL
 * built on the root URL from HttpRootUrlManager, and the image view's tag holds that URL so a late
 * result for a recycled row is ignored. The row position is stored as the container's tag at bind
 * time and read back in onClick, which flips the entity's flags, rebinds the row and reports the
 * new state to the OnItemCheckedListener.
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
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class ChoosePeopleMembersAdapter extends RecyclerView.Adapter<ChoosePeopleMembersAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The adapter keeps the caller's list and writes the checked flags into its entities, so the
     * caller sees each toggle in the same objects.
     */
    private List<PeopleEntity> mDatas;
    private Context mContext;
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * listener may be null; onClick checks for that before calling it.
     */
    public ChoosePeopleMembersAdapter(Context context, List<PeopleEntity> data, OnItemCheckedListener listener) {
        this.mContext = context;
        this.mDatas = data;
        this.mOnItemCheckedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_people_member_list_item,
                viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PeopleEntity peopleEntity = mDatas.get(position);
        // One adapter instance is the click listener for every row; the position tag set next
        // tells rows apart.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(Integer.valueOf(position));
        // The tag is overwritten on every bind so any load callback compares against this row's
        // value, not the one the recycled view held before.
        holder.itemAvatar.setTag(peopleEntity.getAvatar());
        if (StringUtil.isNotEmpty(peopleEntity.getAvatar())) {
            // The key joins the root URL with the thumbnail path of the avatar and serves both as
            // the load key and as the view's tag.
            String key =  HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(peopleEntity.getAvatar());
            holder.itemAvatar.setTag(key);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), key, holder.itemAvatar, this.mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A loaded image is applied only while the view still carries the same
                            // URL; otherwise the view has been rebound to another person.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            } else if (imageUrl.equals(imageView.getTag())) {
                                // A failed load for the person this row still shows falls back to
                                // the default avatar.
                                imageView.setImageResource(R.mipmap.default_avatar_blue);
                            }
                        }
                    });
        } else {
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        holder.itemName.setText(peopleEntity.getRealName());
        // The box is set from the entity on every bind, so the notifyItemChanged in onClick is
        // what makes a toggle visible.
        holder.itemCheckBox.setChecked(peopleEntity.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.choose_people_member_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.choose_people_member_list_item_CheckBox);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.choose_people_member_list_item_avatar);
            itemName = (TextView) itemView.findViewById(R.id.choose_people_member_list_item_name);
        }
    }

    @Override
    public void onClick(View view) {
        // The position is the one stored at the last bind; notifyItemChanged below rebinds the
        // row, which rewrites the tag.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.choose_people_member_list_item_container:
                PeopleEntity noticeReceiverViewVO = mDatas.get(position);
                noticeReceiverViewVO.setIsChecked(noticeReceiverViewVO.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue()
                        : BooleanEnum.True.getValue());
                // Availability is kept as the inverse of checked: a checked person becomes
                // unavailable, and unchecking makes them available again.
                noticeReceiverViewVO.setIsAvailable(
                        noticeReceiverViewVO.getIsChecked() == BooleanEnum.True.getValue() ? false : true);
                notifyItemChanged(position);
                // The listener gets the state after the flip, true when the person is now checked.
                if (mOnItemCheckedListener != null)
                    mOnItemCheckedListener.OnItemChecked(position, noticeReceiverViewVO.getIsChecked() == BooleanEnum.True.getValue() ? true : false);
                break;
        }
    }

    /**
     * Implemented by the owning screen so it can update its selection when a row toggles.
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }
}
