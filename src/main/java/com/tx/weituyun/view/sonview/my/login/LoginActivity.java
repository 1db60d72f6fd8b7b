package com.tx.weituyun.view.sonview.my.login;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public static void buriedPointStatistics(String clickType) {
    }

    public static void logout() {
    }
}
