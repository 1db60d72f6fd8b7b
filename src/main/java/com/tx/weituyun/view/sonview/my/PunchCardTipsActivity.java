/*
 * Shows a reminder screen with three buttons: the close icon and the cancel button both finish
 * this screen, while the member button opens MemberActivity.
 */
package com.tx.weituyun.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.view.sonview.my.member.MemberActivity;

//打卡提醒
public class PunchCardTipsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_card_tips);
        //android6.0以上全屏显示后，状态栏字体颜色变为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons, available only from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancel behaves exactly like the close icon.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gotoMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so backing out of MemberActivity returns to
                // the reminder.
                startActivity(new Intent(PunchCardTipsActivity.this, MemberActivity.class));
            }
        });
    }
}
