/*
 * Binds the rows of the task score list: role tag, name, student number, avatar and, only when the
 * task has finished and the row has been scored, the score. The activity swaps or extends the list
 * with resetData and addAll and then calls a notify method itself. Views are looked up in
 * onCreateViewHolder and kept on the holder. Avatars load asynchronously, with the image URL kept
 * as the view's tag so a recycled view is not given another row's picture.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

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
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.PaginateDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 名称：任务成绩列表Adapter </br>
 */
public class AchievementScoreAdapter extends RecyclerView.Adapter<AchievementScoreAdapter.MyViewHolder> {
    private List<PaginateDataEntity> mSroreEntityList;
    private Context mContext;
    /**
     * Compared with BooleanEnum.True's value; any other value hides every score.
     */
    private int mIsTaskFinish;

    /**
     * Instantiates a new Achievement score adapter.
     *
     * @param sroreEntityList the sroreEntityList
     * @param context         the context
     * @param isTaskFinish    任务是否结束
     */
    public AchievementScoreAdapter(List<PaginateDataEntity> sroreEntityList, Context context, int isTaskFinish) {
        this.mSroreEntityList = sroreEntityList;
        this.mContext = context;
        this.mIsTaskFinish = isTaskFinish;
    }

    /**
     * Reset data.
     *
     * @param dataList the data list
     */
    public void resetData(List<PaginateDataEntity> dataList) {
        // Uses the given list directly, with no copy; the caller must call a notify method.
        mSroreEntityList = dataList;
    }

    /**
     * Add all.
     *
     * @param dataList the data list
     */
    public void addAll(List<PaginateDataEntity> dataList) {
        // Appends into the list held, which is the list passed to the constructor or to resetData,
        // so that same list object grows too. A null list is replaced by a new one first.
        if (mSroreEntityList == null) {
            mSroreEntityList = new ArrayList<PaginateDataEntity>();
        }
        mSroreEntityList.addAll(dataList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_achievement_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder constructor does nothing, so the views are found here once per created holder
        // and reused across binds.
        holder.NameTv = (TextView) view.findViewById(R.id.iv_achievement_name);
        holder.NumberTv = (TextView) view.findViewById(R.id.tv_achievement_number_content);
        holder.RoleTv = (TextView) view.findViewById(R.id.tv_achievement_role);
        holder.ScoreTv = (TextView) view.findViewById(R.id.tv_achievement_score);
        holder.HeadImg = (RoundedImageView) view.findViewById(R.id.iv_achievement_headimg);
        holder.CircleScore = (RelativeLayout) view.findViewById(R.id.rl_score_circle);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PaginateDataEntity entity = mSroreEntityList.get(position);
        holder.RoleTv.setText("" + entity.getRoleTypeLabel());
        // The organizer label (组织者) gets its own background; 观摩者 and any other label share the
        // same other background.
        if (entity.getRoleTypeLabel().equals("组织者")) {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_organizer_bg);
        } else if (entity.getRoleTypeLabel().equals("观摩者")) {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        } else {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        }
        holder.NameTv.setText(entity.getRealName());
        // Shown after a fixed label prefix.
        holder.NumberTv.setText("学号：" + entity.getStudentNo());
        String headImageUrl = entity.getImageUrl();
        if (StringUtil.isNotEmpty(headImageUrl)) {
            // The URL tag lets the callback check that the view still shows the same row. The
            // loader sets the view itself first, so the callback puts the default back when the
            // view has since been bound to a row without a URL.
            holder.HeadImg.setTag(headImageUrl);
            (NewAsyncImageLoader.getInstance())
                    .loadDrawable(WisdomApplication.getInstance(), headImageUrl,
                            holder.HeadImg, mContext.getResources().getDrawable(
                                    R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {

                                @Override
                                public void imageLoaded(Drawable drawable,
                                                        String tempUrl, ImageView imageView) {
                                    if (null != drawable && tempUrl.equals(imageView.getTag())) {
                                        imageView.setImageDrawable(drawable);
                                    } else if (imageView.getTag() == null) {
                                        imageView.setImageResource(R.mipmap.default_avatar_blue);
                                    }
                                }
                            });
        } else {
            holder.HeadImg.setTag(null);
            holder.HeadImg.setImageResource(R.mipmap.default_avatar_blue);
        }

        // The score circle is visible only when the task has finished and this row is scored;
        // INVISIBLE keeps the circle's space so rows line up either way. The score goes through
        // the achievement_score_txt format string.
        if (mIsTaskFinish == BooleanEnum.True.getValue()) {
            if (entity.getIsScored() == BooleanEnum.True.getValue()) {
                holder.CircleScore.setVisibility(View.VISIBLE);
                holder.ScoreTv.setText(String.format(mContext.getString(R.string.achievement_score_txt), entity.getScore()));
            } else {
                holder.CircleScore.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.CircleScore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mSroreEntityList == null ? 0 : mSroreEntityList.size();
    }

    /**
     * The type My view holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

         /**
          * Assigned by onCreateViewHolder; the constructor leaves them unset.
          */
         private TextView NameTv;
         private TextView NumberTv;
         private TextView RoleTv;
         private RoundedImageView HeadImg;
         private TextView ScoreTv;
         private RelativeLayout CircleScore;

        /**
         * Instantiates a new My view holder.
         *
         * @param itemView the item view
         */
        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }
}
