package com.calvodex.sdpod.v3api.entity;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the help menu's API documentation
 * (DocTool.do, and SetUpWizard.do?forwardTo=apidoc): each v3 API entity with its address and fields, as the API serves them.
 */
public class APIDocumentationTest {

	@Test
	public void entitiesAreDocumented() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/DocTool.do").body();
		assertTrue(page, page.contains("<code>/api/v3/requests</code>") && page.contains("<td>subject</td>") && page.contains("<code>/api/v3/priorities/{id}</code>"));
	}

	@Test
	public void adminPagesApidocIsTheDocumentation() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=apidoc").body();
		assertTrue(page, page.contains("<code>/api/v3/requests</code>"));
	}
}
