/*
 * Shows the signed-in user's check-in cash-back summary and lets them request a withdrawal.
 * onCreate only wires the views and click handlers. Each onResume with a stored userID calls
 * cashBackData, whose response fills the totals, the day list and the task counter, and stores the
 * withdrawable amount in canwithdrawalstr. The withdrawal button opens showdiolog; its confirm
 * handler checks the typed amount against a minimum of 7 and against canwithdrawalstr before
 * Withdrawal posts it. The records and withdrawal buttons first check for a stored userID, and
 * without one they open LoginActivity and close this screen.
 */
package com.tx.weituyun.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.adapter.DatetaskAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.CashBackDataentity;
import com.tx.weituyun.entity.Withdrawentity;
import com.tx.weituyun.util.NetWorkUtils;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.util.Showbuffer;
import com.tx.weituyun.util.ToastUtil;
import com.tx.weituyun.view.sonview.my.agency.AgencyCenterActivity;
import com.tx.weituyun.view.sonview.my.agency.FundrecordsActivity;
import com.tx.weituyun.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.tx.weituyun.view.sonview.my.member.MemberActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 签到打卡
 */
public class DatetaskActivity extends AppCompatActivity {

    /**
     * Horizontal list of days, filled by cashBackData only when the response carries a non-empty
     * timeData list.
     */
    private RecyclerView recyclerView;
    private DatetaskAdapter myAdapter;
    /**
     * tasknum shows "0/1" or "1/1" for the day's task; gototask is visible only while that task is
     * still pending.
     */
    private TextView tasknum,gototask;
    private ImageView taskok;
    private TextView totalrevenueid, canwithdrawalid, recurrence,tasknumber;
    /**
     * nodatetask is the placeholder panel and yesdatetask the content panel; onResume and
     * cashBackData switch between them.
     */
    private LinearLayout nodatetask, yesdatetask;
    /**
     * Holds the dialog most recently built by showdiolog, so the cancel and confirm handlers,
     * which run later, can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Set only from the last cashBackData response, even when its code is not 1. The confirm check
     * parses it as a number; while it is unset or empty, every amount exceeds it.
     */
    private String canwithdrawalstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datetask);

        // The light status bar flag exists from API 23, so older devices keep the default status
        // bar text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }//设置状态栏字体颜色
        //返回
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提现记录
        findViewById(R.id.fundrecords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userID counts as signed out: this branch opens LoginActivity and finishes
                // this screen instead of opening the records page.
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(DatetaskActivity.this)) {
                        startActivity(new Intent(DatetaskActivity.this, FundrecordsActivity.class));
                    } else {
                        Toast.makeText(DatetaskActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(DatetaskActivity.this, LoginActivity.class));
                    Toast.makeText(DatetaskActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        //总收入
        totalrevenueid = findViewById(R.id.totalrevenueid);
        //可提现余额
        canwithdrawalid = findViewById(R.id.canwithdrawalid);
        recurrence = findViewById(R.id.recurrence);
        tasknumber = findViewById(R.id.tasknumber);

        //发起提现
        findViewById(R.id.initiatingwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Uses the same sign-in and network gate as the records button before opening the
                // withdrawal dialog.
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(DatetaskActivity.this)) {
                        showdiolog();
                    } else {
                        Toast.makeText(DatetaskActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(DatetaskActivity.this, LoginActivity.class));
                    Toast.makeText(DatetaskActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        nodatetask = findViewById(R.id.nodatetask);
        yesdatetask = findViewById(R.id.yesdatetask);
        gototask=findViewById(R.id.gototask);
        // Opens the invitation poster screen without any sign-in or network check.
        gototask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatetaskActivity.this,InvitationPosterActivity.class));

            }
        });
        tasknum = findViewById(R.id.tasknum);
        taskok = findViewById(R.id.taskok);

        recyclerView = findViewById(R.id.rv);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // 设置adapter
        myAdapter = new DatetaskAdapter(this);
        recyclerView.setAdapter(myAdapter);
        // 设置Item点击监听
        myAdapter.setOnItemClickListener(new DatetaskAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });

        //开通会员
        findViewById(R.id.oppenmember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the network check, so it runs on every tap, online or not; on
                // success the member screen replaces this one.
                LoginActivity.buriedPointStatistics("16");
                if (NetWorkUtils.isNetworkAvailable(DatetaskActivity.this)) {
                    startActivity(new Intent(DatetaskActivity.this, MemberActivity.class));
                    finish();
                } else {
                    Toast.makeText(DatetaskActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the summary is reloaded every
        // time; without a userID no request is made and only the placeholder is shown.
        if (SharedUtil.getString("userID") != null) {
            cashBackData();
        } else {
            nodatetask.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取签到返现数据
     */

    private void cashBackData() {
        // The loading dialog opens before the request. RxJava ends a stream with exactly one of
        // onCompleted or onError, and both of them close it.
        Showbuffer showbuffer = new Showbuffer().showdialog(this);
        ApiRetrofit.getInstance().getApiService().cashBackData(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())                  //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //回到主线程去处理请求结果
                .subscribe(new Subscriber<CashBackDataentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                        nodatetask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(CashBackDataentity postitem) {
                        System.out.println(postitem);
                        Log.d("print", getClass().getSimpleName() + ">>>>-------签到打卡------>" + postitem);
                        //总收入
                        totalrevenueid.setText(postitem.getData().getTotalRevenue());
                        //可提现余额
                        canwithdrawalid.setText(postitem.getData().getCanWithdrawal());
                        recurrence.setText(postitem.getData().getScale());
                        tasknumber.setText(postitem.getData().getTaskData());

                        canwithdrawalstr=postitem.getData().getCanWithdrawal();
                        // Code 1 with a non-empty list shows the content panel. Code 1 with an
                        // empty list hides both panels. Any other code shows the placeholder. Code
                        // 1 with a null list leaves the panels as they were.
                        if (postitem.getCode() == 1) {
                            if (postitem.getData().getTimeData() != null) {
                                if (postitem.getData().getTimeData().size() != 0) {
                                    yesdatetask.setVisibility(View.VISIBLE);
                                    nodatetask.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    myAdapter.setDatas(postitem.getData().getTimeData());

                                    // indayState 1 means the task is pending: the counter reads
                                    // "0/1" and gototask shows. Any other value shows the tick and
                                    // "1/1".
                                    if (postitem.getData().getIndayState() == 1) {
                                        gototask.setVisibility(View.VISIBLE);
                                        taskok.setVisibility(View.GONE);
                                        tasknum.setText("0/1");
                                    } else {
                                        gototask.setVisibility(View.GONE);
                                        taskok.setVisibility(View.VISIBLE);
                                        tasknum.setText("1/1");
                                    }

                                    // Finds the first day whose showShape is 3 and scrolls to the
                                    // position just before it. For example, a match at index 4
                                    // gives scrollToPosition(3). The break keeps later matches
                                    // from moving the list.
                                    for (int i = 0; i < postitem.getData().getTimeData().size(); i++) {
                                        if (postitem.getData().getTimeData().get(i).getShowShape() == 3) {
                                            Log.d("print", getClass().getSimpleName() + ">>>>-跳转------position------>" + i);

                                            recyclerView.scrollToPosition(i - 1);
                                            break;
                                        }
                                    }
                                } else {
                                    nodatetask.setVisibility(View.GONE);
                                    yesdatetask.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            nodatetask.setVisibility(View.VISIBLE);
                            yesdatetask.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds a fresh dialog from dialog_withdrawalapply on each call. The hint repeats the current
     * canwithdrawalstr so the user sees the limit.
     */
    private void showdiolog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawalapply, null);
        final EditText amountofmoneyedt = v.findViewById(R.id.amountofmoneyedt);
        // Limits the keyboard to digits with an optional decimal point.
        amountofmoneyedt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        AgencyCenterActivity.setPricePoint(amountofmoneyedt);
        amountofmoneyedt.setHint("可提现金额≤" + canwithdrawalstr);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, below 7, then above the balance. With a balance
                // of "10.00", "7.5" is sent, "6" gets the minimum toast and "12" gets the balance
                // toast.
                String amountofmoney = amountofmoneyedt.getText().toString();
                if (!TextUtils.isEmpty(amountofmoney)) {
                    if (Double.parseDouble(amountofmoney) >= 7) {
                        // isEmpty is tested first, so parseDouble is never handed canwithdrawalstr
                        // while it is null or empty.
                        if (!TextUtils.isEmpty(canwithdrawalstr) && Double.parseDouble(amountofmoney) <= Double.parseDouble(canwithdrawalstr)) {
                            // The request runs asynchronously, so the dialog closes at once, and
                            // the outcome is reported later by Withdrawal's toasts.
                            Withdrawal(amountofmoney);
                            alertDialog.dismiss();
                        } else {
                            ToastUtil.showTextToas(DatetaskActivity.this, "超出可以提现余额");
                        }
                    } else {
                        ToastUtil.showTextToas(DatetaskActivity.this, "提现金额需≥7");
                    }
                } else {
                    ToastUtil.showTextToas(DatetaskActivity.this, "请输入提现金额");
                }
            }
        });

        // Stored in the field before show() so the button handlers above can reach this instance.
        alertDialog = new AlertDialog.Builder(this).setView(v).create();
        alertDialog.show();
    }

    //        发起提现
    private void Withdrawal(String amountofmoney) {
        ApiRetrofit.getInstance().getApiService().withdraw(SharedUtil.getString("userID"), amountofmoney)
                .subscribeOn(Schedulers.io())                  //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //回到主线程去处理请求结果
                .subscribe(new Subscriber<Withdrawentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(DatetaskActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Withdrawentity postitem) {
                        System.out.println(postitem);
                        if (postitem.getCode() == 1) {
                            Toast.makeText(DatetaskActivity.this, "您已成功发起提现申请， 请添加客服微信进行收款。", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(DatetaskActivity.this, ContactmeActivity.class));
                            finish();
                        } else {
                            Toast.makeText(DatetaskActivity.this, "提现申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
