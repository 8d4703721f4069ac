package com.calvodex.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.query.util.FDAdminSelectQueryUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.calvodex.facilities.query.util.FDWorkOrderSelectQueryUtil;
import com.calvodex.facilities.setup.form.FDTechAutoAssignConfigForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads and writes the TECHAUTOASSIGN settings in GlobalConfig, and picks technicians by round
 * robin using the last assign times in Tech_Last_Assign_Time.
 */
public class FDTechAutoAssignUtil {
    
    public  static FDTechAutoAssignUtil taaUtilObj = null;
    public Logger logger = Logger.getLogger(getClass().getName());
    
    private FDTechAutoAssignUtil() throws Exception{
    }
        
    /**
     * The instance is created lazily on the first call and shared after that.
     */
    public static FDTechAutoAssignUtil getInstance() throws Exception{
        if (taaUtilObj == null) {
            taaUtilObj = new FDTechAutoAssignUtil();
        }
        return taaUtilObj;
    }
    static String taaCategory = "TECHAUTOASSIGN";
    static String enableTAAParameter = "ENABLE_TECH_AUTO_ASSIGN";
    static String excludeTechParam = "EXCLUDE_FEW_TECHS";
    static String applyWhileAddParam = "APPLY_TAA_WHILE_ADD";
	static String applyWhileEditParam = "APPLY_TAA_WHILE_EDIT";
	static String applyWhileAddToParam = "APPLY_TAA_WHILE_ADD_TO";
	static String excludeTechQIdParam = "TAA_EXCLUDE_TECH_QUERYID";
        
   /**
    * Loads the stored settings into the form and the request. WhenToExec is "1" for add only, "2"
    * for edit only, "3" for both, and "" when neither is set or the category has no rows.
    * excludedTechDO is null when no techs are excluded.
    */
   public void setTAAConfig(FDTechAutoAssignConfigForm configForm, HttpServletRequest request) throws Exception {
        String EnableTAA = "";
        String WhenToExec = "";
        String applyTAAWhileEdit = "";
        String applyTAAWhileAdd = "";
        String ApplyTAAwhileAddTo = "";
        String allowExclusions = "";
        DataObject dataObj = getTAASettingsFromGC();
        if (!dataObj.isEmpty()) {
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), enableTAAParameter, QueryConstants.EQUAL);
            EnableTAA = (String) dataObj.getValue("GlobalConfig", "PARAMVALUE", c);
            
