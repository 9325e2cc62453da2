/*
 * Defines the named settings read from properties files. Each setting pairs a lookup key, a
 * description and a default value held as text. Callers look a setting up by getName(), as
 * PnlVersioning does with DB_COUNTRY, and use getDefaultValue() or getDefaultIntValue() when the
 * key is absent. Every default is a String, so numeric and boolean defaults are written as digits
 * or through Boolean.toString and parsed by the caller.
 */
package com.dortevia.util;

import com.peldatec.ui.ThemeConst;
import com.peldatec.util.URLConst;

import java.io.File;

/**
 * Property Constants. It is possible that "old" properties are present in properties files but not defined here.
 * Be careful to copy properties over.
 *
 */
public enum PropertyConst {
    /**
     * Arguments run key, description, default. The key, not the constant name, is what appears in
     * properties files.
     */
    REGISTER_NAME("registerName", "Company name the license key is registered to.", ""),
    LICENSE_KEY("licenseKey", "License key for this copy of Fishbowl Inventory.", ""),
    ACTIVATION_KEY("activationKey", "Activation key, this key is tied to the license key and the box " +
            "Fishbowl Inventory is currently installed on.", ""),
    /**
     * The key "dataThread" does not match the constant's name, so files hold this setting under
     * that key. The default "0" makes getDefaultIntValue return 0.
     */
    INSTALLATION_DATE("dataThread", "Date Fishbowl Inventory was installed on this computer", "0"),
    
    LOCAL_MYSQL_PATH("localMySqlPath", "File system path for the local MySQL install", ""),

    DB_URL("dbURL", "JDBC URL for database.", ""),
    DB_NAME("dbName", "Name of the Company set in the database.", ""),
    DB_HOST("dbHost", "Host server for the MySQL database.", "localhost"),
    DB_PORT("dbPort", "Port for the MySQL database.", "3306"),
    DB_USERNAME("dbUser","Username for the MySQL database.", "root"),
    DB_PASSWORD("dbPass", "Encrypted password for the MySQL database.", ""),
    /**
     * PnlVersioning reads this key from system properties with the US name as its own fallback,
     * independently of this default.
     */
    DB_COUNTRY("country", "The country for creating new databases.  Stored in eve.properties.", "US"),
    DB_NEW_HIBERNATE("newHibernateDb", "Have hibernate create new databases.", Boolean.FALSE.toString()),
    DB_MAC_MYSQL_PATH("macMySqlPath", "File path to the MySQL directory.", "/usr/local/mysql"),
    LAST_RESTORE_PATH("lastRestorePath", "Path to the last restore directory.", ""),
    /**
     * This key contains a space, which java.util.Properties escapes when it writes the key to a
     * file.
     */
    ACCOUNTING_FILENAME("Acct Filename", "The location of the QuickBooks company file.", ""),

    UI_MODE("uiMode", "Can be 'gui' or 'console'. Console is for text based only.", "gui"),
    /**
     * Ports are stored as text and become ints only through getDefaultIntValue, so "28192" gives
     * 28192.
     */
    PORT("port", "Port Fishbowl Inventory Clients use to connect to this Fishbowl Inventory Server.", "28192"),
    WEB_PORT("webPort", "Port Web Clients use to connect to this Fishbowl Inventory Server.", "2456"),
    WEB_CERTIFICATE_PATH("webCertificatePath", "Path to the certificate.", ""),
    WEB_CERTIFICATE_PASSWORD("webCertificatePassword", "The password for the certificate.", ""),
    EVENT_ENCODE("eventEncode", "How we encode the files, xml, documents we use in fishbowl.", "UTF-8"),
    THREAD_COUNT_OVERRIDE("threadCountOverride", "Number of thread the Fishbowl Inventory Server should use.", "5"),
    BROADCAST("broadcast", "When true clients can search for servers and find this server. If false, the client " +
            "has to know the IP Address of this server to connect.", Boolean.TRUE.toString()),
    ALLOW_IA("allowMultipleIAConnections", "Allow the same Integrated Application to login " +
            "from the same IP multiply times.", "false"),
    TIMEOUT("inactivityTimeout", "How long the client will sit before auto-logging out.", "30"),
    SERVICE("runAsService", "When true Fishbowl Inventory is running as a service and should be started and " +
            "stopped like a service.", ""),
    SINGLE_LOGIN("singleLogin", "When true Fishbowl Inventory only allows a user to be logged in once to the server.", "false"),

    FB_NEXUS_PORT("FBNexusPort", "The port for connection to the Nexus connector executable.", "28292"),
    FB_NEXUS_URL("FBNexusUrl", "The host address for the Nexus connector executable.", "localhost"),
    FB_NEXUS_FILE_PATH("FBNexusFilePath", "The file path for the Nexus connector executable.", ".\\Fishbowl Nexus.exe"),
    FB_NEXUS_TIMEOUT("FBNexusTimeout", "The default nexus timeout limit.", "300000"),
    
    /**
     * Computed once when the enum class loads. With user.dir set to /opt/app/bin/run, it becomes
     * /opt/app/bin/run/../.., two directories up and left unresolved. Later changes to user.dir do
     * not affect it.
     */
    FISHBOWL_DIR("fishbowlDir", "The install location for the Fishbowl directory.", System.getProperty("user.dir") + File.separator + ".." + File.separator + ".."),
    OS("serverOS", "The operating system of the Server", ""),
    ARCH("serverArch", "The architecture of the server", ""),

    SHOW_QUERIES("showQueries","Show the SQL queries in the console.", "false"),
    START_WEB_CLIENT("startWebClient", "Allow starting the webclient.", "false"),
    /**
     * Another key that does not match its constant's name.
     */
    SUBSCRIPTION_FAIL_CHECK("dataHash", "Logs the first time the users network connection fails", ""),

