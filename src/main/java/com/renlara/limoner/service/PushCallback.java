/*
 * Handles the result of the push-config request made by PushService. A returned config shows its
 * news as a notification, stores the next push time in the user config and arms the alarm for that
 * time. A failure, or a success with no config, only records the check time through
 * scheduleDelayedAlarm. The Object overloads required by LoadCallback cast the result and forward
 * it to the typed versions.
 */
package com.renlara.limoner.service;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.Settings2;
import com.renlara.limoner.entity.PushConfig;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.util.PushAlarmManager;

class PushCallback implements LoadCallback
{
    final PushService service;

    PushCallback(PushService service)
    {
        this.service = service;
    }

    private void recordCheckTime()
    {
        // 记录检查时间
        PushAlarmManager.scheduleDelayedAlarm(service.getApplicationContext(), System.currentTimeMillis());
    }

    /**
     * The cast assumes the request always delivers a PushConfig or null; any other type throws
     * ClassCastException here.
     */
    @Override
    public void onFailure(Response response, Object result)
    {
        onFailure(response, (PushConfig) result);
    }

    public void onFailure(Response response, PushConfig result)
    {
        recordCheckTime();
    }

    @Override
    public void onSuccess(Response response, Object result)
    {
        onSuccess(response, (PushConfig) result);
    }

    public void onSuccess(Response response, PushConfig result)
    {
        if (result != null)
        {
            service.showPushNotification(result.news);
            // intervalPushTime is multiplied by 1000, so it is taken as seconds: 3600 puts the
            // next push one hour after now.
            long nextTime = System.currentTimeMillis() + 1000 * result.intervalPushTime;
            // 将下次提醒时间保存起来
            Settings2.getInstance().getUserConfig().nextPushTime = nextTime;
            // Writes the config back after changing the field; this relies on the repeated
            // getUserConfig calls returning the same object that was just changed.
            Settings2.getInstance().setUserConfig(Settings2.getInstance().getUserConfig());

            // 设置下一次定时
            PushAlarmManager.setPushAlarm(service.getApplicationContext(), nextTime);
        }
        else
        {
            // A successful response that carries no config is handled like a failure.
            recordCheckTime();
        }
    }
}
