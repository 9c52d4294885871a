/*
 * A circular loading dialog offered in two forms. An instance of this AlertDialog subclass
 * inflates circle_dialog_view in onCreate. Setters called before that store their values in
 * fields, and onCreate applies them. Setters called after it go straight to the ProgressBar and
 * TextView. The static show overloads that take a window type instead build a plain CMDialog from
 * the same layout and place it using the static gravity and offset.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

/**
 * 
 * 圆形loaddialog
 * 
 */
public class CircleProgressDialog extends AlertDialog {

	/**
	 * Null until onCreate. Setters test this field to decide whether to store a value or apply it.
	 */
	private ProgressBar mProgress;
	private TextView mMessageView;

	private int mMax;
	private CharSequence mMessage;
	private boolean mIndeterminate;
	private Drawable mIndeterminateDrawable;
	/**
	 * Replayed by onCreate, so the value from the constructor or setCancelable survives view
	 * creation.
	 */
	private boolean mIsCancel;

	public CircleProgressDialog(Context context) {
		super(context);
	}

	public CircleProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CircleProgressDialog(Context context, CharSequence message) {
		this(context, message, false);
	}

	public CircleProgressDialog(Context context, CharSequence message,
			boolean isCancel) {
		super(context);
		this.mMessage = message;
		this.mIsCancel = isCancel;
	}

	/**
	 * Static, so setGravity on any instance changes where every later CMDialog from the windowType
	 * overload appears. Instances of this class do not read it.
	 */
	private static int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private static int mYOffset = 350;

	public static CircleProgressDialog show(Context context,
			CharSequence message) {
		return show(context, message, false, null);
	}

	/**
	 * Returns a CMDialog, not a CircleProgressDialog.
	 */
	public static CMDialog show(Context context, CharSequence message,
			int windowType) {
		return show(context, message, false, null, windowType);
	}

	public static CircleProgressDialog show(Context context,
			CharSequence message, boolean cancelable) {
		return show(context, message, cancelable, null);
	}

	/**
	 * 显示load dialog no. 1
	 * @param context 用于获取资源
	 * @param message load中显示的文字
	 * @param cancelable 点击返回键是否结束
	 * @param cancelListener 取消时的action
	 * @return
	 */
	public static CircleProgressDialog show(Context context,
			CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		CircleProgressDialog dialog = new CircleProgressDialog(context);
		// mProgress is still null here, so the message is stored and applied when show triggers
		// onCreate.
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示load dialog no.2
	 * @param context 用于获取资源
	 * @param message load中显示的文字
	 * @param cancelable 点击返回键是否结束
	 * @param cancelListener 取消时的action
	 * @param windowType 显示dialog的window type
	 * @return
	 */
	public static CMDialog show(Context context, CharSequence message,
			boolean cancelable, OnCancelListener cancelListener, int windowType) {
		CMDialog dialog = new CMDialog(context,
				R.style.common_dialog_style);

		View view = LayoutInflater.from(context).inflate(
				R.layout.circle_dialog_view, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(message);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// CMDialog's back press only calls its callbacks, so its dismiss request cancels the dialog.
		if (cancelable) {
			dialog.setDismiss(new CMDialog.DismissDialog() {
				@Override
				public void dismissDialog() {
					dialog.cancel();
				}
			});
		}

		// Changes take effect only through the setAttributes call below.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = mGravity;
		lp.y = mYOffset;
		// Only the width comes from a resource, and the height stays whatever the style gives.
		lp.width = context.getResources().getDimensionPixelOffset(
				R.dimen.common_dialog_circle_width);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setType(windowType);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示一个不能被取消的dialog
	 * @param context
	 * @return
	 */
	public static CircleProgressDialog getInstance(Context context) {
		// Not cancelable by back, and the search key is ignored. The max of 5 is stored, but
		// onCreate forces indeterminate mode.
		CircleProgressDialog mCircleProgressDialog = new CircleProgressDialog(context) {
			public boolean onSearchRequested() {
				return false;
			}
		};
		mCircleProgressDialog.setCancelable(false);
		mCircleProgressDialog.setMax(5);
		return mCircleProgressDialog;
	}
	public static CircleProgressDialog getInstance(Context context,boolean flag) {
		// The empty message blanks the text view. flag is stored as mIsCancel and applied when
		// onCreate runs.
		CircleProgressDialog mCircleProgressDialog = new CircleProgressDialog(context,"",flag) {
			public boolean onSearchRequested() {
				return false;
			}
		};
		mCircleProgressDialog.setMax(5);
		return mCircleProgressDialog;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		// Skipped on the first show, when onCreate has not yet created the views.
		if (mProgress != null) {
			mProgress.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	public void show(String message) {
		// A null message keeps whatever text was set before.
		if (message != null) {
			setMessage(message);
		}
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_dialog_view);
		mProgress = (ProgressBar) findViewById(R.id.dialog_progressbar);
		mMessageView = (TextView) findViewById(R.id.dialog_text);
		// Zero means no max was stored before creation.
		if (mMax > 0) {
			setMax(mMax);
		}
		if (mIndeterminateDrawable != null) {
			setIndeterminateDrawable(mIndeterminateDrawable);
		}
		if (mMessage != null) {
			setMessage(this.mMessage);
		}
		// Always indeterminate after creation. An mIndeterminate value stored earlier is not
		// replayed.
		mProgress.setIndeterminate(true);

		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Writes the window attributes back unchanged.
		w.setAttributes(lp);

		// Reapplies the stored cancelability, and outside touches never cancel.
		setCancelable(mIsCancel);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Writes the shared static fields, so it affects all instances, not just this one.
	 */
	public void setGravity(int gravity, int yOffset) {
		mGravity = gravity;
		mYOffset = yOffset;
	}

	/**
	 * @return Returns the maximum value of this progress indicator.
	 */
	public int getMax() {
		if (mProgress != null) {
			return mProgress.getMax();
		}
		return mMax;
	}

	/**
	 * Sets the maximum value for this progress indicator.
	 *
	 */
	public void setMax(int max) {
		if (mProgress != null) {
			mProgress.setMax(max);
		} else {
			mMax = max;
		}
	}

	/**
	 * Sets the drawable used by this ProgressDialog in indeterminate mode.
	 */
	public void setIndeterminateDrawable(Drawable d) {
		if (mProgress != null) {
			mProgress.setIndeterminateDrawable(d);
		} else {
			mIndeterminateDrawable = d;
		}
	}

	/**
	 * Change the indeterminate mode for this ProgressDialog. In indeterminate
	 * mode, the progress is ignored and the dialog shows an infinite animation
	 * instead.
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (mProgress != null) {
			mProgress.setIndeterminate(indeterminate);
		} else {
			mIndeterminate = indeterminate;
		}
	}

	/**
	 * @return Whether this ProgressDialog is in indeterminate mode.
	 */
	public boolean isIndeterminate() {
		if (mProgress != null) {
			return mProgress.isIndeterminate();
		} else {
			return mIndeterminate;
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		// mMessageView is created together with mProgress in onCreate, so checking mProgress is
		// enough.
		if (mProgress != null) {
			mMessageView.setText(message);
		} else {
			mMessage = message;
		}
	}

	@Override
	public void setCancelable(boolean isCancelable) {
		// Recorded so that onCreate's replay does not undo a call made before the dialog was
		// created.
		this.mIsCancel = isCancelable;
		super.setCancelable(isCancelable);
	}
}
