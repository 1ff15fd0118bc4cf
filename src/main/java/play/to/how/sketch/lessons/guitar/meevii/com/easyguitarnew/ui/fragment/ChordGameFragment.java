/*
 * Runs the chord rhythm game screen: a libGDX view hosted in this fragment draws and scores each
 * round, while MusicGameEngine fetches or reads the song cache and reports back through listener
 * callbacks. Control runs from onViewCreated through startLoading to either the engine's cache
 * work or startGame, then loadGame, the ready-go countdown, startGameWithConfig and onGameReady,
 * which starts the round. The GameController then reports score and results back through
 * ChordGameCallback. When guideShown is false, a guide round built from a bundled config runs
 * first, and onGameResult switches to the real song. The flags gameActive, fragmentPaused and
 * pendingPause are shared by lifecycle methods, dialogs and callbacks, and decide whether a pause
 * dialog appears now or on the next resume.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.Gdx;
import com.logging.core.Logger;
import com.meevii.library.util.DisplayUtil;
import com.meevii.library.util.EnvUtil;
import com.meevii.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.ChordGameBackPressedEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.CloseSongTabEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GameChangeChordsEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.MusicGameGuidePauseEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.SelectMusicActionEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.game.MusicGameEngine;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.GameCompleteFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.PauseDialogFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordGameCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.GameCompleteListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.GamePauseCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord.GameController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord.GameViewController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GdxConfigHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.InstallUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ReadyGoView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.volume.ModifyVolumeView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Acts as the libGDX host, the engine listener for cache results, the fret listener for touched
 * strings and the game callback the controller reports scores and results to.
 */
public class ChordGameFragment extends AndroidFragmentApplication implements MusicGameEngine.MusicGameEngineListener, FretListener, ChordGameCallback {

    /**
     * These static entry-path flags are shared by every instance. onCountdownTick reports the
     * first one set, checking song list, then next, then retry, and the result-dialog and
     * pause-dialog listeners switch them.
     */
    public static boolean showFromSongList = true;
    public static boolean showFromRetry = false;
    public static boolean showFromNext = false;
    private static final String TAG = "b";
    private GameViewController gameView;
    private ModifyVolumeView volumeView;
    private TextView guideText;
    private Button closeButton;
    private FrameLayout adsContainer;
    private View adLeft;
    private View adRight;
    private MusicGameEngine gameEngine;
    private MusicModel musicModel;
    private ReadyGoView readyGoView;
    private TextView scoreText;
    /**
     * False means the bundled guide round runs before the real song. It is read from prefs and set
     * true by onGameResult once the guide round ends.
     */
    private boolean guideShown;
    /**
     * True from onPause until onResume. While set, onGameReady defers the round instead of
     * starting it.
     */
    private boolean fragmentPaused;
    private String songTitle;
    private boolean firstSuccess;
    private MultiStatusLayout statusLayout;
    /**
     * Holds the last chord name passed to playChord, so a repeated name does not rebuild the
     * selected chord.
     */
    private String lastChordName = "";
    /**
     * Holds the volume after the low-range boost in onVolumeChanged, saved per song title in
     * onDestroy.
     */
    private int volume;
    /**
     * Holds the volume at load time, so onDestroy only logs a volume the user actually changed.
     */
    private int initialVolume;
    /**
     * True while a round is playing. pauseGame clears it, and onGameResult clears it before the
     * result dialog.
     */
    private boolean gameActive;
    /**
     * Set when a pause happened while the fragment could not show a dialog; showPauseDialog clears
     * it.
     */
    private boolean pendingPause;
    private long startTime;
    private int playCount = 0;
    /**
     * Counts failed cache loads. Trace: the first error gives 1 and another startCache; the second
     * gives 2, so startLoading calls loadCache(1); the third gives 3 and shows the error status.
     * loadGame resets it to 0.
     */
    private int loadRetries = 0;
    /**
     * Keeps the load-fail analytics event to once per fragment, and only when the network is
     * connected.
     */
    private boolean loadFailReported;

