/*
 * Lists a fixed array of font sizes and renders each row's text at its own size, so every row
 * previews that size. A tap on a row's text is reported as its position to the optional
 * OnItemClickListener. Rows reuse a ViewHolder kept in the view tag, and the text view's tag holds
 * the current position for onClick to read.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * @describe：字号设置选择器适配器
 */

public class FontSizeAdapter extends BaseAdapter implements View.OnClickListener{
    private float[] mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public FontSizeAdapter(Context context, float[] datas) {
        mContext = context;
        mDatas = datas;
    }


    @Override
    public int getCount() {
        // A null array yields an empty list instead of failing.
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the size stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float item = mDatas[position];
        ViewHolder viewHolder = null;
        if (convertView == null || ((ViewHolder) convertView.getTag()) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.font_size_list_item,null);
            viewHolder.txt = (TextView) convertView.findViewById(R.id.font_size_list_item_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // setTextSize(float) interprets the value in scaled pixels, so an entry of 18 renders as
        // 18sp.
        viewHolder.txt.setTextSize(item);
        viewHolder.txt.setOnClickListener(this);
        // Reset on every bind because a recycled row may still hold an earlier position.
        viewHolder.txt.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font_size_list_item_txt:
                int position = (int) v.getTag();
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public static class ViewHolder {
        TextView txt;
    }
}
