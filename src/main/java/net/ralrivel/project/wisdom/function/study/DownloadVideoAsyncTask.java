/*
 * Downloads one course video's m3u8 playlist in the background and rewrites each segment line to
 * its bare file name. The playlist is saved under a folder named after the file, and the segment
 * count and path are recorded through StudyCourseDao. The full segment URLs are then handed to
 * StudyDownLoadService. The state becomes Downloading before the fetch and Failed on any
 * exception, and each change is broadcast through DownloadVideoManager.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.DownloadVideoManager;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.StudyDownLoadService;

/**
 * 下载一个课程视频的 m3u8，保存到 Configs.STUDY_LOCAL_FILES_SAVE_PATH + 文件名(不含后缀) + "/" + 文件名，
 * 再把其中的 ts 碎片交给 StudyDownLoadService 下载（全部下完时由它标记下载成功）
 */
public class DownloadVideoAsyncTask extends AsyncTask<StudyCourseVideoListEntity, Void, Boolean> {

    /**
     * Set at the start of doInBackground and read later by updateState and onPostExecute.
     */
    private StudyCourseVideoListEntity mEntity;

    @Override
    protected Boolean doInBackground(StudyCourseVideoListEntity... params) {
        mEntity = params[0];
        String videoPath = mEntity.getVideoPath();
        try {
            // Absolute http or https paths are used as they are; any other path is appended to the
            // current file-server root.
            String url = videoPath.startsWith("http://") || videoPath.startsWith("https://") ? videoPath
                    : HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + videoPath;
            // For example, the path videos/lesson1.m3u8 gives the name lesson1.m3u8 and the folder
            // save path + lesson1/. A name with no dot uses the whole name as the folder.
            String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            int dot = name.lastIndexOf(".");
            String dir = Configs.STUDY_LOCAL_FILES_SAVE_PATH + (dot < 0 ? name : name.substring(0, dot)) + "/";
            // The mkdirs result is not checked; if the folder is missing, opening the output file
            // throws and the state becomes Failed.
            new File(dir).mkdirs();
            updateState(DownloadStateEnum.Downloading.getValue(), null);

            // m3u8 文件：碎片地址改为本地文件名
            List<String> lines = new ArrayList<String>();
            ArrayList<String> tsUrls = new ArrayList<String>();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0 && !line.startsWith("#")) {
                        // The http prefix check also matches https.
                        tsUrls.add(line.startsWith("http") ? line : url.substring(0, url.lastIndexOf("/") + 1) + line);
                        line = line.substring(line.lastIndexOf("/") + 1);
                    }
                    lines.add(line);
                }
                reader.close();
            } finally {
                conn.disconnect();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(dir + name), "UTF-8");
            for (String l : lines) {
                writer.write(l + "\n");
            }
            writer.close();
            ContentValues m3u8Values = new ContentValues();
            m3u8Values.put("m3u8_download_state", DownloadStateEnum.Succeed.getValue());
            // ts_count records how many segments the playlist lists, and local_path the saved
            // playlist file.
            m3u8Values.put("ts_count", tsUrls.size());
            m3u8Values.put("local_path", dir + name);
            new StudyCourseDao(WisdomApplication.getInstance()).update(mEntity.getId(), mEntity.getResourceId(),
                    mEntity.getCourseVersionId(), m3u8Values);
            // When cancelled after the playlist is saved, no segments are requested and false is
            // returned; the playlist row stays marked succeeded.
            if (isCancelled()) {
                return false;
            }

            // 碎片由下载服务逐个下载并记录
            Intent intent = new Intent(WisdomApplication.getInstance(), StudyDownLoadService.class);
            intent.putStringArrayListExtra("list", tsUrls);
            intent.putExtra("saveVideoPath", dir);
            intent.putExtra("resourceId", mEntity.getResourceId());
            intent.putExtra("courseVersionId", mEntity.getCourseVersionId());
            intent.putExtra("videoId", mEntity.getId());
            intent.putExtra("videoName", mEntity.getName());
            WisdomApplication.getInstance().startService(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                updateState(DownloadStateEnum.Failed.getValue(), null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask runs this on the main thread for both true and false results, but not after a
        // cancel, when onCancelled runs instead.
        DownloadVideoManager.getInstance().removeData(mEntity.getId());
        DownloadVideoManager.getInstance().removeTask(mEntity.getId());
        DownloadVideoManager.getInstance().downloadBroadcast();
    }

    /**
     * 修改下载状态并通知
     */
    private void updateState(int state, String localPath) throws Exception {
        ContentValues values = new ContentValues();
        values.put("download_state", state);
        if (localPath != null) {
            values.put("local_path", localPath);
        }
        new StudyCourseDao(WisdomApplication.getInstance()).update(mEntity.getId(), mEntity.getResourceId(),
                mEntity.getCourseVersionId(), values);
        mEntity.setDownloadState(state);
        DownloadVideoManager.getInstance().downloadBroadcast();
    }
}
