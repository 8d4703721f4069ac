/*
 * Restores a database from a backup archive given on the command line. The archive is extracted
 * into the parent of the working directory. The adapter name is read from the datasource
 * configuration, and the backup's build number must match the installed one. Every listed table is
 * emptied, then refilled by replaying each table's .sql file, and the extracted .sql and .txt
 * files are deleted. deCompressData must run before getBuildInfo and the file reads, and
 * deleteTableData before restoreTableData. The instance shares the con connection and the logout
 * writer, and the outcome is kept in static fields read through isDataRestored, getErrorString and
 * getErrorCode.
 */
package com.adventnet.servicedesk.tools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RestoreSDBackup
{
	/**
	 * Log writer for SDPRestore.log in the working directory; it stays null if the constructor
	 * fails to open it.
	 */
	private BufferedWriter logout = null;
	private static boolean dataRestoreState = false;
	private static String errString = "";
	/**
	 * Stays -1 until a successful restore calls setErrorCode(0, ...).
	 */
	private static int errorCode = -1;
	/**
	 * Opened by restoreDatabase and used by deleteTableData, restoreTableData and checkTable.
	 */
	private Connection con = null;
	private String separator =	File.separator;

	public RestoreSDBackup()
	{
		try
		{
			// FileOutputStream without the append flag truncates any log left by an earlier run.
			logout = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("SDPRestore.log"),"UTF8"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception
	{
		// Runs only with exactly one argument that names an existing regular file; otherwise it
		// just prints the name (or nothing) and returns.
		if(args.length == 1 && new File(args[0]).isFile())
		{
			RestoreSDBackup rsdp = new RestoreSDBackup();
			rsdp.restoreDatabase(args[0]);
			dataRestoreState = true;
		}
		else
		{
			System.out.println("File not found : "+(args.length==1?args[0]:""));
		}
	}

	private void restoreDatabase(String backupFileName) throws Exception
	{
		try
		{
			// Restoring is refused while the server runs, and the process exits with status 1.
			if(!new com.adventnet.servicedesk.server.utils.SDClientUtil().isServerAlreadyRunning())
			{
				logout.write("Extracting backup file....\n");
				deCompressData(backupFileName);
				String dbserver = getActiveDBServer();
				con = ConnectionUtil.getConnection(dbserver);
				List tables = ConnectionUtil.getTableList();
				// Same directory that deCompressData extracts into, so backup_info.xml and the
				// .sql files are read from there.
				String back_dir = System.getProperty("user.dir")+separator+"..";
				Hashtable build_info = getBuildInfo(back_dir+separator+"backup_info.xml");
				// A non-numeric build number throws NumberFormatException, which the catch below
				// turns into exit status 1.
				int build_number = Integer.parseInt(build_info.get("build_number").toString());
		                int build_no = Integer.parseInt(com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber());
				// Requires an exact match: a backup built as 9999 against an installed 10000 exits
				// without touching any table.
				if(build_number == build_no)
				{
					System.out.println("\n\nPlease wait ! Deleting table data in Progress..");
					System.out.println("0-----------------------50------------------------100(%)");
					// Rows are removed before replay so the restored inserts start from empty
					// tables.
					deleteTableData(dbserver,tables);
					System.out.println("\n\nPlease wait ! Restoring in Progress...................");
					restoreTableData(dbserver,tables);
					System.out.println("\n deleting temp files.....");
					deleteDir(new File(back_dir));
					errString= "Data restored successfully";
					setErrorCode(0,errString);
					dataRestoreState = false;
				}
				else
				{
					System.out.println("Backup build number not compatible with existing build");
					logout.write("Backup build number not compatible with existing build\n");
					ConnectionUtil.shutDownDB();
				 	if(logout != null)
					{
						logout.close();
					}
					// System.exit stops the JVM without running the finally block, so the database
					// and log are closed just before it.
					System.exit(1);
				}	
			}
			else
			{
				dataRestoreState = false;
				errString="Cannot restore data when "+com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName();
				errString+=" server is running. \n Please try again after shutting down the server.\n";
				System.out.println("");
				System.out.println("****************************************************");
				System.out.println("SEVERE : Server is running...please stop the server");
				System.out.println("****************************************************");
				if(logout != null)
				{
					logout.close();
				}
				System.exit(1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			dataRestoreState = false;
			System.out.println("Unable to restore database : "+e.getMessage());
			logout.write(e.getMessage()+"\n");
			if(logout != null)
			{
				logout.close();
			}
			ConnectionUtil.shutDownDB();
			if(con != null)
			{
				con.close();
			}
			System.exit(1);
		}
		finally
		{ 
			// Reached on normal completion to shut the database down and release the writer and
			// connection.
			ConnectionUtil.shutDownDB();
			if(logout != null)
			{
				logout.close();
			}
			if(con != null)
			{
				con.close();
			}
		}
	}

	private void restoreTableData(String dbserver,List tables) throws Exception
	{
		Statement stmt = null;
		try
		{
				// With auto-commit off, each batch below becomes durable only at its explicit
				// commit.
				con.setAutoCommit(false);
				stmt = con.createStatement();
				String path = System.getProperty("user.dir")+separator+".."+separator;
				// Also reassigns the con field from ConnectionUtil.getConnection before returning
				// the dynamic table names.
				List dynamicTables = createDynamicTablesForFD(path);
				int dynamicTableSize = dynamicTables.size();
				int size = tables.size();
				logout.write("tables Before Restoring::::::::"+tables+"\n");
				if(tables.contains("Resource_Fields_10"))
				{
					System.out.println("Resource_Fields_10 Added");
				}
				// Foreign-key checks are suspended (a session flag for mysql, per-table NOCHECK
				// for mssql) so tables can be filled in list order regardless of references; any
				// other adapter name skips this.
				if("mysql".equals(dbserver))
				{
					stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
				}
				else if("mssql".equals(dbserver))
				{
					for(int i = 0;i<size;i++)
					{
						stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  NOCHECK CONSTRAINT ALL");
					}
					for(int i = 0;i<dynamicTableSize;i++)
					{
						stmt.executeUpdate("ALTER TABLE "+dynamicTables.get(i)+"  NOCHECK CONSTRAINT ALL");
					}
				}	
				System.out.println("0-----------------------50------------------------100(%)");
				// With 120 tables div is 2, so '=' prints after every second table, about 60 marks
				// for the 50-wide bar; below 50 tables, max keeps div at 1.
				int div = Math.max(1, size/50);
				for(int i = 0 ; i<size; i++)
				{
					logout.write("Writting "+tables.get(i)+".sql\n");
					String file = path+tables.get(i)+".sql";
					if(!new File(file).isFile())
					{
						// Falls back to the lower-cased table name when the exact-case file is
						// absent.
						file = path+tables.get(i).toString().toLowerCase()+".sql";
					}
					if(!new File(file).exists())
					{
						logout.write("Table not found : "+tables.get(i));
					}
					else
					{
						BufferedReader in = new BufferedReader(new FileReader(file));
						// The first line is a prefix prepended to every later line, so each later
						// line becomes one batched statement; an empty file adds nothing.
						String header = in.readLine();
						if(header == null)
						{
							in.close();
							if((i+1)%div == 0)
							{
								System.out.print("=");
							}
						}
						else
						{
							String line = in.readLine();
							// Counts characters, not bytes. With 4000-character lines the total
							// reaches 12000 after the third line is added, so three statements run
							// and commit, and the count restarts.
							long size_bytes = line == null ? 0 : line.length();
							while(line!=null)
							{
								stmt.addBatch(header+line);
								if(size_bytes > 10240)
								{
									stmt.executeBatch();
									con.commit();
									size_bytes = 0;
								}
								line=in.readLine();
								if(line!=null)
								{
									size_bytes+=line.length();
								}
							}
							// Flushes the statements left over since the last commit.
							if(size_bytes > 0)
							{
								stmt.executeBatch();
								con.commit();
							}
							in.close();
							if((i+1)%div == 0)
							{
								System.out.print("=");
							}
						}
					}
				}
				System.out.println("\n\nPlease wait ! Restoring Dynamic Tables in Progress...................");
				// Same replay as above for the dynamic tables, without progress marks.
				for(int i = 0 ; i<dynamicTableSize; i++){

					logout.write("Writting "+dynamicTables.get(i)+".sql\n");
					String file = path+dynamicTables.get(i)+".sql";

					if(!new File(file).isFile())
					{
						file = path+dynamicTables.get(i).toString().toLowerCase()+".sql";
					}
					if(!new File(file).exists())
					{
						logout.write("Table not found : "+dynamicTables.get(i));
					}
					else
					{
						BufferedReader in = new BufferedReader(new FileReader(file));
						String header = in.readLine();
						if(header == null)
						{
							in.close();
						}
						else
						{
							String line = in.readLine();
							long size_bytes = line == null ? 0 : line.length();
							while(line!=null)
							{
								stmt.addBatch(header+line);
								if(size_bytes > 10240)
								{
									stmt.executeBatch();
									con.commit();
									size_bytes = 0;
								}
								line=in.readLine();
								if(line!=null)
								{
									size_bytes+=line.length();
								}
							}
							if(size_bytes > 0)
							{
								stmt.executeBatch();
								con.commit();
							}
							in.close();
						}
					}
				}
				// Turns back on the checks suspended before the replay.
				if("mysql".equals(dbserver))
				{
					stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
				}
				else if("mssql".equals(dbserver))
				{
					for(int i = 0; i<size ; i++)
					{
						stmt.executeUpdate("ALTER TABLE "+tables.get(i)+" CHECK CONSTRAINT ALL");
					}
					for(int i = 0; i<dynamicTableSize ; i++)
					{
						stmt.executeUpdate("ALTER TABLE "+dynamicTables.get(i)+" CHECK CONSTRAINT ALL");
					}

				}
				con.commit();
		}

		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			 if(stmt != null)
                        {
                                stmt.close();
                        }

		}
	}

	/**
	 * Reads ProductTypeTableList.txt (one table name per line) from the extraction directory. It
	 * creates any table that checkTable does not report as OK, with a fixed RESOURCEID-keyed
	 * column layout referencing RESOURCES. It returns every name read, existing or created, and an
	 * empty list when the file is absent. An UnsupportedOperationException is printed and
	 * swallowed, leaving the names gathered so far.
	 */
	private List createDynamicTablesForFD( String path) throws Exception{

  			List tables= new ArrayList();

			java.io.DataInputStream dis = null;
                        Statement stmt = null;
                        String dbserver = getActiveDBServer();
			con = ConnectionUtil.getConnection(dbserver);

			FileInputStream fis = null;
 			BufferedInputStream bis = null;

		try{

			logout.write("Writting "+" "+".txt\n");
			String file = path + "ProductTypeTableList.txt";

			if(!new File(file).exists())
			{
				logout.write("ProductTypeTableList file not found, No dynamic tables to restore  ");
			}else{

        {
                        con.setAutoCommit(false);
                        stmt = con.createStatement();
  			String tableName = null;
			File f = new File(file);
			 fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new java.io.DataInputStream(bis);

			// DataInputStream.readLine turns each byte into one char with no charset decoding.
			while((tableName=dis.readLine())!=null)
			{
				boolean isPresent = checkTable(tableName);
				tables.add(tableName.toString());
				if(!isPresent)
				{
					logout.write("table Before Restoring::::::::"+tableName+"\n");
					stmt.executeUpdate("CREATE TABLE "+tableName+"( RESOURCEID BIGINT NOT NULL ,UDF_LONG1 BIGINT ,UDF_LONG2 BIGINT,UDF_CHAR1 CHAR(100),UDF_CHAR2 CHAR(100),UDF_CHAR3 CHAR(100),UDF_CHAR4 CHAR(100),UDF_CHAR5 CHAR(100),UDF_CHAR6 CHAR(100),UDF_DATE1 BIGINT,UDF_DATE2 BIGINT,UDF_LONG3 BIGINT,UDF_LONG4 BIGINT,UDF_CHAR7 CHAR(100),UDF_CHAR8 CHAR(100),UDF_CHAR9 CHAR(100),UDF_CHAR10 CHAR(100),UDF_CHAR11 CHAR(100),UDF_CHAR12 CHAR(100),UDF_DATE3 BIGINT,UDF_DATE4 BIGINT,UDF_LONG5 BIGINT,UDF_LONG6 BIGINT,UDF_LONG7 BIGINT,UDF_LONG8 BIGINT,UDF_LONG9 BIGINT,UDF_LONG10 BIGINT,FOREIGN KEY (RESOURCEID) REFERENCES RESOURCES (RESOURCEID),PRIMARY KEY(RESOURCEID));");
				}
			}
			// Commits the CREATE TABLE statements before the rows are replayed.
			con.commit();
			System.out.println("in try loop ");
			return tables;
		}
		}
		}
		catch(UnsupportedOperationException ee)
		{
			System.out.println("ee ::::::::::::"+ee);
		}
		catch(Exception e)
		{

			System.out.println("e:::::::::::::: "+e);
			throw e;

		}
		finally
		{

			if (fis!= null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe)
				{
				}
			}

			if (bis!=null)
			{
				try
				{
					bis.close();
				}
				catch (IOException ioe)
				{
				}
			}
              		if( dis != null)
			{
    				try
				{
	                                dis.close();
				}
              		 	 catch (IOException ioe)
				{
      				}
			}
			
			if(stmt != null)
                        {
                                stmt.close();
                        }

		}
		return tables;
	}

	/**
	 * Deletes, directly inside the directory and not below it, each entry whose name contains
	 * ".sql" or ".txt" after its first character ("T.sql" matches, ".sql" does not). The argument
	 * must be an existing directory, since listFiles gives null otherwise.
	 */
	private void deleteDir(File file) throws Exception
	{
		File[] files = file.listFiles();
		for(int i = 0; i<files.length; i++)
		{
			if((files[i].getName()).indexOf(".sql")>0)
			{
				files[i].delete();
			}
			else if((files[i].getName()).indexOf(".txt")>0)
			{
				files[i].delete();
			}
		}
	}

	/**
	 * Empties each table with DELETE, walking the list from last to first. A failing DELETE is
	 * logged and flagged but does not stop the rest, and all deletions are committed together at
	 * the end.
	 */
	private void deleteTableData(String dbserver,List tables) throws Exception
	{
		String str = null;
		String tmp = null;
		Statement stmt = null;
		boolean flag= false;
		try
		{
			con.setAutoCommit(false);
			stmt = con.createStatement();
			int size = tables.size();
			if("mysql".equals(dbserver))
			{
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
			}
			else if("mssql".equals(dbserver))
			{
				for(int i = size-1;i>=0;i--)
				{
					stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  NOCHECK CONSTRAINT ALL");
				}	
			}
			int divider = Math.max(1, size/50);
			for(int i = size-1; i>=0; i--)
			{
				// Marks use the descending index: with 120 tables and divider 2, every even index
				// prints one '='.
				if(i%divider == 0)
				{
					System.out.print("=");
				}
				tmp = (String) tables.get(i);
				str = "delete from "+tmp;
				try
				{
					stmt.executeUpdate(str);
				}catch(SQLException e)
				{
					logout.write(e.getMessage()+" : "+str+"\n");
					// Only makes the summary message below print; the method still returns
					// normally.
					flag = true;
				}
			}
			if("mysql".equals(dbserver))
			{
				stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
			}
			else if("mssql".equals(dbserver))
			{
				for(int i = size-1;i>=0;i--)
				{
					stmt.executeUpdate("ALTER TABLE "+tables.get(i)+" CHECK CONSTRAINT ALL");
				}
			}
			con.commit();
			System.out.println("");
			if(flag)
			{
				System.out.println("Error occured while deletion of all table");
				System.out.println(" data please see the error log");
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
                        if(stmt != null)
                        {
                                stmt.close();
                        }
		}
	}

	/**
	 * Returns a table with keys backup_date, database, no_of_tables and build_number, each taken
	 * from the first element of its tag, and prints them as it goes. It throws when the file is
	 * missing; a missing tag fails on item(0) being null.
	 */
	private Hashtable getBuildInfo(String backupInfo) throws Exception
	{
		Hashtable hash = new Hashtable(4);
		if(new File(backupInfo).isFile())
		{
			NodeList nodelist = null;
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder(); 
			// the backup archive is untrusted, so external entities resolve to nothing
			docBuilder.setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = docBuilder.parse(backupInfo);
			nodelist = doc.getElementsByTagName("backup-date");
			System.out.println("");
			System.out.println("*************************************************************");
			System.out.println("\t Backpup data  : "+nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("backup_date",nodelist.item(0).getFirstChild().getNodeValue());
			nodelist = doc.getElementsByTagName("database");
			System.out.println("\t Database name : "+nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("database",nodelist.item(0).getFirstChild().getNodeValue());
			nodelist = doc.getElementsByTagName("number-of-table");
			System.out.println("\t Total Tables  : "+nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("no_of_tables",nodelist.item(0).getFirstChild().getNodeValue());
			nodelist = doc.getElementsByTagName("build-number");
			System.out.println("\t Build Number  : "+nodelist.item(0).getFirstChild().getNodeValue());
			hash.put("build_number",nodelist.item(0).getFirstChild().getNodeValue());
			System.out.println("*************************************************************");
			System.out.println("");
			return hash;
		}
		else
		{
			throw new Exception("backup-info.xml not found : "+backupInfo);
		}
	}

	/**
	 * Returns the name attribute of the first adapter element in the server's
	 * datasource-configuration.xml. The caller compares it with "mysql" and "mssql". Any external
	 * entity resolves to the contents of localhost.dtd in the working directory, which
	 * createNewFile makes empty only if it does not yet exist.
	 */
	private String getActiveDBServer() throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		docBuilder.setEntityResolver(new org.xml.sax.EntityResolver(){
			public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
            		try {
					new File("localhost.dtd").createNewFile();
                			return new org.xml.sax.InputSource(new java.io.FileInputStream("localhost.dtd"));
				} 
			catch (Exception e) 
				{
					e.printStackTrace();
					return null;
				}
			}
			});
		String dsfile = System.getProperty("user.dir")+separator+".."+separator+"server"+separator;
		dsfile+="default"+separator+"conf"+separator+"datasource-configuration.xml";
		Document doc = docBuilder.parse(dsfile);
		NodeList adapter = doc.getElementsByTagName("adapter");
		Element element = (Element)adapter.item(0);
		return element.getAttribute("name");
	}

	/**
	 * Extracts the whole archive into the parent of the working directory, creating that directory
	 * if needed; existing files there may be overwritten by the extractor.
	 */
	private void deCompressData(String filename) throws Exception
	{
		Date dt = new Date();
		long time = dt.getTime();
		String dest_dir = System.getProperty("user.dir")+separator+"..";
		File backupFile = new File(filename);
		System.out.println("Please wait extracting backup file");
		new File(dest_dir).mkdir();
		com.adventnet.j2ee.deployment.service.internal.JarExtractor.extract(backupFile,new File(dest_dir));
	}


	public static boolean isDataRestored()
	{
		return dataRestoreState;
	}

	public static String getErrorString()
	{
		return errString;
	}

	public static int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Sets code and message together, so the two getters always report the same outcome.
	 */
	public static void setErrorCode(int ec, String es)
	{
		errorCode = ec;
		errString = es;
	}

	/**
	 * Runs CHECK TABLE and returns true only when the fourth column of the first row is exactly
	 * "OK". With no row, Msg_text stays null and equals throws, which the catch prints and turns
	 * into false, as it does for any SQL error.
	 */
	public boolean checkTable(String table)
	{
		boolean isTablePresent = false;
		PreparedStatement cstmt = null;
		String Msg_text = null;
		try{
			cstmt =     con.prepareStatement("CHECK TABLE "+table);
			ResultSet rcount = cstmt.executeQuery();
			if (rcount.next()) {

				Msg_text = rcount.getString(4);
			}
			if (Msg_text.equals("OK"))
			{
				isTablePresent = true;
			}
		}catch(Exception e)
		{
			System.out.println("ERROR = *"+e.getMessage()+"*");
		}
		finally
		{
			if(cstmt != null)
			{
				try{cstmt.close();}
				catch(Exception ex){}
			}

		}
		return isTablePresent;
	}
}
