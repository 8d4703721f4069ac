/*
 * Renders an HTML status page that reports the outcome of an earlier operation and hands that
 * report to the parent window. _jspService writes a head section first: stylesheets chosen by
 * locale, tab and the user's saved theme, plus one of two script sets depending on whether the
 * session holds a user type. It then shows up to four message blocks, driven by the request
 * attributes operation_success, operation_failed, operation_info and license_failed, inside a div.
 * A closing script copies that div's markup into the parent's message element, refreshes the
 * parent's view and closes the dialog. The session attribute userType is synchronised at the start
 * and read later to pick the script set.
 */
package org.apache.jsp.asset;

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
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ChangeSWCategoryMsg_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Paths of the included page fragments, reported through getDependants; it is filled once in
     * the static block below.
     */
    private static java.util.Vector _jspx_dependants;

    static {
        _jspx_dependants = new java.util.Vector(3);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
    }

    public java.util.Map<String, Long> getDependants() {
        // Each fragment path maps to -1 in place of a timestamp. If a path appears twice, the
        // merge function keeps the first entry, so toMap does not throw. A null list yields null
        // rather than an empty map.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Escapes the five characters that could open a tag or close a quoted attribute, so
     * request-attribute text is shown as plain text. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. A null value yields the text "null", the same as printing a null directly.
     */
    private static String escapeHtml(Object value) {
        if (value == null) {
            return "null";
        }
        String text = value.toString();
        // Starts with the text's length as capacity; the builder grows when entities lengthen the
        // output.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
      // The content type is set before the page context creates the writer, so all output is
      // encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, take part in the session (so getSession below
      // returns one), use an 8192-byte buffer and flush it automatically when it fills. Up to that
      // size, output can still be discarded by clearBuffer in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//Dtd HTML 4.01 Transitional//EN\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n");
      out.write("\n");
      	
       // Keep the session's user type in step with the current user.
       String utype = FDServiceDeskUtil.getInstance().getUserType();
        // The user type is copied into the session only when it differs from the stored value, so
        // an unchanged value causes no write.
        if(utype != null && ! utype.equals((String)session.getAttribute("userType"))) {
        session.setAttribute("userType", utype);
       }
        // A null user type removes the session attribute, which makes the later script choice fall
        // back to the plain script set.
        if(utype == null) {
        session.removeAttribute("userType");
       }
      
	 String loginname = (String)request.getAttribute("loginName");      
	 // Source of the localized labels used in the title and message blocks below.
	 SDResourceBundle bnd = new SDResourceBundle(request);
	 
      
       // The build number is appended as a query string to stylesheet and script URLs, so each
       // build produces distinct URLs.
       String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();                                 
        Locale loc = ResourcesUtil.getInstance().getLocale(request);
        // The CSS_SET request attribute ensures the base stylesheet and icon are written once per
        // request, even if this head section runs more than once while the same request is
        // handled.
        if(request.getAttribute("CSS_SET") == null){
	   	  String cssLink = "/style/style.css";
			// The language is trimmed and compared without case. A locale such as zh_CN therefore
			// picks /style/style_zh.css, and every other locale, or a null one, keeps
			// /style/style.css.
			if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		    	cssLink = "/style/style_zh.css";
   	   	 
        	}                                                      
		out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      // Produces a URL of the form /style/style.css?<build number>.
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

          	// Set only after the link is written, so the check above suppresses later copies in
          	// the same request.
          	request.setAttribute("CSS_SET", "true");
	}	
	
	String tabNameForCss = (String)request.getAttribute("tabName"); 
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	// The tab name is compared with the labels for the current locale, so the asset stylesheet
	// loads only when the request's tabName equals one of those three translated headers. A null
	// tabName skips the check. ResourceBundle.getString throws MissingResourceException if any of
	// the keys is absent.
	if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) ||
		tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) == true ||
			tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")) == true)){
		out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
	}

      out.write('\n');


	// A user type in the session selects the full script loader with the context path, build
	// number and locale. Without one, only common.js and validation.js are loaded.
	if(request.getSession().getAttribute("userType")!=null){
		out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      // The locale's text is passed to the script loader. A null locale passes an empty string.
      out.print(loc != null ? loc.toString() : "");
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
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

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String sdUserType=(String)session.getAttribute("userType");

String themeName = (String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
		// Pick the skin stylesheet from the logged-in user's saved theme.
		String hrefValue = "/style/blueskin.css"; 
		String themeNames = "Blue";
		// The skin link is written only when the session holds a userID, which must be a Long for
		// this cast. The saved theme name Green, Blue or Gray picks the matching skin file, and
		// any other name keeps blueskin.css.
		if(session.getAttribute("userID") != null){ 
    	Long userIdForTheme = (Long)session.getAttribute("userID");
    	themeNames = com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
    	if(themeNames.equals("Green"))
    		hrefValue = "/style/greenskin.css";
    	else if(themeNames.equals("Blue")) 
    		hrefValue = "/style/blueskin.css";
    	else if(themeNames.equals("Gray"))
    		hrefValue = "/style/grayskin.css";
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n<title>");
      // The title combines the product name with the localized label of key
      // sdp.inventory.workstation.assignowner.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" - ");
      out.print(bnd.getString("sdp.inventory.workstation.assignowner"));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<!--link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<SCRIPT language=JavaScript src=\"../scripts/dynamicInput.js\"></SCRIPT>\n<script language=\"JavaScript\" type=\"text/JavaScript\"-->\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<script type=\"text/javascript\" src=\"/components/javascript/TableHandling.js\"></script>\n<script type=\"text/javascript\" src=\"/framework/javascript/ViewUtils.js\"></script>\n<script type=\"text/javascript\" src=\"/framework/javascript/StateHandling.js\"></script>\n<script language=\"javascript\" src=\"/scripts/displaydate.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\n</script>\n</head>\n\n\t<div id=\"changeSWCategoryMsg\">\t\t\n\t\t<!--table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" -->\n\t\t\t");
      out.write("\n\n\n\n");
      // common.js is written here whatever the user type, so ShowHide, used by the hide links
      // below, is expected to come from it.
      out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<!-- For success message - start -->\n");

// Any non-null success attribute is shown, even one whose text is "null". The failure and info
// blocks below skip that case.
if(request.getAttribute("operation_success") != null) { 

      out.write("\n");
      out.write("<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      // The message is HTML-escaped, so markup in the attribute text shows as literal characters.
      out.print(escapeHtml(request.getAttribute("operation_success")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 
// Both null and an attribute whose toString() is "null" suppress the error block. For example, a
// String "null" placed in the request shows nothing.
if( request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())) { 

      out.write("\n");
      out.write("<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
 System.out.println("22222222222"); 
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print(escapeHtml(request.getAttribute("operation_failed")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 
// Uses the same rule as the error block: a null value or the text "null" hides the info message.
if( request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())) { 

      out.write("\n");
      out.write("<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print(escapeHtml(request.getAttribute("operation_info")));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
// Any non-null license_failed attribute shows the license-limit notice. The figures come from the
// license properties and from the separate attributes licensefailed and totalCount.
if( request.getAttribute("license_failed") != null) { 

      out.write("\n");
      out.write("<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
      out.print(bnd.getString("sdp.home.hide") );
      out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

			Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
			// The allowed device count is read as a String from the NoOfDevices license property
			// and printed as-is, so a missing property prints "null".
			String allowedWS = (String)licenseProps.get("NoOfDevices");
			String licenseFailed = (String) request.getAttribute("licensefailed");
			// The added-versus-total line appears only when licensefailed is set. It is read as
			// the count of devices that were not added.
			if(licenseFailed != null){
				String totalCountOfDevices = (String) request.getAttribute("totalCount");
				// Computes the added count as total minus failed. For example, totalCount "10" and
				// licensefailed "3" give "7". A null or non-numeric value throws
				// NumberFormatException, which reaches the catch block.
				String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue()+"";
	                
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only") );
      out.write(" <strong><span id =\"redtext\">");
      out.print(addedDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.outof") );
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
      out.print(bnd.getString("sdp.inventory.operationstatus.itassets") );
      out.write(".\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense") );
      out.write("<br> <br>\n                \t  <span id=\"normal\">");
      out.print(bnd.getString("sdp.inventory.operationstatus.purchase") );
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@company.example</a>\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase") );
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd.getString("sdp.home.click") );
      out.write("</a></span></td>\n\n\t              </tr>\n            </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
} 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n\n");



      // This script must come after the div, because it reads changeSWCategoryMsg by its element
      // id. It refreshes the parent first, then replaces the parent's message element with the
      // div's markup, then closes the dialog. The parent window must define refreshView and
      // closeDialog and contain an element with id message.
      out.write("\n        \t<!--/table-->\n\t</div>\n\n\t<script>\n\t\tparent.refreshView();\n\t\tparent.document.getElementById('message').innerHTML = changeSWCategoryMsg.innerHTML;\t\n\t\tparent.closeDialog();\n\t</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page silently. Any other throwable discards buffered output
      // that has not been flushed, then is passed to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on both success and failure, so the page context is always returned to the factory
      // when one was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
