/*
 * A Robolectric shadow that replaces GLSurfaceView's render thread with frames posted on a
 * main-looper handler. setRenderMode, requestRender and onResume go through schedule(), which
 * keeps at most one frame pending. frame() calls the renderer and, in continuous mode, posts the
 * next frame. onPause and onDetachedFromWindow cancel the pending frame, and nothing draws again
 * until onResume.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for GLSurfaceView's GL thread: while the view is resumed, the renderer gets
 * onSurfaceCreated once, onSurfaceChanged whenever the laid-out size changes, and one onDrawFrame
 * per frame, every 16 ms of the main looper's clock (or once per requestRender when not continuous).
 * Events queued with queueEvent run at once.
 */
@Implements(GLSurfaceView.class)
public class ShadowGdxSurfaceView extends ShadowSurfaceView {
    /**
     * Spacing between frames in main-looper milliseconds; GdxTestBase.runFrames multiplies a frame
     * count by it.
     */
    public static final long FRAME_MILLIS = 16;
    /**
     * The GL10 given to the renderer is a proxy: boolean methods return false, int methods 0, and
     * all others null. That includes Object methods, so hashCode is 0 and toString is null.
     */
    private static final GL10 GL10_STAND_IN = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                    : method.getReturnType() == int.class ? 0 : null);

    @RealObject
    private GLSurfaceView view;
    /**
     * Posts to the main looper, so frames run only when a test idles or advances that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel the pending
     * frame.
     */
    private final Runnable frame = this::frame;
    private GLSurfaceView.Renderer renderer;
    /**
     * Starts in continuous mode, GLSurfaceView's own default.
     */
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean resumed;
    /**
     * Set by the first onSurfaceCreated call and never cleared, so a pause and resume does not
     * create the surface again.
     */
    private boolean created;
    /**
     * Last size passed to onSurfaceChanged. It stays 0 until a frame sees a laid-out view, so the
     * first sized frame always reports a change.
     */
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // Reschedules at once, so a mode change takes effect on the next looper turn.
        schedule(0);
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        schedule(0);
    }

    @Implementation
    protected void onResume() {
        resumed = true;
        schedule(0);
    }

    @Implementation
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        // Runs the event on the caller's thread, with no GL thread involved.
        event.run();
    }

    /**
     * Skips GLSurfaceView's own attach work; frames are started only by onResume and schedule.
     */
    @Implementation
    protected void onAttachedToWindow() {
    }

    @Implementation
    protected void onDetachedFromWindow() {
        // Detaching stops frames the same way pausing does.
        onPause();
    }

    private void schedule(long delay) {
        // Removing any pending frame first keeps at most one frame queued, so repeated
        // requestRender calls do not stack.
        handler.removeCallbacks(frame);
        // Nothing is posted before a renderer is set or while paused; a later onResume or
        // requestRender schedules the frame again.
        if (resumed && renderer != null) {
            handler.postDelayed(frame, delay);
        }
    }

    private void frame() {
        // Before layout gives the view a size, no renderer call is made and the frame is retried
        // 16 ms later, even in when-dirty mode.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            if (!created) {
                created = true;
                renderer.onSurfaceCreated(GL10_STAND_IN, null);
            }
            if (view.getWidth() != width || view.getHeight() != height) {
                width = view.getWidth();
                height = view.getHeight();
                renderer.onSurfaceChanged(GL10_STAND_IN, width, height);
            }
            renderer.onDrawFrame(GL10_STAND_IN);
            // In when-dirty mode a drawn frame does not schedule another; the next one waits for
            // requestRender or setRenderMode.
            if (renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                return;
            }
        }
        schedule(FRAME_MILLIS);
    }
}
