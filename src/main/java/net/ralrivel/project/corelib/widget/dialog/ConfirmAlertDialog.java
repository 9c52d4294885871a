/*
 * Builds and shows a confirm/cancel dialog on top of a CMDialog. The constructors resolve the
 * title, message and button texts. Each showDialog call inflates a new layout, binds texts and
 * listeners, remembers the message TextView and shows the dialog. The one-listener variants route
 * both the cancel button and the back key through the CMDialog cancel action and then dismiss.
 * setMessage changes the visible text only after a showDialog call.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

public class ConfirmAlertDialog {
	/**
	 * Needed by showDialog to inflate the layout, so clear should only come after the last
	 * showDialog.
	 */
	private Context           mContext;

	private CMDialog      mDialog;

	/**
	 * mMessageView holds the message text, not a view.
	 */
	private CharSequence      mTitle, mMessageView, mConfirm, mCancel;
	/**
	 * The message view from the latest showDialog call, used by setMessage.
	 */
	private TextView           tv;
	/**
	 * 清理资源
	 */
	public void clear(){
		
		this.mContext=null;
		
	}
	public CMDialog getDialog() {
		return mDialog;
	}

	/**
	 * Leaves all four texts null, so the title, message and buttons show empty until set.
	 */
	public ConfirmAlertDialog(Context context) {
		this.mContext = context;
		mDialog = new CMDialog(mContext,
				R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, CharSequence title,
			CharSequence message) {
		this.mContext = context;
		this.mTitle = title;
		this.mMessageView = message;
		// Button labels default to the shared confirm and cancel strings.
		this.mConfirm = mContext.getText(R.string.confirm);
		this.mCancel = mContext.getText(R.string.cancel);
		mDialog = new CMDialog(mContext,
				R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, int titleRes, int messageRes) {
		this.mContext = context;
		this.mTitle = mContext.getText(titleRes);
		this.mMessageView = mContext.getText(messageRes);
		this.mConfirm = mContext.getText(R.string.confirm);
		this.mCancel = mContext.getText(R.string.cancel);
		mDialog = new CMDialog(mContext,
				R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, CharSequence title,
			CharSequence message, CharSequence confirm, CharSequence cancel) {
		this.mContext = context;
		this.mTitle = title;
		this.mMessageView = message;
		this.mConfirm = confirm;
		this.mCancel = cancel;
		mDialog = new CMDialog(mContext,
				R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, int titleRes, int messageRes,
			int confirmRes, int cancelRes) {
		this.mContext = context;
		this.mTitle = mContext.getText(titleRes);
		this.mMessageView = mContext.getText(messageRes);
		this.mConfirm = mContext.getText(confirmRes);
		this.mCancel = mContext.getText(cancelRes);
		mDialog = new CMDialog(mContext,
				R.style.common_dialog_style);
	}

	/**
	 * 设置dialog的类型
	 */
	public void setType() {
		// Has to be called before the dialog is shown.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	/**
	 * Sets no dismiss callback itself, so what back does comes from earlier setDismiss or
	 * setCancelAction calls. Closing the dialog is left to the given listeners.
	 */
	public void showDialog(final View.OnClickListener onConfirm,
			final View.OnClickListener onCancel) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.confirm_cancel_dialog_view, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(mTitle);
		TextView message = (TextView) view.findViewById(R.id.dialog_text);
		message.setText(mMessageView);
		tv = message;
		// dialog_button2 is confirm and dialog_button1 is cancel in every showDialog variant.
		Button confirm = (Button) view.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(onConfirm);
		Button cancel = (Button) view.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		cancel.setOnClickListener(onCancel);
		mDialog.setContentView(view);
		mDialog.show();
	}

	public void showDialog(final View.OnClickListener onConfirm) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.confirm_cancel_dialog_view, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(mTitle);
		 tv = (TextView) view.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		
		Button confirm = (Button) view.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(onConfirm);
		Button cancel = (Button) view.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 // Runs the cancel action before dismissing, the same order CMDialog uses for the
				 // back key.
				 if(mDialog.getCancelAction() != null){
					 mDialog.getCancelAction().cacel();
				 }
				dismiss();
			}
		});
		// CMDialog's back key runs the cancel action itself before this, so back and the cancel
		// button end the same way.
		mDialog.setDismiss(new CMDialog.DismissDialog() {
			
			@Override
			public void dismissDialog() {
		
				dismiss();
			}
		});
		mDialog.setContentView(view);
		mDialog.show();
	}
	
	public void showDialog(final View.OnClickListener onConfirm, boolean cancelable) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.confirm_cancel_dialog_view, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(mTitle);
		 tv = (TextView) view.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		
		Button confirm = (Button) view.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(onConfirm);
		// The flag enables or disables the confirm button. It does not control cancelling with the
		// back key.
		confirm.setEnabled(cancelable);
		Button cancel = (Button) view.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 if(mDialog.getCancelAction() != null){
					 mDialog.getCancelAction().cacel();
				 }
				dismiss();
			}
		});
		mDialog.setDismiss(new CMDialog.DismissDialog() {
			
			@Override
			public void dismissDialog() {
		
				dismiss();
			}
		});
		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * dismiss 
	 */
	public void dismiss() {
		// Safe to call repeatedly or before showing, since it only acts on a dialog that is
		// showing.
		if (mDialog!=null&&mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	/**
	 * 设置是否可以按回退取消
	 * @param flag
	 */
	public void setCancelable(boolean  flag) {
		this.mDialog.setCancelable(flag);
	}
	
	 /**
     * 设置取消时的事件
     * @param cancel
     */
    public void setCancelAction(CMDialog.CancelAction cancel){
    	this.mDialog.setCancelAction(cancel);
    	
    }

	/**
	 * Stored for later showDialog calls and applied at once to the current view if there is one.
	 */
	public void setMessage(String message) {
		this.mMessageView = message;
		 if(tv!=null){
			 tv.setText(message);
		 }
	}

	/**
	 * @return true if the dialog is currently showing
	 */
	public boolean isShowing() {
		// mDialog is set in every constructor, so this is false only when the dialog is not
		// showing.
		if (mDialog != null) {
			return mDialog.isShowing();
		}
		return false;
		
	}

}
