/*
 * Shows a list of HomeModuleTypeEnum entries as grid-style cells, each with the entry's image and
 * label, and turns a tap on a cell's container into a callback. getView inflates or reuses a cell,
 * keeps its child views in a ViewHolder on the cell's tag, and stores the row position as the tag
 * of the clickable container. onClick reads that position back, looks up the entry and passes its
 * getValue() result to the registered OnItemClickListener.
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

public class HomeModuleListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<HomeModuleTypeEnum> mList;
    /**
     * Optional; while it is null, taps on cells are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public HomeModuleListAdapter(Context mContext,
                                 List<HomeModuleTypeEnum> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host view shows no cells instead of failing.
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
        // A recycled cell is reused only if it already carries a ViewHolder tag; otherwise a fresh
        // cell is inflated and a new holder is attached to it.
        if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.middle_module_girdview_item, parent, false);
            viewHolder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
            viewHolder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            viewHolder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
            convertView.setTag(viewHolder);
        }
        viewHolder.moduleIv.setImageResource(mList.get(position).getImgId());
        viewHolder.moduleNameTv.setText(mList.get(position).getLabel());
        // The container's tag is rewritten on every bind, so a recycled cell reports the position
        // it now shows rather than the one it was first built for.
        viewHolder.moduleLl.setOnClickListener(this);
        viewHolder.moduleLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is cast before the switch, so only views whose tag holds an Integer position may
        // use this listener; here that is each module_ll container.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.module_ll:
                HomeModuleTypeEnum homeModuleTypeEnum = mList.get(position);
                if (mOnItemClickListener != null && homeModuleTypeEnum != null) {
                    // The callback receives the entry's value, not the list position, even though
                    // its parameter is named position.
                    mOnItemClickListener.onItemClick(homeModuleTypeEnum.getValue());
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
        void onItemClick(int position);
    }

}
