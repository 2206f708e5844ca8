package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.TextField;

/**
 * Widget of a TextField: one line of text, scrolled sideways by LeftEdgeOffset, shown with the
 * echo character when one is set.
 */
public class NTextFieldWidget extends NTextComponentWidget {

    NTextFieldWidget(NTextFieldPeer peer) {
        super(peer);
        echoChar = ((TextField) target).getEchoChar();
    }

    void setFont(Font f) {
        super.setFont(f);
        fontHeight = fm.getHeight();
    }

    void setEchoChar(char c) {
        echoChar = c;
    }

    /**
     * The x of a position in the field's visible coordinates.
     */
    public int pos2x(int pos) {
        // Half the border width is the left border. With borders of 4, pos 0 and no scroll give x
        // 2. Widths are measured on the echo characters when an echo is set.
        return NWidget.lookAndFeel.textField.widthOfBorders(this) / 2
            + fm.charsWidth(textBuf.getValue(echoChar), 0, pos) - LeftEdgeOffset;
    }

    /**
     * The position nearest to x, given in text coordinates (visible x plus LeftEdgeOffset).
     */
    int xy2pos(int x, int y) {
        int left = NWidget.lookAndFeel.textField.widthOfBorders(this) / 2;
        char[] v = textBuf.getValue(echoChar);
        for (int i = 0; i < textBuf.length(); i++) {
            int cw = fm.charWidth(v[i]);
            // A click lands before a character until it passes the character's middle; for an
            // 8-pixel first character starting at 2, any x below 6 gives 0.
            if (left + cw / 2 > x)
                return i;
            left += cw;
        }
        // Right of the last character's middle: the end of the text.
        return textBuf.length();
    }

    synchronized void render(NGraphics g) {
        NWidget.lookAndFeel.textField.render(g, this);
    }

    public Dimension getMinimumSize() {
        return getMinimumSize(((TextField) target).getColumns());
    }

    public Dimension getMinimumSize(int columns) {
        return NWidget.lookAndFeel.textField.getMinimumSize(this, columns);
    }
}
