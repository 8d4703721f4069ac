/*
 * Builds the list-view query for assets whose site or region is unknown, split into IT assets,
 * non-IT assets or components. fetchAndCacheSelectQuery reads the "criteria" and "type" request
 * attributes. It turns "SiteNotKnown" or "RegionNotKnown" into a null-id criteria and passes it to
 * the two-argument getSelectQuery; any other criteria value gives null. That method extends the
 * shared asset query with a ResourceCategory join and category and type tests, then passes it
 * through RelationalAPI. Two further getSelectQuery overloads build queries from
 * AssetSelectQueryUtil: one for a given criteria and one for workstations with failed audits in
 * the past week.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.Calendar;
import java.util.logging.Logger;

public class AssetListViewControllerForGraph extends TableRetrieverAction {

    private static Logger	logger	= Logger.getLogger(WorkstationListViewController.class
			.getName());

    public AssetListViewControllerForGraph() {
    }

    /**	
     * Builds the SelectQuery for the assets whose site or region is not known.
     * 
     * @param viewCtx the ViewContext of the ListView
     * @return the SelectQuery, or null if no known criteria was requested
     * @throws Exception
     */
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	logger.log(java.util.logging.Level.INFO, "Fetching select query called.");
	String type = (String)viewCtx.getRequest().getAttribute("type");
	System.out.println("type " + type);
	SelectQuery sql =null;
	String criteria = (String)viewCtx.getRequest().getAttribute("criteria");
	System.out.println("criteria "+criteria);
	if(criteria != null){
	    if(criteria.equals("SiteNotKnown")){
		Criteria c= new Criteria(new Column("SiteDefinition", "SITEID"),null,QueryConstants.EQUAL);
		sql= getSelectQuery(c,type);
	    } else if(criteria.equals("RegionNotKnown")){
		Criteria c= new Criteria(new Column("RegionDefinition", "REGIONID"),null,QueryConstants.EQUAL);
		sql= getSelectQuery(c,type);
	    }

	}

	return sql;
    }
	
    /**
     * Expects a non-null criteria and type, since both are dereferenced. The base query is built
     * without criteria; setCriteria then installs the combined terms, and the ResourceCategory
     * join makes CATEGORY available to them.
     */
    private SelectQuery getSelectQuery(Criteria criteria,String type) throws Exception {
	logger.log(
		java.util.logging.Level.INFO, "Before getting SelectQuery");
		System.out.println("criteriaaaaaaaa "+criteria);
	SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
	SelectQuery sq = sqUtil.getAssetSQ(null,true);
	String[] resourceCategoryId= {"RESOURCECATEGORYID"};
	Join resourceCategory_Join= new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,Join.LEFT_JOIN);
	sq.addJoin(resourceCategory_Join);
	// Only the exact strings "IT Asset" and "Non-IT Asset" select asset categories; any other type
	// value selects components.
	if(type.equals("IT Asset")){
	    criteria=criteria.and(new Criteria(new Column("ResourceCategory","CATEGORY"),"IT", QueryConstants.EQUAL));
	    criteria=criteria.and(new Criteria(new Column("ResourceType","TYPE"),"Asset", QueryConstants.EQUAL));
	    sq.setCriteria(criteria);
	} else if(type.equals("Non-IT Asset")){
	    criteria=criteria.and(new Criteria(new Column("ResourceCategory","CATEGORY"),"Non-IT", QueryConstants.EQUAL));
	    criteria=criteria.and(new Criteria(new Column("ResourceType","TYPE"),"Asset", QueryConstants.EQUAL));
	    sq.setCriteria(criteria);
	} else{
	    criteria=criteria.and(new Criteria(new Column("ResourceType","TYPE"),"Component", QueryConstants.EQUAL));
	    sq.setCriteria(criteria);
	}


	logger.log(java.util.logging.Level.FINE, "SelectQuery framed for fetching workorder view : {0}",sq);
	// The modified query is returned; the SQL string from getSelectSQL is not kept.
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
	RelationalAPI.getInstance().getSelectSQL(qry);
	System.out.println("qryyyyyyyyyyyyyy "+qry);
	return qry;
    }
    /**
     * Leaves the whole query shape to AssetSelectQueryUtil for the given criteria, then applies
     * the same RelationalAPI step.
     */
    private SelectQuery getSelectQuery(Criteria criteria) throws Exception {
	logger.log(
		java.util.logging.Level.INFO, "Before getting SelectQuery");
		System.out.println("criteriaaaaaaaa "+criteria);
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(criteria);		

		System.out.println("sqqqqqqqqqqqq "+sq);
		logger.log(java.util.logging.Level.FINE, "SelectQuery framed for fetching workorder view : {0}",sq);
    SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
    RelationalAPI.getInstance().getSelectSQL(qry);
	System.out.println("sqqqqqqqqqqqqyyyyyyyyy "+qry);
   return qry;
    }
    /**
     * Selects workstations with failed audits; the inner join on WORKSTATIONID keeps only systems
     * that have audit history. "Desktop" matches a missing ComponentDefinitionLaptop row or
     * ISLAPTOP false, and any other wsType requires ISLAPTOP true.
     */
    private SelectQuery getSelectQuery(String wsType) throws Exception {
	logger.log(
		java.util.logging.Level.INFO, "Before getting SelectQuery");
	SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(
		null);
	String[] workstationId = {"WORKSTATIONID"};
	Join join_auditHistory = new Join ("SystemInfo", "AuditHistory", workstationId, workstationId, Join.INNER_JOIN);
	sq.addJoin(join_auditHistory);
	Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Workstation",QueryConstants.EQUAL);
	if(wsType.equals("Desktop")){
	    Criteria c = new Criteria(new Column("ComponentDefinitionLaptop", "COMPONENTID"), null, QueryConstants.EQUAL);
	    c = c.or(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(false), QueryConstants.EQUAL));
	    criteria = criteria.and(c);
	} else {
	    criteria = criteria.and(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(true), QueryConstants.EQUAL));
	}
	
	// Only audits from the last seven days
	Calendar cal = Calendar.getInstance();
	logger.log(java.util.logging.Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
	// Calendar is lenient by default, so subtracting 7 from the day of month rolls back across
	// months: March 3 becomes February 24 in a non-leap year, with the current time of day kept.
	cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-7);		
	long time = cal.getTimeInMillis();
	logger.log(java.util.logging.Level.FINE, "Date : "+cal.getTime());
	System.out.println("timeeeeeeeeee "+time);
	// Audit time must be strictly later than the cutoff in milliseconds, and the status exactly
	// "FAILED".
	criteria= criteria.and(new Criteria(new Column("AuditHistory", "AUDITTIME"), new Long(time), QueryConstants.GREATER_THAN));
	criteria= criteria.and(new Criteria(new Column("AuditHistory", "AUDITSTATUS"),"FAILED", QueryConstants.EQUAL));
	sq.setCriteria(criteria);	
	logger.log(java.util.logging.Level.FINE, "SelectQuery framed for fetching workorder view : {0}",sq);		
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
	RelationalAPI.getInstance().getSelectSQL(qry);
	return qry;
    }

    /**
     * This method gets the title that will be displayed in the
     * ListView page.
     * @param vc is the ViewContext of the ListView
     * @return title of the page
     */
    public String getTitle(ViewContext vc) {
	return SDDataManager.getInstance().getProductName();
    }
}
