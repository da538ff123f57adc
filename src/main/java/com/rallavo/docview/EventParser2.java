package com.rallavo.docview;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects one predicate, subject and object per RDF element. It passes them to
 * NodesEdges.parseRDF when that element closes.
 */
class EventParser2 extends DefaultHandler {

    int ttype=0;
    String edge;
    String stype;
    String otype;
    String subject;
    String object;
    public EventParser2() {
    }

    @Override
    public void startDocument() {
        System.out.println("Start document");
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes atts) {
        // Without a namespace the local name can be empty, so the qualified name is used instead.
        String element = null;
        if ("".equals(uri)) {
            element = qName;
        } else {
            element = name;
        }
        if (element.equals("predicate")) {
            ttype= 1;
            edge="";
        } else if (element.equals("object")) {
            ttype=2;
            otype="";
            object="";
        } else if (element.equals("subject")) {
            ttype=3;
            subject="";
            stype="";
        } else if (element.equals("RDF")) {
        } else {
            // Elements nested inside object or subject add their names to the type.
            if(ttype==2)otype=otype+element;
            if(ttype==3)stype=stype+element;
        }
        
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        String element = null;
        if ("".equals(uri)) {
            element = qName;
        } else {
            element = name;
        }
        if (element.equals("RDF")) {
            // edge is only set by a predicate element, so an RDF element without a predicate
            // reuses the previous one.
            NodesEdges.parseRDF(edge, subject.trim(), stype, object.trim(), otype);
        } else if (element.equals("predicate") || element.equals("object") || element.equals("subject")) {
            ttype=0;
        }
        
    }

    @Override
    public void characters(char ch[], int start, int length) {
        String s=  new String(ch, start, length);
        // Every text chunk up to the closing predicate, object or subject tag is kept; white space
        // around the subject and object is trimmed when the RDF element closes.
        switch(ttype) {
            case 0: break;
            case 1: edge= edge+s;break;
            case 2: object= object+s;break;
            case 3: subject= subject+s;break; 
            
        }
    }
}
