package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the domain form the
 * directory import page (setup/GetADInput.jsp) opens in its window, filled and saved.
 */
public class DomainActionTest {

	@Test
	public void theImportPagesDomainFormAddsTheDomain() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "JUNITDOM" + Long.toString(System.nanoTime() % 1000000, 36).toUpperCase();
		HttpResponse<String> form = BehindLicence.get(http, "/EditDomain.do?toShowView=addForm&popup=true&from=ImportFromAd");
		assertEquals(200, form.statusCode());
		assertTrue(form.body(), form.body().contains("<form name=\"EditDomain\" method=\"post\" action=\"/EditDomain.do\">")
				&& form.body().contains("name=\"addNew\" value=\"true\""));
		String page = BehindLicence.post(http, "/EditDomain.do", "addNew=true&element=&id=&name=" + name.toLowerCase()
				+ "&isPublicDomain=on&domainController=&loginName=junit&password=junit&description=junit&addButton=Save").body();
		DataObject domain = DataAccess.get("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), name, QueryConstants.EQUAL));
		Object id = domain.getFirstValue("DomainInfo", "DOMAINID");
		assertTrue(page, page.contains("name=\"id\" value=\"" + id + "\" id=\"addedDomainID\""));
		assertEquals(Boolean.TRUE, domain.getFirstValue("DomainInfo", "ISPUBLIC"));
		assertEquals("junit", DataAccess.get("DomainLoginInfo", new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINID"), id, QueryConstants.EQUAL))
				.getFirstValue("DomainLoginInfo", "DOMAINLOGINNAME"));
	}

	/** A domain without a login, saved with a login name but no password: the save failed on the missing password row. */
	@Test
	public void aDomainWithoutLoginIsSavedWithALoginNameOnly() throws Exception {
		String name = "JUNITDOM" + Long.toString(System.nanoTime() % 1000000, 36).toUpperCase();
		DataObject domain = DataAccess.constructDataObject();
		Row row = new Row("DomainInfo");
		row.set("DOMAINNAME", name);
		domain.addRow(row);
		Object id = DataAccess.add(domain).getFirstValue("DomainInfo", "DOMAINID");
		try {
			BehindLicence.post(BehindLicence.administrator(), "/EditDomain.do", "id=" + id + "&name=" + name + "b&isPublicDomain=on&domainController=&loginName=junit&description=junit&updateButton=Save");
			assertEquals(name + "B", DataAccess.get("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), id, QueryConstants.EQUAL)).getFirstValue("DomainInfo", "DOMAINNAME"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), id, QueryConstants.EQUAL));
		}
	}
}
