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
import com.adventnet.servicedesk.asset.form.AutoAssignForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Lookups for departments, sites, products and software licences, plus the auto-assign loop that
 * streams progress to the browser.
 */
public class AssetUtil 
{
       
	   private static Logger logger;
       
    
	/**
	 * Returns the first department found for the user, or null when the user has none.
	 */
	public Long getDepartmentIdForUser(Long userId) throws Exception 
	{
		
		Long deptId = null;
		String [] columns = {"DEPTID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl (Table.getTable("UserDepartment"));
		Join join = new Join("UserDepartment","DepartmentDefinition",columns,columns,1);
		sqImpl.addJoin(join);
		sqImpl.setCriteria(new Criteria(Column.getColumn("UserDepartment","USERID"),userId,0));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));

		DataObject userDeptDO = DataAccessUtil.getInstance().get(sqImpl);
		if(userDeptDO.containsTable("DepartmentDefinition")){
			Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
			deptId = (Long)deptRow.get("DEPTID");
		}
		return deptId;

	}


	 /**
	  * Matches on the name alone across all sites. When several departments share the name, no
	  * order is set, so which one comes first is not fixed.
	  */
	 public Long getDepartmentId(String deptName) throws Exception
	 {

         Long deptId = null;
                 SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
                 sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
                 sqImpl.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition","DEPTNAME"),deptName,0));
                 DataObject deptDO = DataAccessUtil.getInstance().get(sqImpl);
                 if(deptDO.containsTable("DepartmentDefinition")){
                         Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
                         deptId = (Long)deptRow.get("DEPTID");
                 }
                 return deptId;
	 }

	 /**
	  * Returns null when no department of that name exists under the named site.
	  */
	 public Long getDepartmentId(String deptName,String siteName) throws Exception
	 {

         Long deptId = null;
         DataObject deptDO = getDepartmentDO(deptName,siteName);
                 if(deptDO.containsTable("DepartmentDefinition")){
                         Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
                         deptId = (Long)deptRow.get("DEPTID");
                 }
                 return deptId;
	 }
	 /**
	  * Matches a department by its name together with its site's name. The returned DataObject can
	  * be empty, so callers check containsTable before reading.
	  */
	 public DataObject getDepartmentDO(String deptName,String siteName) throws Exception {

		 SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
		 sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
		 // SiteDefinition.SITEID is joined to SDOrganization.ORG_ID, so the site name is matched
		 // against the organization's NAME.
		 sqImpl.addSelectColumn(Column.getColumn("SiteDefinition","*"));
		 sqImpl.addSelectColumn(Column.getColumn("SDOrganization","*"));
		 String[] siteIdd = {"SITEID"};
		 String[] Dept_Site_Id = {"SITEID"};
		 Join join1 = new Join("DepartmentDefinition", "SiteDefinition", Dept_Site_Id , siteIdd,1);
		 sqImpl.addJoin(join1);
		 String[] siteId = {"SITEID"};
		 String[] org_Id = {"ORG_ID"};
		 Join join2 = new Join("SiteDefinition", "SDOrganization", siteId , org_Id,1);
		 sqImpl.addJoin(join2);
		 Criteria cr1 = new Criteria(Column.getColumn("DepartmentDefinition","DEPTNAME"),deptName,0,false );
		 Criteria cr2 = new Criteria(Column.getColumn("SDOrganization","NAME"),siteName,0,false);
		 Criteria cr = cr1.and(cr2);
		 sqImpl.setCriteria(cr);
		 DataObject deptDO = DataAccessUtil.getInstance().get(sqImpl);

		 return deptDO;


  }
	 /**
	  * Returns null when the department id does not exist or when its SITEID is empty.
	  */
	 public Long getSiteIdForDepartment(Long deptId)throws Exception
	 {

		 Long siteId = null;
				 SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
				 sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));

				 sqImpl.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"),deptId,0));


				 DataObject siteDO = DataAccessUtil.getInstance().get(sqImpl);
				 if(siteDO.containsTable("DepartmentDefinition")){
						 Row deptRow = siteDO.getFirstRow("DepartmentDefinition");
						 siteId = (Long)deptRow.get("SITEID");
				 }
				 return siteId;
		 }
	 /**
	  * Returns null when no site organization has that name.
	  */
	 public Long getSiteId(String siteName) throws Exception
	 {

		 Long siteId = null;
				 SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SiteDefinition"));
				 sqImpl.addSelectColumn(Column.getColumn("SiteDefinition","*"));


				 String[] siteIdd = {"SITEID"};
				 String[] org_Id = {"ORG_ID"};
				 Join join1 = new Join("SiteDefinition", "SDOrganization", siteIdd , org_Id,1);
				 sqImpl.addJoin(join1);
				 sqImpl.setCriteria(new Criteria(Column.getColumn("SDOrganization","NAME"),siteName,0,false));

				 DataObject siteDO = DataAccessUtil.getInstance().get(sqImpl);

				 if(siteDO.containsTable("SiteDefinition")){
						 Row siteRow = siteDO.getFirstRow("SiteDefinition");
						 siteId = (Long)siteRow.get("SITEID");
				 }
				 return siteId;
		 }
	 	 public List getSWForSWLicense(ArrayList assetList) throws Exception
	 	 {
	 		// The ids are copied into a Long[] so they can be passed to the criteria as one array.
	 		// Every element must be a Long or the cast throws.
	 		Long[] assetArray= new Long[assetList.size()];
	 		for (int j=0; j< assetList.size(); j++)
			{
			Long assetId=(Long)assetList.get(j);
			assetArray[j]=assetId;
			}
	 		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
	 		 String[] resourceId = {"RESOURCEID"};
	         Join join = new Join("SoftwareLicenses","Resources", resourceId , resourceId,2);
	         sqImpl.addJoin(join);
	         String[] componentId = {"COMPONENTID"};
	         Join join_resource = new Join("Resources","ComponentDefinitionSoftware", componentId , componentId,2);
	         sqImpl.addJoin(join_resource);
	         
	         Criteria criteria = new Criteria(Column.getColumn("SoftwareLicenses","RESOURCEID"),assetArray,8);
	         sqImpl.setCriteria(criteria);
	        
	         sqImpl.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
	         DataObject compDefDO = DataAccessUtil.getInstance().get(sqImpl);
	 		 List swIdList = new ArrayList();

	 		 // No matching licences gives an empty list, never null.
	 		 if (compDefDO.containsTable("ComponentDefinitionSoftware")){
	 			Iterator compDefRows= compDefDO.getRows("ComponentDefinitionSoftware");

	 			while(compDefRows.hasNext())
	 			{
	 				Row compDefRow=(Row)compDefRows.next();
	 				Long swId = (Long)compDefRow.get("SOFTWAREID");
	 				// Removes duplicate software ids while keeping first-seen order. contains is
	 				// linear, so the cost grows with the square of the distinct count.
	 				if(!swIdList.contains(swId)){
	 					swIdList.add(swId);
	 				}
	 			}
	 		 }

	 		return swIdList;
	 	 }

	 // Assigns the selected workstations to their users and writes progress scripts to the given writer
	 public void startAssign(PrintWriter out, HttpServletRequest request) throws Exception
	 {
	     PrintWriter printWriter = out;
	     AutoAssignForm aaForm  = null;
	     // Without a FORM request attribute nothing is assigned and nothing is written.
	     if(request.getAttribute("FORM")  != null)
	     {
	         aaForm = (AutoAssignForm)request.getAttribute("FORM");
	     }
	     if(aaForm != null)
	     {
	         String[] wsIds = aaForm.getCheckbox();
	         Boolean userSiteToAsset = aaForm.getRetainUserSiteToAsset();
	         DataObject resLocDO = null;
	         logger.log(Level.INFO, "Auto Assign retain the assets as it is : {0}", userSiteToAsset.booleanValue() ? false : true );
	         if(!userSiteToAsset ) {
	             // ResourceLocation rows for all selected assets are fetched in one query and
	             // looked up per asset in the loop. This happens only when the user's site is not
	             // carried to the asset.
	             Criteria cr = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),wsIds,8);
        	     resLocDO = DataAccessUtil.getInstance().get("ResourceLocation", cr);
	         }
        	     
	         
	         int successCount = 0;
	         int failureCount = 0;
	         // Each step writes a script fragment and flushes it, so the page can update its
	         // counters while the loop is still running.
	         String setTotalOp = "<script>setTotalCount(\"" + wsIds.length + "\");</script>";
	         flushData(printWriter, setTotalOp);
	         DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	         for(int i = 0;i < wsIds.length ;i++)
	         {
	             try
	             {
	             String wsId = wsIds[i];
			     String userId = request.getParameter("userId_"+wsId);
			     // Skipped entries count toward the total and the width but toward neither success
			     // nor failure, so the final "success/total" can fall short without any failure
			     // being shown.
			     if(wsId == null || "".equals(wsId.trim()) || userId == null){
			       continue;
			     }
			     Long deptId = null;
			     // An empty or "-1" user id means a requester is created from the typed name. Such
			     // a user has no department looked up, so deptId stays null. If no name was typed,
			     // userId keeps its empty or "-1" value.
			     if("".equals(userId.trim()) || "-1".equals(userId.trim()))
			     {
				      String userName = request.getParameter("userName_"+wsId);
						if(userName != null && !userName.equals("")){
							  RequesterDefForm form = new RequesterDefForm();
							  form.setCiName(userName);
							  String ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester")) + "";
							  form.setCiTypeId(ciTypeId);
							  form.setCiDescription("User created by auto assign option");
							  form.setFullName(userName);
							  form.setUserDomain(null);
							  // The constructed DataObject is replaced by the one returned from
							  // adding the CI. The new user's id is read from its AaaUser row.
							  daob = CMDBUtil.getInstance().handleAddCI(form);
							  Object userID = daob.getFirstValue("AaaUser","USER_ID");
							  userId = userID.toString();
							  
						}
			     }
			     else
			     {
				      // A non-numeric user id throws NumberFormatException. The catch below counts
				      // it as a failure.
				      Long userIdLong = new Long(userId);
				      deptId = getInstance().getDepartmentIdForUser(userIdLong);
			     }
			     
			     String deptStr = null;
			     if(deptId != null)
			     {
			         deptStr = deptId + "";
			     }
			     
			     Long currentUser = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			     // A non-numeric workstation id fails the same way.
			     Long wsIdLong = new Long(wsId);
			     // userId cannot be null here, because nulls were skipped above and a created
			     // user's id comes from toString.
			     if(userId != null || deptStr != null)
			     {
					     if(!userSiteToAsset)
					     {
					         Long previousSite = null;
					         // previousSite is the asset's current site. It stays null when the
					         // asset has no ResourceLocation row.
					         Criteria cr = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),wsIdLong,0);
					         if((resLocDO != null & resLocDO.containsTable("ResourceLocation")) && resLocDO.getValue("ResourceLocation","SITEID",cr) != null) {
					             previousSite = (Long) resLocDO.getValue("ResourceLocation","SITEID",cr);
					         }
					         String assetSite = previousSite != null? previousSite.toString(): null;
						     handleOwnerChange(wsIdLong, userId, deptStr, assetSite, false, null, null, currentUser, previousSite, null);
					     }
					     else
					     {
					         handleOwnerChange(wsIdLong, userId, deptStr, false, null, null, currentUser);
					     }
					     successCount++;
					     
			     }
			     
			     String output = "<script>setSuccessCount(\"" + successCount + "\");</script>";
			     flushData(printWriter, output);
	             }
	             catch(Exception e)
	             {
	            	 e.printStackTrace();
	                 failureCount++;
	                 String output = "<script>setFailureCount(\"" + failureCount + "\");</script>";
				     flushData(printWriter, output);
	             }
	             finally
	             {
	                 // Runs in finally so the bar advances for skipped and failed entries too. For
	                 // example, the 3rd of 8 gives (3*100)/8 = 37. An empty selection never enters
	                 // the loop, so there is no division by zero.
	                 int width = ((i+1)*100)/wsIds.length;
				     String output = "<script>setWidth(\""+width+"\");</script>";
				     flushData(printWriter, output);
	             }
	         }
	         String countStr = successCount+"/"+wsIds.length;
	         String finalop = "<script>parent.assignDone(\""+countStr+"\");</script>";
			 flushData(printWriter, finalop);
	         
	     }
	 	     
	 }
	 /**
	  * With a null writer all progress output is silently dropped, and the assignment still runs.
	  */
	 private void flushData(PrintWriter printWriter, String output) {
	     if(printWriter != null)
	     {
	         printWriter.write(output);
	         printWriter.flush();
	     }
	}
	 /**
	  * Returns the last AD import time as Date.toString(). It returns null when no import is
	  * recorded or when reading the value fails.
	  */
	 public String isADUsersImported()
	 {
	     String result = null;
	     try
	     {
	         Criteria crit1  = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "AD_User_Import", 0);
	         Criteria crit2  = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "Last_Import", 0);
	         Criteria criteria = crit1.and(crit2);
	         DataObject importDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
	         logger.log(Level.INFO, "DO for Last AD Import : {0}", importDO );
	         if(!importDO.isEmpty()) {
	             String importTimeStr = (String) importDO.getFirstValue("GlobalConfig","PARAMVALUE");
	             // PARAMVALUE holds epoch milliseconds as text. A non-numeric value throws, and
	             // the catch below then leaves the result null.
	             result = new Date(new Long(importTimeStr).longValue()).toString();
	         }
	         logger.log(Level.INFO, "Result for  Last AD Import : {0}", result );
	     }
	     catch(Exception e)
	     {
	         logger.log(Level.INFO, "Exception while getting Last AD Import Info : {0}", e.getMessage() );
	         e.printStackTrace();
	     }
	     return result;

	 }
	  public  Long  getSWLicenseTypeId( String licenseType ) throws Exception
	 	{
	 		Long   typeId     =  null;
	 		// A null type returns null without querying.
	 		if(licenseType != null)
	 		{
		 		Criteria criteria = new Criteria(new Column("SoftwareLicenseTypes", "LicenseType"), licenseType, 0);
		 		DataObject dObject = DataAccessUtil.getInstance().get("SoftwareLicenseTypes", criteria);
		 		if(!dObject.isEmpty())
		 		{
		 			Row swLicenseTypeRow = dObject.getFirstRow("SoftwareLicenseTypes");
		 		    	typeId = (Long)swLicenseTypeRow.get("LICENSETYPEID");
		 		}
	 		}
	 		return typeId;
	 	}
	 
	public DataObject getProductDetails(Long productID) throws Exception {
        logger.entering("ProductDefAction","getProductDetails",productID);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "MANUFACTURERNAME"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "PARTNO"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMMENTS"));
        sq.addSelectColumn(Column.getColumn("ComponentDepreciation", "*"));
        sq.addSelectColumn(Column.getColumn("DepreciationDetails", "*"));
        sq.addSelectColumn(Column.getColumn("DepreciationType", "*"));
        sq.addSelectColumn(Column.getColumn("ComponentVendor", "*"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinitionLaptop", "COMPONENTID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        sq.addSelectColumn(Column.getColumn("Resources", "*"));
        sq.addSelectColumn(Column.getColumn("SoftwareLicenses", "*"));
        sq.addSelectColumn(Column.getColumn("ComponentType", "*"));

        // Joining with ComponentDepreciation
        String[] componentId = {"COMPONENTID"};
        String[] componentLaptopId = {"COMPONENTID"};
        Join compDep = new Join("ComponentDefinition", "ComponentDepreciation",
                componentId, componentId,
                1);
        sq.addJoin(compDep);

        // Joining with Depreciation Details
        String[] depId = {"DEPRECIATIONID"};
        Join depDetail = new Join("ComponentDepreciation", "DepreciationDetails",
                depId, depId, 1);
        sq.addJoin(depDetail);

        // Joining with Depreciation Type
        String[] depriciationTypeId = {"DEPRECIATIONTYPEID"};
        Join depTypeJoin = new Join("DepreciationDetails", "DepreciationType",
                depriciationTypeId, depriciationTypeId, 1);
        sq.addJoin(depTypeJoin);

        // Joining with Workstation Table for Workstation Property
        Join wsTypeJoin = new Join("ComponentDefinition", "ComponentDefinitionLaptop",
                componentId, componentLaptopId, 1);
        sq.addJoin(wsTypeJoin);
        
		// Both key arrays hold COMPONENTID, so this join matches on the same column as the others.
		Join compDefSWJoin = new Join("ComponentDefinition", "ComponentDefinitionSoftware", componentId, componentLaptopId, 1);
		sq.addJoin(compDefSWJoin);		
		
	      // Joining with Resources Table for Software Licenses	
        Join resourcesJoin = new Join("ComponentDefinition", "Resources",
        		componentId, componentId, 1);
        sq.addJoin(resourcesJoin);
        
      //  Joining with ComponentType 
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join componentTypeJoin = new Join("ComponentDefinition", "ComponentType",
        		componentTypeId, componentTypeId, 1);
        sq.addJoin(componentTypeJoin);
        
      // Joining with SoftwareLicenses Table for Software Licenses
        String[] resourceId = {"RESOURCEID"};
        Join swLicenseJoin = new Join("Resources", "SoftwareLicenses",
        		resourceId, resourceId, 1);
        sq.addJoin(swLicenseJoin);
        
        String[] softwareId = {"SOFTWAREID"};
              Join swJoin = new Join("ComponentDefinitionSoftware", "SoftwareList",
                      softwareId, softwareId, 1);
              sq.addJoin(swJoin);
		
		// Joining with ComponentVendor
		Join compVendorJoin = new Join("ComponentDefinition", "ComponentVendor", componentId ,componentId , 1);
		sq.addJoin(compVendorJoin);
		
		// Joining with VendorDefinition
		String[] vendorId = {"VENDORID"};
		Join vendorDefJoin = new Join("ComponentVendor", "VendorDefinition", vendorId ,vendorId , 1);
		sq.addJoin(vendorDefJoin);
		
		// Joining with SDOrganization
		String[] sdorgId = {"ORG_ID"};
		// VendorDefinition.VENDORID is joined to SDOrganization.ORG_ID, so the vendor's
		// organization row supplies its name.
		Join vendorSDOrgJoin = new Join("VendorDefinition", "SDOrganization", vendorId ,sdorgId , 1);
		sq.addJoin(vendorSDOrgJoin);
		
        // Setting Criteria
        Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), productID, 0);
        sq.setCriteria(criteria);
        DataObject prodDO = DataAccessUtil.getInstance().get(sq);

		// A missing product throws ServiceDeskException with the no-data error code instead of
		// returning an empty DataObject. Callers can rely on the ComponentDefinition row being
		// present.
		if(prodDO.isEmpty() || !prodDO.containsTable("ComponentDefinition"))
		{
			ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("ProductDefAction","getProductDetails",prodDO);
        return prodDO;
    }

   //Utility method to determine SW license type from license type id
	public String getSWLicenseType (Long licenseTypeId) throws Exception
	{
		String   licenseType     =  null;
		// A null id returns null without querying.
		if(licenseTypeId != null)
		{
			Criteria c = new Criteria(Column.getColumn("SoftwareLicenseTypes", "LICENSETYPEID"), licenseTypeId, 0);
			DataObject dObject = DataAccessUtil.getInstance().get("SoftwareLicenseTypes", c);
			if(!dObject.isEmpty())
			{
				Row swlicenseTypeRow = dObject.getFirstRow("SoftwareLicenseTypes");
			    licenseType = (String)swlicenseTypeRow.get("LICENSETYPE");
			}
		}
		return licenseType;
	}
   //Utility method to determine if a given resource id is a sw licenses
	public boolean isSWLicense(Long resourceId) throws Exception
	{
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
		Criteria c = new Criteria(Column.getColumn("SoftwareLicenses", "RESOURCEID" ), resourceId, 0);
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(Column.getColumn("SoftwareLicenses", "RESOURCEID" ));
		DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
		if(dO.containsTable("SoftwareLicenses")) {
			return true;
		}
		else {
			return false;
		}
	}
}
