/*
 * Renders an HTML dialog page where a user picks and reorders which list views appear for the
 * module chosen by the mid request parameter. The service method first writes the page head: theme
 * and locale stylesheets, the shared script loader, and a title from a message tag. It then builds
 * view rows from two maps: the views already saved in the user's order, shown checked and listed
 * first, and the other available views, listed after them. Inline JavaScript moves the selected
 * row up or down and posts the checked view keys to a save action, then closes the dialog and
 * reloads the list. The tag handler pool is created in _jspInit, used by the title helper and
 * released in _jspDestroy.
 */
package org.apache.jsp.filters;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.contract.util.ServiceContractUtil;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.customer.util.UserUtil;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

import org.json.JSONObject;

public final class ManageCFViews_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included page fragments this page depends on, which getDependants reports.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Pool of Struts message tag handlers shared across requests; it is created in _jspInit and
   * released in _jspDestroy, so _jspx_meth_bean_message_0 must not run before init.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Maps each dependency path to -1 as its timestamp; on a duplicate path the merge function keeps
   * the first entry, and null is returned if the vector was never set.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
  }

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
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a page context with a session and an 8192-byte autoflushing buffer; that buffer
      // is what lets the catch block clear partial output before the error is handled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // The fromPage attribute picks the meta tag: a charset declaration when it is set, an IE
      // compatibility hint otherwise.
      if(request.getAttribute("fromPage") != null){
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else {
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

SDResourceBundle bnd = new SDResourceBundle( request );

      out.write('\n');

	// The build number is appended as a query string to every stylesheet and script URL below, so
	// a new build changes the URLs and browsers fetch fresh files instead of cached ones.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();


      out.write('\n');

String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    // Only a Requester session with a portal ID gets the per-portal theme; for example, portal 5
    // gives /custom/style/themes_5.css plus the grey image sheet, and every other session keeps
    // the default theme.
    if("Requester".equals(sdUserType) && sessionPortalID != null){
        defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
        scpimagesLink = "/style/scpgreyimages.css";
    }

ServiceDeskUtil.getInstance().getDidNumber();

      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed straight into a script tag as the scp_obj literal; a null
      // object prints as the word null.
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

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");

    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";
    // Locales whose language is zh, in any case, switch to a separate stylesheet; a null locale
    // keeps the default one here.
    if(loc!= null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
        cssLink = "/style/style_zh.css";
    }
    request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = \'");
      out.print(isPortalEnabled);
      out.write("\';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script sets htmlArea, isFusion and include_config to defaults only when the page has
      // not already defined them, then loads the shared scripts for this context path and locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts(\'");
      out.print(request.getContextPath());
      out.write("\', htmlArea, isFusion,include_config, \'");
      out.print(loc.toString());
      out.write("\');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\t<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      // The title suffix comes from a message tag; if the tag signals SKIP_PAGE, the service
      // method returns at once and the rest of the page is never written.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</title>\n");

	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
	// mid selects the module throughout the page: the source of available views, the saved-order
	// lookup, and the save request.
	String mid = request.getParameter("mid");
	// mid 13 is the all-business-unit view, so the department is dropped and views are not limited
	// to one department.
	if("13".equals(mid)){   //AllBUView
		departmentID = null;
	}
	String tabName = (String)request.getAttribute("tabName");

      // saveManagedViews collects the values of the checked ManageViews boxes in their current row
      // order and sends them as one comma-joined string, e.g. keys a, b and c give mvData=a,b,c.
      // Any response text other than "false" closes the dialog, then either goes to the all-BU
      // list for mid 13 or calls switchDepartment with this request's department and tab.
      out.write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction selectMVColumn(id){\n\tjQuery(\'#sortOrder tr\').removeClass();\n\tjQuery(\'#\'+id).addClass(\"ccSelected\");\n}\njQuery(\'#moveUpSide\').click(function() {\n    jQuery(\'.ccSelected\').prev().insertAfter(\'.ccSelected\');//No I18N\n});\njQuery(\'#moveDownSide\').click(function() {\n    jQuery(\'.ccSelected\').next().insertBefore(\'.ccSelected\');//No I18N\n});\n\nfunction saveManagedViews(mid){\n\t\tvar manageViews = jQuery(\'input[name=ManageViews]\');\n\t\tvar manageViewsLen = manageViews.length;\n\t\tvar mvData = new Array();\n\t\tfor(var i =0; i<manageViewsLen; i++){\n\t\t\tif(manageViews[i].checked){\n\t\t\t\tmvData.push(manageViews[i].value);\n\t\t\t}\n\t\t}\n\t\tvar url =  \"/CustomFilter.do?action=saveManageViews&mid=\"+mid;\t\t\n\t\tvar params = \'mvData=\'+mvData;\n\t\tvar myAjax = new Ajax.Request(url, {method: \'post\', parameters: params, onComplete: function(resp, jsonObj)\n\t\t\t\t{\n\t\t\t\t\tvar respText = resp.responseText;\n\t\t\t\t\tif(respText != \"false\"){\n\t\t\t\t\t\tparent.closeDialog();\n                                                if(mid === \'13\'){\n");
      out.write("                                                    window.location.pathname = \"/AllBUWOListView.do\";\n                                                }else{\n                                                        switchDepartment(\'");
      out.print(departmentID);
      out.write("\',\'");
      out.print(tabName);
      out.write("\');\n                                                }\n\t\t\t\t\t}\n\t\t\t\t}\n      \t\t});\n}\n\n</script>\n\n");

	// viewAllList holds every view available to the module, and mid decides which utility supplies
	// it; a mid outside these values leaves it as an empty map, so only the saved views are
	// listed.
	TreeMap viewAllList =new TreeMap();
	TreeMap uncheckedList =new TreeMap();
	TreeMap viewList =new TreeMap();
	if(mid != null && mid.equals("1")){
	    viewAllList = WorkOrderUtil.getInstance().getDefaultViews(request,"true");
	}else if(mid != null && mid.equals("8")){
	    viewAllList = CustomersUtil.getInstance().getDefaultViews(request,"true");
	}else if(mid != null && mid.equals("9")){
	    viewAllList = UserUtil.getInstance().getDefaultViews(request,"true");
	}else if(mid != null && mid.equals("10")){
	    viewAllList = ServiceContractUtil.getInstance().getAllContractStatus(request,"true");
	}else if(mid != null && mid.equals("11")){
	    viewAllList = SolutionUtil.getInstance().getDefaultViews(request,"true");
	}else if(mid != null && mid.equals("13")){   //AllBUView
		viewAllList = WorkOrderUtil.getInstance().getAllBUViews(request,"true");
	}


	// viewList holds the user's saved views in their stored order for this module and department;
	// new Long(mid) needs mid to be a decimal number, otherwise the exception lands in the catch
	// block below.
	viewList = ServiceDeskUtil.getInstance().getReOrderedViewsAsTree(request,new Long(mid),departmentID);
	String itemStr = "";
	String viewDisp = "";
	// The values are the saved views' display names, and they are used to find which available
	// views are not yet chosen.
	Collection col = viewList.values();

      out.write("\t\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n\t\t\t<td width=\"90%\">\n\t\t\t\t<div class=\"reOrderLen\">\n\t\t\t\t\t<table id=\"sortOrder\" width=\"100%\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t\t");
	// viewName and itemStr are reused by all three loops, holding the current entry's key and
	// display name.
	Object viewName = "";
	if(viewAllList != null){
		Set optionsSet = viewAllList.entrySet();
		for (Iterator iterator = optionsSet.iterator(); iterator.hasNext();) {
    			Map.Entry entry = (Map.Entry) iterator.next();
    			viewName = entry.getKey();
    			itemStr  = (String) entry.getValue();
      			String checked = "";
				// An available view counts as unchosen when its display name, not its key, is
				// missing from the saved views; the TreeMap then lists unchosen views in key
				// order.
				if(!col.contains(itemStr)) {
      				uncheckedList.put(viewName.toString(), itemStr);
      			}
		}
	}

	if( viewList != null ){
		Set optionsSet = viewList.entrySet();
		for (Iterator iterator1 = optionsSet.iterator(); iterator1.hasNext();) {
    	Map.Entry entry1 = (Map.Entry) iterator1.next();
    	 viewName = entry1.getKey();
    	 itemStr  = (String) entry1.getValue();
	    // The visible text is trimmed to 22 characters by the string utility, while the full name,
	    // HTML-filtered, goes into the link's title tooltip.
	    viewDisp = StringUtil.getInstance().getUnHTMLTrimmedString(itemStr,22);
    	 // Keys containing GROUPOPT are skipped, so those entries never get a row or a checkbox.
    	 if(!viewName.toString().contains("GROUPOPT")) {

      out.write("\n\t\t\t\t\t\t<tr id=\"");
      out.print( viewName.toString() );
      out.write("\" onclick=\"selectMVColumn(\'");
      out.print( viewName.toString() );
      // Saved views are always written checked and first, so their stored order becomes the
      // starting row order in the dialog.
      out.write("\');\">\n\t\t\t\t\t\t\t<td width=\"20\">\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" checked=\"\" value=\"");
      out.print( viewName.toString() );
      out.write("\" name=\"ManageViews\" >\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td ><a title=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(itemStr));
      out.write("\" style=\"text-decoration:none;\">");
      out.print(viewDisp);
      out.write("</a></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
	}
		}
	}
	String checkedValue = "";
	// When nothing is saved yet, every available view starts checked, so saving without changes
	// keeps all of them; otherwise unchosen views start unchecked.
	if(viewList.size() < 1) {
		checkedValue = "checked=\'\'";
	}
	if( uncheckedList != null ){
	Set optionsSet = uncheckedList.entrySet();
    for (Iterator iterator2 = optionsSet.iterator(); iterator2.hasNext();) {
    	Map.Entry entry2 = (Map.Entry) iterator2.next();
    	viewName = entry2.getKey();
    	itemStr  = (String) entry2.getValue();
	    viewDisp = StringUtil.getInstance().getUnHTMLTrimmedString(itemStr,22);
		if(!viewName.toString().contains("GROUPOPT")) {

      out.write("\n\t\t\t\t\t\t<tr id=\"");
      out.print( viewName.toString() );
      out.write("\" onclick=\"selectMVColumn(\'");
      out.print( viewName.toString() );
      out.write("\');\">\n\t\t\t\t\t\t\t<td width=\"20\" >\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" ");
      out.print( checkedValue );
      out.write(" value=\"");
      out.print( viewName.toString() );
      out.write("\" name=\"ManageViews\" >\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td><a title=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(itemStr));
      out.write("\" style=\"text-decoration:none;\">");
      out.print(viewDisp);
      out.write("</a></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
	}
	}
	}

      out.write("\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t\t<td class=\"reOrderBg\"> <table width=\"100%\" cellspacing=\"1\" cellpadding=\"5\" border=\"0\"><tbody><tr><td align=\"center\"><button id=\"moveUpSide\" value=\"^\" class=\"moveUp\" title=\'");
      out.print(bnd.getString( "sdp.admin.ruleorder.moveup" ));
      out.write("\'></button></td></tr> <tr><td align=\"center\"><button id=\"moveDownSide\" value=\"^\" class=\"moveDown\" title=\'");
      out.print(bnd.getString( "sdp.admin.ruleorder.movedown" ));
      out.write("\'></button></td></tr></tbody></table></td>\n\t\t</tr>\n\n\t\t<tr>\n\t\t\t<td class=\"reOrderBg padding4\" align=\"center\" colspan=\"2\"> \n\t\t\t\t<input type=\"button\" onclick=\"saveManagedViews(\'");
      // mid is written into the save button's handler so the save request targets the same module
      // this page was built for.
      out.print(mid);
      out.write("\');return false;\" value=\'");
      out.print(bnd.getString( "sdp.common.save" ));
      out.write("\' class=\"formStylebutton\" name=\"Submit\"> \n\t\t\t\t<input type=\"button\" onclick=\"parent.closeDialog();\" value=\"");
      out.print(bnd.getString( "sdp.common.cancel" ));
      out.write("\" class=\"formStylebutton\" name=\"Submit2\"> \n\t\t\t</td>\n\t\t</tr>\n\n\t</table>\n</body>\n</html>\n\n\n\n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose and is left alone; any other throwable
      // clears the buffered output and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released in the finally block, so it is freed after both success and
      // failure.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the Struts message tag for the title key with a handler taken from the pool. It returns
   * true when the tag ends with SKIP_PAGE, and in that case the handler is not returned to the
   * pool. Otherwise it puts the handler back for reuse and returns false.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.notes.addnotes.title");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
