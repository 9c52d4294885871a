package net.ralrivel.project.wisdom.widget.task;

import android.util.Log;

/**
 * 后台任务：start() 后在新线程中执行 obtainData
 */
public abstract class Task extends Thread {

    private int mTaskID;

    private Object mParam;

    public abstract Object obtainData(Task task, Object param) throws Exception;

    public int getTaskID() {
        return mTaskID;
    }

    public Task setTaskID(int taskID) {
        this.mTaskID = taskID;
        return this;
    }

    @Override
    public void run() {
        try {
            obtainData(this, mParam);
        } catch (Exception e) {
            Log.e("Task", "task " + mTaskID + " failed", e);
        }
    }
}
