/*
 * Shows a list of label/value entries as a single-choice list. Each row's TextView carries its
 * entry's value as a tag. One shared click handler finds the entries with that value, marks them
 * checked, unchecks the rest, reports the choice to the listener and redraws every row. Checked
 * state lives in the entities of the list passed in, so getDatas returns that same list with the
 * current selection applied.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.EditTeamInfoCategoryAndFieldEntity;

public class CategoryFieldAdapter extends RecyclerView.Adapter<CategoryFieldAdapter.CategoryFieldViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<EditTeamInfoCategoryAndFieldEntity> mDatas;
    /**
     * Optional; when it is null a tap still changes the selection but reports nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(String id, String name);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CategoryFieldAdapter(Context context, List<EditTeamInfoCategoryAndFieldEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public CategoryFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryFieldViewHolder holder = new CategoryFieldViewHolder(LayoutInflater.from(mContext).inflate(R.layout.role_type_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryFieldViewHolder holder, int position) {
        EditTeamInfoCategoryAndFieldEntity entity = mDatas.get(position);
        holder.itemTv.setText(entity.getLabel());
        // onClick finds the entry through this value tag; the label is only displayed.
        holder.itemTv.setTag(entity.getValue());
        // Every row shares the adapter itself as its listener, so onClick has to switch on the
        // view id.
        holder.itemTv.setOnClickListener(this);
        // Both colors are set on every bind, so a recycled row never keeps the color of the entry
        // it showed before.
        holder.itemTv.setTextColor(entity.isChecked() ? Color.parseColor("#1B9EFC") : Color.parseColor("#838383"));
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }

    class CategoryFieldViewHolder extends RecyclerView.ViewHolder{
        TextView itemTv;
        public CategoryFieldViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTv = (TextView) itemView.findViewById(R.id.role_type_list_item_tv);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.role_type_list_item_tv:
                String id = (String) v.getTag();
                // A tag that is null or empty ends the click here: no entry changes state and the
                // listener is not called.
                if(StringUtil.isEmpty(id)){
                    return;
                }
                // The loop checks every entry whose value equals the tag and unchecks all others.
                // With two entries of value "a", both end up checked and the listener fires twice.
                for (EditTeamInfoCategoryAndFieldEntity item : mDatas) {
                    if(id.equals(item.getValue())){
                        item.setChecked(true);
                        if (mOnItemClickListener != null){
                            mOnItemClickListener.onItemClick(item.getValue(),item.getLabel());
                        }
                    }else {
                        item.setChecked(false);
                    }
                }
                // A full refresh is needed because the row that was checked before must also
                // repaint in gray, not just the tapped one.
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public List<EditTeamInfoCategoryAndFieldEntity> getDatas() {
        return mDatas;
    }
}
