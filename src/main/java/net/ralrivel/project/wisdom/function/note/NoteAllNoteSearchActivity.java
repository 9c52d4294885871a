/*
 * Searches shared study notes by the text in the search box and shows the results in a paged list,
 * where each note can be deleted or opened. Pressing Enter calls getSameData(false) for page 1,
 * and scrolling to the end calls getSameData(true) for the next page. Both post to the same list
 * endpoint and reply through mHandler, which uses the isLoadMore field to either replace the list
 * and record pageCount or append a page. showPageNumber, pageCount and isLoadMore are shared by
 * the request builder, the load-more listener, the handler and onLoadMoreFailed. A confirmed
 * delete posts a removal, and on success the search runs again from page 1.
 */
package net.ralrivel.project.wisdom.function.note;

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
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteAllNoteListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 所有笔记-搜索
 */
public class NoteAllNoteSearchActivity extends SubFragmentActivity {

    private EditText mNoteSearch;
    private XRecyclerView mNoteSearchResultList;
    private LinearLayout mNodataView;
    private NoteAllNoteListAdapter mAdapter;
    /**
     * Records whether the pending list request is a load-more, so the handler knows whether to
     * append the notes or replace them and read the total page count.
     */
    private boolean isLoadMore = false;
    /**
     * The 1-based page currently shown. It is raised before a load-more request and lowered again
     * by onLoadMoreFailed if that request fails.
     */
    private int showPageNumber = 1;
    /**
     * Total pages reported by the last first-page reply. It stays 0 until a search succeeds.
     */
    private int pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_all_note_search);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.note_search_title));
        initView();
        // Runs after initView, whose mNoteSearchResultList it uses, and before initOnClick, which
        // registers a listener on the mAdapter created here.
        initAdapterAndRc();
        initOnClick();
    }

    private void initView() {
        mNoteSearch = (EditText) this.findViewById(R.id.et_note_all_note_search);
        mNoteSearchResultList = (XRecyclerView) this.findViewById(R.id.rc_note_all_note_search);
        mNodataView = (LinearLayout) this.findViewById(R.id.et_note_all_note_no_data);
    }

    private void initAdapterAndRc() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mNoteSearchResultList.setLayoutManager(mLayoutManager);
        // With pull-to-refresh off, page 1 is requested only by the Enter key or after a delete.
        mNoteSearchResultList.setPullRefreshEnabled(false);
        mNoteSearchResultList.setLoadingMoreEnabled(true);
        mNoteSearchResultList.setLoadingMoreProgressStyle(22);
        //笔记适配器
        mAdapter = new NoteAllNoteListAdapter(NoteAllNoteSearchActivity.this);
        mNoteSearchResultList.setAdapter(mAdapter);
    }

    private void initOnClick() {
        //搜索按钮监听
        mNoteSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an Enter press starts a search, so one press sends one
                // request. The soft keyboard is hidden first. Returning false still lets the
                // EditText handle the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent
                        .ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) NoteAllNoteSearchActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    getSameData(false);
                }
                return false;
            }
        });
        //加载更多
        mNoteSearchResultList.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging stops once showPageNumber has reached pageCount. Before any search
                // pageCount is 0, so the first load-more gives 1 >= 0 and just marks the list as
                // finished.
                if (showPageNumber >= pageCount) {
                    showPageNumber = pageCount;
                    mNoteSearchResultList.setNoMore(true);
                } else {
                    getSameData(true);
                }
            }
        });
        //笔记item点击
        mAdapter.setAllNoteClickInterface(new NoteAllNoteListAdapter.AllNoteOnClickListener() {
            @Override
            public void noteAdapterDeleteNote(String noteId) {
                showDeleteDialog(noteId);
            }

            @Override
            public void noteAdapterItemClick(String noteId, String classRoomId) {
                // Only the note id is passed to the detail screen.
                Intent intent = new Intent(NoteAllNoteSearchActivity.this, NoteNoteDetailActivity.class);
                intent.putExtra("noteId", noteId);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds and sends the list request. For a load-more it advances showPageNumber and asks for
     * that page with pageSize 10. Otherwise it restarts at page 1, clears the list's no-more state
     * and sends no pageSize. Either way the current search text goes as content, and the mode is
     * stored in the field for the handler. Example: if the first search reports 3 pages, two
     * load-mores ask for pages 2 and 3, and a third finds 3 >= 3 and marks the list finished.
     */
    private void getSameData(boolean isLoadMore) {
        // mHandler closes this dialog when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> textParams = new HashMap<String, String>();
        if (isLoadMore) {
            showPageNumber = showPageNumber + 1;
            textParams.put("pageSize", String.valueOf(10));
            textParams.put("pageNo", String.valueOf(showPageNumber));
            textParams.put("content", mNoteSearch.getText().toString());
            this.isLoadMore = true;
        } else {
            showPageNumber = 1;
            mNoteSearchResultList.setNoMore(false);
            textParams.put("pageNo", String.valueOf(showPageNumber));
            textParams.put("content", mNoteSearch.getText().toString());
            this.isLoadMore = false;
        }
        // Vars.STUDYNOTE_LISTSHARED_REQUEST is the code the handler switches on to recognize this reply.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTSHARED_URI, "1.0", textParams, mHandler, Vars.STUDYNOTE_LISTSHARED_REQUEST,
                StudyNoteListEntity.class);
    }

    /**
     * Receives replies from WisdomHttpUtil. arg2 of 0 takes the success path and arg1 is the
     * request code. obj is the parsed entity on success and is shown as toast text otherwise. An
     * exception while handling is treated like a failure. The loading dialog is cancelled after
     * the try block, so it closes on both paths.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.STUDYNOTE_LISTSHARED_REQUEST:
                            StudyNoteListEntity mResponseModel = (StudyNoteListEntity) msg.obj;
                            // A null note list hides the list and shows the empty view, for a
                            // first page and for a load-more alike.
                            if (mResponseModel.getStudyNotes() == null) {
                                mNodataView.setVisibility(View.VISIBLE);
                                mNoteSearchResultList.setVisibility(View.GONE);
                            } else {
                                mNodataView.setVisibility(View.GONE);
                                mNoteSearchResultList.setVisibility(View.VISIBLE);
                                if (isLoadMore) {
                                    mAdapter.addAll(mResponseModel.getStudyNotes());
                                    mAdapter.notifyDataSetChanged();
                                    mNoteSearchResultList.loadMoreComplete();
                                } else {
                                    // Only a first-page reply sets pageCount, which then limits
                                    // the load-more listener.
                                    pageCount = mResponseModel.getTotalPages();
                                    mAdapter.resetData(mResponseModel.getStudyNotes());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        // After a delete succeeds, the search runs again from page 1, so the list
                        // no longer holds the removed note.
                        case Vars.STUDYNOTE_REMOVE_REQUEST:
                            getSameData(false);
                            break;
                        default:
                            break;
                    }

                } else {
                    onLoadMoreFailed(msg.arg1);
                    Toast.makeText(NoteAllNoteSearchActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onLoadMoreFailed(msg.arg1);
                Toast.makeText(NoteAllNoteSearchActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    /**
     * Undoes the page increment of a failed load-more and ends the list's loading state, so the
     * next load-more asks for the same page again. Example: on page 2, a load-more raises
     * showPageNumber to 3, and if it fails the value drops back to 2. Failures of other requests,
     * or of a first-page search, change nothing here.
     */
    private void onLoadMoreFailed(int what) {
        if (what == Vars.STUDYNOTE_LISTSHARED_REQUEST && isLoadMore) {
            showPageNumber = showPageNumber - 1;
            mNoteSearchResultList.loadMoreComplete();
        }
    }

    /**
     * Asks for confirmation before deleting the note. The first listener only dismisses. The
     * second shows the loading dialog, posts the removal under Vars.STUDYNOTE_REMOVE_REQUEST so
     * that mHandler re-runs the search on success, and then dismisses.
     */
    private void showDeleteDialog(final String id) {
        final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this, getResources()
                .getString(R.string.note_dialog_content), "取消", "确定");
        newConfirmAlertDialog.setConfirmButtonTextColor(R.color.gray);
        newConfirmAlertDialog.setConfirmButtonBackground(R.drawable.btn_white_normal_shape);
        newConfirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
        newConfirmAlertDialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        newConfirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newConfirmAlertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteSearchActivity.this);
                Map<String, String> textParams = new HashMap<String, String>();
                textParams.put("noteId", id);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_REMOVE_URI, "1.0", textParams, mHandler, Vars.STUDYNOTE_REMOVE_REQUEST,
                        CommonEntity.class);

                newConfirmAlertDialog.dismiss();
            }
        });
    }
}
