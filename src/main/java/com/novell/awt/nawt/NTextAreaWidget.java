package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

public class NTextAreaWidget extends NTextComponentWidget implements NScrollable {
	private static final boolean TRACE_GRAPHICS = false;

	private static final boolean TRACE_FUNCTIONS = false;

	private static final boolean TRACE_INDEX = false;

	/* render() data */
	public int tl_margin; // Margin from left and top where text starts

	public int br_margin; // Margin from right and bottom

	public FontMetrics fm;

	public int fontLeading;

	/* scrollTo() data */
	private int oldTopLine;

	private int oldLeftEdgeOffset;

	private boolean bWithinScrollCallback = false;

	public boolean verticalSbVisible;

	public boolean horizontalSbVisible;

	public NScrollbarWidget hSbWidget;
	public NScrollbarWidget vSbWidget;

	NTextAreaWidget( NTextAreaPeer p ) {
		super(p);
		// Maintain invariant info
		oldTopLine = oldLeftEdgeOffset = -1;
		NavigationOnly = false;

		/* render() data */
		Font f = g.getFont();
		if (f == null) {
			fm = null;
		} else {
			fm = p.target.getFontMetrics(f);
		}
		if (fm != null) {
			fontLeading = fm.getLeading();
			fontHeight = fm.getHeight();
		} else {
			// Fallback metrics when no font is set.
			fontLeading = 1;
			fontHeight = 8;
		}

		if (verticalSbVisible && hSbWidget != null) {
			verticalSbPad = hSbWidget.width;
		}

		if (horizontalSbVisible && vSbWidget != null) {
			horizontalSbPad = vSbWidget.height;
		}

		linesInWindow = ((TextArea) p.target).getRows();
		// Two extra slots: one for the closing entry and one spare. updateIndex grows the array as
		// needed.
		lines = new int[linesInWindow + 2];

		updateIndexFrom = 0;
		lastHorizontalPos = -1;

		NWidget.lookAndFeel.textArea.init(this);

		selStart = target.getSelectionStart();
		selEnd = target.getSelectionEnd();

	} // constructor

	/*
	 * initWidget - Create and initialize constituent widget parts.
	 */
	void initWidget() {
		super.initWidget();

		int visibility = ((TextArea) ((NTextAreaPeer) peer).target)
				.getScrollbarVisibility();
		verticalSbVisible = visibility == TextArea.SCROLLBARS_BOTH
				|| visibility == TextArea.SCROLLBARS_VERTICAL_ONLY;
		horizontalSbVisible = visibility == TextArea.SCROLLBARS_BOTH
				|| visibility == TextArea.SCROLLBARS_HORIZONTAL_ONLY;
		if (horizontalSbVisible) {
			hSbWidget = NScrollbarWidget.createScrollbarWidget(this);
			hSbWidget.orientation = Adjustable.HORIZONTAL;
		}
		if (verticalSbVisible) {
			vSbWidget = NScrollbarWidget.createScrollbarWidget(this);
		}
	}

	public void handleEvent(AWTEvent event) {
		// A key event ends any scrollbar tracking still in progress.
		int type = event.getID();
		// Key events end any scrollbar drag, including the shared timed repeat.
		if (type >= KeyEvent.KEY_FIRST && type <= KeyEvent.KEY_LAST) {
			if (hSbWidget != null && hSbWidget.mouseDown) {
				hSbWidget.mouseDown = false; // Indicate not tracking
				NScrollbarWidget.tracking = 0; // Stop any timed tracking
				hSbWidget.stopScrolling();
			} else if (vSbWidget != null && vSbWidget.mouseDown) {
				vSbWidget.mouseDown = false; // Indicate not tracking
				NScrollbarWidget.tracking = 0; // Stop any timed tracking
				vSbWidget.stopScrolling();
			}
		}

		super.handleEvent(event);
	}

	synchronized void render(NGraphics ig) {
		NWidget.lookAndFeel.textArea.render(ig, this);
	}

