/*
 * Samples CPU usage and remaining JVM heap on each run, and logs a thread dump when either crosses
 * its threshold. Thresholds are read from GlobalConfig under category PerformanceMonitor and kept
 * in static fields for later runs. checkUsage fills cpuUsage and remMemory before checkThreshold
 * compares them, so that order must hold.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.util.ThreadDumpAction;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.jezhumble.javasysmon.CpuTimes;
import com.jezhumble.javasysmon.JavaSysMon;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PerformanceMonitoringTask implements Task{
	
	  private Logger logger = Logger.getLogger(Task.class.getName());
	  private Logger logger2 = Logger.getLogger(PerformanceMonitoringTask.class.getName());
	  private double remMemory,cpuUsage;
	  /**
	   * Static, so shared by all instances. Zero in both means not loaded yet, so they are read
	   * again on any run where both are still zero.
	   */
	  private static double cpuThreshold=0;
	  private static double memoryThreshold=0;
	  
	  public void executeTask(TaskContext context) {
		  try {
			  logger.log(Level.INFO,"PERFORMANCE MONITORING Task ---> executeTask() called ... ");
			  if(cpuThreshold==0 && memoryThreshold==0){
				  // Defaults apply when no row exists: 80 for CPU percent and 100 for remaining
				  // memory in megabytes, the units checkThreshold compares against.
				  cpuThreshold = getValueFromDB("CPULimit", 80);
				  memoryThreshold = getValueFromDB("FreeMemoryLimit", 100);
			  }
			  checkUsage();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	 }
	  
	 public void stopTask(){
		  logger.log(Level.INFO, "PERFORMANCE MONITORING Task ---> stopTask() called ... ");
	 }
	 
	 public void checkUsage() throws Exception{
		 cpuUsage=getCPUUsagePercentage();
		 getMemoryStat();
		 checkThreshold();
	 }
	 
	 public double getValueFromDB(String params,double defaultValue) throws Exception{
	     Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PerformanceMonitor", QueryConstants.EQUAL);
	     Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), params, QueryConstants.EQUAL);
	     DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", crit.and(crit1));
	     double paramValue=defaultValue;
	     if (dataObject.containsTable("GlobalConfig") ) {
	    	String paramString = (String) dataObject.getFirstValue("GlobalConfig","PARAMVALUE");
	    	// PARAMVALUE is stored as text and is trimmed and parsed. A non-numeric value throws,
	    	// and the run ends in the catch in executeTask.
	    	paramValue=Double.valueOf((paramString).trim());
	     }
	     return paramValue;
	 }
	  
	 public float getCPUUsagePercentage() throws Exception{
		 JavaSysMon javasys = new JavaSysMon();
		 CpuTimes initialTimes = javasys.cpuTimes();
		 // Takes two samples 500 ms apart. getCpuUsage gives the usage fraction between them,
		 // which is scaled by 100 to a percentage.
		 Thread.sleep(500);
		 CpuTimes finalTimes   = javasys.cpuTimes();
		 return finalTimes.getCpuUsage(initialTimes) * 100f;
	 }
	  
	 public void getMemoryStat() {
	     Runtime runtime = Runtime.getRuntime();
	     double maxMem,totMem,freeMem;
	     double MEGA = 1024.0 * 1024.0;
		 maxMem = runtime.maxMemory() / MEGA;
	     totMem = runtime.totalMemory() / MEGA;
	     freeMem = runtime.freeMemory() / MEGA;
	     // Remaining memory is heap not yet claimed plus free space in the claimed heap. With max
	     // 1024, total 512 and free 100 MB, 1024 - 512 + 100 gives 612 MB.
	     remMemory = maxMem-totMem+freeMem;
	     logger.log(Level.INFO,"Max memory: "+maxMem);
	     logger.log(Level.INFO,"Total memory: "+totMem);
	     logger.log(Level.INFO,"Free memory: "+freeMem);
	     logger.log(Level.INFO,"Remaining memory: "+remMemory);
	 }
	 
	 public void checkThreshold() throws Exception{
		 // With the default thresholds, a CPU usage of 85 or remaining memory of 90 MB triggers a
		 // dump.
		 if(cpuUsage > cpuThreshold || remMemory < memoryThreshold){
			 logger.log(Level.INFO,"Taking Thread Dump as CPU Usage is:: "+cpuUsage);
			 logger.log(Level.INFO,"Remaining Memory is:: "+remMemory);
			 takeThreadDump();
		 }
	 }
	 
	 private void takeThreadDump() throws Exception{
		String tdump = ThreadDumpAction.dumpThreadInfo(ManagementFactory.getThreadMXBean());
		logger2.log(Level.INFO,"Thread Dump is:::::"+tdump);
	 }
	 
}
