/*
 * Shows the announcements of one task, opens an announcement's detail when it is tapped, deletes
 * one on request, and opens the release screen from the header button. onCreate reads the task and
 * activity IDs and both audit states from the Intent, and hides the release button once either
 * state is pending audit or finished. Every onResume calls initData, so the list reloads each time
 * the screen comes back, including after a release or detail screen closes. The list and delete
 * requests are both posted through WisdomHttpUtil to the same handler. That handler closes the
 * loading dialog and routes each reply by its arg1 tag, and a successful delete triggers another
 * list load.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter.AnnouncementManagerListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 公告管理页面
 */
public class AnnouncementManagerActivity extends SubFragmentActivity implements View.OnClickListener {
    // 实例对象
    private AnnouncementManagerActivity mInstance;

    // 列表
    private RecyclerView mAnnouncementRv;
    /**
     * Replaced by a new instance on every successful load that returns data.
     */
    private AnnouncementManagerListAdapter mAnnouncementManagerListAdapter;
    // 无数据
    private LinearLayout mNoDataLl;

    // 活动ID
    private String mActivityId;

    // 任务ID
    private String mTaskId;

    // 任务审核状态
    private int mFinishAuditStateTask;
    // 活动审核状态
    private int mFinishAuditStateActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(this.getString(R.string.announcement_manager_title)));

        getRightBtn().setText(String.format(this.getString(R.string.announcement_release_title)));
        getRightBtn().setOnClickListener(this);

        setContentView(R.layout.activity_announcement_manager);
        mAnnouncementRv = (RecyclerView)findViewById(R.id.announcement_manager_rv);
        mAnnouncementRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDataLl = (LinearLayout)findViewById(R.id.announcement_manager_no_data_ll);

        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        // A missing extra defaults to UnStart, which leaves the release button visible.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        // The button is hidden if the task or the activity state is EndingPendingAudit or
        // Finished. For example, a Finished task hides it whatever the activity state is.
        getRightBtn().setVisibility(mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list when the user returns from the
        // release or detail screen.
        initData();
    }

    private void initData() {
        // The dialog opened here is closed by the handler when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParams = new HashMap<>();
        // 任务ID
        requestParams.put("taskId", mTaskId);
        // The tag Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST comes back as msg.arg1 and must match the case in handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST, AnnouncementEntity.class);
    }

    /**
     * 加载列表数据
     *
     * @param msg
     */
    private void loadAnnouncementDetail(Message msg) {
        // An arg2 of zero marks success, with the parsed AnnouncementEntity in obj. Any other
        // value carries an error text in obj, which is shown as a toast.
        if (msg.arg2 == 0) {
            try {
                AnnouncementEntity announcementEntity = (AnnouncementEntity) msg.obj;
                // A null entity leaves the list and the no-data view as they were.
                if (announcementEntity != null) {
                    List<AnnouncementDataEntity> announcementDatas = announcementEntity.getPaginateData();
                    // A null or empty page shows the no-data layout instead of the list.
                    if (announcementDatas == null || announcementDatas.isEmpty()) {
                        mAnnouncementRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mAnnouncementRv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);

                        mAnnouncementManagerListAdapter = new AnnouncementManagerListAdapter(this, announcementDatas);
                        // Tapping a row opens its detail by announcement ID. Deleting sends a
                        // remove request whose reply comes back to the same handler.
                        mAnnouncementManagerListAdapter.setOnItemClickListener(new AnnouncementManagerListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(AnnouncementDataEntity item) {
                                Intent announcementDetailIntent = new Intent(AnnouncementManagerActivity.this, AnnouncementDetailActivity.class);
                                announcementDetailIntent.putExtra("announcementId", item.getId());
                                startActivity(announcementDetailIntent);
                            }

                            @Override
                            public void onItemDelete(AnnouncementDataEntity item) {
                                // A null item is ignored, so no request is sent without an ID.
                                if (item == null) {
                                    return;
                                }
                                deleteAnnouncement(item.getId());
                            }
                        });
                        mAnnouncementRv.setAdapter(mAnnouncementManagerListAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errMsg = (String) msg.obj;
            // 提示错误信息
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除公告数据
     *
     * @param msg
     */
    private void loadDeleteData(Message msg) {
        // On success the list is fetched again, which shows the loading dialog anew. On failure a
        // fixed failure text is shown.
        if (msg.arg2 == 0) {
            try {
                // 删除成功
                Toast.makeText(mInstance, getString(R.string.announcement_manager_delete_success_tip), Toast.LENGTH_SHORT).show();
                // 刷新列表数据
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errMsg = (String) msg.obj;
            // 提示删除失败
            Toast.makeText(mInstance, getString(R.string.announcement_manager_delete_failed_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * replies are handled on that thread and may update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closing the dialog before the switch means every reply removes it, including one
            // with an unknown tag.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST:
                    // 列表接口返回信息
                    loadAnnouncementDetail(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST:
                    // 删除接口返回信息
                    loadDeleteData(msg);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The base class receives the click first. Here, only the right header button acts: it
        // opens the release screen and passes on the task and activity IDs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                Intent announcementReleaseIntent = new Intent(this, AnnouncementReleaseActivity.class);
                announcementReleaseIntent.putExtra("taskId", mTaskId);
                announcementReleaseIntent.putExtra("activityId", mActivityId);
                startActivity(announcementReleaseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 删除公告
     *
     * @param id
     */
    private void deleteAnnouncement(String id) {
        // The delete dialog uses its own message, and the reply tag Vars.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST must match the handler
        // case.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.announcement_manager_delete_tip));
        // After this reply the handler closes the dialog and, on success, reloads the list through
        // initData.
        Map<String, String> requestParams = new HashMap<>();
        // 公告Id
        requestParams.put("announcementId", id);
        // 任务ID
        requestParams.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST, CommonEntity.class);
    }

}
