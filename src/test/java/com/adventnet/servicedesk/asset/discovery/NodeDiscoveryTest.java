package com.adventnet.servicedesk.asset.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the node scan the scan screens start: a
 * node whose name resolves to no host is reported as not responding to ping, with the code of
 * that error's name.
 */
public class NodeDiscoveryTest {

	@Test
	public void unreachableNodeIsReported() throws Exception {
		BehindLicence.server();
		try {
			AssetUtil.getInstance().discoverNode("junit-node-" + System.nanoTime() + ".invalid", null, "admin", "x");
			fail("an unreachable node was scanned");
		} catch (ServiceDeskException e) {
			assertEquals(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_RESPONSE_FOR_PING"), e.getErrorCode());
		}
	}
}
