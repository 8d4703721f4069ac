/*
 * Builds the query for workstation lists opened from a chart, choosing one of two paths from
 * request attributes. A "wsType" attribute selects desktops or laptops whose audits failed in
 * roughly the last seven days. Otherwise a "criteria" attribute names a missing detail (OS,
 * department, site, region, manufacturer or processor), and the rows lacking it are selected. Both
 * paths AND in an ISSERVER match taken from the "isServer" request attribute or stored state.
 * isServer is the only value stored back as a state parameter; wsType and criteria are read from
 * the request alone.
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
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkstationListViewControllerForGraph extends TableRetrieverAction {
	
	/**
	 * The logger is named after WorkstationListViewController, so messages from this class appear
	 * under that logger's name, level and handlers.
	 */
	private static Logger logger = Logger.getLogger(WorkstationListViewController.class.getName());
	
	/**
	 * Returns null when the request carries neither wsType nor a recognised criteria value.
	 */
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		logger.log(Level.INFO, "Fetching select query called.");
		
//		Additional condition for the IsServer check
		Boolean isServerCheck=new Boolean(false);
		String isServer=(String)viewCtx.getRequest().getAttribute("isServer");
System.out.println("isServerrrrrrrrrrrrrr 11111111"+isServer);
		if(isServer==null){
			isServer = (String) viewCtx.getStateParameter("isServer");
		}
System.out.println("isServerrrrrrrrrrrrrr 222222222"+isServer);
        if(isServer!=null){
		  viewCtx.setStateParameter("isServer", isServer);
       }
System.out.println("isServerrrrrrrrrrrrrr "+isServer);
		// As in the list controller, only the exact string "true" turns the ISSERVER match to
		// true; any other value or absence gives false.
		if("true".equals(isServer)){
			isServerCheck=new Boolean( true );
		}		
		String wsType = (String)viewCtx.getRequest().getAttribute("wsType");
System.out.println("wsType "+wsType);
		if(wsType != null) {
			// The chart labels "Desktops" and "Laptops" are mapped to their singular forms. Any
			// other text passes through unchanged, and getSelectQuery(String) then treats every
			// value except "Desktop" as laptops.
			if(wsType.equals("Desktops")) {
				wsType = "Desktop";
			}
			else if(wsType.equals("Laptops")) {
				wsType = "Laptop";
			}
			if(wsType == null) {
				wsType = "Desktop";
			}
			
			SelectQuery sq = getSelectQuery(wsType);
//			Additional condition for the IsServer check
			Criteria c = sq.getCriteria();
			if (c == null) {
				c = new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL);
			}
		  	else {	
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));
		  	} 
		  	sq.setCriteria(c);
			return sq;
		}
		
		SelectQuery sql = null;
		String criteria = (String)viewCtx.getRequest().getAttribute("criteria");
System.out.println("criteria "+criteria);
		// A criteria value matching none of the branches below leaves sql null, and null is
		// returned.
		if(criteria != null) {
			
			if(criteria.equals("OSNotKnown")) {
				Criteria c = new Criteria(new Column("OsInfo", "WORKSTATIONID"), null, QueryConstants.EQUAL);	
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));				
				sql = getSelectQuery(c);
