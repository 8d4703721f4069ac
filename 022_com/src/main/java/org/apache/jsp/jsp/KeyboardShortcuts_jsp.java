/*
 * Renders an HTML dialog listing the current user's keyboard shortcuts, as a JSP page servlet.
 * _jspService first writes the document head: a meta tag, theme and style links versioned by the
 * build number, and a script that loads the shared script bundle. It then builds two columns of
 * shortcut lists, adding most entries only when the user holds the matching permission. The
 * enabled or disabled state shown in the header comes from a JSON object that the caller must
 * place in the request attribute KB_JSON. An embedded jQuery handler toggles that state with an
 * AJAX POST and then moves to the home page.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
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

public final class KeyboardShortcuts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two page fragments this page depends on, filled once by the static block below;
   * it is a raw Vector, so getDependants turns each entry into a key with String.valueOf.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependency path to -1L; the merge function keeps the first value if a path
    // repeats, so a duplicate entry cannot make toMap throw IllegalStateException.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Handles every request: gets a page context from the default factory, writes the whole page
   * through its buffered writer, and releases the context in finally on every exit path.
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
    // Keeps the writer obtained from the page context so the catch block can restore it before
    // clearing the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context obtains the response writer, because the charset cannot change
      // once a writer has been obtained.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page URL, a session is required (so getSession below returns one),
      // an 8192-character buffer and autoflush on; output beyond 8192 characters is flushed early,
      // and the catch block can then clear only the unflushed rest.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
	// Only the presence of fromPage matters: any value writes a UTF-8 Content-Type meta tag,
	// otherwise an X-UA-Compatible IE=Edge tag is written.
	if(request.getAttribute("fromPage")!=null)
	{
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	}
	else
	{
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
	// Resource bundle bound to this request; every visible label and tooltip below is looked up
	// through it by key.
	com.adventnet.servicedesk.utils.SDResourceBundle bnd= new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');

	// Appended as a query string to each stylesheet and script URL, e.g. /style/style.css?<build>,
	// so the URLs change whenever the build number does.
	String buildNum=SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdUtil=SDAuthorizationUtil.getInstance();
	
      out.write('\n');

// A user whose userType is not Requester, or a requester with no portal ID, keeps the default
// theme and image stylesheets.
String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Requesters on a portal get a per-portal theme, e.g. portal ID 5 gives
// /custom/style/themes_5.css, together with the grey image sheet.
if("Requester".equals(sdUserType) && sessionPortalID != null)
{
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
String didValue=ServiceDeskUtil.getInstance().getDidNumber();

      // Exposes the JSON object to page scripts as the global scp_obj; print writes its string
      // form, and a null object is written as null.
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
 
// Printed below inside quotes, so page scripts see the string 'true' or 'false' rather than a
// boolean.
boolean  isPortalEnabled =ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);  //No I18N
String cssLink = "/style/style.css";

// A Chinese locale (language zh, any case, surrounding spaces ignored) switches to a separate
// stylesheet; a null locale keeps style.css.
if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ //No I18N
	cssLink ="/style/style_zh.css";
}
request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      // The var declarations are hoisted, so testing htmlArea, isFusion and include_config does
      // not throw even when they were never declared; each gets a default only when falsy, keeping
      // values set earlier on the page, and all three are passed to includeSDPScripts.
      out.write("<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // An empty string is passed when no locale was resolved.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

		SDAuthorizationUtil sdAuthUtil= SDAuthorizationUtil.getInstance();
		// Precondition: KB_JSON must be set and hold a Boolean under isenabled; a missing
		// attribute or key, or another value type, throws here and the exception goes to the catch
		// block.
		JSONObject kb_json=(JSONObject)request.getAttribute("KB_JSON");
		// The class shows the current state while the tooltip shows the action a click performs,
		// e.g. when enabled the title is the disable text.
		String dispCls="kbsc-enabled";
		boolean isEnabled=(Boolean)kb_json.get("isenabled");
		if(!isEnabled){
			dispCls="kbsc-disabled";
		}
	
      out.write("\n<div id=\"kbscmDiv\">\n    <div class=\"kbscmdiv mtop20\">\n        <div class=\"kbschdr\" id=\"kbs_div\">\n            <div class=\"fl fsize14\">");
      out.print(bnd.getString("scp.help.kbs"));
      out.write("&nbsp;\n                <span class=\"");
      out.print(dispCls);
      out.write("\" title=\"");
      out.print(bnd.getString(isEnabled ? "sdp.admin.csv.schedule.disable" : "sdp.admin.csv.schedule.enable"));
      out.write("\" id=\"kb_status\">\n                <span class=\"kbscStatus floatLeft\"></span>\n                <span id=\"kb_stsTxt\">");
      // Initial status text from disp_string; the click handler below replaces it with the
      // disp_string the server returns.
      out.print(kb_json.get("disp_string"));
      out.write("</span>\n            </span>\n            </div>\n            <div class=\"fr\">\n                <span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.shorcut"));
      out.write("</span>\n                <span class=\"ml10 cursourpointer\"><img alt=\"absmiddle\" src=\"images/spacer.gif\" class=\"close-link-lcon\" onClick=\"closeDialog()\" /></span>\n            </div>\n        </div>\n        <div class=\"kbscCnt\">\n\n            <div class=\"kbscl\">\n                <span class=\"kbscname\">");
      out.print(bnd.getString("scp.help.kbs.global"));
      // Each shortcut is a list item with the key combination on the left and a localized
      // description on the right; home, search and escape are shown to every user, the others only
      // with a permission.
      out.write("</span> \n\n                <div class=\"mt10 mb10\">\n                    <ul class=\"shctlist\">\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">g h</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.gotohome"));
      out.write("</span></div></li>");
      out.write("\n                        ");
 // Permission checks are made per entry rather than cached, so ViewRequests is queried several
 // times in one rendering; each result gates only the list items that follow it.
 if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){ 
      out.write("\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">g r</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.gotorequests"));
      out.write("</span></div></li>");
      out.write("\n                        ");
 }
			if(sdAuthUtil.isUserPermitted(request,"ViewSolutions")){ 
      out.write("\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">g s</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.gotosolutions"));
      out.write("</span></div></li>");
      out.write("\n                        ");
 } 
      out.write("    \n                     \n\n                        ");

				if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){	 
      out.write("\n                        \n                        <li><div class=\"btnleftdiv mt20\"><span class=\"kbscbtn\">shift</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">g</span></div><div class=\"btnrightdiv mt20\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.request.search.goto.requests"));
      out.write("</span></div></li>");
      out.write("\n                        \n                        ");

				}
		// CreateRequests adds two entries: quick request (q + r) and new request (shift + r).
		if(sdAuthUtil.isUserPermitted(request,"CreateRequests")){	
      out.write("\n                        \n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">q</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">r</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.home.leftnav.request.quickrequest"));
      out.write("</span></div></li>");
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">shift</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">r</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.create_new_request"));
      out.write("</span></div></li>");
      out.write("\n                        \n                        ");

				}
				if(sdAuthUtil.isUserPermitted(request,"CreateSolutions")){		
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">shift</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">s</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.create_new_solution"));
      out.write("</span></div></li>");
      out.write("\n                        \n                        ");

				}
		
      out.write("\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">/</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.leftpanel.search.title"));
      out.write("</span></div></li>");
      out.write("\n\n                        ");

			if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){		
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">shift</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">a</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.search.request.advancedsearch"));
      out.write("</span></div></li>");
      out.write("\n\n                        ");

			}
		
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">esc</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.cancel_cursur"));
      out.write("</span></div></li>");
      // The list-action entries ([ and s) are shown without any permission check.
      out.write("\n\n                    </ul>\n                </div> \n                \n  <div class=\"mt15 mb15 fl wi100\"><span class=\"kbscname\">");
      out.print(bnd.getString("scp.help.kbs.listactions"));
      out.write("</span></div>\n\n                <div class=\"mt15 \">\n                    <ul class=\"shctlist\">\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">[</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.showhideviewspanel"));
      out.write("</span></div></li>");
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">s</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.togglelistfilter"));
      out.write("</span></div></li>");
      out.write("\n                    </ul>\n                </div>\n\n            </div>\n            <div class=\"kbscr\"> \n\n        ");

			// The whole request-details section appears only with ViewRequests; without it the
			// kbscr column is written empty. Inside it, ModifyRequests gates edit, assign and
			// pick-up, while time entry, print preview and previous/next need no further
			// permission.
			if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){	 
      out.write("\n                <div class=\"fl  mb15 wi100\"><span class=\"kbscname\">");
      out.print(bnd.getString("scp.help.kbs.request.detailsactions"));
      out.write("</span></div>\n\n                <div class=\"mt10 mb10\">\n                    <ul class=\"shctlist\">\n                        ");
 if(sdAuthUtil.isUserPermitted(request,"ModifyRequests")){ 
      out.write("\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">e</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.requests.viewrequest.editrequest"));
      out.write("</span></div></li>");
      out.write("\n                         \n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">a</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.common.assignRequest"));
      out.write("</span></div></li>");
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">i</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.requests.viewrequest.pickuptitle"));
      out.write("</span></div></li>");
      out.write("\n                        \n                        ");

				}
				// CreateActivities gates the t shortcut; NOTE the later entries each have their
				// own independent check.
				if(sdAuthUtil.isUserPermitted(request,"CreateActivities")){	
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">t</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.home.reminder.add.tooltip"));
      out.write("</span></div></li> ");
      out.write("\n                        \n                        ");

				}		
      out.write("\n                        \n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">m</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.common.addnew.timeentry"));
      out.write("</span></div></li> ");
      out.write("\n                        \n                        ");

				if(sdAuthUtil.isUserPermitted(request,"AddRequestNotes")){	
			
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">n</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
      out.write("</span></div></li> ");
      out.write("\n                        \n                        ");

				}
				if(sdAuthUtil.isUserPermitted(request,"ReplyToRequest")){	
		
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">r</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.requests.common.reply"));
      out.write("</span></div></li>");
      out.write("\n\n                        ");

				}
				if(sdAuthUtil.isUserPermitted(request,"ForwardingRequest")){
			
      out.write("\n                        \n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">f</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.requests.viewrequest.forward"));
      out.write("</span></div></li>");
      out.write("\n                        \n                        ");

				}
			
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">shift</span><span class=\"kbscbtnplus\">+</span><span class=\"kbscbtn\">p</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("sdp.print.printpreview"));
      out.write("</span></div></li>");
      out.write("\n\n                        <li><div class=\"btnleftdiv\"><span class=\"kbscbtn\">&larr;</span> / <span class=\"kbscbtn\">&rarr;</span></div><div class=\"btnrightdiv\"><span class=\"btntext\">");
      out.print(bnd.getString("scp.help.kbs.request.previousnext"));
      out.write("</span></div></li>");
      out.write("\n \n\n\n\n                    </ul>\n                </div>\n");

			}
		
      // Binds a click on the status badge: the badge's current class picks the target state, a
      // POST to toggle_keyboard_shorcuts sends enabled=true or false, and a JSON reply that
      // carries isenabled swaps the classes, title and text, then goes to /HomePage.do after 2000
      // ms. Both tooltip strings are printed into the script here because the browser cannot read
      // the resource bundle.
      out.write("\n\n            </div>\n\n        </div> \n    </div>\n\n</div> \n\n<script>\n    jQuery(document).ready(function() {\n        //Open Shortcut UI\n        var th = jQuery(this).find('#kbs_div');\n        th.find(\"#kb_status\").bind(\"click\",function() {\n            var toAction=\"true\", removeCls = 'kbsc-disabled',addCls = 'kbsc-enabled', kbClassName = th.find(\"#kb_status\").attr('class'), kbStTitle = '");
      out.print(bnd.getString("sdp.admin.csv.schedule.disable"));
      // Defaults assume a disabled badge, so a click enables; this branch flips every value only
      // when the class is exactly kbsc-enabled, e.g. enabled sends enabled=false and sets the
      // enable tooltip.
      out.write("';//No I18N\n            if(kbClassName === \"kbsc-enabled\")\n            {\n                toAction=\"false\";//No I18N\n                removeCls = 'kbsc-enabled';//No I18N\n                addCls = 'kbsc-disabled';//No I18N\n\t\t\t\tkbStTitle = '");
      out.print(bnd.getString("sdp.admin.csv.schedule.enable"));
      out.write("';//No I18N\n            }\n            jQuery.ajax({type: \"POST\", dataType: \"json\", url: '/Language.do?action=toggle_keyboard_shorcuts&enabled='+toAction,//No I18N\n                success: function(data) {\n                    if(data.isenabled !== undefined){\n                        th.find(\"#kb_status\").removeClass(removeCls).addClass(addCls).attr('title',kbStTitle).end().find(\"#kb_stsTxt\").html(data.disp_string);\n                        setTimeout(function(){location.href=\"/HomePage.do\";},2000);//No I18N\n                    }\n                }\n            });\n        });\n    });\n</script>\n");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without clearing output or running error handling. Any
      // other throwable discards the unflushed buffer and is passed to handlePageException, which
      // forwards to an error page or rethrows.
      if (!(t instanceof SkipPageException)){
        // Restores the writer taken from the page context before clearing its buffer.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory whether rendering finished normally or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
