/*
 * Lazily created singleton holding two Retrofit clients that share base URLs, a logging
 * interceptor and a CookieInterceptor, and differ only in their timeouts, 15 against 60.
 * getGuitarApi builds the GuitarApi service from the shorter one.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network;

import com.meevii.library.common.network.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.api.GuitarApi;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.interceptor.CookieInterceptor;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;

public final class ApiClient {

    private RetrofitClient shortTimeoutRetrofit;
    private RetrofitClient longTimeoutRetrofit;

    /**
     * volatile, so under the double-checked lock in getInstance a thread that sees a non-null
     * instance also sees its fully built fields.
     */
    private static volatile ApiClient instance = null;

    private ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        RetrofitClient.Builder shortTimeoutConfig = new RetrofitClient.Builder();
        // Each client gets its own interceptor instance, but the interceptor keeps its cookie in
        // static fields, so both clients send and update the same cookie.
        shortTimeoutConfig.setTestBaseUrl("https://guitar-api-test.example/")
                .setProduction(true)
                .setBaseUrl(UrlUtils.local("https://guitar-api.example/"))
                .setConnectTimeout(15L)
                .setReadTimeout(15L)
                .setWriteTimeout(15L)
                .addInterceptor(new CookieInterceptor())
                .setLogInterceptor(logging);
        shortTimeoutRetrofit = shortTimeoutConfig.build();
        RetrofitClient.Builder longTimeoutConfig = new RetrofitClient.Builder();
        longTimeoutConfig.setTestBaseUrl("https://guitar-api-test.example/")
                .setProduction(true)
                .setBaseUrl(UrlUtils.local("https://guitar-api.example/"))
                .setConnectTimeout(60L)
                .setReadTimeout(60L)
                .setWriteTimeout(60L)
                .addInterceptor(new CookieInterceptor())
                .setLogInterceptor(logging);
        longTimeoutRetrofit = longTimeoutConfig.build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public RetrofitClient getShortTimeoutRetrofit() {
        return shortTimeoutRetrofit;
    }

    public static GuitarApi getGuitarApi() {
        // Every endpoint goes through the client with the 15 timeouts.
        return getInstance().getShortTimeoutRetrofit().create(GuitarApi.class);
    }
}
