/*
 * Prefixes each site's name with the name of the account that owns the site, after the shared
 * entity transformation. For example, site "Main" under account "North" becomes "North , Main".
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.mspdesk.util.AccountUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Map;

public class MSPSiteEntityTransformer extends EntityTransformer {

	public MSPSiteEntityTransformer(Entity entity) {
        super(entity);
    }
	
	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		String siteId = entityJSON.optString("id");
		// Records whose id is the literal text null are left unchanged. Any other id must parse as
		// a long, or Long.parseLong throws NumberFormatException and the transformation fails.
		if(siteId!=null && !"null".equals(siteId))
		{
			// The owning account is found from the site ID, and its name is found from that
			// account ID, through two AccountUtil calls.
			Long accountId = AccountUtil.getInstance().getAccountForSite(Long.parseLong(siteId));
			String accountName = AccountUtil.getInstance().getAccountName(accountId);
			String siteName = entityJSON.optString("name");
			siteName = accountName+" , "+siteName;
			entityJSON.put("name" , siteName);
		}
	}
	
	

}
