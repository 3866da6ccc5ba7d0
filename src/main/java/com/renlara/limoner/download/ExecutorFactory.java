/*
 * Builds a thread pool with 3 core threads, up to 100 threads in all, a bounded queue of 10 and
 * threads named by NamedThreadFactory.
 */
package com.renlara.limoner.download;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    private static int CORE_POOL_SIZE = 3;
    private static int MAX_POOL_SIZE = 100;
    private static int KEEP_ALIVE_TIME = 10000;

    public static ThreadPoolExecutor createExecutor() {
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
                10);
        ThreadFactory namedThreadFactory = new NamedThreadFactory();
        // Threads beyond 3 start only once the 10-slot queue is full. With 100 busy threads and a
        // full queue, the default policy rejects the task. Idle extra threads end after 10000
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                workQueue, namedThreadFactory);
        return executor;
    }
}
