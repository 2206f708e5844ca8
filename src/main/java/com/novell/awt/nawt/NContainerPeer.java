package com.novell.awt.nawt;

import java.awt.Container;
import java.awt.Insets;
import java.awt.peer.ContainerPeer;

/**
 * Peer of a heavyweight container. Its widget's window holds the windows of its children.
 */
public class NContainerPeer extends NComponentPeer implements ContainerPeer {

    NContainerPeer(Container target) {
        super(target);
    }

    /**
     * The insets are zero, so children are laid out from the container's corner.
     */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public void beginValidate() {
    }

    public void endValidate() {
    }

    public void beginLayout() {
    }

    public void endLayout() {
    }
}
