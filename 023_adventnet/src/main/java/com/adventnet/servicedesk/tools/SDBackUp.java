/*
 * Backs up a relational database and the installation's attachment folders into a zip archive,
 * either as a command-line tool through main or through process() called by a scheduled job that
 * first hands its settings to setBackupConfiguration. process() makes a dated folder under the
 * destination directory, opens a connection with connect(), pages every table through
 * getQueriesForTables and writes one .sql file per table plus backup_info.xml and filelist.txt.
 * createArchive then zips those files with the attachments using zip4j, with AES encryption when a
 * password is set, and process() deletes the loose files. runBackUp takes another route: all rows
 * go into one tagged text file, which is zipped with java.util.zip. Static fields carry the
 * destination, the adapter and the database credentials from connect() to main, which afterwards
 * shuts down a database that connect() had to start and sets ch so the console animation thread
 * ends.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.util.DSPropScanner;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * This class is used to store the backup of select query corresponding to each of the
 * tables in the specified database. It will generate a file of insert queries of
 * all the rows from all the tables.
 */

public class SDBackUp
{
        /**
         * Set by main once all work is done; the animation thread polls it to print its last
         * message and leave its loop, and since that thread is not a daemon the JVM cannot exit
         * until this turns true.
         */
        private static boolean ch = false;
        /**
         * Set by main from the separateJVM system property; it must be set before the constructor
         * runs for the animation to start, and connect() uses it to choose between opening its own
         * JDBC connection and borrowing the server's.
         */
        private static boolean isSeparateJVM = false;
        /**
         * Folder the backup files go into: init points it at destinationDir, and process() then
         * replaces it with a subfolder named after the backup.
         */
        private File backupDir = null;
        /**
         * Archive stream of the runBackUp route: createFile opens it, compressData fills it and
         * backupInsertCommands closes it, so these must run in that order.
         */
        private ZipOutputStream zipout = null;
        /**
         * Static so the -d option read in main reaches process(), which may replace it with the
         * schedule's BACKUPDIR or fall back to rootdir/backup.
         */
        private static String destinationDir = null;
        /**
         * Chosen by connect(); static so that main can call shutDownDB on the same adapter after
         * the backup.
         */
        private static DBAdapter dbAdapter = null;
        /**
         * Opened by connect() and closed at the end of backupInsertCommands or process(); every
         * query helper reads through it, so they only work between those two points.
         */
        private Connection conn = null;
        /**
         * Built from the backup time by getFileName; it names the dated folder and the archive,
         * and appendNumberToFileName reuses it.
         */
        private String backupFileName = null;
        private String dbproductName = null;
        
        /**
         * Set by createFile when the first archive name could not be opened, so that compressData
         * gives the entry the same seconds suffix; backupInsertCommands resets it.
         */
        private boolean alreadyExists=false;
        /**
         * Seconds of the backup time as unpadded text, appended to a name when the plain one
         * cannot be used.
         */
        private String seconds=null;
        
        private boolean dynamicCheck = true;
        
        /**
         * True only after connect() had to start the database itself; main then shuts it down
         * again.
         */
        private static boolean stopMysqld = false;
	/**
	 * Kept static, like the two fields below, so that main can hand the same credentials and URL
	 * to shutDownDB.
	 */
	private static  String username =null;
        private static String password =null;
	private static String connectionURL=null;
        String schemaFileName = null;
        /**
         * Rows per page in the SELECT statements that getIterativeQueries builds.
         */
        private static int limit = 5000;

        /**
         * This will start the animation part.
         */
        
        public SDBackUp()
        {
            // Only a standalone run gets the console animation; inside the server the constructor
            // does nothing.
            if(isSeparateJVM)
            {                
                startAnimate();
            }
        }
        /**
         * Method to start the animation.
         *
         */
        private void startAnimate()
        {
                // The spinner prints a backspace before each character, so it keeps overwriting
                // the last character printed on this line.
                System.out.print("\n\nPlease wait ! Backup in Progress.....................  ");
                PrintAnimate pran = new PrintAnimate();
                // PrintAnimate is a Thread subclass, but here it is only the Runnable of a new
                // thread.
                Thread t = new Thread(pran);
                t.start();
        }
        

        /**
         * This class is implemented to do the animation.
         */
        class PrintAnimate extends Thread
        {
                /**
                 * To do the Animation.
                 */
                public void run()
                {
                        int i = 0;
                        char[] c = new char[]{'|','/','-','\\'};
                        
                        while(true)
                        {
                                // The backspace erases the previous spinner character, so the four
                                // characters turn in place, one every 75 ms.
                                System.out.print("\b" + c[i]);
                                if(++i > 3)
                                {
                                        i = 0;
                                }
                                try
                                {
                                        // ch is checked once per turn; when main sets it, the
                                        // final message is printed and the loop ends.
                                        if(ch)
                                        {
					        System.out.print("\b O.K.");
                                                // zipfile is set by createArchive or createFile; if
                                                // it is still null, the exception raised here ends
                                                // the loop through the second catch.
                                                System.out.println("\n\n\nBackup data file "+ "\"" +zipfile.getAbsolutePath()+"\" successfully created and taking backup is completed. ");
                                                break;
                                        }
                                        Thread.sleep(75);
                                }
                                catch(InterruptedException ex)
                                {
                                        // An interrupt only prints its trace and the loop goes on;
                                        // only ch or another exception ends it.
                                        ex.printStackTrace();
                                }
                                catch(Exception ee)
                                {
                                        ee.printStackTrace();
                                        break;
                                }
                        }
                }
        }