	/*
	 * setFont() - Refresh the font metrics, then pass the font on.
	 */
	public synchronized void setFont(Font f) {
		TextArea target = (TextArea) ((NTextAreaPeer) peer).target;
		fm = target.getFontMetrics(target.getFont());

		fontHeight = fm.getHeight();

		// Cascade down
		super.setFont(f);
	}

	// ------------ peer methods ---------------

	public java.awt.Dimension getMinimumSize() {
		return NWidget.lookAndFeel.textArea.getMinimumSize(this);
	}

	public java.awt.Dimension getMinimumSize(int rows, int columns) {
		return NWidget.lookAndFeel.textArea.getMinimumSize(this, rows, columns);
	}

	public java.awt.Dimension getPreferredSize(int rows, int columns) {
		return getMinimumSize(rows, columns);
	}

	public void insert(String text, int pos) {
		insert(pos, text);
	}

	public void replaceRange(String text, int start, int end) {
		int firstPos = -1;
		int lastPos = -1;

		// Endpoints may arrive in either order.
		if (start > end) {
			firstPos = end;
			lastPos = start;
		} else {
			firstPos = start;
			lastPos = end;
		}

		// Deleting first keeps firstPos valid for the insert.
		delete(firstPos, lastPos);
		insert(firstPos, text);
	}

	// --------------- 1.1 peer methods ------------------
	public void insertText(String text, int pos) {
		insert(text, pos);
	}

	public Dimension minimumSize(int rows, int cols) {
		return getMinimumSize(rows, cols);
	}

	public Dimension preferredSize(int rows, int cols) {
		return getMinimumSize(rows, cols);
	}

	public void replaceText(String text, int start, int end) {
		replaceRange(text, start, end);
	}

	/*------------------ window edit buffer routines -------------------*/
	/**
	 * Refigure the number of lines that will currently be displayed. May be a
	 * different number depending on the horizontal scrollbar pad height.
	 */
	int calcLinesInWindow() {
		// Integer division drops a partial row. Example: height 200, margin 4, pad 16, font height
		// 15 gives 12.
		return (height - tl_margin - horizontalSbPad) / fontHeight;
	}

	/*
	 * updateIndex() - Rebuild the line start index from the given line on.
	 * Returns true if any line had to be wrapped or split.
	 */
	public synchronized boolean updateIndex(int start) {
		boolean wide;

		// On a full rebuild, refresh the layout metrics first.
		if (updateIndexFrom == 0) {
			// Without a size there is no row width to wrap against, so the index is left
			// untouched.
			if (width == 0 || height == 0)
				return false;
			if (verticalSbVisible && vSbWidget != null) {
				verticalSbPad = vSbWidget.width;
			}

			if (horizontalSbVisible && hSbWidget != null) {
				horizontalSbPad = hSbWidget.height;
			}
			linesInWindow = calcLinesInWindow();
		}

		wide = false;
		nrOfLines = start + 1;
		lines[0] = 0;
		int nwidth = width - tl_margin - verticalSbPad;
		// Rows before start keep their offsets, and scanning resumes at the first character of row
		// start. lines[i] holds the buffer offset where row i begins.
		for (int k = lines[start]; k < textBuf.length(); k++) {
			// Growing here keeps lines[nrOfLines] writable for the closing entry written after the
			// loop.
			if (nrOfLines + 1 + 2 > lines.length) { // room for the closing
				// entry plus spare slots
				int[] nlines = new int[nrOfLines + 10];
				System.arraycopy(lines, 0, nlines, 0, nrOfLines);
				lines = nlines;
			}

			char c = textBuf.charAt(k);
			int rowStart;
			rowStart = lines[nrOfLines - 1];
			// A "\n\r" or "\r\n" pair ends one row, not two. The next row starts after both
			// characters.
			if (c == '\n') {
				lines[nrOfLines++] = k + 1;
				if (k + 1 < textBuf.length() && textBuf.charAt(k + 1) == '\r') {
					initialEOLchars = 2;
					lines[nrOfLines - 1]++;
					k++;
				}
			} else if (c == '\r') {
				lines[nrOfLines++] = k + 1;
				if (k + 1 < textBuf.length() && textBuf.charAt(k + 1) == '\n') {
					initialEOLchars = 2;
					lines[nrOfLines - 1]++;
					k++;
				}
			} // else if
			else if (!horizontalSbVisible) {
				if (fm
						.charsWidth(textBuf.getValue(), rowStart, k - rowStart + 1) > nwidth) {

					// Back up to the last whitespace at which the row still fits.
					int k2;
					for (k2 = k - 1; (k2 > rowStart)
							&& (!Character.isWhitespace(textBuf.charAt(k2)) || (nwidth <= fm
									.charsWidth(textBuf.getValue(), rowStart,
											k2 - rowStart + 1))); k2--)
						;

					wide = true;
					lines[nrOfLines++] = k2 > rowStart ? k2 + 1 : k;
					ClearToEOP = true;
					if (ClearToEOL == -1)
						ClearToEOL = start;
				} // if charsWidth() > width
			} // else
			else if (k - rowStart > 500) // this should be a preference <<<<<<
			{
				wide = true;
				lines[nrOfLines++] = k;
				ClearToEOP = true;
				if (ClearToEOL == -1)
					ClearToEOL = start;
			}
		} // for create line indices
		// Closing entry, so lines[nrOfLines] is always the end of the text.
		lines[nrOfLines] = textBuf.length();

		// Marks the index as current. A value of 0 asks for a full rebuild with fresh metrics.
		updateIndexFrom = -1;

		return wide;
	}

