/*
 * Lists the reservations for the task passed in the launching intent. Tapping one opens
 * ReserveManagerDetailActivity. onCreate sets up the header, then initView reads mTaskId, then
 * initData posts it with a loading dialog. The handler closes the dialog and passes the reply to
 * loadReserveData, which shows an error toast, an empty-state layout, or an adapter whose item
 * clicks forward the chosen entry.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ReserveEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter.ReserveManagerListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 预约管理列表页面
 */
public class ReserveManagerActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used as the Toast context in loadReserveData.
     */
    private ReserveManagerActivity mInstance;

    /**
     * 预约管理列表
     */
    private RecyclerView mReserveRv;

    /**
     * 没有数据的 布局
     */
    private LinearLayout mNoDataLl;

    /**
     * 适配器
     */
    private ReserveManagerListAdapter mReserveManagerListAdapter;

    /**
     * 任务id
     */
    private String mTaskId;

    /**
     * arg1 selects the request, arg2 is 0 on success, and obj holds the parsed list or an error
     * string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closed before dispatch, so any reply ends the loading state.
            LoadingProgressDialog.cancelLoadingDialog();

            switch (msg.arg1) {

                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST:
                    loadReserveData(msg);
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInstance = this;
        this.setContentView(R.layout.activity_reserve_manager);

        this.setControlVisible(View.GONE, View.VISIBLE,
                View.GONE, View.VISIBLE,
                View.GONE, View.GONE);

        this.setHeaderTitle(String.format(getString(R.string.reserve_manager_title)));

        // initView must come before initData because initData sends mTaskId, which initView reads
        // from the intent.
        initView();

        initData();
    }

    private void initView() {
        mReserveRv = (RecyclerView) findViewById(R.id.reserve_manager_rv);
        mReserveRv.setLayoutManager(new LinearLayoutManager(this));

        mNoDataLl = (LinearLayout) findViewById(R.id.reserve_manager_no_data_ll);

        mTaskId = getIntent().getStringExtra("taskId");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        // The handler casts obj to a List of ReserveEntity, matching the TypeToken here.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_URI, "1.0",
                params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST, new TypeToken<List<ReserveEntity>>(){});
    }

    /**
     * 加载预约管理列表数据
     *
     * @param msg
     */
    private void loadReserveData(Message msg) {
        // On failure obj is the error text from the request.
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(this.mInstance, result, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveEntity> reserveList = (List<ReserveEntity>) msg.obj;
                if (reserveList == null || reserveList.isEmpty()) {
                    // GONE removes the list from the layout, leaving only the empty-state view.
                    mReserveRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    mReserveManagerListAdapter = new ReserveManagerListAdapter(this, reserveList);
                    mReserveManagerListAdapter.setOnItemClickListener(new ReserveManagerListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ReserveEntity entity) {
                            // The task id is stamped onto the entry because the detail screen
                            // sends mReserveData.getTaskId() when it asks for the time slots of a
                            // date.
                            entity.setTaskId(mTaskId);

                            Intent intent = new Intent(ReserveManagerActivity.this, ReserveManagerDetailActivity.class);
                            // Passed as a Serializable extra; the detail screen reads it back with
                            // getSerializableExtra under the same key.
                            intent.putExtra("reserveData", entity);
                            startActivity(intent);
                        }
                    });
                    mReserveRv.setAdapter(mReserveManagerListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
