/*
 * Records lifecycle events such as startup, shutdown, restore and PPM start or end as rows in the
 * DBConnectionLog table, with the local host's address, name, current time and an optional note,
 * and can dump that table to a CSV file under the server's logs directory. The public log methods
 * resolve the local host, then the private log makes sure the table's metadata is loaded before
 * inserting one row through DataAccess. Exceptions are caught rather than thrown from the public
 * methods: handleException prints the trace and appends it with a timestamp to connection.log
 * through writeToFile. All members are static and no state is kept between calls.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.sql.Connection;

public final class ConnectionLogger {

	private ConnectionLogger() {
		// does nothing
	}
	
	/**
	 * Each constant carries the upper-case string stored in the type column of a log row, returned
	 * by getValue.
	 */
	public static enum LogType {
		startup("STARTUP"),
		shutdown("SHUTDOWN"),
		ppm_starts("PPM_STARTS"),
		ppm_ends("PPM_ENDS"),
		restore_starts("RESTORE_STARTS"),
		restore_ends("RESTORE_ENDS");

		private String value;
		private LogType(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return this.value;
		}
	}
	

	public static boolean log(LogType t) {
		return log(t, null);
	}
	
	/**
	 * Returns true only when the row was written. Any exception, including a failed local host
	 * lookup, goes to handleException and gives false. The note may be null, as the one-argument
	 * overload passes.
	 */
	public static boolean log(LogType t, String note) {
		
		boolean success = false;
		
		try {
			
			InetAddress localhost = InetAddress.getLocalHost();
			
			log(t, localhost.getHostAddress(), localhost.getHostName(), System.currentTimeMillis(), note);
						
			success = true;
		} catch(Exception e) {
			
			handleException(e);
		} 
		
		return success;
	}
	
	private static void verifyMeta(String tableName) throws DataAccessException, MetaDataException {
		
		
		// Starts true so that a MetaDataException from the lookup leaves it set and the finally
		// block reloads all data dictionaries; a null definition triggers the same reload.
		boolean reload = true;
		
		try {
			reload = (MetaDataUtil.getTableDefinitionByName(tableName) == null);

		} catch (MetaDataException e) {
			// definition could not be read; reload the data dictionaries below
		} finally {
			
			if (reload) {
				
				try {
					SchemaBrowserUtil.loadAllDDs();
				} catch (Exception e) {

					// A failed reload is only logged, so the caller goes on to the insert anyway.
					handleException(e);
				}  
			}
		}
		
	}
	
	/**
	 * Checks the table metadata first, then wraps the single row in a fresh DataObject and passes
	 * it to DataAccess.update. Exceptions propagate to the public log, which turns them into
	 * false.
	 */
	private static void log(LogType t, String hostaddress, String hostname, long time, String note) throws DataAccessException, MetaDataException {
		
		verifyMeta("DBConnectionLog");
		
		Row r = new Row("DBConnectionLog");
		
		r.set("type", t.getValue());
		r.set("hostname", hostname);
		r.set("hostaddress", hostaddress);
		r.set("time", time);
		r.set("note", note);
		
		
		DataObject dobj = DataAccess.constructDataObject();
		
		dobj.addRow(r);
		DataAccess.update(dobj);
		
	}

	/**
	 * Returns only the file name, in the form connections_<millis>.csv, not its path. It returns
	 * null if the write reported failure or an exception was caught.
	 */
	public static String backup() {
		
		String filename = null;
		
		try {
			String data = getTableAsCSV();
			filename = "connections_" + System.currentTimeMillis() + ".csv";
			
			if(!writeToFile(data, filename, null)) {
				filename = null;
			}
			
		} catch(Exception e) {
			
			handleException(e);
		}
		
		return filename;
	}
	
	/**
	 * Builds a header line, then adds one newline-prefixed line per table row in the same column
	 * order. Query failures are only logged, so the result can be just the header or a partial
	 * table. The data set and connection are closed in finally either way.
	 */
	private static String getTableAsCSV() {

		Connection c = null;
		SelectQuery sq = null;
		DataSet ds = null;
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("id");
		sb.append(',');
		sb.append("type");
		sb.append(',');
		sb.append("hostaddress");
		sb.append(',');
		sb.append("hostname");
		sb.append(',');
		sb.append("time");
		sb.append(',');
		sb.append("note");
		
		try {
			c = RelationalAPI.getInstance().getConnection();
			
			sq = new SelectQueryImpl(Table.getTable("DBConnectionLog"));
			sq.addSelectColumn(Column.getColumn("DBConnectionLog", "*"));
			
			ds = RelationalAPI.getInstance().executeQuery(sq, c);
			
			while (ds.next()) {
				
				sb.append('\n');
				sb.append(ds.getLong("id") + "");
				sb.append(',');
				sb.append(ds.getString("type"));
				sb.append(',');
				sb.append(ds.getString("hostaddress"));
				sb.append(',');
				sb.append(ds.getString("hostname"));
				sb.append(',');
				sb.append(ds.getLong("time") + "");
				sb.append(',');
				sb.append(ds.getString("note"));
				
			} 
			
		} catch(Exception e) {
			
			handleException(e);
		} finally {
			
			safeClose(ds);
			safeClose(c);
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes to standard error and also appends a timestamped trace to connection.log. Failures
	 * inside writeToFile are only printed, so this method does not throw.
	 */
	private static void handleException(Exception e) {
		
		e.printStackTrace();
		writeToFile(null, "connection.log", e);
	}
	
	/**
	 * Opens server.dir/logs/filename in append mode. If e is non-null, it writes the current
	 * millis and then e's stack trace and ignores text. Otherwise it writes text followed by a
	 * line separator. Returns true only when the write block ran without an exception, and the
	 * stream is closed in finally.
	 */
	private static boolean writeToFile(String text, String filename, Exception e) {
		
		PrintStream file = null;
		boolean success = false;
		
		try {
			
			file = new PrintStream(new FileOutputStream(System.getProperty("server.dir") + File.separator + "logs" + File.separator + filename, true));
			
			if(e != null) {
				
				file.println(System.currentTimeMillis());
				e.printStackTrace(file);
			}
			else {
				file.println(text);
			}
			
			success = true;
		} catch(Exception ex) {
			
			ex.printStackTrace();
		} finally {
			
			if(file != null)
				file.close();
		}
		
		return success;
	}
	
	/**
	 * Closes a possibly null connection and prints any close error instead of propagating it, so
	 * cleanup in a finally block cannot replace the caller's own result.
	 */
	private static void safeClose(Connection conn) {
		
		try {
			if(conn != null) 
				conn.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private static void safeClose(DataSet ds) {
		
		try {
			if(ds != null) 
				ds.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}
