/*
 * Binds a list of PaginateDataListEntity records to RecyclerView rows inflated from
 * item_mine_project. Each row shows the task name, personal and team sign-up counts, a rounded
 * image, a start-end hour range and a colored state badge. onCreateViewHolder inflates a row, and
 * the holder looks up its views once and wires the container's click handler. onBindViewHolder
 * fills those views for a position and stores that position in the container's tag. A tap reads
 * the tag back and passes it to the OnItemClickListener given through setOnItemClickListener, if
 * one is set.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansarix.pickerview.utils.StringUtil;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.dictionary.MineActivityStateEnum;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;

/**
 * 我的项目列表适配器
 *
 */

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.CommonViewHolder> {

    public static final int INTER_DAY = 1;
    public static final int NO_INTER_DAY = 2;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The same list object the caller passed in, not a copy, so the caller's later changes show up
     * once RecyclerView is told to refresh.
     */
    private List<PaginateDataListEntity> mList;
    /**
     * Stays null until setOnItemClickListener is called; until then, container taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private int mProjectType;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * The inflater is created once from the given context, so every onCreateViewHolder call reuses
     * it.
     */
    public CommonAdapter(Context context, List<PaginateDataListEntity> data, int projectType) {
        mContext = context;
        mList = data;
        mProjectType=projectType;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = layoutInflater.inflate(R.layout.item_mine_project, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so get(position) stays in range
        // of mList.
        PaginateDataListEntity entity = mList.get(position);
        holder.projectNameTv.setText(mList.get(position).getTaskName());
        int getIsPersonalRestriction = entity.getIsPersonalRestriction();
        int getIsTeamRestriction = entity.getIsTeamRestriction();
        int getPersonalPassNumTotal = entity.getPersonalPassNumTotal();
        int getPersonalMaxNumTotal = entity.getPersonalMaxNumTotal();
        int getTeamPassNumTotal = entity.getTeamPassNumTotal();
        int getTeamMaxNumTotal = entity.getTeamMaxNumTotal();
        // A restriction flag equal to BooleanEnum.False means there is no cap, so the no-limit
        // text is used and the maximum is left out.
        holder.projectSignUpTv.setText(getSignUpPersonNum(getPersonalPassNumTotal, getPersonalMaxNumTotal, getIsPersonalRestriction == BooleanEnum.False.getValue()));
        holder.projectTeamSignUpTv.setText(getSignUpTeamNum(getTeamPassNumTotal, getTeamMaxNumTotal, getIsTeamRestriction == BooleanEnum.False.getValue()));
        // Personal shows only the person count and Team only the team count, while any other flag
        // value shows both. Every branch sets both views because a recycled holder keeps the
        // visibility from the row it showed before.
        int getSignUpTypeFlag = entity.getSignUpTypeFlag();
        if (getSignUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {
            holder.projectSignUpTv.setVisibility(View.VISIBLE);
            holder.projectTeamSignUpTv.setVisibility(View.GONE);
        } else if (getSignUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()) {
            holder.projectSignUpTv.setVisibility(View.GONE);
            holder.projectTeamSignUpTv.setVisibility(View.VISIBLE);
        } else {
            holder.projectSignUpTv.setVisibility(View.VISIBLE);
            holder.projectTeamSignUpTv.setVisibility(View.VISIBLE);
        }
        final String activityImgUrl = entity.getImageUrl();
        // The tag is set before any load starts so the callback can compare it with its own URL.
        // An empty URL also replaces the tag, so a pending load for an earlier row no longer
        // matches.
        holder.projectImgIv.setTag(activityImgUrl);
        // Default image with corner radius 5, handed to the loader together with the URL and the
        // target view.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default));
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(5);
        if (StringUtil.isNotEmpty(activityImgUrl)) {
            holder.projectImgIv.setTag(activityImgUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    activityImgUrl, holder.projectImgIv, drawable,
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // The view's tag holds the URL set at bind time. If the holder was
                            // rebound to another URL before this load finished, the tag no longer
                            // matches and the late result is ignored. A null drawable for the
                            // current URL puts the default image, rounded with radius 10, on the view.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(CutRoundImageView.drawable2Bitmap(imageDrawable), 10));
                            } else if (imageUrl.equals(imageView.getTag())) {
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default), 10));
                            }
                        }
                    }
            );


        } else {
            // With no URL the default image is drawn at once, with corners rounded to radius 10,
            // and the loader is not used.
            holder.projectImgIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default), 10));
        }
        // Start and end are hour numbers held as strings, and each becomes that whole hour today.
        // With both present, the text is the two times joined by "-". With only an end it starts
        // with "-", and with neither it stays empty. A non-numeric value makes parseInt throw
        // NumberFormatException.
        String placeTime = "";
        if (!net.ralrivel.project.corelib.utils.StringUtil.isEmpty(entity.getPlaceStartTime())) {
            placeTime = getTime(Integer.parseInt(entity.getPlaceStartTime()));
        }
        if (!net.ralrivel.project.corelib.utils.StringUtil.isEmpty(entity.getPlaceEndTime())) {
            placeTime = placeTime + "-" + getTime(Integer.parseInt(entity.getPlaceEndTime()));
        }
        holder.projectTimeTv.setText(placeTime);
        // Only the three known states restyle the badge. Any other value leaves the text, color
        // and background the holder had from its previous row.
        int taskState = entity.getTaskState();
        if (taskState == MineActivityStateEnum.NotBegin.getValue()) {
            holder.projectStatusTv.setText(MineActivityStateEnum.NotBegin.getLabel());
            holder.projectStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.projectStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
        } else if (taskState == MineActivityStateEnum.Starting.getValue()) {
            holder.projectStatusTv.setText(MineActivityStateEnum.Starting.getLabel());
            holder.projectStatusTv.setTextColor(mContext.getResources().getColor(R.color.cancel_subscribe_button));
            holder.projectStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_green_style_bg));
        } else if (taskState == MineActivityStateEnum.Finished.getValue()) {
            holder.projectStatusTv.setText(MineActivityStateEnum.Finished.getLabel());
            holder.projectStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            holder.projectStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_blue_style_bg));
        }
        // The click handler in the holder reads this bind-time position back.
        holder.projectContainer.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Receives the adapter position that was stored in a row container's tag when the row was last
     * bound.
     */
    public interface OnItemClickListener {
        void onMyItemClickListener(int position);
    }

    /**
     * Finds the row's views once, when the holder is created, so each bind only sets values on
     * them.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout projectContainer;
        TextView projectNameTv;
        TextView projectTimeTv;
        TextView projectSignUpTv;
        TextView projectTeamSignUpTv;
        ImageView projectImgIv;
        TextView projectStatusTv;

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            projectContainer = (RelativeLayout) itemView.findViewById(R.id.mine_project_guidance_container);
            projectNameTv = (TextView) itemView.findViewById(R.id.tv_my_project_name);
            projectTimeTv = (TextView) itemView.findViewById(R.id.tv_my_project_time);
            projectSignUpTv = (TextView) itemView.findViewById(R.id.tv_my_project_sign_up_num);
            projectTeamSignUpTv = (TextView) itemView.findViewById(R.id.tv_my_project_sign_up_team_num);
            projectImgIv = (ImageView) itemView.findViewById(R.id.iv_my_project_list);
            projectStatusTv = (TextView) itemView.findViewById(R.id.tv_my_project_status);
            // The listener is created once per holder and reads the tag on every tap, so it always
            // reports the row the holder was bound to most recently.
            projectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer that onBindViewHolder stored as the tag.
                    int position = (int) projectContainer.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMyItemClickListener(position);
                    }
                }
            });
        }
    }

    /**
     * 设置报名人数span
     */
    private SpannableStringBuilder getSignUpPersonNum(int signUpNum, int maxNum, boolean noLimit) {
        // Picks the format with or without the maximum, then colors the first place where the
        // count's digits appear. For formatted text such as "Signed 12/30", indexOf("12") is 7, so
        // the span covers characters 7 to 9.
        String str;
        if (noLimit) {
            str = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit), signUpNum);
        } else {
            str = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), signUpNum, maxNum);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        // The format strings must print the count's digits, since the span range comes from their
        // first match. With no match, indexOf gives -1 and setSpan throws.
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list)), str.indexOf(String.valueOf(signUpNum)), str.indexOf(String.valueOf(signUpNum)) + String.valueOf(signUpNum).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 设置报名团队span
     */
    private SpannableStringBuilder getSignUpTeamNum(int signUpNum, int maxNum, boolean noLimit) {
        // Takes the same steps as getSignUpPersonNum, but with the team format strings and the
        // team highlight color.
        String str;
        if (noLimit) {
            str = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit), signUpNum);
        } else {
            str = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num), signUpNum, maxNum);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team)), str.indexOf(String.valueOf(signUpNum)), str.indexOf(String.valueOf(signUpNum)) + String.valueOf(signUpNum).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 将小时数格式化为今天该整点的时间字符串
     */
    private String getTime(int currentTime) {
        // Starts from the current date and time and replaces only hours, minutes and seconds, so
        // the result is that hour today. Date is lenient, so an hour of 24 or more rolls into the
        // next day; for example, 25 becomes 1 a.m. tomorrow.
        Date startDate = new Date();
        startDate.setHours(currentTime);
        startDate.setMinutes(0);
        startDate.setSeconds(0);
        String formatTime = DateUtils.formatDate(startDate, DateUtils.HM_24HOUR_DATE_FORMAT);
        return formatTime;
    }

}
