/*
 * Renders the header and cell HTML for work order list columns. checkIfColumnRendererable runs per
 * column: it fills the approval-status and UDF label maps through init, reads the user type, and
 * decides visibility from enabled modules, user type and permission. renderHeader relabels columns
 * from the UDF map or the resource bundle and blanks the icon columns. renderCell writes VALUE,
 * CSSCLASS, LINK and related keys into the rendered-attribute map, building icons, bold unread
 * rows, a title tooltip, and priority and status tables. The shared maps are set only in init, so
 * rendering relies on the visibility check having run first.
 */
package com.adventnet.facilities.helpdesk.workorder.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDApprovalUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderColumnTransformer extends DefaultTransformer {
    
    private static Logger logger = Logger.getLogger(FDWorkOrderColumnTransformer.class.getName());
    private DataObject daob = null;
    
    /**
     * Maps a UDF column alias to its display label. It is filled by init and used both for header
     * labels and for deciding whether a UDF column is shown.
     */
    private HashMap udfAliases;
    private HashMap fcView;
    /**
     * Maps an approval status id to its message. It is filled by init, and its entries become the
     * tooltips on approval cells.
     */
    private HashMap apprStMap;
    /**
     * Set by initCellRendering and compared case-insensitively with technician and Requester to
     * decide which columns are visible.
     */
    private String userType = null;
    
    public void setThemeDir(TransformerContext context) throws Exception {
        // Replaces the inherited theme directory with a fixed path, whatever the context holds.
        themeDir = "/themes/sd";
    }
    
    /**
     * Synchronized because it replaces fields shared by every call on this instance. A failure is
     * only logged, so a map not yet fetched keeps its earlier value, which is null if init never
     * succeeded.
     */
    private synchronized void init(){
        try {
            
            logger.log(Level.INFO,"FDWorkOrderColumnTransformer accessed::::::::::");
            apprStMap = FDApprovalUtil.getApprStatusMap();
            udfAliases = WorkOrderUtil.getInstance().getUDFAliasesMap(false); 
        } catch (Exception udfexp) {
            logger.log(Level.INFO,"Exception occured while getting an instance of workorderutil"+udfexp);
        }
    }

    public void initCellRendering(TransformerContext context) throws Exception {
        super.initCellRendering(context);
        userType = HdServiceDeskUtil.getInstance().getUserType();
    }
    
    public void renderHeader(TransformerContext tableContext) throws Exception {
        super.renderHeader(tableContext);
        String propName = tableContext.getPropertyName();
        
        HttpServletRequest  request = tableContext.getViewContext().getRequest();
        SDResourceBundle bnd = new SDResourceBundle(request);
        // The property name can be null; the COLUMNALIAS from the column configuration then
        // identifies the column, as it does in renderCell.
        if(propName == null) {
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        String dispName = tableContext.getDisplayName();
        // Any alias containing UDF takes its label from udfAliases. When the map has no entry, the
        // configured display name stays.
        if(propName.indexOf("UDF") >= 0){
            dispName = (String) udfAliases.get(propName);
            if(dispName != null){
                ((DefaultTransformerContext)tableContext).setDisplayName(dispName);
            }
        }else {
            // Other display names are treated as resource keys. A missing key is logged at FINE
            // and the configured name is kept.
            try {
                ((DefaultTransformerContext)tableContext).setDisplayName( bnd.getString(dispName));
            } catch (Exception ex) {
                logger.log(Level.FINE, "Error !!!. Table header value not found for key - "+dispName);
            }
        }
        tableContext.getRenderedAttributes().put("VALUE",tableContext.getDisplayName());
        // Icon-only columns get a 16px-wide spacer image in place of the label text.
        if("SHOWNOTESTOTECH".equals(propName) || "NOTIFICATIONSTATUS".equals(propName) || "EditWorkOrder".equals(propName) || "APPR_STATUSID".equals(propName)){
            tableContext.getRenderedAttributes().put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
        }
    }
    
    public void renderCell(TransformerContext tableContext) throws Exception {
        HttpServletRequest  request = tableContext.getViewContext().getRequest();
        HashMap columnProperties = tableContext.getRenderedAttributes();
        String propName = tableContext.getPropertyName();
        SDResourceBundle bnd = new SDResourceBundle(request);
        String apprTitle = "";
        if(propName == null) {
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        logger.log(Level.FINE,"renderCell >>> propName is "+propName);
        // Positive approval ids show an image with class APPR_<id> (id 3 gives APPR_3), with the
        // status message as its title when apprStMap has one. Null or non-positive ids show a
        // blank cell without calling the parent renderer.
        if("APPR_STATUSID".equals(propName)){
            Long apprStatusId = (Long) tableContext.getAssociatedPropertyValue("APPR_STATUSID");
            if(apprStatusId != null && apprStatusId > 0){
                String appmsg = (String) apprStMap.get(apprStatusId);
                if(appmsg != null){
                    apprTitle = "title='"+appmsg+"'";
                }
                super.renderCell(tableContext);
                columnProperties.put("VALUE", "<img class='APPR_"+apprStatusId+"' src='/images/spacer.gif' "+apprTitle+">");
            }else{
                columnProperties.put("VALUE", "&nbsp;");
            }
            
        }else if("NOTIFICATIONSTATUS".equals(propName)){
            // TECH_REPLY and REQ_REPLY each get their own reply icon after the default rendering.
            // Any other value, including null, shows the no-reply icon and sets NOLINK without
            // calling the parent renderer.
            String hasReply = (String) tableContext.getAssociatedPropertyValue("NOTIFICATIONSTATUS");
             if(hasReply != null && hasReply.equals("TECH_REPLY")) {
                super.renderCell(tableContext);
                columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='replyicon'>");
                
             }else if(hasReply != null && hasReply.equals("REQ_REPLY")) {
                 super.renderCell(tableContext);
                 columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='reqreplyicon'>");
             }
             else{
                columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='noreplyicon'>");
                columnProperties.put("NOLINK","true");
                
             }
         }else if("SHOWNOTESTOTECH".equals(propName)){
              // Both branches render the default cell and link to the notes dialog for the row's
              // WOID; only the icon class shows whether notes exist. WOID must be non-null here
              // because toString is called on it.
              Boolean hasNotes = (Boolean)tableContext.getAssociatedPropertyValue("SHOWNOTESTOTECH");
              if(hasNotes != null && hasNotes) {
                 super.renderCell(tableContext);
                 columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='notesicon'>");
                 columnProperties.put("LINK", "javascript:showURLInDialog('/common/ViewNotesFromList.jsp?Module=Request&ID="+tableContext.getAssociatedPropertyValue("WOID").toString()+"','width=350px')");
              }
              else {
                  
                  super.renderCell(tableContext);
                  columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='nonotesicon'>");
                  columnProperties.put("LINK", "javascript:showURLInDialog('/common/ViewNotesFromList.jsp?Module=Request&ID="+tableContext.getAssociatedPropertyValue("WOID").toString()+"','width=350px')");
              }
            }
        else {
          // Every other column gets the default rendering first, and the blocks below then adjust
          // its output.
          super.renderCell(tableContext);
          Boolean isRead =  (Boolean) tableContext.getAssociatedPropertyValue("ISREAD");
          if( isRead !=null) {
              // Unread rows are bolded when the current user owns them or they have no owner. An
              // existing class x becomes "x  fontBlackBold", while an empty or missing class
              // becomes just fontBlackBold.
              if(isRead==false) {
                  Long ownerId = (Long) tableContext.getAssociatedPropertyValue("OWNERID");
                  Long currentUserId = HdServiceDeskUtil.getInstance().getUserId();
                  if((currentUserId != null && currentUserId.equals(ownerId)) || ownerId == null) {
                      String cssClass =  (String)columnProperties.get("CSSCLASS");
                      if(cssClass != null && !cssClass.trim().equals("")) {
                          cssClass = cssClass +"  fontBlackBold";
                      } else {
                          cssClass = "fontBlackBold";
                      }
                      columnProperties.put("CSSCLASS",cssClass);
                  }
              }
          }
          if(propName.equals("EditWorkOrder")) {
              columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='editicon'>");
          }
          // The Title cell shows a shortened, escaped title after an attachment icon or a 15px
          // spacer. Its tooltip lists the request id, the category ('-' when null), a longer
          // shortened title and the escaped description.
          if(propName.equals("Title")) {
              String desc = (String)tableContext.getAssociatedPropertyValue("DESCRIPTION");
              Boolean hasAttachment = (Boolean)tableContext.getAssociatedPropertyValue("HASATTACHMENT");
              if(desc == null) {
                  desc = "";
              }
              desc = StringUtil.getEscapedStringForForm(desc);
              String cat = (String)tableContext.getAssociatedPropertyValue("Category");
              if(cat == null) {
                  cat = "-";
              }
              String origTitle = (String)tableContext.getAssociatedPropertyValue("Title");
              origTitle = StringUtil.getEscapedStringForForm(origTitle);
              String title = null;
              String dispTitle = "&lt;b&gt;"+bnd.getString("sdp.requests.common.requestid")+" :&lt;/b&gt; "; 
              dispTitle = dispTitle + tableContext.getAssociatedPropertyValue("WOID").toString() +" &lt;br&gt;" ;
              dispTitle = dispTitle + "&lt;b&gt;"+bnd.getString("sdp.requests.common.category")+" :&lt;/b&gt; "+cat +" &lt;br&gt;" ;
              dispTitle = dispTitle + "&lt;b&gt;"+bnd.getString("sdp.requests.common.title")+" :&lt;/b&gt; ";
              title = origTitle;
              // When a character reference starting with &# lies within indexes 23 to 30 of a
              // title longer than 32, the limit rises from 30 to 33. For example, a 40-character
              // title with &#39; at index 25 gets limit 33, leaving room for the reference's extra
              // characters.
              int max = 30;
              if(origTitle.length() > 32){
              String temp = origTitle.substring(23,31);
              if(temp.indexOf("&#") != -1){
              max = 33;
              }
              }
              title = StringUtil.getInstance().getUnHTMLTrimmedString(origTitle, max);
              if((hasAttachment !=null) && (hasAttachment == true)) {
                  title = "<img src='/images/spacer.gif' class='attachment' align='absmiddle'>"+title;
              }
              else {
                  title ="<img src='/images/spacer.gif' width='15' align='absmiddle'>"+title;
              }
              columnProperties.put("VALUE",title);
              // The same rule applies to the tooltip copy: the limit is 130, raised to 133 when &#
              // appears within indexes 123 to 130 of a title longer than 132.
              int max1 = 130;
              if(origTitle.length() > 132){
                  String temp1 = origTitle.substring(123,131);
                  if(temp1.indexOf("&#") != -1){
                      max1 = 133;
                  }
              }
              title = StringUtil.getInstance().getUnHTMLTrimmedString(origTitle, max1);
              dispTitle = dispTitle + title;
              dispTitle = dispTitle + " &lt;br&gt;" ;
              dispTitle = dispTitle + "&lt;b&gt;"+bnd.getString("sdp.requests.common.desc")+" :&lt;/b&gt; ";
              dispTitle = dispTitle +desc;
              dispTitle = dispTitle + " &lt;br&gt;" ;
              // Double and single quotes are replaced so the text cannot end the single-quoted
              // title attribute it goes into. COMPMSGINV carries both the id and the title
              // attributes.
              dispTitle = dispTitle.replaceAll("\"","&quot;");
              dispTitle = dispTitle.replaceAll("'","&rsquo;");
              columnProperties.put("COMPMSGINV","id='tooltip' title='"+dispTitle+"'");
          }
          
          	// The Owner cell shows the unassigned label when the owner is null or empty.
          	if("Owner".equals(propName)) {
            	String owner = (String)tableContext.getAssociatedPropertyValue("Owner");
				if(owner==null || owner.equals("")) {
					columnProperties.put("VALUE",bnd.getString("sdp.requests.common.unAssign"));
				}
            }
          	// The template name is looked up for each cell from TemplateId. A null or empty name
          	// shows the unassigned label.
          	if("TemplateName".equals(propName)) {
            	Long templateId = (Long)tableContext.getAssociatedPropertyValue("TemplateId");
				String templateName = FDWOTemplateUtil.getInstance().getTemplateName(templateId);
				logger.log(Level.FINE,"templateId : "+templateId+" :: templateName :"+templateName);
				if(templateName==null || "".equals(templateName)) {
					columnProperties.put("VALUE",bnd.getString("sdp.requests.common.unAssign"));
				} else {
					columnProperties.put("VALUE",templateName);
				}
            }
          	
          // When ACTUAL_VALUE is set, the trimmed text replaces the display value and both keys
          // are removed, so the table built below holds only the short text.
          if(propName.equals("Priority")) {
        	  String priName = (String)columnProperties.get("VALUE");
        	  
        	  if(columnProperties.get("ACTUAL_VALUE") != null){
        		  priName = (String)columnProperties.remove("TRIMMED_VALUE");
                  columnProperties.remove("ACTUAL_VALUE");
              }
        	  
        	  String priColor = (String)tableContext.getAssociatedPropertyValue("PriorityColor");
        	  
        	  String pri_col = "<span class='arrowBG' style='background:"+priColor+"'></span>";
        	  // A missing or '-' priority shows '-' beside a borderless colour block. A null or
        	  // empty colour also drops the border.
        	  if(priName == null || priName.equals("-")) {
        		  priName = "-";
        		  pri_col="<span class='arrowBG' style='background:"+priColor+";border:none;'></span>";		  
        	  }
        	  if(priColor==null || priColor.equals("") ) {
        		  pri_col = "<span class='arrowBG' style='background:"+priColor+";border:none;'></span>";
        	  }
             
              StringBuilder tableFix = new StringBuilder("<table border='0' cellspacing='0' cellpadding='0' id='statusfixtable'><tr><td style='border-bottom:none'>");
              
              tableFix.append(pri_col);
              tableFix.append("</td><td nowrap class='").append(columnProperties.get("CSSCLASS")).append("' style='border-bottom:none'>").append(priName).append("</td></tr></table>");
              columnProperties.put("VALUE", tableFix);
          }
          if(propName.equals("Status")) {
        	  String statusName = (String)columnProperties.get("VALUE");
        	  
        	  if(columnProperties.get("ACTUAL_VALUE") != null){
        		  statusName = (String)columnProperties.remove("TRIMMED_VALUE");
        		  columnProperties.remove("ACTUAL_VALUE");
        	  }
        	  // Each overdue flag counts only when present and true. Both true picks the combined
        	  // icon; otherwise the SLA or first-response icon is used; otherwise a spacer of the
        	  // same size keeps the status text aligned.
        	  boolean isOverDue = tableContext.getAssociatedPropertyValue("ISOVERDUE") != null && (Boolean) tableContext.getAssociatedPropertyValue("ISOVERDUE");
             boolean isFrOverDue = tableContext.getAssociatedPropertyValue("IS_FR_OVERDUE") != null && (Boolean) tableContext.getAssociatedPropertyValue("IS_FR_OVERDUE");
             String appendOverDueIcon = "";
             if (isOverDue && isFrOverDue) {
                  appendOverDueIcon = "<img src='/images/spacer.gif' width='25' height='18' class='overdue-rspn-icon' hspace='2' alt='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.frslaoverdue"))+"' title='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.frslaoverdue"))+"' align='absmiddle'>";
              } else if (isOverDue) {
                  appendOverDueIcon = "<img src='/images/spacer.gif' width='25' height='18' class='overdue-icon' hspace='2' alt='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.slaoverdue"))+"' title='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.slaoverdue"))+"' align='absmiddle'>";
              } else if (isFrOverDue) {
                  appendOverDueIcon = "<img src='/images/spacer.gif' width='25' height='18' class='rspn-icon' hspace='2' alt='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.froverdue"))+"' title='"+StringUtil.getEscapedStringForForm(bnd.getString("sdp.request.listview.froverdue"))+"' align='absmiddle'>";
              } else {
                  appendOverDueIcon = "<img src='/images/spacer.gif' hspace='2' width='25' height='18'>";
              }
             StringBuilder tableFix = new StringBuilder("<table border='0' cellspacing='0' cellpadding='0' id='statusfixtable'><tr><td style='border-bottom:none'>");
             
             tableFix.append(appendOverDueIcon);
              
              tableFix.append("</td><td nowrap class='").append(columnProperties.get("CSSCLASS")).append("' style='border-bottom:none'>");
              tableFix.append(statusName);
              tableFix.append("</td></tr></table>");
              columnProperties.put("VALUE", tableFix.toString());
          }
        }
        // This runs after every branch. In the view whose context string is RequesterReqView,
        // columns the row's template does not allow show Not-Auth, and TemplateId must be non-null
        // there.
        if(tableContext.getViewContext().toString().equals("RequesterReqView")){
            String templateID=tableContext.getAssociatedPropertyValue("TemplateId").toString();
            if(!FDWOTemplateUtil.getInstance().templateColRenderable(templateID,propName)){
                columnProperties.put("VALUE", "Not-Auth");
            }
        }
    }
     
	

