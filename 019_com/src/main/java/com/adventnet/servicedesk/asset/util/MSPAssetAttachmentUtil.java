/*
 * Extends the base asset attachment utility so that attachments can also be linked to Account,
 * SubAccount and AccContDetail records. Query building and row creation call the parent first,
 * then add the AccountAttachments join, link row and the account's HASATTACHMENT flag. Other
 * methods toggle or set per-link TODISPLAY flags, clear HELPDESKID to share attachments across
 * helpdesks, and drop the account attachment cache. One lazily created shared instance is handed
 * out by getInstance.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MSPMDHSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MSPAssetAttachmentUtil extends AssetAttachmentUtil{
	 
	private static MSPAssetAttachmentUtil mspAssetAttachmentUtil=null;
	
	public MSPAssetAttachmentUtil() throws Exception
	{
		
	}
	
	/**
	 * Synchronized so that concurrent first callers cannot each create an instance; all callers
	 * get the same object.
	 */
	public static synchronized MSPAssetAttachmentUtil getInstance()throws Exception{
        if(mspAssetAttachmentUtil==null)
        {
        	mspAssetAttachmentUtil=new MSPAssetAttachmentUtil();
        }
        return mspAssetAttachmentUtil;
}
	
	
	
	 public SelectQuery addModuleJoins(SelectQuery sql,String moduleName,Long modID){
	    	sql=super.addModuleJoins(sql, moduleName, modID);

	    	// Only Account and SubAccount add the link table; the query criteria are set to
	    	// ACCOUNTID equal to modID, so only attachments linked to that account are selected.
	    	if("Account".equals(moduleName) || "SubAccount".equals(moduleName)){
	        	Join join=new Join("SDeskAttachment","AccountAttachments",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},2);
	    		sql.setCriteria(new Criteria(Column.getColumn("AccountAttachments", "ACCOUNTID"), modID, 0));
	    		sql.addJoin(join);
	    		Column column=Column.getColumn("AccountAttachments", "*");
	    		sql.addSelectColumn(column);
	    	}
	    	return sql;
	    }
	 
	 public DataObject addModuleRow(DataObject attDO,String moduleName,Long modId,Row sourceRow,Long userID,Long time,String desc,boolean isDescAsAtachment) throws Exception{
		 // The parent adds its rows first; sourceRow must carry ATTACHMENTID, which the link row
		 // copies.
		 attDO = super.addModuleRow(attDO, moduleName, modId, sourceRow, userID, time, desc, isDescAsAtachment);
		 if("Account".equals(moduleName) || "SubAccount".equals(moduleName)){
			Row attRow=new Row("AccountAttachments");
			attRow.set("ATTACHMENTID",sourceRow.get("ATTACHMENTID"));
			attRow.set("ACCOUNTID", modId);
			attRow.set("TODISPLAY", Boolean.TRUE);
			// The flag is read from the current thread's additional info and counts only when it
			// equals the string "true"; the link then gets no HELPDESKID and cached account
			// attachment data is removed.
			Object isCommonAttachment = MDHThreadLocal.getAdditionalInfo("isCommonAttachment");
			if(isCommonAttachment != null && isCommonAttachment.equals("true")){
				attRow.set("HELPDESKID", null);
				deleteAccountAttachmentCache();
			}
			attDO.addRow(attRow);
			// The account is found by ORG_ID equal to modId; HASATTACHMENT is written only when it
			// is still false, so later attachments to the same account cause no extra update.
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			sqImpl.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
			sqImpl.setCriteria(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"),modId,0));
			DataObject accDo=DataAccessUtil.getInstance().get(sqImpl);
			if(accDo !=null && !accDo.isEmpty()){
				Row accRow = accDo.getFirstRow("AccountDefinition");
				Boolean has_attachment = (Boolean)accRow.get("HASATTACHMENT");
				if(!has_attachment){
					accRow.set("HASATTACHMENT", true);
					accDo.updateRow(accRow);
					ResourcesUtil.getInstance().update(accDo);
				}
			}
		}
		return attDO;
	 }
	 
	 /**
	  * Unknown modules do nothing. With attId given, every matched row has TODISPLAY flipped.
	  * Without it, each row is set by membership in trueSet: with trueSet {5} and falseSet {7},
	  * row 5 becomes true and row 7 false.
	  */
	 public void changeDisplayStatus(String module,Set trueSet,Set falseSet,Long attId)throws Exception{
		 String moduleTableName=getModuleTableName(module);
		 if(moduleTableName!=null){
			 ArrayList attList = new ArrayList();
			 if(trueSet != null && !trueSet.isEmpty()){
				 attList.addAll(trueSet);
			 }else{
				 // An empty set stands in for a null or empty trueSet so the later contains check
				 // still works and marks every row false.
				 trueSet = new HashSet();
			 }
			 if(falseSet != null && !falseSet.isEmpty()){
				 attList.addAll(falseSet);
			 }
			 if(attId != null){
				attList.add(attId);
			 }			
			 SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable(moduleTableName));
			 sqImpl.addSelectColumn(Column.getColumn(moduleTableName, "*"));
			 sqImpl.setCriteria(new Criteria(Column.getColumn(moduleTableName, "ATTACHMENTID"),(Object[]) attList.toArray(),8));
			 DataObject attDo=DataAccessUtil.getInstance().get(sqImpl);
			 if(attDo != null && attDo.containsTable(moduleTableName)){
			 Iterator it=attDo.getRows(moduleTableName);
			 while(it.hasNext()){ 
				 Row row=(Row) it.next();
				 if(attId != null){
					 boolean oldValue=(Boolean)row.get("TODISPLAY");
					 row.set("TODISPLAY",!oldValue);
				 }else{					
					 // The id is rebuilt as a Long from its string form so that contains matches
					 // Long elements in trueSet.
					 Long att_Id=new Long(row.get("ATTACHMENTID").toString());
					 row.set("TODISPLAY",trueSet.contains(att_Id));
				 }
				 attDo.updateRow(row);
			 }
			 ResourcesUtil.getInstance().update(attDo);
			 }
		 }
	 }
	 
	 /**
	  * Unknown modules do nothing; for the rest, HELPDESKID is cleared on each matching attachment
	  * row and its link row, and the combined DataObject is passed to updateAllHelpdeskData.
	  */
	 public void addAsGlobalAttachments(String module,Set attIds)throws Exception{
		 String moduleTableName=getModuleTableName(module);
		 if(moduleTableName!=null){
			 SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("SDeskAttachment"));
			 Join join=new Join("SDeskAttachment",moduleTableName,new String[]{"ATTACHMENTID"},new String[]{"ATTACHMENTID"},2);
			 sqImpl.addJoin(join);
			 sqImpl.addSelectColumn(Column.getColumn("SDeskAttachment", "*"));
			 sqImpl.addSelectColumn(Column.getColumn(moduleTableName, "*"));
			 sqImpl.setCriteria(new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"),attIds.toArray(),8));
			 DataObject attDo=DataAccessUtil.getInstance().get(sqImpl);
			 if(attDo != null && attDo.containsTable("SDeskAttachment")){
					Iterator it=attDo.getRows("SDeskAttachment");
					while(it.hasNext()){
						Row row=(Row) it.next();
						row.set("HELPDESKID", null);
						attDo.updateRow(row);
					}
					it=attDo.getRows(moduleTableName);
					while(it.hasNext()){
						Row row=(Row) it.next();
						row.set("HELPDESKID", null);
						attDo.updateRow(row);
					}
					MSPMDHSettings.getInstance().updateAllHelpdeskData(attDo);
			 }
		 }
	 }
	 
	 /**
	  * Returns null for any other module, which the public methods treat as a no-op.
	  */
	 private String getModuleTableName(String module)throws Exception{
		 String moduleTableName=null;
		 if("Account".equals(module) || "SubAccount".equals(module)){
			 moduleTableName="AccountAttachments";
		 }else if("AccContDetail".equals(module)){
			 moduleTableName="AccContAttachment";
		}
		 return moduleTableName;
	 }
	 
	 public void deleteAccountAttachmentCache()throws Exception{
		 AccountUtil.getInstance();
		 List tables = AccountUtil.ACCOUNTATTAHCMENTSTABLES;
		 // Removes cached data for every table in AccountUtil's account attachment table list.
		 CacheManager.getCacheRepository().removeCachedData((List)tables);
	 }
	 
	 public Long getAccountIdForAttachmentId(Long attId)throws Exception{
		 // Reads ACCOUNTID from the AccountAttachments row whose ATTACHMENTID equals attId.
		 Long accId=(Long)DBUtilities.getInstance().getResultObject("AccountAttachments", new Criteria(Column.getColumn("AccountAttachments", "ATTACHMENTID"), attId, 0),"ACCOUNTID");
			 return accId;
	 }
}
