/*
 * Keeps the text, selection and caret of an AWT text component, and turns key and mouse events
 * into edits, selection changes, clipboard transfers and focus moves. Keyboard and clipboard edits
 * go through insert or delete. Each of these changes the shared buffer, posts TEXT_VALUE_CHANGED
 * and ends in select. select clamps the range, scrolls, hands drawing to the look-and-feel and
 * then stores selStart and selEnd. anchorPos and cursorPos hold the ends of the selection being
 * built, while selStart and selEnd keep the last applied one, in either order. Text-area behaviour
 * is reached through instanceof checks on NTextAreaWidget, which supplies line numbers, line
 * indexing and scrolling.
 */
package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.io.IOException;

public class NTextComponentWidget extends NComponentWidget
{
/**
 * Last range given to select. selStart exceeds selEnd when the selection was built leftwards, so
 * readers order the two first, as getSelectionStart does.
 */
public int selStart;
public int selEnd;
public NTextComponentBuffer textBuf;
public boolean isEditable;
public boolean ClearToEOP = false; /* true==clear to end of paragraph */
public int ClearToEOL = -1;        /* >= 0 ==clear to end of line */
/**
 * -1 means no remembered column. Every key except up and down resets it, as do mouse presses and
 * edits, so only a run of vertical moves can keep a column.
 */
public int lastHorizontalPos = -1;
/**
 * Set by arrow keys and mouse drags; nothing in this class sets it back to false.
 */
public boolean NavigationOnly;
/**
 * Cleared by insert(int,char) while it removes a selection. delete then skips its updateIndex and
 * select, and the insert that follows does both.
 */
private boolean okToScroll    = true;
public NTextComponentCaret  Caret;
boolean takesTabFocus = true;
/**
 * Moving end of the selection being built; select copies its end argument here and the caret
 * follows it.
 */
protected int cursorPos;
/**
 * Fixed end of the selection being built; shift-modified moves leave it alone so the range grows
 * from here.
 */
protected int anchorPos;
/**
 * Pixel scroll of a field, added to mouse x before xy2pos. scrollWindowToPos keeps it at zero or
 * above.
 */
public int LeftEdgeOffset;
/**
 * Zero means no echo character; any other value blocks copy and cut.
 */
public char echoChar;
/**
 * Start offset in the buffer of each line, indexed by line number; localSetText gives it
 * linesInWindow+2 slots.
 */
public int lines[];
public int linesInWindow;
public int topLine;
public int nrOfLines;
public int verticalSbPad;
public int horizontalSbPad;
public int updateIndexFrom;
TextComponent target;
private static final boolean TRACE_GRAPHICS = false;
private static final boolean TRACE_FUNCTIONS = false;
private static final boolean TRACE_FOCUS = false;
private static final boolean TRACE_MOUSE = false;
private static final boolean TRACE_KEY = false;
public int fontHeight;
/**
 * Characters written per line break, 1 or 2. With 2, insert writes '\r' before each '\n' and
 * delete widens ranges so pairs stay whole; localSetText sets it back to 1.
 */
public int initialEOLchars = 1;

/**
 * Copies text, selection and editability from the AWT target. A text area takes its row count as
 * linesInWindow and a field is one line.
 */
NTextComponentWidget(NTextComponentPeer peer)
{
    super(peer);

    target = (TextComponent) peer.target;

    textBuf = new NTextComponentBuffer(this, target.getText());
    verticalSbPad = horizontalSbPad = 0;
    updateIndexFrom = -1;
    NavigationOnly = false;

    if (textBuf == null)
    {
        textBuf = new NTextComponentBuffer(this);
    }

    selStart  = target.getSelectionStart();
    selEnd    = target.getSelectionEnd();
    isEditable = target.isEditable();

    if (this instanceof NTextAreaWidget)
    {
        linesInWindow = ((TextArea) target).getRows();
    }
    else
    {
        linesInWindow = 1;  // do not take border into account
    }
}

/**
 * Gives 0 for every position; scrollWindowToPos uses it as the caret's x in a field.
 */
int pos2x(int pos)
{
    return 0;
}

/**
 * Gives 0 for every point; mouse handling uses it to turn a click into a buffer offset.
 */
int xy2pos(int x, int y)
{
    return 0;
}

void render(NGraphics g)
{
}
/**
 * When a text area grows after its first layout, it recounts the visible lines and pulls topLine
 * back so the window does not run past the last line. For example, with nrOfLines 20, topLine 15
 * and a new linesInWindow of 8, the excess is 3 and topLine becomes 12. In every case it then
 * scrolls so the caret end stays visible.
 */
public void setBounds(int x, int y, int width, int height)
{
    int oldHeight = this.height;

    super.setBounds(x, y, width, height);

    if ((this instanceof NTextAreaWidget) && (height > oldHeight))
    {
        // A zero old height means first layout, where there is nothing yet to keep in view.
        if (oldHeight > 0)
        {
            linesInWindow = ((NTextAreaWidget) this).calcLinesInWindow();

            int excess = topLine + linesInWindow - nrOfLines;

            if (excess > 0)
            {
                topLine = Math.max(0, topLine - excess);
            }
        }
    }

    scrollWindowToPos(selEnd);
}

/**
 * Disabled components and consumed events are ignored. A press places the caret and, without
 * shift, the anchor too, so a shift-click extends the selection. A drag reselects only when the
 * offset changes. On release, two clicks select a word, three select everything and more place the
 * caret; a single-click release changes nothing.
 */
public void doMouseEvent(MouseEvent evt)
{
    if (!target.isEnabled() || evt.isConsumed())
    {
        return;
    }

    int evtType = evt.getID();
    int x = evt.getX();
    int y = evt.getY();

    switch (evtType)
    {
    case MouseEvent.MOUSE_PRESSED:
        lastHorizontalPos = -1;
        cursorPos         = xy2pos(x + LeftEdgeOffset, y);

        if (!evt.isShiftDown())
        {
            anchorPos = cursorPos;
        }

        select(anchorPos, cursorPos);

        break;
    case MouseEvent.MOUSE_DRAGGED:
        int offsPos = xy2pos(x + LeftEdgeOffset, y);

        lastHorizontalPos = -1;

        if (cursorPos != offsPos)
        {
            cursorPos         = offsPos;
            NavigationOnly    = true;

            select(anchorPos, cursorPos);
        }

        break;
    case MouseEvent.MOUSE_RELEASED:
        int clickCount = evt.getClickCount();

        if (clickCount == 2)
        {
            cursorPos = xy2pos(x + LeftEdgeOffset, y);

            findClickSelection();

            select(anchorPos, cursorPos);
        }
        else if (clickCount == 3)
        {
            select(0, textBuf.length());
        }
        else if (clickCount > 3)
        {
            cursorPos = xy2pos(x + LeftEdgeOffset, y);

            select(cursorPos, cursorPos);
        }

        break;
    }
}

/**
 * Walks left over any non-alphanumeric characters, then over one word, and stops at that word's
 * start. In "ab cd" with the cursor at 5 it returns 3; with the cursor at 3 it skips the space and
 * returns 0.
 */
private int findWordToLeft()
{
    int pos        = cursorPos;
    boolean inWord = false;

    while (pos > 0)
    {
        boolean isAlphaNum = textBuf.isAlphaNumeric(pos - 1);

        if (!inWord)
        {
            if (isAlphaNum)
            {
                inWord = true;
            }
        }
        else
        {
            if (!isAlphaNum)
            {
                break;
            }
        }

        pos--;
    }

    return pos;
}

/**
 * Advances over the alphanumeric run starting at the cursor. It stays put when the character at
 * the cursor is not alphanumeric.
 */
private int findRightOfCurrWord()
{
    int pos = cursorPos;
    int len = textBuf.length();

    while ((pos < len) && textBuf.isAlphaNumeric(pos))
    {
        pos++;
    }

    return pos;
}

/**
 * Skips the rest of the current word, then the non-alphanumeric gap, and stops at the next word's
 * start or the end. In "ab cd" from 0 it returns 3.
 */
private int findWordToRight()
{
    int pos                  = cursorPos;
    int len                  = textBuf.length();
    boolean inAlphaNumerical = true;

    while (pos < len)
    {
        boolean isAlphaNum = textBuf.isAlphaNumeric(pos);

        if (inAlphaNumerical)
        {
            if (!isAlphaNum)
            {
                inAlphaNumerical = false;
            }
        }
        else if (isAlphaNum)
        {
            break;
        }

        pos++;
    }

    return pos;
}

/**
 * Double-click selection: anchor at the start of the word, cursor at its end. Both reads use
 * cursorPos, so the anchor is set first.
 */
private void findClickSelection()
{
    anchorPos = findWordToLeft();
    cursorPos = findRightOfCurrWord();
}
/**
 * Mouse entered and exited ids lie inside the routed range and reach doMouseEvent, whose switch
 * ignores them. Wheel events lie past MOUSE_DRAGGED and go to super.
 */
public void handleEvent(AWTEvent evt)
{
    int evtType = evt.getID();

    if ((evtType >= KeyEvent.KEY_FIRST) && (evtType <= KeyEvent.KEY_LAST))
    {
        doKeyEvent((KeyEvent) evt);
    }
    else if ((evtType >= MouseEvent.MOUSE_FIRST) && (evtType <= MouseEvent.MOUSE_DRAGGED))
    {
        doMouseEvent((MouseEvent) evt);
    }
    else
    {
        super.handleEvent(evt);
    }
}

/**
 * Pressed keys handle navigation, shortcuts, focus and deletion. Typed keys insert printable
 * characters. Both respect a consumed flag, and only editable components are changed.
 */
public void doKeyEvent(KeyEvent e)
{
    int iMods = e.getModifiers();

    final boolean isControl = (iMods & Event.CTRL_MASK) != 0;  // movement keys with ctrl move cursor to next word
    final boolean isShift   = (iMods & Event.SHIFT_MASK) != 0;
    int selEnd1;
    int selStart1;

    if (e.isConsumed())
    {
        return;
    }

    int    evtType = e.getID();
    int    evtAct  = e.getKeyCode();
    char   keyChar = e.getKeyChar();

    if (evtType == KeyEvent.KEY_PRESSED)
    {
        // Ordered copy of the selection, used by cut, Enter and delete, which need the lower end
        // first.
        if (selStart <= selEnd)
        {
            selStart1   = selStart;
            selEnd1     = selEnd;
        }
        else
        {
            selStart1   = selEnd;
            selEnd1     = selStart;
        }

        if ((evtAct != KeyEvent.VK_UP) && (evtAct != KeyEvent.VK_DOWN))
        {
            lastHorizontalPos = -1;
        }

        switch (evtAct)
        {
        // A field's Home goes to offset 0; a text area lets its own handler move the caret. Either
        // way select applies anchor and cursor afterwards.
        case KeyEvent.VK_HOME:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
            }
            else
            {
                cursorPos = 0;   // home for text field

                if (!isShift)
                {
                    anchorPos = cursorPos;
                }
            }

            select(anchorPos, cursorPos);

            break;
        case KeyEvent.VK_END:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
            }
            else
            {
                cursorPos = textBuf.length();   // end for text field

                if (!isShift)
                {
                    anchorPos = cursorPos;
                }
            }

            select(anchorPos, cursorPos);

            break;
        // Up, down and page keys act only in a text area; in a field they do nothing.
        case KeyEvent.VK_UP:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
                select(anchorPos, cursorPos);
            }

