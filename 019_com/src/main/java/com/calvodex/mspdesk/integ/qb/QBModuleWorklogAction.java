/*
 * Struts action that shows and saves the QuickBooks Worklog sync settings. The settings live as
 * name/value string rows in TPIntegModuleConfig plus one TPModuleSync row holding ISENABLED and
 * LASTSYNCTIME, all loaded together by read(). save rewrites the config rows from the form,
 * derives the enabled flag and adjusts the last sync time, while setInForm copies the rows back
 * for display. Unset values are stored as the string "null" and turned back into null by
 * checkNull.
 */
package com.calvodex.mspdesk.integ.qb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.mspdesk.integ.qb.handler.WorklogIntegHandler;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil.QBModule;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QBModuleWorklogAction extends Action {
	private static Logger logger = Logger.getLogger(QBModuleWorklogAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException {
		QBModuleWorklogForm form = (QBModuleWorklogForm)actionForm;
		// On save, failures are logged and rethrown. Only a successful save redirects to the
		// module mapping page.
		if ("save".equals(form.getOperation())) {
			try {
				save(form);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Exception saving QBModuleWorklog", e);
				throw new IOException("Exception saving QBModuleWorklog", e);
			}
			form.setOperation(null);
			// The response is redirected to the path of the mapModulesPage forward, so null is
			// returned to tell Struts that no forward is needed.
			response.sendRedirect(mapping.findForward("mapModulesPage").getPath().toString());
			return null;
		}
		
		// On the display path a read failure is only logged, and the page is still shown with
		// whatever the form held before.
		try {
			setInForm(read(), form);
			request.setAttribute("descriptionVariables", QBModuleConfigUtil.getInstance().getWorklogDescriptionVariables(new SDResourceBundle(request)));
			request.setAttribute("worklogTypes", QBModuleConfigUtil.getInstance().getWorklogTypes());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception reading QBModuleWorklog", e);
		}
		
		return mapping.findForward("page");
	}
	
	/**
	 * Every parameter name written here must already have a row in TPIntegModuleConfig, because
	 * setConfigValue only updates the row it looks up and never adds one.
	 */
	public void save(QBModuleWorklogForm form) throws Exception {
		String syncPeriod = null;
    	String syncPeriodDay = null;
    	String syncPeriodDate = null;
    	String isSyncPeriodSet = null;
    	String defaultItem = null;
    	String isItemSyncSet = null;
    	String isWorklogTypeSet = null;
    	String areWorklogModulesSet = null;
    	
    	// enabled only ever turns false. That happens when worklog sync is off, when the sync period is unset, when there is
    	// no default item or no item sync, when no worklog module is chosen, when there is no
    	// worklog time, or when the criteria is neither "all" nor "selected".
    	boolean enabled = true;
    	
    	// Loaded first so the existing rows can be updated in place rather than inserted.
    	DataObject dataObject = read();
    	
    	syncPeriod = form.getSyncPeriod();
		// Only with worklog sync on are the period detail and item values filled; otherwise
		// isSyncPeriodSet, isItemSyncSet and isWorklogTypeSet stay Java null and are written as
		// null, while defaultItem and the period day and date become "null".
		if(form.isWorklogSync()) {
			// The period picks which detail is kept: "WEEK" keeps the day, "MONTH" keeps the date,
			// and the unused one is saved as "null".
			if("WEEK".equals(syncPeriod)) {
				syncPeriodDay = form.getDay();
	    	} else if("MONTH".equals(syncPeriod)) {
	    		syncPeriodDate = form.getDate();
	    	}
			
	    	isSyncPeriodSet = String.valueOf(form.isSyncPeriodSet());
	    	enabled = form.isSyncPeriodSet();
	    	
	    	defaultItem = form.getDefaultItem();
	    	isItemSyncSet = String.valueOf(form.isItemSync());
	    	// An item counts as set only when a default item is given and item sync is on; for
	    	// example, defaultItem "X" with item sync off stores isWorklogTypeSet "false" and
	    	// disables sync.
	    	if(defaultItem != null && form.isItemSync()) {
	    		isWorklogTypeSet = "true";
	    	} else {
	    		isWorklogTypeSet = "false";
	    		enabled = false;
	    	}
    	} else {
    		enabled = false;
    	}
		
    	areWorklogModulesSet = "false";
    	// At least one of the request, problem, change or project worklog modules must be on for
    	// sync to stay enabled.
    	if(form.isWorklogModuleRequestEnabled() || form.isWorklogModuleProblemEnabled() || form.isWorklogModuleChangeEnabled() || form.isWorklogModuleProjectEnabled()) {
    		areWorklogModulesSet = "true";
    	} else {
    		enabled = false;
    	}
		
    	// String.valueOf turns a null into the literal "null", which checkNull maps back to null
    	// when the form is loaded.
    	setConfigValue(dataObject, "syncPeriod", String.valueOf(syncPeriod));
    	setConfigValue(dataObject, "syncPeriodDay", String.valueOf(syncPeriodDay));
    	setConfigValue(dataObject, "syncPeriodDate", String.valueOf(syncPeriodDate));
    	setConfigValue(dataObject, "isSyncPeriodSet", isSyncPeriodSet);
    	setConfigValue(dataObject, "defaultItem", String.valueOf(defaultItem));
    	setConfigValue(dataObject, "isItemSyncSet", isItemSyncSet);
    	setConfigValue(dataObject, "isWorklogTypeSet", isWorklogTypeSet);
    	setConfigValue(dataObject, "isWorklogModuleRequestEnabled", String.valueOf(form.isWorklogModuleRequestEnabled()));
		setConfigValue(dataObject, "isWorklogModuleProblemEnabled", String.valueOf(form.isWorklogModuleProblemEnabled()));
		setConfigValue(dataObject, "isWorklogModuleChangeEnabled", String.valueOf(form.isWorklogModuleChangeEnabled()));
		setConfigValue(dataObject, "isWorklogModuleProjectEnabled", String.valueOf(form.isWorklogModuleProjectEnabled()));
		setConfigValue(dataObject, "areWorklogModulesSet", areWorklogModulesSet);
		setConfigValue(dataObject, "worklogDescription", form.getWorklogDescription());
		
		if(form.getWorklogTime() == null)
			enabled = false;
		
		setConfigValue(dataObject, "worklogTime", String.valueOf(form.getWorklogTime()));
		
		// Only "all" and "selected" keep sync enabled; "all" clears the four detail values to
		// "null", and any other value clears the criteria itself as well.
		if("all".equals(form.getWorklogCriteria())) {
			setConfigValue(dataObject, "worklogCriteria", form.getWorklogCriteria());
			setConfigValue(dataObject, "worklogCriteriaColumn", "null");
			setConfigValue(dataObject, "worklogCriteriaOperator", "null");
			setConfigValue(dataObject, "worklogCriteriaValue", "null");
			setConfigValue(dataObject, "worklogCriteriaDisplay", "null");
		} else if("selected".equals(form.getWorklogCriteria())) {
			setConfigValue(dataObject, "worklogCriteria", form.getWorklogCriteria());
			setConfigValue(dataObject, "worklogCriteriaColumn", form.getWorklogCriteriaColumn());
			setConfigValue(dataObject, "worklogCriteriaOperator", form.getWorklogCriteriaOperator());
			setConfigValue(dataObject, "worklogCriteriaValue", form.getWorklogCriteriaValue());
			setConfigValue(dataObject, "worklogCriteriaDisplay", form.getWorklogCriteriaDisplay());
		} else {
			setConfigValue(dataObject, "worklogCriteria", "null");
			setConfigValue(dataObject, "worklogCriteriaColumn", "null");
			setConfigValue(dataObject, "worklogCriteriaOperator", "null");
			setConfigValue(dataObject, "worklogCriteriaValue", "null");
			setConfigValue(dataObject, "worklogCriteriaDisplay", "null");
			enabled = false;
		}
    	
		// This first update stores the config rows; the TPModuleSync row is changed afterwards and
		// stored by the second update.
		DataAccessUtil.getInstance().update(dataObject);
    	Row moduleSyncRow = dataObject.getRow("TPModuleSync");
    	moduleSyncRow.set("ISENABLED", enabled);
    	// LASTSYNCTIME -1 means no sync has run. With a sync period set, it moves back to the
    	// computed start time when unset or later than that start: last 5000 with start 3000 gives
    	// 3000, while last 2000 with start 3000 keeps 2000.
    	if(form.isSyncPeriodSet()) {
    		long lastSyncTime = (Long) moduleSyncRow.get("LASTSYNCTIME");
        	long syncStartTime = WorklogIntegHandler.getInstance().getSyncStartTime(System.currentTimeMillis());
        	if(lastSyncTime == -1L || syncStartTime < lastSyncTime) {
        		moduleSyncRow.set("LASTSYNCTIME", syncStartTime);
        	}
    	} else {
    		// Clearing the sync period resets the sync history, so the next save with a period
    		// takes the computed start time.
    		moduleSyncRow.set("LASTSYNCTIME", -1L);
    	}
    	dataObject.updateRow(moduleSyncRow);
    	DataAccessUtil.getInstance().update(dataObject);
	}
	
	/**
	 * Fetches the Worklog config DataObject anew on each call; both paths of execute and save
	 * start from it.
	 */
	private DataObject read() throws Exception {
		return QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModule.Worklog);
	}
	  
	/**
	 * Mirrors save: each stored string is copied back, with "null" turned into null and flags
	 * parsed by toBoolean, so a missing or null flag shows as false. worklogSync is set only when
	 * the TPModuleSync row exists.
	 */
	private void setInForm(DataObject dataObject, QBModuleWorklogForm form) throws Exception {
		form.setSyncPeriod(checkNull(getConfigValue(dataObject, "syncPeriod")));
		form.setDay(toInt(getConfigValue(dataObject, "syncPeriodDay")));
		form.setDate(toInt(getConfigValue(dataObject, "syncPeriodDate")));
		form.setSyncPeriodSet(toBoolean(checkNull(getConfigValue(dataObject, "isSyncPeriodSet"))));
		form.setDefaultItem(checkNull(getConfigValue(dataObject, "defaultItem")));
		form.setItemSync(toBoolean(checkNull(getConfigValue(dataObject, "isItemSyncSet"))));
		form.setWorklogTypeSet(toBoolean(checkNull(getConfigValue(dataObject, "isWorklogTypeSet"))));
		form.setWorklogModuleRequestEnabled(toBoolean(checkNull(getConfigValue(dataObject, "isWorklogModuleRequestEnabled"))));
		form.setWorklogModuleProblemEnabled(toBoolean(checkNull(getConfigValue(dataObject, "isWorklogModuleProblemEnabled"))));
		form.setWorklogModuleChangeEnabled(toBoolean(checkNull(getConfigValue(dataObject, "isWorklogModuleChangeEnabled"))));
		form.setWorklogModuleProjectEnabled(toBoolean(checkNull(getConfigValue(dataObject, "isWorklogModuleProjectEnabled"))));
		form.setWorklogModulesSet(toBoolean(checkNull(getConfigValue(dataObject, "areWorklogModulesSet"))));
		form.setWorklogDescription(checkNull(getConfigValue(dataObject, "worklogDescription")));
		form.setWorklogTime(checkNull(getConfigValue(dataObject, "worklogTime")));
		form.setWorklogCriteria(checkNull(getConfigValue(dataObject, "worklogCriteria")));
		form.setWorklogCriteriaColumn(checkNull(getConfigValue(dataObject, "worklogCriteriaColumn")));
		form.setWorklogCriteriaOperator(checkNull(getConfigValue(dataObject, "worklogCriteriaOperator")));
		form.setWorklogCriteriaValue(checkNull(getConfigValue(dataObject, "worklogCriteriaValue")));
		form.setWorklogCriteriaDisplay(checkNull(getConfigValue(dataObject, "worklogCriteriaDisplay")));
		if(dataObject.containsTable("TPModuleSync")) {
			Row moduleSyncRow = dataObject.getRow("TPModuleSync");
			form.setWorklogSync((Boolean) moduleSyncRow.get("ISENABLED"));
		}
	}
	
	private String getConfigValue(DataObject configDO,String paramName) throws Exception {
		Row configRow = getConfigRow(configDO,paramName);
		return (String) configRow.get("PARAMVALUE");
	}
	
	private void setConfigValue(DataObject configDO,String paramName,String paramValue) throws Exception {
		Row configRow = getConfigRow(configDO,paramName);
		configRow.set("PARAMVALUE",paramValue);
		configDO.updateRow(configRow);
	}
	
	/**
	 * Looks up the config row whose PARAMNAME equals paramName; getConfigValue and setConfigValue
	 * both go through it.
	 */
	private Row getConfigRow(DataObject configDO,String paramName) throws Exception {
		return configDO.getRow("TPIntegModuleConfig", new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), paramName, QueryConstants.EQUAL));
	}
	
	/**
	 * Only the exact lowercase string "null" is treated as unset; any other value, null included,
	 * passes through.
	 */
	private String checkNull(String value) {
		return "null".equals(value) ? null : value;
	}
	
	private String toInt(String intStr) {
		return intStr == null ? null : intStr;
	}
	
	/**
	 * Boolean.valueOf returns true only for "true" in any letter case, so null, "null" or any
	 * other text gives false.
	 */
	private boolean toBoolean(String bool) {
		return (Boolean.valueOf(bool)).booleanValue();
	}

}
