package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServiceDeskUtil {

	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

	public String getFormattedTimeValue(Long userId, HttpServletRequest request, Long time) throws Exception {
        String finalStr = "-";
        String am_pm = null;

        // A null, zero or negative time returns "-" without any lookup.
        if(time != null && time > 0) {
            getInstance();
            
            String timeZoneCode = getUserTimeZone(userId);
            TimeZone stm = TimeZone.getTimeZone(timeZoneCode);

            // Hour, minute and AM/PM are taken in the user's own time zone, not the server's.
            Calendar calendar = new GregorianCalendar(stm);
            calendar.setTimeInMillis(time);

            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int year = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1;
            int day1 = calendar.get(Calendar.DATE);

            // Minutes are padded to two digits and hours are not. For example, 9 hours and 5
            // minutes gives "9:05 AM".
            String minutes = Integer.toString(minute);
            String hours = Integer.toString(hour);
            if(minute < 10) {
            	minutes = "0"+minute;
            }

            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                am_pm = "AM";
            } else {
                am_pm = "PM";
            }

            Hashtable today = DateTime.determine_From_To_Times("today");
            long todayfromdate = (Long)today.get("date1");
            long todaytodate = (Long)today.get("date2");

            Hashtable yesterday = DateTime.determine_From_To_Times("yesterday");
            long yesterdayfromdate = (Long)yesterday.get("date1");
            long yesterdaytodate = (Long)yesterday.get("date2");

            Hashtable tomorrow = DateTime.determine_From_To_Times("tomorrow");
            long tomorrowfromdate = (Long)tomorrow.get("date1");
            long tomorrowtodate = (Long)tomorrow.get("date2");

            // The day windows are half-open, [date1, date2). Today is tested first, then
            // yesterday, then tomorrow. Times outside all three windows are formatted as a full
            // date by getTimeAsString.
            if(time >= todayfromdate  && time < todaytodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.common.today")+", "+hours+":"+minutes+" "+am_pm;
            } else if(time >= yesterdayfromdate && time < yesterdaytodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.common.yesterday")+", "+hours+":"+minutes+" "+am_pm;
            } else if(time >= tomorrowfromdate && time < tomorrowtodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.common.tomorrow")+", "+hours+":"+minutes+" "+am_pm;
            } else {
                getInstance();
                finalStr = getTimeAsString( userId, time, "-");
            }
        } 
        return finalStr;
    }

    public DataObject getUserLoginStatus(String loginName, String... varArg) throws Exception {
        DataObject dObj = null;
        // An empty login name returns an empty DataObject without querying. A null name takes the
        // query branch.
        if("".equals(loginName)) {
            dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        } else {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

            sq.addSelectColumn(Column.getColumn("AaaUserStatus", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUserStatus", "STATUS"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

            String[] joinCol1 = {"USER_ID"};
            String[] joinCol2 = {"USER_ID"};

            Join join1 = new Join("AaaLogin", "AaaUser",
                    joinCol1, joinCol2, 1);
            sq.addJoin(join1);

            Join join2 = new Join("AaaUser", "AaaUserStatus",
                    joinCol1, joinCol2, 1);
            sq.addJoin(join2);

            // The login name is matched against AaaLogin.NAME. Each login row is joined through
            // AaaUser to its AaaUserStatus row.
            Criteria loginCrit = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, 2, false);
            sq.setCriteria(loginCrit);

            dObj = DataAccessUtil.getInstance().get(sq);
        }
        
        logger.log(Level.FINE, "user login status data object {0}  ", dObj);
        return dObj;
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from) throws Exception {
        Criteria crit = null;
        return getMatchingContact(searchText, request, from, crit);
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from, Criteria contCrit) throws Exception {
        return getMatchingContact(searchText, request, from, contCrit, null);
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from, Criteria contCrit, String customerName) throws Exception {
        String userDetails = null;
        Long departmentID = getInstance().getDepartmentID(request);
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        String select = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accountsview.contacts.select");
        // An empty search text, or the localized "select" placeholder, is not used as a name
        // filter. All active contacts of the department are then listed.
        if (searchText != null && !searchText.equals("") && !searchText.equals(select)) {
            // The text is trimmed and "*" is appended before comparison. For example, " Ann "
            // becomes "Ann*".
            searchText = searchText.trim() + "*";
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchText, 2, false);
            c1 = c1.and(c);
        }
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join join1 = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(join1);
        String[] joinCol21 = {"USER_ID"};
        String[] joinCol22 = {"USER_ID"};
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1 );
        sq.addJoin(j2);
        String[] joinCol31 = {"CONTACTINFO_ID"};
        String[] joinCol32 = {"CONTACTINFO_ID"};
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1 );
        sq.addJoin(j3);

        String[] joinCol7 = {"USERID"};
        String[] joinCol8 = {"USERID"};
        Join join4 = new Join("SDUser", "DepartmentUser", joinCol7, joinCol8, 1);
        sq.addJoin(join4);

        Join joinSCP1 = new Join("SDUser", "Customer_Requester", new String[]{"USERID"}, new String[]{"REQUESTER_ID"}, 1);
        sq.addJoin(joinSCP1);

        Join joinSCP2 = new Join("Customer_Requester", "AaaOrganization", new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"}, 1);
        sq.addJoin(joinSCP2);

        String[] joinCol9 = {"ORG_ID"};
        String[] joinCol10 = {"CUSTOMER_ID"};
        Join join8 = new Join("AaaOrganization", "Customer", joinCol9, joinCol10, 1);
        sq.addJoin(join8);

        // Only users linked to the caller's department as USERTYPE "Contact" are listed. This is
        // in addition to the ACTIVE status filter.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
        Criteria crit4 = crit1.and(crit2);
        c1 = c1.and(crit4);
        if (customerName != null && !customerName.equals("")) {
            Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), customerName, 0);
            Long accID  = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", accCrit, "ORG_ID");
            Long[] commonConIDArray = getLongAccSubAccountArray(accID);
            Criteria accNameCrit = null;
            // With no contact ids for the account, the filter becomes USER_ID = -1. This yields no
            // rows rather than dropping the account restriction.
            if(commonConIDArray != null && commonConIDArray.length > 0){
                accNameCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), commonConIDArray, 8);
            }
            else{
                accNameCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), Integer.valueOf(-1), 0);
            }
            c1 = c1.and(accNameCrit);
        }
        if (contCrit != null) {
            c1 = c1.and(contCrit);
        }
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
        sq.addSelectColumn(Column.getColumn("Customer", "CUSTOMER_ID"));
        sq.addSelectColumn(Column.getColumn("Customer", "ISDELETED"));
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        // Up to 12 rows are fetched, but the loop stops after 10 listed entries. The spare rows
        // let a few skipped contacts of deleted customers be replaced.
        Range range = new Range(1,12);
        sq.setRange(range);

        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = reqDO.getRows("AaaUser");

        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if(row == null){
                continue;
            }

            String usrName = (String) row.get("FIRST_NAME");
            Long usrID = (Long) row.get("USER_ID");
            String mail = "";
            String acc = "";
            boolean isdeleted = false;
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), usrID, 0));
            if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), 0));
                if (r2 != null) {
                    mail = (String) r2.get("EMAILID");
                }
            }
            
            Row scpr1 = reqDO.getRow("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), usrID, 0));
            if (scpr1 != null && scpr1.get("CUSTOMER_ID") != null) {
                Row scpr2 = reqDO.getRow("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), (Long)scpr1.get("CUSTOMER_ID"), 0));
                if (scpr2 != null) {
                    acc = (String) scpr2.get("NAME");
                }

                Row scpr3 = reqDO.getRow("Customer", new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), (Long)scpr1.get("CUSTOMER_ID"), 0));
                if (scpr3 != null) {
                    isdeleted = (Boolean)scpr3.get("ISDELETED");
                }
            }

            if(mail == null){
                mail = "";
            }
            if(acc == null){
                acc = "";
            }

            if(isdeleted){
                continue;
            }

            // Each value goes into a JavaScript string inside a single-quoted HTML onclick
            // attribute. It is JS-escaped first, then HTML-escaped, because the browser decodes
            // entities in the attribute before running the script. Reversing the order would let a
            // decoded quote end the JS string.
            String nameText = escapeHtml(usrName);
            String nameArg = escapeHtml(escapeJsString(usrName));
            String mailText = escapeHtml(mail);
            String mailArg = escapeHtml(escapeJsString(mail));
            String accText = escapeHtml(acc);
            String accArg = escapeHtml(escapeJsString(acc));

            // The first listed row opens the <ul> and later rows append <li> items. An unknown or
            // null "from" adds nothing, which can leave userDetails null.
            if(userDetails != null) {
                if(from != null && !from.equals("") && from.equals("NewRequest")) {
                    userDetails += "<li class=\"cursourPointer\" onclick='javascript:setWorkOrderReqID(\""+nameArg+"\",\""+usrID+"\");' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("BRContacts")) {
                    userDetails += "<li class=\"cursourPointer\" onclick='javascript:$B_rule.addContact(this,\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Request")) {
                    userDetails += "<li onclick='javascript:setQuickReqID(\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Account")) {
                    userDetails += "<li onclick='javascript:setDropDown(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("ViewRequest")) {
                    userDetails += "<li onclick='javascript:setViewReqID(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("MobileRequest")) {
                    String email = mailText;
                    // The empty check uses the raw mail, not the escaped one. An empty email line
                    // is filled with &nbsp; so the mobile row keeps its height.
                    if("".equals(mail)){
                        email = "&nbsp;";
                    }
                    userDetails += "<li class=\"ui-btn-up-c\" onclick='javascript:setReqID(\""+nameArg+"\",\""+usrID+"\",\""+mailArg+"\",\""+accArg+"\",event)'><div class=\"pad5\"><span class=\"clr ml5\">"+nameText+"</span><span class=\"fsize12 ml5 greytxt whitespnor clr\">"+email+"</span><span class=\"fsize12 ml5 whitespnor clr\">"+accText+"</span></div></li>";
                }
            }else {
                if(from != null && !from.equals("") && from.equals("NewRequest")) {
                    userDetails = "<ul><li class=\"cursourPointer\" onclick='javascript:setWorkOrderReqID(\""+nameArg+"\",\""+usrID+"\");' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("BRContacts")) {
                    userDetails = "<ul><li class=\"cursourPointer\" onclick='javascript:$B_rule.addContact(this,\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Request")) {
                    userDetails = "<ul><li onclick='javascript:setQuickReqID(\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Account")) {
                    userDetails = "<ul><li onclick='javascript:setDropDown(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("ViewRequest")) {
                    userDetails = "<ul><li onclick='javascript:setViewReqID(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("MobileRequest")) {
                    String email = mailText;
                    if("".equals(mail)){
                        email = "&nbsp;";
                    }
                    userDetails = "<ul class=\"aclist\"><li class=\"ui-btn-up-c\" onclick='javascript:setReqID(\""+nameArg+"\",\""+usrID+"\",\""+mailArg+"\",\""+accArg+"\",event)'><div class=\"pad5\"><span class=\"clr ml5\">"+nameText+"</span><span class=\"fsize12 ml5 greytxt whitespnor clr\">"+email+"</span><span class=\"fsize12 ml5 whitespnor clr\">"+accText+"</span></div></li>";
                }
            }
            // Reached only for rows that are neither null nor skipped as deleted. It still counts
            // a row whose "from" value matches no branch, even though no markup was added for it.
            count = count + 1;
            if(count > 10){
                break;
            }
        }
        // With no listed rows, a single empty item is returned instead of null, so callers always
        // receive a closed <ul>.
        if (userDetails != null) {
            userDetails += "</ul>";
        }else{
            userDetails = "<ul><li></li></ul>";
        }
        return userDetails;
    }

    public String getFromParam(String param, String value){
        String retValue  = null;
        try{
            if(param != null){
                String[] params = param.split("&");
                if(params != null){
                    for(int i = 0; i< params.length; i++){
                        // The match is on the prefix of the whole "name=value" pair. value "id"
                        // also matches "idx=3", and when several pairs match, the last one wins.
                        if(params[i].startsWith(value)){
                            // Only the text between the first and second "=" is decoded. "a=b=c"
                            // yields "b", and a pair with no "=" is ignored.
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
            logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
        }
        return retValue;
    }

    /**
     * The "local cache" is the HTTP session. getSession() creates a session when none exists, so
     * values are kept per user and removed when the session ends.
     */
    public void setToLocalCache(String key, Object value, HttpServletRequest request) throws Exception{
        HttpSession ssn = request.getSession();
        ssn.setAttribute(key, value);
    }

    public void clearFromLocalCache(String key, HttpServletRequest request) throws Exception{
        HttpSession ssn = request.getSession();
        ssn.removeAttribute(key);
    }

    /**
     * Returns null for a key that was never set or has been cleared.
     */
    public Object getFromLocalCache(String key, HttpServletRequest request){
        HttpSession ssn = request.getSession();
        Object value = ssn.getAttribute(key);
        return value;
    }

    public String getUserStatus(Long userID) throws Exception{

        // The lookup is by primary key USERID and the STATUS of the single SDUser row is returned.
        Row contRow=new Row("SDUser");
        contRow.set("USERID",userID);
        DataObject contactDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser",contRow);
        logger.log(Level.FINEST,"The contact DO is {0}",contactDO);
        Row row = contactDO.getRow("SDUser");
        String status = (String) row.get("STATUS");
        return status;
    }

    /**
     * Publishes the map as a list of CommonListForm under arrayName on the request. Each key
     * becomes the id (through toString) and each value becomes the name.
     */
    public static void getAsArrayListFromHashMap(HashMap hMap,HttpServletRequest request,String arrayName){
            Set set = hMap.keySet();
            Collection col = hMap.values();
            ArrayList arrayList = new ArrayList();
            Iterator it = set.iterator();
            // The key and value iterators of one HashMap walk the same table in the same order, so
            // the n-th key pairs with the n-th value. This holds only while the map is not changed
            // during the walk.
            Iterator it2 = col.iterator();
            while(it.hasNext()) {
                Object temp = it.next();
                // Every map value must be a String, or the cast throws ClassCastException.
                String value = (String)it2.next();
                CommonListForm f = new CommonListForm();
                f.setName(value);
                f.setId(temp.toString());
                arrayList.add(f);
            }
            request.setAttribute(arrayName,arrayList);
    }

    /**
     * Null becomes an empty string. The five characters that can end a text node or a quoted
     * attribute are replaced with entities.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Null becomes an empty string. The result is meant to sit between double or single quotes in
     * a JS string literal.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
