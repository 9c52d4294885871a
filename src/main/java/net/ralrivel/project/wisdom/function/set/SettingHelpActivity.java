/*
 * Fetches the help tips for the Android app type from the server and lists them. onCreate shows a
 * loading dialog and sends an async POST that carries the Vars.FIND_HELP code and a TypeToken for
 * List<HelpTipEntity>. The reply arrives at handler as a Message: arg1 holds the request code,
 * arg2 is 0 on success, and obj holds either the parsed list or an error string. The handler hides
 * the loading dialog, then shows the list or the no-data layout, or toasts the error.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.entity.HelpTipEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.set.adapter.HelptipListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 设置->帮助界面
 */
public class SettingHelpActivity extends SubFragmentActivity {
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage can update views directly.
	 */
	private Handler handler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so the spinner closes on success, on error and for any
			// unmatched request code.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.FIND_HELP: // 帮助列表查询
				// arg2 of 0 means success. Any other value means obj holds the error text to
				// toast.
				if (msg.arg2 == 0) {
					List<HelpTipEntity> entitys = (List<HelpTipEntity>)msg.obj;
					// A null or empty list shows the no-data layout instead of the RecyclerView.
					if (entitys == null || entitys.isEmpty()) {
						mHelpRecyclerView.setVisibility(View.GONE);
						mNodata.setVisibility(View.VISIBLE);
					} else {
						mHelpRecyclerView.setVisibility(View.VISIBLE);
						mNodata.setVisibility(View.GONE);
						// Each successful reply gets a fresh adapter rather than updating the
						// existing one.
						mHelptipListAdapter = new HelptipListAdapter(SettingHelpActivity.this, entitys);
						mHelpRecyclerView.setAdapter(mHelptipListAdapter);
					}
				} else {
					String errMessage = (String)msg.obj;
					Toast.makeText(getApplicationContext(), errMessage,
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout mNodata;
	private RecyclerView mHelpRecyclerView;
	private HelptipListAdapter mHelptipListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_help);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE,
				View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(R.string.setting_help);
		
		mHelpRecyclerView = (RecyclerView) findViewById(R.id.set_help_RecyclerView);
		mHelpRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mNodata = (LinearLayout) findViewById(R.id.set_help_nodata);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// Passes the same code that handleMessage matches in arg1, and the TypeToken that tells
		// the request how to parse the reply into msg.obj.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.HELP_FIND, "1.0", params, handler, Vars.FIND_HELP, new TypeToken<List<HelpTipEntity>>(){});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
