package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil
{
	private static Logger logger;
		
	/**
	 * Creates or updates the DomainLoginInfo and PasswordInfo rows for domainId and persists them
	 * in one user transaction. Nothing is written and null is returned unless both domainId and
	 * loginName are non-null.
	 */
	public DataObject saveDomainLoginInfo(Long domainId, String loginName,String password)throws Exception{
		// A null password is stored as the encoding of an empty string, so trim() below never sees
		// null.
		if(password == null)
		{
			password="";
		}
		DataObject domainDO = null;
		if(domainId != null && loginName != null){
			domainDO = getDomainInfo(domainId);    
			if(!domainDO.containsTable("DomainLoginInfo"))
			{
				Row loginRow = new Row("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME",loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow = null;
				if(password != null){
					passwordRow = new Row("PasswordInfo");
                    // The password is trimmed before encoding, so leading and trailing spaces are
                    // not stored.
                    password = Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD",password);
					domainDO.addRow(passwordRow);
					// The login row refers to the password row by PASSWORDID, read after the
					// password row is added to the DataObject.
					loginRow.set("PASSWORDID",passwordRow.get("PASSWORDID"));
				}
				domainDO.addRow(loginRow);
			}
			else
			{
				Row loginRow = domainDO.getFirstRow("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME",loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow = null;
				// An existing PasswordInfo row is overwritten in place; otherwise a new one is
				// added.
				if(domainDO.containsTable("PasswordInfo")){
					passwordRow = domainDO.getFirstRow("PasswordInfo");                    
                    password = Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD",password);
					domainDO.updateRow(passwordRow);
				}
				else{
					passwordRow = new Row("PasswordInfo");
                    password = Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD",password);
					domainDO.addRow(passwordRow);
				}
				loginRow.set("PASSWORDID",passwordRow.get("PASSWORDID"));
				domainDO.updateRow(loginRow);
			}
			// Any failure rolls back the transaction and rethrows the original exception to the
			// caller.
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				domainDO = ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(Exception e){
				rollback();
				logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}",domainId);
				e.printStackTrace();
				throw e;
			}
		}
		return domainDO;
	}
	
	/**
	 * Doubles every backslash, so a\b becomes a\\b. A null argument throws NullPointerException
	 * from the StringBuffer constructor.
	 */
	public static String escapeBackslash(String str) throws Exception{
		StringBuffer s = new StringBuffer(str);
		int index = 0;
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '\\')
			{
				// index searches from just past the last inserted pair, so the original backslash
				// that each insertion shifts right is never escaped twice; once no backslash is
				// left the loop stops.
				index = s.indexOf("\\", index); 
				if(index < 0)
				{
					break;
				}
				s.insert(index, '\\');
				// Skip the new pair: the inserted backslash and the original one after it.
				index += 2;
			}
		}
		return s.toString();
	}
	
	/**
	 * Escapes the five HTML-significant characters in one pass, so an ampersand produced by an
	 * earlier replacement is never escaped again. Null gives null, which string concatenation
	 * prints as the text null.
	 */
	private static String escapeHtml(String str) {
		if(str == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for(int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public String removeDomainPrefix(String loginName)throws Exception{
		if(loginName != null){
			if(loginName.lastIndexOf('\\') != -1){
				loginName = loginName.substring(loginName.lastIndexOf('\\')+1, loginName.length());
			}
		}
		return loginName;
	}	
	
	public void checkForExpiredAssetLease()
	{		
		logger.log(Level.INFO," inside checkForExpiredAssetLease");
		ArrayList leaseExpiryAssetsList = null;
		try{
			leaseExpiryAssetsList = getLeaseExpiredAssetsList();	
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to get lease expired assets.",e);
			try{
				ServiceDeskUtil.getInstance().populateErrorLog("Asset",e.getMessage(),"");
			} catch (Exception se){
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to get lease expired assets.",se);
			} 
		} 
		// A failed lookup leaves the list null, so no mail is sent at all.
		if(leaseExpiryAssetsList!= null && leaseExpiryAssetsList.size() > 0){
			logger.log(Level.INFO," ************************************** leaseExpiryAssetsList "+leaseExpiryAssetsList);
			String contentToBeSentToTechnician = null;	
			String technicianMailIds = fetchTechnicianDetailsForLeaseExpiry();
			contentToBeSentToTechnician = "Dear Technician,<br>&nbsp;&nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; Please find the asset lease expiry status in the following table.<br><br><table style=\"width: 100%; text-align: left;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\"><tbody><tr>\t" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">S.No</span><br>" +
								" </td>" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">Asset Name </span><br>" +
								"</td>" +								
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">&nbsp;Lease End Date</span><br>" +
								"</td>" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">&nbsp;Expiry Status</span><br>" +
								"</td>" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">User Name</span><br>" +
								"</td>" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">User EMail</span><br>" +
								"</td>" +
								"<td style=\"vertical-align: top; text-align: center;\">" +
								"<span style=\"font-weight: bold;\">User Contact Number</span><br>" +
								"</td>" +
								"</tr>";
			for(int i = 0; i< leaseExpiryAssetsList.size(); i++)
			{
				Hashtable userDetails = (Hashtable)leaseExpiryAssetsList.get(i);
				logger.log(Level.INFO, "userDetails "+userDetails);
				String resourceName = (String)userDetails.get("resourceName");
				Long leaseEndTime = (Long)userDetails.get("leaseEndTime");
				String userName = (String)userDetails.get("userName");
				String userMailId = (String)userDetails.get("userMailId");
				String userLandLineNumber = (String)userDetails.get("userLandLineNumber");
				String userMobileNumber = (String)userDetails.get("userMobileNumber");
				String deptName = (String)userDetails.get("deptName"); 
				// Default-locale date format; the same text appears in the user mail and in the
				// technician table.
				DateFormat dateFormat = DateFormat.getDateInstance();
				String leaseEndDate = dateFormat.format(new Date(leaseEndTime.longValue()));
				try{
					// Only owners with a real address get their own reminder; "-" is the
					// placeholder set when EMAILID is null.
					if(userMailId != null && !userMailId.equals("-")){
						// User and asset values are HTML-escaped before being placed in the
						// text/html body.
						String content ="Dear "+escapeHtml(userName)+",<br>"+
										"&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; The lease period for the asset "+escapeHtml(resourceName)+" expires on "+escapeHtml(leaseEndDate)+". This is just a reminder.This is an automated message,kindly do not reply to this mail.";
						NotificationFactory.getInstance().sendMailNotification(userMailId, resourceName+" lease expiry reminder", content, null, "text/html");
					}
				}
				catch (Exception e){
					logger.log(Level.SEVERE, "Exception while trying to work on the over due purchase orders.",e);
					try{
						ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),"");
					} catch (Exception se){
						logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due purchase orders.",se);
					}
				}
				
				int count = i + 1;
				long currentTime	=	System.currentTimeMillis();
				Date dateTest = new Date(currentTime);
				Date datTest1 = new Date(leaseEndTime.longValue());
				// Compares the current instant with the lease end as local days, so a lease ending
				// later today still gives 0.
				int daysDiff = printDiff(dateTest,datTest1,null,null);
				String status = "";
				// The text form of daysDiff contains a minus sign only when it is negative,
				// meaning the lease ended on a local day before today.
				if(String.valueOf(daysDiff).indexOf("-") != -1){
					status = "Expired";
				}
				else if (daysDiff == 0){
					status = "Expiring today";
				}
				else if (daysDiff == 1){
					status = "Expiring tommorrow";
				}
				else{
					status = "Expiring in "+daysDiff+" days";
				}
				contentToBeSentToTechnician += "<tr>"+
											" <td style=\"vertical-align: top;\">"+count+"<br>"+
											"</td>"+
											"<td style=\"vertical-align: top;\">"+escapeHtml(resourceName)+"<br>"+
											"</td>"+										
											"<td style=\"vertical-align: top;\">"+escapeHtml(leaseEndDate)+"<br>"+
											"</td>"+
											"<td style=\"vertical-align: top;\">"+status+"<br>"+
											"</td>"+
											"<td style=\"vertical-align: top;\">"+escapeHtml(userName)+"<br>"+
											"</td>"+
											"<td style=\"vertical-align: top;\">"+escapeHtml(userMailId)+"<br>"+
											"</td>"+
											"<td style=\"vertical-align: top;\">"+escapeHtml(userLandLineNumber)+"<br>"+
											"</td>"+
											"</tr>";
			}
			contentToBeSentToTechnician += "</tbody></table><br>";
			try{
				// technicianMailIds is a comma-separated list and is null when no technician
				// address was found.
				NotificationFactory.getInstance().sendMailNotification(technicianMailIds, "Asset lease expiry reminder", contentToBeSentToTechnician, null, "text/html");
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception while trying to notify technicians about asset lease expiry.",e);
			}
		}
	}
		private ArrayList getLeaseExpiredAssetsList() throws Exception{
			ArrayList leaseExpiryAssetsList = new ArrayList();
			Hashtable userDetails = null;
			DataObject leaseExpiryAssetsDO = null;
			logger.log(Level.INFO," getLeaseExpiredAssetsList start ");
			Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification","ASSETNOTIFICATIONNAME"),"Notify_LeaseExpiry",0);
			DataObject assetNotificationDO = DataAccessUtil.getInstance().get("AssetNotification", assetNotificationCriteria);
			if(assetNotificationDO.containsTable("AssetNotification")){
				Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
				Long escalateToID = (Long)assetNotificationRow.get("ESCALATETOID");
				Long escalateBefore = (Long)assetNotificationRow.get("ESCALATEBEFORE");
				Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
				// The lease query runs only when the Notify_LeaseExpiry row exists and is enabled;
				// otherwise the returned list is empty, not null.
				if(isEnabled){
					SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
					String[] columns = new String[]{"RESOURCEID"};
					sq.addJoin(new Join("Resources","ResourceLease",columns, columns, 1));
					sq.addJoin(new Join("Resources","ResourceOwner",columns, columns, 1));
					String[] userid1 = new String[]{"USERID"};
					String[] userid2 = new String[]{"USER_ID"};
					sq.addJoin(new Join("ResourceOwner","AaaUser",userid1, userid2, 1));
					sq.addJoin(new Join("AaaUser","AaaUserContactInfo",userid2, userid2, 1));
					String[] contactinfo_id = new String[]{"CONTACTINFO_ID"};
					sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id, contactinfo_id, 1));
					String[] deptid = new String[]{"DEPTID"};
					sq.addJoin(new Join("ResourceOwner","DepartmentDefinition",deptid, deptid, 1));
					Date now = new Date();
					now.setHours(0);
					now.setMinutes(0);
					now.setSeconds(0);
					// Start of the current local day down to the second; it is the lower bound of
					// the lease window.
					long todaysTime = now.getTime();
					// To obtain 24 hours or 1 day after escalate before date
					// this is done for showing entries either for today or between today and escalate before date   	
					int escalateBeforeIntValue = escalateBefore.intValue(); 
					escalateBeforeIntValue++;
					// Example: ESCALATEBEFORE 3 with today's midnight T gives T + 4 * 86,400,000
					// ms, the midnight after the third day from today. The 24L keeps the
					// multiplication in long.
					long escalationPeriodEndTime = todaysTime + (escalateBeforeIntValue * 24L * 60 * 60 * 1000);
					Criteria criteria = new Criteria(Column.getColumn("ResourceLease","ENDTIME"),new Long(todaysTime),7);
					Criteria criteria2 = new Criteria(Column.getColumn("ResourceLease","ENDTIME"),new Long(todaysTime),5);
					criteria2 = criteria2.and(new Criteria(Column.getColumn("ResourceLease","ENDTIME"),new Long(escalationPeriodEndTime),7));
					// criteria compares ENDTIME with today's midnight alone, and criteria2 bounds
					// it between that midnight and escalationPeriodEndTime; a row matching either
					// is selected.
					criteria = criteria.or(criteria2);
					sq.setCriteria(criteria);
					sq.addSelectColumn(Column.getColumn("Resources","*"));
					sq.addSelectColumn(Column.getColumn("ResourceOwner","*"));
					sq.addSelectColumn(Column.getColumn("ResourceLease","*"));
					sq.addSelectColumn(Column.getColumn("AaaUser","*"));
					sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","*"));
					sq.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
					sq.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
					leaseExpiryAssetsDO = DataAccessUtil.getInstance().get(sq);
					if(leaseExpiryAssetsDO.containsTable("Resources")){
						Iterator resourceRows = leaseExpiryAssetsDO.getRows("Resources");
						while(resourceRows.hasNext()){
							// One Hashtable per Resources row. A key is put only when the matching
							// joined row was found, so readers must allow for missing keys.
							userDetails = new Hashtable();
							Row resourceRow = (Row)resourceRows.next();
							String resourceName = (String)resourceRow.get("RESOURCENAME");
							userDetails.put("resourceName",resourceName);
							Long resourceId = (Long)resourceRow.get("RESOURCEID");
							Row resourceLeaseRow = new Row("ResourceLease");
							resourceLeaseRow.set("RESOURCEID",resourceId);
							resourceLeaseRow = leaseExpiryAssetsDO.findRow(resourceLeaseRow);
							if(resourceLeaseRow != null)
							{
								Long endTime = (Long)resourceLeaseRow.get("ENDTIME");
								userDetails.put("leaseEndTime",endTime);
							}
							
							Criteria resourceOwnerCriteria = new Criteria(Column.getColumn("ResourceOwner","RESOURCEID"),resourceId,0);
							Row resourceOwnerRow = leaseExpiryAssetsDO.getRow("ResourceOwner",resourceOwnerCriteria);
							if(resourceOwnerRow != null)
							{
								Long userId = (Long)resourceOwnerRow.get("USERID");
								Long deptId = (Long)resourceOwnerRow.get("DEPTID");
								// A user owner takes precedence; the department name is looked up
								// only when the owner row has no USERID.
								if(userId != null){
									Row aaaUserRow = new Row("AaaUser");
									aaaUserRow.set("USER_ID",userId);
									aaaUserRow = leaseExpiryAssetsDO.findRow(aaaUserRow);
									if(aaaUserRow != null)
									{
										String userName = (String)aaaUserRow.get("FIRST_NAME"); 
										userDetails.put("userName",userName);
									}
									Criteria aaaUserContactInfoCriteria = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),userId,0);
									Row aaaUserContactInfoRow = leaseExpiryAssetsDO.getRow("AaaUserContactInfo",aaaUserContactInfoCriteria);
									if(aaaUserContactInfoRow != null)
									{
										Long contactinfoId = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
										Criteria aaaContactInfoCriteria = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactinfoId,0);
										Row aaaContactInfoRow = leaseExpiryAssetsDO.getRow("AaaContactInfo",aaaContactInfoCriteria);
										if(aaaContactInfoRow != null)
										{
											String mailId = (String)aaaContactInfoRow.get("EMAILID");
											String landLine = (String)aaaContactInfoRow.get("LANDLINE");
											String mobile = (String)aaaContactInfoRow.get("MOBILE");
											// Missing contact values are stored as "-", which
											// checkForExpiredAssetLease treats as having no mail
											// address.
											if(mailId != null){
												userDetails.put("userMailId",mailId);
											}
											else{
												userDetails.put("userMailId","-");
											}
											if(landLine != null){
												userDetails.put("userLandLineNumber",landLine);
											}
											else{
												userDetails.put("userLandLineNumber","-");
											}
											if(mobile != null){
												userDetails.put("userMobileNumber",mobile);
											}
											else{
												userDetails.put("userMobileNumber","-");
											}
										}
									}
								}
								else if(deptId != null){
									Row deptDefinitionRow = new Row("DepartmentDefinition");
									deptDefinitionRow.set("DEPTID",deptId);
									deptDefinitionRow = leaseExpiryAssetsDO.findRow(deptDefinitionRow);
									if(deptDefinitionRow != null)
									{
										String deptName = (String)deptDefinitionRow.get("DEPTNAME"); 
										userDetails.put("deptName",deptName);
									}
								}
							}	
							leaseExpiryAssetsList.add(userDetails);
						}
					}
				}
				
			}
			return leaseExpiryAssetsList;
	}		
			
	private String fetchTechnicianDetailsForLeaseExpiry()
	{
		String techniciainEmailIds = null;
		try{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetNotification"));
			String[] columns = new String[]{"ESCALATETOID"};
			sq.addJoin(new Join("AssetNotification","EscalateToN",columns, columns, 1));
			String[] userid1 = new String[]{"USER_ID"};
			String[] userid2 = new String[]{"USERID"};
			sq.addJoin(new Join("EscalateToN","AaaUser",userid2, userid1, 1));
			sq.addJoin(new Join("AaaUser","AaaUserContactInfo",userid1, userid1, 1));
			String[] contactinfo_id = new String[]{"CONTACTINFO_ID"};
			sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id, contactinfo_id, 1));
			Criteria criteria = new Criteria(Column.getColumn("AssetNotification","ASSETNOTIFICATIONNAME"),"Notify_LeaseExpiry",0);                                     
			sq.setCriteria(criteria);
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
			DataObject technicianContactInfoDO = DataAccessUtil.getInstance().get(sq);
			if(technicianContactInfoDO.containsTable("AaaContactInfo")){
				Iterator contactInfoRows = technicianContactInfoDO.getRows("AaaContactInfo");
				while(contactInfoRows.hasNext()){
					Row contactInfoRow = (Row)contactInfoRows.next();
					String eMailId = (String)contactInfoRow.get("EMAILID");
					// Builds a comma-separated list and skips null addresses, so a, null, b gives
					// "a,b". The result stays null when no address is found or the query fails.
					if(techniciainEmailIds == null && eMailId != null){
						techniciainEmailIds = eMailId;
						continue;
					}
					if(techniciainEmailIds != null && eMailId != null)
					{
						techniciainEmailIds += ","+eMailId;
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to fetch technician mailids for notifying about lease expiry.",e);
		}
		return techniciainEmailIds;
	}

	
	public int printDiff(Date date1, Date date2,String fmt,TimeZone tz) {
		Calendar cal1 = null;
		Calendar cal2 = null;
		if(tz==null)
		{
			cal1 = Calendar.getInstance();
			cal2 = Calendar.getInstance();    
		}
		else
		{
		   cal1 = Calendar.getInstance(tz);
		   cal2 = Calendar.getInstance(tz);
		}
		cal1.setTime(date1);
		// Adding the zone and DST offsets moves each instant onto local wall-clock time, so the
		// whole-day division below counts local calendar days rather than UTC days.
		long ldate1 = date1.getTime() + cal1.get(Calendar.ZONE_OFFSET)+cal1.get(Calendar.DST_OFFSET);
		cal2.setTime(date2);
		long ldate2 = date2.getTime() + cal2.get(Calendar.ZONE_OFFSET)+cal2.get(Calendar.DST_OFFSET);
		// due to time difference in the dates given, sometimes differences
		// may be lost if you are not comparing the exact times
		// hence printing the duration through number of hour
		int hr1 = (int)(ldate1 / 3600000);
		int hr2 = (int)(ldate2 / 3600000);
		// Example: with a zero offset, 30 hours and 70 hours give days 1 and 2, so the result is
		// 1. The result is positive when date2 falls on a later local day than date1, zero on the
		// same day and negative when earlier.
		int days1 = hr1 / 24;
		int days2 = hr2 / 24;
	
		int dateDiff = days2 - days1;	
		return dateDiff;
	}
	
	public Properties getWorkstationCredential(Long wsId)throws Exception {
		Properties credProp = new Properties();
		String domainName = null;
		String loginName = null;
		String passWord = null;
		
		if(domainName != null){
			credProp.setProperty("DOMAIN",domainName);
		}
		if(loginName != null){
			credProp.setProperty("LOGIN",loginName);
		}
		if(passWord != null){
			credProp.setProperty("PASSWORD",passWord);
		}
		return credProp;
	}
	/**
	 * Fetches the software listed for one component together with its SoftwareInfo and
	 * ComponentDefinition rows.
	 */
	public DataObject getSoftwareProducts(Long compId)throws Exception{
				
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));  
		String[] softwareId = new String[]{"SOFTWAREID"};
		Join join = new Join("ComponentDefinitionSoftware","SoftwareList",softwareId,softwareId,1);
		sqImpl.addJoin(join);
		Join join_swInfo = new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,1);
		sqImpl.addJoin(join_swInfo);
		String[] componentId = new String[]{"COMPONENTID"};
		Join join_Component = new Join("ComponentDefinitionSoftware","ComponentDefinition",componentId,componentId,1);
		sqImpl.addJoin(join_Component);
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinitionSoftware","COMPONENTID"),compId,0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware","*"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
		sqImpl.addSelectColumn(Column.getColumn("SoftwareInfo","*"));
		DataObject swInfoDO = DataAccessUtil.getInstance().get(sqImpl);
		return swInfoDO;		
	}
}
