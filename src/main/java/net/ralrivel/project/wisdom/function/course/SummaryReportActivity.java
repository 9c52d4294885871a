/*
 * Collects a text summary and submits it as a team-discussion entry, sent with "summed" set to
 * "1". The interaction, team and classroom ids come from the launching intent. The reply comes
 * back through getActivityHandler to handleMessage. On success the activity returns RESULT_OK with
 * its launching intent and finishes. On failure it shows the server's message and stays open.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamDiscussionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class SummaryReportActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private EditText mSummaryContentEt;
    private TextView mSummaryReportSubmitTv;

    /**
     * The ids are read from intent extras in onCreate; getStringExtra yields null for any extra
     * that is missing.
     */
    private String mInteractionId;
    private String mTeamId;
    private String mClassRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_report);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.summary_report));
        mInteractionId = getIntent().getStringExtra("interactionId");
        mTeamId = getIntent().getStringExtra("teamId");
        mClassRoomId = getIntent().getStringExtra("classroomId");

        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        mSummaryContentEt = (EditText) findViewById(R.id.summary_content_et);
        mSummaryReportSubmitTv = (TextView) findViewById(R.id.summary_report_submit_tv);
        mSummaryReportSubmitTv.setOnClickListener(this);
    }

    /**
     * 提交总结报告
     */
    private void initDataSubmitSummaryReport() {

        String content = mSummaryContentEt.getText().toString();
        // TextUtils.isEmpty only rejects a null or zero-length text, so whitespace-only content is
        // still sent.
        if (TextUtils.isEmpty(content)) {

            Toast.makeText(this, getString(R.string.send_empty_content), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("teamId", mTeamId);
        params.put("classroomId", mClassRoomId);
        // This fixed value is sent with every submission from this screen.
        params.put("summed", "1");
        params.put("content", content);
        // The reply is parsed as a TeamDiscussionEntity and delivered to handleMessage under
        // INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI, "1.0",
                params, getActivityHandler(this), Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST, TeamDiscussionEntity.class);
        // The dialog stays up until handleMessage cancels it.
        LoadingProgressDialog.showLoadingProgressDialog(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        switch (v.getId()) {
        case R.id.summary_report_submit_tv:

            initDataSubmitSummaryReport();

            break;

        default:
            break;
        }
    }

    /**
     * 提交总结报告的处理
     * @param msg
     */
    private void submitSummaryReportHandle(Message msg) {
        // arg2 of 0 marks success; any other value means obj carries an error text.
        if (msg.arg2 == 0) {

            // 总结报告发表成功
            try {

                // The launching intent is returned as the result data, so the caller gets its own
                // extras back along with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();
            }
            catch (Exception e) { e.printStackTrace(); }
        } else {

            String showMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), showMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled for every reply before dispatch. Ids other than the submit
        // request are ignored.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST:
                // 提交总结报告讨论
    
                submitSummaryReportHandle(msg);
    
                break;
        }
    }
}
