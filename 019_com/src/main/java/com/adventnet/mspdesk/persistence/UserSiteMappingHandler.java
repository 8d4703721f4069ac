/*
 * Grants techs access to the site being created by adding a UserSiteMapping row for each
 * qualifying user. Candidates come from three MSPDeskUtil lookups: SDAdmin techs, view-all techs,
 * and techs implied to have ViewAssociatedAccountData for the thread-local account. The current
 * user is added as well when they are an SDAccountAdmin, and only candidates holding
 * ViewAssociatedAccountData are mapped.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserSiteMappingHandler implements CustomDataHandler {


        private static final String CLASS_NAME =  UserSiteMappingHandler.class.getName();

    private static Logger logger = Logger.getLogger(CLASS_NAME);

	public void handleDataObject(DataObject dObj) throws Exception {
                ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
                // Keyed by user id, so putAll merges duplicates and each user gets at most one
                // mapping row; a later lookup overwrites the name stored by an earlier one.
                Map techList = new HashMap();
                Map tempTechList =  MSPDeskUtil.getInstance().getTechsWithRole("SDAdmin");
                if(tempTechList!=null){
                    techList.putAll(tempTechList);
                }
                tempTechList =  MSPDeskUtil.getInstance().getViewAllTechs();
                if(tempTechList!=null){
                    techList.putAll(tempTechList);
                }
                // The thread-local account id must be a numeric string for the Long conversion.
                tempTechList =  MSPDeskUtil.getInstance().getTechsWithImpliedRole("ViewAssociatedAccountData", new Long((String)MSPThreadLocal.get().get("1")));
                if(tempTechList!=null){
                    techList.putAll(tempTechList);
                }
                if (sd.isUserContainsRole("SDAccountAdmin")){
                         techList.put(sd.getUserId(), sd.getUserName(sd.getUserId()));
                }
                logger.log(Level.INFO, "UserSiteMapping entry added for techs {0}", techList);
                if(techList!=null && techList.size()>0){
                    Row siteRow = dObj.getRow("SiteDefinition");
                    UniqueValueHolder siteId = (UniqueValueHolder)siteRow.get("SITEID");
                    Iterator it = techList.keySet().iterator();
                     while(it.hasNext()){
                         // Keys are cast to Long, so every lookup must key its map by Long user
                         // ids.
                         Long userID = (Long)it.next();
                         // The role is rechecked for each user, so a tech from any lookup is
                         // skipped without it.
                         if(sd.isUserContainsRole("ViewAssociatedAccountData",userID)){
                             Row userSiteRow = new Row("UserSiteMapping");
                             userSiteRow.set("USERID",userID);
                             userSiteRow.set("SITEID", siteId);
                             dObj.addRow(userSiteRow);
                         }
                     }
                }

	}

}
