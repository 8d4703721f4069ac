/*
 * Turns a request form submitted by someone who is not logged in into either a stored work order
 * or a notification mail. execute first checks the "mode" parameter to show an empty form. When
 * save is set, it resolves the sender's email to a contact id, creating a user if none is found,
 * and then resolves that contact to a user id; if either lookup fails, the user is sent back with
 * an error message. With serviceType "FacilitiesDesk" or null it writes the work order rows in one
 * DataObject and the history and thread rows in a second; with "ServiceDesk" it mails the request
 * to the address read from ServiceDeskConfig. Every path returns the "RequestAdd" forward, and
 * successful paths clear the submitted fields through setFormNull.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.workorder.form.FDByPassRequestForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDByPassRequestAction extends Action {
     /**
      * One logger shared by every instance of the action.
      */
     private static Logger logger = Logger.getLogger(FDByPassRequestAction.class.getName());
     /**
      * Set once in the constructor and only read afterwards; used only by the "ServiceDesk" branch
      * to send the request as a mail.
      */
     private NotificationFactory notificationFactory = null;
    /**
     * Any exception from NotificationFactory.getInstance propagates, so the action cannot be built
     * without a factory.
     */
    public FDByPassRequestAction() throws Exception {
        notificationFactory = NotificationFactory.getInstance();
    }



    /**
     * Returns the "RequestAdd" forward on every path; the page learns what happened from the
     * "Process" or "Message" request attributes or from the success message added through
     * ServiceDeskUtil. The form is cast without a check, so the mapping must bind an
     * FDByPassRequestForm.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        FDByPassRequestForm f = (FDByPassRequestForm) form ;
        // Read before the mode check; it later picks the branch that handles a save. Null is
        // persisted the same way as "FacilitiesDesk" but never triggers a mail.
        String serviceType=f.getServiceType();
        String mode = request.getParameter("mode");
        // A missing mode parameter fails the null check and falls through to the save check;
        // "AddNew" clears the fields so the page opens empty.
        if(mode !=null && mode.equals("AddNew")){
            logger.log(Level.INFO, "Now return the new add page");
            request.setAttribute("Process","AddNew");
            setFormNull(f);
            return mapping.findForward("RequestAdd");

        }
        // Acts as a flag: any non-null value, even an empty string, means a submission. When null,
        // nothing is processed and the fields are cleared at the end.
        String save =f.getSave();
       if(save!= null){
       String name = f.getUserName();
       String title = f.getTitle();
       String fromAddress = f.getEmailID();
       String desc = f.getDescription();
       Column col1 = new Column("AaaContactInfo", "EMAILID");
       logger.log(Level.FINE,"FFF col1 : "+col1);
       Criteria crit1 = new Criteria( col1, fromAddress, QueryConstants.EQUAL);
       Long contactId = null;
       logger.log(Level.FINE,"FFF Getting the contactId");
        try{
            logger.log(Level.FINE,"FFF Before first try for contactid");
            // A failed first lookup is only logged, so contactId stays null and the code falls
            // into the user-creation path below, where a second lookup decides.
            contactId = getLinkedContactId(fromAddress);
        }catch(Exception eetnn){
            logger.log(Level.INFO,"FFF Error in getting contactId");
            eetnn.printStackTrace();
        }
       try{
        if(contactId == null){
            // addNewUser receives the name exactly as submitted, before the fallback below fills
            // an empty name, so the fallback only affects the log and error-log text. Example:
            // with a blank name and an emailID whose '@' sits at index 4, name becomes its first
            // four characters. If emailID is also null, indexOf throws and the outer catch returns
            // the error page.
            SelectQueryUtil.getInstance().addNewUser(fromAddress,name);
                if((name==null)||(name.equals("")))
                {
                    int index= fromAddress.indexOf("@");
                    if(index!=-1)
                        {
                        name=fromAddress.substring(0,index);
                        }
                }
            logger.log(Level.INFO, "name  :::::::::::{0}",name);

            logger.log(Level.FINE, "name  :::::::::::{0}:::::::::::::",name);
            try{
                logger.log(Level.FINE,"FFF Before second try for contactid");
                // This second lookup is the check that user creation worked; null here means no
                // contact could be linked to the address.
                contactId = getLinkedContactId(fromAddress);
            }catch(Exception ettn){
                logger.log(Level.INFO,"FFF Error in getting contactId the second time");
                ettn.printStackTrace();
            }
            if(contactId == null){
                logger.log(Level.INFO,"CONTACTID IS NULL.  SO RETURNING");
                     try
                     {
                             // Failure to write the error log is swallowed, so the user still gets
                             // the message and the form.
                             ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Unable to create a contact", "Unable to create a contact using the emailid : "+fromAddress+" and sendersName : "+name+".  "+"SO STOPPING THE THREAD");
                     }
                     catch(Exception e)
                     {
                            logger.log(Level.INFO,"CONTACTID IS NULL.in catch  SO RETURNING");
                     }
             request.setAttribute("Message","Some Error occure try Again?");
                return mapping.findForward("RequestAdd");
            }
        }
        // Maps the resolved contact to its user through AaaUserContactInfo; the result is cast to
        // Long, and an exception is only logged, leaving userID null for the check below.
        Column col2 = new Column("AaaUserContactInfo", "CONTACTINFO_ID");
        logger.log(Level.FINE,"FFF col2 : "+col2);
        Criteria crit2 = new Criteria( col2, contactId, QueryConstants.EQUAL);
        Long userID = null;
        logger.log(Level.FINE,"FFF Getting the UserID");
        try{
            userID = (Long) DBUtilities.getInstance().getResultObject("AaaUserContactInfo", crit2, "USER_ID");
        }catch(Exception eetnn){
            logger.log(Level.INFO,"FFF Error in getting UserID");
            eetnn.printStackTrace();
        }
       logger.log(Level.INFO,"FFF userID : "+userID);
       // The work order needs a requester, so without a user id the request stops here with an
       // error message and the form keeps its values.
       if(userID == null){
      logger.log(Level.INFO,"FFF on without login User Does not exist. SO RETURNING");
            try
            {
                    ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","UserID is null", "When trying to fetch the userid for the user : "+fromAddress+", it returns null.  SO STOPPING THE THREAD");
            }
            catch(Exception e)
            {
                   logger.log(Level.INFO,"CONTACTID IS NULL.in catch  SO RETURNING");
            }
          request.setAttribute("Message","Some Error occure on processing try again??");
           return mapping.findForward("RequestAdd");
       }
        try{
             System.out.println("SErvice Type -------------"+serviceType);
              if(serviceType !=null )
              {
                  // Only the exact string "FacilitiesDesk" persists here; any other non-null
                  // value, "ServiceDesk" included, writes nothing in this block.
                  if(serviceType.equals("FacilitiesDesk"))
                  {
                // The work order, description, fields and states rows are collected in this one
                // DataObject so that a single add call stores them.
                DataObject dataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                logger.log(Level.FINE,"FFF Getting the dataObj through persistenceRemote");
                logger.log(Level.FINE,"FFF creating a new row");
                Row woRow = new Row("WorkOrder");
                Row woDesc = new Row("WorkOrderToDescription");
                 logger.log(Level.INFO,"FFF Before putting the userID : "+userID);
                 woRow.set("REQUESTERID",userID);
                logger.log(Level.FINE,"FFF Getting the dateInLong---");
                // The same timestamp is reused as OPERATIONTIME of the history row, so the
                // creation time and the history entry match.
                Long crTimeLong = new Long(System.currentTimeMillis());
                logger.log(Level.INFO,"FFF crTimeLongVV : "+crTimeLong);
                woRow.set("CREATEDTIME",crTimeLong);
                logger.log(Level.FINE,"FFF Setting the COMPLETEDTIME");
                // COMPLETEDTIME is set to zero rather than left null.
                woRow.set("COMPLETEDTIME",new Long("0"));
                logger.log(Level.INFO,"FFF Setting the TITLE"+title);
                woRow.set("TITLE",title);
                logger.log(Level.INFO,"FFF Setting the DESC"+desc);
                woDesc.set("FULLDESCRIPTION",desc);
                String woDescription = desc;
                if(woDescription != null ) {
                    // DESCRIPTION gets a copy passed through getUnHTMLTrimmedString with 245 as
                    // the limit, while FULLDESCRIPTION keeps the submitted text; a null
                    // description is stored unchanged.
                    woDescription =  StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,245);
                }
                woRow.set("DESCRIPTION", woDescription);




                // The child rows copy WORKORDERID from the new WorkOrder row before anything is
                // saved, so they depend on whatever value that unsaved Row holds at this point.
                woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
                dataObj.addRow(woDesc);

                logger.log(Level.FINE,"FFF Setting the MODE");
                //Emailed
                Long deptID = null ;
                Long emailModeID = DBUtilities.getInstance().getEmailModeID();
                woRow.set("MODEID",emailModeID);
                logger.log(Level.FINE,"Getting the department id");
                // DEPTID comes from the requester's department, not from the form.
                deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
                 logger.log(Level.INFO,"after getting department id DEPTID is : "+deptID);
                logger.log(Level.FINE,"FFF Setting the DEPTID");
                woRow.set("DEPTID",deptID);
                // applyBusinessRule runs before woRow is added, so at this moment dataObj holds
                // only the description row.
                FDWorkOrderUtil.getInstance().applyBusinessRule(dataObj);
                dataObj.addRow(woRow);
                // getSLAID returns the DataObject that replaces dataObj; woRow keeps referring to
                // the same Row object. The SLAID read back is only logged.
                dataObj = FDWorkOrderUtil.getInstance().getSLAID(dataObj);
                Integer SlaID = (Integer)dataObj.getFirstValue("WorkOrder","SLAID");
                logger.log(Level.INFO, "SLA ID DDD{0}",SlaID);
                logger.log(Level.FINE,"FFF WorkOrderStates table...");
                // New orders start not overdue and not escalated, with status and level taken from
                // FDWorkOrderUtil's defaults.
                Row woStatesRow = new Row("WorkOrderStates");
                woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                logger.log(Level.FINE,"FFF isoverdue");
                woStatesRow.set("ISOVERDUE",new Boolean(false));
                logger.log(Level.FINE,"FFF isEscalated.");
                woStatesRow.set("ISESCALATED",new Boolean(false));
                woStatesRow.set("STATUSID",FDWorkOrderUtil.getInstance().getDefaultStatus());
                woStatesRow.set("LEVELID",FDWorkOrderUtil.getInstance().getDefaultLevel());
                logger.log(Level.FINE,"FFF dataObj(row) 2");
                logger.log(Level.FINE,"FFF Pr.add 2");

                logger.log(Level.FINE,"FFF WorkOrderStates table...");
                Row wofieldsRow = new Row("WorkOrder_Fields");
                    wofieldsRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                dataObj.addRow(wofieldsRow);
                dataObj.addRow(woStatesRow);
                // One add call persists all four rows collected so far.
                ResourcesUtil.getInstance().getPersistenceRemote().add(dataObj);
                Long uID=null;
                try{
                // The history owner is the user whose FIRST_NAME equals
                // ServiceDeskUtil.getMandatoryUser(); if the lookup throws, uID stays null and the
                // history row is still written with a null owner.
                uID=((Long)DBUtilities.getInstance().getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),ServiceDeskUtil.getMandatoryUser(),QueryConstants.EQUAL),"USER_ID"));
            }
                catch(Exception eetnn){
                System.out.println("FFF Error in getting UserID");
                eetnn.printStackTrace();
                    }
                Long woID=(Long)woRow.get("WORKORDERID");
                // After the update, getSLAID is applied again, and the history rows read
                // WORKORDERID from the first WorkOrder row of the returned object rather than from
                // woRow.
                ResourcesUtil.getInstance().getPersistenceRemote().update(dataObj);
                dataObj = FDWorkOrderUtil.getInstance().getSLAID(dataObj);
                System.out.println("the admin user id for logging history is : "+uID);//Logging to WorkOrderHistory
                // The thread row points the order at itself: WORKORDERID and THD_WOID hold the
                // same id.
                Row woThRow = new Row("WorkOrder_Threaded");
                    woThRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                    woThRow.set("THD_WOID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                Row historyRow = new Row("WorkOrderHistory");
                    historyRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                    historyRow.set("OPERATIONOWNERID",uID);
                    historyRow.set("OPERATION","CREATE");
                    historyRow.set("OPERATIONTIME",crTimeLong);
                    // History and thread rows use a second DataObject and add call; if this add
                    // throws, the work order stored above remains and the catch below still shows
                    // the error message.
                    DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    historyDO.addRow(historyRow);
                    historyDO.addRow(woThRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
                    // The success text comes from the request's resource bundle under
                    // "sdp.nonlogin.request.submit.success".
                    ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.nonlogin.request.submit.success"));
                  }
                  else if(serviceType.equals("ServiceDesk")){
                     // success is reported once the notification mail has been sent
                  }

              }
              else
              {
                // A null serviceType repeats the "FacilitiesDesk" sequence step for step, so a
                // change to one branch must be copied to the other.
                DataObject dataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                logger.log(Level.FINE,"FFF Getting the dataObj through persistenceRemote");
                logger.log(Level.FINE,"FFF creating a new row");
                Row woRow = new Row("WorkOrder");
                Row woDesc = new Row("WorkOrderToDescription");
                 logger.log(Level.INFO,"FFF Before putting the userID : "+userID);
                 woRow.set("REQUESTERID",userID);
                logger.log(Level.FINE,"FFF Getting the dateInLong---");
                Long crTimeLong = new Long(System.currentTimeMillis());
                logger.log(Level.INFO,"FFF crTimeLongVV : "+crTimeLong);
                woRow.set("CREATEDTIME",crTimeLong);
                logger.log(Level.FINE,"FFF Setting the COMPLETEDTIME");
                woRow.set("COMPLETEDTIME",new Long("0"));
                logger.log(Level.INFO,"FFF Setting the TITLE"+title);
                woRow.set("TITLE",title);
                logger.log(Level.INFO,"FFF Setting the DESC"+desc);
                woDesc.set("FULLDESCRIPTION",desc);
                String woDescription = desc;
                if(woDescription != null ) {
                    woDescription =  StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,245);
                }
                woRow.set("DESCRIPTION", woDescription);




                woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
                dataObj.addRow(woDesc);

                logger.log(Level.FINE,"FFF Setting the MODE");
                //Emailed
                Long deptID = null ;
                Long emailModeID = DBUtilities.getInstance().getEmailModeID();
                woRow.set("MODEID",emailModeID);
                logger.log(Level.FINE,"Getting the department id");
                deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
                 logger.log(Level.INFO,"after getting department id DEPTID is : "+deptID);
                logger.log(Level.FINE,"FFF Setting the DEPTID");
                woRow.set("DEPTID",deptID);
                FDWorkOrderUtil.getInstance().applyBusinessRule(dataObj);
                dataObj.addRow(woRow);
                dataObj = FDWorkOrderUtil.getInstance().getSLAID(dataObj);
                Integer SlaID = (Integer)dataObj.getFirstValue("WorkOrder","SLAID");
                logger.log(Level.INFO, "SLA ID DDD{0}",SlaID);
                logger.log(Level.FINE,"FFF WorkOrderStates table...");
                Row woStatesRow = new Row("WorkOrderStates");
                woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                logger.log(Level.FINE,"FFF isoverdue");
                woStatesRow.set("ISOVERDUE",new Boolean(false));
                logger.log(Level.FINE,"FFF isEscalated.");
                woStatesRow.set("ISESCALATED",new Boolean(false));
                woStatesRow.set("STATUSID",FDWorkOrderUtil.getInstance().getDefaultStatus());
                woStatesRow.set("LEVELID",FDWorkOrderUtil.getInstance().getDefaultLevel());
                logger.log(Level.FINE,"FFF dataObj(row) 2");
                logger.log(Level.FINE,"FFF Pr.add 2");

                logger.log(Level.FINE,"FFF WorkOrderStates table...");
                Row wofieldsRow = new Row("WorkOrder_Fields");
                    wofieldsRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                dataObj.addRow(wofieldsRow);
                dataObj.addRow(woStatesRow);
                // As in the branch above, one add call stores the work order with its description,
                // fields and states rows.
                ResourcesUtil.getInstance().getPersistenceRemote().add(dataObj);
                Long uID=null;
                try{
                uID=((Long)DBUtilities.getInstance().getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),ServiceDeskUtil.getMandatoryUser(),QueryConstants.EQUAL),"USER_ID"));
            }
                catch(Exception eetnn){
                System.out.println("FFF Error in getting UserID");
                eetnn.printStackTrace();
                    }
                Long woID=(Long)woRow.get("WORKORDERID");
                ResourcesUtil.getInstance().getPersistenceRemote().update(dataObj);
                dataObj = FDWorkOrderUtil.getInstance().getSLAID(dataObj);
                System.out.println("the admin user id for logging history is : "+uID);//Logging to WorkOrderHistory
                Row woThRow = new Row("WorkOrder_Threaded");
                    woThRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                    woThRow.set("THD_WOID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                Row historyRow = new Row("WorkOrderHistory");
                    historyRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                    historyRow.set("OPERATIONOWNERID",uID);
                    historyRow.set("OPERATION","CREATE");
                    historyRow.set("OPERATIONTIME",crTimeLong);
                    DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    historyDO.addRow(historyRow);
                    historyDO.addRow(woThRow);
                // History is stored separately from the work order, with the same owner lookup and
                // shared timestamp as above.
                ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
                    ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.nonlogin.request.submit.success"));




              }

            }
            catch(Exception etp){
                // Any failure while building or storing the order, including a ClassCastException
                // from the casts, sends the user back with an error message and skips setFormNull,
                // so the form keeps its values.
                logger.log(Level.INFO,"Exception occured when creating history.....{0}",etp);
                etp.printStackTrace();
                request.setAttribute("Message","Some Error occure on processing try again??");
                return mapping.findForward("RequestAdd");
         }
        }

       catch(Exception e){
           // Covers user creation and the contact and user lookups from the start of the save
           // handling, including a NullPointerException from a null emailID.
           System.out.println("EEEEE:"+e);
           request.setAttribute("Message","Some Error occure on processing try again??");
           return mapping.findForward("RequestAdd");
           }
            try{
                // userID from the block above is out of scope here, so it is looked up again with
                // the same contact criteria.
                Column col2 = new Column("AaaUserContactInfo", "CONTACTINFO_ID");
                logger.log(Level.FINE,"FFF col2 : "+col2);
                Criteria crit2 = new Criteria( col2, contactId, QueryConstants.EQUAL);
                Long userID = null;
                logger.log(Level.FINE,"FFF Getting the UserID");

                userID = (Long) DBUtilities.getInstance().getResultObject("AaaUserContactInfo", crit2, "USER_ID");
                 String emailReqTo = null;
                 // Only "ServiceDesk" mails the request; for every other value this block does
                 // nothing and flow continues to setFormNull.
                 if(serviceType !=null )
                     {
                     try
                     {
                          if(serviceType.equals("ServiceDesk"))
                         {
                         // The recipient comes from ServiceDeskConfig, not from the form.
                         emailReqTo = getEmailID();
                         // Sends the submitted title and description as an HTML mail tied to the
                         // requester's user id.
                         notificationFactory.sendMailNotificationAsHtml(emailReqTo,title,desc,userID);
                         ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.nonlogin.request.submit.success"));
                         }
                     }
                     catch(Exception e)
                     {
                     logger.log(Level.INFO,"Exception occured when Notification : {0}",e);
                     // A failed mail returns before setFormNull, so the user sees the error
                     // message with the form still filled.
                     request.setAttribute("Message","Some Error occure on processing try again??");
                     return mapping.findForward("RequestAdd");
                     }
                     }

                      }
            catch(Exception e)
                {
                // This catch only prints the error; flow continues to setFormNull and the normal
                // forward with no Message set, for example when the user id lookup throws.
                System.out.println("Exception while Notification:"+e);
                   }

        // Reached after a successful save or a non-mail path; clearing the fields keeps the page
        // from showing the last submission.
        setFormNull(f);
       return mapping.findForward("RequestAdd");
    }


    // Reached only when save is null.
    setFormNull(f);
   return mapping.findForward("RequestAdd");
    }
    /**
     * Clears the five submitted fields, save included, so a redisplayed page is not treated as a
     * new submission; serviceType is left as it is.
     */
    private void setFormNull(FDByPassRequestForm f){
        f.setUserName(null);
        f.setTitle(null);
        f.setEmailID(null);
        f.setDescription(null);
        f.setSave(null);
    }

    /**
     * Starts from AaaUserContactInfo and left joins AaaContactInfo, filtered on EMAILID, so only
     * contacts already linked to a user are found; an address whose contact has no user link
     * returns null and leads execute to addNewUser.
     */
    private Long getLinkedContactId(String emailId) throws Exception{
         SelectQuery sq = new SelectQueryImpl(new Table("AaaUserContactInfo"));
         sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN));
         sq.addSelectColumn(new Column("AaaUserContactInfo", "*"));
         sq.addSelectColumn(new Column("AaaContactInfo", "*"));
         sq.setCriteria(new Criteria(new Column("AaaContactInfo", "EMAILID"), emailId, QueryConstants.EQUAL));
         DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
         if(contactDO.isEmpty()){
             return null;
         }
         Object cid = contactDO.getFirstValue("AaaContactInfo", "CONTACTINFO_ID");
         // Only the first matching row counts when several contacts share the address; the value
         // is converted through toString, so any numeric column type becomes a Long.
         return (cid != null) ? new Long(cid.toString()) : null;
    }

    /**
     * Reads every ServiceDeskConfig row and returns the TOEMAILID of the last row iterated, or
     * null when the table is empty.
     */
    private String getEmailID() throws Exception{
         String emailTo=null;
         String tableName1 ="ServiceDeskConfig";
         Criteria criteria=null;
         SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
         sq.addSelectColumn(new Column(tableName1, "ID"));
         sq.addSelectColumn(new Column(tableName1,"TOEMAILID"));
         // A null criteria puts no filter on the query, so all rows are selected.
         sq.setCriteria(criteria);
         DataObject serviceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
         if(!serviceDO.isEmpty()){
             Iterator serviceRows = serviceDO.getRows(tableName1);
                 while(serviceRows.hasNext()){
                  Row serviceRow = (Row)serviceRows.next();
                  String emailReqTo = (String)serviceRow.get("TOEMAILID");
                  emailTo=emailReqTo;
                  }
        }
         return emailTo;
    }
}
