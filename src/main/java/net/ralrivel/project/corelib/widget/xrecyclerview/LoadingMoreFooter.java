/*
 * Provides a list footer with a small progress bar and a status text, both hidden until loading
 * starts. setState either shows the spinner with loading text, shows only a no-more message, or
 * hides the content; hiding it collapses the footer to zero height.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的底部视图
 */
public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    /** 内容区，隐藏时底部视图高度为0 */
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mText;

    public LoadingMoreFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // 10dp vertical padding gives the footer its height when shown.
        mContent.setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setText("正在加载...");
        mContent.addView(mProgressBar);
        mContent.addView(mText);
        // Hidden by default, so the footer takes no space until setState is called with loading or
        // no-more.
        mContent.setVisibility(GONE);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                mContent.setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                mProgressBar.setVisibility(GONE);
                mText.setText("没有更多了");
                mContent.setVisibility(VISIBLE);
                break;
            // STATE_COMPLETE and any unknown value hide the content; the progress bar's own
            // visibility stays as it was, and STATE_LOADING shows it again.
            default:
                mContent.setVisibility(GONE);
                break;
        }
    }
}
