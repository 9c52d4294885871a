/*
 * Lists course introduction entries in a RecyclerView, each row with the fixed title "学习目标" and
 * the entity's study target in an ExpandableTextView. One SparseBooleanArray, created with the
 * adapter, is passed along with each row's position every time the text is set.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.widget.ExpandableTextView;

/**
 * ClassIntroduceAdapter : 班级简介adapter
 */
public class ClassIntroduceAdapter extends RecyclerView.Adapter<ClassIntroduceAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ClassIntroduceEntity> mDatas;

    /**
     * One instance for all rows for the adapter's lifetime, handed to ExpandableTextView and
     * indexed by adapter position.
     */
    private final SparseBooleanArray mCollapsedStatus;

    public ClassIntroduceAdapter(Context context, List<ClassIntroduceEntity> datas) {

        this.mContext = context;
        this.mDatas = datas;

        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载Item的布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_introduce_rv_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        ClassIntroduceEntity data = mDatas.get(position);

        // The title is the same literal for every row; only the content comes from the entity.
        holder.mItemTitleTv.setText("学习目标");
        holder.mItemContentETv.setText(data.getStudyTarget(), mCollapsedStatus, position);
    }

    @Override
    public int getItemCount() {

        // No null check here, so the list given to the constructor must not be null.
        return mDatas.size();
    }

    /**
     * RecyclerView的item点击事件(实现OnClickListener的接口)
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Expects the clicked view's tag to hold an Integer position.
        int position = (int) view.getTag();
        ClassIntroduceEntity entity = mDatas.get(position);

    }

    // 自定义的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView        mItemTitleTv;    //列表item 主标题,如 学习目标
        ExpandableTextView mItemContentETv;   //列表item 内容,如 学习目标的内容

        public ViewHolder(View itemView) {
            super(itemView);

            mItemTitleTv = (TextView) itemView.findViewById(R.id.tv_introduce_expandabletv_title);
            mItemContentETv = (ExpandableTextView) itemView.findViewById(R.id.tv_introduce_expandabletv_content);
        }
    }
}
