package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * <b>功能描述：</b> <br />
 * 限制EditText字数<br />
 */
public class MaxTextLengthFilter implements InputFilter {
    //最大字数限制
    private int mMaxLength;
    // 最多输入字数toast
    private Toast toast;

    /***
     * 构造器
     *
     * @param maxLength 最多输入字数
     * @param context   当前界面的Context
     */
    public MaxTextLengthFilter(int maxLength, Context context) {
        // Stored as given, so the text is capped at maxLength characters, matching the
        // toast; for example, 10 allows 10.
        mMaxLength = maxLength;
        toast = Toast.makeText(context, "最多输入" + maxLength + "字", Toast.LENGTH_SHORT);
    }

    /**
     * keep leaves out the range dstart..dend being replaced. With a stored limit of 9, dest length
     * 8 and 2 replaced, keep is 9 - 6 = 3.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        //计算剩余可输入字数
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        //新输入的字数
        int inputLen = end - start;
        if (keep < inputLen) {
            //提示已经达到最多限制字数
            toast.show();
        }
        if (keep <= 0) {
            // 如果dest的字符串太长，返回""
            return "";
        } else if (keep >= inputLen) {
            //如果长度还没有到达限制范围
            //可以完全填充source中的字符串
            //默认返回null
            return null;
        } else {
            // source超出长度时，计算能接收的字符串，并将
            //source start - start + keep 中的字符串以CharSequence返回
            return source.subSequence(start, start + keep);
        }
    }
}
