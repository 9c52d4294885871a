/*
 * Builds and shows a confirm dialog on one CMDialog that each constructor creates with the common
 * dialog style. Constructors only store the message and button texts, and any resource ids are
 * resolved at once through the Context. Nothing is inflated until a show method runs. Each show
 * method inflates a fresh layout, fills the message view and buttons from the stored texts, and
 * shows the dialog. setMessage, dismiss, isShowing and the setters act on that CMDialog and on the
 * most recently inflated message view.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;
import net.ralrivel.project.corelib.widget.dialog.CMDialog.CancelAction;
import net.ralrivel.project.corelib.widget.dialog.CMDialog.DismissDialog;

public class CustomConfirmAlertDialog {
    private  CMDialog mDialog = null;
    private Context mContext = null;
    /**
     * Message view of the last inflated layout. It stays null until a show method runs, and
     * setMessage checks it to decide whether the screen needs updating.
     */
    private TextView mMessage;
    private CharSequence mMessageTxt;
    private CharSequence mConfirm;
    private CharSequence mCancel;
    private CharSequence mOther;
    
    /**
     * Drops only the Context reference and leaves the dialog as it is. Every show method reads
     * mContext to inflate its layout, so call this after the last show.
     */
    public void clear() {
        this.mContext = null;
    }
    
    public CMDialog getDialog() {
        return mDialog;
    }

    /**
     * Leaves the message and all button texts null. setMessage can supply the message before
     * showing, but there is no setter for the button texts.
     */
    public CustomConfirmAlertDialog(Context context) {
        this.mContext = context;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public CustomConfirmAlertDialog(Context context, CharSequence message) {
        this.mContext = context;
        this.mMessageTxt = message;
        // The default button texts come from the confirm and cancel string resources.
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public CustomConfirmAlertDialog(Context context, int messageViewId) {
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageViewId);
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * @param context
     * @param messageView
     * @param other
     *            中间按钮
     */
    public CustomConfirmAlertDialog(Context context, CharSequence messageView, CharSequence other) {
        // Sets only the middle-button text that show() uses. The confirm and cancel texts stay
        // null.
        this.mContext = context;
        this.mMessageTxt = messageView;
        this.mOther = other;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * @param context
     * @param messageView
     * @param otherTxtId
     *            中间按钮文字id
     */
    public CustomConfirmAlertDialog(Context context, CharSequence messageView, int otherTxtId) {
        this.mContext = context;
        this.mMessageTxt = messageView;
        // Resolves the middle-button text id at once. The confirm and cancel texts stay null.
        this.mOther = mContext.getText(otherTxtId);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public CustomConfirmAlertDialog(Context context, CharSequence messageView, CharSequence confirmTxt,
            CharSequence cancelTxt) {
        this.mContext = context;
        this.mMessageTxt = messageView;
        this.mConfirm = confirmTxt;
        this.mCancel = cancelTxt;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public CustomConfirmAlertDialog(Context context, int messageViewId, int confirmTxtViewId, int cancelTxtViewId) {
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageViewId);
        this.mConfirm = mContext.getText(confirmTxtViewId);
        this.mCancel = mContext.getText(cancelTxtViewId);

        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }
    
    public CustomConfirmAlertDialog(Context context,int messageViewId, int confirmTxtViewId){
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageViewId);
        // No cancel text is set here, so showDialog's second button gets a null text.
        this.mConfirm = mContext.getText(confirmTxtViewId);

        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * Uses the special layout, whose single button carries mOther and the caller's listener. The
     * dialog does not close itself on that tap, and a touch outside it does not cancel it.
     */
    public void show(OnClickListener onOkListener) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.custom_special_confirm_dialog_view, null);
        mMessage = (TextView) ll.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button btn = (Button) ll.findViewById(R.id.custom_dialog_button1);
        btn.setText(mOther);
        btn.setOnClickListener(onOkListener);
        mDialog.setContentView(ll);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    
    public void setType(){
        // TYPE_SYSTEM_ALERT lets the window appear outside this app's own windows. Android reads a
        // window's type when the window is added, so call this before showing.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    /**
     * Both buttons get only the caller's listeners, and no DismissDialog callback is registered.
     * Neither tap closes the dialog unless a listener calls dismiss().
     */
    public void showDialog(OnClickListener onOkListener, OnClickListener onCalListener) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) ll.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button btn = (Button) ll.findViewById(R.id.custom_dialog_button1);
        btn.setText(mConfirm);
        btn.setOnClickListener(onOkListener);

        Button btn2 = (Button) ll.findViewById(R.id.custom_dialog_button2);
        btn2.setText(mCancel);
        btn2.setOnClickListener(onCalListener);
        mDialog.setContentView(ll);
        mDialog.show();
    }

    public void showDialog(OnClickListener onOkListener) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) ll.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button btn = (Button) ll.findViewById(R.id.custom_dialog_button1);
        btn.setText(mConfirm);
        btn.setOnClickListener(onOkListener);

        Button btn2 = (Button) ll.findViewById(R.id.custom_dialog_button2);
        btn2.setText(mCancel);
        // The cancel button first runs the CMDialog cancel action, if setCancelAction gave one,
        // and then dismisses.
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mDialog.getCancelAction() != null) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }

        });
        // Registers a callback through which CMDialog can ask this wrapper to dismiss.
        mDialog.setDismiss(new DismissDialog() {

            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(ll);
        mDialog.show();
    }

    /**
     * 
     * @param onOkListener
     *            确认按钮事件监听
     * @param isCloseOnOkClick 确认按钮是否可用
     */
    public void showDialog(OnClickListener onOkListener, boolean isCloseOnOkClick) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) ll.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button btn = (Button) ll.findViewById(R.id.custom_dialog_button1);
        btn.setText(mConfirm);
        btn.setOnClickListener(onOkListener);
        // Wired like showDialog(OnClickListener) otherwise. Passing false disables the confirm
        // button, so a disabled button neither takes taps nor calls onOkListener.
        btn.setEnabled(isCloseOnOkClick);
        Button btn2 = (Button) ll.findViewById(R.id.custom_dialog_button2);
        btn2.setText(mCancel);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mDialog.getCancelAction() != null) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }

        });
        mDialog.setDismiss(new DismissDialog() {

            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(ll);
        mDialog.show();
    }
    
    public void dismiss() {
        // Dismisses only a dialog that is on screen, so repeated calls do nothing.
        if ( mDialog != null && mDialog.isShowing() ) {
            mDialog.dismiss();
        }
    }
    
    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }
    
    public void setCancelAction(CancelAction action) {
        mDialog.setCancelAction(action);
    }
    
    public void setMessage(String msg) {
        // The text is always stored for the next show. It reaches the screen at once only if a
        // show method has already inflated a message view.
        this.mMessageTxt = msg;
        if ( mMessage != null ) {
            mMessage.setText(msg);
        }
    }
    
    public boolean isShowing() {
        // Reports false rather than failing when there is no dialog.
        if ( mDialog != null ) {
            return mDialog.isShowing();
        }
        
        return false;
    }
}
