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
        // Run queued tasks front to back. An exception stops the loop, and the finally block
        // clears the worker so the next add starts one.
        try {
        	// 设置当前线程优先级
        	Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // 循环执行任务
            while (!this.a.c.isEmpty()) {
                Runnable r = this.a.c.get(0);
                this.a.c.remove(0);
                if (null != r) {
                	r.run();
                }
            }
        } catch (Exception e) {
        	
        } finally {
        	this.a.b = null;
        }
    }
    
}
