/*
 * Runs NexusConnectionManager against a local NexusStandIn whose port reaches the manager through
 * the FBNexusPort system property. The property is set before the tests and cleared after them.
 * Any test that points it elsewhere puts it back. The tests cover connecting to an existing
 * company file and the default file returned for null. They also cover an error message in the
 * response becoming an ExceptionMainFree, the error when nothing listens, the qbxml version chosen
 * by the edition, and the mapping of edition names.
 */
package com.dortevia.qb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortevia.util.exception.ExceptionMainFree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nexus.NexusStandIn;

class NexusConnectionManagerTest {
    private static final String DEFAULT_COMPANY_FILE = "C:\\Company Files\\Default.qbw";
    private static NexusStandIn nexus;

    @BeforeAll
    static void startNexus() throws IOException {
        // Port 0 lets the server take any free port, which is then read back for the property.
        nexus = NexusStandIn.start(0, DEFAULT_COMPANY_FILE);
        System.setProperty("FBNexusPort", Integer.toString(nexus.getPort()));
    }

    @AfterAll
    static void stopNexus() throws IOException {
        nexus.close();
        System.clearProperty("FBNexusPort");
    }

    @AfterEach
    void resetEdition() {
        // Sets the edition back to US after each test, so a changed edition does not carry into
        // later tests.
        new NexusConnectionManager().setQBType(QBType.US);
    }

    @Test
    void connectsToTheCompanyFile(@TempDir Path dir) throws IOException {
        // The ampersand and angle brackets in the file name check that the path comes back intact
        // through the XML request and response.
        Path companyFile = Files.createFile(dir.resolve("Sample & <Co>.qbw"));
        NexusConnectionManager manager = new NexusConnectionManager();

        assertEquals(companyFile.toString(), manager.connectCompanyFilePath(companyFile.toString()));
        assertEquals(DEFAULT_COMPANY_FILE, manager.connectCompanyFilePath(null));
    }

    @Test
    void errorMessageOfTheResponseBecomesAnException(@TempDir Path dir) {
        String missing = dir.resolve("missing.qbw").toString();

        // For a file that does not exist, the response carries an error message, and the manager
        // throws it as the exception text checked below.
        ExceptionMainFree e = assertThrows(ExceptionMainFree.class, () -> new NexusConnectionManager().connectCompanyFilePath(missing));

        assertEquals("Company file not found: " + missing, e.getMessage());
    }

    @Test
    void nothingListeningOffWindowsAsksForNexusOnWindows() throws IOException {
        int freePort;
        // Binding port 0 and closing at once gives a port that was just free, so the connection
        // attempt finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        System.setProperty("FBNexusPort", Integer.toString(freePort));
        try {
            ExceptionMainFree e = assertThrows(ExceptionMainFree.class, () -> new NexusConnectionManager().connectCompanyFilePath("x.qbw"));
            // Only a fragment of the message is matched, and the full text is printed if it fails.
            assertTrue(e.getMessage().contains("must be installed on a Windows box"), e.getMessage());
        } finally {
            // Restores the server's port even when the assertion fails, so later tests still reach
            // it.
            System.setProperty("FBNexusPort", Integer.toString(nexus.getPort()));
        }
    }

    @Test
    void editionSetsTheQbxmlVersion() throws Exception {
        NexusConnectionManager manager = new NexusConnectionManager();
        manager.setQBType(QBType.AU);
        // AU puts version 6.1 right between the XML declaration and the QBXML root, and CA puts
        // 8.0.
        assertTrue(sentRequest(manager).contains("?>\n<?qbxml version=\"6.1\"?>\n<QBXML>"));
        manager.setQBType(QBType.CA);
        assertTrue(sentRequest(manager).contains("<?qbxml version=\"8.0\"?>"));
    }

    @Test
    void editionNames() {
        // Name lookup ignores case: "nz" maps to AU and "UK" maps to CA.
        assertEquals(QBType.AU, QBType.getConstant("nz"));
        assertEquals(QBType.US, QBType.getConstant("US"));
        assertEquals(QBType.CA, QBType.getConstant("UK"));
    }

    /** Sends a company file request to a socket of the test's own and returns the text it got. */
    private static String sentRequest(NexusConnectionManager manager) throws Exception {
        // A loopback server with a backlog of 1, since only the manager's single connection is
        // expected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    // Reads one byte at a time until the closing root tag arrives. The connection
                    // stays open for the reply, so the end of the request cannot be found by end
                    // of stream.
                    while (!request.toString(StandardCharsets.UTF_8).contains("</QBXML>")) {
                        request.write(in.read());
                    }
                    // Sends back a minimal response naming file f so the call returns normally.
                    socket.getOutputStream().write("<QBXML><Nexus><CompanyFilePath>f</CompanyFilePath></Nexus></QBXML>\n".getBytes(StandardCharsets.UTF_8));
                    return request.toString(StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            // Points the manager at this socket only for the one call, then restores the shared
            // server in finally.
            System.setProperty("FBNexusPort", Integer.toString(server.getLocalPort()));
            try {
                manager.connectCompanyFilePath("f");
            } finally {
                System.setProperty("FBNexusPort", Integer.toString(nexus.getPort()));
            }
            // Waits for the server task, which finishes only after the whole request has been read
            // and answered.
            return received.get();
        }
    }
}
