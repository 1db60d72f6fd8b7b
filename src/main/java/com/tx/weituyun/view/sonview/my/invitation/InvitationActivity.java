/*
 * Lists the friends the stored user has invited, loaded by one server call at the end of onCreate.
 * The response decides whether the RecyclerView fed by InvitationAdapter or the tv_no_date message
 * is visible, and every outcome sets both, so exactly one shows. Results arrive on the main
 * thread, so the callbacks update the views directly.
 */
package com.tx.weituyun.view.sonview.my.invitation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.adapter.InvitationAdapter;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.MyInvitationentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The friends the user invited, newest first, or tv_no_date in place of the list.
 */
public class InvitationActivity extends AppCompatActivity {
	private RecyclerView recyclerView;
	private TextView tv_no_date;
	private InvitationAdapter invitationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		invitationAdapter = new InvitationAdapter(this);
		recyclerView.setAdapter(invitationAdapter);
		// Called only after the adapter is attached, so a later result has a list to fill.
		myFriend();
	}

	private void myFriend() {
		// Asks the server to sort by add time in descending order, which is how the newest invitee
		// ends up first.
		ApiRetrofit.getInstance().getApiService().myFriend(SharedUtil.getString("userID"), "desc", "addtime")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<MyInvitationentity>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						System.out.println(e);
						tv_no_date.setText("网络故障,请检查网络");
						tv_no_date.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						// On a failure the inline message is shown and a toast reports it as well.
						Toast.makeText(InvitationActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(MyInvitationentity myInvitationentity) {
						// Checks info for null before its emptiness, so a response without a list
						// also gets the empty message instead of reaching setDatas.
						if (myInvitationentity.getCode() == 1 && myInvitationentity.getInfo() != null && !myInvitationentity.getInfo().isEmpty()) {
							recyclerView.setVisibility(View.VISIBLE);
							tv_no_date.setVisibility(View.GONE);
							invitationAdapter.setDatas(myInvitationentity.getInfo());
						} else {
							// The same view shows this prompt when there are no invitees and the
							// network text on failure.
							tv_no_date.setText("暂无邀请好友，快去邀请吧");
							tv_no_date.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}
					}
				});
	}
}
