package com.tx.weituyun.view.sonview.my.member;

import androidx.appcompat.app.AppCompatActivity;

public class MemberActivity extends AppCompatActivity {

}
