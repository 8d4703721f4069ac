/*
 * Serves the support group entity, whose rows live in QueueDefinition. It limits single-group
 * reads to permitted users and adds site filters to list queries. It builds queries that leave out
 * Queue_Technician and Queue_Email in asset builds, and it resolves the group given on a request.
 * Group lookups go through getAllQueuesDO, which reads one of two cached DataObjects, active-only
 * or all queues. These are filled lazily under the handler instance's lock and filtered by site in
 * memory. Site restrictions come from the user's site mappings and can be widened to groups with
 * no site when the user holds a "not in any site" role.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportGroupEntityHandler extends PartialDataHandler {
    public SupportGroupEntityHandler(Entity entity) {
        super(entity);
    }
    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
        if(isAuthorized && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && eob != null){
            EntityOperation oper = info.originalEntityOperation;
            if(oper == EntityOperation.GET && eob.getId() != null){
                return SDPAPIUtil.isUserAllowedToViewSupportGroup(apiRequest.userId,eob.getId());
            }
        }
        return isAuthorized;
    }

    /**
     * The site criterion is ANDed onto any existing criteria. When getSiteCriteria returns null,
     * the query is left unscoped.
     */
    public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
        Criteria siteCriteria = SDPAPIUtil.getSiteCriteria("QueueDefinition","SITEID");
        if(siteCriteria != null){
            Criteria origCriteria = query.getCriteria();
            if(origCriteria != null){
                origCriteria = origCriteria.and(siteCriteria);
            }
            else{
                origCriteria = siteCriteria;
            }
            query.setCriteria(origCriteria);
        }
    }

    /**
     * Builds the single-group query over every table of the entity, each joined with a left join,
     * so a group with no row in some side table is still returned. In asset builds
     * Queue_Technician and Queue_Email are left out of the joins.
     */
    public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
        Field field = EntityFields.getIdentifierField(entity);

        String tableName = field.getTableName();
        String colName = field.getColumnName();

        Criteria crit = new Criteria(Column.getColumn(tableName, colName), id, 0);

        SelectQuery query = null;

        List<String> allTables = entity.getAllTables();
        if(ServiceDeskUtil.getInstance().isAssetBuild() && allTables.size() > 0) {
            allTables.remove("Queue_Technician");
            allTables.remove("Queue_Email");
        }
        List<String> allTablesCopy = new ArrayList<String>();
        allTablesCopy.addAll(allTables);
        // One left-join flag per table, all true, sized from the copy so the two lists line up.
        boolean[] isLeftJoins = new boolean[allTablesCopy.size()];
        Arrays.fill(isLeftJoins, true);
        query = QueryConstructor.get(allTablesCopy,isLeftJoins,crit);

        List<Field> fields = EntityFields.getUDFHolderFields(entity);
        // Each UDF holder field's table is joined into the same query.
        for(Field udfField : fields){
            UDFValueHandler.appendTableToQuery(query, udfField, true);
        }
        Criteria cr = query.getCriteria();
        query.setCriteria(cr);

        return query;
    }

    public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
        List listViewTables = entity.getAllTablesForListView();
        // Same asset-build exclusion as the single-group query, applied to the list-view tables.
        if(ServiceDeskUtil.getInstance().isAssetBuild() && listViewTables.size() > 0) {
            listViewTables.remove("Queue_Technician");
            listViewTables.remove("Queue_Email");
        }
        SelectQuery query = SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(listViewTables);
        return query;
    }

    @Override
    protected void addSelectColumnsToSelectQuery(SelectQuery query, ListInfo input) throws Exception {
        // The parent adds columns for every list table, so in asset builds the columns of the two
        // dropped tables must be removed, or the query would select from tables it no longer
        // joins.
        super.addSelectColumnsToSelectQuery(query, input);
        if(ServiceDeskUtil.getInstance().isAssetBuild()) {
            query.removeSelectColumn(Column.getColumn("Queue_Technician", "TECHNICIANID"));
            query.removeSelectColumn(Column.getColumn("Queue_Email", "EMAIL"));
        }
    }
    @Override
    public Long checkAllowedValueAndGetID(Entity referringEntity,Field referringField,Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB) throws Exception{
        if("request".equals(referringEntity.getName())){
            if(thisEntityJSON == null)
                return null;
            if(thisEntityJSON.length() == 0){
                throw new SDPAPIException(4001, referringField.getName());
            }
            Field identifierField = EntityFields.getIdentifierField(this.entity);
            // optLong gives 0 when the key is absent. Comparing as strings lets a null stored
            // value be compared too: for example, id 0 against null becomes "0" against "null", so
            // they do not match.
            Long entityId = thisEntityJSON.optLong(identifierField.getName());
            if(String.valueOf(entityId).equals(String.valueOf(currentValueInDB))){
                return currentValueInDB;
            }
            Long groupId = validateAndGetGroupId(thisEntityJSON, currentValueInDB, APIContext.getLoggedInUserId(), SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
            if(groupId==null){
                throw new SDPAPIException(4001, referringField.getName());
            }
            return groupId;
        }
        else{
            return super.checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB);
        }
    }

    /**
     * A group given by "id" must exist among active, non-deleted queues, and for restricted
     * technicians it must also lie in one of their sites. A group given by "name" is looked up
     * among all queues. The current group is accepted when its stored name equals the given name
     * ignoring case. Otherwise the first other matching group in row order is returned. Null means
     * no acceptable group.
     */
    private Long validateAndGetGroupId(JSONObject groupJson, Long currentValueInDB, Long userId, String siteModule) throws Exception{
        Long groupIdToReturn = null;
        // The logged-in system user skips every site restriction below.
        Boolean isSystemUser = ServiceDeskUtil.getInstance().getSystemUser().equals(APIContext.getLoggedInUserId()) ? true : false;
        if(groupJson.has("id")){
            Long groupId = groupJson.optLong("id");
            // -1 makes getAllQueuesDO return the whole cached active-queue set without site
            // filtering.
            DataObject allQueuesDO = this.getAllQueuesDO(-1L);
            Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), groupId, QueryConstants.EQUAL);
            if (!isSystemUser && ServiceDeskUtil.getInstance().isTechnicianCheck(userId) && ServiceDeskUtil.getInstance().isRestrictedAccess(siteModule)) {
                Map userSites = ServiceDeskUtil.getInstance().getUserSites(userId, siteModule);
                // The user's allowed sites are the keys of the map from getUserSites, matched with
                // IN.
                Criteria siteCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), userSites.keySet().toArray(), QueryConstants.IN);
                if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
                     siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
                }
                groupCriteria = groupCriteria.and(siteCriteria);
            }
            groupCriteria = groupCriteria.and(new Criteria(Column.getColumn("QueueDefinition","ISDELETED"),Boolean.valueOf(false),QueryConstants.EQUAL));
            Row row = allQueuesDO.getRow("QueueDefinition",groupCriteria);
            if (row != null) {
                return groupId;
            }
        }
        else if(groupJson.has("name")){
            String groupName = groupJson.optString("name");
            // Uses the all-queues cache, deleted groups included, so the current group can be
            // found even if it has since been deleted.
            DataObject allQueuesDO = this.getAllQueuesDO(-1L, false);
            Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), groupName, QueryConstants.EQUAL, false);
            if (!isSystemUser && ServiceDeskUtil.getInstance().isTechnicianCheck(userId) && ServiceDeskUtil.getInstance().isRestrictedAccess(siteModule)) {
                Criteria siteCriteria = getSiteCriteria(userId, "QueueDefinition","SITEID");
                groupCriteria = groupCriteria.and(siteCriteria);
            }
            groupCriteria = groupCriteria.and(new Criteria(Column.getColumn("QueueDefinition","ISDELETED"),Boolean.valueOf(false),QueryConstants.EQUAL));
            // The OR applies to the whole criterion built so far, so the current group's row
            // passes whatever its site or deletion state. The loop then accepts that row only if
            // its name matches.
            groupCriteria = groupCriteria.or(new Criteria(Column.getColumn("QueueDefinition","QUEUEID"),currentValueInDB,QueryConstants.EQUAL));
            Iterator<Row> rowIterator = allQueuesDO.getRows("QueueDefinition",groupCriteria);
            // For example, if the current group is 5 named "L1", the name "l1" returns 5. The name
            // "L2", matching only group 7, returns 7.
            while (rowIterator.hasNext()){
                Row groupRow = rowIterator.next();
                Long groupId = (Long) groupRow.get("QUEUEID");
                if(groupId.equals(currentValueInDB)){
                    String queueName	= (String)groupRow.get("QUEUENAME");
                    if(queueName.equalsIgnoreCase(groupName)){
                        return currentValueInDB;
                    }
                }
                else {
                    if (groupIdToReturn == null) {
                        groupIdToReturn = groupId;
                    }
                }
            }
        }
        return groupIdToReturn;
    }

    /**
     * Builds a minimal bean of id, name and site from the cached all-queues rows, deleted groups
     * included. Site is null when the group has none. The id is expected to exist in
     * QueueDefinition, since the row is read without a null check.
     */
    public EntityBeanObject getPartialData(Long id) throws Exception {
        EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("support_group"));
        DataObject allGroupsDO = getAllQueuesDO(-1L,false);
        Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), id, QueryConstants.EQUAL);
        Row row = allGroupsDO.getRow("QueueDefinition",groupCriteria);
        partialData.put("id", String.valueOf(id));
        partialData.put("name",row.get("QUEUENAME"));
        JSONObject jObj = null;
        if(row.get("SITEID") != null) {
            jObj = new JSONObject();
            jObj.put("id",row.get("SITEID"));
        }
        partialData.put("site",jObj);
        return partialData;
    }

    public DataObject getAllQueuesDO(Long siteID)throws Exception {
        return getAllQueuesDO(siteID,true);
    }

    /**
     * siteID 0 is treated as null, which selects only groups with no site. -1 returns the cached
     * DataObject itself. Any other value copies just that site's rows into a new DataObject.
     */
    public DataObject getAllQueuesDO(Long siteID,Boolean onlyActive)throws Exception {
        DataObject cachedQueueDO = getAllQueuesDOFromCache(onlyActive);
        Criteria queueCriteria = null;
        if (siteID != null && siteID.equals(0L)) {
            siteID = null;
        }
        // -1 means no site filtering: return every cached queue
        if (siteID != null && siteID.longValue() == -1) {
            return cachedQueueDO;
        }
        queueCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
        Iterator itr = ((DataObject) cachedQueueDO).getRows("QueueDefinition", queueCriteria);
        DataObject modifiedQueueDOForSite = ResourcesUtil.getInstance().constructDataObject();
        while (itr.hasNext()) {
            Row queueRow = (Row) itr.next();
            modifiedQueueDOForSite.addRow(queueRow);
        }
        return modifiedQueueDOForSite;
    }

    /**
     * Each mode has its own cache key, stored together with the two table names. A second lookup
     * under the instance lock stops concurrent callers on the same handler from running the query
     * more than once. The query selects id, name, site and deleted flag sorted by name, and keeps
     * only non-deleted rows when onlyActive is set.
     */
    private DataObject getAllQueuesDOFromCache(Boolean onlyActive) throws Exception {
        DataObject queueDO = null;
        List tableNames = new ArrayList(2);
        tableNames.add("QueueDefinition");
        tableNames.add("SiteConfigSettings");
        if(onlyActive) {
            queueDO = (DataObject) CacheUtil.getFromCache("QUEUEDEF_DO", tableNames, false);
        }
        else {
            queueDO = (DataObject) CacheUtil.getFromCache("ALLQUEUES_DO", tableNames, false);
        }
        if (queueDO == null) {
            synchronized (this) {
                if(onlyActive) {
                    queueDO = (DataObject) CacheUtil.getFromCache("QUEUEDEF_DO", tableNames, false);
                }
                else {
                    queueDO = (DataObject) CacheUtil.getFromCache("ALLQUEUES_DO", tableNames, false);
                }
                if (queueDO == null) {
                    SelectQuery sq = new SelectQueryImpl(Table.getTable("QueueDefinition"));
                    sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
                    sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
                    sq.addSelectColumn(Column.getColumn("QueueDefinition", "SITEID"));
                    sq.addSelectColumn(Column.getColumn("QueueDefinition", "ISDELETED"));
                    if(onlyActive) {
                        sq.setCriteria(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
                    }
                    sq.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true));

                    queueDO = DataAccessUtil.getInstance().get((SelectQuery) sq);
                    if(onlyActive) {
                        CacheUtil.addToCache("QUEUEDEF_DO", queueDO, tableNames);
                    }
                    else {
                        CacheUtil.addToCache("ALLQUEUES_DO", queueDO, tableNames);
                    }
                }
            }
        }
        return queueDO;
    }
    /**
     * Matches the column against a subquery of the user's SITEID values in UserSiteMapping. With
     * the "ViewRequestsNotInAnySite" role, rows with a null site are also allowed.
     */
    public Criteria getSiteCriteria(Long loggedInUserId, String tableName,String columnName) throws Exception{
        SelectQueryImpl siteSq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
        Criteria userCri = new Criteria(Column.getColumn("UserSiteMapping","USERID"),loggedInUserId,QueryConstants.EQUAL);
        siteSq.setCriteria(userCri);
        siteSq.addSelectColumn(Column.getColumn("UserSiteMapping","SITEID"));
        DerivedColumn column = new DerivedColumn("SITEID",siteSq);
        Criteria siteCrit = new Criteria(Column.getColumn(tableName,columnName),column , QueryConstants.IN);
        if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
            Criteria noSiteCrit = new Criteria(Column.getColumn(tableName,columnName),null,QueryConstants.EQUAL);
            siteCrit = siteCrit.or(noSiteCrit);
        }
        return siteCrit;
    }
    @Override
    protected String[] getFieldsForAllowedValues() {
        // When the entity defines an inactive field, its name replaces "site" in the fields
        // returned for allowed values.
        Field deletedField = APIFrameworkUtil.getInactiveField(this.entity);
        if(deletedField != null){
            return new String[]{"id","name",deletedField.getName()};
        }
        return new String[]{"id","name","site"};
    }

    protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception{
        // Applies only to site admins or users under restricted access. Allowed groups are limited
        // to the logged-in user's cached site ids. Null is removed so the IN list holds only real
        // ids, and groups with no site come in only through the "Resources not in any site" role.
        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") ||  ServiceDeskUtil.getInstance().isRestrictedAccess()){
            Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
            siteIDs.remove(null);
            Criteria cri = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteIDs.toArray(), QueryConstants.IN);
            if( ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
                cri = cri.or(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
            }
            // With no prior criterion, the site criterion stands alone; otherwise it is ANDed onto
            // it.
            if(toReturn == null){
                toReturn = cri;
            }
            else {
                toReturn = toReturn.and(cri);
            }
        }
        return toReturn;
    }
}
