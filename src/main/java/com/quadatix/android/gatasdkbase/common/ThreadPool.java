package com.quadatix.android.gatasdkbase.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's one thread pool. Threads are daemons, so a long-running task (the upload loop)
 * never keeps the host process alive.
 */
public class ThreadPool {

    private static ThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "gata-pool");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
