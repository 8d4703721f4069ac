/*
 * Writes a small stylesheet and XML document to a temporary folder, runs the tool's main on them
 * with the stylesheet first, captures what it prints, and checks for the table the stylesheet
 * builds.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLRendererTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void printsTheDocumentTransformedByTheStylesheet() throws Exception {
		File xsl = dir.newFile("report.xsl");
		File xml = dir.newFile("report.xml");
		// One table row per request element, with its subject attribute as the cell's text.
		Files.writeString(xsl.toPath(), "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"html\"/><xsl:template match=\"/requests\"><table>"
				+ "<xsl:for-each select=\"request\"><tr><td><xsl:value-of select=\"@subject\"/></td></tr></xsl:for-each>"
				+ "</table></xsl:template></xsl:stylesheet>");
		Files.writeString(xml.toPath(), "<requests><request subject=\"Printer jam\"/><request subject=\"No mail\"/></requests>");

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and put back in finally, even if main throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			HTMLRenderer.main(new String[] { xsl.getPath(), xml.getPath() });
		} finally {
			System.setOut(out);
			// the tool names Saxon as the JVM's transformer factory; later tests use the default
			System.clearProperty("javax.xml.transform.TransformerFactory");
		}
		// All whitespace is stripped before matching so the output's layout does not matter; that
		// is why the expected cells read Printerjam and Nomail.
		String html = buffer.toString(StandardCharsets.UTF_8).replaceAll("\\s", "");
		assertTrue(html, html.contains("<table><tr><td>Printerjam</td></tr><tr><td>Nomail</td></tr></table>"));
	}
}
