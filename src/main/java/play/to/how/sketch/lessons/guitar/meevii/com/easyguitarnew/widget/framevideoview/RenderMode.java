package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview;

/**
 * How FrameVideoView draws the video: on a TextureView fed by its own MediaPlayer, or in a
 * VideoView.
 */
public enum RenderMode {
    TEXTURE_VIEW,
    VIDEO_VIEW
}
