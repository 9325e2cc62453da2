/*
 * Checks DbConfig's JDBC URL building, the database password taken from the environment, and the
 * default port and MySQL folder. The port and folder depend on the localMySqlPath system property,
 * which is cleared after each test.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldatec.security.Encryptor;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Surefire sets SqlPass for the test JVM and leaves SqlPort unset.
 */
class DbConfigTest {

    @AfterEach
    void clearMySqlPath() {
        System.clearProperty("localMySqlPath");
    }

    @Test
    void jdbcUrlForBothPortForms() {
        String url = DbConfig.getJdbcUrl("db-host", 3307, "acme");
        assertTrue(url.startsWith("jdbc:mariadb://db-host:3307/acme?sslMode=disable"), url);
        // An int port and a string port give the same URL.
        assertEquals(url, DbConfig.getJdbcUrl("db-host", "3307", "acme"));
    }

    @Test
    void passwordFromTheEnvironmentIsHandedOnEncrypted() {
        String password = DbConfig.getDefaultPassword();
        // The returned password is not the raw environment value, but it decrypts to that value
        // with the shared Encryptor.
        assertNotEquals("test-sql-password", password);
        assertEquals("test-sql-password", Encryptor.getInstance().decrypt(password));
    }

    @Test
    void portAndFolderFollowTheLocalMySqlSetting() {
        // Without localMySqlPath the port is 3305 and the folder is empty. With it, the port is
        // 3306 and the path gets one trailing separator, added only when it is missing.
        assertEquals(3305, DbConfig.getDefaultPort());
        assertEquals("", DbConfig.getMysqlDirPath());

        System.setProperty("localMySqlPath", "/opt/mysql");
        assertEquals(3306, DbConfig.getDefaultPort());
        assertEquals("/opt/mysql" + File.separator, DbConfig.getMysqlDirPath());
        System.setProperty("localMySqlPath", "/opt/mysql" + File.separator);
        assertEquals("/opt/mysql" + File.separator, DbConfig.getMysqlDirPath());
    }
}
