/*
 * Post-processes each associated-asset record after the base entity transformation. It rewrites
 * the image file name into a path under the custom images folder and strips internal fields. It
 * attaches a details link to the nested asset only when the current user may view it.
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
		// The base transformation runs first, and the edits below then act on its output.
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        JSONObject assetJSON = (JSONObject) entityJSON.get("asset");
        String imagePath = entityJSON.optString("image_file_name");
        // optString yields an empty string for a missing key, so an absent or blank name falls to
        // the default icon; e.g. "pc.png" becomes "/custom/customimages/pc.png".
        if (imagePath != null && !"".equals(imagePath)) {
            entityJSON.remove("image_file_name");
            entityJSON.put("image_file_name", "/custom/customimages/"+imagePath);
        } else {
            imagePath = "/custom/customimages/citype_icon.png";
            entityJSON.remove("image_file_name");
            entityJSON.put("image_file_name", imagePath);
        }
		boolean isUserAllowedToViewAsset = true;
		Long wsId = assetJSON.getLong("id");
		// child_level and, further down, id are dropped from the record whenever they are present.
		if(!entityJSON.isNull("child_level")){
            entityJSON.remove("child_level");
        }
		// Checking UserAssetPermission
		if(!AssetUtil.getInstance().isUserAllowed(ServiceDeskUtil.getInstance().getUserId(), wsId) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")){
			isUserAllowedToViewAsset = false;
		}
				
		// Viewing needs both the per-asset check for the current user and the ViewInventoryWS
		// role; failing either leaves the asset without an href.
		if (isUserAllowedToViewAsset) {
            String resId = (String) assetJSON.get("id");
			String url = "/ViewWSDetails.do?wsId=" + resId + "&opmanager=false";
			assetJSON.put("href", url);
			entityJSON.remove("asset");
			entityJSON.put("asset", assetJSON);
		}
        if(!entityJSON.isNull("id")){
            entityJSON.remove("id");
        }
	}

}
