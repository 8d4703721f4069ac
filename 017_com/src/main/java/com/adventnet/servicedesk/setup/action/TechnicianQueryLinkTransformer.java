/*
 * Renders the cells of a technician list. After the parent renders a cell, renderCell builds a
 * query link from the loaded menu action's ACTIONLINK plus one name=value pair per ACParams row.
 * It then rewrites the cell's VALUE, LINK, CSSCLASS and LINK_ATTR attributes according to the
 * column's property name, multi-select mode, build type, CMDB state, login names and SDAdmin
 * permission. renderCell reads actionDataObj, which initLinkForActionName fills, so an action must
 * be loaded before a cell is rendered. checkIfColumnRendererable separately decides from request
 * and view-state parameters whether a column appears at all.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class TechnicianQueryLinkTransformer extends TechnicianColumnTransformer {

    /**
     * Menu item data loaded by initLinkForActionName; it lives on the instance, so renderCell uses
     * whichever action was loaded last.
     */
    DataObject actionDataObj;
    private static Logger logger = Logger.getLogger(TechnicianQueryLinkTransformer.class.getName());
    /**
     * technicianStatus value shown as online; any other non-null status is shown as offline, and a
     * null status as logged out.
     */
    private static final Long STATUS_ONLINE = new Long(1);

    public void renderCell(TransformerContext tableContext) throws Exception //NO I18n
    {
      // Runs first because the code below reads VALUE and TRIMMED_VALUE from the rendered
      // attributes and then overwrites some of them.
      super.renderCell(tableContext);
       
        String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");    //NO I18n
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        // Ensures the link ends in '?' or '&' so parameters can be appended directly: "X.do"
        // becomes "X.do?", and "X.do?a=1" becomes "X.do?a=1&".
        if (configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');    //NO I18n
        }
        int lastChar = linkBuf.charAt(linkBuf.length() - 1);
        if (lastChar != '?' && lastChar != '&') {
            linkBuf.append('&');    //NO I18n
        }

        String tech_id=null;
        // Each ACParams row appends NAME=value&, where value is the row's associated property
        // named by the param's VALUE; a param id mapped to USER_ID 5 gives "X.do?id=5&", which
        // keeps a trailing '&'.
        Iterator ite = actionDataObj.getRows("ACParams");    //NO I18n
        while (ite.hasNext()) {
            Row webMenuParamDetails = (Row) ite.next();
            linkBuf.append(webMenuParamDetails.get("NAME")); //NO I18n
            linkBuf.append('=').append(tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get("VALUE"))).append('&');    //NO I18n
            // The parameter named "id" also supplies tech_id for the edit and delete scripts
            // below; tech_id stays null when no such parameter exists.
            if (webMenuParamDetails.get("NAME").toString().equals("id")) {
            
            tech_id = tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get("VALUE")).toString();
             }   
        }
        HashMap renderedAttributes = tableContext.getRenderedAttributes();
        // Tab name comes from the request attribute, else from the fromTab parameter; it is only
        // used in the edit URL further down, where String.valueOf turns null into "null".
        Object tabName = tableContext.getViewContext().getRequest().getAttribute("tabName");//No i18N
        if(tabName == null){
            tabName = tableContext.getViewContext().getRequest().getParameter("fromTab");
        }
        logger.log(Level.FINE,"Link is : {0}",linkBuf);
        // Provide a flag to tell not to show the link for a single row table cell.
        if (tableContext.getRenderedAttributes().get("NOLINK") == null) { //NO I18n
            //Set Link for Column
            String propName = tableContext.getPropertyName();
            // With no property name, the column alias from the column configuration decides which
            // branch applies.
            if(propName == null){
                propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS"); //No i18N
            }
            // multiSelect=true switches to picker mode: the edit column gets nothing here,
            // FullName becomes a selection script, and other columns get no LINK.
            String multiSelect        = tableContext.getViewContext().getRequest().getParameter("multiSelect");
            boolean multi             = false;
            multi = multiSelect != null && multiSelect.equals("true");
            logger.log(Level.FINE,"Prop Name to render link : {0}",propName);
            // Sets the first edit icon: non-asset builds call editTechnician with tech_id, asset
            // builds link to the built URL; the block at the end may replace VALUE again.
            if (!multi && propName.equals("EditTech")) { //NO I18N
                if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                    tableContext.getRenderedAttributes().put("CSSCLASS","editicon");
                    tableContext.getRenderedAttributes().put("VALUE","<A HREF='#' onclick=\"javascript:editTechnician("+tech_id+");return false;\"></a>");
                } else {
                    tableContext.getRenderedAttributes().put("CSSCLASS","editicon");
                   
                    tableContext.getRenderedAttributes().put("VALUE","<A HREF='"+linkBuf+"' class=\"editicon\"></a>");
                }
            } else if (propName.equals("FullName")) { //NO I18N
                // Availability marking wraps the name in a status icon only when this global
                // setting is "true", ignoring case.
                String isTechAvailabilityEnabled = GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled", "Tech_availability_marking");
                if ((isTechAvailabilityEnabled != null) && isTechAvailabilityEnabled.equalsIgnoreCase("true")) {
                    String attrKey = "VALUE";
                   String techName  =
                        (String) tableContext.getRenderedAttributes().get("VALUE");
                    // An empty VALUE means the name is in TRIMMED_VALUE, so the wrapped markup is
                    // written back under that same key.
                    if("".equals(techName))
                    {
                       techName  =
                        (String) tableContext.getRenderedAttributes().get("TRIMMED_VALUE");
                        attrKey = "TRIMMED_VALUE";
                    }
                    ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(tableContext.getViewContext().getRequest()); 
                    // Null status shows the logged-out icon; otherwise the status is cast to Long
                    // and compared with STATUS_ONLINE.
                    if(tableContext.getAssociatedPropertyValue("technicianStatus") != null )
                    {
                        Long techStatus = (Long) tableContext.getAssociatedPropertyValue("technicianStatus");
                        if(techStatus.equals(STATUS_ONLINE)){
                            tableContext.getRenderedAttributes().put(attrKey, "<div><span title='"+bnd.getString("sdp.techMarking.online")+"' class='onlineicon mright5 btn-success'></span>"+techName+"</div>");
                        }
                        else{
                            tableContext.getRenderedAttributes().put(attrKey, "<div><span title='"+bnd.getString("sdp.techMarking.offline")+"' class='offlineicon mright5 btn-secondary'></span>"+techName+"</div>");
                        
                        }
                        
                    }else {
                            tableContext.getRenderedAttributes().put(attrKey, "<div><span title='"+bnd.getString("sdp.techMarking.logout")+"' class='logedicon mright5'></span> "+techName+"</div>");
                       
                    }
                }             
                if (!multi) {
                    // Asset builds pick a link from the CMDB state and AssetUtil.isRemote; other
                    // builds use the else branch below.
                    if (ServiceDeskUtil.getInstance().isAssetBuild()) { //TODO  Asset Mod Code
                        // CMDB off and not remote: the built link is used, replaced by a
                        // ViewUserDetails link with USER_ID when the row has a CI_CIID.
                        if (!CMDBUtil.getInstance().isCMDBEnabled(tableContext.getRequest())
                                && !AssetUtil.isRemote) {
                            tableContext.getRenderedAttributes().put("LINK",linkBuf.toString()); //NO I18N
                            if (tableContext.getAssociatedPropertyValue("CI_CIID") != null)//No I18N
                            {
                               String link = "ViewUserDetails.do?id="+tableContext.getAssociatedPropertyValue("USER_ID")+"&mode=showUserDetailsPage&";
                               tableContext.getRenderedAttributes().put("LINK",link);//No I18N
                            }
                        } else if (!AssetUtil.isRemote) {
                            tableContext.getRenderedAttributes().put("LINK", linkBuf.toString()); //NO I18N
                            if (tableContext.getAssociatedPropertyValue("CI_CIID") != null)//No I18N
                            {
                                if( "technician".equals(tableContext.getViewContext().getRequest().getParameter("citype")) || "technician".equals(tableContext.getViewContext().getStateParameter("citype")) ){ //No I18N
                                    //TODO - Code should be written to improve the deleted user way hadling
                                    String link = "ViewCIDetails.do?ciId="+tableContext.getAssociatedPropertyValue("CI_CIID")+"&deletedUser=true"; //NO I18N
                                    tableContext.getRenderedAttributes().put("LINK", link); //NO I18N
                                }
                                else{
                                    String link = "ViewCIDetails.do?ciId="+tableContext.getAssociatedPropertyValue("CI_CIID")+"&"; //NO I18N
                                    tableContext.getRenderedAttributes().put("LINK", link); //NO I18N
                                }
                            }
                        } else if (tableContext.getAssociatedPropertyValue("CI_CIID") != null && !"technician".equals(tableContext.getViewContext().getRequest().getParameter("citype")) && !"technician".equals(tableContext.getViewContext().getStateParameter("citype")) ) //No I18N
                        {
                        	tableContext.getRenderedAttributes().put("LINK",linkBuf.toString()); //NO I18N
                        }
                    } else {
                        // Non-asset builds set LINK only for rows with a CI_CIID; citype
                        // "technician" adds deletedUser=true as above.
                        if (tableContext.getAssociatedPropertyValue("CI_CIID") != null)//No I18N
                        {
                            if( "technician".equals(tableContext.getViewContext().getRequest().getParameter("citype")) || "technician".equals(tableContext.getViewContext().getStateParameter("citype")) ){ //No I18N
                                //TODO - Code should be written to improve the deleted user way hadling
                                String link = "ViewCIDetails.do?ciId="+tableContext.getAssociatedPropertyValue("CI_CIID")+"&deletedUser=true"; //NO I18N
                                tableContext.getRenderedAttributes().put("LINK", link); //NO I18N
                            }
                            else{
                                String link = "ViewCIDetails.do?ciId="+tableContext.getAssociatedPropertyValue("CI_CIID")+"&"; //NO I18N
                                tableContext.getRenderedAttributes().put("LINK", link); //NO I18N
                            }
                        }
                    }
                } else {
                    // Picker mode turns the name into a selection script: USER_ID 42 gives LINK
                    // "javascript:addMultiUsrOnGui(42,TechList_42)" and LINK_ATTR
                    // "id=TechList_42".
                    StringBuilder linkBufAction = new StringBuilder(); //No i18N
                    String fullName                     =(String) tableContext.getAssociatedPropertyValue("FullName");
                    Object userId                       = tableContext.getAssociatedPropertyValue("USER_ID");
                    String htmlElementId                =  "TechList_"+userId;
                    linkBufAction.append("javascript:addMultiUsrOnGui(").append(userId).append(",").append(htmlElementId).append(")"); //No i18N
                    renderedAttributes.put("LINK", linkBufAction);
                    renderedAttributes.put("LINK_ATTR", "id="+htmlElementId);
                    logger.log(Level.INFO,"MultiuserGUI: renderAttributes value:"+renderedAttributes);                   
                }
            } else if (!multi && !propName.equals("DeleteTech")) { //NO I18N
               
                tableContext.getRenderedAttributes().put("LINK",linkBuf.toString()); //NO I18N
            }
            
          
            // The row's login name is compared, ignoring case, with the session login so the
            // current user's own row cannot show an active delete icon.
            String loginName =  (String) tableContext.getAssociatedPropertyValue("LoginName");
            String fromSession = ServiceDeskUtil.getInstance().getLoginName();
            if (propName.equals("DeleteTech")){  //No I18N
                
                // Delete is allowed when the row has no login name or a different one; a demo
                // build also blocks it for "administrator".
                boolean showDelete = loginName == null ||(loginName != null && !loginName.equalsIgnoreCase(fromSession));
                if(SDDataManager.getInstance().isDemoBuild() && (loginName != null && loginName.equalsIgnoreCase("administrator"))){
                    showDelete  = false;
                }
                
                // When showDelete is false, every build shows the disabled icon instead of the
                // delete script.
                if(!showDelete){
                    
                     if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                         tableContext.getRenderedAttributes().put("CSSCLASS","nodeleteicon");
                        tableContext.getRenderedAttributes().put("VALUE","<A HREF='#' class=\"nodeleteicon\"></a>"); //NO I18N
                    }else {
                        tableContext.getRenderedAttributes().put("CSSCLASS", "nodeleteicon");
                        tableContext.getRenderedAttributes().put("VALUE", "<A HREF='#' class=\"nodeleteicon\"></a>"); //NO I18N
                     }
                   
                }else {
                    // Enabled delete: non-asset builds call techDelConfirm(tech_id); asset builds
                    // need SDAdmin and use deleteTechFromListForAD with the quoted id for citype
                    // "technician", else deleteTech with the whole built link; without SDAdmin the
                    // disabled icon is shown.
                    if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                        tableContext.getRenderedAttributes().put("CSSCLASS","deleteicon");
                        tableContext.getRenderedAttributes().put("VALUE","<A HREF='#' onclick=\"javascript:techDelConfirm("+tech_id+");return false;\">&nbsp;</a>"); //NO I18N
                        }else if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(tableContext.getViewContext().getRequest(), "SDAdmin")) {
                            if( "technician".equals(tableContext.getViewContext().getRequest().getParameter("citype")) || "technician".equals(tableContext.getViewContext().getStateParameter("citype")) ){ //No I18NN
                                
                                tableContext.getRenderedAttributes().put("CSSCLASS", "deleteicon");
                                tableContext.getRenderedAttributes().put("VALUE", "<A HREF='#'  onClick=\"deleteTechFromListForAD('" + tech_id + "')\" class=\"deleteicon\"></a>"); //NO I18N
                            }
                            else{ 
                                tableContext.getRenderedAttributes().put("CSSCLASS", "deleteicon");
                                tableContext.getRenderedAttributes().put("VALUE", "<A HREF='#'  onClick=\"deleteTech('" +linkBuf+ "')\" class=\"deleteicon\"></a>"); //NO I18N
                             }
                        }else{
                            tableContext.getRenderedAttributes().put("CSSCLASS", "nodeleteicon");
                            tableContext.getRenderedAttributes().put("VALUE", "<A HREF='javascript:void(0);' class=\"nodeleteicon\"></a>"); //NO I18N                          
                        }
                }
                
            }
            // Runs after the branches above, so for EditTech and FullName it overrides the VALUE
            // and LINK set earlier.
            if (!multi && (propName.equals("EditTech") || propName.equals("FullName")) ) { //NO I18N
                // In the demo build the administrator account cannot be edited or linked
                boolean demoRestrict = SDDataManager.getInstance().isDemoBuild() && (loginName != null && loginName.equalsIgnoreCase("administrator"));
                if(propName.equals("EditTech") ){
                    // The edit link is given only to SDAdmin users outside the demo restriction;
                    // tabName is URL-encoded, so "My Tab" becomes fromTab=My+Tab.
                    if( !demoRestrict && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(tableContext.getViewContext().getRequest(), "SDAdmin")){ //NO I18N
                    String link1 = "/TechnicianDef.do?mode=edit&id="+tableContext.getAssociatedPropertyValue("USER_ID")+"&fromTab="+URLEncoder.encode(String.valueOf(tabName), "UTF-8"); // NO I18N
                    tableContext.getRenderedAttributes().put("VALUE","<a href='"+link1+"' class=\"editicon\"></a>");
                }else {
                    tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");
                    tableContext.getRenderedAttributes().put("VALUE", "<a href='javaScript:void(0);' class=\"noediticon\"></a>");
                }
             }
                else if(propName.equals("FullName") && demoRestrict) //NO I18N
                {
                    // Resets VALUE to the raw property value, discarding any availability markup
                    // added above.
                    tableContext.getRenderedAttributes().put("VALUE",tableContext.getPropertyValue()); //NO I18N
                }
                // Removing LINK leaves the restricted administrator's cell as plain text.
                if(demoRestrict)
                    tableContext.getRenderedAttributes().remove("LINK");  //NO I18N
            }
          logger.log(Level.FINE,"Link to be configured for column : {0} is : {1}",new Object[]{propName,linkBuf});

        }

    }

    /**
     * Loads the complete menu item data when index 8 of the column configuration row holds an
     * action name; if that value is null, actionDataObj keeps its previous content.
     */
    protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {
        if (columnConfigRow.get(8) != null) {
            String actionName = (String) columnConfigRow.get(8);
           
            actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
           
        }
    }

    /**
     * Returns false for EditTech in picker mode or whenever citype is present in the request or
     * view state, false for DeleteTech on non-asset builds, and true otherwise; the property name
     * comes from index 3 of the row, falling back to the column alias.
     */
    protected boolean checkIfColumnRendererable(TransformerContext tableContext) {
        String propName = (String) tableContext.getColumnConfigRow().get(3);
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        try {
            CMDBUtil.getInstance().isCMDBEnabled(request);
            if (propName == null) {
                propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS"); //No i18N
            }
            logger.log(Level.FINE,"Propname : {0}, view name : {0}",new Object[]{propName});
            String multiSelect        = tableContext.getViewContext().getRequest().getParameter("multiSelect");
            tableContext.getViewContext().getRequest().getParameter("fromModule");
            boolean multi             = false;
            multi = multiSelect != null && multiSelect.equals("true"); //NO i18n
            if(multi && propName.equals("EditTech")){
            	return false;
            }
            String citype = tableContext.getViewContext().getRequest().getParameter("citype");
            if (citype == null) {
                citype = (String) tableContext.getViewContext().getStateParameter("citype");
            }
            if(citype != null && propName.equals("EditTech")){
            	return false;
            }
          
          // DeleteTech is shown only on asset builds: a non-asset build returns false, an asset
          // build returns true.
          if(!propName.equals("DeleteTech") || ServiceDeskUtil.getInstance().isAssetBuild()){ //No i18N
            return true;
          }else {
              return false;
          }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
