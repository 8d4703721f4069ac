/*
 * Creates a project and two requests by SQL, then links both through
 * ProjectRequestAssociationUtil, linking the second one twice. A count of two shows that a
 * repeated link adds nothing. Dissociating the first request drops the count to one, leaves no
 * archived links and sets its HASPROJECT to false.
 */
package com.calvodex.servicedesk.project.util;

import static org.junit.Assert.assertEquals;

import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;

import org.junit.Test;

/**
 * Needs PostgreSQL. Requests are associated to a project from its requests tab, counted, and one is
 * disassociated again; WorkOrder.HASPROJECT follows.
 */
public class ProjectRequestAssociationUtilTest {

	@Test
	public void requestsAreAssociatedToAProjectAndDisassociated() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The generated key comes back through RETURNING and is turned into a Long with
		// RowsUtil.toLong.
		Long project = RowsUtil.toLong(RowsUtil.row("INSERT INTO ProjectDetails (TITLE) VALUES ('junit-project') RETURNING PROJECTID").get("PROJECTID"));
		Long wo1 = RowsUtil.toLong(RowsUtil.row("INSERT INTO WorkOrder (TITLE) VALUES ('junit-request-1') RETURNING WORKORDERID").get("WORKORDERID"));
		Long wo2 = RowsUtil.toLong(RowsUtil.row("INSERT INTO WorkOrder (TITLE) VALUES ('junit-request-2') RETURNING WORKORDERID").get("WORKORDERID"));
		try {
			ProjectRequestAssociationUtil util = ProjectRequestAssociationUtil.getInstance();
			util.associateProjectToRequestInDB(project, wo1);
			util.associateProjectToRequestInDB(project, wo2);
			// This is the second link of wo2. The count of 2 below shows it adds no row.
			util.associateProjectToRequestInDB(project, wo2);
			assertEquals(Long.valueOf(2), util.getProjectRequestsCount(project));
			assertEquals(Boolean.TRUE, RowsUtil.row("SELECT HASPROJECT FROM WorkOrder WHERE WORKORDERID = ?", wo1).get("HASPROJECT"));

			// Dissociation takes an array of request ids, which here holds only wo1.
			util.disassociateProjectToRequestInDB(project, new Long[] { wo1 });
			assertEquals(Long.valueOf(1), util.getProjectRequestsCount(project));
			assertEquals(Long.valueOf(0), util.getArcProjectRequestsCount(project));
			assertEquals(Boolean.FALSE, RowsUtil.row("SELECT HASPROJECT FROM WorkOrder WHERE WORKORDERID = ?", wo1).get("HASPROJECT"));
		} finally {
			RowsUtil.update("DELETE FROM ProjectDetails WHERE PROJECTID = ?", project);
			// Both requests are deleted in one statement after the project.
			RowsUtil.update("DELETE FROM WorkOrder WHERE WORKORDERID IN (?, ?)", wo1, wo2);
		}
	}
}
