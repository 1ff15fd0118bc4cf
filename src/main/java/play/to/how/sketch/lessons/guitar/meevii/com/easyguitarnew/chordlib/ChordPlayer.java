/*
 * Single shared player that loads guitar note samples into a SoundPool and plays them for the
 * selected chord. Loading runs on an IO thread and reports progress, errors and completion to the
 * LoadListener on the main thread. It fills soundIds with path-to-id entries that playSound later
 * looks up through SoundPaths. Playing maps a string index to a fret of the selected chord and
 * then to a sample path, and strum codes are expanded into timed single-string plays. pause,
 * playSound and onSoundPoolReloaded are synchronized on the instance, so the pool is never
 * released in the middle of a play.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.DefaultChords;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.FingerCode;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;

public enum ChordPlayer {
    INSTANCE;

    private static final String TAG = ChordPlayer.class.getSimpleName();

    /**
     * Subscription of the running load, kept so reloadSoundPool can dispose it before releasing
     * the pool.
     */
    private Disposable loadDisposable;
    /**
     * Holds the timers of the strum most recently started; each new strum replaces it.
     */
    private CompositeDisposable strumDisposable;
    private SoundPool soundPool;
    /**
     * Maps a sample path to its SoundPool id; concurrent because loading writes it on an IO thread
     * while plays read it on other threads.
     */
    private ConcurrentHashMap<String, Integer> soundIds;
    private Chord defaultChord = DefaultChords.getDefaultChord();
    private Chord selectedChord = defaultChord;
    private ChordPlayer.PlaybackListener playbackListener;
    private ChordPlayer.LoadListener loadListener;

    ChordPlayer() {
        soundIds = new ConcurrentHashMap<>();
    }

    private void loadSound(Context context) {
        // Reuses a pool that already exists; onSoundPoolReloaded creates one just before calling
        // this.
        if (soundPool == null) {
            createSoundPool();
        }
        loadSounds(context);
    }

    public void reload() {
        reloadSoundPool(true);
    }

    private void createSoundPool() {
        // From Lollipop on, the builder with game usage attributes is used, and earlier versions
        // take the music-stream constructor; both allow six streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(6)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void loadSounds(Context context) {
        // The emitter runs loadSoundFiles on an IO thread, and the callbacks come back on the main
        // thread, so listeners may update views.
        Observable.create(emitter -> loadSoundFiles(context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onProgress(((Integer) o));
                    }

                    public void onProgress(Integer progress) {
                        if (loadListener != null) {
                            loadListener.onLoadProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadListener != null) {
                            loadListener.onLoadError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (loadListener != null) {
                            loadListener.onLoadComplete();
                        }
                    }
                });
    }

    /**
     * Empties soundIds first, so plays made during a reload find no id and return -1 until each
     * sample is registered again.
     */
    private void loadSoundFiles(Context context, ObservableEmitter emitter) throws Exception {
        List<String> files = SoundPaths.getSoundFiles();
        soundIds.clear();
        boolean isAdvancedType = GuitarTypeManager.getInstance().isAdvancedType();
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i);
            try {
                // Advanced-type paths are loaded from the file system; the others are asset paths
                // opened through a file descriptor, which is closed right after load returns.
                if (isAdvancedType) {
                    if (soundPool != null) {
                        int soundId = soundPool.load(path, 1);
                        soundIds.put(path, soundId);
                    }
                } else {
                    AssetFileDescriptor afd = context.getAssets().openFd(path);
                    if (soundPool != null) {
                        int soundId = soundPool.load(afd, 1);
                        soundIds.put(path, soundId);
                    }
                    afd.close();
                }
                // Progress is the share of files done before this one: with 40 files, i = 0 gives
                // 0 and i = 39 gives 97, so 100 is never emitted.
                emitter.onNext((int) (((float) i / files.size()) * 100));
            } catch (Exception e) {
                e.printStackTrace();
                // tryOnError delivers only the first failure; the loop keeps loading, but later
                // onNext and onComplete are dropped, so the listener then sees onLoadError and
                // never onLoadComplete.
                emitter.tryOnError(e);
            }
        }
        emitter.onComplete();
    }

    public void setSelectedChord(Chord selectedChord) {
        this.selectedChord = selectedChord == null ? defaultChord : selectedChord;
    }

    public Chord getSelectedChord() {
        return this.selectedChord;
    }

    public Chord getDefaultChord() {
        return defaultChord;
    }

    public long playString(int stringIndex) {
        return this.playNote(stringIndex, 1);
    }

    public long playNote(int stringIndex, int volume) {
        return this.playNoteWithVolume(stringIndex, volume, 1.0F, 0.0F);
    }

    /**
     * stringIndex runs 1 to 6, where 6 reads frets[0] and 1 reads frets[5]. 0 stands for the first
     * entry in frets that is not -1. A code for which FingerCode.isStroke is true plays a strum
     * instead. Returns the SoundPool stream id, -1 when nothing sounds, or -2 for a strum.
     */
    public long playNoteWithVolume(int stringIndex, int vol, float volume, float priorityRate) {
        if (soundPool == null) {
            notifyPlayResult(stringIndex, -1L);
            return -1;
        }

        if (!FingerCode.isStroke(stringIndex)) {
            // Index 0 is swapped for the string of the first fret entry that sounds before the
            // muted check.
            if (isFirstString(stringIndex)) {
                stringIndex = findFirstSoundingString();
            }

            // The muted check runs first because it also guards the frets lookup below: it rejects
            // a null array and any index outside it, such as string 7 (index -1).
            if (isStringMuted(stringIndex)) {
                notifyPlayResult(stringIndex, -1L);
                return -1;
            }

            int[] frets = selectedChord.getFrets();
            int fretIndex = 6 - stringIndex;
            int fret = frets[fretIndex];
            // The fret number selects the sample file.
            return playSound(fret, stringIndex);
        }else {
            // a strum code plays a range of strings one after another
            playStrumSequence(stringIndex);
            return -2;
        }
    }


    public synchronized long playSound(int fret, int stringIndex) {
        if (soundPool == null) {
            notifyPlayResult(stringIndex, -1L);
            return -1L;
        }
        String path = SoundPaths.getSoundPath(stringIndex, fret);
        Integer soundId = soundIds.get(path);
        // No registered id means the sample is not loaded yet or the fret lies outside the listed
        // samples, for example string 1 at fret 16 (sample 43); either way it reports muted and
        // returns -1.
        if (soundId == null) {
            notifyPlayResult(stringIndex, -1L);
            return -1L;
        }
        // Full left and right volume, priority 10, no loop and normal rate; SoundPool returns 0
        // when it cannot play.
        final long result = soundPool.play(soundId, 1.0F, 1.0F, 10, 0, 1.0F);
        notifyPlayResult(stringIndex, result);
        return result;
    }

    /**
     * Plays the strings from the first digit to the second, 2 ms apart. A down strum with digits 6
     * and 1 plays strings 6, 5, 4, 3, 2 and 1 at 0, 2, 4, 6, 8 and 10 ms, and an up strum counts
     * upward instead; if the digits run against the direction, no string plays.
     */
    private void playStrumSequence(int strumCode) {
        if (!FingerCode.isStroke(strumCode)) {
            return;
        }
        int start = FingerCode.getFirstDigit(strumCode);
        int end =FingerCode.getSecondDigit(strumCode);
        int dir =FingerCode.getDirection(strumCode);
        long delay = 0;
        // A fresh set for each strum, so pause can dispose all of this strum's timers at once.
        strumDisposable = new CompositeDisposable();
        if (dir == FingerCode.DIRECTION_DOWN) {
            for (int i = start; i >= end; i--) {
                scheduleStrum(delay, i);
                delay += 2L;
            }

        } else {
            for (int i = start; i <= end; i++) {
                scheduleStrum(delay, i);
                delay += 2L;
            }
        }
    }

    private void scheduleStrum(long delay, int stringIndex) {
        // Each timer is observed on RxJava's computation scheduler, so the plays and their
        // listener calls run off the main thread.
        strumDisposable.add(Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(aLong -> onStrumTick(stringIndex, aLong)));
    }

    private void onStrumTick(int stringIndex, Long aLong) throws Exception {
        playString(stringIndex);
    }

    public synchronized void pause() {
        // Cancels strum ticks that have not fired yet, then autoPause stops every active stream of
        // the pool.
        if (strumDisposable != null && !strumDisposable.isDisposed()) {
            strumDisposable.dispose();
        }
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    @SuppressLint("CheckResult")
    public void reloadSoundPool(boolean recreate) {
        // Disposing the running load stops its callbacks from reaching the listener before the
        // pool it fills is released.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // range(0, 1) emits a single item, so onSoundPoolReloaded runs once on an IO thread.
        Observable.range(0, 1)
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> onSoundPoolReloaded(recreate, integer));
    }

    private synchronized void onSoundPoolReloaded(boolean recreate, Integer integer) throws Exception {
        // The pool is released and cleared before any new one is built, so plays in between see
        // null and return -1; with recreate false the player stays silent until reload is called.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (recreate) {
            createSoundPool();
            loadSound(App.getAppContext());
        }
    }

    public void setPlaybackListener(ChordPlayer.PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setLoadListener(ChordPlayer.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * A SoundPool stream id (above 0) is reported as played; -1 (nothing to play) and 0 (the pool
     * failed to play) as muted.
     */
    private void notifyPlayResult(int stringIndex, long result) {
        if (playbackListener == null) {
            return;
        }
        if (result > 0) {
            this.playbackListener.onStringPlayed(stringIndex);
        } else {
            this.playbackListener.onStringMuted(stringIndex);
        }

    }

    private boolean isStringMuted(int stringIndex) {
        int[] frets = selectedChord.getFrets();
        if (frets == null) {
            return true;
        }
        int index = 6 - stringIndex;
        if (index >= 0 && index < frets.length) {
            return frets[index] == -1;
        } else {
            return true;
        }
    }


    /**
     * Returns the string of the first frets entry that is not -1: {-1, -1, 0, 2, 3, 2} stops at j
     * = 2 and gives string 4. The array must be non-null and hold at least one such entry.
     */
    private int findFirstSoundingString() {
        int[] frets = this.getSelectedChord().getFrets();

        int j;
        for (j = 0; frets[j] == -1; ++j) {
        }

        return 6 - j;
    }

    public boolean isFirstString(int stringIndex) {
        return stringIndex == 0;
    }

    /**
     * Receives load progress from 0 to 99, then either the first error or completion, always on
     * the main thread.
     */
    public interface LoadListener {
        void onLoadComplete();

        void onLoadError(Throwable e);

        void onLoadProgress(int progress);
    }

    /**
     * Receives the string index after each play attempt, on the thread that made the play: played
     * for a SoundPool stream id, muted otherwise.
     */
    public interface PlaybackListener {
        void onStringMuted(int stringIndex);

        void onStringPlayed(int stringIndex);
    }
}
