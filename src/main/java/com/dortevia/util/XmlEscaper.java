/*
 * Escapes text for JiBX output in Unicode encodings. Attribute values and element content both get
 * the five markup characters replaced by predefined entities, with every other code point copied
 * as is, while CDATA text is wrapped unchanged. Writer IOExceptions are carried out of the
 * code-point lambda as UncheckedIOException and restored by the string-level escapeXml.
 */
package com.dortevia.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

import org.jibx.runtime.ICharacterEscaper;

public class XmlEscaper implements ICharacterEscaper {


    /**
     * IOExceptions from the writer are wrapped here and unwrapped by escapeXml(String, Writer).
     */
    private static void escapeXml(Writer writer, int codePoint) {
        try {
            switch (codePoint) {
                case '"':
                    writer.write("&quot;");
                    break;
                case '&':
                    writer.write("&amp;");
                    break;
                case '<':
                    writer.write("&lt;");
                    break;
                case '>':
                    writer.write("&gt;");
                    break;
                case '\'':
                    writer.write("&apos;");
                    break;
                default:
                    // Character.toChars gives one char for a BMP code point and a surrogate pair
                    // for a supplementary one, so characters above U+FFFF are written whole.
                    writer.write(Character.toChars(codePoint));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

    private static void escapeXml(String text, Writer writer) throws IOException {
        try {
            text.codePoints().forEach(codePoint -> escapeXml(writer, codePoint));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    @Override
    public void writeAttribute(String text, Writer writer) throws IOException {
        escapeXml(text, writer);
    }

    @Override
    public void writeContent(String text, Writer writer) throws IOException {
        escapeXml(text, writer);
    }

    @Override
    public void writeCData(String text, Writer writer) throws IOException {
        // The check runs before anything is written, so rejected text leaves the writer untouched.
        // The sequence would otherwise close the section early.
        if (text.contains("]]>")) {
            throw new IOException("Encountered an illegal use of ]]> in CDATA");
        }
        writer.write("<![CDATA[");
        writer.write(text);
        writer.write("]]>");
    }

}
