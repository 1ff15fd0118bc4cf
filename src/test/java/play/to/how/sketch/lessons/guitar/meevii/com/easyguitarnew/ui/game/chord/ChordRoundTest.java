/*
 * Plays chord rounds of the libGDX chord game inside a Robolectric activity and checks scores, the
 * hit window and chord-change events, including after pauses and in left-handed mode. startRound
 * builds Host, reads its GL view and GameController, loads a chart, and registers a
 * ChordGameCallback that records the result and the running score; it then starts the round and
 * stamps start. at() advances the main looper's clock to a time measured from that stamp, and
 * tap() and sweep() inject touches where the hit line crosses a string. Tests that switch hand
 * call stopGame, flip the shared LeftModeManager, rerun startRound, and restore right-handed mode
 * in a finally block.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseGameActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GameChangeChordsEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board.BoardLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordGameCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

/**
 * A chord round on the GPU stand-in: two chord notes (strings 2 and 4) and a sweep, which reach the
 * hit line 2180 ms after their chart times.
 */
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ChordRoundTest extends GdxTestBase {
    private static final String CHART = "{\"gameInfo\":["
            + "{\"type\":0,\"times\":[500,1000],\"string\":[2,4],\"sweep\":\"x\",\"chordsName\":\"C\",\"chords\":[-1,3,2,0,1,0]},"
            + "{\"type\":1,\"times\":[1600],\"sweep\":\"603\",\"chordsName\":\"G\",\"chords\":[3,2,0,0,0,3]}]}";

    /** Hosts the chord game's screen the way the game fragment does. */
    public static class Host extends BaseGameActivity {
        /**
         * The view controller whose viewport and GameController the test drives; the string
         * callback given here does nothing with its argument.
         */
        final GameViewController game = new GameViewController(string -> { }, true);
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
            // The game view becomes the container's first child, which startRound reads back as
            // glView.
            container.addView(createGameView(game));
        }
    }

    private Host host;
    private View glView;
    private GameController controller;
    /**
     * Holds {score, total} from onGameResult. It stays null until a round ends, so tests reset it
     * before a new round to see only that round's result.
     */
    private int[] result;
    private int score;
    private long start;
    private final ArrayList<String> chordChanges = new ArrayList<>();
    /**
     * Paired by index with chordChanges; each time is measured from start, as at() measures.
     */
    private final ArrayList<Long> chordChangeTimes = new ArrayList<>();

    @Subscribe
    public void onChordChange(GameChangeChordsEvent event) {
        chordChanges.add(event.chordName);
        chordChangeTimes.add(SystemClock.uptimeMillis() - start);
    }

    @Before
    public void startRound() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        runFrames(3);
        glView = host.container.getChildAt(0);
        controller = host.game.getController();
        // Loads CHART. A later setupGame call can swap another chart into the same controller, as
        // one test does.
        controller.setupGame(GsonUtils.getGson().fromJson(CHART, GameMusicConfig.class), "Song", null, true);
        controller.setGameCallback(new ChordGameCallback() {
            @Override
            public void onGameResult(int score, int total, ArrayList<GameMusicConfig.GameChord> chords, long time) {
                result = new int[]{score, total};
            }

            @Override
            public void onScoreChanged(int newScore) {
                score = newScore;
            }
        });
        controller.startRound();
        // Stamped right after startRound, so at(t) lands t ms into this round.
        start = SystemClock.uptimeMillis();
    }

    @Test
    public void everyNoteHitAtItsTimeAfterAPauseScoresTheTotalAndNoneScoresNothing() {
        playWithAPause();
        // 250 is the chart's total. Two chord taps at 50 each, as the hit-window test and the
        // three-note chart show, leave 150 for the sweep.
        assertArrayEquals(new int[]{250, 250}, result);

        result = null;
        controller.startRound();
        start = SystemClock.uptimeMillis();
        // With no touches, every note has passed the line by 4500 ms; the last one is due at 1600
        // + 2180 = 3780. The round therefore ends with 0 of 250.
        at(4500);
        assertArrayEquals(new int[]{0, 250}, result);
    }

    @Test
    public void leftHandedTooEveryNoteHitAtItsTimeAfterAPauseScoresTheTotal() {
        // Ends the round that @Before started, before startRound builds a new Host in left-handed
        // mode.
        controller.stopGame();
        LeftModeManager.getInstance().setLeftMode(true);
        try {
            startRound();
            playWithAPause();
        } finally {
            // Restored even if the round throws, since the mode lives in the shared
            // LeftModeManager and would otherwise carry into later tests.
            LeftModeManager.getInstance().setLeftMode(false);
        }
        assertArrayEquals(new int[]{250, 250}, result);
    }

    /**
     * Pauses from 800 to 1800 ms, while the first note is on its way and the others are not yet
     * out, and hits every note at its time, 1000 ms late.
     */
    private void playWithAPause() {
        at(800);
        host.game.setPaused(false);
        at(1800);
        host.game.resumeRound(false);
        // Each note is due 2180 ms after its chart time plus the 1000 ms pause: 500 + 2180 + 1000
        // = 3680 for string 2, 4180 for string 4, and 4780 for the sweep. at(5500) leaves room for
        // the result callback.
        at(3680);
        tap(2);
        at(4180);
        tap(4);
        at(4780);
        sweep();
        at(5500);
    }

    @Test
    public void aPauseBeforeTheFirstNoteOrWithANoteWithoutAChordOnTheBoardLosesNoNote() {
        // paused from 200 to 1200 ms, before the first note is out: the notes come 1000 ms late
        pause(200, 1200);
        at(3680 + 200);
        tap(2);
        at(4180 + 200);
        tap(4);
        at(4780 + 200);
        sweep();
        at(5700);
        assertArrayEquals(new int[]{250, 250}, result);

        // a chord note, one whose chart entry names no chord and another chord note, paused while
        // all three are out
        result = null;
        // Reloads the same controller with a three-note chart whose middle entry has no chordsName
        // or chords, then starts a fresh round and stamp.
        controller.setupGame(GsonUtils.getGson().fromJson("{\"gameInfo\":["
                + "{\"type\":0,\"times\":[500],\"string\":[2],\"sweep\":\"x\",\"chordsName\":\"C\",\"chords\":[-1,3,2,0,1,0]},"
                + "{\"type\":0,\"times\":[1000],\"string\":[4],\"sweep\":\"x\"},"
                + "{\"type\":0,\"times\":[1400],\"string\":[3],\"sweep\":\"x\",\"chordsName\":\"G\",\"chords\":[3,2,0,0,0,3]}]}",
                GameMusicConfig.class), "Song", null, true);
        controller.startRound();
        start = SystemClock.uptimeMillis();
        // A 600 ms pause while all three notes are out, so each is due at its time + 2180 + 600;
        // for example, 500 + 2180 + 600 = 3280.
        pause(1800, 2400);
        at(2680 + 600);
        tap(2);
        at(3180 + 600);
        tap(4);
        at(3580 + 600);
        tap(3);
        at(5000);
        // 150 is three chord notes at 50 each, so the note without a chord still counts.
        assertArrayEquals(new int[]{150, 150}, result);
    }

    @Test
    public void afterAPauseInEitherHandTheChordChangesAsItsNoteReachesTheLine() {
        // Registered so that onChordChange records GameChangeChordsEvent posts; unregistered in
        // finally so the default EventBus keeps no hold on this test object.
        EventBus.getDefault().register(this);
        try {
            pause(800, 1800);
            at(3800);
            controller.stopGame();
            LeftModeManager.getInstance().setLeftMode(true);
            try {
                startRound();
                pause(800, 1800);
                at(3800);
            } finally {
                LeftModeManager.getInstance().setLeftMode(false);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // the first note, paused 1000 ms, reaches the line at 3680 ms
        assertEquals(Arrays.asList("C", "C"), chordChanges);
        for (long time : chordChangeTimes) {
            // Each change must fall within 40 ms of 500 + 2180 + 1000 = 3680.
            assertEquals(3680, time, 40);
        }
    }

    private void pause(long from, long to) {
        at(from);
        host.game.setPaused(false);
        at(to);
        host.game.resumeRound(false);
    }

    @Test
    public void aTapScoresOnlyWhileTheNoteIsInTheHitWindow() {
        // The string-2 note is due at 500 + 2180 = 2680. A tap 350 ms early is outside the hit
        // window and scores 0, while a tap at 2680 scores 50.
        at(2680 - 350);
        tap(2);
        assertEquals(0, score);
        at(2680);
        tap(2);
        assertEquals(50, score);
    }

    private void at(long millis) {
        // Idles the main looper for the gap from now to start + millis, so calls must go in rising
        // time order.
        ShadowLooper.idleMainLooper(start + millis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    private void tap(int string) {
        tap(glView, host.game.viewport, string);
    }

    private void sweep() {
        sweep(glView, host.game.viewport);
    }

    /** Where the chord game's hit line crosses the string, in the GL view's touch coordinates. */
    private static Vector2 onLine(View glView, Viewport viewport, int string) {
        // The line's x comes from a BoardLayout built for the current hand, so the touch point
        // follows left mode. The y value is string * 154 + 5 in world units.
        float lineX = new BoardLayout(LeftModeManager.getInstance().isLeftMode()).getEffectX();
        Vector2 point = viewport.project(new Vector2(lineX, string * 154 + 5));
        // project() answers in GL window coordinates (y up); touches come y down
        return point.set(point.x, glView.getHeight() - point.y);
    }

    /** Taps the string on the hit line, as a chord note there asks. */
    public static void tap(View glView, Viewport viewport, int string) {
        Vector2 point = onLine(glView, viewport, string);
        // A frame runs after each event, so the press and the release land in separate frames.
        touch(glView, MotionEvent.ACTION_DOWN, point.x, point.y);
        runFrames(1);
        touch(glView, MotionEvent.ACTION_UP, point.x, point.y);
        runFrames(1);
    }

    /** Drags across the strings on the hit line, as a sweep note there asks. */
    public static void sweep(View glView, Viewport viewport) {
        // Starts on string 2 and reaches string 5 along the hit line in a single MOVE event.
        Vector2 from = onLine(glView, viewport, 2);
        Vector2 to = onLine(glView, viewport, 5);
        touch(glView, MotionEvent.ACTION_DOWN, from.x, from.y);
        runFrames(1);
        touch(glView, MotionEvent.ACTION_MOVE, to.x, to.y);
        runFrames(1);
        touch(glView, MotionEvent.ACTION_UP, to.x, to.y);
        runFrames(1);
    }
}
