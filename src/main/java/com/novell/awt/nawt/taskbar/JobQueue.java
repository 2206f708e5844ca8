package com.novell.awt.nawt.taskbar;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is like a FIFO, with added functionality that we don't care
 * particularily about the order that Jobs finish.  It is used by 
 * JobWorkers, which will take and complete Jobs as they are posted.
 */
public class JobQueue {
    /**
     * jobs holds queued jobs in FIFO order. executing holds jobs taken by a worker and not yet
     * finished.
     */
    Vector    jobs = new Vector();
    Vector    executing = new Vector();

    /**
     * null is accepted; JobWorker.stop posts nulls to wake blocked workers. notifyAll wakes
     * getNextJob and waitForJob callers alike.
     */
    public synchronized void postJob(Job j) {
        jobs.addElement(j);
        notifyAll();
    }

    /**
     * Only queued jobs can be canceled, never running ones. cancel() runs while the queue lock is
     * held.
     */
    public synchronized boolean cancelJob(Job j) {
        boolean       canceled = jobs.removeElement(j);
        if (canceled) {
            j.cancel();
            notifyAll();
        }
        return canceled;
    }

    public synchronized void cancelAllJobs() {
        // Walk a copy, since cancelJob removes from jobs
        for (Enumeration e = ((Vector)jobs.clone()).elements(); e.hasMoreElements(); ) {
            Job       job = (Job)e.nextElement();
            if (job != null) {
                cancelJob(job);
            }
        }
    }

    /**
     * Blocks while the given Job is queued or running.  With a
     * timeout of 0 it waits until the Job is finished; otherwise it
     * waits at most once for the given time.
     * @exception InterruptedException if the waiting thread is 
     *      interrupted.
     */
    public synchronized void waitForJob(Job j, long timeout) 
    throws InterruptedException {
            // A single timed wait that any notifyAll can end early, so a nonzero timeout can
            // return before the job is done.
            if (jobs.contains(j) || executing.contains(j)) {
                wait(timeout);
            }
        // With a timeout of 0, waits again until the job has left both vectors.
        if (timeout == 0) {
            while (jobs.contains(j) || executing.contains(j)) {
                wait();
            }
        }
    }

    /**
     * Blocks until the given Job is neither queued nor running.
     * @exception InterruptedException if the waiting thread is
     *      interrupted.
     */
    public void waitForJob(Job j) throws InterruptedException {
        waitForJob(j, 0);
    }

    /**
     * This is called from the worker -- it 
     * selects the first Job in the Jobs Vector and 
     * removes it from there, adding it to the executing Vector
     * so that people know that it is being dealt with.
     * @exception InterruptedException if the waiting thread is
     *      interrupted.
     */
    public synchronized Job getNextJob() throws InterruptedException {
        // Loops because another worker may have taken the job that caused the wakeup.
        while (jobs.isEmpty()) {
            wait();
        }
        Job       j = (Job)jobs.firstElement();
        jobs.removeElementAt(0);
        executing.addElement(j);
        return j;
    }

    /**
     * Puts the job back at the head, so it is the next one taken, and wakes the waiting workers.
     */
    protected synchronized void pushBack(Job j) {
        executing.removeElement(j);
        jobs.insertElementAt(j, 0);
        notifyAll();
    }

    /**
     * This Job has been performed to completion.  We can
     * wake people who are waiting on this Job
     */
    protected synchronized void finishJob(Job j) {
        // Wakes waitForJob callers so they can recheck.
        executing.removeElement(j);
        notifyAll();
    }
}
