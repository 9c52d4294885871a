/*
 * Shows the members of a rollcall, lets the operator search them by name, and sends a request to
 * change a tapped member's sign state. onCreate reads the extras in initParams, binds the views
 * and title in initView, picks the rollcall id by flag in initData, and then requests the list.
 * Replies reach mHandler, which routes them by msg.arg1. A list reply builds the adapter and
 * installs the search listener. A successful state change reloads the whole list, and that reply
 * builds a fresh adapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignedFinishedMemberListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignFinishedResultAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class SignedFinishedMemberListActivity extends SubFragmentActivity {


    /**
     * 学员列表Adapter
     */
    private SignFinishedResultAdapter mSignResultAdapter;
    private ListView mSignedMemberListLv;
    private SearchEditText mSignFinishSearchEt;
    /**
     * 任务Id
     */
    private String mTaskId;
    /**
     * 签到Id
     */
    private String mRollcallId;
    /**
     * 用户Id
     */
    private String mUserId;
    /**
     * 点击的Item
     */
    private int mPosition;
    /**
     * 雷达签到Id和二维码签到Id
     */
    private String RadarRollcallId, QrcodeRollcallId;
    private String mStartTime;
    /**
     * 搜索关键字
     */
    private String mKeyWord;
    private List<SignedFinishedMemberListEntity> result;
    private String mFlag;
    private String RadarOrQrcodeRollcallId;
    /**
     * Activity审核状态
     */
    private int mFinishAuditStateActivity;
    /**
     * 任务审核状态
     */
    private int mFinishAuditStateTask;
    private String mEndTime;
    private String mActivityId;
    protected UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signedfinished_memberlist);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // This order matters. initView needs the times read in initParams, and initData needs the
        // flag and ids.
        initParams();
        initView();
        initData();
        LoadData();

    }

    private void initParams() {
        mStartTime = getIntent().getStringExtra("startTime");
        mEndTime = getIntent().getStringExtra("endTime");
        // Both audit states default to 0 and are passed on to the adapter.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
        mTaskId = getIntent().getStringExtra("taskId");
        RadarRollcallId = getIntent().getStringExtra("RadarRollcallId");
        //获取二维码签到的Id
        QrcodeRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
        RadarOrQrcodeRollcallId = getIntent().getStringExtra("RadarOrQrcodeRollcallId");
        mActivityId = getIntent().getStringExtra("activityId");
        mFlag = getIntent().getStringExtra("flag");


    }


    public void initView() {
        mSignedMemberListLv = (ListView) findViewById(R.id.lv_signed_finished_member_list);
        mSignFinishSearchEt = (SearchEditText) findViewById(R.id.et_signed_finished_member_list_search);
//        设置头标题
        setHeaderTitle(mStartTime + "-" + mEndTime + " 签到");

    }

    public void initData() {

        // The flag decides which extra supplies the rollcall id. Any other flag falls back to the
        // "SignManagerRollcallId" extra.
        if (mFlag.equals("RadarRollcall")) {
            mRollcallId = RadarRollcallId;
        } else if (mFlag.equals("QrcodeRollcal")) {
            mRollcallId = QrcodeRollcallId;
        } else if (mFlag.equals("RadarOrQrcodeRollcallId")) {
            mRollcallId = RadarOrQrcodeRollcallId;
        } else {
            //其他情况使用SignManagerRollcallId获取签到结果。
            mRollcallId = getIntent().getStringExtra("SignManagerRollcallId");
        }
        // The current user's id goes into the list request. ModifySingState sends the tapped
        // member's id instead.
        mUserId = UserManager.getInstance().getCurrentUser().getUserId();

    }

    /**
     * 加载已签到学员列表信息
     */
    public void LoadData() {
        // mHandler closes the loading dialog when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("rollcallId", mRollcallId);
        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);
        param.put("userId", mUserId);
        LoadingProgressDialog.showLoadingProgressDialog(SignedFinishedMemberListActivity.this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST,
                "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST, new TypeToken<List<SignedFinishedMemberListEntity>>() {
                });
    }

    /**
     * 修改签到状态
     */
    public void ModifySingState(String userId) {
        Map<String, String> param = new HashMap<>();
        // With a null or empty rollcall id, only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(mRollcallId)) {
            Toast.makeText(SignedFinishedMemberListActivity.this, "手动设置签到失败", Toast.LENGTH_SHORT).show();
        } else {
            param.put("rollcallId", mRollcallId);
            param.put("taskId", mTaskId);
            param.put("activityId", mActivityId);
            // This is the id of the tapped member, not of the current user.
            param.put("userId", userId);
            LoadingProgressDialog.showLoadingProgressDialog(SignedFinishedMemberListActivity.this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SETUSERROLLCALL,
                    "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST, CommonEntity.class);

        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the loading dialog, whether it succeeded or failed.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST:
//                    加载已完成签到的学员列表
                    rollcallfinishUserlist(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST:
//                    修改Item签到状态
                    settingSignState(msg);
                    break;

            }

        }
    };

    /**
     * 修改签到状态
     *
     * @param msg
     */
    public void settingSignState(Message msg) {
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        } else {
//            刷新界面
            LoadData();
            mSignResultAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 加载两种已签到学员列表信息
     *
     * @param msg
     */
    public void rollcallfinishUserlist(Message msg) {
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A null list builds no adapter, so the list view keeps its previous content.
                if (msg.obj != null) {
                    result = (List<SignedFinishedMemberListEntity>) msg.obj;
                    // Each successful load creates a new adapter. The tap listener reads from the
                    // adapter's data, so positions match the rows currently shown.
                    mSignResultAdapter = new SignFinishedResultAdapter(SignedFinishedMemberListActivity.this, result, mFinishAuditStateTask,mFinishAuditStateActivity);
                    mSignedMemberListLv.setAdapter(mSignResultAdapter);
                    mSignResultAdapter.setSignFinishResultOnItemClickListener(new SignFinishedResultAdapter.OnFinishItemClickListener() {
                        @Override
                        public void OnItemFinishClickListener(int position) {
//                            点击学员列表，修改签到状态
                            String userId = mSignResultAdapter.getData().get(position).getUserId();
                            ModifySingState(userId);
                        }
                    });
                }
                // The listener is installed again on each successful load. It acts only on the
                // keyboard's search action, and returning true consumes that event.
                mSignFinishSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            mKeyWord = mSignFinishSearchEt.getText().toString();
                            // Filtering always starts from the full loaded list, never from an
                            // earlier filtered one.
                            filterData(mKeyWord, result);
                            return true;
                        }
                        return false;
                    }

                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 搜索过滤数据
     *
     * @param keyWord
     * @param result1
     */
    public void filterData(String keyWord, List<SignedFinishedMemberListEntity> result1) {
        final List<SignedFinishedMemberListEntity> afterfilterData = new ArrayList<>();
        // An empty keyword changes nothing, and the adapter keeps whatever list it already shows.
        if (!TextUtils.isEmpty(keyWord)) {
            afterfilterData.clear();
            for (SignedFinishedMemberListEntity sign : result1) {
                String name = sign.getRealName();
                // The comparison ignores case. A name matches if it contains the keyword, or if
                // its getPingYin, converterToFirstSpell or getAlpha form starts with the keyword.
                // For example, keyword "zh" matches a name whose getPingYin result starts with
                // "ZH".
                if (name.toUpperCase().indexOf(
                        keyWord.toString()
                                .toUpperCase()) != -1
                        || PinyinUtils.getPingYin(name).toUpperCase()
                        .startsWith(keyWord.toString()
                                .toUpperCase())
                        || PinyinUtils.converterToFirstSpell(name).toUpperCase()
                        .startsWith(keyWord.toString()
                                .toUpperCase())
                        || PinyinUtils.getAlpha(name).toUpperCase()
                        .startsWith(keyWord.toString()
                                .toUpperCase())) {
                    afterfilterData.add(sign);
                }
            }
            // 布局适配器数据变化
            mSignResultAdapter.setData(afterfilterData);
            mSignResultAdapter.notifyDataSetChanged();
            mSignResultAdapter.setSignFinishResultOnItemClickListener(new SignFinishedResultAdapter.OnFinishItemClickListener() {
                @Override
                public void OnItemFinishClickListener(int position) {
                    String userId = afterfilterData.get(position).getUserId();
                    ModifySingState(userId);

                }
            });

        }


    }
}