	/*
	 * xPos() - Given a specific line and dx from the start of the line, return the
	 * offset (from the start of the string) in the edit buffer.
	 */
	int xPos(int xPos, int Row) {
		int rowEnd = Row + 1 < nrOfLines ? lines[Row + 1] - EOLbytes(Row)
				: textBuf.length();

		int xx = tl_margin;
		int pos = lines[Row];
		// Tab stops are six 'X' widths apart. Example: with 'X' at 7 pixels, stops fall every 42
		// pixels.
		int tabWidth = fm.charWidth('X') * 6;
		int rem;
		// Stops at the first offset at or past xPos, and never past the row's text before its
		// terminator.
		for (; xx < xPos && pos < rowEnd; pos++) {
			char c = textBuf.charAt(pos);
			if (c == '\t') {
				rem = (xx / tabWidth) + 1;
				xx = tl_margin + (rem * tabWidth);
			} else
				xx += fm.charWidth(c);
		}
		return pos;
	}

	public int EOLbytes(int row) {
		int end_count = 1;
		int tmp;

		/*
		 * The last line has no line terminator. Otherwise count a two character
		 * terminator ("\r\n" or "\n\r") as two.
		 */
		if (row + 1 == nrOfLines) {
			end_count = 0;
		} else if (row >= 0 && row < nrOfLines) {
			tmp = lines[row + 1] - 1;
			char c1 = textBuf.charAt(tmp);
			if (tmp == 0)
				return 1;
			char c2 = textBuf.charAt(tmp - 1);
			if (c1 == '\n' && c2 == '\r')
				end_count = 2;
			else if (c1 == '\r' && c2 == '\n')
				end_count = 2;
		}
		return end_count;
	}

