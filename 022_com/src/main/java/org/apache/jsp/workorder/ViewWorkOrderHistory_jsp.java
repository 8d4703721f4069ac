/*
 * Renders a work order's change history as an HTML page: a head with theme, locale-dependent
 * stylesheet and script links, a filter and sort toolbar, then one group per date with one row per
 * history entry and its changed fields. _jspService drives the whole render. It reads session
 * attributes (userType, h_sortby) and request attributes (fromPage, historyJson, dateSet), and
 * calls the _jspx_meth_bean_message_N helpers in document order to write localized labels. Each
 * helper borrows a Struts message tag from the pool obtained in _jspInit, and returns true only
 * when the tag asks to skip the rest of the page, which makes _jspService return at once.
 * _jspDestroy releases that pool.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the Jasper page base class, so the container's servlet life cycle reaches _jspInit once,
 * _jspService once per request and _jspDestroy once at the end; getDependants comes from
 * JspSourceDependent.
 */
public final class ViewWorkOrderHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two fragments this page depends on; filled once in the static block below and
   * read only by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 2 matches the two paths added next; the Vector would grow if more were
    // added.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Pool of bean:message handlers that take only a key attribute and have no body; every
   * _jspx_meth_bean_message_N takes one handler from it and hands it back after use, so handler
   * objects are shared between tag calls instead of being built for each one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Maps each dependant path to -1L, so the two entries become a two-key map with both values -1.
   * The merge function keeps the first value if a path appears twice, and a null vector yields
   * null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Obtains the handler pool from this servlet's config; every message helper dereferences this
   * field, so it has to be set before the first request is served.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every handler held by the pool when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the whole page for one request in a fixed order: head, stylesheets and scripts, toolbar
   * with filter and sort menus, history groups built from request attributes, and finally the
   * client-side event wiring. Any Throwable except SkipPageException discards buffered output and
   * goes to the page context's error handling, and the page context is released on every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Locals start as null so the catch and finally blocks can tell how far setup got; each
    // handler checks the variable it needs before using it.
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
      // The content type is set before the page context exists, so the UTF-8 charset is in place
      // before any writer is obtained.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session required (so session below is non-null), an
      // 8192-character buffer, and auto-flush on. Because of that buffer size, the catch block can
      // discard earlier output only while it has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
   // A request that carries a fromPage attribute gets the Content-Type meta tag, and every other
   // request gets the X-UA-Compatible meta tag instead, never both.
   if(request.getAttribute("fromPage")!=null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }
            else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 }
 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Resource bundle bound to this request; used further down for each row's tooltip text and
      // for the "by" message after an operation.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
            
      out.write('\n');

    // The build number is appended as a query string to every stylesheet and script URL below, for
    // example "/style/style.css?" followed by the number, so those URLs change whenever the build
    // number does.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil.getInstance();

      out.write('\n');

    // userType is read from the session; only the exact, case-sensitive value "Requester" can
    // switch the theme links.
    String sdUserType = (String)session.getAttribute("userType");
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink = "/style/scpimages.css";
    // Both the portal ID and the SCP object are derived from the request; the portal ID matters
    // only for the Requester case below.
    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    // Both conditions must hold. A Requester with portal ID 3 gets "/custom/style/themes_3.css"
    // and the grey image sheet; a Requester with no portal ID, or any other user type, keeps the
    // two default links.
    if("Requester".equals(sdUserType) && sessionPortalID != null){
        defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
        scpimagesLink = "/style/scpgreyimages.css";
    }

    	ServiceDeskUtil.getInstance().getDidNumber();

      // The SCP object is printed through its toString into a script variable. If getSCPObject
      // returned null, JspWriter.print writes the text null, so the script still parses and
      // scp_obj is null.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");


	// Module flag read once per request and handed to the client script below.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
        // The request locale chooses the main stylesheet here and is later passed to
        // includeSDPScripts.
        Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
        String cssLink = "/style/style.css";   
        // Only the language part is compared, trimmed and case-insensitively, so zh_CN and zh_TW
        // both select style_zh.css; a null locale keeps style.css at this point.
        if(loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")){
            cssLink = "/style/style_zh.css";   
        }
 	// Records CSS_SET = "true" on the request, visible to any code that reads this attribute later
 	// in the same request.
 	request.setAttribute("CSS_SET", "true"); 


      // Printed inside quotes, so the client receives the string 'true' or 'false' rather than a
      // boolean value.
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The inline script gives htmlArea, isFusion and include_config default values only when
      // they are falsy, then calls includeSDPScripts with the context path, those three values and
      // the locale string, so the call always receives defined arguments.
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
 // Sort choice saved in the session under h_sortby; when absent it becomes "recent", which matches
 // the id of the first sort menu item written below.
 String sortByVal = (String)session.getAttribute("h_sortby");
    if(sortByVal == null){
      sortByVal = "recent";
    }
      // Toolbar start: the filter label comes from message_0, followed by the filter selector,
      // whose text, a hidden clear icon h_f_clr and a hidden h_none div are filled by the next two
      // tag calls.
      out.write("\n<div id=\"reqHistory\" class=\"show\">\n\t<div class=\"history-details\">\n            <div class=\"clearboth\">\n                <div class=\"hdftm\"> \n                    <div class=\"hdft fr mr10\">\n                        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                                <td class=\"pr10\"><span class=\"thdr\">");
      // A true return means the message tag asked to skip the page; returning here stops all
      // further output, while the finally block still releases the page context. Every later tag
      // call in this method follows the same rule.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</span></td>\n                                <td class=\"lht0\">\n                                    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                                            <tr>\n                                                <td width=\"5\">\n                                                    <img border=\"0\" class=\"scpicon90\" src=\"images/spacer.gif\">\n                                                </td>\n                                                <td width=\"200\" class=\"selectbtncenter hfst\">\n                                                    <span class=\"fl hfst\" id=\"h_f_pop1\" style=\"width:170px; height: 19px;\">");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</span>\n                                                    <span id=\"h_f_clr\" class=\"fr mt3\" style=\"display:none; height:20px;\">\n                                                        <img src=\"images/spacer.gif\" class=\"scpicon166\" border=\"0\"  hspace=\"0\" />\n                                                    </span>\n                                                </td>\n                                                <td width=\"23\" id=\"h_f_pop2\"><img border=\"0\" class=\"scpicon91\" src=\"images/spacer.gif\" ></td>\n                                            </tr>\n                                    </table>\n                                    <div id=\"h_none\" class=\"hide\">");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      // Filter menu h_filter: when a sort item is clicked, the script at the end collects the ids
      // of the filter items marked with scptrans04 and passes them to loadHistory, so these ids
      // (STATUSID through LABEL) are values the client sends on, not just markup.
      out.write("</div>\n                                    <div style=\"display: none;\" class=\"hdfiacn\" id=\"h_f_div\">\n                                        <div class=\"hfsacnt\">\n                                            <div style=\"width:100%; height:250px;\" class=\"hfsacn\"> \n                                                <ul style=\"width:100%;\" id=\"h_filter\">\n                                                    <li id=\"STATUSID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"PRIORITYID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"LEVELID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"MODEID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"QUEUEID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"OWNERID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"PRODUCT_ID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_9(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"CATEGORYID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_10(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"SUBCATEGORYID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_11(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"ITEMID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_12(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"DUEBYTIME\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_13(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"TAG\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_14(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"CCRECIPIENTS\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_15(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"NOTE\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_16(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"RESOLUTION\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_17(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"CONVERSATION\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_18(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"LINK\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_19(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"SLAID\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_20(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"BUSINESSRULE\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_21(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"LABEL\"><a href=\"javascript:void(0);\"><img border=\"0\" align=\"absmiddle\" hspace=\"5\" class=\"scptrans03\" src=\"images/spacer.gif\">");
      if (_jspx_meth_bean_message_22(_jspx_page_context))
        return;
      // Sort section, labelled by message_23.
      out.write("</a></li>\n                                                    \n                                                    \n                                                    \n                                                </ul>\n                                            </div>\n                                        </div>\n                                    </div>   \n                                </td> \n\n                                <td class=\"pr10 pl20\"><span class=\"thdr\">");
      if (_jspx_meth_bean_message_23(_jspx_page_context))
        return;
      // The visible sort text always comes from message_24 whatever sortByVal holds; the saved
      // choice reaches the page only through the hidden sortByVal input below.
      out.write("</span></td>\n                                <td class=\"lht0\"> \n                                    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"h_s_pop\">\n                                        <tr>\n                                            <td width=\"5\"><img border=\"0\" class=\"scpicon90\" src=\"images/spacer.gif\"></td>\n                                            <td width=\"200\" class=\"selectbtncenter hfst\" >\n                                              <span class=\"fl hfst\" style=\"width:170px; height: 19px;\" id=\"h_s_txt\">");
      if (_jspx_meth_bean_message_24(_jspx_page_context))
        return;
      out.write("</span>\n                                              </td>\n                                            <td width=\"23\"><img border=\"0\" class=\"scpicon91\" src=\"images/spacer.gif\"></td>\n                                        </tr>\n                                    </table>\n                                    <input type=\"hidden\" value=\"");
      // The saved sort order goes into a hidden input with id sortByVal, where client code can
      // read the current choice.
      out.print(sortByVal);
      // Sort menu items with ids recent and oldest; clicking one calls loadHistory('sort', item,
      // selected filter ids) from the script at the end.
      out.write("\" id=\"sortByVal\">\n                                    <div style=\"display: none;\" class=\"hdfiacn\" id=\"h_s_div\">\n                                        <div class=\"hfsacnt\">\n                                            <div style=\"width:100%; height:50px;\" class=\"hfsacn\"> \n                                                <ul>\n                                                    <li id=\"recent\"><a href=\"javascript:void(0);\"><img src=\"images/spacer.gif\" hspace=\"3\"/>");
      if (_jspx_meth_bean_message_25(_jspx_page_context))
        return;
      out.write("</a></li>\n                                                    <li id=\"oldest\"><a href=\"javascript:void(0);\"><img src=\"images/spacer.gif\" hspace=\"3\"/>");
      if (_jspx_meth_bean_message_26(_jspx_page_context))
        return;
      out.write("</a></li> \n                                                </ul>\n                                            </div> \n                                        </div>\n                                    </div> \n                                </td>\n                            </tr>\n                        </table> \n\n                    </div>  \n\n                </div>\n            </div><br />\n\t\t");

			// Both attributes must be set before this page runs. The casts fail on another type,
			// and a missing attribute makes the calls below throw; either exception reaches the
			// catch block.
			JSONObject historyJson = (JSONObject)request.getAttribute("historyJson");
			// A LinkedHashSet iterates in insertion order, so whoever fills dateSet decides the
			// order in which the date groups appear.
			LinkedHashSet dateSet = (LinkedHashSet)request.getAttribute("dateSet");
			Iterator dateItr = dateSet.iterator();
			historyJson.keys();
			// Writes one group per date. Each date string must be a key of historyJson holding a
			// JSONArray of rows, otherwise get throws JSONException and the cast fails on any
			// other value type.
			while(dateItr.hasNext()){
			String dateStr = (String)dateItr.next();
			JSONArray rowJsonArray = (JSONArray)historyJson.get(dateStr);
			int rowJsonSize = rowJsonArray.length();

      // Group header with the date text and the expand/collapse icon that the script at the end
      // binds by id.
      out.write("\n                <div class=\"history-toggleheader\"> \n                    <span class=\"history-date-curve\">\n                        <div class=\"count\">");
      out.print(dateStr);
      out.write("<i class=\"ui-collapse ui-expand\" id=\"h_exp_col\"></i></div>\n                    </span> \n                </div>\n               \n                <div id=\"h_list\" style=\"display:block;\">\n\t\t");
// Each row object must carry ownerStr, time, operationStr and operation as strings; get throws on
// any missing key.
for(int i=0;i<rowJsonSize;i++){
				JSONObject rowJson = (JSONObject)rowJsonArray.get(i);
				String owner = (String)rowJson.get("ownerStr");
				String time = (String)rowJson.get("time");
				String operationStr = (String)rowJson.get("operationStr");
				String operation = (String)rowJson.get("operation");

				// Starts with the created class and tooltip; the checks below replace both with
				// the first match.
				String cssToolTip = bnd.getString("sdp.requests.history.created");
				String cssClass = "hcreated";
				
			 	// Checks run in this order and use substring matching. An operation containing
			 	// both UPDATE and DELETE becomes hupdated, and CLOSE is tested only when none of
			 	// UPDATE, DELETE, REMOVELINK, REMOVE_LABEL or MERGE occurs. An operation
			 	// containing only APPROVED matches none of them and keeps hcreated.
			 	if(operation.contains("UPDATE")){
					cssClass = "hupdated"; 
					cssToolTip = bnd.getString("sdp.requests.history.updated");
				}
			 	else if(operation.contains("DELETE") || operation.contains("REMOVELINK") || operation.contains("REMOVE_LABEL")){
					cssClass = "hdeleted"; 
					cssToolTip = bnd.getString("scp.common.deleted");
				}
				else if(operation.contains("MERGE")){
					cssClass = "hmerged"; 
					cssToolTip = bnd.getString("sdp.requests.history.merged");
				}
				else if(operation.contains("CLOSE"))				{
					cssClass = "hclosed";
					cssToolTip = bnd.getString("sdp.requests.history.closed");
				}
				

		

				// Starts as an empty array and is replaced only when propJsonArray is present, so
				// a row without changed fields renders no log lines instead of throwing.
				JSONArray jsArray = new JSONArray();
				if( rowJson.has("propJsonArray") ){
				jsArray =  (JSONArray)rowJson.get("propJsonArray");
				}
				int jsArraySize = jsArray.length(); 
				

      // Row layout: a time cell, an action cell whose icon uses the class and tooltip chosen
      // above, and an info cell.
      out.write("\n\t\t<div class=\"history-list mb15\" >  \n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                          <tr class=\"history-list-row\"> \n                            <td class=\"history-time\" width=\"100\" nowrap=\"nowrap\" valign=\"top\">");
      out.print(time);
      out.write("</td> \n                            <td class=\"history-action\" width=\"20\" valign=\"top\" nowrap=\"nowrap\" ><div class=\"");
      out.print(cssClass);
      out.write("\" title=\"");
      out.print(cssToolTip);
      out.write("\">&nbsp;</div></td>\n                            <td class=\"history-info\" valign=\"top\" >  \n                                <div class=\"hacn\">\n                                \t");
 // Operations containing DENIED or APPROVED show only the approval-status label from message_27
 // followed by a colon; every other operation shows operationStr and then the "by" text.
 if(!operation.contains("DENIED")&&(!operation.contains("APPROVED"))) { 
      out.write("\n                                    <span class=\"acnd\">");
      out.print(operationStr);
      out.write("</span>&nbsp;");
      // The owner is HTML-filtered by ResponseUtils.filter and then substituted as argument {0} of
      // the scp.common.byargs pattern; MessageFormat treats single quotes in that pattern as
      // quoting characters.
      out.print( MessageFormat.format(bnd.getString("scp.common.byargs"), org.apache.struts.util.ResponseUtils.filter(owner))  );
      out.write("\n                                    ");
 } else { 
      out.write("\n                                    <span class=\"acnd\">");
      if (_jspx_meth_bean_message_27(_jspx_page_context))
        return;
      out.write(" :</span>\n                                    ");
 }
      out.write("\n                                </div>\n                                ");
		     // Writes one log line per changed field; each entry must hold displayStr and column
		     // as strings.
		     for(int j=0;j<jsArraySize;j++){
			JSONObject displayJson = (JSONObject)jsArray.get(j);
			String displayStr = (String)displayJson.get("displayStr");
			String column = (String)displayJson.get("column");

      out.write("\n                                            <div class=\"log\" data-column=\"");
      // The column name is filtered and stored in data-column, so each log line carries the name
      // of its field.
      out.print(org.apache.struts.util.ResponseUtils.filter(column));
      out.write("\">");
      out.print(displayStr);
      out.write("</div>\n                                ");
		}
      out.write("\n                                 \n                            </td>\n                        </tr> \n\t\t\t</table>  \n\t\t</div>\n                        \n                                \n\t\t");
}
      out.write("\n                </div>\n\t\t");
}
      // The closing script binds handlers once the document is ready. Calling off before on for
      // #h_exp_col drops any earlier delegated handler, so repeated rendering does not stack them.
      // Filter items call $B_rule.cClass with the clicked item and then filterHistoryResults. Sort
      // items pass the ids of filter items marked with scptrans04 to loadHistory. The clear icon
      // calls filterHistoryResults('clear'), and the pop areas toggle their menus.
      out.write("\n\t</div>\n</div>\n<script>\n    jQuery(document).ready(function() {\n                jQuery(document).off('click','#h_exp_col').on('click','#h_exp_col',function(e){//No I18N \n                        collapsecontentimg('h_list',this);//NO I18N\n                }).find('#h_filter li').click(function(){\n                        $B_rule.cClass(this);\n                        filterHistoryResults();\n                }).end().find('#h_s_div li').click(function(){\n                        var selFil = jQuery('#reqHistory').find('#h_filter li .scptrans04').parents('li').jpluck('id');//NO I18N\n                        loadHistory('sort',this,selFil);//NO I18N\n                }).end().find('#h_f_clr').bind('click',function(e){//No I18N\n \t                 filterHistoryResults('clear');//NO I18N\n \t        }).end().find('#h_f_pop1,#h_f_pop2').bind('click',function(e){//No I18N\n \t                 jQuery('#h_f_div').slideFadeToggle();//NO I18N\n \t        }).end().find('#h_s_pop').bind('click',function(e){//No I18N\n \t                 jQuery('#h_s_div').slideFadeToggle();//NO I18N\n");
      // A click anywhere in the document hides the filter menu. Clicks on the menu and its two
      // openers therefore stop propagation; without that, the click that opens the menu would
      // reach the document handler and close it again.
      out.write(" \t        }).end().click(function() {\n                        jQuery('#h_f_div').hide();\n                }).find('#h_f_div,#h_f_pop1,#h_f_pop2').click(function(e) {\n                       e.stopPropagation();\n                });\n         });  \n</script>\n\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException signals an intended stop, so it bypasses the error handling below.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clears only what is still buffered; content already flushed to the client stays sent.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Passes the error to the page context's handler; this is skipped when setup failed before
        // the page context was created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after tag calls. Whenever the factory was
      // obtained, releasePageContext gets whatever context exists, possibly null.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the text for key sdp.common.filter before the filter selector. The handler comes from
   * the shared pool, gets this page context and a null parent because it is not nested in another
   * tag, and writes its message in doStartTag. The method returns true only when doEndTag yields
   * SKIP_PAGE; otherwise the handler goes back to the pool.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.common.filter");
    // With no body to process, the start tag's return value is not needed; the message lookup and
    // the write to the page output both happen here.
    _jspx_th_bean_message_0.doStartTag();
    // SKIP_PAGE is passed up as true, and _jspService then returns without writing anything more.
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    // Handing the handler back lets a later call reuse it, so this method must not touch it after
    // this line.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same borrow, write and return sequence as message_0, for key
   * sdp.admin.technician.addtechnician.departmentname.none; its text fills h_f_pop1, the filter
   * selector's visible label.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.admin.technician.addtechnician.departmentname.none");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same key as message_1 but with its own handler borrow; its text goes into the hidden h_none
   * div.
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.admin.technician.addtechnician.departmentname.none");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes sdp.requests.common.status as the STATUSID filter item's text; true only on SKIP_PAGE,
   * otherwise the handler returns to the pool.
   */
  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.requests.common.status");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes sdp.requests.common.priority for the PRIORITYID filter item, using the same
   * pooled-handler sequence.
   */
  private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.requests.common.priority");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Writes sdp.requests.common.level for the LEVELID filter item; a SKIP_PAGE result stops the
   * page through the true return.
   */
  private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.requests.common.level");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes sdp.requests.common.mode for the MODEID filter item, following the same sequence as the
   * other helpers.
   */
  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("sdp.requests.common.mode");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Writes sdp.requests.common.queue for the QUEUEID filter item; the handler goes back to the
   * pool unless the page is skipped.
   */
  private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("sdp.requests.common.queue");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Writes sdp.requests.common.technician as the text of the OWNERID filter item, so the item id
   * and its label use different words.
   */
  private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("sdp.requests.common.technician");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Writes sdp.requests.common.product for the PRODUCT_ID filter item, using the same
   * pooled-handler sequence.
   */
  private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.requests.common.product");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Writes sdp.requests.common.category for the CATEGORYID filter item; true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.requests.common.category");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Writes sdp.common.subcategory for the SUBCATEGORYID filter item, following the same sequence.
   */
  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("sdp.common.subcategory");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Writes sdp.common.item for the ITEMID filter item; the handler returns to the pool after a
   * normal end.
   */
  private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.common.item");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Writes sdp.requests.common.duedate for the DUEBYTIME filter item, using the same
   * pooled-handler sequence.
   */
  private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.requests.common.duedate");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Writes scp.request.tags for the TAG filter item; a SKIP_PAGE end makes _jspService stop.
   */
  private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent(null);
    _jspx_th_bean_message_14.setKey("scp.request.tags");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Writes scp.request.new.request.followers as the text of the CCRECIPIENTS filter item.
   */
  private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent(null);
    _jspx_th_bean_message_15.setKey("scp.request.new.request.followers");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Writes sdp.common.notes for the NOTE filter item, following the same borrow, write and return
   * sequence.
   */
  private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent(null);
    _jspx_th_bean_message_16.setKey("sdp.common.notes");
    _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Writes sdp.requests.viewrequest.tab2 as the text of the RESOLUTION filter item.
   */
  private boolean _jspx_meth_bean_message_17(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent(null);
    _jspx_th_bean_message_17.setKey("sdp.requests.viewrequest.tab2");
    _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Writes sdp.requests.viewrequest.conversations for the CONVERSATION filter item; true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_18(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_18.setParent(null);
    _jspx_th_bean_message_18.setKey("sdp.requests.viewrequest.conversations");
    _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }

  /**
   * Writes scp.request.linkRequests.link for the LINK filter item, using the same pooled-handler
   * sequence.
   */
  private boolean _jspx_meth_bean_message_19(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_19.setParent(null);
    _jspx_th_bean_message_19.setKey("scp.request.linkRequests.link");
    _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
    return false;
  }

  /**
   * Writes sdp.admin.sla.title for the SLAID filter item; the handler returns to the pool after a
   * normal end.
   */
  private boolean _jspx_meth_bean_message_20(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_20.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_20.setParent(null);
    _jspx_th_bean_message_20.setKey("sdp.admin.sla.title");
    _jspx_th_bean_message_20.doStartTag();
    if (_jspx_th_bean_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
    return false;
  }

  /**
   * Writes sdp.admin.common.rule for the BUSINESSRULE filter item, following the same sequence.
   */
  private boolean _jspx_meth_bean_message_21(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_21.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_21.setParent(null);
    _jspx_th_bean_message_21.setKey("sdp.admin.common.rule");
    _jspx_th_bean_message_21.doStartTag();
    if (_jspx_th_bean_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
    return false;
  }

  /**
   * Writes scp.admin.label for LABEL, the last filter item; true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_22(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_22.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_22.setParent(null);
    _jspx_th_bean_message_22.setKey("scp.admin.label");
    _jspx_th_bean_message_22.doStartTag();
    if (_jspx_th_bean_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
    return false;
  }

  /**
   * Writes scp.common.sort as the label in front of the sort selector.
   */
  private boolean _jspx_meth_bean_message_23(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_23.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_23.setParent(null);
    _jspx_th_bean_message_23.setKey("scp.common.sort");
    _jspx_th_bean_message_23.doStartTag();
    if (_jspx_th_bean_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
    return false;
  }

  /**
   * Writes scp.mobile.request.recentactivity into h_s_txt, the sort selector's visible text.
   * message_25 uses the same key, so changing it here alone would leave the two texts different.
   */
  private boolean _jspx_meth_bean_message_24(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_24.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_24.setParent(null);
    _jspx_th_bean_message_24.setKey("scp.mobile.request.recentactivity");
    _jspx_th_bean_message_24.doStartTag();
    if (_jspx_th_bean_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
    return false;
  }

  /**
   * Writes scp.mobile.request.recentactivity as the text of the recent sort menu item, with a
   * handler borrowed separately from message_24.
   */
  private boolean _jspx_meth_bean_message_25(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_25.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_25.setParent(null);
    _jspx_th_bean_message_25.setKey("scp.mobile.request.recentactivity");
    _jspx_th_bean_message_25.doStartTag();
    if (_jspx_th_bean_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
    return false;
  }

  /**
   * Writes scp.common.oldestactivity as the text of the oldest sort menu item.
   */
  private boolean _jspx_meth_bean_message_26(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_26.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_26.setParent(null);
    _jspx_th_bean_message_26.setKey("scp.common.oldestactivity");
    _jspx_th_bean_message_26.doStartTag();
    if (_jspx_th_bean_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
    return false;
  }

  /**
   * Writes sdp.approve.apprstatus in each history row whose operation contains DENIED or APPROVED.
   * It therefore runs once per such row rather than once per page, borrowing and returning a
   * handler each time.
   */
  private boolean _jspx_meth_bean_message_27(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_27.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_27.setParent(null);
    _jspx_th_bean_message_27.setKey("sdp.approve.apprstatus");
    _jspx_th_bean_message_27.doStartTag();
    if (_jspx_th_bean_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
    return false;
  }
}
