/*
 * Adds account-aware rules on top of the inherited CMDB utility and is reached through one lazily
 * created shared instance. It maps CIs to accounts, either directly through AccountDefinition or
 * through the CI's site and that site's account, and uses those mappings to block relationships
 * that cross accounts. It also moves CIs to a new site when users change department, and builds
 * per-CI-type attribute maps that are cached by type id and then consumed by getAttributeDataMap.
 * Other members normalise import dates, block or unblock requesters, and add site and account
 * names to CI dropdown labels. The lazily filled static technician type id is the only state held
 * by the class itself.
 */
package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.MSPCMDBUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.HdCMDBUtil;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPCMDBUtil extends CMDBUtil implements MSPCMDBUtilStub {

    /**
     * Shared logger for every method; most diagnostics go to FINE, and site updates and requester
     * blocking go to INFO.
     */
    private static Logger logger = Logger.getLogger("com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil");
    /**
     * Singleton slot, filled on the first getInstance call.
     */
    private static MSPCMDBUtil util = null;

    private MSPCMDBUtil() throws Exception{

    }
    /**
     * The method is synchronized, so concurrent first calls still create a single instance; every
     * later call returns that same object.
     */
    public synchronized static MSPCMDBUtil getInstance() throws Exception{

        if(util==null){
            util = new MSPCMDBUtil();
        }
        return util;
    }
    /**
     * Finds the CI linked to an account by reading its AccountDefinition row by ORG_ID. It returns
     * null when no row matches or the row's CIID is empty.
     */
    public Long getCIIDForAccount(Long accId) throws Exception{

        Long cIId = null;

        Criteria c = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accId, QueryConstants.EQUAL);
        DataObject accDO = DataAccessUtil.getInstance().get("AccountDefinition", c);
        if(accDO.isEmpty() == false){
            Row accRow = accDO.getFirstRow("AccountDefinition");
            cIId = (Long) accRow.get("CIID");
            logger.log(Level.FINE, "cIId+"+cIId);
        }

        return cIId;
    }
    /**
     * Inverse of getCIIDForAccount: it takes the first AccountDefinition row whose CIID matches
     * and returns its ORG_ID, or null when there is none.
     */
    public Long getAccountForCI(Long ciId) throws Exception{
    	
    	Long accId = null;
    	DataObject accDO = DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "CIID"), ciId, QueryConstants.EQUAL));
    	if(accDO.isEmpty() == false){
    		Row accRow = accDO.getFirstRow("AccountDefinition");
    		accId = (Long) accRow.get("ORG_ID");
    	}
    	
    	return accId;
    }  

    /**
     * When siteSelect is anything other than "1", the account name is read from the import row via
     * getSiteName, using the accountId parameter as a column index. When siteSelect is "1", the
     * accountName parameter is parsed as a numeric account id. When siteSelect is absent, the
     * account name stays null.
     */
    public Long getSiteIdForImport(Vector data,String siteName,HttpServletRequest req) throws Exception{

        String accountName = null;
        if(req.getParameter("siteSelect")!=null){
            if(!req.getParameter("siteSelect").equals("1")){
                accountName = getSiteName(data, req,req.getParameter("accountId"));
            }else{
                accountName = AccountUtil.getInstance().getAccountName( new Long (req.getParameter("accountName")));

            }
        }
        Long siteId = null;
        // A blank or null site name returns null before any site is looked up or created, so the
        // account name worked out above only matters when a site name is supplied.
        if(siteName !=null && !"".equals(siteName.trim())){
            siteId = AccountUtil.getInstance().getOrCreateSite(siteName,accountName);
        }
        return siteId;
    }

    /**
     * index is a column position in the import row; null or "-1" means no column is mapped, which
     * leaves the name empty. A non-numeric or out-of-range index throws.
     */
    private String getSiteName(Vector data, HttpServletRequest req, String index) throws Exception{
        String siteName ="";
        if(index!=null && !"-1".equals(index)){
            siteName=(String)data.get( Integer.parseInt(index));
        }
        String siteId =  req.getParameter("siteId");
        // Falls back to the siteId request parameter only when the row gave a blank name and the
        // parameter holds a real value, not the literal text "null".
        if("".equals(siteName.trim()) && !"null".equals(siteId) && siteId!=null){

            siteName = ServiceDeskUtil.getInstance().getSiteName(new Long(siteId));

        }
        return siteName;
    }


    /**
     * Resolves the account in two steps, CI to SITEID and then site to account. When the CI is
     * missing, a null site id is passed to getAccountForSite.
     */
    public Long getCIAccountId(Long ciId) throws Exception{
        Long siteId = null;
        DataObject siteDO = DataAccessUtil.getInstance().get("CI", new Criteria(Column.getColumn("CI", "CIID"), ciId, QueryConstants.EQUAL));
        if(siteDO.isEmpty() == false){
            Row siteRow = siteDO.getFirstRow("CI");
            siteId = (Long) siteRow.get("SITEID");
        }
        return AccountUtil.getInstance().getAccountForSite(siteId);
    }
    public DataObject addRelationshipForCI(AddRelationshipForWSForm form) throws Exception{
    	String ciId = form.getciId();

    	Long ciAccountId1 = getCIAccountId(new Long(ciId));
        Long ciAccountId2 = null;
        HashMap relAttrMap = form.getAllAttrDataHash();
        // The cross-account check is skipped when the source CI has no account, belongs to the MSP
        // organisation, or the attribute map flags a software-installation relationship (isSWIns
        // is "true").
        if(!(ciAccountId1 == null || AccountUtil.getInstance().getMSPOrganization().equals(ciAccountId1) || (relAttrMap!=null && "true".equals(relAttrMap.get("isSWIns"))))){
	    	String[] selectedCIIds = form.getCheckbox();
	        // Each selected target must have no account, the same account as the source, or the
	        // MSP organisation's account. The first target that fails throws before the inherited
	        // method adds any relationship.
	        for(int i=0;i<selectedCIIds.length;i++){
	            ciAccountId2 = getCIAccountId(new Long(selectedCIIds[i]));
	            if(!(ciAccountId2==null || ciAccountId1.equals(ciAccountId2) || AccountUtil.getInstance().getMSPOrganization().equals(ciAccountId2))){
	                throw new Exception("Cannot Add Relationship for other Account");
	            }
	        }


	    	return super.addRelationshipForCI(form);
	    }
        return super.addRelationshipForCI(form);
    }

    /**
     * Fetches the hierarchy rows whose CIRELATIONSHIPID or CIRELATIONSHIPID2 is one of the
     * selected ids. Each side is left-joined to UserDepartment under its own alias (UserDept1,
     * UserDept2) and then to SDUser (SDUser1, SDUser2).
     */
    protected void updateCISiteIfNeeded(long[] selectedCIRelId) throws Exception{

        SelectQuery sq = new SelectQueryImpl(Table.getTable("CIRelationshipsHierarchy"));

        String[] ciRelId1 = {"CIRELATIONSHIPID"};
        Join userDeptJoin1 = new Join("CIRelationshipsHierarchy", "UserDepartment",
                ciRelId1, ciRelId1, "CIRelationshipsHierarchy","UserDept1", Join.LEFT_JOIN);
        sq.addJoin(userDeptJoin1);

        String[] ciRelId2 = {"CIRELATIONSHIPID2"};
        // This second join matches the hierarchy's CIRELATIONSHIPID2 against UserDepartment's
        // CIRELATIONSHIPID, so a relationship id sitting on either side of the hierarchy is found.
        Join userDeptJoin2 = new Join("CIRelationshipsHierarchy", "UserDepartment",
                ciRelId2, ciRelId1, "CIRelationshipsHierarchy","UserDept2", Join.LEFT_JOIN);
        sq.addJoin(userDeptJoin2);

        String[] userId = {"USERID"};
        Join sdUserJoin1 = new Join("UserDept2", "SDUser",
                userId, userId, "UserDept2","SDUser2", Join.LEFT_JOIN);
        sq.addJoin(sdUserJoin1);

        Join sdUserJoin2 = new Join("UserDept1", "SDUser",
                userId, userId, "UserDept1","SDUser1", Join.LEFT_JOIN);
        sq.addJoin(sdUserJoin2);

        sq.addSelectColumn(Column.getColumn("CIRelationshipsHierarchy", "*"));
        sq.addSelectColumn(Column.getColumn("UserDept1", "*"));
        sq.addSelectColumn(Column.getColumn("UserDept2", "*"));
        sq.addSelectColumn(Column.getColumn("SDUser1", "*"));
        sq.addSelectColumn(Column.getColumn("SDUser2", "*"));

        Criteria cr = new Criteria(Column.getColumn("CIRelationshipsHierarchy", "CIRELATIONSHIPID"), selectedCIRelId,QueryConstants.IN);
        cr = cr.or(new Criteria(Column.getColumn("CIRelationshipsHierarchy", "CIRELATIONSHIPID2"), selectedCIRelId,QueryConstants.IN));

        sq.setCriteria(cr);

        DataObject ownerDO =  DataAccessUtil.getInstance().get(sq);
        if(ownerDO.isEmpty() == false){
            Iterator itr = null;
            Vector<Table> joinTables = new Vector<Table>();
            // If the result holds either SDUser alias table, meaning a user is reached through a
            // user-department link, an iterator is set and the exception below rejects the
            // operation.
            if(ownerDO.containsTable("SDUser1")){
                itr = ownerDO.getRows("SDUser1");
            }else  if(ownerDO.containsTable("SDUser2")){
                itr = ownerDO.getRows("SDUser2");
            }

            if(itr !=null){
                throw new Exception("User Department association cannot be deleted");
            }

        }

    }

    /**
     * Reads the department's SITEID and passes it on. A null deptId, or a department without a
     * site, passes null, and that clears SITEID on the users' CIs.
     */
    public void updateCITablesSiteIdForUserDeptChange(Object[] userIds,String deptId) throws Exception {
        Long siteId=null;
        if(deptId!=null){
            Criteria crit =new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
            siteId = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition",crit,"SITEID");
        }
        updateCITablesSiteIdForUsers(userIds,siteId);
    }
    /**
     * Collects the CIIDs of the given SDUser rows and writes siteId into the SITEID column of
     * those CI rows in a single update query.
     */
    public void updateCITablesSiteIdForUsers(Object[] userIds,Long siteId) throws Exception {
        logger.log(Level.INFO,"updateCITablesSiteIdForUsers - siteId is {0}",siteId);

        Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), userIds, QueryConstants.IN);
        Vector ciIds = DBUtilities.getInstance().getResultVector("SDUser",crit,"CIID");

        UpdateQueryImpl uquery = new UpdateQueryImpl("CI");

        // IDENTIFY THE CONDITION//
        Criteria c = new Criteria(Column.getColumn("CI", "CIID"), ciIds.toArray(), QueryConstants.IN);
        uquery.setCriteria(c);

        uquery.setUpdateColumn("SITEID", siteId);
        ResourcesUtil.getInstance().update(uquery);
    }
    /**
     * CIs of the technician type are always allowed. The type id is looked up once and kept in the
     * static field; any other CI falls back to the inherited permission check.
     */
    public boolean isUserAllowedForCI(Long userId, Long ciId) throws Exception{
        if(techCITypeID == null){
            techCITypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Technician"));
        }
        if(techCITypeID.equals(CMDBUtil.getInstance().getCITypeId(ciId))){
            return true;
        }else{
            return super.isUserAllowedForCI(userId, ciId);
        }
    }
    /**
     * Builds a CIID-to-name table of asset CIs in one site by adding CI.SITEID equality to the
     * base asset query's existing criteria.
     */
    public Hashtable<Long,String> getAllCIs(Long siteid){
        Hashtable<Long,String> ciList = new Hashtable<Long,String>();
        try{
            SelectQuery ciQry = HdCMDBUtil.getInstance().getAllAssetCIsSQL();

            ciQry.addSelectColumn(Column.getColumn("CI", "CIID"));
            ciQry.addSelectColumn(Column.getColumn("CI", "CINAME"));
            ciQry.addSelectColumn(Column.getColumn("CI", "SITEID"));

            Criteria finalCriteria = ciQry.getCriteria();

            finalCriteria = finalCriteria.and(new Criteria(new Column("CI", "SITEID"), siteid, QueryConstants.EQUAL));

            ciQry.setCriteria(finalCriteria);
            logger.log(Level.FINE,"CI Fetch Query is "+RelationalAPI.getInstance().getSelectSQL(ciQry));

            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            DataSet data = null;
            // Query errors are logged at severe level and swallowed, so the caller may get an
            // empty or partial map.
            try {
                conn = relapi.getConnection();
                data = relapi.executeQuery(ciQry,conn);
                while (data.next()) {
                    // Hashtable rejects null keys and values, and a null CINAME throws on
                    // toString. Either case ends up in the catch below, so rows read up to that
                    // point are kept.
                    ciList.put((Long)data.getValue("CIID"), (data.getValue("CINAME").toString()));
                }
            }
            catch(Exception ex) {
                logger.log(Level.SEVERE, "Exception while processing ciQry", ex);
            } finally {
                try {
                    if(conn != null) {
                        conn.close();
                    }
                    if(data != null) {
                        data.close();
                    }
                }catch(Exception e) {
                    logger.log(Level.FINE, "Exception while trying to close connection.");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return ciList;
    }

    
    /**
     * Returns the CIID of the resource with the given name in the given site.
     * @param resourceName ,Resource Name
     * @param siteId ,site id of the resource
     * @return CIID of the resource, or null if not found or siteId is null
     * @throws java.lang.Exception
     */
    public static Long getResourceCIID(String resourceName, Long siteId) throws Exception {
        // With a null site id no query runs and null is returned. Otherwise the first Resources
        // row matching both name and site supplies the CIID.
        if(siteId != null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
            Criteria cri = new Criteria(Column.getColumn("Resources","RESOURCENAME"),resourceName,QueryConstants.EQUAL,false);
            cri = cri.and(new Criteria(Column.getColumn("Resources","SITEID"),siteId,QueryConstants.EQUAL));
            query.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
            query.addSelectColumn(Column.getColumn("Resources", "CIID"));

            query.setCriteria(cri);
            DataObject dObj = DataAccessUtil.getInstance().get(query);

            if (dObj.containsTable("Resources")) {
                Row row = dObj.getFirstRow("Resources");
                return (Long) row.get("CIID");
            }
        }
        return null;
    }
    /**
     * Returns CIID-to-name entries for asset CIs whose site is mapped to any of the given accounts
     * through an inner join on SITEID. Any exception is printed and null is returned instead of a
     * map.
     */
    public Map getAssetCIsForAccounts(Long[] accountIds){
        Map assetMap = null;
        try{
            SelectQuery ciQry = HdCMDBUtil.getInstance().getAllAssetCIsSQL();
            ciQry.addJoin(new Join("CI","AccountSiteMapping",new String[] {"SITEID"},new String[]{"SITEID"}, Join.INNER_JOIN));
            ciQry.addSelectColumn(Column.getColumn("CI", "CIID"));
            ciQry.addSelectColumn(Column.getColumn("CI", "CINAME"));
            
            Criteria finalCriteria = ciQry.getCriteria();

            finalCriteria = finalCriteria.and(new Criteria(new Column("AccountSiteMapping", "ACCOUNTID"), accountIds,QueryConstants.IN));

            ciQry.setCriteria(finalCriteria);
            logger.log(Level.FINE,"Asset CI Query is "+RelationalAPI.getInstance().getSelectSQL(ciQry));

            DataObject assetDO = DataAccessUtil.getInstance().get(ciQry);
            assetMap = ServiceDeskUtil.getInstance().getAsHashtable(assetDO, "CI", "CIID", "CINAME");

        }catch(Exception e){
            e.printStackTrace();
        }

        return assetMap;
    }
    /**
     * The returned map holds two kinds of entries. Each attribute's display label maps to a column
     * key of the form CI_<type table>_<column>, and each such column key maps to that column's
     * default value. For example, label "Processor" on table "Workstation", column "CPU" gives
     * "Processor"→"CI_Workstation_CPU" and "CI_Workstation_CPU"→its default.
     */
    public Map getAttributeMap(Long ciTypeId) throws Exception{

        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        // Each result is cached under MSPCIATTRIBUTESHASH_ plus the type id. A cache hit skips
        // every step below, including translating labels.
        Map<String, String> attributeMap = (HashMap<String, String>) CacheUtil.getFromCache("MSPCIATTRIBUTESHASH_"+ ciTypeId);
        Map<String, String> defaultValueMap = new HashMap<String, String>();
        if(attributeMap == null){
            DataObject dobj = super.getCITypeAttrDOFromCache(ciTypeId);

            if(dobj.containsTable("CIType")){
                Row ciTypeRow = dobj.getFirstRow("CIType");

                String citypeTableName = (String)ciTypeRow.get("TABLENAME");

                if(dobj.containsTable("Attributes")){
                    attributeMap = new HashMap<String, String>();
                    List tableNames = new ArrayList<String>();
                    tableNames.add("CITypeAttribute");
                    tableNames.add("Attributes");
                    Iterator rowIter = dobj.getRows("Attributes");
                    while(rowIter.hasNext()) {
                        Row r = (Row)rowIter.next();
                        // The label is translated through the current user's resource bundle. If
                        // the lookup throws, the raw attribute name is kept as the key.
                        String key = (String)r.get("ATTRIBUTE");
                        try{
                            key = bnd.getString(key);
                        }catch(Exception e){
                        }

                        String columnName = (String)r.get("COLUMNNAME");
                        String defaultVal = (String)r.get("DEFAULT_VALUE");

                        String valueString =  "CI_"+citypeTableName+"_"+columnName;
                        attributeMap.put(key,valueString );
                        defaultValueMap.put(valueString,defaultVal);
                    }
                //if ciTypeId has parent - CITypeHierarchy
                    Long parentCIType = getParentCIType(ciTypeId);
                    // The column-key to default-value entries are merged for every type, with or
                    // without a parent.
                    attributeMap.putAll(defaultValueMap);
                    if(parentCIType != null){
                    	// Recursion walks up the type hierarchy. Parent entries are copied in
                    	// last, so a parent's entry replaces the child's wherever the same key
                    	// occurs.
                    	Map<String, String> parentAttributeMap = getAttributeMap(parentCIType);
                        if(parentAttributeMap!= null && !parentAttributeMap.isEmpty()){
                        	attributeMap.putAll(parentAttributeMap);
                        }
                    }


                    // The map is cached together with the CITypeAttribute and Attributes table
                    // names. If the type has no CIType or Attributes rows, nothing is cached and
                    // null can be returned.
                    CacheUtil.addToCache("MSPCIATTRIBUTESHASH_"+ ciTypeId, attributeMap, tableNames);
                }

            }

        }
        return attributeMap;
    }
    
    /**
     * Uses the preloaded CI type data object rather than a fresh query. The CITypeHierarchy row
     * for the type gives PARENTTYPEID; a type with no hierarchy row returns null, which ends the
     * recursion in getAttributeMap.
     */
    public Long getParentCIType(long ciTypeID) throws Exception {
        logger.log(Level.FINE," ciTypeID "+ciTypeID);
        DataObject dObject = getAllCITypes();
        Criteria ciTypeCriteria = new Criteria(new Column("CIType","TYPEID"),ciTypeID,QueryConstants.EQUAL);
        Row ciRow = dObject.getRow("CIType",ciTypeCriteria);
        
        Criteria cr = new Criteria(Column.getColumn("CITypeHierarchy", "TYPEID"), ciTypeID, QueryConstants.EQUAL);
        Row ciTypeHierarchyRow = dObject.getRow("CITypeHierarchy", cr);
        Long parentTypeId = null;
        if (ciTypeHierarchyRow != null) {
        	parentTypeId =(Long) ciTypeHierarchyRow.get("PARENTTYPEID");
            logger.log(Level.FINE, "parent Type ID ++: {0}", parentTypeId);
        }
        return parentTypeId;
        
    }
    /**
     * Turns submitted properties into column-keyed values. CI_CI_CITYPEID is always set, even when
     * the type has no attributes.
     */
    public Map getAttributeDataMap(Properties props, Long ciTypeId) throws Exception{
        Map attributeMap=getAttributeMap(ciTypeId);
        HashMap dataMap=new HashMap();
        dataMap.put("CI_CI_CITYPEID", ciTypeId);
        if(attributeMap != null && !attributeMap.isEmpty())
        {
            String key;
            String colValue;
            String colName;
            String defaultValueColName;
            // The loop visits every key of the combined map, both the label keys and the
            // column-key entries, and skips only "Business Impact".
            for(Iterator<String> e = attributeMap.keySet().iterator(); e.hasNext();)
            {
                key = e.next();
                if(key.equals("Business Impact")) { //NO I18N
                    continue;
                }
                // Property names are looked up in lowercase, so a label "Serial Number" reads the
                // property "serial number".
                colValue = props.getProperty(key.toLowerCase());
                if(colValue == null || colValue.isEmpty()){
                    // When no value was submitted, two lookups reach the default: the label gives
                    // the column key, and the column key gives the stored default value.
                    defaultValueColName = (String)attributeMap.get(key);
                    colValue = (String)attributeMap.get(defaultValueColName);
                }
                colName = (String)attributeMap.get(key);    

                // Empty results are left out, so a column with neither a submitted value nor a
                // default gets no entry in the data map.
                if(colValue != null && !"".equals(colValue)){
                    dataMap.put(colName, colValue);
                }
            }

        }


        return dataMap;
    }
    /**
     * Despite its name, colName is matched against the Attributes.ATTRIBUTE column. The result is
     * null when the type has no attributes, no row matches, or the default is empty.
     */
    public String getDefaultValue(String colName,Long ciTypeId) throws Exception{
        DataObject dobj = super.getCITypeAttrDOFromCache(ciTypeId);

        //gets the attribute row of the column passed
        Criteria crit = new Criteria(Column.getColumn("Attributes", "ATTRIBUTE"), colName, QueryConstants.EQUAL);
        if(dobj.containsTable("Attributes")){
            Row r_attribute = dobj.getRow("Attributes",crit);
            String defaultValue = null;
            if(r_attribute != null){
                defaultValue = r_attribute.get("DEFAULT_VALUE") != null ? r_attribute.get("DEFAULT_VALUE").toString() : null;
            }
            return defaultValue;
        }
        return null;
    }
    /**
     * Removes the CI_<module>_ prefix and checks the column's data type. For
     * "CI_Workstation_PURCHASED" with module "Workstation", the 15-character prefix is cut,
     * leaving "PURCHASED". A short string, a failed lookup, or any type other than DateTime
     * returns false.
     */
    public boolean isDateField(String att, String module){
        try{
            String moduleCI = "CI_"+module+"_";
            String columnName = att.substring(moduleCI.length());

            String dataType = CMDBUtil.getInstance().getDataTypeIdFromAttributes(columnName);

            if(!"DateTime".equals(dataType)){
                return false;
            }
        }catch(Exception e){
            return false;
        }



        return true;
    }
    /**
     * Tries format1, then format2, then yyyy-MM-dd, and always outputs yyyy-MM-dd.
     * SimpleDateFormat is lenient by default and parse needs only a leading match, so a value that
     * format1 accepts never reaches format2.
     */
    public String getFormattedDate(String format1,String format2, String date) throws Exception{
        logger.log(Level.INFO,"format1"+format1);
        logger.log(Level.INFO,"format2"+format2);
        logger.log(Level.INFO,"Input Date"+date);
        SimpleDateFormat inputParser1 = new SimpleDateFormat(format1);
        SimpleDateFormat inputParser2 = new SimpleDateFormat(format2);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date inputDate = null;
        try{
            inputDate = inputParser1.parse(date);
        }catch (Exception e){
            logger.log(Level.INFO,"Unable to parse the date with format1:"+format1+" , hence checking with format2:" +format2);
            try{
                inputDate = inputParser2.parse(date);
            }catch (Exception e1){
                logger.log(Level.INFO,"Unable to parse the date with format2:"+format2+" , hence checking with format:" +"yyyy-MM-dd");
                try{
                    inputDate = outputFormatter.parse(date);
                }catch (Exception e2){
                    logger.log(Level.INFO,"Input data date format does not match the provided datetime/date format or the default yyyy-MM-dd format");
                    e2.printStackTrace();
                    throw e2;
                }
            }
        }
        // If no format parses, the parse exception is thrown before reaching format here.
        String outputDate = outputFormatter.format(inputDate);
        logger.log(Level.INFO,"Output Date"+outputDate);
        return outputDate;
    }

    /**
     * The given entries are first turned into user ids by getUserIdList. Each id must be numeric,
     * or Long.valueOf throws before anyone is blocked; the ids are then blocked as SDUser records.
     */
    public void blockRequesterList(String[] blockUserList) throws Exception {
            logger.log(Level.FINE, "Block Requester List invoked--->");

            String[] delUserList = getUserIdList(blockUserList);
            String userName = ServiceDeskUtil.getInstance().getLoginName();
            int length = delUserList.length;
            Long[] ReqIDList = new Long[length];
            if (delUserList != null) {
                for (int i = 0; i < delUserList.length; i++) {
                        ReqIDList[i] = Long.valueOf(delUserList[i]);
                }
            }
            logger.log(Level.INFO, userName + " is blocking requesters, delUserList:{0}", delUserList);
            MSPUserAdminUtil.getInstance().blockUserDetails(ReqIDList, "SDUser");
        
    }
    /**
     * Every id must parse as a long; one bad entry throws before any requester is unblocked.
     */
    public void unBlockRequesterList(String[] unBlockReqIds) throws Exception{
    	logger.log(Level.FINE, "UnBlock Requester List invoked");
    	String userName = ServiceDeskUtil.getInstance().getLoginName();
    	int length = unBlockReqIds.length;
    	Long[] ReqIDList = new Long[length];
    	if (unBlockReqIds != null) {
                for (int i = 0; i < unBlockReqIds.length; i++) {
                        ReqIDList[i] = Long.valueOf(unBlockReqIds[i]);
                }
        }
    	logger.log(Level.INFO, userName + " is unblocking requesters ReqIDList {0}", unBlockReqIds);
        MSPUserAdminUtil.getInstance().unBlockRequesters(ReqIDList);
    
 					
}
    /**
     * Adds the TYPEIDs of internal CI types named "Account" to the inherited exclusion list and
     * returns that same list.
     */
    @Override
    public List<Long> getCITypesExcludedToHide() throws Exception {
    	List excludedCITypeIds = super.getCITypesExcludedToHide();

        DataObject ciTypeDO = getAllCITypes();

    	String[] excludedCITypes = {"Account"};
    	Criteria cri = new Criteria(Column.getColumn("InternalCIType","TYPENAME"),excludedCITypes,QueryConstants.IN,false);
    	Iterator itr = ciTypeDO.getRows("InternalCIType",cri);

    	while(itr.hasNext()){
    		Row row = (Row)itr.next();
    		if(row != null) {
	    		Long excludedCITypeId = (Long)row.get("TYPEID");
	    		if(excludedCITypeId != null) {
	    			excludedCITypeIds.add(excludedCITypeId);
	    		}
    		}
    	}
    	return excludedCITypeIds;
    }
    
    /**
     * Relabels only the "Other CIs" entries whose type is the edited support group, department or
     * requester type. Values are replaced in place for keys that already exist, so iterating the
     * keys is not disturbed.
     */
    public Map<String, Object> getAllCIsForSelect(Long userId,String searchText,Integer dropdownLength,String selectedElementIds) throws Exception{
        Map result = super.getAllCIsForSelect(userId,searchText,dropdownLength,selectedElementIds);
        LinkedHashMap<Long,String> ciMap = (LinkedHashMap<Long,String>) result.get("Other CIs");
        Iterator iter = ciMap.keySet().iterator();
        while(iter.hasNext()){
            Long ciId = (Long)iter.next();

            String ciType = CMDBUtil.getCITypeName(CMDBUtil.getInstance().getCITypeId(ciId));

            String supportGroupCIType = CMDBUtil.getInstance().getEditedCIType("Support Group");
            String departmentCIType = CMDBUtil.getInstance().getEditedCIType("Department");
            String requesterCIType = CMDBUtil.getInstance().getEditedCIType("Requester");
            
            if(ciType != null) {
            	if(ciType.equals(supportGroupCIType) || ciType.equals(departmentCIType) || ciType.equals(requesterCIType)){
                String ciName = ciMap.get(ciId);
                // A CI named "Sales" at site "North" whose account is "Acct1" becomes "Sales
                // (North,Acct1)". With no account it becomes "Sales (North)", and with no site it
                // becomes "Sales (Default Settings)".
                Long siteID = AssetUtil.getInstance().getSiteId(ciId);
                if(siteID != null){
                    String name= ServiceDeskUtil.getInstance().getSiteName(siteID);
                    Long accountID = AccountUtil.getInstance().getAccountForSite(siteID);
                    if(accountID != null){
                        String accountName = AccountUtil.getInstance().getAccountName(accountID);
                        name += ","+accountName;
                    }
                    ciMap.put(ciId,ciName+" ("+name+")");

                }else{
                    ciMap.put(ciId,ciName+" (Default Settings)");
                }
            }
            }
            
        }
        return result;
    }

    /**
     * Technician CI type id cached by isUserAllowedForCI and shared by all callers; it stays null
     * until that method first runs.
     */
    private static Long techCITypeID = null;
}