            c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileAddParam, QueryConstants.EQUAL);
            applyTAAWhileAdd = (String) dataObj.getValue("GlobalConfig", "PARAMVALUE", c);            
            
            c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileEditParam, QueryConstants.EQUAL);
            applyTAAWhileEdit = (String) dataObj.getValue("GlobalConfig", "PARAMVALUE", c);
            
            c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileAddToParam, QueryConstants.EQUAL);
            ApplyTAAwhileAddTo = (String) dataObj.getValue("GlobalConfig", "PARAMVALUE", c);
                        
            c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), excludeTechParam, QueryConstants.EQUAL);
            allowExclusions = (String) dataObj.getValue("GlobalConfig", "PARAMVALUE", c);
            
            // Both flags are checked first, otherwise "3" could never be reached. Expects both
            // APPLY rows to be present whenever the category has any rows, since their values are
            // dereferenced here.
            if (applyTAAWhileEdit.equals("TRUE") && applyTAAWhileAdd.equals("TRUE")) {
                WhenToExec = "3";
            } else if (applyTAAWhileEdit.equals("TRUE")) {
                WhenToExec = "2";
            } else if (applyTAAWhileAdd.equals("TRUE")) {
                WhenToExec = "1";
            }
        }
        DataObject excludedTechDO = getExcludedTechDO();
        configForm.setEnableTAA(EnableTAA);
        configForm.setWhenToExec(WhenToExec);
        configForm.setTaaWhileAddTo(ApplyTAAwhileAddTo);
        configForm.setAllowExclusion(allowExclusions);
        request.setAttribute("whenToExec", WhenToExec);
        request.setAttribute("excludedTechDO", excludedTechDO);
        logger.log(Level.INFO, "setting the FDTechAutoAssignConfigForm values, in setTAAConfig EnableTAA:{0},WhenToExec:{1},ApplywhileAddTo:{2},allowExclusions:{3}", new Object[]{EnableTAA, WhenToExec, ApplyTAAwhileAddTo, allowExclusions});
    }
    
   /**
    * The inverse of setTAAConfig. The enable and exclusion fields are checkboxes: any non-null
    * value means "TRUE". A WhenToExec other than "1", "2" or "3" leaves both apply flags "FALSE"
    * and WhenToExecStr empty.
    */
   public void saveTAAConfigSettings(FDTechAutoAssignConfigForm configForm) throws Exception {
        String EnableTAA = "FALSE";
        String WhenToExec = configForm.getWhenToExec();
        String applyTAAWhileAdd = "FALSE";
        String applyTAAWhileEdit = "FALSE";
        String ApplyTAAwhileAddTo = "ALL";
        String allowExclusions = "FALSE";
 		String WhenToExecStr = "";
        ApplyTAAwhileAddTo = configForm.getTaaWhileAddTo();
        if (configForm.getEnableTAA() != null) {
            EnableTAA = "TRUE";
        } 
		if(WhenToExec != null && WhenToExec.equals("2")) {
			applyTAAWhileEdit = "TRUE";
			WhenToExecStr = "Edited";
		}
		if(WhenToExec != null && WhenToExec.equals("1")) {
			applyTAAWhileAdd = "TRUE";
			WhenToExecStr = "Created";
		}
		if(WhenToExec != null && WhenToExec.equals("3")) {
			applyTAAWhileEdit = "TRUE";
			applyTAAWhileAdd = "TRUE";
			WhenToExecStr = "Created and Edited";
		}
        if (configForm.getAllowExclusion() != null) {
            allowExclusions = "TRUE";
        }
        DataObject dataObj = getTAASettingsFromGC();
        Criteria enableTAACrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), enableTAAParameter, QueryConstants.EQUAL);
        Row enableTAARow = dataObj.getRow("GlobalConfig", enableTAACrit);
        if (enableTAARow != null) {
            enableTAARow.set("PARAMVALUE", EnableTAA);
            dataObj.updateRow(enableTAARow);
        }
        
        Criteria taaWhileAddCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileAddParam, QueryConstants.EQUAL);
        Row taaWhileAddRow = dataObj.getRow("GlobalConfig", taaWhileAddCrit);
        if (taaWhileAddRow != null) {
            taaWhileAddRow.set("PARAMVALUE", applyTAAWhileAdd);
            dataObj.updateRow(taaWhileAddRow);
        }
        
        Criteria taaWhileEditCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileEditParam, QueryConstants.EQUAL);
        Row taaWhileEditRow = dataObj.getRow("GlobalConfig", taaWhileEditCrit);
        if (taaWhileEditRow != null) {
            taaWhileEditRow.set("PARAMVALUE", applyTAAWhileEdit);
            dataObj.updateRow(taaWhileEditRow);
        }
        
        Criteria taaWhileAddToCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileAddToParam, QueryConstants.EQUAL);
        Row taaWhileAddToRow = dataObj.getRow("GlobalConfig", taaWhileAddToCrit);
        if (taaWhileAddToRow != null) {
            taaWhileAddToRow.set("PARAMVALUE", ApplyTAAwhileAddTo);
            dataObj.updateRow(taaWhileAddToRow);
        }
        
        Criteria allowExclCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), excludeTechParam, QueryConstants.EQUAL);
        Row allowExclRow = dataObj.getRow("GlobalConfig", allowExclCrit);
        if (allowExclRow != null) {
            allowExclRow.set("PARAMVALUE", allowExclusions);
            dataObj.updateRow(allowExclRow);
        }        

        // Each id is parsed with Long.parseLong. A non-numeric entry throws before the
        // GlobalConfig rows are written. Example: ids "5" and "9" give exclTechStr "5,9,".
        String[] excludedTechArray = configForm.getTechArray();
		String exclTechStr = "";
        // -1 is stored when no techs are selected. getExcludedTechCache treats any id of 0 or
        // below as no exclusions.
        Long exclusionQueryId = new Long(-1);
        if (excludedTechArray != null) {
            long[] excludedTechIds = new long[excludedTechArray.length];
			for (int i = 0; i < excludedTechArray.length; i++) {
				excludedTechIds[i] = Long.parseLong(excludedTechArray[i]);
				exclTechStr += excludedTechIds[i] + ",";
			}
            // Every save adds a new stored query. Only its id is kept, in
            // TAA_EXCLUDE_TECH_QUERYID.
            exclusionQueryId = saveTechsAndGetQueryID(excludedTechIds);
        }
        Criteria exclQid = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), excludeTechQIdParam, QueryConstants.EQUAL);
        Row exclQidRow = dataObj.getRow("GlobalConfig", exclQid);
        if (exclQidRow != null) {
            // The id is set as a Long here; getExclusionQueryID reads it back as a String and
            // parses it.
            exclQidRow.set("PARAMVALUE", exclusionQueryId);
            dataObj.updateRow(exclQidRow);
        }
        // All changed GlobalConfig rows are written in this one update. Only rows that already
        // exist are updated; missing parameters are not created.
        FDResourcesUtil.getInstance().getPersistenceRemote().update(dataObj);
        // Turning auto assign off clears every last-assign time, so the next round robin run
        // starts from an empty table and picks the first eligible tech.
        if (!Boolean.valueOf(EnableTAA)) {
            deleteAllLATEntries();
        }
        logger.log(Level.INFO, "saving the TAAConfig settings, in saveTAAConfig--> EnableTAA:{0},WhenToExec:{1},applyTAAWhileAdd:{2},applyTAAWhileEdit:{3},ApplyTAAwhileAddTo:{4},allowExclusions:{5}", new Object[]{EnableTAA, WhenToExec, applyTAAWhileAdd, applyTAAWhileEdit, ApplyTAAwhileAddTo, allowExclusions});
		StringBuffer taaBuf = new StringBuffer();
		if(Boolean.valueOf(EnableTAA)) {
			taaBuf.append("Tech Auto Assign - Enabled \n");
		}
		else {
			taaBuf.append("Tech Auto Assign - Disabled \n");
		}
		taaBuf.append("\nUpdated Details: \n");
		taaBuf.append("\nExecute techautoassign when a request is:\""+WhenToExecStr+"\"");
		taaBuf.append("\nApply TAA While Creating requests To :\""+ApplyTAAwhileAddTo+"\"");
		taaBuf.append("\nAllow Exclusions of Techs :\""+allowExclusions+"\"");
		taaBuf.append("\nExcluded Techs IDs:\""+exclTechStr+"\"");		
    }
    
   /**
    * Returns null, not an empty data object, when the excluded list is empty. The (long) cast
    * unboxes each element, so the list must hold Long values.
    */
   public DataObject getExcludedTechDO() throws Exception {
        DataObject dataObj = null;
        ArrayList exclTechArrayList = getExcludedTechCache();
        if (!exclTechArrayList.isEmpty()) {
            long eligTechArr[] = new long[exclTechArrayList.size()];
            for (int i = 0; i < exclTechArrayList.size(); i++) {
                eligTechArr[i] = (long) exclTechArrayList.get(i);
            }
            Criteria viewCrit = new Criteria(Column.getColumn("SDUser", "USERID"), eligTechArr, QueryConstants.IN);
            SelectQuery sql = FDAdminSelectQueryUtil.getInstance().getTechSelectQuery(viewCrit);
            sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            dataObj = FDResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        }        
        logger.log(Level.FINE, "returning from getExcludedTechDO::{0}", dataObj);
        return dataObj;
    }
    
    /**
     * Reads the category straight from persistence rather than from the global config cache, so
     * the returned rows can be updated and saved.
     */
    public DataObject getTAASettingsFromGC() throws Exception {
        Criteria c = new Criteria(new Column("GlobalConfig", "CATEGORY"), taaCategory, QueryConstants.EQUAL);
        return FDResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
    }    
   
    /**
     * Stores a select query over HelpDeskCrew filtered by the given technician ids. QUERYID is
     * assigned when the data object is added, so it is read from the row only after the add.
     */
    public Long saveTechsAndGetQueryID(long[] techArr) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
        Criteria queryCriteria = new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), techArr, QueryConstants.IN);
        sqi.setCriteria(queryCriteria);
        sqi.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
        DataObject dataobject = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row row = QueryUtil.addSelectQueryIntoDO(sqi, dataobject);
        FDResourcesUtil.getInstance().getPersistenceRemote().add(dataobject);
        Long queryID = (Long) row.get("QUERYID");
        logger.log(Level.INFO, "The queryID to be store is :{0}", queryID);
        return queryID;
    } 
	
	/**
	 * "none" is the marker for no selection and returns null. Otherwise the value is
	 * comma-separated ids, so "3,7" gives [3,7]. selTechs must not be null, and an empty string
	 * fails in parseLong.
	 */
	public DataObject getSelectedTechsDO(String selTechs) throws Exception {
        DataObject dataObj = null;
        if (!selTechs.equals("none")) {            
			String[] techArray = selTechs.split(",");
			long[] techIdArr = new long[techArray.length];
			for (int i = 0; i < techArray.length; i++) {
				techIdArr[i] = Long.parseLong(techArray[i]);
			}
            Criteria viewCrit = new Criteria(Column.getColumn("SDUser", "USERID"), techIdArr, QueryConstants.IN);
            SelectQuery sql = FDAdminSelectQueryUtil.getInstance().getTechSelectQuery(viewCrit);
            sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            dataObj = FDResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        }        
        logger.log(Level.FINE, "returning from getSelectedTechsDO::{0}", dataObj);
        return dataObj;
    }
    
   /**
    * A null criteria deletes every row in Tech_Last_Assign_Time.
    */
   public void deleteAllLATEntries() throws Exception {
        DataObject latDO = getTechIdAndLastAssignTimeDO();
        latDO.deleteRows("Tech_Last_Assign_Time", (Criteria) null);
        FDResourcesUtil.getInstance().getPersistenceRemote().update(latDO);
    }

    /**
     * Reads from the global config cache. Returns "" when the row is missing or the lookup fails.
     */
    public String getTAAModel() {
        logger.log(Level.FINE, "Inside the getTAAModel method");
        String model = "";
        try {
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            c = c.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "AUTO_ASSIGN_MODEL", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
			if (!globalConfigDO.isEmpty()) {
				Row TAAModelRow = globalConfigDO.getRow("GlobalConfig", c);				
				if (TAAModelRow != null) {
					model = (String) TAAModelRow.get("PARAMVALUE");
				}
			}
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in getTAAModel {0}", ex);
        }
        logger.log(Level.INFO, " TAAModel returning from getTAAModel : {0} ", model);
        return model;
    }
    
   /**
    * Picks an owner by round robin. A queue wins over a site: when WorkOrder_Queue is present the
    * site is ignored. Techs with no Tech_Last_Assign_Time row come first, in eligible order;
    * otherwise the tech with the oldest time is chosen. Example: eligible [4,7,9] with rows for 4
    * and 9 gives 7; with rows for all three, the oldest of the three wins. Errors are logged and
    * the work order keeps its current owner.
    */
   public void applyRoundRobin(DataObject woDO) {
        logger.log(Level.INFO, "Inside the getTAAModel method");
        Long queueID = null;
        Long siteID = null;
        Long techID = null;        
        try {
            if (woDO.containsTable("WorkOrder_Queue")) {
                Row woQRow = woDO.getRow("WorkOrder_Queue");
                queueID = (Long) woQRow.get("QUEUEID");
            } else if (woDO.containsTable("WorkOrder")) {
                Row woRow = woDO.getRow("WorkOrder");
                siteID = (Long) woRow.get("SITEID");
            }

            Vector eligTechs = getEligibleTechs(woDO, queueID, siteID);
            if (!eligTechs.isEmpty()) {
                Vector techIDs = getTechIDVec();
                if (!techIDs.isEmpty()) {
					// The clone lets removeAll run without changing eligTechs, which is still
					// needed whole for the oldest-time lookup when every eligible tech already has
					// a row.
					Vector eligTechs_clone = (Vector)eligTechs.clone();
					eligTechs_clone.removeAll(techIDs);                    
                    if (eligTechs_clone.isEmpty()) { //every eligible tech already has a last assign time
                        techID = getTechWithOldestAssTime(eligTechs);
                    } else {
                        techID = (Long) eligTechs_clone.get(0);
                    }
                } else { // empty LAT Table , pick 1st tech
                    techID = (Long) eligTechs.get(0);
                }
            }
            // techID stays null when no tech is eligible or the lookup failed, and then nothing is
            // assigned.
            if (techID != null) {
                assignTechAndUpdateTable(woDO, techID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in applyRoundRobin {0}", ex);
        }        
    }

   /**
    * Upserts one row per technician. The time is stored in epoch milliseconds.
    */
   public void updateLATTable(Long techID) {
        logger.log(Level.INFO, "Inside the updateLATTable method");
        try {
            DataObject techDO = getTechIdAndLastAssignTimeDO(techID);
            Row latRow = techDO.getRow("Tech_Last_Assign_Time");
            if (latRow != null) {
                latRow.set("LASTREQASSIGNEDTIME", new Long(System.currentTimeMillis()));
                techDO.updateRow(latRow);
            } else {
                Row newRow = new Row("Tech_Last_Assign_Time");
                newRow.set("TECHNICIANID", techID);
                newRow.set("LASTREQASSIGNEDTIME", new Long(System.currentTimeMillis()));
                techDO.addRow(newRow);
            }
            logger.log(Level.INFO, "Updating the LATTable {0}", techDO);
            FDResourcesUtil.getInstance().getPersistenceRemote().update(techDO);
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception in updateLATTable :: {0}", e);
        }
    }
    
   /**
    * Sets the owner and assigned time only on the in-memory woDO; the caller must persist woDO.
    * The Tech_Last_Assign_Time row, by contrast, is written right away. Requires a WorkOrderStates
    * row in woDO.
    */
   public void assignTechAndUpdateTable(DataObject woDO, Long techID) {//updates WorkOrderStates row and the LAT table
        logger.log(Level.INFO, "Inside the assignTechAndUpdateTable method");
        try {
            Row wosRow = woDO.getRow("WorkOrderStates");
            wosRow.set("OWNERID", techID);
            wosRow.set("ASSIGNEDTIME", (new Long(System.currentTimeMillis())));
            woDO.updateRow(wosRow);
            updateLATTable(techID);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in assignTechAndUpdateTable:: {0}", ex);
        }
    }
    
   /**
    * Relies on getLATModel sorting ascending by LASTREQASSIGNEDTIME, so row 0 is the oldest
    * assignment, and on column 0 of that select holding TECHNICIANID. Returns null on any error,
    * including an empty model.
    */
   public Long getTechWithOldestAssTime(Vector eligTechs) {
        Long techId = null;        
        try {
            long[] eligTechArr = new long[eligTechs.size()];
            for(int i=0;i<eligTechs.size();i++) {
                eligTechArr[i] = (long)eligTechs.get(i);
            }
            CVTableModelImpl model = getLATModel(eligTechArr);
            if (model != null) {
                techId = (Long) model.getValueAt(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in getTechWithOldestAssTime :: {0}", ex);
        }
        logger.log(Level.INFO, "returning TechID from getTechWithOldestAssTime: {0}", techId);
        return techId;
    }
   
   public CVTableModelImpl getLATModel(long[] eligTechArr) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Tech_Last_Assign_Time"));
		// true sorts ascending, so the oldest assign time comes first.
		SortColumn sc = new SortColumn(Column.getColumn("Tech_Last_Assign_Time", "LASTREQASSIGNEDTIME"), true);
		sql.addSortColumn(sc);
		Criteria inEligTechs = new Criteria(Column.getColumn("Tech_Last_Assign_Time", "TECHNICIANID"),eligTechArr,QueryConstants.IN);
		sql.setCriteria(inEligTechs);
		sql.addSelectColumn(Column.getColumn("Tech_Last_Assign_Time", "*"));
		return (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(sql);
    }
    
   /**
    * Returns null on error rather than an empty vector.
    */
   public  Vector getTechIDVec() {
        try {
            Vector techIDVec = new Vector();
            DataObject dataObject = getTechIdAndLastAssignTimeDO();
            Iterator techIter = dataObject.getRows("Tech_Last_Assign_Time");
            while (techIter.hasNext()) {
                Row techRow = (Row) techIter.next();
                techIDVec.add(techRow.get("TECHNICIANID"));
            }
            logger.log(Level.INFO, " getTechIDVec-->> returning TechIDVec : {0}", techIDVec);
            return techIDVec;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in getTechIDVec,returning null {0}", ex);
        }
        return null;
    }
    
   public DataObject getTechIdAndLastAssignTimeDO() {
        logger.log(Level.INFO, "Inside getTechIdAndLastAssignTimeDO");
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Tech_Last_Assign_Time"));
            SortColumn sc = new SortColumn(Column.getColumn("Tech_Last_Assign_Time", "LASTREQASSIGNEDTIME"), true);
            sql.addSortColumn(sc);
            sql.addSelectColumn(Column.getColumn("Tech_Last_Assign_Time", "*"));
            DataObject techDO = DataAccessUtil.getInstance().get(sql);
            logger.log(Level.FINE, "  returning TechDO from getTechIdAndLastAssignTimeDO : {0} ", techDO);
            return techDO;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in getTechIdAndLastAssignTimeDO,returning null {0}", ex);
        }
        return null;
    }
    
   public DataObject getTechIdAndLastAssignTimeDO(Long ownerID) {
        logger.log(Level.INFO, "Inside getTechIdAndLastAssignTimeDO(Long)"); 
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Tech_Last_Assign_Time"));
            Criteria ownerIDCrit = new Criteria(Column.getColumn("Tech_Last_Assign_Time", "TECHNICIANID"), ownerID, QueryConstants.EQUAL);
            sql.setCriteria(ownerIDCrit);
            sql.addSelectColumn(Column.getColumn("Tech_Last_Assign_Time", "*"));
            DataObject techDO = DataAccessUtil.getInstance().get(sql);
            logger.log(Level.FINE, "  returning TechDO from getTechIdAndLastAssignTimeDO(Long) : {0} ", techDO);
            return techDO;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, " Exception in getTechIdAndLastAssignTimeDO,returning null {0}", ex);
        }
        return null;
    }
    
   /**
    * A non-null queueID selects queue technicians. Otherwise site technicians are used, with
    * siteID possibly null when woDO has neither table.
    */
   public Vector getEligibleTechs(DataObject woDO,Long queueID,Long siteID) throws Exception {
        logger.log(Level.INFO, "Inside getEligibleTechs"); 
        Vector eligibleTechs = new Vector();
        if(queueID != null) {
            eligibleTechs = getEliglibleQueueTech(woDO, queueID);           
        }
        else { //site
            eligibleTechs = getEligibleSiteTech(woDO, siteID);
        }        
        logger.log(Level.INFO, "Returning eligibleTechs from getEligibleTechs : {0}", eligibleTechs);
        return eligibleTechs;
    }
    
   /**
    * Unavailable and excluded techs are handed to the query as filters. Each set stays empty when
    * its setting is off.
    */
   public Vector getEligibleSiteTech(DataObject woDO,Long siteID) throws Exception {
         logger.log(Level.INFO, "Inside getEligibleSiteTech");
        HashSet unAvailableTechs = new HashSet();
        if(isAvailabilityConsidered()) {
            unAvailableTechs = getUnAvailableTechs(woDO);
        }
        ArrayList excludedTechs = new ArrayList();
        if(isExclusionEnabled()) {
            excludedTechs = getExcludedTechCache();
        }
        Vector techVector = new Vector();
        SelectQuery sql = FDWorkOrderSelectQueryUtil.getInstance().getSelectQueryForEligSiTech(siteID, unAvailableTechs, excludedTechs);
        DataObject eligTechDO = DataAccessUtil.getInstance().get(sql);
        Iterator techItr = eligTechDO.getRows("UserSiteMapping");
        while (techItr.hasNext()) {
            Row eligTechRow = (Row) techItr.next();
            techVector.add((Long) eligTechRow.get("USERID"));
        }
        logger.log(Level.INFO, "Returning eligibleSiteTechs from getEligibleSiteTech : {0}", techVector);
        return techVector;
    }
    
   /**
    * Same filtering as getEligibleSiteTech, but ids come from Queue_Technician.
    */
   public Vector getEliglibleQueueTech(DataObject woDO,Long queueID) throws Exception {
    logger.log(Level.INFO, "Inside getEliglibleQueueTech"); 
       HashSet unAvailableTechs = new HashSet();
        if(isAvailabilityConsidered()) {
            unAvailableTechs = getUnAvailableTechs(woDO);
        }
        ArrayList excludedTechs = new ArrayList();
        if(isExclusionEnabled()) {
            excludedTechs = getExcludedTechCache();
        }
        Vector techVector = new Vector();
        SelectQuery sql = FDWorkOrderSelectQueryUtil.getInstance().getSelectQueryForEligQTech(queueID, unAvailableTechs, excludedTechs);
        DataObject eligTechDO = DataAccessUtil.getInstance().get(sql);
        Iterator techItr = eligTechDO.getRows("Queue_Technician");
        while (techItr.hasNext()) {
            Row eligTechRow = (Row) techItr.next();
            techVector.add((Long) eligTechRow.get("TECHNICIANID"));
        }
        logger.log(Level.INFO, "Returning eligibleQueueTechs from getEligibleQueueTech:: {0}", techVector);
        return techVector;
    }
   
   /**
    * The excluded ids are cached under "TAA_EXCLUDETECHS" against the GlobalConfig and
    * HelpDeskCrew tables. An empty list is cached as well, so a setup with no exclusions is not
    * queried again on each call.
    */
   public ArrayList getExcludedTechCache() throws Exception {
        logger.log(Level.INFO, "Inside getExcludedTechCache");
        List tableNames = new ArrayList();
		String table1 = "GlobalConfig";
		String table2 = "HelpDeskCrew";
        tableNames.add(table1);
        tableNames.add(table2);
        ArrayList exclTechList = (ArrayList)FDCacheUtil.getFromCache("TAA_EXCLUDETECHS", tableNames, true);
        if (exclTechList == null) {
            exclTechList = new ArrayList();
            Long queryID = getExclusionQueryID();
            // The query id must be non-null, since it is unboxed here. A stored -1 or 0 means no
            // exclusions, and the empty list is cached.
            if(queryID > 0) {
                SelectQuery sql = QueryUtil.getSelectQuery(queryID);
                DataObject techDO = DataAccessUtil.getInstance().get(sql);
                Iterator itr = techDO.getRows("HelpDeskCrew");
                while (itr.hasNext()) {
                    Row techRow = (Row) itr.next();
                    exclTechList.add((Long) techRow.get("TECHNICIANID"));
                }
            }
            FDCacheUtil.addToCache("TAA_EXCLUDETECHS", exclTechList, tableNames);
        }
        logger.log(Level.FINE, "Returning techids from getExcludedTechCache:: {0}", exclTechList);
        return exclTechList;
    }
    
   /**
    * dueByTime stays 0 when woDO has no WorkOrder table, and that value is passed to the
    * unavailability query.
    */
   public HashSet getUnAvailableTechs(DataObject woDO) throws Exception{
        logger.log(Level.INFO, "Inside getUnAvailableTechs");
        Long dueByTime = new Long(0);
        HashSet unAvailableTechs = new HashSet();
        if (woDO.containsTable("WorkOrder")) {
            Row woRow = woDO.getRow("WorkOrder");
            dueByTime = (Long) woRow.get("DUEBYTIME");
        }
        SelectQuery sql = FDWorkOrderSelectQueryUtil.getInstance().getSelectQueryForUnAvailTech(dueByTime);
        DataObject dataObject = DataAccessUtil.getInstance().get(sql);
        if (!dataObject.isEmpty() && dataObject.containsTable("TechUnavailability")) {
            Iterator techIt = dataObject.getRows("TechUnavailability");
            while (techIt.hasNext()) {
                Row techIdRow = (Row) techIt.next();
                unAvailableTechs.add(((Long) techIdRow.get("TECHNICIANID")).longValue());
            }
        }
        logger.log(Level.FINE, "Returning unavailabletechids from getUnAvailableTechs:: {0}", unAvailableTechs);
        return unAvailableTechs;
    }
   
   /**
    * Boolean.valueOf is true only for "true" in any case. A missing row or an error gives false.
    */
   public boolean isTechAutoAssignEnabled() {
        String isEnabled = "";
        try {
            Criteria param_enableTAA = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_enableTAA = param_enableTAA.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ENABLE_TECH_AUTO_ASSIGN", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row enableTAARow = globalConfigDO.getRow("GlobalConfig", param_enableTAA);
                if (enableTAARow != null) {
                    isEnabled = (String) enableTAARow.get("PARAMVALUE");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in isTechAutoAssignEnabled::{0}", ex);
        }
        logger.log(Level.INFO, "Returning isTechAutoAssignEnabled:: {0}", isEnabled);
        return Boolean.valueOf(isEnabled);
    }
    
   /**
    * Returns whether auto assign runs for ADD or EDIT. Any other operation looks up an empty
    * parameter, finds no row and yields false. When auto assign is off for this operation, an
    * owner set by hand is still recorded in Tech_Last_Assign_Time, so round robin accounts for
    * that work later.
    */
   public boolean isTAAEnabledForThisOp(DataObject woDO,String reqOperation) {
        String applyWhileParam = "";
        if (reqOperation != null && reqOperation.equals("ADD")) {
            applyWhileParam = "APPLY_TAA_WHILE_ADD";
        } else if (reqOperation != null && reqOperation.equals("EDIT")) {
            applyWhileParam = "APPLY_TAA_WHILE_EDIT";
        }
        String isEnabled = "";
        try {
            Criteria param_applywhile = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_applywhile = param_applywhile.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), applyWhileParam, QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row applyWhileRow = globalConfigDO.getRow("GlobalConfig", param_applywhile);
                if (applyWhileRow != null) {
                    isEnabled = (String) applyWhileRow.get("PARAMVALUE");
                }
            }
            if (!Boolean.valueOf(isEnabled)) {
                Long ownerID = (Long) woDO.getRow("WorkOrderStates").get("OWNERID");
                Long oldOwnerID = (Long) woDO.getRow("WorkOrderStates").getOriginalValue("OWNERID");
                if (ownerID != null) { // owner given
                    if(reqOperation != null && reqOperation.equals("ADD")) {
                        checkAndUpdateLAT(ownerID);
                    }
                    else if(reqOperation != null && reqOperation.equals("EDIT")) {						
						// On edit, the time is recorded only when the owner differs from the
						// original value.
						if(!ownerID.equals(oldOwnerID)) {
							checkAndUpdateLAT(ownerID);
						}
					}
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in isTAAEnabledForThisOp:: {0}", ex);
        }
        logger.log(Level.INFO, "Returning isTAAEnabledForThisOp:: {0}", isEnabled);
        return Boolean.valueOf(isEnabled);
    }
   
   /**
    * Records the owner's assign time only under the "Round Robin" model, and never for an excluded
    * tech, so excluded techs do not affect rotation order.
    */
   public void checkAndUpdateLAT(Long ownerID) {
        try {
            String model = getTAAModel();
            if (model != null && model.equals("Round Robin")) {
                ArrayList exclTechs = getExcludedTechCache();
                Boolean excluded = false;
                if(!exclTechs.isEmpty()) {
                    excluded = exclTechs.contains(ownerID);
                }
                if(!excluded) {
                    updateLATTable(ownerID);
                    logger.log(Level.INFO, "updated table in checkAndUpdateLAT:: {0}", ownerID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception in checkAndUpdateLAT:: {0}", e);
        }
    }
	
	/**
	 * Decides whether eligible techs should be fetched. For EDIT, an owner present means false,
	 * and the owner is recorded if it changed; no owner means true. For ADD, an "UNASSIGNED"
	 * apply-to setting with an owner already given means false, and that owner is recorded. Errors
	 * fall through to true.
	 */
	public boolean canDoTAAAfterApplyToCheck(DataObject wodo,String reqOperation) { //decides whether eligible techs should be fetched for auto assignment
        String applyToParam = "";
        String applyToValue = "";
        try {
            Long ownerID = (Long) wodo.getRow("WorkOrderStates").get("OWNERID");
            if(reqOperation != null && reqOperation.equals("EDIT")) {
                if (ownerID != null) {
                    Long oldOwnerID = (Long) wodo.getRow("WorkOrderStates").getOriginalValue("OWNERID");
                    if(!ownerID.equals(oldOwnerID)) {
                        checkAndUpdateLAT(ownerID);
                    }
                logger.log(Level.INFO, "returning canDoTAAAfterApplyToCheck:: {0}","false");
                return false;
                }
            logger.log(Level.INFO, "returning canDoTAAAfterApplyToCheck:: {0}","true");
            return true;
            }
            Criteria param_applyto = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_applyto = param_applyto.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "APPLY_TAA_WHILE_ADD_TO", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row applyToRow = globalConfigDO.getRow("GlobalConfig", param_applyto);
                if (applyToRow != null) {
                    applyToValue = (String) applyToRow.get("PARAMVALUE");
                }
            }
            if (applyToValue != null && applyToValue.equals("UNASSIGNED") && ownerID != null) {
                checkAndUpdateLAT(ownerID);
                logger.log(Level.INFO, "returning canDoTAAAfterApplyToCheck::{0}","false");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in canDoTAAAfterApplyToCheck:: {0}", ex);
        }
        logger.log(Level.INFO, "returning canDoTAAAfterApplyToCheck:: {0}","true");
        return true;
    }
    
    public boolean isTAAExceptionsAllowed() {
        String isAllowed = "false";
        try {
            Criteria param_allowExceptions = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_allowExceptions = param_allowExceptions.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ALLOW_EXCEPTIONS", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row allowExRow = globalConfigDO.getRow("GlobalConfig", param_allowExceptions);
                if (allowExRow != null) {
                    isAllowed = (String) allowExRow.get("PARAMVALUE");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in isTAAExceptionsAllowed:: {0}", ex);
        }
        logger.log(Level.INFO, "returning isTAAExceptionsAllowed:: {0}", isAllowed);
        return Boolean.valueOf(isAllowed);
    }
        
    public boolean isExclusionEnabled() {
        String isEnabled = "false";
        try {
            Criteria param_enableExclusions = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_enableExclusions = param_enableExclusions.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "EXCLUDE_FEW_TECHS", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row EnableExRow = globalConfigDO.getRow("GlobalConfig", param_enableExclusions);
                if (EnableExRow != null) {
                    isEnabled = (String) EnableExRow.get("PARAMVALUE");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in isExclusionEnabled::{0}", ex);
        }
        logger.log(Level.INFO, "returning isExclusionEnabled:: {0}", isEnabled);
        return Boolean.valueOf(isEnabled);
    }
    
    public boolean isAvailabilityConsidered() {
        String isConsidered = "false";
        try {
            Criteria param_considerAvail = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
            param_considerAvail = param_considerAvail.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CONSIDER_AVAILABILITY", QueryConstants.EQUAL));
            DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
            if (!globalConfigDO.isEmpty()) {
                Row considerAvailRow = globalConfigDO.getRow("GlobalConfig", param_considerAvail);
                if (considerAvailRow != null) {
                    isConsidered = (String) considerAvailRow.get("PARAMVALUE");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception in isAvailabilityConsidered::{0}", ex);
        }
        logger.log(Level.INFO, "returning isAvailabilityConsidered:: {0}", isConsidered);
        return Boolean.valueOf(isConsidered);
    }
    
    /**
     * Reads from the global config cache and parses the stored text. A saved -1 comes back as -1.
     */
    public Long getExclusionQueryID() throws Exception {
        Criteria param_excluQid = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "TECHAUTOASSIGN", QueryConstants.EQUAL);
        param_excluQid = param_excluQid.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TAA_EXCLUDE_TECH_QUERYID", QueryConstants.EQUAL));
        DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
        Row ExcQidRow = globalConfigDO.getRow("GlobalConfig", param_excluQid);
        Long queryID = Long.parseLong((String) ExcQidRow.get("PARAMVALUE"));
        logger.log(Level.FINE, "Returning queryid from getExclusionQueryID::{0}", queryID);
        return queryID;
    }
    
}
