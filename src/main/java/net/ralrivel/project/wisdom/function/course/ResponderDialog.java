/*
 * A full-screen popup with a cancel icon and an answer button. The constructor inflates the
 * layout, wires both views to this class's onClick, sizes the window to the display and sets a
 * dimmed background. onClick dismisses on the cancel icon and passes any other click to the
 * listener given to the constructor.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class ResponderDialog extends PopupWindow implements View.OnClickListener {

    private View mLayoutRoot;
    private Activity mActivity;
    private ImageView mIvCancel;
    private TextView mTvResponder;
    /**
     * May be null; then every click other than cancel is ignored.
     */
    private View.OnClickListener mOnClickListener;

    public ResponderDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.mActivity = activity;
        this.mOnClickListener = onClickListener;

        // 加载视图布局文件
        mLayoutRoot = View.inflate(mActivity, R.layout.online_study_responder_dialog,
                null);
        // popupWindow 加载布局
        setContentView(mLayoutRoot);
        mIvCancel = (ImageView) mLayoutRoot
                .findViewById(R.id.iv_dialog_question_responder_result_cancel);
        mIvCancel.setOnClickListener(this);
        mTvResponder = (TextView) mLayoutRoot.findViewById(R.id.tv_dialog_question_responder_btn);
        mTvResponder.setOnClickListener(this);

        // 获取窗口的高度和宽度
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Display width and height are used as they are, so the popup covers the whole screen.
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // 设置popWindow的宽度和高度
        setWidth(width);
        setHeight(height);
        // 设置popWindow可点击
        setFocusable(true);
        // 该方法设置点击周边是否为窗口比重
        setOutsideTouchable(true);
        // 让popup 刷新一下
        update();

        // Black with alpha 178 out of 255, about 70 percent opacity, dims what lies behind the
        // popup.
        ColorDrawable cd = new ColorDrawable(0xFF000000);
        cd.setAlpha(178);
        // 点击返回键pop消失
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon's id is matched. The answer button and any other view go to
        // mOnClickListener.
        if (v.getId() == mIvCancel.getId()) {
            dismiss();
        } else if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }
}
