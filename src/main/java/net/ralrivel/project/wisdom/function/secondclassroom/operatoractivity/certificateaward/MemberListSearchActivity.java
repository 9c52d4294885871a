/*
 * Lets the user search members by keyword within the user ids handed over by the calling screen,
 * page through the results ten at a time, tick some of them, and return the ticked entries to the
 * caller. A search action on the keyboard calls loadData(true), which starts again at page one,
 * and scrolling to the bottom calls loadData(false) for the next page. Each request is sent
 * asynchronously and its reply comes back through mHandler to userCertificateUserlist, which
 * either replaces or appends the adapter's data according to mIsRefreshed. Tapping the finish
 * layout puts the checked entries into the result intent under "list".
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.app.Activity;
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
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListNewAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class MemberListSearchActivity extends SubFragmentActivity {
    
    private SearchEditText  mSearchEt;
    
    private XRecyclerView mMemberListSearchRv;
    
    /**
     * Page number sent as pageNo: it starts at 1, a new search sets it back to 1, onLoadMore
     * raises it, and a failed next-page request lowers it again.
     */
    private int mCurrentPageNo = 1;
    
    private TextView mNoDataTv;
    
    private RelativeLayout mFinishLayout;
    
    /**
     * Comma-joined ids, rebuilt from the "userIdData" extra on every request.
     */
    private String mUserIds;
    
    /**
     * Tells the reply handler whether the request in flight was a new search (replace the list) or
     * a next page (append to it); it is cleared after a replace.
     */
    private boolean mIsRefreshed;

    /**
     * Keyword from the last search action; later pages reuse it unchanged so they stay within the
     * same search.
     */
    private String mKeyWord;

    private RelativeLayout mFinishRl;

    /**
     * Total page count from the latest successful reply, used by onLoadMore as the upper bound.
     */
    private int mTotalPages;

    private String mActivityId;

    /**
     * Entries collected when finish is tapped and sent back as the "list" extra.
     */
    private ArrayList<CertificateUserListEntity> mSelectedUserList;

    /**
     * Created on the first non-empty reply and reused for later replies.
     */
    private MemberListNewAdapter mMemberListSearchAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist_search);
        //控制显示返回和更多
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        //设置标题
        setHeaderTitle(String.format(getString(R.string.member_list_title)));
        initView();
        initData();
    }
    
    public void initView() {
        // The activity id read here is sent with every request in loadData.
        mActivityId = getIntent().getStringExtra("activityId");
        mSearchEt = (SearchEditText) findViewById(R.id.et_member_search_list_search_box);
        mMemberListSearchRv = (XRecyclerView) findViewById(R.id.rv_member_search_list);
        mMemberListSearchRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off because a new search only starts from the keyboard search action.
        mMemberListSearchRv.setPullRefreshEnabled(false);
        //设置成员列表上拉加载更多
        mMemberListSearchRv.setLoadingMoreEnabled(true);
        mMemberListSearchRv.setLoadingMoreProgressStyle(22);
        mFinishRl = (RelativeLayout) findViewById(R.id.rl_member_search_list_finish1); 
        mNoDataTv = (TextView) findViewById(R.id.tv_certificate_member_search_no_data);
        mFinishLayout = (RelativeLayout) findViewById(R.id.rl_certificate_member_search);
        // Until the first result arrives, the finish bar is hidden and the no-data text is kept
        // out of sight.
        mFinishLayout.setVisibility(View.GONE);
        mMemberListSearchRv.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.INVISIBLE);
        
    }
    
    public void initData() {
        // Only the search listener is registered here; no request goes out until the user
        // searches.
        mSelectedUserList = new ArrayList<CertificateUserListEntity>();
        //设置搜索框的搜索动作
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a request; any other editor action returns
                // false, so the widget's default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    mKeyWord = mSearchEt.getText().toString();

                    //请求人员名单
                    loadData(true);
                    return true;
                } else {
                    return false;
                }
            }

        });

    }

    public void loadData(boolean  isRefreshed) {
        mIsRefreshed = isRefreshed;
        // A refresh clears the no-more state so that load-more works again for the new keyword.
        // For example, after paging to page 3 of one keyword, searching another keyword requests
        // pageNo 1.
        if (mIsRefreshed) {

            mCurrentPageNo = 1;
            //重置上拉加载完毕状态
            mMemberListSearchRv.setNoMore(false);
        }
        //将前一个页面查询到的人员列表用逗号分割
        mUserIds = sqlIn((List<String>)getIntent().getSerializableExtra("userIdData"));
        // A null or empty id list becomes an empty userIds value through sqlIn.
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", mActivityId);
        map.put("searchValue", mKeyWord);
        map.put("userIds", mUserIds);
        map.put("pageNo", String.valueOf(mCurrentPageNo));
        map.put("pageSize", String.valueOf(10));
        // The dialog shown here is dismissed in handleMessage when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST tags the reply and must match the case in handleMessage, or the response is
        // dropped.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, "1.0", map,
                this.mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, UsercerTificateUserListEntity.class);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before the tag is checked, so any message to this handler
            // closes it.
            LoadingProgressDialog.cancelLoadingDialog();

            switch (msg.arg1) {

            case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                userCertificateUserlist(msg);
                break;

            }
        }

    };

    private void userCertificateUserlist(Message msg) {
        // A nonzero arg2 marks a failure, with obj carrying the message text. For a next-page
        // request this undoes onLoadMore's increment so the next attempt asks for the same page:
        // page 2 is raised to 3, the request fails, and it goes back to 2.
        if (msg.arg2 != 0) {
            String message = (String)msg.obj;
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
            mMemberListSearchRv.loadMoreComplete();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else { 
            List<CertificateUserListEntity> certificateUserListData;
            try { 
                UsercerTificateUserListEntity usercerTificateUserListEntity =
                        (UsercerTificateUserListEntity)msg.obj;
                // A null entity leaves every view as it was.
                if (usercerTificateUserListEntity == null) {
                    return;
                }
                certificateUserListData = usercerTificateUserListEntity.getPaginateData();
                // An empty page, whether from a new search or a next page, shows the no-data text,
                // hides the list and the finish bar, and returns before the page total and the
                // listeners are set.
                if (certificateUserListData == null || certificateUserListData.isEmpty()) {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mMemberListSearchRv.setVisibility(View.INVISIBLE);
                    mFinishLayout.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    mNoDataTv.setVisibility(View.INVISIBLE);
                    mMemberListSearchRv.setVisibility(View.VISIBLE);
                    mFinishLayout.setVisibility(View.VISIBLE);
                }
               //总页数
                mTotalPages = usercerTificateUserListEntity.getTotalPages();
                // The first non-empty reply creates the adapter; later replies replace its data on
                // a refresh or append it for a next page.
                if (mMemberListSearchAdapter == null) {
                    mMemberListSearchAdapter = new MemberListNewAdapter(this, certificateUserListData);
                    mMemberListSearchRv.setAdapter(mMemberListSearchAdapter);

                } else {
                    mMemberListSearchRv.loadMoreComplete();
                    if (mIsRefreshed) {
                        mMemberListSearchAdapter.resetData(certificateUserListData);
                        mIsRefreshed = false;
                        mMemberListSearchAdapter.notifyDataSetChanged();
                    } else {
                        mMemberListSearchAdapter.addAll(certificateUserListData);
                        mMemberListSearchAdapter.notifyDataSetChanged();
                    }
                }
                // The listener is attached again after every successful reply and reads
                // mTotalPages when it is called. With 3 pages, on page 3 the increment gives 4,
                // which is set back to 3 and marks no-more without sending a request.
                mMemberListSearchRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                   
                    @Override
                    public void onLoadMore() {
                        mCurrentPageNo++;
                        if (mCurrentPageNo > mTotalPages) {
                            mCurrentPageNo = mTotalPages;
                            mMemberListSearchRv.setNoMore(true);
                        } else {
                            loadData(false);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Attached after every successful reply. The click copies the adapter entries whose
            // isChecked is true into mSelectedUserList, puts that list on the intent that started
            // this activity, and returns RESULT_OK.
            mFinishRl.setOnClickListener(new View.OnClickListener() {
            
                @Override
                public void onClick(View v) {
                    try {
                        List<CertificateUserListEntity> certificateUserListData = mMemberListSearchAdapter.getData();
                        if (certificateUserListData == null || certificateUserListData.isEmpty()) {
                            return;
                        }
                                            
                            for (CertificateUserListEntity entity : certificateUserListData) {
                                if(entity.isChecked()) {
                                    mSelectedUserList.add(entity);
                                }
                            }

                            
                            Intent intent = getIntent();
                            intent.putExtra("list", mSelectedUserList);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                }
            });
        }
    }
    
    
    /**
     * Joins the strings in order with commas and no spaces: ["a","b","c"] gives "a,b,c", and a
     * null or empty list gives an empty string.
     */
    public String sqlIn(List<String> list){  
        StringBuilder ids = new StringBuilder();
        if(null != list && list.size() > 0){      
            int size = list.size();  
            for(int i = 0; i < size; i++){           
                ids.append(list.get(i));  
                if( i < size - 1){  
                    ids.append(",");
                }  
            }  
        }  
           
        return ids.toString();  
    }
}
