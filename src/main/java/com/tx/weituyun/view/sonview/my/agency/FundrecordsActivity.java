package com.tx.weituyun.view.sonview.my.agency;

import androidx.appcompat.app.AppCompatActivity;

public class FundrecordsActivity extends AppCompatActivity {

}
