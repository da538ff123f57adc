/*
 * Example host for com.rallavo.docview.GraphApplet. Java 17 has no applet viewer, so this Frame
 * does the host's part and no more: it holds the applet, calls init() and start(), and shows it.
 * Run from the project root after the build:
 *   java -cp "target/classes:target/lib/*" examples/GraphAppletHost.java
 */
import com.rallavo.docview.GraphApplet;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class GraphAppletHost {

    public static void main(String[] args) {
        Frame frame = new Frame("GraphApplet");
        GraphApplet applet = new GraphApplet();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
        frame.setSize(465, 412);
        frame.setVisible(true);
    }
}