    /**
     * The model is stored under "GAME_MUSIC", the key onCreate reads back.
     */
    public static ChordGameFragment newInstance(MusicModel musicModel) {
        Bundle args = new Bundle();
        ChordGameFragment fragment = new ChordGameFragment();
        args.putSerializable("GAME_MUSIC", musicModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. The subscriber methods below receive song,
        // chord, back-key and guide-pause events.
        EventBus.getDefault().register(this);
        //load chord data
        ChordRepository chordRepository = new ChordRepository();
        // Default chords are loaded only when the repository has none saved, so saved chords are
        // not overwritten.
        if (!chordRepository.hasSavedChords()) {
            chordRepository.loadDefaultChords(getContext());
        }
        if (getArguments() != null) {
            musicModel = (MusicModel) getArguments().getSerializable("GAME_MUSIC");
            // Without a song model there is nothing to play, so the hosting activity is closed.
            if (musicModel == null && getActivity() != null) {
                getActivity().finish();
                return;
            }
            songTitle = musicModel.getTitle();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (musicModel == null && getActivity() != null) {
            getActivity().finish();
            return;
        }

        // Order matters: bindViews reads guideShown, layoutAds needs adsContainer from bindViews,
        // and startLoading needs the engine from initEngine.
        loadPreferences();
        bindViews(view);
        layoutAds();
        checkPurchaseState();
        initEngine();
        startLoading();
        startTime = System.currentTimeMillis();
    }

    private void loadPreferences() {
        // Defaults to true when the key is missing.
        guideShown = Prefs.getInstance().getBoolean("is_show_music_game_guide", true);
        // Volume is stored per song, keyed by title, in the "volume" prefs, with 50 as the
        // default.
        volume = Prefs.getInstance("volume").getInt(musicModel.getTitle(), 50);
        initialVolume = volume;
    }

    public void bindViews(View view) {
        // The controller gets this fragment as its callback, and guideShown decides how it sets up
        // the first round.
        gameView = new GameViewController(ChordGameFragment.this, guideShown);
        View gameSurface = createGameView(gameView);
        FrameLayout gameContainer = (FrameLayout) ViewUtils.findView(view, R.id.gameContainer);
        gameContainer.addView(gameSurface);
        // Makes libGDX input catch the back key instead of passing it to the system.
        Gdx.input.setCatchBackKey(true);

        adLeft = ViewUtils.findView(view, R.id.bgAdLeft);
        adRight = ViewUtils.findView(view, R.id.bgAdRight);

        // Left mode uses the mirrored volume and close views and hides the normal ones. It also
        // swaps which side's ad backdrop is visible.
        if (LeftModeManager.getInstance().isLeftMode()) {
            volumeView = (ModifyVolumeView) ViewUtils.findView(view, R.id.modifyVolumeViewForLeft);
            closeButton = (Button) ViewUtils.findView(view, R.id.gameCloseForLeft);
            ViewUtils.findView(view, R.id.modifyVolumeView).setVisibility(View.GONE);
            ViewUtils.findView(view, R.id.gameClose).setVisibility(View.GONE);

            adLeft.setVisibility(View.GONE);
            adRight.setVisibility(View.VISIBLE);
        } else {
            volumeView = (ModifyVolumeView) ViewUtils.findView(view, R.id.modifyVolumeView);
            closeButton = (Button) ViewUtils.findView(view, R.id.gameClose);
            ViewUtils.findView(view, R.id.modifyVolumeViewForLeft).setVisibility(View.GONE);
            ViewUtils.findView(view, R.id.gameCloseForLeft).setVisibility(View.GONE);

            adLeft.setVisibility(View.VISIBLE);
            adRight.setVisibility(View.GONE);
        }

        adsContainer = (FrameLayout) ViewUtils.findView(view, R.id.adsContainer);
        statusLayout = (MultiStatusLayout) ViewUtils.findView(view, R.id.multiLayout);
        readyGoView = (ReadyGoView) ViewUtils.findView(view, R.id.readyGoView);
        guideText = (TextView) ViewUtils.findView(view, R.id.guideText);
        scoreText = (TextView) ViewUtils.findView(view, R.id.scoreTv);

        // The controls stay hidden until startGameWithConfig shows them for a real round.
        volumeView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);

        // The close button stays disabled until scheduleCloseEnable turns it on after a round
        // starts or resumes.
        closeButton.setEnabled(false);
        closeButton.setOnClickListener(this::onPauseClick);

        volumeView.setOnVolumeChangeListener(this::onVolumeChanged);
    }

    private void onPauseClick(View v) {
        // Disabled at once so repeated taps cannot open more dialogs. The resume countdown
        // re-enables it.
        closeButton.setEnabled(false);
        pauseGame(true);
        Analytics.logEvent("scr_cdgame", "pause_btn_clk", musicModel.getTitle());
    }

    private void onVolumeChanged(ModifyVolumeView modifyVolumeView, int volume) {
        // boost the lower half of the slider range
        if (volume <= 50) {
            // Example: slider 40 gives round(52.0) = 52, and slider 50 gives 65, while 51 stays
            // 51. The boosted value is both applied and stored.
            volume = Math.round(volume * 1.3f);
        }
        setVolume(volume * 0.01f);
        this.volume = volume;
    }

    public void setVolume(float volume) {
        // Does nothing while the controller does not exist yet. Values arrive as a fraction, for
        // example 65 becomes 0.65.
        GameController controller = gameView.getController();
        if (controller != null) {
            controller.setVolume(volume);
        }
    }

    private void pauseGame(boolean showDialog) {
        // Clearing gameActive makes isGameRunning return false and lets onResume show a deferred
        // dialog.
        gameActive = false;
        if (showDialog) {
            showPauseDialog();
        }
        gameView.setPaused(false);
    }

    public void layoutAds() {
        // Sizes the banner container to 320 by 50 dp, then turns it -90 degrees and shifts it 135
        // dp over 100 ms so it stands upright along the side edge. In left mode it is anchored to
        // the root's end and shifted the other way.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) adsContainer.getLayoutParams();
        int dp320 = DisplayUtil.dpToPx(getContext(), 320);
        int dp50 = DisplayUtil.dpToPx(getContext(), 50);
        lp.width = dp320;
        lp.height = dp50;
        adsContainer.setLayoutParams(lp);
        int left = -DisplayUtil.dpToPx(getContext(), 135);
        if (LeftModeManager.getInstance().isLeftMode()) {
            lp.startToStart = -1;
            lp.endToEnd = R.id.chord_game_root;
            left = -left;
        }
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(adsContainer, View.ROTATION, 0f, -90f);
        ObjectAnimator shiftAnimator = ObjectAnimator.ofFloat(adsContainer, View.TRANSLATION_X, 0f, left);
        rotateAnimator.setDuration(100);
        shiftAnimator.setDuration(100);
        rotateAnimator.start();
        shiftAnimator.start();
    }

    private void checkPurchaseState() {
        PurchaseManager.getInstance().hasActivePurchase();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View createGameView(com.badlogic.gdx.ApplicationListener game) {
        com.badlogic.gdx.backends.android.AndroidApplicationConfiguration cfg = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
        GdxConfigHelper.configure(cfg);
        cfg.a = 8;
        cfg.b = 8;
        cfg.g = 8;
        cfg.r = 8;
        View view = initializeForView(game, cfg);
        // A SurfaceView result gets a translucent pixel format so the layout beneath shows
        // through, and is layered as a media overlay.
        if (view instanceof SurfaceView) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) graphics.getView();
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glSurfaceView.setZOrderMediaOverlay(true);
        }

        return view;
    }

