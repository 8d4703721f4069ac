/*
 * Builds a support bundle from server logs, configuration files and freshly generated diagnostic
 * reports, and mails it along with files the user picked. createSupportZip first regenerates the
 * report files through createSupportFileContents and clears the user's support folder. It then
 * writes every existing path from getFileArray into a zip, gzips that zip into a .zip.gz file and
 * deletes the intermediate zip. One shared instance is handed out by getInstance; the one-argument
 * form also stores the user name and a timestamped base file name in static fields, which sendMail
 * reads right afterwards. fillSupportBean separately gathers user, database, build and license
 * details for the support request form.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.ThreadDumpAction;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.servicedesk.action.AESessionUtil;
import com.calvodex.servicedesk.form.SupportRequestBean;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.tools.ScheduleStatistics;
import com.calvodex.servicedesk.tools.TableDataCount;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.sun.management.OperatingSystemMXBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;

/**
 * Holds no request handling of its own. The constructor is protected, so callers obtain the shared
 * object through getInstance.
 */
public class SupportZipUtil extends HttpServlet
{
    /**
     * Overwritten on every getInstance(String) call and shared by every caller, so it holds the
     * most recent user only.
     */
    protected static String userName = "";
    /**
     * Base name without extension, refreshed by getInstance(String): month abbreviation, day,
     * year, hour, minute and second joined by underscores, then "_sd_", the build number and
     * "_logs".
     */
    public static String fileName = "";
    public String fileLink = "";
    public boolean stillZipping = true;
    private static Logger logger = Logger.getLogger(SupportZipUtil.class.getName());
    /**
     * Created lazily by either getInstance overload and reused afterwards.
     */
    public static SupportZipUtil supportUtilObj = null;

    /**
     * Looks up an implementation registered under "SUPPORTZIP_UTIL" and falls back to a plain
     * SupportZipUtil when none is returned. The result is cached in supportUtilObj.
     */
    public static SupportZipUtil getInstance() throws Exception
    {
        if(supportUtilObj == null)
        {
            // Called only for its side effect before getUtilClassInstance is used; its return
            // value is discarded.
            ServiceDeskUtil.getInstance();
            supportUtilObj = (SupportZipUtil) ServiceDeskUtil.getUtilClassInstance("SUPPORTZIP_UTIL", null);
            if(supportUtilObj == null)
            {
                supportUtilObj = new SupportZipUtil();
            }
        }
        return supportUtilObj;
    }

    /**
     * Does the same lookup as getInstance(), but also sets userName and fileName on every call,
     * even when the instance already exists. Each call therefore yields a new timestamped name.
     */
    public static SupportZipUtil getInstance(String uName) throws Exception
    {
        if(supportUtilObj == null)
        {
            ServiceDeskUtil.getInstance();
            supportUtilObj = (SupportZipUtil) ServiceDeskUtil.getUtilClassInstance("SUPPORTZIP_UTIL", null);
            if(supportUtilObj == null)
            {
                supportUtilObj = new SupportZipUtil();
            }
        }
        userName = uName;
        fileName = getFileName();
        return supportUtilObj;
    }

    protected SupportZipUtil(){}

    /**
     * Synchronized, so builds through the shared instance run one after another. fileName is the
     * base name without extension; the bundle ends up as support/<userName>/<fileName>.zip.gz
     * under the root directory.
     */
    public synchronized void createSupportZip(String messageToSupport, String fileName, String userName) throws Exception
    {
        String SERVER_HOME = SDDataManager.getInstance().getRootDir();
        // Regenerates the report files before zipping so the archive picks up current copies.
        // Failures inside are printed, not thrown, so zipping still goes ahead with whatever files
        // exist.
        createSupportFileContents(SERVER_HOME);      
        
        try
        {
            File supportDir = new File(SERVER_HOME + "support" + File.separator + userName);
            // Removes any earlier bundle for this user, so the folder holds only the archive built
            // now.
            deleteDirectoryIfExists(supportDir);
            supportDir.mkdirs();
            // outFilename keeps the bare name for the gzip output, because fileName is reassigned
            // on the next line to the full path of the intermediate zip.
            String outFilename = fileName + ".zip.gz";
            fileName = supportDir + File.separator + fileName + ".zip";
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fileName));
            try
            {
                File[] files = getFileArray(SERVER_HOME);
                zipRecursively(out, files);
            }
            finally
            {
                // The zip must be closed before it is read back. Closing writes the central
                // directory, and gzipping earlier would capture an incomplete archive.
                out.close();
            }
            // Written into the same per-user folder as the intermediate zip. The extra separator
            // after the root directory is absorbed when java.io.File normalizes the path.
            GZIPOutputStream out1 = new GZIPOutputStream(new FileOutputStream(SERVER_HOME + File.separator + "support" + File.separator + userName + File.separator + outFilename));
            FileInputStream in = null;
            
