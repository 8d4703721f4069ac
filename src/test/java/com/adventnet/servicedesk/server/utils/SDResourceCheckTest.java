/*
 * Builds a minimal service-bindings file whose web-server binding uses a port that is held open,
 * then runs the resource check as a separate process and answers its questions through standard
 * input. Afterwards it checks that the new port appears in two places: the binding's port
 * attribute and the port expression inside xslt-config.
 */
package com.adventnet.servicedesk.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SDResourceCheckTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void movesTheWebServerToTheGivenPortWhenItsPortIsTaken() throws Exception {
		File bindings = dir.newFile("sample-bindings.xml");
		// taken stays open for the whole run, so its port is busy while the tool checks it; free
		// only supplies a number and is closed at once so the tool can use it.
		try (ServerSocket taken = new ServerSocket(0); ServerSocket free = new ServerSocket(0)) {
			int busy = taken.getLocalPort();
			int newPort = free.getLocalPort();
			free.close();
			Files.writeString(bindings.toPath(), "<service-bindings><server name=\"default\">"
					+ "<service-config name=\"jboss.web:service=WebServer\"><binding port=\"" + busy + "\"/>"
					+ "<xslt-config>port=$port + 363;</xslt-config></service-config></server></service-bindings>");

			// The input lines, "y" and then the new port, are consumed in the order the tool reads
			// them; the bindings file is the tool's only argument.
			ToolRun run = ToolRun.run(dir.getRoot(), "y\n" + newPort + "\n", SDResourceCheck.class.getName(), bindings.getPath());

			assertEquals(run.output, 0, run.exitCode);
			String xml = Files.readString(bindings.toPath());
			assertTrue(xml, xml.contains("port=\"" + newPort + "\""));
			// The xslt expression "port=$port + 363;" must come back as the bare new port, for
			// example "port=50123;" when newPort is 50123.
			assertTrue(xml, xml.contains("port=" + newPort + ";"));
		}
	}
}
