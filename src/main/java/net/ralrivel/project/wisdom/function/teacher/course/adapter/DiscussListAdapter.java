/*
 * Backs a RecyclerView of class discussion tasks. Each row shows an icon, a name and a toggle
 * image that depend on whether the task is published, inside a CustomSwipeLayout that also holds a
 * delete area. The adapter is itself the click listener for three views in each row. It reads the
 * row position from the view tag and forwards the entity to OnItemClickListener: the row body goes
 * to onClick, the delete area to onDelete and the toggle to onChange with the opposite of the
 * current published flag. The shown code never changes an entity itself, so the caller has to
 * update the data and refresh the rows.
 */
package net.ralrivel.project.wisdom.function.teacher.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InteractionVOEntity;

/**
 * 教师端 课程 全班讨论Adapter
 *
 */
public class DiscussListAdapter extends RecyclerView.Adapter<DiscussListAdapter.DiscussViewHolder> implements View.OnClickListener{
    
    private Context mContext;
    private List<InteractionVOEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * The list is held as given, not copied, and getDatas returns this same instance.
     */
    public DiscussListAdapter(Context context, List<InteractionVOEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DiscussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscussViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_discuss_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscussViewHolder holder, int position) {
        holder.itemSwipeLayout.SimulateScroll(1);
        final InteractionVOEntity entity = mDatas.get(position);
        // Published rows get the active icon, a darker text colour and the on toggle; unpublished
        // rows get the closed icon, a lighter colour and the off toggle.
        if (entity.isPublished()) {
            holder.itemNameTv.setText(getNameStyle(true, "全班讨论", entity.getTaskName()));
            holder.itemIv.setImageResource(R.mipmap.course_discussion);
            holder.itemNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            holder.itemStateBtn.setImageResource(R.mipmap.toggle_button_on);
        } else {
            holder.itemNameTv.setText(getNameStyle(false, "全班讨论", entity.getTaskName()));
            holder.itemIv.setImageResource(R.mipmap.close_course_discussion);
            holder.itemNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.itemStateBtn.setImageResource(R.mipmap.toggle_button_off);
        }
        
        // Listeners and tags are set on every bind, so a recycled holder always reports the
        // position of the row it now shows.
        holder.itemStateBtn.setOnClickListener(this);
        holder.itemStateBtn.setTag(position);
        
        holder.itemContainerRl.setOnClickListener(this);
        holder.itemContainerRl.setTag(position);
        
        holder.itemDeleteLl.setOnClickListener(this);
        holder.itemDeleteLl.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return null == mDatas ? 0 : mDatas.size();
    }
    
    @Override
    public void onClick(View v) {
        // Each of the three views has its own id, so at most one of these checks matches a click,
        // and a click with no listener set is ignored.
        if (v.getId() == R.id.course_discuss_list_item_container_rl) {
            int position = (Integer) v.getTag();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onClick(mDatas.get(position));
            }
        }
        if (v.getId() == R.id.course_discuss_list_item_delete_ll) {
            int position = (Integer) v.getTag();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onDelete(mDatas.get(position));
            }
        }
        if (v.getId() == R.id.course_discuss_list_item_state_btn) {
            int position = (Integer) v.getTag();
            InteractionVOEntity entity = mDatas.get(position);
            if (null != mOnItemClickListener) {
                // onChange gets the requested new state: a published task gives false and an
                // unpublished one gives true.
                mOnItemClickListener.onChange(entity, !entity.isPublished());
            }
        }
    }
    
    /**
     * Looks up the row views once per inflated row so that binding does not search the view tree
     * again.
     */
    class DiscussViewHolder extends RecyclerView.ViewHolder {
        CustomSwipeLayout itemSwipeLayout;
        RelativeLayout itemContainerRl;
        ImageView itemIv;
        TextView itemNameTv;
        ImageButton itemStateBtn;
        LinearLayout itemDeleteLl;
        public DiscussViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.course_discuss_list_item_csl);
            itemContainerRl = (RelativeLayout) itemView.findViewById(R.id.course_discuss_list_item_container_rl);
            itemIv = (ImageView) itemView.findViewById(R.id.course_discuss_list_item_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.course_discuss_list_item_name_tv);
            itemStateBtn = (ImageButton) itemView.findViewById(R.id.course_discuss_list_item_state_btn);
            itemDeleteLl = (LinearLayout) itemView.findViewById(R.id.course_discuss_list_item_delete_ll);
        }
    }
    
    /**
     * Callbacks for the row body, the delete area and the publish toggle, each receiving the row's
     * entity.
     */
    public interface OnItemClickListener {
        public void onClick(InteractionVOEntity entity);
        public void onDelete(InteractionVOEntity entity);
        public void onChange(InteractionVOEntity entity, boolean isPublished);
    }
    
    /**
     * 获取讨论实体列表
     */
    public List<InteractionVOEntity> getDatas() {
        return mDatas;
    }
    
    /**
     * For published rows only, colours everything up to and including the first full-width colon
     * "：" in gray_333333. Because indexOf is used, a "：" inside the task name does not move the end
     * past the prefix. For a formatted name "全班讨论：第一课", indexOf gives 4, so characters 0 to 4 are
     * coloured.
     */
    private SpannableStringBuilder getNameStyle(boolean isPublished, String courseDiscussion, String taskName) {
        // The text comes from the course_discuss_name format resource filled with the prefix and
        // the task name. Unpublished rows keep it unstyled and take their colour only from
        // setTextColor in onBindViewHolder. If the formatted text has no "：", indexOf gives -1, so
        // the end is 0 and the span covers nothing.
        String name = String.format(mContext.getString(R.string.course_discuss_name), courseDiscussion, taskName);
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        if (isPublished) {
            int colorPrefixEnd = name.indexOf("：") + 1;
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333)), 0, colorPrefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
}
