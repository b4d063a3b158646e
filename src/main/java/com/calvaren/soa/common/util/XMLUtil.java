/*
 * Hands out XML parsers that are all set up the same way.
 */
package com.calvaren.soa.common.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XMLUtil {

  /**
   * Returns a namespace-aware DocumentBuilder, as SOAP envelopes are namespaced.
   */
  public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
    // Each call makes a new factory and builder, so callers never share a builder. DocumentBuilder
    // instances are not thread-safe.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder();
  }
}
