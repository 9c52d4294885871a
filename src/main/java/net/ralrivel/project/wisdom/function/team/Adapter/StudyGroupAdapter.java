/*
 * Binds a list of group members to rows that show each member's real name, avatar thumbnail and,
 * for the team leader only, a badge image.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * Holds the caller's list reference, so items the caller changes show after the next redraw.
 */
public class StudyGroupAdapter extends BaseAdapter {

    private Context context;
    private List<StudyGroupDetailUserEntity> mList;


    public StudyGroupAdapter(Context context, List<StudyGroupDetailUserEntity> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView or getItem for a position.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Relies on the list calling it only for positions below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A fresh row is inflated when there is no view to reuse or the reused view carries no
        // holder.
        if (((null == view) || ((ViewHolder) view.getTag()) == null)) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.study_group_adapter_item, null);
            holder.mMembersName = (TextView) view.findViewById(R.id.members_name);
            holder.mMembersHead = (RoundedImageView) view.findViewById(R.id.members_head);
            holder.mTeacherImg  = (ImageView)view.findViewById(R.id.tv_teacher_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (null != mList) {
            StudyGroupDetailUserEntity entity = mList.get(i);
            holder.mMembersName.setText(entity.getRealName());
            UserUtils.setUserAvatar(context, holder.mMembersHead, AppContext.getInstance().getThumbPath(entity.getAvatar()));
            // Visibility is set in both branches because a recycled row keeps the badge state of
            // the member it showed before.
            if(entity.isTeamLeader()) {
                holder.mTeacherImg.setVisibility(View.VISIBLE);
            }else{
                holder.mTeacherImg.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the three views of one row.
     */
    class ViewHolder {
        private TextView mMembersName;
        private RoundedImageView mMembersHead;
        private ImageView mTeacherImg;
    }
}
