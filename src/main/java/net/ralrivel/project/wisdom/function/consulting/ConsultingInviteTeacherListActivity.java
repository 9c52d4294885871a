/*
 * Lists teachers who can be invited to a consulting question, fetched ten per page and filtered by
 * an optional search term. getTeacherListData posts the request, and mHandler receives the reply
 * on the main thread. The reply either replaces the stored entity for a first page or appends to
 * its list for later pages, with mShowPagerNumber and mIsAddMore shared between the two. Search,
 * load-more and item-click listeners are set only when the launching intent carries a quizId,
 * which is then forwarded to the teacher detail screen.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingInviteTeacherEntity;
import net.ralrivel.project.wisdom.entity.ConsultingInviteTeacherInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.adapter.ConsultingInviteTeacherAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ConsultingInviteTeacherListActivity extends SubFragmentActivity{
    /**
     * Page last requested, counted from 1; it moves ahead before a load-more request and moves
     * back if that request fails.
     */
    private int mShowPagerNumber = 1;
    /**
     * Set by getTeacherListData so mHandler knows whether the response is an extra page to append
     * or a fresh first page to replace the list with.
     */
    private boolean mIsAddMore = false;
    /**
     * Search term sent as searchValue; it stays empty until the user submits a non-empty search,
     * and it is reused for every later page.
     */
    private String mSearchData = "";
    /**
     * Response to the last first-page request; its list grows as later pages arrive, while its
     * total page count stays as first returned.
     */
    private ConsultingInviteTeacherEntity mTeacherEntity;
    private LinearLayout mNoData;
    private EditText mSearchTeacher;
    private XRecyclerView mRc;
    private ConsultingInviteTeacherAdapter mAdapter;

    @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_consulting_invite_teacher_list);
                setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE,
                View.GONE);
                setHeaderTitle(getResources().getString(R.string.consulting_invite_teacher_title));
                initView();
                getTeacherListData(false);
            }
    public void initView(){
      mNoData= (LinearLayout) findViewById(R.id.ll_activity_consulting_invite_teacher_no_data);
        mSearchTeacher= (EditText) findViewById(R.id.et_activity_consulting_invite_teacher_search);
        mRc = (XRecyclerView) findViewById(R.id.rc_activity_consulting_invite_teacher_list);
        mRc.setLayoutManager(new LinearLayoutManager(this));
        // Only loading at the bottom is used; a new search, not pull-to-refresh, restarts the
        // list.
        mRc.setPullRefreshEnabled(false);
        mRc.setLoadingMoreEnabled(true);
        mRc.setLoadingMoreProgressStyle(22);
        mAdapter=new ConsultingInviteTeacherAdapter(this);

        mRc.setAdapter(mAdapter);
        // Without a quizId no listeners are set, so only the first page shows and it cannot be
        // searched, extended or tapped.
        if(getIntent().getStringExtra("quizId")!=null){
             initOnClick(getIntent().getStringExtra("quizId"));

        }
    }
    /**
     * Builds the request for the first page (isMore false) or the next page (isMore true), using
     * the current search term and a page size of 10; the loading dialog stays open until mHandler
     * cancels it.
     */
    private void getTeacherListData( boolean isMore ){
        LoadingProgressDialog.showLoadingProgressDialog(this );
        Map<String, String> params = new HashMap<String, String>();
        if(isMore){
            mShowPagerNumber++;
            params.put("pageNo", String.valueOf(mShowPagerNumber));
            params.put("pageSize", String.valueOf(10));
            params.put("searchValue",mSearchData);
            mIsAddMore = true;

        }else{
            mShowPagerNumber = 1;
            params.put("pageNo",String.valueOf(mShowPagerNumber));
            params.put("pageSize",String.valueOf(10));
            params.put("searchValue",mSearchData);
            mIsAddMore = false;
            // A new first page may follow an earlier end-of-list state, so loading more is enabled
            // again.
            mRc.setNoMore(false);
        }
        // Vars.CAREER_QUIZ_LIST_CAREER_TEACHER_REQUEST identifies the teacher list response in mHandler
        WisdomHttpUtil.sendAsyncPostRequest( Urls.CAREER_QUIZ_LIST_CAREER_TEACHER_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_LIST_CAREER_TEACHER_REQUEST,ConsultingInviteTeacherEntity.class );
    }
    private void initData(ConsultingInviteTeacherEntity mData){
         // Gives the adapter the whole accumulated list, not only the newest page.
         mAdapter.setData(mData.getPaginateData());
    }
     private  void initOnClick( final String quizId){
        mAdapter.setmOnItemClickListener(new ConsultingInviteTeacherAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                Intent intent=new Intent(ConsultingInviteTeacherListActivity.this,ConsultingTeacherDetailActivity.class);
                // postion indexes the accumulated list in mTeacherEntity, which is the same list
                // given to the adapter.
                intent.putExtra("teacherId", mTeacherEntity.getPaginateData().get(postion).getId());
                intent.putExtra("quizId",quizId);
                startActivity(intent);
            }
        });
         mSearchTeacher.setOnKeyListener(new View.OnKeyListener() {
             @Override
             public boolean onKey(View view, int i, KeyEvent keyEvent) {
                 // Handles only the key-down event, so one Enter press triggers one search.
                 if(  i== KeyEvent.KEYCODE_ENTER &&  keyEvent.getAction() == KeyEvent.ACTION_DOWN ){
                     mSearchData=mSearchTeacher.getText().toString();
                     if(!mSearchData.isEmpty()){
                         // A search always restarts at page 1, so results for the earlier term are
                         // replaced rather than extended.
                         getTeacherListData(false);
                         InputMethodManager imm = (InputMethodManager) ConsultingInviteTeacherListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                         imm.hideSoftInputFromWindow(ConsultingInviteTeacherListActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                     }else{
                         Toast.makeText(ConsultingInviteTeacherListActivity.this,
                                 ConsultingInviteTeacherListActivity.this.getResources().getString(R.string.consulting_invite_teacher_search_toast),
                                 Toast.LENGTH_SHORT).show();
                     }

                 }
                 // Returning false leaves the key event to the EditText's normal handling.
                 return false;
             }
         });
        mRc.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops once the last page is loaded: with 3 total pages and page 3 shown, no
                // request is sent and the list shows its end state, while page 2 would lead to a
                // request for page 3.
                if (mShowPagerNumber >= mTeacherEntity.getTotalPages()) {
                    mShowPagerNumber = mTeacherEntity.getTotalPages();
                    mRc.setNoMore(true);
                        } else {
                     // Ends the current loading-more state before the next page is requested.
                     mRc.loadMoreComplete();
                    getTeacherListData(true);

                        }
            }

        });
    }
     private Handler mHandler=new Handler(){
              @Override
              public void handleMessage(Message msg) {
                super.handleMessage(msg);
                  try {
                      // arg2 == 0 means the request succeeded
                      if (msg.arg2 == 0) {
                          switch (msg.arg1) {
                              case Vars.CAREER_QUIZ_LIST_CAREER_TEACHER_REQUEST:
                                  if (mIsAddMore) {
                                      ConsultingInviteTeacherEntity entity = (ConsultingInviteTeacherEntity) msg.obj;
                                      List<ConsultingInviteTeacherInfoEntity> list = entity.getPaginateData();
                                      // Appends to the stored entity's list so positions used by
                                      // the item-click listener keep matching the adapter.
                                      mTeacherEntity.getPaginateData().addAll(list);
                                      initData(mTeacherEntity);
                                  } else {
                                          mTeacherEntity = (ConsultingInviteTeacherEntity) msg.obj;
                                      // A null or empty first page swaps the list for the no-data
                                      // view.
                                      if (mTeacherEntity.getPaginateData() == null || mTeacherEntity.getPaginateData().size() <= 0) {
                                          mNoData.setVisibility(View.VISIBLE);
                                          mRc.setVisibility(View.GONE);

                                      } else {
                                          mNoData.setVisibility(View.GONE);
                                          mRc.setVisibility(View.VISIBLE);
                                          initData(mTeacherEntity);
                                      }

                                  }

                                  break;

                              default:
                                  break;
                          }
                      } else {
                                    // A failed extra page undoes the increment; for example, a
                                    // failure on page 2 sets the counter back to 1, so the next
                                    // load-more asks for page 2 again.
                                    if (msg.arg1 == Vars.CAREER_QUIZ_LIST_CAREER_TEACHER_REQUEST && mIsAddMore) {
                                        mShowPagerNumber--;
                                    }
                                    Toast.makeText(ConsultingInviteTeacherListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                      }
                  }catch (Exception e){
                      // Any exception while handling the reply ends here, and msg.obj is shown as
                      // text.
                      e.printStackTrace();
                      Toast.makeText(ConsultingInviteTeacherListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();

                  }
                  // Reached after success, failure and exception alike, so the dialog opened by
                  // getTeacherListData is closed in each case.
                  LoadingProgressDialog.cancelLoadingDialog();


             }
         };


}
