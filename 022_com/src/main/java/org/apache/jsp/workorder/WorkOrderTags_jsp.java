/*
 * Renders the tag strip of one work order as HTML. It writes the same shared head as the other
 * pages, then one styled box per tag from the workorderTags request attribute, a hidden localized
 * message, and an alert when the tagExists attribute is set. Technician users also get a delete
 * link per tag, whose onclick passes the tag ID, work order ID and tag name to deleteTag.
 * escapeJsInAttribute encodes the last two of these so they stay inside their quoted JS strings
 * and inside the HTML attribute.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class WorkOrderTags_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Holds the two included fragment paths; the static block fills it once.
     */
    private static Vector _jspx_dependants = new Vector(2);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
    }

	/**
	 * Turns the dependency list into a map in which each path maps to -1L. A duplicate path keeps
	 * its first entry, and a null list gives null.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	private static String escapeJsInAttribute(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '-' || c == '_' || c == '.' || c == ',') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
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
            // Asks for a session and an 8192-character autoflush buffer. The buffer lets the catch
            // block clear partial output on error.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
 
            out.write("<!DOCTYPE html>\n<html>\n<head>\n");
            if (request.getAttribute("fromPage") != null) {
                out
                        .write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
            } else {
                out
                        .write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
            }
            out.write('\n');
            out
                    .write("\n\n\n\n\n\n\n");
	SDResourceBundle bnd = new SDResourceBundle(request);
  
            out.write('\n');
 
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
	 
            out.write('\n');
 
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a Requester with a portal ID gets that portal's theme file, for example
	// /custom/style/themes_3.css for ID 3, plus the grey image sheet.
	if("Requester".equals(sdUserType) && sessionPortalID!=null) {
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
		ServiceDeskUtil.getInstance().getDidNumber();
	 
            out.write("\n<script>var scp_obj = ");
            out.print(scp_Object);
            out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(defaultThemeLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(scpimagesLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
            boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css"; 
	// Only the language part is compared, case-insensitively, so any zh locale picks the Chinese
	// stylesheet.
	if( null != loc && loc.getLanguage().trim().equalsIgnoreCase("zh") ){
	 	cssLink = "/style/style_zh.css";
	}
	
	request.setAttribute("CSS_SET","true");
	 
            out.write("\n<script>var isPortalEnabled = '");
            out.print(isPortalEnabled);
            out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(cssLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<script type=\"text/javascript\" src=\"");
            out.print(request.getContextPath());
            out.write("/scripts/IncludeSDPScripts.js?");
            out.print(buildNum);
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

String woID = request.getParameter("woID");

// The request parameter wins. Otherwise the request attribute is read through toString, so it may
// hold a number. One of the two must be set, because a missing attribute throws here.
if(woID == null){
	Object workOrderID = (Object)request.getAttribute("woID");
	woID = workOrderID.toString();
}

            out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"  class=\"clearboth\" >\n\t<tr>\n\t\t<td>\n\t\t\t");

// workorderTags maps Long tag IDs to tag names, and a missing map counts as no tags. Hashtable
// enumeration has no fixed order, so tags may appear in any order.
Hashtable tagNames = (Hashtable)request.getAttribute("workorderTags");
int size = 0;
if(tagNames != null){
	size = tagNames.size();
}
int tagCount = 0;

	if(size > 0){
		Enumeration e = tagNames.keys();
		while(e.hasMoreElements()) {
			tagCount++;
			Long tagId = (Long)e.nextElement();
			String tagName = (String)tagNames.get(tagId);

            out.write("\n\t\t\t<div class=\"requesttags\" id=\"tagNames\" style=\"margin-left:0px; margin-right:8px; margin-top:7px;\" ><nobr><span class=\"floatLeft\">");
            // For display, the name is HTML-escaped by the Struts filter. In the onclick below it
            // goes through escapeJsInAttribute instead, because there it sits in a JS string
            // inside an attribute.
            out.print(org.apache.struts.util.ResponseUtils.filter(tagName));
            out.write("</span>\n                                ");

                                // Only a session userType of exactly Technician shows the delete
                                // link. Every other user, including a session with no type, sees
                                // the tags read-only.
                                if(sdUserType != null && "Technician".equals(sdUserType)){
                                
            out.write("\n                                <a title=\"Delete Tag\" class=\"twitterkeyword\"  onclick=\"deleteTag('");
            // tagId is a Long, so it prints as digits and needs no escaping.
            out.print(tagId);
            out.write("','");
            out.print(escapeJsInAttribute(woID));
            out.write("','");
            out.print(escapeJsInAttribute(tagName));
            out.write("')\" href=\"javascript:void(0);\"><img border=\"0\" src=\"images/spacer.gif\"/></a>\n                                ");

                                }
                                
            out.write("\n                            </nobr>\n\t\t\t</div>\n\n\t\t\t");

		}
	}

            // The hidden existTag input holds the localized duplicate-tag message, so the script
            // below reads it by id rather than embedding the text in JS.
            out.write("\n\t\t</td>\n\t\t<input type=\"hidden\" value=\"");
            out.print(bnd.getString("scp.request.tags.existTag"));
            out.write("\" id=\"existTag\">\t\t\t\t\t\t\t     \n        </tr>\n</table>\n");

	String existingTag = (String) request.getAttribute("tagExists");
	// Only the exact value "tagExists" triggers the alert, which shows the message from the hidden
	// input.
	if(existingTag != null && "tagExists".equals(existingTag)){

            out.write("\n<script>\n\talert(document.getElementById(\"existTag\").value);\n</script>\n");

	}

            out.write('\n');
            out.write('\n');
            out.write('\n');
        } catch (Throwable t) {
            // A SkipPageException is ignored. Any other error clears the buffered output and goes
            // to the page's error handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs in finally so the page context is released on every path, including errors.
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
