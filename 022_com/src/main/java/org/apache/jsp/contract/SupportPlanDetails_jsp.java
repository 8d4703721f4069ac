/*
 * Renders the support-plan part of a service contract form as HTML: a page head with stylesheets
 * and script loading, a left panel with the plan picker, rate inputs, total cost and hour or
 * incident counts, and a right panel listing the plan's SLAs. Everything is read from request
 * attributes set before this page runs: "supPlanHash" for the plan values, "supportPlanArrayList"
 * for the picker, "supportPlanSlaModel" for the SLA table, plus "renewCO", "supPlanId" and
 * "supportPlanRates". _jspService writes the markup in document order and drives the Struts and
 * table tag handlers through the standard start, body, after-body and end cycle, taking each
 * handler from a per-site pool and returning it afterwards. The private helpers each run one small
 * tag and report whether the page must stop. A trailing script then uses the rendered element ids
 * and the hidden supportPlanType value to show the matching count row and preselect the plan.
 */
package org.apache.jsp.contract;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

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
import javax.servlet.jsp.tagext.JspTag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * One instance serves all requests, so per-request data lives only in _jspService locals, while
 * the tag handler pools are instance fields shared across requests and created once in _jspInit.
 */
public final class SupportPlanDetails_jsp extends HttpJspBase implements JspSourceDependent {
  /**
   * Holds the three fragment paths whose contents are part of this page; getDependants turns them
   * into a map for the container.
   */
  private static java.util.Vector jspDependants = new java.util.Vector(3);
  /**
   * Each pool holds reusable handlers for one tag site; this one serves only the hidden
   * supportPlanID field written by supportPlanIdHidden, while hiddenValuePool serves the
   * supportPlanType hidden field, so the two HiddenTag sites never share handlers.
   */
  private TagHandlerPool hiddenStyleIdPool;
  private TagHandlerPool presentPool;
  private TagHandlerPool iteratePool;
  private TagHandlerPool definePool;
  private TagHandlerPool writePool;
  private TagHandlerPool hiddenValuePool;
  /**
   * Shared by the outer and the inner SLA table tags, so two handlers from this pool are checked
   * out at the same time while the inner table renders.
   */
  private TagHandlerPool tableDataSourcePool;
  private TagHandlerPool tableColumnsPool;
  private TagHandlerPool tableHeaderPool;
  private TagHandlerPool tableRowsPool;
  /**
   * Serves all three cell sites in an SLA row; each cell takes a handler and returns it before the
   * next cell starts.
   */
  private TagHandlerPool tableCellPool;
  private TagHandlerPool cOutPool;
  private TagHandlerPool notPresentPool;
  static {
    // Paths are relative to the web application root; the third resolves through ".." from the
    // contract folder into the setup folder.
    jspDependants.add("/jsp/SDPIncludes.jspf");
    jspDependants.add("/common/HTMLDoctype.jspf");
    jspDependants.add("/contract/../setup/SupportPlanSlaDefInclude.jspf");
  }
  /**
   * Maps each dependant path to -1L, keeping the first entry when a path repeats; with the three
   * paths added above the result has three keys, each mapped to -1.
   */
  public java.util.Map<String, Long> getDependants() {
    return jspDependants == null ? null : ((java.util.List<?>) jspDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }
  /**
   * Must run before any request reaches _jspService, because every tag site there calls get on one
   * of these pools and would fail on a null field.
   */
  public void _jspInit() {
    // Each call gives a separate pool built from this servlet's configuration, so handlers never
    // move between tag sites.
    hiddenStyleIdPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    presentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    iteratePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    definePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    writePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    hiddenValuePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tableDataSourcePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tableColumnsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tableHeaderPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tableRowsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tableCellPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    cOutPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    notPresentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }
  /**
   * Releases every pool when the servlet is taken out of service; no request may be in _jspService
   * after this, since the pools are no longer valid for use.
   */
  public void _jspDestroy() {
    hiddenStyleIdPool.release();
    presentPool.release();
    iteratePool.release();
    definePool.release();
    writePool.release();
    hiddenValuePool.release();
    tableDataSourcePool.release();
    tableColumnsPool.release();
    tableHeaderPool.release();
    tableRowsPool.release();
    tableCellPool.release();
    cOutPool.release();
    notPresentPool.release();
  }
  /**
   * Writes the whole fragment in document order; any tag whose doEndTag returns SKIP_PAGE makes
   * the method return at once, leaving the rest of the markup unwritten and that handler not
   * returned to its pool.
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
    // Declared at method scope because both SLA table tags refresh these values from page
    // attributes after every body pass, and the inner table saves and restores them around its own
    // body.
    Long RECORDS_COUNT = null;
    Long START_INDEX = null;
    Long END_INDEX = null;
    Integer COLUMN_COUNT = null;
    Integer ROW_COUNT = null;
    String USER_VAR = null;
    String ORIGINAL_VAR = null;
    try {
      // The content type is set before the page context is created, so the writer it hands out
      // already encodes UTF-8.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session required, an 8192-character buffer and autoflush on; the
      // session flag is why session below is non-null and can be read without a check.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// The request attribute fromPage only decides which meta tag opens the head: a content-type meta
// when present, an IE compatibility meta otherwise.
if(request.getAttribute("fromPage")!=null){

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

}else{

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // One bundle built from the request serves every localized label below, so all text on the
      // page comes out in one locale.
      com.adventnet.servicedesk.utils.SDResourceBundle bundle = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');

// The build number is appended as a query string to every stylesheet and script URL, so each build
// yields distinct URLs for the same files.
String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();

      out.write('\n');

// Read from the session without a check; a missing attribute gives null, which simply fails the
// Requester test below and keeps the default links.
String userType =(String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID =  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
// Only a Requester with a portal id gets the portal theme; for portal id 5 the theme link becomes
// "/custom/style/themes_5.css?" followed by the build number, and the image sheet switches to the
// grey variant.
if("Requester".equals(userType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber();

      // The JSON object is printed as-is into a script block, so the browser sees scp_obj as a
      // JavaScript object literal.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
// Printed inside quotes below, so the browser variable holds the string "true" or "false" rather
// than a boolean.
boolean isPortalEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc =  com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// The language is trimmed and compared ignoring case, so "zh" and "ZH" both pick style_zh.css; any
// other language, or a null locale, keeps style.css.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";	
}
// Marks on the request that the stylesheet block has been written; anything reading CSS_SET later
// in the same request sees "true".
request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script gives htmlArea, isFusion and include_config default values when no earlier
      // script set them, then passes them with the context path and locale string to
      // includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
// Falls back to "$" when no default currency is set; the unit appears in parentheses after each
// rate name and after the total cost label.
String cost_unit = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDefaultCurrency();
cost_unit = cost_unit!=null?cost_unit:"$";
// When supPlanHash is absent, every plan value keeps the default set below: empty type name, zero
// counts, empty cost text and null rate data.
LinkedHashMap hash = (LinkedHashMap)request.getAttribute("supPlanHash");
String supportTypeName = "";
Long noofHours = new Long(0);
Long noofMins = new Long(0);
Long noofIncidents = new Long(0);
Double totalCost = new Double(0);
String totalCostStr = "";
LinkedHashMap rateTypes = null;
String supportPlanRates = null;
// Values are cast straight from the map, so each key must hold the type shown; a key that is
// absent yields null for that variable.
if(hash != null){
	supportTypeName = (String) hash.get("SUPPORTPLANTYPENAME");
	noofHours   = (Long)hash.get("NOOFHOURS");
	noofMins   = (Long)hash.get("NOOFMINS");
	noofIncidents   = (Long)hash.get("NOOFINCIDENTS");
	totalCost = (Double)hash.get("TOTALCOST");
	// BigDecimal.valueOf goes through the double's string form and toPlainString removes exponent
	// notation, so a rounded 1.0E7 prints as "10000000" and 12.5 prints as "12.5".
	totalCostStr = java.math.BigDecimal.valueOf(com.adventnet.servicedesk.utils.ServiceDeskUtil.getDouble2Dec(totalCost).doubleValue()).toPlainString();
	rateTypes = (LinkedHashMap) hash.get("rateTypes");
	supportPlanRates = (String) hash.get("supportPlanRates");	
}

// Only the exact string "renewCO" selects renewal mode; any other value or null shows the
// selectable list.
String renewCO = (String) request.getAttribute("renewCO");

      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt5\">\n\t<tr>\n\t\t<td valign=\"top\" width=\"35%\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"greybge9e9 floatLeft mr20 bordere9e9\">\n\t\t \n\t\t\t<tr>\n\t\t\t\t<td valign=\"top\" class=\"paddingMarginZero whitebg\"> \n\t\t\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"Lightgreybg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"lheight19\">\n\t\t\t\t\t\t<div class=\"grey333 normalbold\">");
      out.print(bundle.getString("sdp.contract.selecteplan"));
      out.write(" <span class=\"required\">*</span> </div> ");
      out.write(" \n                                        </td>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t");
 
						// In renewal mode the plan cannot be changed: its name is shown as text
						// and the id travels in a hidden field carrying the same id,
						// supportPlanID, that the select would have.
						if(renewCO != null && "renewCO".equals(renewCO)) {
					
      out.write("\n\t\t\t\t\t\t\t<div class=\"hoursHold\">");
      out.print(escapeHtml((String) hash.get("SUPPORTPLANNAME")));
      out.write("</div>\n\t\t\t\t\t\t\t");
      // A true result means a tag asked to skip the page, so rendering stops here.
      if (supportPlanIdHidden((PageContext)_jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t");
 } else { 
      // Changing the selection calls getSupportPlanDetails in the browser; the first option has an
      // empty value so that no plan is the default choice.
      out.write("\n\n\t\t\t\t\t\t<select name=\"supportPlanID\"  id=\"supportPlanID\" class=\"formStyle height19\" style=\"width:200px;\" onchange=\"getSupportPlanDetails()\">\n\t\t\t\t\t\t\t<option value=\"\">------");
      out.print(bundle.getString("sdp.contacts.selectsupportplan"));
      out.write("----</option>\n\t\t\t\t\t\t\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_present_0 = (org.apache.struts.taglib.logic.PresentTag) presentPool.get(org.apache.struts.taglib.logic.PresentTag.class);
      // The present tag renders its body only when the request attribute supportPlanArrayList
      // exists, so with no list the select holds just the placeholder option.
      _jspx_th_present_0.setPageContext(_jspx_page_context);
      _jspx_th_present_0.setParent(null);
      _jspx_th_present_0.setName("supportPlanArrayList");
      _jspx_th_present_0.setScope("request");
      int _jspx_eval_present_0 = _jspx_th_present_0.doStartTag();
      // Any result but SKIP_BODY runs the body; the surrounding loop repeats only while
      // doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t\t");
          //  logic:iterate
          org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) iteratePool.get(org.apache.struts.taglib.logic.IterateTag.class);
          // Walks the request-scope supportPlanArrayList and exposes each element in turn as the
          // page attribute supportPlanList, which the define and write tags below read.
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_present_0);
          _jspx_th_logic_iterate_0.setId("supportPlanList");
          _jspx_th_logic_iterate_0.setName("supportPlanArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object supportPlanList = null;
            // A buffered body needs a fresh body writer pushed before the first pass; the matching
            // popBody after the loop restores the page writer, so the two must stay paired.
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // Looked up again after each doAfterBody so the local always matches the element the
            // iterate tag just exposed.
            supportPlanList = (java.lang.Object) _jspx_page_context.findAttribute("supportPlanList");
            do {
              out.write("\n\t\t\t\t\t\t\t");
              //  bean:define
              org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) definePool.get(org.apache.struts.taglib.bean.DefineTag.class);
              // Reads the id property of the current element and stores it as the page attribute
              // supportPlanID, which the scriptlet below fetches back.
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("supportPlanID");
              _jspx_th_bean_define_0.setName("supportPlanList");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              // On SKIP_PAGE the handler is not given back to its pool; it is reused only after a
              // normal end.
              if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              definePool.reuse(_jspx_th_bean_define_0);
              java.lang.Object supportPlanID = null;
 supportPlanID = (java.lang.Object) _jspx_page_context.findAttribute("supportPlanID"); 
              out.write("\n\t\t\t\t\t\t\t<option value='");
              // The option value is the plan id and the option text is the plan name written by
              // the helper, so each list element gives exactly one option.
              out.print(supportPlanID.toString());
              out.write('\'');
              out.write('>');
              if (writeSupportPlanName((JspTag) _jspx_th_logic_iterate_0, (PageContext)_jspx_page_context))
                return;
              out.write("</option>\n\t\t\t\t\t\t\t");
              // Each pass produces one option; the iterate tag returns EVAL_BODY_AGAIN while
              // elements remain, and the attribute is refreshed for the next element.
              int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
              supportPlanList = (java.lang.Object) _jspx_page_context.findAttribute("supportPlanList");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          // Returned to the pool only after doEndTag, so a handler is never shared between two
          // tags that are active at once.
          iteratePool.reuse(_jspx_th_logic_iterate_0);
          out.write("\n\t\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      presentPool.reuse(_jspx_th_present_0);
      out.write("\n\t\t\t\t\t\t</select>\n\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n                <tr>\n                  <td colspan=\"2\" height=\"5\"><img src=\"images/spacer.gif\" border=\"0\" /></td>\n\t\t\t\t</tr>\n                \n\t\t\t\t");

						// Null is normalized to "" so the comparisons and the escaped output below
						// never see null.
						supportTypeName = supportTypeName == null ? "" : supportTypeName;
						String hourORincident = "";
						String noofHourORincident = "";

						// The type name picks the unit label after each rate input and the label
						// for the count row; a type other than these two leaves both labels empty.
						if("Hour Based".equals(supportTypeName)) {
							hourORincident = bundle.getString("sdp.admin.csv.hour");
							noofHourORincident = bundle.getString("sdp.supportplan.addnew.noofhours");
						}else if("Incident Based".equals(supportTypeName)) {
							hourORincident = bundle.getString("sdp.admin.supportplan.costperincident");
							noofHourORincident = bundle.getString("sdp.supportplan.addnew.noofincidents");
						}	
					
      out.write("\n\t\t\t\t<tr class=\"hourrate\">\n                                \t<td class=\"paddingRight20\">");
      out.print(bundle.getString("sdp.servicecontract.newcon.supporttype"));
      out.write("</td>\n\t\t\t\t\t<td class=\"paddingRight50\"><div class=\"hoursHold height17 lheight17\">&nbsp;");
      // Escaped before writing because the name is printed into element text.
      out.print(escapeHtml(supportTypeName));
      out.write("</div></td>\n\t\t\t\t\t");
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) hiddenValuePool.get(org.apache.struts.taglib.html.HiddenTag.class);
      // Writes a hidden form field named supportPlanType whose value is the plan type; the closing
      // script reads it to choose which count row to show.
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_0.setParent(null);
      _jspx_th_html_hidden_0.setProperty("supportPlanType");
      _jspx_th_html_hidden_0.setValue(supportTypeName);
      // The style id gives the field an HTML id equal to its name, so scripts can find it either
      // by form field or by id.
      _jspx_th_html_hidden_0.setStyleId("supportPlanType");
      int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      hiddenValuePool.reuse(_jspx_th_html_hidden_0);
      out.write("\t\n                                </tr>\n\n\t\t\t\t");

					// The map is iterated in its key order, one row per rate type; keys are Long
					// ids and values the display names, and a null map writes no rate rows.
					if (rateTypes != null) {
						Set set = rateTypes.keySet();
						Iterator itr = set.iterator();
						while (itr.hasNext()) {
							Long rateTypeId = (Long) itr.next();
							String rateTypeName = (String) rateTypes.get(rateTypeId);
					
				
      out.write("\t\n                                <tr class=\"hourrate\">\n\t\t\t\t\t<td class=\"paddingRight20\" nowrap=\"nowrap\">");
      out.print(escapeHtml(rateTypeName));
      out.write(' ');
      out.write('(');
      out.print(cost_unit);
      // Each input gets the id "rateType_" plus the key, so rate type 3 becomes rateType_3, while
      // all share the name rateTypeCost; the inputs start empty and are filled by
      // setSupportPlanRates in the closing script.
      out.write(")</td>\n\t\t\t\t\t<td class=\"paddingRight50\"><input type=\"text\" style=\"width:82px;\" id=\"rateType_");
      out.print(rateTypeId);
      out.write("\" name=\"rateTypeCost\" class=\"formStyle\" /> / ");
      // The unit label picked above follows every rate, so an hour-based plan reads as a cost per
      // hour.
      out.print(hourORincident);
      out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t");
 
						}
					}
				
      out.write("\n\t\n\t\t\t\t<tr class=\"hourrate\">\n                  <td colspan=\"2\" height=\"20\" align=\"center\">\n                  <div class=\"bbotgrey\" style=\"width:100%;\" align=\"center\">\n                  <img src=\"images/spacer.gif\" border=\"0\" />\n                  </div>\n                  </td>\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"hourrate\">\n             <td class=\"paddingRight20 normalbold\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.servicecontract.newcon.totalcost"));
      out.write(' ');
      out.write('(');
      out.print(cost_unit);
      // Prefilled with the cost text built from the plan data; with no plan data it is the empty
      // string.
      out.write(")</td>\n\t\t\t\t\t<td class=\"paddingRight50\" ><input type=\"text\" style=\"width:82px;\"  class=\"formStyle\" name=\"totalCost\" value=\"");
      out.print(totalCostStr);
      // The count row starts hidden and both count blocks start with display none; the closing
      // script shows the row and exactly one block according to the plan type.
      out.write("\"/></td>\n\t\t\t\t</tr>\n\t\t\t\t\n               <tr class=\"hourrate hide\" id=\"noofHourORincidentRow\">\n\t\t\t\t\t<td class=\"paddingRight20 normalbold\" nowrap=\"nowrap\">");
      out.print(noofHourORincident);
      out.write("</td>\n\t\t\t\t\t<td class=\"paddingRight20 \" >\n\t\t\t\t\t\t<div id=\"noofHoursDiv\" style=\"display:none;\">\n\t\t\t\t\t\t\t<input type=\"text\" style=\"width:50px;\" class=\"formStyleTE\" name=\"noofHours\" value=\"");
      out.print(noofHours);
      out.write("\"/> ");
      out.print(bundle.getString("sdp.common.hrs"));
      out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\t<input type=\"text\" style=\"width:50px;\" class=\"formStyleTE\" name=\"noofMins\" value=\"");
      out.print(noofMins);
      out.write("\"/> ");
      out.print(bundle.getString("sdp.common.mins"));
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div id=\"noofIncidentsDiv\" style=\"display:none;\">\n\t\t\t\t\t\t\t<input type=\"text\" style=\"width:82px;\" class=\"formStyle\" name=\"noofIncidents\" value=\"");
      out.print(noofIncidents);
      out.write("\"/>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t</td> \n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\n\t\t<td width=\"14\"><img src=\"images/spacer.gif\" border=\"0\" /></td>\n\n\t\t<td valign=\"top\" class=\"bordere9e9 Lightgreybg\">\n\t\t\t");
      // The right panel lists the plan's SLAs; the present and notPresent tags below are exclusive
      // on supportPlanSlaModel, so exactly one of the table or the select-a-plan message is
      // written.
      out.write("<table cellpadding=\"0\" cellspacing=\"1\" border=\"0\" width=\"100%\" class=\"greybge9e9 floatRight\">\n\t<tr><td colspan=\"0\" class=\"normalbold paddingFive\">");
      out.print(bundle.getString("sdp.admin.supportplan.sladetails"));
      out.write("</td></tr> \n\n\n");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_present_1 = (org.apache.struts.taglib.logic.PresentTag) presentPool.get(org.apache.struts.taglib.logic.PresentTag.class);
      // Renders the SLA table only when the request holds the attribute supportPlanSlaModel.
      _jspx_th_present_1.setPageContext(_jspx_page_context);
      _jspx_th_present_1.setParent(null);
      _jspx_th_present_1.setName("supportPlanSlaModel");
      _jspx_th_present_1.setScope("request");
      int _jspx_eval_present_1 = _jspx_th_present_1.doStartTag();
      if (_jspx_eval_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\n');
          //  table:table
          com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_tableDataSource_0 = (com.adventnet.webclient.components.table.TableModelTag) tableDataSourcePool.get(com.adventnet.webclient.components.table.TableModelTag.class);
          _jspx_th_table_tableDataSource_0.setPageContext(_jspx_page_context);
          _jspx_th_table_tableDataSource_0.setParent(_jspx_th_present_1);
          // The outer table tag binds the model and exposes its record counts and variables as
          // page attributes, which the locals below pick up.
          _jspx_th_table_tableDataSource_0.setDataSource("supportPlanSlaModel");
          int _jspx_eval_table_tableDataSource_0 = _jspx_th_table_tableDataSource_0.doStartTag();
          if (_jspx_eval_table_tableDataSource_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_table_tableDataSource_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_table_tableDataSource_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_table_tableDataSource_0.doInitBody();
            }
            // These values are fetched after the body writer is set up and again after each pass,
            // because the tag may change them between passes.
            RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
            START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
            END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
            COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
            ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
            USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
            ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
            do {
              out.write("\n\n\n             \n");
 // An empty model shows a single no-data row instead of headers; only a non-zero count reaches the
 // inner table below.
 if(RECORDS_COUNT.equals(new Long(0))) { 
              out.write(" \n\t<tr>\n\t\t<td valign=\"top\" height=\"auto\">\n\t\t\t<table cellpadding=\"7\" cellspacing=\"1\" border=\"0\" class=\"Lightgreybg\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td>");
              out.print(bundle.getString("sdp.reports.ReportWOList.nodata"));
              out.write(" </td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\n\t");
 } else { 
 
              out.write("                      \n        <tr> \n        \t<td valign=\"top\" class=\"paddingFive\" height=\"auto\">  \n                                        \n                <table cellpadding=\"7\" cellspacing=\"1\" border=\"0\" class=\"Lightgreybg\" width=\"100%\" align=\"center\">\n\t\t");
              //  table:table
              com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_tableDataSource_1 = (com.adventnet.webclient.components.table.TableModelTag) tableDataSourcePool.get(com.adventnet.webclient.components.table.TableModelTag.class);
              // The inner table tag binds the same model again to drive the header and row tags,
              // with the outer tag as its parent.
              _jspx_th_table_tableDataSource_1.setPageContext(_jspx_page_context);
              _jspx_th_table_tableDataSource_1.setParent(_jspx_th_table_tableDataSource_0);
              _jspx_th_table_tableDataSource_1.setDataSource("supportPlanSlaModel");
              int _jspx_eval_table_tableDataSource_1 = _jspx_th_table_tableDataSource_1.doStartTag();
              if (_jspx_eval_table_tableDataSource_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                // the nested table overwrites the outer table's variables; they are restored after its body
                java.lang.Long savedRECORDS_COUNT = RECORDS_COUNT;
                java.lang.Long savedSTART_INDEX = START_INDEX;
                java.lang.Long savedEND_INDEX = END_INDEX;
                java.lang.Integer savedCOLUMN_COUNT = COLUMN_COUNT;
                java.lang.Integer savedROW_COUNT = ROW_COUNT;
                java.lang.String savedUSER_VAR = USER_VAR;
                java.lang.String savedORIGINAL_VAR = ORIGINAL_VAR;
                if (_jspx_eval_table_tableDataSource_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_tableDataSource_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_tableDataSource_1.doInitBody();
                }
                RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
                START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
                END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
                COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
                ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
                USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
                ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
                do {
                  out.write("\n                <tr>\n\t\t\t");
                  //  table:columns
                  com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_webclient_tableIterator_0 = (com.adventnet.webclient.components.table.TableIteratorTag) tableColumnsPool.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                  // The column iterator runs its body for the header row; inside it the three
                  // header tags each emit a localized header cell.
                  _jspx_th_webclient_tableIterator_0.setPageContext(_jspx_page_context);
                  _jspx_th_webclient_tableIterator_0.setParent(_jspx_th_table_tableDataSource_1);
                  int _jspx_eval_webclient_tableIterator_0 = _jspx_th_webclient_tableIterator_0.doStartTag();
                  if (_jspx_eval_webclient_tableIterator_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Integer COLUMN_INDEX = null;
                    if (_jspx_eval_webclient_tableIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_webclient_tableIterator_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_webclient_tableIterator_0.doInitBody();
                    }
                    COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    do {
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_tableHeader_0 = (com.adventnet.webclient.components.table.HeaderDataTag) tableHeaderPool.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_tableHeader_0.setPageContext(_jspx_page_context);
                      _jspx_th_table_tableHeader_0.setParent(_jspx_th_webclient_tableIterator_0);
                      // Header names must match the model's column names SLAName, DueByTime and
                      // FRDueByTime; the cell tags in each row use the same three names.
                      _jspx_th_table_tableHeader_0.setHeaderName("SLAName");
                      int _jspx_eval_table_tableHeader_0 = _jspx_th_table_tableHeader_0.doStartTag();
                      if (_jspx_eval_table_tableHeader_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        if (_jspx_eval_table_tableHeader_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_tableHeader_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_tableHeader_0.doInitBody();
                        }
                        HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n                \t\t<td width=\"20%\" class=\"grey666 normalbold bbotddd\">");
                          out.print(bundle.getString("sdp.admin.sla.addsla.name"));
                          out.write("</td>\n\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_tableHeader_0.doAfterBody();
                          HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_tableHeader_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_tableHeader_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                        return;
                      tableHeaderPool.reuse(_jspx_th_table_tableHeader_0);
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_tableHeader_1 = (com.adventnet.webclient.components.table.HeaderDataTag) tableHeaderPool.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_tableHeader_1.setPageContext(_jspx_page_context);
                      _jspx_th_table_tableHeader_1.setParent(_jspx_th_webclient_tableIterator_0);
                      _jspx_th_table_tableHeader_1.setHeaderName("DueByTime");
                      int _jspx_eval_table_tableHeader_1 = _jspx_th_table_tableHeader_1.doStartTag();
                      if (_jspx_eval_table_tableHeader_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        if (_jspx_eval_table_tableHeader_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_tableHeader_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_tableHeader_1.doInitBody();
                        }
                        HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n                        \t<td width=\"20%\" class=\"grey666 normalbold bbotddd\" nowrap=\"nowrap\">");
                          out.print(bundle.getString("sdp.admin.sla.listview.resolutiontime"));
                          out.write("</td>\n\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_tableHeader_1.doAfterBody();
                          HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_tableHeader_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_tableHeader_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                        return;
                      tableHeaderPool.reuse(_jspx_th_table_tableHeader_1);
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_tableHeader_2 = (com.adventnet.webclient.components.table.HeaderDataTag) tableHeaderPool.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_tableHeader_2.setPageContext(_jspx_page_context);
                      _jspx_th_table_tableHeader_2.setParent(_jspx_th_webclient_tableIterator_0);
                      _jspx_th_table_tableHeader_2.setHeaderName("FRDueByTime");
                      int _jspx_eval_table_tableHeader_2 = _jspx_th_table_tableHeader_2.doStartTag();
                      if (_jspx_eval_table_tableHeader_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        if (_jspx_eval_table_tableHeader_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_tableHeader_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_tableHeader_2.doInitBody();
                        }
                        HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n                        \t<td width=\"20%\"  class=\"grey666 normalbold bbotddd\">");
                          out.print(bundle.getString("sdp.admin.sla.listview.responsetime"));
                          out.write("</td> \n\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_tableHeader_2.doAfterBody();
                          HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_tableHeader_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_tableHeader_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                        return;
                      tableHeaderPool.reuse(_jspx_th_table_tableHeader_2);
                      out.write("\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_webclient_tableIterator_0.doAfterBody();
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_webclient_tableIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_webclient_tableIterator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  tableColumnsPool.reuse(_jspx_th_webclient_tableIterator_0);
                  // The operational hours column has no header or cell tag of its own; its header
                  // is written directly and each row writes its icon after the cell loop.
                  out.write("\n\t\t\t<td width=\"20%\" class=\"grey666 normalbold bbotddd\" class=\"fontBlackBold\">");
                  out.print(bundle.getString("sdp.admin.sla.override.ophours"));
                  out.write("</td>\n                </tr>\n                ");
                  //  table:rows
                  com.adventnet.webclient.components.table.RowTag _jspx_th_table_tableRows_0 = (com.adventnet.webclient.components.table.RowTag) tableRowsPool.get(com.adventnet.webclient.components.table.RowTag.class);
                  // The rows tag runs its body once per model row and makes that row's values
                  // available as the page attribute DATA_PROPERTIES used by the scriptlets below.
                  _jspx_th_table_tableRows_0.setPageContext(_jspx_page_context);
                  _jspx_th_table_tableRows_0.setParent(_jspx_th_table_tableDataSource_1);
                  // Passed as the string "false", which asks the row tag not to keep original
                  // values.
                  _jspx_th_table_tableRows_0.setOriginalValuesRequired("false");
                  int _jspx_eval_table_tableRows_0 = _jspx_th_table_tableRows_0.doStartTag();
                  if (_jspx_eval_table_tableRows_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Integer ROW_INDEX = null;
                    if (_jspx_eval_table_tableRows_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_tableRows_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_tableRows_0.doInitBody();
                    }
                    ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    do {
                      out.write("                     \n                <tr>\n\t\t\t");
 // Values are read from the row's properties with fixed casts: SLAID as Integer, ISDELETED and
 // OVERRIDEOH as Boolean, so the model must supply those types.
 java.lang.Number id = (Integer) ((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("SLAID"); String slaId = id.toString(); 
 java.lang.String slaname = (String)((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("SLAName"); 
 java.lang.Boolean deleted = (Boolean)((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ISDELETED"); boolean isDeleted = deleted.booleanValue(); 
 boolean overrideoh = (Boolean)((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("OVERRIDEOH");
			String fontStyleL = "fontBlack";//NO I18N 
			
      out.write("\n\t\t\t");
      //  table:columns
      com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_webclient_tableIterator_1 = (com.adventnet.webclient.components.table.TableIteratorTag) tableColumnsPool.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
      // A second column iterator per row drives the three cell tags, in the same order as the
      // header cells above.
      _jspx_th_webclient_tableIterator_1.setPageContext(_jspx_page_context);
      _jspx_th_webclient_tableIterator_1.setParent(_jspx_th_table_tableRows_0);
      int _jspx_eval_webclient_tableIterator_1 = _jspx_th_webclient_tableIterator_1.doStartTag();
      if (_jspx_eval_webclient_tableIterator_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Integer COLUMN_INDEX = null;
        if (_jspx_eval_webclient_tableIterator_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_webclient_tableIterator_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_webclient_tableIterator_1.doInitBody();
        }
        COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
        do {
          out.write("\n\t\t\t\t");
          //  table:cell
          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_tableCell_0 = (com.adventnet.webclient.components.table.CellDataTag) tableCellPool.get(com.adventnet.webclient.components.table.CellDataTag.class);
          _jspx_th_table_tableCell_0.setPageContext(_jspx_page_context);
          _jspx_th_table_tableCell_0.setParent(_jspx_th_webclient_tableIterator_1);
          // The SLA name cell prints the tag's VALUE through the c:out helper rather than from the
          // row properties.
          _jspx_th_table_tableCell_0.setColumnName("SLAName");
          int _jspx_eval_table_tableCell_0 = _jspx_th_table_tableCell_0.doStartTag();
          if (_jspx_eval_table_tableCell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object VALUE = null;
            if (_jspx_eval_table_tableCell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_table_tableCell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_table_tableCell_0.doInitBody();
            }
            VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
            do {
              out.write("\n                                \t<td class=\"grey666 bbotddd\">");
              if (writeValue((JspTag) _jspx_th_table_tableCell_0, (PageContext)_jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t");
              int evalDoAfterBody = _jspx_th_table_tableCell_0.doAfterBody();
              VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_table_tableCell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_table_tableCell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          tableCellPool.reuse(_jspx_th_table_tableCell_0);
          out.write("\n\t\t\t\t");
          //  table:cell
          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_tableCell_1 = (com.adventnet.webclient.components.table.CellDataTag) tableCellPool.get(com.adventnet.webclient.components.table.CellDataTag.class);
          _jspx_th_table_tableCell_1.setPageContext(_jspx_page_context);
          _jspx_th_table_tableCell_1.setParent(_jspx_th_webclient_tableIterator_1);
          _jspx_th_table_tableCell_1.setColumnName("DueByTime");
          int _jspx_eval_table_tableCell_1 = _jspx_th_table_tableCell_1.doStartTag();
          if (_jspx_eval_table_tableCell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object VALUE = null;
            if (_jspx_eval_table_tableCell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_table_tableCell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_table_tableCell_1.doInitBody();
            }
            VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
            do {
              out.write("\n\t\t\t\t");
 // The resolution time joins days, hours and minutes with localized unit labels; days 2, hours 3
 // and minutes 15 give "2" plus the days label, a space, "3" plus the hours label, a space, "15"
 // plus the minutes label.
 java.lang.Number dueByDays = (Integer) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("DueByTime");
							 java.lang.Number dueByHrs = (Integer) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("DUEBYHOURS");
							 	java.lang.Number dueByMins = (Integer) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("DUEBYMINUTES");
			  			    // Built from the row properties rather than from VALUE, so the three
			  			    // DueBy keys must be present in every row.
			  			    java.lang.String resTime = dueByDays.toString() + bundle.getString("sdp.admin.sla.addsla.days")+" "+ dueByHrs.toString() + bundle.getString("sdp.common.hrs")+" "+ dueByMins.toString() + bundle.getString("sdp.common.mins");			 
			  			     
      out.write("\n                                                <td class=\"grey666 bbotddd\">");
      out.print(resTime);
      out.write("</td>\n\t\t\t\t");
      int evalDoAfterBody = _jspx_th_table_tableCell_1.doAfterBody();
      VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_table_tableCell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_table_tableCell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    return;
  tableCellPool.reuse(_jspx_th_table_tableCell_1);
  out.write("\n\t\t\t\t");
  //  table:cell
  com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_tableCell_2 = (com.adventnet.webclient.components.table.CellDataTag) tableCellPool.get(com.adventnet.webclient.components.table.CellDataTag.class);
  _jspx_th_table_tableCell_2.setPageContext(_jspx_page_context);
  _jspx_th_table_tableCell_2.setParent(_jspx_th_webclient_tableIterator_1);
  _jspx_th_table_tableCell_2.setColumnName("FRDueByTime");
  int _jspx_eval_table_tableCell_2 = _jspx_th_table_tableCell_2.doStartTag();
  if (_jspx_eval_table_tableCell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    java.lang.Object VALUE = null;
    if (_jspx_eval_table_tableCell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_table_tableCell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
      _jspx_th_table_tableCell_2.doInitBody();
    }
    VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
    do {
      out.write("\n\t\t\t\t");
 // The response time follows the same pattern as the resolution time but reads the FR keys, which
 // are cast to Long rather than Integer.
 java.lang.Number fr_dueByDays = (Long) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("FRDueByTime");
								java.lang.Number fr_dueByHrs= (Long) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("FR_DUEBYHOURS");
							    java.lang.Number fr_dueByMins = (Long) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("FR_DUEBYMINUTES");
        						java.lang.String responseTime = fr_dueByDays.toString() + bundle.getString("sdp.admin.sla.addsla.days") + " "+fr_dueByHrs.toString()+ bundle.getString("sdp.common.hrs") +" "+ fr_dueByMins.toString() + bundle.getString("sdp.common.mins");	 
								 
      out.write("\n                                                <td class=\"grey666 bbotddd\">");
      out.print(responseTime);
      out.write("</td>\n\t\t\t\t");
      int evalDoAfterBody = _jspx_th_table_tableCell_2.doAfterBody();
      VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_table_tableCell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_table_tableCell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    return;
  tableCellPool.reuse(_jspx_th_table_tableCell_2);
  out.write("\n                                                \n\t\t\t");
  int evalDoAfterBody = _jspx_th_webclient_tableIterator_1.doAfterBody();
  COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
if (_jspx_eval_webclient_tableIterator_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
out = _jspx_page_context.popBody();
}
}
if (_jspx_th_webclient_tableIterator_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
return;
tableColumnsPool.reuse(_jspx_th_webclient_tableIterator_1);
out.write("\n\t\t\t");
 // A row whose SLA overrides operational hours gets one icon class and tooltip, any other row gets
 // the other, so the last column always holds one image.
 if(overrideoh) { 
      out.write("\n\n\t\t\t<td class=\"bbotddd\" align=\"middle\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon103 floatLeft\" title=\"");
      out.print(bundle.getString("sdp.admin.sla.overrideoh.title"));
      out.write("\" /></td>\n\t\t\t");
 } else { 
      out.write("\n\t\t\t<td class=\"bbotddd\" align=\"middle\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon104 floatLeft\" title=\"");
      out.print(bundle.getString("sdp.admin.sla.notoverrideoh.title"));
      out.write("\" /></td>\n\t\t\t");
 } 
      out.write("\n\t\t</tr>\n\t\t");
      // The rows tag returns EVAL_BODY_AGAIN while model rows remain; ROW_INDEX is refreshed so it
      // tracks the current row.
      int evalDoAfterBody = _jspx_th_table_tableRows_0.doAfterBody();
      ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_table_tableRows_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_table_tableRows_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    return;
  tableRowsPool.reuse(_jspx_th_table_tableRows_0);
  out.write('\n');
  out.write('\t');
  out.write('\t');
  // After each inner pass the shared table variables are read back from the page, then restored to
  // the outer values once the inner loop ends.
  int evalDoAfterBody = _jspx_th_table_tableDataSource_1.doAfterBody();
  RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
  START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
  END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
  COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
  ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
  USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
  ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
RECORDS_COUNT = savedRECORDS_COUNT;
START_INDEX = savedSTART_INDEX;
END_INDEX = savedEND_INDEX;
COLUMN_COUNT = savedCOLUMN_COUNT;
ROW_COUNT = savedROW_COUNT;
USER_VAR = savedUSER_VAR;
ORIGINAL_VAR = savedORIGINAL_VAR;
if (_jspx_eval_table_tableDataSource_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
out = _jspx_page_context.popBody();
}
}
if (_jspx_th_table_tableDataSource_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
return;
tableDataSourcePool.reuse(_jspx_th_table_tableDataSource_1);
out.write("\n                                   \n                </table>\n                                               \n                     \n\t\t</td>\n                                        \n\t</tr>\n\t");
 } 
      out.write(' ');
      out.write(' ');
      out.write('\n');
      // The outer table tag normally makes one pass; its variables are refreshed in the same way
      // before the loop test.
      int evalDoAfterBody = _jspx_th_table_tableDataSource_0.doAfterBody();
      RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
      START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
      END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
      COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
      ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
      USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
      ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_table_tableDataSource_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_table_tableDataSource_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    return;
  // The outer handler goes back to the pool only after the inner one has been returned, matching
  // the nesting order.
  tableDataSourcePool.reuse(_jspx_th_table_tableDataSource_0);
  out.write('\n');
  out.write('\n');
  out.write('\n');
  int evalDoAfterBody = _jspx_th_present_1.doAfterBody();
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
}
if (_jspx_th_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
return;
presentPool.reuse(_jspx_th_present_1);
out.write('\n');
out.write('\n');
//  logic:notPresent
org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) notPresentPool.get(org.apache.struts.taglib.logic.NotPresentTag.class);
_jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
_jspx_th_logic_notPresent_0.setParent(null);
// The exact counterpart of the present tag above: its body, a prompt to select a plan, runs only
// when supportPlanSlaModel is absent.
_jspx_th_logic_notPresent_0.setName("supportPlanSlaModel");
_jspx_th_logic_notPresent_0.setScope("request");
int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
do {
out.write("\n\n\t<tr>\n\t\t<td valign=\"top\" height=\"auto\">\n\t\t\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td>");
out.print(bundle.getString("sdp.contracts.sladetails.selectplanMSG"));
out.write("</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\n");
int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
break;
} while (true);
}
if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
return;
notPresentPool.reuse(_jspx_th_logic_notPresent_0);
out.write("\n\n</table>\n");
// The trailing script runs after all fields are in the document, so the element ids and the hidden
// supportPlanType field it uses already exist.
out.write("\n\t\t</td>\n\t</tr>\n</table>\n\n<script type=\"text/javascript\" language=\"JavaScript\">\n\n\t");
 // The rate data is printed inside single quotes as the string argument of setSupportPlanRates; a
 // null value writes no call, leaving the rate inputs empty.
 if(supportPlanRates != null){ 
      out.write("\n\t\tsetSupportPlanRates('");
      out.print(supportPlanRates);
      out.write("');\n\t");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\t');
 // The supPlanId request attribute, when set, preselects that plan through the element with id
 // supportPlanID, which is either the select or the hidden field written in renewal mode.
 java.lang.Long supPlanId = (Long) request.getAttribute("supPlanId"); 
 if(supPlanId != null){ 
      out.write("\n\t\tvar  supPlanID = '");
      out.print(supPlanId);
      out.write("';\n\t\tjQuery(\"#supportPlanID\").val(supPlanID);\n\t");
 } 
      // Reads the hidden supportPlanType field through a form named ServiceContractDefForm and
      // matches the same two strings as the server-side check; a match swaps the row's class to
      // "show" and displays one count block.
      out.write("\n\t\n\tvar supPlanType = document.ServiceContractDefForm.supportPlanType.value;\n\n\tif(supPlanType == \"Hour Based\")\n\t{\t\n\t\tdocument.getElementById(\"noofHourORincidentRow\").className = \"show\";\n\t\tdocument.getElementById(\"noofHoursDiv\").style.display = \"block\";\n\t}\n\tif(supPlanType == \"Incident Based\")\n\t{\n\t\tdocument.getElementById(\"noofHourORincidentRow\").className = \"show\";\n\t\tdocument.getElementById(\"noofIncidentsDiv\").style.display = \"block\";\n\t}\n\n\t");
 // Reads the request parameter supPlanId, not the attribute of the same name, so
 // changeNotification is written only when the plan id came in on the request itself.
 if(request.getParameter("supPlanId")!=null){ 
      out.write("\n\t\tchangeNotification();\n\t");
 } 
      out.write("\n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; any other error discards buffered but unsent
      // output and is passed to the page context's exception handling.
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
   * Replaces the five characters that are special in HTML text and quoted attributes with entities
   * and copies all others unchanged; a null input returns null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // Sized to the input length as a starting capacity; each replaced character adds to the
    // length, and the builder grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // The input a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;; ampersands in the input are
        // encoded too, so an existing entity such as &lt; becomes &amp;lt;.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the hidden supportPlanID field for renewal mode, using the field's current form value;
   * it returns true only when the tag asks to skip the rest of the page, and _jspService then
   * returns at once.
   */
  private boolean supportPlanIdHidden(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) hiddenStyleIdPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent(null);
    _jspx_th_html_hidden_1.setProperty("supportPlanID");
    _jspx_th_html_hidden_1.setStyleId("supportPlanID");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    hiddenStyleIdPool.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Writes the name property of the current supportPlanList element as the option text; the
   * iterate handler is passed in as parent so the write tag runs inside the current iteration.
   */
  private boolean writeSupportPlanName(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) writePool.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    // The bean name must match the id set on the iterate tag, since the write tag finds the
    // element by that page attribute name.
    _jspx_th_bean_write_0.setName("supportPlanList");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    writePool.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Prints the cell tag's VALUE through the JSTL out tag for the SLA name column; a true result
   * means SKIP_PAGE and stops the page.
   */
  private boolean writeValue(JspTag _jspx_th_table_tableCell_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) cOutPool.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_tableCell_0);
    // The expression reads the page attribute VALUE that the enclosing cell tag sets for the
    // current row.
    _jspx_th_c_out_0.setValue("${VALUE}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    cOutPool.reuse(_jspx_th_c_out_0);
    return false;
  }
}
