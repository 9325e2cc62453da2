/*
 * Runs the versioning panel against a local HTTP server, which the JVM's proxy settings put in
 * front of the panel's update requests. Before each test the server starts, both proxy schemes are
 * pointed at it, the updates directory is emptied and a new panel is built on the event thread.
 * After each test the server stops and the proxy settings are cleared. The server records each
 * path it is asked for and answers update zip paths with a body naming that path. It cuts off any
 * path containing "broken" partway through and returns 404 for everything else.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldatec.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The update URL is fixed, so Java's proxy settings point it at a server of the test's own.
 */
class PnlVersioningTest {
    private HttpServer server;
    /**
     * Server handler threads write this list while the test thread reads it, so it must be
     * thread-safe; it also keeps request order, which the first test checks.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private PnlVersioning panel;

    @BeforeEach
    void startUpdateServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports later; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = ("zip of " + path).getBytes(StandardCharsets.UTF_8);
            // Only update zip paths succeed: /updates/updates-14.1.20240201.zip gets 200, and so
            // does the broken version's path, so that download starts as a success.
            int status = path.startsWith("/updates/updates-") ? 200 : 404;
            // A length of 0 makes HttpServer send a chunked body, so the broken response can stop
            // without its closing chunk; every other path sends a fixed length.
            exchange.sendResponseHeaders(status, path.contains("broken") ? 0 : body.length);
            exchange.getResponseBody().write(body);
            if (path.contains("broken")) {
                // The connection drops before the last chunk.
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            exchange.close();
        });
        server.start();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.getAddress().getPort()));
        }
        // Zips left from an earlier run would change which versions count as already downloaded.
        FileUtils.deleteDirectory(new File(Util.UPDATES_DIR));
        SwingUtilities.invokeAndWait(() -> panel = new PnlVersioning("Acme Co", "KEY-1"));
    }

    @AfterEach
    void stopUpdateServer() {
        server.stop(0);
        for (String scheme : new String[] {"http", "https"}) {
            // Cleared so later tests in the same JVM do not send requests through a stopped
            // server.
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private <T extends java.awt.Component> T component(Class<T> type, String name) {
        return SwingTesting.find(panel, type, name);
    }

    /**
     * The versions are copied into an ArrayList because the panel may edit the list in place, as
     * the message test shows.
     */
    private void showVersions(String... versions) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel.setInstalledVersion("14.0.20240101");
            panel.setAvailableVersionList(new ArrayList<>(List.of(versions)));
        });
    }

    @Test
    void downloadsUpdatesOldestFirstAndAppliesThemOnRestart() throws Exception {
        Path updates = Path.of(Util.UPDATES_DIR);
        Files.createDirectories(updates);
        // This version is newer than the installed one but already on disk, so it must not be
        // fetched again and its content must stay unchanged.
        Files.writeString(updates.resolve("updates-14.0.20240115.zip"), "already here");
        // The versions are given out of order, and the requests checked below must come out oldest
        // first.
        showVersions("14.2.20240301", "14.0.20240115", "14.1.20240201");
        assertEquals("14.0.20240101", component(JLabel.class, "lblInstalledVersion").getText());
        assertEquals("14.2.20240301", component(JLabel.class, "lblLatestVersion").getText());
        JButton download = component(JButton.class, "btnDownload");
        assertEquals("Update Fishbowl", download.getText());

        SwingUtilities.invokeAndWait(download::doClick);
        assertFalse(download.isVisible());
        assertTrue(component(JProgressBar.class, "barDownloading").isVisible());
        SwingTesting.press(SwingTesting.waitForDialog("Northwind Updates"), "Yes");

        // Only the first two requests are checked: 14.1 and then 14.2, with 14.0.20240115 skipped.
        assertEquals(List.of("/updates/updates-14.1.20240201.zip", "/updates/updates-14.2.20240301.zip"),
                requested.subList(0, 2));
        assertEquals("zip of /updates/updates-14.2.20240301.zip", Files.readString(updates.resolve("updates-14.2.20240301.zip")));
        assertEquals("already here", Files.readString(updates.resolve("updates-14.0.20240115.zip")));
        assertEquals("Download complete", component(JLabel.class, "lblDownloadingMessage").getText());
        assertEquals(100, component(JProgressBar.class, "barDownloading").getValue());
        assertTrue(panel.downloadedFiles());
        // The apply file appears only after the dialog is answered, through work on the event
        // thread, so the test polls for it.
        SwingTesting.waitUntil(new File(Util.APPLY_UPDATE_FILE)::exists);
    }

    @Test
    void failedDownloadIsReported() throws Exception {
        // This zip path matches the server's success prefix, so the download starts with a 200 and
        // then loses its connection.
        showVersions("14.2.broken");
        SwingUtilities.invokeAndWait(component(JButton.class, "btnDownload")::doClick);
        SwingTesting.press(SwingTesting.waitForDialog("Northwind Updates"), "OK");

        assertEquals("Download error", component(JLabel.class, "lblDownloadingMessage").getText());
        assertFalse(panel.downloadedFiles());
        assertFalse(new File(Util.APPLY_UPDATE_FILE).exists());
        // The cut-off zip must not be left in the updates directory.
        assertFalse(new File(Util.UPDATES_DIR, "updates-14.2.broken.zip").exists());
    }

    @Test
    void messageEntryDisablesTheButton() throws Exception {
        // The message entry comes first, and the panel is expected to remove it from this same
        // list.
        List<String> versions = new ArrayList<>(List.of("message=Server busy", "14.2.20240301"));
        SwingUtilities.invokeAndWait(() -> panel.setAvailableVersionList(versions));

        assertEquals(List.of("14.2.20240301"), versions);
        assertFalse(component(JButton.class, "btnDownload").isEnabled());
        JLabel message = component(JLabel.class, "lblDownloadingMessage");
        assertEquals("Server busy", message.getText());
        assertEquals(Color.RED, message.getForeground());
        assertTrue(message.isVisible());
    }

    @Test
    void forcedUpdateGoesToTheManualDownloadPage() throws Exception {
        showVersions("force-15.0.20250101", "14.2.20240301");
        // The force- prefix is dropped from the version shown.
        assertEquals("15.0.20250101", component(JLabel.class, "lblLatestVersion").getText());
        assertTrue(panel.hasForceDownload());
        JButton download = component(JButton.class, "btnDownload");
        assertEquals("Download Fishbowl", download.getText());

        // This machine has no desktop browser, so the page cannot open; no download starts.
        InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(download::doClick));
        assertInstanceOf(UnsupportedOperationException.class, e.getCause());
        assertTrue(download.isVisible());
        assertTrue(requested.isEmpty());
    }
}
