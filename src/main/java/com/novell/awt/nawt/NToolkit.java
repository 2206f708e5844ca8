/*
 * Creates NAWT peers for frames, windows, file dialogs, text fields and text areas, and sets each
 * one on its AWT component through AWTAccessor. A static initializer loads the native library,
 * sets the shared look and feel, loads optional properties and creates the single widget thread.
 * Both pushWidget and sync go through that thread. Screen, image, font list, beep and event queue
 * calls are passed to the JVM's default toolkit. Font metrics come from NFontMetrics, and the
 * clipboard is made on first use.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.im.InputMethodHighlight;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ComponentPeer;
import java.awt.peer.FileDialogPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.TextAreaPeer;
import java.awt.peer.TextFieldPeer;
import java.awt.peer.WindowPeer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import sun.awt.AWTAccessor;
import sun.awt.ComponentFactory;

/**
 * The NAWT toolkit: builds NAWT peers and installs them on their AWT components, and runs the one
 * widget thread. What NAWT does not draw itself comes from the JVM's own toolkit.
 */
public class NToolkit extends Toolkit implements ComponentFactory {

    /**
     * Look and feel properties, read from ${java.home}/lib/nawt.properties when it exists.
     */
    public static Properties LAFProps = new Properties();

    /**
     * Created once, in the static initializer, and shared by every NToolkit.
     */
    static NWidgetThread widgetThread;

    public NLookAndFeel laf;

    static {
        // This runs in the static initializer, so the library is loaded before any NToolkit is
        // constructed or any static method here runs.
        System.loadLibrary("nawt");
        // Set before any toolkit exists. The constructor copies it into laf, so every NToolkit
        // shares this one NLookAndFeel.
        NWidget.lookAndFeel = new NLookAndFeel();
        File f = new File(System.getProperty("java.home"), "lib" + File.separator + "nawt.properties");
        // A missing file is not an error: LAFProps then stays empty.
        if (f.exists()) {
            try {
                InputStream in = new FileInputStream(f);
                LAFProps.load(in);
                in.close();
            }
            catch (IOException e) {
                // A read failure is printed and ignored, and class initialization goes on to
                // create the widget thread.
                e.printStackTrace();
            }
        }
        widgetThread = new NWidgetThread();
    }

    public NToolkit() {
        laf = NWidget.lookAndFeel;
    }

    /**
     * Queues a widget (or any item) on the widget thread.
     */
    public static void pushWidget(QueueItem item) {
        widgetThread.pushWidget(item);
    }

    public static ComponentPeer getPeer(Component c) {
        return AWTAccessor.getComponentAccessor().getPeer(c);
    }

    static void install(Component c, ComponentPeer peer) {
        // Each create method calls this before returning its peer, so the component already holds
        // the NAWT peer when the caller receives it.
        AWTAccessor.getComponentAccessor().setPeer(c, peer);
    }

    public FramePeer createFrame(Frame target) {
        NFramePeer peer = new NFramePeer(target);
        install(target, peer);
        return peer;
    }

    public WindowPeer createWindow(Window target) {
        NWindowPeer peer = new NWindowPeer(target);
        install(target, peer);
        return peer;
    }

    public FileDialogPeer createFileDialog(FileDialog target) {
        NFileDialogPeer peer = new NFileDialogPeer(target);
        install(target, peer);
        return peer;
    }

    public TextFieldPeer createTextField(TextField target) {
        NTextFieldPeer peer = new NTextFieldPeer(target);
        install(target, peer);
        return peer;
    }

    public TextAreaPeer createTextArea(TextArea target) {
        NTextAreaPeer peer = new NTextAreaPeer(target);
        install(target, peer);
        return peer;
    }

    /**
     * Returns once the widget thread has executed everything queued before this call. A widget
     * with events left goes back to the tail of the queue, behind this call's item, so the item
     * queues itself again until it finds the queue empty.
     */
    public void sync() {
        // The caller's thread blocks on done below until the checking item appends to it.
        final QueueItem done = new QueueItem();
        pushWidget(new QueueItem() {
            boolean execute() {
                // The check runs on the widget thread itself. Re-pushing the item puts it behind
                // anything queued in the meantime, so sync keeps waiting for as long as new items
                // keep arriving.
                if (widgetThread.queue.queueEmpty())
                    done.append(new QueueItem());
                else
                    pushWidget(this);
                return false;
            }
        });
        done.get();
    }

    public Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public int getScreenResolution() {
        return Toolkit.getDefaultToolkit().getScreenResolution();
    }

    public ColorModel getColorModel() {
        // Always returns the default RGB model, whatever the screen is.
        return ColorModel.getRGBdefault();
    }

    public String[] getFontList() {
        return Toolkit.getDefaultToolkit().getFontList();
    }

    public FontMetrics getFontMetrics(Font font) {
        return NFontMetrics.getFontMetrics(font);
    }

    public Image getImage(String filename) {
        return Toolkit.getDefaultToolkit().getImage(filename);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Image createImage(String filename) {
        return Toolkit.getDefaultToolkit().createImage(filename);
    }

    public Image createImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    public boolean prepareImage(Image img, int w, int h, ImageObserver o) {
        return Toolkit.getDefaultToolkit().prepareImage(img, w, h, o);
    }

    public int checkImage(Image img, int w, int h, ImageObserver o) {
        return Toolkit.getDefaultToolkit().checkImage(img, w, h, o);
    }

    public Image createImage(ImageProducer producer) {
        return Toolkit.getDefaultToolkit().createImage(producer);
    }

    public Image createImage(byte[] data, int offset, int length) {
        return Toolkit.getDefaultToolkit().createImage(data, offset, length);
    }

    public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props) {
        // Returns null for every request, so no print job is ever made.
        return null;
    }

    public void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    static X11Clipboard clipboard;

    public Clipboard getSystemClipboard() {
        return getClipboard();
    }

    /**
     * The one clipboard, backed by the CLIPBOARD selection. NAWT's components reach it here: the
     * JVM's default toolkit is not an NToolkit.
     */
    static synchronized Clipboard getClipboard() {
        // Created on the first call. The method is synchronized, so concurrent first callers all
        // get the same X11Clipboard.
        if (clipboard == null)
            clipboard = new X11Clipboard("System");
        return clipboard;
    }

    protected EventQueue getSystemEventQueueImpl() {
        // Events go to the default toolkit's queue, so NAWT components share one EventQueue with
        // the rest of the JVM.
        return Toolkit.getDefaultToolkit().getSystemEventQueue();
    }

    public boolean isModalityTypeSupported(Dialog.ModalityType modalityType) {
        // No modality type is reported as supported, and the same holds for modal exclusion types
        // below.
        return false;
    }

    public boolean isModalExclusionTypeSupported(Dialog.ModalExclusionType modalExclusionType) {
        return false;
    }

    public Map<java.awt.font.TextAttribute, ?> mapInputMethodHighlight(InputMethodHighlight highlight) {
        return null;
    }
}
