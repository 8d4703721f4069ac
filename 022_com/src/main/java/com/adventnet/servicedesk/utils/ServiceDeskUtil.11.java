package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

 public class ServiceDeskUtil
		{
			/**
			 * Holds the DBUtilities object and PersistenceRemote object.
			 */	
			public DBUtilities dbUtils = null;
			/**
			 * Both public fields start null and must be assigned before any instance method that
			 * uses them is called. getAllWorkstation(Long) uses ResourcesUtil's persistence
			 * instead.
			 */
			public PersistenceRemote persistenceRemote = null;
			
			private FileGenerator fileGen =new FileGenerator();
			private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

			
			/**
			 * Gets the organization Details from the invoked organization details.
			 * @param orgID, the organization ID.
			 * @return hash, an hashtable containg all info's regarding the organization that is requested.
			 * @throws Exception
			 */
			public Hashtable getOrganizationDetails(Long orgID) throws Exception {
				// Hashtable rejects null values, which is why each optional column is checked
				// before it is put.
				Hashtable hash = new Hashtable();
				Row aaaOrgRow = new Row("AaaOrganization");
				aaaOrgRow.set("ORG_ID", orgID);
				DataObject orgDO =  persistenceRemote.getForPersonality("OrganizationInfo", aaaOrgRow);
				if(orgDO.containsTable("AaaOrganization")) {
					Row row = orgDO.getRow("AaaOrganization");
					hash.put("ORG_ID",(Long)row.get("ORG_ID"));
					hash.put("NAME",(String)row.get("NAME"));
				}
				if(orgDO.containsTable("AaaOrgContactUser")) {
					// Only the first linked contact user is read, and likewise only the first
					// postal address and contact info below.
					Long temp = (Long)orgDO.getFirstValue("AaaOrgContactUser", "USER_ID");
					Row row = dbUtils.getTheFirstRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), temp, 0));
					if((String)row.get("FIRST_NAME")!=null){
						hash.put("CONTACT_PERSON",(String)row.get("FIRST_NAME"));
					}
				}
				if(orgDO.containsTable("AaaOrgPostalAddr")) {
					Long temp = (Long)orgDO.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
					Row row = dbUtils.getTheFirstRow("AaaPostalAddress", new Criteria(Column.getColumn("AaaPostalAddress", "POSTALADDR_ID"), temp, 0));
					hash.put("POSTALADDR_ID",(Long)row.get("POSTALADDR_ID"));
					if((String)row.get("DOOR_NO")!=null){
						hash.put("DOOR_NO",(String)row.get("DOOR_NO"));
					}
					if((String)row.get("STREET")!=null){
						hash.put("STREET",(String)row.get("STREET"));
					}
					if((String)row.get("LANDMARK")!=null){
						hash.put("LANDMARK",(String)row.get("LANDMARK"));
					}
					if((String)row.get("CITY")!=null){
						hash.put("CITY",(String)row.get("CITY"));
					}
					if((String)row.get("POSTALCODE")!=null){
						hash.put("POSTALCODE",(String)row.get("POSTALCODE"));
					}
					if((String)row.get("STATE")!=null){
						hash.put("STATE",(String)row.get("STATE"));
					}
					if((String)row.get("COUNTRY")!=null){
						hash.put("COUNTRY",(String)row.get("COUNTRY"));
					}
				}
				if(orgDO.containsTable("AaaOrgContactInfo")) {
					Long temp = (Long)orgDO.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
					Row row = dbUtils.getTheFirstRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), temp, 0));
					hash.put("CONTACTINFO_ID",(Long)row.get("CONTACTINFO_ID"));
					if((String)row.get("EMAILID")!=null){
						hash.put("EMAILID",(String)row.get("EMAILID"));
					}
					if((String)row.get("LANDLINE")!=null){
						hash.put("LANDLINE",(String)row.get("LANDLINE"));
					}
					if((String)row.get("MOBILE")!=null){
						hash.put("MOBILE",(String)row.get("MOBILE"));
					}
					if((String)row.get("FAX")!=null){
						hash.put("FAX",(String)row.get("FAX"));
					}
					if((String)row.get("WEB_URL")!=null){
						hash.put("WEB_URL",(String)row.get("WEB_URL"));
					}
				}
				logger.log(Level.FINE," OrganizationDetails "+hash);
				return hash;
			}
			
			/**
			 * Gets the organization Address from the invoked organization details.
			 * @param orgID, the organization ID.
			 * @param sep, the separator placed between the address parts.
			 * @return address, a <code>String</code>, an organization address that is requested.
			 * @throws Exception
			 */

			public String getOrgAddress(Long orgID,String sep) throws Exception {
				Hashtable hash = getOrganizationDetails(orgID);
				String address = null;
				// Parts are joined only where present, so the separator never leads or doubles.
				// For example, with only STREET "Main" and CITY "Town" and sep ", " the result is
				// "Main, Town". LANDMARK is never included. If no part is present the result is
				// null rather than an empty string.
				if(hash.size() > 0) {
					if(hash.get("DOOR_NO") != null){
						address = (String)hash.get("DOOR_NO");
					}
					if( hash.get("STREET") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("STREET");
					}
					if(hash.get("CITY") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("CITY");
					}
					if( hash.get("POSTALCODE") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("POSTALCODE");
					}
					if( hash.get("STATE") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("STATE");
					}
					if( hash.get("COUNTRY") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("COUNTRY");
					}
				}
				return address;
			}
			
			/**
			 * Retrieves all workstations
			 * @return a Hashtable of all the workstations, keyed by workstation ID
			 * @throws Exception
			 */
			public Hashtable getAllWorkstation() throws Exception
			{
				Hashtable allWorkstation = new Hashtable();
				// A fresh Hashtable is created and then replaced, so the result is whatever
				// dbUtils returns.
				allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME");
				return allWorkstation;
			}
			
			/**
			 * Retrieves all workstations associated with the given user
			 * @return a Hashtable of the workstations, keyed by workstation ID
			 * @throws Exception
			 */
			public Hashtable getAllWorkstation(Long userID) throws Exception
			{
				Hashtable allWorkstation = new Hashtable();
				// Selects the workstations whose owner record links to a requester with this user
				// as ASSOCIATEDOWNERID. The result is keyed by WORKSTATIONID, so each workstation
				// appears once.
				Criteria criteria = new Criteria(Column.getColumn("SystemInfoRequester", "ASSOCIATEDOWNERID"), userID, 0);
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SystemInfo"));
				Join j1=new Join("SystemInfo","SystemInfoOwner",new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"},1);
				sqImpl.addJoin(j1);
				Join j2=new Join("SystemInfoOwner","SystemInfoRequester",new String[] {"WORKSTATIONOWNERID" }, new String[] {"WORKSTATIONOWNERID" },1);
				sqImpl.addJoin(j2);
				sqImpl.setCriteria(criteria);
				sqImpl.addSelectColumn(Column.getColumn(null, "*"));
			 	DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			 	logger.log(Level.FINE," wsDO {0}",wsDO);
			 	// Only SystemInfo rows are read; the joined tables serve only to filter.
			 	Iterator it = wsDO.getRows("SystemInfo");
			 	while(it.hasNext())
			 	{
			 		Row row = (Row)it.next();
			 		if(row!=null) {
			 			allWorkstation.put(row.get("WORKSTATIONID"),row.get("WORKSTATIONNAME"));
			 		}
			 	}
				return allWorkstation;
			}
			
			public static void getAsArrayList(Hashtable hash, HttpServletRequest request,String arrayName)
			{
				// The list is sorted by display value, as built by getAsArrayList(Hashtable).
				ArrayList arrayList = getAsArrayList(hash);
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}
			
			public static void getAsArrayList(Vector hash, HttpServletRequest request,String arrayName)
			{
				logger.log(Level.FINE," hash "+hash);
				Enumeration enum1 = hash.elements();
				ArrayList arrayList = new ArrayList();
				while(enum1.hasMoreElements()) {
					// Each element must be a String and serves as both the name and the id.
					String temp = (String)enum1.nextElement();
					CommonListForm f = new CommonListForm();
					f.setName(temp);
					f.setId(temp);
					arrayList.add(f);
				}
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}
			
			public static void getAsArrayList(Hashtable hash, HttpSession session,String arrayName)
			{
				ArrayList arrayList = getAsArrayList(hash);
				logger.log(Level.FINE," arrayList "+arrayList);
				session.setAttribute(arrayName, arrayList);
			}
			
			public static ArrayList getAsArrayList(Hashtable hash)
			{
				Enumeration enum1 = hash.keys();
				// Sorted by display value; maps value -> key
				TreeMap tm = new TreeMap(new AlphabeticSortImpl());
				while(enum1.hasMoreElements()) {
					Object temp = enum1.nextElement();
					String str = (String)hash.get(temp);
					// Two keys with the same display value collapse into one entry, and the key
					// enumerated last wins. Hashtable enumeration order is unspecified, so which
					// id survives is not fixed. Every value must be a String, or the cast throws
					// ClassCastException.
					tm.put(str,temp.toString());
				}
				Set set = tm.keySet();
				Collection col = tm.values();
				ArrayList arrayList = new ArrayList();
				// The key set and the values of a TreeMap iterate in the same sorted order, so it
				// and it2 stay paired. Each display name is matched with the key it was stored
				// under.
				Iterator it = set.iterator();
				Iterator it2 = col.iterator();
				while(it.hasNext()) {
					Object temp = it.next();
					String str = (String)it2.next();
					CommonListForm f = new CommonListForm();
					f.setName(temp.toString());
					f.setId(str);
					arrayList.add(f);
				}
				return arrayList;
			}
			
			public static void getAsArrayListTM(TreeMap hash, HttpServletRequest request,String arrayName)
			{
				logger.log(Level.FINE," hash "+hash);
				Set set = hash.keySet();
				Collection col = hash.values();
				ArrayList arrayList = new ArrayList();
				Iterator it = set.iterator();
				Iterator it2 = col.iterator();
				// This is the reverse of getAsArrayList(Hashtable): the map key becomes the id and
				// the value becomes the name. Values must be Strings. The list keeps the TreeMap's
				// own ordering.
				while(it.hasNext()) {
					Object temp = it.next();
					String str = (String)it2.next();
					CommonListForm f = new CommonListForm();
					f.setName(str);
					f.setId(temp.toString());
					arrayList.add(f);
				}
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}
			
			/**
			 * Copies the attachment files of the old work order to the directory of the new work order.
			 * @param vec, a Vector containg the fileNames.
			 * @param time, a long time, its month and year select the attachment directory.
			 * @param module, module of attachment like ticket,workorder or task.
			 * @param newWOID, new workorder ID.
			 * @param oldWOID, old workorder ID.
			 * @exception Exception.
			 */
			public void copyAttachments(Vector vec, long time, String module, Long newWOID, Long oldWOID) throws Exception
			{
				Date dt = new Date(time);
   				// Locale.US keeps the month abbreviation independent of the server's default
   				// locale. For example, a time in March gives a directory such as "Mar" followed by
   				// the four-digit year. The old and new work orders share this one month directory,
   				// so the source and target differ only in the work order ID.
   				SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
				String date = sd.format(dt);
				// This relative path is resolved against the process working directory. With an
				// empty Vector the loop never runs, so not even the target directory is created.
				String appHome = ".."+File.separator+"fileAttachments" +File.separator+module+File.separator+date+File.separator+newWOID.toString();
 				for(int i=0;i<vec.size();i++)
				{
					String fileName = (String)vec.get(i);
    				String currentDir = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+oldWOID.toString()+File.separator+fileName;
					File f1 = new File(appHome);
					// mkdirs returns false when the directory already exists, so calling it on
					// every pass does no harm.
					f1.mkdirs();
    				new File(appHome + File.separator + fileName);
					fileGen.copyFile(currentDir,appHome + File.separator + fileName);
					logger.log(Level.FINE," Attachment files copied ");
				}
			}  
			
			/**
			 * Populating notify workorder table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param woID, work order ID.
			 * @param notifyType, specified type of notification event.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
			public void populateNotifyWOForVector(Vector vec, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
				// Elements must be Longs. The loop stops at the first failure, and notifications
				// already recorded stay recorded.
				for(int i=0;i<vec.size();i++) {
					Long notificationID = (Long)vec.get(i);
					populateNotifyWO(notificationID,woID,notifyType,isEscalated);
				}  
			}  

			/**
			 * Populating notify workorder table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param woID,work order ID.
			 * @param notifyType, specified type of notification event.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
			public void populateNotifyWO(Long notificationID, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
				logger.log(Level.FINE," populateNotifyWO notificationID "+notificationID);
				// The Notify_WorkOrder row is added before the work order state is read or
				// updated.
				try {
					DataObject nwDO = persistenceRemote.constructDataObject();
					Row nwRow = new Row("Notify_WorkOrder");
					nwRow.set("NOTIFICATIONID",notificationID);
					nwRow.set("WORKORDERID",woID);
					nwDO.addRow(nwRow);
					logger.log(Level.FINE," nwDO "+nwDO);
					persistenceRemote.add(nwDO);
					DataObject woDO = persistenceRemote.constructDataObject();
					logger.log(Level.FINE," woID "+woID);
					woDO = dbUtils.getRows("WorkOrderStates",new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0));
					if(woDO != null){
						// Only the first WorkOrderStates row for this work order is updated.
						Row woRow = (Row)woDO.getRow("WorkOrderStates");
						Criteria notifyCrit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, 0);
						Long senderId = (Long)DBUtilities.getInstance().getResultObject("Notification", notifyCrit, "SENDERID");
						String notificationType = (String)DBUtilities.getInstance().getResultObject("Notification", notifyCrit, "NOTIFICATIONTYPE");
						Long uID = ServiceDeskUtil.getInstance().getSystemUser();
						boolean isSystem =false;
						// Precedence is system sender first, then forwarded notification types,
						// then a REQREPLY notifyType. Only the REQREPLY branch clears
						// UNREPLIEDCOUNT. If none matches, the row is written back unchanged. A
						// null SENDERID throws here and surfaces as error 18017.
						if(senderId.equals(uID)) {
							woRow.set("NOTIFICATIONSTATUS", "SYS_REPLY");
							isSystem = true;
						} else if( "REQFORWARD".equals(notificationType) || "NOTIFYFORWARD".equals(notificationType) ) {
							woRow.set("NOTIFICATIONSTATUS", "TECH_FORWARD");
						} else if(notifyType !=null && notifyType.equals("REQREPLY")) {
							if(!isSystem) {
							woRow.set("NOTIFICATIONSTATUS", "TECH_REPLY");
							}
							woRow.set("UNREPLIEDCOUNT", null);
						}
						woDO.updateRow(woRow);
						persistenceRemote.update(woDO);
					}
					// The queue's ISESCALATED flag is set only for this notifyType and is always
					// set to true. The isEscalated parameter plays no part in it.
					if(notifyType !=null && notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")) {
						DataObject wqDO = dbUtils.getRows("WorkOrder_Queue",new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woID, 0));
						logger.log(Level.FINE,"Going to mark ISESCALATED for woID {0}",wqDO);
						if(wqDO != null){
							Row wqRow = (Row)wqDO.getRow("WorkOrder_Queue");
							wqRow.set("ISESCALATED", new Boolean(true));
							wqDO.updateRow(wqRow);
						}
						persistenceRemote.update(wqDO);
					}
				} catch(Exception e) {
					// Every failure in this method, including lookups and updates after the
					// insert, is reported with error code 18017.
					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.",e);
					sde.setErrorCode(18017);
					throw sde;
				}	
			}  
			
			/**
			 * Populating notify maintenance contract table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param cID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyMCForVector(Vector vec, Long cID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifyMC(notificationID,cID,isEscalated);
  				}  
			}
			
			/**
			 * Populating notify maintenance contract table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param contractID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyMC(Long notificationID, Long contractID, boolean isEscalated) throws ServiceDeskException {
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_Contract");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("CONTRACTID",contractID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  					DataObject mcDO = persistenceRemote.constructDataObject();
  					logger.log(Level.FINE," contractID "+contractID);
  					mcDO = dbUtils.getRows("MaintenanceContract",new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contractID, 0));
  					if(mcDO != null) {
  						Row mcRow = (Row)mcDO.getRow("MaintenanceContract");
  						// The contract's flag is overwritten with isEscalated on every call, so a
  						// false value clears an earlier escalation.
  						mcRow.set("ISESCALATED", isEscalated);
  						mcDO.updateRow(mcRow);
  						persistenceRemote.update(mcDO);
  					}
  				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_Contract, for the sent notification.",e);
  					// This code, 18018, is also used by populateNotifySC.
  					sde.setErrorCode(18018);
  					throw sde;
				}	
			}  

  			/**
			 * Populating notify service contract table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param cID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifySCForVector(Vector vec, Long cID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifySC(notificationID,cID, isEscalated);
  				}  
			}
			
  			/**
			 * Populating notify service contract table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param contractID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifySC(Long notificationID, Long contractID, boolean isEscalated) throws ServiceDeskException {
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_ServiceCTR");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("CONTRACTINFOID",contractID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  					DataObject scDO = persistenceRemote.constructDataObject();
  					logger.log(Level.FINE," contractID "+contractID);
  					scDO = dbUtils.getRows("ServiceCTRInfo",new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), contractID, 0));
  					if( scDO != null ) {
  						Row scRow = (Row)scDO.getRow("ServiceCTRInfo");
  						// The contract's flag is overwritten with isEscalated on every call, so a
  						// false value clears an earlier escalation.
  						scRow.set("ISESCALATED", isEscalated);
  						scDO.updateRow(scRow);
  						persistenceRemote.update(scDO);
  					}
				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_ServiceCTR, for the sent notification.",e);
  					// This code, 18018, is also used by populateNotifyMC.
  					sde.setErrorCode(18018);
  					throw sde;
				}	
			}

  			/**
			 * Populating notify purchase order table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param poID,purchase order ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyPOForVector(Vector vec, Long poID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifyPO(notificationID,poID,isEscalated);
  				}  
			}
			
  			/**
			 * Populating notify purchase order table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param poID, purchase order ID.
			 * @param isEscalated, <code>boolean</code>, refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyPO(Long notificationID, Long poID, boolean isEscalated) throws ServiceDeskException {
  				// Only the Notify_PO link row is written, and isEscalated is not stored anywhere.
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_PO");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("PURCHASEORDERID",poID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_PO, for the sent notification.",e);
  					sde.setErrorCode(18019);
  					throw sde;
				}	
			}  
		}
