/*
 * Queues course videos for download. Each entity goes into an in-memory list, and for each id not
 * yet in the task map a DownloadVideoAsyncTask is started and stored under that id. Before a task
 * starts, resetDownloadState saves the entity as waiting in the local course table, or marks its
 * existing row waiting, and sends a download broadcast. The list and the map are changed
 * separately: removeData and removeAllData touch only the list, removeTask and removeAllTask only
 * the map, and stopDownloadTask does both. No method is synchronized.
 */
package net.ralrivel.project.wisdom.global;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyVideoTSDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.study.DownloadVideoAsyncTask;

public class DownloadVideoManager {
	private static DownloadVideoManager instance;
	/** 管理下载视频的数据 */
	private List<StudyCourseVideoListEntity> mDataList = new ArrayList<StudyCourseVideoListEntity>();
	/** 已经正在下载或者添加到下载队列的Task */
	private Map<String, DownloadVideoAsyncTask> videoAsyncTaskMapping = new HashMap<String, DownloadVideoAsyncTask>();

	public static DownloadVideoManager getInstance() {
		if (instance == null) {
			instance = new DownloadVideoManager();
		}
		return instance;
	}

	/**
	 * Uses the entity's equals, so an entity already in the list returns early and starts no task.
	 * A task starts only when its id has no map entry; an id whose task finished but was never
	 * removed from the map gets no new task.
	 */
	public void addData(StudyCourseVideoListEntity entity) {
		if (mDataList == null || entity == null) {
			return;
		}
		if (mDataList.contains(entity)) {
			return;
		}
		// 任务不存在则添加到下载队列
		if (!mDataList.contains(entity)) {
			mDataList.add(entity);
		}

		// 重置数据为等待下载
		if (!videoAsyncTaskMapping.containsKey(entity.getId())) {
			// The row and the broadcast are updated before the task starts, so the task begins
			// from a waiting state.
			resetDownloadState(entity);
			DownloadVideoAsyncTask task = new DownloadVideoAsyncTask();
			task.execute(entity);
			videoAsyncTaskMapping.put(entity.getId(), task);
		}
	}

	/**
	 * Unlike addData, the task check comes before the list check, so an entity already in the list
	 * still gets a task if its id is unmapped. A null element throws on getId.
	 */
	public void addDataList(List<StudyCourseVideoListEntity> list) {
		if (mDataList == null || list == null || list.isEmpty()) {
			return;
		}
		for (StudyCourseVideoListEntity entity : list) {
			if (!videoAsyncTaskMapping.containsKey(entity.getId())) {
				resetDownloadState(entity);
				DownloadVideoAsyncTask task = new DownloadVideoAsyncTask();
				task.execute(entity);
				videoAsyncTaskMapping.put(entity.getId(), task);
			}
			if (mDataList.contains(entity)) {
				continue;
			}
			mDataList.add(entity);
		}
	}

	/**
	 * Removes every list entry whose id matches; a null or empty id does nothing. Running tasks
	 * are left alone.
	 */
	public void removeData(String id) {
		if (mDataList == null) {
			return;
		}
		if (StringUtil.isEmpty(id)) {
			return;
		}
		Iterator<StudyCourseVideoListEntity> iterator = mDataList.iterator();
		while (iterator.hasNext()) {
			StudyCourseVideoListEntity videoData = iterator.next();
			if (id.equals(videoData.getId())) {
				iterator.remove();
				mDataList.remove(videoData);
			}
		}
	}

	/**
	 * Removes only the first equal entry and leaves its task running.
	 */
	public void removeData(StudyCourseVideoListEntity entity) {
		if (mDataList == null || entity == null) {
			return;
		}
		if (mDataList.contains(entity)) {
			mDataList.remove(entity);
		}
	}

	/**
	 * 移除所有任务
	 */
	public void removeAllData() {
		if (mDataList == null || mDataList.isEmpty()) {
			return;
		}
		// Empties the list one element at a time; tasks in the map keep running.
		Iterator<StudyCourseVideoListEntity> iterator = mDataList.iterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}

