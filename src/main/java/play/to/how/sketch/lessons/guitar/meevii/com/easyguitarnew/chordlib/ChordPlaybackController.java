package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib;

import android.os.Handler;
import android.os.Looper;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.RhythmicPatternLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;

/**
 * Plays the selected chord of a ChordPlayer through a rhythm pattern, one step per eighth note at
 * the set tempo, on the main thread's clock. Mute steps (100 and up) are not played here: the
 * RhythmListener hears every step and sounds those itself.
 */
public class ChordPlaybackController {
    private static final int DEFAULT_BPM = 100;
    private static final int STEPS_PER_BEAT = 2;

    private final ChordPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::playStep;
    private RhythmicPattern pattern;
    private RhythmicPattern playing;
    private boolean looping;
    private int step;
    private int bpm = DEFAULT_BPM;
    private RhythmListener rhythmListener;

    public ChordPlaybackController(ChordPlayer player) {
        this.player = player;
    }

    /**
     * Plays the default pattern once.
     */
    public void play() {
        start(RhythmicPatternLoader.loadDefaultPattern(), 0, false);
    }

    public void setPattern(RhythmicPattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Loops the set pattern from this step; steps count from 1.
     */
    public void startFromStep(int step) {
        start(pattern, step - 1, true);
    }

    /**
     * preview true plays the set pattern once, false loops it.
     */
    public void startPattern(boolean preview) {
        start(pattern, 0, !preview);
    }

    public void stopPattern() {
        stop();
    }

    public void stopPlayback() {
        stop();
    }

    public void stop() {
        pause();
        playing = null;
    }

    /**
     * Stops the steps and silences the strings.
     */
    public void pause() {
        handler.removeCallbacks(tick);
        player.pause();
    }

    /**
     * 30 to 160 beats a minute.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setRhythmListener(RhythmListener rhythmListener) {
        this.rhythmListener = rhythmListener;
    }

    /**
     * Whether this step code is a mute stroke, which the listener sounds.
     */
    public boolean isMuteStep(int step) {
        return step >= 100;
    }

    private void start(RhythmicPattern pattern, int fromStep, boolean loop) {
        handler.removeCallbacks(tick);
        if (pattern == null || pattern.getSteps() == null || pattern.getSteps().length == 0) {
            playing = null;
            return;
        }
        playing = pattern;
        looping = loop;
        step = Math.max(0, Math.min(fromStep, pattern.getSteps().length - 1));
        playStep();
    }

    private void playStep() {
        if (playing == null) {
            return;
        }
        int[] steps = playing.getSteps();
        if (step >= steps.length) {
            if (!looping) {
                playing = null;
                return;
            }
            step = 0;
        }
        int code = steps[step++];
        if (code >= 0 && code < 100) {
            player.playString(code);
        }
        if (rhythmListener != null) {
            rhythmListener.onStepChanged(code);
        }
        handler.postDelayed(tick, 60000L / bpm / STEPS_PER_BEAT);
    }

    public interface RhythmListener {
        void onStepChanged(int step);
    }
}
