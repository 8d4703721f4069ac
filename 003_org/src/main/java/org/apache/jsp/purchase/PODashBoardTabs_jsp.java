/*
 * Renders the header and tab strip of a purchase order details view. The request handler reads the
 * order's id, status, custom id, owner, cancellation details and approver map from request
 * attributes, then writes a title block. For signed-in views it also writes a status box, or for
 * canceled orders a cancellation notice with a short and a full comment. After that it writes a
 * row of tabs whose links call page-side JavaScript with the order id. The `requestFrom` attribute
 * decides whether the mail-recipient id is passed on and whether the status box and the invoice,
 * request and history tabs appear.
 */
package org.apache.jsp.purchase;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class PODashBoardTabs_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    // Returns null when the dependants vector is null. Otherwise it maps each entry's string form
    // to -1, and on duplicate keys the first one is kept.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Replaces the five HTML-special characters with entities, one character at a time. A null value
   * becomes the text "null" through `String.valueOf`, so a missing attribute prints as that word.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Asks for no error page, a session, an 8192-byte buffer and auto-flush. The writer and
      // session used below come from this context.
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
      out.write('\n');

	SDResourceBundle bndObj = new SDResourceBundle(request);
	
    Long purchaseOrderId = (Long)request.getAttribute("PURCHASEORDERID");
    String purchaseOrderStatus = (String)request.getAttribute("PO_STATUS");
	String customPOId = (String)request.getAttribute("CUSTOMPO");
    String appExceedLimit=(String)request.getAttribute("APPROVER_EXCEEDS_LIMIT");
	new ServiceDeskUtil();
	// The in-process approval level is shown only further down, when the status is "Pending
	// Approval" and this value is not null.
	Long currentLevel=new POUtil().getInProcessLevel(purchaseOrderId);
	TreeMap poAppName = (TreeMap) request.getAttribute("poAppName");

	String requestFrom = (String)request.getAttribute("requestFrom");
	String mailRecepientId = null;
	// Any value other than "nonLogin", including null, is normalised to "viewPage". The
	// mail-recipient id is read only for "nonLogin" and stays null otherwise, so the approval link
	// then passes the text "null".
	if (requestFrom != null && "nonLogin".equals(requestFrom)) {
	    mailRecepientId = (String)request.getAttribute("mailRecepientId");
	} else {
	    requestFrom = "viewPage";
	}
	
	String doneBy =(String) request.getAttribute("doneBy");
	int doneByLen=0;
	if(doneBy!=null){
	  doneByLen=doneBy.length();
	}
	
	
	String operationalTime =(String) request.getAttribute("operationalTime");
	// The length of the "canceled by ... on ..." line plus the actor's name sets the budget for
	// the short comment preview. For example, a 40-character label line and an 8-character name
	// give a budget of 48.
	String canceledInfo = bndObj.getString("sdp.purchase.status.canceled.by.on") + operationalTime;
	int canLength=canceledInfo.length();
	canLength=canLength+doneByLen;
	String commentsInfo = (String) request.getAttribute("comments");
	 String 	comments = " ";
	 Boolean viewMore=false;
	// Builds the preview shown next to the cancellation notice. A comment longer than the budget
	// is cut to the budget minus 10, so with a budget of 48 a 100-character comment keeps 38
	// characters. The cut text is then trimmed at its first `<br>`, and "more" is enabled.
	if(commentsInfo!=null && canLength < commentsInfo.length()){
	    comments = commentsInfo.substring(0, canLength-10);
	    if(comments!=null && comments.contains("<br>")){
	   	int pos=comments.indexOf("<br>");
	   	comments=comments.substring(0,pos);
	    }
	    viewMore=true;
	  }
	else{
	 	// A comment within the budget is kept whole, but it is still cut at its first `<br>`.
	 	// "More" is enabled only when such a break exists, so a one-line short comment gets no
	 	// toggle.
	 	comments = commentsInfo;
	 	 if(comments!=null && comments.contains("<br>")){
	    	int pos=comments.indexOf("<br>");
	    	comments= comments.substring(0,pos);
	    	viewMore=true;
	   	}
	}

	


      out.write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction togglePOInfoPop(el, id)\n{\n    var id = jQuery('#'+id),\n            el = jQuery(el);\n    id.show();\n    el.parent().hide();\n}\n</script>\n<div class=\"details-tab-section\" id=\"top-section\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" class=\"details-tab-table\">\n        <tr>\n\t\t  ");

			// Canceled orders get a narrower title cell, leaving room for the wider cancellation
			// box in the next cell.
			if("Canceled".equals(purchaseOrderStatus)){
		

      out.write("\n            <td width=\"37%\">");
} else{ 

      out.write("<td width=\"55%\">");
}

      out.write("<h1>\n                    ");
      out.print(bndObj.getString("sdp.reports.ReportPurchaseInclude.po"));
      out.write('#');
      out.write(':');
      out.write(' ');
      out.print(escapeHtml(customPOId));
      out.write("\n                    <br/>\n                    <span>\n                        ");
      out.print(escapeHtml(request.getAttribute("PONAME")));
      out.write("\n                    </span>\n                    <br/>\n                    <span>\n                        ");
      out.print(bndObj.getString("sdp.reports.customReport.createdby"));
      out.write(" : <b>");
      out.print(escapeHtml((String)request.getAttribute("OWNER")));
      out.write("</b>\n                    </span>\n\t\t\t\t\t\n    \t\t</h1></td>\n\t\t");

		// This reads the raw attribute again rather than the normalised local. When the attribute
		// is absent, the status or cancellation cell is left out even though the local value is
		// "viewPage".
		if (request.getAttribute("requestFrom") != null && !((String)request.getAttribute("requestFrom")).equals("nonLogin")) {
			
	

      out.write("\n                <td width=\"100%\" nowrap=\"nowrap\" >\n\t\t  ");
if (!"Canceled".equals(purchaseOrderStatus)) {
		

      out.write("\t\n\t\t\t<table  class=\"whitebgBorder floatRight\" style=\"background-color: rgb(255, 255, 204);\" cellpadding=\"2\" cellspacing=\"2\" width=\"45%\" vspace=\"4\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"fontBlack\" nowrap><strong>");
      out.print(bndObj.getString("sdp.purchase.listViewI.receivedBy"));
      out.write("</strong> </td>\n\t\t\t\t\t<td class=\"fontBlack\" nowrap><b> : \n\t\t\t\t\t\t\t");

								// A non-empty required date is parsed as yyyy-MM-dd into
								// milliseconds and then formatted for the current user, with "N/A"
								// as the fallback. A null or empty date shows "-".
								String reqDate = (String)request.getAttribute("DATEREQUIRED");
								if(reqDate != null && !reqDate.equals("")){
									long lreqDate = DateTime.dateInLong(reqDate, "yyyy-MM-dd");
									reqDate = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(),Long.valueOf(lreqDate),"N/A");
								}else{
									reqDate = "-";
								}
								
							
      out.write("\n\t\t\t \t\t\t\t\t");
      out.print(reqDate);
      out.write("\n\t\t\t\t\t\t\t\t     </b>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"fontBlack\" nowrap=\"nowrap\" width=\"80\"><strong>");
      out.print(bndObj.getString("sdp.reportcols.mod4.postatus"));
      out.write("</strong></td>\n\t\t\t\t\t<td class=\"fontBlack\" nowrap=\"nowrap\" width=\"100\"><b> : <span id=\"statusText\">");
      // An order without a status yet shows the new-order status message instead.
      out.print(purchaseOrderStatus == null ? bndObj.getString("sdp.purchase.newpo.newpostatusmsg") : purchaseOrderStatus );
      out.write("</span></b></td>\n\t\t\t\t</tr>\n\t\t\t\t");
 // The approval-level row appears only for orders pending approval whose in-process level lookup
 // gave a value.
 if(("Pending Approval").equals(purchaseOrderStatus)&& currentLevel!=null){
				

      out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<!--td class=\"fontBlack\" nowrap=\"nowrap\"><strong>");
      out.print(bndObj.getString("ae.purchase.poLevelstatusInfo.label"));
      out.write("</strong></td-->\n\t\t\t\t\t<td class=\"fontBlack\" nowrap=\"nowrap\"><b><span id=\"levelStatusInfo\">");
      out.print(bndObj.getString("ae.purchase.poLevelstatusInfo", new Object[] {currentLevel}));
      out.write("</span></b></td>\n\t\t\t\t</tr>\n\t\t\t\t");

				}
			
      out.write("\n\t\t\t</table>\n\t\t\t");
 } else {
		

      out.write("\n\t\t\t    <div class=\"infobox5-cnt\">\n\t\t\t      <table class=\"infobox5\" cellpadding=\"2\" cellspacing=\"6\" border=\"0\" width=\"400\">\n\t\t\t\t   <tr>\n\t\t\t\t     <td>\n                       <div class=\"info-row\">\n\t\t\t\t\t     ");
      out.print(bndObj.getString("sdp.purchase.cancelled.info.message"));
      out.write("&nbsp;\n                              \n                         <span><b id=\"doneByInfo\">");
      out.print(escapeHtml(doneBy));
      out.write("</b></span>&nbsp;\n\t\t\t\t\t     ");
      out.print(bndObj.getString("sdp.purchase.history.on"));
      out.write("&nbsp;<b>");
      out.print(operationalTime);
      out.write("</b>\n\t\t\t\t\t   </div>\n\t\t\t\t\t   <div class=\"info-row\">\n                         <span class=\"floatleft\"><b>");
      out.print(bndObj.getString("sdp.common.comments"));
      out.write(":&nbsp;</b></span>\n                         <span id=\"info\">");
      // The "info" span holds the shortened preview and the hidden "pop-up" span holds the full
      // comment. `togglePOInfoPop` shows the span named in the call and hides the parent of the
      // clicked link. "More" therefore swaps preview for full text, and "less" swaps back.
      out.print(comments);
					if(viewMore){ 
      out.write("<a class=\"more-link1 mleft5\" title=\"read more...\" href=\"javascript:void(0)\" onClick=\"togglePOInfoPop(this,'pop-up')\">");
      out.print(bndObj.getString("sdp.purchase.status.canceled.info.more"));
      out.write("</a>");
} 
      out.write("</span>\n                         <span id=\"pop-up\" style=\"display:none\">");
      // The full comment text is written here without `escapeHtml`, unlike the name and custom id
      // above.
      out.print(commentsInfo);
					if(viewMore){ 
      out.write("<a class=\"more-link1 mleft5\" href=\"javascript:void(0)\" onClick=\"togglePOInfoPop(this,'info')\">");
      out.print(bndObj.getString("sdp.purchase.status.canceled.info.less"));
      out.write("</a>");
} 
      out.write("</span> \n                       </div> \n\t\t\t\t\t </td>\n\t\t\t\t  </tr>\n\t\t\t\t</table>\n       \t</div>\n\t\t\t");

		}


      out.write("\n\t\t</td>\n\t\t");

		}
			
	

      out.write("\n</tr>\n</table>\t\t\t\t\t\n</div>\n\n");
      out.write('\n');
      out.write("\n<div style=\"width: 100%;\" class=\"details-tabs\">\t\t\t\t\t\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n\t\t<tr valign=\"top\">  \n            \t\t<td class=\"subtabon\">\n                \t\t<div id=\"podetailson\" >");
      out.print(bndObj.getString("sdp.header.newpo"));
      out.write("</div>\n            \t\t</td>\n\t\t\t<td class=\"subtaboff\">\n\t\t\t\t\t<!-- SDStyle has overwrite property for style class \"hide\", it wont allow \"style.display:block\" -->\n                \t\t<div id=\"podetailsoff\" style=\"display:none;\">\n\t\t\t\t\t<a href=\"javascript:refreshMenu('");
      out.print(requestFrom);
      out.write("')\" >");
      out.print(bndObj.getString("sdp.header.newpo"));
      out.write("</a>\n\t\t\t\t</div>\n\t    \t\t</td>\n\t    \t\t");
