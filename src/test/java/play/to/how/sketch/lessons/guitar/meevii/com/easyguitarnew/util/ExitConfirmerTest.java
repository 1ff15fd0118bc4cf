/*
 * Checks ExitConfirmer: the first shouldExit() shows the given toast and returns false, a press
 * after CONFIRM_WINDOW_MS returns false again, and one 500 ms after that returns true.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitConfirmerTest {

    @Test
    public void onlyASecondPressWithinTwoSecondsExits() {
        ExitConfirmer confirmer = new ExitConfirmer("Press again to exit");
        assertFalse(confirmer.shouldExit());
        assertTrue(ShadowToast.showedToast("Press again to exit"));
        SystemClock.sleep(ExitConfirmer.CONFIRM_WINDOW_MS + 1);
        assertFalse(confirmer.shouldExit());
        // The late press counts as a new first press, so 500 ms later falls within its window.
        SystemClock.sleep(500);
        assertTrue(confirmer.shouldExit());
    }
}
