/*
 * Reads a token-definition XML document with SAX and collects two lists from it. Each element
 * outside the five group names adds one AttributeDef per attribute when it opens. On closing, it
 * adds one SvTypeHolder whose label is the element name and whose description is the text gathered
 * since the latest start tag. The load methods differ only in input form and report success as a
 * boolean. The callbacks fill the public lists ats and svs, which SVschemaTool reads after
 * loading.
 */
package com.rallavo.svshematool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseTokenDefs extends DefaultHandler {

    /**
     * Every load call builds a fresh factory and parser, so no parser state carries between calls.
     */
    private static SAXParserFactory newParserFactory() throws ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // keep external entities out of the parsed documents
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return spf;
    }

    /**
     * Returns true only when parsing finishes; configuration, SAX and I/O errors are logged at
     * SEVERE and give false. Entries are appended to ats and svs, which this class never clears,
     * so loading twice keeps both documents' entries.
     */
    public boolean loadSVtypesFile(String fullfilepath) {
        boolean ret = false;
        try {
            SAXParserFactory spf = newParserFactory();
            SAXParser sp = spf.newSAXParser();
            sp.parse(fullfilepath, this);
            ret = true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }

    public boolean loadSVtypesInputSource(InputSource is) {
        boolean ret = false;
        try {
            SAXParserFactory spf = newParserFactory();
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, this);
            ret = true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }

    public boolean loadSVtypesInputStream(InputStream is) {
        boolean ret = false;
        try {
            SAXParserFactory spf = newParserFactory();
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, this);
            ret = true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }

    public boolean loadSVtypesURI(String uri) {
        boolean ret = false;
        try {
            SAXParserFactory spf = newParserFactory();
            SAXParser sp = spf.newSAXParser();
            sp.parse(uri, this);
            ret = true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }

    /**
     * Unlike the other loaders, events go to the given handler, so ats and svs change only when dh
     * is this instance; systemId is the base for resolving relative references.
     */
    public boolean loadSVtypesInputSteam(InputStream is, DefaultHandler dh, String systemId) {
        boolean ret = false;
        try {
            SAXParserFactory spf = newParserFactory();
            SAXParser sp = spf.newSAXParser();
            sp.parse(is, dh, systemId);
            ret = true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }
    // ===========================================================
    // Content Handler Methods
    // ===========================================================

    private String wordstring = null;
    /**
     * Filled in startElement, one entry per attribute of each non-group element.
     */
    public ArrayList<AttributeDef> ats = new ArrayList<AttributeDef>();
    /**
     * Filled in endElement, one entry per closed non-group element other than svTypes.
     */
    public ArrayList<SvTypeHolder> svs = new ArrayList<SvTypeHolder>();

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        // The factory is not made namespace aware, so uri is normally empty and the qualified name
        // is used.
        String element = "".equals(uri) ? qName : name;
        // Resetting here means only text after the latest start tag reaches endElement: for
        // <PERSON gender="m">A person</PERSON> the description becomes "A person".
        wordstring = "";
        switch (element) {
            case "entities":
                break;
            case "partofspeech":
                break;
            case "pragmatics":
                break;
            case "NoOutputEntities":
                break;
            case "relations":
                break;
            default:
                for (int i = 0; i < atts.getLength(); i++) {
                    // An attribute written as gender="" yields an AttributeDef whose default is
                    // null.
                    AttributeDef ad = new AttributeDef(element, atts.getQName(i), atts.getValue(i));
                    ats.add(ad);
                    Logger.getLogger(ParseTokenDefs.class.getName()).log(Level.FINER, "adding new attribute: {0} {1} {2}", new Object[]{element, ad.key, ad.attname});
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        String element = "".equals(uri) ? qName : name;
        switch (element) {
            case "entities":
                break;
            case "partofspeech":
                break;
            case "pragmatics":
                break;
            case "NoOutputEntities":
                break;
            case "relations":
                break;
            // The root is skipped only on close, so it adds no type, though attributes on svTypes
            // are still recorded when it opens.
            case "svTypes":
                break;
            default:
                String desc = element;
                // An empty element such as <ORG/> leaves wordstring empty, so the label doubles as
                // description; whitespace-only text still counts as a description.
                if (wordstring.length() > 0) {
                    desc = wordstring;
                }
                SvTypeHolder sv = new SvTypeHolder();
                sv.Description = desc;
                sv.Label = element;
                svs.add(sv);
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String s = new String(ch, start, length);
        // SAX may split one run of text over several calls, so the chunks are appended.
        wordstring = wordstring + s;
    }
}
