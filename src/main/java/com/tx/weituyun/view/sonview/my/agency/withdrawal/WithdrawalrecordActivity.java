package com.tx.weituyun.view.sonview.my.agency.withdrawal;

import androidx.appcompat.app.AppCompatActivity;

public class WithdrawalrecordActivity extends AppCompatActivity {

}
