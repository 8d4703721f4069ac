/*
 * Drives the task pages of the running server over HTTP under the support center's Professional
 * licence, checking the answers against ActivityDefinition, TaskDefinition and Rec_Info rows read
 * through DataAccess. The first test is one ordered walk over a single task: add, refuse an empty
 * title, comment, change status, view, list and delete. It then completes a recurring task so that
 * its next time appears, and every step reuses an id looked up by title. The second test adds a
 * task and then updates it with a relation. Titles carry a nanoTime suffix, and each finally block
 * drops the licence and deletes by title.
 */
package com.calvodex.supportcenter.activity.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: the support center's tasks (TaskDef.do, the header's New menu) in
 * its edition: the form, a task added and shown, one with an empty title refused, a comment added
 * and the status changed, the tasks listed and one deleted; a recurring one completed gives its next.
 */
public class TaskDefActionTest {

	@Test
	public void tasksAreAddedShownAndCommentedInTheSupportCenterEdition() throws Exception {
		String tag = "Task" + System.nanoTime();
		long start = System.currentTimeMillis();
		// activityId is empty, so each post is an add. assignTo=1 is the option the form shows as
		// administrator, and the priority and status values read as High and Not Started on the
		// page below.
		String form = "recPattern=&recRange=&remInfo=&moduleInfo=&activityId=&assignTo=1&priority=2&status=1&description=Call+back&add=Add&startTimeMillisecond=" + start;
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String page = BehindLicence.get(http, "/TaskDef.do?mod=addTask").body();
			// The form must preselect option 1, administrator, as the assignee.
			assertTrue(page, page.contains("action=\"/TaskDef.do\"") && page.contains("<option value='1' selected>administrator</option>"));

			// The due time is start + 86400000 ms, one day later.
			String view = BehindLicence.post(http, "/TaskDef.do", form + "&title=" + tag + "&dueTimeMillisecond=" + (start + 86400000)).body();
			Object id = DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL))
					.getFirstValue("ActivityDefinition", "ACTIVITYID");
			assertTrue(view, view.contains("ID : " + id + " - " + tag) && view.contains("High") && view.contains("Not Started"));

			// The answer to an empty title must be the New Task form again.
			String refused = BehindLicence.post(http, "/TaskDef.do", form + "&title=&dueTimeMillisecond=").body();
			assertTrue(refused, refused.contains("<h2 id=\"hdr\">New Task</h2>"));
			// As for events, this requires that no empty-title activity exists at all, not only
			// none from this post.
			assertNull(DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), "", QueryConstants.EQUAL)).getFirstRow("ActivityDefinition"));

			// The comment is added through a GET, and the page lists it followed by the author's
			// name.
			String comments = BehindLicence.get(http, "/TaskDef.do?action=addComment&actId=" + id + "&comment=called+once").body();
			assertTrue(comments, comments.contains("called once - administrator"));
			// The answer to status=3 must show On Hold.
			assertTrue(BehindLicence.get(http, "/TaskDef.do?action=changeStatus&actId=" + id + "&status=3").body().contains("On Hold"));
			String shown = BehindLicence.get(http, "/TaskDef.do?action=viewTask&activityId=" + id).body();
			assertTrue(shown, shown.contains("On Hold") && shown.contains("called once"));
			// The boxed Long 3 equals the stored STATUSID only if the column comes back as a Long.
			assertEquals(3L, DataAccess.get("TaskDefinition", new Criteria(Column.getColumn("TaskDefinition", "TASKID"), id, QueryConstants.EQUAL)).getFirstValue("TaskDefinition", "STATUSID"));

			// activityId=-1 answers with the task list and its msg element instead of a single
			// task.
			String list = BehindLicence.get(http, "/TaskDef.do?action=viewTask&activityId=-1").body();
			assertTrue(list, list.contains("id=\"msg\"") && list.contains("TaskDef.do?action=viewTask&amp;activityId=" + id + "\">" + tag + "</a>"));
			// the task's page offers its Delete
			String left = BehindLicence.get(http, shown.replaceAll("(?s).*<a id=\"del\" href=\"([^\"]*)\".*", "$1").replace("&amp;", "&")).body();
			assertTrue(left, left.contains("<table id=\"tasks\">") && !left.contains("TaskDef.do?action=viewTask&amp;activityId=" + id + "\">"));

			// a daily task of two times, completed, gives its second time
			String daily = BehindLicence.post(http, "/TaskDef.do", form.replace("recPattern=&recRange=", "recPattern=1-1&recRange=1-2") + "&title=" + tag + "R&dueTimeMillisecond=").body();
			assertTrue(daily, daily.contains("(Repeats every day until "));
			Object first = DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag + "R", QueryConstants.EQUAL))
					.getFirstValue("ActivityDefinition", "ACTIVITYID");
			// status=4 completes the first time, and the server then adds the next one with
			// PARENT_ID pointing at the first.
			BehindLicence.get(http, "/TaskDef.do?action=changeStatus&actId=" + first + "&status=4");
			Criteria next = new Criteria(Column.getColumn("ActivityDefinition", "PARENT_ID"), first, QueryConstants.EQUAL);
			Object second = DataAccess.get("ActivityDefinition", next).getFirstValue("ActivityDefinition", "ACTIVITYID");
			// The next time starts one day after the first: start + 86400000.
			assertEquals(start + 86400000L, DataAccess.get("TaskDefinition", new Criteria(Column.getColumn("TaskDefinition", "TASKID"), second, QueryConstants.EQUAL)).getFirstValue("TaskDefinition", "STARTTIME"));
			// The next time's range counts what is left: 1-2 becomes 1-1 once one time is done.
			assertEquals("1-1", DataAccess.get("Rec_Info", new Criteria(Column.getColumn("Rec_Info", "ACTIVITYID"), second, QueryConstants.EQUAL)).getFirstValue("Rec_Info", "RANGE_INFO"));
		} finally {
			BehindLicence.noLicence();
			// The IN criteria removes both the plain task and the recurring one.
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), new String[]{tag, tag + "R"}, QueryConstants.IN));
		}
	}

	/** A task edited to be related to a contact shows that contact: the relation's row follows the edit. */
	@Test
	public void aTaskEditedToRelateToAContactShowsIt() throws Exception {
		String tag = "Rel" + System.nanoTime();
		// The shared form leaves out moduleInfo, activityId and the button, so the add and the
		// update can each append their own values.
		String form = "recPattern=&recRange=&remInfo=&assignTo=1&priority=2&status=1&description=&dueTimeMillisecond=&title=" + tag + "&startTimeMillisecond=" + System.currentTimeMillis();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			BehindLicence.post(http, "/TaskDef.do", form + "&moduleInfo=&activityId=&add=Add");
			Object id = DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL)).getFirstValue("ActivityDefinition", "ACTIVITYID");
			// The same fields are posted with the new id and update=Update, which edits the task.
			// moduleInfo=4-1 carries the relation, and the answer is the task's page.
			String shown = BehindLicence.post(http, "/TaskDef.do", form + "&moduleInfo=4-1&activityId=" + id + "&update=Update").body();
			// The task's page must link the contact with id 1, shown as administrator.
			assertTrue(shown, shown.contains("ContactDef.do?toShowView=viewForm&amp;contactId=1\">administrator</a>"));
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL));
		}
	}
}
