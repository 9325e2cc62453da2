/*
 * Runs a few library calls in turn and prints each result: a date range parsed from text, an
 * incremented order number, a part error with its code and message, a Money written to JSON and
 * read back through FishbowlJsonMapper, and a QBXML request that carries only a Nexus company file
 * path, rendered as XML.
 */
import com.dortevia.json.FishbowlJsonMapper;
import com.dortevia.qbfc.jibx.QBXML;
import com.dortevia.qbfc.jibx.nexus.Nexus;
import com.dortevia.util.DateRange;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.util.Money;
import com.peldatec.util.Util;

import java.math.BigDecimal;

/**
 * A few parts of the library as a caller would use them.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        DateRange range = new DateRange("2026-01-01T00:00:00 - 2026-01-31T00:00:00");
        System.out.println("Date range: " + range.getDateString());

        System.out.println("Next order number: " + Util.incrementStr("SO-0099"));

        ExceptionMainFree error = new ExceptionMainFree(CodeObjectConst.PART, CodeErrorConst.MISSING_INFORMATION, "B-100", "Add a description.");
        System.out.println("Error " + error.getCode() + ": " + error.getMessage());

        FishbowlJsonMapper mapper = new FishbowlJsonMapper();
        String json = mapper.writeValueAsString(new Money(new BigDecimal("1234.5678")));
        // The read-back value is printed beside the JSON so the two can be compared after the
        // round trip.
        System.out.println("Money as JSON: " + json + ", read back: " + mapper.readValue(json, Money.class).getValue());

        // Only the Nexus part is set, so the sequence and error message stay null in the output.
        QBXML request = new QBXML();
        Nexus nexus = new Nexus();
        nexus.setCompanyFilePath("C:\\Company Files\\Sample.qbw");
        request.setNexus(nexus);
        System.out.println("Nexus request:\n" + UtilXML.getXML(request));
    }
}