// The approval tab is written only when the approver map has entries.
if (poAppName.size() != 0) {
      out.write("\n\t    \t\t<td class=\"subtabon\">\n\t    \t\t\t\t<!-- SDStyle has overwrite property for style class \"hide\", it wont allow \"style.display:block\" -->\n                \t\t<div id=\"approvalDetailsOn\" style=\"display:none;\">");
      out.print(bndObj.getString("sdp.header.approvaltab.txt"));
      out.write(" </div>\n            \t\t</td>\n            \t\t<td class=\"subtaboff\">\n                \t\t<div id=\"approvalDetailsOff\">\n\t\t\t\t\t<a title=\"");
      out.print(bndObj.getString("sdp.header.approvaltab.txt"));
      out.write("\" href=\"javascript:showApprovalDetails(");
      out.print(purchaseOrderId);
      out.write(',');
      out.write('\'');
      // The custom id sits inside a single-quoted JavaScript string within a double-quoted href.
      // Single quotes are backslash-escaped and double quotes become `&quot;` so that neither
      // delimiter is closed early.
      out.print(customPOId.replace("'", "\\'").replace("\"","&quot;"));
      out.write('\'');
      out.write(',');
      // The approver-limit flag is written without quotes, so it reaches `showApprovalDetails` as
      // a bare JavaScript token.
      out.print(appExceedLimit);
      out.write(',');
      out.write('\'');
      out.print(purchaseOrderStatus);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(requestFrom);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(mailRecepientId);
      out.write("');\">");
      out.print(bndObj.getString("sdp.header.approvaltab.txt"));
      out.write("</a>\n                \t\t</div>\n            \t\t</td>\n\t\t\t");
}
      out.write("\n\t\t\t");
