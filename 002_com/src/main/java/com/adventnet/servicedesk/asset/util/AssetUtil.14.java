package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

	private static Logger logger;
	


		/**
		 * Loads one product definition with its laptop flag, software, member software, resources,
		 * their licenses and component type. Throws ServiceDeskException with ER_NO_DATA_EXISTS
		 * when the product ID matches nothing.
		 */
		public DataObject getProductDetails(Long productID) throws Exception{
			logger.entering("ProductDefAction", "getProductDetails",productID);
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","MANUFACTURERNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTTYPEID"));
			sq.addSelectColumn(new Column("ComponentDefinition","PARTNO"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMMENTS"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","ISLAPTOP"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
			sq.addSelectColumn(new Column("Resources","*"));
			sq.addSelectColumn(new Column("SoftwareLicenses","*"));
			sq.addSelectColumn(new Column("ComponentType","*"));
			
			String[] componentId = {"COMPONENTID"};
			String[] componentLaptopId = {"COMPONENTID"};
			
			Join wsTypeJoin= new Join("ComponentDefinition","ComponentDefinitionLaptop",componentId,componentLaptopId,1);
			sq.addJoin(wsTypeJoin);
			
			Join compDefSWJoin= new Join("ComponentDefinition","ComponentDefinitionSoftware",componentId,componentLaptopId,1);
			sq.addJoin(compDefSWJoin);
			
			Join resourcesJoin = new Join("ComponentDefinition","Resources",componentId,componentId,1);
			sq.addJoin(resourcesJoin);
			
			String[] componentTypeId = {"COMPONENTTYPEID"};
			
			Join componentTypeJoin= new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
			sq.addJoin(componentTypeJoin);
			
			String[] resourceId = {"RESOURCEID"};
			
			Join swLicenseJoin= new Join("Resources","SoftwareLicenses",resourceId,resourceId,1);
			sq.addJoin(swLicenseJoin);
			
			String[] softwareId = {"SOFTWAREID"};
			String[] parentSoftwareId = {"PARENTSOFTWAREID"};
			
			// Members are found through PARENTSOFTWAREID. SoftwareList therefore holds the
			// software grouped under the product's software, not that software itself.
			Join swGroupMemberJoin= new Join("ComponentDefinitionSoftware","SoftwareGroupMember",softwareId,parentSoftwareId,1);
			sq.addJoin(swGroupMemberJoin);
			
			Join swJoin= new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,1);
			sq.addJoin(swJoin);
			
			Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"), productID, 0);
			sq.setCriteria(criteria);
			
			DataObject prodDO =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!prodDO.isEmpty() && prodDO.containsTable("ComponentDefinition")){
				logger.exiting("ProductDefAction", "getProductDetails",prodDO);
				return prodDO;
			}
			else{
				ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		}

	
	/**
	 * Looks for a license of software swId whose key equals licenceKey. The value returned is that
	 * license's RESOURCEID, not the key, or null when no license is usable.
	 */
	public Long handleLicenceKey(Long swId,String licenceKey) throws Exception{
		Long returnLicenceKey=null;
			String [] baseColumns=new String[0] ;
			String [] refColumns=new String[0];
			SelectQuery sq=new SelectQueryImpl(new Table("SoftwareGroupMember"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
			Criteria c=new Criteria(new Column("SoftwareGroupMember","SOFTWAREID"),swId,0);
			
			
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
			Criteria c1=new Criteria(new Column("ComponentDefinitionSoftware","SOFTWAREID"),swId,0);
			c=c.and(c1);
			
			baseColumns=new String[]{"PARENTSOFTWAREID"};
			refColumns=new String[]{"SOFTWAREID"};
			Join join0=new Join("SoftwareGroupMember","ComponentDefinitionSoftware", baseColumns, refColumns, 2);
			sq.addJoin(join0);
			
			sq.addSelectColumn(new Column("Resources","RESOURCEID"));
			sq.addSelectColumn(new Column("Resources","COMPONENTID"));
			baseColumns=new String[]{"COMPONENTID"};
			refColumns=new String[]{"COMPONENTID"};
			Join join1=new Join("ComponentDefinitionSoftware","Resources", baseColumns, refColumns, 2);
			sq.addJoin(join1);
			
			sq.addSelectColumn(new Column("SoftwareLicenses","RESOURCEID"));
			sq.addSelectColumn(new Column("SoftwareLicenses","LICENSEKEY"));
			sq.addSelectColumn(new Column("SoftwareLicenses","LICENSETYPE"));
			Criteria c2=new Criteria(new Column("SoftwareLicenses","LICENSEKEY"),licenceKey,0);
			c=c.and(c2);
			baseColumns=new String[]{"RESOURCEID"};
			refColumns=new String[]{"RESOURCEID"};
			Join join2=new Join("Resources","SoftwareLicenses", baseColumns, refColumns, 2);
			sq.addJoin(join2);


			sq.addSelectColumn(new Column("SoftwareInfo","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareInfo","LICENSEID"));
			baseColumns=new String[]{"RESOURCEID"};
			refColumns=new String[]{"LICENSEID"};
			// SoftwareInfo refers to a license by LICENSEID = license RESOURCEID. The Individual
			// branch below uses it as the installation check.
			Join join3=new Join("SoftwareLicenses","SoftwareInfo", baseColumns, refColumns, 1);
			sq.addJoin(join3);


			sq.setCriteria(c);
			DataObject softwareDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);


			// Rows are checked in the order returned, and the first usable one wins. An Enterprise
			// license is taken whatever its installations. License types other than Enterprise and
			// Individual are never chosen.
			if(!softwareDO.isEmpty() && softwareDO.containsTable("SoftwareLicenses")){
				Iterator swLicRowItr = softwareDO.getRows("SoftwareLicenses");
				while(swLicRowItr.hasNext()){
					Row swLicRow = (Row)swLicRowItr.next();
					String licType = (String)swLicRow.get("LICENSETYPE");
					if("Enterprise".equals(licType)){
						returnLicenceKey = (Long)swLicRow.get("RESOURCEID");
						break;
					}
					else if("Individual".equals(licType)){
						// an individual license is only usable while no installation holds it
						Row swInfoRow = softwareDO.getRow("SoftwareInfo",swLicRow);
						if(swInfoRow == null){
							returnLicenceKey = (Long)swLicRow.get("RESOURCEID");
							break;
						}
					}
				}
			}
		return returnLicenceKey;
	}
	
	
	/**
	 * True only when the resource's component type maps to the ResourceType "Software". False when
	 * that chain yields no row.
	 */
	public boolean isSWLicense(Long resourceId) throws Exception{
		String type = null;
		String componentId[] = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 2);
		sqImpl.addJoin(join);
		
		String componentTypeId[] = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_componentType);
		
		String resourceTypeId[] = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_resourceType);
		
		Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(c);
		
		sqImpl.addSelectColumn(new Column("ResourceType", "*"));
		
		DataObject  dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(dO.containsTable("ResourceType")){
			// Only the first ResourceType row is read.
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			type = (String)resourceTypeRow.get("TYPE");
			if(type.equals("Software")){
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Recomputes compliance for each software recorded on the workstation. Exceptions are logged
	 * and not rethrown, so a failure ends the loop without the caller knowing.
	 */
	public void updateSwComplianceForWS(Long wsId) {
		try {
			DataObject swDO = getSoftwareForWS(wsId);
			if(!swDO.isEmpty() && swDO.containsTable("SoftwareInfo")){
				Iterator swIdItr = swDO.get("SoftwareInfo", "SOFTWAREID");
				while(swIdItr.hasNext()){
					Long swId = (Long) swIdItr.next();
					updateSoftwareComplianceType(swId);
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while Updating Software Compliance Type - : {0}",e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts workstations by audit outcome, optionally narrowed by laptop flag. wsType and days
	 * may each be null.
	 */
	public int getFailedWSCount(String wsType,String days) throws Exception{
		int wsCount=0;
		Criteria c=null;
		if(wsType !=null){
			Boolean isLaptop=new Boolean(true);
			// "Laptop" matches ISLAPTOP true. Any other non-null type matches a null ISLAPTOP as
			// well as the second condition on true, so rows without a laptop flag count here.
			if(wsType.equals("Laptop"))
				c=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,0);
			else{
				c=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),null,0);
				Criteria c1=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,1);
				c=c.or(c1);
			}
		}
		if(days!=null){
			Calendar cal=Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
			// Any non-null days value other than "30" gives a 7-day window.
			if(days.equals("30")){
				// Calendar is lenient by default, so a negative day rolls back into earlier
				// months. On the 5th, 5 - 30 = -25, which lands 30 days back in the previous
				// month. The time of day is kept.
				cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-30);
			}else{
				cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-7);
			}
			long time= cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : "+cal.getTime());
			// A workstation qualifies when it has no successful audit recorded, or when its last
			// successful audit's time passes the cutoff test.
			Criteria c1=new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,0);
			Criteria c2=new Criteria(new Column("LASTSUCCESSAUDIT","AUDITTIME"),new Long(time),7);
			c1=c1.or(c2);
			if(c==null)c=c1;
			else c=c.and(c1);
		}
		else{
			// When days is null, the filter uses the status of the latest audit: FAILED, or no
			// status at all.
			Criteria c1=new Criteria(new Column("AuditHistory","AUDITSTATUS"),"FAILED",0);
			Criteria c2=new Criteria(new Column("AuditHistory","AUDITSTATUS"),null,0);
			c1=c1.or(c2);
			if(c==null)c=c1;
			else c=c.and(c1);
		}
		SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
		String[] baseCol={"WORKSTATIONID"};
		String[] refCol={"WORKSTATIONID"};
		Join j0=new Join("SystemInfo","OsInfo",baseCol,refCol,1);
		sq.addJoin(j0);
		
		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"WORKSTATIONID"};
		Join j1 = new Join("SystemInfo", "LastAuditInfo", baseCol, refCol, 1);
		sq.addJoin(j1);
		baseCol=new String[]{"LAST_AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j2 = new Join("LastAuditInfo", "AuditHistory", baseCol, refCol, 1);
		sq.addJoin(j2);
		baseCol=new String[]{"AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j3 = new Join("AuditHistory", "AuditFailureInfo", baseCol, refCol, 1);
		sq.addJoin(j3);
		baseCol=new String[]{"ERRORCODE"};
		refCol=new String[]{"ERRORCODE"};
		Join j4 = new Join("AuditFailureInfo", "AdventNetErrorCode", baseCol, refCol, 1);
		sq.addJoin(j4);
		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"RESOURCEID"};
		Join j5 = new Join("SystemInfo", "Resources", baseCol, refCol, 1);			
		sq.addJoin(j5);
		baseCol=new String[]{"COMPONENTID"};
		refCol=new String[]{"COMPONENTID"};
		Join j6 = new Join("Resources", "ComponentDefinitionLaptop", baseCol, refCol, 1);			
		sq.addJoin(j6);
		// AuditHistory is already joined once through LAST_AUDITID, so this second join needs the
		// alias LASTSUCCESSAUDIT. The AUDITTIME criteria above names that alias, so the two must
		// change together.
		baseCol=new String[]{"LAST_SUCCESS_AUDITID"};
		refCol=new String[]{"AUDITID"};
		// AuditHistory joined a second time under the alias LASTSUCCESSAUDIT
		Join j7 = new Join("LastAuditInfo", "AuditHistory", baseCol, refCol, "LastAuditInfo", "LASTSUCCESSAUDIT", 1);			
		sq.addJoin(j7);
		if(c!=null)		
		sq.setCriteria(c);
		sq.addSelectColumn(new Column("SystemInfo","*"));
		DataObject wsDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		// Returns 0 when no workstation matches.
		if(wsDO.containsTable("SystemInfo")){
			wsCount=wsDO.size("SystemInfo");
		}
		return wsCount;
	}
	
	/**
	 * Counts workstations filtered on LAST_SUCCESS_AUDITID, and returns 0 when none match.
	 */
	public long getWorstationsScannedSuccessfully() throws Exception{
		long wsCount=0;
		SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
		String[] baseCol = {"WORKSTATIONID"};
		Join j0 = new Join("SystemInfo", "LastAuditInfo", baseCol, baseCol, 2);
		sq.addJoin(j0);
		Criteria criteria = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,1);
		sq.setCriteria(criteria);
		sq.addSelectColumn(new Column("SystemInfo","*"));
		DataObject wsDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(wsDo.containsTable("SystemInfo")){
			wsCount=wsDo.size("SystemInfo");
		}
		return wsCount;
	}
	
	/**
	 * Fetches a license resource with its software, license, cost, vendor and installation tables.
	 * Nothing is checked here; callers test each table before reading it.
	 */
	public DataObject getLicenseDO(Long rId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		String resourceId[] = {"RESOURCEID"};
		String componentId[] = { "COMPONENTID" };
		
		Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sqImpl.addJoin(join_compDef);
		
		Join join_compType = new Join("ComponentDefinition", "ComponentDefinitionSoftware", componentId, componentId, 1);
		sqImpl.addJoin(join_compType);
		
		String softwareId[] = { "SOFTWAREID" };
		Join join_swList = new Join("ComponentDefinitionSoftware", "SoftwareList", softwareId, softwareId, 1);
		sqImpl.addJoin(join_swList);
		
		Join join_swLicenses = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
		sqImpl.addJoin(join_swLicenses);
		
		String licenseId[] = { "LICENSEID" };
		Join join_swInfo = new Join("SoftwareLicenses", "SoftwareInfo", resourceId, licenseId, 1);
		sqImpl.addJoin(join_swInfo);
		
		Join join_resourceCost = new Join("Resources", "ResourceCost", resourceId, resourceId, 1);
		sqImpl.addJoin(join_resourceCost);
		
		String resourceCostFactorId[] = { "RESOURCECOSTFACTORID" };
		Join join_resourceCostFactor = new Join("ResourceCost", "ResourceCostFactor", resourceCostFactorId, resourceCostFactorId, 1);
		sqImpl.addJoin(join_resourceCostFactor);
		
		String vendorId[] = { "VENDORID" };
		Join join_vendorDefinition = new Join("Resources", "VendorDefinition", vendorId, vendorId, 1);
		sqImpl.addJoin(join_vendorDefinition);
		
		String aaaOrgId[] = { "ORG_ID" };
		// The vendor's name is held in AaaOrganization, keyed by ORG_ID = VENDORID.
		Join join_aaaOrganization = new Join("VendorDefinition", "AaaOrganization", vendorId, aaaOrgId, 1);
		sqImpl.addJoin(join_aaaOrganization);
		
		Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId, 0);
		sqImpl.setCriteria(criteria);
		
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareLicenses", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCostFactor", "*"));
		sqImpl.addSelectColumn(new Column("VendorDefinition", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
		DataObject licenseDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		
		return licenseDO;
	}
	
	/**
	 * Builds display values for one license. Currency is always present; other keys appear only
	 * when their table is in the result.
	 */
	public Hashtable getLicenseInformation(Long rId) throws Exception {
		DataObject licenseDO = getLicenseDO(rId);
		Hashtable licenseHt = new Hashtable();
		String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
		licenseHt.put("Currency", currency);
		if(licenseDO.containsTable("Resources")) {
			Row resourceRow = licenseDO.getFirstRow("Resources");
			String resourceName = (String) resourceRow.get("RESOURCENAME");
			String resourceTag = (String)resourceRow.get("ASSETTAG");
			Long acqDate = (Long)resourceRow.get("ACQUISITIONDATE");
			Long expDate = (Long)resourceRow.get("EXPIRYDATE");
			// Hashtable throws on null values, so a missing tag, dates or key are stored as "-".
			if(resourceTag == null) {
				resourceTag = "-";
			}
			licenseHt.put("ResourceName", resourceName);
			licenseHt.put("ResourceTag", resourceTag);
			if(acqDate!=null) {
	            // Dates are held as Long and shown as yyyy-MM-dd.
	            licenseHt.put("AcquisitionDate", DateTime.longdateToString(acqDate, "yyyy-MM-dd"));
	        }
			else {
				licenseHt.put("AcquisitionDate", "-");
			}
	        if(expDate!=null) {
	        	licenseHt.put("ExpiryDate", DateTime.longdateToString(expDate, "yyyy-MM-dd"));
	        }
	        else {
	        	licenseHt.put("ExpiryDate", "-");
			}
        }
		if(licenseDO.containsTable("SoftwareList")) {
			Row swListRow = licenseDO.getFirstRow("SoftwareList");
			String swName = (String)swListRow.get("SOFTWARENAME");
			licenseHt.put("SoftwareName", swName);
		}
		if(licenseDO.containsTable("SoftwareLicenses")) {
			Row swLicensesRow = licenseDO.getFirstRow("SoftwareLicenses");
			String licenseType = (String)swLicensesRow.get("LICENSETYPE");
			String licenseKey = (String)swLicensesRow.get("LICENSEKEY");
			if(licenseKey!=null) {
				licenseHt.put("LicenseKey", licenseKey);
			}
			else {
				licenseHt.put("LicenseKey", "-");
			}
			licenseHt.put("LicenseType", licenseType);
		}
		if(licenseDO.containsTable("ResourceCostFactor")) {
			// Cost comes only from the ResourceCost row of the "Purchase Cost" factor; other cost
			// factors are ignored.
			Criteria criteria = new Criteria(new Column("ResourceCostFactor", "COSTFACTORDESC"), "Purchase Cost", 0);
			Row resourceCostFactorRow = licenseDO.getRow("ResourceCostFactor", criteria);
			if(resourceCostFactorRow!=null) {
				Long rCostFactorId = (Long)resourceCostFactorRow.get("RESOURCECOSTFACTORID");
				criteria = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), rCostFactorId, 0);
				Row resourceCostRow = licenseDO.getRow("ResourceCost", criteria);
				Double cost = (Double)resourceCostRow.get("COST");
				licenseHt.put("Cost", cost);
			}
		}
	
		if(licenseDO.containsTable("AaaOrganization")) {
			Row aaaOrganizationRow = licenseDO.getFirstRow("AaaOrganization");
			Long aOrgId = (Long)aaaOrganizationRow.get("ORG_ID");
			String orgName = (String)aaaOrganizationRow.get("NAME");
			licenseHt.put("Vendor",orgName);
	        licenseHt.put("VendorId",aOrgId);
        }
		
		// A license is In Use once any installation row refers to it, otherwise In Store.
		if(licenseDO.containsTable("SoftwareInfo")) {
			licenseHt.put("State", "In Use");
		}
		else {
			licenseHt.put("State", "In Store");
		}
		return licenseHt;
	}

	
}
