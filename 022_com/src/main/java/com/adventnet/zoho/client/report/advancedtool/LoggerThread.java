/*
 * Draws a console table of every query's progress about every 300 ms, for as long as any upload is
 * unfinished and no error is reported. After a final refresh it prints the end time. It then ends
 * the whole JVM with exit code 1 if AdvancedUploader.errorOccurred is set, otherwise 0.
 */
package com.adventnet.zoho.client.report.advancedtool;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class prints the status of every query while the upload is running
 */
public class LoggerThread extends Thread{ 
	/**
	 * Numeric write and upload status codes index this array directly; for example, status 3
	 * prints "Completed" and status 1 prints "Waiting".
	 */
	String[] status= {"Not Started","Waiting","In Progress","Completed","Error","Stopped"}; 
  Date startTime;
	String os;
	 Iterator<Map.Entry<Integer, UploadInfo>> keys;
	public void run() {
		try {
			os = System.getProperty("os.name");
		 startTime = new Date();
		while(isUploading() && AdvancedUploader.hasNoErrors()){
             
                printStatus();
			   Thread.sleep(300);
		}
		if(AdvancedUploader.hasNoErrors()){
			// The 3-second pause lets the last counters settle before the closing table is drawn.
			Thread.sleep(3000);
			printStatus();
		}
	
		System.out.println("End Time : " + new Date());
		// System.exit stops every thread in the JVM, including any import or writer threads still
		// running.
		if(AdvancedUploader.errorOccurred) System.exit(1);
		System.exit(0);
		
		} catch (Exception ex) {
			throw new RuntimeException("Error in generating status of the uploading process.", ex);
		}
	}
	  private void printStatus() throws InterruptedException{
        	// On Windows the screen is cleared by printing 200 blank lines after a 500 ms pause.
        	// Elsewhere the ANSI clear-screen escape sequence is used.
        	if(os.startsWith("Win")) {
				Thread.sleep(500);
				for(int i=0;i<200;i++) {
					System.out.println();
				}
			}else {
				System.out.print("\033[2J");
				System.out.flush();
			}
        	System.out.println("Start Time : " + startTime);
        	System.out.println("-------------------------------------------------------------------------------------------------------");
			System.out.println("| Query Id | Records Written | Records Uploaded | Warning Count | Writing Process | Uploading Process |");
			System.out.println("-------------------------------------------------------------------------------------------------------");
			// Rows are fetched by query ids 1 through the map size, so the ids must run
			// consecutively from 1.
			for(int i=1;i<=AdvancedUploader.queryIdVsUploadInfoMap.size();i++){
				UploadInfo log = AdvancedUploader.queryIdVsUploadInfoMap.get(i); 
				String waitingFor = "";
				// A waiting query lists the ids it depends on; for example, dependencies 2 and 5
				// print "Waiting for 2,5".
				if(log.getUploadStatus() == 1){
					Set<Integer> dependentQueries = AdvancedUploader.queryIdVsXMLInfo.get(log.getQueryId()).getDependentQueries();
					Iterator<Integer> it = dependentQueries.iterator();
					if(it.hasNext()) waitingFor += " for ";
					while(it.hasNext()){
						waitingFor += it.next() + "";
						if(it.hasNext()) waitingFor += ",";
					}
				}
				System.out.printf("| %5d    | %12d    | %12d     | %11d   | %13s   | %17s |\n",log.getQueryId(),log.recordsWritten,log.recordsUploaded,log.warningCount,status[log.getWriteStatus()],status[log.getUploadStatus()]+waitingFor);
			}
			System.out.println("-------------------------------------------------------------------------------------------------------");

        } 
	   
	/**
	 * Returns true while any query's upload status is 0, 1 or 2. Statuses 3, 4 and 5 all count as
	 * finished.
	 */
	private boolean isUploading() {
		keys = AdvancedUploader.queryIdVsUploadInfoMap.entrySet().iterator();
		while(keys.hasNext()){
			Map.Entry<Integer,UploadInfo> entry = keys.next();
			if(entry.getValue().getUploadStatus()<3) return true;
		}
		return false;
	}
}
