/*
 * Multithreaded form of the batch run. The main thread walks the input tree and submits one
 * ProcessThread per eligible file to a fixed pool sized to the CPU count, then waits for the pool
 * to drain and prints totals. Hidden, missing and ignored-extension files are filtered on the main
 * thread in process, while extraction, output writing and deletion happen in the workers. The
 * static executor and basePath are set in main and must be in place before visitAllFiles runs.
 * Counts and byte totals come from PerformanceStats, which the workers update concurrently.
 */
package com.rallavo.Rosoka;

import com.rallavo.EntityExtraction.genericrules.RosokaRuleParserException;
import com.rosoka.FileParsers.InitializeRosoka;
import com.rosoka.RosokaProcessing.ProcessFile.CoreProcess;
import com.rosoka.RosokaProperties.RProps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MainThreaded {

    private static String basePath;
    /**
     * Created in main; process submits to it, so it must exist before process is called.
     */
    private static ExecutorService executor = null;

    public static void main(String[] args) throws UnsupportedEncodingException, FileNotFoundException, CharacterCodingException, Exception {

        InitializeRosoka.initializeRosoka();

        // Bytes per MiB, used to print the heap figures as whole megabytes.
        long mb = 1024 * 1024;

        Runtime runtime = Runtime.getRuntime();

        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "##### Heap utilization statistics [MB] #####");

        //Print used memory
        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Used Memory:{0} MB", (runtime.totalMemory() - runtime.freeMemory()) / mb);

        //Print free memory
        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Free Memory:{0} MB", runtime.freeMemory() / mb);

        //Print total available memory
        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Total Memory:{0} MB", runtime.totalMemory() / mb);

        //Print Maximum available memory
        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Max Memory:{0} MB", runtime.maxMemory() / mb);

        String argstring = null;

        // Arguments are joined with single spaces so an unquoted path with spaces still forms one
        // path.
        if (args.length > 0) {
            argstring = "";
            for (String arg : args) {

                argstring = argstring.concat(arg.concat(" "));
            }
            argstring = argstring.trim();
        }

        if (argstring == null) {

            Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "No input argument given using InputDir from properties file.");
            argstring = RProps.getInputDir();
        }

        int cores = Runtime.getRuntime().availableProcessors();
        // The doubled quote is MessageFormat escaping and prints as a single apostrophe.
        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Optimized for Number of CPU''s detected:{0}", cores);

        int threads = cores; //Number of threads matched to number of cores/cpu's detected

        // Keeps the pool size at least 1, since newFixedThreadPool rejects a count below 1.
        if (threads < 1) {
            threads = 1;
        }

        executor = Executors.newFixedThreadPool(threads);

        Logger.getLogger(MainThreaded.class.getName()).log(Level.INFO, "Rosoka started.");

        // This instance only warms up the engine with a short string and writes token statistics
        // at the end; each worker creates its own.
        CoreProcess coreProcess = new CoreProcess();
        coreProcess.processString("Rosoka Software has been initialized");


        System.out.println("ready to process: " + argstring);

        File f = new File(argstring);
        // basePath is the input itself even for a single file, so that file's relative path is
        // empty and ProcessThread falls back to its name.
        basePath = f.getAbsolutePath();
        long starttime = System.currentTimeMillis();

        try {
            visitAllFiles(f);
        } catch (RosokaRuleParserException ex) {
            Logger.getLogger(MainThreaded.class.getName()).log(Level.SEVERE, "Unable to process files: ", ex.getCause());
        }

        // shutdown lets queued tasks finish but accepts no new ones, so it must follow the walk;
        // the loop then polls every 500 ms until all tasks have run.
        executor.shutdown();

        while (!executor.isTerminated()) {

            Thread.sleep(500);

        }

        if (RProps.isUnknowntokens() || RProps.isSortedtokens()) {
            coreProcess.writeStats();
        }

        long endtime = System.currentTimeMillis();
        double spent = (double) (endtime - starttime) / 1000;
        System.out.println("\nTotal time: " + spent + "\n");
        // Read after the pool has terminated, so every worker update is included.
        double volume = PerformanceStats.getVolume() / 1E6;

        // The rate is scaled to MB per hour: 10 MB in 20 s is 0.5 MB/sec, printed as 1800.
        System.out.println("\nTOTAL\t" + PerformanceStats.getCount() + " docs\t"
                + (PerformanceStats.getCount() / spent) + " docs/sec\t "
                + volume + " MB\t" + " rate:" + (3600D * (volume) / (spent)) + " MB/hour");
    }

    /**
     * process file (submits to thread pool)
     * @param file 
     */
    public static void process(File file)  {

        if (file.isHidden()) {
            return;
        }

        // A missing path, such as a wrong input argument, is logged and skipped instead of being
        // submitted.
        if (!file.exists()) {
            try {
                Logger.getLogger(MainThreaded.class.getName()).log(Level.SEVERE, "File does not exist --file: {0}", file.getCanonicalPath());
            } catch (IOException ex) {
                Logger.getLogger(MainThreaded.class.getName()).log(Level.SEVERE, null, ex);
            }
            return;
        }

        if (RProps.isIgnorefileextensionlist()) {

            String name = file.getName();
            int dot = name.lastIndexOf(".");
            // The extension includes the dot and is taken after the last one: a.tar.gz gives .gz,
            // and a name with no dot gives an empty string.
            String extension = dot >= 0 ? name.substring(dot) : "";

            // Ignored files are deleted here on the main thread when delete-on-process is set, and
            // they never reach PerformanceStats.
            if (RProps.getIgnorefileextensionlist().contains(extension)) {
                if (RProps.isDeleteOnProcess()) {

                    if (!file.delete()) {
                        Logger.getLogger(MainThreaded.class.getName()).log(Level.SEVERE, "Delete after processing was set, but unnable to delet file: {0}", file.getAbsolutePath());
                    }
                }

                return;
            }
        }

        // Every task gets the same basePath; failures inside a task are logged by ProcessThread
        // and never reach this thread.
        Future<?> future = executor.submit(new ProcessThread(file, basePath));

        if (future == null) {
            Logger.getLogger(MainThreaded.class.getName()).log(Level.SEVERE, "One of the processess failed to submit");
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

        // Hidden directories are pruned together with their whole subtree.
        if (dir.isHidden()) {
            return;
        }

        if (dir.isDirectory()) {
            // Null when the directory cannot be read; the directory is then skipped.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    visitAllFiles(new File(dir, child));
                }
            }
        } else {
            process(dir);
        }
    }
}
