/*
 * Binds team audit entries to list rows and turns taps into callbacks. Each row shows the team
 * image, name, leader and pass count. In normal mode a submitted team also gets a pass and reject
 * button pair. In batch mode those buttons are hidden and submitted teams get a checkbox instead;
 * tapping the row then toggles the entity's checked flag in the data list rather than reporting a
 * click, so getDataList exposes the selection. Every clickable view stores its adapter position as
 * a tag, and the single onClick method reads it back to find the entity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityTeamStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * The adapter itself is the click listener for every row view; the clicked view's id decides which
 * callback fires.
 */
public class NewTeamAuditListAdapter extends RecyclerView.Adapter<NewTeamAuditListAdapter.NewMemberReviewViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ActivityTeamAuditResultEntity> mDataList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public NewTeamAuditListAdapter(Context mContext, List<ActivityTeamAuditResultEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the rows change only
     * after the caller triggers a refresh.
     */
    public void resetData(List<ActivityTeamAuditResultEntity> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Creates the list on first use so appending works after a null list, then appends in place.
     * Like resetData, it does not notify the RecyclerView.
     */
    public void addAll(List<ActivityTeamAuditResultEntity> data) {
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
    }

    /**
     * Read on every bind and every click, so after changing it the rows must be rebound before the
     * layout switches between buttons and checkboxes.
     */
    private boolean mIsBatchManage ;

    public void setIsBatchManage(boolean isBatchReview) {
        mIsBatchManage = isBatchReview;
    }

    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMemberReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_team_audit_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewMemberReviewViewHolder holder, int position) {
        final ActivityTeamAuditResultEntity activityTeamAuditResultEntity = mDataList.get(position);

        holder.itemContainerLl.setOnClickListener(this);
        // onClick reads this position tag back. It is set on each bind because recycled holders
        // move between positions.
        holder.itemContainerLl.setTag(position);
        final String imageUrl = activityTeamAuditResultEntity
                .getImageUrl();
        //加载圖片。
        if (StringUtil.isNotEmpty(imageUrl)) {
            // Tagging the image view with its URL lets the async callback check that the view
            // still belongs to this row. If a view bound to URL A is recycled and rebound to URL B
            // before A finishes, the tag is B, so A's drawable is dropped.
            holder.itemTeamImageIv.setTag(imageUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(), imageUrl,
                    holder.itemTeamImageIv, mContext.getResources().getDrawable(R.mipmap.team_default),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl, ImageView imageView){
                            // A load that returns a null drawable falls back to the default team
                            // image, again only if the tag still matches.
                            if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                                imageView.setImageDrawable(imageDrawable);
                            }else if (imageUrl.equals(imageView.getTag())) {
                                imageView.setImageResource(R.mipmap.team_default);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail the tag check,
            // so the default image set here is not overwritten.
            holder.itemTeamImageIv.setTag(null);
            holder.itemTeamImageIv.setImageResource(R.mipmap.team_default);
        }

        holder.itemNameTv.setText(activityTeamAuditResultEntity.getName());
        holder.itemTeamLeaderNameTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_leader),activityTeamAuditResultEntity.getTeamLeaderName()));
        holder.itemNumTv.setText(String.format(mContext.getString(R.string.new_team_audit_team_num),activityTeamAuditResultEntity.getPassNum()));
        holder.itemPassBtn.setOnClickListener(this);
        holder.itemPassBtn.setTag(position);
        holder.itemRejectBtn.setOnClickListener(this);
        holder.itemRejectBtn.setTag(position);

        // The team state decides the controls: submitted teams hide the state button, while
        // not-passed teams show it.
        int activityTeamState = activityTeamAuditResultEntity.getState();
        if(activityTeamState == ExtraActivityTeamStateEnum.Submited.getValue()){
            holder.itemStateBtn.setVisibility(View.GONE);
            holder.itemCb.setVisibility(View.GONE);
        }else if(activityTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue()){
            holder.itemStateBtn.setVisibility(View.VISIBLE);
            holder.itemCb.setVisibility(View.GONE);
        }

        // The pass and reject buttons appear only outside batch mode and only for submitted teams.
        // The checkbox below needs batch mode and a submitted team, so at most one of the two
        // controls shows on a row.
        holder.itemBtnLl.setVisibility(!mIsBatchManage && activityTeamState == ExtraActivityTeamStateEnum.Submited.getValue()? View.VISIBLE : View.GONE);

        holder.itemCb.setVisibility(mIsBatchManage && activityTeamState == ExtraActivityTeamStateEnum.Submited.getValue()? View.VISIBLE : View.GONE);
        // No listener is attached to the checkbox here; it only mirrors the entity's flag, which
        // changes through the row click in onClick.
        holder.itemCb.setChecked(activityTeamAuditResultEntity.isChecked());

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View view) {
        // Every view routed here must carry the Integer position tag set in onBindViewHolder.
        int position = (Integer)view.getTag();
        if(view.getId() == R.id.new_team_audit_list_item_container_ll){
            ActivityTeamAuditResultEntity activityTeamAuditResultEntity = mDataList.get(position);
            // In batch mode, tapping a submitted team flips its checked flag and rebinds all rows
            // so its checkbox updates. In normal mode, or for any other state, the tap is reported
            // as a plain item click.
            if(mIsBatchManage &&
                    activityTeamAuditResultEntity.getState() == ExtraActivityTeamStateEnum.Submited.getValue()){
                activityTeamAuditResultEntity.setChecked(!activityTeamAuditResultEntity.isChecked());
                notifyDataSetChanged();
            }else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
            }
        }
        // Pass and reject reach the listener only when one is set. Their buttons are shown only in
        // normal mode for submitted teams, so these callbacks come only from such rows.
        if(view.getId() == R.id.new_team_audit_list_item_pass_btn){
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onPass(mDataList.get(position));
            }
        }
        if(view.getId() == R.id.new_team_audit_list_item_reject_btn){
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onReject(mDataList.get(position));
            }
        }
    }

    class NewMemberReviewViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainerLl;
        ImageView itemTeamImageIv;
        TextView itemNameTv;
        TextView itemTeamLeaderNameTv;
        TextView itemNumTv;
        LinearLayout itemBtnLl;
        Button itemPassBtn;
        Button itemRejectBtn;
        Button itemStateBtn;
        CheckBox itemCb;

        public NewMemberReviewViewHolder(View itemView) {
            super(itemView);
            itemContainerLl = (LinearLayout) itemView.findViewById(R.id.new_team_audit_list_item_container_ll);
            itemTeamImageIv = (ImageView) itemView.findViewById(R.id.new_team_audit_list_item_team_image_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.new_team_audit_list_item_name_tv);
            itemTeamLeaderNameTv = (TextView) itemView.findViewById(R.id.new_team_audit_list_item_team_leader_name_tv);
            itemNumTv = (TextView) itemView.findViewById(R.id.new_team_audit_list_item_num_tv);
            itemBtnLl = (LinearLayout) itemView.findViewById(R.id.new_team_audit_list_item_btn_ll);
            itemPassBtn = (Button) itemView.findViewById(R.id.new_team_audit_list_item_pass_btn);
            itemRejectBtn = (Button) itemView.findViewById(R.id.new_team_audit_list_item_reject_btn);
            itemStateBtn = (Button) itemView.findViewById(R.id.new_team_audit_list_item_state_btn);
            itemCb = (CheckBox) itemView.findViewById(R.id.new_team_audit_list_item_cb);
        }
    }

    /**
     * 获取数据列表
     */
    public List<ActivityTeamAuditResultEntity> getDataList() {
        return mDataList;
    }

    /**
     * Callbacks for a plain row tap and for the pass and reject buttons; each receives the row's
     * entity.
     */
    public interface OnItemClickListener {
        void onItemClick(ActivityTeamAuditResultEntity team);

        void onPass(ActivityTeamAuditResultEntity team);

        void onReject(ActivityTeamAuditResultEntity team);
    }

}
