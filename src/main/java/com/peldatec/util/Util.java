/*
 * Static helpers used across the program. They cover date formatting and parsing through shared
 * formatters, base64 encoding with optional decryption, stepping the trailing number in codes,
 * string cleanup and emptiness checks, simple HTTP GET and POST calls, and a configured JSON
 * mapper. The formatter fields are public static state filled by setupDateFormatters, which the
 * static initializer runs at class load; parse and format pick among them by the FORMAT_
 * constants. incrementStr, decrementStr and hasDigitGroup share findDigitGroupIDs, which reports
 * the last digit run's bounds through a Point that the callers splice back into the text.
 * logUpdate and logIndustry send their data through getResponseFromUrl, which logs and swallows
 * failures.
 */
package com.peldatec.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.ListItem;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.mail.internet.MimeUtility;
import javax.swing.JTextField;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

import sun.security.provider.certpath.SunCertPathBuilderException;

/**
 * This static class contains a lot of useful methods that are used in almost
 * every java class
 */
public final class Util {
    // encoding method used for encoding and decoding byte arrays
    public static final String ENCODING_METHOD = "base64";
    /**
     * Relative path two directories above the JVM working directory, because relative File paths
     * resolve against it. The update and patch paths below build on it, e.g. the updates directory
     * resolves to ../../updates where the separator is /.
     */
    public static final String FISHBOWL_DIRECTORY = ".." + File.separator + ".." + File.separator;
    public static final String UPDATES_DIR = FISHBOWL_DIRECTORY + "updates";
    public static final String PATCH_DIR = FISHBOWL_DIRECTORY + "patches";
    public static final String APPLY_UPDATE_FILE = UPDATES_DIR + File.separator + "applyUpdates.tmp";
    // properties identifying LONG date format
    public static final String PROPERTY_LONG_DATE = "DateFormatLong";
    // properties identifying MEDIUM date format
    public static final String PROPERTY_MEDIUM_DATE = "DateFormatMedium";
    // properties identifying SHORT date format
    public static final String PROPERTY_SHORT_DATE = "DateFormatShort";
    // properties identifying SHORT timestamp format
    public static final String PROPERTY_TIMESTAMP = "DateFormatTimestamp";
    // properties identifying SHORT date timestamp format
    public static final String PROPERTY_DATE_TIMESTAMP = "DateFormatDateTimestamp";
    // default SQL format
    public static final String DEFAULT_SQL_DATE = "yyyy-MM-dd HH:mm:ss";
    // default Short format
    public static final String DEFAULT_SHORT_DATE = "MM/dd/yyyy";
    // default SQL format with quotes - two quotes are needed around every
    // quote
    private final static String DEFAULT_SQL_DATE_WITH_QUOTES = "''yyyy-MM-dd HH:mm:ss''";
    // default Long format
    private final static String DEFAULT_LONG_DATE = "MMMM dd, yyyy";
    // default TimeStamp Long format
    private final static String DEFAULT_TIMESTAMP = "MMM dd, yyyy   h:mma";
    // default TimeStamp Short format
    private final static String DEFAULT_SHORT_TIMESTAMP = "MM/dd/yyyy   h:mma";
    // default medium Short format
    private final static String DEFAULT_MEDIUM_DATE = "MMM d, yyyy";
    // default format for QuickBooks dates
    private final static String DEFAULT_QUICKBOOKS_DATE = "yyyy-MM-dd";

    /**
     * Two-digit month, a slash, then a two-digit year, five characters in all.
     */
    private final static String DEFAULT_CARD_EXP_DATE = "MM/yy";

    /**
     * Two-digit month followed by the four-digit year with no separator, six characters in all.
     */
    private final static String DEFAULT_CARD_EXP_DATE_LONG = "MMyyyy";
    
    /**
     * Account name for which logUpdate and logIndustry return without sending anything. The check
     * uses equals, so case and spacing must match exactly.
     */
    private static final String MASTER_FISHBOWL_ACCOUNT = "MASTER FISHBOWL ACCOUNT";
    // User date format
    public static FastDateFormat DATE_LONG_FORMATTER;
    /**
     * Built from the system properties named by PROPERTY_MEDIUM_DATE and PROPERTY_SHORT_DATE,
     * falling back to the defaults above. They are reassigned whenever setupDateFormatters runs.
     */
    public static FastDateFormat DATE_MEDIUM_FORMATTER;
    public static FastDateFormat DATE_SHORT_FORMATTER;
    // Database date format (stored in database)
    public static FastDateFormat DATE_SQL_FORMATTER;
    /**
     * Date-only part of the SQL pattern, selected by FORMAT_DATE_ONLY.
     */
    public static FastDateFormat SQL_DATE_ONLY;
    // Database date format surrounded by quotes
    public static FastDateFormat DATE_SQL_QUOTES_FORMATTER;
    // formatter to be used for display date + time
    public static FastDateFormat DATE_TIMESTAMP_FORMATTER;
    // formatter to be used for display date in combobox controls
    public static DateFormat DATE_SHORT_COMBOBOX_FORMATTER;
    // formatter to be used for display date + time in combobox controls
    public static DateFormat DATE_TIMESTAMP_COMBOBOX_FORMATTER;
    // format for QuickBooks dates (both international and US)
    public static FastDateFormat DATE_QUICKBOOKS_FORMATTER;
    // format for Card Expiration date
    public static FastDateFormat DATE_CARD_EXP_FORMATTER;

    /**
     * Selected by FORMAT_CARD_EXP_LONG in format.
     */
    public static FastDateFormat DATE_CARD_EXP_LONG_FORMATTER;
    // format for Zulu time
    public static FastDateFormat DATE_ZULU_TIME_FORMATTER;

