/*
 * Extends the shared change API helper for a multi-account setup, where every change belongs to
 * the account that owns its site. setChangePropToDO works on the incoming properties before
 * handing them to the parent: on update it pins the account to the one behind the stored site,
 * then checks that the technician is associated with the site, then drops a category the account
 * does not know. getChangeManagers and getAssetId scope their lookups by the accountid property,
 * and getChangeDetails adds the account name to the parent's map. Callers obtain the one shared
 * instance through getInstance.
 */
package com.calvodex.mspapi.change;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.db.CMCrossQueryUtil;
import com.calvodex.servicedesk.sdpapi.change.SDPAPIChangeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class MSPAPIChangeUtil extends SDPAPIChangeUtil{

    public MSPAPIChangeUtil() throws Exception{
        super();
    }

    /**
     * Built lazily by getInstance, whose synchronized lock ensures concurrent first calls still
     * construct just one instance.
     */
    static MSPAPIChangeUtil changeUtil = null;

    public static synchronized MSPAPIChangeUtil getInstance() throws Exception{
        if(changeUtil == null){
            changeUtil = new MSPAPIChangeUtil();
        }
        return changeUtil;
    }

    /**
     * 
     * @param changeId ChangeId, Can be null for add
     */
    @Override
    public JSONObject setChangePropToDO(Properties changeProp,Long changeId,HashMap changeDetails,String operation) throws Exception {
        // The update branch must run before siteid is parsed below, because on an update without
        // sitename this branch is the only place siteid is written. Example: stored sitename 5, no
        // sitename sent, so accountid becomes the account of site 5 and siteid becomes "5".
        // changeDetails must therefore hold the stored site id under "sitename".
        try {
            //Change the accountid based on site.
            if (changeId != null) {             
                String siteName = (String) changeProp.getProperty("sitename");
                Long oldSiteId=(Long)changeDetails.get("sitename");
                Long oldAccountId=AccountUtil.getInstance().getAccountForSite(oldSiteId);
                if(siteName !=null ){ //site got updated. The account given must equal the account previously set; if not, throw exception.
                    // When a site is sent, accountid must also be present and numeric, or
                    // parseLong throws NumberFormatException before the account comparison.
                    Long newAccountId = Long.parseLong(changeProp.getProperty("accountid"));
                    if(!newAccountId.equals(oldAccountId)){
                        throw new Exception("Can not change Account for a change");
                    }
                }
                else{
                    changeProp.setProperty("accountid", oldAccountId+""); //If site is not changed, site and account will get the existing values from changeDetails.
                    changeProp.setProperty("siteid", oldSiteId+"");
                }                
            } 

            // Runs for both add and update, so on an add the caller must supply siteid itself.
            Long userId = ServiceDeskUtil.getInstance().getUserId();
            Long siteId = Long.parseLong(changeProp.getProperty("siteid"));

            Boolean isTechInGroup = HdServiceDeskUtil.getInstance().isTechAssociatedtoSite(userId,siteId);
            if(!isTechInGroup){
                throw new Exception("Technician not allowed to raise change for this site");
            }

            // An unknown category is removed rather than rejected, so the parent sees no category.
            // The trimmed name is compared against the values of the account's category map.
            if(changeProp.getProperty("category") != null){ //No I18N
                String catName = changeProp.getProperty("category").trim(); //No I18N
                Map categoryMap  = MSPDeskUtil.getInstance().getCategoryHash(Long.valueOf(Long.parseLong(changeProp.getProperty("accountid"))),true, false); //No I18N
                if(categoryMap!=null){
                    boolean containsValue = (MSPDeskUtil.getInstance().getCategoryHash(Long.valueOf(Long.parseLong(changeProp.getProperty("accountid"))),true, false)).containsValue(catName);
                    if (!containsValue) {
                        changeProp.remove("category"); //No I18N
                    }
                }
            }
            // The parent does the actual mapping into the data object, using the properties as
            // adjusted above.
            JSONObject resultJson = super.setChangePropToDO(changeProp, changeId, changeDetails, operation);
            return resultJson;
        }
        catch(Exception ex){
            // Prints the stack trace and rethrows the same exception, so callers still see the
            // original failure.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Change managers are the users holding the change-management role, limited to the account in
     * the accountid property.
     */
    public Map getChangeManagers(Properties changeProp) throws Exception{
        return MSPServiceDeskUtil.getInstance().getUsersforRole(CMCrossQueryUtil.getInstance().getSDCMRoleID(),null, Long.parseLong(changeProp.getProperty("accountid")));
    }


    /**
     * The asset name is trimmed and resolved only within the account from accountid, so the same
     * name can map to different resources in different accounts.
     */
    protected Long getAssetId(String assetName,Properties changeProp) throws Exception{
        return MSPAssetUtil.getInstance().getResourceIDForAccount(assetName.trim(),Long.parseLong(changeProp.getProperty("accountid")));
    }

    @Override
    public LinkedHashMap getChangeDetails (Long changeId,DataObject dataObject,String operation) throws Exception{
        // The account name is derived from the site on the ChangeDetails row. Without that row,
        // the map is returned exactly as the parent built it.
        LinkedHashMap hm=super.getChangeDetails(changeId, dataObject, operation);
        Row chgRow = dataObject.getRow("ChangeDetails");
        Row descRow = dataObject.getRow("ChangeToDescription");
        if(chgRow != null){
            Long siteId = (Long)chgRow.get("SITEID");
            Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
            String accountName = AccountUtil.getInstance().getAccountName(accountId);
            hm.put("accountname",accountName);
        }
        return hm;
    }
}
