/*
 * Builds a bundle of server logs and reports its link. createSupportZip takes the server home as
 * the parent of the working directory, clears and recreates a per-user support folder in the
 * deployed web app, saves the support message under the log's debug folder, zips up to three fixed
 * log files via zipRecursively and getFileContents, then gzips that zip into the user's folder and
 * deletes the plain zip. doGet runs it for the session's login name and writes a script handing
 * the link to the parent window; MyThread runs it in the background, storing the link and a done
 * flag in the enclosing instance's fields.
 */
package com.adventnet.servicedesk.helpdesk.action;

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
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Creates a gzipped zip of the server logs as a support file.
 */

public class SupportZipUtil extends HttpServlet {

	private String userName = "";
	public String fileName = "";
	/**
	 * fileLink and stillZipping are written by MyThread.run when its build ends; stillZipping
	 * stays true if that build throws.
	 */
	public String fileLink = "";
	public boolean stillZipping = true;
	
	/**
	 * Records the user and takes a timestamped base name from getFileName when the instance is
	 * constructed.
	 */
	public SupportZipUtil(String userName) {
		System.out.println("CREATING ZIPUTIL INSTANCE");
		this.userName = userName;
		fileName = getFileName();
	}
	
	/**
	 * The servlet container needs a public no-argument constructor; the fields keep their
	 * defaults.
	 */
	public SupportZipUtil(){
		
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		
		try{
			OutputStream outstream = response.getOutputStream();
			PrintWriter out = new PrintWriter(outstream);
	
			// The session's loginName names the per-user folder and the link; an empty message is
			// passed, so the debug text file is empty.
			String userName = (String)request.getSession().getAttribute("loginName");
	
			String fileLink=createSupportZip("",getFileName(),userName);
			
			// createSupportZip returns null only after an IOException; any other exception is
			// rethrown below as a RuntimeException.
			if(fileLink == null)
			{
				out.write("<b> Error occured while trying to create zip file :  </b>");
				out.flush();
			}
			else
			{
				System.out.println("Calling the SCript ::: ZIPUTILDEBUG");
				System.out.println("The filelink outta thread is :::::::"+fileLink);
				out.write(getFeedBackFunction(fileLink));
				out.flush();
			}
		}
		catch (Exception ex) {
			
			ex.printStackTrace();	
			
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * The script calls textWriter on the parent window, so the response must load in a frame whose
	 * parent defines that function.
	 */
	private String getFeedBackFunction(String args) {
		return "<script language=\"javascript\">window.parent.textWriter('" + args + "');</script>";
	}

	/**
	 * Static and synchronized on the class, so concurrent calls cannot interleave the delete,
	 * recreate and intermediate-zip steps on the shared support folders. Returns
	 * /support/<user>/<name>.zip.gz, or null after an IOException.
	 */
	public  static synchronized String createSupportZip(String messageToSupport,String fileName ,String userName)
	throws Exception{
		
		String downLoadLink = "/support/" + userName + "/";
		
		try {
			
			System.out.println(":::ENTERED ZIPCREATOR:::");

			// Canonicalising .. turns the server home into an absolute path one level above the
			// working directory.
			String SERVER_HOME = ".."  + File.separator;
			SERVER_HOME = new File(SERVER_HOME).getCanonicalPath() + File.separator;
			String logs =  SERVER_HOME + "server" + File.separator + "default" + File.separator + "log";
			
			System.out.println("The logs folder is "+logs);
		
			String debug = SERVER_HOME + "server" + File.separator +  "default" + File.separator + "log" + File.separator + "debug";

			File debugF = new File(debug);
			debugF.mkdirs(); // To be ensured that the dir exists.
			
			File supportDir = new File(".."  + File.separator + "applications" + File.separator + 
									"extracted" + File.separator + "AdventNetServiceDesk.eear" + 
									File.separator + "AdventNetServiceDeskWC.ear" + File.separator + 
									"AdventNetServiceDesk.war" + File.separator + "support" + 
									File.separator + userName );
		
			// Any earlier bundle for this user is removed before the empty folder is recreated.
			deleteDirectoryIfExists(supportDir);
			
			supportDir.mkdirs();
		
			String uniqueStr = fileName;
			
			// For a base name B, the gzip is B.zip.gz in the user's folder, the intermediate zip
			// is B.zip in the shared support folder, and the message goes to debug/B.txt.
			String outFilename = fileName+".zip.gz";
			fileName+=".zip";
			
			// A failed message write is printed and ignored, so the log bundle is still built.
			try {
				writeToFile(messageToSupport,debugF.getAbsolutePath()+ File.separator + uniqueStr+ ".txt");
			}
			catch (Exception e) {
				System.out.println(e);
			}
			
			fileName =  SERVER_HOME + "applications" + File.separator +
								"extracted" + File.separator + "AdventNetServiceDesk.eear"+ File.separator +
								"AdventNetServiceDeskWC.ear" + File.separator + "AdventNetServiceDesk.war" + 
								File.separator + "support" + File.separator + fileName;
						
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fileName));
			
			zipRecursively(out, SERVER_HOME + "server" + File.separator +  "default" + File.separator + "log" );
			// Closing writes the zip's central directory, which must happen before the gzip step
			// reads the file back.
			out.close();
			
			GZIPOutputStream out1 = new GZIPOutputStream(new FileOutputStream( SERVER_HOME + File.separator + "applications" + File.separator +
							 									"extracted" + File.separator + "AdventNetServiceDesk.eear" + 
							 									File.separator + "AdventNetServiceDeskWC.ear" + File.separator + 
							 									"AdventNetServiceDesk.war" + File.separator + "support" + File.separator
							 									+ userName + File.separator + outFilename));
								
			FileInputStream in = null;
			try {
			in = new FileInputStream(fileName);
		
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
					out1.write(buf, 0, len);
			}
					
			// finish writes the remaining compressed data and the gzip trailer before the streams
			// close.
			out1.finish();
			} finally {
				if (in != null)
					in.close();
				out1.close();
			}
			
			new File(fileName).delete();
			
			downLoadLink += outFilename;
			
			System.out.println("*********************************");
			System.out.println(downLoadLink);
			
			
		} catch (IOException e) {
			
			System.out.println("There was a problem in creating the support file. Please zip it manually.");
			
			downLoadLink = null;
			
		}
		
