/*
 * Subclasses put their click handling in onMultiClick. The timing state lives in each listener
 * instance, so views with separate listeners are throttled independently.
 */
package com.tx.weituyun.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click that comes less than MIN_CLICK_DELAY_TIME ms after the last accepted one.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts one delay back so the first click always passes: at now=500, 500-(-1000)=1500 >=
     * 1000; a click at 1200 then gives 700 and is dropped.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
