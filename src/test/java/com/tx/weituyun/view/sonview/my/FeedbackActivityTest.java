/*
 * Tests the feedback screen opened from the welcome page: submitting text, the permission and
 * picker flow, uploading an image to a mock storage endpoint, sharing the app's log to WeChat, and
 * the version label. Each test gets a fresh TestApi, the stored token tok, and a screen built from
 * the intent the welcome page started. The upload endpoint comes from a system property that pick
 * sets and close clears.
 */
package com.tx.weituyun.view.sonview.my;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tx.weituyun.R;
import com.tx.weituyun.TestApi;
import com.tx.weituyun.util.LogcatHelper;
import com.tx.weituyun.view.main.activity.WelcomeActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    TestApi api;
    FeedbackActivity a;

    @Before
    public void open() throws Exception {
        api = new TestApi();
        SharedUtil.putString("userID", "tok");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        w.findViewById(R.id.rl3).performClick();
        a = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        // Consumes one request received while the screens opened, so the next taken call returns a
        // request the test itself triggered.
        api.taken();
    }

    @After
    public void close() throws Exception {
        api.close();
        System.clearProperty("weituyun.oss.endpoint");
    }

    RecordedRequest submit(String text) throws Exception {
        ((EditText) a.findViewById(R.id.feeaback)).setText(text);
        a.findViewById(R.id.submission).performClick();
        // Waits up to five seconds for the request the click sent and returns it with its body.
        return api.taken();
    }

    @Test
    public void submitSendsFeedbackAndClosesOnCode1() throws Exception {
        // Blank feedback is refused with a toast.
        a.findViewById(R.id.submission).performClick();
        assertEquals("请填写宝贵意见", ShadowToast.getTextOfLatestToast());
        api.answer("/Weituyun/User/addSuggestions", "{\"code\":0,\"msg\":\"稍后再试\"}");
        // With no image attached, the app still sends resourceUrl1, with the value x.
        assertEquals("userToken=tok&content=good&resourceUrl1=x", submit("good").getBody().readUtf8());
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        // A code other than 1 shows the server's msg and keeps the screen open.
        assertFalse(a.isFinishing());
        api.answer("/Weituyun/User/addSuggestions", "{\"code\":1,\"msg\":\"感谢\"}");
        submit("good");
        assertEquals("感谢", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void attachAsksPermissionThenOpensPicker() {
        a.findViewById(R.id.idjust).performClick();
        String[] p = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission is requested with request code 1, and the results below are fed back
        // under the same code.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1, p, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial opens the settings dialog holder activity instead of the picker.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("AppSettingsDialogHolderActivity"));
        a.onRequestPermissionsResult(1, p, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Once the permission is held, a click skips the request and opens the image picker for
        // result straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        a.findViewById(R.id.idjust).performClick();
        assertEquals("image/*", shadowOf(a).getNextStartedActivityForResult().intent.getType());
    }

    /** Picks f as the system picker hands it back: a content:// Uri. */
    void pick(File f, String endpoint) throws Exception {
        System.setProperty("weituyun.oss.endpoint", endpoint);
        // The authority must match a declared provider, or FileProvider cannot map f to a content
        // Uri.
        Uri picked = FileProvider.getUriForFile(a, "com.tx.weituyun.provider", f);
        // Delivers the picked Uri as the result of the picker request that the preceding click
        // started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload runs off the main thread while a dialog shows. This loop polls up to 100
        // times, 50 ms apart, about five seconds in all, and idles the main looper each time so
        // the dialog can close.
        for (int n = 0; n < 100 && ShadowDialog.getLatestDialog().isShowing(); n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedImageIsUploadedUprightAndSent() throws Exception {
        File f = new File(a.getCacheDir(), "p.jpg");
        // A 4 by 2 picture with EXIF orientation 6, which means rotated 90 degrees clockwise, so
        // shown upright it is 2 wide and 4 high.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.idjust).performClick();
        // The API server has no answer for the upload path, so this upload gets a 404 and a
        // failure toast.
        pick(f, api.server.url("").toString());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // Takes that failed upload off the API server's queue, so the later submit is what taken
        // returns.
        api.taken();
        MockWebServer oss = new MockWebServer();
        // Two queued responses, one for each upload below, each with an ETag header.
        oss.enqueue(new MockResponse().setHeader("ETag", "\"e\""));
        oss.enqueue(new MockResponse().setHeader("ETag", "\"e\""));
        a.findViewById(R.id.idjust).performClick();
        pick(f, "http://127.0.0.1:" + oss.getPort());
        String first = oss.takeRequest().getPath();
        a.findViewById(R.id.idjust).performClick();
        pick(f, "http://127.0.0.1:" + oss.getPort());
        RecordedRequest put = oss.takeRequest();
        assertTrue(put.getPath().startsWith("/app-76838/sales/image/"));
        // The same picture uploaded twice must land under two different object paths.
        assertNotEquals("the same picture twice gets two objects", first, put.getPath());
        BufferedImage up = ImageIO.read(new ByteArrayInputStream(put.getBody().readByteArray()));
        assertEquals(2, up.getWidth());
        assertEquals(4, up.getHeight());
        // resourceUrl1 is the endpoint followed by the uploaded object's path, URL-encoded; it is
        // the third form field.
        assertEquals("resourceUrl1=" + Uri.encode("http://127.0.0.1:" + oss.getPort() + put.getPath()), submit("p").getBody().readUtf8().split("&")[2]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.close1).getVisibility());
        a.findViewById(R.id.close1).performClick();
        // The close button drops the attachment, so the next submit sends x again.
        assertTrue(submit("p").getBody().readUtf8().endsWith("resourceUrl1=x"));
        oss.shutdown();
    }

    @Test
    public void shareLogSendsTheAppsOwnLogToWechat() throws Exception {
        // Each test is a new process to the app, but LogcatHelper's writer is static: start this one's.
        Field writer = LogcatHelper.class.getDeclaredField("instance");
        writer.setAccessible(true);
        writer.set(null, null);
        a.getApplication().onCreate();
        // A granted result makes the screen log the line the loop below waits for, and it also
        // opens the picker.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File log = new File(Environment.getExternalStorageDirectory(), "aleaderlog/leader-" + LogcatHelper.getFileName() + ".log");
        // Another thread writes the log, so this polls up to 200 times, 50 ms apart, about ten
        // seconds in all, until the file holds the line.
        for (int n = 0; n < 200 && !(log.exists() && new String(Files.readAllBytes(log.toPath()), UTF_8).contains("全部授权")); n++) {
            Thread.sleep(50);
        }
        shadowOf(a).getNextStartedActivityForResult(); // the picker the grant opened
        a.findViewById(R.id.uploadlog).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent targets WeChat's package and carries a content Uri from the app's own
        // provider.
        assertEquals("com.tencent.mm", send.getPackage());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tx.weituyun.provider", shared.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(shared)) {
            // Reading through the ContentResolver proves that the Uri resolves to the log written
            // above.
            assertTrue(new String(in.readAllBytes(), UTF_8).contains("D/print: 打印>>>>全部授权"));
        }
        log.delete();
        // With the log file deleted, sharing shows the log-not-generated toast.
        a.findViewById(R.id.uploadlog).performClick();
        assertEquals("日志未生成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sourceidShowsVersionAndOpensSettings() {
        TextView v = a.findViewById(R.id.sourceid);
        // The label shows the app's version name.
        assertEquals("1.0.0", v.getText().toString());
        v.performClick();
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        // Tapping the label opens the system app-details settings page for this package.
        assertEquals("package:com.tx.weituyun", s.getDataString());
    }
}
