/*
 * Drives MusicGameEngine's download of a song's track and chart from a local content server, with
 * the test class as the engine's listener. setUp starts the server, registers free space for the
 * downloader's check, and hands the engine the first bundled song. Each test calls startCache and
 * then polls with waitForAnswer until startGame or onLoadError has set a flag. The first test
 * checks the cache and that a changed chart URL marks it stale. The second checks that a missing
 * file is reported as an error and leaves the song needing an update.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.contentserver.ContentServer;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

@RunWith(RobolectricTestRunner.class)
public class MusicGameEngineTest implements MusicGameEngine.MusicGameEngineListener {
    private MusicGameEngine engine;
    private MusicModel song;
    private boolean started;
    private Throwable error;

    @Before
    public void setUp() {
        ContentServer.start();
        // free space on the device, which the downloader checks before it writes
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // the first bundled song, as the song list has it before the server answers
        List<MusicModel> songs = GsonUtils.fromJson(GsonUtils.readAsset(RuntimeEnvironment.getApplication(),
                "game/game_music.json"), new TypeToken<List<MusicModel>>() { }.getType());
        // The tests later change this object's URLs and expect the engine's checks to see the
        // change.
        song = songs.get(0);
        engine = new MusicGameEngine(RuntimeEnvironment.getApplication());
        engine.setListener(this);
        engine.setMusic(song);
    }

    @Test
    public void theSongsTrackAndChartAreCachedThenReadFromTheCache() throws Exception {
        // Nothing is cached before startCache runs.
        assertFalse(engine.isCacheReady());
        engine.startCache();
        waitForAnswer();
        assertTrue(started);
        assertTrue(engine.isCacheReady());
        // Right after a successful download the cache matches the song, so no update is needed.
        assertFalse(engine.needsUpdate());
        // Reads and parses the cached song.json, which shows the file holds a usable chart with at
        // least one entry.
        GameMusicConfig chart = GsonUtils.fromJson(GsonUtils.readFile(engine.getCachedFile("song.json")), GameMusicConfig.class);
        assertFalse(chart.getGameInfo().isEmpty());

        // a new chart URL for the song asks for a new download
        song.setGame(song.getGame().replace(".json", "_2.json"));
        assertTrue(engine.needsUpdate());
    }

    @Test
    public void aFileTheServerLacksIsALoadError() throws Exception {
        // Points the track at a file the server does not have.
        song.setMusic(song.getMusic().replace(".mp3", "_missing.mp3"));
        engine.startCache();
        waitForAnswer();
        assertNotNull(error);
        assertFalse(started);
        // The failed download leaves the song marked as needing an update.
        assertEquals(true, engine.needsUpdate());
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each time so
     * callbacks posted there can run. It returns without asserting, so each test checks the flags
     * itself.
     */
    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && !started && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets the flag that waitForAnswer stops on, as onLoadError does with the error; loaded and
     * progress events are ignored.
     */
    @Override
    public void startGame() {
        started = true;
    }

    @Override
    public void onGameLoaded() {
    }

    @Override
    public void onLoadError(Throwable e) {
        error = e;
    }

    @Override
    public void onProgressUpdated(int progress) {
    }
}
