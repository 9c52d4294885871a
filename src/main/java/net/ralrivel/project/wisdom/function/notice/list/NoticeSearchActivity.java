/*
 * Lets the user search pushed notices by keyword, switching between a per-user search history
 * panel and a paged result list. A search, started from the keyboard's search action or the search
 * button, stores the keyword at the head of the history kept in preferences under the current
 * username, resets paging and calls searchData. searchData posts the request, and the reply
 * arrives on handler, which fills the result list and, on the first non-empty reply, creates the
 * adapter with its pull-to-refresh and load-more listeners. mPageNo and mTotalPages are shared by
 * the search triggers, the handler and those listeners: -1 marks a fresh search, and each
 * non-empty reply overwrites both with the server's values. Any edit of the search text hides the
 * results and shows the history panel again.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticePageDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSearchHistoryListAdapter;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSearchListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.layoutmanager.CustomLinearLayoutManager;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 功能：消息推送-搜索界面
 */
public class NoticeSearchActivity extends SubFragmentActivity implements View.OnClickListener {
    private ImageButton backBtn;
    /**
     * Source of the keyword for both search triggers; its text watcher also switches the screen
     * back to history on every edit.
     */
    private EditText searchEditText;
    private ImageButton searchBtn;
    private ImageButton deleteBtn;

    /**
     * Container of the history list; it is shown or hidden opposite to dataParent, and
     * noHistoryData takes its place when the history is empty.
     */
    private LinearLayout historyParent;
    private RecyclerView historyReceivedRecyclerView;
    private NoticeSearchHistoryListAdapter historyListAdapter;
    private TextView noHistoryData;
    private Button clearHistoryBtn;

    /**
     * Container of the result list; it becomes visible only after a successful search reply.
     */
    private LinearLayout dataParent;
    private XRecyclerView mSearchRv;
    private TextView noData;
    private NoticeSearchListAdapter noticeSearchListAdapter;

    private int pullState = 0;

    private static int PULL_DOWN = 0x0000001;

    private static int PULL_UP = 0x0000002;