    private void initEngine() {
        // The engine reports cache results back through the listener callbacks here, such as
        // onGameLoaded and onLoadError. setMusic must come before startLoading checks the cache.
        gameEngine = new MusicGameEngine(getContext());
        gameEngine.setListener(this);
        gameEngine.setMusic(musicModel);
    }

    @Override
    public void onStringTouched(int string) {
        // Plays the touched string on the shared ChordPlayer, using the chord last set by
        // playChord.
        ChordPlayer.INSTANCE.playString(string);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the pause check so any round that becomes ready while backgrounded is
        // deferred by onGameReady.
        fragmentPaused = true;
        ChordPlayer.INSTANCE.pause();
        // Pauses without a dialog and records pendingPause, so the dialog appears later in onResume().
        // Guide rounds (guideShown false) are never paused here.
        if (gameActive && closeButton != null && guideShown) {
            pauseGame(false);
            pendingPause = true;
        }
    }

    @Override
    public void onResume() {
        // Skips all resume work, including super.onResume, while the libGDX input field is still
        // null.
        if (input == null) {
            return;
        }
        super.onResume();
        fragmentPaused = false;
        // Shows the pause dialog deferred by onPause() or onGameReady. showPauseDialog clears
        // pendingPause, so it is shown only once.
        if (!gameActive) {
            if (pendingPause) {
                showPauseDialog();
            }
        }
        // Hides the guide text on every resume, in case the guide animation was left showing.
        if (guideText != null) {
            guideText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the boosted volume for this song, so it is read back by loadPreferences next time.
        if (musicModel != null && !StringUtils.isEmpty(musicModel.getTitle())) {
            Prefs.getInstance("volume").putInt(musicModel.getTitle(), volume);
        }
        EventBus.getDefault().unregister(this);
        //调节音量的analytics
        if (volume != 65 && initialVolume != volume && musicModel != null) {
            Analytics.logEvent("chordGameVolume", "" + musicModel.getTitle(), volume + "%");
        }
        //用户未完成的统计
        if (gameView != null && gameView.getController() != null) {
            // When this was the first successful song, records how far it got on leaving and
            // clears the first-success pref.
            if (firstSuccess) {
                reportProgress(gameView.getController().getProgress());
                Prefs.getInstance().putBoolean("KEY_FIRST_SUCCESS_PLAY_SONG", false);
            }
        }
    }

    private void reportProgress(float progress) {
        if(musicModel == null || StringUtils.isEmpty(musicModel.getTitle())) {
            return;
        }
        // progress is bucketed into tenths. Examples: 0.37 gives 3 and "30_40%", 0.05 gives 0 and
        // "0-10%", and 1.0 gives 10 and "100%".
        int percent = (int) Math.floor(progress * 10);
        if (percent == 0) {
            Analytics.logEvent("act_cdgame_first_cancel", "0-10%", musicModel.getTitle());
        } else if (percent == 10) {
            Analytics.logEvent("act_cdgame_first_cancel", "100%", musicModel.getTitle());
        } else {
            Analytics.logEvent("act_cdgame_first_cancel", percent * 10 + "_" + (percent * 10 + 10) + "%", musicModel.getTitle());
        }
    }

    @Subscribe
    public void onMusicSelectListener(SelectMusicActionEvent event) {
        if (event == null) {
            return;
        }
        musicModel = event.getMusicModel();
        gameEngine.setMusic(musicModel);
        startLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBack(ChordGameBackPressedEvent event) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Analytics.logEvent("scr_cdgame", "back_key_clk", musicModel.getTitle());
        if (isGameRunning()) {
            MainThreadHandler.postDelayed(() -> {
                if (getActivity() != null && isGameRunning()) {
                    pauseGame(true);
                }
            }, 100);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Requires guideShown, so during a guide round back closes the screen instead of pausing.
     */
    private boolean isGameRunning() {
        return gameView != null
                && gameView.getController() != null
                && gameView.getController().isPlaying()
                && guideShown && gameActive;
    }

    private void startLoading() {

        // Shows status 1 before any cache work.
        statusLayout.setStatus(1);
        // A missing or outdated cache is fetched with startCache for the first two attempts, and
        // loadCache(1) takes over from the third attempt. A ready cache starts the game right
        // away.
        if (!gameEngine.isCacheReady()) {
            Logger.log("start cache...");
            if (loadRetries < 2) {
                gameEngine.startCache();
                Analytics.logEvent("chordGame", "laoding", songTitle);
            } else {
                gameEngine.loadCache(1);
            }
        } else if (gameEngine.needsUpdate()) {
            Logger.log("test", "update cache...");
            if (loadRetries < 2) {
                gameEngine.startCache();
                Analytics.logEvent("chordGame", "laoding", songTitle);
            } else {
                gameEngine.loadCache(1);
            }
        } else {
            Logger.log("test", "read cache...");
            startGame();
        }
    }

    private void showResultDialog(int score, int totalScore, ArrayList<GameMusicConfig.GameChord> gameChords, long currentPlayTime) {
        // The dialog is built before the activity check. With no activity it is simply dropped.
        GameCompleteFragment fragment = GameCompleteFragment.newInstance(score, totalScore, gameChords, musicModel);

        if (getActivity() == null) {
            return;
        }

        fragment.showDialog(getActivity().getFragmentManager(), "GameCompleteFragment", firstSuccess);

        Analytics.logEvent("scr_cdgame_rank", "show_from", "cdgame");
        Analytics.logEvent("scr_cdgame_rank", "rank_name", musicModel.getTitle());

        if (gameView != null && gameView.getController() != null) {
            if(firstSuccess) {
                long total = gameView.getController().getTotalDuration();
                // Logs the share of the song played. Example: 45000 of a 180000 total gives
                // Math.floor(25.0), printed as "25.0%". A total of 0 does not throw, because the
                // division is done in double.
                Analytics.logEvent("act_cdgame_first_result_wontclk", "wontclk_position", Math.floor(currentPlayTime * 1.0 / total * 100) + "%");
            }
        }

        fragment.setListener(new GameCompleteListener() {
            // Retry replays with the ready-go countdown and a zeroed score. List and close leave
            // the screen, and next posts a message with what 14.
            @Override
            public void onRetry() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                showFromRetry = true;
                showFromSongList = false;
                showFromNext = false;

                startGame();
                scoreText.setText(getString(R.string.score, 0));
                if (totalScore >= 0) {
                    Analytics.logEvent("scr_cdgame_rank", "retry_btn_clk", songTitle);
                }
                if (gameView != null) {
                    gameView.setPlaying(false);
                }
            }

            @Override
            public void onList() {
                Analytics.logEvent("scr_cdgame_rank", "list_btn_clk", songTitle);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onClose() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onNext() {
                Analytics.logEvent("scr_cdgame_rank", "next_btn_clk", songTitle);

                showFromRetry = false;
                showFromSongList = false;
                showFromNext = true;
                Message msg = new Message();
                msg.what = 14;
                EventBus.getDefault().post(msg);
            }
        });
    }

    private void showPauseDialog() {
        // Cleared first, so a deferred pause is shown at most once even if the activity is gone.
        pendingPause = false;
        PauseDialogFragment pauseDialogFragment = PauseDialogFragment.newInstance(songTitle);
        if (getActivity() == null) {
            return;
        }
        // Close stays disabled while the dialog is up. The resume path re-enables it.
        closeButton.setEnabled(false);
        pauseDialogFragment.show(getActivity().getFragmentManager(), "GamePauseFragment");

        Analytics.logEvent("scr_cdgame_pause", "show_from", "cdgame");
        Analytics.logEvent("scr_cdgame_pause", "pause_game", musicModel.getTitle());
        pauseDialogFragment.setListener(new GamePauseCallback() {
            @Override
            public void onResume() {
                // Resuming runs the ready-go countdown, and onResumeCountdown acts when it reports
                // 3.
                readyGoView.setOnCountdownListener(this::onResumeCountdown);
                readyGoView.startCountdown();
                Analytics.logEvent("scr_cdgame_pause", "resume_btn_clk", musicModel.getTitle());
            }

            private void onResumeCountdown(ReadyGoView v, long value) {
                // Acts only on the tick where value is 3, and only while still attached.
                if (value != 3 || getActivity() == null || !isAdded()) {
                    return;
                }
                if (gameView != null && gameView.getController() != null) {
                    // A controller that is no longer playing gets a fresh round without a second
                    // countdown. A playing one resumes in place, and close is enabled at once.
                    if (!gameView.getController().isPlaying()) {
                        gameView.getController().resetRound();
                        loadGame(false);
                    } else {
                        gameActive = true;
                        gameView.resumeRound(false);
                        scheduleCloseEnable(false);
                        // With a null controller this only defers again if the fragment was paused
                        // during the countdown.
                        onGameReady(null);
                    }
                }
            }

            @Override
            public void onHome() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                Analytics.logEvent("scr_cdgame_pause", "home_btn_clk", musicModel.getTitle());
                // Also asks the song tab to close, after finishing the activity.
                EventBus.getDefault().post(new CloseSongTabEvent());
            }

            @Override
            public void onRetry() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (gameView != null) {
                    gameView.resetRound();
                    gameView.setPlaying(false);
                }
                // The controls are hidden until startGameWithConfig shows them again for the new
                // round.
                closeButton.setVisibility(View.GONE);
                volumeView.setVisibility(View.INVISIBLE);
                showFromRetry = true;
                showFromSongList = false;
                showFromNext = false;

                startGame();
                scoreText.setText(getString(R.string.score, 0));

                Analytics.logEvent("scr_cdgame_pause", "retry_btn_clk", musicModel.getTitle());
            }

            @Override
            public void onList() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                Analytics.logEvent("scr_cdgame_pause", "list_btn_clk", musicModel.getTitle());
                getActivity().finish();
            }

            @Override
            public void onClose() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onNext() {

            }
        });
    }

