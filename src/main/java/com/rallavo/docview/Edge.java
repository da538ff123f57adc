package com.rallavo.docview;

/**
 * Graph edge between two node indexes, labelled with its predicates.
 */
public class Edge {

    int from;
    int to;
    int len;
    String label;
}
