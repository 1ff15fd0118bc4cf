/*
 * Plays the skill game end to end under Robolectric, starting the way a user does. Setup seeds the
 * skill table, hosts the skill list in a bare FragmentActivity, taps the first row and builds the
 * game activity from the intent that tap started. Each test waits until the stage is playing, then
 * drives it with inherited frame, touch and wait helpers. Taps are timed by reading the stage's
 * private elapsedSeconds, so a press lands just before a note's time. The tests cover a perfect
 * round and its saved best, lost lives with the revive and lost dialogs, resuming after a round,
 * the guide's pause, and intents with no skill.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.contentserver.ContentServer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Note;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog.ReviveDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The first skill of the rhythm list, opened by a tap, played on its chart from the content
 * server. The game's clock and Rx timers run on the main looper's clock, as the frames do.
 */
@Config(instrumentedPackages = "play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill")
public class SkillGameActivityTest extends GdxTestBase {
    /**
     * Host of the skill list; its shadow records the intent the row tap starts, and its list is
     * read again after a round to see the saved best.
     */
    private FragmentActivity home;
    private SkillFragment list;
    private ActivityController<SkillGameActivity> gameController;
    private SkillGameActivity game;
    /**
     * First child of the game's container, which receives every tap on the notes.
     */
    private View glView;

