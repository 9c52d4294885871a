/*
 * Binds IHomeItemMenu entries to grid cells with an icon and a label, and hands the tapped entry
 * itself to the listener. Each cell's child views are cached in a ViewHolder tag, and the
 * clickable layout carries the position. onClick turns that position back into an entry from the
 * list given to the constructor.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;

/**
 * 首页模块适配器
 */
public class HomeItemModuleListAdapter extends BaseAdapter implements View.OnClickListener {
    public interface OnItemClickListener {
        /**
         * Receives the tapped entry; the call is skipped when no listener is set or the entry is
         * null.
         */
        void onItemClick(IHomeItemMenu typeId);
    }

    private List<IHomeItemMenu> mList;
    private Context mContext;
    private HomeItemModuleListAdapter.OnItemClickListener mOnItemClickListener;

    public HomeItemModuleListAdapter(Context context, List<IHomeItemMenu> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(HomeItemModuleListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the list is not indexed.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItemModuleListAdapter.ViewHolder holder = null;
        // A new cell is inflated when no view is offered or the offered view lacks a holder tag.
        if (convertView == null || (HomeItemModuleListAdapter.ViewHolder) convertView.getTag() == null) {
            holder = new HomeItemModuleListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.middle_module_girdview_item, parent, false);
            holder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
            holder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            holder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
            convertView.setTag(holder);
        } else {
            holder = (HomeItemModuleListAdapter.ViewHolder) convertView.getTag();
        }
        // The icon and label are read from the entry through getImgId and getLabel.
        IHomeItemMenu homeItemMenu = mList.get(position);
        holder.moduleIv.setImageResource(homeItemMenu.getImgId());
        holder.moduleNameTv.setText(homeItemMenu.getLabel());
        holder.moduleLl.setOnClickListener(this);
        // The tag is rewritten on every bind so that a recycled cell reports the entry it now
        // shows.
        holder.moduleLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView, unboxed here.
        int position = (int) v.getTag();
        if (v.getId() == R.id.module_ll) {
            IHomeItemMenu menu = mList.get(position);
            if (mOnItemClickListener != null && menu != null) {
                mOnItemClickListener.onItemClick(menu);
            }
        }
    }

    /**
     * Child views of one cell, cached as the cell's tag.
     */
    class ViewHolder {
        private ImageView moduleIv;
        private TextView moduleNameTv;
        private RelativeLayout moduleLl;
    }
}
