/*
 * Renders the column-mapping step of a CSV import wizard: a form, posted to /ImportCIs.do, where
 * each target field is a select listing every CSV header by zero-based index, with -1 meaning
 * unmapped. _jspInit fills six tag handler pools; _jspService and the private helpers borrow
 * handlers from them and return them, and _jspDestroy releases the pools. _jspService reads
 * request attributes such as CITYPEID, headers, isWorkstation, isAsset, isServer, otherMapTo and
 * attVec to choose which sections appear. The helpers each render one tag and return true when the
 * rest of the page must be skipped, and a closing script copies the form markup into the parent
 * document.
 */
package org.apache.jsp.cmdb;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SelectTag;
import org.json.JSONObject;

/**
 * One instance serves all requests through _jspService. The only fields are the static dependency
 * list and the six tag handler pools, which _jspInit creates and _jspDestroy releases, so
 * per-request values all live in locals of _jspService. Implementing JspSourceDependent lets the
 * container ask getDependants which fragment paths this page includes.
 */
public final class ImportCIWizard2_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Paths of the three included fragments, filled once by the static block below and read by
   * getDependants. The initial capacity of 3 matches the three add calls, so the vector never has
   * to grow.
   */
  private static Vector _jspx_dependants = new Vector(3);

  /**
   * Pool for the single form tag, whose action, target and onsubmit are set. Each pool field
   * serves handlers for one exact combination of tag class and attribute names. Every handler
   * taken with get below is handed back with reuse to the pool it came from, and only after a
   * normal doEndTag.
   */
  private TagHandlerPool _jspx_tagPool_html_form_target_onsubmit_action;
  /**
   * Select handlers that set property, styleClass and style but no id. Most mapping selects use
   * this pool, including the dateFormat select in _jspx_meth_html_select_0 and the selects for
   * user-defined columns, whose property changes on each loop pass.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * Select handlers that also set a styleId, which gives the element an id equal to its name. This
   * pool serves wsName, wsModel, productType, productName, assetName and ciName, the tag-based
   * selects that register as mandatory in parent.mandArray.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
  /**
   * Pool for key-only message tags without a body. The ten _jspx_meth_bean_message methods borrow
   * from it to write the placeholder text of ten select lists.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Pool for the one checkbox tag, which sets property and styleId and has no body. It is used
   * only by _jspx_meth_html_checkbox_0.
   */
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_property_nobody;
  /**
   * Pool for the body-less hidden tags that send category and resourceType back. They are rendered
   * only when the from parameter equals assetImport.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;

  static {
    // Registers the included fragments in the order they appear in the page. The paths are
    // relative to the web application root, and getDependants reports each one with a timestamp of
    // -1.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/cmdb/../asset/OperationStatus.jspf");
  }

  /**
   * Turns the path vector into a map from path to -1L. The merge function (a, b) -> a keeps the
   * first entry when a path occurs twice, so toMap never throws on duplicate keys. With the three
   * distinct paths added above, the map has three entries. Null is returned only when the vector
   * itself is null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs once, before the first request reaches _jspService. Each field gets its own pool built
   * from the servlet config. _jspService and the helper methods call get on these pools, so
   * rendering before this method ran would fail with a NullPointerException on the first tag.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Called when the container takes the page out of service. Each pool releases the handlers it
   * still holds, so no request may use the pools after this point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_onsubmit_action.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
  }

  /**
   * Writes the whole page for one request in document order: head scripts, the validation
   * function, status notices, the mapping rows chosen by the request attributes, hidden inputs and
   * a closing script. Every tag handler is taken from a pool, configured, run and returned. A
   * SKIP_PAGE from any tag ends the method at once. Exceptions become an error page in the catch
   * block, and finally always releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // All page objects start as null so the catch and finally blocks can tell how far setup got
    // before a failure. For example, _jspx_page_context stays null if getPageContext itself
    // throws, and then neither the error handling nor the release is attempted.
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
      // The default factory supplies the page context here and takes it back in finally. It is
      // kept in a local so the release goes through the same factory that created the context.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type has to be set before getPageContext creates the writer, so the UTF-8
      // charset applies to every character the page writes.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on. Because of auto-flush, output beyond a full buffer is sent to the client at
      // once, and the catch block can only clear what has not been sent yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Alias that tag handlers and helper methods receive. It never changes during the request,
      // while out is rebound on every pushBody and popBody, so handlers always see the same
      // context whatever writer is current.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // out is rebound whenever a tag body is pushed or popped. Every push below is paired with a
      // pop under the same condition, so writes after each tag go back to the writer that was
      // current before it.
      out = pageContext.getOut();
      // Keeps the page's original writer. If a failure happens while a select body is pushed, out
      // points at a body buffer, and the catch block uses this copy to restore the real writer
      // before clearing it.
      _jspx_out = out;

      // Opens the document and its head. The run of blank lines is part of the literal output and
      // has no effect on rendering.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
	// The week start day arrives as a string and is parsed into an int for the script, so "1"
	// writes var weekStartDay = 1. A non-numeric value throws NumberFormatException, which the
	// outer catch turns into an error page.
	String weekStartDay1=ServiceDeskUtil.getInstance().getWeekStartDay();
      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay1).intValue());
      out.write("</script>\n\n");
	// User details default to null. The try block below fills them, and userID later selects the
	// user's time zone.
	String loginname = null;
	Long userID = null;
	String  utype = null;
	Long accountID = null; 
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// userID, utype and userType are copied only after all four lookups succeed. Any exception
	// therefore leaves them null, even if sdUserId was already read, and the empty catch hides the
	// cause. Later code receives a null userID in that case.
	try
	{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){}	
		
	SDRequestWrapper sdrequest = new SDRequestWrapper(request);
	// Resource bundle for this request. Every bnd.getString call below turns a message key into
	// localized label text, so a label changes by editing the bundle, not this page.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Printed later into the script as isCMDB inside quotes, so the client sees the string 'true'
	// or 'false' rather than a boolean. The attribute loop near the end asks CMDBUtil again
	// instead of reusing this value.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	// Appended as a query string to the script URLs below. Each build number therefore produces
	// distinct URLs for the same script files.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	// The locale decides the text direction below and is passed, as its toString form, to
	// includeSDPStyle and includeSDPScripts.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");
	// Printed into the isNewpage script variable. When the attribute is absent, the text null is
	// printed, and isNewUIPage then returns false because 'null' does not contain 'true'.
	String isNewPageForCss = (String) request.getAttribute("isNewPage");
	// The shared scripts and styles load at most once per request. The attribute is set at the end
	// of this block, so any other page in the same request that checks JS_CSS_LOADED skips them.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		// Right to left is chosen only when RTL support is on and the locale string contains ar or
		// iw at any position. For example ar_SA gives RTL, while en_US gives LTR even with RTL
		// enabled.
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		if((isRTLEnabled) && (loc.toString().indexOf("ar") >-1 || loc.toString().indexOf("iw") >-1))
		{ 
			direction = "RTL";
		}
		// The CSS type is only passed on, as the parent window property CSS_TYPE.
		String cssType = CSSUtil.getInstance().getCssType();
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      // Loads the client logger script before the level table below uses Level names. The build
      // number query changes the URL for each build.
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
	// Only the parent logger's level is read. If the parent has no explicit level, getLevel
	// returns null and the script receives the string null, which matches no entry in levelVals,
	// so curLev stays 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); //No I18N
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// A credential from AuthUtil takes priority. The USERID request parameter is consulted only
	// when there is no credential.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID"); //No I18N
		// The parameter is accepted only when it is non-empty, not the text null, and free of @,
		// so an email-like value is never parsed. For example 42 becomes 42L, while abc fails
		// parsing and leaves userIDCl null.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			try { userIDCl = new Long(user); } catch(NumberFormatException nfe) { userIDCl = null; }
		}
	}
      // The script turns the level name into its number and falls back to 800. For example WARNING
      // sets curLev to 900, and SEVERE to 1000. userID is printed bare, so a null Java value
      // becomes the JavaScript literal null.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // Exports the direction, CSS type and new-page flag as parent window properties and globals
      // for the shared scripts. fromIframe is declared as 'false' only when the parent window has
      // no truthy fromIframe.
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPageForCss);
      // Loads the shared script and utility files, then calls includeSDPStyle and
      // includeSDPScripts with the context path, locale, build number and direction. Script tags
      // run in order, so both functions are defined by the time this inline script runs.
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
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
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");
				// Marks the shared scripts as loaded for the rest of this request, which closes
				// the once-per-request guard opened above.
				request.setAttribute("JS_CSS_LOADED", "true");			
			}
	// Under an MSP license the page loads its script and stylesheet and sets isMSP true. Otherwise
	// only isMSP false is written. Either branch defines isMSP, so client code can always read the
	// flag.
	if(ServiceDeskUtil.isMSPLicense()) 
	{	
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
	}
	else
	{
      out.write("\n  <script>var isMSP = false; </script>\n");
	}
	// The object is printed straight into the script as a JavaScript object literal. A null result
	// would print null, leaving sdp_user null on the client.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
// The user's configured zone ID is used when present. A null result, or the stored text null,
// falls back to the server's default zone; for example a user with no setting gets the ID of
// TimeZone.getDefault().
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode == null||"null".equals(timeZoneCode))
{
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}

// TimeZone.getTimeZone returns GMT for any ID it does not recognize. A bad stored value therefore
// yields an offset of 0 rather than an exception.
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, with daylight saving included.
      // For example a user zone of UTC+05:30 prints 19800000, and a server on UTC prints 0 for
      // SERVER_OFFSET.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      // The date format is read from a static field of AssetUtil at render time and written into
      // the window property date_format.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// The integration script is added only when the Assets module and the DC settings are both
// enabled. If either is off, no tag is written at all.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n<link rel=\"shortcut icon\" href=\"/images/favicon.ico\">\n<title>");
      // The page title is the product name for this request.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
 String finalSdpBuildNum = SDDataManager.getInstance().getBuildNumber(); 
      // Opens the head script with a resize-reload helper and the start of validateFormEntry. The
      // body of that function is chosen by the import type just below, and the closing part
      // follows after the branch.
      out.write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction validateFormEntry(form)\n{\n\n");
	boolean isWsImport = false;
	boolean isComponent = false;
	// The type flags come from request attributes and count only when they equal the string true
	// exactly, so True or an absent attribute counts as false.
	String isWorkstation = (String)request.getAttribute("isWorkstation");
	String isAsset = (String)request.getAttribute("isAsset");
	String isServer = (String)request.getAttribute("isServer");
	// isWsImport selects the workstation rows, the validation branch and the value of the
	// isWorkstation hidden field. The equals call alone would already reject null.
	if((isWorkstation != null) && ("true".equals(isWorkstation)))
	{
		isWsImport = true;
	}
	// Workstation imports validate only wsName, and every other import validates productType,
	// productName and assetName. A value of -1 is the placeholder option, so it means no column
	// was chosen. The names used in this script must match the select names rendered later in the
	// form.
	if(isWsImport)
	{                
      out.write("\n\n    if(form.wsName.value== -1)\n    {\n        alert(getMessageForKey(\"sdp.inventory.mapfields.jsmessage\"));\n        return false;\n    }\n");
                }else{
      out.write("\n\n    if(form.productType.value== -1)\n    {\n        alert(getMessageForKey(\"sdp.inventory.mapfields.jsmessage1\"));\n        return false;\n    }\n    if(form.productName.value == -1)\n    {\n        alert(getMessageForKey(\"sdp.inventory.mapfields.jsmessage2\"));\n        return false;\n    }\n    if(form.assetName.value == -1)\n    {\n        alert(getMessageForKey(\"sdp.inventory.mapfields.jsmessage3\"));\n        return false;\n    }\n");
                }
      // Closes validateFormEntry and declares the globals mandArray and arrIndex. Mandatory rows
      // later add entries of the form label_field_-1 to parent.mandArray while incrementing
      // arrIndex.
      out.write("\n    return true;\n    }\nvar arrIndex = 0;\nmandArray = new Array();\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
    // CI type data. These variables stay null unless a CITYPEID attribute is present.
    Long ciTypeID = null;
    Vector ciTypeAttributesMain = null;
    Vector ciTypeAttributes=null;
    Vector attNameVec = null;    
	Vector unitNameVec = null;    
	// Starts as an empty vector rather than null, so the contains checks on source mapping IDs
	// return false when no CI type is given and the rows they guard are simply left out.
	Vector srcMapID = new Vector(1);
    System.out.println("CITYPE*** = " + request.getAttribute("CITYPEID"));
    if(request.getAttribute("CITYPEID") != null)
    {
        // The attribute must be a numeric string. Otherwise Long.parseLong throws
        // NumberFormatException and the page ends in the error handling of the catch block.
        ciTypeID = Long.parseLong((String)request.getAttribute("CITYPEID"));
        // Element 1 of the result holds the attribute vectors read just below. Element 2 is read
        // later, by the requester section.
        ciTypeAttributesMain = CMDBUtil.getInstance().getCITypeAttributes(ciTypeID, request, new ArrayList(), true);
        ciTypeAttributes = (Vector)ciTypeAttributesMain.get(1);
        // The attribute vectors run in parallel: position i in names (0), source mapping IDs (3)
        // and unit names (4) describes the same attribute. So if srcMapID holds SystemInfo_MODEL
        // at position 2, its label is attNameVec.get(2) and its unit is unitNameVec.get(2).
        attNameVec = (Vector)ciTypeAttributes.get(0);
		unitNameVec = (Vector)ciTypeAttributes.get(4);
		srcMapID = (Vector)ciTypeAttributes.get(3);
    }
	// The from parameter picks the layout. The value assetImport adds the product type row and the
	// category and resourceType hidden fields, and removes the CI details section. The value is
	// escaped before it is echoed into its hidden field.
	String from = request.getParameter("from");
	System.out.println("from=="+"inwizard2"+"==" + from);
	String fileName = (String)request.getAttribute("fileName");
	String filePath = (String)request.getAttribute("filePath");
	// category and resourceType are sent back unchanged as hidden fields for the asset import.
	// resourceType also decides isComponent just below.
	String category = (String)request.getAttribute("category");
	String resourceType = (String)request.getAttribute("resourceType");
	// Resource type 2, ignoring surrounding spaces, marks a component, and components get no
	// assign-to-user or department rows. For example " 2 " sets isComponent, while "02" does not.
	if((resourceType!=null) && ("2".equals(resourceType.trim())))
	{
		isComponent = true; 
	}
	// Headers are escaped once here, before the many option loops print them. & is replaced first,
	// so entities added by later replacements are not escaped again: a<b & "c" becomes a&lt;b
	// &amp; &quot;c&quot;. Null entries stay null, and the new vector keeps the size and order, so
	// index p still names CSV column p.
	Vector csvHeaders = (Vector)request.getAttribute("headers");
	if(csvHeaders != null)
	{
		Vector headerText = new Vector(csvHeaders.size());
		for(int h = 0; h < csvHeaders.size(); h++)
		{
			String header = (String)csvHeaders.elementAt(h);
			headerText.add(header == null ? null : header.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		csvHeaders = headerText;
	}
	 // Mapping targets. otherMapTo selects an extra section (Requester, groups, IT Service or
	 // Department), and together with mapTo it decides whether the CI name and site rows appear.
	 Object otherMapTo = (Object)request.getAttribute("otherMapTo");
	 Object mapTo = (Object)request.getAttribute("mapTo");

	Vector udfVec = null;
	Vector assetudfVec = null;

	// Workstation imports load both the workstation and the resource user-defined fields. Asset
	// imports load only the resource fields, and other imports load none.
	if((isWorkstation != null) && ("true".equals(isWorkstation)))
	{
		udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields("Workstation_Fields");
		assetudfVec = ServiceDeskUtil.getInstance().getUserDefinedFields("Resource_Fields");
	  }else if((isAsset != null) && ("true".equals(isAsset))){
		assetudfVec = ServiceDeskUtil.getInstance().getUserDefinedFields("Resource_Fields");
	}

	// Empty defaults let the size checks further down render no additional-field section when
	// nothing was loaded.
	Vector aliasVec = new Vector();
	Vector assetaliasVec = new Vector();
	Vector propVec = new Vector();
	Vector assetpropVec = new Vector();
	if((udfVec != null) && (udfVec.size() > 0))
	{
		// Element 1 holds display aliases and element 4 the column names. The two are read
		// together by index, so alias l labels the select for column l.
		aliasVec = (Vector)udfVec.get(1);
		propVec = (Vector)udfVec.get(4);	
	}
	if((assetudfVec != null) && (assetudfVec.size() > 0))
	{
		assetaliasVec = (Vector)assetudfVec.get(1);
		assetpropVec = (Vector)assetudfVec.get(4);	
	}
      // wizardDiv wraps the whole form because the closing script copies its innerHTML into the
      // parent document.
      out.write("\n<div id=\"wizardDiv\">\n  ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_target_onsubmit_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ImportCIs.do");
      _jspx_th_html_form_0.setTarget("populateCSVFields");
      _jspx_th_html_form_0.setOnsubmit("");
      // The form body is written straight to the page, with no pushed buffer. The loop repeats the
      // body only while doAfterBody returns EVAL_BODY_AGAIN.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
          // Hidden message holders. Their ids equal the keys that validateFormEntry passes to
          // getMessageForKey, so renaming one breaks the lookup of its alert text.
          out.write(" \n    <!-- ############## Tags for JavaScript Error ################## -->\n    <div class='hide' id=\"sdp.inventory.mapfields.jsmessage\">");
          out.print(bnd.getString("sdp.inventory.mapfields.jsmessage"));
          out.write("</div>\n    <div class='hide' id=\"sdp.inventory.mapfields.jsmessage1\">");
          out.print(bnd.getString("sdp.inventory.mapfields.jsmessage1"));
          out.write("</div>\n    <div class='hide' id=\"sdp.inventory.mapfields.jsmessage2\">");
          out.print(bnd.getString("sdp.inventory.mapfields.jsmessage2"));
          out.write("</div>\n    <div class='hide' id=\"sdp.inventory.mapfields.jsmessage3\">");
          out.print(bnd.getString("sdp.inventory.mapfields.jsmessage3"));
          // Title and mandatory-field legend for the mapping step.
          out.write("</div>\n    <!-- ########################################################### -->\n    <div>\n      <table width=\"100%\" bgcolor=\"#ffffff\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td valign=\"top\"><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n              <tr>\n                <td height=\"0\" valign=\"top\"><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                    <tr>\n                      <td height=\"400\" valign=\"top\" class=\"pad10\"><table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"4\">\n                          <tr>\n                            <td valign=\"bottom\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><div class=\"floatleft\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.customizeTitle"));
          out.write("</span></div>\n                              <div class=\"floatright\">\n                              <SPAN class=mandatory>*</SPAN>");
          out.print(bnd.getString("sdp.common.mandatory"));
          out.write("\n                              </div></td>\n                          </tr>\n                          <tr>\n                            <td>&nbsp;");
          out.print(bnd.getString("ae.cmdb.importci.msg4"));
          out.write("</td>\n                          </tr>\n                          <tr>\n                            <td valign=\"top\" class=\"fontBlack pad10\">");
          // Introduces the date format choice. The select itself is rendered by
          // _jspx_meth_html_select_0.
          out.print(bnd.getString("ae.cmdb.importci.selectDateFormat"));
          out.write(".&nbsp;&nbsp;\n                              ");
          // A true result means the tag asked for SKIP_PAGE. Returning here stops all further
          // output, while finally still releases the page context.
          if (_jspx_meth_html_select_0(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n                              \n                              <!--Start list action--> \n                              <!--End List Actions--></td>\n                          </tr>\n                          <!-- For success or error message in client -->\n                          ");
          // Start of the status area. Each block below appears only when its request attribute is
          // set, and it prints that attribute's value as given.
          out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
          out.print(request.getContextPath());
          out.write("/scripts/common.js?");
          out.print(buildNum);
          out.write("\"></script-->\n<!-- For success message - start -->\n");
// The success notice needs only a non-null operation_success. Its close link calls ShowHide on
// success_message.
if(request.getAttribute("operation_success")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
System.out.println("111111111");
          out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_success") );
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
// The failure and info notices also require the value's text to differ from null, so an attribute
// holding the string null shows nothing.
if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_failed"));
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
if(request.getAttribute("operation_info")!=null  && !"null".equals(request.getAttribute("operation_info").toString())){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
System.out.println("33333333333333333");
          out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_info") );
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");
// The three simple notices need only a non-null attribute. Their close buttons call hideSimple.
if(request.getAttribute("operation_success_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                    <span>");
          out.print( request.getAttribute("operation_success_simple") );
          out.write("</span>\n\t\t\t\t</div>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_failed_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                            <span>");
          out.print( request.getAttribute("operation_failed_simple") );
          out.write("</span>\n\t\t\t\t</div>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_info_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                                <span>");
          out.print( request.getAttribute("operation_info_simple") );
          out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
          out.write("\n\n<!-- For info message - start -->\n");
// License notice, shown when license_failed is present. Its counts come from other attributes and
// from the license properties.
if(request.getAttribute("license_failed")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
System.out.println("444444444444");
          out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
          out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
          out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("\" title=\"");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
						// The allowed count defaults to the NoOfDevices license property.
						Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();							
						String allowedWS = (String) licenseProps.get("NoOfDevices");
						String licenseFailed = (String)request.getAttribute("licensefailed");
						/* For IT 360 the allowed count comes from the asset licence category */
						if(ServiceDeskUtil.isIT360()) {
							Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
							if(licCategProps != null && licCategProps.containsKey("ALLOWED_COUNT")) {
								String value = licCategProps.getProperty("ALLOWED_COUNT");
								if(value != null && !value.trim().equals("-1")) allowedWS = value;
							}
						}
						// The licensefailed attribute, which is separate from license_failed
						// above, holds the number of rejected items. The added count is totalCount
						// minus that number, for example 120 - 20 = 100.
						if(licenseFailed != null )
						{
							String totalCountOfDevices = (String)request.getAttribute("totalCount");
							String addedDevices = (new Long(totalCountOfDevices)).longValue() - (new Long(licenseFailed)).longValue()+"";
          out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
          out.print(bnd.getString("sdp.common.only"));
          out.write(" <strong><span id =\"redtext\">");
          out.print(addedDevices);
          out.write("</span></strong> ");
          out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
          out.write(" <strong><span id =\"redtext\">");
          out.print(totalCountOfDevices);
          out.write("</span></strong> ");
          out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
          out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}
          out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
          out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
          out.write(" <strong><span id =\"redtext\">");
          out.print(allowedWS);
          out.write("</span></strong> ");
          out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
          out.write(".\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
          out.write("<br /> <br />\n\t\t\t\t\t\t\t");
// The purchase and registration links appear only when isIT360 is false.
if(! ServiceDeskUtil.isIT360()) {
          out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
          out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
          out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
          out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
          out.print(bnd.getString("sdp.home.click"));
          out.write("</a></span>\n\t\t\t\t\t\t\t");
}
          out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
          out.write('\n');
          out.write('\n');
          // Fixed hidden inputs inside the form: userID with no value, and divToShow set to
          // listView.
          out.write("\n                          <tr>\n                            <td valign=\"middle\"><TABLE cellSpacing=0 cellPadding=4 width=\"100%\" border=0>\n                                <TBODY>\n                                <INPUT type=hidden name=userID>\n                                <INPUT type=hidden value=listView name=divToShow>\n                                ");
// Workstation section. wsName is mandatory, and most hardware rows depend on which source mapping
// IDs the CI type has.
if(isWsImport){
          out.write("\n                                <!-- @@@@@@@@@@@@@@@@@@@@ Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n                                \n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.inventory.ws.detail.title"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.wsDetailView.hw.wsName"));
          // Each mandatory row registers label_field_-1 in parent.mandArray and advances arrIndex.
          // The check on submit can then name the field and compare its value against the
          // placeholder -1.
          out.write(" <SPAN class=mandatory>*</SPAN></TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.inventory.wsDetailView.hw.wsName"));
          out.write("_wsName_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_1.setPageContext(_jspx_page_context);
          _jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_1.setProperty("wsName");
          _jspx_th_html_select_1.setStyleId("wsName");
          _jspx_th_html_select_1.setStyleClass("formstyle");
          _jspx_th_html_select_1.setStyle("WIDTH: 250px");
          // SKIP_BODY drops the options. EVAL_BODY_INCLUDE writes them straight to the page. Any
          // other result pushes a buffer, so the tag receives the options as body content.
          int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
          if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_1.setBodyContent((BodyContent) out);
              _jspx_th_html_select_1.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              // The first option is the placeholder with value -1, which is the value the
              // mandatory check treats as unmapped.
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 // One option per header. The value is the zero-based column index and the label is one-based, so
 // headers Name and IP give value 0 "Name (col:1)" and value 1 "IP (col:2)".
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              // The body is repeated only while the tag returns EVAL_BODY_AGAIN.
              evalDoAfterBody1 = _jspx_th_html_select_1.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            // Pops only when a push happened above, which restores out to the enclosing writer.
            // The two conditions must stay identical.
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the method returns without reusing the handler and without writing the
          // rest of the page.
          if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          // Hands the handler back to the pool it came from, so it can serve a later tag with the
          // same attribute set.
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_1);
          out.write("\n                                    <span class=\"fontgray\"> ");
          // Help text shown next to the workstation name select.
          out.print(bnd.getString("sdp.inventory.mapfields.WScvs"));
          out.write(" </span></TD>\n                                </TR>\n                                ");
 // The model row exists only when the CI type maps SystemInfo_MODEL. The index found here selects
 // its label from attNameVec, because both vectors share positions. The row is mandatory and
 // registers _wsModel_ in parent.mandArray.
 if(srcMapID!=null && srcMapID.contains("SystemInfo_MODEL")){
                                int index = srcMapID.indexOf("SystemInfo_MODEL");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write(" <SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.reports.ReportWSListInclude.model"));
          out.write("_wsModel_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_2 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_2.setPageContext(_jspx_page_context);
          _jspx_th_html_select_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_2.setProperty("wsModel");
          _jspx_th_html_select_2.setStyleId("wsModel");
          _jspx_th_html_select_2.setStyleClass("formstyle");
          _jspx_th_html_select_2.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
          if (_jspx_eval_html_select_2 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_2.setBodyContent((BodyContent) out);
              _jspx_th_html_select_2.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_2.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_2.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_2);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Service tag row, present only for the SystemInfo_SERVICETAG mapping. It is optional, so it
 // registers nothing in parent.mandArray and comes from the pool without a styleId.
 if(srcMapID!=null && srcMapID.contains("SystemInfo_SERVICETAG")){
                                int index = srcMapID.indexOf("SystemInfo_SERVICETAG");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_3 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_3.setPageContext(_jspx_page_context);
          _jspx_th_html_select_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_3.setProperty("serviceTag");
          _jspx_th_html_select_3.setStyleClass("formstyle");
          _jspx_th_html_select_3.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_3 = _jspx_th_html_select_3.doStartTag();
          if (_jspx_eval_html_select_3 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_3.setBodyContent((BodyContent) out);
              _jspx_th_html_select_3.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_3.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_3.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_3);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Manufacturer row for the SystemInfo_MANUFACTURER mapping. It is submitted as wsManufacturer and
 // is optional.
 if(srcMapID!=null && srcMapID.contains("SystemInfo_MANUFACTURER")){
                                int index = srcMapID.indexOf("SystemInfo_MANUFACTURER");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_4 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_4.setPageContext(_jspx_page_context);
          _jspx_th_html_select_4.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_4.setProperty("wsManufacturer");
          _jspx_th_html_select_4.setStyleClass("formstyle");
          _jspx_th_html_select_4.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_4 = _jspx_th_html_select_4.doStartTag();
          if (_jspx_eval_html_select_4 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_4.setBodyContent((BodyContent) out);
              _jspx_th_html_select_4.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_4.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_4.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_4);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Operating system row for OsInfo_OSNAME, submitted as osName.
 if(srcMapID!=null && srcMapID.contains("OsInfo_OSNAME")){
                                int index = srcMapID.indexOf("OsInfo_OSNAME");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_5 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_5.setPageContext(_jspx_page_context);
          _jspx_th_html_select_5.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_5.setProperty("osName");
          _jspx_th_html_select_5.setStyleClass("formstyle");
          _jspx_th_html_select_5.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_5 = _jspx_th_html_select_5.doStartTag();
          if (_jspx_eval_html_select_5 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_5.setBodyContent((BodyContent) out);
              _jspx_th_html_select_5.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_5.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_5.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_5);
          out.write("</TD>\n                                </TR>\n                                ");
}
          // The domain row has no mapping check, so every workstation import shows it. Its label
          // comes from the resource bundle rather than attNameVec.
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.workstations.listview.domain"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_6 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_6.setPageContext(_jspx_page_context);
          _jspx_th_html_select_6.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_6.setProperty("domain");
          _jspx_th_html_select_6.setStyleClass("formstyle");
          _jspx_th_html_select_6.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_6 = _jspx_th_html_select_6.doStartTag();
          if (_jspx_eval_html_select_6 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_6.setBodyContent((BodyContent) out);
              _jspx_th_html_select_6.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_6.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_6.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_6);
          out.write("</TD>\n                                </TR>\n                                ");
 // Processor name row for ProcessorInfo_CPUNAME, submitted as processorTypeForImport.
 if(srcMapID!=null && srcMapID.contains("ProcessorInfo_CPUNAME")){
                                int index = srcMapID.indexOf("ProcessorInfo_CPUNAME");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_7 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_7.setPageContext(_jspx_page_context);
          _jspx_th_html_select_7.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_7.setProperty("processorTypeForImport");
          _jspx_th_html_select_7.setStyleClass("formstyle");
          _jspx_th_html_select_7.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_7 = _jspx_th_html_select_7.doStartTag();
          if (_jspx_eval_html_select_7 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_7 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_7.setBodyContent((BodyContent) out);
              _jspx_th_html_select_7.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              // The placeholder text here comes from a message tag. That tag writes to
              // pageContext.getOut(), which after pushBody is the select's buffer, so the text
              // ends up inside the option element.
              if (_jspx_meth_bean_message_0(_jspx_th_html_select_7, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_7.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_7 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_7.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_7);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Processor speed row. The label adds the unit found at the same index of unitNameVec, so a name
 // Speed with unit MHz reads "Speed (MHz)".
 if(srcMapID!=null && srcMapID.contains("ProcessorInfo_SPEED")){
                                int index = srcMapID.indexOf("ProcessorInfo_SPEED");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write(' ');
          out.write('(');
          out.print(unitNameVec.get(index));
          out.write(") </TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_8 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_8.setPageContext(_jspx_page_context);
          _jspx_th_html_select_8.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_8.setProperty("processorSpeedForImport");
          _jspx_th_html_select_8.setStyleClass("formstyle");
          _jspx_th_html_select_8.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_8 = _jspx_th_html_select_8.doStartTag();
          if (_jspx_eval_html_select_8 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_8 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_8.setBodyContent((BodyContent) out);
              _jspx_th_html_select_8.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_1(_jspx_th_html_select_8, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_8.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_8 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_8.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_8);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Memory row for MemoryInfo_TOTALMEMORY. It is labelled with its unit in the same way and
 // submitted as memoryCapacity.
 if(srcMapID!=null && srcMapID.contains("MemoryInfo_TOTALMEMORY")){
                                int index = srcMapID.indexOf("MemoryInfo_TOTALMEMORY");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write(' ');
          out.write('(');
          out.print(unitNameVec.get(index));
          out.write(") </TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_9 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_9.setPageContext(_jspx_page_context);
          _jspx_th_html_select_9.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_9.setProperty("memoryCapacity");
          _jspx_th_html_select_9.setStyleClass("formstyle");
          _jspx_th_html_select_9.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_9 = _jspx_th_html_select_9.doStartTag();
          if (_jspx_eval_html_select_9 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_9 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_9.setBodyContent((BodyContent) out);
              _jspx_th_html_select_9.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_2(_jspx_th_html_select_9, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_9.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_9 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_9.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_9);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // Shown only when the mapping includes NetworkInfo_IPADDRESS. Without a CI type, srcMapID is
 // still the initial empty vector, so the row is left out.
 if(srcMapID.contains("NetworkInfo_IPADDRESS")){
                                int index = srcMapID.indexOf("NetworkInfo_IPADDRESS");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_10 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_10.setPageContext(_jspx_page_context);
          _jspx_th_html_select_10.setParent(_jspx_th_html_form_0);
          // The asset section uses the same property, but only for non-workstation imports. At
          // most one of the two ipAddressForImport selects is therefore rendered in a page.
          _jspx_th_html_select_10.setProperty("ipAddressForImport");
          _jspx_th_html_select_10.setStyleClass("formstyle");
          _jspx_th_html_select_10.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_10 = _jspx_th_html_select_10.doStartTag();
          if (_jspx_eval_html_select_10 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_10 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_10.setBodyContent((BodyContent) out);
              _jspx_th_html_select_10.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_3(_jspx_th_html_select_10, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_10.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_10 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_10.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_10);
          out.write("</TD>\n                                </TR>\n                                ");
}
          // The hard disk model and serial rows have no mapping check and appear in every
          // workstation import.
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.hddModel"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_11 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_11.setPageContext(_jspx_page_context);
          _jspx_th_html_select_11.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_11.setProperty("hddModel");
          _jspx_th_html_select_11.setStyleClass("formstyle");
          _jspx_th_html_select_11.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_11 = _jspx_th_html_select_11.doStartTag();
          if (_jspx_eval_html_select_11 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_11 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_11.setBodyContent((BodyContent) out);
              _jspx_th_html_select_11.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_4(_jspx_th_html_select_11, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_11.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_11 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_11.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_11);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.hddSerialNo"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_12 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_12.setPageContext(_jspx_page_context);
          _jspx_th_html_select_12.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_12.setProperty("hddSerialNumber");
          _jspx_th_html_select_12.setStyleClass("formstyle");
          _jspx_th_html_select_12.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_12 = _jspx_th_html_select_12.doStartTag();
          if (_jspx_eval_html_select_12 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_12 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_12.setBodyContent((BodyContent) out);
              _jspx_th_html_select_12.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_5(_jspx_th_html_select_12, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_12.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_12 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_12.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_12);
          out.write("</TD>\n                                </TR>\n                                ");
 // Disk capacity row for HardDiskInfo_CAPACITY. It carries its unit in the label and is submitted
 // as hddCapacity.
 if(srcMapID.contains("HardDiskInfo_CAPACITY")){
                                int index = srcMapID.indexOf("HardDiskInfo_CAPACITY");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec.get(index));
          out.write(' ');
          out.write('(');
          out.print(unitNameVec.get(index));
          out.write(") </TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_13 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_13.setPageContext(_jspx_page_context);
          _jspx_th_html_select_13.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_13.setProperty("hddCapacity");
          _jspx_th_html_select_13.setStyleClass("formstyle");
          _jspx_th_html_select_13.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_13 = _jspx_th_html_select_13.doStartTag();
          if (_jspx_eval_html_select_13 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_13 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_13.setBodyContent((BodyContent) out);
              _jspx_th_html_select_13.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_6(_jspx_th_html_select_13, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_13.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_13 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_13.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_13);
          out.write("</TD>\n                                </TR>\n                                ");
}
          // The keyboard and mouse rows have no condition inside the workstation section.
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.wsDetailView.hw.kbType"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_14 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_14.setPageContext(_jspx_page_context);
          _jspx_th_html_select_14.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_14.setProperty("keyboardType");
          _jspx_th_html_select_14.setStyleClass("formstyle");
          _jspx_th_html_select_14.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_14 = _jspx_th_html_select_14.doStartTag();
          if (_jspx_eval_html_select_14 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_14 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_14.setBodyContent((BodyContent) out);
              _jspx_th_html_select_14.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_7(_jspx_th_html_select_14, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_14.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_14 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_14.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_14);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.wsDetailView.hw.mouseType"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_15 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_15.setPageContext(_jspx_page_context);
          _jspx_th_html_select_15.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_15.setProperty("mouseType");
          _jspx_th_html_select_15.setStyleClass("formstyle");
          _jspx_th_html_select_15.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_15 = _jspx_th_html_select_15.doStartTag();
          if (_jspx_eval_html_select_15 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_15 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_15.setBodyContent((BodyContent) out);
              _jspx_th_html_select_15.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">\n                                      ");
              if (_jspx_meth_bean_message_8(_jspx_th_html_select_15, _jspx_page_context))
                return;
              out.write("\n                                      </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_15.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_15 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_15.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_15);
          // Closes the workstation section with a spacer row.
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                \n                                <!-- @@@@@@@@@@@@@@@@@@@@ End of Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n                                \n                                ");
}
          out.write("\n                                ");
 // Asset section, shown when isAsset is exactly true. Its heading is written for workstation
 // imports too, but the product, name and IP rows below require a non-workstation import.
 if((isAsset != null) && ("true".equals(isAsset))){
          out.write("\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.inventory.viewAssets.detailView.tableTitle"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colSpan=\"2\"></TD>\n                                </TR>\n                                ");
 if(!isWsImport){
          out.write("\n                                \n                                <!-- @@@@@@@@@@@@@@@@@@@@ Start of Asset Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n                                \n                                ");
 // Product type is offered, and registered as mandatory, only when from equals assetImport.
 if("assetImport".equals(from)){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.productType"));
          out.write(" <SPAN \n                                                                      class=mandatory>*</SPAN></TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.productType"));
          out.write("_productType_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_16 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_16.setPageContext(_jspx_page_context);
          _jspx_th_html_select_16.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_16.setProperty("productType");
          _jspx_th_html_select_16.setStyleId("productType");
          _jspx_th_html_select_16.setStyleClass("formstyle");
          _jspx_th_html_select_16.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_16 = _jspx_th_html_select_16.doStartTag();
          if (_jspx_eval_html_select_16 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_16 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_16.setBodyContent((BodyContent) out);
              _jspx_th_html_select_16.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_16.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_16 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_16.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_16);
          out.write("</TD>\n                                </TR>\n                                ");
                                }
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.productName"));
          out.write(" <SPAN \n                                                                        class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.inventory.detailAsset.productName"));
          out.write("_productName_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_17 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_17.setPageContext(_jspx_page_context);
          _jspx_th_html_select_17.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_17.setProperty("productName");
          _jspx_th_html_select_17.setStyleId("productName");
          _jspx_th_html_select_17.setStyleClass("formstyle");
          _jspx_th_html_select_17.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_17 = _jspx_th_html_select_17.doStartTag();
          if (_jspx_eval_html_select_17 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_17 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_17.setBodyContent((BodyContent) out);
              _jspx_th_html_select_17.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_17.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_17 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_17.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_17);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.viewAssets.detailView.assetName"));
          out.write(" <SPAN \n                                                                          class=mandatory>*</SPAN></TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.inventory.viewAssets.detailView.assetName"));
          out.write("_assetName_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_18 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_18.setPageContext(_jspx_page_context);
          _jspx_th_html_select_18.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_18.setProperty("assetName");
          _jspx_th_html_select_18.setStyleId("assetName");
          _jspx_th_html_select_18.setStyleClass("formstyle");
          _jspx_th_html_select_18.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_18 = _jspx_th_html_select_18.doStartTag();
          if (_jspx_eval_html_select_18 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_18 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_18.setBodyContent((BodyContent) out);
              _jspx_th_html_select_18.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                                                          ");
              evalDoAfterBody1 = _jspx_th_html_select_18.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_18 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_18.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_18);
          out.write(" \n                                                                        </TD>\n                                                                      </TR>\n                                                                      \n                                                                     \t<TR valign=\"middle\">\n\t\t\t\t\t\t\t\t    \t\t<TD  width=\"35%\" noWrap class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.ip"));
          out.write("    \n                                                                                </TD>\n                                                                                <TD width=\"65%\" noWrap class=\"fontBlack\">\n                                                                                \t");
          //  html:select
          SelectTag _jspx_th_html_select_19 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_19.setPageContext(_jspx_page_context);
          _jspx_th_html_select_19.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_19.setProperty("ipAddressForImport");
          _jspx_th_html_select_19.setStyleClass("formstyle");
          _jspx_th_html_select_19.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_19 = _jspx_th_html_select_19.doStartTag();
          if (_jspx_eval_html_select_19 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_19 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_19.setBodyContent((BodyContent) out);
              _jspx_th_html_select_19.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                    \t\t<option value=\"-1\"  style=\"color:#888\">");
              if (_jspx_meth_bean_message_9(_jspx_th_html_select_19, _jspx_page_context))
                return;
              out.write("</option>\n                                                                                        \t");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                                                                        \t");
 }
              out.write("\n                                                                                    \t");
              evalDoAfterBody1 = _jspx_th_html_select_19.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_19 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_19.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_19);
          out.write("\n                                                                                </TD>\n        \t\t                                             \t</TR>\n                                         \t\t\t     \t      \t \t");
}
          // From here on, the asset rows apply to workstation and non-workstation asset imports
          // alike.
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.assetTag"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_20 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_20.setPageContext(_jspx_page_context);
          _jspx_th_html_select_20.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_20.setProperty("assetTag");
          _jspx_th_html_select_20.setStyleClass("formstyle");
          _jspx_th_html_select_20.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_20 = _jspx_th_html_select_20.doStartTag();
          if (_jspx_eval_html_select_20 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_20 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_20.setBodyContent((BodyContent) out);
              _jspx_th_html_select_20.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_20.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_20 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_20.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_20);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.asset.serialnumber"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_21 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_21.setPageContext(_jspx_page_context);
          _jspx_th_html_select_21.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_21.setProperty("assetSerialNo");
          _jspx_th_html_select_21.setStyleClass("formstyle");
          _jspx_th_html_select_21.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_21 = _jspx_th_html_select_21.doStartTag();
          if (_jspx_eval_html_select_21 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_21 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_21.setBodyContent((BodyContent) out);
              _jspx_th_html_select_21.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_21.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_21 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_21.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_21);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.barCode"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_22 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_22.setPageContext(_jspx_page_context);
          _jspx_th_html_select_22.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_22.setProperty("barCode");
          _jspx_th_html_select_22.setStyleClass("formstyle");
          _jspx_th_html_select_22.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_22 = _jspx_th_html_select_22.doStartTag();
          if (_jspx_eval_html_select_22 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_22 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_22.setBodyContent((BodyContent) out);
              _jspx_th_html_select_22.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_22.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_22 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_22.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_22);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.vendorName"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_23 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_23.setPageContext(_jspx_page_context);
          _jspx_th_html_select_23.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_23.setProperty("vendorName");
          _jspx_th_html_select_23.setStyleClass("formstyle");
          _jspx_th_html_select_23.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_23 = _jspx_th_html_select_23.doStartTag();
          if (_jspx_eval_html_select_23 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_23 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_23.setBodyContent((BodyContent) out);
              _jspx_th_html_select_23.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_23.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_23 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_23.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_23);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.assetCost"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_24 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_24.setPageContext(_jspx_page_context);
          _jspx_th_html_select_24.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_24.setProperty("assetCost");
          _jspx_th_html_select_24.setStyleClass("formstyle");
          _jspx_th_html_select_24.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_24 = _jspx_th_html_select_24.doStartTag();
          if (_jspx_eval_html_select_24 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_24 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_24.setBodyContent((BodyContent) out);
              _jspx_th_html_select_24.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_24.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_24 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_24.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_24);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          // The date columns follow: acquisition, warranty end and expiry. Each is a plain
          // optional select.
          out.print(bnd.getString("sdp.inventory.detailAsset.acquisitionDate"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_25 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_25.setPageContext(_jspx_page_context);
          _jspx_th_html_select_25.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_25.setProperty("acquisitionDate");
          _jspx_th_html_select_25.setStyleClass("formstyle");
          _jspx_th_html_select_25.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_25 = _jspx_th_html_select_25.doStartTag();
          if (_jspx_eval_html_select_25 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_25 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_25.setBodyContent((BodyContent) out);
              _jspx_th_html_select_25.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_25.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_25 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_25.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_25);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.warantyEndDate"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_26 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_26.setPageContext(_jspx_page_context);
          _jspx_th_html_select_26.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_26.setProperty("warrantyDate");
          _jspx_th_html_select_26.setStyleClass("formstyle");
          _jspx_th_html_select_26.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_26 = _jspx_th_html_select_26.doStartTag();
          if (_jspx_eval_html_select_26 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_26 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_26.setBodyContent((BodyContent) out);
              _jspx_th_html_select_26.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_26.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_26 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_26.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_26);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.expiryDate"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_27 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_27.setPageContext(_jspx_page_context);
          _jspx_th_html_select_27.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_27.setProperty("expiryDate");
          _jspx_th_html_select_27.setStyleClass("formstyle");
          _jspx_th_html_select_27.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_27 = _jspx_th_html_select_27.doStartTag();
          if (_jspx_eval_html_select_27 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_27 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_27.setBodyContent((BodyContent) out);
              _jspx_th_html_select_27.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_27.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_27 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_27.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_27);
          out.write("</TD>\n                                </TR>\n                                \n                                <!-- @@@@@@@@@@@@@@@@@@@@ End of Asset Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n                                \n                                <TR valign=\"middle\">\n                                  <TD  width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.detailAsset.Location"));
          out.write("</TD>\n                                  <TD  width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_28 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_28.setPageContext(_jspx_page_context);
          _jspx_th_html_select_28.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_28.setProperty("location");
          _jspx_th_html_select_28.setStyleClass("formstyle");
          _jspx_th_html_select_28.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_28 = _jspx_th_html_select_28.doStartTag();
          if (_jspx_eval_html_select_28 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_28 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_28.setBodyContent((BodyContent) out);
              _jspx_th_html_select_28.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_28.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_28 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_28.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_28);
          out.write("</TD>\n                                </TR>\n                                ");
 // The owner and department rows are left out for components.
 if(!isComponent){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.assigneToUser"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_29 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_29.setPageContext(_jspx_page_context);
          _jspx_th_html_select_29.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_29.setProperty("ownerName");
          _jspx_th_html_select_29.setStyleClass("formstyle");
          _jspx_th_html_select_29.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_29 = _jspx_th_html_select_29.doStartTag();
          if (_jspx_eval_html_select_29 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_29 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_29.setBodyContent((BodyContent) out);
              _jspx_th_html_select_29.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_29.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_29 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_29.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_29);
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.assigneToDept"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_30 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_30.setPageContext(_jspx_page_context);
          _jspx_th_html_select_30.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_30.setProperty("dept");
          _jspx_th_html_select_30.setStyleClass("formstyle");
          _jspx_th_html_select_30.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_30 = _jspx_th_html_select_30.doStartTag();
          if (_jspx_eval_html_select_30 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_30 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_30.setBodyContent((BodyContent) out);
              _jspx_th_html_select_30.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_30.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_30 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_30.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_30);
          out.write("</TD>\n                                </TR>\n                                ");
 }
          // Site row for asset imports, submitted as site. The CI details section has its own
          // ciSite select.
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.source.site"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_31 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_31.setPageContext(_jspx_page_context);
          _jspx_th_html_select_31.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_31.setProperty("site");
          _jspx_th_html_select_31.setStyleClass("formstyle");
          _jspx_th_html_select_31.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_31 = _jspx_th_html_select_31.doStartTag();
          if (_jspx_eval_html_select_31 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_31 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_31.setBodyContent((BodyContent) out);
              _jspx_th_html_select_31.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_31.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_31 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_31.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_31);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                \n                                <!--Adding the fields for requester Type start-->\n                                ");
                                // Requester section, used when otherMapTo is Requester. It reads
                                // element 2 of the CI type attribute result, with names at 0 and
                                // source mapping IDs at 3, in the same parallel layout as element
                                // 1.
                                if(otherMapTo != null && "Requester".equals((String)otherMapTo)){
                                Vector ciTypeAttributes1 = (Vector)ciTypeAttributesMain.get(2);
                                Vector attNameVec1 = (Vector)ciTypeAttributes1.get(0);
								Vector srcMapID1 = (Vector)ciTypeAttributes1.get(3);
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.personalDet"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.firstName"));
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.firstName"));
          // Unlike the tag-based rows, the requester fields are plain select elements written as
          // text, so no tag handler or pool is involved.
          out.write("_firstName_-1\";arrIndex++;</script>\n                                    <select name=\"firstName\" id=\"firstName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.lastName"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"lastName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.empID"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"empId\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.contactinfo"));
          out.write("</span></td>\n                                </TR>\n                                ");
// Contact rows appear only for the mapping IDs that the requester attributes contain. The email
// row also shows two notes from the bundle.
if(srcMapID1.contains("AaaContactInfo_EMAILID")){
                                int index = srcMapID1.indexOf("AaaContactInfo_EMAILID");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n\t\t\t\t<TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec1.get(index));
          out.write("\n\t\t\t\t\t<div id=\"email-notebox\" class=\"fontgray mtop3\" style=\"white-space:normal;\">\t\n\t\t\t\t\t\t<ul>\n\t\t\t\t\t\t\t<li>");
          out.print(bnd.getString("sdp.admin.requester.primary"));
          out.write("</li>\n\t\t\t\t\t\t\t<li>");
          out.print(bnd.getString("sdp.admin.duplicateEmail.remove"));
          out.write("</li>\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t</div>\n\t\t\t\t</TD>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"emailId\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 if(srcMapID1.contains("AaaContactInfo_LANDLINE")){
                                int index = srcMapID1.indexOf("AaaContactInfo_LANDLINE");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec1.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"phone\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 if(srcMapID1.contains("AaaContactInfo_MOBILE")){
                                int index = srcMapID1.indexOf("AaaContactInfo_MOBILE");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec1.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"mobile\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.deptDetail"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.deptName"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"department\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
 // Job title row for SDUser_JOBTITLE.
 if(srcMapID1.contains("SDUser_JOBTITLE")){
                                int index = srcMapID1.indexOf("SDUser_JOBTITLE");
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(attNameVec1.get(index));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"jobTitle\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2></TD>\n                                </TR>\n                                ");
// The reporting-to rows are left out when isAssetBuild is true.
if(!ServiceDeskUtil.getInstance().isAssetBuild()){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.reportingTo"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"reportingTo\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.reportingToEmail"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"reportingToEMail\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.siteName"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"office\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
// moveAssetsAlso is checked by default and shown only when the Assets module is enabled. An
// unchecked checkbox is not submitted at all.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.moveAssetsAlso"));
          out.write("</TD>\n                                  <TD class=\"fontBlack\"><input type=\"checkbox\" name=\"moveAssetsAlso\" checked id=\"moveAssetsAlso\" />\n                                    &nbsp;<a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help_moveAssetsAlso\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.selfservice"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlackBold colSpan=2></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=fontBlack nowrap=\"nowrap\" colSpan=2>");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.providelogin"));
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.loginName"));
          // Login name and password are mandatory for requester imports and register as _userName_
          // and _password_.
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.admin.requesterDef.loginName"));
          out.write("_userName_-1\";arrIndex++;</script>\n                                    <select name=\"userName\" id=\"userName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select>\n                                    &nbsp; ");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.loginMsg"));
          out.write("</TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.password"));
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.admin.requesterDef.password"));
          out.write("_password_-1\";arrIndex++;</script>\n                                    <select name=\"password\" id=\"password\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\"/>\n                                \n                                  <TD nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.newDomain.domainName"));
          out.write("</TD>\n                                  <TD nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"userDomain\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                <!--Adding the fields for requester Type end--> \n                                \n                                <!--Adding the fields for queue Type end-->\n                                ");
 // Group section for otherMapTo groups: a mandatory queueName and an optional site column,
 // queueSiteId.
 if(otherMapTo != null && "groups".equals((String)otherMapTo)){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("ae.cmdb.importci.header.groupDetails"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.requests.newrequest.name"));
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.requests.newrequest.name"));
          out.write("_queueName_-1\";arrIndex++;</script>\n                                    <select name=\"queueName\" id=\"queueName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.siteName"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"queueSiteId\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
 // IT Service section. The heading depends on whether this CI type's name equals the edited name
 // of Business Service.
 if(otherMapTo != null && "IT Service".equals((String)otherMapTo)){
                                CMDBUtil.getInstance();
                                String ciTypeName = CMDBUtil.getCITypeName(ciTypeID);
                                String labelName = null;
                                // If getEditedCIType returns the same name as this CI type, the
                                // business heading is used; otherwise the service heading is.
                                if(CMDBUtil.getInstance().getEditedCIType("Business Service").equals(ciTypeName)){
                                  labelName = bnd.getString("ae.cmdb.importci.header.itBusinessDetails");
                                }else{
                                  labelName = bnd.getString("ae.cmdb.importci.header.itServiceDetails");
                                }
          out.write("\n                                <!--Adding the fields for queue Type end-->\n                                \n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(labelName);
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.itil.common.service.item.name"));
          // The mandArray label here is the fixed text IT Service Name, not a bundle lookup.
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"IT Service Name_serviceName_-1\";arrIndex++;</script>\n                                    <select name=\"serviceName\" id=\"serviceName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
 }
// Department section: a mandatory deptName and an optional deptSiteId.
if(otherMapTo != null && "Department".equals((String)otherMapTo)){
          out.write("\n                                <!--Adding the fields for Department Type start-->\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("ae.cmdb.importci.deptdetails"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.requests.newrequest.name"));
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"");
          out.print(bnd.getString("sdp.requests.newrequest.name"));
          out.write("_deptName_-1\";arrIndex++;</script>\n                                    <select name=\"deptName\" id=\"deptName\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.admin.requesterDef.siteName"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"deptSiteId\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write("</option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write("</option>\n                                      ");
 }
          out.write("\n                                    </select></TD>\n                                </TR>\n                                ");
}
// Workstation additional fields, present only when workstation user-defined fields were loaded.
// Each select's property is the column name, so the submitted field name equals that column.
if(propVec.size() > 0){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.csvimportforcis.wsadditionalfields"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                ");
 for(int l=0; l<propVec.size();l++){
 			String colName = (String)propVec.get(l);
 			String aliasName = (String)aliasVec.get(l);
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(aliasName);
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_32 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_32.setPageContext(_jspx_page_context);
          _jspx_th_html_select_32.setParent(_jspx_th_html_form_0);
          // The property changes on every loop pass, so the pooled handler is set up afresh each
          // time, and reuse at the end frees it for the next pass.
          _jspx_th_html_select_32.setProperty(colName);
          _jspx_th_html_select_32.setStyleClass("formstyle");
          _jspx_th_html_select_32.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_32 = _jspx_th_html_select_32.doStartTag();
          if (_jspx_eval_html_select_32 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_32 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_32.setBodyContent((BodyContent) out);
              _jspx_th_html_select_32.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_32.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_32 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_32.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_32);
          out.write("</TD>\n                                </TR>\n                                ");
 } 
          }
// Asset additional fields. asset is prefixed to the column name, so these fields stay distinct
// from workstation fields with the same column; for example UDF_1 is submitted as assetUDF_1.
if(assetpropVec.size() > 0){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.csvimportforcis.assetadditionalfields"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                ");
 for(int l=0; l<assetpropVec.size();l++){
 			String colName = "asset"+(String)assetpropVec.get(l);
 			String aliasName = (String)assetaliasVec.get(l);
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(aliasName);
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_33 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_33.setPageContext(_jspx_page_context);
          _jspx_th_html_select_33.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_33.setProperty(colName);
          _jspx_th_html_select_33.setStyleClass("formstyle");
          _jspx_th_html_select_33.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_33 = _jspx_th_html_select_33.doStartTag();
          if (_jspx_eval_html_select_33 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_33 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_33.setBodyContent((BodyContent) out);
              _jspx_th_html_select_33.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_33.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_33 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_33.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_33);
          out.write("</TD>\n                                </TR>\n                                ");
 } 
          }
          out.write("\n                                \n                                <!--Adding the fields for CI Type start-->\n                                ");
System.out.println("==from==="+from+"and cond ="+("assetImport".equals(from)));
// CI details section, shown for every import that did not come from the asset import.
if(!"assetImport".equals(from)){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"><br></TD>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.csvimportforcis.cidetails"));
          out.write("</span></td>\n                                </TR>\n                                <TR valign=\"middle\">\n                                  <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                </TR>\n                                ");
// Child CI type column for workstation or asset imports, with a help icon that opens a dialog.
if("true".equals(isWorkstation) || "true".equals(isAsset)){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importCI.childCIType"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"mapMultiCIType\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                      <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                      <option value=\"");
          out.print(p);
          out.write("\">");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write(" </option>\n                                      ");
 }
          out.write("\n                                    </select>\n                                    <a href=\"javascript:void(0)\" class=\"pbottom5\" onclick='showDialog(document.getElementById(\"table_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'><img border=\"0\" id=\"isAsset_info\" style=\"cursor :pointer\" class=\"helptool-icon-thumb\" src=\"/images/spacer.gif\"/ align=\"absmiddle\"/></a></TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
// CI name is mandatory only when the import is neither an asset import nor mapped to another type.
if(!"true".equals(isAsset) && otherMapTo == null){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.asset.addrelationship.search.columnCIName"));
          out.write("<SPAN class=mandatory>*</SPAN></TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><script>parent.mandArray[arrIndex] = \"CI Name_ciName_-1\";arrIndex++;</script>\n                                    ");
          //  html:select
          SelectTag _jspx_th_html_select_34 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_34.setPageContext(_jspx_page_context);
          _jspx_th_html_select_34.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_34.setProperty("ciName");
          _jspx_th_html_select_34.setStyleId("ciName");
          _jspx_th_html_select_34.setStyleClass("formstyle");
          _jspx_th_html_select_34.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_34 = _jspx_th_html_select_34.doStartTag();
          if (_jspx_eval_html_select_34 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_34 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_34.setBodyContent((BodyContent) out);
              _jspx_th_html_select_34.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\">");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_34.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_34 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_34.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_34);
          out.write("</TD>\n                                </TR>\n                                ");
}
          out.write("\n                                ");
 // && binds tighter than ||, so this reads (mapTo == null && otherMapTo == null) || otherMapTo
 // equals IT Service. For example, mapTo set together with otherMapTo IT Service still shows the
 // row.
 if (mapTo == null && otherMapTo == null || (otherMapTo != null && otherMapTo.equals("IT Service"))){
          out.write("\n                                <TR valign=\"middle\">\n                                  <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.source.site"));
          out.write("</TD>\n                                  <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          //  html:select
          SelectTag _jspx_th_html_select_35 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_35.setPageContext(_jspx_page_context);
          _jspx_th_html_select_35.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_35.setProperty("ciSite");
          _jspx_th_html_select_35.setStyleClass("formstyle");
          _jspx_th_html_select_35.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_35 = _jspx_th_html_select_35.doStartTag();
          if (_jspx_eval_html_select_35 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_35 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_35.setBodyContent((BodyContent) out);
              _jspx_th_html_select_35.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                      <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                                      ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                      <option value=\"");
              out.print(p);
              out.write("\"> ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n                                      ");
 }
              out.write("\n                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_35.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_35 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_35.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_35);
          out.write("</TD>\n                                </TR>\n                                ");
 } 
          // The ciVersion row is written inside an HTML comment. The browser neither shows nor
          // submits this select, although its handler still runs on the server.
          out.write("\n                                \n                                <!--TR valign=\"middle\"> \n                                                                                                    <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciVersion"));
          out.write("</TD>\n                                                                                                    <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                      ");
          //  html:select
          SelectTag _jspx_th_html_select_36 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_36.setPageContext(_jspx_page_context);
          _jspx_th_html_select_36.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_36.setProperty("ciVersion");
          _jspx_th_html_select_36.setStyleClass("formstyle");
          _jspx_th_html_select_36.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_36 = _jspx_th_html_select_36.doStartTag();
          if (_jspx_eval_html_select_36 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_36 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_36.setBodyContent((BodyContent) out);
              _jspx_th_html_select_36.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                        <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                        ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                        <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                        ");
 } 
              out.write("\n                                                                                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_36.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_36 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_36.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_36);
          // A second HTML comment opens here and stays open until the marker written after
          // ciCreatedDate. The lifecycle, label, last-modified and created-date selects are
          // therefore all inside it.
          out.write(" \n                                                                                                      </TD>\n                                                                                                    </TR--> \n                                \n                                <!--TR valign=\"middle\"> \n                                                                                                        <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciLifeCycle"));
          out.write("</TD>\n                                                                                                        <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                          ");
          //  html:select
          SelectTag _jspx_th_html_select_37 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_37.setPageContext(_jspx_page_context);
          _jspx_th_html_select_37.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_37.setProperty("ciLifeCycle");
          _jspx_th_html_select_37.setStyleClass("formstyle");
          _jspx_th_html_select_37.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_37 = _jspx_th_html_select_37.doStartTag();
          if (_jspx_eval_html_select_37 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_37 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_37.setBodyContent((BodyContent) out);
              _jspx_th_html_select_37.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                            <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                            ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                            <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                            ");
 } 
              out.write("\n                                                                                                            ");
              evalDoAfterBody1 = _jspx_th_html_select_37.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_37 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_37.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_37);
          out.write(" \n                                                                                                          </TD>\n                                                                                                        </TR>\n\n                                                                                                        <TR valign=\"middle\"> \n                                                                                                          <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciLabel"));
          out.write("</TD>\n                                                                                                          <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                            ");
          //  html:select
          SelectTag _jspx_th_html_select_38 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_38.setPageContext(_jspx_page_context);
          _jspx_th_html_select_38.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_38.setProperty("ciLabel");
          _jspx_th_html_select_38.setStyleClass("formstyle");
          _jspx_th_html_select_38.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_38 = _jspx_th_html_select_38.doStartTag();
          if (_jspx_eval_html_select_38 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_38 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_38.setBodyContent((BodyContent) out);
              _jspx_th_html_select_38.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                              <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                              ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                              <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                              ");
 } 
              out.write("\n                                                                                                              ");
              evalDoAfterBody1 = _jspx_th_html_select_38.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_38 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_38.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_38);
          out.write(" \n                                                                                                            </TD>\n                                                                                                          </TR>\n\n                                                                                                          <TR valign=\"middle\"> \n                                                                                                            <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciLastModified"));
          out.write("</TD>\n                                                                                                            <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                              ");
          //  html:select
          SelectTag _jspx_th_html_select_39 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_39.setPageContext(_jspx_page_context);
          _jspx_th_html_select_39.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_39.setProperty("ciLastModified");
          _jspx_th_html_select_39.setStyleClass("formstyle");
          _jspx_th_html_select_39.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_39 = _jspx_th_html_select_39.doStartTag();
          if (_jspx_eval_html_select_39 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_39 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_39.setBodyContent((BodyContent) out);
              _jspx_th_html_select_39.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                                <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                                ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                                <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                                ");
 } 
              out.write("\n                                                                                                                ");
              evalDoAfterBody1 = _jspx_th_html_select_39.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_39 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_39.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_39);
          out.write(" \n                                                                                                              </TD>\n                                                                                                            </TR>\n                                                                                                            <TR valign=\"middle\"> \n                                                                                                              <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciCreated"));
          out.write("</TD>\n                                                                                                              <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                                ");
          //  html:select
          SelectTag _jspx_th_html_select_40 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_40.setPageContext(_jspx_page_context);
          _jspx_th_html_select_40.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_40.setProperty("ciCreatedDate");
          _jspx_th_html_select_40.setStyleClass("formstyle");
          _jspx_th_html_select_40.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_40 = _jspx_th_html_select_40.doStartTag();
          if (_jspx_eval_html_select_40 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_40 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_40.setBodyContent((BodyContent) out);
              _jspx_th_html_select_40.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                                  <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                                  ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                                  <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                                  ");
 } 
              out.write("\n                                                                                                                  ");
              evalDoAfterBody1 = _jspx_th_html_select_40.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_40 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_40.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_40);
          // The ciSite row written here sits inside its own HTML comment. The visible site field
          // is the ciSite select rendered under the condition above.
          out.write(" \n                                                                                                                </TD>\n                                                                                                              </TR--> \n                                <!--TR valign=\"middle\"> ");
          out.write("\n                                                                                                                <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(bnd.getString("ae.cmdb.importci.header.ciSite"));
          out.write("</TD>\n                                                                                                                <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                                                                  ");
          //  html:select
          SelectTag _jspx_th_html_select_41 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_41.setPageContext(_jspx_page_context);
          _jspx_th_html_select_41.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_41.setProperty("ciSite");
          _jspx_th_html_select_41.setStyleClass("formstyle");
          _jspx_th_html_select_41.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_41 = _jspx_th_html_select_41.doStartTag();
          if (_jspx_eval_html_select_41 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_41 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_41.setBodyContent((BodyContent) out);
              _jspx_th_html_select_41.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n                                                                                                                    <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\n                                                                                                                    ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n                                                                                                                    <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n                                                                                                                    ");
 } 
              out.write("\n                                                                                                                    ");
              evalDoAfterBody1 = _jspx_th_html_select_41.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_41 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_41.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_41);
          out.write(" \n                                                                                                                  </TD>\n                                                                                                                </TR--> \n                                <!--Adding the fields for CI Type end--> \n                                <!--Adding the fields for CI Type Attribute start-->\n                                ");
 // CI type attribute rows come from the attVec request attribute, one group per entry. Within a
 // group, names are at 0, source mapping IDs at 3 and display markers at 11, all read by the same
 // index i.
 Vector ciInfoPropMain = (Vector)request.getAttribute("attVec");
				for(int index = 0; index < ciInfoPropMain.size(); index++)
				{
					Vector ciInfoProp = (Vector)ciInfoPropMain.get(index);
                    Vector nameVec = (Vector)ciInfoProp.get(0);                                        
                    int vecSize = nameVec.size();
                    Vector srcMapIdVec = (Vector)ciInfoProp.get(3);                    
                    Vector allVec = (Vector)ciInfoProp.get(11);
					System.out.println("nameVec==" + nameVec);
					System.out.println("allVec==" + allVec);

					Integer flag1 = 0;
					for(int i = 0; i < vecSize; i++)
                    {	
                    	String id = (String)srcMapIdVec.get(i);	
    					String name = (String)nameVec.get(i);
						// A row is skipped only when all three tests fail: this is not an asset
						// build, the name equals the business impact label ignoring case, and CMDB
						// is disabled.
						if(ServiceDeskUtil.getInstance().isAssetBuild() || !name.equalsIgnoreCase(bnd.getString("ae.cmdb.base.businessImpact")) || CMDBUtil.getInstance().isCMDBEnabled(request)){
							String all = (String)allVec.get(i);
          out.write("\n                                <TR valign=\"middle\">\n                                  ");
 // The marker decides the layout. A value containing All_ wraps the row in a nested table with two
 // selects, and because All_ also contains All, such a value gets the CI_ select as well. A value
 // with All but no All_ gets only CI_, and a value with neither leaves an empty row. For id 7 and
 // marker All_site this gives CI_7 and All_CI_7.
 if(all.contains("All_")){
          out.write("\n                                  <td colspan=\"2\"><table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                      <tr>\n                                        ");
}
if(all.contains("All")){
          out.write("\n                                        <TD width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\">");
          out.print(name);
          // Select names are CI_ plus the source mapping ID, so the submitted field identifies its
          // attribute.
          out.write("</TD>\n                                        <TD width=\"65%\" nowrap=\"nowrap\" class=\"fontBlack\"><select name=\"CI_");
          out.print(id);
          out.write("\" id=\"CI_");
          out.print(id);
          out.write("\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                            <option value=\"-1\"  style=\"color:#888\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
          out.write(" </option>\n                                            ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                            <option value=\"");
          out.print(p);
          out.write("\"> ");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write(" </option>\n                                            ");
 }
          out.write("\n                                          </select>\n                                          &nbsp;&nbsp;\n                                          ");
 }
 if(all.contains("All_")){
          // The second select's placeholder is fixed English text rather than a bundle entry.
          out.write("\n                                          <select name=\"All_CI_");
          out.print(id);
          out.write("\" id=\"All_CI_");
          out.print(id);
          out.write("\" class=\"formstyle\" style=\"WIDTH: 250px\" >\n                                            <option value=\"-1\"  style=\"color:#888\">--Please Select Site for this option--</option>\n                                            ");
 for(int p=0;p<csvHeaders.size();p++){
          out.write("\n                                            <option value=\"");
          out.print(p);
          out.write("\"> ");
          out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
          out.write(" </option>\n                                            ");
 }
          out.write("\n                                          </select></TD>\n                                      </tr>\n                                    </table></td>\n                                  ");
 }	
          out.write("\n                                </TR>\n                                ");
							}
						}
					}					
          }
          out.write("\n                                                                                                                <!--Adding the fields for CI Type Attribute end-->\n\n\t\t\t\t\t\t\t\t\t");
 // The virtual machine rows appear when isServer is exactly true.
 if("true".equals(isServer)){
          out.write("\n\t\t\t\t\t\t\t\t\t<tr valign=\"middle\"> \n                                      <td colspan=\"2\" class=\"fontBlackBold\">\n                                        <br>\n                                      </td>\n                                    </tr>\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\"> \n                                      <td valign=\"bottom\" colspan=\"2\" class=\"botborder\" toggle=\"true\" id=\"DefAttribId\"><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.cmdb.importcsv.vmdetails.header"));
          out.write("</span></td>\n                                    </TR>\n                                    <TR valign=\"middle\"> \n                                      <TD class=\"fontBlackBold\" colspan=\"2\"></TD>\n                                    </TR>\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\"> \n\t                                    <TD width=\"35%\" noWrap class=\"fontBlack\">");
          out.print(bnd.getString("sdp.asset.addnew.server.isvmhost"));
          out.write("</TD>\n\t                                    <TD width=\"65%\" noWrap class=\"fontBlack\">\n\t                                      ");
          //  html:select
          SelectTag _jspx_th_html_select_42 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_42.setPageContext(_jspx_page_context);
          _jspx_th_html_select_42.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_42.setProperty("isVMHost");
          _jspx_th_html_select_42.setStyleClass("formstyle");
          _jspx_th_html_select_42.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_42 = _jspx_th_html_select_42.doStartTag();
          if (_jspx_eval_html_select_42 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_42 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_42.setBodyContent((BodyContent) out);
              _jspx_th_html_select_42.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n\t                                        <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t\n\t                                        ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n\t                                        <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n\t                                        ");
 }
              out.write("\n\t                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_42.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_42 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_42.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_42);
          out.write("\n\t                                        <span class=\"fontgray\">");
          out.print(bnd.getString("sdp.asset.csvimport.vm.help"));
          out.write("</span>\n\t                                      </TD>\n\t                                      \n                                    </TR>\n                                    <TR valign=\"middle\"> \n\t                                    <TD width=\"35%\" noWrap class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.asset.vmhostslistview.allowedvms"));
          out.write("</TD>\n\t                                    <TD width=\"65%\" noWrap class=\"fontBlack\">\n\t                                      ");
          //  html:select
          SelectTag _jspx_th_html_select_43 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_43.setPageContext(_jspx_page_context);
          _jspx_th_html_select_43.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_43.setProperty("allowedVMs");
          _jspx_th_html_select_43.setStyleClass("formstyle");
          _jspx_th_html_select_43.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_43 = _jspx_th_html_select_43.doStartTag();
          if (_jspx_eval_html_select_43 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_43 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_43.setBodyContent((BodyContent) out);
              _jspx_th_html_select_43.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n\t                                        <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t\n\t                                        ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n\t                                        <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n\t                                        ");
 }
              out.write("\n\t                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_43.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_43 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_43.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_43);
          out.write(" \n\t                                      </TD>\n                                    </TR>\n                                    <TR valign=\"middle\"> \n\t                                    <TD width=\"35%\" noWrap class=\"fontBlack\">");
          out.print(bnd.getString("sdp.asset.addnew.server.isvirtual"));
          out.write("</TD>\n\t                                    <TD width=\"65%\" noWrap class=\"fontBlack\">\n\t                                      ");
          //  html:select
          SelectTag _jspx_th_html_select_44 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_44.setPageContext(_jspx_page_context);
          _jspx_th_html_select_44.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_44.setProperty("isVirtualMachine");
          _jspx_th_html_select_44.setStyleClass("formstyle");
          _jspx_th_html_select_44.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_44 = _jspx_th_html_select_44.doStartTag();
          if (_jspx_eval_html_select_44 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_44 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_44.setBodyContent((BodyContent) out);
              _jspx_th_html_select_44.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n\t                                        <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t\n\t                                        ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n\t                                        <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p)+" (col:"+(p+1)+")");
              out.write(" </option>\n\t                                        ");
 }
              out.write("\n\t                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_44.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_44 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_44.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_44);
          out.write("\n\t                                        <span class=\"fontgray\">");
          out.print(bnd.getString("sdp.asset.csvimport.vm.help"));
          out.write("</span>\n\t                                      </TD>\n                                    </TR>\n                                    <TR valign=\"middle\"> \n\t                                    <TD width=\"35%\" noWrap class=\"fontBlack\">");
          out.print(bnd.getString("sdp.inventory.asset.vmlistview.host"));
          out.write("</TD>\n\t                                    <TD width=\"65%\" noWrap class=\"fontBlack\">\n\t                                      ");
          //  html:select
          SelectTag _jspx_th_html_select_45 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_45.setPageContext(_jspx_page_context);
          _jspx_th_html_select_45.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_45.setProperty("vmHost");
          _jspx_th_html_select_45.setStyleClass("formstyle");
          _jspx_th_html_select_45.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_45 = _jspx_th_html_select_45.doStartTag();
          if (_jspx_eval_html_select_45 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_45 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_45.setBodyContent((BodyContent) out);
              _jspx_th_html_select_45.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n\t                                        <option value=\"-1\"  style=\"color:#888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t\n\t                                        ");
 for(int p=0;p<csvHeaders.size();p++){
              out.write("\n\t                                        <option value=\"");
              out.print(p);
              out.write("\">  ");
              out.print((String)csvHeaders.elementAt(p) + " (col:" + (p + 1) + ")");
              out.write(" </option>\n\t                                        ");
 }
              out.write("\n\t                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_45.doAfterBody();
            } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_select_45 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_45.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_45);
          out.write("\n\t                                        <span class=\"fontgray\">");
          out.print(bnd.getString("sdp.asset.csvimport.hostname.help"));
          out.write("</span> \n\t                                      </TD>\n                                    </TR>\n                                    <tr valign=\"middle\"> \n                                      <td colspan=\"2\" class=\"fontBlackBold\">\n                                        <br>\n                                      </td>\n                                    </tr>\n\t\t\t\t\t\t\t\t\t");
 }
          out.write("\n                                   ");
 // Workstation and asset imports get the retain-user-site checkbox and a note explaining it.
 if("true".equals(isWorkstation) || "true".equals(isAsset)){ 
          out.write("\n\n\n\t\t\t\t\t\t <TR valign=\"middle\" class=\"roweven\">\n\t\t\t\t <TD noWrap class=\"fontBlack\">");
          out.print(bnd.getString("sdp.asset.listView.assetCSVImport.confirmMSG"));
          out.write(" \t</TD>\n\t\t\t\t <TD class=\"fontBlack\">\n\t\t\t\t\t ");
          // Follows the same early-return rule as the date format select.
          if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</TD>\n\t\t\t </TR>\n\t\t\t <TR class=\"roweven\">\n\t\t\t\t <TD colspan=\"2\">\n\t\t\t\t\t<span style=\"font-weight: bold;\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.noteTitle"));
          out.write(":-</span>");
          out.print(bnd.getString("sdp.asset.listview.csvImport.retainUserSite.helpTXT"));
          out.write("\n\t\t\t\t </TD>\n\t\t\t </TR>\n\n\n\t\t\t ");
 }
          out.write("\n\n                                                                                                              </TABLE> \n                                                                                                            </td>\n                                                                                                          </tr>\n\n\n                                                                                                          <tr>\n                                                                                                            <td>\n                                                                                                              <br>\n                                                                                                            </td>\n                                                                                                          </tr>\n\n\n\n                                                                                                          <tr><td>&nbsp;</td></tr>\n");
          // Submit runs checkManFieldsForImport on mandArray and posts only when it returns true.
          // Cancel reloads /ImportCIs.do in the parent window.
          out.write("                                                                                                          <tr>\n                                                                                                            <td colspan=\"2\" class=\"formSubmitBG\" align=\"center\">\n                                                                                                            <label class=\"formsubmitbtn-label-ui1\"><input type=\"submit\" name=\"chooseCSV\" class=\"formsubmitbtn-ui1\" onClick=\"return checkManFieldsForImport(mandArray);\" Value=\"");
          out.print(bnd.getString("sdp.admin.ldap.import"));
          out.write("\"/></label>\n                                                &nbsp;&nbsp;&nbsp;\n                                                <label class=\"formcancelbtn-label-ui1\"><input type=\"button\" name=\"cancel\" class=\"formcancelbtn-ui1\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" onClick=\"javascript:window.open('/ImportCIs.do', '_parent')\"/></label>\n                                                \n                                                \n                                                                                                             \n                                                                                                            </td>\n                                                                                                          </tr>\n                                                                                                      </table></td>\n                                                                                                    </tr>\n                                                                                                    \n                                                                                                </table></td>\n                                                                                              </tr>\n");
          // Hidden fields carry the import context back to /ImportCIs.do: operation importCIs, the
          // CSV file reference and the type flags.
          out.write("                                                                                          </table></td>\n                                                                                        </tr>\n                                                                                      </table>\n        <input type=\"hidden\" name=\"operation\" value=\"importCIs\">\n        <input type=\"hidden\" name=\"csvfile\" value=\"");
          out.print( request.getAttribute("csvfile"));
          out.write("\">\n        <input type=\"hidden\" name=\"isWorkstation\" value=\"");
          // isWorkstation is the computed boolean, so it is always true or false. isServer and
          // isAsset echo the raw attributes and print null when absent.
          out.print(isWsImport);
          out.write("\">\n        <input type=\"hidden\" name=\"isServer\" value=\"");
          out.print(isServer);
          out.write("\">\n        <input type=\"hidden\" name=\"isAsset\" value=\"");
          out.print(isAsset);
          out.write("\">\n        <input type=\"hidden\" name=\"ciTypeId\" value=\"");
          // The raw CITYPEID attribute is echoed, so an absent attribute posts the text null.
          out.print( request.getAttribute("CITYPEID"));
          out.write("\">\n        <input type=\"hidden\" name=\"otherMapTo\" value=\"");
          out.print(otherMapTo);
          out.write("\">\n        <input type=\"hidden\" name=\"from\" value=\"");
          // the request parameter is escaped before it is written into the attribute
          out.print(from == null ? null : from.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"));
          out.write("\">\n        <input type=\"hidden\" name=\"headersLength\" value=\"");
          // headersLength is echoed from the request attribute, not computed from csvHeaders.
          out.print( request.getAttribute("headersLength"));
          out.write("\">\n      ");
          // category and resourceType go back only for the asset import, through hidden tags bound
          // to those form properties.
          if ("assetImport".equals(from)) {
          out.write("\n      ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("category");
          _jspx_th_html_hidden_0.setValue(category);
          // The hidden tag has no body, so only the result of doEndTag matters.
          int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write("\n      ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("resourceType");
          _jspx_th_html_hidden_1.setValue(resourceType);
          int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
          out.write("\n      ");
          }
          out.write("\n    </div>\n  ");
          // Lets the form tag decide whether its body is written again.
          evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
      }
      // Closes the form element. On SKIP_PAGE the rest of the page is not written.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_target_onsubmit_action.reuse(_jspx_th_html_form_0);
      // After the document ends, this script hides the parent's success bar and copies wizardDiv's
      // markup into populateCSVFields2 in the parent. Scripts inside markup set through innerHTML
      // do not run, so parent.mandArray keeps only the entries added while this frame loaded.
      out.write("\n</div>\n</body>\n</html><script>\n  parent.closeSuccessBar();\n  parent.document.getElementById(\"populateCSVFields2\").innerHTML = document.getElementById(\"wizardDiv\").innerHTML;\n  //parent.document.getElementById('loadingStatus').style.display='none';\n</script>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so it is not reported.
      if (!(t instanceof SkipPageException)){
        // Restores the original writer in case the failure happened inside a pushed body.
        out = _jspx_out;
        // Discards unsent buffered output so the error page does not follow partial markup. Output
        // that auto-flush has already sent cannot be taken back.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the error to the page's error handling.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, including the early returns on
      // SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the dateFormat select with nine fixed pattern options. Returns true when the tag asks
   * to skip the rest of the page; the caller must then stop rendering.
   */
  private boolean _jspx_meth_html_select_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    // out starts as the current writer, which inside the form body is the page writer.
    JspWriter out = pageContext.getOut();

    // A pooled handler may keep state from an earlier use, so every attribute is set again before
    // doStartTag.
    SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
    _jspx_th_html_select_0.setPageContext(_jspx_page_context);
    // The caller passes the form tag handler as parent, and the cast requires a classic Tag.
    _jspx_th_html_select_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // The chosen pattern is submitted as dateFormat.
    _jspx_th_html_select_0.setProperty("dateFormat");
    _jspx_th_html_select_0.setStyleClass("formstyle");
    // WIDTH:auto lets this select size itself to its options, unlike the 250px mapping selects.
    _jspx_th_html_select_0.setStyle( "WIDTH:auto" );
    // SKIP_BODY omits the options entirely. EVAL_BODY_INCLUDE writes them straight to the page.
    // Any other result buffers them for the tag to handle.
    int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
    if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // From here on, out is the pushed body buffer, so the option text goes to the tag and not
        // to the page.
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_select_0.doInitBody();
      }
      // The body is written at least once. It repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN.
      do {
        // Each option value equals its label: day, month and year in three orders, each with three
        // separators, giving nine options.
        out.write("\n                                <option value=\"yyyy-MM-dd\">yyyy-MM-dd</option>\n                                <option value=\"yyyy/MM/dd\">yyyy/MM/dd</option>\n                                <option value=\"yyyy.MM.dd\">yyyy.MM.dd</option>\n                                <option value=\"dd-MM-yyyy\">dd-MM-yyyy</option>\n                                <option value=\"dd/MM/yyyy\">dd/MM/yyyy</option>\n                                <option value=\"dd.MM.yyyy\">dd.MM.yyyy</option>\n                                <option value=\"MM-dd-yyyy\">MM-dd-yyyy</option>\n                                <option value=\"MM/dd/yyyy\">MM/dd/yyyy</option>\n                                <option value=\"MM.dd.yyyy\">MM.dd.yyyy</option>\n                              ");
        // Asks the tag whether to write the options again. Any answer other than EVAL_BODY_AGAIN
        // ends the loop.
        int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // This condition must match the pushBody one above. An unpaired popBody, or a missing one,
      // leaves later page output on the wrong writer.
      if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // On SKIP_PAGE the handler is not reused, and true tells the caller to abandon the page.
    if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after a normal end.
    _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_0);
    return false;
  }

  /**
   * Prints the message for this key. The tag takes no body, so doStartTag's result is not needed.
   * Returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Used for the processorTypeForImport placeholder. The text comes from the Struts message
    // resources, unlike the placeholders elsewhere, which use bnd.getString with the same key.
    _jspx_th_bean_message_0.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    // doStartTag writes the message to the current writer, which is the select's pushed buffer
    // when the caller pushed one.
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    // Returning true makes the caller return at once.
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0. Each use in the page gets its own method.
   */
  private boolean _jspx_meth_bean_message_1(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the processorSpeedForImport select.
    _jspx_th_bean_message_1.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_2(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the memoryCapacity select.
    _jspx_th_bean_message_2.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_3(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the workstation ipAddressForImport select.
    _jspx_th_bean_message_3.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_4(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the hddModel select.
    _jspx_th_bean_message_4.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_5(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the hddSerialNumber select.
    _jspx_th_bean_message_5.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_6(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the hddCapacity select.
    _jspx_th_bean_message_6.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_7(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the keyboardType select.
    _jspx_th_bean_message_7.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_8(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the mouseType select.
    _jspx_th_bean_message_8.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_9(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // Placeholder for the asset-section ipAddressForImport select.
    _jspx_th_bean_message_9.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Renders the retainUserSiteToAsset checkbox. Returns true only when doEndTag asks to skip the
   * rest of the page.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_property_nobody.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // The form property and the element id have the same name, so page scripts and the form
    // binding refer to the same field. Changing one without the other breaks that link.
    _jspx_th_html_checkbox_0.setProperty("retainUserSiteToAsset");
    _jspx_th_html_checkbox_0.setStyleId("retainUserSiteToAsset");
    // doStartTag writes the input element, and its checked state follows the form bean property.
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_property_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

}