	/*
	 * xy2pos() - Translate an (x, y) in the render widget to an offset into the
	 * textBuf. Return the offset.
	 */
	public int xy2pos(int xPos, int yPos) {
		int rtn = 0;
		int cpos_row = lineNumber(selEnd);
		int Row;

		/* Check for cursor above visible window. */
		if (yPos < 0) {
			if (topLine - 1 < 0)
				return rtn;
			Row = topLine - 1;
		} else /* Check for cursor below visible window. */
		if (yPos > height) {
			// On the last row, dragging below the window selects through the end of the text.
			if (cpos_row >= nrOfLines - 1)
				return textBuf.length();
			Row = cpos_row + 1;
		} else {
			int lineClicked;
			lineClicked = topLine;
			int pl_top = tl_margin + fontHeight;
			while (yPos > pl_top && lineClicked < nrOfLines - 1) {
				pl_top += fontHeight;
				lineClicked++;
			}
			/* This is the line number clicked. */
			Row = lineClicked;
		}

		/*
		 * Run down the characters in this Row until we find the one clicked at.
		 */

		int down;
		int rowlen = (Row + 1 < nrOfLines) ? (lines[Row + 1] - EOLbytes(Row))
				: textBuf.length();
		int tabWidth = fm.charWidth('X') * 6;
		char c;
		int rem;
		down = tl_margin;
		int pos_ofst = lines[Row];

		/*
		 * If they click to the right of the end of the line then they get a
		 * cursor just after the last character, but never at the EOL for this
		 * record.
		 */
		int tmpx = tl_margin;
		while (pos_ofst < rowlen) {
			c = textBuf.charAt(pos_ofst);
			if (c == '\t') {
				rem = (down / tabWidth) + 1;
				tmpx = tl_margin + (rem * tabWidth);
				tmpx -= down;
			} else
				tmpx = fm.charWidth(c);
			// A click selects the position before a character unless it falls past that
			// character's midpoint. Example: a character at down=10 and 8 pixels wide maps clicks
			// below x=14 before it and clicks at 14 or more after it.
			if (down + (tmpx / 2) > xPos)
				break;
			down += tmpx;
			pos_ofst++;
		}

		rtn = pos_ofst;
		return rtn;
	}

	/*
	 * pos2x() - Translate the offset (from the start of the edit buffer),
	 * 'pos_ofst', into an offset from the left edge of the current display.
	 * Return this offset.
	 */
	public int pos2x(int pos_ofst) {
		int cpos_row = lineNumber(pos_ofst);

		int tabWidth = 0;
		/*
		 * Run down the characters in this row until we reach the one pointed at
		 * by 'pos_ofst'.
		 */
		int tmax = tl_margin;
		int pos = lines[cpos_row];
		char c;
		int rem;
		while (pos < pos_ofst) {
			c = textBuf.charAt(pos);
			if (c == '\t') {
				if (tabWidth == 0) {
					tabWidth = fm.charWidth('X') * 6;
				} // if
				/*
				 * Line up with next tab stop. Pick up the current offset in
				 * pixels, determine which tab stop that makes us on, add one,
				 * and convert back to pixels to go to that tab stop.
				 */
				rem = (tmax - tl_margin) / tabWidth;
				tmax = tl_margin + (rem + 1) * tabWidth;
			} else
				tmax += fm.charWidth(c);
			pos++;
		}

		// LeftEdgeOffset is not subtracted. The result is compared against LeftEdgeOffset-based
		// ranges in scrollTo.
		return tmax;
	}

	/*
	 * ln2y() - Translate a line (number) to a vertical position (on screen).
	 */
	public int ln2y(int Line) {
		/*
		 * We add 'fontLeading' because this vertical space is available below the
		 * font.
		 */

		return tl_margin + fontLeading + (Line - topLine) * fontHeight;
	}

	/*
	 * lineNumber() - Given an offset (x) from the beginning of the edit buffer,
	 * return the current row (line) number containing the x'th character.
	 */

	public int lineNumber(int x) {
		int lo = 0;
		int hi = nrOfLines - 1;
		// Binary search over the row start table. An offset at or past the last row's start
		// returns the last row.
		while (lo < hi) {
			int mid = lo + ((hi - lo) >> 1);
			if (x < lines[mid])
				hi = mid - 1;
			else if (x >= lines[mid + 1])
				lo = mid + 1;
			else
				return mid;
		} // while
		return lo;
	}

