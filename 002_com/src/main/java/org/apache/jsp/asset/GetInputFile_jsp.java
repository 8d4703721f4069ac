/*
 * Renders step one of a CSV asset import wizard as an HTML page. The page has shared header markup
 * (stylesheets, scripts and a theme skin), a multipart form that posts to ImportAsset.do, two
 * drop-downs filled from request attributes, a file chooser, and banners for success, failure,
 * info and license limits. _jspService writes everything in order through the page context's
 * JspWriter. Each Struts tag handler comes from a pool created in _jspInit and goes back to it
 * with reuse after its doEndTag; _jspDestroy releases the pools. The private _jspx_meth helpers
 * each render one tag and return true when that tag asks to skip the rest of the page, and the
 * caller then returns at once.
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
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public final class GetInputFile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page, filled once in the static block below.
   * getDependants hands this same Vector to the container, which can use the list to see whether
   * any fragment has changed.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool holds handlers for one tag class with one set of attributes, so a handler is only
   * reused for a tag that sets the same attributes. Every pool is null until _jspInit runs, and
   * every get in _jspService is matched by a reuse once doEndTag has returned normally.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_enctype_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  /**
   * This pool serves the resource type drop-down, which has no onchange attribute and so cannot
   * share the category drop-down's pool above.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_file_styleClass_size_property_nobody;

  static {
    // The capacity of 3 matches the three fragment paths added right after it.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
  }

  /**
   * Returns the shared static Vector itself rather than a copy, so anything that changes the
   * returned list also changes this page's dependency list.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Creates every tag handler pool, each bound to this servlet's configuration. This has to run
   * before the first _jspService call, because the service method calls get on these fields with
   * no null check.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_file_styleClass_size_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pooled handler when the page is taken out of service. After this runs, a later
   * request would get handlers from released pools, so this is the last call on the instance.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_enctype_action.release();
    _jspx_tagPool_html_submit_styleClass_style_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_file_styleClass_size_property_nobody.release();
  }

  /**
   * Writes the whole response for one request in document order: the header includes, the head
   * with its inline validation script, the wizard table, the form with its status banners,
   * drop-downs and file field, and the closing markup. Any exception goes to the catch block
   * below, and the page context is released in finally on every path, including the early returns
   * taken when a tag answers SKIP_PAGE.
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
      // The content type is set before the page context is created so that the writer taken from
      // it encodes with UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, an 8192-character output buffer and automatic flushing
      // when that buffer fills. The buffer size matters to the catch block, which can only clear
      // output that has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

    // Keeps the session's userType in step with the value FDServiceDeskUtil reports now. Example:
    // if the session holds "A" and the utility returns "B", the attribute becomes "B". If the
    // session has no attribute and the utility returns "B", equals on null is false, so "B" is
    // stored. If the utility returns null, the attribute is removed.
    String utype = FDServiceDeskUtil.getInstance().getUserType();
    if(utype != null &&  !utype.equals((String)session.getAttribute("userType")) ) {
        session.setAttribute("userType", utype);
    }
    if(utype == null) {
         session.removeAttribute("userType");
    }

    String loginname =  (String)request.getAttribute("loginName");
    // Every localized label, alert text and message below is read from this bundle with getString.
    SDResourceBundle bnd = new SDResourceBundle(request);

    // The build number is appended as a query string to the script and stylesheet URLs below. As a
    // result, each asset URL changes whenever the build number changes.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);

    // CSS_SET guards the base stylesheet so it is written at most once per request, even if this
    // header markup runs again for the same request. The attribute is set only after the links are
    // written. Example: a locale whose trimmed language is "zh" (or "ZH") gives
    // "/style/style_zh.css?<build>"; any other locale, or a null one, keeps "/style/style.css".
    if (request.getAttribute("CSS_SET") == null){
		String cssLink = "/style/style.css";
		    if (loc != null && ((loc.getLanguage().trim()).equalsIgnoreCase("zh"))) {
				cssLink = "/style/style_zh.css";
			}

		out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      // This custom stylesheet link is written inside an HTML comment, so browsers ignore it even
      // though it carries the build number.
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
	request.setAttribute("CSS_SET", "true");
    }

    		// Adds the asset stylesheet only when the request's tabName equals the localized
    		// inventory, purchase or contracts header text. The comparison uses the bundle's
    		// strings, so tabName must hold text in the same locale for the match to succeed.
    		String tabNameForCss = (String)request.getAttribute("tabName");
    	    ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
			if(tabNameForCss !=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))|| tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
				out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
			}
		out.write('\n');
	
	// Reads the session attribute that was just synchronized above, so the branch follows the
	// current user type. With a user type, a loader script is included, and includeSDPScripts gets
	// the context path, true, the build number and the locale's string form.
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
      // The script block written here holds only a notice comment and runs no code.
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
	}
	// Without a user type, include common.js and validation.js directly
	else{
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
		// The session value read here reflects the synchronization done at the top of the method.
		String sdUserType = (String)session.getAttribute("userType");
		// These two stylesheets are written for every request, whatever the user type or theme.
		out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
	String themeName = (String)request.getAttribute("ThemeName");
	System.out.println("--------99-----------"+themeName);
	// The skin defaults to blue. It is only looked up, and its link written with id themecss, when
	// the session has a userID. Green and Gray select their own files; "Blue" or any other name
	// returned by FDAssetUtil keeps blueskin.css.
	String hrefValue = "/style/blueskin.css";
	String themeNames = "Blue";
		if(session.getAttribute("userID") != null){

		// The cast requires the session's userID attribute to be a Long, otherwise a
		// ClassCastException is raised and goes to the catch block.
		Long userIdForTheme = (Long)session.getAttribute("userID");
		themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		if(themeNames.equals("Green")){
		hrefValue = "/style/greenskin.css";
		}
		else if(themeNames.equals("Blue")){
		hrefValue = "/style/blueskin.css";
		}
		else if(themeNames.equals("Gray")){
		hrefValue = "/style/grayskin.css";
		}
		out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
	}
	out.write('\n');
	out.write('\n');
	// The title joins the product name from SDDataManager and the localized import title with " -
	// ".
	out.write("\n\n\n\n\n\n\n<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.asset.csvimport.title"));
      // setResourceType runs when the category drop-down changes. If the page holds an element
      // with id ITAssetGroupID, it removes that element from the resourceType list, cuts the
      // options down to three, and turns the option at index 2 into value 1 with the localized
      // assets label. Per the inline note, value 1 means Asset and 2 means Components.
      out.write("</title>\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nfunction setResourceType(form)\n{\n\n/*\nOption Value\n1 - Asset\n2 - Components\n*/\n\n\tvar category = form.category.value;\n\tif(category!=null)\n\t{\n\t\tvar idx = form.category.selectedIndex;\n\t\tvar selText = form.category.options[idx].text;\n\t\tvar length = form.resourceType.options.length;\n\t\t\n\t\tvar groupId = \"ITAssetGroupID\";\n\t\tvar assetGroup = document.getElementById(groupId);\n\t\t\n\t\t\tif(assetGroup!=null)\n\t\t\t{\t\n\t\t\t\tform.resourceType.removeChild(assetGroup);\n\t\t\t\t\n\t\t\t\t//Adding Assets To Select List\n\t\t\t\tform.resourceType.options[3] = null;\n\t\t\t\tform.resourceType.options.length = 3;\n\t\t\t\tform.resourceType.options[2].value = 1;\n\t\t\t\tform.resourceType.options[2].text = \"");
      out.print(bnd.getString("sdp.inventory.breadcrumb.assets"));
      // validateForm checks four things in order and stops at the first failure with a localized
      // alert: a file is chosen, category is not "Select", resource type is not "Select", and then
      // the extension. "Select" is the value of the placeholder options written below, so leaving
      // a placeholder chosen counts as no choice.
      out.write("\";\n\t\t\t}\n\t}\n\n}\n\nfunction validateForm(form)\n{\n    if(form.theFile.value== \"\")\n    {\n        alert(\"");
      out.print(bnd.getString("sdp.inventory.assets.csvimport.choosefile"));
      out.write("\");\n        return false;\n    }\n\n    var category = form.category.value;\n    var resourceType = form.resourceType.value;\n\n    if (category == null || category == \"Select\")\n    {\n        alert(\"");
      out.print(bnd.getString("sdp.inventory.csvimport.error1"));
      out.write("\");\n        return false;\n    }\n\n    if (resourceType == null || resourceType == \"Select\")\n    {\n        alert(\"");
      out.print(bnd.getString("sdp.inventory.csvimport.error2"));
      // The extension is taken from the last dot to the end of the file path. "items.csv" gives
      // ".csv" and passes. "my.items.csv" also gives ".csv" and passes. Only ".csv" and ".CSV" are
      // accepted, so ".Csv" fails.
      out.write("\");\n        return false;\n    }\n    var validat=form.theFile.value.toString();\n    var len= validat.length;\n    \n    \n    var start= validat.lastIndexOf(\".\");\n\tvar substr = validat.substring(start,(len));\n\n    \n    if((substr == \".csv\") || (substr == \".CSV\") )\n\t{\n\n\t\treturn true;\n\t}\n\telse \n\t{\n\talert(\"");
      out.print(bnd.getString("sdp.inventory.csvimport.error3"));
      // The body is a full-height table. Its header shows the wizard title and the step one title,
      // and its Close link calls window.close, so the page is meant to run in a window that script
      // can close.
      out.write("\");\n\treturn false;\n    }\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\"> ");
      out.print(bnd.getString("sdp.inventory.assetImport.wizardTitle"));
      out.write(" : \n            ");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
      out.write(" </td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">\n                ");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\n                </a> \n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\" style=\"padding:10px\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr> \n                            <td><span class=\"fontBigBold\">\n                            ");
      out.print(bnd.getString("sdp.inventory.assetImport.wizardTitle"));
      out.write("\n                             </span><br> \n                              <span class=\"fontBlackBold\">\n                              ");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.step"));
      out.write(" : \n                              ");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
      out.write(" </span></td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n\t\t");
      // The form posts to ImportAsset.do. The multipart/form-data encoding is what lets the
      // browser send the chosen file's contents in the theFile field; with the default encoding,
      // only the file name would be sent.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_enctype_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("ImportAsset.do");
      _jspx_th_html_form_0.setEnctype("multipart/form-data");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // If doStartTag returns SKIP_BODY, nothing inside the form is written. Otherwise the body
      // runs once and repeats only while doAfterBody returns EVAL_BODY_AGAIN, and that call is the
      // last statement of the loop.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          // The Previous button is written disabled because this is the first step. Its
          // history.go(-1) handler has no effect while it stays disabled.
          out.write("\n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:80;height:20\" title=\"");
          out.print(bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
          out.write("\" value=\"&lt;&lt; ");
          out.print(bnd.getString("sdp.common.previous"));
          out.write("\" disabled  onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  ");
          // The submit button sends a "step" parameter whose value is its localized label. Its
          // onclick returns validateForm's result, so a false result stops the browser from
          // submitting. The same button is written again at the bottom of the form.
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("step");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_0.setStyle("width:80;height:20");
          _jspx_th_html_submit_0.setOnclick("return(validateForm(this.form))");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            // If the tag asks for a buffered body, out is replaced by a BodyContent from pushBody
            // so that the tag can capture its label. The matching popBody below restores the
            // writer. Without it, everything written later in the page would go into the tag's
            // buffer instead of the response.
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n                                  ");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwoButtonValue"));
              out.write("\n                                  ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE from any doEndTag ends the request at once. The handler is then not given
          // back to its pool, and the finally block still releases the page context.
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          // The handler goes back to its pool only after doEndTag, and nothing may use it after
          // this call because the pool can hand it to the next tag that asks.
          _jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write("\n                                  </td>\n                                  <td width=\"80\" align=\"right\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:60;height:20\"  value=\"");
          out.print(bnd.getString("sdp.common.close"));
          out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                             \n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n\n\t\t\t\t  <!-- For success or error message in client -->\n\t\t\t\t  ");
          // This starts the status area. It writes common.js again with the build number, followed
          // by up to four banners chosen by request attributes.
          out.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
          out.print(request.getContextPath());
          out.write("/scripts/common.js?");
          out.print(buildNum);
          out.write("\"></script>\n<!-- For success message - start -->\n");
          // The success banner appears whenever operation_success is set, and its value is printed
          // through toString without escaping.
          if (request.getAttribute("operation_success") != null) {
            out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
            out.print( request.getAttribute("operation_success"));
            out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
            out.print(bnd.getString("sdp.common.operation.status.hide"));
            out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          }
          out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
          // The failure and info banners also require that the attribute's text is not the literal
          // string "null". Example: operation_failed set to "null" writes no banner, while "File
          // not found" writes one. The success banner above has no such check.
          if (request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())) {
            out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
            System.out.println("22222222222");
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
            out.print( request.getAttribute("operation_failed"));
            out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
            out.print(bnd.getString("sdp.common.operation.status.hide"));
            out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          }
          out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
          // The info banner has the same layout as the failure banner, with a different icon and
          // the operation_info text. Its X link hides it through ShowHide.
          if (request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())) {
            out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
            System.out.println("33333333333333333");
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
            out.print( request.getAttribute("operation_info"));
            out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
            out.print(bnd.getString("sdp.common.operation.status.hide"));
            out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          }
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
          // The license banner is driven by license_failed. The per-row counts use a separate
          // attribute, licensefailed, read below.
          if (request.getAttribute("license_failed") != null) {
            out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
            System.out.println("444444444444");
            out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
            out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
            out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");
// NoOfDevices from the license properties is printed as the number of assets the license allows,
// in the maxout sentence below.
Properties licenseProps= ServiceDeskUtil.getInstance().getLicenseProperties();
String allowedWS = (String)licenseProps.get("NoOfDevices");
// When licensefailed is set, it holds how many records were not added, and totalCount holds how
// many were in the import. Example: totalCount "50" and licensefailed "8" give "42", shown as
// "only 42 out of 50 added". A missing or non-numeric count throws NumberFormatException from the
// Long constructor, and that exception goes to the page's catch block.
String licenseFailed = (String)request.getAttribute("licensefailed");
if(licenseFailed != null){
String totalCountOfDevices = (String)request.getAttribute("totalCount");
String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() +"";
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
		// This row is written whenever the license banner shows. It gives the allowed count, an
		// upgrade hint, and links that open Feedback.jsp and Register.jsp in new windows through
		// the page's NewWindow script.
		out.write("\n\t              <tr>\n        \t        <td align=\"center\" valign=\"middle\" id=\"content\" > ");
out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
		out.write(" <strong><span id =\"redtext\">");
out.print(allowedWS);
		out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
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
          out.write("\n\n\n                    <tr> \n                      <td height=\"200\" align=\"center\" valign=\"middle\"> \n\n                        <table border=\"0\" width=\"100%\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\">\n\n\n\t\t");
          // Writes the hidden isWorkstation field only when the request has an IsWorkstation
          // attribute. A true result means a tag asked to skip the page, so the service method
          // returns at once.
          if (_jspx_meth_logic_present_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\n\t\t    \n\t\t    \n\n\t\t    <tr><td nowrap bgcolor=\"#EBEBEB\" width=\"20%\" >\n\n\t\t    <table border=\"0\">\n\t\t    \t<tr>\n\t\t\t\t\t<td width=\"15%\" height=\"25\" align=\"left\" valign=\"middle\" nowrap class=\"fontBlackBold\"><span class=\"mandatory\">*</span>&nbsp;");
          out.print(bnd.getString("sdp.inventory.getinputfile.resource"));
          out.write("</td>\n                    \n                    <td nowrap class=\"fontBlack\">\n                    \t");
          // The category drop-down is bound to the form bean's category property, and its onchange
          // calls setResourceType with this form. Its options come from the nested tags below, in
          // order: an optional placeholder, then one option per element of categoryList.
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(org.apache.struts.taglib.html.SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_0.setProperty("category");
          _jspx_th_html_select_0.setStyleClass("formStyle");
          _jspx_th_html_select_0.setStyle("width:160");
          _jspx_th_html_select_0.setOnchange("setResourceType(this.form)");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              out.write("\n                        \t");
              // The placeholder option with value "Select" is written only when no categoryExists
              // attribute is in request scope. When that attribute exists, the list holds only
              // real categories, so validateForm's "Select" check can never fail for it.
              org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
              _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_notPresent_0.setName("categoryExists");
              _jspx_th_logic_notPresent_0.setScope("request");
              int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
              if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
                do {
                  out.write("\n                        \t\t");
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_0.setParent(_jspx_th_logic_notPresent_0);
                  _jspx_th_html_option_0.setValue("Select");
                  int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                  if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_html_option_0.doInitBody();
                    }
                    do {
                      out.write("&nbsp;&nbsp;-- ");
                      out.print(bnd.getString("sdp.admin.producttype.addproducttype.selectCategory"));
                      out.write(' ');
                      out.write('-');
                      out.write('-');
                      int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                  out.write("\n                            ");
                  int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
              out.write("\n                            ");
              // This presence check has no scope set, unlike the request-only categoryExists check
              // above. When no categoryList bean is found, the drop-down ends up with only the
              // placeholder, or with no options at all.
              org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
              _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_present_1.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_present_1.setName("categoryList");
              int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
              if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
                do {
                  out.write("\n                            \t  ");
                  // Loops over categoryList and exposes each element as the page attribute
                  // catList. For each element, the define tag copies its id property into catID,
                  // the option takes catID's text as its value, and the write helper prints its
                  // name property as the label. Example: an element with id 5 and name "Hardware"
                  // gives an option with value "5" and label "Hardware ".
                  org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_1);
                  _jspx_th_logic_iterate_0.setId("catList");
                  _jspx_th_logic_iterate_0.setName("categoryList");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                    java.lang.Object catList = null;
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // The local copy is refreshed from the page context after doInitBody and again
                    // after each doAfterBody. The iterate tag stores the current element under
                    // "catList" at those points, and the nested tags read it by that name.
                    catList = (java.lang.Object) _jspx_page_context.findAttribute("catList");
                    do {
                      out.write("\n                                 \t");
                      org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      _jspx_th_bean_define_0.setId("catID");
                      _jspx_th_bean_define_0.setName("catList");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                      java.lang.Object catID = null;
                      // catID is read only after the define tag's doEndTag, which is where it
                      // stores the id under that name. Calling toString on it requires the
                      // element's id to be non-null.
                      catID = (java.lang.Object) _jspx_page_context.findAttribute("catID");
                      out.write("\n                                 \t");
                      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                      _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                      _jspx_th_html_option_1.setValue(catID.toString());
                      int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                      if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_html_option_1.doInitBody();
                        }
                        do {
                          // The label's bean write runs inside the option body. A true result
                          // means SKIP_PAGE, so the page ends here.
                          if (_jspx_meth_bean_write_0(_jspx_th_html_option_1, _jspx_page_context))
                            return;
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                      out.write("\n                                  ");
                      // doAfterBody moves the iterator to the next element, or reports that it is
                      // finished, before catList is re-read. The loop continues only on
                      // EVAL_BODY_AGAIN.
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      catList = (java.lang.Object) _jspx_page_context.findAttribute("catList");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    // Restores the writer replaced at doInitBody when the iteration was buffered,
                    // so the options collected by the tag can be written by its doEndTag.
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write("\n                           \t");
                  int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_1);
              out.write("\n\t\t\t\t\t\t");
              // The select tag's body runs once unless doAfterBody asks for it again. Its buffered
              // content, which holds all the options, is popped before doEndTag writes the
              // element.
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
          out.write("\n\t\t\t\t\t</td>\n\t\t\t\t\t\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\n\t\t\t\t\t<td width=\"15%\" height=\"25\" align=\"left\" valign=\"middle\" nowrap class=\"fontBlackBold\"><span class=\"mandatory\">*</span>&nbsp;");
          out.print(bnd.getString("sdp.inventory.getinputfile.resourcetype"));
          out.write("</td>\n\t\t\t\t\t<td nowrap class=\"fontBlack\">\n\t\t\t\t\t\t");
          // The resource type drop-down is bound to resourceType and has no change handler. It
          // follows the same pattern as the category list: a placeholder controlled by the same
          // categoryExists attribute, then one option per element of resourceTypeList.
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          _jspx_th_html_select_1.setPageContext(_jspx_page_context);
          _jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_1.setProperty("resourceType");
          _jspx_th_html_select_1.setStyleClass("formStyle");
          _jspx_th_html_select_1.setStyle("width:160");
          int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
          if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_select_1.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t");
              // The same categoryExists flag as the category list decides this placeholder, so
              // both drop-downs have a placeholder or neither does.
              org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
              _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_1.setParent(_jspx_th_html_select_1);
              _jspx_th_logic_notPresent_1.setName("categoryExists");
              _jspx_th_logic_notPresent_1.setScope("request");
              int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
              if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
                do {
                  out.write("\n\t\t\t\t\t\t\t\t");
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_2 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_2.setParent(_jspx_th_logic_notPresent_1);
                  _jspx_th_html_option_2.setValue("Select");
                  int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                  if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_html_option_2.doInitBody();
                    }
                    do {
                      out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
                      out.print(bnd.getString("sdp.inventory.getinputfile.selecttype"));
                      out.write(' ');
                      out.write(' ');
                      out.write(' ');
                      int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
                  out.write("\n\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
              out.write("\n\t\t\t\t\t\t\t");
              // The options for this drop-down come from resourceTypeList, whose elements must
              // expose id and name properties, just like the category elements.
              org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_2 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
              _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
              _jspx_th_logic_present_2.setParent(_jspx_th_html_select_1);
              _jspx_th_logic_present_2.setName("resourceTypeList");
              int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
              if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
                do {
                  out.write("\n\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
                  // Each element is exposed as typeList, its id becomes typeID through the define
                  // tag, and the helper writes its name as the label. Example: id 2 and name
                  // "Components" give an option with value "2" and label " Components ".
                  org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_1 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                  _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_1.setParent(_jspx_th_logic_present_2);
                  _jspx_th_logic_iterate_1.setId("typeList");
                  _jspx_th_logic_iterate_1.setName("resourceTypeList");
                  int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                  if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
                    java.lang.Object typeList = null;
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_logic_iterate_1.doInitBody();
                    }
                    // As with catList, the current element is re-read after doInitBody and after
                    // each doAfterBody, because the iterate tag rebinds the name at those points.
                    typeList = (java.lang.Object) _jspx_page_context.findAttribute("typeList");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t");
                      org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                      _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                      _jspx_th_bean_define_1.setId("typeID");
                      _jspx_th_bean_define_1.setName("typeList");
                      _jspx_th_bean_define_1.setProperty("id");
                      _jspx_th_bean_define_1.doStartTag();
                      if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                      java.lang.Object typeID = null;
                      // typeID is available only after the define tag's doEndTag has stored it.
                      // Its toString below becomes the submitted resourceType value.
                      typeID = (java.lang.Object) _jspx_page_context.findAttribute("typeID");
                      out.write("\n\t\t\t\t\t\t\t\t\t");
                      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_3 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                      _jspx_th_html_option_3.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_3.setParent(_jspx_th_logic_iterate_1);
                      _jspx_th_html_option_3.setValue(typeID.toString());
                      int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
                      if (_jspx_eval_html_option_3 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_html_option_3.doInitBody();
                        }
                        do {
                          // The label is surrounded by one space on each side, which HTML
                          // collapses when it shows the option.
                          out.write(' ');
                          if (_jspx_meth_bean_write_1(_jspx_th_html_option_3, _jspx_page_context))
                            return;
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_3.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_3.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_3);
                      out.write("\n\t\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                      // The element is re-read after doAfterBody moves the iteration on, and the
                      // loop ends when the tag returns anything other than EVAL_BODY_AGAIN.
                      typeList = (java.lang.Object) _jspx_page_context.findAttribute("typeList");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_1);
                  out.write("\n\n\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_2);
              out.write("\n\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_1);
          // This row holds the file chooser. Its field name, theFile, is the one validateForm
          // checks for an empty value and a .csv extension.
          out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\n\t\t\t</td> </tr>\n\n\t\t\t\n\n                          <tr> \n                            <td nowrap bgcolor=\"#EBEBEB\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
          out.write(" :<br>\n                              <img src=\"/images/spacer.gif\" width=\"1\" height=\"8\"><br> \n\t\t\t\t    ");
          // The file field is written through its own helper. A true result means SKIP_PAGE, so
          // the service method returns.
          if (_jspx_meth_html_file_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          // The bottom wizard controls repeat the top ones: a disabled Previous button, a
          // validated submit and a Close button. This lets the user submit from either end of the
          // form.
          out.write("\n                            </td>\n                          </tr>\n                        </table>\n                        <br>\n                        <br>\n                        <br>\n                        <!--Start List View-->\n                        <!--End List View-->\n                      </td>\n                    </tr>\n\n\n                    <tr> \n                      <td align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr> \n                            <td>&nbsp;</td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:80;height:20\" title=\"");
          out.print(bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
          out.write("\" value=\"&lt;&lt; ");
          out.print(bnd.getString("sdp.common.previous"));
          out.write("\" disabled  onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  ");
          // The second submit is taken from the same pool as the first. Because the first handler
          // was already given back with reuse, the pool may return that same instance here.
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_1.setProperty("step");
          _jspx_th_html_submit_1.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_1.setStyle("width:80;height:20");
          _jspx_th_html_submit_1.setOnclick("return(validateForm(this.form))");
          int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
          if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_1.doInitBody();
            }
            do {
              out.write("\n                                  ");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwoButtonValue"));
              out.write("\n                                  ");
              int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
          out.write("\n                                  </td>\n                                  <td width=\"80\" align=\"right\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:60;height:20\"  value=\"");
          out.print(bnd.getString("sdp.common.close"));
          out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n                                ");
          // doAfterBody closes the form's single body pass. Any value other than EVAL_BODY_AGAIN
          // ends the loop.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The form's doEndTag writes the closing form element. The handler is given back to its pool
      // only if the page was not skipped.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_0);
      // Closes the outer tables, the body and the document. It runs only when no tag above asked
      // to skip the page.
      out.write("\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag already chose to stop the page, so it is swallowed without
      // error handling. For any other Throwable, out is first reset to the page's own writer,
      // because it may still point at a pushed BodyContent. Output not yet flushed is then cleared
      // so the error handling does not follow half a page, and handlePageException deals with the
      // error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, after the early returns on SKIP_PAGE, and after any error.
      // It gives the page context back to the factory, and the null check covers a failure before
      // the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the IsWorkstation check with the form tag as its parent, so the nested hidden field
   * resolves against the form's bean. Returns true when the check itself or the hidden field
   * answers SKIP_PAGE, and false after giving the handler back to its pool.
   */
  private boolean _jspx_meth_logic_present_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_logic_present_0.setName("IsWorkstation");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    // The body, which holds only the hidden field, is written only when an IsWorkstation attribute
    // exists in request scope. It runs again only if doAfterBody asks for that.
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_html_hidden_0(_jspx_th_logic_present_0, _jspx_page_context))
          return true;
        out.write('\n');
        out.write('\t');
        out.write('\t');
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Writes a hidden input for the form bean's isWorkstation property. The tag has no body, so only
   * doStartTag and doEndTag are called. Returns true if the page must stop, and false after giving
   * the handler back to its pool.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_html_hidden_0.setProperty("isWorkstation");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Prints the name property of the current catList element as the visible text of a category
   * option. Returns true only when the write tag answers SKIP_PAGE, which makes the caller end the
   * page.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_0.setName("catList");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Prints the name property of the current typeList element as a resource type option's text. The
   * result follows the same rule: true means stop the page, and false means the handler went back
   * to its pool.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_3);
    _jspx_th_bean_write_1.setName("typeList");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Writes the file input bound to the form bean's theFile property, with a size of 65 characters.
   * The field is named theFile, which is the name validateForm reads. Returns true only when the
   * tag answers SKIP_PAGE.
   */
  private boolean _jspx_meth_html_file_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:file
    org.apache.struts.taglib.html.FileTag _jspx_th_html_file_0 = (org.apache.struts.taglib.html.FileTag) _jspx_tagPool_html_file_styleClass_size_property_nobody.get(org.apache.struts.taglib.html.FileTag.class);
    _jspx_th_html_file_0.setPageContext(_jspx_page_context);
    _jspx_th_html_file_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_file_0.setProperty("theFile");
    _jspx_th_html_file_0.setSize("65");
    _jspx_th_html_file_0.setStyleClass("width:460");
    _jspx_th_html_file_0.doStartTag();
    if (_jspx_th_html_file_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_file_styleClass_size_property_nobody.reuse(_jspx_th_html_file_0);
    return false;
  }
}
