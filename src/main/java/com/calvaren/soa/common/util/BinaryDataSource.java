/*
 * getInputStream hands back the very stream given to the constructor each time, so repeated reads
 * share one position, and the name is always your.xml whatever the content.
 */
package com.calvaren.soa.common.util;

import com.calvaren.soa.common.constants.AttachmentConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

// A read-only javax.activation.DataSource backed by an InputStream,
// always reported as binary octet-stream content.

public class BinaryDataSource implements AttachmentConstants, DataSource {

	InputStream stream;

	public BinaryDataSource(InputStream pStream) {
		this.stream = pStream;
	}

	public String getContentType() {
		return APPLICATION_OCTET_STREAM;
	}

	public InputStream getInputStream() throws IOException {
		return stream;
	}

	public String getName() {
		return "your.xml";
	}

	public OutputStream getOutputStream() throws IOException {
		// Writing is refused with a checked IOException.
		throw new IOException("This is a read-only DataSource");
	}
}
