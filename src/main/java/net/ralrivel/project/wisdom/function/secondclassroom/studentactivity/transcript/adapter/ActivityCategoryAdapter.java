/*
 * Backs a horizontal list of activity categories, showing each as a text label whose colour marks
 * whether that category is checked. getView stores the row position on the label and makes the
 * adapter itself the label's click listener. onClick uses that position to find the tapped entity
 * and passes it to the listener given to setOnItemClickListener. Taps on an already checked
 * category are dropped, and the adapter never changes any checked flag itself.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityCategoryEntity;

/**
 * 活动类型适配器
 *
 */
public class ActivityCategoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference and never copied; a null list yields zero rows.
     */
    private List<ActivityCategoryEntity> mList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * May stay null, in which case label taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public ActivityCategoryAdapter(List<ActivityCategoryEntity> arrList, Context context) {
        super();
        this.mList = arrList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row and holder are built when there is nothing to recycle or the recycled view
        // carries no holder tag.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_category_horizontalscrollview_item, parent, false);
            holder.activityName = (TextView) convertView.findViewById(R.id.activity_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityCategoryEntity cateGoryEntity = mList.get(position);
        // Listener and position tag are set on every bind because a recycled label still holds its
        // previous row's position; a label first bound for row 0 and reused for row 5 must report
        // 5.
        holder.activityName.setOnClickListener(this);
        holder.activityName.setTag(position);
        holder.activityName.setText(cateGoryEntity.getActivityCategoryName());
        // Both branches set a colour so a recycled label never keeps the highlight from a
        // different row.
        if (cateGoryEntity.isChecked()) {
            holder.activityName.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
        } else {
            holder.activityName.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_name_tv:
                // The tag is the Integer boxed from the position in getView and is unboxed here.
                int i = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    // Tapping the category that is already checked fires no callback.
                    if (!mList.get(i).isChecked()) {
                        mOnItemClickListener.onItemClick(mList.get(i));
                    }

                }
                break;
            default:
                break;
        }

    }

    class ViewHolder {
        TextView activityName;
    }

    public interface OnItemClickListener {
        void onItemClick(ActivityCategoryEntity entity);
    }

}
