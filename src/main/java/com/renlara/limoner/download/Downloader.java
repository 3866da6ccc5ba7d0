/*
 * Downloads a task's URL into its file on a thread of its own, either directly or through the
 * system default proxy, and reports to a Handler. Once the content length is stored in
 * task.totalSize, a ProgressTimer thread sends code 1 about once a second. writeStream sets the
 * shared finished flag when copying stops, which ends the timer, and the caller then sends code 2
 * from its finally block. Because finished is set before code 2 is sent and sendProgress is
 * synchronized, the receiver never sees code 1 after code 2.
 */
package com.renlara.limoner.download;

import android.content.Context;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import com.renlara.limoner.service.DownloadTask;
import com.renlara.limoner.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Downloader extends Thread {

    DownloadTask task;
    Context context;
    Handler handler;
    /**
     * Set only by writeStream, whether the copy succeeded or failed. ProgressTimer's loop and
     * sendProgress both read it.
     */
    boolean finished = false;

    public Downloader(Context context,DownloadTask task, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        this.task = task;
    }

    private void startProgressTimer() {
        new ProgressTimer(this).start();
    }

    final synchronized void sendProgress(int code) {
        // Every message carries the task itself, so the receiver reads totalSize and the other
        // fields straight from it.
        // Under the lock, no progress follows code 2: it would replace the completion notice.
        if (code == 1 && finished) {
            return;
        }
        Message msg = handler.obtainMessage(code);
        msg.obj = task;
        handler.sendMessage(msg);
    }

    private void downloadDirect(String url, File file) {
        try {
            URL address = new URL(url);
            URLConnection conn = address.openConnection();
            // getContentLength returns -1 when the server gives no length, and that value is
            // stored as is.
            task.totalSize = conn.getContentLength();
            // The timer starts only after the length is read. If opening the connection or reading
            // the length throws, no timer runs and finished stays false, but code 2 is still sent.
            startProgressTimer();
            writeStream(conn, file);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // message code 2 is sent once the download has ended
            sendProgress(2);
        }
    }

    private void writeStream(URLConnection conn, File file) {
        InputStream in = null;
        FileOutputStream os = null;
        // Copies in 2048-byte chunks until read returns -1 at end of stream.
        byte buff[] = new byte[2048];
        try {
            in = conn.getInputStream();
            os = new FileOutputStream(file);

            while (true) {
                int size = in.read(buff);
                if (size == -1) {
                    break;
                }

                os.write(buff, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partly written file is removed, so a file left after a run holds
            // a copy that reached end of stream.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // Set before the streams close, so the timer stops even when the copy failed.
            finished = true;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void downloadViaProxy(String srcUrl, File file) {
        String subUrl = srcUrl.substring("http://".length());
        String host = subUrl.substring(0, subUrl.indexOf("/"));
        String uri = subUrl.substring(subUrl.indexOf("/"));
        String url = "http://" + Proxy.getDefaultHost() + ":80"
                + uri;
        try {
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl
                    .openConnection();
            // The real host goes in X-Online-Host because the request line now points at the proxy
            // on port 80.
            conn.setRequestProperty("X-Online-Host", host);
            // getContentLength opens the connection, so the header has to be set before this line.
            task.totalSize = conn.getContentLength();
            startProgressTimer();
            writeStream(conn, file);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // message code 2 is sent once the download has ended
            sendProgress(2);
        }
    }

    @Override
    public void run() {
        // The thread was built without a Runnable, so super.run does nothing.
        super.run();
        // A null url ends the thread without sending any message.
        if (task.url != null) {
            File file = new File(task.filePath);
            // An old file is deleted and a missing one is created. Either way, FileOutputStream in
            // writeStream creates or truncates it.
            if (file.exists()) {
                file.delete();
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (NetworkUtil.isProxyEnabled(context)) {
                downloadViaProxy(task.url, file);
            } else {
                downloadDirect(task.url, file);
            }
        }
    }
}
