/*
 * Backs an ExpandableListView in which each group is a topic entry from mListData and each child
 * is one of that topic's videos. The count and lookup methods guard against a null or empty list,
 * a null group and a null or empty video list, answering zero or null. getGroupView picks the
 * arrow, text colour and divider from the group's video list and its extend flag. getChildView
 * marks the playing video and asks two DAOs, created fresh on every bind, whether to show the
 * cached and watched badges. The private URL helpers derive a local folder and file name and hand
 * the resulting path to M3u8Util.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.M3u8Util;

/**
 * 专题适配器
 */
public class StudyClassAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's edits to this list are what the adapter
     * renders.
     */
    private List<StudyCourseListDetailEntity> mListData;
    private ExpandableListView expandableListView;

    public StudyClassAdapter(Context context, List<StudyCourseListDetailEntity> mListData) {
        this.mContext = context;
        this.mListData = mListData;
    }

    /**
     * 得到父列表的数量
     */
    @Override
    public int getGroupCount() {
        return (mListData == null || mListData.isEmpty()) ? 0 : mListData.size();
    }

    /**
     * 得到子列表的数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        // groupPosition goes straight to List.get, so a position outside the list throws rather
        // than returning 0; only a null entry is answered with 0.
        StudyCourseListDetailEntity item = mListData.get(groupPosition);
        if (item == null) {
            return 0;
        }
        List<StudyCourseVideoListEntity> videoList = item.getVideoList();
        return (videoList == null || videoList.isEmpty()) ? 0 : videoList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (mListData == null || mListData.isEmpty()) ? null : mListData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mListData == null || mListData.isEmpty()) {
            return null;
        }
        StudyCourseListDetailEntity item = mListData.get(groupPosition);
        if (item == null) {
            return null;
        }
        List<StudyCourseVideoListEntity> videoList = item.getVideoList();
        return (videoList == null || videoList.isEmpty()) ? null : videoList.get(childPosition);
    }

    /**
     * 得到一级条目的id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the raw positions.
        return groupPosition;
    }

    /**
     * 得到二级条目的id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child positions alone, so children in different groups share ids 0, 1,
        // 2 and so on.
        return childPosition;
    }

    /**
     * 条目id是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 一级视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Unlike the count methods, this indexes mListData without a null or empty check, so the
        // list must hold at least groupPosition + 1 entries whenever a header is bound.
        final StudyCourseListDetailEntity group = mListData.get(groupPosition);
        GroupHolder groupHolder = null;
        // A recycled view is reused only if it carries a GroupHolder tag; otherwise the header
        // layout is inflated and its four child views are looked up once and cached in the holder.
        if (convertView == null || ((GroupHolder) convertView.getTag()) == null) {
            groupHolder = new GroupHolder();
            convertView = View.inflate(mContext, R.layout.study_detail_topic_list_item, null);
            groupHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            groupHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupHolder.txt = (TextView) convertView.findViewById(R.id.tv_topic_name);
            groupHolder.dividerLine = (View) convertView.findViewById(R.id.divider_line);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.txt.setText(group == null ? null : group.getName());
        // The header divider is hidden while the group's extend flag is set, so the line only
        // separates collapsed groups; an expanded group's last child draws its own divider instead
        // (see getChildView).
        groupHolder.dividerLine.setVisibility(group != null && group.isExtend() ? View.GONE : View.VISIBLE);

        List<StudyCourseVideoListEntity> videoList = group == null ? null : group.getVideoList();

        // A topic with no videos gets a grey down arrow and grey text and its container is not
        // tagged; one with videos gets black text and a blue arrow pointing up when extended and
        // down otherwise.
        if (videoList == null || videoList.isEmpty()) {
            groupHolder.arrow.setImageResource(R.mipmap.arrow_down_gray);
            groupHolder.txt.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            groupHolder.arrow.setImageResource(group.isExtend() ? R.mipmap.arrow_up_blue : R.mipmap.arrow_down_blue);
            groupHolder.txt.setTextColor(mContext.getResources().getColor(R.color.black));
            // Boxes the group position as the container's tag, e.g. Integer 3 for the fourth
            // topic.
            groupHolder.container.setTag(Integer.valueOf(groupPosition));
        }

        return convertView;
    }

    /**
     * 二级视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child comes from the group's getChildItem rather than from getVideoList, and neither
        // the group nor the item is null-checked before use.
        final StudyCourseVideoListEntity item = mListData.get(groupPosition).getChildItem(childPosition);
        ItemHolder itemHolder = null;
        if (convertView == null || ((ItemHolder) convertView.getTag()) == null) {
            itemHolder = new ItemHolder();
            convertView = View.inflate(mContext, R.layout.study_detail_video_list_item, null);
            itemHolder.ivVideoPlayImg = (ImageView) convertView.findViewById(R.id.iv_video_play_img);
            itemHolder.txt = (TextView) convertView.findViewById(R.id.tv_video_name);
            itemHolder.mIvCached = (ImageView) convertView.findViewById(R.id.iv_cache_complete);
            itemHolder.mWatched = (TextView) convertView.findViewById(R.id.tv_watched);
            itemHolder.dividerLine = (View) convertView.findViewById(R.id.divider_line);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        itemHolder.txt.setText(item.getName());
        // The playing video gets the frame colour and a visible play icon; every other video gets
        // grey text and an INVISIBLE icon, which still reserves its space in the row.
        itemHolder.txt.setTextColor(item.isPlaying() ?
                mContext.getResources().getColor(R.color.frame) : mContext.getResources().getColor(R.color.gray));
        itemHolder.ivVideoPlayImg.setVisibility(item.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        // Only the last child shows its divider, closing off the expanded group.
        itemHolder.dividerLine.setVisibility(isLastChild ? View.VISIBLE : View.GONE);

        // Both badge lookups share one try, so if the first DAO call throws, neither badge is
        // updated and both keep whatever visibility the reused view last had.
        try {
            //有缓存的时候显示出来
            if (new StudyCourseDao(mContext).checkVideoForTopic(item.getId(),
                    item.getResourceId(), item.getCourseVersionId())) {
                itemHolder.mIvCached.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mIvCached.setVisibility(View.GONE);
            }
            // The watched badge shows if the history DAO reports a record for the id, resource id
            // and course version, or if the watch spot is above 0; a watch spot of 0 with no
            // record hides it.
            if (new StudyCourseHistoryDao(mContext).isExist(item.getId(),
                    item.getResourceId(), item.getCourseVersionId())
                    || item.getWatchSpot() > 0) {
                itemHolder.mWatched.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mWatched.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 返回当前位置的子元素是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    //一级视图容器
    class GroupHolder {
        RelativeLayout container;
        TextView txt;
        ImageView arrow;
        View dividerLine;
    }

    //二级视图容器
    class ItemHolder {
        TextView txt;
        ImageView ivVideoPlayImg;
        ImageView mIvCached;    //离线视频完成标记
        TextView mWatched;  //已学习标记
        View dividerLine;
    }

    /**
     * Returns everything after the last slash, e.g. "a/b/lesson1.m3u8" gives "lesson1.m3u8"; with
     * no slash idx is -1 and the whole string comes back.
     */
    private String getVedioName(String url) {
        int idx = url.lastIndexOf("/");
        String name = url.substring(idx + 1);
        return name;
    }

    /**
     * Takes the text between the last slash and the last dot, e.g. "a/b/lesson1.m3u8" gives
     * "lesson1"; with no dot, or a last dot before the last slash, substring throws.
     */
    private String getFilePathName(String url) {
        int idx = url.lastIndexOf("/");
        int point = url.lastIndexOf(".");
        return url.substring(idx + 1, point);
    }

    private boolean isFileExist(String url) {
        String video_name = getVedioName(url);
        String filepath_name = getFilePathName(url);
        // Joins save path, folder name and file name, e.g. STUDY_LOCAL_FILES_SAVE_PATH +
        // "lesson1/lesson1.m3u8", and returns M3u8Util.checkLocalTsForM3u8's answer for that path.
        return M3u8Util.checkLocalTsForM3u8(Configs.STUDY_LOCAL_FILES_SAVE_PATH + filepath_name + "/" + video_name);
    }
}
