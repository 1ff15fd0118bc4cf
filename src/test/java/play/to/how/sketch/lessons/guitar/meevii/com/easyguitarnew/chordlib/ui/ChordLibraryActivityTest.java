/*
 * Robolectric tests that drive ChordLibraryActivity through taps and check what its lists show,
 * which samples a tapped chord plays and what the chord bar keeps. Each test opens the activity
 * through start, then finds fragments by tag, rows by adapter position and text from tile views.
 * Taps are down and up touch events sent to the RecyclerView that holds the target, followed by
 * idling the main looper. Sound playback is observed through the PLAYED and OFFSETS records of
 * SampleSoundPoolShadow.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ChordGroupItemAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ChordImageAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * An 800 × 480 dp landscape screen by default; the SoundPool shadow records which loaded sounds
 * are played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = SampleSoundPoolShadow.class)
public class ChordLibraryActivityTest {

    @Test
    public void tabsShowTheCatalogueAndATappedChordSoundsAndShows() throws Exception {
        loadSamples();
        // Opened with tab 1 and sub-tab 11, which the test expects to show ExpressionFragment with
        // the Happy group.
        ChordLibraryActivity activity = start(1, 11).get();

        ExpressionFragment expression = tab(activity, ExpressionFragment.class);
        assertEquals("Happy", text(expression.mList, 0));
        // The gallery's first item is itself a RecyclerView of chord tiles.
        RecyclerView happy = page(expression.mChordGroupList);
        assertEquals("C G Am F", tileNames(happy));

        // Cleared so only sounds from this tap are counted.
        SampleSoundPoolShadow.PLAYED.clear();
        tap(happy, happy.getLayoutManager().findViewByPosition(2));
        // Playback may be posted, so the test waits for the five sounding strings.
        waitFor(() -> SampleSoundPoolShadow.PLAYED.size() >= 5);
        // Am = x02210: strings 5 to 1 sound samples 8, 15, 20, 23 and 27; string 6 is muted.
        Set<Long> expected = new HashSet<>();
        for (int sample : new int[]{8, 15, 20, 23, 27}) {
            // Samples are compared by their start offset in the asset file, since the shadow maps
            // each sound id to the offset it was loaded from; sets ignore the playing order.
            expected.add(activity.getAssets().openFd("sounds/normal/" + sample + ".ogg").getStartOffset());
        }
        Set<Long> played = new HashSet<>();
        for (int id : SampleSoundPoolShadow.PLAYED) {
            played.add(SampleSoundPoolShadow.OFFSETS.get(id));
        }
        assertEquals(expected, played);
        Chord am = ((ChordGroupItemAdapter) happy.getAdapter()).getData().get(2);
        assertEquals("Am", am.getFull());
        // The tapped chord must also be the one drawn on the fretboard of this tab.
        assertEquals(am, child(activity, expression, FretboardFragment.class).mFretBoardImage.getChord());

        activity.findViewById(R.id.tab_genres).performClick();
        // Idling lets the tab switch's fragment work finish before the new fragment is looked up.
        ShadowLooper.idleMainLooper();
        GenresFragment genres = tab(activity, GenresFragment.class);
        assertEquals("Pop", text(genres.mList, 0));
        assertEquals("C G Am F", tileNames(page(genres.mChordGroupList)));

        activity.findViewById(R.id.tab_root_note).performClick();
        ShadowLooper.idleMainLooper();
        RootNoteFragment rootNote = tab(activity, RootNoteFragment.class);
        rootNote.mRoot.performClick();
        ShadowLooper.idleMainLooper();
        // The root picker opens as a popup whose content view is a list of root notes.
        RecyclerView roots = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(roots, roots.getLayoutManager().findViewByPosition(2));
        // Position 2 in the root list is D.
        assertEquals("D", rootNote.mRoot.getText().toString());
        assertEquals("minor", text(rootNote.mModList, 1));
        tap(rootNote.mModList, rootNote.mModList.getLayoutManager().findViewByPosition(1));
        List<Chord> voicings = ((ChordImageAdapter) rootNote.mChordImageList.getAdapter()).getData();
        // Dm has four voicings, and each one is named Dm.
        assertEquals(4, voicings.size());
        for (Chord chord : voicings) {
            assertEquals("Dm", chord.getFull());
        }
        // -1 marks a muted string, as x in the diagram above.
        assertEquals("[-1, -1, 0, 2, 3, 1]", Arrays.toString(voicings.get(0).getFrets()));
        // D major also centred card 2: the fretboard follows the new data to Dm's card 2.
        assertEquals(voicings.get(2), child(activity, rootNote, FretboardFragment.class).mFretBoardImage.getChord());
    }

    @Test
    public void chordBarStartsWithTheDefaultsAndKeepsAnAddedChordAfterARestart() throws Exception {
        // Sub-tab 12 here; the chord bar starts with the six default chords.
        ActivityController<ChordLibraryActivity> controller = start(1, 12);
        ExpressionFragment expression = tab(controller.get(), ExpressionFragment.class);
        assertEquals("Am Dm G C F E", barNames(child(controller.get(), expression, ChordBarFragment.class)));

        tap(expression.mList, expression.mList.getLayoutManager().findViewByPosition(2));
        RecyclerView romantic = page(expression.mChordGroupList);
        assertEquals("Cmaj7 Am7 Dm7 G7", tileNames(romantic));
        tap(romantic, romantic.getLayoutManager().findViewByPosition(0));
        // The add button sits inside the first tile, so the tap goes to the tile list at the
        // button's position.
        tap(romantic, romantic.getLayoutManager().findViewByPosition(0).findViewById(R.id.add_chord_group));

        // Destroying and starting again shows that the added chord is stored, not just held in
        // memory.
        controller.pause().stop().destroy();
        ChordLibraryActivity restarted = start(1, 12).get();
        ChordBarFragment bar = child(restarted, tab(restarted, ExpressionFragment.class), ChordBarFragment.class);
        assertEquals("Am Dm G C F E Cmaj7", barNames(bar));

        tap(bar.mChordBarList, bar.mChordBarList.getLayoutManager().findViewByPosition(1).findViewById(R.id.chord_bar_remove));
        assertEquals("Am G C F E Cmaj7", barNames(bar));
        // The repository holds six chords after the removal, so removals are stored as well.
        assertEquals(6, new ChordRepository().loadSavedChords().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void aGroupOfEightChordsShowsSquareTilesOnAnUprightPhone() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("chords.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (int slot = 4; slot < 8; slot++) {
            // Four extra rows for slots 4 to 7 are written to the database before the activity
            // reads it.
            db.execSQL("INSERT INTO group_pages VALUES (1, 0, ?, 645)", new Object[]{slot}); // Happy's first page: 8 chords
        }
        db.close();

        RecyclerView happy = page(tab(start(1, 11).get(), ExpressionFragment.class).mChordGroupList);
        View tile = happy.getLayoutManager().findViewByPosition(7).findViewById(R.id.text_chord_group);
        assertTrue(tile.getWidth() > 0);
        // With eight chords the last tile is laid out with equal width and height.
        assertEquals(tile.getWidth(), tile.getHeight());
    }

    /** Starts the library with the intent its own start(...) builds. */
    private static ActivityController<ChordLibraryActivity> start(int tab, int subTab) {
        // A plain host activity is needed because ChordLibraryActivity.start launches from an
        // activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChordLibraryActivity.start(host, tab, subTab, "nav");
        ActivityController<ChordLibraryActivity> controller =
                Robolectric.buildActivity(ChordLibraryActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void loadSamples() throws InterruptedException {
        // Set from the load callback and read by waitFor in the test thread.
        AtomicBoolean loaded = new AtomicBoolean();
        ChordPlayer.INSTANCE.setLoadListener(new ChordPlayer.LoadListener() {
            @Override
            public void onLoadComplete() {
                loaded.set(true);
            }

            @Override
            public void onLoadError(Throwable e) {
                fail(e.toString());
            }

            @Override
            public void onLoadProgress(int progress) {
            }
        });
        // Samples are reloaded so the listener above hears this load's completion.
        ChordPlayer.INSTANCE.reload();
        waitFor(loaded::get);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 × 10 ms, about 5 seconds, idling the main looper between checks; fails
        // if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    private static <T extends Fragment> T tab(ChordLibraryActivity activity, Class<T> type) {
        // Tab fragments are added under their class's simple name as tag.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The sub-tab fragment of this type whose view sits inside the tab's view. */
    private static <T extends Fragment> T child(ChordLibraryActivity activity, Fragment tab, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                // Walks up from the fragment's view; a match anywhere above it means the fragment
                // belongs to that tab.
                for (ViewParent p = fragment.getView().getParent(); p != null; p = p.getParent()) {
                    if (p == tab.getView()) {
                        return type.cast(fragment);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView page(RecyclerView gallery) {
        // Only the page at position 0 is read, so callers check the first page of a gallery.
        return (RecyclerView) gallery.getLayoutManager().findViewByPosition(0);
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    private static String tileNames(RecyclerView page) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            View tile = page.getLayoutManager().findViewByPosition(i);
            // Joins the tile labels with single spaces, for example "C G Am F".
            names.append(i == 0 ? "" : " ").append(((TextView) tile.findViewById(R.id.text_chord_group)).getText());
        }
        return names.toString();
    }

    private static String barNames(ChordBarFragment bar) {
        StringBuilder names = new StringBuilder();
        RecyclerView list = bar.mChordBarList;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.getLayoutManager().findViewByPosition(i);
            // Each bar item shows its root and modifier in separate views, so "A" and "m" join
            // into "Am".
            names.append(i == 0 ? "" : " ")
                    .append(((TextView) item.findViewById(R.id.chord_bar_root)).getText())
                    .append(((TextView) item.findViewById(R.id.chord_bar_mod)).getText());
        }
        return names.toString();
    }

    /** A finger tap on target, delivered to the list that holds it. */
    private static void tap(RecyclerView list, View target) {
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The target's rect is moved into the list's coordinates so the touch lands on the
        // target's centre.
        list.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap with no drag, so the list does not
        // start a scroll.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }
}
