/*
 * Uploads one query's CSV files from an Uploader to the remote report table. It first waits for
 * the queries this one depends on. It then polls every 5 seconds for a free import slot, shared
 * through static counters on AdvancedUploader. While holding a slot, it pulls files off the
 * uploader's queue through importData until the uploader stops importing or an error status
 * appears. Finally it records the final upload and write status codes, deletes the work directory
 * and gives the slot back.
 */
package com.adventnet.zoho.client.report.advancedtool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * This class is used to import the DB records to Zoho Report
 */
public class ImportThread extends Thread

{
	private Uploader importer;
	
	public ImportThread(Uploader importer)
	{ 
		this.importer = importer;
	}
	
	@Override
	public void run()
	{ 
		int queryId = importer.getInfo().getId(); 
		String tempLogFileName = InfoFromXML.getTempLogFolderName() + File.separator + "Query_" + queryId + "_" + "import_stats.txt" ;
		
		BufferedWriter logWriter = null;
		checkDependency();
		
		while(true)
		{
			boolean slotTaken = false;
			synchronized (AdvancedUploader.class) {
				// A slot is taken only when fewer than noOfThreadsAllowed imports are running and
				// this query's write status has reached 2 or more. Check and increment happen
				// under one lock, so two threads cannot both take the last slot.
				if(AdvancedUploader.noOfImportThreadsRunning < AdvancedUploader.noOfThreadsAllowed && AdvancedUploader.getWriteStatus(queryId) >= 2) {
					AdvancedUploader.noOfImportThreadsRunning++;
					slotTaken = true;
				}
			}
			if(slotTaken) 
			{
				try
				{
					// The log file is opened in append mode, so stats from earlier runs of the
					// same query id are kept.
					logWriter	= new BufferedWriter(new FileWriter(tempLogFileName, true)); 
					logWriter.newLine();
					logWriter.write(new Date() + " :: Import process started for the query " + queryId);
					logWriter.newLine();
					AdvancedUploader.setUploadStatus(queryId, 2);

					String dbOwnerEmail = importer.getCsvParams().get("DBOWNER_EMAIL_ADDRESS").toString();
					String dbName = importer.getInfo().getDbName();
					String tableName = importer.getInfo().getTableName();
					String tableURI = null;	  

					try
					{
						// If the URI lookup fails, the upload status becomes 5. hasErrorOnUpload
						// then ends the import loop before its first pass, and the error branch
						// below runs.
						tableURI = AdvancedUploader.getRc().getURI(dbOwnerEmail, dbName, tableName);
					}
					catch(Exception ex)
					{
						AdvancedUploader.setUploadStatus(queryId, 5);
						AdvancedUploader.logException(ex, null, -1);
					}

					try
					{
						while(importer.isImporting() && !hasErrorOnWrite() && !hasErrorOnUpload() && !(AdvancedUploader.abortOnError && AdvancedUploader.errorOccurred)) 
						{          
							// When the queue is empty, this waits 2 seconds and checks the loop
							// conditions again. An interrupt is only logged, and polling goes on.
							if(importer.getQueue().size() == 0) { try{Thread.sleep(2000);}catch(InterruptedException ex){logWriter.write(new Date() + " :: " + "Import process interrupted");logWriter.newLine();} continue; }
							String file = importer.importData(tableURI, logWriter, queryId);

							// Each file is removed from disk once importData has handled it.
							new File(file).delete();
						}
					}
					catch(Exception ex)
					{
						AdvancedUploader.logException(ex, null, -1);
					}

					// The import counts as completed (upload status 3) only if neither the write
					// status nor the upload status is 5.
					if(!hasErrorOnWrite() && !hasErrorOnUpload()) 
					{
						logWriter.write(new Date()+" :: "+ "Import process completed.");
						AdvancedUploader.setUploadStatus(queryId, 3);
					}
					else
					{
						AdvancedUploader.setUploadStatus(queryId, 5);
						AdvancedUploader.setWriteStatus(queryId, 4);
					} 
					// File.delete removes a directory only when it is already empty.
					new File(importer.getDirectory()).delete();
					// Leaving the outer loop means each thread runs the import exactly once.
					break;
				}
				catch (IOException ex)
				{
					AdvancedUploader.logException(ex, null, -1);
					AdvancedUploader.setUploadStatus(queryId, 5);
					break;
				}
				finally
				{
					try
					{
						if(logWriter != null)
						{
							logWriter.flush();
							logWriter.close();
						}
						// The slot is released in finally, so the running count drops even when
						// opening or writing the log throws.
						synchronized (AdvancedUploader.class) {
							AdvancedUploader.noOfImportThreadsRunning--;
						}
					}
					catch(IOException ex)
					{
					} 
				}
			}
			else
			{
				try
				{
					Thread.sleep(5000);
				}catch(InterruptedException ex)
				{
				}
			}
		}
	} 

	private boolean hasErrorOnWrite()
	{ 
		if(AdvancedUploader.getWriteStatus(importer.getInfo().getId())==5) 
		{ 
			return true;
		}
		return false;
	}

	private boolean hasErrorOnUpload(){
		if(AdvancedUploader.getUploadStatus(importer.getInfo().getId())==5) {
			return true;
		}
		return false;
	}

	/**
	 * Marks this query as waiting (status 1), then checks each dependent query every 5 seconds
	 * until its upload status is 3. If a dependency has upload or write status 5, this query's
	 * upload status is set to 5 and the next dependency is checked. run then continues, and the
	 * import loop exits at once on that status.
	 */
	private void checkDependency(){

		AdvancedUploader.setUploadStatus(importer.getInfo().getId(), 1);

		InfoFromXML info = importer.getInfo();
		if(info.getDependentQueries().size() != 0) {
			for( int depQueryId : info.getDependentQueries() ){
				// Wait until the dependent query has been uploaded, or mark this one as failed if it failed
				while(AdvancedUploader.getUploadStatus(depQueryId) != 3) {
					if(AdvancedUploader.getUploadStatus(depQueryId) == 5 || AdvancedUploader.getWriteStatus(depQueryId)==5) { 
						AdvancedUploader.queryIdVsUploadInfoMap.get(importer.getInfo().getId()).setUploadStatus(5);
						break;
					}else{
						try{
							Thread.sleep(5000);
						}catch(InterruptedException ex){
						}
					}
				}
			}
		}
	}
}
