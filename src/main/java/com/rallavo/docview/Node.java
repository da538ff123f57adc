/*
 * Holds one graph node's position, movement deltas, label, entity type and index, and drawing
 * settings. A new node starts fixed, visible and not the center, with an empty label, no image and
 * a default RGB color of 250, 220, 100.
 */
package com.rallavo.docview;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class Node {

    double x;
    double y;
    double dx;
    double dy;
    boolean fixed = true;
    private boolean center = false;
    String nodelabel;
    String type;
    int entityIndex;

    public Node() {
        nodelabel = "";
    }

    public String getNodelabel() {
        return nodelabel;
    }

    public void setNodelabel(String nodelabel) {
        this.nodelabel = nodelabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    BufferedImage img = null; // no image
    Color nodeColor = new Color(250, 220, 100);
    boolean visible = true;

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

}
