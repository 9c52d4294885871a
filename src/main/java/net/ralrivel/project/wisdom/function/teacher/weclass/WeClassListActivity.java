/*
 * Shows the current user's microcourses in a paged list with keyword search, and lets each entry
 * be played or deleted. Each server call goes through WisdomHttpUtil with this activity's handler.
 * Its reply comes back to handleMessage, which closes the loading dialog and picks a handler by
 * the request code in arg1. A non-zero arg2 marks a failure, and obj then holds the error text.
 * Paging state lives in mStart, mIsRefreshed and mIsSearchAction; loadData sets these before a
 * request and weclassDataHandle reads them when the reply arrives. A delete reloads the list from
 * the start, and so does each onStart.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.TransformedEnum;
import net.ralrivel.project.wisdom.entity.ResourceDetailEntity;
import net.ralrivel.project.wisdom.entity.WeclassListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.weclass.adapter.WeClassListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 描述：微课列表页面
 */
public class WeClassListActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    private LinearLayout mWeclassListNoDataLl;
    private SearchEditText mSearchEt;
    private XRecyclerView mListRv;
    private WeClassListAdapter mWeClassListAdapter;
    /**
     * True while the pending list request should replace the adapter's rows rather than append to
     * them.
     */
    private boolean mIsRefreshed;
    /**
     * Offset sent as "start"; reset to 0 on a refresh and taken from the adapter size before
     * loading more.
     */
    private int mStart;
    private WeClassListActivity mInstance;
    /***
     * 标示是否是搜索操作
     */
    private boolean mIsSearchAction;
    /**
     * Last submitted search text, sent as "name". It is kept after the search, so later reloads,
     * such as the one in onStart, are filtered by it too.
     */
    private String mKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_weclass_list);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        this.setHeaderTitle(R.string.weclass_list_title);
        this.getRightBtn().setText(R.string.weclass_list_right_btn);
        getRightBtn().setOnClickListener(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mWeclassListNoDataLl = (LinearLayout) findViewById(R.id.ll_weclass_list_no_data);
        mSearchEt = (SearchEditText) findViewById(R.id.weclass_search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The flag makes an empty reply hide the list and show the no-data panel. The
                    // text is read at submit time, and a search always restarts at offset 0.
                    mIsSearchAction = true;
                    mKeyWord = mSearchEt.getText().toString();
                    loadData(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mListRv = (XRecyclerView) findViewById(R.id.weclass_list_rv);
        //禁用下拉刷新
        mListRv.setPullRefreshEnabled(false);
        //启用上拉加载
        mListRv.setLoadingMoreEnabled(true);
        // 设置上拉加载动画
        mListRv.setLoadingMoreProgressStyle(22);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, for example after returning from
        // MakeWeclassActivity, so the list is rebuilt from offset 0.
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param isRefreshed
     */
    private void loadData(boolean isRefreshed) {
        this.mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            mStart = 0;
            // Clearing the no-more state lets a fresh list page further, even if the previous one
            // had reached its end.
            mListRv.setNoMore(false);
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getCurrentUserId());
        params.put("name", mKeyWord);
        params.put("start", String.valueOf(mStart));
        // Pages hold at most 10 rows; for example, a refresh asks for start 0 and limit 10.
        params.put("limit", String.valueOf(10));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MICROCOURSE_LISTMY_URI, "1.0", params,
                getActivityHandler(this), Vars.MICROCOURSE_LISTMY_REQUEST, new TypeToken<List<WeclassListEntity>>() {
                });
    }


    @Override
    public void onClick(View v) {
        // Passes the click to the base class first, then opens MakeWeclassActivity for the
        // header's right button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                Intent intent = new Intent(this, MakeWeclassActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Dismissed before dispatch, for every reply including failures.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.MICROCOURSE_LISTMY_REQUEST:
                weclassDataHandle(msg);
                break;
            case Vars.MICROCOURSE_REMOVE_REQUEST:
                deleteDataHandle(msg);
                break;
            case Vars.RESOURCE_GET_REQUEST:
                ResourceHandle(msg);
                break;

            default:
                break;
        }
    }

    private void ResourceHandle(Message msg) {
        // A failure only shows the server's message; on success a null entity is ignored without
        // feedback.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            ResourceDetailEntity resourceDetailEntity = (ResourceDetailEntity) msg.obj;
            if (resourceDetailEntity != null) {
                //-转码状态判断
                int transformed = resourceDetailEntity.getTransformed();
                // Only the in-progress and failed transcode states stop here with a message. Any
                // other value opens VideoActivity with the transcoded URL, the name and the id.
                if (transformed == TransformedEnum.Transforming.getValue()) {
                    Toast.makeText(this, "视频正在转码中，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                } else if (transformed == TransformedEnum.TransformedFailed.getValue()) {
                    Toast.makeText(this, "转码失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //跳转视频播放页面
                    Intent intent = new Intent(this, VideoActivity.class);
                    intent.putExtra("transformedUrl", resourceDetailEntity.getTransformedUrl());
                    intent.putExtra("nameTitle", resourceDetailEntity.getName());
                    intent.putExtra("id", resourceDetailEntity.getId());
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * 描述：删除数据处理
     *
     * @param msg [Handler的Message]
     */
    private void deleteDataHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
                // Reloads from offset 0 instead of removing the row locally, so the list matches
                // the server after the delete.
                loadData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述：微课数据处理
     *
     * @param msg [Handler的Message]
     */
    private void weclassDataHandle(Message msg) {
        if (msg.arg2 != 0) {
            // Ends the load-more spinner on failure too, so the list can trigger another page
            // load.
            mListRv.loadMoreComplete();
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                final List<WeclassListEntity> weclassListEntityList = (List<WeclassListEntity>) msg.obj;
                // Empty or null result: after a search, show the no-data panel; before any adapter
                // exists or on a refresh, also show it; otherwise the pages are exhausted.
                if (weclassListEntityList == null || weclassListEntityList.isEmpty()) {
                    //如果为搜索操作
                    if (mIsSearchAction == true) {
                        mListRv.setVisibility(View.GONE);
                        mWeclassListNoDataLl.setVisibility(View.VISIBLE);
                        mIsSearchAction = false;
                        return;
                    }
                    if (mWeClassListAdapter == null || mIsRefreshed) {
                        mListRv.setVisibility(View.GONE);
                        mWeclassListNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        // Marks the list as exhausted, so load-more stops until loadData(true)
                        // clears the state again.
                        mListRv.setNoMore(true);
                    }
                    return;
                } else {
                    // A later non-empty reply makes the list visible again after a search or
                    // refresh had hidden it.
                    mListRv.setVisibility(View.VISIBLE);
                    mWeclassListNoDataLl.setVisibility(View.GONE);
                }
                if (mWeClassListAdapter == null) {
                    // The first successful reply creates the adapter with this page and wires the
                    // item, delete and load-more callbacks once; later replies reuse it.
                    mWeClassListAdapter = new WeClassListAdapter(this, weclassListEntityList);
                    mWeClassListAdapter.setOnItemClickListener(new WeClassListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(WeclassListEntity weclassListEntity) {
                            LoadingProgressDialog.showLoadingProgressDialog(WeClassListActivity.this);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("resourceId", weclassListEntity.getId());
                            // The detail reply arrives in handleMessage as RESOURCE_GET_REQUEST
                            // and goes to ResourceHandle, which decides whether the video can
                            // play.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.RESOURCE_GET_URI, "1.0", params,
                                    getActivityHandler(WeClassListActivity.this),
                                    Vars.RESOURCE_GET_REQUEST, ResourceDetailEntity.class);
                        }

                        @Override
                        public void onDelete(WeclassListEntity weclassListEntity) {
                            delete(weclassListEntity.getId());
                        }
                    });
                    mListRv.setAdapter(mWeClassListAdapter);
                    mListRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The offset is the adapter count minus one; for example, a count of
                            // 10 requests start 9.
                            mStart = mWeClassListAdapter.getItemCount() - 1;
                            loadData(false);
                        }
                    });
                } else {
                    mListRv.loadMoreComplete();
                    if (mIsRefreshed) {
                        // A refresh or search replaces all rows and clears both flags, so the next
                        // load-more appends instead.
                        mWeClassListAdapter.resetData(weclassListEntityList);
                        mIsRefreshed = false;
                        if (mIsSearchAction == true) {
                            mIsSearchAction = false;
                        }
                    } else {
                        // A load-more reply is appended after the rows already shown.
                        mWeClassListAdapter.addAll(weclassListEntityList);
                    }
                    mWeClassListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除微课
     *
     * @param id
     */
    private void delete(String id) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> args = new HashMap<String, String>();
        args.put("resourceId", id);
        // The reply comes back as MICROCOURSE_REMOVE_REQUEST, and deleteDataHandle then reloads
        // the list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MICROCOURSE_REMOVE_URI, "1.0",
                args, getActivityHandler(this),
                Vars.MICROCOURSE_REMOVE_REQUEST, CommonEntity.class);
    }
}
