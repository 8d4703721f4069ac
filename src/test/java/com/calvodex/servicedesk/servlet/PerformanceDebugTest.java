package com.calvodex.servicedesk.servlet;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/** The support's debug URL dumps the threads, the connections in use and the lock statistics into the logs. */
public class PerformanceDebugTest {

	@Test
	public void theDebugUrlWritesTheLogs() throws Exception {
		BehindLicence.server();
		String answer = BehindLicence.get(BehindLicence.administrator(), "/servlet/DebugServlet").body();
		assertTrue(answer, answer.startsWith("Successfully generated debug log files."));
	}
}
