/*
 * Daily task screen with a share task and an invite task. Every action first checks for a stored
 * "userID"; without one it opens LoginActivity and closes this screen. The first share button
 * opens the ShareArticle dialog with the stored invitation URL, reports the share through
 * shareInvite and advances the stored share counter. A successful report sets isshow, and the next
 * onResume shows the reward toast and refreshes the counter label. onResume also reads the stored
 * invitation count and marks the invite task done at 10 or more.
 */
package com.tx.weituyun.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Codeentity;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.util.ShareArticle;
import com.tx.weituyun.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailytasksActivity extends AppCompatActivity {

	private TextView sharetasknumbers;
	private TextView sharesharetasknumbergroups;
	/**
	 * Read once in onCreate from "InvitationUrl". While it is null, both share buttons only show a
	 * waiting toast.
	 */
	private String url;
	private Button sharegroup;
	/**
	 * Set when a share report succeeds, then shown and cleared by the next onResume.
	 */
	private boolean isshow=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailytasks);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.awardrecordid).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {

				// A non-null stored userID counts as logged in.
				if (SharedUtil.getString("userID")!=null){
					startActivity(new Intent(DailytasksActivity.this,AwardrecordActivity.class));
				}else  {
					startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
					finish();
				}

			}
		});
		findViewById(R.id.ailytaskinvitationc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedUtil.getString("userID")!=null){
					startActivity(new Intent(DailytasksActivity.this,InvitationPosterActivity.class));
				}else  {
					startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
					finish();
				}
			}
		});

		sharegroup=findViewById(R.id.sharegroup);
		sharegroup.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				if (SharedUtil.getString("userID")!=null){
					if (url!=null){
						ShareArticle shareArticle = new ShareArticle();
						shareArticle.showDialog(DailytasksActivity.this,url);
						// Cleared before the request, so only a success from this share can set it
						// again.
						isshow=false;
						// The reply arrives asynchronously, and its flag is read only in onResume.
						shareInvite();
					}else{
						Toast.makeText(DailytasksActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only a share that opened the dialog counts. The stored counter moves from 0 to
					// 1 to 2 and then stays at 2, matching the "/2" label set in onResume.
					if (SharedUtil.getInt("sharenumber")==0){
						SharedUtil.putInt("sharenumber",1);
						return;
					}else if (SharedUtil.getInt("sharenumber")==1){
						SharedUtil.putInt("sharenumber",2);
					}
				}else {
					startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
					finish();
				}
			}
		});
		// This second share button opens the same dialog but neither reports the share nor changes
		// the counter.
		findViewById(R.id.sharegroups).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				if (SharedUtil.getString("userID")!=null){
					if (url!=null){
						ShareArticle shareArticle = new ShareArticle();
						shareArticle.showDialog(DailytasksActivity.this,url);
					}else{
						Toast.makeText(DailytasksActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
					}
				}else {
					startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
					finish();
				}
			}
		});
		sharetasknumbers=findViewById(R.id.sharetasknumbers);
		if (SharedUtil.getString("InvitationUrl")!=null){
			url = SharedUtil.getString("InvitationUrl");
		}
		sharesharetasknumbergroups=findViewById(R.id.sharesharetasknumbergroups);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a counter changed by a share shows when the screen
		// returns.
		sharegroup.setText("分享("+SharedUtil.getInt("sharenumber")+"/2)");
		// The toast appears once per successful report because the flag is cleared here.
		if (isshow){
			isshow=false;
			Toast.makeText(this, "奖励已经发放", Toast.LENGTH_SHORT).show();
		}
		int usernumber=0;
		if (SharedUtil.getString("Invitationnumber")!=null){
			// The invitation count is stored as a string and parsed on each resume, with 0 when
			// nothing is stored.
			usernumber =Integer.parseInt(SharedUtil.getString("Invitationnumber")) ;
		}

		// More than 9 means 10 or more, matching the "/10" label. For example, 9 shows 未完成 with
		// "9/10", while 10 shows 已完成 and puts the view in its selected state.
		if (usernumber>9){
			sharesharetasknumbergroups.setSelected(true);
			sharesharetasknumbergroups.setText("已完成");
		}else {
			sharesharetasknumbergroups.setSelected(false);
			sharesharetasknumbergroups.setText("未完成");
		}
		sharetasknumbers.setText("累计邀请（"+usernumber+"/10）");
	}

	private void shareInvite(){
		ApiRetrofit.getInstance().getApiService().shareInvite(SharedUtil.getString("userID"))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Codeentity>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						System.out.println(e);
						Toast.makeText(DailytasksActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(Codeentity codeentity) {
						System.out.println(codeentity);
						if (codeentity.getCode()==1){
							isshow=true;
						}
					}
				});
	}
}
