/*
 * Drives the agency centre, the withdrawal and revenue records, sign-in cash back, the daily award
 * records and the resources adapter through Robolectric, against a TestApi that answers each
 * endpoint. Screens are reached by clicking their entry views and opening the intent that was
 * started. Assertions read back visible texts, visibility letters, toasts and the form body the
 * app posted.
 */
package com.tx.weituyun.view.sonview.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tx.weituyun.R;
import com.tx.weituyun.TestApi;
import com.tx.weituyun.adapter.ResourcesAdapter;
import com.tx.weituyun.entity.Resourcesentity;
import com.tx.weituyun.view.main.activity.WelcomeActivity;
import com.tx.weituyun.view.sonview.my.agency.AgencyCenterActivity;
import com.tx.weituyun.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyun.view.sonview.my.member.MemberActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AgencyTasksTest {
    /**
     * The withdraw and cash-back endpoint paths, which several tests reuse.
     */
    static final String W = "/Weituyun/User/withdraw", CB = "/Weituyun/Clockin/cashBackData";
    /**
     * A fresh server for each test, created in up and shut down in down, so answers never carry
     * over between tests.
     */
    TestApi api;

    @Before
    public void up() throws Exception {
        api = new TestApi();
        // Stored under userID, this value is what the app posts as userToken, as the form bodies
        // asserted below show.
        SharedUtil.putString("userID", "t1");
    }

    @After
    public void down() throws Exception {
        api.close();
    }

    void ans(String path, String json) {
        // Test JSON is written with single quotes, which become double quotes here, so an answer
        // can't contain a real apostrophe.
        api.answer(path, json.replace('\'', '"'));
    }

    String last() throws Exception {
        // Drains every request already received, without waiting, and keeps only the newest. The
        // result is its path, a question mark and its form body, for example
        // W?userToken=t1&amount=20.
        RecordedRequest r, q = null;
        while ((r = api.server.takeRequest(0, TimeUnit.SECONDS)) != null) q = r;
        return q.getPath() + "?" + q.getBody().readUtf8();
    }

    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the intent the click started, or null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static Activity open(Intent i) throws Exception {
        // Builds whichever activity the intent names and passes the intent along, so its extras
        // reach the new screen.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    static String text(Object v, int... ids) {
        // Works on an activity or on a row view. Texts are joined with single spaces and the
        // leading space is cut off, so three views give "a b c".
        String s = "";
        for (int id : ids)
            s += " " + ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText();
        return s.substring(1);
    }

    static View row(Activity a, int i) {
        // Only rows that have been laid out have a view holder, so the index must be on screen.
        return ((RecyclerView) a.findViewById(R.id.rv)).findViewHolderForAdapterPosition(i).itemView;
    }

    static String confirm(String amount) {
        // The latest dialog is the amount dialog that the preceding click opened. The latest toast
        // is returned, so each call must raise a fresh toast to test anything.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.amountofmoneyedt)).setText(amount);
        d.findViewById(R.id.confirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static void later() {
        // Moves the main looper's clock two seconds ahead, running everything posted to run within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String started(Activity a) {
        // Reads the activity started by an earlier action, such as a confirm that has already run.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String started(Activity a, int id) {
        return tap(a, id).getComponent().getClassName();
    }

    static Activity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    Activity agency() throws Exception {
        // All amounts travel as strings; the records screens show 3, 8, 31 and 2 from these
        // extras.
        return Robolectric.buildActivity(AgencyCenterActivity.class, new Intent().putExtra("withdrawal", "3")
                .putExtra("hasWithdrawal", "8").putExtra("totalrevenue", "31").putExtra("norecorded", "2")).setup().get();
    }

    @Test
    public void agencyCentreShowsAmountsExplainsAndWithdraws() throws Exception {
        ans("/Weituyun/Wtypro/obtainUserInfo", "{'code':1,'info':{'accountstatus':'1','count':'0','messageNum':'0','canWithdrawal':'20',"
                + "'withdrawalIng':'3','hasWithdrawal':'8','totalRevenue':'31','noRecorded':'2'}}");
        Activity a = open(tap(welcome(), R.id.rl1));
        // withdrawalIng's 3 appears twice because two views show it.
        assertEquals("20 3 8 3 31 2", text(a, R.id.canwithdrawalid, R.id.withdrawalid, R.id.hasWithdrawalid, R.id.withdrawalids,
                R.id.totalrevenueid, R.id.norecordedid));
        Dialog prev = null;
        // Each of the three buttons must open a new dialog, and that dialog's confirm button must
        // dismiss it.
        for (int id : new int[]{R.id.cashwithdrawal, R.id.cashwithdrawals, R.id.doubtid}) {
            a.findViewById(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotSame(prev, d);
            d.findViewById(R.id.confirm).performClick();
            assertFalse(d.isShowing());
            prev = d;
        }
        a.findViewById(R.id.initiatingwithdrawal).performClick();
        // Checks run in order: empty input, zero, then more than the 20 available (20.01). Only an
        // amount that passes all three is posted.
        assertEquals("请输入提现金额", confirm(""));
        assertEquals("提现余额为0", confirm("0"));
        assertEquals("超出可以提现余额", confirm("20.01"));
        ans(W, "{'code':0}");
        // With code 0 the screen stays open and shows the failure toast, having posted the amount
        // exactly as typed.
        assertEquals("提现申请失败", confirm("20"));
        assertEquals(W + "?userToken=t1&amount=20", last());
        later();
        a.findViewById(R.id.initiatingwithdrawal).performClick();
        ans(W, "{'code':1}");
        // 0.5 is accepted, so zero is this screen's only lower bound. Code 1 opens the contact
        // screen and finishes the centre.
        confirm("0.5");
        assertEquals(ContactmeActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pricePointKeepsTwoDecimals() {
        EditText e = new EditText(Robolectric.buildActivity(Activity.class).get());
        // setPricePoint makes e rewrite each text as it is set, so getText returns the rewritten
        // value.
        AgencyCenterActivity.setPricePoint(e);
        String out = "";
        // Traced: 12.345 loses its third decimal, a lone point gains a leading zero, 05 keeps only
        // 0, and 0.5 is left as it is.
        for (String s : new String[]{"12.345", ".", "05", "0.5"}) {
            e.setText(s);
            out += e.getText() + " ";
        }
        assertEquals("12.34 0. 0 0.5 ", out);
    }

    @Test
    public void withdrawalRecordsListWithStatusIcons() throws Exception {
        // Three rows cover status 1, status 2 and no status; the second and third rows also lack
        // addtime.
        ans("/Weituyun/User/withdrawRecord", "{'code':1,'info':{'result':[{'amount':'5','addtime':'5-1','odd':'A1','status':'1'},"
                + "{'amount':'6','odd':'A2','status':'2'},{'amount':'7','odd':'A3'}]}}");
        Activity r = open(tap(agency(), R.id.withdrawalidrecord));
        assertEquals("3 8", text(r, R.id.withdrawalid, R.id.hasWithdrawalid));
        assertEquals("+5 提现发起时间：5-1 提现流水号：A1", text(row(r, 0), R.id.profitnumber, R.id.withdrawaltime, R.id.withdrawalodd));
        // getCreatedFromResId tells which drawable the status badge was built from.
        assertEquals(R.drawable.icon_pendingapproval, shadowOf(row(r, 0).findViewById(R.id.bclogo).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_withdrawns, shadowOf(row(r, 1).findViewById(R.id.bclogo).getBackground()).getCreatedFromResId());
        // A row with no status leaves its badge without a background.
        assertNull(row(r, 2).findViewById(R.id.bclogo).getBackground());
        ans("/Weituyun/User/withdrawRecord", "{'code':1,'info':{'result':[]}}");
        r = open(tap(agency(), R.id.withdrawalidrecord));
        // An empty result shows the empty-list text and hides the list, which reads as VG.
        assertEquals("暂无提现记录 VG", text(r, R.id.tv_no_date) + " " + shown(r, R.id.tv_no_date, R.id.rv));
    }

    @Test
    public void revenueRecordsList() throws Exception {
        ans("/Weituyun/User/earningsRecord", "{'code':1,'info':[{'amount':'1.5','content':'邀请奖励','addtime':'5-2'}]}");
        Activity r = open(tap(agency(), R.id.revenuerecords));
        assertEquals("31 2", text(r, R.id.totalrevenueid, R.id.norecordedid));
        assertEquals("邀请奖励 +1.5 5-2", text(row(r, 0), R.id.awardcontent, R.id.awardamount, R.id.awardtime));
        ans("/Weituyun/User/earningsRecord", "{'code':0}");
        // Code 0 shows the empty-records text.
        assertEquals("暂无收益记录", text(open(tap(agency(), R.id.revenuerecords)), R.id.tv_no_date));
    }

    @Test
    public void signInCashBackForMembersOnly() throws Exception {
        Activity w = welcome();
        // Without the ismember flag, the cash-back entry opens the tips screen, which links to the
        // member page or closes on cancel.
        Activity t = open(tap(w, R.id.rl10));
        assertTrue(t instanceof PunchCardTipsActivity);
        assertEquals(MemberActivity.class.getName(), started(t, R.id.gotoMember));
        t.findViewById(R.id.cancel).performClick();
        assertTrue(t.isFinishing());
        // Setting the flag sends the same entry to the cash-back screen, which loads CB.
        SharedUtil.putBoolean("ismember", true);
        ans(CB, "{'code':1,'data':{'totalRevenue':'30','canWithdrawal':'12.5','indayState':1,"
                + "'timeData':[{'day':'05-01','showShape':1},{'day':'05-02','amount':'1','showShape':3}]}}");
        Activity d = open(tap(w, R.id.rl10));
        // indayState 1 shows 0/1 here, while 0 shows 1/1 in the branch test below. A non-empty
        // timeData shows the day list and hides the empty block.
        assertEquals("30 12.5 0/1 GV", text(d, R.id.totalrevenueid, R.id.canwithdrawalid, R.id.tasknum)
                + " " + shown(d, R.id.nodatetask, R.id.yesdatetask));
        // Only the day with showShape 3 is drawn selected; showShape 1 is not.
        assertEquals("05-02 true false", text(row(d, 1), R.id.dayid) + " " + row(d, 1).isSelected() + " " + row(d, 0).isSelected());
        assertEquals(InvitationPosterActivity.class.getName(), started(d, R.id.gototask));
        ans("/Weituyun/User/withdrawRecord", "{'code':1,'info':{'result':[{'amount':'7','odd':'B1','status':'1'}]}}");
        Activity f = open(tap(d, R.id.fundrecords));
        assertEquals("+7", text(row(f, 0), R.id.profitnumber));
        // The records list reached from cash back hides the amounts view.
        assertEquals("G", shown(f, R.id.amounts));
        d.findViewById(R.id.initiatingwithdrawal).performClick();
        assertEquals("请输入提现金额", confirm(""));
        // Cash back has a minimum of 7: 6.99 is refused, 7 is accepted, and 12.51 is more than the
        // 12.5 available.
        assertEquals("提现金额需≥7", confirm("6.99"));
        assertEquals("超出可以提现余额", confirm("12.51"));
        ans(W, "{'code':1}");
        confirm("7");
        assertEquals(W + "?userToken=t1&amount=7", last());
        assertEquals(ContactmeActivity.class.getName(), started(d));
        assertTrue(d.isFinishing());
    }

    Activity datetask(String json) {
        // A null json leaves CB unanswered, so the load gets a 404.
        if (json != null) ans(CB, json);
        return Robolectric.buildActivity(DatetaskActivity.class).setup().get();
    }

    static String shown(Activity a, int... ids) {
        String s = "";
        // One letter per view: V for visible and G for anything else, so an invisible view also
        // reads as G.
        for (int id : ids) s += a.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
        return s;
    }

    @Test
    public void datetaskCodeAndTimeDataBranches() {
        Activity d = datetask(null);
        // After the failed load the empty block shows, and the latest dialog has been dismissed.
        assertEquals("V", shown(d, R.id.nodatetask));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        d.findViewById(R.id.initiatingwithdrawal).performClick();
        // With nothing loaded, 7 passes the minimum check yet is refused as more than the balance.
        assertEquals("超出可以提现余额", confirm("7"));
        d = datetask("{'code':1,'data':{'indayState':0,'timeData':[{'day':'d','showShape':3}]}}");
        // indayState 0 counts today's task as done: 1/1, with the done mark shown and the
        // go-to-task button hidden.
        assertEquals("1/1 VG", text(d, R.id.tasknum) + " " + shown(d, R.id.taskok, R.id.gototask));
        d = datetask("{'code':1,'data':{'timeData':[]}}");
        // Code 1 with an empty day list hides both blocks, unlike code 0 below, which shows the
        // empty block.
        assertEquals("GG", shown(d, R.id.nodatetask, R.id.yesdatetask));
        d = datetask("{'code':0,'data':{}}");
        assertEquals("VG", shown(d, R.id.nodatetask, R.id.yesdatetask));
    }

    @Test
    public void awardRecordsListEmptyAndFailure() throws Exception {
        // The award path has no answer yet, so the first load gets a 404 and shows the network
        // failure text plus a toast.
        Activity t = open(tap(welcome(), R.id.dailytasks));
        Activity a = open(tap(t, R.id.awardrecordid));
        assertEquals("网络故障,请检查网络", text(a, R.id.tv_no_date));
        assertEquals("网络故障", ShadowToast.getTextOfLatestToast());
        ans("/Weituyun/Userextend/awardRecord", "{'code':1,'info':[{'content':'分享奖励','amount':'1','addtime':'t'}]}");
        later();
        a = open(tap(t, R.id.awardrecordid));
        assertEquals("分享奖励 +1", text(row(a, 0), R.id.awardcontent, R.id.awardamount));
        ans("/Weituyun/Userextend/awardRecord", "{'code':0}");
        later();
        a = open(tap(t, R.id.awardrecordid));
        assertEquals("暂无奖励，快去做任务吧 VG", text(a, R.id.tv_no_date) + " " + shown(a, R.id.tv_no_date, R.id.rv));
    }

    @Test
    public void resourcesAdapterBindsRowsAndReportsTaps() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        ResourcesAdapter ad = new ResourcesAdapter(a);
        // Image URLs point at the mock server so that any load they start stays local. No answer
        // is registered for them, so those loads get a 404.
        Resourcesentity e = new Gson().fromJson(("{'info':[{'creTime':'05-01','logoName':'amy','imgUrl':'" + api.server.url("/i.png")
                + "','logoUrl':'" + api.server.url("/l.png") + "'}]}").replace('\'', '"'), Resourcesentity.class);
        ad.setDatas(e.getInfo());
        rv.setAdapter(ad);
        a.setContentView(rv);
        // Lets the RecyclerView lay out its row and start the image loads before the row is read.
        later();
        Object[] got = new Object[2];
        ad.setOnItemClickListener(new ResourcesAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Resourcesentity.InfoBean data) {
                got[0] = data;
            }

            @Override
            public void onLongClick(View view, int position) {
                got[1] = position;
            }
        });
        View r = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("05-01 amy", text(r, R.id.tiemid, R.id.username));
        // Glide stores its target under this tag once a load into the view has started, so a
        // non-null tag shows that both images were requested.
        for (int id : new int[]{R.id.resourcesimage, R.id.imagemyheard})
            assertNotNull(r.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        r.performClick();
        assertTrue(r.performLongClick());
        // The click hands back the very InfoBean held in the list, and the long click reports
        // position 0 and consumes the event.
        assertSame(e.getInfo().get(0), got[0]);
        assertEquals(0, got[1]);
        // After setDatas runs again, the row view bound earlier no longer reports taps.
        ad.setDatas(e.getInfo());
        got[0] = null;
        r.performClick();
        assertNull(got[0]);
    }
}
