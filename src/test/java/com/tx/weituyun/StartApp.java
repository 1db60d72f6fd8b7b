/*
 * Builds the launcher activity through its full create, start and resume cycle. It then walks the
 * window's view tree depth first and prints every visible, non-empty text under a header naming
 * the activity class.
 */
package com.tx.weituyun;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.weituyun.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (build/start.sh): launches the app's launcher in Robolectric and prints the visible
 * text of the screen it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        StringBuilder out = new StringBuilder("==== " + activity.getClass().getSimpleName() + " ====\n");
        print(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out) {
        // A view that is invisible or gone returns before its children are visited, so nothing
        // inside it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each TextView yields exactly one output line.
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so nested texts print right after their
            // parent's and before the next sibling's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
