/*
 * Checks the XML helpers: turning QBXML objects into text and back, escaping, output encodings
 * chosen through the eventEncode system property, error codes for bad input, the date pattern and
 * DOM node lookup. Each test builds its request through the request helper, which sets only the
 * Nexus company file path. The encoding property is cleared after every test so one test's
 * encoding cannot affect the next.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortevia.qbfc.jibx.QBXML;
import com.dortevia.qbfc.jibx.nexus.Nexus;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class UtilXMLTest {

    @AfterEach
    void resetEncoding() {
        System.clearProperty("eventEncode");
    }

    private static QBXML request(String companyFilePath) {
        QBXML request = new QBXML();
        Nexus nexus = new Nexus();
        nexus.setCompanyFilePath(companyFilePath);
        request.setNexus(nexus);
        return request;
    }

    @Test
    void qbxmlRoundTripEscapesMarkup() {
        // The path holds all five XML markup characters, so each must come back as an entity and
        // then parse back to the exact string.
        String path = "C:\\A & B <Co> \"Main\" 'x'.qbw";
        String xml = UtilXML.getXML(request(path));

        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
        assertTrue(xml.contains("A &amp; B &lt;Co&gt; &quot;Main&quot; &apos;x&apos;.qbw"), xml);
        // The lookbehind matches the position just after the first newline, so the version
        // instruction is inserted right after the declaration line; parsing must accept it.
        String withVersion = xml.replaceFirst("(?<=\n)", "<?qbxml version=\"8.0\"?>\n");
        assertEquals(path, UtilXML.getObject(withVersion, QBXML.class).getNexus().getCompanyFilePath());
        // Both ways of parsing are checked: by class and into an existing instance.
        assertEquals(path, UtilXML.getObject(withVersion, new QBXML()).getNexus().getCompanyFilePath());
    }

    @Test
    void codePointsAboveTheBasicPlaneAreWrittenWhole() {
        // The surrogate pair is one code point, which must appear as is in UTF-8 output rather
        // than being split or escaped.
        String path = "D:\\Books\\Smith & Sons \uD83D\uDE00.qbw";
        String xml = UtilXML.getXML(request(path));

        assertTrue(xml.contains("Smith &amp; Sons \uD83D\uDE00.qbw"), xml);
        assertEquals(path, UtilXML.getObject(xml, QBXML.class).getNexus().getCompanyFilePath());
    }

    @Test
    void writerFailuresReachTheCaller() {
        // Every write fails, while flush and close do nothing, so only the write failure can reach
        // the caller.
        Writer failing = new Writer() {
            @Override
            public void write(char[] buffer, int offset, int length) throws IOException {
                throw new IOException("disk full");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        assertThrows(IOException.class, () -> new XmlEscaper().writeContent("Smith & Sons", failing));
        assertThrows(IOException.class, () -> new XmlEscaper().writeAttribute("Sample", failing));
    }

    @Test
    void narrowEncodingsEscapeWhatTheyCannotHold() {
        // US-ASCII holds neither é nor €, so both become hex character references; ISO-8859-1
        // holds é and escapes only €. Both still parse back to the original text.
        System.setProperty("eventEncode", "US-ASCII");
        String ascii = UtilXML.getXML(request("Café €"));
        assertTrue(ascii.contains("encoding=\"US-ASCII\"") && ascii.contains("Caf&#xe9; &#x20ac;"), ascii);
        assertEquals("Café €", UtilXML.getObject(ascii, QBXML.class).getNexus().getCompanyFilePath());

        System.setProperty("eventEncode", "ISO-8859-1");
        String latin = UtilXML.getXML(request("Café €"));
        assertTrue(latin.contains("encoding=\"ISO-8859-1\"") && latin.contains("Café &#x20ac;"), latin);
        assertEquals("Café €", UtilXML.getObject(latin, QBXML.class).getNexus().getCompanyFilePath());

        // UTF-32 is refused with the XML_PARSING code instead of producing output.
        System.setProperty("eventEncode", "UTF-32");
        ExceptionMainFree e = assertThrows(ExceptionMainFree.class, () -> UtilXML.getXML(request("x")));
        assertEquals(CodeErrorConst.XML_PARSING, e.getCodeErr());
    }

    @Test
    void brokenXmlIsAParsingError() {
        // The Nexus element is never closed, so parsing fails with the XML_PARSING code.
        ExceptionMainFree e = assertThrows(ExceptionMainFree.class, () -> UtilXML.getObject("<QBXML><Nexus></QBXML>", QBXML.class));
        assertEquals(CodeErrorConst.XML_PARSING, e.getCodeErr());
    }

    @Test
    void datesUseTheTimestampPattern() {
        // The round trip fixes the pattern as date, T, then time to the second. A null date
        // formats as an empty string, and any other layout parses to null instead of throwing.
        Date date = UtilXML.parseDate("2026-03-04T05:06:07");
        assertEquals("2026-03-04T05:06:07", UtilXML.formatDate(date));
        assertEquals("", UtilXML.formatDate(null));
        assertNull(UtilXML.parseDate("04/03/2026"));
    }

    @Test
    void valuesFromNodeAndReservedCharacters() throws Exception {
        // Values are trimmed and an all-blank Note is skipped. The nested Note is also found, in
        // document order.
        String xml = "<r><Note> first </Note><Note>  </Note><a><Note>second</Note></a><Other>x</Other></r>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("first", "second"), UtilXML.getValuesFromNode(doc, "Note"));

        // Ampersand, angle brackets, percent and double quote each become an entity; percent
        // becomes &#37;.
        assertEquals("a&amp;b&lt;c&gt;d&#37;&quot;", UtilXML.removeReservedChar("a&b<c>d%\""));
    }
}
