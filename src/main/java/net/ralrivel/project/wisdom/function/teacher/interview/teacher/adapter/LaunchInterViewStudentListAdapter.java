/*
 * Shows students on an interview launch screen, with specialty, real name, organisation and an
 * avatar for each row. Tapping a row's top layout opens a person-detail screen. The list never
 * starts null: the constructor swaps null for an empty ArrayList, and addData or addDatas append
 * in place before a full redraw. Avatars load through Picasso from the item's image URL, with a
 * default image used both for an empty URL and for a failed load.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckInterViewPersonInfoActivity;

/**
 * 学生列表
 */
public class LaunchInterViewStudentListAdapter
        extends RecyclerView.Adapter<LaunchInterViewStudentListAdapter.TeamRecruitViewHolder> {
    private Context mContext;
    private List<InterViewPersonalInfoEntity> mData;

    public LaunchInterViewStudentListAdapter(Context context, List<InterViewPersonalInfoEntity> list) {
        mContext = context;
        mData = list;
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public List<InterViewPersonalInfoEntity> getData() {
        return mData;
    }

    /**
     * Adds a single item to the end of the list, then redraws every row rather than inserting just
     * the new one.
     */
    public void addData(InterViewPersonalInfoEntity list) {
        mData.add(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the whole batch in place to the held list, which may be the caller's own list
     * object, then refreshes all rows.
     */
    public void addDatas(List<InterViewPersonalInfoEntity> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.teacher_interview_invite_more_student_list_item, parent, false);
        return new TeamRecruitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamRecruitViewHolder holder, final int position) {
        holder.profession.setText(mData.get(position)
                                          .getSpecialtyName());
        holder.name.setText(mData.get(position).getRealName());
        holder.college.setText(mData.get(position).getOrgName());

        // Any exception thrown while starting the avatar load is caught here, so the click handler
        // below is still installed for the row.
        try {
            if (!StringUtil.isEmpty(mData.get(position)
                                            .getImageUrl())) {
                // The error drawable covers a URL that is present but fails to load, so the row
                // never stays without an avatar.
                Picasso.with(mContext)
                        .load(mData.get(position)
                                      .getImageUrl())
                        .error(R.mipmap.default_avatar_blue)
                        .into(holder.headImg);
            } else {
                // Cancelling first stops a pending load, started for the row this recycled view
                // showed before, from later overwriting the default avatar.
                Picasso.with(mContext).cancelRequest(holder.headImg);
                holder.headImg.setImageResource(R.mipmap.default_avatar_blue);
            }
        } catch (Exception e) {
        }

        // The listener captures the position passed to this bind rather than reading a tag. Each
        // rebind installs a fresh listener holding the current position.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CheckInterViewPersonInfoActivity.class);
                // The extra keyed teacherId carries the item's getId value, and sourceFlag carries
                // the launch-interview source value from the enum.
                intent.putExtra("teacherId", mData.get(position)
                        .getId());
                intent.putExtra("sourceFlag", InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue());
                // talkState is always 3 when the detail screen is opened from this list.
                intent.putExtra("talkState", 3);
                intent.putExtra("isInvited", mData.get(position)
                        .getIsInvited()); //是否已邀请
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the constructor already replaces null with an empty
        // one.
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitViewHolder
            extends RecyclerView.ViewHolder {
        private TextView conversationResult;
        private RelativeLayout topLayout;
        private RoundedImageView headImg;
        private TextView name;
        private TextView profession;
        private TextView college;

        public TeamRecruitViewHolder(View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.invite_more_teacher_interview_img);
            name = (TextView) itemView.findViewById(R.id.invite_more_teacher_interview_name);
            profession = (TextView) itemView.findViewById(R.id.invite_more_teacher_interview_profession);
            college = (TextView) itemView.findViewById(R.id.invite_more_teacher_interview_college);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.invite_more_teacher_interview_top_layout);
        }
    }
}
