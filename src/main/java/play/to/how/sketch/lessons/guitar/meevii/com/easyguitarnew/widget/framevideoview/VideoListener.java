package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview;

import android.media.MediaPlayer;

/**
 * Told when FrameVideoView's video is ready to play or failed to load.
 */
public interface VideoListener {
    void onPrepared(MediaPlayer mediaPlayer);

    void onError(MediaPlayer mediaPlayer, String message);
}
