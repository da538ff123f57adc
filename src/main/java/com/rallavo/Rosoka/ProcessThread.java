/*
 * Task run by a pool worker for one input file. It records the file in PerformanceStats, extracts
 * it with its own CoreProcess, writes the output under the configured directory at the path
 * relative to basePath, and deletes the input if that option is set. Every exception is caught and
 * logged, so one failing file does not stop the worker.
 */
package com.rallavo.Rosoka;

import com.rallavo.EntityExtraction.genericrules.RosokaRuleParserException;
import com.rosoka.RosokaProcessing.ProcessFile.CoreProcess;
import com.rosoka.RosokaProcessing.ProcessFile.WriteOutputFiles;
import com.rosoka.RosokaProcessing.RosokaObject;
import com.rosoka.RosokaProperties.RProps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessThread implements Runnable {
    
    
    private File inputfile;
	
	private String basePath;
	
	/**
	 * basePath is stored in canonical form to match the canonical input path it is cut from. If
	 * that fails, basePath stays null, and the substring call in run throws an exception that the
	 * last catch logs.
	 */
	public ProcessThread(File inputfile, String basePath){
	
		try {
			
            this.inputfile = inputfile;
			 File base = new File(basePath);
			this.basePath = base.getCanonicalPath();
		} catch (IOException ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	@Override
	public void run() {
		try {
			if (inputfile.isHidden()) {
			return;
		}

            String fullfilename = inputfile.getCanonicalPath();
			
			// The file is counted before extraction, so files that fail later are still in the
			// totals.
			PerformanceStats.updatestats(inputfile.length());

        // A new engine per task means no CoreProcess is shared between threads.
        CoreProcess coreProcess = new CoreProcess();
			
        RosokaObject rosokaObject = coreProcess.processFile(fullfilename, false);

			String inpath = inputfile.getCanonicalPath();
			 
			// Both paths are canonical: base /in and file /in/x/y.txt give /x/y.txt.
			String endpath = inpath.substring(basePath.length());
			if (endpath.isEmpty()) {
				endpath = inputfile.getName();

				}
			
	

			String outp = RProps.getOutputDir() + endpath + "_OUT.xml";

			// The output root is made first, then the parent directory of the output file itself.
			File parentFile = new File(RProps.getOutputDir()).getCanonicalFile();
			if (!parentFile.exists()) {
				if (parentFile.mkdirs()) {
					//yes created
				} else {
					Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, "Unable find or make directory for: {0}", parentFile.getAbsolutePath());

				}
			}

			parentFile = new File(outp).getCanonicalFile().getParentFile();


			if (!parentFile.exists()) {
				if (parentFile.mkdirs()) {
					//yes created
				} else {
					Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, "Unable find or make directory for: {0}", parentFile.getAbsolutePath());

				}
			}

		WriteOutputFiles writeOutputFiles = new WriteOutputFiles();
        writeOutputFiles.writeFiles(RProps.getOutputDir(), endpath, rosokaObject);

			// Reached only after writing succeeds, so files that fail are kept.
			if (RProps.isDeleteOnProcess()) {

				if (!inputfile.delete()) {
					Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, "Delete on process is on but, unable to delete processed file: {0}", inpath);
				}
			}
			
			

		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		} catch (RosokaRuleParserException ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Exception ex) {
			Logger.getLogger(ProcessThread.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		
	}
	
}
