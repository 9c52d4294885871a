/*
 * Backs an AdapterView with one picture cell per ShowSceneEntity plus a trailing add cell.
 * getCount reports one more than the list size, and getItemViewType marks the position equal to
 * the size as type 1. getView builds a fresh view for each call. It either loads a photo through
 * Glide or styles the add cell, and then returns the view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;

public class LaunchActiveReviewAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * then returns 0 and not even the add cell appears.
     */
    private List<ShowSceneEntity> photoPaths = new ArrayList<ShowSceneEntity>();

    private Context mContext;

    public LaunchActiveReviewAdapter(Context context, List<ShowSceneEntity> datas) {
        mContext = context;
        photoPaths = datas;
    }

    @Override
    public int getCount() {
        // For 3 photos this returns 4: positions 0 to 2 are photos and position 3 is the add cell.
        return photoPaths == null ? 0 : photoPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Meaningful only for photo positions; the add cell's position equals the list size and
        // has no entry.
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list reference only; the new list is read the next time the count, view types or
     * views are requested.
     */
    public void resetData(List<ShowSceneEntity> paths) {
        this.photoPaths = paths;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the trailing add cell at position size, type 0 is a photo.
        return position == photoPaths.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddReviewViewHolder holder1 = null;
        ReviewViewHolder holder = null;
        View rootView = null;
        int type = getItemViewType(position);
        // convertView is not reused: every call inflates the layout for its type and tags it with
        // a new holder of the matching class.
        switch (type) {
            case 0:
                holder = new ReviewViewHolder();
                rootView = LayoutInflater.from(mContext).inflate(R.layout.item_launch_active_review,
                        parent, false);
                holder.mShowLocaleIv = (ImageView) rootView
                        .findViewById(R.id.iv_launch_active_item);
                holder.mAddIv = (ImageView) rootView.findViewById(R.id.iv_launch_active_add);
                rootView.setTag(holder);
                break;
            case 1:
                holder1 = new AddReviewViewHolder();
                rootView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_launch_active_review_add, parent, false);
                holder1.mShowLocaleAddIv = (ImageView) rootView
                        .findViewById(R.id.iv_launch_active_item_add);
                holder1.mAddIv1 = (ImageView) rootView.findViewById(R.id.add_img_add);
                rootView.setTag(holder1);
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                holder = (ReviewViewHolder) rootView.getTag();
                // Glide loads the entity's image URL cropped to fill the view, skips the memory
                // cache and shows the history placeholder until the image arrives.
                Glide.with(mContext).load((photoPaths.get(position)).getImageUrl())
                        .skipMemoryCache(true).centerCrop().placeholder(R.mipmap.play_history_img)
                        .into(holder.mShowLocaleIv);
                break;
            case 1:
                holder1 = (AddReviewViewHolder) rootView.getTag();
                // The add cell gets a dark gray background, and its add icon is made visible.
                holder1.mShowLocaleAddIv.setBackgroundColor(mContext.getResources().getColor(
                        R.color.gray_333333));
                holder1.mAddIv1.setVisibility(View.VISIBLE);
            default:
                break;
        }

        return rootView;
    }

    /**
     * Holder for a photo cell, stored as the inflated view's tag.
     */
    public class ReviewViewHolder {
        private ImageView mShowLocaleIv;

        private ImageView mAddIv;

    }

    /**
     * Holder for the trailing add cell, with its background image view and add icon.
     */
    public class AddReviewViewHolder {
        private ImageView mShowLocaleAddIv;

        private ImageView mAddIv1;

    }
}
