/*
 * Checks JSON round trips of a Line bean through FishbowlJsonMapper and through the mapper from
 * Util.getJsonObjectMapper. The first test expects null fields left out, decimal wrappers written
 * as bare numbers at full scale, and dates as "yyyy-MM-dd HH:mm:ss" text. It also expects unknown
 * fields to be ignored on read and a null input to be read as null. The second test expects the
 * Util mapper to handle Percent as well and to write dates as ISO text with milliseconds.
 */
package com.dortevia.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class FishbowlJsonMapperTest {

    public static class Line {
        public Money price;
        public Quantity quantity;
        public Percent discount;
        public Date shipped;
        public String note;
    }

    @Test
    void moneyQuantitiesAndDatesRoundTrip() throws Exception {
        FishbowlJsonMapper mapper = new FishbowlJsonMapper();
        Line line = new Line();
        line.price = new Money(new BigDecimal("12345678901234.123456789"));
        line.quantity = new Quantity(new BigDecimal("0.10"));
        line.shipped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-04 05:06:07");

        String json = mapper.writeValueAsString(line);
        // Note and discount are null and so absent. Quantity keeps its trailing zero as 0.10.
        assertEquals("{\"price\":12345678901234.123456789,\"quantity\":0.10,\"shipped\":\"2026-03-04 05:06:07\"}", json);

        // An extra "unknown" property is put in front to check that reading does not fail on a
        // field the bean lacks.
        Line read = mapper.readValue(json.replace("{", "{\"unknown\":1,"), Line.class);
        assertEquals(new BigDecimal("12345678901234.123456789"), read.price.getValue());
        assertEquals(new BigDecimal("0.10"), read.quantity.getValue());
        assertEquals(line.shipped, read.shipped);
        assertNull(mapper.readValue((String) null, Line.class));
    }

    @Test
    void utilMapperAddsPercent() throws Exception {
        ObjectMapper mapper = Util.getJsonObjectMapper();
        Line line = new Line();
        line.discount = new Percent(new BigDecimal("12.5000000000000001"));
        line.shipped = new Date(1_700_000_000_123L);

        String json = mapper.writeValueAsString(line);
        // Only the milliseconds are fixed: 1_700_000_000_123 ends in 123. The date, time and the
        // text after the milliseconds are matched loosely.
        assertTrue(json.matches("\\{\"discount\":12\\.5000000000000001,\"shipped\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.123[^\"]+\"}"), json);

        Line read = mapper.readValue(json.replace("{", "{\"unknown\":1,"), Line.class);
        assertEquals(new BigDecimal("12.5000000000000001"), read.discount.getValue());
        assertEquals(line.shipped, read.shipped);
    }
}
