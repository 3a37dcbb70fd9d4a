/*
 * Runs submitted Runnables one at a time, in the order they were added, on one lazily started
 * worker thread through a shared instance.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

/**
 * <p>串行任务队列，任务在单个后台线程中依次执行<p/>
 */
public final class b {

	private static b a = new b();
	
	Thread b = null;
	
	LinkedList<Runnable> c = new LinkedList<Runnable>();

	public static b a() {
		return a;
	}
	
	public final synchronized void a(Runnable r) {
		this.c.add(r);
		if (null == this.b) {
			this.b = new Thread(new c(this));
			this.b.start();
		}
	}
	
}
