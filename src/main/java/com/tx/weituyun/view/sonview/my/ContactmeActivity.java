/*
 * Contact screen that shows a QR image and a support ID fetched from the API, with several ways to
 * reach support. onCreate reads the optional "title" and "type" extras, then wires the buttons.
 * One captures the image view as a bitmap, saves it and sends it to a messaging app chosen by
 * package name. One copies the current ID to the clipboard. One opens the privacy policy in
 * WebviewActivity, and one opens the dialer. getContactCode runs last. On success it replaces both
 * the image and contactweixin, so copying uses the built-in ID until the reply arrives and the
 * server's ID after that. The request is cancelled in onDestroy.
 */
package com.tx.weituyun.view.sonview.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Contactentity;
import com.tx.weituyun.util.SDCardUtil;
import com.tx.weituyun.view.main.activity.WebviewActivity;
import com.tx.weituyun.view.sonview.my.login.ReminderActivity;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactmeActivity extends AppCompatActivity {
	private ImageView imageView;
	/**
	 * The ID the copy button uses until getContactCode replaces it with the server's value.
	 */
	private String contactweixin="support_wechat_0001";
	private TextView saveweixin;
	private TextView tv_sign_in;
	private TextView hezuo;
	private Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactme);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_sign_in=findViewById(R.id.tv_sign_in);
		hezuo=findViewById(R.id.hezuo);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Without a title extra, the heading keeps the layout's own text.
		if (title!=null){
			tv_sign_in.setText(title);
		}
		// A missing extra reads as 0, so hezuo is made visible only when type is exactly 2.
		int type = intent.getIntExtra("type", 0);
		if (type==2){
			hezuo.setVisibility(View.VISIBLE);
		}
		imageView=findViewById(R.id.image);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false marks the long press as not handled.
				return false;
			}
		});
		findViewById(R.id.gotowx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null when no launchable app with this package
				// is installed, and that null serves as the "not installed" check.
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (launchIntent!=null){
					//微信存在
					Bitmap imagebitmap= saveBitmapFile(imageView);
					if(imagebitmap!=null){
						String savedPath = SDCardUtil.savePhotoToSD(imagebitmap, ContactmeActivity.this);
						// Scanning the file makes the saved image visible to media and gallery
						// apps.
						MediaScannerConnection.scanFile(ContactmeActivity.this, new String[]{savedPath}, null ,null);
						File savedFile = new File(savedPath);
						// If the file is missing, nothing is shared and no message is shown.
						if(!savedFile.exists())
							return;
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setPackage("com.tencent.mm");//微信包名
						intent.setType("image/*");//格式
						Uri contentUri = null;



						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {      //判读版本是否在7.0以上
							 contentUri = FileProvider.getUriForFile(ContactmeActivity.this, getPackageName() + ".provider", new File(savedPath));

						} else {
							contentUri = Uri.fromFile(new File(savedPath));
						}
						intent.putExtra(Intent.EXTRA_STREAM, contentUri);//添加data
						startActivity(intent);

					}else {
						Toast.makeText(ContactmeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "赶紧下载安装微信吧", Toast.LENGTH_LONG).show();
				}
			}
		});
		saveweixin=findViewById(R.id.saveweixin);
		saveweixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whichever ID is current: the built-in default, or the server's once
				// getContactCode has succeeded.
				ReminderActivity.copyToClipboard(ContactmeActivity.this, contactweixin);
				Toast.makeText(ContactmeActivity.this, "客服微信复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		TextView privacy = findViewById(R.id.privacy);
		privacy.setText("《"+getString(R.string.app_name)+"隐私政策》");
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
				intent.putExtra("title",getString(R.string.app_name)+"隐私政策");
				intent.putExtra("url",getString(R.string.privacyPolicy));
				startActivity(intent);
			}
		});
		TextView privacys = findViewById(R.id.privacys);
		privacys.setText("CopyRight ©2020 "+getString(R.string.app_name)+"版权所有");
		findViewById(R.id.gotophone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		getContactCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A reply that arrives after the screen is gone is dropped.
		subscription.unsubscribe();
	}

	/**
	 * Does not write a file; the caller saves the result. The drawing cache is copied with
	 * createBitmap, so the returned bitmap stays valid after the cache is disabled again.
	 */
	public Bitmap saveBitmapFile(View view){
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	private void getContactCode(){
		subscription = ApiRetrofit.getInstance().getApiService().getCode().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Contactentity>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// On failure only the error is printed, so the default ID and the layout's
						// image stay on screen.
						System.out.println(e);
					}

					@Override
					public void onNext(Contactentity contactentity) {
						System.out.println(contactentity);
						Log.d("print", this.getClass().getSimpleName() + ">>>>---xx---------->" + contactentity);
						// Only a code of 1 updates the screen. The new ID is also shown as the
						// copy button's text.
						if (contactentity.getCode()==1){
							Glide.with(ContactmeActivity.this).load(contactentity.getInfo().getWxcodeUrl()).into(imageView);
							contactweixin = contactentity.getInfo().getWxID();
							saveweixin.setText(contactweixin);
						}
					}

				});
	}
}
