package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AutoAssignForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AssetUtil
{
    private static Logger logger;
	
	/**
	 * Looks up a requester by full name and creates one if none exists. The USER_ID comes from the
	 * first AaaUser row, so when several users share the name, the first one wins.
	 */
	private Long addRequesterAndGetUserId(String userFullName) throws Exception
    {
		Long userId = null;
		DataObject userObject = getInstance().getRequesterId(userFullName);
		if(userObject.isEmpty())
		{
			DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row r_aaUser=new Row("AaaUser");
			r_aaUser.set("FIRST_NAME",userFullName);
			r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
			dobj1.addRow(r_aaUser);
			
			Row r_user_status=new Row("AaaUserStatus");
			// The status and SDUser rows copy USER_ID from the AaaUser row before it is saved, so
			// all three rows must stay in this one DataObject and be added in one call.
			r_user_status.set("USER_ID",r_aaUser.get("USER_ID"));
			r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
			dobj1.addRow(r_user_status);
			
			Row r_sdUser=new Row("SDUser");
			r_sdUser.set("USERID",r_aaUser.get("USER_ID"));
			r_sdUser.set("STATUS","ACTIVE");
			dobj1.addRow(r_sdUser);
			
			userObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		}
		
		
		Row userRow = userObject.getFirstRow("AaaUser");
		userId = (Long)userRow.get("USER_ID");
		System.out.println("##### User : "+userFullName+"  userID - "+userId);
		return userId;
	}
	
	/**
	 * Streams one script call per event to the writer, in this order: the total count, then for
	 * each id a success or failure, then a width, and last the final tally. An entry with a blank
	 * wsId or userId counts as neither success nor failure.
	 */
	public void startAssign(java.io.PrintWriter out, HttpServletRequest request) {
	    
	        PrintWriter printWriter = out;
		AutoAssignForm aaForm = null;
		if(request.getAttribute("FORM") != null) {
		    aaForm = (AutoAssignForm)request.getAttribute("FORM");
		}
		if(aaForm != null) { 
	    	String[] wsIds = aaForm.getCheckbox();
	    	int successCount = 0;
		int failureCount = 0;
		
		String setTotalOp = "<script>setTotalCount(\""+wsIds.length+"\");</script>";
		flushData(printWriter,setTotalOp);
		    for(int i=0;i<wsIds.length;i++) {
				try {
					
					String wsId = wsIds[i];
					String userId = (String)request.getParameter("userId_"+wsId);
					if(wsId != null && !"".equals(wsId.trim())
					   && userId != null && !"".equals(userId.trim())) {
						Long deptId = null;
						// "-1" means a new requester named by the userName_ parameter. That
						// requester gets no department.
						if("-1".equals(userId.trim())) {
							String userName = (String)request.getParameter("userName_"+wsId);
							userId = addRequesterAndGetUserId(userName)+""; //No I18N
						}
						else {
							Long userIdLong = new Long(userId);
							deptId = getInstance().getDepartmentIdForUser(userIdLong);
						}
						
						String deptStr = null;
						if(deptId != null)
						{
							deptStr = deptId+""; //No I18N
						}
						
						Long currentUser = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
						
						Long wsIdLong = new Long(wsId);
						handleOwnerChange(wsIdLong,userId,deptStr,false,null,null,currentUser); 
						
						successCount++;
						String output = "<script>setSuccessCount(\""+successCount+"\");</script>";
						flushData(printWriter,output);
					}
				} 
				catch(Exception e) {
					System.out.println("!! Exception while assigning owner for WS: "+wsIds[i]);
					e.printStackTrace();
					failureCount++;
					String output = "<script>setFailureCount(\""+failureCount+"\");</script>";
					flushData(printWriter,output);
				}
				
				finally {
					// Runs for failed and skipped entries too, so the bar always reaches 100. With
					// 3 ids, integer division gives 33, 66, then 100.
					int width = ((i+1)*100/wsIds.length);
					String output = "<script>setWidth(\""+width+"\");</script>";
					flushData(printWriter,output);
				}
		    	}
			// Example "2/3": skipped and failed entries both stay out of the numerator.
			String countStr = successCount+"/"+wsIds.length; //No I18N
			String finalop = "<script>parent.assignDone(\""+countStr+"\");</script>";
			flushData(printWriter,finalop);
		}
		else {
		    System.out.println("!!! Auto Assign in AssetUtil - Form is null"); //No I18N
		}
	}
	
	/**
	 * With a null writer the output is dropped. Flushing after every write lets the page show
	 * progress while the loop runs.
	 */
	private void flushData(java.io.PrintWriter printWriter, String output) {
		if(printWriter != null) {
			printWriter.write(output);
			printWriter.flush();
		}
	}
	
	/**
	 * PARAMVALUE holds epoch milliseconds as text. Returns null when no row exists or on any
	 * exception, including a non-numeric value.
	 */
	public String isADUsersImported()
	{
		String result = null;
		try {
			Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "AD_User_Import", 0); //NO I18N
			Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "Last_Import", 0); //NO I18N
			Criteria criteria = crit1.and(crit2);
			DataObject importDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria); //NO I18N
			logger.log(Level.INFO, "DO for Last AD Import : {0}", importDO); //NO I18N
			
			if(!importDO.isEmpty())
			{
				String importTimeStr = (String) importDO.getFirstValue("GlobalConfig", "PARAMVALUE"); //No I18N
				result = new Date(new Long(importTimeStr).longValue()).toString();
			}
			
			logger.log(Level.INFO, "Result for  Last AD Import : {0}", result); //NO I18N
		} 
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while getting Last AD Import Info : {0}", e.getMessage()); //NO I18N
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Maps SOFTWAREID to SOFTWARENAME for the members grouped under the product's main software,
	 * limited to the type "Managed". Returns an empty table when nothing matches.
	 */
	public Hashtable getSoftware(String productID) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware")); //No I18N
		String[] softwareId = {"SOFTWAREID"}; //No I18N
		String[] parentSoftwareId = {"PARENTSOFTWAREID"}; //No I18N
		Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware", "SoftwareGroupMember",softwareId,parentSoftwareId, 2); //No I18N
		sq.addJoin(swGroupMemberJoin);
		Criteria cri = new Criteria(new Column("ComponentDefinitionSoftware", "COMPONENTID") , new Long(productID) , 0); //NO I18N
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("SoftwareGroupMember", "*")); //No I18N
		DataObject swGroupMemberDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Long[] swIdArray = null;
		if(swGroupMemberDO.containsTable("SoftwareGroupMember"))
		{
			// Sized exactly to the row count, so the criteria array has no null slots.
			swIdArray = new Long[swGroupMemberDO.size("SoftwareGroupMember")];
		}
		else
		{
			swIdArray = new Long[0];
		}
		Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
		int count=0;
		while(swGroupMemberRows.hasNext())
		{
			Row swGroupMemberRow = (Row)swGroupMemberRows.next();
			Long swId = (Long) swGroupMemberRow.get("SOFTWAREID");
			swIdArray[count] = swId;
			count++;
		}
		Hashtable swHt = new Hashtable();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList")); //No I18N
		String[] swTypeId = {"SOFTWARETYPEID"}; //No I18N
		Join join = new Join("SoftwareList", "SoftwareType",swTypeId,swTypeId, 2); //No I18N
		sqImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", 0); //NO I18N
		criteria = criteria.and(new Criteria(new Column("SoftwareList", "SOFTWAREID"), swIdArray, 9)); //No I18N
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("SoftwareList", "*")); //No I18N
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		logger.log(Level.FINE,"softwareDOoooooooooo "+softwareDO);
		if(softwareDO.containsTable("SoftwareList"))
		{
			Iterator swListRows = softwareDO.getRows("SoftwareList");
			while(swListRows.hasNext())
			{
				Row swListRow = (Row)swListRows.next();
				Long swId = (Long) swListRow.get("SOFTWAREID");
				String software = (String) swListRow.get("SOFTWARENAME");
				swHt.put(swId, software);
			}
		}
		return swHt;
	}
	
	/**
	 * The first entry of softwareList becomes the product's main software, and every entry, the
	 * first included, is regrouped under it. An empty array throws at the first line, and a
	 * non-numeric entry throws NumberFormatException. The DataObject is returned for the caller to
	 * save.
	 */
	public DataObject modifySoftwareGrouping(String[] softwareList, Object productID, boolean isEdit) throws Exception
	{
		String software = softwareList[0];
		DataObject prodDO_before = null;
		
		List swList = new ArrayList();
		for(int i=0;i<softwareList.length;i++)
		{
			Long swId = new Long(softwareList[i]);
			swList.add(swId);
		}
		
		if(!isEdit)
		{
			prodDO_before = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
			componentSoftwareRow.set("COMPONENTID", productID);
			componentSoftwareRow.set("SOFTWAREID", new Long(software));
			prodDO_before.addRow(componentSoftwareRow);
			for(int i=0;i<swList.size();i++)
			{
				Long sId = (Long) swList.get(i);
				DataObject tempDO = handleGroupingChanges(sId,new Long(software), productID);
				if(tempDO != null)
				{
					prodDO_before.merge(tempDO);
				}
			}
		}
		else
		{
			prodDO_before = getProductDetails((Long)productID);
			// The product is grouped for the first time here. If it has no SoftwareLicenses rows
			// yet, each of its resources gets an "Individual" license row.
			if(!prodDO_before.containsTable("ComponentDefinitionSoftware"))
			{
				Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
				componentSoftwareRow.set("COMPONENTID", (Long)productID);
				componentSoftwareRow.set("SOFTWAREID", new Long(software));
				prodDO_before.addRow(componentSoftwareRow);
				for(int i=0;i<swList.size();i++)
				{
					Long sId = (Long) swList.get(i);
					DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
					if(tempDO != null)
					{
						prodDO_before.merge(tempDO);
					}
				}
				if(!prodDO_before.containsTable("SoftwareLicenses"))
				{
					if(prodDO_before.containsTable("Resources"))
					{
						Iterator resourceRows = prodDO_before.getRows("Resources");
						while(resourceRows.hasNext())
						{
							Row resourceRow = (Row)resourceRows.next();
							Row swLicenseRow = new Row("SoftwareLicenses");
							swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
							swLicenseRow.set("LICENSETYPE", "Individual");
							prodDO_before.addRow(swLicenseRow);
						}
					}
				}
			}
			else
			{
				Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
				componentSoftwareRow.set("COMPONENTID", (Long)productID);
				componentSoftwareRow.set("SOFTWAREID", new Long(software));
				prodDO_before.updateRow(componentSoftwareRow);
				
				// Collects the member ids currently in the product, so that members no longer
				// selected can be found.
				ArrayList existingList = new ArrayList();
				Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
				while(swGMRows.hasNext())
				{
					Row swGMRow = (Row)swGMRows.next();
					Long swId = (Long)swGMRow.get("SOFTWAREID");
					existingList.add(swId);
				}
				for(int i=0;i<swList.size();i++)
				{
					Long sId = (Long) swList.get(i);
					DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
					if(tempDO != null)
					{
						prodDO_before.merge(tempDO);
					}
					// sId is a Long, so this calls remove(Object) and drops the matching id by
					// value, not by index. Any ids left over afterwards are members that are no
					// longer selected.
					existingList.remove(sId);
				}
				for(int i=0;i<existingList.size();i++)
				{				
					Long sId = (Long) existingList.get(i);
					System.out.println("sIdddddddddd "+sId);
					Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), sId, 0); //No I18N
					Row swGroupMemberRow = prodDO_before.getRow("SoftwareGroupMember", swGroupMemberCriteria);
					if(swGroupMemberRow != null)
					{
						Long softwareId = (Long)swGroupMemberRow.get("SOFTWAREID");
						// A dropped member is made its own parent rather than having its row
						// deleted.
						swGroupMemberRow.set("PARENTSOFTWAREID", softwareId);
						prodDO_before.updateRow(swGroupMemberRow);
					}
				}
			}
		}
		return prodDO_before;
	}
	
	/**
	 * If softwareId is the parent of existing members, all of them are moved under
	 * parentSoftwareId. When its component differs from componentId, its resources move to
	 * componentId, and the old component's vendor rows and definition row are removed. Otherwise
	 * only the member row of softwareId is re-parented, and LICENSEID is cleared on its
	 * SoftwareInfo rows. Returns null when the first branch finds zero rows.
	 */
	private DataObject handleGroupingChanges(Long softwareId, Long parentSoftwareId, Object componentId) throws Exception
	{
		DataObject softwareDO = null;
		Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), softwareId, 0); //No I18N
		DataObject swGMDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
		if(swGMDO.containsTable("SoftwareGroupMember"))
		{
			int count = swGMDO.size("SoftwareGroupMember");
			if(count>0)
			{
				softwareDO = getAssociatedTableData(softwareId);
				logger.log(Level.FINE," softwareDOooooooooo222222222 "+softwareDO);
				Iterator swGMRows = softwareDO.getRows("SoftwareGroupMember"); //No I18N
				while(swGMRows.hasNext())
				{
					Row swGMRow = (Row)swGMRows.next();
					swGMRow.set("PARENTSOFTWAREID", parentSoftwareId);
					softwareDO.updateRow(swGMRow);
				}
				Long compId = null;
				Row compDefRow = null;
				if(softwareDO.containsTable("ComponentDefinition"))
				{
					compDefRow = softwareDO.getFirstRow("ComponentDefinition");
					compId = (Long)compDefRow.get("COMPONENTID");
				}
					//updating the resources Table
				if(softwareDO.containsTable("Resources")) //No I18N
				{
					if(!compId.equals(componentId))
					{
					Iterator resourceRows = softwareDO.getRows("Resources"); //No I18N
					while(resourceRows.hasNext())
					{
						Row resourceRow = (Row) resourceRows.next();
						resourceRow.set("COMPONENTID", componentId);
						softwareDO.updateRow(resourceRow);
							}
					}
						
				}
				
				if(compId !=null && !compId.equals(componentId)){
				Criteria compVendorCriteria = new Criteria(new Column("ComponentVendor", "COMPONENTID"), compId, 0); //No I18N
				DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentVendor", compVendorCriteria); //No I18N
					Iterator compVendorRows = compVendorDO.getRows("ComponentVendor"); //No I18N
					while(compVendorRows.hasNext())
					{
						Row compVendorRow = (Row)compVendorRows.next();
						// ComponentVendor rows are deleted right away through persistence, not
						// through the returned DataObject, so they are gone even if the caller
						// never saves it.
						ResourcesUtil.getInstance().getPersistenceRemote().delete(compVendorRow);
					}
				}
				
				
				if(compId !=null && !compId.equals(componentId)){
					// The old definition row is removed only after its resources have been pointed
					// at componentId.
					softwareDO.deleteRow(compDefRow);
				}
			}
				
		}
		else
		{
			criteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), softwareId, 0); //No I18N
			softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
			if(softwareDO.containsTable("SoftwareGroupMember"))
			{
				Row softwareRow = softwareDO.getFirstRow("SoftwareGroupMember");
					softwareRow.set("PARENTSOFTWAREID", parentSoftwareId);
					softwareDO.updateRow(softwareRow);
				}
			criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), softwareId, 0); //No I18N
			DataObject softwareInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria); //No I18N
			if(softwareInfoDO.containsTable("SoftwareInfo")) {
			    	Iterator swInfoRows = softwareInfoDO.getRows("SoftwareInfo"); //No I18N
				while(swInfoRows.hasNext())
				{
					Row swInfoRow = (Row)swInfoRows.next();
					    swInfoRow.set("LICENSEID", null);
					    softwareInfoDO.updateRow(swInfoRow);
				}
				// Merged so the caller gets the member change and the license clearing together.
				softwareDO.merge(softwareInfoDO);
			}
		}
		return softwareDO;
	}
	
	/**
	 * Loads the members whose parent is softwareId, together with the main-software row, component
	 * definition and resources that each one joins to.
	 */
	private DataObject getAssociatedTableData(Long softwareId)throws Exception 
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareGroupMember")); //No I18N
		String[] softId = {"SOFTWAREID"}; //No I18N
		String[] parentSoftwareId = {"PARENTSOFTWAREID"}; //No I18N
		Join join_swGroupMember = new Join("SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softId, 1); //No I18N
		sq.addJoin(join_swGroupMember);
		String[] componentId = {"COMPONENTID"}; //No I18N
		Join compDefSWJoin = new Join("ComponentDefinitionSoftware","ComponentDefinition", componentId, componentId, 1); //No I18N
		sq.addJoin(compDefSWJoin);
		Join join_resources = new Join("ComponentDefinition", "Resources", componentId, componentId, 1); //No I18N
		sq.addJoin(join_resources);
		sq.addSelectColumn(new Column("ComponentDefinition", "*")); //No I18N
		sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "*")); //No I18N
		sq.addSelectColumn(new Column("SoftwareGroupMember", "*")); //No I18N
		sq.addSelectColumn(new Column("Resources", "*")); //No I18N
		Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), softwareId, 0); //No I18N
		sq.setCriteria(criteria);
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		return softwareDO;
	}

	/**
	 * Every element of assetList must be a Long. Returns the distinct main-software ids, in
	 * first-seen order, for the components of licensed resources among those assets.
	 */
	public List getSWForSWLicense(ArrayList assetList) throws Exception{

		Long[] assetArray = new Long[assetList.size()];
		for(int j = 0;j < assetList.size();j++){
			assetArray[j] = (Long)assetList.get(j);
		}
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareLicenses")); //No I18N
		
		String[] resourceId = {"RESOURCEID"}; //No I18N
		
		Join join = new Join("SoftwareLicenses", "Resources",resourceId, resourceId, 2); //No I18N
		sqImpl.addJoin(join);
		
		String[] componentId = {"COMPONENTID"}; //No I18N
		
		Join join_resource = new Join("Resources", "ComponentDefinitionSoftware", componentId, componentId, 2); //No I18N
		sqImpl.addJoin(join_resource);

		Criteria criteria = new Criteria(new Column("SoftwareLicenses", "RESOURCEID"), assetArray, 8); //No I18N
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("ComponentDefinitionSoftware","*")); //No I18N
		
		DataObject compDefDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		
		List swIdList = new ArrayList();
		if(compDefDO.containsTable("ComponentDefinitionSoftware"))
		{
			Iterator compDefRows = compDefDO.getRows("ComponentDefinitionSoftware");
			while(compDefRows.hasNext())
			{
				Row compDefRow = (Row) compDefRows.next();
				Long swId = (Long) compDefRow.get("SOFTWAREID");
				if(!swIdList.contains(swId))
					swIdList.add(swId);
			}
		}
		return swIdList;
	}	
}
