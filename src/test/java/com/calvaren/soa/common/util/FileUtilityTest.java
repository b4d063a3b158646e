/*
 * Exercises FileUtility against a JUnit temporary folder that is removed after each test. Writing
 * creates missing folders and then appends or replaces. Reading returns the bytes, or fails on a
 * missing file. Temp files come back with a canonical path, and properties load from the class
 * path.
 */
package com.calvaren.soa.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeCreatesFoldersThenAppendsOrReplaces() throws Exception {
        String name = new File(folder.getRoot(), "a/b/data.bin").getPath();
        // The (byte) cast wraps at 256, so entries 256 to 299 hold 0 to 43.
        byte[] big = new byte[300];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        // Folders a and b do not exist yet, so this write must create them.
        FileUtility.writeFileFromByteArray(big, name);
        assertArrayEquals(big, FileUtility.readFileAsByteArray(name));
        FileUtility.writeFileFromByteArray("xy".getBytes(), name, true);
        // Appending two bytes to the 300 gives 302.
        assertEquals(302, FileUtility.readFileAsByteArray(name).length);
        FileUtility.writeFileFromByteArray("z".getBytes(), name, false);
        assertArrayEquals("z".getBytes(), FileUtility.readFileAsByteArray(name));
        // An empty file reads as a zero-length array, not null.
        assertArrayEquals(new byte[0], FileUtility.readFileAsByteArray(folder.newFile().getPath()));
    }

    @Test(expected = IOException.class)
    public void readRefusesAMissingFile() throws Exception {
        FileUtility.readFileAsByteArray(new File(folder.getRoot(), "none").getPath());
    }

    @Test
    public void writeTempFile() throws Exception {
        String path = FileUtility.writeTempFileFromByteArray("temp".getBytes(), "soa", ".tmp");
        File file = new File(path);
        assertTrue(file.getName().startsWith("soa") && path.endsWith(".tmp"));
        // The returned path is already canonical.
        assertEquals(file.getCanonicalPath(), path);
        assertArrayEquals("temp".getBytes(), FileUtility.readFileAsByteArray(path));
    }

    @Test
    public void propertiesFromTheClassPath() throws Exception {
        Properties properties = FileUtility.loadPropertiesFromClassPath("soa-test.properties");
        assertEquals("broadcast", properties.getProperty("service.name"));
        assertEquals("1000", properties.getProperty("max.attachment.size"));
        try {
            FileUtility.loadPropertiesFromClassPath("missing.properties");
            fail();
        } catch (IOException expected) {
            // The failure message names the resource that was not found.
            assertTrue(expected.getMessage().contains("missing.properties"));
        }
    }
}
