package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.util.DSPropScanner;
import com.adventnet.nms.util.XMLNode;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is used to store the backup of select query corresponding to each of the
 * tables in the specified database. It will generate a file of insert queries of
 * all the rows from all the tables.
 */

public class SDBackUp
{
        private static boolean ch = false;
        private static boolean isSeparateJVM = false;
        private File backupDir = null;
        private ZipOutputStream zipout = null;
        private static String destinationDir = null;
        private static DBAdapter dbAdapter = null;
        private Connection conn = null;
        private String backupFileName = null;
        private String dbproductName = null;
        
        private boolean alreadyExists=false;
        private String seconds=null;
        
        private boolean dynamicCheck = true;
        
        private static boolean stopMysqld = false;
	private static  String username =null;
        private static String password =null;
	private static String connectionURL=null;
        String schemaFileName = null;
        /**
         * Number of rows fetched by each paged select.
         */
        private static int limit = 5000;

        /**
         * This will start the animation part.
         */
        
        public SDBackUp()
        {
            // The console spinner is shown only when running as a separate JVM.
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
                System.out.print("\n\nPlease wait ! Backup in Progress.....................  ");
                PrintAnimate pran = new PrintAnimate();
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
                                System.out.print("\b" + c[i]);
                                // Cycles through the four spinner characters. The backspace
                                // overwrites the one printed before.
                                if(++i > 3)
                                {
                                        i = 0;
                                }
                                try
                                {
                                        // ch is set by main once the backup ends. The thread then
                                        // reports the archive path and leaves the loop.
                                        if(ch)
                                        {
					        System.out.print("\b O.K.");
                                                System.out.println("\n\n\nBackup data file "+ "\"" +zipfile.getAbsolutePath()+"\" successfully created and taking backup is completed. ");
                                                break;
                                        }
                                        Thread.sleep(75);
                                }
                                catch(InterruptedException ex)
                                {
                                        ex.printStackTrace();
                                }
                                catch(Exception ee)
                                {
                                        ee.printStackTrace();
                                }
                        }
                }
        }

        private void init(Date date) 
        {
                rootNode.setNodeName("DYNAMIC-TABLES");
                rootNode.setNodeType(1);
                backupFileName = getFileName(date);
                System.out.println("destinationDir : " + destinationDir + ":: backupFileName :" + backupFileName);
                
                
                backupDir = new File(destinationDir);
                System.out.println("backup directory : " + backupDir);
                if(!backupDir.exists())
                {
                        System.out.println("backupDir " + backupDir + " does not exists. Going to create directory");
                        // mkdir creates only the last level of the path, so the parent must
                        // already exist.
                        backupDir.mkdir();
                        System.out.println("backupDir " + backupDir + " created");

                }
        }

        /**
         * This method is used to get all tablenames from the database.
         */
        private String[] getAllTableNames() throws Exception
        {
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
                        // init must run first because it sets backupFileName and backupDir, which
                        // the next call uses.
                        init(date);
                        backupInsertCommands(backupFileName,date);
                        System.out.println("Data Backup operation completed.");
                        // The plain text file is removed once its contents are in the archive, and
                        // the archive is made read-only. If an earlier step throws, both steps are
                        // skipped.
                        insert_file.delete();
			zipfile.setReadOnly();       
                }
                catch(Exception ex)
                {                   
                        ex.printStackTrace();
                }
                System.out.println("runBackUp called ended");
        }
        
        /**
         * Returns month in three letter format
         */
        private String month(int i)
        {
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
                        // An index outside 0 to 11 gives an empty month part.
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
		// Kept for the name suffix used when an archive of the same name cannot be created.
		seconds=String.valueOf(cal.get(Calendar.SECOND));
                if(cal.get(Calendar.MINUTE)<10)
                {
                        minute = "0"+minute;
                }
                // Hour and day are not padded, only the minute. For example, month index 2, day 5,
                // hour 9 and minute 7 give BackUp_MAR5_<year>_9_07.
                String filename = "BackUp_"+ month(cal.get(Calendar.MONTH)) + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + minute;
                return filename;
        }
        
        private String[] getAllTableNamesFromDatabaseSchema() throws Exception
	{
                String tmptables[] = null;
                List tableDefList = dbAdapter.getTables(conn,dbproductName);
                tmptables = new String[tableDefList.size()];
                
                int i=0;
                for(int j=0;j<tableDefList.size();j++)
                {
                            String tableName = (String)tableDefList.get(j);
                            // Keeps the order in which the adapter lists the tables, and the
                            // backup follows that order.
                            tmptables[i++] = tableName;
                    
                        
                }
                return tmptables;
	}
        private void backupInsertCommands(String filename,Date date) throws Exception
        {
                Vector allQueries = new Vector();
                insert_file = new File(backupDir,filename);
                insert_file.createNewFile();
                Vector queryVector = new Vector();
                String tableNames[] = null;
                
                // Only in separate-JVM mode does the tool read the datasource file, load the MySQL
                // adapter and open its own connection and table list.
                if(isSeparateJVM)
                {
                        
			String dbAdapterClassName = "com.adventnet.db.adapter.mysql.MysqlDBAdapter";
                        DSPropScanner scanner = new DSPropScanner();
                        Map properties = scanner.parseDS(rootdir +	seperator + "server" + seperator + "default" + seperator + "deploy" +seperator +"mysql-ds.xml");
                     
			dbAdapter = (DBAdapter) Thread.currentThread().getContextClassLoader().loadClass(dbAdapterClassName).newInstance();
                        
		
                        
			username = (String)properties.get("UserName");
			System.out.println("Database username : "+username);
			password = (String) properties.get("Password");
			System.out.println("Database password : ********");
			String driver = (String)properties.get("DriverClass");
			System.out.println("Database driver : "+driver);
			connectionURL = (String)properties.get("ConnectionURL");
			System.out.println("Database connectionURL : "+connectionURL);
			
			try
			{
				Class.forName(driver);
				conn =  DriverManager.getConnection(connectionURL,username, password);	
			}
			catch(Exception e)
			{
				// Database not reachable: start it and remember to shut it down afterwards
				dbAdapter.setUpDB(connectionURL,username, password);					
				// Gives the database just started by setUpDB a moment before the connection is
				// retried.
				Thread.sleep(1000);
				Class.forName(driver);
				conn = DriverManager.getConnection(connectionURL,username, password);
				// Records that this run started the database, so main shuts it down again
				// afterwards.
				stopMysqld = true;
			}
			
			dbproductName = dbAdapter.getDefaultDB(conn);
			System.out.println("Database from which data is going to be backed up is : "+dbproductName);
                        tableNames = getAllTableNames();
                }
                        
                // The header and build number are written before any table data.
                PrintStream out = new PrintStream(new FileOutputStream(insert_file));
                // Printing the information at the top of the file.
                out.println("#\n# \t Backup File Information");
                out.println("#     \t-------------------------");
                out.println("#      Date        : "+date);
                out.println("#      Database    : "+dbproductName);
                out.println("\n\n<BUILD-NO>");
                out.println(SDDataManager.getInstance().getBuildNumber());
                out.println("</BUILD-NO>\n\n");
                out.println("\n\n <BACKUP-DATA>\n\n");
                
                    
                String queries[] = getQueriesForTables(tableNames);
                for(int i=0; i<queries.length; i++)
                {
                    fillInsertStrings(queries[i], out);
                }
                out.println("</BACKUP-DATA>");
                out.close();
                if(isSeparateJVM)
                {
                    conn.close();
                }
                // The archive is created only after the text file is closed, so the whole file is
                // compressed.
                createFile(backupDir,insert_file.getName());                  
                compressData(insert_file,backupDir);
		// Reset here so the next backup starts with unsuffixed names.
		alreadyExists = false;	
                zipout.close();
        }
    private void compressData(File comfile, File backDir)
    {
        try
        {
            FileInputStream fileReader = new FileInputStream(comfile);
            ZipEntry ent = null;
            // When createFile had to fall back to a suffixed archive name, the entry gets the same
            // seconds suffix.
            if(alreadyExists)
            {
                ent =  new ZipEntry(appendNumberToFileName(comfile.getName()));
            }
            else
            {
                ent = new ZipEntry(comfile.getName());
            }
            // Adds the attachment tree to the archive first, then the data entry. zipDirectory
            // hands back the same stream it was given.
            zipout = zipDirectory(rootdir + seperator + "fileAttachments",zipout);
            zipout.putNextEntry(ent);
            
            byte[] data = new byte[1024];
            int len;
            int j = 0;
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
        }
    }
    
    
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
    
    private void getIterativeQueries(Vector queryVector, String tableName)
    {
        int iterations = 0;
        int count = 0;
        int fromValue = 0;
        Integer noOfRows = getNumberOfRows(tableName);
        if(noOfRows != null)
        {
            count = noOfRows.intValue();
        }
        // A count at or below limit yields a single page. So does a count of 0 or a count that
        // could not be read (null).
        if(count > limit)
        {
            iterations = count/limit;
        }
        
        if(iterations == 0)
        {
            String query = "select * from "+tableName+" LIMIT "+fromValue+","+limit;
            queryVector.addElement(query);
            return;
        }
        
        // Example with limit 5000 and 12000 rows: iterations is 2, so pages start at offsets 0 and
        // 5000, and fromValue ends at 10000 for the final query.
        for(int j=1; j<=iterations; j++)
        {
            String query = "select * from "+tableName+" LIMIT "+fromValue+","+limit;
            fromValue = fromValue+limit;
            queryVector.addElement(query);
        }
        
        if(fromValue != 0)
        {
            // Picks up the rows past the last full page, starting at fromValue. This runs only
            // when at least one full page was queued, so with exactly 10000 rows it queues a query
            // that starts at 10000 and finds nothing.
            String finalQuery = "select * from "+tableName+" LIMIT "+fromValue+", -1";
            queryVector.addElement(finalQuery);
        }
    }
    
    private Integer getNumberOfRows(String tableName)
    {
        try
        {
            String sqlString = "select count(*) from "+ tableName;
            PreparedStatement stmt = conn.prepareStatement(sqlString);
            ResultSet rs = stmt.executeQuery();
            if(rs.next())
            {
                return new Integer(rs.getInt(1));
            }
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Taken from jboss.home.dir in main. It roots both the datasource file path and the
	 * attachments directory.
	 */
	private static String rootdir = null;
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
			// The table name comes from the first column's metadata and is used for the header and
			// the enclosing tags.
			String table = rsmd.getTableName(1);
			prtstr.println("#");
        		prtstr.println("#  Dumping data for table   "+table);
			prtstr.println("#");
        		prtstr.println("<"+table+">");

			int columnCount = rsmd.getColumnCount();
			// Sized one larger so the 1-based JDBC column indexes can be used directly.
			int colType[] = new int[columnCount + 1] ;       
                	for(int i=1; i<=columnCount; i++ )
				{
					colType[i]=rsmd.getColumnType(i);
				}
                	char qu = '\'';
                	while(rs.next())
			        {
        	                	// Holds at most fetchSize statements in memory before flushing
        	                	// them to the file, so a large page is never kept whole.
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
                        			// JDBC getLong returns 0 for SQL NULL, so a null NUMERIC
                        			// column is written as 0 rather than null.
                        			if(colType[i]==Types.NUMERIC)
                                			valueString=String.valueOf(rs.getLong(i));
                        			else
                                			valueString = rs.getString(i);
                        			
                                		// INTEGER and NUMERIC values are written unquoted. A null
                                		// value in any column becomes the text null through string
                                		// concatenation. Every other type is trimmed, has its
                                		// quotes doubled and is wrapped in single quotes.
                                		if( (valueString!=null) 
                                		&& (colType[i]!=Types.INTEGER)   
                                		&& (colType[i]!=Types.NUMERIC)  ) 
                                		{
  
					               		valueString=valueString.trim();
                                                        // Double every single quote in the value
                                                        int qupos=valueString.indexOf(qu);
                                                        while(qupos!=-1){
                                                                String tmp= valueString.substring(0,qupos)+"'"+valueString.substring(qupos);
                                                                valueString=tmp;
                                                                // The search resumes two characters on, past the
                                                                // pair of quotes just made, so the doubled quote is
                                                                // not found again. For example, O'Brien becomes
                                                                // O''Brien.
                                                                qupos=valueString.indexOf(qu, qupos+2);
							}
                                        		insertString = insertString+"'"+valueString+"'";
                                			}
                        			else 
                                			insertString = insertString + valueString;
                        					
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
			}
		finally
		{
			try
			{
				if(rs != null)
				{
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
        
        private File zipfile = null;
        private File insert_file = null;
        private void createFile(File backupDir, String fileName)
        {
		try{
                // The archive is in zip format but uses the .data extension.
                zipfile= new File(backupDir,fileName+".data");
                System.out.println("File where the Backup Info is going to be stored : "+zipfile);
                zipout = new ZipOutputStream(new FileOutputStream(zipfile));

		}
		catch(IOException e)
		{
                       // On an IOException the archive name is retried with "_" and the seconds of
                       // the backup time appended.
                       System.out.println("Already there exists a file in the same name of the file: "+fileName+".data hence inserting randomNumber to the name");
		       alreadyExists= true;
		createFile(backupDir,fileName+"_"+seconds);
		}
        }
        private XMLNode rootNode = new XMLNode();
        
        private String appendNumberToFileName(String name)
        {
            if(name.endsWith(".xml"))
            {
                // Names ending in .xml are rebuilt from backupFileName rather than from the given
                // name.
                return (backupFileName+"_"+seconds+".xml");
            }
            else
            {
                return (name+"_"+seconds);
            }
        }
        private String seperator = File.separator;
        /**
         * Number of INSERT statements buffered before they are written out.
         */
        private static int fetchSize = 500;
        public static void main(String args[]) throws Exception
        {            
                long startTime = System.currentTimeMillis();
                System.out.println("startTime "+ startTime);
                rootdir = System.getProperty("jboss.home.dir");
                System.out.println("rootdir "+rootdir);
                String usage = "Usage: java com.adventnet.servicedesk.tools.SDBackUp -d <backup_directory>";

                int argn = 0;
                int argc = args.length;

                if(argc == 0)
                {
                	System.out.println(usage);
                	System.exit(1);
                }

                for(argn = 0; argn < argc; argn++)
                {
                	// -d needs a value after it. A later -d overrides an earlier one, and other
                	// arguments are ignored.
                	if(args[argn].equalsIgnoreCase("-d") && argn+1 < argc)
                	{
				destinationDir = args[++argn];
				System.out.println("Directory where the backed up information will be placed is : "+destinationDir);
                	}
                }
		String separate = System.getProperty("separateJVM");
		// Only the value true, in any case, turns on separate-JVM mode.
		if(separate.equalsIgnoreCase("true"))
		{
			isSeparateJVM=true;
		}
                
                SDBackUp backup= new SDBackUp();
                Date date = Calendar.getInstance().getTime();
                try
                {
                    backup.runBackUp(date);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
		// Shuts the database down only if this run started it.
		if(stopMysqld)
		{
			dbAdapter.shutDownDB(connectionURL, username, password);
		}
                // Tells the animation thread to print the result and stop. It is set after the
                // backup and any shutdown have finished.
                ch=true;
                
                
                
                long endTime = System.currentTimeMillis();
                System.out.println("end time "+endTime);
		System.out.println("total time taken "+(endTime-startTime));
        }
        
    public void copyFiles(File src, File dest) throws IOException
    {
        if (src.isDirectory())
        {
            // mkdirs also creates any missing parent directories of the destination.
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
            // Copies one byte at a time.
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

        // A missing directory adds nothing and is not an error. A path that exists but is not a
        // directory throws instead.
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
                zipDirectory(f.getPath(), zos);
            }
            else
            {
            FileInputStream in = new FileInputStream(f); // access the file
            String absolutePath = f.getPath();
            // The entry name keeps the path from "fileAttachments" onward, so
            // /x/fileAttachments/a/b.txt is stored as fileAttachments/a/b.txt.
            int startIndx = absolutePath.indexOf("fileAttachments");
            String subStr = absolutePath.substring(startIndx);
            ZipEntry entry = new ZipEntry(subStr);
            zos.putNextEntry(entry); // new zip output entry
            in.close();
            }
        }
        return zos;
    }
}
