/*
 * Gathers a fixed set of server log and configuration files into a zip, gzips it into a per-user
 * folder under the web application's support directory, and returns the web path of the result.
 * createSupportZip first clears and recreates the user's folder and writes the support message to
 * a text file in the log debug folder. It then zips the candidate files through zipRecursively and
 * getFileContents, compresses that zip into a .zip.gz and deletes the intermediate zip. doGet runs
 * the same job as a servlet, while MyThread runs it in the background, storing the link in
 * fileLink and clearing stillZipping for a poller.
 */
package com.adventnet.facilities.helpdesk.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FDSupportZipUtil  extends HttpServlet 
 {
	private String userName = "";
	/**
	 * Base name without extension; only the one-argument constructor fills it.
	 */
	public String fileName= "";
	/**
	 * MyThread.run overwrites this with the link from createSupportZip, which is null on failure.
	 */
	public String fileLink = "";
	/**
	 * Starts true and is cleared only after createSupportZip returns normally; if that call
	 * throws, the flag stays true.
	 */
	public boolean stillZipping = true;
	
	 private static Logger logger = Logger.getLogger(FDSupportZipUtil.class.getName());

	/**
	 * Creates an instance for the given user with a generated file name.
	 * 
	 */
	public FDSupportZipUtil(String userName) {
		System.out.println("CREATING ZIPUTIL INSTANCE");
		this.userName = userName;
		// getFileName has one-second resolution, so two instances made in the same second get the
		// same name.
		this.fileName = getFileName();
	}

	/**
	 * default constructor
	 * 
	 */
	public FDSupportZipUtil() {
	}

	/**
	 * doGet method
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	PrintWriter out = null;
		try {
				
			 OutputStream outstream = response.getOutputStream();
			  out = new PrintWriter(outstream);
                          String userName=(String)request.getSession().getAttribute("loginName");
			// Uses a fresh timestamp name and an empty support message, like the Struts action.
			String fileLink = createSupportZip("",getFileName(), userName);
			if (fileLink == null) {
          			out.write("<b> Error occured while trying to create zip file :  </b>");
				out.flush();
			}
		else
		{
                System.out.println("Calling the SCript ::: ZIPUTILDEBUG");
			System.out.println("The filelink outta thread is :::::::"+ fileLink);
			out.write(getFeedBackFunction(fileLink));
			out.flush();
		}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			// Rethrown unchecked so the container sees the failure; the finally block still closes
			// the writer.
			throw new RuntimeException(ex.getMessage(), ex);
		}
		finally
                {
        	if(out!=null)
		out.close();
		}
			
	  }
	 
		private String getFeedBackFunction(String args) {
			return "<script language=\"javascript\">window.parent.textWriter('"
				+ args + "');</script>";
		}
		
	 
	 /**
	  * Static and synchronized on the class, so concurrent calls run one at a time; this matters
	  * because the intermediate zip goes into the shared support folder, not the user's own one.
	  * It returns the link on success, null on IOException, and lets other exceptions propagate.
	  */
	 public static synchronized String createSupportZip(String messageToSupport,String fileName, String userName) throws Exception {
	 	// For user "admin" and name X_sd_logs the result becomes
	 	// "/support/admin/X_sd_logs.zip.gz".
	 	String downLoadLink = "/support/"+userName+"/";
		FileInputStream in=null;
		GZIPOutputStream out1=null;
		
		try {
        System.out.println(":::ENTERED ZIPCREATOR:::");
        
	//the server home is the parent of the working directory

            String SERVER_HOME = ".." + File.separator;
        
            // getCanonicalPath resolves the "..", so every later path built from SERVER_HOME is
            // absolute and rooted at the working directory's parent.
            SERVER_HOME = new File(SERVER_HOME).getCanonicalPath() +File.separator;
            
            String logs=SERVER_HOME+"server"+File.separator+"default"+File.separator+"log";
            System.out.println("The logs folder is " + logs);
            
            String debug=SERVER_HOME+"server"+File.separator+"default"+File.separator+"log"+File.separator+"debug";
              //create the given path if not exists already
            File debugF=new File(debug);
            // mkdirs also creates any missing parent folders, so the message file can be written
            // even on a fresh install.
            debugF.mkdirs();
        
       	String appName = "AdventNetFM.eear";
       	// The extracted application folder name differs when ServiceDeskUtil reports an asset
       	// build.
       	if (ServiceDeskUtil.getInstance().isAssetBuild()) { 
       		appName = "AdventNetAssetExplorer.eear";
       	}
       	// Built relative to the working directory, while later paths use SERVER_HOME; both name
       	// the same folder because SERVER_HOME is the canonical form of "..".
       	File supportDir=new File(".."+File.separator+"applications"+File.separator+"extracted"+File.separator+appName+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"support"+File.separator+userName);
            // Removing the user's folder first drops any archive left from an earlier run, so
            // afterwards it holds only the new .zip.gz.
            deleteDirectoryIfExists(supportDir);
            supportDir.mkdirs();
            String uniqueStr=fileName;
            // outFilename keeps the base name for the final gzip, while fileName gains .zip for
            // the intermediate archive.
            String outFilename = fileName+".zip.gz";
            fileName+=".zip";
           
            try
            	{
            		// A failure here is only printed, so a missing message file never stops the
            		// archive.
            		writeToFile(messageToSupport,debugF.getAbsolutePath()+File.separator+uniqueStr+".txt");
            		}
            catch(Exception e)
            	{
            		System.out.println(e);
            		}
     	
            // The intermediate zip sits in the support folder itself rather than the user
            // subfolder, and is deleted after compression.
            fileName=SERVER_HOME+"applications"+File.separator+"extracted"+File.separator+appName+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"support"+File.separator+fileName;
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fileName ));
       
            String directory=SERVER_HOME+"server"+File.separator+"default"+File.separator+"log";
            // Five fixed candidates; zipRecursively skips any that do not exist.
            String filesToZip[]=new String[5];
            filesToZip[0]=directory+File.separator+"serverout0.txt";
            filesToZip[1]=directory+File.separator+"serverout1.txt";
            filesToZip[2]=directory+File.separator+"boot.log";
            
            directory=SERVER_HOME+"server"+File.separator+"default"+File.separator+"conf";
            filesToZip[3]=directory+File.separator+"buildInfo.xml";
            
            directory=SERVER_HOME+"bin"+File.separator;
            // directory already ends with a separator, giving a doubled separator that
            // java.io.File collapses when it normalizes the path.
            filesToZip[4]=directory+File.separator+"wrapper.log";
            
            File files[] ={new File(filesToZip[0]),new File(filesToZip[1]),new File(filesToZip[2]),new File(filesToZip[3]),new File(filesToZip[4])};
            
            try
            {
             // The finally block closes the zip even when a copy fails, so the IOException reaches
             // the outer catch with the file released.
             zipRecursively(out,files);
            }
            finally
            {
            out.close();
            }
            
            
             // The gzip goes into the user subfolder created above, under the name that the
             // returned link points to.
             out1=new GZIPOutputStream(new FileOutputStream(SERVER_HOME+File.separator+"applications"+File.separator+"extracted"+File.separator+appName+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"support"+File.separator+userName+File.separator+outFilename));
	    in=new FileInputStream(fileName);
           
	    byte[] buf=new byte[1024];
            int len;
            // A non-empty buffer read returns at least one byte until end of stream, where it
            // returns -1, so the test ends exactly at end of file.
            while((len=in.read(buf))>0)
            	out1.write(buf,0,len);
             	in.close();
             	out1.finish();
           	out1.close(); 
            // The intermediate zip is deleted only on the success path; on an IOException it stays
            // in the support folder.
            new File(fileName).delete();
            downLoadLink = downLoadLink + outFilename;	
	   System.out.println("*********************************");
		System.out.println(downLoadLink);
                 		
		}
		catch(IOException e)
		{
			System.out.println("There was a problem in creating the support file. Please zip it manually.");
			downLoadLink = null;
			return downLoadLink;
			
		}
		finally
		{
	// Closing again after the explicit closes above is allowed, since Closeable defines a repeated
	// close as having no effect.
	if(in!=null)
	in.close();
	if(out1!=null)
	out1.close();
		}
		return downLoadLink;
  }
  
 
  
   /**
    * Does not descend into folders: directories and missing files are skipped, and each regular
    * file becomes one entry.
    */
   public static void zipRecursively(ZipOutputStream jos, File files[]) throws IOException{
  		ZipEntry je  = null;
  		String fi = null;
  		File file = null;
  		for (int i=0; i<files.length; i++){
  		file = files[i];
  		if (file.exists()){
  		fi = file.getAbsolutePath();
  		logger.log(Level.INFO, "File path obtained while zipping : {0}", fi);
  		if (!file.isDirectory()){
  		// The entry name is the file's absolute path, so extracting the archive reproduces the
  		// server's folder layout.
  		je = new ZipEntry(fi);      				
  		try{
  		jos.putNextEntry(je);
  		}catch(IOException ioe){
  		System.out.println(ioe);
  		throw ioe;
  		}
  		// A false result becomes an IOException, which aborts the whole archive in
  		// createSupportZip.
  		if (!getFileContents(file.getAbsolutePath(),jos)){
  		throw new IOException("Could not copy " + fi + " into the archive");
  		}
  		}
  		}
  		}
  	 }
  	
  	
  	/**
  	 * Copies one byte at a time through a buffered stream into ous and leaves ous open, so the
  	 * caller can add further entries. It returns false if the file cannot be opened or read.
  	 */
  	public static boolean getFileContents(String fileName,OutputStream ous){
  	   File fi = new File(fileName);
  	   FileInputStream fis = null;
  	   BufferedInputStream bis = null;
  	   int i;
  	   try{
  	   		fis = new FileInputStream(fi);
  	   		bis = new BufferedInputStream(fis);
  	   		}catch(FileNotFoundException fnfe){
  	   					System.out.println(fnfe);
  	   					return false;
  	   			}
  	   	try{
  	   	
  	   while ((i = bis.read()) != -1 ) {
  	   ous.write(i);
  	   }
  	   // These streams are closed again in the finally block, which has no effect on
  	   // already-closed streams.
  	   if(fis!=null){
  	   									fis.close();
  	   }
  	   if(bis!=null){
  	   								bis.close();
  	   }
  	   } catch(IOException ioe){
  	   					return false;
  	   } finally{
  	   					try{
  	   					if(fis!=null){
  	   											fis.close();
  	   					}
  	   					if(bis!=null){
  	   											bis.close();
  	   					}
  	   					}catch(Exception ee){
  	   			}
  	   }
  	   return true;
  	}

		/**
		* Calculates the total size of a file or directory, adding to
		* totalsize and stopping once it exceeds 50 MB.
		*/
		public static long getFileSize(File file, long totalsize) {
			// The limit is 50*1024*1024 = 52,428,800 bytes; it is checked only before each child,
			// so the total can exceed it by the size of the last child added.
			if (file.isDirectory()) {
				String[] entries = file.list();
				// list() returns null on an I/O error, which is treated here as an empty folder.
				int maxlen = (entries == null) ? 0 : entries.length;
				for (int i = 0; i < maxlen && totalsize <= 50 * 1024 * 1024; i++) {
				totalsize = getFileSize(new File(file, entries[i]), totalsize);
			}
			} else if (file.isFile()) {
				totalsize += file.length();
			}
			return totalsize;
		
		}
	
		/**
		 * Calendar.MONTH is zero-based, so it indexes Months directly. Fields are not zero-padded,
		 * so hour 9, minute 5 and second 7 end the name in "_9_5_7_sd_logs".
		 */
		public static String getFileName() {
			//Lets create a unique file name
			String[] Months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };
			Calendar rightNow = Calendar.getInstance(Locale.US);
		
			// StringBuffer is thread safe.
			StringBuffer uniqueTimeStr = new StringBuffer();
			uniqueTimeStr.append(Months[rightNow.get(Calendar.MONTH)]);
			uniqueTimeStr.append("_");
			uniqueTimeStr.append(rightNow.get(Calendar.DAY_OF_MONTH));
			uniqueTimeStr.append("_");
			uniqueTimeStr.append(rightNow.get(Calendar.YEAR));
			uniqueTimeStr.append("_");
			uniqueTimeStr.append(rightNow.get(Calendar.HOUR_OF_DAY));
			uniqueTimeStr.append("_");
			uniqueTimeStr.append(rightNow.get(Calendar.MINUTE));
			uniqueTimeStr.append("_");
			uniqueTimeStr.append(rightNow.get(Calendar.SECOND));
			String fileName = "";
			fileName= fileName+uniqueTimeStr+"_sd_logs";
			return fileName;
		}
		
		
		/**
		 * writeBytes keeps only the low byte of each char. Failures inside the try are swallowed,
		 * so only the close in finally can throw.
		 */
		public static void writeToFile(Object fileContents,String fileName) throws Exception {
		DataOutputStream out =  null;
		try
		{
			out = new DataOutputStream(new FileOutputStream(fileName));
			out.writeBytes(fileContents.toString());
			out.close();
		}
		catch (Exception e)
		{
		// write failures are ignored
		}
		finally
		{
		if(out!=null)
		out.close();
		}
		
		 }
	
        /**
         * Deletes children first because File.delete does not remove a non-empty folder; a missing
         * dir simply makes delete return false.
         */
        public static void deleteDirectoryIfExists(File dir)
        {
               try
	       {
	               if (dir.isDirectory())
        	       {
                	  String[] children = dir.list();
                    		  for (int i=0; i<children.length; i++)
	                          deleteDirectoryIfExists(new File(dir, children[i]));
	              }	
	                	
	                dir.delete();
	                	
	        }  
	               catch(Exception e)
	                	{
	               				throw new RuntimeException("Error occurred while trying to delete preexisting zipped log files for user", e);      		
	               		}
	                	
	          }
	        	

/**
 * A non-static inner thread, so run writes the enclosing instance's fileLink and stillZipping; the
 * setters must be called before start.
 */
public class MyThread extends Thread {
  
  
		private String mailMsg;
		private String fileName;
		private String userName;
		private PrintWriter out;

		public void setmailMsg(String mailMsg) {
		this.mailMsg  = mailMsg;
		}

		public void setfileName(String fileName) {
		this.fileName = fileName;
		
	
		}
		public void setuserName(String userName)
		{
		this.userName=userName;

		}
		public void setPrintWriter(PrintWriter out)
		{
			this.out=out;
			}

		public void run() {
		
		//following lines should do the exact job of the service method
		try {
		
                System.out.println("Calling RUN ::: ZIPUTILDEBUG");
		System.out.println("The filelink within the  thread is :::::::"+ fileLink);
		// The stored link is what StartZipCreation reports once stillZipping turns false.
		fileLink = createSupportZip(mailMsg,fileName,userName);
		stillZipping = false;
		System.out.println("DECLARED ZIPPING FALSE");
		}
		catch (Exception e)  {
		e.printStackTrace();
		
		}
		
		}
} 

 }
