/*
 * Shows the user's pushed messages as a paged list with pull-to-refresh, load-more, select-all,
 * and batch or single-item mark-read and delete. Every server call goes through WisdomHttpUtil
 * with the shared handler, which cancels the loading dialog and dispatches on msg.arg1 to a result
 * method. mPageNo and mTotalPages hold the paging state. A value of -1 means nothing is loaded, so
 * the next request asks for page 0 and its result replaces the list, while later results are
 * appended. A successful mark-read or delete resets that state and reloads from the first page.
 */
package net.ralrivel.project.wisdom.function.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MessageUserPushMessageListResultEntity;
import net.ralrivel.project.wisdom.entity.MessageUserPushMessagePageResultEntity;
import net.ralrivel.project.wisdom.entity.MessageUserPushMessageResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.message.adapter.MsgListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 消息列表
 */

public class MessageListActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Holds this activity for Toasts and for the adapter. It is used from the handler and the
     * anonymous listeners, where this would mean the inner object.
     */
    private MessageListActivity mInstance;
    private RelativeLayout mContentRl;
    private LinearLayout mNoDataLl;
    private CheckBox mAllSelectCb;
    private Button mMarkReadBtn;
    private Button mDeleteBtn;

    private XRecyclerView mMsgRv;
    private MsgListAdapter mMsgListAdapter;

    /**
     * Page number of the last loaded page as reported by the server, or -1 before any page is
     * loaded. Requests ask for mPageNo + 1, and mPageNo >= 0 is what marks a result as a load-more
     * rather than a refresh.
     */
    private int mPageNo = -1;
    private int mPageSize = 10;
    /**
     * Total page count reported with the last non-empty result. While it is -1 or 0, the
     * end-of-list check in onLoadMore never stops a request.
     */
    private int mTotalPages = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("消息中心");
        setContentView(R.layout.activity_message_list);

        mContentRl = (RelativeLayout)findViewById(R.id.message_list_content_rl);
        mMsgRv = (XRecyclerView)findViewById(R.id.message_list_rv);
        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgRv.setPullRefreshEnabled(true);
        mMsgRv.setLoadingMoreEnabled(true);
        mMsgRv.setLoadingMoreProgressStyle(22);
        mNoDataLl = (LinearLayout)findViewById(R.id.message_list_no_data_ll);

        mAllSelectCb = (CheckBox)findViewById(R.id.message_list_all_select_cb);
        mAllSelectCb.setOnClickListener(this);
        mMarkReadBtn = (Button)findViewById(R.id.message_list_mark_read_btn);
        mMarkReadBtn.setOnClickListener(this);
        mDeleteBtn = (Button)findViewById(R.id.message_list_delete_btn);
        mDeleteBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 加载消息列表数据 */
        mPageNo = -1;
        // Resetting paging on every resume makes the list reload from the first page each time
        // this screen comes back to the foreground, not only when it is first created.
        mTotalPages = -1;
        loadMessageList();
    }

    /**
     * 加载消息列表
     */
    private void loadMessageList() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParamMap = new HashMap<String, String>();
        requestParamMap.put("userId", UserManager.getInstance().getCurrentUserId());
        requestParamMap.put("pageSize", String.valueOf(mPageSize));
        // With mPageNo at -1 this sends pageNo 0. After a result reporting page 2, it sends 3.
        requestParamMap.put("pageNo", String.valueOf(mPageNo + 1));
        // The code Vars.MESSAGE_USERPUSHMESSAGELIST_REQUEST comes back as msg.arg1 and must match the case in handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MESSAGE_USERPUSHMESSAGELIST_URI,
                "1.0", requestParamMap, handler, Vars.MESSAGE_USERPUSHMESSAGELIST_REQUEST,
                MessageUserPushMessagePageResultEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.message_list_all_select_cb:
                changeAllSelectState();
                break;
            case R.id.message_list_mark_read_btn:
                batchMarkRead();
                break;
            case R.id.message_list_delete_btn:
                batchDelete();
                break;
            default:
                break;
        }
    }

    /**
     * 点击[全选]切换全选状态
     */
    private void changeAllSelectState() {
        /** 全选状态 */
        boolean allSelectState = mAllSelectCb.isChecked();

        // The CheckBox has already toggled when onClick runs, so its new state is copied to every
        // loaded message. Without an adapter or loaded data, the click only changes the checkbox
        // itself.
        if (mMsgListAdapter == null) {
            return;
        }
        List<MessageUserPushMessageResultEntity> msgList = mMsgListAdapter.getDataList();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        /** 改变所有子项的选中状态 */
        for (MessageUserPushMessageResultEntity msg : msgList) {
            msg.setChecked(allSelectState);
        }
        mMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * 批量标记已读
     */
    private void batchMarkRead() {
        if (mMsgListAdapter == null) {
            return;
        }
        List<MessageUserPushMessageResultEntity> msgList = mMsgListAdapter.getDataList();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        // Only messages whose checked flag is set are collected. If none are set, a toast is shown
        // and no request is sent.
        List<MessageUserPushMessageResultEntity> tempMsgList = new ArrayList<>();
        for (MessageUserPushMessageResultEntity msg : msgList) {
            boolean isMark = msg.isChecked();
            if (!isMark) {
                continue;
            }
            tempMsgList.add(msg);
        }
        if (tempMsgList.isEmpty()) {
            Toast.makeText(WisdomApplication.getInstance(),
                    "您还没有选择消息！", Toast.LENGTH_SHORT).show();
            return;
        }
        /** 标记已读 */
        markReadMsg(tempMsgList);
    }

    /**
     * 标记已读
     */
    private  void markReadMsg(List<MessageUserPushMessageResultEntity> tempMsgList) {
        // Sends the joined IDs of the given messages under the mark-read request code, whose reply
        // handler routes to markReadResult.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParamMap = new HashMap<String, String>();

        requestParamMap.put("userId", UserManager.getInstance().getCurrentUserId());
        requestParamMap.put("pushMessageIds", getPushMessageIds(tempMsgList));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MESSAGE_USERPUSHMESSAGEUPDATESTATE_URI,
                "1.0", requestParamMap, handler, Vars.MESSAGE_USERPUSHMESSAGEUPDATESTATE_REQUEST,
                CommonEntity.class);
    }

    /**
     * 批量删除消息
     */
    private void batchDelete() {
        if (mMsgListAdapter == null) {
            return;
        }
        List<MessageUserPushMessageResultEntity> msgList = mMsgListAdapter.getDataList();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        List<MessageUserPushMessageResultEntity> tempMsgList = new ArrayList<>();
        for (MessageUserPushMessageResultEntity msg : msgList) {
            boolean isDelete = msg.isChecked();
            if (!isDelete) {
                continue;
            }
            tempMsgList.add(msg);
        }
        if (tempMsgList.isEmpty()) {
            Toast.makeText(WisdomApplication.getInstance(),
                    "您还没有选择消息！", Toast.LENGTH_SHORT).show();
            return;
        }
        /** 删除消息 */
        deleteMsg(tempMsgList);
    }

    /**
     * 删除消息
     */
    private void deleteMsg(List<MessageUserPushMessageResultEntity> tempMsgList) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParamMap = new HashMap<String, String>();

        requestParamMap.put("userId", UserManager.getInstance().getCurrentUserId());
        requestParamMap.put("pushMessageIds", getPushMessageIds(tempMsgList));
        // Uses its own request code, Vars.MESSAGE_USERPUSHMESSAGEREMOVE_REQUEST, which handler routes to deleteResult.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MESSAGE_USERPUSHMESSAGEREMOVE_URI,
                "1.0", requestParamMap, handler, Vars.MESSAGE_USERPUSHMESSAGEREMOVE_REQUEST,
                CommonEntity.class);
    }

    /**
     * 拼接消息ID
     */
    private String getPushMessageIds(List<MessageUserPushMessageResultEntity> tempMsgList) {
        // Joins the IDs with "_" and no trailing separator. For example, IDs 12, 15 and 20 give
        // "12_15_20". A null or empty list gives an empty string.
        StringBuilder pushMessageIds = new StringBuilder();
        if (tempMsgList == null || tempMsgList.isEmpty()) {
            return "";
        }
        boolean isNeedSplit = false;
        for (MessageUserPushMessageResultEntity msg : tempMsgList) {
            if (isNeedSplit) {
                pushMessageIds.append("_");
            }
            pushMessageIds.append(msg.getPushMessageId());
            isNeedSplit = true;
        }
        return pushMessageIds.toString();
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        // Built with the no-argument constructor while the activity is being constructed, so it
        // binds to the main thread's looper. All result methods therefore run on the UI thread and
        // may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before dispatch so the dialog closes for every reply, including error
            // replies and unknown request codes.
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request code given to sendAsyncPostRequest. arg2 is the status:
            // non-zero means obj holds an error text, otherwise obj holds the parsed entity.
            int action = msg.arg1;
            switch (action) {
                /** 加载消息列表结果 */
                case Vars.MESSAGE_USERPUSHMESSAGELIST_REQUEST:
                    loadMessageListResult(msg);
                    break;
                /** 标记已读结果 */
                case Vars.MESSAGE_USERPUSHMESSAGEUPDATESTATE_REQUEST:
                    markReadResult(msg);
                    break;
                /** 删除消息结果 */
                case Vars.MESSAGE_USERPUSHMESSAGEREMOVE_REQUEST:
                    deleteResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载消息列表结果
     */
    private void loadMessageListResult(Message message) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Both the refresh and the load-more indicators are stopped first, so neither keeps
        // spinning after an error or an empty reply.
        mMsgRv.refreshComplete();
        mMsgRv.loadMoreComplete();
        /** 异常 */
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            MessageUserPushMessagePageResultEntity result = (MessageUserPushMessagePageResultEntity) message.obj;
            // A null result, null page data and an empty list are handled alike: on load-more only
            // the no-more footer is shown, otherwise the list is hidden behind the no-data view.
            if (result == null) {
                /** 加载更多 */
                if (mPageNo >= 0) {
                    mMsgRv.setNoMore(true);
                    return;
                }
                /** 无数据 */
                mContentRl.setVisibility(View.GONE);
                mNoDataLl.setVisibility(View.VISIBLE);
                return;
            }
            /** 分页数据 */
            MessageUserPushMessageListResultEntity paginateData = result.getPaginateData();
            if (paginateData == null) {
                /** 加载更多 */
                if (mPageNo >= 0) {
                    mMsgRv.setNoMore(true);
                    return;
                }
                /** 无数据 */
                mContentRl.setVisibility(View.GONE);
                mNoDataLl.setVisibility(View.VISIBLE);
                return;
            }
            /** 消息列表 */
            List<MessageUserPushMessageResultEntity> msgList = paginateData.getMessageUserPushMessageResultList();
            if (msgList == null || msgList.isEmpty()) {
                /** 加载更多 */
                if (mPageNo >= 0) {
                    mMsgRv.setNoMore(true);
                    return;
                }
                /** 无数据 */
                mContentRl.setVisibility(View.GONE);
                mNoDataLl.setVisibility(View.VISIBLE);
                return;
            }
            // A non-empty page makes the list visible again, undoing an earlier no-data state such
            // as one left after deleting every message.
            mContentRl.setVisibility(View.VISIBLE);
            mNoDataLl.setVisibility(View.GONE);
            // The adapter and its item, refresh and load-more listeners are created only on the
            // first non-empty result. Later results reuse them, so the listeners are installed
            // once.
            if (mMsgListAdapter == null) {
                mMsgListAdapter = new MsgListAdapter(mInstance, mMsgRv, msgList);
                mMsgListAdapter.setOnItemClickListener(new MsgListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MessageUserPushMessageResultEntity data) {
                        if (data == null) {
                            return;
                        }
                    }

                    @Override
                    public void onDelete(MessageUserPushMessageResultEntity data) {
                        // Single-item actions wrap the message in a one-element list. This lets
                        // them reuse the batch request and its result handling.
                        List<MessageUserPushMessageResultEntity> tempMsgList = new ArrayList<>();
                        tempMsgList.add(data);
                        deleteMsg(tempMsgList);
                    }

                    @Override
                    public void onMarkRead(MessageUserPushMessageResultEntity data) {
                        List<MessageUserPushMessageResultEntity> tempMsgList = new ArrayList<>();
                        tempMsgList.add(data);
                        markReadMsg(tempMsgList);
                    }
                });
                mMsgRv.setAdapter(mMsgListAdapter);
                mMsgRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mPageNo = -1;
                        mTotalPages = -1;
                        loadMessageList();
                    }
                });
                mMsgRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // For example, with 3 total pages and mPageNo at 3, the footer switches to
                        // no-more without a request. At mPageNo 2, page 3 is requested. While
                        // mTotalPages is -1 or 0, the request is always sent.
                        if (mPageNo >= mTotalPages && mTotalPages > 0) {
                            /** 不需要加载  */
                            mPageNo = mTotalPages;
                            mMsgRv.setNoMore(true);
                            return;
                        }
                        loadMessageList();
                    }
                });
            } else {
                // mPageNo is still -1 after onResume, refresh, mark-read or delete, so the page
                // replaces the adapter data. Otherwise it is appended to the current list.
                if (mPageNo < 0) {
                    mMsgListAdapter.resetData(msgList);
                    mMsgListAdapter.notifyDataSetChanged();
                } else {
                    mMsgListAdapter.getDataList().addAll(msgList);
                    mMsgListAdapter.notifyDataSetChanged();
                }
            }
            // Paging state advances only after a non-empty page has been shown. Empty and error
            // replies return earlier and leave it as it was.
            mPageNo = result.getPageNo();
            mTotalPages = result.getTotalPages();
        } catch (Exception e) {
            // Any exception while reading or showing the result, such as a payload of an
            // unexpected type failing its cast, is printed, and the screen keeps its previous
            // content.
            e.printStackTrace();
        }
    }

    /**
     * 标记已读结果
     */
    private void markReadResult(Message message) {
        LoadingProgressDialog.cancelLoadingDialog();
        /** 异常 */
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        /** 成功 */
        mPageNo = -1;
        mTotalPages = -1;
        loadMessageList();
    }

    /**
     * 删除消息结果
     */
    private void deleteResult(Message message) {
        LoadingProgressDialog.cancelLoadingDialog();
        /** 异常 */
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Deleted messages disappear through the reload from the first page. If nothing is left,
        // the empty reply hides the list behind the no-data view.
        mPageNo = -1;
        mTotalPages = -1;
        loadMessageList();
    }
}
