/*
 * Checks a job queue and its worker: jobs run in posting order, and cancelJob removes and cancels
 * only jobs still waiting. A job that throws still counts as finished and does not stop the
 * worker, and a worker runs nothing before start() or while paused. Each test runs the worker on
 * its own thread and waits with waitForJob, with or without a time limit.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 5: the job queue and its worker.
 */
public class JobQueueTest {
    /** Logs its name when performed; with a gate, it first waits there to be let go. */
    static class Rec implements Job {
        Vector log;
        String name;
        boolean canceled;
        /**
         * When set, perform logs "start", wakes the test, then blocks on this monitor until the
         * test notifies it.
         */
        Object gate;
        Rec(Vector log, String name) {
            this.log = log;
            this.name = name;
        }
        public void perform() {
            if (gate != null) {
                synchronized (gate) {
                    log.addElement("start " + name);
                    // Wakes the test's wait loop; the following wait releases the gate so the test
                    // can take it back.
                    gate.notifyAll();
                    try {
                        gate.wait();
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
            log.addElement(name);
        }
        public void cancel() {
            canceled = true;
        }
    }

    @Test
    public void jobsRunInOrderAndCancelTakesOnlyQueuedOnes() throws Exception {
        JobQueue q = new JobQueue();
        JobWorker w = new JobWorker(q);
        Vector log = new Vector();
        Rec a = new Rec(log, "a");
        a.gate = new Object();
        Rec b = new Rec(log, "b");
        Rec c = new Rec(log, "c");
        // Holding the gate while posting and starting means a cannot log "start a" until the test
        // waits. So the cancel calls below run while a is inside perform and b and c are still
        // queued.
        synchronized (a.gate) {
            q.postJob(a);
            q.postJob(b);
            q.postJob(c);
            w.start();
            new Thread(w).start();
            while (!log.contains("start a"))
                a.gate.wait();
            // a is already running, so it cannot be canceled; b is still queued, so it is removed
            // and its cancel is called.
            assertFalse(q.cancelJob(a));
            assertFalse(a.canceled);
            assertTrue(q.cancelJob(b));
            assertTrue(b.canceled);
            // Releases a; once the block exits, a logs and the worker moves on to c, and b never
            // runs.
            a.gate.notifyAll();
        }
        q.waitForJob(c);
        assertEquals("[start a, a, c]", log.toString());
        w.stop();
        assertTrue(w.isDone());
    }

    @Test(timeout = 10000)
    public void failingJobIsFinishedAndTheWorkerGoesOn() throws Exception {
        JobQueue q = new JobQueue();
        JobWorker w = new JobWorker(q);
        Vector log = new Vector();
        Job bad = new Rec(log, "bad") {
            public void perform() {
                throw new IllegalStateException("bad job");
            }
        };
        Rec next = new Rec(log, "next");
        w.start();
        new Thread(w).start();
        q.postJob(bad);
        q.postJob(next);
        // waitForJob returns for a job whose perform threw; "bad" logs nothing because it throws
        // before logging.
        q.waitForJob(bad);
        q.waitForJob(next);
        assertEquals("[next]", log.toString());
        w.stop();
        assertTrue(w.isDone());
    }

    @Test
    public void pausedWorkerHoldsJobsUntilResumed() throws Exception {
        JobQueue q = new JobQueue();
        JobWorker w = new JobWorker(q);
        Vector log = new Vector();
        Thread t = new Thread(w);
        t.start();
        Rec a = new Rec(log, "a");
        q.postJob(a);
        // The 200 ms limit lets the wait return although a has not run.
        q.waitForJob(a, 200);
        assertTrue("worker ran before start", log.isEmpty());
        // Pausing before start keeps the job held after start as well; only resume lets it run.
        w.pause();
        w.start();
        q.waitForJob(a, 200);
        assertTrue("worker ran while paused", log.isEmpty());
        w.resume();
        q.waitForJob(a);
        assertEquals("[a]", log.toString());
        w.stop();
        // stop ends the worker's loop, so the thread exits within the join limit.
        t.join(10000);
        assertFalse(t.isAlive());
    }
}
