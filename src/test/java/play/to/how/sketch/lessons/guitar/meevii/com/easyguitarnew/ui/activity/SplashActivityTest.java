package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;

public class SplashActivityTest extends GdxTestBase {

    @Test
    public void aFirstStartFromTheLauncherAsksForConsentAndStartsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        runFrames(2);

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        // without consent nothing routes on: 3.5 s later the splash is still the only screen
        runFrames(300);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
