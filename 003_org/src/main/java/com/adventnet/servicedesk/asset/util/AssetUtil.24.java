package com.adventnet.servicedesk.asset.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil 
{
	private static Logger logger;
	
	// Counts workstations filtered by laptop type and audit outcome, excluding expired resources
	public int getFailedWSCount(String wsType,String days)throws Exception {
		
		int wsCount = 0;
		Criteria c = null;
		// A null type applies no laptop filter; any value other than "Laptop" takes the second
		// branch.
		if(wsType != null){
			Boolean isLaptop = new Boolean(true);
			if(wsType.equals("Laptop")){
				c = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), isLaptop, 0);
			}
			else{
				c = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), null, 0);
				Criteria c1 = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), isLaptop, 1);
				c = c.or(c1);
			}
		}
		
		// With a window given, the audit-time test replaces the FAILED-status test rather than
		// adding to it.
		if(days != null){
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
			// Only "30" selects the 30-day window; any other non-null value falls back to 7 days.
			if(days.equals("30")){
				// On an early day of the month this sets a negative day, such as -25 on the 5th,
				// and the lenient Calendar rolls it back into the previous month.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-30);
			}
			else{
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-7);
			}
			long time = cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : "+cal.getTime());
			Criteria c1 = new Criteria(Column.getColumn("LastAuditInfo", "LAST_SUCCESS_AUDITID"), null, 0);
			// The alias table name LASTSUCCESSAUDIT must match the alias given to the second
			// AuditHistory join, or this criterion has no table to bind to.
			Criteria c2 = new Criteria(Column.getColumn("LASTSUCCESSAUDIT", "AUDITTIME"), new Long(time), 7);
			c1 = c1.or(c2);
			if(c == null){
				c = c1;
			}
			else{
				c = c.and(c1);
			}
		}
		else{
			Criteria c1 = new Criteria(Column.getColumn("AuditHistory", "AUDITSTATUS"), "FAILED", 0);
			Criteria c2 = new Criteria(Column.getColumn("AuditHistory", "AUDITSTATUS"), null, 0);
			c1 = c1.or(c2);
			if(c == null){
				c = c1;
			}
			else{
				c = c.and(c1);
			}
		}
				
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
		String[] baseCol = new String[1];
		String[] refCol = new String[1];
		baseCol[0] = "WORKSTATIONID";
		refCol[0] = "WORKSTATIONID";
        	    	
		Join j0 = new Join("SystemInfo","OsInfo",baseCol,refCol,1);
		sq.addJoin(j0);
		
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "WORKSTATIONID";
		refCol[0] = "WORKSTATIONID";

		Join j1 = new Join("SystemInfo","LastAuditInfo",baseCol,refCol,1);
		sq.addJoin(j1);
		
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "LAST_AUDITID";
		refCol[0] = "AUDITID";

		Join j2 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,1);
		sq.addJoin(j2);
	        
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "AUDITID";
		refCol[0] = "AUDITID";

		Join j3 = new Join("AuditHistory","AuditFailureInfo",baseCol,refCol,1);
		sq.addJoin(j3);
		
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "ERRORCODE";
		refCol[0] = "ERRORCODE";

		Join j4 = new Join("AuditFailureInfo","AdventNetErrorCode",baseCol,refCol,1);
		sq.addJoin(j4);

		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "WORKSTATIONID";
		refCol[0] = "RESOURCEID";

		Join j5 = new Join("SystemInfo","Resources",baseCol,refCol,1);
		sq.addJoin(j5);
		
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "COMPONENTID";
		refCol[0] = "COMPONENTID";

		Join j6 = new Join("Resources","ComponentDefinitionLaptop",baseCol,refCol,1);
		sq.addJoin(j6);
		
		// This second join brings AuditHistory in again under its own alias, so the last
		// successful audit can be tested apart from the latest audit.
		baseCol = new String[1];
		refCol = new String[1];
		baseCol[0] = "LAST_SUCCESS_AUDITID";
		refCol[0] = "AUDITID";
		// second join to AuditHistory, aliased for the last successful audit
		Join j7 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol, "LastAuditInfo", "LASTSUCCESSAUDIT",1);
		sq.addJoin(j7);
		

		// The resource-state condition is always added, so the criteria set below is never null.
		if(c != null){
			c = c.and(Column.getColumn("Resources", "RESOURCESTATEID"), getExpiredResourceStateIds().toArray(), 9);
		}
		else{
			c = new Criteria(Column.getColumn("Resources", "RESOURCESTATEID"), getExpiredResourceStateIds().toArray(), 9);
		}
		sq.setCriteria(c);
		sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID").count());		

		if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteTables(sq,"RESOURCEID","Resources");
            ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId());
        }
		CVTableModel model = null;
	    CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
	    ViewData viewData = cvMgr.getData(new CustomViewRequest(sq));
	    
		model = (CVTableModel)viewData.getModel();
		logger.log(Level.INFO,"model : {0}",model);
		// The count comes from the single cell at row 0, column 0 and is cast to Integer; with no
		// model the method returns 0.
		if(model != null){
			wsCount = ((Integer)model.getValueAt(0, 0)).intValue();
		}
		return wsCount;
	}
	
	/**
	 * Counts by loading every matching SystemInfo row and taking the row total.
	 */
	public long getWorstationsScannedSuccessfully() throws Exception
	{
		long wsCount=0;
		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
		String[] baseCol = new String[1];
		baseCol[0] = "WORKSTATIONID";
		Join j0 = new Join("SystemInfo","LastAuditInfo",baseCol,baseCol,2);
		sq.addJoin(j0);
		
		Criteria criteria = new Criteria(Column.getColumn("LastAuditInfo", "LAST_SUCCESS_AUDITID"), null, 1);
		sq.setCriteria(criteria);
		
    	if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			ServiceDeskUtil.getInstance().addSiteTables(sq,"WORKSTATIONID","SystemInfo");
			ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId());
		}
        
		sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
	    DataObject wsDo =DataAccessUtil.getInstance().get(sq);
	    // With no matching rows the table is absent, so the count stays 0.
	    if(wsDo.containsTable("SystemInfo"))
	    {
	    	wsCount=wsDo.size("SystemInfo");
	    }
	    return wsCount;
	}
	private Long getPONumber(Long licenseId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
        String[] poLotId = {"PURCHASELOTID"};
        Join purchaseLot = new Join("Resources", "PurchaseLot",
                poLotId, poLotId, 1);
        sql.addJoin(purchaseLot);
        String[] poExtId = {"PURCHASEORDEREXTID"};
        Join purchaseExtId = new Join("PurchaseLot", "PurchaseOrderExt",
                poExtId, poExtId, 1);
        sql.addJoin(purchaseExtId);
        sql.addSelectColumn(Column.getColumn("PurchaseOrderExt", "PURCHASEORDEREXTID"));
        sql.addSelectColumn(Column.getColumn("PurchaseOrderExt", "PURCHASEORDERID"));
        // The licenseId is matched against RESOURCEID.
        sql.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), licenseId, 0));
        DataObject dObject = DataAccess.get(sql);
        // Only the first row is read if several match; -1 means no purchase order was found.
        if (dObject.containsTable("PurchaseOrderExt")) {
            return (Long) dObject.getFirstRow("PurchaseOrderExt").get("PURCHASEORDERID");
        }
        return -1L;
    }
}
