/*
 * Expands reference fields of a loaned-asset record into partial records and flags lapsed
 * extensions. For "asset", it replaces the nested product, state and product type entries with
 * what getRefEntityPartialData returns for their ids. For "asset_loan", it does the same for
 * loaned_to and created_by. For "status", it can rewrite "On Loan" to "Expired" based on the
 * extension date.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AssetLoanTransformer extends DefaultEntityTransformer {
	public AssetLoanTransformer(Entity entity)	{
		super(entity);
	}
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo,NavigationInfo navInfo) throws Exception	{
		List<Field> list = EntityFields.getFields(entity);
		for(Field field : list) {
			// Each nested object is overwritten in place, so the response carries the partial
			// record of the referenced entity instead of just its id.
			if (field.getName().equals("asset")) {
				JSONObject assetJSON = (JSONObject)entityJSON.get(field);
				JSONObject json = getRefEntityPartialData(Entity.getByName("product"), assetJSON.optJSONObject("product").optLong("id"));
				assetJSON.put("product", json);
				json = getRefEntityPartialData(Entity.getByName("asset_state"), assetJSON.optJSONObject("state").optLong("id"));
				assetJSON.put("state", json);
				json = getRefEntityPartialData(Entity.getByName("product_type"), assetJSON.optJSONObject("product_type").optLong("id"));
				assetJSON.put("product_type", json);
			}else if(field.getName().equals("asset_loan")){
				JSONObject loanJSON = (JSONObject) entityJSON.get(field);
				JSONObject json = getRefEntityPartialData(Entity.getByName("user"), loanJSON.optJSONObject("loaned_to").optLong("id"));
				loanJSON.put("loaned_to", json);
				json = getRefEntityPartialData(Entity.getByName("user"), loanJSON.optJSONObject("created_by").optLong("id"));
                loanJSON.put("created_by", json);
			}
            /*To check for status expired on loan extension*/
            else if(field.getName().equals("status") && entityJSON.has("extended_to")){
                Long end_time = entityJSON.optJSONObject("extended_to").optLong("value");
                if(entityJSON.optString("status").equals("On Loan")){
                    long currentTime = System.currentTimeMillis();
                    Date dateTest = new Date(currentTime);
                    Date datTest1 = new Date(end_time);
                    // printDiff is given the current time first and the extension end second. A
                    // negative result turns a record still reading "On Loan" into "Expired"; any
                    // other status is left alone.
                    int daysDiff = AssetUtil.getInstance().printDiff(dateTest,datTest1,null,null);
                    if(daysDiff < 0){
                        entityJSON.put("status","Expired");
                    }
                }
            }
		}
	}
}
