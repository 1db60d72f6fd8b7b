package com.tx.weituyun.view.sonview.my.invitation;

import androidx.appcompat.app.AppCompatActivity;

public class InvitationPosterActivity extends AppCompatActivity {

}
