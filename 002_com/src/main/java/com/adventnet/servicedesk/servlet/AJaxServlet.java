/*
 * Answers small AJAX calls from browser pages. POST calls return progress scripts that were left
 * in the HTTP session, or autocomplete lists of matching users and mail addresses. GET calls
 * report whether a user exists, or return one user's landline, department and workstation id. Both
 * handlers take the action from request parameters, read the other values by parsing the raw query
 * string with getFromParam, and write one result string to the response; any exception becomes
 * status 500. The lookup methods build joined SelectQuery objects, fetch a DataObject through
 * ResourcesUtil's persistence handle, and then pair the rows in memory by key.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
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

import org.w3c.dom.Element;

/**
 * Stateless servlet: the only field is the shared logger, so the container may call the handler
 * methods at the same time from many threads.
 */
public class AJaxServlet extends HttpServlet{

    private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());

    /**
     * Only the action comes from getParameter; search, reqName, to and ccAddress are read from the
     * URL query string. Values sent only in a form body are therefore not seen here. If the action
     * matches none of the branches, value stays null, and the string "null" is printed.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, " AJaxServlet's doPost called ... ");
        try {
            String action = request.getParameter("action");

            String param = request.getQueryString();
            String search = getFromParam(param, "search");



            logger.log(Level.INFO, " ########## "+action);
            String value = null;
            // Each progress action writes a script block and closes its writer inside the branch.
            // The progress text is whatever another component left in the session under the named
            // attribute.
            if(action != null && action.trim().equals("showADImportProgress")) {
                logger.log(Level.FINE, "AjaxServlet >> showADImportProgress");
                String operations = "";
                HttpSession httpsession = request.getSession();
                // Read and clear the pending progress script in one step
                synchronized(httpsession) {
                    operations = (String)httpsession.getAttribute("ADI_PROGRESS");
                    httpsession.removeAttribute("ADI_PROGRESS");
                }
                // If nothing was stored since the last poll, operations is null and the reply is
                // "<script>null</script>".
                String scripts = "<script>"+operations+"</script>";
                PrintWriter out = response.getWriter();
                out.print(scripts);
                out.close();
            } else if(action != null && action.trim().equals("getWorkstationScanProgress")) {
                logger.log(Level.FINE, "AjaxServlet >> getWorkstationScanProgress");
                String operations = "";
                HttpSession httpsession = request.getSession();
                synchronized(httpsession) {
                    operations = (String)httpsession.getAttribute("WS_SCAN_PROGRESS");
                    httpsession.removeAttribute("WS_SCAN_PROGRESS");
                }
                String scripts = "<script>"+operations+"</script>";
                PrintWriter out = response.getWriter();
                out.print(scripts);
                out.close();
            } else if(action != null && action.trim().equals("searchUser")) {
                logger.log(Level.INFO, " Action : searchUser ");
                // reqName is the fallback field name for the same lookup, used when the page sends
                // no search value or an empty one.
                if(search == null || (search.equals(""))) {
                    String reqName = getFromParam(param, "reqName");
                    search = reqName;
                }
                logger.log(Level.INFO, " Search for {0} ", search);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                value = getMatchingUsers(search);
                // getMatchingUsers returns exactly "<ul><li></li></ul>" when no user matched. In
                // that case the typed text, escaped, is offered as the single entry; for example,
                // "zed" with no match gives "<ul><li>zed</li></ul>".
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+escapeMarkup(search)+"</li></ul>";
                }
            } else if(action != null && action.trim().equals("searchMailId")) {
                logger.log(Level.INFO, " Action : searchMailId ");

                // The "to" field wins when it is non-empty; otherwise ccAddress is used. If
                // neither is present, search is null, the lastIndexOf call below throws, and the
                // catch answers with status 500.
                String to = getFromParam(param, "to");

                if(to != null && !to.equals("")) {
                    search = to;
                }
                else {
                    String ccAddress = getFromParam(param, "ccAddress");
                    search = ccAddress;
                }
                logger.log(Level.INFO, " Search for {0} ", search);
                int index = search.lastIndexOf(",");
                if(index== -1){
                    index = search.lastIndexOf(";");// Break up all appends of multiple use's mailId by \";\" & \",\"
                }
                if((index != -1) && (index != search.length())){
                    search = search.substring(index+1, search.length());
                }
                // An empty result is turned into an echo of the partial address, using the same
                // marker check as searchUser.
                value = getMatchingMailId(search);
                if(value != null && value.equals("<ul><li></li></ul>")){
                    value = "<ul><li>"+escapeMarkup(search)+"</li></ul>";
                }

            }
            logger.log(Level.INFO, " Search Result :: {0}",value);
            PrintWriter out = response.getWriter();
            out.print(value);
            out.close();
            
        }
        catch(Exception e) {
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Does nothing unless the search value is present and not blank; otherwise it prints "null".
     * checkUser answers "true" or "false" depending on whether ServiceDeskUtil finds a user id for
     * the exact text.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, " AJaxServlet's doGet called ... ");
        try {
            String action = request.getParameter("action");
            String param = request.getQueryString();
            String search = getFromParam(param, "search");
            logger.log(Level.INFO, " Search for {0} ",search);
            String value = null;
            if(search != null && !search.trim().equals("") ){
                if(action != null && action.trim().equals("checkUser")) {
                    logger.log(Level.INFO, " Action : checkUser ");
                    Long userID = ServiceDeskUtil.getInstance().getUserID(search);
                    if(userID != null)
                        value = "true";
                    else
                        value = "false";
                }
                else if(action != null && action.trim().equals("getUserDetails")) {
                    // A non-blank mappedId switches getUserDetails from its marker-prefixed text
                    // output to hidden div elements, and the id is echoed back in the reply.
                    String mappedId = getFromParam(param, "mappedId");
                    logger.log(Level.INFO, " Action : getUserDetails ");
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    value = getUserDetails(search,mappedId);
                }            
            }
            logger.log(Level.INFO, " Search Result :: {0}",value);
            PrintWriter out = response.getWriter();
            out.print(value);
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }
    
    
    /**
     * Serializes a DOM element to an indented XML string. The output goes to a character buffer,
     * so ISO-8859-1 is only written into the XML declaration; no bytes are encoded here.
     */
    public static String getString(Element root) throws Exception{
        StringWriter strWriter = new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);
        String encoding = "ISO-8859-1";
        Transformer transformer=TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put(OutputKeys.INDENT, "yes");
        prop.put(OutputKeys.ENCODING, encoding );
        prop.put(OutputKeys.METHOD, "xml");
        transformer.setOutputProperties(prop);
        transformer.transform(source, result);
        // The BufferedWriter holds output back until it is flushed; without this flush the
        // returned string could lose its tail.
        writer.flush();
        return strWriter.toString();
    }
    
    /**
     * Builds the user autocomplete list. Only active users whose FIRST_NAME matches the trimmed
     * search text plus a trailing "*" are kept, ordered by FIRST_NAME. Each entry is
     * "<li>name<span class="informal">mail</span><span class="informal">dept</span></li>", and
     * every part is escaped. A null or empty search drops the name filter, so the list begins with
     * the first active users.
     */
    public String getMatchingUsers(String search) throws Exception{
        String userDetails = null;

        //Get the Requester search filter related config
        Criteria criteria = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequesterFeatures",0);
        criteria = criteria.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterSearch",0));
        // Reads the RequesterSearch setting from GlobalConfig. Only the exact value
        // "RequesterOnly" changes the query below.
        String userSearchFltr = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
        
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        if(search != null && !search.equals("")) {
            // For example, "  jo " becomes "jo*".
            search = search.trim()+"*";
            Criteria c = new Criteria(new Column("AaaUser", "FIRST_NAME"), search, 2, false);
            c1 = c1.and(c);
        }

        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};


        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(j);

        String[] joinCol21 = {"USER_ID"};
        String[] joinCol22 = {"USER_ID"};
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1);
        sq.addJoin(j2);

        String[] joinCol31 = {"CONTACTINFO_ID"};
        String[] joinCol32 = {"CONTACTINFO_ID"};
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1);
        sq.addJoin(j3);
        
        String[] joinCol41 = {"USERID"};
        String[] joinCol42 = {"USERID"};
        Join j4 = new Join("SDUser", "UserDepartment", joinCol41, joinCol42, 1);
        sq.addJoin(j4);
        
        String[] joinCol51 = {"DEPTID"};
        String[] joinCol52 = {"DEPTID"};    
        Join j5 = new Join("UserDepartment", "DepartmentDefinition", joinCol51, joinCol52, 1);
        sq.addJoin(j5);
        
        /*
         * If we are filtering the requester list only for the requesters, check if user is having any role, if so, dont display 
         */
        if(userSearchFltr != null && userSearchFltr.equals("RequesterOnly")){
            String[] joinCol61 = {"USERID"};
            String[] joinCol62 = {"TECHNICIANID"};
            Join join6 = new Join("SDUser", "HelpDeskCrew", joinCol61, joinCol62, 1);
            sq.addJoin(join6);
            // This rule is added to c1 after c1 was built but before it is handed to setCriteria
            // at the end, so it still takes effect.
            c1 = c1.and(new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),null,0)); //NO I18N
        }

        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(new Column("UserDepartment", "USERID"));
        sq.addSelectColumn(new Column("UserDepartment", "DEPTID"));
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME"));
        sq.setCriteria(c1);

        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        
        // The joined result comes back as one DataObject holding rows per table. The loop walks
        // the AaaUser rows and finds each user's related rows by matching key values, not by row
        // position.
        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it =  reqDO.getRows("AaaUser");
        int count =1;
        while(it.hasNext()){
            Row row = (Row)it.next();
            if(row == null){
                continue;
            }
            String mail="";
            String dept="";
            String usrName = (String)row.get("FIRST_NAME");
            // The mail address is reached in two hops, user to AaaUserContactInfo and then
            // CONTACTINFO_ID to AaaContactInfo. A missing link at either hop leaves mail as "".
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(new Column("AaaUserContactInfo", "USER_ID"), (Long)row.get("USER_ID"), 0)); //AaaUserContactInfo, AaaContactInfo
            if(r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), 0));
                if(r2 != null) {
                    mail =(String) r2.get("EMAILID");
                }
            }
            
            // Department is found the same way, in two hops through UserDepartment to
            // DepartmentDefinition. Only the first matching row is used at each hop.
            Row r3 = reqDO.getRow("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), (Long)row.get("USER_ID"), 0));
            if(r3 != null && r3.get("DEPTID") != null) {
                Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), (Long)r3.get("DEPTID"), 0));
                if(r4 != null) {
                    dept =(String) r4.get("DEPTNAME");
                }
            }
            // A stored NULL is turned into "" so the spans always appear, even when they are
            // empty.
            if(mail == null){
               mail = "";
            }
            if( dept == null ){
                dept="";
            }
            
            if(userDetails != null){
                userDetails = userDetails+"<li>"+escapeMarkup(usrName)+"<span class=\"informal\">"+escapeMarkup(mail)+"</span><span class=\"informal\">"+escapeMarkup(dept)+"</span>"+"</li>";//NO I18N
            }
            else
            {
                userDetails = "<ul><li>"+escapeMarkup(usrName)+"<span class=\"informal\">"+escapeMarkup(mail)+"</span><span class=\"informal\">"+escapeMarkup(dept)+"</span>"+"</li>";//NO I18N
            }
            // At most 10 matches are listed
            if (++count > 10)
                break;
        }
        // The "<ul><li></li></ul>" returned here when nothing matched is the marker that doPost
        // compares against.
        if(userDetails != null)
            userDetails = userDetails+"</ul>";
        else
            userDetails = "<ul><li></li></ul>";
        return userDetails;
    }
    
    
    
    /**
     * Returns details for the first active user whose FIRST_NAME matches the search text; unlike
     * the list lookups, no "*" is added. Without mappedId the result is marker-prefixed text, for
     * example "USER_CONTACT555USER_DEPTITWS_ID42". With mappedId it is a run of hidden divs with
     * the ids userIdDiv, contactDiv, deptDiv, wsIDDiv and mappedIdDiv.
     */
    public String getUserDetails(String search, String mappedId) throws Exception{
        String userDetails = "";
        if(mappedId != null && !"".equals(mappedId.trim())){
            // In div mode this hidden userIdDiv holding -1 always comes first, even when no user
            // is found; in that case the reply is only this div and the mappedIdDiv.
            userDetails = "<div class='hide' id='userIdDiv'> -1 </div>";
        }
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        if(search != null && !search.equals("")) {
            Criteria c = new Criteria(new Column("AaaUser", "FIRST_NAME"), search, 2, false);
            c1 = c1.and(c);
        }

        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};


        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(j);

        String[] joinCol21 = {"USER_ID"};
        String[] joinCol22 = {"USER_ID"};
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1);
        sq.addJoin(j2);

        String[] joinCol31 = {"CONTACTINFO_ID"};
        String[] joinCol32 = {"CONTACTINFO_ID"};
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1);
        sq.addJoin(j3);
        
        String[] joinCol41 = {"USERID"};
        String[] joinCol42 = {"USERID"};
        Join j4 = new Join("SDUser", "UserDepartment", joinCol41, joinCol42, 1);
        sq.addJoin(j4);
        
        String[] joinCol51 = {"DEPTID"};
        String[] joinCol52 = {"DEPTID"};    
        Join j5 = new Join("UserDepartment", "DepartmentDefinition", joinCol51, joinCol52, 1);
        sq.addJoin(j5);
        
        String[] joinCol61 = {"USER_ID"};
        String[] joinCol62 = {"USERID"};    
        Join j6 = new Join("AaaUser", "ResourceOwner", joinCol61, joinCol62, 1);
        sq.addJoin(j6);
        
        String[] joinCol71 = {"RESOURCEID"};
        String[] joinCol72 = {"WORKSTATIONID"};    
        Join j7 = new Join("ResourceOwner", "SystemInfo", joinCol71, joinCol72, 1);
        sq.addJoin(j7);
        
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "MOBILE"));
        sq.addSelectColumn(new Column("AaaContactInfo", "LANDLINE"));
        sq.addSelectColumn(new Column("UserDepartment", "USERID"));
        sq.addSelectColumn(new Column("UserDepartment", "DEPTID"));
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME"));
        sq.addSelectColumn(new Column("ResourceOwner", "USERID"));
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEOWNERID"));
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEID"));
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME"));
        sq.setCriteria(c1);

        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        
        // Besides the user, contact and department joins, ResourceOwner links the user to a
        // resource, and SystemInfo confirms that resource as a workstation by WORKSTATIONID.
        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(reqDO.containsTable("AaaUser")){
            // Only the first AaaUser row is used, so when several names match, the earliest in
            // FIRST_NAME order wins.
            Row row = reqDO.getFirstRow("AaaUser");
            if(row != null){
                String userId= ""+row.get("USER_ID");
                String usrName = (String)row.get("FIRST_NAME");
                String contactNo="";
                String dept="";
                Long wsID=0L ;
                Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(new Column("AaaUserContactInfo", "USER_ID"), (Long)row.get("USER_ID"), 0)); //AaaUserContactInfo, AaaContactInfo
                if(r1 != null && r1.get("CONTACTINFO_ID") != null) {
                    Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), 0));
                    if(r2 != null) {
                        // The contact number is taken only from LANDLINE.
                        contactNo =(String) r2.get("LANDLINE");
                    }
                }
                
                Row r3 = reqDO.getRow("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), (Long)row.get("USER_ID"), 0));
                if(r3 != null && r3.get("DEPTID") != null) {
                    Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), (Long)r3.get("DEPTID"), 0));
                    if(r4 != null) {
                        dept =(String) r4.get("DEPTNAME");
                    }
                }
                
               // The workstation id is set only when the owned RESOURCEID has a matching
               // SystemInfo row; otherwise it stays 0.
               Row r5 = reqDO.getRow("ResourceOwner", new Criteria(new Column("ResourceOwner", "USERID"), (Long)row.get("USER_ID"), 0));
                if(r5 != null && r5.get("RESOURCEID") != null) {
                    Row r6 = reqDO.getRow("SystemInfo", new Criteria(new Column("SystemInfo", "WORKSTATIONID"), (Long)r5.get("RESOURCEID"), 0));
                   if(r6 != null) wsID =(Long) r6.get("WORKSTATIONID");
                }
                
                if(contactNo == null){
                    contactNo ="";
               }
                if( dept == null ){
                    dept="";
                }
                // Because wsID defaults to 0, any user that is found gets a workstation entry, for
                // example "WS_ID0" or a wsIDDiv holding 0 when there is no workstation.
                if( wsID == null ){
                    wsID=0L;
                }
                
                // The contact and department parts are added only when they are non-empty, so
                // plain-text callers must split the string on the USER_CONTACT, USER_DEPT and
                // WS_ID prefixes, which always appear in that order.
                if(contactNo != null && !contactNo.equals("")){
                    if(mappedId != null && !"".equals(mappedId.trim())){
                        userDetails += "<div class='hide' id='contactDiv'>"+escapeMarkup(contactNo)+"</div>";
                    }else{
                    userDetails += "USER_CONTACT"+contactNo;
                    }
                }
                if(dept != null && !dept.equals("")){
                    if(mappedId != null && !"".equals(mappedId.trim())){
                        userDetails += "<div class='hide' id='deptDiv'>"+escapeMarkup(dept)+"</div>";
                    }else{
                    userDetails += "USER_DEPT"+dept;
                    }
                }
                
                if(wsID != null && !wsID.equals("")){
                    if(mappedId != null && !"".equals(mappedId.trim())){
                        userDetails += "<div class='hide' id='wsIDDiv'>"+wsID+"</div>";
                    }else{
                    userDetails += "WS_ID"+wsID;
                    }
                }
            }
        }
        
        // mappedId is escaped and always appended last, so the page can match the reply to the
        // field that asked for it.
        if(mappedId != null && !"".equals(mappedId.trim())){
            userDetails += "<div class='hide' id='mappedIdDiv'>"+escapeMarkup(mappedId)+"</div>";
        }
        return userDetails;
    }

    /**
     * Escapes the five characters that are special in HTML and XML, and returns null for null
     * input. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
     */
    private static String escapeMarkup(String text) {
        if(text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch(ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Returns a map of USER_ID to FIRST_NAME for active users whose name matches the search text
     * plus "*"; the text is not trimmed here. There is no row limit. The map is ordered by the
     * AlphabeticSortImpl comparator applied to the Long keys.
     */
    public TreeMap getUserNames(String search) throws Exception {
    
        TreeMap allUserName = new TreeMap(new AlphabeticSortImpl());
        
        //Get the Requester search filter related config
        Criteria criteria = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequesterFeatures",0);
        criteria = criteria.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterSearch",0));
        String userSearchFltr = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
        
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        if(search != null && !search.equals("")) {
            search = search+"*" ;
            Criteria c = new Criteria(new Column("AaaUser", "FIRST_NAME"), search, 2, false);
            c1 = c1.and(c);
        }

        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};

        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(j);
        
        /*
         * If we are filtering the requester list only for the requesters, check if user is having any role, if so, don't display 
         */
        if(userSearchFltr != null && userSearchFltr.equals("RequesterOnly")){
            String[] joinCol21 = {"USERID"};
            String[] joinCol22 = {"TECHNICIANID"};
            Join join2 = new Join("SDUser", "HelpDeskCrew", joinCol21, joinCol22, 1);
            sq.addJoin(join2);
            c1 = c1.and(new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),null,0)); //NO I18N
        }
        
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.setCriteria(c1);

        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it =  reqDO.getRows("AaaUser");
        while(it.hasNext()){
            Row row = (Row)it.next();
            if(row != null){
                allUserName.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));//No I18N
            }
        }
        return allUserName;
    }


    /**
     * Joins the map's values, in the map's iteration order, into
     * "<ul><li>v1</li><li>v2</li></ul>". An empty map gives the "<ul><li></li></ul>" marker.
     * Values are added as they are, without escaping.
     */
    private String getAsString(TreeMap allUserName) {
        String reqNames=null;
        Set set = allUserName.keySet();
        Collection col = allUserName.values();
        set.iterator();
        Iterator names = col.iterator();

        while(names.hasNext()){
            if(reqNames == null){
                reqNames = "<ul><li>"+(String)names.next()+"</li>";//NO I18N
            }
            else
                reqNames = reqNames+"<li>"+(String)names.next()+"</li>";//NO I18N
        }
        if(reqNames != null)
            reqNames = reqNames +"</ul>";//NO I18N
        else
            reqNames = "<ul><li></li></ul>";
        return reqNames;
    }

    //get mail ids matching the search pattern
    public String getMatchingMailId(String search) throws Exception {
        // Completes mail addresses. Active users' EMAILID values matching the search text plus "*"
        // are gathered in a map keyed and valued by the address, then rendered by getAsString. A
        // null or empty search skips the query and returns the empty-list marker.
        String eMailID = null;
        TreeMap mailIDTree = new TreeMap(new AlphabeticSortImpl());
        if(search != null && !search.equals("")) {
            search = search+"*";
            Criteria criteria = new Criteria(new Column("AaaContactInfo","EMAILID"),search,2, false);
            criteria = criteria.and(new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0));

            String[] joinCol1 = {"USER_ID"};
            String[] joinCol2 = {"USERID"};

            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
            Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
            sq.addJoin(j);

            String[] joinCol21 = {"USER_ID"};
            String[] joinCol22 = {"USER_ID"};
            Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1);
            sq.addJoin(j2);

            String[] joinCol31 = {"CONTACTINFO_ID"};
            String[] joinCol32 = {"CONTACTINFO_ID"};
            Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1);
            sq.addJoin(j3);

            sq.setCriteria(criteria);
            sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));

            DataObject emailDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator it = emailDO.getRows("AaaContactInfo");
            int count = 1;
            while(it.hasNext()) {
                Row row = (Row)it.next();
                String val = (String)row.get("EMAILID");
                // Repeated addresses are stored once, but they still advance the counter below. So
                // ten rows that include duplicates can yield fewer than ten entries.
                if(!mailIDTree.containsValue(val))
                    mailIDTree.put(val,val);
                // At most 10 rows are examined
                if (++count > 10)
                    break;
            }
        }
        eMailID = this.getAsString(mailIDTree);
        return eMailID;
    }

    /**
     * Finds a named value in a raw query string: it splits on "&", keeps pieces that start with
     * "name=", and URL-decodes the text after the first "=". For example,
     * "action=x&search=jo%20hn" with "search" gives "jo hn". If the name appears more than once,
     * the last match with a value wins.
     */
    private String getFromParam(String param, String value) {
        String retValue = null;
        try {
            if(param != null) {
                String[] params = param.split("&");
                if(params != null) {
                    for(int i=0; i<params.length; i++) {
                        if(params[i].startsWith(value + "=")) {
                            String[] split = params[i].split("=");
                            // A piece such as "search=" with nothing after it has fewer than two
                            // parts, so it sets nothing and retValue keeps any earlier match or
                            // stays null.
                            if(split.length >= 2) {
                                retValue = URLDecoder.decode(split[1], "UTF-8");
                            }
                        }
                    }
                }
            }
        }catch(Exception e) {
            // A decoding failure is logged, not thrown. The caller gets whatever value was found
            // before the failure, or null.
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to parse parameter values");
        }
        return retValue;
    }
}
