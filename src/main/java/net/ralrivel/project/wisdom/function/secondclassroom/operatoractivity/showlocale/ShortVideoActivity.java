/*
 * Full-screen activity that plays a video file whose path arrives as the intent extra "path",
 * using an IjkPlayer that it creates and drives through the activity lifecycle. onCreate sets the
 * layout and the fullscreen flag, binds the annotated fields, builds the player, starts playback
 * only when the extra is present, and then wires the delete image. onResume, onPause, onStop and
 * onDestroy each pass the matching event to the player after a null check.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

public class ShortVideoActivity extends SubFragmentActivity {
    @BindView(R.id.ibtn_close)
    RelativeLayout mIbtnClose;
    @BindView(R.id.tv_new_res_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.tv_avatar)
    ImageView mTvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_hot_num)
    TextView mTvHotNum;
    @BindView(R.id.ibtn_comment)
    ImageView mIbtnComment;
    @BindView(R.id.ibtn_zan)
    ImageView mIbtnZan;
    @BindView(R.id.tv_zan_num)
    TextView mTvZanNum;
    private IjkPlayer mIjkPlayer;
    /**
     * The path stays an empty string when no extra is given, and in that case play is never
     * called.
     */
    private String mPath ="";
    private ImageView mDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true,R.layout.activity_short_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The delete image is not among the Butter Knife fields, so it is looked up by hand.
        mDelete = (ImageView) findViewById(R.id.iv_video_delete);
        // This must come after setContentView, because the binder looks up every annotated id in
        // the inflated layout and throws if any of them is missing.
        ButterKnife.bind(this);
        // The player must exist before the path check below, because that check calls play on it.
        initIjkPlayer();
        if (getIntent().getStringExtra("path") != null) {
            mPath = getIntent().getStringExtra("path");
            mIjkPlayer.play(mPath);
        }
        initOnClick();
    }

    private void initOnClick() {
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initIjkPlayer() {
        // The player is built with this activity as its context, and its navigation icon and
        // bottom controls are hidden, which leaves a bare full-screen video.
        mIjkPlayer = new IjkPlayer(this);
        mIjkPlayer.setShowNavIcon(false);
        mIjkPlayer.setShowBottomControl(false);
        mIjkPlayer.setOnPreparedListener(new IjkPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });
        mIjkPlayer.setOnCompletionListener(new IjkPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        mIjkPlayer.setOnPauseListener(new IjkPlayer.OnPauseListener() {
            @Override
            public void onPause() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive when onCreate never reached
        // initIjkPlayer.
        if (mIjkPlayer != null) {
            mIjkPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIjkPlayer != null) {
            mIjkPlayer.onPause();
        }
    }

    /**
     * 页面停止
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mIjkPlayer != null) {
            // Playback is stopped here, not just paused, once the page is no longer visible.
            mIjkPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkPlayer != null) {
            // The player releases its resources after the activity's own teardown.
            mIjkPlayer.onDestroy();
        }
    }

}
