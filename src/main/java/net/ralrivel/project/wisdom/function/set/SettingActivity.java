/*
 * Runs the settings screen as its own activity. Each settings row is wired to onClick, which
 * either builds an Intent that is started once after the switch or opens a dialog. The rows for
 * recommending to friends and for the password are shown only when the current tenant allows them.
 * The share sheet stores its Dialog in mDialog, and its three buttons route back into the same
 * onClick. Logging out goes from logoutDialog either to closeAppDialog and then exit(true), or
 * straight to exit(false); exit asks for confirmation through exitConfirm while
 * NoticeReleaseService has not finished.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 设置界面
 */
public class SettingActivity extends SubFragmentActivity implements View.OnClickListener {
	private View mRootView;
	private TextView mNewMessageWarn;      //   消息提醒
	private TextView mPrivacy;                           //  隐私
	private TextView mReocmmendFriends;          //  推荐朋友
	private TextView mHelp;                                    //  帮助
	private TextView mAboutHX;                                 //  关于
	private TextView mLogOut;                              //  退出登录
	
	private TextView mSettingPasswordTv;
	
	/**
	 * Holds the share sheet built by showShareDialog. The copy, open and cancel cases in onClick
	 * read it; their listeners are attached only inside showShareDialog, after this field is
	 * assigned.
	 */
	private Dialog mDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE,
				View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("设置");
		initView();
	}

	private void initView() {
		mNewMessageWarn = (TextView) findViewById(R.id.setting_message_warining_txt);
		mNewMessageWarn.setOnClickListener(this);
		
		mPrivacy = (TextView) findViewById(R.id.setting_privacy_txt);
		mPrivacy.setOnClickListener(this);
		
		mReocmmendFriends = (TextView) findViewById(R.id.setting_recommend_to_friends_txt);
		mReocmmendFriends.setOnClickListener(this);
		
		mHelp = (TextView) findViewById(R.id.setting_help_txt);
		mHelp.setOnClickListener(this);
		
		mAboutHX = (TextView) findViewById(R.id.setting_about_hongxin_txt);
		mAboutHX.setOnClickListener(this);
		
		mLogOut = (TextView) findViewById(R.id.setting_log_out_txt);
		mLogOut.setOnClickListener(this);
		
		mSettingPasswordTv = (TextView) findViewById(R.id.setting_password_tv);
		mSettingPasswordTv.setOnClickListener(this);
		
		// Tenant flags decide visibility. A hidden row keeps its listener but cannot be tapped, so
		// its case in onClick is never reached.
		mReocmmendFriends.setVisibility(TenantManager.getInstance().getCurrentTenant().showReocmmendFriend() ? View.VISIBLE : View.GONE);
		mSettingPasswordTv.setVisibility(TenantManager.getInstance().getCurrentTenant().showSettingPassword() ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Stays null in the cases that open a dialog or act in place. Only the navigation cases
		// set it, and the check after the switch starts it.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_message_warining_txt:  // 新消息提醒
			intent = new Intent(SettingActivity.this, SetMessageActivity.class);
			break;
			
		case R.id.setting_privacy_txt:  // 隐私
			intent = new Intent(SettingActivity.this, PrivacyActivity.class);
			break;

		case R.id.setting_recommend_to_friends_txt:  // 推荐给朋友
			showShareDialog();
			break;

		case R.id.setting_help_txt:  // 帮助
			intent = new Intent(SettingActivity.this, SettingHelpActivity.class);
			break;
			
		case R.id.setting_about_hongxin_txt:  // 关于
			intent = new Intent(SettingActivity.this, SettingAboutStudyUp.class);
			break;
			
		case R.id.setting_password_tv:  // 修改密码
			intent = new Intent(SettingActivity.this, RevisePasswordActivity.class);
			break;
			
		case R.id.setting_log_out_txt:   // 退出到登录
			logoutDialog();
			break;
			
		case R.id.cancel_share_rl:
			// Closes the sheet only if it is still on screen, so a repeated dismiss is avoided.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;

		case R.id.copy_link_ll:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// An empty or missing download URL is handled inside copy, which shows a toast instead
			// of writing to the clipboard.
			copy(userManager.getCurrentUser().getAppDownloadUrl());
			break;

		case R.id.open_link_ll:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The sheet is already dismissed at this point. Any exception from parsing the URL or
			// starting the viewer is printed and swallowed, for example when no app can open the
			// link.
			try {
				String url = userManager.getCurrentUser().getAppDownloadUrl();
				if (StringUtil.isEmpty(url)) {
					Toast.makeText(this, "暂无可用链接", Toast.LENGTH_SHORT).show();
				} else {
					Uri uri = Uri.parse(url);
					//跳转直接填的是用系统默认使用什么浏览器打开，如果想用自己指定的浏览器，需在下面加上包名
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		default:
			break;
		}
		
		// Started here rather than inside each case, so one exit point serves every navigation
		// row.
		if (null != intent) {
			startActivity(intent);
		}
	}
	
	// 退出到登录
	private void exit(boolean isExitApp) {
		// While NoticeReleaseService.hasFinish() is false, the user must confirm through
		// exitConfirm. Otherwise the action runs at once. Only the immediate logout path also
		// finishes this activity; the confirmed path in exitConfirm does not.
		if (!NoticeReleaseService.hasFinish()) {
			exitConfirm(isExitApp);
		} else {
			if(isExitApp){
				appContext.closeApp(this);
			}else{
				appContext.loginOut(false);
				Log.i("SettingActivity","退出登录重新登录2-exit");
				finish();
			}
		}
	}
	
	/**
	 * The same listener is attached to both buttons, so the listener has to inspect which to tell
	 * them apart.
	 */
	@Override
	public void popupDialog(String title,String message,String positiveBtnTxt,String negativeBtnTxt,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		
		//通知弹出“确定”、“取消”两个按钮
		builder.setPositiveButton(positiveBtnTxt, listener);
		builder.setNegativeButton(negativeBtnTxt, listener);
		builder.create().show();		
	}

	public void exitConfirm(final boolean isExitApp){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button acts. Pressing negative just lets the dialog close.
				if(which == DialogInterface.BUTTON_POSITIVE){
					if(isExitApp){
						appContext.closeApp(SettingActivity.this);
					}else{
						appContext.loginOut(false);
					}
				}						
			}
		};
		// The notice alias is passed twice as format arguments for set_exit_notice_tip.
		popupDialog("", appContext.getNoticeString(R.string.set_exit_notice_tip,appContext.getNoticeAlias(),appContext.getNoticeAlias()), "确定", "取消", listener);
	}
	
	// 显示退出到登录和关闭应用的dialog
	private void logoutDialog() {
		// Two-choice sheet. The first listener leads to a second confirmation before closing the
		// app, and the second listener logs out through exit(false).
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "关闭应用", "退出登录");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		dialog.showNOMessageDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 显示一个消息确认Dialog
				SettingActivity.this.closeAppDialog();
				// The follow-up confirmation is created before this sheet is dismissed, so the two
				// dialogs overlap briefly.
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit(false);
				Log.i("SettingActivity","退出登录重新登录1-logoutDialog");
				dialog.dismiss();
			}
		});
	}
	
	// 显示 关闭应用消息确认dialog
	private void closeAppDialog() {
		String message = appContext.getNoticeString(R.string.set_close_app_notice_tip,appContext.getNoticeAlias());
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(SettingActivity.this, message, "确认关闭", "取消");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		dialog.showDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// exit(true) may open yet another confirmation when the notice service is still
				// running.
				exit(true);
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void showShareDialog() {
		// A new Dialog is built on every call and replaces mDialog. onClick's share cases
		// therefore always act on the most recently shown sheet.
		mDialog = new Dialog(SettingActivity.this, R.style.ActionSheetDialogStyle);
		View inflate = LayoutInflater.from(this).inflate(R.layout.share_to_friend_dialog, null);
		LinearLayout copyLink = (LinearLayout) inflate.findViewById(R.id.copy_link_ll);
		LinearLayout openLink = (LinearLayout) inflate.findViewById(R.id.open_link_ll);
		RelativeLayout cancelShare = (RelativeLayout) inflate.findViewById(R.id.cancel_share_rl);
		copyLink.setOnClickListener(this);
		openLink.setOnClickListener(this);
		cancelShare.setOnClickListener(this);
		mDialog.setContentView(inflate);
		Window window = mDialog.getWindow();
		// Bottom gravity together with a width set to the full screen width in pixels makes the
		// dialog behave as a bottom action sheet.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
		mDialog.show();
	}
	
	private void copy(String data){
		// For empty input, a toast is shown and the clipboard is left unchanged. Otherwise the
		// trimmed text is copied.
		if (StringUtil.isEmpty(data)) {
			Toast.makeText(this, "暂无可用链接", Toast.LENGTH_SHORT).show();
		} else {
			// 获取系统剪贴板
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(data.trim());
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the system clipboard and returns its text with surrounding whitespace trimmed.
	 */
	private String paste(){
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getText().toString().trim();
	}

}
