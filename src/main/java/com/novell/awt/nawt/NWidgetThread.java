package com.novell.awt.nawt;

class NWidgetThread extends Thread {

    public QueueItem queue;

    NWidgetThread() {
        super("N-AWT-Widget");
        queue  = new QueueItem();
        // A head linked to itself is the empty circular queue.
        queue.flink = queue.blink = queue;
        // The thread starts as soon as it is built, so the queue must be set up first.
        start();
    }

    /**
     * Thread based dispatch and calls
     */
    public void run() {
        for (;;) {
            /**
             * Take the next queued item and execute it
             */
            QueueItem elem = queue.get();
            // The value execute() returns is not checked; the loop runs for the life of the
            // thread.
            elem.execute();
        }
    }

    /**
     * Push widget event onto queue
     */
    public void pushWidget(QueueItem elem) {
        queue.append(elem);
    }
    /**
     * Print out queue after the fact (synchronized)
     */
    public synchronized void printWidgetQueue() {
        queue.printQueue();
    }

}
