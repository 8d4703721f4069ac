/*
 * Handles inventory usage and charges for a work order, chosen by the rcMode parameter. new_cost
 * records a resource's usage against a work order, inserting or updating the usage row, and
 * reduces the stock. edit_cost rewrites a craftsperson charge and its craftsperson mapping.
 * delete_cost removes a usage row, adds its quantity back to the resource's stock level and
 * forwards to showWOListPage. Any other mode, optionally prefilled from stock details when
 * mode=fetch, only redisplays the page. Every call first publishes the resource dropdown as
 * "ResourceList", and setData puts the work order, description, creation time and creator name on
 * the request.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.workorder.form.InventoryUsageForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class InventoryUsageAction extends Action {

	private static Logger logger = Logger.getLogger(InventoryUsageAction.class.getName());

	private StringUtil strUtil = new StringUtil();

	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res)
	throws Exception {

		String mode=req.getParameter("rcMode");
		System.out.println("mode---->>>"+mode);
		InventoryUsageForm f= (InventoryUsageForm)form;
		// The list is built before the mode dispatch, so every forward, including failure paths,
		// has the dropdown available.
		setResourcesList( req, "ResourceList");
		if("new_cost".equals(mode)) {
			try {
				// The session must carry userID. A missing attribute throws inside the try block
				// and ends in the failure message.
				String user_id = req.getSession().getAttribute("userID").toString();
				
				String resourceId=f.getComponentName();
				String quantity=f.getQuantity();
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
				DataObject DO = pr.constructDataObject();
				// row1 is filled here but is only persisted in the insert branch; the update
				// branch writes through UpdateQueryImpl instead.
				Row row1 = new Row("RequestsInventoryUsage");
				row1.set("WORKORDERID", new Long(f.getWorkOrderID()));
				row1.set("RESOURCEID", resourceId);
				row1.set("DESCRIPTION", f.getDescription()); 
				
				// The returned string decides the branch: "0" inserts a new row with AMOUNT set to
				// the entered quantity. Any other value is written unchanged as the existing row's
				// AMOUNT.
				String updatedamt = FDAssetUtil.getInstance().doesResourceUsageExist(new Long(f.getWorkOrderID()),resourceId,quantity);
				
				if(updatedamt.equals("0"))// no usage of this resource yet: add a new row, otherwise update the existing amount
				{
					System.out.println("im, Here--------");
					row1.set("OWNERID", new Long(user_id));
					row1.set("AMOUNT", quantity);
					row1.set("DATETIME", new Long(System.currentTimeMillis()));
					DO.addRow(row1);
					// Stock is decremented from the form in both branches, before the usage row is
					// persisted.
					FDAssetUtil.getInstance().decreementResourceStock(f);
					
					ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
				}
				else
				{
					 System.out.println("also Herr00000000000000000000000");
					 FDAssetUtil.getInstance().decreementResourceStock(f);

					 
					
					 UpdateQueryImpl upql = new UpdateQueryImpl("RequestsInventoryUsage");
					 upql.setUpdateColumn("AMOUNT",new Long(updatedamt) );
					 upql.setUpdateColumn("OWNERID", new Long(user_id));
					 upql.setUpdateColumn("DATETIME",new Long(System.currentTimeMillis()));
					  
					 // The update targets the row matching both the work order and the resource.
					 // resourceId must therefore parse as a Long here.
					 Criteria c1 =new Criteria(new Column("RequestsInventoryUsage", "WORKORDERID"),new Long(f.getWorkOrderID()), QueryConstants.EQUAL);
					 Criteria c2 =new Criteria(new Column("RequestsInventoryUsage", "RESOURCEID"),new Long(resourceId), QueryConstants.EQUAL);
					 c1= c1.and(c2);
					 upql. setCriteria(c1);
					 
					 ResourcesUtil.getInstance().getPersistenceRemote().update(upql);
						
					
				}
				// The success attribute and setData are reached only when every step succeeded.
				// The catch block sets operationFaild instead.
				req.setAttribute("success","Success");
				setData(f, req );
			}catch(Exception e) {
				e.printStackTrace();
				req.setAttribute("operationFaild", "Unable to add request charges");
				logger.log(Level.SEVERE,"problem in adding new request cost entry",e);
				ServiceDeskUtil.addFailureMessage(req, ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);

			}
		} else if("edit_cost".equals(mode)) {
			try {
				// The charge is located by the form's request cost id, and only the first matching
				// row is changed.
				Column col = new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID");
				Criteria crt = new Criteria(col, new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
				DataObject DO = pr.get("RequestCraftPersonCharges",crt);
				if((!DO.isEmpty())&&DO.containsTable("RequestCraftPersonCharges")) {
					String user_id = req.getSession().getAttribute("userID").toString();
					Row row = DO.getFirstRow("RequestCraftPersonCharges");
					row.set("DESCRIPTION", f.getDescription());
					row.set("OWNERID", new Long(user_id));
					Long hrs = new Long(f.getWorkHours());
					Long mins = new Long(f.getWorkMinutes());
					// Hours and minutes are stored as milliseconds: 2 h 30 min gives 150 min,
					// which is 9,000,000 ms.
					row.set("MM2COMPLETEREQUEST", getMilliSeconds(hrs,mins));
					row.set("AMOUNT", new Double(f.getCost()));
					row.set("DATETIME", new Long(System.currentTimeMillis()));
					DO.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
				}
				// The craftsperson mapping is updated separately with its own update call. It is
				// skipped when no mapping row exists, even if the charge row was updated.
				col = new Column("RCCraftPersonIDs","REQUESTCPCHARGEID");
				crt = new Criteria(col, new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				DO = pr.get("RCCraftPersonIDs",crt);
				if((!DO.isEmpty())&&DO.containsTable("RCCraftPersonIDs")) {
					Row row =DO.getFirstRow("RCCraftPersonIDs");
					row.set("CRAFTPERSONID",new Long(f.getCraftPersonID()));
					DO.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
				}
				req.setAttribute("success","Success");
				setData(f, req );
			}catch(Exception e) {
				e.printStackTrace();
				req.setAttribute("operationFaild", "Unable to update request charge");
				logger.log(Level.SEVERE,"problem in updating request charge entry",e);
				ServiceDeskUtil.addFailureMessage(req, ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);
			}
		} else if ("delete_cost".equals(mode)) {
			// The id comes from the requestInventoryId parameter, not from the form.
			String reqInvId = req.getParameter("requestInventoryId");
			System.out.println("req-------"+reqInvId );
			try {
				Column col = new Column("RequestsInventoryUsage","ID");
				Criteria crt = new Criteria(col, new Long(reqInvId),QueryConstants.EQUAL);
				
				// The used quantity and the resource are read before the delete, while the usage
				// row still exists.
				HashMap requestsInventoryHash = FDAssetUtil.getInstance().getResourceQuantityUsedInWorkOrder(new Long(reqInvId));
				System.out.println("ddddddddddddddddd---------"+requestsInventoryHash);
				
				
				
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
				
				String restorableAmt = (String)requestsInventoryHash.get("QUANTITY");
				String resourceId = (String)requestsInventoryHash.get("RESOURCEID");
				
				
				String currStockLevel = FDAssetUtil.getInstance().getResourceStockLevel(new Long(resourceId));
				System.out.println("ooooo--------"+currStockLevel);
				
				// Restored stock is the current level plus the released amount: stock 8 and used 2
				// give 10. Both strings must parse as int.
				Integer restoreQuantity = Integer.parseInt(currStockLevel)+Integer.parseInt(restorableAmt);
				System.out.println("pppppppp-------"+restoreQuantity);
				
				Column col1 = new Column("ResourcesStockLevel","RESOURCEID");
				Criteria crt1 = new Criteria(col1, new Long(resourceId),QueryConstants.EQUAL);
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
				DataObject DO = pr.get("ResourcesStockLevel",crt1);
				// When no stock row exists for the resource, nothing is restored, though the usage
				// row is already deleted.
				if((!DO.isEmpty())&&DO.containsTable("ResourcesStockLevel")) {
					
					Row row =DO.getFirstRow("ResourcesStockLevel");
					row.set("QUANTITY",new Long(restoreQuantity));
					DO.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
				}
				
				
				
			}catch(Exception e) {
				e.printStackTrace();
				req.setAttribute("operationFaild", "Unable to delete this request charge");
				logger.log(Level.SEVERE,"problem in deleting request charge entry",e);
				ServiceDeskUtil.addFailureMessage(req, ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);
			}
			// Delete skips setData and goes straight to the work order list.
			return map.findForward("showWOListPage");
		}
		else {
			// This branch reads a different parameter, "mode". With "fetch" it prefills the
			// resource, used amount and stock level from the stock details keyed by inventoryId.
			String md = req.getParameter("mode");
			if(md!=null && md.equals("fetch"))
			{
				String invId = req.getParameter("inventoryId");
				HashMap hash= FDAssetUtil.getInstance().getResourceStockDetails( invId);
				
				String resId = (String)hash.get("ResourceId");
				String resUsed = (String)hash.get("Amount");
				String inStock = (String)hash.get("Quantity");
			
				f.setComponentName(resId);
				f.setQuantity(resUsed);
				f.setStockLevel(inStock);
			
			}
			setData(f, req );
			
		}
		return map.findForward("showRequestCostPage");
	}

	
	/**
	 * Builds the dropdown entries: a placeholder with id " " first, then one entry per resource
	 * component. Entries after the placeholder follow Hashtable key order, which is unspecified.
	 */
	public void setResourcesList(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		InventoryUsageForm f = new InventoryUsageForm();
		f.setName("-Select a type-");
		f.setId(" ");
		arrayList.add(f);
		
		Hashtable allTypeHt = FDAssetUtil.getInstance().getAllResourceComponents();
		for(Iterator allTypeIt= allTypeHt.keySet().iterator();allTypeIt.hasNext();) {
			Long key = (Long)allTypeIt.next();
			String name = (String)allTypeHt.get(key);
			f = new InventoryUsageForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}
	
	
	/**
	 * A null part counts as zero: 1 h 15 min gives 75 min, which is 4,500,000 ms.
	 */
	private Long getMilliSeconds(Long hrs,Long mins){
		long tmins = 0;
		if(hrs != null) {
			tmins = hrs.longValue() * 60;
		}
		if(mins != null) {
			tmins += mins.longValue();
		}
		return new Long(tmins * 60 * 1000);
	}
	
	/**
	 * Fills display attributes from the form and may write defaults back into it.
	 */
	private void setData(InventoryUsageForm f,HttpServletRequest req) {
		System.out.println("inside set data method......");
		
		req.setAttribute("workOrderID", f.getWorkOrderID());
		req.setAttribute("description", f.getDescription());
		// A createdTime of "0" is replaced with the current time in milliseconds, then exposed as
		// a Date.
		if("0".equals(f.getCreatedTime())) {
			Date dt = Calendar.getInstance(Locale.US).getTime();
			f.setCreatedTime(String.valueOf(dt.getTime()));
		}
		req.setAttribute("createdTime",new Date(new Long(f.getCreatedTime()).longValue()));
		try {
			// A null or "-1" creator falls back to the session user, whose id is then resolved to
			// a display name.
			if((f.getCreatedBy() == null)|| (f.getCreatedBy().equals("-1"))){
				f.setCreatedBy(req.getSession().getAttribute("userID").toString());
			}
			String userName=ServiceDeskUtil.getInstance().getUserName(new Long(f.getCreatedBy()));
			req.setAttribute("createdBy",userName);
			req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.requests"));

		}catch(Exception e) {
			e.printStackTrace();//No I18n
			System.out.println("Excepiton while fetching technicians. {0}");//No I18n
		}
	}
	/**
	 * Maps each WorkTradeCrew row's CRAFTPERSONID to its COSTPERHOUR, both as strings. A later row
	 * with the same id overwrites an earlier one, and query failures are printed and rethrown.
	 */
	private Hashtable getAllTechniciansCost() throws Exception {
		Hashtable tech_cost = new Hashtable();
		try {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkTradeCrew"));
			sqi.addSelectColumn(new Column("WorkTradeCrew","*"));
			DataObject hdc = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			if((!hdc.isEmpty())&&hdc.containsTable("WorkTradeCrew")) {
				Iterator it = hdc.getRows("WorkTradeCrew");
				while(it.hasNext()) {
					Row row = (Row)it.next();
					String id = String.valueOf(row.get("CRAFTPERSONID"));
					String cost = String.valueOf(row.get("COSTPERHOUR"));
					tech_cost.put(id, cost);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return tech_cost;
	}
}
