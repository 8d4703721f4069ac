/*
 * A command-line tool that restores a product database and its file attachments from a backup
 * archive while the web server is stopped. `main` refuses to run while the web port answers. It
 * reads the connection settings from `mysql-ds.xml`, unpacks the archive into `tempDir` under the
 * server home, and opens a connection, starting the database through the adapter if needed.
 * `doRestore` then empties every table and replays the `<STMT>` blocks of the extracted data file.
 * Last, `main` moves the `fileAttachments` directory into place. The steps share static state
 * (`con`, `restoretables`, `logfilename`, `dbAdapter`), so table listing must run before
 * `doRestore`. A spinner thread ends the process once `chk` turns true.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.util.DSPropScanner;
import com.adventnet.j2ee.deployment.service.internal.JarExtractor;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.server.utils.SDInstallUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RestoreSDBackup
{
	private static DBAdapter dbAdapter = null;
	private static Map properties = null;
	
	private static Connection con = null;

	private RestoreSDBackup restore = null;

	private static String urlstr  = null;
	private static String drivername  = null;
	private static String password  = null;
	private static String username =  null;
	/**
	 * Holds the table names found in the connected schema. `readTableNamesFromConfFile` fills it,
	 * and `dropTables` empties the tables it names.
	 */
	private static Vector restoretables = new Vector();
	private static String rootDir = null;
	/**
	 * Written by `main` after the restore and read by the spinner thread, so it is `volatile` to
	 * make the change visible across threads.
	 */
	private static volatile boolean chk = false;
	private static String backupHome = null;

	private PrintStream logout = null;
	private File logfile = null;
	/**
	 * The backup file's name without its directory, for example `nightly.data`. It names the log
	 * file, the extracted data file and the renamed attachments directory.
	 */
	private static String logfilename = null; 

	private static String curDatabase = null;
	private static File tmpFile = null;
	private static String seperator = File.separator;

	private void startAnimate()
	{	
		System.out.print("\n\nPlease wait ! Restoring in Progress.....................  ");
		PrintAnimate pran = new PrintAnimate();
		Thread t = new Thread( pran );
		t.start();
	} 
	
	private void setLogFileName( String name)
	{
		logfilename = name;
	}
	
	private boolean isStartMysql = false;
	
	/**
	 * Error output goes to `<root>/backup/<logfilename>_restore.log`, for example
	 * `nightly.data_restore.log`.
	 */
	private void doRestore( String backupFile) throws Exception
	{
		Statement stmt = null;
		    
		String destinationDir = rootDir+seperator+"backup";	
		
		File backupDir = new File( destinationDir);

		logfile = new File( rootDir+seperator+"backup"+seperator+logfilename+"_restore.log" );
		try
		{
			if ( !backupDir.exists() )
			{
				backupDir.mkdir();
			}
		
			logfile.createNewFile();

			logout = new PrintStream( new FileOutputStream( logfile ) );

		}
		catch( Exception e )
		{
			System.out.println(" Exception while create log file.");
			e.printStackTrace();
		}
		logout.println("********************************************************************");
		logout.println("            Restore Error Log Messages ");
		logout.println("\n   Date  : "+Calendar.getInstance().getTime());
		logout.println("\n********************************************************************");

		try
		{
			stmt =  con.createStatement();
			// Turns on auto-commit so that each delete and each replayed statement takes effect on
			// its own. A failing statement then leaves the rows already restored in place.
			con.setAutoCommit( true );
		}
		catch (SQLException ex)
		{
			System.err.println("SQLException: While getting database connection"  + ex.getMessage());
			ex.printStackTrace();
		} 
		
		File file=null;
		String text = "";
		String line = null;
		
		try
		{
			file = new File( backupFile );
		}
		catch( Exception ex)
		{
			System.err.println("FileReader Exception"+ex);
		}
		
		try
		{
			// A MySQL session setting that turns off foreign key checks. Rows can then be deleted
			// and inserted in whatever order the backup lists them.
			stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
			restoreAllRecords( file, stmt);
			System.out.println("\n\nRestored the mysql data successfully....\n\n\n");
			logout.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// The same extracted-file path that `main` built. It is removed here whether the
			// restore succeeds or throws.
			String path = rootDir+seperator+"tempDir"+seperator+logfilename;			
			int indx = path.lastIndexOf(".");
			String newPath = path.substring(0,indx);
			File delFile = new File(newPath);
			System.out.println("Going to delete the backupFile : "+delFile);
			delFile.delete();
			if( stmt != null )
			{
				stmt.close();
			}
		}
	}
		
	/**
	 * Empties each table with `DELETE` and keeps the table definitions. It walks the list from the
	 * end back to the start. A statement that fails is reported and skipped, so one missing table
	 * does not stop the rest.
	 */
	private void dropTables( Statement stmt )
	{
		String text = null;
		String tmp = null;
		try
		{
			int size = restoretables.size();	
			
			for ( int i=size-1 ; i >= 0 ; i-- )
			{
				tmp = (String)restoretables.elementAt(i);
                
                text = "delete from "+tmp;
				try
				{
					stmt.executeUpdate(text);
					System.out.println(text+" accomplished ");
				}
				catch( SQLException e )
				{
					System.out.println(tmp+" doesn't exist.");
				}
		
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * The file must hold a line `<BUILD-NO>` before any data. Without it, the database is shut
	 * down and the process exits. After the marker, blank lines and lines starting with `#` are
	 * skipped. Each exact `<STMT>` line opens a statement that runs until `</STMT>`.
	 */
	private void restoreAllRecords( File file, Statement stmt ) throws IOException
	{
			FileInputStream fin = null;
		BufferedReader din = null;
		String line = null;
		String sql = null;

		try
		{
			fin = new FileInputStream( file );
			din = new BufferedReader( new InputStreamReader( fin ) );
		
			int i = 0;
			boolean buildNoExists = false;
			while ( (line = din.readLine()) != null )
			{
				if ( line.trim().equals("<BUILD-NO>") )
				{
					buildNoExists = true;
					break;
				}
			}
			if ( buildNoExists )
			{
				// Tables are emptied only after the marker is found, so a file that does not match
				// leaves the existing data alone.
				dropTables( stmt );
				startAnimate();
				System.out.println("\n\n\nPlease wait ! Trying to restore data to the tables.....\n\n\n");
				
				while ( (line = din.readLine()) != null )
				{
					if ( line.trim().equals("") || line.startsWith("#") )
					{
						continue;
					}
					if ( line.equals("<STMT>") )
					{
						sql = "";
						while ( !(line = din.readLine()).equals("</STMT>") )
						{
							// `readLine` drops the line ending, so lines are joined with nothing
							// between them. A statement split across lines must therefore break
							// where no space is needed.
							sql+=line;
						}
						try
						{
							stmt.execute(sql);
	
						}
						catch( Exception e )
						{
							// One bad statement is logged and the loop moves on to the next block.
							putLog( e.getMessage() , sql);	
						}
					}
				}
			}
			else
			{
				dbAdapter.shutDownDB(urlstr, username, password);
				System.out.println("Sorry, data cannot be restored. The data to be restored is not compatible with this installation of "+SDDataManager.getInstance().getProductName());
				System.out.println("Press Enter to exit ........");
				System.in.read();
				System.exit(1);
			}
		}
		catch( Exception e )
		{
			System.out.println("\n");	
			e.printStackTrace();
			throw new IOException(e.toString());
		}
		finally
		{
			if( din != null )
			{
				din.close();
			}
			if( fin != null )
			{
				fin.close();
			}
		}
	}	
	
	private void putLog( String reason, String insertdata )
	{
		logout.println("\n\nException While inserting data.");
		logout.println("\n\nReason : "+reason);
		logout.println("\n\nInsertString : "+insertdata+"\n\n");
		logout.println("-----------------------------------------------------------------------");
		logout.flush();
	}

	/**
	 * A console spinner that cycles through `| / - \` every 75 ms, backspacing over the previous
	 * character. When `chk` becomes true, it prints the success notice, waits for Enter and exits
	 * the JVM. Because this thread is not a daemon, it keeps the process alive after `main`
	 * returns.
	 */
	class PrintAnimate extends Thread
	{	
		public void run()
		{	
			int i = 0;
			char []c = { '|', '/', '-', '\\'  };
			while( true )
			{
				System.out.print("\b"+c[i] );
				i++;
				if ( i > 3 ) 
				{
					i = 0;
			 	}
	 			try 
	 			{
	 				if( chk )
					{
	 					System.out.println("\b O.K. \n\nRestoring is Successfully completed..\nPlease refer ../backup/"+logfilename+"_restore.log for more details");
	 					break;
	 				}
					else
                    {
	 					Thread.sleep( 75 );
                    }	
	 			} 
	 			catch (InterruptedException e) { }
                catch ( Exception ee) { }
			}
			try
			{
				System.out.println("Press Enter to exit ........");
				System.in.read(); 
				System.exit(1);
			}
			catch(Exception e){}	  
		}
	}

	private static void usage() 
    {
        System.out.println(" Usage : restoreData.sh/bat  [Backup File]");
    } 
    
	/**
	 * The file contents are not read. Table names come from the live schema, and an empty schema
	 * aborts the restore. This method also opens `con`, which `doRestore` needs, so it must run
	 * first.
	 */
	private void readTableNamesFromConfFile( String fileName ) throws Exception
	{
		restoretables = getAllTableNamesFromDatabaseSchema();
        
		System.out.println("No. of tables obtained from the database "+curDatabase+" is : "+restoretables.size());
		
		if(restoretables.size() == 0)
		{
			throw new Exception("There are no tables in the database. Hence cannot restore the data.\nPlease start the server once and then try restoring.");
		}
		
        // Removes `<filename>.xml` if it exists. `File.delete` just returns false when the file is
        // absent.
        new File(fileName + ".xml").delete();
	}
  
	/**
	 * If the first connection attempt fails, it asks the adapter to start the database, waits one
	 * second and tries once more. A failure on that second try propagates to `main`, which shuts
	 * the database down and exits.
	 */
	private Vector getAllTableNamesFromDatabaseSchema() throws Exception
    {
		Vector tmptables = new Vector();
        try 
		{
			Class.forName(drivername);
			con = DriverManager.getConnection(urlstr, username, password);
		} 
		catch (Exception e) 
		{
			try
			{
				dbAdapter.setUpDB(urlstr,username,password);
				
				Thread.currentThread().sleep(1000);
			}
			catch( Exception e1)
			{
				System.out.println("Could not start mysql. Hence exiting.\nPress Enter to exit ........");
				System.in.read();
				System.exit(1);
			}
			Class.forName(drivername);
			con = DriverManager.getConnection(urlstr, username, password);	
		}
		
		curDatabase = dbAdapter.getDefaultDB(con);	
		
		System.out.println("Got the connection with the database "+curDatabase);
		
        List tableDefList = dbAdapter.getTables(con,curDatabase);
        
        for ( int j = 0; j < tableDefList.size() ; j++ )  
        {
            tmptables.addElement((String)tableDefList.get(j));
        }
        
        return tmptables;
    }
	
	private void deCompressData(String filename) throws Exception
	{	
		File backupFile = new File(filename);
		// Extracts the archive into `<root>/tempDir`. `mkdirs` creates the directory if it is
		// missing.
		tmpFile = new File(rootDir,"tempDir");
		tmpFile.mkdirs();
		JarExtractor.extract(backupFile,tmpFile);
		
		System.out.println("Extracted the "+backupFile+" into a temporary directory "+tmpFile+" successfully");
	}
	
	public static void main(String args[]) throws Exception
	{			
		rootDir = System.getProperty("jboss.home.dir");
		
		backupHome = System.getProperty("backup.home.dir");
        
		String sampleBindingPath = System.getProperty("sample.binding.dir");
		
		int argc = args.length;
		// At least two arguments are needed, because the file is given as the pair `FILE <name>`.
		if(argc <= 1) 
		{
			usage();
			System.out.println("Press Enter to exit ........");
			System.in.read();
			System.exit(1);
		}
		
		RestoreSDBackup restore = new RestoreSDBackup();
		
		////////////// Check if the server is running before proceeding with restore
		int webPort = SDInstallUtil.getWebServerPort(sampleBindingPath);
		System.out.println("Going to check if the "+SDDataManager.getInstance().getProductName()+" server is running in port "+webPort );		
		
		// The tool only checks whether something answers on the configured web port of localhost.
		boolean isRunning = restore.checkIfServerRunning("http://localhost:"+webPort);
		System.out.println("Server running status is "+isRunning );		
		
		if(isRunning)
		{
			System.out.println("Cannot restore data when "+SDDataManager.getInstance().getProductName()+" server is running. \n Please try again after shutting down the server.\n");
			System.out.println("Press Enter to exit ........");
   			System.in.read();
			System.exit(1);
		}
		
		String text = "";
		String line = null;
		
		try
		{
			DSPropScanner scanner = new DSPropScanner(); 
			System.out.println("Going to read the mysql-ds.xml present under "+rootDir);
			properties = scanner.parseDS(rootDir+seperator+"server"+seperator+"default"+seperator+"deploy"+seperator+"mysql-ds.xml");
		}
		catch(Exception ex )
		{
			ex.printStackTrace();
			System.out.println("Could not read the mysql-ds.xml");
			System.out.println("Press Enter to exit ........");
			System.in.read();
			System.exit(1);
		}
		
		username = (String)properties.get("UserName") ;
		System.out.println("Database username : "+username);
		password = (String)properties.get("Password") ;
		System.out.println("Database password : ********");
		drivername = (String)properties.get("DriverClass") ;
		System.out.println("Database driver : "+drivername);
		urlstr = (String)properties.get("ConnectionURL");
		System.out.println("Database connectionURL : "+urlstr);

		String dbAdapterClassName = "com.adventnet.db.adapter.mysql.MysqlDBAdapter";
		dbAdapter = (DBAdapter)Thread.currentThread().getContextClassLoader().loadClass(dbAdapterClassName).newInstance();
		
		String filename = null;
		String path = null;
		// Looks for `FILE` in any case, followed by a value. If the pair appears more than once,
		// the last value wins, and a trailing `FILE` with no value is ignored.
		for (int argn = 0; argn < argc ; argn++) 
		{				
			if ( args[argn].equalsIgnoreCase("FILE") && ((argn+1) < argc ))
			{
				filename =  args[++argn];
				System.out.println("Backup data file going to be restored is : "+filename);
			}
			
			
		}
		
		if( filename == null )
		{
			usage();
			System.out.println("Press Enter to exit ........");
			System.in.read();
			System.exit(1);
		}
		
		// A name without a separator is looked up in `<root>/backup`. For example, `nightly.data`
		// becomes `<root>/backup/nightly.data`, and `/x/nightly.data` gives the log name
		// `nightly.data`.
		if(filename.indexOf(seperator) < 0)
		{
			restore.setLogFileName(filename);
			filename = rootDir+seperator+"backup"+seperator+filename;
			System.out.println("Backup data file has not been given with the absolute path.\nGoing to read backup data file from "+filename );
		}
		else
		{
			restore.setLogFileName(filename.substring(filename.lastIndexOf(seperator) + 1));
		}
		
		try
		{
			restore.deCompressData(filename);
		}
		catch( Exception e  )    
		{
			System.out.println("Could not extract the backup file.\nPlease ensure you have given the correct file.");
			System.out.println("Press Enter to exit ........");
			
			System.in.read();
			System.exit(1);
		}
		
		try
		{
			restore.readTableNamesFromConfFile( filename );
		}
		catch(Exception e)
		{	
			dbAdapter.shutDownDB( urlstr, username, password );
			System.out.println(e.getMessage());
			System.out.println("Press Enter to exit ........");
			System.in.read();
			System.exit(1);
		}
		
		try
		{
			String path1 = rootDir+seperator+"tempDir"+seperator+logfilename;			
			
			//Strip the file extension
			int indx = path1.lastIndexOf(".");
			// The data file inside the archive is expected to be named after the backup without
			// its extension. For example, `nightly.data` is read from `<root>/tempDir/nightly`.
			String newPath = path1.substring(0,indx);
			
			System.out.println("Going to restore the mysql data from the file : "+newPath );
			restore.doRestore( newPath );

			System.out.println("Data restored.");

			File rmfile = new File( rootDir+seperator+"tempDir"+seperator+"fileAttachments" );
			if( rmfile.exists() )
			{
				System.out.println("Going to restore the fileAttachments directory from "+rmfile);
				//Renaming the existing file attachments
				File restoreDir = new File( rootDir+seperator+"fileAttachments");
				if ( restoreDir.exists() )
				{
				
					System.out.println( restoreDir+" already exists. \nGoing to rename it .......");
					// The existing directory is kept beside the new one as
					// `fileAttachments_<logfilename>_<millis>`. If the rename fails, only a
					// message is printed, and the following move into `restoreDir` then fails
					// because the target still exists.
					File bpFile = new File( rootDir+seperator+"fileAttachments"+"_"+logfilename+"_"+System.currentTimeMillis());
					System.out.println(restoreDir+" will be renamed to "+bpFile);
					boolean bk = restoreDir.renameTo( bpFile );
					if ( bk )
					{
						System.out.println(restoreDir+" renamed to "+bpFile);
					}
					else
					{
						System.out.println("Could not rename "+restoreDir+". Hence cannot restore the fileAttachments directory");
					}

				}
				boolean moved = rmfile.renameTo( restoreDir );
				if( moved )
				{
					System.out.println("fileAttachments restored successfully");
				}
				else
				{
					System.out.println("Could not rename "+rmfile+". Hence cannot restore the fileAttachments directory");
				}
			}
			else
			{
				System.out.println("There are no fileAttachments to be restored.");
			}
			
			// `File.delete` removes a directory only when it is empty, so this succeeds only if
			// nothing else is left in `tempDir`.
			tmpFile.delete();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			dbAdapter.shutDownDB( urlstr, username, password );
			System.out.println("\n\nRestore did not complete. Please refer ../backup/"+logfilename+"_restore.log for more details");
			System.out.println("Press Enter to exit ........");
			System.in.read();
			System.exit(1);
		}
		
		dbAdapter.shutDownDB( urlstr, username, password );
		// Setting this flag lets the spinner thread, if it was started, print its success message
		// and end the process.
		chk = true;	
		
	}
	
	public boolean checkIfServerRunning(String url)
    {        
		//Check If server running
		SDClientUtil sdUtil = new SDClientUtil();
		System.out.println("url going to be checked for server running is "+url );		
		
		return sdUtil.isServerAlreadyRunning(url);	
    }
}
