/*
 * Entry screen run as a libGDX application. It shows an animated splash and waits for the privacy
 * policy to be accepted, either already stored in prefs or through the dialog. Only then does it
 * start remote config, ads, startup helpers, the intro music and a first-run seed of skill data,
 * and schedule goToNextScreen. That method routes to the guide, NewMainActivity or GuitarActivity
 * and finishes. Unsupported devices finish before any of this, and onDestroy cancels pending
 * navigation and releases audio and promotions.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.meevii.dialog.CommonDialog;
import com.meevii.promotion.PromotionManager;
import com.logging.core.Logger;


import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.AdManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GdxConfigHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StartupHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ToastUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.SplashScreen;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SplashActivity extends AndroidApplication {

    /**
     * Set in initAfterConsent before navigation is scheduled and read by goToNextScreen.
     */
    private boolean isNewInstall;
    private Music introMusic;
    /**
     * A single Runnable instance, so removeCallbacks in onDestroy matches the one that was posted.
     */
    private final Runnable nextScreen = this::goToNextScreen;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() inside returns normally and does not end onCreate, hence the isFinishing test
        // below.
        checkDeviceSupport();
        // An unsupported device has been told so and the splash is finishing: nothing more starts.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_splash);
        // Started before consent so the splash animation runs while the policy dialog is showing.
        initGameView();
        if (Prefs.getInstance().getBoolean("agreedPrivacyPolicy", false)) {
            initAfterConsent();
        } else {
            // Until this listener runs, nothing in initAfterConsent happens and no navigation is
            // scheduled.
            CommonDialog.showPrivacyPolicyDialog(this, (dialog, which) -> {
                Prefs.getInstance().putBoolean("agreedPrivacyPolicy", true);
                initAfterConsent();
            });
        }

    }

    private void initAfterConsent() {
        // Both counters restart from zero on each launch that passes consent.
        App.rhythmGamesSinceAd = 0;
        App.chordGamesSinceAd = 0;
        ButterKnife.bind(this);
        setupRemoteConfig();
        AdManager.init(getApplication(), getApplicationContext());
        StartupHelper.init();

        // installs that never stored a version code of 5 or above still see the guide
        int currentVersionCode = Prefs.getInstance().getInt("KEY_INSTALL_VERSION_CODE", -1);
        // The -1 default treats a missing key as a new install. A stored 4 leads to the guide; a
        // stored 5 leads to the home screen.
        isNewInstall = currentVersionCode < 5;

        ChordPlayer.INSTANCE.reload();
        // Navigation is timer-based (3.5 s) and does not wait for remote config, ads or skill data
        // to finish; leaving the splash first cancels it (onDestroy).
        MainThreadHandler.postDelayed(nextScreen, 3500L);
        playIntroMusic();
        loadSkillData();
        Analytics.logEvent("scr_splash", "show_from");
        Analytics.setAbTestGroup(App.getInstance().inAdsConfigGroupB ? "AdsConfigB" : "AdsConfigA");
    }

    private void checkDeviceSupport() {
        if (!ScreenUtils.isDeviceSupported(getApplicationContext())) {
            try {
                ToastUtils.showLongToast(R.string.you_device_not_support);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Analytics.logEventWithParam("splash", "flow", "NotSupport");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreenStart("splash");
    }

    private void setupRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Developer mode is switched off just above, so the expiry is 3600 seconds and a fetch
        // within an hour of the last one is served from cache.
        remoteConfig.fetch(remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600)
            .addOnCompleteListener(this, task -> onRemoteConfigFetched(remoteConfig, task));

    }

    /**
     * Fetched values take effect only on success; a failed fetch leaves the defaults or the
     * previously activated values in force.
     */
    private static void onRemoteConfigFetched(final FirebaseRemoteConfig remoteConfig,
                                              final Task<Void> task) {
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
        }

    }

    /**
     * initialize sets up the libGDX view with SplashScreen as its listener and also sets the Gdx
     * globals that playIntroMusic relies on.
     */
    public void initGameView() {
        SplashScreen game = new SplashScreen();
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        GdxConfigHelper.configure(config);
        initialize(game, config);
    }

    /**
     * Apart from the guide case, App.resetHomeScreenMode recomputes the mode first: 0 opens
     * NewMainActivity tagged "splash", and any other value opens GuitarActivity. Finishing means
     * back does not return to the splash.
     */
    public void goToNextScreen() {
        if (isNewInstall) {
            GuideActivity.start(this);
        } else {
            App.resetHomeScreenMode();
            if (App.homeScreenMode == 0) {
                NewMainActivity.start(this,"splash");
            } else {
                GuitarActivity.start(this, 2);
            }
        }
        finish();
    }

    /**
     * Counts the stored skills and seeds defaults only when the table is empty, so existing
     * progress is never overwritten. Each step runs through subscribe, so none of it blocks the
     * splash or the timer.
     */
    private void loadSkillData() {
        Logger.log(TAG, "set skill default level data:");
        SkillDao skillDao = AppDatabase.getInstance(getApplicationContext()).skillDao();
        SkillRepository.INSTANCE.getCount(skillDao)
            .subscribe(count -> ensureSkillData(skillDao, count));
    }

    private void ensureSkillData(SkillDao skillDao, Integer count) throws Exception {
        Logger.log(TAG, "local data count: " + count);
        // Any non-positive count counts as empty.
        if (count <= 0) {
            SkillRepository.INSTANCE.loadDefLevelData(getApplicationContext())
                .subscribe(skills -> saveSkillData(skillDao, skills));
        }
    }

    /**
     * Writes the whole default list in one setAll call.
     */
    private static void saveSkillData(SkillDao skillDao, List<Skill> skills) throws Exception {
        Logger.log(TAG, "set local data size: " + skills.size());
        SkillRepository.INSTANCE.setAll(skillDao, skills).subscribe();
    }

    private void playIntroMusic() {
        try {
            // On failure introMusic stays null, which onDestroy checks before stopping it.
            introMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/intro.mp3"));
            introMusic.play();
        } catch (Exception e) {
            introMusic = null;
            e.printStackTrace();
        }
    }

    private static final String TAG = "SplashActivity";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending navigation when the splash is left before 3.5 s
        // have passed.
        MainThreadHandler.getHandler().removeCallbacks(nextScreen);
        if (introMusic != null) {
            // The music is stopped and then disposed to free its native audio resources.
            introMusic.stop();
            introMusic.dispose();
        }
        PromotionManager.getInstance().release();
    }
}
