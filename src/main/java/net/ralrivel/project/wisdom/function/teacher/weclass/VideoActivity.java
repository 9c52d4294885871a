package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

/**
 * 视频播放页面
 *
 */
public class VideoActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener {

    private ImageButton mVideoPlayBtn;
    private String transformedUrl;
    private String id;
    private String nameTitle;
    private IjkPlayer ijkPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_video_play);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // Extras read here may be null if the caller omits them; they are passed to the player as
        // is.
        transformedUrl = getIntent().getStringExtra("transformedUrl");
        nameTitle = getIntent().getStringExtra("nameTitle");
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mVideoPlayBtn = (ImageButton) findViewById(R.id.video_play_btn);
        mVideoPlayBtn.setOnClickListener(this);
        // The play button is hidden and its click does nothing beyond the base class handling, so
        // playback is driven only by the player's own controls.
        mVideoPlayBtn.setVisibility(View.GONE);
        ijkPlayer = new IjkPlayer(this);
        // Created here rather than in initData, since playVideo does nothing when the player is
        // null.
        ijkPlayer.setFullScreenOnly(true);
        ijkPlayer.setShowNavIcon(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The media argument 0 is passed through unchanged to the player.
        playVideo(transformedUrl, 0, id);
        // The title is set after playback is requested.
        ijkPlayer.setTitle(nameTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ijkPlayer != null) {
            ijkPlayer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 播放视频
     * @param videoUrl   视屏的url
     * @param media 传给播放器的参数
     * @param id        资源id
     */
    private void playVideo(String videoUrl, int media, String id) {
        if (ijkPlayer != null) {
            Map<String, String> header = new HashMap<String, String>();
            // The resource id travels to the player as the CURRENT_RESOURCE_ID header on the video
            // request.
            header.put("CURRENT_RESOURCE_ID", id);
            ijkPlayer.play(videoUrl, media, true, header);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ijkPlayer != null) {
            ijkPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ijkPlayer != null) {
            ijkPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkPlayer != null) {
            ijkPlayer.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; if it handles it, such as leaving full screen, the
        // screen stays open.
        if (ijkPlayer != null && ijkPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // No request codes are handled here, so each reply only closes the loading dialog.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            default:
                break;
        }
    }
}
