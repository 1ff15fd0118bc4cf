/*
 * Runs one rhythm-game round for a Skill passed in the launching intent. SkillCacheManager fetches
 * or reads the song's music and chart files, and its completion callback builds a MusicPlayer and
 * Chart; after a 600 ms delay a ReadyGoView countdown acts on its third tick. Stage events reach
 * GameEventListener, which updates score, combo and life views and opens pause, revive or rank
 * dialogs; the button handling for those and the lost dialog lands in onClick. Flags such as
 * resumeRequested, revived, reviveActive, rewardVideoStarted and guideMode are shared across these
 * callbacks and decide what the next countdown tick does, while EventBus messages carry guide tips
 * and reward-video results in and ad or refresh requests out.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badlogic.gdx.Gdx;
import com.logging.core.Logger;
import com.meevii.library.util.ConnectionUtil;
import com.meevii.library.util.DisplayUtil;
import com.meevii.library.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.RewardedAdGroup;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseGameActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Chart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.cache.SkillCacheManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.callback.SkillGameCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay.ChartLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay.MusicPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor.HitGrade;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog.LostDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog.PauseDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog.RankDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog.ReviveDialog;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.BaseDialogFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ToastUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.DoubleHitLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.LifeLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ReadyGoView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The activity is its own cache listener and the single click listener for every dialog it shows,
 * so onClick must tell dialogs apart by button id and by fragment class.
 */
public class SkillGameActivity extends BaseGameActivity implements SkillCacheManager.CacheListener, BaseDialogFragment.ClickListener {

    @BindView(2050370947)
    FrameLayout mAdsContainer;
    @BindView(2050370826)
    FrameLayout mContainer;
    @BindView(2050370862)
    DoubleHitLayout mDoubleHit;
    @BindView(2050370868)
    TextView mGuideText;
    @BindView(2050370893)
    LifeLayout mLifeLayout;
    @BindView(2050370904)
    Button mPause;
    @BindView(2050370985)
    ReadyGoView mReadyGoView;
    @BindView(2050370930)
    TextView mScore;
    @BindView(2050370933)
    MultiStatusLayout mStatusLayout;
    /**
     * Holds "songlist", "next" or "retry"; only the first two produce a show event in
     * startAfterDelay.
     */
    private String showFrom;
    /**
     * Allows one forced refresh after a cache error; only a successful onCacheCompleted sets it
     * back to 0.
     */
    private int cacheErrorCount;
    private SkillCacheManager cacheLoader;
    /**
     * Count of consecutive PERFECT hits; any other grade, a life change, a retry or a fresh start
     * clears it.
     */
    private int combo;
    private MusicPlayer guideMusicPlayer;
    private Chart chart;
    private Chart guideChart;
    private com.badlogic.gdx.audio.Music loseSound;

    private SkillGameScreen gameScreen;

    private boolean guideMode;

    /**
     * Set when how-to-play is picked from a dialog; it changes how the guide-complete tip and
     * pause requests are handled.
     */
    private boolean howToPlayShown;

    /**
     * Original position of the life bar, read after the first layout, so finishGuide can animate
     * it back after the guide moved it under the guide text.
     */
    private float lifeX, lifeY;

    /**
     * Set when the stage reports the song finished; it stops onPause from pausing and onDestroy
     * from saving accuracy.
     */
    private boolean finished;

    private MusicPlayer musicPlayer;
    /**
     * Set once a reward video is requested, so the revive timeout leaves the outcome to message
     * 220.
     */
    private boolean rewardVideoStarted;

    /**
     * Tells the next countdown's third tick to continue the paused round instead of restarting the
     * song.
     */
    private boolean resumeRequested;

    private ReviveDialog reviveDialog;

    private PauseDialog pauseDialog;

    private Skill skill;
    private int loadFailCount;

    /**
     * While true, closing the revive dialog counts as a loss; a timeout or a started video clears
     * it first, so that dismissal does not report a second loss.
     */
    private boolean reviveActive = true;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by a successful revive so the resumed round gets full life and a cleared miss count.
     */
    private boolean revived;
    /**
     * Holds the result carried by message 201 until message 220 completes the revive.
     */
    private boolean revivePending;
    /**
     * Follows onResume and onPause; a countdown that reaches tick 3 while this is false pauses the
     * stage instead of starting it.
     */
    private boolean resumed = false;

