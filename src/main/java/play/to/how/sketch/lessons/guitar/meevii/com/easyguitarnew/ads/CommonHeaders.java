package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Request;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;

/**
 * Headers the ad-config server is sent with every request: the app and device facts once per
 * client (build), and the time zone per request (apply), since it can change while the app runs.
 */
final class CommonHeaders {

    static Map<String, String> build(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("app", context.getPackageName());
        headers.put("version", App.getVersionName());
        headers.put("versionNum", String.valueOf(App.getVersionCode()));
        headers.put("platform", "android");
        headers.put("country", Locale.getDefault().getCountry());
        headers.put("language", Locale.getDefault().getLanguage());
        return headers;
    }

    static void apply(Request.Builder builder) {
        builder.header("timezone", TimeZone.getDefault().getID());
    }
}