        private void init(Date date) 
        {
                rootNode.setNodeName("DYNAMIC-TABLES");
                rootNode.setNodeType(1);
                // getFileName also stores seconds, which createFile and appendNumberToFileName
                // read later, so init must run before them.
                backupFileName = getFileName(date);
                System.out.println("destinationDir : " + destinationDir + ":: backupFileName :" + backupFileName);
                
                
                backupDir = new File(destinationDir);
                System.out.println("backup directory : " + backupDir);
                if(!backupDir.exists())
                {
                        System.out.println("backupDir " + backupDir + " does not exists. Going to create directory");
                        // mkdir creates only the last level of the path; process() later builds
                        // its own subfolder with mkdirs, which also creates missing parents.
                        backupDir.mkdir();
                        System.out.println("backupDir " + backupDir + " created");

                }
        }

        /**
         * This method is used to get all tablenames from the database.
         */
        private String[] getAllTableNames() throws Exception
        {
                // The tables are backed up in the order the adapter lists them here.
                String tableList[] = getAllTableNamesFromDatabaseSchema();
                System.out.println("getAllTableNames "+tableList.length);
                
                return tableList;
        }
        /**
         * Entry method to the backing up process.
         */
        public void runBackUp(Date date)
        {
                try
                {
                        // init must come first so that backupDir and backupFileName exist for
                        // backupInsertCommands.
                        init(date);
                        backupInsertCommands(backupFileName,date);
                        System.out.println("Data Backup operation completed.");
                        // Once the plain insert file is inside the .data archive it is deleted,
                        // and the archive is made read-only.
                        insert_file.delete();
			zipfile.setReadOnly();       
                }
                catch(Exception ex)
                {                   
                        // Failures are only printed; the caller of runBackUp gets no exception.
                        ex.printStackTrace();
                }
                System.out.println("runBackUp called ended");
        }
        
        /**
         * Returns month in three letter format
         */
        private String month(int i)
        {
                // Calendar.MONTH counts from zero, so 0 gives JAN and 11 gives DEC; any other
                // value gives an empty string.
                switch(i)
                {
                        case 0 : return "JAN";
                        case 1 : return "FEB";
                        case 2 : return "MAR";
                        case 3 : return "APR";
                        case 4 : return "MAY";
                        case 5 : return "JUN";
                        case 6 : return "JUL";
                        case 7 : return "AUG";
                        case 8 : return "SEP";
                        case 9 : return "OCT";
                        case 10 : return "NOV";
                        case 11 : return "DEC";
                        default: return "";
                }
        }
        
        /**
         * Used to generate file Name.
         */
        private String getFileName(Date date)
        {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String minute = String.valueOf(cal.get(Calendar.MINUTE));
		seconds=String.valueOf(cal.get(Calendar.SECOND));
                if(cal.get(Calendar.MINUTE)<10)
                {
                        minute = "0"+minute;
                }
                // Example: month index 2, day 5, hour 9, minute 7 gives "BackUp_MAR5_<year>_9_07";
                // only the minute is padded to two digits, and the seconds go to the seconds field
                // instead of the name.
                String filename = "BackUp_"+ month(cal.get(Calendar.MONTH)) + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + minute;
                return filename;
        }
        
        private String[] getAllTableNamesFromDatabaseSchema() throws Exception
	{
                String tmptables[] = null;
                List tableDefList = dbAdapter.getTables(conn,dbproductName);
                tmptables = new String[tableDefList.size()];
                
                int i=0;
                // i and j move together, so the array keeps the adapter's order of tables.
                for(int j=0;j<tableDefList.size();j++)
                {
                            String tableName = (String)tableDefList.get(j);
                            tmptables[i++] = tableName;
                    
                        
                }
                return tmptables;
	}

