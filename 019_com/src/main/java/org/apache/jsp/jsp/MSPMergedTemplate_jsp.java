/*
 * Builds an HTML fragment of nested list items that link to request templates, merging service
 * catalog offerings with incident templates under each active service. Each service with merged
 * entries becomes a submenu linking to its merged-request template list. Catalog offerings get a
 * service icon and carry the parent service id in their link, while the others get an incident
 * icon. After the services come an optional default-request entry and any offerings that have no
 * parent service, the same as in the incident menu. The numeric "time" request parameter is then
 * stored as the merged menu's cache timestamp.
 */
package org.apache.jsp.jsp;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.servicecatalog.Service;
import com.calvodex.servicedesk.servicecatalog.ServiceOffering;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

public final class MSPMergedTemplate_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances of this page; it hands out a page context for each request and takes
   * it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance, before any request, and resolves the EL factory and instance
   * manager from the servlet configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Takes a String, so every value passed here must already be a String. Each of < > & " ' becomes
   * its entity, so O'Neil becomes O&#39;Neil. Null input returns null, which the writer prints as
   * "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Passes no error page, asks for a session, and uses an 8192-character buffer with
      // autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	response.setContentType("text/html");
	response.setCharacterEncoding("UTF-8");
	
	String sdUserType=null;
    SDResourceBundle bnd = new SDResourceBundle(request);
	sdUserType=ServiceDeskUtil.getInstance().getUserType();
	List servicesList = null;
	String buttonCaption = bnd.getString("sdp.header.menu.technician.issuecatalog.title");
	// Technicians keep the issue catalog title. Requesters get the requester issue catalog title
	// when the catalog module is on, and the request catalog title when it is off.
	if(sdUserType.equals("Requester")) {
		if (ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){
			buttonCaption = bnd.getString("sdp.header.menu.requester.issuecatalog.title");
		} else {
			buttonCaption = bnd.getString("sdp.header.menu.technician.requestcatalog.title");
		}
	}
	boolean isDefaultTemplateDisabled = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
	servicesList = ServiceCatalogUtil.getInstance().getActiveServices();
	if(servicesList != null) {
		// Counts from 1, so every read uses i-1.
		for (int i=1;(i<=servicesList.size());i++) {
			Service entry = (Service)servicesList.get(i-1);
			Long key = entry.getId();
			String serviceName = entry.getName();
			if(serviceName != null) { 
				// Only names longer than 51 characters are cut to their first 50 characters plus
				// "...", giving 53 characters in all.
				if(serviceName.length() > 51){
					serviceName = serviceName.substring(0,50).concat("...");
				} 
			}
			// Fetches one list per service that mixes catalog offerings and incident templates.
			ArrayList serOfferings = MSPServiceCatalogUtil.getInstance().getMergedListForServiceCategory(key);
			int offeringsH = serOfferings.size() * 40;
			//Start rendering the template
			if(serOfferings != null && serOfferings.size()>0 ){
				String url1 = "Templates.do?module=mergedRequest&serviceId="+key; 

      out.write("\r\n<li><a class='sub' href=");
      out.print(url1);
      out.write('>');
      out.print(escapeHtml(serviceName));
      out.write("</a>\r\n    <ul>\r\n    ");

for(int j=1;(j<=serOfferings.size());j++) {
	ServiceOffering serOff = (ServiceOffering)serOfferings.get(j-1);	
	// For a catalog offering the service id is added, so template 12 under service 7 links to
	// /WorkOrder.do?reqTemplate=12&requestServiceId=7; other offerings keep only reqTemplate.
	String templateUrl = "/WorkOrder.do?reqTemplate="+serOff.getId();
	if(serOff.isServiceCatalog()){
		templateUrl = templateUrl +"&requestServiceId="+key;
	}
	// The same flag picks the icon class: iconservice for catalog offerings and iconincident for
	// all others.
	if(serOff.isServiceCatalog()){

      out.write("\r\n       <li><a class=\"iconservice\" href=");
      out.print(templateUrl);
      out.write(" title=\"");
      out.print(escapeHtml(serOff.getDesc()));
      out.write("\" ");
      out.write('>');
      out.print(escapeHtml(serOff.getName()));
      out.write("</a></li>\r\n    ");
}else{

      out.write("\r\n       <li><a class=\"iconincident\" href=");
      out.print(templateUrl);
      out.write(" title=\"");
      out.print(escapeHtml(serOff.getDesc()));
      out.write("\" ");
      out.write('>');
      out.print(escapeHtml(serOff.getName()));
      out.write("</a></li>\r\n                        ");
}
      out.write("\r\n                      ");
} 
      out.write("</ul></li>\r\n                    ");
}
	
} if(!isDefaultTemplateDisabled) {
	// Unlike the incident menu, requesters here always get the "new issue" caption, whether or not
	// the catalog module is on.
	buttonCaption = bnd.getString("sdp.header.menu.technician.newissue");
	if(sdUserType.equals("Requester")) {
		buttonCaption = bnd.getString("sdp.header.menu.requester.newissue");
	}

      out.write("\r\n                        <li><a class=\"iconincident1\" href=\"/WorkOrder.do\" title=\"");
      out.print(bnd.getString("sdp.home.ssp.others.defaultrequest.description"));
      out.write('"');
      out.write('>');
      out.print(buttonCaption);
      out.write("</a></li>\r\n                        ");
}
// A null service fetches offerings without a service filter. Only those with no parent service are
// written, and items named exactly "Default Service Item" or "Default Request" are skipped.
ArrayList serOfferings1 = MSPServiceCatalogUtil.getInstance().getAllServiceItems(null, false, true);
for( int j=1; (j<=serOfferings1.size()); j++) {
	ServiceOffering serOff = (ServiceOffering)serOfferings1.get(j-1);
	if(serOff.getParentService()== null) {
	String url = "/WorkOrder.do?reqTemplate="+serOff.getId();
	if(!("Default Service Item").equals(serOff.getName())) {
	WOTemplateUtil.getInstance();
	if(!"Default Request".equals(serOff.getName())) {

      out.write("\r\n                        <li><a class=\"iconincident1\" href=");
      out.print(url);
      out.write(" title=\"");
      out.print(escapeHtml(serOff.getDesc()));
      out.write('"');
      out.write('>');
      // Appending "" turns a null name into the text "null" before escaping.
      out.print(escapeHtml((serOff.getName()+"").toString()));
      out.write("</a></li>\r\n                      ");
}}}} } try {
	// Uses its own timestamp key, separate from the incident menu's key. A missing or non-numeric
	// "time" parameter throws NumberFormatException, which is swallowed, so the timestamp is left
	// as it was.
	MSPDeskUtil.getInstance().setIncidentServiceTimestamp("Merged_Template_CacheTimestamp",Long.parseLong(request.getParameter("time")));
} catch (NumberFormatException nfe) {
}
  } catch (java.lang.Throwable t) {
    // SkipPageException is passed over silently. For any other error, output not yet flushed is
    // cleared before the page exception handler runs.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          out.clearBuffer();
        } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on success and on failure alike, so the page context always goes back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
