/*
 * Feeds a RecyclerView of activity members, one row per MemberDataEntity, from a list the adapter
 * holds by reference. The caller replaces that list with resetData or extends it page by page with
 * addAll. onCreateViewHolder inflates a row and caches its views in StudentMemberViewHolder.
 * onBindViewHolder fills those views, tagging the row container with its position and the avatar
 * view with its image URL. A click on a container reaches onClick, which turns the tag back into a
 * position and hands that member to the registered OnItemClickListener. Neither data method
 * notifies the RecyclerView, so the caller must call a notify method after changing the list.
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
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 学生端成员列表页面Adapter
 */
public class StudentMemberListAdapter extends RecyclerView.Adapter<StudentMemberListAdapter.StudentMemberViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows and to read drawables and format strings.
     */
    private Context mContext;
    //成员实体
    private List<MemberDataEntity> mDatas;
    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the member at the clicked row's position, looked up in the current list when
         * the click happens.
         */
        void onItemClick(MemberDataEntity dataEntity);
    }
    /**
     * 监听item点击
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 设置item监听
     * @param listener  点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept, and a later call replaces it; null stops click delivery
        // because onClick checks for it.
        this.mOnItemClickListener = listener;
    }

    /**
     * 构造方法
     * @param context                           上下文环境
     * @param datas                             成员信息实体
     */
    public StudentMemberListAdapter(Context context,List<MemberDataEntity> datas) {
        this.mContext = context;
        // Kept by reference, not copied, so addAll also grows the caller's list; a null list shows
        // zero rows.
        this.mDatas = datas;
    }

    /**
     * 添加列表用于分页
     * @param memberList        新加载一页的数据
     */
    public void addAll(List<MemberDataEntity> memberList){
        // With no list yet (null from the constructor or resetData), a fresh one is created so the
        // first page has somewhere to go.
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        // A null memberList makes List.addAll throw a NullPointerException.
        mDatas.addAll(memberList);
    }

    /**
     * 重置数据
     * @param memberList        列表数据
     */
    public void resetData(List<MemberDataEntity> memberList){
        // Takes the caller's list as is; null leaves the RecyclerView with zero rows, because
        // getItemCount returns 0.
        mDatas = memberList;
    }

    @Override
    public StudentMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved.
        StudentMemberViewHolder holder = new StudentMemberViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.student_detail_member_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(StudentMemberViewHolder holder, int position) {
        MemberDataEntity dataEntity = mDatas.get(position);
        // The adapter is the single listener for every row; the position tag set next is what lets
        // the shared onClick tell rows apart.
        holder.itemContainer.setOnClickListener(this);
        // Re-tagged on every bind because holders are recycled: a holder first bound at position 3
        // and reused at 10 must report 10.
        holder.itemContainer.setTag(position);
        String avatar = dataEntity.getImageUrl();
        if(StringUtil.isNotEmpty(avatar)) {
            // The URL goes on the view before the load starts, so the callback can check that the
            // view still wants this image; if the holder was rebound meanwhile, the tag differs
            // and the late drawable is dropped.
            holder.itemAvatar.setTag(avatar);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.itemAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // Shows only a non-null drawable whose URL still equals the view's
                            // current tag.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }else{
            // A null tag makes any load still pending for this view's previous member fail the
            // check above, so it cannot replace the default avatar.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        holder.itemNameTv.setText(dataEntity.getRealName());//姓名
        holder.itemRoleTypeNameTv.setText(dataEntity.getRoleTypeLabel());//职位
        // roleType 1 gets the organizer background; any other value gets the other background.
        holder.itemRoleTypeNameTv.setBackgroundResource(dataEntity.getRoleType()==1 ? R.drawable.common_member_manager_list_item_role_type_organizer_bg :
                                                                                      R.drawable.common_member_manager_list_item_role_type_other_bg);
        // The string resource is a format pattern taking the student number as its one argument.
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number), dataEntity.getStudentNo()));

    }

    @Override
    public int getItemCount() {
        return mDatas==null? 0 : mDatas.size();
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // The Integer set as tag in onBindViewHolder is unboxed to the row's position.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.student_detail_member_list_item_container) {
        if (mOnItemClickListener != null) {
                  // The position indexes the list as it is now, so the list must not shrink
                  // between bind and click.
                  mOnItemClickListener.onItemClick(mDatas.get(position));
                }
        }
    }


    /**
     *获取数据列表
     * @return                                  数据列表
     */
    public List<MemberDataEntity> getDatas(){
        // Returns the live list, so changes made through it show up in the adapter.
        return mDatas;
    }

    /**
     * 列表项控件类
     */
    class StudentMemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binding does not repeat findViewById.
         */
        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;                    //头像
        TextView itemNameTv;                            //成员名
        TextView itemRoleTypeNameTv;                    //成员身份(如组长)
        TextView itemSchoolNoTv;                        //成员学号
        public StudentMemberViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout)view.findViewById(R.id.student_detail_member_list_item_container);
            itemAvatar = (RoundedImageView)view.findViewById(R.id.student_detail_member_list_item_avatar);
            itemNameTv = (TextView)view.findViewById(R.id.student_detail_member_list_item_name_tv);
            itemRoleTypeNameTv = (TextView)view.findViewById(R.id.student_detail_member_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView)view.findViewById(R.id.student_detail_member_list_item_school_no_tv);
        }
    }
}
