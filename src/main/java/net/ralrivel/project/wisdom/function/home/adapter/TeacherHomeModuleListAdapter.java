/*
 * Shows a list of IHomeItemMenu items as grid cells with each item's image and label, and reports
 * a tap on a cell by passing the tapped item itself to the registered listener. getView inflates
 * or reuses a cell, keeping its child views in a ViewHolder on the cell's tag and storing the row
 * position on the clickable container. onClick uses that position to look the item up again before
 * calling the listener. The registered listener is of type
 * HomeItemModuleListAdapter.OnItemClickListener.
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

/***********************************************************************************
 * 描述：主界面模块适配器
 *
 */
public class TeacherHomeModuleListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<IHomeItemMenu> mList;
    /**
     * Optional; while it is null, or when the tapped item is null, a tap does nothing.
     */
    private HomeItemModuleListAdapter.OnItemClickListener mOnItemClickListener;

    public TeacherHomeModuleListAdapter(Context mContext,List<IHomeItemMenu> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    public void setOnItemClickListener(HomeItemModuleListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero cells.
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
        ViewHolder viewHolder;
        // A recycled cell is reused only if it already carries a ViewHolder; otherwise a new cell
        // is inflated and its holder attached.
        if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.teacher_module_girdview_item, parent, false);
            viewHolder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
            viewHolder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            viewHolder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
            convertView.setTag(viewHolder);
        }
        IHomeItemMenu homeItemMenu = mList.get(position);
        viewHolder.moduleIv.setImageResource(homeItemMenu.getImgId());
        viewHolder.moduleNameTv.setText(homeItemMenu.getLabel());
        viewHolder.moduleLl.setOnClickListener(this);
        // Rewritten on each bind so a reused cell reports the row it currently shows.
        viewHolder.moduleLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Cast before the switch, so every view routed to this listener needs an Integer tag; only
        // the module_ll containers are given one.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.module_ll:
                IHomeItemMenu homeItemMenu = mList.get(position);
                if (mOnItemClickListener != null && homeItemMenu != null) {
                    mOnItemClickListener.onItemClick(homeItemMenu);
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        private RelativeLayout moduleLl;
        private ImageView moduleIv;
        private TextView moduleNameTv;
    }



    public interface OnItemClickListener {
        void onItemClick(IHomeItemMenu i);
    }
}
