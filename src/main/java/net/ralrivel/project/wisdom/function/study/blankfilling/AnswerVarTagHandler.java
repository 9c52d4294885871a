/*
 * Marks answer text in parsed HTML. At an opening var tag it records where the answer starts, and
 * at the closing tag it underlines and colors everything from there to the current end.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import net.ralrivel.project.wisdom.R;

import org.xml.sax.XMLReader;

/**
 * 填空题解析：&lt;var&gt;答案&lt;/var&gt; 显示为带下划线的正确答案
 */
public class AnswerVarTagHandler implements Html.TagHandler {
    private Context mContext;
    private int mStart;

    public AnswerVarTagHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"var".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // Example: if the parsed text is x= at the opening tag, mStart is 2; after 5 and the
            // closing tag, both spans cover offsets 2 to 3.
            mStart = output.length();
            return;
        }
        int end = output.length();
        output.setSpan(new UnderlineSpan(), mStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        output.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_right_answer_color)),
                mStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
