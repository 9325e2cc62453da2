/*
 * Checks the static logging facade by recording what reaches log4j. Before each test, an appender
 * on the root logger stores every event in a list, and the tests compare each event's level and
 * message text. After each test, the log4j configuration is reset and reloaded from the test
 * classpath, and test mode is turned off, so turned-off packages, levels and test mode do not
 * carry over. The list is copy-on-write because the nexus test appends from another thread while
 * the test thread polls it.
 */
package com.dortevia.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortevia.qb.NexusLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FBLoggerTest {
    /**
     * Copy-on-write, so events added by the nexus logger's thread can be read by the polling loop
     * without any locking.
     */
    private final List<LoggingEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Keeps the raw LoggingEvent objects so the tests can inspect the level, message, throwable
     * and thread name; requiresLayout returns false because nothing is ever formatted.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    @BeforeEach
    void catchLogLines() {
        Logger.getRootLogger().addAppender(appender);
        // DEBUG makes the facade's debug call in writesAtEachLevel reach the appender whatever
        // level the properties file sets.
        FBLogger.getLogger().setLevel(Level.DEBUG);
    }

    @AfterEach
    void restoreLogging() {
        FBLogger.setTest(false);
        // resetConfiguration drops every appender and level, the recording one included. The
        // properties file then restores the normal setup, and the null level makes the facade's
        // logger inherit from its parent again.
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(FBLoggerTest.class.getResource("/log4j.properties"));
        FBLogger.getLogger().setLevel(null);
    }

    private List<String> lines() {
        // Each event reads as its level and message joined by a space, for example "WARN w".
        return events.stream().map(event -> event.getLevel() + " " + event.getMessage()).collect(Collectors.toList());
    }

    @Test
    void writesAtEachLevel() {
        FBLogger.error("e1");
        FBLogger.error("e2", new IllegalStateException("cause"));
        FBLogger.warn("w");
        FBLogger.info("i");
        FBLogger.debug("d");
        FBLogger.message("m");
        AccountingLogger.info("posted");

        // message is logged at ERROR, and the accounting logger puts "Accounting - " before its
        // text.
        assertEquals(List.of("ERROR e1", "ERROR e2", "WARN w", "INFO i", "DEBUG d", "ERROR m", "INFO Accounting - posted"), lines());
        assertNotNull(events.get(0).getThrowableInformation(), "error without a throwable attaches one for the stack");
        assertEquals("cause", events.get(1).getThrowableInformation().getThrowable().getMessage());
        // warn without a throwable carries no throwable information.
        assertNull(events.get(2).getThrowableInformation());
    }

    @Test
    void testModeAndTurnedOffPackagesAreSilent() {
        // turnOffGuiLogging touches three logging systems: log4j, java.util.logging and the
        // browser library's own logger.
        FBLogger.turnOffGuiLogging();
        assertEquals(Level.OFF, Logger.getLogger("javax.swing").getLevel());
        assertEquals(java.util.logging.Level.OFF, java.util.logging.Logger.getLogger("com.jidesoft").getLevel());
        assertEquals(com.teamdev.jxbrowser.logging.Level.OFF, com.teamdev.jxbrowser.logging.Logger.level());

        FBLogger.turnOffLogging("com.acme");
        Logger.getLogger("com.acme.orders").error("hidden");
        // The error logged on a child of the turned-off package is not recorded.
        assertTrue(events.isEmpty());

        // In test mode, an error sent through the facade after getLogger is not recorded either.
        FBLogger.setTest(true);
        FBLogger.getLogger();
        FBLogger.error("hidden too");
        assertTrue(events.isEmpty());
    }

    @Test
    void silencedGuiLoggersStayOffAfterGarbageCollection() {
        // java.util.logging keeps only weak references to its loggers, so a level set on a logger
        // that nothing else holds can be lost after a collection; the repeated gc calls check that
        // the OFF levels survive.
        FBLogger.turnOffGuiLogging();
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        for (String name : List.of("sun.awt", "java.awt", "javax.swing", "com.jidesoft")) {
            assertEquals(java.util.logging.Level.OFF, java.util.logging.Logger.getLogger(name).getLevel(), name);
        }
    }

    @Test
    void nexusLoggerHandsLinesOnFromItsThread() throws InterruptedException {
        NexusLogger nexusLogger = new NexusLogger();
        Thread thread = new Thread(nexusLogger);
        // The line is queued before the thread starts; the thread then logs it, which the
        // thread-name check at the end confirms.
        nexusLogger.log("TO SERVER: <QBXML/>");
        thread.start();
        // Polls at most 100 times at 20 ms, about two seconds, and stops early once an event
        // arrives.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        thread.interrupt();

        assertEquals(List.of("INFO TO SERVER: <QBXML/>"), lines());
        assertEquals(thread.getName(), events.get(0).getThreadName());
    }
}
