/*
 * Renders the status fragment shown after a software-installation edit inside a dialog, then hands
 * it to the parent window. The request passes through one servlet method. That method syncs the
 * session's user type, writes stylesheets and scripts chosen by locale, tab, user type and theme,
 * and prints a success, error, info or license block for each request attribute present. A closing
 * script copies the rendered block into the parent page's message area, refreshes the parent's
 * view and closes the dialog. The HTML escaper protects the three operation messages. The include
 * list only reports which fragments the page depends on.
 */
package org.apache.jsp.asset;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

/**
 * JSP page servlet; the container calls _jspService once per request, and all per-request state
 * lives in that method's locals and the request and session attributes.
 */
public final class EditSWInstallationMsg_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Paths of the three included fragments, filled once in the static block and read only through
	 * getDependants.
	 */
	private static java.util.Vector _jspx_dependants;

	static {
	   _jspx_dependants = new java.util.Vector(3);
	   _jspx_dependants.add("/jsp/SDPIncludes.jspf");
	   _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
	   _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
	}



	/**
	 * Maps each dependant path to -1L; if a path appeared twice, the merge function keeps the
	 * first entry instead of throwing. The null branch can't be reached, because the static block
	 * always assigns the vector.
	 */
	public java.util.Map<String, Long> getDependants() {
	    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Turns any value into text and escapes the five HTML-special characters, so a message cannot
	 * close the surrounding tag or a quoted attribute. A null value becomes the text "null". Input
	 * that is already escaped gets escaped again, e.g. "a&lt;b" becomes "a&amp;lt;b".
	 */
	private static String escapeHtml(Object value) {
	    String text = String.valueOf(value);
	    // The input length is only a starting capacity; the builder grows when a character
	    // expands, e.g. one '&' becomes five characters.
	    StringBuilder sb = new StringBuilder(text.length());
	    for (int i = 0; i < text.length(); i++) {
	        char c = text.charAt(i);
	        switch (c) {
	            case '<': sb.append("&lt;"); break;
	            case '>': sb.append("&gt;"); break;
	            case '&': sb.append("&amp;"); break;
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
	    javax.servlet.jsp.PageContext _jspx_page_context = null;
	
		try {
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html; charset=UTF-8");
			// Requests a page context with a session, an 8192-character buffer and auto-flush on;
			// the servlet context, config, session and writer below are all taken from it.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
	
	      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//Dtd HTML 4.01 Transitional//EN\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
   
	// Keeps the session's "userType" in step with the utility's current value: a different
	// non-null value overwrites it, and a null value removes it. The script choice further down
	// depends on this attribute.
	String utype = FDServiceDeskUtil.getInstance().getUserType();
	if (utype != null && !utype.equals((String)session.getAttribute("userType"))){
		session.setAttribute("userType", utype);
	}	
	if (utype ==  null){
		session.removeAttribute("userType");
	}
	String loginname =  (String)request.getAttribute("loginName");
	// Resource bundle for this request; supplies the hide tooltips and the license-notice text.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Build number appended as a query string to stylesheet and script URLs, so each new build
	// gives a new URL and browsers fetch the file again instead of using a cached copy.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil(); 	  

	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// "CSS_SET" is a request attribute, so the main stylesheet link is written only once per
	// request, even when several included pages run this same code. For example, a locale whose
	// language is "zh" selects "/style/style_zh.css?" plus the build number; every other locale
	// gets "/style/style.css".
	if(request.getAttribute("CSS_SET") == null){
		String cssLink = "/style/style.css";
		if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
			cssLink = "/style/style_zh.css";
		}
	
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

		request.setAttribute("CSS_SET", "true");
	}
 String tabNameForCss = (String)request.getAttribute("tabName"); 
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	// The tab name is compared with the localized header strings rather than fixed text, so the
	// asset stylesheet is added only on the inventory, purchase or contracts tab in any language.
	if(tabNameForCss!= null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){ 
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
 }
      out.write('\n');
 // The user type set above decides the scripts. With a user type, the full script loader is
 // included and called with the context path, build number and locale. Without one, only common.js
 // and validation.js are linked.
 if(request.getSession().getAttribute("userType") != null){
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- ï¿½ Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 }else{
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 }
String sdUserType = (String)session.getAttribute("userType");  
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

    String themeName = (String)request.getAttribute("ThemeName");
    System.out.println("--------99-----------"+themeName);
    // Blue skin is the default. A theme is looked up only when the session holds a "userID" (read
    // as a Long). "Green", "Blue" and "Gray" map to their own skin files, and any other name keeps
    // the blue one. The skin link is written only inside this branch.
    String hrefValue = "/style/blueskin.css";
    String themeNames = "Blue";
    if((session.getAttribute("userID") != null)){
      	 Long   userIdForTheme     = (Long) session.getAttribute("userID");
      	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
      	if(themeNames.equals("Green"))
	{
		hrefValue = "/style/greenskin.css";
	}
	else if(themeNames.equals("Blue"))
	{
		hrefValue = "/style/blueskin.css";
	}
	else if(themeNames.equals("Gray"))
	{
		hrefValue = "/style/grayskin.css";
	}
    
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

      }
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n<title>");
      // Page title comes from the product name for this request.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<!--link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<SCRIPT language=JavaScript src=\"../scripts/dynamicInput.js\"></SCRIPT>\n<script language=\"JavaScript\" type=\"text/JavaScript\"-->\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<script type=\"text/javascript\" src=\"/components/javascript/TableHandling.js\"></script>\n<script type=\"text/javascript\" src=\"/framework/javascript/ViewUtils.js\"></script>\n<script type=\"text/javascript\" src=\"/framework/javascript/StateHandling.js\"></script>\n<script language=\"javascript\" src=\"/scripts/displaydate.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\n</script>\n</head>\n\n\t<div id=\"resourecAssignToDept1\">\t\t\n\t\t<!--table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" -->\n\t\t\t");
      out.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<!-- For success message - start -->\n");
 // The success block is shown for any non-null "operation_success" value. The message is escaped
 // before printing, so its text can't break the surrounding markup.
 if(request.getAttribute("operation_success") != null)	{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print( escapeHtml(request.getAttribute("operation_success")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      // Tooltip on the "X" link that calls ShowHide on this block's div id.
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
 }
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // Unlike the success block, the error block is also skipped when the attribute's text is exactly
 // "null". For example, a string "null" set by a caller produces no block at all.
 if(request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString()))	{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
System.out.println("22222222222");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      // The failure message is escaped the same way as the success message.
      out.print( escapeHtml(request.getAttribute("operation_failed")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
 }
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 // The info block applies the same non-null and not-"null" test as the error block.
 if(request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString()))	{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
System.out.println("33333333333333333");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      // Escaped like the other two operation messages.
      out.print( escapeHtml(request.getAttribute("operation_info")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
 }
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
 // The license notice appears whenever "license_failed" is present. Its counts come from two other
 // attributes, "licensefailed" and "totalCount", and from the license properties.
 if(request.getAttribute("license_failed") != null)	{
      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
System.out.println("444444444444");
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
              	// Allowed device count, read from the license properties as text and printed as-is
              	// in the notice below. If it is absent, JspWriter prints the text "null".
              	String allowedWS = (String)licenseProps.get("NoOfDevices");
              	// The added-versus-total line is printed only when "licensefailed" is set; the
              	// max-out sentence after it is printed in every case.
              	String licenseFailed = (String)request.getAttribute("licensefailed");
              	if(licenseFailed != null)
              	{
              		String totalCountOfDevices = (String)request.getAttribute("totalCount");
              		// The added count is the total minus the failed count. For example, totalCount
              		// "10" and licensefailed "3" give "7". A missing or non-numeric value makes
              		// the Long constructor throw NumberFormatException, which reaches the outer
              		// catch and the error page.
              		String addedDevices = new Long(totalCountOfDevices).longValue() - (new Long(licenseFailed)).longValue() +"";
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(addedDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(totalCountOfDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
      out.write("</td>\n\t\t\t</tr>\n\t\t\t");

              	}
      out.write("\n\t              <tr>\n        \t        <td align=\"center\" valign=\"middle\" id=\"content\" > ");
      out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(allowedWS);
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.itassets"));
      out.write(".\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
      out.write("<br> <br>\n                \t  <span id=\"normal\">");
      out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a></span></td>\n\n\t              </tr>\n            </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
 }
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n\n");
      // Runs in the dialog but works on the parent window. It calls refreshView, copies the
      // innerHTML of the div opened before the messages into the parent's "message" element if
      // there is one, then calls closeDialog. It is written last so that the div and every message
      // block already exist when it runs.
      out.write("\n        \t<!--/table-->\n\t</div>\n\n\t<script>\n\t\tparent.refreshView();\n\t\tvar msgDiv = parent.document.getElementById('message'); \n\t\tif(msgDiv!=null)\n\t\t{\n\t\t\tmsgDiv.innerHTML = resourecAssignToDept1.innerHTML;\t\n\t\t}\n\t\tparent.closeDialog();\n\t</script>\n");
        } catch (Throwable t) {
        // SkipPageException means the page stopped on purpose, so it is ignored. For any other
        // throwable, the unflushed buffer is cleared first, so partial HTML isn't sent before the
        // page context handles the error.
        if (!(t instanceof SkipPageException)){
            out = _jspx_out;
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
    } finally {
        // Always returns the page context to the factory, including when an exception was thrown.
        // The null check covers a failure before the factory was obtained.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
