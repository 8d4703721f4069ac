package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Builds name lookups and the model of technicians, work trades and craft persons, keeping each
 * result in the cache under a fixed key along with the tables it is built from.
 */
public class FDWorkOrderUtil {

	private  PersistenceRemote  persistenceRemote = null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	
	//----------------------------------------------------------------------------------------------------------------------
	public Hashtable getCraftPersonDefinition(Long WTID, boolean selectAll) throws Exception
	{
		// Returns USERID mapped to CRAFTPERSONNAME. Only the map built when WTID is null is ever
		// cached; the map built for a non-null WTID is returned without being stored.
		List tableNames = new ArrayList();
		tableNames.add("CraftPersonDefinition");
		Hashtable hash=(Hashtable)(CacheManager.getCacheRepository()).getFromCache("CRAFTPERSON_NAMES_"+selectAll, tableNames, true);
		DataObject dataObject = null;
		if (hash == null){
			SelectQueryImpl sql = new SelectQueryImpl(new Table("CraftPersonDefinition"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","CRAFTPERSONNAME"));
			if(!selectAll){
				Criteria c1 = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",0);
				Criteria c2 = new Criteria(new Column("CraftPersonDefinition","WTID"),WTID,0);
				c1=c1.and(c2);
				sql.setCriteria(c1);
			}
			dataObject = persistenceRemote.get(sql);
			Iterator iter = dataObject.getRows("CraftPersonDefinition");
			hash = new Hashtable();
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				// Hashtable rejects null keys and values, so a row with no USERID or no name
				// throws NullPointerException here.
				hash.put(row.get("USERID"),row.get("CRAFTPERSONNAME"));
			}
			(CacheManager.getCacheRepository()).addToCache("CRAFTPERSON_NAMES_"+selectAll, hash, tableNames);
		}
		// the cache key does not include the work trade, so a given work trade is always queried afresh
		if(WTID != null){
			SelectQueryImpl sql = new SelectQueryImpl(new Table("CraftPersonDefinition"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","CRAFTPERSONNAME"));
			// With selectAll true no filter is set, so every craft person is returned whatever
			// WTID holds.
			if(!selectAll){
				Criteria c1 = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",0);
				Criteria c2 = new Criteria(new Column("CraftPersonDefinition","WTID"),WTID,0);
				c1=c1.and(c2);
				sql.setCriteria(c1);
			}
			dataObject = persistenceRemote.get(sql);
			Iterator iter = dataObject.getRows("CraftPersonDefinition");
			// This map replaces the cached one for the return value only.
			hash = new Hashtable();
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				hash.put(row.get("USERID"),row.get("CRAFTPERSONNAME"));
			}
		}
		logger.log(Level.FINE," CraftPersonDefinition : "+hash);
		return hash;
	}
	
	public TreeMap getAllCraftPersonAsTree(Long userID) throws Exception{
		// Keys are USERID, ordered by CompareImpl; the name sort below only sets insertion order,
		// which a TreeMap ignores.
		TreeMap allCp=(TreeMap)FDCacheUtil.getFromCache("ALL_CRAFT_MAP");
		if(allCp==null){
			allCp = new TreeMap(new CompareImpl());
			SelectQuery sq = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
			sq.addSelectColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"));
			sq.addSelectColumn(Column.getColumn("CraftPersonDefinition", "USERID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), true));
			Criteria c = new Criteria(new Column("CraftPersonDefinition", "STATUS"),"ACTIVE",0);
			sq.setCriteria(c);
	    	DataObject doWO = persistenceRemote.get(sq);
	    	// When no active rows exist the empty map is still cached, so later calls skip the
	    	// query.
	    	if(!doWO.isEmpty() && doWO.containsTable("CraftPersonDefinition")){   
	    			Iterator it = doWO.getRows("CraftPersonDefinition");
	    			while(it.hasNext()){
	    				Row row = (Row)it.next();
	    				// A later row with the same USERID overwrites the earlier name.
	    				allCp.put((Long) row.get("USERID"), (String) row.get("CRAFTPERSONNAME"));
	    			}
	    	}
	    	List tableLst = new ArrayList(2);
			tableLst.add("CraftPersonDefinition");
			FDCacheUtil.addToCache("ALL_CRAFT_MAP", allCp, tableLst);
		}
		logger.log(Level.FINE," allCp "+allCp);
		return allCp;
	}
	
	/**
	 * @Description : ALL WORKTRADE name added in to map*/
	public TreeMap getAllWtAsTree(Long userID) throws Exception{
		// Same shape as the craft person map: active WTID to WTNAME, cached under "ALL_WT_MAP",
		// ordered by CompareImpl on the key.
		TreeMap allWt=(TreeMap)FDCacheUtil.getFromCache("ALL_WT_MAP");
		if(allWt==null){
			allWt = new TreeMap(new CompareImpl());
			SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
			sq.addSelectColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"));
			sq.addSelectColumn(Column.getColumn("WorkTradeDefinition", "WTID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"), true));
			Criteria c = new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",0);
			sq.setCriteria(c);
	    	DataObject doWO = persistenceRemote.get(sq);
	    	if(!doWO.isEmpty() && doWO.containsTable("WorkTradeDefinition")){   
	    			Iterator it = doWO.getRows("WorkTradeDefinition");
	    			while(it.hasNext()){
	    				Row row = (Row)it.next();
	    				allWt.put((Long) row.get("WTID"), (String) row.get("WTNAME"));
	    			}
	    	}
	    	List tableLst = new ArrayList(2);
			tableLst.add("WorkTradeDefinition");
			FDCacheUtil.addToCache("ALL_WT_MAP", allWt, tableLst);
		}
		logger.log(Level.FINE," allWt "+allWt);
		return allWt;
	}

	/**
	* Returns the model for technician category, worktrade category and craftperson name
	* @return JSONObject
	* @throws Exception
	*/
	public JSONObject getTWCModel() throws Exception {
	// Builds the model keyed by technician USER_ID as text. Each value is [name, work trades,
	// deleted], each work trade is [WTNAME, craft persons, deleted] and each craft person is
	// [CRAFTPERSONNAME, {}, deleted], e.g. "12" -> ["tech", {"3": ["trade", {"40": ["cp", {},
	// false]}, false]}, false].
	ArrayList tableNames = new ArrayList(); //tables the cached model depends on
    tableNames.add("SupervisorToWorkTrade");
	tableNames.add("AaaUser");
	tableNames.add("WorkTradeDefinition");
	tableNames.add("CraftPersonDefinition");
    JSONObject twcJSON = null; //initializing json object
    twcJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("TWC_MODEL", tableNames, true);
    if (twcJSON == null) { //if cache is null
	//SELECT QUERY TO GET THE DATA OBJECT for technician
	SelectQuery tecSQL = new SelectQueryImpl(Table.getTable("SupervisorToWorkTrade"));
	Join newJoin = new Join("SupervisorToWorkTrade", "AaaUser", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);
    tecSQL.addJoin(newJoin);
	tecSQL.addSelectColumn(Column.getColumn("SupervisorToWorkTrade","*"));
	tecSQL.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
	tecSQL.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
	// FIRST_NAME only orders the technician rows; the stored name comes from getUserName below.
	tecSQL.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), Boolean.TRUE.booleanValue()));
    DataObject tecDO = DataAccess.get(tecSQL);
    //SELECT QUERY TO GET THE DATA OBJECT for WorkTradeDefinition
	SelectQuery wtSQL = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
	// Work trades and craft persons are read without a STATUS filter, so inactive ones appear
	// under technicians with their deleted flag set.
	wtSQL.addSelectColumn(Column.getColumn("WorkTradeDefinition","*"));
	wtSQL.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"), Boolean.TRUE.booleanValue()));
    DataObject wtCatDO = DataAccess.get(wtSQL);
    //SELECT QUERY TO GET THE DATA OBJECT for CraftPersonDefinition
	SelectQuery cpSQL = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
	cpSQL.addSelectColumn(Column.getColumn("CraftPersonDefinition","*"));
	cpSQL.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), Boolean.TRUE.booleanValue()));
	DataObject cpDO = DataAccess.get(cpSQL);
	//Assigning JSON for model initialization
	twcJSON = new JSONObject();
	//ITERATING TECHNICIAN RECORDS FROM THE TECHNICIAN DATAOBJECT
	Iterator tecIter = tecDO.getRows("SupervisorToWorkTrade");
    while (tecIter.hasNext()) { //iterating technician
    	Row tecRow = (Row) tecIter.next();
	    // Each SupervisorToWorkTrade row builds an entry holding only that row's work trade. When
	    // a user has several rows, the entry from the last of them is the one kept, because put
	    // replaces the earlier array.
	    Long wtkey1 = (Long) tecRow.get("WTID");
	    //setting compulsory values like id, value, deleted (default false)
        Long uId = (Long) tecRow.get("USER_ID");
        String tecvalue =HdServiceDeskUtil.getInstance().getUserName(uId);
		Boolean isUserDeleted = false; //default value
                
        //creating json object for storing the work trades of the technician
        JSONObject wtJSON = new JSONObject();

		//GETTING WORKTRADE BASED ON THE ID PRESENT IN THE TECHNICIAN ROW
		Criteria wtCR = new Criteria(Column.getColumn("WorkTradeDefinition", "WTID"), wtkey1, 0);
		// Picks from the rows already fetched, so there is no query per technician.
		Iterator wtIter  = wtCatDO.getRows("WorkTradeDefinition", wtCR);
		while (wtIter.hasNext()) { //iterating workTrade
			Row wtRow = (Row) wtIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long wtKey = (Long) wtRow.get("WTID");
	        String wtValue = (String) wtRow.get("WTNAME");
	        // STATUS must be non-null; a null value throws NullPointerException on equals.
	        Boolean isWtDeleted = !((String) wtRow.get("STATUS")).equals("ACTIVE");

			//creating json object for storing the craft persons of the work trade
			JSONObject cpJSON = new JSONObject();

			Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtKey, 0);
			Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
			while (cpIter.hasNext()) { //iterating craft person
				Row cpRow = (Row) cpIter.next();
				//setting the values and deciding whether it has been deleted or not
				Long cpKey = (Long) cpRow.get("USERID");
		        String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
				Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");

				//array holding the craft person name, an empty child node and the deleted flag
				ArrayList cpArray = new ArrayList();
				//inserting craft person name
				cpArray.add(cpValue);
				//inserting empty child node
				cpArray.add(new JSONObject());
				//inserting deleted flag
				cpArray.add(isCpDeleted);
				//inserting the value into craft person JSON
				cpJSON.put(cpKey.toString(), cpArray);
			}
			//array holding the work trade name, its craft persons and the deleted flag
			ArrayList wtItemArray = new ArrayList();
			//inserting workTrade name
			wtItemArray.add(wtValue);
			//inserting craft person JSON
			wtItemArray.add(cpJSON);
			//inserting deleted flag
	        wtItemArray.add(isWtDeleted);
			//inserting the value into worktrade JSON
	        wtJSON.put(wtKey.toString(), wtItemArray);
		}
		//array holding the technician name, the work trades and the deleted flag
		ArrayList tecArray = new ArrayList();
		//inserting technician name
		tecArray.add(tecvalue);
		//inserting WT json
		tecArray.add(wtJSON);
		//inserting deleted flag
        tecArray.add(isUserDeleted);
		//inserting the value into TECHNICIAN JSON
        twcJSON.put(uId.toString(), tecArray);
		}
		//GETTING ALL ACTIVE WT for the "0" technician node
		JSONObject wtJSON = new JSONObject();
		// The synthetic "0" technician lists every active trade, so isWtDeleted is always false in
		// this loop, while the craft persons under those trades may include inactive ones.
		Criteria wtCR = new Criteria(Column.getColumn("WorkTradeDefinition", "STATUS"), "ACTIVE", 0);
		
		Iterator wtIter  = wtCatDO.getRows("WorkTradeDefinition", wtCR);
		while (wtIter.hasNext()) { //iterating workTrade
			Row wtRow = (Row) wtIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long wtKey = (Long) wtRow.get("WTID");
	        String wtValue = (String) wtRow.get("WTNAME");
	        Boolean isWtDeleted = !((String) wtRow.get("STATUS")).equals("ACTIVE");

			//creating json object for storing the craft persons of the work trade
			JSONObject cpJSON = new JSONObject();

			Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtKey, 0);
			Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
			while (cpIter.hasNext()) { //iterating craft person
				Row cpRow = (Row) cpIter.next();
				//setting the values and deciding whether it has been deleted or not
				Long cpKey = (Long) cpRow.get("USERID");
		        String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
				Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");
			
				//array holding the craft person name, an empty child node and the deleted flag
				ArrayList cpArray = new ArrayList();
				//inserting craft person name
				cpArray.add(cpValue);
				//inserting empty child node
				cpArray.add(new JSONObject());
				//inserting deleted flag
				cpArray.add(isCpDeleted);
				//inserting the value into craft person JSON
				cpJSON.put(cpKey.toString(), cpArray);
			}
			//array holding the work trade name, its craft persons and the deleted flag
	        ArrayList wtItemArray = new ArrayList();
			//inserting workTrade name
	        wtItemArray.add(wtValue);
			//inserting craft person JSON
	        wtItemArray.add(cpJSON);
			//inserting deleted flag
	        wtItemArray.add(isWtDeleted);
			//inserting the value into worktrade JSON
	        wtJSON.put(wtKey.toString(), wtItemArray);
		}
		//ADDING ALL ACTIVE CRAFT PERSONS UNDER THE "0" WORKTRADE NODE
		JSONObject cpJSON = new JSONObject();
		Boolean isWtDeleted = false;
		// Every active craft person, whatever its work trade, goes under the "0" trade, so
		// isCpDeleted is always false here.
		Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "STATUS"), "ACTIVE", 0);
		Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
		while (cpIter.hasNext()) { //iterating craft person
			Row cpRow = (Row) cpIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long cpKey = (Long) cpRow.get("USERID");
		    String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
			Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");

			//array holding the craft person name, an empty child node and the deleted flag
			ArrayList cpArray = new ArrayList();
			//inserting craft person name
			cpArray.add(cpValue);
			//inserting empty child node
			cpArray.add(new JSONObject());
			//inserting deleted flag
			cpArray.add(isCpDeleted);
			//inserting the value into craft person JSON
			cpJSON.put(cpKey.toString(), cpArray);
		}
		ArrayList wtItemArray = new ArrayList();
		//inserting workTrade name
		wtItemArray.add("0");
		//inserting craft person JSON
		wtItemArray.add(cpJSON);
		//inserting deleted flag
		wtItemArray.add(isWtDeleted);
		//inserting the value into worktrade JSON
		wtJSON.put("0",wtItemArray);

		//adding "0" TECHNICIAN NODE
		Boolean isUserDeleted = false; //default value
		ArrayList tecArray = new ArrayList();
		//inserting technician name
		tecArray.add("0");
		//inserting WT json
		tecArray.add(wtJSON);
		//inserting deleted flag
		tecArray.add(isUserDeleted);
		//inserting the value into TECHNICIAN JSON
		twcJSON.put("0", tecArray);
		// Both "0" nodes are added before caching, so a cache hit already includes them.
		CacheManager.getCacheRepository().addToCache("TWC_MODEL", twcJSON, tableNames);
    }
    // toString(4) pretty-prints the whole model on every call, even when FINE logging is off.
    logger.log(Level.FINE, "TWC : " + twcJSON.toString(4));
    return twcJSON;
}
	
	/**
	 * Delegates with null as the leading argument.
	 */
	public SelectQuery getSelectQuery(String viewName, Long userID, HashMap hash) throws Exception{
		return getSelectQuery(null,viewName, userID, hash);
	}
}
