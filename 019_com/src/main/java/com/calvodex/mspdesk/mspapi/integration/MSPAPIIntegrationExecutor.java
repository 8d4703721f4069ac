/*
 * Serves an account summary over an XML or JSON API: it reads the input, checks that the current
 * user may see the account, and for the LIST operation reports request counts, an asset count and
 * account admin contacts. performOperation picks a format helper from the format string and reads
 * the account id and the "details" element through it. It then resolves the operation from the
 * operation name and URL tokens, looks the account up by name and checks access again.
 * getRequestDetails runs four independent database queries and returns one nested map, which the
 * format helper renders. Failures are logged and rethrown as SDPAPIException carrying the
 * operation name.
 */
package com.calvodex.mspdesk.mspapi.integration;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIFormatUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIJSONUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIXMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPSDPAPIConstants;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIIntegrationExecutor extends SDPAPIModuleExecutor {

    /**
     * Set by the constructor and read by performOperation, both to resolve the operation and to
     * label error messages.
     */
    protected String operationName = null;
    protected Long technicianID;
    protected String requestURL = null;
    protected ResourceBundle bnd = null;

    private static final Logger LOGGER = Logger.getLogger(MSPAPIIntegrationExecutor.class.getName());

    /**
     * @param operationName - operation name.
     * @param technicianID  - technicianID.
     */
    public MSPAPIIntegrationExecutor(String operationName, Long technicianID) {
        // The superclass receives the same values; this class also keeps its own copies in the
        // protected fields.
        super(operationName, technicianID);
        this.operationName = operationName;
        this.technicianID = technicianID;
    }

    /**
     * @param inputData    - XML or JSON input.
     * @param urlTokenList - tokens of the request URL.
     * @param format       - XML or JSON.
     * @return                      Returns            the response content.
     * @throws SDPAPIException      if the operation fails.
     */
    public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception {

        // Any exception raised in the body, including permission failures and number parsing
        // errors, ends in the catch below and is rethrown as an SDPAPIException whose message
        // includes the operation name.
        try {

            String input = null;

            // Input that is not a String leaves input null, and the format helper then receives
            // null.
            if (inputData instanceof String)
                input = (String) inputData;

            MSPAPIFormatUtil apiUtil = null;

            // Only the exact lowercase "json" selects the JSON helper; any other value, such as
            // "JSON" or null, falls through to XML.
            if ("json".equals(format))
                apiUtil = MSPAPIJSONUtil.getInstance();
            else
                apiUtil = MSPAPIXMLUtil.getInstance();

            Long userId = HdServiceDeskUtil.getInstance().getUserId();
            String accountId = apiUtil.getAccountId(input);

            // The account check is skipped when the id is absent, empty or "0"; a non-numeric id
            // such as "abc" makes parseLong throw, which the outer catch wraps.
            if (accountId != null && accountId.length() > 0 && !("0").equals(accountId)) {
                Long lAccountId = Long.parseLong(accountId);

                if (!AccountUtil.getInstance().getUserAccounts(userId).contains(lAccountId)) {
                    throw new SDPAPIException("You do not have permission for this account");
                }
            }

            // The three values below are read from this element; any key missing from it gives
            // null.
            Properties props = apiUtil.getElementAsProperties(input, "details");

            String accountName = props.getProperty("name");
            String timePeriod = props.getProperty("time_period");
            String assetState = props.getProperty("asset_state");

            MSPSDPAPIConstants.Operation operation = null;

            operation = MSPAPIUtil.getInstance().getOperation(operationName, urlTokenList);

            LOGGER.log(Level.FINE, "Operation is:::"+operation);

            // LIST is the only case handled; any other operation leaves the switch and reaches the
            // final return null.
            switch (operation) {

                case LIST: {

                    try {
                        String mspAccId = null;

                        // The account is resolved by the name in the details, not by the account
                        // id checked above, so the two checks can concern different accounts.
                        if (AccountUtil.getInstance().getMSPAccountId(accountName) != null) {
                            mspAccId = AccountUtil.getInstance().getMSPAccountId(accountName).toString();
                        }

                        LOGGER.log(Level.FINE, "getMSPAccountId is:::"+mspAccId);
                        System.out.println("getMSPAccountId::"+mspAccId);

                        if (mspAccId != null) {
                            // A second permission check, against the account id found by name; it
                            // must run before getRequestDetails so that no data is read for an
                            // account outside the user's list.
                            if (!AccountUtil.getInstance().getUserAccounts(userId).contains(AccountUtil.getInstance().getMSPAccountId(accountName))) {
                                throw new SDPAPIException("You do not have permission for this account");
                            }
                            HashMap hm=getRequestDetails(mspAccId,timePeriod,assetState);
                            LOGGER.log(Level.FINE, "HashMap is:::"+hm);

                            // The nested map from getRequestDetails is rendered under the
                            // "details" element with a fixed success message.
                            return apiUtil.renderSuccessMessageIntegration(hm, "details", "Account details listed successfully","null");
                        }
                        else{
                            LOGGER.log(Level.FINE, "Exception Occurred, getMSPAccountId is:::"+mspAccId);

                            // This exception is caught by the inner catch just below, not the
                            // outer one.
                            throw new Exception("Account with the specified name not found.");
                        }

                    }catch (Exception e) {

                        // The message passed on is prefixed as a permission failure whatever the
                        // cause, including an unknown account name; anything this call throws
                        // reaches the outer catch and is wrapped again.
                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Account is not Permitted : " + e.getMessage());
                        LOGGER.log(Level.SEVERE, "Error when performing "+operationName+"  "+e.getMessage(), e);
                        e.printStackTrace();

                    }
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error when performing "+operationName, e);
            e.printStackTrace();
            throw new SDPAPIException("Error when performing - " + operationName + " - " + e.getMessage());
        }

        // Reached when the operation is not LIST, or when the inner catch completes without
        // throwing.
        return null;
    }

    /**
     * Runs four queries scoped to one account through AccountSiteMapping and returns a map with
     * "AccountRequestDetails" (three counts as strings) and "SDAccountAdminDetails" (a list of
     * contact maps).
     */
    private HashMap getRequestDetails(String accountId,String timePeriod,String assetState) throws Exception{

        // The period string is turned into two times stored under "date1" and "date2"; both are
        // used as inclusive bounds, so a request created exactly at toTime is still counted.
        Hashtable from_to_times = DateTime.determine_From_To_Times(timePeriod);
        Long fromTime = (Long)from_to_times.get("date1");
        Long toTime = (Long)from_to_times.get("date2");
        HashMap h=new HashMap();


        /******************** Over Due Requests Starts *********************/

        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        // Each join is INNER, so a work order that lacks a state row, a status definition or an
        // account-site mapping is not counted.
        query.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"),toTime, QueryConstants.LESS_EQUAL ));
        // A request must be both overdue and in a pending status; an overdue request in a
        // non-pending status is excluded.
        criteria = criteria.and(new Criteria(Column.getColumn("WorkOrderStates","ISOVERDUE"),"TRUE",QueryConstants.EQUAL ));
        criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),"TRUE",QueryConstants.EQUAL ));
        criteria = criteria.and(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL ));
        query.setCriteria(criteria);

        query.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "*"));

        DataObject dObject = DataAccessUtil.getInstance().get(query);
        // The count is the number of WorkOrder rows the DataObject holds; for example, three
        // matching work orders give "3". Zero matches give "0", not an absent key.
        Iterator itr = dObject.getRows("WorkOrder");
        Integer count=0;

        while(itr.hasNext()) {
            count++;
            itr.next();
        }

        h.put("OverDueRequests",count.toString());


        /***************** Over Due Requests Ends ******************/


        /**************** Open Requests Starts ********************/

        SelectQuery query1 = new SelectQueryImpl(Table.getTable("WorkOrder"));
        query1.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        query1.addJoin(new Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.INNER_JOIN));
        query1.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));

        Criteria criteria1 = new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
        criteria1 = criteria1.and(new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"),toTime, QueryConstants.LESS_EQUAL ));
        // Matches on the status name "Open" alone, without the overdue or pending conditions, so a
        // request can be counted both here and in the overdue count.
        criteria1 = criteria1.and(new Criteria(Column.getColumn("StatusDefinition","STATUSNAME"),"Open",QueryConstants.EQUAL ));
        criteria1 = criteria1.and(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL ));

        query1.setCriteria(criteria1);
        query1.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        query1.addSelectColumn(Column.getColumn("WorkOrder", "*"));

        DataObject dObjectOpen = DataAccessUtil.getInstance().get(query1);

        Iterator itr1 = dObjectOpen.getRows("WorkOrder");
        Integer countOpenReq=0;
        while(itr1.hasNext()) {
            countOpenReq++;
            itr1.next();
        }

        h.put("OpenRequests",countOpenReq.toString());


        /**************** Open Requests Ends *****************/


        /************** Assets Count Starts *****************/

        SelectQuery query2 = new SelectQueryImpl(Table.getTable("ComponentType"));

        // These joins are LEFT, but the conditions on ResourceType, AccountSiteMapping and the
        // inner join to ResourceState still require matching rows. Unlike the request counts, the
        // asset count takes no time period into account.
        query2.addJoin(new Join("ComponentType", "ResourceType", new String[]{"RESOURCETYPEID"},new String[]{"RESOURCETYPEID"}, Join.LEFT_JOIN));
        query2.addJoin(new Join("ComponentType", "ResourceCategory", new String[]{"RESOURCECATEGORYID"},new String[]{"RESOURCECATEGORYID"}, Join.LEFT_JOIN));
        query2.addJoin(new Join("ComponentType", "ComponentDefinition", new String[]{"COMPONENTTYPEID"},new String[]{"COMPONENTTYPEID"}, Join.LEFT_JOIN));
        query2.addJoin(new Join("ComponentDefinition", "Resources", new String[]{"COMPONENTID"},new String[]{"COMPONENTID"}, Join.LEFT_JOIN));
        query2.addJoin(new Join("Resources", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.LEFT_JOIN));
        query2.addJoin(new Join("Resources", "ResourceState", new String[]{"RESOURCESTATEID"},new String[]{"RESOURCESTATEID"}, Join.INNER_JOIN));

        Criteria criteria2 = new Criteria(Column.getColumn("ResourceType","TYPE"),"Asset",QueryConstants.EQUAL );
        criteria2 = criteria2.and(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL ));

        // The asset state from the input is compared with the state description; the extra false
        // argument is passed through to Criteria unchanged.
        criteria2 = criteria2.and(new Criteria(Column.getColumn("ResourceState","STATEDESC"),assetState,QueryConstants.EQUAL, false  ));

        query2.setCriteria(criteria2);

        query2.setCriteria(criteria2);

        query2.addSelectColumn(Column.getColumn("Resources", "*"));

        DataObject dObjectAssets = DataAccessUtil.getInstance().get(query2);

        // Counts Resources rows, the only table selected for this query.
        Iterator itr2 = dObjectAssets.getRows("Resources");
        Integer assetsCount=0;
        while(itr2.hasNext()) {
            assetsCount++;
            itr2.next();
        }

        h.put("AssetsCount",assetsCount.toString());

        /**************** Assets Count Ends *****************/


        /************* Account Admin Details Starts **************/

        SelectQuery query3 = new SelectQueryImpl(Table.getTable("AaaUser"));
        // AaaUser links on USER_ID while UserSiteMapping uses USERID. All joins are INNER, so a
        // user lacking a login, account, role or contact record is not listed.
        query3.addJoin(new Join("AaaUser", "UserSiteMapping", new String[]{"USER_ID"},new String[]{"USERID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[]{"SITEID"},new String[]{"SITEID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"},new String[]{"USER_ID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"},new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"},new String[]{"USER_ID"}, Join.INNER_JOIN));
        query3.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN));

        // Only users holding the SDAccountAdmin role on a site mapped to this account are
        // returned.
        Criteria criteria3 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDAccountAdmin",QueryConstants.EQUAL );
        criteria3 = criteria3.and(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL ));
        query3.setCriteria(criteria3);

        query3.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query3.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        query3.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));

        DataObject dObjectAcc = DataAccessUtil.getInstance().get(query3);

        ArrayList techList=new ArrayList();
        Iterator itr4 = dObjectAcc.getRows("AaaUser");

        while(itr4.hasNext()) {

            HashMap techMap=new HashMap();

            Row aaaUser = (Row) itr4.next();
            // FIRST_NAME must be non-null here, because toString is called on it directly.
            String accountTech = aaaUser.get("FIRST_NAME").toString();

            // The contact rows are looked up in the same DataObject, which is why
            // AaaUserContactInfo and AaaContactInfo were added as select columns; the second
            // lookup starts from the row found by the first.
            Row aaaContactInfoId = dObjectAcc.getRow("AaaUserContactInfo", aaaUser);
            Row userContactInfo = dObjectAcc.getRow("AaaContactInfo", aaaContactInfoId);

            // Email, landline and mobile may be null and are stored as they are, since HashMap
            // accepts null values.
            String email = (String) userContactInfo.get("EMAILID");
            String phone = (String) userContactInfo.get("LANDLINE");
            String mobile = (String) userContactInfo.get("MOBILE");

            techMap.put("techName",accountTech);
            techMap.put("email",email);
            techMap.put("phone",phone);
            techMap.put("mobile",mobile);

            techList.add(techMap);

        }

        // The keys used here are the names the format helper receives when rendering the result.
        HashMap returnMap = new HashMap();
        returnMap.put("AccountRequestDetails",h);
        returnMap.put("SDAccountAdminDetails",techList);

        return returnMap;
        /************** Account Admin Details Ends **************/
    }


    /**
     * Compares the number of URL tokens with the expected count; any difference is passed to
     * logAndThrowAPIException with a message naming the operation as not supported.
     */
    private void checkTokenCount(ArrayList urlTokenList, int count, String operation) throws Exception {
        if (urlTokenList.size() != count)
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Operation " + operation + " is not supported.");
    }
}