	/**
	 * An unfinished task is cancelled with interruption allowed. Either way its id is then dropped
	 * from the map, so addData can start a fresh task for it.
	 */
	public void removeTask(String videoId) {
		if (StringUtil.isEmpty(videoId)) {
			return;
		}
		if (videoAsyncTaskMapping == null || videoAsyncTaskMapping.isEmpty()) {
			return;
		}
		if (videoAsyncTaskMapping.containsKey(videoId)) {
			DownloadVideoAsyncTask task = videoAsyncTaskMapping.get(videoId);
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
			}
			videoAsyncTaskMapping.remove(videoId);
		}
	}

	public void removeAllTask() {
		if (videoAsyncTaskMapping == null || videoAsyncTaskMapping.isEmpty()) {
			return;
		}
		// Each unfinished task is cancelled with interruption, and every entry is removed through
		// the key-set iterator, which leaves the map empty.
		Iterator<String> iterator = videoAsyncTaskMapping.keySet().iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			if (videoAsyncTaskMapping.containsKey(key)) {
				DownloadVideoAsyncTask task = videoAsyncTaskMapping.get(key);
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
				}
				iterator.remove();
				videoAsyncTaskMapping.remove(key);
			}
		}
	}

	/**
	 * 重新设置数据为等待下载
	 * 
	 * @param entity
	 */
	private void resetDownloadState(StudyCourseVideoListEntity entity) {
		if (entity == null) {
			return;
		}
		// The three values together pick out the row in the course table.
		String id = entity.getId();
		String resourceId = entity.getResourceId();
		String courseVersionId = entity.getCourseVersionId();
		try {
			StudyCourseDao courseDao = new StudyCourseDao(
					WisdomApplication.getInstance());
			// 判断在本地表中是否存在，不存在则插入，否则全修改为等待下载状态
			if (!courseDao.isExist(id, resourceId, courseVersionId)) {
				entity.setDownloadState(DownloadStateEnum.Waiting.getValue());
				entity.setM3u8DownloadState(DownloadStateEnum.Waiting.getValue());
				entity.setUserId(UserManager.getInstance().getCurrentUser()
						.getUserId());
				entity.setVideoUrl(entity.getVideoPath());
				courseDao.save(entity);
			} else {// 已存在
					// 根据ID、resourceId、courseId修改下载状态为DownloadStateEnum.Waiting
				ContentValues values = new ContentValues();
				values.put("download_state",
						DownloadStateEnum.Waiting.getValue());
				courseDao.update(id, resourceId, courseVersionId, values);
			}
		} catch (Exception e) {
			// A failure in the lookup or the database step is printed, and the broadcast below is
			// still sent.
			e.printStackTrace();
		}
		downloadBroadcast();
	}

	/**
	 * 发送广播通知下载状态
	 */
	public void downloadBroadcast() {
		Intent intent = new Intent();
		// Receivers must register for this action with the default category; the intent carries no
		// extras.
		intent.setAction("net.ralrivel.project.intent.action.DOWNLOAD_MESSAGE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		WisdomApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Drains the list and cancels and unmaps each entity's task, then marks rows in the course
	 * table failed. Unlike updateDownloadState2Failed, it does not call StudyVideoTSDao. Any
	 * exception stops the loop and is printed.
	 */
	public void stopDownloadTask() {
		try {
			if (mDataList == null || mDataList.isEmpty()) {
				return;
			}
			Iterator<StudyCourseVideoListEntity> iterator = mDataList
					.iterator();
			while (iterator.hasNext()) {
				StudyCourseVideoListEntity entity = iterator.next();
				iterator.remove();
				removeTask(entity.getId());
				removeData(entity.getId());
			}
			StudyCourseDao courseDao = new StudyCourseDao(
					WisdomApplication.getInstance());
			courseDao.updateDownloadState2Failed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新正在下载的状态为下载失败状态
	 */
	public void updateDownloadState2Failed() {
		// Marks rows failed through both DAOs but leaves the list and the task map as they are. An
		// exception from the first DAO skips the second.
		try {
			StudyCourseDao courseDao = new StudyCourseDao(
					WisdomApplication.getInstance());
			courseDao.updateDownloadState2Failed();
			StudyVideoTSDao videoTSDao = new StudyVideoTSDao(
					WisdomApplication.getInstance());
			videoTSDao.updateDownloadState2Failed();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
