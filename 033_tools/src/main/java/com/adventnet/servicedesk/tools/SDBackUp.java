/*
 * Backs up every database table into one ZIP archive with a .data extension. main reads the -d
 * argument, the separateJVM system property and the jboss.home.dir root, then calls runBackUp.
 * runBackUp runs init, opens a connection and calls backupInsertCommands. That method writes
 * backup_info.xml, runs mysqldump once per table into <table>.sql files in a dated folder, then
 * zips the attachment folders, the info file and the dumps. The steps share instance fields
 * (backupDir, backupFileName, absBackFileName, zipout, zipfile), so init must run before the dump
 * and createFile before compressData.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SDBackUp {
    
    /**
     * Set only by main when the separateJVM property equals "true"; here it only adds a log line
     * naming the database, since the table list is fetched in either mode.
     */
    private static boolean isSeparateJVM = false;
    private static String destinationDir = null;
    /**
     * Taken from the jboss.home.dir system property in main; compressData resolves the
     * fileAttachments, custom and inlineimages folders under it.
     */
    private static String rootdir = null;
    
    private File backup_info 		= null;
    private File zipfile 			= null;
    private File backupDir 			= null;
    private ZipOutputStream zipout 	= null;
    private Connection conn		    = null;
    
    /**
     * Name of the dated folder under backupDir that holds the temporary dumps and the archive;
     * absBackFileName is the same stamp with an extra "sdp_" part and names the archive itself.
     */
    private String backupFileName   = null;
    private String dbproductName    = null;
    private String seconds          = null;
    private String seperator        = File.separator;	
    private String buildNumber      =null;
    private String absBackFileName	=null; 
    
    private DocumentBuilderFactory docFactory = null;
    private DocumentBuilder docBuilder        = null;
    private Document doc                      = null;
    
    private static int limit = 1000;
    
    /**
     * Reads the build number once, so both file names and the backup_info record carry the same
     * value.
     */
    public SDBackUp()
    {
    	buildNumber = SDDataManager.getInstance().getBuildNumber();	
    }
    
    /**
     * Must run first in a backup: it fixes both file names from the date and makes sure backupDir
     * exists one level above the working directory. Failures are only printed, so later steps can
     * meet null fields.
     */
    private void init(Date date){
	    	try{
	    		backupFileName   = getFileName(date); 	
		    	backupDir     = new File(System.getProperty("user.dir") + seperator + ".." + seperator + "backup");
		    	System.out.println(" backupDir");
		    	if (!backupDir.exists()) {
		    		System.out.println("backupDir " + backupDir + " does not exists. Going to create directory");
		    		// mkdir creates only the last path element, so the parent of the working
		    		// directory must already exist.
		    		backupDir.mkdir();
		    		System.out.println("backupDir " + backupDir + " created");
		    	}
		    	
		    	docFactory = DocumentBuilderFactory.newInstance();
				docBuilder = docFactory.newDocumentBuilder();
				doc = docBuilder.newDocument();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
    }
    /**
     * Drives one backup: init, connection, dumps and zip, then marks the archive read-only and
     * removes the loose files. Any exception is printed and skips the later steps, leaving the
     * temp files on disk; the connection is closed in every case.
     */
    public  void runBackUp(Date date) {
        try {  
	            init(date);
	        	conn = ConnectionUtil.getConnection(System.getProperty("user.dir") + seperator+".." );  
	        	String[] tableNames = backupInsertCommands(date);
	        	System.out.println("Data Backup operation completed.");
	        	// zipfile is assigned by createFile inside backupInsertCommands, so this must
	        	// follow that call.
	        	zipfile.setReadOnly();
	        	deleteTempFiles(tableNames);
	        } catch (Exception ex) {
			ex.printStackTrace();
                } finally {
                    try {
                        if(conn!=null){
								conn.close();
						}
                    } catch (Exception e) {}
                }
    }

    /**
     * Deletes backup_info.xml and each <table>.sql in the dated folder, keeping the .data archive
     * beside them; a failed delete is ignored.
     */
    private void deleteTempFiles(String[] tableNames){
    	String back_file_path= backupDir + seperator + backupFileName + seperator;
    	System.out.println("deleting temp files........");
    	new File(back_file_path + "backup_info.xml").delete();
		int total_table=tableNames.length;
    	for(int i=0;i<total_table;i++){
    		new File(back_file_path + tableNames[i] + ".sql").delete();
    	}
    	
    	
    }

    
    private Properties getDBProperties() throws Exception {
        Properties prop = new Properties();
  
        prop.setProperty("username", ConnectionUtil.getUserName());
        prop.setProperty("password", ConnectionUtil.getPassword()==null?"":ConnectionUtil.getPassword());
        
        // strip the query string and the 13-character JDBC prefix, leaving host:port/database
        String url 		= ConnectionUtil.getConnectionURL();
        url 			= url.substring(0, url.indexOf("?"));
        url 			= url.substring(13, url.length());
        String tmp[] 	= url.split("/");
        String db		= tmp[1];
        tmp 			= tmp[0].split(":");
        prop.setProperty("database", db);
        prop.setProperty("hostname", tmp[0]);
        prop.setProperty("port", tmp[1]);
        
      return prop;
    }
    
    /**
     * Maps a zero-based Calendar.MONTH value to a three-letter English abbreviation, 0 to JAN
     * through 11 to DEC; any other value gives an empty string.
     */
    private String month(int i) {
        String m = "";
        switch (i)
        {
        case 0 : m = "JAN";
                break;
        case 1 : m = "FEB";
                break;
        case 2 : m = "MAR";
                break;
        case 3 : m = "APR";
                break;
        case 4 : m = "MAY";
                break;
        case 5 : m = "JUN";
                break;
        case 6 : m = "JUL";
                break;
        case 7 : m = "AUG";
                break;
        case 8 : m = "SEP";
                break;
        case 9 : m = "OCT";
                break;
        case 10: m = "NOV";
            		break;
        case 11: m = "DEC";
        default : break;
        }
        return m;
    }

    /**
     * Also sets absBackFileName and seconds. Only the minute is zero-padded: build B on day 5 of
     * March at 14:07 in year Y gives BackUp_B_MAR5_Y_14_07 and BackUp_sdp_B_MAR5_Y_14_07. Seconds
     * are not in the name, so two runs in the same minute share one folder.
     */
    private String getFileName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        String minute	= String.valueOf(cal.get(Calendar.MINUTE));
        seconds	    	= String.valueOf(cal.get(Calendar.SECOND));
		if(cal.get(Calendar.MINUTE)<10)
			minute="0"+minute;
		String filename= ("BackUp_" + buildNumber + "_" + month(cal.get(Calendar.MONTH)) + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + minute);
		absBackFileName = ("BackUp_sdp_" + buildNumber + "_" + month(cal.get(Calendar.MONTH)) + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + minute);
		return filename;
    }
   
    /**
     * Copies ConnectionUtil.getTableList() into an array in list order; each element is cast to
     * String, so any other element type throws ClassCastException.
     */
    private String[] getAllTableNamesFromDatabaseSchema() throws Exception {
        String tmptables[] = null;
	 	
        List tableDefList = ConnectionUtil.getTableList();
        tmptables = new String[tableDefList.size()];
        int i = 0;
        for(int j=0;j<tableDefList.size();j++)
        {
            	tmptables[i++] = (String)tableDefList.get(j);
        }
        return tmptables;
    }
    /**
     * Writes the info record, dumps each table and builds the archive, returning the table names
     * so runBackUp can delete their dumps. getDBProperties runs first, so a URL it cannot parse
     * stops the backup before any file is written.
     */
    private String[] backupInsertCommands(Date date) throws Exception {

       /*****  for writing MySQL backup_info ***/
        Properties prop = getDBProperties();
        
        System.out.println(new File(backupDir + seperator + backupFileName).isDirectory());
        // Creating the dated folder with mkdir relies on init having made backupDir.
        if(!new File(backupDir + seperator + backupFileName).isDirectory()){
        	System.out.println("Creating...");
        	new File(backupDir + seperator + backupFileName).mkdir();
        }
        
        backup_info =new File(backupDir + seperator + backupFileName + seperator +"backup_info.xml" );
			
		System.out.println(" backup_info = "+backup_info);
	        
        backup_info.createNewFile();
       
        String tableNames[] =null;
        // Only separate-JVM mode logs the database name.
        if(isSeparateJVM) {
        		dbproductName   = prop.getProperty("database");
                System.out.println("Database from which data is going to be backed up is : "+dbproductName);
                tableNames      = getAllTableNamesFromDatabaseSchema();
        } 
        
       
        
        // Reached in the default mode, when isSeparateJVM is false, and loads the same table list.
        if(tableNames == null) {
        		dbproductName   = prop.getProperty("database");
                tableNames      = getAllTableNamesFromDatabaseSchema();
        }
        int no_of_tables=tableNames.length;
        // The record is four sibling elements written as text lines with no enclosing root
        // element; date.toString() uses the default time zone.
        PrintStream out = new PrintStream( new FileOutputStream(backup_info) );
        out.println("<backup-date>"+date.toString()+"</backup-date>");
        out.println("<database>"+dbproductName+"</database>");
        out.println("<build-number>"+buildNumber+"</build-number>");
        out.println("<number-of-table>"+no_of_tables+"</number-of-table>");
        out.flush();
        out.close();
        System.out.println("No of tables = "+no_of_tables);
        System.out.println("\n\nPlease wait ! backup in Progress...................");
        
       	
        // Any os.name containing "window", in any case, takes the Windows path; every other system
        // takes the Linux path.
        String osname = System.getProperty("os.name").toLowerCase();
        String back_file_path= backupDir + seperator + backupFileName + seperator;
        if(osname.indexOf("window")>=0){
        	getWindowsBackup(tableNames,prop,back_file_path);
        	
        }else{
        	getLinuxBackup(tableNames,prop,back_file_path);
        }
        
        System.out.println("\n Compressing backup files.......");
		// createFile must come before compressData, which writes through zipout. Closing zipout
		// here writes the archive's central directory before runBackUp marks the file read-only.
		createFile();
		compressData(tableNames);
		zipout.close();
		return tableNames;
    }
    
    private String getHostName(String name) throws Exception{
      InetAddress address = InetAddress.getByName(name);
      return address.getHostName();
     
    }
    /**
     * Runs mysqldump once per table, writing data-only INSERT statements with column lists
     * (--no-create-info, --complete-insert) to <table>.sql via -r. The logged copy of the
     * properties shows the password as ****.
     */
    private void getLinuxBackup(String[] tableNames,Properties prop,String back_file_path) throws Exception{
    	
    	Properties logProp = (Properties) prop.clone();
    	logProp.setProperty("password", "****");
    	System.out.println("Linux backup prop = "+logProp);
    	
    	String[] dumpcmd=null;
    	
    	
    	String 	username 	= prop.getProperty("username");
 	  	String 	password 	= prop.getProperty("password");
 	  	String 	hostname 	= prop.getProperty("hostname");
 	  	String 	port 		= prop.getProperty("port");
 	  	String 	database 	= prop.getProperty("database");
 	  	String  mysql_dump_path = getMysqlDumpPath();
 	  	int total_table=tableNames.length;
 	  	
 	  	// For a localhost URL the dump also passes the socket file under ../mysql/tmp and uses the
 	  	// resolved loopback name as host.
 	  	if("localhost".equals(prop.getProperty("hostname"))){
 	  	
 	  		String host_name=getHostName("127.0.0.1");
 	  		String sockPath=".."+seperator+"mysql"+seperator+"tmp"+seperator+"mysql.sock";
 	  		
 	  		System.out.println("0-----------------------50------------------------100(%)");
 	  		// Progress bar: one '=' every total/50 tables; 120 tables give div 2 and 60 marks, and
 	  		// fewer than 50 tables give div 0 and no marks.
 	  		int div=(total_table/50);
 	  		for(int i=0;i<total_table;i++){
 				dumpcmd=new String[]{mysql_dump_path,"--user="+username ,"--password="+password,"--host="+host_name,"-S",sockPath,
 	            		"--complete-insert","--no-create-db","--port="+port,"--tables","--no-create-info",database,tableNames[i],"-r", back_file_path+tableNames[i]+".sql"};
 				executeLinuxCommand(dumpcmd);
 				
 				if(div>0 && (i+1)%div==0){
 						System.out.print("=");
 				}
 				dumpcmd=null;
 	  		}	        	     	
 	    
 	  	}else{
 	  		
 	  		System.out.println("0-----------------------50------------------------100(%)");
 	  		int div=(total_table/50);
 	  		for(int i=0;i<total_table;i++){
 				dumpcmd=new String[]{mysql_dump_path,"--user="+username ,"--password="+password,"--host="+hostname,
 	            		"--complete-insert","--no-create-db","--port="+port,"--tables","--no-create-info",database,tableNames[i],"-r", back_file_path+tableNames[i]+".sql"};
 				executeLinuxCommand(dumpcmd);
 				if(div>0 && (i+1)%div==0){
 					System.out.print("=");
 				}
 				dumpcmd=null;
 	  		}        	     	
		}
    }
    /**
     * Waits for the process, then treats any line on its standard error as failure, printing all
     * such lines before throwing; the exit code is not consulted.
     */
    private void executeLinuxCommand(String[] dumpcmd) throws Exception{
		boolean flag = false;
    	// mysqldump runs directly from the array and inherits this process's environment.
    	Process process = Runtime.getRuntime().exec(dumpcmd);
		process.waitFor();
		BufferedReader in = new BufferedReader(
		      new InputStreamReader(process.getErrorStream()));
		String line = in.readLine();
		while (line != null) {
		    System.out.println(line);
		    line = in.readLine();
		    flag=true;
		}   
		if(flag){
			throw (new Exception ("Unable to get windows backup....."));
		}

    }
    /**
     * Same rule as executeLinuxCommand: a run counts as successful only when it wrote nothing to
     * standard error.
     */
    private void executeWindowsCommand(String[] dumpcmd) throws Exception
    {
    	boolean flag = false;
    	Process p 	= Runtime.getRuntime().exec(dumpcmd);
		
		p.waitFor();
		BufferedReader in = new BufferedReader(
		      new InputStreamReader(p.getErrorStream()));
		String line = in.readLine();
		while (line != null) {
		    System.out.println(line);
		    line = in.readLine();
		    flag	=true;
		}   
		if(flag){
			throw (new Exception ("Unable to get windows backup....."));
		}
    }
    /**
     * Same per-table dump as the non-local Linux branch, always with the URL host and no socket
     * option; a failing table stops the loop and leaves the earlier dumps on disk.
     */
    private void getWindowsBackup(String[] tableNames,Properties prop,String back_file_path) throws Exception
    {   	
 	  	String 	username 	= prop.getProperty("username");
 	  	String 	password 	= prop.getProperty("password");
 	  	String 	hostname 	= prop.getProperty("hostname");
 	  	String 	port 		= prop.getProperty("port");
 	  	String 	database 	= prop.getProperty("database");
 	  	String  mysql_dump_path = getMysqlDumpPath();
 	  	int total_table=tableNames.length;
 	  	Properties logProp = (Properties) prop.clone();
 	  	logProp.setProperty("password", "****");
 	  	System.out.println("windows backup prop = "+logProp);
 	  	String[] dumpcmd=null;
 	  	System.out.println("0-----------------------50------------------------100(%)");
 	  	int div=(total_table/50);
 	  	
		for(int i=0;i<total_table;i++){
			dumpcmd=new String[]{mysql_dump_path,"--user="+username ,"--password="+password,"--host="+hostname,"--complete-insert","--no-create-db","--port="+port,"--tables","--no-create-info",database,tableNames[i],"-r",back_file_path+tableNames[i]+".sql"};
			
			executeWindowsCommand(dumpcmd);
			
			if(div>0 && (i+1)%div==0){
				System.out.print("=");
			}
			dumpcmd=null;
		}		        	     	      
   
    }
	   
    /**
     * The path is relative to the process's working directory (../mysql/bin); Windows adds the
     * .exe suffix.
     */
    private String getMysqlDumpPath(){
    	String path=".."+seperator+"mysql"+seperator+"bin"+seperator+"mysqldump";
    	String os=System.getProperty("os.name").toLowerCase();
    	if(os.indexOf("window")>=0){
    		path=".."+seperator+"mysql"+seperator+"bin"+seperator+"mysqldump.exe";
    	}
    	return path;
    }
	/**
	 * Entry order is attachment folders, then backup_info.xml, then one entry per table named
	 * "<table>.sql". Exceptions are logged and rethrown unchecked, so runBackUp skips the
	 * read-only flag and keeps the temp files.
	 */
	private void compressData(String[] tableNames) {
        FileInputStream fileReader = null;
        try {
			int total_tables=0;
            int len = 0;
            int i = 0,j = 0;
			
            
			System.out.println("***************Merging attachment*************");
			System.out.println("This may take few minutes please wait.......");
			ZipEntry ent =null;
			
			
	
			// zipDirectory returns the stream it was given, so zipout stays the same object; a
			// folder that does not exist is skipped.
			zipout =zipDirectory(rootdir+seperator+"fileAttachments",zipout);	
			zipout =zipDirectory(rootdir+seperator+"custom",zipout);
			zipout =zipDirectory(rootdir+seperator+"inlineimages",zipout);
				       
			fileReader = new FileInputStream (backup_info);
			ent = new ZipEntry (backup_info.getName ());
			zipout.putNextEntry (ent);
			// Streams the file into the current entry in 1 KB chunks until read returns -1.
			byte[] data = new byte[1024];
			i = 0;
			while (true) {
				len = fileReader.read (data);
				if (len < 0) {
					break;
				}
				zipout.write (data, 0, len);
				zipout.flush ();
				i++;
			}
			
			fileReader.close ();
		
			total_tables=tableNames.length;
			
			for(i=0;i<total_tables;i++){
				// Every table needs its dump in the dated folder; a missing file throws, and the
				// catch below rethrows it unchecked.
				fileReader = new FileInputStream(backupDir + seperator + backupFileName + seperator + tableNames[i]+".sql");
				ent = new ZipEntry(tableNames[i]+".sql");
				zipout.putNextEntry(ent);
				data = new byte[1024];
				j =0;
				while (true) {
					len = fileReader.read(data);
					if (len < 0) {
					    break;
					}
					zipout.write(data, 0, len);
					zipout.flush();
					j++;
					
				}
				fileReader.close();
			}
			 
            // Only the last entry is closed explicitly; each putNextEntry call closes the entry
            // before it.
            zipout.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ex) {}
            }
            System.out.println("Exception while compressing data" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return;
    }
    /**
     * The .data file is a ZIP archive. On IOException zipout stays null and the next write in
     * compressData fails.
     */
    private void createFile() {
        try {
          zipfile = new File(backupDir + seperator + backupFileName + seperator+absBackFileName+".data");
          System.out.println("File where the Backup Info is going to be stored : " + zipfile);
          zipout = new ZipOutputStream(new FileOutputStream(zipfile));
          
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }    
    /**
     * With no arguments it prints usage and exits with status 1; "-d <dir>" sets destinationDir
     * and other arguments are skipped. The separateJVM property must be defined, since
     * equalsIgnoreCase is called on it.
     */
    public static void main(String[] args) throws Exception{
    	
    	long startTime = System.currentTimeMillis();
	    System.out.println("startTime "+new Date(startTime));
    	rootdir = System.getProperty("jboss.home.dir");
    	
			
    	System.out.println("rootdir " + rootdir);
	    String usage = "Usage: java com.adventnet.servicedesk.tools.SDBackUp -d <backup_directory>";
	    int argc     = args.length;
	    if(argc == 0)
    	{
    		System.out.println(usage);
    		System.exit(1);
    	}
    	for (int argn = 0; argn < argc; argn++) 
	    {
	        if (args[argn].equalsIgnoreCase("-d")) 
	        {
	            if (argn + 1 < argc) 
	            {
	            	argn++;
	                destinationDir = args[argn];
	                System.out.println("Directory where the backed up information will be placed is : "+destinationDir);
	            }
	        }
	    }
	    
	    String separate = System.getProperty("separateJVM");
	    if(separate.equalsIgnoreCase("true"))
	    {
	        isSeparateJVM = true;    
	    }	   
	    
	    SDBackUp backup = new SDBackUp();
	    Date date = Calendar.getInstance().getTime();
	    try {
	        backup.runBackUp(date);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Runs after the backup whether or not it succeeded, because runBackUp catches its own
	    // exceptions.
	    ConnectionUtil.shutDownDB();
	    long endTime = System.currentTimeMillis();
	    // Elapsed time is split into whole hours, minutes and seconds: 3725 s prints 1 hrs 2
	    // minutes 5 seconds.
	    long total_seconds = ((endTime-startTime)/1000);
	    long seconds=total_seconds%60;
	    long minutes=(total_seconds/60)%60;
	    long hours=(total_seconds/3600);
	    System.out.println("\nTotal time :-> " + hours + " hrs "+minutes+" minutes "+seconds+" seconds");

	}
	/**
	 * Recursively mirrors src into dest, creating directories with mkdirs and copying each regular
	 * file with copy.
	 */
	public  void copyFiles( File src, File dest ) throws IOException
	{

		if ( src.isDirectory() )
		{
			dest.mkdirs();
			String list[] = src.list();
			for ( int i = 0; i < list.length; i++ )
			{
				File dest1 = new File( dest, list[i] );
				File src1 = new File( src, list[i] );
				copyFiles( src1, dest1 );
			}
		}
		else
		{
			copy(src,dest);
		}
	}
	
	/**
	 * Maps the whole source read-only and writes it to dest with a single write call, replacing
	 * any existing dest content; both channels are closed in the finally block.
	 */
	public void copy(File source, File dest)throws IOException {
	    FileChannel in = null, out = null;
	    try {                
	        in = new FileInputStream(source).getChannel();
	        out = new FileOutputStream(dest).getChannel();

	        long size = in.size();
	        MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);

	        out.write(buf);

	    } finally {
	        if (in != null)         in.close();
	        if (out != null)         out.close();
	    }
	}
	/**
	 * Adds every file under dir, recursing into subfolders, to zos and returns zos. A missing dir
	 * is skipped; an existing path that is not a directory throws IllegalArgumentException.
	 */
	public ZipOutputStream zipDirectory(String dir,ZipOutputStream zos)throws IOException, IllegalArgumentException {
	    
	    File d = new File(dir);
		if(!d.exists()){
				System.out.println("Exiting $^$%^&$%^&$%^");
				return zos;
		}
		if (!d.isDirectory()) {
			throw new IllegalArgumentException("Compress: not a directory:  " + dir);
		}
	    String[] entries = d.list();
	    byte[] buffer = new byte[4096];
	    int bytes_read;
	    for (int i = 0; i < entries.length; i++) {
	    	File f = new File(d, entries[i]);
	    	System.out.println("File added to zip "+f);
	    	if (f.isDirectory()) 
			{
				zipDirectory(f.getPath(),zos); 	
		    }
		   	else {
				FileInputStream in = new FileInputStream(f);     
				
				// entry name is the path starting at the attachment root folder
				String absolutePath=f.getPath();
				// Checks fileAttachments, then custom, then inlineimages, and uses the first name
				// found; <root>/custom/a/b.png becomes the entry custom/a/b.png.
				int startIndx=absolutePath.indexOf("fileAttachments");
				if(startIndx==-1){
					startIndx=absolutePath.indexOf("custom");
				}
				if(startIndx==-1 ){
					startIndx=absolutePath.indexOf("inlineimages");
				}
				
				String subStr=absolutePath.substring(startIndx);
				ZipEntry entry = new ZipEntry(subStr);
				zos.putNextEntry(entry);  
				while ((bytes_read = in.read(buffer)) != -1) {
					zos.write(buffer, 0, bytes_read);
				}
				in.close();
			}
		}
		return zos;
	}

}
