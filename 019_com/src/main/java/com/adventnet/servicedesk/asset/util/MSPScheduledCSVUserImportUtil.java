/*
 * User CSV import that also requires account and office columns. getInstance sets the shared
 * ERRORMSG to a message naming these fields. The mandatory check passes only when the base fields
 * pass and the account and office mappings exist and appear among the CSV headers. setForm records
 * the column index of the account header before the parent builds the form.
 */
package com.adventnet.servicedesk.asset.util;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPScheduledCSVUserImportUtil extends ScheduledCSVUserImportUtil {

    private static MSPScheduledCSVUserImportUtil msciUtil = null; 
    private static Logger logger= Logger.getLogger(MSPScheduledCSVUserImportUtil.class.getName());
    
    private MSPScheduledCSVUserImportUtil()
    {}

    public static synchronized MSPScheduledCSVUserImportUtil getInstance()
    {
        // Reassigned on every call, not only on first creation.
        ERRORMSG="Schedule for User CSV Import Failed - Mandatory fields are not selected. First Name, Login Name, Password, Account & Office(site) are mandatory.";
        if( msciUtil == null)
        {
            msciUtil = new MSPScheduledCSVUserImportUtil();
            logger.info("MSPScheduledCSVUserImportUtil instantiated.");
        }
        return msciUtil;
    }
    
    @Override
    public boolean userImportMandatoryFieldCheck(Properties mappingInfoProp, Vector csvHeaders)
    {
        boolean baseFieldsPresent = super.userImportMandatoryFieldCheck(mappingInfoProp, csvHeaders);
        // Example: account mapped to "Customer" with headers [Name, Login, Office] returns false
        // even if every base field is present.
        if(baseFieldsPresent && 
           mappingInfoProp.getProperty("account") != null &&
           mappingInfoProp.getProperty("office") != null &&
           csvHeaders.contains(mappingInfoProp.getProperty("account")) &&
           csvHeaders.contains(mappingInfoProp.getProperty("office")))
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    @Override
    public String setForm(Properties userMappings,Vector csvHeaders, Properties mappingInfoProp)
    {
        String accountHeader = mappingInfoProp.getProperty("account");
        // A header missing from the CSV gives -1, which is stored as "-1".
        int csvIndex = csvHeaders.indexOf(accountHeader);
        logger.log(Level.FINEST, "Key:{0} Value:{1}", new Object[]{"account", accountHeader});
        userMappings.setProperty("account", String.valueOf(csvIndex));
        return super.setForm(userMappings, csvHeaders, mappingInfoProp);
    }
    }
