/*
 * Validates customer portal entities by rejecting a url that is already in use as a help desk
 * alias URL. The check runs before the default field validation. It reads the cached help desk
 * details and filters their HelpDeskAdditionalInfo rows by ALIAS_URL.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;
import java.util.logging.Logger;

public class CustomerPortalValidator extends DefaultEntityValidator {

    private static final Logger LOGGER = Logger.getLogger(CustomerPortalValidator.class.getName());

    public CustomerPortalValidator(Entity entity) {
        super(entity);
    }

    /**
     * A bean without a url skips the uniqueness check. A match throws error 4001 before the
     * parent's validation runs.
     */
    @Override
    public boolean doFieldValidation(final Map<String, FieldDiff> changes, final APIRequest apiRequest, final EntityBeanObject currentBean) throws Exception {
        String cxportalUrl = null;
        if(currentBean.has("url")) {
            cxportalUrl = currentBean.getString("url");
        }
        if(cxportalUrl != null && checkAcrossPortalUrls(cxportalUrl)) {
                throw new SDPAPIException("scp.customerportal.url.not.unique", 4001);
        }
        return super.doFieldValidation(changes, apiRequest, currentBean);
    }

    /**
     * Returns true when at least one cached row has this alias URL, meaning it is taken. A null
     * value returns false without reading the cache.
     */
    public boolean checkAcrossPortalUrls(String aliasValue) throws Exception {
        if(aliasValue != null) {
            DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
            Criteria crit = new Criteria(Column.getColumn("HelpDeskAdditionalInfo","ALIAS_URL"),aliasValue,QueryConstants.EQUAL,false);
            DataObject portalDO = dObject.getDataObject("HelpDeskAdditionalInfo",crit);
            if(!portalDO.isEmpty()){
                return  true;
            }
        }
        return  false;
    }

}
