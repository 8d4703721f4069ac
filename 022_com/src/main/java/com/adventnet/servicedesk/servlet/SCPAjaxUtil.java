/*
 * Answers small GET requests from browser scripts by checking which trigger parameter or action
 * value the request carries and writing back a short plain-text, HTML-fragment or XML reply. Most
 * handlers read or insert rows through the persistence remote from ResourcesUtil, building their
 * queries with Criteria, Join and SelectQueryImpl. The public methods below doGet build those
 * queries or insert rows (a new user with its contact and status rows, a time entry type, a
 * domain) and return DataObjects that doGet reads values from. The telephony handlers choose a
 * dialer or call source by the service name linked from TelephonyServer. Every handler runs inside
 * one try block whose catch logs the stack trace and sends a 500 status if no reply has been
 * committed yet.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.telephony.util.AsteriskChangeListener;
import com.adventnet.telephony.util.AvayaCallServer;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.telephony.util.CallQueueUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

 public class SCPAjaxUtil extends HttpServlet{
	 Logger logger = Logger.getLogger(SCPAjaxUtil.class.getName());
	 private PersistenceRemote persistenceRemote = null;
        /**
         * Checks each trigger in a fixed order: ChangeStateTo, GroupID, setProductList,
         * addNewContact, addNewAccount, the action values getSupportType, getLoginInformation,
         * makeaCall and getCallDetails, then checkForTimeEntryAvailable, addNewTimeEntry and
         * addNewDomain. The checks are separate if blocks, not an else chain, so a request
         * carrying more than one trigger reaches each matching block in turn, and every block
         * closes the writer after printing its reply.
         */
        @Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
         try{
         String State_Change = request.getParameter("ChangeStateTo");
    
             if (State_Change != null) {
                 
                 
                 // The writer is taken before ch_Id is checked, so a request with ChangeStateTo
                 // but no ch_Id gets no body from this block and goes on to the later checks.
                 PrintWriter Pr_W = response.getWriter();
                 
                 String Ch_Id = request.getParameter("ch_Id");
                 
                 if (Ch_Id != null) {
                     
                     
              
                     // ChangeStateTo sets a presence flag: the value in maps to STATUS true and
                     // any other non-null value to false, and the Presence row is keyed by the
                     // numeric ch_Id parameter.
                     boolean stat = false;
                     
                     
                  
                     if (State_Change != null && java.lang.String.valueOf(State_Change).equals("in")) {
                         stat = true;

                     } 
            
                     // new Long(Ch_Id) throws NumberFormatException for a non-numeric id, and the
                     // outer catch turns that into a 500 reply before anything is printed.
                     Criteria ch_crit = new Criteria(new Column("Presence", "USER_ID"), new Long(Ch_Id), QueryConstants.EQUAL);

            
                     DataObject ch_DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Presence", ch_crit);
            
                     // Upsert: when the fetch found a Presence row for this user, its STATUS is
                     // overwritten and the DataObject is updated; otherwise a new row is built and
                     // added, so a user's row is created on the first change.
                     if (ch_DO.containsTable("Presence")) {
                         
                    
                         ch_DO.set("Presence", "STATUS", stat);
                    
                  
                         ResourcesUtil.getInstance().getPersistenceRemote().update(ch_DO);

                     } else {

                         Row ch_row = new Row("Presence");
                    
                         ch_row.set("USER_ID", Ch_Id);
                         ch_row.set("STATUS", stat);
                    
                         ch_DO.addRow(ch_row);
                    
                         ResourcesUtil.getInstance().getPersistenceRemote().add(ch_DO);

                     }


               
                     // The reply is the opposite of the state just stored: ChangeStateTo=in stores
                     // true and prints out, while ChangeStateTo=out, or any other value, stores
                     // false and prints in.
                     String HtmlStr = null;
                     
                 
                     if (stat) {
                         HtmlStr = "out";
                     } else {
                         HtmlStr = "in";

                     }
                 

                 
        
                     
                     response.setContentType("text/html");
                     
               
                     Pr_W.print(HtmlStr);
                     
                 
                     Pr_W.close();

                 } 

             }
		// GroupID returns the email addresses stored for a queue as one string, joining the EMAIL
		// column of every matching Queue_Email row with a spaced comma. For two rows holding A and
		// B, the reply is A , B.
		String groupID = request.getParameter("GroupID");
                String mail = null;
		String email = null;
                
                int i = 0;
		if(groupID != null)
		{		
			logger.log(Level.INFO,"Getting emails for the given groupID");
			// The group id is compared to QUEUEID as the raw parameter string; no numeric
			// conversion is done here, unlike the presence block.
			Criteria c_gp = new Criteria(new Column("Queue_Email","QUEUEID"),groupID,QueryConstants.EQUAL);
		        logger.log(Level.INFO,"Criteria is ,{0}",c_gp);
                        if(c_gp!= null)
                        {
                                DataObject changeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Queue_Email",c_gp);
                                logger.log(Level.INFO,"DataObject is ,{0}",changeDO);
                                Iterator it_change = changeDO.getRows("Queue_Email");
                                logger.log(Level.INFO,"Iterator is ,{0}",it_change);
                                    while(it_change.hasNext())
                                    {
                                        Row r_change = (Row) it_change.next();
                                        mail = (String)r_change.get("EMAIL");
                                        if(email == null)
                                        {
                                            email = mail;
                                        }
                                        else{
                                        email = email +" , "+mail;
                                        }
                                    }
                        }
                        // When no row matched, the literal prompt text is returned in place of an
                        // empty string, so this path always writes a non-empty body.
                        if(email == null){email = "Enter Email Address";}
                        response.setContentType("text/html");
                        String displayemail = email;
                        PrintWriter out = response.getWriter();
                        logger.log(Level.INFO,"Vaule to return is "+displayemail);
			out.print(displayemail);
		        out.close();
		}	    
                // setProductList returns the product picker as HTML div fragments grouped by
                // component type. With a non-empty requesterName, the base product query is
                // narrowed to ACTIVE users whose first name starts with the given text, by joining
                // Customer_Requester to AaaUser and AaaUser to SDUser.
                String setProductList = request.getParameter("setProductList");
                    if(setProductList !=null){
                            SelectQueryImpl sqImpl = SelectQueryUtil.getInstance().getBasicProductSelectQuery();
                            String requester = request.getParameter("requesterName");
                            logger.log(Level.INFO,"Outside product selection if loop   :::::::::::"+requester+":::::::");
                            if(requester!=null && !requester.equals(""))
                            {
                                logger.log(Level.INFO,"Inside product selection");
                                Criteria c1 =new Criteria(new Column("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
                                // The trimmed name gets an asterisk appended for the LIKE match,
                                // so a requesterName of Jo with surrounding spaces becomes Jo*.
                                requester=requester.trim()+"*";
                                Criteria c = new Criteria(new Column("AaaUser","FIRST_NAME"),requester,QueryConstants.LIKE,false);
                                c1 = c1.and(c);
                                Join j3 = new Join("Customer_Requester","AaaUser",new String[] {"REQUESTER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN);
                                sqImpl.addJoin(j3);
                                Join j4 = new Join("AaaUser","SDUser",new String[] {"USER_ID"}, new String[] {"USERID"}, Join.INNER_JOIN);
                                sqImpl.addJoin(j4);
                                sqImpl.setCriteria(c1);
                            }
                            // Range, sort and any requester criteria are set on the base query
                            // before getProductList clones it once per component type, so every
                            // per-type query inherits them.
                            Range range = new Range(1,500);
                            sqImpl.setRange(range);
                            
                            SortColumn sc = new SortColumn(new Column("ComponentDefinition","COMPONENTNAME"),true);
                            sqImpl.addSortColumn(sc);
                            TreeMap pList =  getProductList(sqImpl);
                            String options = "";
                            logger.log(Level.INFO,"Data Object of Product list is "+pList);
                            Set set = pList.entrySet();
                            Iterator it = set.iterator();
                            // The outer map is keyed by type name, and each value maps product
                            // name to product id. One type Hardware holding product Mouse with id
                            // 7 yields a Group div reading Hardware followed by an Item div with
                            // pid 7 reading Mouse.
                            while(it.hasNext()){
                                    Map.Entry entry = (Map.Entry)it.next();
                                    String eachProdType = (String) entry.getKey();
                                    TreeMap eachProdList = (TreeMap) entry.getValue();
                                    options = options + "<div ptype='Group'>"+eachProdType+"</div>"; 
                                    Set set1 = eachProdList.entrySet();
                                    Iterator it1 = set1.iterator();
                                    while(it1.hasNext()){	
                                            Map.Entry entry1 = (Map.Entry)it1.next();
                                            String name = (String)entry1.getKey();
                                            String id = (String)entry1.getValue();
                                            options = options + "<div ptype='Item' pid='"+id+"'>"+name+"</div>"; 
                                    }
                            }
                            response.setContentType("text/html");
                            String value = options;
                            PrintWriter out = response.getWriter();
                            logger.log(Level.INFO,"Vaule to return is "+value);
			    out.print(value);
		            out.close();
                    }
                    
                    // addNewContact creates a user from newConName, newConNo and newConEmail
                    // through addNewUser and replies with the saved first name, HTML-encoded.
                    String addNewContact = request.getParameter("addNewContact");
                    if(addNewContact !=null){
                        System.out.println("inside add new contact");
                        String newContactName = request.getParameter("newConName");
                        String newContactNo = request.getParameter("newConNo");
                        String newContactEmail = request.getParameter("newConEmail");
                        DataObject userDO = addNewUser(newContactEmail,newContactName,newContactNo);
                        // The first name is read back from the DataObject the add returned, not
                        // from the parameter, so when no name was sent the reply shows the
                        // lowercased email that addNewUser used in its place.
                        String uName = (String) userDO.getFirstValue("AaaUser","FIRST_NAME");
                        PrintWriter out = response.getWriter();
                        logger.log(Level.INFO,"User Name to return is "+uName);
			out.print(XSSEncoder.getInstance().encodeHTML(uName));
		        out.close();
                    }
                    
                    
                                        // addNewAccount creates an account named by the
                                        // newAccountName entry and replies with its ORG_ID as
                                        // text, or with the string false when no name was found or
                                        // the result held no AaaOrganization row.
                                        String addNewAcc = request.getParameter("addNewAccount");
                                        if(addNewAcc !=null){
                                        String outStr = "false";
                                        logger.log(Level.INFO,"Inside account addition");
                                        String accountName=null;
                                        // the name is taken from the raw query string and decoded as UTF-8
                                        String[] accName =request.getQueryString().split("&");
                                        // Every query-string entry whose text starts with
                                        // newAccountName is decoded, and the last one wins.
                                        // Splitting with a limit of 2 keeps any further equals
                                        // signs inside the value, so newAccountName=A%26B yields
                                        // A&B. An entry with no equals sign makes index 1 throw,
                                        // which ends in a 500 reply from the outer catch.
                                        for(int co=0;co<accName.length;co++){
                                            if(accName[co].startsWith("newAccountName")){
                                        accountName =URLDecoder.decode(accName[co].split("=", 2)[1],"UTF-8");
                                        }
                                        }
                                        DataObject dob = null;
                                        // An empty decoded name skips creation, leaving dob null
                                        // and the reply false.
                                        if(accountName!=null && accountName.length()>0){
                                        logger.log(Level.INFO,"Inside account add method call");
                                        dob = CustomersUtil.getInstance().addNewAccount(accountName,request,new Long[]{});
                                        }
                                        Long id = null;
                                        if(dob !=null && dob.containsTable("AaaOrganization")){
                                        logger.log(Level.INFO,"Inside account id set for select option");
                                        id = (Long) dob.getFirstValue("AaaOrganization","ORG_ID");
                                        outStr = id.toString();
                                        }
                                        response.setContentType("text/html");
                                        response.setCharacterEncoding("UTF-8");
                                        PrintWriter out = response.getWriter();
                                        out.print(outStr);
                                        out.close();
                                        
                               
                            }
                    
                        // action selects the remaining handlers by exact string match; only
                        // getLoginInformation trims the value before comparing, so getSupportType
                        // with a leading space matches nothing.
                        String action= request.getParameter("action");
            logger.log(Level.FINE,"action  :   "+action);
            if("getSupportType".equals(action))
            {
                 // getSupportType describes one support plan of the caller's department as XML:
                 // the plan's type id is found among the department's SupportPlanDefinition rows
                 // by SUPPORTPLAN_ID, and the type name among the SupportPlanTypeDefinition rows.
                 Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String supPlanId  = request.getParameter("supPlanId");
            	DataObject supportPlanDO = ResourcesUtil.getInstance().getSupportPlanDefinitionDO(departmentID);
                // supPlanId must be numeric; new Long on a missing or non-numeric value throws,
                // and the outer catch answers 500. The cast expects SUPPORTPLANTYPEID to hold a
                // Long.
                Long supPlanTypeId = (Long)supportPlanDO.getValue("SupportPlanDefinition", "SUPPORTPLANTYPEID", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL));
            	DataObject sptdDO = ServiceDeskUtil.getInstance().getSupportPlanTypeDefinition_DO();
            	String supPlanTypeName = (String)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME", new Criteria(new Column("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"), supPlanTypeId, QueryConstants.EQUAL));
            	// These defaults stand for fields the plan type does not use: an Hour Based plan
            	// keeps the incident fields at 0 and 0.00, an Incident Based plan keeps the hour
            	// fields, and any other type name keeps all four. Inside either branch, a null
            	// cost also leaves its 0.00 default.
            	String noofHours = "0";
            	String costPerHour = "0.00";
            	String noofIncidents = "0";
                String costPerIncident = "0.00";
            	String totalCost = "0.00";
                if ("Hour Based".equals(supPlanTypeName)) {
                	noofHours = ((Long)supportPlanDO.getValue("SupportPlanDefinition", "NOOFHOURS", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL))).toString();
                	Double costPerHourDo = (Double)supportPlanDO.getValue("SupportPlanDefinition", "COSTPERHOUR", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL));
                	if(costPerHourDo != null)
                		costPerHour = ServiceDeskUtil.getDouble2DecStr(costPerHourDo);
                }
                else if ("Incident Based".equals(supPlanTypeName)) {
                	noofIncidents = ((Long)supportPlanDO.getValue("SupportPlanDefinition", "NOOFINCIDENTS", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL))).toString();
                	Double costPerIncidentDo = (Double)supportPlanDO.getValue("SupportPlanDefinition", "COSTPERINCIDENT", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL));
                	if(costPerIncidentDo != null)
                		costPerIncident = ServiceDeskUtil.getDouble2DecStr(costPerIncidentDo);
                }
                // TOTALCOST is read for every plan type after the branch, so a type name matching
                // neither branch still reports a total.
                Double totalCostDo = (Double)supportPlanDO.getValue("SupportPlanDefinition", "TOTALCOST", new Criteria(new Column("SupportPlanDefinition", "SUPPORTPLAN_ID"), new Long(supPlanId), QueryConstants.EQUAL));
                if(totalCostDo != null)
                	totalCost = ServiceDeskUtil.getDouble2DecStr(totalCostDo);
                // The root element supDate holds six child elements in a fixed order; a null type
                // name from the lookup is written as the text null by the concatenation.
                String responseText = "<supDate><supPlanTypeName>"+supPlanTypeName+"</supPlanTypeName><noofHours>"+noofHours+"</noofHours><costPerHour>"+costPerHour+"</costPerHour><noofIncidents>"+noofIncidents+"</noofIncidents><costPerIncident>"+costPerIncident+"</costPerIncident><totalCost>"+totalCost+"</totalCost></supDate>";
                PrintWriter out	= response.getWriter();
	            out.print(responseText);
	            out.close();
            	
            }
            
            // getLoginInformation resolves the userName parameter to a USER_ID through AaaLogin,
            // then to a DEPARTMENTID through User_Department, and replies with whatever
            // checkDepartmentRoles returns for that pair, as UTF-8 plain text.
            if ((action != null) && (action.trim().equals("getLoginInformation"))) {
    			String loginName = request.getParameter("userName");
    			Criteria loginNamecri = new Criteria(new Column("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL);
    			Long userID = (Long)DBUtilities.getInstance().getResultObject("AaaLogin", loginNamecri, "USER_ID");
    			Criteria cri_userID = new Criteria(new Column("User_Department", "USERID"), userID, QueryConstants.EQUAL);
    			Long depId = (Long)DBUtilities.getInstance().getResultObject("User_Department", cri_userID, "DEPARTMENTID");
    			String value = ServiceDeskUtil.getInstance().checkDepartmentRoles(userID, depId, request);
    			response.setContentType("text/plain");
    			response.setCharacterEncoding("UTF-8");
    			PrintWriter out = response.getWriter();
    			logger.log(Level.INFO, "The outMsg returning is " + value);
    			out.print(value);
    			out.close();
    		}
                
                
                
        // makeaCall dials the number parameter for the technician given by userId, taking that
        // technician's SIP user and extension from HelpDeskCrew. The service name is found by
        // following SERVICEID from TelephonyServer, queried with no criteria, to TelephonyService.
        if ("makeaCall".equals(action)) {
            String errorType = "Success";
            String outgoingNumber = request.getParameter("number");
            String userId = request.getParameter("userId");
            Criteria crn = new Criteria(new Column("HelpDeskCrew", "TECHNICIANID"), userId, QueryConstants.EQUAL);
            String sipUser = (String) DBUtilities.getInstance().getResultObject("HelpDeskCrew", crn, "SIPUSER");
            String extensionNum = (String) DBUtilities.getInstance().getResultObject("HelpDeskCrew", crn, "EXTENSION");
            Long serviceId = (Long) DBUtilities.getInstance().getResultObject("TelephonyServer", null, "SERVICEID");
            Criteria servCri = new Criteria(new Column("TelephonyService", "SERVICEID"), serviceId, QueryConstants.EQUAL);
            String serviceName = (String) DBUtilities.getInstance().getResultObject("TelephonyService", servCri, "SERVICENAME");
            boolean isCallSuccess = false;
            String outMsg = "";

            // In the AsteriskChangeListener branch the dial is tried only when both the number and
            // the SIP user are present and the server reports itself running; otherwise
            // isCallSuccess stays false and the error text is sent.
            if ("Asterisk".equals(serviceName)) {
                if (outgoingNumber != null && sipUser != null) {
                    AsteriskChangeListener astChange = AsteriskChangeListener.getInstance();
                    try {
                        boolean isServerRunning = astChange.isServerRunning();
                        if (isServerRunning) {
                            isCallSuccess = astChange.makeaCall(outgoingNumber, sipUser, extensionNum);
                        }
                    } catch (Exception e) {
                        // Dialing failures are caught here, not by the outer catch, so the client
                        // still gets a status reply carrying the error message.
                        e.printStackTrace();
                    }
                }
            } else if ("Avaya".equals(serviceName)) {
                try {
                    // The AvayaCallServer branch passes the technician's extension as the calling
                    // number, the requested number as the called number, and a fixed uui tag.
                    Hashtable callDet = new Hashtable();
                    callDet.put("callingNumber", extensionNum);
                    callDet.put("calledNumber", outgoingNumber);
                    callDet.put("uui", "fromSCP");
                    isCallSuccess = (AvayaCallServer.getInstance().makeCall(callDet));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An unknown service name leaves isCallSuccess false, so it is reported like a failed
            // dial: TYPE Exception with the dialer error text taken from the request's resource
            // bundle.
            if (isCallSuccess) {
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.telephony.dialer.success");
            } else {
                errorType = "Exception";
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.telephony.dialer.error");

            }
            // Reply shape is a status element holding MSG with the localized text and TYPE with
            // Success or Exception, sent as UTF-8 XML.
            String output = "<status><MSG>" + outMsg + "</MSG><TYPE>" + errorType + "</TYPE></status>";
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            logger.log(Level.INFO, "The outMsg returning is " + output);
            out.print(output);
            out.close();
        }
                
        // getCallDetails reports the call details the telephony layer holds for the support rep
        // given by supporRepId, one calldetail element per call. Each element is filled out with
        // the matching user's id, trimmed first name, organization, email, phones and TwitterUser
        // screen name when getCallerName finds that caller in the current department.
        if ("getCallDetails".equals(action)) {
            String supporRepId = request.getParameter("supporRepId");
            Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
            Long serviceId = (Long) DBUtilities.getInstance().getResultObject("TelephonyServer", null, "SERVICEID");
            Criteria servCri = new Criteria(new Column("TelephonyService", "SERVICEID"), serviceId, QueryConstants.EQUAL);
            String serviceName = (String) DBUtilities.getInstance().getResultObject("TelephonyService", servCri, "SERVICENAME");
            String responseText = "";
            // The AsteriskChangeListener branch keys the lookup by the rep's SIP user; a server
            // that is not running yields a single calldetail with callerName and callerNum both
            // None.
            if ("Asterisk".equals(serviceName)) {
                Criteria crn = new Criteria(new Column("HelpDeskCrew", "TECHNICIANID"), supporRepId, QueryConstants.EQUAL);
                String sipUser = (String) DBUtilities.getInstance().getResultObject("HelpDeskCrew", crn, "SIPUSER");
                AsteriskChangeListener astChange = AsteriskChangeListener.getInstance();
                try {
                    boolean isServerRunning = astChange.isServerRunning();
                    if (isServerRunning) {
                        // The returned Hashtable maps each key to a per-call Hashtable holding
                        // callerNum and, optionally, callerName. A key equal to the SIP user
                        // itself replaces any calldetail elements appended before it with the None
                        // element and ends the loop.
                        Hashtable queuDetails = astChange.getCallDetails(sipUser);
                        Enumeration e = queuDetails.keys();
                        while (e.hasMoreElements()) {
                            String key = (String) e.nextElement();
                            if (key.equals(sipUser)) {
                                responseText = "<calldetail><callerName>None</callerName><callerNum>None</callerNum></calldetail>";
                                break;
                            }
                            Hashtable callDetails = (Hashtable) queuDetails.get(key);
                            String callerNum = (String) callDetails.get("callerNum");
                            String callerName = "";
                            if (callDetails.containsKey("callerName")) {
                                callerName = (String) callDetails.get("callerName");
                            }
                            Long userId = null;
                            String firstName = "";
                            String orgName = "";
                            String mobile = "";
                            String emailId = "";
                            String landline = "";
                            String twtScrnName = "";
                            DataObject doObj = null;
                            // The contact lookup runs only for a non-empty caller number;
                            // otherwise every detail field keeps its empty default, and userId
                            // stays null, which the concatenation writes as the text null.
                            if (callerNum != null && !callerNum.equals("")) {
                                doObj = getCallerName(callerNum, departmentID);
                                logger.log(Level.FINE, "DataObject is ==========" + doObj);
                            }
                            // Each table contributes the single row getRow returns for it, even
                            // when the query matched several users for the same number.
                            if (doObj != null) {
                                if (doObj.containsTable("AaaUser")) {
                                    Row aaauserRow = doObj.getRow("AaaUser");
                                    userId = (Long) aaauserRow.get("USER_ID");
                                    firstName = (String) aaauserRow.get("FIRST_NAME");
                                    // The first name is shortened through getTrimmedString with a
                                    // limit of 20 before it goes into the XML.
                                    firstName = StringUtil.getInstance().getTrimmedString(firstName, 20);
                                }
                                if (doObj.containsTable("AaaOrganization")) {
                                    Row aaaOrgRow = doObj.getRow("AaaOrganization");
                                    orgName = (String) aaaOrgRow.get("NAME");
                                }
                                if (doObj.containsTable("AaaContactInfo")) {
                                    Row aaaConRow = doObj.getRow("AaaContactInfo");
                                    emailId = (String) aaaConRow.get("EMAILID");
                                    mobile = (String) aaaConRow.get("MOBILE");
                                    landline = (String) aaaConRow.get("LANDLINE");
                                }
                                if (doObj.containsTable("TwitterUser")) {
                                    Row twtRow = doObj.getRow("TwitterUser");
                                    twtScrnName = (String) twtRow.get("SCREENNAME");
                                }
                            }
                            responseText = responseText + "<calldetail><callerName>" + callerName + "</callerName><callerNum>" + 
                                           callerNum + "</callerNum><userId>" + userId + "</userId><firstName>" + firstName +
                                           "</firstName><orgName>" + orgName + "</orgName><email>" + emailId + "</email><mobile>" + 
                                           mobile + "</mobile><landline>" + landline + "</landline><twitterId>" + 
                                           twtScrnName + "</twitterId></calldetail>";
                        }
                    } else {
                        responseText = "<calldetail><callerName>None</callerName><callerNum>None</callerNum></calldetail>";
                    }

                } catch (Exception e) {
                    // On failure the status becomes 500, but control still reaches the shared
                    // write below, so the body carries whatever responseText held when the
                    // exception was thrown.
                    logger.log(Level.SEVERE, "Unable to fetch call details", e);
                    response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }

            } else if ("Avaya".equals(serviceName)) {
                // The AvayaCallServer branch reads the rep's EXTENSION instead of the SIP user and
                // asks CallQueueUtil for a single call, so at most one calldetail element is
                // produced. A callerNum of None marks no call and produces the None element.
                try {
                    Criteria cr = new Criteria(new Column("HelpDeskCrew", "TECHNICIANID"), supporRepId, QueryConstants.EQUAL);
                    String extension = (String) DBUtilities.getInstance().getResultObject("HelpDeskCrew", cr, "EXTENSION");
                    Hashtable callDetails = CallQueueUtil.getInstance().getCallDetails(extension);

                    String callerNum = (String) callDetails.get("callerNum");
                    if ("None".equals(callerNum)) {
                        responseText = "<calldetail><callerName>None</callerName><callerNum>None</callerNum></calldetail>";
                    } else {
                        String callerName = "";
                        if (callDetails.containsKey("callerName")) {
                            callerName = (String) callDetails.get("callerName");
                        }
                        Long userId = null;
                        String firstName = "";
                        String orgName = "";
                        String mobile = "";
                        String emailId = "";
                        String landline = "";
                        String twtScrnName = "";

                        DataObject doObj = null;
                        if (callerNum != null && !callerNum.equals("")) {
                            doObj = getCallerName(callerNum, departmentID);
                            logger.log(Level.FINE, "DataObject is ==========" + doObj);
                        }
                        if (doObj != null) {
                            if (doObj.containsTable("AaaUser")) {
                                Row aaauserRow = doObj.getRow("AaaUser");
                                userId = (Long) aaauserRow.get("USER_ID");
                                firstName = (String) aaauserRow.get("FIRST_NAME");
                                firstName = StringUtil.getInstance().getTrimmedString(firstName, 20);
                            }
                            if (doObj.containsTable("AaaOrganization")) {
                                Row aaaOrgRow = doObj.getRow("AaaOrganization");
                                orgName = (String) aaaOrgRow.get("NAME");
                            }
                            if (doObj.containsTable("AaaContactInfo")) {
                                Row aaaConRow = doObj.getRow("AaaContactInfo");
                                emailId = (String) aaaConRow.get("EMAILID");
                                mobile = (String) aaaConRow.get("MOBILE");
                                landline = (String) aaaConRow.get("LANDLINE");
                            }
                            if (doObj.containsTable("TwitterUser")) {
                                Row twtRow = doObj.getRow("TwitterUser");
                                twtScrnName = (String) twtRow.get("SCREENNAME");
                            }
                        }
                        responseText =
                                responseText + "<calldetail><callerName>" + callerName + "</callerName><callerNum>" + callerNum +
                                "</callerNum><userId>" + userId + "</userId><firstName>" + firstName + "</firstName><orgName>" +
                                orgName + "</orgName><email>" + emailId + "</email><mobile>" + mobile + "</mobile><landline>" +
                                landline + "</landline><twitterId>" + twtScrnName + "</twitterId></calldetail>";
                    }

                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Unable to fetch call details", e);
                    response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }

            }
            // This write is shared by both branches; with any other service name responseText is
            // still empty, and the reply is an empty XML body.
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(responseText);
            out.close();
        }
                
                
                        // checkForTimeEntryAvailable answers true when the caller's department
                        // already has a RequestChargeType with the decoded newTimeEntryType name,
                        // and false otherwise. Without a newTimeEntryType entry, no query runs and
                        // the reply is false.
                        String checkForTimeEntryAvailable = request.getParameter("checkForTimeEntryAvailable");
                        if(checkForTimeEntryAvailable !=null){
                          logger.log(Level.INFO,"Inside checkForTimeEntryAvailable");
                        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                        String typeName =null;
                        String[] typeNameEN =request.getQueryString().split("&");
                        for(int cou=0;cou<typeNameEN.length;cou++){
                            if(typeNameEN[cou].startsWith("newTimeEntryType")){
                        // Here split has no limit, so only the text between the first and second
                        // equals signs is kept; a name whose equals sign is percent-encoded as %3D
                        // is unaffected, because decoding happens after the split. As in the
                        // account handler, the last matching entry wins.
                        typeName =URLDecoder.decode(typeNameEN[cou].split("=")[1],"UTF-8");
                        }
                        }
                        String value = "false";
                        if(typeName!=null){
                        // The match uses EQUAL on both the name and the department, and any
                        // non-null id returned by getResultObject counts as the name existing.
                        Criteria crit1=new Criteria(Column.getColumn("RequestChargeType","REQUESTCHARGETYPENAME"),typeName,QueryConstants.EQUAL);
                        Criteria crit2=new Criteria(Column.getColumn("RequestChargeType","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
                        Criteria crit = crit2.and(crit1);
                        Long typeID = (Long) DBUtilities.getInstance().getResultObject("RequestChargeType",crit,"REQUESTCHARGETYPEID");
                        if(typeID !=null){
                        value = "true";
                        }
                        }
                        response.setCharacterEncoding("UTF-8");
                        response.setContentType("text/html");
                        PrintWriter out = response.getWriter();
                        logger.log(Level.INFO,"value in checkForTimeEntryAvailable "+value);
                        out.print(value);
                        out.close();
                        
               
                        
                    }
                
                        // addNewTimeEntry inserts a RequestChargeType for the caller's department
                        // and replies with the department's full type list. The reply starts with
                        // a SELECT div holding the new id when the insert returned one, followed
                        // by a LIST div for each type, with its id in accID and its HTML-encoded
                        // name.
                        String addTimeEntry = request.getParameter("addNewTimeEntry");
                        if(addTimeEntry !=null){
                            
                        logger.log(Level.INFO,"Inside Time Entry Type addition");
                        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                        String typeName =null;
                        String[] typeNameEN =request.getQueryString().split("&");
                        for(int cou=0;cou<typeNameEN.length;cou++){
                            if(typeNameEN[cou].startsWith("newTimeEntryType")){
                        typeName =URLDecoder.decode(typeNameEN[cou].split("=")[1],"UTF-8");
                        }
                        }
                        DataObject dob = null;
                        if(typeName!=null){
                        logger.log(Level.INFO,"Inside Time Entry Type add method call");
                        // Whether the name already exists is tested by the separate
                        // checkForTimeEntryAvailable request, not in this block.
                        dob = addTimeEntryType(typeName,departmentID);
                        }
                        Long tid = null;
                        if(dob !=null && dob.containsTable("RequestChargeType")){
                        logger.log(Level.INFO,"Inside Time Entry  id set for select option");
                        tid = (Long) dob.getFirstValue("RequestChargeType","REQUESTCHARGETYPEID");
                        }
                        
                        // The list is read after the insert, so it includes the new type, in
                        // whatever order the select, which has no sort column, returns.
                        DataObject typeDO = getDataObjectForTimeEntry(departmentID);
                        Iterator typeRows = typeDO.getRows("RequestChargeType");
                        String typelist = "";
                        if(tid!=null){
                        logger.log(Level.INFO,"Inside Time Entry Type id set on String response");
                        typelist = "<div detail='SELECT'>" + tid.toString() + "</div>";                    
                        }
                        while (typeRows.hasNext()) {
                        logger.log(Level.INFO,"Inside Time Entry Type list loop");
                        Row typerow = (Row) typeRows.next();
                        Long typeId = (Long) typerow.get("REQUESTCHARGETYPEID");
                        String timeName = (String)typerow.get("REQUESTCHARGETYPENAME");
                        typelist = typelist + "<div detail='LIST' accID ='" + typeId.toString() + "'>" + XSSEncoder.getInstance().encodeHTML(timeName) + "</div>";
                    }
                        response.setCharacterEncoding("UTF-8");
                        response.setContentType("text/html");
                        PrintWriter out = response.getWriter();
                        logger.log(Level.INFO,"Time Entry Type list to return is "+typelist);
                        out.print(typelist);
                        out.close();
   
                        
                    }
                    
                    
                    
                        // addNewDomain follows the same pattern on DomainInfo, which is not
                        // filtered by department: the new DOMAINID comes first in a SELECT div,
                        // then every domain as a LIST div with an encoded name.
                        String addNewDomain = request.getParameter("addNewDomain");
                        if(addNewDomain !=null){
                        logger.log(Level.INFO,"Inside add New Domain addition");
                        String domName=null;
                        String[] domNameEN =request.getQueryString().split("&");
                        for(int cou=0;cou<domNameEN.length;cou++){
                            if(domNameEN[cou].startsWith("newDomainName")){
                        domName =URLDecoder.decode(domNameEN[cou].split("=")[1],"UTF-8");
                        }
                        }
                        DataObject dob = null;
                        if(domName!=null){
                        logger.log(Level.INFO,"Inside Domain Name add method call");
                        dob = addDomainName(domName);
                        }
                        Long domainId = null;
                        if(dob !=null && dob.containsTable("DomainInfo")){
                        logger.log(Level.INFO,"Inside Domain  id set for select option");
                        domainId = (Long) dob.getFirstValue("DomainInfo","DOMAINID");
                        }
                        
                        DataObject domDO = getDataObjectForDomainName();
                        Iterator domRows = domDO.getRows("DomainInfo");
                        String domianlist = "";
                        if(domainId!=null){
                        logger.log(Level.INFO,"Inside Domain  id set on String response");
                        domianlist = "<div detail='SELECT'>" + domainId.toString() + "</div>";
                        }
                        while (domRows.hasNext()) {
                        logger.log(Level.INFO,"Inside Domain Name list loop");
                        Row domainRow = (Row) domRows.next();
                        Long domId = (Long) domainRow.get("DOMAINID");
                        String domainName =(String) domainRow.get("DOMAINNAME");
                        domianlist = domianlist + "<div detail='LIST' accID ='" + domId.toString() + "'>" + XSSEncoder.getInstance().encodeHTML(domainName) + "</div>";
                    }
                        
                        response.setContentType("text/html");
                        response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
                        logger.log(Level.INFO,"Domain list to return is "+domianlist);
			out.print(domianlist);
		        out.close();
                    
                    
                    
                    
                   
                    
                   
                    }
                    
                    
         }catch(Exception e){
             // The outer catch covers every handler; sendError is skipped once a reply has been
             // committed, because a committed response can no longer change its status.
             e.printStackTrace();
             if (!response.isCommitted()) {
                 response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
             }
         
         }   
                    
                    
                     
	}
        
        /**
         * Builds a map from component type name to a map of product name to product id by running
         * one query per ComponentType row. Each pass clones the base query, adds the COMPONENTNAME
         * and COMPONENTID columns, ANDs a COMPONENTTYPEID match onto any existing criteria,
         * renders the query to SQL through RelationalAPI and loads the result with
         * getResultAsTreeMap. Types with no products are left out, and the outer map orders its
         * keys with AlphabeticSortImpl.
         */
        public TreeMap getProductList(SelectQueryImpl baseQuery) throws Exception {
        TreeMap prodTypeVsProdName_ProdList = new TreeMap(new AlphabeticSortImpl());

        // The keys are cast to String and parsed with new Long, so the hashtable is expected to
        // hold ids as strings; a non-numeric key throws and ends the whole call.
        Hashtable prodTypeHash = DBUtilities.getInstance().getResultAsHashtable("SELECT COMPONENTTYPEID, COMPONENTTYPENAME FROM ComponentType");
        Enumeration et = prodTypeHash.keys();
        while (et.hasMoreElements()) {
            // Cloning on each pass keeps the added columns and type criteria from building up on
            // the caller's query; without it, the second type's criteria would be ANDed with the
            // first type's and match nothing.
            SelectQueryImpl sql = (SelectQueryImpl) baseQuery.clone();
            String compTypeId = (String) et.nextElement();
            System.out.println("compTypeId : " + compTypeId);
            String compTypeName = (String) prodTypeHash.get(compTypeId);
            System.out.println("compTypeName : " + compTypeName);
            Column c1 = new Column("ComponentDefinition", "COMPONENTNAME");
            Column c2 = new Column("ComponentDefinition", "COMPONENTID");
            sql.addSelectColumn(c1);
            sql.addSelectColumn(c2);

            Criteria cr1 = sql.getCriteria();
            Column col1 = new Column("ComponentDefinition", "COMPONENTTYPEID");
            Criteria cr2 = new Criteria(col1, new Long(compTypeId), QueryConstants.EQUAL);
            if (cr1 != null) {
                cr1 = cr1.and(cr2);
            } else {
                cr1 = cr2;
            }
            sql.setCriteria(cr1);
            String prodQuery = RelationalAPI.getInstance().getSelectSQL(sql);
            System.out.println("prodQuery from WOUtil is : " + prodQuery);
            TreeMap tm = DBUtilities.getInstance().getResultAsTreeMap(prodQuery);
            System.out.println("TreeMap for " + compTypeName + " : " + tm);
            if (tm.size() != 0) {
                prodTypeVsProdName_ProdList.put(compTypeName, tm);
            }
        }
        System.out.println("The final Product list :: " + prodTypeVsProdName_ProdList);
        return prodTypeVsProdName_ProdList;
    }
        
        
      

    /**
     * Inserts a new active user in a single add call: AaaUser with first name and creation time,
     * SDUser and AaaUserStatus both marked ACTIVE, AaaContactInfo with email and landline, and the
     * AaaUserContactInfo row linking user and contact. The email is lowercased first; when
     * fullName is null the email becomes the first name, and with both null FIRST_NAME is set to
     * null.
     */
    public DataObject addNewUser(String email, String fullName, String contactNo) throws Exception {
        if (email != null) {
            email = email.toLowerCase();
        }
        DataObject userAdded = null;
        DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // One millisecond timestamp is taken here and used for both CREATEDTIME and the status
        // UPDATEDTIME, so the two values match exactly.
        long now = System.currentTimeMillis();
        Row r_aaUser = new Row("AaaUser");
        if (fullName == null && email != null) {
            r_aaUser.set("FIRST_NAME", email);
        } else {
            r_aaUser.set("FIRST_NAME", fullName);
        }
        r_aaUser.set("CREATEDTIME", new Long(now));

        addUserDO.addRow(r_aaUser);

        Row r_sdUser = new Row("SDUser");
        // USER_ID is read from the unsaved AaaUser row and copied into SDUser, AaaUserContactInfo
        // and AaaUserStatus, and CONTACTINFO_ID is read the same way from the unsaved contact row.
        // All the rows go into one DataObject, so the single add below stores them together.
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        r_sdUser.set("STATUS", "ACTIVE");
        addUserDO.addRow(r_sdUser);

        Row r_contact = new Row("AaaContactInfo");
        if (email != null) {
            r_contact.set("EMAILID", email.toLowerCase());
        }
        if (contactNo != null) {
            r_contact.set("LANDLINE", contactNo);
        }
        addUserDO.addRow(r_contact);


        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        addUserDO.addRow(r_user_contact);

        Row userStatusRow = new Row("AaaUserStatus");
        userStatusRow.set("USER_ID", r_aaUser.get("USER_ID"));
        userStatusRow.set("STATUS", "ACTIVE");
        userStatusRow.set("UPDATEDTIME", new Long(now));
        addUserDO.addRow(userStatusRow);

        // The DataObject returned by the add, not addUserDO, is handed back; doGet reads
        // FIRST_NAME from it.
        userAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);

        return userAdded;
    }

    /**
     * Selects ORG_ID and NAME of the accounts linked to the request's department, joining
     * AaaOrganization to Customer on ORG_ID and CUSTOMER_ID and Customer to Department_Account on
     * CUSTOMER_ID and ACCOUNTID. The DEPARTMENTID criterion applies to the joined
     * Department_Account rows.
     */
    public DataObject getDataObjectForAccount(HttpServletRequest request) throws Exception {
        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
        Join join1 = new Join("AaaOrganization", "Customer", new String[] { "ORG_ID" }, new String[] { "CUSTOMER_ID" }, Join.INNER_JOIN);
        sqImpl.addJoin(join1);
        Join join2 = new Join("Customer", "Department_Account", new String[] { "CUSTOMER_ID" }, new String[] { "ACCOUNTID" }, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        sqImpl.setCriteria(new Criteria(new Column("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
    
            /**
             * Inserts one RequestChargeType row with the given name and department and returns the
             * DataObject from the add, whose REQUESTCHARGETYPEID doGet reads as the new id.
             */
            public DataObject addTimeEntryType(String typeName,Long departmentID) throws Exception {

        DataObject addModDO = null;

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_reqChargeType;

            r_reqChargeType = new Row("RequestChargeType");
            r_reqChargeType.set("REQUESTCHARGETYPENAME",typeName);
            r_reqChargeType.set("DEPARTMENTID",departmentID);
            dobj.addRow(r_reqChargeType);

        addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        // Logger.exiting records the returned DataObject at FINER level under the source names
        // given here.
        logger.exiting("RequestChargeTypeAction", "addReqChargeTypeInfo", addModDO);
        
        return addModDO;
    }
            
            /**
             * Lists id and name of every RequestChargeType belonging to the given department, with
             * no sort column set.
             */
            public DataObject getDataObjectForTimeEntry(Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RequestChargeType"));
        Criteria reqTypeCrit = new Criteria(new Column("RequestChargeType", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(reqTypeCrit);
        sqImpl.addSelectColumn(new Column("RequestChargeType","REQUESTCHARGETYPEID"));
        sqImpl.addSelectColumn(new Column("RequestChargeType","REQUESTCHARGETYPENAME"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
            
            /**
             * Inserts one DomainInfo row holding only the domain name and returns the added
             * DataObject, from which doGet reads the new DOMAINID.
             */
            public DataObject addDomainName(String domainName) throws Exception {

        DataObject addModDO = null;

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_domain;

            r_domain = new Row("DomainInfo");
            r_domain.set("DOMAINNAME",domainName);
            dobj.addRow(r_domain);

        addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.exiting("SCPAJAX Util", "addDomainName", addModDO);
        
        return addModDO;
    }
            
            /**
             * Lists id and name of all DomainInfo rows, with no criteria and no sort.
             */
            public DataObject getDataObjectForDomainName() throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DomainInfo"));
        
        sqImpl.addSelectColumn(new Column("DomainInfo","DOMAINID"));
        sqImpl.addSelectColumn(new Column("DomainInfo","DOMAINNAME"));
        
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
    
      
   /**
    * Looks up the user behind a phone number: the extension parameter is matched against a
    * technician's HelpDeskCrew EXTENSION or against the LANDLINE or MOBILE in the user's contact
    * info, limited to users in the given department. Left joins bring in the requester's
    * organization, the department membership and the TwitterUser row, so a match with no
    * organization or screen name still returns its user and contact rows.
    */
   public DataObject getCallerName(String extension,Long departmentID) throws Exception{
    System.out.println(" Inside the getCallerName  ");
    SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
    Join j = new Join("AaaUser","SDUser",new String []{"USER_ID"},new String []{"USERID"},Join.INNER_JOIN);
    sq.addJoin(j);
    Join j2 = new Join("AaaUser","AaaUserContactInfo",new String []{"USER_ID"},new String []{"USER_ID"},Join.INNER_JOIN);
    sq.addJoin(j2);
    Join j3 = new Join("AaaUserContactInfo","AaaContactInfo",new String []{"CONTACTINFO_ID"},new String []{"CONTACTINFO_ID"},Join.INNER_JOIN);
    sq.addJoin(j3);
    Join join6 = new Join("SDUser", "HelpDeskCrew", new String[] { "USERID" }, new String[] { "TECHNICIANID" }, Join.LEFT_JOIN);
    sq.addJoin(join6);
    Join join7 = new Join("SDUser", "Customer_Requester", new String[] { "USERID" }, new String[] { "REQUESTER_ID" }, Join.LEFT_JOIN);
    sq.addJoin(join7);
    Join join8 = new Join("Customer_Requester", "AaaOrganization", new String[] { "CUSTOMER_ID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN);
    sq.addJoin(join8);
    Join join9 = new Join("SDUser","DepartmentUser", new String[] { "USERID" }, new String[] { "USERID" }, Join.LEFT_JOIN);
    sq.addJoin(join9);
    Join join10 = new Join("SDUser","TwitterUser", new String[] { "USERID" }, new String[] { "USERID" }, Join.LEFT_JOIN);
    sq.addJoin(join10);
    
    Criteria crit = new Criteria(new Column("HelpDeskCrew","EXTENSION"),extension,QueryConstants.EQUAL);
    Criteria crit1 = new Criteria(new Column("AaaContactInfo","LANDLINE"),extension,QueryConstants.EQUAL);
    Criteria crit2 = new Criteria(new Column("AaaContactInfo","MOBILE"),extension,QueryConstants.EQUAL);
    Criteria crit3 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
    // The chain builds ((EXTENSION or LANDLINE) or MOBILE) and DEPARTMENTID, so a number 5551234
    // matches a user whose mobile is 5551234 only if that user also has a DepartmentUser row for
    // departmentID.
    crit = crit.or(crit1);
    crit = crit.or(crit2);
    crit = crit.and(crit3);
    System.out.println("The criteria for getCallerName is "+crit);
    sq.setCriteria(crit);
    System.out.println("Theselectquery for getCallerName is "+sq);
    // The DataObject holds rows only for tables with columns selected here, which is what the
    // containsTable checks in doGet test before reading each table.
    sq.addSelectColumn(new Column("AaaUser","USER_ID"));
    sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
    sq.addSelectColumn(new Column("AaaUserContactInfo", "*"));
    sq.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID"));
    sq.addSelectColumn(new Column("AaaContactInfo","LANDLINE"));
    sq.addSelectColumn(new Column("AaaContactInfo","MOBILE"));
    sq.addSelectColumn(new Column("AaaContactInfo","EMAILID"));
    sq.addSelectColumn(new Column("Customer_Requester", "*"));
    sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
    sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
    sq.addSelectColumn(new Column("SDUser", "USERID"));
    sq.addSelectColumn(new Column("SDUser","STATUS"));
    sq.addSelectColumn(new Column("HelpDeskCrew", "*"));
    sq.addSelectColumn(new Column("DepartmentUser", "*"));
    sq.addSelectColumn(new Column("TwitterUser", "USERID"));
    sq.addSelectColumn(new Column("TwitterUser", "SCREENNAME"));
    return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }
}
