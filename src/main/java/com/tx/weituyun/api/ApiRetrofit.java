/*
 * Builds one shared Retrofit client for the app's ApiService, backed by OkHttp with a disk cache
 * and an interceptor that rewrites caching rules according to network state. The field
 * initializers set up the interceptor and the client, and the constructor wires them into
 * Retrofit. getInstance creates the single instance on first use. AppContext must already hold a
 * context, because the cache folder is read while the client is built.
 */
package com.tx.weituyun.api;

import com.google.gson.GsonBuilder;
import com.tx.weituyun.AppContext;
import com.tx.weituyun.util.NetWorkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private String TAG = ApiRetrofit.class.getSimpleName();
    private static ApiRetrofit mApiRetrofit;
    private ApiService mApiService;
    private final Retrofit mRetrofit;
    /**
     * The client uses this as both an application and a network interceptor. Offline, the request
     * is made to accept cached responses up to 365 days stale. After the call, the response is
     * rewritten to max-age 0 when online, so it is stored but rechecked next time. When offline,
     * it is rewritten to only-if-cached.
     */
    private Interceptor mCacheInterceptor = chain -> {

        // 有网络时 设置缓存超时时间0个小时
        int maxAge = 0;
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(maxAge, TimeUnit.SECONDS);
        builder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = builder.build();
        Request request = chain.request();
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            //有网络时 设置缓存超时时间0个小时
            int maxAge_seconds = 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")//清除头信息
                    .header("Cache-Control", "public ,max-age=" + maxAge_seconds)
                    .build();
        } else {
            //无网络时，设置超时为4周
            int maxStale_seconds = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale_seconds)
                    .build();
        }
    };

    /**
     * Connect and read each give up after 20 seconds. The write timeout keeps OkHttp's default.
     * Responses are kept in a 10 MB cache in the app's cache folder, which the interceptor serves
     * from while offline.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .cache(new Cache(new File(AppContext.getContext().getCacheDir(), "http"), 10 * 1024 * 1024))
            .addInterceptor(mCacheInterceptor)
            .addNetworkInterceptor(mCacheInterceptor)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public ApiRetrofit() {
        // Scalars is registered first, so Observable<String> results are read as raw text, while
        // entity types fall through to Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();
        mApiService = mRetrofit.create(ApiService.class);
    };

    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            // The null check is repeated inside the lock, so two threads that both pass the first
            // check still create only one instance.
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    public ApiService getApiService(){
        return mApiService;
    }
}
