/*
 * Adds the MSP checks to site deletion: a site can be removed only when no ResourceLocation row
 * points at it and no account uses it as DEFAULTSITEID. Each failure throws an Exception whose
 * message is a key such as "AssetsNotEmpty" or "DefaultSite". Before the parent deletes the site,
 * its SiteConfigSettings rows are loaded and passed to MSPDeskUtil so user-site mappings that
 * refer to the site are handled. getInstance creates one shared instance the first time it is
 * called.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSiteUtil extends SiteUtil
{
    private static Logger logger = Logger.getLogger("com.adventnet.servicedesk.setup.util.MSPSiteUtil");
    /**
     * Holds the shared instance that getInstance creates when first called; it is typed as the
     * parent SiteUtil.
     */
    private static SiteUtil util = null;

    /**
     * Protected, so instances come from getInstance or from subclasses.
     */
    protected MSPSiteUtil() throws Exception {
        
    }

    /**
     * To get the instance of the SiteUtil.
     * @return SiteUtil instance
     */
    public static synchronized SiteUtil getInstance() throws Exception {
        if(util == null) {
            util = new MSPSiteUtil();
        }
        return util;
    }

    @Override
    public void deleteSite(Long siteID, Long userId, String[] siteIds) throws Exception {
        // The checks run first, so a failing check throws before any mapping or site data changes.
        checkSiteDeletable(siteID);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
        sq.addSelectColumn(Column.getColumn("SiteConfigSettings","*"));
        Criteria crt = new Criteria(Column.getColumn("SiteConfigSettings","SITEID"), siteID, QueryConstants.EQUAL);
        sq.setCriteria(crt);
        // These settings are read before super.deleteSite so they still hold the site's rows.
        DataObject oldSiteConfSettingDO = DataAccessUtil.getInstance().get(sq);
        // The -1 ID and the old settings are passed on to MSPDeskUtil to handle users whose
        // mapping refers to this site.
        MSPDeskUtil.getInstance().handleUserSiteMappingForReferSite(siteID,oldSiteConfSettingDO, new Long("-1"));
        super.deleteSite(siteID, userId, siteIds);
    }

    private void checkSiteDeletable(Long siteId) throws Exception
    {
        Criteria criteria = null;
        if(siteId != null) {
            criteria = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteId, QueryConstants.EQUAL);
        }
        // With a null siteId the criteria is null and the lookup is not limited to one site.
        DataObject dataObject = DataAccessUtil.getInstance().get("ResourceLocation", criteria);
        try {
            // Any ResourceLocation row for the site blocks the delete with "AssetsNotEmpty"; a
            // NullPointerException here is logged as no assets and the check goes on.
            if(dataObject.containsTable("ResourceLocation")) {
                throw new Exception("AssetsNotEmpty");
            }
        }
        catch(NullPointerException np){
            logger.log(Level.INFO,"Site has no assets associated to it");
        }
        chkDefaultSiteforaccount(siteId);
    }

    private void chkDefaultSiteforaccount(Long siteId) throws Exception {
        Criteria criteria = null;
        if(siteId != null) {
            criteria = new Criteria(Column.getColumn("AccountDefinition", "DEFAULTSITEID"), siteId, QueryConstants.EQUAL);
        }
        DataObject dataObject = DataAccessUtil.getInstance().get("AccountDefinition", criteria);
        try 
        {
            // A site that is any account's DEFAULTSITEID cannot be deleted and gives
            // "DefaultSite".
            if(dataObject.containsTable("AccountDefinition")) {
                throw new Exception("DefaultSite");
            }
        }
        catch(NullPointerException np){
            np.printStackTrace();
        }
    }
    /**
     * Throws "LastSite" when the site's account has exactly one AccountSiteMapping row, and
     * "Impossible scenario!" when the account has none.
     */
    private void checkLastSite(Long siteId) throws Exception{
    	
    	SelectQuery query=new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
    	Long accountId=MSPFactory.getAccountUtil().getAccountForSite(siteId);
    	query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
    	Criteria criteria=new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId,QueryConstants.EQUAL);
    	query.setCriteria(criteria);
    	DataObject dobj=DataAccessUtil.getInstance().get(query);
    	if(dobj.containsTable("AccountSiteMapping")){
    		int count=dobj.size("AccountSiteMapping");
    		if(count==1){
    			throw new Exception("LastSite");
    		}
	    }
    	else {
			throw new Exception("Impossible scenario!");
		}
    }
}
