/*
 * Work-engine task that turns a fired schedule instance into a new request. executeTask reads the
 * instance ID from the task input and then looks up rows keyed by that ID: a PMTask_Input ID, a
 * SReqTask_Input work-order ID, a Calendar repeat frequency and a SWorkOrder_DateRange window. If
 * a PM ID exists and the PMScheduler table has rows, PMCalendar creates the request. Otherwise a
 * request is copied from the scheduled request, but only while the date check passes. Most lookup
 * helpers log their failures and return null, empty or false, so executeTask branches on those
 * values instead of catching exceptions.
 */
package com.adventnet.facilities.helpdesk.workorder.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task class for handling generation/creation of a request record based on  Scheduled Request issued at particular time in a specified duration on a specified date range
 */
public class FDScheduledRequestTask implements Task 
{
	
	private Logger logger = Logger.getLogger(FDScheduledRequestTask.class.getName());

    public FDScheduledRequestTask()
    {
    	logger.log(Level.INFO,"FDScheduledRequestTask instantiated. " );
    }
    
    /**
     * Method for executing the task
     */
    public void executeTask(TaskContext taskContext)
    {
    	logger.log(Level.INFO,"FDScheduledRequestTask ---> executeTask() called ... " );
		
    	try
		{	
			//Get the current DB record related to the task
			ObjectStore object = taskContext.getObjectStore();
		    // If the store holds nothing under "TaskInput", the containsTable call throws, and the
		    // outer catch only logs it.
		    DataObject taskDO =(DataObject) object.getObject("TaskInput"); 
			logger.log(Level.INFO," TaskDO :: {0}",taskDO);
		    if(taskDO.containsTable("Task_Input"))
			{
		        //Get the taskID so as to identify the Schedule ID related to that record
				Long taskID = (Long)taskDO.getFirstValue("Task_Input","INSTANCE_ID");
				Long id = getPMScheduledID(taskID) ;
				// This runs before any branch is chosen, so an exception from the date check sends
				// the whole run to the outer catch, and no request is created on either path.
				boolean isWithinDate = getPMScheduleDateStatus(taskID);
				 logger.log(Level.INFO, "BOOLEAN VALUE0---------:::::&&&&&&&&&&&&&&&&&&&&&&&:::::{0}" , isWithinDate);
				logger.log(Level.INFO,"id:::::&&&&&&&&&&&&&&&&&&&&&&&:::::{0}"  );
				logger.log(Level.INFO,"id::::::$$$$$$$$$$$$$$$$$$$$$$$4::::{0}" );
				logger.log(Level.INFO,"id::::::::::{0}",id );
				boolean isPMScheduleAvailable = false;
				// This is true when PMScheduler has any row at all, not only a row tied to this
				// task, so a PM ID on its own does not select the PM path.
				isPMScheduleAvailable = checkPMScheduleAvailable();
				logger.log(Level.INFO,"isPMScheduleAvailable::::::::::{0}",isPMScheduleAvailable );
				// Example: with id=7 and an empty PMScheduler table, the run falls to the else
				// branch and is handled as a scheduled request.
				if(id != null && isPMScheduleAvailable)
				{
					System.out.println("0000---------111111111111111111111");
					 try 
					 {
						 PMCalendar.getInstance().createReqForPMSchedule(id); 
					}
					 catch (Exception ex) 
					 {
						 ex.printStackTrace();
						 String msg = "Exception while creating a request from the defined scheduled time .id= " + id.toString();
						 HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg,"");
					}
					 
					
				}
				else
				{
					System.out.println("0000---------00000000000000");
					// This is null when SReqTask_Input has no row for this instance or the lookup
					// failed.
					Long sReqID = getScheduledRequestID(taskID);			
					if(sReqID!=null)
					{
						try
						{
							System.out.println("0000---------00000000000000-----11");

							// Outside the date window the task completes without creating a
							// request and without logging the skip.
							if(isWithinDate)
							{
								System.out.println("0000---------00000000000000-----11---222222222");
								// The second argument is passed as null, and the new request's ID
								// is only logged.
								Long woID = FDWorkOrderUtil.getInstance().createReqFromSReq(sReqID,null);
								logger.log(Level.INFO," Created Request ID :: {0}",woID);
							}
						}
						catch (Exception ex) 
						{
							ex.printStackTrace();
							String msg = "Exception while creating a request from the defined scheduled request id " + sReqID.toString();
							HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg,"");
						}
					}
					else
					{
						logger.log(Level.SEVERE," Scheduled Request ID is null. Could not create request on executing the task :: {0}",taskID);
					}
				}
			}
			
		}
		catch(Exception e)
		{
		    e.printStackTrace();
			logger.log(Level.SEVERE," Exception occured while trying to execute task");
		}  
    }
    
    /**
     * Stop task
     */
	public void stopTask()
	{
		logger.log(Level.INFO,"FDScheduledRequestTask ---> stopTask() called ... " );
    }
	
	/**
	 * One-off ("Once") and "MeterReading" schedules pass whenever a SWorkOrder_DateRange row
	 * exists. Other types pass when START_DATE and END_DATE are both 0, or when the current time
	 * lies strictly between them. With no date-range row the answer is false for every type.
	 */
	private boolean getPMScheduleDateStatus(Long taskID) throws Exception
	{
		Long sReqId = getScheduledRequestID(taskID);
	    String scheduleType = getScheduleType(taskID);
	    System.out.println("-----------------------"+scheduleType);
	    DataObject sReqDateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_DateRange",new Criteria(new Column("SWorkOrder_DateRange","WORKORDERID"),sReqId,QueryConstants.EQUAL));
	
	    boolean isTrue = false;
	    if(sReqDateDO.containsTable("SWorkOrder_DateRange"))
	    {
	    	if (scheduleType.equals("Once") || scheduleType.equals("MeterReading")) 
	    	{
	    		isTrue = true;
			}
	    	else
	    	{
			    Long sDate = (Long) sReqDateDO.getFirstValue("SWorkOrder_DateRange","START_DATE");
			    Long eDate = (Long) sReqDateDO.getFirstValue("SWorkOrder_DateRange","END_DATE");
			    
			    logger.log(Level.INFO,"Start Date----------::::::::::{0}",sDate);
			    logger.log(Level.INFO,"End Date----------::::::::::{0}",eDate);
			    logger.log(Level.INFO,"Date present----------::::::::::{0}",(!(eDate.toString().equals("0")) || !(sDate.toString().equals("0"))));
				    
			    // The window test runs when either bound is non-zero. Example: start=0 and
			    // end=1000 give now>0 true but now<1000 false, so the result is false.
			    if(!(eDate.toString().equals("0")) || !(sDate.toString().equals("0")))
			    {
			    	Long sysTime = new Long(System.currentTimeMillis());			
					 // The three formatted dates are only printed; the comparisons below use the
					 // raw millisecond values.
					 String ssDate = FDAssetUtil.getInstance().getDate(Long.toString(sDate.longValue()));
					 String eeDate = FDAssetUtil.getInstance().getDate(Long.toString(eDate.longValue()));
					 String sysssDate = FDAssetUtil.getInstance().getDate(Long.toString(sysTime.longValue()));
					 System.out.println("Start --------"+ssDate+"------End-----"+eeDate+"-----------Current-----"+sysssDate);
					logger.log(Level.INFO,"Sys Time Date----------::::::::::{0}",sysTime);				
				    // Both bounds are strict, so a run at exactly START_DATE or END_DATE falls
				    // outside the window.
				    if(sysTime>sDate)//start date is less than sys time
				    {
				    	logger.log(Level.INFO,"System Time is >>>>>>>>>>>>>>>> Start Date");
				    	if(sysTime<eDate)//sys time is less than end date
				    	{
				    		logger.log(Level.INFO,"System Time is <<<<<<<<<<<<<<<<<<< End Date");
				    	   isTrue = true;
				    	}
				    }
			    }
			    else
			    {
			    	
			    	isTrue = true;
			    }
	    	}
	    }
	    
	    return isTrue;
	}
    
    /**
     * Maps the engine instance ID to the scheduled request's WORKORDERID through SReqTask_Input,
     * reading only the first matching row. It returns null instead of throwing when no row exists
     * or the query fails.
     */
    private Long getScheduledRequestID(Long taskID)
    {
		Long sReqID = null;
		try
		{
			//Get the schedule ID related to that instance ID
		    DataObject sReqTaskDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SReqTask_Input",new Criteria(new Column("SReqTask_Input","INSTANCE_ID"),taskID,QueryConstants.EQUAL));	
		    if(sReqTaskDO.containsTable("SReqTask_Input"))
			{
			    sReqID = (Long)sReqTaskDO.getFirstValue("SReqTask_Input","WORKORDERID");
			}    
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception occured while trying to get Scheduled Request ID, for the Task ID :: {0} ",taskID);
		}    
		return sReqID;
    }
    
    /**
     * Returns the repeat frequency of the calendar schedule for the task instance ID (taskID),
     * or an empty string if none is found
     */
    private String getScheduleType(Long taskID)
    {
		 String schType = "";
		try
		{
				//Get the repeat frequency related to that instance ID
			DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("Calendar",new Criteria(new Column("Calendar","SCHEDULE_ID"),taskID,QueryConstants.EQUAL));	
			if(dO.containsTable("Calendar"))
			{
				   // A null REPEAT_FREQUENCY is returned as null rather than the empty default,
				   // and the equals call in getPMScheduleDateStatus would then throw.
				   schType = (String)dO.getFirstValue("Calendar","REPEAT_FREQUENCY");
			}    
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception occured while trying to get Scheduled Request ID, for the Task ID :: {0} ",taskID);
		}  
		
		return schType;
    }
    
    // Extracts the text from index 16 up to the first "_" (or the end) of the schedule name
    private String parseForSReqID(String scheduleName) throws Exception
    {
    	int i = scheduleName.indexOf("_");
    	if( i == -1)
    	{
    	    i = scheduleName.length();
    	}
    	// substring throws StringIndexOutOfBoundsException when the name is shorter than 16
    	// characters or its first "_" comes before index 16. A 16-character name with no "_"
    	// yields an empty string.
    	String temp = scheduleName.substring(16,i);
    	logger.log(Level.INFO," Scheduled Request ID :: {0} ",temp);
    	return temp;
   }
    
    /**
     * Get PM scheduler ID
     * @param taskID
     * @return id
     */
    private Long getPMScheduledID(Long taskID)
    {
		Long id = null;
		try
		{
			//Get the PMTask_Input ID related to that instance ID
		    DataObject sReqTaskDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMTask_Input",new Criteria(new Column("PMTask_Input","INSTANCE_ID"),taskID,QueryConstants.EQUAL));	
		    if(sReqTaskDO.containsTable("PMTask_Input"))
			{
			    id = (Long)sReqTaskDO.getFirstValue("PMTask_Input","ID");
			}    
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception occured while trying to get Scheduled Request ID, for the Task ID :: {0} ",taskID);
		}    
		return id;
    }
    
    
    private boolean checkPMScheduleAvailable() throws Exception
	{
    	boolean isPMScheduleAvailable = false;
    	try {
    		
    		// This only tests whether PMScheduler holds any row with a non-null ID. On a query
    		// failure it logs and returns false, which also steers the task to the
    		// scheduled-request path.
    		DataObject sReqTaskDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMScheduler",new Criteria(new Column("PMScheduler","ID"),null,QueryConstants.NOT_EQUAL));	
    		if(sReqTaskDO.containsTable("PMScheduler"))
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception occured while checking to get PMScheduler ");
		}
 
	return isPMScheduleAvailable;
	
	}
}
