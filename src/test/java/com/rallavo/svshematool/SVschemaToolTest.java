/*
 * Checks, on files in a JUnit temporary folder, that the schema generator reads conf/TokenDefs.xml
 * under the given root and writes xsd/svType.xsd, keeping the previous schema as
 * xsd/svType_last.xsd. It also checks that the definitions parser turns nested elements into
 * labels and attributes.
 */
package com.rallavo.svshematool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SVschemaToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheSchemaAndKeepsTheLastOne() throws Exception {
        // Both folders are created first because Files.write does not create missing parent
        // directories.
        tmp.newFolder("conf");
        tmp.newFolder("xsd");
        Files.write(new File(tmp.getRoot(), "conf/TokenDefs.xml").toPath(),
                "<svTypes><entities><BRIDGE span=\"long\">A bridge</BRIDGE></entities></svTypes>".getBytes(StandardCharsets.UTF_8));
        File xsd = new File(tmp.getRoot(), "xsd/svType.xsd");
        // The placeholder "old" lets the test see that the earlier schema survives as
        // svType_last.xsd.
        Files.write(xsd.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        new SVschemaTool(tmp.getRoot().getPath()).generateSVschema();

        String schema = new String(Files.readAllBytes(xsd.toPath()), StandardCharsets.UTF_8);
        // Parsing throws on malformed output, so this line is itself an assertion that the schema
        // is well-formed XML.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xsd);
        // The attribute value "long" becomes the schema default, and the exact spacing is
        // asserted, so any change to the generator's layout fails this test.
        assertTrue(schema.contains("<xsd:element name=\"BRIDGE\"  minOccurs=\"0\" maxOccurs=\"1\">\n\t\t<xsd:complexType>\n"
                + "\t\t    <xsd:attribute name=\"span\" default=\"long\">"));
        // SalientPhrase and PERSON are absent from the input, so the schema must also include
        // elements that the definitions file does not list.
        assertTrue(schema.contains("<xsd:element name=\"SalientPhrase\"") && schema.contains("<xsd:element name=\"PERSON\""));
        assertEquals("old", new String(Files.readAllBytes(new File(tmp.getRoot(), "xsd/svType_last.xsd").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void parseTokenDefsSkipsGroupingElementsAndNullsAnEmptyDefault() {
        ParseTokenDefs ptd = new ParseTokenDefs();
        assertTrue(ptd.loadSVtypesInputStream(new ByteArrayInputStream(("<svTypes><entities><A x=\"\">Alpha</A><B/></entities>"
                + "<pragmatics><C y=\"1\"></C></pragmatics></svTypes>").getBytes(StandardCharsets.UTF_8))));
        assertEquals(3, ptd.svs.size());
        // B has no text, so its label also serves as its description.
        assertEquals("A:Alpha B:B C:C", ptd.svs.get(0).Label + ":" + ptd.svs.get(0).Description + " "
                + ptd.svs.get(1).Label + ":" + ptd.svs.get(1).Description + " " + ptd.svs.get(2).Label + ":" + ptd.svs.get(2).Description);
        // B has no attributes, so only A's x and C's y are collected.
        assertEquals(2, ptd.ats.size());
        // The key joins the element name and the attribute name, so "A" plus "x" gives "Ax".
        assertEquals("Ax", ptd.ats.get(0).key);
        // An empty attribute value gives a null default rather than "".
        assertNull(ptd.ats.get(0).defaultvalue);
        assertEquals("1", ptd.ats.get(1).defaultvalue);
    }
}
