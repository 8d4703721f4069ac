/*
 * Handles purchase-order approval links in three steps. It first refuses a helpdesk that
 * MDHSettings reports as retired or license-expired. It may then send a caller without a user id
 * to ApprovalAuthServlet, and it resolves the PO id, approver id, approval level and optional
 * on-behalf-of approver from either an encrypted dId token or a database lookup by approval_id.
 * Without a module parameter it validates the approval, fills request attributes and forwards to
 * POPrintPreview.jsp. With a module parameter it records the approval or rejection through POUtil
 * and answers with JSON for widget callers or an HTML thank-you page, and any exception on the way
 * becomes an HTML page showing notApproveMsg.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * One servlet serves both the preview step and the submit step of an approval; the presence of the
 * module parameter decides which one runs.
 */
public final class POApprovalAction extends HttpServlet {
    
    private static Logger logger = Logger.getLogger(POApprovalAction.class.getName());
    private String module                  = null;
    /**
     * Constructor.
     *
     *@exception Exception for any general exceptions
     */
    public POApprovalAction() throws Exception {
    }
    
    /**
     * Delegates so that a POST goes through exactly the same restricted-helpdesk, login and
     * approval checks as a GET.
     */
    public void doPost(HttpServletRequest req,HttpServletResponse res) {
        doGet(req,res);
    }
        
    public void doGet(HttpServletRequest req,HttpServletResponse res) {
        // The encoding is set before getWriter is called, because the servlet API ignores a
        // character encoding set after the writer has been obtained.
        res.setCharacterEncoding("UTF-8");
        PrintWriter pout = null;
        try
        {
            // The writer is obtained inside this try so the catch below has something to print the
            // restriction page to; if getWriter itself fails, pout stays null.
            pout = res.getWriter();
            MDHSettings mdhObj = MDHSettings.getInstance();
            if (mdhObj.isRetiredOrLicenseExpiredHelpdesk(MDHThreadLocal.getHelpdesk()))
            {
                // Thrown only to reach the catch below, which renders the restricted-helpdesk page
                // and ends the request.
                throw new Exception("Restricted access helpdesk exception");
            }
        }
        catch(Exception e) 
        {
            e.printStackTrace();
            StringBuffer buf = new StringBuffer();
            String msg      = "You are trying to access the restricted helpdesk";//No I18N
            try
            {
                buf.append("<html>");//No I18N
                buf.append("<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?6\"></script>");//No I18N
                buf.append("<script>var fromIframe='false';includeSDPScripts('', true, '5500','en');</script>");//No I18N
                buf.append("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>");//No I18N
                buf.append("<script>includeSDPStyle('', '/style/style.css', '5500');</script>");//No I18N
                buf.append("<div>");//No I18N
                buf.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">");//No I18N
                buf.append("<tr><td>&nbsp;</td></tr>");//No I18N
                buf.append("<tr>");//No I18N
                buf.append("<td class=\"leftsideimage\">&nbsp;</td>");//No I18N
                buf.append("<td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">"+msg+"</span></td>");//No I18N
                buf.append("<td class=\"rightsideimage\">&nbsp;</td>");//No I18N
                buf.append("</tr>");//No I18N
                buf.append("</table>");//No I18N
                buf.append("</div>");//No I18N
                buf.append("</html>");//No I18N
            }
            catch(Exception exp)
            {
                logger.log(Level.INFO,"Exception occured while constructing the error message");//No I18N
                exp.printStackTrace();
            }
            // The method returns here only when a writer exists; with a null writer, processing
            // falls through to the login check and the approval flow.
            if(pout != null)
            {
                pout.println(buf.toString());
                pout.close();
                return;
            }
        }
        try {
            // The redirect needs all four conditions: a service-desk build, no module parameter
            // (so only the preview step), no current user id, and a RequiresLogin config value for
            // ApprovalAction that parses to true. Boolean.valueOf yields false for null or any
            // text other than "true".
            if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && req.getParameter("module") == null && ServiceDeskUtil.getInstance().getUserId() == null && Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin", "ApprovalAction"))){
                // The full request URL with its query string is kept in the session under
                // redirectUrl before the browser is sent to the auth servlet.
                String urlToRedirect = req.getRequestURL().append("?").append(req.getQueryString()).toString();
                req.getSession().setAttribute("redirectUrl", urlToRedirect);
                res.sendRedirect("/servlet/ApprovalAuthServlet");
                return;
            }
        } catch(Exception ex) {
            // A failure while redirecting is only logged, so the request carries on into the
            // approval flow without the login step.
            logger.log(Level.INFO, "Exception occurs while redirecting non login approval url to Authenticated servlet ## {0}", ex);
        }
        
