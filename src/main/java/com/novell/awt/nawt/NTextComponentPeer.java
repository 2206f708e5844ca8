/*
 * Maps the TextComponentPeer calls for text, editability, selection and caret onto the peer's
 * widget, which is cast to NTextComponentWidget. The peer itself stores none of this state. A
 * subclass must set widget to an NTextComponentWidget before any of these calls; otherwise the
 * cast fails or the call hits null.
 */
package com.novell.awt.nawt;

import java.awt.TextComponent;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;

/**
 * Peer of a text component; text, selection and caret are kept by its NTextComponentWidget.
 */
public class NTextComponentPeer extends NComponentPeer implements TextComponentPeer {

    NTextComponentPeer(TextComponent target) {
        super(target);
    }

    NTextComponentWidget textWidget() {
        // Every method below goes through this one cast, which throws ClassCastException if the
        // widget is of another kind.
        return (NTextComponentWidget) widget;
    }

    public void setEditable(boolean editable) {
        textWidget().setEditable(editable);
    }

    public String getText() {
        return textWidget().getText();
    }

    public void setText(String text) {
        textWidget().setText(text);
    }

    public int getSelectionStart() {
        return textWidget().getSelectionStart();
    }

    public int getSelectionEnd() {
        return textWidget().getSelectionEnd();
    }

    public void select(int selStart, int selEnd) {
        textWidget().select(selStart, selEnd);
    }

    public void setCaretPosition(int pos) {
        textWidget().setCaretPosition(pos);
    }

    public int getCaretPosition() {
        return textWidget().getCaretPosition();
    }

    public InputMethodRequests getInputMethodRequests() {
        // Returns null for every call, so this peer gives input methods no InputMethodRequests.
        return null;
    }
}
