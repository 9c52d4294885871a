/*
 * A Dialog whose back key runs two optional callbacks instead of the default handling.
 * onBackPressed does not call super, so back neither cancels nor dismisses the dialog by itself.
 * It runs the cancel action first and then the dismiss callback, and any unset one is skipped.
 * Owners such as ConfirmAlertDialog register these callbacks, and the search key is ignored.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class CMDialog extends Dialog {
	//添加暴露的接口
	protected CancelAction mCancel;
	protected DismissDialog mDismissDialog;
	
	public interface CancelAction {
		public void cacel();
	}

	public interface DismissDialog {
		public void dismissDialog();
	}

	/**
	 * After this, back presses do nothing at all until new callbacks are set.
	 */
	public void clear() {
		mCancel = null;
		mDismissDialog=null;
	}

	protected CMDialog(Context context) {
		super(context);
	}

	public CMDialog(Context context, int theme) {
		super(context, theme);
	}
	@Override
	public void onBackPressed() {
		// The cancel action runs before the dismiss callback, so it still sees the dialog showing.
		if (mCancel != null) {
			mCancel.cacel();
		}
		if (mDismissDialog!=null) {
			mDismissDialog.dismissDialog();
		}
	}

	public void setCancelAction(CancelAction cancel) {
		this.mCancel = cancel;
	}
	public CancelAction getCancelAction(){
		return mCancel;
	}
	public void setDismiss(DismissDialog mDismissDialog) {
		this.mDismissDialog=mDismissDialog;
	}
	
	/**
	 * 屏蔽搜索键
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

}
