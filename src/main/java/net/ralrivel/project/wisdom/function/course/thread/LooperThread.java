/*
 * Background thread that, at a fixed interval, posts an empty message to a Handler, so that a
 * callback receives the request code given at construction on the Handler's thread. mThreadState
 * is guarded by this thread's own monitor. In RUN each tick posts a message, PAUSE keeps ticking
 * without posting, and STOP blocks in wait until doRestart sets RUN and notifies. doStart begins
 * the loop, and doDestory interrupts it and drops the callback and handler.
 */
package net.ralrivel.project.wisdom.function.course.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 轮询请求的线程类
 */
public final class LooperThread extends Thread {

    public static final Short THREAD_STATE_UNINIT = -1;
    public static final Short THREAD_STATE_RUN = 0;
    public static final Short THREAD_STATE_STOP = 1;
    public static final Short THREAD_STATE_PAUSE = 2;
    public static final Short THREAD_STATE_DESTORY = 3;

    /**
     * 当前线程的状态
     */
    private Short mThreadState = THREAD_STATE_UNINIT;
    /**
     * 线程休眠时间
     */
    private int mSleep;

    private TaskHandler mTaskHandler;
    /**
     * 请求码
     */
    private int mRequestCode;
    /**
     * 回调机制
     */
    private Callback mCallback;

    public LooperThread(int requestCode, int sleep, Callback callback) {
        mRequestCode = requestCode;
        mSleep = sleep;
        mCallback = callback;
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the constructor must run on a thread with a Looper, and callbacks are delivered there.
        mTaskHandler = new TaskHandler();
    }

    public void doStart() {
        synchronized (this) {
            if (mThreadState == THREAD_STATE_UNINIT) {
                mThreadState = THREAD_STATE_RUN;
            }
        }
        // start() runs even if the state was not UNINIT. Thread.start throws
        // IllegalThreadStateException on a second call, so doStart may be called only once.
        start();
    }

    public void doPause() {
        // After doDestory the thread is interrupted, so this and the other state setters return
        // without changing anything.
        if (isInterrupted()) {
            return;
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_PAUSE;
        }
    }

    public void doResume() {
        if (isInterrupted()) {
            return;
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_RUN;
        }
    }

    public void doStop() {
        if (isInterrupted()) {
            return;
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_STOP;
        }
    }

    public void doRestart() {
        if (isInterrupted()) {
            return;
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_RUN;
            // This is the only setter that calls notifyAll, so it is the call that wakes run() out
            // of wait() in STOP.
            notifyAll();
        }
    }

    public void doDestory() {
        if (!isInterrupted()) {
            // Interrupting makes a pending sleep or wait throw InterruptedException, which ends
            // run().
            interrupt();
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_DESTORY;
            mCallback = null;
            mTaskHandler = null;
        }
    }

    public synchronized int getThreadState() {
        return mThreadState;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    if (mThreadState == THREAD_STATE_STOP) {
                        wait();
                    } else if (mThreadState == THREAD_STATE_RUN) {
                        if( mTaskHandler != null ) {
                            mTaskHandler.sendEmptyMessage(0);
                        }
                    }
                }
                // The sleep happens outside the lock, so state setters are not blocked during the
                // interval. The value is in milliseconds.
                Thread.sleep(mSleep);
            }
        } catch (InterruptedException e) {
            Log.d("wisdom", getName() + " LooperThread is Interrupted!");
        }
    }

    private class TaskHandler extends Handler {

        /*
         * (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mCallback can be cleared by doDestory while a posted message is still queued, so the
            // null check skips that late delivery.
            if (mCallback != null) {
                mCallback.onLooperCallback(mRequestCode);
            }
        }
    }

    public interface Callback {

        public void onLooperCallback(int requestCode);
    }
}
