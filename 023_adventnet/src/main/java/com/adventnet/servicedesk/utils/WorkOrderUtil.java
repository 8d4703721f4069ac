package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class WorkOrderUtil 
{

	private static WorkOrderUtil workOrderUtil  = null;
	private DBUtilities dbUtils = null;
	private ServiceDeskUtil sdUtil = null;
	private StringUtil strUtil = new StringUtil();
	private PersistenceRemote persistenceRemote = null;
	private static int buf_len = 1024;

	private static Logger logger = Logger.getLogger(WorkOrderUtil.class.getName());

	protected WorkOrderUtil() throws Exception {
		dbUtils = DBUtilities.getInstance();
		sdUtil = ServiceDeskUtil.getInstance();
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	}

	/**
	 * Lazily created single instance. The constructor fetches DBUtilities, ServiceDeskUtil and
	 * PersistenceRemote once, and they are reused afterwards.
	 */
	public static WorkOrderUtil getInstance() throws Exception {
		if(workOrderUtil == null) {
			workOrderUtil = new WorkOrderUtil();	
		}
		return workOrderUtil;
	}

 // Get PriorityDefinition
	public Hashtable priorityDefinition() throws Exception {
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("PriorityDefinition", null, "PRIORITYID","PRIORITYNAME");
		logger.log(Level.FINE," PriorityDefinition : "+hash);
		return hash;
	}

 //  Get StatusDefinition
	public Hashtable statusDefinition() throws Exception {
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("StatusDefinition", null, "STATUSID","STATUSNAME");
		logger.log(Level.FINE," StatusDefinition : "+hash);
		return hash;
	}

	 //   Get LevelDefinition
	public Hashtable levelDefinition() throws Exception {
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("LevelDefinition", null, "LEVELID","LEVELNAME");
		logger.log(Level.FINE," LevelDefinition : "+hash);
		return hash;
	}

 // Get CategoryDefinition
	public Hashtable categoryDefinition() throws Exception {
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("CategoryDefinition", null, "CATEGORYID","CATEGORYNAME");
		logger.log(Level.FINE," CategoryDefinition : "+hash);
		return hash;
	}

	// Get SubCategoryDefinition and ItemDefinition: the names by id, deleted ones left out unless
	// selectAll (or asked for by id).
	public Hashtable subCategoryDefinition() throws Exception {
		return subCategoryDefinition(null, false);
	}

	public Hashtable subCategoryDefinition(Long subCatID) throws Exception {
		return subCategoryDefinition(subCatID, false);
	}

	public Hashtable subCategoryDefinition(Long subCatID, boolean selectAll) throws Exception {
		return nameDefinition("SubCategoryDefinition", "SUBCATEGORYID", subCatID, selectAll);
	}

	/** Sub-categories not deleted, each as "sub-category>>category", by id (for the rule pop-ups). */
	public Hashtable popupSubCategoryDefinition() throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
		sql.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
		sql.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition", "ISDELETED"), Boolean.FALSE, 0));
		DataObject dobj = persistenceRemote.get(sql);
		Hashtable hash = new Hashtable();
		for (Iterator it = dobj.getRows("SubCategoryDefinition"); it.hasNext();) {
			Row sub = (Row) it.next();
			Row cat = dobj.getRow("CategoryDefinition", new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), sub.get("CATEGORYID"), 0));
			hash.put(sub.get("SUBCATEGORYID"), sub.get("NAME") + ">>" + (cat == null ? "" : cat.get("CATEGORYNAME")));
		}
		return hash;
	}

	/** Items not deleted, each as "item>>sub-category>>category", by id (for the rule pop-ups). */
	public Hashtable popupItemDefinition() throws Exception {
		Hashtable subCategories = popupSubCategoryDefinition();
		DataObject dobj = persistenceRemote.get("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "ISDELETED"), Boolean.FALSE, 0));
		Hashtable hash = new Hashtable();
		for (Iterator it = dobj.getRows("ItemDefinition"); it.hasNext();) {
			Row item = (Row) it.next();
			Object sub = item.get("SUBCATEGORYID") == null ? null : subCategories.get(item.get("SUBCATEGORYID"));
			if (sub != null) {
				hash.put(item.get("ITEMID"), item.get("NAME") + ">>" + sub);
			}
		}
		return hash;
	}

	/** Whether a request's data (with its related rows) meets the rule's criteria. */
	public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
		return ServiceDeskUtil.getInstance().matchesRule(dataObject, criteria);
	}

	public Hashtable itemDefinition() throws Exception {
		return itemDefinition(null, false);
	}

	public Hashtable itemDefinition(Long itemID) throws Exception {
		return itemDefinition(itemID, false);
	}

	public Hashtable itemDefinition(Long itemID, boolean selectAll) throws Exception {
		return nameDefinition("ItemDefinition", "ITEMID", itemID, selectAll);
	}

	private Hashtable nameDefinition(String tableName, String idColumn, Long id, boolean selectAll) throws Exception {
		Criteria crit = null;
		if (!selectAll) {
			crit = new Criteria(Column.getColumn(tableName, "ISDELETED"), Boolean.FALSE, 0);
			if (id != null) {
				crit = crit.or(new Criteria(Column.getColumn(tableName, idColumn), id, 0));
			}
		}
		Hashtable hash = dbUtils.getKeyValueListAsHashtable(tableName, crit, idColumn, "NAME");
		logger.log(Level.FINE, " " + tableName + " : " + hash);
		return hash;
	}

	//   Get ModeDefinition
	public Hashtable modeDefinition() throws Exception {
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("ModeDefinition", null, "MODEID","MODENAME");
		logger.log(Level.FINE," ModeDefinition : "+hash);
		return hash;
	}

	// Definitions by id for pick lists and history: the rows not deleted (every row with selectAll),
	// and the row of the given id even when it is deleted (the value a record still holds).

	public Hashtable priorityDefinition(Long priorityId) throws Exception {
		return priorityDefinition(priorityId, false);
	}

	public Hashtable priorityDefinition(Long priorityId, boolean selectAll) throws Exception {
		return definition("PriorityDefinition", "PRIORITYID", "PRIORITYNAME", priorityId, selectAll);
	}

	public Hashtable statusDefinition(Long statusId) throws Exception {
		return statusDefinition(statusId, false);
	}

	public Hashtable statusDefinition(Long statusId, boolean selectAll) throws Exception {
		return definition("StatusDefinition", "STATUSID", "STATUSNAME", statusId, selectAll);
	}

	public Hashtable categoryDefinition(Long categoryId) throws Exception {
		return categoryDefinition(categoryId, false);
	}

	public Hashtable categoryDefinition(Long categoryId, boolean selectAll) throws Exception {
		return definition("CategoryDefinition", "CATEGORYID", "CATEGORYNAME", categoryId, selectAll);
	}

	public Hashtable levelDefinition(Long levelId) throws Exception {
		return definition("LevelDefinition", "LEVELID", "LEVELNAME", levelId, false);
	}

	/** Modes are never deleted: every mode. */
	public Hashtable modeDefinition(Long modeId) throws Exception {
		return modeDefinition();
	}

	/** Status id to name; activeOnly leaves out the deleted statuses. */
	public Hashtable getStatusID_NameHash(boolean activeOnly) throws Exception {
		return definition("StatusDefinition", "STATUSID", "STATUSNAME", null, !activeOnly);
	}

	/** Site id to name, the sites not deleted. */
	public Hashtable siteDefinition() throws Exception {
		Hashtable sites = new Hashtable();
		Hashtable live = dbUtils.getKeyValueListAsHashtable("SiteDefinition", new Criteria(new Column("SiteDefinition", "ISDELETED"), Boolean.FALSE, 0), "SITEID", "SITEID");
		if(!live.isEmpty()) {
			Hashtable names = dbUtils.getKeyValueListAsHashtable("SDOrganization", new Criteria(new Column("SDOrganization", "ORG_ID"), live.keySet().toArray(), 8), "ORG_ID", "NAME");
			sites.putAll(names);
		}
		return sites;
	}

	private Hashtable definition(String table, String idColumn, String nameColumn, Long id, boolean selectAll) throws Exception {
		Criteria crit = null;
		if(!selectAll) {
			crit = new Criteria(new Column(table, "ISDELETED"), Boolean.TRUE, 1);
			if(id != null) {
				crit = crit.or(new Criteria(new Column(table, idColumn), id, 0));
			}
		}
		return dbUtils.getKeyValueListAsHashtable(table, crit, idColumn, nameColumn);
	}

	//  get Default status

	public Long getDefaultStatus() throws Exception {
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQSTATUS");
		logger.log(Level.FINE," DefaultStatus : "+defaultValue);
		return defaultValue;
	}

  // get Default Priority

	public Long getDefaultPriority() throws Exception {
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQPRIORITY");
		logger.log(Level.FINE," DefaultPriority : "+defaultValue);
		return defaultValue;
	}

 // getDefaultCategory

	public Long getDefaultCategory() throws Exception {
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQCATEGORY");
		logger.log(Level.FINE," DefaultCategory : "+defaultValue);
		return defaultValue;
	}

 //getDefaultLevel

	public Long getDefaultLevel() throws Exception {
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQLEVEL");
		logger.log(Level.FINE," DefaultLevel : "+defaultValue);
		return defaultValue;
	}

 // get DefaultMode

	public Long getDefaultMode() throws Exception {
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQMODE");
		logger.log(Level.FINE," DefaultMode : "+defaultValue);
		return defaultValue;
	}

	// getDaysOfOperation
	public Hashtable getDaysOfOperation() throws Exception {
		// Maps each WEEKDAY value to its ISWORKING flag. checkForWorkingDay looks up the keys
		// SUNDAY to SATURDAY in this map.
		Hashtable daysOfOperation = dbUtils.getKeyValueListAsHashtable("DaysOfOperation",null,"WEEKDAY","ISWORKING");
		logger.log(Level.FINE," DaysOfOperation is : "+daysOfOperation);
		return daysOfOperation;
	}

	//get DueByTime

	public long getDueByTime(Integer slaID,Long longCreatedTime) throws Exception {

		
		long createdTime = longCreatedTime.longValue();

		long dueByTime = 0;
		long dueByDelta = 0;

		Integer dueByDays = (Integer) new Integer(0);
		Integer dueByHours= (Integer) new Integer(0);
		Integer dueByMinutes = (Integer) new Integer(0);
		boolean overRideOH = false;

		// OVERRIDEOH true ignores operating hours and holidays, and calendar time is added
		// directly in the last branch.
		overRideOH = ((Boolean)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,0),"OVERRIDEOH")).booleanValue();
		dueByDays = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,0),"DUEBYDAYS");
		dueByHours = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,0),"DUEBYHOURS");
		dueByMinutes = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,0),"DUEBYMINUTES");

		logger.log(Level.FINE," ******************************************************** ");
		logger.log(Level.FINE," dueByDays "+dueByDays+" **** "+(dueByDays.intValue() * 24 * 60 * 60));
		logger.log(Level.FINE," dueByHours "+dueByHours+" **** "+(dueByHours.intValue() * 60 * 60));
		logger.log(Level.FINE," dueByMinutes "+dueByMinutes+" **** "+(dueByMinutes.intValue() * 60));

		Integer startTimeHrs = (Integer) new Integer(0);
		Integer startTimeMins = (Integer) new Integer(0);
		Integer endTimeHrs = (Integer) new Integer(0);
		Integer endTimeMins = (Integer) new Integer(0);

		Criteria c1 = null;
		Criteria c2 = null;

		if(!overRideOH) {

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
			logger.log(Level.FINE," STARTTIME HOURS c1 "+c1);

		 	startTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," startTimeHrs "+startTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
			logger.log(Level.FINE," STARTTIME MINUTES c1 "+c1);

			startTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," startTimeMins "+startTimeMins);

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

			// Equal opening and closing times mean round-the-clock operation. The delta is then
			// plain calendar time from createdTime, and holidays are not consulted. One day gives
			// 86,400,000 ms.
			if( (startTimeHrs != null) && (startTimeMins != null) && (endTimeHrs != null) && (endTimeMins != null)
					&& (startTimeHrs.equals(endTimeHrs)) && (startTimeMins.equals(endTimeMins))){
				dueByDelta = ((dueByDays.intValue() * 24 * 60 * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;
				logger.log(Level.FINE," ####################################################### ");
				logger.log(Level.FINE," 24X7 24X7 24X7 ");
				logger.log(Level.FINE," ####################################################### ");

				dueByTime = createdTime + dueByDelta;

				logger.log(Level.FINE," from else part \n dueByTime "+dueByTime);

				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
				logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
				logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");

			}else{
				
				// Working minutes per business day, closing minus opening. With opening 09:00 and
				// closing 17:30 this is 1050 - 540 = 510, so operHrs is 8 and operMins is 30. If
				// any of the four values is null, the 24x7 test above is false and the unboxing
				// here throws NullPointerException.
				int operTime = (endTimeHrs.intValue() * 60 + endTimeMins.intValue()) - (startTimeHrs.intValue() * 60 + startTimeMins.intValue());
				int operHrs = operTime / 60;
				int operMins = operTime % 60;

				// Due-by days count as working days of operTime minutes, while hours and minutes
				// count at clock rate. With operTime 510, 2 days and 3 hours give (2*510*60 +
				// 3*3600) * 1000 = 72,000,000 ms. The sum is built in int seconds and only widened
				// to long at the end.
				dueByDelta = ((dueByDays.intValue() * operTime * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;

				logger.log(Level.FINE," operTime ------> "+operTime);
				logger.log(Level.FINE," operHrs "+operHrs);
				logger.log(Level.FINE," operMins "+operMins);
				logger.log(Level.FINE," dueByDelta "+dueByDelta);

				// The starting day comes from the current clock, not from createdTime, so the
				// holiday check and the day boundaries refer to today.
				Calendar cl = Calendar.getInstance();
				int year = cl.get(Calendar.YEAR); 
				int month = cl.get(Calendar.MONTH)+1;
				int day = cl.get(Calendar.DAY_OF_MONTH);

				boolean createdDayHoliday = false;
				boolean isWorkingDay = checkForWorkingDay(year,month,day);

				if(!isWorkingDay) {
					createdDayHoliday = true;
				}

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
				logger.log(Level.FINE," createdDayHoliday "+createdDayHoliday);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				while(!isWorkingDay) {
					day++;
					isWorkingDay = checkForWorkingDay(year,month,day);
				}

				// Zero padding makes the string fit the "yyyy-MM-dd HH:mm:ss" pattern it is parsed
				// with below.
				String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
				String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
				logger.log(Level.FINE," dayStart "+dayStart);
				logger.log(Level.FINE," dayEnd "+dayEnd);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				long resolutionTime = 0;
				long deltaTime = 0;

				long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
				long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				// Where counting starts. A non-working creation day, or a creation before opening,
				// starts at opening time. A creation inside business hours starts at createdTime.
				// Anything else starts at closing time.
				if (createdDayHoliday) {
					resolutionTime = dayStartTime + dueByDelta;
				}else {
					if (createdTime < dayStartTime) {
						resolutionTime = dayStartTime + dueByDelta;
					}else if (createdTime > dayStartTime && createdTime < dayClosureTime){
						resolutionTime = createdTime + dueByDelta;
					}else{
						resolutionTime = dayClosureTime + dueByDelta;
					}
				}

				// A negative value is the part of the delta that runs past closing. With closing
				// 17:30 and resolutionTime 19:00, deltaTime is -90 minutes.
				deltaTime = dayClosureTime - resolutionTime;

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," overRideOH "+overRideOH+"\n dueByDays "+dueByDays+"\n dueByHours "+dueByHours+"\n dueByMinutes "+dueByMinutes);
				logger.log(Level.FINE," dueByDelta "+dueByDelta);
				logger.log(Level.FINE," createdTime "+createdTime);
				logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				// Each pass carries the overrun to the opening of the next working day. With
				// opening 09:00, the -90 minutes above land at 10:30. An overrun longer than one
				// business day goes round again.
				while(deltaTime < 0) {
					isWorkingDay = false;
					logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
					while(!isWorkingDay) {
						day++;
						isWorkingDay = checkForWorkingDay(year,month,day);
						logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
						logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
						// checkDay is true only on the last day of the month, so the date wraps to
						// the 1st of the next month. Month 13 wraps into January of the next year
						// below. The test runs only from the 28th, the earliest possible month
						// end.
						if (day >= 28)
							if(checkDay(day,month,year)) {
								day = 1;
								month++;
								logger.log(Level.FINE," -------> day "+day);
								logger.log(Level.FINE," -------> next month "+month);
							}
						if (month > 12) {
							month = 1;
							year++;
							logger.log(Level.FINE," -------> month "+month);
							logger.log(Level.FINE," -------> next year "+year);
						}
					}

					dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":00";
					dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":00";

					dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
					dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

					resolutionTime = dayStartTime + (-1 * deltaTime);

					deltaTime = dayClosureTime - resolutionTime;

					logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);

				}

				dueByTime = resolutionTime;

				logger.log(Level.FINE," from if part \n dueByTime "+dueByTime);

				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
				logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
				logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");

			}
		}else {
			// Operating hours are ignored here and every day counts as 24 hours. For example, 1
			// day 2 hours gives 93,600,000 ms.
			dueByDelta = ((dueByDays.intValue() * 24 * 60 * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;

			dueByTime = createdTime + dueByDelta;

			logger.log(Level.FINE," from else part \n dueByTime "+dueByTime);
			logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
			logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
			logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
			logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
		}
		logger.log(Level.FINE," ******************************************************** ");
		return dueByTime;
	}

 //storing the attachments in the application and updating the attachment table.

	public boolean storeAttachments(Vector fileNamesVec, Hashtable fileHash,Long crTime,Long woID) throws Exception {

		Date dt = new Date(crTime.longValue());
		logger.log(Level.FINE,"WOUTIL : dt : "+dt);

		// MMM follows the default locale, so the folder name depends on it.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
		logger.log(Level.FINE,"WOUTIL : date : "+date);

		String appHome = ".."+File.separator+"fileAttachments"+File.separator+"Request"+File.separator+date+File.separator+woID.toString();
		logger.log(Level.FINE,"WOUTIL : appHome : "+appHome);

		File f1 = new File(appHome);
		f1.mkdirs();

		for(int px=0; px<fileNamesVec.size(); px++) {
				logger.log(Level.FINE,"WOUTIL : px : "+px);
				String fileName = (String)fileNamesVec.elementAt(px);
				logger.log(Level.FINE,"WOUTIL : fileName : "+fileName);
				
				// A name with no stream in fileHash leaves bis null, and the read below throws
				// NullPointerException.
				BufferedInputStream bis = (BufferedInputStream)fileHash.get(fileName);
				
				// The name is checked before the output file is opened, so a rejected name throws
				// before anything is written for it.
				File attachmentFile = resolveAttachmentFile(f1, fileName);
				FileOutputStream fos = new FileOutputStream(attachmentFile);

				int c = 0;
				int br = 0;
				byte[] bufr = new byte[buf_len];
				while((c=bis.read(bufr, 0, buf_len)) != -1) {
					fos.write(bufr, 0, c);
					br += c;
				}
				fos.close();
				bis.close();

				Hashtable httt = new Hashtable();
				httt.put("WORKORDERID",woID);
				httt.put("ATTACHMENTNAME",fileName);
				httt.put("ATTACHMENTSIZE",new Integer(br));

				if(dbUtils.insertRecord("WorkOrderAttachment",httt) == false) {
					logger.log(Level.FINE,"Error when inserting attachment details into table...");
					return false;
				}

		}
		return true;
	}

	/**
	 * Resolves fileName against the canonical attachment directory and rejects any name whose ".."
	 * segments climb out of it. The appended separator also rejects a name that resolves to the
	 * directory itself. It also stops a sibling path that merely begins with the same characters
	 * from passing.
	 */
	private File resolveAttachmentFile(File baseDir, String fileName) throws Exception {
		File canonicalBase = baseDir.getCanonicalFile();
		File target = new File(canonicalBase, fileName).getCanonicalFile();
		if(!target.getPath().startsWith(canonicalBase.getPath() + File.separator)) {
			throw new Exception("Invalid attachment name : " + fileName);
		}
		return target;
	}

 // get the SLAID

	public DataObject getSLAID(DataObject woDO) throws Exception {
		logger.log(Level.INFO," Inside getSLAID ");

		logger.log(Level.FINE," woDO "+woDO);

		Row woRow = woDO.getRow("WorkOrder");
		Long createdTime = (Long)woRow.get("CREATEDTIME");

		SelectQueryImpl sqiSLA = createSLASelectQuery();

		SortColumn sc = new SortColumn(new Column("SLADefinition","ORDERID"),true);
		sqiSLA.addSortColumn(sc);

		DataObject slaDO =(DataObject) persistenceRemote.get(sqiSLA);

		Integer matchID = null;

		Iterator itSLA = slaDO.getRows("SLADefinition");
		Iterator itSLASQ = slaDO.getRows("SLA_SelectQuery");

		while(itSLA.hasNext()) {
			Row slaRow = (Row)itSLA.next();
			// The two iterators advance in step, so each SLADefinition row is paired with the
			// SLA_SelectQuery row at the same position. The pairing needs both tables to list
			// their rows in the same order and count.
			Row slaSQRow = (Row)itSLASQ.next();

			Integer slaID = (Integer)slaRow.get("SLAID");
			Long queryID = (Long)slaSQRow.get("QUERYID");
			SelectQuery sq = QueryUtil.getSelectQuery(queryID);

			Criteria queryCriteria = sq.getCriteria();

			logger.log(Level.FINE," slaID "+slaID);
			logger.log(Level.FINE," queryID "+queryID);
			logger.log(Level.FINE," queryCriteria "+queryCriteria);
			Row row = null;

			// A criteria that cannot be evaluated on the row is logged and treated as no match, so
			// the next SLA is tried.
			try {
				Iterator it = woDO.getRows("WorkOrder",queryCriteria);
				while(it.hasNext()) {
					row = (Row)it.next();
					logger.log(Level.FINE," row "+row);
				}
			} catch(Exception e) {
				logger.log(Level.SEVERE," Exception while trying to get the match workorder row, against the sla. ");
			}

			if (row != null) {
				matchID = slaID;
				logger.log(Level.FINE," slaID -----------> "+slaID);
				break;
			}

		}

		long dueByTime = -1L;

		if (matchID != null) {
			dueByTime = getDueByTime(matchID,createdTime);
		}

		logger.log(Level.INFO," slaID "+matchID);
		logger.log(Level.INFO," dueByTime "+dueByTime);

		woRow.set("SLAID",matchID);
		woRow.set("DUEBYTIME",new Long(dueByTime));
		woDO.updateRow(woRow);
		logger.log(Level.FINE," woDO "+woDO);
	
		return woDO;
	}

	private SelectQueryImpl createSLASelectQuery() {

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));

		String[] joinCol11 = {"SLAID"};
		String[] joinCol12 = {"SLAID"};
		Join join1 = new Join("SLADefinition","SLAEscalation",joinCol11,joinCol12,2);
		sqi.addJoin(join1);

		String[] joinCol41 = {"SLAID"};
		String[] joinCol42 = {"SLAID"};
		Join join4 = new Join("SLADefinition","SLA_SelectQuery",joinCol41,joinCol42,2);
		sqi.addJoin(join4);

		String[] joinCol51 = {"ESCALATETOID"};
		String[] joinCol52 = {"ESCALATETOID"};
		Join join5 = new Join("SLAEscalation","EscalateToMediator",joinCol51,joinCol52,2);
		sqi.addJoin(join5);

		String[] joinCol61 = {"ESCALATETOID"};
		String[] joinCol62 = {"ESCALATETOID"};
		Join join6 = new Join("EscalateToMediator","EscalateToN",joinCol61,joinCol62,1);
		sqi.addJoin(join6);

		sqi.addSelectColumn(new Column("SLADefinition","*"));
		sqi.addSelectColumn(new Column("SLAEscalation","*"));
		sqi.addSelectColumn(new Column("SLA_SelectQuery","*"));
		sqi.addSelectColumn(new Column("EscalateToMediator","*"));
		sqi.addSelectColumn(new Column("EscalateToN","*"));
		return sqi;
	}


