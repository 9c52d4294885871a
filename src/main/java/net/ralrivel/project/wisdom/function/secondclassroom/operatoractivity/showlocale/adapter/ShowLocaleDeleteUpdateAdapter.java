/*
 * Binds ShowLocalDeleteEntity items to a RecyclerView, each as an image with a checkbox showing
 * the entity's flag. resetData swaps in a new list, addData extends it, clear empties it, and
 * getData hands out the live list. Image taps go to one OnItemClickListener with the position and
 * holder, so the caller can act on the item and its checkbox.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;

public class ShowLocaleDeleteUpdateAdapter extends RecyclerView.Adapter<ShowLocaleDeleteUpdateAdapter.ShoLocaleViewHolder> {

    private List<ShowLocalDeleteEntity> mDeleteList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ShowLocaleDeleteUpdateAdapter(List<ShowLocalDeleteEntity> deleteList, Context context) {
        this.mDeleteList = deleteList;
        this.mContext = context;
    }

    /**
     * 刷新列表（包含页签切换）
     */
    public void resetData(List<ShowLocalDeleteEntity> deleteList) {
        // Keeps the given list itself rather than a copy, so later addData and clear act on that
        // list.
        this.mDeleteList = deleteList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<ShowLocalDeleteEntity> newDatas) {
        mDeleteList.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 获取列表数据
     */
    public List<ShowLocalDeleteEntity> getData() {
        return mDeleteList;
    }

    /**
     * 清除列表数据
     */
    public void clear() {
        // Skips the redraw when there is nothing to clear, and leaves a null list as it is.
        if (null != mDeleteList && mDeleteList.size() > 0) {
            mDeleteList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ShoLocaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_locale_delete_item_photo, parent, false);
        return new ShoLocaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoLocaleViewHolder holder, final int position) {
        // Items whose res type is 2 get the history background as a placeholder, and all others
        // get the default activity image.
        int with =  mDeleteList.get(position).getResType() ==2?R.mipmap.res_app_showlocal_history_bg:R.mipmap.activity_default;
        Glide.with(mContext)
                .load(mDeleteList.get(position).getUrl())
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(with)

                .into(holder.img);
        // Set on every bind, so a recycled holder does not keep the previous item's check state.
        holder.checkBox.setChecked(mDeleteList.get(position).getBlo());
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position, v, holder);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so after resetData(null) the list shows nothing instead of
        // failing here.
        return mDeleteList == null ? 0 : mDeleteList.size();
    }

    public class ShoLocaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        public CheckBox checkBox;

        public ShoLocaleViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_show_locale_update);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_iv_show_locale_checkbox_update);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, View v, ShoLocaleViewHolder holder);
    }
}
