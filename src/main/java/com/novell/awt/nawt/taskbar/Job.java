package com.novell.awt.nawt.taskbar;

/** 
 * Anything that wants to be a Job in the JobQueue
 * has to implement this interface
 */
public interface Job {
    /**
     * Do whatever this job does
     */
    public abstract void perform();

    /**
     * Cancel this job.  Called when the job is removed from the
     * queue before it was performed.
     */

    public abstract void cancel();
}
