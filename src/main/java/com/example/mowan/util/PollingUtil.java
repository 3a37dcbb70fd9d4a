package com.example.mowan.util;

import android.os.Handler;

/**
 * Runs a task every interval on the given handler, first after one interval, until endPolling.
 */
public class PollingUtil {
    private final Handler handler;
    private Runnable task;

    public PollingUtil(Handler handler) {
        this.handler = handler;
    }

    public void startPolling(final Runnable runnable, final long interval) {
        handler.removeCallbacks(task);
        task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(this, interval);
            }
        };
        handler.postDelayed(task, interval);
    }

    public void endPolling(Runnable runnable) {
        handler.removeCallbacks(task);
    }
}
