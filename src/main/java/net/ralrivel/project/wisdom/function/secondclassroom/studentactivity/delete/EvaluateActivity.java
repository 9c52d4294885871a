/*
 * Collects three star ratings. Each rating is a LinearLayout whose children are CheckBoxes.
 * onCreate binds the rows, reads the taskId and hides the header. It then gives every star a click
 * handler so each row behaves like a rating bar. evaluateCommit counts checked stars per row and
 * shows a tip when any row is still zero. onDestroy drops anything still queued on mHandler.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 评价活动详情
 */
public class EvaluateActivity extends SubFragmentActivity {
    /**
     * mEvaluateActiveOrganizationLl       评价活动组织情况
     * mActiveAtmosphereLl                 评价活动氛围
     * mEvaluateActiveEffectLl             评价活动效果
     */
    @BindView(R.id.ll_evaluate_active_organization)
    LinearLayout mEvaluateActiveOrganizationLl;
    @BindView(R.id.ll_active_atmosphere)
    LinearLayout mActiveAtmosphereLl;
    @BindView(R.id.ll_evaluate_active_effect)
    LinearLayout mEvaluateActiveEffectLl;
    /**
     * Taken from the "taskId" intent extra in onCreate.
     */
    private String mTaskId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_activity);
        ButterKnife.bind(this);
        mTaskId = getIntent().getStringExtra("taskId");
        setHeaderRootViewVisible(View.GONE);
        //给每颗星设置点击事件
        selectedStarNums(mEvaluateActiveOrganizationLl);
        // Every row gets the same star-click wiring, so all three rows follow the same fill rules.
        selectedStarNums(mActiveAtmosphereLl);
        selectedStarNums(mEvaluateActiveEffectLl);
    }

    /**
     * 标题返回按钮
     */
    @OnClick(R.id.iv_evaluate_back)
    void evaluateBack() {
        finish();
    }

    /**
     * 提交点击事件
     */
    @OnClick(R.id.btn_evaluate_commit)
    void evaluateCommit() {
        // Each count equals the rating the user chose for that row, because the click handlers
        // keep the checked stars contiguous from the left.
        int organizationCount = countStarSelected(mEvaluateActiveOrganizationLl);
        int activeAtmosphereCount = countStarSelected(mActiveAtmosphereLl);
        int activeEffectCount = countStarSelected(mEvaluateActiveEffectLl);
        //判断是否选择了评分
        if (organizationCount == 0 || activeAtmosphereCount == 0 || activeEffectCount == 0) {
            Toast.makeText(this, this.getResources().getString(R.string.evaluate_tips), Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * 找出已经被选的星星的颗数
     *
     * @param view
     * @return 返回被选中的颗数
     */
    private int countStarSelected(LinearLayout view) {
        // Every child is cast to CheckBox, so any other child type in a row would throw
        // ClassCastException. A row with no children counts as 0.
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) view.getChildAt(i);
            boolean isChecked = checkBox.isChecked();
            if (isChecked) count++;
        }
        return count;
    }

    /**
     * 评价星星颗数点击事件
     *
     * @param linearLayout
     */
    private void selectedStarNums(final LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
//            设置颗星星点击事件
            final CheckBox cb = (CheckBox) linearLayout.getChildAt(i);
            // A final copy of the index is needed for the listener, which reads it after the loop
            // has moved on.
            final int start = i;
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断点击的星星是否被选中
                    if (cb.isChecked()) {
                        //被选中的话,从最左边的星星开始,到当前被点击的星星,全部被选中
                        for (int i = 0; i < start; i++) {
                            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(i);
                            checkBox.setChecked(true);
                        }
                    } else {
                        //没有被选中的的话,从当前被点击的星星到最后一颗,都不会被选中,只有当前被点击的会被选中
                        for (int i = start; i < linearLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(i);
                            checkBox.setChecked(false);
                        }
                        cb.setChecked(true);

                    }
                }
            });
        }


    }

    /**
     * 组装评价参数
     *
     * @param ruleId     评价ID
     * @param ruleItemId 评价项ID
     * @param score      分数（x表示对应的值）
     * @return
     */
    private Map<String, String> assemblyData(String ruleId, String ruleItemId, int score) {
        // The star entry is the decimal text of score, so a score of 4 becomes "4"; every other
        // key is filled with an empty value.
        Map<String, String> param = new HashMap<>();
        param.put("activityId", "");
        param.put("taskId", "");
        param.put("userId", "");
        param.put("ruleId", "");
        param.put("ruleItemId", "");
        param.put("star", String.valueOf(score));

        return param;

    }

    /**
     * 评价提交
     */
    private void commit(String params) {
        // The whole payload travels as one string under the "params" key. The reply goes to
        // mHandler tagged EVALUATE_STUDENT_REQUREST.
        Map<String, String> param = new HashMap<>();
        param.put("params", params);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.gradeUserSubmit", "1.0", param, mHandler, Vars.EVALUATE_STUDENT_REQUREST, new TypeToken<String>() {
        });
    }


    /**
     * The handler only defers to the base class, so replies delivered here have no visible effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so no reply is handled
            // after the activity is gone. The null check covers the field having already been
            // cleared.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
