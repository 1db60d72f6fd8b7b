/*
 * Shows the agent's earnings and handles withdrawal requests. All amounts arrive as string extras
 * on the launching Intent and are shown unchanged; the two record buttons forward the relevant
 * pair of strings to the withdrawal-record and revenue-record screens. Withdrawal goes through a
 * dialog whose amount field is restricted by setPricePoint to at most two decimals. The amount is
 * checked against the available balance before Withdrawal posts it with the stored user ID. The
 * three dialog builders share the single alertDialog field, which holds the last dialog shown and
 * is what each dialog's buttons dismiss. On a successful request the screen hands off to
 * ContactmeActivity and finishes.
 */
package com.tx.weituyun.view.sonview.my.agency;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Withdrawentity;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.view.sonview.my.ContactmeActivity;
import com.tx.weituyun.view.sonview.my.agency.profit.RevenuerecordsActivity;
import com.tx.weituyun.view.sonview.my.agency.withdrawal.WithdrawalrecordActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//代理中心
public class AgencyCenterActivity extends AppCompatActivity {
    /**
     * Available balance as passed in by the caller; used both as the dialog hint and as the upper
     * bound in the confirm check, where it is parsed with Double.parseDouble.
     */
    private String canwithdrawalstr;
    private TextView canwithdrawal;
    private TextView withdrawal;
    private TextView hasWithdrawal;
    private TextView withdrawals;
    private TextView totalrevenueid;
    private TextView norecordedid;
    /**
     * Most recently created dialog. Each show method overwrites it before showing, and the button
     * listeners read it at click time, so they dismiss the dialog that is current then.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_center);
        //android6.0以上全屏显示后，状态栏字体颜色变为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        canwithdrawal = findViewById(R.id.canwithdrawalid);
        withdrawal = findViewById(R.id.withdrawalid);
        hasWithdrawal = findViewById(R.id.hasWithdrawalid);
        withdrawals = findViewById(R.id.withdrawalids);
        totalrevenueid = findViewById(R.id.totalrevenueid);
        norecordedid = findViewById(R.id.norecordedid);
        Intent intent = getIntent();
        // Every extra is read once here; nothing in this screen reloads them, so the values shown
        // reflect the Intent that started the activity.
        canwithdrawalstr = intent.getStringExtra("canwithdrawal");
        canwithdrawal.setText(canwithdrawalstr);
        String withdrawalstr = intent.getStringExtra("withdrawal");
        withdrawal.setText(withdrawalstr);
        String hasWithdrawalstr = intent.getStringExtra("hasWithdrawal");
        hasWithdrawal.setText(hasWithdrawalstr);
        // The same "withdrawal" string is shown in two views.
        withdrawals.setText(withdrawalstr);
        String totalrevenuestr = intent.getStringExtra("totalrevenue");
        totalrevenueid.setText(totalrevenuestr);
        String norecordedstr = intent.getStringExtra("norecorded");
        norecordedid.setText(norecordedstr);

        findViewById(R.id.withdrawalidrecord).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AgencyCenterActivity.this, WithdrawalrecordActivity.class);
                // Forwards the two strings read above unchanged; they are captured from onCreate's
                // locals.
                intent.putExtra("hasWithdrawal",hasWithdrawalstr);
                intent.putExtra("withdrawal", withdrawalstr);
                startActivity(intent);
            }
        });
        findViewById(R.id.revenuerecords).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AgencyCenterActivity.this, RevenuerecordsActivity.class);
                intent.putExtra("totalrevenue",totalrevenuestr);
                intent.putExtra("norecorded", norecordedstr);
                startActivity(intent);
            }
        });
        findViewById(R.id.initiatingwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiolog();
            }
        });
        // Both cashwithdrawal views open the same dialog_withdrawaldoubt dialog.
        findViewById(R.id.cashwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                showdiologdoubt();
            }
        });
        findViewById(R.id.cashwithdrawals).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologdoubt();
            }
        });
        findViewById(R.id.doubtid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologno();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void showdiolog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawalapply, null);
        EditText amountofmoneyedt = dialog.findViewById(R.id.amountofmoneyedt);
        // Numeric keyboard with a decimal point; no sign flag is set, so a minus sign cannot be
        // typed.
        amountofmoneyedt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setPricePoint(amountofmoneyedt);
        // The hint shows the balance string as received, e.g. "可提现金额≤12.50" for an extra of
        // "12.50".
        amountofmoneyedt.setHint("可提现金额≤"+canwithdrawalstr);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountofmoney = amountofmoneyedt.getText().toString();
                // Checks run in order: non-empty, greater than zero, then not above the balance.
                // With a balance of "50", input "60" shows the over-balance toast, "0" shows the
                // zero toast, and "20" is sent. The dialog stays open on every failed check.
                if (!TextUtils.isEmpty(amountofmoney)) {
                    if (Double.parseDouble(amountofmoney) > 0) {
                        if (Double.parseDouble(amountofmoney) <= Double.parseDouble(canwithdrawalstr)) {
                            // The request is asynchronous, so the dialog closes right away and the
                            // outcome arrives later as a toast or a screen change.
                            Withdrawal(amountofmoney);
                            alertDialog.dismiss();
                        }else {
                            Toast.makeText(AgencyCenterActivity.this, "超出可以提现余额", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(AgencyCenterActivity.this, "提现余额为0", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AgencyCenterActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(AgencyCenterActivity.this);
        // Stored in the field before show so the cancel and confirm listeners above can dismiss
        // it.
        alertDialog = builder.setView(dialog).create();
        alertDialog.show();
    }

    private void showdiologdoubt() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawaldoubt, null);
        // The only button closes the dialog through the shared field.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(AgencyCenterActivity.this);
        alertDialog = builder.setView(dialog).create();
        alertDialog.show();
    }

    /**
     * Same pattern as showdiologdoubt with the dialog_doubt layout, opened from the doubtid view.
     */
    private void showdiologno() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_doubt, null);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(AgencyCenterActivity.this);
        alertDialog = builder.setView(dialog).create();
        alertDialog.show();
    }

    /**
     * Sends the amount as typed, together with the stored "userID". On code 1 it opens
     * ContactmeActivity and finishes this screen. Any other code or a failed request only shows a
     * toast.
     */
    private void Withdrawal(String amountofmoney) {
        // The amount goes to the server as the typed string, already limited to two decimals by
        // setPricePoint.
        ApiRetrofit.getInstance().getApiService().withdraw(SharedUtil.getString("userID"),amountofmoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Withdrawentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure leaves the screen as it is; the user can open the dialog again.
                        System.out.println(e);
                        Toast.makeText(AgencyCenterActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Withdrawentity withdrawentity) {
                        System.out.println(withdrawentity);
                        if (withdrawentity.getCode() == 1) {
                            Toast.makeText(AgencyCenterActivity.this, "您已成功发起提现申请， 请添加客服微信进行收款。", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(AgencyCenterActivity.this,ContactmeActivity.class));
                            // Finishing here means going back from the contact screen does not
                            // return to the agency centre.
                            finish();
                        }else {
                            Toast.makeText(AgencyCenterActivity.this, "提现申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * edittext限制输入两位小数
     */
    public static void setPricePoint(final EditText editText) {
        // All edits happen in onTextChanged; each setText call here fires the watcher again, and
        // the second pass finds nothing left to change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the first dot: for "12.345", 6 - 1 - 2 = 3 > 2, so
                    // the text is cut to index 2 + 3 and becomes "12.34", with the cursor moved to
                    // the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0" with the
                // cursor placed after it, while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
