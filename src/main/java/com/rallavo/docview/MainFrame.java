/*
 * Entry point that joins the command-line arguments into one path, exits with status 1 if none
 * were given, and otherwise opens a window holding a MyUI that loads that path. The path travels
 * through the static filename field, which main sets before scheduling the frame's construction on
 * the AWT event thread.
 */
package com.rallavo.docview;

import java.awt.EventQueue;

public class MainFrame extends java.awt.Frame {

    private static String filename = "";

    public MainFrame() {
        initComponents();
        // initComponents has to run first, because it creates myUI.
        myUI.loadfile(filename);
    }

    private void initComponents() {
        myUI = new com.rallavo.docview.MyUI();

        setMinimumSize(new java.awt.Dimension(400, 400));
        setTitle("DocViewer");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        add(myUI, java.awt.BorderLayout.CENTER);
        myUI.getAccessibleContext().setAccessibleName("mainaccess");

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 465 by 412 window; on a 1920 by 1080 screen, the top-left corner lands at
        // (727, 334).
        setBounds((screenSize.width - 465) / 2, (screenSize.height - 412) / 2, 465, 412);
    }

    /**
     * Exit the Application
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // Within this class the only caller is windowClosing, which passes a real event, so the
        // message prints only when the method is called with null.
        if (evt == null) {
            System.out.println("Exiting program");
        }
        System.exit(0);
    }

    /**
     * Main entry point
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        String argString = null;
        if (args.length > 0) {
            // join the arguments back into one space-separated path
            argString = "";
            for (String arg : args) {
                // The arguments "my" and "docs" become "my docs ", then "my docs" after the trim.
                argString = argString.concat(arg.concat(" "));
            }
            argString = argString.trim();
        }
        if (argString == null) {
            System.err.println("Enter filename or directory");
            System.exit(1);
        }
        System.out.println("ready to process: " + argString);
        filename = argString;
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
    private com.rallavo.docview.MyUI myUI;
}
