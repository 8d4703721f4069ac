/*
 * Serves the admin page that shows and saves the default configuration settings. The page covers
 * request defaults, purchase terms, notification switches and survey settings. Each request first
 * puts dropdown lists and an SMS-configured flag into the request. If the form's submit field is
 * set, the action saves form values for the section named by the defModule request parameter. It
 * writes them into DefaultConfigValue, PurchaseConfigValue, GlobalConfig, the notification tables
 * and a scheduled task row. If submit is not set, it reads those tables back into the form's
 * string fields, with checkboxes held as "on" or null. Either way it forwards to the
 * "defConfigPage" path with the section name added as a task query parameter.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.setup.form.FDDefaultConfigForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action backing the default-configuration page. The private helpers build the
 * scheduled-task query, turn data-access error codes into page messages, and read or write the
 * system error notification settings stored under the GlobalConfig category
 * "SystemErrorNotification".
 */
public class FDDefaultConfigAction extends Action {

    private static Logger logger = Logger.getLogger(FDDefaultConfigAction.class.getName());
    /**
     * Helper object used to split comma-separated user id strings into vectors and to join id and
     * name vectors back into strings for the form.
     */
    private StringUtil strUtil =new StringUtil();

    /**
     * Chooses one of two paths by the form's submit field: save (submit non-null) or load (submit
     * null). Both paths catch their own exceptions and turn them into failure messages on the
     * request. So the method normally reaches the final forward even when the database work fails.
     * Dropdown data is prepared before either path so the page can render after a failed save.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
         			logger.log(Level.INFO," Inside FDDefaultConfigAction .......... ");
			            // The tab label is looked up in the request's resource bundle, so a
			            // missing key surfaces as an exception from the bundle lookup before any
			            // other work starts.
			            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
            FDDefaultConfigForm dcf = (FDDefaultConfigForm) form;
            // Read once up front; it selects the save or load path below. It is cleared on the
            // form after a save attempt.
            String submit = dcf.getSubmit();
             try{
                    // A failure here is only logged. The page still renders, but the dropdown list
                    // attributes and isSMSConfigured may be missing from the request.
                    setConfigurationValues(dcf,request);
                    boolean isSMSConfigured = FDAssetUtil.getInstance().isSMSServerSettingsMade(); 
                    request.setAttribute("isSMSConfigured", isSMSConfigured);
             }
             catch(Exception e){
                 logger.log(Level.SEVERE, "Exception while trying to get configuration values : {0}", e);
             }

            // On save, the section to write is chosen from this request parameter, not from the
            // form's stored value. The form value is only published as a request attribute.
            String defModule = request.getParameter("defModule");
            logger.log(Level.INFO,"defModule : {0}",defModule);
            // A non-empty parameter overwrites the form's stored section. When it is absent, the
            // form keeps whatever section it held before.
            if(defModule != null && !defModule.equals(""))
            {
                dcf.setDefModule(defModule);
                request.setAttribute("defModule", defModule);
            }
            // Publishes the form's section even when the request carried no defModule parameter,
            // so the page can still pick the right tab.
            if(dcf.getDefModule()!= null && !dcf.getDefModule().equals(""))
            {
                logger.log(Level.INFO,"dcf.getDefModule : {0}",dcf.getDefModule());
            request.setAttribute("defModule", dcf.getDefModule());
            }
            // Save path: all form values are read first, and then only the branch for the chosen
            // section uses its own subset of them.
            if(submit != null)
       {
            logger.log(Level.INFO, " Inside submit != null ");
            // Fields named propertyN are fixed by the form; the branches below show which table
            // column each one feeds.
            String property1 = dcf.getProperty1();
            String property2 = dcf.getProperty2();
            String property3 = dcf.getProperty3();
            String property4 = dcf.getProperty4();
            String property5 = dcf.getProperty5();
            String property6 = dcf.getProperty6();
            String property7 = dcf.getProperty7();
            String property8 = dcf.getProperty8();
            String property9 = dcf.getProperty9();
            String property10 = dcf.getProperty10();
            String property12 = dcf.getProperty12();
            String property15 = dcf.getProperty15();
            String property16 = dcf.getProperty16();
            String roombookingInfo = dcf.getRoombookingInfo();
            String property19 = dcf.getProperty19();
            String property20 = dcf.getProperty20();
            String property22 = dcf.getProperty22();
            String property25 = dcf.getProperty25();
            String emailTechNewReq = dcf.getEmailTechNewReq();
            String emailTechReorder =dcf.getEmailTechReorder();
            System.out.println("ooooooooooooooooooooo----------------oooooooo-----------"+emailTechReorder);
            String smsTechNewReq = dcf.getSmsTechNewReq();
            String selected = dcf.getSelected();
            dcf.getSelectedError();
            String emailReqOnUpdate = dcf.getEmailReqOnUpdate();
            String emailReqOnLoginInfo = dcf.getEmailReqOnLoginInfo();
            String emailReqOnThread = dcf.getEmailReqOnThread();
            String emailTechOnThread = dcf.getEmailTechOnThread();
            String emailTechOnUnpickedQReq = dcf.getEmailTechOnUnpickedQReq();
            String emailTechOnQAdd = dcf.getEmailTechOnQAdd();
          	String enableSurvey =dcf.getEnableSurvey();
            String surveyMode =dcf.getSurveyMode();
            String surFrequency1 =dcf.getSurFrequency1();
            String surFrequency2 =dcf.getSurFrequency2();
            String message =dcf.getMessage();
            String sender =dcf.getSender();
            String succMessage =dcf.getSuccMessage();
            String failMessage =dcf.getFailMessage();
            String thankMessage =dcf.getThankMessage();
            String terms = dcf.getTerms();
            String signAuth = dcf.getSigningAuthority();
            String groupProperty = dcf.getGroupProperty();
            String surveyDescription = dcf.getSurveyDescription();
            String defImpact = dcf.getDefaultImpact();
            String defReqType = dcf.getDefaultRequestType();
            String defUrgency = dcf.getDefaultUrgency();
            String emailReqOnRoomBooking = dcf.getEmailReqOnRoomBooking();
            String emailSupOnRoomBooking = dcf.getEmailSupOnRoomBooking();
            String selectedSup = dcf.getSelectedSup();
            String emailCPOnReqAssigned = dcf.getEmailCPOnReqAssigned();
            
            System.out.println("emailReqOnRoomBooking-------"+emailReqOnRoomBooking +" | emailSupOnRoomBooking-------"+emailSupOnRoomBooking);
            
            try{
                // Loads every DefaultConfigValue row, but only the first one is used. When the
                // table holds no rows the whole section logic is skipped, and nothing is written
                // for any section.
                DataObject dcvDO = DBUtilities.getInstance().getRows("DefaultConfigValue", null);
                System.out.println("RES 1 :: "+ dcvDO);
                if(dcvDO.containsTable("DefaultConfigValue"))
                {
                    // Single shared configuration row. Each branch sets columns on it, and the row
                    // is written once at the end of this block together with anything merged or
                    // added into dcvDO.
                    Row row = dcvDO.getFirstRow("DefaultConfigValue");
                    System.out.println("RES 2 :: "+dcvDO.containsTable("DefaultConfigValue"));
                    // Request-defaults section: impact, urgency and request type go to
                    // GlobalConfig, and status, priority, category, level, mode, group and the
                    // self-service flag go to the shared row.
                    if(defModule != null && defModule.equals("reqDefconfig"))
                    {
                        //impact, urgency and request type default values have to be added in global
                        Criteria defaultITILcr = new Criteria(new Column("GlobalConfig","CATEGORY"),"DefaultITILRequestValues",QueryConstants.EQUAL);
                        // Fetches all GlobalConfig rows of the category once. The three parameter
                        // rows are then picked out in memory, and any of them may be null if it
                        // was never saved.
                        DataObject defItilDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",defaultITILcr);
                        Criteria defImpCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultImpactValue",QueryConstants.EQUAL);
                        Criteria defUrgenCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultUrgencyValue",QueryConstants.EQUAL);
                        Criteria defReqTypCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultRequestTypeValue",QueryConstants.EQUAL);
                        Row impRow = defItilDO.getRow("GlobalConfig",defImpCr);
                        Row urgRow = defItilDO.getRow("GlobalConfig",defUrgenCr);
                        Row reqTypRow = defItilDO.getRow("GlobalConfig",defReqTypCr);
                        // A blank impact leaves the stored value untouched. For each of the three
                        // values a missing row is created and an existing row is updated in place.
                        if(defImpact != null && !defImpact.equals(""))
                        {
                            if(impRow == null){
                                impRow = new Row("GlobalConfig");
                                impRow.set("CATEGORY", "DefaultITILRequestValues");
                                impRow.set("PARAMETER","DefaultImpactValue");
                                impRow.set("PARAMVALUE",defImpact);
                                defItilDO.addRow(impRow);
                            }else{
                                impRow.set("PARAMVALUE",defImpact);
                                defItilDO.updateRow(impRow);
                            }
                        }
                        if(defUrgency != null && !defUrgency.equals(""))
                        {
                            if(urgRow == null){
                                urgRow = new Row("GlobalConfig");
                                urgRow.set("CATEGORY", "DefaultITILRequestValues");
                                urgRow.set("PARAMETER","DefaultUrgencyValue");
                                urgRow.set("PARAMVALUE",defUrgency);
                                defItilDO.addRow(urgRow);
                            }else{
                                urgRow.set("PARAMVALUE",defUrgency);
                                defItilDO.updateRow(urgRow);
                            }
                        }
                        if(defReqType != null && !defReqType.equals(""))
                        {
                            if(reqTypRow == null){
                                reqTypRow = new Row("GlobalConfig");
                                reqTypRow.set("CATEGORY", "DefaultITILRequestValues");
                                reqTypRow.set("PARAMETER","DefaultRequestTypeValue");
                                reqTypRow.set("PARAMVALUE",defReqType);
                                defItilDO.addRow(reqTypRow);
                            }else{
                                reqTypRow.set("PARAMVALUE",defReqType);
                                defItilDO.updateRow(reqTypRow);
                            }
                        }
                        // Merging puts the GlobalConfig changes into dcvDO so that the single
                        // update at the end writes them. If the merge fails, the GlobalConfig
                        // changes are written on their own straight away.
                        try{
                        dcvDO.merge(defItilDO);
                        }
                        catch(DataAccessException mdae){
                            logger.log(Level.SEVERE, " exception while merging DO ", mdae);
                            ResourcesUtil.getInstance().getPersistenceRemote().update(defItilDO);
                        }

                        // Worked example: "7" stores 7L in REQSTATUS. An empty string, null,
                        // "null" or "0" clears the column to null. Non-numeric text throws
                        // NumberFormatException, which the general catch below turns into the
                        // failure message before the final update runs.
                        if(property1 != null && !property1.equals("") && !property1.equals("null") && !property1.equals("0")){
                            row.set("REQSTATUS", new Long(property1));
                        }
                        else{
                            row.set("REQSTATUS", null);
                        }
                        if(property2 != null && !property2.equals("") && !property2.equals("null") && !property2.equals("0")){
                            row.set("REQPRIORITY", new Long(property2));
                        }
                        else{
                            row.set("REQPRIORITY", null);
                        }
                         if(property3 != null && !property3.equals("") && !property3.equals("null") && !property3.equals("0")){
                            row.set("REQCATEGORY", new Long(property3));
                        }
                        else{
                            row.set("REQCATEGORY", null);
                        }
                        if(property4 != null && !property4.equals("") && !property4.equals("null") && !property4.equals("0")){
                            row.set("REQLEVEL", new Long(property4));
                        }
                        else{
                            row.set("REQLEVEL", null);
                        }
                        if(property5 != null && !property5.equals("") && !property5.equals("null") && !property5.equals("0")){
                            row.set("REQMODE", new Long(property5));
                        }
                        else{
                            row.set("REQMODE", null);
                        }

                        // HTML checkboxes submit "on" when ticked and nothing when not. Every
                        // checkbox here is therefore mapped to "true" or "false" and then stored
                        // as a Boolean.
                        if(property12 != null && property12.equals("on")){
                            property12 = "true";
                        }
                        else{
                            property12 = "false";
                        }
                        // The group id follows the same rule as the five ids above: "0", "null" or
                        // blank clears REQGROUP.
                        if(groupProperty != null && !groupProperty.equals("") && !groupProperty.equals("null") && !groupProperty.equals("0")){
                            row.set("REQGROUP", new Long(groupProperty));
                        }
                        else{
                            row.set("REQGROUP", null);
                        }
                        row.set("SHOWWSOFREQINSS", new Boolean(property12));
                    } // ******************* end of request default values configuration *****************
                    else if(defModule != null && defModule.equals("purDefconfig"))
                    {
                        // Takes the first PurchaseConfigValue row without checking that the table
                        // has one.
                        DataObject dpcDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
                        Row pcvRow = dpcDO.getFirstRow("PurchaseConfigValue");
                        if(property6 != null && !property6.equals("") && !property6.equals("null") && !property6.equals("0")){
                        }
                        if(property6 != null && !property6.equals("") && property6.equals("0")){
                        }
                        if(property7 != null && property7.equals("on")){
                            property7 = "true";
                        }
                        else{
                            property7 = "false";
                        }
                        if(property8 != null && !property8.equals("null") && !property8.equals("0")){
                        }
                        if(property9 != null && !property9.equals("null") && !property9.equals("0")){
                        }
                        // Only the texts "null" and "0" are refused here. An empty string is
                        // accepted and stored as the terms, and the same holds for the signing
                        // authority below.
                        if(terms != null && !terms.equals("null") && !terms.equals("0"))
                        {
                            pcvRow.set("TERMS",terms);
                        }
                        if(signAuth != null && !signAuth.equals("null") && !signAuth.equals("0"))
                        {
                            pcvRow.set("SIGNAUTHORITY",signAuth);
                        }
                        // A blank currency leaves the stored CURRENCY unchanged rather than
                        // clearing it.
                        if(property10 != null && !property10.equals("") && !property10.equals("null") && !property10.equals("0")){
                            row.set("CURRENCY", property10);
                        }
                        // The purchase row is marked updated and merged into dcvDO, so the final
                        // update writes both tables in one call.
                        dpcDO.updateRow(pcvRow);
                        dcvDO.merge(dpcDO);
                    } // ******************* end of purchase default values configuration *****************
                    else if(defModule != null && defModule.equals("notDefconfig"))
                      {
                        if(property15 != null && property15.equals("on")){
                            property15 = "true";
                        }
                        else{
                            property15 = "false";
                        }
                        // Email the requester on close. Like every flag here, it is stored as a
                        // Boolean built from the converted "true"/"false" string.
                        row.set("EMAILREQONCLOSE", new Boolean(property15));
                        if(property16 != null && property16.equals("on")){
                            property16 = "true";
                        }
                        else{
                            property16 = "false";
                        }
                        row.set("EMAILTECHONASSIGN", new Boolean(property16));
                        /*CP notification*/
                        logger.log(Level.INFO, "EMAILCPONASSIGN::::::::{0}",emailCPOnReqAssigned);
                        if(emailCPOnReqAssigned != null && emailCPOnReqAssigned.equals("on"))
                        {
                             row.set("EMAILCPONASSIGN", 1);
                        }
                         else 
                         {
                             row.set("EMAILCPONASSIGN", false);
                        }
                        String emailReqOnRoomBookingCreate = roombookingInfo;
                        if(emailReqOnRoomBookingCreate != null && emailReqOnRoomBookingCreate.equals("on")){
                            roombookingInfo = "true";
                        }
                        else{
                            roombookingInfo = "false";
                        }
                        if(property19 != null && property19.equals("on")){
                            property19 = "true";
                        }
                        else{
                            property19 = "false";
                        }
                        // SMS to the technician on assignment, held on the shared row. The
                        // separate modem-based SMS flag is kept in SMSModemNotificationConfig.
                        row.set("SMSTECHONASSIGN", new Boolean(property19));
                        if(property20 != null && property20.equals("on")){
                            property20 = "true";
                        }
                        else{
                            property20 = "false";
                        }
                        row.set("EMAILREQONCREATE", new Boolean(property20));
                        logger.log(Level.INFO," property22 "+property22);
                        // Operational status for the purchase notification task: 3 when property22
                        // is ticked, else 4. The load path maps these back: 3 sets the checkbox to
                        // "on", 4 clears it, and any other value leaves the form field alone.
                        Integer taskState = new Integer(4);
                        if(property22 != null && property22.equals("on"))
                        {
                            taskState = new Integer(3);
                        }
                        else
                        {
                            taskState = new Integer(4);
                        }
                        // The join in getScheduleTask can return no rows. The status is written
                        // only when a TASK_INPUT row came back, and then only the first one is
                        // changed.
                        DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");
                        if(! doObject.isEmpty() && doObject.containsTable("TASK_INPUT")){
                            Row row1 = doObject.getFirstRow("TASK_INPUT");
                            row1.set("OPERATIONAL_STATUS",taskState);
                            doObject.updateRow(row1);
                            // Written at once, so this status change stays saved even if a later
                            // step in this section throws.
                            ResourcesUtil.getInstance().getPersistenceRemote().update(doObject);
                        }
                        if(emailTechNewReq != null && emailTechNewReq.equals("on")){
                          emailTechNewReq = "true";
                        }
                       	else{
                          emailTechNewReq = "false";
                       	}
                        // The stored column names use ADMIN while the form fields say Tech; the
                        // new-request email and SMS flags map to EMAILADMINFORNEWREQ and
                        // SMSADMINFORNEWREQ.
                        row.set("EMAILADMINFORNEWREQ", new Boolean(emailTechNewReq));
                        if(smsTechNewReq != null && smsTechNewReq.equals("on")){
                          smsTechNewReq = "true";
                        }
                        else{
                          smsTechNewReq = "false";
                        }
                        row.set("SMSADMINFORNEWREQ", new Boolean(smsTechNewReq));

