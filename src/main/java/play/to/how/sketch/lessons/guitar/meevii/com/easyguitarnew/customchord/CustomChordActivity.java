/*
 * Plays a backing track from the assets while a linear ValueAnimator scrolls a chord chart in step
 * with it and plucks each chord's strings as their times come due. The chart is read from app
 * storage if a saved copy exists, otherwise from the assets. Tapping a chord or a fingering opens
 * a picker dialog, which pauses playback, and the edits are saved from the menu or when the screen
 * is destroyed. The fields paused, chordIndex and timeIndex form a shared cursor into the chart:
 * playChordsAt advances it on every animation frame, seekToTime rebuilds it after a scroll while
 * paused, and onFinished resets it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.data.ChartLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.data.ChartStorage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.dialog.ChordPickerDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.dialog.FingerPickerDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.ChordUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.widget.CustomChordLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.BaseDialogFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ToastUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay.MusicPlayer;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Acts as the listener for its toolbar menu, the play button, the chart layout's taps and scrolls,
 * and track completion, so all playback state changes happen inside this class.
 */
public class CustomChordActivity extends BaseActivity
        implements Toolbar.OnMenuItemClickListener, View.OnClickListener, CustomChordLayout.OnClickedChordImageListener,
        CustomChordLayout.OnClickedFingerListener, CustomChordLayout.OnScrollChangedListener, MusicPlayer.CompletionListener {

    private static final String logTag = "CustomChordActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomChordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registered when focus is requested and passed again when it is abandoned, so the same
     * instance must be kept for both calls.
     */
    private AudioFocusListener audioFocusListener;
    private AudioManager audioManager;
    private CustomChordLayout chordLayout;

    private MusicPlayer musicPlayer;

    /**
     * Runs from a start time in ms to the track duration, so its animated value is the playback
     * position; it is rebuilt by setupAnimator after every seek and at the end of the track.
     */
    private ValueAnimator chordAnimator;

    private ChordPlayer chordPlayer;

    private FloatingActionButton playButton;
    /**
     * paused is true while playback is stopped and ready to start, and false while audio and the
     * animator are running: !paused means "currently playing".
     */
    private boolean paused, bgmOn, scrolling;

    /**
     * chordDisposable holds the short timer that selects the next chord, and seekDisposable holds
     * the scroll debounce timer; both are disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable chordDisposable, seekDisposable;

    /**
     * Set from the tapped position and later used as an index into getGameInfo() by setChordName;
     * it stays -1 until a chord is tapped.
     */
    private int selectedChordIndex = -1;

    private int selectedFingerIndex = -1;

    /**
     * Together these form the playback cursor: chordIndex picks the GameInfo and timeIndex picks
     * the entry in its times and string arrays. When chordIndex equals the list size, playChordsAt
     * plays nothing.
     */
    private int timeIndex, chordIndex;

    private ChordGameChart chordChart;

    private MenuItem bgmMenuItem;

    private MenuItem saveMenuItem;

    /**
     * When true, onDestroy saves the chart, so edits are kept even without pressing the save item.
     */
    private boolean chartModified;

    /**
     * Counts chord and fingering edits; onDestroy reports them only when they are non-zero.
     */
    private int chordChangeCount = 0;

    private int fingerChangeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_chord);
        initViews();
        loadChart();
        // loadChart calls finish() on any load error and may leave musicPlayer null, so onCreate
        // stops here before resetState and setupAnimator use it.
        if (isFinishing()) return;
        resetState();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.inflateMenu(R.menu.custom_chord_menu);
        toolbar.setOnMenuItemClickListener(this);
        bgmMenuItem = toolbar.getMenu().findItem(R.id.menu_bgm);
        saveMenuItem = toolbar.getMenu().findItem(R.id.menu_save);

        TextView titleView = findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("Our Love Comes Easy");

        chordLayout = findViewById(R.id.customLayout);
        playButton = findViewById(R.id.fab_play);
        playButton.setOnClickListener(this);
    }

    private void onBackClick(View v) {
        Analytics.sendEvent("customSong", "clk_backbtn", "none");
        finish();
    }

    private void loadChart() {
        try {
            // Uses the same storage-relative path that saveChart writes to, so a previously saved
            // edit takes precedence over the bundled asset.
            File f = chartFile("customchord/test.json");

            if (f.exists()) {
                chordChart = ChartLoader.load(getApplicationContext(), f);
            }

            // Covers both a missing saved file and a saved file that ChartLoader could not turn
            // into a chart.
            if (chordChart == null) {
                //read assets
                chordChart = ChartLoader.load(getApplicationContext(), "customchord/test.json");
            }

            musicPlayer = new MusicPlayer(getAssets(), "customchord/test.mp3");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        musicPlayer.setListener(this);
        chordPlayer = ChordPlayer.INSTANCE;

        int duration = musicPlayer.getDuration();
        chordLayout.setChart(chordChart, duration);
        chordLayout.setOnClickedChordImageListener(this);
        chordLayout.setOnClickedFingerListener(this);
        chordLayout.setOnScrollChangedListener(this);
    }

    /**
     * Puts the cursor at the first string of the first chord, marks playback as stopped with music
     * audible, and builds an animator starting at 0 ms.
     */
    private void resetState() {
        timeIndex = 0;
        chordIndex = 0;
        paused = true;
        bgmOn = true;
        selectChordAt(0);
        setupAnimator(0);

    }

    /**
     * Linear interpolation over duration - timeMs ms keeps the value equal to real time at normal
     * speed. For a 180000 ms track seeked to 60000, it runs for 120000 ms from 60000 to 180000.
     */
    private void setupAnimator(int timeMs) {
        int duration = musicPlayer.getDuration();
        chordAnimator = ValueAnimator.ofInt(timeMs, duration);
        chordAnimator.setInterpolator(new LinearInterpolator());
        chordAnimator.setDuration(duration - timeMs);
        chordAnimator.addUpdateListener(this::onAnimationFrame);
    }

    /**
     * Each frame turns the time into a scroll offset through ChordUtils.toPixel and then plays any
     * string that has come due at that time.
     */
    private void onAnimationFrame(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        int pixel = ChordUtils.toPixel(value);
        chordLayout.scrollToPosition(pixel);
        playChordsAt(value);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_bgm:
                toggleBgm();
                break;
            case R.id.menu_save:
                saveChart("customchord/test.json");
                Analytics.sendEvent("customSong", "clk_save", "none");
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_play:
                // Ignores taps while a scroll seek is pending, so playback cannot start from a
                // position before seekAfterScroll has rebuilt the animator.
                if (scrolling) return;
                togglePlayPause();
                break;
        }
    }

    public void togglePlayPause() {
        if (paused) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * updatePlayIcon runs while paused is still true, so it picks the play-to-pause animation.
     * Saving and manual scrolling are disabled while the animator drives the layout. The audio
     * focus result is only logged, and playback starts either way.
     */
    public void startPlaying() {
        if (musicPlayer == null) return;
        updatePlayIcon();
        saveMenuItem.setEnabled(false);
        saveMenuItem.setIcon(R.drawable.ic_save_gray_menu);
        boolean success = requestAudioFocus();
        com.logging.core.Logger.log(logTag, "requestAudioFocus: " + success);
        musicPlayer.play();
        startAnimator();
        chordLayout.setEnabledScroll(false);
        paused = false;
    }

    /**
     * The animator is paused rather than cancelled, so startAnimator can resume it from the same
     * value. Saving and scrolling become available again.
     */
    public void pausePlaying() {
        if (musicPlayer == null) return;
        updatePlayIcon();
        saveMenuItem.setEnabled(true);
        saveMenuItem.setIcon(R.drawable.selector_save_menu);
        musicPlayer.pause();
        chordPlayer.pause();
        pauseAnimator();
        chordLayout.setEnabledScroll(true);
        paused = true;
    }

    public void toggleBgm() {
        if (bgmOn) {
            turnBgmOff();
        } else {
            turnBgmOn();
        }
    }

    /**
     * Changes only the volume, so the animator and chord plucking keep running. bgmOn and the icon
     * change only when a player exists.
     */
    public void turnBgmOn() {
        if (musicPlayer != null) {
            musicPlayer.setVolume(1f);
            bgmOn = true;
            if (bgmMenuItem != null) {
                bgmMenuItem.setIcon(R.drawable.selector_bgm_menu);
            }
        }
    }

    public void turnBgmOff() {
        if (musicPlayer != null) {
            musicPlayer.setVolume(0f);
            bgmOn = false;
            if (bgmMenuItem != null) {
                bgmMenuItem.setIcon(R.drawable.selector_bgm_close_menu);
            }
        }
    }

    /**
     * A freshly built animator (after a seek or the end of the track) is not yet started, so
     * start() runs it from its new start time. Otherwise it resumes a paused run.
     */
    public void startAnimator() {
        if (!chordAnimator.isStarted()) {
            chordAnimator.start();
        } else {
            chordAnimator.resume();
        }
    }

    /**
     * Each call plays at most one string. A string fires on the first frame within 20 ms before to
     * 100 ms after its time: for a target of 5000 ms, any frame from 4980 to 5100 triggers it.
     * After a chord's last time, the cursor moves to the next GameInfo, starting at its first
     * time.
     */
    private void playChordsAt(int currentTime) {
        List<ChordGameChart.GameInfo> gameInfos = chordChart.getGameInfo();
        if (chordIndex >= gameInfos.size()) return;

        ChordGameChart.GameInfo info = gameInfos.get(chordIndex);
        int[] timeArr = info.getTimes();

        int targetTime = timeArr[timeIndex];

        if (currentTime >= targetTime - 20 && currentTime <= targetTime + 100) {
            // The string codes run in parallel with the times array and are read with the same
            // timeIndex.
            int stringCode = info.getString()[timeIndex];
            chordPlayer.playString(stringCode);

            timeIndex++;
            if (timeIndex >= timeArr.length) {
                timeIndex = 0;
                chordIndex++;

                // select the next chord shortly after the last string of this one
                chordDisposable = io.reactivex.Observable.timer(10L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(this::tickChord);
            }
        }
    }

    /**
     * Runs when the timer fires and selects whatever chordIndex is at that moment, which
     * playChordsAt has already advanced.
     */
    private void tickChord(Long aLong) throws Exception {
        selectChordAt(chordIndex);
    }

    /**
     * Skips every chord whose last time is before the target. In the first chord that remains, it
     * points timeIndex at the first time that is not earlier than the target. For times
     * [1000,1200,1400] and a target of 1100, timeIndex becomes 1. If no chord remains, chordIndex
     * is set to the list size and nothing more plays.
     */
    private void seekToTime(int seekToTime) {
        List<ChordGameChart.GameInfo> gameInfos = chordChart.getGameInfo();
        for (int i = 0; i < gameInfos.size(); i++) {
            ChordGameChart.GameInfo info = gameInfos.get(i);
            int[] times = info.getTimes();
            if (seekToTime > times[times.length - 1]) {
                continue;
            }

            for (int j = 0; j < times.length; j++) {
                if (seekToTime <= times[j]) {
                    chordIndex = i;
                    timeIndex = j;
                    break;
                }
                if (j + 1 < times.length && seekToTime <= times[j + 1]) {
                    chordIndex = i;
                    timeIndex = j + 1;
                    break;
                }
            }

            selectChordAt(chordIndex);
            return;
        }

        chordIndex = gameInfos.size();
    }

    /**
     * Does nothing when ChordUtils returns no chord for the index or when chordPlayer has not been
     * assigned yet.
     */
    private void selectChordAt(int index) {
        Chord chord = ChordUtils.getChordAt(chordChart, index);
        if (chord != null && chordPlayer != null) {
            chordPlayer.setSelectedChord(chord);
        }
    }

    public void pauseAnimator() {
        chordAnimator.pause();
    }

    @Override
    public void onChordImageClicked(String name, Chord chord, int position) {
        selectedChordIndex = position;

        // Builds a new list so that adding the optional chords does not extend the chart's own
        // chord set.
        List<ChordGameChart.ChordsSet> chordsSets = new ArrayList<>(chordChart.getChordsSet());
        List<ChordGameChart.ChordsSet> optionalChords = chordChart.getOptionalChords();
        chordsSets.addAll(optionalChords);

        ChordPickerDialog dialog = ChordPickerDialog.newInstance(name, chordsSets);
        dialog.showDialog(getFragmentManager());
        dialog.setClickListener((clicked, view) -> onChordDialogConfirm(dialog, clicked, view));

        // Pauses only when playing; calling pausePlaying while already paused would flip the play
        // icon.
        if (!paused) {
            pausePlaying();
        }
        Analytics.sendEvent("customSong", "clk_chord", "none");
    }

    /**
     * Reads the choice from the typed picker captured by the lambda rather than from the
     * BaseDialogFragment argument.
     */
    private void onChordDialogConfirm(ChordPickerDialog dialog, BaseDialogFragment chordDialog, View v) {
        chordDialog.dismissWithoutCallback();
        String selected = dialog.getSelected().getName();
        setChordName(selected);
    }

    /**
     * Renames the GameInfo at the tapped position and passes the chart to the layout again so it
     * redraws.
     */
    public void setChordName(String newName) {
        ChordGameChart.GameInfo gameInfo = chordChart.getGameInfo().get(selectedChordIndex);
        gameInfo.setChordsName(newName);
        int duration = musicPlayer.getDuration();
        chordLayout.setChart(chordChart, duration);
        chartModified = true;
        chordChangeCount++;
    }

    @Override
    public void onFingeringClicked(ChordGameChart.GameInfo gameInfo, int position) {
        selectedFingerIndex = position;
        // Only optional fingerings with as many strings as the tapped one are offered. This keeps
        // getString() the same length as before, which playChordsAt indexes in step with
        // getTimes().
        int length = gameInfo.getString().length;
        ArrayList<ChordGameChart.GameInfo> candidates = new ArrayList<>();
        for (ChordGameChart.GameInfo optional : chordChart.getOptionalFingering()) {
            if (length == optional.getString().length) {
                candidates.add(optional);
            }
        }

        // With no matching fingering, no dialog opens and playback is not paused.
        if (candidates.size() <= 0) {
            return;
        }

        FingerPickerDialog dialog = FingerPickerDialog.newInstance(candidates);
        dialog.showDialog(getFragmentManager());
        dialog.setClickListener((clicked, view) -> onFingerDialogConfirm(dialog, clicked, view));
        if (!paused) {
            pausePlaying();
        }
        Analytics.sendEvent("customSong", "clk_finger", "none");
    }

    private void onFingerDialogConfirm(FingerPickerDialog dialog, BaseDialogFragment fingerDialog, View v) {
        fingerDialog.dismissWithoutCallback();
        setFingering(dialog.getSelected());
    }

    /**
     * Returns early if nothing was selected. Otherwise it copies only the string array into the
     * tapped GameInfo and leaves its times and chord name unchanged.
     */
    public void setFingering(ChordGameChart.GameInfo newFingering) {
        if (newFingering == null) return;
        ChordGameChart.GameInfo gameInfo = chordChart.getGameInfo().get(selectedFingerIndex);
        gameInfo.setString(newFingering.getString());

        int duration = musicPlayer.getDuration();
        chordLayout.setChart(chordChart, duration);
        chartModified = true;
        fingerChangeCount++;
    }

    public boolean saveChart(String name) {
        if (chordChart != null) {
            // Writes to the storage directory plus the name, the same location that chartFile
            // resolves, so the next loadChart picks up this copy.
            String path = ChartStorage.getStorageDir(this).concat(name);
            boolean saved = ChartStorage.save(chordChart, path);
            // Showing the toast is guarded, so a failure there still lets the result be logged.
            try {
                if (saved) {
                    ToastUtils.showToast(R.string.save_success);
                } else {
                    ToastUtils.showToast(R.string.save_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.logging.core.Logger.log(logTag, "save result: " + saved);
        }
        return false;
    }

    public File chartFile(String path) {
        return new File(ChartStorage.getStorageDir(this).concat(path));
    }

    /**
     * Picks the animation from the current paused value, before the caller flips it: true gives
     * play-to-pause, false gives pause-to-play.
     */
    private void updatePlayIcon() {
        playButton.setImageResource(paused ? R.drawable.anim_play_to_pause : R.drawable.anim_pause_to_play);
        Drawable d = playButton.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    /**
     * Returns true only when the system grants focus; a missing AudioManager counts as not
     * granted.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) return false;
        return audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (audioManager == null) return;
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any other change, such as regaining focus, is ignored, so playback does not restart
            // on its own.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Losing focus pauses only if audio is actually running. Calling pausePlaying
                    // while paused would flip the play icon to pause.
                    if (!paused) {
                        pausePlaying();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onScrolled(CustomChordLayout layout, final int l, int t, int oldl, int oldt) {
        if (!paused) return;
        scrolling = true;
        chordLayout.setScanPosition(l);
        if (seekDisposable != null && !seekDisposable.isDisposed()) {
            seekDisposable.dispose();
        }

        // seek once scrolling has settled
        seekDisposable = io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((t1) -> seekAfterScroll(l, t1));

    }

    /**
     * Clears scrolling only after the seek, which lets the play button work again.
     */
    private void seekAfterScroll(int l, Long aLong) throws Exception {
        seekToPosition(l);
        scrolling = false;
    }

    /**
     * Converts the offset to ms and moves the chord cursor, the animator and the music to that
     * same time, so the plucked strings line up with the audio.
     */
    private void seekToPosition(int l) {
        int seekToTime = ChordUtils.toTime(l);
        seekToTime(seekToTime);
        setupAnimator(seekToTime);
        musicPlayer.seekTo(seekToTime);
    }

    /**
     * Stops playback through pausePlaying, then rebuilds the animator from 0 and resets the cursor
     * so the next play starts from the top. Audio focus is released at the end of the track.
     */
    @Override
    public void onFinished(MusicPlayer mediaPlayer) {
        pausePlaying();
        setupAnimator(0);
        abandonAudioFocus();

        timeIndex = 0;
        chordIndex = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio and the animator when the screen leaves the foreground, but only if they are
        // running.
        if (!paused) {
            pausePlaying();
        }
    }

    @Override
    public void onBackPressed() {
        // While playing, the first back press only pauses; a second press leaves the screen.
        if (!paused) {
            pausePlaying();
        } else {
            Analytics.sendEvent("customSong", "clk_backkey", "none");
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, audio focus and both pending timers before the final save, so no
        // timer callback can run on the closing screen.
        if (musicPlayer != null) {
            musicPlayer.dispose();
        }
        abandonAudioFocus();
        if (chordDisposable != null && !chordDisposable.isDisposed()) {
            chordDisposable.dispose();
        }
        if (seekDisposable != null && !seekDisposable.isDisposed()) {
            seekDisposable.dispose();
        }

        // Saves pending edits automatically, so changes survive leaving the screen without using
        // the save item.
        if (chartModified) {
            saveChart("customchord/test.json");
        }

        if (chordChangeCount != 0) {
            Analytics.sendEvent("customSong", "changeChord", String.valueOf(chordChangeCount));
        }
        if (fingerChangeCount != 0) {
            Analytics.sendEvent("customSong", "changeFinger", String.valueOf(fingerChangeCount));
        }

        super.onDestroy();
    }

}
