package com.bravevan.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared cached pool for the aggregator's background work (strategy requests, reports).
 * Its threads are daemon threads, so they never keep the process alive on their own.
 */
public class ThreadPoolUtil {
    private static final AtomicInteger COUNT = new AtomicInteger(1);

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "advance-pool-" + COUNT.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        POOL.execute(runnable);
    }
}
