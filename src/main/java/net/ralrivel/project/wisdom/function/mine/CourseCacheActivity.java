/*
 * Lists the current user's downloaded course videos with their download state, read directly from
 * the study course table when the page opens. onCreate asks the nested CacheDao for rows as
 * name/state maps and feeds them to a two-line SimpleAdapter. If the query fails, the list stays
 * empty and the empty-text view is shown instead.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;

/**
 * 课程缓存：当前用户下载过的课程视频及其下载状态
 */
public class CourseCacheActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_cache);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("课程缓存");

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Any error in the query is only logged, and the empty list created just above is kept.
        try {
            data = new CacheDao(this).findVideos(userManager.getCurrentUser().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) findViewById(R.id.course_cache_lv);
        listView.setEmptyView(findViewById(R.id.course_cache_empty_tv));
        // The "name" key fills the first text line and the "state" key fills the second.
        listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"name", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * 读取下载记录（表study_course）
     */
    private static class CacheDao extends BaseDao {

        CacheDao(Context context) {
            super(context);
        }

        /**
         * Returns one map per row matching the user id; no matching rows gives an empty list.
         */
        List<Map<String, String>> findVideos(String userId) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The user id is passed as a bound argument. The three selected columns are read below
            // by position 0, 1 and 2, in this order.
            Cursor cursor = db.rawQuery("select " + StudyCourseDao.COLUMN_COURSE_NAME + ", " + StudyCourseDao.COLUMN_VIDEO_NAME
                    + ", " + StudyCourseDao.COLUMN_DOWNLOAD_STATE + " from " + StudyCourseDao.TABLE_NAME
                    + " where " + StudyCourseDao.COLUMN_USER_ID + " = ? ", new String[]{userId});
            while (cursor.moveToNext()) {
                Map<String, String> item = new HashMap<String, String>();
                // Example: course "Algebra" with video "Lesson 1" is shown as "Algebra - Lesson
                // 1".
                item.put("name", cursor.getString(0) + " - " + cursor.getString(1));
                DownloadStateEnum state = DownloadStateEnum.parse(cursor.getInt(2));
                // When parse returns null, the state line is left blank.
                item.put("state", state == null ? "" : state.getLabel());
                list.add(item);
            }
            cursor.close();
            return list;
        }
    }
}
