/*
 * Logs the action of every broadcast it receives and, only for ACTION_PACKAGE_RESTARTED, asks
 * PushAlarmManager to start the push alarm again so that periodic push checks resume; every other
 * action is logged and then ignored.
 */
package com.renlara.limoner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlara.common.log.Logger;
import com.renlara.limoner.util.PushAlarmManager;

/**
 * 通用接收器
 */
public class StateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.debug(this, "收到信息 --> " + action);
        if (Intent.ACTION_PACKAGE_RESTARTED.equals(action))
        {
            //重新注册PUSH定时器
            PushAlarmManager.startPushAlarm(context);
        }
    }
}
