/*
 * Saves, as a Struts action, the mandatory, edit and viewable flags of each submitted filter into
 * Form_Customizer rows for the "WorkOrder" form, then prepares the request form page. All existing
 * WorkOrder rows are loaded once; for each filter, a matching FIELD_NAME row is updated in that
 * loaded object, while a missing row is built into a separate data object. New rows are added and
 * changed rows updated in two persistence calls after the loop. Once the save succeeds, the
 * request gets dropdown lists, workstations by user type, user-defined fields, form defaults and
 * requester details, and is forwarded to saveNPreview or reqFormCustom.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.setup.form.FMSaveFilterForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.helpdesk.WorkOrderForm;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FMSaveFilterAction extends Action
 
{
     public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

    	 Logger logger = Logger.getLogger(FMSaveFilterAction.class.getName());
         try {
        	 
        	 // The same form object is cast both to FMSaveFilterForm and, through Object, to
        	 // WorkOrderForm; the second cast succeeds only if the runtime form class is also a
        	 // WorkOrderForm, otherwise a ClassCastException ends the action.
        	 FMSaveFilterForm aform = (FMSaveFilterForm) form;
        	 WorkOrderForm wform = (WorkOrderForm)(Object)form;
             PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
             Iterator iter = aform.getFilterForm().getFilters().iterator();
             String formName = aform.getFilterForm().getFormName();
             String workorderFormName = "WorkOrder";
             Criteria woCrit = new Criteria( new Column("Form_Customizer","FORM_NAME"),workorderFormName, QueryConstants.EQUAL);
             logger.log(Level.INFO, "Criteria : "+woCrit);
             // Loading every Form_Customizer row of the WorkOrder form up front lets the loop
             // below find each field in memory instead of querying once per filter.
             DataObject woDO = pr.get("Form_Customizer", woCrit);
             DataObject dobj = pr.constructDataObject();
             while(iter.hasNext()){
                 Filter fl = (Filter)iter.next();
                 Criteria searchCriteria = null;
                 String fName = fl.getFieldName();
                 searchCriteria = new Criteria( new Column("Form_Customizer","FIELD_NAME"),fName, QueryConstants.EQUAL);
                 logger.log(Level.INFO, "checking for field "+fName);
                 // getRow searches only within woDO, so a match means that field already exists
                 // for the WorkOrder form; formName from the submitted form is not used in this
                 // lookup.
                 Row wrow = woDO.getRow("Form_Customizer", searchCriteria);
                 logger.log(Level.INFO, "result row : {0}", wrow);
                 if(wrow==null){
                     wrow = new Row("Form_Customizer");
                     wrow.set("FORM_NAME", workorderFormName);


                         wrow.set("FIELD_NAME", fName);


                     // getMandatory, getEdit and getView return Boolean objects, so each filter
                     // must carry all three flags; a null flag throws a NullPointerException and
                     // the whole save fails.
                     wrow.set("MANDATORY", fl.getMandatory().booleanValue());
                     wrow.set("EDIT", fl.getEdit().booleanValue());
                     wrow.set("VIEWABLE", fl.getView().booleanValue());
                     logger.log(Level.INFO, "Adding new row");
                     dobj.addRow(wrow);
                 }
                 else{
                     logger.log(Level.INFO, "fl.getMandatory() ={0} fl.getEdit()={1} fl.getView()={2} ", new Object[]{fl.getMandatory(), fl.getEdit(), fl.getView()});
                     wrow.set("MANDATORY", fl.getMandatory().booleanValue());
                     wrow.set("EDIT", fl.getEdit().booleanValue());
                     wrow.set("VIEWABLE", fl.getView().booleanValue());
                     logger.log(Level.INFO, "Updating existing row");
                     woDO.updateRow(wrow);
                 }
             }

             // Insertion of new rows happens before the update of changed rows, and the two are
             // separate persistence calls; the data object returned by add replaces the local one.
             dobj = pr.add(dobj);
             pr.update(woDO);
             logger.log(Level.INFO, "updating DO : "+dobj+woDO);
             WorkOrderUtil.getInstance().setFields(request);
             HdServiceDeskUtil.getInstance();
             HdServiceDeskUtil.addSuccessMessage(request,ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.admin.request.formcustom.success"));

             request.setAttribute("success", "true");
             request.setAttribute("WorkOrderForm", aform);
             request.setAttribute("SavedFilter", "true");
             request.setAttribute("reqPreview", "true");

         } catch (Exception e) {
             logger.log(Level.SEVERE, "FMSaveFilterAction: in exception block #######\n"+ e);
             e.printStackTrace();
             throw e;
         }
          
         WorkOrderForm f = (WorkOrderForm)(Object)form;
        Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID((request));
        logger.log(Level.INFO, " LoggedInUserID "+userID);
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().levelDefinition(),(request),"levelArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().statusDefinition(),(request),"statusArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().modeDefinition(),(request),"modeArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().categoryDefinition(),(request),"categoryArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(),(request),"priorityArrayList");
        Hashtable wsHash = new Hashtable();
        // The session must hold a userType, otherwise equals is called on null. Only the values
        // "Requester" and "Technician" load workstations; any other type leaves the table empty.
        if (( request.getSession().getAttribute("userType")).equals("Requester"))
        {
            Criteria defaultConfigCrit = null;
            // A null criteria reads the DefaultConfigValue table without a filter, and only the
            // first row's SHOWWSOFREQINSS flag is used.
            DataObject defaultConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue", defaultConfigCrit);
            if (defaultConfigDO.containsTable("DefaultConfigValue"))
            {
                boolean showWSAssocToRq = ((Boolean)defaultConfigDO.getFirstValue("DefaultConfigValue", "SHOWWSOFREQINSS")).booleanValue();
                if (!(showWSAssocToRq)) /*Requesters see all workstations unless only their own are to be shown*/
                {
                    wsHash = (HdServiceDeskUtil.getInstance()).getAllWorkstation();
                    
                }
            }
        }
        if(( request.getSession().getAttribute("userType")).equals("Technician")) {
            wsHash = (HdServiceDeskUtil.getInstance()).getAllWorkstation(); 
        }

        // When no workstation was loaded, noWS is flagged and a single entry with key 0 and the
        // localized "no workstation" text is added, so wsArrayList is never empty.
        if(wsHash.size() <= 0) {          
            (request).setAttribute("noWS", "true");
            wsHash.put(new Integer(0), ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.requests.viewrequest.noworkstation"));
        }
        HdServiceDeskUtil.getAsArrayList(wsHash,(request),"wsArrayList");
        
        Vector udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
        if (udfVector != null && udfVector.size() > 0) {
            request.setAttribute("UDFProp", udfVector);
        }
        
        Long statusID = WorkOrderUtil.getInstance().getDefaultStatus();
        if (statusID != null) {
            f.setStatus(statusID.toString());
        }
        Long priorityID = WorkOrderUtil.getInstance().getDefaultPriority();
        if (priorityID != null) {
            f.setPriority(priorityID.toString());
        }
        Long categoryID = WorkOrderUtil.getInstance().getDefaultCategory();
        if (categoryID != null) {
            f.setCategory(categoryID.toString());
        }
        Long levelID = WorkOrderUtil.getInstance().getDefaultLevel();
        if (levelID != null) {
            f.setLevel(levelID.toString());
        }
        Long modeID = WorkOrderUtil.getInstance().getDefaultMode();
        if (modeID != null) {
            f.setModeID(modeID.toString());
        }
        
        Long locUserID = null;
        // The requester id comes from the form when it is non-empty, otherwise from the logged-in
        // user; a non-numeric reqID makes the Long constructor throw NumberFormatException.
        if ( ((f.getReqID() != null) && (! (f.getReqID()).equals( ""))) )   {
            locUserID=new Long( (f.getReqID()));
        } else {
            locUserID=userID ;
        }        
        
        // Requesters get their name, department (as location) and contact number filled in from
        // the chosen user id; technicians get only the id, and other user types get none of these.
        if (( request.getSession().getAttribute("userType")).equals("Requester"))
        {
            f.setReqID(locUserID.toString());
            String userName = (HdServiceDeskUtil.getInstance()).getUserName(locUserID);
            f.setReqName(userName);
            f.setLocation((HdServiceDeskUtil.getInstance()).getUserDeptName(locUserID));
            f.setContactNumber((HdServiceDeskUtil.getInstance()).getUserContactNumber(locUserID));
        }
        else if(( request.getSession().getAttribute("userType")).equals("Technician"))
        {
            f.setReqID(locUserID.toString());
        }
        f.setWorkstationID("0");
        ResourceBundle bundle = null;
        bundle = ResourcesUtil.getInstance().getResourceBundle(request);
        request.setAttribute("tabName",bundle.getString("sdp.header.admin"));

            // saveButton is only logged; the choice of forward depends solely on
            // savePreviewButton.
            if(request.getParameter("saveButton")!=null)
            {
              logger.log(Level.INFO, "---->>>>> SAVE parameter = {0}", request.getParameter("saveButton"));
            }
            else
            {
                logger.log(Level.INFO, "---->>>>> SAVE not found");
            }
            // A present savePreviewButton parameter, whatever its value, forwards to saveNPreview;
            // otherwise the action returns the reqFormCustom forward.
            if(request.getParameter("savePreviewButton")!=null)
            {
                logger.log(Level.INFO, "---->>>>> SAVEPREVIEW parameter = {0}", request.getParameter("savePreviewButton"));
                logger.log(Level.INFO, "---->>>>> forwarding to saveNPreview");
                return mapping.findForward("saveNPreview");
            }
            else
            {
                logger.log(Level.INFO, "---->>>>> SAVEPREVIEW not found");
            }
            return mapping.findForward("reqFormCustom");
    }
        
}
