/*
 * Adds MSP handling to problem and change utilities. General-request notifications for problems
 * owned by the MSP organization are split by requester account, and helpers look up a problem's
 * account or map problem and change ids to their sites. sendNotification decides whether to split,
 * groups the addresses and hands each group to the parent's sender. Each lookup helper runs one
 * query through DataAccessUtil and reads rows from the returned DataObject. A single lazily
 * created instance is shared through getInstance.
 */
package com.adventnet.servicedesk.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

public class MSPProblemAndChangeUtil extends ProblemAndChangeUtil {

    private static MSPProblemAndChangeUtil mspPCUtil = null;
    private static Logger logger = Logger.getLogger(MSPProblemAndChangeUtil.class.getName());

    /**
     * Private so that instances come only from getInstance.
     */
    private MSPProblemAndChangeUtil() throws Exception {
    }

    public static synchronized MSPProblemAndChangeUtil getInstance() throws Exception {
        if (mspPCUtil == null) {
            mspPCUtil = new MSPProblemAndChangeUtil();
        }
        return mspPCUtil;
    }

    @Override
    public Long sendNotification(Long problemId, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType, String module, String mode) throws Exception {

        // Only general-request notifications can be split; every other type goes straight to the
        // parent call at the end.
        if (notType != null  &&  "PR_NOT_GNRL_REQ".equals(notType)) {
            Long mspOrgId = AccountUtil.getInstance().getMSPOrganization();
            Long probAccId = getProblemAccountID(problemId);
            // Splitting also needs the Problem module, MSP problems shown, the problem's site
            // mapped to the MSP organization, and a mode other than SMS. If any of these fails,
            // the code falls through to the single parent call.
            if ("Problem".equals(module) && MSPDeskUtil.getInstance().showMSPProblems() && probAccId != null && mspOrgId.equals(probAccId) && !mode.equals("SMS")){ //Handles mail sending differently if the mapped problem belongs to MSP organization.
                // Addresses are split on commas without trimming, so each piece is looked up
                // exactly as written.
                String[] toAddrArray = toAddress.split(",");
                int toAddrLength = toAddrArray.length;
                if (toAddrLength == 1) { //Usual mail sending
                    return super.sendNotification(problemId, toAddress, title, subject, senderId, ccAddress, notType, module, mode);
                }

                HashMap<Long, String> accountMailMap = new HashMap<>(); // To identify requesters from the same organisation.
                ArrayList<Long> notificationID = new ArrayList<>();

                // Groups addresses by the account of the requester each one belongs to. Example:
                // to "a@x,b@x,c@y", with a and b in account 5 and c in the MSP organization, gives
                // {5: "a@x,b@x", msp: "c@y"}.
                for (int i = 0; i < toAddrLength; i++) {
                    String userMail = toAddrArray[i];
                    Long userID = UserAdminUtil.getInstance().getUserId(userMail);
                    Long accID = AccountUtil.getInstance().getRequesterAccount(userID);
                    if (accountMailMap.containsKey(accID)) {//Multiple requesters from the same organisation get one combined mail.
                        String existingMail = accountMailMap.get(accID);
                        existingMail = existingMail + "," + userMail;
                        accountMailMap.put(accID, existingMail);
                    } else {
                        accountMailMap.put(accID, userMail);
                    }
                }

                if (!accountMailMap.isEmpty()) {
                    Iterator iter = accountMailMap.keySet().iterator();
                    while (iter.hasNext()) {
                        Long accountID = (Long) iter.next();
                        String addressToSend = accountMailMap.get(accountID);
                        Long notID;
                        // Each group gets one parent call, and only the MSP organization's group
                        // keeps the cc list. In the example, "a@x,b@x" goes without cc and "c@y"
                        // goes with it.
                        if (mspOrgId.equals(accountID)) {
                            notID = super.sendNotification(problemId, addressToSend, title, subject, senderId, ccAddress, notType, module, mode);
                        } else {
                            notID = super.sendNotification(problemId, addressToSend, title, subject, senderId, null, notType, module, mode);   // cc addresses are sent only to MSP organization users.
                        }
                        notificationID.add(notID);
                    }
                }
                // The caller receives the id of the first group sent; HashMap iteration order is
                // unspecified, so which group that is is not fixed.
                return notificationID.get(0);
            }
        }
        return super.sendNotification(problemId, toAddress, title, subject, senderId, ccAddress, notType, module, mode);
    }

    /**
     * Returns the ACCOUNTID of the AccountSiteMapping row joined on the problem's SITEID, or null
     * when no DataObject or mapping row comes back. Because of the inner join, a problem whose
     * site has no mapping yields no row.
     */
    public Long getProblemAccountID(Long probID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
        Join join = new Join("Problem", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        sql.addSelectColumn(new Column("Problem", "*"));
        sql.addSelectColumn(new Column("AccountSiteMapping", "*"));
        Criteria cri = new Criteria(Column.getColumn("Problem", "PROBLEMID"), probID, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject probDO = DataAccessUtil.getInstance().get(sql);
        if (probDO != null) {
            Row probRow = probDO.getRow("AccountSiteMapping");
            if (probRow != null) {
                return (Long) probRow.get("ACCOUNTID");
            }
        }
        return null;
    }
    /**
     * Maps each requested problem id to its SITEID with one IN query. Ids that have no Problem row
     * are absent from the map, and a problem without a site maps to null.
     */
    public HashMap<Long,Long> getProblemSiteIDMap(Long[] probIDArr) throws Exception {
       HashMap<Long,Long> problemSiteIdMap=new HashMap<>();
       Long problemId=null,siteId=null;
       SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
       sql.addSelectColumn(new Column("Problem", "PROBLEMID"));
       sql.addSelectColumn(new Column("Problem", "SITEID"));
       Criteria cri = new Criteria(Column.getColumn("Problem", "PROBLEMID"), probIDArr, QueryConstants.IN);
       sql.setCriteria(cri);
       DataObject probDO = DataAccessUtil.getInstance().get(sql);
       if (probDO != null) {
       		Iterator probRowItr=probDO.getRows("Problem");
	   		while(probRowItr.hasNext()){
	   		Row probRow=(Row)probRowItr.next();
            problemId = (Long) probRow.get("PROBLEMID");
            siteId = (Long) probRow.get("SITEID");
            problemSiteIdMap.put(problemId,siteId);
          }
       }
       return problemSiteIdMap;
    }
    /**
     * Works like getProblemSiteIDMap, but for change ids, reading CHANGEID and SITEID from
     * ChangeDetails.
     */
    public HashMap<Long,Long> getChangeSiteIDMap(Long[] changeIDArr) throws Exception {
       HashMap<Long,Long> changeSiteIdMap=new HashMap<>();
       Long changeId=null,siteId=null;
       SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ChangeDetails"));
       sql.addSelectColumn(new Column("ChangeDetails", "CHANGEID"));
       sql.addSelectColumn(new Column("ChangeDetails", "SITEID"));
       Criteria cri = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), changeIDArr, QueryConstants.IN);
       sql.setCriteria(cri);
       DataObject changeDO = DataAccessUtil.getInstance().get(sql);
       if (changeDO != null) {
       		Iterator changeRowItr=changeDO.getRows("ChangeDetails");
	   		while(changeRowItr.hasNext()){
	   		Row changeRow=(Row)changeRowItr.next();
            changeId = (Long) changeRow.get("CHANGEID");
            siteId = (Long) changeRow.get("SITEID");
            changeSiteIdMap.put(changeId,siteId);
          }
       }
       return changeSiteIdMap;
    }

}
