package com.rallavo.collectors.webcrawler.crawler;

/**
 * crawler4j's crawl settings, with the folder where fetched pages are stored.
 */
public class CrawlConfig extends edu.uci.ics.crawler4j.crawler.CrawlConfig {

    private String fileStorageDir;

    public String getFileStorageDir() {
        return fileStorageDir;
    }

    public void setFileStorageDir(String fileStorageDir) {
        this.fileStorageDir = fileStorageDir;
    }
}
