/*
 * Renders the request-template field-visibility editor: a sidebar of fields not shown and two
 * sortable columns of shown fields, which the user rearranges by drag and drop before saving.
 * _jspService reads portal, user and app JSON objects through ServiceDeskUtil to choose
 * stylesheets and script paths. It then reads three ordered key-to-label maps from request
 * attributes and writes one draggable box per non-null label. Keys and labels pass through
 * escapeHtml and escapeJs before they enter markup and inline handlers. Element ids follow the
 * item_<key>_Main or item_<key>_Sidebar pattern, and the inline script depends on that pattern to
 * move fields between the sidebar and the columns.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Extends the Jasper page base class, whose service entry point delegates to _jspService for each
 * request.
 */
public final class RTFieldPermissions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Holds the two included fragments, each mapped to a Long, so the container can tell when an
   * include changes; the map is sized for exactly those two entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and takes both the EL factory and the instance manager from this
   * servlet's config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities, e.g. a<"b" becomes
   * a&lt;&quot;b&quot;. Null input returns null rather than an empty string, and the field loops
   * rely on that to skip entries.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static String escapeJs(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page, require a session, and use an 8192-char buffer with
      // autoflush; because a session is required, session.getAttribute further down does not face
      // a null session.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A non-null fromPage attribute chooses the charset meta tag; without it the page emits the
// IE=Edge compatibility tag.
if(request.getAttribute("fromPage")!=null){	
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write("\n");




      out.write("\n\n\n\n\n\n\n\n\n");

  com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
  SDAuthorizationUtil.getInstance();
          org.json.JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
        org.json.JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
        org.json.JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
        // org.json's get throws JSONException when a key is absent, so BUILD_NO, PORTAL_ID and
        // DID_NO must exist in the app object, and the casts fail if their types differ.
        String BUILD_NO = (String)scp_app.get("BUILD_NO");
        String userType = (String)session.getAttribute("userType");
        Long portalID= (Long)scp_app.get("PORTAL_ID");
        String DID_NO=(String)scp_app.get("DID_NO");
        ((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
        Locale userLocale = (Locale)scp_user.get("LOCALE");
		String requestTheme = "/style/default-theme.css";
		String scpImagesCss ="/style/scpimages.css";
		// Only a Requester with a portal id gets the per-portal theme and grey image sheet; for
		// example, portal 3 yields /custom/style/themes_3.css. Every other user keeps the
		// defaults.
		if("Requester".equals(userType) && portalID !=null) {
			requestTheme = "/custom/style/themes_"+portalID+".css";
			scpImagesCss = "/style/scpgreyimages.css";
		}

      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(requestTheme);
      out.write('?');
      out.print(BUILD_NO);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpImagesCss);
      out.write('?');
      out.print(BUILD_NO);
      out.write("\"/>\n");

String cssStyle = "/style/style.css";
if(userLocale != null) {
	if(userLocale.getLanguage().trim().equalsIgnoreCase("zh")  )	{
		cssStyle = "/style/style_zh.css";
	} 
}

 request.setAttribute("CSS_SET","true"); 


String jsPath = "/scripts/IncludeSDPScripts.js";
// The context path is prepended only when it is exactly /sd, so /sd gives
// /sd/scripts/IncludeSDPScripts.js and any other context keeps the root-relative path.
if("/sd".equals(request.getContextPath())){
jsPath = request.getContextPath()+jsPath;
}

      // The three JSON objects are printed through their toString as JavaScript object literals,
      // and only when scp_user is still undefined, so a page that already defined them keeps its
      // own values.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(jsPath);
      out.write('?');
      out.print(BUILD_NO);
      // Because var declarations are hoisted, each if(!x){var x=...} test avoids a ReferenceError
      // and keeps any truthy value set earlier on the page; the defaults are then passed to
      // includeSDPStyle and includeSDPScripts together with the context path and the user locale.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(BUILD_NO);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write("\n\n");

	String isContactForm = (String)request.getAttribute("isContactForm");
	LinkedHashMap LViewFields = (LinkedHashMap)request.getAttribute("LViewFields");
	LinkedHashMap RViewFields = (LinkedHashMap)request.getAttribute("RViewFields");
	LinkedHashMap nonViewableFields = (LinkedHashMap)request.getAttribute("nonViewFields");
	// Removing "product" changes the request-attribute maps in place, so any later reader of the
	// same request also sees the entry gone.
	boolean isProductEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	if(!isProductEnabled){
		LViewFields.remove("product");
		RViewFields.remove("product");
	}	

      // Hovering a box reveals its delete icon. Any drop within the columns sets changesNumbr to 1
      // to mark unsaved changes. A box dragged from the sidebar into a column is detected because
      // its container's class lacks sidebarColumn, and it is converted by reArrangeData. The hover
      // bindings are then applied again so the newly created icon reacts.
      out.write("\n<script>\nchangesNumbr = 0;\n\tjQuery(function(){\n\t\tjQuery('.dragbox').each(function(){\n\t\t\tvar thisjQ = jQuery(this);\n\t\t\tvar obj = thisjQ.find('.deletefield'); \n\t\t\tthisjQ.hover(function(){obj.css('visibility', 'visible');}, function(){obj.css('visibility', 'hidden');})//NO I18N \n\t\t});\n\t\tjQuery('.column').sortable({connectWith: '.column', handle: '.dragdiv', cursor: 'move', placeholder: 'placeholder',forcePlaceholderSize: true, opacity: 1.4, stop: function(event, ui){changesNumbr = 1;}});//NO I18N\n\t\tjQuery('.sidebarColumn').sortable({connectWith: '.column', handle: '.dragdiv', cursor: 'move', placeholder: 'placeholder',forcePlaceholderSize: true, opacity: 1.4, stop: function(event, ui){  //NO I18N \n\t\t\t\tvar sbClass = jQuery(ui.item).find('.dragdiv').parent().parent().attr(\"class\");//NO I18N \n\t\t\t\tif(sbClass.indexOf('sidebarColumn') == -1){\n\t\t\t\t\tvar sideBrid = jQuery(ui.item).find('.dragdiv').parent().attr('id');//NO I18N \n\t\t\t\t\tif(sideBrid.indexOf('_Sidebar')!=-1){\n\t\t\t\t\t\tvar mainBrId = sideBrid.replace('Sidebar','Main');\n");
      // removeField drops the five-char item_ prefix and the _Main suffix, e.g. item_subject_Main
      // gives key subject and sidebar id item_subject_Sidebar, then moves the field's HTML-encoded
      // text to the sidebar. reArrangeData does the reverse: it rebuilds a sidebar box with a
      // delete icon and gives it the _Main id.
      out.write("\t\t\t\t\t\treArrangeData(mainBrId,sideBrid);\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\tjQuery('.dragbox').each(function(){\n\t\t\t\t\tvar thisjQ = jQuery(this);\n\t\t\t\t\tvar obj = thisjQ.find('.deletefield'); \n\t\t\t\t\tthisjQ.hover(function(){obj.css('visibility', 'visible');}, function(){obj.css('visibility', 'hidden');});//NO I18N  \n\t\t\t\t});\n\t\t\t}\n\t\t});\n\t});\n\tfunction removeField(mID) {\n\t\tvar keyVal = mID.substring(5,mID.indexOf('_Main'));\n\t\tvar sID = mID.substring(0,mID.indexOf('_Main'))+\"_Sidebar\";//NO I18N\n\t\tvar data = '<div class=\"dragbox\" id=\"'+sID+'\"><div class=\"dragdiv reqtempfields\" id=\"'+keyVal+'\">'+encodeHTML(jQuery('#'+mID).text().trim())+'</div></div>';\n\t\tjQuery('#sidebar_column').append(data);\n\t\tjQuery('#'+mID).remove();\n\t\tchangesNumbr = 1;\n\t}\n\tfunction reArrangeData(id,sideBrid) {\n\t\tvar sbId = jQuery('#'+sideBrid);\t\t\n\t\tvar val = sbId.text();\n\t\tvar mainData = '<div class=\"dragdiv\" id=\"'+id+'\"><div class=\"reqtempfields\"><img src=\"images/spacer.gif\" class=\"reqtempdrimg\" vspace=\"5\" width=\"5\" border=\"0\" height=\"12\"><span class=\"scpicon104 deletefield\" style=\"visibility: hidden;\" onclick=\"removeField(\\''+id+'\\');\" title=\"Remove Field\"></span><span>'+encodeHTML(val)+'</span></div></div>';\n");
      out.write("\t\tsbId.html(mainData).attr('id',id);//NO I18N \n\t\tchangesNumbr = 1;\n\t}\n\n</script>\n<!-- Request Template Field Permission UI Begin -->  \n<div id=\"rtcont1\" class=\"rtcont\"  >\n\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"mt15\">\n\t\t<tr>\n\t\t\t<td width=\"202\" valign=\"top\" class=\"srepformLside\"><span class=\"sreplhdr\">");
      out.print(bnd.getString("sdp.admin.requesttemplate.fieldlist"));
      out.write("</span>\n\t\t\t\t<div unselectable=\"on\" class=\"sidebarColumn ui-sortable\" style=\"background-color: transparent; border: medium none; padding: 8px;   margin: 0px; -moz-user-select: none;\" id=\"sidebar_column\">\n\t\t\t\t\t");

					// LinkedHashMap iteration follows insertion order, so fields are listed in the
					// order the maps were filled; the inner div's id is the bare key, the same
					// value removeField recovers from the _Main id.
					if(nonViewableFields!=null){
						Iterator itr = nonViewableFields.keySet().iterator();
						while(itr.hasNext()) {
							String Key = (String)itr.next();
							String val = escapeHtml((String)nonViewableFields.get(Key));
							if(val != null) {
								String liId = "item_"+Key+"_Sidebar";
							
      out.write("\n\t\t\t\t\t<div class=\"dragbox\" id=\"");
      out.print(escapeHtml(liId));
      out.write("\"><div class=\"dragdiv reqtempfields\" id=\"");
      out.print(escapeHtml(Key));
      out.write('"');
      out.write('>');
      out.print(val);
      out.write("</div></div>\n\t\t\t\t\t");

							}
						}
					}
					
      out.write("\t\n\t\t\t</div></td>\n\t\t\t<td width=\"10\"><img src=\"images/spacer.gif\" width=\"10\" border=\"0\"></td>\n\t\t\t<td class=\"srepformRside\"  valign=\"top\">\n\t\t\t\t<div class=\"srsfileds\" > \n\t\t\t\t\t<span><b class=\"grey555\">");
      out.print(bnd.getString("sdp.admin.requesttemplate.fieldVisibility"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.admin.requesttemplate.selectfields"));
      out.write("</b></span> \n\t\t\t\t</div>\n                <div class=\"paddingTen mt8\">\n                <span class=\"greya5a5\"><i>");
      out.print(bnd.getString("sdp.admin.requesttemplate.rearrange"));
      out.write("</i></span>\n                </div>\n\n\t\t\t\t<table width=\"80%\" align=\"left\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"ml40\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"paddingTen\" valign=\"top\"> \n\t\t\t\t\t\t\t<div style=\"-moz-user-select: none;\" unselectable=\"on\" class=\"seccolumn ui-sortable\">\n\t\t\t\t\t\t\t\t<div style=\"-moz-user-select: none; padding:0px; margin:0px;\" unselectable=\"on\" id=\"secCol1\" class=\"column ui-sortable\" >\n\t\t\t\t\t\t\t\t\t");

											// The left map fills secCol1 and the right map fills
											// secCol2; both use the _Main suffix, so the script
											// handles boxes from either column the same way.
											if(LViewFields!=null){
												Iterator itr = LViewFields.keySet().iterator();
												while(itr.hasNext()) {
													String Key = (String)itr.next();
													String val = escapeHtml((String)LViewFields.get(Key));
													if(val != null) {
														String liId = "item_"+Key+"_Main";
													
      out.write("\t\n\t\t\t\t\t\t\t\t\t<div class=\"dragbox\" id=\"");
      out.print(escapeHtml(liId));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"dragdiv\"><div class=\"reqtempfields\"><img src=\"images/spacer.gif\" class=\"reqtempdrimg\" vspace=\"5\" width=\"5\" border=\"0\" height=\"12\">\n\t\t\t\t\t\t\t\t\t\t\t\t");
// status is never removable; the date fields are removable only on the contact form
if(!"status".equals(Key) && (!"createddate".equals(Key) && !"duedate".equals(Key) && !"respondeddate".equals(Key) && !"responseduebytime".equals(Key) && !"completeddate".equals(Key) && !"timeelapsed".equals(Key) || "true".equals(isContactForm))){
      out.write("\n\n\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"scpicon104 deletefield\" style=\"visibility: hidden;\" onclick=\"removeField('");
      // The onclick value is first HTML-decoded by the browser and then run as JavaScript, so the
      // id is JS-escaped for the single-quoted argument and HTML-escaped for the attribute. An id
      // made only of letters, digits and underscores, such as item_subject_Main, passes through
      // both unchanged.
      out.print(escapeHtml(escapeJs(liId)));
      out.write("');\" title=\"Remove Field\"></span>");

}
															
      out.write("<span>");
      out.print(val);
      out.write("</span></div></div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");
 
													}
												}
											}
										
      out.write("\n\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t<div unselectable=\"on\" class=\"column ui-sortable\" id=\"secCol2\" style=\"float: right; -moz-user-select: none; padding:0px; margin:0px;\">\n\t\t\t\t\t\t\t\t\t");

											if(RViewFields!=null){
												Iterator itr = RViewFields.keySet().iterator();
												while(itr.hasNext()) {
													String Key = (String)itr.next();
													String val = escapeHtml((String)RViewFields.get(Key));
													if(val != null) {
														String liId = "item_"+Key+"_Main";
													
      out.write("\t\n\t\t\t\t\t\t\t\t\t<div class=\"dragbox\" id=\"");
      out.print(escapeHtml(liId));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"dragdiv\"><div class=\"reqtempfields\"><img src=\"images/spacer.gif\" class=\"reqtempdrimg\" vspace=\"5\" width=\"5\" border=\"0\" height=\"12\">");
// Same removability test as the left column; for example, key duedate gets a delete icon only when
// isContactForm is "true", while key subject always gets one.
if(!"status".equals(Key) && (!"createddate".equals(Key) && !"duedate".equals(Key) && !"respondeddate".equals(Key) && !"responseduebytime".equals(Key) && !"completeddate".equals(Key) && !"timeelapsed".equals(Key) || "true".equals(isContactForm))){
      out.write("<span class=\"scpicon104 deletefield\" style=\"visibility: hidden;\" onclick=\"removeField('");
      out.print(escapeHtml(escapeJs(liId)));
      out.write("');\" title=\"Remove Field\"></span>");

}
															
      out.write("<span>");
      out.print(val);
      out.write("</span></div></div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");
 
													}
												}
											}
										
      out.write("\t\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t</table></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\" height=\"25\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td valign=\"middle\" class=\"rtsave\" colspan=\"3\" align=\"center\">\n\t\t\t\t<div>\n\t\t\t\t\t<input type=\"button\" value='");
      // Labels come from the request-locale resource bundle; Save calls saveRTFieldPermissions,
      // and Cancel calls showRequestTemplateList.
      out.print(bnd.getString("sdp.common.save"));
      out.write("' onclick=\"saveRTFieldPermissions();\" class=\"formStylebutton normalbold\" />&nbsp;\n\t\t\t\t\t<input type=\"button\" value='");
      out.print(bnd.getString("sdp.common.cancel"));
      // saveFV_PH starts with the hide class and holds a changed-content prompt offering save, or
      // discard through cancelRTDialog('designForm').
      out.write("' onclick=\"showRequestTemplateList();\" class=\"formStylebutton\" />\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<div id='saveFV_PH' class='hide'>\n\t<table>\n\t\t<tr>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.admin.reqTemplate.changedsavealert"));
      out.write("</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td align='center'>\n\t\t\t\t<input type=\"button\" value='");
      out.print(bnd.getString("sdp.common.save"));
      out.write("' onclick=\"saveRTFieldPermissions();\" class=\"formStylebutton\" />\n\t\t\t\t<input type=\"button\" value='");
      out.print(bnd.getString("sdp.common.discard"));
      out.write("' class=\"formStylebutton\" onclick=\"cancelRTDialog('designForm');return false;\"/>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<!-- Request Template Field Permission UI Ends --> \n\n");
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over silently; for any other throwable, output still buffered
      // is cleared so partial markup is not sent, and the throwable then goes to the page
      // context's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including after an exception, so the page context returned by
      // getPageContext is released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
