/*
 * Shows the share-for-reward screen with two invitation tiers and two share actions. Both actions
 * first check for a stored "userID"; without one they open LoginActivity and finish this screen.
 * onCreate caches the stored invitation link in url, which the group-share action needs. onResume
 * refreshes both tiers from the stored invitation count each time the screen comes back into view.
 */
package com.tx.weituyun.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.util.OnMultiClickListener;
import com.tx.weituyun.util.ShareArticle;
import com.tx.weituyun.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyun.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

//分享有礼
public class SharecourtesyActivity extends AppCompatActivity {
    private TextView sharesharetasknumbergroup;
    private TextView sharesharetasknumbergroups;
    private TextView sharetasknumber;
    private TextView sharetasknumbers;
    /**
     * Invitation link read once in onCreate from "InvitationUrl"; it stays null when nothing is
     * stored, and the share action then only shows a toast.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharecourtesy);
        //android6.0以上全屏显示后，状态栏字体颜色变为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.invitationcposter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null stored user ID is taken as signed in; otherwise login opens and this
                // screen closes.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(SharecourtesyActivity.this,InvitationPosterActivity.class));
                }else {
                    startActivity(new Intent(SharecourtesyActivity.this,LoginActivity.class));
                    finish();
                }
            }
        });

        findViewById(R.id.sharegroups).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // The link is not reloaded here, so a link stored after onCreate is only
                    // picked up when the activity is created again.
                    if (url != null) {
                        ShareArticle shareArticle = new ShareArticle();
                        // A fresh ShareArticle builds the share dialog with the cached link on
                        // each tap.
                        shareArticle.showDialog(SharecourtesyActivity.this, url);
                    }else {
                        Toast.makeText(SharecourtesyActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    startActivity(new Intent(SharecourtesyActivity.this,LoginActivity.class));
                    finish();
                }
            }
        });
        sharetasknumber = findViewById(R.id.sharetasknumber);
        sharetasknumbers = findViewById(R.id.sharetasknumbers);
        if (SharedUtil.getString("InvitationUrl") != null) {
            url = SharedUtil.getString("InvitationUrl");
        }
        sharesharetasknumbergroup = findViewById(R.id.sharesharetasknumbergroup);
        sharesharetasknumbergroups = findViewById(R.id.sharesharetasknumbergroups);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing count is treated as 0; the value is read on every resume so progress updates
        // after returning from other screens.
        int val = SharedUtil.getString("Invitationnumber") != null ? Integer.parseInt(SharedUtil.getString("Invitationnumber")):0 ;
        // Each tier is shown as done once val reaches its goal (10 here, 2 below).
        // Done swaps the progress text for the selected "已领取" label. For example, val 5 marks only
        // the lower tier as done.
        if (val > 9) {
            sharesharetasknumbergroups.setVisibility(View.VISIBLE);
            sharesharetasknumbergroups.setSelected(true);
            sharesharetasknumbergroups.setText("已领取");
            // The per-tier progress text and the status label swap visibility, so exactly one of
            // them shows per tier.
            sharetasknumbers.setVisibility(View.GONE);
        }else {
            sharesharetasknumbergroups.setVisibility(View.GONE);
            sharesharetasknumbergroups.setSelected(false);
            sharesharetasknumbergroups.setText("未完成");
            sharetasknumbers.setVisibility(View.VISIBLE);
        }
        if (val > 1) {
            sharesharetasknumbergroup.setVisibility(View.VISIBLE);
            sharesharetasknumbergroup.setSelected(true);
            sharesharetasknumbergroup.setText("已领取");
            sharetasknumber.setVisibility(View.GONE);

        }else {
            sharesharetasknumbergroup.setVisibility(View.GONE);
            sharesharetasknumbergroup.setSelected(false);
            sharesharetasknumbergroup.setText("未完成");
            sharetasknumber.setVisibility(View.VISIBLE);
        }
        // Progress text is set even when hidden; e.g. val 3 gives "（3/2）" for the lower tier,
        // which is hidden because that tier is done, and "（3/10）" for the upper tier.
        sharetasknumber.setText("（"+val +"/2）");
        sharetasknumbers.setText("（"+val +"/10）");
    }
}