            break;
        case KeyEvent.VK_DOWN:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
                select(anchorPos, cursorPos);
            }

            break;
        case KeyEvent.VK_PAGE_UP:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
                select(anchorPos, cursorPos);
            }

            break;
        case KeyEvent.VK_PAGE_DOWN:
            if (this instanceof NTextAreaWidget)
            {
                ((NTextAreaWidget) this).doNavigationKey(evtAct, isShift, isControl);
                select(anchorPos, cursorPos);
            }

            break;
        case KeyEvent.VK_LEFT:
        {
            // Step size. At the start of a text-area line it becomes the length of the previous
            // line's break, so the caret skips a whole "\r\n" and does not stop between the two
            // characters.
            int olen = 1;

            if (this instanceof NTextAreaWidget)
            {
                int currLine = ((NTextAreaWidget) this).lineNumber(cursorPos);

                if ((currLine > 0) && (cursorPos == lines[currLine]))
                {
                    olen = ((NTextAreaWidget) this).EOLbytes(currLine - 1);
                }
            }

            // Shift moves only the cursor, so the selection grows. A plain move collapses both
            // ends to the new spot, even when a selection existed.
            if (isControl)
            {  // move to previous word spot
                cursorPos = findWordToLeft();

                if (!isShift)
                {
                    anchorPos = cursorPos;
                }
            }
            else if (isShift)
            {
                if (cursorPos > 0)
                {
                  cursorPos -= olen;
                }
            }
            else if (cursorPos > 0)
            {
                cursorPos -= olen;
                anchorPos = cursorPos;
            }

            NavigationOnly = true;

            select(anchorPos, cursorPos);

            break;
        }
        case KeyEvent.VK_RIGHT:
        {
            int len = textBuf.length();
            // Inside a text area, when the cursor sits right before the break that ends its line,
            // the step becomes that break's length. For example, if a line is "ab\r\n" with the
            // next line at 4 and EOLbytes reports 2, a caret at 2 jumps to 4.
            int olen = 1;

            if (this instanceof NTextAreaWidget)
            {
                int currLine    = ((NTextAreaWidget) this).lineNumber(cursorPos);

                if (currLine + 1 < nrOfLines)
                {
                    int thisLen = ((NTextAreaWidget) this).EOLbytes(currLine);
                    int nextLine = lines[currLine + 1];

                    if (cursorPos + thisLen == nextLine)
                    {
                      olen = thisLen;
                    }
                }
            }

            if (isControl)
            {  // move to next word spot
                cursorPos = findWordToRight();

                if (!isShift)
                {
                    anchorPos = cursorPos;
                }
            }
            else if (isShift)
            {
                if (cursorPos < len)
                {
                    cursorPos += olen;
                }
            }
            else if (cursorPos < len)
            {
                cursorPos += olen;
                anchorPos = cursorPos;
            }

            NavigationOnly = true;

            select(anchorPos, cursorPos);

            break;
        }
        case KeyEvent.VK_A:
            if (isControl)
            {
                // Ctrl+A selects everything, with the caret at the end.
                cursorPos = textBuf.length();
                anchorPos = 0;

                select(anchorPos, cursorPos);
            }

            break;

        // Copying needs no echo character set and a non-empty selection.
        case KeyEvent.VK_C:
            if ( isControl )
            {
                if( echoChar == 0)
                {
                    if( selStart != selEnd )
                    {
                        rangeToClipboard( );
                    }
                }
            }

            break;

        // Paste replaces the selection; on a read-only component it only beeps.
        case KeyEvent.VK_V:
            if (isControl)
            {
                if (isEditable)
                {
                    insertClipboardText();
                }
                else
                {
                    Toolkit.getDefaultToolkit().beep();
                }
            }

            break;
        // Cut needs a selection, an editable component and no echo character. It copies before it
        // deletes the ordered range; otherwise it beeps.
        case KeyEvent.VK_X:
            if (isControl)
            {
                if( selStart != selEnd )
                {
                    if (isEditable && (echoChar == 0))
                    {
                        rangeToClipboard( );
                        delete(selStart1, selEnd1);
                    }
                    else
                    {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }

            break;
        case KeyEvent.VK_I:   // (for TAB)
            if (isControl)
            {
                if (isShift)
                {
                    moveFocus(FOCUS_PREV);
                }
                else
                {
                    moveFocus(FOCUS_NEXT);
                }
            }

            break;
        // Shift+Tab moves back. Tab in a field or with ctrl moves forward. In a text area it
        // collapses the selection to its lower end, then inserts a tab if editable. Because the
        // selection is collapsed first, insert finds nothing to delete, so the selected text stays
        // and the tab goes before it.
        case KeyEvent.VK_TAB:
            if (isShift)
            {
                moveFocus(FOCUS_PREV);
            }
            else
            {
                if (isControl || (this instanceof NTextFieldWidget))
                {
                    moveFocus(FOCUS_NEXT);
                }
                else
                {
                    int start;
                    int end;
                    if (selStart <= selEnd)
                    {
                        start = selStart;
                        end   = selEnd;
                    }
                    else
                    {
                        start = selEnd;
                        end   = selStart;
                    }

                    select(start, start);

                    if (! isEditable)
                    {
                        break;
                    }

                    insert(start, '\t');
                }
            }

            break;
        // On a read-only component Enter does nothing, not even the action event. A TextField
        // posts ACTION_PERFORMED carrying the whole text and the modifiers; other targets insert a
        // line break at the lower selection end.
        case KeyEvent.VK_ENTER:

            if (!isEditable)
            {
                break;
            }

            if (target instanceof TextField)
            {
                ((NComponentPeer) peer).postEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, textBuf.toString(), iMods));
            }
            else
            {
                insert(selStart1, '\n');
            }

            break;
        // Acts only when editable and with neither ctrl nor shift. A selection is removed whole;
        // otherwise one character goes. In a text area with two-character breaks, delete widens
        // the range. Backspace right after "\r\n" then removes both characters, and Delete right
        // before it does the same.
        case KeyEvent.VK_DELETE:
        case KeyEvent.VK_BACK_SPACE:

            if (!(isEditable && !isControl && !isShift))
            {
                break;
            }

            if (selStart != selEnd)
            { // delete the selection
                delete(selStart1, selEnd1);
            }
            else
            {
                if (evtAct == KeyEvent.VK_BACK_SPACE)
                {   // teTextBS
                    if (selStart > 0)
                    {
                        delete(selStart - 1, selStart);
                    }
                }
                else
                {               // teTextDEL
                    if (selStart < textBuf.length())
                    {
                        delete(selStart, selStart + 1);
                    }
                }
            }

            break;
        } // end switch (evtAct)
    } // end key pressed

    // Characters below space, 0x7f and 0xff are dropped, so Enter and Tab insert nothing here.
    // Others go in at the lower selection end, and insert first removes any selection.
    if (evtType == KeyEvent.KEY_TYPED)
    {
        if (!isEditable)
        {
            return;
        }

        // raw text input to be inserteted
        if ((keyChar < ' ') || (keyChar == 0xff) || (keyChar == 0x7f))
        {
            return;   // we dont do
        }

        int start = (selStart <= selEnd)
            ? selStart
            : selEnd;

        insert(start, keyChar);   // single character can be inserted with insert(int,char)
    } // key typed
}
/**
 * Ends past the text are clamped to its length; negative values are not raised. The look-and-feel
 * is called while selStart and selEnd still hold the previous range, and they take the new one
 * only afterwards. Reversed ranges are kept as given.
 */
