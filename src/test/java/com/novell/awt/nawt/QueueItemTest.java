/*
 * Checks the QueueItem queue, where an item appended again while still queued is handed out once
 * per append. Also checks NWidgetThread, which runs pushed items in push order on a thread named
 * N-AWT-Widget.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 6: the widget event queue and the widget thread.
 */
public class QueueItemTest {
    @Test
    public void appendCountsReferencesAndGetRequeues() {
        QueueItem head = new QueueItem();
        QueueItem a = new QueueItem();
        QueueItem b = new QueueItem();
        head.append(a);
        head.append(b);
        // a is appended a second time while still queued, and get then returns a, b, a: one result
        // per append.
        head.append(a);
        assertSame(a, head.get());
        assertSame(b, head.get());
        assertSame(a, head.get());
        assertTrue(head.queueEmpty());
        // Once a has been fully taken, its links point back at itself, and it can be appended
        // again.
        assertTrue(a.flink == a && a.blink == a);
        head.append(a);
        assertSame(a, head.get());
    }

    @Test
    public void widgetThreadExecutesPushedItems() throws Exception {
        NWidgetThread t = new NWidgetThread();
        final QueueItem done = new QueueItem();
        final StringBuffer log = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            t.pushWidget(new QueueItem() {
                boolean execute() {
                    log.append(n);
                    return false;
                }
            });
        }
        // Pushed after the three logging items, so by the time done receives an entry, the log
        // must read 012.
        t.pushWidget(new QueueItem() {
            boolean execute() {
                done.append(new QueueItem());
                return false;
            }
        });
        assertNotNull(done.get());
        assertEquals("012", log.toString());
        assertEquals("N-AWT-Widget", t.getName());
    }
}
