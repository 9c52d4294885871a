/*
 * Drives a BaseAdapter list of filter buttons, one text view per NoticeReceiverFilterEntity.
 * Tapping a button flips that entity's selected flag and redraws the whole list. The text view's
 * selected state then follows the flag. getDataList returns the same list object, so the caller
 * can read which filters are selected.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;

/**
 * 功能：选择接收人筛选头部按鈕列表适配器
 */

public class NoticeChooseReceiverFilterListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    private List<NoticeReceiverFilterEntity> mDataList;

    public NoticeChooseReceiverFilterListAdapter(Context context, List<NoticeReceiverFilterEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Replaces the list reference outright, then redraws every row from the new data.
     */
    public void resetData(List<NoticeReceiverFilterEntity> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows; getItem and getView still expect a non-null list.
        int count = 0;
        if (mDataList != null) {
            count = mDataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoticeReceiverFilterEntity obj = mDataList.get(position);

        ViewHolder vh = null;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
        // inflated.
        if (convertView == null || (ViewHolder) (convertView.getTag()) == null) {
            vh = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent.
            convertView = layoutInflater.inflate(R.layout.notice_choose_receiver_filter_list_item, null);

            vh.itemName = (TextView) convertView.findViewById(R.id.notice_choose_receiver_filter_list_item_name);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.itemName.setText(obj.getName());
        vh.itemName.setOnClickListener(this);
        // The position tag is refreshed on every bind, because recycled views move between
        // positions.
        vh.itemName.setTag(position);

        // The selected state lets the layout's resources show the button as on or off.
        vh.itemName.setSelected(obj.isSelected());

        return convertView;
    }


    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.notice_choose_receiver_filter_list_item_name:
                NoticeReceiverFilterEntity entity = mDataList.get(position);
                // Flips the flag on the entity itself. notifyDataSetChanged then rebinds all rows,
                // so this button's selected state updates.
                entity.setIsSelected(!entity.isSelected());
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView itemName;
    }

    public List<NoticeReceiverFilterEntity> getDataList() {
        return mDataList;
    }

}
