/*
 * Loads the list of certificate templates from the server into a list view, marks the template
 * whose id is stored under "scoreModel" in DataHolder as checked, and on the header button saves
 * the checked template's id back to DataHolder and returns it as the "scoreModel" result extra.
 * loadData sends the request from onCreate. The reply reaches handleMessage, which hands the
 * template-list code to rewardListRequest; that method builds the adapter whose items carry the
 * checked state onClick reads.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.LaunchActiveSelectAddressEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveScoreModelAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @desp 证书模板
 */
public class LaunchActiveScoreModelActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private ListView mScoreModelLv;
    /**
     * Stays null until the first successful reply, so the header button does nothing before the
     * list has loaded.
     */
    private LaunchActiveScoreModelAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_active_score_model);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.launch_active_award_model));
        getRightBtn().setText(getString(R.string.evaluate_commit));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initView();
        loadData();
    }

    private void initView() {
        mScoreModelLv = (ListView) findViewById(R.id.lv_launch_active_score_model);
    }

    private void loadData() {
        // The loading dialog is closed in handleMessage when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_URI,
                "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_REQUEST,
                new TypeToken<List<LaunchActiveSelectAddressEntity>>() {
                });
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // The loading dialog is closed for every reply. Only code Vars.LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_REQUEST, the template list, is
        // handled.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1) {
            case Vars.LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_REQUEST:
                rewardListRequest(message);
                break;
        }
    }

    private void rewardListRequest(Message message) {
        // A nonzero arg2 marks a failed request, and obj carries the text shown to the user.
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                List<LaunchActiveSelectAddressEntity> result = (List<LaunchActiveSelectAddressEntity>) message.obj;
                // A null list shows a toast and sets no adapter, so the screen stays empty.
                if (result == null){
                    Toast.makeText(LaunchActiveScoreModelActivity.this, "暂无证书模板", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pre-checks the template saved earlier by comparing ids. For example, with stored
                // id "t2" and items "t1" and "t2", only the second is set checked before the
                // adapter is built.
                if (DataHolder.getInstance().get("scoreModel") != null) {
                    String scoreModelId = (String) DataHolder.getInstance().get("scoreModel");
                    for (int i = 0; i < result.size(); i++) {
                        if (scoreModelId.equals(result.get(i).getId())) {
                            result.get(i).setChecked(true);
                        }
                    }
                }
                // A new adapter is built for each successful reply, wrapping the same list whose
                // checked flags were just set.
                mAdapter = new LaunchActiveScoreModelAdapter(this, result);
                mScoreModelLv.setAdapter(mAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.base_header_right_btn:
                // Only checked items act. Each one saves its id under "scoreModel", the same key
                // rewardListRequest reads to pre-check the list next time, and returns it with
                // RESULT_OK. If nothing is checked, no result is set and the screen stays open.
                if (mAdapter != null){
                    if (mAdapter.getData().size() > 0){
                        for (int i = 0; i <mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().get(i).isChecked()){
                                DataHolder.getInstance().save("scoreModel", mAdapter.getData().get(i).getId());
                                Intent intent = new Intent();
                                intent.putExtra("scoreModel", mAdapter.getData().get(i).getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                }
                break;
        }
    }
}
