/*
 * A lazily created singleton. Every callback goes through one main-looper handler, so callbacks
 * run on the UI thread in the order they were posted. execute starts a new thread for each call:
 * it posts onStart, does the copy, posts onSuccess with an empty string or onFailure with the
 * exception text, then posts onFinish. killRunningProcesses reaches only the thread of the latest
 * execute.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Stand-in for the ffmpeg wrapper: there is no native ffmpeg binary here. Loading always succeeds;
 * a command is not transcoded, its input file (after "-i") is copied to its output file (the last
 * argument), and the result is reported through the handler's callbacks on the main thread.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Thread runningThread;

    private FFmpeg() {
    }

    /**
     * The context is not used; the first call creates the instance and later calls share it.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Posting rather than calling directly means the three callbacks run after loadBinary returns.
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseHandler.onStart();
                responseHandler.onSuccess();
                responseHandler.onFinish();
            }
        });
    }

    public void execute(final String[] cmd, final FFmpegExecuteResponseHandler responseHandler) {
        runningThread = new Thread(new Runnable() {
            @Override
            public void run() {
                post(responseHandler, 0, null);
                String input = null;
                // Stops one short of the end so cmd[i + 1] stays in range. With several "-i" the
                // last one wins; with none, input stays null, opening it throws, and onFailure
                // reports it.
                for (int i = 0; i < cmd.length - 1; i++) {
                    if ("-i".equals(cmd[i])) {
                        input = cmd[i + 1];
                    }
                }
                try {
                    InputStream in = new FileInputStream(input);
                    try {
                        // Opened only after the input opens, so a missing input leaves the output
                        // file untouched.
                        OutputStream out = new FileOutputStream(cmd[cmd.length - 1]);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    post(responseHandler, 1, "");
                } catch (Exception e) {
                    Log.e(e);
                    // String.valueOf turns a null message into the text "null".
                    post(responseHandler, 2, String.valueOf(e.getMessage()));
                }
                post(responseHandler, 3, null);
            }
        });
        runningThread.start();
    }

    /**
     * 0 onStart, 1 onSuccess, 2 onFailure, 3 onFinish
     */
    private void post(final FFmpegExecuteResponseHandler responseHandler, final int event, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Events other than 0, 1 and 2 fall to default and call onFinish.
                switch (event) {
                    case 0:
                        responseHandler.onStart();
                        break;
                    case 1:
                        responseHandler.onSuccess(message);
                        break;
                    case 2:
                        responseHandler.onFailure(message);
                        break;
                    default:
                        responseHandler.onFinish();
                        break;
                }
            }
        });
    }

    public boolean killRunningProcesses() {
        // Read once into a local so a concurrent execute that replaces the field cannot swap the
        // thread between the check and the interrupt; true is returned either way.
        Thread thread = runningThread;
        if (thread != null) {
            thread.interrupt();
        }
        return true;
    }
}
