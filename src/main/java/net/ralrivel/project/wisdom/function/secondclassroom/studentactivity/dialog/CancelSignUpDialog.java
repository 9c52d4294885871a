/*
 * Full-width confirmation dialog for cancelling a sign-up. The confirm button calls the registered
 * OnCancelListener, and the cancel button dismisses. Back presses and outside touches are
 * disabled, so the cancel button is the only control here that closes it, and confirm leaves
 * closing to the listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import net.ralrivel.project.wisdom.R;

public class CancelSignUpDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private Button mCancelSignUpBtn;
    private Button mCancelBtn;

    public CancelSignUpDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    /**
     * Optional; without it the confirm button does nothing.
     */
    private OnCancelListener mOnCancelListener;

    /**
     * This overloads Dialog's setOnCancelListener. The parameter is this class's own
     * OnCancelListener, which gets the confirm click, not the dialog's cancel event.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_cancel_sign_up, null);
        setContentView(view);
        mCancelSignUpBtn = (Button) view.findViewById(R.id.cancel_sign_up_btn);
        mCancelSignUpBtn.setOnClickListener(this);
        mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        layoutParams.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(layoutParams);
        // Together these block dismissal by the back key and by touches outside the window.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_sign_up_btn) {
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel();
            }
        }
        if (v.getId() == R.id.cancel_btn) {
            this.dismiss();
        }
    }

    /**
     * Called on the confirm button; the dialog stays open unless the listener closes it.
     */
    public interface OnCancelListener {
        /**
         *  确定
         */
        void onCancel();
    }
}
