import com.novell.awt.nawt.NToolkit;
import com.novell.awt.nawt.XServer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;

/**
 * A Frame with a TextArea and a TextField. It types its arguments into them, prints what they
 * hold and saves the frame as text-demo.png. The lines marked "host" do what the host did: Java 17
 * no longer loads another toolkit, so NToolkit makes the peers as AWT's addNotify would, and the
 * stand-in X server takes the user's clicks and key strokes.
 */
public class TextDemo {
    public static void main(String[] args) throws Exception {
        String text = args.length > 0 ? args[0] : "Hello";
        String line = args.length > 1 ? args[1] : "World";

        Frame frame = new Frame("TextDemo");
        TextArea area = new TextArea(5, 30);
        TextField field = new TextField(30);
        frame.add(area, BorderLayout.CENTER);
        frame.add(field, BorderLayout.SOUTH);

        // The peers are made before setBounds and setVisible, so those calls reach the NAWT
        // widgets rather than finding no peer.
        NToolkit toolkit = new NToolkit();                  // host
        toolkit.createFrame(frame);                         // host
        toolkit.createTextArea(area);                       // host
        toolkit.createTextField(field);                     // host

        frame.setBounds(40, 40, 320, 200);
        frame.setVisible(true);
        toolkit.sync();                                     // host

        // This asks the peer, which asks the widget. The click lands 10 pixels in from the area's
        // corner.
        Point a = area.getLocationOnScreen();
        XServer.click(a.x + 10, a.y + 10, 1);               // host: the user clicks the area
        toolkit.sync();                                     // host
        // The newline between the two copies goes into the TextArea. The print below writes it as
        // \n so the output stays on one line.
        XServer.type(text + "\n" + text);                   // host: and types
        Point f = field.getLocationOnScreen();
        XServer.click(f.x + 10, f.y + 5, 1);                // host: then clicks the field
        toolkit.sync();                                     // host
        XServer.type(line);                                 // host: and types
        // Each round waits for the toolkit and then for the AWT queue to run dry once. Repeating
        // lets events that one thread posts to the other be handled too.
        for (int i = 0; i < 5; i++) {                       // host: until the widget and
            toolkit.sync();                                 // AWT threads are both idle
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }

        System.out.println("TextArea: " + area.getText().replace("\n", "\\n"));
        System.out.println("TextField: " + field.getText());
        XServer.savePNG(frame, new File("text-demo.png"));  // host: what the screen shows
        System.exit(0);
    }
}