public void select(int start, int end)
{
    if( Caret != null)
    {
        Caret.timerHideCaret();
    }

    int len = textBuf.length();

    if (start > len)
    {
        start = len;
    }

    if (end > len)
    {
        end = len;
    }

    anchorPos = start;
    cursorPos = end;

    scrollWindowToPos(end);

    if (this instanceof NTextFieldWidget)
    {
        NWidget.lookAndFeel.textField.select((NTextFieldWidget) this, start, end);
    }
    else if (this instanceof NTextAreaWidget)
    {
        NWidget.lookAndFeel.textArea.select((NTextAreaWidget) this, start, end);
    }

    selStart = start;
    selEnd   = end;
}

/**
 * Places the ordered selection on the clipboard as a StringSelection. Nothing happens when there
 * is no clipboard.
 */
private synchronized void rangeToClipboard()
{
  int start;
  int end;
  if (selStart < selEnd)
  {
      start = selStart;
      end   = selEnd;
  }
  else
  {
      start = selEnd;
      end   = selStart;
  }

  String text = new String( textBuf.getValue(), start , end-start);
  StringSelection selection = new StringSelection( text );
  Clipboard clipboard = NToolkit.getClipboard();

  if (clipboard != null)
  {
    ClipboardOwner owner = null;
    // The owner is the target or the nearest ancestor that is a ClipboardOwner, found under the
    // AWT tree lock; it stays null when none exists.
    Component comp = target;

    if (target != null)
    {
      synchronized (target.getTreeLock())
      {
        while (comp != null)
        {
          if (comp instanceof ClipboardOwner)
          {
            owner = (ClipboardOwner) comp;
            break;
          } comp = comp.getParent();
        }
      }
    }

    clipboard.setContents(selection, owner);
  }
}
/**
 * Replaces the selection with the clipboard's string and returns its length, or returns 0 and
 * keeps the selection when the clipboard holds no string or reading it fails. For a field, the
 * redraw line stays 0.
 */
