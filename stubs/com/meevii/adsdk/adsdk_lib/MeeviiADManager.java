// Stand-in for the maker's ad SDK. No ad network is reached. The config lists the units under
// "adGroups" (unit id -> {"type": "reward"|"interstitial"|"banner", "platform": AdMob|FaceBook|
// Unity}), at the root or inside "data". A listed unit on an enabled network loads at once; a show
// completes at once, its callbacks posted to the main looper in the order a network gives them:
// show, reward (rewarded units), close. Units and their listeners outlive UnInit and re-init.
package com.meevii.adsdk.adsdk_lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meevii.adsdk.adsdk_lib.impl.ADSDKLog;
import com.meevii.adsdk.adsdk_lib.notify.ADPlatform;
import com.meevii.adsdk.adsdk_lib.notify.IADGroupSet;
import com.meevii.adsdk.adsdk_lib.notify.IADGroupSetNotify;
import com.meevii.adsdk.adsdk_lib.notify.IADRewardNotify;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MeeviiADManager {
    private static final MeeviiADManager INSTANCE = new MeeviiADManager();
    private static Context context;
    private static int state;

    private final Map<String, GroupSet> groups = new HashMap<>();

    public static MeeviiADManager Instance() {
        return INSTANCE;
    }

    public static void SetApplicationContext(Application application, Context applicationContext) {
        context = applicationContext;
    }

    /** 0 before init or after UnInit, else 1; for a unit, 1 only while the config lists it. */
    public static int GetInstanceState(String adUnitId) {
        if (adUnitId == null) {
            return state;
        }
        GroupSet group = INSTANCE.groups.get(adUnitId);
        return group != null && group.type != null ? state : 0;
    }

    /** False, and nothing runs, for a config that is not JSON or lists no units. */
    public synchronized boolean InitFromConfigString(Application application, Context applicationContext, String config) {
        context = applicationContext;
        Map<String, String[]> listed = new HashMap<>();
        JSONObject root;
        try {
            root = new JSONObject(config);
            if (root.optJSONObject("data") != null) {
                root = root.getJSONObject("data");
            }
            JSONObject units = root.getJSONObject("adGroups");
            for (Iterator<String> ids = units.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject unit = units.getJSONObject(id);
                ADPlatform.valueOf(unit.optString("platform", "AdMob"));
                listed.put(id, new String[]{unit.optString("type", "interstitial"), unit.optString("platform", "AdMob")});
            }
        } catch (Exception e) {
            ADSDKLog.Log("config not usable: " + e);
            return false;
        }
        for (GroupSet group : groups.values()) {
            group.type = null;
            group.loaded = false;
        }
        for (Map.Entry<String, String[]> unit : listed.entrySet()) {
            GroupSet group = group(unit.getKey());
            group.type = unit.getValue()[0];
            group.platform = ADPlatform.valueOf(unit.getValue()[1]);
        }
        MeeviiADSDKSetting.SetABVersionPlacementName(root.optString("ABPlacementName", ""));
        state = 1;
        for (GroupSet group : groups.values()) {
            group.StartRequest();
        }
        return true;
    }

    /** Never null: a unit the config doesn't list can't show, but keeps its listener. */
    public synchronized IADGroupSet GetADGroupsetByID(String adUnitId) {
        return group(adUnitId);
    }

    private GroupSet group(String id) {
        GroupSet group = groups.get(id);
        if (group == null) {
            group = new GroupSet(id);
            groups.put(id, group);
        }
        return group;
    }

    public void UnInit() {
        state = 0;
    }

    public synchronized void RequestAllADGroupSets() {
        for (GroupSet group : groups.values()) {
            if (group.IsRequestFinish() && !group.IsCanShowAD()) {
                group.StartRequest();
            }
        }
    }

    /** The stand-in shows no ad screens, so it holds no activity. */
    public Activity getActivity() {
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class GroupSet implements IADGroupSet {
        final String id;
        String type;
        ADPlatform platform;
        boolean loaded;
        boolean autoRequest;
        IADGroupSetNotify notify;

        GroupSet(String id) {
            this.id = id;
        }

        @Override
        public boolean IsCanShowAD() {
            return state == 1 && type != null && loaded;
        }

        @Override
        public void SetNotify(IADGroupSetNotify notify) {
            this.notify = notify;
        }

        /** The activity is not used: the ad completes without a screen. */
        @Override
        public void ShowAD(Activity activity) {
            if (!IsCanShowAD()) {
                return;
            }
            loaded = false;
            ADSDKLog.Log("show " + id);
            post(() -> {
                IADGroupSetNotify n = notify;
                if (n == null) {
                    return;
                }
                n.OnAdShow(id);
                if ("reward".equals(type) && n instanceof IADRewardNotify) {
                    ((IADRewardNotify) n).OnRewarded(id, null, "");
                }
                n.OnAdClosed(id);
            });
            if (autoRequest) {
                StartRequest();
            }
        }

        /** A shown ad has completed already, so there is nothing open to close. */
        @Override
        public void CloseAD() {
        }

        @Override
        public void SetAutoRequestWhenConsume(boolean auto) {
            autoRequest = auto;
        }

        /** Requests complete at once. */
        @Override
        public boolean IsRequestFinish() {
            return true;
        }

        @Override
        public void StartRequest() {
            if (state != 1 || type == null) {
                return;
            }
            if (!MeeviiADSDKSetting.IsADPlatformEnabled(platform)) {
                post(() -> {
                    if (notify != null) {
                        notify.OnAdLoadFailed();
                    }
                });
                return;
            }
            loaded = true;
            post(() -> {
                if (notify != null) {
                    notify.OnAdLoad(id);
                    notify.OnAdGroupLoad(id);
                }
            });
        }
    }
}