    @Before
    public void openTheFirstSkillFromTheList() throws Exception {
        // Must be running before the list loads, since the list and the skill's chart are fetched
        // from it.
        ContentServer.start();
        // The device has room for the downloads (Robolectric's disk reports none free).
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Robolectric's MediaPlayer decodes nothing: every track is said to last 10 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Work scheduled on the computation scheduler then runs on the main looper that the tests
        // idle, not on a real background thread; tearDown puts the default back.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        Prefs.getInstance().putBoolean("key_guide_skill_game", false);
        // The table must be filled before the list fragment is added, or the list shows no rows to
        // tap.
        seedAsTheSplashDoes(RuntimeEnvironment.getApplication());

        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = SkillFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = home.findViewById(R.id.skillList);
        // Rows arrive asynchronously from the database, so the test waits before reading the first
        // child.
        waitFor(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        // Tapping the middle of the first row starts the game activity; the intent is only
        // recorded, not launched.
        tap(rows, first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);

        // Animations off, as in the device's developer options: Robolectric plays a view animation
        // to its end at once and moves the clock on by its length.
        ValueAnimator.setDurationScale(0f);
        // getNextStartedActivity hands over and consumes the intent that the row tap recorded.
        gameController = Robolectric.buildActivity(SkillGameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        game = gameController.get();
        glView = game.mContainer.getChildAt(0);
    }

    @After
    public void tearDown() {
        // The default EventBus is static, so both instances are unregistered here or later tests
        // would keep delivering events to them.
        EventBus.getDefault().unregister(game);
        EventBus.getDefault().unregister(list);
        // Restores the default computation scheduler for later tests.
        RxJavaPlugins.reset();
        // The duration scale is global, so it is put back to normal speed.
        ValueAnimator.setDurationScale(1f);
    }

    @Test
    public void tapsOnTheNotesArePerfectAndTheBestScoreIsSavedAndListed() throws Exception {
        SkillGameStage stage = startRound();
        List<Note> notes = stage.getChart().getNotes();
        tapEveryNote(stage);
        // Each note tapped on time counts 54, so a chart of 20 notes gives 1080.
        assertEquals(notes.size() * 54, stage.getScore());

        // The rank dialog appears only once the round has ended.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("RankDialog") != null);
        assertEquals(String.format(game.getString(R.string.score), notes.size() * 54), game.mScore.getText().toString());
        RecyclerView rows = home.findViewById(R.id.skillList);
        // The list refreshes from the stored result asynchronously, so the test waits for 100%
        // before checking the three stars.
        waitFor(() -> "100%".equals(((TextView) rows.getChildAt(0).findViewById(R.id.accuracy)).getText().toString()));
        assertEquals(3f, ((RatingBar) rows.getChildAt(0).findViewById(R.id.star)).getRating(), 0f);
        // Reads the row back through the repository to check that the best was stored, not only
        // shown.
        Skill saved = storedSkills().get(0);
        assertEquals(notes.size() * 54, saved.getScore());
        assertEquals(3f, saved.getStar(), 0f);
    }

    @Test
    public void eachMissedNoteCostsALifeAndThreeEndTheRoundLost() throws Exception {
        SkillGameStage stage = startRound();
        List<Note> notes = stage.getChart().getNotes();
        // Frames run without any tap until the first note's over time has passed, so that note
        // counts as missed.
        while (elapsed(stage) <= notes.get(0).getOverTime()) {
            runFrames(1);
        }
        // Lives are the selected life icons: one miss leaves 2 of 3.
        assertEquals(2, lives());
        waitFor(() -> game.getFragmentManager().findFragmentByTag("ReviveDialog") != null);
        // While waiting for the revive offer the following notes pass untapped too, so no life is
        // left.
        assertEquals(0, lives());
        // Nobody takes the revive video: the offer times out and the round is lost.
        runFrames((ReviveDialog.COUNTDOWN_SECONDS + 1) * 1000 / 16);
        assertNotNull(game.getFragmentManager().findFragmentByTag("LostDialog"));
    }

    @Test
    public void resumeFromAPauseAfterTheRoundEndedStartsTheSongAgain() throws Exception {
        SkillGameStage stage = startRound();
        tapEveryNote(stage);
        waitFor(() -> dialog("RankDialog") != null);
        // The next skill is locked, so the screen stays on the ended round.
        click(dialog("RankDialog"), R.id.next);
        game.mPause.performClick();
        waitFor(() -> dialog("PauseDialog") != null);
        click(dialog("PauseDialog"), R.id.resume);
        // The countdown starts the song again, and its first note scores when tapped.
        waitFor(stage::isPlaying);
        // One frame runs after playback resumes, before the first note is waited for.
        runFrames(1);
        tapNote(stage, stage.getChart().getNotes().get(0));
        // A score of exactly 54 shows the count restarted from zero and the first note was taken
        // as perfect.
        assertEquals(54, stage.getScore());
    }

    @Test
    public void theGuideFromTheLostDialogPausesOnItsNoteAfterALongFrame() throws Exception {
        SkillGameStage stage = startRound();
        // No note is tapped, so lives run out and the revive offer appears; the frames below let
        // it time out into the lost dialog.
        waitFor(() -> dialog("ReviveDialog") != null);
        runFrames((ReviveDialog.COUNTDOWN_SECONDS + 1) * 1000 / 16);
        click(dialog("LostDialog"), R.id.howToPlay);
        runFrames(1);
        float first = stage.getChart().getNotes().get(0).getTime();
        // Frames stop within 50 ms of the first note, so the single long frame below starts before
        // the note.
        while (elapsed(stage) < first - 0.05) {
            runFrames(1);
        }
        // One frame of 100 ms, as a stutter gives, steps over the note's time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();
        // More than 10 ms past the note shows the long frame really crossed it, yet the stage
        // stopped there.
        assertTrue(elapsed(stage) > first + 0.01);
        assertTrue(stage.isPaused());
    }

    @Test
    public void aStartOrANewIntentWithoutASkillClosesTheScreen() throws Exception {
        startRound();
        // A start with a null skill still records an intent, which is then fed to the open game.
        SkillGameActivity.start(home, null);
        Intent noSkill = shadowOf(home).getNextStartedActivity();
        gameController.newIntent(noSkill);
        assertTrue(game.isFinishing());
        // The finished game is torn down before a second, fresh one is built from the same intent.
        gameController.pause().stop().destroy();

        // Only create runs, showing the screen finishes from onCreate alone.
        ActivityController<SkillGameActivity> bare = Robolectric.buildActivity(SkillGameActivity.class, noSkill).create();
        assertTrue(bare.get().isFinishing());
        bare.destroy();
    }

    private void tapEveryNote(SkillGameStage stage) {
        for (Note note : stage.getChart().getNotes()) {
            tapNote(stage, note);
        }
    }

    private void tapNote(SkillGameStage stage, Note note) {
        // Frames run until the note is within 50 ms, then a press in the middle of the view is
        // held for one frame so the stage sees it before the release.
        while (elapsed(stage) < note.getTime() - 0.05) {
            runFrames(1);
        }
        touch(glView, MotionEvent.ACTION_DOWN, glView.getWidth() / 2f, glView.getHeight() / 2f);
        runFrames(1);
        touch(glView, MotionEvent.ACTION_UP, glView.getWidth() / 2f, glView.getHeight() / 2f);
    }

    /**
     * The dialogs live in the platform fragment manager, not the support one.
     */
    private Fragment dialog(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Fragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
    }

    private SkillGameStage startRound() throws Exception {
        // The game screen is private, so it is read by reflection; its stage exists only once the
        // chart has loaded.
        SkillGameScreen screen = ReflectionHelpers.getField(game, "gameScreen");
        waitFor(() -> screen.stage != null && screen.stage.isPlaying());
        return screen.stage;
    }

    private static double elapsed(SkillGameStage stage) {
        // The stage's private song clock, in seconds, unboxed to a double.
        return ReflectionHelpers.getField(stage, "elapsedSeconds");
    }

    /**
     * Counts the selected children of the life row, one per remaining life.
     */
    private int lives() {
        int lives = 0;
        for (int i = 0; i < game.mLifeLayout.getChildCount(); i++) {
            lives += game.mLifeLayout.getChildAt(i).isSelected() ? 1 : 0;
        }
        return lives;
    }

    /** SplashActivity's loadSkillData: an empty table gets the bundled default list. */
    private static void seedAsTheSplashDoes(Context context) throws Exception {
        SkillDao dao = AppDatabase.getInstance(context).skillDao();
        // A one-element array gives the callbacks a flag they can set.
        boolean[] done = new boolean[1];
        SkillRepository.INSTANCE.getCount(dao).subscribe(count -> {
            // A table that already has rows is left as it is.
            if (count > 0) {
                done[0] = true;
            } else {
                // Loads the bundled list, then writes all of it; done is set only when the write
                // reports back.
                SkillRepository.INSTANCE.loadDefLevelData(context).subscribe(skills ->
                        SkillRepository.INSTANCE.setAll(dao, skills).subscribe(ok -> done[0] = true));
            }
        });
        waitFor(() -> done[0]);
    }

    private static List<Skill> storedSkills() throws Exception {
        // One-element holder for the list delivered by the callback; the cast below is unchecked.
        Object[] skills = new Object[1];
        SkillRepository.INSTANCE.getAll(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).skillDao())
                .subscribe(all -> skills[0] = all);
        waitFor(() -> skills[0] != null);
        return (List<Skill>) skills[0];
    }

    /**
     * Down and up at the same point with no frame between, which the list takes as a click.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
