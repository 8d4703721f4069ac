/*
 * Renders an admin form where a user chooses which request fields are marked viewable, and posts
 * the choices to /ReqFieldPermissions. The service method writes the page head with theme and
 * locale stylesheets and shared scripts. It then builds two lookups, one from the department's
 * user-defined field metadata and one of fixed label keys. Next it walks the form bean's
 * closeFilter.filters list and writes one cell per field, each with a hidden checkbox bound to
 * that field's view property. Cells go two to a table row, followed by a save button and a script
 * that shows the status message from request attributes. Tag handlers come from pools that
 * _jspInit creates and _jspDestroy releases, so init must run before any request is served.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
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

import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.nested.NestedPropertyTag;
import org.apache.struts.taglib.nested.bean.NestedDefineTag;
import org.apache.struts.taglib.nested.html.NestedCheckboxTag;
import org.apache.struts.taglib.nested.html.NestedHiddenTag;
import org.apache.struts.taglib.nested.logic.NestedIterateTag;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONObject;

public final class RequestFieldPermissionsList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; getDependants reports them to the
   * container.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 3 matches the three paths added below; the Vector grows if more are added.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/RequestFieldPermissionsInclude.jspf");
  }

  /**
   * There is one pool per distinct tag-and-attribute combination; a handler taken with get is
   * handed back with reuse only after its doEndTag has not asked to skip the page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_nest_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_iterate_property_indexId;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_define_property_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody;

  /**
   * Maps each dependant path to -1L; the merge function keeps the first entry if a path repeats,
   * so a duplicate does not throw. Returns null only when the list was never built.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before _jspService, which dereferences every pool without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_nest_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_iterate_property_indexId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_define_property_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers; no request may use the pools after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.release();
    _jspx_tagPool_nested_nest_property.release();
    _jspx_tagPool_nested_iterate_property_indexId.release();
    _jspx_tagPool_nested_define_property_id_nobody.release();
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.release();
    _jspx_tagPool_nested_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.release();
  }

  /**
   * Writes the whole page into the page context's writer; whenever a tag's doEndTag returns
   * SKIP_PAGE the method returns at once and the remaining markup is not written.
   */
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
      // The arguments ask for a session, an 8192-character buffer and auto-flush; this buffer is
      // what the catch block clears before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 	// A request carrying the fromPage attribute gets a charset meta tag; any other request gets
 	// the IE compatibility meta tag instead.
 	if (request.getAttribute("fromPage") != null) {
	 out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	} else {
	 out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
	 }
	 out.write('\n');
	 out.write('\n');

	 out.write("\n\n\n\n\n\n\n");
 
    // Every label key used below is resolved through this bundle for the request's locale.
    SDResourceBundle bnd = new SDResourceBundle(request);


  
	// Appended to static resource URLs
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil authUtil = SDAuthorizationUtil.getInstance();
   	
	
	out.write('\n');


    // For a requester session tied to a portal, both stylesheets switch; for example portal 5
    // yields /custom/style/themes_5.css plus the grey image sheet. Any other user type, or a null
    // portal ID, keeps the two defaults.
    String sdUserType = (String) session.getAttribute("userType");
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink ="/style/scpimages.css";
    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    if ("Requester".equals(sdUserType) && sessionPortalID !=null) {
        defaultThemeLink ="/custom/style/themes_"+sessionPortalID+".css";
        scpimagesLink = "/style/scpgreyimages.css";
    }
    String DIDNumber = ServiceDeskUtil.getInstance().getDidNumber();
    
    

	
	// The portal JSON object is printed through its toString as a JavaScript literal.
	out.write("\n<script>var scp_obj = ");
	out.print(scp_Object);
	out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	out.print(defaultThemeLink);
	out.write('?');
	out.print(buildNum);
	out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	out.print(scpimagesLink);
	out.write('?');
	out.print(buildNum);
	out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// This flag is printed inside quotes below, so the script receives the string 'true' or
	// 'false' rather than a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");

	Locale loc = ResourcesUtil.getInstance().getLocale(request) ;
        String cssLink = "/style/style.css";
        // Only a Chinese language code switches the main stylesheet; the code is trimmed and
        // compared ignoring case, so "ZH" also matches. A null locale keeps style.css.
        if (loc != null && (loc.getLanguage().trim().equalsIgnoreCase("zh"))) {
            cssLink = "/style/style_zh.css";
        }
	
	request.setAttribute("CSS_SET","true");

	out.write("\n<script>var isPortalEnabled = '");
	out.print(isPortalEnabled);
	out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	out.print(cssLink);
	out.write('?');
	out.print(buildNum);
	out.write("\"/>\n<script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/IncludeSDPScripts.js?");
	out.print(buildNum);
	// Each guard declares its global with a default only when that global is not already truthy,
	// so a value set earlier on the page passes to includeSDPScripts unchanged.
	out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', htmlArea, isFusion,include_config, '");
	out.print(loc.toString());
	out.write("');\n</script>\n");
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write("\n\n\n\n\n\n\n");
	out.write('\n');

	// Fetches the department's user-defined WorkOrder fields and turns them into a map from
	// lowercased column name to display alias; cells whose field has no fixed label key take their
	// label from this map.
	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
	Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields", departmentID);
	HashMap udfMap = new HashMap();
	// An empty result vector skips this block and leaves udfMap empty. A non-empty one must carry
	// column names at index 3 and aliases at index 1, paired by position.
	if(udfVector.size()>0){
		Vector columnVec = (Vector) udfVector.get(3);
		Vector aliasVec = (Vector) udfVector.get(1);
		if(columnVec.size()>0){
			for(int i=0;i<columnVec.size();i++){
				String column = (String)columnVec.get(i);
				String aliasName = (String)aliasVec.get(i);
				udfMap.put(column.toLowerCase(), aliasName);
				
			}
		}
	}
	
	ArrayList nonConfigFields = new ArrayList();
	nonConfigFields.add("requestid");
	nonConfigFields.add("subject");
	nonConfigFields.add("account");
	nonConfigFields.add("requestername");
	nonConfigFields.add("subaccount");
	nonConfigFields.add("lastupdated");
	
	// Maps a field name to the resource key of its label; a field found here is labelled from the
	// bundle, and any other is treated as user-defined.
	HashMap displayMap = new HashMap();
	displayMap.put("requestid","sdp.requests.common.requestid");	
	displayMap.put("subject","sdp.requests.common.title");
	displayMap.put("account", "sdp.admin.common.account");
	displayMap.put("requestername", "sdp.leftpanel.quickcreate.requestername");
	displayMap.put("subaccount","sdp.common.subaccount");
	displayMap.put("lastupdated" ,"sdp.requests.viewrequest.lastupdated");
	
	
	// The keys below cover the configurable fields; lookups use the field name exactly as the bean
	// gives it, so "subCategory" must match in case.
	displayMap.put("status" ,"sdp.requests.common.status");
	displayMap.put("mode" ,"sdp.requests.common.mode");
	displayMap.put("level" ,"sdp.requests.common.level");
	displayMap.put("technician" ,"sdp.requests.common.technician");
	displayMap.put("group" ,"sdp.requests.common.queue");
	displayMap.put("category" ,"sdp.requests.common.category");
	displayMap.put("subCategory" ,"sdp.common.subcategory");
	displayMap.put("item" ,"sdp.common.item");
	displayMap.put("priority" ,"sdp.requests.common.priority");
	displayMap.put("description" ,"sdp.requests.common.desc");
	displayMap.put("resolution" ,"sdp.requests.viewrequest.resolution");
	displayMap.put("timespent" ,"sdp.requests.requestcost.costdetails");
	displayMap.put("product" ,"sdp.admin.common.product");
	displayMap.put("createddate" ,"sdp.requests.common.createddate");
	displayMap.put("duedate" ,"sdp.requests.common.duedate");
	displayMap.put("respondeddate" ,"sdp.requests.viewrequest.respondeddate");
	displayMap.put("timeelapsed" ,"sdp.requests.viewrequest.timespent");
	displayMap.put("completeddate" ,"sdp.requests.viewrequest.completeddate");
	displayMap.put("responseduebytime" ,"sdp.request.details.responsetime");
	
	
	

      out.write('\n');
      // The form posts multipart data, and its onsubmit hands submission to AjaxAPI.submit with
      // _div_reqFieldPermissions as the target.
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ReqFieldPermissions");
      _jspx_th_html_form_0.setOnsubmit("return AjaxAPI.submit(this)");
      _jspx_th_html_form_0.setStyleClass("true");
      _jspx_th_html_form_0.setTarget("_div_reqFieldPermissions");
      _jspx_th_html_form_0.setEnctype("multipart/form-data");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The first six fields (request ID, subject, account, requester name, subaccount, last
          // updated) are written as fixed labels with no checkbox, in three rows styled even, odd,
          // even.
          out.write("\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n\t<tr> \n\t  <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t  <tr><td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" >");
          out.print(bnd.getString("sdp.admin.requestformcustomizer.header"));
          out.write("</td></tr>\n\t\t</table>\n\t  </td>\n\t</tr>\n\t<tr>\n\t  <td style=\"padding:4px 0px 0px 0px;\">\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"imgalign \">\n\n\t\t<tr align=\"left\" valign=\"middle\" class=\"rowEven \" width=\"30%\"> \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.common.requestid"));
          out.write("</span></td> \n\t\t\n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.common.title"));
          out.write("</span></td> \n\t</tr>\n\t\n\t<tr align=\"left\" valign=\"middle\" class=\"rowOdd \" width=\"30%\">  \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.admin.common.account"));
          out.write("</span></td> \n\t\t\n\t\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.leftpanel.quickcreate.requestername"));
          out.write("</span></td>  \n\t</tr>\n\t\n\t<tr align=\"left\" valign=\"middle\" class=\"rowEven \" width=\"30%\"> \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.common.subaccount"));
          out.write("</span></td> \n\t\t\n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.viewrequest.lastupdated"));
          out.write("</span></td> \n\t</tr>\n\t\t\t");


		// Two fields per row; rows alternate between even and odd styling
		int nos = 0;
		// nos counts the dynamic field cells written so far, and rowNo numbers the open row so
		// that its parity picks the style. The first dynamic row is opened below as odd, which
		// continues the even-odd-even sequence above.
		int rowNo		=	1;
		
		
	
          out.write("\n\t\t  <tr width=\"30%\" align=\"left\" valign=\"middle\" class=\"rowOdd \" > ");
          out.write("\n\t\t\t");
          //  nested:nest
          NestedPropertyTag _jspx_th_nested_nest_0 = (NestedPropertyTag) _jspx_tagPool_nested_nest_property.get(NestedPropertyTag.class);
          _jspx_th_nested_nest_0.setPageContext(_jspx_page_context);
          _jspx_th_nested_nest_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_nested_nest_0.setProperty("closeFilter");
          int _jspx_eval_nested_nest_0 = _jspx_th_nested_nest_0.doStartTag();
          if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // When the tag asks for a buffered body, output is redirected into a body content
            // until the matching popBody; out must be restored after that, or later writes land in
            // the buffer.
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_nested_nest_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_nested_nest_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t  ");
              //  nested:iterate
              NestedIterateTag _jspx_th_nested_iterate_0 = (NestedIterateTag) _jspx_tagPool_nested_iterate_property_indexId.get(NestedIterateTag.class);
              _jspx_th_nested_iterate_0.setPageContext(_jspx_page_context);
              _jspx_th_nested_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_nest_0);
              _jspx_th_nested_iterate_0.setProperty("filters");
              _jspx_th_nested_iterate_0.setIndexId("indX");
              int _jspx_eval_nested_iterate_0 = _jspx_th_nested_iterate_0.doStartTag();
              if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                // The index of the current element; it is read from the page attribute before the
                // first pass and again after each doAfterBody.
                java.lang.Integer indX = null;
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_nested_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_nested_iterate_0.doInitBody();
                }
                indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                do {
                  out.write("\n\t\t\t\t<td nowrap=\"nowrap\" height=\"30px\" width=\"50%\" valign=\"top\">");
                  out.write("\n\t\t\t\t  ");
                  //  nested:define
                  NestedDefineTag _jspx_th_nested_define_0 = (NestedDefineTag) _jspx_tagPool_nested_define_property_id_nobody.get(NestedDefineTag.class);
                  _jspx_th_nested_define_0.setPageContext(_jspx_page_context);
                  _jspx_th_nested_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
                  _jspx_th_nested_define_0.setProperty("fieldName");
                  _jspx_th_nested_define_0.setId("fieldID");
                  int _jspx_eval_nested_define_0 = _jspx_th_nested_define_0.doStartTag();
                  if (_jspx_th_nested_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_define_property_id_nobody.reuse(_jspx_th_nested_define_0);
                  java.lang.Object fieldID = null;
                  fieldID = (java.lang.Object) _jspx_page_context.findAttribute("fieldID");
                  out.write("\n\t\t\t\t  ");
                  //  nested:define
                  NestedDefineTag _jspx_th_nested_define_1 = (NestedDefineTag) _jspx_tagPool_nested_define_property_id_nobody.get(NestedDefineTag.class);
                  _jspx_th_nested_define_1.setPageContext(_jspx_page_context);
                  _jspx_th_nested_define_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
                  _jspx_th_nested_define_1.setProperty("view");
                  _jspx_th_nested_define_1.setId("fieldValue");
                  int _jspx_eval_nested_define_1 = _jspx_th_nested_define_1.doStartTag();
                  if (_jspx_th_nested_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_define_property_id_nobody.reuse(_jspx_th_nested_define_1);
                  java.lang.Object fieldValue = null;
                  fieldValue = (java.lang.Object) _jspx_page_context.findAttribute("fieldValue");
                  out.write("\n                  ");
                  out.write("\n                  ");
 
                    // Element IDs come from the field name; for a field named priority, the
                    // checkbox gets idpriority and its toggle image gets idpriority_IMG.
                    String fieldStyleID = "id"+fieldID.toString();
                    String imgID = fieldStyleID.toString()+"_IMG";
					// A null key means the field has no fixed label, so the general branch labels
					// it from udfMap.
					String key = (String)displayMap.get(fieldID);
					
					
				 out.write("\n\t\t\t\t\n\t\t\t");
 // The status field gets a plain label and a hidden checkbox with no toggle image or script, so
 // this page offers no way to change it. The checkbox tag itself renders the box checked when the
 // bean's view equals its value "true".
 if("status".equals(fieldID)) { out.write("\n\t\t\t<span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString(key));
          out.write("</span>\n\t\t\t");
          //  nested:checkbox
          NestedCheckboxTag _jspx_th_nested_checkbox_0 = (NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.get(NestedCheckboxTag.class);
          _jspx_th_nested_checkbox_0.setPageContext(_jspx_page_context);
          _jspx_th_nested_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
          _jspx_th_nested_checkbox_0.setProperty("view");
          _jspx_th_nested_checkbox_0.setValue("true");
          _jspx_th_nested_checkbox_0.setStyle("display: none;");
          // In both branches the checkbox gets the same derived ID, which the toggle image and the
          // load script target.
          _jspx_th_nested_checkbox_0.setStyleId(fieldStyleID);
          int _jspx_eval_nested_checkbox_0 = _jspx_th_nested_checkbox_0.doStartTag();
          if (_jspx_th_nested_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.reuse(_jspx_th_nested_checkbox_0);
          out.write("\n\t\t\t");
          // The hidden field writes view=false beside the checkbox so the property is sent even
          // when the box is unchecked, since browsers omit unchecked boxes. A true return means
          // SKIP_PAGE and ends the page.
          if (_jspx_meth_nested_hidden_0(_jspx_th_nested_iterate_0, _jspx_page_context))
            return;
          out.write("\n\n\t\t");
 }  else { out.write("\n\n\t\t<span class=\"fl\"><img class=\"cursourPointer\" id=\"");
          out.print(imgID);
          out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("')\"></span>\n\t\t\t\t\t\t<label class=\"fl lheight29\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("')\">\n                     ");
 
                     	// With no label key, the label comes from udfMap by field name and is
                     	// HTML-escaped by ResponseUtils.filter; a name missing from udfMap prints
                     	// as the text null because of String.valueOf.
                     	if(key == null) { out.write("\n\t\t\t\t\t\t");
          out.print(ResponseUtils.filter(String.valueOf(udfMap.get(fieldID))));
          out.write("\t\n                     ");
 } else { out.write("\n\t\t\t\t\t\t");
          out.print(bnd.getString(key));
          out.write("\n\t\t\t\t\t ");
 } out.write("\n\t\t\t\t\t\t</label>\n\t\t\t\t\t ");
 
                    out.write("\n\t\t\t\t  ");
          //  nested:checkbox
          NestedCheckboxTag _jspx_th_nested_checkbox_1 = (NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.get(NestedCheckboxTag.class);
          _jspx_th_nested_checkbox_1.setPageContext(_jspx_page_context);
          _jspx_th_nested_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
          _jspx_th_nested_checkbox_1.setProperty("view");
          _jspx_th_nested_checkbox_1.setValue("true");
          _jspx_th_nested_checkbox_1.setStyle("display: none;");
          _jspx_th_nested_checkbox_1.setStyleId(fieldStyleID);
          int _jspx_eval_nested_checkbox_1 = _jspx_th_nested_checkbox_1.doStartTag();
          if (_jspx_th_nested_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.reuse(_jspx_th_nested_checkbox_1);
          out.write("\n\t\t\t\t  ");
          // As in the status branch, the checkbox is written before the hidden false field, so a
          // checked box submits true ahead of false in document order.
          if (_jspx_meth_nested_hidden_1(_jspx_th_nested_iterate_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t  ");
 // A view value equal to "true", ignoring case, ticks the checkbox and swaps the image to
 // checked_yes.gif on load; any other value leaves both unchecked. fieldValue must be non-null at
 // this point.
 if(fieldValue.toString().equalsIgnoreCase("true")) { out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tdocument.getElementById(\"");
          out.print(fieldStyleID);
          out.write("\").checked = true;\n\t\t\t\t\t\tdocument.getElementById(\"");
          out.print(imgID);
          out.write("\").src=\"/images/checked_yes.gif\"\n\t\t\t\t\t</script>\n\t\t\t\t  ");
 } out.write(" \n\t\t\t\t</td>\n\t\t\t");
 } out.write("\n\t\t\t\t");
                    
					// After every second cell the row is closed and a new one is opened, with its
					// class chosen by rowNo parity. For example, the 2nd cell makes rowNo 2 and
					// opens rowEven, and the 4th makes it 3 and opens rowOdd.
					nos++;
								
					if((nos%2)==0) {
					rowNo++;
					out.write("\n\t\t\t  </tr>\n\t\t\t\t");
 if((rowNo%2)==0) { out.write("\n\t\t\t  <tr class=\"rowEven\">\n\t\t\t\t");
 } else { out.write("\n\t\t\t  <tr class=\"rowOdd\">\n\t\t\t\t");
 } }
				 out.write(" \n\t\t\t  ");
                  // EVAL_BODY_AGAIN repeats the cell markup for the next element of filters; any
                  // other result ends the loop.
                  int evalDoAfterBody = _jspx_th_nested_iterate_0.doAfterBody();
                  indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // Restores the outer writer that pushBody replaced, before the iterate tag's
                // doEndTag runs.
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_nested_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_nested_iterate_property_indexId.reuse(_jspx_th_nested_iterate_0);
              out.write("\n\t\t\t");
              // The nest body runs again only if the nest tag asks for EVAL_BODY_AGAIN; otherwise
              // the loop ends.
              int evalDoAfterBody = _jspx_th_nested_nest_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_nested_nest_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_nest_property.reuse(_jspx_th_nested_nest_0);
          out.write("\n\t\t\t");
 // An odd count leaves the last row one cell short, so an empty cell is added; with 5 fields, for
 // example, the third dynamic row gets the padding cell.
 if((nos%2)!=0) {	
          out.write("\n              <td></td>\n\t\t\t");
 } 
          out.write("\n\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t<tr class=\"rowEven\">\n\t\t\t  <td width=\"100%\" height=\"30px\" style=\"padding: 2px 15px\" colspan=\"2\">\t\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("save");
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.common.save"));
          _jspx_th_html_submit_0.setStyleId("RFP_Save");
          _jspx_th_html_submit_0.setStyleClass("formStyleButton");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.admin.surveyPopUp.save"));
          // The click submits only when saveReqFieldPermissions returns true; a false result
          // cancels the submit before the form's onsubmit runs.
          _jspx_th_html_submit_0.setOnclick("return saveReqFieldPermissions();");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.reuse(_jspx_th_html_submit_0);
          out.write("    \n\t\t\t  </td>\n\t\t\t</tr>\n\t\t  </table>\n\t\t</td>\n\t  </tr>\n\t</table>\n  ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.reuse(_jspx_th_html_form_0);
      // After the form, this script calls autoCloseDisplay and copies
      // closerequestfilterform.requestAge into the requestAgeText element.
      out.write("\n  <script>\n  autoCloseDisplay();\n  document.getElementById(\"requestAgeText\").value = document.closerequestfilterform.requestAge.value;\n  </script>\n\n");
      out.write('\n');

      out.write("\n<script>\ncloseDialogLater();");
      
	// Each status attribute goes through String.valueOf, so an absent one becomes the string null,
	// and JSONObject.quote then turns the result into an escaped JavaScript string literal.
	out.print("\nshowStatusMsg("+ JSONObject.quote(String.valueOf(request.getAttribute("errorType"))) +","+JSONObject.quote(String.valueOf(request.getAttribute("operation_success")))+","+JSONObject.quote(String.valueOf(request.getAttribute("operation_failed")))+","+JSONObject.quote(String.valueOf(request.getAttribute("operation_warning")))+");");

      out.write("\n//replaceReqFieldPermissionChecks();\n</script>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly; any other throwable discards the buffered
      // output, when there is a buffer, and is passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns on SKIP_PAGE, so the page context is
      // released whenever the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes a hidden input with value false for the current filter's view property, nested under
   * the iterate tag passed in. It returns true when the tag's doEndTag asks to skip the rest of
   * the page, which tells the caller to return. Otherwise it hands the handler back to its pool
   * and returns false.
   */
  private boolean _jspx_meth_nested_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:hidden
    NestedHiddenTag _jspx_th_nested_hidden_0 = (NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(NestedHiddenTag.class);
    _jspx_th_nested_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_nested_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_hidden_0.setProperty("view");
    _jspx_th_nested_hidden_0.setValue("false");
    int _jspx_eval_nested_hidden_0 = _jspx_th_nested_hidden_0.doStartTag();
    if (_jspx_th_nested_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_0);
    return false;
  }

  /**
   * Serves the general field branch exactly as _jspx_meth_nested_hidden_0 serves the status
   * branch, and it draws from the same pool, so handlers released by either call can be reused by
   * the other.
   */
  private boolean _jspx_meth_nested_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:hidden
    NestedHiddenTag _jspx_th_nested_hidden_1 = (NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(NestedHiddenTag.class);
    _jspx_th_nested_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_nested_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_hidden_1.setProperty("view");
    _jspx_th_nested_hidden_1.setValue("false");
    int _jspx_eval_nested_hidden_1 = _jspx_th_nested_hidden_1.doStartTag();
    if (_jspx_th_nested_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_1);
    return false;
  }
}
