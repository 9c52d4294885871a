/*
 * Fetches the school mien entries in one asynchronous POST, lists them and opens
 * SchoolMienDetailActivity for a tapped entry. onCreate binds the views, sets a vertical layout
 * manager, shows a loading dialog and sends the request. The reply returns through the activity
 * handler to handleMessage, which closes the dialog and passes this request's reply to
 * schoolMienRequest. That method shows an error toast for a nonzero status, or shows the list or
 * the empty-state view according to the returned list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SchoolMienEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.adapter.SchoolMienListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>功能描述：高校风光Activity</p>
 */
public class SchoolMienActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.xrv_school_mien_list)
    XRecyclerView mSchoolMienRv;
    @BindView(R.id.ll_school_mien_list_no_data)
    LinearLayout mNoDataLl;

    private SchoolMienListAdapter mSchoolMienAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_mien);
        /* 设置头控件的显示与隐藏 */
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        /* 设置中间标题内容 */
        setHeaderTitle(getString(R.string.freshman_school_mien));
        ButterKnife.bind(this);
        initCreateView();
        loadData();
    }

    /**
     * 初始化View布局
     */
    private void initCreateView() {
        // The layout manager is set before the request is sent, so the list can lay out rows as
        // soon as a reply installs an adapter.
        mSchoolMienRv.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * 加载数据
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent. handleMessage matches msg.arg1 against this request code, and
        // the anonymous TypeToken keeps the List<SchoolMienEntity> type at runtime.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_PUBLICITYMATERIAL_URI, "1.0", params, getActivityHandler(this),
                Vars.FRESHMAN_PUBLICITYMATERIAL_REQUEST, new TypeToken<List<SchoolMienEntity>>() {
                });

    }

    /**
     * A nonzero arg2 status means obj is an error string, shown as a toast with both views left as
     * they were; zero means obj is the entry list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg, Activity context) {
        // The dialog is closed for every message, before the request code is checked, so an error
        // reply also dismisses it.
        LoadingProgressDialog.cancelLoadingDialog();
        /**
         * 判断uri请求code
         */
        if (msg.arg1 == Vars.FRESHMAN_PUBLICITYMATERIAL_REQUEST) {
            /* 请求所有数据 */
            schoolMienRequest(msg);
        }
    }

    /**
     * 请求所有数据回调
     *
     * @param msg 返回的数据
     */
    private void schoolMienRequest(Message msg) {
        /**
         * 判断请求结果code
         */
        if (msg.arg2 != 0) {
            /* 提示错误信息 */
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // An obj that is not a List makes the cast throw into the catch, which prints the
            // trace and changes neither view.
            try {
                /* 强制转换得到返回数据 */
                final List<SchoolMienEntity> result = (List<SchoolMienEntity>) msg.obj;
                // Null and empty results both show the empty-state view instead of the list.
                if (result == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mSchoolMienRv.setVisibility(View.GONE);
                    return;
                } else {
                    if (result.size() > 0) {
                        mNoDataLl.setVisibility(View.GONE);
                        mSchoolMienRv.setVisibility(View.VISIBLE);
                        // Each successful reply builds a new adapter over its list. For example, a
                        // reply of four entries shows four rows, and tapping the first sends that
                        // entry's id and name.
                        mSchoolMienAdapter = new SchoolMienListAdapter(SchoolMienActivity.this, result);
                        mSchoolMienRv.setAdapter(mSchoolMienAdapter);
                        mSchoolMienAdapter.setOnItemClickListener(new SchoolMienListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(SchoolMienActivity.this, SchoolMienDetailActivity.class);
                                // Id and name are read through the mSchoolMienAdapter field at
                                // click time and passed to the detail screen under the keys id and
                                // name.
                                intent.putExtra("id", mSchoolMienAdapter.getData().get(position).getId());
                                intent.putExtra("name", mSchoolMienAdapter.getData().get(position).getName());
                                startActivity(intent);

                            }
                        });

                    } else {

                        mNoDataLl.setVisibility(View.VISIBLE);
                        mSchoolMienRv.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