    // 默认加载第0页，每页10条数据
    private int mPageNo = -1;
    /**
     * Sent as pageSize on every request; it is not changed anywhere in this class.
     */
    private int mPageSize = 10;
    /**
     * Total page count from the last non-empty reply; -1 until one arrives, and reset to -1 by
     * every fresh search or pull-to-refresh.
     */
    private int mTotalPages = -1;
    /**
     * Keyword of the current search; refresh and load-more reuse it, so later edits of the text
     * box do not change them until a new search is started.
     */
    private String mKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, getLayoutInflater().inflate(R.layout.activity_notice_search, null));
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.notice_search_back_btn);
        backBtn.setOnClickListener(this);

        searchBtn = (ImageButton) findViewById(R.id.notice_search_search_btn);
        searchBtn.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.notice_search_editText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action returns false so the
                // keyboard's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new ArrayList<String>();
                    mKeyWord = v.getText().toString();
                    // An empty keyword shows a prompt and returns false without saving history or
                    // sending a request.
                    if (StringUtil.isEmpty(mKeyWord)) {
                        Toast.makeText(NoticeSearchActivity.this, "请输入搜索关键字！", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    // The keyword is saved before the request, so it enters the history even if
                    // the search fails.
                    saveHistoryData();
                    // Resetting both counters makes the reply count as a first page, so the
                    // adapter's data is replaced rather than appended.
                    mPageNo = -1;
                    mTotalPages = -1;
                    searchData();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including clearing it with the delete button or filling it from
                // a history item, hides the results; initHistory then decides whether the history
                // list or the empty-history text is shown.
                historyParent.setVisibility(View.VISIBLE);
                dataParent.setVisibility(View.GONE);
                initHistory();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deleteBtn = (ImageButton) findViewById(R.id.notice_search_delete);
        deleteBtn.setOnClickListener(this);

        historyParent = (LinearLayout) findViewById(R.id.notice_search_history_parent);
        historyReceivedRecyclerView = (RecyclerView) findViewById(R.id.notice_search_history_recyclerView);
        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        historyReceivedRecyclerView.setLayoutManager(layoutManager1);
        dataParent = (LinearLayout) findViewById(R.id.notice_search_data_parent);
        mSearchRv = (XRecyclerView) findViewById(R.id.notice_search_rv);
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are enabled here, but their listeners are attached only
        // when the first non-empty reply creates the adapter.
        mSearchRv.setPullRefreshEnabled(true);
        mSearchRv.setLoadingMoreEnabled(true);
        mSearchRv.setLoadingMoreProgressStyle(22);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noData = (TextView) findViewById(R.id.notice_search_no_data);
        noHistoryData = (TextView) findViewById(R.id.notice_search_no_history_data);
        clearHistoryBtn = (Button) findViewById(R.id.notice_search_clear_history_btn);
        clearHistoryBtn.setOnClickListener(this);


        // Shows the stored history as soon as the screen opens.
        initHistory();
    }

    /**
     * Shows the loading dialog and posts one page request; the dialog is closed by handler when
     * the reply arrives, whether it succeeded or failed.
     */
    private void searchData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("pageSize", String.valueOf(mPageSize));
        // The page requested is one past the last page received: a fresh search has mPageNo -1 and
        // so sends "0"; after a reply reporting page 0, load-more sends "1".
        params.put("pageNo", String.valueOf(mPageNo + 1));
        params.put("keyWord", mKeyWord);
        // Vars.NOTICE_SEARCH_REQUEST comes back in msg.arg1 and selects the matching case in the handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_LIST_URI, "2.0", params, handler, Vars.NOTICE_SEARCH_REQUEST, NoticePageDataEntity.class);
    }

    /**
     * Receives the reply to searchData on the main thread; msg.arg2 other than 0 marks a failure
     * with the error text in msg.obj, otherwise msg.obj holds the NoticePageDataEntity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SEARCH_REQUEST:
                    // Both the refresh and load-more indicators are stopped for every reply,
                    // because either gesture may have started the request.
                    mSearchRv.refreshComplete();
                    mSearchRv.loadMoreComplete();
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        // On failure, the history panel is shown again only if no results are
                        // currently displayed, so a failed load-more keeps the list already shown.
                        if (dataParent.getVisibility() != View.VISIBLE) {
                            initHistory();
                        }
                        Toast.makeText(NoticeSearchActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // A successful reply always switches to the result area, even when it
                            // turns out to be empty.
                            dataParent.setVisibility(View.VISIBLE);
                            noHistoryData.setVisibility(View.GONE);
                            historyParent.setVisibility(View.GONE);

                            NoticePageDataEntity returnEntity = (NoticePageDataEntity) msg.obj;
                            if (null == returnEntity) {
                                // An empty reply marks the end of the list once a page has been
                                // shown (mPageNo 0 or more); otherwise the empty-result text
                                // replaces the list.
                                if (mPageNo >= 0) {
                                    mSearchRv.setNoMore(true);
                                } else {
                                    mSearchRv.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            List<NoticeEntity> mDataList = returnEntity.getPaginateData();
                            if (null == mDataList || mDataList.isEmpty()) {
                                if (mPageNo >= 0) {
                                    mSearchRv.setNoMore(true);
                                } else {
                                    mSearchRv.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            // Restores the list in case an earlier empty result had replaced it
                            // with the no-data text.
                            mSearchRv.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // The adapter and both listeners are created once, on the first
                            // non-empty reply; later replies only change its data.
                            if (null == noticeSearchListAdapter) {
                                noticeSearchListAdapter = new NoticeSearchListAdapter(NoticeSearchActivity.this, mSearchRv, mDataList);
                                mSearchRv.setAdapter(noticeSearchListAdapter);
                                mSearchRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        // Refresh restarts from the first page with the same
                                        // mKeyWord.
                                        mPageNo = -1;
                                        mTotalPages = -1;
                                        searchData();
                                    }
                                });
                                mSearchRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {

                                    @Override
                                    public void onLoadMore() {
                                        // Stops paging once the last page number has reached the
                                        // total, e.g. mPageNo 3 with mTotalPages 3; while
                                        // mTotalPages is still -1 or 0 the check is skipped and
                                        // another request is sent.
                                        if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                            mPageNo = mTotalPages;
                                            mSearchRv.setNoMore(true);
                                            return;
                                        }
                                        searchData();
                                    }


                                });
                            } else {
                                // mPageNo still holds the value from before this reply here, so -1
                                // means a fresh search or refresh and the list is replaced;
                                // otherwise the page is appended.
                                if (mPageNo < 0) {
                                    noticeSearchListAdapter.resetData(mDataList);
                                    noticeSearchListAdapter.notifyDataSetChanged();
                                } else {
                                    noticeSearchListAdapter.getDatas().addAll(mDataList);
                                    noticeSearchListAdapter.notifyDataSetChanged();
                                }
                            }

                            // Updated only after the adapter has been filled, because the branch
                            // above depends on the previous value.
                            mPageNo = returnEntity.getPageNo();
                            mTotalPages = returnEntity.getTotalPages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    };


    /**
     * Reads the current user's history and shows at most its first three entries; an empty or
     * missing list shows the no-history text instead, and every path hides the result area.
     */
    private void initHistory() {
        List<String> list = preference.getStringList(userManager.getCurrentUser().getUsername(), (List<String>) new ArrayList<String>());
        if (null == list || list.isEmpty()) {
            noHistoryData.setVisibility(View.VISIBLE);
            historyParent.setVisibility(View.GONE);
            dataParent.setVisibility(View.GONE);
            return;
        }
        noHistoryData.setVisibility(View.GONE);
        historyParent.setVisibility(View.VISIBLE);
        dataParent.setVisibility(View.GONE);
        List<String> temp = list;
        // Only the display is cut to three entries; the stored list keeps all of them.
        if (list.size() > 3) {
            temp = list.subList(0, 3);
        }
        historyListAdapter = new NoticeSearchHistoryListAdapter(NoticeSearchActivity.this, temp, new NoticeSearchHistoryListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(String content) {
                // Tapping an entry only fills the text box, placing the cursor at its end; no
                // search is started, and the text change shows the history panel again.
                searchEditText.setText(content);
                searchEditText.setSelection(content.length());
            }
        });
        historyReceivedRecyclerView.setAdapter(historyListAdapter);
    }

    /**
     * Keeps the history most recent first without duplicates, e.g. [a, b, c] with keyword b
     * becomes [b, a, c], and keyword d becomes [d, a, b, c]; the stored list is never trimmed.
     */
    private void saveHistoryData() {
        String username = userManager.getCurrentUser().getUsername();
        List<String> list = preference.getStringList(username, (List<String>) new ArrayList<String>());

        if (null == list || list.isEmpty()) {
            List<String> temp = new ArrayList<String>();
            temp.add(mKeyWord);
            preference.save(username, temp);
        } else {
            if (list.contains(mKeyWord)) {
                list.remove(mKeyWord);
            }
            list.add(0, mKeyWord);
            preference.save(username, list);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //返回按钮点击事件
            case R.id.notice_search_back_btn:
                finish();
                break;
            case R.id.notice_search_search_btn:
                mKeyWord = searchEditText.getText().toString();
                // Unlike the keyboard search action, an empty keyword here is ignored without any
                // prompt.
                if (StringUtil.isNotEmpty(mKeyWord)) {
                    saveHistoryData();
                    mPageNo = -1;
                    mTotalPages = -1;
                    searchData();
                }
                break;
            case R.id.notice_search_delete:
                // Clearing the text fires the text watcher, which switches the screen back to the
                // history panel.
                searchEditText.setText("");
                break;
            case R.id.notice_search_clear_history_btn:
                String username = userManager.getCurrentUser().getUsername();
                // Stores an empty list rather than removing the key, so initHistory later sees an
                // empty list and shows the no-history text.
                preference.save(username, new ArrayList<String>());
                noHistoryData.setVisibility(View.VISIBLE);
                historyParent.setVisibility(View.GONE);
                dataParent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceMediaPlayer.releasePausedMediaResources(this);
    }
}
