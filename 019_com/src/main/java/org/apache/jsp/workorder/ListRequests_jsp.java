/*
 * Renders an HTML page that lists requests from a request-scoped table model, with a view
 * selector, record pagination, a scrollable table of rows and a preview iframe. _jspInit builds
 * one TagHandlerPool per tag and attribute set, and _jspDestroy releases them. _jspService borrows
 * a handler from the matching pool for each tag it renders and hands it back with reuse. The head
 * scripts and styles are written at most once per request, guarded by the JS_CSS_LOADED request
 * attribute, and the list body is written only when a "Model" attribute exists in request scope.
 * Row and cell sections read each row's values from the DATA_PROPERTIES page attribute, and each
 * private helper renders one nested tag and returns true when that tag ends the page, so its
 * caller returns at once.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.webclient.components.increments.RecordsNavigationTag;
import com.adventnet.webclient.components.table.CellDataTag;
import com.adventnet.webclient.components.table.RowTag;
import com.adventnet.webclient.components.table.TableModelTag;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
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

import org.apache.jasper.el.JspValueExpression;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.PageContextImpl;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.rt.core.ForEachTag;
import org.apache.taglibs.standard.tag.rt.core.IfTag;
import org.apache.taglibs.standard.tag.rt.core.OutTag;
import org.apache.taglibs.standard.tag.rt.core.WhenTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Extending HttpJspBase routes the container's service call to _jspService, and implementing
 * JspSourceDependent lets the container ask, through getDependants, which included fragments this
 * page relies on when it decides whether the page is out of date.
 */
