/*
 * Serves the assign-request page through one Struts action that picks a branch from the request
 * parameters. A branch is chosen in a fixed order: the "pickUpMesg" conflict check, then pickup,
 * then update, then plain loading by woID, and the first match returns. The conflict check answers
 * with plain text. Pickup and update save a technician (and, for update, a group and optional
 * notes) through WorkOrderUtil.updateRequest. The loading branch preselects the request's current
 * owner and group on the AssignRequestForm and builds the technician and group choices.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.adventnet.servicedesk.helpdesk.form.AssignRequestForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignRequestAction extends CommonAction {

    private Logger logger = Logger.getLogger(AssignRequestAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A failure in the common setup is printed and ignored, so the branches below still run.
        try{
            super.execute(mapping, form, request, response);
        }catch(Exception e){
            e.printStackTrace();
        }
        logger.log(Level.INFO, "Form passed is {0}", form);
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
        // Throws ClassCastException if the mapping supplies any other form type.
        AssignRequestForm f = (AssignRequestForm)form;
        // the assign page shows the technician and the group field
        request.setAttribute("isTechFieldEnabled", Boolean.TRUE);
        request.setAttribute("isGroupFieldEnabled", Boolean.TRUE);
        // Each of these may be null, and which ones are present selects the branch below.
        String woid= request.getParameter("woID");
        String update= request.getParameter("update");
        String action = request.getParameter("action");
        String pickedUp= request.getParameter("pickup");
        ActionForward af=null;

        logger.log(Level.FINE,"pickedUp : "+pickedUp);
        // The pickup branch calls toString on this value, so it must not be null there.
        Long uID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        //check if pickup conflicts
        if("pickUpMesg".equals(action)){
            String inViewTech = request.getParameter("inViewTech");
            // Defaults to "0" so that a request with no stored owner matches a page that showed
            // "0". For example, with no owner and inViewTech "0" the reply is "success".
            String dbTechIdStr = "0";
            String message = "";

            Criteria w = new Criteria(new Column("WorkOrder", "WORKORDERID"), new Long(woid), QueryConstants.EQUAL);
            Long dbTechId  = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"),new Long(woid),QueryConstants.EQUAL), "OWNERID");

            Long userID = (Long)request.getSession().getAttribute("userID");
            if(dbTechId != null){
                dbTechIdStr = dbTechId.toString();
            }
             // Otherwise the reply is the localized conflict text. For example, if the page showed
             // technician 5 but the store holds 7, it is filled with the names of 5, 7 and the
             // session user.
             if(dbTechIdStr.equals(inViewTech)){
                message = "success";
             }else{
                Hashtable allTechniciansMap = ServiceDeskUtil.getInstance().getAllTechnician(ServiceDeskUtil.getInstance().getDepartmentID(request));
                String inViewTechText = "-";
                String dbTechText = "-";

                if(dbTechId != null){
                    dbTechText = (String)allTechniciansMap.get(dbTechId);
                }
                // Any value other than "0" is parsed as a Long, so inViewTech must be present and
                // numeric. A missing value reaches new Long(null) and throws
                // NumberFormatException.
                if(!"0".equals(inViewTech)){
                    inViewTechText = (String)allTechniciansMap.get(new Long(inViewTech));
                }
                // The third placeholder is filled from the session's "userID" attribute, not from
                // the uID looked up above.
                String changedTechText = (String)allTechniciansMap.get(userID);
                message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.conflict.viewpage"),inViewTechText, dbTechText, changedTechText);
             }       

            // The message is the whole response body, and the writer is closed before the forward
            // is returned.
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(message);
            out.close();

            return mapping.findForward(null);
        }

        if(pickedUp != null)
        {


            // A fresh form carries only the logged-in user as technician, plus the two edit flags
            // that the update branch also sets.
            WorkOrderForm woForm = new WorkOrderForm();
            woForm.setTechnician(uID.toString());
            woForm.setSpotEdit(true);
            woForm.setApiEdit(true);
            WorkOrderUtil.getInstance().updateRequest(woid,woForm,uID,request,false);

            String path= null;
            af = mapping.findForward("pickUp");
            path = af.getPath();
            // Appends the query with "?", so the configured pickUp path must not already carry a
            // query string. For example, "/WorkOrder.do" with woID "42" becomes
            // "/WorkOrder.do?woMode=viewWO&woID=42". A missing woID throws NullPointerException
            // here.
            path += "?woMode=viewWO&woID="+ woid.toString();
            logger.log(Level.FINE, "new path is "+ path);
            // A new forward is built, so the query is added without changing the configured pickUp
            // forward.
            ActionForward newAf = new ActionForward(path);
            return newAf;

        }  
        logger.log(Level.INFO, "---->>>>> update {0}", update);
        if(update != null)
        {
          String tech = f.getTechnician();
          String group = f.getGroup();

            // update technicians
            try
            {

                // Technician and group go into updateRequest as the AssignRequestForm sends them,
                // with no check for empty or "0".
                WorkOrderForm woForm = new WorkOrderForm();
                woForm.setTechnician(tech);
                woForm.setGroup(group);
                woForm.setSpotEdit(true);
                woForm.setApiEdit(true);
                WorkOrderUtil.getInstance().updateRequest(woid,woForm,uID,request,false);

                String isNotesDivChecked = f.getAddNotes();
                // When addNotes is present, notesText must not be null: the empty-string check
                // lets null reach replaceAll. Line breaks become <BR> and carriage returns are
                // dropped, so "a\r\nb" becomes "a\r<BR>b" and then "a<BR>b".
                if(isNotesDivChecked != null){
                    String notesText = f.getNotesText();
                    if(!"".equals(notesText)){
                        notesText = notesText.replaceAll("\n", "<BR>");
                        notesText = notesText.replaceAll("\r", "");
                    }

                    logger.log(Level.FINE, "notifyTechnician:::::::::"+f.getNotifyTech());
                    logger.log(Level.FINE, "notifyTechIds:::::::"+f.getAction_vals());
                    WorkOrderUtil.getInstance().addNotes(new Long(woid), notesText, uID, f.getIsPublic(),f.getNotifyTech(),"technician",f.getAction_vals());
                }
                request.setAttribute("closePopUp", "true");
                // the page shows the request's new technician and group
                if (tech != null && !"".equals(tech) && !"0".equals(tech)) {
                    request.setAttribute("TECHID", tech);
                    request.setAttribute("TECHNAME", ServiceDeskUtil.getInstance().getAllTechnician().get(new Long(tech)));
                }
                if (group != null && !"".equals(group) && !"0".equals(group)) {
                    request.setAttribute("GROUPID", group);
                    request.setAttribute("GROUPNAME", WorkOrderUtil.getInstance().groupDefinition().get(new Long(group)));
                }

                af = mapping.findForward("showAssignForm");
                return af;
            }
            catch (Exception e)
            {
                    logger.log(Level.INFO, "---->>>>> Exception occured while updating", e);
                    // Rethrown after logging, so the caller sees the failure. The request update
                    // above it has already run when notes fail.
                    throw e;
            }
        }

        if(woid != null)
        {   Long woID = new Long(woid);
            Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(woID);

            f.setWoID(woid);
            Criteria c = new Criteria ( new Column("WorkOrder","WORKORDERID"), woID ,QueryConstants.EQUAL);
            // The personality load is expected to include a WorkOrderStates row, because
            // getFirstRow is read without a check.
            DataObject setupDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);

            Row woStateRow = setupDO.getFirstRow("WorkOrderStates");
            Long techID = (Long) woStateRow.get("OWNERID");
            // An owner of 0 is not preselected, so the form keeps whatever technician it already
            // held.
            if (techID != null&&!techID.toString().equals("0"))
                    f.setTechnician(techID.toString());

            // get the group for the work order
            Long groupID = null;
            // Without a WorkOrder_Queue row, groupID stays null and no group is preselected.
            if (setupDO.containsTable("WorkOrder_Queue"))
            {
                    Row woQRow = setupDO.getFirstRow("WorkOrder_Queue");
                    groupID = (Long) woQRow.get("QUEUEID");
                    f.setGroup(groupID.toString());
            }

            Hashtable techHash = new Hashtable();
            Hashtable groupHash = new Hashtable();
            //get technicians and groups
            groupHash = WorkOrderUtil.getInstance().groupDefinition(departmentID, groupID);
            // With a group, the choices are limited to that group's technicians. Otherwise they
            // are the department's technicians, or all of them when there is no department.
            if (groupID != null&&!groupID.toString().equals("0"))
            {
                    techHash = ServiceDeskUtil.getInstance().getQueueTechnicians(groupID.toString());
            }
            else
            {
                // a request of no department (the request form sets none) may go to any technician
                techHash = departmentID != null ? ServiceDeskUtil.getInstance().getAllTechnician(departmentID) : ServiceDeskUtil.getInstance().getAllTechnician();
            }
            logger.log(Level.INFO, "---->>>>> setting techArrayList and groupArrayList");
            ServiceDeskUtil.getAsArrayList(techHash,request,"techArrayList");
            ServiceDeskUtil.getAsArrayList(groupHash,request,"groupArrayList");
        }
        // Also reached when woID is absent and no other branch ran, so the page gets only the tab
        // name and the two field flags.
        return mapping.findForward("showAssignForm");
    }

}
