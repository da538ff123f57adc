/*
 * Fetches a single web page and saves its body to disk under a name derived from the content.
 * processPage asks the controller's PageFetcher for the headers, follows at most one 301/302
 * redirect when the config allows it, loads the content into a Page and hands it to visit. visit
 * names the file by the MD5 hash of the bytes plus an extension, and writes it into the static
 * storage folder only if no such file exists yet. configure must run before visit, because the
 * folder is static and shared by every instance; init must run before processPage. Each path
 * returns either the stored file path or null.
 */
package com.rallavo.collectors.webcrawler;

import com.rallavo.collectors.webcrawler.crawler.CrawlController;
import edu.uci.ics.crawler4j.crawler.Page;
import edu.uci.ics.crawler4j.fetcher.CustomFetchStatus;
import edu.uci.ics.crawler4j.fetcher.PageFetchResult;
import edu.uci.ics.crawler4j.fetcher.PageFetcher;
import edu.uci.ics.crawler4j.url.WebURL;
import edu.uci.ics.crawler4j.util.IO;
import com.rallavo.utils.MD5Hash;
import org.apache.http.HttpStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class Crawler {

    private static final Pattern FILTERS = Pattern.compile(".*(\\.(css|js|bmp|gif|jpe?g|png"
            + "|tiff?|mid|mp2|mp3|mp4"
            + "|wav|avi|mov|mpeg|ram|m4v|rm|smil"
            + "|wmv|swf|wma|zip|rar|gz))$");

    // Path extensions that do not name the stored file type; the content type decides instead
    private static final HashSet<String> uriextignore = new HashSet<>();

    static {
        uriextignore.add(".php");
        uriextignore.add(".aspx");
    }

    protected static final Logger LOGGER;

    //Iniialised by the init method
    protected CrawlController myController;

    //To store the pages locally
    private static File storageFolder;
    /**
     * Copied from the controller in init, so a later CrawlController.setPageFetcher does not reach
     * an already initialised crawler.
     */
    private PageFetcher pageFetcher;
    private boolean isWaitingForNewURLs;

    static {
        LOGGER = Logger.getLogger(Crawler.class.getName());
    }

    /**
     * Creates the folder and any missing parents; a failed mkdirs is only logged, so later writes
     * into it fail instead.
     */
    public static void configure(String storageFolderName) {
        storageFolder = new File(storageFolderName);
        if (!storageFolder.exists()) {
            if (!storageFolder.mkdirs()) {
                LOGGER.log(Level.SEVERE, "Unable to create stagging folder: {0}", storageFolderName);
            }
        }
    }

    public boolean shouldVisit(WebURL url) {
        String href = url.getURL().toLowerCase(Locale.ENGLISH);
        return !FILTERS.matcher(href).matches();
    }

    public String visit(Page page) {
        try {
            String path = page.getWebURL().getPath();
            String extension = "";
            // The extension keeps its dot: the path "/news/item.htm" gives ".htm", and a path with
            // no dot, such as "/", leaves it empty.
            int lastIndexOf = path.lastIndexOf('.');
            if (lastIndexOf > 0) {
                extension = path.substring(lastIndexOf);
            }
            // The content type is compared as an exact string, so "text/html" without a charset
            // falls to the default branch, which picks ".html" and prints the type.
            if (uriextignore.contains(extension) || extension.length() <= 0) {
                switch (page.getContentType()) {
                    case "text/xml; charset=UTF-8":
                        extension = ".xml";
                        break;
                    case "text/html; charset=UTF-8":
                        extension = ".html";
                        break;
                    case "text/plain;charset=utf-8":
                        extension = ".txt";
                        break;
                    default:
                        extension = ".html";
                        System.out.println("************** " + page.getContentType());
                        break;
                }
            }

            // The hash covers only the content bytes, so identical bodies fetched from different
            // URLs with the same extension map to one file name.
            String hash = MD5Hash.MD5(ByteBuffer.wrap(page.getContentData()));
            String hashedName = hash + extension;

            // now compare the hashedName to stored  files as it is, if it does not exist then save it to disk too
            String fstoragename = storageFolder.getAbsolutePath() + "/" + hashedName;

            File fcheck = new File(fstoragename);
            // An existing file with the same name is not rewritten, yet its path is still
            // returned, so a repeated fetch of unchanged content still reports success.
            if (!fcheck.exists()) {
                IO.writeBytesToFile(page.getContentData(), fstoragename);
            }
            return fstoragename;

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            Logger.getLogger(Crawler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Must be called before processPage, which otherwise dereferences a null pageFetcher and
     * myController.
     */
    public void init(int id, CrawlController crawlController) {
        this.pageFetcher = crawlController.getPageFetcher();
        this.myController = crawlController;
        this.isWaitingForNewURLs = false;
    }

    public CrawlController getMyController() {
        return this.myController;
    }

    public void onStart() {
        // Do nothing by default (Sub classed should override if needed)
    }

    public void onBeforeExit() {
        // Do nothing by default (Sub classed should override if needed)

    }

    /**
     * Hook called after every header fetch, including the second fetch after a redirect.
     */
    protected void handlePageStatusCode(WebURL webUrl, int statusCode, String statusDescription) {
        // Do nothing by default (Sub classed should override if needed)

    }

    protected void onContentFetchError(WebURL webUrl) {
        // Do nothing by default (Sub classed should override if needed)

    }

    protected void onParseError(WebURL webUrl) {
        // Do nothing by default (Sub classed should override if needed)

    }

    public Object getMyLocalData() {
        return null;
    }

    /**
     * Returns the stored file path from visit, or null for a null URL, a non-OK status, a failed
     * content fetch or any exception.
     */
    public String processPage(WebURL curURL) {
        if (curURL == null) {
            return null;
        }
        PageFetchResult fetchResult = null;
        try {
            fetchResult = pageFetcher.fetchHeader(curURL);
            int statusCode = fetchResult.getStatusCode();
            handlePageStatusCode(curURL, statusCode, CustomFetchStatus.getStatusDescription(statusCode));
            if (statusCode != HttpStatus.SC_OK) {
                // Only one redirect hop is taken: if the target answers with another redirect, its
                // status is not OK and the method returns null.
                if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                    if (myController.getConfig().isFollowRedirects()) {
                        String movedToUrl = fetchResult.getMovedToUrl();
                        if (movedToUrl == null) {
                            return null;
                        }
                        // The caller's WebURL is changed in place, so after a redirect it holds
                        // the target URL.
                        curURL.setURL(movedToUrl);
                        fetchResult = pageFetcher.fetchHeader(curURL);
                        statusCode = fetchResult.getStatusCode();

                        handlePageStatusCode(curURL, statusCode, CustomFetchStatus.getStatusDescription(statusCode));
                        if (statusCode != HttpStatus.SC_OK) {
                            LOGGER.log(Level.INFO, "Unable to fetch page: {0}", curURL.getURL());
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    // Both branches return null; the page-too-big case only adds an info log line.
                    if (fetchResult.getStatusCode() != CustomFetchStatus.PageTooBig) {
                        return null;
                    }
                    LOGGER.log(Level.INFO, "Skipping a page which was bigger than max allowed size: {0}", curURL.getURL());
                    return null;
                }
            }

            // curURL takes the URL the fetcher reports, so the Page, and the extension visit
            // derives from its path, follow that URL.
            if (!curURL.getURL().equals(fetchResult.getFetchedUrl())) {
                curURL.setURL(fetchResult.getFetchedUrl());
            }

            Page page = new Page(curURL);
            if (fetchResult.fetchContent(page)) {

                try {
                    return visit(page);
                } catch (Exception e) {
                    // Only the message and the first stack frame are logged; the method then
                    // returns null.
                    LOGGER.log(Level.SEVERE, "Exception while running the visit method. Message: ''{0}'' at {1}", new Object[]{e.getMessage(), e.getStackTrace()[0]});
                }
            } else {
                // Hook for a failed content load; the method then falls through and returns null.
                onContentFetchError(curURL);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0}, while processing: {1}", new Object[]{e.getMessage(), curURL.getURL()});
        } finally {
            // Runs on every exit, including the early returns, so content that was never read is
            // released from the fetch result.
            if (fetchResult != null) {
                fetchResult.discardContentIfNotConsumed();
            }
        }
        return null;
    }

    public boolean isNotWaitingForNewURLs() {
        // Always true, because the field is only ever set to false.
        return (!isWaitingForNewURLs);
    }
}
