package com.alrizo.jysdk.singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 的后台线程池：网络请求、图片与文件下载都在这里执行
 */
public class ThreadPoolSingleton {
    private static final ThreadPoolSingleton INSTANCE = new ThreadPoolSingleton();

    private final ExecutorService mPool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "JYSDK-pool-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPoolSingleton getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        mPool.execute(task);
    }
}