    // format identifiers used by parse and format
    public static final int FORMAT_LONG = 1;
    /**
     * Values for the int argument of parse and format. Any value without a matching case,
     * including FORMAT_SHORT, falls through to the short-date formatter.
     */
    public static final int FORMAT_SHORT = 2;
    public static final int FORMAT_TIMESTAMP = 3;
    public static final int FORMAT_SQL = 4;
    public static final int FORMAT_QUICKBOOKS = 5;
    public static final int FORMAT_CARD_EXP = 6;
    public static final int FORMAT_MEDIUM = 7;
    public static final int FORMAT_ZULU = 8;
    public static final int FORMAT_DATE_ONLY = 9;
    public static final int FORMAT_CARD_EXP_LONG = 10;

    // static Initialization block
    static {
        // Runs once at class load, so every formatter field is set before any static method here
        // can use it.
        setupDateFormatters();
    }

    /**
     * Private Constructor on Util to disallow instantiation.
     */
    private Util() {
    }

    /**
     * Rebuilds every formatter field from the current system properties. The long, medium, short
     * and timestamp patterns can be overridden, while the SQL, date-only, card and Zulu patterns
     * are fixed. Calling it again after changing a property replaces the shared fields for all
     * callers.
     */
    public static void setupDateFormatters() {
        DATE_LONG_FORMATTER = FastDateFormat.getInstance(System.getProperty(PROPERTY_LONG_DATE, DEFAULT_LONG_DATE));
        DATE_MEDIUM_FORMATTER = FastDateFormat.getInstance(
                System.getProperty(PROPERTY_MEDIUM_DATE, DEFAULT_MEDIUM_DATE));
        DATE_SHORT_FORMATTER = FastDateFormat.getInstance(System.getProperty(PROPERTY_SHORT_DATE, DEFAULT_SHORT_DATE));
        DATE_SQL_FORMATTER = FastDateFormat.getInstance(DEFAULT_SQL_DATE);
        SQL_DATE_ONLY = FastDateFormat.getInstance("yyyy-MM-dd");
        DATE_SQL_QUOTES_FORMATTER = FastDateFormat.getInstance(DEFAULT_SQL_DATE_WITH_QUOTES);
        DATE_TIMESTAMP_FORMATTER = FastDateFormat.getInstance(
                System.getProperty(PROPERTY_TIMESTAMP, DEFAULT_TIMESTAMP));
        // Unlike the FastDateFormat fields, these two are SimpleDateFormat objects, which keep
        // mutable state while parsing and formatting, so using them from several threads needs
        // outside coordination.
        DATE_SHORT_COMBOBOX_FORMATTER = new SimpleDateFormat(
                System.getProperty(PROPERTY_SHORT_DATE, DEFAULT_SHORT_DATE));
        DATE_TIMESTAMP_COMBOBOX_FORMATTER = new SimpleDateFormat(
                System.getProperty(PROPERTY_DATE_TIMESTAMP, DEFAULT_SHORT_TIMESTAMP));
        DATE_QUICKBOOKS_FORMATTER = FastDateFormat.getInstance(DEFAULT_QUICKBOOKS_DATE);
        DATE_CARD_EXP_FORMATTER = FastDateFormat.getInstance(DEFAULT_CARD_EXP_DATE);
        DATE_CARD_EXP_LONG_FORMATTER = FastDateFormat.getInstance(DEFAULT_CARD_EXP_DATE_LONG);
        // 'T' and 'Z' are literals in this pattern, so the formatter works in UTC.
        DATE_ZULU_TIME_FORMATTER = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));
    }

    /**
     * adds 1 day to the date passed and clears out the time
     *
     * @param date
     * @return temp java.util.Date object
     */
    public static Date nextDay(Date date) {
        // Adds one calendar day in the default time zone and then zeroes the time, e.g. 14:30 on
        // one day gives 00:00:00.000 on the next. Null gives null.
        if (date == null)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        clearTime(c);
        return c.getTime();
    }

    /**
     * sets the date to the last millisecond of the previous day
     *
     * @param date
     * @return
     */
    public static Date prevDay(Date date) {
        if (date == null)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clearing the time first makes the result independent of the input's time of day.
        clearTime(c);

        // Stepping back one millisecond from midnight gives 23:59:59.999 of the previous day, the
        // last instant before the given day begins.
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    /**
     * clears out the time from a Calendar
     *
     * @param c
     */
    public static void clearTime(Calendar c) {
        // HOUR_OF_DAY rather than HOUR is set, so the result is midnight whatever the AM/PM field
        // held. The Calendar is changed in place and its date fields are kept.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Clears the hours, minutes, seconds and milliseconds leaving the date
     *
     * @param date
     * @return
     */
    public static Date trimHoursMinutes(Date date) {
        // Same steps as nextDay without the day shift: the result is midnight at the start of the
        // given day in the default time zone.
        if (date == null)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        clearTime(c);

        return c.getTime();
    }

    /**
     * Simply sets milliseconds to zero on the date
     *
     * @param date
     * @return
     */
    public static Date clearMilliseconds(Date date) {
        // Only the millisecond field changes, so the seconds stay as they were. Null gives null.
        if (date == null)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        c.set(Calendar.MILLISECOND, 0);

        return c.getTime();
    }

    public static Date parse(String date) throws ParseException {
        // Uses the short user pattern. An empty or blank string gives null rather than an
        // exception.
        return parse(date, FORMAT_SHORT);
    }

    public static Date parse(String dateString, int format) throws ParseException {
        // Blank input returns null before any formatter is used. Text that does not fit the chosen
        // pattern throws ParseException from the formatter.
        if (isEmpty(dateString)) {
            return null;
        }
        Date date;
        // Any format value without a case here, FORMAT_CARD_EXP_LONG included, is parsed with the
        // short formatter.
        switch (format) {
            case FORMAT_LONG:
                date = DATE_LONG_FORMATTER.parse(dateString);
                break;
            case FORMAT_TIMESTAMP:
                date = DATE_TIMESTAMP_FORMATTER.parse(dateString);
                break;
            case FORMAT_SQL:
                date = DATE_SQL_FORMATTER.parse(dateString);
                break;
            case FORMAT_QUICKBOOKS:
                date = DATE_QUICKBOOKS_FORMATTER.parse(dateString);
                break;
            case FORMAT_CARD_EXP:
                date = DATE_CARD_EXP_FORMATTER.parse(dateString);
                break;
            case FORMAT_MEDIUM:
                date = DATE_MEDIUM_FORMATTER.parse(dateString);
                break;
            case FORMAT_ZULU:
                date = DATE_ZULU_TIME_FORMATTER.parse(dateString);
                break;
            case FORMAT_DATE_ONLY:
                date = SQL_DATE_ONLY.parse(dateString);
                break;
            case FORMAT_SHORT:
            default:
                date = DATE_SHORT_FORMATTER.parse(dateString);
        }
        // The parsed date goes into a Calendar so its year can be checked, e.g. a short date typed
        // with year 24 parses as year 24, and adding 2000 gives 2024. Years of 100 and above are
        // left as they are.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // two-digit years are taken as years in the 2000s
        if (calendar.get(Calendar.YEAR) < 100) {
            calendar.add(Calendar.YEAR, 2000);
        }
        return calendar.getTime();
    }

    public static String format(Date date) {
        return format(date, FORMAT_SHORT);
    }

    public static String format(Date date, int format) {
        // A null date gives an empty string, never null.
        if (date == null) {
            return "";
        }
        switch (format) {
            case FORMAT_LONG:
                return DATE_LONG_FORMATTER.format(date);
            case FORMAT_TIMESTAMP:
                return DATE_TIMESTAMP_FORMATTER.format(date);
            case FORMAT_SQL:
                return DATE_SQL_FORMATTER.format(date);
            case FORMAT_QUICKBOOKS:
                return DATE_QUICKBOOKS_FORMATTER.format(date);
            case FORMAT_CARD_EXP:
                return DATE_CARD_EXP_FORMATTER.format(date);
            case FORMAT_MEDIUM:
                return DATE_MEDIUM_FORMATTER.format(date);
            case FORMAT_ZULU:
                return DATE_ZULU_TIME_FORMATTER.format(date);
            case FORMAT_DATE_ONLY:
                return SQL_DATE_ONLY.format(date);
            case FORMAT_CARD_EXP_LONG:
                return DATE_CARD_EXP_LONG_FORMATTER.format(date);
            default:
                return DATE_SHORT_FORMATTER.format(date);
        }
    }

    /**
     * Returns todays date with the time portion cleared out
     *
     * @return
     */
    public static Date getTodayNoTime() {
        // Midnight at the start of the current day in the default time zone.
        return trimHoursMinutes(new Date());
    }

    /**
     * Base64 encode a byte array
     *
     * @param bytes
     * @return
     * @throws IOException
     */
    public static byte[] encodeBytes(byte[] bytes) throws IOException {
        // Null input gives null. MimeUtility.encode wraps byteOut in a base64 encoder, so bytes
        // written through out land encoded in byteOut. Any failure is rethrown as an IOException
        // that keeps the cause.
        if (bytes == null) {
            return null;
        }
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(MimeUtility.encode(byteOut, ENCODING_METHOD));) {
            out.write(bytes);
            out.flush();
            return byteOut.toByteArray();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Base64 decode a byte array
     *
     * @param bytes
     * @return
     * @throws IOException
     */
    public static byte[] decodeBytes(byte[] bytes) throws IOException {
        // Decodes without decryption by passing a null cipher.
        return decodeBytes(bytes, null);
    }

    /**
     * Base64 decode a byte array and decrypt it with a cipher.
     *
     * @param bytes
     * @param cipher
     * @return
     * @throws IOException
     */
    public static byte[] decodeBytes(byte[] bytes, Cipher cipher) throws IOException {
        // Null gives null, and an empty array gives a new empty array without running the cipher.
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return new byte[0];
        }
        try (ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
             InputStream decodedIn = MimeUtility.decode(bytesIn, ENCODING_METHOD);
             DataInputStream in = new DataInputStream(decodedIn);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // Reads the decoded stream in chunks of up to 1000 bytes until read returns -1, so
            // input of any length ends up whole in baos.
            byte[] tempArray = new byte[1000];
            while (true) {
                int count = in.read(tempArray);
                if (count < 0) {
                    break;
                }
                baos.write(tempArray, 0, count);
            }
            // Decryption runs once over the whole decoded buffer through doFinal, so the cipher
            // must already be initialized for decryption. Cipher errors are wrapped in the
            // IOException below, like read errors.
            if (cipher != null) {
                return cipher.doFinal(baos.toByteArray());
            }
            return baos.toByteArray();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Shared counter for temporary IDs. It counts down from newGeneratedIDMax + 20000 toward
     * newGeneratedIDMax.
     */
    protected static Integer newGeneratedID;
    protected static Integer newGeneratedIDMax = -30000;

    public static int generateNewID() {
        // Returns the current value and then decrements it. With the default maximum of -30000,
        // the first call gives -10000, then -10001, down to -30000. The next call finds -30001
        // below the maximum and restarts at -10000, so one cycle holds 20001 values.
        if (newGeneratedID == null || newGeneratedID < newGeneratedIDMax) {
            newGeneratedID = newGeneratedIDMax + 20000;
        }
        return newGeneratedID--;
    }

    public static void generateNewIDInit(int maxGenID) {
        // Sets a new lower bound and restarts the count 20000 above it, e.g. -50000 makes the next
        // ID -30000.
        newGeneratedIDMax = maxGenID;
        newGeneratedID = newGeneratedIDMax + 20000;
    }

    /**
     * Find a digit group on the end of a String
     *
     * @param str
     * @return
     */
    public static boolean hasDigitGroup(String str) {
        // True when the string holds any digit. The group found is discarded. A null string throws
        // NullPointerException from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(str);
        StringBuilder digitGroup = new StringBuilder(sb.length());
        Point pt = new Point();
        return findDigitGroupIDs(sb, digitGroup, pt);
    }

    public static boolean findDigitGroupIDs(StringBuilder sb, StringBuilder digitGroup, Point pt) {
        // Finds the last run of digits in sb and returns its text in digitGroup and its start and
        // end indexes, both inclusive, in pt.x and pt.y; sb itself is only read. For example,
        // PO-0099A gives digitGroup 0099 and pt (3, 6). When there is no digit, the method returns
        // false and leaves digitGroup and pt untouched.
        int beginID = -1;
        int endID = -1;
        // Move backward until a number group is found
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (Character.isDigit(sb.charAt(i))) {
                // Found the end of a digit group
                endID = i;
                break;
            }
        }
        // If no digits found then return
        if (endID == -1) {
            return false;
        }
        // Move backward until a non-number is found
        digitGroup.delete(0, digitGroup.length());
        // digitGroup was cleared just above because the caller may pass a builder that already
        // holds text.
        digitGroup.append(sb.charAt(endID));
        for (int i = endID - 1; i >= 0; i--) {
            if (!Character.isDigit(sb.charAt(i))) {
                beginID = i + 1;
                break;
            } else {
                // Found a digit, so add it to the front of the string builder
                digitGroup.insert(0, sb.charAt(i));
            }
        }
        // If we got to the beginning of the string then the digit group starts
        // at position 0
        if (beginID == -1) {
            beginID = 0;
        }
        // Keep only the last 18 digits so the group fits in a long
        int lenDiff = digitGroup.length() - 18;
        // The dropped leading digits stay in sb and beginID moves past them. For example, a
        // 20-digit run keeps its last 18 digits and beginID advances by 2, so callers replace only
        // the kept part.
        if (lenDiff > 0) {
            StringBuilder sbTemp = new StringBuilder(digitGroup.toString().substring(lenDiff));
            digitGroup.delete(0, digitGroup.length());
            digitGroup.append(sbTemp);
            beginID = beginID + lenDiff;
        }
        // Return the digit group
        pt.setLocation(beginID, endID);
        return true;
    }

    public static String incrementStr(String str) {
        // Create an instance of the string builder
        StringBuilder sb = new StringBuilder(str);
        // Adds one to the last digit run and pads with zeros to at least its old width, e.g.
        // PO-0099A becomes PO-0100A. A9 becomes A10 because the new value is longer than the old
        // run. A string without digits is returned unchanged.
        StringBuilder digitGroup = new StringBuilder(sb.length());
        Point pt = new Point();
        if (!findDigitGroupIDs(sb, digitGroup, pt)) {
            return str;
        }
        int beginID = pt.x;
        int endID = pt.y;
        // At most 18 digits reach parseLong, so both the value and its increment fit in a long.
        long i = Long.parseLong(digitGroup.toString()) + 1L;
        // Delete our digit group
        sb.delete(beginID, endID + 1);
        // Reinsert our digit group
        StringBuilder newDigitGroup = new StringBuilder(Long.toString(i));
        // Add 0s as necessary to keep digit lengths the same
        while (newDigitGroup.length() < digitGroup.length()) {
            newDigitGroup.insert(0, "0");
        }
        sb.insert(beginID, newDigitGroup.toString());
        // Return the incremented string
        return sb.toString();
    }

    public static String decrementStr(String str) {
        // Create an instance of the string builder
        StringBuilder sb = new StringBuilder(str);
        // Same splice as incrementStr but subtracting one, and a run of zeros is not decremented,
        // e.g. PO-0100 becomes PO-0099 while PO-000 stays PO-000. Zero padding keeps the width
        // from shrinking.
        StringBuilder digitGroup = new StringBuilder(sb.length());
        Point pt = new Point();
        if (!findDigitGroupIDs(sb, digitGroup, pt)) {
            return str;
        }
        int beginID = pt.x;
        int endID = pt.y;
        long i = Long.parseLong(digitGroup.toString());
        if (i > 0) {
            i--;
        }
        // Delete our digit group
        sb.delete(beginID, endID + 1);
        // Reinsert our digit group
        StringBuilder newDigitGroup = new StringBuilder(Long.toString(i));
        // Add 0s as necessary to keep digit lengths the same
        while (newDigitGroup.length() < digitGroup.length()) {
            newDigitGroup.insert(0, "0");
        }
        sb.insert(beginID, newDigitGroup.toString());
        // Return the decremented string
        return sb.toString();
    }

    public static String incrementAlphaStr(String txt) {
        // Increments the string like a counter from the right. The ranges a-y, A-Y and 0-8 step up
        // by one and stop; z, Z and 9 wrap to a, A and 0 and carry to the left. Other characters
        // are skipped and left in place. For example, AZ becomes BA and a9 becomes b0.
        String incrementedString = txt;
        boolean doingUpperCase = false;
        boolean doingNumeric = false;
        int i;
        for (i = txt.length() - 1; i >= 0; i--) {
            doingUpperCase = false;
            doingNumeric = false;
            char currentChar = incrementedString.charAt(i);
            if (currentChar >= 'A' && currentChar <= 'Y') {
                incrementedString = incrementedString.substring(0, i) + (char) (currentChar + 1) + incrementedString
                        .substring(i + 1);
                doingUpperCase = true;
                break;
            }
            if (currentChar >= 'a' && currentChar <= 'y') {
                incrementedString = incrementedString.substring(0, i) + (char) (currentChar + 1) + incrementedString
                        .substring(i + 1);
                break;
            }
            if (currentChar >= '0' && currentChar <= '8') {
                incrementedString = incrementedString.substring(0, i) + (char) (currentChar + 1) + incrementedString
                        .substring(i + 1);
                doingNumeric = true;
                break;
            }
            if (currentChar == 'Z') {
                incrementedString = incrementedString.substring(0, i) + 'A' + incrementedString.substring(i + 1);
                doingUpperCase = true;
            } else if (currentChar == 'z') {
                incrementedString = incrementedString.substring(0, i) + 'a' + incrementedString.substring(i + 1);
            } else if (currentChar == '9') {
                incrementedString = incrementedString.substring(0, i) + '0' + incrementedString.substring(i + 1);
                doingNumeric = true;
            }
        }
        // When the carry passes the first character, a new leading character is added. Its kind
        // comes only from the first character's flags, since the flags are reset on each pass: ZZ
        // gives AAA, 99 gives 100, zz gives aaa, and -9 gives a-0. An empty string gives a.
        if (i == -1) {
            if (doingNumeric) {
                return '1' + incrementedString;
            } else if (doingUpperCase) {
                return 'A' + incrementedString;
            } else {
                return 'a' + incrementedString;
            }
        } else {
            return incrementedString;
        }
    }

    /**
     * Find how many times 'ch' occurs in 'str'
     *
     * @param str
     * @param ch
     * @return
     */
    public static int numOfChars(String str, char ch) {
        // A null string throws NullPointerException.
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ch) {
                num++;
            }
        }
        return num;
    }

    /**
     * Truncate a string
     *
     * @param str
     * @param maxLength
     * @return
     */
    public static String trunc(String str, int maxLength) {
        // Keeps the first maxLength characters. A null string throws NullPointerException, and a
        // negative maxLength throws StringIndexOutOfBoundsException from substring.
        if (str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength);
    }

    /**
     * Returns all the numeric digits form a string
     *
     * @param str
     * @return "0" if no numbers are found
     */
    public static String getNumbers(String str) {
        // Collects every digit anywhere in the string, e.g. A-12b3 gives 123, and leading zeros
        // are kept. Blank input and a result with no digits both give "0", never an empty string.
        // Character.isDigit also accepts digits from other scripts, which are copied as they are.
        if (isEmpty(str)) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (char sChar : str.trim().toCharArray()) {
            if (Character.isDigit(sChar)) {
                sb.append(sChar);
            }
        }
        if (sb.length() == 0) {
            return "0";
        } else {
            return sb.toString();
        }
    }

    /**
     * Returns all the numeric digits from the first part of the string
     *
     * @param str
     * @return "0" if no numbers are found
     */
    public static String getFirstNumbers(String str) {
        // Stops at the first non-digit after trimming, e.g. " 12ab3" gives 12 and ab12 gives 0.
        if (isEmpty(str)) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (char sChar : str.trim().toCharArray()) {
            if (Character.isDigit(sChar)) {
                sb.append(sChar);
            } else {
                break;
            }
        }
        if (sb.length() == 0) {
            return "0";
        } else {
            return sb.toString();
        }
    }

    public static String csvWrap(String str) {
        // Produces one CSV field: each double quote is doubled and the whole value is wrapped in
        // quotes, e.g. say "hi" becomes "say ""hi""". Null or blank input gives an empty string
        // without quotes, so a value of only spaces is dropped.
        if (isEmpty(str)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(str);
        // After a quote is inserted at id, the original quote sits at id + 1. Stepping id by 2
        // resumes the search just past the pair and never matches the quote just added.
        for (int id = 0; sb.indexOf("\"", id) >= 0; id += 2) {
            id = sb.indexOf("\"", id);
            sb.insert(id, '\"');
        }
        return '\"' + sb.toString() + '\"';
    }

    public static String stripSurroundingQuotes(String str) {
        // Trims, removes a leading double quote and a trailing one if present, then trims again,
        // e.g. ' " abc" ' gives abc and "abc gives abc. Text not starting with a quote is only
        // trimmed. Null or blank input is returned as given, untrimmed.
        if (isEmpty(str)) {
            return str;
        }
        String tempString = str.trim();
        if (tempString.charAt(0) != QUOTE_CHAR) {
            return tempString;
        }
        int len = tempString.length();
        int end = (len > 1 && tempString.charAt(len - 1) == QUOTE_CHAR) ? len - 1 : len;
        return tempString.substring(1, end).trim();
    }

    /**
     * Add a comma separated string. This is a helper function used when there
     * might need to be a comma before or after the string.
     *
     * @param sb
     * @param newString
     */
    public static void addCommaSeparatedString(StringBuilder sb, String newString) {
        // The separator is added only when sb already has text, so the first value gets no leading
        // comma, e.g. adding a and then b gives "a, b".
        if (sb.length() > 0) {
            sb.append(", ");
        }
        sb.append(newString);
    }

    /**
     * Find out how many time 'searchStr' occurs in 'str'
     *
     * @param str
     * @param searchStr
     * @return
     */
    public static int numOfOccurrences(String str, String searchStr) {
        // Counts non-overlapping matches by jumping past each one, e.g. aaaa with aa gives 2, not
        // 3. Null arguments and an empty search string give 0.
        if (str == null || searchStr == null || searchStr.isEmpty()) {
            return 0;
        }
        int count = 0;
        int offset = 0;
        while (offset >= 0 && offset < str.length()) {
            offset = str.indexOf(searchStr, offset);
            if (offset >= 0) {
                count++;
                offset += searchStr.length();
            }
        }
        return count;
    }

    /**
     * Binary multiples used by parseFileSize: 1 KB is 1024 bytes, 1 MB is 1,048,576 and 1 GB is
     * 1,073,741,824.
     */
    private final static long KB_FACTOR = 1024L;
    private final static long MB_FACTOR = KB_FACTOR * KB_FACTOR;
    private final static long GB_FACTOR = MB_FACTOR * KB_FACTOR;

    public static String trimString(String text, int length) {
        // Cuts to length first and trims afterwards, so the result can be shorter than length,
        // e.g. "  ab  " with length 3 gives a. Null gives null, and a negative length throws from
        // substring.
        if (text == null) {
            return null;
        }
        if (text.length() > length) {
            text = text.substring(0, length);
        }
        return text.trim();
    }

    public static List<DefaultTableRowArray> convertToTableRowData(List<Object[]> list, int idColumn) {
        // Wraps each row array in a DefaultTableRowArray with the same idColumn, keeping list
        // order and passing each array as given.
        List<DefaultTableRowArray> newTableData = new ArrayList<>();
        for (Object[] objArray : list) {
            newTableData.add(new DefaultTableRowArray(objArray, idColumn));
        }
        return newTableData;
    }

    public static ArrayList<ListItem> convertToDefaultListItem(List<Object[]> list) {
        ArrayList<ListItem> newTableData = new ArrayList<>();
        int id;
        Object obj;
        DefaultListItem item;

        for (Object[] objArray : list) {
            // Each array must hold an Integer at index 0 and the display object at index 1.
            // Another type at index 0 throws ClassCastException, a null there throws
            // NullPointerException on unboxing, and a shorter array throws
            // ArrayIndexOutOfBoundsException.
            id = (Integer) objArray[0];
            obj = objArray[1];
            item = new DefaultListItem(id, obj);
            newTableData.add(item);
        }
        return newTableData;
    }

    public static String removeReturnChars(String oldString) {
        if (oldString == null) {
            return oldString;
        }
        // Removes every line feed and carriage return, joining lines with no space, e.g. a CR LF b
        // becomes ab.
        return oldString.replaceAll("\n", "").replaceAll("\r", "");
    }

    public static boolean convertToBoolean(String input) {
        boolean value = false;
        // Only 1 or true, in any case, give true. Null, yes, 0 and any other text give false.
        if ("1".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input)) {
            value = true;
        }

        return value;
    }

    public static boolean isNetworkActive() {
        // A completed TCP connection to a fixed public web host on port 80 counts as network
        // availability, and try-with-resources closes the socket at once. No connect timeout is
        // set, so on a blocked network the false result waits until the operating system gives up.
        try (Socket socket = new Socket("www.google.com", 80)) {
            return true;
        } catch (IOException ignore) {
            return false;
        }
    }

    /**
     * Double quote used by stripSurroundingQuotes.
     */
    public static final char QUOTE_CHAR = '"';

    public static String addSpacesToCamelBackStr(String str) {
        // if str is null or str is the length of 1, then just return str as is
        if (str == null || str.length() <= 1) {
            return str;
        }

        // if the str is equal to the upper case version of itself, then just
        // return str as is.
        if (str.equals(str.toUpperCase(Locale.US))) {
            return str;
        }

        // Inserts a space before an uppercase letter or digit that starts a new word, e.g.
        // partNumber becomes part Number and CustomerID becomes Customer ID. A run of capitals
        // stays together.
        StringBuilder sb = new StringBuilder(str);
        // don't worry about the first character
        for (int i = 1; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            // if not uppercase or digit, then move on
            if (Character.isUpperCase(ch) || Character.isDigit(ch)) {
                // if we have another character to look ahead to
                if (i + 1 < sb.length()) {
                    // ch is replaced by the next character here, so the isLetterOrDigit test below
                    // checks the character after i, not the one at i.
                    ch = sb.charAt(i + 1);
                    // if the next char is uppercase or a digit and the
                    // previous char is not lowercase
                    // move along because this char is surrounded by caps
                    if ((Character.isUpperCase(ch) || Character.isDigit(ch)) && (!Character
                            .isLowerCase(sb.charAt(i - 1)))) {
                        // this is uppercase nearby caps, move along
                        continue;
                    }
                }
                if (Character.isLetterOrDigit(ch)) {
                    // if the next char is a letter or digit
                    // and the prior char is not a space
                    // and this char is not the end of the string
                    // and the next char not a space
                    // place a space in front of this char because it's
                    // uppercase
                    if (sb.charAt(i - 1) != ' '
                            && i + 1 != sb.length()
                            && (i + 1 >= sb.length() || sb.charAt(i + 1) != ' ')) {
                        sb.insert(i, " ");
                        // The space now sits at i and the letter has moved to i + 1. This extra
                        // step plus the loop's own step moves past that letter, so it is not
                        // examined twice.
                        i++;
                    }
                }
            }
        }
        return sb.toString();
    }

    public static String wrapStrForQuery(String str, boolean wrap) {
        if (wrap) {
            // Doubles each single quote for use inside a SQL string literal, e.g. O'Brien becomes
            // 'O''Brien' with wrap and O''Brien without.
            return '\'' + StringUtils.replace(str, "'", "''") + '\'';
        } else {
            return StringUtils.replace(str, "'", "''");
        }
    }

    public static String readFileToString(File file) {
        try {
            // Reads the whole file into memory and decodes it with the platform default charset.
            // Read errors are logged as warnings and give null instead of throwing.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            FBLogger.warn(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Trim all the spaces around the colon and returns the string. e.g : in :-
     * abcde : 1234567 (TEST) Out :- abcde: 1234567 (TEST)
     *
     * @param name
     * @return
     */
    public static String trimAroundColon(String name) {
        boolean foundColon = true;
        int offset = 0;
        int index;
        String before;
        String after;

        if (name == null) {
            return name;
        }
        // Each pass rebuilds name as the trimmed text before a colon, the colon, and the trimmed
        // text after it, then moves offset just past that colon to find the next one. Because both
        // sides are trimmed, the string's own leading and trailing spaces go too, e.g. " a : b :c
        // " gives a:b:c. Null is returned as null.
        while (foundColon) {
            index = name.indexOf(':', offset);
            if (index != -1) {
                if (index == 0) {
                    before = "";
                } else {
                    before = name.substring(0, index);
                    before = before.trim();
                }
                if (index == (name.length() - 1)) {
                    after = "";
                } else {
                    after = name.substring(index + 1);
                    after = after.trim();
                }
                name = before + ":" + after;
                offset = name.indexOf(before + ":") + before.length() + 1;
            } else {
                foundColon = false;
            }
        }
        return name;
    }

    public static boolean isEmpty(JTextField textField) {
        // Whitespace-only text counts as empty. A null field throws NullPointerException.
        return textField.getText() == null || textField.getText().trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only strings count as empty, unlike String.isEmpty, e.g. three spaces give
        // true.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(StringBuilder text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEmpty(StringJoiner text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEmpty(List list) {
        // For lists, collections, sets, maps and arrays, only null or zero size counts as empty.
        // Elements are not inspected, so a list holding one null is not empty.
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Set set) {
        return set == null || set.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] list) {
        return list == null || list.length == 0;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Examine if a string starts with another string, ignoring case.
     *
     * @param data the string to examine
     * @param search the string which should start the examined string
     * @return startsWithIgnoreCase("bitts", "BIT") = true
     */
    public static boolean startsWithIgnoreCase(String data, String search) {
        // Both strings are lowercased with Locale.US, so the result does not change with the
        // default locale. Null arguments throw NullPointerException, whereas endsWithIgnoreCase
        // returns false for them.
        return (data.toLowerCase(Locale.US).startsWith(search.toLowerCase(Locale.US)));
    }

    /**
     * Examine if a string ends with another string, ignoring case.
     *
     * @param s the string to examine
     * @param suffix the string which should end the examined string
     * @return endsWithIgnoreCase("rabbit", "BIT") = true
     */
    public static boolean endsWithIgnoreCase(final String s, final String suffix) {
        int i;

        //Check arguments
        if (s == null || suffix == null) {
            return false;
        }

        if (suffix.length() > s.length()) {
            return false;
        }

        //Setting index to the end of target string
        i = s.length() - suffix.length();

        // Compares the suffix against the last suffix.length() characters one by one through
        // Character.toLowerCase, e.g. for rabbit and BIT the comparison starts at index 3. An
        // empty suffix always matches.
        for (int j = 0; j < suffix.length(); j++) {
            if (Character.toLowerCase(s.charAt(i)) != Character.toLowerCase(suffix.charAt(j))) {
                return false;
            }
            i++;
        }

        return true;
    }

    public static String postToUrl(URLConst url, List<NameValuePair> paramList) {
        // Sends paramList as a UTF-8 form-encoded POST body to the URL held by url and returns the
        // response body. Lines are appended without separators, so the line breaks are lost. The
        // status code is not examined, so an error page's body is returned like any other.
        try (CloseableHttpClient client = HttpClients.createDefault();) {
            HttpPost post = new HttpPost(url.getUrl());
            post.setEntity(new UrlEncodedFormEntity(paramList, StandardCharsets.UTF_8.name()));

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            StringBuilder resultText = new StringBuilder();
            if (entity != null) {
                try (InputStreamReader in = new InputStreamReader(entity.getContent());
                        BufferedReader br = new BufferedReader(in);) {
                    String value = null;
                    while ((value = br.readLine()) != null) {
                        resultText.append(value);
                    }
                }
            }
            return resultText.toString();
        } catch (IOException e) {
            // Any IOException is logged and rethrown as an ExceptionMainFree carrying a fixed
            // message, with the cause attached.
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree(CodeObjectConst.BLANK, CodeErrorConst.FREE_MESSAGE, e, new Object[]{"Unable to connect to web server."});
        }
    }

    /**
     * Sends a GET request with the given parameters as the query string and
     * returns the response body.
     *
     * @param url
     * @param params
     * @return
     */
    public static String getResponseFromUrl(String url, Map<String, String> params) {
        // Builds url?k1=v1&k2=v2 in the map's iteration order, with values form-encoded by
        // urlEncode and keys added as given. For example, base B with {q: a b} gives B?q=a+b. A
        // null map throws NullPointerException.
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!params.isEmpty()) {
            urlBuilder.append("?");
        }

        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                urlBuilder.append("&");
            }

            urlBuilder.append(entry.getKey()).append("=").append(Util.urlEncode(entry.getValue()));
            first = false;
        }

        StringBuilder response = new StringBuilder();
        try {
            // escapeUrl turns only the remaining spaces, in keys or the base URL, into %20.
            // Encoded values already hold + instead of spaces.
            URL webSite = new URL(escapeUrl(urlBuilder.toString()));
            URLConnection connection = webSite.openConnection();
            // Only the connect timeout is set, at 15 seconds; reading has no timeout here.
            connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(15));
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()));) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    // Each line gets a trailing newline, and the final trim removes the last one
                    // along with any outer whitespace.
                    response.append(inputLine).append("\n");
                }
            }
        } catch (MalformedURLException e) {
            // Failures are logged, and the method returns whatever was read so far, often an empty
            // string, rather than throwing. MalformedURLException is a subtype of IOException, so
            // it has to be caught before it.
            FBLogger.error("Unable to create url for integrated applications.", e);
        } catch (IOException e) {
            FBLogger.error("Stream is invalid.", e);
        } catch (Exception e) {
            if (e instanceof SunCertPathBuilderException) {
                // Certificate path failures get their own message only for logging; otherwise they
                // are handled like other errors.
                FBLogger.error("Unable to verify the SSL cert.", e);
            } else {
                FBLogger.error(e.getMessage(), e);
            }
        }

        return response.toString().trim();
    }

    public static String escapeUrl(String urlString) {
        // Replaces spaces only; other characters not allowed in a URL pass through unchanged.
        return urlString.replaceAll(" ", "%20");
    }

    public static boolean checkFeature(String featureKey) {
        // True when the key is blank, when the system property of that name is true in any case,
        // or when the EnvConst string contains the key. The last check is a substring match, so
        // key abc also matches a listed abcd.
        return isEmpty(featureKey) || Boolean.getBoolean(featureKey) || EnvConst.FishbowlDev.getString().contains(featureKey);
    }

    public static boolean isFishbowlEmployee() {
        // True when either of the two EnvConst entries checked here is set.
        return (EnvConst.FishbowlSupport.isSet() || EnvConst.FishbowlDev.isSet());
    }

    public static void logUpdate(String accountName, String licenseKey, String version, String type) {
        // If this is the master Fishbowl account then return
        if(Util.MASTER_FISHBOWL_ACCOUNT.equals(accountName)) {
            return;
        }

        // Sends name, license key, version, the os.name and os.arch properties joined by a space,
        // and type as query values through getResponseFromUrl. The response is discarded, and
        // network failures are only logged there, so this method does not throw for them.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", accountName);
        paramMap.put("lkey", licenseKey);
        paramMap.put("version", version);
        paramMap.put("os", System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        paramMap.put("type", type);

        Util.getResponseFromUrl(URLConst.FB_LOG_UPDATES.getUrl(), paramMap);
    }

    public static void logIndustry(String accountName, String licenseKey, String version, List<String> businessTypeList, String industryType) {
        // If this is the master Fishbowl account then return
        if(Util.MASTER_FISHBOWL_ACCOUNT.equals(accountName)) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", accountName);
        paramMap.put("lkey", licenseKey);
        paramMap.put("version", version);
        paramMap.put("os", System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        // Joins the business types with comma and space, e.g. [retail, wholesale] gives "retail,
        // wholesale". A null list throws NullPointerException, and null elements become the text
        // null.
        String businessTypes = String.join(", ", businessTypeList);
        paramMap.put("businessTypes", businessTypes);
        paramMap.put("industry", industryType);


        // The joined list and the industry travel as query values, so urlEncode form-encodes them,
        // turning the comma into %2C.
        Util.getResponseFromUrl(URLConst.FB_LOG_CUSTOMER_INDUSTRY.getUrl(), paramMap);
    }

    public static long parseFileSize(String humanReadable) {
        // Splits the text into all digits and all other characters wherever they occur, then
        // scales the number by the suffix, e.g. 10MB gives 10 × 1,048,576 = 10,485,760. The suffix
        // match is exact and case-sensitive, so "10 MB" with a space, 10mb or a bare 100 give -1.
        // 1G5 reads as 15 GB.
        StringBuilder numbers = new StringBuilder();
        StringBuilder size = new StringBuilder();

        for (char character : humanReadable.toCharArray()) {
            if (Character.isDigit(character)) {
                numbers.append(character);
            } else {
                size.append(character);
            }
        }

        // Text without digits makes Long.valueOf throw NumberFormatException, as does a digit
        // string beyond the long range. The multiplications below are plain long arithmetic, so a
        // GB count above Long.MAX_VALUE / GB_FACTOR, about 8.59 billion, wraps around.
        Long ret = Long.valueOf(numbers.toString());
        switch (size.toString()) {
            case "G":
            case "GB":
                return ret * GB_FACTOR;
            case "M":
            case "MB":
                return ret * MB_FACTOR;
            case "K":
            case "KB":
                return ret * KB_FACTOR;
            default:
                return -1;
        }
    }

    public static boolean isFishbowlHosted() {
        // Delegates entirely to EnvConst on every call; nothing is cached.
        return EnvConst.FishbowlHosted.isSet();
    }

    public static <T extends Serializable> T cloneObject(T object) {
        // Deep copy by Java serialization through commons-lang3. Every object reachable from
        // object must be Serializable, or SerializationUtils throws SerializationException.
        // Transient fields come back with default values unless the class restores them itself.
        return SerializationUtils.deserialize(SerializationUtils.serialize(object));
    }

    public static String urlEncode(String s) {
        try {
            // Form encoding: spaces become + and reserved characters become %XX of their UTF-8
            // bytes, e.g. "a b&c" gives a+b%26c. The platform always supports UTF-8, so the
            // empty-string fallback below is not reached in practice. A null s throws
            // NullPointerException.
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            FBLogger.error(e.getMessage(), e);
        }

        return "";
    }

    public static ObjectMapper getJsonObjectMapper() {
        // Builds a fresh mapper on each call. Dates are written as text in the
        // yyyy-MM-dd'T'HH:mm:ss.SSSX pattern instead of epoch numbers, null properties are left
        // out, and unknown JSON properties are ignored. With a JSON view active, properties
        // without a view annotation are excluded. Quantity, Money and Percent are read and written
        // by their own serializers.
        return new Jackson2ObjectMapperBuilder()
                .featuresToDisable(
                        SerializationFeature.WRITE_DATES_AS_TIMESTAMPS,
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                        MapperFeature.DEFAULT_VIEW_INCLUSION)
                .serializationInclusion(JsonInclude.Include.NON_NULL)
                .dateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX"))
                .propertyNamingStrategy(PropertyNamingStrategy.LOWER_CAMEL_CASE)
                .serializerByType(Quantity.class, new QuantityJsonParser.QuantitySerializer())
                .deserializerByType(Quantity.class, new QuantityJsonParser.QuantityDeSerializer())
                .serializerByType(Money.class, new MoneyJsonParser.MoneySerializer())
                .deserializerByType(Money.class, new MoneyJsonParser.MoneyDeserializer())
                .serializerByType(Percent.class, new PercentJsonParser.PercentSerializer())
                .deserializerByType(Percent.class, new PercentJsonParser.PercentDeserializer())
                .build();
    }

    public static String convertTo3LetterCountryCode(String countryCode) {
        // Builds a Locale from a two-letter country code and returns the three-letter code, e.g.
        // US gives USA. An empty code gives an empty string, and a code with no three-letter form
        // throws MissingResourceException.
        return new Locale("en", countryCode).getISO3Country();
    }
}
