package com.adventnet.sas.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PingUtilTest {

	@Test
	public void thisMachineAnswersAndAnUnknownHostDoesNot() throws Exception {
		assertTrue(PingUtil.ping("localhost"));
		assertFalse(PingUtil.ping("no-such-host.invalid"));
	}

	@Test
	public void anAddressWithNoRouteIsNotAlive() throws Exception {
		// a connect to the broadcast address fails with "Network is unreachable"
		assertFalse(PingUtil.ping("255.255.255.255"));
	}
}
