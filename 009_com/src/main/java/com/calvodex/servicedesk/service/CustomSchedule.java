/*
 * A task-engine job that runs one custom schedule. It reads the schedule ID from the task input
 * and loads the executor string, execution type and help desk ID from Custom_Schedule. It then
 * either runs a Java action class through AeSdpBridgeInterface or starts a script as an operating
 * system process in integration/custom_scripts. Tokens of the form $REPORTID:<n> in the executor
 * string are replaced by exporting that report to CSV and converting it to a JSON file. Each
 * outcome goes through addCustomDescription, where type 1 marks an error and type 2 a success. The
 * caller's user transaction is suspended for the run and resumed in the finally block, which also
 * clears the thread-local help desk details.
 */
package com.calvodex.servicedesk.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.actionplugin.executor.ActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.sdpapi.v2.executor.customschedule.CustomScheduleUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class CustomSchedule implements Task {
	private Logger logger = Logger.getLogger(CustomSchedule.class.getName());

	@Override
	public void executeTask(TaskContext context) {
		logger.log(Level.INFO, "Inside CustomSchedule Starts");
		Long scheduleID = null;
    	// Kept outside the try so the finally block can resume it; while it is suspended,
    	// addCustomDescription runs its own begin and commit.
    	Transaction txn = null;
    	try {
    		txn = ResourcesUtil.getInstance().getUserTransaction().suspend();
    		DataObject customScheduleDO = context.getTaskInputDO();
    		logger.log(Level.INFO, "Custom Schedule DO ::::: " +customScheduleDO);
    		scheduleID = (Long) customScheduleDO.getFirstValue("Task_Input","SCHEDULE_ID");
    		// If no Custom_Schedule row matches, the map is empty, executorClass is null, and the
    		// trim below throws into the outer catch, which only logs.
    		HashMap customInfoMap = getCustomInfo(scheduleID);
    		String executionType = (String) customInfoMap.get("EXECUTION_TYPE");
	    	String executorClass = (String) customInfoMap.get("EXECUTORCLASS");
	    	Long portalId = (Long) customInfoMap.get("portalId");
	    	logger.log(Level.INFO, "executorClass::::::"+executorClass);
	    	executorClass = executorClass.trim();
	    	// a "java " prefix marks the executor as a class regardless of the stored type
	    	if ((executorClass.startsWith("java "))) {
				// For example, "java com.x.Act a b" becomes "com.x.Act a b" with type class.
				String newString = executorClass.substring(5);
				executionType = "class";
				executorClass = newString.trim();
			}
	    	
	    	// Help desk context is loaded before any report export or database work and is removed
	    	// in the finally block.
	    	MDHThreadLocal.loadHelpdeskDetails(portalId);
	    	
	    	// An execution type other than class or script runs nothing and writes no result.
	    	if("class".equals(executionType) && executorClass != null) {
	    		HashMap additionalProps = reportToJSONConverterClass(executorClass);
	    		if(additionalProps == null) {
	    			addCustomDescription(scheduleID,"Error in format of executor",1);
	    			return;
	    		}
	    		// The first token is the class name and the remaining entries become its
	    		// properties; if the first token was a report token there is no class key, and
	    		// this line throws into the outer catch.
	    		executorClass = additionalProps.get("class").toString();
	    		additionalProps.remove("class");
	    		try {
	    			
		    		// A failure to load the bridge or resolve the action lands in the outer catch
		    		// and is recorded as "Class not found"; failures inside execute are recorded
		    		// with their own message.
		    		AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		    		ActionInterface actionInfClass = sdpBridge.getActionInterface(executorClass);
		    		ExecutorData executorData =  new ExecutorData(additionalProps, null, null, null);
		    		try {
						JSONObject returnJSON = actionInfClass.execute(executorData);
						if(returnJSON.has("result")) {
							addCustomDescription(scheduleID,returnJSON.getString("result"),2);
						}else {
							addCustomDescription(scheduleID,"Executed Successfully",2);
						}
					} catch (Exception e) {
						addCustomDescription(scheduleID,e.getMessage(),1);
						e.printStackTrace();
					}
		    		
	    		}catch (Exception e) {
					addCustomDescription(scheduleID,"Class not found",1);
					e.printStackTrace();
				}
	    	}else if("script".equals(executionType) && executorClass != null) {
	    		   executorClass = reportToJSONConverterScript(executorClass);
		    	 if(executorClass == null) {
						addCustomDescription(scheduleID,"Error in format of executor",1);
						return;
					}
		    	   Process proc = null;
		    		   String output = "";
		    		   File errorFile = null;
		    	 try {
		    		 // The script runs with this directory as its working directory.
		    		 String base_path = SDDataManager.getInstance().getRootDir() + "integration" + File.separator + "custom_scripts";
		    		 logger.log(Level.INFO, "base_path:::::::::" + base_path);
		    		
				    	File dir = new File(base_path);
				    	// The error output goes to a file, so a long one cannot block the script while its output is read.
				    	errorFile = File.createTempFile("custom_schedule", ".err");
				    	// The command is split on whitespace with no shell involved, so an
				    	// argument quoted around a space is still split into two tokens.
				    	proc = new ProcessBuilder(executorClass.trim().split("\\s+")).directory(dir).redirectError(errorFile).start();
			            try {
				            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				            String line = null;
				             // All of stdout is read before waitFor.
				             while( (line = reader.readLine()) != null) {
				            	 output += line + "\n";
			             }
				             reader.close();
			            }catch (Exception e) {
			                               e.printStackTrace();
			                             }
			            proc.waitFor();
			            // Empty stdout: a non-empty stderr file is recorded as an error, otherwise
			            // the default success text; non-empty stdout is recorded as success and
			            // stderr is not read.
			            if("".equals(output)) {
			            	String errorOutput = "";
			            	try {
			            		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(errorFile)));
					            String line = null;
				             while((line = reader.readLine()) != null) {
				            	 errorOutput += line + "\n";
				             }
			             reader.close();
			            	}catch (Exception e) {
                                                e.printStackTrace();
                                              }
			            	
			            	if(!"".equals(errorOutput)) {
			            		addCustomDescription(scheduleID, errorOutput, 1);
			            	}else {
			            		
			            		addCustomDescription(scheduleID, "Executed Successfully", 2);
			            	}
			            	
			            }else if(!"".equals(output)) {
			            	addCustomDescription(scheduleID, output, 2);
			            }
			            logger.log(Level.INFO, "success output:::::::::" + output);
			            proc.destroy();
		    	 }catch (Exception ex) {
		    		 // On failure the process, if started, is destroyed and the exception message
		    		 // is recorded as an error.
		    		 if (proc != null) {
		    			 proc.destroy();
		    		 }
		    		 addCustomDescription(scheduleID, ex.getMessage(), 1);
                       
		    	 } finally {
		    		 // The temp file is removed on both paths; deleteQuietly accepts null, which
		    		 // is the case when createTempFile never ran.
		    		 FileUtils.deleteQuietly(errorFile);
		    	 }
		    	
	    	}
	    	// Reached only when no branch returned early; cleanDirectory throws if the directory
	    	// is missing, and the outer catch then just logs.
	    	File reportFileDir = new File(SDDataManager.getInstance().getRootDir() + "integration" + File.separator + "custom_schedule_reports");
	    	FileUtils.cleanDirectory(reportFileDir);
	    	logger.log(Level.INFO, "Inside CustomSchedule Ended:::::::::::::;");
    	}catch (Exception e) {
			// Failures here are only logged; nothing is written to the schedule's result.
			try {
				logger.log(Level.INFO, " Exception while trying to Call Custom Schedule::" + e.getMessage());
				e.printStackTrace();
				
			} catch (Exception ex) {
				logger.log(Level.INFO, " Exception while trying to Call Custom Schedule");
			}
	} finally {
		try {
			// Runs on every path, including the early returns after a format error.
			ResourcesUtil.getInstance().getUserTransaction().resume(txn);
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		MDHThreadLocal.remove();
		logger.log(Level.INFO, "WorkEngine's Default Transaction resumes.");
	}
		logger.log(Level.INFO, "Inside CustomSchedule Ends");
	}

	@Override
	public void stopTask() {
		logger.log(Level.INFO, "CustomSchedule ---> stopTask() called ... ");
		
	}
	
	
	/**
	 * Writes a system log entry naming the schedule and the message, then stores the message in
	 * the RESULT column of the Custom_Schedule row inside its own transaction, rolling back if the
	 * update fails.
	 */
	private void addCustomDescription(Long scheduleID,String message,int messageType) throws Exception {
		
		Criteria criteria =	new Criteria(Column.getColumn("Custom_Schedule", "SCHEDULE_ID"), (Object)scheduleID, 0);
		String schedule = (String) DBUtilities.getInstance().getResultObject("Schedule",new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), (Object)scheduleID, 0),"SCHEDULE_NAME");
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Custom Schedules",
				"Schedule : "+schedule+" executed, Result: "+message, "", messageType, 4);
		
		
		DataObject scheduleDO = DBUtilities.getInstance().getRows("Custom_Schedule",
				criteria);
		try {
			// Only the first Custom_Schedule row in the fetched data object is updated.
			Row scheduleRow = scheduleDO.getRow("Custom_Schedule");
			scheduleRow.set("RESULT", message);
			scheduleDO.updateRow(scheduleRow);
			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().update(scheduleDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
			ResourcesUtil.getInstance().getUserTransaction().rollback();
		}	
	}
	
	/**
	 * Returns an empty map when no row matches or the lookup throws; exceptions are logged here
	 * and not passed on.
	 */
	private HashMap getCustomInfo(Long scheduleID) throws Exception {
		HashMap infoMap = new HashMap();
		try {
			String executorClass = null;
	    	String executionType = null;
	    	DataObject customScheduleDo = ResourcesUtil.getInstance().get("Custom_Schedule", new Criteria(new Column("Custom_Schedule", "SCHEDULE_ID"), (Object)scheduleID, 0));
	    	Long portalId = null;
	    	if (customScheduleDo.containsTable("Custom_Schedule")){
	    		executorClass = (String) customScheduleDo.getFirstValue("Custom_Schedule", "EXECUTORCLASS");
	    		executionType = (String) customScheduleDo.getFirstValue("Custom_Schedule", "EXECUTION_TYPE");
	    		portalId = (Long) customScheduleDo.getFirstValue("Custom_Schedule", "HELPDESKID");
	    		infoMap.put("EXECUTORCLASS", executorClass);
	    		infoMap.put("EXECUTION_TYPE", executionType);
	    		infoMap.put("portalId", portalId);
	    		
	    	}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoMap;
	}
	
	/**
	 * Splits the executor on whitespace into properties; for example, "com.x.Act $REPORTID:12
	 * verbose" gives class=com.x.Act, json_file_path_1=<JSON path for report 12>, verbose=verbose.
	 * Repeated plain tokens collapse into one key, and any exception, such as a non-numeric ID,
	 * returns null.
	 */
	private HashMap reportToJSONConverterClass(String executor) throws Exception {
    	String reportParamName = "$REPORTID:";
    	executor = executor.trim();
        String [] buildExecutorString = executor.split("\\s+");
        HashMap additionalProps = new HashMap();
        int jsonCnt = 1;
       for(int i = 0 ; i < buildExecutorString.length ;i++){
    	   try {
        	 if(buildExecutorString[i].contains(reportParamName)){
        		// The ID is everything after the first colon in the token: "$REPORTID:12" gives
        		// "12".
        		String reportIdStr = buildExecutorString[i].substring(buildExecutorString[i].indexOf(":")+1, buildExecutorString[i].length());
        		Long reportId = Long.parseLong(reportIdStr);
        		String csvFilePath = ReportUtil.getInstance().exportToCSV(reportId);
        		logger.log(Level.INFO, "Printing the csvFilePath"+csvFilePath);
        		String output_file_path = CustomScheduleUtil.getInstance().csvToJSONConverter(csvFilePath,reportId);
        		additionalProps.put("json_file_path_"+jsonCnt,output_file_path);
        		
        		
        		// Numbers the JSON paths in the order their tokens appear: json_file_path_1,
        		// json_file_path_2 and so on.
        		jsonCnt++;
        	}else if(i == 0) {
        		additionalProps.put("class", (String) buildExecutorString[0]);
        	}else{
        		additionalProps.put(buildExecutorString[i], buildExecutorString[i]);
        	}
    	   }catch (Exception e) {
    		   e.printStackTrace();
    		   logger.log(Level.INFO, "Problem with executor string ");
    		   return null;
    		   
    	   }
       	}
       logger.log(Level.INFO, "Printing the additionalProps"+additionalProps);

        
       return additionalProps;
	}
	
	/**
	 * Rebuilds the command with each report token replaced by its JSON file path and every other
	 * token kept; for example, "python run.py $REPORTID:7" becomes "python run.py <path>". Returns
	 * null if an export yields no CSV path or any step throws.
	 */
	private String reportToJSONConverterScript(String executor) throws Exception {
    	String reportParamName = "$REPORTID:";
    	executor = executor.trim();
        String [] buildExecutorString = executor.split("\\s+");
        String output_file_path;
        String modifiedExecutor = "";
       for(int i = 0 ; i < buildExecutorString.length ;i++){
    	   if(buildExecutorString[i].contains(reportParamName)){
    		   
    		   try {
    			   
        		String reportIdStr = buildExecutorString[i].substring(buildExecutorString[i].indexOf(":")+1, buildExecutorString[i].length());
        		Long reportId = Long.parseLong(reportIdStr);
        		String csvFilePath = ReportUtil.getInstance().exportToCSV(reportId);
        		logger.log(Level.INFO, "Printing the csvFilePath:::::"+csvFilePath);
        		if(csvFilePath != null) {
        		 output_file_path = CustomScheduleUtil.getInstance().csvToJSONConverter(csvFilePath,reportId);
        		}else {
        			return null;
        		}
        		// When the report token comes first, this leaves a leading space, which the trim
        		// before the command is split removes.
        		modifiedExecutor = modifiedExecutor + " "+ output_file_path;
        		continue;
        		
    		   } catch (Exception e) {
    			   e.printStackTrace();
           		   logger.log(Level.INFO, "Problem with executor string ");
           		   return null;
    		   }
        		
        	}
        	
    		   // No space is added before the first token kept.
    		   modifiedExecutor = modifiedExecutor + (modifiedExecutor.equals("") ? buildExecutorString[i] : " "+buildExecutorString[i]);
    		   
       	}
    
       return modifiedExecutor;
	}

		
		
	


}