protected boolean checkIfColumnRendererable(TransformerContext tableContext) throws Exception {
    // init and initCellRendering run on every column check, refreshing the shared maps and the
    // userType that rendering uses.
    init();
    initCellRendering(tableContext);
    String propName = (String)tableContext.getColumnConfigRow().get("COLUMNALIAS");
    logger.log(Level.INFO,"propName::::::::::{0}",propName);
       try{
           // With Problems disabled, the urgency, impact and request type columns are hidden; with
           // Assets disabled, the service columns are hidden. If a module check throws, the error
           // is logged and the column goes on to the rules below.
           if(!ServiceDeskUtil.getInstance().isModuleEnabled("Problems")){
                if("Urgency".equalsIgnoreCase(propName) || "RequestType".equalsIgnoreCase(propName) || "Impact".equalsIgnoreCase(propName) || "URGENCYNAME".equalsIgnoreCase(propName)  || "IMPACTNAME".equalsIgnoreCase(propName) 
                        || "REQUESTTYPE".equalsIgnoreCase(propName)){
                     return false;
                }
           }
           if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
               if("Service".equalsIgnoreCase(propName) || "SERVICENAME".equalsIgnoreCase(propName)){
                    return false;
               }
           }
             
       } catch (Exception e){
           logger.log(Level.SEVERE,"Exception while checking if PROBLEM module is enabled .",e);
       }
        
        // Technicians see the edit column only with ModifyRequests permission, and an error during
        // the permission lookup hides it. Other user types fall through to the rules below.
        if("EditWorkOrder".equalsIgnoreCase(propName) && userType.equalsIgnoreCase("technician")  ){
            try{
                            if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(tableContext.getViewContext().getRequest(),"ModifyRequests")) {
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                        catch(Exception e) {
                            logger.log(Level.SEVERE,"Exception while fetching permission for the user.",e);
                            return false;
                        }
         }
    
    // A UDF column is shown only when udfAliases has a label for its alias.
    if(propName.indexOf("UDF") >= 0){
        if(udfAliases.containsKey(propName)){
            return true;
        }else{
            return false;
        }
    }else if(("NOTIFICATIONSTATUS".equalsIgnoreCase(propName) || "SHOWNOTESTOTECH".equalsIgnoreCase(propName)) && "Requester".equalsIgnoreCase(userType)){
          return false;
    }else {
    	return true;
    }
}


}
