/*
 * A full-screen popup that shows a success or failure icon, with a cancel icon that dismisses it.
 * The constructor picks the icon from its result argument, and setResult swaps it later, so one
 * instance can show another result. Sizing, focus, outside touch and the dimmed background follow
 * the same steps as ResponderDialog.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.ralrivel.project.wisdom.R;

public class ResponderResultDialog extends PopupWindow implements View.OnClickListener {


    private View mLayoutRoot;
    private ImageView mIvCancel;
    private ImageView mIvIcon;
    private Activity mActivity;

    public ResponderResultDialog(Activity context, boolean result) {
        super(context);
        this.mActivity = context;

        // 加载视图布局文件
        mLayoutRoot = View.inflate(mActivity, R.layout.online_study_responder_result_dialog, null);
        // popupWindow 加载布局
        setContentView(mLayoutRoot);

        mIvCancel = (ImageView) mLayoutRoot.findViewById(R.id.iv_dialog_question_responder_result_cancel);
        mIvCancel.setOnClickListener(this);

        mIvIcon = (ImageView) mLayoutRoot.findViewById(R.id.iv_dialog_question_responder_result_icon);
        // true selects the success image and false the failure image. setResult repeats this
        // mapping, so a change to one must be made in both.
        if (result) {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_sucess);
        } else {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_fail);
        }

        // 获取窗口的高度和宽度
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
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

        // Black with alpha 178 out of 255, roughly 70 percent opacity, fills the area around the
        // icon.
        ColorDrawable cd = new ColorDrawable(0xFF000000);
        cd.setAlpha(178);
        // 点击返回键pop消失
        setBackgroundDrawable(cd);
    }

    /**
     * Can be called while the popup is shown; only the icon changes, not the size or visibility.
     */
    public void setResult(boolean result) {
        if (result) {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_sucess);
        } else {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_fail);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are wired only to the cancel icon, so this is the only branch that acts.
        if (v.getId() == mIvCancel.getId()) {
            dismiss();
        }
    }
}
