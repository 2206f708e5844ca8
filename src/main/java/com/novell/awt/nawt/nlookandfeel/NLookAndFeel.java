/*
 * Holds the drawing code that NAWT widgets call: one nested part each for windows, text fields,
 * text areas and scrollbars. It also holds default colours and font and two shared helpers, one
 * for the two-pixel border and one for taking the caret off. A full render hides the caret, then
 * repaints with the stored selection. A select call repaints on a copy of the widget's graphics,
 * using the selection it is given. In both, the selection runs from the lower to the higher end
 * and is drawn as white text on SELECTION.
 */
package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NScrollbarWidget;
import com.novell.awt.nawt.NTextAreaWidget;
import com.novell.awt.nawt.NTextComponentCaret;
import com.novell.awt.nawt.NTextComponentWidget;
import com.novell.awt.nawt.NTextFieldWidget;
import com.novell.awt.nawt.NWidget;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.TextArea;

/**
 * The look and feel: default colours and font, and the parts that draw each kind of widget.
 */
public class NLookAndFeel {

    public Font font = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Fill colour behind selected characters; the selected text itself is drawn in white.
     */
    static final Color SELECTION = new Color(0, 0, 128);

    public Window window = new Window();

    public TextField textField = new TextField();

    public TextArea textArea = new TextArea();

    public Scrollbar scrollbar = new Scrollbar();

    public Color getDefaultForeground(NWidget w) {
        return Color.black;
    }

    public Color getDefaultBackground(NWidget w) {
        // Text components get a white background; every other widget gets light gray.
        return w instanceof NTextComponentWidget ? Color.white : Color.lightGray;
    }

