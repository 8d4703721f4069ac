/*
 * Keeps the per-module delimiter strings held in the ModuleDelimiter table and serves them from a
 * cache. From them it builds the tags that mark a record in notification subjects: base delimiter,
 * module delimiter, a dash and an id, then the base delimiter again. getDelimiterMap is the reader
 * every other method goes through. callForDelimiterUpdate changes delimiters in three steps: it
 * snapshots the old values, writes the new ones with updateDelimiters, then rewrites the stored
 * NotificationContent subjects from old tags to new ones, module by module. The class also lists
 * the modules enabled in the current build and license.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelimiterUtil{

	/**
	 * Shared instance, made on the first getInstance call and reused afterwards.
	 */
	private static DelimiterUtil dUtil=null;
	private static Logger logger = Logger.getLogger(DelimiterUtil.class.getName());
	public static final String REQUEST_MODULE ="Request";
	public static final String CHANGE_MODULE="Change";
	public static final String PROBLEM_MODULE="Problem";
	public static final String PROJECT_MODULE="Project";
	public static final String SOLUTIONS_MODULE="Solutions";
	public static final String TASK_MODULE="Task";
	public static final String BROADCAST_MODULE="Broadcast";
	public static final String PR_MODULE = "PurchaseRequest";
	public static final String PO_MODULE = "PurchaseOrder";
	public static final String CONTRACT_MODULE = "Contract";
	/**
	 * Map key of the base delimiter, which wraps both ends of every tag.
	 */
	public static final String BASE_DELIMITER ="BaseDelimiter";

	public static DelimiterUtil getInstance() throws Exception{
		logger.entering("DelimiterUtil", "getInstance()");
		if(dUtil==null){
			dUtil = new DelimiterUtil();
		}
		logger.exiting("DelimiterUtil", "getInstance()");
		return dUtil;
	}

	/** The delimiter of a module without an id, as mails of the module (e.g. "Approval") carry it in front of their subject. */
	public String getModifiedModuleID(String module) throws Exception{
		String baseDelimiter = getModuleBasedDelimiter(BASE_DELIMITER);
		// Example: with BaseDelimiter "##" and a module delimiter "REQ" this gives "##REQ##"; a
		// module missing from the map gives null, which concatenation writes as the text null.
		return baseDelimiter+getModuleBasedDelimiter(module)+baseDelimiter;
	}

	public String getModifiedModuleID(String module,Long moduleId) throws Exception{
		String baseDelimiter = getModuleBasedDelimiter(BASE_DELIMITER);
		String moduleDelimiter = getModuleBasedDelimiter(module);
		// Example: "##", "REQ" and id 42 give "##REQ-42##".
		return baseDelimiter+moduleDelimiter+"-"+moduleId+baseDelimiter;
	}

	public HashMap getDelimiterMap() throws Exception{
		ArrayList tableNames = new ArrayList();
		tableNames.add("ModuleDelimiter");
		HashMap moduleMap = (HashMap)CacheManager.getCacheRepository().getFromCache("MODULEDELIMITER_MAP",tableNames,true);
		// On a cache miss every row is read with no criteria, and MODULE is mapped to DELIMITER; a
		// MODULE that appears twice keeps the last row read.
		if(moduleMap==null){
			moduleMap=new HashMap();
			DataObject delimiterDO = DataAccessUtil.getInstance().get("ModuleDelimiter", (Criteria) null);
			Iterator itr= delimiterDO.getRows("ModuleDelimiter");
			while(itr.hasNext()){
				Row delimiterRow = (Row)itr.next();
				String mod=(String)delimiterRow.get("MODULE");
				String delimiter=(String)delimiterRow.get("DELIMITER");
				moduleMap.put(mod, delimiter);
			}
			CacheManager.getCacheRepository().addToCache("MODULEDELIMITER_MAP",moduleMap,tableNames);
		}

		return moduleMap;
	}

	public String getModuleBasedDelimiter(String module) throws Exception{
		HashMap delimiterMap =getDelimiterMap();
		return (String)delimiterMap.get(module);
	}

	public void callForDelimiterUpdate(HashMap delimiterMap) throws Exception{
		logger.log(Level.INFO, "delimitermap:::{0}", delimiterMap);
		// Read before updateDelimiters runs, so that it holds the base delimiter as it was before
		// the change.
		String oldBaseDelimiter = getModuleBasedDelimiter(BASE_DELIMITER);
		logger.log(Level.INFO, "old delimiter value:::{0}", oldBaseDelimiter);
		// Copied before the update so that the old module delimiters are still at hand to build
		// the old tags.
		HashMap oldDelimiterMap = new HashMap(getDelimiterMap());
		updateDelimiters(delimiterMap);
		// Subjects are rewritten only after the new values are stored; the rewrite re-reads the
		// map to get the new delimiters.
		invokeDelimiterBasedOperations(oldBaseDelimiter, oldDelimiterMap);
	}

	public void updateDelimiters(HashMap delimiterMap) throws Exception{
		Set set = delimiterMap.keySet();
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ModuleDelimiter"));
		sql.addSelectColumn(Column.getColumn("ModuleDelimiter","*"));
		// Only rows whose MODULE is a key of delimiterMap are loaded; a key with no row is not
		// inserted.
		sql.setCriteria(new Criteria(Column.getColumn("ModuleDelimiter","MODULE"),set.toArray(),QueryConstants.IN));
		DataObject delimiterDO = DataAccessUtil.getInstance().get(sql);
		Iterator delimiterItr = delimiterDO.getRows("ModuleDelimiter");
		while(delimiterItr.hasNext()){
			Row delimiterRow = (Row) delimiterItr.next();
			String moduleName = (String)delimiterRow.get("MODULE");
			String newDelimiter =(String)delimiterMap.get(moduleName);
			// The IN criteria means every loaded row's module is a key of the caller's map, and
			// all changed rows are then written in one update call.
			delimiterRow.set("DELIMITER", newDelimiter);
			delimiterDO.updateRow(delimiterRow);
		}
		logger.log(Level.FINE, "updated delimiter do:::{0}", delimiterDO);
		ResourcesUtil.getInstance().update(delimiterDO);
	}

	public HashMap getEntityIDMap() throws Exception{
		HashMap map = new HashMap();
		// Placeholder token for each module, used as the id part of a subject tag; Broadcast has
		// no entry.
		map.put(REQUEST_MODULE, "$RequestId");
		map.put(CHANGE_MODULE, "$ChangeID");
		map.put(PROBLEM_MODULE, "$ProblemID");
		map.put(PROJECT_MODULE, "$ProjectID");
		map.put(SOLUTIONS_MODULE, "$SolutionId");
		map.put(TASK_MODULE, "$TaskId");
		map.put(CONTRACT_MODULE, "$ContractID");
		map.put(PO_MODULE, "$PO");
		map.put(PR_MODULE, "$PR");
		return map;
	}

	public ArrayList getModifiedEntity(String module) throws Exception{
		HashMap entityIdMap = getEntityIDMap();
		HashMap delimiterMap = getDelimiterMap();
		String baseDelimiter = (String)delimiterMap.get(BASE_DELIMITER);
		String modDelimiter = (String)delimiterMap.get(module);
		String entityId = (String)entityIdMap.get(module);
		// Example: Request with "##" and "REQ" gives "##REQ-$RequestId##", returned as the second
		// element after the token.
		String modifiedDelimiter =baseDelimiter+modDelimiter+"-"+entityId+baseDelimiter;
		ArrayList entityList = new ArrayList();
		entityList.add(entityId);
		entityList.add(modifiedDelimiter);
		return entityList;
	}

	public void invokeDelimiterBasedOperations(String oldBaseDelimiter) throws Exception{
		// Uses the current map for the old values as well, so old and new tags differ only in
		// their base delimiter.
		invokeDelimiterBasedOperations(oldBaseDelimiter, getDelimiterMap());
	}

	private void invokeDelimiterBasedOperations(String oldBaseDelimiter, HashMap oldDelimiterMap) throws Exception{
		HashMap entityIdMap = getEntityIDMap();
		HashMap delimiterMap = getDelimiterMap();
		String baseDelimiter = (String)delimiterMap.get(BASE_DELIMITER);
		Set delimiterSet = delimiterMap.keySet();
		Iterator delimiterItr = delimiterSet.iterator();
		while(delimiterItr.hasNext()){
			String module = (String) delimiterItr.next();
			logger.log(Level.INFO, "module to be updated::{0}", module);
			// The base delimiter has no tag of its own, so it is skipped.
			if(module.equals(BASE_DELIMITER)){
				continue;
			}
			String modDelimiter = (String)delimiterMap.get(module);
			String entityId = (String)entityIdMap.get(module);
			// Built from the module name as stored, before the renames below; a module with no
			// token, such as Broadcast, gets "-null" in both tags.
			String oldDelimiter = oldBaseDelimiter+(String)oldDelimiterMap.get(module)+"-"+entityId+oldBaseDelimiter;
			String modifiedDelimiter =baseDelimiter+modDelimiter+"-"+entityId+baseDelimiter;
			// The name matched against NotificationContent's MODULE column is changed here: PR and
			// PO become Purchase, and Project becomes MileStone.
			if(PR_MODULE.equals(module) || PO_MODULE.equals(module)){
				module = "Purchase";
			}
			if(PROJECT_MODULE.equals(module)){
				module = "MileStone";
			}
			updateNotificationContentValues(module,oldDelimiter,modifiedDelimiter);
		}
	}

	/**
	 * Replaces the old delimiter pattern with the modified one in the
	 * notification subjects of the given module.
	 * @param module
	 * @param oldDelimiter
	 * @param modifiedDelimiter
	 */
	public void updateNotificationContentValues(String module,String oldDelimiter,String modifiedDelimiter) {
		try{
			logger.log(Level.FINE, "module::{0}::olddelimiter::{1}::modifieddelimiter::{2}", new Object[]{module,oldDelimiter,modifiedDelimiter});
			UpdateQuery updateQuery = new UpdateQueryImpl("NotificationContent");
			// The database's REPLACE swaps every occurrence of the old tag for the new one in
			// SUBJECT, for rows whose MODULE equals module.
			Column modTitle = Column.createFunction("REPLACE", new Object[]{Column.getColumn("NotificationContent", "SUBJECT"), oldDelimiter, modifiedDelimiter});
			Criteria notificationCrit = new Criteria(Column.getColumn("NotificationContent", "MODULE"), module, QueryConstants.EQUAL);
			modTitle.setType(2000);
			updateQuery.setCriteria(notificationCrit);
			updateQuery.setUpdateColumn("SUBJECT", modTitle);
			logger.log(Level.INFO, "modified title value::{0}", modTitle);
			ResourcesUtil.getInstance().update(updateQuery);
		}catch(Exception e){
			logger.log(Level.INFO, "Exception while updating notificationcontent for module::{0}::from::{1}::to::{2}", new Object[]{module,oldDelimiter,modifiedDelimiter});
			e.printStackTrace();
		}
	}

	public LinkedHashMap getEnabledModules()throws Exception{
		// A LinkedHashMap keeps the order in which entries are added below; each key is a
		// two-letter code and each value a key string.
		LinkedHashMap moduleMap = new LinkedHashMap();
		// Request, task and solution entries are added only outside an asset build; each later
		// entry depends on its own module check.
		if(!ServiceDeskUtil.getInstance().isAssetBuild()){
			moduleMap.put("RE","sdp.request.requesttab");
			moduleMap.put("TA","sdp.calendar.task");
			moduleMap.put("SO","sdp.problem.solutiontab");
		}
		if(ServiceDeskUtil.getInstance().isPOModuleEnabled()){
			moduleMap.put("PO","sdp.header.newpo");
		}
		if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()){
			moduleMap.put("PR","sdp.purchase.request");
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")){
			moduleMap.put("CO","common.newcontract");
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
			moduleMap.put("CH","common.change");
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
			moduleMap.put("PB", "sdp.problem.problemtab");
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
			moduleMap.put("PJ", "sdp.project.heading.project");
		}
		return moduleMap;
	}
}
