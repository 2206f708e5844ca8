/*
 * Shows the current time in the locale's short time format inside a sunken box of fixed width. The
 * constructor measures the widest time string the format can produce and sizes the canvas from it.
 * It then starts a background thread that waits on clockLock until about the next minute boundary,
 * rewrites clockText when the minute has changed, and asks for a repaint. paint draws the border
 * and fills the inside. It then right-aligns clockText within maxTextWidth, reading it under
 * clockLock so it does not race the thread's update.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * Sunken box showing the current time, redrawn whenever the
 * minute changes.
 */
public class ClockCanvas extends Canvas {
    Font              clockFont = new Font("SansSerif", Font.PLAIN, 12);
    String            clockText;
    Object            clockLock = new Object();
    int               maxTextWidth;
    int               yOfs;
    FontMetrics       fm;
    int               myWidth;
    static final int  CLOCK_BORDER = 1;
    static final int  CLOCK_SPACING = 5;

    public ClockCanvas() {
        FontMetrics   fm;
        maxTextWidth = -1;
        fm = (Toolkit.getDefaultToolkit()).getFontMetrics(clockFont);
        Calendar      clock = Calendar.getInstance(); 
        DateFormat    df = DateFormat.getTimeInstance(DateFormat.SHORT);
        // With a Gregorian calendar this gives 24 hours (23 + 1) and 60 minutes (59 + 1), so the
        // loops below format hours 0 through 23 at minutes 0 and 30 (1 * 60 / 2).
        int           maxHours = clock.getMaximum(Calendar.HOUR_OF_DAY) + 1;
        int           maxMins = clock.getMaximum(Calendar.MINUTE) + 1;
        // Go through all possible times to figure out how wide our
        // clock is.
        int tmpWidth;
        // The text to show is taken from the current time before clear() wipes the calendar
        // fields.
        clockText = df.format(clock.getTime());
        // Clearing leaves only the hour and minute set by the loops, so every sample differs in
        // just those two fields.
        clock.clear();
        for (int m = 0; m < 2; m++) {
            // Sample two minute values for every hour.
            clock.set(Calendar.MINUTE, m * maxMins / 2);
            for (int h = 0; h < maxHours; h++) {
                clock.set(Calendar.HOUR_OF_DAY, h);
                tmpWidth = fm.stringWidth(df.format(clock.getTime()));
                if (tmpWidth > maxTextWidth) {
                    maxTextWidth = tmpWidth;
                }
            }
        }

        // If every sample measured zero pixels, the width of a typical twelve-hour string is used
        // instead, so the canvas is never narrower than that.
        if (maxTextWidth > 0) {
            myWidth = maxTextWidth;
        }
        else {
            maxTextWidth = fm.stringWidth("12:00 AM");
            myWidth = maxTextWidth;
        }
        // Adds border and spacing on both sides, e.g. a 50-pixel text gives 50 + 2 * (1 + 5) = 62.
        myWidth += 2 * (CLOCK_BORDER + CLOCK_SPACING);
	new Thread(new Runnable() {
	    public void run() {
		Calendar    clock = Calendar.getInstance();
		DateFormat  df = DateFormat
		    .getTimeInstance(DateFormat.SHORT);
		Date	d = new Date();

		while (true) {
		    d.setTime(System.currentTimeMillis());
		    clock.setTime(d);
		    int oldMinute = clock.get(Calendar.MINUTE);
		    int seconds = clock.get(Calendar.SECOND);
		    synchronized(clockLock) {
			try {
			    if (seconds != 60) {
				// Waits for the rest of the current minute, e.g. at 45 seconds it waits 15 * 1000
				// = 15000 ms.
				clockLock.wait(((60 - seconds) * 1000));
			    } else {
				clockLock.wait(500);
			    }
			} catch (InterruptedException ie) {
			}
			d.setTime(System.currentTimeMillis());
			clock.setTime(d);
			// Repaints only when the minute really changed, so an early wake-up costs nothing but
			// another wait.
			if (clock.get(Calendar.MINUTE) != oldMinute) {
			    /* update clock! */
			    clockText = df.format(clock.getTime());
			    repaint();
			}
			oldMinute = clock.get(Calendar.MINUTE);
			seconds = clock.get(Calendar.SECOND);
		    }
		}
	    }
	}).start();
    }

    public Dimension getPreferredSize() {
        // The height is fixed at 22 pixels whatever the font.
        return new Dimension (myWidth, 22);
    }

    /**
     * Minimum and maximum equal the preferred size, so layouts keep the clock at exactly its
     * measured width.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	int width = d.width;
	int height = d.height;
	
	// Draw double shadow box
	g.setColor(Color.darkGray.brighter());
	// Dark top and left edges with white bottom and right edges give the box a sunken look.
	g.drawLine(0, 0, width - 2, 0);
	g.drawLine(0, 0, 0, height - 2);
	g.setColor(Color.white);
	g.drawLine(width - 1, 0, width-1, height - 1);
	g.drawLine(0, height - 1, width - 1, height - 1);
	
	// Erase inside of Box
	g.setColor(Color.lightGray);
	g.fillRect(CLOCK_BORDER, CLOCK_BORDER, width - 2,
		   height - 2);
	g.clipRect(CLOCK_BORDER, CLOCK_BORDER, width - 2,
		   height - 2);

	// The baseline is computed once, on the first paint, from the height at that moment, e.g.
	// height 22 and ascent 12 give 12 + (22 - 12 - 2) / 2 = 16.
	if (yOfs == 0) {
	    fm = (Toolkit.getDefaultToolkit()).getFontMetrics(clockFont);
	    yOfs = fm.getAscent() +
		(height - fm.getAscent() - 2 * CLOCK_BORDER) / 2;
	}
	g.setColor(Color.black);
	g.setFont(clockFont);
	synchronized(clockLock) {
	    // Right-aligns the text, e.g. a maximum width of 50 and a text width of 44 draw it at x =
	    // 6 + 5 + 1 = 12.
	    int len = maxTextWidth - fm.stringWidth(clockText);
	    g.drawString(clockText, 
			 len + CLOCK_SPACING + CLOCK_BORDER, yOfs);
	}
    }
}
