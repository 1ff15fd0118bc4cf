/*
 * OkHttp interceptor that stamps each request with the stored cookie and fixed app, locale, date
 * and timezone headers, then saves the cookies a response sets. The cookie lives in the static
 * serverCookie and in preferences under "serverCookie", so every instance shares it and it
 * survives restarts. loadServerCookie reads preferences only while the field is still null.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.interceptor;

import com.meevii.library.util.DateUtil;
import com.meevii.library.util.LocaleUtil;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

import rx.Observable;

public final class CookieInterceptor implements Interceptor {

    /**
     * These values are read once, when the class is first loaded, and reused for every request;
     * only the timezone is looked up per request.
     */
    private static String todayDate = DateUtil.getToday();
    private static String serverCookie = null;
    private static String appName = App.getAppPackageName();
    private static String appVersion = App.getVersionName();
    private static String versionNum = String.valueOf(App.getVersionCode());
    private static String countryCode = LocaleUtil.getCountry();
    private static String languageCode = LocaleUtil.getLanguage();


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a header the caller already set is sent
        // twice.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("cookie", loadServerCookie())
                .addHeader("app", appName)
                .addHeader("apiVersion", "1")
                .addHeader("country", countryCode)
                .addHeader("language", languageCode)
                .addHeader("versionNum", versionNum)
                .addHeader("version", appVersion)
                .addHeader("platform", "android")
                .addHeader("today", todayDate)
                .addHeader("timezone", TimeZone.getDefault().getID())
                .addHeader("user-agent", "Android/" + appName + "/" + appVersion);
        Response response = chain.proceed(builder.build());
        if (response != null) {
            List<String> cookies = response.headers("Set-Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                // keep the name=value part of every cookie and persist the joined list
                StringBuilder sb = new StringBuilder();
                // RxJava 1's from with no scheduler runs synchronously, so every cookie is handled
                // before the response is returned; "a=1; Path=/" becomes "a=1".
                Observable.from(cookies)
                        .map(CookieInterceptor::stripCookieAttributes)
                        .subscribe(cookie -> appendCookie(sb, cookie));
            }
        }
        return response;
    }

    private static String stripCookieAttributes(String cookie) {
        return cookie.split(";")[0];
    }

    private static void appendCookie(StringBuilder sb, String cookie) {
        // The stored text grows one cookie at a time and is written after each one: for cookies
        // a=1 and b=2 the final value is "a=1;b=2;", replacing what an earlier response saved.
        sb.append(cookie);
        sb.append(";");
        if (sb != null) {
            Prefs.getInstance().putString("serverCookie", sb.toString());
            serverCookie = sb.toString();
        }
    }

    private String loadServerCookie() {
        if (serverCookie == null) {
            serverCookie = Prefs.getInstance().getString("serverCookie");
            if (StringUtils.isEmpty(serverCookie)) {
                // An empty string keeps addHeader from receiving null, which OkHttp rejects.
                return "";
            }
            return serverCookie;
        }
        return serverCookie;
    }
}
