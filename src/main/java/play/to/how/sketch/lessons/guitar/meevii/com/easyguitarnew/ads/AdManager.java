/*
 * Static front end over the ad SDK's manager. It starts the SDK from a stored or bundled config,
 * then fetches a config from a server and reinitialises the SDK when that config is accepted. init
 * runs once per class load: it enables the platforms, initialises the SDK from loadConfig and
 * starts loadOnlineConfig. The HTTP callback lands in applyConfig, which drops configs needing an
 * app newer than 1.5.4 or not newer than the stored one, and saves an accepted one to a private
 * file with its version in Prefs. applyConfig then reinitialises the SDK when a config was
 * accepted or the instance state is 0, posts a RequestAdEvent, reports the A/B group off the
 * calling thread and requests all ad groups when the SDK has an activity. The other methods look
 * up a unit's group set to show, close or detach listeners, and do nothing for an unknown unit.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.logging.core.Logger;
import com.meevii.adsdk.adsdk_lib.MeeviiADManager;
import com.meevii.adsdk.adsdk_lib.MeeviiADSDKSetting;
import com.meevii.adsdk.adsdk_lib.impl.ADSDKLog;
import com.meevii.adsdk.adsdk_lib.impl.utils.JsonUtils;
import com.meevii.adsdk.adsdk_lib.notify.ADPlatform;
import com.meevii.adsdk.adsdk_lib.notify.IADGroupSet;
import com.meevii.library.ads.AdSdkHelper;
import com.meevii.library.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.bean.ADVersionInfo;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.bean.AnalyzeAdInfo;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.RequestAdEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;

public class AdManager {

    /**
     * Guards init, so every call after the first returns at once.
     */
    private static boolean isInitialized = false;
    /**
     * When true, applyConfig ignores downloaded configs, and both it and loadConfig use the
     * bundled asset config.
     */
    private static boolean useLocalConfig = false;
    private static boolean isConfigLoading = false;

    private static MeeviiADManager getManager() {
        return MeeviiADManager.Instance();
    }

    public static int getInstanceState(String adUnitName) {
        return MeeviiADManager.GetInstanceState(adUnitName);
    }

    public static boolean initSdk(String strConfig) {
        // Release mode is switched on before every initialisation, including the re-initialisation
        // done from applyConfig.
        MeeviiADSDKSetting.SetReleaseMode(true);
        return getManager().InitFromConfigString(App.getInstance(), App.getInstance().getApplicationContext(), strConfig);
    }

    public static IADGroupSet getAdGroupSet(String adUnitId) {
        return getManager().GetADGroupsetByID(adUnitId);
    }

    /**
     * Returns false both when the unit has no group set and when its group set reports that it
     * cannot show.
     */
    public static boolean canShowAd(String adUnitId) {
        IADGroupSet groupSet = getAdGroupSet(adUnitId);
        if (groupSet == null) {
            return false;
        }

        return groupSet.IsCanShowAD();
    }

    public static void setAdNotify(BaseAdGroup baseADNotify) {
        // The group set is chosen by the notifier's own adUnitName field.
        IADGroupSet groupSet = getAdGroupSet(baseADNotify.adUnitName);
        if (groupSet == null) {
            return;
        }
        groupSet.SetNotify(baseADNotify);
    }

    public static void clearNotify(String adUnitId) {
        IADGroupSet groupSet = getAdGroupSet(adUnitId);
        if (groupSet == null) {
            return;
        }
        groupSet.SetNotify(null);
    }

    public static boolean showAd(Activity activity, String adUnitId) {
        IADGroupSet groupset = getManager().GetADGroupsetByID(adUnitId);
        if (groupset == null) {
            return false;
        }
        if (groupset.IsCanShowAD()) {
            groupset.ShowAD(activity);
            return true;
        }
        return false;
    }

    public static void closeAd(String adUnitId) {
        IADGroupSet groupset = getManager().GetADGroupsetByID(adUnitId);
        if (groupset == null) {
            return;
        }
        groupset.CloseAD();
    }

    public static void unInit() {
        getManager().UnInit();
    }

    static ADVersionInfo parseVersionInfo(String strConfig) {
        String data = "";
        String minSupportVersion = "0";
        String configVersion = "0";
        try {
            // Accepts a config either wrapped as {"data": {...}} or as the bare object, and keeps
            // the inner object as data. Example: {"data":{"configVersion":"3"}} yields
            // configVersion "3" and data {"configVersion":"3"}.
            JSONObject root = new JSONObject(strConfig);
            JSONObject jData = root.optJSONObject("data");
            if (jData == null) {
                jData = root;
            }
            data = jData.toString();
            minSupportVersion = JsonUtils.getString(jData, "minSupportVersion", "0");
            configVersion = JsonUtils.getString(jData, "configVersion", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ADVersionInfo versionInfo = new ADVersionInfo();
        versionInfo.minSupportVersion = minSupportVersion;
        versionInfo.configVersion = configVersion;
        versionInfo.data = data;

        return versionInfo;
    }

    public static void loadOnlineConfig() {
        // The current config, stored or bundled, is captured before the request so that both
        // callbacks can compare against it and fall back to it.
        final String oldConfig = loadConfig(false);
        final ADVersionInfo oldVersionInfo = parseVersionInfo(oldConfig);
        // The server is sent the stored config version, or "0" if none has been saved.
        final String savedConfigVersion = Prefs.getInstance().getString("save_ad_version", "0");

        String url = UrlUtils.local("https://ads-config.example/matrix/adconfig/getADConfig") + "?app=" + "real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.gameV2";
        url += "&configVersion=" + savedConfigVersion;

        OkHttpClient client = OkHttpClientFactory.createClient(App.getInstance(), false);
        AdHttpClient adHttpClient = new AdHttpClient(App.getInstance().getApplicationContext(), url);
        adHttpClient.execute(client, new AdHttpClient.ResponseListener() {
            @Override
            public void onError(String response) {
                // A failed request still goes through applyConfig, with no new config, so the SDK
                // can be initialised from the old config and ad groups can still be requested.
                applyConfig(null, false, oldConfig, oldVersionInfo);
            }

            @Override
            public void onSuccess(String response) {
                // A response counts only if it is non-empty and carries a configVersion other than
                // "0"; otherwise it is handled exactly like an error.
                boolean configAvailable = !StringUtils.isEmpty(response);
                if (configAvailable) {
                    configAvailable = hasConfigVersion(response);
                }
                applyConfig(configAvailable ? response : null, configAvailable, oldConfig, oldVersionInfo);
            }
        });
    }

    private static boolean hasConfigVersion(String response) {
        ADVersionInfo versionInfo = parseVersionInfo(response);
        if (versionInfo != null && versionInfo.configVersion != null && !versionInfo.configVersion.equals("0")) {
            return true;
        }
        return false;
    }

    private static void applyConfig(String newConfig, boolean active, String oldConfig, ADVersionInfo oldVersionInfo) {
        isConfigLoading = false;

        ADSDKLog.Log(active ? "[adui] 在线配置请求成功" + newConfig : "[adui] 在线配置请求失败");


        // init starts true only when the instance state reported for a null unit is 0; an accepted
        // new config sets it true as well.
        boolean init = getInstanceState(null) == 0;
        boolean save = false;
        String configVersion = "0";

        if (active && !useLocalConfig) {
            ADVersionInfo versionInfo = parseVersionInfo(newConfig);

            // Example: minSupportVersion "1.6.0" exceeds "1.5.4", so the download is dropped. With
            // "1.5.0" the config versions are compared instead, and "5" against a stored "4" makes
            // the config both saved and used.
            if (VersionComparator.compareVersions(versionInfo.minSupportVersion, "1.5.4") > 0) {
                // 当前版本不支持的配置
                ADSDKLog.Log("[adui] minSupportVersion " + versionInfo.minSupportVersion + " > 当前版本: 1.5.4");
                newConfig = null;
            } else if (VersionComparator.compareVersions(versionInfo.configVersion, oldVersionInfo.configVersion) > 0) {
                init = save = true;
            } else {
                // 配置版本号不高于本地, 不更新
                ADSDKLog.Log("[adui] 不需要更新在线配置(" + versionInfo.configVersion + ")到本地(" + oldVersionInfo.configVersion + ")");
                newConfig = null;
            }

            // configVersion is taken from the download even when the config was dropped, but it is
            // written only when save is true.
            if (versionInfo.configVersion != null) {
                configVersion = versionInfo.configVersion;
            }
        }

        if (save) {
            ADSDKLog.Log("[adui] 更新在线配置到本地data!");
            saveConfig(newConfig, configVersion);
        }

        boolean isLocal = false;

        if (init) {
            // When nothing newer was accepted, the SDK is re-initialised from the config it
            // already had.
            if (newConfig == null) {
                newConfig = oldConfig;
                isLocal = true;
            }

            // useLocalConfig overrides both the new and the old config with the bundled asset.
            if (useLocalConfig) {
                newConfig = loadConfig(true);
                isLocal = true;
            }

            ADSDKLog.Log("[adui] 初始化AdManager" + (isLocal ? "(使用本地)" : ""));

            unInit();

            initSdk(newConfig);

            // Posting RequestAdEvent lets EventBus subscribers request ads from the freshly
            // initialised SDK.
            EventBus.getDefault().post(new RequestAdEvent());
        }

        // The A/B report uses the new config when one was kept and the old config otherwise.
        reportAbTestAsync(StringUtils.isEmpty(newConfig) ? oldConfig : newConfig);

        isConfigLoading = true;

        // Ad groups are requested only when the SDK already has an activity; without one, this
        // call requests nothing.
        if (getManager().getActivity() != null) {
            requestAllAdGroups();
        }
    }

    private static void reportAbTestAsync(String config) {
        // Runs on a ThreadUtils worker, so the parsing and the analytics call stay off the
        // caller's thread.
        ThreadUtils.execute(() -> reportAbTest(config));
    }

    private static void reportAbTest(String config) {
        final String placementName = MeeviiADSDKSetting.GetABVersionPlacementName();
        // Nothing is sent when the SDK has no A/B placement name or the config's data does not
        // parse into AnalyzeAdInfo. Example: placement "splash" with ABVersion "2" sends the label
        // "splash_2".
        if (!StringUtils.isEmpty(placementName)) {
            ADVersionInfo updateVersionInfo = parseVersionInfo(config);
            AnalyzeAdInfo adInfo = GsonUtils.fromJson(updateVersionInfo.data, AnalyzeAdInfo.class);
            if (adInfo != null) {
                Analytics.sendEvent("ab_test", "ads_test", placementName + "_" + adInfo.ABVersion);
            }
        }
    }

    public static String loadConfig(boolean log) {
        Context context = App.getInstance().getApplicationContext();
        String strData = readSavedConfig(context, log);
        // The saved file is used only when it is non-empty and local config is off. The empty
        // string that readSavedConfig returns on any failure or app-version mismatch selects the
        // bundled asset.
        if (useLocalConfig || StringUtils.isEmpty(strData)) {
            strData = GsonUtils.readAsset(context, "adsconfig/ad_local_config.json");
            Logger.log("asserts strData is: " + strData);
            if (log) {
                ADSDKLog.Log("[adui] 使用apk: assets/config/ad_local_config.json配置!");
            }
        } else {
            if (log) {
                ADSDKLog.Log("[adui] 使用local data配置!");
            }
        }
        Logger.log("strData is :" + strData);
        return strData;
    }

    private static void saveConfig(String config, String configVersion) {
        try {
            FileOutputStream fos;
            // MODE_PRIVATE replaces the previous file's contents, so only the latest accepted
            // config is kept.
            fos = App.getInstance().getApplicationContext().openFileOutput("guitar_ad_config.json", Context.MODE_PRIVATE);
            fos.write(config.getBytes("UTF-8"));
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app version is stored alongside the config so that readSavedConfig can ignore the
        // config once the app version changes.
        Prefs.getInstance().putString("save_ad_version", StringUtils.isEmpty(configVersion) ? "0" : configVersion);
        Prefs.getInstance().putString("ad_app_version", "1.5.4");
    }

    private static String readSavedConfig(Context context, boolean log) {
        String savedAppVersion = Prefs.getInstance().getString("ad_app_version", "");
        // A config saved under a different app version is ignored, and loadConfig then uses the
        // bundled asset instead.
        if (VersionComparator.compareVersions(savedAppVersion, "1.5.4") != 0) {
            if (log) {
                ADSDKLog.Log("[adui] App版本更新, 不使用本地data/guitar_ad_config.json!");
            }
            return "";
        }
        try {
            FileInputStream is = context.openFileInput("guitar_ad_config.json");

            if(is == null)
                return "";

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;
            // Reads in 1 KB chunks until read returns -1 at end of file.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            out.close();
            // Decoded with the platform default charset, which on Android is UTF-8, the same
            // encoding saveConfig writes.
            return new String(out.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void requestAllAdGroups() {
        ADSDKLog.Log("RequestAllADGroupSets begin");

        getManager().RequestAllADGroupSets();

        isConfigLoading = false;
    }

    public static void init(Application application, Context applicationContext) {
        if (isInitialized) return;
        isInitialized = true;
        AdSdkHelper.getInstance().init(application, new MeeviiAdProvider());
        MeeviiADManager.SetApplicationContext(application, applicationContext);
        MeeviiADSDKSetting.EnableADPlatform(ADPlatform.AdMob, true);
        MeeviiADSDKSetting.EnableADPlatform(ADPlatform.FaceBook, true);
        MeeviiADSDKSetting.EnableADPlatform(ADPlatform.Unity, true);
        MeeviiADSDKSetting.SetADPlatformKeyValue(ADPlatform.Unity, "appID", "YOUR_UNITY_APP_ID");
        // The SDK starts at once from the stored or bundled config, so ads can work before the
        // online request finishes.
        String config = AdManager.loadConfig(true);
        AdManager.initSdk(config);
        AdManager.loadOnlineConfig();
    }

    public static void closeAllAds() {
        AdManager.clearNotify("splash");
        AdManager.closeAd("splash");
        AdManager.clearNotify("game_banner");
        AdManager.closeAd("game_banner");

        AdManager.clearNotify("rewardVideo");
        AdManager.closeAd("rewardVideo");
        AdManager.clearNotify("RhythmicReward");
        AdManager.closeAd("RhythmicReward");
    }
}
