/*
 * RecyclerView adapter that shows activity members as rows with an avatar, name, role badge and
 * student number, and hands a tapped row's entity to an optional listener. The adapter holds the
 * list it is given and reads it on every bind. addAll and resetData change that list but do not
 * notify the view, so callers must call notifyDataSetChanged afterwards. Each row's container
 * stores its position as a tag, and onClick reads that tag back to find the entity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityMemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class RegisteredMemberListAdapter extends RecyclerView.Adapter<RegisteredMemberListAdapter.MemberViewHolder> implements View.OnClickListener {
    /**
     * The caller's list object itself, not a copy; null counts as zero rows.
     */
    private List<ActivityMemberDataEntity> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActivityMemberDataEntity ActivityMemberDataEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public RegisteredMemberListAdapter(Context Context, List<ActivityMemberDataEntity> memberDatas) {
        mContext = Context;
        mDatas = memberDatas;
    }

    /**
     * Appends into the current list, which is the caller's own list if one was passed in. An empty
     * list is created first only when none is held.
     */
    public void addAll(List<ActivityMemberDataEntity> memberDatas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(memberDatas);
    }

    /**
     * Swaps in the given list by reference; passing null makes getItemCount return 0.
     */
    public void resetData(List<ActivityMemberDataEntity> memberDatas) {
        this.mDatas = memberDatas;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberViewHolder holder = new MemberViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.student_detail_member_list_item, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ActivityMemberDataEntity data = mDatas.get(position);
        // The adapter itself is the click listener for every row, and the position tag written
        // here is what onClick reads.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        String imageUrl = data.getImageUrl();
        if (StringUtil.isNotEmpty(imageUrl)) {
            // The url is stored as the avatar's tag so the callback can tell whether this view was
            // rebound to another member before the image arrived.
            holder.itemAvatar.setTag(imageUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    imageUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String url, ImageView imageView) {
                            // Drops the image when loading failed or when the recycled view now
                            // belongs to another url.
                            if (imageDrawable != null && url.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending load for the view's previous member fail the url
            // check in the callback.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

        holder.itemNameTv.setText(data.getName());
        holder.itemRoleTypeNameTv.setText(data.getRoleName());
        // Role type 1 gets the organizer badge background; every other value gets the shared
        // background.
        if (data.getRoleType() == 1) {
            holder.itemRoleTypeNameTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_organizer_bg);
        } else {
            holder.itemRoleTypeNameTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        }
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number), data.getStudentNo()));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Position comes from the tag set in onBindViewHolder.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.student_detail_member_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the item views, looked up once per inflated row.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;
        TextView itemNameTv;
        TextView itemRoleTypeNameTv;
        TextView itemSchoolNoTv;

        public MemberViewHolder(View itemView) {
            super(itemView);

            itemContainer = (RelativeLayout) itemView.findViewById(R.id.student_detail_member_list_item_container);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.student_detail_member_list_item_avatar);
            itemNameTv = (TextView) itemView.findViewById(R.id.student_detail_member_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) itemView.findViewById(R.id.student_detail_member_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView) itemView.findViewById(R.id.student_detail_member_list_item_school_no_tv);
        }
    }

    public List<ActivityMemberDataEntity> getDatas() {
        return mDatas;
    }

}
