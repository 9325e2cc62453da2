/*
 * Checks that a DateRange widens its ends to whole days and that missing ends give the open range
 * between getFirstDate and getLastDate.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DateRangeTest {

    @Test
    void rangeCoversWholeDays() {
        // 14:30 on the 5th moves back to midnight and 08:00 on the 9th moves forward to 23:59:59,
        // with 999 milliseconds as the next check shows.
        DateRange range = new DateRange("2026-01-05T14:30:00 - 2026-01-09T08:00:00");
        assertEquals("2026-01-05T00:00:00 - 2026-01-09T23:59:59", range.getDateString());
        assertEquals(999, range.getToDate().getTime() % 1000);
        assertEquals(range.getFromDate().getTime(), range.getFromSqlDate().getTime());
        assertFalse(range.isAllRange());
    }

    @Test
    void missingEndsOpenTheRange() {
        DateRange all = new DateRange(null, null);
        assertTrue(all.isAllRange());
        assertEquals(DateRange.getFirstDate(), all.getFromDate());
        assertEquals(DateRange.getLastDate(), all.getToDate());

        // A single date without a " - " separator also gives the whole range.
        assertTrue(new DateRange("2026-01-05T00:00:00").isAllRange());
    }
}
