/*
 * Logs a user in with a phone number and an SMS code. One button asks the server to send a code;
 * the other sends the phone number, the code and device details. On code 1 the returned token is
 * saved under "userID" in shared storage, the key the other screens read as the signed-in user.
 * Static fire-and-forget calls for click statistics and logout sit here as well and need no
 * instance of this screen. All requests run on an IO thread, and only the two login-screen
 * requests come back on the main thread for their toasts.
 */
package com.tx.weituyun.view.sonview.my.login;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.weituyun.AppContext;
import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.entity.Codeentity;
import com.tx.weituyun.entity.Loginentity;
import com.tx.weituyun.view.main.activity.WelcomeActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Phone + SMS code login. Code 1 stores the token as "userID" and closes the screen.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //android6.0以上全屏显示后，状态栏字体颜色变为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        //获取验证码
        findViewById(R.id.getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the number's format is left to the server, whose
                // message is shown as it comes.
                if (TextUtils.isEmpty(phone.getText())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiRetrofit.getInstance().getApiService().getcode(phone.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Codeentity>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(Codeentity codeentity) {
                                // The server's message is shown whether or not the code was sent.
                                Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        //登录
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before any request is made.
                if (TextUtils.isEmpty(phone.getText()) || TextUtils.isEmpty(code.getText())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
            }
        });
    }

    private void login() {
        // The arguments go in the order the service method takes: phone, code, a fixed "weituyun",
        // the device id, "weituyun" again, the package name, the version name, brand, model, the
        // device id again, and a fixed "1".
        ApiRetrofit.getInstance().getApiService().login(phone.getText().toString(), code.getText().toString(),
                        "weituyun", deviceId(), "weituyun", getPackageName(),
                        WelcomeActivity.getPackageInfo(this).versionName, Build.BRAND, Build.MODEL, deviceId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        // The token is stored before finish, so whichever screen resumes next
                        // already sees the user.
                        if (loginentity.getCode() == 1) {
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reads the id through the application context, so the static methods can use it without an
     * activity.
     */
    private static String deviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Sends a click of clickType for the stored user; the answer is not used. */
    public static void buriedPointStatistics(String clickType) {
        // There is no observeOn, because nothing is done with the answer and nothing needs the
        // main thread.
        ApiRetrofit.getInstance().getApiService().buriedPointStatistics(SharedUtil.getString("userID"), clickType, "1")
                .subscribeOn(Schedulers.io())
                .subscribe(ignored());
    }

    /** Ends the session on the server for what is still known: the stored user (if any) and this device. */
    public static void logout() {
        // Reads "userID" at call time, so it must run before that key is cleared, or the server
        // gets no user.
        ApiRetrofit.getInstance().getApiService().logout(SharedUtil.getString("userID"), deviceId())
                .subscribeOn(Schedulers.io())
                .subscribe(ignored());
    }

    /**
     * Returns a fresh subscriber on every call, since an rx Subscriber serves only one
     * subscription. Its empty onError keeps a failed call silent instead of raising an error.
     */
    private static Subscriber<String> ignored() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
            }
        };
    }
}
