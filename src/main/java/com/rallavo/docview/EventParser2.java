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
            // Elements nested inside object or subject add their names to the type. This happens
            // only before any text arrives, because characters() resets ttype.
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
            // edge is only replaced, never cleared, so an RDF element without a predicate reuses
            // the previous one.
            NodesEdges.parseRDF(edge, subject, stype, object, otype);
            }
        
    }

    @Override
    public void characters(char ch[], int start, int length) {
        String s=  new String(ch, start, length);
        // Only the first text chunk after a tag is kept. Each case resets ttype to 0, so later
        // chunks are dropped.
        switch(ttype) {
            case 0: break;
            case 1: edge=s; ttype=0;break;
            case 2: object= object+s;ttype=0;break;
            case 3: subject= subject+s;ttype=0;break; 
            
        }
    }
}
