/*
 * Serves the AJAX calls of the report-integration admin page, choosing the work from the "action"
 * request parameter: start an upload now, save the upload schedule, save the retention period, or
 * check whether the remote database already exists. Each request first loads the configuration,
 * utility and sync singletons into fields. It then makes sure a user id is loaded, reloading
 * credentials from the request when needed. Each known action prints one localized text, or
 * "true"/"false", to the response and closes the writer. Failures inside an action are logged and
 * recorded through the system-error hook, not sent as an HTTP error status. GET requests run the
 * same code as POST.
 */
package com.calvodex.zrmeinteg.client.servlet;

import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.zrmeinteg.common.IntegrationException;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.Utilities;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

public class ZRAJaxServlet extends HttpServlet
{
	/**
	 * These static fields are reassigned from the singleton getters at the start of every doPost
	 * call, not once at servlet start-up, and are shared by all concurrent requests.
	 */
	private static Logger logger = null; 
	private static ConfigurationInterface zrConfigurator = null;
	private static SyncOperations dataSync = null; 
	private Utilities uitility = null;
	
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        try 
        {
        	zrConfigurator = ConfigurationInterface.getInstance();
        	uitility = Utilities.getInstance();
        	dataSync = SyncOperations.getInstance();
            logger = uitility.getLogger(); 
		}
        catch (Exception e1) 
        {
			e1.printStackTrace();
		}
		logger.log(Level.INFO," ZRAJaxServlet's doPost called ... ");
        try 
        {
	        String action = request.getParameter("action");
	        
	        // A user id of -1 means no user is loaded yet. If reloading from the request fails,
	        // the session is invalidated and the method returns before any content type or body is
	        // written.
	        if(uitility.getUserId()==-1l) 
	        {  
	        	if( !uitility.reloadCredentials(request)) 
	        	{  
	        		logger.log(Level.SEVERE, "AjaxFilter - unable to reload user credential - NOT proceeding further");  
	        		request.getSession().invalidate(); 
	        		return;  
	        	}     
	        }  
	        logger.log(Level.INFO, "ZRAjaxServlet - post reload - loggeduserid is "+uitility.getUserId());
	        
	        response.setContentType("text/xml"); 
	        response.setCharacterEncoding("UTF-8");
	        PrintWriter out = response.getWriter();  
	        String message = null;
			// The action is trimmed before comparison, so " zrUploadNow " also matches. An absent
			// or unrecognised action sets the content type but writes no body.
			if(action!=null && action.trim().equals("zrUploadNow"))
			{
				// Starts true and is cleared only after the try body completes, so any of the
				// caught exceptions below leads to the system-error entry after the catches.
				boolean syncFailed = true;
				try
				{   
					logger.log(Level.INFO,"ZRAjaxServlet >> zrUploadNow");
					// A new upload is attempted only when the sync status is not "Running",
					// compared case-insensitively. Otherwise the already-running text is returned
					// and no upload starts.
					if(!dataSync.getUploadStatus().equalsIgnoreCase("Running"))
					{
						message = invokeInstantSyncRegularUpload(request);// calling uploaded tool
						// The response starts with "Running" whenever an upload call returned
						// without an exception. For example, a returned text T is sent as
						// "RunningT".
						message = "Running"+message;
				   }
				   else
				   {
						message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.uploadnow.already.running");
					}
					syncFailed = false;
				}
				catch(ServerException se)
				{
			        se.printStackTrace();
			        message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.invalid.credentials");
					String errorMessage = "Exception in conneting analytics.zoho.com, may invalid zoho Analytics credentials are configured, please check the root user email , Auth Token key and proxy details";
			        logger.log(Level.INFO,errorMessage);
				}
			    catch(final UnknownHostException uhe)
			    {
			    	uhe.printStackTrace();
			        message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.network.connection.error");
					String errorMessage = "There is a problem with your internet connection, please try again later.";
			        logger.log(Level.INFO,errorMessage);
			   	}
			    catch(final IntegrationException integEx)
			    {
			    	integEx.printStackTrace();
			        // The exception carries a resource key. It is localized for the response and
			        // resolved in the US bundle for the log line.
			        String keyForMessage = integEx.getErrorMessage();
			    	message = uitility.getRequestSDBundle(request,keyForMessage);
					String errorMessage = uitility.getUSResourceBuldleString(keyForMessage);
			        logger.log(Level.INFO,errorMessage);
			   	}
				catch(Exception e)
				{
				    e.printStackTrace();
					message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.error.tool.invocation");
					logger.log(Level.INFO, "Exception while invoking zoho reports upload tool",e.getMessage());	
				}
				
				if(syncFailed)
				{
					uitility.populateSystemError("ZAnalytics", "ZAnalytics_Integ", "Exception in invoking regular sync"); // Populating for Pushing System Data
				}
                out.print(message);
				out.close();   
			}
			else if(action!=null && action.trim().equals("zrSaveScheduleInfo"))
			{
				try
				{
					logger.log(Level.INFO,"ZRAjaxServlet >> zrSaveScheduleInfo");
					String type = request.getParameter("everyDayType");
					String time = request.getParameter("everyDayTime");
					String hour = request.getParameter("everyDayHour");
					
					// "At" keeps everyDayTime, and "Repeat" replaces it with everyDayHour. In
					// either case "None" becomes null, which means no schedule. For example,
					// type=Repeat with hour=None gives time=null, so the disabled message is
					// printed below. Any other type passes everyDayTime through unchanged.
					if("At".equalsIgnoreCase(type))
					{
						if("None".equalsIgnoreCase(time))
						{
							time = null;
						}
					}
					else if("Repeat".equalsIgnoreCase(type))
					{
						if("None".equalsIgnoreCase(hour))
						{
							time = null;
						}
						else
							time = hour;
					}
					logger.log(Level.INFO,"Storing ZR schedule info in Zoho reports configuraiton Table");
					// The schedule is stored before it is applied. If scheduleTheUpload throws,
					// the stored value remains while the client receives the not-saved message.
					zrConfigurator.saveSchedule(type, time);// saving in DB
					dataSync.scheduleTheUpload(type, time); // scheduling the tool
					if(("Repeat".equalsIgnoreCase(type) || "At".equalsIgnoreCase(type))&& time!= null)
					{
						out.print(uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.saved.success"));
					}
					else
					{
						out.print(uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.disabled.success.messsage"));
					}
					out.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.notsaved.exception");
					uitility.populateSystemError("ZAnalytics", "ZAnalytics_Integ", "Exception in saving scheudle info");
					out.print(message);
					out.close();
				}
			}
			else if(action!=null && action.trim().equals("zrSaveRetentionPolicy"))
			{
				try
				{
					logger.log(Level.INFO,"ZRAJaxServlet >> zrSaveRetentionScheduleInfo");
					// The month value is passed on as received. Any failure in scheduling produces
					// the not-saved message and a system-error entry.
					String month = request.getParameter("month"); 
					zrConfigurator.scheduleTheRetentionPolicy(month);  // scheduling the cleanup job 
					
					out.print(uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.saved.success"));
					out.close();
				}
				catch(Exception e)
				{
					message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.notsaved.exception");
					uitility.populateSystemError("ZAnalytics", "ZAnalytics_Integ", "Exception in saving retention policy");
					out.print(message);
					out.close();
					e.printStackTrace();
				}
			}
			else if(action!=null && action.trim().equals("isDBExists"))
			{
				try
				{
					logger.log(Level.INFO,"ZRAJaxServlet >> isDBExists");
					String emailID = request.getParameter("emailID");
					String atKey = request.getParameter("atKey");
					String isKeyChange = request.getParameter("isKeyChange");
					String isZROP = request.getParameter("isZROP");
					String URL = "";
					String accountsUrl = null;
					// Unless the client reports a key change, the stored ATKey replaces the key
					// sent in the request. This includes a missing isKeyChange parameter.
					if("false".equalsIgnoreCase(isKeyChange) || isKeyChange == null)
					{
						atKey = ConfigurationInterface.getConfigDetails("ATKey");
					}
					// Only the exact text "false" selects a hosted grid, so a missing isZROP takes
					// the on-premise branch. The clientGrid index picks an entry supplying
					// serverUrl and accountsUrl. A non-numeric or out-of-range index throws and is
					// answered with the not-saved message.
					if("false".equals(isZROP))
					{
						JSONArray clientGrids = zrConfigurator.getClientGrids();
						Integer gridIndex = Integer.parseInt(request.getParameter("clientGrid"));
						URL = clientGrids.getJSONObject(gridIndex).getString("serverUrl");
						accountsUrl = clientGrids.getJSONObject(gridIndex).getString("accountsUrl");
					}
					else
					{
						// On this path accountsUrl stays null.
						URL = request.getParameter("zropURL");  // Getting the URL Typed by Admin  in ZROnpremise integration
					}
					boolean isExists = zrConfigurator.isZRDatabaseExists(emailID,atKey,isZROP,URL,accountsUrl);  // Checking whether dataBase name Exists or not
					out.print(Boolean.toString(isExists));
					out.close();
				}
				catch(Exception e)
				{
					message = uitility.getRequestSDBundle(request, "sdp.admin.zreports.schedule.notsaved.exception");
					uitility.populateSystemError("ZAnalytics", "ZAnalytics_Integ", "Exception in checking the database name is already exists not not");
					out.print(message);
					out.close();
					e.printStackTrace();
				}
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
    }
    

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    {
        doPost(request, response);
    }
    
    /**
     * Called only from the zrUploadNow branch. It returns the localized success text after
     * doInstantSync, or the limit-reached text. Exceptions from the sync calls propagate to the
     * caller's catch blocks.
     */
    String invokeInstantSyncRegularUpload(HttpServletRequest request) throws Exception
    {
    	boolean isReached = dataSync.isInstantSyncCountLimitReached();
    	if (isReached)
    	{
    		dataSync.doInstantSync();
    		return uitility.getRequestSDBundle(request, "sdp.admin.zreports.uploadnow.success");
    	}
    	else
    	{
 	        return uitility.getRequestSDBundle(request, "sdp.admin.zreports.uploadnow.limit.reached");
    	}
    }
}
