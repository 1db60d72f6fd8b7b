/*
 * Robolectric tests for login, the profile shown on WelcomeActivity's my page, membership expiry
 * texts and account cancellation. Each test stages replies on a fresh TestApi and takes the
 * recorded requests in the order the page sent them. setUp fixes ANDROID_ID, so device fields in
 * request bodies are known values. loggedIn() stores a token and takes the first user-info
 * request. refresh() then stages a new reply and posts the event that makes the page reload it.
 */
package com.tx.weituyun.view.sonview.my.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tx.weituyun.AppContext;
import com.tx.weituyun.R;
import com.tx.weituyun.TestApi;
import com.tx.weituyun.entity.FirstEvent;
import com.tx.weituyun.view.main.activity.WelcomeActivity;
import com.tx.weituyun.view.sonview.my.member.MemberActivity;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Request paths that replies are staged under. They are compared with RecordedRequest paths.
     */
    static final String INFO = "/Weituyun/Wtypro/obtainUserInfo", REGISTER = "/Weituyun/Login/register";
    /**
     * Milliseconds in a day and an hour, used as offsets for dueTime.
     */
    static final long DAY = 86400000L, HOUR = 3600000L;
    TestApi api;

    @Before
    public void setUp() throws Exception {
        api = new TestApi();
        // dev1 is later expected in bodies as facilityNum and phoneserialNum.
        Settings.Secure.putString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * due is a millisecond offset from now, formatted as dueTime in the default time zone. A due
     * of 0 gives an empty dueTime, and a negative due gives a past time.
     */
    static String user(long due, int vtype, String count) {
        String d = due == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + due));
        return "{\"code\":1,\"info\":{\"nickname\":\"普通用户1234\",\"headTmg\":\"x\",\"account\":\"8\",\"phone\":\"MTM4MDAwMDAwMDA=\","
                + "\"dueTime\":\"" + d + "\",\"regTime\":\"2020-01-01 00:00:00\",\"accountstatus\":\"0\",\"vtype\":" + vtype
                + ",\"canWithdrawal\":\"1.50\",\"count\":\"" + count + "\",\"messageNum\":\"2\"}}";
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Asserts the body of the first request, so later calls to taken() start after the profile
     * load.
     */
    WelcomeActivity loggedIn(String info) throws Exception {
        SharedUtil.putString("userID", "tok");
        api.answer(INFO, info);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("userToken=tok&joinType=1", api.taken().getBody().readUtf8());
        return a;
    }

    /**
     * The reply must be staged before the post, because the reload sent in response to the event
     * reads it.
     */
    String refresh(WelcomeActivity a, String info) {
        api.answer(INFO, info);
        EventBus.getDefault().post(new FirstEvent("MyFragment"));
        return texts(a);
    }

    static String texts(Activity a) {
        // Joins the expiry text and "/" with the membership-length text and the task counter,
        // which follows with no separator.
        return text(a, R.id.myvipdate) + "/" + text(a, R.id.memberdatenumber) + text(a, R.id.tasksnumber);
    }

    @Test
    public void loginFromMyPageThenProfileLoads() throws Exception {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        c.get().findViewById(R.id.niv).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        l.findViewById(R.id.login).performClick();
        // With the fields empty, a toast appears and no request is sent.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.server.getRequestCount());
        ((EditText) l.findViewById(R.id.phone)).setText("13800000000");
        l.findViewById(R.id.getcode).performClick();
        // No reply is staged for the code request, and the page toasts a network fault. The
        // request still went out with the phone number.
        assertEquals("网络故障", ShadowToast.getTextOfLatestToast());
        assertEquals("phone=13800000000", api.taken().getBody().readUtf8());
        ((EditText) l.findViewById(R.id.code)).setText("123456");
        api.answer(REGISTER, "{\"code\":0,\"msg\":\"验证码错误\"}");
        l.findViewById(R.id.login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        String body = api.taken().getBody().readUtf8();
        // The listed fields must appear in this order. The .* gaps allow other fields in between.
        assertTrue(body, body.matches("phone=13800000000&verifyCode=123456&.*facilityNum=dev1&.*apppackageName=com.tx.weituyun&appversionNum=1.0.0&.*phoneserialNum=dev1&joinType=1"));
        // With code 0, the server's msg is shown as a toast and the login screen stays open.
        assertFalse(l.isFinishing());
        api.answer(REGISTER, "{\"code\":1,\"info\":{\"userToken\":\"tok\"}}");
        l.findViewById(R.id.login).performClick();
        // With code 1, the returned userToken is stored as userID and the screen finishes.
        assertEquals("tok", SharedUtil.getString("userID"));
        assertTrue(l.isFinishing());
        // Skips the register request. Resuming the page must then reload the profile with the new
        // token.
        api.taken();
        c.pause().resume();
        assertEquals("userToken=tok&joinType=1", api.taken().getBody().readUtf8());
    }

    @Test
    public void profileFillsPageWechatMissingAndClicksCounted() throws Exception {
        WelcomeActivity a = loggedIn(user(5 * DAY - HOUR, 1, "12"));
        assertEquals("绑定微信", text(a, R.id.mynametext));
        assertEquals("13800000000", text(a, R.id.myphone));
        assertEquals("账号：8", text(a, R.id.mynumber));
        assertEquals("1.50", text(a, R.id.canwithdrawalid));
        assertEquals("12", text(a, R.id.countid));
        assertEquals("退出登录", text(a, R.id.signoutid));
        a.findViewById(R.id.imagemyheard).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        // The tap first records a buried-point click (clickType=16), then starts MemberActivity.
        a.findViewById(R.id.oppenmember).performClick();
        RecordedRequest r = api.taken();
        assertEquals("/Weituyun/Log/buriedPointStatistics", r.getPath());
        assertEquals("userToken=tok&clickType=16&joinType=1", r.getBody().readUtf8());
        assertEquals(MemberActivity.class.getName(), started(a));
        // The private listener is read by reflection, so the refresh a swipe would trigger can be
        // run directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        api.answer(INFO, user(5 * DAY - HOUR, 1, "13"));
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.srl))).onRefresh();
        assertEquals("13", text(a, R.id.countid));
    }

    @Test
    public void vipTextsMemberCardTaskCounterAndExpiredToken() throws Exception {
        WelcomeActivity a = loggedIn(user(20 * DAY + HOUR, 1, "12"));
        // With 20 days and an hour left, one text says 20 days and the other says 21. With one
        // hour short of 5 days, both texts say 5.
        assertEquals("20天后到期/会员时长：21天(1/3)", texts(a));
        assertEquals("剩余5天/会员时长：5天(0/3)", refresh(a, user(5 * DAY - HOUR, 1, "0")));
        // With sharenumber at 1, the counter moves from 1/3 to 2/3 while count stays "12".
        SharedUtil.putInt("sharenumber", 1);
        // A past dueTime with vtype 1 reads as expired membership. vtype 0 reads as not yet
        // opened.
        assertEquals("已到期/会员已过期(2/3)", refresh(a, user(-DAY, 1, "12")));
        assertEquals("已到期/当前暂未开通会员(2/3)", refresh(a, user(-DAY, 0, "12")));
        SharedUtil.putString("membershipduetime", null);
        assertEquals("已到期/当前暂未开通会员(2/3)", refresh(a, user(0, 0, "12")));
        // Code -2 clears the stored token and sends the user to LoginActivity.
        refresh(a, "{\"code\":-2}");
        assertNull(SharedUtil.getString("userID"));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void cancellationEndsAccountAndLogsOut() throws Exception {
        WelcomeActivity a = loggedIn(user(5 * DAY, 1, "0"));
        api.answer("/Weituyun/Userextend/zhuxiaoUser", "{\"code\":0}");
        a.findViewById(R.id.rl6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The code-0 reply gives a failure toast and leaves the token in place.
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        assertEquals("tok", SharedUtil.getString("userID"));
        // Discards the failed cancellation request.
        api.taken();
        a.findViewById(R.id.rl6).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        api.answer("/Weituyun/Userextend/zhuxiaoUser", "{\"code\":1}");
        d.findViewById(R.id.confirm).performClick();
        // On success, the dialog closes, the token is cleared and the page switches to its
        // logged-out state.
        assertFalse(d.isShowing());
        assertEquals("userToken=tok", api.taken().getBody().readUtf8());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(SharedUtil.getString("userID"));
        assertEquals("立即登录", text(a, R.id.signoutid));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nologin).getVisibility());
        // A logout request with only the device id follows the cancellation.
        RecordedRequest r = api.taken();
        assertEquals("/Weituyun/User/logout", r.getPath());
        assertEquals("facilityNum=dev1", r.getBody().readUtf8());
    }
}
