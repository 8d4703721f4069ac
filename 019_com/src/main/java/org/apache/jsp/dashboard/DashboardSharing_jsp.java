/*
 * Renders the dashboard sharing panel as HTML and script. It first writes a script that builds a
 * technician selector from all technicians and, outside asset builds, site, group and role models.
 * It then reads the dashboard's details JSON from the request, works out ownership, creation mode
 * and sharing flags, and writes the private/public/shared radio options plus user and org-role
 * pickers. In standalone mode the panel is wrapped in a dialog with its own header and footer Save
 * button. In inline mode it gets its own Save/Cancel buttons instead. Both modes end with a script
 * that seeds the current sharing state from share_info.
 */
package org.apache.jsp.dashboard;

public final class DashboardSharing_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; it supplies the application context in _jspInit and a page context
   * for each request in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Records the included technician-select page with a timestamp, which the container reads
    // through getDependants to tell when that include has changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
    _jspx_dependants.put("/common/TechnicianSelect.jsp", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // _jspInit runs once before any request is served, so both fields are set before _jspService
    // can run.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments are: no error page (null), session required (true), an 8192-character buffer and
      // autoflush on (true); the buffer is what lets the error path discard unflushed output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      javax.servlet.ServletContext application = pageContext.getServletContext();
      javax.servlet.ServletConfig config = pageContext.getServletConfig();
      javax.servlet.http.HttpSession session = pageContext.getSession();
      out = pageContext.getOut();
      final java.lang.Object page = this;
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// This block comes from the included technician-select page; any failure inside it is logged
	// and the rest of the page still renders.
	java.util.logging.Logger technicianSelectLogger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.TechnicianSelect.jsp");
	try
	{
		// Wraps the values of the map of all technicians' basic details as one JSON array.
		org.json.JSONArray techArr = new org.json.JSONArray( com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAllTechBasicDetails().values());
		org.json.JSONObject siteToTechMap = null;
		org.json.JSONObject groupToTechMap = null;
		org.json.JSONObject roleTechModel = null;
		// In asset builds the three models stay null, and out.print writes them as the literal
		// null in the script call below.
		if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){
			// Loaded by reflection; if the class is missing or the cast fails, the catch below
			// skips the whole selector script.
			com.adventnet.servicedesk.util.AeSdpBridgeInterface sdpBridge = (com.adventnet.servicedesk.util.AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			siteToTechMap = sdpBridge.getSiteTechModel();
			groupToTechMap = sdpBridge.getGroupTechModel();
			
			// A one-element list holding only the role ID from getSDCMRoleID, so roleTechModel
			// maps just that role to its users.
			java.util.ArrayList<Long> roleIds = new java.util.ArrayList<Long>();
			roleIds.add(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDCMRoleID());
			roleTechModel = new org.json.JSONObject(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUsersForRole(roleIds));
		}
	
      // Each value is printed with its JSON toString, so the browser receives the technicians and
      // models as JavaScript literals.
      out.write("\n\t<script>\n\t\tvar technicianSelect = new TechnicianSelect2(");
      out.print(techArr);
      out.write(',');
      out.write(' ');
      out.print(siteToTechMap);
      out.write(',');
      out.write(' ');
      out.print(groupToTechMap);
      out.write(',');
      out.write(' ');
      out.print(roleTechModel);
      out.write("); //NO OUTPUTENCODING\n\t</script>\n\t");

	}catch(Exception e){
		// The exception is appended to the message text rather than passed as a throwable, so no
		// stack trace is logged.
		technicianSelectLogger.log(java.util.logging.Level.SEVERE,"Exception in TechnicianSelect.jsp"+e);
	}

      out.write('\n');
 com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
	// Source order is request attribute, then request parameter, then the empty object "{}", so
	// details is never built from null.
	String listingData =  (String) request.getAttribute("listingData");
	if(listingData==null)
	{
		listingData = request.getParameter("listingData");
		if(listingData==null)
		{
			listingData = "{}";
		}
	}

	// Malformed JSON throws here, outside any local catch, and reaches the page-level Throwable
	// handler.
	org.json.JSONObject details = new org.json.JSONObject(listingData);

	boolean isOwnView = false;
	Long loggedinUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
	
	// If created_by is absent, or the user ID is null, an exception is thrown and swallowed,
	// leaving isOwnView false. A missing id reads as 0 through optLong.
	try{
		if(loggedinUserId.equals(details.optJSONObject("created_by").optLong("id")))
		{
			isOwnView = true;
		}
	}
	catch(Exception e)
	{
		
	}

	boolean dashboardCreationMode = false;
	// A dashboard with no creator is treated as new; for the default "{}" this gives creation mode
	// true and isOwnView false, so the private option still appears.
	if(details.optJSONObject("created_by")==null)
	{
		dashboardCreationMode = true;
	}

	// optString yields an empty string when the key is missing, so the encoded name and ID print
	// as empty rather than null.
	String dashboardId = details.optString("id");
	String dashboardName = details.optString("name");

	// Each flag defaults to false when its key is missing.
	boolean isPublic = details.optBoolean("shared_to_all_tech");
	boolean isShared = details.optBoolean("isshared");
	boolean isExecutiveView = details.optBoolean("is_executive_view");
	
	org.json.JSONArray share_info = details.optJSONArray("share_info");

	// Ensures the script below assigns an empty array rather than null to share_info.
	if(share_info == null){
		share_info = new org.json.JSONArray("[]");
	}

	String standAloneParam = request.getParameter("isNotStandAlone");
	String inlineParam = request.getParameter("at");


	// Only "true", in any case, turns on non-standalone mode; any other value or no parameter
	// leaves it false.
	boolean isNotStandAlone = "true".equalsIgnoreCase(standAloneParam) ? true : false;
	boolean isInline =  "inline".equalsIgnoreCase(inlineParam) ? true : false;

	// Inline mode implies non-standalone, so at=inline alone drops the dialog wrapper and footer.
	if(isInline){
		isNotStandAlone = true;
	}
	String shareTooltip = bnd.getString("sdp.dashboard.common.sharing.note");
	// Executive views swap in a different sharing note for the info tooltip.
	if(isExecutiveView)
	{
		shareTooltip = bnd.getString("sdp.dashboard.common.sharing.note.executivedashboard");
	}
	
// Opens the dialog markup whose divs are closed by the second standalone block further down; both
// blocks test the same flag so the nesting stays balanced.
if(!isNotStandAlone){

      out.write("\n<div id=\"share-dashboard-dialog\" class=\"share-dashboard-dialog\">\n\t<div class=\"alert-dialog-ui1\">\n\t\t<div class=\"form-horizontal four-col one-col form-edit\">\n\t\t\t<div id=\"newDialogTitle\" class=\"header share-dialog-header\">\n\t\t\t\t<button class=\"close\" type=\"button\" onclick=\"closeDialog();\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-xs\"></span><span class=\"sr-only\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span></button>\n    \t\t\t<h3 class=\"m5\">");
      out.print(bnd.getString("sdp.dashboard.common.sharedashboard"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(dashboardName));
      out.write("</h3>\n\t\t\t</div>\n\t\t\t<div class=\"wrapper share-dialog-body\">\n    \t\t\t<div class=\"content\">\n\t\t\t\t\t<div class=\"dashboardwrapper\">\n");

}

      out.write("\n\t\t\t\t");
 // Inline mode opens an extra wrapper div that is closed after the inline Save/Cancel buttons.
 if(isInline){ 
      out.write("\n\t\t\t\t\t<div class=\"dashboardwrapper pt10\">\n\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div id=\"dashboardSharingConfig\" data-isexecutive=");
      // Printed unquoted as true or false; the scripts below compare the attribute with the string
      // "true".
      out.print(isExecutiveView);
      out.write("  data-dashboardviewid=\"");
      out.print(xssEncoder.encodeHTML(dashboardId));
      out.write("\" > <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t<h4>");
      out.print(bnd.getString("sdp.dashboard.common.sharingoptions"));
      out.write(" <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-info-blue ml10\" title=\"");
      out.print(shareTooltip);
      out.write("\" rel=\"uitooltip\"><span class=\"path1\"></span><span class=\"path2\"></span></span></h4> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t<div class=\"form-group dashboardview pt5 pl10 pb10\" data-name=\"dashboardviewshare\">\n\n\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t");
// The private option is offered only to the creator or while the dashboard is being created.
if(isOwnView || dashboardCreationMode) { 
      out.write("\n\t\t\t\t\t\t\t\t\t<label class=\"left-col pull-left share-private\"><input type=\"radio\" name=\"share-opt\" class=\"mr5\" value=\"-1\" ");
 // Private is checked only when neither shared nor public is set; for example, isShared true
 // leaves it unchecked and checks the shared radio instead.
 if(!(isShared || isPublic)) { 
      out.write(" checked ");
 } 
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.dashboard.common.private"));
      out.write("</label>\n\t\t\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<label class=\"left-col pull-left share-public ");
 // For executive views the public option is still written but carries the hide class.
 if(isExecutiveView) { 
      out.write(" hide ");
 } 
      out.write("\"><input type=\"radio\" name=\"share-opt\" value=\"1\" class=\"mr5\" ");
 if(isPublic) { 
      out.write(" checked ");
 } 
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.dashboard.common.public"));
      out.write("</label>\n\t\t\t\t\t\t\t\t\t<label class=\"left-col pull-left share-shared\"><input type=\"radio\" name=\"share-opt\" value=\"0\" class=\"mr5\" ");
 if(isShared) { 
      out.write(" checked ");
 } 
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.dashboard.common.shared"));
      out.write("</label>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\n\t\t\t\t\t\t\t<div class=\"form-group newDashboardshar\">\n\t\t\t\t\t\t\t\t<div class=\"dashboardSharedExecut dashboardShared hide\" role=\"alert\">\n\t\t\t\t\t\t\t\t\t<!-- <div class=\"alert alert-info surveyShared m0 hide\"><span class=\"sdp-glyph sdp-glyph-warning mr10\"></span>");
      out.print(bnd.getString("sdp.common.note"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.dashboard.common.shared.note"));
      out.write("</div> -->\n\t\t\t\t\t\t\t\t\t<div class=\"col-group pull-left fields\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"p3\" data-granularity=\"user\" data-component=\"select2\" data-field-selector=\"input#collaborating_users\">\n\t\t\t\t\t\t\t\t\t\t\t<p>");
      out.print(bnd.getString("sdp.dashboard.common.shared.technicianfieldlabel"));
      out.write("</p>\n\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" id=\"collaborating_users\" class=\"form-control dashboard-share-user\" data-name=\"usernameemail\" tabindex=\"-1\" />\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");
 // The org-role picker is written only when isMSPLicense returns false; the user picker above is
 // always present.
 com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance();
									if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense()) {
      out.write("\n\t\t\t\t\t\t\t\t\t<div class=\"col-group pull-right fields\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"p3\" data-granularity=\"orgrole\" data-component=\"select2\" data-field-selector=\"input.org_role\">\n\t\t\t\t\t\t\t\t\t\t\t<p>");
      out.print(bnd.getString("sdp.dashboard.common.shared.orgrolefieldlabel"));
      out.write("</p>\n\t\t\t\t\t\t\t\t\t\t\t<input class=\"org_role form-control\" type=\"text\" name=\"$DEPT_HEAD$\" data-name=\"orgrole\" tabindex=\"-1\" class=\"mr5\" />\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t<!-- <div class=\"alert alert-info surveyPublic m0 dashboardPublic hide\" role=\"alert\"><span class=\"sdp-glyph sdp-glyph-warning mr10\"></span>");
      // These bundle lookups run even though their output sits inside an HTML comment.
      out.print(bnd.getString("sdp.common.note"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.dashboard.common.public.note"));
      out.write("</div> -->\n\t\t\t\t\t\t\t\t<!-- <div class=\"alert alert-info surveyPrivate m0 dashboardPrivate hide\" role=\"alert\"><span class=\"sdp-glyph sdp-glyph-warning mr10\"></span>");
      out.print(bnd.getString("sdp.common.note"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.dashboard.common.private.note"));
      out.write("</div> -->\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t");
 // Inline-only buttons, followed by the closing tag for the extra wrapper div opened earlier in
 // inline mode.
 if(isInline){ 
      out.write("\n\t\t\t\t\t\t\t<div class=\"submit-btns pt15\">\n\t\t\t\t\t\t\t\t<button type=\"button\" value=\"Save\" class=\"btn btn-primary mr10 save-share\" data-name=\"dashboardSave\">");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n\t\t\t\t\t\t\t\t<button type=\"button\" value=\"submit\" class=\"btn btn-default cancel-share\" data-name=\"dashboardCancel\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t");
 } 
      out.write('\n');


// Closes the standalone dialog, adds its footer, and binds the footer Save button to saveShareInfo
// with the JS-encoded name and closeDialog as the callback.
if(!isNotStandAlone){

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div class=\"form-footer share-dialog-footer\">\n\t\t\t\t\t<button type=\"button\" action=\"save-share\" class=\"btn btn-primary mr10\">");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n\t\t\t\t\t<button onclick=\"closeDialog()\" type=\"button\" value=\"submit\" class=\"btn btn-default\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n<script>\n\tjQuery(document).ready(function(){\n\t\t\n\t\tvar $shareContainer = jQuery(\"#dashboardSharingConfig\"); // No I18N\n\t\tvar isExecutiveView = $shareContainer.attr(\"data-isexecutive\"); // no I18N\n\t\tvar $footer = $shareContainer.closest(\".share-dialog-body\").next(\".share-dialog-footer\");\t//No I18n\n\t\t\n\t\t$footer.find(\"[action='save-share']\").click(function(evt){\n\t\t\tsaveShareInfo($shareContainer,\"");
      out.print(xssEncoder.encodeJS(dashboardName));
      out.write("\",closeDialog);\n\t\t});\n\t});\n</script>\n");

}

      // Runs in both modes: the module is user for executive views and technician otherwise, and
      // it is passed with the parsed share_info to set the initial options.
      out.write("\n<script>\n\tjQuery(document).ready(function(){\n\t\tvar $shareContainer = jQuery(\"#dashboardSharingConfig\");\n\t\tvar module = \"technician\";\t//No I18n\n\t\tif($shareContainer.attr(\"data-isexecutive\") == \"true\") {\n\t\t\tmodule = \"user\";\t//No I18n\n\t\t}\n\t\tvar share_info = ");
      // Prints the array's JSON text, so the script receives a literal array, or [] when
      // share_info was absent.
      out.print(share_info);
      out.write("; // NO OUTPUTENCODING\n\t\tsetInitialSharingOptions($shareContainer,module,share_info);\n\t\tshowCurrentShareOptionNote($shareContainer);\n\t\t$shareContainer.find('*[rel^=uitooltip]').uitooltip({ //NO I18N\n\t        content: function() {\n\t            var element = jQuery(this);\n\t            return element.attr('title') //NO I18N\n\t        },\n\t        show: {\n\t            effect: 'none', //NO I18N\n\t            delay: 10\n\t        },\n\t        hide: {\n\t            effect: 'none', //NO I18N\n\t            delay: 10\n\t        }\n\t    });\n\t});\n</script>\n\n");
      out.write('\n');
    } catch( java.lang.Throwable t ) {
      // SkipPageException ends the page quietly; any other throwable clears the unflushed buffer
      // and is passed to handlePageException.
      if( !(t instanceof javax.servlet.jsp.SkipPageException) ) {
        out = _jspx_out;
        if( out != null && out.getBufferSize() != 0 )
          try { out.clearBuffer(); } catch( java.io.IOException e ) {}
        if( _jspx_page_context != null ) _jspx_page_context.handlePageException( t );
      }
      return;
    } finally {
      // Runs on success and on error, so the page context is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
