/*
 * Shows the same settings list as SettingActivity, hosted as a fragment inside mainActivity. The
 * view is inflated once and cached in mRootView. Rows lead to sub-screens or to the same chain of
 * logout dialogs: logoutDialog, then closeAppDialog or exit, then exitConfirm when
 * NoticeReleaseService has not finished. This version has no share sheet, no password row and no
 * tenant-based visibility. Its immediate logout finishes mainActivity before logging out.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private View mRootView;
	private TextView mNewMessageWarn;      //   消息提醒
	private TextView mPrivacy;                           //  隐私
	private TextView mReocmmendFriends;          //  推荐朋友
	private TextView mHelp;                                    //  帮助
	private TextView mAboutHX;                                 //  关于
	private TextView mLogOut;                              //  退出登录

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(false);
		setControlVisible(View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		setHeaderTitle("设置");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When there is no parent container, no view is created and nothing is bound.
		if (container == null) {
			return null;
		}
		// Returns the cached view so the layout is inflated and initView binds listeners only once
		// per fragment instance.
		if (mRootView != null) {
			return mRootView;
		}
		// attachToRoot is false, so the container adds the view itself after this method returns.
		mRootView = inflater.inflate(R.layout.activity_setting, container, false);
		
		initView();

		return mRootView;
	}
	
	private void initView() {
		mNewMessageWarn = (TextView) mRootView.findViewById(R.id.setting_message_warining_txt);
		mNewMessageWarn.setOnClickListener(this);
		
		mPrivacy = (TextView) mRootView.findViewById(R.id.setting_privacy_txt);
		mPrivacy.setOnClickListener(this);
		
		mReocmmendFriends = (TextView) mRootView.findViewById(R.id.setting_recommend_to_friends_txt);
		mReocmmendFriends.setOnClickListener(this);
		
		mHelp = (TextView) mRootView.findViewById(R.id.setting_help_txt);
		mHelp.setOnClickListener(this);
		
		mAboutHX = (TextView) mRootView.findViewById(R.id.setting_about_hongxin_txt);
		mAboutHX.setOnClickListener(this);
		
		mLogOut = (TextView) mRootView.findViewById(R.id.setting_log_out_txt);
		mLogOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Navigation cases set intent, dialog cases leave it null, and only a non-null intent is
		// started after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_message_warining_txt:  // 新消息提醒
			intent = new Intent(mainActivity, SetMessageActivity.class);
			break;
			
		case R.id.setting_privacy_txt:  // 隐私
			intent = new Intent(mainActivity, PrivacyActivity.class);
			break;

		case R.id.setting_help_txt:  // 帮助
			intent = new Intent(mainActivity, SettingHelpActivity.class);
			break;
			
		case R.id.setting_about_hongxin_txt:  // 关于
			intent = new Intent(mainActivity, SettingAboutStudyUp.class);
			break;
			
		case R.id.setting_log_out_txt:   // 退出到登录
			logoutDialog();
			break;
		default:
			break;
		}
		
		if (null != intent) {
			startActivity(intent);
		}
	}
	
	// 退出到登录
	private void exit (boolean isExitApp) {
		// Asks for confirmation while NoticeReleaseService.hasFinish() is false, and acts at once
		// otherwise.
		if (!NoticeReleaseService.hasFinish()) {
			exitConfirm(isExitApp);
		} else {
			if(isExitApp){
				appContext.closeApp(getActivity());
			}else{
				// The host activity is finished first and the login is cleared afterwards, the
				// reverse of the order in SettingActivity.exit.
				mainActivity.finish();
				appContext.loginOut(false);// 退出账户登录
			}
		}
	}
	
	public void popupDialog(String title,String message,String positiveBtnTxt,String negativeBtnTxt,DialogInterface.OnClickListener listener){
		// Built on mainActivity because a dialog needs an activity context. One listener serves
		// both buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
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
				// Only the positive button closes the app or logs out. The confirmed logout path
				// does not finish mainActivity.
				if(which == DialogInterface.BUTTON_POSITIVE){
					if(isExitApp){
						appContext.closeApp(getActivity());
					}else{
						appContext.loginOut(false);// 退出账户登录
					}
				}						
			}
		};
		popupDialog("", appContext.getNoticeString(R.string.set_exit_notice_tip,appContext.getNoticeAlias(),appContext.getNoticeAlias()), "确定", "取消", listener);
	}
	
	// 显示退出到登录和关闭应用的dialog
	private void logoutDialog() {
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(mainActivity, "关闭应用", "退出登录");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		// The first listener opens the close-app confirmation, and the second logs out through
		// exit(false). Each then dismisses this sheet.
		dialog.showNOMessageDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 显示一个消息确认Dialog
				SettingFragment.this.closeAppDialog();
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit(false);
				dialog.dismiss();
			}
		});
	}
	
	// 显示 关闭应用消息确认dialog
	private void closeAppDialog() {
		String message = appContext.getNoticeString(R.string.set_close_app_notice_tip,appContext.getNoticeAlias());
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(mainActivity, message, "确认关闭", "取消");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		dialog.showDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Can lead to one more confirmation through exitConfirm before the app actually
				// closes.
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

}
