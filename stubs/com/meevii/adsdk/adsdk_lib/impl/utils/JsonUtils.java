// Stand-in for the maker's ad SDK JSON helper: a value as text (numbers too), or def when absent.
package com.meevii.adsdk.adsdk_lib.impl.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject json, String key, String def) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }
}
