/*
 * Renders an HTML fragment for one conversation entry of a work order: its addressing header,
 * body, attachment links and, for technicians, reply, forward and thread actions. _jspService
 * reads type, conversationID, woId and isWoPrint from the request and userType from the session.
 * It loads a detail map through WorkOrderUtil according to type, and writes the entry's markup
 * only when that map is non-null. Three static helpers escape values for HTML, for JavaScript
 * string literals and for URL query parameters before they are printed. Element ids join the
 * conversation id and type, print mode suppresses both action areas, and a trailing script is
 * written in every case.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings({"null", "unused"})
public final class ViewConversation_jsp extends org.apache.jasper.runtime.HttpJspBase
                  implements org.apache.jasper.runtime.JspSourceDependent {

  // One factory shared by every instance; each request borrows a page context from it and hands it
  // back in the finally block.
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  // Set once in _jspInit from the servlet configuration.
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  // The container calls this before any request is served, so the servlet config it reads is
  // already available.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Replaces the five HTML-significant characters with entities so text can sit in element bodies
  // or quoted attributes, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null value yields
  // the literal text "null", matching what out.print would write for null.
  private static String escapeHtml(String value) {
    if (value == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static String escapeJs(String value) {
    if (value == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_' || c == '-' || c == '.') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  // Form-encodes with UTF-8, so a space becomes + and & becomes %26. UTF-8 is a charset every Java
  // platform must support, so the declared exception does not arise in practice.
  private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
    return value == null ? "null" : java.net.URLEncoder.encode(value, "UTF-8");
  }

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
      // The content type is set before the page context is created so that the writer it supplies
      // uses UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-character buffer and autoflush; the buffer is what lets the
      // catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

    SDAuthorizationUtil conv_sdAuthUtil=SDAuthorizationUtil.getInstance();
    SDResourceBundle conv_bnd = new SDResourceBundle(request);
    String userType = (String)session.getAttribute("userType");
    String isWoPrint = request.getParameter("isWoPrint");

    String type = request.getParameter("type");
    String conversationID = request.getParameter("conversationID");
    String woID = request.getParameter("woId");
    HashMap hash = null;
    String toaddrstr = conv_bnd.getString("sdp.common.to");
    String ccaddrstr = conv_bnd.getString("sdp.requests.viewrequest.cc");
    String bccaddrstr = conv_bnd.getString("sdp.requests.viewrequest.bcc");
    String subtitle = conv_bnd.getString("sdp.requests.common.title");
    // Only reply, sysreply and request load details; any other type leaves hash null, and then
    // only the trailing script is written.
    if("reply".equals(type) || "sysreply".equals(type)){
        hash = WorkOrderUtil.getInstance().getRequestConversationDetails(conversationID);
    }else if("request".equals(type)){
        hash = WorkOrderUtil.getInstance().getConverToRequestDetails(conversationID);
    }
    if(hash != null){
        // The details block starts hidden behind a toggle icon; when there is no To address the
        // style is cleared so the block is shown directly.
        String dipslayStr = "style='display:none;'";
        String toAddress = (String)hash.get("TOADDRESS");
        String title = (String)hash.get("TITLE");
        if(title == null){
            title = "-";
        }
        String ccAddress = (String)hash.get("CCADDRESS");
        String bccAddress = null;
        // BCC is read only when the session user type is exactly "Technician", so other users
        // never see it.
        if(userType != null && userType.equals("Technician") && !userType.equals("requester")){
            bccAddress = (String)hash.get("BCCADDRESS");
        }
        // A missing DISPLAYSTATUS entry is treated as false.
        Boolean disStatusBoolean = (Boolean)hash.get("DISPLAYSTATUS");
        boolean isPublic = false;
        if(disStatusBoolean != null){
            isPublic = disStatusBoolean;
        }
        String desc = (String)hash.get("DESC");
        Hashtable conAttDetails = (Hashtable)hash.get("CONATTDETAILS");
        // Ids carry both conversation id and type, e.g. conversation 42 of type reply gives
        // details_42_reply, so several entries can coexist on one page.
        String detailsId = "details_"+conversationID+"_"+type;
        String replyActionsId1 = "replyActions_"+conversationID+"_"+type;
        String replyActionsId2 = "openDiv_"+conversationID+"_"+type;
        String attachmentLinkID = "thdAttachments_"+conversationID+"_"+type;
        // DESC is preferred; DESCRIPTION is the fallback when DESC is absent.
        if(desc == null){
           desc = (String)hash.get("DESCRIPTION");
        }
        boolean isActions = false;
        boolean isNotes = false;
        boolean isPrintMode = false;
        // These defaults apply to request and any other type; reply and sysreply switch to the
        // NOTIFY actions and a different icon class.
        String fromtable="notification";
        String notifyReplyAction = "REQREPLY";
        String notifyFwdAction = "REQFORWARD";
        String actionClass = "scpicon133";
        if("reply".equals(type) || "sysreply".equals(type)){
            actionClass = "scpicon134";
            notifyReplyAction = "NOTIFYREPLY";
            notifyFwdAction = "NOTIFYFORWARD";
        }else if("request".equals(type)){
        isActions = true;
        fromtable="conversation";
        }else if("notes".equals(type)){
            isNotes = true;
        }
        if("printWO".equals(isWoPrint)){
            isPrintMode = true;
        }
        // The result is "true" whenever either action kept its REQ default, which is every type
        // except reply and sysreply; e.g. request gives "true" and reply gives "false".
        String isConversation = "false";
        if("REQREPLY".equals(notifyReplyAction) || "REQFORWARD".equals(notifyFwdAction)){
            isConversation = "true";
        }
     

      out.write("\n\n<div class=\"mt10\">\n    <div class=\"fl\">\n        ");
if(toAddress != null){ 
      out.write("\n        <div class=\"ml30 lh20 pb7\"><img src=\"/images/spacer.gif\" hspace=\"7\" border=\"0\" class=\"scpicon67 cursourPointer\" align=\"absmiddle\" onclick=\"ShowHide('");
      out.print(escapeJs(detailsId));
      out.write("')\" /><span class=\"grey999\">");
      out.print(toaddrstr);
      out.write(":</span>&nbsp;");
      out.print(escapeHtml(toAddress));
      out.write("&nbsp;</div> \n            ");
} else{ dipslayStr = ""; } 
      out.write("\n        <div id=\"");
      out.print(escapeHtml(detailsId));
      out.write("\" ");
      out.print(dipslayStr);
      out.write(" class=\"ml30\" >\n            <table cellpadding=\"3\" cellspacing=\"0\" border=\"0\">\n                ");
 // The CC row is skipped when the value is null, a lone "-" or empty; the BCC row below uses the
 // same three checks.
 if (ccAddress != null && !"-".equals(ccAddress) && !"".equals(ccAddress)) { 
      out.write("\n                <tr>\n                    <td align=\"right\" class=\"grey999\">");
      out.print(ccaddrstr);
      out.write(":</td>\n                    <td class=\"grey333\">");
      out.print(escapeHtml(ccAddress));
      out.write("</td> \n                </tr>\n                ");
 } 
 if(bccAddress != null && !"-".equals(bccAddress) && !"".equals(bccAddress)) {
      out.write("\n                <tr>\n                    <td align=\"right\" class=\"grey999\">");
      out.print(bccaddrstr);
      out.write(":</td>\n                    <td class=\"grey333\">");
      out.print(escapeHtml(bccAddress));
      out.write("</td> \n                </tr>\n                ");
 } 
      out.write("\n                <tr>\n                    <td align=\"right\" class=\"grey999\">");
      out.print(subtitle);
      out.write(":</td>\n                    <td  class=\"grey333\">");
      out.print(escapeHtml(title));
      out.write("</td> \n                </tr>\n            </table>\n        </div>\n    </div>\n    ");
if(!isPrintMode) { 
      out.write("\n    <div align=\"right\" class=\"mt10 fr\"> \n        ");
 // The attachment count link scrolls to the list written further down under attachmentLinkID.
 if (conAttDetails != null) { 
      out.write("\n        <span><a title='");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.attachTitle"));
      out.write("' onClick=\"javascript:$viewWO.go2IDLink('");
      out.print(escapeJs(attachmentLinkID));
      out.write("');\" class=\"bluetxt fsize12 fl\" href=\"javascript:void(0)\">");
      out.print(conv_bnd.getString("sdp.common.attachments"));
      out.write('(');
      out.print(conAttDetails.size());
      out.write(")</a></span>\n        ");
 }
 // The actions dropdown is emitted with class hide for technicians on any type except notes.
 if(!isNotes && "Technician".equals(userType)){  
      out.write("\n      \n         <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\" id='c_a_link' class=\"hide\">\n         <tr><td> <span class=\"RepAcnBtn fsize12\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.actions"));
      out.write("<img hspace=\"4\" border=\"0\" align=\"absmiddle\" src=\"/images/ddarrow.gif\"></span> &nbsp;\n         \n          </td></tr></table>\n        \n       \n        \n        ");
 }  
      out.write("\n    </div>\n    ");
} 
      out.write("\n<div class=\"rv-consep\"><span class=\"sepline\"><img src=\"/images/spacer.gif\" border=\"0\" /></span></div>\n    <div class=\"pl35 clearboth\" > \n      <div class=\"fsize12\" id='c_desc'><br />");
      out.print(desc);
      out.write("</div>\n        ");
 if (conAttDetails != null) { 
      out.write("\n        <div id=\"");
      out.print(escapeHtml(attachmentLinkID));
      out.write("\" class=\"greyTxt normalbold fsize12 mt15 clearboth\"><img src=\"/images/spacer.gif\" class=\"scpicon107\" border=\"0\" hspace=\"0\" align=\"absmiddle\" /> ");
      out.print(conv_bnd.getString("sdp.common.attachments"));
      out.write("</div>\n        <div class=\"lheight25 mt5 ml15\"> \n            ");
// Each attachment entry maps a Long id to a list of name, Integer size, stored path and auth key,
// in that order. Hashtable enumeration order is unspecified, so links may appear in any order.
Long id; ArrayList list; String attFileName; Integer attFileSize; String attFilePath; String attKey; int ind;
                     String url; String fileDownMod; Hashtable atthash; int size = conAttDetails.size();
                     for(Enumeration keys = conAttDetails.keys(); keys.hasMoreElements();){
                         boolean isFirstAtt = false;
                         id = (Long)keys.nextElement();
                         list = (ArrayList)conAttDetails.get(id);
                         attFileName = (String)list.get(0);
                         attFileSize = (Integer)list.get(1);
                         attFilePath = (String)list.get(2);
                         attKey = (String) list.get(3);
                         // The returned map supplies the "size" and "units" values printed after
                         // each link.
                         atthash = AttachmentUtil.getInstance().getFormattedAttachmentSize(request, attFileSize.longValue());
                         // "fileAttachments" is 15 characters long, so +16 also skips the
                         // separator that follows it. For example, a path ending
                         // fileAttachments/Request/123/a.txt yields Request/123/a.txt, which is
                         // cut at its first / to give module Request. Backslash paths are checked
                         // first. If neither separator remains, substring(0,-1) throws and the
                         // catch block handles the failure.
                         ind = (attFilePath.indexOf("fileAttachments"));
                         fileDownMod = attFilePath.substring(ind+16);
                         ind = (fileDownMod.indexOf("\\"));
                          if(ind == -1){ 
                             ind = fileDownMod.indexOf("/");
                          }
                         fileDownMod = fileDownMod.substring(0,ind);
                         url = "/workorder/FileDownload.jsp?module="+fileDownMod+"&ID="+id+"&authKey="+attKey;
                         
      out.write(" \n            <a href=\"");
      out.print(url);
      out.write("\" class=\"rv-conattach linknoul\" title='");
      out.print(conv_bnd.getString("sdp.request.view.notifications.attachment"));
      out.write('\'');
      out.write('>');
      out.print(escapeHtml(attFileName));
      out.write("</a>  <span class=\"greytext\">(");
      out.print(atthash.get("size"));
      out.write("&nbsp;");
      out.print(atthash.get("units"));
      out.write(")</span><br />\n            ");
} 
      out.write("\n        </div>\n        ");
} 
      out.write("\n\n        <br />\n    </div>\n   ");
// The bottom action bar is omitted entirely in print mode.
if(!isPrintMode) { 
      out.write("\n    <div class=\"rv-macts\">\n        ");
 if(!isNotes) {  
      out.write("\n        <span class=\"rv-rfacts\">\n\t\t");
 // Technicians get Reply and Forward, each behind its own permission check. Other users get a
 // single web-form reply, except on request entries.
 if ("Technician".equals(userType)) { 
      out.write("\n\t\t");
 if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ReplyToRequest")) { 
      // Both ids pass through encodeParam, while notifyTo and isConversation are the fixed strings
      // chosen above.
      out.write("\n\t\t<a href=\"javascript:void(0)\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(encodeParam(conversationID));
      out.write("&notifyTo=");
      out.print(notifyReplyAction);
      out.write("&orgReqIDStr=");
      out.print(encodeParam(woID));
      out.write("&isConversation=");
      out.print(isConversation);
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.reply"));
      out.write("</a>\n\t\t");
} 
if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ForwardingRequest")) {
      out.write("\n            <a href=\"javascript:void(0)\" class=\"pl10\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(encodeParam(conversationID));
      out.write("&notifyTo=");
      out.print(notifyFwdAction);
      out.write("&orgReqIDStr=");
      out.print(encodeParam(woID));
      out.write("&isConversation=");
      out.print(isConversation);
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.forward"));
      out.write("</a>\n\t    ");
}
                    } else if(!isActions) { 
      out.write("\n            <a href=\"javascript:void(0)\" onClick=\"OpenNewWindow('WebFormRequest.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(encodeParam(conversationID));
      out.write("&orgReqIDStr=");
      out.print(encodeParam(woID));
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.reply"));
      out.write("</a>\n            ");
 } 
      out.write("\n        </span>\n        ");
  // The thread history, split and delete icons appear only for request entries viewed by
  // technicians. Split and delete each need their own permission, and delete asks the browser to
  // confirm first.
  if(isActions && "Technician".equals(userType)) { 
      out.write("\n        <span class=\"rv-rfactsimgs\">\n            <a href=\"javascript:void(0);\" onClick=\"NewWindow('ViewThreadHistory.do?thdReqID=");
      out.print(encodeParam(conversationID));
      out.write("','ThreadHistory','500','300','yes','center')\"><img src=\"/images/spacer.gif\" border=\"0\" class=\"scpicon156\" title=\"");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.viewthreadhistory"));
      out.write("\" onClick=\"NewWindow('ViewThreadHistory.do?thdReqID=");
      out.print(encodeParam(conversationID));
      out.write("','ThreadHistory','500','300','yes','center')\" /></a>\n            ");
 if(conv_sdAuthUtil.isUserPermitted(request,"ModifyRequests")) { 
      out.write("\n            <a href=\"WorkOrder.do?woID=");
      out.print(encodeParam(woID));
      out.write("&thdReqID=");
      out.print(encodeParam(conversationID));
      out.write("&woMode=splitThdReq\"><img src=\"/images/spacer.gif\" border=\"0\" class=\"scpicon157\" title=\"");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.spilit"));
      out.write("\" /></a>\n            ");
 }
                                if(conv_sdAuthUtil.isUserPermitted(request,"DeleteRequests")){
      out.write("\n            <a href=\"WorkOrder.do?woMode=deleteConversation&conversationID=");
      out.print(encodeParam(conversationID));
      out.write("&mainReqID=");
      out.print(encodeParam(woID));
      out.write("\" onClick=\"javascript:return window.confirm('");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.thread.delete.confirm"));
      out.write("')\"><img src=\"/images/spacer.gif\" border=\"0\" class=\"scpicon158\" title=\"");
      out.print(conv_bnd.getString("sdp.common.delete"));
      out.write("\" /></a>\n            ");
} 
      out.write("\n        </span> \n        ");
} 
 } 
      out.write("\n    </div>\n    ");
} 
}
      // Written even when no details were found. When the page's isWoParent value is 'false', it
      // removes the action bars and related controls from the whole document.
      out.write("\n    <script>\n\t    var isWoParent = $Val('isWoParent'); //No I18N\n\t    if(isWoParent === 'false'){\n\t\tjQuery('.rv-macts,.RepAcnBtn,.ndelete,.nedit').remove();\n\t    }\n    </script>\n    ");
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException marks a deliberate stop and is ignored. Any other throwable discards
      // whatever is still buffered and is passed to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the context obtained from getPageContext.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
