/*
 * Wraps an Android MediaPlayer loaded from a file descriptor or an app asset, printing its errors
 * instead of throwing them. The prepared flag tracks whether the player needs prepare() again:
 * stop() clears it, and play() or seekTo() re-prepares before acting. When the track ends,
 * onCompletion forwards to the registered CompletionListener. dispose() releases the player, after
 * which every method returns early.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.badlogic.gdx.utils.Disposable;

import java.io.FileDescriptor;
import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, Disposable {
    public interface CompletionListener {
        void onFinished(MusicPlayer player);
    }

    private MediaPlayer player;
    private CompletionListener listener;
    /**
     * Starts true because both constructors prepare synchronously before use.
     */
    private boolean prepared = true;
    private float volume = 1;
    public MusicPlayer(FileDescriptor fd) {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(fd);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MusicPlayer(AssetManager assets, String assetFilePath) {
        // If openFd throws, player stays null and every method becomes a no-op, with getDuration
        // returning 0.
        try (AssetFileDescriptor afd = assets.openFd(assetFilePath)) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        if (player != null) {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void pause() {
        if (player == null) {
            return;
        }

        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if (player == null) {
            return;
        }

        try {
            // Already playing means there is nothing to start.
            if (player.isPlaying()) return;
        } catch (Exception e) {
            e.printStackTrace();
            // 直接返回，一切状态都是未知的
            return;
        }
        try {
            if (!prepared) {
                player.prepare();
                prepared = true;
            }
            player.start();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        // The same value is applied to both the left and right channels.
        player.setVolume(volume, volume);
        this.volume = volume;
    }

    /**
     * 先调用停止，再调用准备，就会重新开始播放
     */
    public void stop() {
        if (player == null) {
            return;
        }

        // Rewinds only while prepared, since seekTo is not valid on a stopped player. Clearing
        // prepared makes the next play() or seekTo() prepare again.
        if (prepared) {
            player.seekTo(0);
        }
        player.stop();
        prepared = false;
    }

    public void seekTo(int msec) {
        if (player == null) {
            return;
        }

        try {
            if (!prepared) {
                player.prepare();
                prepared = true;
            }
            player.seekTo(msec);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public void dispose() {
        if (player == null) {
            return;
        }
        try {
            player.release();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Fields are cleared even if release() throws, so later calls, including a second
            // dispose(), return early.
            player = null;
            listener = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            // Passes this wrapper rather than the raw MediaPlayer.
            listener.onFinished(this);
        }
    }
}
