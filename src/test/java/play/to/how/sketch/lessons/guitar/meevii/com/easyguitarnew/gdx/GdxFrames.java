package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Steps libGDX screens under the GPU stand-in (ShadowGdxSurfaceView, ShadowGdxGraphics; on for
 * every test through src/test/resources/robolectric.properties): frames run on the main looper.
 */
public final class GdxFrames {
    private GdxFrames() {
    }

    /** Lets the main looper's clock run for the given number of frames. */
    public static void run(int frames) {
        ShadowLooper.idleMainLooper(frames * ShadowGdxSurfaceView.FRAME_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Dispatches one touch event at view coordinates (y down), as a finger on the screen would. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