    /**
     * The default is taken from URLConst while this enum initialises, so URLConst is loaded at the
     * same time.
     */
    UPLOAD_PROPERTIES("uploadProperties", "Properties file for upload settings", URLConst.FB_UPLOAD_PROPERTIES.getUrl()),
    AUTO_UPDATES("autoUpdates", "Status of automatic server updates", "3"),
    AUTO_UPDATE_DAY("autoUpdateDay", "Day to apply automatic updates", "0"),
    AUTO_UPDATE_TIME("autoUpdateTime", "Time to apply automatic updates", "1"),
    DEMO("demo", "Used for demo server lockdown.", "false"),

    // Default values for Clover Connect
    BOLT_HSN("boltHsn", "Used for Clover Connect EMV hardware", ""),
    /**
     * Boolean.TRUE.toString() yields "true", so these defaults read the same as the literal "true"
     * and "false" used elsewhere in this list.
     */
    BOLT_SIGNATURE("boltSignature", "Used for Clover Connect hardware to require signatures", Boolean.TRUE.toString()),
    BOLT_CVV("boltCvv", "Used for Clover Connect hardware to require cvv", Boolean.TRUE.toString()),
    BOLT_ZIP("boltZip", "Used for Clover Connect hardware to require zipcode", Boolean.TRUE.toString()),
    BOLT_BEEP("boltBeep", "Used for Clover Connect hardware to beep", Boolean.FALSE.toString()),

    CC_MERCHANT_ID("merchantId", "Used for Clover Connect", ""),

    /**
     * The default is the STANDARD theme id written as decimal text, so getDefaultIntValue returns
     * that id.
     */
    THEME("theme", "Theme value for the Fishbowl client", Integer.toString(ThemeConst.STANDARD.getId())),

    LAST_FILE_PATH("lastFilePath", "The last file path for a JFileChooser", ""),

    // Hibernate connection pool properties
    HIBERNATE_DISABLE_POOLING("disableConnectionPooling", "Turn off using connection pools", Boolean.FALSE.toString()),
    
    /**
     * The defaults bound the pool at a minimum of 1 and a maximum of 100.
     */
    HIBERNATE_POOL_MIN_SIZE("hibernatePoolMinSize", "Hibernate connection pool minimum size.", "1"),
    HIBERNATE_POOL_MAX_SIZE("hibernatePoolMaxSize", "Hibernate connection pool maximum size.", "100"),
    HIBERNATE_POOL_TIMEOUT("hibernatePoolTimeout", "Hibernate connection pool timeout.", "1800"),
    HIBERNATE_POOL_IDLE_TEST_PERIOD("hibernatePoolIdleTestPeriod", "Hibernate connection pool idle test period.", "300"),
    HIBERNATE_POOL_TEST_CONNECTION_CHECKIN("hibernatePoolTestConnectionCheckin", "Hibernate connection pool validation check on check in.", "true"),
    HIBERNATE_POOL_TEST_CONNECTION_CHECKOUT("hibernatePoolTestConnectionCheckout", "Hibernate connection pool validation on check out.", "false"),
    HIBERNATE_MAX_STATEMENTS("hibernateMaxStatements", "Hibernate connection maximum statements.", "5000"),
    HIBERNATE_CHAR_ENCODING("hibernateCharEncoding", "Hibernate connection character encoding.", "UTF-8"),
    HIBERNATE_QUERY_TIMEOUT("hibernateQueryTimeout", "Hibernate query timeout limit.", "300000"),
    
    /**
     * Units are seconds, and per the description 0 disables expiry.
     */
    HIBERNATE_MAX_IDLE_TIME("hibernateMaxIdleTime",
    		"Seconds a Connection can remain pooled but unused before being discarded. Zero means idle connections never expire.",
    		"180"),
    /**
     * Per its description, this value only has an effect when it is below HIBERNATE_MAX_IDLE_TIME,
     * here 120 against 180.
     */
    HIBERNATE_MAX_IDlE_TIME_EXCESS_CONNECTIONS("hibernateMaxIdleTimeExcessConnections",
    		"Number of seconds that Connections in excess of minPoolSize should be permitted to remain idle in the pool before being culled. If maxIdleTime is set, maxIdleTimeExcessConnections should be smaller if the parameter is to have any effect.",
    		"120"),    	
    /**
     * This semicolon ends the constant list; new entries go above it, each followed by a comma.
     */
    ;

    /** PropertyConst name, this is the key in most cases */
    private String name;
    /** The default value for this property if it is not already set. */
    private String defaultValue;
    /** A description of the property to inform user what the property do as well as for documentation */
    private String desc;

    /**
     * PropertyConst Constructor
     * @param name the name of the property
     * @param description the description used to document and make clear what the property does
     * @param defaultValue the default value
     */
    PropertyConst(String name, String description, String defaultValue) {
        // The argument order differs from the field order: the second argument is the description,
        // stored in desc.
        this.name = name;
        this.defaultValue = defaultValue;
        this.desc = description;
    }

    /**
     * @return the name of the property
     */
    public String getName() {
        // Several keys differ in case or wording from the constant's name, so lookups go through
        // this value rather than name().
        return name;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the default value for the property parsed into an int value, or 0 if it is not a number
     */
    public int getDefaultIntValue() {
        try {
            // Parses the default as a decimal int, so "300000" gives 300000. "true", or a number
            // outside int range, throws NumberFormatException and yields 0, so a 0 result may come
            // from "0" or from text that does not parse.
            return Integer.parseInt(defaultValue);
        }
        catch (NumberFormatException nfe) {}
        return 0;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }
}
