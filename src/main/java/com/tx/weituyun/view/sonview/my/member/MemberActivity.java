/*
 * Lists membership plans from the server as radio buttons. On pay, it asks the server for a
 * prepaid order for the chosen plan and passes the order's signed fields to the WeChat app. A user
 * without a stored token is sent to login, and this screen closes. The plans list, the radio ids
 * and the api handle are shared by the pay click and the two response handlers. The click sets api
 * before calling createOrder, so the order callback always finds it set.
 */
package com.tx.weituyun.view.sonview.my.member;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Menberentity;
import com.tx.weituyun.entity.Wxplyentity;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.tx.weituyun.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The membership plans. Paying only creates the order and hands it to WeChat Pay; membership
 * comes from the server's next profile response.
 */
public class MemberActivity extends AppCompatActivity {
	private RadioGroup plangroup;
	/**
	 * Null until a plan response with code 1 arrives; radio id i + 1 stands for plans.get(i).
	 */
	private List<Menberentity.InfoBean> plans;
	/**
	 * Set only by the pay click, just before createOrder, and reused by the order callback.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Checked before any view setup or request, so no call is made without a user.
		if (SharedUtil.getString("userID") == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		plangroup = findViewById(R.id.plangroup);
		findViewById(R.id.pay).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Radio ids are the plan positions plus one, so -1 means none is chosen.
				int checked = plangroup.getCheckedRadioButtonId();
				if (checked == -1) {
					Toast.makeText(MemberActivity.this, "请选择会员套餐", Toast.LENGTH_SHORT).show();
					return;
				}
				api = WXAPIFactory.createWXAPI(MemberActivity.this, WXEntryActivity.WX_APP_ID);
				if (!api.isWXAppInstalled()) {
					Toast.makeText(MemberActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				// Turns the radio id back into a position, e.g. id 2 selects plans.get(1).
				createOrder(plans.get(checked - 1));
			}
		});
		getPlans();
	}

	private void getPlans() {
		ApiRetrofit.getInstance().getApiService().bbnamePaymentPage(SharedUtil.getString("userID"))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Menberentity>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						System.out.println(e);
						Toast.makeText(MemberActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(Menberentity menberentity) {
						if (menberentity.getCode() == 1) {
							plans = menberentity.getInfo();
							for (int i = 0; i < plans.size(); i++) {
								RadioButton radioButton = new RadioButton(MemberActivity.this);
								// Position i gets id i + 1, the mapping the pay click undoes.
								radioButton.setId(i + 1);
								radioButton.setText(plans.get(i).getName() + "  ￥" + plans.get(i).getPrice());
								radioButton.setTextSize(16);
								plangroup.addView(radioButton);
							}
							// Preselects the first plan, so the user can pay without tapping a
							// plan.
							plangroup.check(1);
						} else {
							Toast.makeText(MemberActivity.this, menberentity.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void createOrder(Menberentity.InfoBean plan) {
		// Sends the plan's own price and vtype exactly as the plan list gave them.
		ApiRetrofit.getInstance().getApiService().addPreTradingRecord(SharedUtil.getString("userID"), plan.getPrice(), plan.getVtype())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Wxplyentity>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						System.out.println(e);
						Toast.makeText(MemberActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(Wxplyentity wxplyentity) {
						if (wxplyentity.getCode() == 1) {
							Wxplyentity.InfoBean info = wxplyentity.getInfo();
							// Every field is copied unchanged from the server's answer, signature
							// included; altering any of them would no longer match the server-made
							// signature.
							PayReq req = new PayReq();
							req.appId = info.getAppid();
							req.partnerId = info.getPartnerid();
							req.prepayId = info.getPrepayid();
							req.packageValue = info.getPackageValue();
							req.nonceStr = info.getNoncestr();
							req.timeStamp = info.getTimestamp();
							req.sign = info.getSign();
							// Registers the app id right before sending, as ShareArticle's share
							// does too.
							api.registerApp(WXEntryActivity.WX_APP_ID);
							api.sendReq(req);
						} else {
							Toast.makeText(MemberActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