	/*
	 * maxLength() - Return the pixel length of the longest line of textBuf, at
	 * least 10.
	 */
	int maxLength() {
		int hi = 10;
		for (int k = 0; k < nrOfLines; k++) {
			int st = lines[k];
			// Terminator characters are included in each row's measured width.
			int end = k + 1 == nrOfLines ? textBuf.length() : lines[k + 1];
			hi = Math.max(hi, fm.charsWidth(textBuf.getValue(), st, end - st));
		}
		return hi;
	}

	/*
	 * updateScrollBars() - Make sure all the views on the child scrollbars
	 * represent what's now on the screen.
	 */

	public void updateScrollBars(Rectangle frameRect) {
		int amtVis = width - tl_margin - verticalSbPad;
		int absMax = maxLength();

		// The scroll range is never narrower than the visible strip.
		absMax = Math.max(width - tl_margin - verticalSbPad, absMax);

		// Keeps the thumb within range. absMax is at least amtVis, so this bound is never
		// negative.
		int lefttemp = Math.min(LeftEdgeOffset, absMax - amtVis);

		int vSbVal = topLine;
		boolean vNeedsRedraw = true;
		boolean hNeedsRedraw = true;

		// Clamp the thumb to the start of the last full page.
		if (vSbVal > nrOfLines - linesInWindow) {
			vSbVal = Math.max(0, nrOfLines - linesInWindow);
		} // if

		if (vSbWidget != null) // if there are vertical scroll bar(s)
		{
			vSbWidget.setVisible(true); // Be sure on

			if (vNeedsRedraw) {
				// Values are pushed only outside a scroll callback, so setValues is not re-entered
				// from the callback it triggers.
				if (bWithinScrollCallback == false) { // Prevent infinite loop
					vSbWidget.setValues(vSbVal, linesInWindow, 0, nrOfLines);
				} // if not within the software callback

			} // if repaint rqd
		} // if vSplit

		if (hSbWidget != null) // if there are horizontal scroll bar(s)
		{
			hSbWidget.setVisible(true); // Be sure on

			hNeedsRedraw = hSbWidget.value != lefttemp
					|| hSbWidget.amountVisible != amtVis
					|| hSbWidget.maximum != absMax;

			if (hNeedsRedraw) {
				if (bWithinScrollCallback == false) // Prevent infinite loop
					hSbWidget.setValues(lefttemp, amtVis, 0, absMax);
			} // if repaint rqd
		} // if hSplit

		// Render the vertical scrollbar.
		if (vSbWidget != null) // if there are vertical scroll bar(s)
		{
			if (frameRect != null) // if scroll bar(s) obscured by other
			// components
				vSbWidget.g.setClip(frameRect.x, frameRect.y, frameRect.width,
						frameRect.height);

			if (frameRect != null || vNeedsRedraw)
				vSbWidget.render(vSbWidget.g);

			// Pads are refreshed from the scrollbar sizes after rendering for later layout.
			verticalSbPad = vSbWidget.width;

			if (frameRect != null) // if scroll bar(s) obscured by other
			// components
				vSbWidget.g.setClip(null);
		} // if vSplit

		// Render the horizontal scrollbar.
		if (hSbWidget != null) // if there are horizontal scroll bar(s)
		{
			if (frameRect != null) // if scroll bar(s) obscured by other
			// components
				hSbWidget.g.setClip(frameRect.x, frameRect.y, frameRect.width,
						frameRect.height);

			// Render it if its values changed
			if (frameRect != null || hNeedsRedraw)
				hSbWidget.render(hSbWidget.g);

			horizontalSbPad = hSbWidget.height;

			if (frameRect != null) // if scroll bar(s) obscured by other
			// components
				hSbWidget.g.setClip(null);
		} // if hSplit
	}

