/*
 * Shows a task's activity announcements in a vertical list and opens the detail screen when one is
 * tapped. onCreateView reads the task id from the arguments, marks the view prepared and calls
 * lazyLoad, which sends the list request only when the inherited visibility flag is also set. The
 * response arrives through mHandler, which closes the loading dialog and, on success, hands the
 * entity's list to loadData to build a fresh adapter. onDestroy drops pending messages and the
 * handler.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveNoticeEntity;
import net.ralrivel.project.wisdom.entity.ActiveNoticeListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.NoticeDetailsActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.ActiveNoticeAdapter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Description：活动公告
 * <p>
 */

public class ActiveNoticeFragment extends LazyFragment {

    /**
     * Nothing in this class changes it, so each request asks for page 1.
     */
    private int pageNo = 1;

    @BindView(R.id.rv_active_notice)
    RecyclerView mActiveNoticeRv;

    /**
     * Holds the instance made by the last createFragment call; onDestroy clears it only while it
     * still points at the instance being destroyed.
     */
    private static ActiveNoticeFragment mActiveNoticeFragment;

    private String mTaskId;

    /**
     * Every message closes the loading dialog. Only arg2 == 0 counts as success, and then msg.obj
     * must be an ActiveNoticeListEntity; any other arg2 ends with nothing shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();

            if (msg.arg2 == 0) {
                ActiveNoticeListEntity listEntity = (ActiveNoticeListEntity) msg.obj;
                loadData(listEntity.getDataLists());
            }
        }
    };

    /**
     * Set once the view is inflated and bound, so lazyLoad cannot reach mActiveNoticeRv before
     * ButterKnife has filled it.
     */
    private  boolean isPrepared;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
        }
        View view = inflater.inflate(R.layout.active_notice_fragment, container, false);
        ButterKnife.bind(this, view);

        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        // Page size is sent as the fixed string "2", so each request asks for two notices.
        Map<String, String> params = new HashMap();
        params.put("taskId", mTaskId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize","2");
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.announcementList", "1.0", params, mHandler, Vars.NOTICE_LIST_REQUREST, new TypeToken<ActiveNoticeListEntity>(){});

    }

    /**
     * A null or empty list returns early and leaves any adapter already on the RecyclerView in
     * place; otherwise a new adapter replaces it.
     */
    private void loadData(List<ActiveNoticeEntity> dataList) {
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        ActiveNoticeAdapter adapter = new ActiveNoticeAdapter(R.layout.active_notice_item, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The detail screen loads the tapped notice by this id.
                intent.setClass(getActivity(), NoticeDetailsActivity.class);
                intent.putExtra("announcementId", ((ActiveNoticeEntity) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });

        // Load-more fetches nothing: the callback only calls the adapter's three load-more state
        // methods in turn.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.loadMoreComplete();
                adapter.loadMoreFail();
                adapter.loadMoreEnd();
            }
        },mActiveNoticeRv);
        adapter.setEnableLoadMore(true);
        // Runs after the listener is attached to mActiveNoticeRv, so load-more is switched off
        // when the items do not fill the list.
        adapter.disableLoadMoreIfNotFullPage();
        mActiveNoticeRv.setAdapter(adapter);
    }

    public static ActiveNoticeFragment createFragment(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        mActiveNoticeFragment = new ActiveNoticeFragment();
        mActiveNoticeFragment.setArguments(bundle);
        return mActiveNoticeFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mActiveNoticeRv.setLayoutManager(manager);
        mActiveNoticeRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.parseColor("#f3f3f3")).sizeResId(R.dimen.divider).marginResId(R.dimen.leftmargin, R.dimen.rightmargin2).build());
    }


    @Override
    public void onDestroy() {
        // The identity check stops an older instance from clearing a newer one that createFragment
        // has since stored.
        if (mActiveNoticeFragment == this) {
            mActiveNoticeFragment = null;
        }
        // Removing queued messages keeps a late response from reaching loadData after the fragment
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true; a call while hidden or before onCreateView sends no request.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }
}
