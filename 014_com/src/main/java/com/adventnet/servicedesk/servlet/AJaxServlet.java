/*
 * Answers asynchronous lookup and helper calls from the web pages: doPost and doGet read the
 * action parameter and run the matching branch of an if/else chain, and most branches put their
 * answer into a shared value that a common writer prints as UTF-8 text. The answers are HTML
 * fragments such as <ul><li> suggestion lists and <option> lists, JSON, delimited strings, or
 * single tokens such as true, false or present. Search terms are mostly decoded from the raw URL
 * query by getFromParam. They are then passed to helper methods that build SelectQuery objects
 * with joins and criteria, run them through the persistence layer and cap the number of entries.
 * An empty suggestion list is the sentinel <ul><li></li></ul>, which the handlers compare against
 * so they can show the typed text or an add-new entry instead. The servlet keeps no state beyond
 * its logger: department, user ID and user type come from the request and its session, and any
 * exception in a handler is printed and answered with status 500.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.contract.util.ServiceContractUtil;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.helpdesk.action.SupportZipUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.reference.DefaultEncoder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a servlet used for handling AJAX lookup and helper requests
 */
public class AJaxServlet extends HttpServlet{
    
    /**
     * Static, so one logger is shared by every instance of the servlet and every request thread;
     * the handlers log each action and search term at INFO and the final result at FINE or INFO.
     */
    private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());
    
    /**
     * This method is overriden for handling post requests
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // Dispatches on the action parameter through one if/else chain; most branches only set
        // value, and the shared writer at the end prints it, so a branch whose condition fails,
        // including a failed permission check inside the condition, yields the text null.
        logger.log(Level.INFO, " AJaxServlet's doPost called");
        try {
            // Resolved once for the whole request; the mail-ID searches filter contacts by it, the
            // OU importer receives it, and the department-list branch reports it as the sender
            // department.
            Long departID = ServiceDeskUtil.getInstance().getDepartmentID(request);
            String action = request.getParameter("action");
            // getQueryString returns only the URL query, so search and the other values read
            // through getFromParam come from the URL and not from a form-encoded body, while
            // values read with getParameter can come from either.
            String param = request.getQueryString();
            String search = this.getFromParam(param,"search");
            String value = null;
            // Credentials for the directory import come from the stored domain record; each of the
            // three tables is optional, so a missing server, login or password stays an empty
            // string and the importer is still built and started.
            if("loadOUsTree".equals(action)) {
            	// The shared writer at the end sets text/plain again before printing, so the
            	// importer's result is sent with that content type.
            	response.setContentType("text/html");
        		response.setCharacterEncoding("UTF-8");
        		String domainName = request.getParameter("domainName");
        		// Boolean.valueOf on a missing parameter returns false, so an absent isRefresh
        		// means no refresh.
        		boolean isRefresh = Boolean.valueOf(request.getParameter("isRefresh"));
        		String objectType = request.getParameter("objectType");
            	String serverName="";
        		String userName="";
        		String userPassword="";
        		DataObject dObject =AssetUtil.getInstance().getDomainInfo(domainName);
        		if(!dObject.isEmpty()) {
        			if(dObject.containsTable("SDActiveDirectoryInfo")){
        				Row row = dObject.getRow("SDActiveDirectoryInfo");
  					 	serverName=(String)row.get("SERVER_NAME");
        			}
        			if(dObject.containsTable("DomainLoginInfo")) {
        				Row row = dObject.getRow("DomainLoginInfo");
        				userName=(String)row.get("DOMAINLOGINNAME");
        			}
        			if(dObject.containsTable("PasswordInfo")) {
        				Row row = dObject.getRow("PasswordInfo");
        				// The stored password is converted back with Encoder.convertFromBase
        				// before it is handed to the importer.
        				userPassword=com.adventnet.servicedesk.security.Encoder
          						  .convertFromBase((String)row.get("DOMAINPASSWORD"));
        			}
        		}
        		OUImporter ouImporter = new OUImporter(domainName,serverName,userName,userPassword ,objectType , isRefresh,departID);
        		// Whatever startOUImport returns becomes the response body through the shared
        		// writer.
        		value = ouImporter.startOUImport();
            } else if(action != null && action.trim().equals("searchUser")){
            	logger.log(Level.INFO, " Action : searchUser ");
                // Requester autocomplete: the search parameter wins, and reqName is the fallback
                // when search is missing or empty.
                if(search == null || search.equals("")){
                    String reqName = this.getFromParam(param,"reqName");
                    search = reqName;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                // getMatchingUsers returns the sentinel <ul><li></li></ul> when nothing matches;
                // it is then replaced by a one-item list holding the HTML-encoded typed text, so
                // typing Jo with no match returns <ul><li>Jo</li></ul>.
                value = getMatchingUsers(search);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+DefaultEncoder.getInstance().encodeForHTML(search)+"</li></ul>";
                }
            } else if(action != null && action.trim().equals("showADImportProgress")){
            	String operations = "";
            	// Progress scripts accumulate in the session attribute ADI_PROGRESS; reading and
            	// removing it inside one synchronized block on the session means each poll takes
            	// only what arrived since the previous poll, and two concurrent polls cannot both
            	// receive the same batch.
            	HttpSession httpsession = request.getSession();
                synchronized(httpsession){
                	operations = (String)httpsession.getAttribute("ADI_PROGRESS");
                	httpsession.removeAttribute("ADI_PROGRESS");
                }
            	// String concatenation turns a missing attribute into the text null, so a poll
            	// with nothing pending sends <script>null</script>.
            	String scripts = "<script>"+operations+"</script>";
                logger.log(Level.INFO,"showADImportProgress >> SCRIPTS : "+scripts);
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(scripts);
                out.close();
            } else if(action != null && action.trim().equals("workOrderUser")){
            	logger.log(Level.INFO, " Action : workOrderUser ");
                // Unlike the other contact searches, this branch reads reqName and customerName
                // with getParameter, so they can come from a POST body, and reqName overwrites the
                // search value parsed from the query string.
                String reqName = request.getParameter("reqName");
                String custName = request.getParameter("customerName");
                search = reqName;
                logger.log(Level.INFO, " Search for {0} ",search);
                // The NewRequest mode and the customer name are passed to getMatchingContact,
                // which decides how the contact list is filtered and marked up; an empty result is
                // replaced by the typed name encoded for an HTML attribute.
                value = ServiceDeskUtil.getInstance().getMatchingContact(search, request, "NewRequest",null, custName);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+DefaultEncoder.getInstance().encodeForHTMLAttribute(search)+"</li></ul>";
                }
            }  else if(action != null && action.trim().equals("quickCreateUser")){
            	logger.log(Level.INFO, " Action : quickCreateUser ");
                // Same pattern as searchUser, but the list comes from getMatchingContact in
                // Request mode and an empty result echoes the typed text as the single entry.
                if(search == null || search.equals("")){
                    String reqName = this.getFromParam(param,"reqName");
                    search = reqName;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = ServiceDeskUtil.getInstance().getMatchingContact(search, request,"Request");
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            }else if(action != null && action.trim().equals("searchContacts")){
            	logger.log(Level.INFO, " Action : searchContacts ");
                // Contact lookup in Account mode; the fallback term comes from the searchContact
                // query parameter.
                if(search == null || search.equals("")){
                    String searchContact = this.getFromParam(param,"searchContact");
                    search = searchContact;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = ServiceDeskUtil.getInstance().getMatchingContact(search, request,"Account");
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            } else if(action != null && action.trim().equals("editWOReqDetailsUser")){
            	logger.log(Level.INFO, " Action : quickCreateUser ");
                // Contact lookup in ViewRequest mode; the fallback term is the REQUESTERID query
                // parameter.
                if(search == null || search.equals("")){
                    String reqName = this.getFromParam(param,"REQUESTERID");
                    search = reqName;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = ServiceDeskUtil.getInstance().getMatchingContact(search, request,"ViewRequest");
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            } else if(action != null && action.trim().equals("searchMailId")){
                logger.log(Level.INFO, " Action : searchMailId ");
                String to = this.getFromParam(param,"to");
                String ccAddress = this.getFromParam(param,"ccAddress");
                String bccAddress = this.getFromParam(param,"bccAddress");
                
                // Each later non-empty field overrides the earlier one, so bcc beats cc and cc
                // beats to; when all three are empty the generic search value is used, and if that
                // is null too, lastIndexOf throws and the outer catch answers with status 500.
                if(to != null && !to.equals("")){
                    search = to;
                }
                if(ccAddress != null && !ccAddress.equals("")){
                    search = ccAddress;
                }
                 if(bccAddress != null && !bccAddress.equals("")){
                    search = bccAddress;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                int index = search.lastIndexOf(",");
                if(index == -1){
                    index = search.lastIndexOf(";");
                }
                if(index != -1 && index != search.length()){
                     search = search.substring(index+1,search.length());
                }
                // A work order ID lets getSearchMailIdMap also offer addresses from that order's
                // CC list when the session user is a technician.
                String requestID = this.getFromParam(param,"requestID");
                value = this.getMatchingMailId(search,departID,requestID,request);
                // The sentinel from getMatchingMailId is replaced by the HTML-encoded typed term,
                // so the address being typed can still be picked.
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+DefaultEncoder.getInstance().encodeForHTML(search)+"</li></ul>";
                }
            }else if(action != null && action.trim().equals("searchContactMailId")){
                logger.log(Level.INFO, " Action : searchContactMailId ");
                // Here TO is used when non-empty and CC only otherwise; no work order ID is
                // passed, so CC-list addresses are not added.
                String to = this.getFromParam(param,"TO");
                if(to != null && !to.equals(""))
                {
                    search = to;
                }
                else
                {
                   String cc =  this.getFromParam(param,"CC");
                   search = cc;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                int index = search.lastIndexOf(",");
                if(index == -1){
                    index = search.lastIndexOf(";");
                }
                if(index != -1 && index != search.length()){
                     search = search.substring(index+1,search.length());
                }
                value = this.getMatchingMailId(search,departID,null,request);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            }else if(action != null && action.trim().equals("searchAccountForReports")){
            	System.out.println("Indide searchAccountForReports");
                logger.log(Level.INFO, " Action : searchAccountForReports ");
                // getMatchingAccount returns a delimited string and not an HTML list, so there is
                // no sentinel check; when no account matches it returns null and the client
                // receives the text null.
                if(search == null || search.equals("")){
                    String account = this.getFromParam(param,"searchAccText");
                    search = account;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = this.getMatchingAccount(search,request);                
            }
            else if(action != null && action.trim().equals("searchPrimaryCustomer")){
                logger.log(Level.INFO, " Action : searchPrimaryCustomer ");
                // getMatchingCust without a mode matches names by prefix, excludes sub-accounts
                // and returns a closed list; an empty result echoes the typed text.
                if(search == null || search.equals("")){
                    String primaryCust = this.getFromParam(param,"searchCustText");
                    search = primaryCust;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = this.getMatchingCust(search,request);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("searchAllCustomer")){
            	logger.log(Level.INFO, " Action : searchAllCustomer ");
                // Same lookup as searchPrimaryCustomer; only the fallback parameter name differs.
                if(search == null || search.equals("")){
                    String allCust = this.getFromParam(param,"customerName");
                    search = allCust;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = this.getMatchingCust(search,request);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+search+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("searchAllCustomerForNewContract")){
            	logger.log(Level.INFO, " Action : searchAllCustomer ");
                // Account picker for a new contract that also offers an add-new entry when the
                // user holds the CreateAccounts permission and the typed name is not already an
                // exact match.
                if(search == null || search.equals("")){
                    String allCust = this.getFromParam(param,"customerName");
                    search = allCust;
                }
                search = search.trim();
                logger.log(Level.INFO, " Search for {0} ",search);
                 // The trimmed text is transformed by replaceTxtToHtml before it is matched and
                 // before it is compared against the returned items below.
                 search = StringUtil.getInstance().replaceTxtToHtml(search);
                value = this.getMatchingCust(search,request);
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);                              
                boolean isCreateAccPremission=SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateAccounts");
                String addNewLink = "<li onclick='javascript:AddNewAccount()'>" + search + "<span class=\"informal\">"+bnd.getString("sdp.common.addnew")+"</li></ul>";
                // With no match, the list is only the add-new entry when permitted and the text is
                // non-empty; otherwise an empty <ul></ul> is returned so no suggestion is shown.
                if(value != null && value.equals("<ul><li></li></ul>")){
                     if(isCreateAccPremission && !search.equals("")){
                          value = "<ul>"+addNewLink;
                      }
                      else{
                          value = "<ul></ul>";
                      }
                }
                else{
                      if(!search.equals("")){
                    // All closing tags are stripped so the list can be extended, and the
                    // exact-match test runs on lower-cased copies: for the text acme and the
                    // results <li>Acme</li><li>Acme Corp</li>, <li>acme</li> is found, the list is
                    // closed and no add-new entry is offered; for acm no exact item exists, so the
                    // add-new entry, which carries its own </ul>, is appended.
                    value = value.replaceAll("</ul>","");
                    String returnValue = value.toLowerCase();
                    String searchStr = null;                   
                    searchStr = "<li>"+ search + "</li>";
                    searchStr = searchStr.toLowerCase();

                      if(!search.equals("") && returnValue.contains(searchStr)) {
                          value = value + "</ul>";
                      }
                      else if(isCreateAccPremission && !search.equals("")){
                          value = value+addNewLink;
                      }
                 }
                }
            }
            else if(action != null && action.trim().equals("searchAllCustomerForNewContact")){
            	logger.log(Level.INFO, " Action : searchAllCustomer ");
                // Like the contract variant, but getMatchingCust runs in NewContact mode, which
                // matches anywhere in the name, includes sub-accounts, wraps each item in an
                // onclick handler and leaves the list open for this branch to close.
                if(search == null || search.equals("")){
                    String allCust = this.getFromParam(param,"customerName");
                    search = allCust;
                }
                search = search.trim();
                logger.log(Level.INFO, " Search for {0} ",search);
                value = this.getMatchingCust(search,request,"NewContact");
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);     
                String addNew = bnd.getString("sdp.common.addnew");
                boolean isCreateAccPremission=SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateAccounts");
                // getMatchingCust still returns the closed sentinel in this mode when nothing
                // matches, so the sentinel test works the same way here.
                if(value != null && value.equals("<ul><li></li></ul>")){
                    if(isCreateAccPremission && !search.equals("")){
                         value = "<ul><li  onclick='javascript:AddNewAccount()'>" + search + "<span class=\"informal\">"+addNew+"</li></ul>";
                    }
                    else{
                        value = "<ul></ul>";
                    }

                }
                else{
                     if(!search.equals("")){
                    String returnValue = value.toLowerCase();
                    // The expected item must carry the same onclick markup that getMatchingCust
                    // produced, chosen by the same self-service portal module check; both sides
                    // are lower-cased, so the handler names StatusChangeCust and statuschangecust
                    // compare equal.
                    boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
                    String searchStr = null;
                    if(isPortalEnabled){                    
                        searchStr = "<li onclick='javascript:statuschangecust()'>"+ search + "</li>";
                    }
                    else{
                        searchStr = "<li onclick='javascript:changestatus()'>"+ search + "</li>";
                    }
                    searchStr = searchStr.toLowerCase();

                      // An exact match only closes the list; otherwise the add-new item, which
                      // ends with </ul>, is appended when permitted.
                      if(!search.equals("") && returnValue.contains(searchStr)) {
                          value = value + "</ul>";
                      }
                      else if(isCreateAccPremission && !search.equals("")){
                          value = value+"<li  onclick='javascript:AddNewAccount()'>" + search + "<span class=\"informal\">"+addNew+"</li></ul>";
                      }
                }
                }
            }
            else if(action != null && action.trim().equals("searchProductForContract")){
            	logger.log(Level.INFO, " Action : searchProductForContract ");
                // Product suggestions for a contract are limited to the products of the account
                // named by customerName; getMatchingProduct returns id==name pairs separated by
                // $NEXT$, or null when the account is unknown.
                if(search == null || search.equals("")){
                    String product = this.getFromParam(param,"searchProdText");
                    search = product;
                }
                String cust = this.getFromParam(param,"customerName");
                logger.log(Level.INFO, " Search for searchProductForContract {0} ",search);
                value = this.getMatchingProduct(search,cust,request);
            }
            else if(action != null && action.trim().equals("searchAllTagNames")){
            	logger.log(Level.INFO, " Action : searchAllTagNames ");
                // Tag autocomplete; an empty result is replaced by the HTML-encoded typed text.
                if(search == null || search.equals("")){
                    String allTags = this.getFromParam(param,"tagText");
                    search = allTags;
                }
                logger.log(Level.INFO, " Search for {0} ",search);
                value = this.getMatchingTags(search,request);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+DefaultEncoder.getInstance().encodeForHTML(search)+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("saveXMLFileforSalesforce") && ServiceDeskUtil.getInstance().chechForGlobalAdmin(request)){
                // The global-admin check is part of the branch condition, so a caller without that
                // right falls through the chain and receives the text null. The configuration file
                // lives under the root directory's server/default/conf folder.
                String homeDir = SDDataManager.getInstance().getRootDir()+File.separator;
                String confDir =homeDir+File.separator+"server" +File.separator+ "default"+File.separator+"conf"+File.separator;
                String fileName = "Salesforce_Fields.xml";
                String xmlString = request.getParameter("xmlString");
                String module = request.getParameter("module");
                xmlString = xmlString.trim();
                // The trimmed XML string is handed to modifyXMLContent together with the file path
                // and a locator for the module element named by the module parameter; the reply is
                // the word saved.
                CommonUtil.getInstance().modifyXMLContent(confDir+fileName,null,"salesforce-configuration"+module,"salesforce-configuration>module#name="+module,xmlString);
                value="saved";
            }
             else if(action != null && action.trim().equals("readModule")){
                // Reads the same file back: the module element is located by its name, and the
                // string form of each child node, text nodes included, is concatenated into the
                // reply.
                String homeDir = SDDataManager.getInstance().getRootDir()+File.separator;
                String confDir =homeDir+File.separator+"server" +File.separator+ "default"+File.separator+"conf"+File.separator;
                String fileName = "Salesforce_Fields.xml";
                String xmlString = "";
                String module = request.getParameter("module");
                Document doc=CommonUtil.getInstance().getXmlDocument(confDir+fileName);
                Node node=CommonUtil.getInstance().findElement(doc,"salesforce-configuration>module#name="+module);
                NodeList  params= node.getChildNodes();
                for(int i=0;i<params.getLength();i++){
                    Node childNode = params.item(i);
                    xmlString += (CommonUtil.getInstance().nodeToString(childNode));
                }
                value=xmlString;
            }
            else if (action != null && action.trim().equals("getAllActiveDeparmentsList")){
                // Lists the departments a copy can go to: the session user must hold the
                // DepartmentAdmin role in each listed department.
                LinkedHashMap copyToDepartments = ServiceDeskUtil.getInstance().getAllActiveDepartmentsWithOrder();
                Long userID = (Long) request.getSession().getAttribute("userID");
                // The keys are copied to an array first, so removing entries from the map inside
                // the loop does not disturb the iteration.
                Object[] keySet = copyToDepartments.keySet().toArray();
                int keySetSize = keySet.length;
                for(int i=0; i < keySetSize; i++) {
                    Vector roles = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userID, (Long) keySet[i]);
                    if(!roles.contains("DepartmentAdmin")) {
                        copyToDepartments.remove(keySet[i]);
                    }
                }      
                boolean isModuleEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Department");
                // A list with one entry or fewer, or a disabled Department module, gives the word
                // disable instead. Example: a user who is admin in departments 1 and 3 out of 1, 2
                // and 3 gets a list of two entries plus the sender department's ID and name.
                if(isModuleEnabled && copyToDepartments.size() > 1) {
                    JSONObject jsonObject = linkedHashMapToJSON(copyToDepartments);
                    jsonObject.put("senderDeptId",departID);
                    jsonObject.put("senderDeptName",ServiceDeskUtil.getInstance().getDepartmentName(departID));
                    logger.log(Level.INFO, "Printing the jsonObject : "+jsonObject);
                    response.setCharacterEncoding("UTF-8");
                    response.setContentType("text/plain");
                    PrintWriter out = response.getWriter();
                    // This JSON is written directly to the response and not through value.
                    out.print(jsonObject);
                    out.close();
                } else {
                    value = "disable";
                }
            }
            //to check if attachment path exists
            else if (action != null && action.trim().equals("check_if_attachment_path_exists")) {
            	
            	// Writability is probed by creating a test directory named checkForPresence under
            	// the given path and deleting it again; the path itself must already exist.
            	String attachmentPath = request.getParameter("attchPath");
            	String testFile = "checkForPresence";
            	Boolean pathAccessible = false;
            	
            	File attachmentPathFile = null;
            	File checkIfPresent = null;
            	
            	try {
            		attachmentPathFile = new File(attachmentPath);
					checkIfPresent = new File(attachmentPath+File.separator+testFile);
					
					// mkdirs returns false when the directory already exists, so a leftover
					// checkForPresence directory also makes the result false.
					if(attachmentPathFile.exists() && checkIfPresent.mkdirs()) {
						checkIfPresent.delete();
						pathAccessible = true;
					}
					else {
						pathAccessible = false;
					}
				}
				catch(Exception e) {
					// Any exception, including the NullPointerException from new File when
					// attchPath is missing, reports the path as not accessible.
					pathAccessible = false;
				}
            	
            	response.setContentType("text/xml");
     	        response.setCharacterEncoding("UTF-8");
     	        // The reply is a small JSON text such as {"status":true}; the shared writer below
     	        // resets the content type to text/plain.
     	        value = "{\"status\":"+pathAccessible+"}";
            }
            else if("deleteNIOFile".equals(action) && ServiceDeskUtil.getInstance().chechForGlobalAdmin(request)) {
            	// The path is built from the user.dir system property, one level up, then
            	// server/default/conf; the reply is whatever deleteFile returns. As with the
            	// file-saving branch, the global-admin check sits in the condition.
            	String file_path = System.getProperty("user.dir") + File.separator+ ".." + File.separator + "server"+File.separator+"default" + File.separator +"conf"+ File.separator + "nio_port.json" ;
            	value = CommonUtil.getInstance().deleteFile(file_path);
            }
            // This is a separate if and not part of the chain, so it is evaluated after whichever
            // branch ran; the preference is written only when it is not already true, and the
            // reply is the text null.
            if("hideReportInfoPanel".equals(action)) {
	            String isInfoPanelHidden = ServiceDeskUtil.getInstance().getUserPreference(request,"Hide_Report_Info_Panel");	            
	            if(!"true".equals(isInfoPanelHidden)) {
	            	ServiceDeskUtil.getInstance().setUserPreference(request,"Hide_Report_Info_Panel","true");
	            }
            }
            // Shared writer for doPost: value is printed as UTF-8 text/plain, and PrintWriter
            // prints a null String as the text null.
            logger.log(Level.FINE, " Search Result :: {0}",value);
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(value);
            out.close();
        }
        catch(Exception e){
            // Any failure, from parameter parsing to the database, is printed to standard error
            // and answered with status 500; no body is written here.
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    /**
     * This method is overridden to handle get request
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
    	
        // Dispatches like doPost: the early branches write their own reply and most of them
        // return, then the actions that need a non-blank search value run in a second block, and
        // the shared writer at the end prints value.
        logger.log(Level.INFO, " AJaxServlet's doGet called ... ");       
        try{
            String action = request.getParameter("action");
            String param = request.getQueryString();
            // search and custName are decoded from the raw URL query by getFromParam; search gates
            // the second block of actions.
            String search = this.getFromParam(param,"search");
            String customerName = this.getFromParam(param,"custName");
            logger.log(Level.INFO, " Search for {0} ",search);
            String value = null;
            if(action != null && action.trim().equals("getRowCount")) {
                // Counts the rows of a list view by reusing the query that the list view stored in
                // the session, chosen by mode: workorder and Arc_WO use WORKORDER_COUNT_QUERY, and
                // requester and customer use their own attributes.
                String countValue = "false";
                String attr = null;
                String mode = request.getParameter("mode");
                String selectAll = request.getParameter("selectAll");
                HttpSession httpSession = request.getSession();
                Column rCount = null;
                // Any other mode leaves attr and rCount null, and the query handling below then
                // fails and ends in the 500 handler.
                if(mode != null && (mode.trim().equals("workorder") || mode.trim().equals("Arc_WO"))) {
                    attr = "WORKORDER_COUNT_QUERY";
                    if(mode.trim().equals("workorder")) {
                        rCount = new Column("wo", "WORKORDERID").count();
                    }
                    else {
                        rCount = new Column("Arc_WorkOrder","WORKORDERID").count(); 
                    }
                }
                else if(mode != null && mode.trim().equals("requester")) {
                    attr = "REQUESTER_COUNT_QUERY";
                    rCount = new Column("aaauser", "USER_ID").count();
                }
                else if(mode != null && mode.trim().equals("customer")) {
                    attr = "CUSTOMER_COUNT_QUERY";
                    rCount = new Column("org", "ORG_ID").count();
                }
                SelectQuery countSql = (SelectQuery) httpSession.getAttribute(attr);
                logger.log(Level.INFO, "countSql : "+countSql);
                logger.log(Level.INFO, "countSql before: "+RelationalAPI.getInstance().getSelectSQL(countSql));
                
                // The stored query is changed in place: its select, sort and group-by columns are
                // removed from the highest index down, so each removal leaves the lower indices
                // valid; with three select columns, indices 2, 1 and 0 are removed in that order.
                List selectColumns = countSql.getSelectColumns();
                for(int i=selectColumns.size()-1;i>=0;i--) {
                    countSql.removeSelectColumn(i);
                }
                List sortColumns = countSql.getSortColumns();
                for(int i=sortColumns.size()-1;i>=0;i--) {
                    countSql.removeSortColumn(i);
                }
                List groupByColumns = countSql.getGroupByColumns();
                for(int i=groupByColumns.size()-1;i>=0;i--) {
                    countSql.removeGroupByColumn(i);
                }
                // A single count column aliased Row Count replaces the removed columns.
                rCount.setColumnAlias("Row Count");
                countSql.addSelectColumn(rCount);
                countSql.setRange(new Range(1, 0));
                logger.log(Level.INFO, "countSql : "+RelationalAPI.getInstance().getSelectSQL(countSql));
                CVTableModel model = getTableModel(countSql);
                int totalCount = 0;
                if(model != null) {
                    // The count is read from the first cell, and for customer mode the number of
                    // returned rows is used instead; when the custom view returns no model, 0 is
                    // reported.
                    totalCount = (Integer) model.getValueAt(0, 0);
                    if("customer".equals(mode.trim())) {
                    	totalCount = model.getRowCount();
                    }
                }
                countValue = Integer.toString(totalCount);
                // clearFromLocalCache runs for the attribute only when selectAll is not exactly
                // true.
                if(!"true".equals(selectAll)) {
                    ServiceDeskUtil.getInstance().clearFromLocalCache(attr, request);
                }
                logger.log(Level.INFO, "getListViewCount : "+countValue);
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(countValue);
                out.close();
                return;
            } else if ("getUsersList".equals(action)) {
            	// selectedElements holds the comma-separated IDs of users already chosen, and they
            	// are left out of the suggestions; it must be present, since split on null throws
            	// and the request ends with status 500.
            	String selectedElements = request.getParameter("selectedElements");
            	String emailRequired = request.getParameter("email_required");
            	// Entries without an email address are kept only when email_required is exactly
            	// false.
            	boolean isEmailRequired = true;
            	if("false".equals(emailRequired)) {
            		isEmailRequired = false;
            	}
            	String selElements[] = selectedElements.split(",");
            	int length = selElements.length;
            	ArrayList<String> followersSelList = new ArrayList<String>();  
            	for(int i=0; i<length; i++){
            		followersSelList.add(selElements[i]); 
            	}
            	JSONArray mailArry = new JSONArray();
                // searchText is read from the URL query and must be present, since trim on null
                // throws; a blank value gives an empty JSON array without a query.
                String searchTxt = this.getFromParam(request.getQueryString(),"searchText");
                searchTxt = searchTxt.trim();
            	if(!"".equals(searchTxt)) {
	            	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
            	    Long userID = (Long) request.getSession().getAttribute("userID");
	            	String uType = (String) request.getSession().getAttribute("userType");
	            	 Boolean isEmailRegx = false;
	             	// When the whole text has the shape of an email address, contacts are matched
	             	// on that address instead of by first name; getSearchMailIdDataObject ORs in
	             	// its own email-pattern criteria either way.
	             	String EMAIL_REGEX = "^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z])+$";
	             	if(searchTxt.matches(EMAIL_REGEX)) {
	             		isEmailRegx=true;
	             	}
	             	Criteria crit = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchTxt+"*", 2,false);
	             	if(isEmailRegx) {
	             		crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), searchTxt, 2);
	             	}
	             	Long accID = null;
	     	        // Requesters only see contacts of their own account; with no account
	     	        // association the ID falls back to 0, so the account criteria still has a
	     	        // value.
	     	        if("Requester".equals(uType) && userID != null) {
	     	            accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), userID,0), "CUSTOMER_ID");
	     	            accID = accID!= null?accID:0L;
	     	        }
			     	// searchTxt gets a trailing asterisk for the email pattern built inside
			     	// getSearchMailIdDataObject.
			     	DataObject searchEmailIdObject = getSearchMailIdDataObject((searchTxt+"*"),departmentID,crit,accID,uType,userID);
			     	Iterator it = searchEmailIdObject.getRows("AaaContactInfo");
			     	int count = 1;
			     	while(it.hasNext()){
			     		Row row = (Row)it.next();
			     		String emailId = (String)row.get("EMAILID");
			     		Long contactInfoId = (Long)row.get("CONTACTINFO_ID");
			     		// For each contact-info row, the owning user and that user's
			     		// DepartmentUser row are looked up in the same DataObject, so no further
			     		// query runs inside the loop.
			     		Row aaaUserContactInfoRow = searchEmailIdObject.getRow("AaaUserContactInfo",new Criteria(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"), contactInfoId,0));
			     		Long userId = (Long)aaaUserContactInfoRow.get("USER_ID");
			     		Row userTypeRow =searchEmailIdObject.getRow("DepartmentUser",new Criteria(Column.getColumn("DepartmentUser", "USERID"), userId,0));
			     		String userType = (String)userTypeRow.get("USERTYPE");
			     		
			     		JSONObject newMailObj = new JSONObject();
	        			if(((!isEmailRequired) || emailId != null) && !followersSelList.contains(userId.toString()) ){
	        				Row aaaUserRow = searchEmailIdObject.getRow("AaaUser",new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId,0));
			     			String userName = (String)aaaUserRow.get("FIRST_NAME");
			     			
	        				newMailObj.put("id", userId.toString());
	        				if(emailId != null) {
	        					emailId = userName + " ( " + emailId + " )";
	        					newMailObj.put("text", emailId);
	        				} else {
	        					newMailObj.put("text", userName);
	        				}
	        			    mailArry.put(newMailObj);
	        			    count++;
	        			}
	        			// count starts at 1 and grows only for offered users, so the loop stops
	        			// after the tenth entry; skipped rows do not count.
	        			if(count >10){
	        				break;
	        			}
	             	}
	        		
	        	    // When a well-formed address matched nobody, it is offered as it is, with the
	        	    // address as both id and text, so a new address can be entered.
	        	    if(mailArry.length() <= 0 && isEmailRegx){
	        	    	JSONObject newMailObj = new JSONObject();
	        	    	newMailObj.put("id",searchTxt);
	        	    	newMailObj.put("text",searchTxt);
		        	    mailArry.put(newMailObj);
	        	    }
            	}
            	response.setContentType("application/json");
            	response.setCharacterEncoding("UTF-8");
  	        	PrintWriter out = response.getWriter();
  	        	out.print(mailArry.toString());
  	        	out.close();
            }else if("getSupportZipLink".equals(action)) {
            	// Builds a support zip for the logged-in user's name and replies with the link
            	// that createSupportZip returns.
            	String userName = (String)request.getSession().getAttribute("loginName");
            	String fileName = SupportZipUtil.getFileName();
            	String supportZipLink = SupportZipUtil.createSupportZip("", fileName, userName);
            	response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(supportZipLink);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("get_criteria_operator")){
                // Builds <option> tags for the report criteria of the given column; a localized
                // placeholder with value -1 comes first, and each criteria option uses its ID as
                // id and its name as value and label.
                String columnId = request.getParameter("column_id");
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
                DataObject dObj = ReportUtil.getInstance().getCriterias(bnd,columnId);
                String criteriaVal = "<option id='-1' value='-1'>"+bnd.getString("sdp.reports.customReport.selectcolumn")+"</option>";
                Row criteriaRow = null;
                for(Iterator rows =dObj.getRows("ReportCriteria"); rows.hasNext();){
                    criteriaRow = (Row)rows.next();
                    Long criteriaID = (Long)criteriaRow.get("CRITERIA_ID");
                    String criteriaName = (String)criteriaRow.get("CRITERIA_NAME");
                    criteriaVal += "<option id='"+criteriaID+"' value='"+criteriaName+"'>"+criteriaName+"</option>";
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(criteriaVal);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("getAccountList")){
                Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                // Account names of the department are re-keyed by name into a TreeMap ordered by
                // AlphabeticSortImpl; the key-set and value iterators walk in the same order, so
                // each name is paired with its ID.
                Hashtable customerHT = CustomersUtil.getInstance().getCompanyList(departmetID,new String[0]);
                Enumeration keys = customerHT.keys();
                TreeMap tm = new TreeMap(new AlphabeticSortImpl());
                while(keys.hasMoreElements()){
                	Object key = keys.nextElement();
                	String keyName = (String)customerHT.get(key);
                	// Two accounts whose names compare equal collapse into one option, the later
                	// put replacing the earlier ID.
                	tm.put(keyName,key.toString());
                }
                java.util.Set set = tm.keySet();
                java.util.Collection col =  tm.values();
                Iterator it = set.iterator();
                Iterator it2 = col.iterator();
                String accDetails = null;
                while(it.hasNext()){
                    Object nameObj = it.next();
                    String techName = nameObj.toString();
                    String techIdString = (String)it2.next();
                    // With no accounts, accDetails stays null and the client receives the text
                    // null.
                    if(accDetails == null){
                        accDetails = "<option value='"+techIdString+"'>"+techName+"</option>";
                    }else{
                        accDetails += "<option value='"+techIdString+"'>"+techName+"</option>";
                    }
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(accDetails);
                out.close();
                return;
            } else if(action != null && action.trim().equals("getTechnicianList")){
                // getTechnicianList without a mode lists the department's technicians, with the
                // logged-in user first as myself.
                String techList = getTechnicianList(request);
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(techList);
                out.close();
                return;
            } else if("getALLBUTechnicianList".equals(action)) {
            	// getAllTechJson is called with a null argument, and its JSON array is written as
            	// it is.
            	JSONArray jsonArray = ServiceDeskUtil.getInstance().getAllTechJson(null);
            	response.setContentType("application/json");
            	response.setCharacterEncoding("UTF-8");
  	        	PrintWriter out = response.getWriter();
  	        	out.print(jsonArray);
  	        	out.close();
  	        	return;
            } else if("getDBTechForWO".equals(action)) {
                // woID must be a number, or the parse in getOwnerID throws and the request ends
                // with status 500; a work order with no owner gives the text null.
                String woId = request.getParameter("woID");
                Long ownerId = getOwnerID(woId);
                logger.log(Level.INFO, "db technician id : "+ownerId);
                if(ownerId != null) {
                    value = ownerId.toString();   
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
                return;
            }
            // A separate if, but every earlier branch except getUsersList returns, so it behaves
            // as another link of the chain.
            if(action != null && action.trim().equals("getSUPList")){
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Hashtable technician =  new Hashtable();
                String groupFilterVal	= request.getParameter("groupFVal");
                // A group filter other than empty or 0 narrows the list to that queue's
                // technicians; otherwise all technicians of the department are listed.
                if(groupFilterVal != null && !groupFilterVal.equals("") && !groupFilterVal.equals("0")){
                    technician =  ServiceDeskUtil.getInstance().getQueueTechnicians(groupFilterVal);
                }
                else{
                    technician =  ServiceDeskUtil.getInstance().getAllTechnician(departmentID);
                }
                Long loggedInUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                
                if(technician != null && technician.size()>0){
                    if(loggedInUserID != null && technician.containsKey(loggedInUserID)){
                        // The logged-in user is removed here and added back below as the myself
                        // option, so that user appears once and near the top.
                        technician.remove(loggedInUserID);
                    }
                }
                
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
                String myself = bnd.getString("scp.common.myself");
                // A request without a logged-in user ID fails here and ends with status 500.
                String loggedInUserIDString = loggedInUserID.toString();
                
                Enumeration keys = technician.keys();
                TreeMap tm = new TreeMap(new AlphabeticSortImpl());
                while(keys.hasMoreElements()){ 
                	Object key = keys.nextElement();
                	String keyName = (String)technician.get(key);
                	tm.put(keyName,key.toString());
                }                
                java.util.Set set = tm.keySet();
                java.util.Collection col =  tm.values();
                Iterator it = set.iterator();
                Iterator it2 = col.iterator();
                // The list starts with a localized select placeholder of value 0 and the myself
                // option, followed by the other technicians in name order.
                String techDetails = "<option value='0' >--&nbsp;"+bnd.getString("sdp.home.announcement.announceShowAction.select1")+"&nbsp;--</option><option value='"+loggedInUserIDString+"' >"+myself+"</option>";
                while(it.hasNext()){
                    Object nameObj = it.next();
                    String techName = nameObj.toString();
                    String techIdString = (String)it2.next();
                    techDetails += "<option value='"+techIdString+"' >"+techName+"</option>";
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(techDetails);
                out.close();
                return;
            } 
            else if(action != null && action.trim().equals("getSMSConfigJSON")){
                // Merges the bundled SMS provider configuration with the custom one, appending the
                // custom configuration entries after the default ones. Both files missing gives
                // {}; when only the custom file is present, the merge starts from an empty
                // configuration array.
                String defautJsonFileName = "sms-integrations.json";
                String customJsonFileName = "custom-sms-integrations.json";
                String defaultSmsConf = System.getProperty("user.dir") + File.separator + ".." + File.separator+"server"+File.separator +"default"+File.separator+ "conf"+ File.separator + defautJsonFileName;
                JSONObject defaultSmsProvider = CommonUtil.getInstance().readJSONFile(defaultSmsConf);
                
                String customSmsConf = System.getProperty("user.dir") + File.separator + ".." + File.separator+"custom"+ File.separator + "conf"+ File.separator + customJsonFileName;
                JSONObject customSmsProvider = CommonUtil.getInstance().readJSONFile(customSmsConf);
                
                
                if(defaultSmsProvider == null && customSmsProvider == null) {
                	value = "{}";
                }
                else {
	                if(defaultSmsProvider == null) {
	                	defaultSmsProvider = new JSONObject();
		                JSONArray config = new JSONArray();
		                defaultSmsProvider.put("configuration", config);
	                }
	                try {
		                // A failure while merging, such as a custom file without a configuration
		                // array, is printed, and the object as merged so far is sent.
		                if(customSmsProvider != null) {
		                	JSONArray defaultSmsProviderArray = defaultSmsProvider.getJSONArray("configuration");
		                	JSONArray customSmsProviderArray = customSmsProvider.getJSONArray("configuration");
		                	int len = customSmsProviderArray.length();
		                	for(int i = 0 ; i < len; i++) {
		                		defaultSmsProviderArray.put(customSmsProviderArray.getJSONObject(i));
		                	}
		                	defaultSmsProvider.put("configuration", defaultSmsProviderArray);
		                }
	                }catch (Exception e) {
						e.printStackTrace();
					}
	                value  = defaultSmsProvider.toString();
                }
                response.setContentType("application/json");
            	response.setCharacterEncoding("UTF-8");
  	        	PrintWriter out = response.getWriter();
  	        	out.print(value);
  	        	out.close();
            }
            // The remaining actions need a search value that is not blank after trimming;
            // otherwise none of them runs.
            if(search != null && !search.trim().equals("")){
                if(action != null && action.trim().equals("checkUser")){
                    // Checks whether the typed requester name belongs to a user whose STATUS
                    // passes the RESIGNED criteria and, when a customer name is given, how that
                    // user relates to the account.
                    logger.log(Level.INFO, " Action : checkUser ");
                    Long accID = null;
                    if(customerName != null && !customerName.trim().equals("")){
                        Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), customerName, 0);
                        accID = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", accCrit, "ORG_ID");
                    }
                    Long userID = null;
                    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
                    // Up to 25 matching users are fetched, and the first USER_ID in the result is
                    // used.
                    Range range = new Range(1,25);
                    sqImpl.setRange(range);
                    String[] baseTableColumns1 = {"USER_ID"};
                    String[] referencedTableColumns1 = {"USERID"};
                    Join join1 = new Join("AaaUser", "SDUser", baseTableColumns1, referencedTableColumns1, 2);
                    sqImpl.addJoin(join1);
                    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "USER_ID"));
                    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
                    sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
                    Criteria criteria1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), search, 0);
                    Criteria criteria2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1);
                    Criteria criteria = criteria1.and(criteria2);
                    sqImpl.setCriteria(criteria);
                    DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                    if(userIDDO.containsTable("AaaUser")){
                        userID = (Long) userIDDO.getFirstValue("AaaUser", "USER_ID");
                    }
                    logger.log(Level.INFO, " userID Search for {0} ",userID);
                    // Replies: false when no user matched, and true&woReqID=<id> when no account
                    // applies. With an account, the reply is isAssociateDiff when the ID array for
                    // the account is non-empty, lacks the user, and the user belongs to another
                    // account; it is true&woReqID=<id> in that case when there is no different
                    // account, and plain true when the array is empty or contains the user.
                    if(userID != null){
                        if(accID == null){
                            value = "true";
                            value += "&woReqID="+userID.toString();
                        }
                        else{
                            Criteria accAssociationCrit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), userID, 0);
                            Long anotherAccID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", accAssociationCrit, "CUSTOMER_ID");
                            Long[] conIDArray = ServiceDeskUtil.getInstance().getLongAccSubAccountArray(accID);
                            if(conIDArray != null && conIDArray.length >0 && !Arrays.asList(conIDArray).contains(userID)){
                                if(anotherAccID != null && !anotherAccID.equals(accID)){
                                    value = "isAssociateDiff";
                                }
                                else{
                                    value = "true";
                                    value += "&woReqID="+userID.toString();
                                }
                            }
                            else{
                                value = "true";
                            }                        
                        }
                    }
                    else{
                        value = "false";
                    }
                } else if(action != null && action.trim().equals("checkAccount")){
                    logger.log(Level.INFO, " Action : checkAccount ");
                    // Replies true when getOrganizationID finds an organization for the typed
                    // name, and false otherwise.
                    Long custID = ServiceDeskUtil.getInstance().getOrganizationID(search);
                    if(custID != null){
                        value = "true";
                    }else{
                        value = "false";
                    }
                }
                else if(action != null && action.trim().equals("checkContratsForAccount")){
                    // Builds a contract advisory for the account named by search: a warning about
                    // an expiring, used-up or renewed contract, or a note that the account has no
                    // active contract; value stays null when nothing applies.
                    Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                    long currentTime = System.currentTimeMillis();
                    search = search.trim();
                    Long accID = ServiceDeskUtil.getInstance().getAccountID(search, departmentID);
                    // productID must be present: an empty value means no product, and a missing
                    // one makes new Integer(null) throw, ending in status 500.
                    String prodID = request.getParameter("productID");
                    Integer productID = null;
                    if(!"".equals(prodID)){
                    	productID=new Integer(prodID);
                    }
                    boolean contractAdded = false;
                    DataObject accContractDO = null;
                    Long accContractID = null;
                    Long contractInfoID = null;
                    if(accID !=null){
                    	// The active contracts of the account are loaded once into accContractDO,
                    	// and the rest of the branch filters that DataObject in memory.
                    	SelectQueryImpl sqi = ServiceContractUtil.getInstance().getActiveContractsSQForAccountProduct(accID,departmentID,null,currentTime);
                    	accContractDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
                    	// The time filter compares FROM_DATE and TO_DATE with the current time and
                    	// also accepts rows without a TO_DATE.
                    	Criteria timeCrit = new Criteria(Column.getColumn("ServiceCTRInfo", "FROM_DATE"),currentTime,7);
                    	 Criteria toCrit = new Criteria(Column.getColumn("ServiceCTRInfo", "TO_DATE"),currentTime,5);
                         toCrit = toCrit.or(new Criteria(Column.getColumn("ServiceCTRInfo", "TO_DATE"),null,0));
                         timeCrit = timeCrit.and(toCrit);
                         
                         if(accContractDO != null && !accContractDO.isEmpty() && accContractDO.containsTable("ServiceCTR")){
                        	 // The first contract period that passes the time filter and fits the
                        	 // product wins: with no product requested it must have no product
                        	 // rows, and with a product it may have no product rows or must list
                        	 // that product.
                        	 for(Iterator serIter = accContractDO.getRows("ServiceCTRInfo",timeCrit);serIter.hasNext();){
                                 Row serCTRRow = (Row)serIter.next();
                                 contractInfoID = (Long)serCTRRow.get("CONTRACTINFOID");
                                 contractAdded = false;
                                 if(contractInfoID != null){
                                	 Criteria contract_Product_Crit = new Criteria(Column.getColumn("ServiceCTR_Product","CONTRACTINFOID"),contractInfoID,0);
                                     Iterator prod_it = accContractDO.getRows("ServiceCTR_Product",contract_Product_Crit);
                                     if(productID == null){
                                         if(!prod_it.hasNext()){
                                             contractAdded = true;//Product Independent Contracts
                                         }
                                     }else{
                                         if(!prod_it.hasNext()){
                                             contractAdded = true;
                                         }else{
                                             Criteria contract_ProductCheckCrit2 = new Criteria(Column.getColumn("ServiceCTR_Product","COMPONENTID"),productID,0);
                                             Criteria contract_ProductCheckCrit = contract_Product_Crit.and(contract_ProductCheckCrit2);
                                             Row prod_row = accContractDO.getRow("ServiceCTR_Product",contract_ProductCheckCrit);
                                             if(prod_row != null){
                                                 contractAdded = true;//Product particular Contracts 
                                             }
                                         }
                                     }
                                 }
                                	 
                                 if(contractAdded){
                                	 break;
                                 }
                             }
                        	 if(contractAdded){
                        		 // The contract ID of the chosen period comes from ServiceCTR_Ref,
                        		 // and its name from ServiceCTR, both in the same DataObject.
                        		 Long contractID = null;
                        		 Criteria info_ref = new Criteria(Column.getColumn("ServiceCTR_Ref","CONTRACTINFOID"),contractInfoID,0);
                        		 Row ref_row = accContractDO.getRow("ServiceCTR_Ref", info_ref);
                        		 contractID = (Long)ref_row.get("CONTRACTID");
                        		 accContractID  = contractID;
                        	 }
                         }
                         logger.log(Level.INFO,"accContractID ::: "+accContractID );
                         if(accContractID != null){
	                          Criteria ref_ctr = new Criteria(Column.getColumn("ServiceCTR","CONTRACTID"),accContractID,0);
	                          Row r = accContractDO.getRow("ServiceCTR",ref_ctr);
	                          String contractName = (String)r.get("CONTRACTNAME");
                          Long reqCtrInfoID = contractInfoID;
                          logger.log(Level.INFO,"reqCtrInfoID ::: "+reqCtrInfoID );
                          if(reqCtrInfoID != null){
                              Criteria crit1 = new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), reqCtrInfoID, 0);
                              // The chosen period is read again from the database to get its
                              // dates, thresholds and usage figures.
                              DataObject ctrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ServiceCTRInfo", crit1);
                              Row contractRow = ctrDO.getFirstRow("ServiceCTRInfo");
                              Long toDate = (Long)contractRow.get("TO_DATE");
                              Long fromDate = (Long)contractRow.get("FROM_DATE");
                              Long beforeEnd =  (Long)contractRow.get("BEFOREEND");
                              Long beforeDays = (Long)contractRow.get("ESCALATEBEFORE");
                              Long hoursPurchased = (Long)contractRow.get("HOURS_PURCHASED");
                              Long incidentPurchased = (Long)contractRow.get("INCIDENT_PURCHASED");
                              Long hoursUsed = (Long)contractRow.get("HOURS_USED");
                              Long incidentUsed = (Long)contractRow.get("INCIDENT_USED");
                              long hoursRemaining = 0;
                              long incidentRemaining = 0;
                              long rehours = 0;
                              Date date = null;
                              String contractToDate = null;
                              // The end date is shown in the default date format of the JVM
                              // locale; an open-ended period shows an empty date.
                              if(!"".equals(toDate) && toDate != null){
                            	   date = new Date(toDate);
                            	   contractToDate = DateFormat.getDateInstance().format(date);
                          		
                              }
                              else{
                            	  contractToDate = "";
                              }
                              // Hour figures are milliseconds: with 36,000,000 purchased and
                              // 28,800,000 used, 7,200,000 remain, which divides down to 7,200
                              // seconds, 120 minutes and 2 hours. The computation runs only when
                              // both figures are non-zero.
                              if(hoursPurchased !=0 && hoursUsed !=0){
                            	  hoursRemaining = hoursPurchased-hoursUsed;
                            	  long resec = ((hoursRemaining )/1000);
                                  long remin = resec/60;
                                   rehours = remin/ 60;
                              }
                              if(incidentPurchased != 0 && incidentUsed != 0){
                            	  incidentRemaining = incidentPurchased-incidentUsed;
                              }
                              
                              if(hoursPurchased !=0 && hoursUsed !=0){
                                    if(rehours != 0){
                                        // A whole-hour remainder at or below BEFOREEND gives the
                                        // hour-based warning with name, end date and hours; a
                                        // remainder under one hour counts as 0 and gives the
                                        // hours-completed message.
                                        if(rehours <= beforeEnd){
                                            Object args[] = {contractName,contractToDate,new Long(rehours)};
                                            value = java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.newrequest.contract.proposedcontract.hourbased"),args);
                                        }
                                    }else{
                                    	Object args[] = {contractName};
                                    	 value = java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.workorder.hours.completed"),args);
                                    }
                              }
                              // The incident check runs after the hour check and overwrites its
                              // message. With 20 purchased and 18 used, 2 remain, and the warning
                              // appears when BEFOREEND is 2 or more; equal figures give the
                              // incidents-completed message.
                              if(incidentPurchased != 0 && incidentUsed != 0){
                            	  if(incidentRemaining !=0){
                            		  if(incidentRemaining <= beforeEnd){
                            			  Object args[] = {contractName,contractToDate,new Long(incidentRemaining)};
                                          value = java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.newrequest.contract.proposedcontract.incidentbased"),args);
                            		  }
                            	  }else{
                                  		Object args[] = {contractName,new Long(incidentRemaining)};
                                  		value = java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.workorder.incidents.completed"),args);
                            	  }
                              }
                              else if(value == null){
                                  // Reached only when the incident figures do not apply and no
                                  // hour message was set, since the else belongs to the incident
                                  // check.
                                  long daysToNotify = 0;
                                  // ESCALATEBEFORE is in days and is turned into milliseconds: 7
                                  // days is 604,800,000, so a TO_DATE of 1,700,000,000,000 gives a
                                  // notice threshold of 1,699,395,200,000, and the warning appears
                                  // once the current time reaches it. Without an end date the
                                  // threshold stays 0 and no warning is given.
                                  long notifyDays = beforeDays * 24 * 60 * 60 * 1000;
                                  if(toDate !=null){
                                      daysToNotify = toDate - notifyDays;
                                  }
                                  
                                  if(daysToNotify !=0 && currentTime >=daysToNotify){
                                      Object args[] = {contractName,contractToDate};
                                      value = java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.newrequest.contract.proposedcontract"),args);
                                  }
                              }
                             // When getNextCtrInfoDetails finds a renewal period for this end
                             // date, a renewal notice is added after any earlier message, joined
                             // by <br>; a renewed TO_DATE of 0 is shown as -.
                             Hashtable hash = ServiceContractUtil.getInstance().getNextCtrInfoDetails(accContractDO,toDate);
	                          if(!hash.isEmpty()){
	                              Long renewedFrom = (Long)hash.get("FROM_DATE");
	                              Long renewedTo = (Long)hash.get("TO_DATE");
	                              String renewFromDate = DateFormat.getDateInstance().format(renewedFrom);
	                              String renewToDate = "-";
	                              if(renewedTo != 0){
	                                  renewToDate = DateFormat.getDateInstance().format(renewedTo);
	                              }
	                              value = (value == null ? "" : value + "<br>")+java.text.MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.advisory.renewmsg"),renewFromDate,renewToDate);
	                              
	                          }
	                      }
	
	                 }
                         else{
                                // No suitable contract period was found, so all periods of the
                                // account are scanned to decide whether to report that no contract
                                // is active.
                                int count = 0;
                                int checkedcount = 0;
                                int frmDate = 0;
                                int checkValue = 0;
                                Criteria accCrit = new Criteria(Column.getColumn("ServiceCTR", "CUSTOMER_ID"), accID, 0);
                                Criteria depCrit = new Criteria(Column.getColumn("ServiceCTR", "DEPARTMENTID"), departmentID, 0);
                                Criteria  mergeCrit = accCrit.and(depCrit);
                                DataObject checkContratsForAcc = accContractDO;
                                if(checkContratsForAcc != null && !checkContratsForAcc.isEmpty() && checkContratsForAcc.containsTable("ServiceCTRInfo")){
                                    long days = ServiceDeskUtil.getInstance().getContractExpiryNotifDays();
                                    // checkValue counts periods whose end plus the configured
                                    // expiry-notification days is still ahead, count counts
                                    // periods already ended, and the scan stops at the first
                                    // period that starts in the future.
                                    for(Iterator serIter = checkContratsForAcc.getRows("ServiceCTRInfo");serIter.hasNext();){
                                        Row serCTRRow = (Row)serIter.next();
                                        Long toDate = (Long)serCTRRow.get("TO_DATE");
                                        long to_date = 0;
                                        if(toDate != null && !"".equals(toDate)){
                                            to_date = toDate;
                                        }
                                        Long fromDate = (Long)serCTRRow.get("FROM_DATE");
                                        if(toDate != null && !"".equals(toDate)){
                                            long time = to_date + (days*24l*60l*60*1000);
                                            if(currentTime < time){
                                                checkValue = checkValue+1;
                                            }
                                        }
                                        if(to_date !=0){
                                            if(currentTime > to_date){
                                                count = count+1;
                                            }
                                        }
                                         
                                        if(fromDate > currentTime){
                                            frmDate = frmDate+1;
                                            break;
                                        }else{
                                            checkedcount = checkedcount+1;
                                        }
                                    }
                                    // A future period, or all scanned periods ended with at least
                                    // one still inside the notification window, gives the
                                    // no-active-contract message. Example: two periods that ended
                                    // 3 and 40 days ago, with 30 notification days, give count 2,
                                    // checkedcount 2 and checkValue 1, so the message is shown.
                                    if(frmDate >0)
                                    {
                                      value = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.newrequest.contract.noactivecontractmsg");
                                    }
                                    else if(count == checkedcount && checkValue >0){
                                        value = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.newrequest.contract.noactivecontractmsg");
                                    }
                                }
                         }
                    }
                }
                else if(action != null && action.trim().equals("checkCust")){
                    // selectedCust lists already chosen organization IDs separated by commas; a
                    // non-numeric entry makes parseLong throw and ends with status 500.
                    String selectedCust = request.getParameter("selectedCust");
                    logger.log(Level.INFO, " Action : checkCust ");
                    String[] checkCust = new String[0];
                    
                    if(selectedCust != null && !selectedCust.equals("")){
                        checkCust = selectedCust.split(",");
                    }
                    long[] selectedCustID = new long[checkCust.length];
                    for(int i=0; i<checkCust.length; i++){
                        selectedCustID[i] = Long.parseLong(checkCust[i]);
                    }
                    // Replies false for an unknown organization name, present when its ID is
                    // already in the list, and true otherwise; with selectedCust 4,9 and a name
                    // resolving to 9, the reply is present.
                    Long orgID = ServiceDeskUtil.getInstance().getOrganizationID(search);
                    String isSelected = "notPresent";
                    if(orgID != null){
                        for(int j=0; j<selectedCustID.length; j++){
                            if(orgID.longValue() == selectedCustID[j]){
                                isSelected = "present";
                            }
                        }
                        
                        if(isSelected.equals("notPresent")){
                            value = "true";                            
                        }else{
                            value = "present";
                        }
                        
                    }else{
                        value = "false";
                    }
                } else if(action != null && action.trim().equals("checkContact")){
                    // account must be a number, since parseLong on a missing or non-numeric value
                    // throws.
                    String account = request.getParameter("account");
                    logger.log(Level.INFO, " Action : checkContact ");
                    Long custId = Long.parseLong(account);
                    logger.log(Level.INFO, " custId "+custId);
                    String assocontactID =request.getParameter("assocontactID");
                    Long contactId = null;
                    if(assocontactID != null && !assocontactID.equals("") && !assocontactID.equals("null")){
                        contactId = Long.parseLong(assocontactID);
                    }
                    logger.log(Level.INFO, " custId "+custId);
                    logger.log(Level.INFO, " contactId "+contactId);
                    
                    // A supplied contact ID is used only when its name still equals the typed
                    // text; otherwise the contact is looked up by name.
                    if(contactId != null){
                        String name =  ServiceDeskUtil.getInstance().getContactName(contactId);
                        if(name == null || !name.equals(search)){
                            contactId = ServiceDeskUtil.getInstance().getContactID(search);
                        }
                    }else{
                        contactId = ServiceDeskUtil.getInstance().getContactID(search);
                    }
                    String isSelected = "notexists";
                    // Replies: false when no contact exists, anotherdepartment when the contact is
                    // not a user of the current department, existssame or exists when it is tied
                    // to the same or to another account, and true when it has no account.
                    if(contactId != null){
                    	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                    	Criteria userCrit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), contactId, 0);
                     	Criteria depCrit = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
                     	Criteria crit = userCrit.and(depCrit);
                     	Long departmentCheck = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser", crit, "DEPARTMENTID");
                     	if(departmentCheck != null){
                     		 Long custIdcheck = (Long)DBUtilities.getInstance().getResultObject("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, 0), "CUSTOMER_ID");
                             logger.log(Level.INFO, " custIdcheck "+custIdcheck);
                             if(custIdcheck != null){
                                 if(custIdcheck.equals(custId)){
                                     isSelected = "existssame";
                                 }else{
                                     isSelected = "exists";
                                 }
                             }
                             
                             if(isSelected.equals("notexists")){
                                 value = "true";
                                 
                             }else{
                                 value = isSelected;
                             }
                     		
                     	}
                     	else {
                     		isSelected = "anotherdepartment";
                     		if(isSelected.equals("notexists")){
                                value = "true";
                                
                            }else{
                                value = isSelected;
                            }
                     	}
                    }else{
                        value = "false";
                    }
                }else if("getUserInfo".equals(action)){
                    
                    // reqID is optional; a non-numeric value makes new Long throw.
                    Long reqId = null;
                    String contactId =request.getParameter("reqID");
                    if(contactId != null && !contactId.equals("")){
                        reqId = new Long(contactId);
                    }
                    // The JSON from getUserInfo is written with content type text/json.
                    JSONObject json = getUserInfo(search,reqId,customerName);
                    response.setContentType("text/json");
                    PrintWriter out = response.getWriter();
                    out.print(json);
                    out.close();

                }else if(action != null && action.trim().equals("getUserDetails")){
                    logger.log(Level.INFO, " Action : getUserDetails ");
                    Long reqID = null;
                    // Returns the marker-delimited text of getUserDetails, checked against the
                    // customerName parameter.
                    String userID = request.getParameter("reqID");
                    if(userID != null && !userID.equals("")){
                        reqID = Long.parseLong(userID);
                    }
                    String custName = request.getParameter("customerName");
                    value = this.getUserDetails(search,reqID,custName);
                } else if(action != null && action.trim().equals("getContactDetails")){
                    logger.log(Level.INFO, " Action : getContactDetails ");
                    Long reqID = null;
                    String userID = request.getParameter("reqID");
                    String newContactName=null;
                    // The contact name is decoded again from the raw query. Every pair whose name
                    // begins with search matches, so a later searchX pair overrides an earlier
                    // one, and a matching pair with no value after = makes the index lookup fail
                    // and ends with status 500.
                    String conName[]= request.getQueryString().split("&");
                    for(int i=0;i<conName.length;i++)
                    {
                        if(conName[i].startsWith("search"))
                        {
                            newContactName= java.net.URLDecoder.decode((conName[i].split("="))[1],"UTF-8");
                            logger.log(Level.INFO, " Action : newContactName "+newContactName);
                        }
                    }
                    if(userID != null && !userID.equals("")){
                        reqID = Long.parseLong(userID);
                    }
                    value = this.getContactDetails(newContactName,reqID,request);
                }
                else if(action != null && action.trim().equals("checkSubAccForAccount")){
                    // Replies noSubAccs when the typed account name is unknown in the department;
                    // otherwise getMatchingAllSubCust builds the reply.
                    Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                    search = search.trim();
                    Long accID = ServiceDeskUtil.getInstance().getAccountID(search, departmentID);
                    if(accID == null){
                        value = "noSubAccs";
                    }else{
                        value = ServiceDeskUtil.getInstance().getMatchingAllSubCust(accID,departmentID,request,"checkSubAccForAccount");
                    }
                }
            }
            // Prints value as UTF-8 text/plain; a null value prints as the text null.
            logger.log(Level.INFO, " Search Result :: {0}",value);
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(value);
            out.close();
        }
        catch(Exception e){
            // Any failure is printed and answered with status 500, as in doPost.
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        
    }
    
    /**
     * This method is used to parse a Element Object to String Object
     * @param root Element
     * @return String
     */
    public static String getString(Element root) throws Exception
    {
        // 32000 is only the initial capacity; the StringWriter grows as needed.
        StringWriter strWriter = new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);

        // Identify the encoding
        String encoding = "ISO-8859-1";

        // An identity Transformer serializes the element with indentation and ISO-8859-1 as the
        // declared encoding; because the result goes to a Writer, that encoding only affects the
        // XML declaration and not the characters of the returned string.
        Transformer fm_xsl = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put(OutputKeys.INDENT, "yes");
        prop.put(OutputKeys.ENCODING, encoding);
        prop.put(OutputKeys.METHOD, "xml");
        fm_xsl.setOutputProperties (prop);
        fm_xsl.transform(source, result);
        return strWriter.toString();
    }
    
    
    /**
     * This method is used for returning the matching requester names and their emailIDs
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getMatchingUsers(String text) throws Exception{
        // Builds the requester dropdown from active users whose first name starts with the trimmed
        // text. The users are joined to contact info for the email and to Customer_Requester and
        // AaaOrganization for the account name, and they are sorted by first name.
        String userDetails = null;
        
        String userSearchFltr = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequesterFeatures", "RequesterSearch");
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        // An empty or null text adds no name filter, so the first ten users that pass the
        // remaining filters are listed.
        if(text != null && !text.equals("")){
              text = text.trim()+"*";
              Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), text, 2,false);
              c1 = c1.and(c);
        }
        String[] joinCol1 = new String[1];
        String[] joinCol2 = new String[1];
        joinCol1[0] = "USER_ID";
        joinCol2[0] = "USERID";
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
        sq.addJoin(j);
        String[] joinCol21 = new String[1];
        String[] joinCol22 = new String[1];
        joinCol21[0] = "USER_ID";
        joinCol22[0] = "USER_ID";
        Join j2 = new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
        sq.addJoin(j2);
        String[] joinCol31 = new String[1];
        String[] joinCol32 = new String[1];
        joinCol31[0] = "CONTACTINFO_ID";
        joinCol32[0] = "CONTACTINFO_ID";
        Join j3 = new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
        sq.addJoin(j3);
        
        // With the RequesterSearch setting RequesterOnly, users found in HelpDeskCrew or
        // Account_Manager are left out by requiring both joined IDs to be null.
        if(userSearchFltr!=null && userSearchFltr.equals("RequesterOnly")){
            String[] joinCol61 = new String[1];
            String[] joinCol62 = new String[1];
            joinCol61[0] = "USERID";
            joinCol62[0] = "TECHNICIANID";
            Join join6 = new Join("SDUser","HelpDeskCrew",joinCol61,joinCol62,1);
            sq.addJoin(join6);
            String[] baseTableColumns171 = {"USERID"};
            String[] referencedTableColumns171 = {"ACCMANAGERID"};
            Join join171 = new Join("SDUser", "Account_Manager", baseTableColumns171, referencedTableColumns171, 1);
            sq.addJoin(join171);
            Criteria crit1 = new Criteria(Column.getColumn("Account_Manager", "ACCMANAGERID"), null, 0);
            Criteria crit2 = new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), null, 0);
            Criteria crit3 = crit1.and(crit2);
            c1 = c1.and(crit3);
        }
        Join joinSCP1 = new Join("SDUser","Customer_Requester",new String[]{"USERID"},new String[]{"REQUESTER_ID"},1);
        sq.addJoin(joinSCP1);
        Join joinSCP2 = new Join("Customer_Requester","AaaOrganization",new String[]{"CUSTOMER_ID"},new String[]{"ORG_ID"},1);
        sq.addJoin(joinSCP2);
        String[] joinCol9 = new String[1];
        String[] joinCol10 = new String[1];
        joinCol9[0] = "CUSTOMER_ID";
        joinCol10[0] = "CUSTOMER_ID";
        Join join8 = new Join("Customer_Requester","Customer",joinCol9,joinCol10,2);
        sq.addJoin(join8);
        // The ISDELETED criteria keeps only users whose joined Customer row is marked not deleted.
        Criteria activeCrit = new Criteria(Column.getColumn("Customer", "ISDELETED"), false, 0);
        c1 = c1.and(activeCrit);
        
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "REQUESTER_ID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUSTOMER_ID"));
        
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
        
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = reqDO.getRows("AaaUser");
        Row row = null;
        int count = 1;
        String usrName = null;
        String mail = null;
        String dept = null;
        String acc = null;
        Row scpr1 = null;
        Row scpr2 = null;
        Row r1 = null;
        Row r2 = null;
        Long usrID = null;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row == null){
                continue;
            }
                usrName = (String)row.get("FIRST_NAME");
                String usrNameJS = DefaultEncoder.getInstance().encodeForJavaScript(usrName);
                usrID = (Long)row.get("USER_ID");
                mail = "";
                dept = "";
                acc = "";
                // Email and account are looked up per user in the same DataObject; the first
                // contact-info row and the first customer link are used, and missing values become
                // empty strings.
                r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),(Long) row.get("USER_ID"), 0));
                if(r1!=null && r1.get("CONTACTINFO_ID")!=null){
                    r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"),(Long)r1.get("CONTACTINFO_ID"), 0));
                    if(r2 != null){
                        mail = (String)r2.get("EMAILID");
                    }
                }
                scpr1 = reqDO.getRow("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"),(Long) row.get("USER_ID"), 0));
                if(scpr1!= null && scpr1.get("CUSTOMER_ID")!=null){
                   scpr2 = reqDO.getRow("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"),(Long) scpr1.get("CUSTOMER_ID"), 0));
                   if(scpr2!=null){
                       acc = (String) scpr2.get("NAME");
                   }
                }
                if(mail == null)
                   mail = "";
               
                if(acc == null)
                    acc = "";
                if(userDetails != null)
                    userDetails += "<li onclick='javascript:setReqNameID(\"" + usrNameJS + "\",\"" + usrID + "\")' >" + DefaultEncoder.getInstance().encodeForHTML(usrName) + "<span class=\"informal\">" + mail + "</span>"+ "<span class=\"informal\">" + acc + "</span>" + "</li>";
                else
                    userDetails = "<ul><li onclick='javascript:setReqNameID(\"" + usrNameJS + "\",\"" + usrID + "\")' >" + DefaultEncoder.getInstance().encodeForHTML(usrName) + "<span class=\"informal\">" + mail + "</span>" +"<span class=\"informal\">" + acc + "</span>" + "</li>";
                // count starts at 1, so the loop stops after the tenth user.
                count++;
                if(count > 10)
                    break;
        }
        
        // No user gives the sentinel <ul><li></li></ul> that doPost compares against.
        if(userDetails != null){
            userDetails = userDetails + "</ul>";
        } 
        else{
            userDetails = "<ul><li></li></ul>";
        }
        return userDetails;
    }
    
    /**
     * This method is used for returning the matching customer names
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getMatchingCust(String text,HttpServletRequest request, String... modes) throws Exception{
        // Builds the account list for the department. Without a mode it lists names starting with
        // the text, top-level accounts only, as plain items in a closed list; with a non-null
        // first mode it lists names containing the text anywhere, sub-accounts included, as items
        // with an onclick handler in an open list.
        Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        String custDetails = null;
        String select = ResourcesUtil.getInstance().getResourceBundle(
            request).getString("sdp.subaccount.masteracc.select");
        Criteria crit1 = null;
        // The localized select placeholder counts as no text, so it lists all accounts instead of
        // searching for the placeholder itself.
        if(text != null && !text.equals("") && !text.equals(select)){
        	if(modes.length>0 && modes[0]!=null){
        		text="*"+text.trim()+"*";
        	}else{
        		text=text.trim()+"*";
        	}
              crit1 = new Criteria(Column.getColumn("AaaOrganization", "NAME"), text, 2,false);
        }
        Table tb = new Table("AaaOrganization");
        SelectQueryImpl sqImpl =  new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {"ORG_ID"};
        String[] referencedTableColumns1 = {"CUSTOMER_ID"};
        String[] referencedTableColumns2 = {"SUBACCOUNTID"};
        String[] referencedTableColumns3 = {"ACCOUNTID"};
        Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns1, referencedTableColumns1, 2);
        sqImpl.addJoin(join1);
        // The SubAccount join and the null SUBACCOUNTID criteria go together and drop
        // organizations registered as sub-accounts. Both depend on modes.length, while the pattern
        // and markup depend on modes[0], so an explicit null mode matches by prefix, with plain
        // items and a closed list, yet includes sub-accounts.
        if(modes.length==0){
        	Join join2 = new Join("AaaOrganization", "SubAccount", baseTableColumns1, referencedTableColumns2, 1);
        	sqImpl.addJoin(join2);
        }
         Join join3 = new Join("Customer", "Department_Account", referencedTableColumns1, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);        
        Column col1  = Column.getColumn("AaaOrganization", "ORG_ID");
        Column col2  = Column.getColumn("AaaOrganization", "NAME");
        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        Criteria crit2 = null;
        if(modes.length==0){
              crit2 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, 0);
        }
        Criteria crit3 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmetID, 0);
        Criteria crit4 = new Criteria(Column.getColumn("Customer", "ISDELETED"), false, 0);
        Criteria crit5 = null; 
        if(modes.length==0){
        	crit5 = crit2.and(crit3);
        }else{
        	crit5=crit3;
        }
        Criteria crit = crit4.and(crit5);  
        if(crit1 != null){
            crit =  crit1.and(crit);
        }
        sqImpl.setCriteria(crit);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
        DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = custDO.getRows("AaaOrganization");
        Row row = null;
        String accName = null;
        int count = 1;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row == null){
                continue;

            }
            accName = (String) row.get("NAME");
            // The onclick handler follows the self-service portal module: StatusChangeCust when it
            // is enabled, and changeStatus otherwise.
            if(modes.length>0 && modes[0]!=null){
            	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
            	if(custDetails != null){
                    if(isPortalEnabled){           
                        custDetails += "<li onclick='javascript:StatusChangeCust()'>" + accName + "</li>";
                    }else{
                        custDetails += "<li onclick='javascript:changeStatus()'>" + accName + "</li>";
                    }
                }else{
                    if(isPortalEnabled){           
                        custDetails = "<ul><li onclick='javascript:StatusChangeCust()'>" + accName + "</li>";
                    }else{
                        custDetails = "<ul><li onclick='javascript:changeStatus()'>" + accName + "</li>";
                    }
                }
            }else{
            	if(custDetails != null){
	                    custDetails += "<li>" + accName + "</li>";
	            }else{
	                custDetails = "<ul><li>" + accName + "</li>";
	            }
            }
            // count starts at 1, so at most 15 accounts are listed.
            count++;
            if(count > 15)
                break;
        }
        if(custDetails != null){
        	// with a mode the list is left open so that callers can append entries
        	if (modes.length>0 && modes[0] != null) {
        		
            }else{
            	custDetails = custDetails + "</ul>";
            }
        } 
        else{
            // No match gives the sentinel, closed in both modes.
            custDetails = "<ul><li></li></ul>";
        }
        return custDetails;
    }
    
    /**
     * This method is used for returning the matching customer names
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getMatchingAllCust(String text,HttpServletRequest request) throws Exception{
        // Works like getMatchingCust without a mode, but with no department or sub-account filter:
        // it lists every non-deleted organization whose name starts with the text, sorted, at most
        // 15, in a closed list, with the sentinel when none match.
        String custDetails = null;
        Criteria crit1 = null;
        if(text != null && !text.equals("")){
              text=text.trim()+"*";
              crit1 = new Criteria(Column.getColumn("AaaOrganization", "NAME"), text, 2,false);
        }
        Criteria crit2 = new Criteria(Column.getColumn("Customer", "ISDELETED"), false, 0);
        crit1 = (crit1 != null) ? crit1.and(crit2) : crit2;
        Table tb = new Table("AaaOrganization");
        SelectQueryImpl sqImpl =  new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {"ORG_ID"};
        String[] referencedTableColumns1 = {"CUSTOMER_ID"};
        Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns1, referencedTableColumns1, 2);
        sqImpl.addJoin(join1);
        Column col1  = Column.getColumn("AaaOrganization", "ORG_ID");
        Column col2  = Column.getColumn("AaaOrganization", "NAME");
        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        sqImpl.setCriteria(crit1);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
        DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = custDO.getRows("AaaOrganization");
        Row row = null;
        String accName = null;
        int count = 1;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row == null){
                continue;

            }
            accName = (String) row.get("NAME");
            if(custDetails != null){
                    custDetails += "<li>" + accName + "</li>";
            }else{
                custDetails = "<ul><li>" + accName + "</li>";
            }
            count++;
            if(count > 15)
                break;
        }
        if(custDetails != null){
            custDetails = custDetails + "</ul>";
        } 
        else{
            custDetails = "<ul><li></li></ul>";
        }
        return custDetails;
    }
    
    /**
     * This method is used for returning the details of the specific requester names
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getUserDetails(String text, Long requesterID) throws Exception{
        // Shorthand that passes no account name, so no account check is made.
        return getUserDetails(text,requesterID,null);
    }
    /**
     * Builds a marker-delimited detail string for a requester, or an empty string when the
     * requester is unknown or not part of the given account.
     */
    public String getUserDetails(String text, Long requesterID,String accountName) throws Exception{
        // Variable declaration
        String userDetails = "";
        String contactNo = "";
        String email = "";
        String dept = "";
        String acc = "";
        String mobile = "";
        Long contactinfoid = null;
        Long accID = null;
        // An account name that resolves to no organization leaves accID null, which skips the
        // account check below.
        if(accountName != null&& !accountName.equals("")){
            Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), accountName, 0);
            accID = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", accCrit, "ORG_ID");
        }
        // A supplied requester ID is used only while its contact name equals the typed text;
        // otherwise the ID is looked up by name, which may give null.
        if(requesterID != null){
           String name =  ServiceDeskUtil.getInstance().getContactName(requesterID);
           if(name == null || !name.equals(text)){
               requesterID = ServiceDeskUtil.getInstance().getContactID(text);
           }
        }else{
            requesterID = ServiceDeskUtil.getInstance().getContactID(text);
        }
        Long[] contactIDArray = null;
        boolean canContactGet = false;
        // With an account, the requester must be among that account's Customer_Requester rows;
        // without one, any resolved requester is accepted.
        if(accID != null){
            Criteria custCrit  = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID,0);
            DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester", custCrit);
            if(custDO != null && custDO.containsTable("Customer_Requester")){
                contactIDArray = ServiceDeskUtil.getInstance().getLongArrayFromDO(custDO, "Customer_Requester", "REQUESTER_ID");
            }
            if(contactIDArray != null && contactIDArray.length >0){
                if(requesterID != null && Arrays.asList(contactIDArray).contains(requesterID)){
                    canContactGet = true;
                }
            }
         }else if(requesterID != null){
                 canContactGet = true;
         }
        if(canContactGet){
            Criteria usercontactinfo = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), requesterID, 0);
            contactinfoid = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", usercontactinfo, "CONTACTINFO_ID");
            // Landline, email and mobile come from the contact-info record; without one they stay
            // empty.
            if(contactinfoid != null) {
                Criteria contactinfo = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactinfoid, 0);
                DataObject dobj = DataAccess.get("AaaContactInfo", contactinfo);
                Row row = dobj.getRow("AaaContactInfo");
                contactNo=(String)row.get("LANDLINE");
                email=(String)row.get("EMAILID");
                mobile=(String)row.get("MOBILE");
            }
            HashMap accHash = ServiceDeskUtil.getInstance().getAccNSubAccForContact(requesterID);
            Long customerID = (Long)accHash.get("accountID");
            Long subcustomerID = (Long) accHash.get("subAccountID");
            if(customerID != null)
             {
                acc = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), customerID,0),"NAME");
              }
            if(contactNo == null)
            {
                contactNo = "";
            }
            if(acc == null)
            {
                acc = "";
            }
            if(email == null)
            {
                email = "";
            }
            if(mobile == null)
            {
                mobile = "";
            }
            userDetails +="REQUESTERID" + requesterID + "REQUESTERIDEND";
            if(contactNo != null && !contactNo.equals("")){
                userDetails += "USER_CONTACT" + contactNo;
            }
            if(acc != null && !acc.equals("")){
                userDetails +=  "USER_ACCOUNT" + acc;
            }
            if(email != null && !email.equals("")){
                userDetails +=  "USER_EMAIL" + email;
            }
            if(mobile != null && !mobile.equals("")){
                userDetails +=  "USER_MOBILE" + mobile;
            }
        }
        return userDetails;
    }
    
    /**
     * Returns the requester's details as JSON text: account and sub-account names, contact fields
     * from getContactDetails, and one entry per user-defined field; an unresolved requester gives
     * {}.
     */
    public String getContactDetails(String text, Long requesterID,HttpServletRequest request) throws Exception{
        // Variable declaration
        JSONObject contactDetails = new JSONObject();
        String userDetails = "";
        String contactNo = "";
        String email = "";
        String acc = "";
        String subacc = "";
        String mobile = "";
        Long contactinfoid = null;
        // A supplied requester ID is kept only while its contact name equals the typed text;
        // otherwise the ID is looked up by name.
        if(requesterID != null){
           String name =  ServiceDeskUtil.getInstance().getContactName(requesterID);
           if(name == null || !name.equals(text)){
               requesterID = ServiceDeskUtil.getInstance().getContactID(text);
           }
        }else{
            requesterID = ServiceDeskUtil.getInstance().getContactID(text);
        }             
        if(requesterID != null){
                    Long loggedInUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);                    
                    Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                    HashMap RequesterDetails = ServiceDeskUtil.getInstance().getContactDetails(requesterID,departmentID);
                    HashMap accHash = ServiceDeskUtil.getInstance().getAccNSubAccForContact(requesterID);
                    Long customerID = (Long)accHash.get("accountID");
                    Long subcustomerID = (Long) accHash.get("subAccountID");
                    if(customerID != null)
                    {
                        acc = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), customerID,0),"NAME");
                    }
                    if(subcustomerID != null)
                    {
                        subacc = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), subcustomerID,0),"NAME");
                    }
                    if(acc == null)
                    {
                        acc = "";
                    }
                     if(subacc == null)
                    {
                        subacc = "";
                    }
                    contactDetails.put("CUSTOMERNAME", acc);
                    contactDetails.put("SUBCUSTOMERNAME", subacc);
                    // Missing contact fields become empty strings, so every key is present in the
                    // JSON.
                    String contactNumber =  (String)RequesterDetails.get("CONTACTNUMBER");
                    if(contactNumber == null)
                    {
                        contactNumber = "";
                    }
                    String emailID = (String)RequesterDetails.get("EMAILID");
                    if(emailID == null)
                    {
                        emailID = "";
                    }
                    String mobileNo = (String)RequesterDetails.get("MOBILENO");
                    if(mobileNo == null)
                    {
                        mobileNo = "";
                    } 
                    String screenName = (String)RequesterDetails.get("SCREENNAME");
                    if(screenName == null)
                    {
                        screenName = "";
                    } 
                    contactDetails.put("CONTACTNUMBER", contactNumber);
                    contactDetails.put("EMAILID", emailID);
                    contactDetails.put("MOBILENO", mobileNo);
                    contactDetails.put("SCREENNAME", screenName);
                    ArrayList REQUDFARRAYLIST=(ArrayList) RequesterDetails.get("REQUDFARRAYLIST");
                    // Each user-defined field entry is a list whose index 2 holds the field name
                    // and index 1 the value; the list itself must be present in the details map.
                    int size=REQUDFARRAYLIST.size();
                    if(size>0)
                    {
                        for(int i=0;i<size;i++)
                        {
                                ArrayList list=(ArrayList)REQUDFARRAYLIST.get(i);
                                String udfName=(String)list.get(2);
                                String udfVal=(String)list.get(1);
                                // Fields whose name contains UDF_DATE hold epoch milliseconds and
                                // are formatted for the logged-in user with the pattern dd MMM
                                // yyyy, HH:mm:ss; blank date values are kept as they are.
                                if(udfName.indexOf("UDF_DATE") != -1 && !"".equals(udfVal.trim())) {
                                    udfVal = ServiceDeskUtil.getTimeAsString(loggedInUserID, new Long(udfVal), "dd MMM yyyy, HH:mm:ss","");
                                }
                                contactDetails.put(udfName.trim(),udfVal.trim());
                        }
                    }                                      
                    else{   
                        // With no field entries, every requester field column of the department is
                        // sent with an empty value, so each field key is still present.
                        ArrayList tableColNames = ServiceDeskUtil.getInstance().getUDFTableColNames("Requester_Fields", departmentID);
                        int length = tableColNames.size();
                        if(length > 0) {
                            for(int i=0;i<length;i++) {
                                String colName = (String)tableColNames.get(i);
                                contactDetails.put(colName,"");
                            }
                        }
                    }
            }         
        return contactDetails.toString();
    }
    
    
    
    /**
     * This method is a private method returns the matching requester names as String
     * @param allUserName TreeMap
     * @return String
     */
    private String getAsString(TreeMap allUserName){
        String reqNames = null;
        java.util.Set set = allUserName.keySet();
        java.util.Collection col =  allUserName.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while(it2.hasNext()){
            if(reqNames == null){
                reqNames = "<ul><li>" + (String)it2.next() + "</li>";
            }else{
                reqNames += "<li>" + (String)it2.next() + "</li>";
            }
        }
        if(reqNames != null){
            reqNames = reqNames + "</ul>";
        } else{
            reqNames = "<ul><li></li></ul>";
        }
        return reqNames;
    }
    
    /**
     * This method is a private method returns DataObject of search mailIds
     * @return DataObject
     * @param text String
     * @param depID Long
     */
    private DataObject getSearchMailIdDataObject(String text,Long depID,Criteria searchCrit,Long accID,String uType,Long userID) throws Exception{
        // Loads active users of the department whose email matches the pattern text, or who match
        // searchCrit, together with their contact info and DepartmentUser rows; text arrives with
        // its trailing asterisk already added.
        Criteria criteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),text,2,false);
        // searchCrit is ORed with the email pattern, so a name match also qualifies; the status
        // and department criteria are ANDed afterwards.
        if(searchCrit!=null){
      	        criteria = criteria.or(searchCrit);
        }
        criteria=criteria.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0));
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
     	String[] joinCol1 = new String[1];
     	String[] joinCol2 = new String[1];
     	joinCol1[0] = "USER_ID";
     	joinCol2[0] = "USERID";
     	Join j = new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
        sq.addJoin(j);

        String[] joinCol21 = new String[1];
     	String[] joinCol22 = new String[1];
     	joinCol21[0] = "USER_ID";
     	joinCol22[0] = "USER_ID";
     	Join j2 = new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
        sq.addJoin(j2);

        String[] joinCol31 = new String[1];
     	String[] joinCol32 = new String[1];
     	joinCol31[0] = "CONTACTINFO_ID";
     	joinCol32[0] = "CONTACTINFO_ID";
     	Join j3 = new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
        sq.addJoin(j3);


        String[] joinCol41 = new String[1];
     	String[] joinCol42 = new String[1];
     	joinCol41[0] = "USER_ID";
     	joinCol42[0] = "USERID";
     	Join j4 = new Join("AaaUser","DepartmentUser",joinCol41,joinCol42,1);
     	sq.addJoin(j4);

     	// A requester is limited to contacts of the account accID, joined through
     	// Customer_Requester.
     	if ("Requester".equals(uType) && userID != null) {
            String[] joinCol51 = new String[1];
     	    String[] joinCol52 = new String[1];
     	    joinCol51[0] = "USERID";
     	    joinCol52[0] = "REQUESTER_ID";
     	    Join j5 = new Join("SDUser","Customer_Requester",joinCol51,joinCol52,2);
     	    sq.addJoin(j5);
            criteria = criteria.and(new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID,0));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
        }
     	criteria = criteria.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),depID,0));
     	sq.setCriteria(criteria);
     	sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
     	sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
     	// All AaaUserContactInfo and DepartmentUser columns are selected, so callers can read
     	// USER_ID and USERTYPE from the returned rows.
     	sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("DepartmentUser", "*"));

     	DataObject emailDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
     	return emailDO;
    }
    /**
     * This method is a private method returns the matching EMailIds
     * @param text String
     * @param depID Long
     * @param request HttpServletRequest
     * @return TreeMap
     */
    private TreeMap getSearchMailIdMap(String text,Long depID,String requestID,HttpServletRequest request,Criteria searchCrit) throws Exception{
        // Collects up to ten matching email addresses in a TreeMap keyed and valued by the
        // address, so duplicates collapse and the result is ordered by AlphabeticSortImpl.
        TreeMap mailIDTree = new TreeMap(new AlphabeticSortImpl());
        Long accID = null;
        String uType = (String)request.getSession().getAttribute("userType");  
        Long userID = (Long)request.getSession().getAttribute("userID");
        if("Requester".equals(uType) && userID != null){
            accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"),userID,0), "CUSTOMER_ID");
            // A requester without an account gets 0, so the account criteria still has a value.
            accID = accID==null?0:accID;
        }
     	// Empty text returns an empty map without querying, which getAsString turns into the
     	// sentinel.
     	if (text != null && !text.equals("")) {
    		text = text+"*";
	     	DataObject emailDO = getSearchMailIdDataObject(text,depID,searchCrit,accID,uType,userID);
	     	Iterator it = emailDO.getRows("AaaContactInfo");
	     	Row row = null;
	     	int count = 1;
	     	while(it.hasNext()){
	     		row = (Row)it.next();
	     		String val = (String)row.get("EMAILID");
	     		// Key and value are the same address, so containsValue acts as a duplicate check.
	     		if(!mailIDTree.containsValue(val)){
    				mailIDTree.put(val,val);
    			}
        		// count starts at 1 and grows for every row read, duplicates included, so at most
        		// ten rows are read.
        		count++;
        		if(count >10){
        			break;
        		} 
	     	}
                // The work order's CC list is searched only when fewer than nine rows were read, a
                // work order ID is given, and the session user is a Technician. After three rows
                // count is 4, and the CC loop may read seven more before count exceeds 10; after
                // nine rows count is 10 and the CC list is skipped.
                if(count < 10){
                    if(requestID != null && !"".equals(requestID)){
                        if(uType != null && "Technician".equals(uType)){
                            Criteria crit = new Criteria(Column.getColumn("WorkOrder_CCList","CC_EMAIL"),text,2,false);
                            crit = crit.and(new Criteria(Column.getColumn("WorkOrder_CCList","WORKORDERID"),new Long(requestID),0));
                            DataObject emailDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_CCList",crit);
                            it = emailDO1.getRows("WorkOrder_CCList");
                            while(it.hasNext()){
                                row = (Row)it.next();
                                String val = (String)row.get("CC_EMAIL");
                                if(!mailIDTree.containsValue(val)){
                                    mailIDTree.put(val,val);
                                }
                                count++;
                                if(count >10){
                                    break;
                                } 
                            }
                        }
                    }
                }
      	}
      	return mailIDTree;
    }
    
    /**
     * This method is used for returning the mail Ids as String Object
     * @return String
     * @param text String
     * @param requestID String
     * @param depID Long
     * @param request HttpServletRequest
     */
    public String getMatchingMailId(String text,Long depID,String requestID,HttpServletRequest request) throws Exception{
    	// No extra criteria are passed, so only the email pattern selects contacts.
    	String eMailID = null;
    	TreeMap mailIDTreeMap = getSearchMailIdMap(text,depID,requestID,request,null);
     	eMailID = getAsString(mailIDTreeMap);
      	return eMailID;
    }
    
    
    /**
     * This method is for getting from the param as String
     * @param param String
     * @param value String
     * @return String
     */
    public String getFromParam(String param,String value){
        // Finds name=value in a raw query string and URL-decodes the value as UTF-8, with a later
        // pair of the same name overriding an earlier one. It returns null when the name is absent
        // or its value is empty, and a decoding error is logged and ends the scan with whatever
        // was found before it. Example: a=1&search=jo%20s&search=al+b gives al b, since the
        // decoder turns + into a space.
        String retValue = null;
        try
        {
            if(param != null){
                String[] params = param.split("&");
                if(params != null){
                    for(int i=0; i<params.length; i++){
                        // The name must be followed by =, so search does not match searchText=x.
                        if(params[i].startsWith(value + "=")){
                            // Splitting on = keeps only the text up to a second literal =; an
                            // encoded %3D survives because decoding happens after the split.
                            String[] split = params[i].split("=");
                            if(split.length >= 2){
                                retValue = java.net.URLDecoder.decode(split[1], "UTF-8");
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
        }
        return retValue;
    }
    
    /**
     * Builds id==name pairs joined by $NEXT$ for products of the department that are not deleted
     * and belong to the named account; returns null when the account name is unknown in the
     * department or nothing matches.
     */
    public String getMatchingProduct(String text,String customer,HttpServletRequest request) throws Exception{
         Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
         String isPresentDepAcc = null;
         Long acc_ID = ServiceDeskUtil.getInstance().getAccountID(customer,departmetID);
         if(acc_ID != null){
            isPresentDepAcc = acc_ID.toString();
         }
          String prodDetails = null;
          if(isPresentDepAcc != null){
                Criteria crit1 = null;
                Criteria crit = new Criteria(Column.getColumn("ComponentDefinition","ISDELETED"), false, 0);
                String mode = request.getParameter("mode");
                // The text filter matches anywhere in the product name, and the mode AllProducts
                // drops it.
                if((mode == null || !mode.equals("AllProducts"))){
	                if(text != null && !text.equals("")){
	                    text= "*"+text.trim()+"*";
	                    crit1 = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTNAME"),text,2,false);
	                }
                }
                Criteria crit2 = new Criteria(Column.getColumn("ComponentDefinition","DEPARTMENTID"),departmetID,0);
                if(crit1 != null){
                    crit1 = crit1.and(crit2);
                }else{
                    crit1 = crit2;
                }
                crit1 = crit1.and(crit);
                String table = "ComponentDefinition";
                Join join1 = null;
                logger.log(Level.INFO, "customer for searching products "+isPresentDepAcc);
                // Since the account ID comes from a Long, only an ID of 0 skips the
                // Customer_Product join; any other ID makes Customer_Product the base table and
                // restricts products to that account.
                if(isPresentDepAcc != null && !"0".equals(isPresentDepAcc)){
                    String[] baseTableColumns1 = {"PRODUCT_ID"};
                    String[] referencedTableColumns1 = {"COMPONENTID"};
                    join1 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, 2);
                    
                    crit1 = crit1.and(new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(isPresentDepAcc), 0));
                    table = "Customer_Product";
                }
                SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(table));
                SortColumn sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"),true);
                sqImpl.addSortColumn(sc);
                Range range = new Range(1,100);
                sqImpl.setRange(range);
                if(join1!= null){
                    sqImpl.addJoin(join1);
                    sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID"));
                    sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_ID"));
                    sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "PRODUCT_ID"));
                }
                sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
                sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
                String param = request.getQueryString();
                // SelectedProducts is read from the URL query as comma-separated component IDs and
                // added as one more criteria on COMPONENTID.
                String prod = this.getFromParam(param,"SelectedProducts");
                logger.log(Level.INFO, "prod for searching products "+prod);
                if(prod != null && !"".equals(prod)){
                    String[] products = prod.split(",");
                    if(products != null && products.length > 0){
                        crit1 = crit1.and(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),products,8));
                    }
                }
                sqImpl.setCriteria(crit1);
                DataObject prodDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                Iterator it = prodDO.getRows("ComponentDefinition");
                // Up to 100 rows are fetched; count is raised before each append and checked after
                // it, so at most 51 pairs are appended. Example: products 3 Router and 8 Switch
                // give 3==Router$NEXT$8==Switch.
                int count = 0;
                while(it.hasNext()){
                        count = count+1;
                        Row r_prod  = (Row)it.next();
                        Integer prodID = (Integer)r_prod.get("COMPONENTID");
                        String prodName = (String)r_prod.get("COMPONENTNAME");
                        if(prodDetails == null){
                            prodDetails = prodID+"=="+prodName;
                        }else{
                            prodDetails += "$NEXT$"+prodID+"=="+prodName;
                        }
                        if(count> 50){
                            break;
                        }
                }
          }
        return prodDetails;
    }
    
    /**
     * This method is used for returning the matching customer names
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getMatchingAccount(String text,HttpServletRequest request) throws Exception{
    	
        // Returns name&&&id items joined by ##SCP## for top-level, non-deleted accounts of the
        // department whose name contains the text, or null when none match; the localized select
        // placeholder counts as no text. Example: Acme with ID 5 and Acme Corp with ID 9 give
        // Acme&&&5##SCP##Acme Corp&&&9.
        Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        String custDetails = null;
        String select = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.masteracc.select");
        Criteria crit1 = null;
        if(text != null && !text.equals("") && !text.equals(select)){
              text= "*"+text.trim()+"*";
              crit1 = new Criteria(Column.getColumn("AaaOrganization", "NAME"), text, 2,false);
        }
        Table tb = new Table("AaaOrganization");
        SelectQueryImpl sqImpl =  new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {"ORG_ID"};
        String[] referencedTableColumns1 = {"CUSTOMER_ID"};
        String[] referencedTableColumns2 = {"SUBACCOUNTID"};
        String[] referencedTableColumns3 = {"ACCOUNTID"};
        Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns1, referencedTableColumns1, 2);
        sqImpl.addJoin(join1);
        Join join2 = new Join("AaaOrganization", "SubAccount", baseTableColumns1, referencedTableColumns2, 1);
         sqImpl.addJoin(join2);
        Join join3 = new Join("Customer", "Department_Account", referencedTableColumns1, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);        
        Column col1  = Column.getColumn("AaaOrganization", "ORG_ID");
        Column col2  = Column.getColumn("AaaOrganization", "NAME");
        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        Criteria crit2 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, 0);
        Criteria crit3 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmetID, 0);
        Criteria crit4 = new Criteria(Column.getColumn("Customer", "ISDELETED"), false, 0);
        Criteria crit5 = crit2.and(crit3);
        Criteria crit = crit4.and(crit5);  
        if(crit1 != null){
            crit =  crit.and(crit1);
        }
        sqImpl.setCriteria(crit);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
        DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = custDO.getRows("AaaOrganization");
        Row row = null;
        String accName = null;
        String accID=null;
        int count = 1;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row == null){
                continue;

            }
            accName = (String) row.get("NAME");
            accID =  ((Long)row.get("ORG_ID")).toString();
            if(custDetails != null){
                custDetails += "##SCP##" + accName+"&&&"+accID;
            }else{
                custDetails = accName+"&&&"+accID ;
            }
            // count starts at 1, so at most 50 accounts are returned.
            count++;
            if(count > 50)
                break;
        }
       
        return custDetails;
    }
    
    /**
     * This method is used for returning the matching tag names
     * @param text String
     * @return String
     * @throws java.lang.Exception
     */
    public String getMatchingTags(String text,HttpServletRequest request) throws Exception{
        // Builds the tag list for the department from names starting with the text, sorted, with
        // each item calling setTagName with name and ID; it holds at most 15 tags, and the
        // sentinel when none match.
        Long departmetID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        String tagDetails = null;
        Criteria crit1 = null;
        if(text != null && !text.equals("")){
              text=text.trim()+"*";
              crit1 = new Criteria(Column.getColumn("Tags", "TAGNAME"), text, 2,false);
        }
        Table tb = new Table("Tags");
        SelectQueryImpl sqImpl =  new SelectQueryImpl(tb);
        sqImpl.addSelectColumn(Column.getColumn("Tags", "*"));
        Criteria crit2 = new Criteria(Column.getColumn("Tags", "DEPARTMENTID"), departmetID, 0);
        crit1 = (crit1 != null) ? crit1.and(crit2) : crit2;
        sqImpl.setCriteria(crit1);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Tags", "TAGNAME"), true));
        DataObject tagDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = tagDO.getRows("Tags");
        Row row = null;
        String tagName = null;
        Long tagId=null;
        int count = 1;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row == null){
                continue;

            }
            tagName = (String) row.get("TAGNAME");
            tagId = (Long) row.get("TAGID");
            if(tagDetails != null){
                tagDetails += "<li onclick='javascript:setTagName(\"" + tagName + "\",\"" + tagId + "\")' >" + tagName + "</li>";
            }else{
                tagDetails = "<ul><li onclick='javascript:setTagName(\"" + tagName + "\",\"" + tagId + "\")' >" + tagName + "</li>";
            }
            count++;
            if(count > 15)
                break;
        }
        if(tagDetails != null){
            tagDetails = tagDetails + "</ul>";
        } 
        else{
            tagDetails = "<ul><li></li></ul>";
        }
        return tagDetails;
    }
     
    //For getting the DataObjects for Row Count Property
    
    public CVTableModel getTableModel(SelectQuery sqImpl)throws Exception{
        // Runs the query through the custom view manager and returns the table model of the
        // resulting view data; getRowCount reads its count from this model.
        CVTableModel model = null;
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);
        model = (CVTableModel) viewData.getModel();
        return model;
    }
    
    /**
     * Builds the technician option list: the ALLBUSUPS mode takes technicians of all departments,
     * and any other call takes those of the request's department. The logged-in user is removed
     * and put first as the localized myself option, and the rest follow sorted by name; two
     * technicians whose names compare equal collapse into one option.
     */
    public String getTechnicianList(HttpServletRequest request, String... modes) throws Exception{
    	Hashtable technician = new Hashtable();
    	if (modes.length>0 && "ALLBUSUPS".equals(modes[0])) {
    		 technician =  ServiceDeskUtil.getInstance().getAllTechnician();
    	}
    	else{
    		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
    		technician =  ServiceDeskUtil.getInstance().getAllTechnician(departmentID);
    	}
        Long loggedInUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);        
        if(technician != null && technician.size()>0){
            if(loggedInUserID != null && technician.containsKey(loggedInUserID)){
                technician.remove(loggedInUserID);
            }
        }

        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String myself = bnd.getString("scp.common.myself");
        // A request without a logged-in user ID fails here.
        String loggedInUserIDString = loggedInUserID.toString();

        Enumeration keys = technician.keys();
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        while(keys.hasMoreElements()){
        	Object key = keys.nextElement();
        	String keyName = (String)technician.get(key);
        	tm.put(keyName,key.toString());
        }
        java.util.Set set = tm.keySet();
        java.util.Collection col =  tm.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        String techDetails = "<option value='"+loggedInUserIDString+"'>"+myself+"</option>";
        while(it.hasNext()){
            Object nameObj = it.next();
            String techName = nameObj.toString();
            String techIdString = (String)it2.next();
            techDetails += "<option value='"+techIdString+"'>"+techName+"</option>";
        }
        return techDetails;
    }
    
    /**
     * Parses the work order ID, which throws for a missing or non-numeric value, and returns the
     * OWNERID value read from WorkOrderStates for that order.
     */
    private Long getOwnerID(String workorderID) throws Exception {
        Long woID = new Long(workorderID);
        Long ownerID = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID,0), "OWNERID");
        return ownerID;
    }
    
    /**
     * Turns a department map into {"list":[{"departmentId":"1","departmentName":"IT"}]} in the
     * map's insertion order; keys become strings and values are put as they are.
     */
    private JSONObject linkedHashMapToJSON(LinkedHashMap hmp) throws Exception {
        JSONObject outerObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        
        Iterator<Object> itr = hmp.keySet().iterator();
        
        while(itr.hasNext()) {
            JSONObject jsonObject = new JSONObject();
            Object key = itr.next();
            String keyString = key.toString();
            jsonObject.put("departmentId", keyString);
            jsonObject.put("departmentName", hmp.get(key));
            jsonArray.put(jsonObject);
        }
        outerObj.put("list", jsonArray);
        return outerObj;
    }
    
    /**
     * JSON counterpart of getUserDetails that also reports the TwitterUser screen name; an unknown
     * requester, or one not in the given account, gives an empty object.
     */
    public JSONObject getUserInfo(String text, Long requesterID,String accountName) throws Exception{
    // Variable declaration
    JSONObject json = new JSONObject();
    String contactNo = "";
    String email = "";
    String acc = "";
    String mobile = "";
    Long contactinfoid = null;
    Long accID = null;
    // An account name that resolves to no organization leaves accID null, which skips the account
    // check.
    if(accountName != null&& !accountName.equals("")){
        Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), accountName, 0);
        accID = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", accCrit, "ORG_ID");
    }
    if(requesterID != null){
       String name =  ServiceDeskUtil.getInstance().getContactName(requesterID);
       if(name == null || !name.equals(text)){
           requesterID = ServiceDeskUtil.getInstance().getContactID(text);
       }
    }else{
        requesterID = ServiceDeskUtil.getInstance().getContactID(text);
    }
    Long[] contactIDArray = null;
    boolean canContactGet = false;
    if(accID != null){
        Criteria custCrit  = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID,0);
        DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester", custCrit);
        if(custDO != null && custDO.containsTable("Customer_Requester")){
            contactIDArray = ServiceDeskUtil.getInstance().getLongArrayFromDO(custDO, "Customer_Requester", "REQUESTER_ID");
        }
        if(contactIDArray != null && contactIDArray.length >0){
            if(requesterID != null && Arrays.asList(contactIDArray).contains(requesterID)){
                canContactGet = true;
            }
        }
     }else if(requesterID != null){
             canContactGet = true;
     }
    if(canContactGet){
        Criteria usercontactinfo = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), requesterID, 0);
        contactinfoid = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", usercontactinfo, "CONTACTINFO_ID");
        if(contactinfoid != null) {
            Criteria contactinfo = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactinfoid, 0);
            DataObject dobj = DataAccess.get("AaaContactInfo", contactinfo);
            Row row = dobj.getRow("AaaContactInfo");
            contactNo=(String)row.get("LANDLINE");
            email=(String)row.get("EMAILID");
            mobile=(String)row.get("MOBILE");
        }
        // The screen name is read from TwitterUser by the requester ID; a missing one becomes an
        // empty string.
        Criteria twitterCrit = new Criteria(Column.getColumn("TwitterUser","USERID"), requesterID, 0);
        String twitterScreenName = (String)DBUtilities.getInstance().getResultObject("TwitterUser", twitterCrit, "SCREENNAME");
        HashMap accHash = ServiceDeskUtil.getInstance().getAccNSubAccForContact(requesterID);
        Long customerID = (Long)accHash.get("accountID");
        if(customerID != null)
         {
            acc = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), customerID,0),"NAME");
          }
        if(contactNo == null)
        {
            contactNo = "";
        }
        if(acc == null)
        {
            acc = "";
        }
        if(email == null)
        {
            email = "";
        }
        if(mobile == null)
        {
            mobile = "";
        }
        if(twitterScreenName == null)
        {
            twitterScreenName = "";
        }
		json.put("contact_id", requesterID);
		json.put("contact_no", contactNo);
		json.put("account_name", URLEncoder.encode(acc));
		json.put("email", URLEncoder.encode(email));
		json.put("mobile", mobile);
		json.put("twitter", URLEncoder.encode(twitterScreenName));
    }
    return json;
  }
}