		return downLoadLink;
	}
	
	/**
	 * Checks only serverout0.txt, serverout1.txt and boot.log in the given directory and skips any
	 * that are missing. Entry names are absolute paths. A path that is a directory gets its own
	 * entry and is searched again for the same three names. putNextEntry failures are printed, and
	 * the contents are still written.
	 */
	public static void zipRecursively(ZipOutputStream jos, String directory) {
		
		File dir = new File(directory);
		
		String[] filesToZip = new String[3];
		
		filesToZip[0] = directory + File.separator + "serverout0.txt";
		filesToZip[1] = directory + File.separator + "serverout1.txt";
		
		filesToZip[2] = directory + File.separator + "boot.log";
		
		File[] files = {new File(filesToZip[0]),new File(filesToZip[1]),new File(filesToZip[2])} ;
		
		ZipEntry je = null;
		String fi = null;
		
		File file = null;
		
		for( int i= 0 ;i<files.length;i++){
			
			file = files[i];
			
			if(file.exists()){
				fi = file.getAbsolutePath();

				if(file.isDirectory()){
					je = new ZipEntry(fi+File.separator);

					try{
						jos.putNextEntry(je);
					}
					catch(IOException ioe){
						System.out.println(ioe);
					}
					
					zipRecursively(jos,file.getAbsolutePath());
				}

				else
				{
					je = new ZipEntry(fi);

					try{
						jos.putNextEntry(je);
					}
					catch(IOException ioe){
						System.out.println(ioe);
					}

					// getFileContents leaves the zip stream open, so the next entry can follow.
					getFileContents(file.getAbsolutePath(), jos);
				}
			}
		}
	}
	
	/**
	 * Copies a file one byte at a time to ous without closing ous; returns false if the file
	 * cannot be opened or a read or write fails.
	 */
	public static boolean getFileContents(String fileName, OutputStream ous){
		File fi = new File(fileName);
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		
		try{
			fis = new FileInputStream(fi);
			bis = new BufferedInputStream(fis);
		}
		catch(FileNotFoundException fnfe){
			System.out.println(fnfe);
			return false;
		}

		try{
			int i;
			while ((i = bis.read()) != -1){
				ous.write(i);
			}

			if(fis!=null)
			fis.close();

			if(bis!=null)
			bis.close();

			return true;
		}
		catch(IOException ioe){	
			return false;
		}
		finally{
			try{
				bis.close();
			}
			catch(IOException ioe){
			}
		}
	}
	
	/**
	 * Adds the sizes of file and everything below it to totalsize and returns the new total.
	 * Descent stops once the total passes 50 MB (52,428,800 bytes), but the entry that crosses the
	 * limit is still counted: with 40 MB counted, a 20 MB file gives 60 MB and no further entries
	 * are visited.
	 */
	public static long getFileSize(File file, long totalsize){
		
			if ( file.isDirectory() ) {
				// Handle subdirectories
				String[] entries = file.list();
				// list returns null for an unreadable directory, which is treated as empty.
				int maxlen = (entries == null) ? 0 : entries.length;
				for( int i = 0 ; (i < maxlen) && (totalsize <= 50 * 1024 * 1024); i++ )
					totalsize = getFileSize( new File( file, entries[i] ), totalsize);
			} else if (file.isFile())  // Leaf node (file) Handle files
				totalsize += file.length();

			return totalsize;
	}
	
	public static String getFileName(){
		
		String[] Months = {"Jan", "Feb", "Mar", "Apr","May", "Jun", "Jul", "Aug","Sep", "Oct", "Nov", "Dec"};

		Calendar rightNow = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so it indexes Months directly. The parts are unpadded and
		// joined by underscores, so two calls in the same second yield the same name.
		String uniqueTimeStr = Months[rightNow.get(Calendar.MONTH)]
		                             + "_" + rightNow.get(Calendar.DAY_OF_MONTH)
		                             + "_" + rightNow.get(Calendar.YEAR)
		                             + "_" + rightNow.get(Calendar.HOUR_OF_DAY)
		                             + "_" + rightNow.get(Calendar.MINUTE)
		                             + "_" + rightNow.get(Calendar.SECOND);

		String fileName = uniqueTimeStr + "_sd_logs";
		
		return fileName;
	}
	
	public static void writeToFile(Object fileContents, String fileName) throws Exception {
        // An existing file is overwritten, and writeBytes keeps only the low eight bits of each
        // character.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName));
        try {
            out.writeBytes(fileContents.toString());
        } finally {
            out.close();
        }
    }

    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories. A missing path is left alone, since delete's false result is ignored.
     */
    public static void deleteDirectoryIfExists(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    deleteDirectoryIfExists(new File(dir, children[i]));
                }
            }
            dir.delete();
        }
        catch (Exception e) {
            throw new RuntimeException("Error occurred while trying to delete preexisting zipped log files for user", e);
        }
    }
	

	/**
	 * Runs createSupportZip off the request thread; the setters must be called before start, and
	 * the results land in the enclosing instance's fileLink and stillZipping.
	 */
	public class MyThread extends Thread {
		
		private String mailMsg;
		private String fileName;
		private String userName;
		private PrintWriter out;
	
		public void setmailMsg(String mailMsg){
			this.mailMsg = mailMsg;
		}
		public void setfileName(String fileName){
			this.fileName = fileName;
		}
		public void setuserName(String userName){
			this.userName = userName;
		}
		public void setPrintWriter(PrintWriter out){
			this.out = out;
		}
	
		public void run() {
			
			try{
				
				System.out.println("Calling RUN ::: ZIPUTILDEBUG");
				System.out.println("The filelink within the  thread is :::::::"+fileLink);
				fileLink=createSupportZip(mailMsg,fileName,userName);
				stillZipping = false;
				System.out.println("DECLARED ZIPPING FALSE");
				
			}
			catch (Exception ex) {
				ex.printStackTrace();	
			}
		}	
	}
}
