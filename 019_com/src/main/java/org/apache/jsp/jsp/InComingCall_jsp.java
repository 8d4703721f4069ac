/*
 * Renders the HTML panel shown to the current user for an incoming phone call. _jspService looks
 * up the caller details stored under this user's id, then resolves the requester's name, number
 * and site, and under an MSP license also the account and account-manager role. From these it
 * writes a panel whose links and buttons depend on the viewer's permissions and on the state of
 * the call's terminal connection. A known requester (id other than -1) gets a profile block with
 * request, asset and new-request links; an unknown caller gets add-requester and new-request
 * links. With no caller details, only newline characters are written.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.telephony.Call;
import com.adventnet.telephony.CallerDetails;
import com.adventnet.telephony.TelephonyListener;
import com.adventnet.telephony.TelephonyListenerImpl;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

import javax.telephony.TerminalConnection;

/**
 * Page servlet driven by HttpJspBase, which calls _jspInit once before serving and routes every
 * request to _jspService.
 */
public final class InComingCall_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One shared JspFactory for all instances; every request's PageContext is obtained from it and
   * handed back to it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; it caches the EL expression factory from the servlet
   * context's JSP application context and the instance manager for the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request. All HTML goes through the page context's buffered writer, so on error the
   * catch block can discard output that has not yet reached the client.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. Output reaches
      // the client only once the buffer fills or the page ends, so a short panel can still be
      // cleared on error.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A separate copy of the writer for the catch block; it stays null if setup failed before
      // getOut, and the buffer-clearing step is then skipped.
      _jspx_out = out;

