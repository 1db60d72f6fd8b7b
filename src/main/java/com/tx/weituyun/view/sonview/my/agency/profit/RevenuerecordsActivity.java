package com.tx.weituyun.view.sonview.my.agency.profit;

import androidx.appcompat.app.AppCompatActivity;

public class RevenuerecordsActivity extends AppCompatActivity {

}
