package com.prinovan.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work. Its threads are daemons, so they never keep the
 * process alive.
 */
public class ThreadPoolManager {

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "EraPool");
        thread.setDaemon(true);
        return thread;
    });

    private static final class PoolHolder {
        static final ThreadPoolManager M_UTILITY = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return PoolHolder.M_UTILITY;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
