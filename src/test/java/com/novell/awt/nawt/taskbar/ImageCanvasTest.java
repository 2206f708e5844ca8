/*
 * Checks an icon canvas and its sizer: width and height may arrive in separate image updates, and
 * an undecodable image reports an empty size and paints without throwing. It also checks that the
 * canvas asks for a repaint only once the image source reports the whole image complete.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

import org.junit.Test;

/**
 * The error dialog's icon: its size as the image reports it, and its painting.
 */
public class ImageCanvasTest {
    @Test
    public void sizeArrivesInSeparateUpdates() throws Exception {
        ImageSizer sizer = new ImageSizer();
        // With only the width known, the sizer returns true to ask for more updates and has no
        // size yet; the height update completes it and returns false.
        assertTrue(sizer.imageUpdate(null, ImageObserver.WIDTH, 0, 0, 16, 0));
        assertNull(sizer.getSize());
        assertFalse(sizer.imageUpdate(null, ImageObserver.HEIGHT, 0, 0, 0, 8));
        assertEquals(new Dimension(16, 8), sizer.getSize());
    }

    @Test
    public void brokenImageHasNoSizeAndPaintsNothing() {
        // Three arbitrary bytes are not a decodable image, so the preferred size stays 0x0.
        ImageCanvas c = new ImageCanvas(Toolkit.getDefaultToolkit().createImage(new byte[] {1, 2, 3}));
        assertEquals(new Dimension(), c.getPreferredSize());
        c.paint(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void repaintsOnceTheWholeImageHasArrived() {
        MemoryImageSource source = new MemoryImageSource(4, 4, new int[16], 0, 4);
        source.setAnimated(true);
        Image image = Toolkit.getDefaultToolkit().createImage(source);
        final int[] repaints = new int[1];
        ImageCanvas c = new ImageCanvas(image) {
            public void repaint() {
                repaints[0]++;
            }
        };
        c.paint(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).getGraphics());
        // While the source is animated, newPixels sends a frame update that causes no repaint;
        // turning animation off reports the image done, which causes exactly one.
        source.newPixels();
        assertEquals(0, repaints[0]);
        source.setAnimated(false);
        assertEquals(1, repaints[0]);
    }
}
