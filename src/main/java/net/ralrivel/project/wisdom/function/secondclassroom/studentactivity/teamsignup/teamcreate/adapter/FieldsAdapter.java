/*
 * Displays the names of label beans as a plain, non-interactive list. The two addData overloads
 * append to the held list and resetData replaces it, and each of them redraws the whole list
 * afterwards.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;

/**
 * adapter of the fields of the uploaded works
 */

public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldsViewHolder> {

    /**
     * the view show the fields of the works
     */
    public class FieldsViewHolder extends RecyclerView.ViewHolder{
        private TextView fieldName;
        public FieldsViewHolder(View itemView) {
            super(itemView);
            fieldName = (TextView) itemView.findViewById(R.id.tv_team_create_upload_works_item_name);
        }
    }

    private Context mContext;
    private List<WorkLabelVOResultListBean> mData;
    public FieldsAdapter(Context mContext, List<WorkLabelVOResultListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * add more data to adapter
     * @param data
     */
    public void addData(List<WorkLabelVOResultListBean> data){
        // Appends to the very list passed to the constructor or resetData, so that list must be
        // mutable and non-null, and the caller's own reference sees the added items too.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * add one data to adapter
     * @param data
     */
    public void addData(WorkLabelVOResultListBean data){
        mData.add(data);
        notifyDataSetChanged();
    }

    public void resetData(List<WorkLabelVOResultListBean> data){
        // Replaces the reference rather than copying, so later edits to the passed list appear
        // after the next redraw.
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<WorkLabelVOResultListBean> getData() {
        return mData;
    }

    @Override
    public FieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_create_upload_works_field_item,parent,false);
        FieldsViewHolder fieldsViewHolder = new FieldsViewHolder(view);
        return fieldsViewHolder;
    }

    @Override
    public void onBindViewHolder(FieldsViewHolder holder, int position) {
        // Rows only show the name; no click handling or selection styling is attached.
        holder.fieldName.setText(mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so resetData(null) empties the view.
        return mData == null?0:mData.size();
    }
}
