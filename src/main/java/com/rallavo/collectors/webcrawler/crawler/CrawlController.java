/*
 * Sets up a single-page fetch: init builds a CrawlConfig with binary content enabled and a storage
 * folder, points Crawler's static storage folder at it and creates a PageFetcher from that config.
 * crawlerprocesspage canonicalises a URL, creates a new Crawler bound to this controller and
 * returns whatever its processPage returns. Creating another controller repoints the storage
 * folder for every Crawler.
 */
package com.rallavo.collectors.webcrawler.crawler;

import com.rallavo.collectors.webcrawler.Crawler;
import edu.uci.ics.crawler4j.fetcher.PageFetcher;
import edu.uci.ics.crawler4j.url.URLCanonicalizer;
import edu.uci.ics.crawler4j.url.WebURL;

import java.util.logging.Logger;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;

/**
 * The controller for the web crawler.
 *
 */
public class CrawlController {

    static final Logger logger = Logger.getLogger(CrawlController.class.getName());

    protected PageFetcher pageFetcher;
    protected CrawlConfig config;

    /**
     * @return the config
     */
    public CrawlConfig getConfig() {
        return config;
    }

    public CrawlController() {
        init("./filestoragedir");
    }

    /**
     * filestoragedir: The folder where to store the page in
     */
    public CrawlController(String filestoragedir) {
        init(filestoragedir);
    }

    /**
     * BasicConfigurator adds a console appender to the log4j root logger, and the WARN level drops
     * info and debug output from log4j-based logging.
     */
    private void init(String filestoragedir) {
        // configure the root logger
        BasicConfigurator.configure();
        org.apache.log4j.Logger.getRootLogger().setLevel(Level.WARN);
        
        config = new CrawlConfig();
        config.setIncludeBinaryContentInCrawling(true);
        config.setFileStorageDir(filestoragedir);
        // configure the crawler
        Crawler.configure(config.getFileStorageDir());

        // Built last so the fetcher is created from the finished config.
        pageFetcher = new PageFetcher(config);
    }

    public PageFetcher getPageFetcher() {
        return pageFetcher;
    }

    public void setPageFetcher(PageFetcher pageFetcher) {
        // Affects only crawlers initialised afterwards, since Crawler.init copies the fetcher.
        this.pageFetcher = pageFetcher;
    }

    public String crawlerprocesspage(String theurl) throws InstantiationException, IllegalAccessException {
        // An invalid URL gives null here, and processPage then returns null at once.
        WebURL weburl = setSeed(theurl);
        // Instantiate the crawler
        Crawler crawler = Crawler.class.newInstance();

        crawler.init(0, this);

        // Run the Crawler 
        return crawler.processPage(weburl);

    }

    public WebURL setSeed(String pageUrl) {
        // Returns null for a URL it cannot parse, which is logged as an invalid seed.
        String canonicalUrl = URLCanonicalizer.getCanonicalURL(pageUrl);
        if (canonicalUrl == null) {
            logger.log(java.util.logging.Level.WARNING, "Invalid seed URL: {0}", pageUrl);
            return null;
        }

        WebURL webUrl = new WebURL();
        webUrl.setURL(canonicalUrl);
        webUrl.setDocid(-1);
        return webUrl;

    }

}
