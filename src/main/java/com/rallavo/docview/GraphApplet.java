/*
 * Applet whose whole area is one MyUI component, laid out by a BorderLayout.
 */
package com.rallavo.docview;

import java.applet.Applet;
import java.awt.BorderLayout;

public class GraphApplet extends Applet {

    MyUI _ui;

    @Override
    public void init() {
        setLayout(new BorderLayout());
        _ui = new MyUI();
        add(_ui);
    }
}
