/*
 * Renders step one of an asset import wizard: an HTML page with a multipart form that posts a
 * chosen CSV file, an asset category and a resource type to ImportAsset.do. _jspInit builds one
 * pool of Struts tag handlers for each tag-and-attribute combination. _jspService borrows handlers
 * from those pools while it writes the page and hands each back with reuse, and _jspDestroy
 * releases the pools, so init must run before any request is served. The page emits shared script
 * and style includes behind a request-attribute guard, then status banners driven by request
 * attributes, then the form, whose selects are filled from the categoryList and resourceTypeList
 * attributes. Private helpers render single tags and return true when rendering must stop.
 */
package org.apache.jsp.asset;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Extends Jasper's HttpJspBase, which routes each servlet request into _jspService. Implementing
 * JspSourceDependent lets the container ask getDependants which included fragments the page
 * depends on. The instance fields are only tag pools, so they are shared by all concurrent
 * requests, while all per-request values live in locals of _jspService.
 */
public final class GetInputFile_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Holds the paths of the four fragments included into this page. It is filled once in the
     * static initializer and read by getDependants.
     */
    private static java.util.Vector _jspx_dependants;

    static {
        // The capacity of 4 matches the four add calls that follow. The path
        // "/asset/../asset/OperationStatus.jspf" is stored exactly as written, without
        // normalizing, so that text is its key in the map getDependants builds.
        _jspx_dependants = new java.util.Vector(4);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
        _jspx_dependants.add("/asset/getAccountForMSP.jspf");
    }

    /**
     * Each pool holds reusable handlers for one tag used with one fixed set of attributes, as the
     * field name spells out. A handler taken with get must be handed back with reuse to that same
     * pool. Every pool is created in _jspInit and released in _jspDestroy, so a new pool field
     * needs a line in both.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_enctype_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_file_titleKey_styleClass_size_property_nobody;

    /**
     * Turns the path list into a map from each path to -1L. The merge function keeps the first
     * value when a path repeats, so a duplicate path cannot make toMap throw
     * IllegalStateException. With the four entries above, the result has four keys, each mapped to
     * -1. A null list yields null, not an empty map.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Creates every tag pool from this servlet's configuration. It must run before _jspService,
     * because the service code calls get on each pool, and a pool still null would throw
     * NullPointerException on the first request that reaches it.
     */
    public void _jspInit() {
        _jspx_tagPool_html_form_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleClass_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_file_titleKey_styleClass_size_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases each pool built in _jspInit, one call per field. Any pool added to _jspInit needs a
     * matching release call here.
     */
    public void _jspDestroy() {
        _jspx_tagPool_html_form_enctype_action.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_logic_present_name.release();
        _jspx_tagPool_logic_iterate_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
        _jspx_tagPool_html_select_styleClass_style_property.release();
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_html_file_titleKey_styleClass_size_property_nobody.release();
    }

    /**
     * Writes the whole page for one request, top to bottom: page context setup, shared head
     * includes, the wizard header, then the form with its status banners, selects and file input,
     * and finally the closing markup. Any tag whose doEndTag returns SKIP_PAGE makes the method
     * return at once. Any Throwable goes to the catch block, and the finally block gives the page
     * context back on every path.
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
            // The content type is set before the page context is created so that the writer it
            // hands out encodes UTF-8. The remaining arguments give no error page URL, join the
            // session, use an 8192-character buffer and flush that buffer automatically when it
            // fills.
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // _jspx_out keeps the top-level writer. out is later swapped for nested BodyContent
            // buffers by pushBody, and the catch block restores it from here before handling an
            // exception.
            _jspx_out = out;

            out.write("<!DOCTYPE html>\n");
            out.write("<html>\n");
            out.write("<head>\n");
            out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");

// The week start day arrives as a string and is parsed to an int for the client script, so "1" is
// written as 1. A non-numeric value makes new Integer throw NumberFormatException, which reaches
// the outer catch and the page error handler.
String weekStartDay=ServiceDeskUtil.getInstance().getWeekStartDay();
out.write("\n<script>var weekStartDay = ");
out.print( new Integer(weekStartDay).intValue() );
out.write("</script>\n\n");
// The user fields start as null and are filled inside a try whose catch swallows any exception. If
// one getter throws, every later assignment in that block is skipped and those values stay null.
// userID feeds the time zone lookup further down, so a failure here means that lookup receives
// null.
String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;
Long sdUserId = null;
String sdUserType = null;
String userType=null;
HeaderAccount mspHeaderAcc = null;
        try
        {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
            loginname=ServiceDeskUtil.getInstance().getLoginName();
            accountID=ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
        }
        catch(Exception ex)
        {

        }
    // The resource bundle built from the request supplies the localized labels printed throughout
    // the page through bnd.getString.
    SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    // The CMDB flag is computed once here and printed later into the client variable isCMDB as the
    // quoted text 'true' or 'false', not as a boolean literal.
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

    	// The build number is appended as a query string to the script URLs below, so each build
    	// yields different URLs for the same files.
    	String buildNum =SDDataManager.getInstance().getBuildNumber();

            	ServiceDeskUtil.getSDAuthorizationUtil();
            	Locale loc =  ResourcesUtil.getInstance().getLocale(request);
            	String tabNameForCss = (String)request.getAttribute("tabName");
		String isNewPage = (String)request.getAttribute("isNewPage");
		// The include block runs only while the JS_CSS_LOADED request attribute is absent, and it
		// sets that attribute at its end. If something earlier in the same request already emitted
		// these scripts and styles, they are not written again. On a fresh request the block runs
		// once.
		if(request.getAttribute("JS_CSS_LOADED") == null ){
            		String direction = "LTR";
            		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
            		// Direction becomes RTL only when RTL is enabled and the locale string
            		// contains "ar" or "iw" as a case-sensitive substring. For example, "ar_EG"
            		// gives RTL and "en_US" stays LTR. With RTL disabled, every locale stays LTR.
            		if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)) {
                		direction = "RTL";
            		}
            		// The CSS type is printed below into the parent window's CSS_TYPE entry. It is
            		// fetched only inside this guarded block, because it is used nowhere else on
            		// the page.
            		String cssType=CSSUtil.getInstance().getCssType();

out.write("\n<!-- CWF START -->\n");
out.write(10);
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

                    // The parent logger's level is printed as a name for the client logger.
                    // getLevel returns null when the parent has no explicit level; print then
                    // writes the text null, which the script below treats as a name with no match.
                    Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No i18N
                    Level curLev = defLogger.getParent().getLevel();
                    Long userIDCl=null;
                    // The client user id comes from the current credential when there is one.
                    // Otherwise it comes from the USERID parameter, which is accepted only when it
                    // is non-empty, not the text "null" and free of "@". A value such as "42"
                    // becomes 42. A non-numeric value such as "abc" makes new Long throw and sends
                    // the request to the page error handler.
                    Credential cred = AuthUtil.getUserCredential();
                    if(cred != null)
                    {
                        userIDCl=cred.getUserId();
                    }
                    else
                    {
                       String user = request.getParameter("USERID");
                       if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N
                       {
                           userIDCl = new Long(user);
                       }
                    }

// The script turns the level name into a number by scanning levelVals and stopping at the first
// match. "WARNING" gives 900 and "FINE" gives 500. A name that is not in the table, including
// null, leaves curLev at the default 800.
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// A null id prints as the bare word null, so the script's userID becomes a JavaScript null rather
// than a number.
out.print(userIDCl);
out.write(";\n</script>\n");

// The script sets DIRECTION and CSS_TYPE on the parent window, and sets fromIframe to 'false' when
// the parent has no value for it. It also defines isNewUIPage, which returns true when the
// isNewPage request attribute contains 'true'. A missing attribute prints as null, so the function
// then returns false.
out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
out.print(direction);
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage='");
out.print(isNewPage);
out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
// The two calls take their arguments in different orders. includeSDPStyle takes context path,
// locale, build and direction; includeSDPScripts takes context path, true, build and locale.
// Reordering either argument list would pass the wrong values.
out.write("\"></script>\n  <script>includeSDPStyle('");
out.print(request.getContextPath());
out.write("', '");
out.print(loc.toString());
out.write("', '");
out.print(buildNum);
out.write("', '");
out.print(direction);
out.write("');includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, '");
out.print(buildNum);
out.write('\'');
out.write(',');
out.write('\'');
out.print(loc.toString());
out.write("');</script>\n  ");

                        // Marks the includes as written for this request. It comes after the
                        // block's output, so the guard above skips the whole block on any later
                        // pass within the same request.
                        request.setAttribute("JS_CSS_LOADED", "true");
                }
        // The MSP license decides the client isMSP flag, which is declared in both branches as
        // true or false. Only the MSP branch also loads msputils.js and the MSP stylesheet.
        if(ServiceDeskUtil.getInstance().isMSPLicense())
	{

out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

	}else{

out.write("\n  <script>var isMSP = false; </script>\n");

	}
        // The user object is printed as its JSON text straight into a script, so sdp_user becomes
        // a JavaScript object literal in the browser. A null result prints as null.
        JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

out.write("\n<script>var sdp_user = ");
out.print(sdp_user_obj);
out.write(";</script>\n<script>var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';</script>\n");

    // The user's time zone id is looked up by userID. A missing value, or the text "null", falls
    // back to the server's default zone id. TimeZone.getTimeZone maps an unknown id to GMT, so a
    // bad stored id gives an offset of 0 rather than an error.
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");	//No I18N
    if((timeZoneCode == null) || ("null".equals(timeZoneCode))) {	//No I18N
        TimeZone defaultTime = TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
    TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

out.write("\n<script>\nparent[\"OFFSET\"] = ");
// Both offsets are in milliseconds at the current instant, with daylight saving included. A user
// in Asia/Kolkata gets 19800000 (5.5 hours), and the server's own offset is sent alongside as
// SERVER_OFFSET.
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
out.print(defaultZone.getOffset(System.currentTimeMillis())); 
out.write(";\nwindow['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n</script>\n");


	// The DC integration script is included only when the Assets module is enabled and the DC
	// settings are on; both checks must pass.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");

	}

out.write(10);
out.write(10);
// The window title joins the product name and the localized CSV import title with " - ".
out.write("\n\n\n\n\n\n\n\n<link rel=\"shortcut icon\" href=\"/images/favicon.ico\">\n<title>");
out.print( SDDataManager.getInstance().getProductName(request));
out.write(" - ");
out.print(bnd.getString("sdp.inventory.asset.csvimport.title"));
// setResourceType rebuilds the resource type list when the category changes. If the chosen
// option's text is exactly "IT" and the IT group does not exist yet, it creates an optgroup and
// moves option 2 into it, relabelled as workstations with value "0". It then adds a new option
// with value "1" for other IT assets at index 3. The group id acts as a guard, so choosing IT
// twice does not add a second group.
out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nfunction setResourceType(form)\n{\n\n/*\nOption Value\n0 - Workstation\n1 - Asset\n2 - Components\n*/\n\n  var category = form.category.value;\n  if(category!=null)\n  {\n    var idx = form.category.selectedIndex;\n    var selText = form.category.options[idx].text;\n    var length = form.resourceType.options.length;\n\n    var groupId = \"ITAssetGroupID\";\n    var assetGroup = document.getElementById(groupId);\n\n    if(selText==\"IT\")\n    {\n      if(assetGroup==null)\n      {\n\n        //Creating Group\n        var newGroup = document.createElement('optgroup');\n        newGroup.label = getMessageForKey(\"sdp.assets.importfromcsv.itassets\");\n        newGroup.id = groupId;\n        form.resourceType.appendChild(newGroup);\n\n        //Adding Workstation to Group\n        var wsOption = form.resourceType.options[2];\n        wsOption.value = \"0\";\n        wsOption.text = getMessageForKey(\"sdp.inventory.breadcrumb.workstations\");\n        newGroup.appendChild(wsOption);\n\n\n        //Adding Other IT Assets\n");
out.write("        //form.resourceType.options.length=4;\n        //var lastoption = new Option();\n        //item.options[len] = lastoption;\n\n\n        //assetOption.value = \"1\";\n        var text = getMessageForKey(\"sdp.assets.importfromcsv.otheritassets\");\n        var assetOption = new Option(text,'1');\n        form.resourceType.options[3]=assetOption;\n        newGroup.appendChild(assetOption);\n\n\n      }\n    }\n    else\n    {\n      if(assetGroup!=null)\n      {\n        form.resourceType.removeChild(assetGroup);\n\n        //Adding Assets To Select List\n        form.resourceType.options[3] = null;\n        form.resourceType.options.length = 3;\n        form.resourceType.options[2].value = 1;\n        form.resourceType.options[2].text = \"");
// Any other category removes the IT group, truncates the list to three options and turns option 2
// back into value 1, labelled with the localized assets text printed here into a JavaScript string
// literal. When no group exists, nothing changes.
out.print(bnd.getString("sdp.inventory.breadcrumb.assets"));
// validateForm blocks submission unless a file is chosen and neither select is left at the value
// "Select" that the placeholder options carry. The extension is the text from the last dot onward.
// "assets.csv" and "ASSETS.CSV" pass, but "assets.Csv" fails because only those two exact
// spellings are accepted. For a name with no dot, start is -1, which substring treats as 0, so the
// whole name is compared and rejected.
out.write("\";\n      }\n    }\n  }\n\n}\n\nfunction validateForm(form)\n{\n    if(form.theFile.value== \"\")\n    {\n        alert(getMessageForKey(\"sdp.inventory.assets.csvimport.choosefile\"));\n        return false;\n    }\n\n    var category = form.category.value;\n    var resourceType = form.resourceType.value;\n\n    if (category == null || category == \"Select\")\n    {\n        alert(getMessageForKey(\"sdp.inventory.csvimport.error1\"));\n        return false;\n    }\n\n    if (resourceType == null || resourceType == \"Select\")\n    {\n        alert(getMessageForKey(\"sdp.inventory.csvimport.error2\"));\n        return false;\n    }\n    var validat=form.theFile.value.toString();\n    var len= validat.length;\n\n\n    var start= validat.lastIndexOf(\".\");\n  var substr = validat.substring(start,(len));\n\n\n    if((substr == \".csv\") || (substr == \".CSV\") )\n  {\n\n    return true;\n  }\n  else\n  {\n  alert(getMessageForKey(\"sdp.inventory.csvimport.error3\"));\n  return false;\n    }\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
// The hidden divs hold localized texts under ids equal to the message keys that the scripts above
// pass to getMessageForKey. Renaming a key needs matching changes in both the div id and the
// script call.
out.write("<!-- ############## Tags for JavaScript Error ################## -->\n<div class='hide' id=\"sdp.inventory.assets.csvimport.choosefile\">");
out.print( bnd.getString("sdp.inventory.assets.csvimport.choosefile"));
out.write("</div>\n<div class='hide' id=\"sdp.inventory.csvimport.error1\">");
out.print( bnd.getString("sdp.inventory.csvimport.error1"));
out.write("</div>\n<div class='hide' id=\"sdp.inventory.csvimport.error2\">");
out.print( bnd.getString("sdp.inventory.csvimport.error2"));
out.write("</div>\n<div class='hide' id=\"sdp.inventory.csvimport.error3\">");
out.print( bnd.getString("sdp.inventory.csvimport.error3"));
out.write("</div>\n<div class='hide' id=\"sdp.assets.importfromcsv.otheritassets\">");
out.print(bnd.getString("sdp.assets.importfromcsv.otheritassets"));
out.write("</div>\n<div class='hide' id=\"sdp.inventory.breadcrumb.workstations\">");
// The workstations label comes from AssetUtil's edited product type for "Workstation" rather than
// from the bundle. setResourceType copies it onto the option it moves into the IT group.
out.print(AssetUtil.getInstance().getEditedProductType("Workstation"));
out.write("</div>\n<div class='hide' id=\"sdp.assets.importfromcsv.itassets\">");
out.print(bnd.getString("sdp.assets.importfromcsv.itassets"));
out.write("</div>\n<!-- ########################################################### -->\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder alignleft\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead alignleft\"> ");
out.print( bnd.getString("sdp.inventory.assetImport.wizardTitle"));
out.write(" :\n            ");
out.print( bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
out.write(" </td>\n        </tr>\n        <tr>\n          <td height=\"0\" class=\"alignleft\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" class=\"botborder alignright\">[ <a href=\"javascript:window.close()\" title=\"");
out.print( bnd.getString("sdp.common.close"));
out.write("\" class=\"fontBlack\">\n                ");
out.print( bnd.getString("sdp.common.close"));
out.write("\n                </a>\n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" class=\"alignleft\" valign=\"top\" style=\"padding:10px\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td valign=\"middle\" class=\"filter alignleft\"><span class=\"fontBlackBold\">\n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr>\n                            <td><span class=\"fontBigBold\">\n                            ");
out.print( bnd.getString("sdp.inventory.assetImport.wizardTitle"));
out.write("\n                             </span><br>\n                              <span class=\"fontBlackBold\">\n                              ");
out.print( bnd.getString("sdp.inventory.assetImport.stepOne.step"));
out.write(" :\n                              ");
out.print( bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
out.write(" </span></td>\n                            <td class=\"alignright\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n    ");
            //  html:form
            FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_enctype_action.get(FormTag.class);
            // The Struts form posts to ImportAsset.do with multipart encoding, which a file input
            // needs so that the chosen file's content is sent. Everything from here through the
            // second Next button is written inside the form body. The top-level tags in that body
            // take this form tag as their parent.
            _jspx_th_html_form_0.setPageContext(_jspx_page_context);
            _jspx_th_html_form_0.setParent(null);
            _jspx_th_html_form_0.setAction("ImportAsset.do");
            _jspx_th_html_form_0.setEnctype("multipart/form-data");
            int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
            // The body is written once per pass while the tag asks for it. The matching
            // doAfterBody check sits at the end of the body, and any result other than
            // EVAL_BODY_AGAIN leaves the loop.
            if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
                do {
// The Previous button is rendered disabled, so its history.go(-1) handler cannot run from this
// page.
out.write("\n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonAct\" id=\"addnew22325\" style=\"width:auto;height:20px\" title=\"");
out.print( bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
out.write("\" value=\"&lt;&lt; ");
out.print( bnd.getString("sdp.common.previous"));
out.write("\" disabled  onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  ");
                    //  html:submit
                    SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
                    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
                    _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
                    // The submit button is named after the form property "step". Its onclick
                    // returns validateForm's result, so a false result cancels the submission in
                    // the browser.
                    _jspx_th_html_submit_0.setProperty("step");
                    _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
                    _jspx_th_html_submit_0.setTitleKey("sdp.inventory.assetImport.stepTwoButtonValue");
                    _jspx_th_html_submit_0.setStyle("width:auto;height:20");
                    _jspx_th_html_submit_0.setOnclick("return(validateForm(this.form))");
                    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
                    if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
                        // When the tag asks for a buffered body instead of EVAL_BODY_INCLUDE,
                        // pushBody redirects out into a BodyContent so the tag receives the label
                        // text written below. popBody after the loop restores the enclosing
                        // writer. Each push and pop must stay paired, or later output would land
                        // in the wrong buffer.
                        if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                            _jspx_th_html_submit_0.doInitBody();
                        }
                        do {
                            out.write("\n                                  ");
                            out.print( bnd.getString("sdp.inventory.assetImport.stepTwoButtonValue"));
                            out.write("\n                                  ");
                            int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                    }
                    // SKIP_PAGE stops the rest of the page. Returning here still runs the finally
                    // block that releases the page context, but this handler is not handed back to
                    // its pool.
                    if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                    // Handing the handler back lets a later use take it from the pool instead of
                    // constructing a new one. The variable must not be used after this call,
                    // because another tag may now own the handler.
                    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
out.write("\n                                  </td>\n                                  <td width=\"80\" class=\"alignright\">\n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20px\" title=\"");
out.print( bnd.getString("sdp.common.close"));
out.write("\" value=\"");
out.print( bnd.getString("sdp.common.close"));
out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n\n          <!-- For success or error message in client -->\n          ");
// The status banners follow. Each is driven by its own request attribute and tested separately, so
// several can appear together, and when none of the attributes is set only the HTML comments are
// written.
out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/common.js?");
out.print(buildNum);
out.write("\"></script-->\n<!-- For success message - start -->\n");
if((request.getAttribute("operation_success") != null)){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");

System.out.println("111111111");

out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print( request.getAttribute("operation_success"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
out.print( bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
// The failed banner, like the info banner below, needs the attribute to be non-null and its text
// not equal to "null". An attribute holding the string "null" therefore shows nothing, whereas the
// success banner above checks only for null.
if(request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print( request.getAttribute("operation_failed"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
out.print( bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
if(request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");

System.out.println("33333333333333333");

out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print( request.getAttribute("operation_info"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
out.print( bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");
// Each of the three simple banners checks only for null, so any non-null value, even an empty
// string, shows a box with a close button that calls hideSimple.
if((request.getAttribute("operation_success_simple") != null)){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                    <span>");
out.print( request.getAttribute("operation_success_simple"));
out.write("</span>\n\t\t\t\t</div>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if((request.getAttribute("operation_failed_simple") != null)){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                            <span>");
out.print( request.getAttribute("operation_failed_simple"));
out.write("</span>\n\t\t\t\t</div>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if((request.getAttribute("operation_info_simple") != null)){
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                                <span>");
out.print( request.getAttribute("operation_info_simple"));
out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
out.write("\n\n<!-- For info message - start -->\n");
// This banner reports that the device limit was reached. It appears whenever license_failed is
// set, while the added-count row inside it depends on a separate attribute, licensefailed.
if((request.getAttribute("license_failed") != null)){
out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");

System.out.println("444444444444");

out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
out.print( bnd.getString("sdp.inventory.operationstatus.lisencemax"));
out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
out.print( bnd.getString("sdp.home.hide"));
out.write("\" title=\"");
out.print( bnd.getString("sdp.home.hide"));
out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						// allowedWS starts from the license property NoOfDevices. When
						// ServiceDeskUtil.isIT360() is true, an ALLOWED_COUNT from the ASSET
						// category properties replaces it unless that count is "-1". For example,
						// ALLOWED_COUNT "100" shows 100, while "-1" keeps the NoOfDevices value.
						Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
						String allowedWS = (String)licenseProps.get("NoOfDevices");
						String licenseFailed = (String)request.getAttribute("licensefailed");
						if(ServiceDeskUtil.isIT360())
						{
							Properties licCategProps=AssetUtil.getLicCategProps("ASSET");
							if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))
							{
								 String value=licCategProps.getProperty("ALLOWED_COUNT");
								 if(value!=null&&!value.trim().equals("-1"))
								  allowedWS=value;
							}
						}
						// When licensefailed is set, the number actually added is totalCount minus
						// licensefailed: 50 total and 5 failed gives "45". Both attributes must be
						// numeric strings. A missing totalCount makes new Long throw and routes
						// the request to the error handler.
						if(licenseFailed != null)
						{
							String totalCountOfDevices = (String)request.getAttribute("totalCount");
							String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() +"";

out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
out.print( bnd.getString("sdp.common.only"));
out.write(" <strong><span id =\"redtext\">");
out.print(addedDevices );
out.write("</span></strong> ");
out.print( bnd.getString("sdp.inventory.operationstatus.outof"));
out.write(" <strong><span id =\"redtext\">");
out.print( totalCountOfDevices);
out.write("</span></strong> ");
out.print( bnd.getString("sdp.inventory.operationstatus.itadded"));
out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						}

out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
out.print( bnd.getString("sdp.inventory.operationstatus.maxout"));
out.write(" <strong><span id =\"redtext\">");
// The limit is printed as the raw string chosen above. If neither source supplied a value, the
// text null appears.
out.print( allowedWS);
out.write("</span></strong> ");
out.print( bnd.getString("sdp.inventory.operationstatus.itassets"));
out.write(".\n\t\t\t\t\t\t\t");
out.print( bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and registration links appear only when ServiceDeskUtil.isIT360() is false.
 if(!ServiceDeskUtil.isIT360()){ 
out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
out.print( bnd.getString("sdp.inventory.operationstatus.purchase"));
out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
out.print( bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
out.print( bnd.getString("sdp.home.click"));
out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
out.write(10);
out.write(10);
out.write("\n\n\n                    <tr>\n                      <td height=\"200\" align=\"center\" valign=\"middle\">\n\n                        <table border=\"0\" width=\"100%\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\">\n\n\n    ");
// Writes a hidden isWorkstation field when the IsWorkstation request attribute exists. A true
// result means a tag asked to skip the page, so _jspService returns at once.
if (_jspx_meth_logic_present_0(_jspx_th_html_form_0, _jspx_page_context))
                            return;
out.write("\n\n\n\n    ");
                    //  logic:notPresent
                    NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                    _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
                    _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_notPresent_0.setName("IsWorkstation");
                    _jspx_th_logic_notPresent_0.setScope("request");
                    int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
                    if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
                        do {
out.write("\n\n        <tr><td nowrap=\"nowrap\" bgcolor=\"#EBEBEB\" width=\"20%\" >\n\n        <table border=\"0\">\n          <tr>\n          <td width=\"15%\" height=\"25\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlackBold alignleft\"><span class=\"mandatory\">*</span>&nbsp;");
out.print( bnd.getString("sdp.inventory.getinputfile.resource"));
out.write("</td>\n\n                    <td nowrap=\"nowrap\" class=\"fontBlack\">\n                      ");
                            //  html:select
                            SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
                            // The category select is bound to the form property "category". Its
                            // onchange calls setResourceType, which expects the resource type
                            // select to have its options at fixed indexes 2 and 3.
                            _jspx_th_html_select_0.setPageContext(_jspx_page_context);
                            _jspx_th_html_select_0.setParent(_jspx_th_logic_notPresent_0);
                            _jspx_th_html_select_0.setProperty("category");
                            _jspx_th_html_select_0.setStyleClass("formstyle");
                            _jspx_th_html_select_0.setStyle("width:160px");
                            _jspx_th_html_select_0.setOnchange("setResourceType(this.form)");
                            int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
                            if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                                    _jspx_th_html_select_0.doInitBody();
                                }
                                do {
                                    out.write("\n                          ");
                                    //  logic:notPresent
                                    NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                                    _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_notPresent_1.setParent(_jspx_th_html_select_0);
                                    // The "Select" placeholder is offered only when categoryExists
                                    // is absent from the request. Its value must stay "Select",
                                    // because validateForm rejects exactly that value.
                                    _jspx_th_logic_notPresent_1.setName("categoryExists");
                                    _jspx_th_logic_notPresent_1.setScope("request");
                                    int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
                                    if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n                            ");
                                            //  html:option
                                            OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                                            _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                                            _jspx_th_html_option_0.setParent(_jspx_th_logic_notPresent_1);
                                            _jspx_th_html_option_0.setValue("Select");
                                            int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                                            if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                                                if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                                                    _jspx_th_html_option_0.doInitBody();
                                                }
                                                do {
                                                    out.write("&nbsp;&nbsp;-- ");
                                                    out.print( bnd.getString("sdp.admin.producttype.addproducttype.selectCategory"));
                                                    out.write(' ');
                                                    out.write('-');
                                                    out.write('-');
                                                    int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                        break;
                                                } while (true);
                                                if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE)
                                                    out = _jspx_page_context.popBody();
                                            }
                                            if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
                                                return;
                                            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                                            out.write("\n                            ");
                                            int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
                                    out.write("\n                            ");
                                    //  logic:present
                                    PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
                                    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_present_1.setParent(_jspx_th_html_select_0);
                                    // No scope is set, so categoryList is searched in every scope.
                                    // When it is absent, no category options are written.
                                    _jspx_th_logic_present_1.setName("categoryList");
                                    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
                                    if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n                                ");
                                            //  logic:iterate
                                            IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
                                            _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                                            _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_1);
                                            // The iterate tag binds each element in turn to the
                                            // page attribute catList. That is why catList is read
                                            // again after doAfterBody: the next pass then sees the
                                            // next element.
                                            _jspx_th_logic_iterate_0.setId("catList");
                                            _jspx_th_logic_iterate_0.setName("categoryList");
                                            int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                                            if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                                                Object catList = null;
                                                if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                                                    _jspx_th_logic_iterate_0.doInitBody();
                                                }
                                                catList = _jspx_page_context.findAttribute("catList");
                                                do {
                                                    out.write("\n                                  ");
                                                    //  bean:define
                                                    DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                                                    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                                                    _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                                                    // Each category's id property is copied to the page
                                                    // attribute catID and becomes the option value
                                                    // through toString. An element with a null id
                                                    // therefore throws NullPointerException, which ends
                                                    // in the page error handler.
                                                    _jspx_th_bean_define_0.setId("catID");
                                                    _jspx_th_bean_define_0.setName("catList");
                                                    _jspx_th_bean_define_0.setProperty("id");
                                                    _jspx_th_bean_define_0.doStartTag();
                                                    if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE)
                                                        return;
                                                    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                                                    Object catID = null;
                                                    catID = _jspx_page_context.findAttribute("catID");
                                                    out.write("\n                                  ");
                                                    //  html:option
                                                    OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                                                    _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                                                    _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                                                    _jspx_th_html_option_1.setValue(catID.toString());
                                                    int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                                                    if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                                                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                                                            _jspx_th_html_option_1.doInitBody();
                                                        }
                                                        do {
                                                            // The option label is the current category's name,
                                                            // written by the helper. A true result propagates
                                                            // SKIP_PAGE by returning at once.
                                                            if (_jspx_meth_bean_write_0(_jspx_th_html_option_1, _jspx_page_context))
                                                                return;
                                                            out.write(' ');
                                                            int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                break;
                                                        } while (true);
                                                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE)
                                                            out = _jspx_page_context.popBody();
                                                    }
                                                    if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE)
                                                        return;
                                                    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                                                    out.write("\n                                  ");
                                                    int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                                                    catList = _jspx_page_context.findAttribute("catList");
                                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                        break;
                                                } while (true);
                                                if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE)
                                                    out = _jspx_page_context.popBody();
                                            }
                                            if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
                                                return;
                                            _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                                            out.write("\n                            ");
                                            int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_1);
                                    out.write("\n            ");
                                    int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE)
                                    out = _jspx_page_context.popBody();
                            }
                            if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
                                return;
                            _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
out.write("\n          </td>\n\n          <td>&nbsp;</td>\n\n          <td width=\"15%\" height=\"25\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlackBold alignleft\"><span class=\"mandatory\">*</span>&nbsp;");
out.print( bnd.getString("sdp.inventory.getinputfile.resourcetype"));
out.write("</td>\n          <td nowrap=\"nowrap\" class=\"fontBlack\">\n            ");
                            //  html:select
                            SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
                            _jspx_th_html_select_1.setPageContext(_jspx_page_context);
                            _jspx_th_html_select_1.setParent(_jspx_th_logic_notPresent_0);
                            // The resource type select is bound to "resourceType" and has no
                            // onchange. setResourceType may still regroup or relabel its options
                            // on the client after the category changes.
                            _jspx_th_html_select_1.setProperty("resourceType");
                            _jspx_th_html_select_1.setStyleClass("formstyle");
                            _jspx_th_html_select_1.setStyle("width:160px");
                            int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
                            if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
                                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                                    _jspx_th_html_select_1.doInitBody();
                                }
                                do {
                                    out.write("\n              ");
                                    //  logic:notPresent
                                    NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                                    _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_select_1);
                                    // The same categoryExists rule as the category select decides
                                    // whether this select gets its "Select" placeholder, which
                                    // validateForm also rejects.
                                    _jspx_th_logic_notPresent_2.setName("categoryExists");
                                    _jspx_th_logic_notPresent_2.setScope("request");
                                    int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
                                    if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n                ");
                                            //  html:option
                                            OptionTag _jspx_th_html_option_2 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                                            _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                                            _jspx_th_html_option_2.setParent(_jspx_th_logic_notPresent_2);
                                            _jspx_th_html_option_2.setValue("Select");
                                            int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                                            if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
                                                if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_html_option_2.setBodyContent((BodyContent) out);
                                                    _jspx_th_html_option_2.doInitBody();
                                                }
                                                do {
                                                    out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                    out.print( bnd.getString("sdp.inventory.getinputfile.selecttype"));
                                                    out.write(' ');
                                                    out.write(' ');
                                                    out.write(' ');
                                                    int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                        break;
                                                } while (true);
                                                if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE)
                                                    out = _jspx_page_context.popBody();
                                            }
                                            if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE)
                                                return;
                                            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
                                            out.write("\n              ");
                                            int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
                                    out.write("\n              ");
                                    //  logic:present
                                    PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
                                    _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_present_2.setParent(_jspx_th_html_select_1);
                                    // With no scope given, resourceTypeList is looked up in every
                                    // scope. When it is absent, the list holds at most the
                                    // placeholder.
                                    _jspx_th_logic_present_2.setName("resourceTypeList");
                                    int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                                    if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n\n\n                ");
                                            //  logic:iterate
                                            IterateTag _jspx_th_logic_iterate_1 = (IterateTag) _jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
                                            _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                                            _jspx_th_logic_iterate_1.setParent(_jspx_th_logic_present_2);
                                            _jspx_th_logic_iterate_1.setId("typeList");
                                            _jspx_th_logic_iterate_1.setName("resourceTypeList");
                                            int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                                            if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
                                                Object typeList = null;
                                                if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_logic_iterate_1.setBodyContent((BodyContent) out);
                                                    _jspx_th_logic_iterate_1.doInitBody();
                                                }
                                                typeList = _jspx_page_context.findAttribute("typeList");
                                                do {
                                                    out.write("\n                  ");
                                                    //  bean:define
                                                    DefineTag _jspx_th_bean_define_1 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                                                    _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                                                    _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                                                    // The element's id and name are copied to the page
                                                    // attributes typeID and typeName and read back right
                                                    // away. The id becomes the option value through
                                                    // toString, so a null id throws
                                                    // NullPointerException.
                                                    _jspx_th_bean_define_1.setId("typeID");
                                                    _jspx_th_bean_define_1.setName("typeList");
                                                    _jspx_th_bean_define_1.setProperty("id");
                                                    _jspx_th_bean_define_1.doStartTag();
                                                    if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE)
                                                        return;
                                                    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                                                    Object typeID = null;
                                                    typeID = _jspx_page_context.findAttribute("typeID");
                                                    out.write("\n                  ");
                                                    //  bean:define
                                                    DefineTag _jspx_th_bean_define_2 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                                                    _jspx_th_bean_define_2.setPageContext(_jspx_page_context);
                                                    _jspx_th_bean_define_2.setParent(_jspx_th_logic_iterate_1);
                                                    _jspx_th_bean_define_2.setId("typeName");
                                                    _jspx_th_bean_define_2.setName("typeList");
                                                    _jspx_th_bean_define_2.setProperty("name");
                                                    _jspx_th_bean_define_2.doStartTag();
                                                    if (_jspx_th_bean_define_2.doEndTag() == Tag.SKIP_PAGE)
                                                        return;
                                                    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_2);
                                                    Object typeName = null;
                                                    typeName = _jspx_page_context.findAttribute("typeName");
                                                    out.write("\n                  ");

                                                    // Only the exact name "Component" is replaced by a
                                                    // localized label; every other name is printed as
                                                    // stored. An element named "Component" shows the
                                                    // bundle text for
                                                    // sdp.inventory.resources.cost.component, while
                                                    // "Printer" shows Printer.
                                                    String typeNAME = typeName.toString();
                                                    if (typeName.equals("Component")) {
                                                        typeNAME = bnd.getString("sdp.inventory.resources.cost.component");
                                                    }

                                                    out.write("\n                                    ");
                                                    //  html:option
                                                    OptionTag _jspx_th_html_option_3 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                                                    _jspx_th_html_option_3.setPageContext(_jspx_page_context);
                                                    _jspx_th_html_option_3.setParent(_jspx_th_logic_iterate_1);
                                                    _jspx_th_html_option_3.setValue(typeID.toString());
                                                    int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
                                                    if (_jspx_eval_html_option_3 != Tag.SKIP_BODY) {
                                                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_html_option_3.setBodyContent((BodyContent) out);
                                                            _jspx_th_html_option_3.doInitBody();
                                                        }
                                                        do {
                                                            out.write(' ');
                                                            out.print(typeNAME);
                                                            int evalDoAfterBody = _jspx_th_html_option_3.doAfterBody();
                                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                break;
                                                        } while (true);
                                                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE)
                                                            out = _jspx_page_context.popBody();
                                                    }
                                                    if (_jspx_th_html_option_3.doEndTag() == Tag.SKIP_PAGE)
                                                        return;
                                                    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_3);
                                                    out.write("\n                ");
                                                    int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                                                    typeList = _jspx_page_context.findAttribute("typeList");
                                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                        break;
                                                } while (true);
                                                if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE)
                                                    out = _jspx_page_context.popBody();
                                            }
                                            if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE)
                                                return;
                                            _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_1);
                                            out.write("\n\n              ");
                                            int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_2);
                                    out.write("\n            ");
                                    int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE)
                                    out = _jspx_page_context.popBody();
                            }
                            if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE)
                                return;
                            _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_1);
