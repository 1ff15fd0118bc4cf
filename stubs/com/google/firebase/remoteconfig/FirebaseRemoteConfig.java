// Stand-in for Firebase Remote Config: the defaults from the app's XML are the values; the
// config server can't be reached from here, so a fetch fails and nothing new is activated.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.meevii.library.util.ContextHolder;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "RemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // Created on first use here with no FirebaseApp needed; the library's getInstance
            // throws IllegalStateException when the default FirebaseApp is not initialized.
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Reads a {@code <defaultsMap>} of {@code <entry><key/><value/></entry>} items. */
    public void setDefaults(int resourceId) {
        Context context = ContextHolder.getContext();
        // Without a context from ContextHolder the defaults are skipped silently in this stub; the
        // library reads them through its app's own context.
        if (context == null) {
            return;
        }
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "defaults not read", e);
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Log.d(TAG, "fetch (cache " + cacheExpirationSeconds + " s): no config server, defaults stay");
        return Tasks.forException(new IOException("remote config server not reachable"));
    }

    /** Nothing was fetched, so nothing is activated. */
    public boolean activateFetched() {
        return false;
    }
}
