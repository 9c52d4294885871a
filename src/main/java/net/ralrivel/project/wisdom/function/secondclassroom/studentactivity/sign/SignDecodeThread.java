/*
 * Runs a dedicated Looper thread that hosts the decode handler for a QR scanning fragment. run
 * creates the handler on this thread, then releases the latch. getHandler blocks until that
 * happens, so start must be called before getHandler or the caller waits indefinitely.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.fragment.ActiveHomeQrcodeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentQrcodeFragment;

/**
 * 二维码解码线程：在自己的 Looper 上运行扫码页的解码 Handler
 */
public final class SignDecodeThread extends Thread {

    private final StudentQrcodeFragment fragment;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public SignDecodeThread(StudentQrcodeFragment fragment) {
        this.fragment = fragment;
    }

    /** 解码 Handler，线程就绪前等待 */
    public Handler getHandler() {
        try {
            // If the wait is interrupted before run counts down, the handler returned may still be
            // null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // ActiveHomeQrcodeFragment gets the home-page sign handler; any other
        // StudentQrcodeFragment gets the plain student handler.
        if (fragment instanceof ActiveHomeQrcodeFragment) {
            handler = new ActiveHomeSignDecodeHandler((ActiveHomeQrcodeFragment) fragment);
        } else {
            handler = new StudentSignDecodeHandler(fragment);
        }
        // The countdown comes after the handler is assigned, so a caller released by the latch
        // never sees null; loop then processes this thread's messages until the looper is quit.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
