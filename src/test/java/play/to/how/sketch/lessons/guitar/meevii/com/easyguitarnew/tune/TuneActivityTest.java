/*
 * Runs the tuner against a generated sine tone instead of the microphone: open writes a one-second
 * WAV, points PdService's input property at it, binds the activity to a created service and
 * launches the tuner from a menu activity. Assertions poll the indicator's background drawable
 * until the expected colour appears. Tests check an in-tune A, flat and sharp readings at 104 Hz
 * with the layout in landscape, and closing when the audio permission is missing.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puredata.android.service.PdService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Uses the plain Robolectric runner, without the libGDX base used by the game tests.
 */
@RunWith(RobolectricTestRunner.class)
public class TuneActivityTest {
    /**
     * Created in open and destroyed in tearDown, along with the tuner's controller.
     */
    private ServiceController<PdService> service;
    private ActivityController<TuneActivity> screen;

    @Test
    public void aStringAt110HzIsInTune() throws Exception {
        TuneActivity tuner = open(110, true);
        awaitIndicator(tuner, R.drawable.ic_tune_right);
        // The success animation plays while audio is stopped; audio runs again once it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, tuner.greenLine.getVisibility());
        assertTrue(service.get().isRunning());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void at104HzAIsFlatAndLowEIsSharp() throws Exception {
        TuneActivity tuner = open(104, true);
        awaitIndicator(tuner, R.drawable.ic_red_indicator);
        tuner.chordE.performClick();
        assertEquals("E", tuner.chordLabel.getText().toString());
        // Low E is MIDI note 40, so choosing E centres the pitch view there.
        assertEquals(40f, tuner.pitchView.getCenterPitch(), 0f);
        awaitIndicator(tuner, R.drawable.ic_yellow_indicator);
        // The same 104 Hz tone read against E gives the yellow indicator with 8 shown.
        assertEquals("8", tuner.indicatorTv.getText().toString());
        // the note's label beside its peg, the indicator under the note's name
        assertEquals(middle(tuner.leftE), middle(tuner.tvE));
        // The indicator sits below the note label, measured in the landscape layout from the
        // Config.
        assertTrue(tuner.indicatorTv.getTop() >= tuner.chordLabel.getBottom());
    }

    @Test
    public void withoutRecordAudioTheTunerCloses() throws Exception {
        TuneActivity tuner = open(110, false);
        assertTrue(tuner.isFinishing());
    }

    /** Opens the tuner as the menu does, with a tone of hz standing in for the microphone. */
    private TuneActivity open(double hz, boolean micGranted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (micGranted) {
            // Without this grant the tuner finishes at once, as the last test checks.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Set before the service is created so it reads the tone file rather than a device.
        System.setProperty(PdService.INPUT_PROPERTY, tone(hz).getPath());
        service = Robolectric.buildService(PdService.class).create();
        // Makes the tuner's bindService reach this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PdService.class), service.get().onBind(null));
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        TuneActivity.start(menu);
        screen = Robolectric.buildActivity(TuneActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // Delivers the service connection and the start-up work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** One second of a sine at hz: 16-bit mono WAV at 44100 Hz. */
    private static File tone(double hz) throws Exception {
        int rate = 44100;
        // A 44-byte header plus 2 bytes per sample: 44 + 88200 bytes for one second at 44100 Hz.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * rate).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + data, a 16-byte PCM fmt chunk (format 1, one channel), byte rate 2 ×
        // rate, block align 2, 16 bits, then the data chunk of 2 × rate bytes.
        b.put("RIFF".getBytes()).putInt(36 + 2 * rate).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * rate);
        for (int i = 0; i < rate; i++) {
            // Amplitude 12000 stays well within the 16-bit range of ±32767.
            b.putShort((short) (12000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        File file = File.createTempFile("tone", ".wav");
        file.deleteOnExit();
        Files.write(file.toPath(), b.array());
        return file;
    }

    private static int middle(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Vertical centre of the view in window pixels, so views in different parents compare.
        return location[1] + view.getHeight() / 2;
    }

    private static void awaitIndicator(TuneActivity tuner, int drawable) throws InterruptedException {
        // Compares the resource the background was built from, checking every 20 ms and failing
        // after 3 s.
        for (int waited = 0; shadowOf(tuner.indicatorTv.getBackground()).getCreatedFromResId() != drawable; waited += 20) {
            assertTrue("indicator not shown in 3 s", waited < 3000);
            // Sleeps in real time, then idles the main looper so posted UI updates are applied
            // before the next check.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        screen.destroy();
        service.destroy();
        // Cleared so a later test's service does not read this tone.
        System.clearProperty(PdService.INPUT_PROPERTY);
    }
}
