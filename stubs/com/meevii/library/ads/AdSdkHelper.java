// Stand-in for the maker's ads library setup: keeps the app's provider and reads its config asset,
// {"<unit>": [{"adUnitPlatform": ..., "adUnitType": ...}, ...], ...}.
package com.meevii.library.ads;

import android.app.Application;
import android.util.Log;

import com.meevii.library.ads.config.JAdUnitConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkHelper {
    private static final AdSdkHelper INSTANCE = new AdSdkHelper();

    private AbsAdProvider provider;
    private final Map<String, List<JAdUnitConfig>> units = new HashMap<>();

    public static AdSdkHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AbsAdProvider provider) {
        this.provider = provider;
        units.clear();
        try (InputStream in = application.getAssets().open(provider.getConfigAssetPath())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            for (String unit : provider.getAdUnitTypes()) {
                List<JAdUnitConfig> list = new ArrayList<>();
                JSONArray placements = config.optJSONArray(unit);
                for (int i = 0; placements != null && i < placements.length(); i++) {
                    JAdUnitConfig placement = new JAdUnitConfig();
                    placement.adUnitPlatform = placements.getJSONObject(i).optString("adUnitPlatform");
                    placement.adUnitType = placements.getJSONObject(i).optString("adUnitType");
                    list.add(placement);
                }
                units.put(unit, list);
            }
        } catch (Exception e) {
            Log.w("AdSdkHelper", "ads config not read", e);
        }
    }

    AbsAdProvider getProvider() {
        return provider;
    }

    List<JAdUnitConfig> getPlacements(String unit) {
        List<JAdUnitConfig> list = units.get(unit);
        return list == null ? new ArrayList<JAdUnitConfig>() : list;
    }
}
