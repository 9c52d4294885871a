/*
 * While HTML is parsed, replaces the text of each var tag with one object character, drawn as an
 * underline blank and numbered from 1 in tag order. A click on its span goes to showEditText. That
 * method finds or creates the EditText tagged with that number in the container, places it over
 * the blank and opens the soft keyboard. Every text change in such a field calls the listener with
 * the container.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * 填空题答题：把 &lt;var&gt;答案&lt;/var&gt; 换成可点击的空，点击时在 container 中该空的位置放一个输入框
 * （tag 为空的序号，从 1 开始），输入变化时回调 OnChangeClickListener
 */
public class VarTagHandler implements Html.TagHandler {

    public interface OnChangeClickListener {
        void onChange(View container);
    }

    private Activity mActivity;
    private AbsoluteLayout mContainer;
    private TextView mTextView;
    private OnChangeClickListener mOnChangeClickListener;
    private int mStart;
    /**
     * Counts closing var tags over every parse by this instance and is never reset, so a second
     * parse continues the numbering.
     */
    private int mIndex = 0;

    public VarTagHandler(Activity activity, AbsoluteLayout container, TextView textView) {
        this.mActivity = activity;
        this.mContainer = container;
        this.mTextView = textView;
    }

    public void setOnChangeClickListener(OnChangeClickListener listener) {
        this.mOnChangeClickListener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"var".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            mStart = output.length();
            return;
        }
        // Incremented before use, so the first blank is number 1, the same number later used as
        // its EditText tag.
        mIndex++;
        // 答案文字换成一个空
        output.replace(mStart, output.length(), "\uFFFC");
        // After the replace, one character remains at mStart, hence the span from mStart to mStart
        // + 1. Example: a 40 px text size gives a 160 by 48 px blank.
        int width = (int) (mTextView.getTextSize() * 4);
        int height = (int) (mTextView.getTextSize() * 1.2f);
        Drawable blank = new BlankDrawable(mTextView.getCurrentTextColor());
        blank.setBounds(0, 0, width, height);
        output.setSpan(new ClickableImageSpan(blank, mStart, mStart + 1, mIndex) {
            @Override
            public void onClick(TextView textView, int sIndex, int eIndex, int index) {
                showEditText(textView, sIndex, index);
            }
        }, mStart, mStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 在空的位置显示输入框并获取焦点
     */
    private void showEditText(TextView textView, int sIndex, int index) {
        // findViewWithTag compares tags with equals, so the boxed index finds the field made on an
        // earlier click of the same blank.
        EditText editText = (EditText) mContainer.findViewWithTag(index);
        Layout layout = textView.getLayout();
        int line = layout.getLineForOffset(sIndex);
        // Offsets are taken from the TextView's top-left corner plus padding, so the field lands
        // on the blank when the container shares that origin.
        int x = (int) layout.getPrimaryHorizontal(sIndex) + textView.getPaddingLeft();
        int y = layout.getLineTop(line) + textView.getPaddingTop();
        int width = (int) (textView.getTextSize() * 4);
        if (editText == null) {
            editText = new EditText(mActivity);
            editText.setTag(index);
            editText.setSingleLine(true);
            editText.setPadding(0, 0, 0, 0);
            editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
            editText.setBackgroundColor(0x00000000);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mOnChangeClickListener != null) {
                        // Passes the container, not the edited field, so one listener gets the
                        // parent of every blank's field.
                        mOnChangeClickListener.onChange(mContainer);
                    }
                }
            });
            mContainer.addView(editText);
        }
        // Set on every click, not only on creation, so the field follows the blank after the text
        // is laid out again; its height is that line's height.
        editText.setLayoutParams(new AbsoluteLayout.LayoutParams(width,
                layout.getLineBottom(line) - layout.getLineTop(line), x, y));
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 空：底部一条横线
     */
    private static class BlankDrawable extends Drawable {
        private Paint mPaint = new Paint();

        BlankDrawable(int color) {
            mPaint.setColor(color);
            mPaint.setStrokeWidth(2);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect bounds = getBounds();
            // The line sits one pixel above the bottom so the 2 px stroke stays inside the bounds.
            canvas.drawLine(bounds.left, bounds.bottom - 1, bounds.right, bounds.bottom - 1, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
