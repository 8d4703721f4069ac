/*
 * Extends the attachment utility for MSP accounts and is reached through a lazily created,
 * synchronized singleton. Account and SubAccount attachment queries are joined to
 * AccountAttachments and filtered by account id. Given attachments of an account or account
 * contact can be made global by clearing HELPDESKID in SDeskAttachment and the module table. There
 * are also helpers that clear the account-attachment cache tables and look up an attachment's
 * account.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.mdh.MSPMDHSettings;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MSPAssetAttachmentUtil extends AssetAttachmentUtil {

    private static MSPAssetAttachmentUtil mspAssetAttachmentUtil = null;

    public MSPAssetAttachmentUtil() throws Exception {
    	
    }

    /**
     * The synchronized method ensures concurrent first calls create only one instance.
     */
    public static synchronized MSPAssetAttachmentUtil getInstance() throws Exception {
        if (mspAssetAttachmentUtil == null) {
            mspAssetAttachmentUtil = new MSPAssetAttachmentUtil();
        }

        return mspAssetAttachmentUtil;
    }

    @Override
    public SelectQuery addModuleJoins(SelectQuery sql, String moduleName, Long modID) {
        sql = super.addModuleJoins(sql, moduleName, modID);
        // Both module names map to the AccountAttachments table. Here modID is the account id used
        // in the ACCOUNTID equality criterion.
        if ("Account".equals(moduleName) || "SubAccount".equals(moduleName)) {
            Join join = new Join("SDeskAttachment", "AccountAttachments", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
            sql.setCriteria(new Criteria(Column.getColumn("AccountAttachments", "ACCOUNTID"), modID, QueryConstants.EQUAL));
            sql.addJoin(join);
            sql.addSelectColumn(Column.getColumn("AccountAttachments", "*"));
        }
        return sql;
    }

    @Override
    public DataObject addModuleRow(DataObject attDO, String moduleName, Long modId, Row attRow1, Long userID, Long time, String desc, boolean isDescAsAtachment) throws Exception {
        attDO = super.addModuleRow(attDO, moduleName, modId, attRow1, userID, time, desc, isDescAsAtachment);
        return attDO;
    }
    
    /**
     * Makes the given attachments of a module global by clearing their HELPDESKID.
     */
    public void addAsGlobalAttachments(String module, Set attIds) throws Exception {
    	// Modules other than Account, SubAccount or AccContDetail have no table name, so the
    	// method then does nothing.
    	String moduleTableName = getModuleTableName(module);
    	if(moduleTableName != null){
    		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        	Join join = new Join("SDeskAttachment", moduleTableName, new String[] {"ATTACHMENTID"}, new String[] {"ATTACHMENTID"}, Join.INNER_JOIN);
        	sqImpl.addJoin(join);
        	sqImpl.addSelectColumn(Column.getColumn("SDeskAttachment", "*"));
        	sqImpl.addSelectColumn(Column.getColumn(moduleTableName, "*"));
        	sqImpl.setCriteria(new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), attIds.toArray(), QueryConstants.IN));
        	
        	// The query loads the SDeskAttachment rows with the given ids and, through the inner
        	// join, their module-table rows. HELPDESKID is cleared in both.
        	DataObject attDo = DataAccessUtil.getInstance().get(sqImpl);
        	if(attDo != null && attDo.containsTable("SDeskAttachment")){
        		Iterator it = attDo.getRows("SDeskAttachment");
        		while(it.hasNext()){
        			Row row = (Row) it.next();
        			row.set("HELPDESKID", null);
        			attDo.updateRow(row);
        		}
        		// The module table's rows need HELPDESKID cleared too, so both tables agree that
        		// the attachment is global.
        		it = attDo.getRows(moduleTableName);
        		while(it.hasNext()){
        			Row row = (Row) it.next();
        			row.set("HELPDESKID", null);
        			attDo.updateRow(row);
        		}
        		// The changed rows are written only through this call, which receives the whole
        		// DataObject with both tables updated.
        		MSPMDHSettings.getInstance().updateAllHelpdeskData(attDo);
        	}
    	}
    }

    /**
     * Account and SubAccount match ignoring case, while AccContDetail must match exactly.
     */
    private String getModuleTableName(String module) throws Exception {
		String moduleTableName = null;
		if("Account".equalsIgnoreCase(module) || "SubAccount".equalsIgnoreCase(module))
		{
			moduleTableName = "AccountAttachments";
		}
		else if("AccContDetail".equals(module))
		{
			moduleTableName = "AccContAttachment";
		}
		return moduleTableName;
	}
    
    /**
     * Removes the cached data for every table in AccountUtil.ACCOUNTATTAHCMENTSTABLES from the
     * cache repository.
     */
    public void deleteAccountAttachmentCache() throws Exception {
		AccountUtil.getInstance();
		List  tables = AccountUtil.ACCOUNTATTAHCMENTSTABLES;
		CacheManager.getCacheRepository().removeCachedData(tables);
    }

	public Long getAccountIdForAttachmentId(Long attId) throws Exception 
	{
		// Reads ACCOUNTID from the AccountAttachments row whose ATTACHMENTID equals attId.
		Long accId = (Long)DBUtilities.getInstance().getResultObject("AccountAttachments", 
				new Criteria(Column.getColumn("AccountAttachments", "ATTACHMENTID"), attId, QueryConstants.EQUAL), "ACCOUNTID");
		return accId;
	}
}
