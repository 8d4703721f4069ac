/*
 * Keeps the custom PO number counter and related purchase data in step with purchase order
 * changes. After an add, the counter becomes one past the PO's numeric custom ID, or one past the
 * stored default when the ID is not numeric; it is left alone when the ID is "-". After an update,
 * the counter is only raised, approval levels may be reset and resource costs follow a changed
 * exchange rate. After a delete, work order history is told of the removal, and before an update
 * that changes both vendor and items, the old items are bulk deleted.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.PurchaseOrderBean;
import com.calvodex.sdpod.v3api.utils.PurchaseOrderAPIUtil;
import com.calvodex.servicedesk.utils.WOToPOCommonUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseOrderListener implements EntityListener{
    
    @Override
    public void afterDBEvent(EntityEvent event) throws Exception{

        PurchaseOrderBean newPOBean = (PurchaseOrderBean) event.new_beanobj;
        PurchaseOrderBean oldPOBean = (PurchaseOrderBean) event.old_ro_beanobj;
        EntityBeanObject purchaseDefaultValueJObj = (EntityBeanObject) PurchaseOrderAPIUtil.getPurchaseDefaultValue();
        // This is the stored counter value; optLong gives 0 when custom_po_id is missing.
        Long poDefaultCustomID = purchaseDefaultValueJObj.optLong("custom_po_id");
        if(EntityOperation.ADD == event.request.operation){
            String customPOID = newPOBean.getCustomPOId();
            // A custom ID of "-" means none was given, so the counter is not touched.
            if(! "-".equals(customPOID)){
                if(StringUtil.isNumeric(customPOID)){
                    Long customID = Long.parseLong(customPOID);
                    // For example, a custom ID of "1045" sets the counter to 1046.
                    PurchaseOrderAPIUtil.updateCustomID(customID + 1);
                }
                else{
                    // A non-numeric ID such as "PO-7" advances from the stored value instead; a
                    // stored value of 500 becomes 501.
                    PurchaseOrderAPIUtil.updateCustomID(poDefaultCustomID + 1);
                }
            }
        }
        else if(EntityOperation.UPDATE == event.request.operation){
            Long poID = newPOBean.getId();
            String customPOID = newPOBean.getCustomPOId();
            if(StringUtil.isNumeric(customPOID)){
                // On update the counter only moves up. With a stored value of 500, an ID of "450"
                // leaves it as it is, while "500" sets it to 501.
                if(Long.parseLong(customPOID) >= poDefaultCustomID){
                    PurchaseOrderAPIUtil.updateCustomID(Long.parseLong(customPOID) + 1);
                }
            }
            // The flag is a transient value set earlier in the same request. Approval levels are
            // reset only when the price changed and the bean carries approval_levels.
            Boolean isTotalPriceUpdated = (Boolean) APIContext.getAPIRequest().getTransientValue("isTotalPriceUpdated");
            if( isTotalPriceUpdated && newPOBean.has("approval_levels")){
                PurchaseOrderAPIUtil.getInstance().handleResetApprovalLevels(poID);
            }
            if(!newPOBean.isNull("exchange_rate") && newPOBean.getExchangeRate().doubleValue() != oldPOBean.getExchangeRate().doubleValue()){
                // Resource costs for this PO are recomputed with the new rate whenever the rate
                // differs from the old bean's value.
                POUtil.getInstance().updateResourceCostWithCurrentExchangeRate(poID, newPOBean.getExchangeRate(), true);
            }
        }
        else if(EntityOperation.DELETE == event.request.operation){
            Long poID = oldPOBean.getId();
            Long[] poIds = {poID};
            // Work order history is written only in a service desk build.
            if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
                WOToPOCommonUtil.getInstance().addPODeleteEventToWOHistory(poIds);
            }
        }
    }

    @Override
    public void beforeDBEvent(EntityEvent event) throws Exception{
        PurchaseOrderBean oldBean = (PurchaseOrderBean)event.old_ro_beanobj;
        Map<String, FieldDiff> diffMap = event.differingValues;
        // A null diff map counts as no vendor change.
        boolean isVendorChanged = (!(diffMap==null)) && (diffMap.containsKey("vendor")) ? true : false;
        
        if (event.request.operation!=null && event.request.operation == EntityOperation.UPDATE && isVendorChanged && diffMap.containsKey("items")) {
    		JSONArray poItems = oldBean.getItems();
    		// The IDs come from the old items. An item without an id leaves its slot null.
    		Long[] ids = new Long[poItems.length()];
    		for (int i=0;i<poItems.length();i++) {
    			JSONObject jobj = (JSONObject)poItems.get(i);
    			if(!jobj.isNull("id")){
                    ids[i] = jobj.optLong("id");
                }
    		}
    		SDPAPIUtil.invokeBulkDelete("po_item",ids,null,null,false,false,false,null,Boolean.FALSE);
    	}
    }
}
