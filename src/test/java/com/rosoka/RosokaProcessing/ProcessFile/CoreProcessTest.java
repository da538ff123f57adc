/*
 * Runs the shipped rule set over short texts and compares the entities and relations that are
 * found, each reduced to a string. Initialization happens once for the class, before any
 * CoreProcess is built. The expected lists fix both the values and the order in which
 * processString returns them.
 */
package com.rosoka.RosokaProcessing.ProcessFile;

import static org.junit.Assert.assertEquals;

import com.rallavo.Tokenizing.RoEntity;
import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;
import com.rosoka.RosokaProcessing.RosokaObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped rules of conf/GenericRules.txt, as the batch programs use them.
 */
public class CoreProcessTest {

    @BeforeClass
    public static void init() throws Exception {
        InitializeRosoka.initializeRosoka();
    }

    private static List<String> entities(RosokaObject rosokaObject) {
        List<String> list = new ArrayList<String>();
        for (RoEntity entity : rosokaObject.entities) {
            // The salience of 2 for "Mr. John Smith" in the first test matches the two mentions of
            // that name.
            list.add(entity.entitytype + ":" + entity.token + ":" + entity.salience);
        }
        return list;
    }

    private static List<String> relations(RosokaObject rosokaObject) {
        List<String> list = new ArrayList<String>();
        for (PredicateSubjectObject pso : rosokaObject.pso) {
            // Each relation is flattened as "subject|predicate|object", and the predicate keeps
            // its punctuation.
            list.add(pso.subject.token + "|" + pso.predicate + "|" + pso.object.token);
        }
        return list;
    }

    @Test
    public void anEarlierRuleKeepsTextThatALaterRuleAlsoMatches() throws Exception {
        // EMAIL comes before URL, and PERSON before SalientPhrase.
        RosokaObject rosokaObject = new CoreProcess().processString(
                "Write to www.info@acme.com, Mr. John Smith or New Town about 40 pounds; Mr. John Smith knows.");
        // The MONEY entry comes before PERSON although it appears later in the text, so the
        // expected order is not text order.
        assertEquals(List.of("EMAIL:www.info@acme.com:1", "MONEY:40 pounds:1", "PERSON:Mr. John Smith:2",
                "SalientPhrase:New Town:1"), entities(rosokaObject));
    }

    @Test
    public void relationsLinkNeighboursWithWordsBetweenThemInOneSentence() throws Exception {
        // The line break and indent before Paris do not stop the "in" relation. "10 km" and "20%"
        // have no words between them, so they give no relation.
        RosokaObject rosokaObject = new CoreProcess().processString(
                "Dr. Jane Doe joined Acme Inc. in\n  Paris, London. Berlin and Rome are far; 10 km 20%");
        // The full stop of "Inc." is inside a mention and ends no sentence; the one after London does.
        assertEquals(List.of("Dr. Jane Doe|joined|Acme Inc.", "Acme Inc.|in|Paris", "Berlin|and|Rome",
                "Rome|are far;|10 km"), relations(rosokaObject));
    }
}
