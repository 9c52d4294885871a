/*
 * Loads the school map entries from the server, lists them and opens a preview dialog for a tapped
 * entry. onCreate binds the views and gives the list a vertical layout manager. It then shows a
 * loading dialog and sends an asynchronous POST whose reply comes back through the activity
 * handler into handleMessage. handleMessage closes the dialog and passes this request's reply to
 * schoolMapRequest. That method either shows an error toast, or shows the list or the empty-state
 * view according to the returned list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SchoolMapEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.adapter.SchoolMapListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog.PreviewDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>功能描述：高校地图Activity</p>
 */
public class SchoolMapActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.xrv_school_map)
    XRecyclerView mSchoolMapRv;
    @BindView(R.id.ll_school_map_list_no_data)
    LinearLayout mNoDataLl;

    private SchoolMapListAdapter mSchoolMapAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_map);
        /* 设置头控件的显示与隐藏 */
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        /* 设置中间标题内容 */
        setHeaderTitle(getString(R.string.freshman_school_map));
        ButterKnife.bind(this);
        initCreateView();
        loadData();
    }

    /**
     * 初始化View布局
     */
    private void initCreateView() {
        // The layout manager is set before any adapter arrives, so rows can be laid out as soon as
        // a reply installs one.
        mSchoolMapRv.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The dialog is shown here and closed at the start of handleMessage, before the request
        // code is checked, so any reply dismisses it, whether success or error.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // The params map is empty, so no fields are sent. handleMessage matches msg.arg1 against
        // this same request code, and the anonymous TypeToken keeps the full List<SchoolMapEntity>
        // type at runtime.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_SCHOOL_MAP_URI, "1.0", params, getActivityHandler(this),
                Vars.FRESHMAN_SCHOOL_MAP_REQUEST, new TypeToken<List<SchoolMapEntity>>() {
                });

    }

    /**
     * arg1 picks the request, and schoolMapRequest reads arg2 as the status. A nonzero status
     * means obj holds an error string, which is shown as a toast while both views stay as they
     * were.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg, Activity context) {
        LoadingProgressDialog.cancelLoadingDialog();
        /**
         * 判断uri请求code
         */
        if (msg.arg1 == Vars.FRESHMAN_SCHOOL_MAP_REQUEST) {
            /* 请求所有数据 */
            schoolMapRequest(msg);
        }
    }

    /**
     * 请求所有数据回调
     *
     * @param msg 返回的数据
     */
    private void schoolMapRequest(Message msg) {
        /**
         * 判断请求结果code
         */
        if (msg.arg2 != 0) {
            /* 提示错误信息 */
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // If obj is not a List the cast throws into the catch, which only prints the trace and
            // leaves both views unchanged.
            try {
                /* 强制转换得到返回数据 */
                final List<SchoolMapEntity> result = (List<SchoolMapEntity>) msg.obj;
                // A null result and an empty list both show the empty-state view and hide the
                // list.
                if (result == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mSchoolMapRv.setVisibility(View.GONE);
                    return;
                } else {
                    if (result.size() > 0) {
                        mNoDataLl.setVisibility(View.GONE);
                        mSchoolMapRv.setVisibility(View.VISIBLE);
                        // A new adapter replaces any earlier one on each successful reply, and
                        // result is final so the click listener can read it. For example, with
                        // three entries, tapping the third gives position 2 and passes a
                        // one-element list holding that entry's file URL.
                        mSchoolMapAdapter = new SchoolMapListAdapter(SchoolMapActivity.this, result);
                        mSchoolMapRv.setAdapter(mSchoolMapAdapter);
                        mSchoolMapAdapter.setOnItemClickListener(new SchoolMapListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                List preViewList = new ArrayList<String>();
                                preViewList.add(result.get(position).getFileUrl());
                                new PreviewDialog(SchoolMapActivity.this, preViewList,
                                        position).show();

                            }
                        });

                    } else {

                        mNoDataLl.setVisibility(View.VISIBLE);
                        mSchoolMapRv.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