    /**
     * Guards against overlapping cache requests; only onCacheCompleted and onCacheError clear it.
     */
    private boolean loading = false;

    private static final String logTag = "SkillGameActivity";

    /**
     * A null context is ignored; the skill travels as a parcelable extra under "skill", which
     * loadSkillFromIntent reads back.
     */
    public static void start(Context context, Skill skill) {
        if (context != null) {
            Intent starter = new Intent(context, SkillGameActivity.class);
            starter.putExtra("skill", skill);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing skill finishes the activity: the views are still set up, so onDestroy finds
        // them, but nothing is loaded.
        loadSkillFromIntent(getIntent());
        setContentView(R.layout.activity_skill_game);
        showFrom = "songlist";
        // Views must be bound before the setup calls below, since setupGameView, setupGuide and
        // resetGame all touch bound views.
        ButterKnife.bind(this);
        registerEventBus();
        setupGameView();
        setupCache();
        setupGuide();
        loadLoseSound();
        // Setup still runs for a missing skill, but resetGame and loading use the skill, so they
        // stop here.
        if (isFinishing()) return;
        resetGame();
        startLoading();
    }

    /**
     * A reused instance restarts with the new skill, resetting score and life before loading; if
     * an earlier load is still running, the loading guard makes the new load request do nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadSkillFromIntent(intent);
        if (isFinishing()) return;
        resetGame();
        startLoading();
    }

    private void loadSkillFromIntent(Intent intent) {
        // An intent without a skill keeps the current one, which onDestroy still saves.
        Skill next = intent.getParcelableExtra("skill");
        if (next == null) {
            finish();
        } else {
            skill = next;
        }
    }

    /**
     * The stage inside SkillGameScreen is reached later through gameScreen.stage, which several
     * callers check for null before use.
     */
    private void setupGameView() {
        gameScreen = new SkillGameScreen();
        View gameView = createGameView(gameScreen);
        mContainer.addView(gameView);
        mLifeLayout.setMaxLife(3);
        // Posted so the position is read after the layout pass, when getX and getY hold real
        // values.
        mLifeLayout.post(() -> {
            saveLifePosition();
        });
    }

    private void saveLifePosition() {
        lifeX = mLifeLayout.getX();
        lifeY = mLifeLayout.getY();
    }

    private void setupCache() {
        cacheLoader = new SkillCacheManager(this);
        cacheLoader.setListener(this);
    }

    /**
     * Guide mode defaults to on until finishGuide stores false under the same key, so a first run
     * hides pause, score and life; the guide song and chart are loaded either way.
     */
    private void setupGuide() {
        guideMode = Prefs.getInstance().getBoolean("key_guide_skill_game", true);
        guideMusicPlayer = new MusicPlayer(getAssets(), "skill/guide/music.mp3");
        guideChart = ChartLoader.load(Gdx.files.internal("skill/guide/chart.txt"));
        if (guideMode) {
            mPause.setVisibility(View.GONE);
            mScore.setVisibility(View.GONE);
            mLifeLayout.setVisibility(View.INVISIBLE);
        } else {
            showGameUi();
        }
    }

    /**
     * Played only by showLostDialog when playSound is true, and released in onDestroy.
     */
    private void loadLoseSound() {
        loseSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/lose.mp3"));
    }

    /**
     * Must run before startLoading, because the cache checks in prepareResources act on the skill
     * set here.
     */
    private void resetGame() {
        mScore.setText(String.format(getString(R.string.score), 0));
        mLifeLayout.setLife(3);
        cacheLoader.setSkill(skill);
        combo = 0;
    }

    private void startLoading() {
        prepareResources(false);
    }

    /**
     * Picks a fresh download, an update, or the existing files; the first two end asynchronously
     * in onCacheCompleted or onCacheError, while the third calls onCacheCompleted directly on this
     * thread.
     */
    private void prepareResources(boolean forceRefresh) {
        // loading stays true until one of those callbacks clears it, so, for example, a retry tap
        // during a running download does nothing.
        if (loading) return;

        loading = true;

        mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
        final boolean hasCache = cacheLoader.hasCache();
        // Set before startCache so the manager sees the refresh choice for this request.
        cacheLoader.setForceRefresh(forceRefresh);
        if (!hasCache) {
            Logger.debug(logTag, "start cache...");
            cacheLoader.startCache();
            Analytics.sendEvent("rhythmGame", "laoding", skill.getTitle());
        } else if (cacheLoader.needsUpdate()) {
            Logger.debug(logTag, "update cache...");
            cacheLoader.startCache();
            Analytics.sendEvent("rhythmGame", "laoding", skill.getTitle());
        } else {
            Logger.debug(logTag, "read cache...");
            onCacheCompleted();
        }
    }


    /**
     * Turns the view 90 degrees counter-clockwise and slides it 135 dp left over 100 ms; both
     * animators start together and leave the view in that end state.
     */
    public void rotateAdsContainer(final View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{0.0f, -90.0f});
        ObjectAnimator shift = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{0.0f, -DisplayUtil.dpToPx(getContext(), 135)});
        rotation.setDuration(100);
        shift.setDuration(100);
        rotation.start();
        shift.start();
    }

    @Override
    public void onCacheProgress(int percent) {
        Logger.debug(logTag, "Cache onProgress: " + percent);
    }

    /**
     * Builds the round from cached files: the chart is parsed, a new MusicPlayer is made from the
     * music file's descriptor, and a 600 ms main-thread timer hands over to startAfterDelay.
     */
    @Override
    public void onCacheCompleted() {
        loading = false;
        cacheErrorCount = 0;
        Logger.debug(logTag, "Cache onCompleted");

        final String musicPath = cacheLoader.getFilePath(SkillCacheManager.MUSIC);
        final String chartPath = cacheLoader.getFilePath(SkillCacheManager.CHART);

        Logger.debug(logTag, "Cache musicPath: " + musicPath);
        Logger.debug(logTag, "Cache chartPath: " + chartPath);

        // try-with-resources closes the stream when this block ends, after the MusicPlayer has
        // been built from its descriptor.
        try (FileInputStream musicStream = new FileInputStream(musicPath)) {
            chart = ChartLoader.load(Gdx.files.absolute(chartPath));
            // The earlier song's player is released; the next countdown binds the new one.
            if (musicPlayer != null) {
                musicPlayer.dispose();
            }
            musicPlayer = new MusicPlayer(musicStream.getFD());
            // Kept in disposables so onDestroy cancels the timer if the activity goes away first.
            disposables.add(Observable.timer(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                        startAfterDelay(tick);
                    }));
        } catch (Exception e) {
            // Any exception here, from opening the file or parsing the chart, forces a refresh and
            // increments loadFailCount; on the fourth failure the count is already 3, so finish is
            // requested and the refresh is still started in that pass.
            if (loadFailCount >= 3) {
                finish();
            }
            e.printStackTrace();
            prepareResources(true);

            loadFailCount++;
        }
    }

    private void startAfterDelay(Long tick) throws Exception {
        // The timer may fire after the activity began finishing or after views were unbound, so
        // nothing is shown then.
        if (isFinishing() || mStatusLayout == null) {
            return;
        }
        mStatusLayout.setStatus(MultiStatusLayout.STATUS_CONTENT);
        // The listener is attached only if the stage exists; the countdown below starts either
        // way.
        if (gameScreen.stage != null) {
            gameScreen.stage.setCallback(new GameEventListener());
        }

        if (showFrom.equals("songlist")) {
            Analytics.sendEvent("scr_rhygame", "show_from_songlist", skill.getTitle());
        } else if (showFrom.equals("next")) {
            Analytics.sendEvent("scr_rhygame", "show_from_next", skill.getTitle());
        }

        startCountdown();
    }

    /**
     * Start, resume, retry, revive and end of guide all go through here; the actual action happens
     * on tick 3 in onCountdownTick.
     */
    public void startCountdown() {
        mReadyGoView.setOnCountdownListener((view, tick) -> {onCountdownTick(view, tick);});
        mReadyGoView.startCountdown();
    }

    /**
     * Only tick 3 acts. In order: not resumed pauses the stage; guide mode starts the guide song;
     * a pending resume continues the paused round, with full life after a revive; otherwise the
     * loaded song starts from the beginning.
     */
    private void onCountdownTick(ReadyGoView v, long tick) {
        if (gameScreen.stage == null) {
            return;
        }
        if (tick == 3) {
            // If the stage has no music or no paused round there is nothing to resume, so the
            // request is dropped and the tick falls through to a fresh start.
            if (resumeRequested && (gameScreen.stage.getMusic() == null || !gameScreen.stage.isPaused())) {
                resumeRequested = false;
            }
            if (!resumed) {
                gameScreen.stage.pauseGame(true);
            } else if (guideMode) {
                startGuideGame();
            } else if (resumeRequested) {
                if (revived){
                    // A revive restores three lives and clears the static miss counter on
                    // SkillGameStage before the round continues.
                    mLifeLayout.setLife(3);
                    SkillGameStage.missCount = 0;
                    revived = false;
                }
                gameScreen.stage.resumeGame(true);
                resumeRequested = false;
            } else {
                // Fresh start: combo and finished are cleared and the song and chart built in
                // onCacheCompleted are set on the stage.
                combo = 0;
                finished = false;
                gameScreen.stage.setSong(musicPlayer, chart);
                gameScreen.stage.setGuideMode(false);
                gameScreen.stage.start();
            }
        }
    }

    @Override
    public void onCacheError(Throwable e) {
        Logger.error(logTag, "Cache onError: " + e);
        loading = false;
        if (cacheErrorCount == 0) {
            cacheErrorCount++;
            prepareResources(true);
        } else {
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_ERROR, view -> {retryLoad(view);});

            // The failure event is sent only when connected, tagged with the connection type and
            // the exception text.
            if(NetworkUtil.isConnected(this)){
                Analytics.sendEvent("rhythmGame", "load_fail".concat("_").concat(ConnectionUtil.getConnectionType()),skill.getTitle().concat("_").concat(e.toString()));
            }
        }
    }

    private void retryLoad(View view) {
        prepareResources(true);
    }

    /**
     * Receives stage events; hit and life updates are moved to the UI thread with runOnUiThread,
     * while pause, revive and finish act on the thread the stage calls them from.
     */
    private class GameEventListener extends SkillGameCallback {
        @Override
        public void onHitResult(HitGrade hitGrade) {
            runOnUiThread(() -> { updateHitResult(hitGrade); });
        }

        /**
         * The score text always shows the stage total. Each PERFECT extends combo and every tenth
         * one shows the combo view, for example at 10, 20 and 30; any other grade clears combo and
         * shows that grade only if a combo of ten or more was broken.
         */
        private void updateHitResult(HitGrade hitGrade) {
            mScore.setText(String.format(getString(R.string.score), gameScreen.stage.getScore()));
            if (hitGrade == HitGrade.PERFECT) {
                combo++;
                if (combo != 0 && combo % 10 == 0) {
                    mDoubleHit.showCombo(hitGrade, combo);
                }
            } else {
                if (combo >= 10) {
                    mDoubleHit.setState(hitGrade);
                }
                combo = 0;
            }
        }

        @Override
        public void onLifeChanged(final int life) {
            runOnUiThread(() -> { updateLife(life); });
        }

        /**
         * Any life change is treated as a miss: the MISS state is shown and the combo cleared.
         */
        private void updateLife(int life) {
            mLifeLayout.setLife(life);
            mDoubleHit.setState(HitGrade.MISS);
            combo = 0;
        }

        @Override
        public void onPauseRequested() {
            // Outside the guide and how-to-play, a pause request after game over is ignored; in
            // either of those modes the pause dialog always opens.
            if (!guideMode && !howToPlayShown) {
                if (gameScreen.stage.isGameOver()) {
                    return;
                }
            }
            showPauseDialog();
        }

        @Override
        public void onReviveRequested() {
            // The stage is paused before the revive dialog opens, so the round stays still while
            // the player chooses.
            gameScreen.stage.pauseGame(true);
            showReviveDialog();
        }

        @Override
        public void onGameFinished() {
            finished = true;
            int curScore = gameScreen.stage.getScore();
            int skillScore = skill.getScore();
            // The rank dialog reads skill.getScore() before it is raised below, so its new-best
            // flag compares against the stored best. Score, star and accuracy are saved only when
            // this run beats it, and the save then posts message 8.
            showRankDialog();
            maybeShowAd();
            if (curScore > skillScore) {
                skill.setScore(curScore);
                skill.setStar(gameScreen.stage.getStar());
                skill.setAccuracy(gameScreen.stage.getAccuracy());
                SkillDao dao = AppDatabase.getInstance(getApplicationContext()).skillDao();
                SkillRepository.INSTANCE.update(dao, skill).subscribe(integer -> postUpdateMessage(integer));
            }
        }
    }

    private void maybeShowAd() {
        // Purchasers skip this entirely and do not advance the shared counter.
        if (PurchaseManager.getInstance().hasActivePurchase()) {
            return;
        }
        // App.rhythmGamesSinceAd is shared and never reset here. For non-purchasers, message 91 is posted
        // on the second finish and on every finish after it.
        App.rhythmGamesSinceAd++;
        if (App.rhythmGamesSinceAd >= 2) {
            Message msg = new Message();
            msg.what = 91;
            msg.obj = "rhythmGame";
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * The dialog ends by timeout, by dismissal, or by the reward-video button handled in onClick;
     * reviveActive decides whether a dismissal counts as a loss.
     */
    private void showReviveDialog() {
        reviveDialog = ReviveDialog.newInstance();
        reviveDialog.setClickListener(this);
        reviveDialog.setOnTimeoutListener(() -> {onReviveTimeout();});
        reviveDialog.setDismissListener(dialog -> {onReviveDialogExit(dialog);});
        reviveDialog.showDialog(getFragmentManager());
        Analytics.sendEvent("scr_rhygame_revive", "show_from", "rhygame");
        Analytics.sendEvent("scr_rhygame_revive", "revive_name", skill.getTitle());
    }

    private void onReviveTimeout() {
        // Cleared before dismissing so the dismiss listener, should it run, skips onGameLost.
        reviveActive = false;
        reviveDialog.dismissAllowingStateLoss();
        // If the reward video was already started, showRewardVideo has set rewardVideoStarted, and the
        // outcome then comes from message 220 rather than this timeout.
        if (!rewardVideoStarted) {
            onGameLost();
            Analytics.sendEvent("scr_rhygame_revive", "timeout", skill.getTitle());
        }
    }

    private void onReviveDialogExit(BaseDialogFragment dialogFragment) {
        if (reviveActive) {
            onGameLost();
            Analytics.sendEvent("scr_rhygame_revive", "exit_btn_clk", skill.getTitle());
        }
    }

    private void showPauseDialog() {
        int accuracy = gameScreen.stage != null ? gameScreen.stage.getAccuracy() : 0;
        // A visible pause dialog is closed without callback before a new one replaces it, so
        // repeated requests do not stack visible pause dialogs; accuracy falls back to 0 when
        // there is no stage.
        if (pauseDialog != null && pauseDialog.isVisible()) {
            pauseDialog.dismissWithoutCallback();
        }
        pauseDialog = PauseDialog.newInstance(skill.getTitleAndArtist(), accuracy);
        pauseDialog.setClickListener(this);
        pauseDialog.setDismissListener(dialog -> {onPauseDialogExit(dialog);});
        pauseDialog.showDialog(getFragmentManager());
        Analytics.sendEvent("scr_rhygame_pause", "show_from", "rhygame");
        Analytics.sendEvent("scr_rhygame_pause", "pause_game", skill.getTitle());
    }

    /**
     * Closing the pause, lost or rank dialog through its dismiss listener goes to onBackPressed,
     * which pauses a playing stage or else leaves the activity.
     */
    private void onPauseDialogExit(BaseDialogFragment dialogFragment) {
        onBackPressed();
    }

    private void onGameLost() {
        showLostDialog(true);
    }

    /**
     * playSound is false only on the how-to-play completion path in onMessageEvent, where the lost
     * dialog comes back without the lose sound.
     */
    private void showLostDialog(boolean playSound) {
        LostDialog lostDialog = LostDialog.newInstance(0, skill.getTitleAndArtist(), gameScreen.stage.getAccuracy());
        lostDialog.setClickListener(this);
        lostDialog.setDismissListener(dialog -> {onLostDialogExit(dialog);});
        lostDialog.showDialog(getFragmentManager());
        if (playSound) {
            loseSound.play();
        }
        Analytics.sendEvent("scr_rhygame_lost", "show_from", "rhygame");
        Analytics.sendEvent("scr_rhygame_lost", "lost_name", skill.getTitle());
    }

    private void onLostDialogExit(BaseDialogFragment dialogFragment) {
        onBackPressed();
    }

    private void showRankDialog() {
        int star = gameScreen.stage.getStar();
        String titleAndArtist = skill.getTitleAndArtist();
        int score = gameScreen.stage.getScore();
        // The new-best flag is this run's score above the stored one, for example a stored 800 and
        // a run of 950 gives true.
        RankDialog rankDialog = RankDialog.newInstance(star, titleAndArtist, score, score > skill.getScore(), gameScreen.stage.getAccuracy());
        rankDialog.setClickListener(this);
        rankDialog.setDismissListener(dialog -> {onRankDialogExit(dialog);});
        rankDialog.showDialog(getFragmentManager());
        Analytics.sendEvent("scr_rhygame_rank", "show_from", "rhygame");
        Analytics.sendEvent("scr_rhygame_rank", "rank_name", skill.getTitle());
    }

    private void onRankDialogExit(BaseDialogFragment dialogFragment) {
        onBackPressed();
    }

    /**
     * A missing view counts as hidden, so clicks are refused only while the countdown view is
     * visible.
     */
    private boolean isReadyGoHidden() {
        if (mReadyGoView != null) {
            return !(mReadyGoView.getVisibility() == View.VISIBLE);
        }
        return true;
    }

    /**
     * Bound to the guide text and the pause button; taps while the countdown is visible are
     * dropped, otherwise the stage pauses.
     */
    @OnClick({2050370868, 2050370904})
    public void onViewClicked() {
        if (!isReadyGoHidden()) {
            return;
        }
        gameScreen.stage.pauseGame(true);
        Analytics.sendEvent("scr_rhygame", "pause_btn_clk", skill.getTitle());
    }


    /**
     * Shared handler for all dialogs; every branch but the reward-video one closes its dialog with
     * dismissWithoutCallback rather than through the dismiss listeners set when it was shown.
     */
    @Override
    public void onClick(BaseDialogFragment fragment, View v) {
        switch (v.getId()) {
            case R.id.howToPlay:
                // Replays the guide with the HUD hidden; its completion tip comes back through
                // message 11 and, with this flag set, reopens the lost dialog.
                howToPlayShown = true;
                mPause.setVisibility(View.GONE);
                mScore.setVisibility(View.GONE);
                mLifeLayout.setVisibility(View.INVISIBLE);
                startGuideGame();
                fragment.dismissWithoutCallback();
                break;
            case R.id.list:
                if (fragment instanceof PauseDialog) {
                    Analytics.sendEvent("scr_rhygame_pause", "list_btn_clk", skill.getTitle());
                } else if (fragment instanceof RankDialog) {
                    Analytics.sendEvent("scr_rhygame_rank", "list_btn_clk", skill.getTitle());
                } else if (fragment instanceof LostDialog) {
                    Analytics.sendEvent("scr_rhygame_lost", "list_btn_clk", skill.getTitle());
                }
                fragment.dismissWithoutCallback();
                finish();
                break;
            case R.id.next:
                Analytics.sendEvent("scr_rhygame_rank", "next_btn_clk", skill.getTitle());
                // Records the next show source and posts message 2; the next skill is not loaded
                // in this class.
                showFrom = "next";
                fragment.dismissWithoutCallback();
                Message msg = new Message();
                msg.what = 2;
                EventBus.getDefault().post(msg);
                break;
            case R.id.resume:
                if (fragment instanceof PauseDialog) {
                    Analytics.sendEvent("scr_rhygame_pause", "resume_btn_clk", skill.getTitle());
                }
                fragment.dismissWithoutCallback();
                // onCountdownTick drops this request on tick 3 if the stage has no music or no
                // paused round, and then starts the song afresh.
                resumeRequested = true;
                startCountdown();
                break;
            case R.id.retry:
                // Score, combo and three lives are reset; tick 3 then starts the song from the
                // beginning unless a resume is still requested or guide mode is on.
                reviveActive = true;
                if (fragment instanceof PauseDialog) {
                    Analytics.sendEvent("scr_rhygame_pause", "retry_btn_clk", skill.getTitle());
                } else if (fragment instanceof RankDialog) {
                    Analytics.sendEvent("scr_rhygame_rank", "retry_btn_clk", skill.getTitle());
                } else if (fragment instanceof LostDialog) {
                    Analytics.sendEvent("scr_rhygame_lost", "retry_btn_clk", skill.getTitle());
                }

                showFrom = "retry";
                Analytics.sendEvent("scr_rhygame", "show_from_retry",
                        skill.getTitle());

                combo = 0;
                mScore.setText(String.format(getString(R.string.score), 0));
                mLifeLayout.setLife(3);
                fragment.dismissWithoutCallback();
                startCountdown();
                break;
            case R.id.rewardVideo:
                // The revive dialog stays open here; showRewardVideo either shows its loading
                // state or closes it.
                showRewardVideo(101);
                Analytics.sendEvent("scr_rhygame_revive", "revive_btn_clk", skill.getTitle());
                break;
        }
    }

    /**
     * Success queues a resume flagged as a revive so tick 3 restores full life; failure shows the
     * lost dialog.
     */
    public void onReviveResult(boolean success) {
        if (success) {
            resumeRequested = true;
            revived = true;
            reviveActive = true;
            startCountdown();
        } else {
            onGameLost();
        }
    }

    /**
     * Does nothing until the stage exists; otherwise it swaps in the bundled guide song and chart
     * loaded in setupGuide.
     */
    private void startGuideGame() {
        if (gameScreen != null && gameScreen.stage != null) {
            mDoubleHit.setVisibility(View.GONE);
            finished = false;
            gameScreen.stage.setSong(guideMusicPlayer, guideChart);
            gameScreen.stage.setGuideMode(true);
            gameScreen.stage.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed and resetting the countdown view means a countdown cannot start play in
        // the background; an unfinished round is paused unless the activity is finishing.
        resumed = false;
        if (mReadyGoView != null) {
            mReadyGoView.reset();
        }
        if (!finished && gameScreen.stage != null && !isFinishing()) {
            gameScreen.stage.pauseGame(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        if (message == null) return;

        switch (message.what) {
            case 11:
                String text = (String) message.obj;
                // During how-to-play the completion tip restores the HUD and reopens the lost
                // dialog without sound, skipping the animation.
                if (howToPlayShown && text.equals(getString(R.string.skill_guide_complete))) {
                    showGameUi();
                    mPause.setVisibility(View.VISIBLE);
                    mScore.setVisibility(View.VISIBLE);
                    mLifeLayout.setVisibility(View.VISIBLE);
                    mDoubleHit.setVisibility(View.VISIBLE);
                    showLostDialog(false);
                    return;
                }
                mGuideText.setVisibility(View.VISIBLE);
                mGuideText.setText(text);
                int gravity = message.arg1;
                float[] translationX;
                // arg1 picks the slide: START moves 0 to -200, CENTER 200 to 0, anything else 0 to
                // 300, while alpha fades in over 600 ms.
                if (gravity == Gravity.START) {
                    translationX = new float[]{0.0f, -200.0f};
                } else if (gravity == Gravity.CENTER) {
                    translationX = new float[]{200.0f, 0.0f};
                } else {
                    translationX = new float[]{0.0f, 300.0f};
                }
                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f});
                PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", translationX);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mGuideText, translationHolder, alphaHolder);
                animator.addUpdateListener(animation -> {refreshGuideText(animation);});
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the completion tip a 1 s timer shows the miss tip on the stage for
                        // 2000; after the miss tip the life bar moves under the guide text and a 2
                        // s timer ends the guide.
                        if (text.equals(getString(R.string.skill_guide_complete))) {
                            disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                                        showMissGuide(tick);
                                    }));
                        } else if (text.equals(getString(R.string.skill_guide_miss))) {
                            mLifeLayout.setVisibility(View.VISIBLE);
                            // Translations are zeroed first so only the new layout rules decide
                            // where the bar sits, centered below the guide text.
                            mLifeLayout.setTranslationX(0.0f);
                            mLifeLayout.setTranslationY(0.0f);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLifeLayout.getLayoutParams();
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.guideText);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            mLifeLayout.setLayoutParams(layoutParams);
                            disposables.add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                                        finishGuideAfterDelay(tick);
                                    }));
                        }
                    }

                    private void showMissGuide(Long tick) throws Exception {
                        gameScreen.stage.showTip(
                                getString(R.string.skill_guide_miss), Gravity.CENTER, 2000);
                    }

                    private void finishGuideAfterDelay(Long tick) throws Exception {
                        finishGuide();
                    }
                });
                animator.setDuration(600);
                animator.start();
                break;
            case 12:
                mGuideText.setVisibility(View.INVISIBLE);
                break;
            case 13:
                // Reports a missed note for this skill, with arg1 as the event label.
                Analytics.sendEvent("rhygame_note_miss", skill.getTitle(), String.valueOf(message.arg1));
                break;
            case 201:
                // obj false is a video that failed to show: no 220 follows it, so the revive ends here.
                revivePending = (Boolean) message.obj;
                if (!revivePending) {
                    onReviveResult(false);
                }
                break;
            // Completes the revive with the stored result, then clears both reward flags so the
            // next revive starts fresh.
            case 220:
                onReviveResult(revivePending);
                revivePending = false;
                rewardVideoStarted = false;
                break;
        }
    }

    private void refreshGuideText(ValueAnimator animation) {
        mGuideText.requestLayout();
    }

    /**
     * Animates the life bar back to the position saved by saveLifePosition, using saved minus
     * current, e.g. a saved x of 900 and current 450 gives +450. When it ends, guide mode is
     * stored as off and the real round's countdown begins.
     */
    private void finishGuide() {
        mGuideText.setVisibility(View.INVISIBLE);
        mLifeLayout.animate()
                .translationX(lifeX - mLifeLayout.getX())
                .translationY(lifeY - mLifeLayout.getY())
                .setDuration(1000)
                .setUpdateListener(animation->{refreshLifeLayout(animation);})
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        guideMode = false;
                        howToPlayShown = false;
                        showGameUi();
                        mPause.setVisibility(View.VISIBLE);
                        mScore.setVisibility(View.VISIBLE);
                        mDoubleHit.setVisibility(View.VISIBLE);
                        Prefs.getInstance().putBoolean("key_guide_skill_game", false);
                        startCountdown();
                    }
                }).start();
    }

    private void refreshLifeLayout(ValueAnimator animation) {
        mLifeLayout.requestLayout();
    }

    /**
     * While playing, back only pauses; otherwise it leaves, and an exception from the default
     * handling is printed instead of thrown.
     */
    @Override
    public void onBackPressed() {
        if (gameScreen.stage != null && gameScreen.stage.isPlaying()) {
            gameScreen.stage.pauseGame(true);
        } else {
            Analytics.sendEvent("scr_rhygame", "back_key_clk", skill.getTitle());
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An unfinished round still saves a better accuracy; cache work is cancelled, audio
        // released and timers disposed so none of them call back into the destroyed activity.
        super.onDestroy();
        unregisterEventBus();
        if (!finished) {
            saveBestAccuracy();
        }
        if (!cacheLoader.isFinished()) {
            cacheLoader.cancel();
        }
        if (loseSound != null) {
            loseSound.stop();
            loseSound.dispose();
        }
        if (guideMusicPlayer != null) {
            guideMusicPlayer.stop();
            guideMusicPlayer.dispose();
        }
        if (musicPlayer != null) {
            musicPlayer.dispose();
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Only raises the stored accuracy, e.g. stored 70 and current 85 saves 85; a lower value, or
     * no chart on the stage, saves nothing.
     */
    private void saveBestAccuracy() {
        if (gameScreen.stage != null && gameScreen.stage.getChart() != null) {
            int prev = skill.getAccuracy();
            int cur = gameScreen.stage.getAccuracy();
            if (cur > prev) {
                skill.setAccuracy(cur);
                SkillDao dao = AppDatabase.getInstance(getApplicationContext()).skillDao();
                SkillRepository.INSTANCE.update(dao, skill).subscribe(integer -> postUpdateMessage(integer));
            }
        }
    }

    /**
     * Posts message 8 after a store update; the update count passed in is not used.
     */
    private static void postUpdateMessage(Integer integer) throws Exception {
        Message msg = new Message();
        msg.what = 8;
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Without a ready ad the revive dialog shows loading for 500 ms and a wait toast, and stays
     * open with its countdown. With one, the request code is posted with a source tag, the video
     * is marked started and the dialog closes without counting as a loss.
     */
    private void showRewardVideo(int requestCode) {
        RewardedAdGroup videoAdGroup = new RewardedAdGroup("rewardVideo");
        if (!videoAdGroup.isReady()) {
            reviveDialog.setLoading(true);
            MainThreadHandler.postDelayed(() -> {
                hideReviveLoading();
            }, 500);

            // The toast sits in a try so a failure there only prints and the method still returns
            // normally.
            try {
                ToastUtils.showLongToast(R.string.unlock_video_wait_please);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Message msg = new Message();
        msg.what = requestCode;
        msg.obj = "rhythmGame";
        EventBus.getDefault().post(msg);
        rewardVideoStarted = true;
        reviveActive = false;
        if (reviveDialog != null) {
            reviveDialog.stopCountdown();
            reviveDialog.dismissAllowingStateLoss();
        }
    }

    private void showGameUi() {

    }

    /**
     * Skipped once the activity is finishing or before any revive dialog exists.
     */
    private void hideReviveLoading() {
        if (!isFinishing() && reviveDialog != null) {
            reviveDialog.setLoading(false);
        }
    }
}
