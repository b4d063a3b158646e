/*
 * Converts a SOAPMessage into a DOM Document, a byte array or a String, each time first
 * serializing it with writeTo into an in-memory buffer. messageToByte builds on messageToDocument:
 * it parses those bytes into a DOM tree, then writes the tree back out through an identity
 * Transformer. Its bytes therefore come from the parser and transformer, not from the message's
 * own text. convertToString skips the DOM step and decodes the raw buffer directly.
 */
package com.calvaren.soa.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SOAPUtil {

  public static Document messageToDocument(SOAPMessage outputMessage)
  throws SOAPException, ParserConfigurationException, SAXException, IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    outputMessage.writeTo(baos);

    //convert soap message to DOM tree
    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
    DocumentBuilder builder = XMLUtil.getDocumentBuilder();
    // The serialized message is parsed as a complete XML document, so the returned tree is rooted
    // at the SOAP envelope.
    return builder.parse(bais);
  }
  public static byte[] messageToByte(SOAPMessage outputMessage)
  throws TransformerException, SOAPException, ParserConfigurationException, SAXException, IOException {
    //convert soap message to DOM tree
    Document outputDocument = messageToDocument(outputMessage);

    //convert the above tree to byte array
    Source source = new DOMSource(outputDocument);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Result result = new StreamResult(out);

    TransformerFactory factory = TransformerFactory.newInstance();
    // With no stylesheet the Transformer copies the DOM source to the stream unchanged, applying
    // only its default output settings.
    Transformer transformer = factory.newTransformer();

    transformer.transform(source, result);

    return out.toByteArray();
  }
  
  public static String convertToString(SOAPMessage msg)
      throws SOAPException, IOException {
      ByteArrayOutputStream bstream = null;
      try {
          bstream = new ByteArrayOutputStream();
          msg.writeTo(bstream);
          // Decodes with the message's own encoding, UTF-8 unless the message names another.
          Object encoding = msg.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
          // If the property holds an unknown charset name, toString throws
          // UnsupportedEncodingException, which is an IOException and so passes through this
          // method's throws clause.
          return bstream.toString(encoding != null ? encoding.toString() : "UTF-8");
      } finally {
          if (bstream != null ) {
              bstream.close();
          }
      }
  }


}
