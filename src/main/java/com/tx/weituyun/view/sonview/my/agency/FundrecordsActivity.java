/*
 * Reuses the withdrawal record screen unchanged and only hides the amounts view once the parent
 * has set its layout and started loading.
 */
package com.tx.weituyun.view.sonview.my.agency;

import android.os.Bundle;
import android.view.View;

import com.tx.weituyun.R;
import com.tx.weituyun.view.sonview.my.agency.withdrawal.WithdrawalrecordActivity;

//提现记录（签到打卡）：不带金额
public class FundrecordsActivity extends WithdrawalrecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, so that setContentView has run and R.id.amounts exists.
        super.onCreate(savedInstanceState);
        findViewById(R.id.amounts).setVisibility(View.GONE);
    }
}
