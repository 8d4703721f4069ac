/*
 * Saves the work order print settings when the form's save button was pressed. It first writes the
 * request aging setting to GlobalConfig, then the mandatory flag of each field to Form_Customizer
 * under the form name FDPrintCustomizer. updateRequestAgingConf also suspends or resumes the
 * RequestAgingTemplate task and changes the RequestResolved_E-Mail notification status. Field rows
 * that already exist are updated and missing ones are inserted, in two separate writes. After a
 * save the page returns to woPrintCustomizer with a success or failure message; without a save it
 * just returns there.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.setup.form.FDWOPrintCustomizerForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.util.HdNotificationUtil;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDWOPrintCustomizerAction extends Action {

    private static Logger logger = Logger.getLogger(FDWOPrintCustomizerAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        try {
            FDWOPrintCustomizerForm aform = (FDWOPrintCustomizerForm) form;
            String saved = aform.getSaveButton();
            logger.log(Level.INFO , "saved :" + saved);
            // Without a save button value nothing is written, and the page is simply shown again.
            if (saved != null) {
                String requestAging = aform.getRequestAge();
                // parseBoolean is true only for the text true, in any letter case; null or any
                // other value turns auto close off.
                Boolean autoClose = Boolean.parseBoolean(aform.getAutoClose());
                logger.log(Level.FINE , "requestAge : "+requestAging +"  autoClose : "+autoClose);
                // Turning auto close off forces the aging days to "0", which
                // updateRequestAgingConf treats as removing the aging setting.
                if (autoClose.equals(Boolean.FALSE)) {
                    requestAging = "0";
                }
                // Errors in the aging update are logged inside that method and not rethrown, so
                // the field settings below are still saved when it fails.
                updateRequestAgingConf(requestAging);
                PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
                // dobj collects only the new rows to insert, and crDO holds the form's existing
                // rows to update, so one add call and one update call write both sets.
                DataObject dobj = pr.constructDataObject();
                Iterator iter = aform.getCloseFilter().getFilters().iterator();
                aform.getCloseFilter().getFormName();
                // All rows are read and stored under this fixed form name.
                String formName = "FDPrintCustomizer";						
                Criteria closeReqCrit = new Criteria(new Column("Form_Customizer", "FORM_NAME"),formName, QueryConstants.EQUAL);
                DataObject crDO = pr.get("Form_Customizer",closeReqCrit);
                while (iter.hasNext()) {
                    Filter fl = (Filter) iter.next();
                    String fName = fl.getFieldName();
                    Boolean mandatoryForClose = fl.getMandatory().booleanValue();
                    logger.log(Level.INFO , "field name : {0}  mandatoryForClose : {1}", new Object[] {fName, mandatoryForClose});
                    Criteria searchCriteria  = new Criteria(new Column("Form_Customizer", "FIELD_NAME"),fName, QueryConstants.EQUAL);
                    // crDO already holds only this form's rows, so matching on FIELD_NAME alone
                    // finds the field's row.
                    Row searchRow = crDO.getRow("Form_Customizer",searchCriteria);
                    logger.log(Level.INFO,"result row : {0}", searchRow);
                    if(searchRow == null){
                        // A new field row gets the chosen mandatory flag but is set neither
                        // editable nor viewable.
                        searchRow = new Row("Form_Customizer");                    
                        searchRow.set("FORM_NAME",formName);
                        searchRow.set("FIELD_NAME",fName);
                        searchRow.set("MANDATORY",mandatoryForClose);
                        searchRow.set("EDIT",false);
                        searchRow.set("VIEWABLE",false);
                        logger.log(Level.INFO , "Adding new row");
                        dobj.addRow(searchRow);    
                    }
                    else{
                        searchRow.set("MANDATORY", mandatoryForClose);
                        logger.log(Level.INFO, "Updating existing row");
                        crDO.updateRow(searchRow);
                    }
                }
                // Inserts are written before updates. If either call throws, the catch shows the
                // failure message, but the aging change written earlier is not undone.
                dobj=pr.add(dobj);
                pr.update(crDO);    
                logger.log(Level.FINE, "updating DO : "+dobj+crDO);
                HdServiceDeskUtil.getInstance();
                HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.setup.request.printcustomization.update.success.msg"));
                request.setAttribute("success", "true");
                request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
            }
        } catch (Exception e) {
            // Any exception from the save steps becomes a failure message and a forward to the
            // same page, instead of being thrown to Struts.
            logger.log(Level.SEVERE , "FDCloseRequestFilterAction: in exception block #######\n" + e);
            HdServiceDeskUtil.getInstance();
            HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.setup.request.printcustomization.update.failure.msg"), false);
            return mapping.findForward("woPrintCustomizer");
        }
         return mapping.findForward("woPrintCustomizer");
    }  
    
    /**
     * Keeps the GlobalConfig AgingDays row in line with requestAge, where "0" means aging is off.
     * If the row exists and the value is "0", the row is deleted and the task is suspended. If the
     * row exists with another value, PARAMVALUE and the notification status are updated in one
     * write. If there is no row and the value is not "0", the row is inserted, the task is resumed
     * and the notification status is updated. If there is no row and the value is "0", nothing
     * changes.
     */
    private void updateRequestAgingConf(String requestAge){
        logger.log(Level.FINE,"in updateRequestAgingConf:  requestAge="+requestAge);
         try{
            Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY") ,"RequestAgingConfiguration",QueryConstants.LIKE);
            cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER") ,"AgingDays",QueryConstants.LIKE));

            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
            if(dobj.containsTable("GlobalConfig")){
                 Row gbcRow = dobj.getRow("GlobalConfig");
                if(requestAge.equals("0")){
                    logger.log(Level.FINE,"deleting Global config row for RequestAgingConfiguration");
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(gbcRow);
                    AdminUtil.getInstance().suspendTask("RequestAgingTemplate");
                }
                else{
                    gbcRow.set("PARAMVALUE",requestAge);
                    dobj.updateRow(gbcRow);                                          
                    logger.log(Level.FINE, "aging configuration DO to be updated"+dobj);
                    // The notification change is merged into the same DataObject, so the aging
                    // value and the notification status are written by one update call.
                    DataObject notDO =HdNotificationUtil.getInstance().updateNotificationStatus("RequestResolved_E-Mail",true,false,null);
                    dobj.merge(notDO);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
                }
            }
            else{
                if(!requestAge.equals("0")){
                    Row gbcRow = new Row("GlobalConfig");
                    gbcRow.set("CATEGORY","RequestAgingConfiguration");
                    gbcRow.set("PARAMETER","AgingDays");
                    gbcRow.set("PARAMVALUE",requestAge);
                    dobj.addRow(gbcRow);
                    logger.log(Level.FINE, "aging configuration DO to be added "+dobj);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
                    AdminUtil.getInstance().resumeTask("RequestAgingTemplate", null, null);
                    HdNotificationUtil.getInstance().updateNotificationStatus("RequestResolved_E-Mail",true,true,null);
                }              
            }
        }catch(Exception exp){
            // Failures are only logged, so the caller cannot tell whether the aging setting was
            // saved.
            logger.log(Level.SEVERE ,"exception while updating Request Aging Configuration",exp);
        }
    }
}
