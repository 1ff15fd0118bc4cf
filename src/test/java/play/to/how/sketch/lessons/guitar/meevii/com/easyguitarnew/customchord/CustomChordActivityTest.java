/*
 * Robolectric tests that drive the custom chord editor through its real launch intent. They check
 * the chord timeline, picking and saving a chord then reopening, a saved chart that cannot be
 * parsed, and muting the backing track. Each test opens the editor with open(). timeline() reads
 * the chord cards in order, and menu() fires toolbar items by id. The setUp method gives
 * Robolectric's MediaPlayer a fixed track length, because the play button needs one.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.data.ChartStorage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@RunWith(RobolectricTestRunner.class)
public class CustomChordActivityTest {

    @Before
    public void describeTheBackingTrack() {
        // Robolectric's MediaPlayer decodes nothing: it is told the 8 s length of customchord/test.mp3.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    /**
     * Has a plain host activity call CustomChordActivity.start, takes the intent Robolectric
     * recorded for that call, and fully sets up the editor from it, so the editor gets the same
     * extras it gets in the app.
     */
    private static CustomChordActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        CustomChordActivity.start(caller);
        return Robolectric.buildActivity(CustomChordActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns each card's chord name in child order, left to right on the timeline, so one
     * assertion can compare the whole sequence.
     */
    private static List<String> timeline(Activity editor) {
        ViewGroup cards = editor.findViewById(R.id.chordImageLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.chordName)).getText().toString());
        }
        return names;
    }

    /**
     * Fires a toolbar item by id through performIdentifierAction, as a tap on it would, without
     * the overflow menu having to be shown.
     */
    private static void menu(Activity editor, int id) {
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void theTimelineShowsTheDemoSongsChords() {
        assertEquals(Arrays.asList("C", "G", "Am", "F"), timeline(open()));
    }

    @Test
    public void aChordPickedAndSavedIsReadBackOnReopen() {
        CustomChordActivity editor = open();
        ((ViewGroup) editor.findViewById(R.id.chordImageLayout)).getChildAt(1).performClick();
        // Lets work posted on the main looper run, such as adding the picker fragment, before the
        // picker is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = editor.getFragmentManager().findFragmentByTag("ChordPickerDialog").getView();
        ((ViewGroup) picker.findViewById(R.id.choiceContainer)).getChildAt(4).performClick(); // Em, the first optional chord
        picker.findViewById(R.id.confirm).performClick();
        menu(editor, R.id.menu_save);

        // Reads the file straight from disk, so the check does not go through the editor's own
        // loading; index 1 is the second chord, the one just replaced.
        String saved = GsonUtils.readFile(ChartStorage.getStorageDir(editor) + "customchord/test.json");
        assertEquals("Em", GsonUtils.fromJson(saved, ChordGameChart.class).getGameInfo().get(1).getChordsName());
        // A freshly opened editor must show the saved chart: the demo's C, G, Am, F with only the
        // second chord changed.
        assertEquals(Arrays.asList("C", "Em", "Am", "F"), timeline(open()));
    }

    @Test
    public void aSavedChartThatCannotBeReadClosesTheEditor() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        // The file is written before the editor opens, at the same path the save test reads, so
        // the editor finds it during startup.
        File saved = new File(ChartStorage.getStorageDir(caller) + "customchord/test.json");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "{\"gameInfo\": [".getBytes(StandardCharsets.UTF_8)); // cut off mid-write

        // Opening over the truncated JSON must finish the editor instead of showing a timeline.
        assertTrue(open().isFinishing());
    }

    @Test
    public void switchingTheBackingTrackOffSilencesIt() {
        CustomChordActivity editor = open();
        editor.findViewById(R.id.fab_play).performClick();
        // The player is reached by reflection, through the editor's musicPlayer field and then
        // that object's player field, so renaming either field breaks this test.
        MediaPlayer track = ReflectionHelpers.getField(ReflectionHelpers.getField(editor, "musicPlayer"), "player");
        assertTrue(track.isPlaying());

        menu(editor, R.id.menu_bgm);
        // Muting is checked as both channel volumes at exactly zero; the track may still be
        // playing.
        assertEquals(0f, shadowOf(track).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(track).getRightVolume(), 0f);
    }
}
