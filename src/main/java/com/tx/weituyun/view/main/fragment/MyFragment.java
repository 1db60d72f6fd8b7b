/*
 * Builds the account page: it inflates the layout, wires each row to a screen, and fills names,
 * balances, task progress and membership state from keys cached in SharedUtil and from a
 * getUserInfo request. Most click handlers treat a non-null "userID" key as the logged-in test,
 * and without it they open LoginActivity. onResume either requests user info or resets the views
 * to the logged-out look, and it subscribes to EventBus so that a FirstEvent with the message
 * "MyFragment" triggers the same request; onPause unsubscribes. getUserInfo writes the server
 * fields back into SharedUtil and into the string fields that the agency row later passes on as
 * extras, while both logout and account cancellation clear keys and reset views through the
 * sign-out button's click handler.
 */
package com.tx.weituyun.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyun.AppContext;
import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Codeentity;
import com.tx.weituyun.entity.FirstEvent;
import com.tx.weituyun.entity.UserInfoentity;
import com.tx.weituyun.util.NetWorkUtils;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.util.ShareArticle;
import com.tx.weituyun.util.Showbuffer;
import com.tx.weituyun.view.main.activity.WebviewActivity;
import com.tx.weituyun.view.sonview.my.ContactmeActivity;
import com.tx.weituyun.view.sonview.my.DailytasksActivity;
import com.tx.weituyun.view.sonview.my.DatetaskActivity;
import com.tx.weituyun.view.sonview.my.FeedbackActivity;
import com.tx.weituyun.view.sonview.my.MessageActivity;
import com.tx.weituyun.view.sonview.my.PunchCardTipsActivity;
import com.tx.weituyun.view.sonview.my.SharecourtesyActivity;
import com.tx.weituyun.view.sonview.my.agency.AgencyCenterActivity;
import com.tx.weituyun.view.sonview.my.invitation.InvitationActivity;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.tx.weituyun.view.sonview.my.member.MemberActivity;
import com.tx.weituyun.view.sonview.my.member.MemberPrivilegesActivity;
import com.tx.weituyun.weight.DateCountdownsView;
import com.tx.weituyun.weight.NumberImageView;
import com.tx.weituyun.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * View references are found in onCreateView and then read by onResume, by the click handlers and
 * by the request callbacks, so all of those rely on the view having been created first. The string
 * fields start at "0" and change only when a response carries a non-empty value.
 */
