/*
 * Renders the request page's actions menu. It reads the work order's properties from the request
 * attribute WOProp, fetches the action menu entries for the order's department, and writes a
 * drop-down that holds one link per entry the action utility allows for the order's template. An
 * allowed entry becomes a popup to Integration.do when its HTML resource file exists, a
 * file-not-found handler when that file is absent, or an invokeExternalAction call when it names
 * no HTML resource. When no link is written, a script hides the integrationmenu container.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.actionplugin.ActionMenuData;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;

import java.io.File;
import java.util.Hashtable;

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

public final class ConstructActionMenu_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Nothing in this class fills this vector, so getDependants returns null for this page.
   */
  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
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
      response.setContentType("text/html");
      // The arguments ask for a session, an 8192-byte buffer and autoflush; no error page URL is
      // passed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n\n");
      
	// WOProp must already be on the request; if it is absent, woProp is null, the first get
	// throws, and the catch below hands the error to handlePageException.
	Hashtable woProp = (Hashtable) request.getAttribute("WOProp");
	java.util.ArrayList list = ActionExecutionUtil.getInstance().getActionMenuDetails("Request", (Long) woProp.get("WODEPARTMENTID"));
	java.util.Hashtable templateDefinition = WorkOrderUtil.getInstance().templateDefinition((Long) woProp.get("WODEPARTMENTID"));
	// Template definitions are keyed by template id; the name found here is what
	// isActionMenuShowable receives, and it is null when the id has no entry.
	String templateName = (String) templateDefinition.get((Long) woProp.get("TEMPLATEID"));
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Becomes true only when at least one entry passes the showable check; it decides whether the
	// hiding script at the end is written.
	boolean externalMenuPresent=false;
	if(list != null && list.size()>0){
		
      out.write("\n<div id=\"integrationmenu\">\n\t<div id=\"actionsmenu\"> \n    <ul id=\"nav\">\n\t    <li id=\"first\"> \n\t    <div id=\"combo\"><a href=\"javascript:void(0)\" class=\"decorationoff\"><div class=\"acnbtn ml7\"><span class=\"DownArrowfix bortrans\"><span class=\"fl\"><img src=\"images/spacer.gif\" class=\"scpicon181\" align=\"absmiddle\" hspace=\"0\" border=\"0\" /></span><img src=\"images/spacer.gif\" class=\"scpicon10 mt5 ml7\" hspace=\"0\" border=\"0\" /></span></div></a></div> \n\t\t    <ul>\n\t\t\t    <li style=\"width: 230px;\"> \n            ");

			  				// Exposes the same list as menuDetailsList to anything else handling
			  				// this request.
			  				request.setAttribute("menuDetailsList", list);
            						for(int menus=0; menus<list.size(); menus++){
            							ActionMenuData menuData = (ActionMenuData) list.get(menus);
            							String displaytext = menuData.getDisplayText();
										Long menuId = menuData.getMenuId();
										// The display text is tried as a resource-bundle key; when
										// the lookup throws, the raw text stays as the label.
										try{
											displaytext = bnd.getString(displaytext);
										}catch(Exception e){
											System.out.println("no key is present");
										}
            							boolean isMenuAllowed = ActionExecutionUtil.getInstance().isActionMenuShowable(request,menuData,templateName, (Long) woProp.get("WODEPARTMENTID"));
            							if(isMenuAllowed){
            							
            							String htmlLoad = menuData.getHtmlLoad();
            							String requestID = woProp.get("WORKORDERID").toString();
            							System.out.println("checking menu html load value :::::::::: "+htmlLoad);
            							// An empty or null htmlLoad means the entry runs an
            							// external action instead of loading an HTML page.
            							if(!"".equals(htmlLoad) && htmlLoad != null){
										// The path is resolved from the parent of the JVM working
										// directory, e.g. working directory /app/bin and htmlLoad
										// form.html give
										// /app/bin/../integration/resources/form.html.
										String htmlFilePath=System.getProperty("user.dir") + "/.."+File.separator+"integration" +File.separator+"resources"+ File.separator +htmlLoad;
												File file = new File(htmlFilePath);
												if(!file.exists()){

      // Stores the escaped file name under the menu id in the client-side $B_rule map; the same id
      // is passed to fileNotFound on click.
      out.write("\n                        <script>$B_rule.menuIdHtmlMap['");
      out.print(menuId);
      out.write("']='");
      out.print(DBUtilities.getEscapedString(htmlLoad));
      out.write("';</script>\n        \t\t<a href=\"javascript:void(0);\" title=\"");
      out.print(menuData.getDisplayText());
      out.write("\" onclick=\"$B_rule.fileNotFound('");
      out.print(menuId);
      out.write("')\">");
      out.print(menuData.getMenuName());
      out.write("</a>\n                    ");
 
													}else{
													
																													// e.g. menu 12 on request 345 gives
																													// Integration.do?menuId=12&requestId=345, opened in
																													// an 1100 by 650 window named LoadHTML.
																													String menuURL = "Integration.do?menuId="+menuId+"&requestId="+requestID;
            						
      out.write("\n                        <a href=\"javascript:NewWindow('");
      out.print(menuURL);
      out.write("','LoadHTML','1100','650','yes','center')\" title=\"");
      out.print(menuData.getDisplayText());
      out.write('"');
      out.write('>');
      out.print(displaytext);
      out.write("</a>\n                    ");
 
													}
													}else{
           							
      out.write("\n                <a href=\"javascript:void(0)\"  title=\"");
      out.print(menuData.getDisplayText());
      // Passes the menu name, the module Request, the work order id and the menu id, in that
      // order.
      out.write("\" onclick=\"invokeExternalAction('");
      out.print(menuData.getMenuName());
      out.write("', 'Request', '");
      out.print(woProp.get("WORKORDERID"));
      out.write("','");
      out.print(menuId.toString());
      out.write("')\">");
      out.print(displaytext);
      out.write("</a>\n\t    ");
 
													}
													externalMenuPresent=true;
												}

											}

      out.write("\n\t    </li>\n    </ul>\n    </li>\n</ul>\n    </div>\n    </div>\n");
 
		
	
	}
	// Also true when the list was null or empty; the script checks for the element first because
	// no menu markup was written in that case.
	if(!externalMenuPresent){
	
      out.write("\n<script>\n    if(document.getElementById('integrationmenu')!=null){    \n        document.getElementById('integrationmenu').style.display = \"none\";\n    }\n</script>\n");

}

      out.write("\n\n\n\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other throwable discards
      // buffered output and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
