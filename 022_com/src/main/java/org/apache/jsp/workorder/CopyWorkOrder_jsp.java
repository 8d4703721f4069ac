/*
 * Renders the dialog that duplicates a request. The head writes the theme, image and
 * locale-specific stylesheets with the build number as their query string, plus the shared script
 * loader. Requesters and users with no userType in the session then get a not-authorised message,
 * and the page returns before the body. Other users get a body with two localized messages from
 * pooled Struts message tags, a copy-count select from 1 to 9, a hidden field holding the escaped
 * woID parameter, and buttons wired to duplicateReq and closeDialog. The tag pool is created in
 * _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;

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
import org.json.JSONObject;

public final class CopyWorkOrder_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  /**
   * Pool of bean:message handlers that take only a key attribute and no body; both message methods
   * draw from it, and a handler is reused across requests once it is returned.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  static {
    // Lists the three included fragments, so getDependants reports three paths.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each dependency path maps to -1 as its timestamp; if two entries share a string form, the
    // merge function keeps the first.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // Must run before any request, because both message methods take handlers from this pool.
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  // Escapes text for use inside a double-quoted HTML attribute
  private static String escapeAttribute(String value) {
    // A null value passes through, so out.print writes the text null when woID is missing.
    if (value == null) {
      return null;
    }
    // The ampersand is replaced first so the entities added later are not escaped twice, e.g. a"<b
    // becomes a&quot;&lt;b.
    return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
        .replace("<", "&lt;").replace(">", "&gt;");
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // The fromPage attribute chooses between a charset meta tag and the IE edge-mode tag.
      if(request.getAttribute("fromPage") != null) {
        
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        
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
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
				// The build number is appended as a query string to each stylesheet and script URL
				// below, so each build gives those URLs a new query string.
				String buildNum = SDDataManager.getInstance().getBuildNumber();
			SDAuthorizationUtil.getInstance();
				

      out.write('\n');
 			String sdUserType = (String) session.getAttribute("userType");   
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";

			Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
			
			JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
			
			// Requesters with a portal id get that portal's theme file, e.g. portal 3 gives
			// /custom/style/themes_3.css, together with the grey image sheet; everyone else keeps
			// the defaults.
			if ("Requester".equals(sdUserType)) {
				if (sessionPortalID != null) {
					defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
					scpimagesLink = "/style/scpgreyimages.css";
				}

			}
			ServiceDeskUtil.getInstance().getDidNumber();
		
      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed as a script literal, so client code can read it as scp_obj.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
       boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      	Locale loc    = ResourcesUtil.getInstance().getLocale(request);
				String cssLink = "/style/style.css";
				// Only the language zh switches to the Chinese stylesheet; other languages keep
				// style.css.
				if(loc!=null &&loc.getLanguage().trim().equalsIgnoreCase("zh")){
					 cssLink = "/style/style_zh.css";
				}
 
				// Records on the request that the stylesheet has been written.
				request.setAttribute("CSS_SET","true");
		
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each flag keeps any value already defined on the page and falls back to false or an empty
      // object, so includeSDPScripts always receives defined arguments.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	String userType=(String)session.getAttribute("userType");
	// This check ignores case, unlike the exact match in the theme choice above, and a missing
	// userType is also refused.
	if("Requester".equalsIgnoreCase(userType) || userType==null){
		
      out.write("\n<span class=\"h2\">");
      out.print( bnd.getString("sdp.admin.webportalconfiguration.authorized") );
      out.write("<br><br><br>\n<a href=\"javascript:history.go(-1)\">");
      out.print(bnd.getString("sdp.customer.sales.import.goback"));
      out.write("</a>\t</span>\t\t\t\t\n");

		// Returning inside the try still runs the finally block, so the page context is released.
		return;
	}
	

      out.write('\n');
      out.write("\n</head>\n<body>\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\">     \n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\">       \n        <tr> \n          <td align=\"left\" valign=\"top\"> \n          ");
      // A true result means the tag returned SKIP_PAGE, and the rest of the page is not written.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("         \n          <div class=\"mt15 mb10\">");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("  \n          \n          <select style=\"width: 60px;\" class=\"formStyle ml10\" id=\"noOfCopies\">\n\t\t  <option value=\"1\">1</option>\n\t\t  <option value=\"2\">2</option>\n\t\t  <option value=\"3\">3</option>\n\t\t  <option value=\"4\">4</option>\n\t\t  <option value=\"5\">5</option>\n\t\t  <option value=\"6\">6</option>\n\t\t  <option value=\"7\">7</option>\n\t\t  <option value=\"8\">8</option>\n\t\t  <option value=\"9\">9</option>\n\t  </select>\n          </div>\n            \n            \n             </td>\n        </tr> \n        <tr>\n\t\t<td align=\"right\">\n\t\t\t<input type=\"hidden\" id=\"duplicateWoid\" value=\"");
      // The woID parameter is escaped before it goes into the attribute; duplicateReq reads it
      // from the duplicateWoid element.
      out.print(escapeAttribute(request.getParameter("woID")));
      out.write("\"/>\n\t\t\t<input type=\"button\" class=\"subtbtn normalbold\" style=\"height:23px; font-family:Arial, Helvetica, sans-serif;\" onClick=\"duplicateReq();\" value=\"");
      out.print(bnd.getString("scp.requests.duplicate"));
      out.write("\">\n\t\t    <input type=\"button\" class=\"subtbtn ml10\" style=\"height:23px; font-family:Arial, Helvetica, sans-serif;\" onClick=\"closeDialog();\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\">          \n                         \n        </td>\n        </tr>\n        \n      </table>\n     \n     </td>\n  </tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool and writes the message for its key; the handler goes back to the
   * pool only when the page continues, and a SKIP_PAGE result returns true to stop the caller.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.copy.message");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Works like _jspx_meth_bean_message_0 but writes the copy-count label key.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.requests.copy.number");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }
}
