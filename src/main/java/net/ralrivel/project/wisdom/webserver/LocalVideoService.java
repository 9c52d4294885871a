/*
 * Hosts the local video server inside an Android Service. onCreate starts a LocalVideoServer
 * thread once per service instance, onDestroy closes it, and binding is not supported.
 */
package net.ralrivel.project.wisdom.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 运行本地视频服务器的Service
 */
public class LocalVideoService extends Service {

    private LocalVideoServer mServer;

    @Override
    public void onCreate() {
        super.onCreate();
        mServer = new LocalVideoServer();
        // The server runs on its own thread, so binding the socket and accepting connections never
        // block the main thread.
        mServer.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onCreate again and restarts the server.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mServer != null) {
            // close clears the running flag and closes the socket, which ends the accept loop.
            mServer.close();
            mServer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
