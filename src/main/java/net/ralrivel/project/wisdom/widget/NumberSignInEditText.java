/*
 * An EditText that keeps the cursor at the end of the text. Digits can then only be typed at the
 * end and removed from the end.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 数字签到输入框：光标始终停在末尾，数字只能依次输入、从末尾删除
 */
public class NumberSignInEditText extends EditText {

    public NumberSignInEditText(Context context) {
        super(context);
    }

    public NumberSignInEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberSignInEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = getText() == null ? 0 : getText().length();
        // Any caret or range not at the end, such as a tap in the middle, is moved back to the
        // end. The setSelection call fires onSelectionChanged again with (length, length), and
        // this check stops the recursion there.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }
}
