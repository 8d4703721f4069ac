package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

	private static Logger logger;


    public int getResourcesCountByState(String state) throws Exception {
        SelectQueryImpl  sql = new SelectQueryImpl (Table.getTable("Resources"));
        String[] resourceStateId = {"RESOURCESTATEID"};
        Join resourceJoin = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, 1);
        sql.addJoin(resourceJoin);

        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition",
        componentId, componentId, 1 );
        sql.addJoin(join_CompDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType",
        componentTypeId, componentTypeId, 1 );
        sql.addJoin(join_CompType);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_TypeCatg = new Join("ComponentType", "ResourceType",
        resourceTypeId, resourceTypeId, 1);
        sql.addJoin(join_TypeCatg);

        Range range = new Range(1,0);
        sql.setRange(range);

        Column c = Column.getColumn("Resources", "RESOURCEID"); //No I18N
        c = c.distinct();
        c = c.count();
        // This alias must match the name checked in the loop below, or the method returns 0.
        c.setColumnName("ResourceCount");

        sql.addSelectColumn(c);

        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Software", 1);
        if(state != null) {
	        criteria = criteria.and(new Criteria(Column.getColumn("ResourceState", "STATEDESC"), state, 0));
        }
        sql.setCriteria(criteria);
        // Runs after setCriteria, since a later setCriteria call would replace the query's
        // criteria, including any site restriction added here.
        if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
			ServiceDeskUtil.getInstance().addSiteTables(sql,"RESOURCEID","Resources");
			ServiceDeskUtil.getInstance().addSiteCriteria(sql,null,ServiceDeskUtil.getInstance().getUserId());
		}
        int resourceCount = 0;
        CVTableModel cvModel1 = AssetSelectQueryUtil.getInstance().getCVModel(sql);
        Hashtable map1 = new Hashtable();
        HashMap row;
        Set set1;
        Iterator it1;
        Map.Entry entry1;
        Column theCol1;
        int rowCount1 = cvModel1.getRowCount();
        // With no rows the result stays 0; if several rows carried the alias, the last one would
        // win. The value is expected to be an Integer.
        for (int i = 0; i < rowCount1; i++) {
			row = (HashMap) cvModel1.getRow(i);
            set1 = row.entrySet();
            it1 = set1.iterator();
            String colName;
            while (it1.hasNext()) {
                entry1 = (Map.Entry) it1.next();
                theCol1 = (Column) entry1.getKey();
                colName = theCol1.getColumnName();
                if (colName.equals("ResourceCount")) {
                    resourceCount = ((Integer)row.get(theCol1)).intValue();
                }
            }
        }
        return resourceCount;
    }

    public int getLeaseExpiredAssets() throws Exception {

		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
		String columns[] = {"RESOURCEID"}; //No I18N
		sq.addJoin(new Join("Resources","ResourceLease",columns,columns,1)); //No I18N
		sq.addJoin(new Join("Resources","ResourceOwner",columns,columns,1)); //No I18N
		String userid1[] = {"USERID"}; //No I18N
		String userid2[] = {"USER_ID"}; //No I18N
		// Clears the hours, minutes and seconds of the local time but keeps the milliseconds, so
		// todaysTime falls within one second after local midnight.
		Date now = new Date();
        now.setHours(0);
        now.setMinutes(0);
        now.setSeconds(0);
		long todaysTime = now.getTime();
		// Compares each lease ENDTIME against the start of today.
		Criteria criteria = new Criteria(Column.getColumn("ResourceLease", "ENDTIME"), new Long(todaysTime), 7); //No I18N
		sq.setCriteria(criteria);
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
			ServiceDeskUtil.getInstance().addSiteTables(sq,"RESOURCEID","Resources");
			ServiceDeskUtil.getInstance().addSiteCriteria(sq,null,ServiceDeskUtil.getInstance().getUserId());
		}
		Range range = new Range(1,0); //No I18N
        sq.setRange(range);

		Column c = Column.getColumn("Resources", "RESOURCEID"); //No I18N
        c = c.distinct();
        c = c.count();
        // This alias must match the name checked in the loop below, or the method returns 0.
        c.setColumnName("LeasedAssetsCount"); //No I18N

		sq.addSelectColumn(c);
        int leasedAssetsCount = 0;
        CVTableModel cvModel1 = AssetSelectQueryUtil.getInstance().getCVModel(sq);
        Hashtable map1 = new Hashtable();
        HashMap row;
        Set set1;
        Iterator it1;
        Map.Entry entry1;
        Column theCol1;
        int rowCount1 = cvModel1.getRowCount();
        for (int i = 0; i < rowCount1; i++) {
			row = (HashMap) cvModel1.getRow(i);
            set1 = row.entrySet();
            it1 = set1.iterator();
            String colName;
            while (it1.hasNext()) {
                entry1 = (Map.Entry) it1.next();
                theCol1 = (Column) entry1.getKey();
                colName = theCol1.getColumnName();
                if (colName.equals("LeasedAssetsCount")) { //No I18N
                    leasedAssetsCount = ((Integer)row.get(theCol1)).intValue();
                }
            }
        }
        return leasedAssetsCount;

    }


    /**
     * Only ever clears the agent state: if the workstation has no SoftwareInfo row for the agent
     * software, ISAGENTINSTALLED is set false, AGENTPORT is nulled and AGENTVERSION is nulled. A
     * null wsId, or agent software that is unknown to both the cache and the table, does nothing.
     */
    public void updateAgentInstallationStatus(Long wsId) throws Exception
    {
        try
        {
            if(wsId != null)
            {
                List tableNames = new ArrayList();
                tableNames.add("SoftwareList");
                Hashtable softwareHash = (Hashtable)CacheManager.getCacheRepository().getFromCache("Software_List",tableNames,true);
                Long swId = null;

                // The cached name-to-id map is tried first; the direct query below runs only when
                // the cache gives no id.
                if(softwareHash != null) {
                        swId = (Long)(softwareHash.get("CalvoDex AssetExplorer Agent"));
                }

                if(swId == null)
                {
                    swId = (Long)DBUtilities.getInstance().getResultObject("SoftwareList", new Criteria(Column.getColumn("SoftwareList","SOFTWARENAME"),"CalvoDex AssetExplorer Agent", 0,false), "SOFTWAREID");
                }

                if(swId != null)
                {
                    Criteria swcri = new Criteria(Column.getColumn("SoftwareInfo","SOFTWAREID"),swId,0);
                    swcri = swcri.and(new Criteria(Column.getColumn("SoftwareInfo","WORKSTATIONID"),wsId,0));
                    DataObject swDO = DataAccessUtil.getInstance().get("SoftwareInfo", swcri);
                    UpdateQuery uq = new UpdateQueryImpl("SystemInfo");
                    uq.setCriteria(new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),wsId,0));
                    if(swDO == null || swDO.isEmpty())
                    {
                        uq.setUpdateColumn("ISAGENTINSTALLED",Boolean.FALSE);
                        uq.setUpdateColumn("AGENTPORT", null);
                        // The two updates go through different persistence handles, so a failure
                        // in the second leaves the first already applied.
                        ResourcesUtil.getInstance().getPersistenceLite().update(uq);

                        UpdateQuery uq1 = new UpdateQueryImpl("AgentInfo");
                        uq1.setCriteria(new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"),wsId,0));
                        uq1.setUpdateColumn("AGENTVERSION",null);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(uq1);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Logged and rethrown so callers still see the failure.
            logger.log(Level.SEVERE,"Exception while updating agent installation status.");
            throw e;
        }
    }


    /**
     * Not the negation of isWindowsMachine: a null wsId gives true here but false there, while a
     * null, empty or "-" OS name gives false in both.
     */
    public boolean isNonWindowOS(Long wsId) throws Exception
    {
        boolean res = true;

        if(wsId != null)
        {
            String os = (String)DBUtilities.getInstance().getResultObject("OsInfo", new Criteria(Column.getColumn("OsInfo","WORKSTATIONID"),wsId,0), "OSNAME");

            // Matching is a case-insensitive substring test, so any OS name containing "microsoft"
            // counts as Windows.
            if(os == null || "".equals(os) || "-".equals(os) || os.toLowerCase().indexOf("microsoft") != -1)
            {
                res = false;
            }
        }
        return res;
    }

	public boolean isWindowsMachine(Long wsId) throws Exception
    {
        boolean res = false;

        if(wsId != null)
        {
            String os = (String)DBUtilities.getInstance().getResultObject("OsInfo", new Criteria(Column.getColumn("OsInfo","WORKSTATIONID"),wsId,0), "OSNAME");

            if(os != null && os.toLowerCase().indexOf("microsoft") != -1)
            {
                res = true;
            }
        }
        return res;
    }

    public boolean isAgentInLatestVersion(Long wsId) throws Exception
    {
        boolean res = false;

        if(wsId != null)
        {
            String agentVersion = (String)DBUtilities.getInstance().getResultObject("AgentInfo",
                                  new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"),wsId,0, false), "AGENTVERSION");

            String latestAgentVersion = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",
                                  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENTVERSION",0, false), "PARAMVALUE");

            // Exact string equality: "5.0" and "5.0.0" are treated as different versions, and a
            // missing value on either side gives false.
            if(agentVersion != null && latestAgentVersion != null && agentVersion.equals(latestAgentVersion))
            {
                res = true;
            }
        }

        return res;
    }

    public Hashtable getAllManagedSW() throws Exception {
        return getAllManagedSW(null);
    }

    /**
     * Maps SOFTWAREID to SOFTWARENAME for every SoftwareList row, narrowed only by CITYPEID when
     * ciTypeId is given; no software-type filter is applied. A null SOFTWARENAME makes
     * Hashtable.put throw.
     */
    public Hashtable getAllManagedSW(Long ciTypeId) throws Exception {
        Hashtable swHt = new Hashtable();

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareList"));

		String swTypeId[] = {"SOFTWARETYPEID"}; //No I18N
        Join join = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, 2); //No I18N
        sqImpl.addJoin(join);

		if(ciTypeId != null) {
			Criteria criteria = new Criteria(Column.getColumn("SoftwareList", "CITYPEID"), ciTypeId, 0); //No I18N
			sqImpl.setCriteria(criteria);
		}

		sqImpl.addSelectColumn(Column.getColumn("SoftwareList","*")); //No I18N

        DataObject softwareDO = DataAccessUtil.getInstance().get(sqImpl) ;

        if(softwareDO.containsTable("SoftwareList")) { //No I18N
			Iterator swListRows = softwareDO.getRows("SoftwareList"); //No I18N
			Row swListRow = null;
			while(swListRows.hasNext()) {
				swListRow = (Row)swListRows.next();
				Long swId = (Long) swListRow.get("SOFTWAREID"); //No I18N
				String software = (String) swListRow.get("SOFTWARENAME"); //No I18N
				swHt.put(swId,software);
			}
		}
        return swHt;

    }


    
    
    /**
     * Precondition: either dObject holds a Resources row or resRow is non-null; otherwise
     * resourceRow stays null and the COMPONENTID read below throws. Any operation other than "add"
     * takes the update branch.
     */
    private void handleCIInfo(String operation, DataObject dObject, DataObject scannedDO, Vector addedSWList, Row resRow , Long ciTypeId, String siteIdStr) throws Exception {
        AddCIForm form = new AddCIForm();

        Row resourceRow = null;
        if(dObject.containsTable("Resources")) {//No I18N
            resourceRow = dObject.getFirstRow("Resources");
        }
        if(resourceRow == null && resRow != null) { //No I18N
            resourceRow = resRow;
        }
        Long componentId = (Long) resourceRow.get("COMPONENTID");//No I18N
        String resourceName = (String) resourceRow.get("RESOURCENAME");//No I18N
        form.setCiName(resourceName);

        Object resourceId = resourceRow.get("RESOURCEID");//No I18N

        boolean isServer = false;

        if(scannedDO != null && scannedDO.containsTable("SystemInfo")){//No I18N
            Row siRow = scannedDO.getFirstRow("SystemInfo");//No I18N
            // A SystemInfo row with a null ISSERVER throws NullPointerException on unboxing; a
            // missing SystemInfo table leaves isServer false.
            isServer = (Boolean) siRow.get("ISSERVER"); //NO I18N
        }

        Long componentTypeId = null; 
        
		if(isServer){
		componentTypeId = getComponentTypeId(getEditedProductType("Server"));
		}else{
		componentTypeId = getComponentTypeId(componentId);
		}

		Object workstationCIID = null;
        if(operation.equals("add")){//No I18N
             //- Add the CI entry for the resource

            if(ciTypeId == null){
                 ciTypeId = getMappedCITypedForComponent(componentTypeId, dObject);
                
                if(ciTypeId == null) { //No I18N
                    ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(componentTypeId);
                }
            }

            // On add the type is chosen in this order: the ciTypeId argument, then the first
            // matching discovery rule, then the CMDBUtil component mapping; if all three give
            // null, toString throws here.
            form.setCiTypeId(ciTypeId.toString());

            if(siteIdStr != null){
                form.setCiSite(siteIdStr);
            }
            // Reassigning the dObject parameter is local to this method, so rows added to the
            // returned object reach the caller only if handleAddCI returns the same instance it
            // was given.
            dObject = CMDBUtil.getInstance().handleAddCI(form, dObject, true);
            workstationCIID = dObject.getFirstValue("CI", "CIID");//No I18N
        }else{//update operation
            //update the CI details using the CIID of the resource
            workstationCIID = resourceRow.get("CIID");//No I18N
			CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Workstation"));
			ciTypeId = CMDBUtil.getInstance().getCITypeId(new Long(workstationCIID.toString()));
			form.setCiTypeId(ciTypeId.toString());

			String ciType = CMDBUtil.getInstance().getCIType(ciTypeId);

            // The scanned data may re-map the CI type only when the existing type is one of these
            // server or workstation types; every other existing type is kept.
            if(

                    CMDBUtil.getInstance().getEditedCIType("Server").equals(ciType) || 
                    CMDBUtil.getInstance().getEditedCIType("Workstation").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Windows Server").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Linux Server").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Solaris server").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("AIX server").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Mac Server").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Windows Workstation").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Solaris Workstation").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("AIX Workstation").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Mac Workstation").equals(ciType) ||
                    CMDBUtil.getInstance().getEditedCIType("Linux Workstation").equals(ciType) 
              ){
                 // Unlike the add branch, rule matching here reads scannedDO, so scannedDO must be
                 // non-null whenever rules exist for this component type.
                 ciTypeId = getMappedCITypedForComponent(componentTypeId, scannedDO);
                if(ciTypeId == null) { //No I18N
                    ciTypeId =  CMDBUtil.getInstance().getCITypeIdForComponentTypeID(componentTypeId);
                }

                if(ciTypeId != null){
                    form.setCiTypeId(ciTypeId.toString());
                }
            }

            form.setCiId(workstationCIID.toString());

            // On update the site comes from the stored CI row, and siteIdStr is ignored.
            Long siteId = getSiteId(workstationCIID);
            
            if(siteId != null) {
                form.setCiSite(siteId.toString());
            }
            dObject = CMDBUtil.getInstance().updateCIDetails(form, dObject, true);
        }
        
        boolean addSWCI = false;
        
        if(dObject.containsTable("SoftwareInfo") && operation.equals("add")){ //No I18N
            addSWCI = true;
        }

        // On update, addedSWList only triggers the pass; the loop then covers every mapped
        // software that has a SoftwareInfo row in dObject, not just the added entries.
        if(addedSWList != null && addedSWList.size() > 0 && operation.equals("update")) {
            addSWCI = true;
        }

        if(addSWCI){
            //- Add a software installation CI for each installed software that is mapped to a CI type
            DataObject allSoftwareDO = getAllSoftware();
            // Picks SoftwareList rows whose CITYPEID compares with null under comparator 1, which
            // is the set the surrounding comment calls mapped to a CI type.
            Criteria swCriteria = new Criteria(new Column("SoftwareList","CITYPEID"),null,1);//No I18N
            Iterator ciTypeMappedSoftware = allSoftwareDO.getRows("SoftwareList",swCriteria);//No I18N
            while(ciTypeMappedSoftware.hasNext()){
                Row swRow = (Row) ciTypeMappedSoftware.next();
                String swName = (String)swRow.get("SOFTWARENAME");//No I18N
                Long swCITypeId = (Long) swRow.get("CITYPEID");//No I18N
                Long softwareId = (Long) swRow.get("SOFTWAREID");//No I18N
                Criteria swInfoCriteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),softwareId,0);//No I18N
                // getRow returns a single match, so at most one software CI is created for each
                // software id.
                Row swInfoRow = dObject.getRow("SoftwareInfo",swInfoCriteria);//No I18N
                if(swInfoRow != null){
                    AddCIForm swInsForm = new AddCIForm();
                    // Example: software "Editor" on resource "WS-12" gives the CI name "Editor
                    // (WS-12)".
                    swInsForm.setCiName(swName + " (" + resourceName + ")");
                    swInsForm.setCiTypeId(swCITypeId.toString());
                    if(siteIdStr != null){
                        swInsForm.setCiSite(siteIdStr);
                    }
                    HashMap swInsMap = new HashMap();
                    swInsMap.put("isSWIns","true");//No I18N
                    swInsMap.put("CI_SoftwareInfo_SOFTWAREID",softwareId.toString());//No I18N
                    swInsMap.put("SWWorkstationId",resourceId);//No I18N
                    swInsMap.put("SWWorkstationCIID",workstationCIID);//No I18N
                    swInsMap.put("SWWorkstationCITypeId",ciTypeId);//No I18N
                    swInsMap.put("SoftwareInfoAdded","true");//No I18N
                    swInsForm.setAllCIDataHash(swInsMap);
                    DataObject cidObject = CMDBUtil.getInstance().handleAddCI(swInsForm, null, true);
                    Object swCIID = cidObject.getFirstValue("CI", "CIID");//No I18N
                    
                    // Stores the new CI id on the SoftwareInfo row, then merges the CI rows so the
                    // caller persists both together.
                    swInfoRow.set("CIID",swCIID);
                    dObject.updateRow(swInfoRow);
                    dObject.merge(cidObject);
                }
            }
        }
    }




	public Long getSiteId(Object ciId) throws Exception {
		Long siteId = (Long) DBUtilities.getInstance().getResultObject("CI",new Criteria(Column.getColumn("CI","CIID"), ciId, 0), "SITEID"); //NO I18N
		logger.log(Level.INFO,"siteId set as :"+siteId);
		return siteId;
    }

    /**
     * The first rule whose table is present in basicData and whose column contains CRITERIAVALUE
     * anywhere, as in "*value*", wins, so the order of the rules decides the result. Returns null
     * when nothing matches.
     */
    private Long getMappedCITypedForComponent(Long productTypeId, DataObject basicData) throws Exception {
        Long citypeId = null;
        logger.log(Level.INFO,"Inside getMappedCITypedForComponent : {0}",new Object[] {productTypeId});
            
        DataObject discoveryRulesDO = getAllDiscoveryRules();
        Criteria criteria = new Criteria(Column.getColumn("DiscoveryRules","COMPONENTTYPEID"),productTypeId, 0);
        Iterator itr = discoveryRulesDO.getRows("DiscoveryRules", criteria);

        while(itr.hasNext()){
            Row ruleRow = (Row)itr.next();
            String criteriaColumn = (String)ruleRow.get("CRITERIACOLUMN");
            String criteriaTable = (String)ruleRow.get("CRITERIATABLE");                    
            String criteriaValue = (String)ruleRow.get("CRITERIAVALUE");                    
            Long ciTypeId = (Long)ruleRow.get("CITYPEID");
            
            logger.log(Level.FINE,"Inside getMappedCITypedForComponent  tableName : {0}",new Object[] {criteriaTable});

            // Rules that name a table absent from basicData are skipped rather than treated as a
            // mismatch.
            if(basicData.containsTable(criteriaTable)) {
                criteria = new Criteria(Column.getColumn(criteriaTable, criteriaColumn), "*" + criteriaValue + "*", 2);

                logger.log(Level.FINE,"Inside getMappedCITypedForComponent  dataValue : {0}",new Object[] {criteria.toString()});

                Object dataValue = basicData.getValue(criteriaTable, criteriaColumn, criteria);
                logger.log(Level.FINE,"Inside getMappedCITypedForComponent  dataValue : {0}",new Object[] {dataValue});

                if(dataValue != null) {
                    return ciTypeId;
                }
            }
        }
            
        return citypeId;
    }
    /**
     * Gets the id, name and manufacturer of all software of the Managed software type.
     */
    public DataObject getManagedSoftware ()
	throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SoftwareList"));
        	String swlId[] = {"SOFTWAREID"};

        String swTypeId[] = {"SOFTWARETYPEID"};
        Join j1 = new Join ("SoftwareList", "SoftwareType", swTypeId, swTypeId, 1);
        sq.addJoin(j1);
			// Only software whose type is exactly "Managed" is returned.
			Criteria wsCrit = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed",0);
			sq.setCriteria(wsCrit);
        sq.addSelectColumn(new Column ("SoftwareList","SOFTWAREID"));
        sq.addSelectColumn(new Column ("SoftwareList","SOFTWARENAME"));//No I18N
        sq.addSelectColumn(new Column ("SoftwareList","SWMANUFACTURERID"));//No I18N
		return DataAccessUtil.getInstance().get(sq);
	}	
	
	public static String getSwCIType(Long swID) throws Exception{
		String ciTypeName = null;
        if(swID != null) {
            Long ciTypeId= (Long)DBUtilities.getInstance().getResultObject("SoftwareList", new Criteria(Column.getColumn("SoftwareList","SOFTWAREID"), swID, 0), "CITYPEID"); //No I18N
            ciTypeName = CMDBUtil.getInstance().getCIType(ciTypeId);
        }
		return ciTypeName;
	}
	
	/**
	 * Returns an empty table when no CIType maps to compTypeId. When the type has parents, the id
	 * and view name come from the last id returned by getParentCITypeIds.
	 */
	public static Hashtable getViewNameForAsset(Long compTypeId) throws Exception
	{
		Hashtable ht = new Hashtable();
		String viewName = null;
		Criteria cr = new Criteria(Column.getColumn("CIType","MAPTO"),compTypeId,0);
		DataObject daob = CMDBUtil.getInstance().getAllCITypes();
		Row ciTypeRow = daob.getRow("CIType",cr);
		if(ciTypeRow != null){
			Long ciTypeId = (Long) ciTypeRow.get("TYPEID");
			viewName = (String) ciTypeRow.get("VIEWNAME");
			
			Vector parVec = CMDBUtil.getInstance().getParentCITypeIds(ciTypeId,null);
			if(!parVec.isEmpty())
			{
				ciTypeId = (Long) parVec.get(parVec.size()-1);
				Criteria typecr = new Criteria(Column.getColumn("CIType","TYPEID"),ciTypeId,0);
				viewName = (String) daob.getValue("CIType","VIEWNAME",typecr);
			}
			// Hashtable rejects nulls, so a null VIEWNAME or ciTypeId here throws.
			ht.put("ciTypeId", ciTypeId);
			ht.put("viewName",viewName);				
		}
		return ht;
	}


}
