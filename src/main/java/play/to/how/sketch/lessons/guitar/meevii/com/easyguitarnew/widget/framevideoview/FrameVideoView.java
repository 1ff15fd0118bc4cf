/*
 * Shows a looping video beneath a placeholder picture and tells a VideoListener when the video is
 * ready or fails. setup stores the URI, then buildRenderView drops any old player, rebuilds the
 * child views and puts the placeholder back on top; setImpl rebuilds the same way once a URI is
 * set. A VideoView loads the URI itself, while a TextureView gets a MediaPlayer of its own only
 * when its surface becomes available. Both paths end in onPlayerPrepared, which sets the prepared
 * flag that play and pause wait for; releasePlayer clears that flag again.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A looping video in a frame, with a placeholder picture over it until the video is prepared.
 * setImpl picks the render mode (TextureView by default); setup gives the video and the
 * placeholder; play and pause act once the video is prepared.
 */
public class FrameVideoView extends FrameLayout {

    /**
     * The default mode; setImpl returns early when asked for the mode already in use, so nothing
     * is rebuilt.
     */
    private RenderMode renderMode = RenderMode.TEXTURE_VIEW;
    private Uri videoUri;
    private VideoListener listener;
    private ImageView placeholderView;
    private View renderView;
    /**
     * Set only on the TextureView path; in VIDEO_VIEW mode the VideoView owns its player and this
     * stays null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by onPlayerPrepared and cleared by releasePlayer, so play and pause do nothing between a
     * rebuild and the new video being prepared.
     */
    private boolean prepared;

    public FrameVideoView(Context context) {
        super(context);
    }

    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImpl(RenderMode mode) {
        if (mode == renderMode) {
            return;
        }
        renderMode = mode;
        // Before setup there is no video to rebuild for; the new mode is simply used by the next
        // setup.
        if (videoUri != null) {
            buildRenderView();
        }
    }

    public void setup(Uri videoUri, Drawable placeholder) {
        this.videoUri = videoUri;
        // The placeholder view is made once and reused by later setup calls; only its drawable
        // changes.
        if (placeholderView == null) {
            placeholderView = new ImageView(getContext());
            placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        placeholderView.setImageDrawable(placeholder);
        buildRenderView();
    }

    public void setFrameVideoViewListener(VideoListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (!prepared) {
            return;
        }
        // A VideoView keeps its own player, so it is started directly; the TextureView player is
        // started only if it is not already playing.
        if (renderView instanceof VideoView) {
            ((VideoView) renderView).start();
        } else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (!prepared) {
            return;
        }
        if (renderView instanceof VideoView) {
            ((VideoView) renderView).pause();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void buildRenderView() {
        // Releasing first drops the old player and resets prepared, so play and pause wait for the
        // new video.
        releasePlayer();
        // Removes the old render view and the placeholder; the placeholder is added again after
        // the render view so it draws above it.
        removeAllViews();
        if (renderMode == RenderMode.VIDEO_VIEW) {
            VideoView videoView = new VideoView(getContext());
            videoView.setOnPreparedListener(mp -> {
                // VideoView exposes its player only in this callback, so looping is set here; the
                // TextureView path sets it before prepareAsync.
                mp.setLooping(true);
                onPlayerPrepared(mp);
            });
            videoView.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
            videoView.setVideoURI(videoUri);
            renderView = videoView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new SurfaceListener());
            renderView = textureView;
        }
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(placeholderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Shown again on every rebuild, it covers the render view until onPlayerPrepared hides it.
        placeholderView.setVisibility(VISIBLE);
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        prepared = true;
        placeholderView.setVisibility(GONE);
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError(mp, "media error " + what + "/" + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is released when the view leaves the window, which also resets prepared.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // A surface can become available again after a destroy; releasing first keeps at most
            // one player in mediaPlayer.
            releasePlayer();
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            try {
                player.setDataSource(getContext(), videoUri);
                player.setSurface(new Surface(surfaceTexture));
                player.setLooping(true);
                player.setOnPreparedListener(mp -> onPlayerPrepared(mp));
                player.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
                player.prepareAsync();
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(player, String.valueOf(e.getMessage()));
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            releasePlayer();
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // player is gone.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
