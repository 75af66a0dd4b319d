// Stands in for the host's task executor: background threads and the main Looper.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class YYTaskExecutor {
    private static final ScheduledExecutorService sExecutor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "YYTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Runnable, Future<?>> sDelayed = new ConcurrentHashMap<>();
    private static Handler sMainHandler;

    /** Runs the task in the background, then the callback on the main thread. */
    public static void execute(final Runnable task, final Runnable thenOnMain) {
        sExecutor.execute(() -> {
            task.run();
            postToMainThread(thenOnMain);
        });
    }

    /** Runs the task in the background after the delay, unless removeTask comes first. */
    public static void execute(final Runnable task, long delayMillis) {
        sDelayed.put(task, sExecutor.schedule(() -> {
            sDelayed.remove(task);
            task.run();
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    public static void postToMainThread(Runnable task) {
        mainHandler().post(task);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        mainHandler().removeCallbacks(task);
        Future<?> future = sDelayed.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
