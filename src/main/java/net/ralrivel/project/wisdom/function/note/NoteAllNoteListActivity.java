/*
 * Shows a paged list of study notes for one course context and lets the user switch between their
 * own notes and shared notes. onStart resets the paging state and calls initData, which picks a
 * loader by mCurrentIndex. That loader posts an async request, and its reply lands in mHandler,
 * which fills or extends the adapter, swaps in the empty view and records the page and total.
 * Load-more, the type popup and delete confirmation all feed back through that same handler and
 * the shared mPageNo and mTotalPages. The new-note button opens the editor with the course ids
 * taken from the incoming intent.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.entity.StudyNoteListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteAllNoteListAdapter;
import net.ralrivel.project.wisdom.function.note.common.ListStringPopupWindow;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学习笔记列表界面
 */

public class NoteAllNoteListActivity extends SubFragmentActivity {
    /**
     * isLoadMore, showPageNumber and isAll are set only by getNoteMyListData, getNoteAllListData
     * and getNoteListData. The list on screen pages by mPageNo and mTotalPages instead.
     */
    private boolean isLoadMore = false;
    private int pageCount;
    private int showPageNumber = 1; // 当前页数
    private boolean isAll = false;
    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which gives null for a missing
     * extra. The ids then go unchanged into every list request and into the editor intent.
     */
    private String classRoomId = "";
    private String termId = "";
    private String courseId = "";
    /**
     * Holds the int extra as text, so a caller that sent none leaves "-1" here. It is forwarded to
     * the editor as a String extra.
     */
    private String noteTime = "";
    private String courseVersionId = "";
    private String courseTopicCode = "";
    private String courseActivityId = "";
    private ImageButton mBack;
    private ImageButton mCreatNote;
    private RelativeLayout mSearch;
    private StudyNoteListEntity studyNoteListAllEntity;
    private StudyNoteListEntity studyNoteListMyEntity;
    private TextView mNoteType;
    private NoteAllNoteListAdapter mNoteListAdapter;
    private LinearLayout mNoDataLl;
    /**
     * 1 selects my notes and any other value selects shared notes. It takes the popup position,
     * where 0 is the shared entry and 1 is the my entry, so the popup order and the test in
     * initData must change together.
     */
    private int mCurrentIndex = 1;
    /**
     * -1 means no page has been loaded. After a reply it holds the page number the server
     * returned, and each request asks for mPageNo + 1. It also decides whether a reply replaces
     * the rows (-1) or is appended.
     */
    private int mPageNo = -1;
    private int mPageSize = 10;
    /**
     * -1 means the total is unknown, which lets load-more keep requesting. Each non-empty reply
     * sets it.
     */
    private int mTotalPages = -1;
    private XRecyclerView mNoteRv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_note_all_note_list);
        Intent intent = getIntent();
        classRoomId = intent.getStringExtra("classroomId");
        termId = intent.getStringExtra("termId");
        courseId = intent.getStringExtra("courseId");
        courseVersionId = intent.getStringExtra("courseVersionId");
        courseTopicCode = intent.getStringExtra("courseTopicCode");
        courseActivityId = intent.getStringExtra("courseActivityId");
        noteTime = String.valueOf(intent.getIntExtra("noteTime", -1));
        // Must run here, before onStart, because onStart uses mNoteRv and initData writes to
        // mNoteType.
        initView();
    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and handleMessage runs on the UI thread, where views may be changed. arg2 0
     * marks a successful reply whose arg1 names the request it answers. Any other arg2 shows
     * msg.obj as error text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or error, closes the spinner opened by a loader or by delete
            // confirmation.
            LoadingProgressDialog.cancelLoadingDialog();
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.STUDYNOTE_LISTMY_REQUEST:
                            // Releases the load-more footer first, so it stops spinning even when
                            // the reply is empty and the case returns early.
                            mNoteRv.loadMoreComplete();
                            StudyNoteListEntity studyNoteListMyEntity = (StudyNoteListEntity) msg.obj;
                            if (studyNoteListMyEntity == null) {
                                // An empty reply past the first page (a page has set mPageNo)
                                // only marks the end of paging and keeps the rows already shown.
                                // Otherwise the empty view replaces the list.
                                if (mPageNo >= 0) {
                                    mNoteRv.setNoMore(true);
                                } else {
                                    mNoteRv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            List<StudyNoteItemEntity> myNotes = studyNoteListMyEntity.getStudyNotes();
                            // A null or empty note list is handled the same way as a null reply.
                            if (myNotes == null || myNotes.isEmpty()) {
                                if (mPageNo >= 0) {
                                    mNoteRv.setNoMore(true);
                                } else {
                                    mNoteRv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            mNoteRv.setVisibility(View.VISIBLE);
                            mNoDataLl.setVisibility(View.GONE);
                            // The adapter and both listeners are made only on the first non-empty
                            // reply. Later replies of either note type reuse this adapter, so the
                            // listeners registered here serve both lists.
                            if (mNoteListAdapter == null) {
                                mNoteListAdapter = new NoteAllNoteListAdapter(NoteAllNoteListActivity.this, myNotes);
                                mNoteListAdapter.setAllNoteClickInterface(new NoteAllNoteListAdapter.AllNoteOnClickListener() {
                                    @Override
                                    public void noteAdapterDeleteNote(String noteId) {
                                        showDeleteDialog(noteId);
                                    }

                                    @Override
                                    public void noteAdapterItemClick(String noteIdM, String modifyName) {
                                        Intent intent = new Intent(NoteAllNoteListActivity.this, NoteNoteDetailActivity.class);
                                        intent.putExtra("noteId", noteIdM);
                                        startActivity(intent);
                                    }
                                });
                                mNoteRv.setAdapter(mNoteListAdapter);
                                // Both onLoadMore bodies call initData, which reads mCurrentIndex
                                // when it runs, so load-more fetches whichever type is selected
                                // then.
                                mNoteRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                                    @Override
                                    public void onRefresh() {

                                    }

                                    @Override
                                    public void onLoadMore() {
                                        // While mTotalPages is not positive (it is reset to -1),
                                        // no total is known and loading goes on. Once a total is
                                        // known, reaching it clamps mPageNo to the total and shows
                                        // the no-more footer without sending a request. The next
                                        // page is of the note type shown now.
                                        if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                            mPageNo = mTotalPages;
                                            mNoteRv.setNoMore(true);
                                        } else {
                                            initData();
                                        }
                                    }
                                });
                                // This path returns before the shared update below, so it stores
                                // the paging itself. The notes given to the constructor are
                                // already shown.
                                mTotalPages = studyNoteListMyEntity.getTotalPages();
                                mPageNo = studyNoteListMyEntity.getPageNumber();
                                return;
                            } else {
                                // mPageNo < 0 means a fresh load after onStart, a type switch or a
                                // delete, so the rows are replaced. Otherwise the page is
                                // appended: with mPageNo 2, load-more asked for page 3 and its
                                // notes are added after the existing rows.
                                if (mPageNo < 0) {
                                    mNoteListAdapter.resetData(myNotes);
                                    mNoteListAdapter.notifyDataSetChanged();
                                } else {
                                    mNoteListAdapter.addAll(myNotes);
                                    mNoteListAdapter.notifyDataSetChanged();
                                }
                            }
                            mTotalPages = studyNoteListMyEntity.getTotalPages();
                            mPageNo = studyNoteListMyEntity.getPageNumber();
                            break;

                        // Follows the my-notes case step for step, reading the shared-list reply.
                        // The two cases differ only in the reply they read.
                        case Vars.STUDYNOTE_LISTSHARED_REQUEST:
                            mNoteRv.loadMoreComplete();
                            StudyNoteListEntity studyNoteListShareEntity = (StudyNoteListEntity) msg.obj;
                            if (studyNoteListShareEntity == null) {
                                if (mPageNo >= 0) {
                                    mNoteRv.setNoMore(true);
                                } else {
                                    mNoteRv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            List<StudyNoteItemEntity> shareNotes = studyNoteListShareEntity.getStudyNotes();
                            if (shareNotes == null || shareNotes.isEmpty()) {
                                if (mPageNo >= 0) {
                                    mNoteRv.setNoMore(true);
                                } else {
                                    mNoteRv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            mNoteRv.setVisibility(View.VISIBLE);
                            mNoDataLl.setVisibility(View.GONE);
                            if (mNoteListAdapter == null) {
                                mNoteListAdapter = new NoteAllNoteListAdapter(NoteAllNoteListActivity.this, shareNotes);
                                mNoteListAdapter.setAllNoteClickInterface(new NoteAllNoteListAdapter.AllNoteOnClickListener() {
                                    @Override
                                    public void noteAdapterDeleteNote(String noteId) {
                                        showDeleteDialog(noteId);
                                    }

                                    @Override
                                    public void noteAdapterItemClick(String noteIdM, String modifyName) {
                                        Intent intent = new Intent(NoteAllNoteListActivity.this, NoteNoteDetailActivity.class);
                                        intent.putExtra("noteId", noteIdM);
                                        startActivity(intent);
                                    }
                                });
                                mNoteRv.setAdapter(mNoteListAdapter);
                                mNoteRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                                    @Override
                                    public void onRefresh() {

                                    }

                                    @Override
                                    public void onLoadMore() {
                                        // Same stop rule as in the my-notes listener. With mPageNo
                                        // 3 and mTotalPages 3, the footer shows no-more and no
                                        // request is sent. With mTotalPages -1, initData runs.
                                        if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                            mPageNo = mTotalPages;
                                            mNoteRv.setNoMore(true);
                                        } else {
                                            initData();
                                        }
                                    }
                                });
                                mTotalPages = studyNoteListShareEntity.getTotalPages();
                                mPageNo = studyNoteListShareEntity.getPageNumber();
                                return;
                            } else {
                                if (mPageNo < 0) {
                                    mNoteListAdapter.resetData(shareNotes);
                                    mNoteListAdapter.notifyDataSetChanged();
                                } else {
                                    mNoteListAdapter.addAll(shareNotes);
                                    mNoteListAdapter.notifyDataSetChanged();
                                }
                            }
                            mTotalPages = studyNoteListShareEntity.getTotalPages();
                            mPageNo = studyNoteListShareEntity.getPageNumber();
                            break;

                        // After a successful delete the paging is reset and the current type
                        // reloads from the first request. The rows are replaced, not appended, and
                        // a list left empty shows the no-data view.
                        case Vars.STUDYNOTE_REMOVE_REQUEST:
                            Toast.makeText(NoteAllNoteListActivity.this, getResources().getString(R.string.note_all_delete_note), Toast.LENGTH_SHORT).show();
                            mPageNo = -1;
                            mTotalPages = -1;
                            // Turns the footer back on in case an earlier end of paging turned it
                            // off.
                            mNoteRv.setNoMore(false);
                            initData();
                            break;
                    }


                } else {
                    // The footer is released on error too, so load-more can be tried again.
                    mNoteRv.loadMoreComplete();
                    Toast.makeText(NoteAllNoteListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception here, such as a failed cast of msg.obj, is printed and msg.obj is
                // shown as text. String.valueOf turns null into "null".
                e.printStackTrace();
                Toast.makeText(NoteAllNoteListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onStart() {
        // Runs on each return to the screen, such as back from the editor or the detail page. The
        // list therefore reloads from the start, and new or changed notes appear.
        super.onStart();
        mPageNo = -1;
        mTotalPages = -1;
        mNoteRv.setNoMore(false);
        initData();
    }

    private void initView() {
        mBack = (ImageButton) findViewById(R.id.ib_note_all_note_list_back);
        mCreatNote = (ImageButton) findViewById(R.id.ib_note_all_note_list_new_note);
        mNoteRv = (XRecyclerView) findViewById(R.id.rc_note_all_note_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mNoteRv.setLayoutManager(mLinearLayoutManager);
        mNoteRv.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Pull-to-refresh is off, so the empty onRefresh bodies are not reached by pulling. Only
        // the load-more footer drives paging.
        mNoteRv.setPullRefreshEnabled(false);
        mNoteRv.setLoadingMoreEnabled(true);
        mNoteRv.setLoadingMoreProgressStyle(22);
        mNoteType = (TextView) findViewById(R.id.tv_note_note_kind);
        mNoDataLl = (LinearLayout) findViewById(R.id.rc_note_all_note_no_data);
        // All three views use the activity as their listener, and onClick tells them apart by view
        // id.
        mBack.setOnClickListener(this);
        mCreatNote.setOnClickListener(this);
        mNoteType.setOnClickListener(this);
    }


    /**
     * The label and the request follow mCurrentIndex, and the page requested comes from mPageNo.
     * Callers set it to -1 first for a fresh list and leave it as is for load-more.
     */
    private void initData() {
        if (mCurrentIndex == 1) {
            mNoteType.setText(getResources().getString(R.string.note_all_list_my));
            loadMyNotesData();
        } else {
            mNoteType.setText(getResources().getString(R.string.note_all_list_share));
            loadShareNotesData();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_note_all_note_list_back:
                finish();
                break;
            case R.id.ib_note_all_note_list_new_note:
                Intent intent = new Intent(NoteAllNoteListActivity.this, NoteEditorNoteActivity.class);
                // Sent as a String, not the int this activity received.
                intent.putExtra("noteTime", noteTime);
                intent.putExtra("classroomId", classRoomId);
                intent.putExtra("termId", termId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseVersionId", courseVersionId);
                intent.putExtra("courseTopicCode", courseTopicCode);
                intent.putExtra("courseActivityId", courseActivityId);
                startActivity(intent);
                break;

            case R.id.tv_note_note_kind:
                showNoteType();
                break;
        }
    }


    /**
     * Opens the search screen with no extras.
     */
    private void searchNote() {
        Intent intent = new Intent(NoteAllNoteListActivity.this, NoteAllNoteSearchActivity.class);
        startActivity(intent);
    }

    /**
     * The list order fixes the positions passed to onItemClick: 0 for shared, 1 for my.
     */
    private void showNoteType() {
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.note_all_list_share));
        list.add(getResources().getString(R.string.note_all_list_my));
        final ListStringPopupWindow listStringPopupWindow = new ListStringPopupWindow(NoteAllNoteListActivity.this, list);
        listStringPopupWindow.showPopupWindow(mNoteType);

        listStringPopupWindow.setOnChildClickListener(new ListStringPopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                // Paging is reset before initData, so the new type starts from the first request
                // and its reply replaces the old type's rows instead of being appended.
                mPageNo = -1;
                mTotalPages = -1;
                mNoteRv.setNoMore(false);
                mCurrentIndex = position;
                initData();
                listStringPopupWindow.dismiss();
            }
        });
    }


    /**
     * Type 0 loads the shared list and sets isAll. Any other value loads the own list. Both ask
     * for the first page, and showPageNumber ends at 1.
     */
    private void getNoteListData(int type) {
        if (type == 0) {
            getNoteAllListData(false);
            isAll = true;
            mNoteType.setText(getResources().getString(R.string.note_all_list_share));
        } else {
            getNoteMyListData(false);
            isAll = false;
            mNoteType.setText(getResources().getString(R.string.note_all_list_my));
        }
        showPageNumber = 1;
    }

    /**
     * Page size is fixed at 10 and the user id comes from UserManager. The reply reaches mHandler
     * under STUDYNOTE_LISTMY_REQUEST.
     */
    private void loadMyNotesData() {
        LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
        Map<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(10));
        // With mPageNo at -1 after a reset, this sends "0".
        param.put("pageNumber", String.valueOf(mPageNo + 1));
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        param.put("termId", termId);
        param.put("courseId", courseId);
        param.put("courseVersionId", courseVersionId);
        param.put("courseActivityId", courseActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTMY_URI, "1.0", param, mHandler,
                Vars.STUDYNOTE_LISTMY_REQUEST, StudyNoteListEntity.class);
    }

    /**
     * Takes the same parameters as loadMyNotesData. Only the URI and the request code differ, and
     * the code routes the reply to the shared case.
     */
    private void loadShareNotesData() {
        LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
        Map<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(10));
        param.put("pageNumber", String.valueOf(mPageNo + 1));
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        param.put("termId", termId);
        param.put("courseId", courseId);
        param.put("courseVersionId", courseVersionId);
        param.put("courseActivityId", courseActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTSHARED_URI, "1.0", param, mHandler,
                Vars.STUDYNOTE_LISTSHARED_REQUEST, StudyNoteListEntity.class);
    }

    // 获取笔记列表-我的笔记
    private void getNoteMyListData(boolean isLoadingMore) {
        // Replies go to the same handler case as loadMyNotesData, which chooses replace or append
        // by mPageNo, not by showPageNumber or isLoadMore.
        LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
        Map<String, String> param = new HashMap<>();
        if (isLoadingMore == true) {
            // Advances the stored page first, so with showPageNumber 1 this requests page 2 and
            // leaves showPageNumber at 2.
            int pageNumber = showPageNumber + 1;
            showPageNumber = pageNumber;
            param.put("pageSize", String.valueOf(10));
            param.put("pageNumber", String.valueOf(pageNumber));
            param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            param.put("termId", termId);
            param.put("courseId", courseId);
            param.put("courseVersionId", courseVersionId);
            param.put("courseActivityId", courseActivityId);
            isLoadMore = true;
        } else {
            // This branch puts no pageSize entry in the map, and it reads the user id through
            // getCurrentUser().getUserId().
            showPageNumber = 1;
            param.put("pageNumber", String.valueOf(showPageNumber));
            param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            param.put("termId", termId);
            param.put("courseVersionId", courseVersionId);
            param.put("courseActivityId", courseActivityId);
            param.put("courseId", courseId);
            isLoadMore = false;
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTMY_URI, "1.0", param, mHandler,
                Vars.STUDYNOTE_LISTMY_REQUEST, StudyNoteListEntity.class);

    }

    // 获取笔记列表-所有笔记
    private void getNoteAllListData(boolean isLoadingMore) {
        // Same paging as getNoteMyListData against the shared-list URI. Its reply is handled by
        // the STUDYNOTE_LISTSHARED_REQUEST case.
        LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
        Map<String, String> param = new HashMap<>();
        if (isLoadingMore == true) {
            // Example: showPageNumber 3 requests page 4 and stores 4.
            int pageNumber = showPageNumber + 1;
            showPageNumber = pageNumber;
            param.put("pageSize", String.valueOf(10));
            param.put("pageNumber", String.valueOf(pageNumber));
            param.put("termId", termId);
            param.put("courseId", courseId);
            param.put("courseVersionId", courseVersionId);
            param.put("courseActivityId", courseActivityId);
            param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = true;
        } else {
            showPageNumber = 1;
            param.put("pageNumber", String.valueOf(showPageNumber));
            param.put("termId", termId);
            param.put("courseId", courseId);
            param.put("courseVersionId", courseVersionId);
            param.put("courseActivityId", courseActivityId);
            param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = false;
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTSHARED_URI, "1.0", param, mHandler,
                Vars.STUDYNOTE_LISTSHARED_REQUEST, StudyNoteListEntity.class);
    }


    /**
     * noteIdM is captured by the confirm listener and sent as the only request parameter.
     */
    private void showDeleteDialog(final String noteIdM) {
        final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(NoteAllNoteListActivity.this, getResources().getString(R.string.note_dialog_content), "取消", "确定");
        // The confirm button is drawn gray on white and the cancel button blue.
        newConfirmAlertDialog.setConfirmButtonTextColor(R.color.gray);
        newConfirmAlertDialog.setConfirmButtonBackground(R.drawable.btn_white_normal_shape);
        newConfirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
        newConfirmAlertDialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        // The first listener only closes the dialog and sends nothing. The second one deletes.
        newConfirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newConfirmAlertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the remove request, and its reply arrives as Vars.STUDYNOTE_REMOVE_REQUEST, which reloads
                // the list. The dialog closes at once without waiting for the reply.
                LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
                Map<String, String> param = new HashMap<>();
                // The reply is read as a CommonEntity, and only its arg2 status matters: the
                // remove case ignores msg.obj.
                param.put("noteId", noteIdM);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_REMOVE_URI, "1.0", param, mHandler,
                        Vars.STUDYNOTE_REMOVE_REQUEST, CommonEntity.class);
                newConfirmAlertDialog.dismiss();
            }
        });
    }
}
