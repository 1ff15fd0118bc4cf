/*
 * Opens free guitar the way the menu does and checks that frames render and that touching a fret
 * cell plays that cell's sample. The sound pool is replaced by SampleSoundPoolShadow, whose
 * OFFSETS and PLAYED lists let the test tell which asset was played by its start offset inside the
 * APK's assets. Cells are located by scaling a fret and string into the 1136×640 scene and
 * projecting the point to screen pixels.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.SoundPaths;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.SampleSoundPoolShadow;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.FretboardView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;

@Config(shadows = SampleSoundPoolShadow.class)
public class FreeGuitarActivityTest extends GdxTestBase {

    @Test
    public void framesRenderAndTouchedFretsPlayTheirSamples() throws Exception {
        // The splash loads the samples at start-up; the menu then starts free guitar.
        int loaded = SampleSoundPoolShadow.OFFSETS.size();
        ChordPlayer.INSTANCE.reload();
        Activity menu = Robolectric.setupActivity(Activity.class);
        FreeGuitarActivity.start(menu);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        FreeGuitarActivity activity = Robolectric.buildActivity(FreeGuitarActivity.class, intent).setup().get();
        // Polls in real time for up to 250 × 20 ms = 5 s until 40 more samples are loaded.
        for (int i = 0; i < 250 && SampleSoundPoolShadow.OFFSETS.size() < loaded + 40; i++) {
            Thread.sleep(20);
        }
        runFrames(2);
        View glView = activity.gameContainer.getChildAt(0);

        long frame = Gdx.graphics.getFrameId();
        runFrames(10);
        // Ten frames must move the frame id on by at least 9.
        assertTrue(Gdx.graphics.getFrameId() >= frame + 9);
        assertEquals(glView.getWidth(), Gdx.graphics.getWidth());

        touchCell(glView, 2, 3);
        assertEquals(sampleOffset(activity, SoundPaths.getSoundPath(2, 3)), lastPlayedOffset());
        touchCell(glView, 6, 0);
        // String 6 at fret 0 is expected to play the first file of the sound list.
        assertEquals(sampleOffset(activity, SoundPaths.getSoundFiles().get(0)), lastPlayedOffset());
    }

    private static void touchCell(View glView, int string, int fret) {
        // Aims at the middle of a cell: fret 3 gives x = 3.5 × 1136 / (FRETS + 1), and a string's
        // row is one 640 / STRINGS band.
        SceneSize scene = new SceneSize(1136, 640);
        // Fitted to the current screen size so the projection matches what the view renders.
        scene.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Vector2 point = scene.project(new Vector2((fret + 0.5f) * 1136 / (FretboardView.FRETS + 1),
                (string - 0.5f) * 640 / FretboardView.STRINGS));
        // project gives y up; touches count y down.
        float y = Gdx.graphics.getHeight() - point.y;
        touch(glView, MotionEvent.ACTION_DOWN, point.x, y);
        // Frames run while the finger is down so the board handles the press before the release.
        runFrames(2);
        touch(glView, MotionEvent.ACTION_UP, point.x, y);
        runFrames(2);
    }

    private static long sampleOffset(Activity activity, String path) throws Exception {
        // An asset's start offset identifies the file, matching what the shadow records when a
        // sample is loaded.
        try (AssetFileDescriptor afd = activity.getAssets().openFd(path)) {
            return afd.getStartOffset();
        }
    }

    private static long lastPlayedOffset() {
        // Looks up the offset recorded for the id of the most recent play.
        List<Integer> played = SampleSoundPoolShadow.PLAYED;
        return SampleSoundPoolShadow.OFFSETS.get(played.get(played.size() - 1));
    }
}
