/*
 * Renders the member list of a study group detail screen, choosing for each row between a tag
 * header, a manager row and a student row according to the entity's show type. getView fills each
 * row from its entity, using getShowName for the displayed name and the current user from
 * UserManager to mark the viewer's own row and to decide whether the inactive label appears.
 * Student rows use the SectionIndexer pair getSectionForPosition and getPositionForSection to show
 * a letter header only on the first row of each first-letter group, which assumes rows sharing an
 * initial sit next to each other. Clicks on manager and student rows come back through onClick,
 * which reads the row position stored on the tapped container and forwards it to the registered
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 学习组详情成员列表的适配器
 */
public class StudyGroupSortListAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener
{
    /**
     * The rows shown, read by index in getView and in both section methods; getCount calls size on
     * it, so it must be non-null before the list asks for a count.
     */
    private List<StudyGroupDetailUserEntity>    mDataList = null;
    private Context                             mContext;
    /**
     * Optional; onClick skips the callback while this is null.
     */
    private OnItemClickListener                 mOnItemClickListener;
    private UserManager                         mUserManager;

    public StudyGroupSortListAdapter(Context context, List<StudyGroupDetailUserEntity> list) {

        this.mContext = context;
        this.mDataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list reference itself, not a copy, and redraws, so later edits to the caller's
     * list show up on the next redraw.
     */
    public void updateListView(List<StudyGroupDetailUserEntity> data) {

        this.mDataList = data;
        notifyDataSetChanged();
    }

    public int getCount() {

        return this.mDataList.size();
    }

    public StudyGroupDetailUserEntity getItem(int position) {

        return mDataList.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TeacherViewHolder holder2 = null;
        StudentViewHolder holder1 = null;
        TagViewHolder tagViewHolder = null;
        // The show type picks the layout; each branch below reuses convertView only when its tag
        // is that branch's own holder type and otherwise inflates a fresh view, so a recycled view
        // of another kind is never filled through the wrong holder.
        StudyGroupDetailUserEntity mContent = getItem(position);

        if (mContent.getShowType() == ShowTypeEnum.Tag.getValue()) {
            if (convertView == null || !(convertView.getTag() instanceof TagViewHolder)
                    || (TagViewHolder) convertView.getTag() == null) {
                tagViewHolder = new TagViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.team_list_item_tags, null);
                tagViewHolder.ivName = (TextView) convertView.findViewById(R.id.tv_team_list_item_tags_tag);

                convertView.setTag(tagViewHolder);
            } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }
            if (mContent.getShowType() == ShowTypeEnum.Tag.getValue()) {
                // Tag rows act as plain headers: they cannot be clicked and show the entity's real
                // name as the header text.
                convertView.setClickable(false);
                tagViewHolder.ivName.setText(mContent.getRealName());
            }

        }

