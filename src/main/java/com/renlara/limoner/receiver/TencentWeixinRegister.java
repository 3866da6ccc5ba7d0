/*
 * On any broadcast delivered to it, ignores the intent's contents, creates a WeChat SDK API object
 * for the receiving context and registers the app id with it, passing the same id string to both
 * calls.
 */
package com.renlara.limoner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信应用注册广播
 */
public class TencentWeixinRegister extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