// Resolve any ID to name i.e. foreign key resolving 
	
	public String resolveColumnValue(String columnName, Object value) throws Exception {

		if(columnName == null || value == null) {
			return null;
		}

		String resultStr = "";

		if(columnName.equals("OWNERID")) {
			Criteria c1 = new Criteria(new Column("AaaUser","USER_ID"),value,0);
			resultStr = (String)dbUtils.getResultObject("AaaUser",c1,"FIRST_NAME");
		} else if(columnName.equals("CATEGORYID")) {
			Criteria c1 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),value,0);
			resultStr = (String)dbUtils.getResultObject("CategoryDefinition",c1,"CATEGORYNAME");
		} else if(columnName.equals("LEVELID")) {
			Criteria c1 = new Criteria(new Column("LevelDefinition","LEVELID"),value,0);
			resultStr = (String)dbUtils.getResultObject("LevelDefinition",c1,"LEVELNAME");
		} else if(columnName.equals("STATUSID")) {
			Criteria c1 = new Criteria(new Column("StatusDefinition","STATUSID"),value,0);
			resultStr = (String)dbUtils.getResultObject("StatusDefinition",c1,"STATUSNAME");
		} else if(columnName.equals("PRIORITYID")) {
			Criteria c1 = new Criteria(new Column("PriorityDefinition","PRIORITYID"),value,0);
			resultStr = (String)dbUtils.getResultObject("PriorityDefinition",c1,"PRIORITYNAME");
		} else if(columnName.equals("WORKSTATIONID")) {
			Criteria c1 = new Criteria(new Column("SystemInfo","WORKSTATIONID"),value,0);
			resultStr = (String)dbUtils.getResultObject("SystemInfo",c1,"WORKSTATIONNAME");
		} else if(columnName.equals("MODEID")) {
			Criteria c1 = new Criteria(new Column("ModeDefinition","MODEID"),value,0);
			resultStr = (String)dbUtils.getResultObject("ModeDefinition",c1,"MODENAME");
		} else if(columnName.equals("DUEBYTIME")) {
			return (new Date((new Long(value.toString())).longValue())).toString();
		} else if(columnName.equals("OPERATIONOWNERID")) {
			Criteria c1 = new Criteria(new Column("AaaUser","USER_ID"),value,0);
			resultStr = (String)dbUtils.getResultObject("AaaUser",c1,"FIRST_NAME");
		} else if(columnName.equals("OPERATIONTIME")) {
			return (new Date(((Long)value).longValue())).toString();
		} else {
			resultStr = value.toString();
		}
		return resultStr;
	}

	/**
	 * The value of a history column as the user reads it, as resolveColumnValue(columnName,
	 * value): the names behind ids, dates for times.
	 */
	public String resolveColumnValue(SDResourceBundle bundle, String columnName, Object value) throws Exception {
		return resolveColumnValue(columnName, value);
	}

	public String resolveColumnValue(SDResourceBundle bundle, String columnName, Object value, HttpServletRequest request) throws Exception {
		return resolveColumnValue(columnName, value);
	}

	/**
	 * The friendly name of a history column, as resolveColumnName(columnName); the names are the
	 * same in every department.
	 */
	public String resolveColumnName(SDResourceBundle bundle, String columnName, Long departmentID) {
		return resolveColumnName(columnName);
	}

