/*
 * Drives the web pages over HTTP as the administrator. It follows the request page to its tasks
 * frame and the new-task link, posts the task form, and checks each result both in the returned
 * pages and directly in the database. The second test deletes a task as a user would, in a
 * headless browser, by ticking its box in the frame and clicking Delete. Each test deletes its
 * tasks and its request in finally.
 */
package com.adventnet.servicedesk.tasks.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, a request's tasks from its page: two added
 * through the task form the request's task list opens (once without a title, refused), listed,
 * one edited and closed, and the list of all tasks (TaskDetails.cc) by its filters.
 */
public class TaskDetailsListControllerTest {

	/**
	 * Base 36 of nanoTime modulo one million gives at most four characters (36^4 = 1,679,616 is
	 * more than 999,999), a short tag that keeps this run's titles apart and lets cleanup match
	 * them.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aRequestsTasksAreAddedListedEditedAndClosed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("tasks-" + RUN);
		try {
			String page = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body();
			// The request page embeds its task list by a src attribute; group 1 is that frame's
			// URL, fetched next and again after the saves.
			Matcher tasks = Pattern.compile("src=\"(/tasks/TaskListModuleView\\.jsp\\?WORKORDERID=" + woID + ")\"").matcher(page);
			assertTrue(page, tasks.find());
			// The list's new-task button opens CUDTask.jsp through NewWindow('...'); the capture
			// starts with this request's id and runs to the closing quote.
			Matcher newTask = Pattern.compile("NewWindow\\('(/tasks/CUDTask\\.jsp\\?WORKORDERID=" + woID + "[^']*)'").matcher(BehindLicence.get(admin, tasks.group(1)).body());
			assertTrue(newTask.find());
			// The form carries the request's id in a WORKORDERID field, so a save from it links
			// the task to this request.
			assertTrue(BehindLicence.get(admin, newTask.group(1)).body().contains("name=\"WORKORDERID\" value=\"" + woID + "\""));

			// A post with an empty TITLE must come back with the failure marker; the count of 2
			// below shows it added nothing.
			String refused = BehindLicence.post(admin, "/tasks/CUDTask.jsp", "WORKORDERID=" + woID + "&TITLE=&STATUSID=1&save=Save").body();
			assertTrue(refused, refused.contains("id=\"failure\""));
			for (String title : new String[] { "Toner " + RUN, "Drum " + RUN }) {
				// Spaces become '+' for form encoding, and each save must answer with the done
				// marker.
				assertTrue(BehindLicence.post(admin, "/tasks/CUDTask.jsp", "WORKORDERID=" + woID + "&TITLE=" + title.replace(' ', '+')
						+ "&DESCRIPTION=Floor+2&STATUSID=1&OWNERID=1&save=Save").body().contains("id=\"done\""));
			}
			// Exactly two link rows: the two saved tasks, none from the refused post.
			assertEquals(2, DataAccess.get("WorkOrderToTaskDetails", new Criteria(Column.getColumn("WorkOrderToTaskDetails", "WORKORDERID"), woID, QueryConstants.EQUAL))
					.size("WorkOrderToTaskDetails"));

			String list = BehindLicence.get(admin, tasks.group(1)).body();
			// Group 1 is the edit link for the Toner task and group 2 its id, used for the edit
			// post and the database check.
			Matcher toner = Pattern.compile("href=\"(/tasks/CUDTask\\.jsp\\?TASKID=(\\d+))\">Toner " + RUN + "<").matcher(list);
			assertTrue(list, toner.find() && list.contains(">Drum " + RUN + "<"));
			assertTrue(BehindLicence.get(admin, toner.group(1)).body().contains("value=\"Toner " + RUN + "\""));
			// edited and closed
			BehindLicence.post(admin, "/tasks/CUDTask.jsp", "TASKID=" + toner.group(2) + "&TITLE=Toner+" + RUN + "+B&STATUSID=3&OWNERID=1&save=Save");
			// The post's response is not checked, so the saved title is read from the database
			// instead.
			assertEquals("Toner " + RUN + " B", DataAccess.get("TaskDetails", new Criteria(Column.getColumn("TaskDetails", "TASKID"), Long.valueOf(toner.group(2)), QueryConstants.EQUAL))
					.getFirstValue("TaskDetails", "TITLE"));

			// TYPE=OPEN must list the open Drum task but not the closed Toner B.
			String open = BehindLicence.get(admin, "/TaskDetails.cc?TYPE=OPEN").body();
			assertTrue(open, open.contains(">Drum " + RUN + "<") && !open.contains(">Toner " + RUN + " B<"));
			// ALLTASKS still shows the closed task, while MYOPEN leaves it out.
			assertTrue(BehindLicence.get(admin, "/TaskDetails.cc?TYPE=ALLTASKS").body().contains(">Toner " + RUN + " B<"));
			assertFalse(BehindLicence.get(admin, "/TaskDetails.cc?TYPE=MYOPEN").body().contains(">Toner " + RUN + " B<"));
			// the header's "my tasks": the user's, closed or not
			assertTrue(BehindLicence.get(admin, "/TaskDetails.cc?filter=1").body().contains(">Toner " + RUN + " B<"));
		} finally {
			// The '*' wildcards around RUN match every task this run made, including any left
			// behind when a step fails halfway.
			DataAccess.delete(new Criteria(Column.getColumn("TaskDetails", "TITLE"), "*" + RUN + "*", QueryConstants.LIKE));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** In a browser, a task checked in the request's tasks frame is deleted by the frame's Delete (taskDetailsOperation, in no copy). */
	@Test
	public void aTaskCheckedInTheRequestsTasksFrameIsDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("deltask-" + RUN);
		// The task is made through the same form post as in the first test; its id is then looked
		// up by its exact title.
		BehindLicence.post(admin, "/tasks/CUDTask.jsp", "WORKORDERID=" + woID + "&TITLE=Fuser+" + RUN + "&STATUSID=1&OWNERID=1&save=Save");
		Criteria task = new Criteria(Column.getColumn("TaskDetails", "TITLE"), "Fuser " + RUN, QueryConstants.EQUAL);
		Object taskId = DataAccess.get("TaskDetails", task).getFirstValue("TaskDetails", "TASKID");
		try (org.htmlunit.WebClient browser = org.apache.jsp.jsp.HomePageHeaderTest.browser()) {
			org.apache.jsp.jsp.HomePageHeaderTest.home(browser, "administrator", "administrator");
			org.htmlunit.html.HtmlPage page = browser.getPage(BehindLicence.server() + "/WorkOrder.do?woMode=viewWO&woID=" + woID);
			browser.waitForBackgroundJavaScript(5000);
			// The tasks frame is found by URL among the page's frames; get() throws if there is
			// none, which fails the test.
			org.htmlunit.html.HtmlPage frame = (org.htmlunit.html.HtmlPage) page.getFrames().stream().map(f -> f.getEnclosedPage())
					.filter(p -> p.getUrl().toString().contains("TaskListModuleView")).findFirst().get();
			((org.htmlunit.html.HtmlCheckBoxInput) frame.querySelector("input[name='checkbox'][value='" + taskId + "']")).setChecked(true);
			// The handler answers yes to the delete confirmation, so the click goes through.
			browser.setConfirmHandler((p, message) -> true);
			((org.htmlunit.html.HtmlElement) frame.getElementById("DELETE")).click();
			// Waiting for background scripts lets the delete finish before the database is
			// checked.
			browser.waitForBackgroundJavaScript(5000);
			assertTrue(DataAccess.get("TaskDetails", task).isEmpty());
		} finally {
			// Deleting by title again removes the task if the browser delete did not.
			DataAccess.delete(task);
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}
}
