/*
 * Shows the pictures of one task, taken from the taskId intent extra, in a two-column grid where
 * the user ticks pictures and deletes them with one request. loadData fetches one page at a time,
 * and replies come back through the shared handler. The handler uses the request code in arg1 to
 * send list replies to imageListScene and delete replies to deleteScene. The first non-empty page
 * builds the adapter, and later pages are appended to it; mPageNo moves forward on load-more and
 * back on a failed load. Ticks live in each item's flag and are counted in mDeletedNum, and a
 * successful delete posts a bus event and closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;
import net.ralrivel.project.wisdom.entity.ShowLocalImageResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter.ShowLocaleDeleteUpdateAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ShowLocalDeleteUpdateActivity extends SubFragmentActivity {

    private XRecyclerView mShowLocalDeleteRv;
    private ShowLocaleDeleteUpdateAdapter mShowLocalDeleteAdapter;
    private ImageView mAllSelect;
    private ImageView mNoAllSelect;
    private TextView mCancelTv;
    private ImageView mBackIv;
    private RelativeLayout mAllSelectRl;
    private RelativeLayout mselectedDeletedRl;
    private TextView mSelectedNum;
    /**
     * Number of ticked items. Item taps raise and lower it, and select-all sets it to the full
     * list size; it drives the count label and the select-all icon.
     */
    private int mDeletedNum = 0;
    /**
     * The 1-based page to ask for next. Load-more raises it, and a failed list reply lowers it
     * again, never below 1.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private String mTaskId;
    /**
     * Total pages reported by the last successful list reply; load-more stops once mPageNo would
     * pass it.
     */
    private int pageCount;
    private LinearLayout mNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_show_local_delete_update);
        initView();
        loadData();
    }

    /**
     * The request is tagged Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST so the handler sends the reply to imageListScene.
     */
    private void loadData() {
        // The task id is read again on every page load, and the same id is later sent with the
        // delete request.
        mTaskId = getIntent().getStringExtra("taskId");
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("pageNo", String.valueOf(mPageNo));
        params.put("pageSize", String.valueOf(mPageSize));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGELISTSCENE, "2.0", params, handler, Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST, ShowLocalImageResultEntity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_show_local_delete_back_update:
                finish();
                break;
            case R.id.tv_show_local_delete_cancle_update:
                finish();
                break;
        }
    }

    private void initView() {
        mShowLocalDeleteRv = (XRecyclerView) findViewById(R.id.dele_Gridview_view_update);
        mAllSelect = (ImageView) findViewById(R.id.iv_show_local_selected_update);
        mNoAllSelect = (ImageView) findViewById(R.id.iv_show_local_no_selected_update);
        // The grid starts with nothing ticked, so the unselected select-all icon is shown and the
        // selected one is hidden.
        mNoAllSelect.setVisibility(View.VISIBLE);
        mAllSelect.setVisibility(View.INVISIBLE);
        mSelectedNum = (TextView) findViewById(R.id.yet_select_num_update);
        mAllSelectRl = (RelativeLayout) findViewById(R.id.fl_show_local_selected_no_selected_update);
        mselectedDeletedRl = (RelativeLayout) findViewById(R.id.rl_show_local_dele_rl_update);
        mCancelTv = (TextView) findViewById(R.id.tv_show_local_delete_cancle_update);
        mCancelTv.setOnClickListener(this);
        mBackIv = (ImageView) findViewById(R.id.iv_show_local_delete_back_update);
        mBackIv.setOnClickListener(this);
        mShowLocalDeleteRv.setLayoutManager(new GridLayoutManager(this, 2));

        // 设置加载更多
        mShowLocalDeleteRv.setLoadingMoreEnabled(true);
        // 是否开启下拉刷新功能
        mShowLocalDeleteRv.setPullRefreshEnabled(false);

        mNoDataLl = (LinearLayout) findViewById(R.id.ll_show_locale_delete_no_data);
    }

    /**
     * Sends one delete call for all the given images; imageId carries the comma-joined ids built
     * by sqlIn. A loading dialog is shown, and the handler closes it when any reply arrives.
     */
    public void deleteLoadData(String taskId, String imageId) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("imageId", imageId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGEDELETESCENE, "1.0", params, handler, Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST, CommonEntity.class);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 holds the request code passed to sendAsyncPostRequest, so each reply goes to
            // the method for the call that made it.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST:
                    LoadingProgressDialog.cancelLoadingDialog();
                    imageListScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST:
                    deleteScene(msg);
                    break;
            }
        }
    };

    public void imageListScene(Message msg) {
        // An arg2 other than 0 marks a failed call, with the error text in obj; 0 means obj holds
        // the parsed entity.
        if (msg.arg2 != 0) {
            mShowLocalDeleteRv.loadMoreComplete();
            // Undoes the load-more step so the next scroll asks for the same page again. For
            // example, a failed page 3 sets mPageNo back to 2, and the next load-more raises it to
            // 3 again; the first page is never rolled below 1.
            if (mPageNo > 1) {
                mPageNo--;
            }
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Exceptions thrown while building the list are only printed, so the screen keeps
                // whatever state it had reached.
                LoadImageListSceneSuccess(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True until the first non-empty page arrives. It decides whether a page creates the adapter
     * or is appended to it, and whether an empty reply shows the no-data view.
     */
    private boolean isFirstIn = true;

    private void LoadImageListSceneSuccess(Message msg) {
        // Ends the loading footer on every success path, including the empty ones that return
        // early.
        mShowLocalDeleteRv.loadMoreComplete();

        ShowLocalImageResultEntity imageListSceneEntity = (ShowLocalImageResultEntity) msg.obj;
        if (imageListSceneEntity == null) {
            mNoDataLl.setVisibility(View.VISIBLE);
            mShowLocalDeleteRv.setVisibility(View.INVISIBLE);
            return;
        }
        pageCount = imageListSceneEntity.getTotalPages();
        // An empty first page shows the no-data view and hides the list.
        if (imageListSceneEntity.getPaginateData() == null || imageListSceneEntity.getPaginateData().isEmpty()) {
            if (isFirstIn) {
                mNoDataLl.setVisibility(View.VISIBLE);
                mShowLocalDeleteRv.setVisibility(View.GONE);
            }
            // For a later empty page, the list already shown is left as it is.
            return;
        } else {
            mNoDataLl.setVisibility(View.GONE);
            mShowLocalDeleteRv.setVisibility(View.VISIBLE);
        }

        List<ShowLocalImageResultEntity.PaginateDataBean> paginateUrlList = imageListSceneEntity.getPaginateData();
        List<ShowLocalDeleteEntity> showLocalDeleteArrayList = new ArrayList<ShowLocalDeleteEntity>();

        for (int i = 0; i < paginateUrlList.size(); i++) {
            // Each server item becomes an unticked row carrying its id, image URL and resource
            // type.
            showLocalDeleteArrayList.add(new ShowLocalDeleteEntity(paginateUrlList.get(i).getId(), paginateUrlList.get(i).getImageUrl(), false, paginateUrlList.get(i).getResType()));
        }


        if (isFirstIn) {
            isFirstIn = false;
            mShowLocalDeleteAdapter = new ShowLocaleDeleteUpdateAdapter(showLocalDeleteArrayList, this);
            mShowLocalDeleteRv.setAdapter(mShowLocalDeleteAdapter);
        } else {
            mShowLocalDeleteAdapter.addData(showLocalDeleteArrayList);
        }

        // These listeners are set again after every successful page, each time replacing the
        // previous one. Select-all ticks every loaded item, so mDeletedNum ends equal to the list
        // size; for example, 20 loaded items give the label (20). Only pages already loaded are
        // ticked.
        mAllSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoAllSelect.setVisibility(View.INVISIBLE);
                mAllSelect.setVisibility(View.VISIBLE);
                mDeletedNum = 0;
                for (int i = 0; i < mShowLocalDeleteAdapter.getData().size(); i++) {
                    mShowLocalDeleteAdapter.getData().get(i).setBlo(true);
                    if (mShowLocalDeleteAdapter.getData().get(i).getBlo()) {
                        mSelectedNum.setText("(" + mShowLocalDeleteAdapter.getData().size() + ")");
                        mDeletedNum++;
                    }
                }
                mShowLocalDeleteAdapter.notifyDataSetChanged();
                // The delete row gets its click listener here only once something has been ticked
                // or select-all has been pressed.
                deleteData();
            }
        });

        mShowLocalDeleteAdapter.setOnItemClickListener(new ShowLocaleDeleteUpdateAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, View itemView, ShowLocaleDeleteUpdateAdapter.ShoLocaleViewHolder holder) {
                // The tap flips the row's check box and copies its state into the item, so the
                // adapter's data stays the record of which items are ticked.
                holder.checkBox.toggle();
                mShowLocalDeleteAdapter.getData().get(position).setBlo(holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    mDeletedNum++;
                } else {
                    mDeletedNum--;
                }

                mSelectedNum.setText("(" + mDeletedNum + ")");
                // With 10 rows loaded and all 10 ticked, the select-all icon turns on; unticking
                // one sets the count to 9 and turns it off.
                if (mDeletedNum == mShowLocalDeleteAdapter.getData().size()) {
                    mNoAllSelect.setVisibility(View.INVISIBLE);
                    mAllSelect.setVisibility(View.VISIBLE);
                } else {
                    mNoAllSelect.setVisibility(View.VISIBLE);
                    mAllSelect.setVisibility(View.INVISIBLE);
                }
                deleteData();
            }
        });

        mShowLocalDeleteRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingProgressDialog.showLoadingProgressDialog(ShowLocalDeleteUpdateActivity.this);
                mPageNo++;
                // Stops at the last page without sending a request. With pageCount 3 and mPageNo
                // 3, the step to 4 is clamped back to 3, the footer shows no more, and the dialog
                // is closed.
                if (mPageNo > pageCount) {
                    mPageNo = pageCount;
                    mShowLocalDeleteRv.setNoMore(true);
                    LoadingProgressDialog.cancelLoadingDialog();
                } else {
                    mShowLocalDeleteRv.setNoMore(false);
                    loadData();
                }
            }
        });
    }

    /**
     * On success, posts a bus event with arg1 set to 8 and closes this screen. On failure, only
     * shows the server's message and leaves the ticks in place.
     */
    public void deleteScene(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            EventBusController.BusEvent busEvent = new EventBusController.BusEvent();
            busEvent.arg1 = 8;
            EventBusController.post(busEvent);
            finish();
        }
    }

    /**
     * Joins the items with commas and no spaces; for example, ["a", "b", "c"] gives "a,b,c". A
     * null or empty list gives an empty string.
     */
    public String sqlIn(List<String> list) {
        StringBuilder inSql = new StringBuilder();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                inSql.append(list.get(i));
                if (i < size - 1) {
                    inSql.append(",");
                }
            }
        }
        return inSql.toString();
    }

    /**
     * Arms the delete row. The ticked set is read when the row is tapped, not when the listener is
     * set, so later changes to the ticks are included.
     */
    public void deleteData() {
        mselectedDeletedRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShowLocalDeleteEntity> arrayList = new ArrayList<ShowLocalDeleteEntity>();
                for (ShowLocalDeleteEntity data : mShowLocalDeleteAdapter.getData()) {
                    if (data.getBlo()) {
                        arrayList.add(data);
                    }
                }
                // The label is refreshed from the items actually ticked before sending, and
                // nothing is sent when none is ticked.
                mSelectedNum.setText("(" + arrayList.size() + ")");
                if (arrayList.isEmpty()) {
                    return;
                }
                List<String> idsList = new ArrayList<>();
                // With nothing ticked, the method has already returned and no request is sent.
                if (!arrayList.isEmpty()) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        idsList.add(arrayList.get(i).getId());
                    }
                }
                String idsSql = sqlIn(idsList);
                deleteLoadData(mTaskId, idsSql);
            }
        });
    }
}
