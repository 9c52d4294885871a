/*
 * Shows the user's sign-in records for one task of one activity as an expandable list grouped by
 * map key, loaded in a single request with no paging. initData reads the taskId and activityId
 * intent extras, and loadData posts them together with the current userId. The reply is parsed
 * straight into a map from group title to record list. mHandler routes it to userRollcallHistory,
 * which fills the parallel lists, attaches a SignedHistoryAdapter and expands every group.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 全部课程 签到记录
 *
 */
public class SignedHistoryActivity  extends SubFragmentActivity{
    private ExpandableListView mSignedHistoryELv;
    /**
     * Parallel with the child list: index i is a group title and index i of the other list holds
     * that group's records.
     */
    private List<String> mUserRollcallHistoryParentData;
    private List<List<UserRollcallHistory>> mUserRollcallHistoryChildData;
    private SignedHistoryAdapter mAdapter;
    private String mTaskId;
    private String mActivityId;
    private LinearLayout mNoDataLayout;
    /**
     * Closes the loading dialog on every reply. Only replies tagged Vars.EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST, the request code
     * loadData sends, are handled.
     */
    private Handler mHandler = new Handler(){
        // Closes the loading dialog on every reply and routes only replies tagged with the request
        // code that loadData sends.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            if(msg.arg1 == Vars.EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST){
                //学生端：用户签到历史
                userRollcallHistory(msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signedhistory);
        setControlVisible(
                View.GONE,       //是否显示头部控件
                View.VISIBLE,    //是否显示头部控件--返回按钮
                View.GONE,       //是否显示头部控件--拍照按钮
                View.VISIBLE,    //是否显示头部控件--标题
                View.GONE,       //是否显示头部控件--头像控件
                View.GONE);      //是否显示头部控件--搜索控件
        setHeaderTitle(String.format(getString(R.string.student_sign_history)));
        initView();
        initData();
        loadData();
    }

    public void initView() {
        mSignedHistoryELv = (ExpandableListView) findViewById(R.id.elv_signedhistory);
        mNoDataLayout = (LinearLayout) findViewById(R.id.ll_stu_sign_history_no_data);
    }

    public void initData() {
        mUserRollcallHistoryParentData = new ArrayList<>();
        mUserRollcallHistoryChildData = new ArrayList<>();
        // A missing extra gives null, which is put into the request parameters as is.
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
    }

    public void loadData() {
        // No loading dialog is shown before this request, though mHandler still cancels one when
        // the reply arrives.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("taskId",mTaskId);
        postParams.put("activityId",mActivityId);
        postParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // A TypeToken is passed instead of a class because a Class object cannot carry the map's
        // type arguments, which Gson needs to build the records.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERROLLCALLHISTORY,
                "1.0",
                postParams,
                mHandler,
                Vars.EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST,
                new TypeToken<Map<String, List<UserRollcallHistory>>>(){});
    }

    public void userRollcallHistory(Message msg) {
        // A non-zero arg2 marks a failed request; obj then holds the error text, and the screen
        // switches to the empty layout and shows that text as a toast.
        if(msg.arg2 != 0){
            String message = (String) msg.obj;
            mNoDataLayout.setVisibility(View.VISIBLE);
            mSignedHistoryELv.setVisibility(View.INVISIBLE);
            Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }else {
            try {
                // Generic types are not checked by this cast at runtime; it relies on the
                // TypeToken given in loadData.
                Map<String, List<UserRollcallHistory>> allChecked = (Map<String, List<UserRollcallHistory>>) msg.obj;
                if (null == allChecked || allChecked.isEmpty()) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mSignedHistoryELv.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mSignedHistoryELv.setVisibility(View.VISIBLE);
                    // Groups follow the map's entry-set order: keys X then Y become groups 0 and
                    // 1, each with its own record list; the lists are never cleared, so they are
                    // added after any groups already present.
                    for (Map.Entry<String, List<UserRollcallHistory>> m : allChecked.entrySet()) {
                        mUserRollcallHistoryParentData.add(m.getKey());
                        mUserRollcallHistoryChildData.add(m.getValue());
                    }
                    mAdapter = new SignedHistoryAdapter(mUserRollcallHistoryParentData,mUserRollcallHistoryChildData,SignedHistoryActivity.this);
                    mSignedHistoryELv.setGroupIndicator(null);
                    // Returning true consumes group clicks, so the groups expanded below cannot be
                    // collapsed.
                    mSignedHistoryELv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    mSignedHistoryELv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            return false;
                        }
                    });
                    // Attached only after the parallel lists are filled, so the first layout
                    // already has every group.
                    mSignedHistoryELv.setAdapter(mAdapter);
                    // Expands every group so all records show without tapping.
                    for(int i = 0; i < mAdapter.getGroupCount(); i++){
                        mSignedHistoryELv.expandGroup(i);
                    }
                }
            }catch (Exception e){
                // A cast or view error lands here with a generic toast and leaves the views as
                // they were.
                e.printStackTrace();
                Toast.makeText(WisdomApplication.getInstance(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
