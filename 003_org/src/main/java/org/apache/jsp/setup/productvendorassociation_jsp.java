/*
 * Renders an HTML fragment page with a form for linking a vendor to a selected product, recording
 * price, tax rate, warranty years and months, a maintenance vendor and comments. The head section
 * writes client-side script variables from server state: week start day, logging level, user id,
 * text direction, licence flag, user object, time-zone offsets and date format. Script and style
 * includes are written at most once per request, guarded by a request attribute. The vendor, year
 * and month lists come from request-scope collections walked with pooled tag handlers, each
 * handler being taken from its pool, configured, run and returned. When the request carries a
 * positive item id, a table of existing vendor links is included below the form.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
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
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Servlet for the page; one instance serves many requests, so per-request values live in locals
 * inside _jspService and only the tag pools are fields.
 */
public final class productvendorassociation_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on, filled once when the class loads and
   * exposed through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 2 matches the two fragment paths added below.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Turns each dependency path into a map key with the placeholder value -1L; the merge function
   * keeps the first value if a path repeats. With the two paths above the result holds two keys,
   * each mapped to -1. A null vector gives null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool holds reusable handlers for one tag with one set of attributes, so tags with the
   * same attributes share a pool, such as the four logic:present uses sharing the
   * present/scope/name pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  /**
   * Creates every pool from the servlet config before any request is served; _jspService and the
   * helper methods assume these fields are non-null.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is taken out of service; pools are
   * not usable after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
  }

  /**
   * Writes the whole page in one pass: head scripts, then the form rows in order, then the
   * optional existing-vendor table. Any tag whose doEndTag returns SKIP_PAGE stops the page at
   * once.
   */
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
      // The page context is obtained from the default factory and must be released in the finally
      // block below, whatever path the method takes.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments request a session, an 8192-character output buffer and auto-flush; the buffer is
      // what lets the catch block discard partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

	
	// The week start day is read as a string and written into the page as a bare number for
	// client-side date widgets.
	String weekStartDayValue = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // Parses the string as an integer; a non-numeric or null value throws here, which the outer
      // catch passes to the page's error handling.
      out.print(new Integer(weekStartDayValue).intValue() );
      out.write("</script>\n\n");

	

    String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID =  null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	
	// Fills the user fields in order; an exception part way leaves the later ones null. For
	// example, if getLoginName throws, sdUserId is already set but userID stays null because it is
	// copied only after every call succeeds.
	try {
		sdUserId =  ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();		
		loginname =  ServiceDeskUtil.getInstance().getLoginName();
		accountID =  ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch(Exception ex) {
	
	}
    SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	
	String isNewPage = (String)request.getAttribute("isNewPage");

 // The attribute marks that scripts and styles were already written for this request, so a page
 // included again in the same request does not write them twice.
 if(request.getAttribute("JS_CSS_LOADED") == null)
{
			//Styles and Script includes are to be handled here.
			
			String direction = "LTR";	//No I18N
			boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
			// RTL is chosen only when the feature is on and the locale string contains "ar" or
			// "iw"; for example locale ar_SA gives RTL, while en_US gives LTR even with the
			// feature on.
			if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1))	//No I18N
			{ 	
				direction = "RTL";	//No I18N
			}
				String cssType  = CSSUtil.getInstance().getCssType();
		
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");

		out.print(buildNum);
		
      out.write("\"></script>\n");

		// The level written to the client is the parent logger's level, not this named logger's
		// own level.
		Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level curLev = defLogger.getParent().getLevel();
		Long userIDCl = null;
		
		// The user id comes from the current credential when there is one; otherwise it falls back
		// to the USERID request parameter.
		Credential cred = AuthUtil.getUserCredential(); 		
		if(cred!=null)
		{ 	
			userIDCl = cred.getUserId();
		}
		else
		{
			String user = request.getParameter("USERID");
			// Empty values, the literal text "null" and values containing "@" are skipped, leaving
			// the id null; any other value must parse as a long, or the thrown
			// NumberFormatException reaches the outer catch.
			if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
			{
				userIDCl = new Long(user);
			}
		}
		
      // The client maps the level name to its numeric value, defaulting to 800 (INFO). If the
      // parent level is null, "null" is written, no entry matches, and curLev stays 800; for
      // example "WARNING" gives 900.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // Direction and CSS type are stored on the parent window so frames share them; isNewPage is
      // quoted, so a missing attribute arrives in script as the string "null".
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
      // Both include calls receive context path, locale and build number; the build number is
      // appended to script URLs above so a new build changes each URL.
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
 
	// Set after the includes are written so the guard above skips them on any later inclusion
	// within this request.
	request.setAttribute("JS_CSS_LOADED","true");
  
}
// Licence-dependent script: an MSP licence loads extra utilities and a stylesheet, otherwise only
// isMSP = false is written.
boolean isMSPLicense = ServiceDeskUtil.getInstance().isMSPLicense();
if(isMSPLicense)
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
 // The user object is printed as a JSON literal; a null object prints as the word null, which is
 // still valid script.
 JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(); 

      out.write("\n<script>var sdp_user = ");
      out.print( sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");


	// A missing time zone, or the literal string "null", falls back to the server's default zone
	// ID.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if(timeZoneCode == null || "null".equals(timeZoneCode)){
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown stored code
	// yields an offset of 0.
	TimeZone userTimeZone = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are in milliseconds at the current instant, so daylight saving is included; for
      // example a UTC+05:30 zone gives 19800000.
      out.print(userTimeZone.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print( com.adventnet.servicedesk.asset.util.AssetUtil.date_format );
      out.write("'; //NO I18N\n</script>\n");


	// The integration script is written only when the Assets module and the integration settings
	// are both enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n");

			}

      out.write('\n');
      out.write('\n');
      out.write("\n<title></title>\n</head>\n<body>\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<tr>\n<td colspan=\"2\" valign=\"top\" class=\"fontBlack\"> <!--bean:message key=\"sdp.admin.product.addproduct.productdetails.description\" /><br--> <div class=\"alignright\"> <span class=\"mandatory\">*</span>");
      // Each helper returns true only when its tag asked to skip the rest of the page, and the
      // page then returns without writing more.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</div> </td>\n</tr>\n<tr>                                                                                                                                          \n<td nowrap=\"nowrap\" class=\"formlabel first-column\">&nbsp;");
      out.print(bnd.getString("sdp.admin.productvendor.productname"));
      out.write("</td>\n<td nowrap=\"nowrap\" id=\"productVendor\">");
      // The product name is HTML-escaped before being written into the table cell.
      out.print( escapeHtml(request.getAttribute("selectedProduct")) );
      out.write("</td>\n</tr>\n<tr>\n<td nowrap=\"nowrap\" class=\"formlabel\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.inventory.detailAsset.vendorName"));
      out.write("</td>\n<td  nowrap=\"nowrap\">\n<select name=\"vendor\" class=\"formstyle\" style=\"width:200px\" onchange=\"getVendorCurrency(this.value,'edit_product_vendor')\">\n<option value=\"\">");
      out.print(bnd.getString("sdp.admin.productvendor.vendorname.choose"));
      out.write(" </option>\n");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("vendorArrayList");
      _jspx_th_logic_present_0.setScope("request");
      // logic:present evaluates its body only when vendorArrayList exists in request scope;
      // otherwise the select holds just the "choose" option.
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      // The do-while lets the tag repeat its body; present tags normally run the body once.
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
          out.write('\n');
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("vendorList");
          _jspx_th_logic_iterate_0.setName("vendorArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          // logic:iterate walks vendorArrayList, exposing each element under the name vendorList.
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object vendorList = null;
            // When the tag asks for buffered body content, out is swapped for a body writer; it
            // must be restored by popBody below, or later writes would go into the tag's body.
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // Reads the current element the iterate tag stored in the page context before the
            // first pass.
            vendorList = _jspx_page_context.findAttribute("vendorList");
            int evalDoAfterBodyInner;
            do {
              out.write('\n');
              //  bean:define
              DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("vendorID");
              _jspx_th_bean_define_0.setName("vendorList");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              // bean:define copies the element's id property into a page attribute named vendorID,
              // which is read back just below.
              if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
              Object vendorID = null;
              vendorID = _jspx_page_context.findAttribute("vendorID");
              out.write("\n<option value=\"");
              // Each option's value is the element's id; its label is written by the bean:write
              // helper from the element's name property.
              out.print(vendorID.toString());
              out.write('"');
              out.write('>');
              // The helper is passed the iterate tag as parent so bean:write runs inside the
              // current iteration.
              if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                return;
              out.write(" </option>\n");
              // doAfterBody advances to the next element and returns EVAL_BODY_AGAIN while
              // elements remain; vendorList is then re-read to pick up the new element.
              evalDoAfterBodyInner = _jspx_th_logic_iterate_0.doAfterBody();
              vendorList = _jspx_page_context.findAttribute("vendorList");
            } while (evalDoAfterBodyInner == IterationTag.EVAL_BODY_AGAIN);
            // Restores the writer replaced by pushBody, keeping the push and pop paired.
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // The iterate handler is returned to its pool only after a normal end; on SKIP_PAGE the
          // page returns without reuse.
          if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write('\n');
          // After the inner list is written, the present tag decides whether its body repeats.
          evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
      }
      // Ending the present tag; a handler is only handed back to the pool after doEndTag finishes
      // normally.
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // Closes the vendor select and writes an empty hidden productVendorId field alongside it.
      out.write("\n</select>\n&nbsp;&nbsp;\n<input type=\"hidden\" name=\"productVendorId\" value=\"\">\n</td>\n</tr>\n<tr>\n\t<td nowrap=\"nowrap\" class=\"formlabel\">\n\t\t<span class=\"mandatory\">*</span>&nbsp;\n\t\t");
      out.print(bnd.getString("ae.admin.productVendor.association.price"));
      out.write("\n\t\t<span id=\"componentVendorCurrency\"></span>\n\t</td>\n<td nowrap=\"nowrap\">\n<input type=\"text\" class=\"formstyle\" id=\"addnew2\" name=\"price\" style=\"width:200px\"></td>\n</tr>\n<tr class=\"rowOdd\"> \n<td nowrap=\"nowrap\" class=\"formlabel\">&nbsp;");
      // Tax rate label comes from a message tag; the label is followed by a "(%)" suffix.
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("&nbsp;(%)\n</td>\n<td width=\"85%\" nowrap=\"nowrap\" class=\"fontBlack\"> \n<input type=\"text\" class=\"formstyle\" id=\"addnew2\" name=\"taxrate\" style=\"width:200px\" /></td>\n</tr>\n<tr>\n<td nowrap=\"nowrap\" class=\"formlabel\">");
      out.print(bnd.getString("sdp.admin.productvendor.warranty"));
      // The warranty cell holds two selects, years then months, each filled from its own
      // request-scope list.
      out.write(" </td>\n<td nowrap=\"nowrap\"> <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n<tr class=\"fontBlack\">\n<td width=\"100\">\n<select name=\"warrantyYrs\" class=\"formstyle\" style=\"width:50px\">\n");
      //  logic:present
      PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setName("yearsArrayList");
      _jspx_th_logic_present_1.setScope("request");
      // Same present, iterate and define pattern as the vendor list, over yearsArrayList with
      // attributes yearsList and yearID.
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
          out.write('\n');
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_1 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_1.setParent(_jspx_th_logic_present_1);
          _jspx_th_logic_iterate_1.setId("yearsList");
          _jspx_th_logic_iterate_1.setName("yearsArrayList");
          _jspx_th_logic_iterate_1.setScope("request");
          int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
          if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
            Object yearsList = null;
            if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_1.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_1.doInitBody();
            }
            yearsList = _jspx_page_context.findAttribute("yearsList");
            int evalDoAfterBodyInner;
            do {
              out.write('\n');
              //  bean:define
              DefineTag _jspx_th_bean_define_1 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
              _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
              _jspx_th_bean_define_1.setId("yearID");
              _jspx_th_bean_define_1.setName("yearsList");
              _jspx_th_bean_define_1.setProperty("id");
              _jspx_th_bean_define_1.doStartTag();
              if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
              Object yearID = null;
              yearID = _jspx_page_context.findAttribute("yearID");
              out.write("\n<option value=\"");
              out.print(yearID.toString());
              out.write('"');
              out.write('>');
              // Writes each year element's name property as the option label.
              if (_jspx_meth_bean_write_1(_jspx_th_logic_iterate_1, _jspx_page_context))
                return;
              out.write(" </option>\n");
              evalDoAfterBodyInner = _jspx_th_logic_iterate_1.doAfterBody();
              yearsList = _jspx_page_context.findAttribute("yearsList");
            } while (evalDoAfterBodyInner == IterationTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
          out.write('\n');
          evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write("\n</select>&nbsp;");
      out.print(bnd.getString("sdp.admin.productvendor.warranty.years"));
      out.write("\n</td>\n<td>\n<select name=\"warrantyMths\" class=\"formstyle\" style=\"width:50px\">\n");
      //  logic:present
      PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2.setParent(null);
      _jspx_th_logic_present_2.setName("monthsArrayList");
      _jspx_th_logic_present_2.setScope("request");
      // Month options follow the same pattern over monthsArrayList with attributes monthsList and
      // monthID.
      int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
      if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
          out.write('\n');
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_2 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_2.setParent(_jspx_th_logic_present_2);
          _jspx_th_logic_iterate_2.setId("monthsList");
          _jspx_th_logic_iterate_2.setName("monthsArrayList");
          _jspx_th_logic_iterate_2.setScope("request");
          int _jspx_eval_logic_iterate_2 = _jspx_th_logic_iterate_2.doStartTag();
          if (_jspx_eval_logic_iterate_2 != Tag.SKIP_BODY) {
            Object monthsList = null;
            if (_jspx_eval_logic_iterate_2 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_2.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_2.doInitBody();
            }
            monthsList = _jspx_page_context.findAttribute("monthsList");
            int evalDoAfterBodyInner;
            do {
              out.write('\n');
              //  bean:define
              DefineTag _jspx_th_bean_define_2 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
              _jspx_th_bean_define_2.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_2.setParent(_jspx_th_logic_iterate_2);
              _jspx_th_bean_define_2.setId("monthID");
              _jspx_th_bean_define_2.setName("monthsList");
              _jspx_th_bean_define_2.setProperty("id");
              _jspx_th_bean_define_2.doStartTag();
              if (_jspx_th_bean_define_2.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_2);
              Object monthID = null;
              monthID = _jspx_page_context.findAttribute("monthID");
              out.write("\n<option value=\"");
              out.print(monthID.toString());
              out.write('"');
              out.write('>');
              if (_jspx_meth_bean_write_2(_jspx_th_logic_iterate_2, _jspx_page_context))
                return;
              out.write(" </option>\n");
              evalDoAfterBodyInner = _jspx_th_logic_iterate_2.doAfterBody();
              monthsList = _jspx_page_context.findAttribute("monthsList");
            } while (evalDoAfterBodyInner == IterationTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_logic_iterate_2 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_2.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_2);
          out.write('\n');
          evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
        } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write("\n</select>&nbsp;");
      out.print(bnd.getString("sdp.admin.productvendor.warranty.months"));
      out.write("\n</td>\n</tr>\n</table></td>\n</tr>\n<tr>\n<td nowrap=\"nowrap\" class=\"formlabel\">\n");
      out.print(bnd.getString("sdp.admin.productvendor.maintanencevendor"));
      out.write(" </td>\n<td nowrap=\"nowrap\">\n<select name=\"maintanenceVendor\" class=\"formstyle\" style=\"width:200px\">\n<option value=\"\"> ");
      out.print(bnd.getString("sdp.admin.productvendor.vendorname.choose"));
      out.write(" </option>\n");
      //  logic:present
      PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setName("vendorArrayList");
      _jspx_th_logic_present_3.setScope("request");
      // The maintenance vendor select reuses vendorArrayList, starting with its own "choose"
      // option.
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
          out.write('\n');
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_3 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_3.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_3.setParent(_jspx_th_logic_present_3);
          // A distinct id, vendorList1, with vendorID1 below, keeps this loop's page attributes
          // apart from the first vendor loop's names.
          _jspx_th_logic_iterate_3.setId("vendorList1");
          _jspx_th_logic_iterate_3.setName("vendorArrayList");
          _jspx_th_logic_iterate_3.setScope("request");
          int _jspx_eval_logic_iterate_3 = _jspx_th_logic_iterate_3.doStartTag();
          if (_jspx_eval_logic_iterate_3 != Tag.SKIP_BODY) {
            Object vendorList1 = null;
            if (_jspx_eval_logic_iterate_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_3.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_3.doInitBody();
            }
            vendorList1 = _jspx_page_context.findAttribute("vendorList1");
            int evalDoAfterBodyInner;
            do {
              out.write('\n');
              //  bean:define
              DefineTag _jspx_th_bean_define_3 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
              _jspx_th_bean_define_3.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_3.setParent(_jspx_th_logic_iterate_3);
              _jspx_th_bean_define_3.setId("vendorID1");
              _jspx_th_bean_define_3.setName("vendorList1");
              _jspx_th_bean_define_3.setProperty("id");
              _jspx_th_bean_define_3.doStartTag();
              if (_jspx_th_bean_define_3.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_3);
              Object vendorID1 = null;
              vendorID1 = _jspx_page_context.findAttribute("vendorID1");
              out.write("\n<option value=\"");
              out.print(vendorID1.toString());
              out.write('"');
              out.write('>');
              if (_jspx_meth_bean_write_3(_jspx_th_logic_iterate_3, _jspx_page_context))
                return;
              out.write(" </option>\n");
              evalDoAfterBodyInner = _jspx_th_logic_iterate_3.doAfterBody();
              vendorList1 = _jspx_page_context.findAttribute("vendorList1");
            } while (evalDoAfterBodyInner == IterationTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_logic_iterate_3 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_3.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_3);
          out.write('\n');
          evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
        } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
      // After the maintenance vendor select come the comments textarea and the Save and Cancel
      // buttons.
      out.write("\n</select>\n&nbsp;&nbsp;\n</tr>\n<tr>\n<td valign=\"top\" nowrap=\"nowrap\" class=\"formlabel\">");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("\n</td>\n<td nowrap=\"nowrap\">\n<textarea name=\"comments\" rows=\"4\" class=\"formstyle\" style=\"width:200px\"></textarea></td>\n</tr>\n<tr class=\"FormSubmitBG\">\n<td nowrap=\"nowrap\" class=\"noborderimp\">&nbsp;</td>\n<td nowrap=\"nowrap\" class=\"noborderimp\">\n<input type=\"button\" name=\"addCompVendor\" class=\"formStylebuttonAct\" style=\"width:auto\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" onClick=\"return addProductVendor();\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\">\n&nbsp;&nbsp;&nbsp;<input type=\"button\" name=\"cancelVendor\" class=\"formStylebutton\" style=\"width:auto\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onClick=\"javascript:new Effect.toggle($('sform'),'Slide');changeProductText();Hide('operation_status')\" >\n</td>\n</tr>\n<tr>\n<td nowrap=\"nowrap\" class=\"fontbigBold\">&nbsp; </td>\n<td width=\"100\" align=\"center\" valign=\"middle\" nowrap=\"nowrap\">\n</td>\n</tr>\n");
	// The existing-vendor table appears only when itemID is present and parses as a long greater
	// than 0; for example "42" shows it and "0" does not, while a non-numeric value throws to the
	// outer catch.
	if(request.getAttribute("itemID")!=null && new Long(request.getAttribute("itemID").toString())>0)
	{

      out.write("\n<tr><td colspan=\"2\" nowrap=\"nowrap\" class=\"fontbigBold\">&nbsp;");
      // The heading is a message with the escaped product name as its one argument.
      out.print( bnd.getString("sdp.admin.product.addproduct.vendors.description", new Object[]{escapeHtml(request.getAttribute("selectedProduct"))} ) );
      out.write("</td></tr>\n\n<tr>\n\t<td colspan=\"2\" class=\"whitebgBorder\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n\t\t\t<tr height=\"34\"><td width=\"5%\" nowrap=\"nowrap\" class=\"graygradtdbg\">&nbsp;<input name=\"delete\" value=\"");
      out.print( bnd.getString("sdp.common.delete"));
      out.write("\" onClick=\"return(deleteProductVendor(this.form))\" class=\"formStylebutton\" title=\"");
      out.print( bnd.getString("sdp.common.delete"));
      out.write("\" type=\"button\">&nbsp;&nbsp;|&nbsp;&nbsp;</td><td class=\"graygradtdbg\" id=\"ProductVendorView_NAV\">&nbsp;</td></tr>\n\t\t\t<tr><td colspan=\"2\">\n\t\t\t");
      // Includes the vendor view with itemID appended as a URL-encoded parameter using the
      // request's character encoding; the last argument false means the output is not flushed
      // first.
      JspRuntimeLibrary.include(request, response, "/ProductVendorView.cc?datedata=<%=System.currentTimeMillis() %>" + (("/ProductVendorView.cc?datedata=<%=System.currentTimeMillis() %>").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("itemID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf((String.valueOf(request.getAttribute("itemID")))), request.getCharacterEncoding()), out, false);
      out.write("\n\t\t</table>\n\t</td>\n</tr>\n");
}
      out.write("\n</table>\n</td></tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so no error handling is done for
      // it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards buffered, unsent output so the error page does not follow partial HTML; an
        // unbuffered writer has size 0 and is left alone.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context is null only if setup failed before it was obtained, and then no
        // handling is attempted.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns on SKIP_PAGE, so the page context is always
      // handed back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized "mandatory" message at top level (no parent tag); returns true only when
   * the tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.common.mandatory");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the name property of the current vendorList element as an option label; the parent cast
   * relies on the iterate tag implementing Tag.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("vendorList");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Writes the localized tax-rate label; same skip-page contract as the first message helper.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.purchase.addNew.item.taxRate");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the name of the current yearsList element as an option label.
   */
  private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_logic_iterate_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_1);
    _jspx_th_bean_write_1.setName("yearsList");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Writes the name of the current monthsList element as an option label.
   */
  private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_logic_iterate_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_2 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_2);
    _jspx_th_bean_write_2.setName("monthsList");
    _jspx_th_bean_write_2.setProperty("name");
    _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
    return false;
  }

  /**
   * Writes the name of the current vendorList1 element in the maintenance vendor select.
   */
  private boolean _jspx_meth_bean_write_3(JspTag _jspx_th_logic_iterate_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_3 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_3);
    _jspx_th_bean_write_3.setName("vendorList1");
    _jspx_th_bean_write_3.setProperty("name");
    _jspx_th_bean_write_3.doStartTag();
    if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_3);
    return false;
  }

  /**
   * This escapes the five HTML-significant characters and leaves all others unchanged. A null
   * value becomes the text "null". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // Capacity starts at the input length; the builder grows whenever an entity longer than one
    // character is appended.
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
}
