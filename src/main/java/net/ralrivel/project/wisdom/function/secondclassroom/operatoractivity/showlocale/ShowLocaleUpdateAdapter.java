/*
 * RecyclerView adapter that shows one image per PaginateDataBean through Glide. Each image is
 * center-cropped, loaded first as a tenth-size thumbnail, and given a placeholder chosen by
 * resType. resetData replaces the held list, addData appends to it and clear empties it in place,
 * each followed by notifyDataSetChanged. Taps on an image report its bound position to a single
 * optional listener.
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
import net.ralrivel.project.wisdom.entity.ShowLocalImageResultEntity;

/**
 * 作品展示相册Adapter
 */

public class ShowLocaleUpdateAdapter extends RecyclerView.Adapter<ShowLocaleUpdateAdapter.ShoLocaleViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount treats null as zero items. The caller's list object itself is kept, so addData
     * and clear also change the list the caller holds.
     */
    private List<ShowLocalImageResultEntity.PaginateDataBean> photoPaths = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;


    public ShowLocaleUpdateAdapter(List<ShowLocalImageResultEntity.PaginateDataBean> photoPaths, Context mContext) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;

    }
    /**
     * 设置 监听事件
     * @param onItemClickListener 设置点击事件的实现
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClickListener(int position);


    }


    /**
     * 分页刷新数据
     *
     * @param photoPaths
     */
    public void resetData(List<ShowLocalImageResultEntity.PaginateDataBean> photoPaths) {
        this.photoPaths = photoPaths;
        // Keeps the given list object rather than copying it. Later addData or clear calls change
        // that same list.
        notifyDataSetChanged();
    }

    /**
     * 分页追加数据
     *
     * @param photoPaths
     */
    public void addData(List<ShowLocalImageResultEntity.PaginateDataBean> photoPaths) {
        // Appends into whatever list is held now, either from the constructor or from the last
        // resetData call.
        this.photoPaths.addAll(photoPaths);
        notifyDataSetChanged();
    }

    /**
     * 获取当前的数据
     *
     * @return
     */
    public List<ShowLocalImageResultEntity.PaginateDataBean> getData() {
        return photoPaths;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Does nothing when the list is null or already empty, so no redundant refresh is
        // triggered.
        if (photoPaths != null && photoPaths.size() > 0) {
            photoPaths.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ShoLocaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_locale_item_photo, parent, false);
        ShoLocaleViewHolder holder = new ShoLocaleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShoLocaleViewHolder holder, final int position) {
        ImageView imageView = holder.mShowLocaleIv;
        // A resType of 2 uses the history background as its placeholder. Any other value uses the
        // default image.
        int backImg = R.mipmap.activity_default;
        if (photoPaths.get(position).getResType() == 2){
            backImg = R.mipmap.res_app_showlocal_history_bg;

        }
        // thumbnail(0.1f) shows a copy at 10% of the full size while the full image loads. The
        // placeholder covers the time before either copy arrives.
        Glide.with(mContext)
                .load(photoPaths.get(position).getImageUrl())
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(backImg)
                .into(imageView);


        // A new listener is set on each bind, and the position it captures is the one at bind
        // time. notifyDataSetChanged rebinds all items after each data change.
        holder.mShowLocaleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position);
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        // Counts zero items when the list is null, so a null list passed in renders as empty.
        return this.photoPaths == null ? 0 : photoPaths.size();
    }

    public class ShoLocaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mShowLocaleIv;

        public ShoLocaleViewHolder(View itemView) {
            super(itemView);
            mShowLocaleIv = (ImageView) itemView.findViewById(R.id.iv_show_locale_item);
        }
    }


}
