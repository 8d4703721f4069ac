package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.asset.task.InstallAgent;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check (devices unlimited), as the administrator:
 * an agent install queued for a workstation on the agents' page is done by its task, which cannot
 * reach the machine (no Windows machine answers here): the install is marked failed and audited,
 * as the status page counts it.
 */
public class AgentDetailsListViewActionTest {

	@Test
	public void aQueuedInstallIsDoneByItsTaskAndFails() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-agent-" + System.nanoTime();
		Properties devices = new Properties();
		devices.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", devices);
		try {
			BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name
					+ "&isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0");
			Object ws = AssetDefActionTest.value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			Object ci = AssetDefActionTest.value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws);
			assertTrue(BehindLicence.get(http, "/AgentDetailsListView.do").body().contains("<option value=\"" + ci + "\">" + name + "</option>"));

			String page = BehindLicence.post(http, "/AgentDetailsListView.do", "actionName=install&ciIds=" + ci).body();
			assertEquals("install", AssetDefActionTest.value("SELECT ACTIONTYPE FROM AgentActions WHERE WORKSTATIONID = ?", ws));
			assertTrue(page, page.contains("<tr><td>Install</td><td>" + count("") + "</td></tr>"));

			new InstallAgent().executeTask(null);
			assertEquals("FAILED", AssetDefActionTest.value("SELECT ACTIONSTATUS FROM AgentActions WHERE WORKSTATIONID = ?", ws));
			assertEquals("failed", AssetDefActionTest.value("SELECT AUDITSTATUS FROM AgentAudit WHERE WORKSTATIONID = ?", ws));
			page = BehindLicence.get(http, "/AgentDetailsListView.do?showstatus=true").body();
			assertTrue(page, page.contains("<tr id=\"install\"><td>install</td><td>" + count("") + "</td><td>" + count(" AND ACTIONSTATUS = 'SUCCESS'")
					+ "</td><td>" + count(" AND ACTIONSTATUS = 'FAILED'") + "</td></tr>"));
		} finally {
			BehindLicence.noLicence();
			AssetDefActionTest.value("DELETE FROM Resources WHERE RESOURCENAME = ? RETURNING RESOURCEID", name);
		}
	}

	/** The administrator's queued installs (of every run), narrowed by the condition given. */
	private static Object count(String condition) throws Exception {
		return AssetDefActionTest.value("SELECT COUNT(*) FROM AgentActions WHERE ACTIONTYPE = ?" + condition + " AND USERID = 1", "install");
	}
}
