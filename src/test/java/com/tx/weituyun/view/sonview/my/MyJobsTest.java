/*
 * Robolectric tests for the logged-in "my" page of WelcomeActivity and the screens it opens: daily
 * tasks, share rewards, invitations, messages, contact, member payment and releases. Each test
 * stages HTTP replies per path on a fresh TestApi, clicks views and then checks shown text,
 * toasts, started intents and recorded request bodies. my() builds the page, and open() follows
 * the intent a click starts into a new activity. A reply must be staged before the click or screen
 * build that sends its request. The share dialog's rows can be tapped only once that dialog is
 * showing.
 */
package com.tx.weituyun.view.sonview.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.TestApi;
import com.tx.weituyun.view.main.activity.*;
import com.tx.weituyun.view.sonview.my.invitation.*;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.tx.weituyun.view.sonview.my.member.*;
import com.weixin.tool.util.SharedUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import rx.Scheduler;
import rx.android.plugins.*;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.*;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * Replaced in up() and closed in down(), so every test begins with no staged replies and no
     * recorded requests.
     */
    TestApi api;

    @Before
    public void up() throws Exception {
        api = new TestApi();
    }

    @After
    public void down() throws Exception {
        api.close();
    }

    /**
     * Adds the "/Weituyun/" prefix and turns every single quote into a double quote, so JSON can
     * be written without escapes: "{'code':1}" is staged as {"code":1}. An apostrophe inside a
     * value would be swapped too.
     */
    void ans(String path, String json) {
        api.answer("/Weituyun/" + path, json.replace('\'', '"'));
    }

    Activity my(boolean in) {
        if (in) {
            SharedUtil.putString("userID", "t1");
            ans("Wtypro/obtainUserInfo", "{'code':1,'info':{'invitationUrl':'http://h/i','accountstatus':'1','count':'3','messageNum':'4'}}");
        }
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Follows a click to the screen it opened. The next started intent must target c; a click that
     * starts nothing fails here on a null intent. c is then built from that same intent, so its
     * extras reach the new activity.
     */
    static <T extends Activity> ActivityController<T> open(Activity a, int id, Class<T> c) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    static Activity start(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the first laid-out row of R.id.rv. An empty list gives a null child, and the call
     * fails.
     */
    static String row(Activity a, int id) {
        return ((TextView) ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(0).findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Advances the main looper clock by two seconds so that delayed posts run, such as those that
     * follow a share or a plan choice.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // Taps row i of the share dialog: 0 friend, 1 moments, 2 cancel.
    static void share(int i) {
        // getLatestDialog can return a dialog that is already dismissed, so the assertion makes
        // sure the share dialog is really open before a row is tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
    }

    // Installs what the OpenSDK takes for WeChat.
    static void wechat(Activity a) throws Exception {
        // The signature is read by reflection from the SDK's own constant, so the fake package
        // matches whatever value the SDK checks. Before installPackage, the app reports that
        // WeChat is missing.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) f.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    /**
     * Requires the next started activity to be in the WeChat package. It returns the extras as
     * text, so callers can search for a payload such as the URL or a prepay id.
     */
    static String sent(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        return i.getExtras().toString();
    }

    @Test
    public void shareSendsTheInvitationLinkToWechat() throws Exception {
        // The first tap comes before wechat() installs the package, so the app toasts that WeChat
        // is missing. The second tap, on moments, must send the invite URL.
        Activity a = my(true);
        a.findViewById(R.id.sharewechat).performClick();
        share(0);
        assertEquals("用户未安装微信", toast());
        wechat(a);
        a.findViewById(R.id.sharewechat).performClick();
        share(1);
        assertTrue(sent(a).contains("http://h/i"));
        // With the stored URL cleared, the share button toasts that the link is still being
        // fetched.
        SharedUtil.putString("InvitationUrl", null);
        a.findViewById(R.id.sharewechat).performClick();
        assertEquals("正在获取邀请链接", toast());
    }

    @Test
    public void dailyTasksCountSharesAndOpenPages() throws Exception {
        // This path is under /SrabbitCloud/ rather than /Weituyun/, so it is staged directly and
        // not through ans().
        api.answer("/SrabbitCloud/Userextend/shareInvite", "{\"code\":1}");
        var c = open(my(true), R.id.dailytasks, DailytasksActivity.class);
        var d = c.get();
        // The 3 comes from count '3' in the user info that my(true) staged.
        assertEquals("累计邀请（3/10）", text(d, R.id.sharetasknumbers));
        // Each round cancels the dialog, then runs pause and resume to count the share on return.
        // The label caps at 2: round 1 shows 分享(1/2), round 2 shows (2/2), and round 3 still shows
        // (2/2).
        for (int n = 1; n <= 3; n++) {
            d.findViewById(R.id.sharegroup).performClick();
            share(2);
            c.pause().resume();
            assertEquals("分享(" + Math.min(n, 2) + "/2)", text(d, R.id.sharegroup));
            assertEquals("奖励已经发放", toast());
            idle();
        }
        // Discards the first recorded request. The next body must hold only the token.
        api.taken();
        assertEquals("userToken=t1", api.taken().getBody().readUtf8());
        open(d, R.id.awardrecordid, AwardrecordActivity.class);
        open(d, R.id.ailytaskinvitationc, InvitationPosterActivity.class);
        d.findViewById(R.id.sharegroups).performClick();
        share(2);
    }

    @Test
    public void invitationThresholds() {
        // Both screens are built without my(), so only the stored Invitationnumber drives what
        // they show.
        var d = Robolectric.buildActivity(DailytasksActivity.class).setup();
        var s = Robolectric.buildActivity(SharecourtesyActivity.class).setup();
        // Each entry reads: count, the daily-task group text, then whichever of each
        // share-courtesy pair is visible. Count 1 leaves (1/2) and (1/10). Counts 2 and 9 mark the
        // 2-invite step as 已领取. At 10, the daily group reads 已完成 and both steps read 已领取.
        for (String w : new String[]{"1 未完成 （1/2） （1/10）", "2 未完成 已领取 （2/10）", "9 未完成 已领取 （9/10）", "10 已完成 已领取 已领取"}) {
            String n = w.split(" ")[0];
            SharedUtil.putString("Invitationnumber", n);
            // Pause and resume make both screens read the new count again.
            d.pause().resume();
            s.pause().resume();
            assertEquals(w, n + " " + text(d.get(), R.id.sharesharetasknumbergroups) + " " + shown(s.get(), R.id.sharetasknumber, R.id.sharesharetasknumbergroup)
                    + " " + shown(s.get(), R.id.sharetasknumbers, R.id.sharesharetasknumbergroups));
        }
    }

    /**
     * Returns x's text if x is visible, and otherwise y's text without checking that y is visible.
     */
    static String shown(Activity a, int x, int y) {
        return text(a, a.findViewById(x).getVisibility() == View.VISIBLE ? x : y);
    }

    @Test
    public void shareCourtesyAndPrivileges() {
        Activity a = my(true);
        var s = open(a, R.id.dailytasks1, SharecourtesyActivity.class).get();
        // With count 3 from my(true), the 2-invite reward already shows as claimed and the
        // 10-invite progress shows (3/10).
        assertEquals("已领取", text(s, R.id.sharesharetasknumbergroup));
        assertEquals("（3/10）", text(s, R.id.sharetasknumbers));
        open(s, R.id.invitationcposter, InvitationPosterActivity.class);
        s.findViewById(R.id.sharegroups).performClick();
        share(2);
        var m = open(a, R.id.dailytasks2, MemberPrivilegesActivity.class).get();
        m.findViewById(R.id.imgclose).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void invitationsListFriendsAndPoster() throws Exception {
        Activity a = my(true);
        ans("User/wsqfShareRecord", "{'code':1,'info':[{'nickname':'小明','phone':'138','addtime':'t'}]}");
        // The first row's title comes from the staged record's nickname.
        assertEquals("小明", row(open(a, R.id.rl8, InvitationActivity.class).get(), R.id.messagetitle));
        // Skips one request, then checks that the list call asks for newest first by addtime.
        api.taken();
        assertEquals("userToken=t1&orderDesc=desc&orderField=addtime", api.taken().getBody().readUtf8());
        ans("User/wsqfShareRecord", "{'code':1,'info':[]}");
        assertEquals("暂无邀请好友，快去邀请吧", text(open(a, R.id.rl8, InvitationActivity.class).get(), R.id.tv_no_date));
        // Built directly: the URL shown is the one stored when my(true) loaded the user info
        // earlier in this test.
        var p = start(InvitationPosterActivity.class);
        assertEquals("http://h/i", text(p, R.id.invitationurl));
        p.findViewById(R.id.sharepost).performClick();
        share(2);
        // Without a stored URL, the poster shows the placeholder text where the link would be, and
        // sharing only toasts.
        SharedUtil.putString("InvitationUrl", null);
        p = start(InvitationPosterActivity.class);
        p.findViewById(R.id.sharepost).performClick();
        assertEquals("正在获取邀请链接", toast());
        assertEquals("正在获取邀请链接", text(p, R.id.invitationurl));
    }

    @Test
    public void messagesListOrSayWhyNot() {
        Activity a = my(true);
        ans("Messagecenter/getMessage", "{'code':1,'info':[{'title':'提现','content':'已到账','addtime':'t'}]}");
        // Each open() clicks niv again on the same page. The reply staged just before it decides
        // the outcome: a list, code 0 giving 暂无消息, or an empty body giving the network-fault text.
        assertEquals("已到账", row(open(a, R.id.niv, MessageActivity.class).get(), R.id.messagecontent));
        ans("Messagecenter/getMessage", "{'code':0}");
        assertEquals("暂无消息", text(open(a, R.id.niv, MessageActivity.class).get(), R.id.tv_no_date));
        ans("Messagecenter/getMessage", "");
        assertEquals("网络故障,请检查网络", text(open(a, R.id.niv, MessageActivity.class).get(), R.id.tv_no_date));
    }

    @Test
    public void contactUs() {
        ans("Salewxcode/getkefuWx", "{'code':1,'info':{'wxcodeUrl':'','wxID':'kf1'}}");
        // Logged out (my(false)), the contact screen still opens.
        var c = open(my(false), R.id.rl4, ContactmeActivity.class).get();
        c.findViewById(R.id.saveweixin).performClick();
        // Tapping save copies the staged wxID to the clipboard.
        assertEquals("kf1", c.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        WebView w = open(c, R.id.privacy, WebviewActivity.class).get().findViewById(R.id.webview);
        // The privacy link must load the URL held in the privacyPolicy string resource.
        assertEquals(c.getString(R.string.privacyPolicy), shadowOf(w).getLastLoadedUrl());
        c.findViewById(R.id.gotophone).performClick();
        assertEquals("tel:4000000000", shadowOf(c).getNextStartedActivity().getDataString());
        // No WeChat launcher is registered yet, so the app toasts a prompt to install it.
        c.findViewById(R.id.gotowx).performClick();
        assertEquals("赶紧下载安装微信吧", toast());
        ComponentName wx = new ComponentName("com.tencent.mm", "L");
        // A MAIN/LAUNCHER filter is registered for a WeChat activity. After that, the tap must
        // start an intent bound to that package, with a stream URI from the app's own provider.
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(wx, f);
        c.findViewById(R.id.gotowx).performClick();
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getPackage());
        assertTrue(i.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.tx.weituyun.provider/"));
        // Closed before the reply arrives: nothing is loaded into the destroyed screen.
        List<Throwable> errors = new ArrayList<>();
        // Under RxJava 1, registering a second handler throws, so the plugin is reset first.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                // Every error RxJava reports is kept here, and comparing the list's text with "[]"
                // makes a failure print those errors.
                errors.add(e);
            }
        });
        TestScheduler main = new TestScheduler();
        RxAndroidPlugins.getInstance().reset();
        // Under RxAndroid 1, registering a second hook also throws, so that plugin is reset first
        // as well.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return main;
            }
        });
        // Drops the cached main-thread scheduler so the hook's TestScheduler is used from now on.
        AndroidSchedulers.reset();
        Robolectric.buildActivity(ContactmeActivity.class).setup().destroy();
        // Runs the main-thread work that was queued before destroy(). Any error it reports ends up
        // in errors.
        main.triggerActions();
        assertEquals("[]", errors.toString());
        // Removes the error handler so later tests do not collect into this list.
        RxJavaPlugins.getInstance().reset();
    }

    @Test
    public void memberPaysThroughWechat() throws Exception {
        Activity a = my(true);
        ans("Wtypro/wsqfApptwoPaymentPage", "{'code':1,'info':[{'vtype':'1','name':'月度','price':'30.00'},{'vtype':'3','name':'年度','price':'198.00'}]}");
        ans("WxpayWsqfjhytwo/wxpayCreateOrder", "{'code':1,'info':{'appid':'w','partnerid':'p','prepayid':'wx77','package':'Sign=WXPay','noncestr':'n','timestamp':'1','sign':'s'}}");
        // Three entries on the page (rl5, oppenmember, memberid) must each open MemberActivity.
        open(a, R.id.rl5, MemberActivity.class);
        open(a, R.id.oppenmember, MemberActivity.class);
        var m = open(a, R.id.memberid, MemberActivity.class).get();
        RadioGroup g = m.findViewById(R.id.plangroup);
        // The plan label joins the name, two spaces, ￥ and the price.
        assertEquals("年度  ￥198.00", ((TextView) g.getChildAt(1)).getText().toString());
        // Counts requests before the first pay tap. Without WeChat, the tap must toast and send
        // nothing.
        int n = api.server.getRequestCount();
        m.findViewById(R.id.pay).performClick();
        assertEquals("用户未安装微信", toast());
        assertEquals(n, api.server.getRequestCount());
        wechat(m);
        // check() takes a view id, not an index. The order body asserted below shows that id 2
        // selects the 198.00 plan with vtype 3.
        g.check(2);
        idle();
        m.findViewById(R.id.pay).performClick();
        assertTrue(sent(m).contains("wx77"));
        String order = "";
        // Takes n+1 recorded requests. Since n came before the pay tap, the last one taken is the
        // order it created.
        for (; n >= 0; n--) {
            order = api.taken().getBody().readUtf8();
        }
        assertEquals("userToken=t1&total_amount=198.00&vtype=3", order);
    }

    @Test
    public void myReleasesAndDoubtDialog() {
        Activity a = my(true);
        var w = open(a, R.id.rl9, WebviewActivity.class).get();
        assertEquals("我的发布", text(w, R.id.title));
        // The releases page's URL must end with the stored token.
        assertTrue(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("?userToken=t1"));
        a.findViewById(R.id.doubtid).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming must dismiss the doubt dialog.
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void loggedOutOpensLogin() {
        Activity a = my(false);
        // Logged out, each of these entries must start LoginActivity instead of its own screen.
        for (int id : new int[]{R.id.sharewechat, R.id.niv, R.id.rl9, R.id.dailytasks1}) {
            a.findViewById(id).performClick();
            login(a);
        }
        var m = open(a, R.id.memberid, MemberActivity.class).get();
        login(m);
        // Opened while logged out, MemberActivity starts the login screen and finishes itself.
        assertTrue(m.isFinishing());
        for (int id : new int[]{R.id.awardrecordid, R.id.ailytaskinvitationc, R.id.sharegroup, R.id.sharegroups, R.id.invitationcposter}) {
            // invitationcposter is on the share-courtesy screen. The other ids are on daily tasks.
            // Both screens are built fresh without a token.
            Activity d = start(id == R.id.invitationcposter ? SharecourtesyActivity.class : DailytasksActivity.class);
            d.findViewById(id).performClick();
            login(d);
        }
    }

    static void login(Activity a) {
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
