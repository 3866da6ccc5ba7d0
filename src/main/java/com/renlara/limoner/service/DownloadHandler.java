/*
 * Carries download events from Downloader threads back to DownloadService on the thread that
 * created this handler, where notifications are updated; what selects the action and obj must be
 * the DownloadTask concerned.
 */
package com.renlara.limoner.service;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
    final DownloadService service;

    DownloadHandler(DownloadService service)
    {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Object param = msg.obj;
        if (param != null)
        {
            // Code 1 maps to showProgress and 2 to showCompletion; other codes, like messages with
            // a null obj, go to the default Handler behaviour.
            switch (msg.what)
            {
                case 1: // 有进度
                    service.showProgress((DownloadTask) param);
                    break;
                case 2: // 下载完成
                    service.showCompletion((DownloadTask) param);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
        else
        {
            super.handleMessage(msg);
        }
    }
}
