/*
 * Renders the region admin page: a header with tabs, quick links and search, an admin left
 * navigation, the region list with an add or edit form, a help card and a footer. _jspService does
 * it all, reading parameters, attributes and bundles and writing markup in page order. Struts tag
 * handlers come from pools filled by _jspInit and released by _jspDestroy; each is taken, run and
 * returned with reuse, and a SKIP_PAGE result ends the response. A TYPE of DELETE from a user
 * holding DeleteSpace first deletes the REGIONID values. Several checks stop the page early with a
 * plain message.
 */
package org.apache.jsp.space;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Runs as a servlet: the inherited HttpJspBase hooks call _jspInit once, _jspService for every
 * request and _jspDestroy once at the end. The pool fields below are therefore shared by all
 * concurrent requests, while every other value the page uses lives in locals of _jspService.
 */
public final class RegionDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Fetched once when the instance is built and shared by every request. _jspService uses it for the
 * page authorization check and for showTabsForUser, while other permission checks fetch the same
 * utility again through ServiceDeskUtil.
 */
SDAuthorizationUtil sdAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();

/**
 * Holds the ten fragment paths added by the static block; the capacity of 10 fits them exactly,
 * and getDependants turns the vector into a map on each call.
 */
private static Vector _jspx_dependants = new Vector(10);

// Static and included files this page is compiled from
static {
  _jspx_dependants.add("/jsp/SDPIncludes.jspf");
  _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  _jspx_dependants.add("/jsp/Header.jspf");
  _jspx_dependants.add("/jsp/Locate.jsp");
  _jspx_dependants.add("/setup/LeftNav.jspf");
  _jspx_dependants.add("/setup/WizardHeader.jspf");
  _jspx_dependants.add("/asset/OperationStatus.jspf");
  _jspx_dependants.add("/space/RegionDetails.jspf");
  _jspx_dependants.add("/setup/Helpcard.jspf");
  _jspx_dependants.add("/jsp/Footer.jspf");
}

/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
public java.util.Map<String, Long> getDependants() {
  // Each path becomes a key mapped to -1L. The merge function keeps the first value, so a repeated
  // path collapses into one key instead of making Collectors.toMap throw IllegalStateException.
  // With the ten paths above the result has ten keys, each mapped to -1.
  return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
}

/**
 * Each pool hands out handlers for one tag class used with one fixed set of attributes, as the
 * field name spells out. All of them stay null until _jspInit runs, and several places in the page
 * share one pool when their tag and attribute set match.
 */
private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
private TagHandlerPool _jspx_tagPool_html_form_action;
private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody;
private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_nobody;
private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;
private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;
private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

public void _jspInit() {
  // Must run before the first request: _jspService and the helper methods call get on these pools
  // and would fail with a NullPointerException on an unset field. Every pool is built from the
  // same servlet config.
  _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_text_styleClass_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_textarea_styleClass_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_reset_titleKey_styleClass_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
}

