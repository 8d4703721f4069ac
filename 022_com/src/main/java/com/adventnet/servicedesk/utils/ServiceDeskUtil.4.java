package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads department-scoped configuration (priorities, rate types, holidays, notifications,
 * operating hours, survey settings) and copies configuration from one department to another.
 */
public class ServiceDeskUtil
{
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

	/**
	 * Returns three parallel lists (names, descriptions, colours) in that order; index i in each
	 * refers to the same priority row. setCopyConfigPriority reads them by position, so the outer
	 * order must not change.
	 */
	public Vector getPriorityVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecPriority = new Vector();
		Vector priorityNameVect = new Vector();
		Vector priorityDescVect = new Vector();
		Vector priorityColorVect = new Vector();
		Criteria crit = new Criteria(Column.getColumn("PriorityDefinition","DEPARTMENTID"),scpConfigDeptID,0);
		// Rows flagged as deleted are left out, so deleted priorities are never copied to another
		// department.
		Criteria crit1 = new Criteria(Column.getColumn("PriorityDefinition","ISDELETED"),false,0);
		crit=crit.and(crit1);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("PriorityDefinition"));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYDESCRIPTION"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYCOLOR"));
		DataObject priorityDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator it = priorityDO.getRows("PriorityDefinition");
		while (it.hasNext()) {
			Row row = (Row)it.next();
			priorityNameVect.addElement(row.get("PRIORITYNAME"));
			priorityDescVect.addElement(row.get("PRIORITYDESCRIPTION"));
			priorityColorVect.addElement(row.get("PRIORITYCOLOR"));
		}
		// Each inner list gets exactly one entry per row, so all three always have the same size,
		// and are empty when the department has no priorities.
		vecPriority.addElement(priorityNameVect);
		vecPriority.addElement(priorityDescVect);
		vecPriority.addElement(priorityColorVect);
		return vecPriority;
	}
	/**
	 * Returns two parallel lists: rate type names at index 0 and descriptions at index 1. Unlike
	 * priorities, there is no deleted-row filter here.
	 */
	public Vector getRateTypeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecRateType = new Vector();
        Vector rateTypeNameVect = new Vector();
        Vector rateTypeDescVect = new Vector();
        // The ID column is selected but never read, so only name and description reach the caller.
        Criteria crit = new Criteria(Column.getColumn("RateTypeDefinition","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RateTypeDefinition"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPEID"));
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPENAME"));
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPEDESCRIPTION"));
        DataObject timeEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = timeEntryDO.getRows("RateTypeDefinition");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            rateTypeNameVect.addElement(row.get("RATETYPENAME"));
            rateTypeDescVect.addElement(row.get("RATETYPEDESCRIPTION"));
        }
        vecRateType.addElement(rateTypeNameVect);
        vecRateType.addElement(rateTypeDescVect);
        return vecRateType;
    }
	/**
	 * Returns parallel lists of charge type names (index 0) and descriptions (index 1) from
	 * RequestChargeType.
	 */
	public Vector getTimeEntryVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecTimeEntry = new Vector();
        Vector timeEntryNameVect = new Vector();
        Vector timeEntryDescVect = new Vector();
        Criteria crit = new Criteria(Column.getColumn("RequestChargeType","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestChargeType"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("RequestChargeType","REQUESTCHARGETYPEID"));
        sq.addSelectColumn(Column.getColumn("RequestChargeType","REQUESTCHARGETYPENAME"));
        sq.addSelectColumn(Column.getColumn("RequestChargeType","DESCRIPTION"));
        DataObject timeEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = timeEntryDO.getRows("RequestChargeType");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            timeEntryNameVect.addElement(row.get("REQUESTCHARGETYPENAME"));
            timeEntryDescVect.addElement(row.get("DESCRIPTION"));
        }
        vecTimeEntry.addElement(timeEntryNameVect);
        vecTimeEntry.addElement(timeEntryDescVect);
        return vecTimeEntry;
    }
	/**
	 * Returns parallel lists of ComponentType names (index 0) and descriptions (index 1) for the
	 * department.
	 */
	public Vector getProductTypeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecProductType = new Vector();
        Vector productTypeNameVect = new Vector();
        Vector productTypeDescVect = new Vector();
        Criteria crit = new Criteria(Column.getColumn("ComponentType","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
        sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
        sq.addSelectColumn(Column.getColumn("ComponentType","DESCRIPTION"));
        DataObject productTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = productTypeDO.getRows("ComponentType");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            productTypeNameVect.addElement(row.get("COMPONENTTYPENAME"));
            productTypeDescVect.addElement(row.get("DESCRIPTION"));
        }
        vecProductType.addElement(productTypeNameVect);
        vecProductType.addElement(productTypeDescVect);
        return vecProductType;
    }
	/**
	 * Returns parallel lists of holiday dates (index 0) and descriptions (index 1), taken from the
	 * rows getHolidayDO yields.
	 */
	public Vector getHolidayVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecHoliday = new Vector();
		Vector holidayDateVect = new Vector();
		Vector holidayDescVect = new Vector();
		DataObject holidayDO = getHolidayDO(scpConfigDeptID);
		Iterator it = holidayDO.getRows("HolidayDefinition");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			holidayDateVect.addElement(row.get("HDDATE"));
			holidayDescVect.addElement(row.get("DESCRIPTION"));
		}
		vecHoliday.addElement(holidayDateVect);
		vecHoliday.addElement(holidayDescVect);
		return vecHoliday;

	}
	/**
	 * Returns six parallel lists in this fixed order: type, subject, content, enabled flag, module
	 * and display name. Callers index into the outer vector by position.
	 */
	public Vector getNotificationContentVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecNotificationContent = new Vector();
		Vector notifyTypeVect = new Vector();
		Vector subjectVect = new Vector();
		Vector contentVect = new Vector();
		Vector isenabledVect = new Vector();
		Vector moduleVect = new Vector();
		Vector displayNameVect = new Vector();
		Criteria crit = new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), scpConfigDeptID, 0);
			SelectQueryImpl sq = new SelectQueryImpl(new Table("NotificationContent"));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONCONTENTID"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","SUBJECT"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","CONTENT"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","ISENABLED"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","MODULE"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","DISPLAYNAME"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","DEPARTMENTID"));
			DataObject  notificationContentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator it = notificationContentDO.getRows("NotificationContent");
			while (it.hasNext()) {
				Row row = (Row)it.next();
				String notifyTypeCheck = (String) row.get("NOTIFICATIONTYPE");
				// The forgotten-password and registration notifications are skipped, so they never
				// appear in the returned lists. A skipped row adds to none of the six lists, which
				// keeps them aligned.
				if(!(notifyTypeCheck.equals("ForgetPasswd_Notify") || (notifyTypeCheck.equals("Registration_E-Mail")))){
					notifyTypeVect.addElement(row.get("NOTIFICATIONTYPE"));
					subjectVect.addElement(row.get("SUBJECT"));
					contentVect.addElement(row.get("CONTENT"));
					isenabledVect.addElement(row.get("ISENABLED"));
					moduleVect.addElement(row.get("MODULE"));
					displayNameVect.addElement(row.get("DISPLAYNAME"));
				}
			}
			vecNotificationContent.addElement(notifyTypeVect);
			vecNotificationContent.addElement(subjectVect);
			vecNotificationContent.addElement(contentVect);
			vecNotificationContent.addElement(isenabledVect);
			vecNotificationContent.addElement(moduleVect);
			vecNotificationContent.addElement(displayNameVect);
			return vecNotificationContent;
		}

	    /**
	     * Returns four parallel lists in the order start time, end time, weekday, working flag.
	     * This differs from the order the columns are read in the loop, so callers must use the
	     * outer order.
	     */
	    public Vector getOperHoursVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecOperHours = new Vector();
		Vector startTimeVect = new Vector();
		Vector endTimeVect = new Vector();
		Vector weekDayVect = new Vector();
		Vector isWorkingVect = new Vector();

		DataObject operHourDO1 = getOperationalDaysDO(scpConfigDeptID);
		Iterator it1 = operHourDO1.getRows("DaysOfOperation");
		while(it1.hasNext())
			{
			Row row1 = (Row)it1.next();
			weekDayVect.addElement(row1.get("WEEKDAY"));
			isWorkingVect.addElement(row1.get("ISWORKING"));
			startTimeVect.addElement(row1.get("STARTTIME"));
			endTimeVect.addElement(row1.get("ENDTIME"));



				}
		// Outer order is 0 = start, 1 = end, 2 = weekday, 3 = working. Reordering these adds
		// silently shifts every caller's index.
		vecOperHours.addElement(startTimeVect);
		vecOperHours.addElement(endTimeVect);
		vecOperHours.addElement(weekDayVect);
		vecOperHours.addElement(isWorkingVect);

		return vecOperHours;


	}

	/**
	 * Returns an empty table when the department has no survey configuration, so callers must
	 * handle missing keys.
	 */
	public Hashtable getSurveySettingsForDept(Long scpConfigDeptID)throws Exception
	{
		Hashtable survey=new Hashtable();
	    Criteria crit = new Criteria(Column.getColumn("SurveyConfigValue", "DEPARTMENTID"), scpConfigDeptID, 0);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SurveyConfigValue"));
		sq.addSelectColumn(Column.getColumn("SurveyConfigValue", "*"));
		sq.setCriteria(crit);
		DataObject surveyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!surveyDO.isEmpty()) {
			// Only the first matching row is read; any further rows for the same department are
			// ignored.
			Row row = surveyDO.getFirstRow("SurveyConfigValue");
			survey.put("isEnabled", row.get("ISSURVEYENABLED"));
			survey.put("mode", row.get("SURVEYMODE"));
			survey.put("frequency", row.get("FREQUENCY"));
			survey.put("message", row.get("MESSAGE"));
			survey.put("sender", row.get("SENDER"));
			survey.put("successmsg", row.get("SUCCESSMESSAGE"));
			survey.put("failuremsg", row.get("FAILUREMESSAGE"));
			survey.put("thankumsg", row.get("THANKYOUMESSAGE"));
			survey.put("desc", row.get("DESCRIPTION"));
		}
		return survey;
	}
	/**
	 * Copies categories, their subcategories and their items from the source department into
	 * deptID. Everything goes into one DataObject and is written by a single add call at the end.
	 */
	public void setCopyConfigCategory(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigCategory");
		Vector vecCat = new Vector();
		Vector catIdVect = new Vector();
		Vector catNameVect = new Vector();
		Vector catDescVect = new Vector();
		vecCat=getCategoryVectorForDept(scpConfigDeptID);
		// Positions 0, 1 and 2 hold the parallel ID, name and description lists of the source
		// categories.
		catIdVect =(Vector)vecCat.get(0);
		catNameVect=(Vector)vecCat.get(1);
		catDescVect=(Vector)vecCat.get(2);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		for (int i=0;i<catIdVect.size();i++)
		{
			// The source category ID is kept only to look up that category's subcategories. It is
			// never written to the new row, which gets its own key.
			Integer catID=(Integer)catIdVect.get(i);
			Row r_cat = new Row("CategoryDefinition");
			r_cat.set("CATEGORYNAME", (String) catNameVect.get(i));
			r_cat.set("CATEGORYDESCRIPTION", (String) catDescVect.get(i));
			r_cat.set("DEPARTMENTID",deptID);
			dobj.addRow(r_cat);
			//putting the subcat values in vector
			Vector vecSubCat = new Vector();
			Vector subCatIdVect = new Vector();
			Vector subCatNameVect = new Vector();
			Vector subCatDescVect = new Vector();
			// Subcategories are read from the source category, then attached to the new category
			// below.
			vecSubCat=getSubCategoryVectorForDept(catID);
			subCatIdVect =(Vector)vecSubCat.get(0);
			subCatNameVect=(Vector)vecSubCat.get(1);
			subCatDescVect=(Vector)vecSubCat.get(2);
			for (int j=0;j<subCatIdVect.size();j++)
			{
				Integer subCatID=(Integer)subCatIdVect.get(j);
				Row r_subCat = new Row("SubCategoryDefinition");
				// The parent key is taken from the new, still unsaved category row rather than
				// from catID. The parent and child rows therefore have to stay in the same
				// DataObject.
				r_subCat.set("CATEGORYID",r_cat.get("CATEGORYID"));
				r_subCat.set("NAME", (String) subCatNameVect.get(j));
				r_subCat.set("DESCRIPTION", (String) subCatDescVect.get(j));
				dobj.addRow(r_subCat);
				//putting the item values in vector
				Vector vecItem = new Vector();
				Vector itemNameVect = new Vector();
				Vector itemDescVect = new Vector();
				// Items are read by the source subcategory ID and linked to the new subcategory
				// row through its SUBCATEGORYID.
				vecItem=getItemForDept(subCatID);
				itemNameVect=(Vector)vecItem.get(0);
				itemDescVect=(Vector)vecItem.get(1);
				for (int k=0;k<itemNameVect.size();k++)
				{
					Row r_item = new Row("ItemDefinition");
					r_item.set("SUBCATEGORYID",r_subCat.get("SUBCATEGORYID"));
					r_item.set("NAME", (String) itemNameVect.get(k));
					r_item.set("DESCRIPTION", (String) itemDescVect.get(k));
					dobj.addRow(r_item);
				}

			}
		}
		// If the source department has no categories, this adds an empty DataObject. Any
		// persistence failure propagates as an exception.
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigCategory");
	}

	/**
	 * Copies status definitions into deptID. Indexes 0 to 4 of the source vector must be name,
	 * internal name, pending flag, stop-clock flag and description, matching the casts below.
	 */
	public void setCopyConfigStatus(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigStatus");
		Vector vecStatus = new Vector();
		Vector statusNameVect = new Vector();
		Vector statusPendingVect=new Vector();
		Vector statusStopClockVect = new Vector();
		Vector statusDescVect = new Vector();
		Vector internalNameVect = new Vector();

		vecStatus = getStatusVectorForDept(scpConfigDeptID);
		statusNameVect = (Vector)vecStatus.get(0);
		internalNameVect = (Vector)vecStatus.get(1);
		statusPendingVect = (Vector)vecStatus.get(2);
		statusStopClockVect = (Vector)vecStatus.get(3);
		statusDescVect = (Vector)vecStatus.get(4);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					for (int i=0;i<statusNameVect.size();i++)
		{
			Row r_status = new Row("StatusDefinition");
			r_status.set("STATUSNAME", (String) statusNameVect.get(i));
			r_status.set("INTERNALNAME", (String) internalNameVect.get(i));
			// The pending and stop-clock entries must be Boolean, or these casts throw
			// ClassCastException.
			r_status.set("ISPENDING", (Boolean) statusPendingVect.get(i));
			r_status.set("STATUSSTOPCLOCK", (Boolean) statusStopClockVect.get(i));
			r_status.set("STATUSDESCRIPTION", (String) statusDescVect.get(i));
			r_status.set("DEPARTMENTID", deptID);
			dobj.addRow(r_status);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigStatus");

	}

	/**
	 * Copies levels into deptID using the source's parallel name (0) and description (1) lists.
	 * Nothing is deduplicated, so running it twice creates duplicate rows.
	 */
	public void setCopyConfigLevel(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigLevel");
		Vector vecLevel = new Vector();
		Vector levelNameVect = new Vector();
		Vector levelDescVect = new Vector();
		vecLevel = getLevelVectorForDept(scpConfigDeptID);
		levelNameVect = (Vector)vecLevel.get(0);
		levelDescVect = (Vector)vecLevel.get(1);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for(int i=0;i<levelNameVect.size();i++)
		{
			Row r_level = new Row("LevelDefinition");
			r_level.set("LEVELNAME", (String) levelNameVect.get(i));
			r_level.set("LEVELDESCRIPTION", (String)levelDescVect.get(i));
			r_level.set("DEPARTMENTID", deptID);
			dobj.addRow(r_level);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigLevel");
	}

	/**
	 * Copies modes into deptID from the parallel name (0) and description (1) lists of the source
	 * department. All rows are written in one add call.
	 */
	public void setCopyConfigMode(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigMode");
		Vector vecMode = new Vector();
		Vector modeNameVect = new Vector();
		Vector modeDescVect = new Vector();
		vecMode = getModeVectorForDept(scpConfigDeptID);
		modeNameVect = (Vector)vecMode.get(0);
		modeDescVect = (Vector)vecMode.get(1);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for(int i=0;i<modeNameVect.size();i++)
		{
			Row r_mode = new Row("ModeDefinition");
			r_mode.set("MODENAME", (String)modeNameVect.get(i));
			r_mode.set("MODEDESCRIPTION", (String)modeDescVect.get(i));
			r_mode.set("DEPARTMENTID", deptID);
			dobj.addRow(r_mode);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigMode");
	}

	/**
	 * Copies non-deleted priorities into deptID. Names, descriptions and colours are read from
	 * positions 0, 1 and 2 of getPriorityVectorForDept.
	 */
	public void setCopyConfigPriority(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigPriority");
		Vector vecPriority = new Vector();
		Vector priorityNameVect = new Vector();
		Vector priorityDescVect = new Vector();
		Vector priorityColorVect = new Vector();
		vecPriority = getPriorityVectorForDept(scpConfigDeptID);
		priorityNameVect=(Vector) vecPriority.get(0);
		priorityDescVect=(Vector) vecPriority.get(1);
		priorityColorVect=(Vector) vecPriority.get(2);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for (int i=0;i<priorityNameVect.size();i++)
		{
			Row r_priority = new Row("PriorityDefinition");
			r_priority.set("PRIORITYNAME", (String)priorityNameVect.get(i));
			r_priority.set("PRIORITYDESCRIPTION", (String)priorityDescVect.get(i));
			r_priority.set("PRIORITYCOLOR", (String)priorityColorVect.get(i));
			// The order is taken from the new row's own PRIORITYID, not from the source row, so
			// copied priorities are ordered by their new keys.
			r_priority.set("PRIORITYORDER", r_priority.get("PRIORITYID"));
			r_priority.set("DEPARTMENTID", deptID);
			dobj.addRow(r_priority);
		}

		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigPriority");
	}

	/**
	 * Copies rate types into deptID. Source rows are read without any deleted-row filter, and no
	 * duplicate check is made against rows already in deptID.
	 */
	public void setCopyConfigRateType(Long scpConfigDeptID ,Long deptID) throws Exception{
        logger.log(Level.INFO, " Entering setCopyConfigRateType");
        Vector vecRateType = new Vector();
        Vector rateTypeNameVect = new Vector();
        Vector rateTypeDescVect = new Vector();
        vecRateType = getRateTypeVectorForDept(scpConfigDeptID);
        rateTypeNameVect=(Vector) vecRateType.get(0);
        rateTypeDescVect=(Vector) vecRateType.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (int i=0;i<rateTypeNameVect.size();i++)
        {
            Row r_rateType = new Row("RateTypeDefinition");
            r_rateType.set("RATETYPENAME", (String)rateTypeNameVect.get(i));
            r_rateType.set("RATETYPEDESCRIPTION", (String)rateTypeDescVect.get(i));
            r_rateType.set("DEPARTMENTID", deptID);
            dobj.addRow(r_rateType);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO, " Exiting setCopyConfigRateType");
	}

}
