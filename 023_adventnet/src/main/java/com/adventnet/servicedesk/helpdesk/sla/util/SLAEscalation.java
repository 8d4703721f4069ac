/*
 * Finds work orders that are in an "Open" status and past their due-by time, sends the configured
 * SLA escalation notifications for them, and flags them as overdue. checkForRequestOverDue drives
 * the run: getOverDueWO queries WorkOrder joined with WorkOrderStates using the criteria from
 * getOverDueCriteria. When the ENABLESLAESC default-config flag is set, workOnOverDueWO walks each
 * work order's SLA escalation levels and notifies only when the run falls within one schedule
 * period after that level's escalation point. markOverDueWO then sets ISOVERDUE on every fetched
 * state row, whether or not escalation is enabled. A single lazily created instance carries the
 * state shared across runs.
 */
package com.adventnet.servicedesk.helpdesk.sla.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SLAEscalation {
	 
		private static SLAEscalation slaEscalation = null;
		private Logger logger = Logger.getLogger(SLAEscalation.class.getName());
		private Vector notificationIDs = new Vector();
		private Vector escalateToVector = new Vector();
		
		private SLAEscalation()
		{
			logger.log(Level.INFO,"SLAEscalation instantiated");
		} 
		
		/**
		 * Creates the instance on the first call and returns that same instance on every later
		 * call.
		 */
		public static SLAEscalation getInstance()
		{
			if(slaEscalation == null)
			{
				slaEscalation = new SLAEscalation();
			}
			return slaEscalation;
		}
		
		/**
		 * Each stage catches its own exceptions and writes them to the Helpdesk error log. If
		 * fetching fails, overDueWODO stays null and the second stage does nothing.
		 */
		public void checkForRequestOverDue() {
			logger.log(Level.INFO," Inside checkForRequestOverDue ");
			logger.log(Level.INFO," checkForRequestOverDue start time "+System.currentTimeMillis());
			
			DataObject overDueWODO = null;
			try
			{
				overDueWODO = getOverDueWO();
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while trying to get the over due requests.",e);
				try
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the over due requests.",se);
				}
			}			
			
			try
			{
				if(overDueWODO != null && !overDueWODO.isEmpty())
				{			
					// The flag is read from the first DefaultConfigValue row; when the table is
					// empty, escalation stays disabled but overdue marking still runs.
					DataObject defConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue", (Criteria)null);
					boolean enableSLAEsc = false;
					if(!defConfigDO.isEmpty() && defConfigDO.containsTable("DefaultConfigValue"))
					{
						enableSLAEsc = (Boolean) defConfigDO.getFirstValue("DefaultConfigValue","ENABLESLAESC");
					}
					if(enableSLAEsc)
					{
						logger.log(Level.INFO," SLA Escalation enabled.");
						workOnOverDueWO(overDueWODO);
					}
					else
					{
						logger.log(Level.INFO," SLA Escalation disabled, escalation for overdue will not be happen.");
					}
					if(overDueWODO != null)
					{
						// Marking happens after escalation, and the query does not filter on
						// ISOVERDUE, so already-flagged requests are fetched again on later runs.
						// What limits repeat notifications is the per-level time window in
						// workOnOverDueWO, not this flag.
						markOverDueWO(overDueWODO);
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while trying to work on the over due requests.",e);
				try
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due requests.",se);
				}
			}
			logger.log(Level.INFO," checkForRequestOverDue end time "+System.currentTimeMillis());
		}
		
			  
		/**
		 * The inner join means a work order appears only if it has a WorkOrderStates row that also
		 * meets the criteria.
		 */
		private DataObject getOverDueWO() throws Exception {
			SelectQuery sq = new SelectQueryImpl(new Table("WorkOrder"));
			String joinCol1[]={"WORKORDERID"};
			String joinCol2[]={"WORKORDERID"};
			Join j = new Join("WorkOrder","WorkOrderStates",joinCol1,joinCol2,Join.INNER_JOIN);
			sq.addJoin(j);
			sq.addSelectColumn(new Column("WorkOrder", "*"));
			sq.addSelectColumn(new Column("WorkOrderStates", "*"));
			sq.setCriteria(getOverDueCriteria());
			
			DataObject doWO = null;
			
			doWO= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			logger.log(Level.INFO," getOverDueWO "+doWO);
			return doWO;
		}
		
		
		/**
		 * Builds (STATUSID = s1 OR STATUSID = s2 ...) AND DUEBYTIME <= now, where s1, s2 and so on
		 * are every StatusDefinition id whose STATUSNAME is "Open". For example, ids 1 and 5 give
		 * (STATUSID=1 OR STATUSID=5) AND DUEBYTIME<=now.
		 */
		private Criteria getOverDueCriteria() throws Exception{
			
			Criteria criteria=new Criteria(new Column("StatusDefinition","STATUSNAME"),"Open",QueryConstants.EQUAL);
			Vector openStates = DBUtilities.getInstance().getResultVector("StatusDefinition", criteria, "STATUSID");
			criteria = null;
			// The first match starts the chain; each later id is OR-ed onto it.
			for(int i=0; i<openStates.size();i++)
		{
			Criteria c1=new Criteria(new Column("WorkOrderStates","STATUSID"),openStates.get(i),QueryConstants.EQUAL);
			if(criteria != null)
			{
				criteria = criteria.or(c1);
			}
			else
			{
				criteria = c1;
			}
		}
			logger.log(Level.FINE," OpenStatusCriteria "+criteria);
			
			// The cutoff is taken once when the query is built; workOnOverDueWO reads the clock
			// again for its own comparisons.
			Long currentTime=new Long(System.currentTimeMillis());
			Criteria c1=new Criteria(new Column("WorkOrder","DUEBYTIME"),currentTime,QueryConstants.LESS_EQUAL);
			criteria=criteria.and(c1);
			logger.log(Level.FINE," getOverDueCriteria "+criteria);
			return criteria;
		}
		
		/**
		 * Sets ISOVERDUE true on every WorkOrderStates row in the fetched object and persists them
		 * all in one update. Any error is logged and swallowed, so the next scheduled run simply
		 * retries.
		 */
		private void markOverDueWO(DataObject overDueWODO) {
			try
			{
				// Rows are changed through updateRow on the same DataObject so that the single
				// update call below writes all of them.
				Iterator it = overDueWODO.getRows("WorkOrderStates");
				while(it.hasNext()){
					Row wosRow=(Row) it.next();
					wosRow.set("ISOVERDUE",new Boolean(true));
					overDueWODO.updateRow(wosRow);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(overDueWODO);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE," Exception while trying to mark over due requests as ISOVERDUE true.",e);		
				try
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",e.getMessage(), "");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to mark over due requests.",se);
				}
			}
		}
		
		/**
		 * For each overdue work order that has an SLA, reads that SLA's escalation rows ordered by
		 * LEVEL. A level notifies only if it is active and the time past its escalation point is
		 * between 0 and one schedule period.
		 */
		private void workOnOverDueWO(DataObject overDueWODO) throws Exception {
			
			logger.log(Level.INFO," Inside workOnOverDueWO ");			
			// Read once per run and used as the width of the escalation window for every level of
			// every work order.
			long scheduledPeriod = getScheduledPeriod();
			Iterator it1 = overDueWODO.getRows("WorkOrder");
			Criteria criteria = null;
			while(it1.hasNext())
			{
				    Row woRow=(Row) it1.next();
					Long woID = (Long)woRow.get("WORKORDERID");
					Long slaID = (Long)woRow.get("SLAID");
					// Work orders without an SLAID are skipped entirely, since no escalation rules
					// apply to them.
					if(slaID != null)
					{
						long dueByTime = ((Long)woRow.get("DUEBYTIME")).longValue();
						long currentTime = System.currentTimeMillis();
						
						logger.log(Level.INFO," woID "+woID);
						logger.log(Level.INFO," dueByTime "+dueByTime);
						logger.log(Level.INFO," currentTime "+currentTime);
						
						// The clock is read after the query, so this holds for every row the
						// overdue criteria returned.
						if(currentTime >= dueByTime)
						{				
							try
							{
								SelectQueryImpl sq = new SelectQueryImpl(new Table("SLAEscalation"));  
								SortColumn sc = new SortColumn(new Column("SLAEscalation", "LEVEL"),true);
								sq.addSortColumn(sc); 
								sq.addSelectColumn(new Column("SLAEscalation", "*"));  	    			
								sq.setCriteria(new Criteria(new Column("SLAEscalation", "SLAID"),slaID,QueryConstants.EQUAL));
								
								DataObject escalateDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);			
									
									Iterator it = escalateDO.getRows("SLAEscalation");
									while(it.hasNext())
									{
										Row row = (Row)it.next();			
											
										Integer level = (Integer) row.get("LEVEL");
										Long escID = (Long)row.get("ESCALATIONID");
										Long escalateToID = (Long) row.get("ESCALATETOID");				
										logger.log(Level.INFO," ESCALATIONID "+escID+" level "+level);
										logger.log(Level.INFO," ESCALATETOID "+escalateToID);
										
										Integer escAfterDays = (Integer)row.get("ESCAFTERDAYS");
										Integer escAfterHrs = (Integer)row.get("ESCAFTERHOURS");
										Integer escAfterMins = (Integer)row.get("ESCAFTERMINUTES");
										
										// Converts the level's delay to milliseconds. For example,
										// 1 day, 2 hours and 30 minutes gives (86400 + 7200 +
										// 1800) * 1000 = 95,400,000 ms.
										long escalateAfter = ((escAfterDays.intValue()*24*60*60)+(escAfterHrs.intValue()*60*60)+(escAfterMins.intValue()*60))*1000L;
										boolean status = ((Boolean)row.get("STATUS")).booleanValue();
										logger.log(Level.INFO," slaID "+slaID+"\n currentTime "+currentTime+"\n escalateAfter "+escalateAfter+"\n WorkOrderID "+woID);
										if(status)
										{
											// This is the time elapsed since the escalation point.
											// For example, with dueBy = T, a delay of 95,400,000
											// and a 5-minute period (300,000 ms), a run at T +
											// 95,500,000 gives delta = 100,000, which is inside
											// the window, so it notifies. The next run, 300,000 ms
											// later, falls outside. When the period is 0, only a
											// delta of exactly 0 qualifies.
											long deltaTime = currentTime - (dueByTime + escalateAfter);
											logger.log(Level.INFO," deltaTime "+deltaTime);
											// escalate only within one scheduler run after the escalation point
											if(deltaTime <= scheduledPeriod && deltaTime >= 0)										
											{								 
												// The shared field is reset before each send, so if
												// sending fails an empty vector is passed on to the
												// logging step below.
												notificationIDs = new Vector();
												try
												{
													notificationIDs = NotificationFactory.getInstance().sendNotification("Request", woID, escalateToID);
												}
												catch(Exception e)
												{
													String msg = "Exception while trying to send escalation notification for request "+woID;
													logger.log(Level.SEVERE,msg,e);
													try
													{
														ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
													}
													catch(Exception se)
													{
														String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to send escalation notification for request "+woID;
														logger.log(Level.SEVERE,msg1,se);
													}
												}
												try
												{
													// Records the notifications returned for this work
													// order, and runs even when the send above failed.
													ServiceDeskUtil.getInstance().populateNotifyWOForVector(notificationIDs, woID, true);
												}
												catch(Exception e)
												{
													String msg = "Exception while trying to log details about escalation notification for request "+woID;
													logger.log(Level.SEVERE,msg,e);
													
													try
													{
														ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
													}
													catch(Exception se)
													{
														String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to log details about escalation notification for request "+woID;
														logger.log(Level.SEVERE,msg1,se);
													}
												}
											}	
										}
									}
								}
								catch(DataAccessException dae)
								{
									logger.log(Level.SEVERE,"Exception while trying to get escalation details for request "+woID,dae);
								}
							}
					}
			}
		}
		
		/**
		 * Returns the run interval of the "SLAEscalationSchedule" schedule in milliseconds, read
		 * from its Periodic row. For example, 10 Minutes gives 600,000 and 2 Hours gives
		 * 7,200,000.
		 */
		private long getScheduledPeriod() {
			long period = 0;
			try
			{
				SelectQueryImpl sq = new SelectQueryImpl(new Table("Schedule"));      									    			
				sq.addSelectColumn(new Column("Schedule", "*"));
				sq.addSelectColumn(new Column("Periodic", "*"));
				Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),"SLAEscalationSchedule",QueryConstants.EQUAL);
				sq.setCriteria(c);
				
				String column1[] = {"SCHEDULE_ID"};
				String column2[] = {"SCHEDULE_ID"};
				Join j = new Join("Schedule", "Periodic",column1,column2,Join.INNER_JOIN); 
				sq.addJoin(j);
				
				DataObject doObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				logger.log(Level.FINE," sq "+sq);
				logger.log(Level.FINE," doObject "+doObject);
				
				if(!doObject.isEmpty())
				{
					String unitOfTime = (String)doObject.getFirstValue("Periodic","UNIT_OF_TIME");
					long timePeriod = ((Long)doObject.getFirstValue("Periodic","TIME_PERIOD")).longValue();
					logger.log(Level.FINE," unitOfTime "+unitOfTime);
					logger.log(Level.FINE," timePeriod "+timePeriod);
					// Any unit other than "Minutes" or "Hours", a missing schedule, or a failed
					// query leaves the period at 0.
					if(unitOfTime.equals("Minutes"))
					{
						period = timePeriod *60*1000;
					}
					else if(unitOfTime.equals("Hours"))
					{
						period = timePeriod * 60 * 60 * 1000;
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE," Exception while trying to get schedule time period for SLAEscalationTemplate ", e);
			}
			logger.log(Level.FINE," period "+period);
			return period;
		}
	
}
