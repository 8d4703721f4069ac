package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support-center edition's roles through /api/v3 behind the licence
 * check (the role's scp part: SCPRoleEntityHandler over MSPRoleEntityHandler): a role added is
 * listed, the CMDB's role EnableCMDB is not (the support center has no CMDB); a name missing.
 */
public class SCPRoleEntityHandlerTest {

	@Test
	public void supportCenterRolesLeaveOutTheCMDB() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			id(call(admin, "POST", "/roles", "role", new JSONObject().put("name", "Agents " + run)), "role");
			id(call(admin, "POST", "/roles", "role", new JSONObject().put("name", "EnableCMDB")), "role");
			assertEquals(4012, code(call(admin, "POST", "/roles", "role", new JSONObject().put("description", "No name"))));
			String listed = call(admin, "GET", "/roles", null, new JSONObject().put("list_info", new JSONObject().put("row_count", 1000))).getJSONArray("roles").toString();
			assertTrue(listed, listed.contains("Agents " + run));
			assertFalse(listed, listed.contains("\"EnableCMDB\""));
		} finally {
			BehindLicence.noLicence();
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM AaaRole WHERE NAME IN (?, 'EnableCMDB')")) {
				ps.setString(1, "Agents " + run);
				ps.executeUpdate();
			}
		}
	}
}
