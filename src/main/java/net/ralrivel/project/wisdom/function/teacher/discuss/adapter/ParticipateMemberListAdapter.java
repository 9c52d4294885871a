/*
 * Shows the members taking part in a discussion, one row each with avatar, real name, class name
 * and a formatted student number. Avatars load through NewAsyncImageLoader, and each avatar view
 * is tagged with its URL so a late result is applied only while the view still wants that URL.
 * Tapping a row's container looks up the member by the position stored in its tag and passes it to
 * the registered OnItemClickListener. addAll and resetData change the data without notifying the
 * RecyclerView, so callers have to trigger a refresh themselves.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussMemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class ParticipateMemberListAdapter extends RecyclerView.Adapter<ParticipateMemberListAdapter.MemberViewHolder>
        implements View.OnClickListener {
    /**
     * Held by reference; addAll appends to whichever list is current, and getDatas returns that
     * same list.
     */
    private List<DiscussMemberDataEntity> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Instantiates a new participate member list adapter.
     *
     * @param mContext  the m context
     * @param listData the list data
     */
    public ParticipateMemberListAdapter(Context mContext, List<DiscussMemberDataEntity> listData) {
        this.mContext = mContext;
        this.mDatas = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Appends to the current list and calls no notify method, so rows change only after the caller
     * refreshes.
     */
    public synchronized void addAll(List<DiscussMemberDataEntity> datas){
        mDatas.addAll(datas);
    }

    /**
     * Swaps in the given list itself, so later addAll calls change the caller's list.
     */
    public synchronized void resetData(List<DiscussMemberDataEntity> datas){
        mDatas = datas;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.participate_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        DiscussMemberDataEntity discussMemberDataEntity  = mDatas.get(position);
        // The position goes into the container's tag so onClick can look up the member; it is set
        // on every bind because holders are reused.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        String imageUrl  = discussMemberDataEntity.getImageUrl();
        if(StringUtil.isNotEmpty(imageUrl)){
            // The callback checks this URL tag and drops any result for a view that has since been
            // bound to another member.
            holder.itemAvatar.setTag(imageUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, holder.itemAvatar
                    ,mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView targetView) {
                    // Ignores a null drawable and any result whose URL no longer matches the
                    // view's tag.
                    if (imageDrawable != null && imageUrl.equals(targetView.getTag())) {
                        targetView.setImageDrawable(imageDrawable);
                    }
                }
            });
        }else{
            // With the tag cleared, a load still pending for this recycled view fails the URL
            // check in its callback.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

        holder.itemNameTv.setText(discussMemberDataEntity.getRealName());
        holder.itemClassTv.setText(discussMemberDataEntity.getKlassName());
        // The string resource is a format pattern that the student number is inserted into.
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.participate_member_list_item_school_number), discussMemberDataEntity.getStudentNo()));

    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // In this class only the container gets this listener, so the tag is the Integer position
        // set in onBindViewHolder.
        int position = (Integer) view.getTag();
        switch (view.getId()){
            case R.id.participate_member_list_item_container:
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
        }
    }

    public List<DiscussMemberDataEntity> getDatas() {
        return mDatas;
    }

    /**
     * Holds the row's views, found once by id.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;
        TextView itemNameTv;
        TextView itemClassTv;
        TextView itemSchoolNoTv;

        public MemberViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout)itemView.findViewById(R.id.participate_member_list_item_container);
            itemAvatar = (RoundedImageView)itemView.findViewById(R.id.participate_member_list_item_avatar);
            itemNameTv = (TextView)itemView.findViewById(R.id.participate_member_list_item_name_tv);
            itemClassTv = (TextView)itemView.findViewById(R.id.participate_member_list_item_class_tv);
            itemSchoolNoTv = (TextView)itemView.findViewById(R.id.participate_member_list_item_school_no_tv);
        }
    }

    /**
     * Receives the member of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(DiscussMemberDataEntity discussMemberDataEntity);
    }
}