System.out.println("sqllllllll "+sql);
			}
			else if(criteria.equals("DepartmentNotKnown")) {
				Criteria c = new Criteria(new Column("DepartmentDefinition", "DEPTID"), null, QueryConstants.EQUAL);
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));						
				sql = getSelectQuery(c);
			}
			else if(criteria.equals("SiteNotKnown")) {
				Criteria c = new Criteria(new Column("SiteDefinition", "SITEID"), null, QueryConstants.EQUAL);
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));						
				sql = getSelectQuery(c);
			}
			else if(criteria.equals("RegionNotKnown")) {
				Criteria c = new Criteria(new Column("RegionDefinition", "REGIONID"), null, QueryConstants.EQUAL);
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));						
				sql = getSelectQuery(c);
			}
			else if(criteria.equals("ManufacturerNotKnown")) {
				Criteria c = new Criteria(new Column("SystemInfo", "MANUFACTURER"), null, QueryConstants.EQUAL);	
				// An unknown manufacturer means either null or the placeholder "-". The OR is
				// built before the AND, so the ISSERVER match applies to both alternatives.
				c = c.or( new Criteria(new Column("SystemInfo", "MANUFACTURER"), "-", QueryConstants.EQUAL));	
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));						
				sql = getSelectQuery(c);
			}
			else if(criteria.equals("ProcessorInfoNotKnown")) {
				Criteria c = new Criteria(new Column("ProcessorInfo", "WORKSTATIONID"), null, QueryConstants.EQUAL);
				c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));						
				// Processor gaps go through getProcessorInfoSelectQuery. In the code shown, it
				// builds the query the same way as getSelectQuery(Criteria), adding only extra
				// console output.
				sql = getProcessorInfoSelectQuery(c);
			}
		}		
		return sql;
	}
	
	private SelectQuery getProcessorInfoSelectQuery(Criteria criteria) throws Exception {

		logger.log(Level.INFO, "Before getting SelectQuery");
System.out.println("criteriaaaaaaaa "+criteria);
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(criteria);
		
System.out.println("sqqqqqqqqqqqqqqq "+sq);
System.out.println("sqqqqqqqqqqqq "+sq);
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);

System.out.println("sqqqqqqqqqqqqyyyyyyyyy "+qry);
		return qry;
	}
	
	private SelectQuery getSelectQuery(Criteria criteria) throws Exception {

		logger.log(Level.INFO, "Before getting SelectQuery");
		
System.out.println("criteriaaaaaaaa "+criteria);
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(criteria);
		
System.out.println("sqqqqqqqqqqqq "+sq);
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);

System.out.println("sqqqqqqqqqqqqyyyyyyyyy "+qry);
		return qry;
	}
	
	/**
	 * Starts from the base query with no criteria and inner joins AuditHistory on WORKSTATIONID,
	 * so only workstations with audit history rows can appear. The criteria below are then set on
	 * that joined query.
	 */
	private SelectQuery getSelectQuery(String wsType) throws Exception {

		logger.log(Level.INFO, "Before getting SelectQuery");
		
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(null);
		
		String workstationId[] = { "WORKSTATIONID" };
		Join join_auditHistory = new Join(
				"SystemInfo", "AuditHistory",
				workstationId, workstationId, Join.INNER_JOIN);
		sq.addJoin(join_auditHistory);
		
		Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
		// Desktops are workstations with no laptop-definition row (COMPONENTID null) or with
		// ISLAPTOP false; the else branch requires ISLAPTOP true.
		if(wsType.equals("Desktop")) {
			Criteria c = new Criteria(new Column("ComponentDefinitionLaptop", "COMPONENTID"), null, QueryConstants.EQUAL );
			c = c.or( new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean( false ), QueryConstants.EQUAL ) );
			criteria = criteria.and(c);
		}
		else {
			criteria = criteria.and(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean( true ), QueryConstants.EQUAL ) );
		}
		
		// audits that failed up to a week ago
		Calendar cal = Calendar.getInstance();
		logger.log(Level.FINE,"DAY_OF_MONTH " + cal.get( Calendar.DAY_OF_MONTH ) );
		// Calendar is lenient by default, so an out-of-range day rolls into the previous month. On
		// the 3rd, for example, the day becomes -4, which normalises to seven days earlier in the
		// prior month. The current time of day is kept.
		cal.set( Calendar.DAY_OF_MONTH, cal.get( Calendar.DAY_OF_MONTH ) - 7 );
		long time = cal.getTimeInMillis();
		logger.log(Level.FINE,"Date : " + cal.getTime() );
System.out.println("timeeeeeeeeee "+time);
		// The comparison is strictly greater than, in epoch milliseconds, so an audit at exactly
		// the cut-off instant is excluded.
		criteria = criteria.and(new Criteria(new Column("AuditHistory", "AUDITTIME"), new Long( time ), QueryConstants.GREATER_THAN ) );
		criteria = criteria.and(new Criteria(new Column("AuditHistory", "AUDITSTATUS"), "FAILED", QueryConstants.EQUAL ) );
		sq.setCriteria(criteria);	
		
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);

		return qry;
	}
	
	/**
	 * The title is the product name from SDDataManager, whatever the view context holds.
	 */
	@Override
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}

}
