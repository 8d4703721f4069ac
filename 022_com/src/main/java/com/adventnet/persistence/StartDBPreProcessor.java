/*
 * Starts the database during install and, on revert, starts then stops it. The two calls pass
 * state through the JVM-wide system property DBServerStartStop. Any exception is printed, shown in
 * a dialog, and ends the JVM with System.exit(0), so both methods return 1 only when they succeed.
 */
package com.adventnet.persistence;

import com.adventnet.tools.update.PrePostProcessInterface;
import com.adventnet.updatemgr.util.ConfUtils;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class StartDBPreProcessor implements PrePostProcessInterface 
{
	private static final String CLASS_NAME = StartDBPreProcessor.class.getName();
	private static Logger out = Logger.getLogger(CLASS_NAME);
	/**
	 * Set when install or revert begins, so getErrorMsg reports the operation last attempted, even
	 * if it succeeded.
	 */
	String error=null;

	public String getErrorMsg() {
		return this.error;
	}

	public Object[] getFilesToModify() {
		return null;
	}

	public int install(Properties prop) {
		out.log(Level.INFO, "Entered StartDBPreProcessor install method");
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

	public boolean isFilesToBeBackedUp() {
		return true;
	}

	public int revert(Properties prop) {
		out.log(Level.INFO, "Entered StartDBPreProcessor revert method");
		error="Error occured while stoping the DB";
		int returnVal = 1; 
		try
		{
			// The default "true" makes revert do nothing unless install set the flag to "false"
			// earlier in this JVM.
			if((System.getProperty("DBServerStartStop","true")).equalsIgnoreCase("false"))
			{
				UpdateManagerUtil.init(prop);
				ConfUtils.startDB("..");
				System.setProperty("DBServerStartStop","true");
				ConfUtils.stopDB();
			}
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
