package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

    private static Logger logger;

    /**
     * Builds one Criteria from the stored dynamic-user rules. Returns null when the DataObject is
     * null or holds no DynamicUserCriteria table.
     */
    public Criteria constructDynamicUserCriteria(DataObject criteriaDO,Long helpdeskID) throws Exception {
        Criteria returnCriteria = null;
        if (criteriaDO != null && criteriaDO.containsTable("DynamicUserCriteria")) {
            Criteria cri = null;
            Row rowObj = null;
            String tableName = null;
            String columnName = null;
            Long id = null;
            Long fieldID = null;
            String fieldName = null;
            Long criteriaID = null;
            String criteriaType = null;
            String operator = null;
            // Only criteria rows belonging to the given helpdesk are read from the DataObject.
            cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"),helpdeskID, QueryConstants.EQUAL);
            Iterator it = criteriaDO.getRows("DynamicUserCriteria",cri);
            while(it.hasNext()) {
                rowObj = (Row) it.next();
                id = (Long) rowObj.get("ID");
                fieldID = (Long) rowObj.get("FIELDID");
                fieldName = this.getFieldName(fieldID);
                criteriaID = (Long) rowObj.get("CRITERIAID");
                criteriaType = this.getCriteriaType(criteriaID);
                operator = (String) rowObj.get("OPERATOR");
                if (fieldName != null) {
                    ArrayList<Long> values = null;
                    Row row = null;
                    if ("Site".equals(fieldName)) {
                        values = new ArrayList<>();
                        // Site and Department values live in separate child tables keyed by this
                        // rule's ID, not by CRITERIAID of the parent row.
                        cri = new Criteria(Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"),id, QueryConstants.EQUAL);
                        Iterator iter = criteriaDO.getRows("UserCriteriaSiteValues",cri);
                        while(iter.hasNext()) {
                            row = (Row) iter.next();
                            values.add((Long)row.get("VALUEID"));
                        }
                    } else if ("Department".equals(fieldName)) {
                        values = new ArrayList<>();
                        cri = new Criteria(Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"),id, QueryConstants.EQUAL);
                        Iterator iter = criteriaDO.getRows("UserCriteriaDepartmentValues",cri);
                        while(iter.hasNext()) {
                            row = (Row) iter.next();
                            values.add((Long)row.get("VALUEID"));
                        }
                    }
                    tableName = this.getFieldTableName(fieldID);
                    columnName = this.getFieldColumnName(fieldID);
                    if (tableName != null && columnName != null && criteriaType != null && values.size() > 0) {
                        cri = constructUserCriteria(fieldName,tableName,columnName,criteriaType,values);
                    }
                }
                // Rows are folded in iteration order. "-" starts the expression, replacing
                // whatever came before. "or" and "and" (any case) join this row's criteria to the
                // running result, and any other operator leaves the result unchanged.
                if ("-".equals(operator)) {
                    returnCriteria = cri;
                } else if ("or".equalsIgnoreCase(operator)) {
                    returnCriteria = returnCriteria.or(cri);
                } else if ("and".equalsIgnoreCase(operator)) {
                    returnCriteria = returnCriteria.and(cri);
                }
            }
        }
        return returnCriteria;
    }

    private Criteria constructUserCriteria(String fieldName,String tableName,String columnName,String criteriaType,ArrayList<Long> values) throws Exception {
        Criteria cri = null;
        int comparator = -1;
        // One value gives EQUAL or NOT_EQUAL, several give IN or NOT_IN. Any other criteriaType
        // leaves the comparator at -1 and no value test is built.
        if (values.size() == 1) {
            if ("is".equals(criteriaType)) {
                comparator = QueryConstants.EQUAL;
            } else if ("is not".equals(criteriaType)) {
                comparator = QueryConstants.NOT_EQUAL;
            }
        } else {
            if ("is".equals(criteriaType)) {
                comparator = QueryConstants.IN;
            } else if ("is not".equals(criteriaType)) {
                comparator = QueryConstants.NOT_IN;
            }
        }
        if (comparator == QueryConstants.IN || comparator == QueryConstants.NOT_IN) {
            cri = new Criteria(Column.getColumn(tableName, columnName), values.toArray(), comparator);
        } else if (comparator == QueryConstants.EQUAL || comparator == QueryConstants.NOT_EQUAL) {
            cri = new Criteria(Column.getColumn(tableName, columnName), (Long) values.get(0), comparator);
        }
        // For "is not", users with no value in the column would otherwise drop out of a NOT_EQUAL
        // or NOT_IN test, so an IS NULL branch is OR-ed in. It is skipped when null is itself one
        // of the excluded values.
        if ("is not".equals(criteriaType) && !values.contains(null)) {
            if (cri == null) {
                cri = new Criteria(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
            } else {
                cri = cri.or(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
            }
        }
        // A null Site value in an "is" criteria also matches users whose Department column is
        // null. The Department table and column are read from the same criteria-fields settings.
        if ("Site".equals(fieldName) && values.contains(null)) {
            DataObject dObj = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
            Row rowObj = dObj.getRow("UserCriteriaFields", new Criteria(Column.getColumn("UserCriteriaFields", "NAME"),"Department", QueryConstants.EQUAL));
            if (rowObj != null) {
                tableName = (String) rowObj.get("TABLENAME");
                columnName = (String) rowObj.get("COLUMNNAME");
                if ("is".equals(criteriaType)) {
                    cri = cri.or(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
                }
            }
        }
        return cri;
    }

    private String getFieldName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("NAME");
        }
        return null;
    }

    private String getCriteriaType(Long criteriaID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaTypeDO();
        if (dObject != null && dObject.containsTable("UserCriteriaType")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaType", "ID"), criteriaID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaType", cri).get("NAME");
        }
        return null;
    }

    private String getFieldTableName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("TABLENAME");
        }
        return null;
    }

    private String getFieldColumnName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("COLUMNNAME");
        }
        return null;
    }

    public void deleteUserHistory(Long[] userID) throws Exception {
        // Deletes the department history of all the given users with a single IN criteria.
        MDHSettings.getInstance().deleteAllHelpdeskData(new Criteria(Column.getColumn("UserDeptHistory", "USERID"), userID, QueryConstants.IN));
    }

    public void deleteDepartmentHistory(Long deptID) throws Exception {
        com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("UserDeptHistory", "DEPTID"), deptID, QueryConstants.EQUAL));
    }

    public Boolean compareStringList(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONArray newArray = !newUserBean.isNull(key) ? newUserBean.getJSONArray(key) : new JSONArray();
        JSONArray oldArray = !oldUserBean.isNull(key) ? oldUserBean.getJSONArray(key) : new JSONArray();
        int newLen = newArray.length();
        int oldLen = oldArray.length();
        if (newLen == oldLen) {
            ArrayList<String> newList = new ArrayList();
            ArrayList<String> oldList = new ArrayList();
            for(int index = 0; index < newLen; index++) {
                newList.add(newArray.getString(index));
                oldList.add(oldArray.getString(index));
            }
            // Order is ignored. With equal lengths, the lists count as unchanged when every old
            // entry is found in the new list, e.g. [a,b] vs [b,a] gives false.
            if (!newList.containsAll(oldList)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public Boolean compareLookUPFields(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONObject newVal = newUserBean.optJSONObject(key);
        JSONObject oldVal = oldUserBean.optJSONObject(key);
        // A missing or null lookup counts as id 0, so absent on both sides, or absent versus id 0,
        // reports no change.
        Long newId = 0L;
        Long oldId = 0L;
        if (newVal != null) {
            newId = newVal.getLong("id");
        }
        if (oldVal != null) {
            oldId = oldVal.getLong("id");
        }
        if (!newId.equals(oldId)) {
            return true;
        }
        return false;
    }

    public Boolean compareDateFields(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONObject newVal = newUserBean.optJSONObject(key);
        JSONObject oldVal = oldUserBean.optJSONObject(key);
        // A missing date object counts as "", so absent on both sides reports no change.
        String newDate = "";
        String oldDate = "";
        if (newVal != null) {
            newDate = newVal.getString("value");
        }
        if (oldVal != null) {
            oldDate = oldVal.getString("value");
        }
        if (!newDate.equals(oldDate)) {
            return true;
        }
        return false;
    }

    public JSONObject getTechnicianDetails(Long userID) throws Exception {
            EntityOrRelationshipResponse er = getTechnicianDetailsERResponse(userID);
            return er.getResultJSON(EntityOperation.GET);
    }
    public EntityOrRelationshipResponse getTechnicianDetailsERResponse(Long userID) throws Exception {
        APIRequest request = SDPAPIUtil.invokeAPICall("technician", userID, EntityOperation.GET, null, null, null, true, true, false, MDHThreadLocal.getUserId(), true, null);
        JSONObject jsonObject =  request.result.getResultJSON(EntityOperation.GET);
        JSONObject techJSON = jsonObject.getJSONObject("technician");
        // Adds the refer sites of every associated site as string ids. getJSONArray throws when
        // the technician JSON has no associated_sites.
        techJSON.put("associated_refer_sites", getReferSitesArray(techJSON.getJSONArray("associated_sites")));
        // The fetched data is wrapped in a new response, with messages keyed by userID.
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("technician",false);
        er.setData(techJSON);
        EntityMessages messages = new EntityMessages(userID);
        er.addMessages(messages);
        return er;
    }

    private JSONArray getReferSitesArray(JSONArray associated_sites) throws Exception {
        JSONArray toReturnArray = new JSONArray();
        for(int index=0; index < associated_sites.length(); index++) {
            JSONObject jObj = associated_sites.getJSONObject(index);
            ArrayList<Long> referList = SiteUtil.getInstance().getSitesForConfig(7, "refer",jObj.getLong("id"));
            for(Long id : referList){
                // Ids are added per associated site, so a site referred by two of them appears
                // twice.
                toReturnArray.put(id.toString());
            }
        }
        return toReturnArray;
    }

    public void setOperationMode(AddCIForm form, String editMode) throws Exception {
        // Exactly one flag is set. Any unrecognised mode, null included, is passed to
        // setFromModule.
        if("dynamicUser".equals(editMode)){
            form.setDataFromDynamicUserAdd(true);
        }
        else if("API".equals(editMode)){
            form.setIsDataFromApi(true);
        }
        else if("ADHandler".equals(editMode)){
            form.setDataFromADImport(true);
        }
        else if("MailAPI".equals(editMode)){
            form.setDataFromMailAPI(true);
        }
        else if("LDAP".equals(editMode)){
            form.setDataFromLDAPImport(true);
        }
        else if("csvImport".equals(editMode)){
            form.setDataFromCSVFile(true);
        }
        else {
            form.setFromModule(editMode);
        }
    }

    /**
     * Returns an unsaved DataObject holding the user history row and its "added" detail row. The
     * caller persists it.
     */
    public DataObject handleHistoryForAddOperation(AddCIForm form,Object userID,String userName) throws Exception {
        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
        Long operationTime = new Long(System.currentTimeMillis());
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // With no current user, the history records user id 1 as the updater.
        if(userId == null){
            userId = new Long(1);
        }
        Row userHistory = new Row("UserDeptHistory");
        userHistory.set("USERID",userID);
        userHistory.set("EDITMODE",CMDBUtil.getInstance().getI18nKeyForEditMode(form));
        userHistory.set("OPERATIONTIME",operationTime);
        userHistory.set("UPDATEDBY",userId);
        dObj.addRow(userHistory);
        // HISTORYID is read back from the UserDeptHistory row added just above, so that row must
        // be added before this one is built.
        Row row = CMDBUtil.getInstance().constructRowForCIHistory(dObj.getFirstValue("UserDeptHistory","HISTORYID"),"User","added","-","-","-","-",1,userName,"UserDeptHistoryDetails");
        dObj.addRow(row);
        return dObj;
    }

    public Long getUserID(String emailId,String first_name) throws Exception {
            Long toReturnId = null;
            List<String> tables = Arrays.asList("AaaUser","SDUser","AaaUserContactInfo","AaaContactInfo","RequesterEMailIDs");
            // Every table is left joined, so users lacking contact or requester-email rows can
            // still match on name.
            boolean[] isLeftJoins = new boolean[tables.size()];
            Arrays.fill(isLeftJoins, true);
            Criteria cri = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
            if(first_name != null){
                cri = cri.and(new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),first_name,QueryConstants.EQUAL,false));
            }
            // The email may match either the contact email or an additional requester email. A
            // null name or email drops that filter.
            if(emailId != null){
                Criteria emailCriteria = new Criteria(Column.getColumn("AaaContactInfo","EMAILID"),emailId,QueryConstants.EQUAL,false);
                emailCriteria = emailCriteria.or(new Criteria(Column.getColumn("RequesterEMailIDs","EMAILID"),emailId,QueryConstants.EQUAL,false));
                cri = cri.and(emailCriteria);
            }
            cri = cri.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
            SelectQuery sql = QueryConstructor.get(tables,isLeftJoins,cri);
            DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
            if(dObj != null && dObj.containsTable("AaaUser")){
                // Only the first matching AaaUser row is used. Returns null when nothing matches.
                Row row = dObj.getFirstRow("AaaUser");
                toReturnId = (Long)row.get("USER_ID");
            }
            return toReturnId;
    }

    public Boolean isCommonAttachment(String id) throws Exception {
        Boolean toReturnBoolean = false;
        Criteria cri = new Criteria(Column.getColumn("UserAttachments","ATTACHMENTID"),id,QueryConstants.EQUAL);
        Object helpdeskID = DBUtilities.getInstance().getResultObject("UserAttachments",cri,"HELPDESKID");
        // An attachment counts as common when no HELPDESKID is found for it, which includes an id
        // with no row.
        if(helpdeskID == null){
            toReturnBoolean = true;
        }
        return toReturnBoolean;
    }

    public String associateSiteToTech(String[] techIdArray,Long siteID) throws Exception {
        for(int i=0;i<techIdArray.length;i++) {
            Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(Long.valueOf(techIdArray[i]));
            // Technicians that already have the site are skipped and no update is sent for them.
            if(!siteIds.contains(siteID)) {
                JSONObject inputJSON = new JSONObject();
                JSONObject siteObj = new JSONObject();
                // A null entry in the cached site list is sent to the API as id "-1". It is taken
                // out of the list before conversion and appended as its own object.
                if (siteIds.contains(null)) {
                    siteIds.remove(null);
                    siteObj.put("id", "-1");
                }
                JSONArray jArray = UserAPIUtil.getInstance().getJSONArrayForAPI(new ArrayList<Long>(siteIds));
                // A null siteID is likewise sent as "-1".
                if (siteID == null) {
                    jArray.put(new JSONObject().put("id", "-1"));
                } else {
                    jArray.put(new JSONObject().put("id", siteID));
                }
                if (siteObj.has("id")) {
                    jArray.put(siteObj);
                }
                inputJSON.put("associated_sites", jArray);
                APIRequest apiRequest = SDPAPIUtil.invokeAPICall("technician", Long.valueOf(techIdArray[i]), EntityOperation.UPDATE, inputJSON, null, null, true, true, false, ServiceDeskUtil.getInstance().getUserId(), true, null);
                // Stops at the first failed update and returns its first message. Technicians
                // before it in the array stay updated. Returns null only when every update
                // succeeds or is skipped.
                if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED)) {
                    logger.log(Level.INFO, "Error while associating sites in SDTechnicianDefAction :" + ((EntityMessages) apiRequest.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages"));
                    return ((EntityMessages) apiRequest.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages").getJSONObject(0).getString("message");
                }
            }
        }
        return null;
    }

    public String dissociateSiteToTech(String[] techIdArray,Long siteID) throws Exception {
        for(int i = 0;i<techIdArray.length;i++) {
            Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(Long.valueOf(techIdArray[i]));
            if (siteIds.contains(siteID)) {
                siteIds.remove(siteID);
                // In this build, removing a site also removes every site whose refer value equals
                // it. When siteID is null, sites with a null refer value are removed instead.
                if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                    Map referSites = ServiceDeskUtil.getInstance().getPureReferedSites(new Integer(7));
                    Set referSitesSet = referSites.keySet();
                    if (referSites.size() > 0) {
                        if (siteID == null) {
                            Long siteReferValue = null;
                            for (Object id : referSitesSet) {
                                siteReferValue = (Long) referSites.get(id);
                                if (siteReferValue == null) {
                                    siteIds.remove(id);
                                }
                            }
                        } else {
                            Long siteReferValue = null;
                            for (Object id : referSitesSet) {
                                siteReferValue = (Long) referSites.get(id);
                                if (siteID.equals(siteReferValue)) {
                                    siteIds.remove(id);
                                }
                            }
                        }
                    }
                }
                JSONObject siteObj = new JSONObject();
                // As in associateSiteToTech, a null site becomes an explicit "-1" entry.
                if (siteIds.contains(null)) {
                    siteIds.remove(null);
                    siteObj.put("id", "-1");
                }
                JSONArray jArray = UserAPIUtil.getInstance().getJSONArrayForAPI(new ArrayList<Long>(siteIds));
                if (siteObj.has("id")) {
                    jArray.put(siteObj);
                }
                APIRequest apiRequest = SDPAPIUtil.invokeAPICall("technician", Long.valueOf(techIdArray[i]), EntityOperation.UPDATE, new JSONObject().put("associated_sites", jArray), null, null, true, true, false, ServiceDeskUtil.getInstance().getUserId(), true, null);
                // Same early return as associateSiteToTech: the first failure's message is
                // returned and later technicians are not processed.
                if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED)) {
                    logger.log(Level.INFO, "Error while Dissociating sites in SDTechnicianDefAction :" + ((EntityMessages) apiRequest.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages"));
                    return ((EntityMessages) apiRequest.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages").getJSONObject(0).getString("message");
                }
            }
        }
        return null;
    }

    public Boolean isUserExistInDomain(Long domainId) throws Exception {
        Boolean toReturn = false;
        SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));
        Criteria cri = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
        sql.setCriteria(cri);
        // One row is enough to answer whether any active user is in the domain.
        Range range = new Range(0, 1);
        sql.setRange(range);
        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        if(dObj != null && dObj.containsTable("SDUser")){
            toReturn = true;
        }
        return toReturn;
    }

    public Boolean isValidEmail(String email) throws Exception {
            Boolean toReturn = false;
            if(email != null && email.contains("@") && email.contains(".")) {
                    Long atTheRateCount = email.codePoints().filter(ch -> ch == '@').count();
                    if (atTheRateCount > 1) {
                            return toReturn;
                    }
                    String subString = email.substring(email.indexOf("@"), email.length());
                    if (subString.contains(".")) {
                            toReturn = true;
                    }
            }
            return toReturn;
    }
}
