/*
 * Writes two small zip archives with the .fjar extension into a fixes folder under the server
 * root. Each holds a manifest-style entry and the same class entry path. The test then checks
 * SupportToolUtil's text report and its improper-JAR flag. jar builds each archive, and the folder
 * and its files are removed afterward.
 */
package com.adventnet.mspdesk.util;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Two fix jars deployed under <root>/fixes that both carry the same class: the support tool lists
 * each jar with its manifest and names both as duplicating classes.
 */
public class SupportToolUtilTest {

	@Test
	public void deployedFixJarsAreListedWithDuplicatedClasses() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		File fixes = new File(SDDataManager.getInstance().getRootDir(), "fixes");
		// mkdirs must create the folder. If fixes already exists, the test stops here, before the
		// try, so a folder it did not make is never emptied.
		assertTrue(fixes.mkdirs());
		try {
			// a.fjar keeps its entries in manifest.txt and b.fjar in META-INF/MANIFEST.MF. The
			// report must show both as key=value maps, for example {Version=14300}.
			jar(new File(fixes, "a.fjar"), "manifest.txt", "Version: 14300\n", "com/x/Fix.class");
			jar(new File(fixes, "b.fjar"), "META-INF/MANIFEST.MF", "Issue: 42\n", "com/x/Fix.class");

			String details = SupportToolUtil.getInstance().getJARDetailsAsString();

			assertTrue(details, details.contains("a.fjar : {Version=14300}"));
			assertTrue(details, details.contains("b.fjar : {Issue=42}"));
			// The order of the two names in the duplicate list is not fixed, so the pattern
			// accepts either order. (?s) lets .* match across line breaks.
			assertTrue(details, details.matches("(?s).*JARs with classes duplicated between each other : \\[(a.fjar, b.fjar|b.fjar, a.fjar)\\].*"));
			assertTrue(SupportToolUtil.getInstance().areImproperJARsPresent());
		} finally {
			for (File f : fixes.listFiles()) {
				f.delete();
			}
			fixes.delete();
		}
	}

	/**
	 * Writes a zip with the manifest text as UTF-8 under the given name, plus a two-byte entry
	 * under the class path. The stream closes, and so finishes the zip, when the method returns.
	 */
	private static void jar(File file, String manifestName, String manifest, String className) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry(manifestName));
			zip.write(manifest.getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry(className));
			zip.write(new byte[] {(byte) 0xCA, (byte) 0xFE});
		}
	}
}
