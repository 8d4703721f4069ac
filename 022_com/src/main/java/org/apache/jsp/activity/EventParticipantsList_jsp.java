/*
 * Renders an HTML fragment that lists an event's participants in four tabbed tables, one for each
 * response code from 1 to 4. It first writes a head block: a meta tag, stylesheet links that carry
 * the build number, a portal flag, and a call to a script loader. It then reads three request
 * attributes. ParticipantsList maps an Integer response id to a LinkedHashMap of Long user id to
 * EventParticipants. HeaderInfo and ResInfo are JSON objects that go into a closing script. Each
 * table is written hidden, and response ids other than 1–4 produce no output.
 */
package org.apache.jsp.activity;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.activity.action.EventParticipants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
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

import org.json.JSONObject;

public final class EventParticipantsList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; getDependants reads them.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/activity/EventParticipantsListInclude.jspf");
  }

  /**
   * Maps each dependant path to -1L. A repeated path keeps its first entry through the merge
   * function, so the three paths give three keys, each with the value -1.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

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
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error-page URL, a session required, an 8192-byte buffer, and autoflush
      // on. Because a session is required, the session.getAttribute call below receives a non-null
      // session.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!-- $Id$-->\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // Only the presence of fromPage is tested. When it is present, the charset meta is written;
 // otherwise the IE compatibility meta is written, never both.
 if(request.getAttribute("fromPage")!=null){ //No I18N
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write("\n");
      out.write("\n\n\n\n\n\n\n");
            // Supplies the localized column headers and the not-responded text that the tables
            // use.
            SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("\n");
            // The build number is added as a query string to each stylesheet and script URL, for
            // example "/style/style.css?" followed by the build, so the URLs change with each
            // build.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
	    	SDAuthorizationUtil.getInstance();
      out.write('\n');
 			String sdUserType = (String)session.getAttribute("userType");
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";
			Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	    	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
 			// Equals is called on the literal, so a null userType keeps the defaults. A Requester
 			// with portal id 5 gets "/custom/style/themes_5.css" and the grey image sheet.
 			if("Requester".equals(sdUserType) && sessionPortalID!=null){
				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
				scpimagesLink = "/style/scpgreyimages.css";
	    	}
	    	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed as a script literal, and a null object prints null.
      out.print(scp_Object );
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
      		java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
      		String cssLink = "/style/style.css";
      		// Only the language code zh, trimmed and compared without regard to case, switches to
      		// the zh stylesheet.
      		if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
      			cssLink = "/style/style_zh.css";
      		}
      		request.setAttribute("CSS_SET","true");
      out.write("\n<script>var isPortalEnabled = '");
      // The value is printed inside quotes, so client script sees the string 'true' or 'false',
      // not a boolean.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each var inside the if blocks is hoisted, so testing a name that was never declared gives
      // undefined instead of throwing. The name then defaults before includeSDPScripts receives
      // the context path, the flags and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
      out.write("<!-- $Id$-->\n\n");
 
			// The casts require these exact types. A missing ParticipantsList writes no tables,
			// and a missing HeaderInfo or ResInfo prints null in the closing script.
			HashMap participantsList = (HashMap)request.getAttribute("ParticipantsList"); //No I18N
			JSONObject headerInfo = (JSONObject)request.getAttribute("HeaderInfo"); //No I18N
			JSONObject thisResInfo = (JSONObject)request.getAttribute("ResInfo"); //No I18N
		
			
      // Writes four tab anchors with empty header spans and an empty resListDiv. The page itself
      // puts nothing into them.
      out.write("\n\n<div style=\"position:absolute; z-index:1;\">\n    <a href=\"javascript:void(0);\" class=\"participantsactive\" id=\"atnd\" >\n        <span id=\"atndHdr\"></span>\n    </a>\n    <a href=\"javascript:void(0);\" class=\"participantsnormal\" id=\"notAtnd\" >\n        <span id=\"notAtndHdr\"></span>\n    </a>\n    <a href=\"javascript:void(0);\" class=\"participantsnormal\" id=\"mayAtnd\" >\n        <span id=\"mayAtndHdr\"></span>\n    </a>\n    <a href=\"javascript:void(0);\" class=\"participantsnormal\" id=\"noRes\" >\n        <span id=\"noResHdr\"></span>\n    </a> \n</div>\n\n\n<div class=\"participantscontdiv\">\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\"> \n        <tr>\n            <td class=\"tweet-update-cc alignLeft\" height=\"200\" valign=\"top\">\n                <div id=\"resListDiv\"></div>\n            </td>\n        </tr>\n    </table>\n</div>\n\n");
 
		if(participantsList != null) {
			// HashMap iteration order is undefined, so the hidden tables may appear in any order.
			Iterator<?> mapItr = participantsList.entrySet().iterator();
			
			while(mapItr.hasNext()) {
				Map.Entry mapRow = (Map.Entry)mapItr.next();
				// The key is unboxed for the comparisons with 2, 3, 4 and 1 below.
				Integer responseId = (Integer)mapRow.getKey(); // For title like accepted ,Rejected
				LinkedHashMap linkedHashMap1 = (LinkedHashMap)participantsList.get(responseId);
				// Text shown for any participant whose comment is null.
				String notCommented = bnd.getString("scp.activity.notRespondedForEvent");
				// The LinkedHashMap keeps insertion order, so rows follow the order in which the
				// map was filled.
				Set set1 = linkedHashMap1.keySet();
				Iterator itr = set1.iterator();
		
						/*------- list for participants accepted ----------*/
						if(responseId == 2) {
							
      // Response id 2 writes the table with id atndList, which pairs by name with the anchor atnd.
      out.write("\n<div id=\"atndList\" class=\"hide\">  \n    <table cellpadding=\"8\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr>\n            <td class=\"bbot\" width=\"250\"><b>");
      out.print(bnd.getString("sdp.admin.organization.name"));
      out.write("</b></td>\n            <td class=\"bbot\"><b>");
      out.print(bnd.getString("sdp.solution.notificationfeilds.solstatuscomment"));
      out.write("</b></td>\n        </tr>\n\n        ");
 
								while(itr.hasNext()) {
									// Keys must be Long and values must be EventParticipants,
									// which supplies the name and comment fields.
									Long userId = (Long)itr.next();
									EventParticipants participantsName = (EventParticipants)linkedHashMap1.get(userId);
									EventParticipants participantsComment = (EventParticipants)linkedHashMap1.get(userId);
									String commentInDataStructure = participantsComment.comment;
								
      out.write("\n        <tr>\n            <td>");
      // Struts filter turns HTML-special characters into entities, so a name such as A&B is
      // written as A&amp;B.
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsName.name));
      out.write("</td>\n            ");
 
								// Only null falls back to notCommented. An empty comment prints an
								// empty cell.
								if(commentInDataStructure != null) {
									
      out.write("\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsComment.comment));
      out.write("</td>\n                ");
 
								} else {
									
      out.write("\n            <td>");
      out.print(notCommented);
      out.write("</td>\n                ");
 
								} 
									
      out.write("\n        </tr>\n        ");
 
								}
							
      out.write("\n    </table>\n</div>\n");
 
						}
						/*-------- list for participants rejected ----*/
						else if(responseId == 3) {
							
      // Response id 3 writes notAtndList, using the same row logic as the accepted table.
      out.write("\n<div id=\"notAtndList\" class=\"hide\">  \n    <table cellpadding=\"8\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr>\n            <td class=\"bbot\" width=\"250\"><b>");
      out.print(bnd.getString("sdp.admin.organization.name"));
      out.write("</b></td>\n            <td class=\"bbot\"><b>");
      out.print(bnd.getString("sdp.solution.notificationfeilds.solstatuscomment"));
      out.write("</b></td>\n        </tr>\n        ");
 
								while(itr.hasNext()) {
									Long userId = (Long)itr.next();
									EventParticipants participantsName = (EventParticipants)linkedHashMap1.get(userId);
									EventParticipants participantsComment = (EventParticipants)linkedHashMap1.get(userId);
									String commentInDataStructure = participantsComment.comment;
								
      out.write("\n        <tr>\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsName.name));
      out.write("</td>\n            ");
 
								if(commentInDataStructure != null) {
									
      out.write("\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsComment.comment));
      out.write("</td>\n            ");
 
								} else {
									
      out.write("\n            <td>");
      out.print(notCommented);
      out.write("</td>\n            ");
 
								}
									
      out.write("\n        </tr>\n        ");
 
								}
							
      out.write("\n    </table>\n</div>\n");
 
						}
						/*-------- list for participants who may Accept -----*/
						else if(responseId == 4) {
							
      // Response id 4 writes mayAtndList.
      out.write("\n<div id=\"mayAtndList\" class=\"hide\">  \n    <table cellpadding=\"8\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr>\n            <td class=\"bbot\" width=\"250\"><b>");
      out.print(bnd.getString("sdp.admin.organization.name"));
      out.write("</b></td>\n            <td class=\"bbot\"><b>");
      out.print(bnd.getString("sdp.solution.notificationfeilds.solstatuscomment"));
      out.write("</b></td>\n        </tr>\n        ");
 
								while(itr.hasNext()) {
									Long userId = (Long)itr.next();
									EventParticipants participantsName = (EventParticipants)linkedHashMap1.get(userId);
									EventParticipants participantsComment = (EventParticipants)linkedHashMap1.get(userId);
									String commentInDataStructure = participantsComment.comment;
								
      out.write("\n        <tr>\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsName.name));
      out.write("</td>\n            ");
 
								if(commentInDataStructure != null) {
									
      out.write("\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsComment.comment));
      out.write("</td>\n            ");
 
								} else {
									
      out.write("\n            <td>");
      out.print(notCommented);
      out.write("</td>\n            ");
 
								}
									
      out.write("\n        </tr>\n        ");
 
								}
							
      out.write("\n    </table>\n</div>\n");
 
						}
						/*-------- no response participants-------*/
						else if(responseId == 1) {
							
      // Response id 1 writes noResList. Any other id matches none of the branches and writes
      // nothing.
      out.write("\n<div id=\"noResList\" class=\"hide\">  \n    <table cellpadding=\"8\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr>\n            <td class=\"bbot\" width=\"250\"><b>");
      out.print(bnd.getString("sdp.admin.organization.name"));
      out.write("</b></td>\n            <td class=\"bbot\"><b>");
      out.print(bnd.getString("sdp.solution.notificationfeilds.solstatuscomment"));
      out.write("</b></td>\n        </tr>\n        ");
 
								while(itr.hasNext()) {
									Long userId = (Long)itr.next();
									EventParticipants participantsName = (EventParticipants)linkedHashMap1.get(userId);
									EventParticipants participantsComment = (EventParticipants)linkedHashMap1.get(userId);
									String commentInDataStructure = participantsComment.comment;
								
      out.write("\n\n        <tr>\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsName.name));
      out.write("</td>\n            ");
 
								if(commentInDataStructure != null) {
									
      out.write("\n            <td>");
      out.print(org.apache.struts.util.ResponseUtils.filter(participantsComment.comment));
      out.write("</td>\n            ");
 
								} else {
									
      out.write("\n            <td>");
      out.print(notCommented);
      out.write("</td>\n            ");
 
								}
									
      out.write("\n        </tr>\n        ");
 
								}
							
      out.write("\n    </table>\n</div>\n");
 
						}
					
			}
		}
		
      // JSONObject prints as its JSON text, which becomes the value that $act.spreadVal receives.
      out.write("\n\n<script>\n    var headerJson = ");
      out.print(headerInfo);
      // When $stDis reports editRemTxt as "block", it is called again with addRemTxt and "none".
      out.write(";\n    $act.spreadVal(headerJson);\n\n    if ($stDis(\"editRemTxt\") === \"block\") {\n    \t$stDis(\"addRemTxt\", \"none\"); // No I18N\n    }\n    var thisResInfo = ");
      // A missing ResInfo prints null, so the script skips reloadResList.
      out.print(thisResInfo);
      out.write(";\n    if (thisResInfo !== null) {\n        $act.reloadResList(thisResInfo);\n    }\n</script>");
    } catch (Throwable t) {
      // SkipPageException ends the page without handling. Any other throwable discards the
      // buffered output and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing removes only output not yet flushed. Since autoflush is on, content past the
        // 8192-byte buffer may already have been sent.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs in finally, so the page context is released on both success and failure.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
