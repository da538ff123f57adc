/*
 * Each test writes rosoka.properties into a temporary folder. It then runs Main or MainThreaded in
 * a child JVM that has this JVM's classpath and that folder as its working directory, and checks
 * the output files and the merged console text. A fresh process per run matters because RProps
 * reads its settings only once per process; relative folders such as in and out resolve inside the
 * temporary folder.
 */
package com.rallavo.Rosoka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the batch programs as users do: a child process in a folder with its own rosoka.properties.
 */
public class BatchExtractionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives the relation Mr. John Smith, works for, Acme Corp, whose subject has a full stop
     * inside the mention.
     */
    private static final String DOC = "Mr. John Smith works for Acme Corp in London.\n";

    private String run(String settings, String mainClass, String... args) throws Exception {
        Files.write(new File(tmp.getRoot(), "rosoka.properties").toPath(),
                ("OutputDir=out\nInputDir=in\n" + settings).getBytes(StandardCharsets.UTF_8));
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        // Stderr is merged so that logged errors reach the returned text. All output is read
        // before waitFor so that a full pipe cannot stall the child.
        Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code must be 0 even when the rules fail, and the output serves as the failure
        // message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private File write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Gives the child the absolute working directory of this test process as its base, so that it
     * uses that directory's conf folder and not one inside the temporary folder.
     */
    private static String lxbase() {
        return "LxBaseDir=" + new File("").getAbsolutePath() + "\n";
    }

    @Test
    public void mainMirrorsTheInputDirSkipsIgnoredAndDeletes() throws Exception {
        File a = write("in/sub/a.txt", DOC);
        File b = write("in/sub/b.txt", "Dr. Jane Doe lives in Paris.");
        File skipped = write("in/c.skip", DOC);
        String output = run(lxbase() + "IgnoreFileExtensionList=.skip\nDeleteOnProcess=true\n", Main.class.getName());

        // The output mirrors in/sub as out/sub and appends _OUT.xml to the full file name.
        assertTrue(read("out/sub/a.txt_OUT.xml").contains("<RDF><predicate>works for</predicate>"
                + "<subject><PERSON>Mr. John Smith</PERSON></subject><object><ORG>Acme Corp</ORG></object></RDF>"));
        assertTrue(read("out/sub/b.txt_OUT.xml").contains("<entity type=\"PLACE\" salience=\"1\">Paris</entity>"));
        assertFalse(new File(tmp.getRoot(), "out/c.skip_OUT.xml").exists());
        assertTrue(output.contains("processed file:in/sub/a.txt") && output.contains("processed file:in/sub/b.txt"));
        assertTrue(output.contains("TOTAL\t2 docs"));
        // With DeleteOnProcess, every input is gone afterwards, the ignored .skip file included.
        assertFalse(a.exists() || b.exists() || skipped.exists());
    }

    @Test
    public void mainReportsABadRuleAndStillPrintsTotals() throws Exception {
        write("in/a.txt", DOC);
        // The unclosed group makes Pattern.compile fail; the run must name the exception and still
        // print a total of zero.
        write("lx/conf/GenericRules.txt", "# comment\nPERSON\tMr\\. (unclosed\n");
        String output = run("LxBaseDir=lx\n", Main.class.getName());
        assertTrue(output, output.contains("Unable to process files") && output.contains("PatternSyntaxException"));
        assertTrue(output.contains("TOTAL\t0 docs"));

        // PERSONS is not a TokenDefs type, so the rule is refused before its pattern is compiled.
        write("lx/conf/GenericRules.txt", "PERSONS\tMr\\. \\w+\n");
        output = run("LxBaseDir=lx\n", Main.class.getName());
        assertTrue(output, output.contains("No known entity type before a tab in: PERSONS"));
    }

    @Test
    public void mainThreadedWritesASingleFileInsideTheOutputDir() throws Exception {
        write("docs/a.txt", DOC);
        String output = run(lxbase(), MainThreaded.class.getName(), "docs/a.txt");
        // Only the file name is kept: docs/a.txt is written as out/a.txt_OUT.xml.
        assertTrue(read("out/a.txt_OUT.xml").contains("<entity type=\"ORG\" salience=\"1\">Acme Corp</entity>"));
        assertTrue(output.contains("TOTAL\t1 docs"));
    }

    @Test
    public void statisticsCountTheTokensOfTheInputs() throws Exception {
        write("in/a.txt", "Mr. John Smith saw the dog and the cat.\nThe dog saw Mr. John Smith.\n");
        run(lxbase() + "UnknownTokens=true\nSortedTokens=true\n", Main.class.getName());
        // Sorted by count descending, then by key in String order, where capitals sort first:
        // among the count-2 tokens John, Mr and Smith come before dog, and at count 1 The comes
        // before and.
        assertTrue(read("out/SortedTokens.txt").startsWith("John\t2\nMr\t2\nSmith\t2\ndog\t2\nsaw\t2\nthe\t2\nThe\t1\n"));
        // Tokens that start inside a matched mention are left out, so Mr, John and Smith do not
        // appear.
        assertEquals("dog\t2\nsaw\t2\nthe\t2\nThe\t1\nand\t1\ncat\t1\n", read("out/UnknownTokens.txt"));
    }
}
