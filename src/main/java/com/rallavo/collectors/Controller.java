/*
 * Fetches one fixed page with a default CrawlController, prints the stored file path (or null if
 * it failed), then shuts down the shared page fetcher.
 */
package com.rallavo.collectors;

import com.rallavo.collectors.webcrawler.crawler.CrawlController;

public class Controller {
    public static void main(String[] args) throws Exception {
        CrawlController controller= new CrawlController();
        String crawlerprocesspage = controller.crawlerprocesspage("http://www.tayyar.org/Tayyar/News/SportsNews/ar-LB/germany-algeria-mt-56062325.htm");
        System.out.println("Stored the file: "+crawlerprocesspage);
        controller.getPageFetcher().shutDown();
    }
}
