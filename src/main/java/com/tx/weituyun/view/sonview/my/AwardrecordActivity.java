/*
 * Shows the current user's award records in a vertical list that is fetched once when the screen
 * opens. onCreate sets up the close button, the list and its adapter, and then calls awardRecord.
 * awardRecord sends the stored user ID to the API on an IO thread and handles the reply on the
 * main thread. A reply code of 1 fills the list from the reply's info. Any other code, or a failed
 * request, hides the list and shows a message in the empty-state text view instead.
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
import com.tx.weituyun.adapter.AwardAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Awardrecordentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AwardrecordActivity extends AppCompatActivity {

	private RecyclerView recyclerView;
	private AwardAdapter awardAdapter;
	private TextView tv_no_date;
	/**
	 * Holds the single request started from onCreate so that onDestroy can cancel it.
	 */
	private Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awardrecord);
		// The light status bar flag exists only from API 23 (M) on, so earlier versions keep the
		// default bar.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_no_date=findViewById(R.id.tv_no_date);
		recyclerView=findViewById(R.id.rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		awardAdapter = new AwardAdapter(this);
		recyclerView.setAdapter(awardAdapter);
		// Runs last, because the callbacks touch the adapter and views created above.
		awardRecord();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A reply that arrives after the screen is gone is dropped.
		subscription.unsubscribe();
	}

	private void awardRecord(){
		// The user ID is read from shared storage when the request is made. The callbacks run on
		// the main thread, so they may change views directly.
		subscription = ApiRetrofit.getInstance().getApiService().awardRecord(SharedUtil.getString("userID"))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Awardrecordentity>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				System.out.println(e);
				// On failure the empty-state view doubles as the error message, and a toast is
				// shown as well.
				tv_no_date.setText("网络故障,请检查网络");
				tv_no_date.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				Toast.makeText(AwardrecordActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(Awardrecordentity awardrecordentity) {
				System.out.println(awardrecordentity);
				Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + awardrecordentity);
				// A code of 1 means success. setDatas hands the adapter the reply's whole info
				// list.
				if (awardrecordentity.getCode()==1){
					recyclerView.setVisibility(View.VISIBLE);
					tv_no_date.setVisibility(View.GONE);
					awardAdapter.setDatas(awardrecordentity.getInfo());
				}else {
					tv_no_date.setText("暂无奖励，快去做任务吧");
					tv_no_date.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		});
	}
}
