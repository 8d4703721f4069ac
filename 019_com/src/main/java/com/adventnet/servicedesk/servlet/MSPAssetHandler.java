/*
 * Wraps the inherited asset add, update, save and delete operations with an account and site
 * check. When the check fails, the handler returns an OPERATIONSTATUS Failure map with a MESSAGE
 * instead of calling AssetHandler. When the check passes, the account id is placed in the
 * MSPThreadLocal map before the superclass runs. handleSaveAssetType adds or updates an asset type
 * by name, turning type and category names into ids with single-row lookups and writing inside one
 * user transaction.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.action.ProductTypeDefAction;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPAssetHandler extends AssetHandler
{
	private static Logger logger = Logger.getLogger(MSPAssetHandler.class.getName());
    private static final String STRING_EMPTY = "";

	/**
	 * Each wrapper builds a map only to receive validation errors; when the check passes, that map
	 * is dropped and the superclass result is returned.
	 */
	public LinkedHashMap handleAddAsset(HttpServletRequest request) throws Exception
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		logger.log(Level.FINE,"Inside MSPAssetHandler.handleAddAsset");
		if(!checkMSPParams(request,hashOutput))
			return hashOutput;
		return super.handleAddAsset(request);
	}

	public LinkedHashMap handleUpdateAsset(HttpServletRequest request) throws Exception
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		logger.log(Level.FINE,"Inside MSPAssetHandler.handleUpdateAsset");
		if(!checkMSPParams(request,hashOutput))
			return hashOutput;
		return super.handleUpdateAsset(request);
	}

	public LinkedHashMap handleSaveAsset(HttpServletRequest request) throws Exception
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		logger.log(Level.FINE,"Inside MSPAssetHandler.handleSaveAsset");
		if(!checkMSPParams(request,hashOutput))
			return hashOutput;
		return super.handleSaveAsset(request);
	}

	/**
	 * This method declares no checked exception, so an exception from checkMSPParams is caught and
	 * returned as a Failure map.
	 */
	public LinkedHashMap handleDeleteAsset(HttpServletRequest request)
	{
		try{
			LinkedHashMap hashOutput = new LinkedHashMap();
			logger.log(Level.FINE,"Inside MSPAssetHandler.handleAddAsset");
			if(!checkMSPParams(request,hashOutput))
				return hashOutput;
		}catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in handleDeleteAsset : " + e);
			LinkedHashMap hashOutput = new LinkedHashMap();
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","Exception deleting asset");
			return hashOutput;
		}
		return super.handleDeleteAsset(request);
	}
	
	/**
	 * Whether a ComponentType row with this name exists decides the path. A new name means add,
	 * and both type and category are then mandatory. A known name means update, and type, category
	 * and description replace the loaded values only when supplied.
	 */
	public LinkedHashMap handleSaveAssetType(HttpServletRequest request) throws Exception{
			LinkedHashMap hashOutput = new LinkedHashMap();
			logger.log(Level.INFO,"Entering handleSaveAssetType");
			String typeName = request.getParameter("typeName");
			String type = request.getParameter("type");
			String category = request.getParameter("category");
			String description = request.getParameter("description");
			Long categoryId = null;
			boolean isAdd = false;
			if(typeName != null && !typeName.trim().equals(STRING_EMPTY)){
				typeName = typeName.trim();
				// Yields the first matching row's COMPONENTTYPEID, or null when no row matches.
				Long assetTypeId = (Long)getOneValue("ComponentType",new Criteria(Column.getColumn("ComponentType","COMPONENTTYPENAME"), typeName, 0), "COMPONENTTYPEID");
				SetUpCommonForm form = new SetUpCommonForm();
				ProductTypeDefAction action = new ProductTypeDefAction();
				if(assetTypeId == null){
					isAdd = true;
					if(type == null || type.trim().equals(STRING_EMPTY) || category == null || category.trim().equals(STRING_EMPTY)){
						hashOutput.put("OPERATIONSTATUS","Failure");
						hashOutput.put("MESSAGE","Type and Category are mandatory parameters when adding a new asset type");
						logger.log(Level.INFO,"Type and Category are mandatory parameters - Add asset type");
						return hashOutput;
					}
					form.setName(typeName);
				}else{
					// ProductTypeDefAction fills the form from the existing asset type id before
					// request values are applied over it.
					action.setProductTypeInfoInForm(assetTypeId, form, request);
				}
				Long typeId = null;
				if(type != null ){
					type = type.trim();
					// A blank but non-null type trims to "" and is looked up as such; in an
					// update, a miss only leaves typeId null.
					typeId = (Long)getOneValue("ResourceType",new Criteria(Column.getColumn("ResourceType","TYPE"), type, 0), "RESOURCETYPEID");
				}
				if(category != null){
					category = category.trim();
					categoryId = (Long)getOneValue("ResourceCategory",new Criteria(Column.getColumn("ResourceCategory","CATEGORY"), category, 0), "RESOURCECATEGORYID");
				}
				// Unknown type or category names fail only an add. An update with a category name
				// that matches no row still saves, keeping the category the form already holds.
				if(typeId == null && isAdd)
				{
					hashOutput.put("OPERATIONSTATUS","Failure");
					hashOutput.put("MESSAGE","Type specified is invalid");
					logger.log(Level.INFO,"Invalid type");
					return hashOutput;
				}
				if(categoryId == null && isAdd)
				{
					hashOutput.put("OPERATIONSTATUS","Failure");
					hashOutput.put("MESSAGE","Category specified is invalid");
					logger.log(Level.INFO,"Invalid category");
					return hashOutput;
				}
				// The trim happens after the empty check, so a description of only spaces is
				// stored as "".
				if(description != null && !description.equals("")){
					form.setDescription(description.trim());
				}
				if(categoryId != null){
					form.setCategory(String.valueOf(categoryId));
				}
				if(typeId != null){
					form.setResourceType(String.valueOf(typeId));
				}
				try{
					// Add and update share one user transaction; any exception rolls it back and
					// returns a Failure map.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					if(isAdd){
						CommonAssetUtil.getInstance().addProductTypeInfo(form);
						hashOutput.put("OPERATIONSTATUS","Success");
						hashOutput.put("MESSAGE","Asset type "+typeName+" added successfully");
					}else{
						// The update is recorded against the current user id from ServiceDeskUtil.
						CMDBUtil.getInstance().saveProductTypeInfo(assetTypeId, form,(ServiceDeskUtil.getInstance()).getUserId());
						hashOutput.put("OPERATIONSTATUS","Success");
						hashOutput.put("MESSAGE","Asset type "+typeName+" updated successfully");
					}
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch(Exception e){
					hashOutput.put("OPERATIONSTATUS","Failure");
					hashOutput.put("MESSAGE","Exception adding asset type");
					e.printStackTrace();
					try{
						ResourcesUtil.getInstance().getUserTransaction().rollback();
					}catch(Exception re){
						logger.log(Level.SEVERE,"Exception in rollback : " + re);
					}
					return hashOutput;
				}
			}else{
				hashOutput.put("OPERATIONSTATUS","Failure");
				hashOutput.put("MESSAGE","Asset type name cannot be empty");
				logger.log(Level.INFO,"Asset type name is empty");
				return hashOutput;
			}
		
		return hashOutput;
	}

	/**
	 * Returns columnName from the row that getRow gives for tableName, or null when the DataObject
	 * is empty or lacks that table.
	 */
	private Object getOneValue(String tableName, Criteria criteria, String columnName) throws Exception{
        DataObject dataObject = DataAccessUtil.getInstance().get(tableName,criteria);
        if(!(dataObject.isEmpty()) && dataObject.containsTable(tableName)) {
            Row row = dataObject.getRow(tableName);
            return row.get(columnName);
        }
        return null;
    }

	/**
	 * Checks run in this order: account name present, site name present, account exists, site
	 * exists in the account, user may reach the site. The first failure writes its message into
	 * hashOutput and returns false. The method is synchronized on the handler instance.
	 */
	private synchronized boolean checkMSPParams(HttpServletRequest request,LinkedHashMap hashOutput) throws Exception
	{
		String siteName = request.getParameter("siteName");
		String accountName = request.getParameter("accountName");
		if(accountName == null || accountName.equals(""))
		{
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","Account name cannot be empty");
			return false;
		}

		if(siteName == null || siteName.equals(""))
		{
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","Site name cannot be empty");
			return false;
		}

		ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
		
		Long accountId = AccountUtil.getInstance().getMSPAccountId(accountName);
		if(accountId == null)
		{
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","The account "+accountName+" does not exist");
			return false;
		}

		try {
			Long siteId = AccountUtil.getInstance().getSiteId(accountName, siteName);
			if (siteId == null) {
				hashOutput.put("OPERATIONSTATUS","Failure");
				hashOutput.put("MESSAGE","The site "+siteName+" does not exist in the account "+accountName);
				return false;
			}
			// Access is refused when the site is not among the user's sites, unless running as
			// IT360 with the SDAdmin role. For example, an SDAdmin outside IT360 is still refused
			// for a site not listed for them.
			if(!(sd.getSites(sd.getUserId()).contains(siteId)) && (!ServiceDeskUtil.isIT360 || (ServiceDeskUtil.isIT360 && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")))) {
				hashOutput.put("OPERATIONSTATUS","Failure");
				hashOutput.put("MESSAGE","User does not have sufficient privilige to access this site");
				return false;
			}
			// The account id is stored as a string under key "1" in the MSPThreadLocal map and set
			// back, so later code on this thread can read it.
			HashMap resources = MSPThreadLocal.get();
			resources.put("1",accountId+"");
			MSPThreadLocal.set(resources);

		}catch(Exception e){
			// An exception from the site lookup or the role checks also ends as a Failure.
			logger.log(Level.SEVERE,"Exception getting siteId for account:::: AccountId: "+accountId +"    SiteName: "+siteName);
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","Exception getting site details for account "+accountName);
			return false;
		}
		return true;
	}

	/**
	 * This takes site then account, while AccountUtil.getSiteId takes account then site.
	 */
	public Long getSiteId(String siteName,String accountName) throws Exception 
	{
		return AccountUtil.getInstance().getSiteId(accountName, siteName);
	}

}
