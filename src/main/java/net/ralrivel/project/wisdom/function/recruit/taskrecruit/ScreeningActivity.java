/*
 * Lets the user pick one task category as a filter and returns its value to the caller. onCreate
 * sets up the list and requests all valid categories. mHandler puts an "all" entry with an empty
 * value in front of them and calls initData, which checks the previously chosen position, builds
 * the adapter and sets the item listener. Tapping an item saves its position, returns its value
 * under "ScreeningType" with result code 20, and closes the screen. The header's right button
 * closes the screen without a result.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TaskTypeEntity;
import net.ralrivel.project.wisdom.entity.TaskTypeInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter.ScreeningAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 筛选
 */
public class ScreeningActivity extends SubFragmentActivity {

    private RecyclerView mScreeningRv;
    /**
     * Null until the category reply arrives; after that, index 0 is the added all-categories
     * entry.
     */
    private List<TaskTypeEntity> mData;
    private ScreeningAdapter mScreeningAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getResources().getString(R.string.screening_activity_title));
        // Labelled as cancel; onClick finishes the screen without setting a result.
        getRightBtn().setText(getResources().getString(R.string.screening_activity_cancel));
        getRightBtn().setOnClickListener(this);
        initView();
        getUrlData();
    }


    private void getUrlData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent; the request code is also the constant that mHandler switches on.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CREAT_TASK_CATEGORY_LIST_ALL_VALID, "1.0", params, mHandler, Vars.CREAT_TASK_CATEGORY_LIST_ALL_VALID,
                TaskTypeInfoEntity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        mScreeningRv = (RecyclerView) findViewById(R.id.screening_rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(ScreeningActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mScreeningRv.setLayoutManager(mLinearLayoutManager);
    }


    private void initData() {
        // The saved position indexes the list including the added entry, so 0 means all
        // categories. A saved value past the end falls back to 0: for example, 7 with 5 items.
        int position = preference.getInt("ScreeningPosition", 0);
        if (position >= mData.size()) {
            position = 0;
        }
        mData.get(position).setCheck(true);
        mScreeningAdapter = new ScreeningAdapter(this, mData);
        mScreeningRv.setAdapter(mScreeningAdapter);

        mScreeningAdapter.setOnItemClickListener(new ScreeningAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                mData.get(position).isCheck();
                mScreeningAdapter.notifyDataSetChanged();

                // The position is saved so that the next opening checks this item. The caller
                // receives only the value, which is "" for the all entry.
                preference.save("ScreeningPosition", position);
                Intent in = new Intent();
                in.putExtra("ScreeningType", mData.get(position).getValue());
                // The caller must check result code 20 before reading ScreeningType.
                setResult(20, in);
                finish();
            }
        });

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CREAT_TASK_CATEGORY_LIST_ALL_VALID:
                            TaskTypeInfoEntity info = (TaskTypeInfoEntity) msg.obj;
                            // A null category list leaves mData null and the list empty. initData
                            // is called only here, so it always gets a non-null list that includes
                            // the added entry.
                            if (info.getTaskCategoryList() != null) {
                                mData = info.getTaskCategoryList();
                                TaskTypeEntity taskTypeEntity = new TaskTypeEntity();
                                taskTypeEntity.setLabel(getResources().getString(R.string.screening_activity_all_skills));
                                taskTypeEntity.setValue("");
                                taskTypeEntity.setCheck(false);
                                // Inserting at 0 shifts every server category down by one, which
                                // matches how the saved positions count.
                                mData.add(0, taskTypeEntity);
                                initData();
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    Toast.makeText(ScreeningActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ScreeningActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Runs after the try block, so the dialog closes on success, failure or an exception.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

}
