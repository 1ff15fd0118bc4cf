/*
 * Drives the songs screen end to end under Robolectric. Each test opens MainActivity with the
 * intent its callers build, waits for the song list to fill from the content server, then clicks
 * rows and follows each started intent into the chord game, the paywall or the sheet page. setUp
 * clears the static singletons so every test starts like a fresh process, and registers the test
 * on the event bus so that posted messages collect in `posted` for assertions. Time moves only
 * when the test idles the main looper or calls the inherited waitFor and runFrames, so the order
 * of clicks and waits is the order things happen.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.contentserver.ContentServer;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.OkDownload;
import com.meevii.billing.BillingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.AdManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.MusicMultipleItem;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.MusicMultipleAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.GameCompleteFragmentTest;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.ChordGameFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord.ChordRoundTest;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord.GameController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord.GameViewController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music.RewardIdStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ConfigStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The songs screen opened as the fretboard and the menu open it; its songs are the content
 * server's, played in the chord game as the song list starts it.
 */
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest extends GdxTestBase {
    /**
     * Each event-bus Message seen during a test, kept as "what=obj" in arrival order. For example,
     * what 301 with obj Boolean.TRUE becomes "301=true". Tests compare the whole list, so an extra
     * or reordered post fails them.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * A bare activity that the static start helpers launch from; its shadow records the intent
     * they start, which the tests then build for real.
     */
    private Activity caller;
    /**
     * The songs screen under test, set by openAsTheFretboardDoes or by the rhythm test.
     */
    private MainActivity main;

    /**
     * Called on the default bus only while setUp's registration stands.
     */
    @Subscribe
    public void onMessage(Message msg) {
        posted.add(msg.what + "=" + msg.obj);
    }

    @Before
    public void setUp() {
        // The same call returns the server's address prefix, which openAsTheFretboardDoes checks
        // the loaded song URLs against.
        ContentServer.start();
        // The device has room for the downloads (Robolectric's disk reports none free).
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Robolectric's MediaPlayer decodes nothing: every track is said to last 10 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Rx computation work is moved onto the main looper, so it runs only when the test idles
        // the looper, and its results land on the thread the assertions read from.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        // Animations off, as in the device's developer options: Robolectric plays a view animation
        // to its end at once and moves the clock on by its length.
        ValueAnimator.setDurationScale(0f);
        // a new process: its own preferences, database and event bus (earlier tests' screens
        // stay subscribed), and what the splash does first
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Prefs.class, "instanceCache")).clear();
        // Nulling the cached singletons makes the next getInstance build new ones over the current
        // files.
        ReflectionHelpers.setStaticField(ConfigStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        App app = (App) RuntimeEnvironment.getApplication();
        // The counter is static on App and survives from test to test. Zeroing it makes the first
        // game below the first since an ad, which the 1 and 0 assertions rely on.
        App.chordGamesSinceAd = 0;
        AdManager.init(app, app);
        caller = Robolectric.buildActivity(Activity.class).create().get();
        // Registered after the bus was reset, so it subscribes to the new default bus; registering
        // earlier would leave it on the discarded one.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Drops the computation-scheduler override so later tests get the normal schedulers back.
        RxJavaPlugins.reset();
        // Restores normal animation speed for tests that don't set it themselves.
        ValueAnimator.setDurationScale(1f);
    }

    /** The fretboard's songs button: MainActivity on the song list. */
    private void openAsTheFretboardDoes() throws InterruptedException {
        // Builds the intent as the fretboard does and starts it from caller. The intent is then
        // read back from the shadow and run through setup, which creates, starts and resumes the
        // activity.
        MainActivity.startGoToGame(caller, 0, "fredboard", false);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = main.findViewById(R.id.recycleView);
        // The list counts as ready once at least three rows are laid out and Ode to Joy's music
        // path starts with the server's prefix.
        waitFor(() -> rows.getChildCount() >= 3 && song("Ode to Joy").getMusic().startsWith(ContentServer.start()));
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so a song scrolled out of
     * view throws AssertionError even when the adapter holds it.
     */
    private View row(String title) {
        RecyclerView rows = main.findViewById(R.id.recycleView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches the adapter's data rather than its views, so off-screen songs are found. Items
     * without a music model are skipped, and null comes back when no title matches.
     */
    private MusicModel song(String title) {
        RecyclerView rows = main.findViewById(R.id.recycleView);
        for (MusicMultipleItem item : ((MusicMultipleAdapter) rows.getAdapter()).getData()) {
            if (item.getMusicModel() != null && title.equals(item.getMusicModel().getTitle())) {
                return item.getMusicModel();
            }
        }
        return null;
    }

    @Test
    public void aFreeSongHitThroughoutGetsThreeStarsThenNoneHitGetsNoneAndAnAdAndTheRowKeepsTheBest() throws Exception {
        openAsTheFretboardDoes();
        // A click on the free song's action button starts the chord game straight away; that
        // intent is taken from main's shadow.
        row("Happy birthday").findViewById(R.id.actionBtn).performClick();
        ChordGameActivity game = Robolectric.buildActivity(ChordGameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ChordGameFragment round = (ChordGameFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The private game view gives the test the controller's note list and the viewport that
        // tap and sweep positions are mapped through.
        GameViewController screen = ReflectionHelpers.getField(round, "gameView");
        // The first child of the game container is the view that receives the touches.
        View glView = ((ViewGroup) round.getView().findViewById(R.id.gameContainer)).getChildAt(0);
        View scoreText = round.getView().findViewById(R.id.scoreTv);

        // loaded from the content server, then ready/go: the round starts when the score shows
        waitFor(() -> scoreText.getVisibility() == View.VISIBLE);
        // The moment the round starts; every note's time is measured from here.
        long start = SystemClock.uptimeMillis();
        GameController controller = screen.getController();
        Viewport viewport = ReflectionHelpers.getField(screen, "viewport");
        for (GameMusicConfig.GameInfo note : controller.getGameInfos()) {
            for (int i = 0; i < note.getTimes().length; i++) {
                // a note reaches the hit line 2180 ms after its time
                ShadowLooper.idleMainLooper(start + note.getTimes()[i] + 2180 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                // Type 0 notes are tapped on their own string; any other type is answered with a
                // sweep across the view.
                if (note.getType() == 0) {
                    ChordRoundTest.tap(glView, viewport, note.getString()[i]);
                } else {
                    ChordRoundTest.sweep(glView, viewport);
                }
            }
        }
        waitFor(() -> game.getFragmentManager().findFragmentByTag("GameCompleteFragment") != null);
        Fragment result = game.getFragmentManager().findFragmentByTag("GameCompleteFragment");
        assertEquals(3, GameCompleteFragmentTest.filledStars(result.getView()));
        // a first game of 500 points or more asks for no ad
        assertEquals(1, App.chordGamesSinceAd);

        // Retry plays the same song again. No touches are made this time, so the second game hits
        // nothing.
        result.getView().findViewById(R.id.retry).performClick();
        // Waits for a new result dialog, not the first one still in place.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("GameCompleteFragment") != result
                && game.getFragmentManager().findFragmentByTag("GameCompleteFragment") != null);
        assertEquals(0, GameCompleteFragmentTest.filledStars(
                game.getFragmentManager().findFragmentByTag("GameCompleteFragment").getView()));
        // the second game asks MainActivity for the interval ad, which is shown and rewards; 15
        // was the first game ever, which stops the list's button breathing
        assertEquals(Arrays.asList("15=null", "9=chordGame", "301=true"), posted);
        // Showing the interval ad reset the counter.
        assertEquals(0, App.chordGamesSinceAd);

        game.finish();
        // After the game closes, the row shows 3 stars: the better of 3 and 0, not the last
        // result.
        waitFor(() -> ((RatingBar) row("Happy birthday").findViewById(R.id.rateStar)).getRating() == 3f);
        // The first game's 1000 points are kept over the second game's score.
        assertEquals(1000, song("Happy birthday").getScore());
    }

    @Test
    public void aPremiumSongOpensTheSongPaywallWhileUnpaidAndAPurchaseOpensItAndHidesUnlockAll() throws Exception {
        openAsTheFretboardDoes();
        // The unlock-all entry shows only while nothing is bought.
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlockAll).getVisibility());
        row("Ode to Joy").findViewById(R.id.actionBtn).performClick();
        Intent paywall = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        // The paywall is opened with purchase type 2 by this premium song row.
        assertEquals(2, paywall.getIntExtra(PurchaseActivity.purchaseTypeKey, 0));

        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, paywall).setup().get();
        // Records the purchase as billing would on success; the paywall then finishes itself.
        BillingHelper.getInstance().recordPurchase("unlimitlife");
        waitFor(purchase::isFinishing);
        // The already-open list hides unlock-all without being recreated.
        assertEquals(View.GONE, main.findViewById(R.id.unlockAll).getVisibility());
        row("Ode to Joy").findViewById(R.id.actionBtn).performClick();
        // The same click now starts the game instead of the paywall.
        assertEquals(ChordGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSongUnlockedByARewardVideoStaysUnlockedInANewProcess() throws Exception {
        openAsTheFretboardDoes();
        // This row goes through the reward flow before starting the game, so the intent appears
        // only later.
        row("Twinkle, Twinkle, Little Star").findViewById(R.id.actionBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ChordGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Finished so the second open below builds a new MainActivity.
        main.finish();

        // a new process over the same files: a new App's onCreate loads the unlocked ids
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Prefs.class, "instanceCache")).clear();
        ReflectionHelpers.setStaticField(ConfigStore.class, "instance", null);
        // The holder is given an empty store, so only what load reads back from disk can unlock
        // the song.
        ReflectionHelpers.setStaticField(Class.forName(RewardIdStore.class.getName() + "$Holder"), "INSTANCE", new RewardIdStore());
        // Cleared so the new App's onCreate can set the downloader up again.
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null);
        App app = new App();
        // Gives the new App the running application's base context, so it reads the same
        // preferences and files.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();

        // Cleared so only the second run's posts are compared.
        posted.clear();
        openAsTheFretboardDoes();
        row("Twinkle, Twinkle, Little Star").findViewById(R.id.actionBtn).performClick();
        assertEquals(ChordGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Nothing posted shows that the second click went straight to the game, with no reward
        // flow.
        assertEquals(new ArrayList<>(), posted);
    }

    @Test
    public void theRhythmTabShowsTheSavedBestAndTheSheetTabOpensASheet() throws Exception {
        // a rhythm played before: the splash's seed with the first skill's best saved
        App app = (App) RuntimeEnvironment.getApplication();
        // The skills are parsed from the same default asset the seed reads, so the ids match the
        // rows the list shows.
        List<Skill> skills = GsonUtils.fromJson(GsonUtils.readAsset(app, SkillRepository.DEFAULT_SKILLS_ASSET),
                new TypeToken<List<Skill>>() { }.getType());
        skills.get(0).setScore(540);
        skills.get(0).setStar(2);
        boolean[] saved = new boolean[1];
        // setAll writes all skills; the subscriber flips the flag once the write reports success,
        // and waitFor polls it.
        SkillRepository.INSTANCE.setAll(AppDatabase.getInstance(app).skillDao(), skills).subscribe(ok -> saved[0] = ok);
        waitFor(() -> saved[0]);

        // the menu's rhythm entry
        MainActivity.start(caller, 1, "nav");
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rhythms = main.findViewById(R.id.skillList);
        waitFor(() -> rhythms.getChildCount() > 0);
        // The first rhythm row's rating comes from the saved star count of 2.
        assertEquals(2f, ((RatingBar) rhythms.getChildAt(0).findViewById(R.id.star)).getRating(), 0f);

        main.findViewById(R.id.SheetTab).performClick();
        // One frame lets the tab switch take effect before the sheet list is read.
        runFrames(1);
        RecyclerView sheets = main.findViewById(R.id.sheetRecycle);
        assertTrue(sheets.isShown());
        // The first sheet row opens ModeActivity for that sheet.
        sheets.getChildAt(0).performClick();
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(ModeActivity.class.getName(), sheet.getComponent().getClassName());
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, sheet).setup().get();
        assertEquals("Happy birthday", ((Toolbar) mode.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, ((RecyclerView) mode.findViewById(R.id.chordImageList)).getAdapter().getItemCount());
        // The page view is the first child of the webView container.
        WebView page = (WebView) ((ViewGroup) mode.findViewById(R.id.webView)).getChildAt(0);
        assertEquals("file:///android_asset/sheet/happy_birthday.html", shadowOf(page).getLastLoadedUrl());
        TextView speed = mode.findViewById(R.id.speedTv);
        speed.performClick();
        // One click moves the speed to 1.25, and the page is told so through a javascript URL.
        assertEquals("Speed: 1.25", speed.getText().toString());
        assertEquals("javascript:changePlaySpeed()", shadowOf(page).getLastLoadedUrl());
        // one bar, whose back arrow closes the page
        assertNull(mode.getSupportActionBar());
        Toolbar bar = mode.findViewById(R.id.toolbar);
        // Every image-button child of the bar is clicked; the back arrow is found by type, not by
        // id.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(mode.isFinishing());
        // ButterKnife ignores clicks until its posted re-enable runs; run it for the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardIdsWithSpacesCommasColonsAndQuotesStayUnlockedAfterARestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The id holds spaces, commas, a colon and quotes, so it can be split apart by a delimited
        // storage format.
        String id = "Twinkle, Twinkle: \"Little\" Star";
        // the reward video's unlock as MusicDetailFragment saves it, and the next start's load
        RewardIdStore.getInstance().markRewarded(id);
        RewardIdStore.getInstance().save(app);
        // A new store reading the saved file plays the part of the next start's load.
        RewardIdStore next = new RewardIdStore();
        next.load(app);
        assertTrue(next.isRewarded(id));
    }
}
