/*
 * Manages holiday definitions on one admin page. Each request performs one action, chosen in this
 * order: add, update, edit-load, delete, or cancel. Add and update are chosen by form buttons,
 * while edit and delete come from the "mode" and "id" request parameters. A date typed in the
 * form's name field is parsed as "dd MMM yyyy", while the "id" parameter is parsed as
 * "yyyy-MM-dd". Holidays are found by date: getHolidayID maps a date to its id, and a row holding
 * that id and date is the key to fetch or delete. After any action, divToShow picks the list or
 * detail view, the holiday list is loaded into the request, and the request forwards to
 * "holidaysPage".
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.query.util.FDHdAdminSelectQueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDHolidayDefAction  extends CommonAction{
    
    private static Logger logger = Logger.getLogger(FDHolidayDefAction.class.getName());
    private DBUtilities dbUtil = null;
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // A failure in the shared superclass logic is only printed; handling continues.
        try{
        super.execute(mapping, form, request, response);
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        SetUpCommonForm f  = (SetUpCommonForm)form;
        String date1 = f.getName();
        logger.log(Level.INFO,"date1 : {0}", date1);
        Date date = null;
        DateFormat format = new SimpleDateFormat("dd MMM yyyy");
        try{
            // A blank or missing name gives a null date; an unparseable one also leaves it null
            // and is only logged.
            date = (date1 == null || date1.trim().equals(""))?null:format.parse(date1);
        }catch(ParseException pe){
            logger.log(Level.SEVERE,"Unable to parse the holiday date : " + date1,pe);
        }
        String description = f.getDescription();
        logger.log(Level.INFO,"description : {0}",description);
        String updateButton = f.getUpdateButton();
        logger.log(Level.INFO,"updateButton : {0}", updateButton);
        String updateAndAddNew = f.getUpdateAndAddNew();
        logger.log(Level.INFO,"updateAndAddNew : {0}", updateAndAddNew);
        String cancel = f.getCancel();
        logger.log(Level.INFO,"cancel : {0}", cancel);
        String addButton = f.getAddButton();
        logger.log(Level.INFO,"addButton : {0}",addButton);
        String addAndAddNew = f.getAddAndAddNew();
        logger.log(Level.INFO,"addAndAddNew : {0}",addAndAddNew);
        // The list view is the default; branches switch to "detView" when the detail form must
        // stay open.
        String divToShow = "listView";
        String hDate1 = request.getParameter("id");
        DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
        Date hDate = null;
        try{
            // A missing id yields null, so the edit and delete branch is skipped.
            hDate = (hDate1 != null)?dformat.parse(hDate1):null;
        }catch(ParseException pe){
            logger.log(Level.SEVERE,"Unable to parse the holiday date : " + hDate1,pe);
        }
        String mode = request.getParameter("mode");
        Long holidayId = null;
        // Add is checked first, so if both add and update values arrive, only the add runs.
        if(addButton != null || addAndAddNew != null){
            if(addAndAddNew != null){
                if(f.getDescription() != null){
                    description = f.getDescription();
                    f.setDescription(description);
                }
                // "Add and add new" keeps the detail form open for the next entry.
                divToShow = "detView";
            }
            try{
                DataObject hdDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row hdRow = new Row ("HolidayDefinition");
                // When the date is null, date.getTime() throws here; the catch rolls back, shows a
                // failure and reopens the detail view.
                hdRow.set("HOLIDAYDATE", new java.sql.Date(date.getTime()));
                hdRow.set("DESCRIPTION",description);
                // Every holiday added here is marked recurring.
                hdRow.set("ISRECURRING",new Boolean(true));
                hdDO.addRow(hdRow);
                ResourcesUtil.getInstance().getUserTransaction().begin(); 
                DataObject holidayAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(hdDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                logger.log(Level.INFO,"Holiday DO added successfully : {0}",holidayAdded);
                HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.addholiday.success"));
                // The form is cleared only on success, so after a failure the entered values stay
                // for correction.
                setFormValuesNull(f);
            }catch(Exception e){
                   HdServiceDeskUtil.rollback("Exception while rolling back transaction, addition of Holiday ");
                    logger.log(Level.SEVERE,"Exception while adding the Holiday :",e);
                    HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.addholiday.failure"),false);
                    divToShow = "detView";
            }
            // Both add values are cleared whatever the outcome.
            f.setAddButton(null);
            f.setAddAndAddNew(null);
        }else if(updateButton != null || updateAndAddNew != null){
            if(updateAndAddNew != null){
                divToShow = "detView";
            }
        try{
            Row editRow = new Row("HolidayDefinition");
            // The holiday is found by its date, and only its description is changed.
            holidayId = getHolidayID(date);
            editRow.set("HOLIDAYDEFINITIONID", holidayId);
            editRow.set("HOLIDAYDATE",new java.sql.Date(date.getTime()));
            // The row holding the id and date serves as the lookup key for the fetch.
            DataObject hdDO = ResourcesUtil.getInstance().getPersistenceRemote().get("HolidayDefinition",editRow);
            logger.log(Level.INFO,"Holiday DO before modification : {0}",hdDO);
            if(hdDO.containsTable("HolidayDefinition")){
                hdDO.set("HolidayDefinition","DESCRIPTION",description);
            }else{
                // Throwing here sends a missing holiday to the same catch as a database error:
                // rollback, failure message and detail view.
                throw new Exception("No holiday defined for the date : " + date);
            }
            ResourcesUtil.getInstance().getUserTransaction().begin();
            DataObject updt = ResourcesUtil.getInstance().getPersistenceRemote().update(hdDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            logger.log(Level.INFO,"Holiday DO after modification : {0}",updt);
            HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.saveholiday.success"));
            setFormValuesNull(f);
        }catch(Exception e){
                HdServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Holiday : "+date);
                logger.log(Level.SEVERE,"Exception while updating Holiday details :",e);
                HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.saveholiday.failure"), false);
                // The parsed date is returned in the request with the detail view after a failed
                // update.
                request.setAttribute("date",date);
                divToShow = "detView";
        }
        f.setUpdateButton(null);
        f.setUpdateAndAddNew(null);
        }else if(hDate != null && mode != null){
        logger.log(Level.INFO,"request.getParameter() of date is {0}", hDate);
            if(mode.equals("edit")){
                SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
                date1 = null;
                Row holidayRow = new Row("HolidayDefinition");
                holidayRow.set("HOLIDAYDATE", new java.sql.Date(hDate.getTime()));
                holidayId = getHolidayID(hDate);
                holidayRow.set("HOLIDAYDEFINITIONID",holidayId);
                try{
                    DataObject holidayDO = ResourcesUtil.getInstance().getPersistenceRemote().get("HolidayDefinition",holidayRow);
                    logger.log(Level.INFO,"The holidayDO is {0}",holidayDO);
                        if(holidayDO.containsTable("HolidayDefinition")){
                            Row hRow = holidayDO.getFirstRow("HolidayDefinition");
                            // The stored date is reformatted to "dd MMM yyyy", the same pattern
                            // used to parse the name field, so a later update can read it back.
                            date1 = format1.format((java.sql.Date)(hRow.get("HOLIDAYDATE"))).toString();
                            logger.log(Level.INFO,"date1::::::::::::::::::::::{0}",date1);
                            f.setName(date1);
                            f.setDescription((String)hRow.get("DESCRIPTION"));
                        }
                        // If no row matched, date1 is still null here, yet the detail view is
                        // shown with the form unchanged.
                        request.setAttribute("date",date1);
                        divToShow = "detView";
                }catch(Exception e){
                    logger.log(Level.SEVERE,"Exception while fetching the Holiday details :",e);
                    HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.editholiday.failure"), false);
                }
            }else if(mode.equals("delete")){
            Row holidayRow = new Row("HolidayDefinition");
                holidayRow.set("HOLIDAYDATE", new java.sql.Date(hDate.getTime()));
                holidayId = getHolidayID(hDate);
                holidayRow.set("HOLIDAYDEFINITIONID",holidayId);
                try{
                    // The delete uses the key row of id and date built above.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(holidayRow);
                    HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.deleteholiday.success"));
                }catch(DataAccessException dae){
                    logger.log(Level.SEVERE,"Exception occurred while deleting Holiday : ",dae);
                    // The table maps error names to messages; handleException receives it together
                    // with the exception's error code.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.editholiday.failure.nodata"));
                    ht.put("ER_ROW_IS_REFERENCED",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.editholiday.failure.referenced"));
                    ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.editholiday.failure.defaulterror"));
                    HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
                }catch(Exception e){
                logger.log(Level.SEVERE,"Exception occurred while deleting Holiday : ",e);
                HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.editholiday.failure.defaulterror"),true);
                }
            }
        }else if(cancel != null){
            // Cancel clears the form and leaves the list view showing.
            f.setCancel(null);
            setFormValuesNull(f);
        }
        // Set after every branch, so the page always receives the chosen view.
        f.setDivToShow(divToShow);
        try{
            // The list is reloaded even after a failed action; a failure here adds its own message
            // without changing the forward.
            FDHdAdminSelectQueryUtil.getInstance().setCVToRequest("holidays", request);
            logger.log(Level.INFO,"holidays",request.getAttribute("holidays"));
        }catch(Exception dae){
            HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.holiday.listview.failure"),true);
            logger.log(Level.SEVERE," Exception while trying to get the holidays List.",dae);
        }       
        return mapping.findForward("holidaysPage");
    }
    
    /**
     * Looks up the HOLIDAYDEFINITIONID of the row whose HOLIDAYDATE equals the given date,
     * compared as a java.sql.Date. A null date throws before the query runs.
     */
    public Long getHolidayID(Date date)throws Exception{
        Long hId = null;
        hId = (Long)DBUtilities.getInstance().getResultObject("HolidayDefinition",new Criteria(new Column("HolidayDefinition","HOLIDAYDATE"),new java.sql.Date(date.getTime()),QueryConstants.EQUAL),"HOLIDAYDEFINITIONID");
        return hId;
    }
    
    /**
     * Clears the entered values only; the button values are reset separately by each branch.
     */
    private void setFormValuesNull(SetUpCommonForm f){
        f.setName(null);
        f.setItemID(null);
        f.setDescription(null);
    }

}
