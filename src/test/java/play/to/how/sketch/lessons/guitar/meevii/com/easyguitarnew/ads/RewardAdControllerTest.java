/*
 * Robolectric tests that show a reward ad through RewardAdController with the ad stack started
 * against ContentServer, and record what EventBus posts to this test. Each test shows an ad, idles
 * the main looper so the result callbacks run, then checks the ordered event list and any state
 * the reward changed.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.contentserver.ContentServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.NewGuitarRewardEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.FreeSourceManager;

@RunWith(RobolectricTestRunner.class)
public class RewardAdControllerTest {
    /**
     * Filled by the two subscriber methods in posting order and compared as a whole, so any extra
     * or reordered event fails a test.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessage(Message msg) {
        // Recorded as "what=obj", so message 201 with true becomes "201=true".
        events.add(msg.what + "=" + msg.obj);
    }

    @Subscribe
    public void onGuitarReward(NewGuitarRewardEvent event) {
        events.add("guitar");
    }

    @Before
    public void startAds() {
        ContentServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        AdManager.init(app, app);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void guitarRewardVideoRecordsTheSource() {
        // A unique source per run, so a source already marked free by earlier state cannot pass
        // the check.
        String source = "Jazz-" + System.nanoTime();
        RewardAdController controller = new RewardAdController("InstrumentReward");
        controller.setExtra(source);
        assertTrue(controller.showRewardAd());
        // The reward lands only after the looper runs, so the source is not free yet.
        assertFalse(FreeSourceManager.getInstance().isFreeSource(source));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FreeSourceManager.getInstance().isFreeSource(source));
        assertEquals(Arrays.asList("guitar"), events);
    }

    @Test
    public void reviveRewardArrivesBeforeTheClose() {
        RewardAdController controller = new RewardAdController("rewardVideo");
        controller.setScene("rhythmGame", 201);
        assertTrue(controller.showRewardAd());
        shadowOf(Looper.getMainLooper()).idle();
        // The revive reward (201, true) must come before the close message (220, false).
        assertEquals(Arrays.asList("201=true", "220=false"), events);
    }

    @Test
    public void intervalAdAfterTwoChordGamesRestartsTheCount() {
        // ChordGameFragment.maybeShowAd counts finished games in App.chordGamesSinceAd and asks for the
        // interval ad (scene 301) from the second one on
        App.chordGamesSinceAd = 2;
        RewardAdController controller = new RewardAdController("rewardVideo");
        controller.setScene("chordGame", 301);
        assertTrue(controller.showRewardAd());
        // The counter is reset as soon as the ad is shown, before the looper runs.
        assertEquals(0, App.chordGamesSinceAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("301=true"), events);
    }
}
