/*
 * Runs ISOUtil.main with standard output and error sent to buffers, and restores both in finally
 * so later tests print normally. The output must have one line per operating hour of the short and
 * long days, including a 01:00 PST line numbered hour 25. It must contain no exception text.
 */
package com.calvaren.soa.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ISOUtilMainTest {

    @Test
    public void demoPrintsShortAndLongDayHours() throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            System.setErr(new PrintStream(errors, true));
            ISOUtil.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String text = printed.toString();
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
        // number of matches.
        assertEquals(23, text.split("\nShort Day: ", -1).length - 1);
        assertEquals(25, text.split("\nLong Day: ", -1).length - 1);
        assertTrue(text.matches("(?s).*\nLong Day: \\w{3} \\w{3} \\d\\d 01:00:00 PST \\d{4} --> OprHour 25,.*"));
        assertTrue(text.contains("\nToday: "));
        assertFalse(errors.toString().contains("Exception"));
    }
}