        /**
         * Opens the connection the backup reads through and picks the database adapter. In
         * separate-JVM mode the tool reads the active database server's datasource file
         * (server/default/deploy/<server>-ds.xml) and opens its own connection; inside the server
         * (the scheduled backup) it takes a connection of the server's data layer.
         */
        private void connect() throws Exception
        {
                // Only in separate-JVM mode does the tool read the datasource file, load the
                // adapter and open its own connection.
                if(isSeparateJVM)
                {
                        
			String dbserver = ConnectionUtil.getActiveDBName();
                        DSPropScanner scanner = new DSPropScanner();
                        // The path is built from rootdir, which must be set beforehand; for an
                        // active server name X it reads <rootdir>/server/default/deploy/X-ds.xml,
                        // whose parsed map supplies UserName, Password, DriverClass and
                        // ConnectionURL.
                        Map properties = scanner.parseDS(rootdir +	seperator + "server" + seperator + "default" + seperator + "deploy" +seperator +dbserver+"-ds.xml");
                     
			dbAdapter = ConnectionUtil.getDBAdapter(dbserver);
                        
		
                        
			username = (String)properties.get("UserName");
			System.out.println("Database username : "+username);
			password = (String) properties.get("Password");
			// The password is masked in the console output.
			System.out.println("Database password : ********");
			String driver = (String)properties.get("DriverClass");
			System.out.println("Database driver : "+driver);
			connectionURL = (String)properties.get("ConnectionURL");
			System.out.println("Database connectionURL : "+connectionURL);
			
			try
			{
				// Loading the driver class lets DriverManager find a driver for the URL.
				Class.forName(driver);
				conn =  DriverManager.getConnection(connectionURL,username, password);	
			}
			catch(Exception e)
			{
				// Database not reachable: start it and remember to shut it down afterwards
				dbAdapter.setUpDB(connectionURL,username, password);					
				// One second is allowed for the started database before the retry; if the retry
				// also fails, its exception goes to the caller.
				Thread.sleep(1000);
				Class.forName(driver);
				conn = DriverManager.getConnection(connectionURL,username, password);
				// Set only after the retry succeeds, so main shuts down only a database that this
				// run started.
				stopMysqld = true;
			}
			
			// The name getDefaultDB returns is written into the backup's header or
			// backup_info.xml.
			dbproductName = dbAdapter.getDefaultDB(conn);
			System.out.println("Database from which data is going to be backed up is : "+dbproductName);
                }
                else
                {
                        // Inside the server the connection comes from RelationalAPI, but the
                        // backup still closes it when it is done.
                        conn = RelationalAPI.getInstance().getConnection();
                        dbAdapter = RelationalAPI.getInstance().getDBAdapter();
                        dbproductName = dbAdapter.getDefaultDB(conn);
                }
        }
        /**
         * runBackUp route: writes every row of every table as tagged INSERT statements into one
         * plain file called filename, then zips it with the fileAttachments folder into
         * <filename>.data.
         */
        private void backupInsertCommands(String filename,Date date) throws Exception
        {
                Vector allQueries = new Vector();
                insert_file = new File(backupDir,filename);
                // createNewFile returns false for an existing file; the FileOutputStream opened
                // below then truncates it.
                insert_file.createNewFile();
                Vector queryVector = new Vector();
                String tableNames[] = null;
                
                // conn is closed in the finally below whether or not writing succeeds.
                connect();
                PrintStream out = null;
                try
                {
                tableNames = getAllTableNames();
                        
                out = new PrintStream(new FileOutputStream(insert_file));
                // Printing the information at the top of the file.
                out.println("#\n# \t Backup File Information");
                out.println("#     \t-------------------------");
                out.println("#      Date        : "+date);
                out.println("#      Database    : "+dbproductName);
                // The build number and the BACKUP-DATA wrapper enclose the per-table blocks that
                // fillInsertStrings writes.
                out.println("\n\n<BUILD-NO>");
                out.println(SDDataManager.getInstance().getBuildNumber());
                out.println("</BUILD-NO>\n\n");
                out.println("\n\n <BACKUP-DATA>\n\n");
                
                    
                // All page queries are built up front; each fillInsertStrings call catches its own
                // errors, so one failing page does not stop the rest.
                String queries[] = getQueriesForTables(tableNames);
                for(int i=0; i<queries.length; i++)
                {
                    fillInsertStrings(queries[i], out);
                }
                out.println("</BACKUP-DATA>");
                }
                finally
                {
                if(out != null)
                {
                        out.close();
                }
                conn.close();
                }
                // createFile opens zipout, compressData fills it, and the close below writes the
                // archive's directory; changing this order breaks the archive.
                createFile(backupDir,insert_file.getName());                  
                compressData(insert_file,backupDir);
		// Reset so that a later run starts with plain names again.
		alreadyExists = false;	
                zipout.close();
        }
    /**
     * Writes the whole fileAttachments tree first and then comfile as one entry, all into the
     * zipout stream that createFile opened.
     */
    private void compressData(File comfile, File backDir)
    {
        try
        {
            FileInputStream fileReader = new FileInputStream(comfile);
            ZipEntry ent = null;
            // When createFile had to fall back to <name>_<seconds>.data, the entry gets the same
            // suffix through appendNumberToFileName.
            if(alreadyExists)
            {
                ent =  new ZipEntry(appendNumberToFileName(comfile.getName()));
            }
            else
            {
                ent = new ZipEntry(comfile.getName());
            }
            zipout = zipDirectory(rootdir + seperator + "fileAttachments",zipout);
            zipout.putNextEntry(ent);
            
            byte[] data = new byte[1024];
            int len;
            int j = 0;
            // The file is copied in 1024-byte chunks until read returns -1.
            while ((len = fileReader.read(data)) >= 0)
            {
                zipout.write(data, 0 , len);
                zipout.flush();
                j++;
            }
            zipout.closeEntry();
            fileReader.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception while compressing data"+e.getMessage());
            e.printStackTrace();
            // Wrapping the exception as a RuntimeException lets it out of this method without a
            // throws clause; runBackUp catches and prints it.
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * Pages each table through getIterativeQueries and returns all the SELECT statements in table
     * order, so a table with several pages appears as consecutive queries.
     */
    public String[] getQueriesForTables(String tableNames[])
    {
        String[] queries = null;
        Vector queryVector = new Vector();
        for(int i=0; i<tableNames.length; i++)
        {
            String tableName = tableNames[i];
            getIterativeQueries(queryVector, tableName);
        }
        queries = new String[queryVector.size()];
        int k=0;
        for(Enumeration en = queryVector.elements(); en.hasMoreElements();)
        {
            queries[k++] = (String)en.nextElement();
        }
        return queries;
    }
    
    /**
     * Example with limit 5000 and 12000 rows: iterations is 2, giving LIMIT 5000 OFFSET 0 and
     * LIMIT 5000 OFFSET 5000, and then fromValue 10000 adds a last query with OFFSET 10000 and no
     * LIMIT for the remaining 2000 rows.
     */
    private void getIterativeQueries(Vector queryVector, String tableName)
    {
        int iterations = 0;
        int count = 0;
        int fromValue = 0;
        // A count that could not be read comes back as null and is treated as zero, which leads to
        // a single page query.
        Integer noOfRows = getNumberOfRows(tableName);
        if(noOfRows != null)
        {
            count = noOfRows.intValue();
        }
        // The test is strictly greater: a table of exactly 5000 rows, like an empty one, gets the
        // single query below.
        if(count > limit)
        {
            iterations = count/limit;
        }
        
        if(iterations == 0)
        {
            String query = "select * from "+tableName+" LIMIT "+limit+" OFFSET "+fromValue;
            queryVector.addElement(query);
            return;
        }
        
        for(int j=1; j<=iterations; j++)
        {
            String query = "select * from "+tableName+" LIMIT "+limit+" OFFSET "+fromValue;
            fromValue = fromValue+limit;
            queryVector.addElement(query);
        }
        
        // The last query has no LIMIT, so it reads everything from fromValue on; for an exact
        // multiple such as 10000 rows it starts at OFFSET 10000 and returns no rows.
        if(fromValue != 0)
        {
            String finalQuery = "select * from "+tableName+" OFFSET "+fromValue;
            queryVector.addElement(finalQuery);
        }
    }
    
    /**
     * Runs count(*) through conn; returns null when no row comes back or when any exception
     * occurs, which is printed.
     */
    private Integer getNumberOfRows(String tableName)
    {
        try
        {
            String sqlString = "select count(*) from "+ tableName;
            PreparedStatement stmt = conn.prepareStatement(sqlString);
            try
            {
            ResultSet rs = stmt.executeQuery();
            if(rs.next())
            {
                return new Integer(rs.getInt(1));
            }
            return null;
            }
            finally
            {
                // Closing the statement also closes its result set.
                stmt.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Installation root: main takes it from jboss.home.dir, and process() fills it from
	 * SDDataManager if it is still null; the datasource path and the attachment folders are
	 * resolved against it.
	 */
	private static String rootdir = null;
        /**
         * Prints the buffered lines in order and flushes them; PrintStream reports write errors
         * through checkError instead of throwing them.
         */
        private void writeToFile(Vector vec, PrintStream prtstr)
        {
                try
                {
                        for (Enumeration en = vec.elements(); en.hasMoreElements();)
                        {
                                String line = (String)en.nextElement();
                                prtstr.println(line);
                        }
                        prtstr.flush();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
        /**
         * Runs one page query and writes its rows as one block: a comment header, an opening tag
         * with the table name, one <STMT> INSERT ... VALUES (...) </STMT> per row, and the closing
         * tag.
         */
        private void fillInsertStrings(String query, PrintStream prtstr)
        {
                PreparedStatement prp1 = null;
                ResultSet rs = null;
                try
                {
			Vector vec= new Vector();
                	int fetval=0;
                	prp1=conn.prepareStatement(query);
                	rs= prp1.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// The table name comes from the metadata of the first result column, not from the
			// query text.
			String table = rsmd.getTableName(1);
			prtstr.println("#");
        		prtstr.println("#  Dumping data for table   "+table);
			prtstr.println("#");
        		prtstr.println("<"+table+">");

			int columnCount = rsmd.getColumnCount();
			// colType is indexed from 1 like JDBC columns, so slot 0 stays unused.
			int colType[] = new int[columnCount + 1] ;       
                	for(int i=1; i<=columnCount; i++ )
				{
					colType[i]=rsmd.getColumnType(i);
				}
                	char qu = '\'';
                	while(rs.next())
			        {
        	                	// Rows are buffered in vec and written fetchSize (500) at a time:
        	                	// when row 501 arrives, the first 500 are flushed before it is
        	                	// added, and the remainder is written after the loop.
        	                	if(fetval >= fetchSize){
                	                writeToFile(vec,prtstr);
                        	        vec.clear();
                                	fetval=0;
                        	}
                        	fetval++;
				
                	        String insertString="<STMT>\nINSERT INTO "+table+" VALUES ( ";
		                String valueString = null;
  
               			for(int i=1; i<=columnCount; i++ )
                			{
                        			// A NUMERIC column is read as text like the others, so its
                        			// fraction is kept and SQL NULL stays null.
                        			valueString = rs.getString(i);
                        			
                                		// INTEGER and NUMERIC values, and any null, are appended
                                		// bare, and string concatenation turns null into the word
                                		// null; every other type, BIGINT and dates included, is
                                		// trimmed and quoted.
                                		if( (valueString!=null) 
                                		&& (colType[i]!=Types.INTEGER)   
                                		&& (colType[i]!=Types.NUMERIC)  ) 
                                		{
  
					               		valueString=valueString.trim();
                                                        // Double every single quote in the value
                                                        int qupos=valueString.indexOf(qu);
                                                        while(qupos!=-1){
                                                                // Example "O'Brien": the quote at index 1 becomes
                                                                // "O''Brien", and the search resumes at index 3,
                                                                // past both quotes, so the added quote is not
                                                                // doubled again.
                                                                String tmp= valueString.substring(0,qupos)+"'"+valueString.substring(qupos);
                                                                valueString=tmp;
                                                                qupos=valueString.indexOf(qu, qupos+2);
							}
                                        		insertString = insertString+"'"+valueString+"'";
                                			}
                        			else 
                                			insertString = insertString + valueString;
                        					
                        			// Values are separated by " , "; the last one closes the
                        			// statement and its tag.
                        			if(i!=columnCount)
                                			insertString += " , ";
                        			else
                                			insertString +=" )\n</STMT>";
                			}
                        	vec.add(insertString);
	                	}
			writeToFile(vec,prtstr);

			prtstr.println("</"+table+">");
			prtstr.println();
		}
		
		catch(Exception e){
			// A failure ends this page only; lines already written stay in the output, and the
			// caller goes on with the next query.
			System.out.println("Unable to back up the data of the query " + query + " : " + e.getMessage());
			e.printStackTrace();
			}
		finally
		{
			try
			{
				if(rs != null)
				{
					// Errors while closing are ignored so that they cannot hide the outcome of the
					// page.
					rs.close();
				}
				if(prp1  != null)
				{
					prp1.close();
				}
			}
			catch(Exception ex)
			{
		
			}
			
		}
        }
        
        /**
         * Archive of either route, set by createFile or createArchive; the animation thread prints
         * its path and the end of a run makes it read-only.
         */
        private File zipfile = null;
        /**
         * Plain insert file of the runBackUp route, deleted once it is zipped.
         */
        private File insert_file = null;
        /**
         * Opens <fileName>.data; if that throws an IOException, it sets alreadyExists and calls
         * itself again with <fileName>_<seconds>, for example ..._9_07_4.data when seconds is 4.
         */
        private void createFile(File backupDir, String fileName)
        {
		try{
                zipfile= new File(backupDir,fileName+".data");
                System.out.println("File where the Backup Info is going to be stored : "+zipfile);
                zipout = new ZipOutputStream(new FileOutputStream(zipfile));

		}
		catch(IOException e)
		{
                       System.out.println("Already there exists a file in the same name of the file: "+fileName+".data hence inserting randomNumber to the name");
		       alreadyExists= true;
		createFile(backupDir,fileName+"_"+seconds);
		}
        }
        private XMLNode rootNode = new XMLNode();
        
        /**
         * A name ending in .xml becomes <backupFileName>_<seconds>.xml; any other name just gets
         * _<seconds> appended, so BackUp_X becomes BackUp_X_4.
         */
        private String appendNumberToFileName(String name)
        {
            if(name.endsWith(".xml"))
            {
                return (backupFileName+"_"+seconds+".xml");
            }
            else
            {
                return (name+"_"+seconds);
            }
        }
        /**
         * Platform path separator used to build paths under rootdir.
         */
        private String seperator = File.separator;

        /**
         * The name of the backup file process() wrote, in the folder getBackupDir() gives.
         */
        public String filenametoschedule = null;
        /**
         * Files of the attachment folders that could not be read and were left out of the backup;
         * skippedFiles.txt beside the backup file lists them too.
         */
        public LinkedList skippedFilesList = new LinkedList();
        /**
         * Files that failed while they were added to the backup: name to size.
         */
        private HashMap failedFileList = new HashMap();
        /**
         * The backup schedule's settings (GlobalConfig BACKUPSCHEDULE): BACKUPDIR is the folder.
         */
        private HashMap backupConfiguration = null;
        /**
         * False when a table could not be read, or the last DBMaintenance found the database
         * corrupted (GlobalConfig BACKUPSCHEDULE IS_DB_CORRUPTED).
         */
        private boolean dbHealthStatus = true;
        private String backupFilePassword = null;

        /**
         * Must be called before process() to have any effect; process() reads only the BACKUPDIR
         * key.
         */
        public void setBackupConfiguration(HashMap configuration)
        {
                backupConfiguration = configuration;
        }

        public String getBuildNumber()
        {
                return SDDataManager.getInstance().getBuildNumber();
        }

        /**
         * The folder of the last backup (its own folder under the backup directory).
         */
        public String getBackupDir()
        {
                // Null until init has run.
                return backupDir == null ? null : backupDir.getPath();
        }

        public boolean getDBHealthStatus()
        {
                return dbHealthStatus;
        }

        /**
         * The password the backup file is encrypted with: the scheduled backup password
         * (GlobalConfig SCHEDULE_BACKUP_PASSWORD names its PasswordInfo row); null when none is set
         * and the file is not encrypted.
         */
        public String getBackupFilePassword()
        {
                return backupFilePassword;
        }

        public HashMap getFailedFileList()
        {
                return failedFileList;
        }

        /**
         * Takes the backup that RestoreSDBackup restores: each table of the database into its own
         * file (<table>.sql: the INSERT head on the first line, then one row a line), with
         * backup_info.xml (date, database, database server, build number), filelist.txt (the parts
         * of the backup) and the attachment folders, in one archive
         * <backup dir>/<name>/<name>_part_1.data, encrypted when a backup password is set.
         */
        public void process() throws Exception
        {
                // One timestamp serves both the folder name and the date in backup_info.xml.
                Date date = Calendar.getInstance().getTime();
                if(rootdir == null)
                {
                        // rootdir is static, so a value set by main is kept; it is only filled
                        // when empty.
                        rootdir = SDDataManager.getInstance().getRootDir();
                }
                if(backupConfiguration != null && backupConfiguration.get("BACKUPDIR") != null)
                {
                        // BACKUPDIR overrides any earlier destinationDir, including the -d option;
                        // the rootdir/backup fallback applies only when neither is set.
                        destinationDir = (String)backupConfiguration.get("BACKUPDIR");
                }
                if(destinationDir == null)
                {
                        destinationDir = rootdir + seperator + "backup";
                }
                init(date);
                // For destination D and backup name N this gives the folder D/N and the archive
                // D/N/N_part_1.data.
                backupDir = new File(backupDir, backupFileName);
                backupDir.mkdirs();
                filenametoschedule = backupFileName + "_part_1.data";
                // The folder exists before the connection opens; conn is closed in the finally
                // even when a step throws, and such an exception ends process() before any archive
                // is made.
                connect();
                List files = new LinkedList();
                String tableNames[] = null;
                try
                {
                        tableNames = getAllTableNames();
                        backupFilePassword = readBackupFilePassword();
                        // The flag counts only when it equals "true", in any case; a missing row
                        // or any other value leaves the status as it is, though writeTableFile can
                        // still clear it.
                        if("true".equalsIgnoreCase(getGlobalConfigValue("BACKUPSCHEDULE", "IS_DB_CORRUPTED")))
                        {
                                dbHealthStatus = false;
                        }
                        for(int i = 0; i < tableNames.length; i++)
                        {
                                files.add(writeTableFile(tableNames[i]));
                        }
                }
                finally
                {
                        conn.close();
                }
                // backup_info.xml is written after the connection is closed; nothing in it needs
                // the database.
                File info = new File(backupDir, "backup_info.xml");
                PrintStream out = new PrintStream(new FileOutputStream(info), false, "UTF-8");
                out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                out.println("<backup-info>");
                out.println("<backup-date>" + date + "</backup-date>");
                out.println("<database>" + dbproductName + "</database>");
                out.println("<db-server>" + ConnectionUtil.getActiveDBName() + "</db-server>");
                out.println("<build-number>" + getBuildNumber() + "</build-number>");
                out.println("<number-of-table>" + tableNames.length + "</number-of-table>");
                out.println("</backup-info>");
                out.close();
                File fileList = new File(backupDir, "filelist.txt");
                out = new PrintStream(new FileOutputStream(fileList));
                // filelist.txt holds only the name of the archive.
                out.println(filenametoschedule);
                out.close();
                files.add(0, info);
                // The archive lists filelist.txt first and backup_info.xml second, followed by the
                // table files; createArchive may insert skippedFiles.txt at index 1.
                files.add(0, fileList);
                createArchive(files);
                // Deletes every loose file in the list, skippedFiles.txt included, since
                // createArchive added it to the same list.
                for(int i = 0; i < files.size(); i++)
                {
                        ((File)files.get(i)).delete();
                }
                zipfile.setReadOnly();
                System.out.println("Backup file " + zipfile.getAbsolutePath() + " created");
        }

        /**
         * Writes the rows of a table, read page by page, as the restore reads them. A table that
         * cannot be read is left empty in the backup and marks the database unhealthy.
         */
        private File writeTableFile(String tableName) throws Exception
        {
                File file = new File(backupDir, tableName + ".sql");
                PrintStream out = new PrintStream(new FileOutputStream(file), false, "UTF-8");
                // Only this table's page queries are built; its row count is read first.
                String queries[] = getQueriesForTables(new String[]{tableName});
                // headWritten carries across all pages, so the head is printed once per table; for
                // example, INSERT INTO "T" ("A", "B") VALUES is followed by lines such as (1,
                // 'x').
                boolean headWritten = false;
                try
                {
                        for(int i = 0; i < queries.length; i++)
                        {
                                // Each page has its own statement, closed in the finally below.
                                PreparedStatement stmt = conn.prepareStatement(queries[i]);
                                ResultSet rs = null;
                                try
                                {
                                rs = stmt.executeQuery();
                                ResultSetMetaData rsmd = rs.getMetaData();
                                int columnCount = rsmd.getColumnCount();
                                while(rs.next())
                                {
                                        // The restore takes the first line as the head of every
                                        // row's INSERT, so a table without rows gets an empty file.
                                        if(!headWritten)
                                        {
                                                StringBuilder head = new StringBuilder("INSERT INTO \"" + tableName + "\" (");
                                                for(int c = 1; c <= columnCount; c++)
                                                {
                                                        // Column names are wrapped in double quotes like the
                                                        // table name, with ", " between them.
                                                        head.append(c > 1 ? ", " : "").append('"').append(rsmd.getColumnName(c)).append('"');
                                                }
                                                out.println(head.append(") VALUES ").toString());
                                                headWritten = true;
                                        }
                                        StringBuilder row = new StringBuilder("(");
                                        for(int c = 1; c <= columnCount; c++)
                                        {
                                                // Each value is rendered by sqlValue according to
                                                // its JDBC column type.
                                                row.append(c > 1 ? ", " : "").append(sqlValue(rs.getString(c), rsmd.getColumnType(c)));
                                        }
                                        out.println(row.append(")").toString());
                                }
                                }
                                finally
                                {
                                if(rs != null)
                                {
                                        rs.close();
                                }
                                stmt.close();
                                }
                        }
                }
                catch(Exception e)
                {
                        // A failing page ends the whole table: rows from earlier pages stay in the
                        // file, later pages are skipped and dbHealthStatus becomes false, but the
                        // exception is not rethrown, so the other tables go on.
                        System.out.println("Unable to read the table " + tableName + " : " + e.getMessage());
                        dbHealthStatus = false;
                }
                finally
                {
                        // The file is closed in every case so that it can be archived and then
                        // deleted.
                        out.close();
                }
                return file;
        }

        /**
         * A value as SQL: numbers as they are, the rest quoted with its quotes doubled and its line
         * breaks as the markers the restore turns back into them (one row a line).
         */
        private String sqlValue(String value, int type)
        {
                if(value == null)
                {
                        // A SQL NULL is written as the bare word null, never quoted.
                        return "null";
                }
                switch(type)
                {
                        // For these numeric types the value is written as the driver's text form,
                        // without quotes.
                        case Types.BIGINT: case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                        case Types.NUMERIC: case Types.DECIMAL: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                                return value;
                        default:
                                // Example: it's followed by CR LF becomes
                                // 'it''s__#CRLF13#____#CRLF10#__'; quotes are doubled first, then
                                // CR and LF are replaced, so each row stays on one line.
                                return "'" + value.replace("'", "''").replace("\r", "__#CRLF13#__").replace("\n", "__#CRLF10#__") + "'";
                }
        }

        /**
         * Zips the files and the attachment folders (fileAttachments, custom, inlineimages of the
         * installation) into the backup file, with the backup password when one is set. A file that
         * cannot be read is skipped (skippedFilesList, skippedFiles.txt); one that fails while it is
         * added goes to the failed file list.
         */
        private void createArchive(List files) throws Exception
        {
                List attachments = new LinkedList();
                // These folders are resolved under rootdir; a missing folder adds nothing, because
                // listFiles gets null for it.
                String folders[] = {"fileAttachments", "custom", "inlineimages"};
                for(int i = 0; i < folders.length; i++)
                {
                        listFiles(new File(rootdir, folders[i]), attachments);
                }
                // The walk goes backwards so that removing index i does not shift entries not yet
                // visited.
                for(int i = attachments.size() - 1; i >= 0; i--)
                {
                        File file = (File)attachments.get(i);
                        if(!file.canRead())
                        {
                                skippedFilesList.add(file.getPath());
                                attachments.remove(i);
                        }
                }
                if(!skippedFilesList.isEmpty())
                {
                        File skipped = new File(backupDir, "skippedFiles.txt");
                        PrintStream out = new PrintStream(new FileOutputStream(skipped));
                        for(int i = 0; i < skippedFilesList.size(); i++)
                        {
                                out.println(skippedFilesList.get(i));
                        }
                        out.close();
                        // Index 1 puts skippedFiles.txt right after filelist.txt, and since this
                        // is the caller's list, process() deletes it afterwards too.
                        files.add(1, skipped);
                }
                zipfile = new File(backupDir, filenametoschedule);
                net.lingala.zip4j.io.ZipOutputStream zos = new net.lingala.zip4j.io.ZipOutputStream(new FileOutputStream(zipfile));
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                // External-stream mode makes zip4j take each entry's bytes from the stream under
                // the name set by setFileNameInZip, instead of reading a file from disk.
                parameters.setSourceExternalStream(true);
                // An empty or null password means no encryption; otherwise every entry is
                // encrypted with AES-256.
                if(backupFilePassword != null && backupFilePassword.length() > 0)
                {
                        parameters.setEncryptFiles(true);
                        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                        parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                        parameters.setPassword(backupFilePassword);
                }
                try
                {
                        for(int i = 0; i < files.size(); i++)
                        {
                                // Backup files sit at the archive root under their bare names; a
                                // failure here ends the whole archive.
                                addToArchive(zos, parameters, (File)files.get(i), ((File)files.get(i)).getName());
                        }
                        String root = new File(rootdir).getAbsolutePath() + seperator;
                        for(int i = 0; i < attachments.size(); i++)
                        {
                                File f = (File)attachments.get(i);
                                try
                                {
                                        // Attachments keep their path relative to rootdir, with
                                        // forward slashes on every platform:
                                        // <root>/fileAttachments/a/b.txt becomes
                                        // fileAttachments/a/b.txt.
                                        addToArchive(zos, parameters, f, f.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/'));
                                }
                                catch(IOException e)
                                {
                                        // Only an IOException is recorded, with the file's size;
                                        // the remaining attachments are still added.
                                        failedFileList.put(f.getPath(), Long.valueOf(f.length()));
                                }
                        }
                        // finish writes the archive's directory; the close in the finally releases
                        // the file even after an error.
                        zos.finish();
                }
                finally
                {
                        zos.close();
                }
        }

        /**
         * Copies one file into a new entry called name; the shared parameters object gets each
         * entry's name before putNextEntry, which takes a null file in external-stream mode.
         */
        private void addToArchive(net.lingala.zip4j.io.ZipOutputStream zos, ZipParameters parameters, File file, String name) throws Exception
        {
                FileInputStream in = new FileInputStream(file);
                try
                {
                        parameters.setFileNameInZip(name);
                        zos.putNextEntry(null, parameters);
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies 8192 bytes at a time until read returns -1.
                        while((len = in.read(buffer)) >= 0)
                        {
                                zos.write(buffer, 0, len);
                        }
                        zos.closeEntry();
                }
                finally
                {
                        // The input is closed even when writing to the archive fails.
                        in.close();
                }
        }

        private void listFiles(File dir, List list)
        {
                // Depth-first walk that collects plain files only; listFiles returns null for a
                // path that is missing, not a folder or unreadable, and then nothing is added.
                File entries[] = dir.listFiles();
                for(int i = 0; entries != null && i < entries.length; i++)
                {
                        if(entries[i].isDirectory())
                        {
                                listFiles(entries[i], list);
                        }
                        else
                        {
                                list.add(entries[i]);
                        }
                }
        }

        private String readBackupFilePassword() throws Exception
        {
                // The GlobalConfig row SCHEDULE_BACKUP_PASSWORD / "-" holds the id of a
                // PasswordInfo row; when it is absent or blank, there is no password and the
                // archive is not encrypted.
                String passwordId = getGlobalConfigValue("SCHEDULE_BACKUP_PASSWORD", "-");
                if(passwordId == null || passwordId.trim().length() == 0)
                {
                        return null;
                }
                PreparedStatement stmt = conn.prepareStatement("SELECT DOMAINPASSWORD FROM PasswordInfo WHERE PASSWORDID = ?");
                try
                {
                        // An id that is not a number throws NumberFormatException, which leaves
                        // process() before any table is written.
                        stmt.setLong(1, Long.parseLong(passwordId.trim()));
                        ResultSet rs = stmt.executeQuery();
                        // A missing row or a null DOMAINPASSWORD gives null; otherwise the stored
                        // value goes through Encoder.convertFromBase.
                        return rs.next() && rs.getString(1) != null ? Encoder.convertFromBase(rs.getString(1)) : null;
                }
                finally
                {
                        stmt.close();
                }
        }

        /**
         * A GlobalConfig value read through the backup's connection; null when there is none.
         */
        private String getGlobalConfigValue(String category, String parameter) throws Exception
        {
                PreparedStatement stmt = conn.prepareStatement("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = ? AND PARAMETER = ?");
                try
                {
                        stmt.setString(1, category);
                        stmt.setString(2, parameter);
                        ResultSet rs = stmt.executeQuery();
                        // Only the first matching row is used; closing the statement also closes
                        // the result set.
                        return rs.next() ? rs.getString(1) : null;
                }
                finally
                {
                        stmt.close();
                }
        }
        /**
         * Number of rows fillInsertStrings buffers before it writes them.
         */
        private static int fetchSize = 500;
        public static void main(String args[]) throws Exception
        {            
                long startTime = System.currentTimeMillis();
                System.out.println("startTime "+ startTime);
                // If the property is not set, rootdir stays null and process() takes it from
                // SDDataManager.
                rootdir = System.getProperty("jboss.home.dir");
                System.out.println("rootdir "+rootdir);
                String usage = "Usage: java com.adventnet.servicedesk.tools.SDBackUp -d <backup_directory>";

                int argn = 0;
                int argc = args.length;

                // Without arguments the usage line is printed and the JVM exits with status 1.
                if(argc == 0)
                {
                	System.out.println(usage);
                	System.exit(1);
                }

                for(argn = 0; argn < argc; argn++)
                {
                	// Only -d followed by a value is recognised; a later -d wins, while a trailing
                	// -d and any other argument are ignored.
                	if(args[argn].equalsIgnoreCase("-d") && argn+1 < argc)
                	{
				destinationDir = args[++argn];
				System.out.println("Directory where the backed up information will be placed is : "+destinationDir);
                	}
                }
		// This must come before the SDBackUp constructor, which starts the animation only in
		// separate-JVM mode.
		String separate = System.getProperty("separateJVM");
		if("true".equalsIgnoreCase(separate))
		{
			isSeparateJVM=true;
		}
                
                SDBackUp backup= new SDBackUp();
                Date date = Calendar.getInstance().getTime();
                try
                {
                    // Errors are only printed, so the shutdown and the end of the animation below
                    // still happen.
                    backup.process();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
		if(stopMysqld)
		{
			// Uses the static adapter, URL and credentials that connect() stored.
			dbAdapter.shutDownDB(connectionURL, username, password);
		}
                // Ends the animation loop, which lets the JVM exit.
                ch=true;
                
                
                
                long endTime = System.currentTimeMillis();
                System.out.println("end time "+endTime);
		System.out.println("total time taken "+(endTime-startTime));
        }
        
    public void copyFiles(File src, File dest) throws IOException
    {
        // Copies a tree recursively: folders are created with mkdirs and files are copied one byte
        // at a time; a missing src is treated as a file, and opening it throws
        // FileNotFoundException.
        if (src.isDirectory())
        {
            dest.mkdirs();
            String[] list = src.list();
            for (int i = 0; i < list.length; i++)
            {
                File dest1 = new File(dest, list[i]);
                File src1 = new File(src, list[i]);
                copyFiles(src1, dest1);
            }
        }
        else
        {
            FileInputStream fin = new FileInputStream(src);
            FileOutputStream fout = new FileOutputStream(dest);
            int c;
            while ((c = fin.read()) >= 0)
            {
                fout.write(c);
            }
            fin.close();
            fout.close();
        }
    }
    public ZipOutputStream zipDirectory(String dir, ZipOutputStream zos)
    throws IOException, IllegalArgumentException
    {
        File d = new File(dir);

        // A missing folder leaves the stream unchanged and only prints a message; an existing path
        // that is not a folder throws IllegalArgumentException.
        if(!d.exists())
        {
            System.out.println("Exiting $^$%^&$%^&$%^");
            return zos;
        }
        else if (!d.isDirectory())
            throw new IllegalArgumentException("Compress: not a directory:  "
                    + dir);
        String[] entries = d.list();
        // an array of filenames
        byte[] buffer = new byte[4096];

        // Add an entry for every file, recursing into subdirectories
        for (int i = 0; i < entries.length; i++)
        {
            File f = new File(d, entries[i]);

            System.out.println("File added to zip "+f);
            if (f.isDirectory())
            {
                // Subfolders are written into the same stream; the return value is the stream that
                // was passed in.
                zipDirectory(f.getPath(), zos);
            }
            else
            {
            FileInputStream in = new FileInputStream(f); // access the file
            String absolutePath = f.getPath();
            // The entry name starts at the first "fileAttachments" in the path, so
            // <root>/fileAttachments/a/b.txt is stored as fileAttachments/a/b.txt with the
            // platform's separators.
            int startIndx = absolutePath.indexOf("fileAttachments");
            String subStr = absolutePath.substring(startIndx);
            ZipEntry entry = new ZipEntry(subStr);
            zos.putNextEntry(entry); // new zip output entry
            int len;
            // The copy loop stops when read returns -1, after writing every chunk it read.
            while ((len = in.read(buffer)) > 0)
            {
                zos.write(buffer, 0, len);
            }
            zos.closeEntry();
            in.close();
            }
        }
        return zos;
    }

        /** The default password of the backup files (com.calvodex.servicedesk.tools.BackUp). */
        public String getDefaultBackupPassword() throws Exception
        {
                // Delegates to the BackUp singleton's getDefaultBackupPassword and passes on
                // whatever it returns or throws.
                return com.calvodex.servicedesk.tools.BackUp.getInstance().getDefaultBackupPassword();
        }
}
