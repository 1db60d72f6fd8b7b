/*
 * Lists the messages for the stored user. onCreate sets up a vertical RecyclerView with a
 * MessageAdapter and then calls getMessage. getMessage requests the messages for the "userID"
 * saved in SharedUtil on an IO thread and handles the reply on the main thread. A reply with code
 * 1 hands its info to the adapter; any other code, or a failed request, shows the placeholder text
 * instead. The list and the placeholder are toggled together, so only one of them is visible at a
 * time.
 */
package com.tx.weituyun.view.sonview.my;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.adapter.MessageAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Messageentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView tv_no_date;
    private MessageAdapter messageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //android6.0以上全屏显示后，状态栏字体颜色变为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons; the flag exists only from API 23 (M), hence the version
            // check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_no_date = findViewById(R.id.tv_no_date);
        recyclerView = findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);
        // This runs last, after the adapter is attached, because onNext hands results straight to
        // messageAdapter.
        getMessage();
    }

    public void getMessage() {
        // The user ID is read when the call is made, so the request uses whatever SharedUtil holds
        // when the screen is created.
        ApiRetrofit.getInstance().getApiService().getMessage(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Messageentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // A failure replaces the list with a network-error message in the
                        // placeholder and also shows a toast.
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(MessageActivity.this,"网络故障",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Messageentity messageentity) {
                        System.out.println(messageentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->"+ String.valueOf(messageentity));
                        // Only code 1 counts as success; its info is passed to the adapter through
                        // setDatas.
                        if (messageentity.getCode() == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_date.setVisibility(View.GONE);
                            messageAdapter.setDatas(messageentity.getInfo());
                        }else {
                            // Any code other than 1 shows the no-messages text and hides the list.
                            tv_no_date.setText("暂无消息");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
