/*
 * Runs the upload against two local servers that are started for each test. One is an Apache SSHD
 * SFTP server with a single user, rooted in a temporary directory; the other is a JDK HttpServer
 * that records the decoded query of each reason request. pointUploadAt writes a properties file
 * with both ports and the encrypted password and passes its URI through the uploadProperties
 * system property, so it needs the servers running first. The registerName property names the
 * company folder and is sent with the reason. Both properties are cleared after each test.
 */
package com.peldatec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortevia.util.exception.ExceptionMainFree;
import com.jcraft.jsch.JSchException;
import com.peldatec.security.Encryptor;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpFileSystemAccessor;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemProxy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UploadUtilTest {
    /**
     * JUnit creates this directory for each test and deletes it afterwards; it holds the SFTP
     * tree, the report, the host key and the properties file.
     */
    @TempDir
    Path dir;
    private SshServer sftp;
    private HttpServer reasonServer;
    private final List<String> reasons = new CopyOnWriteArrayList<>();
    private Path root;
    private Path report;

    @BeforeEach
    void startServers() throws IOException {
        // The virtual file system is rooted at the parent of root, so the remote path /uploads/
        // maps to this directory.
        root = Files.createDirectories(dir.resolve("sftp/uploads"));
        report = Files.writeString(dir.resolve("report.zip"), "report bytes");
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("localhost");
        // Port 0 lets the system pick a free port, which pointUploadAt reads back with getPort.
        sftp.setPort(0);
        // The host key is generated on first use and stored in the temporary directory.
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey.ser")));
        // Only the user "vendor" with "s3cret" can log in, so pointUploadAt("wrong") makes
        // authentication fail.
        sftp.setPasswordAuthenticator((username, password, session) -> "vendor".equals(username) && "s3cret".equals(password));
        // Apache SSHD fails a mkdir of a path that ends in a slash, which OpenSSH's server takes
        // as the folder itself; the test server drops that slash.
        SftpSubsystemFactory sftpFactory = new SftpSubsystemFactory();
        sftpFactory.setFileSystemAccessor(new SftpFileSystemAccessor() {
            @Override
            public Path resolveLocalFilePath(SftpSubsystemProxy subsystem, Path rootDir, String remotePath) throws IOException {
                // The lookbehind needs a character before the final slash, so "/a/b/" becomes
                // "/a/b" while the bare root "/" is left as it is.
                return SftpFileSystemAccessor.super.resolveLocalFilePath(subsystem, rootDir, remotePath.replaceAll("(?<=.)/$", ""));
            }
        });
        sftp.setSubsystemFactories(List.of(sftpFactory));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(root.getParent()));
        sftp.start();

        reasonServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        reasonServer.createContext("/reason", exchange -> {
            // The raw query is decoded as UTF-8, so encoded spaces turn back into spaces and the
            // company name can be matched as plain text.
            reasons.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        reasonServer.start();
        System.setProperty("registerName", "Acme Co");
    }

    @AfterEach
    void stopServers() throws IOException {
        sftp.stop();
        reasonServer.stop(0);
        System.clearProperty("registerName");
        System.clearProperty("uploadProperties");
    }

    private void pointUploadAt(String password) throws IOException {
        Path properties = Files.writeString(dir.resolve("upload.properties"), String.join("\n",
                "host=localhost",
                "port=" + sftp.getPort(),
                "username=vendor",
                "password=" + Encryptor.getInstance().encrypt(password),
                "path=/uploads/",
                "reasonUrl=http://localhost:" + reasonServer.getAddress().getPort() + "/reason"));
        // The value is passed as a file URI, not as a plain path.
        System.setProperty("uploadProperties", properties.toUri().toString());
    }

    @Test
    void uploadsIntoTheCompanyFolderAndSendsTheReason() throws IOException {
        pointUploadAt("s3cret");

        UploadUtil.uploadToFishbowl(report.toFile(), "backup", "support case 42");

        try (Stream<Path> files = Files.list(root.resolve("Acme Co"))) {
            List<Path> uploaded = files.collect(Collectors.toList());
            assertEquals(1, uploaded.size());
            // The stored name is the given prefix, then year, month, day, hour and minute joined
            // by dashes, then ".zip".
            assertTrue(uploaded.get(0).getFileName().toString().matches("backup-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}\\.zip"), uploaded.toString());
            assertEquals("report bytes", Files.readString(uploaded.get(0)));
        }
        assertEquals(1, reasons.size());
        // The single reason request carries both the company name and the reason text.
        assertTrue(reasons.get(0).contains("registerName=Acme Co") && reasons.get(0).contains("reason=support case 42"), reasons.toString());
    }

    @Test
    void failuresEndInTheUploadException() throws IOException {
        pointUploadAt("wrong");
        ExceptionMainFree wrongPassword = assertThrows(ExceptionMainFree.class, () -> UploadUtil.uploadToFishbowl(report.toFile(), "backup", "r"));
        assertEquals("Unable to send backup to Vendor.", wrongPassword.getMessage());
        // With the wrong password, the cause is the JSch exception raised during login, wrapped in
        // the upload exception.
        assertInstanceOf(JSchException.class, wrongPassword.getCause());

        // A properties URI that points to no file ends in the same exception with the same
        // message.
        System.setProperty("uploadProperties", dir.resolve("missing.properties").toUri().toString());
        ExceptionMainFree unreadable = assertThrows(ExceptionMainFree.class, () -> UploadUtil.uploadToFishbowl(report.toFile(), "backup", "r"));
        assertEquals("Unable to send backup to Vendor.", unreadable.getMessage());
        // Neither failing call sent a reason request.
        assertTrue(reasons.isEmpty());
    }
}
