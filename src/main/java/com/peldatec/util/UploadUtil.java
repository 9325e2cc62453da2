/*
 * Sends a local file to a remote SFTP server, then reports why it was sent. The public method
 * fetches a properties text from the URL stored under PropertyConst.UPLOAD_PROPERTIES. From it, it
 * reads the host, port, user, encrypted password, base path and a reason URL, and uploads the file
 * into a folder named after the register name. Only after a successful upload does it pass the
 * register name and reason to Util.getResponseFromUrl with that reason URL. Parse and transfer
 * failures are logged and rethrown as ExceptionMainFree.
 */
package com.peldatec.util;

import com.peldatec.security.Encryptor;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.joda.time.DateTime;

public class UploadUtil {
    /**
     * Used here only to decrypt the password read from the fetched properties.
     */
    private static final Encryptor ENCRYPTOR = Encryptor.getInstance();

    private UploadUtil() {
    }

    public static void uploadToFishbowl(File tempFile, String uploadFilename, String reason) {
        // Get registerName from the server properties.
        String registerName = ServerProperties.getProperty(PropertyConst.REGISTER_NAME);
        // Get SSH login information from the upload properties URL.
        String propertyResponse = Util.getResponseFromUrl(ServerProperties.getProperty(PropertyConst.UPLOAD_PROPERTIES), new HashMap<>());
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(propertyResponse));
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree("Unable to send " + uploadFilename + " to Vendor.", e);
        }
        // Create new JSch and SFTP session.
        Session sshSession = null;
        Channel sshChannel = null;
        JSch ssh = new JSch();
        try {
            // A missing or non-numeric "port" makes Integer.parseInt throw NumberFormatException.
            // The catch below wraps that in ExceptionMainFree like any connection error.
            sshSession = ssh.getSession(properties.getProperty("username"), properties.getProperty("host"), Integer.parseInt(properties.getProperty("port")));
            sshSession.setPassword(ENCRYPTOR.decrypt(properties.getProperty("password")));
            sshSession.setConfig("StrictHostKeyChecking", "no");
            sshSession.connect();
            sshChannel = sshSession.openChannel("sftp");
            sshChannel.connect();
            ChannelSftp sftp = (ChannelSftp) sshChannel;
            // Create new directory with this registerName if it doesn't exist already.
            String uploadDirPath = properties.getProperty("path") + registerName + "/";
            try {
                // stat throws when the folder is absent, and any exception here leads to mkdir.
                // mkdir creates only this last level, so the base path must already exist.
                sftp.stat(uploadDirPath);
            } catch (Exception e) {
                sftp.mkdir(uploadDirPath);
            }
            // Upload temp file as {uploadFilename}-{yyyy-MM-dd-HH-mm}.zip to the directory.
            sftp.put(tempFile.getCanonicalPath(), uploadDirPath + uploadFilename
                    + "-" + new DateTime().toString("yyyy-MM-dd-HH-mm") + ".zip");
        } catch (JSchException | SftpException | IOException | NumberFormatException e) {
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree("Unable to send " + uploadFilename + " to Vendor.", e);
        } finally {
            // The channel is closed before its session. The null and isConnected checks cover a
            // failure that happened before either was opened or connected.
            if (sshChannel != null && sshChannel.isConnected()) {
                sshChannel.disconnect();
            }
            if (sshSession != null && sshSession.isConnected()) {
                sshSession.disconnect();
            }
        }

        // Send registerName and reason to the reason URL.
        emailFishbowl(properties.getProperty("reasonUrl"), registerName, reason);
    }

    private static void emailFishbowl(String responseUrl, String registerName, String reason) {
        Map<String, String> reasonMap = new HashMap<>();
        reasonMap.put("registerName", registerName);
        reasonMap.put("reason", reason);
        Util.getResponseFromUrl(responseUrl, reasonMap);
    }
}