    /**
     * When a round starts, close is enabled 2480 ms later. On resume it is enabled immediately.
     */
    private void scheduleCloseEnable(boolean delay) {
        if (delay) {
            MainThreadHandler.postDelayed(() -> {
                enableCloseNow();
            }, 2480);
        } else {
            if (closeButton != null) {
                closeButton.setEnabled(true);
            }
        }
    }

    private void enableCloseNow() {
        // The posted task may run after the fragment has detached, so it checks before touching
        // the view.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (closeButton != null) {
            closeButton.setEnabled(true);
        }
    }

    public void maybeShowAd(int score) {
        // Purchasers neither see ads nor advance the count.
        if (PurchaseManager.getInstance().hasActivePurchase()) {
            return;
        }
        App.chordGamesSinceAd++;
        // App.chordGamesSinceAd is never lowered in this class. From the second call on, every call
        // posts, and a score under 500 posts at once. Example: a first score of 700 gives count 1
        // and no post; the second call gives count 2 and posts.
        if (score < 500 || App.chordGamesSinceAd >= 2) {
            Message msg = new Message();
            msg.what = 9;
            msg.obj = "chordGame";
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void startGame() {
        loadGame(true);
    }

    @Override
    public void onGameLoaded() {
        // Called by the engine once loading finishes.
        logFirstLoading();
    }

    private void logFirstLoading() {
        // Logs only on a new or unknown install version, and only once, since the pref is then set
        // to false. It is called from onGameLoaded, loadGame and onLoadError.
        if(!InstallUtils.isNewOrUnknownVersion()) {
            return;
        }
        boolean firstLoading = Prefs.getInstance().getBoolean("KEY_FIRST_LOADING_SONG", true);
        if (firstLoading) {
            Analytics.logEvent("act_cdgame_first_loading", "other", musicModel.getTitle());
            Prefs.getInstance().putBoolean("KEY_FIRST_LOADING_SONG", false);
        }
    }

    /**
     * showReadyGo is true from startGame and false from the pause dialog's resume path, which
     * already ran its own countdown.
     */
    private void loadGame(boolean showReadyGo) {

        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Posts a message with what 15 only the first time, since the pref is turned off at once.
        if (Prefs.getInstance().getBoolean("KEY_BREATH_OPEN", true)) {
            Prefs.getInstance().putBoolean("KEY_BREATH_OPEN", false);
            Message msg = new Message();
            msg.what = 15;
            EventBus.getDefault().post(msg);
        }
        guideText.setVisibility(View.GONE);
        // Status 5 is set before reading the config. An empty config leaves it there and starts
        // nothing.
        statusLayout.setStatus(5);

        // Reaching this point counts as a successful load, so later errors get the full retry
        // budget again.
        loadRetries = 0;

        String audioFile = null;
        String songConfigJson;
        // guideShown false means the bundled guide config with no audio file. Otherwise the
        // song.json and music.mp3 from the engine cache are used.
        if (!guideShown) {
            songConfigJson = GsonUtils.readAsset(getActivity(), "game/music_game_guide.json");
        } else {
            logFirstLoading();
            audioFile = gameEngine.getCachedFile("music.mp3");
            songConfigJson = GsonUtils.readFile(gameEngine.getCachedFile("song.json"));
        }

        if (!TextUtils.isEmpty(songConfigJson)) {
            if(getActivity() == null) {
                return;
            }
            if (showReadyGo) {
                // Copies are needed because audioFile is reassigned above, and a lambda may only
                // capture effectively final locals.
                String finalAudioFile = audioFile;
                String finalSongConfigJson = songConfigJson;
                readyGoView.setOnCountdownListener((v, value) -> onCountdownTick(finalSongConfigJson, finalAudioFile, v, value));
                readyGoView.startCountdown();
            } else {
                startGameWithConfig(songConfigJson, audioFile);
            }
        }
    }

    private void onCountdownTick(String finalSongConfigJson, String finalAudioFile, ReadyGoView v, long value) {
        // Only the tick where value is 3 starts the game, and only while the view exists and the
        // fragment is attached.
        if (value != 3 || gameView == null || getActivity() == null || !isAdded()) {
            return;
        }
        startGameWithConfig(finalSongConfigJson, finalAudioFile);
        Analytics.logEvent("scr_cdgame", "cdgame_name", musicModel.getTitle());

        if (showFromSongList) {
            Analytics.logEvent("scr_cdgame", "show_from", "songlist");
        } else if (showFromNext) {
            Analytics.logEvent("scr_cdgame", "show_from", "next");
        } else if (showFromRetry) {
            Analytics.logEvent("scr_cdgame", "show_from", "retry");
        }

        if(!InstallUtils.isNewOrUnknownVersion()) {
            return;
        }
        // Trace: on a fresh install, the first real round reads true, so firstSuccess is set and
        // "loadsucceed" is logged. A later round finds firstSuccess true, writes false first and
        // then reads false. Guide rounds return before the read and keep the previous value.
        if (firstSuccess) {
            Prefs.getInstance().putBoolean("KEY_FIRST_SUCCESS_PLAY_SONG", false);
        }
        if (!guideShown) {
            return;
        }

        firstSuccess = Prefs.getInstance().getBoolean("KEY_FIRST_SUCCESS_PLAY_SONG", true);
        if (firstSuccess) {
            Analytics.logEvent("act_cdgame_first_show", "loadsucceed", musicModel.getTitle());
        }
    }

    /**
     * A JSON parse failure leaves configData null, so nothing is set up and the error status with
     * its retry button is shown.
     */
    private void startGameWithConfig(String finalSongConfigJson, String finalAudioFile) {
        GameMusicConfig configData = null;
        try {
            configData = GsonUtils.getGson().fromJson(finalSongConfigJson, GameMusicConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The controller may be null until the libGDX view has created it, in which case nothing
        // is set up.
        GameController controller = gameView.getController();
        if (controller != null && configData != null) {
            controller.setupGame(configData, musicModel.getTitle(), finalAudioFile, guideShown);
            controller.setGameCallback(this);
            scoreText.setText(getString(R.string.score, 0));
            scoreText.setVisibility(View.VISIBLE);
            // Close and volume controls are shown only for real rounds, not the guide.
            closeButton.setVisibility(guideShown ? View.VISIBLE : View.GONE);
            volumeView.setVisibility(guideShown ? View.VISIBLE : View.INVISIBLE);
            onGameReady(controller);
            if (volumeView != null) {
                // Restores the saved volume on the slider after the round is ready.
                volumeView.setVolume(volume);
                volumeView.refresh();
            }
        } else if (configData == null) {
            statusLayout.setStatus(4, this::onRetryClick);
        }
    }

    /**
     * When the fragmentPaused flag is set, the round is not started. The pause is deferred through
     * pendingPause, and onResume() shows the dialog once the flag is cleared. A null controller, as
     * passed from the resume countdown, can only take this deferral path and never calls
     * startRound.
     */
    private void onGameReady(GameController controller) {
        if (fragmentPaused) {
            pauseGame(false);
            pendingPause = true;
        } else if (controller != null) {
            controller.startRound();
            // Close is enabled 2480 ms after the round starts, and gameActive marks the round as
            // running for the pause and back logic.
            scheduleCloseEnable(true);
            gameActive = true;
        }
    }

    @Override
    public void onLoadError(Throwable e) {
        // Ignored once detached, since it would otherwise restart loading or touch views.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        logFirstLoading();
        Logger.log(e.toString());
        loadRetries++;
        // Errors one and two reload through startLoading. The third shows status 4 with a retry
        // button.
        if (loadRetries < 3) {
            startLoading();
        } else {
            statusLayout.setStatus(4, this::onRetryClick);
            if (!loadFailReported && getContext() != null) {
                boolean connected = NetworkUtil.isConnected(getContext());
                // Failures while offline are not reported. The event carries the song title and
                // the error text.
                if (connected) {
                    loadFailReported = true;
                    Analytics.logEvent("chordGame", "load_fail".concat(EnvUtil.getSuffix()), songTitle + "_" + e.toString());
                }
            }
        }
    }

    private void onRetryClick(View v) {
        // Resetting the count gives a manual retry two more startCache attempts before the
        // loadCache(1) path.
        loadRetries = 0;
        startLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the engine once. The isReleased check prevents a second release.
        if (gameEngine != null && !gameEngine.isReleased()) {
            gameEngine.release();
        }
    }

    @Override
    public void onGameResult(int score, int totalScore, ArrayList<GameMusicConfig.GameChord> gameChords, long currentPlayTime) {
        // A finished guide round (totalScore 0 while guideShown is false) switches to the real song
        // and persists that the guide was seen. A totalScore of 0 during a real round does
        // nothing.
        if (!guideShown && totalScore == 0) {
            showGuideAnimation();
            guideShown = true;
            if (gameView != null) {
                gameView.setPlaying(false);
            }
            Prefs.getInstance().putBoolean("is_show_music_game_guide", true);
        } else if (totalScore != 0) {
            // Close is disabled right away so a pause cannot open over the result dialog.
            // gameActive stays true until the 500 ms delay ends.
            if (closeButton != null) {
                closeButton.setEnabled(false);
            }
            MainThreadHandler.postDelayed(() -> {
                gameActive = false;
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                showResultDialog(score, totalScore, gameChords, currentPlayTime);
                // The ad check runs after the dialog, using this round's score.
                maybeShowAd(score);
            }, 500);
        }
    }

    /**
     * The guide text fades in over 600 ms while moving 100 px left. After another 1000 ms the real
     * song starts, unless the fragmentPaused flag is set.
     */
    private void showGuideAnimation() {
        guideText.setAlpha(0f);
        guideText.setVisibility(View.VISIBLE);
        // Starts fully transparent and visible, so the fade below is what the user sees.
        guideText.requestLayout();

        ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(guideText, View.TRANSLATION_X, 0, -100);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(guideText, View.ALPHA, 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.play(translationAnimation).with(alphaAnimation);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                MainThreadHandler.postDelayed(() -> {
                    // gameActive is cleared before the real song starts. If the fragment is paused
                    // at that moment, no round is started.
                    gameActive = false;
                    if (getActivity() == null || !isAdded() || fragmentPaused) {
                        return;
                    }
                    startGame();
                }, 1000);
            }
        });
        animatorSet.start();
    }

    @Subscribe
    public void onGamePauseEvent(MusicGameGuidePauseEvent event) {
        if (event == null) {
            return;
        }
        if (gameView != null) {
            if (event.isPause) {
                gameView.setPaused(true);
            } else {
                gameView.resumeRound(true);
            }
        }
    }

    @Override
    public void onProgressUpdated(int progress) {
    }

    @Override
    public void onScoreChanged(int score) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateScoreText(score));
        }
    }

    private void updateScoreText(int score) {
        scoreText.setText(getString(R.string.score, score));
    }

    public void playChord(String chordName, int[] chordFrets) {
        // Names are compared ignoring case, so "Am" followed by "am" keeps the current chord. The
        // name is stored either way.
        if (!lastChordName.equalsIgnoreCase(chordName)) {
            ChordPlayer.INSTANCE.setSelectedChord(new Chord(chordFrets));
            Logger.log(Arrays.toString(chordFrets));
        }
        lastChordName = chordName;
    }

    @Subscribe
    public void onChordChanged(GameChangeChordsEvent event) {
        if (event == null) {
            return;
        }
        playChord(event.chordName, event.chords);
    }

}
