/*
 * A lazily created singleton that runs at most one LogDumper thread at a time. The thread runs
 * logcat with timestamps and appends every line containing this process id to a per-day file. The
 * synchronized start, stop and isRunning guard the single dumper field. Stop asks the thread to
 * end, destroys the logcat process and drops the reference, so a later start creates a fresh
 * dumper.
 */
package net.ralrivel.project.wisdom.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把本应用的logcat日志写入SD卡文件（/wisdom/log/日期.log）
 */
public class LogcatFileManager {

    private static LogcatFileManager instance;

    private LogDumper mLogDumper;

    private LogcatFileManager() {
    }

    public static LogcatFileManager getInstance() {
        if (instance == null) {
            instance = new LogcatFileManager();
        }
        return instance;
    }

    /**
     * 是否正在记录日志
     */
    public synchronized boolean isRunning() {
        // Also false after the thread has ended on its own, for example after an IOException, so
        // start can then begin a new dumper.
        return mLogDumper != null && mLogDumper.isAlive();
    }

    /**
     * 开始记录日志
     */
    public synchronized void startLogcatManager(Context context) {
        if (isRunning()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/wisdom/log/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One file per calendar day, opened in append mode, so restarts on the same day add to the
        // same file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".log";
        mLogDumper = new LogDumper(String.valueOf(android.os.Process.myPid()), new File(dir, fileName));
        mLogDumper.start();
    }

    /**
     * 停止记录日志
     */
    public synchronized void stopLogcatManager() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private static class LogDumper extends Thread {

        private String mPid;
        private File mFile;
        private Process mLogcatProcess;
        private volatile boolean mRunning = true;

        LogDumper(String pid, File file) {
            mPid = pid;
            mFile = file;
        }

        void stopLogs() {
            // Destroying the process ends its output stream, which unblocks a waiting readLine so
            // the loop can see the cleared flag.
            mRunning = false;
            if (mLogcatProcess != null) {
                mLogcatProcess.destroy();
            }
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(mFile, true);
                mLogcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
                reader = new BufferedReader(new InputStreamReader(mLogcatProcess.getInputStream()), 1024);
                String line;
                while (mRunning && (line = reader.readLine()) != null) {
                    // A substring match: any line with the pid digits anywhere in it is kept.
                    if (line.contains(mPid)) {
                        out.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, so the logcat process is not left running after the
                // loop ends or fails.
                if (mLogcatProcess != null) {
                    mLogcatProcess.destroy();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
