/*
 * Shows a modal spinner with a loading label and keeps the dialog in a field, so the same instance
 * can close it later. showdialog returns this, so a caller can create, show and store the object
 * in one expression.
 */
package com.tx.weituyun.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog that the user cannot dismiss.
 */
public class Showbuffer {

    private Dialog dialog;

    /**
     * 16 dp converted to pixels by screen density, e.g. 48 px at density 3.
     */
    public Showbuffer showdialog(Context context) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back presses and outside taps do nothing, so closedialog is the only way to remove it.
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // Does nothing if showdialog has not run yet or the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
