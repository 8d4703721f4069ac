/*
 * Install starts the database, sets DBServerStartStop to "true" and then stops the database;
 * revert starts it again and sets the flag to "false". Each call first runs UpdateManagerUtil.init
 * with the given properties. A failure prints the stack trace, shows the message in a dialog and
 * exits the JVM with status 0, so any value returned is 1.
 */
package com.adventnet.persistence;

import com.adventnet.tools.update.PrePostProcessInterface;
import com.adventnet.updatemgr.util.ConfUtils;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class StopDBPostProcessor implements PrePostProcessInterface 
{
	private static final String CLASS_NAME = StopDBPostProcessor.class.getName();
	private static Logger out = Logger.getLogger(CLASS_NAME);
	/**
	 * Holds the message for the operation last begun; getErrorMsg returns it whether or not that
	 * operation failed.
	 */
	String error=null;

	public String getErrorMsg() {
		return this.error;
	}

	public Object[] getFilesToModify() {
		return null;
	}

	public int install(Properties prop) {
		out.log(Level.INFO, "Entered StopDBPostProcessor install method");
		error="Error occured while stoping the DB";
		int returnVal = 1; 
		try
		{
			UpdateManagerUtil.init(prop);
			ConfUtils.startDB("..");
			System.setProperty("DBServerStartStop","true");
			ConfUtils.stopDB();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(0);
		}
		return returnVal;
	}

	public boolean isFilesToBeBackedUp() {
		return true;
	}

	public int revert(Properties prop) {
		out.log(Level.INFO, "Entered StopDBPostProcessor revert method");
		int returnVal = 1; 
		error="Error occured while starting the DB";
		try
		{
			UpdateManagerUtil.init(prop);
			ConfUtils.startDB("..");
			System.setProperty("DBServerStartStop","false");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(0);
		}
		return returnVal;
	}
}