    /**
     * A sunken (or raised) border two pixels wide.
     */
    static void border(Graphics g, int x, int y, int width, int height, boolean sunken) {
        // Outer ring: the top and left edges are gray when sunken, white when raised. The bottom
        // and right edges take the opposite shade.
        g.setColor(sunken ? Color.gray : Color.white);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(sunken ? Color.white : Color.darkGray);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.setColor(sunken ? Color.darkGray : Color.lightGray);
        // The inner ring is inset by one pixel. For width 10 the outer ring sits on columns 0 and
        // 9 and this ring on columns 1 and 8.
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * A full redraw paints over the caret, so it is taken off first; the next blink shows it.
     */
    static void hideCaret(NTextComponentWidget w) {
        NTextComponentCaret c = w.Caret;
        if (c != null)
            c.timerHideCaret();
    }

    /**
     * Draws a window: its background.
     */
    public static class Window {
        public void render(Graphics g, Color bg, int width, int height) {
            g.setColor(bg);
            g.fillRect(0, 0, width, height);
        }
    }

    /**
     * Draws a text field: sunken border, text (or echo characters) and selection.
     */
    public static class TextField {
        public int widthOfBorders(NTextFieldWidget w) {
            // The fixed total of the left and right borders. pos2x and xy2pos use half of it, 2
            // pixels, as the x where the text starts.
            return 4;
        }

        public void render(Graphics g, NTextFieldWidget w) {
            hideCaret(w);
            draw(g, w, w.selStart, w.selEnd);
        }

        /**
         * Draws the field with the selection about to be set.
         */
        public void select(NTextFieldWidget w, int start, int end) {
            // Drawing on a copy keeps the colour, font and clip changes made here out of w.g.
            Graphics g = w.g.copy();
            draw(g, w, start, end);
            g.dispose();
        }

        void draw(Graphics g, NTextFieldWidget w, int a, int b) {
            int n = w.textBuf.length();
            // The ends are ordered and clamped into 0..n, so a reversed or stale selection still
            // draws. For a=7, b=2, n=5 this gives lo=2, hi=5.
            int lo = Math.max(0, Math.min(n, Math.min(a, b)));
            int hi = Math.max(0, Math.min(n, Math.max(a, b)));
            g.setColor(w.getBackground());
            g.fillRect(0, 0, w.width, w.height);
            border(g, 0, 0, w.width, w.height, true);
            // Clipping to the inside of the two-pixel border stops text scrolled by LeftEdgeOffset
            // from drawing over the border.
            g.clipRect(2, 2, w.width - 4, w.height - 4);
            g.setFont(w.font);
            FontMetrics fm = g.getFontMetrics(w.font);
            // Centres the line vertically. For height 24 and font height 15, top is 4 and the
            // baseline is 4 plus the ascent.
            int top = (w.height - fm.getHeight()) / 2;
            int base = top + fm.getAscent();
            char[] v = w.textBuf.getValue(w.echoChar);
            Color fg = w.isEnabled ? w.getForeground() : Color.gray;
            // The selection is filled only when it is not empty.
            if (lo < hi) {
                g.setColor(SELECTION);
                g.fillRect(w.pos2x(lo), top, w.pos2x(hi) - w.pos2x(lo), fm.getHeight());
            }
            g.setColor(fg);
            // The text is drawn in three runs: before lo, from lo to hi in white, and after hi.
            // Each run starts at pos2x, which already subtracts LeftEdgeOffset.
            g.drawChars(v, 0, lo, w.pos2x(0), base);
            g.setColor(Color.white);
            g.drawChars(v, lo, hi - lo, w.pos2x(lo), base);
            g.setColor(fg);
            g.drawChars(v, hi, n - hi, w.pos2x(hi), base);
        }

        public Dimension getMinimumSize(NTextFieldWidget w, int columns) {
            FontMetrics fm = w.g.getFontMetrics(w.font);
            // Columns of zero or less count as 1. For 20 columns with an 'm' 9 pixels wide, the
            // width is 188; the height is the font height plus 8.
            return new Dimension(Math.max(1, columns) * fm.charWidth('m') + 8, fm.getHeight() + 8);
        }
    }

    /**
     * Draws a text area: sunken border, lines with tabs and selection, and its scrollbars.
     */
    public static class TextArea {
        public void init(NTextAreaWidget w) {
            // The same 3-pixel margin is set for the top-left and bottom-right, then the
            // scrollbars are laid out.
            w.tl_margin = 3;
            w.br_margin = 3;
            layout(w);
        }

        /**
         * Puts the scrollbars along the right and bottom edges.
         */
        void layout(NTextAreaWidget w) {
            // A missing scrollbar counts as zero thickness.
            int v = w.vSbWidget != null ? w.vSbWidget.width : 0;
            int h = w.hSbWidget != null ? w.hSbWidget.height : 0;
            if (w.vSbWidget != null)
                w.vSbWidget.setBounds(Math.max(0, w.width - v), 0, v, Math.max(1, w.height - h));
            if (w.hSbWidget != null)
                w.hSbWidget.setBounds(0, Math.max(0, w.height - h), Math.max(1, w.width - v), h);
        }

        public void render(Graphics g, NTextAreaWidget w) {
            hideCaret(w);
            layout(w);
            w.updateIndexFrom = 0;
            w.updateIndex(0);
            g.setColor(w.getBackground());
            g.fillRect(0, 0, w.width, w.height);
            border(g, 0, 0, w.width, w.height, true);
            paint(g, w, w.selStart, w.selEnd);
            w.updateScrollBars(null);
        }

        public void select(NTextAreaWidget w, int start, int end) {
            Graphics g = w.g.copy();
            paint(g, w, start, end);
            g.dispose();
            w.ClearToEOP = false;
            w.ClearToEOL = -1;
        }

        /**
         * Paints every visible line and clears the space below the last one.
         */
        void paint(Graphics g, NTextAreaWidget w, int a, int b) {
            // last is the final visible line: the lesser of the text's last line and the window's
            // last row. For nrOfLines 5, topLine 2 and linesInWindow 10, last is 4.
            int last = Math.min(w.nrOfLines, w.topLine + w.linesInWindow) - 1;
            paint(g, w, w.topLine, last, a, b);
            // Fills the background from below the last drawn line down to the horizontal scrollbar
            // pad. This wipes rows left over from lines that no longer exist.
            int bottom = w.ln2y(last + 1) - w.fontLeading;
            g.setColor(w.getBackground());
            g.fillRect(2, bottom, w.width - 4 - w.verticalSbPad,
                       w.height - 2 - w.horizontalSbPad - bottom);
        }

        public void paintLines(NTextAreaWidget w, int first, int last) {
            Graphics g = w.g.copy();
            paint(g, w, first, last, w.selStart, w.selEnd);
            g.dispose();
        }

        void paint(Graphics g, NTextAreaWidget w, int first, int last, int a, int b) {
            // The ends are ordered, so a selection made backwards highlights the same characters.
            int lo = Math.min(a, b);
            int hi = Math.max(a, b);
            FontMetrics fm = w.fm;
            // A tab stop is six widths of 'X'.
            int tab = fm.charWidth('X') * 6;
            Color fg = w.isEnabled ? w.getForeground() : Color.gray;
            g.setFont(w.font);
            // The requested range is clamped to the lines visible in the window, so paintLines may
            // be given any range.
            first = Math.max(first, w.topLine);
            last = Math.min(last, Math.min(w.nrOfLines, w.topLine + w.linesInWindow) - 1);
            for (int i = first; i <= last; i++) {
                int top = w.ln2y(i) - w.fontLeading;
                int base = top + fm.getAscent();
                g.setColor(w.getBackground());
                // The whole row is cleared before its characters are drawn.
                g.fillRect(2, top, w.width - 4 - w.verticalSbPad, w.fontHeight);
                // A line ends where the next one starts, less its EOLbytes, so line-end characters
                // are never drawn. The final line runs to the end of the buffer.
                int end = i + 1 < w.nrOfLines ? w.lines[i + 1] - w.EOLbytes(i) : w.textBuf.length();
                int x = w.tl_margin;
                for (int k = w.lines[i]; k < end; k++) {
                    char c = w.textBuf.charAt(k);
                    // A tab moves x to the next stop measured from tl_margin. With tab 48, margin
                    // 3 and x 20: 3 + (17/48 + 1) * 48 = 51.
                    int next = c == '\t' ? w.tl_margin + ((x - w.tl_margin) / tab + 1) * tab
                        : x + fm.charWidth(c);
                    // The selection is half-open: character hi itself is not highlighted.
                    boolean selected = k >= lo && k < hi;
                    if (selected) {
                        g.setColor(SELECTION);
                        // x is kept in text coordinates, so the fill is shifted left by
                        // LeftEdgeOffset to place it on screen.
                        g.fillRect(x - w.LeftEdgeOffset, top, next - x, w.fontHeight);
                    }
                    // A tab draws nothing except its highlight when selected.
                    if (c != '\t') {
                        g.setColor(selected ? Color.white : fg);
                        g.drawChars(w.textBuf.getValue(), k, 1, x - w.LeftEdgeOffset, base);
                    }
                    x = next;
                }
            }
        }

        public Dimension getMinimumSize(NTextAreaWidget w) {
            java.awt.TextArea t = (java.awt.TextArea) w.getTarget();
            return getMinimumSize(w, t.getRows(), t.getColumns());
        }

        public Dimension getMinimumSize(NTextAreaWidget w, int rows, int columns) {
            int v = w.vSbWidget != null ? w.vSbWidget.width : 0;
            int h = w.hSbWidget != null ? w.hSbWidget.height : 0;
            // Rows or columns of zero or less count as 1. For 40 columns, an 'm' of 8, margin 3
            // and a vertical bar of 16, the width is 320 + 6 + 16 = 342.
            return new Dimension(Math.max(1, columns) * w.fm.charWidth('m') + 2 * w.tl_margin + v,
                                 Math.max(1, rows) * w.fontHeight + 2 * w.tl_margin + h);
        }
    }

    /**
     * Draws a scrollbar: a track with an arrow box at each end and the thumb.
     */
    public static class Scrollbar {
        public void render(Graphics g, NScrollbarWidget sb) {
            boolean vertical = sb.orientation == Adjustable.VERTICAL;
            // length is measured along the bar's axis and breadth across it, so one body of code
            // draws both orientations.
            int length = vertical ? sb.height : sb.width;
            int breadth = vertical ? sb.width : sb.height;
            g.setColor(Color.lightGray);
            g.fillRect(0, 0, sb.width, sb.height);
            int[] t = sb.thumb();
            box(g, vertical, 0, breadth, breadth);
            box(g, vertical, length - breadth, breadth, breadth);
            // The arrow boxes are squares of side breadth at each end. thumb() supplies the
            // thumb's start and length along the axis.
            box(g, vertical, t[0], t[1], breadth);
            g.setColor(Color.black);
            int m = breadth / 2;
            // Each arrow is four lines, 1, 3, 5 and 7 pixels long, centred on m. The first arrow
            // narrows toward the start of the bar and the second toward its end. For breadth 16,
            // the first arrow fills rows 6 to 9.
            for (int i = 0; i < 4; i++) {
                line(g, vertical, breadth / 2 - 2 + i, m - i, m + i);
                line(g, vertical, length - breadth / 2 + 1 - i, m - i, m + i);
            }
        }

        void box(Graphics g, boolean vertical, int at, int length, int breadth) {
            // The box is drawn raised; at and length are taken along the axis.
            if (vertical)
                border(g, 0, at, breadth, length, false);
            else
                border(g, at, 0, length, breadth, false);
        }

        void line(Graphics g, boolean vertical, int at, int from, int to) {
            // Draws a line across the axis at offset at, from from to to.
            if (vertical)
                g.drawLine(from, at, to, at);
            else
                g.drawLine(at, from, at, to);
        }
    }
}
