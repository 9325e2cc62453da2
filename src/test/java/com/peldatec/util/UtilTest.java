/*
 * Exercises Util's static helpers group by group: dates, Base64 with an optional cipher, temporary
 * ids, string increments and text helpers, the isEmpty overloads, HTTP calls and update logging,
 * file sizes, deep cloning and row conversions. Several helpers rely on global state: date
 * formatters built from the default time zone, the temporary id counter, and system properties for
 * features and proxies. Tests that change this state restore it in finally blocks. Expected dates
 * are built by at in the default zone, matching the local times the helpers parse and print.
 */
package com.peldatec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.ListItem;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class UtilTest {
    private static Date at(String text) throws Exception {
        // The expected Date is built in the JVM's default time zone, down to the millisecond.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(text);
    }

    @Test
    void dates() throws Exception {
        // A two-digit year such as 24 is read as 2024.
        assertEquals(at("2024-03-05 00:00:00.000"), Util.parse("03/05/24"));
        assertEquals(at("2024-03-05 00:00:00.000"), Util.parse("2024-03-05", Util.FORMAT_QUICKBOOKS));
        // Blank text gives null rather than a ParseException.
        assertNull(Util.parse("  "));
        assertThrows(java.text.ParseException.class, () -> Util.parse("5 March", Util.FORMAT_SQL));
        Date date = at("2024-03-05 14:30:15.250");
        assertEquals("03/05/2024", Util.format(date));
        assertEquals("2024-03-05 14:30:15", Util.format(date, Util.FORMAT_SQL));
        // FORMAT_CARD_EXP_LONG prints the month and then the four-digit year, so March 2024
        // becomes "032024".
        assertEquals("032024", Util.format(date, Util.FORMAT_CARD_EXP_LONG));
        assertEquals("", Util.format(null, Util.FORMAT_LONG));
        assertEquals(at("2024-03-06 00:00:00.000"), Util.nextDay(date));
        // prevDay gives the last millisecond of the day before, 23:59:59.999, while nextDay gives
        // midnight at the start of the next day.
        assertEquals(at("2024-03-04 23:59:59.999"), Util.prevDay(date));
        assertEquals(at("2024-03-05 00:00:00.000"), Util.trimHoursMinutes(date));
        assertEquals(at("2024-03-05 14:30:15.000"), Util.clearMilliseconds(date));
        assertNull(Util.nextDay(null));
    }

    @Test
    void zuluTimesAreUtcInAnyZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A default zone other than UTC makes the check meaningful, because zulu text must still
        // come out in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Denver"));
        try {
            // The formatters take the default zone when they are built, so they are rebuilt after
            // the zone changes and again after it is restored in finally.
            Util.setupDateFormatters();
            assertEquals("1970-01-01T00:00:00Z", Util.format(new Date(0), Util.FORMAT_ZULU));
            assertEquals(new Date(0), Util.parse("1970-01-01T00:00:00Z", Util.FORMAT_ZULU));
        } finally {
            TimeZone.setDefault(zone);
            Util.setupDateFormatters();
        }
    }

    @Test
    void base64BytesWithAnOptionalCipher() throws Exception {
        byte[] plain = "inventory".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, Util.decodeBytes(Util.encodeBytes(plain)));

        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        // ECB with PKCS5 padding needs no IV, so the same key alone reverses the encryption.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encoded = Util.encodeBytes(cipher.doFinal(plain));
        cipher.init(Cipher.DECRYPT_MODE, key);
        // With a cipher, decodeBytes decodes the Base64 and then passes the bytes through that
        // cipher.
        assertArrayEquals(plain, Util.decodeBytes(encoded, cipher));

        assertNull(Util.encodeBytes(null));
        // Empty input gives an empty array, even when a cipher is supplied.
        assertArrayEquals(new byte[0], Util.decodeBytes(new byte[0], cipher));
    }

    @Test
    void temporaryIdsCountDownAndWrap() {
        // After init with -50000, the first id is -30000, and each later id is one lower.
        Util.generateNewIDInit(-50000);
        assertEquals(-30000, Util.generateNewID());
        assertEquals(-30001, Util.generateNewID());
        // After init with -30000 and 20001 ids, the next id wraps to -10000 instead of continuing
        // downward.
        Util.generateNewIDInit(-30000);
        for (int i = 0; i < 20001; i++) {
            Util.generateNewID();
        }
        assertEquals(-10000, Util.generateNewID());
    }

    @Test
    void numberAndAlphaIncrements() {
        // The digit group keeps its width while it can, so 0099 becomes 0100, but A9 grows to A10;
        // text with no digits comes back unchanged.
        assertEquals("PO-0100A", Util.incrementStr("PO-0099A"));
        assertEquals("A10", Util.incrementStr("A9"));
        assertEquals("ABC", Util.incrementStr("ABC"));
        // A 22-digit run, too long for a long, still gives the result shown rather than an
        // overflow error.
        assertEquals("X09991000000000000000000", Util.incrementStr("X0999999999999999999999"));
        assertEquals("PO-0099", Util.decrementStr("PO-0100"));
        // Decrementing stops at zero, so PO-000 stays as it is.
        assertEquals("PO-000", Util.decrementStr("PO-000"));
        assertTrue(Util.hasDigitGroup("a1b"));
        assertFalse(Util.hasDigitGroup("ab"));
        // Works like an odometer: Z wraps to A and 9 wraps to 0, each carrying left, so AZ gives
        // BA and a9 gives b0. A new leading character is added on overflow, so ZZ gives AAA and 99
        // gives 100. Other characters such as - are skipped.
        assertEquals("BA", Util.incrementAlphaStr("AZ"));
        assertEquals("AAA", Util.incrementAlphaStr("ZZ"));
        assertEquals("100", Util.incrementAlphaStr("99"));
        assertEquals("b0", Util.incrementAlphaStr("a9"));
        assertEquals("A-B", Util.incrementAlphaStr("A-A"));
    }

    @Test
    void stringHelpers() {
        // csvWrap doubles each inner quote and wraps the whole value in quotes; blank input gives
        // an empty string.
        assertEquals("\"say \"\"hi\"\"\"", Util.csvWrap("say \"hi\""));
        assertEquals("", Util.csvWrap(" "));
        // Spaces are removed both outside and inside the quotes, and a lone quote gives an empty
        // string.
        assertEquals("abc", Util.stripSurroundingQuotes(" \" abc\" "));
        assertEquals("", Util.stripSurroundingQuotes(" \" "));
        assertEquals("a:b:c", Util.trimAroundColon(" a : b :c "));
        assertEquals("part Number", Util.addSpacesToCamelBackStr("partNumber"));
        // A run of capitals stays together, so CustomerID gives "Customer ID" rather than
        // splitting every letter.
        assertEquals("Customer ID", Util.addSpacesToCamelBackStr("CustomerID"));
        // Matches are counted without overlap: "aa" occurs twice in "aaaa", not three times.
        assertEquals(2, Util.numOfOccurrences("aaaa", "aa"));
        // The preemptive five-second timeout makes a call that never returns fail the test instead
        // of stalling the run; an empty pattern is expected to count 0.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Util.numOfOccurrences("abc", "")));
        assertEquals(2, Util.numOfChars("a-b-c", '-'));
        assertEquals("123", Util.getNumbers("A-12b3"));
        // With no digit at the start, the result is "0"; leading spaces are skipped, so " 12ab3"
        // gives "12".
        assertEquals("0", Util.getFirstNumbers("ab12"));
        assertEquals("12", Util.getFirstNumbers(" 12ab3"));
        assertEquals("ab", Util.trunc("abc", 2));
        // The text is cut to 3 characters first and then trimmed: "  ab  " becomes "  a" and then
        // "a".
        assertEquals("a", Util.trimString("  ab  ", 3));
        // Single quotes are doubled, and true adds the surrounding quotes.
        assertEquals("'O''Brien'", Util.wrapStrForQuery("O'Brien", true));
        assertEquals("ab", Util.removeReturnChars("a\r\nb"));
        // Only "TRUE" and "1" are shown as true; "yes" counts as false.
        assertTrue(Util.convertToBoolean("TRUE") && Util.convertToBoolean("1") && !Util.convertToBoolean("yes"));
        assertTrue(Util.startsWithIgnoreCase("bitts", "BIT") && Util.endsWithIgnoreCase("rabbit", "BIT"));
        assertFalse(Util.endsWithIgnoreCase("bit", null));
        StringBuilder list = new StringBuilder();
        Util.addCommaSeparatedString(list, "a");
        Util.addCommaSeparatedString(list, "b");
        // The comma and space are added only between items, never before the first.
        assertEquals("a, b", list.toString());
        assertEquals("a+b%26c", Util.urlEncode("a b&c"));
        // escapeUrl percent-encodes the space but keeps the scheme and slashes, while urlEncode
        // above form-encodes the space as +.
        assertEquals("http://x/a%20b", Util.escapeUrl("http://x/a b"));
    }

    @Test
    void isEmptyFamily() {
        // String emptiness ignores surrounding whitespace.
        assertTrue(Util.isEmpty("   ") && Util.isEmpty((String) null) && !Util.isEmpty(" a "));
        assertTrue(Util.isEmpty(new StringBuilder(" ")) && Util.isEmpty(new StringJoiner(",")));
        assertTrue(Util.isEmpty(new JTextField(" ")) && !Util.isEmpty(new JTextField("x")));
        // A list holding one null element is not empty, because isEmpty counts elements, not their
        // values.
        assertTrue(Util.isEmpty(new ArrayList<>()) && !Util.isEmpty(java.util.Arrays.asList((Object) null)));
        assertTrue(Util.isEmpty(Set.of()) && Util.isEmpty(Map.of()) && Util.isEmpty(new Object[0]) && Util.isEmpty(new byte[0]));
        assertFalse(Util.isEmpty((java.util.Collection<?>) List.of(1)));
    }

    @Test
    void httpGetSendsTheParametersAndSwallowsFailures() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", exchange -> {
            // The reply ends with two line breaks, and the expected result shows they are dropped
            // while the inner break is kept.
            byte[] body = ("query " + exchange.getRequestURI().getRawQuery() + "\nsecond line\n\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // LinkedHashMap keeps q before n in the sent query, and values are form-encoded.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("q", "a b&c");
            params.put("n", "1");
            String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
            assertEquals("query q=a+b%26c&n=1\nsecond line", Util.getResponseFromUrl(url, params));
            // An unknown path gives an empty string rather than an exception.
            assertEquals("", Util.getResponseFromUrl(url.replace("/echo", "/missing"), new HashMap<>()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void featureAndEnvironmentFlags() {
        // An empty feature name counts as enabled.
        assertTrue(Util.checkFeature(""));
        System.setProperty("bulkPick", "TRUE");
        try {
            // A system property named after the feature and set to "TRUE" turns it on; once
            // cleared, the feature is off again.
            assertTrue(Util.checkFeature("bulkPick"));
        } finally {
            System.clearProperty("bulkPick");
        }
        assertFalse(Util.checkFeature("bulkPick"));
        assertFalse(Util.isFishbowlEmployee());
        assertFalse(Util.isFishbowlHosted());
    }

    @Test
    void updateAndIndustryLoggingGoToTheVendorsLogServer() throws Exception {
        // The master account name sends nothing, while other names open an HTTPS tunnel to the log
        // server on port 443.
        assertNull(tunnelRequestedBy(() -> Util.logUpdate("MASTER FISHBOWL ACCOUNT", "K", "14.0", "download")));
        assertEquals("CONNECT services.vendor-dev.example:443 HTTP/1.1",
                tunnelRequestedBy(() -> Util.logUpdate("Acme", "K", "14.0", "download")));
        assertEquals("CONNECT services.vendor-dev.example:443 HTTP/1.1",
                tunnelRequestedBy(() -> Util.logIndustry("Acme", "K", "14.0", List.of("retail"), "food")));
    }

    /** The first line that the call sends to a proxy of the test's own, or null when it sends none. */
    private static String tunnelRequestedBy(Runnable call) throws Exception {
        // Acts as an HTTPS proxy that never answers: it reads only the first request line and
        // closes the socket.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept waits at most two seconds; a timeout means no request was sent and is
            // returned as null.
            proxy.setSoTimeout(2000);
            // The JDK's HTTPS connections read these properties, so the call's request reaches
            // this socket first as a CONNECT line.
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", Integer.toString(proxy.getLocalPort()));
            CompletableFuture<String> line = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = proxy.accept()) {
                    return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
                } catch (SocketTimeoutException e) {
                    return null;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // The call runs on the test thread while the pool thread waits in accept.
            call.run();
            return line.get();
        } finally {
            // Clearing the properties lets later HTTPS calls in the same JVM connect directly.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    void fileSizes() {
        // Units are powers of 1024.
        assertEquals(10L * 1024 * 1024, Util.parseFileSize("10MB"));
        assertEquals(5L * 1024, Util.parseFileSize("5K"));
        // As the assertions show, "1G5" gives 15 × 1024³, text with a space gives -1, and a unit
        // with no digits throws NumberFormatException.
        assertEquals(15L * 1024 * 1024 * 1024, Util.parseFileSize("1G5"));
        assertEquals(-1, Util.parseFileSize("10 MB"));
        assertThrows(NumberFormatException.class, () -> Util.parseFileSize("MB"));
    }

    @Test
    void deepCloneAndCountryCodes() {
        ArrayList<Date> dates = new ArrayList<>(List.of(new Date(0)));
        ArrayList<Date> clone = Util.cloneObject(dates);
        assertEquals(dates, clone);
        // The copy is deep: the lists are equal, but the Date in the copy is a different object.
        assertNotSame(dates.get(0), clone.get(0));

        assertEquals("USA", Util.convertTo3LetterCountryCode("US"));
        assertEquals("AUS", Util.convertTo3LetterCountryCode("AU"));
        // An unknown code throws MissingResourceException rather than returning null.
        assertThrows(MissingResourceException.class, () -> Util.convertTo3LetterCountryCode("ZZZ"));
    }

    @Test
    void tableRowsAndListItems() {
        Object[] row = {7, "Bolt"};
        // The second argument is the index of the id column, and each row is kept by reference,
        // not copied.
        List<DefaultTableRowArray> rows = Util.convertToTableRowData(List.<Object[]>of(row), 0);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getRow() == row && rows.get(0).getIdColumn() == 0);

        // Element 0 of each row becomes the item's id and element 1 its object.
        List<ListItem> items = Util.convertToDefaultListItem(List.<Object[]>of(row, new Object[] {8, "Nut"}));
        assertEquals(List.of(7, 8), List.of(items.get(0).getId(), items.get(1).getId()));
        assertEquals("Nut", items.get(1).getObject());
        // The id element must be an Integer; the String "7" throws ClassCastException.
        assertThrows(ClassCastException.class, () -> Util.convertToDefaultListItem(List.<Object[]>of(new Object[] {"7", "x"})));
    }
}
