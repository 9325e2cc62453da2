/*
 * Deserialises objects but refuses any class that is not on an allow-list. ObjectInputStream calls
 * resolveClass for each class descriptor it reads. The override accepts a name if it is in
 * WHITELIST_SET or if WHITELIST_PATTERN finds a match in it; otherwise it throws
 * InvalidClassException, which ends the current readObject call. The set is filled once in a
 * static block with exact names in Class.getName form. The pattern adds package prefixes, an
 * Exception/Error name suffix and the nested classes of two utility classes. Both fields are
 * public and mutable, so entries added elsewhere widen the check for every instance.
 */
package com.peldatec.util;

import com.jidesoft.converter.AbstractContext;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.hibernate.collection.internal.AbstractPersistentCollection;
import org.hibernate.collection.internal.PersistentBag;
import org.hibernate.collection.internal.PersistentSet;
import org.hibernate.proxy.AbstractSerializableProxy;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.pojo.bytebuddy.SerializableProxy;

public class WhitelistedObjectInputStream extends ObjectInputStream {

    /**
     * Names are stored in Class.getName form, so arrays appear as descriptors: boolean[] is "[Z"
     * and Boolean[] is "[Ljava.lang.Boolean;".
     */
    public static Set<String> WHITELIST_SET = new HashSet<>();

    static {

        // primitive types
        WHITELIST_SET.add(boolean.class.getName());
        WHITELIST_SET.add(Boolean.class.getName());
        // A type's array form is accepted only when it is added separately like this, or when the
        // pattern covers it.
        WHITELIST_SET.add(boolean[].class.getName());
        WHITELIST_SET.add(Boolean[].class.getName());
        WHITELIST_SET.add(byte.class.getName());
        WHITELIST_SET.add(Byte.class.getName());
        WHITELIST_SET.add(byte[].class.getName());
        WHITELIST_SET.add(Byte[].class.getName());
        WHITELIST_SET.add(short.class.getName());
        WHITELIST_SET.add(Short.class.getName());
        WHITELIST_SET.add(short[].class.getName());
        WHITELIST_SET.add(Short[].class.getName());
        WHITELIST_SET.add(int.class.getName());
        WHITELIST_SET.add(Integer.class.getName());
        WHITELIST_SET.add(int[].class.getName());
        WHITELIST_SET.add(Integer[].class.getName());
        WHITELIST_SET.add(long.class.getName());
        WHITELIST_SET.add(Long.class.getName());
        WHITELIST_SET.add(long[].class.getName());
        WHITELIST_SET.add(Long[].class.getName());
        WHITELIST_SET.add(AtomicLong.class.getName());
        WHITELIST_SET.add(float.class.getName());
        WHITELIST_SET.add(Float.class.getName());
        WHITELIST_SET.add(float[].class.getName());
        WHITELIST_SET.add(Float[].class.getName());
        WHITELIST_SET.add(double.class.getName());
        WHITELIST_SET.add(Double.class.getName());
        WHITELIST_SET.add(double[].class.getName());
        WHITELIST_SET.add(Double[].class.getName());
        WHITELIST_SET.add(char.class.getName());
        WHITELIST_SET.add(Character.class.getName());
        WHITELIST_SET.add(char[].class.getName());
        WHITELIST_SET.add(Character[].class.getName());
        WHITELIST_SET.add(Class.class.getName());
        WHITELIST_SET.add(Class[].class.getName());
        WHITELIST_SET.add(Object.class.getName());
        WHITELIST_SET.add(Object[].class.getName());

        // Java Data
        WHITELIST_SET.add(String.class.getName());
        WHITELIST_SET.add(String[].class.getName());
        // Reading an object also resolves the descriptor of each serializable superclass. Integer,
        // Long and BigDecimal all carry Number's descriptor, so rejecting Number would reject them
        // too. Enum, Format, Component, Container, Throwable and AbstractPersistentCollection are
        // listed for the same reason.
        WHITELIST_SET.add(Number.class.getName());
        WHITELIST_SET.add(Enum.class.getName());
        WHITELIST_SET.add(Properties.class.getName());
        WHITELIST_SET.add(BigDecimal.class.getName());
        WHITELIST_SET.add(BigInteger.class.getName());

        // Java Collections
        WHITELIST_SET.add(ArrayList.class.getName());
        WHITELIST_SET.add(Vector.class.getName());
        WHITELIST_SET.add(HashSet.class.getName());
        WHITELIST_SET.add(HashMap.class.getName());
        WHITELIST_SET.add(Hashtable.class.getName());
        WHITELIST_SET.add(LinkedHashMap.class.getName());

        // date data
        WHITELIST_SET.add(Date.class.getName());
        WHITELIST_SET.add(Time.class.getName());
        WHITELIST_SET.add(Timestamp.class.getName());

        // Hibernate
        WHITELIST_SET.add(SerializableProxy.class.getName());
        WHITELIST_SET.add(AbstractSerializableProxy.class.getName());
        WHITELIST_SET.add(PersistentBag.class.getName());
        WHITELIST_SET.add(PersistentSet.class.getName());
        WHITELIST_SET.add(HibernateProxy.class.getName());
        WHITELIST_SET.add(AbstractPersistentCollection.class.getName());

        // Swing, AWT, formatting and grid classes
        WHITELIST_SET.add(DefaultTreeModel.class.getName());
        WHITELIST_SET.add(Color.class.getName());
        WHITELIST_SET.add(UUID.class.getName());
        WHITELIST_SET.add(EventListenerList.class.getName());
        WHITELIST_SET.add(DefaultMutableTreeNode.class.getName());
        WHITELIST_SET.add(PropertyChangeSupport.class.getName());
        WHITELIST_SET.add(JComponent.class.getName());
        WHITELIST_SET.add(Container.class.getName());
        WHITELIST_SET.add(Component.class.getName());
        WHITELIST_SET.add(Component[].class.getName());
        WHITELIST_SET.add(Locale.class.getName());
        WHITELIST_SET.add(ComponentOrientation.class.getName());
        WHITELIST_SET.add(Font.class.getName());
        WHITELIST_SET.add(DecimalFormat.class.getName());
        WHITELIST_SET.add(NumberFormat.class.getName());
        WHITELIST_SET.add(Format.class.getName());
        WHITELIST_SET.add(RoundingMode.class.getName());
        WHITELIST_SET.add(DecimalFormatSymbols.class.getName());
        WHITELIST_SET.add(TreeMap.class.getName());
        WHITELIST_SET.add(BasicStroke.class.getName());
        WHITELIST_SET.add(Rectangle2D.class.getName());
        WHITELIST_SET.add(Ellipse2D.class.getName());
        WHITELIST_SET.add(Polygon.class.getName());
        WHITELIST_SET.add(java.sql.Date.class.getName());
        WHITELIST_SET.add(EnumMap.class.getName());
        // Added as a literal name, so this file needs no compile-time reference to the type. The
        // string must still match exactly the name the stream carries.
        WHITELIST_SET.add("org.hibernate.envers.RevisionType");
        WHITELIST_SET.add(Property.class.getName());
        WHITELIST_SET.add(EditorContext.class.getName());
        WHITELIST_SET.add(AbstractContext.class.getName());

        // Throwable
        WHITELIST_SET.add(Error.class.getName());
        WHITELIST_SET.add(Throwable.class.getName());
        WHITELIST_SET.add(StackTraceElement[].class.getName());
        WHITELIST_SET.add(StackTraceElement.class.getName());
        // Note: exception classes are matched by name suffix in the Pattern below

        WHITELIST_SET.add(Serializable[].class.getName());
        WHITELIST_SET.add(ImageIcon.class.getName());
        WHITELIST_SET.add(JPanel.class.getName());

        // QuickBooks data structure objects
        WHITELIST_SET.add("com.intuit.ipp.data.AccountTypeEnum");
        WHITELIST_SET.add("com.intuit.ipp.data.AccountSubTypeEnum");
    }

