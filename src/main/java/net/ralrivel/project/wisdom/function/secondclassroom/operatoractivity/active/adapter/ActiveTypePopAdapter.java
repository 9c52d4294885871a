/*
 * Backs a pop-up list of activity type names, drawing the chosen row in blue and the others in
 * gray. The selected index lives in a field that starts at 0, so the first row is highlighted
 * until clearSelection sets another index. That method also writes the index to app preferences.
 * Row taps go through the adapter's own click handler, which reads the row index from the tapped
 * view's tag and forwards it to the registered listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

public class ActiveTypePopAdapter extends BaseAdapter implements View.OnClickListener {

    // 上下文
    private Context mContext;
    private ArrayList<String> mData;

    private OnItemClickListener mOnItemClickListener;

    protected AppContext mAppContext;
    protected PreferenceService mPreference;

    private int selectedPosition ;

    public ActiveTypePopAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        mData = data;
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return (null == mData ? 0 : mData.size());
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sets the highlighted index and stores it under a preference key. Row colors change only on
     * the next getView pass, such as after notifyDataSetChanged, because getView reads this field
     * only while drawing rows.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
        mPreference.save("mselectedPotion", selectedPosition);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        MyViewHolder holder ;
        // A recycled view whose tag holds no holder is inflated afresh instead of reused, so the
        // holder cast and field access below never meet a null tag.
        if (convertView == null|| (MyViewHolder) convertView.getTag()==null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.active_type_listview_item, viewGroup, false);
            // 获取控件对象
            holder.mTypeNameTv = (TextView) view.findViewById(R.id.tv_active_hompage_pop_name);
            holder.mTypeLl = (LinearLayout) view.findViewById(R.id.ll_active_hompage_pop_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) convertView.getTag();
        }
        if (mPreference.getInt("mselectedPotion",0) != 0) {
            mPreference.getInt("mselectedPotion",0);
        }
        // Only the in-memory field decides the color here. For example, with selectedPosition 2,
        // row 2 is blue and rows 0, 1 and 3 are gray.
        if (i == selectedPosition) {// 如果位置相同
            holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
        } else {
            holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // 对控件进行赋值
        holder.mTypeLl.setOnClickListener(this);
        // The row index rides on the clickable layout's tag, and onClick casts it back to int, so
        // it must stay a boxed Integer.
        holder.mTypeLl.setTag(i);

        holder.mTypeNameTv.setText(mData.get(i));

        return view;
    }

    @Override
    public void onClick(View view) {
        // 处理子控件点击事件
        switch (view.getId()) {
            case R.id.ll_active_hompage_pop_type:
                int position = (int) view.getTag();
                // 如果接口对象非空
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }
    }


    // 声明item类
    public class MyViewHolder {
        private TextView mTypeNameTv;
        private LinearLayout mTypeLl;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
