package com.rallavo.docview;

import com.rallavo.Tokenizing.RoEntity;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;
import com.rosoka.RosokaProcessing.RosokaObject;

/**
 * Loads graph nodes and edges from a RosokaObject
 */
public class LoadFromStaticAPI {

    /**
     * Load the RosokaObject's predicate/subject/object entries into the graph
     * @param rosokaObject the object holding the predicate/subject/object entries
     */
    public static void loadNodesAndEdges(RosokaObject rosokaObject) {
        // load nodes
        NodesEdges.setPossibleNodes(rosokaObject.pso.size());
        // find the center of the graph, which is the highest salience subject or object
        String center = "";
        String ctype = "";
        // Starting at -1 lets an entry with salience 0 or more become the center.
        int csalience = -1;
        // center of graph
        int i;
        for (i = 0; i < rosokaObject.pso.size(); i++) {
            PredicateSubjectObject pso = rosokaObject.pso.get(i);
            RoEntity sub = pso.subject;
            // Because the test is >=, a tie goes to the later candidate, and within one entry the
            // object beats the subject.
            if (sub.salience >= csalience) {
                csalience = sub.salience;
                if (sub.referent != null) {
                    center = sub.referent;
                } else {
                    center = sub.token;
                }
                // For the center, the subject label is the referent if set, else the token, then a
                // non-empty gloss overrides it, and a non-empty norm wins, as for its edges.
                if (sub.gloss != null && !sub.gloss.isEmpty()) {
                    center = sub.gloss;
                }
                if (sub.norm != null && !sub.norm.isEmpty()) {
                    center = sub.norm;
                }
                ctype = sub.entitytype;
            }
            RoEntity obj = pso.object;
            if (obj.salience >= csalience) {
                csalience = obj.salience;
                if (obj.referent != null) {
                    center = obj.referent;
                } else {
                    center = obj.token;
                }
                if (obj.gloss != null && !obj.gloss.isEmpty()) {
                    center = obj.gloss;
                }
                if (obj.norm != null && !obj.norm.isEmpty()) {
                    center = obj.norm;
                }
                ctype = obj.entitytype;
            }
        }
        // The center is added before any edge. With no entries it is still added, with an empty
        // label and type.
        NodesEdges.addNode(center, ctype);// add the center node

        // load the possible edges and nodes
        for (i = 0; i < rosokaObject.pso.size(); i++) {
            PredicateSubjectObject pso = rosokaObject.pso.get(i);
            // get edge value: predicate
            String edge = pso.predicate;
            // get subject and type values
            RoEntity sub = pso.subject;
            // Both ends use the same precedence: referent or token, then a non-empty gloss, then a
            // non-empty norm, which wins over all.
            String subject;
            if (sub.referent != null) {
                subject = sub.referent;
            } else {
                subject = sub.token;
            }
            if (sub.gloss != null && !sub.gloss.isEmpty()) {
                subject = sub.gloss;
            }
            if (sub.norm != null && !sub.norm.isEmpty()) {
                subject = sub.norm;
            }
            String stype = sub.entitytype;

            RoEntity obj = pso.object;
            String object;
            if (obj.referent != null) {
                object = obj.referent;
            } else {
                object = obj.token;
            }
            if (obj.gloss != null && !obj.gloss.isEmpty()) {
                object = obj.gloss;
            }
            if (obj.norm != null && !obj.norm.isEmpty()) {
                object = obj.norm;
            }
            String otype = obj.entitytype;
            NodesEdges.parseRDF(edge, subject, stype, object, otype);
        }
    }

}
