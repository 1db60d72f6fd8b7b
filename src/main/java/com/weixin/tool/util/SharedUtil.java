/*
 * Wraps one private SharedPreferences file, named weituyun, behind static getters and setters. It
 * is opened through the application context, so a caller needs no Context of its own.
 */
package com.weixin.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tx.weituyun.AppContext;

/**
 * The app's stored settings. A missing string reads as null, an int as 0 and a boolean as false;
 * putString with null removes the key.
 */
public class SharedUtil {

    /**
     * Looked up on every call; Android caches the instance per file name, so every call gets the
     * same preferences object.
     */
    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("weituyun", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a read made right afterwards already sees
        // the new value in memory.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
