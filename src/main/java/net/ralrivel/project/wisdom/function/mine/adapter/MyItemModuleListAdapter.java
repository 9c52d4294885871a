/*
 * Adapter for a grid of module entries, each drawn as an icon with a label taken from
 * IHomeItemMenu. Rows reuse recycled views through the ViewHolder kept in the view tag. The
 * adapter is itself the click listener for every row's container: getView stores the row position
 * in that container's tag, and onClick reads it back to look up the menu and pass it to the
 * listener set with setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.mine.adapter;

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
 * 我的模块功能列表适配器
 */
public class MyItemModuleListAdapter extends BaseAdapter implements View.OnClickListener {
    public interface OnItemClickListener {
        void onItemClick(IHomeItemMenu item);
    }

    private List<IHomeItemMenu> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MyItemModuleListAdapter(Context context, List<IHomeItemMenu> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.middle_module_girdview_item, parent, false);
            holder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
            holder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            holder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IHomeItemMenu menu = mList.get(position);
        holder.moduleIv.setImageResource(menu.getImgId());
        holder.moduleNameTv.setText(menu.getLabel());
        // The listener and tag are set on every bind, not only at inflation, so a recycled row
        // always carries its current position.
        holder.moduleLl.setOnClickListener(this);
        holder.moduleLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the boxed Integer set in getView, so the cast unboxes it back to the row
        // position.
        IHomeItemMenu menu = mList.get((int) v.getTag());
        // Clicks made before a listener is set, or on a null entry, are dropped.
        if (mOnItemClickListener != null && menu != null) {
            mOnItemClickListener.onItemClick(menu);
        }
    }

    class ViewHolder {
        private ImageView moduleIv;
        private TextView moduleNameTv;
        private RelativeLayout moduleLl;
    }
}