public class MyFragment extends Fragment{
    private ImageView imagemyheard,dailytasks1;
    private TextView  mynametext,signoutid,withdrawal,myphone,mynumber,myviptime,
            nologin,myvipdate,canwithdrawal,countid,totalrevenueid,norecordedid,tasksnumber,memberdatenumber,membertext;
    private RelativeLayout memberid,dailytasks2;
    /**
     * Message icon that shows a number badge; getUserInfo sets the number from the unread count
     * and a click on it clears the badge.
     */
    private NumberImageView numberImageView;
    private Button oppenmember;
    private DateCountdownsView datecountdawnsis;
    private LinearLayout myphonely;
    //已经可提现
    private  String canwithdrawalstr="0";
    //提现处理中
    private String withdrawalstr="0";
    //已经邀请人数
    private String countstr="0";
    //累计收益
    private String totalrevenuestr="0";
    //暂未收益
    private String norecordedstr="0";
    //已经提现
    private String hasWithdrawalstr="0";
    /**
     * Pull-to-refresh container whose spinner is stopped only by getUserInfo's onCompleted and
     * onError callbacks.
     */
    private SwipeRefreshLayout  swipeRefreshLayout;
    /**
     * Shared by the doubt dialog and the cancellation dialog; each time one of them is built and
     * shown it replaces the previous value.
     */
    private AlertDialog alertDialog;
    /**
     * Loading dialog opened by wxLogin and closed in onResume once a userID has been stored on the
     * way back.
     */
    private Showbuffer showbuffer;
    /**
     * WeChat API object, created again and registered on every wxLogin call.
     */
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        numberImageView = view.findViewById(R.id.niv);
        // The badge starts at zero here; getUserInfo later replaces it with the message count from
        // the response.
        numberImageView.setNumber(0);
        numberImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the message screen clears the badge locally, and the next user-info
                // request sets it back to the server's count.
                if (SharedUtil.getString("userID")!=null){
                numberImageView.setNumber(0);
                Intent intent=new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //分享推荐
        view.findViewById(R.id.sharewechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")!=null) {
                    // The invitation link exists only after a getUserInfo response with a
                    // non-empty link has been stored, so just after login this branch can still
                    // show the "fetching link" toast.
                    if (SharedUtil.getString("InvitationUrl") != null) {
                        new ShareArticle().showDialog(getContext(), SharedUtil.getString("InvitationUrl"), new ShareArticle.Isshowlistener() {
                            @Override
                            public void onCancel() {
                            }
                        });
                    }else {
                        Toast.makeText(getContext(), "正在获取邀请链接", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //我的代言
        view.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")!=null) {
                    Intent intent = new Intent(getContext(), AgencyCenterActivity.class);
                    // These are the strings last taken from getUserInfo, or "0" when no response
                    // has filled them yet, so the agency screen can show stale or zero values.
                    intent.putExtra("canwithdrawal", canwithdrawalstr);
                    intent.putExtra("withdrawal", withdrawalstr);
                    intent.putExtra("hasWithdrawal", hasWithdrawalstr);
                    intent.putExtra("totalrevenue", totalrevenuestr);
                    intent.putExtra("norecorded", norecordedstr);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //常见问题疑问
        view.findViewById(R.id.doubtid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The doubt dialog only shows an explanation and sends no request.
                showdiologdoubt();
            }
        });
        //好友邀请
        view.findViewById(R.id.rl8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Friend invitation opens without any login check.
                Intent intent=new Intent(getActivity(), InvitationActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rl10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "ismember" is written by getUserInfo from the due-time comparison and set to
                // false on logout, so a logged-out user always lands on the tips screen.
                if (!SharedUtil.getBoolean("ismember")) {
                    Intent intent=new Intent(getActivity(), PunchCardTipsActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), DatetaskActivity.class);
                    startActivity(intent);
                }
            }
        });
        //每日任务
        view.findViewById(R.id.dailytasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Daily tasks open without a login check.
                Intent intent=new Intent(getActivity(), DailytasksActivity.class);
                startActivity(intent);
            }
        });
        // The membership card opens the membership screen without a login check, unlike most rows
        // on this page.
        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                    Intent intent=new Intent(getActivity(), MemberActivity.class);
                    startActivity(intent);
            }
        });
        memberid=view.findViewById(R.id.memberid);
        //时间
        memberdatenumber=view.findViewById(R.id.memberdatenumber);
        membertext=view.findViewById(R.id.membertext);
        oppenmember=view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A statistics call with code "16" is made before the network check, so it happens
                // even when the membership screen is not opened.
                LoginActivity.buriedPointStatistics("16");
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getContext(), MemberActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //帮助与反馈
        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")!=null){
                Intent intent=new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //联系我们
        view.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ContactmeActivity is given a title and a type of 1 as extras.
                Intent intent=new Intent(getActivity(), ContactmeActivity.class);
                intent.putExtra("title","联系我们");
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        //我要开会员
        view.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MemberActivity.class);
                startActivity(intent);
            }
        });
        //账号注销
        view.findViewById(R.id.rl6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user first gets a confirmation dialog, and the cancellation request
                // is sent only from its confirm button.
                if (SharedUtil.getString("userID")!=null){
                    showcancellation();
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //我的发布
        view.findViewById(R.id.rl9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")!=null) {
                    String userToken;
                    if (SharedUtil.getString("userID") != null) {
                        // The stored userID is appended as the userToken query parameter of the
                        // page that the web view loads.
                        userToken = "https://www.app.example/MicroRabbit/appH5/my/myRelease.html"+ "?userToken=" + SharedUtil.getString("userID");
                    } else {
                        userToken = "https://www.app.example/MicroRabbit/appH5/my/myRelease.html" + "?userToken=" + "no";
                    }
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("title", "我的发布");
                    intent.putExtra("url", userToken);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //获取头像
        imagemyheard=view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nologin's visibility is used as the login state here: the logged-out reset paths
                // show it and a successful user-info response hides it. The field is assigned
                // further down in onCreateView, which works because clicks only arrive after the
                // view has been returned.
                if (nologin.getVisibility()==View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    if (SharedUtil.getString("username")!=null){
                        // getUserInfo stores this label as the username when the server nickname
                        // contains "普通用户", so only such accounts start WeChat authorization from a
                        // click here.
                        if (SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }
                    }
                }
            }

        });
        // The header is filled from cached keys so the page shows the last known values before the
        // request made in onResume replaces them.
        if (SharedUtil.getString("headimgurl")!=null){
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        mynumber=view.findViewById(R.id.mynumber);
        // The cached account is shown with its prefix, and getUserInfo overwrites both the key and
        // the label when the server sends a non-empty account.
        if (SharedUtil.getString("artifact")!=null){
            mynumber.setText("账号："+SharedUtil.getString("artifact"));
        }
        mynametext=view.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username")!=null){
            // The "绑定微信" marker is shown as it is, without the nickname prefix, so the label
            // prompts binding instead of showing a name.
            if (SharedUtil.getString("username").contains("绑定微信")){
                mynametext.setText("绑定微信");
            }else {
                mynametext.setText("昵称：" + SharedUtil.getString("username"));
            }
        }
        myphone=view.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber")!=null){
            myphone.setText(SharedUtil.getString("phonenumber"));
        }
        nologin=view.findViewById(R.id.nologin);
        myphonely=view.findViewById(R.id.myphonely);
        myviptime=view.findViewById(R.id.myviptime);
        myvipdate=view.findViewById(R.id.myvipdate);
        datecountdawnsis=view.findViewById(R.id.datecountdawnsis);
        // Same behaviour as the avatar click, but the header row goes through
        // OnMultiClickListener.
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (nologin.getVisibility()==View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    if (SharedUtil.getString("username")!=null){
                        if (SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }

                    }
                }
            }
        });
        canwithdrawal=view.findViewById(R.id.canwithdrawalid);
        withdrawal=view.findViewById(R.id.withdrawalid);
        countid=view.findViewById(R.id.countid);
        totalrevenueid=view.findViewById(R.id.totalrevenueid);
        norecordedid=view.findViewById(R.id.norecordedid);
        swipeRefreshLayout=view.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The spinner's start and end offsets are given as 50 and 150 pixels, without scaling.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#436AFF"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // getUserInfo stops this spinner in both its completion and error callbacks.
                    getUserInfo();
            }
        });
        //退出登录
        signoutid=view.findViewById(R.id.signoutid);
        // This handler also serves as the logout routine, because dingweiCancellation calls
        // performClick on it after a successful cancellation. When the user is logged out, the
        // same button works as a login button and opens LoginActivity.
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID")!=null){
                    // Clears the cached profile, membership, discount and invitation keys so that
                    // every userID check on this page then treats the user as logged out.
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("headimgurl",null);
                    SharedUtil.putString("username",null);
                    SharedUtil.putString("phonenumber",null);
                    SharedUtil.putBoolean("Discount",false);
                    SharedUtil.putString("membershipduetime",null);
                    SharedUtil.putString("memberstate",null);
                    SharedUtil.putBoolean("ismember",false);
                    SharedUtil.putString("InvitationUrl",null);
                    SharedUtil.putString("artifact",null);
                    // These resets mirror the logged-out branch of onResume and also zero the
                    // balance, count and task labels.
                    Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
                    myphonely.setVisibility( View.GONE);
                    nologin.setVisibility( View.VISIBLE);
                    canwithdrawal.setText("0.00");
                    withdrawal.setText("0.00");
                    countid.setText("0");
                    totalrevenueid.setText("0");
                    norecordedid.setText("0");
                    // tasksnumber and the two task rows are assigned after this listener is set,
                    // which works because the click can only happen once onCreateView has
                    // returned.
                    tasksnumber.setText("(0/3)");
                    myviptime.setVisibility(View.GONE);
                    dailytasks1.setVisibility(View.GONE);
                    dailytasks2.setVisibility(View.GONE);
                    myvipdate.setText("未登录");
                    myvipdate.setTextColor(Color.parseColor("#ED4408"));

                    signoutid.setText("立即登录");
                    memberdatenumber.setText("您当前暂未登录");
                    membertext.setText("开通年费会员立减40");
                    oppenmember.setText("立即\n开通");
                    memberid.setBackgroundResource(R.drawable.icon_memberbc1);
                    oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
                    // LoginActivity.logout is called only after the local keys and views have been
                    // cleared.
                    LoginActivity.logout();
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Today's date as four digits, month then day. When it differs from the stored value a new
        // day has started, so the share counter is set back to zero; the task progress in
        // getUserInfo reads that counter.
        String newdate = new SimpleDateFormat("MMdd").format(new Date());
        if (!newdate.equals(SharedUtil.getString("newdate"))){
            SharedUtil.putString("newdate",newdate);
            SharedUtil.putInt("sharenumber",0);
        }
        //分享任务
        tasksnumber=view.findViewById(R.id.tasksnumber);
        dailytasks1=view.findViewById(R.id.dailytasks1);
        // The share task row needs login, and the row itself is hidden by getUserInfo and by
        // logout.
        dailytasks1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")!=null) {
                    Intent intent = new Intent(getActivity(), SharecourtesyActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The member privileges row opens without a login check.
        dailytasks2=view.findViewById(R.id.dailytasks2);
        dailytasks2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MemberPrivilegesActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Starts WeChat authorization. A request with scope snsapi_userinfo goes to the WeChat app,
     * the SDK delivers the answer to WXEntryActivity, and a loading dialog stays open while the
     * user is away.
     */
    public void wxLogin() {
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(WXEntryActivity.WX_APP_ID);
        // Installation is checked before sending, so without the WeChat app only a toast appears
        // and no loading dialog is opened.
        if (api != null && api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state string is sent with the request, and the SDK returns it unchanged in the
            // response.
            req.state = "diandi_wx_login";
            api.sendReq(req);
            // The dialog is kept in showbuffer so that onResume can close it once the return from
            // WeChat has stored a userID.
            showbuffer=new Showbuffer().showdialog(getContext());
        }else{
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logged in: close any loading dialog left by wxLogin and refresh from the server. Logged
        // out: reset the avatar, header and membership card to the login prompt, without sending
        // any request.
        if (SharedUtil.getString("userID")!=null){
            if (showbuffer!=null){
                showbuffer.closedialog();
            }
            getUserInfo();
        }else {
            Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");
            myviptime.setVisibility(View.GONE);
            memberdatenumber.setText("您当前暂未登录");
            membertext.setText("开通年费会员立减40");
            oppenmember.setText("立即\n开通");
            memberid.setBackgroundResource(R.drawable.icon_memberbc1);
            oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
        }
        // Paired with the unregister in onPause, because EventBus rejects registering the same
        // subscriber twice and events should reach the page only while it is resumed.
        EventBus.getDefault().register(this);  //在onResume中订阅接收消息
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);  //在onPause中取消订阅
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //定义接收消息的方法
    public void onEventMainThread(FirstEvent event) {
        // Only the message "MyFragment" triggers a refresh and other FirstEvent messages are
        // ignored; the MAIN thread mode lets the callbacks touch views.
        if (event.getMsg().equals("MyFragment")) {
            getUserInfo();
        }
    }

    /**
     * Fetches the profile for the stored userID and applies it to views, to SharedUtil keys and to
     * the balance fields; this one method serves swipe refresh, onResume and the EventBus event.
     */
    public void getUserInfo() {
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // update views directly; "1" is passed alongside the stored userID.
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        // Stops the spinner whatever started the refresh, so calls from onResume
                        // or from an event simply leave it off.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        Log.d("printw",this.getClass().getSimpleName()+">>>>---个人信息---我的页面--查询余额----->"+userInfoentity.toString());
                        // Code 1 fills the page, code -2 clears the login keys and opens login,
                        // and any other code leaves the views as they are.
                        if (userInfoentity.getCode()==1){
                            // A valid response switches to the logged-in look: the VIP time and
                            // phone rows appear, the login prompt is hidden and the button turns
                            // into logout.
                            myviptime.setVisibility(View.VISIBLE);
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                                if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())){
                                // Nicknames containing "普通用户" are stored as "绑定微信", which is the
                                // marker that the avatar and header clicks test to start WeChat
                                // binding.
                                if (!userInfoentity.getInfo().getNickname().contains("普通用户")){
                                    SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                                    mynametext.setText("昵称：" + userInfoentity.getInfo().getNickname());
                                } else {
                                    SharedUtil.putString("username", "绑定微信");
                                    mynametext.setText("绑定微信");
                                }
                                }
                            // The avatar URL is cached even when it equals "x", but only other
                            // values are loaded into the avatar view.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())){
                                SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                                if (!userInfoentity.getInfo().getHeadTmg().equals("x")) {
                                    Glide.with(getContext()).load(userInfoentity.getInfo().getHeadTmg()).into(imagemyheard);
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())){
                            //获取分享用邀请码链接
                            SharedUtil.putString("InvitationUrl",userInfoentity.getInfo().getInvitationUrl());
                            }
                                if (!TextUtils.isEmpty(userInfoentity.getInfo().getAccount())){
                                SharedUtil.putString("artifact", userInfoentity.getInfo().getAccount());
                                mynumber.setText("账号：" + userInfoentity.getInfo().getAccount());
                            }
                                if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())){
                                // The phone number arrives Base64-encoded and is decoded with the
                                // platform default charset before it is cached and shown.
                                String phone = new String(Base64.decode(userInfoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT));
                                SharedUtil.putString("phonenumber", phone);
                                myphone.setText(phone);
                            }

                                // Remaining-time label: cha is the gap in milliseconds from now to
                                // the due time, and 1296000000 milliseconds is 15 days.
                                if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())){
                                //时间设置
                                SharedUtil.putString("membershipduetime",userInfoentity.getInfo().getDueTime());
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // sdf.parse throws ParseException for a string not in
                                    // yyyy-MM-dd HH:mm:ss; the exception is caught and the label
                                    // keeps its previous text.
                                    Date start = sdf.parse(SharedUtil.getString("membershipduetime"));

                                    Date  end  = new Date();
                                    long cha=start.getTime() - end.getTime();

                                    if (cha > 0 && cha < 1296000000) {
                                        // Integer division truncates to whole days. For example, a
                                        // cha of 3.5 days gives 3, and the label shows 4 days
                                        // left.
                                        int days = (int) (cha/1000/60/60/24);
                                        myvipdate.setText("剩余"+(days+1)+"天");
                                        myvipdate.setTextColor(Color.parseColor("#F69F15"));
                                    }else {
                                        // A gap above 15 days shows the truncated count without
                                        // the extra day, so 20.5 days shows 20; a due time already
                                        // past shows expired in red.
                                        if (cha > 1296000000) {
                                            int days = (int) (cha / 1000 / 60 / 60 / 24);
                                            myvipdate.setText(days + "天后到期");
                                            myvipdate.setTextColor(Color.parseColor("#666666"));
                                        }else {
                                            myvipdate.setText("已到期");
                                            myvipdate.setTextColor(Color.parseColor("#ED4408"));
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                                // The registration time is cached and then compared, plus 86400000
                                // milliseconds (one day), with now: within that first day Discount
                                // is true, and after it Discount is false.
                                if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())){
                                SharedUtil.putString("registertime",userInfoentity.getInfo().getRegTime());
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date start = sdf.parse( SharedUtil.getString("registertime"));
                                    start.setTime(start.getTime()+86400000);
                                    Date  end  = new Date();
                                    long   cha=start.getTime() - end.getTime();
                                    if (cha>0){
                                        SharedUtil.putBoolean("Discount",true);
                                        dailytasks1.setVisibility(View.GONE);
                                        dailytasks2.setVisibility(View.GONE);
                                    }else {
                                        SharedUtil.putBoolean("Discount",false);
                                        dailytasks1.setVisibility(View.GONE);
                                        dailytasks2.setVisibility(View.GONE);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (userInfoentity.getInfo().getAccountstatus().equals("1")){
                                SharedUtil.putString("membershipstatus",userInfoentity.getInfo().getAccountstatus());
                            }else {
                                SharedUtil.putString("membershipstatus",userInfoentity.getInfo().getAccountstatus());
                            }

                            // Vtype is stored as an int under "memberstate"; the membership block
                            // below reads it with getInt and treats 0 as never having opened
                            // membership.
                            SharedUtil.putInt("memberstate",userInfoentity.getInfo().getVtype());
                            // Each balance value goes to its field for the agency extras, to its
                            // label and to SharedUtil only when it is non-empty, so an empty value
                            // keeps the previous one.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getCanWithdrawal())) {
                                canwithdrawalstr=userInfoentity.getInfo().getCanWithdrawal();
                                canwithdrawal.setText(canwithdrawalstr);
                                SharedUtil.putString("canwithdrawal",canwithdrawalstr);
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getWithdrawalIng())) {
                                withdrawalstr=userInfoentity.getInfo().getWithdrawalIng();
                                withdrawal.setText(withdrawalstr);
                                SharedUtil.putString("withdrawal",withdrawalstr);
                            }
                            // hasWithdrawal has no label on this page; it is kept for the agency
                            // row extras and in SharedUtil.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getHasWithdrawal())) {
                                hasWithdrawalstr=userInfoentity.getInfo().getHasWithdrawal();
                                SharedUtil.putString("hasWithdrawal",hasWithdrawalstr);
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getCount())){
                                countstr=userInfoentity.getInfo().getCount();
                                countid.setText(countstr);
                                SharedUtil.putString("Invitationnumber",userInfoentity.getInfo().getCount());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getTotalRevenue())) {
                                totalrevenuestr=userInfoentity.getInfo().getTotalRevenue();
                                totalrevenueid.setText(totalrevenuestr);
                                SharedUtil.putString("totalrevenue",userInfoentity.getInfo().getTotalRevenue());
                            }
                            // The not-yet-credited amount is shown and kept in its field, but it
                            // is not written to SharedUtil.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getNoRecorded())){
                                norecordedstr=userInfoentity.getInfo().getNoRecorded();
                                norecordedid.setText(norecordedstr);
                            }
                            // The server id is stored under "userIDS", a key separate from the
                            // "userID" login key.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())){
                            SharedUtil.putString("userIDS",userInfoentity.getInfo().getId());
                            }
                            //任务完成判断邀请码多于9并且分享次数大于0次代表完成
                            int count = Integer.parseInt(countstr);
                                // Progress rule: a count above 9 together with at least one share
                                // gives 2/3, neither condition gives 0/3, and exactly one gives
                                // 1/3. For example, a count of 12 with sharenumber 0 reaches the
                                // last branch and shows 1/3. countstr is the last non-empty count,
                                // or "0".
                                if(count>9&&SharedUtil.getInt("sharenumber")>0){
                                    tasksnumber.setText("(2/3)");
                                } else if (count<=9&&SharedUtil.getInt("sharenumber")<=0){
                                    tasksnumber.setText("(0/3)");
                                } else {
                                    tasksnumber.setText("(1/3)");
                                }
                                // The unread message count arrives as a string and is parsed into
                                // an int for the badge.
                                int messageNum = Integer.parseInt(userInfoentity.getInfo().getMessageNum());
                                numberImageView.setNumber(messageNum);
                                // Reads the due time stored earlier in this callback, or an older
                                // cached value when this response carried none.
                                if (SharedUtil.getString("membershipduetime")!=null){
                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date start = sdf.parse(SharedUtil.getString("membershipduetime"));
                                        Date  end  = new Date();
                                        long   cha=start.getTime() - end.getTime();
                                        // A positive gap shows the member look with the truncated
                                        // days plus one; for example, 0.2 days left shows 1 day.
                                        if (cha>0){//已经是会员
                                            int days = (int) (cha/1000/60/60/24);
                                            memberdatenumber.setText("会员时长："+(days+1)+"天");
                                            membertext.setText("邀请好友，返现不停");
                                            oppenmember.setText("立即\n续费");
                                            memberid.setBackgroundResource(R.drawable.icon_memberbc2);
                                            oppenmember.setBackgroundResource(R.drawable.shape_oppenmembers);
                                        }else {
                                                // A past due time first gets the expired look; when
                                                // memberstate is 0, that look is then overwritten
                                                // with the never-opened look.
                                                memberdatenumber.setText("会员已过期");
                                                membertext.setText("续费会员，立减40");
                                                oppenmember.setText("立即\n续费");
                                                memberid.setBackgroundResource(R.drawable.icon_memberbc4);
                                                oppenmember.setBackgroundResource(R.drawable.shape_oppenmemberss);
                                            if (SharedUtil.getInt("memberstate")==0) {
                                                memberdatenumber.setText("当前暂未开通会员");
                                                oppenmember.setText("立即\n开通");
                                                membertext.setText("开通年费会员立减40");
                                                memberid.setBackgroundResource(R.drawable.icon_memberbc3);
                                                oppenmember.setBackgroundResource(R.drawable.shape_oppenmembers);
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    //不是会员无开始时间
                                    memberdatenumber.setText("当前暂未开通会员");
                                    membertext.setText("开通年费会员立减40");
                                    oppenmember.setText("立即\n开通");
                                    memberid.setBackgroundResource(R.drawable.icon_memberbc1);
                                    oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
                                }
                            // Sets "ismember" from the same due-time comparison, and the
                            // punch-card row reads this flag to choose which screen to open.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date start = sdf.parse(SharedUtil.getString("membershipduetime"));

                                    Date end = new Date();
                                    long cha = start.getTime() - end.getTime();

                                    if (cha > 0) {
                                        SharedUtil.putBoolean("ismember",true);
                                    } else {
                                        SharedUtil.putBoolean("ismember", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }else if (userInfoentity.getCode()==-2){
                            //跳转登录页面
                            SharedUtil.putString("userID",null);
                            // Code -2 clears only the userID, avatar, name and phone keys before
                            // opening the login screen.
                            SharedUtil.putString("headimgurl",null);
                            SharedUtil.putString("username",null);
                            SharedUtil.putString("phonenumber",null);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 问号弹窗
     */
    private void showdiologdoubt() {
        // Each call inflates a fresh dialog view and replaces the alertDialog field, which both
        // dialogs on this page share.
        View dialog =  LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdrawaldoubt, null);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses whichever dialog the field holds at click time, which is the one built
                // most recently.
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(getContext()).setView(dialog).create();
        alertDialog.show();

    }
    /**
     * 账号注销确认弹窗
     */
    private void showcancellation(){
        // Confirmation for account cancellation, built with the TransparentDialog style and made
        // non-cancelable so that only its two buttons close it.
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancellation, null);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        //确定注销按钮
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog is dismissed before the request starts, so the result toast appears
                // over the page and not behind the dialog.
                dingweiCancellation();
            }
        });
        alertDialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog)
                .setView(dialog)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Sends the cancellation request for the stored userID; on success it logs out locally through
     * the sign-out button, and otherwise it shows a failure toast.
     */
    public void dingweiCancellation(){
        // The request runs on the io scheduler and its callbacks on the main thread, so
        // performClick and the toasts can touch views.
        ApiRetrofit.getInstance().getApiService().Cancellation(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>(){
                    @Override
                    public void onNext(Codeentity codeentity) {
                        // A successful cancellation (code 1) reuses the logout click path to clear
                        // stored keys and reset the views. This works only while "userID" is still
                        // set; otherwise the click would open LoginActivity instead.
                        if (codeentity.getCode()==1) {
                            signoutid.performClick();
                            Toast.makeText(getContext(), "注销成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "注销失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Nothing needs to happen on completion, because onNext has already handled
                    // the result.
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The application's context, as the page may be gone by then.
                        Toast.makeText(AppContext.getContext(), "网络故障", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