        POUtil    putil              = new POUtil();
        // The outer catch prints this text. It becomes the generic approve error string once the
        // bundle loads, and some checks overwrite it with a more specific message before throwing.
        String notApproveMsg = "";

	String closeTxt = "";
        JSONObject approvalRes = new JSONObject(); 
        String fromWidget = req.getParameter("fromWidget");
        // Normalizes fromWidget to exactly "yes" or "no", so the later equals("yes") test never
        // sees null.
        if(fromWidget == null || !fromWidget.equals("yes")){
            fromWidget = "no";
        }
        // FROM=HOME forces widget mode, so the submit step answers with JSON whatever fromWidget
        // said.
        if(req.getParameter("FROM") !=null && req.getParameter("FROM").equals("HOME")){
            fromWidget = "yes";
        }
        try{
	    ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(req);
            notApproveMsg = bnd.getString("sdp.purchase.approve.errmsg"); //No I18N
	    closeTxt = bnd.getString("sdp.common.close"); //No I18N
        // HTML is the default content type; only the widget branch switches to application/json
        // later.
        res.setContentType("text/html"); //No I18N
        pout = res.getWriter();
        String poId = null, approverId = null, partiallyReceived = null, approvalLevel = null;
        Long oboApproverId = null;
        StringBuffer buf = new StringBuffer();
        String fromModule = req.getParameter("FROM");
        String dId  = req.getParameter("dId");
        MDHThreadLocal.setUserSkipValidation(true);
        // The literal text "null" counts as an absent dId. If neither dId nor approval_id is
        // supplied, poId stays null and Long.valueOf(poId) below throws, which ends in the error
        // page.
        if(dId != null && !"null".equals(dId)){
            // the "app" parameter carries the decryption key as '_' separated byte values
            String [] keyData = req.getParameter("app").split("_");
            int keySize = keyData.length;
            byte [] keys = new byte[keySize];
            // Each token is parsed by new Byte(String), so it must lie in -128..127; for example
            // "12_-5_100" yields three key bytes, while a token such as "300" throws
            // NumberFormatException and leads to the error page.
            for(int i=0; i<keySize; i++){
                keys[i] = new Byte(keyData[i]);
            }
            // The decrypted text is an ampersand-separated list of name=value pairs; getParameters
            // splits it into the poID, apprId, partially_rcvd, level and oboApprId values read
            // below.
            String reqUrl = new PurchaseRepository().decrypt(dId, keys);
            System.out.println("Requested URL = "+reqUrl);//No I18N
            Map params = getParameters(reqUrl);
            poId = (String) params.get("poID");//No I18N
            approverId = (String) params.get("apprId");//No I18N
            partiallyReceived = (String) params.get("partially_rcvd");//No I18N
            approvalLevel = (String) params.get("level");//No I18N
            String oboApprover = (String) params.get("oboApprId");//No I18N
            // An absent value or the text "null" means there is no on-behalf-of approver; any
            // other value must parse as a long.
            if(oboApprover != null && !oboApprover.equals("null")){
                oboApproverId = Long.valueOf(oboApprover);
            }
        }
        else if(req.getParameter("approval_id") != null && !"null".equals(req.getParameter("approval_id"))){
            // This path reports itself to the JSP as "nonLogin" through the FROM attribute set
            // later, replacing any FROM value the request carried.
            fromModule = "nonLogin";
            String approval_id = req.getParameter("approval_id");
            poId = req.getParameter("id");
            req.setAttribute("approval_id", approval_id);	//No I18N
            // Both id and approval_id must be numeric, or Long.valueOf throws and the error page
            // is shown.
            HashMap poApprovalData = getPOApprovalData(Long.valueOf(poId), Long.valueOf(approval_id));
            approverId = (String) poApprovalData.get("approverId");
            String oboApprover = (String) poApprovalData.get("oboApprId");
            // getPOApprovalData stores String.valueOf of the column, so a null column arrives as
            // "null". When no approval row matched, the key is missing, this call throws
            // NullPointerException, and the outer catch renders the error page.
            if(!oboApprover.equals("null")){
                oboApproverId = Long.valueOf(oboApprover);
            }
            approvalLevel = (String) poApprovalData.get("approvalLevel");	//No I18N
            partiallyReceived = (String) poApprovalData.get("partiallyReceived");
            Long loggedUserId = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
            // On this path the logged-in user must be the approver, compared by the string form of
            // the id; an anonymous caller or any other user is forwarded to AuthError.jsp and
            // nothing further runs.
            if(loggedUserId == null || !loggedUserId.toString().equals(approverId)){
                RequestDispatcher rd = req.getRequestDispatcher("/jsp/AuthError.jsp?module=AuthError");
                rd.forward(req, res);
                return;
            }
        }
        req.setAttribute("POID",poId);
        req.setAttribute("approvalLevel",approvalLevel);
        req.setAttribute("oboApprId",oboApproverId);
        req.setAttribute("fromWidget",fromWidget);
        // Loaded for both steps, but its PurchaseOrder row is read only in the preview branch.
        DataObject poDataObject = putil.getPODataObject(Long.valueOf(poId));
        boolean isPartial = false;
        if(partiallyReceived != null && partiallyReceived.equals("true")){
            isPartial = true;
        }
        
        String attach="";
        // setAttachmentDetails publishes parallel arrays as request attributes; the loop below
        // indexes all five by j, so they must be at least as long as the attach array.
        putil.setAttachmentDetails(req,poId);
        String att[] = (String[]) req.getAttribute("attach");
        String attPath[] = (String[]) req.getAttribute("attPath");
        String attachID[] = (String[]) req.getAttribute("attachID");
        String attDescription[] = (String[])req.getAttribute("att_desc");
        String keys[] = (String[])req.getAttribute("attKey");
        if(att != null)
        {
            for(int j=0;j<att.length;j++)
            {
                if(attDescription[j] !=null)
                {
                    // A description of exactly "()" is blanked so that nothing is printed after
                    // the link.
                    if(attDescription[j].equals("()"))
                    {
                        attDescription[j]="";
                    }

                }
                // Each attachment becomes an icon plus a download link. The file name and path are
                // URL-encoded inside the href and HTML-encoded in the visible text, while ID and
                // KEY are inserted as they are.
                attach = attach + "<img src=\"/images/attachfileicon.gif\" border=\"0\" height=\"15\" hspace=\"5\" vspace=\"0\" width=\"12\">&nbsp;<a href='/workorder/FileDownload.jsp?FILENAME="
                +XSSEncoder.getInstance().encodeURL(att[j])+"&module=Purchase&ID="+attachID[j]+"&KEY=" + keys[j] + "&path="+XSSEncoder.getInstance().encodeURL(attPath[j])+"&delete=false'/>"+XSSEncoder.getInstance().encodeHTML(att[j])+"</a> "+XSSEncoder.getInstance().encodeHTML(attDescription[j])+"<br>";
            }
        }
        // attach starts as "" and is only ever appended to, so ATTACHMENTS is always set, possibly
        // as an empty string.
        if(attach !=null)
            req.setAttribute("ATTACHMENTS",attach);
		
        Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
	// Under a login-required service-desk build, a logged-in user other than the approver is
	// refused. notApproveMsg is set first so the catch block shows this specific message.
	if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && (loggedInUserId != null) && !loggedInUserId.equals(Long.valueOf(approverId)) && Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin", "ApprovalAction"))) {
	    notApproveMsg = bnd.getString("sdp.auth.invalid.approver.loggedin");
	    throw new Exception (bnd.getString("sdp.auth.invalid.approver.loggedin"));
	}
        // No module parameter means the preview step; any module value means the approve or reject
        // submission in the else branch.
        if(req.getParameter("module") == null){
            // A missing errorcode in the result means validation passed and the preview continues
            // unflagged.
            HashMap<String,Object> validationResult = putil.validatePOApproval(Long.valueOf(approvalLevel), Long.valueOf(poId), Long.valueOf(approverId), oboApproverId);
            Integer errorCode = (Integer) validationResult.get("errorcode");
            if(errorCode != null){
            	// Code 60007 aborts without changing notApproveMsg, so the page shows the generic
            	// approve error string rather than the text of the thrown exception.
            	if(errorCode.intValue() == 60007){
            		logger.log(Level.FINE, "PO Owner as Approver has disabled in Purchase Default Values.");
            		throw new Exception(bnd.getString("sdp.purchase.cannot.approve.errormessage"));
            	}
            	else if(errorCode.intValue() == 60000 || errorCode.intValue() == 60002){
            		logger.log(Level.INFO, "Might be approver is approving PO by old Link");
            		notApproveMsg = bnd.getString("ae.purchase.approval.oldLinkMessage");
            		throw new Exception(bnd.getString("ae.purchase.approval.oldLinkMessage"));
            	}
            	else if(errorCode.intValue() == 60006){
            		// 60006 does not stop the preview; it only raises the APPROVER_EXCEEDS_LIMIT
            		// flag for the JSP.
            		req.setAttribute("APPROVER_EXCEEDS_LIMIT", "true");
            	}
            	else{
	            	// Any other code is passed through, together with the validation status, for
	            	// the JSP to render.
	            	req.setAttribute("errorcode", errorCode);
	            	req.setAttribute("approvalstatus", validationResult.get("status"));
            	}
            }
            
            Row poRow = poDataObject.getFirstRow("PurchaseOrder");
            String ownerMailId = null;
            Object owner = poRow.get("OWNERID");
            if(owner != null){
            	ownerMailId = putil.getUserMailID(owner.toString());
            }
            // Addresses of the approvers at this level are joined with commas after the owner's
            // mail. For example, owner "o@x" with approvers [a@x, b@x] gives "o@x,a@x,b@x", and a
            // blank owner mail gives just "a@x,b@x".
            ArrayList mailIds = putil.getPOApproverMailIDs(Long.valueOf(poId), Long.valueOf(approvalLevel));
            if(mailIds.size() > 0){
            	String notifyto = null;
            	int size = mailIds.size();
            	for(int i = 0; i < size; i++){
            		if(notifyto == null){
            			notifyto = mailIds.get(i).toString();
            		}
            		else{
            			notifyto = notifyto + "," + mailIds.get(i).toString();
            		}
            	}
            	if(notifyto != null){
            		if(ownerMailId != null && !ownerMailId.trim().equals("")){
						ownerMailId = ownerMailId + "," + notifyto;
            		}
            		else{
            			ownerMailId = notifyto;
            		}
            	}
            }
            // The attribute is set only when the owner has a mail address or at least one approver
            // address was found.
            if(ownerMailId != null){
            	req.setAttribute("PO_OWNER_MAILIDS", ownerMailId);
            }
            String shippingAddress = (String)poRow.get("SHIPTO");
            String billingAddress = (String)poRow.get("BILLTO");
            req.setAttribute("shippingAddress",shippingAddress);
            req.setAttribute("billingAddress",billingAddress);
            req.setAttribute("pageFrom","mailView");
            req.setAttribute("mode","view");
            req.setAttribute("currency",ServiceDeskUtil.getInstance().getDefaultCurrency());
            // Fills the PO line details for view mode, scoped to the approver id.
            putil.setPODetails(req,poId,null,"view",Long.valueOf(approverId));
            putil.setAdditionalFields(req,"view");
            Long orgID = ServiceDeskUtil.getInstance().getAvailableOrganization();
            Hashtable org = ServiceDeskUtil.getInstance().getOrganizationDetails(orgID);
            // Each organization value goes through checkEmptyValue before reaching the JSP; the
            // address parts are joined with "##" by getOrgAddress.
            req.setAttribute("ORG_NAME",putil.checkEmptyValue(org.get("NAME")));
            req.setAttribute("ORG_ADDRESS",putil.checkEmptyValue(putil.getOrgAddress(org,"##")));
            req.setAttribute("EMAILID",putil.checkEmptyValue(org.get("EMAILID")));
            req.setAttribute("LOCATION",putil.checkEmptyValue(org.get("CITY")));
            req.setAttribute("LANDLINE",putil.checkEmptyValue(org.get("LANDLINE")));
            req.setAttribute("MOBILE",putil.checkEmptyValue(org.get("MOBILE")));
            req.setAttribute("FAX",putil.checkEmptyValue(org.get("FAX")));
            req.setAttribute("WEB_URL",putil.checkEmptyValue(org.get("WEB_URL")));
            
            req.setAttribute("showDashBoardAndMenu", "true");
            req.setAttribute("mailRecepientId",approverId);
            Long poStatusID = (Long)poRow.get("STATUSID");
            String poStatusName = putil.getStatusName(poStatusID);
            req.setAttribute("DATA_ID",dId);
	    	if(fromModule != null)
			req.setAttribute("FROM", fromModule);	//No I18N
            req.setAttribute("APPR_ID",req.getParameter("app"));
            req.setAttribute("APPROVEDBY",putil.getRequesterName(Long.valueOf(approverId)));
            // The two mail subjects are prepared only when the status name is exactly "Pending
            // Approval". Only element 0 of each notification content is used, with $Link replaced
            // by a view URL built from the request scheme, the configured web URL and poId.
            if("Pending Approval".equals(poStatusName)){
                String protocol = req.getScheme();
                String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
                String mailSubjectApproved = NotificationFactory.getInstance().getNotificationContent("POApprovedNotification",putil.getPurchaseOrderDetails(new Long(poId)))[0].replaceAll("\\$Link",protocol+"://"+webUrl+"/PurchaseOrder.do?module=view&poID="+poId);
                String mailSubjectRejected = NotificationFactory.getInstance().getNotificationContent("PORejectedNotification",putil.getPurchaseOrderDetails(new Long(poId)))[0].replaceAll("\\$Link",protocol+"://"+webUrl+"/PurchaseOrder.do?module=view&poID="+poId);
                req.setAttribute("mailSubjectApproved",mailSubjectApproved);
                req.setAttribute("mailSubjectRejected",mailSubjectRejected);
            }
            RequestDispatcher rd = req.getRequestDispatcher("/purchase/POPrintPreview.jsp");
            rd.forward(req,res);
        }
        else{
            Long approvalId = null;
            // An approval id is looked up only for on-behalf-of approvals; otherwise null goes to
            // updatePOStatus.
            if(oboApproverId != null){
                approvalId = POUtil.getInstance().getApprovalId(Long.valueOf(poId), Long.valueOf(approverId), oboApproverId);
            }
        // Submission also requires a logged-in user on a login-required service-desk build, and
        // the specific message is shown on refusal.
        if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && loggedInUserId == null && Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin", "ApprovalAction"))) {
	 	notApproveMsg = bnd.getString("sdp.auth.approver.notloggedin");
		throw new Exception (bnd.getString("sdp.auth.approver.notloggedin"));
        }
		// The status is read again at submit time, so a PO canceled after the mail was sent is
		// left untouched and the response reports the cancellation instead.
		String currentStatusName = putil.getPurchaseOrderStatus(Long.valueOf(poId));
        if(!"Canceled".equals(currentStatusName))
        {
            // approval_status must be present, or trim throws and the error page follows. Only
            // "reject" after trimming rejects; any other value is treated as an approval.
            if("reject".equals(req.getParameter("approval_status").trim())){
                putil.updatePOStatus(Long.valueOf(poId),"Rejected",req,Long.valueOf(approverId),true, Long.valueOf(approvalLevel), approvalId);
            }
            else{
            	// Approval needs canApprovePO to pass. On failure notApproveMsg is not changed, so
            	// the page shows the generic approve error string.
            	if(putil.canApprovePO(poId, Long.valueOf(approverId))){
		            putil.updatePOStatus(Long.valueOf(poId),"Approved",req,Long.valueOf(approverId),true, Long.valueOf(approvalLevel), approvalId);
                }
                else{
				    logger.log(Level.SEVERE, "Cannot approve the PO , Owner has not enough permission to approve the PO, check the http://localhost:8080/AssetDefaultConfigDef.do page");//No I18N
					throw new Exception(bnd.getString("sdp.purchase.cannot.approve.errormessage"));
				}
            }
        }
        if(fromWidget.equals("yes")){
            PrintWriter poutAsJson = res.getWriter();
            // The widget caller gets a JSON object holding either successmessage or failuremessage
            // (the latter when the PO was canceled), never both.
            res.setContentType("application/json"); //No I18N
            String msg = "";
            if(!"Canceled".equals(currentStatusName)) {
		 msg = bnd.getString("ae.purchase.approval.nonLogin.thankingmessage");
		 approvalRes.put("successmessage", msg);
            }
            else {
		msg = bnd.getString("sdp.purchase.status.canceled.information");
		approvalRes.put("failuremessage", msg);
	    }
            poutAsJson.print(approvalRes);
            poutAsJson.close();
        }
        else{            
            // The non-widget reply reuses the page layout of the error pages, with the centre cell
            // showing either the thank-you text or the canceled notice.
            buf.append("<html>");//No I18N
            buf.append("<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?6\"></script>");//No I18N
            buf.append("<script>var fromIframe='false';includeSDPScripts('', true, '5500','en');</script>");//No I18N
            buf.append("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>");//No I18N
            buf.append("<script>var isMSP='false';includeSDPStyle('', '/style/style.css', '5500');</script>");//No I18N
            buf.append("<div>");//No I18N
            buf.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">");//No I18N
            buf.append("<tr><td>&nbsp;</td></tr>");//No I18N
            buf.append("<tr>");//No I18N
            buf.append("<td class=\"leftsideimage\">&nbsp;</td>");//No I18N
            if(!"Canceled".equals(currentStatusName)) {
            	buf.append("<td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">"+bnd.getString("ae.purchase.approval.nonLogin.thankingmessage")+"</span></td>");//No I18N
            } else {
		buf.append("<td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">"+bnd.getString("sdp.purchase.status.canceled.information")+"</span></td>");//No I18N
	    }
            buf.append("<td class=\"rightsideimage\">&nbsp;</td>");//No I18N
            buf.append("</tr>");//No I18N
            buf.append("</table>");//No I18N
            buf.append("</div>");//No I18N
            buf.append("</html>");//No I18N
            pout.println(buf.toString());
        }
    }
    // Reached after the forward in the preview branch and after the widget branch's own close as
    // well, so it must tolerate an already-closed writer.
    pout.close();
    
	}
    catch(Exception e) 
	{
		// Any failure in the main flow ends here; the page shows whatever notApproveMsg held when
		// the exception was thrown.
		e.printStackTrace();
		StringBuffer buf = new StringBuffer();
        try {
            buf.append("<html>");//No I18N
            buf.append("<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?6\"></script>");//No I18N
            buf.append("<script>var fromIframe='false';includeSDPScripts('', true, '5500','en');</script>");//No I18N
            buf.append("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>");//No I18N
            buf.append("<script>includeSDPStyle('', '/style/style.css', '5500');</script>");//No I18N
            buf.append("<div>");//No I18N
            buf.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">");//No I18N
            buf.append("<tr><td>&nbsp;</td></tr>");//No I18N
            buf.append("<tr>");//No I18N
                buf.append("<td class=\"leftsideimage\">&nbsp;</td>");//No I18N
                buf.append("<td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">"+notApproveMsg+"</span></td>");//No I18N
                buf.append("<td class=\"rightsideimage\">&nbsp;</td>");//No I18N
            buf.append("</tr>");//No I18N
            buf.append("</table>");//No I18N
            buf.append("</div>");//No I18N
            buf.append("</html>");//No I18N
        }
        catch(Exception exp)
        {
                System.out.println("Exception occured while constructing the error message");//No I18N
		       exp.printStackTrace();
	    }
        // pout is null only if getWriter failed, in which case nothing is written to the response.
        if(pout != null) {
		    pout.println(buf.toString());
		    pout.close();
		}      
      }
    }
    
    /**
     * Splits on "&" and then on "=". For example "poID=7&apprId=3&level=1" gives {poID=7,
     * apprId=3, level=1} in that order. A pair without "=" throws ArrayIndexOutOfBoundsException,
     * a value containing "=" keeps only the part before the next "=", a repeated name keeps the
     * last value, and values are not URL-decoded.
     */
    private Map getParameters(String url) throws Exception{
        Map parameters = new LinkedHashMap();
        String [] params = url.split("&");//No I18N
        for(String param: params){
            String [] temp = param.split("=");//No I18N
            parameters.put(temp[0], temp[1]);
        }
        return parameters;
    }
    
