/*
 * Each call to execute checks the status file the external upload tool writes and settles the
 * outcome of a data upload to the reports service. Every run counts itself in the zrsyncinfo
 * service config and, while zrToolStatus is Running, looks for uploadstatus.xml; once found, the
 * reader turns its own schedule off and each upload element's status and errorcode decide between
 * one delayed retry, stopping the upload with a message, or recording success. Success updates the
 * sync time and status, clears processed records or marks the initial sync done, deletes the file,
 * re-enables the regular sync schedule and refreshes statistics. If no file appears before the run
 * count reaches uploadStatusReaderMinutes / 5, or any step throws, stopUploadActivities ends the
 * upload with a message.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.servicedesk.actionplugin.executor.DefaultActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;

import java.io.File;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ZRDataUploadLogReader extends DefaultActionInterface{
	
	private Logger logger = Logger.getLogger(ZRDataUploadLogReader.class.getName());
	/**
	 * zrDataUtil and serviceUtil are fetched again at the start of every execute; the catch block
	 * relies on zrDataUtil being set before the try.
	 */
	private ZRDataUploadUtil zrDataUtil = null;
	private ServicesUtil serviceUtil = null;
	/**
	 * Label of the upload kind for the completion log entry and the unresponsive message; it is
	 * only assigned while the tool is Running.
	 */
	private String uploadType = null;
	/**
	 * serverDir and bnd are static yet reassigned on every execute, so all instances share the
	 * values of the latest run.
	 */
	private static String serverDir = null;
	/**
	 * Set on each run while the tool is running: false for a Regular upload type, true otherwise.
	 */
	private boolean isInitialDataUpload = Boolean.TRUE;
	private static SDResourceBundle bnd = null;
	
	@Override
	public JSONObject execute(ExecutorData data) throws Exception
	{
		zrDataUtil = ZRDataUploadUtil.getInstance();
		serviceUtil = ServicesUtil.getInstance();
		serverDir = SDDataManager.getInstance().getRootDir();
		Locale locale = Locale.getDefault();
		bnd = new SDResourceBundle(locale);
		logger.log(Level.INFO, "ZRDataUploadLogReader");
        String logFile;
        try
        {
            logFile = serverDir + File.separator + "zreports" + File.separator+ "uploadtool" + File.separator + "uploadstatus" + File.separator + "uploadstatus.xml";
            boolean isLogCheckerLimitReached = Boolean.FALSE;
            HashMap clearList = zrDataUtil.getClearList();
            HashMap zrsyncinfo = serviceUtil.getServiceConfigDetails("zrsyncinfo");
            // Both counters are stored as strings; a missing or non-numeric value throws
            // NumberFormatException, which the catch block turns into a stop.
            int totalMinutes = Integer.parseInt((String) zrsyncinfo.get("uploadStatusReaderMinutes"));
            int readCount = Integer.parseInt((String) zrsyncinfo.get("logCheckerCount"));
            // The count is incremented and saved before the check, on every run, even when the
            // tool is not Running. With uploadStatusReaderMinutes 120 the limit is 120 / 5 = 24,
            // so the 24th run sets the flag; integer division makes any value below 5 a limit of
            // 0, reached on the first run.
            serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrsyncinfo")), "logCheckerCount", ""+(++readCount));
            if (readCount >= totalMinutes / 5)
            {
                isLogCheckerLimitReached = Boolean.TRUE;
            }
            File f = null;
            if (logFile != null)
            {
                f = new File(logFile);
            }
            if(((String)zrsyncinfo.get("zrToolStatus")).equalsIgnoreCase("Running"))
            {
	            uploadType = bnd.getString("scp.admin.integration.zreports.include.initialdatasync");
	            isInitialDataUpload = Boolean.TRUE;
	            // Any upload type other than Regular, including null, counts as an initial data
	            // upload.
	            if(zrDataUtil.getUploadType() != null && zrDataUtil.getUploadType().equalsIgnoreCase("Regular"))
				{
					uploadType = bnd.getString("scp.admin.integration.zreports.include.scheduledatasync");
					isInitialDataUpload = Boolean.FALSE;
				}
	            //Code to check whether the uploadstatus is created successully in the specified path.
	            if (f.exists())
	            {
	                // Finding the file clears the unresponsive flag, so the limit check below
	                // stops only uploads whose status file never appeared.
	                isLogCheckerLimitReached = Boolean.FALSE;
	                // The reader switches its own schedule off before reading, so further runs
	                // depend on something re-enabling it.
	                ZRDataUploadUtil.getInstance().configureSchedule(false, "ZRDataUploadLogReader", null);
	                //Code to read content from uploadStaus.xml
	                DocumentBuilderFactory  docFactory = DocumentBuilderFactory.newInstance();
	                // External entities and entity expansion are disabled before the file is
	                // parsed.
	                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                docFactory.setExpandEntityReferences(false);
	                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	                Document doc = docBuilder.parse(logFile);
	                NodeList nodeList = doc.getElementsByTagName("upload");
	                // The whole document is serialized only so it can be logged.
	                StringWriter stw = new StringWriter();
	                Transformer serializer = TransformerFactory.newInstance().newTransformer();
	                serializer.transform(new DOMSource(doc), new StreamResult(stw));
	                Boolean reAttemptStatus = zrDataUtil.getReAttemptStatus();
	                logger.log(Level.INFO, "====>>Zoho reports log status start<<=======\n"+stw.toString());
	                logger.log(Level.INFO, "====>>Zoho reports log status End<<=======");
	                boolean uploadStatus = Boolean.TRUE;
	                for (int i=0; i <= nodeList.getLength()-1; i++)
	                {
	    				// getNamedItem returns null for a missing status or errorcode attribute,
	    				// and the resulting exception ends in the catch block. Branches: 100001
	    				// before any reattempt retries once; 100001 after a reattempt stops with
	    				// the network message; 6001 stops with the row-limit message; any other
	    				// Failed stops with the unknown-error message. Only the retry branch
	    				// breaks, so several failed elements can each call stopUploadActivities.
	    				String table = nodeList.item(i).getAttributes().getNamedItem("status").getNodeValue(); //NO I18N
	    				String errorCode = nodeList.item(i).getAttributes().getNamedItem("errorcode").getNodeValue(); //NO I18N
	                    //Code to check whether the upload is failed due to network issues,if so the upload will be initialted again
						if("Failed".equalsIgnoreCase(table) && !reAttemptStatus && "100001".equalsIgnoreCase(errorCode)) //NO I18N
						{
	                        //Delay before the reattempt is configured in minutes
	                    	int time = Integer.parseInt((String)zrsyncinfo.get("uploadReAttemptMinutes"));
	                    	// Blocks this thread for the configured minutes, e.g. 5 gives 5 * 60 *
	                    	// 1000 = 300000 ms, before the old status file is deleted and the tool
	                    	// is started again.
	                    	Thread.sleep(time*60*1000);
	                        f.delete();
	                        zrDataUtil.invokeDataUploadTool(clearList);
	                        zrDataUtil.setReAttemptStatus(Boolean.TRUE);
	                        uploadStatus = Boolean.FALSE;
	                        break;
	                    }
	                    else if ("Failed".equalsIgnoreCase(table) && reAttemptStatus && "100001".equalsIgnoreCase(errorCode)) //NO I18N
	                    {
	                        uploadStatus = Boolean.FALSE;
	                        String message = bnd.getString("scp.admin.integration.zreports.init.network.error"); //NO I18N
	                        String errMessage = "Network Connection error"; //NO I18N
	                        if(zrDataUtil.getUploadType() != null && zrDataUtil.getUploadType().equalsIgnoreCase("Regular"))
	    					{
	    						message = bnd.getString("scp.admin.integration.zreports.modify.network.error"); //NO I18N
	    					}
	                        zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
	                        // Clearing the flag lets a later upload get its own single retry.
	                        zrDataUtil.setReAttemptStatus(Boolean.FALSE);
	                    }
	                    else if ("Failed".equalsIgnoreCase(table) && "6001".equalsIgnoreCase(errorCode)) //NO I18N
	                    {
	                        uploadStatus = Boolean.FALSE;
	                        String message = bnd.getString("scp.admin.integration.zreports.dblimitreached.notification.msg"); //NO I18N
	                        String errMessage = "Zoho Reports DB rows have exceeded the maximum limit."; //NO I18N
	                        zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
	                    }
	                    else if ("Failed".equalsIgnoreCase(table)) //NO I18N
	                    {
	                        //Any other failure is reported as an unknown error
	                        uploadStatus = Boolean.FALSE;
	                        String message = bnd.getString("scp.admin.integration.zreports.init.unknown.error"); //NO I18N
	                        String errMessage = "Unknown error."; //NO I18N
	                        if(zrDataUtil.getUploadType() != null && zrDataUtil.getUploadType().equalsIgnoreCase("Regular"))
	    					{
	                        	message = bnd.getString("scp.admin.integration.zreports.modify.unknown.error"); //NO I18N
	    					}
	                        zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
	                    }
	                }
	                //Code to execute if the upload status is success
	                if (uploadStatus)
	                {
	                    // A GregorianCalendar built from one argument holds the current time, so
	                    // curTime is the current moment in epoch milliseconds, independent of time
	                    // zone.
	                    GregorianCalendar cal = new GregorianCalendar(zrDataUtil.getZRTimeStamp());
	                    String curTime = String.valueOf(cal.getTimeInMillis());
	                    serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrsyncinfo")), "latestSyncTime", curTime);
	                    serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrsyncinfo")), "zrToolStatus", "Success");
	                    //Code to clear the processed records
	                    if(!isInitialDataUpload)
	                    {
	                    	zrDataUtil.clearProcessedRecords(clearList);
	                    }
	                    else
	                    {
	                    	serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrsyncinfo")), "initialSyncStatus", "True");
	                    	String title = bnd.getString("scp.admin.integration.zreports.init.success.msg");
	                    	String description = bnd.getString("scp.admin.integration.zreports.initdatapopulation.success.notification.description");
	                    	zrDataUtil.sendZRMailNotification(title, description);
	                    }
	                    //Code to delete uploadstatus.xml file
	                    if (!f.delete())
	                    {
	                        // After a failed delete, upload activities are stopped instead of re-enabling the schedule.
	                        String message = bnd.getString("scp.admin.integration.zreports.deleteerr", new Object[]{f.getAbsolutePath()}); //NO I18N
	                        String errMessage = "Please check read and write permission of the file uploadstatus.xml under "+f.getAbsolutePath(); //NO I18N
	                        zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
	                    }
	                    else
	                    {
	                        // Only a successful delete re-enables the regular sync schedule and
	                        // writes the completion entry to the system log.
	                        zrDataUtil.toggleSchedule(true,"ZReportsScheduleSync");
	                        ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"),bnd.getString("scp.admin.integration.zreports.heading"),uploadType + bnd.getString("sdp.reports.reportHome.completed"), "",2,4);  //NO I18N
	                    }
	                    // Failures while refreshing statistics or shared users are logged and
	                    // printed but do not undo the success already recorded.
	                    try
	                    {
	                    	ZRDataUploadUtil.getInstance().fetchAndUpdateZRStatistics();
	                    	ZRDataUploadUtil.getInstance().fetchAndUpdateZRSharedUsers();
	                    }
	                    catch (ServerException se)
	                    {
	                        logger.log(Level.INFO, "ServerException:"+se.getMessage());
	                        se.printStackTrace();
	                    }
	                    catch (UnknownHostException uhe)
	                    {
	                        logger.log(Level.INFO, "UnknownHostException:"+uhe.getMessage());
	                        uhe.printStackTrace();
	                    }
	                    catch (Exception e)
	                    {
	                        logger.log(Level.INFO, "Exception:"+e.getMessage());
	                        e.printStackTrace();
	                    }
	                }
	            }
	            else
	            {
	            	logger.log(Level.INFO, "{0} is not created in the specified location", logFile); //NO I18N
	            }
	            
	            //code to stop upload process if the upload status is not received within the configured reader time.
	            if (isLogCheckerLimitReached)
	            {
	            	String message = bnd.getString("scp.admin.integration.zreports.sync.unresponsivefor2hrs.error", new Object[]{uploadType}); //NO I18N
	            	String errMessage = "Zoho Reports synchronization process is not responding for more than two hours"; //NO I18N
	                zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
	            }
            }
            else
            {
            	// When the tool is not Running, the reader just switches its own schedule off.
            	ZRDataUploadUtil.getInstance().configureSchedule(false, "ZRDataUploadLogReader", null);
            }
        }
        catch (Exception e)
        {
        	String message;
        	String errMessage;
        	// The exception message picks the notice: text containing 100001 gives the network
        	// message, otherwise text containing 3000 gives the invalid-configuration message,
        	// anything else the log-read error; each case then stops the upload.
        	if(e.getMessage() != null && e.getMessage().contains("100001"))
            {
        		message = bnd.getString("scp.admin.integration.zreports.save.failure.networkerr.message");
            	logger.log(Level.INFO, "Exception:"+e.getMessage());
                e.printStackTrace();
                errMessage = "Exception:"+e.getMessage();
            }
            else if(e.getMessage() != null && e.getMessage().contains("3000"))
            {
            	message = bnd.getString("scp.admin.integration.zreports.save.failure.invalidconfig.message");
            	logger.log(Level.INFO, "Exception:"+e.getMessage());
                e.printStackTrace();
            	errMessage = "Exception:"+e.getMessage();
            }
            else
            {
            	logger.log(Level.INFO, "Exception:"+e.getMessage());
                e.printStackTrace();
            	message = bnd.getString("scp.admin.integration.zreports.lodfile.readerr");
            	errMessage = "Exception:"+e.getMessage();
            }
        	// If the failure came before the upload type was decided in this run,
        	// isInitialDataUpload keeps its earlier value, which is true on a new instance.
        	zrDataUtil.stopUploadActivities(isInitialDataUpload, message, errMessage);
        }
		// Returns null in every case; outcomes are reported only through config updates,
		// notifications and logs.
		return null;
	}
}
