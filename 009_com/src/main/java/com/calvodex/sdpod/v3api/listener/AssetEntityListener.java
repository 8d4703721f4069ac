/*
 * Keeps asset-related data in step when an asset is added, updated or deleted through the API,
 * working on both sides of the database write. Before a delete, it captures the parent resource,
 * the associated resources and any active loan as request transient values, because those links
 * can no longer be looked up once the row is gone. For workstations and servers it also clears
 * audit, recent-item, installed-software and CAL usage data. After an add or update, it records
 * the component vendor price, handles owner assignment and loans, state and owner history,
 * depreciation and cost totals, and keeps SystemInfo and VMInfo names in step. After a delete, it
 * reads the transient values back to close the loan, recalculate the parent's costs, move
 * associated assets to "In Store" and delete the barcode, so beforeDBEvent must have run for the
 * same request.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.AssetBean;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetEntityListener implements EntityListener {
	private static Logger logger = Logger.getLogger(AssetEntityListener.class.getName());

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
		EventType eventType = event.getType();
		AssetBean oldBean = (AssetBean) event.old_ro_beanobj;
		AssetBean newBean = (AssetBean) event.new_beanobj;
		Map<String, FieldDiff> diffMap = event.differingValues;
		// The delete branch is chosen by the request operation, not by the event type. The UPDATE
		// branch is reached only when the request is not a DELETE.
		if (event.request.operation != null && event.request.operation == EntityOperation.DELETE) {
			JSONObject currentObject = event.old_ro_beanobj;
			// The bean's "id" is read as a String and parsed, so a non-numeric value throws before
			// any cleanup is done.
			long resourceId = new Long((String) currentObject.get("id"));
			long ciId = -1;
			String prodType = "";
			// In the "cmdb" group the id is a CI id. It is kept as ciId for the bridge call, and
			// resourceId is replaced by the underlying resource id that the asset tables use.
			if ("cmdb".equals(event.request.entity.getGroup())) {
				ciId = resourceId;
				resourceId = CMDBUtil.getInstance().getResourceID(ciId);
			}
			JSONObject productType = (JSONObject)currentObject.get("product_type");
			// product_type must be present. Only its internal_name may be null, which leaves
			// prodType empty and skips the workstation/server cleanup below.
			if (!productType.isNull("internal_name")) {
				prodType = (String)productType.get("internal_name");
			}
			// The parent and associated resources are read while the asset still exists;
			// afterDBEvent uses them to recalculate costs and move the children to "In Store".
			Long parentId = AssetUtil.getInstance().getParentResourceID(resourceId);
			event.request.setTransientValue("parentId", parentId);
			event.request.setTransientValue("associated_assets", AssetUtil.getInstance().getAssociatedResources(resourceId));
			if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
				ArrayList<Long> ciidList = new ArrayList<Long>();
				// The work-order tables are updated only for a CI delete, where ciId was set from
				// the cmdb group; an asset-group delete leaves ciId at -1.
				if (ciId != -1) {
					ciidList.add(ciId);
					sdpBridge.updateWOTablesOnCIDeletion(ciidList);

				}
			}
			try{
				// A failed loan lookup is printed and ignored so the delete continues;
				// afterDBEvent then finds no loan_id.
				Long loanId = AssetLoanUtil.getInstance().getActiveLoanId(resourceId);
				if(loanId != null){
					event.request.setTransientValue("loan_id", loanId);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if ("Workstation".equals(prodType) || "Server".equals(prodType)) {
				// This call sits outside any try, so a failure here aborts the delete, while
				// failures in the block below are only printed.
				AssetApiUtil.removeAuditHistory(resourceId);
			}
			try {
				if ("Workstation".equals(prodType) || "Server".equals(prodType)) {
				AssetApiUtil.removeRecentItems(resourceId);
				AssetUtil.getInstance().deleteInstalledSoftwares(resourceId);
				// CAL usage rows are keyed by the workstation's resource id in WORKSTATIONID.
				Criteria calDeleteCriteria = new Criteria(Column.getColumn("CALUsageInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);

				ResourcesUtil.getInstance().delete(calDeleteCriteria);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		else if (eventType.equals(EventType.UPDATE)) {
			Long resId=oldBean.getId();
			// The stored state id is read before the write, so anything later in the request can
			// compare it with the new state through "currentAssetStateId".
			Long currentStateId =AssetUtil.getInstance().getResourceStateId(resId);
			event.request.setTransientValue("currentAssetStateId", currentStateId);
			
			
				if(diffMap.containsKey("state")){
					AssetApiUtil.checkLicense(oldBean,newBean);
						}
					
				// Assigning a user or department clears the asset it is used by. For example, an
				// update that sets user 12 on an asset with used_by_asset 5 saves with
				// used_by_asset null.
				if ((diffMap.containsKey("user") && newBean.getUserID()!=null) || (diffMap.containsKey("department") && newBean.getDepartmentID()!=null)) {
					newBean.setUsedByAssetID(JSONObject.NULL);
				}
			}
		}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		Map<String, FieldDiff> diffMap = event.differingValues;
		AssetBean oldBean = (AssetBean) event.old_ro_beanobj;
		AssetBean newBean = (AssetBean) event.new_beanobj;
		String parentEntity = event.request.entity.getName();
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		APIContext.getAPIRequest();

		if (event.getType().equals(EventType.ADD) || event.getType().equals(EventType.UPDATE)) {
			Long assetID = newBean.getId();
			// CI entities carry CI ids, so the id is translated to the resource id used in every
			// table write below.
			if ("assetci".equals(parentEntity) || "workstationci".equals(parentEntity)) {
				assetID = CMDBUtil.getInstance().getResourceID(assetID);
			}
			Long componentid = newBean.getProductID();
			CommonAssetUtil.getInstance().getAssetStateId("In Use");
			CommonAssetUtil.getInstance().getAssetStateId("In Repair");
			Long newResourceStateId = newBean.getAssetStateId();

			// With no product on the bean (a sub-entity request), the asset id is taken from the
			// navigation parent and its component is looked up. This replaces assetID for the rest
			// of the method.
			if (componentid == null) {
				assetID = event.getNavigationInfo().getParentId();
				componentid = AssetApiUtil.getComponentID(assetID);
			}
			boolean isAdd = event.getType().equals(EventType.ADD);
			// On ADD the new bean's values are used. On UPDATE a field's new value is used only if
			// it is in the diff map, otherwise the old one. For example, an update that changes
			// only the vendor pairs the old product and old price with the new vendor.
			Long productId = (isAdd) ? newBean.getProductId() : (diffMap.containsKey("product")) ? newBean.getProductId() : oldBean.getProductId();
			Long vendorId = (isAdd) ? newBean.getVendorId() : (diffMap.containsKey("vendor")) ? newBean.getVendorId() : oldBean.getVendorId();
			Double assetPrice = (isAdd) ? newBean.getPurchaseCost() : (diffMap.containsKey("purchase_cost")) ? newBean.getPurchaseCost() : oldBean.getPurchaseCost();
			if (productId != null && vendorId != null && assetPrice != null) {
				DataObject dobj = AssetApiUtil.getVendorDetails(vendorId);
				if (dobj.containsTable("SDOrganization")) {
					dobj.getFirstRow("SDOrganization");
					CurrencyUtil currencyUtil=new CurrencyUtil();
					DataObject vendorCurrencyDO=currencyUtil.getVendorCurrencyDO(vendorId);
					Row vendorCurrencyRow		=vendorCurrencyDO.getFirstRow("Currency");
					// The price is scaled by the vendor currency's exchange rate before it is
					// recorded. A cost of 100 at rate 0.9 is stored as 90. This assumes the vendor
					// has a Currency row.
					Double exchangeRate	=(Double)vendorCurrencyRow.get("EXCHANGERATE");
					assetPrice=assetPrice*exchangeRate;
					AssetApiUtil.addComponentVendor(productId, vendorId, assetPrice);

				}
			}
			if (newBean.getJSONObject("type").getString("name").equals("Component")) {
				// For a component, the asset it is used by is refreshed.
				Long parentId = newBean.getUsedByAssetID();
				AssetApiUtil.updateAssetData(parentId, true);
			}
			if (event.getType().equals(EventType.ADD)) {
				boolean isUser = false;
				// "isUser" is set earlier in the same request; when it is absent, no ownership or
				// loan is set up.
				if(event.request.getTransientValue("isUser") != null) {
					isUser = (boolean) event.request.getTransientValue("isUser");
				}
				if (isUser) {
					Long userId = (Long) event.request.getTransientValue("userId");
					Long resStateID = (Long) event.request.getTransientValue("resStateID");
					Long assetId = newBean.getId();
					Long leaseStart = null;
					Long leaseEnd = null;
					Long[] resourceIds;
					if ("assetci".equals(parentEntity) || "workstationci".equals(parentEntity)) {
						assetId = CMDBUtil.getInstance().getResourceID(assetId);
					}
					// A loan_start makes the assignment a loan; otherwise only an owner-assignment
					// notification is sent. optLong gives 0 when a date has no "value".
					if (!newBean.isNull("loan_start")) {
						leaseStart = newBean.getLoanStart().optLong("value");
						leaseEnd = newBean.getLoanEnd().optLong("value");
					}
					resourceIds = new Long[] { assetID };
					if (!newBean.isNull("loan_start")) {
						AssetLoanUtil.getInstance().addLoan(new JSONArray().put(assetID), resStateID, leaseStart, leaseEnd, userId, "");
					} else {
						Long notificationId = AssetNotificationUtil.getInstance().notifyAssignOwnerInfo(resourceIds, userId);
						if (notificationId != null) {
							// The notification id is written onto the asset's owner-history row so
							// the assignment is linked to the message sent.
							DataObject finalDO = DataAccessUtil.getInstance().get("ResourceOwnerHistory", new Criteria(Column.getColumn("ResourceOwnerHistory", "RESOURCEID"), assetId, QueryConstants.EQUAL));
							Row ownerRow = finalDO.getRow("ResourceOwnerHistory");
							if (ownerRow != null) {
								ownerRow.set("ASSIGNNOTIFICATIONID", notificationId);
								finalDO.updateRow(ownerRow);
								DataAccessUtil.getInstance().update(finalDO);
							}
						}
					}
				}
			Long newCompID=newBean.getProductId();
			
			DepreciationUtil depreciationUtil = new DepreciationUtil();
			// Depreciation is computed on add only when the product has a ComponentDepreciation
			// config. Both flags and the calculation are saved in one update of the Resources row.
			DataObject depreciationConfigForComponent = depreciationUtil.getProductDepreciationInfo(newCompID);
			if (depreciationConfigForComponent != null && depreciationConfigForComponent.containsTable("ComponentDepreciation")) {
				Criteria c=new Criteria(Column.getColumn("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL);
				DataObject resourceDO = DataAccessUtil.getInstance().get("Resources", c);
				if(resourceDO!=null && resourceDO.containsTable("Resources")){
					Row resRow = resourceDO.getFirstRow("Resources");
					resRow.set("ISDEPRECIATIONCONFIGURED", true);
					DepreciationUtil depreciationUtil1 = new DepreciationUtil();
					depreciationUtil1.depreciationCalculation(assetID);
					resRow.set("ISDEPRECIATIONCALCULATED", true);
					resourceDO.updateRow(resRow);
					ResourcesUtil.getInstance().update(resourceDO);
						
				}
			
			}
			// On add, costs are recalculated only for a non-empty costs array.
			if(!newBean.isNull("costs") && newBean.optJSONArray("costs").length() > 0){
				AssetCostUtil.getInstance().updateAssetCosts(assetID, true);
			}
			}
			else if (event.getType().equals(EventType.UPDATE)) {
				if(AssetUtil.getInstance().isWorkstation(assetID)) {
					// For workstations, SystemInfo MODEL is overwritten with the component name
					// and ISMANUALLYUPDATED is set.
					Criteria c=new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),assetID,QueryConstants.EQUAL);
					DataObject systemInfoDO=DataAccessUtil.getInstance().get("SystemInfo", c);
					if(systemInfoDO.containsTable("SystemInfo")){
						Row systemInfoRow=systemInfoDO.getFirstRow("SystemInfo");
						String compName=AssetUtil.getInstance().getComponentName(componentid);
						systemInfoRow.set("MODEL", compName);
						AssetUtil.getInstance().getComponentType(componentid);
						systemInfoRow.set("ISMANUALLYUPDATED",true);
						systemInfoDO.updateRow(systemInfoRow);
						logger.log(Level.INFO, "DEBUG : systemInfoRow - {0}", systemInfoRow);
						ResourcesUtil.getInstance().update(systemInfoDO);
					}
				}
				Long oldUser = oldBean.getUserID();
				Long oldDept = oldBean.getDepartmentID();
				Long newUser = newBean.getUserID();
				Long newDept = newBean.getDepartmentID();
				Object stateHistoryId = null;
				boolean isLease = false;
				if (diffMap.containsKey("state")) {
					// Being in the diff map is not enough; the state ids must really differ before
					// history is written.
					boolean isStatechanged = !newResourceStateId.equals(oldBean.getAssetStateId());
					if (isStatechanged) {
						// An asset with no user, department or used-by asset goes through the
						// plain state change. Owned assets use the owned-asset path, with the
						// lease flag taken from loan_start. The returned history id is then passed
						// to the owner history.
						if (newBean.isNull("user") && newBean.isNull("department") && newBean.isNull("used_by_asset")) {
							stateHistoryId = AssetUtil.getInstance().handleState(assetID, newBean.getAssetStateId(), userID, true);
						} else {
							if (newBean.isNull("loan_start")) {
								stateHistoryId = AssetApiUtil.handleStateChangeForOwnedAssets(false, assetID, newBean.getAssetStateId(), userID);
							} else {
								isLease = true;
								stateHistoryId = AssetApiUtil.handleStateChangeForOwnedAssets(true, assetID, newBean.getAssetStateId(), userID);
							}
						}
					}
				}
				// && binds tighter than ||, so the first term is (oldUser != null &&
				// !oldUser.equals(newUser)). Together the terms catch a user or department being
				// set, changed or cleared. For example, oldUser 7 with newUser null counts as a
				// change.
				if (oldUser != null && !oldUser.equals(newUser) || (newUser != null && !newUser.equals(oldUser)) || (newDept != null && !newDept.equals(oldDept)) || (oldDept != null && !oldDept.equals(newDept))) {
					AssetApiUtil.populateAssetOwnerHistory(assetID, stateHistoryId, isLease, APIContext.getLoggedInUserId(), newUser, newDept, newBean.getUsedByAssetID(), newBean.getAssetStateId());
				}
				
				if ((diffMap.containsKey("user") || diffMap.containsKey("department") || diffMap.containsKey("used_by_asset"))) {
					// An association is made only when used_by_asset is set to a value; clearing
					// it does nothing here.
					if(diffMap.containsKey("used_by_asset") && newBean.getUsedByAssetID() != null) {
						Long assetToAssociate = newBean.getUsedByAssetID();
						AssetApiUtil.handleAssociationChange(assetID, assetToAssociate.toString(), userID);
					}
				}
				// The parent is read after the write, so the costs of the asset it now belongs to
				// are refreshed below.
				Long associatedAssetId = AssetUtil.getInstance().getParentResourceID(assetID);
				Long newCompID = newBean.getProductId();
				DepreciationUtil depreciationUtil = new DepreciationUtil();
				// Unlike the add path, this uses the asset's own Resources setting rather than the
				// product's depreciation config.
				Boolean isDepreciationConfigured = depreciationUtil.getResourceTableInfo(assetID);
				if (isDepreciationConfigured) {
					Criteria c=new Criteria(Column.getColumn("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL);
					DataObject resourceDO = DataAccessUtil.getInstance().get("Resources", c);
					if(resourceDO!=null && resourceDO.containsTable("Resources")){
						Row resRow = resourceDO.getFirstRow("Resources");
						resRow.set("ISDEPRECIATIONCONFIGURED", true);
						DepreciationUtil depreciationUtil1 = new DepreciationUtil();
						depreciationUtil1.depreciationCalculation(assetID);
						resRow.set("ISDEPRECIATIONCALCULATED", true);
						resourceDO.updateRow(resRow);
						ResourcesUtil.getInstance().update(resourceDO);
						
					}
				}
				if(associatedAssetId != null){
					AssetCostUtil.getInstance().updateAssetCosts(associatedAssetId, true);
				}
				// Own costs are recalculated whenever costs or purchase_cost is present on the new
				// bean, even if unchanged.
				if(!newBean.isNull("costs") || !newBean.isNull("purchase_cost")){
					AssetCostUtil.getInstance().updateAssetCosts(assetID, true);
				}
				// When the product changes from a non-component to a component, the asset and each
				// associated child are passed through handleState with state id 1 and the history
				// flag false.
				if (!newCompID.equals(oldBean.getProductId()) && AssetUtil.getInstance().isComponent(newCompID) && (!AssetUtil.getInstance().isComponent(oldBean.getProductId()))) {
					ArrayList<Long> childAssets = (ArrayList<Long>) AssetUtil.getInstance().getAssociatedResources(assetID);
					AssetUtil.getInstance().handleState(assetID, 1L, userID, false);
					for (int ind = 0; ind < childAssets.size(); ind++) {
						Long resourceId = childAssets.get(ind);
						AssetUtil.getInstance().handleState(resourceId, 1L, userID, false);
					}
				}
				if (diffMap.containsKey("user")) {
					Long[] resourceIds = new Long[] { assetID };
					Long userId = newBean.getUserID();
					// Same notification link as on add, sent whenever the user field is in the
					// diff.
					Long notificationId = AssetNotificationUtil.getInstance().notifyAssignOwnerInfo(resourceIds, userId);
					if (notificationId != null) {
						DataObject finalDO = DataAccessUtil.getInstance().get("ResourceOwnerHistory", new Criteria(Column.getColumn("ResourceOwnerHistory", "RESOURCEID"), assetID, QueryConstants.EQUAL));
						Row ownerRow = finalDO.getRow("ResourceOwnerHistory");
						if (ownerRow != null) {
							ownerRow.set("ASSIGNNOTIFICATIONID", notificationId);
							finalDO.updateRow(ownerRow);
							DataAccessUtil.getInstance().update(finalDO);
						}
					}
				}
			}
		}
		// A rename of an asset or asset CI is copied to VMNAME in its VMInfo row, if one exists.
		if(event.request.operation == EntityOperation.UPDATE) {
			if("asset".equals(parentEntity) || "assetci".equals(parentEntity)) {
				if(diffMap.containsKey("name")) {
		
					Long resId = newBean.getId();
					String vmName = newBean.getAssetName();
					if ("assetci".equals(parentEntity)) {
						resId = CMDBUtil.getInstance().getResourceID(resId);
					}
					DataObject dObject = DataAccessUtil.getInstance().get("VMInfo",new Criteria(Column.getColumn("VMInfo","WORKSTATIONID"),resId,QueryConstants.EQUAL));
					if(dObject != null && dObject.containsTable("VMInfo")) {
						 Row vmRow = dObject.getFirstRow("VMInfo");
						 vmRow.set("VMNAME", vmName);
						 dObject.updateRow(vmRow);
						 ResourcesUtil.getInstance().update(dObject);
					}
				}
			}
		}
		if(event.request.operation == EntityOperation.DELETE) {
			JSONObject oldObject = event.old_ro_beanobj;
			Long barcodeId = null;
			Long parentId = null;
			ArrayList associatedResourceIds = new ArrayList();
			if(!oldObject.isNull("barcode_id")){
				// barcode_id comes as a String. When it is null, barcodeId stays null and is still
				// used in the delete criteria below.
				barcodeId =new Long((String) oldObject.get("barcode_id"));
			}
			if(event.request.getTransientValue("parentId") != null){
				parentId = (Long) event.request.getTransientValue("parentId");
			}
			if(event.request.getTransientValue("associated_assets") != null) {
				associatedResourceIds = (ArrayList) event.request.getTransientValue("associated_assets");
			}
			//When Asset deleted, close the active loan for the same asset
			try {
				Long loanId = (Long) event.request.getTransientValue("loan_id");
				// The close call runs even when no loan_id was stored, and a failure is only
				// printed.
				AssetLoanUtil.getInstance().checkAndCloseLoan(loanId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// parentId is null when the deleted asset had no parent.
			AssetCostUtil.getInstance().updateAssetCosts(parentId, true);
			Long inStoreStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");

			// Each resource captured before the delete is moved to "In Store" with a history note,
			// by the current user.
			for(int i = 0; i < associatedResourceIds.size(); i++) {
				Long resId = (Long) associatedResourceIds.get(i);
				AssetUtil.getInstance().handleState(resId, inStoreStateId, ServiceDeskUtil.getInstance().getUserId(), true,"After deleting main asset the associated resources are moved to In Store state.");
			}
			Criteria barcodeCrit = new Criteria(Column.getColumn("Barcodes", "BARCODEID"), barcodeId, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(barcodeCrit);
		
		}
	}

	@Override
	public boolean isNotificationNeededForDeleteFailure() {
		return false;
	}
}
