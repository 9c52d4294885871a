/*
 * Shows a paged, checkable member list for a certificate award and returns the checked members to
 * the caller. loadData posts the activity id, the keyword, the comma-joined ids from the intent, a
 * page number and a page size of 10. mHandler routes the response to userCertificateUserlist,
 * which either shows an empty state or creates, resets or appends to the adapter, and then
 * installs the load-more and finish listeners. The search bar opens MemberListSearchActivity with
 * the ids already checked here. Members picked there come back through onActivityResult and are
 * moved to the top of the list. mCurrentPageNo, mTotalPages and mIsRefreshed are shared by
 * loadData, the response handler and the load-more listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListNewAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 结业证书新增成员列表新增
 *
 */
public class MemberListNewActivity extends SubFragmentActivity {
    private LinearLayout mMemberListSearchLl;
    private XRecyclerView mMemberListRv;
    private RelativeLayout mFinishRl;
    private RelativeLayout mMemberListNewFinishRl;
    private TextView mNoDataTv;
    private List<String> mUserIdList;
    /**
     * The ids from the intent's userIdtoMemberList extra. They are appended to the ids handed to
     * search, so the search bar needs this extra to be present: addAll on null throws inside the
     * click handler's try.
     */
    private List<String> userIdData;
    private List<String> mUserIdData;
    private String mActivityId;
    private MemberListNewAdapter mMemberListAdapter;
    /**
     * Filled from the adapter's checked rows on each finish press. It is cleared after a
     * rejection, so the next press counts again from scratch.
     */
    private ArrayList<CertificateUserListEntity> mSelectedUserList;
    /**
     * Rebuilt from the adapter's checked rows each time the search bar is clicked.
     */
    private ArrayList<CertificateUserListEntity> mSelectedSearchUserList;
    private List<CertificateUserListEntity> taskResultList;
    private List<CertificateLevelEntity> certificateLevelList;
    private String certificateLevelCode;
    private int everyCertificateLeveTotalNum;
    private String mKeyWord;
    private String mUserIds;
    /**
     * The page number starts at 1. A refresh sets it back to 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int mCurrentPageNo = 1;
    private int mTotalPages;
    /**
     * Records whether the request in flight is a refresh. The response replaces the rows on a
     * refresh and appends them otherwise.
     */
    private boolean mIsRefreshed;
    /**
     * Request code used to recognise the search screen's result in onActivityResult.
     */
    private static final int SEARCHCODE = 0x900;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list_award_new);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.member_list_title)));

        initView();
        initData();
        loadData(true);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        mFinishRl                   = (RelativeLayout) findViewById(R.id.rl_member_list_finish1);
        mMemberListSearchLl         = (LinearLayout) findViewById(R.id.ll_member_list_search_parent);
        mMemberListRv               = (XRecyclerView) findViewById(R.id.rv_member_list1);
        mMemberListRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is turned off, so new pages arrive only through the load-more footer.
        mMemberListRv.setPullRefreshEnabled(false);
        mMemberListRv.setLoadingMoreEnabled(true);
        mMemberListRv.setLoadingMoreProgressStyle(22);

        mNoDataTv                   = (TextView) findViewById(R.id.tv_member_list_new_no_data);
        mMemberListNewFinishRl       = (RelativeLayout) findViewById(R.id.rl_member_list_finish_new);
    }

    /**
     * 初始化参数
     */
    public void initParams() {
        // Called from initData before the search listener is set, so mActivityId is filled before
        // any click can read it.
        mActivityId                 = getIntent().getStringExtra("activityId");
        certificateLevelCode        = getIntent().getStringExtra("certificateLevelCode");
        userIdData                  = (List<String>) getIntent().getSerializableExtra("userIdtoMemberList");
        everyCertificateLeveTotalNum = getIntent().getIntExtra("everyCertificateLeveTotalNum",0);
        certificateLevelList        = (List<CertificateLevelEntity>) getIntent().getSerializableExtra("certificateLevelList");
    }

    /**
     * 初始化数据
     */
    public void initData() {
        mUserIdList               = new ArrayList<String>();
        mSelectedUserList          = new ArrayList<CertificateUserListEntity>();
        mSelectedSearchUserList= new ArrayList<CertificateUserListEntity>();
        mUserIdData               = new ArrayList<String>();
        initParams();

        mMemberListSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberListNewActivity.this,MemberListSearchActivity.class);
                intent.putExtra("activityId",mActivityId);
                // Cleared on each click so that checked members from earlier clicks do not pile
                // up.
                mSelectedSearchUserList.clear();
                try {
                    // The adapter exists only after the first non-empty response. Until then the
                    // click only shows a no-data toast.
                    if (mMemberListAdapter != null) {
                        List<CertificateUserListEntity> selectedList = mMemberListAdapter.getData();
                        if (selectedList != null && !selectedList.isEmpty())
                            for (CertificateUserListEntity md : selectedList) {
                                if (md.isChecked()) {
                                    mSelectedSearchUserList.add(md);
                                }
                            }
                        // The result is the ids checked here followed by the intent's ids. For
                        // example, checked u1 and u2 with an intent list of [u9] gives [u1, u2,
                        // u9].
                        mUserIdData.clear();
                        for (int i=0;i<mSelectedSearchUserList.size();i++){
                            mUserIdData.add(mSelectedSearchUserList.get(i).getUserId());
                        }
                        mUserIdData.addAll(userIdData);
                        intent.putExtra("userIdData",(Serializable) mUserIdData);
                        startActivityForResult(intent,SEARCHCODE);

                    } else {
                        Toast.makeText(MemberListNewActivity.this, String.format(getString(R.string.common_no_data)), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        // A refresh restarts at page 1 and clears the footer's no-more state. A load-more keeps
        // the page number already raised by onLoadMore.
        if(mIsRefreshed){
            mCurrentPageNo = 1;
            //解除发灰
            mMemberListRv.setNoMore(false);
        }
        mUserIds = sqlIn((List<String>) getIntent().getSerializableExtra("userIdtoMemberList"));
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityId", mActivityId);
        param.put("searchValue", mKeyWord);
        param.put("userIds", mUserIds);
        param.put("pageNo", String.valueOf(mCurrentPageNo));
        // The page size is fixed at 10. mTotalPages from each response limits how far load-more
        // can go.
        param.put("pageSize", String.valueOf(10));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, "1.0",
                param, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, UsercerTificateUserListEntity.class);
    }

    private void userCertificateUserlist(Message msg) {
        if (msg.arg2 != 0) {
            // 请求失败
            mMemberListRv.loadMoreComplete();
            // Undoes the increment made in onLoadMore, so a retry asks for the same page again.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
        } else {
            try {
                final UsercerTificateUserListEntity userList = (UsercerTificateUserListEntity) msg.obj;
                if (userList == null)
                return;
                // Refreshed from every successful response and read by onLoadMore.
                mTotalPages = userList.getTotalPages();
                taskResultList = userList.getPaginateData();
                // This check also runs for load-more responses, so an empty later page hides the
                // whole list and the finish bar as well.
                if (taskResultList == null || taskResultList.isEmpty()) {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mMemberListNewFinishRl.setVisibility(View.GONE);
                    mMemberListRv.setVisibility(View.INVISIBLE);
               } else {
                    mNoDataTv.setVisibility(View.INVISIBLE);
                    mMemberListNewFinishRl.setVisibility(View.VISIBLE);
                    mMemberListRv.setVisibility(View.VISIBLE);

                    // The first non-empty response creates the adapter. Later responses go through
                    // loadMoreComplete and then either replace or append rows.
                    if (null == mMemberListAdapter) {
                        mMemberListAdapter = new MemberListNewAdapter(MemberListNewActivity.this, userList.getPaginateData());
                        //绑定列表
                        mMemberListRv.setAdapter(mMemberListAdapter);
                    } else {
                        mMemberListRv.loadMoreComplete();
                        // A refresh replaces all rows and clears the flag.
                        if (mIsRefreshed) {
                            mMemberListAdapter.resetData(taskResultList);
                            mMemberListAdapter.notifyDataSetChanged();
                            mIsRefreshed = false;
                        } else {
                            // Rows whose userId is already in the adapter are skipped, for example
                            // members moved to the top by onActivityResult. If the adapter holds
                            // u1 and u2 and the page returns u2 and u3, only u3 is added.
                            List<CertificateUserListEntity> newRows = new ArrayList<CertificateUserListEntity>();
                            for (CertificateUserListEntity row : taskResultList) {
                                boolean loaded = false;
                                for (CertificateUserListEntity md : mMemberListAdapter.getData()) {
                                    if (md.getUserId().equals(row.getUserId())) {
                                        loaded = true;
                                        break;
                                    }
                                }
                                if (!loaded) {
                                    newRows.add(row);
                                }
                            }
                            mMemberListAdapter.addAll(newRows);
                            mMemberListAdapter.notifyDataSetChanged();
                        }
                    }

                    // The listener is installed again after each non-empty response and behaves
                    // the same each time.
                    mMemberListRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // With mTotalPages at 3 and the current page at 3, the counter goes to
                            // 4, which is more than 3. It is clamped back to 3, the footer is
                            // marked no-more, and no request is sent.
                            mCurrentPageNo++;
                            if (mCurrentPageNo > mTotalPages) {
                                mCurrentPageNo = mTotalPages;
                                mMemberListRv.setNoMore(true);
                                return;
                            }
                            loadData(false);
                        }
                    });

                    mFinishRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The checked state is read from the adapter's rows, so picks
                                // survive paging and merges from search.
                                List<CertificateUserListEntity> selectedList = mMemberListAdapter.getData();
                                // Nothing happens when the adapter holds no rows.
                                if (selectedList != null && !selectedList.isEmpty()) {
                                    for (CertificateUserListEntity md : selectedList) {
                                        if (md.isChecked()) {
                                            mSelectedUserList.add(md);
                                        }
                                    }
                                    // The limit is read again from the intent on each press.
                                    everyCertificateLeveTotalNum = getIntent().getIntExtra("everyCertificateLeveTotalNum",0);
                                    // With a limit of 2 and 3 members checked, overCount is 1. The
                                    // list is cleared so the next press counts again from the
                                    // adapter.
                                    if (mSelectedUserList.size() > everyCertificateLeveTotalNum){
                                        int overCount = mSelectedUserList.size() - everyCertificateLeveTotalNum;
                                        Toast.makeText(MemberListNewActivity.this,"您多选择了"+overCount+"人",Toast.LENGTH_SHORT).show();
                                        mSelectedUserList.clear();
                                    } else {
                                        // The launching intent is reused, so its original extras
                                        // go back with the selected members.
                                        Intent intent = getIntent();
                                        intent.putExtra("list", mSelectedUserList);
                                        intent.putExtra("certificateLevelList",(Serializable) certificateLevelList);
                                        intent.putExtra("certificateLevelCode",certificateLevelCode);
                                        MemberListNewActivity.this.setResult(RESULT_OK, intent);
                                        MemberListNewActivity.this.finish();
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rows whose userId equals a returned member's userId are removed first. The returned
     * members are then inserted at the top in their returned order, so a member picked in search
     * appears once, at the head of the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK&&requestCode==SEARCHCODE) {
            // On RESULT_OK the search screen must supply data and a "list" extra, because the loop
            // below reads pickedMembers without a check.
            ArrayList<CertificateUserListEntity> pickedMembers = (ArrayList<CertificateUserListEntity>) data.getSerializableExtra("list");
            // Search opens only once an adapter exists, so it is set here. The cast needs the
            // adapter's list to be an ArrayList.
            ArrayList<CertificateUserListEntity> array = (ArrayList<CertificateUserListEntity>) mMemberListAdapter.getData();
            // 移除已在搜索结果中选中的成员，避免重复
            for (int i =0;i < array.size();i++){
                for (int j =0;j<pickedMembers.size();j++){
                    if (pickedMembers.get(j).getUserId().equals(array.get(i).getUserId())){
                        array.remove(array.get(i));
                        // After a removal the next element moves into index i, so i is stepped
                        // back to check that slot next.
                        i--;
                        break;
                    }
                }
            }
            if (pickedMembers != null && !pickedMembers.isEmpty()) {
                for (int i=0;i<pickedMembers.size();i++){
                    // Inserting at index i keeps the search order at the head. Picked [p1, p2]
                    // merged into [a, b] gives [p1, p2, a, b].
                    array.add(i,pickedMembers.get(i));
                }
            }
            if (null == mMemberListAdapter) {
                mMemberListAdapter = new MemberListNewAdapter(MemberListNewActivity.this, array);
                mMemberListRv.setAdapter(mMemberListAdapter);
            } else {
                    // The merged list replaces the adapter's rows.
                    mMemberListAdapter.resetData(array);
                    mMemberListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Joins the ids with commas and no trailing separator. Null or empty input gives an empty
     * string, and ["a","b"] gives "a,b".
     */
    public String sqlIn(List<String> userIds) {
        StringBuilder reStr = new StringBuilder();

        if (userIds!=null && userIds.size()>0) {
            int len = userIds.size();

            for (int i = 0; i <len; i++) {
                reStr.append(userIds.get(i));
                if(i<len-1){
                    reStr.append(',');
                }
            }

        }
        return reStr.toString();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for any message, before arg1 is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                    // 结业证书用户列表
                    userCertificateUserlist(msg);
                    break;
            }
        }
    };
}