            try
            {
                in = new FileInputStream(fileName);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out1.write(buf, 0, len);
                }
                // finish writes the gzip trailer so the .gz file is complete before the streams
                // are closed.
                out1.finish();
            }
            finally
            {
                if(in != null)
                {
                    in.close();
                }
                out1.close();
            }
            // Leaves only the .zip.gz file in the user's folder.
            new File(fileName).delete();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            logger.log(Level.INFO, "There was a problem in creating the support file. Please zip it manually.");
            // Rethrown after logging, so sendMail's catch turns the failure into its error
            // message.
            throw e;
        } 
        return;
    }

    /**
     * Returns a fixed list of 46 candidate paths, none of which are checked here; zipRecursively
     * skips any that do not exist. Building the list has a side effect: index 22 comes from
     * createlicenseFile, which writes a temporary license copy.
     */
    protected File[] getFileArray(String serverHome)
    {
        String directory = serverHome + "logs";

        String[] filesToZip = new String[46];
        filesToZip[0] = directory + File.separator + "serverout0.txt";
        filesToZip[1] = directory + File.separator + "serverout1.txt";
        filesToZip[2] = directory + File.separator + "threaddump0.txt";
        filesToZip[3] = directory + File.separator + "threaddump1.txt";
        filesToZip[4] = directory + File.separator + "catalina0.txt";
        filesToZip[5] = directory + File.separator + "catalina1.txt";
        filesToZip[6] = directory + File.separator + "distributedscanlog0.txt";
        filesToZip[7] = directory + File.separator + "distributedscanlog1.txt";
        filesToZip[8] = directory + File.separator + "systemInfo.xml";
        filesToZip[9] = directory + File.separator + "upgradeDetails.html";
        filesToZip[10] = directory + File.separator + "block.txt";
        filesToZip[11] = directory + File.separator + "ScheduleList.html";
        filesToZip[12] = directory + File.separator + "sp_who2.html";
        filesToZip[13] = directory + File.separator + "TableDataCount.html";

            directory = serverHome + "conf";
            filesToZip[14] = directory + File.separator + "buildInfo.xml";
            filesToZip[15] = directory + File.separator + "wrapper.conf";
            filesToZip[16] = directory + File.separator + "sdpArchitecture.xml";

            // This directory already ends with a separator and the lines below add another.
            // java.io.File collapses the doubled separator.
            directory = serverHome+"bin"+File.separator;
            filesToZip[17] = directory + File.separator + "wrapper.log";
            String os_name = System.getProperty("os.name");
            // os.name is matched as a substring, so a value such as "Windows 10" selects the .bat
            // scripts for indices 18–21; every other platform gets the .sh scripts.
            if( os_name.indexOf("Windows") != -1 )
            { 
                filesToZip[18] = directory + File.separator + "startDB.bat";
                filesToZip[19] = directory + File.separator + "run.bat";
                filesToZip[20] = directory + File.separator + "backUpData.bat";
                filesToZip[21] = directory + File.separator + "restoreData.bat";
            }
            else 
            {
                filesToZip[18] = directory + File.separator + "startDB.sh";
                filesToZip[19] = directory + File.separator + "run.sh";
                filesToZip[20] = directory + File.separator + "backUpData.sh";
                filesToZip[21] = directory + File.separator + "restoreData.sh";
            }
            // Rewrites conf/temp_license.xml each time the array is built and returns its path.
            filesToZip[22]=createlicenseFile(serverHome); 

            directory = serverHome + "zreports" + File.separator + "uploadtool" + File.separator + "logs";
            filesToZip[23] = directory + File.separator + "error0.log";
            filesToZip[24] = directory + File.separator + "error1.log";
            filesToZip[25] = directory + File.separator + "tool1.log";
            filesToZip[26] = directory + File.separator + "tool2.log";

            directory = serverHome + "zreports" + File.separator + "uploadtool" + File.separator + "uploadstatus";
            filesToZip[27] = directory + File.separator + "uploadstatus.xml";

            directory = serverHome + "logs";
            filesToZip[28] = directory + File.separator + "zrmeinteglog0.txt";
            filesToZip[29] = directory + File.separator + "zrmeinteglog1.txt";
            directory = serverHome + "zreports" + File.separator + "sync" + File.separator + "conf";
            filesToZip[30] = directory + File.separator + "ZRMEModules.xml";

            directory =  serverHome + "zreports" + File.separator + "reference";
            filesToZip[31] =  directory + File.separator + "ZRMEModules_copy.xml";

            directory =  serverHome + "zreports" + File.separator + "sdp";
            filesToZip[32]=  directory + File.separator + "DynamicModuleList.xml";

            directory =  serverHome + "zreports" + File.separator + "sdp";
            filesToZip[33]=  directory + File.separator + "IgnoredZRSRModulesList.conf";

            directory =  serverHome + "zreports" + File.separator + "recorder"+File.separator+"conf";
            filesToZip[34]=  directory+File.separator+"ConfigRecordTables.xml";

            directory =  serverHome + "zreports" + File.separator + "reference";
            filesToZip[35]=  directory + File.separator + "ZRMEModulesCopy.xml";

            directory =  serverHome + "zreports" + File.separator + "reference";
            filesToZip[36]=  directory + File.separator + "ZRMEModulesFactory.xml";

            directory =  serverHome + "zreports" + File.separator + "uploadtool" + File.separator + "conf";
            filesToZip[37]=  directory + File.separator + "database_sql_queries.xml";

            directory = serverHome + "logs";
            filesToZip[38] = directory + File.separator + "startout.log";
            filesToZip[39] = directory + File.separator + "wrapper.log";
            filesToZip[40] = directory + File.separator + "currentqueriesinformation.html";
            filesToZip[41] = directory + File.separator + "lockedqueryinformation.html";
            filesToZip[42] = directory + File.separator + "queryreportinformation.html";
            filesToZip[43] = directory + File.separator + "connectiondump0.txt";
            filesToZip[44] = directory + File.separator + "connectiondump1.txt";
            filesToZip[45] = directory + File.separator + "HealthMeter.html";
           
            
            
            // Element order matches filesToZip, which is also the order of entries in the zip.
            File[] files =
            {
                new File(filesToZip[0]), 
                new File(filesToZip[1]), 
                new File(filesToZip[2]), 
                new File(filesToZip[3]), 
                new File(filesToZip[4]), 
                new File(filesToZip[5]),
                new File(filesToZip[6]),
                new File(filesToZip[7]),
                new File(filesToZip[8]),
                new File(filesToZip[9]),
                new File(filesToZip[10]),
                new File(filesToZip[11]),
                new File(filesToZip[12]),
                new File(filesToZip[13]),
                new File(filesToZip[14]),
                new File(filesToZip[15]),
                new File(filesToZip[16]),
                new File(filesToZip[17]),
                new File(filesToZip[18]),
                new File(filesToZip[19]),
                new File(filesToZip[20]),
                new File(filesToZip[21]),
                new File(filesToZip[22]),
                new File(filesToZip[23]),
                new File(filesToZip[24]),
                new File(filesToZip[25]),
                new File(filesToZip[26]),
                new File(filesToZip[27]),
                new File(filesToZip[28]),
                new File(filesToZip[29]),
                new File(filesToZip[30]),
                new File(filesToZip[31]),
                new File(filesToZip[32]),
                new File(filesToZip[33]),
                new File(filesToZip[34]),
                new File(filesToZip[35]),
                new File(filesToZip[36]),
                new File(filesToZip[37]),
                new File(filesToZip[38]),
                new File(filesToZip[39]),
                new File(filesToZip[40]),
                new File(filesToZip[41]),
                new File(filesToZip[42]),
                new File(filesToZip[43]),
                new File(filesToZip[44]),
                new File(filesToZip[45])
            };

            return files;
    }

    // Writes a copy of the license file with the key values stripped out
    public static String createlicenseFile(String rootdir)
    {
        // The sanitized copy goes under conf, while the source is read from lib.
        String temp_license = rootdir + "conf" + File.separator + "temp_license.xml";
        String licensefile = rootdir + "lib" + File.separator + "AdventNetLicense.xml";

        try
        {
            FileReader fr = new FileReader(licensefile);
            BufferedReader br = new BufferedReader(fr);
            String line = "";
            String content = "";
            while((line = br.readLine()) != null)
            {
                // Drops everything from "<LicenseKey" to the end of the line. For example, "
                // <LicenseKey>v</LicenseKey>" becomes "  ".
                if(line.indexOf("<LicenseKey") != -1)
                {
                    int end = line.indexOf("<LicenseKey");
                    line = line.substring(0, end);
                }
                // Any remaining "Key" cuts the line there and closes it with ">". For example,
                // '<Data Key="v"/>' becomes '<Data >'.
                if(line.indexOf("Key")!= -1) 
                {
                    int end = line.indexOf("Key");
                    line = line.substring(0, end);
                    line = line + ">";
                }
                // Just before the line containing "/Component", and only when the build is not an
                // asset build, one Properties line is inserted. Its name depends on isZROP and its
                // true/false value on getZRIntegrationStatus.
                if(line.contains("/Component") && !ServiceDeskUtil.getInstance().isAssetBuild())
                {
                    if( ConfigurationInterface.getInstance().getZRIntegrationStatus())
                    {
                        if(ConfigurationInterface.getInstance().isZROP())
                        {
                            content +="<Properties Name=\"AnalyticsPlus_Integ\" Value=\"true\"/>\n";
                        }
                        else
                        {
                            content +="<Properties Name=\"ZohoAnalytics_Integ\" Value=\"true\"/>\n";
                        }
                    }
                    else
                    {
                        if(ConfigurationInterface.getInstance().isZROP())
                        {
                            content +="<Properties Name=\"AnalyticsPlus_Integ\" Value=\"false\"/>\n";
                        }
                        else
                        {
                            content +="<Properties Name=\"ZohoAnalytics_Integ\" Value=\"false\"/>\n";
                        }
                    }
                }
                // The current, possibly trimmed, line is appended after any inserted property, so
                // that property lands just ahead of the closing component element.
                content += line + "\n";
            }
            // Overwrites any earlier temp copy. This is skipped when reading failed, since the
            // exception jumps to the catch.
            FileWriter fw = new FileWriter(temp_license);
            fw.write(content);
            fw.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE,"Error while reading license file");
        }
        // The path is returned even after a failure, so the caller may point at a stale or absent
        // file; absent files are skipped when zipping.
        return temp_license;
    }




    /**
     * Goes through a flat array: directories are skipped rather than descended into, and missing
     * paths are ignored. The first failure to add or copy an entry aborts with IOException.
     */
    public static void zipRecursively(ZipOutputStream zipStream, File[] files) throws IOException
    {
        for(int i = 0; i < files.length; i++)
        {
            File file = files[i];
            if(file.exists())
            {
                String path = file.getAbsolutePath();
                if(!file.isDirectory())
                {
                    // The entry name is the file's absolute path, so the archive reproduces the
                    // server's directory layout.
                    ZipEntry entry = new ZipEntry( path);
                    try
                    {
                        zipStream.putNextEntry(entry);
                        logger.log(Level.INFO,"File path obtained while zipping : {0}", path);
                    }
                    catch(IOException ioe)
                    {
                        ioe.printStackTrace();
                        throw ioe;
                    }
                    // Copies the file's bytes into the entry just opened. The zip stream is left
                    // open for the next entry.
                    if(!getFileContents(file.getAbsolutePath(), zipStream))
                    {
                        throw new IOException("Could not copy " + path + " into the archive");
                    }
                }
            }
        }    
        return;
    }

    /**
     * Copies the file into output one byte at a time through a buffered input stream. It reports
     * failure by returning false instead of throwing, and it never closes output.
     */
    public static boolean getFileContents(String fileName, OutputStream output)
    {
        File file = new File(fileName);
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try
        {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
        }
        catch(FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            // A missing or unreadable file returns false before any bytes are written.
            return false;
        }
        int i;
        try
        {
            while((i = bis.read()) != -1)
            {
                output.write(i);
            }    
            if(fis != null)
            {
                fis.close();
            }    
            if(bis != null)
            {
                bis.close();
            }
            return true;
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                bis.close();
            }
            catch(IOException ioe)
            {
            }
        }
    }

    /**
     * Adds up the sizes of files under file recursively and returns totalsize plus what it found.
     * Descent stops once the running total passes 50 MB (52,428,800 bytes), so past that point the
     * result is only a lower bound.
     */
    public static long getFileSize(File file, long totalsize)
    {
        if(file.isDirectory())
        {
            String[] entries = file.list();
            // list() returns null for an unreadable directory; that case counts as having no
            // children.
            int maxlen = (entries == null) ? 0 : entries.length;
            // The limit is checked before each child. For example, with 60 MB already counted, the
            // remaining entries are never visited.
            for(int i = 0; i < maxlen && totalsize <= 50 * 1024 * 1024; i++)
            {
                totalsize = getFileSize(new File(file, entries[i]), totalsize);
            }
        }
        else if(file.isFile())
        {
            totalsize += file.length();
        }
        return totalsize;
    }

    /**
     * Writes logs/systemInfo.xml, which getFileArray lists at index 8, from JVM properties, disk
     * and memory figures, and database details. The values are inserted as-is, without XML
     * escaping.
     */
    public static void createSystemInfo(String rootDir) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        String filePath = rootDir + "logs" + File.separator + "systemInfo.xml";
        File fileObj = new File(filePath);
        builder.append("<system_info>\n");
        builder.append("\t<os_name>");
        builder.append(System.getProperty("os.name"));
        builder.append("</os_name>\n");
        builder.append("\t<os_version>");
        builder.append(System.getProperty("os.version"));
        builder.append("</os_version>\n");
        builder.append("\t<drive_name>");
        // Takes the first character of the user directory: "C" for a path starting "C:\", or "/"
        // on Unix-like systems.
        builder.append(ResourcesUtil.getUserDir().substring(0, 1));
        builder.append("</drive_name>\n");
        builder.append("\t<free_space>");
        // Reports free bytes on the root of the current filesystem, which need not be the drive
        // named above.
        builder.append(new File("/").getFreeSpace());
        builder.append("</free_space>\n");
        builder.append("\t<ram_size>");
        // The cast to com.sun.management's bean exposes total physical memory in bytes; it
        // requires a JVM that provides that type.
        builder.append(((OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean())
                .getTotalPhysicalMemorySize());
        builder.append("</ram_size>\n");
        builder.append("\t<db_name>");
        builder.append(DBUtilities.getInstance().getDbName());
        builder.append("</db_name>\n");
        builder.append("\t<db_version>");
        builder.append(DBUtilities.getInstance().getDbVersion());
        builder.append("</db_version>\n");
        builder.append("</system_info>");
        // Replaces any earlier file; try-with-resources closes the writer even if writing fails.
        try (FileWriter writer = new FileWriter(fileObj))
        {
            writer.write(builder.toString());
        }
    }

    /**
     * Reads every UpgradeHistory row and writes one HTML table row per upgrade to
     * logs/upgradeDetails.html, which is index 9 in getFileArray. Database errors propagate to
     * createSupportFileContents.
     */
    public static void getUpgradeDetails(String rootDir) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        File fileObj = new File(rootDir
                + File.separator + "logs" + File.separator + "upgradeDetails.html");

        builder.append("<html><body><table width='100%' cellspacing='0' cellpadding='0' border = 1px solid silver><tr><td>upgradeId</td>"
                + "<td>build_from</td><td>build_to</td>"
                + "<td>patch_name</td><td>updatedon</td>");
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("UpgradeHistory"));
        sqImpl.addSelectColumn(Column.getColumn("UpgradeHistory", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(sqImpl);

        Iterator iter = dObject.getRows("UpgradeHistory");
        while(iter.hasNext()) 
        {
            Row row = (Row) iter.next(); 
            builder.append("<tr>"); 
            builder.append("<td>"+row.get("UPGRADEID")+"</td>"); 
            builder.append("<td>"+row.get("BUILD_FROM")+"</td>"); 
            builder.append("<td>"+ row.get("BUILD_TO")+"</td>");
            builder.append("<td>"+row.get("PATCH_NAME")+"</td>"); 
            // UPDATED_ON is read as epoch milliseconds and formatted as dd/MM/yy in the JVM's
            // default time zone.
            Long updatedOn = (Long)row.get("UPDATED_ON");
            Date date = new Date(updatedOn);
            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yy");
            String dateText = df2.format(date);

            builder.append("<td>"+dateText+"</td>"); 
            builder.append("</tr>"); 
        }

        builder.append("</table></body></html>");
        try (FileWriter writer = new FileWriter(fileObj))
        {
            writer.write(new String(builder));
        }
    }

    /**
     * Regenerates the report inputs in a fixed order: schedule statistics, a thread dump, table
     * counts, system info, then upgrade details. A single try covers them all, so the first
     * failure skips the remaining steps, and nothing is rethrown.
     */
    public static void createSupportFileContents(String rootdir)
    {
        try{
            ScheduleStatistics scheduleStats = new ScheduleStatistics();
            scheduleStats.process();
            ThreadDumpAction.dumpThreadInfo(ManagementFactory.getThreadMXBean());
            TableDataCount tableCountObj = new TableDataCount();
            tableCountObj.process();
            createSystemInfo(rootdir);
            getUpgradeDetails(rootdir);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    /**
     * The parts are not zero-padded: a time of 9:05:03 gives "9_5_3". Hour and minute are read in
     * the default time zone.
     */
    public static String getFileName()
    {
        // Calendar.MONTH is zero-based, so index 0 maps to "Jan".
        String[] Months = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        Calendar rightNow = Calendar.getInstance(Locale.US);
        String uniqueTimeStr = Months[rightNow.get(Calendar.MONTH)] + "_" + rightNow.get(Calendar.DATE) + "_" + rightNow.get(Calendar.YEAR) + "_" + rightNow.get(Calendar.HOUR_OF_DAY) + "_" + rightNow.get(Calendar.MINUTE) + "_" + rightNow.get(Calendar.SECOND);
        String buildno =SDDataManager.getInstance().getBuildNumber();

        String fileName = uniqueTimeStr + "_sd_"+
                buildno + "_logs";
        return fileName;
    }
    /**
     * Deletes depth-first, children before parent, because File.delete fails on a non-empty
     * directory. A path that does not exist is simply left alone, since delete just returns false.
     */
    public static void deleteDirectoryIfExists(File dir)
    {
        try
        {
            if(dir.isDirectory())
            {
                String[] children = dir.list();
                for(int i = 0; i < children.length; i++)
                {
                    deleteDirectoryIfExists(new File(dir, children[i]));
                }
            }
            dir.delete();
        }
        catch(Exception e)
        {
            // Any failure is wrapped unchecked; it is not an IOException, so it passes through
            // createSupportZip's catch.
            throw new RuntimeException("Error occurred while trying to delete preexisting zipped log files for user", e);
        }
    }
        
    
    /**
     * Fills a SupportRequestBean for the current user and stores it on the request as
     * "supportRequestForm". Any lookup failure propagates to the caller.
     */
    public void fillSupportBean(SDRequestWrapper request)throws Exception
    {
        SupportRequestBean srb=new SupportRequestBean();
        Long userId=ServiceDeskUtil.getInstance().getUserId();
        srb.setUserName(ServiceDeskUtil.getInstance().getUserName(new Long(userId)));
        srb.setEmail(ServiceDeskUtil.getInstance().getUserEMailID(userId));
        srb.setMobileNo(ServiceDeskUtil.getInstance().getUserMobileNo(userId));
        srb.setLogInUser(AESessionUtil.getInstance().getNoOfLoggedInUsers());
        srb.setDbName(DBUtilities.getInstance().getDbName());
        srb.setDbVersion(DBUtilities.getInstance().getDbVersion());
        srb.setBuildNo(SDDataManager.getInstance().getBuildNumber());
        srb.setBitNo(SDDataManager.getInstance().getBuildArchitecture());
        Wield w = Wield.getInstance();
        
        // Only the codes "T", "F" and "R" are mapped. Any other value, or null, leaves the license
        // type unset on the bean.
        String licenseType = w.getUserType();
        if(licenseType != null && licenseType.equals("T"))
        {
            srb.setLicenseType("Trial");
        }
        else if(licenseType != null && licenseType.equals("F"))
        {
            srb.setLicenseType("Free");
        }
        else if(licenseType != null && licenseType.equals("R"))
        {
            srb.setLicenseType("Registered");
        }
        srb.setProductType(w.getLicenseTypeString());  
        request.setAttribute("supportRequestForm", srb);
    }
    
    
    /**
     * Sends one mail with the user-chosen files and, optionally, a fresh support bundle. Every
     * exception is caught and turned into a returned message, so callers must check the returned
     * text instead of catching errors.
     */
    public String sendMail(SDRequestWrapper request)throws Exception
    {   
        try
        {
            // The base is the parent of the working directory; attachments are resolved under its
            // bin/Attachments/support/<userId> folder.
            String filePath = ResourcesUtil.getUserDir() + File.separator +".." + File.separator ;
            
            NotificationFactory nf = NotificationFactory.getInstance();
            String fromAddress = request.getParameter("fromAddress");
            String toAddress = request.getParameter("toAddress");
            String ccAddress = request.getParameter("ccAddress");
            String subject = request.getParameter("subject");
            String description = request.getParameter("description");

            String uploadedLogFile = request.getParameter("fileName");
            String defaultFile = request.getParameter("defaultFile");
            
            
            SupportZipUtil szu =null;
            Long userId = ServiceDeskUtil.getInstance().getUserId();
            String userName= ServiceDeskUtil.getInstance().getUserName(new Long(userId));
            // Calling the one-argument getInstance refreshes the static userName and fileName,
            // which are read straight afterwards.
            szu = SupportZipUtil.getInstance(userName);
            SupportZipUtil util = szu;
            String fileName = SupportZipUtil.fileName;

            // The "fileName" parameter is comma-separated: "a.txt,b.log" yields two attachments.
            String[] fileNameAry = uploadedLogFile.split(",");
            
            Vector<String> fileAttachment = new Vector<>();
            for(int i = 0; i < fileNameAry.length; i++)
            {
                // only the bare file name is used so the attachment stays inside the user's support folder
                fileAttachment.add(filePath + File.separator + "bin" + File.separator + "Attachments" + File.separator + "support" + File.separator + ServiceDeskUtil.getInstance().getUserId().toString() + File.separator + new File(fileNameAry[i]).getName());
            }
            
            // Any non-null defaultFile value triggers a new bundle. The path added next matches
            // where createSupportZip writes its .zip.gz for this user and base name.
            if(defaultFile != null)
            {
                szu.createSupportZip("", fileName, userName);
                fileAttachment.add(SDDataManager.getInstance().getRootDir() + "support" + File.separator + userName + File.separator + fileName + ".zip.gz");
            }
            
            nf.sendMailNotification(fromAddress, toAddress, subject, description, ccAddress, "text/html", fileAttachment.toArray(new String[fileAttachment.size()]), null, null,null,null);
   
            return "Sent Successfully";
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE,e.toString());
            // This is returned for every failure, including a failed bundle build or mail send.
            return "Something went wrong please send mail manually and attach the support file by downloading sample file";
        }
    }
    
}