// Return the user understandable(friendly) column name
	public String resolveColumnName(String columnName) {

		if(columnName == null) {
			return null;
		}

		String resultStr = "";

		if(columnName.equals("OWNERID")) {
			resultStr = "Technician";
		} else if(columnName.equals("CATEGORYID")) {
			resultStr = "Category";
		}else if(columnName.equals("LEVELID")) {
			resultStr = "Level";
		} else if(columnName.equals("STATUSID")) {
			resultStr = "Status";
		} else if(columnName.equals("PRIORITYID")) {
			resultStr = "Priority";
		} else if(columnName.equals("WORKSTATIONID")) {
			resultStr = "Workstation Name";
		} else if(columnName.equals("MODEID")) {
			resultStr = "Mode";
		} else if(columnName.equals("DUEBYTIME")) {
			resultStr = "DueBy Date";
		} else if(columnName.equals("OPERATIONOWNERID")) {
			resultStr = "Performed by";
		} else if(columnName.equals("OPERATIONTIME")) {
			resultStr = "Performed at";
		} else if(columnName.equals("DESCRIPTION")) {
			resultStr = "Description";
		}else if(columnName.equals("TITLE")) {
			resultStr = "Title";
		} else {
			resultStr = columnName;
		}

		return resultStr;
	}

