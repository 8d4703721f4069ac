/*
 * Renders a dialog page for associating an asset with a resource, posting a Struts form to
 * /AssignOwnerToWS.do with the assignOwnerFrame target. The service method first writes shared
 * header markup: it syncs the session userType with FDServiceDeskUtil, writes stylesheet links
 * once per request, chooses script includes by whether the session has a userType, and adds a
 * per-user theme stylesheet. If the request carries OwnerAssigned it only emits script that
 * refreshes the parent view and closes the dialog. Otherwise it builds the form from request
 * attributes. Tag handlers come from pools made in _jspInit and released in _jspDestroy, and each
 * helper returns true when a tag asks to skip the rest of the page, which makes the caller return
 * at once.
 */
package org.apache.jsp.asset;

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
 * Servlet class run by the Jasper runtime; it reports its included fragments through getDependants
 * and renders through _jspService.
 */
public final class AssignOwnerToComponent_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the two included fragment paths added by the static block below; getDependants turns
   * them into a map.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool hands out handlers of one tag kind with one fixed set of attributes, which is why
   * tags that set different attributes use different pools. A handler taken with get is given back
   * with reuse only after its doEndTag; on the SKIP_PAGE path the method returns without giving it
   * back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_form_target_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_select_property_onchange_style_styleClass;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_name_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_select_style_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_submit_style_styleClass_property_onclick;

  static {
    // Capacity 2 matches the two fragment paths added next.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L, and the merge function keeps the first entry, so a
    // repeated path cannot make toMap throw. With the two paths above the map is
    // {"/jsp/SDPIncludes.jspf"=-1, "/jsp/HelpdeskIncludes.jspf"=-1}. The null branch is taken only
    // when the vector is unset, and the static block always sets it.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every tag pool from the servlet config; this has to run before _jspService, which
   * calls get on these fields and would fail on a null pool.
   */
  public void _jspInit() {
    _jspx_tagPool_form_form_target_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_form_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_form_select_property_onchange_style_styleClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_name_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_form_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_form_select_style_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_form_submit_style_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool made in _jspInit; once this has run the pools must not be used by a later
   * request.
   */
  public void _jspDestroy() {
    _jspx_tagPool_form_form_target_action.release();
    _jspx_tagPool_form_hidden_property_nobody.release();
    _jspx_tagPool_form_select_property_onchange_style_styleClass.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_name_property_nobody.release();
    _jspx_tagPool_form_hidden_value_property_nobody.release();
    _jspx_tagPool_form_select_style_styleClass_property.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_form_submit_style_styleClass_property_onclick.release();
  }

  /**
   * Writes the whole page in one pass: header setup, then either the close-dialog script or the
   * form, then the closing tags. Any Throwable other than SkipPageException is handed to the page
   * context's error handling, and the page context is always released in finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Declared before the try so the catch and finally blocks can reach them. _jspx_out keeps the
    // page's own writer while out is rebound to pushed body buffers.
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
      // The content type is set before the page context and its writer are created, so the writer
      // encodes the output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so session below is not null), an
      // 8192-byte output buffer, and auto-flush when that buffer fills.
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

// Makes the session userType follow the utility's value. For example, utility "A" with session "B"
// stores "A"; a null result removes the attribute; an equal value leaves the session untouched.
String utype=FDServiceDeskUtil.getInstance().getUserType();
if ( utype!=null && !utype.equals((String)session.getAttribute("userType")) )
{
	session.setAttribute("userType",utype);
}
if (utype ==null ) 
{
	session.removeAttribute("userType");
}

 
	String loginname=(String)request.getAttribute("loginName");
	// Localized bundle for this request; its strings go into labels, button text and the alert
	// text embedded in the page script below.
	SDResourceBundle bnd=new SDResourceBundle(request);
// The build number is appended as a query string to stylesheet and script URLs, so each build
// number produces distinct resource URLs.
String buildNum = SDDataManager.getInstance().getBuildNumber();

ServiceDeskUtil.getSDAuthorizationUtil();
// The locale picks the stylesheet below and is passed to includeSDPScripts as a string.
Locale loc = ResourcesUtil.getInstance().getLocale(request);

// CSS_SET is set at the end of this block, so when this header markup is rendered more than once
// in the same request the base stylesheet links are written only the first time.
if(request.getAttribute("CSS_SET") == null){
String CSS = "/style/style.css";
// Trimmed and compared without case, so a language of "zh" or "ZH" selects the Chinese stylesheet;
// any other language, or a null locale, keeps /style/style.css.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	CSS = "/style/style_zh.css";
	}




      // With a build number of 1234 and a non-Chinese locale this writes
      // href="/style/style.css?1234".
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( CSS);
      out.write('?');
      out.print( buildNum  );
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print( buildNum  );
      out.write("\"-->\n\t");

request.setAttribute("CSS_SET","true");

}

// tabName is compared with localized header strings, so the asset stylesheet is added only when
// the tab name equals the inventory, purchase or contracts header text in the request's bundle.
String tabNameForCss = (String)request.getAttribute("tabName");
								

// This bundle comes from ResourcesUtil for the request and is separate from bnd; it is used only
// for the tab-name comparison.
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);

if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))||tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))||tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))) ){


      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}


      out.write('\n');

// userType was synced into the session above. When it is set, the full script loader is included;
// otherwise only common.js and validation.js are written.
if(request.getSession().getAttribute("userType") != null){

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum  );
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath() );
      out.write("', true, '");
      out.print( buildNum  );
      out.write('\'');
      out.write(',');
      out.write('\'');
      // Passes the locale's string form, such as "en_US", as the fourth argument of
      // includeSDPScripts.
      out.print( loc.toString()  );
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath() );
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 }else{ 

      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath() );
      out.write("/scripts/common.js?");
      out.print( buildNum  );
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath() );
      out.write("/scripts/validation.js?");
      out.print( buildNum  );
      out.write("\"></script>");
}

String userType = (String)session.getAttribute("userType");


      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String themeName=(String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
// Blue is the default, so when no user is logged in no theme link is written, and an unknown theme
// name still links blueskin.css.
String hrefVal="/style/blueskin.css";
String skinName="Blue";
// The theme link is written only when the session holds a userID, which is cast to Long before the
// theme lookup.
if((session.getAttribute("userID") != null)){
	Long uId=(Long)session.getAttribute("userID");
	skinName=FDAssetUtil.getInstance().getUserThemeName(uId);
	
	// Maps the stored theme name to a stylesheet. For example "Gray" gives /style/grayskin.css,
	// and a name outside Green, Blue and Gray leaves hrefVal at /style/blueskin.css.
	if(skinName.equals("Green")){
		hrefVal="/style/greenskin.css";
	}else if(skinName.equals("Blue")){
		hrefVal="/style/blueskin.css";
	}else if(skinName.equals("Gray")){
		hrefVal="/style/grayskin.css";
	}


 
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefVal);
      out.write("\" id=\"themecss\">\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<html>\n<head>\n<title>");
      // The product name is fetched per request and placed before the fixed page title.
      out.print(SDDataManager.getInstance().getProductName(request) );
      // fetchDepartments stops with a localized alert when the user select is empty or "0".
      // Otherwise it sends an asynchronous GET to ClientUtilServlet with the user value, using
      // XMLHttpRequest or the ActiveX object, and processStateChange handles the reply. The alert
      // text is printed by the server straight into the script string.
      out.write(" - Owner Association</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<!--link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<SCRIPT language=JavaScript src=\"../scripts/dynamicInput.js\"></SCRIPT>\n<script language=\"JavaScript\" type=\"text/JavaScript\"-->\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<script language=\"javascript\" src=\"/scripts/displaydate.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nfunction fetchDepartments(form)\n{\n        //alert(form.type.value);\n\n        //modifyStyle(assignResourceTo);\n\n        var user = form.user.value;\n\t\n\tif (user == null || user == '0')\n\t{\n\t\talert(\"");
      out.print(bnd.getString("sdp.inventory.department.error.nousersel"));
      out.write("\");\n\t\tform.user.focus();\n\t\treturn;\n\t}\n\n        url = \"/servlet/ClientUtilServlet?assignResourceTo=\"+user;\n        if (window.XMLHttpRequest)\n        { // Non-IE browsers\n                req = new XMLHttpRequest();\n                if(req)\n                {\n                        try\n                        {\n                                req.onreadystatechange = processStateChange;\n                                req.open(\"GET\", url, true);\n                        } catch (e) {\n                                alert(e);\n                        }\n                        req.send(null);\n                }\n\n         } else if (window.ActiveXObject)  // IE\n         {\n                try\n                {\n                        req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n                }catch(e)\n                {\n                        alert(\"ee \"+e);\n                        req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n                }\n                if (req) {\n                        req.onreadystatechange = processStateChange;\n");
      // processStateChange acts only on readyState 4. With status 200, an empty object element or
      // zero details elements leaves the department select with the single option "-- No,Just user
      // alone" of value "0". Any other status alerts the status text.
      out.write("                        try\n                        {\n                                req.open(\"GET\", url, true);\n\n                        }catch(e)\n                        {\n                                alert(e);\n                        }\n                        req.send(null);\n                }\n        }\n}\n\n\nfunction processStateChange()\n{\n        if (req.readyState == 4)\n        { // Complete\n                if (req.status == 200)\n                { // OK response\n\n                        var nameNode = req.responseXML.getElementsByTagName(\"owner\")[0];\n\n                        var objNode = req.responseXML.getElementsByTagName(\"object\")[0];\n                        var objTextNode = objNode.childNodes[0];\n\t\t\t//alert(\"objTextNode \"+objTextNode);\n                        if(objTextNode == null)\n                        {\n                                document.AssignOwnerToWS.department.options.length = 0;\n                                document.AssignOwnerToWS.department.options[0] = new Option(\"-- No,Just user alone\", \"0\");\n");
      // When details elements exist, only the first key and value elements are read, so the
      // department select always ends with exactly one option, its label from value and its option
      // value from key.
      out.write("                        }\n                        else\n                        {\n                                var nameNode1 = req.responseXML.getElementsByTagName(\"details\");\n                                var nl= nameNode1.length;\n                                document.AssignOwnerToWS.department.options.length = 0;\n                                //document.AssignOwnerToWS.department.options[0] = new Option(\"-- Select --\", \"0\");\n                                /*for(i=0; i< nl;i++)\n                                {*/\n\t\t\t\t\t//alert(\"nl \"+nl);\n\t\t\t\t\tif (nl == '0')\n\t\t\t\t\t{\n\t\t\t\t\t\tdocument.AssignOwnerToWS.department.options.length = 0;\n\t\t                                document.AssignOwnerToWS.department.options[0] = new Option(\"-- No,Just user alone\", \"0\");\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n                                        \tvar keyNode = req.responseXML.getElementsByTagName(\"key\")[0];\n\t                                        var keyTextNode = keyNode.childNodes[0];\n        \t                                var keyText = keyTextNode.nodeValue;\n");
      // departmentSelected rejects "0" with a localized alert; otherwise it replaces the user list
      // with one option of value "0". The keys passed to getMessageForKey match the ids of the
      // hidden divs written after this script.
      out.write("                \t                        var valueNode = req.responseXML.getElementsByTagName(\"value\")[0];\n                        \t                var valueText = valueNode.childNodes[0];\n                                \t        var valText = valueText.nodeValue;\n                                        \tdocument.AssignOwnerToWS.department.options[0] = new Option(valText, keyText);\n\t\t\t\t\t}\n                                //}\n                        }\n                }\n                else\n                {\n                        alert(\"Problem: \" + req.statusText);\n                }\n        }\n}\n\n\nfunction departmentSelected(form)\n{\n\tvar department = form.department.value;\n\tif (department == null || department == '0')\n\t{\n\t\talert(getMessageForKey(\"sdp.inventory.department.error.assign\"));\n\t\treturn;\n\t}\n\telse \n\t{\n                document.AssignOwnerToWS.user.options.length = 0;\n                document.AssignOwnerToWS.user.options[0] = new Option(\"-- \" + getMessageForKey(\"sdp.inventory.department.error.departmentalone\") + \" --\", \"0\");\n");
      // userSelected requires a non-"0" asset only when the chosen resource state equals the
      // hidden active state id; returning false cancels the submit. displayAssignTo shows the
      // assign table for the active state, and for any other state sets isStateChange to "true"
      // and hides it.
      out.write("\t}\n}\n\nfunction userSelected(form)\n{\n        var rState = form.resourceState.value;\n        var activeState = form.activeStateId.value;\n        //alert(form.type.selectedIndex);\n\n        if (rState == activeState)\n        {\n\t\tvar asset = form.asset.value;\n\t\tif (asset == '0')\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.inventory.asset.error.assign\"));\n\t\t\treturn false;\n\t\t}\n        }\n        return true;\n}\n\n\nfunction displayAssignTo(form)\n{\n        var rState = form.resourceState.value;\n        var activeState = form.activeStateId.value;\n\n        //alert (\"  rState \"+rState+\" activeState \"+activeState);\n        if (rState == activeState)\n        {\n                //alert(\"yes\");\n                ShowHide('assign');\n        }\n        else\n        {\n                form.isStateChange.value=\"true\";\n                //form.submit();\n                Hide('assign');\n        }\n}\n\n\n\n\n</script>\n</head>\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<div class='hide' id=\"sdp.inventory.department.error.assign\">");
      // Hidden divs hold the localized messages under ids equal to their bundle keys, so client
      // script can look the text up by key.
      out.print(bnd.getString("sdp.inventory.department.error.assign"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.department.error.departmentalone\">");
      out.print(bnd.getString("sdp.inventory.department.error.departmentalone"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.asset.error.assign\">");
      out.print(bnd.getString("sdp.inventory.asset.error.assign"));
      out.write("</div>\n\t");
 // After a successful assignment the request carries OwnerAssigned, and the page only tells its
 // parent to refresh the AssetView sub view and close the dialog; no form is rendered.
 if(request.getAttribute("OwnerAssigned") != null){
      out.write("\n                                 <script>\n                                        parent.refreshSubView('AssetView');\n                                        parent.closeDialog();\n                                </script>\n\n                        ");
 } else { 

      out.write("\n\n\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n  <tr> \n    <td align=\"left\" valign=\"top\" > <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr> \n          <td height=\"0\" align=\"left\" valign=\"top\">\n\t");
  // Top-level form tag, so its parent is null. Every tag nested inside takes this handler as its
  // parent, which lets the field tags bind to this form's bean.
  org.apache.struts.taglib.html.FormTag _jspx_th_form_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_form_form_target_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_form_form_0.setPageContext(_jspx_page_context);
      _jspx_th_form_form_0.setParent(null);
      _jspx_th_form_form_0.setAction("/AssignOwnerToWS.do");
      _jspx_th_form_form_0.setTarget("assignOwnerFrame");
      // The body is written once per pass, and the loop ends as soon as doAfterBody returns
      // anything but EVAL_BODY_AGAIN.
      int _jspx_eval_form_form_0 = _jspx_th_form_form_0.doStartTag();
      if (_jspx_eval_form_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n\t\t");
          // Each helper writes one hidden field bound to a form property. A true result means the
          // tag asked to skip the page, so the method returns and only the finally block still
          // runs.
          if (hiddenName(_jspx_th_form_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t");
          if (hiddenWorkstationId(_jspx_th_form_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t");
          if (hiddenResourcePage(_jspx_th_form_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t");
          if (hiddenActiveStateId(_jspx_th_form_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t");
          if (hiddenIsStateChange(_jspx_th_form_form_0, _jspx_page_context))
            return;
          out.write("\n              <tr> \n                <td height=\"100%\" align=\"left\" valign=\"top\" style=\"padding:10px\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n\n\t\t");
 // Without hideState the user picks the resource state from a visible select. With hideState the
 // state is sent as a hidden field, isActive is set to "true", and a script copies that state into
 // activeStateId.
 if(request.getAttribute("hideState") == null){ 

      out.write("\n\t\t<tr><td width=\"100%\" height=\"30\" align=\"left\" valign=\"top\"   >\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>");
      out.print(bnd.getString("sdp.inventory.asset.addnew.currenty"));
      out.write(" : </td>\n\t\t\t\t<td>\n\t\t\t\t");
      // The resource-state select is bound to resourceState, and changing it calls displayAssignTo
      // to show or hide the assign section.
      org.apache.struts.taglib.html.SelectTag _jspx_th_form_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_form_select_property_onchange_style_styleClass.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_form_select_0.setPageContext(_jspx_page_context);
      _jspx_th_form_select_0.setParent(_jspx_th_form_form_0);
      _jspx_th_form_select_0.setProperty("resourceState");
      _jspx_th_form_select_0.setOnchange("displayAssignTo(this.form)");
      _jspx_th_form_select_0.setStyle("width:200");
      _jspx_th_form_select_0.setStyleClass("formStyle");
      int _jspx_eval_form_select_0 = _jspx_th_form_select_0.doStartTag();
      if (_jspx_eval_form_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // A start result other than SKIP_BODY or EVAL_BODY_INCLUDE means the body is buffered: out
        // is rebound to a pushed BodyContent handed to the tag. The matching popBody after the
        // loop restores the outer writer; without it later output would land in the tag's buffer.
        if (_jspx_eval_form_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_form_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_form_select_0.doInitBody();
        }
        do {
          out.write("\n                        ");
          // Loops over the request attribute ResourceStates and exposes each element in turn under
          // the name stateId.
          org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_form_select_0);
          _jspx_th_logic_iterate_0.setId("stateId");
          _jspx_th_logic_iterate_0.setName("ResourceStates");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object stateId = null;
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // The local copy is read again after doInitBody and after every doAfterBody, because
            // the iterate tag sets the stateId attribute anew for each element.
            stateId = (java.lang.Object) _jspx_page_context.findAttribute("stateId");
            do {
              out.write("\n                                        ");
              // Copies the current element's id property into the page attribute rsID, which the
              // option tag reads next.
              org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("rsID");
              _jspx_th_bean_define_0.setName("stateId");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              // The define handler is given back only after its end tag finished without
              // SKIP_PAGE.
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
              java.lang.Object rsID = null;
              rsID = (java.lang.Object) _jspx_page_context.findAttribute("rsID");
              out.write("\n                                        ");
              org.apache.struts.taglib.html.OptionTag _jspx_th_form_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
              _jspx_th_form_option_0.setPageContext(_jspx_page_context);
              _jspx_th_form_option_0.setParent(_jspx_th_logic_iterate_0);
              // The option value is the state's id and its label is the state's name written by
              // writeStateId, followed by one space. A state with id 2 named "In Use" gives an
              // option of value "2" labelled "In Use ".
              _jspx_th_form_option_0.setValue(rsID.toString());
              int _jspx_eval_form_option_0 = _jspx_th_form_option_0.doStartTag();
              if (_jspx_eval_form_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_form_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_form_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_form_option_0.doInitBody();
                }
                do {
                  if (writeStateId(_jspx_th_form_option_0, _jspx_page_context))
                    return;
                  out.write(' ');
                  int evalDoAfterBody = _jspx_th_form_option_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_form_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_form_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_option_value.reuse(_jspx_th_form_option_0);
              out.write("\n                                        ");
              // Moves the iterator to the next element; any result other than EVAL_BODY_AGAIN
              // means the list is used up.
              int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
              stateId = (java.lang.Object) _jspx_page_context.findAttribute("stateId");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Restores the writer that was active before this iterate tag pushed its buffer.
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n                                        ");
          int evalDoAfterBody = _jspx_th_form_select_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_form_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_form_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_form_select_property_onchange_style_styleClass.reuse(_jspx_th_form_select_0);
      out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td></tr>\n\t\t");
}else{
// Marks the resource as active for this request; the check near the end of the form reads it to
// decide whether to toggle the assign section.
request.setAttribute("isActive","true");

      out.write("\n\t\t\t");
      if (hiddenResourceState(_jspx_th_form_form_0, _jspx_page_context))
        return;
      // Copies the hidden resourceState into activeStateId so the two match in the browser, which
      // makes userSelected require an asset before submitting.
      out.write("\n\t                <script>\n        \t        document.AssignOwnerToWS.activeStateId.value = document.AssignOwnerToWS.resourceState.value;\n                \t</script>\n\t\t");
}
      out.write("\n\n\n\n\n\n\t\t<tr><td>\n\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"assign\">\n\n\t\t<tr><td class=\"fonthead\"> ");
      out.print(bnd.getString("sdp.inventory.asset.addnew.associatetoasset"));
      out.write("</td></tr>\n\t\t");
	// Always sends assignedType with the fixed value "Associate".
	if (hiddenAssignedType(_jspx_th_form_form_0, _jspx_page_context))
        return;
      out.write("\n                    <tr> \n                      <td align=\"left\" valign=\"top\" style=\"border-bottom:2px solid #5670A9\">\n\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>                             \n                            <td width=\"100%\" height=\"20\" align=\"left\" valign=\"top\"  class=\"scanSchonbg\"> \n                                <table width=\"100%\" border=\"0\" cellpadding=\"6\" cellspacing=\"0\"  id=\"Monthlyscan\">\n                                  <tr align=\"left\" valign=\"top\" > \n                                    <td nowrap colspan=\"2\"><strong>\n\n                                   ");
      // The heading text takes the request attribute ResourceName as its single argument.
      out.print(bnd.getString("sdp.inventory.asset.addnew.associateusertoasset",new Object[]{request.getAttribute("ResourceName")}));
      out.write("\t \n                                    </strong></td>\n                                  </tr>\n                                  <tr align=\"left\" valign=\"middle\"> \n                                    <td nowrap=\"nowrap\">");
      out.print(bnd.getString("sdp.inventory.asset.addnew.chooseasset"));
      out.write(" \n                                    </td>\n                                  \n                                    \n                                        <td align=\"center\"><span class=\"fontBlack\">\n                        ");
      // Asset select bound to the form's asset property; its options come only from the request
      // attribute assetsList.
      org.apache.struts.taglib.html.SelectTag _jspx_th_form_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_form_select_style_styleClass_property.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_form_select_1.setPageContext(_jspx_page_context);
      _jspx_th_form_select_1.setParent(_jspx_th_form_form_0);
      _jspx_th_form_select_1.setProperty("asset");
      _jspx_th_form_select_1.setStyleClass("formStyle");
      _jspx_th_form_select_1.setStyle("width:200");
      int _jspx_eval_form_select_1 = _jspx_th_form_select_1.doStartTag();
      if (_jspx_eval_form_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_form_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_form_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_form_select_1.doInitBody();
        }
        do {
          out.write("\n                        ");
          // The body runs only when assetsList exists in request scope; if it is absent the asset
          // select is written with no options.
          org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
          _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_0.setParent(_jspx_th_form_select_1);
          _jspx_th_logic_present_0.setName("assetsList");
          _jspx_th_logic_present_0.setScope("request");
          int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
          if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n                        ");
              // Same pattern as the state list: each element is exposed as assetListID, its id
              // becomes assetID, and its name becomes the option label.
              org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_1 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
              _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_iterate_1.setParent(_jspx_th_logic_present_0);
              _jspx_th_logic_iterate_1.setId("assetListID");
              _jspx_th_logic_iterate_1.setName("assetsList");
              _jspx_th_logic_iterate_1.setScope("request");
              int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
              if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                java.lang.Object assetListID = null;
                if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_logic_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_logic_iterate_1.doInitBody();
                }
                // Read again after doInitBody and after each doAfterBody, since the iterate tag
                // replaces assetListID for every element.
                assetListID = (java.lang.Object) _jspx_page_context.findAttribute("assetListID");
                do {
                  out.write("\n                        ");
                  org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                  _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                  _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                  _jspx_th_bean_define_1.setId("assetID");
                  _jspx_th_bean_define_1.setName("assetListID");
                  _jspx_th_bean_define_1.setProperty("id");
                  _jspx_th_bean_define_1.doStartTag();
                  if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                  java.lang.Object assetID = null;
                  assetID = (java.lang.Object) _jspx_page_context.findAttribute("assetID");
                  out.write("\n                        ");
                  org.apache.struts.taglib.html.OptionTag _jspx_th_form_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_form_option_1.setPageContext(_jspx_page_context);
                  _jspx_th_form_option_1.setParent(_jspx_th_logic_iterate_1);
                  // An asset with id 15 named "Laptop" gives an option of value "15" labelled
                  // "Laptop ".
                  _jspx_th_form_option_1.setValue(assetID.toString());
                  int _jspx_eval_form_option_1 = _jspx_th_form_option_1.doStartTag();
                  if (_jspx_eval_form_option_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    if (_jspx_eval_form_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_form_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_form_option_1.doInitBody();
                    }
                    do {
                      if (writeAssetListId(_jspx_th_form_option_1, _jspx_page_context))
                        return;
                      out.write(' ');
                      int evalDoAfterBody = _jspx_th_form_option_1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_form_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                      out = _jspx_page_context.popBody();
                  }
                  if (_jspx_th_form_option_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_form_option_1);
                  out.write("\n                        ");
                  int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                  assetListID = (java.lang.Object) _jspx_page_context.findAttribute("assetListID");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_logic_iterate_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
              out.write("\n                \t");
              // The present tag's body ends after a single pass unless doAfterBody asks for it
              // again.
              int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
          out.write("\n                \t");
          int evalDoAfterBody = _jspx_th_form_select_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_form_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_form_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_form_select_style_styleClass_property.reuse(_jspx_th_form_select_1);
      out.write("\n                                          <br>\n                                         </span></td>\n                                  </tr>\n                               \n                                </table>\n                              </td>\n                          </tr>\n                        </table>\n\n\t\t\t</td>\n                    </tr>\n\t\t</table>\n\t\t</td></tr>\n\n\n\t\t\t</table>\n\t\t\t</td></tr>\n\n\n                    <tr> \n                      <td align=\"left\" valign=\"top\" style=\"padding:5px 5px 5px 150px;border-bottom:1px solid #5670A9\"> \n                        <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td width=\"70\">\n                           ");
      // The setOwner submit button returns the result of userSelected from its click handler, so a
      // false result stops the form from being sent.
      org.apache.struts.taglib.html.SubmitTag _jspx_th_form_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_form_submit_style_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_form_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_form_submit_0.setParent(_jspx_th_form_form_0);
      _jspx_th_form_submit_0.setProperty("setOwner");
      _jspx_th_form_submit_0.setStyleClass("formStylebuttonAct");
      _jspx_th_form_submit_0.setStyle("width: 80px;");
      _jspx_th_form_submit_0.setOnclick("return(userSelected(this.form))");
      int _jspx_eval_form_submit_0 = _jspx_th_form_submit_0.doStartTag();
      if (_jspx_eval_form_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_form_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_form_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_form_submit_0.doInitBody();
        }
        do {
          out.write("\n                        ");
          // The button body is the localized save text, which the submit tag uses as its label.
          out.print(bnd.getString("sdp.common.save"));
          out.write("\n                        ");
          int evalDoAfterBody = _jspx_th_form_submit_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_form_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_form_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_form_submit_style_styleClass_property_onclick.reuse(_jspx_th_form_submit_0);
      // Cancel is a plain button that calls closeDialog in the browser and never submits the form.
      out.write(" \n                            </td>\n                            <td>\n\t\t\t    <input name=\"Cancel\" type=\"button\" class=\"formStylebutton\" id=\"reset2224\" style=\"width:60\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onClick=\"javascript:closeDialog()\">\n\n                            </td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n            </table>\n\t\t");
          // Ends the form body; with a single pass the closing form markup follows.
          int evalDoAfterBody = _jspx_th_form_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_form_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_form_form_target_action.reuse(_jspx_th_form_form_0);
      out.write("\n\t</td>\n        </tr>\n      </table>\n");
	// Adds the leased-section script when the request carries isLeased; a true result means the
	// page must stop here.
	if (presentIsLeased(_jspx_page_context))
        return;
      out.write('\n');
	
System.out.println("isActiveeeeeee "+request.getAttribute("isActive"));


      out.write('\n');

// isActive is "true" only when the hideState branch ran. In every other case a call to
// ShowHide('assign') is written for the assign table.
String isActive = (String)request.getAttribute("isActive");
if (isActive == null || !isActive.equals("true"))
{


      out.write("\n                <script>\n                        ShowHide('assign')\n                </script>\n");
}

      out.write('\n');
      out.write('\n');
 } 

      // The closing body and html tags are written in both branches, after the close-dialog script
      // or after the form.
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException only ends the page early and is not reported. For any other error out is
      // reset to the page writer, because it may still point at a pushed body buffer; buffered
      // output is cleared when a buffer exists, and the error goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns on SKIP_PAGE, so the page context is
      // always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes a hidden field for the form's name property. Returns true only when the tag's end
   * reports SKIP_PAGE, and in that case the handler is not returned to its pool.
   */
  private boolean hiddenName(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    // The writer is not kept here; the tag writes through the page context it receives.
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_0.setProperty("name");
    _jspx_th_form_hidden_0.doStartTag();
    if (_jspx_th_form_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_0);
    return false;
  }

  /**
   * Writes a hidden field for workstationId, with the same skip-page result as the other hidden
   * helpers.
   */
  private boolean hiddenWorkstationId(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_1.setProperty("workstationId");
    _jspx_th_form_hidden_1.doStartTag();
    if (_jspx_th_form_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_1);
    return false;
  }

  /**
   * Writes a hidden field for resourcePage, with the same skip-page result as the other hidden
   * helpers.
   */
  private boolean hiddenResourcePage(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_2.setProperty("resourcePage");
    _jspx_th_form_hidden_2.doStartTag();
    if (_jspx_th_form_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_2);
    return false;
  }

  /**
   * Writes the hidden activeStateId field that userSelected and displayAssignTo compare with
   * resourceState in the browser.
   */
  private boolean hiddenActiveStateId(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_3.setProperty("activeStateId");
    _jspx_th_form_hidden_3.doStartTag();
    if (_jspx_th_form_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_3);
    return false;
  }

  /**
   * Writes the hidden isStateChange field, which displayAssignTo sets to "true" when an inactive
   * state is chosen.
   */
  private boolean hiddenIsStateChange(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_4.setProperty("isStateChange");
    _jspx_th_form_hidden_4.doStartTag();
    if (_jspx_th_form_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_4);
    return false;
  }

  /**
   * Writes the name property of the current stateId element as the label of the enclosing option;
   * the option handler is its parent.
   */
  private boolean writeStateId(javax.servlet.jsp.tagext.JspTag _jspx_th_form_option_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_name_property_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_option_0);
    _jspx_th_bean_write_0.setName("stateId");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_name_property_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Used only in the hideState branch; it sends resourceState as a hidden field instead of the
   * visible select.
   */
  private boolean hiddenResourceState(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_5.setProperty("resourceState");
    _jspx_th_form_hidden_5.doStartTag();
    if (_jspx_th_form_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_property_nobody.reuse(_jspx_th_form_hidden_5);
    return false;
  }

  /**
   * Borrows from the pool for hidden tags that also set a value, because this tag sets value to
   * "Associate" as well as property.
   */
  private boolean hiddenAssignedType(javax.servlet.jsp.tagext.JspTag _jspx_th_form_form_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_form_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_form_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_form_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_form_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_form_0);
    _jspx_th_form_hidden_6.setProperty("assignedType");
    _jspx_th_form_hidden_6.setValue("Associate");
    _jspx_th_form_hidden_6.doStartTag();
    if (_jspx_th_form_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_form_hidden_value_property_nobody.reuse(_jspx_th_form_hidden_6);
    return false;
  }

  /**
   * Writes the name property of the current assetListID element as the label of the enclosing
   * asset option.
   */
  private boolean writeAssetListId(javax.servlet.jsp.tagext.JspTag _jspx_th_form_option_1, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_name_property_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_option_1);
    _jspx_th_bean_write_1.setName("assetListID");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_name_property_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Top-level present tag with a null parent. Its body, a script calling ShowHide('leased'), is
   * written only when isLeased exists in request scope, and it runs once unless doAfterBody asks
   * again.
   */
  private boolean presentIsLeased(PageContext _jspx_page_context)
          throws Throwable {
    // The writer is kept here because this tag's body is written directly by this method.
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent(null);
    _jspx_th_logic_present_1.setName("isLeased");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                <script>\n                        ShowHide('leased')\n                </script>\n");
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
    return false;
  }
}
