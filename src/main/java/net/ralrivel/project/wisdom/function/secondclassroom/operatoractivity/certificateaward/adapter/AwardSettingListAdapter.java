/*
 * RecyclerView adapter that lists certificate levels. Each row has the title "name(N名)" and a
 * nested two-column grid of the level's users drawn by AwardSettingUserListAdapter. Delete and add
 * callbacks from the nested adapter are passed on, together with the row's level entity, to
 * OnItemClickListener, and the editable flag is handed to every nested adapter when its row is
 * bound.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;

public class AwardSettingListAdapter extends RecyclerView.Adapter<AwardSettingListAdapter.AwardSettingViewHolder> {

    private Context mContext;
    private List<CertificateLevelEntity> mDataList;
    /**
     * Read only when a row is bound. setEditable does not redraw anything, so rows already bound
     * keep the old flag until they are bound again.
     */
    private boolean mIsEditable;

    public AwardSettingListAdapter(Context context, List<CertificateLevelEntity> dataList, boolean isEditable) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mIsEditable = isEditable;
    }

    /**
     * 设置是否可编辑
     * 
     * @param isEditable
     */
    public void setEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public List<CertificateLevelEntity> getDataList() {
        return mDataList;
    }

    /**
     * Swaps the list reference only and sends no change notification; rows update when a redraw is
     * triggered elsewhere.
     */
    public void resetData(List<CertificateLevelEntity> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public AwardSettingViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        return new AwardSettingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.award_setting_list_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(AwardSettingViewHolder holder, int position) {
        // The entity is final so that the nested callbacks report this row's level.
        final CertificateLevelEntity entity = mDataList.get(position);
        holder.itemLevelNameTv.setText(entity.getCertificateLevelName() + "(" + entity.getStudentNum() + "名)");
        holder.itemLevelNameTv.setTextColor(mContext.getResources().getColor(R.color.dialog_text_color));
        List<CertificateUserListEntity> dataList = entity.getUserList();
        // With no users the nested list is hidden and no nested adapter is made, so no add
        // callback can come from that row.
        if (dataList != null && !dataList.isEmpty()) {
            holder.itemUserRv.setVisibility(View.VISIBLE);

            // A new nested adapter is made on every bind, using the editable flag as it is at that
            // moment.
            AwardSettingUserListAdapter userListAdapter = new AwardSettingUserListAdapter(mContext, dataList,
                    mIsEditable);
            userListAdapter.setOnItemClickListener(new AwardSettingUserListAdapter.OnItemClickListener() {
            
                @Override
                public void onDelete(CertificateUserListEntity userEntity) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onDelete(entity, userEntity);
                    }
                }
            
                @Override
                public void onAdd() {
                    if(onItemClickListener != null) {
                        onItemClickListener.onAdd(entity);
                    }
                }
            });
            holder.itemUserRv.setAdapter(userListAdapter);
        } else {
            holder.itemUserRv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class AwardSettingViewHolder extends RecyclerView.ViewHolder {

        TextView itemLevelNameTv;
        RecyclerView itemUserRv;

        public AwardSettingViewHolder(View view) {
            super(view);
            itemLevelNameTv = (TextView) view.findViewById(R.id.award_setting_list_item_level_name_tv);
            itemUserRv = (RecyclerView) view.findViewById(R.id.award_setting_list_item_user_rv);
            // The two-column layout manager is set once per holder, so rebinding only swaps the
            // nested adapter.
            itemUserRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        }
    }

    public interface OnItemClickListener {

        void onDelete(CertificateLevelEntity levelEntity, CertificateUserListEntity userEntity);

        void onAdd(CertificateLevelEntity levelEntity);
    }

}
