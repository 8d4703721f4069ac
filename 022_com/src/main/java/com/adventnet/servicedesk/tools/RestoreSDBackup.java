/*
 * Restores the product's database from a backup archive in a standalone run. main hands the
 * archive to restoreDatabase, which refuses to work while the server runs, extracts the archive
 * and every part named in its filelist.txt, reads backup_info.xml, starts the database and
 * connects. When the backup's build number equals the installed one, it empties each table and
 * reloads it from a per-table .sql file whose first line is a statement header and whose other
 * lines are rows, then drops, recreates and reloads four dynamic-column tables. restoreDatabase
 * sets the connection, the backup's database type and the new-line flag before the loaders use
 * them, and the outcome lands in static fields read by the getters.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.j2ee.deployment.service.internal.JarExtractor;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.updatemgr.util.ConfUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RestoreSDBackup {
	/**
	 * Log of the run, written as UTF-8 to SDPRestore.log in the working directory; stays null if
	 * the constructor cannot open it.
	 */
	private BufferedWriter logout = null;
	/**
	 * Returned by isDataRestored; restoreDatabase sets it false on each path it reaches, and main
	 * sets it true after restoreDatabase returns.
	 */
	private static boolean dataRestoreState = false;
	private static String errString = "";
	/**
	 * Starts at -1 and becomes 0 only through setErrorCode after a full restore; restoreDatabase
	 * derives the process exit status from it.
	 */
	private static int errorCode = -1;
	/**
	 * Placeholder tokens: replaceUnwantedChar turns them into real LF and CR characters in each
	 * row, and replaceBSChar uses them briefly to keep doubled-backslash escapes apart from single
	 * ones.
	 */
	private static String newlinechar = "__#CRLF10#__";
	private static String crglinechar = "__#CRLF13#__";
	private static String newchar = "\n";
	private static String crgchar = "\r";
	private Connection con = null;
	/**
	 * Database type recorded in the backup's backup_info.xml; replaceBSChar compares it with the
	 * live type, so it must be set before any rows load.
	 */
	private String dataDB = null;
	/**
	 * True only after the success path has stopped the database, so the finally block does not
	 * stop it a second time.
	 */
	private boolean stopDB = false;
	private Properties p = new Properties();
	private ArrayList addedTableList = new ArrayList();
	/**
	 * Taken from the new_line_problem system property; when true, replaceBSChar rewrites escaped
	 * newlines in every row whatever the two database types are.
	 */
	private boolean solveNewLinePorblem = false;
	private String separator = java.io.File.separator;

	/**
	 * Opens the log in the working directory, replacing any earlier SDPRestore.log; a failure is
	 * only printed and leaves logout null.
	 */
	public RestoreSDBackup() {
		try {
			logout = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("SDPRestore.log"),"UTF8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects exactly one argument naming an existing file; anything else prints a message and
	 * returns without touching the database.
	 */
	public static void main(String args[]) throws Exception {
		if (args.length == 1 && new File(args[0]).isFile()) {
			RestoreSDBackup rsdp = new RestoreSDBackup();
			rsdp.restoreDatabase(args[0]);
			dataRestoreState = true;
		} else {
			System.out.println("File not found : "
					+ (args.length == 1 ? args[0] : ""));
		}
	}

	/**
	 * Runs the restore in a fixed order: extract, read build info, handle scripts, start the
	 * database, connect, compare build numbers, then delete and reload. con and dataDB must be set
	 * before restoreTableData runs, because it and replaceBSChar read them.
	 */
	private void restoreDatabase(String backup_file) throws Exception {
		boolean closeDialog = true;
		try {
			if (!new SDClientUtil().isServerAlreadyRunning()) {
				logout.write("Extracting backup file....\n");
				// Setting the ignore.extract system property to true skips unpacking both the
				// archive and its parts, along with the filelist.txt check, so files from an
				// earlier extraction are used as found.
				String extract_needed = System
						.getProperty("ignore.extract");
				// Standalone mode is set before getInstance is first used; the root directory it
				// then returns is where filelist.txt and backup_info.xml are read from.
				SDDataManager.setStandAlone(true);
				String back_dir = SDDataManager.getInstance().getRootDir();
				// Folder of the chosen backup file, which the names in filelist.txt are relative
				// to. A bare file name resolves to the working directory.
				String back_dir1=new File(backup_file).getAbsoluteFile().getParent();
				if (extract_needed != null && "true".equals(extract_needed)) {
					logout.write("data extraction is ignored... : "
							+ extract_needed);
				} else {
					// The archive is unpacked before filelist.txt is looked for; when that file is
					// absent, the run stops with status 0.
					deCompressData(backup_file);	
					if(new File(back_dir+separator+"filelist.txt").exists())
					{
						BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(new File(back_dir+separator+"filelist.txt"))));
						int i=0;
						// Holds up to 1000 part names, each joined to the folder of the chosen
						// backup file.
						String str[] =  new String[1000];
						while(buf.ready())
						{
							str[i]=back_dir1+separator+buf.readLine();
							// A name is kept only if its canonical path stays under the backup's
							// folder and the file exists; for example '../other.zip' fails the
							// first test and ends the run with status 0.
							if(isInsideDir(new File(back_dir1+separator), new File(str[i])) && new File(str[i]).exists())
							{
								i++;
								continue;
							}
							else
							{
								System.out.println("*********************************************************************************");
								System.out.println("Backup File " + str[i] + " not found. Restoration cancelled.");
								System.out.println("*********************************************************************************");
								System.exit(0);
							}

						}
						
						buf.close();
						// Parts are extracted only after the whole list has been read and checked,
						// in the order listed, each into the working directory.
						for(int j=0;j<i;j++)
						{
							deCompressData(str[j]);
						}
					}
					else
					{
						System.out.println("*********************************************************************************");
						System.out.println("filelist.txt does not exist in the selected backup file" + backup_file);
						System.out.println("*********************************************************************************");
						System.exit(0);
					}
				}
				// Type of the database this installation uses, taken from
				// datasource-configuration.xml; it selects the SQL dialect for deleting and
				// loading, while dataDB holds the type the backup was taken from.
				String dbserver = getActiveDBServer();
				String sep = java.io.File.separator;

				// read start and stop db file
				String rootdir = SDDataManager.getInstance().getRootDir();
				// Throws when backup_info.xml is missing or lacks one of its five elements, which
				// ends the restore through the catch below before the database is started.
				Hashtable build_info = getBuildInfo(back_dir +separator+ "backup_info.xml");
				dataDB = build_info.get("DB_Server").toString();
				File startDBFile = new File(rootdir + sep + "startDB.bat");
				File stopDBFile = new File(rootdir + sep + "stopDB.bat");
				// os.name must equal Linux exactly to switch to the .sh scripts; every other
				// system keeps the .bat names.
				if ("Linux".equals(System.getProperty("os.name"))) {
					startDBFile = new File(rootdir + sep + "startDB.sh");
					stopDBFile = new File(rootdir + sep + "stopDB.sh");
				}

				// For any database but postgres, the scripts are copied into bin. copyFile copies
				// only when both files already exist, so a bin script can be replaced but never
				// created.
				if (!dbserver.equals("postgres")) {
					if (System.getProperty("os.name").indexOf("Windows") != -1) {
						copyFile(startDBFile, new File(rootdir + sep + "bin"
								+ sep + "startDB.bat"));
						copyFile(stopDBFile, new File(rootdir + sep + "bin"
								+ sep + "stopDB.bat"));
					}
					if ("Linux".equals(System.getProperty("os.name"))) {
						copyFile(startDBFile, new File(rootdir + sep + "bin"
								+ sep + "startDB.sh"));
						copyFile(stopDBFile, new File(rootdir + sep + "bin"
								+ sep + "stopDB.sh"));
					}
				}

				String new_line_problem = System.getProperty("new_line_problem");
				this.solveNewLinePorblem = "true".equals(new_line_problem);
				logout.write("\n\nsolveNewLinePorblem...." + this.solveNewLinePorblem + "\n\n");

				// delete start and stop db file

				if (startDBFile.exists()) {
					// The root-level scripts are removed whether or not they were copied.
					startDBFile.delete();
				}
				if (stopDBFile.exists()) {
					stopDBFile.delete();
				}

				// common_params.conf is handled the same way: copied over an existing copy under
				// zreports/uploadtool/conf, then removed from the root.
				File zrconf = new File(rootdir + sep + "common_params.conf");
				copyFile(
						zrconf,
						new File(rootdir + sep + "zreports" + sep
								+ "uploadtool" + sep + "conf" + sep
								+ "common_params.conf"));
				if (zrconf.exists()) {
					zrconf.delete();
				}
				System.out.println("data base : " + dbserver);
				// The database is started with an empty Properties object and given a fixed five
				// seconds before the connection is opened.
				ConfUtils.startDB(p, null);
				Thread.sleep(5000);
				con = ConnectionUtil.getConnection(dbserver);

				List tables = ConnectionUtil.getTbLstFrTDetails();
				// An empty table list stops the run with status 0 before any data is touched.
				if (tables == null || tables.size() == 0) {
					System.out.println("*********************************************************************************");
					System.out.println("0 tables found...Please start and stop the server once and then try to "
									+ "restore the backup data...");
					System.out.println("*********************************************************************************");
					System.exit(0);
				}
				// Both build numbers are parsed as integers, so a non-numeric value throws
				// NumberFormatException into the catch; only an exact match goes on to delete and
				// reload.
				int build_number = Integer.parseInt(build_info.get(
						"build_number").toString());
				int build_no = Integer.parseInt(SDDataManager.getInstance()
						.getBuildNumber());

				if (build_number == build_no) {

					System.out.println("\n\nPlease wait ! Deleting table data in Progress..");
					System.out.println("0-----------------------50------------------------100(%)");
					deleteTableData(dbserver, tables);// deleting data from
					// tables

					System.out.println("\n\nPlease wait ! Restoring in Progress...................");

					// These four tables are left out of the first load and handled by
					// addDynamicColumTables, which rebuilds them from their current definitions
					// before loading their rows.
					List dynamicColumnTables = new ArrayList();
					dynamicColumnTables.add("WorkOrder_Fields");
					dynamicColumnTables.add("SWorkOrder_Fields");
					dynamicColumnTables.add("Arc_WorkOrder_Fields");
					dynamicColumnTables.add("Solution_Fields");

					// inserting the data from old file
					restoreTableData(dbserver, tables, dynamicColumnTables);
					addDynamicColumTables(dynamicColumnTables, dbserver);

					System.out.println("\n deleting temp files.....");
					// Removes the extracted .sql files from the root directory.
					deleteDir(new File(back_dir));

					// The database is stopped with pauses on both sides before the outcome is
					// recorded as success.
					Thread.sleep(5000);
					ConfUtils.stopDB(p);
					Thread.sleep(5000);
					stopDB = true;
					errString = "Data restored successfully";
					setErrorCode(0, errString);
					dataRestoreState = false;
				} else {
					System.out.println("Backup build number not compatible with existing build");
					logout.write("Backup build number not compatible with existing build\n");
					// On a build mismatch nothing is deleted or loaded; the .sql files are
					// removed, and the finally block still calls stopDB and exits with status 1
					// because errorCode is still -1.
					ConnectionUtil.shutDownDB();
					if (logout != null) {
						logout.close();
					}
					deleteDir(new File(back_dir));
					closeDialog = true;
				}
			} else {
				// errString gets the message for callers of getErrorString; errorCode stays -1, so
				// the process exits with status 1.
				dataRestoreState = false;
				errString = "Cannot restore data when "
						+ SDDataManager.getInstance().getProductName();
				errString += " server is running. \n Please try again after shutting down the server.\n";
				System.out.println("");
				System.out.println("****************************************************");
				System.out.println("SEVERE : Server is running...please stop the server");
				System.out.println("****************************************************");
				if (logout != null) {
					logout.close();
				}
				closeDialog = true;
			}
		} catch (Exception e) {
			// Any exception, including one rethrown by the loaders, is printed and logged, and the
			// finally block then stops the database and exits with status 1.
			e.printStackTrace();
			dataRestoreState = false;
			System.out.println("Unable to restore database : " + e.getMessage());
			logout.write(e.getMessage() + "\n");
			closeDialog = true;
		} finally {
			if (logout != null) {
				logout.close();
			}
			if (con != null) {
				con.close();
			}
			if (!stopDB) {
				ConfUtils.stopDB(p);
				Thread.sleep(5000);
			}
			// closeDialog is true on every path, so the process exits here, with status 0 only after a successful restore.
			if (closeDialog) {
				System.exit(errorCode == 0 ? 0 : 1);
			}
		}
	}

	/**
	 * Loads each listed table from its .sql file in the working directory, sending each row as one
	 * statement made of the header plus the cleaned row. Rows go into JDBC batches that are
	 * committed each time the text read passes the buffer size. Tables named in
	 * sdp.restore.error.ignoretables instead run row by row, with failures printed and skipped.
	 * Any other failure commits what has run so far and rethrows.
	 */
	private void restoreTableData(String dbserver, List tables,
			List excludeTables) throws Exception {
		// Comma-separated names; blank entries are dropped but the others are not trimmed, and
		// lookups use the lowercased table name, so an entry matches only when given in lowercase
		// without spaces.
		String tmp = System.getProperty("sdp.restore.error.ignoretables");
		Vector error_tables = null;
		if (tmp != null) {
			System.out.println("Error Tables : " + tmp);
			String[] tables_tmp = tmp.split(",");
			int size = tables_tmp.length;
			error_tables = new Vector(size);
			for (int i = 0; i < size; i++) {
				if (!tables_tmp[i].trim().equals("")) {
					error_tables.add(tables_tmp[i]);
				}
			}
		}

		// Flush threshold counted in characters of row text: 10240 by default, or the
		// sdp.restore.buffersize_kb value times 1024 (64 gives 65536); a value that does not parse
		// keeps the default.
		long buffer_size = 10240;
		String bsize = System.getProperty("sdp.restore.buffersize_kb");
		if (bsize != null && !bsize.trim().equals("")) {
			try {
				buffer_size = Long.parseLong(System
						.getProperty("sdp.restore.buffersize_kb")) * 1024;
			} catch (Exception e) {
			}
		}

		Statement stmt = null;
		try {
			// Auto-commit is off, so statements commit only where this method commits. Foreign-key
			// checks are turned off (for the session on MySQL, per table on SQL Server) so rows
			// load whatever order the tables come in.
			con.setAutoCommit(false);
			stmt = con.createStatement();
			int size = tables.size();
			if ("mysql".equals(dbserver)) {
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
			} else if ("mssql".equals(dbserver)) {
				for (int i = 0; i < size; i++) {
					stmt.executeUpdate("ALTER TABLE " + tables.get(i)
							+ "  NOCHECK CONSTRAINT ALL");// for mssql
					// server
				}
			}
			// Lowercased for the exclusion check below; a null list becomes empty, so nothing is
			// excluded.
			excludeTables = convertToLowerCase(excludeTables);
			String path = System.getProperty("user.dir") + separator;

			System.out.println("0-----------------------50------------------------100(%)");
			// Progress bar of about 50 marks, one '=' per div tables, printed only for files
			// actually read; 120 tables give div 2, and under 50 tables div becomes 1 and each
			// table prints one mark.
			int div = size / 50;
			div = div == 0 ? 1 : div;
			String line = null;
			String active_table = null;
			for (int i = 0; i < size; i++) {
				active_table = tables.get(i).toString();
				logout.write("Writting " + active_table + ".sql\n");
				String file = path + active_table + ".sql";
				// The exact-case file name is tried first, then the lowercased one; a table with
				// neither is logged and skipped.
				if (!new File(file).isFile()) {
					file = path + active_table.toLowerCase() + ".sql";
				}
				if (!new File(file).exists()) {
					logout.write("Table not found : " + active_table + "\n");
				} else {
					if (excludeTables == null
							|| !excludeTables.contains(active_table
									.toLowerCase())) {
						BufferedReader in = new BufferedReader(
								new InputStreamReader(new FileInputStream(file), "UTF-8"));// No I18N
						String header = in.readLine();// get header
						if (!("postgres".equals(dbserver)) && header!=null) {
							header = header.replaceAll("\"", "");
						}
						// An empty file with not even a header is closed and only counted for
						// progress.
						if (header == null) {
							in.close();
							if (div != 0 && (i + 1) % div == 0) {
								System.out.print("=");
							}
						} else {
							line = in.readLine();
							// a file holding only the header has no rows
							long size_bytes = line == null ? 0 : line.length();
							try {
								// Error-tolerant path: each row executes on its own, and a failed
								// row is printed and skipped, so one bad row does not stop the
								// table.
								if (error_tables != null
										&& error_tables.contains(active_table
												.toLowerCase())) {
									// For SQL Server, '--D--' is removed and literal \r\n and \t
									// escapes become real characters through replaceCRTF; N'
									// prefixes are kept.
									if ("mssql".equals(dbserver)) {
										while (line != null) {
											line = replaceUnwantedChar(line);
											line = replaceBSChar(line,
													active_table, dbserver);
											line = line.replaceAll("--D--", "");
											try {
												stmt.executeUpdate(header
														+ replaceCRTF(line));
											} catch (Exception e) {
												System.out
														.println("Error ignored = "
																+ e.getMessage());
											}
											line = in.readLine();
										}
									} else {
										// Other databases turn '--D--' into '-' and drop the N
										// before literals that follow a comma, so (1, N'x')
										// becomes (1, 'x').
										while (line != null) {
											line = replaceUnwantedChar(line);
											line = replaceBSChar(line,
													active_table, dbserver);
											line = line.replaceAll("--D--", "-");
											try {
												stmt.executeUpdate(header
														+ line.replaceAll(", N'",", '"));
												// On postgres each row commits at once, and every
												// error is followed by a commit, so a failed row
												// closes its transaction before the next row runs.
												if ("postgres"
														.equals(dbserver)) {
													con.commit();
												}
											} catch (Exception e) {
												con.commit();
												System.out
														.println("Error ignored = "
																+ e.getMessage());
											}
											line = in.readLine();
										}
									}
									con.commit();
								} else {
									// Batched path: size_bytes is the character count of the raw
									// lines added since the last flush. With the default 10240 and
									// 4000-character rows, it reaches 12000 at the third row, so
									// the first flush sends three rows.
									if ("mssql".equals(dbserver)) {
										while (line != null) {
											line = replaceUnwantedChar(line);
											line = line.replaceAll("--D--", "");
											line = replaceBSChar(line,
													active_table, dbserver);
											stmt.addBatch(header
													+ replaceCRTF(line));
											if (size_bytes > buffer_size) {
												stmt.executeBatch();
												con.commit();
												size_bytes = 0;
											}
											line = in.readLine();
											if (line != null) {
												size_bytes += line.length();
											}
										}
									} else {
										while (line != null) {
											line = replaceUnwantedChar(line);
											line = replaceBSChar(line,active_table, dbserver);
											line = line.replaceAll("--D--", "-");
											stmt.addBatch(header
													+ line.replaceAll(", N'",", '"));
											if (size_bytes > buffer_size) {
												stmt.executeBatch();
												con.commit();
												size_bytes = 0;
											}
											line = in.readLine();
											if (line != null) {
												size_bytes += line.length();
											}
										}
									}
								}
							} catch (java.sql.SQLException e) {
								// A failure escaping either path prints the header and current row
								// plus every chained SQL error, commits the rows already run and
								// rethrows, which aborts the whole restore.
								System.out.println("QUERY = " + header + line);
								java.sql.SQLException sqEx = (java.sql.SQLException) e;
								while (sqEx != null) {
									System.out.println("Error in restore = "
											+ sqEx.getMessage());
									sqEx = sqEx.getNextException();
								}
								con.commit();
								throw e;
							} catch (Exception e) {
								System.out.println("QUERY = " + header + line);
								con.commit();
								throw e;
							}
							// Sends what is left in the batch after the last row; this is skipped
							// when size_bytes is 0, which happens when the file had no rows or
							// when the last row triggered a flush.
							if ((error_tables == null || !error_tables
									.contains(active_table))
									&& size_bytes > 0) {
								try {
									stmt.executeBatch();
									con.commit();
								} catch (java.sql.SQLException e) {
									System.out.println("QUERY = " + header
											+ line);
									java.sql.SQLException sqEx = (java.sql.SQLException) e;
									while (sqEx != null) {
										System.out
												.println("Error in restore = "
														+ sqEx.getMessage());
										sqEx = sqEx.getNextException();
									}
									con.commit();
									e.printStackTrace();
									throw e;
								} catch (Exception e) {
									System.out.println("QUERY = " + header
											+ line);
									con.commit();
									e.printStackTrace();
									throw e;
								}
							}
							in.close();
							if ((i + 1) % div == 0) {
								System.out.print("=");
							}
						}
					}
				}
			}
			// Checks are switched back on only after every table has loaded, followed by one final
			// commit.
			if ("mysql".equals(dbserver)) {
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
			} else if ("mssql".equals(dbserver)) {
				for (int i = 0; i < size; i++) {
					stmt.executeUpdate("ALTER TABLE " + tables.get(i)
							+ " CHECK CONSTRAINT ALL");// for mssql
					// server
				}
			}
			con.commit();
		} catch (java.sql.SQLException e) {
			java.sql.SQLException sqEx = (java.sql.SQLException) e;
			while (sqEx != null) {
				System.out.println("Error in restore = " + sqEx.getMessage());
				sqEx = sqEx.getNextException();
			}
			con.commit();
			throw e;
		} catch (Exception e) {
			con.commit();
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve '..' and symbolic links. The separator appended to
	 * the base keeps /data/backup2/x from passing for /data/backup, and the base folder itself
	 * fails too.
	 */
	private static boolean isInsideDir(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Turns the literal escape pair backslash-r backslash-n into CR LF and backslash-t into a tab;
	 * a backslash-n on its own is left as it is.
	 */
	private String replaceCRTF(String data) {
		try {
			data = data.replaceAll("\\\\r\\\\n", "\r\n");
			data = data.replaceAll("\\\\t", "\t");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Deletes, without recursing, the files in the folder whose name contains .sql after the first
	 * character, such as WorkOrder.sql; listFiles gives null for a path that is not a readable
	 * directory, and the loop then throws NullPointerException.
	 */
	private void deleteDir(File file) throws Exception {
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().indexOf(".sql") > 0) {
				files[i].delete();
			}
		}
	}

	/**
	 * Empties every listed table with a plain DELETE, walking the list from last to first with
	 * foreign-key checks off as in restoreTableData. A failing DELETE is logged and flagged while
	 * the loop goes on; everything commits once at the end, and the flag only adds a console
	 * warning.
	 */
	private void deleteTableData(String dbserver, List tables)
			throws Exception {
		String str = null;
		String tmp = null;
		Statement stmt = null;
		boolean flag = false;
		try {
			con.setAutoCommit(false);
			stmt = con.createStatement();
			int size = tables.size();
			if ("mysql".equals(dbserver)) {
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
			} else if ("mssql".equals(dbserver)) {
				for (int i = size - 1; i >= 0; i--) {
					stmt.executeUpdate("ALTER TABLE " + tables.get(i)
							+ "  NOCHECK CONSTRAINT ALL");// for mssql
					// server
				}
			}
			int divider = (int) size / 50; // No i18N
			divider = divider == 0 ? 1 : divider;
			String deleteStr = "delete from "; // No i18N
			for (int i = size - 1; i >= 0; i--) {
				// Marks count down with i: 100 tables give divider 2 and a mark at each even
				// index, 50 in all.
				if (i % divider == 0) {
					System.out.print("=");
				}
				tmp = (String) tables.get(i);
				str = deleteStr + tmp;
				try {
					stmt.executeUpdate(str);
				} catch (java.sql.SQLException e) {
					logout.write(e.getMessage() + " : " + str + "\n");
					flag = true;
				}
			}
			if ("mysql".equals(dbserver)) {
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
			} else if ("mssql".equals(dbserver)) {
				String alter = "ALTER TABLE ";
				String constraint = " CHECK CONSTRAINT ALL";
				for (int i = size - 1; i >= 0; i--) {
					stmt.executeUpdate(alter + tables.get(i) + constraint);// for
					// mssql
					// server
				}
			}
			con.commit();
			System.out.println("");
			if (flag) {
				System.out
						.println("Error occured while deletion of all table");
				System.out.println(" data please see the error log");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Returns the first text node of backup-date, database, number-of-table, db-server and
	 * build-number under the keys backup_date, database, no_of_tables, DB_Server and build_number,
	 * printing each. An element that is missing or empty makes the chained calls throw
	 * NullPointerException, and a missing file throws with the path in its message.
	 */
	private Hashtable getBuildInfo(String backup_info) throws Exception {
		Hashtable hash = new Hashtable(4);
		if (new File(backup_info).isFile()) {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			// the backup file comes from outside, so external entities are not resolved
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(backup_info);
			NodeList nodelist = doc.getElementsByTagName("backup-date");
			System.out.println("");
			System.out
					.println("*************************************************************");
			System.out.println("\t Backpup data  : "
					+ nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("backup_date", nodelist.item(0).getFirstChild()
					.getNodeValue());
			nodelist = doc.getElementsByTagName("database");
			System.out.println("\t Database name : "
					+ nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("database", nodelist.item(0).getFirstChild().getNodeValue());
			nodelist = doc.getElementsByTagName("number-of-table");
			System.out.println("\t Total Tables  : "
					+ nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("no_of_tables", nodelist.item(0).getFirstChild()
					.getNodeValue());
			nodelist = doc.getElementsByTagName("db-server");
			System.out.println("\t DB - Server  : "
					+ nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("DB_Server", nodelist.item(0).getFirstChild().getNodeValue());
			nodelist = doc.getElementsByTagName("build-number");
			System.out.println("\t Build Number  : "
					+ nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("build_number", nodelist.item(0).getFirstChild()
					.getNodeValue());
			System.out
					.println("*************************************************************");
			System.out.println("");
		} else {
			throw new Exception("backup-info.xml not found : " + backup_info);
		}
		return hash;
	}

	/**
	 * Reads server/default/conf/datasource-configuration.xml under the working directory and
	 * returns the name attribute of the first adapter element, or an empty string when that
	 * attribute is absent.
	 */
	private String getActiveDBServer() throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Every external entity, including a DTD, resolves to localhost.dtd in the working
		// directory, which is created empty when absent, so the declared location is not fetched.
		// If opening it fails, returning null lets the parser fall back to its default resolution.
		docBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				try {
					new File("localhost.dtd").createNewFile();
					return new InputSource(new FileInputStream("localhost.dtd"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
		String dsfile = System.getProperty("user.dir") + separator
				+ "server" + separator;
		dsfile = dsfile + "default" + separator + "conf" + separator
				+ "datasource-configuration.xml";

		Document doc = docBuilder.parse(dsfile);
		NodeList adapter = doc.getElementsByTagName("adapter");
		Element element = (Element) adapter.item(0);
		return element.getAttribute("name");
	}

	/**
	 * Turns the CR and LF placeholder tokens into real characters, drops every NUL character and
	 * always appends a newline, so 'ab' + NUL + 'c' becomes 'abc' plus a newline. If a step
	 * throws, the characters gathered so far are returned with the newline.
	 */
	private static String replaceUnwantedChar(String data) {
		StringBuffer buffer = new StringBuffer();
		try {
			data = data.replaceAll(crglinechar, crgchar);
			data = data.replaceAll(newlinechar, newchar);
			StringCharacterIterator iterator = new StringCharacterIterator(
					data);
			char c = iterator.current();
			while (c != CharacterIterator.DONE) {
				if (c != (char) 0) {
					buffer.append(c);
				}
				c = iterator.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		buffer.append("\n");
		return buffer.toString();
	}

	/**
	 * Adjusts backslashes in a row when the backup's database type (dataDB) and the live one
	 * differ, or when the new-line flag is set.
	 */
	private String replaceBSChar(String data, String activetable,
			String dbserver) {
		try {
			// Loading into MySQL from another database doubles each backslash, so C:\x becomes
			// C:\\x, because MySQL string literals treat a backslash as an escape.
			if (dbserver.equals("mysql") && !this.dataDB.equals("mysql")) {
				data = data.replaceAll("\\\\", "\\\\\\\\");
			}
			// From a MySQL backup into another database, or with the flag set: a single
			// backslash-n becomes a real newline and a single backslash-r is dropped. A doubled
			// backslash before n or r is shielded by the tokens and comes out as one backslash, so
			// a\nb\\nc becomes a, newline, b\nc.
			if ((!dbserver.equals("mysql") && this.dataDB.equals("mysql"))||
					this.solveNewLinePorblem) {
				data = data.replaceAll("\\\\\\\\n", newlinechar);
				data = data.replaceAll("\\\\\\\\r", crglinechar);
				data = data.replaceAll("\\\\n", "\n");
				data = data.replaceAll("\\\\r", "");
				data = data.replaceAll(newlinechar, "\\\\n");
				data = data.replaceAll(crglinechar, "\\\\r");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Unpacks the given archive into the working directory, where restoreTableData later looks for
	 * the .sql files.
	 */
	private void deCompressData(String filename) throws Exception {
		Date dt = new Date();
		long cur_time  = dt.getTime();
		String dest_dir = System.getProperty("user.dir") + separator;
		File backupFile = new File(filename);
		System.out.println("Please wait extracting backup file");
		new File(dest_dir).mkdir();
		com.adventnet.j2ee.deployment.service.internal.JarExtractor.extract(
				backupFile, new File(dest_dir));
	}

	public static boolean isDataRestored() {
		return dataRestoreState;
	}

	public static String getErrorString() {
		return errString;
	}

	public static int getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets both the code and the message read by getErrorCode and getErrorString; code 0 is what
	 * makes restoreDatabase exit with status 0.
	 */
	public static void setErrorCode(int ec, String es) {
		errorCode = ec;
		errString = es;
	}

	/**
	 * Copies in 4096-byte chunks, overwriting the target, and returns true on success. It copies
	 * only when both files exist, so it never creates a named target; a directory target means a
	 * file of the source's name inside it, which need not exist. Failures are printed and give
	 * false.
	 */
	public boolean copyFile(File fromFile, File toFile) {
		boolean filesCopied = false;
		if (fromFile.exists() && toFile.exists()) {
			if (toFile.isDirectory()) {
				toFile = new File(toFile, fromFile.getName());
			}
			FileInputStream from = null;
			FileOutputStream to = null;
			try {
				from = new FileInputStream(fromFile);
				to = new FileOutputStream(toFile);
				byte[] buffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = from.read(buffer)) != -1) {
					to.write(buffer, 0, bytesRead);
				}
				filesCopied = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (from != null) {
					try {
						from.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (to != null) {
					try {
						to.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return filesCopied;
	}
	
	/**
	 * Loads all module data dictionaries, then drops each listed table and recreates it from the
	 * Helpdesk dictionary's definition before loading its rows. Any failure while dropping or
	 * recreating is printed and rethrown, which ends the restore.
	 */
	private void addDynamicColumTables(List dynamicColumnTables,String dbserver) throws Exception
	{
		logout.write("\n \n Restoring dynamic column tables ....... ");
		
		logout.write("\n In addDynamicColumTables \n");
		System.out.println("Loading all module DDs ....... ");
		SchemaBrowserUtil.loadAllModuleDD();
		
		DataDictionary helpdeskDD =  SchemaBrowserUtil.getDataDictionary("Helpdesk");
		
		try
		{
			Iterator it = dynamicColumnTables.iterator();
			while(it.hasNext())
			{
				DataDictionary dd =  helpdeskDD;
				
				String tableName = (String)it.next();
				logout.write("tableName ::: "+tableName);
				TableDefinition dynamicTableDef = dd.getTableDefinitionByName(tableName);
				logout.write("dynamicTableDef :::::::: "+dynamicTableDef );
				
				logout.write("\n \n Going to drop table "+tableName);
				RelationalAPI.getInstance().dropTable(tableName,false,null);
				logout.write("\n Going to create table "+ tableName);
				RelationalAPI.getInstance().createTable(dynamicTableDef,null);
			}			
		}
		catch (Exception e) 
		{
			System.out.println("Exception while deleting and adding column ");
			e.printStackTrace();
			throw e;
		}
		
		logout.write("\n \n Going to restore tables \n");
		// A null exclusion list becomes empty in restoreTableData, so all the rebuilt tables are
		// loaded.
		restoreTableData(dbserver, dynamicColumnTables, null);
	}
	
	/**
	 * Returns a new list of lowercased names, never null: a null or empty input gives an empty
	 * list, and every entry must be a String.
	 */
	private List convertToLowerCase(List tableList)
	{
		List newtableList = new ArrayList();
		
		if(tableList!=null && tableList.size() > 0)
		{
			for (int i = 0; i < tableList.size(); i++) 
			{
				String table = (String)tableList.get(i);
				newtableList.add(table.toLowerCase());
			}		
		}
	
		return newtableList;
	}
}
