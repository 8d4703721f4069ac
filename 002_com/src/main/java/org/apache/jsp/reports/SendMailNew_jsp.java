/*
 * Renders a popup HTML page with a form for emailing a report, and chooses the mail subject from
 * the request's FORM and module parameters. Each request builds a page context and writes the
 * head: product title, stylesheets, a script set that depends on the session's userType, and an
 * optional theme stylesheet. It then writes an inline script that checks the address before
 * submitting and closes the window when the request reports success. The form posts to ACTION.do
 * or to /CustomReportHandler.do. Tag handler pools are created in _jspInit, borrowed and returned
 * during each request, and released in _jspDestroy.
 */
package org.apache.jsp.reports;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;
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

/**
 * Serves the email-report popup page; the two tag pools are the only per-instance state shared
 * across requests.
 */
public final class SendMailNew_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the paths of the two included fragments this page depends on; getDependants reads it.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 2 matches the two paths added below.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependant path to -1L; the merge function keeps the first entry if a path repeats,
    // and a null vector yields null instead of a map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of form tag handlers, borrowed once per request in _jspService and returned after
   * doEndTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  /**
   * Pool of text-field tag handlers used for the subject input; it follows the same
   * borrow-and-return cycle as the form pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_property_nobody;

  /**
   * Both pools must exist before _jspService calls get on them, so this setup runs before any
   * request is served.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by both pools when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_value_styleClass_style_property_nobody.release();
  }

  /**
   * Writes the whole page in one pass and sends any error other than SkipPageException to the page
   * context's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, a session for the page, an 8192-character output
      // buffer and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

      // Keeps the session's userType in line with the current user type: it is updated when the
      // value differs and removed when there is none.
      String utype = FDServiceDeskUtil.getInstance().getUserType();
      if(utype != null && !utype.equals((String) session.getAttribute("userType"))){
					session.setAttribute("userType", utype);
        }
      if(utype == null){
        session.removeAttribute("userType");
      }
String loginname = (String) request.getAttribute("loginName");
SDResourceBundle bnd = new SDResourceBundle(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);

// CSS_SET marks the request so these base links are written at most once for it; later checks in
// the same request skip this block.
if( request.getAttribute("CSS_SET") == null ) {
	String cssLink = "/style/style.css";
	// Only a locale whose language is zh switches the stylesheet, so zh_CN gets style_zh.css and
	// en_US keeps style.css.
	if( loc != null && (loc.getLanguage()).trim().equalsIgnoreCase("zh") ) {
		cssLink = "/style/style_zh.css";
	}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      // The build number is added as a query string, e.g. style.css?1234, so each new build number
      // gives a new stylesheet URL.
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET","true");
}

String tabNameForCss = (String) request.getAttribute("tabName");
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
// The tab name is compared with localized header labels. assetStyle.css is added only on the
// inventory, purchase and contracts tabs, and a null tab name skips it.
if( tabNameForCss != null && ( tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
		|| tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))
		|| tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")) ) ) {

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

}

      out.write('\n');

// A session with a userType gets the full script set, built from the context path, build number
// and locale; without one, only common.js and validation.js are loaded.
if(request.getSession().getAttribute("userType") != null ) {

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
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 }
else {

      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 } //No I18N
String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

        String themeName  = (String) request.getAttribute("ThemeName");
        System.out.println("--------99-----------"+themeName);
          // The defaults apply when no theme is matched. The skin link is written only when the
          // session has a userID, and a theme name other than Green, Blue or Gray keeps
          // blueskin.css.
          String hrefValue = "/style/blueskin.css";
          String themeNames = "Blue";
          if(session.getAttribute("userID")!=null){
	  // The session's userID must be a Long for this cast to succeed.
	  Long userIdForTheme = (Long)session.getAttribute("userID");
          themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
          if(themeNames.equals("Green")){
          hrefValue = "/style/greenskin.css";
          }
          else if (themeNames.equals("Blue")){
          hrefValue = "/style/blueskin.css";
          }
          else if (themeNames.equals("Gray")){
          hrefValue = "/style/grayskin.css";
          }
          

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
      
          }

      out.write('\n');
      out.write('\n');
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/ValidateUserDetails.js?5501\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\tvar formName='");
      // The FORM parameter goes through escapeMarkup before it is written into the single-quoted
      // script value formName.
      out.print( escapeMarkup(request.getParameter("FORM")) );
      // sendMail submits the form and shows the progress indicator only when validateEMailIDs
      // accepts the to field.
      out.write("';\n\tfunction sendMail()\n\t{\n\t//\talert('in sendMail()==='+formName);\n\t//\talert(eval(document.formName));\n\t//\talert(eval(document.formName.to).value);\n\t\tif( isValidEmailId(eval(document.formName.to)) )\n\t\t{\n\t\t\tparent.invokeProgressIndicator(null,'Sending. Please Wait..','progress');\n\t\t\teval(document.formName).submit();\n\t\t}\n\t}\n\tfunction isValidEmailId(toAddress)\n{\n\t\t//alert('in isValidEmailId()');\n\t\tvar validto = validateEMailIDs(toAddress);\n\t\tif(!validto) {\n\t\t\treturn false;\n\t\t}\n\t\treturn true;\n\t}\n\tfunction callme()\n       {\n\t\t//alert('in callme()');\n\t\tvar status = '");
      // callme runs on load: the text 'true' closes the window and 'false' shows the failure
      // attribute. A missing attribute prints as null, so neither branch runs.
      out.print( request.getAttribute("success") );
      out.write("';\n\t\tif( status == 'true' )\n\t\t{\n\t\t\twindow.close();\n\t\t}\n\t\telse if( status == 'false' )\n\t\t{\n\t\t\talert('");
      out.print( request.getAttribute("failure") );
      out.write("');\n\t\t}\n\t}\n\t\n</script>\n</head>\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"callme()\">\n\t");

	// The subject comes from FORM and, for some forms, module. A null or unknown FORM leaves
	// reportTitle empty.
	String formName = request.getParameter("FORM");
	String subModule = request.getParameter("module");
	String reportTitle = "";
	if( formName != null && formName.equals("ScheduleRequestForm") )
	{
		reportTitle = bnd.getString("fd.pmrequests.calview.pmschedule");
	}
	else if( formName != null && formName.equals("PropertyViewForm") )
	{
		// Without a module, PropertyViewForm uses the property subject; a module other than
		// property or lease leaves the subject empty.
		if( subModule != null )
		{
			if( subModule.equals("property") )
			{
				reportTitle = bnd.getString("fd.emailsubject.property");
			}
			else if( subModule.equals("lease") )
			{
				reportTitle = bnd.getString("fd.emailsubject.leasemangement");
			}
		}
		else
		{
			reportTitle = bnd.getString("fd.emailsubject.property");
		}
	}
	else if( formName != null && formName.equals("SpaceDetailsViewForm") )
	{
		// For example, FORM=SpaceDetailsViewForm with module=SiteList selects
		// fd.emailsubject.space.site; with no module the region subject is used.
		if( subModule != null )
		{
			if( subModule.equals("RegionList") )
			{
				reportTitle = bnd.getString("fd.emailsubject.space.region");
			}
			else if( subModule.equals("SiteList") )
			{
				reportTitle = bnd.getString("fd.emailsubject.space.site");
			}
		}
		else
		{
			reportTitle = bnd.getString("fd.emailsubject.space.region");
		}
	}
	else if( formName != null && formName.equals("ChangeDefForm") )
	{
		reportTitle = bnd.getString("fd.emailsubject.change");
	}
	else if( formName != null && formName.equals("PurchaseOrderListForm") )
	{
		reportTitle = bnd.getString("fd.emailsubject.purchase");
	}
	else if( formName != null && formName.equals("AssetListViewFilterForm") )
	{
		reportTitle = bnd.getString("fd.emailsubject.resource");
	}
	else if( formName != null && formName.equals("WOListForm") )
	{
		reportTitle = bnd.getString("fd.emailsubject.workorder");
	}
	else if( formName != null && formName.equals("ContractViewForm") )
	{
		reportTitle = bnd.getString("fd.emailsubject.contract");
	}



      out.write("\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr> \n<td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr class=\"whitebgBorder\"> \n\n\n<td align=\"left\" valign=\"middle\" class=\"tableHead\">&nbsp;</td>\n</tr>\n<tr> \n<td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n<tr> \n<td width=\"469\" align=\"right\" class=\"fontBlack\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> \n]</td>\n</tr>\n\n<tr class=\"fontBlack\"> \n\t<td align=\"center\" valign=\"top\">\n\t\t");

			// The form posts to /CustomReportHandler.do unless ACTION is given, so
			// ACTION=ReportHandler posts to /ReportHandler.do.
			String actionName = "/CustomReportHandler.do";
			if ( request.getParameter("ACTION") != null )
					actionName = "/"+escapeMarkup(request.getParameter("ACTION"))+".do"; //No I18N
			String module = request.getParameter("module");

      out.write("\t\n\t\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      // A null parent marks this form as the outermost tag on the page.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction(actionName);
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written only if doStartTag does not return SKIP_BODY. It is written again each
      // time doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The hidden mode value emailthisreport and the escaped module are sent along with the
          // form fields.
          out.write("\n<input type=\"hidden\" name=\"mode\" value=\"emailthisreport\">\n<input type=\"hidden\" name=\"module\" value=\"");
          out.print(escapeMarkup(module));
          out.write("\">\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" >\n<tr>\n<td colspan=\"2\">\n");

                          // When outgoing mail is not configured, a hideable error box is added
                          // above the fields and the form is still rendered.
                          if (!ServiceDeskUtil.getInstance().isOutgoingMailConfigured()) {
                        
          out.write("\n\t\t  <div id=\"error_message\" style=\"display:block\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.failure"));
          out.print(bnd.getString("sdp.common.mail.serverErr"));
          out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n\n                  </div>\n");
 } 
          // The file_type select offers HTML, inline HTML, PDF and XLS, and HTML is the first
          // option.
          out.write("\n</td>\n</tr>\n<tr >\n<td colspan=\"2\" >\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" id=\"mailNotify\">\n<tr> \n<td valign=\"top\" class=\"fontBlack\"  style=\"width:90\">Format</td>\n<td valign=\"top\">\n<select name=\"file_type\" class=\"mlselect\">\n\t<option value=\"HTML\">HTML</option>\n\t<option value=\"INLINEHTML\">Inline HTML</option>\n\t<option value=\"PDF\">PDF</option>\n\t<option value=\"XLS\">XLS</option>\n</select>\n</td>\n\n</tr>\n<tr> \n\n<td valign=\"middle\" class=\"fontBlack\"  style=\"width:90\"><span class=\"mandatory\">*&nbsp;</span>");
          out.print(bnd.getString("sdp.reports.customreport.emailid"));
          // The autocompleter splits the to field on commas, semicolons and newlines, so several
          // addresses can be entered.
          out.write("</td>\n<td height=\"40\" valign=\"left\" class=\"fontBlack\"><input type=\"text\" name=\"to\" Class=\"formStyle\" style=\"width:300\" Id=\"toEmailSearch\"/><div id=\"toEmailSearch_choices\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('toEmailSearch', 'toEmailSearch_choices', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script>\n</td>\n</tr>\n<tr> \n<td valign=\"top\" class=\"fontBlack\"  style=\"width:90\">");
          out.print(bnd.getString("sdp.common.subject"));
          out.write("</td>\n<td valign=\"top\">\n\t");
          //  html:text
          org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          // Setting the form as parent lets the text tag find its enclosing form.
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("reportName");
          _jspx_th_html_text_0.setStyle("width:300");
          _jspx_th_html_text_0.setStyleClass("formStyle");
          // The subject field is prefilled with the reportTitle chosen above, which is empty when
          // no case matched.
          _jspx_th_html_text_0.setValue(reportTitle);
          _jspx_th_html_text_0.doStartTag();
          // A SKIP_PAGE result ends output at once; the finally block still releases the page
          // context.
          if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // Returns the text handler to its pool only after doEndTag has completed.
          _jspx_tagPool_html_text_value_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
          out.write("\n</td>\n\n</tr>\n</table>\n</td>\n</tr>\n<tr> \n<td>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n<tr>\n<td height=\"22\" align=\"left\" valign=\"top\" class=\"fontBlack\"  style=\"width:90\">");
          out.print(bnd.getString("sdp.common.description"));
          // The hidden errmsg field holds the localized invalid-address message inside the form.
          out.write("</td>\n\n<td align=\"left\" class=\"fontBlack\">\n<textarea name=\"Message\" rows=\"8\" style=\"width:300\" class=\"formStyleTextarea\"></textarea>\n</td>\n</tr>\n</table>\n</tr>\n<tr> \n<input type=\"hidden\" name=\"errmsg\" id=\"enteremail\" value=\"");
          out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
          // Send runs sendMail and then returns false, which cancels the button's own submit, so
          // the form is sent only by sendMail after its check passes.
          out.write("\">\n<td align=\"center\"><input type=\"submit\" name=\"Submit2\" value=\"Send\" class=\"formStylebuttonAct\" onclick=\"sendMail();return false;\"> &nbsp;&nbsp;&nbsp;&nbsp;<input type=\"submit\" name=\"Submit3\" value=\"Cancel\" class=\"formStylebutton\" onClick=\"javascript:window.close()\"></td>\n\n</tr>\n</table>\n");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A SKIP_PAGE from the form's end tag stops the closing markup from being written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n<br>\n<br>\n<br>\n</td>\n</tr>\n<tr> \n<td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n\n</tr>\n</table></td>\n</tr>\n</table></td>\n</tr>\n</table>\n</body>\n</html>\n\n");
    } catch (Throwable t) {
      // SkipPageException is ignored. Any other error clears buffered output, if there is a
      // buffer, before the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including early returns, so the page context is always handed back to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes characters that could break out of an HTML attribute or a quoted script string.
  private static String escapeMarkup(String value) {
    // A null input returns null rather than an empty string.
    if (value == null) {
      return null;
    }
    // Sized to the input length as a starting capacity; each escaped character grows the output,
    // so "a\"b" (3 chars) becomes "a&quot;b" (8 chars).
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        // Backslashes are escaped too, along with quotes and apostrophes.
        case '\\': escaped.append("&#92;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
}
