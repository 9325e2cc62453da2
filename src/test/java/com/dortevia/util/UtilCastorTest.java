/*
 * Feeds raw response XML to cleanUpQBXMLRet and compares the whole string it returns, covering
 * field truncation, element removal, the response block and decimal commas.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class UtilCastorTest {

    @Test
    void cleansUpFieldLengthsAndTheResponseBlock() {
        // RefNumber keeps its first 11 characters, while the 15-character Amount keeps its last 11
        // (56789012.50). Both forms of the empty ItemInventoryAssemblyLine element are removed,
        // and an empty QBMSXMLMsgsRs block is added because none is present.
        String clean = UtilCastor.cleanUpQBXMLRet("<QBMSXML><RefNumber>1234567890ABCD</RefNumber>"
                + "<Amount>123456789012.50</Amount><Amount>1.00</Amount>"
                + "<ItemInventoryAssemblyLine/><ItemInventoryAssemblyLine /><Other/></QBMSXML>");

        assertEquals("<QBMSXML><RefNumber>1234567890A</RefNumber>"
                + "<Amount>56789012.50</Amount><Amount>1.00</Amount>"
                + "<Other/><QBMSXMLMsgsRs></QBMSXMLMsgsRs></QBMSXML>", clean);
    }

    @Test
    void commaDecimalSeparatorOfTheDefaultLocaleBecomesADot() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Under a comma-decimal locale, commas in Amount, Rate and TaxRate become dots but
            // Name is left alone. The existing response block is not added a second time.
            String clean = UtilCastor.cleanUpQBXMLRet("<QBMSXML><QBMSXMLMsgsRs><Amount>12,50</Amount>"
                    + "<Rate>1,5</Rate><TaxRate>7,25</TaxRate><Name>a,b</Name></QBMSXMLMsgsRs></QBMSXML>");

            assertEquals("<QBMSXML><QBMSXMLMsgsRs><Amount>12.50</Amount>"
                    + "<Rate>1.5</Rate><TaxRate>7.25</TaxRate><Name>a,b</Name></QBMSXMLMsgsRs></QBMSXML>", clean);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
