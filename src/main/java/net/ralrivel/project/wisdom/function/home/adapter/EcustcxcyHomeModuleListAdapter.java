/*
 * Binds HomeModuleTypeEnum entries to grid cells with an icon and a label, and reports a tap as
 * the entry's integer value rather than as the enum itself. getView caches each cell's child views
 * in a ViewHolder stored as the cell's tag, and it stores the position on the clickable layout.
 * onClick turns that position back into an entry from the same list.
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
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;

/**
 * 首页模块适配器
 */
public class EcustcxcyHomeModuleListAdapter extends BaseAdapter implements View.OnClickListener {
    public interface OnItemClickListener {
        /**
         * Receives getValue() of the tapped entry; it is called only when a listener is set and
         * the entry is not null.
         */
        void onItemClick(int typeId);
    }

    private List<HomeModuleTypeEnum> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public EcustcxcyHomeModuleListAdapter(Context context, List<HomeModuleTypeEnum> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem and getView are not reached with it.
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
        EcustcxcyHomeModuleListAdapter.ViewHolder holder = null;
        // A new cell is inflated when no view is offered or the offered view has no holder tag.
        if (convertView == null || (EcustcxcyHomeModuleListAdapter.ViewHolder) convertView.getTag() == null) {
            holder = new EcustcxcyHomeModuleListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ecustcxcy_module_girdview_item, parent, false);
            holder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
            holder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            holder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
            convertView.setTag(holder);
        } else {
            holder = (EcustcxcyHomeModuleListAdapter.ViewHolder) convertView.getTag();
        }
        // The icon and label come straight from the enum entry's getImgId and getLabel.
        holder.moduleIv.setImageResource(mList.get(position).getImgId());
        holder.moduleNameTv.setText(mList.get(position).getLabel());
        holder.moduleLl.setOnClickListener(this);
        // The position is rewritten on each bind so that a recycled cell reports the entry it now
        // shows.
        holder.moduleLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The id check limits handling to the cell layout whose tag getView set.
        if (v.getId() == R.id.module_ll) {
            HomeModuleTypeEnum moduleTypeEnum = mList.get(position);
            if (mOnItemClickListener != null && moduleTypeEnum != null) {
                mOnItemClickListener.onItemClick(moduleTypeEnum.getValue());
            }
        }
    }

    class ViewHolder {
        private ImageView moduleIv;
        private TextView moduleNameTv;
        private RelativeLayout moduleLl;
    }
}
