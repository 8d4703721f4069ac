/*
 * Enriches asset loan entity JSON by replacing reference stubs with partial data of the referenced
 * entities. It walks every field of the entity. For asset it fills in product, state and
 * product_type. For asset_loan it fills in the loaned_to and created_by users. For status it
 * relabels an On Loan record as Expired once its extended end time has passed. Each lookup takes
 * the id from the existing nested object.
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

	public AssetLoanTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo,
			NavigationInfo navInfo) throws Exception {
		List<Field> list = EntityFields.getFields(entity);
		for (Field field : list) {
			if (field.getName().equals("asset")) {
				JSONObject assetJSON = (JSONObject) entityJSON.get(field);
				// The stub's id goes to getRefEntityPartialData, and the returned object replaces
				// the stub under the same key.
				JSONObject json = getRefEntityPartialData(Entity.getByName("product"),
						assetJSON.optJSONObject("product").optLong("id"));
				assetJSON.put("product", json);
				json = getRefEntityPartialData(Entity.getByName("asset_state"),
						assetJSON.optJSONObject("state").optLong("id"));
				assetJSON.put("state", json);
				json = getRefEntityPartialData(Entity.getByName("product_type"),
						assetJSON.optJSONObject("product_type").optLong("id"));
				assetJSON.put("product_type", json);
			} else if (field.getName().equals("asset_loan")) {
				JSONObject loanJSON = (JSONObject) entityJSON.get(field);
				JSONObject json = getRefEntityPartialData(Entity.getByName("user"),
						loanJSON.optJSONObject("loaned_to").optLong("id"));
				loanJSON.put("loaned_to", json);

				json = getRefEntityPartialData(Entity.getByName("user"),
						loanJSON.optJSONObject("created_by").optLong("id"));
				loanJSON.put("created_by", json);
			}

			else if (field.getName().equals("status")) {
				if (entityJSON.has("extended_to")) {
					// optLong yields 0 when value is absent, which then reads as the epoch.
					Long end_time = entityJSON.optJSONObject("extended_to").optLong("value");

					// Only records labeled On Loan are checked, so other statuses are left as they
					// are.
					if (entityJSON.optString("status").equals("On Loan")) {
						long currentTime = System.currentTimeMillis();

						// create a Date object using the current time
						Date dateTest = new Date(currentTime);
						Date datTest1 = new Date(end_time);
						// A negative result from printDiff between now and the extension end
						// switches status to Expired. A zero or positive result leaves On Loan.
						int daysDiff = AssetUtil.getInstance().printDiff(dateTest, datTest1, null, null);
						if (daysDiff < 0) {
							 entityJSON.put("status","Expired");										
						}
					}
				}
			}
		}
	}
}
