/*
 * Every public method ends in send, which writes one log line per call. The event aliases
 * (sendEvent, logAction, logEventWithParam, sendEventWithParam, trackEvent) all forward to the
 * three logEvent overloads, so they produce identical output. AnalyticsConfig only gathers ids
 * through its setters. Its init logs those ids and copies userId into the shared static field,
 * which setAbTestGroup later reads.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.app.Application;
import android.util.Log;

/**
 * Event facade for the whole app. The analytics services are not reached from this build, so
 * every event, screen and A/B group goes to the log under the tag "Analytics".
 */
public class Analytics {
    private static final String TAG = "Analytics";
    /**
     * Shared by every caller. It stays null until AnalyticsConfig.init runs, and it is replaced by
     * each later init.
     */
    private static String userId;

    public static class AnalyticsConfig {
        private String trackerId;
        private String gaId;
        private String facebookId;
        private String userId;

        public void setTrackerId(String trackerId) {
            this.trackerId = trackerId;
        }

        public void setGaId(String gaId) {
            this.gaId = gaId;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Fills gaId from trackerId only when no GA id was set. Call it after the setters and
         * before init, so that init logs the filled value.
         */
        public void useDefaults() {
            if (gaId == null) {
                gaId = trackerId;
            }
        }

        public void init(Application application) {
            Analytics.userId = userId;
            Log.i(TAG, "init tracker=" + trackerId + " ga=" + gaId + " facebook=" + facebookId + " user=" + userId);
        }
    }

    private static void send(String kind, String category, String action, String label) {
        // Null parts are dropped with their separator. For example, send("event", "play", null,
        // "song") logs "event: play / song".
        Log.i(TAG, kind + ": " + category + (action == null ? "" : " / " + action) + (label == null ? "" : " / " + label));
    }

    public static void logEvent(String category) {
        send("event", category, null, null);
    }

    public static void logEvent(String category, String action) {
        send("event", category, action, null);
    }

    public static void logEvent(String category, String action, String label) {
        send("event", category, action, label);
    }

    public static void sendEvent(String category) {
        logEvent(category);
    }

    public static void sendEvent(String category, String action) {
        logEvent(category, action);
    }

    public static void sendEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void logAction(String category, String action) {
        logEvent(category, action);
    }

    public static void logEventWithParam(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void sendEventWithParam(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void setAbTestGroup(String group) {
        // The group goes in the category slot and the user id in the label slot. Before init the
        // id is null, so only the group is logged.
        send("ab_group", group, null, userId);
    }

    public static void logScreen(String screen) {
        send("screen", screen, null, null);
    }

    public static void logScreenStart(String screen) {
        send("screen_start", screen, null, null);
    }

    public static void endScreen(String screen) {
        send("screen_end", screen, null, null);
    }

    public static void endPage(String page) {
        send("page_end", page, null, null);
    }
}