private int insertClipboardText()
{
    Transferable contents;
    int offset = 0;

    Clipboard clipboard = NToolkit.getClipboard();

    // The widget is passed as the requestor.
    contents = clipboard.getContents(this);

    if (contents != null)
    {
        try
        {
            if (contents.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                String s = (String) contents.getTransferData(DataFlavor.stringFlavor);
                // delete orders the two ends itself and leaves selStart and selEnd at the lower
                // one, which the insert below uses.
                delete(selStart, selEnd);
                offset = s.length();
                int i = 0;

                if (target instanceof TextArea)
                {
                    i = ((NTextAreaWidget) this).lineNumber(Math.min(selStart, selEnd));
                }

                // Both marks are set to the insertion point's line before inserting.
                updateIndexFrom   = i;
                ClearToEOL        = i;

                insert(selStart, s);
            }
        }
        catch (UnsupportedFlavorException e)
        {
        }
        catch (IOException e)
        {
        }
    }

    return offset;
}
/**
 * FOCUS_CURRENT requests focus only when the widget lacks it. FOCUS_NEXT moves forward, and any
 * other value moves backward.
 */
private void moveFocus(int which)
{
    if (which == FOCUS_CURRENT)
    {
        if (!hasFocus)
        {
            requestFocus();
        }

        return;
    }

    if (which == FOCUS_NEXT)
    {
        transferFocus(true);
    }
    else
    {    // FOCUS_PREV
        transferFocus(false);
    }
}
/**
 * g must be an NGraphics; drawing goes to the object its copy() returns.
 */
