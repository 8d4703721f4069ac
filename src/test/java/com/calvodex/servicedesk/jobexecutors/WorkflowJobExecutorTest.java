package com.calvodex.servicedesk.jobexecutors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobQueue;
import com.calvodex.jobscheduler.JobScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL: workflow jobs queued on the job scheduler the start runs, on the schedules
 * of a flow instance (FlowSchedule rows): a newer schedule waits in the queue behind an older one, the older
 * one runs and is removed, hands the instance on to the waiting one, which then runs; a job of a job type
 * the executor does not know leaves its schedule as it was.
 */
public class WorkflowJobExecutorTest {

	private final long instance = System.nanoTime() % 1000000000L;

	@Before
	public void server() throws Exception {
		BehindLicence.server();
		assertTrue(JobScheduler.isJobSchedulerRunning());
	}

	@After
	public void putBack() throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("FlowSchedule", "FLOW_INSTANCE_ID"), instance, QueryConstants.EQUAL));
	}

	@Test
	public void schedulesOfAFlowInstanceRunOneAfterAnother() throws Exception {
		Object older = schedule(1);
		Object newer = schedule(2);

		queue("FLOW_BUILDER", newer);
		assertEquals(Integer.valueOf(2), statusOnceChanged(newer, 1));
		queue("FLOW_BUILDER", older);

		// the older one runs and is removed; the newer one is queued as the next job, runs and is removed
		assertEquals(null, statusOnceChanged(older, 1));
		assertEquals(null, statusOnceChanged(newer, 2));
	}

	@Test
	public void unknownJobTypeLeavesTheScheduleAsItWas() throws Exception {
		Object kept = schedule(1);
		Object other = schedule(2);

		queue("FLOW_BUILD", kept);
		// jobs run in the order queued: once the next one waits behind the kept schedule, the first one has run
		queue("FLOW_BUILDER", other);
		assertEquals(Integer.valueOf(2), statusOnceChanged(other, 1));
		assertEquals(Integer.valueOf(1), status(kept));
	}

	private Object schedule(long createdOn) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		Row row = new Row("FlowSchedule");
		row.set("FLOW_INSTANCE_ID", instance);
		row.set("RUNNING_STATUS", 1);
		row.set("CREATED_ON", createdOn);
		row.set("INPUTJSON", new JSONObject().put("entity", "request").put("entity_id", 1).put("workflow_id", 1).toString());
		dob.addRow(row);
		return DataAccess.add(dob).getFirstValue("FlowSchedule", "SCHEDULE_ID");
	}

	private void queue(String jobType, Object scheduleID) {
		JobQueue.addOneTimeJobToQueue(new JobInput(new JSONObject().put("job_type", jobType).put("flow_schedule_id", scheduleID)), null, JobExecutorEnum.WORKFLOW_JOB);
	}

	/** The schedule's RUNNING_STATUS (null once removed), once it is no longer the one given or after 10 s. */
	private Integer statusOnceChanged(Object scheduleID, int before) throws Exception {
		Integer status = before;
		for (int i = 0; i < 100 && status != null && status == before; i++) {
			Thread.sleep(100);
			status = status(scheduleID);
		}
		return status;
	}

	private Integer status(Object scheduleID) throws Exception {
		DataObject dob = DataAccess.get("FlowSchedule", criteria(scheduleID));
		return dob.containsTable("FlowSchedule") ? ((Number) dob.getFirstValue("FlowSchedule", "RUNNING_STATUS")).intValue() : null;
	}

	private Criteria criteria(Object scheduleID) {
		return new Criteria(Column.getColumn("FlowSchedule", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
	}
}