        if (mContent.getShowType() == ShowTypeEnum.Manager.getValue()) {
            if (convertView == null || !(convertView.getTag() instanceof TeacherViewHolder)
                    || (TeacherViewHolder) convertView.getTag() == null) {
                holder2 = new TeacherViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.team_list_item_teachers, null);
                holder2.container = (RelativeLayout) convertView.findViewById(R.id.teacher_container);
                holder2.inactive = ((TextView) convertView.findViewById(R.id.team_inactive_tv));
                holder2.ivName = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                holder2.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
                holder2.me = ((TextView) convertView.findViewById(R.id.team_me_tv));
                convertView.setTag(holder2);
            } else {
                holder2 = (TeacherViewHolder) convertView.getTag();
            }
            if (mContent.getShowType() == ShowTypeEnum.Manager.getValue()) {
                convertView.setClickable(true);
                String nick = getShowName(mContent);
                // The "me" label marks the row whose user id equals the signed-in user's id; it is
                // set both ways because the view may be recycled from another member.
                if (mContent.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                    holder2.me.setVisibility(View.VISIBLE);
                } else {
                    holder2.me.setVisibility(View.GONE);
                }
                // State 1 hides the inactive label; any other state shows it, except to a viewer
                // whose role code is Student, who never sees it on manager rows.
                if (mContent.getState() == 1) {
                    holder2.inactive.setVisibility(View.GONE);
                } else {
                    if (UserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue()) {
                        holder2.inactive.setVisibility(View.GONE);

                    } else {
                        holder2.inactive.setVisibility(View.VISIBLE);

                    }

                }
                holder2.ivName.setText(nick);
                UserUtils.setUserAvatar(mContext, holder2.ivAvatar, AppContext.getInstance().getThumbPath(mContent.getAvatar()));

                // The container keeps its own position as its tag for onClick to read back; the
                // adapter itself is the listener, so one instance serves every row.
                holder2.container.setOnClickListener(this);
                holder2.container.setTag(position);
            }
        }

        if (mContent.getShowType() == ShowTypeEnum.Student.getValue()) {
            if (convertView == null || !(convertView.getTag() instanceof StudentViewHolder)
                    || (StudentViewHolder) convertView.getTag() == null) {
                holder1 = new StudentViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.study_group_list_item_members, null);

                holder1.container = (RelativeLayout) convertView.findViewById(R.id.student_container);
                holder1.sortKey = (TextView) convertView.findViewById(R.id.sort_key);
                holder1.ivName = (TextView) convertView.findViewById(R.id.tv_member_name);
                holder1.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
                holder1.inactive = (TextView) convertView.findViewById(R.id.team_inactive_tv);
                holder1.me = ((TextView) convertView.findViewById(R.id.team_me_tv));
                holder1.dividerLine = convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder1);
            } else {
                holder1 = (StudentViewHolder) convertView.getTag();
            }
            if (mContent.getShowType() == ShowTypeEnum.Student.getValue()) {
                // Same inactive rule as for managers, but here the viewer's current role code, not
                // the role code, is compared with Student.
                if (mContent.getState() == 1) {
                    holder1.inactive.setVisibility(View.GONE);
                } else {
                    if (UserManager.getInstance().getCurrentUser().getCurrentRoleCode() == RoleTypeEnum.Student.getValue()) {
                        holder1.inactive.setVisibility(View.GONE);
                    } else {
                        holder1.inactive.setVisibility(View.VISIBLE);
                    }
                }
                convertView.setClickable(true);
                // 根据position获取分类的首字母的Char ascii值
                int section = getSectionForPosition(position);

                // 如果当前位置等于该分类首字母的Char的位置 ，则认为此均为第一个出现
                if (position == getPositionForSection(section)) {
                    // For sort keys A, A, B: row 0 has section 65 and getPositionForSection(65)
                    // returns 0, so the header shows; row 1 also maps to 0, so its header and
                    // divider are hidden; row 2 has section 66, which first appears at 2, so B is
                    // shown.
                    holder1.sortKey.setVisibility(View.VISIBLE);
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.sortKey.setText(mContent.getSortKey());
                } else {
                    holder1.sortKey.setVisibility(View.GONE);
                    holder1.dividerLine.setVisibility(View.GONE);
                }
                String nick = getShowName(mContent);
                if (mContent.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                    holder1.me.setVisibility(View.VISIBLE);
                } else {
                    holder1.me.setVisibility(View.GONE);
                }
                holder1.ivName.setText(nick);
                UserUtils.setUserAvatar(mContext, holder1.ivAvatar, AppContext.getInstance().getThumbPath(mContent.getAvatar()));
                holder1.container.setOnClickListener(this);
                holder1.container.setTag(position);
            }
        }

        // When the show type matches none of the three values, convertView is returned as it was
        // passed in.
        return convertView;
    }
    @Override
    public void onClick(View v) {

        // Only the two containers wired in getView are handled; the Integer cast relies on getView
        // having stored the row position as their tag.
        if (v.getId() == R.id.teacher_container || v.getId() == R.id.student_container) {
            int position = (Integer) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

    }
    /**
     * Holder for tag rows; ivName is the header text view.
     */
    static final class TagViewHolder {

        TextView ivName;
    }

    static final class TeacherViewHolder {

        TextView          sortKey;
        RelativeLayout    container;
        RoundedImageView  ivAvatar;
        TextView          ivName;
        TextView          me;
        TextView          inactive;
    }

    static final class StudentViewHolder {

        TextView          sortKey;
        RelativeLayout    container;
        RoundedImageView  ivAvatar;
        TextView          ivName;
        TextView          me;
        TextView          inactive;
        View              dividerLine;
    }

    // 点击数据项的回调方法
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Teachers and admins always see a member's real name; any other viewer sees the nick, and a
     * member with an empty nick is shown by real name instead.
     */
    public String getShowName(StudyGroupDetailUserEntity contact) {

        if (contact == null) {
            return null;
        }
        User mCurrentUser = UserManager.getInstance().getCurrentUser();
        if (mCurrentUser.getRoleCode() == RoleTypeEnum.Teacher.getValue()
                || mCurrentUser.getRoleCode() == RoleTypeEnum.Admin.getValue()) {
            return contact.getRealName();
        }
        else if (StringUtil.isEmpty(contact.getNick())) {

            return contact.getRealName();

        }
        else {
            return contact.getNick();
        }

    }

    /**
     * The section is the code of the key's first character, for example "B" gives 66. It is
     * upper-cased here, matching the lookup in getPositionForSection. An empty
     * or null key throws.
     */
    @Override
    public int getSectionForPosition(int position) {

        return mDataList.get(position).getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {

        // Linear scan for the first row whose upper-cased first key character equals the section
        // code, skipping empty keys; -1 means no row starts with that letter. getView calls this
        // once per student row, so each bind walks the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortKey();
            if (!StringUtil.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    private String getAlpha(String str) {

        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        }
        else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {

        return null;
    }
}
