// Stand-in for the ijkplayer library: the media player handed to the listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
