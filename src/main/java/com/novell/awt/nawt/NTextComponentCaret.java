package com.novell.awt.nawt;

import java.awt.Color;

/**
 * The blinking caret of a focused text widget, drawn in XOR at the moving end of the selection.
 * Each blink is run on the widget thread.
 */
public class NTextComponentCaret {
    NGraphics g;
    NTextComponentWidget widget;
    int height;
    boolean shown;
    int x, y;
    Thread blinker;

    NTextComponentCaret(NGraphics g) {
        this.g = g;
    }

    /**
     * Shows the caret and blinks it: shown for onTicks, hidden for the rest of periodTicks, in
     * ticks of 100 ms.
     */
    void start(NTextComponentWidget w, final int onTicks, final int periodTicks, int height) {
        widget = w;
        this.height = height;
        show();
        final QueueItem toggle = new QueueItem() {
            boolean execute() {
                // Under the widget's lock, as its renders are, so no blink comes within one.
                synchronized (widget) {
                    // A toggle still queued after stop() finds blinker null and leaves the caret
                    // as it is.
                    if (blinker == null)
                        return false;
                    if (shown)
                        timerHideCaret();
                    else
                        show();
                }
                return false;
            }
        };
        blinker = new Thread("N-AWT-Caret") {
            public void run() {
                try {
                    // A thread runs only while blinker points at it; stop(), or a later start(),
                    // ends it after its current sleep.
                    while (blinker == this) {
                        // Sleeps for the shown or the hidden part of the period; onTicks 5 and
                        // periodTicks 8 give 500 ms on, 300 ms off.
                        Thread.sleep(100 * (shown ? onTicks : periodTicks - onTicks));
                        NToolkit.pushWidget(toggle);
                    }
                }
                catch (InterruptedException e) {
                }
            }
        };
        blinker.setDaemon(true);
        blinker.start();
    }

    synchronized void show() {
        if (shown)
            return;
        // The caret sits at selEnd, the end that moves as the selection is dragged.
        int pos = widget.selEnd;
        if (widget instanceof NTextAreaWidget) {
            NTextAreaWidget ta = (NTextAreaWidget) widget;
            int line = ta.lineNumber(pos);
            // On a line scrolled out of the window nothing is drawn and shown stays false, so the
            // next blink tries again.
            if (line < ta.topLine || line >= ta.topLine + ta.linesInWindow)
                return;
            x = ta.pos2x(pos) - ta.LeftEdgeOffset;
            y = ta.ln2y(line);
        }
        else {
            x = widget.pos2x(pos);
            y = (widget.height - height) / 2;
        }
        draw();
        // shown must match the screen: XOR drawing the same line twice erases it, so a second draw
        // while shown would hide the caret.
        shown = true;
    }

    void draw() {
        NGraphics c = g.copy();
        c.setColor(widget.getForeground());
        // Drawing again in XOR restores the pixels, which is how timerHideCaret takes the caret
        // off. A null background counts as white.
        c.setXORMode(widget.getBackground() == null ? Color.white : widget.getBackground());
        c.drawLine(x, y, x, y + height - 1);
        c.dispose();
    }

    /**
     * Takes the caret off the screen until the next blink shows it.
     */
    public synchronized void timerHideCaret() {
        if (shown) {
            draw();
            shown = false;
        }
    }

    synchronized void stop() {
        Thread t = blinker;
        blinker = null;
        // The interrupt cuts the sleep short so the thread ends now, not after the period.
        if (t != null)
            t.interrupt();
    }
}