public void _jspDestroy() {
  // Releases every pool built in _jspInit so the pooled handlers get their release call; no
  // request may use a pool after this.
  _jspx_tagPool_bean_message_key_nobody.release();
  _jspx_tagPool_bean_message_key_arg0_nobody.release();
  _jspx_tagPool_html_form_onsubmit_action.release();
  _jspx_tagPool_html_hidden_value_property_nobody.release();
  _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
  _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
  _jspx_tagPool_logic_present_scope_name.release();
  _jspx_tagPool_html_form_action.release();
  _jspx_tagPool_html_hidden_property_nobody.release();
  _jspx_tagPool_html_text_styleClass_property_onchange_nobody.release();
  _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.release();
  _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  _jspx_tagPool_html_reset_titleKey_styleClass_onclick.release();
  _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
  _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
  _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
}

    /**
     * Builds the whole response for one request. State flows top to bottom through locals: the
     * header sets flags and labels that the search box, quick links and footer read later, the
     * tabName request attribute decides the selected tab, and task or forwardTo picks the active
     * nav link and the help card. Every early return still passes through the finally block that
     * releases the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException {

        // These start as null so the catch and finally blocks can tell what was set up before a
        // failure.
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
            // The content type is set before the page context is created, so the writer it hands
            // out uses UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // No error page URL, a session is required, an 8192-byte buffer and autoflush on;
            // because a session is required, session below is never null.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // _jspx_out keeps the page writer, because out is swapped for a BodyContent while a
            // tag body is buffered; the catch block restores out from it before clearing the
            // buffer.
            _jspx_out = out;

out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n\n\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n");

	// Keeps the session's userType in step with the current user: it is replaced when it differs
	// and removed when the utility returns null, so every later session read in this page sees the
	// same value as utype.
	String utype = FDServiceDeskUtil.getInstance().getUserType();
	if(utype != null && !utype.equals((String)session.getAttribute("userType"))){
		session.setAttribute("userType", utype);
	}
	if(utype ==  null){
		session.removeAttribute("userType");
	}
        
	String loginname=(String)request.getAttribute("loginName");
		// bnd is the SDResourceBundle used for most labels in the body; bnd2 and sbnd, created
		// further down, are plain ResourceBundles from ResourcesUtil used by the header and search
		// sections.
		SDResourceBundle bnd = new SDResourceBundle(request);

	String tabNameForCss = (String)request.getAttribute("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdauth =ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	
	// CSS_SET makes the base stylesheet link appear once per request even if another included part
	// reaches this point; it is set only after the link is written. A locale whose language is zh,
	// such as zh_CN, picks style_zh.css, and the build number goes into the query string, as in
	// /style/style.css?<buildNum>.
	if(request.getAttribute("CSS_SET") == null) { 
	String cssLink = "/style/style.css";
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	} 
	    out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	    out.print(cssLink);
	    out.write('?');
	    out.print(buildNum);
	    out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
	    out.print(buildNum);
	    out.write("\"-->\n\t");
request.setAttribute("CSS_SET", "true");
	}	        

	// Compares the tab name with localized labels, so the asset stylesheet is added only when
	// tabName holds the same bundle text for inventory, purchase or contracts.
	if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))||tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){

    out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

	}
    out.write('\n');

// A userType in the session selects the full script bundle, called with the context path, true,
// the build number and the locale string such as en_US; without it only common.js and
// validation.js are loaded.
if(request.getSession().getAttribute("userType") != null)
{

    out.write("\n<script type=\"text/javascript\" src=\"");
    out.print(request.getContextPath());
    out.write("/scripts/IncludeSDPScripts.js?");
    out.print(buildNum);
    out.write("\"></script>\n<script>includeSDPScripts('");
    out.print(request.getContextPath());
    out.write("', true, '");
    out.print(buildNum);
    out.write("','");
    out.print( loc.toString());
    out.write("');</script>\n<script>includeScripts('");
    out.print(request.getContextPath());
    out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");

}
else
{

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
   
	System.out.println("--------99-----------"+request.getAttribute("ThemeName"));
	// Blue is the default. Only a session with userID looks up a theme, and the skin link is
	// written only inside that branch; Green and Gray map to their own files, and any other name
	// keeps the blue file.
	String hrefValue = "/style/blueskin.css";
	String themeNames="Blue";
	if(session.getAttribute("userID") != null){
		Long userIdForTheme = (Long)session.getAttribute("userID");
		themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		if(themeNames.equals("Green")){
			hrefValue = "/style/greenskin.css";
		}else if(themeNames.equals("Blue")){
			hrefValue = "/style/blueskin.css";
		}else if(themeNames.equals("Gray")){
			hrefValue = "/style/grayskin.css";
		}

    out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
    out.print(hrefValue);
    out.write("\" id=\"themecss\">\n");
 }
 
    out.write('\n');
    out.write('\n');

	// The product name for this request becomes the page title.
	String title = SDDataManager.getInstance().getProductName(request);

    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n\n<html>\n<head>\n");
    out.write("<title>");
    out.print(title);
    out.write("</title>\n\n<script language=\"javascript\" src=\"/scripts/displaydate.js\" type=\"text/javascript\"></script>\n<script language=\"javascript\" src=\"/scripts/CRCCheck.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/Popup.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/common.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script type=\"text/javascript\" src=\"/scripts/calendar.js\"></script>\n<script type=\"text/javascript\" src=\"/scripts/calendar-en.js\"></script>\n<script type=\"text/javascript\" src=\"/scripts/calendar-setup.js\"></script>\n<script type=\"text/javascript\" src=\"/scripts/SpaceScripts.js\"></script>\n");


	// REGIONID may repeat, so all values are read. The delete runs only for TYPE=DELETE with the
	// DeleteSpace permission; otherwise nothing is written here. On success the script closes the
	// parent window's progress indicator with the sdp.common.processcomp text, refreshes its
	// RegionList view and selects the first TechList option. Any exception prints its stack trace
	// and writes the same refresh with an Error text instead, so the rest of the page still
	// renders.
	String regions[] 	= request.getParameterValues("REGIONID");
	String rtype			= request.getParameter("TYPE");
	try
	{
		if("DELETE".equals(rtype) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteSpace")){
		FDAssetUtil.getInstance().deleteRegions(regions);

    out.write("\n\t\t<script>\n\tparent.closeProgressIndicator('");
    out.print(bnd.getString("sdp.common.processcomp"));
    out.write("');\n\tparent.refreshSubView('RegionList');\n\tparent.document.getElementById('TechList').options[0].selected = true;\n\t</script>\n\t\t");
	}

	}catch(Exception ex){ ex.printStackTrace();
		
    out.write("\n\t\t<script>\n\t\tparent.closeProgressIndicator('Error', false);\n\tparent.refreshSubView('RegionList');\n\tparent.document.getElementById('TechList').options[0].selected = true;\n\t</script>\n\t\t");
}

    out.write("\n\n<script language=\"Javascript\" type=\"text/javascript\">\n");

	// The forwardTo parameter is kept here and later written into the region form's hidden
	// forwardTo field, so the form posts back the value the page arrived with; it is null when the
	// parameter is absent.
	String modName = request.getParameter("forwardTo");

    // validateFieldValues reads its alert text from the hidden regionMsg input written just after
    // this script and blocks an empty or blank region name. addRegion swaps the display of the
    // RegionAdd and RegionList divs that appear further down the page.
    out.write("\nfunction validateFieldValues()\n{\n\tname = document.RegionDefForm.region.value;\n\tif(name==null || trim(name)=='')\n\t{\n\t\tcustomAlert(document.getElementById(\"regionMsg\").value, document.RegionDefForm.region)\n\t\tdocument.RegionDefForm.region.focus();\n\t\treturn false;\n\t}\n\treturn true;\n}\nfunction resetFields()\n{\n\tdocument.RegionDefForm.region.value=\"\";\n\tdocument.RegionDefForm.desc.value=\"\";\n}\n\nfunction onLoadCall()\n{\n\tloadme();\n\tdocument.RegionDefForm.region.focus();\n}\nfunction addRegion(type){\n\ttype = type || '';\n\tvar formDiv = document.getElementById('RegionAdd');\n\tvar listDiv = document.getElementById('RegionList');\t\n\tif(type == 'cancel'){\n\t\tformDiv.style.display = 'none';\n\t\tlistDiv.style.display = 'block';\n\t\tResetFields(RegionDefForm);\n\t}\n\telse{\n\t\tformDiv.style.display = 'block';\n\t\tlistDiv.style.display = 'none';\n\t}\n}\n\n</script>\n\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"onLoadCall();\">\n\n<!-- ############## Tags for JavaScript Error ################## -->\n\n<input type=\"hidden\" value=\"");
      // Each helper writes one localized message into a hidden input value for the scripts; a true
      // result means the tag returned SKIP_PAGE, and the service method returns at once.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
    out.write("\" id=\"regionMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
    out.write("\" id=\"invalidBuildingNameMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
    out.write("\" id=\"invalidAreaMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
    out.write("\" id=\"siteNameMsg\">\n<!-- ########################################################### -->\n\n");
    // Written straight from bnd rather than through a message tag, so this value comes from the
    // SDResourceBundle lookup for the request.
    out.write("<input type=\"hidden\" value=\"" + bnd.getString("sdp.inventory.regionDefAction.assetAlreadyExist") + "\" id=\"nameExistsMsg\">\n"); // checkName's text

	
	// Must come before the header: the header reads tabName back, stops the page when it is
	// missing, and draws the tab whose name equals it as selected, so the admin label set here
	// decides the selected tab.
	request.setAttribute("tabName", bnd.getString("sdp.header.admin"));

    out.write("\n\n<div id=\"PageContainer\" class=\"adminLayout\">\n\n");
 

    out.write('\n');
    out.write('\n');

	ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);

    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
    out.print(request.getContextPath());
    out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
    out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
    out.write('\n');
    // The application attribute is printed as is inside the script; JspWriter.print(Object) writes
    // the text null when the attribute is missing.
    out.print(application.getAttribute("CATEGORY_DETAILS"));
    out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");

out.write('\n');
 	Long sdUserId = (Long) session.getAttribute("userID");
		
	System.out.println("utype in header:::::::::::::"+utype+"  ::::::::role="+session.getAttribute("roleName"));

	// Each flag is computed once and read again by the quick links menu near the end. createLink
	// turns on when any of seven permissions holds; CreateChanges, CreateScheduleRequests and
	// ViewContract are not part of that test, so a user holding only one of them gets no Create
	// link and no quick links menu.
	boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateRequests");
	boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateScheduleRequests");
	boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateChanges");
	boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace");
	boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS");
	boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateContract");
	boolean viewcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewContract");
	boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSolutions");
	boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreatePurchaseOrder");
	boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
	boolean createproduct = createresource;
	boolean createvendor = createresource;
	boolean createLink = false;
	// isSpaceEnabled and isKbaseEnabled are the requester-level switches used by the tab checks
	// below, while isSpace_Enabled is the module switch consulted by the quick links.
	boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
	if(generaterequest || createspace || createresource|| createcontracts || createsolution || createpurchase||createrequestor){
		createLink = true;
	}
	
	String opmanager_header=request.getParameter("opmanager");
	
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	
	// While the session's isFirstLogin stays the string true, deleteDomainInfo runs on every
	// request that reaches this point.
	if(isFirstLogin != null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true"))
	{
		FDAssetUtil.getInstance().deleteDomainInfo();
	}
	
	
	String tabName = (String)request.getAttribute("tabName");
	Long accountID = (Long)session.getAttribute("accountID");


	// A missing tabName stops the page with a plain message; whatever was already written stays in
	// the response.
	if(tabName == null)
	{
		out.println("This page cannot be displayed as the tabName is not set");
		return;
	}
	System.out.println(">>>>>>>>>> +++++ "+request.getAttribute("tabName")+"+++++++++++");
	// The page is refused unless checkIfAuthorizedPage passes, or the request carries mydetailstab
	// and the tab is the my-details label. For example, a failed check on the admin tab ends the
	// page here with the message.
	if(!sdAuthUtil.checkIfAuthorizedPage(request) && (request.getParameter("mydetailstab")==null || !tabName.equals(bnd2.getString("sdp.header.mydetails"))))
	{
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
	// Space and solution tabs are blocked when those modules are disabled for the user
	String spaceHeader = bnd2.getString("sdp.header.space");
	String kbaseHeader = bnd2.getString("sdp.header.solutions");
	// Technicians skip both module checks; any other value of utype, null included, is refused on
	// a disabled space or solutions tab.
	if(!"Technician".equals(utype)){
		if(tabName.equals(spaceHeader) && !isSpaceEnabled){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
		}
		if(tabName.equals(kbaseHeader) && !isKbaseEnabled){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
		}
	}

	// tabProperty maps tab name to URL; being a TreeMap it iterates in key order, so header tabs
	// and footer links both come out sorted by name.
	TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);
	String opmLoginUrl = null;
	Criteria criteria_opm = new Criteria(new Column("GlobalConfig", "CATEGORY"), "OpMSettings" , 0);
	DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria_opm);
	if(opmDo.containsTable("GlobalConfig"))
	{
		String opmHost = null;
		String opmPort = null;
		String opmProtocol = "http";
		Iterator it= opmDo.getRows("GlobalConfig");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			String temp = (String)row.get("PARAMETER");
			if(temp.equals("OpMHost"))
			{
				opmHost = (String)row.get("PARAMVALUE");
			}
			else if(temp.equals("OpMPort"))
			{
				opmPort = (String)row.get("PARAMVALUE");
			}
			else if(temp.equals("OpMProtocol"))
			{
				opmProtocol = (String)row.get("PARAMVALUE");
			}
		}
		opmLoginUrl = opmProtocol+"://"+opmHost+":"+opmPort+"/"+"overview.do";
		request.setAttribute("opmLoginUrl",opmLoginUrl);
	}
	else
	{
		// Without those settings the attribute holds a javascript: link that opens a local page
		// chosen by locale prefix. zh, ja, fr, es and pt each have their own file, and every other
		// locale, or none, gets the default file; pt_BR starts with pt and so uses the pt file.
		Locale locale=ResourcesUtil.getInstance().getLocale(request);
		String localeStr=null;
		if(locale!=null){
			localeStr = locale.toString();
		}
		if(localeStr!=null && localeStr.startsWith("zh")){
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
		}
		else if(localeStr!=null && localeStr.startsWith("ja")){
		request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
		}
		else if(localeStr!=null && localeStr.startsWith("fr")){
		request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
		}
		else if(localeStr!=null && localeStr.startsWith("es")){
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
		}
		else if(localeStr!=null && localeStr.startsWith("pt")){
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");			
		}
		else
		{
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
		}
		
	}
	// The header block runs only when the opmanager parameter is absent, empty or false in any
	// case; any other value, such as true, skips everything up to the Global Nav layer, header
	// tabs and search box included.
	String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");	
	if(opmanager_header == null || opmanager_header.equalsIgnoreCase("false") || opmanager_header.equalsIgnoreCase("")) { 
  
    out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
    out.print((Object) session.getAttribute("userID"));
    out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
    out.print(tabName);
    out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");

					// UserDefined shows the custom logo image; anything else, null included, shows
					// a spacer image with id header_logo.
					if(logo != null && logo.equals("UserDefined"))
					{	
						
					
     out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");

					}
					else
					{
						
						
     out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");

					}
					
					
					
     out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");

				// Only technicians for whom isShown returns true see license details. A license
				// type of F or T, in any case, turns on the quote links below. The expiry strip
				// appears when the days value is below LicenseDate; days 5 with LicenseDate 15
				// shows the strip with 5 days, while 20 with 15 shows nothing.
				boolean showPurchaceQuoate = false;
				if(utype !=null && "Technician".equals(utype)){
					 Long userID = (Long)session.getAttribute("userID");
					 boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
					
					if(isallow){
						Hashtable licenceHt = LicenseReminderUtil.getInstance().getDetails();
						String license_Type=(String)licenceHt.get("LicenseType");
						if(license_Type.equalsIgnoreCase("F")||license_Type.equalsIgnoreCase("T"))
						{
							showPurchaceQuoate=true;
						}

						System.out.println("@@@@@@@"+"licenceHt="+licenceHt);
						Integer LSD = (Integer)licenceHt.get("LicenseDate");
						Integer d = (Integer)licenceHt.get("days");
						if(d.intValue() < LSD.intValue()){
					
     out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
    out.print(bnd.getString("fd.home.licensealert"));
    out.write("  <span class=\"warning\"> ");
    out.print(d);
    out.write(' ');
    out.print(bnd.getString("sdp.home.days"));
    out.write("</span> ");
    out.print(bnd.getString("fd.home.fordetails"));
    out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
    out.print(bnd.getString("sdp.common.click"));
    out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
    out.print(bnd.getString("sdp.home.attention"));
    out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.home.expirein");
    _jspx_th_bean_message_4.setArg0(SDDataManager.getInstance().getProductName(request));
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
    _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_4);
    out.write(" <span class=\"warning\"> ");
    out.print(d);
    out.write(' ');
    out.print(bnd.getString("sdp.home.days"));
    out.write("</span>\n\t\t\t\t\t\t\t\t\t");
    out.print(bnd.getString("sdp.home.unlessDo"));
    out.write("\n\t\t\t\t\t\t\t\t\t<b>");
    out.print(licenceHt.get("date"));
    out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
// The purchase contact line is left out when the product is rebranded.
if(!SDDataManager.getInstance().isRebranded())
{
    out.print(bnd.getString("sdp.home.toPurchase"));
    out.write(" <a href=\"mailto:sales@company.example\">sales@company.example</a> ");
}
    out.write("\n\t\t\t\t\t\t\t\t\t");
    out.print(bnd.getString("sdp.home.toApply"));
    out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
    out.print(bnd.getString("sdp.home.click"));
    out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");

				}
			}	
			}
		// Quote and store links appear only when the license type test above set
		// showPurchaceQuoate.
		if(showPurchaceQuoate){

    out.write("\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t<b><a href=\"http://www.product.example/products/facilities-desk/get-quote.html?fdtrialversion\" target=\"_blank\" class=\"quoteLink\" title=\"");
    out.print(bnd2.getString("sdp.requests.history.clickhere"));
    out.write(',');
    out.write(' ');
    out.print(bnd2.getString("sdp.header.pricequote"));
    out.write("\">");
    out.print(bnd2.getString("sdp.header.getquote"));
    out.write("</a> &nbsp;|&nbsp; <a href=\"http://www.product.example/products/facilities-desk/store.html?fdtrialversion\" target=\"_blank\" title=\"");
    out.print(bnd2.getString("sdp.header.pricing"));
    out.write("\" class=\"quoteLink\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
    out.write("</a></b>\n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t");
	}

    out.write("\n\t\t\t\t<td align=\"right\" height=\"20px\" valign=\"top\">\n\t\t\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"tRLleftCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"topRightLinks\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\t\n\t\t\t\t");
// Any logged-in type gets About. Technicians also get Feedback unless rebranded, License except on
// a demo build for a login other than administrator, and then either System log when rebranded or
// Support otherwise.
if(utype != null){
				
    out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
    out.print(bnd2.getString("sdp.header.about"));
    out.write("</a>\n\t\t\t\t");
if("Technician".equals(utype)){
	System.out.println(" isDemoBuild " +SDDataManager.getInstance().isDemoBuild());
	System.out.println(" loginName " +session.getAttribute("loginName"));
		if(!SDDataManager.getInstance().isRebranded()) {
			
    out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
    out.print(bnd2.getString("sdp.header.feedback"));
    out.write("</a>\n\t\t\t\t\t");
}
		if(!SDDataManager.getInstance().isDemoBuild() || session.getAttribute("loginName").equals("administrator")) {
			
    out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
    out.print(bnd2.getString("sdp.header.license"));
    out.write("</a>\n\t\t\t\t\t");
}
        if(SDDataManager.getInstance().isRebranded())
{
    out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
    out.print(bnd2.getString("sdp.header.systemlog"));
    out.write("</a>\n\t\t\t\t\t");
}
else {
    out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
    out.print(bnd2.getString("sdp.header.support"));
    out.write("</a>\n\t\t\t\t\t");
}
    out.write("\t\t\n\t\t\t\t\t");
}
}
    out.write("\n\t\t\t\t\t");
if(utype != null){
    out.write("\n\t\t\t\t\t\t<span ");
if("Requester".equals(utype)){
    out.write("class=\"first-child\"");
}
    out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
    out.print(bnd2.getString("sdp.header.personalize"));
    out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.product.example/products/facilities-desk/help.html\" target=\"new\">");
    out.print(bnd2.getString("sdp.header.help"));
    out.write("</a>\n\t\t\t\t\t");
}
    // The session's SSO_ENABLED value is passed into preLogout as text; a missing attribute prints
    // null.
    out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
    out.print( session.getAttribute("SSO_ENABLED"));
    out.write("')\" class=\"FontBlack\" ");
    out.write('>');
    out.print(bnd2.getString("sdp.header.logout"));
    out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");

			java.util.Set set = tabProperty.entrySet();
			Iterator iter = set.iterator();

    out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");
 	// One tab per tabProperty entry in key order; the entry whose name equals tabName gets the
 	// selected classes. With tabName set to the admin label earlier, that tab is drawn selected.
 	Set tabSet = tabProperty.entrySet();
		Iterator tabIter = tabSet.iterator();
		while(tabIter.hasNext())
		{
			Map.Entry tabEntry = (Map.Entry)tabIter.next();
			String tabN1 = (String)tabEntry.getKey();
			String tabUrl1 = (String)tabEntry.getValue();

			if(tabN1.equals(tabName)){

    out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
    out.print(tabUrl1);
    out.write("\" onfocus=\"this.blur();\">");
    out.print(tabN1);
    out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
}
			else{

    out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
    out.print(tabUrl1);
    out.write("\" onfocus=\"this.blur();\">");
    out.print(tabN1);
    out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
}
		}

    out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
// The Create link opens QuickLinksContainer, which is written near the end of the page under the
// same createLink test, so the link and its menu appear together.
if(createLink){
    out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
    out.print(bnd.getString("fd.home.quickLinks.title"));
    out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
    out.print(bnd2.getString("sdp.header.create"));
    out.write("</strong></a>\n\t\t\t\n\t\t\t");
}
out.write('\n');

	// Taken together the two tests show the jump-to search block only when at least one of the six
	// View permissions holds. For example, a user with none of them on the admin tab gets block
	// from the first test and none from the second.
	SDAuthorizationUtil searchUtils = ServiceDeskUtil.getSDAuthorizationUtil();
	String viewSearchBlock="none";
	if(searchUtils.isUserPermitted(request,"ViewSpace") || searchUtils.isUserPermitted(request,"ViewInventoryWS") || searchUtils.isUserPermitted(request,"ViewRequests") || searchUtils.isUserPermitted(request,"ViewPurchaseOrder") || searchUtils.isUserPermitted(request,"ViewContract") || searchUtils.isUserPermitted(request,"ViewSolutions") || tabName.equals(bnd2.getString("sdp.header.home")) || tabName.equals(bnd2.getString("sdp.header.admin")) || tabName.equals(bnd2.getString("sdp.header.reports")) || tabName.equals(bnd2.getString("sdp.header.support")) )
	{
		viewSearchBlock="block";
	}
	if(!searchUtils.isUserPermitted(request,"ViewSpace") && !searchUtils.isUserPermitted(request,"ViewInventoryWS") && !searchUtils.isUserPermitted(request,"ViewRequests") && !searchUtils.isUserPermitted(request,"ViewPurchaseOrder") && !searchUtils.isUserPermitted(request,"ViewContract") && !searchUtils.isUserPermitted(request,"ViewSolutions") )
	{
		viewSearchBlock="none";
	}

    out.write("\n\t\t\t<div style=\"display:");
    out.print(viewSearchBlock);
    out.write("; _float:right;\">\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
    out.print(bnd.getString("fd.home.quickLinks.title"));
    out.write("\" href=\"javascript:void(0)\" onclick=\"quickLinkDialog('jumptoContent');\" class=\"quickLinks\" style=\"float:right;\"><strong>");
    out.print(bnd.getString("sdp.header.jumpto"));
    out.write("</strong></a>\n\t\t\t\t\t\n\t\t\t<div style=\"float:right; width:250px\">\n\t\t\t");

    out.write("\n\n\n\t \n\n\n\n\n");

ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);
	
    out.write('\n');
    out.write('\t');

SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();

    out.write('\t');
    out.write('\n');
    out.write('\t');
   		
			SDResourceBundle bnd3 = new SDResourceBundle(request);
			// tbName and temp both hold the tab name; temp can be replaced later for the My
			// Details case. The icon class and search text come from FDAssetUtil for that tab.
			String tbName = request.getAttribute("tabName").toString();
 			String userType = (String)session.getAttribute("userType");

			String temp = (String)request.getAttribute("tabName");
			String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request,temp);
			String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request,temp);
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+"IconToDisplay="+IconToDisplay+"     "+"searchTextToDisplay="+searchTextToDisplay);
			// Select is the label of the search filter. It starts as the requests label, becomes
			// the employee-locate label when space is enabled for this user, and a selectName
			// parameter overrides both; any of the tab branches below then overwrites it again.
			String Select = sbnd.getString("sdp.header.requests");

			// isSpaceEnabledforLocate starts from the module switch and isKbaseEnabledforLocate
			// starts true; only the requester branch can turn either off.
			boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
			boolean isKbaseEnabledforLocate = true; 
			// For requesters the space and solutions choices follow the requester-level settings;
			// without space the icon falls back to requestIcon.
			if(userType.equals("Requester")){
				boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
				boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
				if(!isSpaceEnabledForReq){
					isSpaceEnabledforLocate = false;
					IconToDisplay = "requestIcon";
				}
				if(!isKbaseEnabledForReq){
					isKbaseEnabledforLocate = false;
				}
			}

			if(isSpaceEnabledforLocate){
				Select = sbnd.getString("sdp.Locate.Employee");
			}
			
			if(request.getParameter("selectName")!=null){
				Select = request.getParameter("selectName");
			}
				
			// Picks which of the two forms is shown. Requests, inventory, purchase, contracts and
			// solutions tabs show the search form; otherwise space with ViewSpace shows the locate
			// form; otherwise home, admin, reports and support show the search form; with none of
			// these both stay hidden. On the admin tab a technician with space and ViewSpace gets
			// the locate form with the employee label.
			String locateDiv = "none";
			String nonLocateDiv = "none";
			if(temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.inventory")) || temp.equals(sbnd.getString("sdp.header.purchase")) || temp.equals(sbnd.getString("sdp.header.contracts")) || (temp.equals(sbnd.getString("sdp.header.solutions")))){
			
				Select = searchTextToDisplay;
				
				locateDiv = "none";
				nonLocateDiv = "block";
			}else if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request,"ViewSpace")){					
				Select = sbnd.getString("sdp.Locate.Employee");
				locateDiv = "block";
				nonLocateDiv = "none";
			}
			else if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) ||tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support")) )
			{
				Select = searchTextToDisplay;
				locateDiv = "none";
				nonLocateDiv = "block";
			}
			
			


    // showSearchOptions takes the option list out of the page and shows its HTML in a dialog, then
    // shows the element with the same id inside it.
    out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
    out.print(nonLocateDiv);
    out.write(";\">\n\t\t\t");
    //  html:form
    FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("SearchN.do");
    _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
        out.print(IconToDisplay);
        out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
        // Hidden selectName value: the solutions label on My Details with solutions enabled,
        // Select on any tab other than home, admin, reports and support, and the requests label on
        // those four. On this admin page that means the requests label.
        if (request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate) {
          out.write("\t\n\t\t\t\t\t");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("selectName");
          _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write("\n\t\t\t\t\t");
        } else if (!tbName.equals(sbnd.getString("sdp.header.home")) && !tbName.equals(sbnd.getString("sdp.header.admin")) && !tbName.equals(sbnd.getString("sdp.header.reports")) && !tbName.equals(sbnd.getString("sdp.header.support"))) {
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_2.setProperty("selectName");
          _jspx_th_html_hidden_2.setValue(Select);
          _jspx_th_html_hidden_2.doStartTag();
          if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
          out.write("\n\t\t\t\t\t\t");
        } else {
          out.write("\n\t\t\t\t\t");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("selectName");
          _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
          out.write("\n\t\t\t\t\t\t");
        }
        out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
        out.print(sbnd.getString("sdp.header.requester"));
        out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
        out.print(sbnd.getString("sdp.header.search"));
        out.write("\" + \" \" + \"");
        out.print(request.getAttribute("tabName").toString());
        out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");
        // The text field starts with the same string that searchinTabValue holds: Search plus the
        // tab name, the lookresolution text on My Details, or Search plus the requests label on
        // home, admin, reports and support. The onfocus and onblur handlers receive
        // searchinTabValue, so the start value and the variable are kept equal in each case.
        String tempValue = sbnd.getString("sdp.header.search") + " " + request.getAttribute("tabName").toString();
        if (tbName.equals(sbnd.getString("sdp.header.mydetails"))) {
          tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
        }
        if (tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))) {
          tempValue = sbnd.getString("sdp.header.search") + " " + sbnd.getString("sdp.header.requests");
          out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
          out.print(sbnd.getString("sdp.header.search"));
          out.write("\" + \" \" + \"");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
        }
        out.write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
        //  html:text
        TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
        _jspx_th_html_text_0.setProperty("searchText");
        _jspx_th_html_text_0.setValue(tempValue + "");
        _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
        _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
        _jspx_th_html_text_0.doStartTag();
        if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
        out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
        //  html:submit
        SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
        _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
        _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
        _jspx_th_html_submit_0.setProperty("submitbutton");
        _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
        _jspx_th_html_submit_0.setOnfocus("this.blur();");
        int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          // When doStartTag asks for a buffered body, pushBody makes out a BodyContent that the
          // tag reads, and popBody must restore the page writer before anything else is written,
          // or later markup would land in the tag's buffer.
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_0.doInitBody();
          }
          do {
            out.write("\n\t\t\t\t\t");
            out.print(sbnd.getString("sdp.leftpanel.search.go"));
            out.write("\n\t\t\t\t");
            int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
            if (evalDoAfterBody !=  javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
        out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
    out.write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
    out.print(locateDiv);
    out.write(";\">\n\t\t\t");
    // Select may come from the request, so it is escaped before being written into the markup
    String selectForHtml = Select == null ? null : Select.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    //  html:form
    FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
    _jspx_th_html_form_1.setPageContext(_jspx_page_context);
    _jspx_th_html_form_1.setParent(null);
    // The locate form posts to SearchLocation.do only through ShowResults, which submits by script
    // and returns false so the browser's own submit never fires.
    _jspx_th_html_form_1.setAction("SearchLocation.do");
    _jspx_th_html_form_1.setOnsubmit("return ShowResults()");
    int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
    if (_jspx_eval_html_form_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
        out.print(IconToDisplay);
        out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
        out.print(selectForHtml);
        out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
        out.print(selectForHtml);
        out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");
        String input = "";
        if (request.getParameter("searchText") != null) {
          input = request.getParameter("searchText");
        }
        out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
        // The locate text field starts with the per-tab searchTextToDisplay, written as is.
        out.print(searchTextToDisplay);
        out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
        out.print(sbnd.getString("sdp.leftpanel.search.go"));
        out.write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
        int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
    out.write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
    //  logic:present
    PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("userType");
    _jspx_th_logic_present_0.setScope("session");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
        if (userType != null && !userType.equals("Requester")) {
          out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
          if (_jspx_meth_bean_message_5(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
        }
        if (userType != null && !userType.equals("Requester") && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS")) {
          out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
          if (_jspx_meth_bean_message_6(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
        }
        // the room entry of the list is not rendered
        if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {
        }
        // Compares with the literal text My Details, not a bundle label; only a tab of exactly
        // that name switches temp to the solutions label, which then marks the solutions entry
        // selected.
        if (request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate) {
          temp = sbnd.getString("sdp.header.solutions");
        }
        System.out.println(" searchModule " + temp);
        System.out.println(" locale &&&&& " + request.getLocale());
        out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
        if (sdAuthUtilInst.isUserPermitted(request, "ViewRequests")) {
          if (temp != null && (temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports")))) {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.requests"));
            out.write("</a>\n\t\t\t\t\t\t");
          } else {
            out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.requests"));
            out.write("</a>\n\n\t\t\t\t\t\t");
          }
        }
        out.write("\n\t\t\t\t\t\t");
        if (sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder")) {
          if (temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))) {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.purchase"));
            out.write("</a>\n\t\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.purchase"));
            out.write("</a>\n\t\t\t\t\t\t");
          }
        }
        if (sdAuthUtilInst.isUserPermitted(request, "ViewContract")) {
          if (temp != null && temp.equals(sbnd.getString("sdp.header.contracts"))) {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.contracts"));
            out.write("</a>\n\t\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.contracts"));
            out.write("</a>\n\t\t\t\t\t\t");
          }
        }
        if (sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) {
          if (temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))) {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.solutions"));
            out.write("</a>\n\t\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
            out.print(sbnd.getString("sdp.header.solutions"));
            out.write("</a></li>\n\t\t\t\t\t\t");
          }
        }
        out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    // The script's comparisons embed the same localized labels the message tags write into the
    // option list, so selectFromList and changeFilter match an entry by its visible text.
    // selectFromList sends entries whose searchType is not search to the locate form and copies
    // others into the search form.
    out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
    out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
    out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
    out.print(sbnd.getString("sdp.header.search"));
    out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
    out.print(sbnd.getString("sdp.header.search"));
    out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
    // These three helpers write the employee, asset and fd.space.quicklinks.createLevel3 labels
    // into the changeFilter comparisons, which set the filter icon class and searchType.
    if (_jspx_meth_bean_message_8(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
    if (_jspx_meth_bean_message_9(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
    if (_jspx_meth_bean_message_10(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
    out.print(sbnd.getString("fd.locate.alertmsg"));
    // ShowResults refuses an empty entry or one equal to the filter name, then picks the action by
    // label: employee and the createLevel3 label go to /SearchLocation.do, asset to SearchN.do,
    // and an unmatched label submits nothing.
    out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
    if (_jspx_meth_bean_message_11(_jspx_page_context))
      return;
    out.write("\"+\"==\"+(SearchType==\"");
    if (_jspx_meth_bean_message_12(_jspx_page_context))
      return;
    out.write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
    if (_jspx_meth_bean_message_13(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
    if (_jspx_meth_bean_message_14(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"SearchN.do\";\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
    if (_jspx_meth_bean_message_15(_jspx_page_context))
      return;
    out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\tif(i!=0)\n\t\t\t\t{\n\t\t\t\t\tdocument.SearchLocationForm.action=url;\n\t\t\t\t\tdocument.SearchLocationForm.submit();\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\treturn false;\n\t\t\t\t\t\t\n\t\t}\n\t\t</script>\n");

    out.write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
    // The jump-to menu links to the sdLoginUrl session value, printed as is.
    out.print( session.getAttribute("sdLoginUrl"));
    out.write('"');
    out.write('>');
    out.print(bnd.getString("fd.jumpto.servicedesk"));
    out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");

     out.write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
    out.print( session.getAttribute("sdLoginUrl"));
    out.write('"');
    out.write('>');
    out.print(bnd.getString("fd.jumpto.servicedesk"));
    out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");

	}

    // From here on the output no longer depends on the opmanager parameter.
    out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");

	// Built only under createLink, matching the Create link in the header; each entry then checks
	// its own flag.
	if(createLink){

    out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
if(generaterequest) {
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
    out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
    out.write("</a>\n\t\t\t\t\t\t\t\t");
}
// The move request link needs both the Space module and CreateChanges.
if(isSpace_Enabled && createmove ) {
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
    out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
    out.write("</a>\t\n\t\t\t\t\t\t\t\t");
}
if(generateschedulerequest) { 
    // Written in one call by joining the label into the string instead of a separate print.
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">"+bnd2.getString("sdp.space.quicklinks.generateschedulerequest")+"</a>\t\t\t\t\t\t    ");
}
// CreateSpace gives the region and site links; the building link also needs the Space module.
if(createspace) {
    out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
    out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
    out.write("</a>\n");
    if (isSpace_Enabled){
    out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
    out.write("</a>\n  \t ");
} }
if(createresource) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
    out.write("</a>\n\t\t\t\t\t\t\t\t");
}
if(createcontracts) {
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
    out.write("</a>\n\t\t\t\t\t\t\t\t");
}
if(createsolution) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
    out.write("</a>\n\t\t\t\t\t\t\t\t");
}
if(createpurchase) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
    out.write("</a> \n\t\t\t\t\t\t\t\t");
}
// The requester, product and vendor links all depend on createrequestor, the SDAdmin permission.
if(createrequestor) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
    out.write("</a> \n\t\t\t\t\t\t\t\t");
}
if(createrequestor) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ProductDef.do?toShowView=addForm\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createproduct"));
    out.write("</a> \n\t\t\t\t\t\t\t\t");
}
if(createrequestor) { 
    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/VendorDef.do?toShowView=addForm\">");
    out.print(bnd2.getString("sdp.space.quicklinks.createvendor"));
    out.write("</a> \t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
}
    out.write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t\t\n\t\t</div>\n");
	}
    // Menus close 500 ms after the pointer leaves; quicklinkclosetime cancels a pending close, and
    // quickLinkDialog hides any menu already open before showing the new one.
    out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
// Breadcrumb back to the space view, followed by the add-region title.
out.write("\n\n<div class=\"SubMenu\">\t\t\t\t\t\n\t<a href=\"/SpaceDetailsView.do\">");
    out.print(bnd.getString("sdp.header.space"));
    out.write("</a>  \n\t");
    out.print(bnd.getString("sdp.space.regiondetails.addregiontitle"));
    out.write("\n</div>\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n\t\t\t\t<tr> \n\t\t\t\t  <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t  <tr> \n\t\t\t\t\t\t<td width=\"9\" align=\"left\" valign=\"top\"><img src=\"/images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t\t<td background=\"/images/wizard_toptile.gif\"><img src=\"/images/wizard_toptile.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t\t<td width=\"9\" align=\"right\" valign=\"top\"><img src=\"/images/wizard_righttop.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t  </tr>\n\t\t\t\t\t  <tr> \n\t\t\t\t\t\t<td align=\"left\" background=\"/images/wizard_lefttile.gif\"><img src=\"/images/wizard_lefttile.gif\" width=\"9\" height=\"9\"></td>\t\t\n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t <tr valign=\"top\">\n   \t");
out.write("\n\n\n\n\n\n\n");
out.write('\n');
	String osysName = System.getProperty("os.name");
	// notifType comes from the parameter, else the request attribute; Contract_Notification
	// replaces task so that nav link becomes the active one.
	String notifType = request.getParameter("notifType");
	String task = request.getParameter("task");
	String adminforwardTo = request.getParameter("forwardTo");

	if( notifType == null ){
		notifType = (String)request.getAttribute("notifType");
	}

	if( notifType != null && notifType.equals("Contract_Notification") ){
		task = notifType;
	}
	// pbSize ends as one plus the index of the active link in confDet, 0 when none matches;
	// activeClear turns on at the active link and stays on for every later row.
	int pbSize=0;
	boolean activeClear = false;
	// Each row is a String[3]: a bundle key for the text, Header or Link, and an id that is the
	// section element id for a Header or the forwardTo value for a Link. Row order is the order of
	// the left navigation, and row positions feed pbSize.
	ArrayList confDet = new ArrayList();


	confDet.add(new String[]{"sdp.admin.leftpanel.space","Header","Space"});
	confDet.add(new String[]{"sdp.admin.leftpanel.space.createregion","Link","region"});
	confDet.add(new String[]{"sdp.admin.leftpanel.space.createsite","Link","site"});
	// Six more space links exist only with the Space module on, which moves every later row six
	// places down.
	if( FDServiceDeskUtil.getInstance().isModuleEnabled("Space") ){
		confDet.add(new String[]{"fd.admin.space.facilityType","Link","level1Type"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.spaceconfig","Link","spaceConfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.createLeaseUser","Link","leaseUser"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.buildingUDF","Link","buildingUDF"});
		confDet.add(new String[]{"fd.space.roombooking.meetingtype","Link","meetingtype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf","Link","changeudf"});
		
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department","Link","department"});

	confDet.add(new String[]{"sdp.admin.leftpanel.maintenancerequest","Header","Helpdesk"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	confDet.add(new String[]{"sdp.problem.impact","Link","impact"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.urgency","Link","urgency"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	confDet.add(new String[]{"sdp.requests.common.requesttype","Link","requesttype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqUDF"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","RequestTemplate"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closerequestfilter"});

	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","holidays"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues","Link","queues"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.worktrade","Link","worktrade"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","rule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","Link","sla"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notDefconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.notificationTemplate","Link","Contract_Notification"});
	confDet.add(new String[]{"fd.admin.pmschedule","Link","PMSchedule"});



	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt","Header","Asset"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.productcategory","Link","productCategory"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","productType"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product","Link","product"});
	confDet.add(new String[]{"fd.admin.leftpanel.vendor.addtionalfield.title","Link","vendorUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor","Link","vendor"});	

	
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields","Link","assetUDF"});

	confDet.add(new String[]{"sdp.admin.productTypecustomfields.title","Link","productTypeUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault","Link","purDefconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchaseudf","Link","purchaseudf"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.glcode","Link","show_gl_codes"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.costcenter","Link","show_cost_center"});
	confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.addFields","Link","contractsUDF"});
	
	
	confDet.add(new String[]{"sdp.admin.leftpanel.users","Header","Users"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requester","Link","requester"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.craftperson","Link","craftperson"});
	// The active directory link is left out when os.name is exactly Linux.
	if( !osysName.equals("Linux") ){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory","Link","activeDirectory"});
	}
	confDet.add(new String[]{"fd.admin.leftpanel.users.LDAP","Link","LDAP"});

	confDet.add(new String[]{"sdp.header.usermgmt","Link","USERMGMT"});
	

	confDet.add(new String[]{"sdp.admin.leftpanel.general","Header","General"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"fd.admin.smsserver.settings","Link","smsserver"});

	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","Link","backupschedule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveyPreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","Link","surveyListView"});
	confDet.add(new String[]{"fd.admin.leftpanel.general.sdpsettings","Link","setupSDesk"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	


    out.write("\n\n\n<script>\nfunction changeClass(source){\nif(source.className == 'open'){\n\tsource.className = 'closed';\n}\nelse{\n\tsource.className = 'open';\n}\n}\n\n\n</script>\n\n\n\n<td align=\"left\" valign=\"top\" width=\"200px\" id=\"left_Nav_PH\" rowspan=\"2\">\n\t");

		
		// Links before the active one use fdwizlinksafter while the wizard is running and
		// fdwizlinkson otherwise.
		String showWizardforClass = (String)session.getAttribute("showWizard");
		String showCompletedClass = "fdwizlinkson";
		if(showWizardforClass != null &&  showWizardforClass.equals("true")){
			showCompletedClass = "fdwizlinksafter";
		}
		
	
    out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");
// One pass over confDet. A Header row first closes the previous section div, except for the
// opening Space header, then writes a collapsible heading and opens a hidden div with the row's
// id. A Link row matching task or forwardTo is drawn active; later links use fdwizlinkson, earlier
// ones showCompletedClass. For example forwardTo=region matches index 1, so pbSize is 2, region is
// active and site onwards are plain links.
for(int cnt=0;cnt<confDet.size();cnt++){
String[] linkDet = (String[])confDet.get(cnt);
String text = bnd.getString(linkDet[0]);

    out.write('\n');
    out.write('\t');
    out.write('\t');
if("Header".equals(linkDet[1])){ 
if(!linkDet[0].equals("sdp.admin.leftpanel.space")){
    out.write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
}
    out.write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
    out.print(text);
    out.write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
    out.print(linkDet[2]);
    out.write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
    out.print(linkDet[2]);
    out.write("');changeClass(this);\" class=\"open\">");
    out.print(text);
    out.write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
    out.print(linkDet[2]);
    out.write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
}
if("Link".equals(linkDet[1])){ 
if((task != null && task.equals(linkDet[2]))||(adminforwardTo != null && adminforwardTo.equals(linkDet[2]))){ 
				pbSize = cnt+1;
	
    out.write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
    out.print(text);
    out.write("\"><strong>");
    out.print(text);
    out.write("</strong></div>\n\t\t\t\t");
	activeClear=true;
    out.write("\n\t\t\t\t");
}
else{ 
	if(activeClear){
		// Only after the active link does Contract_Notification carry mode=customize; before it
		// that link has no mode.
		if(linkDet[2].equals("Contract_Notification")){
			
    out.write("\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
    out.print(text);
    out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
    out.print(linkDet[2]);
    out.write("&mode=customize\">");
    out.print(text);
    out.write("</a></div>\n\t\t\t");
    	}else{
    
    out.write("\t\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
    out.print(text);
    out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
    out.print(linkDet[2]);
    out.write('"');
    out.write('>');
    out.print(text);
    out.write("</a></div>\n\t\t\t\t");
} 
}
	else{
    out.write("\n\t\t\t\t<div class=\"");
    out.print(showCompletedClass);
    out.write("\" title=\"");
    out.print(text);
    out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
    out.print(linkDet[2]);
    out.write('"');
    out.write('>');
    out.print(text);
    out.write("</a></div>\n\t\t\t");
}
}
    out.write('\n');
    out.write('\t');

}
}
    // The closing tags end the last section div opened by a Header row. showCurrentAdminDiv opens
    // the section that holds the fdwizlinksactive link and marks its heading closed.
    out.write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");

	// Progress bar height: 24 pixels per row up to the active one, less 16; pbSize 2 gives 32, and
	// pbSize 0 gives -16. The cell that prints it sits inside an HTML comment, so browsers do not
	// draw it.
	int pbHeight = (pbSize*24)-16;

    out.write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
 // The progress cell with pbHeight is written only when task holds a real value and the wizard is
 // running; otherwise a 1-pixel cell.
 if(task != null && !task.equals("") && !task.equals("null") && !task.equals("none") && session.getAttribute("showWizard") != null && ((String)session.getAttribute("showWizard")).equals("true")) { 
			if( session.getAttribute("showWizard") != null &&  ((String)session.getAttribute("showWizard")).equals("true")) { 
		
    out.write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
    out.print(pbHeight);
    out.write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
 } } else { 
	
    out.write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
 } 
    out.write("\n\t</tr>\n  </table>\n</td-->\n");
out.write("\n   \t <td width=\"100%\">\t\n\t \t<div class=\"portlet\">\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"rightAdminContent formportlet\">\n\t\t\t");
out.write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
    out.print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
    out.write("</span>");
    out.print(bnd.getString("sdp.admin.home.wizard.label"));
    out.write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");
		// Wizard buttons depend on three session values. Inside a running wizard, Previous is
		// disabled on the region and home modules; Next, for wizardName reqFromCustom, is disabled
		// only on closerequestfilter, and for any other wizard only on settings; Finish always
		// follows.
		String setUpModule = (String)session.getAttribute("setUpModule");
		String showWizard = (String)session.getAttribute("showWizard");
		String wizardName = (String)session.getAttribute("wizardName");
		System.out.println(":::"+setUpModule+":::"+showWizard+"::::::"+wizardName);

    out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
    out.print(setUpModule);
    out.write("\"/>\n<tr> \n\t");
 if(showWizard != null && showWizard.equals("true")) { 
			if(setUpModule != null && (setUpModule.equals("region") || setUpModule.equals("home")))
			{
		
    out.write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.previous"));
    out.write("\"></td>\n\t\t");
 			}
		if(setUpModule == null || (!setUpModule.equals("region") && !setUpModule.equals("home"))){
		
    out.write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.previous"));
    out.write("\"></td>\n\t\t\t");
	
		}
		if(wizardName != null && (wizardName.equals("reqFromCustom"))){
			if(wizardName ==null || (wizardName.equals("reqFromCustom")) ){
				if(!"closerequestfilter".equals(setUpModule)){
	
    out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.next"));
    out.write("\"></td>\n\t\t\t");
	
			}else{
	
    out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.next"));
    out.write("\"></td>\n\t\t\t");

			}
		}
	}else{
		if(!"settings".equals(setUpModule)){
		
    out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.next"));
    out.write("\"></td>\n\t\t\t");
	}else{
	
    out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.next"));
    out.write("\"></td>\n\t\t\t\t");

	}
	} 
    out.write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.finish"));
    out.write("\" value=\"");
    out.print(bnd.getString("sdp.admin.home.wizard.finish"));
    out.write("\"></td>\n\t\t");
}
 // Outside a running wizard only a commented-out admin home link is written, so no wizard buttons
 // show.
 if(showWizard == null || !showWizard.equals("true")) { 
	
    out.write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
    out.print(bnd.getString("sdp.admin.header.home"));
    out.write("</a>\n\t\t</td-->\n\t\t");
 } 
    out.write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
out.write("\n\t\t  \t<!-- For success or error message in client -->\n\t\t\t");
out.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
    out.print(request.getContextPath());
    out.write("/scripts/common.js?");
    out.print(buildNum);
    out.write("\"></script>\n<!-- For success message - start -->\n");
 // Status rows: success shows whenever its attribute is set, while failed and info also skip an
 // attribute whose text is null. Each prints the attribute as is.
 if(request.getAttribute("operation_success") != null) { 
		
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
    out.print( request.getAttribute("operation_success"));
    out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 if(request.getAttribute("operation_failed") != null && !("null").equals(request.getAttribute("operation_failed").toString())) { 
		
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
    System.out.println("22222222222");
    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
    out.print( request.getAttribute("operation_failed"));
    out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info") != null && !("null").equals(request.getAttribute("operation_info").toString())) { 
		
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
    System.out.println("33333333333333333");
    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
    out.print( request.getAttribute("operation_info"));
    out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("license_failed") != null ) { 
		
    out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
    System.out.println("444444444444");
    out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
    out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
    out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
    out.print(bnd.getString("sdp.home.hide"));
    out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

			  // NoOfDevices is the allowed count. When licensefailed is set, the added count is
			  // totalCount minus licensefailed; totalCount 10 and licensefailed 3 show only 7 out
			  // of 10. A value that is not a number throws NumberFormatException, which reaches
			  // the outer catch.
			  Properties licenseProps=ServiceDeskUtil.getInstance().getLicenseProperties();
			  String allowedWS=(String)licenseProps.get("NoOfDevices");
			  String licenseFailed=(String)request.getAttribute("licensefailed");
			  if(licenseFailed!=null){
				  String totalCountOfDevices=(String)request.getAttribute("totalCount");
				  String addedDevices=new Long(totalCountOfDevices) - new Long((licenseFailed))+"";
						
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
out.write("\n\t\t\t\n\t\t\t<tr>\n\t\t\t\t<td style=\"padding-top:10px;\"><div class=\"adminTitle\">");
    out.print(bnd.getString("sdp.space.regiondetails.regiontitle"));
    out.write("</div></td>\n\t\t\t</tr>\n\t\t\t");

				// A TYPE or ADD parameter shows the add or edit form and hides the list; otherwise
				// the list shows. For example a request with ADD=true opens on the form.
				String viewRegion = "";
				String viewAddRegion = "";

				viewRegion = "";
				viewAddRegion = "";
				
				if(request.getParameter("TYPE") != null || request.getParameter("ADD") != null){
					viewRegion = "none";				
					viewAddRegion = "block";	
				}else{
					viewRegion = "block";
					viewAddRegion = "none";
				}	
			 
			
    out.write("\n\t\t\t<tr valign=\"top\" >\n\t\t\t\t<td>\t\n\t\t\t\t\t<!-- List View Starts Here -->\t\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t<div class=\"portletcontent color_dg noMargin heightFix\" id=\"RegionList\" style=\"display:");
    out.print(viewRegion);
    out.write("\">\n\t\t\t\t\t\t<form name=\"RegionListForm\" onSubmit=\"return updateFormValues('RegionList', this);\">\t\n\t\t\t\t\t\t\t<span class=\"adminSubTitle\">\n\t\t\t\t\t\t\t<span class=\"floatr\">[&nbsp;<a href=\"javascript:addRegion();\" title='");
    out.print(bnd.getString("sdp.property.spaceview.regiondetails.addregion"));
    out.write("' class=\"fontBlackBold\">");
    out.print(bnd.getString("sdp.property.spaceview.regiondetails.addregion"));
    out.write("</a>&nbsp;]</span>");
    out.print(bnd.getString("sdp.property.spaceview.regiondetails.regionlist"));
    out.write("</span>\n\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t  <tr>\n\t\t\t\t\t\t\t  <td class=\"subCaption\" style=\"border:none !important;\">\n\t\t\t\t\t\t\t   ");
  // The delete link calls regionListOperation in the parent window; it appears only with
  // DeleteSpace, the same permission the delete step at the top requires.
  if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteSpace")){ 		
    out.write("\n\t\t\t\t\t\t\t\t\t<a class=\"listStyleLink delete\" href=\"javascript:void(0)\" onClick=\"parent.regionListOperation('DELETE')\" id=\"DELETE\">");
    out.print(bnd.getString("sdp.common.delete"));
    out.write("</a>\n\t\t\t\t\t\t\t  ");
	}
    out.write("\n\t\t\t\t\t\t  \n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t  <td id=\"RegionList_NAV\" class=\"subCaption\" style=\"border:none !important;\"></td>\n\t\t\t\t\t\t\t  </tr>\n\t\t\t\t\t\t\t  <tr>\n\t\t\t\t\t\t\t  \t<td colspan=\"2\">");
      // RegionList.cc is included in place without flushing first, so its output lands inside this
      // table cell.
      JspRuntimeLibrary.include(request, response, "RegionList.cc", out, false);
    out.write("</td>\n\t\t\t\t\t\t\t  </tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</div>\n\t\t\t\t\t<!-- List View Ends Here -->\t\t\t\t\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t\t<tr valign=\"top\">\n\t\t\t\t<td>\t\t\t\t\n\t\t\t\t\t<div class=\"portletcontent color_dg noMargin heightFix\" id=\"RegionAdd\" style=\"display:");
    out.print(viewAddRegion);
    out.write("\">\n\t\t\t\t\t      ");
    out.write('\n');

	// A user with neither CreateSpace nor EditSpace gets the message and the page stops here,
	// after the header, navigation and list have already been written.
	if( !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace") && !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace") )
	{
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}

    out.write("\n\t\t\n\n\n");
    //  html:form
    FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
    _jspx_th_html_form_2.setPageContext(_jspx_page_context);
    _jspx_th_html_form_2.setParent(null);
    _jspx_th_html_form_2.setAction("/RegionDef");
    int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
    if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t");
        if (_jspx_meth_html_hidden_3(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t\t\t");
        //  html:hidden
        HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_4.setParent(_jspx_th_html_form_2);
        _jspx_th_html_hidden_4.setProperty("forwardTo");
        // modName is the forwardTo parameter read earlier, null when it was absent.
        _jspx_th_html_hidden_4.setValue(modName);
        int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
        if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_4);
        out.write("\n\t\t\t\t\t\t");
        if (_jspx_meth_html_hidden_5(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\n<!-- Changedir -->\n");
 // After an action sets ChangetoDir with a regionId, a meta refresh goes to that region's details
 // after one second; after Updated it goes back to the space view. Without either attribute
 // nothing is written.
 if(request.getAttribute("ChangetoDir") != null && !(request.getAttribute("ChangetoDir").toString()).equals("")){ 
				String regionId = null ;
				
				if(request.getAttribute("regionId") != null && (request.getAttribute("regionId")!= "")){
					regionId = request.getAttribute("regionId").toString();
	
    out.write("\t\t\t<meta http-equiv=\"refresh\" content=\"1;url=/RegionDetailsView.do?REGIONID=");
    out.print(regionId);
    out.write("\"> \n");
 				}
			
			 } else if(request.getAttribute("Updated") != null && !(request.getAttribute("Updated").toString()).equals("")){ 
			
    out.write("\t\t\t<meta http-equiv=\"refresh\" content=\"1;url=/SpaceDetailsView.do\"> \n");
 } 
    out.write("\n\n<!-- End -->\n");
        if (_jspx_meth_html_hidden_6(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t<!-- Insert Content Here -->\n\n\t\t\t\t\t<span class=\"adminSubTitle\">\n\t\t\t\t\t\t\t\t<span class=\"floatr\" id=\"viewLink\">\n\t\t\t\t\t\t\t\t[&nbsp;<a href=\"javascript:addRegion('cancel')\" class=\"fontBlackBold\">");
        out.print(bnd.getString("sdp.property.spaceview.regiondetails.viewregionlist"));
        out.write("</a>&nbsp;]\n\t\t\t</span>");
        out.print(bnd.getString("sdp.property.spaceview.regiondetails.addnewregion"));
        out.write("</span>\n\t\t\t\t<fieldset>\t\t\n\t\t\t\t<!--%=bnd.getString(\"sdp.space.regiondetails.description\")%-->\n\n\t\t\t\t<label class=\"expanded\">\n\t\t\t\t\t<strong>\n\t\t\t\t\t    ");
        out.print(bnd.getString("sdp.space.regiondetails.regionname"));
        out.write("\n\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\n\t\t\t\t\t</strong>\n\t            \t");
        if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\n\t\t\t\t</label>\n\n\t\t\t\t<label class=\"expanded\">\n\t\t\t\t\t<strong>");
        out.print(bnd.getString("sdp.common.desc"));
        out.write("</strong>\n\n\t\t\t\t\t");
        if (_jspx_meth_html_textarea_0(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("                                          \n\t            </label>\n\n\t\t\t\t\t</fieldset>\n\t\t\t\t\n\t\t\t\t\t<center>\n\t\t\t");


				// A TYPE parameter means edit: Changedir takes CHANGEDIR when sent, and Update,
				// Reset and a Cancel back to the space view appear only with EditSpace, so TYPE
				// without EditSpace shows no buttons. Without TYPE, CreateSpace shows Save, bulk
				// add and Reset, plus a Cancel chosen by the popup parameter.
				String Changedir=null;
				
				if(request.getParameter("TYPE")!= null){
					if (request.getParameter("CHANGEDIR") != null) {
						Changedir = request.getParameter("CHANGEDIR");
					}
					if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace")){
					
    out.write("\n\t\t\t\t\t\n\t                                              ");
        if (_jspx_meth_html_submit_1(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n \t\t\t\t\t\t");
        if (_jspx_meth_html_reset_0(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t\t\t\t\t\t\t");
        //  html:button
        ButtonTag _jspx_th_html_button_0 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.get(ButtonTag.class);
        _jspx_th_html_button_0.setPageContext(_jspx_page_context);
        _jspx_th_html_button_0.setParent(_jspx_th_html_form_2);
        _jspx_th_html_button_0.setProperty("cancel");
        _jspx_th_html_button_0.setStyleClass("formStyleButton");
        _jspx_th_html_button_0.setStyle("width:auto");
        _jspx_th_html_button_0.setTitleKey("sdp.requests.newrequest.backtitle");
        _jspx_th_html_button_0.setOnclick("javascript:window.open('SpaceDetailsView.do', '_parent')");
        int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
        if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_html_button_0.setBodyContent((BodyContent) out);
            _jspx_th_html_button_0.doInitBody();
          }
          do {
            out.write("\n\t\t\t\t\t\t\t\t\t\t");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\n\t\t\t\t\t\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
            if (evalDoAfterBody !=  javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_html_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_button_0);
        out.write("\n\n\t\t\t");
				}
			}else if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace")){ 
			
    out.write("\t\t\t\t\n\t                  ");
        if (_jspx_meth_html_submit_2(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t\t     \n\t\t\t\t\t\t ");
        if (_jspx_meth_html_submit_3(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\n \t\t\t\t\t\t");
        if (_jspx_meth_html_reset_1(_jspx_th_html_form_2, _jspx_page_context))
          return;
        out.write("\n\t\t\t");
					// With a popup parameter Cancel closes the window; otherwise it reopens the
					// space view in the parent window.
					if( request.getParameter("popup") != null ){
					
    out.write("\n\t\t\t\t\t\t\t");
        //  html:button
        ButtonTag _jspx_th_html_button_1 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
        _jspx_th_html_button_1.setPageContext(_jspx_page_context);
        _jspx_th_html_button_1.setParent(_jspx_th_html_form_2);
        _jspx_th_html_button_1.setProperty("cancel");
        _jspx_th_html_button_1.setStyleClass("formStyleButton");
        _jspx_th_html_button_1.setOnclick("javascript:window.close();");
        _jspx_th_html_button_1.setTitleKey("sdp.requests.newrequest.backtitle");
        int _jspx_eval_html_button_1 = _jspx_th_html_button_1.doStartTag();
        if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_html_button_1.setBodyContent((BodyContent) out);
            _jspx_th_html_button_1.doInitBody();
          }
          do {
            out.print(bnd.getString("sdp.common.cancel"));
            int evalDoAfterBody = _jspx_th_html_button_1.doAfterBody();
            if (evalDoAfterBody !=  javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_html_button_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_1);
        out.write("\n\t\t\t");
} else{
			
    out.write("\n\t\t\t\t\t\t\t");
        //  html:button
        ButtonTag _jspx_th_html_button_2 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
        _jspx_th_html_button_2.setPageContext(_jspx_page_context);
        _jspx_th_html_button_2.setParent(_jspx_th_html_form_2);
        _jspx_th_html_button_2.setProperty("cancel");
        _jspx_th_html_button_2.setStyleClass("formStyleButton");
        _jspx_th_html_button_2.setOnclick("javascript:window.open('SpaceDetailsView.do', '_parent')");
        _jspx_th_html_button_2.setTitleKey("sdp.requests.newrequest.backtitle");
        int _jspx_eval_html_button_2 = _jspx_th_html_button_2.doStartTag();
        if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_html_button_2.setBodyContent((BodyContent) out);
            _jspx_th_html_button_2.doInitBody();
          }
          do {
            out.print(bnd.getString("sdp.common.cancel"));
            int evalDoAfterBody = _jspx_th_html_button_2.doAfterBody();
            if (evalDoAfterBody !=  javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_html_button_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_2);
        out.write("\n\t\t\t");
} 
		}	
    out.write("\n<!-- For ChangingDir -->\n");
        //  html:hidden
        HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_7.setParent(_jspx_th_html_form_2);
        _jspx_th_html_hidden_7.setProperty("changeDir");
        // Changedir stays null unless a TYPE request sent CHANGEDIR.
        _jspx_th_html_hidden_7.setValue(Changedir);
        int _jspx_eval_html_hidden_7 = _jspx_th_html_hidden_7.doStartTag();
        if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_7);
        out.write("\t\n<!-- End -->\n\n\n\t\t\t\t\t\n\t\t\t\t\t</center>\n\t");
        int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
    out.write('\n');
    out.write('\n');
    out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>&nbsp;</td>\n\t\t\t</tr>\n\t\t\t");
out.write("\n\n\n\n\n                                      <tr valign=\"top\">\n                                        <td>\n\n\n\n<div id=\"helpcoll\" class=\"clearBoth\"> </div>\n<div id=\"helpexp\" class=\"clearBoth\"> </div>\n");

// Without a task parameter the forwardTo value names the help card; forwardTo=region gives
// admin_helpcard_region.
if(request.getParameter("task") == null && request.getParameter("forwardTo") != null)
	task = request.getParameter("forwardTo").toString();

    out.write("\n\n<!--div id=\"helpcoll\" class=\"clearBoth\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"3%\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"85%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
out.print(bnd.getString("sdp.admin.helpcard"));
    out.write("</a></td>\n                                                <td width=\"8%\" align=\"right\" background=\"/images/helpcardtile.gif\" class=\"fontBlack\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
out.print(bnd.getString("sdp.common.show"));
    out.write("</a></td>\n                                                <td width=\"4%\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div-->\n\n<div class=\"helpCard\">\n\t<h1>");
out.print(bnd.getString("sdp.admin.helpcard"));
    out.write("</h1>\n\t<div class=\"helpContent\">\n\t\t\t");
 
		
		// Builds a localized file name from the locale prefix and keeps baseFile as the plain
		// fallback. fr_FR gives admin_helpcard_region_fr.html; pt_BR gets its own file, while
		// other pt locales and unlisted languages use the plain name.
		Locale locale=ResourcesUtil.getInstance().getLocale(request);
		String localeStr=null;
		if(locale!=null){
			localeStr = locale.toString();
		}
		String fileName="admin_helpcard_"+task;
		String baseFile=fileName+".html";
		if(localeStr!=null && localeStr.startsWith("zh"))
        {
            fileName=fileName+"_zh.html";
        }else if(localeStr!=null && localeStr.startsWith("ja"))
        {
            fileName=fileName+"_ja.html";
        }
		else if(localeStr!=null && localeStr.startsWith("fr")){
		fileName=fileName+"_fr.html";
		}
		else if(localeStr!=null && localeStr.startsWith("es")){
			fileName=fileName+"_es.html";
		}
		else if(localeStr!=null && localeStr.startsWith("iw")){
			fileName=fileName+"_iw.html";
		}
		else if(localeStr!=null && localeStr.startsWith("ru")){
			fileName=fileName+"_ru.html";
		}
		else if(localeStr!=null && localeStr.startsWith("da")){
			fileName=fileName+"_da.html";
		}
		else if(localeStr!=null && localeStr.startsWith("it")){
			fileName=fileName+"_it.html";
		}
		else if(localeStr!=null && localeStr.startsWith("sr")){
			fileName=fileName+"_sr.html";
		}
		else if(localeStr!=null && localeStr.startsWith("vi")){
			fileName=fileName+"_vi.html";
		}
		else if(localeStr!=null && localeStr.startsWith("no")){
			fileName=fileName+"_no.html";
		}
		else if(localeStr!=null && localeStr.startsWith("pl")){
			fileName=fileName+"_pl.html";
		}
		else if(localeStr!=null && localeStr.startsWith("nl")){
			fileName=fileName+"_nl.html";
		}
		else if(localeStr!=null && localeStr.startsWith("pt_BR")){
			fileName=fileName+"_pt_BR.html";
		}
		else{
		fileName=fileName+".html";
		}

    out.write('\n');
    out.write('\t');
    out.write('\t');
 	    
			// The help files are looked up in a fixed html folder below the jboss.home.dir system
			// property.
			String filePath = (System.getProperty("jboss.home.dir"))+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
			StringBuffer fileContent = new StringBuffer();
			File helpDir = new File(filePath);
			File file = new File(filePath + fileName);
			// Falls back to the plain file when the localized one is missing or resolves outside
			// the help folder, then reads only a file that exists inside it. Lines are read with
			// the platform default charset, each followed by a newline; with no file the card body
			// stays empty.
			if(!file.exists() || !isWithinFolder(helpDir, file))
			{
				file = new File(filePath + baseFile);
			}
			if(file.exists() && isWithinFolder(helpDir, file))
			{
				FileInputStream fis = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader (fis));
				try {
				String eachLine = null; 
				while((eachLine = reader.readLine()) != null)
				{
					if( fileContent == null )
					{
						fileContent = new StringBuffer();
					}
					fileContent.append( eachLine+"\n");
				}
				} finally {
					// Closing the reader in finally also closes the underlying FileInputStream,
					// even when a read fails.
					reader.close();
				}
			}
			
		
    out.write("\n\t\t\t");
    // The file's HTML goes into the card as is.
    out.print(fileContent.toString());
    out.write("\n\t</div>\n</div>\n</td>\n                                      </tr>\n");
 
 	
    out.write("\t\t\n\t\t</table>\n\t\t</div>\n\t</td>\t\n  </tr>\n\t\n</table>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td align=\"right\" background=\"/images/wizard_righttile.gif\"><img src=\"/images/wizard_righttile.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t  </tr>\n\t\t\t\t\t  <tr>\n\t\t\t\t\t\t<td align=\"left\" valign=\"bottom\"><img src=\"/images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t\t<td background=\"/images/wizard_bottomtile.gif\"><img src=\"/images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t\t<td align=\"right\" valign=\"bottom\"><img src=\"/images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n\t\t\t\t\t  </tr>\n\t\t\t\t\t</table>\n\t\t\n\t\t\t\t\t<br>\n\t\t\t\t  </td>\n\t\t\t\t</tr>\n\t\t\t  </table>\n\n");
out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");

	// Footer links come from the same tabProperty map as the header tabs. Each Contract, Purchase
	// or Resources entry adds a script that wires hover show and hide on the nav element's first
	// child, and the Contract entry is shown as Contracts.
	java.util.Set setF = tabProperty.entrySet();
	Iterator itF = setF.iterator();
	while(itF.hasNext()){
		Map.Entry entry = (Map.Entry)itF.next();
		String tabN = (String)entry.getKey();
		String tabUrl = (String)entry.getValue();
		if(tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources")){

    out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
}
		if(tabN.equals("Contract"))	{tabN = "Contracts";}
		
    out.write(" \n\t\t<li><a href=");
    out.print(tabUrl);
    out.write(" class=fontBlack>");
    out.print(tabN);
    out.write("</a></li>\n\n");
 } 
    out.write("\n\t\t</ul>\n");

	// A user licence type of F adds a 1-pixel image to the footer.
	String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType();
System.out.println("userLicenceType:::::::::::::::"+userLicenceType);
	if(userLicenceType.equals("F"))
	{
    out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.product.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
}

    out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
// For the Standard product, requesters have the Lefttd element hidden by script.
if(FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard") && (String)session.getAttribute("userType") != null && ((String)session.getAttribute("userType")).equals("Requester")){
    out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
}
    out.write("\n\t\t\n</script>\n");
// Hidden divs carry the select-one and delete-confirm texts for the region scripts, and
// RegionFrame is a hidden iframe.
out.write("\n</div>\n<div class='hide'id=\"sdp.space.error.region.selectone\">");
    out.print(bnd.getString("sdp.space.error.region.selectone"));
    out.write("</div>\n<div class='hide'id=\"sdp.space.regiondeleteconfirm\">");
    out.print(bnd.getString("sdp.space.regiondeleteconfirm"));
    out.write("</div>\n<iframe id=\"RegionFrame\" name=\"RegionFrame\" src=\"framework/html/blank.html\" class=\"hide\"></iframe>\n</body>\n</html>\n\n");
  } catch (Throwable t) {
    // SkipPageException ends the page without error handling. Any other throwable clears the
    // buffered output, if any, and goes to handlePageException; the finally block releases the
    // page context in every case, the early returns above included.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator to
     * the folder so a sibling such as /x/html2 does not pass as inside /x/html. Canonicalizing can
     * throw IOException, which here reaches the service method's catch.
     */
    private static boolean isWithinFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

 // pool of <html:text> tags

  // --- message tags -----------------------------------------------------
  private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    // Each message helper follows one pattern: take a handler from the pool, set context, parent
    // and key, let doStartTag write the message, and return true on SKIP_PAGE so the caller
    // returns; otherwise the handler goes back to the pool and false lets the page go on. This one
    // writes the regionMsg text used by validateFieldValues.
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.space.detailRegion.regionMsg");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same pattern, for the invalidBuildingNameMsg input, with key
   * sdp.inventory.detailAsset.invalidAssetNameMsg.
   */
  private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.inventory.detailAsset.invalidAssetNameMsg");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same pattern, for the invalidAreaMsg input, with key sdp.inventory.detailAsset.invalidCostMsg.
   */
  private boolean _jspx_meth_bean_message_2(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.inventory.detailAsset.invalidCostMsg");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same pattern, for the siteNameMsg input, with key sdp.inventory.detailAsset.prodNameMsg.
   */
  private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.inventory.detailAsset.prodNameMsg");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the employee label inside the option list; its parent is the logic:present tag, so it
   * runs only when userType is in the session.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the asset label in the option list, also nested in logic:present.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_6.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Same pattern under logic:present, for key fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Writes the employee label into the first changeFilter comparison; the parent is null because
   * it sits outside any tag.
   */
  private boolean _jspx_meth_bean_message_8(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Asset label for the second changeFilter comparison.
   */
  private boolean _jspx_meth_bean_message_9(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * createLevel3 label for the third changeFilter comparison, the one that sets roomIcon.
   */
  private boolean _jspx_meth_bean_message_10(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * createLevel3 label inside the commented-out alert line of ShowResults; the text is still
   * written into the script.
   */
  private boolean _jspx_meth_bean_message_11(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * createLevel3 label in the same commented-out alert line.
   */
  private boolean _jspx_meth_bean_message_12(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Employee label for the first ShowResults test, which leads to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_13(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Asset label for the ShowResults test that leads to SearchN.do.
   */
  private boolean _jspx_meth_bean_message_14(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(context);
    _jspx_th_bean_message_14.setParent(null);
    _jspx_th_bean_message_14.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * createLevel3 label for the last ShowResults test, which leads to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_15(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(context);
    _jspx_th_bean_message_15.setParent(null);
    _jspx_th_bean_message_15.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  // --- hidden tags -------------------------------------------------------
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    // Hidden tempItemID field with no value set, so the Struts tag takes its value from the form
    // bean property of that name.
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("tempItemID");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Hidden regionID field, valued from the form bean like tempItemID.
   */
  private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(context);
    _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_5.setProperty("regionID");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Hidden addNew field, valued from the form bean.
   */
  private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(context);
    _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_6.setProperty("addNew");
    _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  // --- text tag ----------------------------------------------------------
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    // Region name field bound to the region property; on change it calls checkName with the form,
    // checkRegion and the typed value.
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_1.setProperty("region");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setOnchange("checkName(this.form,'checkRegion',this.value)");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Four-row description textarea bound to desc; the parameter names differ from the other helpers
   * but the pattern is the same.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag tmpJspJspTag14, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    TextareaTag textareaTextarea = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    textareaTextarea.setPageContext(pageContext);
    textareaTextarea.setParent((Tag)tmpJspJspTag14);
    textareaTextarea.setProperty("desc");
    textareaTextarea.setRows("4");
    textareaTextarea.setStyleClass("formStyle");
    textareaTextarea.doStartTag();
    if (textareaTextarea.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.reuse(textareaTextarea);
    return false;
  }

  /**
   * Update button for edit mode; clicking runs validateFieldValues and stops the submit on false.
   * Its body is the sdp.common.update message from message_16, written into a buffered body when
   * the tag asks for one.
   */
  private boolean _jspx_meth_html_submit_1(JspTag tmpJspJspTag14, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag updateSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    updateSubmit_SubmitTag_0.setPageContext(pageContext);
    updateSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag14);
    updateSubmit_SubmitTag_0.setProperty("update");
    updateSubmit_SubmitTag_0.setStyleClass("formStyleButton");
    updateSubmit_SubmitTag_0.setTitleKey("sdp.common.update");
    updateSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int updateSubmit_SubmitTag_0_eval = updateSubmit_SubmitTag_0.doStartTag();
    if ( (updateSubmit_SubmitTag_0_eval != Tag.SKIP_BODY ) ) {
      if (updateSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        updateSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        updateSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n\t                                              ");
        if(_jspx_meth_bean_message_16(updateSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                                              ");
        int evalDoAfterBody = updateSubmit_SubmitTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (updateSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (updateSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(updateSubmit_SubmitTag_0);
    return false;
  }

  /**
   * Label for the update button, parented to that submit tag.
   */
  private boolean _jspx_meth_bean_message_16(JspTag tmpJspJspTag9, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag9.setPageContext(pageContext);
    messageMessageTag9.setParent((Tag)tmpJspJspTag9);
    messageMessageTag9.setKey("sdp.common.update");
    messageMessageTag9.doStartTag();
    if (messageMessageTag9.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag9);
    return false;
  }

  /**
   * Reset button for edit mode; onclick calls ResetFields on the form, and the body holds the
   * reset label.
   */
  private boolean _jspx_meth_html_reset_0(JspTag tmpJspJspTag0, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    ResetTag resetReset_ResetTag_0 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    resetReset_ResetTag_0.setPageContext(pageContext);
    resetReset_ResetTag_0.setParent((Tag)tmpJspJspTag0);
    resetReset_ResetTag_0.setStyleClass("formStyleButton");
    resetReset_ResetTag_0.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    resetReset_ResetTag_0.setOnclick("javascript:ResetFields(this.form);");
    int resetReset_ResetTag_0_eval = resetReset_ResetTag_0.doStartTag();
    if ( (resetReset_ResetTag_0_eval != Tag.SKIP_BODY)) {
      if (resetReset_ResetTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        resetReset_ResetTag_0.setBodyContent((BodyContent)out_);
        resetReset_ResetTag_0.doInitBody();
      }
      do {
        out_.write(" \n            \t             ");
        if(_jspx_meth_bean_message_17(resetReset_ResetTag_0, pageContext))
        return true;
        out_.write("\n            \t        ");
        int evalDoAfterBody = resetReset_ResetTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (resetReset_ResetTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody();
    }
    if (resetReset_ResetTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(resetReset_ResetTag_0);
    return false;
  }

  /**
   * Reset label for the edit-mode reset button.
   */
  private boolean _jspx_meth_bean_message_17(JspTag tmpJspJspTag0, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag0.setPageContext(pageContext);
    messageMessageTag0.setParent((Tag)tmpJspJspTag0);
    messageMessageTag0.setKey("sdp.common.reset");
    messageMessageTag0.doStartTag();
    if (messageMessageTag0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag0);
    return false;
  }

  /**
   * Save button for create mode, property addRegion, validated the same way as update.
   */
  private boolean _jspx_meth_html_submit_2(JspTag tmpJspJspTag1, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag bulkSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    bulkSubmit_SubmitTag_0.setPageContext(pageContext);
    bulkSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag1);
    bulkSubmit_SubmitTag_0.setProperty("addRegion");
    bulkSubmit_SubmitTag_0.setStyleClass("formStyleButton");
    bulkSubmit_SubmitTag_0.setTitleKey("sdp.common.save");
    bulkSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int bulkSubmit_SubmitTag_0_eval = bulkSubmit_SubmitTag_0.doStartTag();
    if ( (bulkSubmit_SubmitTag_0_eval != Tag.SKIP_BODY ) ) {
      if (bulkSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        bulkSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        bulkSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n\t                        ");
        if(_jspx_meth_bean_message_18(bulkSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                  ");
        int evalDoAfterBody = bulkSubmit_SubmitTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (bulkSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (bulkSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(bulkSubmit_SubmitTag_0);
    return false;
  }

  /**
   * Save label for the create-mode submit.
   */
  private boolean _jspx_meth_bean_message_18(JspTag tmpJspJspTag10, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag10.setPageContext(pageContext);
    messageMessageTag10.setParent((Tag)tmpJspJspTag10);
    messageMessageTag10.setKey("sdp.common.save");
    messageMessageTag10.doStartTag();
    if (messageMessageTag10.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag10);
    return false;
  }

  /**
   * Bulk add button, property and id addBulkRegion, validated like the others; it uses its own
   * pool because the tag also sets styleId.
   */
  private boolean _jspx_meth_html_submit_3(JspTag tmpJspJspTag2, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag saveSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    saveSubmit_SubmitTag_0.setPageContext(pageContext);
    saveSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag2);
    saveSubmit_SubmitTag_0.setProperty("addBulkRegion");
    saveSubmit_SubmitTag_0.setStyleId("addBulkRegion");
    saveSubmit_SubmitTag_0.setStyleClass("formStylebutton");
    saveSubmit_SubmitTag_0.setTitleKey("fd.space.region.bulkAddButtonTitle");
    saveSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int saveSubmit_SubmitTag_0_eval = saveSubmit_SubmitTag_0.doStartTag();
    if ( (saveSubmit_SubmitTag_0_eval != Tag.SKIP_BODY)) {
      if (saveSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        saveSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        saveSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n    \t                                          ");
        if(_jspx_meth_bean_message_19(saveSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                                              ");
        int evalDoAfterBody = saveSubmit_SubmitTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (saveSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (saveSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(saveSubmit_SubmitTag_0);
    return false;
  }

  /**
   * Bulk add label, key sdp.inventory.detailAsset.bulkAddButtonValue.
   */
  private boolean _jspx_meth_bean_message_19(JspTag tmpJspJspTag11, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag11.setPageContext(pageContext);
    messageMessageTag11.setParent((Tag)tmpJspJspTag11);
    messageMessageTag11.setKey("sdp.inventory.detailAsset.bulkAddButtonValue");
    messageMessageTag11.doStartTag();
    if (messageMessageTag11.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag11);
    return false;
  }

  /**
   * Reset button for create mode, otherwise the same as the edit-mode one.
   */
  private boolean _jspx_meth_html_reset_1(JspTag tmpJspJspTag3, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    ResetTag resetReset_ResetTag_1 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    resetReset_ResetTag_1.setPageContext(pageContext);
    resetReset_ResetTag_1.setParent((Tag)tmpJspJspTag3);
    resetReset_ResetTag_1.setStyleClass("formStyleButton");
    resetReset_ResetTag_1.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    resetReset_ResetTag_1.setOnclick("javascript:ResetFields(this.form);");
    int resetReset_ResetTag_1_eval = resetReset_ResetTag_1.doStartTag();
    if ( (resetReset_ResetTag_1_eval != Tag.SKIP_BODY)) {
      if (resetReset_ResetTag_1_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        resetReset_ResetTag_1.setBodyContent((BodyContent)out_);
        resetReset_ResetTag_1.doInitBody();
      }
      do {
        out_.write(" \n            \t             ");
        if(_jspx_meth_bean_message_20(resetReset_ResetTag_1, pageContext))
        return true;
        out_.write("\n            \t        ");
        int evalDoAfterBody = resetReset_ResetTag_1.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (resetReset_ResetTag_1_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (resetReset_ResetTag_1.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(resetReset_ResetTag_1);

    return false;
  }

  /**
   * Reset label for the create-mode reset button.
   */
  private boolean _jspx_meth_bean_message_20(JspTag tmpJspJspTag1, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag1.setPageContext(pageContext);
    messageMessageTag1.setParent((Tag)tmpJspJspTag1);
    messageMessageTag1.setKey("sdp.common.reset");
    messageMessageTag1.doStartTag();
    if (messageMessageTag1.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag1);
    return false;
  }

}