                        // Deletes every EscalateToN row for this row's ESCALATETOID directly in
                        // the database, then queues one new row per selected user. The delete must
                        // come first or old recipients would stay. An empty selection leaves the
                        // list empty.
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(
                           new Criteria(new Column("EscalateToN","ESCALATETOID"), row.get("ESCALATETOID"),QueryConstants.EQUAL));

                        Vector notifyList =new Vector();
                        if(selected != null && !selected.equals("")) {
                            // Worked example: selected "5,9" is split at commas into two entries,
                            // giving EscalateToN rows with USERID 5 and 9. These rows are inserted
                            // by the final dcvDO update. A non-numeric entry throws
                            // NumberFormatException.
                            notifyList =strUtil.makeVector(selected,",");
                            if(notifyList.size()>0) {
                                for (int j=0; j< notifyList.size(); j++) {
                                    logger.log(Level.INFO, " USER_ID "+(String) notifyList.get(j));
                                    Row escalateToNRow = new Row("EscalateToN");
                                    escalateToNRow.set("ESCALATETOID", row.get("ESCALATETOID"));
                                    escalateToNRow.set("USERID", new Long((String) notifyList.get(j))) ;
                                    dcvDO.addRow(escalateToNRow) ;
                                }
                                logger.log(Level.INFO, " escalateToNRow ---> dcvDO "+dcvDO);
                            }
                        }

