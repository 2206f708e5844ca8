/*
 * Draws a string word-wrapped to a fixed width and capped at a number of lines. lines() does the
 * wrapping with the current font metrics and is rerun on every size query and paint, so the
 * reported height follows the present text and font.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Text wrapped at spaces into lines no wider than a given width, at most maxLines of them.
 */
public class TextCanvas extends Canvas {
    String text;
    int maxLines;
    int textWidth;

    public TextCanvas(String text, int maxLines, int width) {
        this.text = text == null ? "" : text;
        this.maxLines = maxLines;
        this.textWidth = width;
    }

    FontMetrics metrics() {
        Font f = getFont();
        // Fallback for when getFont returns null, so the metrics never rest on a missing font.
        return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    /**
     * The wrapped lines; a word wider than a line stands alone on its line.
     */
    Vector lines() {
        FontMetrics fm = metrics();
        Vector lines = new Vector();
        // Splitting on spaces drops runs of spaces and any leading or trailing ones, so "a  b"
        // wraps the same as "a b".
        StringTokenizer words = new StringTokenizer(text, " ");
        String line = "";
        // Stops once maxLines lines are full; any remaining words are dropped silently.
        while (words.hasMoreTokens() && lines.size() < maxLines) {
            String word = words.nextToken();
            String longer = line.length() == 0 ? word : line + " " + word;
            // The line is flushed only when it already holds a word, so the first word of each
            // line is always taken, even when it alone is wider than textWidth.
            if (line.length() > 0 && fm.stringWidth(longer) > textWidth) {
                lines.addElement(line);
                line = word;
            }
            else {
                line = longer;
            }
        }
        // The last partial line is kept only if a slot remains, so with maxLines 0 no line is
        // produced at all.
        if (line.length() > 0 && lines.size() < maxLines)
            lines.addElement(line);
        return lines;
    }

    public Dimension getPreferredSize() {
        // The height never drops below one line, so empty text still reserves one line of space.
        return new Dimension(textWidth, Math.max(1, lines().size()) * metrics().getHeight());
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        FontMetrics fm = metrics();
        Vector lines = lines();
        g.setFont(getFont());
        g.setColor(getForeground());
        // Each baseline is one font height below the previous one, offset by the ascent so the top
        // of the first line sits at y 0.
        for (int i = 0; i < lines.size(); i++)
            g.drawString((String) lines.elementAt(i), 0, i * fm.getHeight() + fm.getAscent());
    }
}