public void render(Graphics g)
{
    render(((NGraphics) g).copy());
}
static final int FOCUS_CURRENT = 0;
static final int FOCUS_NEXT    = 1;
static final int FOCUS_PREV    = 2;
/**
 * A text area scrolls itself. A field shifts LeftEdgeOffset so the caret's x stays inside its
 * borders. Past the right edge, it scrolls minX pixels further so the caret is not pinned to the
 * border. For example, with width 200, border 10 and x 230, the offset grows by 230-190+40 = 80.
 * It never goes below 0.
 */
private void scrollWindowToPos(int pos)
{
    int minX = 40;

    if (this instanceof NTextAreaWidget)
    {
        ((NTextAreaWidget) this).scrollTo(pos);

        return;
    }

    int x              = pos2x(pos);
    int borderWidth    = NWidget.lookAndFeel.textField.widthOfBorders((NTextFieldWidget) this);

    if (x < 0)
    {
        LeftEdgeOffset += (x - (borderWidth / 2));    // negative offset = right shift
    }
    else if (x > (width - borderWidth))
    {
        LeftEdgeOffset += (x - (width - borderWidth) + minX);    // scroll to new position  + minX offset for 'normal text cursor width' lines
    }

    if (LeftEdgeOffset < 0)
    {
        LeftEdgeOffset = 0;
    }
}

