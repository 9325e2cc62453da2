/*
 * Holds an inclusive span of whole days as two java.util.Date values, with the start moved to
 * midnight and the end to the last millisecond of its day. A missing end falls back to a fixed
 * sentinel date in year 1000 or year 3000, which isAllRange recognises. getDateString joins the
 * pair with SEPARATOR so that the string constructor can split it back.
 */
package com.dortevia.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateRange implements Serializable {
    public static final String SEPARATOR = " - ";
    /**
     * Both fields are non-null once either constructor finishes, because the setup methods replace
     * null with a sentinel.
     */
    private Date fromDate, toDate;

    public DateRange(Date fromDate, Date toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        setupFromDate();
        setupToDate();
    }

    public DateRange(String dateString) {
        // split takes a regular expression, but " - " has no special characters, so it matches
        // literally. Any count other than two parts leaves both dates null, which yields the
        // all-time range.
        String[] dates = dateString.split(SEPARATOR);

        if (dates.length == 2) {
            fromDate = UtilXML.parseDate(dates[0]);
            toDate = UtilXML.parseDate(dates[1]);
        }
        setupFromDate();
        setupToDate();
    }

    public static java.util.Date getFirstDate() {
        Calendar cal = Calendar.getInstance();

        // Calendar.getInstance starts at the current moment, so every field down to the
        // millisecond is overwritten to give the same result on each call.
        cal.set(Calendar.YEAR, 1000);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static java.sql.Date getSqlFirstDate() {
        return new java.sql.Date(getFirstDate().getTime());
    }

    public static java.util.Date getLastDate() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, 3000);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        return cal.getTime();
    }

    public static java.util.Date getSqlLastDate() {
        return new java.sql.Date(getLastDate().getTime());
    }

    /**
     * Truncates fromDate to 00:00:00.000 of its day in the default time zone, so a start of 14:30
     * becomes midnight of that day. A null start becomes exactly getFirstDate().
     */
    private void setupFromDate() {
        Calendar cal = Calendar.getInstance();

        if (fromDate == null) {
            cal.set(Calendar.YEAR, 1000);
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }
        else {
            cal.setTime(fromDate);
        }

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        fromDate = cal.getTime();
    }

    /**
     * Moves toDate to 23:59:59.999 so that a range ending on a day includes all of that day; a
     * null end becomes exactly getLastDate().
     */
    private void setupToDate() {
        Calendar cal = Calendar.getInstance();

        if (toDate == null) {
            cal.set(Calendar.YEAR, 3000);
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }
        else {
            cal.setTime(toDate);
        }

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        toDate = cal.getTime();
    }

    /**
     * True only when both ends reach the sentinels, which happens when both were null or already
     * lay at or beyond them.
     */
    public boolean isAllRange() {
        return fromDate.getTime() <= getFirstDate().getTime() && toDate.getTime() >= getLastDate().getTime();
    }

    public java.util.Date getFromDate() {
        return fromDate;
    }

    public java.sql.Date getFromSqlDate() {
        return new java.sql.Date(fromDate.getTime());
    }

    public java.util.Date getToDate() {
        return toDate;
    }

    public java.sql.Date getToSqlDate() {
        return new java.sql.Date(toDate.getTime());
    }

    public String getDateString() {
        return UtilXML.formatDate(fromDate) + SEPARATOR + UtilXML.formatDate(toDate);
    }
}
