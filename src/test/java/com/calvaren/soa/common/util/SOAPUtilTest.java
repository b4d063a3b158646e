/*
 * Checks that SOAPUtil turns a SOAP message into a DOM document, bytes and a string, and that
 * ByteArrayDataSource and BinaryDataSource carry attachment content and refuse writes. Each test
 * builds its own message through message(), so tests share no state. read drains a data source
 * into a string with the platform default charset. Messages are saved before conversion so that
 * their headers and MIME parts match the content.
 */
package com.calvaren.soa.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;
import org.w3c.dom.Document;

public class SOAPUtilTest {

    /**
     * Builds a body with one t:greet element in urn:calvaren:test holding the text hello; tests
     * look the element up by that namespace and local name.
     */
    static SOAPMessage message() throws Exception {
        SOAPMessage msg = MessageFactory.newInstance().createMessage();
        msg.getSOAPBody().addBodyElement(new QName("urn:calvaren:test", "greet", "t")).addTextNode("hello");
        msg.saveChanges();
        return msg;
    }

    static String read(DataSource source) throws IOException {
        InputStream in = source.getInputStream();
        // Decodes with the platform default charset, which is enough because every payload read
        // here is ASCII.
        return new String(in.readAllBytes());
    }

    @Test
    public void messageToDocumentBytesAndString() throws Exception {
        SOAPMessage msg = message();
        Document doc = SOAPUtil.messageToDocument(msg);
        assertEquals("Envelope", doc.getDocumentElement().getLocalName());
        assertEquals("hello", doc.getElementsByTagNameNS("urn:calvaren:test", "greet").item(0).getTextContent());

        // Round trip: the bytes must parse back and keep the envelope namespace.
        // getElementsByTagNameNS only finds greet if XMLUtil's builder is namespace aware.
        Document again = XMLUtil.getDocumentBuilder().parse(new ByteArrayInputStream(SOAPUtil.messageToByte(msg)));
        assertEquals(doc.getDocumentElement().getNamespaceURI(), again.getDocumentElement().getNamespaceURI());
        assertEquals("hello", again.getElementsByTagNameNS("urn:calvaren:test", "greet").item(0).getTextContent());

        String text = SOAPUtil.convertToString(msg);
        // The exact prefix and xmlns declaration are required, so the string must keep the element
        // as SAAJ serialised it.
        assertTrue(text.contains("<t:greet xmlns:t=\"urn:calvaren:test\">hello</t:greet>"));
        assertTrue(text.contains("Envelope"));

        // The non-ASCII text and the UTF-16 encoding property check that the string is decoded by
        // the message's charset; reading the UTF-16 bytes one byte per character would not give
        // grüße.
        SOAPMessage wide = message();
        wide.getSOAPBody().addTextNode("grüße");
        wide.setProperty(SOAPMessage.CHARACTER_SET_ENCODING, "UTF-16");
        wide.saveChanges();
        assertTrue(SOAPUtil.convertToString(wide).contains("grüße"));
    }

    @Test
    public void dataSourcesTravelAsAttachments() throws Exception {
        ByteArrayDataSource fromBytes = new ByteArrayDataSource("bytes-part".getBytes(), "text/plain", "a.txt");
        ByteArrayDataSource fromString = new ByteArrayDataSource("<x>string-part</x>", "text/xml", "b.xml");
        // available() reports at most 7 of the 11 bytes of stream-part, so the constructor must
        // read to end of stream rather than trust available().
        ByteArrayDataSource fromStream = new ByteArrayDataSource(
            new FilterInputStream(new ByteArrayInputStream("stream-part".getBytes())) {
                public int available() throws IOException {
                    return Math.min(7, super.available());
                }
            }, "application/x-test", "c.bin");
        BinaryDataSource binary = new BinaryDataSource(new ByteArrayInputStream("binary-part".getBytes()));

        assertEquals("stream-part", read(fromStream));
        // A second read must give the same text, so every getInputStream starts again from the
        // buffered bytes, not from the consumed source stream.
        assertEquals("stream-part", read(fromStream));
        assertEquals("c.bin", fromStream.getName());
        // Even with available() at 0 from the start, all nine bytes of late-part must come back.
        assertEquals("late-part", read(new ByteArrayDataSource(
            new FilterInputStream(new ByteArrayInputStream("late-part".getBytes())) {
                public int available() {
                    return 0;
                }
            }, "text/plain", "d.txt")));
        // BinaryDataSource gets no type, and the test expects the generic binary one.
        assertEquals("application/octet-stream", binary.getContentType());

        SOAPMessage msg = message();
        for (DataSource source : new DataSource[] {fromBytes, fromString, fromStream, binary}) {
            msg.addAttachmentPart(msg.createAttachmentPart(new DataHandler(source)));
        }
        msg.saveChanges();
        String mime = SOAPUtil.convertToString(msg);
        // hello proves the SOAP part is in the MIME text; the rest prove each attachment's payload
        // and content type are written.
        for (String part : new String[] {"hello", "bytes-part", "<x>string-part</x>", "stream-part", "binary-part",
                                         "text/plain", "text/xml", "application/x-test", "application/octet-stream"}) {
            assertTrue(part, mime.contains(part));
        }
        assertEquals(4, msg.countAttachments());
    }

    @Test
    public void dataSourcesAreReadOnly() throws Exception {
        // The two classes refuse writes differently: ByteArrayDataSource with the unchecked
        // UnsupportedOperationException, BinaryDataSource with the IOException that
        // DataSource.getOutputStream declares.
        try {
            new ByteArrayDataSource(new byte[0], "text/plain", "e").getOutputStream();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            new BinaryDataSource(new ByteArrayInputStream(new byte[0])).getOutputStream();
            fail();
        } catch (IOException expected) {
        }
        // A zero-length stream must give an empty string, not an error.
        assertEquals("", read(new ByteArrayDataSource(new ByteArrayInputStream(new byte[0]), "text/plain", "e")));
    }
}
