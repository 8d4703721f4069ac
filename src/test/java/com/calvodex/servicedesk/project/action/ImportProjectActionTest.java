package com.calvodex.servicedesk.project.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check: the project list's Import button (ImportProject.do) opens the import page with its file field. */
public class ImportProjectActionTest {

	@Test
	public void theImportPageOpensFromTheProjectList() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ProjectAction.do").body().contains("window.open('/ImportProject.do'"));
		String page = BehindLicence.get(http, "/ImportProject.do").body();
		assertTrue(page, page.contains("id=\"filesDrag\"") && page.contains("Microsoft Project files (.mpp, .xml)"));
	}
}
