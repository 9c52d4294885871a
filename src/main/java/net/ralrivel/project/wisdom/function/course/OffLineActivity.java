/*
 * Shows one offline course activity: its name, an HTML description, and the points earned when the
 * user took part. onCreate reads the ids, score and attendance flag from the intent and fills the
 * score label in initView. initData then posts the fetch request and shows a loading dialog. The
 * reply reaches the inner handler, which cancels the dialog and passes the message by arg1 to
 * offLineActivityHandle. That method fills the name and loads the description into the WebView.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.OffLineActivityEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 线下活动
 */
public class OffLineActivity extends SubFragmentActivity {

	private TextView mOffLineActivityNameTv;
	private TextView mOffLineActivityScoreTv;
	private WebView mOffLineActivityContentWv;
	
	private String mCourseActivityId;
	private String mCourseVersionId;
	private int mScore = 0;//积分
	/**
	 * Compared with BooleanEnum.True's value. When the extra is absent it is 0 from the
	 * getIntExtra default.
	 */
	private int mAttended = 0;//是否参与

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * replies are handled on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.OFF_LINE_GETCOURSEACTIVITY_REQUEST:
				offLineActivityHandle(msg);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_off_line);

		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.GONE);
		setHeaderTitle(getString(R.string.off_line_activity));
		mCourseActivityId = getIntent().getStringExtra("courseActivityId");
		mCourseVersionId = getIntent().getStringExtra("courseVersionId");
		mScore = getIntent().getIntExtra("score", 0);
		mAttended = getIntent().getIntExtra("attended", 0);
		initView();
		initData();
	}

	private void initView() {
		mOffLineActivityNameTv = (TextView) findViewById(R.id.off_line_activity_name_tv);
		mOffLineActivityScoreTv = (TextView) findViewById(R.id.off_line_activity_score_tv);
		mOffLineActivityContentWv = (WebView) findViewById(R.id.off_line_activity_content_wv);
		
		// The score text is set whatever the flag, but the label is shown only when attended
		// equals BooleanEnum.True's value. Otherwise GONE also frees its space, so a score of 5
		// with attended 0 is never visible.
		mOffLineActivityScoreTv.setText(String.format(getString(R.string.off_line_activity_score), mScore));
		
		if (mAttended == BooleanEnum.True.getValue()) {
			mOffLineActivityScoreTv.setVisibility(View.VISIBLE);
		} else {
			mOffLineActivityScoreTv.setVisibility(View.GONE);
		}
		
	}

	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseActivityId", mCourseActivityId);
		params.put("courseVersionId", mCourseVersionId);
		params.put("userId", UserManager.getInstance().getCurrentUserId());
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.OFF_LINE_GETCOURSEACTIVITY_URI,
				"1.0", params, handler,
				Vars.OFF_LINE_GETCOURSEACTIVITY_REQUEST,
				OffLineActivityEntity.class);
		// The dialog is shown after the request is sent, and the handler cancels it when any reply
		// arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	
	private void offLineActivityHandle(Message msg) {
		// A nonzero arg2 marks a failure, with the error text in obj. On zero, obj carries the
		// parsed OffLineActivityEntity. A null entity leaves the screen as initView set it.
		if (msg.arg2 != 0) {
			String errMsg = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
		} else {
			try {
				OffLineActivityEntity entity = (OffLineActivityEntity) msg.obj;
				if (entity == null) {
					return;
				}
				mOffLineActivityNameTv.setText(entity.getName());
				// The remark is rendered as HTML. The charset is given as the encoding argument.
				mOffLineActivityContentWv.loadDataWithBaseURL(null, entity.getRemark(), "text/html", "UTF-8", null);
				// SINGLE_COLUMN lays content out to the view width. JavaScript is enabled so that
				// the script injected in onPageFinished can run.
				WebSettings setting = mOffLineActivityContentWv.getSettings();
				setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
				setting.setJavaScriptEnabled(true); 
				setting.setJavaScriptEnabled(true);
				// Runs after every finished load. The script walks all img elements, caps each at
				// the page width and lets the height follow from it.
				mOffLineActivityContentWv.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						//处理H5加载图片显示过大的情况
						mOffLineActivityContentWv.loadUrl("javascript:(function(){" 
						+"var objs = document.getElementsByTagName('img'); " 
						+"for(var i=0;i<objs.length;i++)  " 
						+"{"
						+"var img = objs[i];       " 
						+"img.style.maxWidth = '100%'; img.style.height = 'auto';  " 
						+"}"
						+"})()");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