//notification on request
	
	public void notifyOnRequest(Long woID,Long userID,String notify) {

		boolean status = false;
		String title = "";

		// An unknown notify leaves the title empty. checkNotifyEnabled then returns false for both
		// modes, so nothing is sent.
		if(notify.equals("RequesterInfo")) {
			title = "Request ID : "+woID.toString()+" opened by you was solved and hence closed";
		} else if(notify.equals("RequesterAck")) {
			title = "Your request has been created successfully with Request ID : "+woID.toString();
		} else if(notify.equals("RequesterUpdate")) {
			title = "Request ID : "+woID.toString()+" opened by you has been updated with these details.";
		} else if(notify.equals("Technician")) {
			title = "Request ID : "+woID.toString()+" has been assigned to you";
		} else if(notify.equals("TechIntimation")) {
			title = "A new Request with ID : "+woID.toString()+" has been created in the "+(SDDataManager.getInstance().getProductName());
		}

		logger.log(Level.FINE," notify "+notify);


		try {

			Vector modeVec = new Vector();
			modeVec.add("E-Mail");
			modeVec.add("SMS");

			for(int i=0; i<modeVec.size(); i++) {
				
				String mode = (String)modeVec.get(i);

				// This log line calls checkNotifyEnabled as well, so the config is read twice per
				// mode.
				logger.log(Level.FINE," checkNotifyEnabled "+checkNotifyEnabled(notify,mode));
				logger.log(Level.FINE," userID "+userID);
				if(checkNotifyEnabled(notify,mode)) {

					// Both modes are sent with sendMailNotification, to the addresses looked up
					// for that mode.
					String content = NotificationFactory.getInstance().getContent("Request", mode, woID);
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null) {
						toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID,mode);
					} else {
					
						Long escToID = (Long)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"ESCALATETOID");
						hash = NotificationFactory.getInstance().getUsersToNofity(escToID,mode);
						Enumeration en = hash.keys();
						logger.log(Level.FINE," escToID "+escToID);
						logger.log(Level.FINE," hash "+hash);

						while(en.hasMoreElements()) {
						
							Long temp = (Long)en.nextElement();
							if(toAddress != null) { 
								toAddress += ","+(String)hash.get(temp);
							} else {
								toAddress = (String)hash.get(temp);
							}
						}

					}

					logger.log(Level.FINE," toAddress "+toAddress);
					logger.log(Level.FINE," content "+content);
					if (toAddress != null) {
						status = NotificationFactory.getInstance().sendMailNotification(toAddress, title, content) != null;
					}
					logger.log(Level.FINE," status "+status);
					if (status == true) {
						if(userID != null) {
							Long notificationID = NotificationFactory.getInstance().populateNotificationTable(userID,null,title,content,null,null);
							sdUtil.populateNotifyWO(notificationID,woID,null,false);
						} else {
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							while(en.hasMoreElements()) {
								Long temp = (Long)en.nextElement();
								Long notificationID = NotificationFactory.getInstance().populateNotificationTable(temp,null,title,content,null,null);
								sdUtil.populateNotifyWO(notificationID,woID,null,false);
							}
						}
					}
				}
			}
		} catch(ServiceDeskException e) {

			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
			// Error codes 18010 to 18012 get specific messages; any other code keeps the generic
			// one.
			if(18010 == errCode) {
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			} else if(18011 == errCode){
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			} else if(18012 == errCode) {
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			}
			logger.log(Level.SEVERE,msg,e);
			try {
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			} catch(Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);
			}
		} catch(Exception e) {

			String msg = "Exception while trying to send notification to the request.";

			logger.log(Level.SEVERE,msg,e);
			try {
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			} catch(Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
			}
		}
	}

	/**
	 * Reads the DefaultConfigValue flag for this notify and mode. SMS for RequesterUpdate is
	 * always off. Any unknown pair, or a failed or null lookup, gives false.
	 */
	private boolean checkNotifyEnabled(String notify,String mode) {

		boolean value = false;
		try {
			if(notify.equals("RequesterInfo")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCLOSE")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCLOSE")).booleanValue();
				}
			} else if(notify.equals("RequesterAck")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCREATE")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCREATE")).booleanValue();
				}
			} else if(notify.equals("RequesterUpdate")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONUPDATE")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = false;
				}
			} else if(notify.equals("Technician")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILTECHONASSIGN")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSTECHONASSIGN")).booleanValue();
				}
			} else if(notify.equals("TechIntimation")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILADMINFORNEWREQ")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSADMINFORNEWREQ")).booleanValue();
				}
			}
		} catch(Exception e) {
			String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE,msg,e);
		}
		return value;
	}

// get WO notes
	public TreeMap getWONotes(Long woID,boolean getAll) throws Exception {

		// The map is ordered by CompareImpl on NOTESID, so the NOTESDATE sort of the query does
		// not decide the final order.
		TreeMap treeMap = new TreeMap(new CompareImpl());

		SelectQueryImpl sq = new SelectQueryImpl(new Table("Notes"));

		Criteria criteria = new Criteria(new Column("Notes","WORKORDERID"),woID,0);

		// Without getAll, only notes with ISPUBLIC true are returned.
		if(!getAll) {
			Criteria publicCriteria = new Criteria(new Column("Notes","ISPUBLIC"),new Boolean(true),0);
			criteria = criteria.and(publicCriteria);
		}

		sq.setCriteria(criteria);

		SortColumn sc = new SortColumn(new Column("Notes","NOTESDATE"),false);

		sq.addSelectColumn(new Column("Notes","USERID"));
		sq.addSelectColumn(new Column("Notes","NOTESID"));
		sq.addSelectColumn(new Column("Notes","NOTESDATE"));
		sq.addSelectColumn(new Column("Notes","NOTESTEXT"));
		sq.addSelectColumn(new Column("Notes","ISPUBLIC"));
		sq.addSortColumn(sc);


		DataObject noteDO = persistenceRemote.get(sq);
		logger.log(Level.FINE," noteDO "+noteDO);

		Iterator it = noteDO.getRows("Notes");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			logger.log(Level.FINE," row "+row);
			Properties prop = new Properties();
			Long userID = (Long)row.get("USERID");
			Long time = (Long)row.get("NOTESDATE");
			String notesText = (String)row.get("NOTESTEXT");
			String isPublic = (row.get("ISPUBLIC")).toString();

			String userName = sdUtil.getUserName(userID);
			prop.put("USERNAME",userName);
			prop.put("NOTESDATE",DateTime.longdateToString(time,"yyyy-MM-dd HH:mm:ss"));
			// Line breaks are turned into <br> for HTML display.
			prop.put("NOTESTEXT",strUtil.replaceSomeString(notesText,"\n","<br>"));
			prop.put("ISPUBLIC",isPublic);

			treeMap.put(row.get("NOTESID"),prop);
						
		}

		logger.log(Level.FINE," treeMap "+treeMap);

		return treeMap;
	}


// check for a working day

	public boolean checkForWorkingDay(int year,int month,int day) throws Exception {

		String monthStr = null;
		switch(month) {
			case 1:monthStr = "Jan";
				break;
			case 2:monthStr = "Feb";
				break;
			case 3:monthStr = "Mar";
				break;
			case 4:monthStr = "Apr";
				break;
			case 5:monthStr = "May";
				break;
			case 6:monthStr = "Jun";
				break;
			case 7:monthStr = "Jul";
				break;
			case 8:monthStr = "Aug";
				break;
			case 9:monthStr = "Sep";
				break;
			case 10:monthStr = "Oct";
				break;
			case 11:monthStr = "Nov";
				break;
			case 12:monthStr = "Dec";
				break;
		}

		String nextDay = day+" "+monthStr+" "+year;
		Criteria c3 = new Criteria(new Column("HolidayDefinition","HDDATE"),nextDay,0);

		String desc = null;
		desc = (String)dbUtils.getResultObject("HolidayDefinition",c3,"DESCRIPTION");

		String dayOfWeek = null;

		Calendar c = Calendar.getInstance();
		// Calendar.getInstance is lenient, so a day past the end of the month counts into the next
		// month for the weekday. The holiday string above keeps the raw day and month.
		c.set(year,month-1,day);
		int dayOfWeekInt = c.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeekInt) {
			case 1: dayOfWeek = "SUNDAY";
				break;
			case 2: dayOfWeek = "MONDAY";
				break;
			case 3: dayOfWeek = "TUESDAY";
				break;
			case 4: dayOfWeek = "WEDNESDAY";
				break;
			case 5: dayOfWeek = "THURSDAY";
				break;
			case 6: dayOfWeek = "FRIDAY";
				break;
			case 7: dayOfWeek = "SATURDAY";
				break;
		}

		Hashtable daysOfOperation = getDaysOfOperation();
		logger.log(Level.FINE," nextDay "+nextDay);
		logger.log(Level.FINE," dayOfWeekInt "+dayOfWeekInt);
		logger.log(Level.FINE," dayOfWeek "+dayOfWeek);
		logger.log(Level.FINE," daysOfOperation "+daysOfOperation);

		// Throws NullPointerException when DaysOfOperation has no row for this weekday. The table
		// is read again on every call.
		boolean temp = ((Boolean)daysOfOperation.get(dayOfWeek)).booleanValue();

		logger.log(Level.FINE," nextDay "+nextDay);
		logger.log(Level.FINE," dayOfWeekInt "+dayOfWeekInt);
		logger.log(Level.FINE," dayOfWeek "+dayOfWeek);
		logger.log(Level.FINE," daysOfOperation "+daysOfOperation);
		logger.log(Level.FINE," desc "+desc);
		logger.log(Level.FINE," temp "+temp);

		if((desc == null) && (temp == true)) {
			return true;
		}

		return false;
	}

	/**
	 * Left-pads to two characters: "" gives "00" and "7" gives "07". Longer strings are returned
	 * as is.
	 */
	private String checkForSize(String str) {
		if(str.length() == 0) {
			str = "00";
		}else if(str.length() == 1) {
			str = "0"+str;
		}
	
		return str;
	}

	/**
	 * Persists one WorkOrderHistory row stamped with the current time. The owner is the session
	 * attribute userID, null when absent.
	 */
	public DataObject addWOHistory(HttpServletRequest request,Long woID,String operation) throws Exception {

		Long createdTime = new Long(System.currentTimeMillis());
		Long userID = (Long)request.getSession().getAttribute("userID");

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");

		historyRow.set("WORKORDERID",woID);
		historyRow.set("OPERATIONOWNERID",userID);
		historyRow.set("OPERATION",operation);
		historyRow.set("OPERATIONTIME",createdTime);
		historyDO.addRow(historyRow);

		DataObject addedHistory = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

		return addedHistory;

	}

	/**
	 * Builds the history row and its diff rows in a new DataObject and returns it without
	 * persisting it, unlike addWOHistory; the caller adds it. OPERATIONOWNERID is the session
	 * attribute userID, null when absent.
	 */
	public DataObject addWOHistoryWithDiff(HttpServletRequest request,DataObject toBeUpdatedDO,Long requestID,String operation) throws  Exception {

		Long createdTime = new Long(System.currentTimeMillis());
		Long userID = (Long)request.getSession().getAttribute("userID");

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");

		historyRow.set("WORKORDERID",requestID);
		historyRow.set("OPERATIONOWNERID",userID);
		historyRow.set("OPERATIONTIME",createdTime);
		historyRow.set("OPERATION",operation);
		historyDO.addRow(historyRow);

		getUpdatedData(toBeUpdatedDO,historyDO);

		historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));

		logger.log(Level.FINE,"History of Request is going to be logged : {0}",historyDO);
		return historyDO;
	}


	/**
	 * Persists one WorkOrderHistoryDiff row that holds only the current value.
	 */
	public DataObject addWOHistoryDiff(Long historyID,String columnName,String currentValue) throws Exception {


		DataObject historyDiffDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyDiffRow = new Row("WorkOrderHistoryDiff");

		historyDiffRow.set("HISTORYID",historyID);
		historyDiffRow.set("COLUMNNAME",columnName);
		historyDiffRow.set("CURRENT_VALUE",currentValue);
		historyDiffDO.addRow(historyDiffRow);

		DataObject addedHistory = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().add(historyDiffDO);

		return addedHistory;

	}

	/**
	 * True only when day is the last day of month, with month from 1 to 12. February's end follows
	 * GregorianCalendar.isLeapYear, so the 28th qualifies only in common years and the 29th only
	 * in leap years. Any other day, including a day past the month end, gives false.
	 */
	public static boolean checkDay(int day , int month, int year) {
		GregorianCalendar grC = new GregorianCalendar(); 

		if (month == 1 && day == 31) {
			return  true;
		}

		if (month == 2 && day == 28 && grC.isLeapYear(year) != true) {
			return true;
		}

		if (month == 2 && day == 29 && grC.isLeapYear(year) == true) {
			return true;
		}

		if (month == 3 && day == 31) {
			return true;
		}

		if (month == 4 && day == 30) {
			return true;
		}

		if (month == 5 && day == 31) {
			return true;
		}

		if (month == 6 && day == 30) {
			return true;
		}

		if (month == 7 && day == 31) {
			return true;
		}

		if (month == 8 && day == 31) {
			return true;
		}

		if (month == 9 && day == 30) {
			return true;
		}

		if (month == 10 && day == 31) {
			return true;
		}

		if (month == 11 && day == 30) {
			return true;
		}

		if (month == 12 && day == 31) {
			return true;
		}
		return false;
	}

