/*
 * Drives a running server over HTTP as the administrator to check the change and problem settings
 * pages end to end. Each test opens a page through the wizard URL, posts forms to the matching
 * action, and pulls row ids out of the rendered list with regular expressions. It then deletes
 * what it made, or posts back the values the page showed before. The RUN suffix, shared by all
 * tests, marks every created entry so leftovers can be searched for as text, and start sets up the
 * server and client once for every request.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the admin home's change and problem
 * settings (SetUpWizard.do?forwardTo=…): each page opens, saves two entries and shows them.
 */
public class ChangeSetupPagesTest {

	/**
	 * Assigned once in start and passed to every request helper below.
	 */
	private static HttpClient admin;
	/**
	 * Milliseconds modulo one million, written in base 36. For example 1234567 gives 234567, which
	 * is "50zr". Only digits and lowercase letters can appear, so the suffix needs no regex
	 * escaping or URL encoding.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		// The server call runs first, and the administrator client is taken after it.
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	private static String open(String forwardTo) throws Exception {
		// forwardTo goes into the query unencoded, so callers can append more parameters joined by
		// "&", as listed does.
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		// Uses the page name as the failure message, so a failing status code says which page it
		// came from.
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	/** The row id that the list's link of the entry named name carries, after its page is opened whole. */
	private static String listed(String forwardTo, String list, String name) throws Exception {
		// The large "_PL" value is what opens the list whole, so an entry far down the list is
		// still found.
		String page = open(forwardTo + "&" + list + "/_PL=100000");
		// name is placed into the pattern unescaped, so it must hold no regex metacharacters. find
		// takes the first matching link, and group 1 is its numeric COMMONID.
		Matcher m = Pattern.compile("forwardTo=" + forwardTo + "&COMMONID=(\\d+)\" target=\"_self\">" + name + "</a>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void theChangeSettingsKeptAsCommonConfigurationsAreAddedChangedAndDeleted() throws Exception {
		String[][] links = { { "risk", "riskList" }, { "reasonforchange", "reasonforchangeList" }, { "changeclosurecode", "changeclosurecodeList" },
				{ "changeroles", "changerolesList" }, { "changeslalistview", "ChangeSLAList" }, { "changetype", "ChangeTypeList" },
				{ "changeworkflow", "changeworkflowList" } };
		for (String[] link : links) {
			// The settings page must hold a form that posts to ServiceDef.do before anything is
			// saved through it.
			assertTrue(link[0], open(link[0]).contains("action=\"ServiceDef.do\""));
			// The form ends with "COMMONID=", so an empty id adds a row and an appended id picks
			// an existing one. A "+" in a name is an encoded space, so "One+50zr" is listed as
			// "One 50zr".
			String form = "forwardTo=" + link[0] + "&setUpModule=" + link[0] + "&DESCRIPTION=d&COMMONID=";
			HttpResponse<String> r = BehindLicence.post(admin, "/ServiceDef.do", form + "&NAME=One+" + RUN);
			// Keeps only the text after the last "/" of the Location header, so an absolute or
			// relative redirect compares the same. Optional.get throws if no Location header came
			// back.
			assertEquals("SetUpWizard.do?forwardTo=" + link[0] + "&result=added", r.headers().firstValue("Location").get().replaceAll("^.*/", ""));
			BehindLicence.post(admin, "/ServiceDef.do", form + "&NAME=Two+" + RUN);
			// Both ids are read only after both adds, each by its own full reopening of the list.
			String one = listed(link[0], link[1], "One " + RUN), two = listed(link[0], link[1], "Two " + RUN);
			// Posting an existing id with save=Update renames "One" to "First" instead of adding a
			// row.
			BehindLicence.post(admin, "/ServiceDef.do", form + one + "&NAME=First+" + RUN + "&save=Update");
			// The edit page for that id must show the new name as the input's value.
			assertTrue(link[0], open(link[0] + "&COMMONID=" + one).contains("value=\"First " + RUN + "\""));
			BehindLicence.post(admin, "/ServiceDef.do", form + one + "&delete=Delete");
			BehindLicence.post(admin, "/ServiceDef.do", form + two + "&delete=Delete");
			String page = open(link[0] + "&" + link[1] + "/_PL=100000");
			// RUN missing from the whole list shows that both rows are gone, including the renamed
			// one.
			assertTrue(page, !page.contains(RUN));
		}
		// a built-in change role is kept
		String manager = listed("changeroles", "changerolesList", "Change Manager");
		BehindLicence.post(admin, "/ServiceDef.do", "forwardTo=changeroles&setUpModule=changeroles&delete=Delete&COMMONID=" + manager);
		// The same id is still listed after the delete request.
		assertEquals(manager, listed("changeroles", "changerolesList", "Change Manager"));
	}

	/** The form's fields as the page shows them filled in (text fields by value, checkboxes checked), to post back. */
	private static String filled(String page) {
		// Builds a query tail in which each field starts with "&", so it can be appended straight
		// after a fixed prefix. No match gives an empty string.
		StringBuilder form = new StringBuilder();
		// The pattern expects name before value, and value before checked, in each input tag.
		Matcher m = Pattern.compile("name=\"(udf_\\w+)\" value=\"([^\"]*)\"|name=\"(mandatory|optional)\" value=\"(\\w+)\" checked").matcher(page);
		while (m.find()) {
			// Text fields are URL-encoded in UTF-8, so value="A B" becomes "&udf_char1=A+B".
			// Checkbox values match \w+, so they go as they are, for example "&mandatory=REVIEW".
			form.append('&').append(m.group(1) != null ? m.group(1) + "=" + java.net.URLEncoder.encode(m.group(2), java.nio.charset.StandardCharsets.UTF_8) : m.group(3) + "=" + m.group(4));
		}
		return form.toString();
	}

	@Test
	public void problemsAndChangesAdditionalFieldsAreLabelled() throws Exception {
		for (String module : new String[] { "problem", "change" }) {
			// Snapshot of the current fields, restored in the finally block.
			String before = filled(open(module + "udf"));
			try {
				// Labels the first character field with a description and the first integer field.
				// The response body is the resulting list.
				String list = BehindLicence.post(admin, "/UDF.do", "module=" + module + "&submit=Save&udf_char1=Cause" + RUN + "&udf_char1_desc=Why&udf_int1=Cost" + RUN).body();
				assertTrue(list, list.contains("<tr><td>Cause" + RUN + "</td><td>Why</td></tr>") && list.contains("<tr><td>Cost" + RUN + "</td>"));
			} finally {
				// Runs even when the assertion fails, so the labels set here don't outlast the
				// test.
				BehindLicence.post(admin, "/UDF.do", "module=" + module + "&submit=Save" + before);
			}
		}
	}

	@Test
	public void problemsAndChangesClosingRulesAreSaved() throws Exception {
		// Each row holds the wizard page, the module name for ClosureRules.do, the rules to post
		// (a key may repeat) and the list markup they should produce.
		for (String[] module : new String[][] { { "problemmanclose", "Problem", "mandatory=ROOTCAUSE&optional=Incidents", "<li>RootCause</li>" },
				{ "changemanclose", "Change", "mandatory=REVIEW&mandatory=STAGEID", "<li>Review</li><li>Stage</li>" } }) {
			String before = filled(open(module[0]));
			try {
				String page = BehindLicence.post(admin, "/ClosureRules.do", "module=" + module[1] + "&save=Save&" + module[2]).body();
				assertTrue(page, page.contains("id=\"success\"") && page.contains(module[3]));
				// Reopening the page shows that the rules were stored, not just echoed in the save
				// response.
				assertTrue(open(module[0]).contains(module[3]));
			} finally {
				BehindLicence.post(admin, "/ClosureRules.do", "module=" + module[1] + "&save=Save" + before);
			}
		}
	}

	@Test
	public void changeTemplatesAreAddedWithTheirWorkflowChangedAndDeleted() throws Exception {
		String form = "forwardTo=changeworkflow&setUpModule=changeworkflow&DESCRIPTION=&COMMONID=";
		BehindLicence.post(admin, "/ServiceDef.do", form + "&NAME=Flow+" + RUN);
		String workflow = listed("changeworkflow", "changeworkflowList", "Flow " + RUN);
		// the change page's link to its workflow
		assertTrue(BehindLicence.get(admin, "/NewCommonList.do?mode=viewworkflow&module=changeworkflow&wfid=" + workflow).body().contains("value=\"Flow " + RUN + "\""));
		// A template with an empty name is refused with the failure marker.
		String page = BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=&NAME=&save=Save").body();
		assertTrue(page, page.contains("id=\"failure\""));
		// Manager id 1 is shown as "administrator" in the list checked below.
		BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=&NAME=Plan+" + RUN + "&COMMENTS=first&ISEMERGENCY=on&WFID=" + workflow + "&CHANGEMANAGERID=1&save=Save");
		// A template with neither workflow nor manager is still saved and redirected.
		HttpResponse<String> r = BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=&NAME=Draft+" + RUN + "&COMMENTS=second&WFID=&CHANGEMANAGERID=&save=Save");
		assertEquals("SetUpWizard.do?forwardTo=changetemplate", r.headers().firstValue("Location").get().replaceAll("^.*/", ""));
		page = open("changetemplate");
		// Checks the columns in order: name, comments, workflow name and manager.
		Matcher plan = Pattern.compile("tempid=(\\d+)\" target=\"_self\">Plan " + RUN + "</a></td><td class=\"\">first</td><td class=\"\">Flow " + RUN + "</td><td class=\"\">administrator</td>").matcher(page);
		Matcher draft = Pattern.compile("tempid=(\\d+)\" target=\"_self\">Draft " + RUN + "</a>").matcher(page);
		assertTrue(page, plan.find() && draft.find());
		// Saving again with the template's id renames it in place.
		BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=" + plan.group(1) + "&NAME=Plan+B+" + RUN + "&COMMENTS=first&WFID=" + workflow + "&save=Save");
		assertTrue(BehindLicence.get(admin, "/ChangeTemplate.do?mode=edit&tempid=" + plan.group(1)).body().contains("value=\"Plan B " + RUN + "\""));
		BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=" + plan.group(1) + "&delete=Delete");
		BehindLicence.post(admin, "/ChangeTemplate.do", "tempid=" + draft.group(1) + "&delete=Delete");
		// The workflow is deleted only after both templates that were saved with it.
		BehindLicence.post(admin, "/ServiceDef.do", form + workflow + "&delete=Delete");
		page = open("changetemplate");
		assertTrue(page, !page.contains("Plan B " + RUN) && !page.contains("Draft " + RUN));
	}

	@Test
	public void changeStatusesAreAddedToAStageChangedAndDeleted() throws Exception {
		// An empty wfstatusid adds a status. name comes last, so each call appends its own. Stage
		// 4 is the one shown as Implementation below.
		String form = "wfstatusid=&wfstageid=4&statustype=inProgress&description=d&save=Save&name=";
		BehindLicence.post(admin, "/StageAndStatus.do", form + "Waiting+" + RUN);
		String page = BehindLicence.post(admin, "/StageAndStatus.do", form + "Parked+" + RUN).body();
		assertTrue(page, page.contains("id=\"success\""));
		// A second status with the same name is refused.
		assertTrue(BehindLicence.post(admin, "/StageAndStatus.do", form + "Parked+" + RUN).body().contains("id=\"failure\""));
		page = open("stageandstatus");
		Matcher waiting = Pattern.compile("<tr><td>Implementation</td><td><a href=\"StageAndStatus.do\\?wfstatusid=(\\d+)\">Waiting " + RUN + "</a></td><td>In progress</td><td>d</td></tr>").matcher(page);
		Matcher parked = Pattern.compile("wfstatusid=(\\d+)\">Parked " + RUN + "</a>").matcher(page);
		assertTrue(page, waiting.find() && parked.find());
		// Editing by id changes both name and type, and "reject" is listed as Rejected.
		page = BehindLicence.post(admin, "/StageAndStatus.do", "wfstatusid=" + waiting.group(1) + "&statustype=reject&description=&save=Save&name=Stopped+" + RUN).body();
		assertTrue(page, page.contains("\">Stopped " + RUN + "</a></td><td>Rejected</td>"));
		BehindLicence.post(admin, "/StageAndStatus.do", "wfstatusid=" + waiting.group(1) + "&delete=Delete");
		BehindLicence.post(admin, "/StageAndStatus.do", "wfstatusid=" + parked.group(1) + "&delete=Delete");
		assertTrue(!open("stageandstatus").contains(RUN));
	}

	@Test
	public void changesCustomTriggersAreAddedChangedAndDeleted() throws Exception {
		// disabled, so that no change runs them
		String form = "ruleid=&COMMENTS=&ARGUMENTS=a&WHENTOEXEC=5&save=Save&CLASSNAME=junit.Trigger&RULENAME=";
		// form ends with an empty RULENAME, so this post lacks a name and is refused.
		assertTrue(BehindLicence.post(admin, "/AutoAction.do", form).body().contains("id=\"failure\""));
		BehindLicence.post(admin, "/AutoAction.do", form + "Notify+" + RUN);
		String page = BehindLicence.post(admin, "/AutoAction.do", form + "Audit+" + RUN).body();
		assertTrue(page, page.contains("id=\"success\""));
		page = open("changeautoaction");
		// The last column must read false for a new trigger.
		Matcher notify = Pattern.compile("ruleid=(\\d+)\">Notify " + RUN + "</a></td><td>junit.Trigger</td><td>5</td><td>false</td>").matcher(page);
		Matcher audit = Pattern.compile("ruleid=(\\d+)\">Audit " + RUN + "</a>").matcher(page);
		assertTrue(page, notify.find() && audit.find());
		// A blank WHENTOEXEC leaves that column empty after the edit.
		page = BehindLicence.post(admin, "/AutoAction.do", "ruleid=" + notify.group(1) + "&COMMENTS=&ARGUMENTS=&WHENTOEXEC=&save=Save&CLASSNAME=junit.Other&RULENAME=Notify+" + RUN).body();
		assertTrue(page, page.contains("\">Notify " + RUN + "</a></td><td>junit.Other</td><td></td><td>false</td>"));
		BehindLicence.post(admin, "/AutoAction.do", "ruleid=" + notify.group(1) + "&delete=Delete");
		BehindLicence.post(admin, "/AutoAction.do", "ruleid=" + audit.group(1) + "&delete=Delete");
		// No trigger carrying RUN may be left on the list.
		assertTrue(!open("changeautoaction").contains(RUN));
	}
}
