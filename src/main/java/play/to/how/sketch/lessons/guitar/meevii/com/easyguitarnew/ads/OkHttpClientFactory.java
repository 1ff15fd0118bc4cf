/*
 * Builds an OkHttp client that stamps shared headers on every request and, in debug builds, logs
 * full request and response bodies. The header map is computed once per client from
 * CommonHeaders.build, and an interceptor adds those entries to each outgoing request before
 * CommonHeaders.apply runs on it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory {
    public static OkHttpClient createClient(Context context,boolean isDebug) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Computed once here, so every request from this client carries the same values until a
        // new client is created.
        final Map<String, String> commonHeaderMap = CommonHeaders.build(context);
        if(isDebug) {
            Log.i("OkHttpClientFactory", "Common Header Generated");
            Log.i("OkHttpClientFactory", commonHeaderMap.toString());
        }

        builder
            .addInterceptor(buildHeaderInterceptor(commonHeaderMap))
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);

        // Added after the header interceptor, so the body-level log shows each request with the
        // common headers already applied.
        if(isDebug){
            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        return builder.build();
    }

    private static Interceptor buildHeaderInterceptor(final Map<String, String> commonHeaderMap) {
        // Each request passes through addHeaders, which rebuilds it and proceeds down the chain.
        return chain -> addHeaders(commonHeaderMap, chain);
    }

    /**
     * Map entries are added first, then CommonHeaders.apply runs on the same builder.
     */
    private static Response addHeaders(Map<String, String> commonHeaderMap, Interceptor.Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();

        for (Map.Entry<String, String> entry : commonHeaderMap.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        CommonHeaders.apply(builder);
        final Request request = builder.build();
        return chain.proceed(request);
    }
}