public final class ListRequests_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One static factory serves every request: it hands out a PageContext at the start of
   * _jspService, takes it back in the finally block, and in _jspInit supplies the JSP application
   * context that holds the EL expression factory.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification timestamp; it is filled once in the static
   * block below and returned as the same instance by getDependants, so nothing in this class
   * changes it after class loading.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The initial capacity of 3 matches the three fragments put right after, so the map is sized
    // for exactly those entries.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    // The path climbs from /workorder/ to /admin/; this fragment supplies the record navigation
    // form and the per-page options loop rendered by _jspx_meth_c_forEach_0, whose EL expression
    // is labelled with the same path.
    _jspx_dependants.put("/workorder/../admin/NavigateByAdminRecords.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool holds handlers for one tag used with one fixed set of attributes, named by prefix,
   * tag and attribute list; any handler taken with get is handed back with reuse on every exit,
   * including the early SKIP_PAGE returns.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  /**
   * Shared by all eleven bean:message helpers, since each of them sets only the key attribute and
   * the parent before rendering.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onchange_style;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_table_table_dataSource;
  /**
   * Serves the record navigation tag, which receives total records, from and to indexes, the name
   * of the options list and the forward path before it starts.
   */
  private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  /**
   * Used only by the per-page options loop inside the navigation form, which iterates a
   * request-scoped list under the variable name value.
   */
  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;
  /**
   * Shared by the four c:out helpers: two print per-page option values and labels, two print the
   * Owner and Status cell values.
   */
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  /**
   * All six cells in a row draw from this pool one after another; each cell returns its handler
   * before the next cell starts, so the same handler can serve several cells.
   */
  private TagHandlerPool _jspx_tagPool_table_cell_columnName;

  /**
   * Set in _jspInit and read only by the forEach helper to build its items expression; it stays
   * null until _jspInit has run.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Taken from the servlet config in _jspInit next to the expression factory and kept for the
   * servlet's lifetime.
   */
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same three entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The container calls this once before the first request; every pool and the expression factory
   * are created here, so _jspService depends on it having run, and each pool is built from the
   * same servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_property_onchange_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_forEach_var_items = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context bound to this servlet context,
    // so all pages in the web application share one factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Runs when the servlet is taken out of service and releases the handlers held by every pool
   * created in _jspInit; the pools are not usable after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_bean_message_key.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_property_onchange_style.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_c_forEach_var_items.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
  }

  /**
   * Writes the whole page for one request in a fixed order: page context setup, shared head
   * assets, the list body when Model is present, then the preview iframe. Any early return after a
   * tag signals SKIP_PAGE still passes through the finally block, so the page context is always
   * released.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page URL, a session, an 8192-character buffer and auto
      // flush; if the buffer has not yet been flushed when an error occurs, the catch block can
      // discard the partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session is available here because the page context was requested with session support;
      // it is read below for the isFirstLogin attribute.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the page's base writer, because out is reassigned while tag bodies are
      // buffered and the error path needs the original writer back.
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The first object carries details of the logged-in user such as id, type, login name, account and
// text direction; the second carries application details such as the MSP flag and build number.
// Both are later serialized into the page for client scripts.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);    
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); 
// JSONObject.getBoolean throws when IS_MSP is missing or not a boolean, which would leave this
// block and end rendering through the outer catch.
boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP");  //No I18n
// A single encoder instance is used for every HTML, attribute, URL and JavaScript encoding call in
// the rest of the method.
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null; Long userID = null;
String utype = null; Long accountID = null;
Long sdUserId = null; String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin"); 
HeaderAccount mspHeaderAcc = null;
// Reads proceed in order and any failure is ignored; for example, if LOGINNAME is absent,
// getString throws before userID, utype and userType are assigned, so all three stay null even
// though the id and type were read, and loginname also stays null.
try{			

	sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");  
	sdUserType=sdp_user_obj.getString("USERTYPE");  
	loginname=sdp_user_obj.getString("LOGINNAME");
	accountID=sdp_user_obj.getLong("ACCOUNT_ID");  	
	userID=sdUserId;
	utype=sdUserType;
	userType = utype;
}
catch(Exception ex)
{
}

// The literal is the receiver, so a null userType simply fails the test; only users whose type
// matches "technician" in any letter case get license details added to the application object
// written into the page below.
if( "technician".equalsIgnoreCase(userType)) {  //No I18N
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());  //No I18N
   }

        SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
 // Request-scoped resource bundle used for the pagination labels and for the not-available text in
 // the created date cell.
 SDResourceBundle bnd = new SDResourceBundle(request); 
 boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); 
  String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
 // Must be present in the user object because getString throws otherwise; the value "RTL" selects
 // the right-to-left stylesheet in the MSP branch below.
 String clientDirection=sdp_user_obj.getString("DIRECTION");  

// Head assets are emitted only when JS_CSS_LOADED is absent; the attribute is set at the end of
// this block, so a second pass through this code within the same request skips all of these
// scripts and styles.
if(request.getAttribute("JS_CSS_LOADED") == null) {
         // With an MSP license the page loads three extra scripts, a direction-specific stylesheet
         // and script variables read from configuration; without one it writes fixed default
         // values instead.
         boolean isMSPLic = ServiceDeskUtil.isMSPLicense();
		if(isMSPLic) {   
			// Both values are Boolean wrappers printed straight into the script, so a null from
			// configuration would appear as the JavaScript literal null rather than false.
			Boolean topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");  //No I18n
			Boolean onholdScheduleMandatory =ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();     

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // Appending the build number as a query string gives each build its own asset URLs, so
      // browsers fetch new copies after an upgrade instead of reusing cached ones.
      out.print(buildNum);
      out.write("\"></script>\t"); 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t"); 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  "); 
      out.write("\n        ");
 // An exact, case-sensitive match: any other value, including lower-case "rtl", selects the
 // left-to-right stylesheet.
 if(clientDirection.equals("RTL")){   
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }else{			 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 }			 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 }else{  
      // Non-MSP pages still define the same three variables, with onhold scheduling treated as
      // mandatory and the MSP and topic group flags false, so client code can read them in either
      // case.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 }   
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");
 
// Only the parent logger's level is used; its name is printed into the client logger script, which
// maps it to a number.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// getLevel returns null when no level is set on the parent; null is printed as 'null', which
// matches no entry in the script's table, so the script keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;

// A credential from AuthUtil takes priority; the USERID request parameter is consulted only when
// there is none.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
else
	{
		String user = request.getParameter("USERID");//No I18N
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){//No i18N
  	 	try { userIDCl = new Long(user); } catch(NumberFormatException nfe) { userIDCl = null; }
			}		
	}	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script walks its level table and picks the entry whose NAME equals the printed level;
      // for example a parent level of WARNING sets curLev to 900, while an unknown name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The static date format is written inside single quotes in the script as
      // window.date_format, without encoding.
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Placed inside single quotes in the script, so it is encoded for a JavaScript string;
      // isNewUIPage later treats the page as new when this text contains "true" or the URL
      // contains /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into one comparison; the browser sets enableEncoding
      // to false when it equals "false" or "no", and when the property is unset 'null' is printed
      // and encoding stays enabled.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare script expression, so an absent attribute writes null; the following
      // check sets fromIframe to true only when the printed value is loosely equal to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into JSON text with String.valueOf, encoded for a JavaScript string
      // and parsed in the browser into parent.sdp_user and parent.sdp_app. includeSDPStyle and
      // includeSDPScripts then read LOCALE, DIRECTION and BUILD_NUMBER from those objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path is passed to both include calls so the scripts and styles they load
      // resolve under the path the application is deployed at.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the head assets as written for the rest of this request, which makes the guard above skip
 // them on any later pass.
 request.setAttribute("JS_CSS_LOADED","true");  
}
      // Defined only when jQuery is loaded. formToJSON gathers form fields into an object and
      // turns repeated names into arrays, so two fields named tag with values a and b give
      // {tag:['a','b']}. sortSelectBox removes the options valued '' and '-1', sorts the rest by
      // lower-cased text, re-adds the '' option and then the '-1' option, appends the sorted ones
      // and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 
  // The extra integration script is added only when the Assets module is enabled, DC settings are
  // enabled and isAssetBuild returns false; all three checks must hold.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
      // The title text comes from SDDataManager for this request and is printed without encoding.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n\n\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip();\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr>\n\t\t<td>\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t\t<tr> \n                \t<td height=\"30\" valign=\"middle\" >\n\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
      // The body below runs only when a request attribute named Model exists; without it the
      // header, filter, pagination and table are skipped, and only the preview iframe markup after
      // this tag is written.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("Model");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" class=\"whitebgBorder brleft3pxbrr3pxbrtpbrbtm\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"tableHead\">");
          // ViewTitle and Req_name are HTML-encoded and placed on either side of the localized
          // "by" label, giving a heading such as "Open Requests by Req_name"; a missing attribute
          // is passed to the encoder as null.
          out.print(xssEncoder.encodeHTML((String)request.getAttribute("ViewTitle")));
          out.write(' ');
          // A true result means the message tag asked to skip the rest of the page; returning here
          // still passes through the finally block that releases the page context.
          if (_jspx_meth_bean_message_0(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write(' ');
          out.print(xssEncoder.encodeHTML((String)request.getAttribute("Req_name")));
          out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr> \n\t\t\t\t\t<td height=\"30\" valign=\"middle\">\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t                \t<td height=\"30\" valign=\"middle\" class=\"wo-view-bg\">\n\t\t\t\t\t\t\t  \t<!--Start Filter and Pagination bar-->\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t                \t<tr valign=\"middle\"> \n\t\t\t\t\t                      \t<td width=\"5\">\n\t\t\t\t\t\t\t\t\t\t  <!--Start Filter-->\n\t\t\t\t\t\t\t\t\t\t\t  \t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t\t\t\t\t\t\t                        <tr> \n\t\t\t\t\t\t\t                         \t<td width=\"10\" valign=\"middle\" class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t    <img src=\"/images/spacer.gif\" class=\"filterstart\" hspace=\"3\" vspace=\"0\"> \n\t\t\t\t\t\t\t                          \t</td>\n\t\t\t\t\t\t\t                          \t<td nowrap=\"nowrap\" class=\"fontBlackBold\"> ");
          if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write(" </td>\n\t\t\t\t\t\t\t                          \t<td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack alignRight\"> ");
          if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write(" </td>\n\t\t\t\t\t\t\t                          \t");
          //  html:form
          FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
          // The form posts to /ListRequests.do and wraps the hidden request id and the view
          // selector, so changing the view resubmits both values.
          _jspx_th_html_form_0.setPageContext(_jspx_page_context);
          _jspx_th_html_form_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_html_form_0.setAction("/ListRequests.do");
          int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
          if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t            \t\t\t\t<td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t            \t\t\t\t");
              // The request id comes from the ReqId request attribute; the hidden field below
              // sends it back under the form property reqId.
              String ReqId = (String)request.getAttribute("ReqId");
              out.write(" \n\t\t\t\t\t\t\t                    \t\t\t\n\t\t\t\t\t\t\t                    \t\t\t\t");
              //  html:hidden
              HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
              _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
              _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
              _jspx_th_html_hidden_0.setProperty("reqId");
              _jspx_th_html_hidden_0.setValue(ReqId);
              _jspx_th_html_hidden_0.doStartTag();
              // SKIP_PAGE from doEndTag ends the whole page; the handler is returned to its pool
              // before the return so the pool does not lose it.
              if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
                return;
              }
              _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
              out.write("<!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_onchange_style.get(SelectTag.class);
              // Bound to the form property viewType; the onchange handler submits the form at
              // once, so choosing an entry reloads the list with that view.
              _jspx_th_html_select_0.setPageContext(_jspx_page_context);
              _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
              _jspx_th_html_select_0.setProperty("viewType");
              _jspx_th_html_select_0.setStyleClass("formStyle");
              _jspx_th_html_select_0.setStyle("width:auto");
              _jspx_th_html_select_0.setOnchange("this.form.submit();");
              int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
              if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                // EVAL_BODY_INCLUDE writes the body straight to the page; any other non-skip
                // result means buffered evaluation, so output is redirected into a BodyContent
                // here and restored by popBody after the loop.
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_0.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                  // Default requester views map a view key to its localized label. Because this is
                  // a TreeMap with CompareImpl as comparator, entries come out in that
                  // comparator's order rather than insertion order. The two update-related views
                  // are added only when showIMFiltersForRequesters returns true.
                  TreeMap viewList = new TreeMap(new CompareImpl());
                  String viewName = "";
                  String viewDisplay = "";
                  viewList.put("Open_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.openrequests")); //No I18N
                  viewList.put("Onhold_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requestsonhold")); //No I18N
                  viewList.put("All_Pending_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.allpendingrequests")); //No I18N
                  viewList.put("Closed_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closedrequests")); //No I18N
                  viewList.put("All_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.allrequests")); //No I18N
                  viewList.put("All_Completed_Requester",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.allcompletedrequests")); //No I18N
                  if(WorkOrderUtil.getInstance().showIMFiltersForRequesters()) {
                  viewList.put("Waiting_Update",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requester.waitingformyupdate")); //No I18N
                  viewList.put("Updated_By_Me",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requester.updatedbyme")); //No I18N
}
                  // a technician chooses from the views the action lists for them
                  if(request.getAttribute("viewList") != null) {
                  // The request attribute replaces the default map entirely rather than merging
                  // with it, and it must be a TreeMap or the cast throws ClassCastException.
                  viewList = (TreeMap)request.getAttribute("viewList");
}
                  Set optionsSet = viewList.entrySet();
                  Map.Entry entry ;
                  // Each entry yields one option whose value is the view key and whose text is the
                  // label; the enclosing select tag decides which option is marked selected from
                  // its viewType property.
                  for (Iterator iterator = optionsSet.iterator(); iterator.hasNext(); ) {
                  entry = (Map.Entry)iterator.next();
                  viewName = (String)entry.getKey();
                  viewDisplay = (String)entry.getValue();
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                  //  html:option
                  OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                  _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
                  _jspx_th_html_option_0.setValue(viewName);
                  int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                  if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                      _jspx_th_html_option_0.doInitBody();
                    }
                    do {
                      out.print(viewDisplay);
                      int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    // Restores the writer that was active before the option body was buffered;
                    // skipping this would leave later output going into the option's BodyContent.
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                  out.write(" <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
}
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                  // The select body runs once unless the select tag asks for EVAL_BODY_AGAIN, so
                  // the option list is built a single time per page.
                  int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // Mirrors the pushBody above for the select; out must point back at the enclosing
                // writer before the form body continues.
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_select_styleClass_property_onchange_style.reuse(_jspx_th_html_select_0);
                return;
              }
              _jspx_tagPool_html_select_styleClass_property_onchange_style.reuse(_jspx_th_html_select_0);
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              // The form body, holding the hidden field and the select, likewise repeats only on
              // EVAL_BODY_AGAIN.
              int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
            return;
          }
          _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<td width=\"5\" align=\"center\" valign=\"middle\" class=\"fontBlack\"><!--|--></td>\n\t\t\t\t\t\t\t                          \t<td nowrap=\"nowrap\"></td>\n\t\t\t\t\t\t\t                        </tr>\n\t\t\t\t\t\t                      \t</table><!--End Filter-->\n\t\t\t\t\t\t\t\t\t\t  \t</td>\n\t\t\t\t\t                      \t<td>\n\t\t\t\t\t\t\t\t\t\t\t");
          //  table:table
          TableModelTag _jspx_th_table_table_0 = (TableModelTag) _jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
          // The table model tag reads the Model data source and exposes paging and layout values
          // such as RECORDS_COUNT, START_INDEX and END_INDEX to its body; both the pagination bar
          // and the rows are nested inside it.
          _jspx_th_table_table_0.setPageContext(_jspx_page_context);
          _jspx_th_table_table_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_table_table_0.setDataSource("Model");
          int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
          if (_jspx_eval_table_table_0 != Tag.SKIP_BODY) {
            Long RECORDS_COUNT = null;
            Long START_INDEX = null;
            Long END_INDEX = null;
            Integer COLUMN_COUNT = null;
            Integer ROW_COUNT = null;
            String USER_VAR = null;
            String ORIGINAL_VAR = null;
            if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_table_table_0.setBodyContent((BodyContent) out);
              _jspx_th_table_table_0.doInitBody();
            }
            // findAttribute searches page, request, session and application scope in that order;
            // these locals are read once before the first pass and refreshed after each
            // doAfterBody so every pass sees the tag's current values.
            RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
            START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
            END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
            COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
            ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
            USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
            ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              // Copies the record count into the request attribute rec_count; getAttribute without
              // a scope looks only in page scope, so the copy is null if the count was not stored
              // there.
              request.setAttribute("rec_count",(Long)pageContext.getAttribute("RECORDS_COUNT")); // No i18N
              String Rid = (String)request.getAttribute("ReqId");
              // The forward path keeps the current request id, URL-encoded; for example a ReqId of
              // 15 gives /ListRequests.do?id=15.
              String forwardToStr = "/ListRequests.do?id="+ xssEncoder.encodeURL(Rid);
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  component:Record
              RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag) _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.get(RecordsNavigationTag.class);
              // The navigation tag takes totals and indexes from the table tag and the name
              // "optionsList"; it exposes TOTAL_RECORDS, FROM_INDEX and TO_INDEX as text,
              // OPTIONS_LIST as a list, IS_FIRST and IS_LAST as booleans and FORWARD_TO as text.
              _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
              _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);
              _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);
              _jspx_th_component_Record_0.setFromIndex(START_INDEX);
              _jspx_th_component_Record_0.setToIndex(END_INDEX);
              _jspx_th_component_Record_0.setOptionsList("optionsList");
              _jspx_th_component_Record_0.setForwardTo(forwardToStr);
              int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
              if (_jspx_eval_component_Record_0 != Tag.SKIP_BODY) {
                String TOTAL_RECORDS = null;
                String FROM_INDEX = null;
                String TO_INDEX = null;
                List OPTIONS_LIST = null;
                Boolean IS_FIRST = null;
                Boolean IS_LAST = null;
                String FORWARD_TO = null;
                TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
                TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
                OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
                FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
                do {
                  out.write("\n\t\t\t\t\t                                ");
                  // submitForm falls back to the recordIncrements form when no form is given and
                  // sets its OnSelect field only when a value is passed; the per-page select calls
                  // it with "true".
                  out.write("\n\n\n<script>\nfunction submitForm(form,selectValue)\n{\nif(form==null){ form=document.recordIncrements;}\nif(selectValue!=undefined)\n  form.OnSelect.value = selectValue;\n  form.submit();\n}\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\">\n");
                  // The form action ends in .do when the request carries a userType attribute and
                  // in .sd otherwise; with no such attribute the form posts to
                  // NavigateByAdminRecords.sd.
                  String navigatorString = "NavigateByAdminRecords.do";
                  if(request.getAttribute("userType")==null){ 
                    navigatorString = "NavigateByAdminRecords.sd";
                  }
                  // With no records the range start is forced to "0", so the label reads
                  // "0-TO_INDEX of 0" whatever start index the tag supplied.
                  if("0".equals(TOTAL_RECORDS)){
                    FROM_INDEX = "0";
                  }
                  // The form opens in the window named by the _TARGET attribute, encoded as an
                  // HTML attribute; without it the form targets _self.
                  String loadTarget = (String)request.getAttribute("_TARGET");
                  if(loadTarget == null){
	loadTarget = "_self";
                  }
                  out.write("\n\n<td>\n  <form name='recordIncrements' action='");
                  out.print(navigatorString);
                  out.write("' method='get' target='");
                  out.print(XSSEncoder.getInstance().encodeHTMLAttribute(loadTarget));
                  out.write("'>\n    <table width='100%'>\n      <tr>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
                  // Writes the visible range as FROM-TO followed by the localized "of" and the
                  // total; for example 26, 50 and 120 give "26-50 of 120".
                  out.print(FROM_INDEX);
                  out.write('-');
                  out.print(TO_INDEX);
                  out.write("&nbsp;");
                  out.print(bnd.getString("sdp.common.navigation.of"));
                  out.write("&nbsp;");
                  out.print(TOTAL_RECORDS);
                  out.write(" </td>  <!--NO OUTPUTENCODING-->\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        ");
                  // TOTAL_RECORDS is parsed with new Integer, so it must be numeric text; a null
                  // or non-numeric value throws and ends the page through the outer catch. A total
                  // of zero draws disabled first and previous images without consulting IS_FIRST.
                  if (new Integer(TOTAL_RECORDS).intValue() == 0) {
                    out.write("\n          <td valign=\"middle\">\n            <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
                    out.print(bnd.getString("sdp.common.first"));
                    out.write("\" alt=\"");
                    out.print(bnd.getString("sdp.common.navigation.firstpage"));
                    out.write("\" border=\"0\"></td>\n          <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
                    out.print(bnd.getString("sdp.common.previous"));
                    out.write("\" alt=\"");
                    out.print(bnd.getString("sdp.common.navigation.back"));
                    out.write("\" border=\"0\" align='middle'></td>\n        ");
                  } else {
                    out.write("\n        ");
                    //  c:choose
                    ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
                    // For a non-zero total this choose shows disabled first and previous images
                    // when IS_FIRST is true and clickable image buttons otherwise.
                    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
                    _jspx_th_c_choose_0.setParent(_jspx_th_component_Record_0);
                    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
                    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
                      do {
                        out.write("\n          ");
                        //  c:when
                        WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
                        _jspx_th_c_when_0.setPageContext(_jspx_page_context);
                        _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
                        // ${IS_FIRST} is coerced to Boolean, so a missing attribute becomes false
                        // and the otherwise branch draws the clickable buttons.
                        _jspx_th_c_when_0.setTest((Boolean) PageContextImpl.proprietaryEvaluate("${IS_FIRST}", Boolean.class, _jspx_page_context, null, false));
                        int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
                        if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
                          do {
                            out.write("\n            <td valign=\"middle\">\n              <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
                            out.print(bnd.getString("sdp.common.first"));
                            out.write("\" alt=\"");
                            out.print(bnd.getString("sdp.common.navigation.firstpage"));
                            out.write("\" border=\"0\"></td>\n            <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
                            out.print(bnd.getString("sdp.common.previous"));
                            out.write("\" alt=\"");
                            out.print(bnd.getString("sdp.common.navigation.back"));
                            out.write("\" border=\"0\" align='middle'></td>\n          ");
                            int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                        }
                        if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
                          _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
                          return;
                        }
                        _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
                        out.write("\n          ");
                        //  c:otherwise
                        OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                        // c:otherwise renders only when no earlier c:when in the same c:choose
                        // ran; the choose parent records whether one did.
                        _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
                        _jspx_th_c_otherwise_0.setParent(_jspx_th_c_choose_0);
                        int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
                        if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
                          do {
                            // An image input submits the form and sends its name with click
                            // coordinates, such as first.x and first.y, so the request shows which
                            // navigation button was pressed.
                            out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td valign=\"middle\"><input type='image' title=\"");
                            out.print(bnd.getString("sdp.common.first"));
                            out.write("\" alt=\"");
                            out.print(bnd.getString("sdp.common.navigation.firstpage"));
                            out.write("\" name='first' class='pagenav-first' src='images/spacer.gif' align='middle'></td>\n            <td><input type='image' title=\"");
                            out.print(bnd.getString("sdp.common.previous"));
                            out.write("\" alt=\"");
                            out.print(bnd.getString("sdp.common.navigation.back"));
                            out.write("\" name='previous' class='pagenav-previous' src='images/spacer.gif' align='middle' ></td>\n          ");
                            int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                        }
                        if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
                          _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
                          return;
                        }
                        _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
                        out.write("\n        ");
                        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                    }
                    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
                      return;
                    }
                    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
                    out.write("\n        ");
                  }
                  out.write("\n        ");
                  //  c:choose
                  ChooseTag _jspx_th_c_choose_1 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
                  // This second choose sits outside the zero-total check, so it runs for every
                  // total; with zero records it still relies on IS_LAST to decide between disabled
                  // and clickable next and last buttons.
                  _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
                  _jspx_th_c_choose_1.setParent(_jspx_th_component_Record_0);
                  int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
                  if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n          ");
                      //  c:when
                      WhenTag _jspx_th_c_when_1 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
                      _jspx_th_c_when_1.setPageContext(_jspx_page_context);
                      _jspx_th_c_when_1.setParent(_jspx_th_c_choose_1);
                      // ${IS_LAST} follows the same coercion as IS_FIRST: absent means false, so
                      // next and last stay clickable.
                      _jspx_th_c_when_1.setTest((Boolean) PageContextImpl.proprietaryEvaluate("${IS_LAST}", Boolean.class, _jspx_page_context, null, false));
                      int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
                      if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
                        do {
                          out.write("\n            <td><img name='next' src=\"/images/spacer.gif\" class=\"pagenav-next-off\" title=\"");
                          out.print(bnd.getString("sdp.common.next"));
                          out.write("\" alt=\"");
                          out.print(bnd.getString("sdp.common.navigation.forward"));
                          out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n            <td valign=\"middle\" class=\"alignRight\"><img name='last' src=\"/images/spacer.gif\" class=\"pagenav-lastpage-off\" title=\"");
                          out.print(bnd.getString("sdp.common.last"));
                          out.write("\" alt=\"");
                          out.print(bnd.getString("sdp.common.navigation.lastpage"));
                          out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n          ");
                          int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
                        return;
                      }
                      _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
                      out.write("\n          ");
                      //  c:otherwise
                      OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                      _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
                      _jspx_th_c_otherwise_1.setParent(_jspx_th_c_choose_1);
                      int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
                      if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
                        do {
                          out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td><input type=\"image\" title=\"");
                          out.print(bnd.getString("sdp.common.next"));
                          out.write("\" alt=\"");
                          out.print(bnd.getString("sdp.common.navigation.nextpage"));
                          out.write("\" name='next' class='pagenav-next' src='images/spacer.gif' align='middle'></td>\n            <td class=\"alignRight\" valign=\"middle\"><input type=\"image\" title=\"");
                          out.print(bnd.getString("sdp.common.last"));
                          out.write("\" alt=\"");
                          out.print(bnd.getString("sdp.common.navigation.lastpage"));
                          out.write("\" name='last' class='pagenav-lastpage' src='images/spacer.gif' align='middle' ></td>\n          ");
                          int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
                        return;
                      }
                      _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
                      out.write("\n        ");
                      int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
                    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
                    return;
                  }
                  _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
                  out.write("\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
                  out.print(bnd.getString("sdp.common.navigation.show"));
                  out.write(" </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack alignRight\">\n          <div>\n            <input type='hidden' name='OnSelect' value='false'/>\n            <select class=\"formStyle\" name=\"currentOption\" onchange='return submitForm(this.form,\"true\")'>\n              ");
                  // The per-page options come from the forEach helper; the select posts
                  // currentOption and calls submitForm so OnSelect is set to true.
                  if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context))
                    return;
                  out.write("\n            </select>\n          </div>\n        </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
                  out.print(bnd.getString("sdp.common.navigation.perpage"));
                  // The hidden fields return the total, forward path and current from and to
                  // indexes to the navigation action together with currentOption and OnSelect;
                  // these values are printed without encoding.
                  out.write("</td>\n        <input type=\"hidden\" name=\"totalRecords\" value=\"");
                  out.print(TOTAL_RECORDS);
                  out.write("\"> <!--NO OUTPUTENCODING-->\n        <input type=\"hidden\" name=\"fileName\" value='");
                  out.print(FORWARD_TO);
                  out.write("'> <!--NO OUTPUTENCODING-->\n        <input name=\"fromIndex\" type=\"hidden\" value=\"");
                  out.print(FROM_INDEX);
                  out.write("\">  <!--NO OUTPUTENCODING-->\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
                  out.print(TO_INDEX);
                  out.write("\"> <!--NO OUTPUTENCODING-->\n      </tr>\n    </table>\n  </form>\n</td>\n</tr>\n</table>\n");
                  out.write("\n\t\t\t\t\t                        ");
                  // All seven navigation variables are re-read after doAfterBody so a repeated
                  // pass would print the tag's updated values.
                  int evalDoAfterBody = _jspx_th_component_Record_0.doAfterBody();
                  TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                  FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
                  TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
                  OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                  IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                  IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
                  FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              // A SKIP_PAGE result here still hands the navigation handler back to its pool before
              // returning.
              if (_jspx_th_component_Record_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
                return;
              }
              _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
              out.write("\n\t\t\t\t\t                                \n\t\t\t\t\t\t\t\t\t\t\t\t\t");
              // The header row's column labels come from the message helpers below, each keyed by
              // its own resource entry.
              out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table><!--End Filter and Pagination bar-->\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class='techcalbbtm'>\n\t\t\t\t\t\t<div style='height:175px;overflow:auto;' >\t\n\t\t\t\t\t\t<table  width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t\t\t\t\t\t\t<tr class=\"columnHead\">\n\t\t\t\t\t\t\t\t\t\t<td width=\"5%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_3(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"27%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_4(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"16%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_5(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_6(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_7(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackbold\">");
              if (_jspx_meth_bean_message_8(_jspx_th_table_table_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
              // Long.equals compares by value, so a count of zero shows a single row with the
              // no-request message and skips the row tag entirely.
              if (RECORDS_COUNT.equals(new Long(0L))) {
                out.write("\n\t\t\t\t\t\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t\t\t\t\t\t\t\t\t\t\t    <tr> \n\t\t                                          <td height=\"0\" colspan=\"6\" align=\"center\" nowrap=\"nowrap\" class=\"fontBlack\"><br>");
                if (_jspx_meth_bean_message_9(_jspx_th_table_table_0, _jspx_page_context))
                  return;
                out.write(" \n\t\t                                          </td>\n\t\t                                        </tr>\n\t\t                                      </table>\n\t\t\t\t\t\t\t\t\t\t  ");
              } else {
                // className starts as "oddRow" and is flipped before each row is written, so the
                // rows come out as evenRow, oddRow, evenRow and so on.
                String className = "oddRow";
                out.write("\n\t\t\t\t\t\t\t");
                //  table:rows
                RowTag _jspx_th_table_rows_0 = (RowTag) _jspx_tagPool_table_rows_originalValuesRequired.get(RowTag.class);
                // The rows tag iterates the model's rows; for each one it exposes ROW_INDEX and
                // the row's DATA_PROPERTIES, which the scriptlets read from page scope with
                // getAttribute.
                _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                _jspx_th_table_rows_0.setParent(_jspx_th_table_table_0);
                _jspx_th_table_rows_0.setOriginalValuesRequired("false");
                int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                if (_jspx_eval_table_rows_0 != Tag.SKIP_BODY) {
                  Integer ROW_INDEX = null;
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_table_rows_0.setBodyContent((BodyContent) out);
                    _jspx_th_table_rows_0.doInitBody();
                  }
                  ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                  do {
                    out.write("\n\t\t\t\t\t\t\t\t");
                    int r=(( Integer )pageContext.getAttribute("ROW_INDEX")).intValue()%2;
                    // The flip tests for the substring "oddRow", so a " fontBlackBold" suffix
                    // added on the previous row does not disturb the toggle, and because className
                    // is reset to a bare class name here the suffix never builds up across rows.
                    if(className.indexOf("oddRow")>=0)
                          {
                            className = "evenRow";
                          }
                          else
                          {
                            className = "oddRow";
                          }
                    String loginName = loginname;
                    // ISREAD must be a Boolean in the row's properties; it is unboxed to decide
                    // whether the row is bold.
                    boolean isRead = ((Boolean)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ISREAD"))).booleanValue();
                    String owner = (String)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Owner")); // No I18N
                    String sty = "rowHiliten";
                    // A row is bold when it has no owner, or when the owner equals the logged-in
                    // login name and the row is unread. For example, owner equal to loginname with
                    // ISREAD false gives bold, the same owner with ISREAD true gives normal, and a
                    // different owner gives normal.
                    if(owner == null || (owner != null && owner.equals(loginName) && !isRead)){
                      className = className + " fontBlackBold";
                    }
                    // The work order id is printed in the first cell and embedded in the title
                    // cell's link and tooltip.
                    Long tempValue = (Long)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("WOID"));
                    Integer notesCount = (Integer)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("NOTESCOUNT"));
                    Integer notifyCount = (Integer)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("NOTIFYCOUNT"));
                    Long user_ID = (Long)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("USER_ID"));
                    Long recipientID = (Long)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("RECIPIENTID"));
                    // The row's class and the highlight class rowHiliten are passed to styleSwap
                    // for hover and normal states, so the hover style can be reverted to the exact
                    // class this row started with.
                    out.write("\n\t\t\t\t\t\t\t\t<tr class=\"");
                    out.print(className);
                    out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
                    out.print(className);
                    out.write("', '");
                    out.print(sty);
                    out.write("');\" onMouseOut=\"styleSwap(this, 'normal', '");
                    out.print(className);
                    out.write("', '");
                    out.print(sty);
                    out.write("');\" ><!--No i18N-->\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
                    String requestId = null;
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_0 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // Each cell tag selects one column of the current row; its body can read that
                    // column's value as VALUE, though this cell prints the WOID from
                    // DATA_PROPERTIES instead.
                    _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_0.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_0.setColumnName("WOID");
                    int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
                    if (_jspx_eval_table_cell_0 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_0.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_0.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        out.print(tempValue);
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_0.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      // Restores the row writer after the cell body; each cell repeats this push
                      // and pop so the next cell writes into the row again.
                      if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_0.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_0);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_0);
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_1 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // The title cell builds a link and tooltip from DATA_PROPERTIES rather than
                    // from the cell's VALUE.
                    _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_1.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_1.setColumnName("Title");
                    int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                    if (_jspx_eval_table_cell_1 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_1.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_1.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\n\t\t\t\t\t\t\t\t\t\t");
                        String desc = (String)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("DESCRIPTION")); // No I18N
                        // Missing description, category and title fall back to "", "-" and "" so
                        // the string building below never meets null.
                        if(desc == null){ desc = ""; };
                        String cat = (String)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Category")); // No I18N
                        if(cat == null){ cat = "-";};
                        System.out.println("The desc is : "+desc);//No I18N
                        String origTitle = (String)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Title")); // No I18N
                        if(origTitle == null){ origTitle = ""; };
                        String title = null;
                        // The tooltip is built as HTML: bold labels followed by the request id,
                        // then the category, title and description, each HTML-encoded, with line
                        // breaks between them.
                        String dispTitle = "<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requestid")+" :</b>"+tempValue+"<br>";
                        dispTitle = dispTitle + "<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category")+" :</b>"+ xssEncoder.encodeHTML(cat)+"<br>";
                        dispTitle = dispTitle + "<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title")+" :</b>";
                        // The link text is the title passed through getTrimmedString with a limit
                        // of 30 and then HTML-encoded, while the tooltip carries the full encoded
                        // title.
                        title = StringUtil.getInstance().getTrimmedString(origTitle,30);
                        dispTitle = dispTitle+xssEncoder.encodeHTML(origTitle);
                        dispTitle = dispTitle + "<br>";
                        dispTitle = dispTitle + "<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc")+" :</b>";
                        dispTitle += xssEncoder.encodeHTML(desc);
                        dispTitle += "</br>";
                        // The whole tooltip string, labels and markup included, goes through
                        // getTrimmedString with a limit of 500 before it is encoded as an
                        // attribute value.
                        dispTitle = StringUtil.getInstance().getTrimmedString(dispTitle,500);
                        System.out.println("dispTitle is : "+dispTitle);//No I18N
                        out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                        out.print(className);
                        // The link opens the printWO view of this work order in the frame named
                        // PreviewFrame; that name must match the iframe written at the end of the
                        // page.
                        out.write("\"><a href=\"/WorkOrder.do?woMode=printWO&fromModule=Calendar&woID=");
                        out.print(tempValue);
                        out.write("\" id=\"tooltip\" title=\"");
                        out.print(xssEncoder.encodeHTMLAttribute(dispTitle));
                        out.write("\" target='PreviewFrame'>");
                        out.print(xssEncoder.encodeHTML(title));
                        out.write("</a></td><!--No i18N-->\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_1.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_1.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_1);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_1);
                    out.write("\t\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_2 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // The due date cell formats the DueBy value for the user id read from the
                    // session JSON, passing "-" as the third argument.
                    _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_2.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_2.setColumnName("DueBy");
                    int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
                    if (_jspx_eval_table_cell_2 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_2.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_2.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\t\n\t\t\t\t\t\t\t\t\t");
                        Long dueDate = (Long)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("DueBy"));
                        // userID is null if the user JSON read failed earlier; the formatted text
                        // is printed without encoding.
                        String dueDateValue = SDUtil.getTimeAsString(userID,dueDate,"-");
                        out.write("\n\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        out.print(dueDateValue );
                        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_2.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_2.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_2);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_2);
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_3 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // The Owner cell uses the owner value read at the start of the row, not the
                    // cell's VALUE, to choose its branch.
                    _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_3.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_3.setColumnName("Owner");
                    int _jspx_eval_table_cell_3 = _jspx_th_table_cell_3.doStartTag();
                    if (_jspx_eval_table_cell_3 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_3.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_3.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\t\n\t\t\t\t\t\t\t\t\t");
                        // The text "null" is treated like a missing owner, so both show the
                        // localized unassigned label instead of the cell value.
                        if(owner != null && !owner.equals("null")){ // No I18N
                          out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                          out.print(className);
                          out.write('"');
                          out.write('>');
                          if (_jspx_meth_c_out_2(_jspx_th_table_cell_3, _jspx_page_context))
                            return;
                          out.write("</td>\n\t\t\t\t\t\t\t\t\t");
                        }else {
                          out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                          out.print(className);
                          out.write('"');
                          out.write('>');
                          if (_jspx_meth_bean_message_10(_jspx_th_table_cell_3, _jspx_page_context))
                            return;
                          out.write("</td>\n\t\t\t\t\t\t\t\t\t\t");
                        }
                        out.write("\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_3.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_3.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_3);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_3);
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_4 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // The Status cell prints the cell's VALUE through c:out.
                    _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_4.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_4.setColumnName("Status");
                    int _jspx_eval_table_cell_4 = _jspx_th_table_cell_4.doStartTag();
                    if (_jspx_eval_table_cell_4 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_4.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_4.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\t\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        if (_jspx_meth_c_out_3(_jspx_th_table_cell_4, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_4.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_4.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_4);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_4);
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_5 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    // Unlike the due date, the created date passes the localized sdp.common.na
                    // text as the third argument.
                    _jspx_th_table_cell_5.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_5.setParent(_jspx_th_table_rows_0);
                    _jspx_th_table_cell_5.setColumnName("CreatedDate");
                    int _jspx_eval_table_cell_5 = _jspx_th_table_cell_5.doStartTag();
                    if (_jspx_eval_table_cell_5 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_5 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_5.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_5.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\n\t\t\t\t\t\t\t\t\t");
                        Long crDate = (Long)(((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("CreatedDate"));
                        String dateValue = SDUtil.getTimeAsString(userID,crDate,bnd.getString("sdp.common.na"));
                        out.write("\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        out.print(dateValue);
                        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_cell_5.doAfterBody();
                        VALUE = _jspx_page_context.findAttribute("VALUE");
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_cell_5 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_cell_5.doEndTag() == Tag.SKIP_PAGE) {
                      _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_5);
                      return;
                    }
                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_5);
                    out.write("\t\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
                    // ROW_INDEX is refreshed after each row so the next pass reads the index of
                    // the row the tag has advanced to.
                    int evalDoAfterBody = _jspx_th_table_rows_0.doAfterBody();
                    ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  // Pops the rows tag's buffer so output after the table body goes back to the
                  // table tag's writer.
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_table_rows_0.doEndTag() == Tag.SKIP_PAGE) {
                  _jspx_tagPool_table_rows_originalValuesRequired.reuse(_jspx_th_table_rows_0);
                  return;
                }
                _jspx_tagPool_table_rows_originalValuesRequired.reuse(_jspx_th_table_rows_0);
                out.write("\n\t\t\t\t\t\t\t");
              }
              out.write("\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
              // The table tag's body repeats only on EVAL_BODY_AGAIN; its seven variables are
              // refreshed first so a repeat sees current paging values.
              int evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
              RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
              START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
              END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
              COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
              ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
              USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
              ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Restores the outer writer after the table tag's buffered body, before the closing
            // table markup is written.
            if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_table_table_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
            return;
          }
          _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
          out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t");
          // The present tag's body runs once unless it asks for EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
      // The preview iframe is written whether or not Model exists; title links target it by the
      // name PreviewFrame, and it starts on /jsp/PreviewMessage.jsp.
      out.write("\n                    \t\t\t\t<iframe src='/jsp/PreviewMessage.jsp' name='PreviewFrame' width='100%' frameborder='0' height='315px' style='background-color:#F3F3F3;'></iframe>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n</td>\n\t</tr>\n</table>\n</body>\n</html>\n<!--$Id$-->\n");
    } catch (Throwable t) {
      // SkipPageException is how a tag asks to stop; it is swallowed with no error handling, while
      // every other Throwable goes to the page's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Output still in the buffer is cleared before handling the error so partial markup is not
        // sent; an IOException from clearing, for instance when content was already flushed, is
        // ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releasing in finally covers normal completion, errors and every early SKIP_PAGE return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the localized sdp.common.by label between the view title and the requester name; it
   * returns true only when the tag's doEndTag asks to skip the page, and the caller then returns.
   */
  private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_0.setKey("sdp.common.by");
    // The message tag writes its text during doStartTag; doEndTag only decides whether the rest of
    // the page is evaluated.
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    // The handler is returned to the pool before returning true, so a page-ending tag does not
    // leave a handler out of its pool.
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Renders the filter label shown before the view selector, with the present tag as parent.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.common.filter");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Renders the "showing" label between the filter label and the view selector form.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.common.showing");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes one option for each item in requestScope.OPTIONS_LIST, exposing the current item as
   * value; the option value, the selected marker and the label each come from a nested helper, and
   * true is returned when any of them, or the loop tag, ends the page.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:forEach
    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag) _jspx_tagPool_c_forEach_var_items.get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag) _jspx_th_component_Record_0);
    _jspx_th_c_forEach_0.setVar("value");
    // The first argument labels the expression with its fragment and position for error reporting;
    // the items are evaluated once, before doStartTag.
    _jspx_th_c_forEach_0.setItems(new JspValueExpression("/workorder/../admin/NavigateByAdminRecords.jspf(82,14) '${requestScope.OPTIONS_LIST}'",_el_expressionfactory.createValueExpression(_jspx_page_context.getELContext(),"${requestScope.OPTIONS_LIST}",Object.class)).getValue(_jspx_page_context.getELContext()));
    // A one-element array counts bodies pushed by nested tags so the catch block can pop exactly
    // that many; the nested helpers here never push, so it stays 0.
    int[] _jspx_push_body_count_c_forEach_0 = new int[] { 0 };
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                <option value='");
          // A true result from a nested helper is returned at once; the finally block below still
          // runs doFinally and returns the loop handler to its pool.
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("' ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(" >\n                  ");
          if (_jspx_meth_c_out_1(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n                </option>\n              ");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
    } catch (Throwable _jspx_exception) {
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = _jspx_page_context.popBody();
      // The exception is handed to the tag's doCatch after any pushed bodies have been popped, so
      // out points at the page writer again.
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      // doFinally and reuse run on every path, including early returns, so the loop handler is
      // always returned to the pool.
      _jspx_th_c_forEach_0.doFinally();
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes the current item as the option's value attribute through c:out, which escapes XML
   * characters by default.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_out_0.setValue(PageContextImpl.proprietaryEvaluate("${value}", Object.class, _jspx_page_context, null, false));
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Writes "selected" for the item equal to requestScope.RANGE_VALUE; for items 10, 25 and 50 with
   * RANGE_VALUE 25, only the second option is selected.
   */
  private boolean _jspx_meth_c_if_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) _jspx_th_c_forEach_0);
    // EL == coerces its operands, so a numeric item and the text "25" compare equal; a missing
    // RANGE_VALUE compares unequal to every non-null item.
    _jspx_th_c_if_0.setTest((Boolean) PageContextImpl.proprietaryEvaluate("${value == requestScope.RANGE_VALUE}", Boolean.class, _jspx_page_context, null, false));
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * Writes the same current item as the option's visible text, again escaped by c:out.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_out_1.setValue(PageContextImpl.proprietaryEvaluate("${value}", Object.class, _jspx_page_context, null, false));
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Renders the header label for the ID column, whose cells show the work order id.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_3.setKey("sdp.requests.MergeReq.id");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Renders the header label over the title link column.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_4.setKey("sdp.requests.common.title");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Renders the header label over the DueBy column.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_5.setKey("sdp.requests.common.dueby");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_5);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Renders the header label over the Owner column.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_6.setKey("sdp.requests.viewrequest.listview.assignedto");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_6);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Renders the header label over the Status column.
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_7.setKey("sdp.requests.common.status");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_7);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Renders the header label over the CreatedDate column.
   */
  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_8.setKey("sdp.common.date");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_8);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Renders the no-request message shown in place of the rows when RECORDS_COUNT is zero.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_table_table_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag) _jspx_th_table_table_0);
    _jspx_th_bean_message_9.setKey("sdp.requests.listview.norequestmessage");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_9);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Renders the unassigned label used when a row's owner is null or the text "null"; its parent is
   * the Owner cell tag.
   */
  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_table_cell_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag) _jspx_th_table_cell_3);
    _jspx_th_bean_message_10.setKey("sdp.requests.common.unAssign");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_10);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Prints the Owner cell's VALUE, the column value the cell tag exposes, escaped by c:out;
   * reached only when the owner is set and not the text "null".
   */
  private boolean _jspx_meth_c_out_2(JspTag _jspx_th_table_cell_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) _jspx_th_table_cell_3);
    _jspx_th_c_out_2.setValue(PageContextImpl.proprietaryEvaluate("${VALUE}", Object.class, _jspx_page_context, null, false));
    int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }

  /**
   * Prints the Status cell's VALUE through c:out, so markup characters in a status name appear as
   * text.
   */
  private boolean _jspx_meth_c_out_3(JspTag _jspx_th_table_cell_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((Tag) _jspx_th_table_cell_4);
    _jspx_th_c_out_3.setValue(PageContextImpl.proprietaryEvaluate("${VALUE}", Object.class, _jspx_page_context, null, false));
    int _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
    return false;
  }
}
