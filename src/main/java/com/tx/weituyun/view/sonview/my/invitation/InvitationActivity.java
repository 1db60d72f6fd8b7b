package com.tx.weituyun.view.sonview.my.invitation;

import androidx.appcompat.app.AppCompatActivity;

public class InvitationActivity extends AppCompatActivity {

}
