package com.renlara.limoner.download;

/**
 * Reports progress until the downloader's finished flag is set.
 */
class ProgressTimer extends Thread {

    final Downloader downloader;

    ProgressTimer(Downloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public void run() {
        super.run();
        // message code 1 is sent every second until the download has finished
        while (!downloader.finished) {
            try {
                // The first code 1 goes out at once, then one follows about every 1000 ms.
                downloader.sendProgress(1);
                Thread.sleep(1000l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
