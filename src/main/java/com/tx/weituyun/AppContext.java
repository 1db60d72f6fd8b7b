/*
 * Application subclass that stores the application Context in a static field for code that has
 * none, then starts the log-file writer.
 */
package com.tx.weituyun;

import android.app.Application;
import android.content.Context;

import com.tx.weituyun.util.LogcatHelper;

public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the logger starts; getContext returns null until this onCreate has run.
        context = getApplicationContext();
        LogcatHelper.getInstance(this).start();
    }

    public static Context getContext() {
        return context;
    }
}