/**
 * Any selection is removed first, with okToScroll off so that delete leaves reindexing and select
 * to this method. The caret ends at selStart + select. That matches the insertion point because
 * every caller in this class passes the lower selection end, where delete leaves selStart. For
 * example, typing 'x' over the range 3..6 leaves the caret at 4.
 */
synchronized void insert(int start, char ch)
{
    int pos;
    int select = 1;

    if (selStart != selEnd)
    {  // if there is a selection in the text widget, delete it before the
        okToScroll = false;

        delete(selStart, selEnd); // insertion takes place

        okToScroll = true;
    }

    // index check
    if (start > textBuf.length())
    {
        pos = textBuf.length();
    }
    else if (start < 0)
    {
        pos = 0;
    }
    else
    {
        pos = start;
    }

    lastHorizontalPos = -1;

    // With two-character breaks, '\r' goes in first and select becomes 2, so the caret lands after
    // both characters.
    if ((ch == '\n') && (initialEOLchars == 2))
    {
        textBuf.insert(pos++, '\r');
        select = 2;
    }

    // A new line shifts every following line, so the rest of the paragraph is marked for clearing.
    if (ch == '\n')
    {
        ClearToEOP = true;
    }

    textBuf.insert(pos, ch);

    ((NComponentPeer) peer).postEvent(new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED));

    if (this instanceof NTextAreaWidget)
    {
        int index = ((NTextAreaWidget) this).lineNumber(Math.min(selStart, selEnd));

        ((NTextAreaWidget) this).updateIndex(index);
    }

    cursorPos = anchorPos = (selStart + select);

    select(cursorPos, cursorPos);
}