	/*
	 * scrollTo() - given a position (pos_ofst) in the edit buffer, scroll the
	 * display so that position is on-screen. If the position is already on-screen,
	 * don't scroll. Don't overscroll.
	 */
	void scrollTo(int pos_ofst) {
		int row_ofst = lineNumber(pos_ofst);
		int nrOfLinesChgd = 0;

		// A position between '\r' and '\n' is measured from the '\r' instead.
		if (pos_ofst > 0 && pos_ofst < textBuf.length()
				&& textBuf.charAt(pos_ofst - 1) == '\r'
				&& textBuf.charAt(pos_ofst) == '\n')
			pos_ofst--;
		int dpos = pos_ofst;
		oldTopLine = topLine;
		oldLeftEdgeOffset = LeftEdgeOffset;
		/* Keep vertical in window */
		if ((topLine > 0) && (nrOfLines <= linesInWindow)) {
			nrOfLinesChgd = -topLine;
			scrollVertical(nrOfLinesChgd);
		} else if (row_ofst >= topLine + linesInWindow) {
			// Scroll just enough to make the row the last visible one. Example: topLine 0, 10
			// lines, row 14 gives 5, showing rows 5 to 14.
			nrOfLinesChgd = row_ofst - (topLine + linesInWindow - 1);

			/*
			 * Don't scroll past the end of the buffer.
			 */
			if (topLine + linesInWindow + nrOfLinesChgd > nrOfLines)
				nrOfLinesChgd = nrOfLines - linesInWindow - topLine;
			scrollVertical(nrOfLinesChgd);
		} else if (row_ofst < topLine) {
			nrOfLinesChgd = row_ofst - topLine;
			scrollVertical(nrOfLinesChgd);
		}
		/* Check horizontal placement */
		int xpos = pos2x(dpos);
		int rangeA = (width - tl_margin - verticalSbPad) + LeftEdgeOffset;

		int rangeB = LeftEdgeOffset + tl_margin;
		int adj;

		if (xpos > rangeA) {
			// Overshoot by up to 40 pixels or a quarter of the width, so the cursor is not left at
			// the edge.
			adj = Math.min(40, width / 4);
			scrollHorizontal(xpos - rangeA + adj);
		} else if (xpos < rangeB) {
			adj = xpos - rangeB + Math.max(-40, -width / 4);
			// LeftEdgeOffset never goes below zero.
			if (adj < -LeftEdgeOffset)
				adj = -LeftEdgeOffset;
			scrollHorizontal(adj);
		}

		// Unless only a navigation key was handled and nothing scrolled,
		// update the scrollbars.
		if ((NavigationOnly == false) // If a scroll key was not the command
				|| (topLine != oldTopLine)
				|| (LeftEdgeOffset != oldLeftEdgeOffset)) {
			updateScrollBars(null); // Inside this are the tests to see if
									// scrollbar really needs to be
		}

		// Reset so only the key that set it can suppress the scrollbar update.
		NavigationOnly = false;
	}

	/*
	 * scrollHorizontal() - copy the current window left or right to reflect a new
	 * left edge offset specified by LeftEdgeOffset.
	 */
	void scrollHorizontal(int diff) {
		if (diff == 0)
			return;
		int copyFrom;
		int cpylen;
		int stripWidth;
		int lastInWin;

		stripWidth = width - tl_margin - verticalSbPad;
		cpylen = height - tl_margin - horizontalSbPad;
		LeftEdgeOffset += diff;

		lastInWin = Math.min(topLine + linesInWindow - 1, nrOfLines - 1);

		Shape oldClip = g.getClip();
		if (diff < 0) {
			// Copy to the right the window contents.
			g.copyArea(tl_margin, tl_margin, stripWidth + diff, cpylen, -diff, 0);

			g.clipRect(tl_margin, tl_margin, -diff, cpylen);

			(NWidget.lookAndFeel.textArea).paintLines(this, topLine, lastInWin);
		} // if diff < 0
		else {
			// Copy to the left the window contents.
			copyFrom = tl_margin + diff;

			g.copyArea(copyFrom, tl_margin, stripWidth - diff, cpylen, -diff, 0);

			// Content moves left. Only the newly exposed strip at the right edge is repainted.
			g.clipRect(tl_margin + stripWidth - diff, tl_margin, diff, cpylen);

			(NWidget.lookAndFeel.textArea).paintLines(this, topLine, lastInWin);
		} // else

		g.setClip(oldClip);
	}

