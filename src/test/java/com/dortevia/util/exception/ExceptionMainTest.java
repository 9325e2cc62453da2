/*
 * Checks the exception classes: codes built from an object constant and an error constant, their
 * messages and fixes, the error string layout, kept causes, the per-thread last SQL and the
 * out-of-date title.
 */
package com.dortevia.util.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class ExceptionMainTest {

    @Test
    void codesMessagesAndFixes() {
        ExceptionMainFree e = new ExceptionMainFree(CodeObjectConst.DATABASE, CodeErrorConst.DB_PATH);
        assertEquals(50103207, e.getCode());
        assertEquals("Unable to find database file.", e.getMessage());
        assertEquals(CodeFixConst.FIX_50103207.getMsg(), e.getMsgFix());
        // With no out-of-date pair, the title stays null.
        assertNull(e.getTitle());
        // The error string starts with the code between an "Error:" line and a rule, and contains
        // the fix under a "Fix:" line.
        assertTrue(e.getErrorString().startsWith("Error:\n50103207\n====="), e.getErrorString());
        assertTrue(e.getErrorString().contains("Fix:\n" + e.getMsgFix()));

        assertEquals("Part missing UOM.", new ExceptionMainFree(CodeObjectConst.PART, CodeErrorConst.UOM_MISSING).getMessage());
        assertEquals("You do not have access to B-100 Part.", ExceptionMainUtil.getErrorMessage(CodeObjectConst.PART, CodeErrorConst.ACCESS_DENIED, "B-100"));
        // A code with no fix entry gives an empty string.
        assertEquals("", CodeFixConst.getFix(1));

        // The extra argument "7" is placed inside the message after the object name.
        ExceptionMainForce checked = new ExceptionMainForce(CodeObjectConst.PICK_ITEM, CodeErrorConst.UOM_CONV_MISSING, "7");
        assertEquals(50511302, checked.getCode());
        assertEquals("Pick Item 7 missing UOM conversion.", checked.getMsgErr());
        assertEquals(CodeFixConst.FIX_50511302.getMsg(), checked.getMsgFix());
    }

    @Test
    void causeIsKept() {
        IOException cause = new IOException("disk full");
        ExceptionMainFree free = new ExceptionMainFree("Unable to save.", cause);
        assertEquals("Unable to save.", free.getMessage());
        assertSame(cause, free.getCause());
        assertTrue(free.getMsgStack().contains("java.io.IOException: disk full"));

        // The argument is appended after the message, and the cause is kept as well.
        ExceptionMainForce checked = new ExceptionMainForce(CodeObjectConst.FILE, CodeErrorConst.NOT_FOUND, cause, "a.txt");
        assertEquals("File not found. a.txt", checked.getMessage());
        assertSame(cause, checked.getCause());
    }

    @Test
    void lastSqlBelongsToTheThreadAndIsReportedOnce() throws Exception {
        // The last SQL is kept per thread: another pool thread sees null, the next exception on
        // this thread takes it, and a later one gets "", so it is reported once.
        ExceptionMainUtil.setLastSQL("SELECT 1");
        String otherThread = CompletableFuture.supplyAsync(ExceptionMainUtil::getLastSQL).get();
        assertNull(otherThread);

        ExceptionMainFree first = new ExceptionMainFree(CodeObjectConst.DATABASE, CodeErrorConst.DB_FAILED_EXECUTE, "timeout");
        assertEquals("SELECT 1", first.getMsgSQL());
        assertEquals("Query failed to execute. timeout", first.getMessage());
        assertEquals("", new ExceptionMainFree("again").getMsgSQL());
    }

    @Test
    void outOfDateTitleAndMessage() {
        // Two object and error pairs plus an argument give the title and a two-line message, with
        // the argument placed in the second line.
        ExceptionMainFree e = new ExceptionMainFree(CodeObjectConst.SALES_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE,
                CodeObjectConst.SALES_ORDER, CodeErrorConst.DB_OUT_OF_DATE, "SO-1");
        assertEquals("You are out of date", e.getTitle());
        assertEquals("This Sales Order may have been modified by another user.\nUnable to save Sales Order SO-1 to the database. Data is out of date. Please reload.", e.getMsgErr());
    }
}