// insert text at start
synchronized void insert(int start, String text)
{
    // index check
    if (start > textBuf.length())
    {
        start = textBuf.length();
    }
    else if (start < 0)
    {
        start = 0;
    }

    int index = topLine;

    if (this instanceof NTextAreaWidget)
    {
        index             = ((NTextAreaWidget) this).lineNumber(start);
        lastHorizontalPos = -1;
    }

    selStart  = start;
    anchorPos = start;
    cursorPos = start;

    textBuf.insert(start, text);

    selStart += text.length();
    selEnd    = selStart;
    ClearToEOP = true;

    ((NComponentPeer) peer).postEvent(new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED));

    if (this instanceof NTextAreaWidget)
    {
        ((NTextAreaWidget) this).updateIndex(index);
    }

    cursorPos = anchorPos = selStart;

    select(cursorPos, cursorPos);
}

// delete text from start to end
synchronized void delete(int start, int end)
{
    int start1;
    int end1;
    int index;
    int lastIndex;
    int len;

    // save the start/end for now
    start1 = (start < end)
        ? start
        : end;
    end1   = (start > end)
        ? start
        : end;

    // index check
    if (end > textBuf.length())
    {
        if (start > textBuf.length())
        {
            start = textBuf.length();
        }
    }
    else if (start < 0)
    {
        start = 0;

        if (end < 0)
        {
            end = 0;
        }
    }

    // topLine is the reindex start for fields; text areas replace it with the first affected line.
    index     = topLine;
    lastIndex = topLine;
    len       = textBuf.length();

    ((NComponentPeer) peer).postEvent(new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED));

    if (this instanceof NTextAreaWidget)
    {
        if (initialEOLchars == 2)
        {
            if ((start1 > 0) && (textBuf.charAt(start1 - 1) == '\r') && (textBuf.charAt(start1) == '\n'))
            {
                start1--;
            }

            if ((end1 > 0) && (end1 < len) && (textBuf.charAt(end1 - 1) == '\r') && (textBuf.charAt(end1) == '\n'))
            {
                end1++;
            }
        }

        index             = ((NTextAreaWidget) this).lineNumber(start1); // first line affected
        lastIndex         = ((NTextAreaWidget) this).lineNumber(end1); // and last
        lastHorizontalPos = -1;

        if (index != lastIndex)
        {
            ClearToEOP = true;
        }

        index = (index < lastIndex)
            ? index
            : lastIndex;
    }

    start = start1;
    end   = end1;

    if ((start >= 0) && (start < end) && (end <= len))
    {
        textBuf.remove(start, end);
    }

    anchorPos = cursorPos = selEnd = selStart = start;

    // insert(int,char) clears okToScroll so that reindexing and select run once, after its own
    // insertion.
    if (okToScroll)
    {
        if (this instanceof NTextAreaWidget)
        {
          ((NTextAreaWidget) this).updateIndex(index);
        }
        select(cursorPos,cursorPos);
    }
}

