/*
 * Full-width confirmation dialog for disbanding a team. The disband button calls the registered
 * OnDisbandListener, and the cancel button dismisses. Back presses and outside touches are
 * disabled, so the cancel button is the only control here that closes it, and disbanding leaves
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

public class DisbandTeamDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private Button mDisbandTeamBtn;
    private Button mCancelBtn;

    public DisbandTeamDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    /**
     * Optional; without it the disband button does nothing.
     */
    private OnDisbandListener mOnDisbandListener;

    public void setOnDisbandListener(OnDisbandListener onDisbandListener) {
        mOnDisbandListener = onDisbandListener;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_disband_team, null);
        setContentView(view);
        mDisbandTeamBtn = (Button) view.findViewById(R.id.disband_team_btn);
        mDisbandTeamBtn.setOnClickListener(this);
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
        // The disband click does not dismiss; the listener decides what follows.
        if (v.getId() == R.id.disband_team_btn) {
            if (mOnDisbandListener != null) {
                mOnDisbandListener.onDisband();
            }
        }
        if (v.getId() == R.id.cancel_btn) {
            this.dismiss();
        }
    }

    /**
     * Called on the disband button with no arguments; any team data must come from the caller.
     */
    public interface OnDisbandListener {
        /**
         * 解散小组
         */
        void onDisband();
    }
}
