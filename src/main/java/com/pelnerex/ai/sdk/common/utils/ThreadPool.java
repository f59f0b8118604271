/*
 * Holds a process-wide thread pool for background work and a Handler on the main looper. runOnMain
 * lets callers on any thread run code on the UI thread.
 */
package com.pelnerex.ai.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    /**
     * 核心线程数
     */
    public static final int CORE_POOL_SIZES = Runtime.getRuntime().availableProcessors();
    /**
     * 最大线程数为核心线程数的两倍
     */
    public static final int MAX_CORE_POOL_SIZES = CORE_POOL_SIZES * 2;
    /**
     * 保持存活时间
     */
    public static final int KEEP_ALIVE_TIME = 30;
    /**
     * 存活时间单位
     */
    public static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * 任务队列
     */
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingDeque<>();

    public static final ThreadPoolExecutor fixedThreadPool;

    public static final Handler mainHandler;

    static {
        fixedThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZES,MAX_CORE_POOL_SIZES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, taskQueue);
        // Lets even core threads exit after 30 idle seconds, so an idle pool can shrink to no
        // threads.
        fixedThreadPool.allowCoreThreadTimeOut(true);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void execute(Runnable runnable) {
        fixedThreadPool.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {

        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs synchronously before this method returns. From any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        }else{
            mainHandler.post(runnable);
        }
    }
}