/**
 * Builds the same fields the dId path reads from its token, all as strings: the approver and
 * on-behalf-of approver from the approval row, the approval level from its LevelInfo row, and a
 * partial-receipt flag. approverId and approvalLevel stay null when their rows are missing, and
 * oboApprId is absent altogether.
 */
private HashMap getPOApprovalData(Long poId, Long approvalId) throws Exception{
    HashMap<String,String> hm = new HashMap<String,String>();
    DataObject poData = new POUtil().getPOApprovalInfo(poId);
    Long levelInfoId = null;
    String approverId = null, approvalLevel = null, partiallyReceived = "false";
    Criteria cri = null;//No I18N
    if(poData.containsTable("PurchaseApprovalDetails")){
        // The approval row is matched by the approval id from the request, not by the PO id, so
        // its APPROVERID is the approver the preview path later compares with the logged-in user.
        cri = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"),approvalId,QueryConstants.EQUAL);//No I18N
        Row approvalRow = poData.getRow("PurchaseApprovalDetails", cri);//No I18N
        if(approvalRow != null){
            approverId = ((Long)approvalRow.get("APPROVERID")).toString();//No I18N
            hm.put("oboApprId", String.valueOf(approvalRow.get("OBO_APPROVERID")));//No I18N
            levelInfoId = (Long) approvalRow.get("LEVELINFOID");//No I18N
        }
    }
    if(poData.containsTable("LevelInfo")){
        // The level row is found through the LEVELINFOID taken from the approval row, so this
        // lookup depends on the block above having found that row.
        cri = new Criteria(Column.getColumn("LevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
        Row levelRow = poData.getRow("LevelInfo", cri);
        if(levelRow != null){
            approvalLevel = ((Long)levelRow.get("APPROVALLEVEL")).toString();
        }
    }

    // The PO counts as partially received as soon as any of its items has a PurchaseLot row; later
    // items cannot turn the flag back to "false".
    if(poData.containsTable("PurchaseOrderItem")){
	Iterator rows = poData.getRows("PurchaseOrderItem");
	while(rows.hasNext()){
	    Row row  = (Row) rows.next();
	    Row purLot = poData.getRow("PurchaseLot", new Criteria(Column.getColumn("PurchaseLot", "PURCHASEORDERITEMID"), row.get("PURCHASEORDERITEMID"), QueryConstants.EQUAL));
	    if(purLot != null){
		partiallyReceived = "true";
	    }
	}
    }
    hm.put("approverId", approverId);
    hm.put("approvalLevel", approvalLevel);//No I18N
    hm.put("partiallyReceived", partiallyReceived);//No I18N
    return hm;
}
}
