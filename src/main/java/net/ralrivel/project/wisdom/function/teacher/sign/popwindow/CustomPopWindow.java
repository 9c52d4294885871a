/*
 * Shows a popup of three tappable sign-in status labels next to an anchor view and reports the
 * tapped label's text with a student id to a listener. The constructor inflates the layout, makes
 * each label call back into this popup, and measures the popup and screen sizes once. Callers set
 * the listener and call setTextView to choose the labels, then call showPopupWindow to open it or,
 * if already open, close it; that call also stores the id that later clicks report.
 */
package net.ralrivel.project.wisdom.function.teacher.sign.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class CustomPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Replaces any earlier listener; with none set, label taps are ignored.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private OnClickListener mOnClickListener;
    /**
     * popupWindow布局
     */
    private View mPopupView;

    /**
     * popupWindow的宽度
     */
    private int mPopupWidth;

    /**
     * popupWindow的高度
     */
    private int mPopupHeight;

    /**
     * 屏幕的宽度
     */
    private int mScreenWidth;

    /**
     * 屏幕的高度
     */
    private int mScreenHeight;

    private Context mContext;
    private TextView mAlreadySignInTv;
    private TextView mLateSignInTv;
    private TextView mLeaveSignInTv;
    /**
     * Set on every showPopupWindow call and passed to whichever listener method a tap triggers;
     * null until the first call.
     */
    private String mStudentId;

    /**
     * 构造函数
     * @param context 上下文
     */
    public CustomPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化setContentView、设置宽高、获取popupwindow，和屏幕的宽高
     */
    private void init() {
        // Inflated with no parent, so the root's layout params are not applied; the popup's own
        // WRAP_CONTENT size is used instead.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.sign_in_popwindow_item, null);
        mAlreadySignInTv = (TextView) mPopupView.findViewById(R.id.pop_window_already_sign_in_tv);
        mLateSignInTv = (TextView) mPopupView.findViewById(R.id.pop_window_late_sign_in_tv);
        mLeaveSignInTv = (TextView) mPopupView.findViewById(R.id.pop_window_leave_sign_in_tv);

        mAlreadySignInTv.setOnClickListener(this);
        mLateSignInTv.setOnClickListener(this);
        mLeaveSignInTv.setOnClickListener(this);

        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        update();

        // The empty drawable gives the window a background, which PopupWindow relies on to dismiss
        // on outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());

        // Passing 0 for both specs means UNSPECIFIED, so the view reports its natural size; that
        // height later decides whether the popup opens above or below the anchor.
        mPopupView.measure(0, 0);
        mPopupHeight = mPopupView.getMeasuredHeight();
        mPopupWidth = mPopupView.getMeasuredWidth();

        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Measured once here, so later rotation or resizing does not update these values.
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Each branch sends the label's current text rather than a fixed code, so the status
        // reported depends on what setTextView last put there.
        if (v.getId() == R.id.pop_window_already_sign_in_tv) {
            if (mOnClickListener != null) {
                mOnClickListener.onAlreadySignIn(mAlreadySignInTv.getText().toString(), mStudentId);
            }
        }
        if (v.getId() == R.id.pop_window_late_sign_in_tv) {
            if (mOnClickListener != null) {
                mOnClickListener.onLateSignInTv(mLateSignInTv.getText().toString(), mStudentId);
            }
        }
        if (v.getId() == R.id.pop_window_leave_sign_in_tv) {
            if (mOnClickListener != null) {
                mOnClickListener.onLeaveSignIn(mLeaveSignInTv.getText().toString(), mStudentId);
            }
        }
    }

    /**
     * 显示popupWindow
     * @param parent	锚点View
     * @param yPointPot	y点的位置
     * @param studentId	id
     */
    public void showPopupWindow(View parent, int yPointPot, String studentId) {
        // The anchor's screen position is only used when the popup opens above it.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        if (!this.isShowing()) {
            // If the space left below yPointPot is smaller than the popup, it opens above the
            // anchor instead. Example: screen height 1920, yPointPot 1800, popup height 300 gives
            // 120 < 300, so it is placed at the anchor's x and y - 300.
            if (mScreenHeight - yPointPot < mPopupHeight) {
                this.showAtLocation(parent, Gravity.NO_GRAVITY,
                        location[0], location[1] - mPopupHeight);
            } else {
                this.showAsDropDown(parent);
            }
        } else {
            // A second call while open closes the popup, so this method toggles it.
            this.dismiss();
        }
        // Stored after showing or closing, so a tap always reports the id from the latest call.
        mStudentId = studentId;
    }

    /**
     * 设置item上的各个TextView
     * @param statusType
     */
    public void setTextView(int statusType) {
        // Values 1 to 4 pick which three statuses appear, omitting the one matching the type; any
        // other value leaves the labels as they were.
        if (statusType == 1) {
            mAlreadySignInTv.setText(mContext.getResources().getString(R.string.absence_sign_in));
            mLateSignInTv.setText(mContext.getResources().getString(R.string.late_sign_in));
            mLeaveSignInTv.setText(mContext.getResources().getString(R.string.leave_sign_in));
        } else if (statusType == 2) {
            mAlreadySignInTv.setText(mContext.getResources().getString(R.string.already_sign_in));
            mLateSignInTv.setText(mContext.getResources().getString(R.string.late_sign_in));
            mLeaveSignInTv.setText(mContext.getResources().getString(R.string.leave_sign_in));
        } else if (statusType == 3) {
            mAlreadySignInTv.setText(mContext.getResources().getString(R.string.already_sign_in));
            mLateSignInTv.setText(mContext.getResources().getString(R.string.absence_sign_in));
            mLeaveSignInTv.setText(mContext.getResources().getString(R.string.leave_sign_in));
        } else if (statusType == 4) {
            mAlreadySignInTv.setText(mContext.getResources().getString(R.string.already_sign_in));
            mLateSignInTv.setText(mContext.getResources().getString(R.string.absence_sign_in));
            mLeaveSignInTv.setText(mContext.getResources().getString(R.string.late_sign_in));
        }
    }

    public interface OnClickListener{
        /**
         * 已签到事件
         * @param status    状态
         * @param studentId 学生ID
         */
        void onAlreadySignIn(String status, String studentId);

        /**
         * 迟到事件
         * @param status 状态
         * @param studentId 学生ID
         */
        void onLateSignInTv(String status, String studentId);

        /**
         * 请假事件
         * @param status  状态
         * @param studentId 学生ID
         */
        void onLeaveSignIn(String status, String studentId);
    }
}
