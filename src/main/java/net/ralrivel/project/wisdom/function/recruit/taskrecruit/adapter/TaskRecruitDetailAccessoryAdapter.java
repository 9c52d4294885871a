/*
 * Lists a task's attachments in an AdapterView, with each row showing the file name, the size and
 * an icon chosen by file extension. setData replaces the list and refreshes the view. getView
 * reuses recycled row views through a holder stored as their tag.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.TaskDetailAttachEntity;

/**
 * @description 任务详情的附件适配器
 */
public class TaskRecruitDetailAccessoryAdapter extends BaseAdapter {

    private List<TaskDetailAttachEntity> mData;
    private Context mContext;

    public TaskRecruitDetailAccessoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TaskDetailAttachEntity> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows, so getItem and getView are only asked for
        // positions inside a non-empty list.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskDetailViewHolder holder = null;
        View view;
        // A row is inflated and its child views are looked up only when there is nothing to
        // recycle; recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new TaskDetailViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail, parent, false);
            holder.accessoryIcon = (ImageView) view.findViewById(R.id.iv_item_task_detail_accessory);
            holder.accessoryName = (TextView) view.findViewById(R.id.tv_item_task_detail_accessory_name);
            holder.accessorySize = (TextView) view.findViewById(R.id.tv_item_task_detail_accessory_size);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TaskDetailViewHolder) view.getTag();
        }
        TaskDetailAttachEntity item = mData.get(position);
        holder.accessoryName.setText(item.getFileName());
        holder.accessorySize.setText(item.getFileSize());

        int imgId = 0;
        // An extension that FileTypeEnum cannot match gives null and leaves imgId at 0. A matched
        // type whose image id is 0 also falls through to the unknown-type icon.
        FileTypeEnum fileType = FileTypeEnum.parseFromLabel(item.getFileExtName());
        if (fileType != null) {
            imgId = fileType.getExtImgId();
        }
        if (imgId != 0) {
            holder.accessoryIcon.setImageResource(fileType.getExtImgId());
        } else {
            holder.accessoryIcon.setImageResource(R.mipmap.icon_type_un_know);
        }
        return view;
    }

    /**
     * Caches the three child views of one row, so that rebinding a recycled row needs no further
     * findViewById calls.
     */
    class TaskDetailViewHolder {
        ImageView accessoryIcon;
        TextView accessoryName;
        TextView accessorySize;
    }


}
