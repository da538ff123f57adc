package com.rosoka.RosokaProcessing.ProcessFile;

import com.rallavo.EntityExtraction.genericrules.RosokaRuleParserException;
import com.rallavo.Tokenizing.RoEntity;
import com.rallavo.Tokenizing.TokenDefs;
import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;
import com.rosoka.RosokaProcessing.RosokaObject;
import com.rosoka.RosokaProperties.RProps;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The extraction engine in its plainest working form: a small rule engine, not a full extractor.
 * Each rule of conf/GenericRules.txt is an entity type, a tab and a Java regular expression, and
 * the earlier rule keeps text that two rules match. Two mentions in one sentence with words between
 * them give a relation, the words being its predicate. Everything is computed from the input.
 */
public class CoreProcess {

    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}]+");
    private static final Pattern WORD = Pattern.compile("\\p{L}");
    private static final Pattern SENTENCEEND = Pattern.compile("[.!?]");

    // Token counts for the whole process, shared by every CoreProcess.
    private static final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, Integer> unknowntokens = new ConcurrentHashMap<String, Integer>();

    private static List<String> ruletypes;
    private static List<Pattern> rulepatterns;

    /**
     * One mention of an entity, ending at end.
     */
    private static class Mention {

        int end;
        RoEntity entity;
    }

    /**
     * Reads the document as UTF-8 text and processes it; the flag adds nothing.
     */
    public RosokaObject processFile(String path, boolean flag) throws IOException, RosokaRuleParserException {
        return processString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public RosokaObject processString(String text) throws RosokaRuleParserException {
        compileRules();
        boolean[] taken = new boolean[text.length()];
        TreeMap<Integer, Mention> mentions = new TreeMap<Integer, Mention>();
        Map<String, RoEntity> entities = new LinkedHashMap<String, RoEntity>();
        for (int r = 0; r < rulepatterns.size(); r++) {
            String type = ruletypes.get(r);
            Matcher m = rulepatterns.get(r).matcher(text);
            while (m.find()) {
                boolean free = m.end() > m.start();
                for (int i = m.start(); i < m.end(); i++) {
                    free &= !taken[i];
                }
                if (!free) {
                    continue;
                }
                Arrays.fill(taken, m.start(), m.end(), true);
                String key = type + "\t" + m.group();
                RoEntity entity = entities.get(key);
                if (entity == null) {
                    entity = new RoEntity();
                    entity.entitytype = type;
                    entity.token = m.group();
                    entities.put(key, entity);
                }
                entity.salience++;
                Mention mention = new Mention();
                mention.end = m.end();
                mention.entity = entity;
                mentions.put(m.start(), mention);
            }
        }

        RosokaObject rosokaObject = new RosokaObject();
        rosokaObject.entities.addAll(entities.values());
        Map.Entry<Integer, Mention> previous = null;
        for (Map.Entry<Integer, Mention> current : mentions.entrySet()) {
            if (previous != null) {
                // The text between the two mentions; a full stop inside a mention (Mr., Inc.) is not in it.
                String between = text.substring(previous.getValue().end, current.getKey());
                if (WORD.matcher(between).find() && !SENTENCEEND.matcher(between).find()) {
                    PredicateSubjectObject pso = new PredicateSubjectObject();
                    pso.predicate = between.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
                    pso.subject = previous.getValue().entity;
                    pso.object = current.getValue().entity;
                    rosokaObject.pso.add(pso);
                }
            }
            previous = current;
        }

        Matcher t = TOKEN.matcher(text);
        while (t.find()) {
            tokens.merge(t.group(), 1, Integer::sum);
            if (!taken[t.start()]) {
                unknowntokens.merge(t.group(), 1, Integer::sum);
            }
        }
        return rosokaObject;
    }

    /**
     * Compiles the rules loaded by InitializeRosoka on first use.
     */
    private static synchronized void compileRules() throws RosokaRuleParserException {
        if (rulepatterns != null) {
            return;
        }
        List<String> types = new ArrayList<String>();
        List<Pattern> patterns = new ArrayList<Pattern>();
        List<String> lines = InitializeRosoka.getRules();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            int tab = line.indexOf('\t');
            String type = line.substring(0, Math.max(tab, 0)).trim();
            if (TokenDefs.getEntityIndex(type) < 0) {
                throw new RosokaRuleParserException("Bad rule at line " + (i + 1),
                        new ParseException("No known entity type before a tab in: " + line, i + 1));
            }
            try {
                patterns.add(Pattern.compile(line.substring(tab + 1)));
            } catch (PatternSyntaxException ex) {
                throw new RosokaRuleParserException("Bad rule at line " + (i + 1), ex);
            }
            types.add(type);
        }
        ruletypes = types;
        rulepatterns = patterns;
    }

    /**
     * Writes the unknown tokens and all tokens, as the settings ask, into the output directory.
     */
    public void writeStats() throws IOException {
        Files.createDirectories(Paths.get(RProps.getOutputDir()));
        if (RProps.isUnknowntokens()) {
            writeCounts(unknowntokens, "UnknownTokens.txt");
        }
        if (RProps.isSortedtokens()) {
            writeCounts(tokens, "SortedTokens.txt");
        }
    }

    /**
     * One "token TAB count" line each, most frequent first.
     */
    private static void writeCounts(Map<String, Integer> counts, String name) throws IOException {
        List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        try (Writer writer = Files.newBufferedWriter(Paths.get(RProps.getOutputDir(), name), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Integer> entry : sorted) {
                writer.write(entry.getKey() + "\t" + entry.getValue() + "\n");
            }
        }
    }
}
