/*
 * Pushes MSP account and site (remote office) data to the DC plugin servlet, and adds customer
 * details to DC-bound URLs and request bodies. Each sync starts from getDCPluginServletURL, adds
 * an action, the json format and the app API key through addRequestParameter, opens a connection
 * with createSDPURLConnection and turns the reply into a boolean with getResponseStatus. Account
 * and site payloads are JSON arrays of objects built by addOrUpdateAccountJson, which leaves out
 * null fields. In the bulk account and site syncs, DC builds below 100105 also get the payload as
 * a URL parameter. Most public methods log exceptions and return false, or the unchanged input,
 * instead of throwing.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONArray;
import org.json.JSONObject;

public class MSPDCCommonUtil extends DCCommonUtil
{
    private static Logger logger = Logger.getLogger(MSPDCCommonUtil.class.getName());
    /**
     * Menu action names that excludeUnimplementedMenus filters out with NOT_LIKE criteria.
     */
    private static String[] unimplementedActions={"Run Script","Resolve requests using templates"};

    /**
     * Sends every account to DC in one request. It returns true when DCCommonUtil reports the
     * setup as not compatable, since nothing is sent, and false on any exception.
     */
    public boolean syncronizeAllAccountstoDC(HttpServletRequest request)
    {
        boolean status = true;
        try {
            if (DCCommonUtil.getInstance().isCompatable()) {
                String servletUrl = getDCPluginServletURL();
                // The URL carries action=addAccount, format=json and the API key; older DC builds
                // also get the full account list here.
                servletUrl = getGetAccountsParams(servletUrl);
                //Updating all accounts
                HashMap accountMap = AccountUtil.getInstance().getAllAccounts();
                Iterator itr = accountMap.keySet().iterator();
                String customerArr = null;
                // The account names are the map values; one JSON object with only accountName is
                // added for each.
                if (itr.hasNext()) {
                    JSONArray accountsJSONArray = new JSONArray();
                    int i=0;
                    while(itr.hasNext()) {
                        String accountName = (String) accountMap.get(itr.next());
                        addOrUpdateAccountJson(accountsJSONArray,accountName,null,null,null,null);
                        i++;
                    }
                    customerArr = accountsJSONArray.toString();
                }
                // The connection is opened and its response read even with no accounts; the body
                // is then left empty.
                URL conn_url = new URL(servletUrl);
                String contentType = "text/xml; charset=\"UTF-8\"";
                URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
                //writing to stream
                if(customerArr != null) {
                    // The JSON array is written as UTF-8 and the writer is closed in finally, so
                    // the stream is released even if the write fails.
                    OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream(),"UTF-8");
                    try {
                        wr.write(customerArr);
                        wr.flush();
                    } finally {
                        wr.close();
                    }
                }
                // The result reflects only the servlet's response as read by getResponseStatus.
                status = DCCommonUtil.getInstance().getResponseStatus(urlConn);
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "syncronizeAllAccountstoDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    //Adds the request params; older DC builds also get the account details as a param
    private String getGetAccountsParams(String servletUrl) throws Exception {

        // Builds the query string for the bulk account sync. The account list is rebuilt here
        // rather than passed in, so it matches what the caller later writes to the body.
        String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl,"action","addAccount");
        servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "format", "json");
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"apiKey",apiKey);
        int dcBuild = DCUtil.getInstance().getDCBuildNumber();
        // Builds below 100105 also read the accounts from the accountDetail parameter; newer
        // builds read them only from the request body.
        if(dcBuild < 100105) {
            //Updating all accounts
            HashMap accountMap = AccountUtil.getInstance().getAllAccounts();
            Iterator itr = accountMap.keySet().iterator();
            if (itr.hasNext()) {
                JSONArray accountsJSONArray = new JSONArray();
                int i=0;
                while(itr.hasNext()) {
                    String accountName = (String) accountMap.get(itr.next());
                    addOrUpdateAccountJson(accountsJSONArray,accountName,null,null,null,null);
                    i++;
                }

                // With no accounts, no accountDetail parameter is added.
                servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl,"accountDetail",accountsJSONArray.toString());
            }
        }
        return servletUrl;
    }



    /**
     * The old name is sent as oldAccountName so DC can match a renamed account.
     */
    public static boolean addOrUpdateAccountsToDC(DataObject dataobject,String oldaccountName) {
        return sendAccountDetailsToDC(dataobject,oldaccountName);
    }



    /**
     * Used when there is no old name, so the JSON has no oldAccountName key.
     */
    public static boolean addOrUpdateAccountsToDC(DataObject dataobject) {
        return sendAccountDetailsToDC(dataobject,null);
    }

    /**
     * Only the first AccountDefinition row of the DataObject is sent; if there are none, or the
     * setup is not compatable, it returns true without contacting DC.
     */
    private static boolean sendAccountDetailsToDC(DataObject dataobject,String oldaccountName) {
        boolean status = true;
        try {
            if (DCCommonUtil.getInstance().isCompatable()) {
                Iterator itr = dataobject.getRows("AccountDefinition");
                if (itr.hasNext()) {
                    Row accountRow = (Row)itr.next();
                    String servletUrl = DCCommonUtil.getInstance().getDCPluginServletURL();
                    JSONArray accountJSON = new JSONArray();
                    String accountName = String.valueOf(accountRow.get("ORG_NAME"));
                    String supportEmail = String.valueOf(accountRow.get("SUPPORT_EMAIL"));
                    // String.valueOf turns a null column into the text "null", so it is mapped
                    // back to null and addToJson leaves supportEmail out.
                    supportEmail = supportEmail.equals("null") ? null : supportEmail;
                    addOrUpdateAccountJson(accountJSON,accountName,oldaccountName,supportEmail,null,null);
                    // For a single account the JSON goes in the accountDetail parameter, and
                    // updateToDC then adds the action, format and API key.
                    servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"accountDetail",accountJSON.toString());
                    status = updateToDC(servletUrl); 
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "sendAccountDetailsToDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Puts the addAccount action, json format and API key on the given POST method and sends it
     * through httpClient; returns false when not compatable.
     */
    private static boolean updateToDC(PostMethod method,HttpClient httpClient, Row accountRow) throws Exception{

        if (DCCommonUtil.getInstance().isCompatable()) {
            DCUtil.getInstance().addRequestParameter(method,"action","addAccount");
            DCUtil.getInstance().addRequestParameter(method, "format", "json");
            String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
            DCUtil.getInstance().addRequestParameter(method,"apiKey",apiKey);
            boolean status= DCCommonUtil.getInstance().getResponseStatus(httpClient,method);
            return status;
        }
        return false;
    }

    /**
     * Adds action, format and API key to an already built URL and reads the response; nothing is
     * written to the request body.
     */
    private static boolean updateToDC(String servletUrl) throws Exception
    {
        boolean status=false;
        if (DCCommonUtil.getInstance().isCompatable()) {
            servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"action","addAccount");
            servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "format", "json");
            String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
            servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"apiKey",apiKey);
            URL conn_url = new URL(servletUrl);
            String contentType = "text/xml; charset=\"UTF-8\"";
            URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
            status= DCCommonUtil.getInstance().getResponseStatus(urlConn);
            return status;
        }
        return false;
    }

    /**
     * Sites are synced only after the account sync returns true, so a failed account sync stops
     * here and returns false.
     */
    public boolean syncronizeAllSitestoDC(HttpServletRequest request)
    {
        try {
            if (!DCCommonUtil.getInstance().isCompatable())
                return false;
            boolean accountStatus = syncronizeAllAccountstoDC(request);
            if (accountStatus) {
                accountStatus = syncronizeAllSites(request);
            }
            return accountStatus;
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "syncronizeAllSitestoDC() Exception : ",e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends every site with its account name in one request; status becomes false only when an
     * exception is thrown, as the result of syncSiteToDC is not used.
     */
    public boolean syncronizeAllSites(HttpServletRequest request)
    {
        boolean status = true;
        try {
            if (isCompatable()) {
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                // Site IDs are the map keys and site names the values; the call passes account ID
                // 0, the current user and false.
                Map accountMap = AccountUtil.getInstance().getSitesForAccount(new Long(0L),userId,false);
                Iterator itr = accountMap.keySet().iterator();
                JSONArray sitesAccountsJSON = new JSONArray();
                int i=0;
                while(itr.hasNext()) {
                    Long siteId = (Long) itr.next();
                    // Each site's account is looked up from the store, so every entry carries
                    // accountName and remoteOfficeName.
                    String accountName = AccountUtil.getInstance().getAccountName(AccountUtil.getInstance().getAccountForSite(siteId));
                    String value = (String)accountMap.get(siteId);
                    addOrUpdateAccountJson(sitesAccountsJSON,accountName,null,null,value,null);
                    i++;
                }
                syncSiteToDC(sitesAccountsJSON);
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "syncronizeAllSites() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Sends one site. accountName and remoteOfficeName go both as their own parameters and inside
     * the remoteOfficeDetail JSON; nothing is written to the body.
     */
    private boolean syncSiteToDC(String accountName, String siteName, String oldSiteName) throws Exception {
        String servletUrl = DCCommonUtil.getInstance().getDCPluginServletURL();
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"action","addRemoteOffice");
        JSONArray siteJson = new JSONArray();
        // A non-null oldSiteName becomes oldRemoteOfficeName, so a renamed site can be matched by
        // DC.
        addOrUpdateAccountJson(siteJson,accountName,null,null,siteName,oldSiteName);
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"accountName",accountName);
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"remoteOfficeName",siteName);
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"remoteOfficeDetail",siteJson.toString());
        String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "format", "json");
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"apiKey",apiKey);
        URL conn_url = new URL(servletUrl);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
        return DCCommonUtil.getInstance().getResponseStatus(urlConn);
    }

    /**
     * Sends all sites in one request: the array always goes in the UTF-8 body, and builds below
     * 100105 also get it as the remoteOfficeDetail parameter.
     */
    private boolean syncSiteToDC(JSONArray remoteOfficeDetail) throws Exception {
        String servletUrl = DCCommonUtil.getInstance().getDCPluginServletURL();
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"action","addRemoteOffice");
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"format","json");
        int dcBuild = DCUtil.getInstance().getDCBuildNumber();
        if(dcBuild < 100105) {
            servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"remoteOfficeDetail",remoteOfficeDetail.toString());
        }
        String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        servletUrl =DCCommonUtil.getInstance().addRequestParameter(servletUrl,"apiKey",apiKey);
        URL conn_url = new URL(servletUrl);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
        //writing to stream
        String customerArr = remoteOfficeDetail.toString();
        // The writer is closed in finally so the connection's output stream is released even when
        // the write fails.
        if(customerArr != null) {
            OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream(),"UTF-8");
            try {
                wr.write(customerArr);
                wr.flush();
            } finally {
                wr.close();
            }
        }
        return DCCommonUtil.getInstance().getResponseStatus(urlConn);
    }

    /**
     * For each SiteDefinition row, the site name comes from the SDOrganization row in the same
     * DataObject whose ORG_ID equals SITEID, and the account comes from the store.
     */
    public boolean updateSitesToDC(DataObject siteData,String oldSiteName)
    {
        boolean status = true;
        try {
            if (isCompatable()) {
                Iterator siteRowItr = siteData.getRows("SiteDefinition");
                while(siteRowItr.hasNext()) {
                    Row siteDefRow = (Row) siteRowItr.next();
                    Long siteId = (Long) siteDefRow.get("SITEID");
                    // The SDOrganization row must be in siteData; otherwise sitesRow is null, the
                    // exception is caught and false is returned.
                    Criteria sdDefCri = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteId, QueryConstants.EQUAL);
                    Row sitesRow  = siteData.getRow("SDOrganization",sdDefCri);
                    String siteName = (String) sitesRow.get("NAME");
                    Long accountID = AccountUtil.getInstance().getAccountForSite(siteId);
                    String accountName = AccountUtil.getInstance().getAccountName(new Long(accountID.longValue()));
                    // The same oldSiteName is sent for every site row; the per-site response does
                    // not change status.
                    syncSiteToDC(accountName,siteName,oldSiteName);
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "updateSitesToDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Like updateSitesToDC, but the account comes from the AccountSiteMapping row inside siteData
     * rather than from the store.
     */
    public boolean syncronizeSiteToDC(DataObject siteData)
    {
        boolean status = true;
        try {
            if (isCompatable()) {
                Iterator siteRowItr = siteData.getRows("SiteDefinition");
                while(siteRowItr.hasNext()) {
                    Row siteDefRow = (Row) siteRowItr.next();
                    Long siteId = (Long) siteDefRow.get("SITEID");
                    Criteria sdDefCri = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteId, QueryConstants.EQUAL);
                    Row sitesRow  = siteData.getRow("SDOrganization",sdDefCri);
                    String siteName = (String) sitesRow.get("NAME");
                    Criteria accToSiteMappingsCri = new Criteria(Column.getColumn("AccountSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL);
                    Row accSiteMappingsRow  = siteData.getRow("AccountSiteMapping",accToSiteMappingsCri);
                    // ACCOUNTID must be held as a String in this DataObject; it is cast to String
                    // and then parsed into a Long, and any failure makes the method return false.
                    String accountID = (String) accSiteMappingsRow.get("ACCOUNTID");
                    String accountName = AccountUtil.getInstance().getAccountName(new Long(accountID));
                    syncSiteToDC(accountName,siteName,null);
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "syncronizeSiteToDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Builds one object with the non-null fields and appends it. If building fails, the error is
     * logged and the array gets nothing new.
     */
    private static void addOrUpdateAccountJson(JSONArray accountsJSONArray, String accName,String oldAccName,String supEmail,String roName,String oldRoName) {
        try {
            JSONObject accJson = new JSONObject();
            addToJson(accJson,"accountName",accName);
            addToJson(accJson,"oldAccountName",oldAccName);
            addToJson(accJson,"supportEmail",supEmail);
            addToJson(accJson,"remoteOfficeName",roName);
            addToJson(accJson,"oldRemoteOfficeName",oldRoName);
            accountsJSONArray.put(accJson);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "addOrUpdateAccountJson() Exception : ",e);
        }
    }

    /**
     * Null values are skipped, so the key is absent rather than present with a JSON null.
     */
    public static void addToJson(JSONObject json,String parameterName, String parameterValue) throws Exception
    {
        if(parameterValue != null) {
            json.put(parameterName,parameterValue);
        }
    }

    /**
     * Adds &customerName= with the URL-encoded account name of the request's work order. On any
     * failure the parent's URL is returned unchanged.
     */
    @Override
    public String getServletURL(String servleturl,Long requestid){
        servleturl=super.getServletURL(servleturl,requestid);
        try {
            Long accountID= MSPDeskUtil.getInstance().getWOAccountId(requestid);
            String customerName=AccountUtil.getInstance().getAccountName(accountID);
            servleturl=servleturl+"&customerName="+ URLEncoder.encode(customerName, "UTF-8");
        } catch (Exception e) {
            logger.log(Level.WARNING,"Exception while updating serverurl : ",e);
        }
        return servleturl;
    }
    
    /**
     * Same as getServletURL but the customer is the asset's account; wsId is passed to the parent
     * in place of a request ID.
     */
    public String getServletURLForAsset(String servleturl,Long wsId){
        servleturl=super.getServletURL(servleturl,wsId);
        try {
            Long accountID= MSPDeskUtil.getInstance().getAssetAccountID(wsId);
            String customerName=AccountUtil.getInstance().getAccountName(accountID);
            servleturl=servleturl+"&customerName="+ URLEncoder.encode(customerName, "UTF-8");
        } catch (Exception e) {
            logger.log(Level.WARNING,"Exception while updating serverurl : ",e);
        }
        return servleturl;
    }
    
    /**
     * Returns true only when the work order's account and the asset's account are both found and
     * differ. Any exception, such as a missing work order account, is logged and gives false.
     */
    @Override
    public boolean needMspCheck(Long woID,Long wsId){
        super.needMspCheck(woID, wsId);
        try {
            Long accountID= MSPDeskUtil.getInstance().getWOAccountId(woID);
            Long assetAccountID=MSPDeskUtil.getInstance().getAssetAccountID(wsId);
            if (!accountID.equals(assetAccountID)) {
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.WARNING,"Exception while updating serverurl : ",e);
        }
        return false;
    }
    
    /**
     * On success the parent's body is replaced. For example, resourceId "5,6" and account name A
     * give {"resource_ids": [5,6],"customerName":"A" }. valueToString quotes and escapes the name.
     */
    @Override
    public String setDCRequestBody(String requestId, String resourceId){
        String requestBody=super.setDCRequestBody(requestId, resourceId);
        try {
            Long accountID= MSPDeskUtil.getInstance().getWOAccountId(Long.parseLong(requestId));
            String customerName=AccountUtil.getInstance().getAccountName(accountID);
            requestBody="{\"resource_ids\": ["+resourceId+"],\"customerName\":"+JSONObject.valueToString(customerName)+" }";
        } catch (Exception e) {
            logger.log(Level.WARNING,"Exception while updating serverurl : ",e);
        }
        return requestBody;
    }
    /**
     * Falls back to requestId itself when it is not numeric or the lookup fails.
     */
    public String getAccountName(String requestId){
        String customerName=requestId;
        try {
            Long accountID= MSPDeskUtil.getInstance().getWOAccountId(Long.parseLong(requestId));
            customerName=AccountUtil.getInstance().getAccountName(accountID);
        } catch (Exception e) {
            logger.log(Level.WARNING,"Exception while getting accont name : ",e);
        }
        return customerName;
    }
    /**
     * Known replies are matched ignoring case and mapped to fixed keys, e.g.
     * "CUSTOMER_NOT_AVAILABLE" gives "customer_not_available". sdpStatus must not be null.
     */
    public String getSDPStatus(String sdpStatus){
        String status=sdpStatus;
        if( sdpStatus.equalsIgnoreCase("adminusernot available")){
            status="adminusernot available";
        }
        else if( sdpStatus.equalsIgnoreCase("customer_not_available")){
            status="customer_not_available";
        }
        else if( sdpStatus.equalsIgnoreCase("Customer ID value is not Associated to this user")){
            status="Customer_ID_isnotassociated";
        }
else {
            // Any other text, including an empty string, maps to "usernot available".
            status="usernot available";
        }
        return status;
    }

    /**
     * For example, with null input the result is NAME NOT_LIKE "Run Script" AND NAME NOT_LIKE
     * "Resolve requests using templates"; a given criteria gets both joined to it with AND.
     */
    public static Criteria excludeUnimplementedMenus(Criteria criteria){
        for (int i = 0; i < unimplementedActions.length; i++)
        {
            Criteria tempCriteria=new Criteria(Column.getColumn("MenuAction", "NAME"), unimplementedActions[i], QueryConstants.NOT_LIKE);
            // A null input starts the chain with the first NOT_LIKE criteria.
            criteria=criteria==null?tempCriteria:criteria.and(tempCriteria);
        }

        logger.log(Level.FINE, "Modified Criteria {0}", new Object[]{criteria});
        return criteria;
    }

}
