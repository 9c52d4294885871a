/*
 * Shows a vertical list of activities related to one task id. createFragment puts the taskId into
 * the arguments, and onCreateView reads it back, binds the views, marks the fragment prepared and
 * calls lazyLoad. lazyLoad only requests when the view is ready and isVisible is true. initData
 * shows a loading dialog and starts an async POST whose reply comes back through mHandler.
 * handleMessage closes the dialog and, on success, hands the list to loadData, which installs a
 * RelatedActiveAdapter. onDestroy drops any queued messages and the handler.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import net.ralrivel.project.wisdom.entity.RelatedActiveEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.RelatedActiveAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class RelatedActiveFragment extends LazyFragment {
    @BindView(R.id.rv_relaterd_active)
    RecyclerView mRelaterdActiveRv;

    /**
     * Holds the instance made by the latest createFragment call; each call replaces it.
     */
    private static RelatedActiveFragment mRelatedActiveFragment;
    /**
     * Read from the "taskId" argument in onCreateView; it stays null when no arguments were set
     * and is then sent as a null taskId value.
     */
    private String mTaskId;
    /**
     * Becomes true once the view is inflated and bound; lazyLoad returns early until then.
     */
    private boolean isPrepared;

    /**
     * Receives the reply to initData's request: arg2 of 0 is treated as success with msg.obj
     * holding a List<RelatedActiveEntity>, and any other value only logs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled for both outcomes, before arg2 is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg2 == 0) {
                loadData((List<RelatedActiveEntity>) msg.obj);
            } else {
                Log.i("ljn", "handleMessage: ao,failed");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }
        View view = inflater.inflate(R.layout.active_profile_fragment, container, false);
        ButterKnife.bind(this,view);
        // isPrepared must be set before lazyLoad is called, or this first call would return
        // without requesting.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Passes taskId through the arguments Bundle under the same "taskId" key that onCreateView
     * reads.
     */
    public static RelatedActiveFragment createFragment(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        mRelatedActiveFragment = new RelatedActiveFragment();
        mRelatedActiveFragment.setArguments(bundle);
        return mRelatedActiveFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRelaterdActiveRv.setLayoutManager(mLinearLayoutManager);
        mRelaterdActiveRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#f3f3f3"))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build());
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Clearing queued messages keeps a reply that is already queued from reaching loadData
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: isPrepared means the views are bound, and isVisible (from
        // LazyFragment) means the page is shown. If either is false, no request is made.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("taskId", mTaskId);
        // The TypeToken describes the reply as List<RelatedActiveEntity>, which is the type
        // handleMessage casts msg.obj back to; the reply is routed to mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, "1.0", map, mHandler, Vars.RELATE_ACTIVE_REQUREST, new TypeToken<List<RelatedActiveEntity>>() {
        });
    }

    private void loadData(List<RelatedActiveEntity> data) {
        // A null or empty list leaves the RecyclerView without any adapter, so nothing is shown.
        if (data == null || data.isEmpty()) {
            return;
        }
        final RelatedActiveAdapter adapter = new RelatedActiveAdapter(R.layout.related_active_item, data);
        // Load-more completes at once without fetching, so the list only ever holds the first
        // reply.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.loadMoreComplete();
            }
        }, mRelaterdActiveRv);
        mRelaterdActiveRv.setAdapter(adapter);
    }
}