	/*
	 * scrollVertical() - copy the current window up or down to reflect a new top
	 * line specified by topLine.
	 */
	void scrollVertical(int scrollLines) {
		int stripWidth;
		int copyFrom;
		int cpylen;

		// Don't scroll the text so lines[0] is before the buffer.
		if (topLine < -scrollLines)
			scrollLines = -topLine;

		if (scrollLines < 0) // Scroll back towards the start of the text.
		{
			topLine += scrollLines;

			if (scrollLines + linesInWindow > 0)
			{
				// The rows that stay visible are copied down. Example: topLine 5, scrollLines -2
				// and 10 lines leaves topLine 3, copies 8 rows down by 2 and repaints rows 3 to 5.
				cpylen = (scrollLines + linesInWindow) * fontHeight;
				stripWidth = width - tl_margin - verticalSbPad;
				copyFrom = tl_margin;

				g.copyArea(copyFrom, tl_margin, stripWidth, cpylen, 0, -scrollLines * fontHeight);

			}
			int lastInWin = Math.min(nrOfLines - 1, topLine + -scrollLines);

			(NWidget.lookAndFeel.textArea).paintLines(this, topLine, lastInWin);
		} // if needs to scroll to the upper part of the file
		else if (scrollLines > 0) // Scroll towards the end of the text.
		{
			topLine += scrollLines;
			/*
			 * If we're scrolling less than one window, move the lines that stay
			 * visible and repaint only the new ones.
			 */
			if (scrollLines < linesInWindow) {

				// Copying from the source (top left).
				copyFrom = (tl_margin + (scrollLines) * fontHeight);
				// The surviving rows are copied up, and only the newly exposed rows at the bottom
				// are repainted.
				cpylen = (linesInWindow - scrollLines) * fontHeight;
				stripWidth = width - tl_margin - verticalSbPad;
				g.copyArea(tl_margin, copyFrom, stripWidth, cpylen, 0, -scrollLines * fontHeight);
			}
			(NWidget.lookAndFeel.textArea).paintLines(this, topLine + (linesInWindow - scrollLines),
					topLine + linesInWindow - 1);

		} // if scroll towards the end
	}

	/*
	 * callbackNScrollable() - called by the scrollbars when they move.
	 */
	public void callbackNScrollable(NScrollbarWidget sb, int val, int direction) {
		int stripWidth;
		int absMax;
		int leftTemp;
		final int widthDivisor = 10;

		// Handle vertical scroll case
		if (sb.orientation == Adjustable.VERTICAL) {
			// Unchanged position: skip the render.
			if (this.topLine == val)
				return; // No rendering required

			this.topLine = val;
			vSbWidget.setValues(this.topLine, linesInWindow, 0, nrOfLines);
		} // if vertical scroll

		// Handle horizontal scroll case
		else {
			stripWidth = width - tl_margin - verticalSbPad;
			absMax = maxLength();

			absMax = Math.max(width - tl_margin - verticalSbPad, absMax);

			leftTemp = Math.min(LeftEdgeOffset, absMax - stripWidth);

			// Stepping moves the offset to widthDivisor pixel intervals.
			if (direction == 1) // step forward
			{
				// Forward steps round up to a multiple of 10, capped at the last full strip.
				// Example: 23 becomes 30.
				val = (val + widthDivisor - 1) / widthDivisor * widthDivisor;

				if (val > absMax - stripWidth)
					val = absMax - stripWidth;

			} // if step forward
			else if (direction == 2) // step back
			{
				// Back steps round down. Example: 23 becomes 10; 5 becomes 0 because integer
				// division truncates toward zero.
				val = (val - (widthDivisor - 1)) / widthDivisor * widthDivisor;
				if (val < 0)
					val = 0;
			} // if step back

			// Compared with the offset clamped to the current range, so an unchanged view is not
			// re-rendered.
			if (leftTemp == val)
				return;
			LeftEdgeOffset = val;

			hSbWidget.setValues(val, stripWidth, 0, absMax);
		} // else

		render();
	}

