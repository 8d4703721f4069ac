/*
 * Extends the chat settings field-type map with exclude_accounts typed as "String_Array", so that
 * attribute is known alongside the inherited ones.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.chat;

import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.Map;
import java.util.logging.Logger;

public class MSPAPIChatSettingsModelExecutor extends SDPAPIChatSettingsModelExecutor
{

    private static Logger logger = Logger.getLogger(MSPAPIChatSettingsModelExecutor.class.getName());

    public MSPAPIChatSettingsModelExecutor(SDPAPIForm apiForm)
    {
        super(apiForm);
    }
    
    @Override
    public Map getFieldTypeMap()throws Exception
    {
        Map attributeToType = super.getFieldTypeMap();

        // Written into the map returned by the parent, replacing any entry already under that key.
        attributeToType.put("exclude_accounts", "String_Array");

        return attributeToType;
    }
}
