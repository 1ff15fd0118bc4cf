/*
 * Exercises the guitar-type chooser after a simulated splash: setup starts the content server,
 * sets Gdx's audio and files, gives the disk free space, initialises ads and start-up work, and
 * waits for the stored source config. openAt starts the chooser as the fretboard does and scrolls
 * to a card by position. Tests cover a free pack being unlocked, downloaded, unzipped and played,
 * a paid guitar sending the user to purchase, and a truncated zip showing the error overlay that
 * back dismisses. Teardown drops the cached prefs, the guitar-type singleton and Gdx's audio and
 * files so the next test starts fresh.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.AdManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ConfigStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StartupHelper;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {
    private App app;

    @Before
    public void splashHasRun() {
        ContentServer.start();
        app = (App) RuntimeEnvironment.getApplication();
        // the splash and the fretboard, both libGDX hosts, have set Gdx's audio and files
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        Gdx.audio = new DefaultAndroidAudio(app, new AndroidApplicationConfiguration());
        // a device has free space; Robolectric's disks report none, and OkDownload checks
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        AdManager.init(app, app);
        StartupHelper.init();
        // Blocks until start-up work has stored the guitar source config in ConfigStore.
        waitFor(() -> ConfigStore.getInstance(app).getString("save_guitar_source_config") != null);
    }

    @After
    public void forgetTheGuitarType() {
        // the next test's app, as a new process, reads its own saved type and has no libGDX host
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Prefs.class, "instanceCache")).clear();
        ReflectionHelpers.setStaticField(GuitarTypeManager.class, "instance", null);
        Gdx.audio = null;
        Gdx.files = null;
    }

    /**
     * Polls for up to 20 s, idling the main looper and sleeping 20 ms between checks; an interrupt
     * becomes an AssertionError.
     */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the chooser as the fretboard does and swipes to the given card. */
    private Activity openAt(int position, int label) {
        Activity fretboard = Robolectric.buildActivity(Activity.class).create().get();
        GeneralActivity.start(fretboard, 21);
        Activity chooser = Robolectric.buildActivity(GeneralActivity.class,
                shadowOf(fretboard).getNextStartedActivity()).setup().get();
        ((RecyclerView) chooser.findViewById(R.id.recyclerView)).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(label), ((TextView) chooser.findViewById(R.id.guitar_name)).getText());
        return chooser;
    }

    @Test
    public void jazzAfterItsRewardVideoIsDownloadedUnzippedAndPlayed() {
        Activity chooser = openAt(4, R.string.jazz_guitar);
        TextView button = chooser.findViewById(R.id.guitar_done);
        // A free pack not yet unlocked shows the free-unlock label on the button.
        assertEquals(app.getString(R.string.free_unlock), button.getText());
        button.performClick();

        File pack = new File(GuitarTypeManager.getInstance().getSoundFilePath("Jazz"));
        // playSound returns -1 until the pack's sounds are loaded, so this waits out the download,
        // unzip and load.
        waitFor(() -> ChordPlayer.INSTANCE.playSound(15, 1) != -1L);
        assertTrue(new File(pack, "3.ogg").isFile());
        assertEquals(GuitarTypeManager.GuitarType.JAZZ, GuitarTypeManager.getInstance().getGuitarType());
        SoundPool pool = ReflectionHelpers.getField(ChordPlayer.INSTANCE, "soundPool");
        // Shows samples are now played from the unzipped Jazz folder.
        assertTrue(shadowOf(pool).wasPathPlayed(new File(pack, "42.ogg").getPath()));
    }

    @Test
    public void aVipGuitarStaysLockedWhileUnpaid() {
        Activity chooser = openAt(5, R.string.rock_guitar);
        TextView button = chooser.findViewById(R.id.guitar_done);
        assertEquals(app.getString(R.string.premium), button.getText());
        button.performClick();

        // A paid guitar opens the purchase screen instead of unlocking.
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(GuitarTypeManager.GuitarType.ROCK, GuitarTypeManager.getInstance().getGuitarType());
        // No download started: the pack folder does not exist.
        assertFalse(new File(GuitarTypeManager.getInstance().getSoundFilePath("Rock")).exists());
    }

    @Test
    public void aTruncatedPackShowsTheErrorAndBackStillLeavesIt() {
        // The server's static pack map is edited so this one download gets only the first half of
        // the zip.
        Map<String, byte[]> packs = ReflectionHelpers.getStaticField(ContentServer.class, "packs");
        byte[] whole = packs.get("Crunch.zip");
        packs.put("Crunch.zip", Arrays.copyOf(whole, whole.length / 2));
        try {
            Activity chooser = openAt(3, R.string.crunch_guitar);
            chooser.findViewById(R.id.guitar_done).performClick();
            View overlay = chooser.findViewById(R.id.multi_status_layout);
            // The error status text must appear somewhere inside the overlay.
            waitFor(() -> hasText(overlay, app.getString(R.string.status_error)));
            // The failed pack must not become the chosen guitar type.
            assertNotEquals(GuitarTypeManager.GuitarType.CHRUNCH, GuitarTypeManager.getInstance().getGuitarType());

            chooser.onBackPressed();
            // The first back press only hides the overlay and leaves the chooser open.
            assertFalse(overlay.isShown());
            assertFalse(chooser.isFinishing());
        } finally {
            // The whole zip is restored even if an assertion fails, since the map is static.
            packs.put("Crunch.zip", whole);
        }
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Android matches the text case-insensitively as a contained string anywhere in the
        // subtree.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
