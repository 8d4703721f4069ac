/*
 * Plays the same writer and importer role as the MongoDB version, but for a JDBC ResultSet and its
 * metadata. Each fetchDbAndWriteCsv call writes the column-name header plus up to batchSize rows
 * into one CSV file in a per-query temp directory. It queues the file if rows were found and, once
 * the result set is exhausted, clears isWriting and possibly isImporting. importData removes
 * queued files from the front and uploads them through AdvancedUploader.getRc(), adding counts to
 * this query's UploadInfo.
 */
package com.adventnet.zoho.client.report.advancedtool;

import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.logging.Level;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

/**
 * This class is used to write csv file from SQL data
 */
public class SqlUploader implements Uploader {

	private LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>();
	private HashMap<String,Object> csvParams;
	private InfoFromXML info;
	private volatile boolean isWriting=true;
	private volatile boolean isImporting=true;
	private String directory;
	private int colCount;
	private int[] colType;
	private ResultSet rs;
	private ResultSetMetaData meta;

	public SqlUploader(InfoFromXML info,HashMap<String,Object> csvParams,int colCount,int[] colType,ResultSetMetaData meta,ResultSet rs){
		this.info=info;
		this.colCount=colCount;
		this.colType=colType;
		this.meta=meta;
		this.rs=rs;
		this.csvParams=csvParams;
		String timeStamp   = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
		// The work directory sits under the TEMP_DIR system property as
		// "Query_<id>_<yyyyMMdd_HHmmss>/", so each run of a query gets its own folder.
		this.directory = System.getProperty("TEMP_DIR") + File.separator + "Query_"+info.getId() + "_"+ timeStamp + File.separator;
	}

	@Override
	public void fetchDbAndWriteCsv(int fileCount) throws Exception {
		// Files are named "file" plus the count, for example "file2.csv" for count 2.
		String fileName = directory + "file" + fileCount + ".csv";
      File file = new File(fileName);
			Writer fw = new OutputStreamWriter(new FileOutputStream(file),"UTF-8"); 
			boolean isResultExhausted = false;
			try {
			CSVPrinter writer = new CSVPrinter(fw); 
			// Uses a comma delimiter, double-quote encapsulator and '#' as the comment character.
			CSVStrategy strategy = new CSVStrategy(',', '"', '#');
			writer.setStrategy(strategy);

			for(int i=1;i<=colCount;i++) {
				writer.print(meta.getColumnName(i));
			}
			writer.println();
			boolean isRecordsFound = false;

			int i;
			// With batch import on, the loop stops after batchSize rows; with it off, it runs
			// until rs.next() returns false. i ends up as the number of rows written in this file.
			for(i=0;i<info.getBatchSize() || !info.getBatchImport();i++) {
				if(!rs.next()){
					isResultExhausted = true;
					break;
				}else{
				isRecordsFound = true;
				}
				for(int col=1;col<=colCount;col++) {
					// colType is indexed by the 1-based JDBC column number, so it needs at least
					// colCount + 1 entries.
					int type = colType[col];
					if(type == Types.VARCHAR) {
						String s = rs.getString(col);
						// A null VARCHAR is written as the text "null", while null timestamps and
						// dates below become empty fields.
						writer.print(s==null?"null":s);
					}
					else if(type == Types.TIMESTAMP){
						java.sql.Timestamp t = rs.getTimestamp(col);
						DateFormat df= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						writer.print(t==null?"":df.format(t));
					} 
					else if(type == Types.DATE){
						java.sql.Date t = rs.getDate(col);
						DateFormat df= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						writer.print(t==null?"":df.format(t));
					}   
              
					else if(type == Types.CLOB) {
						Clob clob = rs.getClob(col);
						if(clob == null)writer.print("null");
						else {

							BufferedReader br=null;
							try{
								// The CLOB is read line by line and joined; readLine drops line
								// terminators, so multi-line text is written with no line breaks.
								Reader read = clob.getCharacterStream();
								br = new BufferedReader(read);
								String line = null;
								StringBuilder sb = new StringBuilder();

								while((line = br.readLine()) != null) {
									sb.append(line);
								}
								writer.print(sb.toString());
							}finally {
								// The reader is closed even if reading the CLOB fails.
								if(br!=null)br.close();
							}
						}
					} else {
						Object obj = rs.getObject(col);
						writer.print(obj==null?"null":obj.toString());
					}
				}
				writer.println();
			}
			fw.close();
			if(isRecordsFound){
					queue.addLast(fileName);
			}else{
					new File(fileName).delete();
			}
			// Adds this file's row count to the query's recordsWritten total.
			AdvancedUploader.queryIdVsUploadInfoMap.get(info.getId()).recordsWritten += i;
			} finally {
				// The writing flag is cleared only after the final file has been queued. An
				// importer that already took the last file, while writing was still on, is
				// stopped here.
				if(isResultExhausted) {
					isWriting = false;
					if(queue.isEmpty()) isImporting = false;
				}
				fw.close();
			}
	} 

	@Override
	public String importData(String tableURI, BufferedWriter logWriter,
			int queryId) throws IOException {  

		String file = queue.removeFirst();
		// Clearing isImporting here, once the queue is drained and writing has ended, lets
		// ImportThread finish after this file.
		if(queue.size()==0 && !isWriting) {
			isImporting = false;
		}
		try {
			ImportResult ir = null;
			// Uploads the file in batches, using the query's import type and batch size and the
			// shared CSV parameters.
			ir = AdvancedUploader.getRc().importDataInBatches(tableURI, info.getImportType(), (new File(file)).getAbsoluteFile(),csvParams, info.getBatchSize());
			ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, " "+ir.getTotalRowCount()+" records uploaded for the query ID :: "+queryId);

			AdvancedUploader.queryIdVsUploadInfoMap.get(info.getId()).recordsUploaded += ir.getTotalRowCount();
			AdvancedUploader.queryIdVsUploadInfoMap.get(info.getId()).warningCount += ir.getRowsWithWarningsCount();

			logWriter.write(new java.util.Date() + " :: " + file + " imported. \n\t\t Total Row Count = " + ir.getTotalRowCount());
			logWriter.write(" :: Success Row Count = " + ir.getSuccessRowCount() + "  :: Warning Count = " + ir.getRowsWithWarningsCount());
			logWriter.newLine();
			return file;
		}catch(Exception ex) {
			AdvancedUploader.logException(ex, null, 2);
			return null;
		}

	}

	public HashMap<String, Object> getCsvParams() {
		return csvParams;
	}

	public void setCsvParams(HashMap<String, Object> csvParams) {
		this.csvParams = csvParams;
	}

	public InfoFromXML getInfo() {
		return info;
	}

	public void setInfo(InfoFromXML info) {
		this.info = info;
	}

	public LinkedBlockingDeque<String> getQueue() {
		return queue;
	}

	public void setQueue(LinkedBlockingDeque<String> queue) {
		this.queue = queue;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public boolean isWriting() {
		return isWriting;
	}

	public void setWriting(boolean isWriting) {
		this.isWriting = isWriting;
	}

	public boolean isImporting() {
		return isImporting;
	}

	public void setImporting(boolean isImporting) {
		this.isImporting = isImporting;
	}

}
