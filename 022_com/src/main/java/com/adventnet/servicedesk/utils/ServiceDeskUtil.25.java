package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.CompareImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods for linking work orders to customer accounts and for turning list-view names
 * into display labels. The class has no instance fields; every method works from its arguments,
 * the request and the database.
 */
public class ServiceDeskUtil {

  private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

  /**
   * Brings the WorkOrder_Account link for a work order in line with the requester's current
   * account and subaccount. Returns "same", "added", "updated", "updatedsubaccountid" or
   * "deleted". Both ID strings must parse as decimal longs, or new Long throws
   * NumberFormatException.
   */
  public String updateaccountdetails(String chWorkOrderID, String chrequesterID, Long departmentID) throws Exception {
    String wovalue = "false";
    logger.log(Level.INFO,
          "Inside updateaccountdetails Checking if any Account is assosiated to this workorder and updating WorkOrder_Account");
    Criteria acccrit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), new Long(chrequesterID),
          0);
    Long accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", acccrit, "CUSTOMER_ID");
    Long subaccID = null;
    if (accID != null) {
      // The requester's customer may itself be a subaccount. A SubAccount row with that ID marks
      // it as one: the ID becomes subaccID and its parent replaces accID, so the link always
      // stores the top-level account.
      Criteria suba1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), accID, 0);
      subaccID = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "SUBACCOUNTID");
      if (subaccID != null) {
        accID = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "PARENTACCOUNTID");
      }
    }
    Criteria wocustcrit1 = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), new Long(chWorkOrderID),
          0);
    Long woCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1, "ACCOUNTID");
    Long woSubCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1,
          "SUBACCOUNTID");
    // The existing link is compared with the derived pair. A matching pair changes nothing, a
    // differing subaccount updates only SUBACCOUNTID, a differing account rewrites both columns,
    // and an account that disappears deletes the link.
    if (woCustomerID != null) {
      if (accID != null) {
        if (woCustomerID.equals(accID)) {
          if (subaccID != null && woSubCustomerID != null) {
            if (woSubCustomerID.equals(subaccID)) {
              wovalue = "same";
            }
            else {
              DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                    wocustcrit1);
              editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
              ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
              wovalue = "updatedsubaccountid";
            }
          }
          else {
            // This branch is reached only when at least one subaccount ID is null, so the two
            // tests below cover every case left.
            if (subaccID == null && woSubCustomerID == null) {
              wovalue = "same";
            }
            else if (subaccID == null || woSubCustomerID == null) {
              DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                    wocustcrit1);
              editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
              ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
              wovalue = "updatedsubaccountid";
            }
          }
        }
        else {
          DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                wocustcrit1);
          editWodataObj.set("WorkOrder_Account", "ACCOUNTID", accID);
          editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
          ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
          wovalue = "updated";
        }
      }
      else {
        // The requester no longer belongs to any account, so the work order's link is removed.
        ResourcesUtil.getInstance().getPersistenceRemote().delete(wocustcrit1);
        wovalue = "deleted";
      }
    }
    else if (accID != null) {
      DataObject addwodataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
      Row accrow = new Row("WorkOrder_Account");
      accrow.set("WORKORDERID", new Long(chWorkOrderID));
      accrow.set("ACCOUNTID", accID);
      accrow.set("SUBACCOUNTID", subaccID);
      addwodataObj.addRow(accrow);
      ResourcesUtil.getInstance().getPersistenceRemote().add(addwodataObj);
      wovalue = "added";
    }
    else {
      wovalue = "same";
    }
    // Only account-level changes trigger reindexing. "updatedsubaccountid" and "same" skip it.
    if ("added".equals(wovalue) || "updated".equals(wovalue) || "deleted".equals(wovalue)) {
      getInstance().enterIndexDetails("WorkOrder", "Request", "Update", new Long(chWorkOrderID), departmentID);
    }
    return wovalue;
  }

  /**
   * Same as the three-argument form, with the department taken from the request.
   */
  public Long checkRequestPresent(Long custID, HttpServletRequest request) throws Exception {
    return checkRequestPresent(custID, null, request);
  }

  /**
   * Returns the ID of a work order in the department linked to custID, or null if there is none. A
   * null departmentID is resolved from the request first.
   */
  public Long checkRequestPresent(Long custID, Long departmentID, HttpServletRequest request) throws Exception {
    if (departmentID == null) {
      departmentID = getInstance().getDepartmentID(request);
    }
    SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder"));
    sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
    sq1.addSelectColumn(Column.getColumn("WorkOrder_Account", "WORKORDERID"));
    String[] baseTableColumns1 = { "WORKORDERID" };
    String[] referencedTableColumns1 = { "WORKORDERID" };
    Join join1 = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns1, referencedTableColumns1,
          1);
    sq1.addJoin(join1);
    Criteria crit1 = new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, 0);
    Criteria crit2 = new Criteria(Column.getColumn("WorkOrder_Account", "ACCOUNTID"), custID, 0);
    // The same ID is matched against both the account and the subaccount column, so a subaccount
    // ID also finds its work orders.
    Criteria crit3 = new Criteria(Column.getColumn("WorkOrder_Account", "SUBACCOUNTID"), custID, 0);
    Criteria crit4 = crit2.or(crit3);
    Criteria crit5 = crit4.and(crit1);
    sq1.setCriteria(crit5);
    Long woID = null;
    DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
    // An empty result has no WorkOrder table, so null is returned. Without a sort column, any
    // matching work order may be the one returned.
    if (woDO.containsTable("WorkOrder")) {
      woID = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
    }
    return woID;

  }

  /**
   * True only when a Customer row with this ID exists and its ISDELETED is false. An unknown ID
   * gives false.
   */
  public boolean checkAccountActive(Long accountID) throws Exception {
    boolean accActive = false;
    Criteria crit1 = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), accountID, 0);
    Criteria crit2 = new Criteria(Column.getColumn("Customer", "ISDELETED"), Boolean.valueOf(false),
          0);
    Criteria crit3 = crit1.and(crit2);
    Long accIDCheck = (Long) DBUtilities.getInstance().getResultObject("Customer", crit3, "CUSTOMER_ID");
    if (accIDCheck != null) {
      accActive = true;
    }

    return accActive;
  }

  /**
   * Returns the contact's account under "accountID" and, if that account is a subaccount, the
   * contact's own account under "subAccountID" with its parent under "accountID". A contact with
   * no account gives an empty map.
   */
  public HashMap getAccNSubAccForContact(Long contactID) throws Exception {
    Criteria accCrit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactID,
          0);
    Long accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", accCrit, "CUSTOMER_ID");
    Long subAccID = null;
    if (accID != null) {
      Criteria suba = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), accID, 0);
      Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba, "PARENTACCOUNTID");
      if (issubacc != null) {
        subAccID = accID;
        accID = issubacc;
      }
    }
    HashMap accHash = new HashMap();
    if (accID != null) {
      accHash.put("accountID", accID);
    }
    if (subAccID != null) {
      accHash.put("subAccountID", subAccID);
    }
    return accHash;
  }

  /**
   * Returns the user's saved view order for one department and module, sorted by LEVEL. Results
   * are cached under a key such as "CUSTOMFILTER_ORDER_DO_DEPTID_3USERID_5MODULEID_1" for
   * department 3, user 5 and module 1. A null part appears in the key as "null".
   */
  public DataObject getCustomFilterDoForUser(Long userId, Long moduleID, Long departmentID) throws Exception {
    List tableNames = new ArrayList();
    tableNames.add("CustomFilter_Order");
    DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache(
          "CUSTOMFILTER_ORDER_DO_DEPTID_" + departmentID + "USERID_" + userId + "MODULEID_" + moduleID, tableNames,
          true);
    if (dObj == null) {
      SelectQueryImpl sql1 = new SelectQueryImpl(new Table("CustomFilter_Order"));
      sql1.addSelectColumn(Column.getColumn("CustomFilter_Order", "*"));
      SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Order", "LEVEL"), true);
      sql1.addSortColumn(sc);

      Criteria c1 = new Criteria(Column.getColumn("CustomFilter_Order", "DEPARTMENTID"), departmentID,
            0);
      Criteria c2 = new Criteria(Column.getColumn("CustomFilter_Order", "USERID"), userId, 0);
      Criteria c3 = new Criteria(Column.getColumn("CustomFilter_Order", "MODULE_ID"), moduleID, 0);
      Criteria crit = c1.and(c2).and(c3);
      sql1.setCriteria(crit);
      dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);
      // Empty results are not cached, so users with no saved order query the database on every
      // call.
      if (!dObj.isEmpty()) {
        CacheManager.getCacheRepository().addToCache(
              "CUSTOMFILTER_ORDER_DO_DEPTID_" + departmentID + "USERID_" + userId + "MODULEID_" + moduleID, dObj,
              tableNames);
      }
    }
    return dObj;
  }

  /**
   * Builds a map from view name to display label for the logged-in user. Key order follows
   * CompareImpl, not the LEVEL order of the rows.
   */
  public TreeMap getReOrderedViewsAsTree(HttpServletRequest request, Long moduleID, Long departmentID) throws Exception {

    SDResourceBundle bnd = new SDResourceBundle(request);
    TreeMap viewList = new TreeMap(new CompareImpl());
    Long userId = getInstance().getLoggedInUserID(request);
    DataObject dObj = getCustomFilterDoForUser(userId, moduleID, departmentID);
    if (!dObj.isEmpty()) {
      for (Iterator it = dObj.getRows("CustomFilter_Order"); it.hasNext();) {
        Row r = (Row) it.next();
        String viewName = (String) r.get("VIEWNAME");
        // Rows with a blank view name get the empty-list label.
        String displayName = bnd.getString("sdp.requests.ListView.emptyList");
        if (viewName != null && !"".equals(viewName.trim())) {
          displayName = getCustomDisplayNameForViewName(request, viewName, departmentID);
        }
        // All blank names share the key "GROUPOPT", so a later blank row replaces an earlier one.
        if (viewName == null || "".equals(viewName.trim())) {
          viewName = "GROUPOPT";
        }
        viewList.put(viewName, displayName);
      }
    }
    return viewList;
  }

  /**
   * Maps a built-in view name to its localized label, or a custom view name to its saved filter
   * name. Returns null for a name that matches nothing. viewName must not be null, because the
   * final test calls indexOf on it.
   */
  public String getCustomDisplayNameForViewName(HttpServletRequest request, String viewName, Long departmentID)
        throws Exception {
    String displayName = null;
    SDResourceBundle bnd = new SDResourceBundle(request);
    if ("MyOpen_Or_Unassigned".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenorunassigned");
    }
    else if ("Unassigned_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.unassignedrequests");
    }
    else if ("Open_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenrequests");
    }
    else if ("Onhold_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsonhold");
    }
    else if ("Overdue_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myoverduerequests");
    }
    else if ("All_Pending_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmypendingrequests");
    }
    else if ("Due_Today_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsduetoday");
    }
    else if ("Resolved_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myresolvedrequests");
    }
    else if ("All_Completed_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmycompletedrequests");
    }
    else if ("Open_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.openrequests");
    }
    else if ("Onhold_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsonhold");
    }
    else if ("Overdue_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.overduerequests");
    }
    else if ("Overdue_System_Today".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsduetoday");
    }
    else if ("All_Pending".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allpendingrequests");
    }
    else if ("Resolved_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.resolvedrequests");
    }
    else if ("All_Completed".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allcompletedrequests");
    }
    else if ("All_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allrequests");
    }
    else if ("Archived_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.archive.arcRequests");
    }
    else if ("Trashed_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.trashedrequests");
    }
    else if ("Unavailable_SR_Requests".equals(viewName)) {
      displayName = bnd.getString("scp.scheduler.request.left.view");
    }
    else if ("All_Accounts".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.allaccounts");
    }
    else if ("Recent_Accounts".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.recentaccounts");
    }
    else if ("Accounts_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.accountswithcontract");
    }
    else if ("Accounts_Subaccount".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.accountswithsubacc");
    }
    else if ("Active_Accounts".equals(viewName)) {
      displayName = bnd.getString("scp.accounts.customView.activeAccount");
    }
    else if ("Inactive_Accounts".equals(viewName)) {
      displayName = bnd.getString("scp.accounts.customView.inactiveAccount");
    }
    else if ("All_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.allcontacts");
    }
    else if ("Recent_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.recentcontacts");
    }
    else if ("Contacts_Without_Account".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.contactswithoutacc");
    }
    else if ("Primary_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.primarycontacts");
    }
    else if ("UnApproved_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.defaultview.unapproved");
    }
    else if ("UnRegistered_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.unregistered");
    }
    else if ("RecentSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.recentsolutions");
    }
    else if ("AllSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.allsolutions");
    }
    else if ("AllApprovedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.approvedsolutions");
    }
    else if ("Approval_PendingSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.approvalpendingsolutions");
    }
    else if ("AllUnApprovedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.unapprovedsolutions");
    }
    else if ("RejectedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.rejectedsolutions");
    }
    else if ("ExpiredSolutions".equals(viewName)) {
      displayName = bnd.getString("scp.solutions.expiredsolutions");
    }
    else if ("Solutions_Expiring_In_7days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel3");
    }
    else if ("Open_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.Servicecontract.conViewAct.active.all");
    }
    else if ("All_Expired_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel1");
    }
    else if ("This_Week_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisweekcontract");
    }
    else if ("This_Month_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thismonthcontract");
    }
    else if ("This_Quarter_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisquartercontract");
    }
    else if ("Recent_Expired_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel2");
    }
    else if ("Contract_Expiring_In_7days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel3");
    }
    else if ("Contract_Expiring_In_30days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel4");
    }
    else if ("Contract_Expiring_In_90days".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisquarterexpiredcontract");
    }
    else if ("AllBU_Open_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenrequests");
    }
    else if ("AllBU_Unassigned".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.unassignedrequests");
    }
    else if ("AllBU_Onhold_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsonhold");
    }
    else if ("AllBU_Overdue_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myoverduerequests");
    }
    else if ("AllBU_Pending_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmypendingrequests");
    }
    else if ("AllBU_Due_Today_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsduetoday");
    }
    else if ("AllBU_Resolved_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myresolvedrequests");
    }
    else if ("AllBU_Completed_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmycompletedrequests");
    }
    else if ("AllBU_Open_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.openrequests");
    }
    else if ("AllBU_Onhold_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsonhold");
    }
    else if ("AllBU_Overdue_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.overduerequests");
    }
    else if ("AllBU_Due_Today_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsduetoday");
    }
    else if ("AllBU_Pending_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allpendingrequests");
    }
    else if ("AllBU_Resolved_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.resolvedrequests");
    }
    else if ("AllBU_Completed_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allcompletedrequests");
    }
    else if ("AllBU_AllRequests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allrequests");
    }
    else if ("AllBU_Unavailable_SR_Requests".equals(viewName)) {
      displayName = bnd.getString("scp.scheduler.request.left.view");
    }
    else if (viewName.indexOf("MyView") > 0) {
      int lastIndex = viewName.lastIndexOf("MyView"), ind = 0;
      // The department is resolved before the prefix test. An "AllBU_" view then clears it, so
      // filters are looked up without a department.
      if (departmentID == null) {
        departmentID = getDepartmentID(request);
      }
      // views spanning all business units carry an "AllBU_" prefix and no department
      if ((viewName.indexOf("AllBU_")) != -1) {
        departmentID = null;
        ind = 6;
      }
      // One character before "MyView" is dropped as the separator. "AllBU_1234_MyView": ind 6,
      // lastIndex 11, queryId "1234". "1234_MyView": ind 0, lastIndex 5, queryId "1234".
      String queryId = viewName.substring(ind, lastIndex - 1);
      DataObject dObj = getCustomFilterDO(departmentID);
      // The filter name is found by joining CustomFilter_Details to CustomFilter_SQL on FILTERID
      // and matching QUERYID. If no row matches, the label stays null and the miss is logged.
      if (dObj != null && !dObj.isEmpty() && dObj.containsTable("CustomFilter_Details")) {
        Row r = dObj.getRow(
              "CustomFilter_Details",
              new Criteria(Column.getColumn("CustomFilter_SQL", "QUERYID"), queryId, 0),
              new Join(new Table("CustomFilter_Details"), new Table("CustomFilter_SQL"),
                    new String[] {
                      "FILTERID"
              }, new String[] {
                "FILTERID"
              }, 1));
        if (r != null) {
          displayName = (String) r.get("FILTER_NAME");
        }
        else {
          logger.log(Level.INFO, "Display name not found for the viewName :: " + viewName);
        }
      }
    }
    return displayName;
  }


}
