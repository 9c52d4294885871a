/*
 * Shows a paged, searchable member list for the task whose id comes in the "taskId" extra. Every
 * resume and every submitted search reloads from page 1, and scrolling to the bottom asks for the
 * next page. All requests go through loadData, and their replies arrive on the handler, which
 * passes them to loadMemberData. The shared fields mCurrentPageNo, mTotalPages, mIsRefreshed and
 * mIsSearchAction decide whether a reply replaces the list or is appended to it. The adapter and
 * the load-more listener are created with the first non-empty page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentMemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class MemberActivity extends SubFragmentActivity implements View.OnClickListener {
    private MemberActivity mInstance;
    private SearchEditText mSearchEt;
    private XRecyclerView mMemberRv;
    private RelativeLayout mNewMemberReviewRl;
    private int mCurrentPageNo = 1;
    private int mTotalPages;
    private String mTaskId;
    private String mKeyWord;
    private boolean mIsSearchAction = false;
    private StudentMemberListAdapter mStudentMemberListAdapter;
    private boolean mIsRefreshed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_student_detail_member);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,  View.GONE,View.GONE);
        // The title starts with a count of 0 and is rewritten with the server's total count after
        // each successful reply.
        setHeaderTitle(String.format(getString(R.string.student_activity_detail_member_title), 0));
        mSearchEt = (SearchEditText) findViewById(R.id.search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. The keyword is kept in
                // mKeyWord, so later page loads keep sending it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIsSearchAction = true;
                    mKeyWord = mSearchEt.getText().toString();
                    loadData(true);
                    return true;
                }
                return false;
            }
        });
        mMemberRv = (XRecyclerView) findViewById(R.id.member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mMemberRv.setPullRefreshEnabled(false);//不允许刷新
        mMemberRv.setLoadingMoreEnabled(true);
        mMemberRv.setLoadingMoreProgressStyle(22);
        mTaskId = this.getIntent().getStringExtra("taskId");
    }

    @Override
    protected void onResume() {
        // Reloading here fetches the list again from page 1 every time the screen comes back to
        // the foreground, for example after returning from a member's detail screen.
        super.onResume();
        //网络请求
        loadData(true);
    }

    private void loadData(boolean isRefreshed) {
        // True means the reply will replace the list starting at page 1, and false means it will
        // append the next page. The flag is read again when the reply arrives.
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            // search or reload from the first page
            mCurrentPageNo = 1;
            // Clearing the no-more state lets scrolling load pages again after an earlier load
            // reached the last page.
            mMemberRv.setNoMore(false);
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("taskId", mTaskId);
        reqParams.put("searchValue", mKeyWord);
        // Each page holds 10 members, and pageNo counts from 1.
        reqParams.put("pageSize", String.valueOf(10));
        reqParams.put("pageNo", String.valueOf(mCurrentPageNo));
        // The request type Vars.EXTRA_ACTIVITY_USERLIST_REQUREST comes back in msg.arg1 and must match the case in the handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI,
                "1.0", reqParams, handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST,
                MemberEntity.class);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the progress dialog shown in loadData before any reply is handled.
            LoadingProgressDialog.cancelLoadingDialog();
            int requestType = msg.arg1;
            switch (requestType) {
                case Vars.EXTRA_ACTIVITY_USERLIST_REQUREST:
                    loadMemberData(msg);
                    break;

            }
        }
    };

    /**
     * 数据加载
     *
     * @param msg
     */
    private void loadMemberData(Message msg) {
        // 网络返回类型
        int errCode = msg.arg2;
        // A nonzero arg2 means failure, and obj then holds the message text.
        if (errCode != 0) {
            if (!mIsRefreshed) {
                // A failed load-more undoes the increment made in onLoadMore, so the next scroll
                // asks for the same page again. For example, if page 3 fails the counter goes back
                // to 2, and the next scroll requests 3.
                mCurrentPageNo--;
                mMemberRv.loadMoreComplete();
            }
            String errorDesc = (String) msg.obj;
            Toast.makeText(mInstance, errorDesc, Toast.LENGTH_SHORT).show();
        } else {
            try {
                MemberEntity eneity = (MemberEntity) msg.obj;
                if (eneity != null) {
                    mTotalPages = eneity.getTotalPages();
                    setHeaderTitle(String.format(getString(R.string.student_activity_detail_member_title), eneity.getTotalCount()));
                    List<MemberDataEntity> memberDatas = eneity.getPaginateData();
                    // An empty page clears the list only when it answers a search, so a search
                    // with no match shows nothing. Otherwise the current rows stay.
                    if (memberDatas == null || memberDatas.isEmpty()) {
                        if (mIsSearchAction) {
                            if (mStudentMemberListAdapter != null) {
                                mStudentMemberListAdapter.resetData(new ArrayList<MemberDataEntity>());
                                mStudentMemberListAdapter.notifyDataSetChanged();
                            }
                            mIsSearchAction = false;
                        }
                        return;
                    }
                    // The first non-empty reply builds the adapter from that page and attaches it.
                    // Later replies reuse the same adapter.
                    if (mStudentMemberListAdapter == null) {
                        mStudentMemberListAdapter = new StudentMemberListAdapter(mInstance, memberDatas);
                        mStudentMemberListAdapter.setOnItemClickListener(new StudentMemberListAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(MemberDataEntity entity) {
                                Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                                intent.putExtra("userId", entity.getUserId());
                                intent.putExtra("taskId", mTaskId);
                                intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_MEMBER_MANAGER);
                                startActivity(intent);
                            }
                        });
                        mMemberRv.setAdapter(mStudentMemberListAdapter);
                        mMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // With mTotalPages 3 and the list on page 3, the counter becomes
                                // 4, exceeds 3, is set back to 3, and the list is marked as having
                                // no more. From page 2 it becomes 3, and loadData(false) fetches
                                // it.
                                mCurrentPageNo++;
                                if (mCurrentPageNo > mTotalPages) {
                                    mCurrentPageNo = mTotalPages;
                                    mMemberRv.setNoMore(true);
                                } else {
                                    loadData(false);
                                }
                            }
                        });
                    } else {
                        mMemberRv.loadMoreComplete();
                        // A refresh or a search replaces all rows and clears both flags, while a
                        // load-more appends the page.
                        if (mIsRefreshed) {
                            mStudentMemberListAdapter.resetData(memberDatas);
                            mIsRefreshed = false;
                            if (mIsSearchAction) {
                                mIsSearchAction = false;
                            }
                        } else {
                            mStudentMemberListAdapter.addAll(memberDatas);
                        }
                        mStudentMemberListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                // Any error while reading the reply is printed, and the list is left as it was.
                ex.printStackTrace();
            }
        }
    }

}
