/*
 * Propagates a saved product's changes to related asset, CMDB and purchase data, and removes the
 * product's image directory when it is deleted. On update, the new and old product types are
 * compared. A new type whose resource type is Consumable has its depreciation detail deleted and
 * its linked CIs removed. A changed type name rewrites the product's resources in batches and, for
 * non-Consumable types, moves each resource's CI to the CI type mapped from the new product type.
 * The part number and name are then pushed into purchase requests and purchase orders that use the
 * product.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.ProductBean;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;
import com.calvodex.servicedesk.common.ImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ProductEntityListener implements EntityListener{

	public void afterDBEvent(EntityEvent event) throws Exception{

		EventType eventType = event.getType();
		ProductBean newBean = (ProductBean) event.request.inputData.getCurrentBeanObject();
		ProductBean oldBean = (ProductBean) event.request.authInfo.oldBean;
		APIRequest apirequest = APIContext.getAPIRequest();
		// productID is read from the APIRequest held by APIContext, not from event.request, and
		// both the update and delete paths use it.
		Long productID = apirequest.inputData.getCurrentEntityID();
		
		if(eventType.equals(EventType.UPDATE))
		{
			Long newProductTypeId = newBean.getProductTypeId();
			// The type names looked up here are compared further down to decide whether the
			// product's resources must be rewritten.
			String newProductType = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);
			Long oldProductTypeIdLong = oldBean.getProductTypeId();
			String oldProductType = AssetUtil.getInstance().getComponentTypeByName(oldProductTypeIdLong);
			if("Consumable".equalsIgnoreCase(AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId))){
				Long[] entityID = new Long[10];
				// when the product type is Consumable, delete the depreciation detail.
				JSONObject depriciationObject = newBean.getDepreciationDetails();
				if(depriciationObject!=null){
					// optLong yields 0 when the details object has no id. Only slot 0 is filled;
					// the other nine slots stay null and the array is passed as it is to the
					// delete call.
					entityID[0] = (Long) depriciationObject.optLong("id");
					if (entityID != null) {
						SDPAPIUtil.invokeAPICall("depreciation_detail", entityID, EntityOperation.DELETE);
					}
				}
			}
			
			// Everything in the CI block, including the type-name rewrite, runs only when the
			// product has at least one linked CI.
			ArrayList CIList = AssetUtil.getInstance().getCiIDForComponent(productID);
			if(CIList.size()>0){
				if("Consumable".equalsIgnoreCase(AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId))){
					Object[] ciids=CIList.toArray();
					for(int count=0;count<ciids.length;count++){
						// Each CI is removed through the API helper first and then through
						// CMDBUtil.deleteCI. List entries are cast to Long.
						CMDBApiUtil.getInstance().handleDelete(((Long)ciids[count]).longValue());
						CMDBUtil.getInstance().deleteCI(Long.valueOf(((Long)ciids[count]).longValue()));
					}
				}
				if(!newProductType.equals(oldProductType)) {
					
					// The map is keyed by resource ID, and the whole map goes with every batch so
					// the update can look up each resource's value.
					HashMap resList = AssetUtil.getInstance().getResourceList(productID);
					Object[] resids = resList.keySet().toArray();
					int count = 0;
					// The outer and inner loops share count, so 250 resources are sent as batches
					// of 100, 100 and 50, and the outer loop ends once every key is consumed.
					while(count < resids.length){
						ArrayList<Long> bulkresids = new ArrayList();
						int maxSize = 0;
						while( maxSize < 100 && count < resids.length){
							bulkresids.add(((Long)resids[count]));
							count++;maxSize++;
						}
						AssetApiUtil.updateComponentTypeIdChanges(bulkresids.toArray(),resList,newProductType,oldProductType,newBean.getString("name"));
					}
					if(!"Consumable".equalsIgnoreCase(AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId))) {
						Iterator resourceIds = resList.keySet().iterator();
						DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
						// The CI type ID is resolved once from the new product type and reused for
						// every resource.
						Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(newProductTypeId);
						while (resourceIds.hasNext()) {
							Long resId = (Long) resourceIds.next();
							Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resId, 0);
							DataObject wsDO = DataAccessUtil.getInstance().get("Resources", criteria);
							// Resources with no Resources row are skipped. Each found CI's type
							// change is merged into assetDO, which is written in one update after
							// the loop.
							if (!wsDO.isEmpty()) {
								Row resRow = wsDO.getFirstRow("Resources");
								Long ciid = (Long) resRow.get("CIID");
								DataObject dObject = CMDBUtil.getInstance().getCIDetailsDo(ciid);
								DataObject ciDo = CMDBUtil.getInstance().handleCITypeChange(ciid, ciTypeId, dObject);
								assetDO.merge(ciDo);
								// Relationship details are updated for each CI as it is visited,
								// before the merged DataObject is written below.
								CMDBUtil.getInstance().updateCIRelationshipDetails(ciid);
							}
						}
						ResourcesUtil.getInstance().update(assetDO);
					}
				}
				
			}
			String partNo = newBean.getPartNo();
			String modifyPOPartNo = newBean.getModifyPOPartNo();
			// The part number reaches purchase data only when the flag is exactly the string
			// "true"; "TRUE" or null leaves it unchanged.
			if(modifyPOPartNo!=null && modifyPOPartNo.equals("true")){
				POUtil.getInstance().updatePartNoInPurchaseModule(productID, partNo);
			}
			// The product ID is wrapped in a one-element string array because the usage checks
			// take arrays.
			String[] prodId = {productID.toString()};
			//update the product name in PR and PO, if that product is used in PR and PO
			if(POUtil.getInstance().isProductUsedInPR(prodId)){
				POUtil.getInstance().updatePurchaseRequestItem(productID, newBean.getProductName(), newProductTypeId);
			}
			if(POUtil.getInstance().isProductUsedInPO(prodId)){
				POUtil.getInstance().updatePurchaseOrderItem(productID, newBean.getProductName(), newProductTypeId);
			}
		}
		
		// The array is built for every event type but used only by the delete branch.
		Long[] productIds = new Long[1];
		productIds[0] = productID;
		if(eventType.equals(EventType.DELETE))
		{
			ImageUtil.getInstance().removeImageDirectory(productIds, ImageUtil.UploadEntity.PRODUCT);
		}
    }
}
