package com.tx.weituyun.view.sonview.my.login;

import androidx.appcompat.app.AppCompatActivity;

public class ReminderActivity extends AppCompatActivity {
    public static void copyToClipboard(android.content.Context context, String text) {
    }
}
