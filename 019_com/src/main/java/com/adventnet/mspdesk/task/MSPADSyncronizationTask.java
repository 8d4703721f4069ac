/*
 * Extends the Active Directory sync task so that a shared domain is imported once for each account
 * mapped to it. Before each such import, importForDomain fills the thread-local map with an
 * account id under key "1". getOUSelectQuery reads that key to limit organizational units to those
 * mapped to the account. executeTask saves the map held before the run and puts it back
 * afterwards, so the sync does not leave the calling thread holding the account maps it set.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;
import com.adventnet.servicedesk.setup.task.ADSyncronizationTask;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.taskengine.TaskContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPADSyncronizationTask extends ADSyncronizationTask {
	
	Logger logger = Logger.getLogger(MSPADSyncronizationTask.class.getName());
	
	@Override
    public void executeTask(TaskContext context) {
		HashMap resource=MSPThreadLocal.get();
		 super.executeTask(context);
		 MSPThreadLocal.set(resource);
	}
	
	@Override
	protected void importLDAP(Row ldapRow,LDAPUtil ldaputil,ImportLdapUserForm ldapUserForm) throws Exception{
		
		   // The LDAP row's id selects the account, and that account's name is set on the form
		   // before delegating to the parent import.
		   Long ldapIdL = (Long) ldapRow.get("LDAP_ID");
		   ldapUserForm.setAccountName(MSPAssetUtil.getInstance().getLDAPAccount(ldapIdL).toString());
		   super.importLDAP(ldapRow,ldaputil,ldapUserForm);
		
	}
	
	@Override
	protected void importForDomain(int d, CVTableModelImpl model) throws Exception {
		
	   Long domainID = (Long) model.getValueAt(d, 0);
	   logger.log(Level.INFO,"Checking for Domain ID "+domainID);
	   // An empty result means the domain is not shared. In that case the map is removed and the
	   // domain is imported once, as the parent does.
	   DataObject sharedDomainDO = MSPAssetUtil.getInstance().getsharedDomainDO(domainID);
	   if(!sharedDomainDO.isEmpty()){
		   logger.log(Level.INFO,"Shared domain is Enabled:");
		   Iterator itr = sharedDomainDO.getRows("SharedDomainAccMapping");
		   while(itr.hasNext()){
			   Row row = (Row) itr.next();
			   Long accountId = (Long) row.get("ACCOUNTID");
			   // A new map is built for each account. With two mapped accounts the parent import
			   // runs twice, each time with a different id under key "1".
			   HashMap hmap=new HashMap();
			   hmap.put("1", accountId.toString());
			   hmap.put("10", "DUMMY");
			   hmap.put("11", true);
			   hmap.put("13", new ArrayList());
			   hmap.put("14", true);
			   MSPThreadLocal.set(hmap);
			   super.importForDomain(d,model);
		   }
		   
	   }
	   else{
		   MSPThreadLocal.remove();
		   super.importForDomain(d,model);
	   }
	   
	}
	
	@Override
	protected SelectQueryImpl getOUSelectQuery(Long domainID){
		SelectQueryImpl query = null;
		try {
			// Key "1" holds the account id set by importForDomain. Without it, the parent's query
			// is used unchanged.
			String accountId = (String) MSPThreadLocal.get().get("1");
			if(accountId != null){
				query = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
				String[] joinCol1 = {"OUID"};
				String[] joinCol2 = {"OUID"};
				Join j1 = new Join("ADOrganizationalUnits","SharedDomainOUMapping",joinCol1,joinCol2,1);
		        query.addJoin(j1);
				String[] joinCol3 = {"OUMAPPINGID"};
				String[] joinCol4 = {"MAPPINGID"};
				Join j2= new Join("SharedDomainOUMapping","SharedDomainAccMapping",joinCol3,joinCol4,1);
		        query.addJoin(j2);
		        query.addSelectColumn(Column.getColumn("ADOrganizationalUnits", "*"));
		        // Keeps units of this domain that are mapped to the current account and marked
		        // with ISUSERIMPORTED true.
		        Criteria domainCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits", "DOMAINID"),domainID , 0);
		        Criteria sharedCriteria1 = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"),accountId , 0);
		        Criteria sharedCriteria2 = new Criteria(Column.getColumn("SharedDomainOUMapping", "ISUSERIMPORTED"),Boolean.TRUE , 0);
		        sharedCriteria1 = sharedCriteria1.and(sharedCriteria2);
		        domainCriteria=domainCriteria.and(sharedCriteria1);
		        query.setCriteria(domainCriteria);
			}
			else{
				query = super.getOUSelectQuery(domainID);
			}
		} catch (Exception e) {
			// On any exception the error is logged and the query built so far, or null, is
			// returned.
			logger.log(Level.SEVERE,"Exception in MSPADSYNC getOUSelectQuery", e);
		}
		return query;
	}
	

}
