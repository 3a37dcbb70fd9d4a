package com.alipay.apmobilesecuritysdk.f;

import android.os.Process;

/**
 * <p>串行队列Runner<p/>
 */
final class c implements Runnable {
	
	final b a;
	
    c(b runner) {
        this.a = runner;
    }
    
    @Override
    public final void run() {
        // Run queued tasks front to back. The queue is read and the worker cleared under the
        // queue's lock, so an add either lands before the empty check or starts a new worker. An
        // exception stops the loop, and the finally block clears the worker so the next add starts one.
        try {
        	// 设置当前线程优先级
        	Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // 循环执行任务
            while (true) {
                Runnable r;
                synchronized (this.a) {
                    if (this.a.c.isEmpty()) {
                        this.a.b = null;
                        return;
                    }
                    r = this.a.c.remove(0);
                }
                if (null != r) {
                	r.run();
                }
            }
        } catch (Exception e) {
        	
        } finally {
            synchronized (this.a) {
                if (this.a.b == Thread.currentThread()) {
                    this.a.b = null;
                }
            }
        }
    }
    
}
