/*
 * Extends the base asset utility with account awareness: sites are resolved to accounts, and
 * domain, network, LDAP and resource queries are narrowed by account mapping tables. Domains are
 * matched through DomainAccountMapping (the owning account) and SharedDomainAccMapping (extra
 * accounts sharing the domain), usually OR-ed together. Several methods depend on the per-thread
 * map from MSPThreadLocal, whose key "1" holds an account id as a string. Some overrides clear
 * that map before calling the parent and restore it in a finally block. markSelectedSharedOus
 * writes SharedDomainOUMapping rows inside a user transaction.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.util.MSPAssetUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

	/**
	 * Overrides hooks of AssetUtil so that moving a resource between sites of different accounts
	 * sends it to the In Store state, and so that department, site and domain lookups take account
	 * mappings into account.
	 */
	public class MSPAssetUtil extends AssetUtil implements MSPAssetUtilStub {

			static {
					// Runs once at class initialisation, before any instance exists, so the
					// parent's domainTable list includes DomainAccountMapping from the first use
					// of this class.
					AssetUtil.domainTable.add("DomainAccountMapping");
			}

		/**
		 * Holds the instance built by the first getInstance call; every later call returns this
		 * same object.
		 */
		private static MSPAssetUtil mspAssetUtil = null;

		/**
		 * The field initializer at the logger declaration runs before this body, so the logger set
		 * here is not overwritten by that null initializer.
		 */
		public MSPAssetUtil() throws Exception {
			logger = Logger.getLogger(com.adventnet.servicedesk.asset.util.MSPAssetUtil.class.getName());
		}

		public static MSPAssetUtil getInstance() throws Exception {
			if (mspAssetUtil == null) {
				mspAssetUtil = new MSPAssetUtil();
			}
			return mspAssetUtil;
		}

		/**
		 * Checks UserDepartment, SoftwareLicenses and ResourceOwner in that order. At the first
		 * table that references the department, it sets ISDELETED on the DepartmentDefinition row
		 * and then throws, so the caller sees a referenced-row error instead of a normal return.
		 * When no table references the department, nothing is written and the method returns
		 * normally.
		 */
		public void handleDepartmentDeletion(final Long deptId, Long userId) throws Exception {
			// The two arrays are parallel: the table at index i is searched on the column at the
			// same index.
			String[] dependentTables = {"UserDepartment","SoftwareLicenses","ResourceOwner"};
			String[] dependentColumns = {"DEPTID","DEPTID","DEPTID"};

			for(int i=0;i<dependentTables.length;i++)
			{
				if(hasDeptDependency(dependentTables[i],dependentColumns[i],deptId))
				{
					// The flag update is issued before the exception is thrown.
					UpdateQuery updateQuery = new UpdateQueryImpl("DepartmentDefinition");
					updateQuery.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL));
					updateQuery.setUpdateColumn("ISDELETED", true);
					DataAccessUtil.getInstance().update(updateQuery);
					// The anonymous subclass overrides getErrorCode to report the
					// ER_ROW_IS_REFERENCED code. If that lookup fails it returns -1 and logs the
					// failure at FINE level.
					throw new DataAccessException()
					{
						public int getErrorCode() {
							try {
								return ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_ROW_IS_REFERENCED");
							} catch (Exception e) {
								logger.log(Level.FINE,e.toString());
								return -1;
							}
						}
					};
				}
			}
		}

		/**
		 * Returns true when at least one row of the given table has the column equal to deptId,
		 * using a full-row fetch and an emptiness check.
		 */
		private boolean hasDeptDependency(String tableName,String columnName,Long deptId) throws Exception
		{
			Criteria criteria = new Criteria(Column.getColumn(tableName, columnName), deptId, QueryConstants.EQUAL);
			DataObject dObj = DataAccessUtil.getInstance().get(tableName, criteria);
			return !dObj.isEmpty();
		}

		/**
		 * Runs the parent lookup with MSPThreadLocal set to null and puts the saved map back in
		 * the finally block. The caller's thread state is therefore restored even when the parent
		 * throws.
		 */
		public Long getSiteId(Long userId, Long deptId) throws Exception {
			HashMap threadMap = MSPThreadLocal.get();
			MSPThreadLocal.set(null);
			Long siteId = null;
			try {
				siteId = super.getSiteId(userId, deptId);
			} finally {
				MSPThreadLocal.set(threadMap);
			}
			return siteId;
		}
		
		/**
		 * The account check runs first, so a resource that changes account is already moved to In
		 * Store before the parent records the association change.
		 */
		@Override
		public void handleAssociationChange(Long resourceId, String asset, Long taskUserId, Long siteId, Long previousSite, String changeComment) throws Exception {
			checkAndHandleAccountChange(resourceId, siteId, previousSite);
			super.handleAssociationChange(resourceId, asset, taskUserId, siteId, previousSite, changeComment);
		}

		/**
		 * Each site id is mapped to its account. Example: new site 10 in account 3 and previous
		 * site 20 in account 5 differ, so the resource is moved to In Store. Two sites in the same
		 * account leave the state untouched.
		 */
		public void checkAndHandleAccountChange(Long resourceId, Long siteId, Long previousSiteId) throws Exception {
			Long accId = AccountUtil.getInstance().getAccountForSite(siteId);
			Long previousAccId = AccountUtil.getInstance().getAccountForSite(previousSiteId);
			logger.log(Level.INFO, "Moving resource {0} from Account {1} to Account {2}", new Object[]{resourceId, previousAccId, accId});
			if (!accId.equals(previousAccId)) {
				logger.log(Level.INFO, "moving resource to Instore as Account Is Changed");
				moveResourceToInStore(resourceId);
			}
		}

		/**
		 * A null target site returns at once, so neither the account check nor the parent's site
		 * handling runs.
		 */
		public void handleSiteChange(Long resourceId, Long siteId, Long previousSite, boolean isUpdateResLocOnly, boolean isCiHistoryForParentNeeded) throws Exception {
			if(siteId==null)
			{
				return;
			}
			checkAndHandleAccountChange(resourceId, siteId, previousSite);
			super.handleSiteChange(resourceId, siteId, previousSite, isUpdateResLocOnly, isCiHistoryForParentNeeded);

		}

		/**
		 * Looks up the state id by the literal name "In Store" and applies it on behalf of the
		 * current user through the parent's handleState.
		 */
		private void moveResourceToInStore(Long resourceId) throws Exception {
			Long inStoreStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");

			Long userId = ServiceDeskUtil.getInstance().getUserId();
			handleState(resourceId, inStoreStateId, userId, true);
		}

		/**
		 * The inner join drops a resource whose site has no AccountSiteMapping row, so the
		 * DataObject has no AccountSiteMapping table and null is returned. If there are several
		 * rows, getRow returns the account from the first one.
		 */
		public Long getResourceAccount(Long resourceId) throws Exception {
			SelectQuery query = new SelectQueryImpl(Table.getTable("ResourceLocation"));
			query.addJoin(new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
			query.setCriteria(new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId, QueryConstants.EQUAL));

			query.addSelectColumn(Column.getColumn("ResourceLocation", "*"));
			query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));

			DataObject dataObject = DataAccessUtil.getInstance().get(query);
			if (dataObject.containsTable("AccountSiteMapping")) {
				Row row = dataObject.getRow("AccountSiteMapping");
				return (Long) row.get("ACCOUNTID");
			}
			return null;
		}
		
		/**
		 * An accountId of null or 0 leaves the parent's query unfiltered. Any other value passes
		 * the query through AccountUtil's resource account criteria before it is run.
		 */
		public Hashtable getAllSiteAssetsByComponentType(Object componentType, Long accountId) throws Exception{
			SelectQuery query = getAllSiteAssetsByComponentTypeQuery(componentType);
			if(accountId!=null && accountId!=0){
		    	query = AccountUtil.getInstance().appendAccountCriteriaForResouce(accountId, query);
		    }
			return populateAllSiteAssetsByComponentType(query);
		}

		/**
		 * A requester is limited to the single account returned by getRequesterAccount. Other user
		 * types get every account from getUserAccounts, and domains are matched with an IN on
		 * DomainAccountMapping.ACCOUNTID.
		 */
		public DataObject getDomainsForUser(Long userid) throws Exception {
			SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
			Object[] accountIds = null;
			if(ServiceDeskUtil.getInstance().getUserType().equalsIgnoreCase("Requester"))
			{
				accountIds = new Object[]{AccountUtil.getInstance().getRequesterAccount(userid)};
			}
			else
			{
				accountIds = AccountUtil.getInstance().getUserAccounts(userid).toArray();
			}
			Criteria c=new Criteria(Column.getColumn("DomainAccountMapping","ACCOUNTID"),accountIds,QueryConstants.IN);
			sq.setCriteria(c);
			logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}", sq);
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			logger.log(Level.FINE, "Details of the domain : {0}", dObject);
			return dObject;
		}

		/**
		 * Turns the domain rows of getDomainDO into the parent's tree form through getDomainTree.
		 */
		public TreeMap getAccountDomains(Long accountId) throws Exception {
			DataObject dObject = getDomainDO(accountId);
			return getDomainTree(dObject);
		}

		/**
		 * Same conversion as getAccountDomains, but it uses the discovery network rows from
		 * getNetWorkDO.
		 */
		public TreeMap getAccountNetWork(Long accountId) throws Exception {
			DataObject dObject = getNetWorkDO(accountId);
			return getDomainTree(dObject);
		}

		/**
		 * Builds the domain query with the owned-or-shared mapping joins and criteria and logs the
		 * generated SQL text at FINE level. An accountId of null or 0 widens the result to all of
		 * the current technician's accounts.
		 */
		public DataObject getDomainDO(Long accountId) throws Exception {
			SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
			sq = getSelectQueryWithDomainMapping(sq);
			Criteria crit = getCriteriaWithDomainMapping(accountId);
			sq.setCriteria(crit);
			logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			logger.log(Level.FINE, "Details of the domain : {0}", dObject);
			return dObject;
		}

		/**
		 * Identical to getDomainDO except that the rows are sorted by DomainInfo.DOMAINNAME in
		 * ascending order.
		 */
		public DataObject getSortedDomainDO(Long accountId) throws Exception {
			SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
			sq = getSelectQueryWithDomainMapping(sq);
			Criteria crit = getCriteriaWithDomainMapping(accountId);
			sq.setCriteria(crit);
			sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
			logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			logger.log(Level.FINE, "Details of the domain : {0}", dObject);
			return dObject;
		}

		/**
		 * Selects five DiscoveryConfiguration columns for networks mapped to an account. With null
		 * or 0 it uses an IN over every account of the logged-in user.
		 */
		public DataObject getNetWorkDO(Long accountID)throws Exception
		{
			SelectQuery query = new SelectQueryImpl(new Table("DiscoveryConfiguration"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "NETWORKID"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "NETWORKADDRESS"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "ISRANGESCAN"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "FROMIPADDRESS"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "TOIPADDRESS"));
			Join configMapping = new Join("DiscoveryConfiguration", "DiscoveryConfigMapping", new String[]{"NETWORKID"}, new String[]{"NETWORKID"}, Join.INNER_JOIN);
			Criteria selectCriteria = null;
			if(accountID != null && accountID != 0)
			{
				selectCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
			}
			else
			{
				ArrayList accountList = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
				selectCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping", "ACCOUNTID"), accountList.toArray(), QueryConstants.IN);
			}
			query.addJoin(configMapping);
			query.setCriteria(selectCriteria);
			return DataAccessUtil.getInstance().get(query);
		}

		/**
		 * Same account filtering as getNetWorkDO, with all columns and the technician's accounts
		 * from getTechsAccount. The rows are shaped by the parent's getNetworkAsArrayList.
		 */
		public ArrayList getNetwork(Long accountId) throws Exception{
			SelectQuery query = new SelectQueryImpl(new Table("DiscoveryConfiguration"));
			query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "*"));
			Join configMapping = new Join("DiscoveryConfiguration", "DiscoveryConfigMapping", new String[]{"NETWORKID"}, new String[]{"NETWORKID"}, Join.INNER_JOIN);
			query.addJoin(configMapping);
			Criteria selectCriteria = null;
			if(accountId != null && accountId != 0)
			{
				selectCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
			}
			else
			{
				selectCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping", "ACCOUNTID"), getTechsAccount(), QueryConstants.IN);
			}
			query.setCriteria(selectCriteria);

			return getNetworkAsArrayList(query);
		}

		/**
		 * Returns the ACCOUNTID that LDAPAccountMapping stores for this LDAP id, through a
		 * single-value lookup.
		 */
		public Long getLDAPAccount(Long ldapId) throws Exception {
			return (Long) DBUtilities.getInstance().getResultObject("LDAPAccountMapping", new Criteria(Column.getColumn("LDAPAccountMapping", "LDAPID"), ldapId, QueryConstants.EQUAL), "ACCOUNTID");
		}

		/**
		 * A null or blank id gives null without a query. Any other text is parsed as a Long, so
		 * non-numeric input throws NumberFormatException.
		 */
		public Long getAssetAccountID(String wsId) throws Exception {
			Long accountId = null;
			if (wsId != null && !"".equalsIgnoreCase(wsId.trim())) {
				accountId = getAssetAccountID(new Long(wsId));
			}
			return accountId;
		}

		/**
		 * Resolves the asset to its site and then the site to its account. An asset with no site
		 * gives null.
		 */
		public Long getAssetAccountID(Long wsIdL) throws Exception {
			Long accountId = null;
			Long siteId = CommonAssetUtil.getInstance().getAssetSiteId(wsIdL);
			if (siteId != null) {
				accountId = AccountUtil.getInstance().getAccountForSite(siteId);
			}
			return accountId;
		}

		/**
		 * Returns the account's ORG_NAME, not its id, for the software license; null when there is
		 * no SWLicenseAccountMapping row.
		 */
		public String getSoftwareAccount(Long softwareId) throws Exception {
			SelectQuery query = new SelectQueryImpl(Table.getTable("SWLicenseAccountMapping"));
			query.addJoin(new Join("SWLicenseAccountMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
			query.setCriteria(new Criteria(Column.getColumn("SWLicenseAccountMapping", "RESOURCEID"), softwareId, QueryConstants.EQUAL));

			query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));

			DataObject dObj = DataAccessUtil.getInstance().get(query);


			if (dObj.containsTable("AccountDefinition")) {
				return (String)dObj.getRow("AccountDefinition").get("ORG_NAME");
			}
			return null;
		}

		/**
		 * Saves the current thread map and installs an empty map while the asset's account is
		 * looked up. It then puts the result into the saved map under "1" and reinstalls that map.
		 * A null assetId leaves the thread state unchanged. Through the string concatenation, a
		 * null account id is stored as the text null.
		 */
		public void setAssetAccountInThreadLocal (String assetId) throws Exception {
			Long wsIdL = 0L;
			if (assetId != null) {
				HashMap map = MSPThreadLocal.get();
				wsIdL = new Long(assetId);
				MSPThreadLocal.set(new HashMap());

				Long accountId = getAssetAccountID(wsIdL);
				map.put("1", accountId + "");

				MSPThreadLocal.set(map);
			}
		}

		/**
		 * Returns the owning account of the domain from DomainAccountMapping; shared accounts are
		 * not consulted.
		 */
		public Long getAccountForDomain(Long domainId) throws Exception {
			return (Long) DBUtilities.getInstance().getResultObject("DomainAccountMapping", new Criteria(Column.getColumn("DomainAccountMapping", "DOMAINID"), domainId, QueryConstants.EQUAL), "ACCOUNTID");
		}

		/**
		 * Returns the account that DiscoveryConfigMapping assigns to the network.
		 */
		public Long getAccountForNetwork(Long networkId) throws Exception {
			return (Long) DBUtilities.getInstance().getResultObject("DiscoveryConfigMapping", new Criteria(Column.getColumn("DiscoveryConfigMapping", "NETWORKID"), networkId, QueryConstants.EQUAL), "ACCOUNTID");
		}


	/**
	 * Lists imported LDAP adapters, joined to LDAPAccountMapping only when an account is given.
	 * The result is keyed by DOMAINNAME under AlphabeticSortImpl ordering, with the row position
	 * as the value. A repeated name keeps the later position: rows A, B, A give A to 2 and B to 1.
	 */
	public TreeMap getDomainsForLDAP(Long accountId) throws Exception {
		Integer id = null;
		String tableName = "LDAPAdapter";
		Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "ISIMPORTED"), true, QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
		sq.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME"));
		sq.addSelectColumn(Column.getColumn(tableName, "LDAP_ID"));
		if (accountId != null) {
			sq.addSelectColumn(Column.getColumn("LDAPAccountMapping", "*"));
			Join join = new Join("LDAPAdapter", "LDAPAccountMapping", new String[]{"LDAP_ID"}, new String[]{"LDAPID"}, Join.INNER_JOIN);
			sq.addJoin(join);
			cri = cri.and(new Criteria(Column.getColumn("LDAPAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
		}

		sq.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE, "Details of the domain : {0}", dObject);

		TreeMap tm = new TreeMap(new AlphabeticSortImpl());

		if (dObject.isEmpty()) {
			return tm;
		}

		Iterator domains = dObject.getRows(tableName);
		Row row = null;
		String domainname = null;
		int count = 0;
		while (domains.hasNext()) {
			row = (Row) domains.next();
			domainname = (String) row.get("DOMAINNAME");
			tm.put(domainname, (count));
			count++;
		}
		return tm;
	}

		/**
		 * Follows the same clear-then-restore pattern as getSiteId, so the parent resolves the
		 * department's CI with no thread map set.
		 */
		@Override
		protected Long getCIIDForDepartment(Long deptId) throws Exception {
			Long ciId = null;
			HashMap mspThreadLocalMap = MSPThreadLocal.get();
			MSPThreadLocal.set(null);
			try {
				ciId = super.getCIIDForDepartment(deptId);
			} finally {
				MSPThreadLocal.set(mspThreadLocalMap);
			}
			return ciId;
		}

		/**
		 * Changes the passed query in place and returns it. Left joins keep domains that have no
		 * owning or shared mapping, with null account columns in those rows.
		 */
		public SelectQuery getSelectQueryWithDomainMapping(SelectQuery sq) throws Exception {
			sq.addJoin(new Join("DomainInfo", "DomainAccountMapping", new String[]{"DOMAINID"}, new String[]{"DOMAINID"}, Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("DomainAccountMapping", "ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("DomainAccountMapping", "DOMAINID"));
			sq.addJoin(new Join("DomainInfo", "SharedDomainAccMapping", new String[]{"DOMAINID"}, new String[]{"DOMAINID"}, Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("SharedDomainAccMapping", "*"));
            return sq;
		}

		/**
		 * Adds the account mapping joins and columns to the parent's domain query, so callers of
		 * this hook also receive mapping rows.
		 */
		protected SelectQuery getSelectQueryForDomain() throws Exception {
			SelectQuery sq = super.getSelectQueryForDomain();
			sq = getSelectQueryWithDomainMapping(sq);
			return sq;
		}

		/**
		 * Filters the already loaded domain DataObject in memory twice, first by the owning
		 * mapping and then by the shared mapping. Both passes write into one map keyed by
		 * DOMAINID, so a domain matched by both appears once. A null account means all of the
		 * technician's accounts. The map is sorted by ServiceDeskUtil before it is turned into a
		 * list.
		 */
		public ArrayList getDomains(Long accountID) throws Exception {

			DataObject domainsDO = getAllDomainDetails();

			Criteria domainMappingCriteria = null;
			Criteria sharedDomainMappingCriteria = null;
			if(accountID != null)
			{
				domainMappingCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
				sharedDomainMappingCriteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
			}
			else
			{
				domainMappingCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), getTechsAccount(), QueryConstants.IN);
				sharedDomainMappingCriteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), getTechsAccount(), QueryConstants.IN);
			}
			Iterator iterator = domainsDO.getRows("DomainInfo", domainMappingCriteria);
			HashMap domainMap = new HashMap();
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				String domainName = (String) row.get("DOMAINNAME");
				Long domainId = (Long) row.get("DOMAINID");
				domainMap.put(domainId, domainName);
			}
			iterator = domainsDO.getRows("DomainInfo", sharedDomainMappingCriteria);
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				String domainName = (String) row.get("DOMAINNAME");
				Long domainId = (Long) row.get("DOMAINID");
				domainMap.put(domainId, domainName);
			}

			LinkedHashMap sortedMap = ServiceDeskUtil.getInstance().getSortedMap(domainMap);

			return ServiceDeskUtil.getAsArrayList(sortedMap);
		}

		/**
		 * Same as the Long overload, except that the account filter is applied only under an MSP
		 * license, and the id is compared as the given string.
		 */
		public TreeMap getDomainsForLDAP(String accountId) throws Exception {
			Integer id = null;
			String tableName = "LDAPAdapter";
			Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "ISIMPORTED"), true, QueryConstants.EQUAL);
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
			sq.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME"));
			sq.addSelectColumn(Column.getColumn(tableName, "LDAP_ID"));
			if (ServiceDeskUtil.getInstance().isMSPLicense() && accountId != null) {
				sq.addSelectColumn(Column.getColumn("LDAPAccountMapping", "*"));
				Join join = new Join("LDAPAdapter", "LDAPAccountMapping", new String[]{"LDAP_ID"}, new String[]{"LDAPID"}, Join.INNER_JOIN);
				sq.addJoin(join);
				cri = cri.and(new Criteria(Column.getColumn("LDAPAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
			}

			sq.setCriteria(cri);
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			logger.log(Level.FINE, "Details of the domain : {0}", dObject);

			TreeMap tm = new TreeMap(new AlphabeticSortImpl());

			if (dObject.isEmpty()) {
				return tm;
			}

			Iterator domains = dObject.getRows(tableName);
			Row row = null;
			String domainname = null;
			int count = 0;
			while (domains.hasNext()) {
				row = (Row) domains.next();
				domainname = (String) row.get("DOMAINNAME");
				tm.put(domainname, (count));
				count++;
			}
			return tm;
		}

		/**
		 * Matches domains owned by the account OR shared with it. A null or 0 id switches both
		 * sides to an IN over the technician's accounts, which getTechsAccount fetches once per
		 * side.
		 */
		private Criteria getCriteriaWithDomainMapping(Long accountID) throws Exception {
			Criteria crit = null;
			if(accountID != null && accountID != 0)
			{
				crit = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
				crit = crit.or(new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL));
			}
			else
			{
				crit = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), getTechsAccount(), QueryConstants.IN);
				crit = crit.or(new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), getTechsAccount(), QueryConstants.IN));
			}

			return crit;
		}

		/**
		 * Uses the accounts returned by getAccountsWithoutLoginUrl for both the owned and shared
		 * sides. When that list is null the method returns null criteria.
		 */
		private Criteria getCriteriaWithDomainMapping() throws Exception {
			Criteria crit = null;
			ArrayList accountID = AccountUtil.getInstance().getAccountsWithoutLoginUrl();
			if(accountID != null)
			{
				crit = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"),accountID.toArray(), QueryConstants.IN);
				crit = crit.or(new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accountID.toArray(), QueryConstants.IN));
			}

			return crit;
		}
		/**
		 * Reads the SHOWDOMAIN/LOGINPAGE setting. With no account and the value MSP_Account, the
		 * MSP organization's id is used. With the value Non_Reference_Accounts and still no
		 * account, domains of accounts without a login URL are used. Otherwise the given account
		 * filters the list. With no account and neither value, the login query runs unfiltered.
		 */
		public TreeMap getAllDomainsForLogin(String accountID) throws Exception {

			SelectQuery sq = AssetUtil.getInstance().getAllDomainForLoginSQL();
			if (accountID == null && GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOWDOMAIN", "LOGINPAGE").equals("MSP_Account")) {
					accountID = AccountUtil.getInstance().getMSPOrganization().toString();
			}
			boolean showDomain = GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOWDOMAIN", "LOGINPAGE").equals("Non_Reference_Accounts");
			if(accountID!=null || showDomain) {
				sq = getSelectQueryWithDomainMapping(sq);
				// The account criteria are AND-ed onto the criteria that getAllDomainForLoginSQL
				// already set, keeping the base conditions of the login query.
				Criteria crit = sq.getCriteria();
				if (showDomain && accountID == null) {
				 crit = crit.and(getCriteriaWithDomainMapping());
				}
				else {
				 crit = crit.and(getCriteriaWithDomainMapping(new Long(accountID)));
				}

				sq.setCriteria(crit);
			}

			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			logger.log(Level.FINE, "Details of the domain : {0}", dObject);

			// Keys are domain names under alphabetic ordering, so names that repeat across owned
			// and shared joins collapse into one entry.
			TreeMap tm = new TreeMap(new AlphabeticSortImpl());

			if (dObject.isEmpty()) {
				return tm;
			}

			Iterator domains = dObject.getRows("DomainInfo");
			Row row = null;
			String domainName = null;
			Long domainId = null;
			while (domains.hasNext()) {
				row = (Row) domains.next();
				domainName = (String) row.get("DOMAINNAME");
				domainId = (Long) row.get("DOMAINID");
				// Each entry's value is a new, unfilled CommonListForm.
				CommonListForm clf = new CommonListForm();
				tm.put(domainName, clf);
			}
			return tm;
		}


	    /**
	     * True when any LDAPAdapter row has exactly this DOMAINNAME, imported or not.
	     */
	    public boolean isLdapDomain(String domainName) throws Exception {
			boolean isLdapDomain = false;
			SelectQuery sq = new SelectQueryImpl(Table.getTable("LDAPAdapter"));
			sq.addSelectColumn(Column.getColumn("LDAPAdapter", "LDAP_ID"));
			sq.addSelectColumn(Column.getColumn("LDAPAdapter", "DOMAINNAME"));

			Criteria ct1 = new Criteria(Column.getColumn("LDAPAdapter", "DOMAINNAME"), domainName, QueryConstants.EQUAL);
			sq.setCriteria(ct1);

			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			if(!dObject.isEmpty()) {
				isLdapDomain = true;
			}

			logger.log(Level.INFO, "isLdapDomain ::: {0}", isLdapDomain);

			return isLdapDomain;
		}

		/**
		 * Wraps the parent's site criteria in an AND with a SITEID not-equal-null condition on
		 * DepartmentDefinition.
		 */
		@Override
		protected Criteria getSiteCriteriaForDepartment(Object [] siteID) throws Exception{
			Criteria sdpCriteria = super.getSiteCriteriaForDepartment(siteID);
			Criteria crit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.NOT_EQUAL);
			crit = crit.and(sdpCriteria);
			return crit;
    	}
    	
    	/**
    	 * Returns the current user's accounts as an array, used as the IN value by the domain and
    	 * network filters.
    	 */
    	public Object[] getTechsAccount() throws Exception {
    		Long userId = ServiceDeskUtil.getInstance().getUserId();
    		return AccountUtil.getInstance().getUserAccounts(userId).toArray();
    	}
	    
	    /**
	     * With no site, the parent's lookup is used. Otherwise the workstation name is matched
	     * among resources on any site of that site's account, not only the given site. The SQL
	     * text is run through getOneValue, and a missing value gives null.
	     */
	    public  Long getWorkstationId (String wsName,String siteId)throws Exception
	    {
	    	if(siteId == null)
	    	{
	    		return super.getWorkstationId(wsName,siteId);
	    	}
	    	Long accId=AccountUtil.getInstance().getAccountForSite(new Long(siteId));
			
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SystemInfo"));
			sql.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
			sql.addJoin(new Join("SystemInfo","ResourceLocation",new String[]{"WORKSTATIONID"},new String[]{"RESOURCEID"},Join.INNER_JOIN));
			sql.addJoin(new Join("ResourceLocation","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
			Criteria crit = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accId,QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("SystemInfo","WORKSTATIONNAME"),wsName,QueryConstants.EQUAL));
			sql.setCriteria(crit);
			
			String value = DBUtilities.getInstance().getOneValue(RelationalAPI.getInstance().getSelectSQL(sql));
			if(value == null)
			{
				return null;
			}
			return (new Long(value));
	    }
	    
	    /**
	     * True when at least one SharedDomainAccMapping row exists for the domain.
	     */
	    public boolean isSharedDomain(Long domid) throws Exception {
	    	SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainAccMapping"));
			sq.addSelectColumn(Column.getColumn("SharedDomainAccMapping", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domid, QueryConstants.EQUAL));

			DataObject doWO = DataAccessUtil.getInstance().get(sq);
			
			if(!doWO.isEmpty()) {
				return true;
			}
			return false;
	    }
	    
	    /**
	     * The joins are left joins, but the ACCOUNTID equality set here keeps only resources whose
	     * site maps to the account. Only the RESOURCEID of each Resources row is collected.
	     */
	    public ArrayList getAllAssetsForAccount(Long accid,Long assetCategoryType) throws Exception {
       
	      ArrayList accountassets = new ArrayList();
      
	      SelectQueryImpl queryObj =new SelectQueryImpl(Table.getTable("Resources"));
	       queryObj.addSelectColumn(Column.getColumn("Resources","RESOURCEID"));
	       queryObj.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
	       queryObj.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
	       queryObj.addSelectColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"));
	       queryObj.addSelectColumn(Column.getColumn("AccountSiteMapping", "SITEID"));
	       queryObj.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
	       queryObj.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
	    
	       String[] resids = { "RESOURCEID" };
	       String[] reslids = { "RESOURCEID" };
	       Join join = new Join("Resources", "ResourceLocation", resids,reslids, Join.LEFT_JOIN);
	       queryObj.addJoin(join);
       
	       String[] siteids = { "SITEID" };
	       String[] asiteids = { "SITEID" };
	       Join join1 = new Join("ResourceLocation", "AccountSiteMapping", siteids,asiteids, Join.LEFT_JOIN);
	       queryObj.addJoin(join1);
        
	       Criteria c=new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accid,QueryConstants.EQUAL);
	       queryObj.setCriteria(c);
	       
	       String[] rcompId = { "COMPONENTID" };
	       String[] componentId = { "COMPONENTID" };
	       Join j1 = new Join("Resources", "ComponentDefinition", rcompId,componentId, Join.LEFT_JOIN);
	       queryObj.addJoin(j1);
	       
	       String[] componentTypeId = { "COMPONENTTYPEID" };
	       String[] compTypeId = { "COMPONENTTYPEID" };
	       Join j2 = new Join("ComponentDefinition", "ComponentType", componentTypeId,compTypeId, Join.LEFT_JOIN);
	       queryObj.addJoin(j2);
	       
	       // only categories 1 and 2 narrow the result by resource category
	       if(assetCategoryType.equals(1L) || assetCategoryType.equals(2L)){
	       Criteria c1=c.and(new Criteria(Column.getColumn("ComponentType","RESOURCECATEGORYID"),assetCategoryType,QueryConstants.EQUAL));
	       // The new criteria contain c, so this call replaces the earlier setCriteria and keeps
	       // the account filter.
	       queryObj.setCriteria(c1);
	       }
	       
	       DataObject dObj=DataAccessUtil.getInstance().get(queryObj);
	       if(dObj.containsTable("Resources"))
	       {    
	          Iterator resrow=dObj.getRows("Resources");
	          while(resrow.hasNext())
	          {
                 Row r=(Row)resrow.next();
                 Long resid=(Long)r.get("RESOURCEID");
                 accountassets.add(resid);
	          }
	    }
	    return accountassets;
	    }
	    
	    /**
	     * Returns every SharedDomainAccMapping row for the domain, with all columns.
	     */
	    public DataObject getsharedDomainDO(Long domainID) throws Exception {
	    	SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainAccMapping"));
			sq.addSelectColumn(Column.getColumn("SharedDomainAccMapping", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domainID, QueryConstants.EQUAL));
			
			DataObject doWO = DataAccessUtil.getInstance().get(sq);
			
			return doWO;
	    }

	    /**
	     * Membership test against the list from getAccountsForDomain, which covers the shared
	     * accounts or the single owner.
	     */
	    public boolean isDomainSharedForAccount(Long domainId, Long accountId) throws Exception {
	    	List<Long> accList = getAccountsForDomain(domainId);
	    	
	    	return accList.contains(accountId);
	    }
	    
	    /**
	     * A shared domain yields every ACCOUNTID from its SharedDomainAccMapping rows. The list is
	     * created only inside the non-empty branch, and isSharedDomain has just found rows. A
	     * domain that is not shared yields a one-element list holding its owning account, which
	     * may be null.
	     */
	    public List<Long> getAccountsForDomain(Long domainId) throws Exception {
	    	ArrayList<Long> accountList = null;
	    	if(isSharedDomain(domainId)) {
	    		Criteria crit = new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domainId, QueryConstants.EQUAL);
	    		
	    		DataObject dobj = DataAccessUtil.getInstance().get("SharedDomainAccMapping", crit);
	    		if(!dobj.isEmpty()) {
	    			Iterator itr = dobj.getRows("SharedDomainAccMapping");
	    			accountList = new ArrayList<Long>();
	    			while(itr.hasNext()) {
	    				Row row = (Row)itr.next();
	    				Long accId = (Long)row.get("ACCOUNTID");
	    				accountList.add(accId);
	    			}
	    		}
	    	} else {
	    		accountList = new ArrayList<Long>();
	    		Long accountId = getAccountForDomain(domainId);
	    		accountList.add(accountId);
	    	}

	    	logger.log(Level.INFO, "AccountList to be returned is:"+accountList);
	    	return accountList;
	    }
	    
	    /**
	     * Appends one entry to the parent's remote desktop methods. The entry is a single-key map
	     * from the ACROSSNETWORKS id to its label, taken from the resource bundle for the current
	     * user's locale.
	     */
	    public ArrayList getRDSMethods(String clientOSType, String targetOSType) throws Exception {
	    	 ArrayList rdsList = new ArrayList();
	    	 rdsList = super.getRDSMethods(clientOSType, targetOSType);
	    	  Hashtable rdsMap1 = new Hashtable();
	       
	          Long rdsId=MSPCacheUtil.ACROSSNETWORKS;
	          rdsMap1.put(rdsId , ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId())).getString("sdp.msp.remote.acrossNetwork"));
	          rdsList.add(rdsMap1);
	          
	        return rdsList;
	    }
	    
	    /**
	     * Without an account, any resource with the name matches. With an account, the resource
	     * must sit on a site of that account. When several match, only the first row's RESOURCEID
	     * is returned.
	     */
	    public Long getResourceIDForAccount(String resourceName, Long accountId) throws Exception {
	    	SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
	    	Criteria cri = new Criteria(Column.getColumn("Resources","RESOURCENAME"), resourceName, QueryConstants.EQUAL,false);
	    	query.addSelectColumn(Column.getColumn("Resources","*"));
	    	if(accountId!= null){
	    		query.addJoin(new Join ("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
	    		query.addJoin(new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
	    		cri = cri.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
	    		query.addSelectColumn(Column.getColumn("ResourceLocation","*"));
	    	}
	    	query.setCriteria(cri);
	    	
	    	 DataObject dObj = DataAccessUtil.getInstance().get(query);
		        if(dObj.containsTable("Resources"))
		        {
		            Row row = dObj.getFirstRow("Resources");
		            return (Long)row.get("RESOURCEID");
		        }
	    	return null;
	    }
	    
	    /**
	     * Takes the account from key "1" of the thread map. If it is absent, the domain's first
	     * shared mapping row is used. Inside one user transaction, the rows for this MAPPINGID and
	     * the given OUs are deleted and then re-added, one per array element. Deleting first stops
	     * a reselected OU from being stored twice. Any failure rolls back and is rethrown.
	     */
	    public void markSelectedSharedOus(Long domainId,long ouArray[],String objectType) throws Exception {
	    	
	    	String accId = (String)MSPThreadLocal.get().get("1");
	    
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainAccMapping"));
			sq.addSelectColumn(Column.getColumn("SharedDomainAccMapping", "*"));

			Criteria ct1 = new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domainId, QueryConstants.EQUAL);
			sq.setCriteria(ct1);
			if(accId != null) {
				Criteria ct2 = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
				ct1=ct1.and(ct2);
				sq.setCriteria(ct1);
			}
			
			 
			 DataObject doWO = DataAccessUtil.getInstance().get(sq);
             DataObject addDO=DataAccessUtil.getInstance().constructDataObject();

			Row row2 =doWO.getRow("SharedDomainAccMapping");
			Long id=(Long)row2.get("MAPPINGID");

			Criteria ct3 = new Criteria(Column.getColumn("SharedDomainOUMapping", "OUMAPPINGID"), id, QueryConstants.EQUAL);
			Criteria ct4 = new Criteria(Column.getColumn("SharedDomainOUMapping", "OUID"), ouArray, QueryConstants.IN);
			ct3=ct3.and(ct4);
			
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				logger.log(Level.FINE, "Transaction has began:");
				DataAccessUtil.getInstance().delete(ct3);
				for(int k=0;k<ouArray.length;k++){
					// Each primitive long is boxed so it can be stored in the row.
					Long ouid=ouArray[k];

					Row row1=new Row("SharedDomainOUMapping");
					row1.set("OUMAPPINGID", id);
					row1.set("OUID", ouid);
					// Object types other than user or computer get a row with neither import flag
					// set.
					if(objectType.equalsIgnoreCase("user"))
						row1.set("ISUSERIMPORTED", true);
					else if(objectType.equalsIgnoreCase("computer"))
						row1.set("ISCOMPUTERIMPORTED", true);
					addDO.addRow(row1);
				}
				DataAccessUtil.getInstance().add(addDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				logger.log(Level.FINE, "Transaction has been committed");
			}catch(Exception e){
				e.printStackTrace();
				ResourcesUtil.getInstance().getUserTransaction().rollback();
				logger.log(Level.INFO, "Transaction has been rolled back");
				throw (e);
			}
		}

	    /**
	     * Does nothing unless the thread map holds an account. Otherwise it fetches that account's
	     * OUs for the domain as one comma-separated string and passes the split ids to
	     * OUHandler.markOUs with false.
	     */
	    public void unSelectOusOfAccount(Long domainId,String objectType) throws Exception {
	    	String accId = (String)MSPThreadLocal.get().get("1");
	    	
	    	if(accId != null) {
	    		String accountsOU = AccountUtil.getInstance().getOusForAccount(accId,domainId);
	    		if(accountsOU != null && !accountsOU.isEmpty()) {
	    			OUHandler ouHandler = new OUHandler();
	    			ouHandler.markOUs(domainId, accountsOU.split(","), objectType, false);
	    		}
	    	}
	    }
	    
	    /**
	     * Removes SharedDomainOUMapping rows whose OUID is in the array, through the parent's
	     * split delete helper.
	     */
	    public void deleteSharedDomainOUMapping(Object[] deleteOUsArray) throws Exception {
	    	AssetUtil.getInstance().splitDeleteQuery("SharedDomainOUMapping","OUID",deleteOUsArray,QueryConstants.IN,false);
	    }
	    	    
	    /**
	     * Set in the constructor; the anonymous exception in handleDepartmentDeletion also logs
	     * through it.
	     */
	    private Logger logger = null;

		/**
		 * Returns a one-entry map from the site's account id to that account's name.
		 */
		public HashMap getUserAssetAccDetails(Long siteId) throws Exception{
			String selectedAccData = null;
			Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
			String accountName = AccountUtil.getInstance().getAccountName(accountId);
			HashMap accDetailMap = new HashMap();
			accDetailMap.put(accountId, accountName);
			return accDetailMap;
		}

		/**
		 * The in-use account comes from the user's site when a user is given; a department is
		 * consulted only when the user is null or "0". The asset passes if its own account is the
		 * MSP organization or equals that in-use account. Example: a user on a site in account 4
		 * and an asset site in account 4 gives true; account 6 gives false unless 6 is the MSP
		 * organization.
		 */
		public boolean validateAsset(String userId, String deptId, String assetSiteId) throws Exception{
			AccountUtil accUtil = AccountUtil.getInstance();
			Long assetAccId=null;
			Long userSiteId=null;
			Long deptSiteId = null;
			Long assetInUseAccId = null;
			if(userId != null && !userId.equals("0")){
					userSiteId = ServiceDeskUtil.getInstance().getUserSite(new Long(userId));
					assetInUseAccId = accUtil.getAccountForSite(userSiteId);
			}else if(deptId != null && !deptId.equals("0")){
					deptSiteId = DBUtilities.getInstance().getSiteOfDepartment(new Long(deptId));
					assetInUseAccId = accUtil.getAccountForSite(deptSiteId);
			}
			assetAccId = accUtil.getAccountForSite(new Long(assetSiteId));
			if(assetAccId.equals(accUtil.getMSPOrganization()) || assetInUseAccId.equals(assetAccId) )
			{
				return true;
			}
			else
				return false;
}
	}
