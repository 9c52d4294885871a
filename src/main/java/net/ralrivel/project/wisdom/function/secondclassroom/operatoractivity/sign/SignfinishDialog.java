/*
 * Builds a rounded confirm dialog in code with an optional title, a message and up to two buttons,
 * and forwards button presses to the listeners. Setters called before the first show only store
 * their values; onCreate builds the views and applies them. After that, setMessage and
 * setTitleText also update the views at once. Pressing a button does not close the dialog, so the
 * listeners must dismiss it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一行提示文字，下方"确认"与"取消"两个按钮；没有设置的按钮不显示
 */
public class SignfinishDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    /**
     * Protected, like setTitleText, so subclasses can show a title. It stays hidden unless a title
     * is set.
     */
    protected TextView titleTv;
    private TextView messageTv;
    private TextView yesTv;
    private TextView noTv;

    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SignfinishDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        messageStr = message;
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    protected void setTitleText(String title) {
        titleStr = title;
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        // A null label keeps the text set earlier, while the listener is always replaced.
        if (str != null) {
            yesStr = str;
        }
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) {
            noStr = str;
        }
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so it closes only through code or the back key.
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int pad = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This drawable paints the white rounded background. The window background is made
        // transparent below so that the rounded corners show.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);

        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(pad, pad, pad, 0);
        titleTv.setVisibility(View.GONE);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageTv = new TextView(context);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTv.setTextColor(Color.parseColor("#666666"));
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(pad, pad, pad, pad);
        root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A one-pixel divider between the message and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        noTv = newButton(context, Color.parseColor("#999999"));
        yesTv = newButton(context, Color.parseColor("#1B9EFC"));
        // Zero width with weight 1 gives each visible button half the row. A hidden button leaves
        // the other one the full width.
        buttons.addView(noTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(yesTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is four fifths of the screen width: on a 1080-pixel-wide screen, 1080 * 4 / 5
        // = 864 pixels.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Re-applies a title stored before creation. setTitleText also makes the view visible now
        // that the view exists.
        if (titleStr != null) {
            setTitleText(titleStr);
        }
        messageTv.setText(messageStr);
        yesTv.setText(yesStr);
        noTv.setText(noStr);
        // A button is shown if it has either a label or a listener. A listener with no label
        // therefore gives a visible button with no text.
        yesTv.setVisibility(yesStr == null && yesOnclickListener == null ? View.GONE : View.VISIBLE);
        noTv.setVisibility(noStr == null && noOnclickListener == null ? View.GONE : View.VISIBLE);

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so one set after creation is still used.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    /**
     * Converts dp to pixels with the screen density. The cast drops the fraction, so 5 dp at
     * density 1.5 gives 7.5, cut to 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
