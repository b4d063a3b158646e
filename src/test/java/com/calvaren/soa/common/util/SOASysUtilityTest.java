/*
 * Pins the text shape of SOASysUtility's two exception formatters. The trace alone starts with the
 * usual class-and-message line, names the throwing test method and includes the Caused by chain.
 * The message variant puts the message and a blank line in front of that trace.
 */
package com.calvaren.soa.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SOASysUtilityTest {

    @Test
    public void messageThenStackTrace() {
        Exception error = new IllegalStateException("broken", new RuntimeException("cause"));
        String trace = SOASysUtility.getExceptionStackTrace(error);
        assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"));
        assertTrue(trace.contains("at " + getClass().getName() + ".messageThenStackTrace"));
        assertTrue(trace.contains("Caused by: java.lang.RuntimeException: cause"));
        assertEquals("broken\n\n" + trace, SOASysUtility.getExceptionMessageAndStackTrace(error));

        // Both a null message and an empty one must leave the trace with nothing in front of it.
        Exception silent = new IllegalStateException();
        assertEquals(SOASysUtility.getExceptionStackTrace(silent),
            SOASysUtility.getExceptionMessageAndStackTrace(silent));
        Exception empty = new IllegalStateException("");
        assertEquals(SOASysUtility.getExceptionStackTrace(empty),
            SOASysUtility.getExceptionMessageAndStackTrace(empty));
    }
}
