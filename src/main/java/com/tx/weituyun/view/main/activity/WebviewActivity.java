package com.tx.weituyun.view.main.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {

}
