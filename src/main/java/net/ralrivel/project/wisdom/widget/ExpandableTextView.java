/*
 * A text view that folds long text to three lines, with an "展开"/"收起" toggle below it. setText
 * stores the caller's state array and position, reads the saved state, and shows the full text.
 * After layout, a posted check shows the toggle only when the text runs past three lines. Each tap
 * flips mCollapsed, writes it back to the array so a recycled list row can restore it, and applies
 * the line limit and label.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开/收起的文本：超过 MAX_COLLAPSED_LINES 行时收起，点“展开”/“收起”切换。
 * 在列表中使用时，收起状态按位置保存在调用方传入的 SparseBooleanArray 里。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /** 收起时显示的行数 */
    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;

    private TextView mButton;

    /** 当前是否收起 */
    private boolean mCollapsed = true;

    /**
     * Owned by the caller and shared across list rows. It maps each position to its collapsed
     * state.
     */
    private SparseBooleanArray mCollapsedStatus;

    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTv = new TextView(context);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTv.setTextColor(Color.parseColor("#666666"));
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mButton = new TextView(context);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mButton.setTextColor(Color.parseColor("#1B9EFC"));
        mButton.setGravity(Gravity.END);
        mButton.setVisibility(GONE);
        mButton.setOnClickListener(this);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Toggles the state and saves it under the current position, so scrolling the row away and
        // back keeps it.
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        applyState();
    }

    private void showText(CharSequence text) {
        // The limit is lifted first so the line count reflects the whole text. The toggle stays
        // hidden until the count is known.
        mTv.setMaxLines(Integer.MAX_VALUE);
        mTv.setText(text);
        mButton.setVisibility(GONE);
        // 排版完成后才能知道行数
        mTv.post(new Runnable() {
            @Override
            public void run() {
                // Text of three lines or fewer keeps the toggle hidden and no line limit.
                // applyState runs only for longer text.
                if (mTv.getLineCount() > MAX_COLLAPSED_LINES) {
                    mButton.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    /**
     * 列表中设置文本，收起状态取自 collapsedStatus 中 position 对应的值（默认收起）
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Positions not yet in the array default to collapsed. collapsedStatus must be non-null
        // here.
        mCollapsed = collapsedStatus.get(position, true);
        showText(text);
    }

    private void applyState() {
        // Collapsed shows 3 lines. Expanded lifts the limit to Integer.MAX_VALUE.
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setText(mCollapsed ? "展开" : "收起");
    }
}
