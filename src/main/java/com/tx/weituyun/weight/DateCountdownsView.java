/*
 * Declares a custom view that only forwards the three standard View constructors, so layouts can
 * inflate it, and it draws nothing beyond what View itself draws.
 */
package com.tx.weituyun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view the "My" layout places.
 */
public class DateCountdownsView extends View {

    public DateCountdownsView(Context context) {
        super(context);
    }

    public DateCountdownsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateCountdownsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
