/*
 * Shows classes in a ListView for single choice, drawing each class name in a highlight color when
 * its entity is checked. Each row's clickable container carries the class id as its tag and sends
 * clicks to this adapter, which checks the matching entity, clears the others, reports id and name
 * to the registered listener and redraws the list. The checked state lives in the entities
 * themselves, so it survives row recycling and is seen by whoever else holds the list.
 */
package net.ralrivel.project.wisdom.function.teacher.online.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListKlassEntity;

public class OnlineStudentDialogAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ClassroomListKlassEntity> mList;
    private Context mContext;
    /**
     * Optional; when it is null, clicks still update the checked flags but no one is told.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String klassId, String klassName);
    }

    public OnlineStudentDialogAdapter(List<ClassroomListKlassEntity> entityList,
                                      Context context) {
        this.mList = entityList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // The assignment inside the condition picks up the holder of a recycled view; a recycled
        // view without a holder tag is replaced by a fresh inflation instead.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_student_dialog_listview_item, viewGroup,
                    false);
            holder.classNameTv = (TextView) convertView.findViewById(R.id.class_name_tv);
            holder.classNameParentRl = (RelativeLayout) convertView.findViewById(R.id.class_name_parent_rl);

            convertView.setTag(holder);
        }

        ClassroomListKlassEntity entity = mList.get(i);

        // Listener and tag are set on every bind because a recycled row may have shown another
        // class; this tag sits on the container, apart from the holder tag on the root view.
        holder.classNameParentRl.setOnClickListener(this);
        holder.classNameParentRl.setTag(entity.getId());
        holder.classNameTv.setText(entity.getName());
        // Color depends only on the entity flag, so after notifyDataSetChanged every visible row
        // follows the latest selection.
        if (entity.isChecked()) {
            holder.classNameTv.setTextColor(Color.parseColor("#1B9EFC"));

        } else {
            holder.classNameTv.setTextColor(Color.parseColor("#838383"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView classNameTv;
        RelativeLayout classNameParentRl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_name_parent_rl:
                String classId = (String) view.getTag();
                // Matches by id: each entity whose id equals the tag is checked and reported to
                // the listener, every other one is cleared, so with unique ids exactly one class
                // stays selected.
                for (ClassroomListKlassEntity entity : mList) {
                    if (classId.equals(entity.getId())) {
                        entity.setChecked(true);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(entity.getId(), entity.getName());
                        }
                    } else {
                        entity.setChecked(false);

                    }
                }
                // Redraws the rows so their colors follow the new flags.
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
