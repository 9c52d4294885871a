/*
 * Shows a one-shot list of activities related to the task passed in the launching intent, and
 * opens detail screens for them. onCreate builds the header and views, then loadData posts the
 * taskId and shows a loading dialog. The reply comes back through mHandler, which closes the
 * dialog and hands the message to loadRelatedActive. That method shows either an error toast, an
 * empty-state layout or the list. The two jump methods copy one entry's fields, plus the
 * activityId read at start-up, into an Intent the caller supplies and start it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.RelativeActiveListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 相关活动页面
 */
public class RelatedActiveActivity extends SubFragmentActivity {
    /**
     * 相关活动列表
     */
    private XRecyclerView mRelatedActiveRv;

    /**
     * Shown instead of the list when the reply is null or empty; the two views are always toggled
     * together so only one is visible.
     */
    private LinearLayout mNoDataLayout;

    /**
     * 相关活动适配器
     */
    private RelativeActiveListAdapter mRelatedActiveAdapter;

    /**
     * Read from the launching intent in initView and copied into every Intent built by
     * jumpToDetail and jumpToStudentDetail.
     */
    private String mActivityId;

    /**
     * Receives the async reply: arg1 carries the request code, arg2 is 0 on success, and obj holds
     * either the parsed list or an error string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closing the dialog before the switch means every reply clears the spinner, even one
            // whose code is not matched below.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.RELATE_ACTIVE_REQUREST:
                    loadRelatedActive(msg);
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_active);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.related_active)));
        // Registers this activity as the back area's listener so onClick's base_back_ll case can
        // finish the screen.
        mBackLl.setOnClickListener(this);

        // initView must run first because the reply handler uses the views it looks up and the
        // jump methods use mActivityId.
        initView();
        loadData();
    }

    private void initView() {
        mRelatedActiveRv = (XRecyclerView) findViewById(R.id.rv_related_active);
        mRelatedActiveRv.setLayoutManager(new LinearLayoutManager(this));
        // Paging and pull-to-refresh are off because the list is fetched once, from onCreate only.
        mRelatedActiveRv.setLoadingMoreEnabled(false);
        mRelatedActiveRv.setPullRefreshEnabled(false);

        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");

        mNoDataLayout = (LinearLayout) findViewById(R.id.ll_related_active_no_data);
    }

    public void loadData() {
        Intent intent = getIntent();
        String taskId = intent.getStringExtra("taskId");

        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);

        // The dialog shown here is closed by mHandler when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The TypeToken and request code tie the reply to loadRelatedActive, which casts obj to a
        // List of ActiveListExtraTaskResultEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, "1.0",
                params, mHandler, Vars.RELATE_ACTIVE_REQUREST, new TypeToken<List<ActiveListExtraTaskResultEntity>>(){});
    }

    /**
     * 加载相关活动
     *
     * @param msg
     */
    public void loadRelatedActive(Message msg) {
        // A nonzero arg2 marks a failed request; obj is then the message text, shown with the
        // application context.
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ActiveListExtraTaskResultEntity> relatedActiveEntityList = (List<ActiveListExtraTaskResultEntity>) msg.obj;
                if (relatedActiveEntityList == null || relatedActiveEntityList.isEmpty()) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the list's space in the layout while the
                    // empty-state view is shown.
                    mRelatedActiveRv.setVisibility(View.INVISIBLE);
                } else {
                    // Marks the list as fully loaded, matching the disabled load-more set in
                    // initView.
                    mRelatedActiveRv.setNoMore(true);

                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mRelatedActiveRv.setVisibility(View.VISIBLE);

                    // A new adapter is built on each successful reply, replacing any earlier one.
                    this.mRelatedActiveAdapter =
                            new RelativeActiveListAdapter(this, relatedActiveEntityList);
                    mRelatedActiveRv.setAdapter(mRelatedActiveAdapter);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 跳转到活动详情页
     */
    public void jumpToDetail(ActiveListExtraTaskResultEntity e, Intent intent) {
        // The caller must supply an Intent already aimed at the target screen; this method only
        // adds extras and starts it.
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("taskId", e.getTaskId());
        intent.putExtra("taskName", e.getTaskName());
        intent.putExtra("startTime", e.getStartTime());
        intent.putExtra("endTime", e.getEndTime());

        intent.putExtra("maxMemberNum", e.getMaxMemberNum());
        intent.putExtra("memberNum", e.getMemberNum());
        intent.putExtra("isInterDay", e.getIsInterDay());
        intent.putExtra("placeStartTime", e.getPlaceStartTime());
        intent.putExtra("placeEndTime", e.getPlaceEndTime());

        startActivity(intent);
    }

    /**
     * 跳转到活动学生详情页
     */
    public void jumpToStudentDetail(ActiveListExtraTaskResultEntity e, Intent intent) {
        // Sends the same core fields as jumpToDetail plus organizeMode, imageUrl and organizer.
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("taskId", e.getTaskId());
        intent.putExtra("organizeMode", e.getOrganizeMode());
        intent.putExtra("memberNum", e.getMemberNum());
        intent.putExtra("maxMemberNum", e.getMaxMemberNum());
        intent.putExtra("taskName", e.getTaskName());
        intent.putExtra("startTime", e.getStartTime());
        intent.putExtra("endTime", e.getEndTime());
        intent.putExtra("imageUrl", e.getImageUrl());
        intent.putExtra("organizer", e.getOrganizer());
        intent.putExtra("isInterDay", e.getIsInterDay());
        intent.putExtra("placeStartTime", e.getPlaceStartTime());
        intent.putExtra("placeEndTime", e.getPlaceEndTime());

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back area's click finishes this screen.
            case R.id.base_back_ll:
                finish();
                break;
        }
    }
}
