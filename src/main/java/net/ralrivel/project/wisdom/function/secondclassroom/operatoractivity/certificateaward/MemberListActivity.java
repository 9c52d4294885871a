/*
 * Shows the members of one activity in a searchable, checkable list and returns the checked ones
 * to the caller. loadData sends an asynchronous POST with the activity id, the search keyword and
 * a comma-joined list of user ids read from the launching Intent. The response comes back through
 * mHandler, which closes the loading dialog and passes it to userCertificateUserlist. That method
 * binds a new adapter and installs the row-click and finish listeners. Row clicks keep
 * positionList in step with the checkboxes, and finish returns positionList unless it holds more
 * members than everyCertificateLeveTotalNum. onCreate runs initView before loadData because the
 * response handler uses the views found there, and initData before loadData because it reads the
 * activity id sent with the request.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class MemberListActivity extends SubFragmentActivity {
    private SearchEditText mMemberListSearchEt;
    private ListView mMemberListLv;
    private RelativeLayout mFinishRl;
    private List<String> mUserIdList;
    private String mActivityId;
    private MemberListAdapter mMemberListAdapter;
    /**
     * Members whose checkbox is checked, with at most one entry per user id. It is never cleared,
     * so picks made before a new search are kept.
     */
    private List<CertificateUserListEntity> positionList;
    private List<CertificateLevelEntity> certificateLevelList;
    private String certificateLevelCode;
    /**
     * Upper bound on the size of positionList when finish is pressed. It is 0 when the extra is
     * absent, and then any non-empty selection is rejected.
     */
    private int everyCertificateLeveTotalNum;

    /**
     * Null until the first search action. It is sent as searchValue on every later load.
     */
    private String mKeyWord;
    private String mUserIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list_award);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.member_list_title)));

        initView();
        initData();
        loadData();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        mFinishRl                   = (RelativeLayout) findViewById(R.id.rl_member_list_finish);
        mMemberListLv               = (ListView) findViewById(R.id.lv_member_list);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        mUserIdList               = new ArrayList<String>();
        mActivityId               = getIntent().getStringExtra("activityId");
        positionList             =  new ArrayList<CertificateUserListEntity>();
        // The cast is unchecked, and the value is null when the extra is missing. It is not
        // changed here and is passed back as it is in the result intent.
        certificateLevelList     = (List<CertificateLevelEntity>) getIntent().getSerializableExtra("certificateLevelList");
        certificateLevelCode     = getIntent().getStringExtra("certificateLevelCode");
        everyCertificateLeveTotalNum = getIntent().getIntExtra("everyCertificateLeveTotalNum",0);

        //搜索框
        mMemberListSearchEt       = (SearchEditText) findViewById(R.id.et_member_list_search_box);
        mMemberListSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a reload. Other actions return false,
                // so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWord = mMemberListSearchEt.getText().toString();
                    //查询启动加载数据
                    loadData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The id list is read again from the intent on each load, so mUserIds is the same for
        // every search. A missing or empty extra gives an empty string.
        mUserIds = sqlIn((List<String>) getIntent().getSerializableExtra("userIdtoMemberList"));
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityId", mActivityId);
        param.put("searchValue", mKeyWord);
        param.put("userIds", mUserIds);
        // The dialog is closed in mHandler when any message arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, "1.0",
                param, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, UsercerTificateUserListEntity.class);
        }

    /**
     * Called on the main thread from mHandler. A non-zero arg2 means the request failed and obj
     * holds the message text. Otherwise obj is the parsed list. A null page returns early and
     * leaves the previous adapter and listeners in place.
     */
    private void userCertificateUserlist(Message msg) {
        if (msg.arg2 != 0) {
            // 请求失败
            String message = (String) msg.obj;
            Toast.makeText(MemberListActivity.this, message, Toast.LENGTH_SHORT).show();
        } else {
            final UsercerTificateUserListEntity userList = (UsercerTificateUserListEntity) msg.obj;
            if (userList == null)
                return;
            try {
                // Each response builds a new adapter. The click listener below captures this
                // userList, so click positions index into the page currently shown.
                mMemberListAdapter = new MemberListAdapter(MemberListActivity.this, userList.getPaginateData());
                //绑定列表
                mMemberListLv.setAdapter(mMemberListAdapter);

                mMemberListLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A click anywhere on the row toggles its checkbox, and positionList
                        // follows the new checked state. Entries are matched by user id, so a
                        // member appears at most once across searches.
                        MemberListAdapter.MyMemberListViewHolder holder =(MemberListAdapter.MyMemberListViewHolder)view.getTag()
                                ;
                        // The row's tag must be the adapter's view holder. toggle flips the box
                        // before its new state is read below.
                        holder.mCheckbox.toggle();
                        CertificateUserListEntity entity = userList.getPaginateData().get(position);
                        removeByUserId(entity.getUserId());
                        if (holder.mCheckbox.isChecked()){
                            positionList.add(entity);
                        }
                    }
                });

                mFinishRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i= 0 ; i < positionList.size();i++){
                            mUserIdList.add(positionList.get(i).getUserId());
                        }
                        // With a limit of 3 and 5 members checked, overCount is 5 - 3 = 2. A toast
                        // shows and the screen stays open so the user can uncheck members.
                        if (positionList.size() > everyCertificateLeveTotalNum){
                            int overCount = positionList.size() - everyCertificateLeveTotalNum;
                            Toast.makeText(MemberListActivity.this,"您多选了"+overCount+"个人",Toast.LENGTH_SHORT).show();
                        } else {
                            // The launching intent is reused, so its original extras travel back
                            // together with the selection.
                            Intent intent = getIntent();
                            intent.putExtra("list",(Serializable) positionList);
                            intent.putExtra("certificateLevelList",(Serializable) certificateLevelList);
                            intent.putExtra("certificateLevelCode",certificateLevelCode);
                            MemberListActivity.this.setResult(RESULT_OK, intent);
                            MemberListActivity.this.finish();
                        }
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    /**
     * Walks from the end so that removing index i does not shift entries not yet visited. Every
     * matching entry is removed, and two null ids count as equal.
     */
    private void removeByUserId(String userId) {
        for (int i = positionList.size() - 1; i >= 0; i--) {
            String id = positionList.get(i).getUserId();
            if (id == null ? userId == null : id.equals(userId)) {
                positionList.remove(i);
            }
        }
    }

    /**
     * Joins the ids with bare commas, with no quoting or spaces. Null or empty input gives an
     * empty string, and ["u1","u2","u3"] gives "u1,u2,u3".
     */
    public String sqlIn(List<String> userIds) {
        StringBuilder reStr = new StringBuilder();

        if (userIds!=null && userIds.size()>0) {
            int len = userIds.size();

            for (int i = 0; i <len; i++) {
                reStr.append(userIds.get(i));
                // The separator goes only between elements, so there is no trailing comma.
                if(i<len-1){
                    reStr.append(',');
                }
            }

        }
        return reStr.toString();
    }

    /**
     * The Handler binds to the looper of the thread that constructs the activity, so the list
     * callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the code passed to sendAsyncPostRequest, so this branch handles only
            // the member-list response.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                    // 结业证书用户列表
                    userCertificateUserlist(msg);
                    break;
            }
        }
    };
}
