/*
 * Supplies database connection defaults: the MariaDB JDBC URL with fixed session settings, an
 * encrypted default password, a default port and the local MySQL directory. The password and port
 * check environment values first, then whether the LOCAL_MYSQL_PATH server property is set. When
 * that property is empty, getMysqlDirPath falls back to getOldMysqlDirPath.
 */
package com.dortevia.util;

import com.peldatec.security.Encryptor;
import com.peldatec.util.EnvConst;
import com.peldatec.util.ServerProperties;
import com.peldatec.util.Util;
import com.peldatec.util.WinRegistry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.SystemUtils;

public class DbConfig {

    public static String getJdbcUrl(String host, int port, String database) {
        return getJdbcUrl(host, Integer.toString(port), database);
    }

    public static String getJdbcUrl(String host, String port, String database) {
        // Every connection disables SSL, allows public key retrieval, sets utf8mb4 with unicode
        // collation through initSql, and uses a strict sql_mode. Under that mode, invalid or zero
        // dates and division by zero raise errors.
        return "jdbc:mariadb://" + host + ':' + port + '/' + database + "?sslMode=disable&allowPublicKeyRetrieval=true"
                + "&connectionAttributes=program_name:Northwind" +
                "&initSql=SET NAMES 'utf8mb4' COLLATE 'utf8mb4_unicode_ci'" +
                "&sessionVariables=sql_mode='STRICT_TRANS_TABLES,NO_ENGINE_SUBSTITUTION,NO_ZERO_DATE,NO_ZERO_IN_DATE,ERROR_FOR_DIVISION_BY_ZERO'";
    }

    public static String getDefaultPassword() {
        // first check if there is a password specified as an environment variable.
        String mySqlPassword = EnvConst.SqlPass.getString();
        if (!Util.isEmpty(mySqlPassword)) {
            // The environment password is passed through Encryptor, so the caller receives it
            // encrypted rather than as typed.
            return Encryptor.getInstance().encrypt(mySqlPassword);
        }

        // The fixed value is chosen by platform and by whether a local MySQL path is configured;
        // it is returned as stored, without going through Encryptor.
        if (SystemUtils.IS_OS_WINDOWS && Util.isEmpty(ServerProperties.getProperty(PropertyConst.LOCAL_MYSQL_PATH))) {
            return "SS3E/AJE9IkBDCvLBkryCEPHVzT3UF2rKv5FtG16VUo=";
        } else {
            return "0JnQSehXvzYjqG+yo116Y55ml8uvwkUmja+YmybKXYbm84Oyt4IQnw==";
        }
    }

    public static int getDefaultPort() {
        try {
            // A NumberFormatException from the environment lookup is swallowed, so an unset or
            // non-numeric value falls through to the defaults below: 3305 without a local MySQL
            // path, 3306 with one.
            return EnvConst.SqlPort.getInt();
        } catch (NumberFormatException e) {
            // ignore
        }
        if (Util.isEmpty(ServerProperties.getProperty(PropertyConst.LOCAL_MYSQL_PATH))) {
            return 3305;
        } else {
            return 3306;
        }
    }

    public static String getMysqlDirPath() {
        String mysqlDirPath = ServerProperties.getProperty(PropertyConst.LOCAL_MYSQL_PATH);
        if (Util.isEmpty(mysqlDirPath)) {
            mysqlDirPath = getOldMysqlDirPath();
            if (mysqlDirPath == null) {
                return "";
            }
        }
        // Ensures a trailing separator so callers can append a file name directly; the legacy path
        // already ends with one, so it is not doubled.
        if (!mysqlDirPath.endsWith(File.separator)) {
            mysqlDirPath += File.separator;
        }
        return mysqlDirPath;
    }

    /**
     *
     * On Windows the location of the mysql folder is read from the mysql-path value in the
     * HKEY_LOCAL_MACHINE registry hive. On Mac it comes from the server properties. If it is
     * not set then the default mysql location will be used instead.
     *
     * @return Client's path to find the mysql folder on their setup
     *
     */
    private static String getOldMysqlDirPath() {
        // Linux has no legacy location, so null makes getMysqlDirPath return an empty string.
        if (SystemUtils.IS_OS_LINUX) {
            return null;
        }
        String mysqlDirPath = "";
        try {
            if (SystemUtils.IS_OS_WINDOWS) {
                mysqlDirPath = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, "SOFTWARE\\Fishbowl", "mysql-path");
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // ignore
        }
        // On Mac the property replaces whatever was read. Elsewhere, an empty registry result
        // falls back to a folder beside the install directory property, using that property's
        // default if it is unset.
        if (SystemUtils.IS_OS_MAC) {
            mysqlDirPath = ServerProperties.getProperty(PropertyConst.DB_MAC_MYSQL_PATH);
        } else if (Util.isEmpty(mysqlDirPath)) {
            mysqlDirPath = ServerProperties.getProperty(PropertyConst.FISHBOWL_DIR.getName(), PropertyConst.FISHBOWL_DIR.getDefaultValue()) + File.separator + ".." + File.separator + "Fishbowl MySQL";
        }
        // For example, a registry value of "C:\db" yields "C:\db\bin\".
        return mysqlDirPath + File.separator + "bin" + File.separator;
    }

}
