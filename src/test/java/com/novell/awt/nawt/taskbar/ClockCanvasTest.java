/*
 * Checks that the clock's preferred width is the widest short time of day in its font plus 12
 * pixels, and that its height is 22. It also checks that paint draws the current time
 * right-aligned on a light gray field, by comparing pixels against a copy drawn by hand.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * Job 8: the clock's width and what it paints.
 */
public class ClockCanvasTest {
    @Test
    public void widthFitsWidestTimeAndPaintShowsNow() {
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        ClockCanvas clock;
        String now;
        // Repeats until the formatted minute is unchanged across building the clock, so the
        // expected string matches what the clock paints.
        do {
            now = df.format(new Date());
            clock = new ClockCanvas();
        } while (!now.equals(df.format(new Date())));
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(clock.clockFont);
        Calendar c = Calendar.getInstance();
        int widest = 0;
        // Formats every hour and minute of a day, so the widest string sets the width whatever the
        // locale's format is.
        for (int h = 0; h < 24; h++) {
            for (int m = 0; m < 60; m++) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, m);
                widest = Math.max(widest, fm.stringWidth(df.format(c.getTime())));
            }
        }
        assertEquals(widest + 12, clock.getPreferredSize().width);
        assertEquals(22, clock.getPreferredSize().height);

        int w = clock.getPreferredSize().width;
        clock.setSize(w, 22);
        BufferedImage got = new BufferedImage(w, 22, BufferedImage.TYPE_INT_RGB);
        clock.paint(got.getGraphics());

        BufferedImage want = new BufferedImage(w, 22, BufferedImage.TYPE_INT_RGB);
        Graphics g = want.getGraphics();
        g.setColor(Color.lightGray);
        // Only rows 2..19 and columns 2..w-3 are compared below, so the edge pixels the clock may
        // draw differently are not checked.
        g.fillRect(1, 1, w - 2, 20);
        g.setColor(Color.black);
        g.setFont(clock.clockFont);
        // The text's right edge sits at maxTextWidth + 6, half of the 12 spare pixels. The
        // baseline centres the ascent in 20 of the 22 rows; for example, an ascent of 12 gives 12
        // + (22-12-2)/2 = 16.
        g.drawString(now, clock.maxTextWidth - fm.stringWidth(now) + 6,
                     fm.getAscent() + (22 - fm.getAscent() - 2) / 2);
        for (int y = 2; y < 20; y++)
            for (int x = 2; x < w - 2; x++)
                assertEquals("pixel " + x + "," + y, want.getRGB(x, y), got.getRGB(x, y));
    }
}
