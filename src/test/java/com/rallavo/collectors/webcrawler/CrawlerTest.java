/*
 * Serves generated pages from an HttpServer on a free loopback port and checks how CrawlController
 * fetches them and stores them in a temporary folder. Each stored file is named by the MD5 of the
 * page bytes plus an extension taken from the Content-Type. Failed or oversized fetches return
 * null and store nothing.
 */
package com.rallavo.collectors.webcrawler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallavo.collectors.webcrawler.crawler.CrawlController;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fetches pages from a server on the loopback address.
 */
public class CrawlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private CrawlController controller;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            // The type, not the URL, must decide the extension: /feed.aspx is served as XML, and
            // /notes, which has no extension, as plain text.
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".aspx") ? "text/xml; charset=UTF-8"
                    : path.endsWith("notes") ? "text/plain;charset=utf-8" : "text/html; charset=UTF-8");
            // Any path starting with /missing answers 404, whatever its suffix.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        controller = new CrawlController(tmp.getRoot().getPath());
    }

    @After
    public void stop() {
        controller.getPageFetcher().shutDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String md5(String path) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(("body of " + path).getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void storesThePageUnderTheMd5OfItsBytes() throws Exception {
        String stored = controller.crawlerprocesspage(url("/news/page.htm"));
        assertEquals(tmp.getRoot().getAbsolutePath() + "/" + md5("/news/page.htm") + ".htm", stored);
        assertArrayEquals("body of /news/page.htm".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(stored).toPath()));
    }

    @Test
    public void takesTheExtensionFromTheContentTypeAndStoresNothingFor404OrAnOversizedPage() throws Exception {
        assertEquals(md5("/feed.aspx") + ".xml", new File(controller.crawlerprocesspage(url("/feed.aspx"))).getName());
        assertEquals(md5("/notes") + ".txt", new File(controller.crawlerprocesspage(url("/notes"))).getName());
        assertNull(controller.crawlerprocesspage(url("/missing.htm")));
        // The body "body of /big.htm" is 16 bytes, over the 10-byte limit, so nothing is stored.
        controller.getConfig().setMaxDownloadSize(10);
        assertNull(controller.crawlerprocesspage(url("/big.htm")));
        // Only the .xml and .txt pages were stored.
        assertEquals(2, tmp.getRoot().list().length);
    }
}
