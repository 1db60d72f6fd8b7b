/*
 * Collects a text suggestion with an optional uploaded image, shares the app's log file and shows
 * the version name. Tapping the image slot checks read-storage permission, then opens a
 * single-image picker. onActivityResult previews the picked image, corrects its rotation on a
 * worker thread and uploads it, storing the returned URL in photoPath. Submitting sends the userID
 * (or "游客" when none is stored), the text and photoPath, which holds "x" while no image is
 * attached. Permission results pass through EasyPermissions; a denial offers the system settings
 * screen, and returning from it re-checks the permission.
 */
package com.tx.weituyun.view.sonview.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tx.weituyun.R;
import com.tx.weituyun.api.ApiRetrofit;
import com.tx.weituyun.comm.MyGlideEngine;
import com.tx.weituyun.entity.Codeentity;
import com.tx.weituyun.util.LogcatHelper;
import com.tx.weituyun.util.PhotoBitmapUtils;
import com.tx.weituyun.util.PutObjectSamples;
import com.tx.weituyun.util.SDCardUtil;
import com.tx.weituyun.util.Showbuffer;
import com.tx.weituyun.view.accessibility.wechatphonetutil.Permissionutil;
import com.tx.weituyun.view.main.activity.WelcomeActivity;
import com.weixin.tool.util.SharedUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户反馈
 */
