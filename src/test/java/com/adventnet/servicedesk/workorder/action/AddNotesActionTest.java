package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.workorder.form.AddNotesForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** Needs PostgreSQL: a note is added to a request through the add-notes action and read back. */
public class AddNotesActionTest {

	@Test
	public void addsANoteToARequest() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String title = "notes-test-" + System.nanoTime();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", title);
		wo.set("CREATEDTIME", System.currentTimeMillis());
		DataObject woDO = DataAccess.constructDataObject();
		woDO.addRow(wo);
		Long woID = (Long) DataAccess.add(woDO).getFirstValue("WorkOrder", "WORKORDERID");
		Criteria ofRequest = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		try {
			AddNotesForm form = new AddNotesForm();
			form.setWorkorderID(woID.toString());
			form.setNotesText("Replaced the toner; printing again.");
			form.setIsPublic("on");
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			mapping.addForwardConfig(new ActionForward("newnotes", "/workorder/AddNotes.jsp", false));
			mapping.addForwardConfig(new ActionForward("operationresult", "/workorder/OperationResult.jsp", false));

			ActionForward forward = new AddNotesAction().execute(mapping, form, request(attributes, 7L), null);

			assertEquals("newnotes", forward.getName());
			assertEquals("Success", attributes.get("operationRes"));
			DataObject notes = DataAccess.get("Notes", new Criteria(Column.getColumn("Notes", "WORKORDERID"), woID, QueryConstants.EQUAL));
			Row note = notes.getFirstRow("Notes");
			assertEquals("Replaced the toner; printing again.", note.get("NOTESTEXT"));
			assertEquals(Long.valueOf(7L), note.get("USERID"));
			assertEquals(Boolean.TRUE, note.get("ISPUBLIC"));
			assertTrue((Long) note.get("NOTESDATE") > 0);
		} finally {
			DataAccess.delete(ofRequest);
		}
	}

	@Test
	public void theNotesPageListsTheNotesAdded() throws Exception {
		com.adventnet.servicedesk.utils.BehindLicence.server();
		java.net.http.HttpClient admin = com.adventnet.servicedesk.utils.BehindLicence.administrator();
		Long woID = com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest.newRequest("notes-page-" + System.nanoTime());
		try {
			// the dialog the request's page opens, then its form posted
			String dialog = com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/AddNotes.do?toAdd=yes&workorderID=" + woID).body();
			assertTrue(dialog, dialog.contains("<input type=\"hidden\" name=\"workorderID\" value=\"" + woID + "\">") && dialog.contains("name=\"notesText\""));
			String saved = com.adventnet.servicedesk.utils.BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + woID + "&notesText=Cable+swapped&isPublic=on&submit=Add").body();
			assertTrue(saved, saved.contains("id=\"noteAdded\"") && saved.contains("woMode=viewWO&woID=" + woID));
			java.net.http.HttpResponse<String> page = com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/workorder/ViewWorkOrderNotes.jsp?woID=" + woID);
			assertEquals(200, page.statusCode());
			assertTrue(page.body(), page.body().contains("Cable swapped") && page.body().contains("administrator"));

			// the page's Edit of the note: its form, posted back edited; then its Delete
			String body = page.body();
			String edit = body.substring(body.indexOf("AddNotes.do?workorderID=" + woID + "&NOTESID="), body.indexOf("&type=EDIT") + 10);
			String form = com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/" + edit).body();
			assertTrue(form, form.contains("Cable swapped</textarea>") && form.contains("name=\"type\" value=\"EDIT\""));
			String notesID = edit.substring(edit.indexOf("NOTESID=") + 8, edit.indexOf("&type="));
			com.adventnet.servicedesk.utils.BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + woID + "&NOTESID=" + notesID + "&type=EDIT&notesText=Cable+and+plug+swapped&submit=Add");
			assertTrue(com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/workorder/ViewWorkOrderNotes.jsp?woID=" + woID).body().contains("Cable and plug swapped"));
			String deleted = com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/AddNotes.do?workorderID=" + woID + "&NOTESID=" + notesID + "&type=DELETE").body();
			assertTrue(deleted, deleted.contains("The note has been deleted."));
			assertTrue(DataAccess.get("Notes", new Criteria(Column.getColumn("Notes", "WORKORDERID"), woID, QueryConstants.EQUAL)).isEmpty());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void theNotesPageShowsANoteAsItsTextOnItsLines() throws Exception {
		com.adventnet.servicedesk.utils.BehindLicence.server();
		java.net.http.HttpClient admin = com.adventnet.servicedesk.utils.BehindLicence.administrator();
		Long woID = com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest.newRequest("notes-text-" + System.nanoTime());
		try {
			com.adventnet.servicedesk.utils.BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + woID + "&notesText=Tray+%3C2%3E+jammed%0ACleared+it&submit=Add");
			String page = com.adventnet.servicedesk.utils.BehindLicence.get(admin, "/workorder/ViewWorkOrderNotes.jsp?woID=" + woID).body();
			assertTrue(page, page.contains("Tray &lt;2&gt; jammed<br>Cleared it"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A request of the logged-in user userID with no parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes, Long userID) {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(AddNotesActionTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && "userID".equals(args[0]) ? userID : null);
		return (HttpServletRequest) Proxy.newProxyInstance(AddNotesActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getSession":
						return session;
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					default:
						return null;
					}
				});
	}
}
