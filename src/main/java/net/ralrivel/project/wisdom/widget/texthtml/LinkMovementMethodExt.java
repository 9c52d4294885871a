/*
 * Acts on a tap rather than on press and release separately. DOWN records the time and position.
 * On UP, a press shorter than 300 ms that moved under 10 px on each axis counts as a tap on the
 * text. A tap calls the first ClickableImageSpan found through the extra span classes, then
 * selects the remaining main-class spans and forwards them to the Handler as a MessageSpan. Longer
 * presses go to Touch for scrolling, and whatever touchImage does not consume falls through to
 * LinkMovementMethod. One shared instance keeps the Handler and span class given at creation.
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
public class LinkMovementMethodExt extends LinkMovementMethod {

    private Handler handler = null;
    private Class spanClass = null;
    private Class[] otherSpanClassArr = null;
    /**
     * Shared instance; only the first getInstance call sets handler and spanClass.
     */
    private static LinkMovementMethodExt sInstance;

    public static LinkMovementMethodExt getInstance(Handler selectCallback,
            Class spanClasses) {
        if (sInstance == null) {
            sInstance = new LinkMovementMethodExt();
            LinkMovementMethodExt ms = sInstance;
            ms.handler = selectCallback;
            ms.spanClass = spanClasses;
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        // touchImage returns true only after posting a message, so every other case also reaches
        // LinkMovementMethod.
        if (touchImage(widget, buffer, event)) {
            return true;
        } else {
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Time and position of the last DOWN, kept in fields because DOWN and UP arrive in separate
     * calls; every TextView using the single instance shares them.
     */
    long start, end;
    int x1, x2, y1, y2;

    @SuppressWarnings("unchecked")
    private boolean touchImage(TextView textView, Spannable buffer,
            MotionEvent event) {

        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            start = System.currentTimeMillis();
            x1 = (int) event.getX();
            y1 = (int) event.getY();
        }

        if (MotionEvent.ACTION_UP == action) {
            end = System.currentTimeMillis();
            // A press longer than 300 ms is not a tap: the UP goes to Touch for scrolling, and
            // false lets LinkMovementMethod handle it as well.
            if ((end - start) > 300) {
                Touch.onTouchEvent(textView, buffer, event);// 拖动文本
            } else {
                x2 = (int) event.getX();
                y2 = (int) event.getY();

                // A move of 10 px or more on either axis, e.g. from (100,40) to (100,52), counts
                // as a drag: nothing is done and false is returned.
                if (Math.abs(x1 - x2) >= 10 || Math.abs(y1 - y2) >= 10) {
                    // 排除拖动状态
                } else {
                    // Padding removed and scroll added to map the release point into layout
                    // coordinates.
                    x2 -= textView.getTotalPaddingLeft();
                    y2 -= textView.getTotalPaddingTop();
                    x2 += textView.getScrollX();
                    y2 += textView.getScrollY();
    
                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y2);
                    int off = layout.getOffsetForHorizontal(line, x2);
    
                    // Spans covering the character offset under the tap, copied into an ArrayList
                    // because the fixed-size list from Arrays.asList cannot remove entries.
                    Object[] spans = buffer.getSpans(off, off, spanClass);
                    List<Object> spanList=new ArrayList<Object>(Arrays.asList(spans));
    
                    // ClickableImageSpan objects from the other classes, each collected once.
                    List<ClickableImageSpan> mySpanList = new ArrayList<ClickableImageSpan>();
                    //遍历其他类型的span
                    if (otherSpanClassArr != null && otherSpanClassArr.length > 0) {
                        for (Class otherClass : otherSpanClassArr) {
                            if(otherClass != null && otherClass != spanClass) {//不处理之前已经处理的
                                spans = buffer.getSpans(off, off, otherClass);
                                if(spans != null && spans.length > 0) {
                                    for(Object obj : spans) {
                                        if(obj instanceof ClickableImageSpan) {//针对主客观catchclick
                                            ClickableImageSpan mySpan = (ClickableImageSpan) obj;
                                            if(mySpanList.contains(mySpan)) {
                                                continue;
                                            }
                                            mySpanList.add(mySpan);
                                        }

                                        if(!spanList.isEmpty() && spanList.contains(obj)){
                                            spanList.remove(obj);//属于其他类型的span不再作为普通span激活
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if(!mySpanList.isEmpty()) {//优先处理catchclick
                        ClickableImageSpan[] ss = mySpanList.toArray(new ClickableImageSpan[mySpanList.size()]);
                        // Execution does not return after this click, so main-class spans at the
                        // same offset are still selected and sent afterwards.
                        ss[0].onClick(textView, ss[0].getsIndex(), ss[0].geteIndex(), ss[0].getIndex());
                    }
                    if (!spanList.isEmpty()) {
                        Object[] obj = spanList.toArray(new Object[spanList.size()]);
                        // Selects the first span's text range before the message is posted.
                        Selection.setSelection(buffer, buffer.getSpanStart(obj[0]), buffer.getSpanEnd(obj[0]));
                        MessageSpan messageSpan = new MessageSpan();
                        messageSpan.setObj(obj);
                        messageSpan.setView(textView);
    
                        Message m = handler.obtainMessage();
                        m.obj = messageSpan;
                        // LinkMovementMethodHandler acts only on this code.
                        m.what = 200;
    
                        m.sendToTarget();
                        // Consumes the UP so LinkMovementMethod does not act on the same tap.
                        return true;
                    } else {//textview表面的图片经过了判断，不会再传递消息了，所以需要在这里附加一个onTouch
                        // Also reached after an image span was clicked if no main span remains;
                        // returning false hands the UP to LinkMovementMethod as well.
                        Touch.onTouchEvent(textView, buffer, event);
                        return false;
                    }
                }
            }
        }
        // DOWN, MOVE, drags and long presses all return false here, so LinkMovementMethod still
        // receives them.
        return false;
    }

    /**
     * Replaces any earlier array; an empty varargs call turns off the extra lookup.
     */
    public void setOtherSpanClassArr(Class... otherSpanClassArr) {
        this.otherSpanClassArr = otherSpanClassArr;
    }

    @Override
    public boolean canSelectArbitrarily() {
        // Tells the TextView that this movement method allows selection of any text range.
        return true;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer,
            int keyCode, KeyEvent event) {
        // Key releases are never consumed here.
        return false;
    }
}
