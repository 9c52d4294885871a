/*
 * Keeps a static reference to the application, set in onCreate before AppContext is initialized,
 * then starts the local video service.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Application;
import android.content.Intent;

import net.ralrivel.project.wisdom.webserver.LocalVideoService;

/**
 * 应用程序入口
 */
public class WisdomApplication extends Application {

    private static WisdomApplication instance;

    /**
     * Returns null until onCreate runs; TenantManager and BaseUrl read package meta-data through
     * it.
     */
    public static WisdomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.getInstance().init(this);
        // 本地视频服务器（播放已下载的视频），退出应用时在AppContext.closeApp中停止
        startService(new Intent(this, LocalVideoService.class));
    }
}
