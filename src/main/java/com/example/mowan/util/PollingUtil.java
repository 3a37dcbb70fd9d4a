package com.example.mowan.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task every interval on the given handler, first after one interval, until endPolling.
 */
public class PollingUtil {
    private final Handler handler;
    private final Map<Runnable, Runnable> tasks = new HashMap<>();

    public PollingUtil(Handler handler) {
        this.handler = handler;
    }

    public void startPolling(final Runnable runnable, final long interval) {
        endPolling(runnable);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(this, interval);
            }
        };
        tasks.put(runnable, task);
        handler.postDelayed(task, interval);
    }

    public void endPolling(Runnable runnable) {
        Runnable task = tasks.remove(runnable);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
