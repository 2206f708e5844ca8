/*
 * Acts as the TextField peer by creating an NTextFieldWidget and forwarding size queries and
 * echo-character changes to it.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.TextField;
import java.awt.peer.TextFieldPeer;

public class NTextFieldPeer extends NTextComponentPeer implements TextFieldPeer {

    NTextFieldPeer(TextField target) {
	super(target);
	widget = new NTextFieldWidget(this);
	initPeer();
    }

    public Dimension getMinimumSize() {
	return((NTextFieldWidget)widget).getMinimumSize();
    }

    /**
     * Preferred size is the widget's minimum size.
     */
    public Dimension getPreferredSize() {
	return((NTextFieldWidget)widget).getMinimumSize();
    }

    /* (non-Javadoc)
     * @see java.awt.peer.TextFieldPeer#getMinimumSize(int)
     */
    public Dimension getMinimumSize(int columns) {
	return((NTextFieldWidget)widget).getMinimumSize(columns);
    }

    /* (non-Javadoc)
     * @see java.awt.peer.TextFieldPeer#getPreferredSize(int)
     */
    public Dimension getPreferredSize(int columns) {
	// Preferred size for a column count is that count's minimum size.
	return((NTextFieldWidget)widget).getMinimumSize(columns);
    }

    /* (non-Javadoc)
     * @see java.awt.peer.TextFieldPeer#setEchoChar(char)
     */
    public void setEchoChar(char echoChar) {
	((NTextFieldWidget)widget).setEchoChar(echoChar);
	// Redraws at once so the new echo character shows.
	widget.render();
    }

    /**
     * The older-named size and echo methods forward to their newer counterparts.
     */
    public Dimension minimumSize(){
        return getMinimumSize();
    }
    public Dimension minimumSize(int columns){
        return getMinimumSize(columns);
    }
    public Dimension preferredSize(){
        return getPreferredSize();
    }
    public Dimension preferredSize(int columns){
        return getPreferredSize(columns);
    }
    public void setEchoCharacter(char echoChar){
        setEchoChar(echoChar);
    }
}
