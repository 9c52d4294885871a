/*
 * Shows a drop-down of three sign-in options under a given TextView, copies the tapped option's
 * text into that TextView, then closes the list. The class extends PopupWindow but displays a
 * separate PopupWindow, mWindow, built by showPopWindow, so showPopWindow must run before onClick
 * can be reached.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class SignInDetailsPopWindow extends PopupWindow implements View.OnClickListener
{

    private Context mContext;
    private PopupWindow mWindow;
    private TextView mAlreadySignInTv, mLateSignInTv, mLeaveSignInTv;
    private TextView mTextView;

    public SignInDetailsPopWindow(Context context, TextView view)
    {
        this.mContext = context;
        this.mTextView = view;
    }

    /**
     * Each call inflates a fresh layout and a new mWindow; a window from an earlier call is not
     * dismissed here.
     */
    public void showPopWindow()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_in_popwindow_item, null);
        mAlreadySignInTv = (TextView)view.findViewById(R.id.pop_window_already_sign_in_tv);
        mLateSignInTv = (TextView)view.findViewById(R.id.pop_window_late_sign_in_tv);
        mLeaveSignInTv = (TextView)view.findViewById(R.id.pop_window_leave_sign_in_tv);

        mAlreadySignInTv.setOnClickListener(this);
        mLateSignInTv.setOnClickListener(this);
        mLeaveSignInTv.setOnClickListener(this);

        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mWindow.setOutsideTouchable(true);
        // Outside-touchable and focusable, with a background set, let a touch outside the list or
        // the back key dismiss it.
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWindow.showAsDropDown(mTextView);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.pop_window_already_sign_in_tv:
                // The chosen option's text replaces the anchor's own text, so the anchor shows the
                // current choice.
                mTextView.setText(mAlreadySignInTv.getText().toString());
                break;
            case R.id.pop_window_late_sign_in_tv:
                mTextView.setText(mLateSignInTv.getText().toString());
                break;
            case R.id.pop_window_leave_sign_in_tv:
                mTextView.setText(mLeaveSignInTv.getText().toString());
                break;
        }

        if (mWindow.isShowing())
        {
            mWindow.dismiss();
        }
    }
}
