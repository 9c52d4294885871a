/*
 * Builds a small pop-up holding one rounded, semi-transparent "delete" label and places it centred
 * above a view. The constructor creates and styles the label in code. A click on the label is only
 * forwarded to the listener set through setOnItemClickListener; the window does not dismiss
 * itself, so the listener or an outside touch must close it. showPopupWindow measures the label to
 * work out the offsets.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按讨论消息时在其上方弹出的"删除"按钮
 */
public class DiscussionPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick();
    }

    private OnItemClickListener mOnItemClickListener;

    public DiscussionPopupWindow(Activity activity) {
        super(activity);
        TextView deleteTv = new TextView(activity);
        deleteTv.setText("删除");
        deleteTv.setTextColor(Color.WHITE);
        deleteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        deleteTv.setGravity(Gravity.CENTER);
        // Sets horizontal padding of 16dp and vertical padding of 8dp, converted to pixels for the
        // screen density. The vertical value is reused below as the corner radius.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        deleteTv.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(padV);
        deleteTv.setBackgroundDrawable(bg);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });
        setContentView(deleteTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the window or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 显示在 anchor 上方居中 */
    public void showPopupWindow(View anchor) {
        View content = getContentView();
        // The content has not been laid out yet, so it is measured unconstrained to learn its
        // natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: a 300px-wide anchor and a 120px-wide label give xOff 90, which centres the
        // label over the anchor.
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown places the window below the anchor by default. Shifting it up by the
        // anchor height plus the label height puts the label directly above the anchor.
        int yOff = -anchor.getHeight() - content.getMeasuredHeight();
        showAsDropDown(anchor, xOff, yOff);
    }
}
