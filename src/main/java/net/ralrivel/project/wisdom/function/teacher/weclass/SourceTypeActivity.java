package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.WeikeSoureTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.weclass.adapter.SourceTypeListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 资源类型显示页面
 *
 */
public class SourceTypeActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private Button mSureBtn;
    private Button mResettingBtn;
    private GridView mSourceTypeGv;
    private ArrayList<WeikeSoureTypeEntity> checkedDataList;
    private ArrayList<WeikeSoureTypeEntity> defaultCheckedDataList;
    private SourceTypeListAdapter mSourceTypeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_type);
        // The selection passed in by the caller; it may be null, and is only handed to the adapter
        // so it can pre-check matching items.
        defaultCheckedDataList = (ArrayList<WeikeSoureTypeEntity>) getIntent().getSerializableExtra("checkedDataList");
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.weclass_source_type_title);
        initView();
        loadData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mSourceTypeGv = (GridView) findViewById(R.id.gd_source_type);
        mResettingBtn = (Button) findViewById(R.id.btn_sourse_type_resetting);
        mSureBtn = (Button) findViewById(R.id.btn_sourse_type_sure);
        mSureBtn.setOnClickListener(this);
        mResettingBtn.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading dialog is closed in handleMessage when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The code Vars.RESOURCE_LISTCATEGORY_REQUEST must match the msg.arg1 case in handleMessage, or the result is never
        // handled.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RESOURCE_LISTCATEGORY_URI,
                "1.0", params, getActivityHandler(this), Vars.RESOURCE_LISTCATEGORY_REQUEST,
                new TypeToken<List<WeikeSoureTypeEntity>>() {
                });
    }


    /**
     * 资源类型点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //重置按钮的监听
            case R.id.btn_sourse_type_resetting :
                // Before the categories arrive there is no adapter, so reset and confirm do
                // nothing.
                if (mSourceTypeListAdapter != null) {
                    mSourceTypeListAdapter.clearChecked();
                    if (checkedDataList != null) {
                        // Clears the local copy too, since confirm replaces it with the adapter's
                        // list anyway.
                        checkedDataList.clear();
                    }
                }
                break;

            case R.id.btn_sourse_type_sure:
                if (mSourceTypeListAdapter != null) {
                    // Read from the adapter at confirm time, so the result reflects every check
                    // made since the grid was built.
                    checkedDataList = mSourceTypeListAdapter.getCheckedDataList();
                    Intent intent = new Intent();
                    intent.putExtra("checkedDataList", checkedDataList);
                    // The checked list is returned under the same key this page reads on start, so
                    // the caller can pass it back as the next default selection. The caller
                    // identifies this result by RESULTCODE_CHOOSETYPE.
                    setResult(MakeWeclassActivity.RESULTCODE_CHOOSETYPE, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void handleMessage(Message msg, Activity act) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.RESOURCE_LISTCATEGORY_REQUEST:
                sourceDataHandle(msg);
                break;
            default:
                break;
        }
    }

    private void sourceDataHandle(Message msg) {
        // A non-zero arg2 marks a failed request, in which case obj holds a message to show; zero
        // means obj is the parsed category list.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<WeikeSoureTypeEntity> WeikeSoureTypeEntityList = (List<WeikeSoureTypeEntity>)msg.obj;
                // With no categories no adapter is set, so the grid stays empty and both buttons
                // stay inert.
                if(WeikeSoureTypeEntityList == null || WeikeSoureTypeEntityList.isEmpty()){
                    return;
                }
                // 适配器赋值
                mSourceTypeListAdapter = new SourceTypeListAdapter(SourceTypeActivity.this,
                        WeikeSoureTypeEntityList, defaultCheckedDataList);
                mSourceTypeGv.setAdapter(mSourceTypeListAdapter);
            } catch (Exception e) {
                // A failed cast or adapter error is only logged, leaving the grid empty.
                e.printStackTrace();
            }
        }
    }
}
