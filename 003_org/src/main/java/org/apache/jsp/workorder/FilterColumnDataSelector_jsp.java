/*
 * Renders a pop-up window where a user picks or types the value for one column of a custom filter,
 * and writes that value back into CustomFilterForm in the opener window. The request carries
 * column_type, display_name and text_field_index, and for list columns also a col_data Vector.
 * Whether col_data is present decides between a select list of those values and typed input
 * fields. Server code first emits shared page setup (scripts, styles, user, time-zone and logger
 * values), then JavaScript whose branches are chosen by column type, then the form itself. In the
 * browser, callMe runs on load and fills and preselects the form from the opener's current value;
 * itemSelected, wired to OK, validates the entry, encodes it into the opener and closes the
 * window.
 */
package org.apache.jsp.workorder;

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
import java.util.List;
import java.util.Locale;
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
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The container calls _jspInit once, _jspService once per request and _jspDestroy at shutdown. All
 * request data stays in locals, so the only instance state is the four tag pools.
 */
public final class FilterColumnDataSelector_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the two fragments this page includes; getDependants reports them, and nothing else in
   * the class reads them.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Maps each dependant path to -1L. The merge function keeps the first entry, so a repeated path
   * would not throw on the duplicate key. The result is null only when the static vector is unset.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * One pool per tag type and attribute set. Each tag use below takes a handler with get and hands
   * it back with reuse, but only after doEndTag did not ask to skip the page.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_write_name_nobody;

  /**
   * Creates the four pools from this servlet's config. This must happen before the first request,
   * because _jspService and the helper methods use the pools without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pooled tag handler; the pools must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_write_name_nobody.release();
  }

  /**
   * Writes the whole page in one pass. Any Throwable is routed to the page's error handling in the
   * catch block, and the finally block releases the page context on every path, including the
   * early returns.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Gets a page context with session support, an 8192-byte buffer and auto-flush on. The
      // buffer is what lets the catch block discard partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept so the catch block can recover the page's top-level writer even after out was
      // replaced by a pushed body inside the iterate tag.
      _jspx_out = out;

      out.write("<title>");
      out.print( SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

// The week start day arrives as a string and is parsed to an int for the script. A non-numeric
// value throws and sends the request to the catch block at the end.
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print( new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

String loginname = null;
Long userID1 = null;
String utype1 = null;
Long accountID1 = null ;
Long sdUserId = null ;
String sdUserType = null ;
String userType = null;
HeaderAccount mspHeaderAcc = null;
// User details are gathered best-effort: any exception is swallowed and leaves the remaining
// values null. This means userID1, used for the time-zone lookup below, may be null.
try{
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname  = ServiceDeskUtil.getInstance().getLoginName() ;
	accountID1 = ServiceDeskUtil.getInstance().getAccountId();
    userID1 = sdUserId;
    utype1 = sdUserType;
	userType = utype1;
}catch(Exception ex){}
new SDRequestWrapper(request);
// Bundle bound to this request; every label and message printed in the form and hidden divs below
// is looked up through it.
SDResourceBundle bnd =  new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum =SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
// The request locale feeds the right-to-left test and is passed to the style and script loaders as
// a string.
final Locale loc = ResourcesUtil.getInstance().getLocale(request);
// tabNameForCss is read here but nothing later in this page uses it. isNewPage is printed into the
// isNewpage script variable, so a missing attribute becomes the text null.
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");

// Emits the shared script and style block at most once per request. The JS_CSS_LOADED attribute is
// set only at the end of the block, so a second inclusion of this setup within the same request
// skips it.
if(request.getAttribute("JS_CSS_LOADED") == null){
	String direction = "LTR";
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	// right-to-left layout only for Arabic and Hebrew locales
	if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
		// The test is a substring match on the locale string. For example, "iw_IL" gives
		// indexOf("iw") == 0, so direction becomes RTL when RTL is enabled; a locale containing
		// neither code keeps LTR.
		direction = "RTL";
	}
	String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// Reads the parent logger's level so client logging starts at the same threshold. getLevel may
	// return null, which prints as "null" and leaves the script's default.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();

	Long userIDCl = null;
	// The client-side user id comes from the logged-in credential. Only when there is none is the
	// USERID parameter used, and it is skipped when empty, the text "null", or containing "@".
	// Otherwise it is parsed with new Long, which throws on non-numeric text.
	Credential cred = AuthUtil.getUserCredential();
    if(cred!=null){
        userIDCl = cred.getUserId();
    }else{
    	String user = request.getParameter("USERID");
        if((user !=null) && (!user.equals(""))&&(!user.equals("null"))&&(!user.contains("@"))){
         userIDCl = new Long(user);
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to its number by scanning levelVals. With curLevStr
      // "WARNING" the loop sets curLev to 900; an unmatched name, including "null", leaves the
      // default 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed as a bare script literal, so a null id becomes the token null rather than a quoted
      // string.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      // Publishes the text direction and CSS type on the parent window so other frames can read
      // them. isNewUIPage reports true when isNewpage contains the text 'true'.
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // includeSDPStyle and includeSDPScripts get the context path, locale, build number and
      // direction. The build number is also appended as a query value to each script URL, so the
      // URLs change with every build.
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
 request.setAttribute("JS_CSS_LOADED","true"); } 
/****************** MSP Changes *********************/
if(ServiceDeskUtil.getInstance().isMSPLicense() ){

      // Under an MSP license the page sets isMSP true and loads the MSP utility script and
      // stylesheet; otherwise only the flag is written, as false.
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

} else {

      out.write("\n  <script>var isMSP = false; </script>\n");

}

