/*
 * Serves many small browser lookups and updates over GET, plus one HTML-cleaning call over POST,
 * and answers each with plain text, an HTML fragment, XML or JSON. doGet tests a series of request
 * parameters in a fixed order: assignResourceTo, group, the action chain, ChangeStateTo, Category,
 * setProductList, setProductListe, setContractNotify, addNewContact, convid and deletetemplate.
 * Only the action tests form an else-if chain; the other blocks are separate ifs, so each one
 * whose parameter is present runs in turn. The helper methods build select queries, run them
 * through the persistence layer and turn the rows into markup or maps for the branches. The
 * department and user come from the session through ServiceDeskUtil.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.authentication.PasswordException;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.client.components.table.web.TablePersonalizationUtil;
import com.adventnet.client.util.web.WebClientUtil;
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
import com.adventnet.servicedesk.api.APIUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Holds no per-request state in fields; every branch reads its inputs from the request and
 * session, so one instance can serve concurrent requests.
 */
public class ClientUtilServlet extends HttpServlet{
    Logger logger=Logger.getLogger("ClientServlet");    
    private PersistenceRemote persistenceRemote = null;
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        try{
            logger.log(Level.INFO," ClientUtilServlet's doGet called ... ");
            String assignResourceTo = request.getParameter("assignResourceTo");
        
            // Returns an XML owner list. "User" lists all users, "Department" lists the
            // organisation's departments, and any other value must be a numeric id that
            // getDepartmentId expands. A non-numeric value throws NumberFormatException, which
            // goes to the outer catch.
            if(assignResourceTo!=null && !assignResourceTo.trim().equals("")){
                
               DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
               Document xmlDoc = builder.newDocument();
               // Result shape: an owner root whose first child is an object element naming the
               // kind (User or Department), followed by one details element per entry holding a
               // key and a value child.
               Element rootNode = xmlDoc.createElement("owner");
               Element objectNode = xmlDoc.createElement("object");
               rootNode.appendChild(objectNode);
               
               // Only a placeholder; each of the three branches below replaces it with the map
               // from the utility call.
               Hashtable ownerHash = new Hashtable();
                if(assignResourceTo.equals("User")){
                       ownerHash  = ServiceDeskUtil.getInstance().getAllUser();
                        System.out.println("ownerHash "+ownerHash);
                        Text objText = xmlDoc.createTextNode("User");
                        objectNode.appendChild(objText);
                 }
                else if(assignResourceTo.equals("Department")){
                        ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
                        System.out.println("techHash "+ownerHash);
                        Text objText = xmlDoc.createTextNode("Department");
                        objectNode.appendChild(objText);
                }
                else {
                       // Both this branch and the Department branch label the result "Department",
                       // so the client cannot tell them apart by the object text.
                       ownerHash = AssetUtil.getInstance().getDepartmentId(new Long(assignResourceTo));
                       Text objText = xmlDoc.createTextNode("Department");
                       objectNode.appendChild(objText);
                }
                
                // Hashtable enumeration order is unspecified, so the details elements come out in
                // no fixed order and the client must sort them itself if it needs an order.
                if(ownerHash.size() > 0){
                    Enumeration qEnum = ownerHash.keys();
                    while(qEnum.hasMoreElements()){
                        Object key1 = qEnum.nextElement();
                        // Values are cast to String here and keys to Long below, so a map holding
                        // other types throws ClassCastException and the request ends in the outer
                        // catch.
                        String val = (String)ownerHash.get(key1);

                        Element node1 = xmlDoc.createElement("details");		        	 
                        rootNode.appendChild(node1);

                        Element keyNode =  xmlDoc.createElement("key");
                        node1.appendChild(keyNode);
                        if(assignResourceTo.equals("User")){
                             Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
                             keyNode.appendChild(keyText);
                        }
                        else {
                            Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
                            keyNode.appendChild(keyText);
                        }
                        Element valueNode = xmlDoc.createElement("value");
                        node1.appendChild(valueNode);
                        Text valueText = xmlDoc.createTextNode(val);
                        // Example: an entry 5 → "Sales" becomes a details element with key 5 and
                        // value Sales; DOM text nodes are escaped by the serialiser, so markup
                        // characters in the name are safe inside the XML text.
                        valueNode.appendChild(valueText);
                    }
                }
                // No character encoding is set here, so the writer uses the container default,
                // while getString declares ISO-8859-1 in its output.
                response.setContentType("text/xml");
                String value = getString(rootNode);
                System.out
                        .println("valueeeeeeeeeeeee "+value);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
                
          }
            // Returns HTML option tags for a technician drop-down. It runs whether or not the
            // assignResourceTo block ran. The logged-in user and the session department are the
            // defaults, and a non-empty deptID parameter overrides the department.
            String group = request.getParameter("group");
            if(group != null && !group.trim().equals("")){
                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request );
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String deptID = request.getParameter("deptID");
                if(deptID != null && !deptID.trim().equals("")){
                    departmentID = new Long(deptID);
                }
                // Only a placeholder; both branches below replace it with a TreeMap built by
                // ServiceDeskUtil, so that map's ordering decides the option order.
                TreeMap techHash = new TreeMap(new CompareImpl());

                // Group "0" means all technicians of a department. If the session gives no
                // department and a work order id is sent, the department of that work order is
                // used. Any other value, including "-1", is treated as a queue id.
                if(group.equals("0")){ //No I18N
                    String woID = request.getParameter("woID");
                    if(departmentID == null && woID != null && !woID.trim().equals("")){
                        departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(new Long(woID));
                    }
                    techHash = ServiceDeskUtil.getInstance().getAllTechnicianAsTree(userID,departmentID);
                } else {
                    techHash = ServiceDeskUtil.getInstance().getQueueTechniciansAsTree(group,userID);
                }
                logger.log(Level.INFO,"---->>>>> no of technicians : {0} ",techHash.size());
                // The first option always comes first: value 0 with the localised "choose" label,
                // or for group "-1" value -1 with the "no change" label used by bulk edits.
                String techDetails = "<option value='0'> ----- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.choose")+" -----</option>";   //NO I18N
                if(group.equals("-1")){
                    techDetails = "<option value='-1'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.bulk.nochange")+"</option>";
                }
                if(techHash.size()>0){

                    Set set = techHash.entrySet();
                    Iterator it = set.iterator();
                    while(it.hasNext()){
                        Map.Entry entry = (Map.Entry) it.next();
                        Object key1 =  entry.getKey();
                        String val =  (String)entry.getValue();
                        // Example: entry 12 → "Ann" appends <option value='12'>Ann</option>. Keys
                        // and names are inserted as they are, with no HTML escaping.
                        techDetails+="<option value='"+key1.toString()+"'>"+val+"</option>"; //No I18N
                    }
                }
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8"); //No I18N
                PrintWriter out = response.getWriter();
                out.print(techDetails);
                out.close();
            }
            // Action values are trimmed before comparison except try_bu and the last four, which
            // must match exactly. A missing action falls through every test.
            String action = request.getParameter("action");
            // Lists top-level customer accounts for the account screen; getMatchingAllCust builds
            // the list with the setAccountCust click handler.
            if(action != null && action.trim().equals("searchAllPrimaryCust"))//NO  I18N
            {
                String value = null;  
                logger.log(Level.INFO, " Action : searchAllPrimaryCust ");  //No I18N
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8");
                value=getMatchingAllCust("Account", request);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }else if (action != null && action.trim().equals("updateColumnWidth"))
            {
                String value = null;  
                logger.log(Level.INFO, " Action : updateColumnWidth ");  //No I18N
                String items  = request.getParameter("widthJson");
                JSONObject widthJson = new JSONObject(items);
                String uniqueId = (String)widthJson.get("viewName");
                String width = (String)widthJson.get("width");
                String columnName = (String)widthJson.get("name");
                TablePersonalizationUtil.updateColumnWidthForUser(uniqueId,WebClientUtil.getAccountId(),columnName, width); 
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(""); //No I18N
                out.close();
            }
            else if(action != null && action.trim().equals("searchAllCust"))//NO  I18N
            {
                String value = null;     
                logger.log(Level.INFO, " Action : searchAllCust ");  //No I18N
                String from = request.getParameter("from");
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8");
                if(from!=null && !from.equals("") && from.equals("request")){
                    value=getMatchingAllCust("request", request);
                }else if(from!=null && !from.equals("") && from.equals("newrequest")){
                    value=getMatchingAllCust("newrequest", request);
                }
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("searchAllSubCust"))//NO  I18N
            {      
                // Lists the sub-accounts of one account. getParameter must return accName, because
                // trim is called on it before the raw query string is checked.
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String value = null;     
                logger.log(Level.INFO, " Action : searchAllCust ");  //No I18N
                String accName = request.getParameter("accName");
                accName = accName.trim();
                // The value found in the raw query string replaces the container-decoded one and
                // is always decoded as UTF-8. Any pair starting with accName matches, and the last
                // match wins. A pair such as "accName=" splits into a single element, so index 1
                // throws and the outer catch ends the request.
                String []accNameStr = request.getQueryString().split("&");
                for (int i = 0; i < accNameStr.length; i++) {
                    if (accNameStr[i].startsWith("accName")) {
                        accName = URLDecoder.decode(accNameStr[i].split("=")[1], "UTF-8");
                    }
                }
                // The account is resolved by name within the current department before the
                // sub-accounts are listed, so the same name in another department is not picked
                // up.
                Long accID = ServiceDeskUtil.getInstance().getAccountID(accName, departmentID);
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8");
                value = ServiceDeskUtil.getInstance().getMatchingAllSubCust(accID, departmentID,request,null);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("searchallCannedReplies"))   //NO  I18N
            {
                String value = null;     
                logger.log(Level.INFO, " Action : searchallCannedReplies ");  //No I18N
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8");
                value=getMatchingAllCannedReplies(request);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            } 
            else if(action != null && action.trim().equals("isSubAccount"))     //NO  I18N
            {
                // Despite the parameter name, this is an account name, resolved to an id within
                // the current department.
                String cust=request.getParameter("custidselected");
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Long accId= ServiceDeskUtil.getInstance().getAccountID(cust, departmentID);             
                logger.log(Level.INFO, " Action : isSubAccount ");  //No I18N
                String value="false";
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                if(accId!=null){
                    cust=accId.toString();
                    // Answers "true" only when the selected account itself has a SubAccount row,
                    // that is, when it is a child account. An unknown name or an account with no
                    // row gives "false".
                    Criteria suba=new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), cust, QueryConstants.EQUAL);   //NO  I18N
                    Long subaccid=(Long) DBUtilities.getInstance().getResultObject("SubAccount", suba, "SUBACCOUNTID"); //No I18N
                    logger.log(Level.INFO, " Search Result :: {0}", value );
                    if(subaccid!=null){
                        value="true";   //NO  I18N
                    } 
                }
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("editAdvisory"))     //NO  I18N
            {
                String advisoryID=request.getParameter("advisoryID");   //NO  I18N
                logger.log(Level.INFO, " Action : editAdvisory ");      //NO  I18N
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = null;
                // Loads one advisory by id and returns it in a query-string-like form, e.g.
                // advisoryID=4&isEnabled=true&advisory=Text. The advisory text is last and is not
                // encoded. If no row matches, value stays null and null is printed.
                Criteria crit = new Criteria(Column.getColumn("AccountAdvisory","ACCADVISEID"), advisoryID, QueryConstants.EQUAL);  //NO  I18N
                DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("AccountAdvisory", crit);   //NO  I18N
                if(!dob.isEmpty()&&dob.containsTable("AccountAdvisory")){       //NO  I18N
                    Row row = dob.getRow("AccountAdvisory");                    //NO  I18N
                    Long longAdvisoryID = (Long)row.get("ACCADVISEID");         //NO  I18N
                    String advisory=(String)row.get("ADVISORY");                //NO  I18N
                    Boolean isEnabled=(Boolean)row.get("ISENABLED");            //NO  I18N
                    value="advisoryID="+longAdvisoryID+"&isEnabled="+isEnabled+"&advisory="+advisory;   //NO  I18N
                    logger.log(Level.INFO, " editAdvisory Result1 :: {0}", value);  //NO  I18N
                }
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("setSelectedDeptSession"))  //NO  I18N
            {
                // Switches the session to another department, then answers with the URL of the tab
                // the user was on, so the page can reload it.
                String deptID=request.getParameter("deptID"); //NO  I18N
                logger.log(Level.INFO," Action : setSelectedDeptSession "); //NO  I18N
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N

                String tabName = null; //NO  I18N
                // tabName is read from the raw query string and decoded as UTF-8. A pair with an
                // empty value throws at index 1, which goes to the outer catch.
                String []str = request.getQueryString().split("&"); //NO  I18N
                for (int i = 0; i < str.length; i++) {
                    if (str[i].startsWith("tabName")) { //NO  I18N
                        tabName = URLDecoder.decode(str[i].split("=")[1], "UTF-8");
                    }
                }
                logger.log(Level.INFO," tabName::::::"+tabName);
                // HomePage.do is the fallback when no visible tab matches tabName. A failure while
                // switching sets "false", but the tab loop below still runs and can replace
                // "false" with a tab URL.
                String value = "HomePage.do";
                try{
                    ServiceDeskUtil.getInstance().setSelectedDepartmentInSession(request, deptID);
                    ServiceDeskUtil.getInstance().setRolesInSession(request);
                }catch(Exception e){
                    value = "false";
                    logger.log(Level.SEVERE,"Exception while fetching Department Name :",e);    //NO  I18N
                }
                // Must run after the session updates above, because the visible tabs depend on the
                // department and roles just stored. Example: tabName "Requests" mapped to
                // "WOListView.do" returns that URL.
                TreeMap tabProperty = SDAuthorizationUtil.getInstance().showTabsForUser(request);
                Set set = tabProperty.entrySet();
                Iterator it = set.iterator();
                while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String tabN = (String)entry.getKey();
                    String tabUrl  = (String)entry.getValue();
                    logger.log(Level.INFO," tabUrl::::::"+tabUrl +"    tab name isss  "+tabN);
                    if(tabN.equals(tabName)){
                        value = tabUrl;
                        break;
                    }
                }
                PrintWriter out = response.getWriter(); //NO  I18N
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("editContact")) //NO  I18N
            {
                // Returns one contact's details for an edit form. contactID must be numeric, since
                // Long.parseLong throws otherwise. Each field stays null, and prints as null, when
                // its table is missing from the user DataObject.
                String userID = request.getParameter("contactID"); //NO  I18N
                logger.log(Level.INFO," Action : editContact "); //NO  I18N
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                String value = null;
                String fName = null;
                String emailID = null;
                String ph = null;
                String jobtitle = null;
                String userStatus=null;
                Long loginID = null;
                String loginName = null;
                Long contactID = Long.parseLong(userID);
                DataObject userDO = UserAdminUtil.getInstance().getUserDO(contactID,new String[0]);
                if(userDO.containsTable("AaaUser")){
                    fName = (String) userDO.getFirstValue("AaaUser", "FIRST_NAME"); //NO  I18N
                }
                if(userDO.containsTable("AaaUserContactInfo")){
                    Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID"); //NO  I18N
                    if(contID != null){
                        // Contact info is fetched separately by primary key: a Row holding only
                        // CONTACTINFO_ID is passed to get to load the AaaContactInfo record.
                        Row contRow = new Row("AaaContactInfo");
                        contRow.set("CONTACTINFO_ID", contID);  //NO  I18N
                        DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
                        Row contactInfoRow = contactDO.getRow("AaaContactInfo");
                        emailID = (String) contactInfoRow.get("EMAILID"); //NO  I18N
                        ph = (String) contactInfoRow.get("LANDLINE"); //NO  I18N
                    } 
                }
                if(userDO.containsTable("SDUser")){
                    jobtitle = (String) userDO.getFirstValue("SDUser", "JOBTITLE"); //NO  I18N
                }
                // The presence of organisation data is what triggers reading the status from the
                // Requester row. An unset USERSTATUS defaults to "User".
                if(userDO.containsTable("AaaOrganization")){
                    Row Requester_Row=userDO.getRow("Requester");                   //NO  I18N
                    userStatus=(String) Requester_Row.get("USERSTATUS");                //NO  I18N
                    if(userStatus==null){
                        userStatus="User";  //NO  I18N
                    }
                }
                if(userDO.containsTable("AaaLogin")){
                    loginID =  (Long) userDO.getFirstValue("AaaLogin", "LOGIN_ID"); //NO  I18N
                    loginName = (String) userDO.getFirstValue("AaaLogin", "NAME"); //NO  I18N
                }
                value="contactID="+contactID+"&&name="+fName+"&&email="+emailID+"&&phone="+ph+"&&userstatus="+userStatus+"&&loginID="+loginID+"&&loginName="+loginName+"&&jobtitle="+jobtitle; //NO  I18N
                logger.log(Level.INFO,"editcontact result "+value); //NO  I18N
                PrintWriter out = response.getWriter(); //NO  I18N
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("resetPassword")){ //NO  I18N
                logger.log(Level.INFO," Action : resetPassword "); //NO  I18N
                String loginName = null; //NO  I18N
                String newPassword = null; //NO  I18N
                // Both values come from the raw query string and are decoded as UTF-8. Pairs are
                // matched by prefix, and the last matching pair wins for each key.
                String []str = request.getQueryString().split("&"); //NO  I18N
                for (int i = 0; i < str.length; i++) {
                    if (str[i].startsWith("loginName")) { //NO  I18N
                        loginName = URLDecoder.decode(str[i].split("=")[1], "UTF-8"); //NO  I18N
                    }if (str[i].startsWith("newPassword")) { //NO  I18N
                        newPassword = URLDecoder.decode(str[i].split("=")[1], "UTF-8"); //NO  I18N
                    }
                }
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = null;
                // The login row is looked up by exact login name; its user id drives the
                // permission check and its login id is used for the notification mail.
                Row userRow = DataAccessUtil.getInstance().get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL)).getFirstRow("AaaLogin"); //NO  I18N
                Long loginID = (Long) userRow.get("LOGIN_ID");
                Long userID = (Long) userRow.get("USER_ID");
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                // Runs before the password is changed. No return value is read from it here, so
                // only an exception from it can stop the reset, and that exception skips the inner
                // try and reaches the outer catch.
                SDAuthorizationUtil.getInstance().changePWDPermissionCheck(userID, departmentID, request);
                try {
                    AuthenticationUtil.changePassword(loginName, "AdventNetSupportCenter", newPassword); //NO  I18N
                    // Picks the reply message. If requester login notifications are enabled for
                    // the department, the message reports whether the mail was sent. Otherwise the
                    // message asks the operator to inform the user, with a separate message when
                    // the user parameter is ADUser. Each message takes the login name as its {0}
                    // argument.
                    if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info", departmentID)) {    //NO  I18N
                        boolean mailSent = ServiceDeskUtil.getInstance().sendPasswdResetMail(loginID, loginName, newPassword, departmentID);
                        if(mailSent){
                            value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.resetpwd.success"), loginName); //NO  I18N
                        }else{
                            value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.resetpwd.failure.mailerror"), loginName); //NO  I18N
                        }
                    }  else {
                        value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.resetpwd.success.intimate"), loginName); //NO  I18N
                        if("ADUser".equals(request.getParameter("user"))){ //NO  I18N
                            value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.compacct.resetpwd.success"), loginName); //NO  I18N
                        }
                    }                    
                } catch(PasswordException pe){
                    logger.log(Level.SEVERE,"Exception changing the password :",pe); //NO  I18N
                    value = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.resetpwd.failure.defaulterror"); //NO  I18N
                } catch(Exception e){
                    logger.log(Level.SEVERE,"Exception changing the password :",e); //NO  I18N
                    value = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.resetpwd.failure.defaulterror"); //NO  I18N
                }
                PrintWriter out = response.getWriter(); //NO  I18N
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("checkForEmail")) //NO  I18N
            {
                logger.log(Level.INFO," Action : checkForEmail "); //NO  I18N
                // Answers "true" when the email already belongs to a user other than the one being
                // edited. Examples: editing contact 12 with an email owned by 12 gives false,
                // owned by 15 gives true; with no contactID, any owner gives true.
                String contactEmail = request.getParameter("contactEmail"); //NO  I18N
                String contactID = request.getParameter("contactID"); //NO  I18N
                Long editContactID = null;
                if(contactID!=null && !contactID.equals("")){
                    editContactID = Long.parseLong(contactID);
                }
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = "false";
                DataObject doObj = null;
                if(contactEmail!=null && !contactEmail.equals("")){
                    // mailCheckDO tries the primary contact email and then the secondary email, so
                    // a match on either counts as taken.
                    doObj = mailCheckDO(contactEmail);
                }
                if((doObj!=null)&&(doObj.containsTable("AaaUser"))){
                    Row aaauserRow = doObj.getRow("AaaUser");
                    Long userID = (Long)aaauserRow.get("USER_ID");
                    logger.log(Level.INFO, "Value userID : {0}",userID );
                    if(editContactID!=null){
                        if(userID!=null){
                            if(userID.equals(editContactID)){
                                value = "false";
                            }else{
                                value = "true";
                            }
                        }else{
                            value = "false";
                        }
                    }else{
                        if(userID!=null){
                            value = "true";
                        }else{
                            value = "false";
                        }
                    }
                    String isSearchBased = request.getParameter("isSearchBased"); //NO  I18N
                    // With isSearchBased present, a positive answer also carries the owner, e.g.
                    // true&&USERID&&15&&USERNAME&&Bob.
                    if(isSearchBased != null && value == "true"){
                        value = value+"&&USERID&&"+userID+"&&USERNAME&&"+(String)aaauserRow.get("FIRST_NAME");  //NO  I18N
                    }
                }
                logger.log(Level.INFO, "Value checkForEmail :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("getAccountName"))   //NO  I18N
            {
                String value="";
                String contactID = request.getParameter("contactID"); //NO  I18N
                // An empty or missing contactID leaves value empty. If the returned table has no
                // CustomerName entry, value becomes null and null is printed.
                if(contactID!=null && !"".equals(contactID)){
                   Hashtable hash = ServiceDeskUtil.getInstance().getCustomerNameForRequester(new Long(contactID));
                    value=(String) hash.get("CustomerName"); //NO  I18N
                }  
                response.setContentType("text/plain"); //No I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                PrintWriter out = response.getWriter();
                out.print(value); //NO  I18N
                out.close();
            }
            

            else if(action != null && action.trim().equals("getContactID")) //NO  I18N
            {
                logger.log(Level.INFO," Action : getContactID "); //NO  I18N
                String newContactName = null; //NO  I18N
                // contactName is taken from the raw query string and decoded as UTF-8. The reply
                // is the id, or "false" when no contact has that name.
                String []conName = request.getQueryString().split("&"); //NO  I18N
                for (int i = 0; i < conName.length; i++) {
                    if (conName[i].startsWith("contactName")) { //NO  I18N
                        newContactName = URLDecoder.decode(conName[i].split("=")[1], "UTF-8");
                    }
                }
                logger.log(Level.INFO, "Value newContactName : {0}",newContactName );
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8");
                String value = "false";
                Long contactID =  ServiceDeskUtil.getInstance().getContactID(newContactName); 
                if(contactID!=null){
                    value = contactID.toString();
                }
                logger.log(Level.INFO, "Value getContactID :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("getContactName")) //NO  I18N
            {
                logger.log(Level.INFO," Action : getContactName "); //NO  I18N
                String contactID = request.getParameter("contactID"); //NO  I18N
                logger.log(Level.INFO, "Value contactID : {0}", contactID);
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = "false";
                // contactID must be numeric; new Long throws NumberFormatException otherwise. The
                // reply is "false" when no name is found.
                String contactName=ServiceDeskUtil.getInstance().getContactName(new Long(contactID));
                if(contactName!=null){
                    value = contactName;
                }
                logger.log(Level.INFO, "Value getContactName :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("getContactIDFromEmail")) //NO  I18N
            {
                logger.log(Level.INFO," Action : getContactIDFromEmail "); //NO  I18N
                String contactEmail = request.getParameter("contactEmail"); //NO  I18N
                logger.log(Level.INFO, "Value contactEmail : {0}", contactEmail);
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = "false";
                // The reply is the contact id owning the email, or "false" when none is found.
                Long contactID=ServiceDeskUtil.getInstance().getContactIDFromEmail(contactEmail);
                if(contactID!=null){
                    value = contactID.toString();
                }
                logger.log(Level.INFO, "Value contactIDFromEmail :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("checkForEmailSuggest")) //NO  I18N
            {
                logger.log(Level.INFO," Action : checkForEmailSuggest "); //NO  I18N
                // Same ownership test as checkForEmail, but a positive result is the owner
                // descriptor itself, e.g. &&USERID&&15&&USERNAME&&Bob, instead of "true". The
                // contact being edited, or no owner, gives "false".
                String contactEmail = request.getParameter("contactEmail"); //NO  I18N
                String contactID = request.getParameter("contactID"); //NO  I18N
                Long editContactID = null;
                if(contactID!=null && !contactID.equals("")){
                    editContactID = Long.parseLong(contactID);
                }
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = "false";
                DataObject doObj = null;
                if(contactEmail!=null && !contactEmail.equals("")){
                    doObj = mailCheckDO(contactEmail);
                }
                if((doObj!=null)&&(doObj.containsTable("AaaUser"))){
                    Row aaauserRow = doObj.getRow("AaaUser");
                    Long userID = (Long)aaauserRow.get("USER_ID");
                    logger.log(Level.INFO, "Value userID : {0}",userID );
                    if(editContactID!=null){
                        if(userID!=null){
                            if(userID.equals(editContactID)){
                                value = "false";
                            }else{
                                value = "&&USERID&&"+userID+"&&USERNAME&&"+(String)aaauserRow.get("FIRST_NAME");  //NO  I18N
                            }
                        }else{
                            value = "false";
                        }
                    }else{
                        if(userID!=null){
                            value = "&&USERID&&"+userID+"&&USERNAME&&"+(String)aaauserRow.get("FIRST_NAME"); //NO  I18N
                        }else{
                            value = "false";
                        }
                    }
                }
                logger.log(Level.INFO, "Value checkForEmailSuggest :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }

            else if(action != null && action.trim().equals("checksubaccpresent"))
            {
                logger.log(Level.INFO," Action : checksubaccpresent "); //No I18N
                // Takes a comma-separated list of account ids and answers "true" as soon as one of
                // them is the parent of a sub-account. Example: "3,8" checks 3 first and stops
                // there if 3 has a child. An empty list gives "false"; a non-numeric id throws in
                // the parse loop below.
                String selectedCust = request.getParameter("selectedCust");
                String value="false";
                String[] checkCust = new String[0];
                Criteria suba = null;
                Long hassubacc = null;
                if(selectedCust!=null && !selectedCust.equals("")){
                    checkCust = selectedCust.split(",");
                }
                long[] selectedCustID = new long[checkCust.length];
                for(int i=0; i<checkCust.length; i++){
                    selectedCustID[i]=Long.parseLong(checkCust[i]);
                }
                for(int j=0; j<selectedCustID.length; j++){
                    suba=new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"), selectedCustID[j], QueryConstants.EQUAL);  //NO  I18N
                    hassubacc=(Long) DBUtilities.getInstance().getResultObject("SubAccount", suba, "SUBACCOUNTID");
                    if(hassubacc!=null){
                        value = "true";
                        break;
                    }
                }
                logger.log(Level.INFO, "Value checksubaccpresent :{0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            
            else if("try_bu".equals(action)){   // NO I18N
                logger.log(Level.INFO," Action : BUAdvertise ");    // No I18N
                // Sets the BusinessUnit AdminTab flag in GlobalConfig to the string "true", and
                // always replies true whatever the update returns.
                Criteria c1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"BusinessUnit",QueryConstants.EQUAL);
                Criteria c2 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"AdminTab",QueryConstants.EQUAL);
                c1 = c1.and(c2);
                DBUtilities.getInstance().updateColumnStatus("GlobalConfig","PARAMVALUE","true",c1);
                response.setContentType("text/plain"); // NO I18N
                response.setCharacterEncoding("UTF-8"); // NO I18N
                PrintWriter out = response.getWriter();
                out.print(true);
                out.close();
            }
            
            
            
            else if(action != null && action.trim().equals("checkForLoginName")) //NO  I18N
            {
                logger.log(Level.INFO," Action : checkForLoginName "); //NO  I18N
                // Same test as checkForEmail, applied to login names. A name held by another user
                // gives "true"; the edited contact's own name or an unused name gives "false".
                String loginNameCheck = request.getParameter("loginNameCheck"); //NO  I18N
                String contactID = request.getParameter("contactID"); //NO  I18N
                Long editContactID = null;
                if(contactID!=null && !contactID.equals("")){
                    editContactID = Long.parseLong(contactID);
                }
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8"); //NO  I18N
                String value = "false";
                Criteria crit = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginNameCheck, QueryConstants.EQUAL); //NO  I18N
                Long checkUserID=(Long) DBUtilities.getInstance().getResultObject("AaaLogin", crit,"USER_ID");
                if(editContactID!=null && !editContactID.equals("")){
                    if(checkUserID!=null){
                        if(checkUserID.equals(editContactID)){
                            value = "false";
                        }else{
                            value = "true";
                        }
                    }else{
                        value = "false";
                    }
                }else{
                    if(checkUserID!=null){
                            value = "true";
                        }else{
                            value = "false";
                        }
                }
                logger.log(Level.INFO, "Value loginNameCheck : {0}",value );
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if(action != null && action.trim().equals("isBuChangeOnTabFocus")) // NO I18n
            {
                // Only technician sessions get a reply; any other user type gets an empty
                // response.
                HttpSession session = request.getSession();
                String userType = (String) session.getAttribute("userType");    // No I18N
                if("Technician".equals(userType)){  // NO I18N
                    Long changed_depID = null;
                    String changedDepID = request.getParameter("deptId");
                    if(changedDepID != null && !"".equals(changedDepID)){
                        changed_depID = Long.valueOf(changedDepID);
                    }
                    Long presentDepID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                    // The department is switched only when a deptId is sent and differs from the
                    // session's current department. With no per-department role cache in the
                    // session, roles are rebuilt in full. With a cache that holds the new
                    // department, its role names are copied in. With a cache that lacks it, roles
                    // stay as they were.
                    if(changed_depID != null && !presentDepID.equals(changed_depID)){
                        ServiceDeskUtil.getInstance().setSelectedDepartmentInSession(request, changedDepID);
                        Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);
                        if(allBURoles == null){
                            ServiceDeskUtil.getInstance().setRolesInSession(request);
                        }else if(allBURoles != null && allBURoles.containsKey(changed_depID)){
                            Vector changedBURolesVectory = (Vector)allBURoles.get(changed_depID);
                            String[] userRolesArray = new String[changedBURolesVectory.size()];
                            changedBURolesVectory.toArray(userRolesArray);
                            logger.log(Level.INFO," User Roles List "+Arrays.asList(userRolesArray));
                            session.setAttribute("departmentRoleName",Arrays.asList(userRolesArray));   // NO I18N
                            session.setAttribute("userType","Technician");  // NO I18N
                        }
                    }
                    // The notification counts are returned whether or not the department changed.
                    JSONObject notifJSON = TechnicianSpaceUtil.getInstance().getNotificationCount();
                    response.setContentType("text/json"); // NO I18N
                    PrintWriter out = response.getWriter();
                    out.print(notifJSON);
                    out.close();
                }
            }
            else if(action != null && action.trim().equals("getAllCacheValues"))
            {
                String value = null;     
                logger.log(Level.INFO, " Getting  Cache Values ");  //No I18N
                // Gathers the cache contents, returns them to the client and also writes them to
                // cache_info.txt in server/default/log, resolved from the parent of the working
                // directory.
                ServiceDeskUtil.getInstance().getAllCacheValues(request);
                String result = ServiceDeskUtil.getInstance().fetchCacheInfo(request);
                String SERVER_HOME = ".."+File.separator;
                SERVER_HOME=(new File(SERVER_HOME).getCanonicalPath())+File.separator;
                String logs= SERVER_HOME+"server"+File.separator+"default"+File.separator+"log";
                File file = new File(logs+File.separator+"cache_info.txt"); // No I18N
                // createNewFile does not create parent directories, so the log directory must
                // already exist or it throws IOException. The FileWriter below opens without
                // append, so each call replaces the previous file contents.
                if(!file.exists()){
                    file.createNewFile();
                }
                FileWriter fw = new FileWriter(file.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(result);
                bw.close();
                response.setContentType("text/plain"); //No I18N 
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(result);
                out.close();
            }
            
            else if (action != null && action.trim().equals("getContract")) {       // No I18N
                // Returns a customer's contracts as XML, like the owner list: a contracts root, an
                // object child and details elements with key and value. An unknown or missing
                // customer gives only an empty object element; a known one puts the text Contract
                // in it.
                String acc = request.getParameter("customerName");  // No I18N
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();
                Element rootNode = xmlDoc.createElement("contracts");
                Element NodeToBeCreated = xmlDoc.createElement("object");
                rootNode.appendChild(NodeToBeCreated);
                if (acc != null && !acc.equals("")) {
                    Long custID = ServiceDeskUtil.getInstance().getOrganizationID(acc);
                    if (custID != null) {
                        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                        Hashtable hash = CustomersUtil.getInstance().getContractList(custID, departmentID);
                        Text objText = xmlDoc.createTextNode("Contract");  // No I18N
                        NodeToBeCreated.appendChild(objText);
                        // Keys are cast to Long and values to String, so the contract map must
                        // hold those types.
                        if (hash.size() > 0) {
                            Set set = hash.entrySet();
                            Iterator it = set.iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Object key1 = entry.getKey();
                                String val = (String) entry.getValue();
                                Element node2 = xmlDoc.createElement("details");  // No I18N
                                rootNode.appendChild(node2);
                                Element keyNode = xmlDoc.createElement("key");  // No I18N
                                node2.appendChild(keyNode);
                                Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
                                keyNode.appendChild(keyText);
                                Element valueNode = xmlDoc.createElement("value");  // No I18N
                                node2.appendChild(valueNode);
                                Text valueText = xmlDoc.createTextNode(val);
                                valueNode.appendChild(valueText);
                            }
                        }
                    }
                }
                response.setContentType("text/xml");        // No I18N
                String value = getString(rootNode);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
            }
            else if("getJobSheets".equals(action)) {         // No I18N
                // Lists enabled job sheets of the current department as a run of anchors with no
                // separator. Names are HTML-escaped, and ids are passed to the client's
                // inserJobSheet function. Example: two sheets give <a
                // ...inserJobSheet("4")'>Setup</a><a ...inserJobSheet("9")'>Repair</a>.
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Table table = new Table("JobSheet");
                SelectQuery sq1 = new SelectQueryImpl(table);
                Criteria crit = new Criteria(Column.getColumn("JobSheet", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(Column.getColumn("JobSheet", "ISENABLED"), true, QueryConstants.EQUAL));
                sq1.addSelectColumn(Column.getColumn("JobSheet", "JOBSHEETID"));
                sq1.addSelectColumn(Column.getColumn("JobSheet", "JOBSHEET_NAME"));
                sq1.setCriteria(crit);
                DataObject jobSheetObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
                Iterator it = jobSheetObject.getRows("JobSheet");
                String jobSheetList = "";
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    if (row != null) {
                        String jobSheetName = escapeHtml((String) row.get("JOBSHEET_NAME"));
                        Long jobSheetId = (Long) row.get("JOBSHEETID");
                        if (!"".equals(jobSheetList)) {
                            jobSheetList = jobSheetList + "<a href='javascript:void(0);' onclick='inserJobSheet(\"" + jobSheetId + "\")'>" + jobSheetName + "</a>";
                        } else {
                            jobSheetList = "<a href='javascript:void(0);' onclick='inserJobSheet(\"" + jobSheetId + "\")'>" + jobSheetName + "</a>";
                        }
                    }
                }

                response.setCharacterEncoding("UTF-8");     // No I18N
                response.setContentType("text/plain");      // No I18N
                PrintWriter out = response.getWriter();
                out.print(jobSheetList);
                out.close();
            }
            else if("getSubCategories".equals(action)) {         // No I18N
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String categoryId = request.getParameter("category");   // No I18N
                Hashtable subCatMap = new Hashtable();
                // "0" and "-" mean no category is selected and give an empty JSON object. Any
                // other value must be numeric for new Integer. A missing category parameter throws
                // at the equals call.
                if(!((categoryId.equals("0")) || (categoryId.equals("-")))) {   // No I18N
                    subCatMap = APIUtil.subCategoryDefinition(new Integer(categoryId),departmentID);
                }
                JSONObject subCatObj = new JSONObject();
                if(!subCatMap.isEmpty()) {
                    Set<String> keys = subCatMap.keySet();
                    Iterator keyIter = keys.iterator();
                    while (keyIter.hasNext()) {
                        Object key = keyIter.next();
                        String val = (String) subCatMap.get(key);
                        // The JSON is keyed by subcategory name with the id as the value, the
                        // reverse of getItems. Two subcategories with the same name therefore
                        // leave only the one put last.
                        subCatObj.put(val, key.toString());
                    }
                }

                response.setCharacterEncoding("UTF-8");     // No I18N
                response.setContentType("application/json");      // No I18N
                PrintWriter out = response.getWriter();
                out.print(subCatObj.toString());
                out.close();
            }
            else if("getItems".equals(action)) {         // No I18N
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String subCategoryId = request.getParameter("subCategory");   // No I18N
                Hashtable itemMap = new Hashtable();
                // Same guard as getSubCategories, applied to subcategories. The JSON here is keyed
                // by item id.
                if(!((subCategoryId.equals("0")) || (subCategoryId.equals("-")))) { // No I18N
                    itemMap = APIUtil.itemDefinition(new Integer(subCategoryId),departmentID);
                }
                JSONObject itemObj = new JSONObject();
                if(!itemMap.isEmpty()) {
                    Set<String> keys = itemMap.keySet();
                    Iterator keyIter = keys.iterator();
                    while (keyIter.hasNext()) {
                        Object key = keyIter.next();
                        String val = (String) itemMap.get(key);
                        itemObj.put(key.toString(), val);
                    }
                }

                response.setCharacterEncoding("UTF-8");     // No I18N
                response.setContentType("application/json");      // No I18N
                PrintWriter out = response.getWriter();
                out.print(itemObj.toString());
                out.close();
            }
            else if("getTechnicians".equals(action)) {         // No I18N
                String groupId = request.getParameter("groupId");   // No I18N
                TreeMap techMap = new TreeMap();
                // Same "0" or "-" guard. The queue lookup gets a null user id, unlike the group
                // branch, which passes the logged-in user.
                if(!groupId.equals("0") && !groupId.equals("-")) { // No I18N
                    techMap = ServiceDeskUtil.getInstance().getQueueTechniciansAsTree(groupId,null);
                }
                JSONObject techObj = new JSONObject();
                if(!techMap.isEmpty()) {
                    Set<String> keys = techMap.keySet();
                    Iterator keyIter = keys.iterator();
                    while (keyIter.hasNext()) {
                        Object key = keyIter.next();
                        String val = (String) techMap.get(key);
                        techObj.put(key.toString(), val);
                    }
                }

                response.setCharacterEncoding("UTF-8");     // No I18N
                response.setContentType("application/json");      // No I18N
                PrintWriter out = response.getWriter();
                out.print(techObj.toString());
                out.close();
            }
            // Sets a user's presence. ChangeStateTo "in" stores true and any other value stores
            // false. The reply is the opposite word, so in gives out and any other value gives in.
            // An existing Presence row is updated; otherwise a new one is added.
            String State_Change = request.getParameter("ChangeStateTo");        
            if(State_Change != null)
            {
                String Ch_Id = request.getParameter("ch_Id");
                // ch_Id must be numeric because it is wrapped in a Long for the lookup.
                if(Ch_Id != null)
                {
                    boolean stat = false;
                    if("in".equals(State_Change))   //No I18N
                        stat = true;
                    Criteria ch_crit = new Criteria(Column.getColumn("Presence", "USER_ID"), new Long(Ch_Id), QueryConstants.EQUAL);  //No I18N
                    DataObject ch_DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Presence", ch_crit);     //No I18N
                    if(ch_DO.containsTable("Presence"))     //No I18N
                    {
                        ch_DO.set("Presence", "STATUS", stat); //No I18N
                        ResourcesUtil.getInstance().getPersistenceRemote().update(ch_DO);
                    }
                    else
                    {
                        Row ch_row = new Row("Presence");        //No I18N
                        ch_row.set("USER_ID",Ch_Id); //No I18N
                        ch_row.set("STATUS",stat); //No I18N
                        ch_DO.addRow(ch_row);
                        ResourcesUtil.getInstance().getPersistenceRemote().add(ch_DO);
                    }
                    String HtmlStr = null;
                    if(stat)
                        HtmlStr = "out";
                    else
                        HtmlStr = "in";
                    PrintWriter printer = response.getWriter();
                    response.setContentType("text/plain");
                    printer.print(HtmlStr);
                    printer.close();
                }
            }
            String paramvalue=request.getParameter("ParamValue");
            String globalconfigparameter=request.getParameter("GlobalConfigParameter");
            String category=request.getParameter("Category");
            // Only the Advertise category is handled. It writes ParamValue into the GlobalConfig
            // row named by GlobalConfigParameter and replies with the boolean result of the
            // update.
            if(category!=null && category.equals("Advertise")){
            logger.log(Level.INFO,"Inside Advertise");
            Criteria c1=new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.EQUAL);
            Criteria c2=new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), globalconfigparameter, QueryConstants.EQUAL);
            Criteria c3=c1.and(c2);
            boolean value = DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", paramvalue,c3);
            PrintWriter out=response.getWriter();
            logger.log(Level.INFO,"value to return is "+value);
            out.print(value);
            out.close();
        }
            
            // Builds a grouped product list as div elements. An account name that resolves to an
            // organisation wins. Otherwise a requester name, with contactID or the name used to
            // find the contact, selects that contact's products. Otherwise showemptyproduct
            // supplies the query. All three queries are then limited to the current department.
            String setProductList = request.getParameter("setProductList");
            if(setProductList != null){
                SelectQueryImpl sqImpl = null;
                TreeMap pList = new TreeMap();
                String param = request.getQueryString();
                // All three values come from the raw query string through getFromParam, so each is
                // UTF-8 decoded, and each is null when absent or empty.
                String str = getFromParam(param,"requesterName");
                String contactIdStr = getFromParam(param,"contactID");
                String accNameStr = getFromParam(param,"accountName");
                Criteria acccrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), accNameStr, QueryConstants.EQUAL);
                Long accountID = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", acccrit, "ORG_ID");
                Long contactId = null;
                if(contactIdStr!=null && !"".equals(contactIdStr)){
                    contactId = new Long(contactIdStr);
                }
                logger.log(Level.INFO,"Outside product selection if loop   ::::::::::: "+str+"  :::::::  "+contactId+"  ::::::::: ");
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                if(accountID != null){
                    sqImpl = SelectQueryUtil.getInstance().getProductQueryForAccount(accountID);
                }
                else if(str!=null&&!str.equals("")){
                    logger.log(Level.INFO,"Inside product selection");
                    if(contactId ==null){
                        contactId=ServiceDeskUtil.getInstance().getContactID(str);
                    }
                    if(contactId!=null){
                        sqImpl = SelectQueryUtil.getInstance().getProductQueryForContact(contactId);
                    }else{
                       sqImpl=showemptyproduct();
                    }
                }else{ 
                   sqImpl=showemptyproduct();
                }
                // The result maps each product type to a TreeMap of product name → id string.
                // Example: Software → {Editor=42} renders as <div ptype='Group'>Software</div><div
                // ptype='Item' pid='42'>Editor</div>.
                pList = getProductList(sqImpl,departmentID);
                String options="";
                logger.log(Level.FINE,"Data Object of Product list is "+pList);
                Set set = pList.entrySet();
                Iterator it = set.iterator();
                while(it.hasNext()){
                    Map.Entry entry = (Map.Entry) it.next();
                    String eachProdType = (String)entry.getKey();
                    TreeMap eachProdList = (TreeMap)entry.getValue();
                    options+="<div ptype='Group'>"+eachProdType+"</div>";
                    Set set1 = eachProdList.entrySet();
                    Iterator it1 = set1.iterator();
                    while(it1.hasNext()){
                        Map.Entry entry1 = (Map.Entry) it1.next();
                        String name = (String)entry1.getKey();
                        String id = (String)entry1.getValue();
                        options+="<div ptype='Item' pid='"+id+"'>"+name+"</div>";
                    }
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/html");
                String value=options;
                PrintWriter out=response.getWriter();
                logger.log(Level.INFO,"Vaule to return is "+value);
                out.print(value);
                out.close();
            }
            String setProductListe = request.getParameter("setProductListe");
            if(setProductListe != null){
                SelectQueryImpl sqImpl = null;
                TreeMap pList1 = new TreeMap();
                String param = request.getQueryString();
                // cusID must be a numeric account id, since new Long throws otherwise. A missing
                // or empty one falls back to the query from showemptyproduct. The rendering below
                // is the same as in setProductList.
                String str = getFromParam(param,"cusID");
                logger.log(Level.INFO,"Outside product sssselection if loop   :::::::::::"+str+":::::::");
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                if(str!=null&&!str.equals("")){
                    logger.log(Level.INFO,"Inside product selection");
                	Long accoId = new Long(str);
                    if(accoId!=null){
                        sqImpl = SelectQueryUtil.getInstance().getProductQueryForAccount(accoId);
                        pList1 = getProductList(sqImpl,departmentID);
                    }
                }else{ 
                   sqImpl=showemptyproduct();
                   pList1 = getProductList(sqImpl,departmentID);
                }
                String options="";
                logger.log(Level.INFO,"Data Object of Product list is "+pList1);
                Set set = pList1.entrySet();
                Iterator it = set.iterator();

                while(it.hasNext()){
                    Map.Entry entry = (Map.Entry) it.next();
                    String eachProdType = (String)entry.getKey();
                    TreeMap eachProdList = (TreeMap)entry.getValue();
                    options+="<div ptype='Group'>"+eachProdType+"</div>";
                    Set set1 = eachProdList.entrySet();
                    Iterator it1 = set1.iterator();
                    while(it1.hasNext()){
                        Map.Entry entry1 = (Map.Entry) it1.next();
                        String name = (String)entry1.getKey();
                        String id = (String)entry1.getValue();
                        options+="<div ptype='Item' pid='"+id+"'>"+name+"</div>";
                    }
                }
                response.setContentType("text/html");       
                response.setCharacterEncoding("UTF-8");
                String value=options;
                PrintWriter out=response.getWriter();
                logger.log(Level.INFO,"Vaule to return is "+value);
                out.print(value);
                out.close();
            }
            String setmm = request.getParameter("setContractNotify");
            if(setmm != null){
                SelectQueryImpl sqImpl = null;
                TreeMap cList = new TreeMap();
                String accountID = null;
                String param = request.getQueryString();
                // The customer name is resolved within the current department. Only a resolved
                // account yields contacts; otherwise the reply is empty.
                String str = getFromParam(param,"customerName");               
                logger.log(Level.INFO,"Outside product selection if loop   :::::::::::"+str+":::::::");
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Long acc_ID = ServiceDeskUtil.getInstance().getAccountID(str, departmentID);
                if(acc_ID != null){
                    accountID = acc_ID.toString();
                }
                logger.log(Level.INFO,"Outside product selection if loop   :::::::::::"+str+":::::::");
                if(accountID!=null&&!accountID.equals("")){
                    logger.log(Level.INFO,"Inside product selection");
                    sqImpl = ServiceDeskUtil.getInstance().getNotifyContactList(accountID,request);
                    cList = getContactList(sqImpl);
                }
                String options="";
                Set set = cList.entrySet();
                Iterator it = set.iterator();
                while(it.hasNext()){
                    Map.Entry entry = (Map.Entry) it.next();
                    Long eachConId = (Long)entry.getKey();
                    String eachContactName = (String)entry.getValue();
                    // Each contact becomes <div ptype='Contact' cid='7'>Ann</div>, in the order of
                    // the map returned by getContactList.
                    options+="<div ptype='Contact' cid='"+eachConId+"'>"+eachContactName+"</div>";
                }
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                String value=options;
                PrintWriter out=response.getWriter();
                out.print(value);
                out.close();
            }
            
            String addNewContact = request.getParameter("addNewContact");
            if(addNewContact != null){
                String newContactName = null; //NO  I18N
                String customerName = null;
                // The name and customer come from the raw query string and are decoded as UTF-8,
                // while number and email use getParameter. Prefix matching means any pair starting
                // with customer counts, and the last one wins.
                String []conName = request.getQueryString().split("&"); //NO  I18N
                for (int i = 0; i < conName.length; i++) {
                    if (conName[i].startsWith("newConName")) { //NO  I18N
                        newContactName = URLDecoder.decode(conName[i].split("=")[1], "UTF-8");
                    }if (conName[i].startsWith("customer")) { //NO  I18N
                        customerName = URLDecoder.decode(conName[i].split("=")[1], "UTF-8");
                    }
                }
                String newContactNo = request.getParameter("newConNo"); //NO  I18N
                String newContactEmail = request.getParameter("newConEmail"); //NO  I18N
                Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                // Creates the contact, and the customer account too if the name is new, then
                // replies with the stored first name, which is the email when no name was given.
                DataObject userDO = addNewUser(newContactEmail, newContactName, newContactNo, customerName,departmetID);
                String uName = (String) userDO.getFirstValue("AaaUser","FIRST_NAME"); //NO  I18N
                response.setContentType("text/plain"); //NO  I18N
                response.setCharacterEncoding("UTF-8");
                PrintWriter out=response.getWriter();
                logger.log(Level.INFO,"User Name to return is "+uName);
                out.print(uName); 
                out.close();
            }
            String convidstr = request.getParameter("convid");
            if(convidstr!=null){
                // convid must be numeric. from picks Notification or Conversation, and tostatus
                // "0" or "1" sets DISPLAYSTATUS false or true; any other tostatus keeps true. With
                // an unknown from nothing is updated, but the status word is still printed.
                Long convid = new Long(convidstr);
                PrintWriter out=response.getWriter();
                String fromtable = request.getParameter("from");
                String tostatus = request.getParameter("tostatus");
                String table=null; String idcolumn=null; boolean ispublic=true;String value="true";
                if(fromtable!=null&& fromtable.equals("notification"))
                {
                    table="Notification";
                    idcolumn="NOTIFICATIONID";
                }
                if(fromtable!=null&&fromtable.equals("conversation"))
                {
                    table="Conversation";
                    idcolumn="CONVERSATIONID";
                }
                if(tostatus!=null&& tostatus.equals("0")) {ispublic=false; value="false";}
                if(tostatus!=null&& tostatus.equals("1")) {ispublic=true;value="true";}
                if(convid!=null&&table!=null)
                {
                    SelectQueryImpl sqi = new SelectQueryImpl(new Table(table));
                    Criteria cri = new Criteria(Column.getColumn(table, idcolumn),convid,QueryConstants.EQUAL);
                    sqi.setCriteria(cri);
                    sqi.addSelectColumn(Column.getColumn(table,"*"));
                    DataObject convDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
                    Row convRow=convDO.getFirstRow(table);
                    convRow.set("DISPLAYSTATUS", ispublic);
                    convDO.updateRow(convRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(convDO);
                }
                response.setContentType("text/plain");
                out.print(value);
                out.close();
            }
            String confirmdelete= request.getParameter("deletetemplate");
            // Replies "true" when templateid equals the template configured for either the
            // user-without-account view or the non-logged-in-user view, and "false" otherwise or
            // when no id is sent.
            if(confirmdelete!=null && confirmdelete.equals("delete"))
            {
                String value = "false";
                PrintWriter out = response.getWriter();
                String templateid = request.getParameter("templateid");
                if(templateid!=null)
                {
                    String woacctemplate = ServiceDeskUtil.getInstance().getSolutionViewDetails("UserWithoutAccount");
                    String nonlogtemplate = ServiceDeskUtil.getInstance().getSolutionViewDetails("NonLoggedinUser");
                    if(woacctemplate.equals(templateid)||nonlogtemplate.equals(templateid))
                        value="true";
                } 
                response.setContentType("text/plain");
                out.print(value);
                out.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        try{
            logger.log(Level.INFO," ClientUtilServlet's doPost called ... ");
            String action = request.getParameter("action"); // NO I18N
            if(action != null && "getClearHtml".equals(action)){   // No I18N
                String content = request.getParameter("content");   // No I18N
                if(content != null ){
                    String newContent = StringUtil.getInstance().getCleanHTML(content);
                    String result = newContent;
                    response.setContentType("text/plain");     // No I18N
                    response.setCharacterEncoding("UTF-8");     // No I18N
                    PrintWriter out = response.getWriter();
                    out.print(result);
                    out.close();                    
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Serialises a DOM element to a string with an indented XML layout and an ISO-8859-1 encoding
     * property. It returns a Java string, so the bytes actually sent depend on the response
     * writer's encoding. The 32000 passed to StringWriter is only an initial capacity; the buffer
     * grows as needed.
     */
    public static String getString(Element root) throws Exception
    {
        StringWriter strWriter = new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);
        String encoding = "ISO-8859-1"; // No I18N
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put("indent" , "yes"); // NO I18N
        prop.put("encoding" , encoding); // NO I18N
        prop.put("method" , "xml"); // NO I18N
        transformer.setOutputProperties(prop);
        transformer.transform(source, result);
        return strWriter.toString();
    }
    
    /**
     * Builds the fallback product query used when no account or contact is known. It sorts by
     * component name, sets Range(1, 100), and replaces any criteria of the base query with a
     * filter on customer id -1. getProductList then adds the department filter to it.
     */
    public SelectQueryImpl showemptyproduct() throws Exception
    {
        SelectQueryImpl sqImpl = SelectQueryUtil.getInstance().getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        Criteria ct1=new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1),QueryConstants.EQUAL);
        sqImpl.setCriteria(ct1);
        return sqImpl;
    }
   
/**
 * Runs the given query and maps each AaaUser row's USER_ID to FIRST_NAME, with the map ordered by
 * AlphabeticSortImpl. A null DataObject gives an empty map, and rows with the same id keep the
 * last name.
 */
public TreeMap getContactList(SelectQueryImpl sqi) throws Exception{
        TreeMap allNotifyList = new TreeMap(new AlphabeticSortImpl());
        DataObject doWO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        if(doWO!=null) {
            Iterator it=doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row=(Row) it.next();
                allNotifyList.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME")); 
            }
        }
        logger.log(Level.INFO," allNotifyList CLI"+allNotifyList);
        return allNotifyList;
    }

/**
 * Changes the passed query in place by adding the department filter to its existing criteria, so
 * the query must already carry criteria, and a query passed twice gets the filter twice. The
 * grouping into type → name → id is done by SCPAjaxUtil.
 */
public TreeMap getProductList(SelectQueryImpl sql1,Long departmentID) throws Exception{
        Criteria crit=sql1.getCriteria();
        crit=crit.and(new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"),departmentID,QueryConstants.EQUAL));
        sql1.setCriteria(crit);
        return new SCPAjaxUtil().getProductList(sql1);
    }
   
 /**
  * Finds the user owning an email. It first joins AaaUser to AaaContactInfo through
  * AaaUserContactInfo, and if that finds nothing it matches SDUser's second email. Both queries
  * select AaaUser.USER_ID and FIRST_NAME, which is what the callers read after checking for the
  * AaaUser table.
  */
 public DataObject mailCheckDO(String mailID) throws Exception{
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j2=new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.INNER_JOIN);    //NO  I18N
        sq.addJoin(j2);
        Join j3=new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);    //NO  I18N
        sq.addJoin(j3);
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));    //NO  I18N
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));    //NO  I18N
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));    //NO  I18N
        Criteria crit=new Criteria(Column.getColumn("AaaContactInfo","EMAILID"), mailID,QueryConstants.EQUAL,false);    //NO  I18N
        sq.setCriteria(crit);
        DataObject dobject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if((dobject.isEmpty())||(!dobject.containsTable("AaaUserContactInfo"))){
            // No match on the primary email, so look up the secondary email instead
            logger.log(Level.INFO, "dobject from contact query 1 is empty. so trying alternate email");        
            SelectQuery sq1 = new SelectQueryImpl(new Table("AaaUser"));
            Join j1=new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);    //NO  I18N
            sq1.addJoin(j1);
           Criteria crit1=new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), mailID,QueryConstants.EQUAL,false); //No Ii18n
           sq1.setCriteria(crit1);
           sq1.addSelectColumn(Column.getColumn("AaaUser", "USER_ID")); //NO  I18N
           sq1.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME")); //NO  I18N
           sq1.addSelectColumn(Column.getColumn("SDUser", "USERID"));    //NO  I18N
           DataObject dobject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
           // The second result is returned even when empty; callers treat a DataObject without
           // AaaUser as no owner.
           return dobject1;
        }else{
            logger.log(Level.INFO, "dobject from contact query 1 is not empty. Getting the userID");        
        }
        return dobject;
    }
   
   private DataObject addNewUser(String email,String fullName,String contactNo,String customerName,Long departmetID) throws Exception{
    if(email!=null){
        email=email.toLowerCase();
    }
    // A non-empty name with no existing organisation creates one in a single add, together with
    // its postal address, address link, contact info, contact link and Customer row. Each link
    // copies key values from the rows created just before it, and custID is read from the
    // organisation row after the add.
    Long custID = ServiceDeskUtil.getInstance().getOrganizationID(customerName);
    if(custID==null && customerName!=null && !customerName.equals("")){
        logger.log(Level.INFO," If ID null add customer");
        DataObject dobj1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_org = new Row("AaaOrganization");
        r_org.set("NAME", customerName);
        r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        dobj1.addRow(r_org);  
        
        Row r_address = new Row("AaaPostalAddress");
        r_address.set("POSTALADDR_ID", r_org.get("ORG_ID"));
        dobj1.addRow(r_address);
        
        Row r_org_address = new Row("AaaOrgPostalAddr");
        r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
        dobj1.addRow(r_org_address);
        
        Row r_contact = new Row("AaaContactInfo");
        dobj1.addRow(r_contact);
        
        Row r_org_contact = new Row("AaaOrgContactInfo");
        r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        dobj1.addRow(r_org_contact);
        
        Row r_cust=new Row("Customer");
        r_cust.set("CUSTOMER_ID", r_org.get("ORG_ID"));
        dobj1.addRow(r_cust);
        
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        custID = (Long)r_org.get("ORG_ID");
    }else if(customerName==null || customerName.equals("")){
        custID=null;
    }
    DataObject userAdded = null;
    DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    long now = System.currentTimeMillis();
    Row r_aaUser = new Row("AaaUser");
    // With no name, the lower-cased email becomes the display name. With neither name nor email,
    // FIRST_NAME is set to null.
    if(fullName==null && email != null){
        r_aaUser.set("FIRST_NAME", email);
    }else{
        r_aaUser.set("FIRST_NAME", fullName);
    }
    r_aaUser.set("CREATEDTIME", new Long(now));
    addUserDO.addRow(r_aaUser); 
    
    Row r_sdUser = new Row("SDUser");
    r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
    r_sdUser.set("STATUS", "ACTIVE");
    addUserDO.addRow(r_sdUser);
    
    Row r_contact = new Row("AaaContactInfo");
    if(email != null){
        r_contact.set("EMAILID", email);
    }
    if(contactNo != null){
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
    
    // The contact is registered in the given department as a Contact; its generated
    // DEPARTMENTUSERID keys the Requester row below.
    Row r_user_dept = new Row("DepartmentUser");
    r_user_dept.set("DEPARTMENTID", departmetID);
    r_user_dept.set("USERTYPE", "Contact");
    r_user_dept.set("USERID", r_aaUser.get("USER_ID"));
    addUserDO.addRow(r_user_dept);   
    
    userAdded=ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);
    
    // Generated keys are read from the rows after the add, so this must follow the insert.
    Long userID = (Long)r_aaUser.get("USER_ID");
    Long deptuserID = (Long) r_user_dept.get("DEPARTMENTUSERID");
    String isAdminContact = "User";
    // Three cases follow. If a customer link already exists and a customer is wanted, the link is
    // repointed and the Requester status is set to User, or a Requester row is added. If a link
    // exists but no customer is wanted, the link and Requester rows are deleted. If there is no
    // link but a customer is wanted, both rows are inserted. With neither, nothing changes.
    Hashtable customerDetails = ServiceDeskUtil.getInstance().getCustomerNameForRequester(userID);        
    Long dbCustID = (Long) customerDetails.get("CustomerID"); //NO  I18N
    logger.log(Level.INFO," dbCustID "+dbCustID);
    if(dbCustID!=null && custID!=null){
        Criteria crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"),userID,QueryConstants.EQUAL);   //NO  I18N
        DBUtilities.getInstance().updateColumnStatus("Customer_Requester","CUSTOMER_ID",custID,crit);   //NO  I18N

        Criteria crit23=new Criteria(Column.getColumn("Requester", "DEPARTMENTUSERID"), deptuserID, QueryConstants.EQUAL);   //NO  I18N
        DataObject ch_DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Requester", crit23);
        if(ch_DO.containsTable("Requester"))
        {
            DBUtilities.getInstance().updateColumnStatus("Requester","USERSTATUS",isAdminContact,crit23);   //NO  I18N
        }
        else
        {
            Row Req_Row = new Row("Requester");
            Req_Row.set("DEPARTMENTUSERID",deptuserID);   //NO  I18N
            Req_Row.set("USERSTATUS",isAdminContact); //No Ii18n
            ch_DO.addRow(Req_Row);
            ResourcesUtil.getInstance().getPersistenceRemote().add(ch_DO);
        }
    }else if(dbCustID!=null && custID==null){
        Criteria delCustUserRow = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"),userID,QueryConstants.EQUAL);   //NO  I18N
        ResourcesUtil.getInstance().getPersistenceRemote().delete(delCustUserRow);
        Criteria delFromRequester = new Criteria(Column.getColumn("Requester","DEPARTMENTUSERID"), deptuserID, QueryConstants.EQUAL); // No I18N
        ResourcesUtil.getInstance().getPersistenceRemote().delete(delFromRequester);
    }else if(custID!=null){
        DataObject dobj=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_custUser = new Row("Customer_Requester");
        r_custUser.set("CUSTOMER_ID", custID);
        r_custUser.set("REQUESTER_ID", userID);
        dobj.addRow(r_custUser);
        
        Row r_Requester = new Row("Requester");
        r_Requester.set("DEPARTMENTUSERID", deptuserID);
        r_Requester.set("USERSTATUS", isAdminContact);
        dobj.addRow(r_Requester);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
    }

    return userAdded;
}

   /**
    * Returns an HTML list of top-level customer accounts in the current department. They are
    * joined to Customer, have no SubAccount row, are not marked deleted, and are sorted by name.
    * Each item calls the client function chosen by from: Account, request or newrequest.
    */
   public String getMatchingAllCust(String from, HttpServletRequest request) throws Exception{
       System.out.println("Inside fn");
        Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        String custDetails = null;
         Table tb=new Table("AaaOrganization");
         SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
         String[] baseTableColumns1={"ORG_ID"};        //NO I18N
         String[] referencedTableColumns1={"CUSTOMER_ID"};  //NO I18N
         String[] referencedTableColumns2={"SUBACCOUNTID"}; //NO I18N
         String[] referencedTableColumns3={"ACCOUNTID"};   //NO I18N
         Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns1, referencedTableColumns1,Join.INNER_JOIN);  //NO I18N
         sqImpl.addJoin(join1);
         Join join2 = new Join("AaaOrganization", "SubAccount", baseTableColumns1, referencedTableColumns2,Join.LEFT_JOIN);  //NO I18N
         sqImpl.addJoin(join2);
         Join join3 = new Join("AaaOrganization", "Department_Account", baseTableColumns1, referencedTableColumns3,Join.LEFT_JOIN);  //NO I18N
         sqImpl.addJoin(join3);
         
         Column col1=Column.getColumn("AaaOrganization", "ORG_ID");    //No IIo18n
         Column col2 =Column.getColumn("AaaOrganization", "NAME");   //NO I18N
         sqImpl.addSelectColumn(col1);
         sqImpl.addSelectColumn(col2);
         Criteria crit1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, QueryConstants.EQUAL); //NO I18N
         Criteria crit2 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmetID, QueryConstants.EQUAL);   //NO I18N
         Criteria crit4 = new Criteria(Column.getColumn("Customer", "ISDELETED"), false, QueryConstants.EQUAL); //NO I18N
         crit1 = crit1.and(crit4);
         Criteria crit3 = crit1.and(crit2);
         sqImpl.setCriteria(crit3);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
        DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = custDO.getRows("AaaOrganization");
        int count = 1;
        String moreavailable=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accounts.dropdown.moreavailable");
        String nullstr = " ";       
        while(it.hasNext()){
            Row row = (Row) it.next();
            if(row != null)
            {
                String accName = (String)row.get("NAME");   //NO I18N
                // Each name is escaped twice. For the click handler, backslashes and double quotes
                // are escaped first and the result is then HTML-escaped; the visible text is only
                // HTML-escaped. Example: A"B becomes A\&quot;B in the handler and A&quot;B as
                // text.
                String accNameJs = escapeHtml(accName.replace("\\", "\\\\").replace("\"", "\\\""));
                accName = escapeHtml(accName);
                if(custDetails != null){
                    if (from!=null&&!from.equals("") && from.equals("Account")) {
                        custDetails +="<li><a href='javascript:void(0);' onclick='setAccountCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    } else if (from!=null&&!from.equals("") && from.equals("request")) {
                        custDetails +="<li><a href='javascript:void(0);' onclick='setQuickCreateCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    } else if (from!=null&&!from.equals("") && from.equals("newrequest")) {
                        custDetails +="<li><a href='javascript:void(0);' onclick='setDropDownCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    }
                } else{
                    if (from!=null&&!from.equals("") && from.equals("Account")) {
                        custDetails="<ul><li><a href='javascript:void(0);' onclick='setAccountCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    } else if (from!=null&&!from.equals("") && from.equals("request")) {
                        custDetails="<ul><li><a href='javascript:void(0);' onclick='setQuickCreateCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    } else if (from!=null&&!from.equals("") && from.equals("newrequest")) {
                        custDetails="<ul><li><a href='javascript:void(0);' onclick='setDropDownCust(\"" + accNameJs + "\")'>" + accName + "</a></li>";
                    }
                }
                // count starts at 1 and is raised after each row, so after the 1000th account it
                // reaches 1001. One extra "more available" link is then added, its handler
                // receives a single space, and the loop stops. With 1500 accounts, 1000 names plus
                // that link are returned.
                if(++count > 1000) {
                    if (from!=null&&!from.equals("") && from.equals("Account")) {
                        custDetails +="<li><a href='javascript:void(0);' style='background-color:#ECF3F8; text-align:right;' onclick='setAccountCust(\"" + nullstr + "\")'>"+ moreavailable +"</a></li>";
                    }else if (from!=null&& !from.equals("") && from.equals("request")) {
                        custDetails +="<li><a href='javascript:void(0);' style='background-color:#ECF3F8; text-align:right;' onclick='setQuickCreateCust(\"" + nullstr + "\")'>" + moreavailable + "</a></li>";
                    } else if (from!=null&&!from.equals("") && from.equals("newrequest")) {
                        custDetails +="<li><a href='javascript:void(0);' style='background-color:#ECF3F8; text-align:right;' onclick='setDropDownCust(\"" + nullstr + "\")'>" + moreavailable + "</a></li>";
                    }
                    break;
                } 
            }
        }
        // No matching rows, or a from value matching none of the three modes, gives the empty list
        // <ul><li></li></ul>.
        if(custDetails!=null){
            custDetails=custDetails+"</ul>";}
        else{custDetails="<ul><li></li></ul>";};
        return custDetails;
    }
   
    /**
     * Lists reply templates of the current department that the user created or that are public,
     * sorted by name, as links calling cannedResponseValues with the template id.
     */
    public String getMatchingAllCannedReplies(HttpServletRequest request) throws Exception{
        Long userID=ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        String cannedReplyDetails = null;
        ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.Templates.listview.addtemplate");
        Table table1 = new Table("ReplyTemplate");
        Column col1 =	Column.getColumn(table1.getTableName(),"TEMPLATEID");
        Column col2 =	Column.getColumn(table1.getTableName(),"TEMPLATENAME");			
        SelectQuery sq1 = new SelectQueryImpl(table1);
        ArrayList colList = new ArrayList();
        colList.add(col1);
        colList.add(col2);
        sq1.addSelectColumns(colList);
        SortColumn sc = new SortColumn(Column.getColumn("ReplyTemplate", "TEMPLATENAME"), true);
         sq1.addSortColumn(sc);
         Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
         Criteria criteria1 = new Criteria(Column.getColumn("ReplyTemplate", "CREATEDBY"), userID, QueryConstants.EQUAL);
         Criteria criteria2 = new Criteria(Column.getColumn("ReplyTemplate", "ISPUBLIC"), true, QueryConstants.EQUAL);
         Criteria criteria4 = new Criteria(Column.getColumn("ReplyTemplate", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
         Criteria criteria3 = criteria1.or(criteria2);
         Criteria criteria5 = criteria3.and(criteria4);
         sq1.setCriteria(criteria5);
         DataObject cannedRepliesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
         Iterator it = cannedRepliesDO.getRows("ReplyTemplate");
         while(it.hasNext())
         {
           Row row = (Row) it.next();
           if(row != null)
           {         
               String templateName = (String)row.get("TEMPLATENAME");  //NO I18N
               // Only single quotes are replaced in the name; other markup characters go into the
               // HTML as they are.
               templateName=templateName.replaceAll("'", "&#39;");
               Long templateId = (Long)row.get("TEMPLATEID");  //NO I18N
               if(cannedReplyDetails != null){
                       cannedReplyDetails +="<li><a href='javascript:void(0);' onclick='cannedResponseValues(\"" + templateId + "\")'>" + templateName + "</a></li>"; 
               }else{
                    cannedReplyDetails="<ul><li><a href='javascript:void(0);' onclick='cannedResponseValues(\"" + templateId + "\")'>" + templateName + "</a></li>"; 
               }
           }
         }
         // With no templates, the reply is the localised "no template available" text rather than
         // a list, so the client receives either markup or plain text.
         if(cannedReplyDetails!=null){
                cannedReplyDetails=cannedReplyDetails+"</ul>";
            }else{cannedReplyDetails=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.templates.notemplateavailable");}
    return cannedReplyDetails;
    }

    /**
     * Reads a value from a raw query string. A pair matches only when it starts with the exact key
     * followed by "=", so contactID does not match contactIDs. The last match wins and is
     * URL-decoded as UTF-8, e.g. requesterName=Ann+Lee gives Ann Lee. A missing key or an empty
     * value returns null, and so does a decoding error, which is logged.
     */
    private String getFromParam(String param,String value){
        String retValue = null;
        try{
            if(param!=null){
                String[] params = param.split("&");
                if(params!=null){
                    for(int i=0; i<params.length; i++){
                        if(params[i].startsWith(value + "=")){
                            String[] split = params[i].split("="); 
                            if(split.length >= 2){
                                retValue = URLDecoder.decode(split[1], "UTF-8");
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to parse parameter values");   //NO  I18N
        }
        return retValue;
    }

    /**
     * Replaces & first so that the entities added by the later replacements are not escaped again.
     * Example: <a href="x"> becomes &lt;a href=&quot;x&quot;&gt;. null is returned unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); //NO  I18N
    }

        /**
         * Same row-to-map conversion as getContactList: each AaaUser row's USER_ID → FIRST_NAME in
         * an AlphabeticSortImpl-ordered map, empty when the query returns no DataObject.
         */
        public TreeMap getTechList(SelectQueryImpl sq) throws Exception{
        TreeMap allNotifyList = new TreeMap(new AlphabeticSortImpl());
        DataObject doWO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(doWO!=null) {
            Iterator it=doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row=(Row) it.next();
                allNotifyList.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME")); //No I18N
            }
        }
        logger.log(Level.INFO," allNotifyList "+allNotifyList);
        return allNotifyList;
    }
}
