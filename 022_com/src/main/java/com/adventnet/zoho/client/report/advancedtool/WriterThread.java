/*
 * Runs one query's CSV writing step, first waiting for a free slot under a shared limit on
 * concurrent writer threads. It then asks the Uploader for file1, file2, and so on until
 * isWriting() turns false, logging each file to a per-query stats file. Write status moves to 2,
 * then 3. Any failure sets write status 5 and upload status 4. The slot is released in finally
 * whatever the outcome.
 */
package com.adventnet.zoho.client.report.advancedtool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class WriterThread extends Thread {
	private Uploader writer;

	public WriterThread(Uploader writer) {
		this.writer = writer;

	}

	@Override
	public void run() {

		while (true) {
			// Check and increment happen together under the class lock, so two threads cannot both
			// take the last slot; when all slots are taken it retries every 5 s.
			synchronized (AdvancedUploader.class) {
				if (AdvancedUploader.noOfWriterThreadsRunning < AdvancedUploader.noOfThreadsAllowed) {
					AdvancedUploader.noOfWriterThreadsRunning++;
					break;
				}
			}
			try {
				Thread.sleep(5000);
			}
			catch (InterruptedException e1) {}
		}
		int queryId = writer.getInfo().getId();
		// For query 7 this is Query_7_write_stats.txt in the temp log folder, opened in append
		// mode so later runs add to it.
		String tempLogFileName = InfoFromXML.getTempLogFolderName() + File.separator + "Query_" + queryId + "_" + "write_stats.txt";

		BufferedWriter logWriter = null;
		try {
			logWriter = new BufferedWriter(new FileWriter(tempLogFileName, true));
			logWriter.write(getInfoAsStr());
			logWriter.newLine();
			logWriter.write(new Date() + " :: " + "Writing process initiated");
			logWriter.newLine();
			try {
				// 2 = in progress
				AdvancedUploader.setWriteStatus(queryId, 2);

				int fileCount = 1;
				createDirectories(writer.getDirectory());

				while (writer.isWriting() == true) {
					// When abortOnError is set, an error anywhere breaks this loop, and control
					// falls through to the completed status below.
					if(AdvancedUploader.abortOnError && AdvancedUploader.errorOccurred)
					{
						break;
					}
					// If the queue already holds getQueueSize() items, it pauses 3 s once before
					// writing the next file; it does not wait for space to free.
					if (writer.getQueue().size() != -1 && (writer.getQueue().size() == writer.getInfo().getQueueSize())) {
						Thread.sleep(3000);
					}
					writer.fetchDbAndWriteCsv(fileCount);
					logWriter.write(new Date() + " :: " + "file" + fileCount + ".csv written");
					logWriter.newLine();
					fileCount++;
				}
				// 3 = completed
				AdvancedUploader.setWriteStatus(queryId, 3);
				logWriter.write(new Date() + " :: " + "Writing process completed ...");

			}
			catch (Exception ex) {

				AdvancedUploader.logException(ex, null,-1);
				// writing stopped (5), upload marked as error (4)
				AdvancedUploader.setWriteStatus(queryId, 5);
				AdvancedUploader.setUploadStatus(queryId, 4);
			}

		}
		catch (IOException ex) {
			AdvancedUploader.logException(ex, null,-1);
			// writing stopped (5), upload marked as error (4)
			AdvancedUploader.setWriteStatus(queryId, 5);
			AdvancedUploader.setUploadStatus(queryId, 4);
		}
		finally {
			// Releasing the slot here lets waiting writer threads proceed even after a failure.
			synchronized (AdvancedUploader.class) {
				AdvancedUploader.noOfWriterThreadsRunning--;
			}
			if (logWriter != null) {
				try {
					logWriter.flush();
					logWriter.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Creates the directory and any missing parents; a false return or an exception is ignored
	 * here.
	 */
	private void createDirectories(String directory) {
		try {
			File f = new File(directory);
			f.mkdirs();
		}
		catch (Exception ex) {
		}

	}

	private String getInfoAsStr() {
		return AdvancedUploader.getInfoFromXMLAsString(writer.getInfo());
	}

}
