/*
 * STAND-IN: the renderer's font metrics. Metrics come from Java2D, measured as NGraphics draws.
 */
package com.novell.awt.nawt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Font metrics of the stand-in renderer.
 */
public class NFontMetrics {
    private static Graphics2D measure =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    static synchronized FontMetrics getFontMetrics(Font f) {
        return measure.getFontMetrics(f);
    }
}
