/*
 * Runs the extraction engine over one file or a directory tree on a single thread, writes one
 * output per input under the configured output directory, and prints throughput at the end. main
 * joins the arguments into a path, initializes the engine and one shared CoreProcess, then either
 * walks the tree through visitAllFiles, which calls process on each non-hidden regular file, or
 * calls process directly. process relies on the static basePath set by main to turn each input
 * path into a relative output path. It also adds to the static counters fullcount and totalsize,
 * which main reports.
 */
package com.rallavo.Rosoka;

import com.rallavo.EntityExtraction.genericrules.RosokaRuleParserException;
import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.RosokaProcessing.ProcessFile.CoreProcess;
import com.rosoka.RosokaProcessing.ProcessFile.WriteOutputFiles;
import com.rosoka.RosokaProcessing.RosokaObject;
import com.rosoka.RosokaProperties.RProps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Main {

    /**
     * Created once in main before any call to process; every file goes through this same instance,
     * which also writes the token statistics at the end.
     */
    private static CoreProcess coreProcess;
    /**
     * Counts only files that got through output writing; hidden, ignored and failed files are left
     * out.
     */
    private static int fullcount = 0;
    /**
     * Sum of input sizes in bytes for the files counted in fullcount.
     */
    private static long totalsize = 0;
    /**
     * Absolute path cut off the front of each input path to get its relative output path; main
     * must set it before process runs.
     */
    private static String basePath;

    
    public static void main(String[] args) throws UnsupportedEncodingException, FileNotFoundException, CharacterCodingException, Exception {

        String argstring = null;

        // Arguments are joined with single spaces so a path containing spaces can be passed
        // unquoted, e.g. args {"My", "Docs"} gives "My Docs".
        if (args.length > 0) {
            argstring = "";
            for (String arg : args) {

                argstring = argstring.concat(arg.concat(" "));
            }
            argstring = argstring.trim();
        }

        if (argstring == null) {

            System.err.println("Enter filename or directory");
            // Nothing is read from the console; the input directory from the properties is used
            // instead.
            argstring = RProps.getInputDir();
        }

        InitializeRosoka.initializeRosoka();
	
        coreProcess = new CoreProcess();

        Logger.getLogger(Main.class.getName()).log(Level.INFO, "Rosoka started.");

        File f = new File(argstring);
        basePath = f.getAbsolutePath();
        long starttime = System.currentTimeMillis();

        if (f.isDirectory()) {
            basePath = f.getAbsolutePath();


            // A RosokaRuleParserException from any file ends the whole walk, since it is caught
            // only here, and only its cause is logged.
            try {
                visitAllFiles(f);
            } catch (RosokaRuleParserException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Unable to process files: ", ex.getCause());
            }

        } else {
            // For a single file the base is its parent, so the output keeps just the file name:
            // /in/a.txt gives /a.txt.
            basePath = f.getAbsoluteFile().getParent();

            try {
                process(f);
            } catch (RosokaRuleParserException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Unable to process files: ", ex.getCause());
            }
        }

        if (RProps.isUnknowntokens() || RProps.isSortedtokens()) {
            coreProcess.writeStats();
        }

        long endtime = System.currentTimeMillis();
        // Elapsed seconds; a run shorter than a millisecond gives 0, and the rates then print as
        // Infinity or NaN.
        double spent = (double) (endtime - starttime) / 1000;
        System.out.println("\nTotal time: " + spent + "\n");
        // Decimal megabytes: 2,500,000 bytes gives 2.5.
        double volume = totalsize / 1E6;

        System.out.println("\nTOTAL\t" + fullcount + " docs\t" + (fullcount / spent) + " docs/sec/t "
                + volume + " MB\t" + " rate:" + ((volume) / (spent)) + " MB/sec");

    }

    /**
     * process file
     * @param file
     * @throws RosokaRuleParserException
     * @throws UnsupportedEncodingException
     * @throws FileNotFoundException
     * @throws CharacterCodingException
     * @throws Exception 
     */
    public static void process(File file) throws RosokaRuleParserException, UnsupportedEncodingException, FileNotFoundException, CharacterCodingException, Exception  {

        try {

            if (file.isHidden()) {
                return;
            }

            if (RProps.isIgnorefileextensionlist()) {

                String name = file.getName();
                int dot = name.lastIndexOf(".");
                // The extension includes the dot and comes after the last dot only: report.tar.gz
                // gives .gz, and README gives an empty string.
                String extension = dot >= 0 ? name.substring(dot) : "";

                // Ignored files are neither processed nor counted, but they are still deleted when
                // delete-on-process is set.
                if (RProps.getIgnorefileextensionlist().contains(extension)) {
                    if (RProps.isDeleteOnProcess()) {

                        if (!file.delete()) {
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Delete after processing was set, but unnable to delete file: {0}", file.getAbsolutePath());
                        }
                    }

                    return;
                }
            }

            RosokaObject rosokaObject = coreProcess.processFile(file.getAbsolutePath(), false);

            String inpath = file.getAbsolutePath();

            // The relative path keeps its leading separator: base /data/in and file
            // /data/in/a/b.txt give /a/b.txt, so the output is <outputDir>/a/b.txt_OUT.xml.
            String endpath = inpath.substring(basePath.length());
            // Falls back to the file name when the file path equals the base itself.
            if (endpath.isEmpty()) {
                endpath = file.getName();

            }

            String outp = RProps.getOutputDir() + endpath + "_OUT.xml";
            File parentFile = new File(outp).getParentFile();



            // The output subdirectory is made before writing; a failed mkdirs is only logged, and
            // writing still goes ahead.
            if (!parentFile.exists()) {
                if (parentFile.mkdirs()) {
                    //yes created
                } else {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Nnnable to find or make  directory: {0}", parentFile.getAbsolutePath());
                }
            }

            WriteOutputFiles writeOutputFiles = new WriteOutputFiles();
            writeOutputFiles.writeFiles(RProps.getOutputDir(), endpath, rosokaObject);

            // Counting and deletion come after writing, so a file whose write throws is neither
            // counted nor deleted.
            fullcount++;
            totalsize += file.length();

            if (RProps.isDeleteOnProcess()) {

                if (!file.delete()) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Delete after processing was set, but unnable to delete file: {0}", file.getAbsolutePath());
                }
            }
            System.out.println("processed file:" + file);

        } catch (IOException ex) {
            // Only IOException is handled per file; other exceptions pass up through visitAllFiles
            // to main.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
/**
 * visit all files in directory
 * @param dir
 * @throws RosokaRuleParserException
 * @throws UnsupportedEncodingException
 * @throws FileNotFoundException
 * @throws CharacterCodingException
 * @throws Exception 
 */
    public static void visitAllFiles(File dir) throws RosokaRuleParserException, UnsupportedEncodingException, FileNotFoundException, CharacterCodingException, Exception {
        // A hidden directory is skipped together with everything under it.
        if (dir.isHidden()) {
            return;
        }

        if (dir.isDirectory()) {
            // list returns null when the directory cannot be read, and such a directory is skipped
            // without a message.
            String[] children = dir.list();
            if (children != null) {

                for (int i = 0; i < children.length; i++) {
                    // Depth-first, in the order list returns, which is not guaranteed to be
                    // sorted.
                    visitAllFiles(new File(dir, children[i]));
                }
            }
        } else {
            process(dir);
        }
    }
}