public class FeedbackActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    private EditText feeaback;
    private ImageView close1;
    /**
     * Static and shared; in this class only sout uses it, to format last-modified times.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Counter printed by sout. It is static and never reset, so numbering continues across mylist
     * calls and across instances.
     */
    public static int i = 0;
    private ImageView idjust;
    /**
     * "x" marks "no image". It is replaced by the uploaded URL on success, reset by close1, and
     * sent as is to addSuggestions.
     */
    private String photoPath = "x";
    /**
     * Checked before opening the picker and again after the user returns from the settings screen.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Built when the activity object is constructed, so the log name from
     * LogcatHelper.getFileName() is fixed for this instance.
     */
    private String logPaths = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aleaderlog/leader-" + LogcatHelper.getFileName() + ".log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }//设置状态栏字体颜色

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有权限
                if (EasyPermissions.hasPermissions(FeedbackActivity.this, mPermissionList)) {
                    callGallery();
                } else {
                    EasyPermissions.requestPermissions(FeedbackActivity.this, "需要授权才能访问相册", 1, mPermissionList);
                }
            }
        });

        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the preview and the attachment together, so the next submit sends "x"
                // again.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath = "x";
            }
        });
        feeaback = findViewById(R.id.feeaback);
        //提交反馈
        findViewById(R.id.submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is submitted; the chosen image alone is not enough.
                String Feedbackcontent = feeaback.getText().toString();
                String phonenumber = SharedUtil.getString("phonenumber");
                if (!TextUtils.isEmpty(Feedbackcontent)) {
                    if (TextUtils.isEmpty(phonenumber)) {
                        phonenumber = "x";
                    }
                    putfeedback(Feedbackcontent, phonenumber, photoPath);
                } else {
                    Toast.makeText(FeedbackActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.uploadlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the log path fixed in logPaths; shareTxtFile reports when that file does
                // not exist yet.
                shareTxtFile(FeedbackActivity.this, logPaths);
            }
        });
        TextView sourceid = findViewById(R.id.sourceid);
        sourceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissionutil.getAppDetailSettingIntent(FeedbackActivity.this);
            }
        });
        // The version label doubles as a button that opens the app's details page through
        // Permissionutil.
        String versionName = WelcomeActivity.getPackageInfo(FeedbackActivity.this).versionName;
        sourceid.setText(versionName);
    }


    /**
     * Depth-first walk that prints every path it visits. Each directory is logged once through
     * sout, then each of its children is visited in turn.
     */
    public static void mylist(File f) {
        System.out.println(f);
        if (f.isFile()) {
            if (f.getPath().contains(".jpg")) {

            }
        }
        // 若是目录
        if (f.isDirectory()) {
            sout(f);
        }
        // 若是目录, 采用递归的方法遍历子目录
        if (f.isDirectory()) {
            File[] tmp = f.listFiles();
            for (File temp2 : tmp)
                mylist(temp2);
        }
    }

    /**
     * Sizes use integer division, so 2047 bytes logs as 1kb and anything under 1024 bytes as 0kb.
     */
    public static void sout(File f) {
        i++;
        long l = f.length() / 1024;
        Log.d("print", ">>>>------------->" + i + "    " + f.getPath() + "    " + l + "kb  " + formatter.format(new Date(f.lastModified())));
    }

    /**
     * 意见反馈
     */
    private void putfeedback(String Feedbackcontent, String phonenumber, String photoPath) {
        // Signed-out users are sent as "游客". The server's message is toasted whatever the code,
        // but only code 1 closes the screen.
        ApiRetrofit.getInstance().getApiService().addSuggestions(SharedUtil.getString("userID") == null ? "游客" : SharedUtil.getString("userID"), Feedbackcontent, photoPath)
                .subscribeOn(Schedulers.io())                  //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //回到主线程去处理请求结果
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(FeedbackActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity postitem) {
                        System.out.println(postitem);
                        Toast.makeText(FeedbackActivity.this, postitem.getMsg(), Toast.LENGTH_SHORT).show();
                        if (postitem.getCode() == 1) {

                            finish();
                        }
                    }
                });
    }


    /**
     * 打开相册
     */
    private void callGallery() {
        // Allows one JPEG, PNG or GIF with camera capture off. The result returns to
        // onActivityResult under request code 1, and the provider authority matches the one
        // shareTxtFile uses.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(false)//不打开拍照
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results need RESULT_OK and data. The settings branch below is tested separately,
        // so it runs whatever result the settings screen returns.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                // maxSelectable(1) limits the pick to one image, so only index 0 is read.
                Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + mSelected.get(0));

                // This local shadows the photoPath field. The upload callback below must therefore
                // qualify the field to store the URL.
                String photoPath = SDCardUtil.getphonepath(FeedbackActivity.this, mSelected.get(0));
                Log.d("printm", getClass().getSimpleName() + ">>>>----x--------->" + photoPath);

                // With both caches off, each new pick is decoded straight from its file for the
                // preview.
                Glide.with(FeedbackActivity.this).
                        load(photoPath)
                        .skipMemoryCache(true)//不使用内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存)
                        .into(idjust);
                close1.setVisibility(View.VISIBLE);
                // The loading dialog opens on the main thread before the worker starts, and both
                // upload callbacks close it.
                Showbuffer showbuffer = new Showbuffer().showdialog(FeedbackActivity.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rotation correction and starting the upload run off the main thread; the
                        // upload is given the corrected file's path, not the original.
                        String uprightPath = PhotoBitmapUtils.amendRotatePhoto(photoPath, FeedbackActivity.this);
                        new PutObjectSamples(FeedbackActivity.this, "app-76838", "sales/image/", uprightPath, new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(String url) {
                                Log.d("print", getClass().getSimpleName() + ">>>>---上传图片成功---------->下载地址" + url);
                                // Until this runs, a submit sends whatever photoPath held before,
                                // "x" or an earlier URL.
                                FeedbackActivity.this.photoPath = url;
                                showbuffer.closedialog();
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                showbuffer.closedialog();
                            }
                        }).asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
        // 从设置界面返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Runs after the AppSettingsDialog sends the user to system settings; the permission
            // is checked again rather than assumed.
            Log.i("print", "onPermissionsDenied:------>自定义设置授权后返回APP");
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                callGallery();
            } else {
                Toast.makeText(this, "未授权读取相册权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //日志分享
    public void shareTxtFile(Context context, String filePath) {
        // Sends the file through ACTION_SEND limited to one target package. Nothing is sent when
        // the file is missing.
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "日志未生成", Toast.LENGTH_SHORT).show();
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.tencent.mm");
            share.setType("text/plain");
            Uri fileuri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileuri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
            } else {
                fileuri = Uri.fromFile(new File(filePath));
            }
            share.putExtra(Intent.EXTRA_STREAM, fileuri);
            context.startActivity(share);

        }
    }

    //-----------------检查权限核心代码--------------------------------------------------------

    /**
     * 将申请的结果传递到Easypermissions库
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("print", "打印>>>>全部授权------------->");
        // Only request code 1, the album request, opens the picker.
        if (requestCode == 1) {
            callGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        /**
         * 权限被拒绝时，提示跳转到设置界面，让用户手动开启。
         */
        Log.d("print", getClass().getSimpleName() + ">>>>-------拒绝或者部分授权------>");
        // If the user accepts, the system settings screen opens, and the return lands in
        // onActivityResult under DEFAULT_SETTINGS_REQ_CODE.
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("需要获取读取手机存储，是否打开设置")
                .setPositiveButton("是")
                .setNegativeButton("不行")
                .build()
                .show();//会跳转到系统界面的设置权限界面
    }
    //-----------------检查权限核心代码--------------------------------------------------------

}
