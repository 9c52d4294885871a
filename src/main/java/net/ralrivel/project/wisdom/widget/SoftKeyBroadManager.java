/*
 * Detects the soft keyboard showing and hiding by registering as a global layout listener on the
 * given root view in the constructor. On each layout pass it compares the root view's height with
 * the visible window frame. Listeners are notified only when the open/closed state flips, because
 * isSoftKeyboardOpened keeps repeated layout passes from firing duplicate callbacks.
 */
package net.ralrivel.project.wisdom.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起：比较窗口可见区域与根布局的高度差
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();

    private final View activityRootView;

    private int lastSoftKeyboardHeightInPx;

    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManager(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Height hidden from the window; e.g. root height 1920 with a visible frame of 0..1000
        // gives 920, which is above 1920/4 = 480, so the keyboard counts as open.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // 高度差超过 1/4 屏视为键盘弹出
        final boolean opened = heightDiff > activityRootView.getRootView().getHeight() / 4;
        // Callbacks fire only on transitions, so later layouts while the keyboard stays open do
        // not update lastSoftKeyboardHeightInPx.
        if (!isSoftKeyboardOpened && opened) {
            isSoftKeyboardOpened = true;
            lastSoftKeyboardHeightInPx = heightDiff;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(lastSoftKeyboardHeightInPx);
            }
        } else if (isSoftKeyboardOpened && !opened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * A listener added while the keyboard is already open gets no opened callback until the next
     * close and open.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
