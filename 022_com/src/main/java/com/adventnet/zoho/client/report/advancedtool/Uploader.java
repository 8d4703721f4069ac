/*
 * Contract WriterThread drives for one query: fetchDbAndWriteCsv writes numbered files under
 * getDirectory() while isWriting() holds. The size of its string queue, checked against
 * getInfo().getQueueSize(), throttles that loop.
 */
package com.adventnet.zoho.client.report.advancedtool;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

public interface Uploader {

	InfoFromXML getInfo();

	LinkedBlockingDeque<String> getQueue();

	void fetchDbAndWriteCsv(int i) throws Exception;

	HashMap<String, Object> getCsvParams();

	boolean isImporting();

	boolean isWriting();

	String importData(String filename, BufferedWriter bw, int queryId) throws IOException;

	String getDirectory();



	

}