out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Caller details are keyed by the current user's id. A null result skips every HTML block
    // below, leaving only the leading and trailing newlines.
    Long userId = ServiceDeskUtil.getInstance().getUserId();
    CallerDetails callerDetails =TelephonyListenerImpl.getInstance().getCallDetails(userId);
    // Every visible label below is read from this bundle by key; only names, numbers and ids come
    // from the caller details.
    SDResourceBundle bind = new SDResourceBundle(request);
    HashMap resources = MSPThreadLocal.get();
    boolean viewall=false;
    // Without a thread-local map or its view-all flag (set only in the MSP edition), viewall stays
    // false, and account-restricted callers get the no-access view below.
    if(resources != null){
        viewall = Boolean.TRUE.equals(resources.get("14"));
    }
    if(callerDetails != null){
    
                    String requesterName = callerDetails.getCallerName();
                    long requesterID = callerDetails.getCallerId();
                    long calledNum = callerDetails.getCallerNumber();
                    String callerNumberStr = callerDetails.getCallerNumberStr();
                    long callId=callerDetails.getEventId();
                    // The event id also keys the listener's static callerMap. If no Call is stored
                    // there, terminalConn stays null and neither the pick-up button nor the drop
                    // button is rendered.
                    Call call=(Call)TelephonyListener.callerMap.get(callId);
                    TerminalConnection terminalConn=null;
                    if(call != null){
                        terminalConn=call.getTerminalConnection();
                    }
                    // A number of -1 replaces the display string with the localized "unknown"
                    // label. That label then appears in both header bars and is passed as mobile
                    // and phone in the add-requester links.
                    if(calledNum == -1){
                          callerNumberStr = bind.getString("sdp.change.initiator.unknown"); 
                    }
                    String accountName = null;
                    Long accountId=null;
                    boolean isAccManger = false;
                    // Account fields are filled only under an MSP license. Otherwise accountName
                    // and accountId stay null and isAccManger stays false, so the no-access view,
                    // the account row and the account-manager block never render.
                    if(ServiceDeskUtil.getInstance().isMSPLicense()){
                        accountName = MSPFactory.getAccountUtil().getRequesterAccountName(requesterID);
                        accountId = MSPFactory.getAccountUtil().getRequesterAccount(requesterID);
                        // The account-manager role is checked for the calling requester, not for
                        // the viewer.
                        isAccManger = (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",requesterID));
                    }
                    String siteName = ServiceDeskUtil.getInstance().getRequesterSiteName(requesterID);    
                    Long siteID = ServiceDeskUtil.getInstance().getRequesterSite(requesterID);   
                    
                    // A requester with no site shows the localized default-organization label
                    // instead. siteID is not replaced, so the non-MSP asset link can carry
                    // siteID=null, since printing a null Long writes "null".
                    if(siteName == null)
                        {
                            siteName = bind.getString("sdp.admin.org.technician.organizationdefault");
                        }

// The header is written twice: a minimized bar, hidden by default, and the full bar.
// incomingCallBox.maximize and minimize switch between them, and each bar shows the HTML-encoded
// number string.
out.write(" \n\n<div class=\"incoming-call\">\n\t<div class=\"clearfix p10 incomcall-min-head cur-ptr\" data-id=\"min-header-bar\" onclick=\"incomingCallBox.maximize(this)\" style=\"display:none\">\n\t\t<label class=\"text-overflow user-num disp-ib cur-ptr\">");
out.print( bind.getString("com.me.common.telephony.incoming.call"));
out.write("<span class=\"ml10\">");
out.print( XSSEncoder.getInstance().encodeHTML(callerNumberStr));
out.write("</span></label>\n\t</div><!--/.incomcall-min-head-->\n\t<div class=\"incomcall-header-bar p10\" data-id=\"header-bar\">\n\t\t<label class=\"text-overflow user-num disp-ib\">");
out.print( bind.getString("com.me.common.telephony.incoming.call"));
out.write("<span class=\"ml10\">");
out.print( XSSEncoder.getInstance().encodeHTML(callerNumberStr));
out.write("</span></label>\n\t\t<label class=\"fr\">\n\t\t\t<span class=\"msp-sprite minimize icon-sm cur-ptr\" rel=\"uitooltip\" title=\"Minimize\" onclick=\"incomingCallBox.minimize(this)\"></span>\n\t\t\t<span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close cur-ptr ml10\" rel=\"uitooltip\" onclick=\"javascript:hideNotification('");
// The call id is a long, so it prints as plain digits into both the close handler and the hidden
// cti_callId input that client code can read.
out.print(callId);
out.write("')\" title=\"Close\"></span>\n\t\t</label>\n\t\t   <input type=\"hidden\" id=\"cti_callId\" name=\"cti_callId\" value=\"");
out.print(callId);
out.write("\"/>\t<!-- NO OUTPUTENCODING -->\n\t</div><!--/.incomcall-min-head-->\n\t<div class=\"incoming-body\" data-id=\"incoming-body\">\n\t");

		// A requester id of -1 marks an unmatched caller; such calls take the else branch further
		// down, which offers to add a requester.
		if(requesterID != -1)
		{

out.write("\n\t\t<div class=\"disp-t p15 fw\">\n\t\t\t<div class=\"disp-c pr10 text-center left-img\">\n\t\t\t\t<span class=\"msp-sprite inbound-call mt10 icon-xl\"></span>\n\t\t\t</div><!-- /.disp-c -->\n\t\t\t");
 
						// Short-circuit order matters here. Without an MSP license, or with
						// viewall true, isUserPermittedForAccount is never called. Otherwise a
						// viewer not permitted for the requester's account sees only the name and
						// a no-access message.
						if(ServiceDeskUtil.getInstance().isMSPLicense() && !viewall && !MSPFactory.getAccountUtil().isUserPermittedForAccount(accountId,null)){
					
out.write("\n\t\t\t\t\t\t\t<h3 class=\"mt0 mb10 bw\">");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("</h3>\n\t\t\t\t\t\t\t<div>");
out.print( bind.getString("sdp.cti.msg.noaccess"));
out.write("</div>\n\t\t\t\t\t\t");
}else{
out.write("\n\t\t\t<div class=\"disp-c vtop\">\n\t\t\t\t<div>\n\t\t\t\t");
// With ViewRequester permission, the name links to the requester's detail page by id; otherwise it
// is plain text. Both branches leave the h3 open so that the optional account-manager tag below
// sits inside it.
if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewRequester")){
out.write("\n\t\t\t\t\t<a href=\"/RequesterDef.do?mode=showDetails&id=");
out.print( requesterID);
out.write("\" target=\"_blank\">\n\t\t\t\t\t\t<h3 class=\"mt0 mb10 bw\">");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("\n\t\t\t\t\t</a>\n\t\t\t\t");
}else{
	
out.write("\n\t\t\t\t\t<h3 class=\"mt0 mb10 bw\">");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("\n\t\t\t\t");
}
out.write("\n\t\t\t\t\t");
 // Tags the requester's name when the requester holds the account-manager role; the h3 opened
 // above closes right after.
 if(isAccManger){ 
out.write("\n\t\t\t\t\t\t<span class=\"text-color7 font-small ml10 bw\">[");
out.print( bind.getString("sdp.admin.account.accmanager"));
out.write("]&#x200E;</span>\n\t\t\t\t\t");
}
out.write("\n\t\t\t\t\t</h3>\n\t\t\t\t\t");
 // Account row shown only under an MSP license, with the account name HTML-encoded.
 if(ServiceDeskUtil.getInstance().isMSPLicense()){ 
out.write("\n\t\t\t\t\t<div class=\"clearfix mb10\">\n\t\t\t\t\t\t<div class=\"col-sm-3 pl0 pr0 text-color7 text-overflow\" rel=\"uitooltip-track\" data-cursor-track=\"false\" data-id=\"text-overflow\" style=\"width:66px\">");
out.print( bind.getString("sdp.msp.common.account"));
out.write(" </div>\n\t\t\t\t\t\t<div class=\"bw\">");
out.print( XSSEncoder.getInstance().encodeHTML(accountName));
out.write("</div>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
}
out.write("\n\t\t\t\t\t<div class=\"clearfix\">\n\t\t\t\t\t\t<div class=\"col-sm-3 pl0 pr0 text-color7 text-overflow\" rel=\"uitooltip-track\" data-cursor-track=\"false\" data-id=\"text-overflow\" style=\"width:66px\">");
out.print( bind.getString("sdp.admin.group.user.addgroup.criteria.site"));
out.write("</div>\n\t\t\t\t\t\t<div class=\"bw\">");
out.print( XSSEncoder.getInstance().encodeHTML(siteName));
out.write("</div>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
 // The buttons follow the connection state at render time: RINGING gives pick-up, ACTIVE gives
 // drop, and any other state leaves call_drop_div empty. The page does not refresh on its own as
 // the state changes.
 if(terminalConn != null){ 
out.write("\n\t\t\t\t\t<div class=\"mt10 text-right\" id=\"call_drop_div\">\n\t\t\t\t\t\t");
 if(terminalConn.getState() == TerminalConnection.RINGING){ 
out.write("\n\t\t\t\t\t\t<button class=\"btn btn-xs btn-success\" data-id=\"incom-answer\" onclick=\"pickCall()\">");
out.print( bind.getString("ae.telephony.util.pickup"));
out.write("</button>\n\t\t\t\t\t\t");
 }else if(terminalConn.getState() == TerminalConnection.ACTIVE){ 
out.write("\n\t\t\t\t\t\t<button class=\"btn btn-xs btn-danger\" data-id=\"incom-endcall\" onclick=\"dropCall()\">");
out.print(bind.getString("ae.telephony.util.dropcall"));
out.write("</button>\n\t\t\t\t\t\t");
}  
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t</div>\n\t\t\t</div><!-- /.disp-c -->\n\t\t</div><!-- /.disp-t -->\n\t\t<hr class=\"m0\">\n\t\t<div class=\"disp-t p15 fw\">\n\t\t\t<div class=\"disp-c pr10 left-img\">\n\t\t\t\t<div class=\"text-center\">\n\t\t\t\t\t<span class=\"cspr user-circle icon-xxl opac3\" rel=\"uitooltip\" title=\"User\"></span>\n\t\t\t\t\t<!--<p class=\"font-small mt5\">User</p>-->\n\t\t\t\t</div>\n\t\t\t</div><!-- /.disp-c -->\n\t\t\t<div class=\"disp-c vtop\">\n\t\t\t\t<div>\n\t\t\t\t\t<div class=\"row mb15 mt5\">\n\t\t\t\t\t");
 
						// The requester's name is used twice, in two encodings: URL-encoded as the
						// drill-down filter value, so a name such as A&B becomes A%26B, and
						// HTML-encoded inside the title attribute.
						if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewRequests")){
					
out.write("\n\t\t\t\t\t\t<div class=\"col-sm-5 text-color5\">\n\t\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/DrillDownRequest.do?columnNames=Requester&columnValues=");
out.print( XSSEncoder.getInstance().encodeURL(requesterName));
out.write("\" target=\"_blank\" rel=\"uitooltip-track\" title=\"View ");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("'s Requestes\">\n\t\t\t\t\t\t\t\t<span class=\"msp-sprite goto-list icon-sm pos-abs top2 left0\"></span>\n\t\t\t\t\t\t\t\t<span class=\"text-link bw\">");
out.print( bind.getString("common.requests"));
out.write("</span>\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t\t");
if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewInventoryWS")){
out.write("\n\t\t\t\t\t\t<div class=\"col-sm-5\">\n\t\t\t\t\t\t");
 // Under MSP the asset link sends siteID=null and adds the account id as WF_ACCOUNTID. Otherwise
 // it sends the requester's own site id and no account.
 if(ServiceDeskUtil.getInstance().isMSPLicense()){
										
out.write("\n\t\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/AssociateCIList.do?mode=global&category=userasset&userID=");
out.print( requesterID);
out.write("&siteID=null&module=workorder&parentElement=selectedCIs&fromCTI=true&WF_ACCOUNTID=");
out.print( accountId);
out.write("\" target=\"_blank\" rel=\"uitooltip-track\" title=\"View ");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("'s Assets\">\n\t\t\t\t\t\t\t\t<span class=\"cspr icon-sm asset1 opac7 pos-abs top2 left0\"></span><span class=\"text-link bw\">");
out.print( bind.getString("common.inventory"));
out.write("</span>\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t");
}
									else
									{
										 
out.write("\n\t\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/AssociateCIList.do?mode=global&category=userasset&userID=");
out.print( requesterID);
out.write("&siteID=");
out.print( siteID);
out.write("&module=workorder&parentElement=selectedCIs&fromCTI=true\" target=\"_blank\" rel=\"uitooltip-track\" title=\"View ");
out.print( XSSEncoder.getInstance().encodeHTML(requesterName));
out.write("'s Assets\">\n\t\t\t\t\t\t\t\t<span class=\"cspr icon-sm asset1 opac7 pos-abs top2 left0\"></span><span class=\"text-link bw\">");
out.print( bind.getString("common.inventory"));
out.write("</span>\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t");
}										
out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");
																					
out.write("\n\t\t\t\t\t");
 
										// Creates a new request prefilled for this requester by
										// reqID, with CTI=TRUE, opening in the parent frame rather
										// than a new tab.
										if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateRequests")){
									
out.write("\n\t\t\t\t\t<div>\n\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/WorkOrder.do?'+new Date().getTime()+'&reqID=");
out.print( requesterID);
out.write("&CTI=TRUE\" target=\"_parent\">\n\t\t\t\t\t\t\t<span class=\"cspr icon-xs add1 vtop pos-abs top2 left0\"></span><span class=\"text-link bw\">");
out.print( bind.getString("sdp.iphone.addRequest.header"));
out.write("</span>\n\t\t\t\t\t\t</a>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t</div>\n\t\t\t</div><!-- /.disp-c -->\n\t\t</div><!-- /.disp-t -->\n\t\t");

							// Account-manager extras: the account's request list, filtered by
							// persistentAccountId, and optionally its assets.
							if(isAccManger){
						
out.write("\n\t\t<hr class=\"m0\">\n\t\t<div class=\"disp-t p15 fw\">\n\t\t\t<div class=\"disp-c pr10 left-img\">\n\t\t\t\t<div class=\"text-center\">\n\t\t\t\t\t<span class=\"msp-sprite account-info icon-xxl\" rel=\"uitooltip\" title=\"Account\"></span>\n\t\t\t\t\t<!--<p class=\"font-small mt5\">Account</p>-->\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div class=\"disp-c vtop\">\n\t\t\t\t<div>\n\t\t\t\t\t<div class=\"row mb15 mt5\">\n\t\t\t\t\t\t<div class=\"col-sm-5 text-color5\">\n\t\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/DrillDownRequest.do?persistentAccountId=");
out.print( accountId);
out.write("\" target=\"_blank\" rel=\"uitooltip-track\" title=\"View ");
out.print( XSSEncoder.getInstance().encodeHTML(accountName));
out.write("'s Requestes\"><span class=\"msp-sprite goto-list icon-sm pos-abs top2 left0\"></span>\n\t\t\t\t\t\t\t\t<span class=\"text-link bw\"> ");
out.print( bind.getString("common.requests"));
out.write("</span>\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 													
													// Two checks must pass: the viewer needs
													// ViewInventoryWS permission, and the requester must
													// hold a role of that same name. The link uses
													// category=0, where the requester block above uses
													// category=userasset.
													if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewInventoryWS") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS", requesterID)){ 
												
out.write("\n\t\t\t\t\t\t<div class=\"col-sm-5\">\n\t\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/AssociateCIList.do?mode=global&category=0&userID=");
out.print( requesterID);
out.write("&siteID=null&module=workorder&parentElement=selectedCIs&fromCTI=true&WF_ACCOUNTID=");
out.print( accountId);
out.write("\" target=\"_blank\" rel=\"uitooltip-track\" title=\"View ");
out.print( XSSEncoder.getInstance().encodeHTML(accountName));
out.write("'s Assets\">\n\t\t\t\t\t\t\t\t<span class=\"cspr icon-sm asset1 opac7 pos-abs top2 left0\"></span><span class=\"text-link bw\">");
out.print( bind.getString("common.inventory"));
out.write("</span>\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
}
											
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</div>\n\t\t\t</div><!-- /.disp-c -->\n\t\t</div><!-- /.disp-t -->\n\t\t");
} 
								} 
							 } else {
								 
// Unknown-caller branch. It shows the "unknown" label and the same pick-up or drop controls, but
// no links that depend on a requester id.
out.write("\n\t\t<div class=\"disp-t p15 fw\">\n\t\t\t<div class=\"disp-c pr10 text-center left-img\">\n\t\t\t\t<span class=\"msp-sprite inbound-call mt10 icon-xl\"></span>\n\t\t\t</div><!-- /.disp-c -->\n\t\t\t<div class=\"disp-c vmiddle\">\n\t\t\t\t<div>\n\t\t\t\t\t<h3 class=\"mt10 bw\">");
out.print( bind.getString("sdp.change.initiator.unknown"));
out.write("</h3>\n\t\t\t\t\t");
if(terminalConn != null){ 
out.write("\n\t\t\t\t\t<div class=\"mt10 text-right\" id=\"call_drop_div\">\n\t\t\t\t\t\t");
 if(terminalConn.getState() == TerminalConnection.RINGING){ 
out.write("\n\t\t\t\t\t\t<button class=\"btn btn-xs btn-success\" data-id=\"incom-answer\" onclick=\"pickCall();\">");
out.print( bind.getString("ae.telephony.util.pickup"));
out.write("</button>\n\t\t\t\t\t\t");
 }else if(terminalConn.getState() == TerminalConnection.ACTIVE){ 
out.write("\n\t\t\t\t\t\t<button class=\"btn btn-xs btn-danger\" data-id=\"incom-endcall\" onclick=\"dropCall()\">");
out.print( bind.getString("ae.telephony.util.dropcall"));
out.write("</button>\n\t\t\t\t\t\t");
}  
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t</div>\n\t\t\t</div><!-- /.disp-c -->\n\t\t</div><!-- /.disp-t -->\n\t\t<hr class=\"m0\">\n\t\t<div class=\"disp-t p15 fw\">\n\t\t\t<div class=\"disp-c pr10 left-img\"></div>\n\t\t\t<div class=\"disp-c vtop\">\n\t\t\t");
 
						// With AddingRequester permission, the viewer's SDAdmin role decides the
						// target. Admins go straight to the requester add form; others go through
						// requester search in add mode. Both links prefill mobile and phone with
						// the URL-encoded number string.
						if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"AddingRequester")){
					
out.write("\n\t\t\t\t<div class=\"mb15\">\n\t\t\t\t\t");
 if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) { 
out.write("\n\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/RequesterDef.do?toShowView=addForm&amp;mobile=");
out.print(XSSEncoder.getInstance().encodeURL(callerNumberStr));
out.write("&amp;phone=");
out.print(XSSEncoder.getInstance().encodeURL(callerNumberStr));
out.write("\" target=\"_blank\">\n\t\t\t\t\t");
} else { 
out.write("\n\t\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/SearchRequester.do?addRequester=AddRequester&fromModule=CTI&mobile=");
out.print(XSSEncoder.getInstance().encodeURL(callerNumberStr));
out.write("&amp;phone=");
out.print(XSSEncoder.getInstance().encodeURL(callerNumberStr));
out.write("\" target=\"_blank\">\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t\t\t<span class=\"cspr user1 icon-sm vtop opac7 pos-abs top2 left0\"></span><span class=\"text-link bw\">\n\t\t\t\t\t\t\t ");
out.print( bind.getString("com.me.common.telephony.add.requester"));
out.write(" \n\t\t\t\t\t\t</span>\n\t\t\t\t\t</a>\n\t\t\t\t</div>\n\t\t\t");
}
out.write("\n\t\t\t");

										// New-request link with no requester attached, opening in
										// a new tab.
										if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateRequests")){
									
out.write("\n\t\t\t\t<div>\n\t\t\t\t\t<a class=\"pos-rel pl20\" href=\"/WorkOrder.do?'+new Date().getTime()\" target=\"_blank\">\n\t\t\t\t\t\t<span class=\"cspr icon-xs add1 vtop pos-abs top2 left0\"></span><span class=\"text-link bw\">");
out.print(bind.getString("sdp.iphone.addRequest.header"));
out.write("</span>\n\t\t\t\t\t</a>\n\t\t\t\t</div>\n\t\t\t");
}
out.write("\n\t\t\t</div><!-- /.disp-c -->\n\t\t</div><!-- /.disp-t -->\t\n\t");
}
out.write("\n\t</div><!--/.incoming-body-->\n</div><!--/.incoming-call-->\n\t");
}
out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over silently. Any other throwable first clears buffered
      // output, if the writer has a buffer, and is then handed to the page context for error
      // handling. Output already flushed stays sent, and an IOException from clearing is ignored.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, success or failure, so the page context obtained at the start is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
