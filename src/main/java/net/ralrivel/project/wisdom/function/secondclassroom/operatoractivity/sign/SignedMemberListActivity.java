/*
 * Shows the members who have signed in for one rollcall and keeps the list current by polling.
 * onCreate reads the intent extras, and then loadData posts a request with the rollcall id, task
 * id, page start idx and user id. The reply arrives on mHandler, which passes it to
 * loadRefreshData. That method appends the returned rows to mUserRollcallList and binds or
 * refreshes the adapter. It then starts a thread that waits three seconds and, on the UI thread,
 * takes the next idx from the reply, updates the signed count and calls loadData again, until
 * onDestroy sets mDestroyed or a reply fails or carries no object.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignedMemberListEntity;
import net.ralrivel.project.wisdom.entity.SignedMemberPaginateDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignResultAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Function: 签到人员列表. <br/>
 *
 */
public class SignedMemberListActivity extends SubFragmentActivity {

    /**
     * 已签到人数TextView
     */
    private TextView mSignNumTv;

    /**
     * 签到人员列表ListView
     */
    private ListView mSignedMemberListLv;
    /**
     * 列表适配器
     */
    private SignResultAdapter mSignResultAdapter;
    /**
     * UserManager类实例
     */
    protected UserManager userManager;
    /**
     * 任务Id
     */
    private String mTaskId;

    /**
     * 雷达签到id
     */
    private String RadarRollcallId;

    /**
     * 二维码签到id
     */
    private String QrcodeRollcallId;

    /**
     * 查询的签到id
     */
    private String mRollcallId;
    /**
     * 用户id
     */
    private String userId;

    /**
     * Every page received is appended here, and the adapter is built on this same list, so
     * notifyDataSetChanged shows new rows without setting the adapter again.
     */
    private List<SignedMemberPaginateDataEntity> mUserRollcallList;

    /**
     * 总参与人数
     */
    private int mTotalMember;
    private int idx = 0;// 分页起始
    /**
     * Holds the latest reply in a field because the delayed runnable reads its idx three seconds
     * after loadRefreshData has returned.
     */
    private SignedMemberListEntity result;

    private String FinishedRadarRollcallId;
    private String FinishedQrcodeRollcallId;
    /**
     * 设置位置
     */
    private int mPosition;

    // 进来判断是哪一个待签到结果
    private String flag;

    /**
     * Set in onDestroy and checked by the delayed runnable, so that no further request is sent
     * once the screen is gone.
     */
    private boolean mDestroyed;

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_member_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE);
        setHeaderTitle(getIntent().getStringExtra("startTime") + "- 签到");
        // initView must run before initData, which writes to mSignNumTv, and initData must run
        // before loadData, which sends mRollcallId, mTaskId and userId.
        initView();
        initData();
        loadData();
    }

    public void initView() {
        mSignedMemberListLv = (ListView) findViewById(R.id.lv_signed_member_list);
        mSignNumTv = (TextView) findViewById(R.id.tv_signed_member_list_sign_num_tv);
    }

    public void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        RadarRollcallId = getIntent().getStringExtra("RadarRollcallId");
        QrcodeRollcallId = getIntent().getStringExtra("QrcodeRollcallId");

        flag = getIntent().getStringExtra("flag");
        // A flag of "RadarRollcall" selects the radar rollcall id as the one to query; any other
        // value selects the QR code rollcall id.
        if (flag.equals("RadarRollcall")) {
            mRollcallId = getIntent().getStringExtra("RadarRollcallId");
        } else {
            mRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
        }
        userId = UserManager.getInstance().getCurrentUser().getUserId();
        mUserRollcallList = new ArrayList<SignedMemberPaginateDataEntity>();
        // 获取总人数
        mTotalMember = getIntent().getIntExtra("totalMember", 0);
        // 初始化已签到人数为0
        mSignNumTv.setText(String.format(getString(R.string.signed_member_num), 0, mTotalMember));

    }

    /**
     * 请求网络
     */
    public void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("rollcallId", mRollcallId);
        map.put("taskId", mTaskId);
        // idx is 0 on the first call and afterwards whatever the previous reply returned, so each
        // poll asks from that position.
        map.put("idx", String.valueOf(idx));
        map.put("userId", userId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERROLLCALLLIST, "1.0", map,
                mHandler, Vars.EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST, SignedMemberListEntity.class);
    }

    /**
     * 处理消息机制
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for every message, whatever its request code.
            LoadingProgressDialog.cancelLoadingDialog();
            // Vars.EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST is the request code passed in loadData, so only replies to the member list
            // request reach loadRefreshData.
            if (msg.arg1 == Vars.EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST) {
                loadRefreshData(msg);
            }
        }

    };

    /**
     * 处理签到人员列表返回结果，并在3秒后再次请求
     *
     * @param msg
     */

    public void loadRefreshData(Message msg) {
        // An arg2 of 0 marks success with the entity in obj. Any other value carries an error
        // string in obj, which is toasted, and no further poll is scheduled.
        if (msg.arg2 == 0) {
            try {
                if (msg.obj != null) {
                    result = (SignedMemberListEntity) msg.obj;

                    List<SignedMemberPaginateDataEntity> userRollcalList = result.getUserRollcallList();
                    if (userRollcalList == null || userRollcalList.isEmpty()) {
                        // The empty notice appears only while nothing has been received yet, so an
                        // empty later page stays silent.
                        if (mUserRollcallList.isEmpty()) {
                            Toast.makeText(SignedMemberListActivity.this, "暂无签到人员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mUserRollcallList.addAll(userRollcalList);
                    }
                    // The adapter is created only for the first page, while idx is still 0. Later
                    // replies reuse it and only notify it that the list has grown.
                    if (idx == 0) {
                        mSignResultAdapter = new SignResultAdapter(SignedMemberListActivity.this, mUserRollcallList);
                        mSignedMemberListLv.setAdapter(mSignResultAdapter);
                    } else {
                        mSignResultAdapter.notifyDataSetChanged();
                    }

                    // The wait runs off the UI thread so the screen stays responsive, and the view
                    // update and the next request are posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SignedMemberListActivity.this.runOnUiThread(new Runnable() {// 界面设置需要在主线程中执行，就是SignedMemberListActivity里面执行
                                @Override
                                public void run() {
                                    if (mDestroyed) {
                                        return;
                                    }
                                    // The displayed signed count is the idx from the reply. For
                                    // example, idx 12 with totalMember 40 fills signed_member_num
                                    // with 12 and 40.
                                    idx = result.getIdx();
                                    mSignNumTv.setText(String.format(getString(R.string.signed_member_num), idx,
                                            mTotalMember));
                                    loadData();
                                }
                            });
                        }
                    }).start();

                    // The listener is replaced on each reply and only records the tapped row in
                    // mPosition.
                    mSignResultAdapter.setSignResultOnItemClickListener(new SignResultAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClickListener(int position) {
                            mPosition = position;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadloadSignedMemberDataData() {
    }

    /**
     * 设置签到、待签到结果返回
     *
     * @param msg
     */
    public void settingSignedState(Message msg) {
        // Only failures are reported; a success reply does nothing here.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
