/*
 * Runs the port-changing tool as a separate process against a throwaway copy of the configuration,
 * then checks both what it prints and what it writes. Five configuration files are copied from the
 * project's conf folder into a temporary conf folder, and a free port is picked. The tool is then
 * launched with server.home pointing at the temporary root. Finally server.xml and
 * TrayIconInfo.xml are read back from the copies.
 */
package com.adventnet.servicedesk.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangeWebPortTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void setsTheNewPortInServerXmlAndTrayIconInfo() throws Exception {
		File conf = dir.newFolder("conf");
		for (String name : new String[] { "buildInfo.xml", "rebrandInfo.xml", "server.xml", "server_http.xml", "TrayIconInfo.xml" }) {
			// The sources are read relative to the working directory, so the test must start from
			// the project root, where conf holds these five files.
			Files.copy(new File("conf", name).toPath(), new File(conf, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		int port;
		// Port 0 makes the operating system choose a free port; the socket is closed before the
		// tool runs, so the number is only read, not held.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}

		// server.home names the temporary root, so the tool reads and rewrites the copies; the
		// assertions below read only those copies.
		ToolRun run = ToolRun.run(dir.getRoot(), null, "-Dserver.home=" + dir.getRoot(), ChangeWebPort.class.getName(), String.valueOf(port), "http");

		// The tool's output is the assertion message, so a failed run shows what the tool printed.
		assertEquals(run.output, 0, run.exitCode);
		assertTrue(run.output, run.output.contains("Web Server Port set as " + port + ", Web Server configured to support HTTP protocol."));
		assertEquals(port, SDInstallUtil.getWebServerPort(new File(conf, "server.xml").getPath()));
		assertTrue(Files.readString(new File(conf, "TrayIconInfo.xml").toPath()).contains("WebPort=\"" + port + "\""));
	}
}
