/*
 * Adapter that shows a list of image paths or URLs in a RecyclerView, one image per cell. Each
 * image is loaded through Glide with a center crop and a thumbnail at one tenth size, with a
 * placeholder shown until it arrives.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 图片展示类
 */

public class ShowLocaleAdapter extends RecyclerView.Adapter<ShowLocaleAdapter.ShoLocaleViewHolder> {
    private Context mContext;
    private List<String> photoPaths = new ArrayList<>();


    public ShowLocaleAdapter(List<String> photoPaths, Context mContext) {
        super();
        this.photoPaths = photoPaths;
        this.mContext = mContext;
    }

    /**
     * Only swaps the list reference; no notify call is made here, so refreshing the view is left
     * to the caller.
     */
    public void resetData(List<String> typeBeanList) {
        this.photoPaths = typeBeanList;
    }

    @Override
    public ShowLocaleAdapter.ShoLocaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_locale_item_photo, parent, false);
        return new ShowLocaleAdapter.ShoLocaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowLocaleAdapter.ShoLocaleViewHolder holder, int position) {
        /**
         * 图片展示
         *
         * */

        Glide.with(mContext).load(photoPaths.get(position)).centerCrop().thumbnail(0.1f).placeholder(R.mipmap.res_app_show_local_bg).into(holder.mShowLocaleIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null passed to the constructor or to resetData shows
        // no cells.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    public class ShoLocaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mShowLocaleIv;

        public ShoLocaleViewHolder(View itemView) {
            super(itemView);
            mShowLocaleIv = (ImageView) itemView.findViewById(R.id.iv_show_locale_item);
        }
    }
}
