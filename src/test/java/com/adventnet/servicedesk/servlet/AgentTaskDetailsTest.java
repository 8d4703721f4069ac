/*
 * Checks the token check that a workstation agent makes without logging in. The server is started
 * and a fresh HttpClient with no session is used. Each token is generated for the SCAN task. The
 * same token is refused when the request names another task, accepted once for SCAN, and refused
 * on reuse. A request without WSNAME and AUTH_TOKEN gets HTTP 400, and the delta query answers a
 * fixed marker.
 */
package com.adventnet.servicedesk.servlet;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** A workstation agent, without a login, checks the token of the operation the server sent it (AgentUtil). */
public class AgentTaskDetailsTest {

	@Test
	public void anAgentChecksTheServersTokenOnce() throws Exception {
		BehindLicence.server();
		HttpClient agent = HttpClient.newHttpClient();
		String token = CommonAssetUtil.getInstance().generateAgentServerAuthToken("SCAN");
		// The token was made for SCAN, so the same token sent with TASK=UNINSTALL answers "false".
		assertEquals("false", BehindLicence.get(agent, "/AgentTaskDetails?AGENTID=7&WSNAME=ws1&TASK=UNINSTALL&AUTH_TOKEN=" + token).body());
		// A new SCAN token is generated so the accepted call below starts from a token that has
		// not been used.
		token = CommonAssetUtil.getInstance().generateAgentServerAuthToken("SCAN");
		assertEquals("true", BehindLicence.get(agent, "/AgentTaskDetails?AGENTID=7&WSNAME=ws1&TASK=SCAN&AUTH_TOKEN=" + token).body());
		// The same token a second time answers "false": a token is good for one accepted check
		// only.
		assertEquals("false", BehindLicence.get(agent, "/AgentTaskDetails?AGENTID=7&WSNAME=ws1&TASK=SCAN&AUTH_TOKEN=" + token).body());
		// Without WSNAME and AUTH_TOKEN the servlet answers with status 400 rather than a "false"
		// body.
		assertEquals(400, BehindLicence.get(agent, "/AgentTaskDetails?AGENTID=7&TASK=SCAN").statusCode());
		assertEquals("Automatic_Delta_Disabled", BehindLicence.get(agent, "/AgentTaskDetails?isDeltaAvailable=true&agentid=7").body());
	}
}
