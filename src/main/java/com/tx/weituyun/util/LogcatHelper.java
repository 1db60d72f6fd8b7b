/*
 * Process-wide log writer: getInstance returns one shared helper, and start launches one
 * background daemon thread. That thread runs logcat and copies every line into a dated file until
 * the stream ends or an error stops it.
 */
package com.tx.weituyun.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends this process's logcat output to aleaderlog/leader-<date>.log on external storage.
 * Where logcat cannot be run or the file cannot be written the writer just stops.
 */
public class LogcatHelper {

    private static LogcatHelper instance;
    private Thread thread;

    /**
     * Synchronized so that two first calls cannot create two helpers.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    /**
     * Year-month-day with Locale.US digits; it is read once when the file opens, so lines logged
     * after midnight stay in the starting day's file.
     */
    public static String getFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public synchronized void start() {
        // thread is never reset, so this guard also blocks a restart after the writer has stopped.
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "aleaderlog");
                    // The result of mkdirs is ignored; if the folder cannot be made, opening the
                    // file throws and the writer stops.
                    dir.mkdirs();
                    // Before API 24 logcat has no --pid, and an app reads only its own process's lines anyway.
                    process = Runtime.getRuntime().exec(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()}
                            : new String[]{"logcat", "-v", "time"});
                    // The file opens in append mode, so a second process start on the same day
                    // adds to the existing log.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                         FileOutputStream out = new FileOutputStream(new File(dir, "leader-" + getFileName() + ".log"), true)) {
                        String line;
                        // readLine blocks while logcat is quiet and returns null only when the
                        // logcat process ends.
                        while ((line = reader.readLine()) != null) {
                            // Each line is given a \n again and encoded in the platform default
                            // charset; the stream is unbuffered, with one write per line.
                            out.write((line + "\n").getBytes());
                        }
                    }
                } catch (Exception e) {
                    Log.w("LogcatHelper", "log writer stopped", e);
                } finally {
                    if (process != null) {
                        // Stops the logcat child so it does not outlive the reader after an error.
                        process.destroy();
                    }
                }
            }
        }, "LogcatHelper");
        // Daemon, so this endless reader never keeps the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
