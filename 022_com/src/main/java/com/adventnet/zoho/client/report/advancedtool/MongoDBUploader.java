/*
 * Turns documents from a MongoDB cursor, held by the MongoDB helper, into CSV files and hands them
 * to an import thread through a deque. Each fetchDbAndWriteCsv call writes one file of up to
 * batchSize documents, or every remaining document when batch import is off. It queues the file if
 * any rows were written and clears isWriting once the cursor runs out. importData takes files from
 * the front of the queue and uploads each one through the client returned by
 * AdvancedUploader.getRc(). It adds the row and warning counts to the query's UploadInfo. The two
 * volatile flags pass the writer's and importer's progress between threads.
 */
package com.adventnet.zoho.client.report.advancedtool;

import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.logging.Level;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.bson.types.ObjectId;

/**
 * This class is used to write csv file from MONGODB data
 */
public class MongoDBUploader implements Uploader {

	private MongoDB mongo = null;
	private LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>();
	private volatile boolean isWriting=true;
	private volatile boolean isImporting=true;

	/**
	 * The CSV parameters are kept on the MongoDB helper, and getCsvParams reads them back from
	 * there.
	 */
	public MongoDBUploader(MongoDB mongo,HashMap<String,Object> csvParams){
		this.mongo=mongo;
		this.mongo.setCsvParams(csvParams);
	}

