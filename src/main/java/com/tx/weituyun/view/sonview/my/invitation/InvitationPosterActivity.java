/*
 * Shows the invitation link kept in shared storage and opens ShareArticle's dialog to share it.
 * The link is read only once, in onCreate, so a value stored later appears only when this screen
 * is opened again.
 */
package com.tx.weituyun.view.sonview.my.invitation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.util.ShareArticle;
import com.weixin.tool.util.SharedUtil;

/**
 * The invitation poster: the stored "InvitationUrl", shared with ShareArticle.
 */
public class InvitationPosterActivity extends AppCompatActivity {
	/**
	 * Stays null when nothing is stored; both the label and the share button check it.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_poster);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		url = SharedUtil.getString("InvitationUrl");
		TextView invitationurl = findViewById(R.id.invitationurl);
		invitationurl.setText(url != null ? url : "正在获取邀请链接");
		// With no link yet, the button shows a waiting toast instead of opening the dialog.
		findViewById(R.id.sharepost).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				if (url != null) {
					new ShareArticle().showDialog(InvitationPosterActivity.this, url);
				} else {
					Toast.makeText(InvitationPosterActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
