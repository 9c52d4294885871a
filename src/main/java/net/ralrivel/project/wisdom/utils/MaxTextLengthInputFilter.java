/*
 * Caps an EditText's text at a fixed character count, trimming inserts or pastes that would exceed
 * it and showing one reused toast.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/***
 * 限制edittext字数工具类
 */
public class MaxTextLengthInputFilter implements InputFilter {
    //最大字数限制
    private int mMaxLength;

    // 最多输入字数toast
    private Toast toast;

    /***
     * 构造器
     * @param maxLength  最多字数
     * @param context  当前界面的context
     */
    public MaxTextLengthInputFilter(int maxLength,Context context)
    {
        mMaxLength = maxLength;
        toast = Toast.makeText(context, "最多输入" + maxLength + "字", Toast.LENGTH_SHORT);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left once the span being replaced is removed. Max 10, 8 chars, inserting 5 with no
        // selection gives keep 2: the toast shows and only the first 2 inserted chars are kept.
        int keep  = mMaxLength - (dest.length() - (dend - dstart));
        int inputLen = end - start;

        if (keep < inputLen)
        {
            toast.show();
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= inputLen) {
            return null;                    // keep original
        } else {
            return source.subSequence(start, start + keep);           // 丢弃其他
        }


    }
}
