/*
 * Wraps an indeterminate ProgressDialog and keeps at most one of them in a static field. The
 * static showLoadingProgressDialog overloads all lead to the three-argument one. That method
 * dismisses any earlier dialog before creating and showing a new one. cancelLoadingDialog
 * dismisses and clears the shared instance, so each show should be paired with a cancel.
 */
package net.ralrivel.project.wisdom.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.ralrivel.project.wisdom.R;

/**
 * 加载中进度对话框。静态方法共用一个实例：showLoadingProgressDialog 显示，cancelLoadingDialog 关闭。
 */
public class LoadingProgressDialog {

    /**
     * Holds the dialog from the latest static show; it is null again once cancelLoadingDialog has
     * run.
     */
    private static LoadingProgressDialog sLoadingDialog;

    private ProgressDialog mDialog;

    /**
     * 用户取消对话框时的回调
     */
    public interface OnClickListener {
        void OnClick();
    }

    public LoadingProgressDialog(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The guard makes dismiss do nothing when the dialog is already closed, for example after
        // the user cancelled it.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static void showLoadingProgressDialog(Context context) {
        showLoadingProgressDialog(context, context.getString(R.string.common_loading_dialog));
    }

    public static void showLoadingProgressDialog(Context context, String message) {
        showLoadingProgressDialog(context, message, null);
    }

    public static void showLoadingProgressDialog(Context context, String message, final OnClickListener listener) {
        // 只保留一个加载框，先关掉上一个
        cancelLoadingDialog();
        sLoadingDialog = new LoadingProgressDialog(context, message);
        if (listener != null) {
            // The listener fires only when the dialog is cancelled, such as with the back key, and
            // not when cancelLoadingDialog dismisses it.
            sLoadingDialog.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.OnClick();
                }
            });
        }
        sLoadingDialog.show();
    }

    public static void cancelLoadingDialog() {
        // Clearing the field makes repeated calls do nothing.
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }
}
