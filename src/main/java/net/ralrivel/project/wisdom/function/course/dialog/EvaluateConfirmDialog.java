/*
 * Shows a full-screen dialog that offers four choices about evaluating teaching: go evaluate,
 * remind next time, never remind, or go back. Each tap goes through onClick to the matching method
 * of the nested OnClickListener that the host sets. The dialog never dismisses itself, so the
 * listener decides what happens next. isForced hides the two postpone options, leaving only going
 * to evaluate or backing out. Pressing the hardware back key also finishes the Activity passed in
 * as context.
 */
package net.ralrivel.project.wisdom.function.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import net.ralrivel.project.wisdom.R;

public class EvaluateConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageButton mBackImgBtn;
    private RelativeLayout mGoEvaluateRl, mNextTimeRemindRl, mNoRemindRl;
    /**
     * Stays null until setOnClickListener is called, and taps made before then are ignored.
     */
    private EvaluateConfirmDialog.OnClickListener mOnClickListener;
    /**
     * Callbacks for the four tappable views that init wires up, one method per view.
     */
    public interface OnClickListener {

        void onGoEvaluate();
        void onNextTimeRemind();
        void onNoRemind();
        void onBack();
    }

    public EvaluateConfirmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    public void setOnClickListener(EvaluateConfirmDialog.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.evaluate_teaching_dialog, null);
        setContentView(view);
        // These lookups have to run after setContentView, because findViewById searches the
        // dialog's content and returns null before that content is set.
        mBackImgBtn = (ImageButton) findViewById(R.id.evaluate_teaching_dialog_back_button);
        mGoEvaluateRl = (RelativeLayout) findViewById(R.id.go_evaluate_rl);
        mNextTimeRemindRl = (RelativeLayout) findViewById(R.id.next_time_remind_rl);
        mNoRemindRl = (RelativeLayout) findViewById(R.id.no_remind_rl);
        mBackImgBtn.setOnClickListener(this);
        mGoEvaluateRl.setOnClickListener(this);
        mNextTimeRemindRl.setOnClickListener(this);
        mNoRemindRl.setOnClickListener(this);

        // Setting the window to the screen's pixel width and height makes the dialog cover the
        // display. For example, a 1080 by 1920 screen gives a 1080 by 1920 window.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Passing true leaves only go-evaluate and back, and passing false restores the two postpone
     * options, so the call can be repeated with either value.
     */
    public void isForced(boolean isForced) {
        if (isForced) {
            mNextTimeRemindRl.setVisibility(View.GONE);
            mNoRemindRl.setVisibility(View.GONE);
        }else{
            mNextTimeRemindRl.setVisibility(View.VISIBLE);
            mNoRemindRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // These are four separate checks rather than a switch, but since the ids differ, at most
        // one callback runs per tap.
        if (v.getId() == R.id.go_evaluate_rl) {
            if (mOnClickListener != null) {
                mOnClickListener.onGoEvaluate();
            }
        }

        if (v.getId() == R.id.next_time_remind_rl) {
            if (mOnClickListener != null) {
                mOnClickListener.onNextTimeRemind();
            }
        }

        if (v.getId() == R.id.no_remind_rl) {
            if (mOnClickListener != null) {
                mOnClickListener.onNoRemind();
            }
        }

        if (v.getId() == R.id.evaluate_teaching_dialog_back_button) {
            if (mOnClickListener != null) {
                mOnClickListener.onBack();
            }
        }
    }

    /**
     * The context given to the constructor must be an Activity, because the back key casts it and
     * calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键同时关闭宿主 Activity
            ((Activity) mContext).finish();
        }
        // Returning the base result keeps the dialog's normal back handling after the Activity is
        // told to finish.
        return super.onKeyDown(keyCode, event);
    }
}
