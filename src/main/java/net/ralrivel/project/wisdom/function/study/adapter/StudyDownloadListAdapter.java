/*
 * Shows course topics as expandable groups of videos so the user can pick videos to download, and
 * collects the picks in a map keyed by resource id. Each row asks StudyCourseDao whether its video
 * is already stored. Stored videos are greyed out and cannot be picked, and a topic whose videos
 * are all stored is disabled as a whole. Group clicks set every child that is not yet stored, then
 * rebuild the map through checkTopicVideo. Child clicks, from the checkbox or from onChildClick,
 * go through handleChildClick, which toggles the video, recomputes the topic's checked flag and
 * updates the map through checkChildVideo.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.M3u8Util;

public class StudyDownloadListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {


    /**
     * Used to inflate rows, read colours and build a fresh StudyCourseDao for each database check.
     */
    private Context mContext;

    /**
     * Held by reference. Checked and expanded flags live on the entities themselves, so they
     * survive view recycling and any redraw from notifyDataSetChanged.
     */
    private List<StudyCourseListDetailEntity> mTopicList;

    // 用于保存已选中的项的对象
    private Map<String, StudyCourseVideoListEntity>  checkedDataMap;

    public StudyDownloadListAdapter(Context mContext, List<StudyCourseListDetailEntity> mTopicList) {
        super();
        this.mContext = mContext;
        this.mTopicList = mTopicList;
        // Keyed by resource id, so two videos that share a resource id take up one entry.
        checkedDataMap = new HashMap<String, StudyCourseVideoListEntity>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTopicList.get(groupPosition).getVideoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, although hasStableIds reports true.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTopicList.get(groupPosition).getVideoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTopicList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mTopicList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 返回groupPosition的view对象
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final StudyCourseListDetailEntity topic = (StudyCourseListDetailEntity) getGroup(groupPosition);
        final GroupHolder holder;
        
        // A convertView without a GroupHolder tag is not reused, and a new row is inflated
        // instead.
        if ((convertView != null) && (((GroupHolder) convertView.getTag()) != null)) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            holder = new GroupHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_download_topic_list_item, null);

            holder.ivArrow = convertView.findViewById(R.id.iv_arrow);
            holder.groupClassName = convertView.findViewById(R.id.tv_topic_name);
            holder.groupCheckBox = convertView.findViewById(R.id.topic_checkBox);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        }
        holder.groupClassName.setText(topic.getName());

        List<StudyCourseVideoListEntity> videoList = topic.getVideoList();
        // True when every video is recorded as stored, and also when the list is null or empty.
        // For an empty topic the arrow turns gray and the checkbox is disabled.
        if (checkVideoForTopic(groupPosition)) {
            holder.ivArrow.setImageResource(videoList!=null && !videoList.isEmpty() ? R.mipmap.arrow_down_blue : R.mipmap.arrow_down_gray);
            holder.groupClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.groupCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
            holder.groupCheckBox.setEnabled(false);
        } else {
            holder.ivArrow.setImageResource(topic.isExtend() ? R.mipmap.arrow_up_blue : R.mipmap.arrow_down_blue);
            holder.groupClassName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.groupCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
            holder.groupCheckBox.setEnabled(true);
        }

        // Runs on every bind so a recycled checkbox shows this topic's flag and not the flag of
        // the row it showed before.
        holder.groupCheckBox.setChecked(topic.isChecked());
        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The topic is toggled first. Each child then copies the new value, except
                    // videos already stored: those are marked Succeed and keep their own checked
                    // flag.
                    topic.setChecked(!topic.isChecked());

                    int size = StudyDownloadListAdapter.this.getChildrenCount(groupPosition);
                    for (int i = 0; i < size; i++) {
                        StudyCourseVideoListEntity f = topic.getChildItem(i);
                        if (new StudyCourseDao(mContext).checkVideoForTopic(f.getId(), f.getResourceId(), f.getCourseVersionId())){
                        	// checkTopicVideo reads this Succeed state right after the loop, so a
                        	// stored video is never added to the map when the group is checked.
                        	f.setDownloadState(DownloadStateEnum.Succeed.getValue());
                        	continue;
                        }
                        f.setChecked(topic.isChecked());
                    }

                    // 组级checkbox选中状态改变触发逻辑
                    checkTopicVideo(topic.isChecked(), topic);
                    // If any step above throws, the exception is only printed and no refresh
                    // happens.
                    StudyDownloadListAdapter.this.notifyDataSetChanged();
                }catch (Exception e){
                	e.printStackTrace();
                }
            }
        });

        // The divider shows only while the group is collapsed. An expanded group's last child
        // draws its own divider instead.
        holder.dividerLine.setVisibility(topic.isExtend() ? View.GONE : View.VISIBLE);
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 返回子级(即组级的一个属性)的view对象
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final StudyCourseVideoListEntity childItem = mTopicList.get(groupPosition).getChildItem(childPosition);
        final ChildHolder holder;

        if ((convertView != null) && (((ChildHolder) convertView.getTag()) != null)) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            holder = new ChildHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_download_video_list_item, null);

            holder.childClassName = convertView.findViewById(R.id.tv_video_name);
            holder.childCheckBox = convertView.findViewById(R.id.video_checkBox);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);

            convertView.setTag(holder);
        }

        holder.childClassName.setText(childItem.getName());
        holder.childCheckBox.setChecked(childItem.isChecked());

        holder.dividerLine.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        // The database is queried on every bind, so a video finished elsewhere shows as stored on
        // the next redraw.
        StudyCourseDao db = new StudyCourseDao(mContext);
        try {
        	if(db.checkVideoForTopic(childItem.getId(),childItem.getResourceId(),childItem.getCourseVersionId())){
        		childItem.setDownloadState(DownloadStateEnum.Succeed.getValue());
        		holder.childClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.childCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
                holder.childCheckBox.setEnabled(false);
        	}else{
        		holder.childClassName.setTextColor(mContext.getResources().getColor(R.color.black));
        		holder.childCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
        		holder.childCheckBox.setEnabled(true);
        		// The click listener is set only for videos not yet stored, and a stored row's
        		// checkbox is disabled instead.
        		holder.childCheckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleChildClick(childPosition,groupPosition);
					}
				});
        	}        	
        }catch(Exception e){
        	e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * Shared by the child checkbox listener and onChildClick, so both paths update the flags and
     * the map the same way.
     */
    public void handleChildClick(int childPosition,int groupPosition){
		StudyCourseListDetailEntity topic = mTopicList.get(groupPosition);
        final StudyCourseVideoListEntity childItem = topic.getChildItem(childPosition);
        childItem.setChecked(!childItem.isChecked());
        
        int size = getChildrenCount(groupPosition);
        // The topic counts as checked only if every child is checked. A stored child is never
        // checked by a group click, so it keeps the topic unchecked. A topic with no children ends
        // up checked.
        boolean allChildChecked = true;
        for (int i = 0; i < size; i++) {
            StudyCourseVideoListEntity f = topic.getChildItem(i);
            if (!f.isChecked()) {
                allChildChecked = false;
            }
        }
        topic.setChecked(allChildChecked);
      
        // 子级checkbox选中状态改变触发逻辑
        checkChildVideo(childItem.isChecked(), childItem);
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 组(组级)
     */
    class GroupHolder {
        ImageView ivArrow;
        TextView groupClassName;
        CheckBox groupCheckBox;
        View dividerLine;
    }

    /**
     * 组的子级
     */
    class ChildHolder {
        TextView childClassName;
        CheckBox childCheckBox;
        View dividerLine;
    }
    
    /**
     * 获取已选中的数据的对象集合
     */
    public Map<String,StudyCourseVideoListEntity> getCheckedDataMap(){
        // Returns the live map, so changes made by the caller change the adapter's selection.
        return checkedDataMap;
    }
    
    /**
     * 获取已选中的数据的id集合
     */
    public List<String> getCheckedResourceIds(){
        List<String> ids = new ArrayList<>();
        if(checkedDataMap==null||checkedDataMap.isEmpty()){
            return ids;
        }else{
            for(String key:checkedDataMap.keySet()){
                ids.add(key);
            }
            return ids;
        }
    }
    
    /**
     * 获取已选中的数据的对象集合
     */
	public List<StudyCourseVideoListEntity> getCheckedDataList(){
        if(checkedDataMap==null||checkedDataMap.isEmpty()){
            return null;
        }else{
            List<StudyCourseVideoListEntity> list = new ArrayList<>();
            for(String key:checkedDataMap.keySet()){
                list.add(checkedDataMap.get(key));
            }
            return list;
        }
    }
    
    /**
     * 实现接口OnChildClickListener
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false for a stored video leaves the click unhandled. If the database check
        // throws, the click is still handled as a normal toggle.
        StudyCourseVideoListEntity childItem = mTopicList.get(groupPosition).getChildItem(childPosition);
        StudyCourseDao db = new StudyCourseDao(mContext);
        try {
			if(db.checkVideoForTopic(childItem.getId(),childItem.getResourceId(),childItem.getCourseVersionId())){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        handleChildClick(childPosition,groupPosition);
        return true;
    }
    
    /**
     * 保存或移除选中对象
     * @param checkbox 是否已选中
     * @param f 当前点击的item的对象
     */
    private void checkChildVideo(boolean checkbox, StudyCourseVideoListEntity f) {
        String videoId = f.getResourceId();
        if (checkbox && !checkedDataMap.containsKey(videoId)) {
            checkedDataMap.put(videoId, f);
        }
        if (!checkbox && checkedDataMap.containsKey(videoId)) {
            checkedDataMap.remove(videoId);
        } 
    }
    
    /**
     * 保存或移除选中对象(组级点击事件触发)
     * @param isChecked 是否已选中
     * @param topic 当前点击的item的对象
     */
    private void checkTopicVideo(boolean isChecked, StudyCourseListDetailEntity topic) {
        List<StudyCourseVideoListEntity> videoList = topic.getVideoList();
        if (videoList==null||videoList.isEmpty()){
            return;
        }
        
        for(StudyCourseVideoListEntity entity : videoList){
            String videoId = entity.getResourceId();
            if (isChecked && !checkedDataMap.containsKey(videoId)) {
                // Only the add branch skips stored videos. The remove branch below drops entries
                // whatever their download state.
                if(entity.getDownloadState() == DownloadStateEnum.Succeed.getValue()){
                	continue;
                }
                checkedDataMap.put(videoId, entity);
            }
            if (!isChecked && checkedDataMap.containsKey(videoId)) {
                checkedDataMap.remove(videoId);
            } 
        }
    }
    
    /**
     * 判断专题下的课程是否都已下载
     */
    private boolean checkVideoForTopic(int groupPosition) {
    	List<StudyCourseVideoListEntity> list = mTopicList.get(groupPosition).getVideoList();
        boolean checkbox = true;
        if(list==null||list.isEmpty()){
            return checkbox;
        }
        
        for(StudyCourseVideoListEntity f:list){
	        // A new DAO is created for each video. If a lookup throws, the flag stays true for
	        // that video, so it counts as stored.
	        StudyCourseDao db = new StudyCourseDao(mContext);
	        try {
		        if(!db.checkVideoForTopic(f.getId(),f.getResourceId(),f.getCourseVersionId())){
		        	checkbox = false;
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return checkbox;
    }
    
    private String getVedioName(String url) {
        // Takes the text after the last slash, for example "a/b/c.m3u8" gives "c.m3u8"; with no
        // slash the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String getFilePathName(String url) {
        // Takes the text between the last slash and the last dot, so "a/b/c.m3u8" gives "c". A URL
        // whose last dot comes before its last slash makes substring throw.
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
    }

    private boolean isFileExist(String url) {
    	String name = getVedioName(url);
    	String filePathName = getFilePathName(url);
    	// Builds the local path as save folder + base name + "/" + file name, for example
    	// ".../c/c.m3u8", and asks M3u8Util whether its segments are present.
    	return M3u8Util.checkLocalTsForM3u8(Configs.STUDY_LOCAL_FILES_SAVE_PATH + filePathName +"/"+ name);	
    }
}
