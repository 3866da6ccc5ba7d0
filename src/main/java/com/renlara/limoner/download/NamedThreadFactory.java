/*
 * Names each new pool thread with a counter starting at 0, giving "myThreadPool thread:0", ":1"
 * and so on. The atomic counter keeps names distinct across concurrent calls.
 */
package com.renlara.limoner.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger mThreadNum = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "myThreadPool thread:"
                + mThreadNum.getAndIncrement());
        return t;
    }
}