    /**
     * Each alternative is anchored on its own, and find() accepts a match of any one. The optional
     * "[L" also admits one-dimensional object arrays such as "[Lcom.jdc.X;", but not "[[L" names.
     * The escaped dot keeps "com.fbix." from passing as "com.fbi.". The (Exception|Error)$ rule
     * admits any class in any package whose name ends that way, but not arrays of them, since
     * array names end in ';'. The last two rules admit nested classes such as
     * java.util.Collections$UnmodifiableList and java.util.Arrays$ArrayList.
     */
    public static Pattern WHITELIST_PATTERN = Pattern.compile("(^(\\[L)?com\\.evnt\\.)|(^(\\[L)?com\\.fbi\\.)"
            + "|(^(\\[L)?com\\.jdc\\.)"
            + "|(^(\\[L)?net\\.sf\\.jasperreports\\.)"
            + "|(^(\\[L)?net\\.sourceforge\\.barbecue\\.)"
            + "|(^(\\[L)?org\\.jfree\\.)"
            + "|((Exception|Error)$)"
            + "|(^(\\[L)?java\\.util\\.Collections\\$)"
            + "|(^(\\[L)?java\\.util\\.Arrays\\$)"
    );

    /**
     * The ObjectInputStream constructor reads and checks the stream header at once, so this can
     * block or throw IOException before any object is read.
     */
    public WhitelistedObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Only decides whether a name may load; loading itself is left to the superclass. The check
     * runs before loading, so a rejected class is never loaded through this path.
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
            ClassNotFoundException {

        String name = desc.getName();
        // The exact set lookup runs first, then the regex. A name such as
        // "java.lang.IllegalStateException" passes only through the suffix rule.
        if (WHITELIST_SET.contains(name) || WHITELIST_PATTERN.matcher(name).find()) {
            // allow whitelisted classes, the whitelisted packages and all exceptions and errors
            return super.resolveClass(desc);
        } else {
            // The exception propagates out of readObject, so the caller gets no object from that
            // call.
            throw new InvalidClassException(name);
        }
    }
}