                        if(emailReqOnUpdate!=null && emailReqOnUpdate.equals("on"))
                            emailReqOnUpdate="true";
                        else
                            emailReqOnUpdate="false";
                        // Requester email on update is a column of the shared row, unlike the
                        // login-info flag below, which lives in GlobalConfig.
                        row.set("EMAILREQONUPDATE", new Boolean(emailReqOnUpdate));

                        if(emailReqOnLoginInfo!=null && emailReqOnLoginInfo.equals("on"))
                            emailReqOnLoginInfo="true";
                        else
                            emailReqOnLoginInfo="false";
                        logger.log(Level.INFO,"Email requester on login entry value : {0}",emailReqOnLoginInfo);
                        // GlobalConfig flag pattern reused below: if no row exists and the flag is
                        // off, nothing is written, so a missing row means off. If it is on, a row
                        // is added. If a row exists, it is updated only when the stored text
                        // differs.
                        Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                        Criteria c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Requester_On_Login_Info",QueryConstants.LIKE);
                        c=c.and(c1);
                        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for Requester e mail notification : {0}",dObject);
                        if(dObject.isEmpty()){
                            if(emailReqOnLoginInfo.equalsIgnoreCase("false")){}
                            else{
                                Row globalRow = new Row("GlobalConfig");
                                globalRow.set("CATEGORY","EMailNotification");
                                globalRow.set("PARAMETER","EMail_Requester_On_Login_Info");
                                globalRow.set("PARAMVALUE",emailReqOnLoginInfo);
                                dObject.addRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                        else{
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            // PARAMVALUE holds the text "true" or "false", so the check is a plain
                            // string comparison with the converted form value.
                            if(!((String)globalRow.get("PARAMVALUE")).equals(emailReqOnLoginInfo)){
                                globalRow.set("PARAMVALUE",emailReqOnLoginInfo);
                                dObject.updateRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                            }
                        }
                        
                        		if(property25 != null && property25.equals("on"))
                        		    property25 = "true";
		                				else
		                					  property25="false";
                        // Criteria set to null so the get below returns every
                        // SMSModemNotificationConfig row; only the first one is read.
                        c = null;
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SMSModemNotificationConfig",c);
                        System.out.println("DOB -----------"+dObject);
                        if(dObject.isEmpty()){
                            if(property25.equalsIgnoreCase("false")){
                              System.out.println("Inside DO empty  and   if result is false");
                            }else{
                                Row rbRow = new Row("SMSModemNotificationConfig");
                                // The new modem row is tied to the default config row through
                                // CONFIGID and is created only when the flag is on.
                                rbRow.set("CONFIGID",row.get("CONFIGID"));                              
                                rbRow.set("SMSTECHONASSIGN",new Boolean(property25));
                                dObject.addRow(rbRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                       else{
                           Row rbRow = dObject.getFirstRow("SMSModemNotificationConfig");
                           // The stored Boolean's text ("true" or "false") is compared with the
                           // converted form value, and the row is written only when the two
                           // differ.
                           if(!((Boolean)rbRow.get("SMSTECHONASSIGN")).toString().equals(property25)){
                              System.out.println("IF Both are equal");
                              rbRow.set("SMSTECHONASSIGN", new Boolean(property25));
                              dObject.updateRow(rbRow);
                              ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                           }
                       }

                        
                        
                        // Room booking requester and supervisor flags both live in
                        // RoomBookedConfig, in the EMAILONREQ and EMAILONSUP columns.
                        if(emailReqOnRoomBooking != null && emailReqOnRoomBooking.equals("on")){
                          System.out.println("Inside If Loop");
                            emailReqOnRoomBooking = "true";
                        }else{
                          System.out.println("Inside else Loop");
                            emailReqOnRoomBooking = "false";
                        }
                        if(emailSupOnRoomBooking != null && emailSupOnRoomBooking.equals("on")){
                            System.out.println("Inside Sup If Loop");
                            emailSupOnRoomBooking = "true";
                        }else{
                        System.out.println("Inside Sup else Loop");
                            emailSupOnRoomBooking = "false";
                        }
                        c = null;
                        // Null criteria again: every RoomBookedConfig row is loaded and only the
                        // first is used.
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomBookedConfig",c);
                        System.out.println("DOB -----------"+dObject);
                        if(dObject.isEmpty()){
                            System.out.println("Inside DO empty");
                            if(emailReqOnRoomBooking.equalsIgnoreCase("false")){
                              System.out.println("Inside DO empty  and   if result is false");
                            }else{
                                // A new EscalateToMediator row is added to the same DataObject.
                                // Its ESCALATETOID is copied into the RoomBookedConfig row, so
                                // both rows are inserted together by the add call.
                                Row escmedrow1 = new Row("EscalateToMediator");
                                dObject.addRow(escmedrow1);
                                System.out.println("Inside DO empty  and   if result is true");
                                Row rbRow = new Row("RoomBookedConfig");
                                rbRow.set("CONFIGID",row.get("CONFIGID"));                              
                                rbRow.set("EMAILONREQ",new Boolean(emailReqOnRoomBooking));
                                rbRow.set("ESCALATETOID", escmedrow1.get("ESCALATETOID"));
                                dObject.addRow(rbRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                       else{
                           System.out.println("If DO is not EMPTY ----- ");
                           Row rbRow = dObject.getFirstRow("RoomBookedConfig");
                           // Example: stored EMAILONREQ true and unticked checkbox gives "true"
                           // versus "false", so the row is updated to false. Matching values skip
                           // the write.
                           if(!((Boolean)rbRow.get("EMAILONREQ")).toString().equals(emailReqOnRoomBooking)){
                              System.out.println("IF Both are equal");
                              rbRow.set("EMAILONREQ", new Boolean(emailReqOnRoomBooking));
                              dObject.updateRow(rbRow);
                              ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                           }
                       }
                      // Tests the same DataObject as the requester step above, so rows added to it
                      // there count here. A new supervisor row is built only when it is still
                      // empty.
                      if(dObject.isEmpty()){
                            System.out.println("Inside DO For Supervisor empty");
                            if(emailSupOnRoomBooking.equalsIgnoreCase("false")){
                              System.out.println("Inside DO empty  and   if result is false");
                            }else{
                                Row escmedrow1 = new Row("EscalateToMediator");
                                dObject.addRow(escmedrow1);
                                // Supervisor recipients hang off the new mediator id. For example,
                                // selectedSup "3,8" adds two EscalateToN rows inside the same add
                                // call.
                                Vector notifySupList =new Vector();
                                if(selectedSup != null && !selectedSup.equals("")) {
                                    notifySupList =strUtil.makeVector(selectedSup,",");
                                    if(notifySupList.size()>0) {
                                        for (int j=0; j< notifySupList.size(); j++) {
                                            logger.log(Level.INFO, " USER_ID "+(String) notifySupList.get(j));
                                            Row escalateToNRowSup = new Row("EscalateToN");
                                            escalateToNRowSup.set("ESCALATETOID", escmedrow1.get("ESCALATETOID"));
                                            escalateToNRowSup.set("USERID", new Long((String) notifySupList.get(j))) ;
                                            dObject.addRow(escalateToNRowSup) ;
                                        }
                                        logger.log(Level.INFO, " escalateToNRowSup ---> dObject "+dObject);
                                    }
                                }
                                System.out.println("Inside DO empty  and   if result is true");
                                Row rbRow = new Row("RoomBookedConfig");
                                rbRow.set("CONFIGID",row.get("CONFIGID"));                              
                                rbRow.set("EMAILONSUP",new Boolean(emailSupOnRoomBooking));
                                rbRow.set("ESCALATETOID", escmedrow1.get("ESCALATETOID"));
                                dObject.addRow(rbRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }

                        else{
                            System.out.println("If DO For Supervisor is not EMPTY ----- ");
                            Row rbRow = dObject.getFirstRow("RoomBookedConfig");
                            // Existing-row path: the stored ESCALATETOID keeps its identity, and
                            // only its recipient list is replaced.
                            Long escalatToId = null;
                           if(!((Boolean)rbRow.get("EMAILONSUP")).toString().equals(emailSupOnRoomBooking)){
                              System.out.println("IF Both are equal");
                              rbRow.set("EMAILONSUP", new Boolean(emailSupOnRoomBooking));
                              rbRow.set("EMAILONSUP", new Boolean(emailSupOnRoomBooking));
                              dObject.updateRow(rbRow);
                              ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                           }
                           // The id is read after the optional flag update, and then all of its
                           // EscalateToN rows are deleted before the new ones are added.
                           escalatToId = (Long)rbRow.get("ESCALATETOID");
                           // A fresh DataObject holds the new recipient rows. It is added even
                           // when no supervisor is selected, in which case it carries no rows.
                           DataObject dObjectNew = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(
                           new Criteria(new Column("EscalateToN","ESCALATETOID"), escalatToId,QueryConstants.EQUAL));
                            Vector notifySupList =new Vector();
                                if(selectedSup != null && !selectedSup.equals("")) {
                                    notifySupList =strUtil.makeVector(selectedSup,",");
                                    if(notifySupList.size()>0) {
                                        for (int j=0; j< notifySupList.size(); j++) {
                                            logger.log(Level.INFO, " USER_ID "+(String) notifySupList.get(j));
                                            Row escalateToNRowSup = new Row("EscalateToN");
                                            escalateToNRowSup.set("ESCALATETOID", escalatToId);
                                            escalateToNRowSup.set("USERID", new Long((String) notifySupList.get(j))) ;
                                            dObjectNew.addRow(escalateToNRowSup) ;
                                        }
                                        logger.log(Level.INFO, " escalateToNRowSup ---> dObjectNew "+dObjectNew);
                                    }
                                }
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObjectNew);
                        }
                      
                        // Reorder notification follows the same create-on-true and
                        // update-on-change pattern, using ResourceReorderConfig.EMAILONREQ.
                        if(emailTechReorder != null && emailTechReorder.equals("on")){
                            emailTechReorder = "true";
                        }else{
                            emailTechReorder = "false";
                        }
                        c = null;
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceReorderConfig",c);
                        
                        // Null criteria loaded all ResourceReorderConfig rows; an empty result
                        // with the flag off writes nothing.
                        if(dObject.isEmpty()){
                            System.out.println("Inside DO empty");
                            if(emailTechReorder.equalsIgnoreCase("false")){
                              System.out.println("Inside DO empty  and   if result is false");
                            }else{
                                System.out.println("Inside DO empty  and   if result is true");
                                Row rbRow = new Row("ResourceReorderConfig");
                                rbRow.set("CONFIGID",row.get("CONFIGID"));                              
                                rbRow.set("EMAILONREQ",new Boolean(emailTechReorder));
                                dObject.addRow(rbRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                       else{
                           System.out.println("If DO is not EMPTY ----- ");
                           Row rbRow = dObject.getFirstRow("ResourceReorderConfig");
                           if(!((Boolean)rbRow.get("EMAILONREQ")).toString().equals(emailTechReorder)){
                              System.out.println("IF Both are equal");
                              rbRow.set("EMAILONREQ", new Boolean(emailTechReorder));
                              dObject.updateRow(rbRow);
                              ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                           }
                       }
                       /* e mail notification for requester on thread  -- start from here*/

                        if(emailReqOnThread!=null && emailReqOnThread.equals("on"))
                            emailReqOnThread="true";
                        else
                            emailReqOnThread="false";
                        logger.log(Level.INFO,"Ack requester on thread : {0}",emailReqOnThread);
                         // Same GlobalConfig pattern as the login-info flag, keyed by parameter
                         // RequesterAck_Thread_E-Mail. The LIKE patterns have no wildcard, so they
                         // match the literal text.
                         c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                         c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_E-Mail",QueryConstants.LIKE);
                        c = c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for Requester e mail notification on thread update: {0}",dObject);
                        if(dObject.isEmpty()){
                            if(emailReqOnThread.equalsIgnoreCase("false")){}
                            else{
                                Row globalRow = new Row("GlobalConfig");
                                globalRow.set("CATEGORY","EMailNotification");
                                globalRow.set("PARAMETER","RequesterAck_Thread_E-Mail");
                                globalRow.set("PARAMVALUE",emailReqOnThread);
                                dObject.addRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                        else{
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            if(!((String)globalRow.get("PARAMVALUE")).equals(emailReqOnThread)){
                                globalRow.set("PARAMVALUE",emailReqOnThread);
                                dObject.updateRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                            }
                        }
                        
                        /* e mail notification for requester on thread  -- ends from here*/
                        /* e mail notification for technician on thread  -- start from here*/
                        
                        if(emailTechOnThread!=null && emailTechOnThread.equals("on"))
                            emailTechOnThread="true";
                        else
                            emailTechOnThread="false";
                        logger.log(Level.INFO,"Notify tech on thread : {0}",emailTechOnThread);
                         // Same pattern for the technician thread flag, using parameter
                         // Technician_Thread_E-Mail.
                         c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                         c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_E-Mail",QueryConstants.LIKE);
                        c=c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for Requester e mail notification on thread update: {0}",dObject);
                        if(dObject.isEmpty()){
                            if(emailTechOnThread.equalsIgnoreCase("false")){}
                            else{
                                Row globalRow = new Row("GlobalConfig");
                                globalRow.set("CATEGORY","EMailNotification");
                                globalRow.set("PARAMETER","Technician_Thread_E-Mail");
                                globalRow.set("PARAMVALUE",emailTechOnThread);
                                dObject.addRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                            }
                        }
                        else{
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            if(!((String)globalRow.get("PARAMVALUE")).equals(emailTechOnThread)){
                                globalRow.set("PARAMVALUE",emailTechOnThread);
                                dObject.updateRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                            }
                        }
                        /*e mail notification for technician on thread  -- ends from here*/
                    /* e mail notification for technician on request addition to queque  -- start from here*/
                        if(emailTechOnQAdd!=null && emailTechOnQAdd.equals("on"))
                            emailTechOnQAdd="true";
                        else
                            emailTechOnQAdd="false";
                        logger.log(Level.INFO,"Email tech on request addition to queue : {0}",emailTechOnQAdd);
                        // Separate variables are used here, but it is the same GlobalConfig
                        // pattern, for parameter EMail_Tech_On_ReqAddToQ.
                        Criteria qc = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                        Criteria qc1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Tech_On_ReqAddToQ",QueryConstants.LIKE);
                        qc = qc.and(qc1);
                        DataObject qAddDObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", qc);
                        logger.log(Level.INFO,"Data for tech e mail notification : {0}",qAddDObject);
                        if(qAddDObject.isEmpty()){
                            if(emailTechOnQAdd.equalsIgnoreCase("false")){}
                            else{
                                Row globalRow = new Row("GlobalConfig");
                                globalRow.set("CATEGORY","EMailNotification");
                                globalRow.set("PARAMETER","EMail_Tech_On_ReqAddToQ");
                                globalRow.set("PARAMVALUE",emailTechOnQAdd);
                                qAddDObject.addRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(qAddDObject);
                            }
                        }
                        else{
                            Row globalRow = qAddDObject.getFirstRow("GlobalConfig");
                            if(!((String)globalRow.get("PARAMVALUE")).equals(emailTechOnQAdd)){
                                globalRow.set("PARAMVALUE",emailTechOnQAdd);
                                qAddDObject.updateRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(qAddDObject);
                            }
                        }
                        /*e mail notification for technician on requst addition to queue  -- ends from here*/

                        /*e mail notification for unpicked pending requests --------start*/

                        if(emailTechOnUnpickedQReq!=null && emailTechOnUnpickedQReq.equals("on"))
                            emailTechOnUnpickedQReq="true";
                        else
                            emailTechOnUnpickedQReq="false";
                        logger.log(Level.INFO,"Email tech on request addition to queue : {0}",emailTechOnUnpickedQReq);
                        // Same pattern for parameter EMail_Tech_On_UnpickedReqInQ.
                        Criteria unpickqc = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                        Criteria unpickqc1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Tech_On_UnpickedReqInQ",QueryConstants.LIKE);
                        unpickqc = unpickqc.and(unpickqc1);
                        DataObject unpickedDObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",unpickqc);
                        logger.log(Level.INFO,"Data for unpicked requests tech e mail notification : {0}",unpickedDObject);
                        if(unpickedDObject.isEmpty()){
                            if(emailTechOnUnpickedQReq.equalsIgnoreCase("false")){}
                            else{
                                Row globalRow = new Row("GlobalConfig");
                                globalRow.set("CATEGORY","EMailNotification");
                                globalRow.set("PARAMETER","EMail_Tech_On_UnpickedReqInQ");
                                globalRow.set("PARAMVALUE",emailTechOnUnpickedQReq);
                                unpickedDObject.addRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(unpickedDObject);
                            }
                        }
                        else{
                            Row globalRow = unpickedDObject.getFirstRow("GlobalConfig");
                            if(!((String)globalRow.get("PARAMVALUE")).equals(emailTechOnUnpickedQReq)){
                                globalRow.set("PARAMVALUE",emailTechOnUnpickedQReq);
                                unpickedDObject.updateRow(globalRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(unpickedDObject);
                            }
                        }


                        /*e mail notification for unpicked pending requests --------end*/

                         SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
                         sql.addSelectColumn(new Column("NotificationContent", "*"));
                         // Only notification types of module Request or General are saved from
                         // this page. The load path further down reads every module.
                         Criteria crit = new Criteria(new Column("NotificationContent", "MODULE"), "Request", QueryConstants.EQUAL);
                         crit = crit.or(new Criteria(new Column("NotificationContent", "MODULE"), "General", QueryConstants.EQUAL));
                         sql.setCriteria(crit);
            DataObject daob= ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Iterator nots= daob.getRows("NotificationContent");
            while(nots.hasNext()){
                Row currRow =(Row) nots.next();
                // Each notification type is matched to the name of a request parameter. Three
                // types are renamed to their form property names; every other type is looked up by
                // its own name.
                String notName=(String) currRow.get("NOTIFICATIONTYPE");
                if(notName.equals("RequestResolved_E-Mail"))
                    notName="emailRequesterOnResolved";
                if(notName.equals("RequestReOpened_E-Mail"))
                    notName="emailTechOnReqReopen";
                if (notName.equals("Task_Assign")) {
                    notName="taskAssign";
                }
                // Any value in the parameter counts as enabled. For example,
                // emailTechOnReqReopen=on enables RequestReOpened_E-Mail, and a missing parameter
                // disables it.
                String isChecked = request.getParameter(notName);
                 logger.log(Level.INFO,"Notificationcontent::: notification-type >> "+ notName +" checked="+ isChecked);
                 if(isChecked!=null){
                    currRow.set("ISENABLED",new Boolean(true));
                    request.setAttribute(notName,"checked");
                 }else{
                    currRow.set("ISENABLED",new Boolean(false));
                    // Turning off the resolved-request email also disables request aging when
                    // aging is on. A failure there is only logged, so the save goes on.
                    if(notName.equals("emailRequesterOnResolved") && WorkOrderUtil.getInstance().isAgingEnabled()){
                        try{
                           WorkOrderUtil.getInstance().disableAging();
                        }catch(Exception eda){
                           logger.log(Level.SEVERE, "Exception occured while disabling Request Aging",eda);
                        }
                    }
                 }daob.updateRow(currRow);
                }
               DataObject upDO = ResourcesUtil.getInstance().getPersistenceRemote().update(daob);
                            logger.log(Level.INFO,"updated do is:"+upDO);

                     }
                       else if(defModule != null && defModule.equals("surveyconfig"))
                        {

                            DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue", (Criteria)null);

                            if(scDO.containsTable("SurveyConfigValue"))
                                {
                                    Row scRow = scDO.getFirstRow("SurveyConfigValue");
                                    if( enableSurvey!= null && enableSurvey.equals("on"))
                                        {
                                            scRow.set("ISSURVEYENABLED", new Boolean(true));
                                        }

                                    else
                                        {
                                            scRow.set("ISSURVEYENABLED", new Boolean(false));
                                        }
                                    // A null survey mode leaves SURVEYMODE and FREQUENCY as
                                    // stored.
                                    if(surveyMode != null)
                                        {
                                            scRow.set("SURVEYMODE", surveyMode);

                                            // Worked example: mode EVERYNOREQ with surFrequency1
                                            // "10" stores 10. Mode EVERYUSERNOREQ takes
                                            // surFrequency2 instead. Any other mode stores 0. A
                                            // blank or null frequency for the chosen mode throws
                                            // NumberFormatException.
                                            if(surveyMode.equals("EVERYNOREQ"))
                                                {
                                                    scRow.set("FREQUENCY", new Long(surFrequency1));
                                                }
                                            else if(surveyMode.equals("EVERYUSERNOREQ"))
                                                {
                                                    scRow.set("FREQUENCY", new Long(surFrequency2));
                                                }
                                                else
                                                {
                                                    scRow.set("FREQUENCY", new Long(0));
                                                }

                                        }

                                    // Text fields are copied as submitted, so a null form value
                                    // clears the stored text.
                                    scRow.set("MESSAGE", message);
                                    scRow.set("SENDER", sender);
                                    scRow.set("SUCCESSMESSAGE", succMessage);
                                    scRow.set("FAILUREMESSAGE", failMessage);
                                    scRow.set("THANKYOUMESSAGE", thankMessage);
                                    scRow.set("DESCRIPTION", surveyDescription);

                                    scDO.updateRow(scRow);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(scDO);

                                }

                        }
                    // Runs for every section, and for an unknown or missing one, in which case
                    // only the unchanged shared row is written.
                    logger.log(Level.INFO,"final row is >>> "+row);
                    dcvDO.updateRow(row);
                     logger.log(Level.INFO,"final DO is >>> "+dcvDO);
                    // One update writes the shared row and whatever was merged or added into
                    // dcvDO: GlobalConfig defaults, the purchase row, or new EscalateToN rows.
                    ResourcesUtil.getInstance().getPersistenceRemote().update(dcvDO);
                }
                // Added whenever no exception escaped, including when DefaultConfigValue had no
                // row and nothing was saved.
                HdServiceDeskUtil.addSuccessMessage(request,
                        ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.save.success"));
             }
             catch(ServiceDeskException se){
                 logger.log(Level.SEVERE, "ServiceDesk exception :", se);
                 HdServiceDeskUtil.addFailureMessage(request, se.getMessage(),false);
             }
             catch(DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred." , dae);
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.noreference"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"));
                handleException(dae.getErrorCode(), request, ht);
            }
             catch(Exception e){
                 logger.log(Level.SEVERE, "Exception while trying to add values for Default Configuration table", e);
                 HdServiceDeskUtil.addFailureMessage(request,
                        ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"),true);
             }
             // Clears the submit marker on the form after every save attempt, whether it succeeded
             // or failed.
             dcf.setSubmit(null);
        }
        else{
            // Load path: reads each table and fills the form fields and request attributes used to
            // draw the page.
            logger.log(Level.INFO, " Inside submit == null ");
            try {
             // Fills the system error notification fields first. Its own errors are only logged,
             // so loading goes on.
             checkSystemErrorNotification(dcf);
             Criteria criteria = null;
             // A null criteria fetches all rows. Each table below is treated as holding at most
             // one meaningful row, its first.
             DataObject dcvDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue", criteria);

             DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomBookedConfig",criteria);


            
            DataObject resReorderDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceReorderConfig",criteria);

            DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
            DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue", (Criteria)null);
            
            Criteria defaultITILcr = new Criteria(new Column("GlobalConfig","CATEGORY"),"DefaultITILRequestValues",QueryConstants.EQUAL);
            DataObject defItilDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",defaultITILcr);
            Criteria defImpCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultImpactValue",QueryConstants.EQUAL);
            Criteria defUrgenCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultUrgencyValue",QueryConstants.EQUAL);
            Criteria defReqTypCr = new Criteria(new Column("GlobalConfig","PARAMETER"),"DefaultRequestTypeValue",QueryConstants.EQUAL);
            Row impRow = defItilDO.getRow("GlobalConfig",defImpCr);
            Row urgRow = defItilDO.getRow("GlobalConfig",defUrgenCr);
            Row reqTypRow = defItilDO.getRow("GlobalConfig",defReqTypCr);
            
            // A missing GlobalConfig row shows as "0" in the form, which is also the value the
            // save path treats as not chosen.
            if(impRow != null)
            dcf.setDefaultImpact((String)impRow.get("PARAMVALUE"));
            else
            dcf.setDefaultImpact("0");
            if(urgRow != null)            
            dcf.setDefaultUrgency((String)urgRow.get("PARAMVALUE"));
            else
            dcf.setDefaultUrgency("0");
            if(reqTypRow != null)            
            dcf.setDefaultRequestType((String)reqTypRow.get("PARAMVALUE"));
            else
            dcf.setDefaultRequestType("0");

                // The reorder checkbox is "on" when EMAILONREQ is true and null otherwise.
                if(resReorderDO.containsTable("ResourceReorderConfig"))
                {
                    Row row = resReorderDO.getFirstRow("ResourceReorderConfig");

                    boolean notifyRoomBookingCreateEmail = ((Boolean)row.get("EMAILONREQ")).booleanValue();
                    if(notifyRoomBookingCreateEmail) {
                        dcf.setEmailTechReorder("on");
                    } else {
                        dcf.setEmailTechReorder(null);
                    }
                    resReorderDO.updateRow(row);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(resReorderDO);
                }
                 // The room booking requester checkbox follows the stored EMAILONREQ flag in the
                 // same way.
                 if(rbDO.containsTable("RoomBookedConfig"))
                {
                    Row row = rbDO.getFirstRow("RoomBookedConfig");

                    boolean notifyRoomBookingCreateEmail = ((Boolean)row.get("EMAILONREQ")).booleanValue();
                    if(notifyRoomBookingCreateEmail) {
                        dcf.setEmailReqOnRoomBooking("on");
                    } else {
                        dcf.setEmailReqOnRoomBooking(null);
                    }
                    rbDO.updateRow(row);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(rbDO);
                }

                // Both a default config row and a survey row are required. If either is missing,
                // none of the request, purchase, notification or survey fields in this block are
                // filled.
                if(dcvDO.containsTable("DefaultConfigValue") && scDO.containsTable("SurveyConfigValue"))
                {
                    Row scRow = scDO.getFirstRow("SurveyConfigValue");

                    boolean enableSurvey = ((Boolean)scRow.get("ISSURVEYENABLED")).booleanValue();
                    String surveyMode = (String)scRow.get("SURVEYMODE");
                    // the survey's frequency is an INTEGER column (the help desk's survey settings write it)
                    Long surFrequency = scRow.get("FREQUENCY") == null ? null : Long.valueOf(((Number) scRow.get("FREQUENCY")).longValue());
                    String message = (String)scRow.get("MESSAGE");
                    String sender = (String)scRow.get("SENDER");
                    String succMessage = (String)scRow.get("SUCCESSMESSAGE");
                    String failMessage = (String)scRow.get("FAILUREMESSAGE");
                    String thankMessage = (String)scRow.get("THANKYOUMESSAGE");
                    String surveyDescription = (String)scRow.get("DESCRIPTION");


                    if(enableSurvey) {
                        dcf.setEnableSurvey("on");
                    } else {
                        dcf.setEnableSurvey(null);
                    }
                    dcf.setSurveyMode(surveyMode);

                    // Worked example: mode EVERYUSERNOREQ with frequency 5 sets surFrequency1 to
                    // "0" and surFrequency2 to "5". Any mode other than the two known ones shows
                    // "0" in both fields.
                    if(surveyMode.equals("EVERYNOREQ"))
                    {
                        dcf.setSurFrequency1(surFrequency.toString());
                        dcf.setSurFrequency2("0");
                    }
                    else if(surveyMode.equals("EVERYUSERNOREQ"))
                    {
                        dcf.setSurFrequency1("0");
                        dcf.setSurFrequency2(surFrequency.toString());
                    }
                    else
                    {
                        dcf.setSurFrequency1("0");
                        dcf.setSurFrequency2("0");
                    }
                    dcf.setMessage(message);
                    dcf.setSender(sender);
                    dcf.setSuccMessage(succMessage);
                    dcf.setFailMessage(failMessage);
                    dcf.setThankMessage(thankMessage);
                    dcf.setSurveyDescription(surveyDescription);

                    Row row = dcvDO.getFirstRow("DefaultConfigValue");
                    Long reqStatus = (Long)row.get("REQSTATUS");
                    Long reqPriority = (Long)row.get("REQPRIORITY");
                    Long reqCategory = (Long)row.get("REQCATEGORY");
                    Long reqLevel = (Long)row.get("REQLEVEL");
                    Long reqMode = (Long)row.get("REQMODE");
                    Long reqGroup = ((Long)row.get("REQGROUP"));
                    // These flags are read as Booleans from the shared row and later turned into
                    // "on" or null on the form.
                    boolean notifyReqEmail = ((Boolean)row.get("EMAILREQONCLOSE")).booleanValue();
                    boolean notifyTechEmail = ((Boolean)row.get("EMAILTECHONASSIGN")).booleanValue();
                    boolean notifyReqCreateEmail = ((Boolean)row.get("EMAILREQONCREATE")).booleanValue();
                    boolean notifyTechSMS = ((Boolean)row.get("SMSTECHONASSIGN")).booleanValue();
                    
                    DataObject smsModemDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SMSModemNotificationConfig",(Criteria)null);
                    // The modem SMS flag is treated as off when SMSModemNotificationConfig has no
                    // row, matching the save path, which writes nothing for an off flag with no
                    // row.
                    boolean notifyTechSMSByModem = smsModemDO.containsTable("SMSModemNotificationConfig") && ((Boolean)smsModemDO.getFirstRow("SMSModemNotificationConfig").get("SMSTECHONASSIGN")).booleanValue();
                    boolean emailTechNewReq = ((Boolean)row.get("EMAILADMINFORNEWREQ")).booleanValue();
                    boolean smsTechNewReq = ((Boolean)row.get("SMSADMINFORNEWREQ")).booleanValue();
                    boolean emailReqOnUpdate = ((Boolean)row.get("EMAILREQONUPDATE")).booleanValue();
                    boolean notifyCPEmail = ((Boolean)row.get("EMAILCPONASSIGN")).booleanValue();
                    logger.log(Level.INFO,"notifyCPEmail::::::{0}", notifyCPEmail);
                   
                    Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                    Criteria c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Requester_On_Login_Info",QueryConstants.LIKE);
                    c=c.and(c1);
                    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                    logger.log(Level.INFO,"Data for Requester e mail notification : {0}",dObject);
                    // The checkbox is ticked only when the stored text equals "true" ignoring
                    // case. A missing row leaves it unticked, mirroring the save rule that an off
                    // flag may have no row.
                    if(!dObject.isEmpty())
                    {
                        Row globalRow = dObject.getFirstRow("GlobalConfig");
                        String emailReqOnLoginInfo = (String)globalRow.get("PARAMVALUE");
                        if(emailReqOnLoginInfo.equalsIgnoreCase("true")) {
                            dcf.setEmailReqOnLoginInfo("on");
                        }
                        else{
                            dcf.setEmailReqOnLoginInfo(null);
                        }
                    }
                    else{
                        dcf.setEmailReqOnLoginInfo(null);
                    }
                    /* e mail notification for requester on thread  -- start from here*/
                         c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                         c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_E-Mail",QueryConstants.LIKE);
                        c = c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for Requester e mail notification on thread: {0}",dObject);
                         // Same read rule for the requester thread flag.
                         if(!dObject.isEmpty())
                         {
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            String emailReqOnThread = (String) globalRow.get("PARAMVALUE");
                            if(emailReqOnThread.equalsIgnoreCase("true")) {
                                dcf.setEmailReqOnThread("on");
                            }
                            else{
                                dcf.setEmailReqOnThread(null);
                            }
                        }
                        else{
                            dcf.setEmailReqOnThread(null);
                        }
                    /* e mail notification for requester on thread  -- end from here*/
                   /* e mail notification for technician thread  -- start from here*/
                        c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                        c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_E-Mail",QueryConstants.LIKE);
                        c = c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for Requester e mail notification on thread: {0}",dObject);
                        // Same read rule for the technician thread flag.
                        if(!dObject.isEmpty())
                        {
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            String emailTechOnThread = (String) globalRow.get("PARAMVALUE");
                            if(emailTechOnThread.equalsIgnoreCase("true")) {
                                dcf.setEmailTechOnThread("on");
                            }
                            else{
                                dcf.setEmailTechOnThread(null);
                            }
                        }
                        else{
                            dcf.setEmailTechOnThread(null);
                        }
                   /* e mail notification for technician on thread  -- end from here*/
                    /* e mail notification for technician on unpicked request  -- start from here*/
                        c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                        c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Tech_On_UnpickedReqInQ",QueryConstants.LIKE);
                        c = c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for technician e mail notification on a unpicked request : {0}",dObject);
                        // Same read rule for the unpicked-request flag.
                        if(!dObject.isEmpty())
                        {
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            String emailTechOnUnpickedReqInQ = (String) globalRow.get("PARAMVALUE");
                            if(emailTechOnUnpickedReqInQ.equalsIgnoreCase("true")) {
                                dcf.setEmailTechOnUnpickedQReq("on");
                            }
                            else{
                                dcf.setEmailTechOnUnpickedQReq(null);
                            }
                        }
                        else{
                            dcf.setEmailTechOnUnpickedQReq(null);
                        }

                     /* e mail notification for technician on unpicked request  -- end from here*/
                   /* e mail notification for technician on addition to request queue  -- start from here*/
                         c = new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.LIKE);
                         c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EMail_Tech_On_ReqAddToQ",QueryConstants.LIKE);
                        c = c.and(c1);
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
                        logger.log(Level.INFO,"Data for technician e mail notification on a addition of request queue : {0}",dObject);
                         // Same read rule for the add-to-queue flag.
                         if(!dObject.isEmpty())
                         {
                            Row globalRow = dObject.getFirstRow("GlobalConfig");
                            String emailTechOnAddReqInQ = (String) globalRow.get("PARAMVALUE");
                            if(emailTechOnAddReqInQ.equalsIgnoreCase("true")) {
                                dcf.setEmailTechOnQAdd("on");
                            }
                            else{
                                dcf.setEmailTechOnQAdd(null);
                            }
                        }
                        else{
                            dcf.setEmailTechOnQAdd(null);
                        }
                    /* e mail notification for technician on addition to request queue  -- end from here*/
                    Double taxRate = null;
                    boolean taxShipping = false;
                    String shipAddress = null;
                    String billAddress = null;
                    // Currency comes from the shared row, where the purchase section of the save
                    // path stores it.
                    String currency = (String)row.get("CURRENCY");
                    boolean showWS = ((Boolean)row.get("SHOWWSOFREQINSS")).booleanValue();
                     Long escToID =(Long)row.get("ESCALATETOID");
                      // Looks up the user ids linked to the row's ESCALATETOID. The ids are joined
                      // into the hidden selected field, and their AaaUser first names are joined
                      // with the quote-comma-space-quote separator into the display list.
                      Vector hash =HdServiceDeskUtil.getInstance().getNotifyUsers(escToID);
                        logger.log(Level.INFO, " getNotifyUsers "+hash);
                        String escUser =null;
                        String userNameStr =null;
                        if(hash.size()>0) {
                          escUser=strUtil.makeString(hash);
                          logger.log(Level.INFO, " escUser "+escUser);
                          Vector userName=DBUtilities.getInstance().getResultVector("AaaUser",null, "USER_ID","FIRST_NAME",hash);
                          userNameStr =strUtil.makeSeparatedString(userName,"\", \"");
                        }
                        // Both fields become null when no users are linked.
                        dcf.setSelected(escUser);
                        dcf.setNotifyList(userNameStr);
                        // The supervisor checkbox is set to "on" only when at least one supervisor
                        // is linked. It is not read from the EMAILONSUP column, and it is left as
                        // is when the list is empty.
                        if(rbDO.containsTable("RoomBookedConfig"))
                        {
                            
                             Row bookingrow = rbDO.getFirstRow("RoomBookedConfig");
                             Long escToSupID =(Long)bookingrow.get("ESCALATETOID");
                             logger.log(Level.INFO,"escToSupID={0}",escToSupID);
                             Vector supHash =HdServiceDeskUtil.getInstance().getNotifyUsers(escToSupID);
                             logger.log(Level.INFO, " getNotifyUsers Supervisor= "+supHash);
                             String escSupUser =null;
                             String supNameStr =null;
                             if(supHash.size()>0) {
                                 escSupUser=strUtil.makeString(supHash);
                                 logger.log(Level.INFO, " escSupUser "+escSupUser);
                                 Vector userName=DBUtilities.getInstance().getResultVector("AaaUser",null, "USER_ID","FIRST_NAME",supHash);
                                 supNameStr =strUtil.makeSeparatedString(userName,"\", \"");
                                 dcf.setSelectedSup(escSupUser);
                                 dcf.setNotifySupList(supNameStr);
                                 dcf.setEmailSupOnRoomBooking("on");
                             }
                        }

                    // Ids are copied only when present, so a null column leaves the form field
                    // with its current value.
                    if(reqStatus != null)
                        dcf.setProperty1(reqStatus.toString());
                    if(reqPriority != null)
                        dcf.setProperty2(reqPriority.toString());
                    if(reqCategory != null)
                        dcf.setProperty3(reqCategory.toString());
                    if(reqLevel != null)
                        dcf.setProperty4(reqLevel.toString());
                    if(reqMode != null)
                        dcf.setProperty5(reqMode.toString());
                    if(reqGroup != null)
                        dcf.setGroupProperty(reqGroup.toString());
                    if(taxRate != null)
                        dcf.setProperty6(taxRate.toString());
                    if(taxShipping)
                        dcf.setProperty7("on");
                    else
                        dcf.setProperty7(null);
                    dcf.setProperty8(shipAddress);
                    dcf.setProperty9(billAddress);
                    dcf.setProperty10(currency);
                    // Terms and signing authority are copied only when non-null.
                    if(pcvDO.containsTable("PurchaseConfigValue"))
                    {
                        Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                        String terms = (String)pcvRow.get("TERMS");
                        if(terms != null){
                            dcf.setTerms(terms);
                        }
                        String signingAuthority = (String)pcvRow.get("SIGNAUTHORITY");
                        if(signingAuthority != null){
                            dcf.setSigningAuthority(signingAuthority);
                        }
                    }
                    // Each stored Boolean maps to "on" when true and null when false, the format a
                    // checkbox field expects.
                    if(notifyReqEmail)
                        dcf.setProperty15("on");
                    else
                        dcf.setProperty15(null);
                    if(notifyTechEmail)
                        dcf.setProperty16("on");
                    else
                        dcf.setProperty16(null);
                    if(notifyCPEmail)
                         {
                            logger.log(Level.INFO,"notifyCPEmail::::::on");
                        dcf.setEmailCPOnReqAssigned("on");
                    }
                    else
                    { logger.log(Level.INFO,"notifyCPEmail::::::false");
                        dcf.setEmailCPOnReqAssigned(null);
                    }
                    if(notifyTechSMS)
                        dcf.setProperty19("on");
                    else
                        dcf.setProperty19(null);
                    if(notifyTechSMSByModem)
                        dcf.setProperty25("on");
                    else
                        dcf.setProperty25(null);
                        
                    if(notifyReqCreateEmail)
                        dcf.setProperty20("on");
                    else
                        dcf.setProperty20(null);
                    if(emailTechNewReq)
		                		dcf.setEmailTechNewReq("on");
		                	 else
		                	 	 dcf.setEmailTechNewReq(null);
                    if(smsTechNewReq)
                        dcf.setSmsTechNewReq("on");
                    else
                        dcf.setSmsTechNewReq(null);

                    if(showWS)
                        dcf.setProperty12("on");
                    else
                        dcf.setProperty12(null);
                    
                    if(emailReqOnUpdate)
                        dcf.setEmailReqOnUpdate("on");
                    else
                        dcf.setEmailReqOnUpdate(null);

                }
             // Every NotificationContent row is read here, whatever its module.
             SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
             sql.addSelectColumn(new Column("NotificationContent", "*"));
             DataObject daob= ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
             Iterator nots= daob.getRows("NotificationContent");
             while(nots.hasNext()){
                Row currRow =(Row) nots.next();
                String notName=(String) currRow.get("NOTIFICATIONTYPE");
                // The same three renames as the save path, so request parameter, request attribute
                // and form property names line up between the two paths.
                if(notName.equals("RequestResolved_E-Mail"))
                    notName="emailRequesterOnResolved";
                else if(notName.equals("RequestReOpened_E-Mail"))
                    notName="emailTechOnReqReopen";
                else if (notName.equals("Task_Assign")) {
                   notName ="taskAssign";
                }
                
                // Disabled rows set nothing, so unchecked types simply have no "checked" attribute
                // and no setter call.
                Boolean isChecked=((Boolean)currRow.get("ISENABLED")).booleanValue();
                if(isChecked){
                    logger.log(Level.INFO,"NotificationContent >> notification-name:"+ notName +"  enabled:"+ isChecked);
                    // these three are form properties, set through their setters
                    if(notName.equals("emailRequesterOnResolved") || notName.equals("emailTechOnReqReopen") || notName.equals("taskAssign")){
                        // Worked example: "emailTechOnReqReopen" takes its first letter "e",
                        // uppercased to "E", plus the rest, giving the setter name
                        // "setEmailTechOnReqReopen".
                        String methodName="set"+notName.substring(0, 1).toUpperCase()+notName.substring(1, notName.length());
                        try{
                        // The setter must take a single String. If it is missing or fails, the
                        // error is logged and the remaining rows are still processed.
                        Method mthd =dcf.getClass().getMethod(methodName, new String().getClass());
                        mthd.invoke(dcf, "on");
                        }catch(NoSuchMethodException nsme){
                            logger.log(Level.SEVERE, "no such method "+methodName+" found ",nsme);
                        }catch(Exception invExp){
                            logger.log(Level.SEVERE, "Excepting invoking the method "+methodName+"\n",invExp);
                        }
                    }else
                        request.setAttribute(notName,"checked");
                    
                    }
                }
               // Shows the purchase notification task state: status 3 ticks property22, status 4
               // clears it, and no task row leaves it unchanged.
               DataObject doObject =getScheduleTask("PurchaseNotificationTemplate");
                if(! doObject.isEmpty() && doObject.containsTable("TASK_INPUT")){
                    Integer operStatus = (Integer)doObject.getFirstValue("TASK_INPUT","OPERATIONAL_STATUS");
                    if(operStatus.intValue() == 3){
                        dcf.setProperty22("on");
                    }else if(operStatus.intValue() == 4){
                        dcf.setProperty22(null);
                    }
                }  
             // Aging status is published for the page on every successful load.
             Boolean agingEnabled=WorkOrderUtil.getInstance().isAgingEnabled();
             request.setAttribute("AgingEnabled",agingEnabled);
            }
            catch(DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred." , dae);
                Hashtable ht = new Hashtable();
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror"));
                handleException(dae.getErrorCode(), request, ht);
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Exception while trying to get values from Default Configuration table", e);
                HdServiceDeskUtil.addFailureMessage(request,
                  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror"), true);
             }
        }
        // Worked example: forward path P with section "surveyconfig" becomes P?task=surveyconfig.
        // A new ActionForward is built because the configured one is not changed.
        ActionForward af = mapping.findForward("defConfigPage");
        String str = af.getPath();
        str = str + "?task="+ defModule;
        logger.log(Level.INFO," str : {0}",str);
        return new ActionForward(str);
    }

    /**
     * Each definition source is placed in the request as a list under the given attribute name,
     * ready for the page's dropdowns. The last list is a fixed list of three entries: NONE,
     * ANALYST and TECHNICIAN. Any exception passes to the caller, which logs it.
     */
    private void setConfigurationValues(FDDefaultConfigForm f,HttpServletRequest request) throws Exception{
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().statusDefinition(),request,"statusArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(),request,"priorityArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().categoryDefinition(),request,"categoryArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().levelDefinition(),request,"levelArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().modeDefinition(),request,"modeArrayList");
        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().groupDefinition(),request,"groupArrayList");
        HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request,"urgencyArrayList");
        HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request,"impactArrayList");
        HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request,"requestTypeArrayList");
        Vector unReadHash= new Vector();
        unReadHash.add("NONE");
        unReadHash.add("ANALYST");
        unReadHash.add("TECHNICIAN");
        HdServiceDeskUtil.getAsArrayList(unReadHash,request,"unReadArrayList");
    }

  /**
   * Selects the Templates row with the given name joined to its Task_Input rows, where TEMPLATE_ID
   * equals WORKFLOW_TEMPLATE_ID. Because the join is inner, a template with no task input gives an
   * empty result. Callers check isEmpty and the task table before reading it.
   */
  private DataObject getScheduleTask(String taskName)throws Exception {
  System.out.println("00000000000000000000000000000000000000000000000000000");
   SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
   sq.addSelectColumn(new Column("Templates","*"));
   sq.addSelectColumn(new Column("Task_Input","*"));
   
   Criteria c = new Criteria(new Column("Templates","NAME"),taskName,QueryConstants.EQUAL);
   sq.setCriteria(c);
   
   String column1[] = new String[]{"TEMPLATE_ID"};
   String column2[] = new String[]{"WORKFLOW_TEMPLATE_ID"};
   
   Join j1 = new Join("Templates","Task_Input",column1,column2,Join.INNER_JOIN);
   sq.addJoin(j1);
   // The generated SQL is printed for each call; getSelectSQL only renders the query and runs
   // nothing.
   System.out.println("THE QUERY IS--------------------------"+RelationalAPI.getInstance().getSelectSQL(sq));
   return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
}
    /**
     * Hands the error code and message table to the shared handler. If that throws, it falls back
     * to the bundle's generic save-failure text, and if the bundle also fails, to a fixed English
     * message, so some failure message is always added.
     */
    private void handleException(int errorCode, HttpServletRequest request, Hashtable ht){
        try{
            HdServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        }
        catch(Exception innerE){
            logger.log(Level.SEVERE, "Exception while handling exception.", innerE);
            try{
                HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"), true);
            }
            catch(Exception e){
                HdServiceDeskUtil.addFailureMessage(request, "Database exception setting default configuration.", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the system error notification settings from the form. With no rows yet under the
     * category, it creates a mediator row, a GlobalConfig row holding the mediator id, the
     * EmailSystemError row and the recipient rows, all in one add. Otherwise it updates the flag
     * and replaces the recipient rows of the stored id. Errors are only logged.
     */
    private void populateErrorNotifyList(FDDefaultConfigForm setting)
  {

String toNotify = setting.getEmailSystemError();
String notificationList = setting.getErrorNotifyList();
String selectedError=setting.getSelectedError();
logger.log(Level.INFO,"tontify : {0} :: notificationList : {1} :: selected : {2}",new Object[]{toNotify,notificationList,selectedError});
try
 {

  Criteria criteria = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
  DataObject globalconfDO= ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria);
logger.log(Level.INFO,"globalconfDO {0}",globalconfDO);
// The flag is stored as the text "on" or "off": a null or any value other than "on" becomes "off".
if(toNotify == null || !toNotify.equals("on")){
toNotify = "off";
}
  if(globalconfDO.isEmpty())
   {
   logger.log(Level.INFO,"Inside empty globalconfDO");
   Row escmedrow = new Row("EscalateToMediator");
   globalconfDO.addRow(escmedrow);
   Row nameRow = new Row("GlobalConfig");
   nameRow.set("CATEGORY","SystemErrorNotification");
   nameRow.set("PARAMETER","ESCALATETOID");
   // The mediator id is stored in PARAMVALUE of a parameter row named ESCALATETOID. The read path
   // later parses it back to a Long from that text.
   nameRow.set("PARAMVALUE",escmedrow.get("ESCALATETOID"));
   globalconfDO.addRow(nameRow);
   Row eserow = new Row("GlobalConfig");
   eserow.set("CATEGORY","SystemErrorNotification");
   eserow.set("PARAMETER","EmailSystemError");
   eserow.set("PARAMVALUE",toNotify);
   globalconfDO.addRow(eserow);
   Vector notifyList =new Vector();
        if(selectedError != null && !selectedError.equals("")) {
         // For example, selectedError "4,12" adds EscalateToN rows with USERID 4 and 12 under the
         // new mediator id; a non-numeric entry throws and is caught below.
         notifyList = StringUtil.getInstance().makeVector(selectedError,",");
         logger.log(Level.INFO,"Notify list size {0}",notifyList.size());
                    if(notifyList.size()>0) {
                        for (int j=0; j< notifyList.size(); j++) {
                            logger.log(Level.INFO, " USER_ID "+(String) notifyList.get(j));
                            Row escalateToNRow = new Row("EscalateToN");
                            escalateToNRow.set("ESCALATETOID", escmedrow.get("ESCALATETOID"));
                            escalateToNRow.set("USERID", new Long((String) notifyList.get(j))) ;
                            globalconfDO.addRow(escalateToNRow) ;
                        }
                    }
        }
    DataObject addDO = ResourcesUtil.getInstance().getPersistenceRemote().add(globalconfDO);
    logger.log(Level.INFO,"addDO {0}",addDO);
   }
   else
   {
   logger.log(Level.INFO,"globalconfDO not empty");
 Row nameRow = new Row("GlobalConfig");
 nameRow.set("CATEGORY","SystemErrorNotification");
 nameRow.set("PARAMETER","EmailSystemError");
 // Finds the existing EmailSystemError row by matching a template row on category and parameter.
 Row resultRow = globalconfDO.getRow("GlobalConfig",nameRow);
 logger.log(Level.INFO,"resultRow is {0}",resultRow);
 resultRow.set("PARAMVALUE",toNotify);
 globalconfDO.updateRow(resultRow);
  // Narrows the category criteria to the ESCALATETOID parameter row, which holds the mediator id
  // as text.
  criteria = criteria.and(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",0);
  Row gcrow = globalconfDO.getRow("GlobalConfig",criteria);
  logger.log(Level.INFO,"GCrow is {0}",gcrow);
  // All recipients of the stored id are deleted in the database first, so the rows added next
  // replace the list rather than add to it.
  ResourcesUtil.getInstance().getPersistenceRemote().delete(
                           new Criteria(new Column("EscalateToN","ESCALATETOID"), new Long((String)gcrow.get("PARAMVALUE")) ,QueryConstants.EQUAL));
  Vector notifyList =new Vector();
                                if(selectedError != null && !selectedError.equals("")) {
                                    notifyList =StringUtil.getInstance().makeVector(selectedError,",");
                                    logger.log(Level.INFO,"Notify list size {0}",notifyList.size());
                                    if(notifyList.size()>0) {
                                        for (int j=0; j< notifyList.size(); j++) {
                                            logger.log(Level.INFO, " USER_ID "+(String) notifyList.get(j));
                                            Row escalateToNRow = new Row("EscalateToN");
                                            escalateToNRow.set("ESCALATETOID", new Long((String)gcrow.get("PARAMVALUE")));
                                            escalateToNRow.set("USERID", new Long((String) notifyList.get(j))) ;
                                            globalconfDO.addRow(escalateToNRow) ;
                                        }
                                    }
                                }
    // One update writes the changed flag row and the new recipient rows.
    DataObject updateDO = ResourcesUtil.getInstance().getPersistenceRemote().update(globalconfDO);
    logger.log(Level.INFO,"updateDO {0}",updateDO);
   }

 }
 catch(Exception ssen)
   {
   logger.log(Level.INFO,"Exception while setting system error notification {0}",ssen);
   }
 }
/**
 * Fills the form's system error notification fields from GlobalConfig. With no rows in the
 * category all three fields are cleared. Otherwise the stored EmailSystemError text is copied as
 * is, and the recipient ids and first names are looked up through the stored mediator id. Errors
 * are logged and leave the fields as they were.
 */
public void checkSystemErrorNotification(FDDefaultConfigForm setting)
    {
    try
    {
   logger.log(Level.INFO,"checkSystemErrorNotification called");
   Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
  DataObject globalconfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", cr);
  logger.log(Level.INFO,"globalconfDO is {0}",globalconfDO);
    if(globalconfDO.isEmpty())
    {
    setting.setEmailSystemError(null);
       setting.setSelectedError(null);
       setting.setErrorNotifyList(null);
    }
    else
    {
    // Narrows to the EmailSystemError row. A missing row clears only the checkbox field.
    cr = cr.and(new Column("GlobalConfig","PARAMETER"),"EmailSystemError",0);
     Row result = globalconfDO.getRow("GlobalConfig",cr);
     logger.log(Level.INFO,"result row is {0} ",result);
     if(result!=null)
       {
     String notify = (String)result.get("PARAMVALUE");
    setting.setEmailSystemError(notify);
       }
     else
      {
      setting.setEmailSystemError(null);
      }

      // A fresh criteria is built because cr already includes the EmailSystemError parameter, and
      // adding another parameter test to it could never match the ESCALATETOID row.
      Criteria cr2 = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
      cr2 = cr2.and(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",0);
      result = globalconfDO.getRow("GlobalConfig",cr2);
      // The mediator id is stored as text and parsed here; no ESCALATETOID row or a non-numeric
      // value ends in the catch below.
      Long escToID =new Long((String)result.get("PARAMVALUE"));
                      Vector hash =HdServiceDeskUtil.getInstance().getNotifyUsers(escToID);
                        logger.log(Level.INFO, " getNotifyUsers "+hash);
                        String escUser =null;
                        String userNameStr =null;
                        if(hash.size()>0) {
                          escUser=StringUtil.getInstance().makeString(hash);
                          logger.log(Level.INFO, " escUser "+escUser);
                          Vector userName=DBUtilities.getInstance().getResultVector("AaaUser",null, "USER_ID","FIRST_NAME",hash);
                          // Names here are joined with a plain comma and space, unlike the notify
                          // list in the load path, which uses the quoted separator.
                          userNameStr =StringUtil.getInstance().makeSeparatedString(userName,", ");
                        }
                        setting.setSelectedError(escUser);
                        setting.setErrorNotifyList(userNameStr);
       }
   }

   catch(Exception csen)
   {
   logger.log(Level.INFO,"Exception while checking System Error Notification {0}",csen);
   }

  }

}
