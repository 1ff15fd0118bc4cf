/*
 * Shows GameCompleteFragment for a score, total and song inside a Robolectric activity, then reads
 * back its view: the number of filled stars, the score text, and whether the new-record badge
 * appears against a score stored through MusicRepository. setUp routes RxJava's io scheduler to
 * one executor thread and collects Rx errors that no subscriber took. show() and the seeding step
 * call drain(), which waits for main-thread and io work to settle before anything is read.
 * tearDown resets RxJava's hooks and stops the thread.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.StarView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@RunWith(RobolectricTestRunner.class)
public class GameCompleteFragmentTest {
    /**
     * Backs every Schedulers.io() call during a test. A single thread runs tasks in submission
     * order, which drain() relies on.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /** Errors no subscriber took, which on a device end the app. */
    private final List<Throwable> unhandled = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // One io thread, so drain() can wait for the database work behind it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        RxJavaPlugins.setErrorHandler(unhandled::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        io.shutdown();
    }

    @Test
    public void starsFollowTheShareOfTheTotalScored() {
        // Rows are {score, total, expected stars}. 40 of 250 (16%) already fills one star, and 150
        // of 250 (60%) fills two.
        int[][] scoreTotalStars = {{0, 250, 0}, {40, 250, 1}, {150, 250, 2}, {250, 250, 3}};
        for (int[] row : scoreTotalStars) {
            View view = show(row[0], row[1], song("a"));
            assertEquals("score " + row[0] + " of " + row[1], row[2], filledStars(view));
        }
        assertEquals("Score: 150", ((TextView) show(150, 250, song("a")).findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void onlyABetterScoreThanTheSavedOneIsANewRecord() {
        MusicModel saved = song("saved");
        saved.setScore(100);
        // Seeds a stored score of 100 for id "saved". drain() lets the io write finish before any
        // dialog reads it.
        new MusicRepository(activity).update(saved);
        drain();

        assertEquals(View.VISIBLE, show(150, 250, song("saved")).findViewById(R.id.newRecord).getVisibility());
        // An equal score of 100 shows no badge, so only a strictly higher score counts as a
        // record.
        assertEquals(View.GONE, show(100, 250, song("saved")).findViewById(R.id.newRecord).getVisibility());
        // a song the table lacks shows no badge
        assertEquals(View.GONE, show(150, 250, song("unknown")).findViewById(R.id.newRecord).getVisibility());
        // An empty list means no Rx chain, the lookup of the unknown id included, raised an error
        // that nobody handled.
        assertEquals(new ArrayList<Throwable>(), unhandled);
    }

    /** The stars the result dialog's view shows filled. */
    public static int filledStars(View dialog) {
        StarView stars = dialog.findViewById(R.id.star);
        int filled = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            // A star counts as filled only if its drawable was inflated from ic_game_rate_star;
            // any other drawable counts as empty. Every child of the StarView is cast to
            // ImageView.
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_game_rate_star) {
                filled++;
            }
        }
        return filled;
    }

    private View show(int score, int total, MusicModel music) {
        // GameChord is an inner class, so it needs an enclosing GameMusicConfig instance.
        GameMusicConfig.GameChord chord = new GameMusicConfig().new GameChord();
        chord.setName("C");
        chord.setChords(new int[]{-1, 3, 2, 0, 1, 0});
        ArrayList<GameMusicConfig.GameChord> chords = new ArrayList<>();
        chords.add(chord);
        GameCompleteFragment fragment = GameCompleteFragment.newInstance(score, total, chords, music);
        fragment.showDialog(activity.getFragmentManager(), "GameCompleteFragment", false);
        drain();
        // The view is read only after drain(), once queued main-thread and io work has run.
        return fragment.getView();
    }

    private void drain() {
        try {
            // The first idle runs main-thread work, which may queue io tasks. The empty task's
            // get() returns only after every earlier io task, because the one thread runs them in
            // order. The second idle delivers whatever those tasks posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            io.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            // Any exception here, such as an interrupted wait, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    private static MusicModel song(String id) {
        MusicModel music = new MusicModel();
        music.setId(id);
        music.setTitle("Song " + id);
        return music;
    }
}
