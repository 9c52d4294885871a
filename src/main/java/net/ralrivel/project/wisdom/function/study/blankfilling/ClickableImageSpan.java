/*
 * An image span for a blank that carries its text offsets and blank number, which are handed to
 * the subclass's onClick.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 可点击的图片span（填空题的空），记录其在文本中的位置和空的序号
 */
public abstract class ClickableImageSpan extends ImageSpan {
    /**
     * The offsets are plain ints fixed at construction and do not follow later edits to the text.
     */
    private int sIndex;
    private int eIndex;
    private int index;

    public ClickableImageSpan(Drawable drawable, int sIndex, int eIndex, int index) {
        super(drawable);
        this.sIndex = sIndex;
        this.eIndex = eIndex;
        this.index = index;
    }

    public int getsIndex() {
        return sIndex;
    }

    public int geteIndex() {
        return eIndex;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 点击了这个空
     */
    public abstract void onClick(TextView textView, int sIndex, int eIndex, int index);
}
