/*
 * Sets up the app's process-wide services when the process starts, then exposes some of them
 * through static getters. The constructor records the instance and attachBaseContext installs
 * MultiDex. onCreate stores the application context, and initComponents then runs each setup step
 * in a fixed order: analytics and Firebase, logging off, fonts, billing, package info, activity
 * tracking, the download singleton, reward ids and the chords database. The static getters for
 * context, version and package name return null or throw until onCreate has run, because they read
 * fields that are set there.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.android.billingclient.api.Purchase;
import com.google.firebase.FirebaseApp;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.logging.core.Logger;
import com.meevii.billing.BillingHelper;
import com.meevii.billing.listener.PurchaseListener;
import com.meevii.library.util.DeviceUtils;
import com.meevii.library.util.LibraryInitializer;
import com.meevii.library.util.LocaleUtils;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.ActivityTracker;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.db.ChordDbInitializer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music.RewardIdStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@SuppressLint("StaticFieldLeak")
public class App extends Application {
    /**
     * Set in the constructor, so it is non-null before onCreate runs.
     */
    private static App instance;
    private static ActivityTracker lifecycleCallbacks;
    private static Context appContext;
    private static PackageInfo packageInfo;
    public static int rhythmGamesSinceAd;
    public static int chordGamesSinceAd;
    /**
     * Starts at 1, and resetHomeScreenMode writes the same value back.
     */
    public static int homeScreenMode = 1;

    public static App getInstance() {
        return instance;
    }
    public boolean inAdsConfigGroupB;

    public App() {
        instance = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initComponents, because loadPackageInfo and initDownloader read
        // appContext through static calls and would get null without it.
        appContext = getApplicationContext();
        LibraryInitializer.init(this);
        initComponents();
    }

    private void initComponents() {
        initAnalytics();
        initLogger();//禁用log
        initFonts();
        initBilling();
        loadPackageInfo();
        registerLifecycleCallbacks();
        initDownloader();
        RewardIdStore.getInstance().load(this);
        initChordsDb(this);

    }

    private void initChordsDb(Context context) {
        new ChordDbInitializer().init(context.getApplicationContext(), "data/chords.db");
    }

    private void initAnalytics() {
        Analytics.AnalyticsConfig config = new Analytics.AnalyticsConfig();
        // The same string resource feeds both the tracker id and the GA id.
        config.setTrackerId(getString(R.string.GA_ID));
        config.setGaId(getString(R.string.GA_ID));
        config.setFacebookId(getString(R.string.facebook_id));
        config.useDefaults();
        // The user id is the device id, so all events from one device share it.
        config.setUserId(DeviceUtils.getDeviceId(getApplicationContext()));
        config.init(this);
        FirebaseApp.initializeApp(this);
    }

    private void initLogger() {
        Logger.setEnabled(false);
    }

    private void initFonts() {
        // Fonts are replaced only when a locale is known and the app language lowercases to
        // exactly "en": "EN" passes, but "en-US" or any other language keeps the system fonts, and
        // ViewPump is then never initialised.
        if (LocaleUtils.getLocale() == null) {
            return;
        }
        if (!LocaleUtils.getLanguage(this).toLowerCase().equals("en")) {
            return;
        }
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/hs.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    private void initBilling() {
        BillingHelper.getInstance().init(this, PurchaseManager.getInstance());
        // Both callbacks have empty bodies, so this listener reacts to neither purchase updates
        // nor setup completion.
        BillingHelper.getInstance().setPurchaseListener(new PurchaseListener() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

            }

            @Override
            public void onSetupFinished() {


            }
        });
    }

    private static void loadPackageInfo() {
        // The null check means the package info is read once per process and kept in the static
        // field, so later calls do nothing.
        if (packageInfo == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package name is not expected to be missing, so the checked
                // exception is rethrown unchecked, and that stops startup.
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

    private void registerLifecycleCallbacks() {
        // The tracker is kept in a static field, so it stays registered for the life of the
        // process.
        lifecycleCallbacks = new ActivityTracker();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    private void initDownloader() {
        // OkDownload is built on the static context that onCreate stored earlier.
        OkDownload.Builder builder = new OkDownload.Builder(App.getAppContext());

        // Each of the read, write and connect timeouts gets 180000 ms, which is 3 minutes.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(180000, TimeUnit.MILLISECONDS).writeTimeout(180000, TimeUnit.MILLISECONDS).connectTimeout(180000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build();

        // Each download connection gets a new builder copied from the one shared client, so all
        // connections inherit that client's timeouts and retry setting.
        builder.connectionFactory(new DownloadConnection.Factory() {
            @Override
            public DownloadConnection create(String url) throws IOException {
                return createDownloadConnection(client, url);
            }
        });
        OkDownload.setSingletonInstance(builder.build());
    }

    private static DownloadConnection createDownloadConnection(OkHttpClient client, String url) throws IOException {
        // Delegates to OkDownload's OkHttp3 connection factory, seeded with a builder derived from
        // the shared client.
        return new DownloadOkHttp3Connection.Factory().setBuilder(client.newBuilder()).create(url);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, ahead of onCreate, so classes in secondary
        // dex files can be loaded by the startup code that follows.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getVersionName() {
        // Throws NullPointerException if called before loadPackageInfo has run from onCreate.
        return packageInfo.versionName;
    }

    public static int getVersionCode() {
        return packageInfo.versionCode;
    }

    public static String getAppPackageName() {
        return packageInfo.packageName;
    }

    /**
     * Restores the starting value 1 that homeScreenMode is initialised with: the fretboard is the
     * home screen (with 0 the menu is).
     */
    public static void resetHomeScreenMode() {
        homeScreenMode = 1;
    }
}
