/*
 * Adds MSP handling to user lookups in HdServiceDeskUtil. It provides a fallback that matches the
 * sender address against requester emails, a robo license check that always returns false, and
 * account scoping of the users-for-role query.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;

public class MSPServiceDeskUtil extends HdServiceDeskUtil {

    private MSPServiceDeskUtil() throws Exception {
    }

    private static MSPServiceDeskUtil mspServiceDeskUtil = null;

    public static synchronized MSPServiceDeskUtil getInstance() throws Exception {
        if (mspServiceDeskUtil == null) {
            mspServiceDeskUtil = new MSPServiceDeskUtil();
        }
        return mspServiceDeskUtil;
    }
    /**
     * The parent lookup by emailId runs first. Only when it finds nothing is fromAddress matched
     * against RequesterEMailIDs.EMAILID and that row's USERID returned, which is null when neither
     * lookup matches.
     */
    public Long getUserIdForMail(String emailId, String fromAddress) throws Exception {
        Long userId = super.getUserIdForMail(emailId);
        if (userId == null) {
            DBUtilities util = DBUtilities.getInstance();
            userId = (Long) util.getResultObject("RequesterEMailIDs", new Criteria(new Column("RequesterEMailIDs", "EMAILID"), fromAddress, 0,false), "USERID");
        }
        return userId;
    }

     public Boolean checkRoboLicense() {
         return false;
    }

    @Override
    public SelectQueryImpl getUsersforRoleQuery(Long roleid, Long mspAccountId) throws Exception{
        SelectQueryImpl sq = super.getUsersforRoleQuery(roleid, mspAccountId);
        // A null or zero account ID leaves the parent's query unchanged.
        if(mspAccountId != null && mspAccountId != 0){
            String joinCol11[] = {"USER_ID"};
            String joinCol12[] = {"USERID"};
            // Users reach accounts through their sites: AaaUser.USER_ID joins
            // UserSiteMapping.USERID, then UserSiteMapping.SITEID joins AccountSiteMapping.SITEID.
            Join j1 = new Join("AaaUser", "UserSiteMapping", joinCol11, joinCol12, 2); 
            sq.addJoin(j1);
            
            String joinCol2[] = {"SITEID"};
            Join j2 = new Join("UserSiteMapping", "AccountSiteMapping", joinCol2, joinCol2, 2); 
            sq.addJoin(j2);
            
            Criteria c1;
            Criteria crit = sq.getCriteria();
            c1 = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),mspAccountId, 0);
            // The account filter is ANDed onto any criteria the parent already set, so the
            // existing conditions still apply.
            if(crit != null){
                c1 = crit.and(c1);
            }
            sq.setCriteria(c1);
        }
        return sq;
    }
}
