/*
 * Shows the user's earnings records. The two totals come from intent extras, and the list comes
 * from one server call made at the end of onCreate. Each outcome sets which of two views shows,
 * the RecyclerView fed by AwardAdapter or the tv_no_date message, so exactly one of them is
 * visible afterwards. Results are delivered on the main thread, so the callbacks touch the views
 * directly.
 */
package com.tx.weituyun.view.sonview.my.agency.profit;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.adapter.AwardAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Profitentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//收益记录
public class RevenuerecordsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AwardAdapter awardAdapter;
    /**
     * Serves as both the empty-list text and the network-error text; whichever branch runs sets
     * its own text.
     */
    private TextView tv_no_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenuerecords);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.totalrevenueid)).setText(getIntent().getStringExtra("totalrevenue"));
        ((TextView) findViewById(R.id.norecordedid)).setText(getIntent().getStringExtra("norecorded"));
        tv_no_date = findViewById(R.id.tv_no_date);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        awardAdapter = new AwardAdapter(this);
        recyclerView.setAdapter(awardAdapter);
        // Called only after the adapter is attached, so a result that arrives later has a list to
        // fill.
        earningsRecord();
    }

    private void earningsRecord() {
        // Asks for the stored user's records with the fixed second argument "0". The call runs on
        // an IO thread and its result comes back on the main thread.
        ApiRetrofit.getInstance().getApiService().earningsRecord(SharedUtil.getString("userID"), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Profitentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure the stream reports shows the network message in place of the
                        // list.
                        System.out.println(e);
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Profitentity profitentity) {
                        System.out.println(profitentity);
                        // Data shows only for code 1 with a non-empty list; any other code or an
                        // empty list falls through to the no-records message.
                        if (profitentity.getCode() == 1 && profitentity.getInfo().size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_date.setVisibility(View.GONE);
                            // Hands the list to the adapter, which decides how the rows are
                            // redrawn.
                            awardAdapter.setDatas(profitentity.getInfo());
                        } else {
                            tv_no_date.setText("暂无收益记录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