// Sending Survey to users(Requesters) 

	public void sendUserSurvey(Long woID, Long userID) {

		try {

			DataObject scDO = persistenceRemote.get("SurveyConfigValue",(Criteria)null);

			if(!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue")) {

				boolean isSurveyEnabled = ((Boolean)scDO.getFirstValue("SurveyConfigValue","ISSURVEYENABLED")).booleanValue();
				String surveyMode = (String)scDO.getFirstValue("SurveyConfigValue","SURVEYMODE");
				Integer freq = (Integer)scDO.getFirstValue("SurveyConfigValue","FREQUENCY");
				String message = (String)scDO.getFirstValue("SurveyConfigValue","MESSAGE");
				String sender = (String)scDO.getFirstValue("SurveyConfigValue","SENDER");
				String sucMessage = (String)scDO.getFirstValue("SurveyConfigValue","SUCCESSMESSAGE");
				String thankMessage = (String)scDO.getFirstValue("SurveyConfigValue","THANKYOUMESSAGE");

				logger.log(Level.INFO," isSurveyEnabled : {0} ",new Boolean(isSurveyEnabled));
				logger.log(Level.INFO," sucMessage : {0} ",sucMessage);
				logger.log(Level.INFO," freq : {0} ",freq);
				logger.log(Level.INFO," message : {0} ",message);
				logger.log(Level.INFO," sender : {0} ",sender);
				logger.log(Level.INFO," sucMessage : {0} ",sucMessage);
				logger.log(Level.INFO," thankMessage : {0} ",thankMessage);
				// These log calls run checkModeAndFrequency and checkSurveyCreated once more, so
				// each runs twice. An existing survey therefore writes two error-log entries.
				logger.log(Level.INFO," checkModeAndFrequency : {0} ",new Boolean(checkModeAndFrequency(surveyMode,freq.intValue(),userID)));
				logger.log(Level.INFO," checkSurveyCreated : {0} ",new Boolean(checkSurveyCreated(woID)));

				//The survey for the request willbe created and sent to user only ifthe below three conditions are true.
				if(isSurveyEnabled && checkModeAndFrequency(surveyMode,freq,userID) && !checkSurveyCreated(woID)) {

					Long surveyID = createSurveyForRequest(woID);

					String toAddress = sdUtil.getUserEMailID(userID);
					String title = message;
					// The link carries surveyID and userID in the query string, over plain http.
					String url = "http://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/sd/SurveyDetails.sd?surveyMode=newSurvey&surveyID="+surveyID.toString()+"&userID="+userID;
					logger.log(Level.INFO," url : {0} ",url);
					String fullName = sdUtil.getUserName(userID);

					String content = "Dear "+fullName+",\n\n"+message+"\n\nKindly follow the below link to take up the survey : "+"\n\n\t"+url+"\n\nThanks and Regards,\n"+sender;

					logger.log(Level.INFO," content : {0} ",content);

					NotificationFactory.getInstance().sendMailNotification(toAddress,title,content);

				}
				
			}

		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to check whether survey enabled and while trying to send survey for the request : {0} ",woID.toString());
		}
	}

	/**
	 * EVERYREQ always allows. EVERYNOREQ allows when the number of closed WorkOrderStates rows is
	 * a multiple of freq. EVERYUSERNOREQ does the same, counting only requests whose REQUESTERID
	 * is reqID. With freq 5 the 5th, 10th and so on qualify; freq 0 or any other mode never does.
	 */
	private boolean checkModeAndFrequency(String surveyMode,int freq,Long reqID) throws Exception {

		logger.log(Level.INFO," checkModeAndFrequency ");
		logger.log(Level.INFO," surveyMode : {0} ",surveyMode);
		
		logger.log(Level.INFO," freq : {0} ",new Integer(freq));
		logger.log(Level.INFO," reqID : {0} ",reqID);

		if(surveyMode.equals("EVERYREQ")) {
			return true;
		} else if(surveyMode.equals("EVERYNOREQ")) {

			SelectQueryImpl sqi = createSelectQueryForSurvey();
			Criteria criteria = new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",0);

			sqi.setCriteria(criteria);

			DataObject woDO = persistenceRemote.get(sqi);

			int size = woDO.size("WorkOrderStates");

			logger.log(Level.INFO," woDO : {0} ",woDO);
			logger.log(Level.INFO," size : {0} ",Integer.valueOf(size));

			// size -1 is treated as no rows and never qualifies.
			if(size != -1 && freq != 0 && (size % freq == 0)) {
				return true;
			}

		} else if(surveyMode.equals("EVERYUSERNOREQ")) {

			SelectQueryImpl sqi = createSelectQueryForSurvey();
			Criteria criteria = new Criteria(new Column("WorkOrder","REQUESTERID"),reqID,0);
			criteria = criteria.and(new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",0));

			sqi.setCriteria(criteria);

			DataObject woDO =  persistenceRemote.get(sqi);

			int size = woDO.size("WorkOrderStates");
			logger.log(Level.INFO," woDO : {0} ",woDO);
			logger.log(Level.INFO," size : {0} ",Integer.valueOf(size));

			if(size != -1 && freq != 0 && (size % freq == 0)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * SURVEYID is read from the row after add. null is returned when the add fails.
	 */
	public Long createSurveyForRequest(Long woID) {

		Long surID = null;

		try {
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");

			surRow.set("WORKORDERID",woID);
			surDO.addRow(surRow);

			persistenceRemote.add(surDO);

			surID = (Long)surRow.get("SURVEYID");
		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to create a survey for the request : {0} ",woID.toString());
		}

		logger.log(Level.INFO," surID :: {0} ",surID);

		return surID;
	}

	/**
	 * True when a SurveyPerRequest row exists for woID, and in that case an error-log entry is
	 * written too. A failed lookup counts as not created.
	 */
	public boolean checkSurveyCreated(Long woID) {

		try {
			Long surID = (Long)dbUtils.getResultObject("SurveyPerRequest",new Criteria(new Column("SurveyPerRequest","WORKORDERID"),woID,0),"SURVEYID");
			if(surID == null) {
				return false;
			}
			sdUtil.populateErrorLog("Helpdesk","Survey for this request has already been created. Hence could not create survey for this request again.","");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception while trying check whether the surver for the request has already be created.");
		}
		return false;
	}

	/**
	 * Joins WorkOrderStates to StatusDefinition for the status name and to WorkOrder for
	 * REQUESTERID, so the survey criteria can filter on both.
	 */
	private SelectQueryImpl createSelectQueryForSurvey() {

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));

		String[] joinCol11 = {"STATUSID"};
		String[] joinCol12 = {"STATUSID"};
		Join join1 = new Join("WorkOrderStates","StatusDefinition",joinCol11,joinCol12,1);
		sqi.addJoin(join1);

		String[] joinCol21 = {"WORKORDERID"};
		String[] joinCol22 = {"WORKORDERID"};
		Join join2 = new Join("WorkOrderStates","WorkOrder",joinCol21,joinCol22,2);
		sqi.addJoin(join2);

		sqi.addSelectColumn(new Column("WorkOrderStates","*"));

		return sqi;
	}
	
	
	 /**
	  * Returns givenTime unchanged when operating hours span the whole day, or when givenTime is
	  * at or before closing on its own day, including times before opening. For a later time, the
	  * overrun past closing is carried to the opening of the next working day. With closing 17:30,
	  * opening 09:00 and givenTime 18:00, the result is 09:30 on the next working day. Callers
	  * compare the result with the input to tell whether it was past closing.
	  */
	 public long checkGivenTime(long givenTime) throws Exception {

		Integer startTimeHrs = (Integer) new Integer(0);
		Integer startTimeMins = (Integer) new Integer(0);
		Integer endTimeHrs = (Integer) new Integer(0);
		Integer endTimeMins = (Integer) new Integer(0);

		Criteria c1 = null;
		Criteria c2 = null;

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
			logger.log(Level.FINE," STARTTIME HOURS c1 "+c1);

		 	startTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," startTimeHrs "+startTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
			logger.log(Level.FINE," STARTTIME MINUTES c1 "+c1);

			startTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," startTimeMins "+startTimeMins);

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

			if( (startTimeHrs != null) && (startTimeMins != null) && (endTimeHrs != null) && (endTimeMins != null)
					&& (startTimeHrs.equals(endTimeHrs)) && (startTimeMins.equals(endTimeMins))){
				return givenTime;
			}

			 Calendar cl = Calendar.getInstance();
			 cl.setTimeInMillis(givenTime);
			int year = cl.get(Calendar.YEAR); 
			int month = cl.get(Calendar.MONTH)+1;
			int day = cl.get(Calendar.DAY_OF_MONTH);

			String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
			String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
			logger.log(Level.FINE," dayStart "+dayStart);
			logger.log(Level.FINE," dayEnd "+dayEnd);
			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

			long deltaTime = 0;

			long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
			long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				deltaTime = dayClosureTime - givenTime;

			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
			logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n DeltaTime "+deltaTime);
			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

			boolean isWorkingDay = false;
			while(deltaTime < 0) {
				isWorkingDay = false;
				logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
				while(!isWorkingDay) {
					day++;
					isWorkingDay = checkForWorkingDay(year,month,day);
					logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
					logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
					if (day >= 28)
						if(checkDay(day,month,year)) {
							day = 1;
							month++;
							logger.log(Level.FINE," -------> day "+day);
							logger.log(Level.FINE," -------> next month "+month);
						}
					if (month > 12) {
						month = 1;
						year++;
						logger.log(Level.FINE," -------> month "+month);
						logger.log(Level.FINE," -------> next year "+year);
					}
				}

				dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":00";
				dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":00";

				dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
				dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				givenTime = dayStartTime + (-1 * deltaTime);

				deltaTime = dayClosureTime - givenTime;

				logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+givenTime+"\n DeltaTime "+deltaTime);

			}

		return givenTime;
	}

