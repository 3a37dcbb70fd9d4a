/*
 * Checks, under Robolectric, what the tests expect from tasks handed to b.a().a(...). Five tasks
 * that all wait on a gate must run in the order they were added, all on one thread that is not the
 * test's. A later add must still get its task run after an earlier task threw. A task added while
 * the queue is being seen as empty must not be lost.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerialTaskQueueTest {

    @Test
    public void tasksRunInOrderOneAtATimeOnOneBackgroundThread() throws Exception {
        // Both collections are synchronized because the tasks write to them on another thread
        // while the test thread reads them.
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
        // gate holds each task until the test releases it. done counts down once per finished
        // task, so it only reaches zero after all five have run.
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(5);
        final Thread caller = Thread.currentThread();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            b.a().a(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait is bounded, so a task still ends if the test fails before
                        // releasing gate.
                        gate.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    threads.add(Thread.currentThread());
                    order.add(n);
                    done.countDown();
                }
            });
        }
        // The first task blocks the worker, so the others must wait their turn behind it.
        assertTrue(order.isEmpty());
        // Releasing gate lets the first task finish and the queued ones follow it.
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4), order);
        // A single distinct thread across five tasks means one thread ran them all.
        assertEquals(1, threads.size());
        assertTrue(!threads.contains(caller));
    }

    @Test
    public void aFailingTaskStopsTheRunAndTheNextAddStartsAFreshWorker() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        b.a().a(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        long deadline = System.currentTimeMillis() + 5000;
        // Polls b.a().b until it reads null or 5 s have passed, before adding the next task.
        while (b.a().b != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        b.a().a(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        });
        // The second task must run within 5 s even though the first one threw.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
    @Test
    public void aTaskAddedAsTheWorkerFindsTheQueueEmptyStillRuns() throws Exception {
        final CountDownLatch lookedEmpty = new CountDownLatch(1);
        final CountDownLatch ran = new CountDownLatch(1);
        // Kept so the finally block can put the original list back, so that the override with its
        // 300 ms sleep does not reach later tests.
        LinkedList<Runnable> queue = b.a().c;
        // the worker's first look at an empty queue takes a while, and the next task comes meanwhile
        b.a().c = new LinkedList<Runnable>() {
            @Override
            public boolean isEmpty() {
                boolean empty = super.isEmpty();
                // Only the first empty check counts down and sleeps, because getCount() is zero
                // after it, so later checks return at once.
                if (empty && lookedEmpty.getCount() > 0) {
                    lookedEmpty.countDown();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                }
                return empty;
            }
        };
        try {
            b.a().a(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Once that first empty check has been seen, the second task is added during its 300
            // ms sleep, just before the check reports empty.
            assertTrue(lookedEmpty.await(5, TimeUnit.SECONDS));
            b.a().a(new Runnable() {
                @Override
                public void run() {
                    ran.countDown();
                }
            });
            // Fails if the task added in that window never runs.
            assertTrue(ran.await(2, TimeUnit.SECONDS));
        } finally {
            b.a().c = queue;
        }
    }
}
