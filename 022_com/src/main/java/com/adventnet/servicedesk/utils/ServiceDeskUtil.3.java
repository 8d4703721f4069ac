package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds per-user and per-department helpers that read and seed department configuration through
 * the persistence layer. Every method is an instance method.
 */
public class ServiceDeskUtil {
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * Maps ROLE_ID to role NAME across every department the user belongs to. A role held in
     * several departments appears once. An unknown user gives an empty table.
     */
    public Hashtable getAssociatedAllRolesForUser(Long userID) throws Exception {
        Hashtable roles = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));                               //No I18N
        Join join = new Join("AaaRole","User_DepartmentRoles",new String[]{"ROLE_ID"},new String[]{"ROLEID"},1);          //No I18N
        sq.addJoin(join);
        Join join2 = new Join("User_DepartmentRoles","DepartmentUser",new String[]{"DEPARTMENTUSERID"},new String[]{"DEPARTMENTUSERID"},1);          //No I18N
        sq.addJoin(join2);
        Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0);          //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));                               //No I18N
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));                                  //No I18N
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = userRoles.getRows("AaaRole");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            // Hashtable rejects nulls, so a role row with a null NAME makes put throw
            // NullPointerException.
            roles.put(row.get("ROLE_ID"),row.get("NAME"));        //No I18N
        }
        return roles;
    }
    
    /**
     * Maps each department ID the user belongs to onto one role ID. Departments that have no
     * matching User_DepartmentRoles row are left out of the result.
     */
    public HashMap getAssociatedAllRolesForAllBU(Long userID) throws Exception {
        HashMap roles = new HashMap();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));                    //No I18N
        Join join =  new Join("DepartmentUser","User_DepartmentRoles",new String[]{"DEPARTMENTUSERID"},new String[]{"DEPARTMENTUSERID"},1);         //No I18N
        sq.addJoin(join);
        Join join2 = new Join("User_DepartmentRoles","AaaRole",new String[]{"ROLEID"},new String[]{"ROLE_ID"},1);           //No I18N
        sq.addJoin(join2);
        Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0);      //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","ROLEID"));          //No I18N
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = userRoles.getRows("DepartmentUser");            //No I18N
        while(it.hasNext()){
            Row deptUserRow = (Row)it.next();
            Long deptID = (Long)deptUserRow.get("DEPARTMENTID");            //No I18N
            Long deptUserID = (Long)deptUserRow.get("DEPARTMENTUSERID");            //No I18N
            Criteria user_deptroleCrit = new Criteria(Column.getColumn("User_DepartmentRoles", "DEPARTMENTUSERID"), deptUserID, 0);      //No I18N
            // getRow yields a single row, so at most one role is kept per department. If the same
            // department appears on two DepartmentUser rows, the later row overwrites the earlier
            // one.
            Row user_deptroleRow = userRoles.getRow("User_DepartmentRoles", user_deptroleCrit);        //No I18N
            if(user_deptroleRow != null){
                Long roleID = (Long)user_deptroleRow.get("ROLEID");        //No I18N
                roles.put(deptID,roleID);
            }
        }
        return roles;
    }    
    /**
     * Every failure is caught. It is logged and passed to populateErrorLog, and a failure inside
     * populateErrorLog is only logged, so nothing reaches the caller despite the throws clause.
     */
    public void setIsFirstLoginFalse() throws Exception{
        try {    
            DBUtilities.getInstance().updateColumnStatus("DefaultConfigValue","ISFIRSTLOGIN",new Boolean(false),null);    //No I18N
        }    
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to update ISFIRSTLOGIN as false."+e);    //No I18N
            try {            
                getInstance().populateErrorLog("Helpdesk",e.getMessage(),"");    //No I18N
            }
            catch(Exception se){
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false."+se);    //No I18N
            }
        }
    }
    /**
     * Builds the session attributes for the logged-in user: ALLBUROLES, departmentRoleName,
     * userType and USER_NAME. The roles map is keyed by department ID, and each value is the
     * Vector from getUserRolesAndSubRoles.
     */
    public void setRolesInSession(HttpServletRequest request) throws Exception{
        HttpSession session = request.getSession();
        Long userID = getLoggedInUserID(request);
        Hashtable allBURoles = new Hashtable();
        // A roles map already in the session is reused as is. It is rebuilt only when it is
        // missing or empty, so role changes made after it was first cached are not picked up here.
        allBURoles = getALLBURolesFromSession(request);
        if(allBURoles == null || ((allBURoles != null) && allBURoles.isEmpty())){
            allBURoles = new Hashtable();
            Hashtable associatedDepsForUser = getAssociatedDepartmentForUser(userID);
            for(Enumeration e = associatedDepsForUser.keys(); e.hasMoreElements();){
                Long depID = (Long)e.nextElement();
                Vector role_Vector = getUserRolesAndSubRoles(userID,depID);
                allBURoles.put(depID, role_Vector);
            }
        }   
        // The map is stored before the current-department check, so the session already holds this
        // map when setUserRoleVecInSession receives it.
        session.setAttribute("ALLBUROLES",allBURoles); 
        Long departmentID = getDepartmentID(request);
        // Hashtable.containsKey throws NullPointerException on a null key, so a null department ID
        // fails here.
        if((allBURoles != null) && !(allBURoles.containsKey(departmentID))){
            Vector buUserRoleVector = getUserRolesAndSubRoles(userID,departmentID);  
            setUserRoleVecInSession(request,allBURoles,departmentID,buUserRoleVector);
            // The map is read back from the session so that the following steps use whatever
            // setUserRoleVecInSession stored.
            allBURoles = getALLBURolesFromSession(request);
        }
        logger.log(Level.INFO, "Setting All BU Roles roles in Session::::::::::"+allBURoles);
        if((allBURoles != null) && allBURoles.containsKey(departmentID)){
            // A Hashtable cannot hold null values, so roleVector is non-null once containsKey has
            // succeeded.
            Vector roleVector = (Vector)allBURoles.get(departmentID);
            logger.log(Level.INFO, "Setting UserRole Vectory as  departmentRoleName::::::::::"+roleVector);        
            String[] userRolesArray = new String[roleVector.size()];
            // Every element must be a String, or toArray throws ArrayStoreException.
            roleVector.toArray(userRolesArray); // fill the array
            // Arrays.asList returns a fixed-size view of the array, so callers cannot add roles to
            // this attribute.
            session.setAttribute("departmentRoleName",Arrays.asList(userRolesArray));
        }

        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0); //No I18N
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0); //No I18N
        Criteria crit = crit1.and(crit2);
        String userType = (String)DBUtilities.getInstance().getResultObject("DepartmentUser", crit, "USERTYPE");    //No I18N
        // Any USERTYPE other than "SupportRep" becomes Requester. This includes null when no
        // DepartmentUser row matches the user and department.
        if ("SupportRep".equals(userType)) {    //No I18N
            session.setAttribute("userType","Technician");    //No I18N
        } else {
            session.setAttribute("userType","Requester");    //No I18N
        }                
        String userName = getUserName(userID);
        session.setAttribute("USER_NAME",userName);
    }

    /**
     * Adds one HoursOfOperation row (09:00 to 18:00) and seven DaysOfOperation rows for the
     * department. All eight rows go in a single add call.
     */
    public void setOperationalHours(Long departmentID) throws Exception {
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // Insert Default values for Hours of Operation
        Row hours_row = new Row("HoursOfOperation");
        hours_row.set("STARTTIME","09:00:00");    //No I18N
        hours_row.set("ENDTIME","18:00:00");    //No I18N
        hours_row.set("DEPARTMENTID", departmentID);      
        dobj1.addRow(hours_row);
        // Insert Default Values for Days of Week
        String[] weekday = {"FRIDAY","MONDAY","SATURDAY","SUNDAY","THURSDAY","TUESDAY","WEDNESDAY"};    //No I18N
        Boolean[] isWorking = {true, true, false, false, true, true, true};
        String[] startTime = {"09:00:00", "09:00:00", "00:00:00",  "00:00:00","09:00:00", "09:00:00", "09:00:00"};    //No I18N
        String[] endTime = {"18:00:00", "18:00:00", "10:00:00",  "10:00:00", "18:00:00", "18:00:00","18:00:00"};    //No I18N
        for(int i = 0; i < 7; i++){
            Row days_row = new Row("DaysOfOperation");
            days_row.set("WEEKDAY",weekday[i]);    //No I18N
            days_row.set("ISWORKING",isWorking[i]);
            days_row.set("DEPARTMENTID",departmentID);
            days_row.set("STARTTIME",startTime[i]);     //No I18N
            days_row.set("ENDTIME",endTime[i]);     //No I18N
            dobj1.addRow(days_row);
        }       
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }  

    /**
     * Adds one SurveyConfigValue row for the department with the survey disabled and mode
     * EVERYREQ. FREQUENCY is stored as the string "0".
     */
    public void setSurveySettings(Long departmentID) throws Exception {
        logger.log(Level.INFO, " Entering setSurveySettings");    //No I18N
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row s_row = new Row("SurveyConfigValue");    //No I18N
            s_row.set("ISSURVEYENABLED",false);    //No I18N
            s_row.set("SURVEYMODE","EVERYREQ");    //No I18N
            s_row.set("FREQUENCY","0");    //No I18N
            s_row.set("MESSAGE","Please help us to improve our service by participating in this brief survey.");    //No I18N
            s_row.set("SENDER","SupportCenter Plus Survey");    //No I18N
            s_row.set("SUCCESSMESSAGE","Your feedback has been sent and comments will be considered.");    //No I18N
            s_row.set("FAILUREMESSAGE","Your survey information for this request has already been received for consideration.");    //No I18N
            s_row.set("THANKYOUMESSAGE","Thank you for taking part in this survey.");    //No I18N
            // The text is stored with its line breaks entity-escaped, and the $ContactName and
            // $SurveyLink tokens are kept literally.
            s_row.set("DESCRIPTION","Dear $ContactName,&lt;br&gt;Please help us improve our service by completing this short survey.  Your feedbacks and comments will help us to improve our service.  We appreciate your time here. &lt;br&gt;$SurveyLink &lt;br&gt;Thanks and regards,&lt;br&gt;Support.");    //No I18N
            s_row.set("DEPARTMENTID", departmentID);
            dobj1.addRow(s_row);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.log(Level.INFO, " Exiting setSurveySettings");    //No I18N
    }    
 
    /**
     * Adds the three default statuses in one add call. INTERNALNAME is set to the same value as
     * STATUSNAME.
     */
    public void setDefaultStatus(Long departmentID) throws Exception {
        String[] statusName = {"Open","Onhold","Closed"};    //No I18N
        String[] statusDescription = {"Request Pending","Request Onhold","Request Completed"};    //No I18N
        // These are parallel to statusName. Open and Onhold are pending, Closed is not, and only
        // Onhold stops the clock.
        Boolean[] isPending = {true, true, false};            
        Boolean[] stopClock = {false, true, false};    
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();            
        for(int i=0; i<3; i++){            
            Row r_status = new Row("StatusDefinition");    //No I18N
            r_status.set("STATUSNAME",statusName[i]);    //No I18N
            r_status.set("INTERNALNAME",statusName[i]);    //No I18N
            r_status.set("STATUSDESCRIPTION",statusDescription[i]);    //No I18N
            r_status.set("ISPENDING",isPending[i]);    //No I18N
            r_status.set("STATUSSTOPCLOCK",stopClock[i]);    //No I18N
            r_status.set("DEPARTMENTID", departmentID);    //No I18N
            dobj1.addRow(r_status);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        }    


        /**
         * Returns three parallel Vectors in the order IDs, names, descriptions. One index refers
         * to the same category in all three. Deleted categories are excluded, and no match gives
         * three empty Vectors.
         */
        public Vector getCategoryVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vec = new Vector();
        Vector catIdVect = new Vector();
        Vector catNameVect = new Vector();
        Vector catDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("CategoryDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("CategoryDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("CategoryDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYDESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("CategoryDefinition");                    //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            catIdVect.addElement(row.get("CATEGORYID"));    //No I18N
            catNameVect.addElement(row.get("CATEGORYNAME"));                  //No I18N
            catDescVect.addElement(row.get("CATEGORYDESCRIPTION"));           //No I18N
        }
        vec.addElement(catIdVect);
        vec.addElement(catNameVect);
        vec.addElement(catDescVect);
        return vec;
    }
    
    /**
     * Returns three parallel Vectors for the non-deleted subcategories of one category, in the
     * order IDs, names, descriptions.
     */
    public Vector getSubCategoryVectorForDept(Integer catID) throws Exception {
        Vector vecSubCat = new Vector();
        Vector subCatIdVect = new Vector();
        Vector subCatNameVect = new Vector();
        Vector subCatDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("SubCategoryDefinition","CATEGORYID"),catID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("SubCategoryDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SubCategoryDefinition"));                        //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","DESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("SubCategoryDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row) it.next();
            subCatIdVect.addElement(row.get("SUBCATEGORYID"));         //No I18N
            subCatNameVect.addElement(row.get("NAME"));    //No I18N
            subCatDescVect.addElement(row.get("DESCRIPTION"));    //No I18N
        }
        vecSubCat.addElement(subCatIdVect);
        vecSubCat.addElement(subCatNameVect);
        vecSubCat.addElement(subCatDescVect);
        return vecSubCat;
    }

    /**
     * Returns only two parallel Vectors, names then descriptions. Item IDs are not part of the
     * result, so callers cannot tell items apart by ID.
     */
    public Vector getItemForDept(Integer subCatID) throws Exception{
        Vector vecItem = new Vector();
        Vector itemNameVect = new Vector();
        Vector itemDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("ItemDefinition","SUBCATEGORYID"),subCatID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("ItemDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ItemDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("ItemDefinition","DESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("ItemDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row) it.next();
            itemNameVect.addElement(row.get("NAME"));    //No I18N
            itemDescVect.addElement(row.get("DESCRIPTION"));        //No I18N
        }
        vecItem.addElement(itemNameVect);
        vecItem.addElement(itemDescVect);
        return vecItem;
    }

    /**
     * Returns five parallel Vectors in the order names, internal names, pending flags, stop-clock
     * flags, descriptions. Status IDs are not included. Callers index by position, so this order
     * must not change.
     */
    public Vector getStatusVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecStatus = new Vector();
        Vector statusNameVect = new Vector();
        Vector internalNameVect = new Vector();
        Vector statusPendingVect = new Vector();
        Vector statusStopClockVect = new Vector();
        Vector statusDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("StatusDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("StatusDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","INTERNALNAME"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","ISPENDING"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSDESCRIPTION"));    //No I18N
        DataObject statusDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = statusDO.getRows("StatusDefinition");                    //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            statusNameVect.addElement(row.get("STATUSNAME"));            //No I18N
            internalNameVect.addElement(row.get("INTERNALNAME"));            //No I18N            
            statusPendingVect.addElement(row.get("ISPENDING"));                            //No I18N
            statusStopClockVect.addElement(row.get("STATUSSTOPCLOCK"));    //No I18N            
            statusDescVect.addElement(row.get("STATUSDESCRIPTION"));        //No I18N
        }
        vecStatus.addElement(statusNameVect);
        vecStatus.addElement(internalNameVect);
        vecStatus.addElement(statusPendingVect);        
        vecStatus.addElement(statusStopClockVect);                        
        vecStatus.addElement(statusDescVect);
        return vecStatus;
    }

    /**
     * Returns two parallel Vectors, level names then descriptions, for the non-deleted levels of
     * the department. Level IDs are not included.
     */
    public Vector getLevelVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecLevel = new Vector();
        Vector levelNameVect = new Vector();
        Vector levelDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("LevelDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("LevelDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("LevelDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELDESCRIPTION"));    //No I18N
        DataObject levelDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = levelDO.getRows("LevelDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            levelNameVect.addElement(row.get("LEVELNAME"));            //No I18N
            levelDescVect.addElement(row.get("LEVELDESCRIPTION"));    //No I18N
        }
        vecLevel.addElement(levelNameVect);
        vecLevel.addElement(levelDescVect);
        return vecLevel;
    }

    /**
     * Returns two parallel Vectors, mode names then descriptions, for the non-deleted modes of the
     * department. Mode IDs are not included.
     */
    public Vector getModeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecMode = new Vector();
        Vector modeNameVect = new Vector();
        Vector modeDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("ModeDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("ModeDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ModeDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEDESCRIPTION"));    //No I18N
        DataObject modeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = modeDO.getRows("ModeDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            modeNameVect.addElement(row.get("MODENAME"));            //No I18N
            modeDescVect.addElement(row.get("MODEDESCRIPTION"));    //No I18N
        }
        vecMode.addElement(modeNameVect);
        vecMode.addElement(modeDescVect);
        return vecMode;
    }
    
 
}
