package com.adventnet.facilities.setup.form;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.struts.action.ActionForm;

public class FDBackupScheduleForm extends org.apache.struts.action.ActionForm {
	
	private String backupstatus="enabled";

	/**
	 * @param backupstatus the backupstatus to set
	 */
	public void setBackupstatus(String backupstatus) {
		this.backupstatus = backupstatus;
	}

	/**
	 * @return the backupstatus
	 */
	public String getBackupstatus() {
		return backupstatus;
	}
	private String mailto="";

	/**
	 * @param mailto the mailto to set
	 */
	public void setMailto(String mailto) {
		this.mailto = mailto;
	}

	/**
	 * @return the mailto
	 */
	public String getMailto() {
		return mailto;
	}

	private String attachment= null;

	/**
	 * @param attachment the attachment to set
	 */
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	/**
	 * @return the attachment
	 */
	public String getAttachment() {
		return attachment;
	}
	
	private String database= null;

	/**
	 * @param database the database to set
	 */
	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * @return the database
	 */
	public String getDatabase() {
		return database;
	}
	
	private String backupLocation= null;
	/**
	 * @param backupLocation the backupLocation to set
	 */

	public void setBackupLocation(String backupLocation) {
	try{
		File file = new File (backupLocation);
		if(!file.isDirectory()){
			file.mkdirs();
		}
		this.backupLocation = file.getCanonicalPath();
	}
	catch(Exception e)
	{
		System.out.println("\n Exception while getting Canonical Path for Backup schedule :"+e.toString());
	this.backupLocation = backupLocation;
	}

	}

	/**
	 * @return the backupLocation
	 */
	public String getBackupLocation() {
	if(backupLocation ==null  || backupLocation.trim().equals(""))
	{
		backupLocation = new File(System.getProperty("user.dir")).getParent()+File.separator+"backup";
			try{
			File backupdir = new File(backupLocation);
			backupdir.mkdirs();
			}
		catch(Exception e){
		e.printStackTrace();
				}
		}
		return backupLocation;
	}
	private String hours = "0";

	/**
	 * @param hours the hours to set
	 */
	public void setHours(String hours) {
		this.hours = hours;
	}

	/**
	 * @return the hours
	 */
	public String getHours() {
		return hours;
	}
	
	private String minutes = "0";

	/**
	 * @param minutes the minutes to set
	 */
	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	/**
	 * @return the minutes
	 */
	public String getMinutes() {
		return minutes;
	}
	private String days = "1";

	/**
	 * @param days the days to set
	 */
	public void setDays(String days) {
		this.days = days;
	}

	/**
	 * @return the days
	 */
	public String getDays() {
		return days;
	}
	private String backupStartDate=null;

	/**
	 * @param backupStartDate the backupStartDate to set
	 */
	public void setBackupStartDate(String backupStartDate) {
		this.backupStartDate = backupStartDate;
	}

	/**
	 * @return the backupStartDate
	 */
	public String getBackupStartDate() {
		if(this.backupStartDate== null)
		{
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			GregorianCalendar cal = new GregorianCalendar(Locale.US);
			Date date = new Date();
			cal.setTime(date);
			return sd.format(cal.getTime());
		}
		return backupStartDate;
	}
}