	public void fetchDbAndWriteCsv(int fileCount) throws Exception{
		InfoFromXML info = mongo.getInfo();
		String alias = info.getAlias();
		int batchSize= info.getBatchSize();
		// The file name is the directory followed by the count; for example, count 3 gives
		// "<directory>3.csv".
		String fileName = mongo.getDirectory() + fileCount + ".csv";
      File file = new File(fileName);
			
			Writer fw = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
			CSVPrinter writer = new CSVPrinter(fw); 
			CSVStrategy strategy = CSVStrategy.DEFAULT_STRATEGY;
			writer.setStrategy(strategy);
			String emptyForNull = "null";
			// Missing or non-scalar values are written as the text "null", or as an empty field
			// when setEmptyForNull is "true".
			if("true".equalsIgnoreCase(mongo.getSetEmptyForNull())) emptyForNull="";
			
			Map<String,String> map = null;
			if(alias!=null && !alias.equals("")){
				map = mongo.fieldAliasMap(alias);
			}
			String[][] dotSepFields = mongo.splitFieldsByDot(mongo.getFieldNames(),mongo.getFieldNamesLength());
			// This flag is read in finally to decide whether writing has finished.
			boolean[] isCursorExhausted = new boolean[1];
			
			try{
				// The header uses the alias for each field that has one in the alias map and the
				// raw field name for the rest.
				if (map!=null) {
					for (int i=0;i<mongo.getFieldNamesLength();i++) {
						String field=mongo.getFieldNames()[i];
						boolean containsKey=map.containsKey(field);
						if(containsKey) {
							String aliasField=map.get(field);
							writer.print(aliasField);
						}
						else {
							writer.print(field);
						}
					}
					writer.println();
				} else {
					writer.println(mongo.getFieldNames());
				}
				
				String tempField = null;
				int j=0;
				Object obj=null;
				DateFormat df= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String tempValueString;
				int dotSplitLength = 0;
				boolean isRecordsFound = false;
				isCursorExhausted[0] = false;
				
				int i;
				// With batch import on, the loop stops after batchSize documents; with it off, it
				// runs until the cursor is empty. For example, batchSize 1000 with 250 documents
				// left gives i = 250 and marks the cursor exhausted.
				for(i=0;i<batchSize || !mongo.getInfo().getBatchImport();i++) {
					
					if(!mongo.dbCursor.hasNext()){
						isCursorExhausted[0] = true;
						break;
					}else {
						isRecordsFound = true;
					}
					DBObject dbObject = mongo.dbCursor.next();
					DBObject tempDbObject=dbObject;
					
					for(int index=0;index<dotSepFields.length;index++) {
						dotSplitLength = dotSepFields[index].length;

						// Walk down nested documents following the dot separated field path
						do {
							tempField = dotSepFields[index][j];
							obj = tempDbObject.get(tempField);
							j++;
							if(obj instanceof BasicDBObject || obj instanceof BasicDBList) {
								// A list is stepped into only when the next path segment is a
								// number, as in "items.0.name". For "items.name" the loop stops on
								// the list itself, and since a list is not a scalar it is written
								// as the empty-for-null value.
								if(obj instanceof BasicDBList && ( j>= dotSplitLength || !dotSepFields[index][j].matches("\\d+"))){
									break;
								}
								tempDbObject = (DBObject)obj;
							}else{
								// Reaching a scalar before the last path segment means the path
								// does not exist, so the value is treated as missing.
								if(j<dotSplitLength) obj = null;
								break;
							}

						}while(j<dotSplitLength);

						if(obj instanceof String || obj instanceof Double || obj instanceof Long || obj instanceof Integer || obj instanceof ObjectId || obj instanceof Boolean){
							tempValueString = obj.toString();
							writer.print(tempValueString);
						}else if(obj instanceof Date) {
							// Writing any date value sets the helper's colsHasDateType flag.
							if(!mongo.colsHasDateType) { mongo.colsHasDateType = true;}
							writer.print(df.format(obj));
						}else {
							writer.print(emptyForNull);

						}
						 // The path index and the current document are reset so the next field
						 // starts from the top-level document.
						 j=0;
						 tempDbObject=dbObject;
					}	
					writer.println();
				}
			fw.close();
			if(isRecordsFound){
					queue.addLast(fileName);
			}else{
					// A file with no documents, only the header, is deleted instead of queued.
					new File(fileName).delete();
			}

			AdvancedUploader.queryIdVsUploadInfoMap.get(info.getId()).recordsWritten += i;

     }catch(Exception ex){
        // Errors are logged and not rethrown, so the caller sees a normal return.
        AdvancedUploader.logException(ex, null, -1);
     }finally{
        // The writing flag is cleared only after the final file has been queued. An importer that
        // already took the last file, while writing was still on, is stopped here.
        if(isCursorExhausted[0]) {
           isWriting = false;
           if(queue.isEmpty()) isImporting = false;
        }
        fw.close();
     }
	} 
	
	
	@Override
	public String importData(String tableURI, BufferedWriter logWriter,
			int queryId) throws IOException { 
		// removeFirst throws if the queue is empty; ImportThread calls this only after seeing a
		// non-empty queue.
		String file = queue.removeFirst();
		// Taking the last file after writing has ended stops the import loop after this upload.
		if(queue.size()==0 && !isWriting()) {
			isImporting = false;
		}
		try {
			ImportResult ir = null;
			ir = AdvancedUploader.getRc().importDataInBatches(tableURI, mongo.getInfo().getImportType(), (new File(file)).getAbsoluteFile(),mongo.getCsvParams(), mongo.getInfo().getBatchSize());
			ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, ir.getTotalRowCount()+" records uploaded for the query ID :: "+queryId);

			AdvancedUploader.queryIdVsUploadInfoMap.get(mongo.getInfo().getId()).recordsUploaded += ir.getTotalRowCount();
			AdvancedUploader.queryIdVsUploadInfoMap.get(mongo.getInfo().getId()).warningCount += ir.getRowsWithWarningsCount();

			logWriter.write(new Date() + " :: " + file + " imported.\n\t\tTotal Row Count = " + ir.getTotalRowCount());
			logWriter.write(" :: Success Row Count = " + ir.getSuccessRowCount() + "  :: Warning Count = " + ir.getRowsWithWarningsCount());
			logWriter.newLine();
			return file;
		}catch(Exception ex) {
			AdvancedUploader.logException(ex, null, 2);
			return null;
		}

	}

	@Override
	public InfoFromXML getInfo() {
		return mongo.getInfo();
	}

	@Override
	public LinkedBlockingDeque<String> getQueue() {
		return queue;
	}

   public HashMap<String,Object> getCsvParams(){
		return mongo.getCsvParams();
	 }

  public void setImporting(boolean isImporting) {
		this.isImporting = isImporting;
	}

	public boolean isImporting() {
		return isImporting;
	}

	public void setWriting(boolean isWriting){
		this.isWriting = isWriting;
	}

	public boolean isWriting(){
		return isWriting;
	}

	public String getDirectory() {
		return mongo.getDirectory();
	}
	

}
