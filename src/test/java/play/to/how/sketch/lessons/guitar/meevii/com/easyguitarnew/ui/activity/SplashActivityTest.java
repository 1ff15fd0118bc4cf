/*
 * Drives the app's launch from the manifest's launcher intent. open moves between screens in a
 * device's lifecycle order: it pauses the previous screen, sets up the next, then stops the
 * previous one and destroys it if it is finishing. The tests cover the consent gate, the full
 * first-start walk through the guide to the fretboard, a second start, back on the splash, and a
 * device without OpenGL ES 2. aFreshProcess runs around every test so stored preferences never
 * carry between them, and inherited runFrames moves time on by drawn frames.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;

import com.contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuitarChordFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The launch from the manifest's launcher. The first-start walk is also the README's start
 * command: it prints each screen and dialog it reaches.
 */
public class SplashActivityTest extends GdxTestBase {
    /** 3.5 s, the splash's delay, in frames of the GPU stand-in. */
    private static final int SPLASH_FRAMES = 219;

    /**
     * The application shared by all tests in the JVM, read again around each test.
     */
    private Application app;
    /**
     * The controller of the screen in front. open replaces it, and the back test drives it to
     * destroy.
     */
    private ActivityController<? extends Activity> current;

    /**
     * Running both before and after keeps one test's stored flags from reaching the next,
     * whichever order they run in.
     */
    @Before
    @After
    public void aFreshProcess() {
        // Prefs caches its SharedPreferences across the tests of one JVM; a new process has none
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Prefs.class, "instanceCache")).clear();
        app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer decodes nothing: the intro music and the guide's videos last 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Starts the intent as a device would: the previous screen pauses, stops, and is destroyed if finishing. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            // Paused before the next screen is created, as on a device, so the outgoing screen's
            // onPause comes before the incoming one's onCreate.
            previous.pause();
        }
        // The intent must name a component; the class is resolved from it, so the launcher intent
        // and in-app intents work alike.
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        if (previous != null) {
            // Stopped only after the new screen is resumed. An unfinished screen stays stopped,
            // like one on the back stack.
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        return current.get();
    }

    private Activity launch() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // Two frames let the splash draw and run what it does on its first frames.
        runFrames(2);
        return splash;
    }

    @Test
    public void aFirstStartFromTheLauncherAsksForConsentAndStartsNothing() throws Exception {
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        // without consent nothing starts up (no remote config fetch) and nothing routes on
        runFrames(SPLASH_FRAMES);
        // No RemoteConfig log means no config fetch began.
        assertTrue(ShadowLog.getLogsForTag("RemoteConfig").isEmpty());
        // Even after the full splash delay, no next screen is started while consent is pending.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "en-rGB") // a country without the guide's subscription page
    public void aFirstStartWalksThroughConsentAndTheGuideToTheFretboard() throws Exception {
        ContentServer.start();
        // Prints each screen as it resumes, giving the walk its readable output.
        app.registerActivityLifecycleCallbacks(new ScreenPrinter());
        Activity splash = launch();

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        Button agree = consent.getButton(DialogInterface.BUTTON_POSITIVE);
        System.out.println("dialog: " + shadowOf(consent).getTitle() + " [" + agree.getText()
                + " | " + consent.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        System.out.println("tap: " + agree.getText());
        agree.performClick();
        // One frame lets the dialog close and the post-consent start-up begin.
        runFrames(1);
        assertFalse(consent.isShowing());
        // the start-up after consent: remote config with its defaults, intro music, skills seeded
        assertTrue(ShadowLog.getLogsForTag("RemoteConfig").get(0).msg.contains("cache 3600 s"));
        assertTrue(((Music) ReflectionHelpers.getField(splash, "introMusic")).isPlaying());
        SkillDao skills = AppDatabase.getInstance(app).skillDao();
        // The skill count is read off the main thread, and the wait ends once the seed has written
        // rows.
        GeneralActivityTest.waitFor(() -> CompletableFuture.supplyAsync(skills::getCount).join() > 0);

        System.out.println("wait: 3.5 s");
        // Checked 8 frames before the delay ends and again at its end, which pins the routing to
        // the last 8 frames of the delay.
        runFrames(SPLASH_FRAMES - 8);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        runFrames(8);
        // The splash has finished, so opening the guide destroys it.
        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(splash.isDestroyed());

        ViewPager pager = guide.findViewById(R.id.guide_vp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // Each page's go button moves the pager on by one, so page n is current when its button is
        // clicked; the last click finishes the guide.
        for (int shown = 0; shown < pages.getCount(); shown++) {
            assertEquals(shown, pager.getCurrentItem());
            View page = pages.getItem(shown).getView();
            TextView go = page.findViewById(R.id.go_btn);
            System.out.println("guide page " + (shown + 1) + ": "
                    + ((TextView) page.findViewById(R.id.guide_title)).getText() + " [" + go.getText() + "]");
            System.out.println("tap: " + go.getText());
            go.performClick();
            runFrames(1);
        }
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        // TYPE_GAME 2 routes to the fretboard screen, the same as a second start.
        assertEquals(2, next.getIntExtra("TYPE_GAME", 0));
        GuitarActivity fretboard = (GuitarActivity) open(next);
        runFrames(2);
        assertTrue(fretboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof GuitarChordFragment);
    }

    @Test
    public void aSecondStartSkipsConsentAndTheGuide() throws Exception {
        // what the first start stored: consent, and the guide's install version
        Prefs.getInstance().putBoolean("agreedPrivacyPolicy", true);
        Prefs.getInstance().putInt("KEY_INSTALL_VERSION_CODE", App.getVersionCode());

        Activity splash = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        runFrames(SPLASH_FRAMES);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuitarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("TYPE_GAME", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashLeavesTheApp() throws Exception {
        Prefs.getInstance().putBoolean("agreedPrivacyPolicy", true);
        Activity splash = launch();
        // Back, then pause, stop and destroy as a device would; the delay that runs out afterwards
        // must start nothing.
        splash.onBackPressed();
        current.pause().stop().destroy();

        runFrames(SPLASH_FRAMES);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDeviceWithoutOpenGlEs2IsToldSoAndNothingStartsUp() throws Exception {
        Prefs.getInstance().putBoolean("agreedPrivacyPolicy", true);
        ConfigurationInfo gles1 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x10000 is OpenGL ES
        // 1.0.
        gles1.reqGlEsVersion = 0x10000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles1);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
        assertTrue(splash.get().isFinishing());
        assertEquals(app.getString(R.string.you_device_not_support), ShadowToast.getTextOfLatestToast());
        // a device destroys an activity that finished in onCreate at once; nothing else has started
        splash.destroy();
        assertTrue(ShadowLog.getLogsForTag("RemoteConfig").isEmpty());
        // A null introMusic field shows the intro music was never set up.
        assertNull(ReflectionHelpers.getField(splash.get(), "introMusic"));
    }

    /** Prints each screen as it comes to the front. */
    private static class ScreenPrinter implements Application.ActivityLifecycleCallbacks {
        /**
         * Only resume prints, so each screen is printed once it is in front; the other callbacks
         * do nothing.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