// Same raw-attribute test as the status box: the invoice, associated-request and history tabs
// appear only for an explicitly set `requestFrom` other than "nonLogin".
if (request.getAttribute("requestFrom") != null && !((String)request.getAttribute("requestFrom")).equals("nonLogin")) {
      out.write("\n\t    \t\t<td class=\"subtabon\">\n\t    \t\t\t\t<!-- SDStyle has overwrite property for style class \"hide\", it wont allow \"style.display:block\" -->\n                \t\t<div id=\"listviewon\" style=\"display:none;\">");
      out.print(bndObj.getString("sdp.header.invoiceandpayment.txt"));
      out.write("</div>\n            \t\t</td>\n            \t\t<td class=\"subtaboff\">\n                \t\t<div id=\"listviewoff\">\n                    \t\t\t<a title=\"");
      out.print(bndObj.getString("sdp.header.invoiceandpayment.txt"));
      out.write("\" href=\"javascript:showInvoicePaymentListView(");
      out.print(purchaseOrderId);
      out.write(");\">");
      out.print(bndObj.getString("sdp.header.invoiceandpayment.txt"));
      // Each tab is a pair of cells: a hidden "on" label and a visible "off" link. Client script
      // can flip them because the ids follow the same on/off naming.
      out.write("</a>\n                \t\t</div>\n\t\t\t</td>\n\t\t\t<logic:equal name=\"ENABLE_REQ_TAB\" value=\"true\" scope=\"request\">\n            \t\t<td class=\"subtabon\">\n\t\t\t\t<div id=\"assreqon\" style=\"display:none;\">");
      out.print(bndObj.getString("sdp.purchase.requesttab.name"));
      out.write("</div>\n            \t\t</td>\n            \t\t<td class=\"subtaboff\">\n                \t\t<div id=\"assreqoff\">\n\t\t\t\t\t<a id=\"assreqlink\" title=\"");
      out.print(bndObj.getString("sdp.purchase.requesttab.hint"));
      out.write("\" href=\"javascript:showAssociatedRequests(");
      out.print(purchaseOrderId);
      out.write(", false)\" class=\"FontBlackLink\">");
      out.print(bndObj.getString("sdp.purchase.requesttab.name"));
      out.write("</a>\n                \t\t</div>\n\t\t\t</td>\n\n\t\t\t</logic:equal>\n\t\t\t\n            \t\t<td class=\"subtabon\">\n            \t\t\t<!-- SDStyle has overwrite property for style class \"hide\", it wont allow \"style.display:block\" -->\n                \t\t<div id=\"historyon\" style=\"display:none;\">");
      out.print(bndObj.getString("sdp.purchase.historytab"));
      out.write("</div>\n            \t\t</td>\n            \t\t<td class=\"subtaboff\">\n                \t\t<div id=\"historyoff\">\n                    \t\t\t<a id=\"pohistorylink\" title=\"");
      out.print(bndObj.getString("sdp.purchase.historytab"));
      out.write("\" href=\"javascript:openPOHistoryPage(");
      out.print(purchaseOrderId);
      out.write(")\" class=\"FontBlackLink\">");
      out.print(bndObj.getString("sdp.purchase.historytab"));
      out.write("</a>\n                \t\t</div>\n\t\t\t</td>\n\t\t\t\t");
}
      out.write("\n\t\t\t<td width=\"100%\" class=\"subtabborder\">&nbsp;\n\t\t\t</td>\n\t\t\n\t\t</tr>\n\t</table>\n</div>\n");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // A `SkipPageException` ends the page quietly. Any other error discards the buffered output
      // and passes the error to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an error, provided the factory
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
