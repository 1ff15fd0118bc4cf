package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of tests that run libGDX screens. The GPU stand-in (ShadowGdxSurfaceView,
 * ShadowGdxGraphics) is on for every test through src/test/resources/robolectric.properties, so an
 * AndroidApplication's ApplicationListener gets create, resize and render frame by frame on the
 * main looper; these helpers step the frames and touch the GL view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GdxTestBase {

    /** Lets the main looper's clock run for the given number of frames. */
    protected static void runFrames(int frames) {
        ShadowLooper.idleMainLooper(frames * ShadowGdxSurfaceView.FRAME_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Dispatches one touch event at view coordinates (y down), as a finger on the screen would. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs frames, giving the download, database and server threads time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
            runFrames(1);
        }
        assertTrue(condition.getAsBoolean());
    }
}
