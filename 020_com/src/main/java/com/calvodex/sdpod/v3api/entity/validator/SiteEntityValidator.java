/*
 * Checks a site bean after the default checks. A country, when given, must match exactly one
 * country record. Outside asset builds, and only when a helpdesk is set, the settings block is
 * also checked. verifySiteRelatedSettingInput walks SiteUtil.SETTINGSMAP and calls
 * isValidReferSite for each setting that refers to another site. Any failure is thrown as an
 * SDPAPIException, so validate itself only returns true.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteEntityValidator extends DefaultEntityValidator{
	public SiteEntityValidator(Entity parent) {
		super(parent);
	}

	public boolean validate(Map<String, FieldDiff> updatedFields, EntityBeanObject newBean, APIRequest request) throws Exception
	{
		super.validate(updatedFields, newBean, request);
		verifyCountryInput(updatedFields, newBean);
		if(!ServiceDeskUtil.getInstance().isAssetBuild())
			verifySiteRelatedSettingInput(updatedFields, newBean, request);
		return true;
	}
	
	private void verifyCountryInput(Map<String, FieldDiff> updatedFields, EntityBeanObject newBean) throws Exception
	{
		// A null map means a full check, so the country is verified whenever updatedFields is
		// null; otherwise it is verified only when country was part of the update.
		if(updatedFields!=null && !updatedFields.containsKey("country"))
		{
			return;
		}
		
		String countryName = newBean.optString("country");
		// An empty or absent country is accepted without any lookup.
		if(!countryName.equals(""))
		{
			JSONObject list_info = new JSONObject();
			JSONObject search_criteria = new JSONObject();
			search_criteria.put("field", "name");
			search_criteria.put("value", countryName);
			search_criteria.put("condition", "is");
			list_info.put("search_criteria", search_criteria);
			
			JSONArray result = SDPAPIUtil.getJSONArrayForEntity("country", list_info, null, true, true);
			// Zero matches and more than one match both fail; e.g. a name matching two records is
			// rejected the same as an unknown name.
			if(result.length()!=1)
			{
				throw new SDPAPIException(4001, "country");
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void verifySiteRelatedSettingInput(Map<String, FieldDiff> updatedFields, EntityBeanObject newBean, APIRequest request) throws Exception
	{
		// With no helpdesk in the thread context, or a negative id, the settings check is skipped
		// entirely.
		if(MDHThreadLocal.getHelpdesk()==null || MDHThreadLocal.getHelpdesk()<0L)
			return;
		// On ADD every setting is checked and missing ones are reported; on other operations the
		// check runs only when settings changed. The ADD test comes first, so updatedFields is not
		// read on ADD.
		if(!EntityOperation.ADD.equals(request.operation) && !updatedFields.containsKey("settings"))
		{	
			return;	
		}
		// These hold the first mode and referred site id seen among the grouped settings, so each
		// later one can be compared to them; the empty string and -1 mean not yet set.
		int bulkReferCountForGroupRuleTechSLA = 0;
		Long referSiteIDDiffCheck = -1L;
		String modeDiffCheck = "";
		List<String> missingSettings = new ArrayList<String>();
		List<String> tech_group_SLA_rules = new ArrayList<String>();
		tech_group_SLA_rules.add("settings.sla");
		tech_group_SLA_rules.add("settings.business_rules");
		tech_group_SLA_rules.add("settings.technicians");
		tech_group_SLA_rules.add("settings.groups");

		JSONObject settingsObj = (JSONObject) newBean.get("settings");

		Iterator iterator = SiteUtil.SETTINGSMAP.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapElement = (Map.Entry)iterator.next();
			String configName = (String)mapElement.getValue();

			// A missing setting fails only on ADD; on other operations it is simply left
			// unchecked.
			if(!settingsObj.has(configName)){
				if(EntityOperation.ADD.equals(request.operation)){
					missingSettings.add("settings."+configName);
				}
				continue;
			}
			JSONObject setting = settingsObj.getJSONObject(configName);
			String mode = (setting.getString("mode"));

			boolean isCustomMode = mode.equals("custom");
			boolean isReferMode = mode.equals("refer");
			// departments is allowed only in custom mode, or in copy mode when MDH is not set up,
			// and it is kept out of the grouped check below.
			if(configName.equals("departments"))
			{
				boolean isCopyModeAndNonESMSetup = mode.equals("copy") && !MDHSettings.getInstance().isMDHSetup();

				if(!(isCustomMode || isCopyModeAndNonESMSetup))
				{
					throw new SDPAPIException(4001, "settings."+configName);
				}
				continue;
			}
			if(isReferMode && setting.has("site")){
				isValidReferSite(setting, configName,request.entityId);
			}
			// These two settings still get their refer site checked above, but they take no part
			// in the shared mode and site rule.
			if(configName.equals("operational_hours") || configName.equals("holidays")) 
				continue;

			Long referSiteID = SiteUtil.getInstance().getReferenceSiteId(setting);
			// A null site id becomes -2, so it stays distinct from the -1 unset marker; e.g. two
			// custom settings both give -2 and match.
			referSiteID = referSiteID == null ? -2L : referSiteID;

			if(modeDiffCheck.equals(""))
				modeDiffCheck = mode;
			if(!modeDiffCheck.equals(mode)) 
				throw new SDPAPIException(4001, tech_group_SLA_rules);

			if(referSiteIDDiffCheck.longValue() == -1)
				referSiteIDDiffCheck = referSiteID;
			if(!referSiteIDDiffCheck.equals(referSiteID)) 
				throw new SDPAPIException(4001, tech_group_SLA_rules);

			bulkReferCountForGroupRuleTechSLA++;
		}
		if(missingSettings.size() !=0)
		{
			throw new SDPAPIException(4012,missingSettings);
		}
		// The grouped settings must be all present or all absent: e.g. three present in the same
		// mode gives a count of 3 and fails, listing the four setting names.
		if(bulkReferCountForGroupRuleTechSLA!=0 && bulkReferCountForGroupRuleTechSLA!=4) {
			throw new SDPAPIException(4001, tech_group_SLA_rules);
		}
	}

	/**
	 * Rejects a referred site that cannot be fetched, is the site being saved, itself refers
	 * elsewhere for this setting, or is deleted. As a result, a refer never points at a site that
	 * refers again for the same setting.
	 */
	private void isValidReferSite(JSONObject setting, String configName, Long inputSiteID) throws Exception{
		Long siteID = SiteUtil.getInstance().getReferenceSiteId(setting);

		APIRequest apiRequest = SDPAPIUtil.invokeAPICall("site", siteID, EntityOperation.GET, null, null, true, null);
		JSONObject site = apiRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("site");
		if(site==null){
			throw new SDPAPIException(4001, "settings."+configName);
		}
		// The self-reference test applies only when the request carries an entity id.
		if(inputSiteID !=null && inputSiteID.equals(siteID)){
			throw new SDPAPIException(4001, "settings."+configName);
		}

		String referModeCheck = ((JSONObject)site.getJSONObject("settings").get(configName)).getString("mode");

		if(referModeCheck.equals("refer")){
			throw new SDPAPIException(4001, "settings."+configName);
		}
		if(site.getBoolean("deleted") == true) {
			throw new SDPAPIException(4001, "settings."+configName);
		}
	}
}
