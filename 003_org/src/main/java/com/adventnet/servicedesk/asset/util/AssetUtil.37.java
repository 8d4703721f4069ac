package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.Transaction;

public class AssetUtil
{
	private static Logger logger = Logger.getLogger(AssetUtil.class.getName());

  	
  	/**
  	 * Returns the cached software id-to-name map, building and caching it on a miss. The map keeps
  	 * ascending SOFTWARENAME order because it is a LinkedHashMap filled in query sort order.
  	 */
  	public Map getSoftwareMap() throws Exception {
		Map swMap = (Map)CacheUtil.getFromCache("SOFTWARE_ID_NAMES");
		if (swMap == null) {
			logger.log(Level.FINE, " in getSoftwareMap from DB");
			swMap = new LinkedHashMap<Long, String>(100);
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SoftwareList"));
			Join joinType = new Join("SoftwareList", "SoftwareType", new String[]{"SOFTWARETYPEID"}, new String[]{"SOFTWARETYPEID"}, 2);
			sq.addJoin(joinType);
			// Filters rows on the software type name compared against "UnIdentified".
			sq.setCriteria(new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "UnIdentified", 1));
			sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
			sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"), Boolean.TRUE));
			logger.log(Level.FINE, "select quesry is "+sq);
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			Iterator iter2 = dObject.getRows("SoftwareList");
			while (iter2.hasNext()) {
				Row swRow = (Row)iter2.next();
				Long key = (Long)swRow.get("SOFTWAREID");
				String name = (String)swRow.get("SOFTWARENAME");
				swMap.put(key, name);
			}
			ArrayList tableLst = new ArrayList(2);
			tableLst.add("SoftwareList");
			tableLst.add("SoftwareType");
			// The cache entry is registered with both tables the query reads.
			CacheUtil.addToCache("SOFTWARE_ID_NAMES", swMap,  tableLst);
			
		}
		return swMap;
	}
  	/**
  	 * tries to update the canonical name of the domain
  	 * @param domainName - name of the domain
  	 * @param domainController - name of the domain controller
  	 * @param userName  -user name to connect with active directory
  	 * @param password - password of the user 
	 */
	public boolean updateDomainCanonicalName(String domainName, String domainController, String  userName, String password, DataObject domainDO)
	{
		boolean result = false;
		try
		{			
			if(domainDO == null)
			{
				SelectQuery sq = getDomainInfoQuery();
				domainDO = DataAccessUtil.getInstance().get(sq);
			}
			Criteria domCri = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName,0,false);
			String oldCanonicalName = (String)domainDO.getValue("DomainInfo", "CANONICALNAME", domCri);
			String canonicalName = null; 
			try
			{
				canonicalName = WorkStationDiscoverUtil.getInstance().getDomainName(domainName, domainController, userName, password);
				logger.log(Level.INFO,"canonical name fetched from AD is "+canonicalName);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception occurred when we try to fetch the canonical name of the domain "+domainName);
				e.printStackTrace();
			}
			// Proceeds when the stored name is null, blank or "-", or when a fetched name differs
			// from it. If the fetch failed, canonicalName stays null and nothing below runs.
			if((oldCanonicalName == null || "".equals(oldCanonicalName.trim()) || "-".equals(oldCanonicalName.trim())) || (oldCanonicalName != null && canonicalName != null && !oldCanonicalName.equals(canonicalName)))
			{
				if(canonicalName != null && !"".equals(canonicalName))
				{
					boolean isUpdate = true;		

					// Simple name is the text before the first dot, e.g. "corp.example.com" gives
					// "corp"; with no dot it is the whole canonical name.
					int dotIndex = canonicalName.indexOf(".");
					String simpleName = null;
					if(dotIndex >= 0)
					{
						simpleName = canonicalName.substring(0, dotIndex);
					}
					else
					{
						simpleName = canonicalName;
					}
					Long domainId = (Long)domainDO.getValue("DomainInfo", "DOMAINID", domCri);

					Criteria dupRowCri =  new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), simpleName,0,false);
					Long simpleNameId =  (Long)domainDO.getValue("DomainInfo", "DOMAINID", dupRowCri);
					// Another row named with the simple name and no login name (null, blank or
					// "-") is merged into this domain rather than kept as a duplicate.
					if(simpleNameId != null)
					{
						String domLogin = (String)domainDO.getValue("DomainLoginInfo", "DOMAINLOGINNAME", new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINID"), simpleNameId, 0));
						if(domLogin == null || "".equals(domLogin.trim()) || "-".equals(domLogin.trim()))
						{
							updateDomainChanges(simpleNameId, simpleName, domainId, domainName, canonicalName);
							isUpdate = false;
						}
					}
					dupRowCri   =  new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), canonicalName,0,false);
					Long dupDomainId =  (Long)domainDO.getValue("DomainInfo", "DOMAINID", dupRowCri);
					// Same merge for a row already named with the full canonical name.
					if(dupDomainId != null)
					{
						String domLogin = (String)domainDO.getValue("DomainLoginInfo", "DOMAINLOGINNAME",  new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINID"), dupDomainId, 0));
						if(domLogin == null || "".equals(domLogin.trim()) || "-".equals(domLogin.trim()))
						{
							updateDomainChanges(dupDomainId, canonicalName, domainId, domainName, canonicalName);
							isUpdate = false;
						}
					}
					// A direct update happens only when no merge ran, so the method returns true
					// only in that case. A merge sets the canonical name itself but still returns
					// false.
					if(isUpdate)
					{																															
						UpdateQuery uq = new UpdateQueryImpl("DomainInfo");
						uq.setCriteria(new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainId, 0));
						uq.setUpdateColumn("CANONICALNAME", canonicalName);
						ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
						result = true;
					}
				}

				
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred while updating the canonical name of the domain "+domainName);
			e.printStackTrace();
		}
		return result;
	}
  	/**
	 * Update the tables that refer the domain id. The domain name either to be simple or Canonical
	 * @param oldDomainId
	 * @param oldName
	 * @param newDomainId
	 * @param newName
	 * @param canonicalName
	 * @throws Exception
	 */
	public void updateDomainChanges(Long oldDomainId, String oldName, Long newDomainId, String newName, String canonicalName) throws Exception
	{		
		//updating the database with this new values
		
		String[] tableNames = {"SystemInfoDomain","DiscoveryDetails"};
		int i = 0;
		int len = tableNames.length;
		Transaction txn1 = null;
		logger.log(Level.INFO,"Transction is being suspended to avoid dead lock.");
    	txn1 = DataAccess.getTransactionManager().suspend();
		try{
    	      ResourcesUtil.getInstance().getUserTransaction().begin();

		UpdateQuery uq = null;
		for(i = 0; i < len; i++)
		{
			uq = new UpdateQueryImpl(tableNames[i]);
			uq.setCriteria(new Criteria(Column.getColumn(tableNames[i], "DOMAINID"), oldDomainId, 0));
            uq.setUpdateColumn("DOMAINID", newDomainId);
            ResourcesUtil.getInstance().getPersistenceRemote().update(uq);			
		}
			// References are repointed before the old row is deleted, so no rows still point at it
			// when it goes.
			uq = new UpdateQueryImpl("SDUser");
			uq.setCriteria(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), oldDomainId, 0));
			uq.setUpdateColumn("DOMAIN_ID", newDomainId);
			ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
			uq = new UpdateQueryImpl("AaaLogin");
			// Login rows are matched by domain name, not id, so oldName must be the name stored
			// for the old domain.
			uq.setCriteria(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), oldName,0,false));
                	uq.setUpdateColumn("DOMAINNAME", newName);
                	ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
                	Criteria delCri = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), oldDomainId, 0);
                	ResourcesUtil.getInstance().getPersistenceRemote().delete(delCri);
                	uq = new UpdateQueryImpl("DomainInfo");
                	uq.setCriteria(new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), newDomainId, 0));
                	uq.setUpdateColumn("CANONICALNAME", canonicalName);
			ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
                                ResourcesUtil.getInstance().getUserTransaction().commit();}
            catch(Exception e){             
                logger.log(Level.SEVERE,"Unexcpected error occurred while updating the domain name changes");
                e.printStackTrace();
		AssetUtil.rollback();
                   }
				finally{
    		        // The outer transaction is resumed even on failure, and only if one was
    		        // active.
    		        if(txn1!=null){
    		              DataAccess.getTransactionManager().resume(txn1);
    		              logger.log(Level.INFO,"Transaction is being resumed .....");
    		               } 
    		         }
	}
	
}
