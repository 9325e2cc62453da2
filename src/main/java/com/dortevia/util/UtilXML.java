/*
 * Converts JiBX-bound objects to XML text and back, and adds helpers for timestamps, XPath text
 * lookup and entity escaping. Each conversion reads the encoding from getEncode. getXML picks a
 * matching escaper through createEscaper and decodes its output bytes with that encoding, while
 * the getObject overloads encode their input with it before parsing. Failures are logged through
 * FBLogger and rethrown as ExceptionMainFree tagged with CodeObjectConst.XML.
 */
package com.dortevia.util;

import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.time.FastDateFormat;
import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.ICharacterEscaper;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.ISO88591Escaper;
import org.jibx.runtime.impl.USASCIIEscaper;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * XML utility.
 *
 */
public final class UtilXML {

    /**
     * The pattern has no fraction and no zone, so formatting drops milliseconds and both
     * formatting and parsing use the default time zone.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";


    /**
     * Unlike SimpleDateFormat, a FastDateFormat may be shared across threads, so one static
     * instance serves every call.
     */
    private static final FastDateFormat FAST_TIMESTAMP_FORMATTER = FastDateFormat.getInstance(TIMESTAMP_FORMAT);


    private UtilXML() {
    }

    /**
     * Read from the system property on every call, defaulting to "UTF-8". The value must be a name
     * that createEscaper accepts, or getXML fails.
     */
    public static String getEncode() {
        return System.getProperty(
                PropertyConst.EVENT_ENCODE.getName(), StandardCharsets.UTF_8.name());
    }

    public static String formatDate(Date date) {
        // parseDate does not reverse this case: an empty string fails to parse and comes back as
        // null.
        if (date == null)
            return "";
        return FAST_TIMESTAMP_FORMATTER.format(date);
    }

    public static Date parseDate(String text) {
        try {
            // Text that does not match TIMESTAMP_FORMAT yields null instead of an exception, so
            // callers must check for null.
            return FAST_TIMESTAMP_FORMATTER.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Collects the trimmed, non-blank text of every element named tagName anywhere in doc. For <a>
     * x </a><a/><a>y</a> the result is ["x", "y"]. An element whose text is split by child
     * elements contributes one entry per text node.
     */
    public static List<String> getValuesFromNode(Document doc, String tagName) throws XPathExpressionException {
        List<String> values = new ArrayList<>();
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        // tagName is spliced in unchanged, so it must form a valid XPath step. Only direct text
        // children are selected, not text inside nested elements.
        NodeList xText = (NodeList) xPath.evaluate("//" + tagName + "/text()", doc,
                XPathConstants.NODESET);

        for (int i = 0; i < xText.getLength(); i++) {
            Text textElt = (Text) xText.item(i);
            String valueText = textElt.getTextContent().trim();
            if (!valueText.isEmpty()) {
                values.add(valueText);
            }
        }
        return values;
    }

    /**
     * Replaces XML-special characters with entity references, and & goes first so the & inside
     * entities added by later steps is not escaped again. Example: "a<b&c" becomes "a<b&amp;c",
     * then "a&lt;b&amp;c". If & went last, the result would be "a&amp;lt;b&amp;c". Apostrophes are
     * left unchanged.
     */
    public static String removeReservedChar(String valueString) {
        String returnString = valueString.replace("&", "&amp;");
        returnString = returnString.replace(">", "&gt;");
        returnString = returnString.replace("<", "&lt;");
        returnString = returnString.replace("%", "&#37;");
        returnString = returnString.replace("\"", "&quot;");
        return returnString;
    }

    public static String getXML(Object obj) {
        try {

            // obj must be of a JiBX-bound class. A null obj throws NullPointerException here,
            // which neither catch block handles.
            IBindingFactory bindingFactory = BindingDirectory.getFactory(obj.getClass());
            IMarshallingContext marshallingContext = bindingFactory.createMarshallingContext();
            marshallingContext.setIndent(2, null, ' ');
            ICharacterEscaper escaper = createEscaper(getEncode());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            marshallingContext.setOutput(bos, getEncode(), escaper);
            // Boolean.FALSE writes standalone="no" into the XML declaration, which names the same
            // encoding used for the bytes.
            marshallingContext.marshalDocument(obj, getEncode(), Boolean.FALSE);
            return new String(bos.toByteArray(), Charset.forName(getEncode()));
        } catch (JiBXException e) {
            FBLogger.debug("Object: " + obj.getClass());
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.XML_PARSING, e,
                    new Object[]{"XMLParse exception " + e.getMessage()}
            );
        } catch (IllegalStateException e) {
            FBLogger.debug("Object: " + obj.getClass());
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.XML_PARSING, e,
                    new Object[]{"XMLParse exception"}
            );
        }
    }

    /**
     * Maps an encoding name to an escaper, ignoring case. Only the exact names listed are
     * accepted, so aliases such as "utf8" or "latin1" reach the final branch and throw.
     */
    private static ICharacterEscaper createEscaper(String enc) throws JiBXException {
        if ("UTF-8".equalsIgnoreCase(enc) || "UTF-16".equalsIgnoreCase(enc) ||
                "UTF-16BE".equalsIgnoreCase(enc) || "UTF-16LE".equalsIgnoreCase(enc)) {
            return new XmlEscaper();
        } else if ("ISO-8859-1".equalsIgnoreCase(enc)) {
            return ISO88591Escaper.getInstance();
        } else if ("US-ASCII".equalsIgnoreCase(enc)) {
            return USASCIIEscaper.getInstance();
        } else {
            throw new JiBXException("No character escaper defined for encoding " + enc);
        }
    }


    /**
     * Uses object only to find the binding through its class. The instance is not filled in; a new
     * object built from xml is returned instead.
     */
    public static <T> T getObject(String xml, T object) {
        try {
            IBindingFactory bindingFactory = BindingDirectory.getFactory(object.getClass());
            IUnmarshallingContext unmarshallingContext = bindingFactory.createUnmarshallingContext();
            InputStream stream = new ByteArrayInputStream(xml.getBytes(getEncode()));
            return (T) unmarshallingContext.unmarshalDocument(stream, getEncode());
        } catch (ClassCastException e) {
            FBLogger.debug(xml);
            FBLogger.error(e.getMessage(), e);
            String message = "Unable to convert XML to class: " + object.getClass().getName();
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.FREE_MESSAGE, message, e,
                    e.getMessage(), "");
        } catch (Exception e) {
            FBLogger.debug(xml);
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.XML_PARSING, e,
                    new Object[]{e.getMessage()});
        }
    }

    public static <T> T getObject(String xml, Class<T> clazz) {
        try {
            IBindingFactory bindingFactory = BindingDirectory.getFactory(clazz);
            IUnmarshallingContext unmarshallingContext = bindingFactory.createUnmarshallingContext();
            InputStream stream = new ByteArrayInputStream(xml.getBytes(getEncode()));
            return (T) unmarshallingContext.unmarshalDocument(stream, getEncode());
        } catch (ClassCastException e) {
            FBLogger.debug(xml);
            FBLogger.error(e.getMessage(), e);
            String message = "Unable to convert XML to class: " + clazz.getName();
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.FREE_MESSAGE, message, e,
                    e.getMessage(), "");
        } catch (Exception e) {
            FBLogger.debug(xml);
            FBLogger.error(e.getMessage(), e);
            throw new ExceptionMainFree(
                    CodeObjectConst.XML, CodeErrorConst.XML_PARSING, e,
                    new Object[]{e.getMessage()});
        }
    }
}
