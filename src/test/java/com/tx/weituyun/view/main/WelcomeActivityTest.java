/*
 * Launches the app from its welcome screen in a fresh Robolectric environment and checks that the
 * page it shows is in its logged-out state: the sign-in text, the not-logged-in block and the
 * member line.
 */
package com.tx.weituyun.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.tx.weituyun.R;
import com.tx.weituyun.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void startShowsTheLoggedOutMyPage() {
        // setup runs create, start, resume and makes the window visible, so the assertions see the
        // screen as it is first shown.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView signout = activity.findViewById(R.id.signoutid);
        assertNotNull(signout);
        assertEquals("立即登录", signout.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nologin).getVisibility());
        assertEquals("您当前暂未登录", ((TextView) activity.findViewById(R.id.memberdatenumber)).getText().toString());
    }
}
