/*
 * Builds a title-less dialog of three tappable rows and turns a tap on either of the first two
 * into a WeChat webpage share of the given link. The row's index picks the target scene, and every
 * tap closes the dialog before anything else runs. The third row only closes the dialog and tells
 * the optional listener. Nothing is kept between calls: each showDialog builds a fresh dialog, and
 * each share builds its own API handle.
 */
package com.tx.weituyun.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyun.R;
import com.tx.weituyun.wxapi.WXEntryActivity;

/**
 * A dialog that shares a link to a WeChat chat or to Moments.
 */
public class ShareArticle {

    /**
     * Called only when the user taps the third row; closing the dialog by back press or an outside
     * touch never reaches it.
     */
    public interface Isshowlistener {
        void onCancel();
    }

    public void showDialog(Context context, String url) {
        showDialog(context, url, null);
    }

    public void showDialog(final Context context, final String url, final Isshowlistener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 14 dp to pixels by screen density, e.g. 28 px at density 2.0. Each row gets
        // that above and below and four times that at the sides.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        String[] labels = {"微信好友", "朋友圈", "取消"};
        for (int i = 0; i < labels.length; i++) {
            // Copied into a final local so each row's listener keeps its own index, 0, 1 or 2.
            final int which = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 4, padding, padding * 4, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (which == 2) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else {
                        // Index 0 shares to a single chat and index 1 to the timeline.
                        share(context, url, which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    private void share(Context context, String url, int scene) {
        // When WeChat is not installed, only a toast is shown and no request is built or sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "用户未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WXEntryActivity.WX_APP_ID);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = context.getString(R.string.app_name);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current millisecond clock, so requests made
        // at different moments get different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
