/*
 * Runs a guitar fretboard screen. A libGDX game view (ChordModeScreen) sits inside the fragment,
 * with a chord picker and a rhythm pattern panel beside it. Picking a chord in ChordContainerView
 * updates ChordPlayer and the game view. Picking a pattern drives ChordPlaybackController, and
 * each string touched on the game view comes back through onStringTouched to ChordPlayer. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, handle ads, rewards, back
 * presses, left/right mode and Message broadcasts. The isLeftMode field stores the layout mode
 * last applied, so the screen is mirrored only when LeftModeManager reports a different mode.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.Gdx;
import com.logging.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.RewardAdController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlaybackController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.DefaultChords;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.ChordLibraryActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.ChordModeScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordChangeListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.RhythmicListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ActivityHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.FingerHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GdxConfigHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GuitarChordModeBackPressedEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.JumpToLibEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.LeftOrRightChangedEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.PlayRewardVideoEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.RequestAdEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.RhyRewardEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GeneralActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.MainActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.NewMainActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.BreathButton;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ChordContainerView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.LayoutAwareView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicPatternContainer;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuitarChordFragment extends AndroidFragmentApplication implements View.OnClickListener, FretListener {


    /**
     * Creates the fragment with an empty argument Bundle. No arguments are read back anywhere in
     * this class.
     */
    public static GuitarChordFragment newInstance() {
        Bundle args = new Bundle();
        GuitarChordFragment fragment = new GuitarChordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private ChordContainerView chordView;
    private RhythmicPatternContainer rhythmicContainer;
    private View rootView = null;

    private RewardAdController rhythmicRewardAd;
    private RewardAdController rhythmicRewardAdV2;

    private FrameLayout container;
    private ActivityHelper adController;
    private ChordModeScreen gameView;
    private ChordRepository chordLibrary;
    private ChordPlayer chordPlayer;
    private ChordPlaybackController rhythmPlayer;
    /**
     * Holds the finger position of the current chord. It is set from FingerHelper when a chord is
     * selected and reset to 6 when the chord is deselected.
     */
    private int fretPosition = 6;
    /**
     * Taken in onViewCreated. onDestroy subtracts it from the current time to report how long the
     * screen was open.
     */
    private long startTime;
    private TextView leftRightModeText;
    /**
     * Holds the left-hand mode the translations were last built for, not the mode currently
     * requested. updateLeftRightLayout branches on this old value and only then copies in the new
     * one.
     */
    private boolean isLeftMode;
    private View guitarTypeView;
    private View settingButton;
    private View fingerView;
    /**
     * While this is true, the global layout listener does nothing. While it is false,
     * onLeftOrRightChanged ignores its events.
     */
    private boolean isVisible;
    /**
     * Filled in setupLayoutListener with the game view, the chord picker and the pattern panel.
     * notifyLayoutViews passes the current left mode to each of them.
     */
    private ArrayList<LayoutAwareView> layoutAwareViews = new ArrayList<>();
    /**
     * Makes sure the guide is hidden only on the first layout pass that gets through all the
     * listener's guards.
     */
    private boolean isLayoutDone;
    /**
     * Keyed by 100, 101 and 102 in initSounds. updatePlayback looks up its soundIndex here, so any
     * other index plays no effect.
     */
    private HashMap<Integer, Sound> soundEffects = new HashMap<>();
    private Sound alteredChordSound;
    private Chord currentChord;
    private AnimatorSet chordAnimator;
    /**
     * Counts chord and pattern interactions. countPlay resets it to 0 each time it reaches 10.
     */
    private int clickCount;
    private boolean neverPlayedGame;
    private TextView guideChordText;
    private ImageView guideRpImage, guideHandImage;
    private boolean isGuideShowing;
    private View guideContainer;
    private BreathButton breathButton;
    private TextView guideText;
    private TextView guideStep3Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @Subscribe method below depends on this registration, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        isLeftMode = false;

        Analytics.sendEvent("fretboard", "flow", "show");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_guitar_chord_mode, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad helper exists only when homeScreenMode is non-zero, and teardown releases it under
        // the same condition.
        if (App.homeScreenMode != 0) {
            adController = new ActivityHelper(getContext());
        }
        chordLibrary = new ChordRepository();
        rhythmicRewardAd = new RewardAdController("RhythmicReward");
        rhythmicRewardAdV2 = new RewardAdController("RhythmicRewardV2");

        // The order matters. bindViews must run before initSounds, which hands the rhythm player
        // to rhythmicContainer. initChordView must run before setupLayoutListener, which adds
        // gameView to layoutAwareViews. initChordView must also run before initSounds, because
        // initializeForView sets up Gdx.audio, which initSounds uses.
        bindViews(view);
        initChordView();
        initSounds();

        setupLayoutListener();
        startTime = System.currentTimeMillis();
        // True only when the never-played flag was stored as true and the game guide flag is
        // false. A missing guide flag defaults to true, which makes this false.
        neverPlayedGame = Prefs.getInstance().getBoolean("key_is_never_play_game", false) &&
                !Prefs.getInstance().getBoolean("is_show_music_game_guide", true);
    }

    private void setupLayoutListener() {
        fingerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The guards below stop the listener if the fragment is detached, if a view is
                // missing or if the screen is in portrait (width less than height). Only landscape
                // layouts go on.
                if (isVisible) {
                    return;
                }
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (fingerView == null || rhythmicContainer == null || chordView == null) {
                    return;
                }
                if (ScreenUtils.getScreenWidth(getActivity()) < ScreenUtils.getScreenHeight(getActivity())) {
                    return;
                }
                // On the first layout that passes the guards, the guide overlay is hidden once.
                if (!isLayoutDone) {
                    isLayoutDone = true;
                    hideGuide();
                }
                // to avoid repeated translate
                if (isLeftMode == LeftModeManager.getInstance().isLeftMode()) {
                    return;
                }
                updateLeftRightLayout();
            }
        });
        // The three views are registered here, after initChordView has created gameView.
        layoutAwareViews.add(gameView);
        layoutAwareViews.add(chordView);
        layoutAwareViews.add(rhythmicContainer);
    }

    private void bindViews(View view) {
        fingerView = ViewUtils.findView(view, R.id.finger);
        guitarTypeView = ViewUtils.findView(view, R.id.guitar_type);
        breathButton = ViewUtils.findView(view, R.id.to_song_tv);
        chordView = ViewUtils.findView(view, R.id.chordView);
        rhythmicContainer = ViewUtils.findView(view, R.id.rp_container);
        settingButton = ViewUtils.findView(view, R.id.to_setting_iv);
        leftRightModeText = ViewUtils.findView(view, R.id.leftRightMode);
        guideContainer = ViewUtils.findView(view, R.id.guideContainer);
        guideChordText = ViewUtils.findView(view, R.id.guideChordView);
        guideRpImage = ViewUtils.findView(view, R.id.guideRpView);
        guideHandImage = ViewUtils.findView(view, R.id.guideHandView);
        guideText = ViewUtils.findView(view, R.id.guide_text);
        guideStep3Text = ViewUtils.findView(view, R.id.show_guide_step3_tv);
        guideHandImage.setVisibility(View.INVISIBLE);

        guitarTypeView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        fingerView.setOnClickListener(this);
        leftRightModeText.setOnClickListener(this);

        // On ACTION_DOWN anywhere on the touch view, an open pattern panel is closed. The listener
        // returns false, so it never consumes the event.
        ViewUtils.findView(rootView, R.id.touchView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (rhythmicContainer != null && rhythmicContainer.isOpen()) {
                        rhythmicContainer.setRPContainerIsOpen(false);
                    }
                }
                return false;
            }
        });

        rhythmicContainer.setRhythmicListener(new RhythmicListener() {
            @Override
            public void onPatternSelected(RhythmicPattern pattern, boolean lockIsGone) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (rhythmPlayer == null) return;
                rhythmPlayer.setPattern(pattern);
                if (lockIsGone) {
                    rhythmPlayer.startFromStep(1);
                    Analytics.sendEvent("fingerLib","play",pattern.getName());
                } else {
                    rhythmPlayer.startPattern(true);
                }
                countPlay();
            }

            @Override
            public void onPatternClosed() {
                countPlay();
                updatePlayback(true, 100);
            }

            @Override
            public void onPatternStopped() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (rhythmPlayer != null) {
                    rhythmPlayer.stopPattern();
                }
            }
        });

        chordView.setChordChangeListener(new ChordChangeListener() {
            @Override
            public void onChordChanged(Chord chord) {
                if (chordAnimator != null) {
                    chordAnimator.cancel();
                    chordAnimator = null;
                }

                currentChord = chord;
                // isNewSelectedChord runs before setSelectedChord below, so it compares against
                // the previous selection in the player.
                if (isNewSelectedChord(chord)) {
                    alteredChordSound.play();
                }

                // A deselected chord clears the game view. The player then falls back to its
                // default chord and fretPosition goes back to 6.
                if (!chord.isSelected()) {
                    if (gameView != null && gameView.getChordModeView() != null) {
                        gameView.getChordModeView().clearChord();
                    }
                    chord = chordPlayer.getDefaultChord();
                    fretPosition = 6;
                } else {
                    if (gameView != null && gameView.getChordModeView() != null) {
                        gameView.getChordModeView().showChord(chord);
                    }
                    int[] fingers = chord.getFingers();
                    fretPosition = FingerHelper.getFingerPosition(fingers);
                }
                chordPlayer.setSelectedChord(chord);
                int[] frets = chord.getFrets();

                // frets[i] maps to string 5 - i, and -1 marks a muted string. For example, frets
                // {-1,3,2,0,1,0} mutes string 5 and unmutes strings 4 to 0. countPlay only runs
                // when the game view is ready.
                if (gameView != null && gameView.getChordModeView() != null) {
                    for (int i = 0; i < frets.length; i++) {
                        int fret = frets[i];
                        gameView.getChordModeView().setStringMuted(5 - i, fret == -1);
                    }
                    countPlay();
                }
            }
        });
        // The breathing animation is on by default and pulses every 800 ms. It stays off only when
        // KEY_BREATH_OPEN is stored as false.
        if (Prefs.getInstance().getBoolean("KEY_BREATH_OPEN", true)) {
            breathButton.setInterval(800L);
            breathButton.setBreathing(true);
        }
        breathButton.setOnClickListener(this);
    }

    /**
     * Hides both the guide container and the hand image, and clears isGuideShowing.
     */
    private void hideGuide() {
        isGuideShowing = false;
        guideContainer.setVisibility(View.GONE);
        guideHandImage.setVisibility(View.GONE);
    }

    @Subscribe
    public void onPlayRewardVideoEvent(PlayRewardVideoEvent event) {
        if (event == null || StringUtils.isEmpty(event.rewardDataId)) {
            return;
        }
        Analytics.sendEvent("src_fgstylelib","item_lock_btn_clk","lock_video");
        rhythmicRewardAd.setExtra(event.rewardDataId);
        boolean showRewardAd = rhythmicRewardAd.showAdIfReady();
        if (!showRewardAd) {
            rhythmicRewardAdV2.showRewardAd();
            rhythmicRewardAdV2.setExtra(event.rewardDataId);
        }
    }

    @Subscribe
    public void onRhyRewardEvent(RhyRewardEvent event) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (rhythmicContainer != null) {
            rhythmicContainer.setRPContainerIsOpen(true);
            rhythmicContainer.refreshAdapters();
        }
    }

    /**
     * When isManual is true, rhythm playback stops and the panel's played markers are cleared.
     * When it is false (a mute step during playback), only the chord player is paused. Either way
     * the game view is refreshed and the effect for soundIndex plays if one exists.
     */
    private void updatePlayback(boolean isManual, int soundIndex) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (isManual) {
            if (rhythmPlayer != null) {
                rhythmPlayer.stopPlayback();
            }
            if (rhythmicContainer != null) {
                rhythmicContainer.clearPlayedState();
            }
        } else {
            if (chordPlayer != null) {
                chordPlayer.pause();
            }
        }
        if (gameView != null && gameView.getChordModeView() != null) {
            gameView.getChordModeView().refreshView();
        }
        Sound soundEffect = soundEffects.get(soundIndex);
        if (soundEffect != null) {
            soundEffect.play();
        }
    }

    /**
     * Uses reference comparison: true when the player's current selection is not the exact default
     * chord object and the incoming chord is selected.
     */
    private boolean isNewSelectedChord(Chord chord) {
        Chord defaultChord = chordPlayer.getDefaultChord();
        return chordPlayer.getSelectedChord() != defaultChord && chord.isSelected();
    }


    /**
     * Builds the GL view around the game screen and adds it to the container.
     * setCatchBackKey(true) makes libGDX intercept the back key instead of passing it to the
     * system.
     */
    public void initChordView() {
        gameView = new ChordModeScreen(this);
        View view = createGlView(gameView);
        container = rootView.findViewById(R.id.container);
        container.addView(view);
        Gdx.input.setCatchBackKey(true);
    }

    private void initSounds() {

        // The player is the shared INSTANCE, and a new ChordPlaybackController wraps it for each
        // view creation.
        chordPlayer = ChordPlayer.INSTANCE;
        rhythmPlayer = new ChordPlaybackController(chordPlayer);

        if (rhythmicContainer != null) {
            rhythmicContainer.setRhyPlayer(rhythmPlayer);
        }

        rhythmPlayer.setRhythmListener(new ChordPlaybackController.RhythmListener() {
            @Override
            public void onStepChanged(int step) {
                // Only steps the controller marks as mute call updatePlayback, with the step
                // number as the sound index.
                if(rhythmPlayer.isMuteStep(step)){
                    updatePlayback(false, step);
                }
            }
        });

        chordPlayer.setPlaybackListener(new ChordPlayer.PlaybackListener() {
            @Override
            public void onStringPlayed(int number) {
                if (gameView != null && gameView.getChordModeView() != null) {
                    // String numbers from the player start at 1, while the game view's highlight
                    // index starts at 0.
                    gameView.getChordModeView().highlightString(number - 1);
                } else {
                    Logger.log("play failed ：guitarGdxGame ==" + String.valueOf(gameView == null));
                }

            }

            @Override
            public void onStringMuted(int number) {

            }
        });

        // Requires Gdx to be initialized, which initChordView does beforehand. The three mute
        // sounds go into soundEffects, and the altered-chord sound is kept apart for chord
        // changes.
        Sound common = Gdx.audio.newSound(Gdx.files.internal("sounds/mute.ogg"));
        Sound warmer = Gdx.audio.newSound(Gdx.files.internal("sounds/mute2.ogg"));
        Sound softer = Gdx.audio.newSound(Gdx.files.internal("sounds/mute3.ogg"));
        alteredChordSound = Gdx.audio.newSound(Gdx.files.internal("sounds/altered_chord.ogg"));

        soundEffects.put(100, common);
        soundEffects.put(101, warmer);
        soundEffects.put(102, softer);
    }

    /**
     * Removes the GL view from the container and disposes every loaded sound. Called from
     * onDestroy.
     */
    public void releaseSounds() {
        container.removeAllViews();
        for (Sound soundEffect : soundEffects.values()) {
            if (soundEffect != null) {
                soundEffect.dispose();
            }
        }
        alteredChordSound.dispose();
    }

    @Override
    public void onStop() {
        // Clears the isPaused flag that stopPlayers set.
        isPaused = false;
        super.onStop();
        Analytics.endPage("fretboard");
    }

    private boolean isPaused = false;
    private boolean isEnabled = true;

    @Override
    public void onPause() {
        // Playback and animations stop before the libGDX fragment pauses.
        stopPlayers();
        super.onPause();
    }

    /**
     * Stops rhythm and chord playback, clears and closes the pattern panel and cancels the chord
     * animation. onPause and onJumpToLibEvent share it.
     */
    private void stopPlayers() {
        isPaused = true;
        if (rhythmPlayer != null) {
            rhythmPlayer.stopPlayback();
        }
        if (chordPlayer != null) {
            chordPlayer.pause();
        }
        if (rhythmicContainer != null) {
            rhythmicContainer.clearPlayedState();
            rhythmicContainer.setRPContainerIsOpen(false);
        }
        if (chordAnimator != null) {
            chordAnimator.cancel();
            chordAnimator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chordView != null) {
            // Reloads the saved chords on each resume. If none are saved, the defaults are stored
            // first and then read again. The picker's vertical offset is reset and the player's
            // selection goes back to a fresh default chord.
            List<Chord> chords = chordLibrary.loadSavedChords();
            if (chords.size() <= 0) {
                chordLibrary.loadDefaultChords(getContext());
                chords = chordLibrary.loadSavedChords();
            }
            chordView.setUseChords(chords);
            chordView.setTranslationY(0);
        }
        chordPlayer.setSelectedChord(DefaultChords.createDefault());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeftOrRightChanged(LeftOrRightChangedEvent event) {
        // Ignored unless isVisible is set, and also when the requested mode already matches the
        // one applied.
        if (!isVisible) {
            return;
        }
        if (LeftModeManager.getInstance().isLeftMode() == isLeftMode) return;
        updateLeftRightLayout();
    }

    /**
     * When the old applied mode was left, the buttons' translations are reset to 0. Otherwise each
     * button is mirrored across the screen centre. Both branches tell the layout-aware views the
     * new mode and request a chord picker layout.
     */
    private void updateLeftRightLayout() {
        if (isLeftMode) {
            notifyLayoutViews();
            fingerView.setTranslationX(0);
            guitarTypeView.setTranslationX(0);
            breathButton.setTranslationX(0);
            settingButton.setTranslationX(0);
            chordView.requestLayout();
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            notifyLayoutViews();
            fingerView.setTranslationX(-calcTranslation(fingerView, screenWidth));
            guitarTypeView.setTranslationX(-calcTranslation(guitarTypeView, screenWidth));
            breathButton.setTranslationX(-calcTranslation(breathButton, screenWidth));
            settingButton.setTranslationX(-calcTranslation(settingButton, screenWidth));
            chordView.requestLayout();
        }
        this.isLeftMode = LeftModeManager.getInstance().isLeftMode();
    }

    /**
     * Gives the shift that mirrors a view across the vertical centre line. For width 100, x 1700
     * and screen width 1920: 100 + (1700 - 960) * 2 = 1580, and translating by -1580 moves the
     * left edge to 120. screenWidth / 2 uses integer division.
     */
    public float calcTranslation(View view, int screenWidth) {
        return view.getWidth() + (view.getX() - screenWidth / 2) * 2;
    }

    /**
     * Each registered view gets the mode now held by LeftModeManager, not the fragment's old
     * isLeftMode.
     */
    private void notifyLayoutViews() {
        if (layoutAwareViews != null && layoutAwareViews.size() > 0) {
            for (LayoutAwareView view : layoutAwareViews) {
                if (view != null) {
                    view.setLeftMode(LeftModeManager.getInstance().isLeftMode());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases sounds. Then it either releases the ad helper or
        // reports the visit duration, depending on homeScreenMode.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseSounds();

        if (App.homeScreenMode != 0) {
            if (adController != null) {
                adController.release(getContext());
            }
        } else {
            // Duration is reported in whole seconds by integer division, for example 95,400 ms
            // gives "95". It is sent only when homeScreenMode is 0.
            long stayTime = System.currentTimeMillis() - startTime;
            Analytics.sendEvent("fretboard", "duration", String.valueOf(stayTime / 1000));
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View createGlView(com.badlogic.gdx.ApplicationListener listener) {
        // The four config values are set after GdxConfigHelper.configure, so they override
        // whatever it set for those fields.
        com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
        GdxConfigHelper.configure(config);
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;

        View glView = this.initializeForView(listener, config);
        // For a SurfaceView, the GL surface gets a transparent pixel format and media-overlay
        // z-order, so layout content behind its transparent pixels stays visible.
        if (glView instanceof SurfaceView) {
            GLSurfaceView glSurfaceView = ((GLSurfaceView) (graphics.getView()));
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            glSurfaceView.setZOrderMediaOverlay(true);
        }

        return glView;
    }

    @Override
    public void onStringTouched(int number) {
        chordPlayer.playString(number);
    }

    @Subscribe
    public void onJumpToLibEvent(JumpToLibEvent event) {
        stopPlayers();
        ChordLibraryActivity.start(getContext(), 2, 12, "fredboard");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBack(GuitarChordModeBackPressedEvent event) {
        if (rhythmicContainer.isOpen()) {
            rhythmicContainer.setRPContainerIsOpen(false);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Subscribe
    public void onRequestAdEvent(RequestAdEvent event) {
        if (adController != null) {
            adController.requestAd();
        }
    }

    /**
     * Every posted Message reaches both Message subscribers. Each one acts only on its own what
     * value: 15 here, 3 in onPurchaseUpdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBreathPulseMessage(Message msg) {
        if (msg.what == 15 && breathButton != null) {
            breathButton.pulse();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.to_song_tv:
                boolean isFirstGuide = Prefs.getInstance().getBoolean("is_show_music_game_guide", true);
                // The first-time path passes true to startGoToGame and clears both the stored flag
                // and the field, so it runs at most once.
                if (neverPlayedGame && !isFirstGuide) {
                    MainActivity.startGoToGame(getContext(), 0, "fredboard", true);
                    Prefs.getInstance().putBoolean("key_is_never_play_game", false);
                    neverPlayedGame = false;
                } else {
                    MainActivity.startGoToGame(getContext(), 0, "fredboard", false);
                    Analytics.sendEvent("fretboard", "toSongList", "none");
                }
                break;
            case R.id.to_setting_iv: {
                // When homeScreenMode is 0, the activity is finished. Otherwise NewMainActivity is
                // started.
                if (App.homeScreenMode == 0) {
                    getActivity().finish();
                } else {
                    NewMainActivity.start(getContext(), "fredboard");
                }

                Analytics.sendEvent("fretboard", "toNavigation", "none");
            }
            break;
            case R.id.guitar_type: {
                GeneralActivity.start(getContext(), 21);
                Analytics.sendEvent("fretboard", "toGuitarLib", "none");
            }
            break;
            case R.id.leftRightMode:
                // Toggles the global left mode, and the label shows the new value.
                LeftModeManager.getInstance().setLeftMode(!LeftModeManager.getInstance().isLeftMode());
                leftRightModeText.setText(LeftModeManager.getInstance().isLeftMode() ? "Left" : "Right");
                break;
            default:
                break;
        }
    }

    /**
     * Fires the willingness event on every tenth interaction. For example, calls 10 and 20 send
     * it, and call 11 only moves the count to 1.
     */
    private void countPlay() {
        clickCount += 1;
        if (clickCount == 10) {
            clickCount = 0;
            Analytics.sendEvent("act_user_willing_fretboard");
        }
    }

    @Subscribe
    public void onPurchaseUpdated(Message msg) {
        if (msg.what == 3) {
            if (getActivity() != null && isAdded() && rhythmicContainer != null) {
                rhythmicContainer.refreshAdapters();
                rhythmicContainer.setRPContainerIsOpen(true);
                rhythmicContainer.hideUnlockAll();
            }
        }
    }
}
