/*
 * Adds an account_based_product entry to the configuration parameter and category JSON built by
 * the parent class.
 */
package com.calvodex.servicedesk.sdpapi.v3.util.admin;

import org.json.JSONObject;

public class SCPConfigurationsUtil extends MSPConfigurationsUtil {

    /**
     * The instance is built on the first getInstance call, when the JVM initializes this holder.
     */
    private static class ObjectHolder
    {
        public static SCPConfigurationsUtil instance =  new SCPConfigurationsUtil();
    }

    public static SCPConfigurationsUtil getInstance()
    {
        return ObjectHolder.instance;
    }

    @Override
    public JSONObject getConfigParameterJson() throws Exception {
        JSONObject confJSON = super.getConfigParameterJson();
        // Replaces any value the parent already put under this key.
        confJSON.put(ACCOUNT_BASED_PRODUCT,"ACCOUNTBASED");
        return confJSON;
    }

    @Override
    public JSONObject getConfigCategoryJson() throws Exception
    {
        JSONObject confCatJSON = super.getConfigCategoryJson();
        // Uses the same key as the parameter JSON, but with the category's value.
        confCatJSON.put(ACCOUNT_BASED_PRODUCT,"PRODUCT");
        return confCatJSON;
    }

    public static final String ACCOUNT_BASED_PRODUCT = "account_based_product";
}
