/*
 * Renders a popup page where an administrator puts the elements of the request attribute
 * slaArrayList into a new order and saves it. _jspService writes the HTML head first: stylesheets
 * chosen by user type, portal and locale, plus the shared script include. It then writes
 * status-message rows taken from request and session attributes, and finally a Struts form posting
 * to SLADef. The form's multi-select holds one option per list element, valued by the element's id
 * property and labelled by its name property. Browser functions reorder the options, and selectAll
 * copies the final order into the hidden colList field just before the saveOrder submit. Each
 * Struts tag handler is borrowed from a pool built in _jspInit, returned with reuse after it runs,
 * and the pools are released in _jspDestroy.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Servlet behind the page. HttpJspBase has the container call _jspInit once, _jspService once per
 * request and _jspDestroy on unload. JspSourceDependent lets the container ask getDependants for
 * the included fragments this page was built from.
 */
public final class SLAOrder_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the three included fragments. The static block fills this list once, and only
   * getDependants reads it.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 3 matches the number of fragment paths added just below, so the vector never
    // has to grow.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
  }

  /**
   * There is one pool for each distinct tag-and-attribute combination the page uses, fourteen in
   * all. A handler is taken with get, configured and run, then handed back with reuse, so the same
   * handler object serves many requests in turn. Its attributes must therefore be set again on
   * every use, which the code below does each time.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  /**
   * This pool is kept apart from the one for the disabled select because that tag sets one more
   * attribute (disabled). Handlers are pooled per exact attribute set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_size_property_multiple;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_size_property_multiple_disabled;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_styleClass_style_property_onclick;

  /**
   * Turns the dependency list into a map from each path to -1L. The merge function (a, b) -> a
   * keeps the first entry if a path repeats, so toMap does not throw on duplicate keys. For the
   * three paths here the result has three entries, each mapped to -1. Null is returned only when
   * the list itself is null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before the first request is served, because _jspService and the three helper methods
   * take handlers from these pools. Each pool is built from this servlet's config.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_size_property_multiple = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_size_property_multiple_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each of the fourteen pools created in _jspInit, in the same order, so their pooled
   * handlers can be discarded when the page is unloaded.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_size_property_multiple.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_select_styleClass_style_size_property_multiple_disabled.release();
    _jspx_tagPool_html_submit_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_button_styleClass_style_property_onclick.release();
  }

  /**
   * Renders the whole page for one request, in document order: head and scripts, the optional
   * aftersave script, the title bar, status messages, the reorder form and the footer. Any tag
   * returning SKIP_PAGE ends the method at once. A Throwable other than SkipPageException clears
   * the buffer and goes to the page context's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These start as null so the catch and finally blocks can tell how far setup got before
    // something failed.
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
      // The arguments mean: no error page URL, a session is required, an 8192-character output
      // buffer, and auto-flush on. The required session is the one session.getAttribute reads
      // below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the top-level writer. The catch block can then restore it even if out was
      // left pointing at a pushed body buffer when the failure happened.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// Only the presence of a fromPage request attribute matters, not its value. With it, the first
// head tag is a UTF-8 content-type meta; without it, an IE compatibility meta.
if (request.getAttribute("fromPage") != null){
	out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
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
      // Source of localised text for this request. Every bnd.getString call below looks up a
      // message key through it.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');

	//Used to append with css & js. To escape the cached version.
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
	
      out.write('\n');

	// userType from the session, together with the portal ID, picks the two stylesheets. The
	// default links below apply unless the test after them passes.
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";		//default style
	String scpimagesLink = "/style/scpimages.css";		//default style
	
	Long sessionPortalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
	
	JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
	
	// Only a Requester with a non-null portal ID gets a portal-specific theme. For example, portal
	// ID 7 yields /custom/style/themes_7.css plus the grey image sheet. Any other user type, or a
	// null portal ID, keeps both default links.
	if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";	
		scpimagesLink =  "/style/scpgreyimages.css";	
	}

	com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber();

      // The portal object is printed straight into a script as a JavaScript value. A JSONObject
      // prints as its JSON text, and a null reference prints as the word null.
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object );
      // The same buildNum value is added as a query string to both theme links here and to the
      // main stylesheet and script URL further down.
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// The value is printed inside quotes, so the browser variable holds the string 'true' or
	// 'false' rather than a boolean. Scripts that read it must compare it as a string.
	boolean isPortalEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";  //No I18n
	// Only the language part of the locale is tested, trimmed and case-insensitively, so both
	// zh_CN and zh_TW select style_zh.css. A null locale, or any other language, keeps style.css.
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink="/style/style_zh.css";  
	}
	// Records in the request that this head section has run. Nothing in this page reads the
	// attribute back.
	request.setAttribute("CSS_SET","true");
	
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // Each guard gives htmlArea, isFusion or include_config a default (false, false, an empty
      // object) when an earlier script left it unset or falsy. includeSDPScripts then gets the
      // context path, those three values and the locale string as its arguments.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale's toString form, such as en_US, is passed as the last argument to
      // includeSDPScripts.
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n<title>");
// Page title: message key sdp.admin.slaorder with the product name substituted as argument 0. The
// tag has no body, so the result of doStartTag is not used, and only doEndTag decides whether
// rendering stops.
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
_jspx_th_bean_message_0.setParent(null);
_jspx_th_bean_message_0.setKey("sdp.admin.slaorder");
_jspx_th_bean_message_0.setArg0((com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request)));
int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
// SKIP_PAGE from any tag ends rendering immediately. In that case the handler is not returned to
// its pool, and the finally block still releases the page context.
if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
// Scripts written into the head. move_up swaps the text and value of option index with option
// index-1 and moves the selection along; index 0, or an index past the end, changes nothing.
// multimove_up collects selected indices in ascending order and moves each up once. With 2 and 3
// selected, option 2 goes to 1, then 3 goes to 2, so the block shifts up one place intact. If
// option 0 is selected, the scan stops at once and nothing moves.
out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction move_up(index,from)\n{\n        var box=eval('document.SLADefForm.' + from);\n\tif (( index > 0)&&(index<box.length)) \n        {\n                var tmp=box.options[index-1].text;\n                var val=box.options[index-1].value;\n                box.options[index-1].text=box.options[index].text;\n                box.options[index-1].value=box.options[index].value;\n                box.options[index].text=tmp;\n                box.options[index].value=val;\n                box.options[index].selected=false;\n\t\tbox.options[index-1].selected=true;\n        }\n        for (i = 1; i < box.length - 1; i++)\n        {\n                Cat = box.options[i].value;        \n        }\n}\n\nfunction multimove_up(from)\n{\n        var box=eval('document.SLADefForm.' + from);\n        var selected=new Array();\n        var j=0;\n        for (i=0; i<box.length; i++)\n        {\n                if (box.options[i].selected==true)\n                {\n                        if (i==0) break;\n");
// move_down mirrors move_up: it swaps option index with index+1 and carries the selection down. It
// does nothing for the last option or for a negative index.
out.write("                        if (i > 0) \n                        {\n                                selected[j]=i;\n                                j++;\n                        }\n                }\n        }\n        for (j=0 ; j<selected.length ; j++) \n        {\n                move_up(selected[j],from)\n        }\n}\n\nfunction move_down(index,from)\n{\n        var box=eval('document.SLADefForm.' + from);\n        var max=box.length\n        var min = 0;\n        if ( index < max-1 && index >= min) \n        {\n                var tmp=box.options[index+1].text;\n                var val=box.options[index+1].value;\n                box.options[index+1].text=box.options[index].text;\n                box.options[index+1].value=box.options[index].value;\n                box.options[index].text=tmp;\n                box.options[index].value=val;\n                box.options[index].selected=false;\n                box.options[index+1].selected=true;\n        }\n        for (i = 1; i < box.length; i++)\n        {\n                Cat = box.options[i].value;\n");
// multimove_down moves the selected options starting from the highest index. With 2 and 3
// selected, option 3 goes to 4 before 2 goes to 3, so the pair keeps its order. selectAll joins
// every option value, selected or not, in on-screen order with commas into the hidden colList
// field. Values 5, 2 and 9 give "5,2,9"; an empty list gives an empty string.
out.write("        }\n}\n\nfunction multimove_down(from)\n{\n        var box=eval('document.SLADefForm.' + from);\n        var max=box.length\n        var min = 0;\n        var selected=new Array();\n        var j=0;\n        for (i=0; i<max; i++)\n        {\n                if (box.options[i].selected==true)\n                {\n                        selected[j]=i;\n                        j++;\n                }\n        }\n        if (selected[j-1] < max && selected[j-1] >= min)\n        {\n                for (j=selected.length; j>=0 ; j--) \n                {\n                        move_down(selected[j],from);\n                }\n        }\n}\n\nfunction selectAll()\n{\n    var finalStr = \"\";\n    var len = document.SLADefForm.showFields.length;\n    for (var i=0 ; i < len ; i++){\n        if(i == len-1)\n            finalStr += document.SLADefForm.showFields[i].value;\n        else\n            finalStr += document.SLADefForm.showFields[i].value+\",\";\n    }\n    document.SLADefForm.colList.value = finalStr ;\n}\n\n</script>\n</head>\n\n\n");
      out.write("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n");
      out.write("\t\t\t\t\n");
      // Writes the aftersave script when that attribute exists. A true result means a tag asked to
      // skip the rest of the page, so nothing more is written.
      if (_jspx_meth_logic_present_0(_jspx_page_context))
        return;
      out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\n        <tr class=\"whitebgBorder\"> \n          <td align=\"left\" valign=\"middle\" class=\"tableHead\">");
      // The title bar text and the Close link label below both come from the resource bundle. The
      // Close link closes the popup in the browser without a request.
      out.print(bnd.getString("sdp.admin.slaorder.title"));
      out.write("</td>\n        </tr>\n        <tr> \n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\"> \n                <td align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> \n                  ]</td>\n\n              </tr>\n\t\t\t  <tr>\n\t\t\t    <td align=\"left\" valign=\"top\">\n\t\t\t\t  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t  \t<!--\tShow Operation Status Message Start\t-->\n\t\t\t\t\t");

	// Read once, before the message blocks. When it is null, each session-scoped message is
	// removed right after being shown, so it appears on one page only. When it is set, session
	// messages stay for a later page. Request-scoped messages are never removed here; they end
	// with the request.
	String addOperation = (String)request.getAttribute("ADDOPERATION");

      out.write("\n<!-- For success message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      // With a scope given, PresentTag looks only in the session. A request attribute of the same
      // name is handled by the next block instead.
      _jspx_th_logic_present_1.setScope("session");
      _jspx_th_logic_present_1.setName("operation_success");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // The text is read from the session again here, not through the tag, and written into
          // the cell as it is.
          out.print( request.getSession().getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
// Removal happens after the text has been written, so this response still shows the message while
// later pages do not.
if(addOperation == null){
					System.out.println("in opearional status session. removing operation_success");
					request.getSession().removeAttribute("operation_success");
				  }
          out.write('\n');
          // A PresentTag body runs once: doAfterBody does not return EVAL_BODY_AGAIN, so the loop
          // ends after one pass.
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      // The handler goes back to the same pool, and the next presence check takes one from it
      // again with new scope and name values.
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_2 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2.setParent(null);
      _jspx_th_logic_present_2.setScope("request");
      _jspx_th_logic_present_2.setName("operation_success");
      int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
      if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\t');
          out.write('\t');
 
			// When a request-scoped success is shown and REFRESH_ENABLED is also set, a script
			// sends the browser to /WOListView.do. The message row is still written after that
			// script.
			if(request.getAttribute("REFRESH_ENABLED") != null){
			
          out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
}
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // The request-scoped message is printed directly. Unlike the session copy, it needs no
          // cleanup, because it ends with the request.
          out.print( request.getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write("\n<!-- For success message - end -->\t\t\n\n<!-- For error message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_3 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setScope("session");
      _jspx_th_logic_present_3.setName("operation_failed");
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
// Same rule as for success: a session failure message is removed after display unless ADDOPERATION
// is set.
if(addOperation == null){
					request.getSession().removeAttribute("operation_failed");
				  }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_4 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4.setParent(null);
      _jspx_th_logic_present_4.setScope("request");
      _jspx_th_logic_present_4.setName("operation_failed");
      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
      if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // The request-scoped failure text, shown in its own row with the id error_message,
          // separate from the session row above.
          out.print( request.getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_5 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5.setParent(null);
      _jspx_th_logic_present_5.setScope("session");
      _jspx_th_logic_present_5.setName("operation_info");
      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
      if (_jspx_eval_logic_present_5 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
// A session info message follows the same one-time display rule, controlled by addOperation.
if(addOperation == null){
					request.getSession().removeAttribute("operation_info");
				  }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_5.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_6 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_6.setParent(null);
      _jspx_th_logic_present_6.setScope("request");
      _jspx_th_logic_present_6.setName("operation_info");
      int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
      if (_jspx_eval_logic_present_6 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_6.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
      out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_7 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_7.setParent(null);
      _jspx_th_logic_present_7.setScope("session");
      _jspx_th_logic_present_7.setName("operation_warning");
      int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
      if (_jspx_eval_logic_present_7 != Tag.SKIP_BODY) {
        do {
          out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\"> \n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr> \n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\"> \n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_warning"));
          out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
// A session warning follows the same rule. This is the last session attribute the page may remove.
if(addOperation == null){
			request.getSession().removeAttribute("operation_warning");
		  }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_7.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_8 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_8.setParent(null);
      _jspx_th_logic_present_8.setScope("request");
      _jspx_th_logic_present_8.setName("operation_warning");
      int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
      if (_jspx_eval_logic_present_8 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_warning"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_8.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
      out.write("\n<!-- For warning message - end -->\n\n\n");
      out.write("\n\t\t\t\t\t<!--\tShow Operation Status Message End\t-->\n\t\t\t\t  </table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t\t  ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("SLADef");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t  ");
          // Writes the hidden colList input inside this form. The initial value is taken from the
          // form's property, and selectAll overwrites it on submit.
          if (_jspx_meth_html_hidden_0((JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n              <tr class=\"fontBlack\"> \n                <td align=\"center\" valign=\"top\" style=\"padding:10px\">\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\"> \n                      <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlack\"> \n                        ");
          out.print(bnd.getString("sdp.admin.slaorder.description"));
          out.write(" </td>\n                    </tr>\n                    <tr class=\"rowEven\"> \n                      <td width=\"97%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\"> \n\t\t\t\t\t\t");
          //  logic:present
          org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_9 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
          _jspx_th_logic_present_9.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_9.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_logic_present_9.setName("slaArrayList");
          _jspx_th_logic_present_9.setScope("request");
          int _jspx_eval_logic_present_9 = _jspx_th_logic_present_9.doStartTag();
          if (_jspx_eval_logic_present_9 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_size_property_multiple.get(org.apache.struts.taglib.html.SelectTag.class);
              _jspx_th_html_select_0.setPageContext(_jspx_page_context);
              _jspx_th_html_select_0.setParent((Tag) _jspx_th_logic_present_9);
              _jspx_th_html_select_0.setProperty("showFields");
              _jspx_th_html_select_0.setSize("10");
              _jspx_th_html_select_0.setMultiple("multiple");
              _jspx_th_html_select_0.setStyleClass("formStyle");
              _jspx_th_html_select_0.setStyle("width:100%; height:150px");
              int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
              if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                // A result other than EVAL_BODY_INCLUDE means the tag wants its body buffered. out
                // is then switched to a pushed BodyContent, and it must be popped after the loop,
                // or later output would land in the tag's buffer instead of the page.
                if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_0.doInitBody();
                }
                do {
                  out.write(" \n\t\t\t\t\t\t");
                  //  logic:iterate
                  org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent((Tag) _jspx_th_html_select_0);
                  _jspx_th_logic_iterate_0.setId("iterate2");
                  _jspx_th_logic_iterate_0.setName("slaArrayList");
                  _jspx_th_logic_iterate_0.setScope("request");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                    java.lang.Object iterate2 = null;
                    if (_jspx_eval_logic_iterate_0 != BodyTag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // Read after doInitBody because the tag has just stored the first element
                    // under iterate2 in the page context.
                    iterate2 = (java.lang.Object) _jspx_page_context.findAttribute("iterate2");
                    do {
                      out.write(" \n\t\t\t\t\t\t");
                      //  bean:define
                      org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent((Tag) _jspx_th_logic_iterate_0);
                      _jspx_th_bean_define_0.setId("order2");
                      _jspx_th_bean_define_0.setName("iterate2");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                      java.lang.Object order2 = null;
                      // order2 is fetched from the page context, because the define tag stores its
                      // result there rather than returning it.
                      order2 = (java.lang.Object) _jspx_page_context.findAttribute("order2");
                      out.write(" \n\t\t\t\t\t\t");
                      //  html:option
                      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                      _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_0.setParent((Tag) _jspx_th_logic_iterate_0);
                      // The option value is the id as text; for example, an id of 12 becomes "12".
                      // These values are what selectAll later joins into colList.
                      _jspx_th_html_option_0.setValue(order2.toString());
                      int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                      if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_0.doInitBody();
                        }
                        do {
                          // The option label is the element's name property, written by the helper
                          // method. A true result stops the page.
                          if (_jspx_meth_bean_write_0((JspTag) _jspx_th_html_option_0, _jspx_page_context))
                            return;
                          out.write(" \n\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        // Pops the option's body buffer only if one was pushed above, so out
                        // points back at the iterate tag's writer before the next element.
                        if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                      out.write("\n\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      // Re-read after doAfterBody, which advances iterate2 to the next element.
                      // The loop ends when doAfterBody stops returning EVAL_BODY_AGAIN after the
                      // last element.
                      iterate2 = (java.lang.Object) _jspx_page_context.findAttribute("iterate2");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    // Restores out from the iterate tag's buffer, if one was pushed, before the
                    // select tag's own loop continues.
                    if (_jspx_eval_logic_iterate_0 != BodyTag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write(" \n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE) {
                  // Popping the select's buffer returns out to the form-level writer, so the
                  // following markup goes to the page again.
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_size_property_multiple.reuse(_jspx_th_html_select_0);
              out.write("\n\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_9.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_9.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_9);
          out.write("\n\t\t\t\t\t\t");
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_logic_notPresent_0.setName("slaArrayList");
          _jspx_th_logic_notPresent_0.setScope("request");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_size_property_multiple_disabled.get(org.apache.struts.taglib.html.SelectTag.class);
              _jspx_th_html_select_1.setPageContext(_jspx_page_context);
              _jspx_th_html_select_1.setParent((Tag) _jspx_th_logic_notPresent_0);
              _jspx_th_html_select_1.setDisabled(true);
              _jspx_th_html_select_1.setProperty("showFields");
              _jspx_th_html_select_1.setSize("15");
              _jspx_th_html_select_1.setMultiple("multiple");
              _jspx_th_html_select_1.setStyleClass("formStyle");
              _jspx_th_html_select_1.setStyle("width:250");
              int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
              if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_1 != BodyTag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_1.doInitBody();
                }
                do {
                  out.write(" \n\t\t\t\t\t\t");
                  //  html:option
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_1.setParent((Tag) _jspx_th_html_select_1);
                  _jspx_th_html_option_1.setValue("0");
                  int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                  if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                      _jspx_th_html_option_1.doInitBody();
                    }
                    do {
                      // The label is printed into the option's body; if the tag buffered it, the
                      // tag writes it out with its own markup at doEndTag.
                      out.print(bnd.getString("sdp.admin.slaorder.nosla"));
                      int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                  out.write("\n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_1 != BodyTag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_size_property_multiple_disabled.reuse(_jspx_th_html_select_1);
              out.write("\n\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
          // Two hint lines from the bundle sit under the list. The buttons in the next cell call
          // multimove_up and multimove_down on showFields.
          out.write("\n\t\t\t\t\t  \n\t\t\t\t\t  \t<br> <span class=fontBlack style=\"COLOR: #888888\"> ");
          out.print(bnd.getString("sdp.admin.slaorder.note.select"));
          out.write("<br>\n                        ");
          out.print(bnd.getString("sdp.admin.slaorder.note.deselect"));
          out.write(" </span> </td>\n                      <td width=\"3%\" align=\"center\" valign=\"top\" nowrap=\"nowrap\"> \n                        <input class=formStylebutton id=assign222 title=\"");
          out.print(bnd.getString("sdp.admin.slaorder.moveup"));
          out.write("\" style=\"WIDTH: 80px; height:20px\" type=button value=\"");
          out.print(bnd.getString("sdp.admin.slaorder.moveup"));
          out.write("\" name=assign223 onClick=\"multimove_up('showFields')\"> \n                        <br> <br> <input class=formStylebutton id=assign2232 title=\"");
          out.print(bnd.getString("sdp.admin.slaorder.movedown"));
          out.write("\" style=\"WIDTH: 80px; height:20px\" type=button value=\"");
          out.print(bnd.getString("sdp.admin.slaorder.movedown"));
          out.write("\" name=assign2232 onClick=\"multimove_down('showFields')\"> \n                        <br> </td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\"> \n\t\t\t\t\t    ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("saveOrder");
          _jspx_th_html_submit_0.setStyleClass("formStylebutton");
          _jspx_th_html_submit_0.setStyle("width: 80px;");
          _jspx_th_html_submit_0.setOnclick("javascript:selectAll()");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              // The button label is taken from the body text; the tag uses it in place of a value
              // attribute.
              out.print(bnd.getString("sdp.common.save"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write("\n                        &nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t");
          //  html:button
          org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.ButtonTag.class);
          _jspx_th_html_button_0.setPageContext(_jspx_page_context);
          _jspx_th_html_button_0.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_button_0.setProperty("cancel");
          _jspx_th_html_button_0.setStyleClass("formStylebutton");
          _jspx_th_html_button_0.setStyle("width: 60px;");
          _jspx_th_html_button_0.setOnclick("window.close()");
          int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
          if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_button_0.setBodyContent((BodyContent) out);
              _jspx_th_html_button_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_button_styleClass_style_property_onclick.reuse(_jspx_th_html_button_0);
          out.write("\n\t\t\t\t\t  </td>\n                      <td align=\"right\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">&nbsp;</td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\t\t\t  ");
          // The form body runs once, after which doEndTag writes the closing form tag.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n              <tr> \n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always runs, including after an early return on SKIP_PAGE, so the page context is always
      // given back to the factory once it was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes a script that sends the opener window to /SLADef.do and closes this popup when an
   * aftersave attribute exists. No scope is set, so every scope is searched. Returns true only
   * when the tag asks to skip the page, and the caller then returns at once.
   */
  private boolean _jspx_meth_logic_present_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("aftersave");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n <script>\n \t\n        top.window.opener.location.assign('/SLADef.do');\n\twindow.close(); \n</script> \n");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Writes the hidden colList input, with the enclosing form tag as its parent. Returns true only
   * when the tag asks to skip the page; otherwise the handler goes back to its pool and false is
   * returned.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("colList");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the name property of the current iterate2 element as the option label, with the option
   * tag as parent. The text goes to whatever writer the page context currently holds, which may be
   * the option's body buffer. Returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("iterate2");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
