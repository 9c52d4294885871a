/*
 * Screen shown after a question is submitted, offering two exits: the close area just finishes it,
 * and the button opens the list of all questions.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 提交新的问题成功页面
 */
public class ConsultingAskQuestionSuccessActivity extends SubFragmentActivity implements View.OnClickListener {
    private Button mSuccessSubmit;
    private RelativeLayout mFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_consulting_ask_question_success);
        initView();
    }

    private void initView() {
        mFinish = (RelativeLayout) findViewById(R.id.rl_activity_consulting_ask_question_finish);
        mSuccessSubmit = (Button) findViewById(R.id.btn_activity_consulting_ask_question_success_submit);

        mFinish.setOnClickListener(this);
        mSuccessSubmit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_activity_consulting_ask_question_finish:
                finish();
                break;
            case R.id.btn_activity_consulting_ask_question_success_submit://跳转到全部问题。
                startActivity(new Intent(this, ConsultingListAllActivity.class));
                // Finishing after starting the list keeps this screen off the back stack, so
                // pressing back from the list does not return here.
                finish();
                break;
        }
    }
}
