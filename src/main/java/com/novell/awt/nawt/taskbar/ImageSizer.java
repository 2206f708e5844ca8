package com.novell.awt.nawt.taskbar;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Collects an image's width and height as they become known, either
 * through image updates or through setWidth and setHeight.
 */

class ImageSizer implements ImageObserver {
    /**
     * The size counts only when both width and height are known. An error or abort makes getSize
     * throw.
     */
    Dimension    size = new Dimension();
    boolean          widthReady, heightReady;
    boolean          error;

    public boolean imageUpdate(Image i, int flags, int x, int y, 
                               int width, int height) {

        // Locked because image updates arrive on another thread while getSize is polled.
        synchronized(this) {
            if ((flags & ImageObserver.WIDTH) != 0) {
                size.width = width;
                widthReady = true;
            }
            if ((flags & ImageObserver.HEIGHT) != 0) {
                size.height = height;
                heightReady = true;
            }
            if (((flags & ImageObserver.ERROR) != 0) ||
                ((flags & ImageObserver.ABORT) != 0)) {
                    error = true;
            }
        }
        // Further updates are wanted until both sizes or an error are known.
        return !((widthReady && heightReady) || error);
    }

    /**
     * Returns null while waiting. The error check comes first, so an error wins even when both
     * sizes are known.
     */
    public synchronized Dimension getSize() throws AWTException {
        if (error) {
            throw new AWTException("ImageObserver error");
        }
        if (widthReady && heightReady) {
            // Returns the held Dimension itself, so later setWidth or setHeight calls change it.
            return size;
        }
        return null;
    }

    /**
     * Used when the image already knew its width at the first query.
     */
    public synchronized void setWidth(int width) {
        size.width = width;
        widthReady = true;
    }

    public synchronized void setHeight(int height) {
        size.height = height;
        heightReady = true;
    }
}
