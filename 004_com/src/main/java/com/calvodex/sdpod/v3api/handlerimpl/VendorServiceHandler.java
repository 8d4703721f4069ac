/*
 * Deletes vendor services after checking their use in purchase orders and purchase requests. Use
 * in an active order or request blocks the delete, with a message that says which kinds are
 * involved. Use only in inactive ones turns the delete into an API update that sets is_deleted and
 * removes the ServiceVendor associations. Unused services lose their associations and are then
 * deleted by the superclass.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import org.json.JSONObject;

public class VendorServiceHandler extends CachedEntityHandler{

	public VendorServiceHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest,EntityBeanObject entityJSON) throws DataAccessException, Exception {
		try
		{
			String message = null;
			// The single id is wrapped in an array because both the VendorServicesUtil lookups and
			// the IN criteria below take a list of ids.
			String[] serviceInfoIds = new String[] {entityJSON.getId().toString()};
			DataObject poData = VendorServicesUtil.getInstance().getPOData(serviceInfoIds);
			DataObject prData = VendorServicesUtil.getInstance().getPRData(serviceInfoIds);
			// The combined message is chosen when both are active; otherwise the PO message or the
			// PR message is used, and no message means no active use.
			if ((VendorServicesUtil.getInstance().isServicesUsedInActivePO(poData, "Active")) && (VendorServicesUtil.getInstance().isServicesUsedInActivePR(prData, "Active")))
			{
				message = "ae.admin.vendorservice.poandprassociation.errormessage"; 
			}
			else if (VendorServicesUtil.getInstance().isServicesUsedInActivePO(poData, "Active"))
			{
				message = "ae.admin.vendorservice.poassociation.errormessage"; 
			}
			else if (VendorServicesUtil.getInstance().isServicesUsedInActivePR(prData, "Active"))
			{
				message = "ae.admin.vendorservice.prassociation.errormessage"; 
			}
			if (message != null)
			{
				throw new SDPAPIException(message, 4001);
			}
			// The service is only flagged is_deleted through a vendor_service UPDATE call, not
			// removed; its vendor associations are still deleted.
			if ((VendorServicesUtil.getInstance().isServicesUsedInActivePO(poData, "InActive")) || (VendorServicesUtil.getInstance().isServicesUsedInActivePR(prData, "InActive")))
			{
				JSONObject newInputJson = new JSONObject();
				newInputJson.put("is_deleted", true);
				SDPAPIUtil.invokeAPICall("vendor_service",entityJSON.getId(), EntityOperation.UPDATE, newInputJson, null, null,null, true, true, false, apiRequest.userId,false,null,false);
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceVendor", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
			}
			else
			{
				// Associations are removed before the superclass deletes the service record.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceVendor", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
				super.handleDelete(entityDO, apiRequest, entityJSON);
			}
		}
		catch(DataAccessException daex)
		{
			throw new SDPAPIException("ae.admin.vendorservice.delete.commonerrormeesage", 4001, "id");
		}
	}
}
