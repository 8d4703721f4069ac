/*
 * Reshapes an associated-asset record after the base transformer runs. It turns image_file_name
 * into a path under /custom/customimages, falling back to citype_icon.png. It adds a details link
 * to the nested asset when the current user may view it. It copies loan dates to start_time and
 * end_time with is_loaned, and drops the loan, child_level and outer id keys. The nested asset and
 * its id are required, since get and getLong throw when either is missing.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Map;

import org.json.JSONObject;

public class AssociatedAssetsTransformer extends EntityTransformer {

    public AssociatedAssetsTransformer(Entity entity) {
        super(entity);
    }

    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        JSONObject assetJSON = (JSONObject) entityJSON.get("asset");
        
        // optString returns "" for a missing key, so missing and empty names both get the default
        // icon.
        String imagePath = entityJSON.optString("image_file_name");
        if(imagePath != null && !"".equals(imagePath)){
        	entityJSON.remove("image_file_name");
        	entityJSON.put("image_file_name", "/custom/customimages/"+imagePath);
        }else{
        	imagePath = "/custom/customimages/citype_icon.png";
        	entityJSON.remove("image_file_name");
        	entityJSON.put("image_file_name", imagePath);
        }
        
        boolean isUserAllowedToViewAsset = true;       
        Long wsId = assetJSON.getLong("id");
        
        if (! entityJSON.isNull("child_level")) {
        	entityJSON.remove("child_level");
        }
        
        // Viewing needs both per-asset permission for the current user and the ViewInventoryWS
        // role. Failing either leaves the asset without href.
        if(!AssetUtil.getInstance().isUserAllowed(ServiceDeskUtil.getInstance().getUserId(), wsId) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")) {           	
            isUserAllowedToViewAsset = false;
        }
        
        if(isUserAllowedToViewAsset){
        	String resId = (String)assetJSON.get("id");
        	// For example, asset id 42 gives /ViewWSDetails.do?wsId=42&opmanager=false.
        	String url = "/ViewWSDetails.do?wsId="+resId+"&opmanager=false";
        	assetJSON.put("href", url);
        	entityJSON.remove("asset");
        	entityJSON.put("asset", assetJSON);
        }
        if(entityJSON.has("loan_start")) {
	        // A present but null loan_start adds no loan data. When it is set, loan_end is read
	        // too and must be a JSON object, or getJSONObject throws.
	        if ( !entityJSON.isNull("loan_start")) {
	        	JSONObject loanStartTime = entityJSON.getJSONObject("loan_start");
	        	JSONObject loanEndTime = entityJSON.getJSONObject("loan_end");
	        	entityJSON.put("start_time", loanStartTime);
	        	entityJSON.put("end_time", loanEndTime);
	        	entityJSON.put("is_loaned",Boolean.TRUE);
	        }
        }
        // The loan keys are removed in every case, after any values were copied above, so only
        // start_time and end_time carry them on.
        if (entityJSON.has("loan_start")) {
        	entityJSON.remove("loan_start");
        }
        if (entityJSON.has("loan_end")) {
        	entityJSON.remove("loan_end");
        }
        // Only the outer record's id is dropped, and the nested asset keeps its own id.
        if (!entityJSON.isNull("id")) {
	        entityJSON.remove("id");
        }


    }
}
