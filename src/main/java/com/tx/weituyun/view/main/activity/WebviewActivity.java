/*
 * Loads the page named by the caller into a WebView under the caller's title, with a close button
 * that only finishes the activity.
 */
package com.tx.weituyun.view.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebviewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Dark status-bar icons need API 23; older versions keep the default look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = findViewById(R.id.title);
		// Both extras are read straight from the starting intent, with no check on either.
		title.setText(getIntent().getStringExtra("title"));
		WebView webView = findViewById(R.id.webview);
		// Scripts are enabled for every page this view loads, including pages reached from links.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
