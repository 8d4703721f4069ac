/*
 * Polls AdvancedUploader's shared per-query UploadInfo map and redraws a console progress table.
 * It stops when no upload status is below 3, when an error is reported, or when needToExit is set.
 * After a normal finish it waits 3 s and prints a final table. It then ends the JVM with exit code
 * 1 if errorOccurred is set, otherwise 0. printStatus looks up rows by keys 1 through the map
 * size, so query ids must run without gaps from 1.
 */
package com.adventnet.zoho.client.report.advancedtool;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StatusThread extends Thread{
	/**
	 * Labels are indexed by the integer write and upload status codes, so codes must stay within
	 * 0..5; for example, upload status 3 prints "Completed".
	 */
	String[] status = {"Not Started","Waiting","In Progress","Completed","Error","Stopped"};
	Date startTime = null;
	String os = null;
	Iterator<Map.Entry<Integer,UploadInfo>> keys;
	@Override
	public void run() {
		try{
			os = System.getProperty("os.name");
			startTime = new Date();
			// The table is redrawn every 300 ms while the loop runs.
			while(isUploading() && AdvancedUploader.hasNoErrors() && !AdvancedUploader.needToExit){
				printStatus();
				Thread.sleep(300);
				
			}
			// The final redraw after 3 s happens only on normal completion, so the last table
			// shows the finished statuses.
			if(AdvancedUploader.hasNoErrors() && !AdvancedUploader.needToExit){
				Thread.sleep(3000);
				printStatus();
			}
			// System.exit ends the whole process, other running threads included.
			if(AdvancedUploader.errorOccurred){
				System.exit(1);
			}
			System.exit(0);
		}catch(Exception ex){
			String suggestion = "Error in displaying status of the uploading process.";
			AdvancedUploader.logException(ex, suggestion,-1);
		}
	}
	
	private void printStatus() throws InterruptedException{
		// On Windows, 200 blank lines push old output off screen; elsewhere the ANSI escape clears
		// the terminal.
		if(os.startsWith("Win")){
			Thread.sleep(500);
			for(int i=0;i<200;i++){
				System.out.println();
			}
		}else{
			System.out.print("\033[2J");
			  System.out.flush();
		}
		
		System.out.println("Start Time : "+startTime);
		System.out.println("-------------------------------------------------------------------------------------------------------");
		System.out.println("| Query Id | Records Written | Records Uploaded | Warning Count | Writing Process | Uploading Process |");
		System.out.println("-------------------------------------------------------------------------------------------------------");
		for(int i=1;i<=AdvancedUploader.queryIdVsUploadInfoMap.size();i++){
			UploadInfo log = AdvancedUploader.queryIdVsUploadInfoMap.get(i);
			String waitingFor = "";
			// status 1 = waiting for dependent queries
			if(log.getUploadStatus() == 1){
				Set<Integer> dependentQueries = AdvancedUploader.queryIdVsXMLInfo.get(log.getQueryId()).getDependentQueries();
				Iterator<Integer> it = dependentQueries.iterator();
				// For a query depending on queries 2 and 5 this builds " for 2,5"; an empty set
				// adds nothing.
				if(it.hasNext()){
					waitingFor += " for ";
				}
				while(it.hasNext()){
					waitingFor += it.next()+"";
					if(it.hasNext()){
						waitingFor += ",";
					}
				}
				
			}
			System.out.printf("| %5d    | %12d    | %12d     | %11d   | %13s   | %17s |\n",log.getQueryId(),log.recordsWritten,log.recordsUploaded,log.warningCount,status[log.getWriteStatus()],status[log.getUploadStatus()]+waitingFor);
		}
		System.out.println("-------------------------------------------------------------------------------------------------------");
	}
	
	/**
	 * Returns true at the first entry whose upload status is below 3; an empty map gives false, so
	 * the status loop ends at once.
	 */
	private boolean isUploading(){
		keys = AdvancedUploader.queryIdVsUploadInfoMap.entrySet().iterator();
		while(keys.hasNext()){
			Map.Entry<Integer,UploadInfo> entry = keys.next();
			// statuses below 3 (completed) are still pending
			if(entry.getValue().getUploadStatus()<3){
				return true;
			}else{
				continue;
			}
			
		}
		return false;
	}

}