JSONObject sdp_user_obj = null;
// The user object is printed through its toString, so a JSON object becomes a script object
// literal and null becomes the token null.
sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      // Printed inside quotes, so scripts see the strings 'true' or 'false' rather than booleans.
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
 TimeZone stm = null ;
	// Looks up the user's time zone setting. A missing value or the text "null" falls back to the
	// server's default zone ID, and TimeZone.getTimeZone returns GMT for an ID it does not
	// recognise.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID1,"TimeZone");
	if( timeZoneCode == null || "null".equals(timeZoneCode))
	{
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      // OFFSET and SERVER_OFFSET are milliseconds from UTC at the current instant, daylight saving
      // included. For example, a user zone of Asia/Kolkata gives 19800000, which is 5.5 hours.
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){	

      // The integration script loads only when the Assets module and the DC settings are both
      // enabled.
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 

      out.write('\n');
      out.write('\n');
      out.write("\n\n<script type=\"text/javascript\" src=\"/scripts/validation.js?");
      out.print(buildNum);
      // getDateLongValue splits a yyyy-mm-dd string and subtracts one from the month, since script
      // months count from zero; with truncatehhmm true it also zeroes hours, minutes and seconds.
      // getDate does the reverse: it adds 1900 to getYear when navigator.appName matches the
      // tested name and pads month and day to two digits, so the value round-trips as yyyy-mm-dd.
      out.write("\"></script>\n<script language=\"Javascript\">\nvar col_data_JSON = null;\n\t// dtFormat should be yyyy-mm-dd\n\tfunction getDateLongValue(dtFormat, truncatehhmm)\n\t{\n\t\tvar tmp = dtFormat.split(\"-\");//No i18N\n\t\tvar dt = new Date();\n\t\tdt.setYear(tmp[0]);\n    dt.setMonth(tmp[1] - 1);\n    dt.setDate(tmp[2]);\n\t\tif( truncatehhmm == true )\n\t\t{\n      dt.setHours(0);\n      dt.setMinutes(0);\n      dt.setSeconds(0);\n\t\t}\n\t\treturn dt.getTime();\n\t}\n\tfunction getDate( longDate )\n\t{\n\t\tvar browser = navigator.appName;\n\t\tvar dt = new Date();\n\t\tdt.setTime(longDate);\n\t\tvar year;\n\t\tif( browser == \"Netscape\" )\n\t\t{\n\t\t\tyear = dt.getYear() + 1900;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tyear = dt.getYear();\n\t\t}\n\t\tvar month = dt.getMonth() + 1;\n\t\tvar date = dt.getDate();\n\t\tmonthstr = (month < 10 ? \"0\" + month : month);//No i18N\n\t\tdatestr = (date < 10 ? \"0\" + date : date);//No i18N\n\t\treturn year + \"-\" + monthstr + \"-\" + datestr;//No i18N\n\t}\nfunction itemSelected()\n{\n\tvar frm  = document.popUpForm;\n\tvar itemListSelect = frm.itemList;\n\tvar seletedItemList;\n\tvar index = ");
      // text_field_index is printed straight into the script as the row number of the opener's
      // field. The attribute must be present, since toString on a null attribute throws.
      out.print(request.getAttribute("text_field_index").toString());
      // A selectCriteria value of -1 means both the stored field values<index> and the displayed
      // field disp_value<index> are written. The else branch further down writes only
      // criteriaValue[index].
      out.write(";\n\tvar criteriaName = eval('top.window.opener.document.CustomFilterForm.selectCriteria');\n\tif( criteriaName.value == -1 )\n\t{\n\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.values' + index);\n\t\tvar disp_list = eval('top.window.opener.document.CustomFilterForm.disp_value' + index );\n\t\t");
      // Emits the list-selection part of itemSelected when col_data is present. A true result
      // means a tag asked to skip the rest of the page, so rendering stops here.
      if (_jspx_meth_logic_present_0(_jspx_page_context))
        return;
      out.write("\n\t\t");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      // This body is emitted only when request scope has no col_data, meaning the column is
      // entered as text. Present and notPresent tests on the same name make the list and text
      // script branches mutually exclusive.
      _jspx_th_logic_notPresent_0.setName("col_data");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t");
          // Time columns have two inputs named itemList, so the script addresses itemList[0] for
          // hours and itemList[1] for minutes. Only both empty is rejected here.
          if ("java.sql.Time".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\t\tif( trim(document.popUpForm.itemList[0].value) == \"\" && trim(document.popUpForm.itemList[1].value) == \"\" )\n\t\t\t\t\t{\n\t\t\t\t\t\talert(getMessageForKey(\"sdp.reportcols.warnmessage.enterhhmm\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          } else {
            out.write("\n\t\t\t\t\tif( trim(document.popUpForm.itemList.value) == \"\" )\n\t\t\t\t\t{\n\t\t\t\t\t\talert(getMessageForKey(\"sdp.reports.errmsg.inputvalue\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          }
          out.write("\n\t\t\t");
          // Each column type encodes the typed value differently. Date stores the start of the day
          // in milliseconds and shows the typed text. Memory stores the number times 1024, so 2
          // becomes 2048. Any other type stores the value that validate returned.
          if ("java.util.Date".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\t\tseletedItemList.value = getDateLongValue(document.popUpForm.itemList.value,true);\n\t\t\t\t\tdisp_list.value = document.popUpForm.itemList.value;\n\t\t\t");
          } else if ("javax.lang.Memory".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\t\tvar org_val = validate( document.popUpForm.itemList.value );\n\t\t\t\t\tif( org_val != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = (org_val * 1024);\n\t\t\t\t\t\tdisp_list.value = (org_val * 1024);\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          } else if ("java.sql.Time".equals(request.getAttribute("column_type").toString())) {
            // A time is stored as milliseconds, computed as (hours*3600 + minutes*60)*1000. For
            // example, 1 and 30 become 5400000. The value is rejected only when both fields fail
            // validate.
            out.write("\n\t\t\t\t\tvar hours = validate( document.popUpForm.itemList[0].value );\n\t\t\t\t\tvar minutes = validate( document.popUpForm.itemList[1].value );\n\t\t\t\t\tif( hours != \"Y\" && minutes != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = ((document.popUpForm.itemList[0].value * 60 * 60) + (document.popUpForm.itemList[1].value * 60)) * 1000;\n\t\t\t\t\t\tdisp_list.value = ((document.popUpForm.itemList[0].value * 60 * 60) + (document.popUpForm.itemList[1].value * 60)) * 1000;\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          } else {
            out.write("\n\t\t\t\t\tvar org_val = validate( document.popUpForm.itemList.value );\n\t\t\t\t\tif( org_val != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\t//seletedItemList.value += \",\" + org_val;\n\t\t\t\t\t\t//disp_list.value += \",\" + org_val;\n\t\t\t\t\t\tseletedItemList.value = org_val;\n\t\t\t\t\t\tdisp_list.value = org_val;\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          }
          out.write("\n\t\t");
          // Present and notPresent bodies are emitted once: any doAfterBody result other than
          // EVAL_BODY_AGAIN ends the loop.
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A SKIP_PAGE result from doEndTag stops rendering, and the handler is then not returned to
      // its pool.
      if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n\t}\n\telse\n\t{\n\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.criteriaValue[' + index + ']');\n\t\t");
      // Same list handling as the selectCriteria -1 branch, but it writes only
      // criteriaValue[index], and each appended value is the option's own value rather than
      // validate's return.
      if (_jspx_meth_logic_present_1(_jspx_page_context))
        return;
      out.write("\n\t\t");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_1.setParent(null);
      _jspx_th_logic_notPresent_1.setName("col_data");
      _jspx_th_logic_notPresent_1.setScope("request");
      int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
      if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t");
          // In this branch a time is stored as the text "h : m", for example "1 : 30", instead of
          // milliseconds. Other types keep the typed text once validate accepts it.
          if ("java.sql.Time".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\t\tif( trim(document.popUpForm.itemList[0].value) == \"\" && trim(document.popUpForm.itemList[1].value) == \"\" )\n\t\t\t\t\t{\n\t\t\t\t\t\talert(getMessageForKey(\"sdp.reportcols.warnmessage.enterhhmm\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = document.popUpForm.itemList[0].value + \" : \" + document.popUpForm.itemList[1].value;\n\t\t\t\t\t}\n\t\t\t");
          } else {
            out.write("\n\t\t\t\t\tif( trim(document.popUpForm.itemList.value) == \"\" )\n\t\t\t\t\t{\n\t\t\t\t\t\talert(getMessageForKey(\"sdp.reports.errmsg.inputvalue\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t\tif( validate(document.popUpForm.itemList.value) != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = document.popUpForm.itemList.value;\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t");
          }
          out.write("\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
      // validate returns its argument unchanged, or the marker "Y" when a Double column fails
      // isDouble or a Long, Integer, Memory or Time column fails isInteger. Any other type, such
      // as String or Date, always passes. Every caller treats "Y" as a format error.
      out.write("\n\t}\n\t\tself.close();\n}\n\tfunction validate( org_value )\n\t{\n\t\tvar data_type = \"");
      out.print((String) request.getAttribute("column_type"));
      // callMe runs from the body's onLoad. When agt contains msie 6.0 it takes this first branch,
      // which relies only on options the server rendered; otherwise it takes the else branch,
      // which can also build the list from col_data_JSON.
      out.write("\";\n\t\tif(data_type == \"java.lang.Double\")\n\t\t{\n\t\t\tif( !isDouble(org_value) )\n\t\t\t{\n\t\t\t\torg_value = \"Y\";//No i18N\n\t\t\t}\n\t\t}\n\t\telse if(data_type == \"java.lang.Long\" || data_type == \"java.lang.Integer\" || data_type == \"javax.lang.Memory\" || data_type == \"java.sql.Time\" )\n\t\t{\n\t\t\tif( !isInteger(org_value) )\n\t\t\t{\n\t\t\t\torg_value = \"Y\";//No i18N\n\t\t\t}\n\t\t}\n\t\treturn org_value;\n\t}\n\tfunction isDouble(str)\n\t{\n        \tvar objRegExp = /^\\d\\d*(.\\d\\d*)?$/;//No i18N\n\t        return objRegExp.test(str);\n\t}\n\nfunction callMe()\n{\n\t//Checking IE version 6.0, This code can be removed once we stop our IE6 support.\n\t//The IE6 is handled separately with the previous code, because the new change/logic done to boost the performance of multiple select box is not working in IE6 without an alert.\n\tif(agt.indexOf(\"msie 6.0\") != -1)\n\t{\n\t\tif( document.popUpForm.itemList.options )\n\t\t{\n\t\t\tdocument.popUpForm.itemList.options[document.popUpForm.itemList.options.length] = new Option(getMessageForKey(\"sdp.admin.requesterDef.none\"), \"none\");//No i18N\n\t\t}\n\n");
      out.write("\t\tvar index = ");
      out.print(request.getAttribute("text_field_index").toString());
      // Picks the opener field the same way itemSelected does, so the stored value read here is
      // the one itemSelected last wrote.
      out.write(";\n\t\tvar criteriaName = eval('top.window.opener.document.CustomFilterForm.selectCriteria');\n\t\tif( criteriaName.value == -1 )\n\t\t{\n\t\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.values' + index);\n\t\t}\n\t\telse\n\t\t{\n\t\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.criteriaValue[' + index + ']');\n\t\t}\n\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2.setParent(null);
      _jspx_th_logic_present_2.setName("col_data");
      _jspx_th_logic_present_2.setScope("request");
      int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
      if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
        do {
          // Stored values look like "A","B". Splitting on the quote-comma pair gives "A and "B",
          // and the loop adds the closing quote back to all but the last piece, so each piece
          // matches a quoted option value. Splitting on the pair keeps a comma inside a value,
          // such as "x,y", from breaking the match.
          out.write("\n\t\t//var tmp_str = seletedItemList.value.split(\",\");//No i18N\n\t\tvar tmp_str = seletedItemList.value.split(\"\\\",\");//No i18N\n\t\tif( tmp_str.length > 0 )\n\t\t{\n\t\t\tvar len = document.popUpForm.itemList.length;\n\t\t\tfor( i=0; i<tmp_str.length; i++ )\n\t\t\t{\n\t\t\t\tif(i!=tmp_str.length-1){\n\t\t\t\t\ttmp_str[i]=tmp_str[i]+\"\\\"\";\n\t\t\t\t}\n\t\t\t\tfor( j=0; j<len; j++ )\n\t\t\t\t{\n\t\t\t\t\t");
          // For Boolean columns, options with value 1 or 0 are replaced by yes and no options
          // before matching, so the stored yes or no strings can match them.
          if ("java.lang.Boolean".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\t\t\tif( document.popUpForm.itemList[j].value == 1 )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tdocument.popUpForm.itemList.options[j] = new Option(\"yes\", \"yes\");//No i18N\n\t\t\t\t\t\t}\n\t\t\t\t\t\telse if( document.popUpForm.itemList[j].value == 0 )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tdocument.popUpForm.itemList.options[j] = new Option(\"no\", \"no\");//No i18N\n\t\t\t\t\t\t}\n\t\t\t\t\t");
          }
          // After each stored value is checked, the option at index len-1 is removed; that is the
          // none entry appended at the start of this branch.
          out.write("\n\t\t\t\t\tif( tmp_str[i] == '\"' + document.popUpForm.itemList[j].value + '\"' )\n\t\t\t\t\t{\n\t\t\t\t\t\tdocument.popUpForm.itemList[j].selected = true;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\t// none option is added at last for boolean column.None is meaningless.Default option is True\\False.\n\t\t\t\t// So removing none\n\t\t\t\tdocument.popUpForm.itemList.remove(len-1);\n\t\t\t}\n\t\t}\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write("\n\t\t");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_2.setParent(null);
      _jspx_th_logic_notPresent_2.setName("col_data");
      _jspx_th_logic_notPresent_2.setScope("request");
      int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
      if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t");
          // Prefills the text inputs by inverting itemSelected's encoding: Date goes through
          // getDate, Memory is divided by 1024 and the MB label is shown, and Time is split into
          // rounded hours and minutes. For example, 8100000 gives 8100 seconds, 135 minutes and
          // 2.25 hours, so the fields show 2 and 15.
          if ("java.util.Date".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\tdocument.popUpForm.itemList.value = getDate(seletedItemList.value);\n\t\t");
          } else if ("javax.lang.Memory".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\tvar specifyinmb = document.getElementById( \"MB\" );\n\t\t\teval(\"specifyinmb.style.display = 'block';\");//No i18N\n\t\t\tdocument.popUpForm.itemList.value = seletedItemList.value / 1024;\n\t\t");
          } else if ("java.sql.Time".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\tvar seconds = seletedItemList.value / 1000;\n\t\t\t\tvar minutes = seconds / 60\n\t\t\t\tvar hours   = minutes / 60;\n\t\t\t\tminutes = minutes % 60;\n\t\t\t\tdocument.popUpForm.itemList[0].value = Math.round(hours);\n\t\t\t\tdocument.popUpForm.itemList[1].value = Math.round(minutes);\n\t\t");
          } else {
            out.write("\n\t\t\t\tdocument.popUpForm.itemList.value = seletedItemList.value;\n\t\t");
          }
          out.write("\n\t");
          // The pop-up is resized by column type: 400x230 for String, 400x295 for Date, and
          // 400x165 for every other type.
          String data_type = (String)request.getAttribute("column_type");
          if("java.lang.String".equals(data_type)){
            out.write("\n\t\t\twindow.resizeTo(400,230);\n\t");
          }else if("java.util.Date".equals(data_type)){
            out.write("\n\t\t\twindow.resizeTo(400,295);\n\t");
          }else{
            out.write("\n\t\t\twindow.resizeTo(400,165);\n\t");
          }
          out.write("\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
      // col_data_JSON is set only when the server had more than 100 values. In that case options
      // are cloned from one template into a DocumentFragment and added to the select in a single
      // append. A none option is appended whenever the control is a select, because text inputs
      // have no options.
      out.write("\n\t\t\t\n\t}\n\telse {\n\t\tvar frm  = document.popUpForm;\n\t\tvar itemListSelect = frm.itemList;\n\t\tvar col_data_JSON_size = 0;\n\t\tif(col_data_JSON) {\n\t\t\tcol_data_JSON_size = col_data_JSON.size();\n\t\t}\n\t\tif( col_data_JSON_size > 100 ) {\n\t\t\tvar opt = document.createElement(\"Option\");\n\t\t\tvar itemListDF = document.createDocumentFragment();\n\t\t\tvar j=0;\n\n\t\t\twhile(col_data_JSON_size-j > 0)\n\t\t\t{\n\t\t\t    var tempOpt = opt.cloneNode(false);\n\t\t\t    tempOpt.title = col_data_JSON[j];\n\t \t\t    tempOpt.text = col_data_JSON[j];\n\t\t\t    tempOpt.value = col_data_JSON[j];\n\t\t\t    itemListDF.appendChild(tempOpt);\n\t\t\t    j++;\n\t\t\t}\n\t\t\titemListSelect.appendChild(itemListDF);   \n\t\t}\n\n\t\tif( itemListSelect.options )\n\t\t{\n\t\t\titemListSelect.options[itemListSelect.options.length] = new Option(getMessageForKey(\"sdp.admin.requesterDef.none\"), \"none\");//No i18N\n\t\t}\n\n\t\tvar index = ");
      out.print(request.getAttribute("text_field_index").toString());
      // Same target choice as in the first branch; both branches then compare against the quoted
      // list itemSelected wrote.
      out.write(";\n\t\tvar criteriaName = eval('top.window.opener.document.CustomFilterForm.selectCriteria');\n\t\tif( criteriaName.value == -1 )\n\t\t{\n\t\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.values' + index);\n\t\t}\n\t\telse\n\t\t{\n\t\t\tseletedItemList = eval('top.window.opener.document.CustomFilterForm.criteriaValue[' + index + ']');\n\t\t}\n\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setName("col_data");
      _jspx_th_logic_present_3.setScope("request");
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        do {
          // Uses the same quote-comma split as the first branch. A Boolean column also turns
          // values 1 or 't' into yes and 0 or 't' into no before matching, then removes the
          // trailing none option.
          out.write("\n\t\t// If the values has comma then it is not highlighten in Edit Custom Filter Pop Up -SD-52757\n\t\t//var tmp_str = seletedItemList.value.split(\",\");//No i18N\n\t\tvar tmp_str = seletedItemList.value.split(\"\\\",\");//No i18N\n\t\tvar alreadyAssociated = \"false\";\n\n\t\tif( tmp_str.length > 0  )\n\t\t{\n\t\t\tvar len = itemListSelect.length;\n\t\t\tvar mod = len % 8;\n\n\t\t\t");
          if ("java.lang.Boolean".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t   for( i=0; i<tmp_str.length; i++ )\n\t\t\t   {\n\t\t\t\tfor( j=0; j<len; j++ )\n\t\t\t\t{\n                                        //SD-55579 Custom View with boolean column criteria not working\n\t\t\t\t\tif( itemListSelect[j].value == 1  || itemListSelect[j].value == 't')\n\t\t\t\t\t{\n\t\t\t\t\t\titemListSelect.options[j] = new Option(\"yes\", \"yes\");//No i18N\n\t\t\t\t\t}\n\t\t\t\t\telse if( itemListSelect[j].value == 0 || itemListSelect[j].value == 'f')\n\t\t\t\t\t{\n\t\t\t\t\t\titemListSelect.options[j] = new Option(\"no\", \"no\");//No i18N\n\t\t\t\t\t}\n\t\t\t\t\t\n\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j].value + '\"' )\n\t\t\t\t\t{\n\t\t\t\t\t\titemListSelect.options[j].selected = true;\n\t\t\t\t\t}\t\n\t\t\t\t}\n\t\t\t\titemListSelect.remove(len-1);\n\t\t\t   }\n\t\t\t");
          } else {
            // Each stored value is searched with a loop unrolled by eight over the first len - mod
            // options, then a plain loop over the remaining mod. For example, len 21 gives mod 5,
            // so the unrolled loop covers 0 to 15 and the tail covers 16 to 20. The first match
            // sets selected and alreadyAssociated, which skips the tail. An empty stored value
            // splits to a single empty string, which the loop condition excludes.
            out.write("\n\t\t\t\tfor( i=0; i<tmp_str.length && !(tmp_str.length == 1 && tmp_str[0] == \"\"); i++ )\n\t\t\t\t{\n\t\t\t\t\tif(i!=tmp_str.length-1){\n\t\t\t\t\t\ttmp_str[i]=tmp_str[i]+\"\\\"\";\n\t\t\t\t\t}\n\t\t\t\t\talreadyAssociated = \"false\";\n\t\t\t\t\tfor( j=0; j<len-mod; j+=8 )\n\t\t\t\t\t{\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+1].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+1].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+2].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+2].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+3].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+3].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+4].value + '\"' )\n\t\t\t\t\t\t{\n");
            out.write("\t\t\t\t\t\t\titemListSelect.options[j+4].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+5].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+5].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+6].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+6].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif( tmp_str[i] == '\"' + itemListSelect[j+7].value + '\"' )\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\titemListSelect.options[j+7].selected = true;\n\t\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t}\n\t\t\t\t\t}\n\t\t\t\t\twhile( (j < len) && (j >= len-mod) && (alreadyAssociated == \"false\") )\n\t\t\t\t\t{\n\t\t\t        \t    if( tmp_str[i] == '\"' + itemListSelect[j].value + '\"' )\n\t\t\t\t\t    {\n\t\t\t\t\t\titemListSelect.options[j].selected = true;\n\t\t\t\t\t\talreadyAssociated = \"true\";\n\t\t\t\t\t\tbreak;\n\t\t\t\t\t    }\n\t\t\t\t\t    j++;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t");
          }
          out.write("  \n\t\t}\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
      out.write("\n\t\t");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_3.setParent(null);
      _jspx_th_logic_notPresent_3.setName("col_data");
      _jspx_th_logic_notPresent_3.setScope("request");
      int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
      if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t");
          // Same prefill and per-type resize as in the first branch, for columns entered as text.
          if ("java.util.Date".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\tdocument.popUpForm.itemList.value = getDate(seletedItemList.value);\n\t\t");
          } else if ("javax.lang.Memory".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\tvar specifyinmb = document.getElementById( \"MB\" );\n\t\t\teval(\"specifyinmb.style.display = 'block';\");//No i18N\n\t\t\tdocument.popUpForm.itemList.value = seletedItemList.value / 1024;\n\t\t");
          } else if ("java.sql.Time".equals(request.getAttribute("column_type").toString())) {
            out.write("\n\t\t\t\tvar seconds = seletedItemList.value / 1000;\n\t\t\t\tvar minutes = seconds / 60\n\t\t\t\tvar hours   = minutes / 60;\n\t\t\t\tminutes = minutes % 60;\n\t\t\t\tdocument.popUpForm.itemList[0].value = Math.round(hours);\n\t\t\t\tdocument.popUpForm.itemList[1].value = Math.round(minutes);\n\t\t");
          } else {
            out.write("\n\t\t\t\tdocument.popUpForm.itemList.value = seletedItemList.value;\n\t\t");
          }
          out.write("\n\t");
          String data_type = (String)request.getAttribute("column_type");
          if("java.lang.String".equals(data_type)){
            out.write("\n\t\t\twindow.resizeTo(400,230);\n\t");
          }else if("java.util.Date".equals(data_type)){
            out.write("\n\t\t\twindow.resizeTo(400,295);\n\t");
          }else{
            out.write("\n\t\t\twindow.resizeTo(400,165);\n\t");
          }
          out.write("\n\t");
          int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
      out.write("\n\t}\n}\n\n</script>\n</head>\n\n");
      // The body runs callMe on load, after the form below exists; the OK button calls
      // itemSelected and Cancel only closes the window.
      out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMe()\">\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<form name=\"popUpForm\" method=\"post\" action=\"#\">\n\n        <tr class=\"whitebgBorder\">\n\n          <td valign=\"middle\" class=\"tableHead\">\n\t\t  \t&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.selectcoldata"));
      out.write("\n\t\t  </td>\n        </tr>\n        <tr>\n          <td valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td class=\"botborder alignright\" height=\"20\">\n\t\t\t\t  [ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> ]\n\t\t\t\t</td>\n\n              </tr>\n\n\n\n\n              <tr class=\"fontBlack\">\n                <td valign=\"top\" height=\"95%\" class=\"pad10\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\">\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td class=\"fontBlackBold\">\n\t\t\t\t");

	// display_name is tried as a resource key. If the lookup throws, the raw attribute text is
	// shown instead.
	String col_name = (String) request.getAttribute("display_name");
	String data_type = (String) request.getAttribute("column_type");
	// Selection is multiple by default. Boolean columns clear it, which gives a single-choice list
	// and no multi-select hint row.
	String mulChoice = "multiple";
	int jsonArrayLen = 0 ;
	JSONArray col_data_jsonArray = null ;
	// outside IE6 the column data is also prepared as JSON for large lists
	String userAgent = request.getHeader("User-Agent");
	// Only when the User-Agent is missing or lacks msie 6.0 is col_data turned into a JSON array.
	// Otherwise jsonArrayLen stays 0, so the server always renders the options, matching callMe's
	// first branch.
	if(userAgent == null || userAgent.toLowerCase().indexOf("msie 6.0") == -1 ){
			col_data_jsonArray = new JSONArray((Vector) request.getAttribute("col_data")); //No I18N
			jsonArrayLen = col_data_jsonArray.length();
	}
	if("java.lang.Boolean".equals(data_type))
	{
		mulChoice = "";
	}
	try
	{
		col_name = bnd.getString(col_name);
	}
	catch(Exception e)
	{
                        //do nothing
	}

      out.print(col_name);
      out.write("\n\t\t\t\t</td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                    <tr class=\"fontBlack\">\n\t\t                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" height=\"100%\" >\n\t\t\t\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4.setParent(null);
      _jspx_th_logic_present_4.setName("col_data");
      _jspx_th_logic_present_4.setScope("request");
      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
      if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
        do {
          // The list shows ten rows and uses the name itemList, which every script function reads.
          out.write("\n\n\t\t\t\t\t<select name=\"itemList\" ");
          out.print(mulChoice);
          out.write(" size=\"10\" style=\"width:100%;height:100%\" class=\"formstyle\" id=\"itemList\">\n\t\t\t\t\t\t");

									// Up to 100 values are written as option tags by the server.
									// Above that, only a script literal is emitted and callMe
									// builds the options; with 150 values, for example, the select
									// starts empty and col_data_JSON holds all 150.
									if(jsonArrayLen <= 100)
									{

          out.write(" \n\t\t\t\t\t\t\t");
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          // The iterate tag walks the col_data collection and exposes each element under obj. It
          // is parented to the present tag it sits inside.
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_4);
          _jspx_th_logic_iterate_0.setName("col_data");
          _jspx_th_logic_iterate_0.setId("obj");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object obj = null;
            // When the tag asks for a buffered body, out is swapped for a BodyContent that
            // collects the body output; popBody restores the page writer after the loop.
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // obj is re-read after each doAfterBody because the iterate tag stores the next
            // element in page scope under that id.
            obj = _jspx_page_context.findAttribute("obj");
            do {
              out.write("\n\t\t\t\t\t\t\t\t<option value=\"");
              // The option value comes from bean:write on obj, and the option text comes from
              // String.valueOf(obj) escaped by ResponseUtils.filter.
              if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                return;
              out.write('\"');
              out.write('>');
              out.print(ResponseUtils.filter(String.valueOf(obj)));
              out.write("</option>\n\t\t\t\t\t\t\t");
              int evalDoAfterBody1 = _jspx_th_logic_iterate_0.doAfterBody();
              obj = _jspx_page_context.findAttribute("obj");
              if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n\t\t\t\t\t\t");

									}
									else
									{

          out.write("\n\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\t\t//When the elements count more than 100, forming the JSONArray and using it, instead of loading by struts.\n\t\t\t\t\t\t\t\tcol_data_JSON = eval( ");
          // The JSON array's toString is printed inside eval, so col_data_JSON becomes a script
          // array of the same values.
          out.print(col_data_jsonArray);
          out.write(" ); // I18N\n\t\t\t\t\t\t\t</script>\n\t\t\t\t\t\t");

									}

          out.write("\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write("\n\t\t\t\t\t");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_4 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_4.setParent(null);
      _jspx_th_logic_notPresent_4.setName("col_data");
      _jspx_th_logic_notPresent_4.setScope("request");
      int _jspx_eval_logic_notPresent_4 = _jspx_th_logic_notPresent_4.doStartTag();
      if (_jspx_eval_logic_notPresent_4 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t");
          // Every text-mode input is named itemList, which the scripts address directly. String
          // gets one field. Date gets a read-only field filled by a calendar using %Y-%m-%d, the
          // format getDateLongValue splits. Time gets two 30px fields for hours and minutes, and
          // every other type gets one wide field.
          if ("java.lang.String".equals(data_type)) {
            out.write("\n\t\t\t\t\t\t<input type=\"text\" name=\"itemList\" value=\"\" style=\"width: 100%;\" class=\"formstyle\">\n\t\t\t\t\t\t");
          } else if ("java.util.Date".equals(data_type)) {
            out.write("\n\t\t\t\t\t\t<table><tr><td nowrap=\"nowrap\">");
            out.print(bnd.getString("sdp.common.fromdate"));
            out.write(" <input type=\"text\" name=\"itemList\" class=\"formstyle\" style=\"width: 100px;\" id=\"test1\" readonly>\n                                                          </td>\n                                                          <td nowrap=\"nowrap\"><a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" border=\"0\" onClick=\"initCalendar('test1', false,'%Y-%m-%d')\"></a>\n\n                                                        </td>\n\t\t\t\t\t\t\t</tr></table>\n\t\t\t\t\t\t");
          } else if ("java.sql.Time".equals(data_type)) {
            out.write("\n\t\t\t\t\t\t<input type=\"text\" name=\"itemList\" value=\"\" style=\"width: 30px;\" class=\"formstyle\">\n\t\t\t\t\t\t<input type=\"text\" name=\"itemList\" value=\"\" style=\"width: 30px;\" class=\"formstyle\"> ");
            out.print(bnd.getString("sdp.reports.customReport.hh_mm"));
            out.write("\n\t\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t\t<input type=\"text\" name=\"itemList\" value=\"\" style=\"width: 310px;\" class=\"formstyle\">\n\t\t\t\t\t\t");
          }
          out.write("\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_notPresent_4.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_4.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_4);
      // The MB label starts hidden; callMe shows it only for Memory columns.
      out.write("\n\t\t\t\t\t  </td>\n\t\t\t\t\t  <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" height=\"100%\"><div style=\"display:none\" id=\"MB\">");
      out.print(bnd.getString("sdp.common.mb"));
      out.write("</div></td>\n\n                    </tr>\n\t\t\t\t\t");
 // The multi-select hint row is written only for multiple lists, and only when col_data exists.
 if("multiple".equals(mulChoice)) { 

      out.write("\n\t\t           <tr class=\"fontBlack\">\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5.setParent(null);
      _jspx_th_logic_present_5.setName("col_data");
      _jspx_th_logic_present_5.setScope("request");
      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
      if (_jspx_eval_logic_present_5 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t<span class=\"fontBlack clr88\">");
          out.print(bnd.getString("sdp.reports.CRDisplayCol.multiSelect"));
          out.write("</span>\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_5.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
      out.write("\n\t\t\t\t\t  </td>\n                    </tr>\n\t\t\t\t\t");
 } 

      out.write("\n                    <tr>\n\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t<input type=\"button\" name=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.ok"));
      out.write("\" onClick=\"itemSelected()\" style=\"width: auto;\" class=\"formStylebuttonAct\">\n\n                        &nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t<input type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // Hidden divs carry localized text under ids equal to the keys the scripts pass to
      // getMessageForKey.
      out.write("\" onClick=\"window.close()\" style=\"width: auto;\" class=\"formStylebutton\">\n\t\t\t\t\t  </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\n\n            </table></td>\n              <tr>\n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\" height=\"10\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"15\"></td>\n              </tr>\n              </td>\n        </tr>\n\n\n      </table>\n      </form>\n      <div class='hide' id='sdp.admin.requesterDef.none'>");
      out.print(bnd.getString("sdp.admin.requesterDef.none"));
      out.write("</div>\n      <div class='hide' id='sdp.reports.errmsg.numberformatexception'>");
      out.print(bnd.getString("sdp.reports.errmsg.numberformatexception"));
      out.write("</div>\n      <div class='hide' id='sdp.reports.errmsg.invalidtimedateexception'>");
      out.print(bnd.getString("sdp.reports.errmsg.invalidtimedateexception"));
      out.write("</div>\n      <div class='hide' id='sdp.reportcols.warnmessage.enterhhmm'>");
      out.print(bnd.getString("sdp.reportcols.warnmessage.enterhhmm"));
      out.write("</div>\n      <div class=\"hide\" id=\"sdp.reports.errmsg.inputvalue\">");
      out.print(bnd.getString("sdp.reports.errmsg.inputvalue"));
      out.write("</div>\n      <div class=\"hide\" id=\"sdp.reports.errmsg.selectvalue\">");
      out.print(bnd.getString("sdp.reports.errmsg.selectvalue"));
      out.write("</div>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is a normal early stop and is not reported. For other errors, any
      // buffered output is cleared, when the writer exists and has a buffer, before
      // handlePageException runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the returns after SKIP_PAGE, so the page context is always
      // released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Emits itemSelected's list handling for the values<index> target. It joins every selected
   * option into a quoted comma list such as "A","B" in both the stored and displayed fields,
   * clearing both at the first selected option. A value whose text already occurs in the stored
   * list, found by a substring test, is not appended again. With nothing selected it alerts and
   * returns. The method returns true only when the tag's end asks to skip the page.
   */
  private boolean _jspx_meth_logic_present_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // Writes through the page context's current writer, which here is the page's own output
    // because no body is pushed at this point.
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("col_data");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\tvar len = itemListSelect.length;\n\t\tvar flag = true;\n\t\tfor( i=0; i<len; i++ )\n\t\t{\n\t\t\tif( itemListSelect.options[i].selected == true )\n\t\t\t{\n\t\t\t\tif( flag )\n\t\t\t\t{\n\t\t\t\t\tseletedItemList.value = \"\";\n\t\t\t\t\tdisp_list.value = \"\";\n\t\t\t\t}\n\t\t\t\tif( seletedItemList.value == \"\" )\n\t\t\t\t{\n\t\t\t\t\tvar org_val = validate( itemListSelect[i].value );\n\t\t\t\t\tif( org_val != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = '\"' + org_val + '\"';//No i18N\n\t\t\t\t\t\tdisp_list.value = '\"' + org_val + '\"';//No i18N\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\telse if( seletedItemList.value.indexOf(itemListSelect[i].value) == -1 )\n\t\t\t\t{\n\t\t\t\t\tvar org_val = validate( itemListSelect[i].value );\n\t\t\t\t\tif( org_val != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value += ',\"' + org_val + '\"';//No i18N\n\t\t\t\t\t\tdisp_list.value += ',\"' + org_val + '\"';//No i18N\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\"));\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\tflag = false;\n");
        out.write("\t\t\t}\n\t\t}\n\t\tif( flag )\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.reports.errmsg.selectvalue\"));\n\t\t\treturn;\n\t\t}\n\t\t");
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
   * Same list handling as the helper above, for the criteriaValue[index] target. It fills only the
   * stored field, appending each option's own value once validate accepts it. The true-or-false
   * return has the same meaning.
   */
  private boolean _jspx_meth_logic_present_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent(null);
    _jspx_th_logic_present_1.setName("col_data");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\tvar len = itemListSelect.length;\n\t\tflag = true;\n\t\tfor( i=0; i<len; i++ )\n\t\t{\n\t\t\tif( itemListSelect.options[i].selected == true )\n\t\t\t{\n\t\t\t\tif( flag )\n\t\t\t\t{\n\t\t\t\t\tseletedItemList.value = \"\";\n\t\t\t\t}\n\t\t\t\tif( seletedItemList.value == \"\" )\n\t\t\t\t{\n\t\t\t\t\tvar org_val = validate( itemListSelect[i].value );\n\t\t\t\t\tif( org_val != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value = '\"' + itemListSelect[i].value + '\"';// NO I18N\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\telse if( seletedItemList.value.indexOf(itemListSelect[i].value) == -1 )\n\t\t\t\t{\n\t\t\t\t\tif( validate( itemListSelect[i].value ) != \"Y\" )\n\t\t\t\t\t{\n\t\t\t\t\t\tseletedItemList.value += ',\"' + itemListSelect[i].value + '\"';// NO I18N\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\talert( getMessageForKey(\"sdp.reports.errmsg.numberformatexception\") );\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\tflag = false;\n\t\t\t}\n\t\t}\n\t\tif( flag )\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.reports.errmsg.selectvalue\"));\n\t\t\treturn;\n\t\t}\n\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
    return false;
  }

  /**
   * Writes the current obj element as an option value. The tag has no body, so only doStartTag and
   * doEndTag are called, with the iterate tag as its parent. It returns true only when doEndTag
   * asks to skip the page.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
