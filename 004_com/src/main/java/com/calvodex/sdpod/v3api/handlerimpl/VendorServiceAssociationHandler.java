/*
 * Handles records that associate a vendor with a vendor service, stored as ServiceVendor rows, and
 * records their changes in audit history. For history, it builds a readable label from the
 * vendor's and service's names, looked up through SDPAPIUtil. Delete reloads the association and
 * blocks it while an open purchase order buys that service from that vendor. Otherwise it defers
 * to the superclass.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.List;

import org.json.JSONObject;

public class VendorServiceAssociationHandler extends AdminAuditHistoryHandler{
	
	public VendorServiceAssociationHandler(Entity entity)
	{
		super(entity);
	}

	@Override
	protected String getNameFieldValueForEntity(Entity entityObj, DataObject dataObject,List<FieldDiff> historyDiffValues) throws Exception {
		// Stays null when the DataObject has no ServiceVendor row. Otherwise it produces a label
		// such as "Vendor : Acme - Service : Backup", with optString giving an empty string for a
		// missing name.
		String currentValue = null;
		if(dataObject.containsTable("ServiceVendor")){
		Row row = dataObject.getRow("ServiceVendor");
		if(row!=null){
			Long vendorId = (Long)row.get("VENDORID");
			Long serviceId = (Long)row.get("SERVICEINFOID");
			JSONObject vendor = SDPAPIUtil.getEntityBeanObject("vendor", vendorId);
			JSONObject service = SDPAPIUtil.getEntityBeanObject("vendor_service", serviceId);
			currentValue = "Vendor : "+vendor.optString("name")+" - Service : "+service.optString("name");
		}
		}
		return currentValue;
	}
	protected void handleDelete(DataObject dataObject, APIRequest apiRequest,EntityBeanObject entityObj) throws DataAccessException, Exception
	{	
		try
		{	
			// Reloaded by id; if no ServiceVendor row comes back, the method returns without
			// deleting anything and without raising an error.
			DataObject dObj = VendorServicesUtil.getInstance().getAssociatedVendorServiceDO(null, null, (Long) entityObj.getLong("id"));
			if(dObj.containsTable("ServiceVendor"))
			{
				Row row = dObj.getRow("ServiceVendor");	
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PurchaseOrder"));
				sql.addSelectColumn(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"));
				sql.addSelectColumn(Column.getColumn("PurchaseOrderItem", "PURCHASEORDERITEMID"));
				sql.addSelectColumn(Column.getColumn("POStatus", "STATUSID"));

				// The items and statuses are joined onto the purchase order so the criteria below
				// can filter on service and status name.
				Join piJoin = new Join("PurchaseOrder", "PurchaseOrderItem", new String[]{"PURCHASEORDERID"},new String[]{"PURCHASEORDERID"}, Join.LEFT_JOIN);
				sql.addJoin(piJoin);
				Join psJoin = new Join("PurchaseOrder", "POStatus", new String[]{"STATUSID"},new String[]{"STATUSID"}, Join.LEFT_JOIN);
				sql.addJoin(psJoin);
				
				
				// The delete is blocked only by a purchase order from the same vendor that has an
				// item for the same service and whose status name is neither "Canceled" nor
				// "Closed".
				Criteria cri = new Criteria(Column.getColumn("PurchaseOrder", "VENDORID"), (Long)row.get("VENDORID"), QueryConstants.EQUAL);
				cri = cri.and(new Criteria(Column.getColumn("PurchaseOrderItem", "SERVICEINFOID"),(Long)row.get("SERVICEINFOID"), QueryConstants.EQUAL));
				cri = cri.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.NOT_EQUAL));
				cri = cri.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.NOT_EQUAL));
				
				
				sql.setCriteria(cri);

				DataObject poDO = DataAccessUtil.getInstance().get(sql);
				if(poDO.containsTable("PurchaseOrder")){
					// The first argument is a message key; the error is reported against the "id"
					// field.
					throw new SDPAPIException("ae.admin.vendorserviceassociation.deletepoerror", 4001, "id");
				}
			
			// Reached only when no blocking purchase order was found.
			super.handleDelete(dataObject, apiRequest, entityObj);			
			}
		}
		catch(DataAccessException e)
		{		
			// Only DataAccessException is turned into the generic message; other exceptions pass through
			// unchanged.
			throw new SDPAPIException("ae.admin.vendorassociation.delete.commonerrormeesage", 4001, "id");
		}
	}

}
