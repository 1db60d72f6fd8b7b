/*
 * Each call to asyncPutObjectFromLocalFile builds a new OSS client, works out the public URL the
 * object will have, and starts an asynchronous put. The Putimage callback then gets that URL on
 * success, or a bare failure signal, posted through a main-looper Handler so UI code can run
 * directly in it.
 */
package com.tx.weituyun.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.UUID;

/**
 * Uploads one local file to OSS as objectDir + a random part + file name, so that files of the
 * same name don't replace each other. The endpoint and keys are system properties; the callbacks
 * run on the main thread.
 */
public class PutObjectSamples {

    /**
     * Result callback; one of its two methods runs per upload, always on the main thread.
     */
    public interface Putimage {
        void onSuccess(String url);

        void onFailure();
    }

    private final Context context;
    private final String bucket;
    private final String objectDir;
    private final String localPath;
    private final Putimage putimage;

    public PutObjectSamples(Context context, String bucket, String objectDir, String localPath, Putimage putimage) {
        this.context = context;
        this.bucket = bucket;
        this.objectDir = objectDir;
        this.localPath = localPath;
        this.putimage = putimage;
    }

    public void asyncPutObjectFromLocalFile() {
        // The properties are read on every call, so a changed value takes effect on the next
        // upload.
        String endpoint = System.getProperty("weituyun.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
        OSS oss = new OSSClient(context.getApplicationContext(), endpoint, new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("weituyun.oss.accessKeyId", "oss-access-key-id"),
                System.getProperty("weituyun.oss.accessKeySecret", "oss-access-key-secret")));
        // objectDir is prefixed as is, so it must end with a slash to act as a folder: "img/" and
        // a.jpg give img/<uuid>-a.jpg, while "img" gives img<uuid>-a.jpg.
        String key = objectDir + UUID.randomUUID() + "-" + new File(localPath).getName();
        // Official OSS hosts are addressed as bucket.host/key, any other host as endpoint/bucket/key.
        Uri uri = Uri.parse(endpoint);
        String host = uri.getHost();
        final String url = host != null && host.endsWith(".aliyuncs.com")
                ? uri.getScheme() + "://" + bucket + "." + uri.getEncodedAuthority() + "/" + key
                : endpoint + "/" + bucket + "/" + key;
        // Bound to the main looper, so this method may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The URL is built before the upload, not taken from the result, and is handed out only
        // once the put succeeds.
        oss.asyncPutObject(new PutObjectRequest(bucket, key, localPath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Both exceptions are dropped; the callback learns only that the upload failed,
                // not why.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onFailure();
                    }
                });
            }
        });
    }
}