/**
 * On gaining focus it builds a caret if none exists. A field's graphics are clipped to leave half
 * the border width on each side, and a text area's clip is cleared. On losing focus the caret is
 * hidden, stopped and dropped, so the next gain builds a new one. Both cases also go to super.
 */
void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
{
    switch(e.focusEventID)
    {
    case FocusEvent.FOCUS_GAINED:
        if (Caret == null)
        {
            if (this instanceof NTextFieldWidget)
            {
                int borderWidth = NWidget.lookAndFeel.textField.widthOfBorders((NTextFieldWidget) this);
                g.setClip(borderWidth / 2, borderWidth / 2, width - borderWidth, height - borderWidth);
            }
            else
            {
               g.setClip(null);
            }
            Caret = new NTextComponentCaret(g);
            if( Caret != null)
            {
                Caret.start(this,5,10, fontHeight+1); // must ensure that focusrect is
                // be drawn first (width) for editable textwidgets
            }
        } break;

    case FocusEvent.FOCUS_LOST:
        if ( Caret != null)
        {
            Caret.timerHideCaret();
            Caret.stop();
            Caret = null;
        } break; }
    super.dispatchNAWTFocusEvent(e);
}

/**
 * selEnd is where select last put the caret, so it may be below selStart.
 */
public synchronized int getCaretPosition()
{
    return  selEnd;
}
/**
 * Ordered ends, whichever direction the selection was made in.
 */
public synchronized int getSelectionEnd()
{
    return (selStart <= selEnd ? selEnd : selStart);
}
public synchronized int getSelectionStart()
{
    return (selStart <= selEnd ? selStart : selEnd);
}
/**
 * Builds a new String from the first length() characters of the buffer's value.
 */
public synchronized String getText()
{

    return new String( textBuf.getValue((char)0), 0, textBuf.length( ));
}
public synchronized void setCaretPosition(int caretPosition)
{
    select(caretPosition, caretPosition);
}
public synchronized void setEditable(boolean isEditable)
{
    this.isEditable = isEditable;
}
public synchronized void localSetText(String text)
{
    if(text == null)
    {
      text = "";
    }
    textBuf   = new NTextComponentBuffer(this,text);
    selEnd    = selStart =  0;
    initialEOLchars = 1;
    cursorPos = anchorPos = 0;
    LeftEdgeOffset = 0;
    topLine   = 0;
    lastHorizontalPos = -1;

    if (this instanceof NTextAreaWidget)
    {
        lines = new int [linesInWindow+2];
        updateIndexFrom   = 0;
        ((NTextAreaWidget) this).updateIndex(0);
    }

}
/**
 * Unlike localSetText, it also applies the reset caret through select and posts
 * TEXT_VALUE_CHANGED.
 */
public synchronized void setText(String text)
{
    localSetText(text);
    select(cursorPos,cursorPos);

    ((NComponentPeer) peer).postEvent(new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED));
}
}
