/*
 * Renders an HTML page that records an approval decision on a request and reports the result. The
 * head section picks theme, image and language stylesheets from the session user type, the portal
 * ID and the request locale, and adds the build number to each asset URL. The body calls
 * ApprovalUtil.updateApprovalDetails, then chooses one of three outputs. If an APPROVALID
 * parameter is present, a script updates the parent window's approval tab. If it is absent, a
 * thank-you message is shown. If the update fails, a failure text is shown. Any exception clears
 * the buffered output and is passed to the page context, and the page context is released in every
 * case.
 */
package org.apache.jsp.approval;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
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

public final class ApproveRequest_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the two included fragment paths, returned as-is by getDependants under the
   * JspSourceDependent contract.
   */
  private static Vector jspDependants;

  static {
    jspDependants = new Vector(2);
    jspDependants.add("/jsp/SDPIncludes.jspf");
    jspDependants.add("/common/HTMLDoctype.jspf");
  }

  public List getDependants() {
    return jspDependants;
  }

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
      // Arguments request a session, an 8192-byte buffer and autoflush; the buffering is what lets
      // the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute switches the meta tag from the IE compatibility hint to a
      // charset declaration.
      if(request.getAttribute("fromPage") != null) { out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");  } else { out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");  }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
      SDAuthorizationUtil.getInstance();
      out.write('\n');
 String sdUserType = (String)session.getAttribute("userType"); 
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID=ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only requesters with a portal ID get a portal-specific theme; for portal 3 the link becomes
// /custom/style/themes_3.css with the grey image sheet.
if(("Requester".equals(sdUserType))&& sessionPortalID !=null){
	defaultThemeLink="/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink="/style/scpgreyimages.css";
}
ServiceDeskUtil.getInstance().getDidNumber(); 
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink);
      out.write('?');
      // Appending the build number as a query string gives each build distinct asset URLs, for
      // example /style/style.css?<build>.
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink);
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
  boolean isPortalEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Language is trimmed and compared case-insensitively, so "zh" or "ZH" selects style_zh.css; a
	// null locale or any other language keeps style.css.
	if(loc !=null){
	if(loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
	}
  request.setAttribute("CSS_SET","true");
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The emitted script declares htmlArea, isFusion and include_config only when the page has
      // not already defined them, then passes them with the context path and locale to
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


		// This default is never printed, since the only branch that prints flag first overwrites
		// it with the success text.
		String flag = "Failure";
		
		String itemId = request.getParameter("ITEMID");
		boolean approved = false;			
		// The boolean result decides between the success branches and the failure message further
		// down.
		approved = ApprovalUtil.getInstance().updateApprovalDetails(request,"Request");
		
        String approvalId = request.getParameter("APPROVALID");
        if(approved) {
		        // APPROVALID marks a call from the approval tab dialog, so the script acts on
		        // parent: it closes the dialog, switches tabs and rewrites the APPR_STATUS
		        // element.
		        if(approvalId != null) {
		        //Showing approval status while refresh the page in approval tab
		          	Column col = new Column("WorkOrderStates", "WORKORDERID");
					// A missing or non-numeric ITEMID makes the Long constructor throw, and that
					// exception is handled by the catch block below.
					Criteria criteria = new Criteria(col, new Long(itemId), 0);
					DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", criteria);
		      out.write("\n\t\t<script>\n\t\tparent.closeDialog();\n\t\tparent.changeRequestTab('approvalDetails');\n\t\tparent.document.getElementById(\"APPR_STATUS\").innerHTML = ': ' + '");
      // The status ID is cast to Integer and converted to a name, which is placed inside a
      // single-quoted JavaScript string.
      out.print(ApprovalUtil.getApprStatusName((Integer)dobj.getFirstValue("WorkOrderStates","APPR_STATUSID"),"N/A"));
      out.write("';\n\t\tparent.highlight('td.APPR_STATUS');\n\t\t</script>\n\t\t");
		          			              	
		        }else {
		      out.write("\t\n\t\t");

		// The message comes from the request-scoped resource bundle, so its text follows the
		// user's locale.
		flag = bnd.getString("sdp.request.approve.sucess");
		
		
		      out.write("\n        \n        <div>\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">\n              <tr><td>&nbsp;</td></tr>  \n              <tr>\n                <td class=\"leftsideimage\">&nbsp;</td>\n                <td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">");
      out.print(flag);
      out.write("</span> <a href=\"javascript:window.close()\"  class=\"close\">[ ");
      out.print(bnd.getString("sdp.inventory.newDomain.closeButton"));
      out.write(" ]</a></td>\n                <td class=\"rightsideimage\">&nbsp;</td>\n              </tr>\n            </table>\n        </div>\n\t\t");
     	  }
     	}
		else{
		
      out.write("\n\t");
      // Only the localized failure text is written, with no table or close link.
      out.print(bnd.getString("sdp.request.approve.failure"));
      out.write("\n\t");

			
		}
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is ignored on purpose; any other error discards buffered output before
      // the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the pooled page context is always returned to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
