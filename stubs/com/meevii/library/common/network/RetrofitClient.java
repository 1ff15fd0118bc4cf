// Stand-in for the maker's Retrofit holder: one Retrofit over one OkHttp client, with Gson and
// the RxJava 2 call adapter. The production flag picks the base URL or the test base URL.
package com.meevii.library.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private final Retrofit retrofit;

    private RetrofitClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class Builder {
        private String baseUrl;
        private String testBaseUrl;
        private boolean production;
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private HttpLoggingInterceptor logInterceptor;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setTestBaseUrl(String testBaseUrl) {
            this.testBaseUrl = testBaseUrl;
            return this;
        }

        public Builder setProduction(boolean production) {
            this.production = production;
            return this;
        }

        /** Seconds. */
        public Builder setConnectTimeout(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(long seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setLogInterceptor(HttpLoggingInterceptor logInterceptor) {
            this.logInterceptor = logInterceptor;
            return this;
        }

        public RetrofitClient build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            if (logInterceptor != null) {
                client.addInterceptor(logInterceptor);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(production ? baseUrl : testBaseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return new RetrofitClient(retrofit);
        }
    }
}
