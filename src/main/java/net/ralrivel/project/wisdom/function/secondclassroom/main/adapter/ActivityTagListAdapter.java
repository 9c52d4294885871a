/*
 * Binds each interest tag entity to a row that shows only its name. The list is kept by reference,
 * so caller changes to it show on the next bind. A null list gives zero rows instead of failing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.IndexInterestTagResultEntity;

/**
 * 功能说明: 标签列表适配器<br/>
 */
public class ActivityTagListAdapter extends RecyclerView.Adapter<ActivityTagListAdapter.TagViewHolder> {

    private Context mContext;

    private List<IndexInterestTagResultEntity> mDataList;

    public ActivityTagListAdapter(Context context, List<IndexInterestTagResultEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching. The RecyclerView attaches the row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_home_banner_tag_list, parent, false);
        return new ActivityTagListAdapter.TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        IndexInterestTagResultEntity entity = mDataList.get(position);
        holder.itemNameTv.setText(entity.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called on it.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    public List<IndexInterestTagResultEntity> getDataList() {
        return mDataList;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        TextView itemNameTv;

        public TagViewHolder(View view) {
            super(view);

            itemNameTv = (TextView) view.findViewById(R.id.activity_home_tag_list_item_name_tv);
        }
    }
}
