package com.calvaren.soa.common.util;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class SOASysUtility {

  /**
   * This method is provided to create the string message which merges both: 1) the original exception
   * message, and 2) the exception stack trace
   */
  public static String getExceptionMessageAndStackTrace(Throwable aThrowable) {

    StringBuffer result = new StringBuffer();

    // A null or empty message is skipped, so the result starts with the trace. Otherwise the
    // message also appears again in the first line of the trace.
    if (aThrowable.getMessage() != null && aThrowable.getMessage().length() > 0) {
      result.append(aThrowable.getMessage() + "\n\n");
    }

    result.append(getExceptionStackTrace(aThrowable));

    return result.toString();
  }

  /**
   * Returns the exception stack trace as a string, or the exception message if printing fails.
   */
  public static String getExceptionStackTrace(Throwable aThrowable) {
    try {
      CharArrayWriter writer = new CharArrayWriter();
      aThrowable.printStackTrace(new PrintWriter(writer));
      return writer.toString();
    }
    catch (Exception e) {
      // Falls back to the message, which may be null.
      return aThrowable.getMessage();
    }
  }

}