/**
 * Closing time of the current day by the server clock, whatever day the caller is dealing with.
 */
public long getDayEndTime() throws Exception {

		Integer endTimeHrs = (Integer) new Integer(0);
		Integer endTimeMins = (Integer) new Integer(0);

		Criteria c1 = null;
		 Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR); 
		int month = cl.get(Calendar.MONTH)+1;
		int day = cl.get(Calendar.DAY_OF_MONTH);
		

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

					String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

					logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
					logger.log(Level.FINE," dayEnd "+dayEnd);
					logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

					long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," dayClosureTime "+dayClosureTime);

		return 	dayClosureTime;
}

  // get the display time in HRS:MIN format

	public static String getDisplayTime(long time) {

		logger.log(Level.INFO," getDisplayTime : time {0} ",Long.valueOf(time));
		long millifactor = 1000;
		long minfactor = 60;

		logger.log(Level.FINE," time : {0} ",Long.valueOf(time));
		long sec = time / millifactor;
		logger.log(Level.FINE," sec : {0} ",Long.valueOf(sec));
		long min = sec / minfactor;
		logger.log(Level.FINE," min : {0} ",Long.valueOf(min));

		long hrTime = 0;

		while(min >= 60) {
			logger.log(Level.FINE," inside min");
			hrTime = hrTime + 1;
			min = min - 60;
			logger.log(Level.FINE," hrTime : {0} ",Long.valueOf(hrTime));
			logger.log(Level.FINE," min : {0} ",Long.valueOf(min));
		}

		String timeStr = hrTime+"hrs "+min+"min";

		logger.log(Level.INFO," getDisplayTime : {0} ",timeStr);

		return timeStr;


	}


	// Time spent on request.


	public long getTimeSpentOnReq(long createdTime,long completedTime, Long woID) throws Exception {
		
			logger.log(Level.INFO," completedTime : "+completedTime);
			logger.log(Level.INFO," createdTime : "+createdTime);
		long timeSpent = 0;
		
		long c = getInstance().checkGivenTime(completedTime); 
		
		  // A completedTime past closing is replaced by the closing time of the current day from
		  // getDayEndTime, not of the completion day.
		  if(c != completedTime) 
		   {
		    	completedTime = getDayEndTime();
		    
			  logger.log(Level.INFO," completedTime modified ---> : "+completedTime);
		    
		   }
		      
		long diff = completedTime - createdTime;

		if(diff < 0) {
			timeSpent = 0;
			logger.log(Level.INFO," completedTime time is less than createdTime. Hence timeSpent : {0} ",Long.valueOf(timeSpent));
		} else {

			long cum = 0;

			DataObject reqHoldDO = persistenceRemote.get("RequestOnHold", new Criteria(new Column("RequestOnHold","WORKORDERID"),woID,0));

			if(reqHoldDO.containsTable("RequestOnHold")) {

			Iterator it = reqHoldDO.getRows("RequestOnHold");
			while(it.hasNext()) {

				Row row = (Row)it.next();
	
				// A hold row without ENDTIME fails the unboxing here with NullPointerException.
				// Holds are not clipped to the window from creation to completion.
				long start = ((Long)row.get("STARTTIME")).longValue();
				long end = ((Long)row.get("ENDTIME")).longValue();

				if(end > start) {
					cum = cum + (end - start);
				}
				
			}
		} 

			
			logger.log(Level.INFO," diff : {0} ", Long.valueOf(diff));
			logger.log(Level.INFO," cum : {0} ", Long.valueOf(cum));

			timeSpent = diff - cum;

			if(timeSpent < 0) {
				timeSpent = 0;
				logger.log(Level.INFO," timeSpent modified : {0} ",Long.valueOf(timeSpent));
			}

		}

		logger.log(Level.INFO," timeSpent : {0} ",Long.valueOf(timeSpent));

		return timeSpent;

	}


/**
 * Adds one WorkOrderHistoryDiff row to output for every changed column of every pending operation
 * in input. Each row holds the column name, the previous value and the current value.
 */
