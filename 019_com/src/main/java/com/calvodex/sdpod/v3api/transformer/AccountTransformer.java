/*
 * Adjusts an account's JSON after the shared entity transformation. The base transformer runs
 * first, then AccountValidationUtil removes the advisory content from the same bean object.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.account.AccountValidationUtil;

import java.util.Map;
import java.util.logging.Logger;

public class AccountTransformer extends EntityTransformer{

    private static Logger logger= Logger.getLogger(AccountTransformer.class.getName());

    public AccountTransformer(Entity entity) {
        super(entity);
    }

    /** This method to hide the advisory content of an account.
     * @param entityJson
     * @param listInfo
     * @param additionalInfo
     */
    @Override
    public void transformEntityJSON(EntityBeanObject entityJson, ListInfo listInfo, Map additionalInfo, NavigationInfo navigationInfo) throws Exception {
    	// The shared transformation runs before the removal, so advisory content is stripped from
    	// the JSON the base step produced.
    	super.transformEntityJSON(entityJson, listInfo, additionalInfo, navigationInfo);
        AccountValidationUtil.getInstance().removeAdvisoryContent(entityJson);
    }
        
}
