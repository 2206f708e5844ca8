package com.novell.awt.nawt;

import java.awt.Adjustable;
import java.awt.event.MouseEvent;

/**
 * Scrollbar of a scrollable widget. It has no target of its own and borrows its scrollable's; it
 * handles its own mouse input and reports each new value through callbackNScrollable, with
 * direction 1 for a step forward and 2 for a step back (0 otherwise). An arrow held down repeats
 * its step on a timer.
 */
public class NScrollbarWidget extends NComponentWidget {
    NScrollable scrollClient;
    public int orientation = Adjustable.VERTICAL;
    public int value;
    public int amountVisible;
    public int minimum;
    public int maximum;
    public boolean mouseDown;
    /**
     * The direction the timer repeats (1 or 2), 0 while no arrow is held.
     */
    public static int tracking;
    /**
     * This is the bar's breadth and the length of each arrow, in pixels.
     */
    static final int BREADTH = 16;
    Thread repeater;
    int dragOffset = -1;

    NScrollbarWidget(NScrollable client) {
        // This uses the constructor for a part of another widget, so the window goes under the
        // scrollable's and no target is set.
        super((NComponentPeer) client.getNScrollableWidget().peer, client.getNScrollableWidget());
        scrollClient = client;
        // The bar stays hidden until shown, as a BREADTH square.
        isVisible = false;
        setBounds(0, 0, BREADTH, BREADTH);
    }

    static NScrollbarWidget createScrollbarWidget(NScrollable client) {
        return new NScrollbarWidget(client);
    }

    public void setValues(int value, int visible, int minimum, int maximum) {
        this.value = value;
        this.amountVisible = visible;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Draws into its own window; its target is its scrollable's.
     */
    public void render() {
        render(new NGraphics(this));
    }

    void render(NGraphics g) {
        NWidget.lookAndFeel.scrollbar.render(g, this);
    }

    int length() {
        return orientation == Adjustable.VERTICAL ? height : width;
    }

    /**
     * The thumb's start and length in pixels along the track between the arrows.
     */
    public int[] thumb() {
        // The max(1) guards keep the divisions from reaching zero. The thumb is at least 8 pixels
        // and never longer than the track. Example: with length 200, min 0, max 100, visible 20
        // and value 40: track 168, size 33, pos 16 + 135*40/80 = 83.
        int track = Math.max(1, length() - 2 * BREADTH);
        int range = Math.max(1, maximum - minimum);
        int size = Math.min(track, Math.max(8, track * amountVisible / range));
        int pos = BREADTH + (track - size) * (value - minimum) / Math.max(1, range - amountVisible);
        // The clamp keeps the thumb's end inside the track.
        return new int[] {Math.min(pos, BREADTH + track - size), size};
    }

    void scrollTo(int v, int direction) {
        // The value is clamped to [minimum, maximum - amountVisible]. When amountVisible exceeds
        // the range, minimum wins.
        v = Math.max(minimum, Math.min(maximum - amountVisible, v));
        scrollClient.callbackNScrollable(this, v, direction);
    }

    void step(int direction) {
        scrollTo(direction == 1 ? value + 1 : value - 1, direction);
    }

    void dispatchNAWTMouseEvent(NWidgetMouseEvent evt) {
        super.dispatchNAWTMouseEvent(evt);
        int at = orientation == Adjustable.VERTICAL ? evt.y : evt.x;
        int[] t = thumb();
        switch (evt.mouseEventID) {
        case MouseEvent.MOUSE_PRESSED:
            mouseDown = true;
            // The first and last BREADTH pixels are the arrows. The track pages by amountVisible
            // on either side of the thumb. On the thumb, the grab offset is kept for dragging.
            if (at < BREADTH)
                startStepping(2);
            else if (at >= length() - BREADTH)
                startStepping(1);
            else if (at < t[0])
                scrollTo(value - amountVisible, 0);
            else if (at >= t[0] + t[1])
                scrollTo(value + amountVisible, 0);
            else
                dragOffset = at - t[0];
            break;
        case MouseEvent.MOUSE_DRAGGED:
            if (mouseDown && dragOffset >= 0) {
                // The thumb travels over the track less its own length. Example: with the numbers
                // above, 200-32-33 = 135 pixels span the 80 values, so a thumb start 67 pixels in
                // gives 67*80/135 = 39.
                int track = Math.max(1, length() - 2 * BREADTH - t[1]);
                scrollTo(minimum + (at - dragOffset - BREADTH)
                         * (maximum - minimum - amountVisible) / track, 0);
            }
            break;
        case MouseEvent.MOUSE_RELEASED:
            mouseDown = false;
            dragOffset = -1;
            // tracking is static, so releasing stops the repeat of every bar.
            tracking = 0;
            stopScrolling();
            break;
        }
    }

    /**
     * Steps once now, then again every 100 ms after 300 ms while the arrow stays held.
     */
    void startStepping(final int direction) {
        step(direction);
        tracking = direction;
        // The repeated step runs on the widget thread. Mouse state is checked again there because
        // the button may have been released since it was queued.
        final QueueItem repeat = new QueueItem() {
            boolean execute() {
                if (mouseDown && tracking == direction)
                    step(direction);
                return false;
            }
        };
        repeater = new Thread("N-AWT-Scroll") {
            public void run() {
                try {
                    Thread.sleep(300);
                    // A newer press or stopScrolling replaces the field, which ends this thread's
                    // loop.
                    while (repeater == this && mouseDown && tracking == direction) {
                        NToolkit.pushWidget(repeat);
                        Thread.sleep(100);
                    }
                }
                catch (InterruptedException e) {
                }
            }
        };
        // As a daemon thread, the repeater never keeps the JVM alive.
        repeater.setDaemon(true);
        repeater.start();
    }

    public void stopScrolling() {
        // The field is cleared before the interrupt, so the loop's check fails even between
        // sleeps.
        Thread t = repeater;
        repeater = null;
        if (t != null)
            t.interrupt();
    }
}