public void getUpdatedData(DataObject input, DataObject output) throws Exception {
		
		List actionList = input.getOperations();
		
		int length = actionList.size();
		for (int i = 0; i < length; i++) {
			ActionInfo ai  = (ActionInfo) actionList.get(i);
			Row modifiedRow = ai.getValue();
			List changedIndices = modifiedRow.getChangedColumnIndices();
			List columnList = modifiedRow.getColumns();
			if (changedIndices != null) {
				int length1 = changedIndices.size();
				for (int j = 0; j < length1; j++) {
					Integer changedColumn = (Integer) changedIndices.get(j);
					Object currentValue = modifiedRow.get(changedColumn.intValue()); 
					Object oldValue = modifiedRow.getOriginalValue(changedColumn.intValue());
					Row updatedRow = new Row("WorkOrderHistoryDiff");
					// The changed index goes straight into get and getOriginalValue but minus one
					// into the column name list. This treats Row column indices as 1-based and the
					// list as 0-based.
					updatedRow.set("COLUMNNAME", columnList.get(changedColumn.intValue()-1));
					updatedRow.set("PREV_VALUE", oldValue);
					updatedRow.set("CURRENT_VALUE", currentValue);
					output.addRow(updatedRow);
				}
			}
		}
	}
	/**
	 * hold adds a RequestOnHold row starting now and sets the status to Onhold. unhold closes the
	 * latest hold, extends DUEBYTIME by the hold and sets the status to Open. WorkOrder and
	 * WorkOrderStates changes stay in woDO; only RequestOnHold rows are written here. Exceptions
	 * are printed and swallowed.
	 */
	public boolean requestHoldOperation(DataObject woDO,String operation,HttpServletRequest request) {
	
		logger.log(Level.INFO," Start of requestHoldOperation ");
		Long woID = null;
		boolean result = false;
		
		try 
		{

			if(!woDO.isEmpty() && woDO.containsTable("WorkOrder")) 
			{
			Row woRow = woDO.getFirstRow("WorkOrder");
			Row wosRow = woDO.getFirstRow("WorkOrderStates");

			String currentStatus = ((Integer)wosRow.get("STATUSID")).toString();
			
			woID = (Long) woRow.get("WORKORDERID") ;
			logger.log(Level.INFO," woID " +woID);

			if(operation.equals("hold")) 
			{
				// result is set before the work, so the method returns true for hold and unhold
				// even if a later step throws.
				result = true;
				

				Row reqHoldRow = new Row("RequestOnHold");

				reqHoldRow.set("WORKORDERID",woRow.get("WORKORDERID"));
				reqHoldRow.set("STARTTIME",new Long(System.currentTimeMillis()));
			
				DataObject reqHoldDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				reqHoldDO.addRow(reqHoldRow);

				ResourcesUtil.getInstance().getPersistenceRemote().add(reqHoldDO);

				wosRow.set("STATUSID",ServiceDeskUtil.getInstance().getStatusID("Onhold", (Long) woRow.get("DEPARTMENTID")));
				woDO.updateRow(wosRow);


			}
			else if(operation.equals("unhold")) 
			{

				result = true;
				

				SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestOnHold"));
				sq.addSelectColumn(new Column("RequestOnHold","*"));

				// Descending HOLDID makes the first row the most recent hold.
				SortColumn sc = new SortColumn(new Column("RequestOnHold","HOLDID"),false);

				sq.addSortColumn(sc);

				sq.setCriteria(new Criteria(new Column("RequestOnHold","WORKORDERID"),woID,0));

				DataObject reqHoldDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

				Row reqHoldRow = (Row)reqHoldDO.getFirstRow("RequestOnHold");

				long tempTime1 = System.currentTimeMillis();
				long tempTime2 = getInstance().checkGivenTime(tempTime1);

				// Equal values mean now is within today's closing time, so the hold ends now.
				if (tempTime2 == tempTime1){

					reqHoldRow.set("ENDTIME",new Long(tempTime1));
				
				}
				else{

						long startTime = ((Long)reqHoldRow.get("STARTTIME")).longValue();
						long dayEndTime = getInstance().getDayEndTime();

						
						 Calendar c1 = Calendar.getInstance();
					  c1.setTimeInMillis(startTime);
					int year1 = c1.get(Calendar.YEAR); 
					int month1 = c1.get(Calendar.MONTH)+1;
					int day1 = c1.get(Calendar.DAY_OF_MONTH);
					
					  Calendar c2 = Calendar.getInstance();
					  c2.setTimeInMillis(dayEndTime);
					int year2 = c2.get(Calendar.YEAR); 
					int month2 = c2.get(Calendar.MONTH)+1;
					int day2 = c2.get(Calendar.DAY_OF_MONTH);

					// A hold started today ends at today's closing.
					if(year2 == year1 && month2 == month1 && day2 == day1)
						reqHoldRow.set("ENDTIME",new Long(dayEndTime));

					else
					{
						Criteria c = null;

						c = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
						logger.log (Level.FINE," STARTTIME HOURS c1 "+c);
						Integer startTimeHrs = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"HOURS");
						logger.log (Level.FINE," startTimeHrs "+startTimeHrs);

						 
						c = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",0);
						logger.log (Level.FINE," STARTTIME MINUTES c1 "+c);
						Integer startTimeMins = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"MINUTES");
						logger.log (Level.FINE," startTimeMins "+startTimeMins);

						c = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
						logger.log (Level.FINE," ENDTIME HOURS c1 "+c);
						Integer endTimeHrs = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"HOURS");
						logger.log (Level.FINE," endTimeHrs "+endTimeHrs);

						c = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",0);
						logger.log (Level.FINE," ENDTIME MINUTES c1 "+c);
						 Integer endTimeMins = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"MINUTES");
						logger.log(Level.FINE," endTimeMins "+endTimeMins);

	while(year2 != year1 && month2 != month1 && day2 != day1)

		{

						Row row = new Row("RequestOnHold");
						row.set("WORKORDERID",woRow.get("WORKORDERID"));
						row.set("STARTTIME",new Long(startTime));

						// Calendar months are zero based
						Calendar cEnd = Calendar.getInstance();
						cEnd.set(year1,month1-1,day1,endTimeHrs.intValue(),endTimeMins.intValue());	

							dayEndTime = cEnd.getTimeInMillis();

						row.set("ENDTIME",new Long(dayEndTime));
			
						DataObject holdDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						holdDO.addRow(row);

						ResourcesUtil.getInstance().getPersistenceRemote().add(holdDO);															
						
						boolean  isWorkingDay_for_STARTTIME = false;

							day1++;
							isWorkingDay_for_STARTTIME = getInstance().checkForWorkingDay(year1,month1,day1);

							logger.log(Level.FINE," year "+year1+"\n month "+month1+"\n day "+day1);

							while(!isWorkingDay_for_STARTTIME) {
							day1++;
							isWorkingDay_for_STARTTIME = getInstance().checkForWorkingDay(year1,month1,day1);
							logger.log(Level.FINE," year "+year1+"\n month "+month1+"\n day "+day1);
							logger.log(Level.FINE," isWorkingDay "+isWorkingDay_for_STARTTIME);
							if (day1 >= 28)
								if(checkDay(day1,month1,year1)) 
								{
								day1 = 1;
								month1++;
								logger.log(Level.FINE," -------> day "+day1);
								logger.log(Level.FINE," -------> next month "+month1);
								}
							if (month1 > 12)
							{
								month1 = 1;
								year1++;
								logger.log(Level.FINE," -------> month "+month1);
								logger.log(Level.FINE," -------> next year "+year1);
							}
							}
							
							// Get the startTime
							Calendar cStart = Calendar.getInstance();
							cStart.set(year1,month1-1,day1,startTimeHrs.intValue(),startTimeMins.intValue());
							startTime = cStart.getTimeInMillis();

							
			
			}
 
						
						reqHoldRow.set("STARTTIME",new Long(startTime));

						if(tempTime1 <= getInstance().getDayEndTime()) {
							reqHoldRow.set("ENDTIME",new Long(tempTime1));

						} else {
							reqHoldRow.set("ENDTIME",new Long(getInstance().getDayEndTime()));
						}	
					}

				}

				reqHoldDO.updateRow(reqHoldRow);

				ResourcesUtil.getInstance().getPersistenceRemote().update(reqHoldDO);

				logger.log(Level.INFO," woID $$$$$$$$$$$$$$$$$$$$$$$ "+woID);

				Long dueByTime_Old = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0),"DUEBYTIME");

	            logger.log(Level.INFO," dueByTime_Old "+dueByTime_Old);

						long holdEnd = ((Long)reqHoldRow.get("ENDTIME")).longValue();

						long  holdStart =((Long)reqHoldRow.get("STARTTIME")).longValue();

						long deltaH = 0;

						// When the old due-by time was reached before the hold ended, only the
						// part of the hold up to it is added. Due 11:30 with a hold from 11:00 to
						// 12:00 adds 30 minutes, giving 12:00. Otherwise the whole hold is added,
						// so due 16:00 with the same hold gives 17:00. A null DUEBYTIME fails this
						// comparison with NullPointerException.
						if(dueByTime_Old < holdEnd)
						{
							deltaH = dueByTime_Old - holdStart;
						}
						else
						{
							deltaH = holdEnd - holdStart;

						}
	
						Long dueByTime = new Long(dueByTime_Old.longValue() + deltaH);

 						logger.log(Level.INFO,"dueByTime_Old {0} ", dueByTime_Old);
						logger.log(Level.INFO,"deltaH {0}",new Long(deltaH));
						logger.log(Level.INFO,"dueByTime after unhold {0} ", dueByTime);

						//Now We have to consider the dueByTime with OperatingHours
						 	dueByTime = getInstance().checkGivenTime(dueByTime);
						
						logger.log(Level.INFO,"dueByTime after unhold & after workingHours check {0} ", dueByTime);

						woRow.set("DUEBYTIME",dueByTime);

						woDO.updateRow(woRow);

						wosRow.set("STATUSID",ServiceDeskUtil.getInstance().getStatusID("Open", (Long) woRow.get("DEPARTMENTID")));
						woDO.updateRow(wosRow);

				}

				request.setAttribute("reqHold",operation);
							

			}

		}
		
		catch(Exception e) 
		{
			e.printStackTrace();
			System.out.println(" Exception while trying to hold/unhold request "+woID);
		}

		logger.log(Level.INFO," End of requestHoldOperation ");

		return result;
}


	

	/**
	 * Mails a system error (mail fetching stopped, mail server unreachable ...) to the users the
	 * admin chose under GlobalConfig category SystemErrorNotification (EmailSystemError "on",
	 * ESCALATETOID the user or group), and records it as a notification. Nothing is sent when
	 * that is not configured; failures are only logged.
	 */
	public void notifySystemError(String errorTitle, String errorContent)
	{
		String title = "SDP Notification: " + errorTitle;
		String content = "Product Name : " + SDDataManager.getInstance().getProductName()
			+ "<br>Build No. : " + SDDataManager.getInstance().getBuildNumber()
			+ "<br><p>            System Error Notification</p><hr><br>" + errorContent + "<br><br><hr><br>";
		try
		{
			Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",0);
			DataObject globalconfDO = ResourcesUtil.getInstance().get("GlobalConfig",cr);
			Row emailRow = globalconfDO.getRow("GlobalConfig",cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"EmailSystemError",0)));
			Row escRow = globalconfDO.getRow("GlobalConfig",cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",0)));
			if(emailRow == null || escRow == null || !"on".equalsIgnoreCase((String)emailRow.get("PARAMVALUE")))
			{
				logger.log(Level.FINE, "System errors are not notified.");
				return;
			}
			Long escToID = new Long((String)escRow.get("PARAMVALUE"));
			Hashtable hash = NotificationFactory.getInstance().getUsersToNofity(escToID,"E-Mail");
			String toAddress = null;
			Enumeration en = hash.elements();
			while(en.hasMoreElements())
			{
				String address = (String)en.nextElement();
				toAddress = (toAddress == null) ? address : toAddress + "," + address;
			}
			if(toAddress != null)
			{
				String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress,title,content,null,"text/html");
				NotificationFactory.getInstance().populateNotificationTable(Long.valueOf(1),null,title,content,"",messageID,toAddress);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Exception while notifying system error", e);
		}
	}

	/**
	 * Puts the hold (or unhold) of the request in woDO as requestHoldOperation(woDO, operation,
	 * request) does; stat, unless it is "Status", is the status id the request keeps instead of
	 * Onhold/Open (a status that stops the clock).
	 */
	public boolean requestHoldOperation(DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception
	{
		boolean result = requestHoldOperation(woDO, operation, request);
		if(result && stat != null && !"Status".equals(stat) && woDO.containsTable("WorkOrderStates"))
		{
			Row wosRow = woDO.getFirstRow("WorkOrderStates");
			wosRow.set("STATUSID", new Long(stat));
			woDO.updateRow(wosRow);
		}
		return result;
	}

	/**
	 * Publishes the request form's field settings (Form_Customizer of the WorkOrder form) as
	 * request attributes: the sorted names of the mandatory fields ("mandatoryFields"), of the
	 * fields that cannot be edited ("nonEditableFields") and of the hidden ones
	 * ("nonViewableFields").
	 */
	public void setFields(HttpServletRequest request)
	{
		TreeSet mandatorySet = new TreeSet();
		TreeSet nonEditableSet = new TreeSet();
		TreeSet nonViewableSet = new TreeSet();
		try
		{
			DataObject formDO = ResourcesUtil.getInstance().get("Form_Customizer", new Criteria(new Column("Form_Customizer", "FORM_NAME"), "WorkOrder", 0));
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "MANDATORY"), Boolean.TRUE, 0), mandatorySet);
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "EDIT"), Boolean.FALSE, 0), nonEditableSet);
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "VIEWABLE"), Boolean.FALSE, 0), nonViewableSet);
			request.setAttribute("mandatoryFields", mandatorySet);
			request.setAttribute("nonEditableFields", nonEditableSet);
			request.setAttribute("nonViewableFields", nonViewableSet);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "in setFields ", ex);
		}
	}

	private void addFieldNames(DataObject formDO, Criteria crit, TreeSet names) throws Exception
	{
		Iterator rows = formDO.getRows("Form_Customizer", crit);
		while(rows.hasNext())
		{
			names.add(((Row)rows.next()).get("FIELD_NAME"));
		}
	}

	/**
	 * The conversation of a request, by time: the notifications sent on it (only the replies to
	 * the requester when reqReplies is set) and the requests threaded into it. Each entry holds
	 * the user's id and name, the notification id (NOTIFYID) or threaded request id (THDWOID),
	 * and the attachments (CONATTDETAILS) when there are some.
	 */
	public TreeMap getConversationDetails(Long woID, boolean reqReplies) throws Exception
	{
		TreeMap conversation = new TreeMap(new AlphabeticSortImpl());
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Notification"));
		sql.addJoin(new Join("Notification", "Notify_WorkOrder", new String[]{"NOTIFICATIONID"}, new String[]{"NOTIFICATIONID"}, 2));
		sql.addSelectColumn(new Column("Notification", "*"));
		sql.addSortColumn(new SortColumn(new Column("Notification", "NOTIFICATIONDATE"), true));
		Criteria crit = new Criteria(new Column("Notify_WorkOrder", "WORKORDERID"), woID, 0);
		if(reqReplies)
		{
			crit = crit.and(new Criteria(new Column("Notification", "NOTIFICATIONTYPE"), "REQREPLY", 0));
		}
		sql.setCriteria(crit);
		DataObject notifyDO = ResourcesUtil.getInstance().get(sql);
		Iterator it = notifyDO.getRows("Notification");
		while(it.hasNext())
		{
			Row notifyRow = (Row)it.next();
			Long notifyID = (Long)notifyRow.get("NOTIFICATIONID");
			Hashtable hash = conversationEntry((Long)notifyRow.get("SENDERID"), "Notifications", notifyID);
			hash.put("NOTIFYID", notifyID.toString());
			conversation.put(notifyRow.get("NOTIFICATIONDATE"), hash);
		}

		SelectQueryImpl thdSql = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
		thdSql.addJoin(new Join("WorkOrder_Threaded", "WorkOrder", new String[]{"THD_WOID"}, new String[]{"WORKORDERID"}, 2));
		Criteria thdCrit = new Criteria(new Column("WorkOrder_Threaded", "WORKORDERID"), woID, 0);
		thdSql.setCriteria(thdCrit.and(new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), woID, 1)));
		thdSql.addSelectColumn(new Column("WorkOrder", "*"));
		thdSql.addSelectColumn(new Column("WorkOrder_Threaded", "*"));
		DataObject thdDO = ResourcesUtil.getInstance().get(thdSql);
		Iterator thdIt = thdDO.getRows("WorkOrder");
		while(thdIt.hasNext())
		{
			Row woRow = (Row)thdIt.next();
			Long thdWOID = (Long)woRow.get("WORKORDERID");
			Hashtable hash = conversationEntry((Long)woRow.get("REQUESTERID"), "Request", thdWOID);
			hash.put("THDWOID", thdWOID.toString());
			conversation.put(woRow.get("CREATEDTIME"), hash);
		}
		return conversation;
	}

	private Hashtable conversationEntry(Long userID, String module, Long id) throws Exception
	{
		Hashtable hash = new Hashtable();
		if(userID != null)
		{
			hash.put("USERID", userID.toString());
			String userName = ServiceDeskUtil.getInstance().getUserName(userID);
			if(userName != null)
			{
				hash.put("USERNAME", userName);
			}
		}
		Hashtable attDetails = AttachmentUtil.getInstance().getAttachments(module, id);
		if(attDetails != null && attDetails.size() > 0)
		{
			hash.put("CONATTDETAILS", attDetails);
		}
		return hash;
	}

	/**
	 * The user defined fields of a request with its values: one list per field, [alias, value
	 * (" " when empty), column name, field type], and the choices (CommonListForm) of a pick list.
	 */
	public ArrayList getUDFValues(Long woID) throws Exception
	{
		DataObject woDO = ResourcesUtil.getInstance().get("WorkOrder_Fields", new Criteria(new Column("WorkOrder_Fields", "WORKORDERID"), woID, 0));
		return getUDFValues("WorkOrder_Fields", woDO.getFirstRow("WorkOrder_Fields"));
	}

	/**
	 * The user defined fields of a requester with the requester's values, as getUDFValues.
	 */
	public ArrayList getUserUDFValues(Long reqID) throws Exception
	{
		DataObject userDO = ResourcesUtil.getInstance().get("Requester_Fields", new Criteria(new Column("Requester_Fields", "USERID"), reqID, 0));
		return getUDFValues("Requester_Fields", userDO.getFirstRow("Requester_Fields"));
	}

	private ArrayList getUDFValues(String tableName, Row udfRow) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases", "*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), tableName, 0));
		DataObject aliasDO = ResourcesUtil.getInstance().get(sql);
		ArrayList udfFields = new ArrayList();
		Iterator iter = aliasDO.getRows("ColumnAliases");
		while(iter.hasNext())
		{
			Row current = (Row)iter.next();
			String columnName = (String)current.get("COLUMNNAME");
			String type = (String)current.get("FIELD_TYPE");
			Object value = (udfRow == null) ? null : udfRow.get(columnName);
			String val = (value == null) ? " " : value.toString();
			if(value != null && columnName.indexOf("UDF_DATE") >= 0)
			{
				val = DateTime.longdateToString(Long.parseLong(val), "dd MMM yyyy, HH:mm:ss");
			}
			ArrayList dets = new ArrayList();
			dets.add(current.get("ALIASNAME"));
			dets.add(val);
			dets.add(columnName);
			dets.add(type);
			if("Pick List".equals(type))
			{
				Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, 0);
				crit = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), tableName, 0));
				Iterator vals = ResourcesUtil.getInstance().get("UDF_PickListValues", crit).getRows("UDF_PickListValues");
				ArrayList list = new ArrayList();
				while(vals.hasNext())
				{
					String choice = (String)((Row)vals.next()).get("VALUE");
					CommonListForm listForm = new CommonListForm();
					listForm.setName(choice);
					listForm.setId(choice);
					list.add(listForm);
				}
				dets.add(list);
			}
			udfFields.add(dets);
		}
		return udfFields;
	}

	/**
	 * The requester's id as a string: userID when that user bears userName, else the user of that
	 * name, else a new user made with that name. Null when the lookup fails.
	 */
	public String checkForUser(Long userID, String userName) {
		try {
			if (userID != null && userName != null && userName.equals(sdUtil.getUserName(userID))) {
				return userID.toString();
			}
			Long id = sdUtil.getUserID(userName);
			if (id == null) {
				id = HdServiceDeskUtil.getInstance().addNewUser(userName);
			}
			return id == null ? null : id.toString();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking the user " + userName, e);
		}
		return null;
	}

	/**
	 * Whether the request may be closed: every field marked mandatory on the CloseRequest form
	 * (Form_Customizer) must hold a value for it. The names of the empty ones go into notFilled.
	 */
	public Boolean checkClosability(String requestID, ArrayList notFilled) {
		String[][] fieldColumns = {
			{"mode", "WorkOrder", "WORKORDERID", "MODEID"}, {"description", "WorkOrder", "WORKORDERID", "DESCRIPTION"},
			{"level", "WorkOrderStates", "WORKORDERID", "LEVELID"}, {"technician", "WorkOrderStates", "WORKORDERID", "OWNERID"},
			{"category", "WorkOrderStates", "WORKORDERID", "CATEGORYID"}, {"subcategory", "WorkOrderStates", "WORKORDERID", "SUBCATEGORYID"},
			{"item", "WorkOrderStates", "WORKORDERID", "ITEMID"}, {"priority", "WorkOrderStates", "WORKORDERID", "PRIORITYID"},
			{"group", "WorkOrder_Queue", "WORKORDERID", "QUEUEID"}, {"resolution", "RequestResolution", "REQUESTID", "RESOLUTION"},
			{"timespent", "RequestCharges", "WORKORDERID", "WORKORDERID"}};
		boolean closable = true;
		try {
			Long woID = new Long(requestID);
			Criteria mandatory = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest", 0)
				.and(new Criteria(Column.getColumn("Form_Customizer", "MANDATORY"), Boolean.TRUE, 0));
			Iterator fields = persistenceRemote.get("Form_Customizer", mandatory).getRows("Form_Customizer");
			while (fields.hasNext()) {
				String field = (String) ((Row) fields.next()).get("FIELD_NAME");
				for (int i = 0; i < fieldColumns.length; i++) {
					String[] fc = fieldColumns[i];
					if (fc[0].equals(field)) {
						Object value = dbUtils.getResultObject(fc[1], new Criteria(Column.getColumn(fc[1], fc[2]), woID, 0), fc[3]);
						if (value == null || value.toString().trim().length() == 0) {
							notFilled.add(field);
							closable = false;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking whether request " + requestID + " can be closed", e);
		}
		return Boolean.valueOf(closable);
	}

	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription) throws Exception {
		Hashtable closeParams = new Hashtable();
		if (closeDescription != null) {
			closeParams.put("CLOSEDESCRIPTION", closeDescription);
		}
		return closeRequest(requestID, loggedUserID, protocol, closeParams);
	}

	/**
	 * Closes the request: status Closed, its completion time and time spent, whether the
	 * requester accepted the close (CLOSEACCEPTED of closeParams), a CLOSE history entry, and the
	 * requester's notice (not when ISCLOSEDBYUSER is "true"). False when the request does not exist
	 * or is closed already.
	 */
	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, Hashtable closeParams) throws Exception {
		Long woID = new Long(requestID);
		Long closedID = sdUtil.getStatusID("Closed");
		DataObject woDO = persistenceRemote.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0));
		DataObject wosDO = persistenceRemote.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0));
		if (!woDO.containsTable("WorkOrder") || !wosDO.containsTable("WorkOrderStates")) {
			return Boolean.FALSE;
		}
		Row wosRow = wosDO.getFirstRow("WorkOrderStates");
		if (closedID == null || closedID.equals(wosRow.get("STATUSID"))) {
			return Boolean.FALSE;
		}
		Row woRow = woDO.getFirstRow("WorkOrder");
		long now = System.currentTimeMillis();
		Long createdTime = (Long) woRow.get("CREATEDTIME");
		woRow.set("COMPLETEDTIME", new Long(now));
		woRow.set("TIMESPENTONREQ", new Long(getTimeSpentOnReq(createdTime == null ? now : createdTime.longValue(), now, woID)));
		woDO.updateRow(woRow);
		persistenceRemote.update(woDO);
		wosRow.set("STATUSID", closedID);
		wosRow.set("CLOSEACCEPTED", Boolean.valueOf("YES".equalsIgnoreCase((String) closeParams.get("CLOSEACCEPTED"))));
		wosDO.updateRow(wosRow);
		persistenceRemote.update(wosDO);
		DataObject histDO = persistenceRemote.constructDataObject();
		Row histRow = createHistoryRow(woID, loggedUserID, "CLOSE");
		String closeDescription = (String) closeParams.get("CLOSEDESCRIPTION");
		if (closeDescription != null && closeDescription.length() > 0) {
			histRow.set("DESCRIPTION", closeDescription);
		}
		histDO.addRow(histRow);
		persistenceRemote.add(histDO);
		if (!"true".equals(closeParams.get("ISCLOSEDBYUSER"))) {
			notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterInfo");
		}
		return Boolean.TRUE;
	}

	/**
	 * A new WorkOrderHistory row: the operation (updateType) done now on the request by the user.
	 */
	public Row createHistoryRow(Long woID, Long userId, String updateType) throws Exception
	{
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", woID);
		historyRow.set("OPERATIONOWNERID", userId);
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyRow.set("OPERATION", updateType);
		return historyRow;
	}

	/**
	 * A new WorkOrderHistoryDiff row: one column's value before and after the operation of the
	 * history row.
	 */
	public Row createHistoryDiffRow(Object historyId, String columnName, String prevValue, String currentValue)
	{
		Row diffRow = new Row("WorkOrderHistoryDiff");
		diffRow.set("HISTORYID", historyId);
		diffRow.set("COLUMNNAME", columnName);
		diffRow.set("PREV_VALUE", prevValue);
		diffRow.set("CURRENT_VALUE", currentValue);
		return diffRow;
	}
}
