/*
 * Offline download screen for one course. It loads the course's topics and videos into an
 * expandable list, whose adapter tracks which videos are checked. The download button hands the
 * checked videos, stamped with course name, train id and course version, to DownloadVideoManager's
 * queue. A receiver registered in onCreate and removed in onDestroy redraws the list whenever a
 * download message broadcast arrives.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyCourseInfoDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.adapter.StudyDownloadListAdapter;
import net.ralrivel.project.wisdom.global.DownloadVideoManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程视频离线缓存：选择章节中的视频并下载
 */
public class StudyCourseDownLoadActivity extends SubFragmentActivity {

    /**
     * These values come from the launching intent; the course name is also used as the header
     * title.
     */
    private String mCourseVersionId;
    private String mCourseName;
    private String mTrainId;
    private ExpandableListView mListView;
    private StudyDownloadListAdapter mAdapter;
    /**
     * Shared with the adapter by reference; the handler clears and refills this same list, then
     * notifies.
     */
    private List<StudyCourseListDetailEntity> mTopicList = new ArrayList<StudyCourseListDetailEntity>();

    /** 下载状态变化时刷新列表 */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the current data without reloading from the server.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseName = getIntent().getStringExtra("courseName");
        mTrainId = getIntent().getStringExtra("trainId");
        setContentView(R.layout.activity_study_course_download);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(mCourseName);

        mListView = (ExpandableListView) findViewById(R.id.study_download_elv);
        mAdapter = new StudyDownloadListAdapter(this, mTopicList);
        mListView.setAdapter(mAdapter);
        // The adapter also handles child clicks.
        mListView.setOnChildClickListener(mAdapter);
        findViewById(R.id.study_download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        // Only broadcasts with this action reach the receiver.
        IntentFilter filter = new IntentFilter("net.ralrivel.project.intent.action.DOWNLOAD_MESSAGE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(mDownloadReceiver, filter);
        initData();
    }

    /**
     * 加载课程章节及视频
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseVersionId", mCourseVersionId);
        // getCurrentUser must not be null here, or this line throws.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("trainId", mTrainId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_COURSEINFO_URI, "1.0", params, handler, Vars.USER_COURSEINFO_REQUEST, StudyCourseInfoDetailEntity.class);
    }

    /**
     * Created while the activity is constructed on the main thread, so replies are handled on the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // The dialog is cancelled first for any message; only the course info request code is
            // handled.
            if (msg.arg1 != Vars.USER_COURSEINFO_REQUEST) {
                return;
            }
            if (msg.arg2 != 0) {
                Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            }
            StudyCourseInfoDetailEntity entity = (StudyCourseInfoDetailEntity) msg.obj;
            // The list is cleared even when the reply has no topics, so an empty reply shows an
            // empty list.
            mTopicList.clear();
            if (entity != null && entity.getTopicList() != null) {
                mTopicList.addAll(entity.getTopicList());
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 把选中的视频加入下载队列
     */
    private void download() {
        // The adapter decides what counts as checked; a null or empty selection stops here with a
        // prompt.
        List<StudyCourseVideoListEntity> list = mAdapter.getCheckedDataList();
        if (list == null || list.isEmpty()) {
            Toast.makeText(this, "请选择要下载的视频", Toast.LENGTH_SHORT).show();
            return;
        }
        for (StudyCourseVideoListEntity entity : list) {
            entity.setCourseName(mCourseName);
            entity.setTrainId(mTrainId);
            // A video's existing course version is kept; only a missing one is filled in from this
            // screen.
            if (entity.getCourseVersionId() == null) {
                entity.setCourseVersionId(mCourseVersionId);
            }
        }
        // The same entity objects are queued, so the values set above travel with them.
        DownloadVideoManager.getInstance().addDataList(list);
        Toast.makeText(this, "已加入下载队列", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }
}
