/*
 * Reshapes each associated-asset entry for display. It sets an image path under the CI type image
 * folder, or a default icon, and adds an asset link only when the user passes both the per-asset
 * and role checks. Loan dates are renamed to start_time and end_time with an is_loaned flag.
 * child_level, the loan keys and the entry id are removed.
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

public class AssociatedAssetsTransformer extends EntityTransformer 
{   
	public AssociatedAssetsTransformer(Entity entity)
	{
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo,
			Map additionalInfo, NavigationInfo navInfo) throws Exception 
	{
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		
		// The entry must hold an "asset" object; the cast fails otherwise.
		JSONObject assetJSON = (JSONObject)entityJSON.get("asset");
		String imagePath = entityJSON.optString("image_file_name");
		// optString returns "" for a missing key. A name such as "laptop.png" becomes
		// "/custom/citypeimages/laptop.png"; an empty name gets the default citype_icon.png in the
		// same folder.
		if(imagePath != null && !"".equals(imagePath))
		{
			entityJSON.remove("image_file_name");
			entityJSON.put("image_file_name", "/custom/citypeimages/"+imagePath);
		}
		else if(imagePath == null || "".equals(imagePath))
		{
			imagePath = "/custom/citypeimages/citype_icon.png";
			entityJSON.remove("image_file_name");
			entityJSON.put("image_file_name", imagePath);
		}
		boolean isUserAllowedToViewAsset = true;
		Long wsId = assetJSON.getLong("id");

		if(!entityJSON.isNull("child_level"))
		{
			entityJSON.remove("child_level");
		}
		// The link is withheld if the user is not allowed this asset id or lacks the
		// ViewInventoryWS role.
		if(!AssetUtil.getInstance().isUserAllowed(ServiceDeskUtil.getInstance().getUserId(), wsId) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS"))
		{
			isUserAllowedToViewAsset = false;
		}
		if(isUserAllowedToViewAsset)
		{
			String resId = (String)assetJSON.get("id");
			// The href opens Assets.do for this asset id. The asset key is removed and put again
			// so it holds the updated object.
			String url = "/Assets.do?entity_id="+resId;
			assetJSON.put("href",url);
			entityJSON.remove("asset");
			entityJSON.put("asset",assetJSON);
		}

		//implementing loaned attribute for asset showing as loaned assets
		if(entityJSON.has("loan_start") && !entityJSON.isNull("loan_start"))
		{
			// A non-null loan_start requires loan_end to be an object too, or getJSONObject
			// throws.
			JSONObject loanStartTime = entityJSON.getJSONObject("loan_start");
			JSONObject loanEndTime = entityJSON.getJSONObject("loan_end");
			entityJSON.put("start_time", loanStartTime);
			entityJSON.put("end_time", loanEndTime);
			entityJSON.put("is_loaned", Boolean.TRUE);
		}
		// Both loan keys are removed whether or not they were copied, so only start_time and
		// end_time remain.
		if(entityJSON.has("loan_start"))
		{
			entityJSON.remove("loan_start");
		}
		if(entityJSON.has("loan_end"))
		{
			entityJSON.remove("loan_end");
		}

		if(!entityJSON.isNull("id"))
		{
			entityJSON.remove("id");
		}
	}
}
