/*
 * Package-private pool for background tasks in the antifake package. It has the same sizing,
 * keep-alive and unbounded queue as the common utils ThreadPool, but no main-thread handler.
 */
package com.pelnerex.ai.sdk.lib.antifake;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPool {
    /**
     * 核心线程数
     */
    private static final int CORE_POOL_SIZES = Runtime.getRuntime().availableProcessors();
    /**
     * 最大线程数为核心线程数的两倍
     */
    private static final int MAX_CORE_POOL_SIZES = CORE_POOL_SIZES * 2;
    /**
     * 保持存活时间
     */
    private static final int KEEP_ALIVE_TIME = 30;
    /**
     * 存活时间单位
     */
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * 任务队列
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingDeque<>();

    private static final ThreadPoolExecutor fixedThreadPool;

    static {
        // Core size equals the CPU count and the maximum is double that. Because the queue is
        // unbounded, extra tasks wait in it instead of being rejected.
        fixedThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZES,MAX_CORE_POOL_SIZES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, taskQueue);
        // Idle core threads also exit after 30 seconds, so the pool holds no threads while unused.
        fixedThreadPool.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        fixedThreadPool.execute(runnable);
    }

}
