/*
 * Static helpers that read a whole file into a byte array, write a byte array to a named or
 * temporary file, and load Properties from a classpath resource. Writes to a named file first
 * create any missing parent directories. Each method closes the streams it opened in a finally
 * block, so a failed read or write still releases them. The methods share no state and may be
 * called in any order.
 */
package com.calvaren.soa.common.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtility {

	/**
	 * @return byte[] of the fileName
	 */
	public static byte[] readFileAsByteArray(String fileName)
		throws FileNotFoundException, IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		FileInputStream inputStream = new FileInputStream(fileName);

		BufferedInputStream bufferStream = new BufferedInputStream(inputStream);
		final int readCharCount = 128;
		byte[] buf = new byte[readCharCount];
		byte[] result;
		try {
			int r;
			// Ends when read returns -1 at end of stream; a 300-byte file can arrive as chunks of
			// 128, 128 and 44 bytes.
			while ((r = bufferStream.read(buf, 0, readCharCount)) > 0) {
				byteStream.write(buf, 0, r);
			}
			result = byteStream.toByteArray();
		} finally {
			bufferStream.close();
			inputStream.close();
			byteStream.close();
		}
		return result;
	}

	/**
	 *
	 * writes the byte[] bytes to file fileName
	 *
	 */
	public static void writeFileFromByteArray(byte[] bytes, String fileName)
		throws FileNotFoundException, IOException {
		writeFileFromByteArray(bytes, fileName, false);
	}

	/**
	 *
	 * writes the byte[] bytes to file fileName
	 *
	 */
	public static void writeFileFromByteArray(
		byte[] bytes,
		String fileName,
		boolean append)
		throws FileNotFoundException, IOException {

		File file = new File(fileName);

		String dirName = file.getAbsolutePath();
		// The absolute path is cut at its last separator to get the parent, e.g. /data/out/a.bin
		// gives /data/out; an index of 0 means the parent is the root, which is skipped.
		int pathSeperator = dirName.lastIndexOf(File.separator);

		if (pathSeperator > 0) {
			File dir = new File(dirName.substring(0, pathSeperator));
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					throw new IOException(
						"Directory Structure for file: "
							+ fileName
							+ " could not be created!");
				}
			}

		}

		if (!file.exists()) {
			file.createNewFile();
		}
		// With append false existing content is replaced; with true the bytes go after it.
		FileOutputStream outputStream = new FileOutputStream(file, append);

		try {
			outputStream.write(bytes);
		} finally {
			outputStream.close();
		}
	}

	/**
	 *
	 * writes the byte[] bytes to a temp file with prefix and
	 * suffix (extension) specified
	 *
	 */
	public static String writeTempFileFromByteArray(
		byte[] bytes,
		String filePrefix,
		String fileSuffix)
		throws FileNotFoundException, IOException {

		File file = File.createTempFile(filePrefix, fileSuffix);

		// Deletion happens only when the JVM exits normally, so the returned canonical path stays
		// usable until then.
		file.deleteOnExit();
		FileOutputStream outputStream = new FileOutputStream(file);
		
		try {
			outputStream.write(bytes);
		} finally {
			outputStream.close();
		}
		return file.getCanonicalPath();
	}

	/**
	 *
	 * reads the Properties from a property file that is in a class path
	 *
	 */

	public static Properties loadPropertiesFromClassPath(String resourceName)
		throws IOException {

		ClassLoader classLoader =
			Thread.currentThread().getContextClassLoader();
			
		 InputStream is = classLoader.getResourceAsStream(resourceName);
		 Properties properties = new Properties();

		// A missing resource throws instead of returning an empty Properties, so callers can tell
		// it from an empty file.
		if (is == null) {
			throw new IOException(
				"Resource " + resourceName + " not found on classpath!");
		} else {
			try {
				properties.load(is);
			} finally {
				is.close();
			}
		}
		return properties;
	}

}
