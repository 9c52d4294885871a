/*
 * Binds a list of StudentInfoEntity to a RecyclerView, one row per student showing the real name,
 * the student number and an avatar. Both time-slot adapters in this package create one per slot
 * and pass it that slot's student list. Avatars are loaded asynchronously through
 * NewAsyncImageLoader, and the view's tag decides whether a finished load may still be shown.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudentInfoEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 预约管理详情时间—空流组件子项学生Adapter
 */
public class ReserveManagerDetailStudentListAdapter  extends RecyclerView.Adapter<ReserveManagerDetailStudentListAdapter.ReserveManagerDetailStudentViewHolder> {

    private Context mContext;
    private List<StudentInfoEntity> mDatas;

    public ReserveManagerDetailStudentListAdapter (Context context, List<StudentInfoEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /***
     * 创建视图
     */
    @Override
    public ReserveManagerDetailStudentViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving attachment to the RecyclerView.
        return new ReserveManagerDetailStudentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_student_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReserveManagerDetailStudentViewHolder holder, final int position) {

        // The position is always below getItemCount, which is zero for a null list, so a null list
        // never reaches this line.
        StudentInfoEntity entity = mDatas.get(position);
        holder.itemRealName.setText(entity.getRealName());

        /** 学号 */
        holder.itemSchoolNum.setText(entity.getStudentNo());

        // 学生头像
        String imageUrl = entity.getImageUrl();
        if (StringUtil.isNotEmpty(imageUrl)) {
            // The URL is stored before the load starts; the callback compares the two, so a late
            // image for a student this recycled holder no longer shows is ignored.
            holder.itemAvatar.setTag(imageUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String url, ImageView imageView) {
                    if(imageDrawable != null && url.equals(imageView.getTag())){
                        imageView.setImageDrawable(imageDrawable);
                    }

                }
            });
        } else {
            // Clearing the tag makes any load still pending for this view fail the URL check,
            // while the default avatar is shown at once.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
    }

    /***
     * 获取条目数量
     */
    @Override
    public int getItemCount() {

        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return  (null != mDatas) ? mDatas.size() : 0;
    }

    class ReserveManagerDetailStudentViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView itemAvatar;
        TextView itemRealName;
        TextView itemSchoolNum;

        public ReserveManagerDetailStudentViewHolder(View itemView) {
            super(itemView);

            itemAvatar = (RoundedImageView)itemView.findViewById(R.id.reserve_manager_detail_student_list_item_avatar);
            // 学生名
            itemRealName = (TextView) itemView.findViewById(R.id.reserve_manager_detail_student_list_item_name_tv);
            // 学生学号
            itemSchoolNum = (TextView) itemView.findViewById(R.id.reserve_manager_detail_student_list_item_school_num_tv);

        }
    }

    /**
     * Returns the list held by the adapter, not a copy.
     */
    public List<StudentInfoEntity> getDatas () {
        return mDatas;
    }
}
