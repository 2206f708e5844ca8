package com.novell.awt.nawt.taskbar;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * This canvas simply draws an image
 */

public class ImageCanvas extends Canvas {
    Image   image;
    ImageSizer sizer = new ImageSizer();
    Dimension   imageSize;

    public ImageCanvas(Image image) {
        this.image = image;
    }

    /**
     * Source and target rectangles match, so the image is drawn at its own size with no scaling.
     */
    public void paint(Graphics g) {
        // This call may sleep until the size is known, and it runs on the painting thread.
        Dimension d = getImageSize();
        ImageObserver observer = new ImageObserver() {
            public boolean imageUpdate(Image i, int infoflags, 
                                       int x, int y, 
                                       int width, int height) {
                // Repaint once the whole image has arrived; until then further updates are wanted.
                if ((infoflags & ImageObserver.ALLBITS) != 0) {
                    repaint();
                    return false;
                }
                return true;
            }
        };
        g.drawImage(image, 0, 0, d.width, d.height, 0, 0, d.width, d.height,
                    observer);
    }

    public Dimension getMinimumSize() {
        return getImageSize();
    }

    public Dimension getMaximumSize() {
        return getImageSize();
    }

    public Dimension getPreferredSize() {
        return getImageSize();
    }

    /**
     * Returns an empty size if the image reports an error or the wait is interrupted, and the
     * size getters pass that on. It polls every 100 ms with no time limit.
     */
    public Dimension getImageSize() {
        if (imageSize != null) {
            return imageSize;
        }
        // Try some cheap tests first, maybe we'll get lucky
        try {
            // -1 means the size is not known yet. The sizer is passed as observer so it hears
            // about the size later.
            int width = image.getWidth(sizer);
            if (width != -1) {
                sizer.setWidth(width);
            }
            
            int height = image.getHeight(sizer);
            if (height != -1) {
                sizer.setHeight(height);
            }
            
            // Otherwise poll until the observer has reported both
            // dimensions
            Dimension size;
            while ((size = sizer.getSize()) == null) {
                Thread.sleep(100);
            }
            return size;
        }
        catch (AWTException e) {
            e.printStackTrace(System.err);
            return new Dimension();
        }
        catch (InterruptedException ie) {
            ie.printStackTrace(System.err);
            return new Dimension();
        }
    }
}
