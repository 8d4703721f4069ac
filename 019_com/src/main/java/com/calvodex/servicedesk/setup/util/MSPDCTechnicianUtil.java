/*
 * Syncs technician logins from this application to an integrated Desktop Central server. The add,
 * update and delete entry points build Properties through parent helpers and pass them to
 * updateSDPUserToDC. That method builds the request URL with getParamsValues and sends it with
 * getResponseData. getParamsValues maps the assigned roles to a DC role and adds customer names.
 * getResponseData turns the DCStatus XML reply into an error message and, when there is none,
 * calls updateHelpDeskScrewTable to record the DC login flag and role. The public entry points log
 * exceptions and swallow them.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCException;
import com.calvodex.servicedesk.utils.DCUtil;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MSPDCTechnicianUtil extends DCTechnicianUtil {

    private static Logger logger = Logger.getLogger(MSPDCTechnicianUtil.class.getName());

    /*
     * adds userDetails to DesctopCentral application which contains info regarding Technician's DCAdmin Login 
     * and returns error message incase error in creating user
     */
    public String addUserDetails(HttpServletRequest req, DataObject userDO, TechnicianDefForm f, String module)
    {
        // An empty string means there is nothing to show. It is returned when DesktopCentral is
        // not integrated, on a null or "sucess" reply, and when an exception is caught before any
        // reply arrives.
        String errorMessage = "";
        try
        {
            if ( !ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral"))
            {
                return errorMessage;
            }
            logger.log(Level.INFO,"addUserDetails DC Server incompatable found **** ");
            Properties props = super.convertUserDetailsToProps(userDO, f);
            errorMessage = updateSDPUserToDC(req,f,module,props); 
            // A null reply and a reply of "sucess" (any case) both count as success and become an
            // empty message.
            if ( errorMessage == null || errorMessage.equalsIgnoreCase("sucess") )
            {
                errorMessage = "";
            }
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Exception ", e);
        }            
        return errorMessage;
    }
    
    /*
     * Updates the modified user details in the Desktop Central Application
     */
    public String updateUserDetails(HttpServletRequest req, String oldDomainName, DataObject userDO, TechnicianDefForm f, String module)
    {
        String statusMessage = "";
        try
        {
            // The gate here is isIntegrationCompatable, not the isProductIntegrated check used
            // when adding a user.
            if ( !isIntegrationCompatable())
            {
                return statusMessage;
            }
            Properties props =  super.getUpdateUserProps(oldDomainName, userDO, f, module);
            statusMessage = updateSDPUserToDC(req,f,module,props);
            if ( statusMessage == null || statusMessage.equalsIgnoreCase("sucess"))
            {
                statusMessage = "";
            }
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Exception ", e);
        }            
        return statusMessage;
    }
    
    
    /*
     * Desktop Central specific code
     */
    public String updateSDPUserToDC(HttpServletRequest req,TechnicianDefForm f, String module, Properties props)
    {
        String statusMessage = "";
        try
        {
            // The gate is checked again because this public method can be called directly as well
            // as through the add and update paths.
            if ( !isIntegrationCompatable() )
            {
                return statusMessage;
            }
            String servletUrl = getParamsValues(req,f,module,props);
            statusMessage = super.getResponseData(req, servletUrl,props);
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Exception ", e);
        }            
        return statusMessage;
    }
    
    public void deleteUserDetails(HttpServletRequest req, List userDetailsList, TechnicianDefForm f, String module)
    {
        try
        {
            // Each list entry is turned into its own Properties by index and sent separately; the
            // status of each reply is ignored.
            boolean isCompatable = MSPDCCommonUtil.getInstance().isCompatable();
            if ( isCompatable )
            {
                logger.log(Level.INFO," deleteUserDetails DC Server incompatable found **** ");
                for (int i = 0; i< userDetailsList.size(); i++)
                {
                    Properties props = super.getUserProps(userDetailsList,i);
                    updateSDPUserToDC(req,f,module,props); 
                }
            }
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Exception ", e);
        }      
    }   
    
    @Override
    public String getParamsValues(HttpServletRequest req,TechnicianDefForm form, String module, Properties props) throws Exception
    {           
        // Starts from the role already in props; it is overridden below when the submitted roles
        // include an admin role.
        String dc_role=(String) props.get("role");
        DCCommonUtil dcCommUtil = DCCommonUtil.getInstance();
        final String SDAdmin = "SDAdmin";
        final String SDAccountAdmin = "SDAccountAdmin";
        boolean sdAdmin = false;
        boolean sdAccountAdmin = false;
        String []assignedRoles = form.getAssignedRoles();
        if (assignedRoles != null) {
            // Both role IDs are looked up by name in AaaRole and compared as strings with the
            // submitted role IDs.
            String sdAdminRole = getRoleId(SDAdmin).toString();
            String sdAccountAdminRoleId = getRoleId(SDAccountAdmin).toString();
            for (int i = 0; i < assignedRoles.length; i++) {
                    sdAdmin |= assignedRoles[i].equals(sdAdminRole);
                    sdAccountAdmin |= assignedRoles[i].equals(sdAccountAdminRoleId);
            }
        }
        // Account admin takes priority: roles containing both SDAdmin and SDAccountAdmin map to
        // DC_TECHNICIAN. When neither admin role is present, an existing role becomes DC_GUEST,
        // and a missing role stays null.
        if (sdAccountAdmin) {
            dc_role = DCTechnicianUtil.getInstance().DC_TECHNICIAN;
        } else if (sdAdmin) {
            dc_role = DCTechnicianUtil.getInstance().DC_ADMIN;
        } else if (dc_role != null) {
            dc_role = DCTechnicianUtil.getInstance().DC_GUEST;
        }
        String isEnabledDCLogin = form.getIsEnableDCLogin();
        // Only "on" or "true", in any case, enables DC login. Otherwise the local role becomes
        // null and the role in props is left as it was.
        if (isEnabledDCLogin != null && (isEnabledDCLogin.equalsIgnoreCase("on") || isEnabledDCLogin.equalsIgnoreCase("true"))) {
            props.put("role", dc_role);
        } else {
            dc_role=null;
        }
        logger.log(Level.WARNING, "getParamsValues()  dc_role {0} ", dc_role);
        String servletUrl =  super.getParamsValues(req,form, module, props);
        Long[] accountsL = null;
        // A DC admin gets the literal customer "All Customer"; guests and technicians get the
        // names of the accounts in the selectedAccounts parameter.
        if(dc_role!=null&&dc_role.equalsIgnoreCase(DCTechnicianUtil.DC_ADMIN)){
            servletUrl = dcCommUtil.addRequestParameter(servletUrl, "customerNames", "All Customer");
        }else if(dc_role!=null&&(dc_role.equalsIgnoreCase(DCTechnicianUtil.DC_GUEST)||dc_role.equalsIgnoreCase(DCTechnicianUtil.DC_TECHNICIAN))){
            String[] accountsStr = req.getParameterValues("selectedAccounts");
            Map accountsMap = AccountUtil.getInstance().getAllAccounts();
            int dcBuild =DCUtil.getInstance().getDCBuildNumber();
            // Builds below 100105 take the names as one comma-joined URL parameter; for example,
            // accounts 3 and 4 named A and B give "A,B". Newer builds take a JSON array in props
            // instead.
            if(dcBuild<100105) {
                String customerNames = "";
                if (accountsStr != null) {
                    accountsL = new Long[accountsStr.length];
                    for (int i = 0; i < accountsStr.length; i++) {
                        String accId = accountsStr[i];
                        String accountName = (String) accountsMap.get(new Long(accId));
                        if (customerNames != null && customerNames.length() > 0) {
                            customerNames += ",";
                        }
                        customerNames += (accountName);
                    }
                    servletUrl = dcCommUtil.addRequestParameter(servletUrl, "customerNames", customerNames);
                }
            }else{
                if (accountsStr != null) { 
                    String[] targetArray= new String [accountsStr.length];
                    for (int i = 0; i < accountsStr.length; i++) {
                        String accId = accountsStr[i];
                        String accountName = (String) accountsMap.get(new Long(accId));
                        if(accountName!=null){
                            targetArray[i]=accountName;   
                        }
                        // Each pass replaces the customerNames entry in props. The last pass
                        // leaves the full array, with null slots for IDs missing from the account
                        // map.
                        JSONArray customerArray = new JSONArray(Arrays.asList(targetArray));
                        props.put("customerNames", customerArray);
                    }
                }
            }
        }
         return servletUrl;
    }


    /**
     * Returns the AaaRole ROLE_ID whose NAME equals roleName exactly.
     */
    protected Long getRoleId(String roleName)throws Exception{
        Criteria roleCrit = new Criteria(Column.getColumn("AaaRole","NAME"),roleName,QueryConstants.EQUAL);
        Long roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole",roleCrit,"ROLE_ID");
        return roleID;
    }

    /**
     * Returns the account map for the current user's ID.
     */
    public Map getAllAccountMap() throws Exception {
        return AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
    }

    /**
     * Sends the request with an XML content type and parses the reply; a reply that cannot be
     * parsed raises DCException. Every DCStatus element is checked in turn, so a later failing
     * element overwrites the message of an earlier one. Error code 2001 maps to the localized
     * licence-limit message; any other failure uses the node's own message attribute.
     */
    @Override
    protected String getResponseData(HttpServletRequest req, String servletUrl, Properties props) throws DCException, Exception
    {
        String statusMessage = null;
       
        // This is the role in props as getParamsValues left it; getParamsValues overwrites it only
        // when DC login is enabled.
        String dc_role=(String) props.get("role");
        DCCommonUtil.getInstance();
        URL conn_url = new URL(servletUrl);
        
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url,contentType,true,true,true);
        
        Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
        if (doc == null)
        {
            throw new DCException("Unable to update User details .", 0);
        }

        Element root = doc.getDocumentElement();
        NodeList list = root.getElementsByTagName( "DCStatus" );
        for (int i=0; i<list.getLength(); i++)
        {
            Node node = list.item( i );
            if ( node.getAttributes().getNamedItem( "status" ) != null )
            {
                String status = node.getAttributes().getNamedItem( "status" ).getNodeValue();
                if ( status != null && (status.equalsIgnoreCase("sucess") || status.equalsIgnoreCase("success")))
                {
                    logger.log(Level.WARNING,"Sucrssfully Update the userdetails to   DCServer  ");
                }
                else{
                    String   errorcode = node.getAttributes().getNamedItem( "errorcode" ).getNodeValue();
                    if ( errorcode != null && errorcode.equalsIgnoreCase("2001"))
                    {
                        statusMessage = ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.dc.admin.technician.dc_license_user_limit_reached");
                    }
                    else
                    {
                        String message =  node.getAttributes().getNamedItem( "message" ).getNodeValue();     
                        if ( message != null )
                        {
                            statusMessage = message;
                        }
                    }
                }
            }
        }
        // Only an empty message after getValidStatusMessage counts as success and lets the local
        // tables be updated.
        statusMessage = getValidStatusMessage(statusMessage);
        
        if ( statusMessage != null && statusMessage.trim().length()  != 0)
        {    
            logger.log(Level.WARNING, "---------------------------------------------------------------------------------------------------");
            logger.log(Level.WARNING, "Unable to update User to DCServer the reason is : {0} ",statusMessage);
            logger.log(Level.WARNING, "---------------------------------------------------------------------------------------------------");
        }
        else{
            
            // props must hold userID and loginID as Long values.
            updateHelpDeskScrewTable((Long)props.get("userID"),(Long) props.get("loginID"),dc_role);
        }
        return statusMessage;
    }


    /**
     * ISDCLOGIN on the HelpDeskCrew rows for the technician is set true exactly when dcRole is
     * non-null. In that case, the role ID found by name and the AaaAccount ID found by login are
     * linked in a new AaaAuthorizedRole row. A false flag only clears ISDCLOGIN; this method
     * removes no role row.
     */
    public void updateHelpDeskScrewTable(Long techID, Long loginID ,String dcRole) throws Exception{
        boolean status = false;
        if(dcRole!=null){
            status = true;
        }
        UpdateQueryImpl updateSql = new UpdateQueryImpl("HelpDeskCrew");
        Criteria crit = new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), techID, QueryConstants.EQUAL);
        updateSql.setCriteria(crit);        
        updateSql.setUpdateColumn("ISDCLOGIN", status);
        ResourcesUtil.getInstance().update(updateSql);
        if(status){

            DataObject associateRole = ResourcesUtil.getInstance().constructDataObject();
            Criteria c = new Criteria(Column.getColumn("AaaRole", "NAME"), dcRole, QueryConstants.EQUAL);
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AaaRole"));
            sql.setCriteria(c);
            sql.addSelectColumn(Column.getColumn(null, "*"));
            DataObject aaaRoleTbl = DataAccessUtil.getInstance().get(sql);
            Criteria acctCrit = new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
            DataObject acctDO = DataAccessUtil.getInstance().get("AaaAccount", acctCrit );
            // Takes the first AaaAccount row for the login ID.
            Long acctID = (Long)acctDO.getFirstValue("AaaAccount","ACCOUNT_ID");
            // The same name criteria picks the role row out of the fetched AaaRole data.
            Long roleId = (Long)aaaRoleTbl.getValue("AaaRole", "ROLE_ID", c);
            Row r_auth_role = new Row("AaaAuthorizedRole");
            r_auth_role.set("ACCOUNT_ID", acctID);
            r_auth_role.set("ROLE_ID", roleId);
            associateRole.addRow(r_auth_role);
            ResourcesUtil.getInstance().add(associateRole);
        }
    }
}
