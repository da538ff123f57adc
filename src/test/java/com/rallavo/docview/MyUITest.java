/*
 * Drives MyUI and the static NodesEdges graph it draws. A document is loaded through the
 * extraction engine, then written as _OUT.xml and loaded again, which must give the same graph. A
 * hand-built RosokaObject goes through LoadFromStaticAPI, and EntityDisplayControl items are
 * toggled directly. Since NodesEdges is static and shared by all tests, each test loads or resets
 * before it reads the graph.
 */
package com.rallavo.docview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallavo.Tokenizing.RoEntity;
import com.rallavo.Tokenizing.TokenDefs;
import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;
import com.rosoka.RosokaProcessing.ProcessFile.CoreProcess;
import com.rosoka.RosokaProcessing.ProcessFile.WriteOutputFiles;
import com.rosoka.RosokaProcessing.RosokaObject;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's panel, as MainFrame drives it; needs a display (Xvfb).
 */
public class MyUITest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lists each edge, in edge order, as "from label|edge label|to label", so whole graphs can be
     * compared as lists of strings.
     */
    private static List<String> graph() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < NodesEdges.nedges; i++) {
            Edge e = NodesEdges.edges[i];
            list.add(NodesEdges.nodes[e.from].nodelabel + "|" + e.label + "|" + NodesEdges.nodes[e.to].nodelabel);
        }
        return list;
    }

    @Test
    public void loadsADocumentAndItsOutXmlIntoTheSameGraph() throws Exception {
        File doc = tmp.newFile("a.txt");
        Files.write(doc.toPath(), "Mr. John Smith works for Acme Corp in London. Acme Corp pays Mr. John Smith. Acme Corp grows."
                .getBytes(StandardCharsets.UTF_8));
        MyUI ui = new MyUI();
        ui.loadfile(doc.getPath());
        List<String> fromDocument = graph();
        // "Acme Corp pays Mr. John Smith" runs the other way from "works for", yet both relations
        // share one edge whose label joins the predicates. Labels are lower-cased, and "Acme Corp
        // grows." adds no relation.
        assertEquals(List.of("mr. john smith|works for/npays|acme corp", "acme corp|in|london"), fromDocument);
        // Acme Corp has three mentions, more than any other entity, and is expected as node 0.
        assertEquals("acme corp", NodesEdges.nodes[0].nodelabel);
        assertEquals(3, NodesEdges.nnodes);

        // Reads the rule file only on its first call, so this repeats nothing loadfile already
        // did; CoreProcess needs the rules before it compiles them.
        InitializeRosoka.initializeRosoka();
        // The leading separator in /a.txt still gives a.txt_OUT.xml inside the temporary folder.
        new WriteOutputFiles().writeFiles(tmp.getRoot().getPath(), "/a.txt", new CoreProcess().processFile(doc.getPath(), false));
        ui.loadfile(new File(tmp.getRoot(), "a.txt_OUT.xml").getPath());
        assertEquals(fromDocument, graph());

        // A missing file is logged and leaves an empty graph, not the previous one.
        ui.loadfile(new File(tmp.getRoot(), "none.txt").getPath());
        assertEquals(0, NodesEdges.nnodes);
    }

    @Test
    public void readsAnIndentedOutXmlWholeAndSkipsARelationToAnUnknownType() throws Exception {
        File xml = tmp.newFile("b.txt_OUT.xml");
        Files.write(xml.toPath(), ("<RosokaObject>\n<RDF>\n  <predicate>works for</predicate>\n  <subject>\n"
                + "    <PERSON>Mr. John Smith</PERSON>\n  </subject>\n  <object>\n    <ORG>AT&amp;T Corp</ORG>\n  </object>\n</RDF>\n"
                + "<RDF><predicate>on</predicate><subject><ORG>AT&amp;T Corp</ORG></subject><object><DATE>May 1</DATE></object></RDF>\n"
                + "</RosokaObject>").getBytes(StandardCharsets.UTF_8));
        MyUI ui = new MyUI();
        ui.loadfile(xml.getPath());
        // Whitespace between elements is ignored, &amp; comes back as &, and the relation to DATE,
        // a type TokenDefs does not know, gives no edge.
        assertEquals(List.of("mr. john smith|works for|at&t corp"), graph());
        ui.setSize(400, 400);
        // paint needs a size for the layout; drawing into an image checks that paint completes for
        // this graph.
        ui.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void theCenterIsTheMostSalientEntityUnderTheLabelOfItsEdges() {
        // Clears any graph left by an earlier test.
        NodesEdges.reset();
        RosokaObject ro = new RosokaObject();
        PredicateSubjectObject pso = new PredicateSubjectObject();
        pso.predicate = "hired";
        pso.subject = new RoEntity();
        pso.subject.token = "IBM";
        pso.subject.norm = "International Business Machines Corp";
        pso.subject.entitytype = "ORG";
        pso.subject.salience = 3;
        pso.object = new RoEntity();
        pso.object.token = "Mr. Smith";
        pso.object.entitytype = "PERSON";
        pso.object.salience = 1;
        ro.pso.add(pso);
        LoadFromStaticAPI.loadNodesAndEdges(ro);
        // The subject is labelled by its norm, lower-cased, not by its token IBM.
        assertEquals(List.of("international business machines corp|hired|mr. smith"), graph());
        assertEquals(2, NodesEdges.nnodes);

        NodesEdges.setCenter("Mr. Smith", TokenDefs.getEntityIndex("PERSON"));
        assertTrue(NodesEdges.nodes[1].isCenter());
        // An unknown name leaves the centre at node 1.
        NodesEdges.setCenter("Nobody", TokenDefs.getEntityIndex("PERSON"));
        assertEquals(1, NodesEdges.centernode);
    }

    @Test
    public void aDeselectedEntityDisplayItemTurnsItsSlotOff() {
        EntityDisplayControl edc = new EntityDisplayControl();
        int[] slots = {0, TokenDefs.getEntityIndex("TIMESTAMP"), TokenDefs.getEntityIndex("CONVEYANCE"), 41};
        // Popup positions differ from slots: item 4 controls TIMESTAMP (slot 16), item 14 controls
        // CONVEYANCE (slot 17), and item 18 controls slot 41.
        int[] items = {0, 4, 14, 18};
        for (int i = 0; i < items.length; i++) {
            CheckboxMenuItem item = (CheckboxMenuItem) edc.EDCpopupMenu.getItem(items[i]);
            // Calls the item's first listener directly with a deselect event and then a select
            // event, and checks that the slot follows each.
            item.getItemListeners()[0].itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.DESELECTED));
            assertFalse(item.getLabel(), edc.getEDC_STATE(slots[i]));
            item.getItemListeners()[0].itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
            assertTrue(edc.getEDC_STATE(slots[i]));
        }
    }
}
