/*
 * Edits a study group's name: the field is prefilled with the passed teamName and the cursor sits
 * at its end. Save posts the typed name with the teamId. On success the typed text goes back to
 * the caller as the "data" extra with RESULT_OK and the screen closes. On failure a toast shows
 * the server message and the screen stays open.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class StudyGroupEditActivity extends SubFragmentActivity {

	private EditText mEditText;
	private String mTeamId;
	private Button mRight;
	/**
	 * Only a failed reply tagged Vars.DISCOVERY_LIST_REQUEST produces a toast. A successful reply returns the new name
	 * and closes this screen; any other reply just closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			// Replies are matched on Vars.TEAM_UPDATE_NAME, the tag UpdateGroupName sends. A
			// non-zero arg2 is a failure carrying the message text.
			if (msg.arg1 == Vars.TEAM_UPDATE_NAME) {
				if (msg.arg2 != 0) {
					String result = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
				} else {
					// The returned name is the field's text when the reply arrives, not a copy
					// taken at send time.
					setResult(RESULT_OK, new Intent().putExtra("data", mEditText.getText().toString()));
					finish();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		mRight = getRightBtn();
		mRight.setText("保存");
		setHeaderTitle("修改学习组名称");
		// The listener reads mEditText, which is assigned further down in onCreate, before any
		// click can happen.
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is sent as typed, with no check, so an empty name is posted too.
				String newName = mEditText.getText().toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("name",newName);
				UpdateGroupName(params);

				// The new name is returned once the server accepts it, so the caller updates its
				// title only after a successful reply.
			}
		});

		setContentView(R.layout.activity_study_group_edit);
		mEditText = (EditText) findViewById(R.id.edittext);
		String groupName = getIntent().getStringExtra("teamName");
		mTeamId = getIntent().getStringExtra("teamId");
		if (groupName != null) {
			mEditText.setText(groupName);

		}
		// Places the cursor after the prefilled name, or at position 0 when none was passed.
		mEditText.setSelection(mEditText.length());
	}

	/**
	 * 修改学习组名称发送请求
	 * @param params
	 */
	private void UpdateGroupName(Map<String, String> params){
		params.put("teamId", mTeamId);
		LoadingProgressDialog.showLoadingProgressDialog(StudyGroupEditActivity.this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_UPDATE_NAME, "1.0",
				params, handler, Vars.TEAM_UPDATE_NAME, CommitEntity.class);
	}

}
