/*
 * Shows the user's withdrawal records. The two amount texts come from intent extras, and the list
 * comes from one server call made at the end of onCreate. Each outcome sets which of two views
 * shows, the RecyclerView fed by WithdrawalAdapter or the tv_no_date message, so exactly one is
 * visible. FundrecordsActivity extends this screen, so changes to the layout or the load order
 * reach that screen too.
 */
package com.tx.weituyun.view.sonview.my.agency.withdrawal;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.adapter.WithdrawalAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.WithdrawRecordentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//提现记录
public class WithdrawalrecordActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private WithdrawalAdapter withdrawalAdapter;
    /**
     * Serves as both the empty-list text and the network-error text; each branch sets its own text
     * before showing it.
     */
    private TextView tv_no_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawalrecord);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.withdrawalid)).setText(getIntent().getStringExtra("withdrawal"));
        ((TextView) findViewById(R.id.hasWithdrawalid)).setText(getIntent().getStringExtra("hasWithdrawal"));
        tv_no_date = findViewById(R.id.tv_no_date);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        withdrawalAdapter = new WithdrawalAdapter(this);
        recyclerView.setAdapter(withdrawalAdapter);
        // Runs last in onCreate, after the adapter is attached, and subclasses run their own code
        // only after it has started.
        withdrawRecord();
    }

    //全部状态的提现记录
    private void withdrawRecord() {
        // Requests the stored user's records with the fixed second argument "0". The call runs on
        // an IO thread and the result comes back on the main thread.
        ApiRetrofit.getInstance().getApiService().withdrawRecord(SharedUtil.getString("userID"), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawRecordentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Any failure the stream reports shows the network message and hides the
                        // list.
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(WithdrawRecordentity withdrawRecordentity) {
                        System.out.println(withdrawRecordentity);
                        // Here the list sits one level deeper, under info and then result; code 1
                        // with at least one entry shows it, and anything else shows the no-records
                        // text.
                        if (withdrawRecordentity.getCode() == 1 && withdrawRecordentity.getInfo().getResult().size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_date.setVisibility(View.GONE);
                            // The adapter receives the inner result list, not the info object.
                            withdrawalAdapter.setDatas(withdrawRecordentity.getInfo().getResult());
                        } else {
                            tv_no_date.setText("暂无提现记录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
