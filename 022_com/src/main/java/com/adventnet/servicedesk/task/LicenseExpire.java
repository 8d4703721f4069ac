/*
 * Checks whether the evaluation license has lapsed and, if so, runs the product's shutdown script.
 * CheckLicenseExpire reads the user type and expiry string from Wield and the expiry Date from
 * Vendee. It returns early for user type "F" or an expiry of "never", and otherwise compares
 * expiry plus one day with the current time before calling invokeShutDown. Both methods log any
 * exception at INFO and return normally.
 */
package com.adventnet.servicedesk.task;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.tools.prevalent.Vendee;
import com.adventnet.tools.prevalent.Wield;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseExpire 
{
	private static LicenseExpire licenseExpire=null;
	private Logger logger=Logger.getLogger(LicenseExpire.class.getName());
	private Vector notificationIDs = new Vector();
	private Vector escalateToVector = new Vector();
	private LicenseExpire()
	{
		logger.log(Level.INFO, "LicenseExpire instantiated");
	}
	/**
	 * The factory method which is used to get the singleton instance of the LicenseExpire.
	 * @return LicenseExpire the singleton instance of the LicenseExpire 
	 */
	public static LicenseExpire getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (licenseExpire == null)
		{
			licenseExpire = new LicenseExpire();
		}
		return licenseExpire;
	}
	public void CheckLicenseExpire()
	{
		try
		{
			Date d = null;
			// The Date compared below comes from Vendee, while the "never" test reads Wield's
			// string form of the expiry.
			d = Vendee.getInstance().getEvaluationExpiryDate();			
			Wield w = Wield.getInstance();
			String lType = w.getUserType();
			logger.log(Level.INFO, "License Type is: {0}", lType);
			if ((lType != null) && (lType.equals("F")))
			{
				return;
			}
			else
			{
				String expiryDate = w.getEvaluationExpiryDate();
				if( expiryDate != null && expiryDate.equals("never"))
				{
					return;
				}
				logger.log(Level.INFO, "License date value: {0}", d);
				long ldate = d.getTime();
				String formatedDate = DateTime.longdateToString(ldate,"EEE, dd MMM yyyy");				
				logger.log(Level.INFO, "license date: {0}", formatedDate);
				java.util.Date date = new java.util.Date();
				Long thisday =  date.getTime();
				long today = thisday.longValue();
				// The license counts as expired once a full day has passed after the expiry date.
				long edate = ldate + (24*60*60*1000);
				// Example: an expiry of 10:00 on one day gives edate 10:00 the next day; checks
				// before then only log the dates, checks at or after it shut down.
				if(edate <= today)
				{
					logger.log(Level.INFO, "License Should be Expired today. So Going to shutdown");
					invokeShutDown();
				}
				else
				{
					logger.log(Level.INFO, "Today date is: {0}", date);
					logger.log(Level.INFO, "The Expire date is: {0}", formatedDate);
				}
			}
			
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Exception in license Expire task checking", e);
		}
	}
	
	public void invokeShutDown()
	{
		try
		{
			logger.log(Level.INFO, "Inside InvokeShutDown ");
			Properties prop = System.getProperties();
			String osName = prop.getProperty("os.name");
			String command = null;
			// A missing os.name falls to the non-Windows branch. Runtime.exec splits the command
			// on whitespace and returns once the process starts, without waiting for it.
			if((osName != null) && (osName.startsWith("Windows")))
			{
				command = "shutdown.bat  -S";
				logger.log(Level.INFO, "OS in this system is: {0}", osName);
			}
			else
			{
				command = "sh shutdown.sh  -S";
				logger.log(Level.INFO, "OS in this system is: {0}", osName);
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(command);
		}
		catch(Exception procEx)
		{
			logger.log(Level.INFO, "Exception in invoking shutdown call ", procEx);
		}
	}
	
}
