/*
 * Sends HTTP requests for ad services through OkHttp and delivers each outcome to a
 * ResponseListener on the app's main thread. The public entry point, execute, always builds a GET
 * request: buildRequest calls buildUrl to append params as an encoded query string and adds any
 * headers, then enqueueRequest runs the call asynchronously. The callback reads the body on
 * OkHttp's thread and posts the result to a main-looper Handler, so listener methods never run on
 * the network thread. The params and headers lists are null until filled, and null means none are
 * sent.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdHttpClient {

    /**
     * Exactly one of these methods is called per request, and always on the main looper of the
     * client's context.
     */
    public interface ResponseListener {
        void onSuccess(String response);
        void onError(String error);
    }

    enum HttpMethod {
        Get,
        Post
    }

    public class NameValuePair {
        String name;
        String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * Only its main looper is used, so it must be non-null by the time a request is enqueued.
     */
    Context context = null;
    String url = "";
    ArrayList<NameValuePair> params = null;
    ArrayList<NameValuePair> headers = null;

    public AdHttpClient(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * A null client is replaced by a fresh one that retries failed connections and uses 15 s
     * connect and 30 s read and write timeouts. A client passed in is used as given, so its
     * interceptors and timeouts apply instead.
     */
    private void enqueueRequest(OkHttpClient okHttpClient, Request request, ResponseListener listener) {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        }

        okHttpClient.newCall(request).enqueue(new Callback() {
            // Built when the callback object is created, on the thread calling execute, and bound
            // to the main looper so posted results reach the UI thread.
            Handler handler = new Handler(context.getMainLooper());
            String body = "";

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // A null exception still produces an error string, so the listener never
                    // receives null.
                    String err = e == null ? "unknown error" : e.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(err);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (listener != null) {
                    try {
                        // If reading fails, body keeps its empty default and the request is
                        // reported below as a body error.
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final int code = response.code();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 405 always maps to the "not allow" error, whatever the body says.
                            // Any other status with a non-empty body, including error codes such
                            // as 500, reaches onSuccess with that body.
                            if (code == 405) {
                                listener.onError("not allow");
                            } else {
                                if (TextUtils.isEmpty(body)) {
                                    listener.onError("body string error!");
                                } else {
                                    listener.onSuccess(body);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * GET places params in the URL and sends no body. POST keeps the bare URL and sends params as
     * a form body. Headers are added with addHeader, so repeated names are all sent.
     */
    private Request.Builder buildRequest(HttpMethod method) {
        final Request.Builder builder = new Request.Builder();

        if (method == HttpMethod.Get) {
            builder.url(buildUrl());
        } else {
            builder.url(url);
        }
        if (headers != null) {
            for (NameValuePair h : headers) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
        if (method == HttpMethod.Get) {
            builder.get();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (NameValuePair p : params) {
                    formBuilder.add(p.getName(), p.getValue());
                }
            }
            builder.post(formBuilder.build());
        }
        return builder;
    }

    public void execute(OkHttpClient okHttpClient, ResponseListener listener) {
        enqueueRequest(okHttpClient, buildRequest(HttpMethod.Get).build(), listener);
    }

    /**
     * Each pair adds "&name=value", both UTF-8 URL-encoded, and the leading '&' becomes '?' only
     * when the base URL has no query yet. Example: base "api/ads" with a=1 and b="x y" gives
     * "api/ads?a=1&b=x+y", while base "api/ads?k=v" gives "api/ads?k=v&a=1&b=x+y". With no params
     * the URL is returned unchanged.
     */
    private String buildUrl() {
        String url = this.url;
        StringBuilder encodedParams = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair p : params) {
                    encodedParams.append('&');
                    encodedParams.append(URLEncoder.encode(p.getName(), "UTF-8"));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        if (encodedParams.length() > 0) {
            if (url.indexOf('?') == -1) {
                encodedParams.setCharAt(0, '?');
            }
            url += encodedParams.toString();
        }
        return url;
    }
}
