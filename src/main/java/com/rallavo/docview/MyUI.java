/*
 * Draws the entity graph held in NodesEdges' static fields. A load fills that graph either by
 * parsing an XML file with EventParser2 or by running a document through CoreProcess and
 * LoadFromStaticAPI, and every load resets it first. paint sizes the layout to the panel and draws
 * only the entity slots switched on in the EntityDisplayControl popup, which repaints on each
 * toggle.
 */
package com.rallavo.docview;

import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.RosokaProcessing.ProcessFile.CoreProcess;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

/**
 * Panel that draws a document's entity graph from NodesEdges. Its "Entity Display" popup switches
 * entity types on and off.
 */
public class MyUI extends Panel {

    private static final long serialVersionUID = 1L;
    /**
     * Owns the popup and the on/off state of each entity slot that paint consults.
     */
    private final EntityDisplayControl edc;

    public MyUI() {
        // NodesEdges.addNode takes each node's image from EntityIcons, so they load first.
        new EntityIcons();
        edc = new EntityDisplayControl();
        add(edc.EDCpopupMenu);
        // Each popup item is cast to CheckboxMenuItem, so the popup must hold only checkbox items;
        // toggling one repaints with the new state.
        for (int i = 0; i < edc.EDCpopupMenu.getItemCount(); i++) {
            ((CheckboxMenuItem) edc.EDCpopupMenu.getItem(i)).addItemListener(evt -> repaint());
        }
        // Both press and release are checked because AWT platforms differ in which of the two is
        // the popup trigger.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                showPopup(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }
        });
    }

    private void showPopup(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            edc.showEDCPopupMenu(evt);
        }
    }

    /**
     * Loads an _OUT.xml file through EventParser2, or processes any other document with the
     * extraction engine. A file that cannot be read or parsed is logged and leaves an empty graph.
     */
    public void loadfile(String path) {
        NodesEdges.reset();
        try {
            // Any name ending in .xml in any case, e.g. A.XML, goes to the SAX parser; everything
            // else is treated as a document.
            if (path.toLowerCase(Locale.ROOT).endsWith(".xml")) {
                SAXParserFactory.newInstance().newSAXParser().parse(new File(path), new EventParser2());
            } else {
                InitializeRosoka.initializeRosoka();
                LoadFromStaticAPI.loadNodesAndEdges(new CoreProcess().processFile(path, false));
            }
        } catch (Exception ex) {
            Logger.getLogger(MyUI.class.getName()).log(Level.SEVERE, "Unable to load: " + path, ex);
            // Resets again so that a load failing halfway leaves no partial graph.
            NodesEdges.reset();
        }
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        NodesEdges.setGraphDiminsion(getSize());
        if (NodesEdges.nnodes > 0) {
            NodesEdges.resetNodes();
        }
        g.setColor(Color.black);
        // Edges are drawn before nodes so node images cover the line ends; an edge shows only when
        // the types at both its ends are on.
        for (int i = 0; i < NodesEdges.nedges; i++) {
            Edge e = NodesEdges.edges[i];
            Node from = NodesEdges.nodes[e.from];
            Node to = NodesEdges.nodes[e.to];
            if (edc.getEDC_STATE(from.entityIndex) && edc.getEDC_STATE(to.entityIndex)) {
                g.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
                g.drawString(e.label, (int) (from.x + to.x) / 2, (int) (from.y + to.y) / 2);
            }
        }
        for (int i = 0; i < NodesEdges.nnodes; i++) {
            Node n = NodesEdges.nodes[i];
            if (edc.getEDC_STATE(n.entityIndex)) {
                if (n.img != null) {
                    // Centres the image on the node position; without an image, a 16-pixel oval of
                    // radius 8 is centred the same way.
                    g.drawImage(n.img, (int) n.x - n.img.getWidth() / 2, (int) n.y - n.img.getHeight() / 2, this);
                } else {
                    g.setColor(n.nodeColor);
                    g.fillOval((int) n.x - 8, (int) n.y - 8, 16, 16);
                }
                g.setColor(Color.black);
                g.drawString(n.nodelabel, (int) n.x + 10, (int) n.y + 4);
            }
        }
    }
}
