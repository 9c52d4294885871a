/*
 * Routes taps on spans in a TextView. On each press or release it finds the spans under the
 * finger. A ClickableImageSpan found through the extra span classes handles the tap itself.
 * Otherwise the remaining spans of the main class are packed into a MessageSpan and sent to the
 * Handler, or the event falls back to Touch scrolling and LinkMovementMethod. getInstance builds
 * one shared instance and fixes the Handler and main span class. setOtherSpanClassArr adds the
 * classes that are checked separately. A press selects the chosen span's range and a release
 * activates it.
 */
package net.ralrivel.project.wisdom.widget.texthtml;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.function.study.blankfilling.ClickableImageSpan;

/**
 * 继承自LinkMovementMethod
 *
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    /**
     * Single shared instance; getInstance sets handler and spanClass only on the call that creates
     * it, so later calls with other arguments still get the first values.
     */
    private static CustomLinkMovementMethod sInstance;
    private Handler handler = null;
    /**
     * Span class looked up under the touch point; its spans that are not also found through
     * otherSpanClassArr are sent to handler on release.
     */
    private Class spanClass = null;
    /**
     * Extra span classes, null until setOtherSpanClassArr is called; ClickableImageSpan objects
     * found through them take priority over main spans.
     */
    private Class[] otherSpanClassArr = null;
    
    public static CustomLinkMovementMethod getInstance(Handler selectCallback, Class spanClasses) {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
            CustomLinkMovementMethod ms = sInstance;
            ms.handler = selectCallback;
            ms.spanClass = spanClasses;
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        // A true result from touchSpan consumes the event; otherwise LinkMovementMethod runs its
        // own link handling and scrolling.
        if (touchSpan(widget, buffer, event)) {
            return true;
        } else {
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    private boolean touchSpan(TextView textView, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        // Only DOWN and UP are examined; MOVE and CANCEL fall through to return false, so dragging
        // is left to the base class.
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_DOWN == action) {

            int x = (int) event.getX();
            int y = (int) event.getY();
            // Maps view coordinates into layout coordinates by removing padding and adding scroll,
            // e.g. a tap at x=50 with 16 px total left padding and no scroll lands at layout x=34.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            // off is the character offset nearest the touch; getSpans(off, off, ...) returns spans
            // that cover that offset, including ones starting or ending exactly there.
            int off = layout.getOffsetForHorizontal(line, x);

            Object[] spans = buffer.getSpans(off, off, spanClass);//获得指定span
            // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject
            // the remove below.
            List<Object> spanList=new ArrayList<Object>(Arrays.asList(spans));//要激活的span

            // ClickableImageSpan objects found through the other classes, each kept once, in the
            // order found.
            List<ClickableImageSpan> mySpanList = new ArrayList<ClickableImageSpan>();
            //其他类型的span
            if (otherSpanClassArr != null && otherSpanClassArr.length > 0) {
                for (Class otherClass : otherSpanClassArr) {
                    if (otherClass != null && otherClass != spanClass) {//不处理之前已经处理的
                        spans = buffer.getSpans(off, off, otherClass);
                        if (spans != null && spans.length > 0) {
                            for (Object obj : spans) {
                                if (obj instanceof ClickableImageSpan) {//针对主客观catchclick
                                    ClickableImageSpan mySpan = (ClickableImageSpan) obj;
                                    if (mySpanList.contains(mySpan)) {
                                        continue;
                                    }
                                    mySpanList.add(mySpan);
                                }

                                if (!spanList.isEmpty() && spanList.contains(obj)) {
                                    spanList.remove(obj);//属于其他类型的span不再作为普通span激活
                                }
                            }
                        }
                    }
                }
            }

            if (!mySpanList.isEmpty()) {//优先处理catchclick
                ClickableImageSpan[] ss = mySpanList.toArray(new ClickableImageSpan[mySpanList.size()]);
                if (action == MotionEvent.ACTION_UP) {
                    // Only the first ClickableImageSpan gets the click, with its own stored
                    // indices; returning true keeps LinkMovementMethod from also acting on the
                    // release.
                    ss[0].onClick(textView, ss[0].getsIndex(), ss[0].geteIndex(), ss[0].getIndex());
                    return true;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    // On DOWN the span's text is selected but false is returned, so the base class
                    // still sees the press.
                    Selection.setSelection(buffer, buffer.getSpanStart(ss[0]), buffer.getSpanEnd(ss[0]));
                }
            } else {
                if (spanList.isEmpty()) {//textview表面的图片经过了判断，不会再传递消息了，所以需要在这里附加一个onTouch
                    // Clears any highlight left by an earlier DOWN on a span.
                    Selection.removeSelection(buffer);
                    // Touch's result is ignored and false returned, so the base class also
                    // receives the event after Touch has scrolled.
                    Touch.onTouchEvent(textView, buffer, event);
                    return false;
                } else {  //处理普通span
                    Object[] obj = spanList.toArray(new Object[spanList.size()]);
                    if (action == MotionEvent.ACTION_UP) { //释放->激活
                        // The whole remaining span array travels in the MessageSpan together with
                        // the view, so the receiver can inspect every span under the tap.
                        MessageSpan messageSpan = new MessageSpan();
                        messageSpan.setObj(obj);
                        messageSpan.setView(textView);
                        Message m = handler.obtainMessage();
                        m.obj = messageSpan;
                        // LinkMovementMethodHandler acts only on what 200.
                        m.what = 200;
                        m.sendToTarget();
                        return true;
                    }
                    if (action == MotionEvent.ACTION_DOWN) {//按下->选中
                        Selection.setSelection(buffer, buffer.getSpanStart(obj[0]), buffer.getSpanEnd(obj[0]));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces any earlier array; calling with no arguments gives an empty array, which touchSpan
     * treats like null.
     */
    public void setOtherSpanClassArr(Class... otherSpanClassArr) {
        this.otherSpanClassArr = otherSpanClassArr;
    }

    @Override
    public boolean canSelectArbitrarily() {
        // Tells the TextView that this movement method allows selection of any text range, as set
        // with Selection above.
        return true;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer,
                           int keyCode, KeyEvent event) {

        // Key releases are never consumed here, so no key activates a span through this method.
        return false;
    }
}
