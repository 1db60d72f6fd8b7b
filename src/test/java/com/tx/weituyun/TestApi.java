/*
 * Each test builds one TestApi before opening any screen and closes it afterwards. In between,
 * answer registers JSON per path, the dispatcher serves it from the server's thread, and taken
 * returns the recorded requests in arrival order.
 */
package com.tx.weituyun;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The API server as a test answers it: a MockWebServer on the port of weituyun.api.url (set by the
 * pom), answering each path with the JSON a test gives. Rx work runs at once on the calling thread.
 * FileProvider's static cache of roots is cleared, as each test has its own storage folders.
 */
public class TestApi {
    public final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the exact request path; a POST form body is not part of the key, so one answer
     * serves every body sent to that path.
     */
    private final Map<String, String> answers = new HashMap<>();

    public TestApi() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both the IO scheduler and, below, the Android main-thread scheduler become immediate, so
        // a response is handled before the click that caused it returns.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // reset drops the hook a previous test registered, since registering a second hook without
        // it throws.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers keeps its main-thread scheduler, so it is reset to pick up the new
        // hook.
        AndroidSchedulers.reset();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getPath());
                // A path with no answer gets a 404, which the app sees as a failed request.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(new URL(System.getProperty("weituyun.api.url")).getPort());
    }

    public TestApi answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** The next request the server received, form body included. */
    public RecordedRequest taken() throws InterruptedException {
        // Returns null when no request arrives within five seconds.
        return server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    public void close() throws IOException {
        server.shutdown();
        // Undoes only the IO hook; the next TestApi's constructor resets and replaces the
        // main-thread hook.
        RxJavaHooks.reset();
    }
}