out.write("\n          </td>\n        </tr>\n      </table>\n\n      </td> </tr>\n\n    ");
                            // Ends a pass of the IsWorkstation-absent block. NotPresentTag writes
                            // its body at most once, then leaves the loop.
                            int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                    }
                    if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
out.write("\n    ");
// The MSP check tag's body is only an HTML comment, so this adds no visible content either way. A
// true result still stops the page.
if (_jspx_meth_msp_isMSP_0(_jspx_th_html_form_0, _jspx_page_context))
                            return;
out.write("\n                          <tr>\n                            <td nowrap=\"nowrap\" bgcolor=\"#EBEBEB\" class=\"fontBlackBold\">");
out.print( bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
out.write(" :<br>\n                              <img src=\"/images/spacer.gif\" width=\"1\" height=\"8\"><br>\n            ");
// Writes the file input inside the form. A true result from the helper means SKIP_PAGE, and the
// method returns.
if (_jspx_meth_html_file_0(_jspx_th_html_form_0, _jspx_page_context))
                            return;
out.write("\n                            </td>\n                          </tr>\n                        </table>\n                        <br>\n                        <br>\n                        <br>\n                        <!--Start List View-->\n                        <!--End List View-->\n                      </td>\n                    </tr>\n\n\n                    <tr>\n                      <td valign=\"top\" class=\"filter alignleft\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td>&nbsp;</td>\n                            <td class=\"alignright\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:auto;height:20px\" title=\"");
out.print( bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
out.write("\" value=\"&lt;&lt; ");
out.print( bnd.getString("sdp.common.previous"));
out.write("\" disabled  onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  ");
                    //  html:submit
                    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
                    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
                    _jspx_th_html_submit_1.setParent(_jspx_th_html_form_0);
                    // A second Next button at the bottom uses the same property, title key and
                    // validateForm check as the one at the top, so either button submits the same
                    // form after the same checks.
                    _jspx_th_html_submit_1.setProperty("step");
                    _jspx_th_html_submit_1.setStyleClass("formStylebuttonact");
                    _jspx_th_html_submit_1.setStyle("width:auto;height:20px");
                    _jspx_th_html_submit_1.setTitleKey("sdp.inventory.assetImport.stepTwoButtonValue");
                    _jspx_th_html_submit_1.setOnclick("return(validateForm(this.form))");
                    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
                    if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
                            _jspx_th_html_submit_1.doInitBody();
                        }
                        do {
                            out.write("\n                                  ");
                            out.print( bnd.getString("sdp.inventory.assetImport.stepTwoButtonValue"));
                            out.write("\n                                  ");
                            int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
                        return;
                    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
out.write("\n                                  </td>\n                                  <td width=\"80\" class=\"alignright\">\n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20px\" title=\"");
out.print( bnd.getString("sdp.common.close"));
out.write("\" value=\"");
out.print( bnd.getString("sdp.common.close"));
out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n                                ");
                    // Closes the form body loop. Everything written since doStartTag, including
                    // both buttons and the selects, lies inside the form element.
                    int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            // The form's end tag writes the closing form element. SKIP_PAGE here would drop the
            // closing table markup below.
            if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
                return;
            _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_0);
            out.write("\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n");
        } catch (java.lang.Throwable t) {
            // SkipPageException is ignored, because it only signals that rendering stopped on
            // purpose. For any other throwable, out is reset to the top-level writer, since
            // pushBody may have left it pointing at a nested buffer. Unflushed output is cleared
            // when the writer is buffered, and the page context then handles the exception.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit path, including the early returns after SKIP_PAGE, so the page
            // context obtained above goes back to the factory. The null check covers a failure
            // that happens before the factory was fetched.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Renders the present check for the IsWorkstation request attribute, with the form tag as
     * parent. It returns true when any tag asked to skip the rest of the page, which tells
     * _jspService to return. It returns false when the tag finished normally and went back to its
     * pool.
     */
    private boolean _jspx_meth_logic_present_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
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
        if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
                out.write("\n        ");
                if (_jspx_meth_html_hidden_0(_jspx_th_logic_present_0, _jspx_page_context))
                    return true;
                out.write("\n    ");
                int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return false;
    }

    /**
     * Writes a hidden input bound to the form bean property isWorkstation. The tag has no body, so
     * only doStartTag and doEndTag run, and the result is true only for SKIP_PAGE.
     */
    private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
        _jspx_th_html_hidden_0.setProperty("isWorkstation");
        int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
        // The start tag's result is kept but not checked, because a bodiless tag has nothing to
        // evaluate. Only the end tag can stop the page.
        if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
        return false;
    }

    /**
     * Writes the name property of the current catList element as an option's text. It reads
     * catList from the page context, so it must run inside the category iteration, where that
     * attribute is bound.
     */
    private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
        _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
        _jspx_th_bean_write_0.setName("catList");
        _jspx_th_bean_write_0.setProperty("name");
        int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
        if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
        return false;
    }

    /**
     * Renders the MSP check tag, whose body is a single HTML comment. The body is buffered through
     * pushBody when the tag asks for that and popped before doEndTag. The result is true only when
     * doEndTag returns SKIP_PAGE.
     */
    private boolean _jspx_meth_msp_isMSP_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  msp:isMSP
        MSPCheckTag _jspx_th_msp_isMSP_0 = (MSPCheckTag) _jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
        _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
        _jspx_th_msp_isMSP_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
        int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
        if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_msp_isMSP_0.doInitBody();
            }
            do {
                out.write("\n      ");
                out.write("<!-- This file will be used for MSP -->");
                out.write("\n    ");
                int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
        return false;
    }

    /**
     * Writes the file input bound to theFile, the same field name validateForm reads as
     * form.theFile, with a display size of 65 and the sdp.common.browse title key. Renaming the
     * property requires the script to change as well.
     */
    private boolean _jspx_meth_html_file_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:file
        org.apache.struts.taglib.html.FileTag _jspx_th_html_file_0 = (org.apache.struts.taglib.html.FileTag) _jspx_tagPool_html_file_titleKey_styleClass_size_property_nobody.get(org.apache.struts.taglib.html.FileTag.class);
        _jspx_th_html_file_0.setPageContext(_jspx_page_context);
        _jspx_th_html_file_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
        _jspx_th_html_file_0.setProperty("theFile");
        _jspx_th_html_file_0.setSize("65");
        _jspx_th_html_file_0.setTitleKey("sdp.common.browse");
        _jspx_th_html_file_0.setStyleClass("width:460px");
        int _jspx_eval_html_file_0 = _jspx_th_html_file_0.doStartTag();
        if (_jspx_th_html_file_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_file_titleKey_styleClass_size_property_nobody.reuse(_jspx_th_html_file_0);
        return false;
    }
}
