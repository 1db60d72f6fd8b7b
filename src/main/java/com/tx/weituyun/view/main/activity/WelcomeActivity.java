/*
 * Entry screen that places MyFragment in R.id.container, plus a helper that reads this app's
 * package info, which LoginActivity uses for the version name.
 */
package com.tx.weituyun.view.main.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.R;
import com.tx.weituyun.view.main.fragment.MyFragment;

/**
 * The launcher: shows the "My" page.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFragment()).commit();
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to an empty PackageInfo, so callers can read versionName without a null
            // check; the name is then null.
            return new PackageInfo();
        }
    }
}