	/*
	 * getNScrollableWidget() - required by the callback interface
	 */
	public NComponentWidget getNScrollableWidget() {
		return this;
	}

	public int getNScrollableScrollbarVis() {
		int visibility = ((TextArea) target)
				.getScrollbarVisibility();

		return visibility;
	}

	/*
	 * doNavigationKey() - Move the cursor for a navigation key and scroll it
	 * into view.
	 */
	public void doNavigationKey(int event, boolean shift, boolean meta) {
		int cursorRow = lineNumber(cursorPos);

		switch (event) {
		case KeyEvent.VK_PAGE_UP:
			// Lets scrollTo skip the scrollbar update when nothing scrolls.
			NavigationOnly = true;
			int newRow;

			// If the cursor is on or above the first line of the file,
			// no-op.
			if (cursorRow <= 0)
				break;

			// The first press moves to the top visible row. A second press goes up a page, keeping
			// one row of overlap. Example: topLine 20 with 10 lines gives row 11.
			if (linesInWindow <= 1)
				newRow = topLine - 1;
			else if (cursorRow > topLine)
				newRow = topLine;
			else
				newRow = topLine - linesInWindow + 1;

			// Don't go above the first line.
			if (newRow < 0)
				newRow = 0;

			// The cursor keeps its pixel column on the new row.
			cursorPos = xPos(pos2x(cursorPos), newRow);
			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);
			break;

		case KeyEvent.VK_PAGE_DOWN:
			NavigationOnly = true;
			int pgdwnrow = topLine + linesInWindow - 1;

			/*
			 * If the cursor is on the last line of the file, no-op.
			 */
			if (cursorRow >= nrOfLines - 1)
				break;

			// The first press moves to the last visible row. Later presses go a further page down.
			if (linesInWindow <= 1)
				pgdwnrow = topLine + 1;
			else if (cursorRow >= pgdwnrow)
				pgdwnrow = pgdwnrow + linesInWindow - 1;

			// Don't go past the last line.
			if (pgdwnrow > nrOfLines - 1)
				pgdwnrow = nrOfLines - 1;
			cursorPos = xPos(pos2x(cursorPos), pgdwnrow);
			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);

			break;

		case KeyEvent.VK_END:
			NavigationOnly = true;

			// With meta held, or on the last line, go to the end of the text.
			if (meta || (cursorRow + 1 == nrOfLines))
				cursorPos = textBuf.length(); // EOF offset
			else
				cursorPos = lines[cursorRow + 1] - EOLbytes(cursorRow); // EOL
																		// offset

			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);

			break;

		case KeyEvent.VK_HOME:
			NavigationOnly = true;
			if (meta)
				cursorPos = 0; // Start of text
			else
				cursorPos = lines[cursorRow]; // SOL offset

			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);

			break;

		case KeyEvent.VK_UP:
			NavigationOnly = true;

			if (cursorRow <= 0)
				break;

			/*
			 * Keep the horizontal position from the first of successive vertical
			 * moves, so the cursor stays in its column across shorter lines.
			 */
			if (lastHorizontalPos == -1)
				lastHorizontalPos = pos2x(cursorPos);

			cursorPos = xPos(lastHorizontalPos, cursorRow - 1);
			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);

			break;
		case KeyEvent.VK_DOWN:
			NavigationOnly = true;
			// If the cursor is on the last line, don't attempt to move down
			if (cursorRow >= nrOfLines - 1)
				break;

			/*
			 * Keep the horizontal position from the first of successive vertical
			 * moves.
			 */
			if (lastHorizontalPos == -1)
				lastHorizontalPos = pos2x(cursorPos);

			cursorPos = xPos(lastHorizontalPos, cursorRow + 1);
			if (shift == false)
				anchorPos = cursorPos; // Clear selection
			scrollTo(cursorPos);

		} // switch
	}

}
