/*
 * WeChat channel: registers the app with the WeChat API, then sends a webpage message to a chat or
 * to the timeline. authorize only sets pendingAction, and isAuthorized always returns true. The
 * listener gets onComplete with a null bundle right after sendReq, without waiting for any reply
 * from WeChat.
 */
package com.renlara.limoner.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlara.limoner.R;
import com.renlara.limoner.share.ShareChannel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatShare extends ShareChannel {

    private IWXAPI api;
    private Context context;

    public WeChatShare(Context ctx) {
        context = ctx;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void authorize() {
        pendingAction = 1;
    }

    @Override
    public void share(String title, String text, String targetUrl,
            String imgUrl, Bitmap thumb, Object... others) {
        pendingAction = 2;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.description = text;
        msg.title = title;
        // When no thumbnail is passed, the launcher icon is used instead.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        }
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms is used as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        boolean toTimeline = false;
        // As in QqShare, a first extra argument whose string form is "true", in any case, chooses
        // the timeline.
        if (others != null && others.length > 0) {
            toTimeline = Boolean.valueOf(others[0].toString());
        }
        // 1 shares to the timeline, 0 to a chat session
        req.scene = toTimeline ? 1 : 0;
        api.sendReq(req);
        if (listener != null) {
            listener.onComplete(this, pendingAction, null);
        }
    }

    @Override
    public boolean isAuthorized() {
        return true;
    }

}
