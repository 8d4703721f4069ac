/*
 * Calls the Struts actions directly instead of over HTTP: SolutionAction adds a solution from a
 * filled form, TopicDetailsAction searches for a word in its title, and SolutionAction again shows
 * the saved solution. Requests and sessions are dynamic proxies built by request(), whose
 * attribute map lets the test read what each action stored. The topic is created in the database
 * beforehand, and it and its solutions are deleted afterwards.
 */
package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.kbase.form.SolutionHomeForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/**
 * Needs PostgreSQL: a solution is added under a topic through the solution action, then
 * found by the knowledge-base search (the topic-details action with a search word).
 */
public class SolutionActionTest {

	@Test
	public void addedSolutionIsFoundBySearch() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// A word unique to this run, so the search can match only this solution.
		String word = "tonerjam" + System.nanoTime();
		DataObject topicDO = DataAccess.constructDataObject();
		Row topic = new Row("KB_Topics");
		topic.set("TOPICNAME", "Printers " + word);
		topicDO.addRow(topic);
		// add returns the data object with the generated TOPICID filled in.
		Long topicID = (Long) DataAccess.add(topicDO).getFirstValue("KB_Topics", "TOPICID");
		// Used both for the check after saving and for the cleanup.
		Criteria solutionsOfTopic = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		try {
			SolutionForm form = new SolutionForm();
			// The add button's value sends the action down the add path.
			form.setAddKBButton("Save");
			form.setTitle("Printer stops with a " + word);
			form.setResolution("Open the rear cover and take the jammed sheet out.");
			form.setTopicID(topicID);
			form.setKeywords("printer, toner");
			form.setIsPublic("on");
			form.setOwnerID(Long.valueOf(1L));
			// Each forward the actions may choose is registered by name; the test checks which
			// name came back.
			ActionMapping mapping = new ActionMapping();
			for (String name : new String[] { "success", "showSolutionsHome", "showSearchDetails", "viewSolutionDetails" }) {
				mapping.addForwardConfig(new ActionForward(name, "/kbase/" + name + ".jsp", false));
			}

			// No search word and no solID; the response argument is null.
			ActionForward added = new SolutionAction().execute(mapping, form, request(new HashMap<String, Object>(), null, null), null);

			assertEquals("showSolutionsHome", added.getName());
			Row solution = DataAccess.get("Solution", solutionsOfTopic).getFirstRow("Solution");
			assertEquals("Printer stops with a " + word, solution.get("TITLE"));

			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionForward found = new TopicDetailsAction().execute(mapping, new SolutionHomeForm(), request(attributes, word, null), null);

			assertEquals("showSearchDetails", found.getName());
			CVTableModel list = (CVTableModel) attributes.get("listSolution");
			// Exactly one row, since the unique word keeps other solutions out.
			assertEquals(1, list.getRowCount());
			boolean titleShown = false;
			// The title's column position is not fixed here, so every column of the first row is
			// compared.
			for (int c = 0; c < list.getColumnCount(); c++) {
				titleShown |= solution.get("TITLE").equals(list.getValueAt(0, c));
			}
			assertTrue(titleShown);

			Map<String, Object> viewed = new HashMap<String, Object>();
			// A plain form with the saved solution's id as solID asks for the view.
			ActionForward view = new SolutionAction().execute(mapping, new SolutionForm(), request(viewed, null, solution.get("SOLUTIONID").toString()), null);

			assertEquals("viewSolutionDetails", view.getName());
			assertEquals(solution.get("TITLE"), ((Map) viewed.get("solutionDetails")).get("TITLE"));
			assertEquals("printer, toner", ((Map) viewed.get("solutionDetails")).get("KEYWORDS"));
			// Owner id 1, set on the form, is shown by login name.
			assertEquals("administrator", ((Map) viewed.get("solutionDetails")).get("OWNER"));
		} finally {
			// Solutions are deleted before their topic.
			DataAccess.delete(solutionsOfTopic);
			DataAccess.delete(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicID, QueryConstants.EQUAL));
		}
	}

	/**
	 * A technician's request with the parameters forwardedFrom (the search words) and solID (the
	 * solution to view); attributes land in the map.
	 */
	private static HttpServletRequest request(Map<String, Object> attributes, String forwardedFrom, String solID) {
		// The session answers Technician for the userType attribute and null for everything else.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(SolutionActionTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && "userType".equals(args[0]) ? "Technician" : null);
		return (HttpServletRequest) Proxy.newProxyInstance(SolutionActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getSession":
						return session;
					case "getParameter":
						// Only the two parameters the actions read are answered; any other name
						// gives null.
						return "forwardedFrom".equals(args[0]) ? forwardedFrom : "solID".equals(args[0]) ? solID : null;
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getAttribute":
						return attributes.get(args[0]);
					default:
						return null;
					}
				});
	}
}
