package com.novell.awt.nawt.taskbar;

/**
 * Performs Jobs taken from a JobQueue when run on its own thread.
 */
public class JobWorker implements Runnable {
    JobQueue    queue;
    /**
     * All flags are guarded by this object's monitor.
     */
    boolean     running = false;
    boolean     stopped = false;
    boolean     paused = false;
    boolean     exited = false;
    
    /**
     * Creates a worker that pulls Jobs from the given JobQueue.
     */
    public JobWorker(JobQueue queue) {
        this.queue = queue;
    }

    /**
     * run blocks until start or stop is called.
     */
    public synchronized void start() {
        running = true;
        notify();
    }

    /**
     * Stop this JobWorker before it tries to do any more work.
     * This call does not return until the JobWorker has exited,
     * so it must be made from a thread other than the JobWorker's.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        // Tell the worker to die
        stopped = true;
        // The worker may be blocked in getNextJob, which never sees stopped.
        notify();
        // Post empty jobs to wake a worker blocked in getNextJob
        // until it has exited
        while (!exited) {
            // Each pass posts a null to wake it; the null branch then sees stopped and exits.
            // wait(10) releases the monitor so the worker can set exited.
            queue.postJob(null);
            try {
                wait(10);
            }
            catch (InterruptedException ie) {
                // If the caller is interrupted, exited is set even though the worker has not
                // exited.
                exited = true;
                break;
            }
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notify();
    }

    /**
     * True once the worker loop has exited.
     */

    public synchronized boolean isDone() {
        return exited;
    }

    /**
     * Loop forever performing jobs off the queue
     */

    public void run() {
        try {
            synchronized(this) {
                while (!stopped && !running) {
                    wait();
                }
            }
            while (true) {
                Job   job;
                synchronized(this) {
                    while (!stopped && paused) {
                        wait();
                    }
                    if (stopped) break;
                }
                job = queue.getNextJob();
                if (job != null) {
                    synchronized(this) {
                        // Paused after taking a job, so the job goes back to the head of the queue
                        // and the worker waits for resume or stop.
                        if (paused) {
                            queue.pushBack(job);
                            wait();
                            continue;
                        }
                    }
                    // Performed outside this monitor, so pause and stop are not blocked while the
                    // job runs. A job that fails is reported, then finished like any other, and
                    // the worker goes on.
                    try {
                        job.perform();
                    }
                    catch (RuntimeException e) {
                        e.printStackTrace(System.err);
                    }
                    queue.finishJob(job);
                }
                else {
                    synchronized(this) {
                        if (stopped) break;
                    }
                }
            }
    
            synchronized(this) {
                exited = true;
                notify();
            }
        }
        catch (InterruptedException ie) {
            // An interrupt ends the worker and marks it both stopped and exited.
            synchronized(this) {
                stopped = true;
                exited = true;
            }
       }
    }
}
