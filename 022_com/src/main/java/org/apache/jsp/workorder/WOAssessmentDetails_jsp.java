/*
 * Renders a work order's assessment details as an HTML page. The head first gets a charset or
 * compatibility meta tag, then theme, image and locale-specific stylesheets and a script loader,
 * each URL tagged with the build number. The body is a largely empty layout of tables and divs
 * found by id, with localized labels placed between them. The request's "assessDetails" JSON is
 * embedded last and passed to $viewWO.callAssess in the browser. _jspService drives everything in
 * one pass, and each label comes from one of 34 private helpers that borrow a Struts bean:message
 * handler from the single pool field that _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

/**
 * Every request runs _jspService on the same instance, so all per-request state lives in locals.
 * The only instance field is the tag handler pool, which concurrent requests share.
 */
public final class WOAssessmentDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Paths of the two page fragments this page includes. They are held in a raw Vector sized for
   * exactly these entries and handed to the container through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Pool of Struts MessageTag handlers for bean:message tags that have a key and no body. Every
   * _jspx_meth_message helper takes a handler from it and gives it back after use. The field is
   * null until _jspInit runs, so no helper may run before the container initializes the page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmessage_005fkey_nobody;

  /**
   * Returns the static list itself rather than a copy, so every caller sees the same two entries.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Called by the container before any request is served. It builds the tag pool from this
   * servlet's configuration, and it must complete before _jspService reaches any message helper.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers when the container takes the page out of service. The pool must
   * not be used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.release();
  }

  /**
   * Writes the whole response in order: head markup, theme and script links, the assessment layout
   * with its localized labels, then the script that hands over the JSON. If a label helper reports
   * SKIP_PAGE, the method returns at once and the rest of the markup is never written. The finally
   * block still releases the page context in that case.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These are declared before the try so the catch and finally blocks can see them. They stay
    // null if setup fails early, and the null checks in those blocks rely on that.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the original writer so the error path can clear that writer's buffer even if out were
    // reassigned inside the try.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context exists, so the writer obtained next encodes the output as
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is required, an 8192-byte buffer, and
      // auto-flush on. Once more than 8192 bytes have been written the buffer flushes to the
      // client, and the error path can no longer clear that output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session was requested above, so this is normally non-null; the session.getAttribute call
      // further down relies on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 		// Only the presence of the "fromPage" request attribute matters, not its value. When it is
 		// set, the head gets a UTF-8 content-type meta tag; otherwise it gets the IE edge-mode
 		// compatibility tag instead, never both.
 		if(request.getAttribute("fromPage")!=null){
 			
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 
 			}else{
 			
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

		SDResourceBundle resourceBundle = new SDResourceBundle(request);
		
      out.write('\n');

 		// Fetched on every request and appended as a query string to each stylesheet and script
 		// URL below. A different build therefore produces different URLs; for example, build 9100
 		// gives "/style/style.css?9100".
 		String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();			
		
 		SDAuthorizationUtil sdauthUtil = SDAuthorizationUtil.getInstance();
		
      out.write('\n');
	
 	    // If the attribute holds something other than a String, the cast throws
 	    // ClassCastException, which the catch block passes to the page context. A missing
 	    // attribute just yields null.
 	    String sdUserType = (String) session.getAttribute("userType");
        // These defaults apply to staff users and to requesters who have no portal ID.
        String defaultThemeLink = "/style/default-theme.css";
        String scpimagesLink = "/style/scpimages.css";

        // May be null. Only a non-null ID switches the theme below.
        Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
        // Printed into a script element below through String.valueOf, so a null object becomes the
        // JavaScript literal null.
        JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
        
        // Only a user type of exactly "Requester" with a portal ID gets a per-portal theme plus
        // the grey image sheet; for example, portal 5 gives "/custom/style/themes_5.css". The
        // check is case-sensitive, and it is null-safe because the literal is the receiver.
        if ("Requester".equals(sdUserType) && sessionPortalID != null) {
            defaultThemeLink = "/custom/style/themes_" + sessionPortalID +".css";
            scpimagesLink = "/style/scpgreyimages.css";
        }
	
 		String didVal = ServiceDeskUtil.getInstance().getDidNumber();
 		
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      
			// Looked up on every request. It is printed inside quotes below, so client script
			// receives the string 'true' or 'false' rather than a boolean.
			boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
			java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);
			String cssLink = "/style/style.css";
			// Locale.getLanguage never returns null, so only loc itself needs the null check. A
			// locale such as zh_CN selects the Chinese stylesheet; any other language, or a null
			// locale, keeps "/style/style.css".
			if(loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			};
		
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled);
      out.write("';</script>\n");
 		// Recorded on the request just before the stylesheet link is written. Any code that later
 		// handles this same request can read it to see that the main stylesheet is already on the
 		// page.
 		request.setAttribute("CSS_SET", "true"); 
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      // Unlike the stylesheet links, which are root-relative, the loader script URL is prefixed
      // with the context path. For context "/app" it becomes
      // "/app/scripts/IncludeSDPScripts.js?<build>", and an application deployed at the root gets
      // an empty prefix.
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The guards rely on JavaScript var hoisting. Each name is declared even when its test
      // fails, so reading it raises no ReferenceError, and a truthy value set by earlier script is
      // kept. includeSDPScripts then receives the context path, these three values and the locale
      // string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // Passes the locale's toString form, such as "en_US", or an empty string when no locale is
      // known.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // isFusion becomes true only after includeSDPScripts has run, so that call saw the earlier
      // value while script later in the page sees true.
      out.write("\n<script>\nvar isFusion = true; \n</script>\n\n\t");

// The cast is unchecked. A non-JSONObject attribute throws and goes to the error path, while a
// missing one leaves null, which is printed at the end as the literal null.
JSONObject assessJson = (JSONObject)request.getAttribute("assessDetails");

      // Cells such as t_SLA, t_due, t_Grp and t_Tech and the bar containers s_Bar, g_Bar and t_Bar
      // are written empty, with no server data, so whatever fills them has to find them by these
      // ids. Each label between them comes from a message helper. A true result ends the response
      // right there and leaves the markup unclosed.
      out.write("\n<div id=\"assessInfo\">\n\t<div class=\"ttmdiv\">\n\t\t<div class=\"ttHdrtxt\"></div>\n\t\t<table cellpadding=\"6\" cellspacing=\"1\" border=\"0\" width=\"100%\" class=\"grbgddd mt10\" id=\"slaV\">\n\t\t\t<tr class=\"greybgf5f5\">\n\t\t\t\t<td width=\"25%\" class=\"height19 normalbold\">");
      // Each helper writes its localized text straight into the same writer at this position in
      // the markup.
      if (_jspx_meth_message_005f0(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t<td width=\"25%\" id=\"dueH\">&nbsp;</td>\n\t\t\t\t<td width=\"45%\" class=\"normalbold\">");
      if (_jspx_meth_message_005f1(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr class=\"whitebg\">\n\t\t\t\t<td>");
      if (_jspx_meth_message_005f2(_jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t<div class=\"mt5 fsize14 normalbold\" id=\"t_SLA\"></div>\n\t\t\t\t</td>\n\t\t\t\t<td id=\"dueV\" class=\"hide\">");
      // The dueV cell starts with the hide class, so the overdue label is in the page but not
      // shown until something changes that class.
      if (_jspx_meth_message_005f3(_jspx_page_context))
        return;
      out.write("<br />\n\t\t\t\t\t<div class=\"mt5 fsize14 normalbold\" style=\"color: #9d3f1a;\">\n\t\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"scpicon184 mr5\" border=\"0\" align=\"absmiddle\" /><span class=\"fsize14 normalbold\" id=\"t_due\"></span>\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t\t<td>\n\t\t\t\t\t<div class=\"fl\">");
      if (_jspx_meth_message_005f4(_jspx_page_context))
        return;
      out.write("<br />\n\t\t\t\t\t\t<div class=\"mt5 fsize14 normalbold\" id=\"t_Grp\"></div>\n\t\t\t\t\t</div>\n\t\t\t\t\t<div class=\"fl ml40\">");
      if (_jspx_meth_message_005f5(_jspx_page_context))
        return;
      out.write("<br />\n\t\t\t\t\t\t<div class=\"mt5 fsize14 normalbold\" id=\"t_Tech\"></div>\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<div class=\"mt15\" style=\"border: 1px solid #dddddd; height: 235px; width:100%;\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt10\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"8%\" nowrap=\"nowrap\"><span class=\"ml7\">");
      if (_jspx_meth_message_005f6(_jspx_page_context))
        return;
      // Legend for the status bar, in order: open, on hold, resolved and closed.
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"s_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend clsOndemand\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-open\">");
      if (_jspx_meth_message_005f7(_jspx_page_context))
        return;
      out.write("</td> \n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-onhold\">");
      if (_jspx_meth_message_005f8(_jspx_page_context))
        return;
      out.write("</td> \n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-resolved\">");
      if (_jspx_meth_message_005f9(_jspx_page_context))
        return;
      out.write("</td> \n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-closed\">");
      if (_jspx_meth_message_005f10(_jspx_page_context))
        return;
      out.write("</td> \n\t\t\t\t\t\t\t</tr> \n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"ml7\">");
      if (_jspx_meth_message_005f11(_jspx_page_context))
        return;
      // The group bar legend shows unassigned and group. The technician legend below reuses the
      // same unassigned key.
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"g_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\">");
      if (_jspx_meth_message_005f12(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-group\">");
      if (_jspx_meth_message_005f13(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"ml7\">");
      if (_jspx_meth_message_005f14(_jspx_page_context))
        return;
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"t_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\">");
      if (_jspx_meth_message_005f15(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-srep\">");
      if (_jspx_meth_message_005f16(_jspx_page_context))
        return;
      // The dummy row uses visibility:hidden, so it takes up space in the layout while its bar
      // container stays invisible.
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr style=\"visibility:hidden;\">\n\t\t\t\t\t<td nowrap=\"nowrap\">&nbsp;</td>\n\t\t\t\t\t<td><div id=\"dummy_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</div>\n\t\t<table width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\" border=\"0\" class=\"grbgddd mt20\" id='allGrp'>\n\t\t\t\t<tr class=\"greybgf5f5\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"height19 normalbold\">");
      // The allGrp and allTech tables get only their header rows here; the server writes no body
      // rows for them.
      if (_jspx_meth_message_005f17(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td class=\"normalbold\">");
      if (_jspx_meth_message_005f18(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t\t<td valign=\"top\" width=\"20\"><img src=\"images/spacer.gif\" border=\"0\" style=\"width:20px;\" /></td>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\" border=\"0\" class=\"grbgddd mt20\" id=\"allTech\">\n\t\t\t\t<tr class=\"greybgf5f5\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"height19 normalbold\">");
      if (_jspx_meth_message_005f19(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td class=\"normalbold\">");
      if (_jspx_meth_message_005f20(_jspx_page_context))
        return;
      // grp_div and tech_div start with display:none. _grpHeader and _techHeader are hidden
      // blocks, each holding a caption and a two-column date and time-spent table header.
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t</tr></table>\n\t\t<br /><br />\n\t</div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"grp_div\"></div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"tech_div\"></div>\n\t<div id=\"_grpHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10 fsize11\"><span id=\"grpHeader\"></span> - ");
      if (_jspx_meth_message_005f21(_jspx_page_context))
        return;
      out.write("</div>\n\t\t\t<table cellspacing=\"1\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg\" >");
      if (_jspx_meth_message_005f22(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg\" >");
      if (_jspx_meth_message_005f23(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div id=\"_techHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10\"><span id=\"techHeader\"></span> - ");
      if (_jspx_meth_message_005f24(_jspx_page_context))
        return;
      out.write("</div>\n\t\t\t<table cellspacing=\"1\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg\" >");
      if (_jspx_meth_message_005f25(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg\" >");
      if (_jspx_meth_message_005f26(_jspx_page_context))
        return;
      // trObj, _det1 and _detTimeObj are hidden, data-free shapes: a row with two grey cells, a
      // details link, and a row with two cells.
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"trObj\">\n\t\t\t<tr class=\"whitebg\">\n\t        \t\t<td class=\"grey666\"></td>\n\t\t        \t<td class=\"grey666\"></td>\n\t        \t</tr>\n        \t</table>\n        </div>\n        <div class=\"hide\" id=\"_det1\">\n       \t\t<a href='javascript:void(0);' class='bluelinkTxtwul ml10' >");
      if (_jspx_meth_message_005f27(_jspx_page_context))
        return;
      // stId, gpId, srId, _det and _cls keep localized labels in hidden elements, so the text is
      // already on the page for any script that reads it by id.
      out.write("</a>\n        </div>\n\t<div class=\"hide\" id=\"_detHdr\">\n\t\t<span class='normalbold grey777'></span>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"_detTimeObj\">\n\t\t\t<tr>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<div class=\"hide\" id=\"stId\">");
      if (_jspx_meth_message_005f28(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"gpId\">");
      if (_jspx_meth_message_005f29(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"srId\">");
      if (_jspx_meth_message_005f30(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"_det\">");
      if (_jspx_meth_message_005f31(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"_cls\">");
      if (_jspx_meth_message_005f32(_jspx_page_context))
        return;
      // noInfo starts hidden and holds the localized no-data message.
      out.write("</div>\n\t<div class=\"hide\" id=\"oldId\"></div>\n</div>\n<div class=\"hide\" style=\"padding:0px 10px 0px 10px; min-height:300px;\" id=\"noInfo\">\n\t<div class=\"ui-tablelist-nodata\">\n\t\t<div class=\"innner grey777\">");
      if (_jspx_meth_message_005f33(_jspx_page_context))
        return;
      // Printed through String.valueOf, so the browser gets the JSON text, or null when the
      // attribute was missing. callAssess runs as soon as this script element is parsed, so
      // $viewWO must already exist from the scripts loaded in the head, or the call throws in the
      // browser.
      out.write("</div>\n\t</div>\n</div>\n<script>\n\tvar assessJson = ");
      out.print(assessJson);
      out.write(";\n\t$viewWO.callAssess(assessJson);\n</script>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means a tag asked to stop the page, so it is swallowed without error
      // handling. Every other Throwable, including Errors, goes to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards buffered output that has not yet been sent, so the error output does not follow
        // partial markup. Bytes already flushed cannot be recalled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // This is null when getPageContext itself failed; the Throwable then goes no further, and
        // only the finally block runs.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every exit: normal completion, an early return
      // from a helper, or an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the text for key "scp.request.assessment.woSLA" into the first header cell. Every
   * helper follows the same cycle: borrow a MessageTag from the shared pool, bind it to this
   * request's page context with no enclosing tag, set the key, then run the start and end tag. A
   * true return means the end tag asked to skip the page, and _jspService then returns at once.
   */
  private boolean _jspx_meth_message_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f0.setPageContext(_jspx_page_context);
    _jspx_th_message_005f0.setParent(null);
    _jspx_th_message_005f0.setKey("scp.request.assessment.woSLA");
    // The start result is not used; the tag has no body, so there is nothing to evaluate between
    // start and end.
    int _jspx_eval_message_005f0 = _jspx_th_message_005f0.doStartTag();
    // Only Tag.SKIP_PAGE stops the page, and on that path the handler is not given back to the
    // pool. Any other end result continues.
    if (_jspx_th_message_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // Reached only on the normal path. An exception from either tag call propagates to the catch
    // in _jspService, and this handler is then not returned to the pool.
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f0);
    return false;
  }

  /**
   * Writes the "scp.request.assessment.actualTimeSpent" label into the third header cell, after
   * the blank dueH cell, using the same borrow, run and return cycle as the first helper.
   */
  private boolean _jspx_meth_message_005f1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f1 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f1.setPageContext(_jspx_page_context);
    _jspx_th_message_005f1.setParent(null);
    _jspx_th_message_005f1.setKey("scp.request.assessment.actualTimeSpent");
    int _jspx_eval_message_005f1 = _jspx_th_message_005f1.doStartTag();
    if (_jspx_th_message_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f1);
    return false;
  }

  /**
   * Writes the "sdp.admin.sla.listview.resolutiontime" label just above the empty t_SLA div.
   */
  private boolean _jspx_meth_message_005f2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f2 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f2.setPageContext(_jspx_page_context);
    _jspx_th_message_005f2.setParent(null);
    _jspx_th_message_005f2.setKey("sdp.admin.sla.listview.resolutiontime");
    int _jspx_eval_message_005f2 = _jspx_th_message_005f2.doStartTag();
    if (_jspx_th_message_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f2);
    return false;
  }

  /**
   * Writes the "scp.request.assessment.SLAOverdue" label inside the dueV cell, which starts
   * hidden.
   */
  private boolean _jspx_meth_message_005f3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f3 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f3.setPageContext(_jspx_page_context);
    _jspx_th_message_005f3.setParent(null);
    _jspx_th_message_005f3.setKey("scp.request.assessment.SLAOverdue");
    int _jspx_eval_message_005f3 = _jspx_th_message_005f3.doStartTag();
    if (_jspx_th_message_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f3);
    return false;
  }

  /**
   * Writes the "sdp.common.queue" label above t_Grp. The key is used again for the allGrp header.
   */
  private boolean _jspx_meth_message_005f4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f4 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f4.setPageContext(_jspx_page_context);
    _jspx_th_message_005f4.setParent(null);
    _jspx_th_message_005f4.setKey("sdp.common.queue");
    int _jspx_eval_message_005f4 = _jspx_th_message_005f4.doStartTag();
    if (_jspx_th_message_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f4);
    return false;
  }

  /**
   * Writes the "sdp.admin.category.listview.technician" label above t_Tech. The key is used again
   * for the allTech header.
   */
  private boolean _jspx_meth_message_005f5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f5 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f5.setPageContext(_jspx_page_context);
    _jspx_th_message_005f5.setParent(null);
    _jspx_th_message_005f5.setKey("sdp.admin.category.listview.technician");
    int _jspx_eval_message_005f5 = _jspx_th_message_005f5.doStartTag();
    if (_jspx_th_message_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f5);
    return false;
  }

  /**
   * Writes the "sdp.requests.common.status" row label beside the s_Bar container. The same key
   * also fills the hidden stId div.
   */
  private boolean _jspx_meth_message_005f6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f6 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f6.setPageContext(_jspx_page_context);
    _jspx_th_message_005f6.setParent(null);
    _jspx_th_message_005f6.setKey("sdp.requests.common.status");
    int _jspx_eval_message_005f6 = _jspx_th_message_005f6.doStartTag();
    if (_jspx_th_message_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f6);
    return false;
  }

  /**
   * Writes the first entry of the status legend, key "sdp.reports.reportHome.open".
   */
  private boolean _jspx_meth_message_005f7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f7 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f7.setPageContext(_jspx_page_context);
    _jspx_th_message_005f7.setParent(null);
    _jspx_th_message_005f7.setKey("sdp.reports.reportHome.open");
    int _jspx_eval_message_005f7 = _jspx_th_message_005f7.doStartTag();
    if (_jspx_th_message_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f7);
    return false;
  }

  /**
   * Writes the on-hold entry of the status legend, key "sdp.reports.reportHome.onhold".
   */
  private boolean _jspx_meth_message_005f8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f8 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f8.setPageContext(_jspx_page_context);
    _jspx_th_message_005f8.setParent(null);
    _jspx_th_message_005f8.setKey("sdp.reports.reportHome.onhold");
    int _jspx_eval_message_005f8 = _jspx_th_message_005f8.doStartTag();
    if (_jspx_th_message_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f8);
    return false;
  }

  /**
   * Writes the resolved entry of the status legend, key "sdp.requests.common.resolved".
   */
  private boolean _jspx_meth_message_005f9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f9 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f9.setPageContext(_jspx_page_context);
    _jspx_th_message_005f9.setParent(null);
    _jspx_th_message_005f9.setKey("sdp.requests.common.resolved");
    int _jspx_eval_message_005f9 = _jspx_th_message_005f9.doStartTag();
    if (_jspx_th_message_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f9);
    return false;
  }

  /**
   * Writes the closed entry of the status legend, key "sdp.purchase.status.closed". The same key
   * fills the hidden _cls div.
   */
  private boolean _jspx_meth_message_005f10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f10 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f10.setPageContext(_jspx_page_context);
    _jspx_th_message_005f10.setParent(null);
    _jspx_th_message_005f10.setKey("sdp.purchase.status.closed");
    int _jspx_eval_message_005f10 = _jspx_th_message_005f10.doStartTag();
    if (_jspx_th_message_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f10);
    return false;
  }

  /**
   * Writes the "sdp.requests.common.queue" row label beside g_Bar. The same key fills the hidden
   * gpId div.
   */
  private boolean _jspx_meth_message_005f11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f11 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f11.setPageContext(_jspx_page_context);
    _jspx_th_message_005f11.setParent(null);
    _jspx_th_message_005f11.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_005f11 = _jspx_th_message_005f11.doStartTag();
    if (_jspx_th_message_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f11);
    return false;
  }

  /**
   * Writes the unassigned entry of the group legend, key "sdp.report.dataTable.unAssigned".
   */
  private boolean _jspx_meth_message_005f12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f12 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f12.setPageContext(_jspx_page_context);
    _jspx_th_message_005f12.setParent(null);
    _jspx_th_message_005f12.setKey("sdp.report.dataTable.unAssigned");
    int _jspx_eval_message_005f12 = _jspx_th_message_005f12.doStartTag();
    if (_jspx_th_message_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f12);
    return false;
  }

  /**
   * Writes the group entry of the group legend, key "sdp.common.group".
   */
  private boolean _jspx_meth_message_005f13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f13 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f13.setPageContext(_jspx_page_context);
    _jspx_th_message_005f13.setParent(null);
    _jspx_th_message_005f13.setKey("sdp.common.group");
    int _jspx_eval_message_005f13 = _jspx_th_message_005f13.doStartTag();
    if (_jspx_th_message_005f13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f13);
    return false;
  }

  /**
   * Writes the "sdp.requests.common.technician" row label beside t_Bar. The key appears three
   * times in the page.
   */
  private boolean _jspx_meth_message_005f14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f14 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f14.setPageContext(_jspx_page_context);
    _jspx_th_message_005f14.setParent(null);
    _jspx_th_message_005f14.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_005f14 = _jspx_th_message_005f14.doStartTag();
    if (_jspx_th_message_005f14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f14);
    return false;
  }

  /**
   * Writes the unassigned entry of the technician legend; it uses the same key as the group
   * legend's unassigned entry.
   */
  private boolean _jspx_meth_message_005f15(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f15 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f15.setPageContext(_jspx_page_context);
    _jspx_th_message_005f15.setParent(null);
    _jspx_th_message_005f15.setKey("sdp.report.dataTable.unAssigned");
    int _jspx_eval_message_005f15 = _jspx_th_message_005f15.doStartTag();
    if (_jspx_th_message_005f15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f15);
    return false;
  }

  /**
   * Writes the technician entry of the technician legend, in the cell with class legend-srep,
   * using the same technician key as the t_Bar row label.
   */
  private boolean _jspx_meth_message_005f16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f16 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f16.setPageContext(_jspx_page_context);
    _jspx_th_message_005f16.setParent(null);
    _jspx_th_message_005f16.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_005f16 = _jspx_th_message_005f16.doStartTag();
    if (_jspx_th_message_005f16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f16);
    return false;
  }

  /**
   * Writes the first column header of the allGrp table, key "sdp.common.queue".
   */
  private boolean _jspx_meth_message_005f17(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f17 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f17.setPageContext(_jspx_page_context);
    _jspx_th_message_005f17.setParent(null);
    _jspx_th_message_005f17.setKey("sdp.common.queue");
    int _jspx_eval_message_005f17 = _jspx_th_message_005f17.doStartTag();
    if (_jspx_th_message_005f17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f17);
    return false;
  }

  /**
   * Writes the second column header of the allGrp table, key "sdp.reportcols.mod1.timespent",
   * which appears four times in the page.
   */
  private boolean _jspx_meth_message_005f18(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f18 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f18.setPageContext(_jspx_page_context);
    _jspx_th_message_005f18.setParent(null);
    _jspx_th_message_005f18.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_005f18 = _jspx_th_message_005f18.doStartTag();
    if (_jspx_th_message_005f18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f18);
    return false;
  }

  /**
   * Writes the first column header of the allTech table, key
   * "sdp.admin.category.listview.technician".
   */
  private boolean _jspx_meth_message_005f19(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f19 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f19.setPageContext(_jspx_page_context);
    _jspx_th_message_005f19.setParent(null);
    _jspx_th_message_005f19.setKey("sdp.admin.category.listview.technician");
    int _jspx_eval_message_005f19 = _jspx_th_message_005f19.doStartTag();
    if (_jspx_th_message_005f19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f19);
    return false;
  }

  /**
   * Writes the second column header of the allTech table, the shared time-spent key.
   */
  private boolean _jspx_meth_message_005f20(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f20 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f20.setPageContext(_jspx_page_context);
    _jspx_th_message_005f20.setParent(null);
    _jspx_th_message_005f20.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_005f20 = _jspx_th_message_005f20.doStartTag();
    if (_jspx_th_message_005f20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f20);
    return false;
  }

  /**
   * Writes the "scp.request.assessment.timespentDetails" caption after the grpHeader span in the
   * hidden group block.
   */
  private boolean _jspx_meth_message_005f21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f21 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f21.setPageContext(_jspx_page_context);
    _jspx_th_message_005f21.setParent(null);
    _jspx_th_message_005f21.setKey("scp.request.assessment.timespentDetails");
    int _jspx_eval_message_005f21 = _jspx_th_message_005f21.doStartTag();
    if (_jspx_th_message_005f21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f21);
    return false;
  }

  /**
   * Writes the first column header, key "sdp.admin.holiday.addholiday.date", of the table in the
   * hidden group block.
   */
  private boolean _jspx_meth_message_005f22(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f22 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f22.setPageContext(_jspx_page_context);
    _jspx_th_message_005f22.setParent(null);
    _jspx_th_message_005f22.setKey("sdp.admin.holiday.addholiday.date");
    int _jspx_eval_message_005f22 = _jspx_th_message_005f22.doStartTag();
    if (_jspx_th_message_005f22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f22);
    return false;
  }

  /**
   * Writes the time-spent column header of the table in the hidden group block.
   */
  private boolean _jspx_meth_message_005f23(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f23 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f23.setPageContext(_jspx_page_context);
    _jspx_th_message_005f23.setParent(null);
    _jspx_th_message_005f23.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_005f23 = _jspx_th_message_005f23.doStartTag();
    if (_jspx_th_message_005f23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f23);
    return false;
  }

  /**
   * Writes the time-spent details caption after the techHeader span in the hidden technician
   * block; it uses the same key as the group block's caption.
   */
  private boolean _jspx_meth_message_005f24(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f24 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f24.setPageContext(_jspx_page_context);
    _jspx_th_message_005f24.setParent(null);
    _jspx_th_message_005f24.setKey("scp.request.assessment.timespentDetails");
    int _jspx_eval_message_005f24 = _jspx_th_message_005f24.doStartTag();
    if (_jspx_th_message_005f24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f24);
    return false;
  }

  /**
   * Writes the date column header of the table in the hidden technician block.
   */
  private boolean _jspx_meth_message_005f25(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f25 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f25.setPageContext(_jspx_page_context);
    _jspx_th_message_005f25.setParent(null);
    _jspx_th_message_005f25.setKey("sdp.admin.holiday.addholiday.date");
    int _jspx_eval_message_005f25 = _jspx_th_message_005f25.doStartTag();
    if (_jspx_th_message_005f25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f25);
    return false;
  }

  /**
   * Writes the time-spent column header of the table in the hidden technician block.
   */
  private boolean _jspx_meth_message_005f26(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f26 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f26.setPageContext(_jspx_page_context);
    _jspx_th_message_005f26.setParent(null);
    _jspx_th_message_005f26.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_005f26 = _jspx_th_message_005f26.doStartTag();
    if (_jspx_th_message_005f26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f26);
    return false;
  }

  /**
   * Writes the "sdp.servicecontract.viewcon.condetails" text of the link inside the hidden _det1
   * div.
   */
  private boolean _jspx_meth_message_005f27(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f27 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f27.setPageContext(_jspx_page_context);
    _jspx_th_message_005f27.setParent(null);
    _jspx_th_message_005f27.setKey("sdp.servicecontract.viewcon.condetails");
    int _jspx_eval_message_005f27 = _jspx_th_message_005f27.doStartTag();
    if (_jspx_th_message_005f27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f27);
    return false;
  }

  /**
   * Writes the status label into the hidden stId div, reusing the key of the status bar row label.
   */
  private boolean _jspx_meth_message_005f28(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f28 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f28.setPageContext(_jspx_page_context);
    _jspx_th_message_005f28.setParent(null);
    _jspx_th_message_005f28.setKey("sdp.requests.common.status");
    int _jspx_eval_message_005f28 = _jspx_th_message_005f28.doStartTag();
    if (_jspx_th_message_005f28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f28);
    return false;
  }

  /**
   * Writes the "sdp.requests.common.queue" label into the hidden gpId div.
   */
  private boolean _jspx_meth_message_005f29(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f29 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f29.setPageContext(_jspx_page_context);
    _jspx_th_message_005f29.setParent(null);
    _jspx_th_message_005f29.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_005f29 = _jspx_th_message_005f29.doStartTag();
    if (_jspx_th_message_005f29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f29);
    return false;
  }

  /**
   * Writes the technician label into the hidden srId div, the third use of that key in the page.
   */
  private boolean _jspx_meth_message_005f30(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f30 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f30.setPageContext(_jspx_page_context);
    _jspx_th_message_005f30.setParent(null);
    _jspx_th_message_005f30.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_005f30 = _jspx_th_message_005f30.doStartTag();
    if (_jspx_th_message_005f30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f30);
    return false;
  }

  /**
   * Writes the details label into the hidden _det div; it uses the same key as the _det1 link
   * text.
   */
  private boolean _jspx_meth_message_005f31(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f31 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f31.setPageContext(_jspx_page_context);
    _jspx_th_message_005f31.setParent(null);
    _jspx_th_message_005f31.setKey("sdp.servicecontract.viewcon.condetails");
    int _jspx_eval_message_005f31 = _jspx_th_message_005f31.doStartTag();
    if (_jspx_th_message_005f31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f31);
    return false;
  }

  /**
   * Writes the closed label into the hidden _cls div, reusing the key of the closed legend entry.
   */
  private boolean _jspx_meth_message_005f32(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f32 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f32.setPageContext(_jspx_page_context);
    _jspx_th_message_005f32.setParent(null);
    _jspx_th_message_005f32.setKey("sdp.purchase.status.closed");
    int _jspx_eval_message_005f32 = _jspx_th_message_005f32.doStartTag();
    if (_jspx_th_message_005f32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f32);
    return false;
  }

  /**
   * Writes the "sdp.listview.nodataavailble" message inside the noInfo block, which starts hidden.
   * It is the last helper called before the JSON script is written.
   */
  private boolean _jspx_meth_message_005f33(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005f33 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005f33.setPageContext(_jspx_page_context);
    _jspx_th_message_005f33.setParent(null);
    _jspx_th_message_005f33.setKey("sdp.listview.nodataavailble");
    int _jspx_eval_message_005f33 = _jspx_th_message_005f33.doStartTag();
    if (_jspx_th_message_005f33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey_nobody.reuse(_jspx_th_message_005f33);
    return false;
  }
}
